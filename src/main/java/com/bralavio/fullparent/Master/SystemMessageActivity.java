/*
 * Displays the activity_system_message layout and nothing else; no data is loaded and no listeners
 * are set.
 */
package com.bralavio.fullparent.Master;

import com.bralavio.fullparent.R;

import android.os.Bundle;

import com.bralavio.fullparent.Base.BaseActivity;

public class SystemMessageActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
    }
}
