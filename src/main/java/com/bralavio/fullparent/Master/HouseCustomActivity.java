/*
 * Acts as a menu screen. It reads a student id and a service flag from the intent that launched
 * it. Each tile tap becomes an intent to another screen, and every intent carries the id under
 * "student_vipId". The iv_cuoti and iv_hold tiles open their own screens only when the service
 * flag is set; otherwise they open NoServiceActivity.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.NoServiceActivity;
import com.bralavio.fullparent.R;

public class HouseCustomActivity extends BaseActivity {
    private String logTag = HouseCustomActivity.class.getSimpleName();

    private Context activityContext;
    private boolean hasService = false;
    private String vipId;

    /**
     * A missing "student_has_service" extra reads as false, which sends both gated tiles to
     * NoServiceActivity. A missing id leaves vipId null.
     */
    private void loadIntentExtras(){
        Intent intent = getIntent();
        vipId = intent.getStringExtra("student_vipId");
        hasService = intent.getBooleanExtra("student_has_service",false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_custom);
        activityContext = this;
        loadIntentExtras();
    }

    public void doClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("student_vipId",vipId);
        switch (view.getId()){
            case R.id.iv_cuoti:
                if(hasService) {
                    intent.setClass(activityContext, CuoTiNewActivity.class);
                    // The id is also set as the intent type, and "lastPage" carries this class's
                    // simple name, "HouseCustomActivity".
                    intent.setType(vipId);
                    intent.putExtra("lastPage",logTag);
                } else {
                    intent.setClass(activityContext,NoServiceActivity.class);
                }
                break;
            case R.id.iv_xry:
                intent.setClass(activityContext,HouseXRYActivity.class);
                break;
            case R.id.iv_excellent:
                intent.setClass(activityContext,HouseExcellentActivity.class);
                break;
            case R.id.iv_hold:
                if(hasService) {
                    intent.setClass(activityContext,HouseSyncExerciseWebActivity.class);
                } else {
                    intent.setClass(activityContext,NoServiceActivity.class);
                }
                break;
            case R.id.iv_spirt:
                intent.setClass(activityContext,HouseSpirtWebActivity.class);
                break;
        }
        startActivity(intent);
    }
}
