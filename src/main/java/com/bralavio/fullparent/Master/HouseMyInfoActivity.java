/*
 * Shows the signed-in user's profile page: avatar, name, the app's cache size and a menu of
 * settings entries. onCreate shows the avatar stored in preferences. onResume fetches the profile
 * from the server and recomputes the cache size each time the screen comes back. Menu taps are
 * dispatched through onClick, either to other screens or to logout. logout asks the server to end
 * the current role. On success it wipes the stored preferences except the guide flag, closes every
 * tracked activity and starts WeixinLogActivity.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CacheSizeUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.WeixinLogActivity;

import app.model.ResponseResult;

import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class HouseMyInfoActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "HouseMyInfoActivity";

    private RoundedImageView avatarView;
    private TextView nameText;
    private TextView cacheSizeText;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_myinfo);
        context = this;

        avatarView = (RoundedImageView) findViewById(R.id.master_info_avatar);
        nameText = (TextView) findViewById(R.id.master_info_name);

        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_role_change).setOnClickListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.tv_checkversion).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_user_supply).setOnClickListener(this);
        findViewById(R.id.master_info_back_btn).setOnClickListener(this);

        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);

        // The avatar comes from the stored URL, or the default drawable when none is stored, so
        // something shows before loadMyInfo answers and replaces it.
        if (TextUtils.isEmpty(UserPrefs.getHeaderImageUrl())) {
            avatarView.setImageResource(R.drawable.guide_icon_header_default);
        } else {
            ImageLoader.loadImage(context, UserPrefs.getHeaderImageUrl(), avatarView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name and photo refresh after returning from role selection
        // or settings.
        loadMyInfo();
        // If measuring or formatting the cache size throws, the error is only logged and the label
        // keeps its previous text.
        try {
            cacheSizeText.setText(CacheSizeUtils.getFormattedFolderSize(context.getCacheDir()));
        } catch (Exception e) {
            Logger.error(tag, "getCacheSize Exception = " + e.getMessage());
        }
    }

    private void loadMyInfo() {
        ApiClient.getInstance().getApi().getLibraryMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        Logger.info(tag, "getMyInfo:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // An empty server name falls back to the stored nickname. The
                            // chushizhe string resource is then appended to whichever name is
                            // used.
                            String name = result.getData().get("name").getAsString();
                            if (TextUtils.isEmpty(name)) {
                                name = UserPrefs.getNickName();
                            }
                            nameText.setText(name + getString(R.string.chushizhe));
                            // This expects the data object to contain a "photo" string. The server
                            // photo overrides the avatar set in onCreate.
                            ImageLoader.displayImage(context,
                                    result.getData().get("photo").getAsString(),
                                    avatarView);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        super.onError(t);
                        // A failed profile request is only logged. The avatar and name set in
                        // onCreate stay on screen.
                        Logger.info(tag, "getMyInfo fail:" + t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.master_info_back_btn:
                finish();
                break;
            case R.id.tv_clear_cache:
                CacheSizeUtils.clearCache(context);
                try {
                    // The size is measured again right after clearing so the label shows the
                    // reduced size at once.
                    cacheSizeText.setText(CacheSizeUtils.getFormattedFolderSize(context.getCacheDir()));
                } catch (Exception e) {
                    Logger.error(tag, "getCacheSize Exception = " + e.getMessage());
                }
                break;
            case R.id.tv_role_change:
                startActivity(new Intent(context, RoleSelectActivity.class));
                break;
            case R.id.tv_about_us:
                Intent intent = new Intent(context, WebActivity.class);
                // The page key is passed through the intent's type field rather than an extra.
                intent.setType("about_us");
                startActivity(intent);
                break;
            case R.id.tv_user_supply:
                // Opens SettingActivity with the extra "action" set to "2".
                startActivity(new Intent(context, SettingActivity.class).putExtra("action", "2"));
                break;
            case R.id.tv_logout:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        Logger.info(tag, "logout ");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("roleType", UserPrefs.getUserRole());
        ApiClient.getInstance()
                .getApi().logoutRole(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(dataMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResponse(ResponseResult result) throws Exception {
                                   Logger.info(tag, "logout data = " + result);
                                   // "999" marks a successful logout
                                   if ("999".equals(result.getCode())) {
                                       // The guide flag is read before clear() wipes all
                                       // preferences, then written back, so that setting survives
                                       // a logout.
                                       boolean isFirstUse = UserPrefs.getHasUseGuide();
                                       UserPrefs.clear();
                                       UserPrefs.setHasUseGuide(isFirstUse);
                                       // All tracked activities are finished before the sign-in
                                       // screen starts, so back navigation cannot return to a
                                       // signed-in screen.
                                       ActivityStack.getInstance().finishAll();
                                       startActivity(new Intent(context, WeixinLogActivity.class));
                                   } else {
                                       // Any other code leaves the user signed in and shows the
                                       // server's message.
                                       ToastUtils.showToast(context, result.getMsg());
                                   }
                               }
                           }, new ErrorConsumer() {
                               @Override
                               public void onError(Throwable t) throws Exception {
                                   super.onError(t);
                                   // A network or parsing failure also leaves the session intact
                                   // and shows the exception message.
                                   ToastUtils.showToast(context, t.getMessage());
                               }
                           }
                );
    }
}
