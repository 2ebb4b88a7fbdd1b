/*
 * Shows the signed-in organization user's profile screen. onCreate first fills the avatar and
 * greeting from values cached in UserPrefs, then loadUserStatus fetches the profile and
 * bindUserData overwrites the views with it. Taps go through doClick, which opens other screens or
 * the QR scanner. The scanner's result returns through onActivityResult, and submitQrCode posts it
 * with the saved token. The user field is assigned only on a successful fetch, and bindUserData
 * reads it, so bindUserData must only run after that assignment.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.OrganUserData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.zbar.CaptureActivity;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import log.Logger;

public class OrganMyActivity extends BaseActivity {
    private String tag = "OrganMyActivity";
    private Context context;
    /**
     * Null until loadUserStatus receives code "999"; bindUserData dereferences it without a check.
     */
    private OrganUserData user;

    private TextView welcomeView;
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView subtitleView;
    private TextView courseView1;
    private TextView courseView2;
    private TextView courseView3;
    private TextView courseView4;
    private TextView courseView5;
    private TextView telephoneView;
    private TextView leagueView;

    /**
     * Must run after setContentView, or findViewById returns null, and after context is assigned,
     * because ImageLoader is given context.
     */
    private void initViews() {
        avatarView = findViewById(R.id.avatar_view);
        welcomeView = findViewById(R.id.welcome_view);
        nameView = findViewById(R.id.name_view);
        subtitleView = findViewById(R.id.subtitle_view);
        courseView1 = findViewById(R.id.course_view1);
        courseView2 = findViewById(R.id.course_view2);
        courseView3 = findViewById(R.id.course_view3);
        courseView4 = findViewById(R.id.course_view4);
        courseView5 = findViewById(R.id.course_view5);
        telephoneView = findViewById(R.id.telephone_view);
        leagueView = findViewById(R.id.league_view);

        // TextUtils.isEmpty treats null and "" alike, so a user with no cached URL gets the
        // default drawable.
        if(TextUtils.isEmpty(UserPrefs.getHeaderImageUrl())) {
            avatarView.setImageResource(R.drawable.ic_profile_default_female);
        } else {
            ImageLoader.displayImage(context, UserPrefs.getHeaderImageUrl(), avatarView);
        }

        // Cached nickname gives a greeting before the network answers; bindUserData later replaces
        // it with the fetched name.
        welcomeView.setText(UserPrefs.getNickName() + getString(R.string.welcome_suffix));
    }

    /**
     * Sends the scanned text as the "qrCode" field of a JSON body, with the stored token. The
     * success toast shows the server's message whatever its code. On error, the base ErrorConsumer
     * runs first, then the exception message is toasted.
     */
    private void submitQrCode(String qrCode) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("qrCode", qrCode);

        ApiClient.getInstance().getApiService().swipeBinding(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(parameters)).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }

    /**
     * Public handler that branches on the tapped view's id; ids not listed fall through to default
     * and do nothing.
     */
    public void doClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.btn_scan_view:
                // Request code 12 must match the check in onActivityResult, or the scan result is
                // ignored.
                startActivityForResult(new Intent(context, CaptureActivity.class), 12);
                break;
            // Both ids open the same screen through this shared case.
            case R.id.bottom_layout:
            case R.id.mall_view:
                startActivity(new Intent(context, RoleSelectActivity.class));
                break;
            case R.id.team_manager_view:
                startActivity(new Intent(context, OrganStudentListActivity.class));
                break;
            case R.id.team_add_view:
                startActivity(new Intent(context, OrganRegisterActivity.class));
                break;
            case R.id.back_view:
                finish();
                break;
            case R.id.setting_view:
                mIntent = new Intent(context, SettingActivity.class);
                // The extra is the String "3", not an int, so the receiver must read it as a
                // string.
                mIntent.putExtra("action", "3");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Saving the photo URL to UserPrefs lets the next initViews show it before the fetch
     * completes. getCourse and getLeagueName are dereferenced directly, so both must be non-null.
     */
    private void bindUserData() {
        if (!TextUtils.isEmpty(user.getPhoto())) {
            ImageLoader.loadImage(context, user.getPhoto(), avatarView);
            UserPrefs.setHeaderImageUrl(user.getPhoto());
        }
        welcomeView.setText(user.getName() + getString(R.string.welcome_suffix));
        nameView.setText(user.getName());

        // Each course view is shown only if the course string contains the matching resource text
        // as a substring. For example, a course string holding the junior and senior labels shows
        // views 1 and 3 and hides 2, 4 and 5.
        String course = user.getCourse();
        if (course.contains(getString(R.string.course_junior))) {
            courseView1.setVisibility(View.VISIBLE);
        } else {
            courseView1.setVisibility(View.GONE);
        }
        if (course.contains(getString(R.string.course_middle))) {
            courseView2.setVisibility(View.VISIBLE);
        } else {
            courseView2.setVisibility(View.GONE);
        }
        if (course.contains(getString(R.string.course_senior))) {
            courseView3.setVisibility(View.VISIBLE);
        } else {
            courseView3.setVisibility(View.GONE);
        }
        if (course.contains(getString(R.string.course_elementary))) {
            courseView4.setVisibility(View.VISIBLE);
        } else {
            courseView4.setVisibility(View.GONE);
        }
        if (course.contains(getString(R.string.course_pre_elementary))) {
            courseView5.setVisibility(View.VISIBLE);
        } else {
            courseView5.setVisibility(View.GONE);
        }

        telephoneView.setText(user.getTelephone());
        // replaceAll treats "," as a literal regex character, so "A,B,C" displays as "A B C";
        // strings without a comma are shown unchanged.
        leagueView.setText(user.getLeagueName().contains(",") ? user.getLeagueName().replaceAll(",", " ") : user.getLeagueName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_profile);
        // Assigned before initViews because both the image loading and the later callbacks use
        // context.
        context = this;
        initViews();
        loadUserStatus();
    }

    private void loadUserStatus() {
        // The loading indicator is dismissed in both the success and error callbacks.
        showLoadingText(null);
        ApiClient.getInstance().getApiService().getOrgMyInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.debug(tag, "getUserStatus data = " + responseResult);
                        // Only code "999" counts as success; any other code shows the server
                        // message in a dialog and leaves the cached views as they are.
                        if("999".equals(responseResult.getCode())) {
                            user = gson.fromJson(responseResult.getData(), OrganUserData.class);
                            bindUserData();
                        } else {
                            DialogHelper.showMessageDialog(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. If data is null, the resulting exception is only logged; if
        // the extra is missing, a null url is passed on to submitQrCode.
        if (requestCode == 12) {  //调用二维码
            try {
                String url = data.getStringExtra("intent_qrscan__info");
                Logger.debug(tag, "url:" + url);
                submitQrCode(url);
            } catch (Exception e) {
                Logger.error(tag, e.toString());
            }
        }
    }
}
