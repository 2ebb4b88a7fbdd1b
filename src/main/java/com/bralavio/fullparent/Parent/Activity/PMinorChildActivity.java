/*
 * Shows one child's details, passed in the Intent under the "PChildListActivity" key as a
 * PChildInfo. Name, gender and avatar are filled at once from that object. Parent name, school and
 * grade come from a getMyChildInfo request keyed by the child's vipId. The response body is kept
 * in responseData, and a message tagged messageWhat is posted to handler, whose handleMessage
 * parses it into PSettingsChildInfo and fills the remaining fields.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.RoundImageView;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;

import java.util.HashMap;
import java.util.Map;

import app.model.ResponseResult;

//孩子信息
public class PMinorChildActivity extends BaseActivity {

    private PChildInfo childInfo;
    private TextView childNameText, parentNameText, schoolText, gradeText, genderText;
    private RoundImageView avatarImage;
    /**
     * Tag of the only message that handler reacts to. The sender in loadChildInfo and the check in
     * handleMessage must use the same value.
     */
    private int messageWhat = 10232;
    /**
     * Written by the success callback and read by handler after the posted message arrives. A
     * failed request leaves it null, so the three fields stay blank.
     */
    private JsonElement responseData;
    private Handler handler;

    private void loadChildInfo() {
        // initView already called finish() when no child was passed
        if (childInfo == null) {
            return;
        }
        showLoadingText(getString(R.string.tip_loading_text));

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("vipId", childInfo.getVipId());
        ApiClient.getInstance().getApiService().getMyChildInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        responseData = responseResult.getData();
                        // Hands the view update to handler instead of setting the views here.
                        // handler must already be assigned by onCreate when this runs.
                        handler.sendEmptyMessage(messageWhat);
                    }
                }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the indicator is dismissed; parent name, school and
                        // grade keep their layout defaults.
                        dismissLoading();
                    }
                });

    }

    private void initView() {
        childNameText = (TextView) findViewById(R.id.pminor_childname);
        parentNameText = (TextView) findViewById(R.id.pminor_parentname);
        schoolText = (TextView) findViewById(R.id.pminor_school);
        gradeText = (TextView) findViewById(R.id.pminor_grade);
        genderText = (TextView) findViewById(R.id.pminor_gender);
        avatarImage = (RoundImageView) findViewById(R.id.pminor_avatar);


        if (childInfo == null) {
            finish();
            return;
        }
        // Any child for whom isBoy is false is shown as female.
        if (childInfo.isBoy()) {
            genderText.setText(R.string.tip_male);
        } else {
            genderText.setText(R.string.tip_female);

        }
        childNameText.setText(childInfo.getChildName());
        ImageLoader.loadImage(this, childInfo.getImgUrl(), avatarImage);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_minor_child);
        // Read before initView, which finishes the activity when this extra is absent.
        childInfo = (PChildInfo) getIntent().getSerializableExtra("PChildListActivity");
        initView();
        loadChildInfo();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == messageWhat) {
                    // A null or JSON-null body leaves the three fields unchanged.
                    if (responseData == null || responseData.isJsonNull()) {
                        return;
                    }
                    PSettingsChildInfo settingsChildInfo = BaseActivity.gson.fromJson(responseData, PSettingsChildInfo.class);
                    parentNameText.setText(settingsChildInfo.getParentName());
                    schoolText.setText(settingsChildInfo.getSchool());
                    gradeText.setText(settingsChildInfo.getGrade());

                }
            }
        };
    }
}
