/*
 * Acts as the launch screen. On each resume it either asks for consent to the user and platform
 * agreements or, once consent is stored, fetches an optional startup advert. With an advert, a
 * Handler message loop counts down before moving on; tapping the counter skips it, and tapping the
 * picture opens a popup offering a customer-service chat. The advert paths end in
 * verifySignatureThenEnter, which checks with SignatureChecker and then posts checkNetRunnable,
 * and navigateNext picks the guide, login, teacher, business-teacher or parent home screen from
 * UserPrefs. The static SSApplication.agreementRead flag, set by AgreementActivity, gates the
 * consent dialog's confirm button.
 */
package com.bralavio.fullparent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.MasterTeacherBusinessNewActivity;
import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Parent.Activity.TalkActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.SignatureChecker;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.StringUtils;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class MainActivity extends BaseActivity{
    private Context context;

    private PopupWindow popupWindow;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    private RelativeLayout splashLayout;
    private ImageView adImage;
    private TextView countdownText;
    /**
     * Seconds left on the advert counter; each message 23 lowers it by one, and the advert ends
     * once it drops below 0.
     */
    private int countdown = 4;
    /**
     * Created in onCreate on the main thread; it carries both the countdown message (what == 23)
     * and the delayed checkNetRunnable.
     */
    private Handler handler;
    private Dialog agreementDialog;
    /**
     * Kept so that onResume can refresh the confirm button after the user returns from reading an
     * agreement.
     */
    private TextView agreeButton;

    /**
     * 加载启动页广告
     */
    private void loadAdvert() {
        // Runs on the schedulers from ApiClient.applySchedulers. Any outcome other than a
        // successful status with a non-empty pictureUrl, including a request error, skips the
        // advert and enters after DELAY_MILLIS.
        ApiClient.getInstance().getApi().getAdvertisementUrl().compose(ApiClient
                .applySchedulers()).subscribe(
                new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if (result.getStatus().equals("success")) {

                            String pictureUrl = result.getData().get("pictureUrl").getAsString();
                            if (!StringUtils.isEmpty(pictureUrl)) {
                                splashLayout.setVisibility(View.VISIBLE);
                                Logger.debug("MainActivity", pictureUrl);
                                ImageLoader.loadImage(context, pictureUrl, adImage);
                                // Starts the countdown: the first message arrives at once and
                                // shows 3, later ones come a second apart (2, 1, 0), and the one
                                // that brings the count to -1 hides the advert, so the advert
                                // stays about four seconds.
                                handler.sendEmptyMessage(23);
                            } else {
                                verifySignatureThenEnter(DELAY_MILLIS);
                            }
                        } else {
                            verifySignatureThenEnter(DELAY_MILLIS);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        verifySignatureThenEnter(DELAY_MILLIS);
                    }


                });
    }

    /**
     * Posted by verifySignatureThenEnter and removed in onDestroy, so a pending delayed entry does
     * not run after the activity is gone.
     */
    private Runnable checkNetRunnable = new Runnable() {
        @Override
        public void run() {
            navigateNext();
        }
    };

    private void showAgreementDialog() {
        Logger.info("MainActivity", "showAgreementDialog mDialog=" + agreementDialog);
        // A dialog still showing from an earlier call is dismissed and dropped before a new one is
        // built.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
        View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_agreement, null);
        //服务条款
        TextView server_item = (TextView) v.findViewById(R.id.server_item);
        // Two ranges of this string become links that open AgreementActivity: characters 8 to 13
        // (end index 14 is exclusive) for the platform terms and 15 to 20 for the user agreement,
        // six characters each. The ranges therefore depend on the wording of
        // R.string.server_item_protable.
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getText(R.string.server_item_protable));
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.setType("PProtocol");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4b87ef"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.setType("PAgreement");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4b87ef"));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(termsSpan, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(agreementSpan, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the spans receive clicks, and the fully transparent highlight
        // hides the pressed-state background on the links.
        server_item.setMovementMethod(LinkMovementMethod.getInstance());
        server_item.setText(builder);
        server_item.setHighlightColor(Color.parseColor("#00000000"));
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        agreeButton = (TextView) v.findViewById(R.id.tv_confirm);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is refused until the user agreement page has been opened; the toast
                // repeats the gray button's prompt.
                if (!SSApplication.agreementRead) {
                    ToastUtils.showToast(context, getString(R.string.please_read_agreement));
                    return;
                }
                if (agreementDialog != null && agreementDialog.isShowing()) {
                    agreementDialog.dismiss();
                }
                // Stores consent and posts an event with the tag "third-party components_init" on
                // the default EventBus. It then calls navigateNext, which now takes the consented
                // branch.
                UserPrefs.setUserAgreeProtocol(true);
                EventBus.getDefault().post(new BaseEvent("third-party components_init"));
                navigateNext();
            }
        });
        if (SSApplication.agreementRead) {
            agreeButton.setTextColor(context.getResources().getColor(R.color.button_blue));
            agreeButton.setText(R.string.confirm);
        } else {
            agreeButton.setTextColor(context.getResources().getColor(R.color.text_color_gray_9c));
            agreeButton.setText(R.string.please_read_agreement);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementDialog != null && agreementDialog.isShowing()) {
                    agreementDialog.dismiss();
                }
                // Declining stores no consent, finishes this activity and asks ActivityStack to
                // finish all tracked activities.
                UserPrefs.setUserAgreeProtocol(false);
                finish();
                ActivityStack.getInstance().finishAll();
            }
        });
        if (agreementDialog != null && agreementDialog.isShowing()) return;
        // The window is full screen and the content is sized to the screen width. The dialog
        // cannot be cancelled by touching outside, and the field is cleared when it is dismissed
        // so the next call starts fresh.
        agreementDialog = new Dialog(context, R.style.custom_dialog);
        Window window = agreementDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        agreementDialog.setContentView(v, new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
        agreementDialog.setCanceledOnTouchOutside(false);
        agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                agreementDialog = null;
            }
        });
        try {
            // Showing is skipped while the activity is finishing; if show throws, the dialog is
            // dismissed if needed and dropped rather than crashing the launch screen.
            if (!isFinishing() && !agreementDialog.isShowing()) agreementDialog.show();
        } catch (Exception e) {
            if (agreementDialog != null) {
                if (agreementDialog.isShowing()) agreementDialog.dismiss();
                agreementDialog = null;
            }
        }
    }

    /**
     * Delay in milliseconds before entry when no advert is shown or the advert request fails.
     */
    private static final int DELAY_MILLIS = 500;

    private void verifySignatureThenEnter(int delayMillis) {
        // Hides the advert in every case. It posts the entry runnable only if SignatureChecker,
        // built with this activity and the fixed string, reports valid; otherwise control goes to
        // its onSignatureInvalid.
        splashLayout.setVisibility(View.GONE);
        SignatureChecker signatureChecker = new SignatureChecker(this, "74:B9:17:30:2E:2F:16:C7:84:DC:E6:8B:CE:8D:4C:34:47:BE:2C:80");
        if (signatureChecker.isSignatureValid()) {
            handler.postDelayed(checkNetRunnable, delayMillis);
        } else {
            signatureChecker.onSignatureInvalid();
        }
    }

    private void navigateNext() {
        Logger.info("MainActivity", "checkNetWork getUsraGree=" + UserPrefs.getUserAgreeProtocol());
        // Without stored consent the dialog is shown instead of navigating; onResume and the agree
        // button both route back through here.
        if (!UserPrefs.getUserAgreeProtocol()) {
            //显示用户协议
            showAgreementDialog();
        } else {
            Intent nextIntent = new Intent();
            // Destination: if the guide has not been used, GuideActivity. Otherwise no token goes
            // to login, user type 1 or 3 to the teacher home, a type above 3 to the
            // business-teacher screen, and anything else, such as 2 or 0, to the parent home.
            if (UserPrefs.getHasUseGuide()) {
                if (NetworkUtils.isTokenEmpty()) {//没登录
                    nextIntent.setClass(MainActivity.this, WeixinLogActivity.class);
                } else {
                    if (UserPrefs.getUserType() == 1) {//老师
                        nextIntent.setClass(MainActivity.this, TeacherHomeActivity.class);
                    } else if (UserPrefs.getUserType() == 3) {
                        nextIntent.setClass(MainActivity.this, TeacherHomeActivity.class);
                    } else if (UserPrefs.getUserType() > 3) { //商家老师
                        nextIntent.setClass(MainActivity.this, MasterTeacherBusinessNewActivity.class);
                    } else {    //家长
                        nextIntent.setClass(MainActivity.this, HomePageActivity.class);
                    }
                }
            } else {
                nextIntent.setClass(MainActivity.this, GuideActivity.class);
            }
            // If TalkActivity is already on top, nothing is started and the update-dialog flag is
            // left unchanged.
            if (CommonUtils.isActivityOnTop(this, TalkActivity.class.getName())) {
                return;
            }
            // Sets the update-dialog flag before starting; this activity is not finished here, and
            // the switch has no animation.
            UserPrefs.setShowUpdateDialog(true);
            startActivity(nextIntent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Handles clicks on the counter and the advert picture. Skipping cancels the pending countdown
     * and enters at once. Tapping the picture stops the countdown and, if the popup is not already
     * showing, shows it centred and dims the window to 60% opacity.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown: {
                if (handler.hasMessages(23)) {
                    handler.removeMessages(23);
                }
                splashLayout.setVisibility(View.GONE);
                verifySignatureThenEnter(0);
                break;
            }
            case R.id.iv_ad_image: {
                if (handler.hasMessages(23)) {
                    handler.removeMessages(23);
                }
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6F;
                    getWindow().setAttributes(windowParams);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // The decor root is the anchor for the popup, and windowParams is the live attributes
        // object that is later changed to dim and restore the window.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        splashLayout = (RelativeLayout) findViewById(R.id.rl_splash_layout);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        adImage = (ImageView) findViewById(R.id.iv_ad_image);
        findViewById(R.id.g_tiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext();
            }
        });
        SSApplication.registerActivity(this, "MainActivity");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Worked example: countdown 4 becomes 3 and the counter shows "3  " plus the skip
                // text, and a new message is queued for 1000 ms later. This repeats until 0
                // becomes -1, which ends the advert.
                if (msg.what == 23) {
                    countdown--;
                    if (countdown < 0) {
                        splashLayout.setVisibility(View.GONE);
                        verifySignatureThenEnter(0);
                    } else {
                        countdownText.setText(countdown + "  " + getString(R.string.jump_ad));
                        handler.sendEmptyMessageDelayed(23, 1000);
                    }
                }
            }
        };
        // Focusable popup; the content passed to the constructor is replaced at once by the
        // inflated popupwindow_home layout.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View v = LayoutInflater.from(context).inflate(R.layout.popupwindow_home, null);
        popupWindow.setContentView(v);
        TextView go_on = (TextView) v.findViewById(R.id.tv_go_on);
        go_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                verifySignatureThenEnter(0);
            }
        });
        TextView open_now = (TextView) v.findViewById(R.id.tv_open_now);
        open_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat request is sent only when the installed client's supported API level
                // reaches the required value; otherwise a toast reports that the client is
                // missing. Either way the popup closes and entry follows after 1500 ms.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "CORP_ID_PLACEHOLDER";
                    req.url = "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.not_install_wechat));
                }
                popupWindow.dismiss();
                verifySignatureThenEnter(1500);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal restores full window opacity and hides the advert; entry itself
                // comes from the button handlers.
                windowParams.alpha = 1.0F;
                getWindow().setAttributes(windowParams);
                splashLayout.setVisibility(View.GONE);
            }
        });
        // When this activity starts inside an existing task from a launcher MAIN intent, it
        // finishes at once, so the task already running is shown instead of a second launch
        // screen.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agreementDialog = null;
        // agreementRead is cleared here while the guide has not been used, so a fresh start before
        // onboarding asks the user to open the agreement again.
        if (!UserPrefs.getHasUseGuide()) {
            SSApplication.agreementRead = false;
        }
        handler.removeCallbacks(checkNetRunnable);
        SSApplication.finishActivity("MainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With consent, the advert is loaded on every resume. Without it, the confirm button is
        // recoloured from agreementRead, which may have changed while AgreementActivity was open,
        // and the consent dialog is shown again.
        if (UserPrefs.getUserAgreeProtocol()) {
            loadAdvert();
        } else {
            if (agreeButton != null) {
                if (SSApplication.agreementRead) {
                    agreeButton.setTextColor(context.getResources().getColor(R.color.button_blue));
                    agreeButton.setText(R.string.confirm);
                } else {
                    agreeButton.setTextColor(context.getResources().getColor(R.color.text_color_gray_9c));
                    agreeButton.setText(R.string.please_read_agreement);
                }
            }
            navigateNext();
        }
    }
}
