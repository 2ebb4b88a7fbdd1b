package com.bralavio.fullparent.Master;

import android.os.Bundle;

import com.bralavio.fullparent.Base.BaseActivity;

/**
 * Only sets its layout and has no logic of its own.
 */
public class SystemMessageActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493230);
    }
}
