/*
 * Shows a teacher the state of their school application and lets them act on it or log out.
 * onCreate reads a LibTeacherStatusData object from the launching intent, fills the title, image
 * and action label from its status, then attaches click handlers. The action label opens
 * SchoolTeacherInfoActivity with a teacher_status extra taken from that status. The toolbar's
 * right button logs out: through the server when a user role is stored, otherwise locally. Both
 * logout paths clear UserPrefs but keep the use-guide flag, close the tracked activities and open
 * WeixinLogActivity.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.LibTeacherStatusData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.WeixinLogActivity;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class SchoolTeacherStatusActivity extends BaseActivity {
    private String TAG = "SchoolTeacherStatusActivity";
    private CommenToolBar toolbar;
    private TextView titleText;
    private ImageView statusImage;
    private TextView actionText;
    private Context context;
    /**
     * Taken from the "status_data" extra and null when the caller passed none; the views then keep
     * their layout defaults and the action opens the info screen with status 1.
     */
    private LibTeacherStatusData statusData;


    private void initViews(){
        toolbar = (CommenToolBar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.titleText);
        statusImage = (ImageView) findViewById(R.id.statusImage);
        actionText = (TextView) findViewById(R.id.actionText);

        Logger.log(TAG,"status_data="+statusData);
        if (statusData != null){
            // Only statuses 2 and 3 change the screen: 2 shows the fail icon and a re-apply label,
            // 3 shows the progressing icon and a progress label; any other value leaves the
            // inflated text and image.
            if (statusData.getStatus() == 2){
                // The string resource takes the teacher's name as its one format argument.
                titleText.setText(String.format(getString(R.string.teacher_status_again),statusData.getTeacherName()));
                statusImage.setImageResource(R.drawable.ic_teacher_status_fail);
                actionText.setText(getString(R.string.apply_for_again));
            }else if (statusData.getStatus() == 3){
                titleText.setText(String.format(getString(R.string.teacher_status_progressing),statusData.getTeacherName()));
                statusImage.setImageResource(R.drawable.ic_teacher_status_progressing);
                actionText.setText(getString(R.string.my_progress));
            }
        }
    }

    private void bindListeners(){
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored role is logged out on the server before local data is cleared; an empty
                // or missing role skips the network call.
                if (!TextUtils.isEmpty(UserPrefs.getUserRole())){
                    logoutRemote();
                }else{
                    logout();
                }
            }
        });
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 2 opens the info screen flagged 2; status 3, any other status or null
                // data opens it flagged 1.
                if (statusData != null && statusData.getStatus() == 2){
                    Intent intent = new Intent(context,SchoolTeacherInfoActivity.class);
                    intent.putExtra("teacher_status",2);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(context,SchoolTeacherInfoActivity.class);
                    intent.putExtra("teacher_status",1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_school_teacher_status);
        context = this;
        // Must come before initViews, which reads statusData; bindListeners runs last because it
        // uses the toolbar and actionText fields that initViews looks up.
        loadStatusData();
        initViews();
        bindListeners();
    }

    private void loadStatusData(){
        statusData = (LibTeacherStatusData) getIntent().getSerializableExtra("status_data");
    }

    private void logout(){
        // The use-guide flag is read before clear and written back after it, so it survives
        // logout.
        boolean hasGuide = UserPrefs.getHasUseGuide();
        UserPrefs.clear();
        UserPrefs.setHasUseGuide(hasGuide);
        // Finishing the stack before starting the login screen leaves no screen of the signed-in
        // session to go back to.
        ActivityStack.getInstance().finishAll();
        startActivity(new Intent(context, WeixinLogActivity.class));
    }

    private void logoutRemote(){
        Map<String,Object> params = new HashMap<>();
        // The role goes in the JSON body as roleType, with the token passed as a separate
        // argument.
        params.put("roleType",UserPrefs.getUserRole());
        ApiClient.getInstance().getService().logoutRole(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult result) throws Exception {
                        // Local data is cleared only on a "success" status; any other status keeps
                        // the user signed in and shows the server's message.
                        if ("success".equals(result.getStatus())) {
                            boolean hasGuide = UserPrefs.getHasUseGuide();
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(hasGuide);
                            ActivityStack.getInstance().finishAll();
                            startActivity(new Intent(context, WeixinLogActivity.class));
                        }else{
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable throwable) throws Exception {
                        // Base error handling runs first, then the exception message is toasted;
                        // local preferences stay untouched.
                        super.handle(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }
}
