/*
 * Help screen of six thumbnails, each playing a bundled guide video. onCreate wires the back
 * button and six click listeners in initViews, then builds six raw-resource URIs in
 * initVideoPaths. Filling the paths after wiring still works, because each listener reads its path
 * field only when tapped. A tap starts VedioActivity with that path in the "file" extra.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.VedioActivity;

public class AppGuideActivity extends BaseActivity {
    private Context context;
    private ImageView backButton, firstGuideView, secondGuideView, thirdGuideView, fourthGuideView, fifthGuideView, sixthGuideView;
    /**
     * Set once in initVideoPaths and read only by the matching thumbnail's listener; the five
     * fields below follow the same rule.
     */
    private String firstVideoPath;
    private String secondVideoPath;
    private String thirdVideoPath;
    private String fourthVideoPath;
    private String fifthVideoPath;
    private String sixthVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_app_guide);
        // The listeners read the path fields at click time, and clicks cannot arrive before
        // onCreate returns, so the paths are always set by then.
        initViews();
        initVideoPaths();
    }

    private void initVideoPaths() {
        firstVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.ask_all;
        secondVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.ask_more_respond;
        thirdVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.ask_tad;
        fourthVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.ask_repeat;
        fifthVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.ask_student;
        // The six raw videos map in order to guide_one through guide_six: ask_all,
        // ask_more_respond, ask_tad, ask_repeat, ask_student, ask_detail.
        sixthVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.ask_detail;
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.aview_back);
        firstGuideView = (ImageView) findViewById(R.id.guide_one);
        secondGuideView = (ImageView) findViewById(R.id.guide_two);
        thirdGuideView = (ImageView) findViewById(R.id.guide_three);
        fourthGuideView = (ImageView) findViewById(R.id.guide_four);
        fifthGuideView = (ImageView) findViewById(R.id.guide_five);
        sixthGuideView = (ImageView) findViewById(R.id.guide_six);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The six listeners differ only in which path field they pass.
        firstGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VedioActivity.class);
                // The URI goes as a String under the key "file".
                intent.putExtra("file", firstVideoPath);
                startActivity(intent);
            }
        });
        // Same pattern, passing secondVideoPath, the ask_more_respond video.
        secondGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VedioActivity.class);
                intent.putExtra("file", secondVideoPath);
                startActivity(intent);
            }
        });
        // Same pattern, passing thirdVideoPath, the ask_tad video.
        thirdGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VedioActivity.class);
                intent.putExtra("file", thirdVideoPath);
                startActivity(intent);
            }
        });
        // Same pattern, passing fourthVideoPath, the ask_repeat video.
        fourthGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VedioActivity.class);
                intent.putExtra("file", fourthVideoPath);
                startActivity(intent);
            }
        });
        // Same pattern, passing fifthVideoPath, the ask_student video.
        fifthGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VedioActivity.class);
                intent.putExtra("file", fifthVideoPath);
                startActivity(intent);
            }
        });
        // Same pattern, passing sixthVideoPath, the ask_detail video.
        sixthGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VedioActivity.class);
                intent.putExtra("file", sixthVideoPath);
                startActivity(intent);
            }
        });
    }
}
