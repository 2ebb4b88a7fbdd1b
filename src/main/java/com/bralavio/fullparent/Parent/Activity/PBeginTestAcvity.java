/*
 * Shows the test introduction screen, whose next button opens PFirstTestActivity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class PBeginTestAcvity extends BaseActivity {
    private Context context;

    /**
     * 入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbegin_test);
        context = this;
        // This screen is not finished when the test opens, so going back from the first test
        // returns here.
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PFirstTestActivity.class));
            }
        });
    }
}
