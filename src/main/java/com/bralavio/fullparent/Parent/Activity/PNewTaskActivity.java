/*
 * Opens a screen that only inflates activity_p_new_task; this class adds no data loading or click
 * handling.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class PNewTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_new_task);
    }
}
