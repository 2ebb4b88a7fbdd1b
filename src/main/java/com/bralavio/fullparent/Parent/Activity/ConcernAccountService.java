/*
 * Shows a static screen from layout_concern_account_service whose only wired control is a back
 * button that closes the activity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class ConcernAccountService extends BaseActivity {

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_concern_account_service);
        // The back button is looked up after setContentView, because it lives in that layout.
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
