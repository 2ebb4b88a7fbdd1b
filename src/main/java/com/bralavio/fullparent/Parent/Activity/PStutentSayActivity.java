/*
 * Collects a star rating of zero to five and a written comment from the parent, then posts them
 * with the pushId and childName taken from the intent. Each star view passes through onClick to
 * toggleStar, which keeps starSelected and the star images in step. The OK button calls
 * submitEvaluate, which counts the selected stars as the level. The activity closes only when the
 * server answers with code "999".
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.model.ResponseResult;

public class PStutentSayActivity extends BaseActivity implements View.OnClickListener{
    private EditText evaluateInput;
    private Button submitButton;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;
    private String pushId;
    private String childName;

    /**
     * Parallel arrays indexed 0-4 for the five stars; toggleStar keeps the selected entries a run
     * starting at index 0, so the count of true entries equals the position of the highest
     * selected star.
     */
    private boolean[] starSelected = new boolean[5];
    private ImageView[] starViews = new ImageView[5];
    
    /**
     * Returns silently when either intent extra or the comment text is empty, so nothing is sent
     * and no message is shown.
     */
    private void submitEvaluate() {
        if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(childName)) {
            return;
        }
        
        String evaluateContent = evaluateInput.getText().toString();
        if (TextUtils.isEmpty(evaluateContent)) {
            return;
        }
        
        Map<String, Object> map = new HashMap<>();
        map.put("pushId", pushId);
        map.put("childName", childName);
        // Example: with stars 1-3 selected the level is 3 and is sent as the string "3"; with no
        // stars selected the level is "0", which is still submitted.
        int level = 0;
        for (int i = 0; i < starSelected.length; i++) {
            if (starSelected[i]) {
                level++;
            }
        }
        Logger.info("PStutentSayActivity", "commit: level = " + level);
        map.put("level", String.valueOf(level));
        map.put("evaluate", evaluateContent);
        String msgJson = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), msgJson);
        ApiClient.getInstance().getService().saveEvaluate(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("PStutentSayActivity", "saveEvaluate accept: data = " + data);
                        // Any other code, or any network error, leaves the screen open with only a
                        // log line.
                        if ("999".equals(data.getCode())) {
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info("PStutentSayActivity", "saveEvaluate accept: throwable = " + throwable.getMessage());
                    }
                });
    }
    
    /**
     * Tapping a selected star clears it and every star to its right; tapping an unselected star
     * fills it and every star to its left. Example: with three stars on, tapping index 1 leaves
     * one star on, and tapping index 4 turns all five on.
     */
    private void toggleStar(int index) {
        if (starSelected[index]) {
            // Selected, deselect this and all to the right
            for (int i = index; i < 5; i++) {
                starViews[i].setBackgroundResource(R.drawable.evaluating_six);
                starSelected[i] = false;
            }
        } else {
            // Not selected, select this and all to the left
            for (int i = 0; i <= index; i++) {
                starViews[i].setBackgroundResource(R.drawable.evaluating_four);
                starSelected[i] = true;
            }
        }
    }
    
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        childName = intent.getStringExtra("childName");
        pushId = intent.getStringExtra("pushId");
    }
    
    private void initViews() {
        star1View = findViewById(R.id.st1);
        star2View = findViewById(R.id.st2);
        star3View = findViewById(R.id.st3);
        star4View = findViewById(R.id.st4);
        star5View = findViewById(R.id.st5);
        
        // Fills starViews so toggleStar can reach each star by its index.
        starViews[0] = star1View;
        starViews[1] = star2View;
        starViews[2] = star3View;
        starViews[3] = star4View;
        starViews[4] = star5View;
        
        evaluateInput = findViewById(R.id.et);
        submitButton = findViewById(R.id.ok);
        
        submitButton.setOnClickListener(this);
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each star id maps to its zero-based index; the OK button submits.
        switch (view.getId()) {
            case R.id.st1:
                toggleStar(0);
                break;
            case R.id.st2:
                toggleStar(1);
                break;
            case R.id.st3:
                toggleStar(2);
                break;
            case R.id.st4:
                toggleStar(3);
                break;
            case R.id.st5:
                toggleStar(4);
                break;
                case R.id.ok:
                    submitEvaluate();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_tab_three_ma);
        // Listeners are bound before the extras are read, but submitEvaluate reads pushId and
        // childName only when clicked, and by then readIntentExtras has already run.
        initViews();
        readIntentExtras();
    }
}
