/*
 * Runs a settings screen. onCreate reads the intent extras and the stored prefs, binds the views,
 * and builds a bottom popup list for the cache count. It then fires three requests (settings,
 * cache-count choices, app version), whose callbacks fill in the phone number, the WeChat-bound
 * row, the push toggle, the cache count and the version label. Taps start further requests or
 * screens: the push toggle posts the new flag, a cache choice uploads the count, the user-code row
 * calls logoutAccount, and the WeChat row sends an SDK auth request. EventBus stays registered
 * from onCreate to onDestroy, so bind and phone events can redraw the rows; onResume redraws the
 * same rows from UserPrefs.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.SettingsData;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.WeixinLogActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

public class SettingActivity extends BaseActivity {

    private View rootView;
    /**
     * Wraps the same list object as recyclerData, so loadSettings only has to change that list and
     * call notifyDataSetChanged for the popup to show new choices.
     */
    private CacheNumAdapter adapter;
    private boolean isMaster;
    private RelativeLayout updateLayout;
    //更改手机号
    private RelativeLayout changePhoneLayout;
    //绑定微信
    private RelativeLayout bindWeChatLayout;
    private RelativeLayout callLayout;
    private RelativeLayout cacheNumLayout;
    private RelativeLayout deleteMsgLayout;
    private Context context;
    private ImageView boundWX;
    private ImageView remindIcon;
    private TextView mobile;
    private TextView boundWXText;

    private TextView versionName;
    private TextView userCode;
    /**
     * The cache-count choices shown in the popup. loadSettings fills it from the server, or with
     * 5, 10 and 20 when nothing usable comes back.
     */
    private List<Integer> recyclerData;
    private TextView cacheNum;

    /**
     * Created once in initViews and reused each time the cache row is tapped in doClick.
     */
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;

    /**
     * The window's own attributes object, kept so doClick can dim the window to 0.6 and the
     * popup's dismiss listener can restore it to 1.0.
     */
    private WindowManager.LayoutParams lp;
    //自定义Dialog
    private Dialog mDialog;

    /**
     * Set from the "action" extra in initIntentData; getStringExtra yields null when that extra is
     * absent, so the "" default does not survive then.
     */
    private String actionName = "";
    String tag = "SettingActivity";
       /**
        * Starts as a default instance so doClick's isUpdate() check has an object to read before
        * checkVersion's response arrives; the callback then replaces it.
        */
       private VersionInfo mVersionInfo = new VersionInfo();

    /**
     * Shared by the toggle listener, updateRemindSetting, loadSettings and onResume. The toggle
     * flips it before the request is sent, but the icon and prefs change only once the server
     * reports success.
     */
    private int remindType = 1;//0关闭推送 1开启推送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Only calls register(this) when isRegistered(this) reports false. onDestroy undoes it with
        // the same isRegistered(this) check before calling unregister(this).
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Must be set before initViews, because the layout inflater and the CacheNumAdapter
        // constructor both read this field.
        context = this;
        initIntentData();
        initViews();
        bindListeners();
        // Runs after initViews because its callbacks write into the text views and into the list
        // the adapter already wraps.
        loadSettings();
        checkVersion();
    }

    /**
     * Posts {"type": 5} with the token and compares the returned version string with the installed
     * version name. The result is drawn on the version label, and the update flag that doClick
     * checks is set.
     */
    private void checkVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 5);
        ApiClient.getInstance().getApiService().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResult(ResponseResult data) throws Exception {
                                   JsonElement json = data.getData();

                                   // Only a "success" status with a non-null JSON object payload
                                   // reaches the comparison; every other response leaves
                                   // mVersionInfo and the label untouched.
                                   if (data.getStatus().equals("success")) {
                                       if (json != null) {
                                           if (!json.isJsonNull()) {
                                               if (json.isJsonObject()) {
                                                   Gson gson = new Gson();
                                                   mVersionInfo = gson.fromJson(json.getAsJsonObject(), VersionInfo.class);
                                                   Logger.d(tag, "accept: mVersionInfo = " + mVersionInfo.toString());
                                                   if (mVersionInfo != null) {
                                                       String version = mVersionInfo.getVersion();
                                                       // Dots are removed and the rest is read as one
                                                       // integer. For example, server "2.1.3" becomes 213
                                                       // and installed "2.1.0" becomes 210; 213 > 210, so
                                                       // the update branch runs.
                                                       int versionCode = Integer.parseInt(version.replace(".", ""));
                                                       int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""));
                                                       Logger.d(tag, "versionCode" + versionCode + ":" + "versionNow" + versionNow);
                                                       if (versionCode > versionNow) {
                                                           // This flag decides whether tapping the version row
                                                           // opens UpdateActivity.
                                                           mVersionInfo.setUpdate(true);
                                                           versionName.setText(getString(R.string.upgrade_now) + "V" + mVersionInfo.getVersion());
                                                           versionName.setTextColor(getResources().getColor(R.color.title_blue));
                                                       } else {
                                                           mVersionInfo.setUpdate(false);
                                                           // When not newer, the label shows the installed
                                                           // version name, not the server's.
                                                           versionName.setText(getString(R.string.upgrade_new) + "V" + NetworkUtils.getVersionName(context));
                                                           versionName.setTextColor(getResources().getColor(R.color.content_text_color));
                                                       }

                                                   }
                                               }
                                           }
                                       }
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.d(tag, "getVersion accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * The initial push state comes from UserPrefs.getRemind(). It can later be replaced by the server
     * value in loadSettings.
     */
    private void initIntentData() {
        actionName = getIntent().getStringExtra("action");
        remindType = UserPrefs.getRemind();
    }

    /**
     * Wires the listeners that are set in code; the other rows are handled by doClick.
     */
    private void bindListeners() {
        remindIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启 关闭推送
                if (remindType == 1) {
                    remindType = 0;
                } else {
                    remindType = 1;
                }
                // The request sends the already-flipped value. For example, on 1 a tap makes it 0
                // and posts isRemind 0; the icon switches to ico_no only on success.
                updateRemindSetting();
            }
        });


        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打电话
                showCallDialog();
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, UpdatePdActivity.class);
                startActivity(i);
            }
        });
        changePhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更改手机号码
                Intent i = new Intent(context, ChangePhoneActivity.class);
                startActivity(i);
            }
        });
        bindWeChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有绑定微信 才跳转

                if (UserPrefs.getBindWeixin() != 1) {
                    bindWeChat();
                } else {
                    ToastUtils.showToast(context, "此账号已经绑定微信");
                }
            }
        });

    }

    private void initViews() {
        // Used both as the popup's parent view and as the anchor for showAtLocation in doClick.
        rootView = findViewById(android.R.id.content).getRootView();
        lp = getWindow().getAttributes();

        updateLayout = (RelativeLayout) findViewById(R.id.app_update);
        changePhoneLayout = (RelativeLayout) findViewById(R.id.change_mobile);
        bindWeChatLayout = (RelativeLayout) findViewById(R.id.bound_mobile);
        boundWX = (ImageView) findViewById(R.id.bound_wx_icon);
        mobile = (TextView) findViewById(R.id.cur_mobile);
        cacheNumLayout = (RelativeLayout) findViewById(R.id.cache_num);
        boundWXText = (TextView) findViewById(R.id.bound_wx_text);
        versionName = (TextView) findViewById(R.id.versionName);
        deleteMsgLayout = (RelativeLayout) findViewById(R.id.rl_del_msg);
        userCode = (TextView) findViewById(R.id.userCode);
        remindIcon = (ImageView) findViewById(R.id.iv_remind);
        callLayout = (RelativeLayout) findViewById(R.id.rl_call);
        cacheNum = (TextView) findViewById(R.id.cacheNum);
        // Defaults to false when the extra is missing; when true, the cache-count and
        // delete-message rows are hidden.
        isMaster = getIntent().getBooleanExtra("is_master", false);
        recyclerData = new ArrayList<>();
        //选择缓存条数
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_cache_recyclerview, null);
        popupWindow.setContentView(popView);
        recyclerView = (RecyclerView) popView.findViewById(R.id.recy_cont);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the list instance itself, so items that loadSettings adds later appear
        // after notifyDataSetChanged.
        adapter = new CacheNumAdapter(recyclerData);
        recyclerView.setAdapter(adapter);
        // Undoes the 0.6 dim applied in doClick, however the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        if (isMaster) {
            cacheNumLayout.setVisibility(View.GONE);
            deleteMsgLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Starts two independent requests with no ordering between them: one fills the settings rows,
     * the other fills the cache-count choices.
     */
    private void loadSettings() {
        //获取缓存条数
        ApiClient.getInstance().getApiService().getSettings(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResult(ResponseResult data) throws Exception {
                                   if ("success".equals(data.getStatus())) {
                                       JsonElement json = data.getData();
                                       // Parsed with the shared BaseActivity.gson instance.
                                       SettingsData setData = BaseActivity.gson.fromJson(json, SettingsData.class);
                                       // A count of zero or less shows "5". For example, a server
                                       // value of 0 shows 5, and 10 shows 10.
                                       if (setData.getListeningAudioCacheNum() > 0) {

                                           cacheNum.setText(setData.getListeningAudioCacheNum() + "");
                                       } else {
                                           cacheNum.setText("5");

                                       }


                                       if (!TextUtils.isEmpty(setData.getTelephone())) {
                                           mobile.setText(setData.getTelephone());

                                       } else {
                                           mobile.setText("");

                                       }

                                       if (setData.isBoundWeChat()) {//已经 绑定微信

                                           // The bound flag is stored with setBindWeixin (1 = bound, 0 = not)
                                           // as well as drawn here.
                                           UserPrefs.setBindWeixin(1);
                                           boundWX.setImageResource(R.drawable.wechat);
                                           boundWXText.setText(getString(R.string.bound_wx_e));

                                       } else {  //未绑定微信

                                           UserPrefs.setBindWeixin(0);
                                           boundWX.setImageResource(R.drawable.bound_wx);
                                           boundWXText.setText(getString(R.string.bound_wx));

                                       }
                                       // The server's push flag replaces the value initIntentData
                                       // read from prefs, and is then written back to prefs below.
                                       if (setData.isAcceptPushMessages()) {    //开启推送
                                           remindType = 1;
                                           remindIcon.setImageResource(R.drawable.ico_yes);
                                       } else {
                                           remindType = 0;
                                           remindIcon.setImageResource(R.drawable.ico_no);

                                       }
                                       UserPrefs.setRemind(remindType);
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // On failure only the cache count gets a fallback; the phone, WeChat and
                        // push rows keep whatever onResume drew.
                        cacheNum.setText("5");
                    }
                });
        // Cleared before the request is sent, so the response appends to an empty list.
        recyclerData.clear();
        ApiClient.getInstance().getApiService().getCacheList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResult(ResponseResult data) throws Exception {
                                   if ("success".equals(data.getStatus())) {
                                       JsonElement json = data.getData();
                                       // Expects the payload to be an object whose "list" member
                                       // is an array of integers.
                                       JsonArray array = json.getAsJsonObject().get("list").getAsJsonArray();
                                       for (JsonElement je : array) {
                                           recyclerData.add(je.getAsInt());
                                       }

                                   }
                                   // Reached on a non-success status as well as on an empty list,
                                   // so the popup always has choices.
                                   if (recyclerData.size() < 1) {   //如果没有数据。添加默认数据
                                       recyclerData.add(5);
                                       recyclerData.add(10);
                                       recyclerData.add(20);
                                   }
                                   adapter.notifyDataSetChanged();
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);

                        // Clears first, so the error path always ends with exactly the three
                        // defaults.
                        recyclerData.clear();
                        recyclerData.add(5);
                        recyclerData.add(10);
                        recyclerData.add(20);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Shows a loading text and calls logoutAccount with the token. On success it resets stored
     * prefs, closes the activities tracked by ActivityStack and opens WeixinLogActivity.
     */
    private void unbindWeChat() {
        showLoadingText(context.getString(R.string.request_wait));
        ApiClient.getInstance().getApiService().logoutAccount(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResult(ResponseResult data) throws Exception {
                                   // Dismissed before the status check, so both branches hide the
                                   // loading text.
                                   dismissLoading();
                                   if ("success".equals(data.getStatus())) {


                                       // These four values are read before UserPrefs.clear() and
                                       // written back after it. Reordering these steps would lose
                                       // them.
                                       boolean hasUseGuide = UserPrefs.getHasUseGuide();
                                       boolean teacherPlatform = UserPrefs.getTeacherPlatformCol();
                                       boolean agreedUserPro = UserPrefs.getUserAgreeProtocol();
                                       boolean agreedReg = UserPrefs.getProtocolLoginAgree();

                                       UserPrefs.clear();
                                       UserPrefs.setHasUseGuide(hasUseGuide);
                                       UserPrefs.setTeacherPlatformCol(teacherPlatform);
                                       UserPrefs.setUserAgreeProtocol(agreedUserPro);
                                       UserPrefs.setProtocolLoginAgree(agreedReg);

                                       // ActivityStack closes its tracked activities first;
                                       // WeixinLogActivity is then started as the next screen.
                                       ActivityStack.getInstance().finishAll();
                                       Intent i = new Intent(context, WeixinLogActivity.class);
                                       startActivity(i);

                                   } else {
                                       // On a non-success status the prefs are left unchanged and
                                       // the server's message is shown.
                                       ToastUtils.showToast(context, data.getMsg());
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);

                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.network_error));

                    }
                });
    }

    /**
     * Binds each Integer choice as text in the popup list. convertItemExtra handles the divider
     * and convertItem handles the tap.
     */
    private class CacheNumAdapter extends BaseRecyclerAdapter<Integer> {

        public CacheNumAdapter(List<Integer> datas) {
            super(SettingActivity.this.context, R.layout.recyclerview_cache_num, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, Integer item, int position) {
            holder.setText(R.id.popWindow_unbindPhone, "" + item);

            // Hides the divider on the last row only. With [5, 10, 20], position 2 equals 3 - 1,
            // so the divider under 20 is gone.
            if (position == getItemCount() - 1) {
                holder.setVisibility(R.id.popWindow_line, View.GONE);
            } else {
                holder.setVisibility(R.id.popWindow_line, View.VISIBLE);

            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final Integer item, int position) {
            holder.setViewClickListener(R.id.popWindow_unbindPhone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label changes before the upload, and neither upload callback touches it,
                    // so it shows the choice whatever the server answers.
                    cacheNum.setText("" + String.valueOf(item));
                    popupWindow.dismiss();

                    uploadCacheNum(item);
                }
            });
        }
    }

    /**
     * Posts {"cacheNum": num}. Both callbacks leave the UI as it is; the error path only runs the
     * base ErrorConsumer handling.
     */
    private void uploadCacheNum(int num) {
        Map<String, Object> map = new HashMap<>();
        map.put("cacheNum", num);
        ApiClient.getInstance().getApiService().recordCacheNum(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<Object>() {
                    @Override
                    public void onResult(Object o) throws Exception {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);

                    }
                });
    }

    /**
     * The first listener only dismisses the dialog; the second dismisses it and then opens the
     * dialer with the service number.
     */
    private void showCallDialog() {

        mDialog = DialogHelper.createSimpleDialog(context, getString(R.string.remind),
                getString(R.string.call_service), getString(R.string.dial), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check is needed only for safety, since the listeners run after
                        // mDialog has been assigned below.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        dialPhone("4001234567");//打电话
                    }
                });
        mDialog.show();
    }

    private void showUnbindPhoneDialog(String userMobile) {

        // Builds an HTML string: the two notice texts joined by a line break, then the value
        // passed in, masked by DateUtils.maskMobile and wrapped in a colored font tag.
        String mobile = getString(R.string.unbound_phone_notice) + "<br>" + getString(R.string.now_phone_notice)
                + "&nbsp &nbsp <font color=\"#FF6465\">" + DateUtils.maskMobile(userMobile) + "</font>";

        // Of the two listeners, the first only dismisses the dialog, while the second dismisses it
        // and then calls unbindWeChat.
        mDialog = DialogHelper.createSpannedTextDialog(context, Html.fromHtml(mobile)
                , getString(R.string.dialog_positive), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        unbindWeChat();
                    }
                });
        // This method runs from loadSystemTime's async callbacks, so the dialog is shown only if
        // the activity is not destroyed or finishing by then.
        if (mDialog != null && !mDialog.isShowing() && !isDestroyed() && !isFinishing())
            mDialog.show();
    }

    /**
     * Sends {"isRemind": remindType}, with the value already flipped by the toggle. On success it
     * stores the value and redraws the icon; on failure it shows a toast and changes neither.
     */
    private void updateRemindSetting() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("isRemind", remindType);
        ApiClient.getInstance().getApiService().setIsRemind(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResult(ResponseResult data) throws Exception {
                                   dismissLoading();

                                   Logger.d(tag, "setIsRemind data = " + data);
                                   if ("success".equals(data.getStatus())) {
                                       // The stored value follows the field only after the server
                                       // accepts it.
                                       UserPrefs.setRemind(remindType);
                                       if (remindType == 0) {
                                           remindIcon.setImageResource(R.drawable.ico_no);
                                       } else {
                                           remindIcon.setImageResource(R.drawable.ico_yes);

                                       }

                                   } else {
                                       // On failure remindType keeps its flipped value while the
                                       // icon shows the old state, so the next tap flips it back
                                       // and sends the old value again.
                                       ToastUtils.showToast(context, data.getMsg());
                                   }


                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);

                        Logger.d(tag, "setIsRemind: throwable = " + throwable.toString());
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.loading_error));
                    }
                });
    }

    //绑定微信
    private void bindWeChat() {
        // Checks that the app is installed and then that the network is available; either failure
        // shows a toast and returns before any request is built.
        if (!SSApplication.wxApi.isWXAppInstalled()) {
            dismissLoading();
            Toast.makeText(context, R.string.wx_not_install, Toast.LENGTH_LONG).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            dismissLoading();
            Toast.makeText(context, R.string.not_net, Toast.LENGTH_LONG).show();
            return;
        }

        // An auth request with a user-info scope and a fixed state string. The return value of
        // sendReq is ignored; onGetMessage redraws the row if an UPDATE_WEICHAT_ED event is
        // posted.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_ssj";
        SSApplication.printMode = 2;
        SSApplication.wxApi.sendReq(req);
    }


    public void dialPhone(String phone) {
        // 意图：想干什么事
        // Uri：统一资源标示符（更广泛）
        // url：统一资源定位符（更精确一点）
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; the user
        // still has to place the call.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Branches on the clicked view's id; ids not listed in the switch do nothing.
     */
    public void doClick(View v) {

        switch (v.getId()) {

            case R.id.protocol:
                //用户服务协议
                Intent intentProtocol = new Intent(context, WebActivity.class);
                // WebActivity gets the page key through the intent's type field rather than an
                // extra: a string resource here, the literal "about_us" below.
                intentProtocol.setType(context.getString(R.string.text_service_item));
                context.startActivity(intentProtocol);
                break;
            case R.id.aboutSSJT:
                //关于校园
                Intent intentSchool = new Intent(context, WebActivity.class);
                intentSchool.setType("about_us");
                context.startActivity(intentSchool);
                break;

            case R.id.rl_del_msg:
                Intent deleteMessageIntent = new Intent(context, DeleteUserMessageActivity.class);
                startActivity(deleteMessageIntent);
                break;

            // Shows the popup at the bottom of rootView and dims the window; the dismiss listener
            // from initViews restores full opacity.
            case R.id.cache_num:
                //弹出列表

                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                lp.alpha = 0.6f;
                getWindow().setAttributes(lp);

                break;

            case R.id.rl_version:
                //App版本更新
                if (mVersionInfo.isUpdate()) {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passing mVersionInfo as an extra compiles only because VersionInfo is
                    // Serializable or Parcelable.
                    intent.putExtra("key", mVersionInfo);
                    context.startActivity(intent);

                }
                break;

            case R.id.userCode:
                // The dialog path runs only when getUserRole() equals "1" and onlineMode is on. In
                // every other case, tapping the user code calls unbindWeChat directly, with no
                // confirmation dialog.
                if (UserPrefs.getUserRole().equals("1") && SSApplication.onlineMode) {
                    loadSystemTime();
                } else {
                    unbindWeChat();
                }
                break;
        }

    }

    /**
     * Always ends in showUnbindPhoneDialog. A success passes the server's "systemTime" string; a
     * non-success status or an error passes the local clock in milliseconds as a decimal string.
     */
    private void loadSystemTime() {
        ApiClient.getInstance().getApiService().getSystemTime()
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResult(ResponseResult data) throws Exception {
                                   if ("success".equals(data.getStatus())) {
                                       showUnbindPhoneDialog(data.getData().get("systemTime").getAsString());
                                   } else {
                                       showUnbindPhoneDialog(System.currentTimeMillis() + "");

                                   }
                               }
                           }
                        , new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        showUnbindPhoneDialog(System.currentTimeMillis() + "");

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Uses the same isRegistered(this) check as onCreate, so unregister(this) runs only for a
        // registered instance.
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /*
       收到微信绑定事件  更新微信绑定UI
        */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent msg) {
        Logger.d(tag, "更新绑定微信UI");
        // Only two event names are handled; any other event is only logged.
        if ("UPDATE_WEICHAT_ED".equals(msg.getName())) {
            // Reads the bound state from prefs, not from the event, so whatever set the prefs
            // before posting decides the icon.
            if (UserPrefs.getBindWeixin() == 1) {//已经 绑定微信

                boundWX.setImageResource(R.drawable.wechat);
                boundWXText.setText(getString(R.string.bound_wx_e));
            } else {//跳转绑定微信
                boundWX.setImageResource(R.drawable.bound_wx);
                boundWXText.setText(getString(R.string.bound_wx));
            }

        } else if ("UPDATE_MOBILE_ED".equals(msg.getName())) {
            if (!TextUtils.isEmpty(UserPrefs.getUserMobile())) {
                mobile.setText(UserPrefs.getUserMobile());

            } else {
                mobile.setText("");

            }

        }
    }

    @Override
    protected void onResume() {
        // onResume runs right after onCreate, before any async response, so the first draw comes
        // from stored prefs and the loadSettings callbacks overwrite it later. It also redraws
        // after returning from screens such as ChangePhoneActivity.
        super.onResume();
        if (!TextUtils.isEmpty(UserPrefs.getUserMobile())) {
            mobile.setText(UserPrefs.getUserMobile());

        } else {
            mobile.setText("");

        }

        if (UserPrefs.getBindWeixin() == 1) {//已经 绑定微信

            boundWX.setImageResource(R.drawable.wechat);
            boundWXText.setText(getString(R.string.bound_wx_e));
        } else {//跳转绑定微信
            boundWX.setImageResource(R.drawable.bound_wx);
            boundWXText.setText(getString(R.string.bound_wx));
        }
        // Uses the field rather than prefs, so a flipped value left by a failed toggle request
        // shows here on the next resume.
        if (remindType == 1) {    //开启推送
            remindIcon.setImageResource(R.drawable.ico_yes);
        } else {
            remindIcon.setImageResource(R.drawable.ico_no);
        }

    }
}
