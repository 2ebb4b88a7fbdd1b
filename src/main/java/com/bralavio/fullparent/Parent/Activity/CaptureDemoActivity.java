/*
 * Shows a static capture demonstration layout whose only behavior is a back button that closes the
 * screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class CaptureDemoActivity extends BaseActivity {

    private Context context;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_capture_demo);

        backButton = findViewById(R.id.back_button);

        // Finishing removes this screen from the back stack; nothing is saved or returned to the
        // caller.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
