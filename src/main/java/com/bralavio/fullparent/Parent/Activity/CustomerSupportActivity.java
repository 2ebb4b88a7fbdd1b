/*
 * Shows a static customer support layout; its only behavior is a title back button that finishes
 * the activity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class CustomerSupportActivity extends BaseActivity {

    private Context context;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_customer_support);
        backButton = findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
