/*
 * Shows app information with three tappable text views, each opening AgreementActivity. Which
 * document to open travels in the Intent's MIME type slot set by setType, not in an extra:
 * "PProtocol", "PAgreement" or "Provider". The receiver must read it back with getType.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class AboutUsActivity extends BaseActivity{
    private Context context;
    private TextView protocolView, agreementView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous click listeners can build Intents without qualifying the outer
        // activity.
        context = this;
        setContentView(R.layout.activity_about_us);
        protocolView = findViewById(R.id.tv_yhxy);
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AgreementActivity.class);
                // setType also clears any data URI on the Intent, which is harmless here since
                // none is set.
                i.setType("PProtocol");
                startActivity(i);
            }
        });
        agreementView = findViewById(R.id.tv_xy);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AgreementActivity.class);
                i.setType("PAgreement");
                startActivity(i);
            }
        });

        // The third link has no stored field, and its listener is attached straight to the view
        // found by id.
        findViewById(R.id.createhuosharen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AgreementActivity.class);
                i.setType("Provider");
                startActivity(i);
            }
        });
    }
}
