/*
 * Screen that only inflates the activity_no_service layout on creation, adding nothing beyond what
 * BaseActivity provides.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class NoServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_service);
    }
}
