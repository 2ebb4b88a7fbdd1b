/*
 * Hosts a study-report screen that swaps three child report fragments (weekly, unit and the one
 * tagged xueqing) inside one container, choosing among them by the int field type (1, 2 or 3).
 * Each time the fragment becomes visible, through onResume or onHiddenChanged, verifyVip checks
 * service state over the network and posts MSG_LOAD_DATA to uiHandler, whose handler calls
 * loadData, which dispatches to one of the show methods. checkToken may also call loadData
 * directly when the stored vipId differs from the current child's. A bottom popup backed by a grid
 * adapter lets the user pick a report type, and EventBus "weekly" and "unit" events lock or unlock
 * overlays and the unit entry. The popups share the windowParams object: showing one dims the
 * window to alpha 0.6, and each dismiss listener restores alpha 1.
 */
package app.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.PStudyHistoryDtActivity;
import com.bralavio.fullparent.Parent.Activity.PUnitReportListActivity;
import com.bralavio.fullparent.Parent.Activity.PreviewPractiseActivity;
import com.bralavio.fullparent.Parent.Activity.TransactionManageActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

import app.model.BaseEvent;
import app.model.ResponseResult;
import app.report2.SubjectReportFragment;
import app.report2.UnitReportFragment;
import app.report2.WeeklyReportFragment2;
import app.report2.YueBaoFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * Views are bound only in onCreateView, so loadData, the show methods and updateTabStyle must not
 * run before it: they dereference typeLabel, titleText and the tab views without null checks.
 */
public class StudyReportFragment extends Fragment {

    /**
     * Overlay whose touch listener always returns true, so it swallows every touch beneath it; it
     * is made visible when a "weekly" event carries num 0.
     */
    private RelativeLayout blockLayer;

    private ImageView backButton;
    private ImageView badgeView;
    private ImageView cameraButton;
    private ImageView extraIcon;
    private ImageView typeCloseButton;
    private ImageView tipCloseButton;
    /**
     * These three indicators are toggled only by updateTabStyle, according to whether the weekly
     * report is the one being shown.
     */
    private ImageView zhouBaoIndicator;
    private ImageView yueBaoIndicator;
    private ImageView xueQingIndicator;

    private RelativeLayout weekLayout;
    private RelativeLayout typeSelectLayout;
    /**
     * Overlay that consumes touches only while hasService is false; it is made visible when a
     * "weekly" event carries num 1.
     */
    private RelativeLayout dismissLayer;
    /**
     * Entry row whose click opens the unit report list when type is 2, and the history screen
     * otherwise; its visibility is driven by the bus events.
     */
    private RelativeLayout unitReportLayout;
    private RelativeLayout previewLayout;

    private TextView confirmButton;
    private TextView titleText;
    private TextView yueBaoTabText;
    private TextView yueBaoLabel;
    private TextView manageButton;
    private TextView typeLabel;
    private TextView zhouBaoTabText;

    /**
     * Sent as the "vipId" extra to the history screen; the local variable of the same name inside
     * checkToken is a separate value.
     */
    private String vipId;


    /**
     * Static, so every instance of this fragment shares it. When it is empty at the moment the
     * fragment becomes visible, it is filled with the txt_learn_chinese string, and it is then
     * passed as the "subject" extra to both report activities.
     */
    public static String unitSubject = "";

    /**
     * Runs when a parent transaction shows or hides this fragment. On becoming shown it repeats
     * the same steps as onResume: start the asynchronous VIP check, which ends in loadData, fill
     * in a default subject, and run checkToken. As a result loadData can run twice in one pass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(TAG, "onHiddenChanged hidden=" + hidden);
        if (!hidden) {
            verifyVip();

            if(TextUtils.isEmpty(unitSubject)){
                unitSubject = context.getResources().getString(R.string.txt_learn_chinese);
            }

            checkToken();
        }
    }

    /**
     * Reloads only when the current child's vipId differs from the one stored for the study-report
     * reset. It stores the new value before loading, so the next pass skips the reload. For
     * example, stored "A" and current "B" stores "B" and loads; a second call with "B" does
     * nothing. When there is no child info, it loads every time.
     */
    private void checkToken() {
        // 首页 tab学习报告，重置学习报告的入口
        if ((SSApplication.getChildInfo() != null)) {
            String vipId = SSApplication.getChildInfo().getVipId();
            String resetVipId = UserPrefs.getVipIdForStudyReportReset();
            Logger.d(TAG, "checkToken currentVipId=" + vipId + ", vipIdForStudyReportReset=" + resetVipId);
            // An empty stored value also counts as a change, so the first run after a fresh
            // install always stores the id and loads.
            if (TextUtils.isEmpty(resetVipId) || !resetVipId.equals(vipId)) {
                // 或者上一次储存的 vipId 和 现在的不同，则需要重置
                Logger.d(TAG, "checkToken reset TYPE_ZB");
                UserPrefs.setVipIdForStudyReportReset(vipId);
                loadData();
            }
        } else {
            loadData();
        }
    }

    private RelativeLayout emptyLayout;
    private FrameLayout container;
    /**
     * Child manager, so the report fragments live inside this fragment's own container and follow
     * its lifecycle.
     */
    private FragmentManager fragmentManager;
    private GridView typeGrid;
    /**
     * Single-choice adapter over typeNames; its checked item is what the confirm button reads.
     */
    private StudyReportTypeAdapter typeAdapter;
    /**
     * Reset to false at the start of each remote check, so it reads false while the request is
     * pending. It becomes true only on a "success" status whose state field is "1", or at once
     * when user events are disabled.
     */
    private boolean hasService;
    /**
     * Filled in onCreateView in the order weekly, unit, xueqing; this order fixes each type's
     * position in the grid.
     */
    private List<String> typeNames = new ArrayList<>();
    private Context context;

    /**
     * Selects the report: 1 weekly, 2 unit, 3 xueqing. loadData treats any other value as 1. It is
     * written by setType and by each show method after it commits.
     */
    private int type;


    //创建窗口参数
    private WindowManager.LayoutParams windowParams;
    // 金币气泡
    private PopupWindow coinPopup;
    /**
     * Bottom dropdown for choosing the report type; it is focusable so it takes touches until
     * dismissed.
     */
    private PopupWindow typePopup;
    /**
     * Second selector popup; its confirm and close buttons only dismiss it, and dismissing
     * restores window alpha.
     */
    private PopupWindow subjectPopup;
    /**
     * The activity window's root view, used as the anchor for showAtLocation; it is distinct from
     * the layout inflated in onCreateView.
     */
    private View rootView;

    /**
     * Created in onCreate so they are never null. A show method replaces a field with a fresh
     * instance when its tag is not found in the child manager.
     */
    private SubjectReportFragment xueQingFragment;
    private WeeklyReportFragment2 zhouBaoFragment;
    private YueBaoFragment yueBaoFragment;
    private UnitReportFragment unitReportFragment;

    /**
     * Tags under which each child fragment is added to the container; the show methods look
     * instances up by them.
     */
    private String xueQingTag = "mPXueQingFragment";
    private String zhouBaoTag = "mPZhouBaoFragment";
    private String yueBaoTag = "mPYueBaoFragment";
    private String unitReportTag = "mUnitReportFragment";


    /**
     * Dismissed and cleared in onDestroy if it is set.
     */
    private Dialog loadingDialog;

    //Constants

    private static final String TAG = "HomepageStudyReportFragment";

    /**
     * What codes for uiHandler: one reloads the report, the other auto-dismisses the coin popup.
     */
    private static final int MSG_LOAD_DATA = 1000;
    private static final int MSG_DISMISS_COIN_POPUP = 1001;

    /**
     * Puts network callbacks and delayed work onto the thread the handler was created on.
     */
    private Handler uiHandler;


    /**
     * Used to build the completeTask request body and to log the adapter's item list.
     */
    private Gson gson = new Gson();

    /**
     * Builds the child fragments and the handler before any view exists, so the bindChildInfo call
     * in onResume and the hide calls in the show methods always have an instance to work on.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fragmentManager = getChildFragmentManager();

        xueQingFragment = new SubjectReportFragment();
        zhouBaoFragment = new WeeklyReportFragment2();
        yueBaoFragment = new YueBaoFragment();
        unitReportFragment = new UnitReportFragment();
        // A Handler built without a Looper argument binds to the looper of the creating thread,
        // which for onCreate is the main thread, so loadData and the popup dismissal run on the UI
        // thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOAD_DATA:
                        loadData();
                        break;
                    case MSG_DISMISS_COIN_POPUP:
                        // Dismissing also fires coinPopup's dismiss listener, which clears pending
                        // messages and restores the window alpha.
                        coinPopup.dismiss();
                        break;
                }
            }
        };
    }

    /**
     * Inflates the layout, binds the views, builds the type, subject and coin popups with their
     * listeners, and sets the back button's initial visibility. The show methods depend on
     * everything bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage_study_report, container, false);

        context = rootView.getContext();
        // Holds the window's attribute object itself; every popup later changes its alpha and
        // passes it back with setAttributes.
        windowParams = getActivity().getWindow().getAttributes();
        // The root of the activity's content view, not the inflated fragment view, so popups
        // anchor to the whole window.
        this.rootView = getActivity().findViewById(android.R.id.content).getRootView();

        titleText = (TextView) rootView.findViewById(R.id.title);
        previewLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yulan);
        unitReportLayout = (RelativeLayout) rootView.findViewById(R.id.rl_unit_report);

        yueBaoLabel = rootView.findViewById(R.id.yuebao_label);
        typeLabel = rootView.findViewById(R.id.type_label);
        weekLayout = rootView.findViewById(R.id.week_layout);
        typeSelectLayout = rootView.findViewById(R.id.type_select_layout);
        tipCloseButton = rootView.findViewById(R.id.tip_close_btn);
        // Closing the tip also persists false, so showZhouBaoReport and the grid click keep the
        // tip hidden on later visits.
        tipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipCloseButton.setVisibility(View.GONE);
                UserPrefs.setStudyReportTip(false);
            }
        });

        zhouBaoTabText = rootView.findViewById(R.id.zhoubao_tab);
        yueBaoTabText = rootView.findViewById(R.id.title);
        zhouBaoIndicator = rootView.findViewById(R.id.zhoubao_indicator);
        yueBaoIndicator = (ImageView) rootView.findViewById(R.id.yuebao_indicator);
        xueQingIndicator = rootView.findViewById(R.id.xueqing_indicator);
        extraIcon = rootView.findViewById(R.id.extra_icon);
        backButton = rootView.findViewById(R.id.back_btn);

        badgeView = rootView.findViewById(R.id.badge_view);
        // showBadge is read only here, so calling showBadge() after the view exists does not
        // change the badge until the view is rebuilt.
        if (showBadge) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }


        // Must match the strings compared in the confirm handler and in updateSelection, because
        // item names are matched by exact text.
        typeNames.add(context.getResources().getString(R.string.txt_zhoubaodan));
        typeNames.add(context.getResources().getString(R.string.txt_unitbaodan));
        typeNames.add(context.getResources().getString(R.string.txt_xueqingbaodan));
        // The last argument makes the popup focusable; the dropdown layout set next becomes its
        // actual content.
        typePopup = new PopupWindow(rootView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,true);
        View dropdownLayout = LayoutInflater.from(context).inflate(R.layout.layout_subject_selector, null);
        typePopup.setContentView(dropdownLayout);
        typeGrid = (GridView) dropdownLayout.findViewById(R.id.grid);
        typeAdapter = new StudyReportTypeAdapter(typeNames);
        typeGrid.setAdapter(typeAdapter);
        // 确认按钮
        confirmButton = dropdownLayout.findViewById(R.id.confirm_btn);
        // Dismisses first so the dismiss listener restores alpha, then matches the checked name
        // against the three type strings and shows that report. With nothing checked the name is
        // "", no report switches, the tip is hidden, and the user event is still posted with "".
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                if (!TextUtils.isEmpty(typeAdapter.getSelectedSubject())) {
                    if (typeAdapter.getSelectedSubject().equals(getAppContext().getResources().getString(R.string.txt_zhoubaodan))) {
                        typeLabel.setText(getAppContext().getResources().getString(R.string.weekly));
                        showZhouBaoReport();
                    } else if (typeAdapter.getSelectedSubject().equals(getAppContext().getResources().getString(R.string.txt_unitbaodan))) {
                        typeLabel.setText(getAppContext().getResources().getString(R.string.unit_report));
                        showUnitReport();
                    } else if (typeAdapter.getSelectedSubject().equals(getAppContext().getResources().getString(R.string.txt_xueqingbaodan))) {
                        typeLabel.setText(getAppContext().getResources().getString(R.string.weekly));
                        showXueQingReport();
                    }
                }
                // This runs whether or not a type matched above, so the tip follows the final
                // selection even when it is empty.
                if (typeAdapter.getSelectedSubject().equals(getAppContext().getResources().getString(R.string.txt_zhoubaodan))
                        && UserPrefs.getStudyReportTip()) {
                    tipCloseButton.setVisibility(View.VISIBLE);
                } else {
                    tipCloseButton.setVisibility(View.GONE);
                }
                // The selected type name is passed as the third argument of the user event.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_0", typeAdapter.getSelectedSubject())));
            }
        });
        // 关闭（X）按钮
        typeCloseButton = (ImageView) dropdownLayout.findViewById(R.id.close_btn);
        typeCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
            }
        });
        // Undoes the 0.6 dim applied when the type popup was shown; closing it in any way, whether
        // confirm, X or an outside touch, passes through here.
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;//设置透明度
                getActivity().getWindow().setAttributes(windowParams);
            }
        });


        // Built with the same focusable settings as typePopup, but with its own layout and
        // buttons.
        subjectPopup = new PopupWindow(rootView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,true);
        View subjectLayout = LayoutInflater.from(context).inflate(R.layout.layout_subject_selector_nopadding, null);
        subjectPopup.setContentView(subjectLayout);
        View subjectConfirmButton = subjectLayout.findViewById(R.id.subject_confirm_btn);
        subjectConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectPopup != null && subjectPopup.isShowing()) {
                    subjectPopup.dismiss();
                }
            }
        });

        View subjectCloseButton = subjectLayout.findViewById(R.id.close_btn);
        subjectCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectPopup != null && subjectPopup.isShowing()) {
                    subjectPopup.dismiss();
                }
            }
        });
        // Restores alpha the same way as the type popup, so any dismiss route clears the dim.
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;//设置透明度
                getActivity().getWindow().setAttributes(windowParams);
            }
        });


        this.container = (FrameLayout) rootView.findViewById(R.id.container);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        blockLayer = (RelativeLayout) rootView.findViewById(R.id.block_layer);
        cameraButton = (ImageView) rootView.findViewById(R.id.camera_btn);
        dismissLayer = (RelativeLayout) rootView.findViewById(R.id.dismiss_layer);
        manageButton = (TextView) rootView.findViewById(R.id.manage_btn);

        // Full-screen with a transparent background; being outside-touchable and focusable lets a
        // touch outside the content dismiss it.
        coinPopup = new PopupWindow(context);
        coinPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View coinPopupView = LayoutInflater.from(context).inflate(R.layout.popup_window_coin, null);
        coinPopup.setContentView(coinPopupView);
        ((TextView) coinPopupView.findViewById(R.id.tv_learn_info)).setText(String.format(context.getResources().getString(R.string.txt_get_coins_desc), 10));
        // setSingle is set before the image is assigned, so the coin GIF is configured before it
        // starts.
        GifView gifView = (GifView) coinPopupView.findViewById(R.id.coin_gif);
        gifView.setSingle(true);
        gifView.setImageResource(R.drawable.coin_gif);
        // Tapping the text or the close button both dismiss early; the dismiss listener then
        // cancels the timed dismissal.
        coinPopupView.findViewById(R.id.tv_learn_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinPopupView.findViewById(R.id.coin_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes any pending auto-dismiss so a stale message cannot close a popup shown
                // later.
                if (uiHandler.hasMessages(MSG_DISMISS_COIN_POPUP)) {
                    uiHandler.removeMessages(MSG_DISMISS_COIN_POPUP);
                }
                windowParams.alpha = 1f;//设置透明度
                getActivity().getWindow().setAttributes(windowParams);
            }
        });


        // Needs the overlays, buttons and typePopup above to be bound already, because the
        // listeners reference them.
        bindClickListeners();

        // When user events are enabled the back button is hidden, and when they are disabled it is
        // shown; setBackVisible can override this later.
        if (!SSApplication.isUserEventDisabled()) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }


        return rootView;
    }

    /**
     * When user events are disabled it only sets hasService true, sends no request and posts no
     * reload, so loadData comes only from checkToken. Otherwise it posts the prefs vipId and posts
     * MSG_LOAD_DATA from both the success and the error callbacks, so the report loads even when
     * the check fails, with hasService left false.
     */
    public void verifyVip() {
        if (SSApplication.isUserEventDisabled()) {
            hasService = true;
        } else {
            hasService = false;

            Map<String, Object> data = new HashMap<>();
            data.put("vipId", UserPrefs.getVipId());
            Logger.d(TAG, "verifyVip map = " + data.toString());
            ApiClient.getInstance()
                    .getApi()
                    .verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(data))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            Logger.d(TAG, "verifyVip:" + responseResult.toString());
                            if ("success".equals(responseResult.getStatus())) {
                                // A service counts as active only for a non-empty state equal to
                                // "1"; any other state leaves hasService false.
                                String vipState = responseResult.getData().get("state").getAsString();
                                if (!TextUtils.isEmpty(vipState) && vipState.equals("1")) {
                                    hasService = true;
                                }
                            }
                            // Goes through uiHandler so loadData runs on the handler's thread no
                            // matter where the callback runs.
                            uiHandler.sendEmptyMessage(MSG_LOAD_DATA);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            uiHandler.sendEmptyMessage(MSG_LOAD_DATA);
                        }
                    });
        }
    }

    /**
     * Wires clicks and touch interception for the view bound in onCreateView; it must run after
     * all of those fields are set.
     */
    private void bindClickListeners() {
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getAppContext(), TransactionManageActivity.class));
            }
        });

        // Reads hasService at each touch, so once verifyVip sets it true, touches pass through the
        // layer without rebinding the listener.
        dismissLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !isHaveService();
            }
        });

        blockLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 拦截了
                return true;
            }
        });

        // Opens the camera screen with no extras.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getAppContext(), CameraActivity.class);
                startActivity(intent);
            }
        });

        // 选择切换报告类型（周报 / 单元 / 学情）
        typeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when the popup is not already showing. updateSelection checks the item
                // that matches the current type before the popup is displayed, so the grid opens
                // on the report being shown.
                if (typePopup != null && !typePopup.isShowing()) {

                    typeAdapter.updateSelection();
                    typeAdapter.notifyDataSetChanged();
                    typePopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;//设置透明度
                    getActivity().getWindow().setAttributes(windowParams);
                }
            }
        });

        // With type 2 it opens the unit list with only the subject. Otherwise it opens the history
        // screen with vipId, the type and the subject, and logs a user event.
        unitReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 2) {
                    Intent intent = new Intent(getAppContext(), PUnitReportListActivity.class);
                    intent.putExtra("subject", unitSubject);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getAppContext(), PStudyHistoryDtActivity.class);
                    intent.putExtra("vipId", vipId);
                    intent.putExtra("select_type", type);
                    intent.putExtra("subject", unitSubject);
                    startActivity(intent);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_6")));
                }
            }
        });

        // Opens the preview-practice screen and posts a user event; onResume hides this entry for
        // some grades.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getAppContext(), PreviewPractiseActivity.class));
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_11")));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Writes the static field, so the new subject applies to every instance and to the next unit
     * or history click.
     */
    public void setUnitSubject(String subject) {
        unitSubject = subject;
        Logger.i(TAG, "setUnitSubject mSubject=" + unitSubject);
    }

    // 播放金币，显示气泡
    public void showCoinPopup(int coinNum, String taskName) {
        // Only shows when the popup is not already showing, so a second award that arrives while
        // it is visible is dropped. The sound, the text and the dim are applied together with the
        // display.
        if ((coinPopup != null) && !coinPopup.isShowing()) {
            //播放音效
            MediaFileUtils.playVoice(context, "coin.mp3" , false);
            ((TextView) coinPopup.getContentView().findViewById(R.id.tv_learn_info)).setText(taskName + "\n" + String.format(context.getResources().getString(R.string.txt_get_coins_desc), coinNum));
            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;//设置透明度
            getActivity().getWindow().setAttributes(windowParams);
            if (uiHandler.hasMessages(MSG_DISMISS_COIN_POPUP)) {
                uiHandler.removeMessages(MSG_DISMISS_COIN_POPUP);
            }
            // Restarts the 3000 ms auto-dismiss; removing the older message first keeps a single
            // timer.
            uiHandler.sendEmptyMessageDelayed(MSG_DISMISS_COIN_POPUP, 3000);
        }
    }

    /**
     * Clearing every handler message stops a pending reload or popup dismissal from running after
     * destruction, and unregistering guards against the case where onStop did not run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(uiHandler!=null){
            uiHandler.removeCallbacksAndMessages(null);
        }

        Logger.d(TAG, "onDestroy");
        if ((loadingDialog != null)) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Refreshes the weekly fragment's child info on every resume, repeats the visibility-gated
     * reload from onHiddenChanged, updates the preview entry and registers for bus events.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume isvisible=" + isVisible());

        // 更新周报的学生信息
        zhouBaoFragment.bindChildInfo(SSApplication.getChildInfo(), UserPrefs.getVipId());

        Logger.d(TAG, "onResume isHidden=" + isHidden());
        // The check passes when the fragment is added and not hidden, even if its view is not yet
        // visible.
        if (isAdded() && (isVisible() || !isHidden())) {
            verifyVip();

            if(TextUtils.isEmpty(unitSubject)){
                unitSubject = context.getResources().getString(R.string.txt_learn_chinese);
            }
            checkToken();
        }

        if (SSApplication.getChildInfo() != null) {
            // The preview entry is hidden when user events are disabled or when the grade text
            // contains 七 or 7; it is left unchanged when there is no child info.
            if (SSApplication.isUserEventDisabled() || SSApplication.getChildInfo().getGrade().contains("七") || SSApplication.getChildInfo().getGrade().contains("7")) {
                previewLayout.setVisibility(View.GONE);
            } else {
                previewLayout.setVisibility(View.VISIBLE);
            }
        }

        // Registered in onResume and unregistered in onStop, so bus events are delivered only
        // while the fragment is between those two calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. For "weekly", num 0 blocks every touch, 1 blocks touches only
     * without service, 2 unlocks type selection but hides the unit entry, and any other value
     * unlocks everything, shows the unit entry and, if visible, completes task 12. For "unit", num
     * 1 shows the unit entry and any other value hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.d(TAG, "onBusEvent-event=" + event.toString());
        if (event.getName().equals("weekly")) {
            int lockState;
            lockState = event.getNum();
            if (lockState == 0) {
                // Type selection stays disabled for the 0 and 1 states, so the user cannot switch
                // away from the weekly report while it is locked.
                typeSelectLayout.setClickable(false);
                unitReportLayout.setVisibility(View.GONE);
                blockLayer.setVisibility(View.VISIBLE);
                dismissLayer.setVisibility(View.GONE);
            } else if (lockState == 1) {
                typeSelectLayout.setClickable(false);
                unitReportLayout.setVisibility(View.GONE);
                dismissLayer.setVisibility(View.VISIBLE);
                blockLayer.setVisibility(View.GONE);
            } else if (lockState == 2) {
                typeSelectLayout.setClickable(true);
                unitReportLayout.setVisibility(View.GONE);
                dismissLayer.setVisibility(View.GONE);
                blockLayer.setVisibility(View.GONE);
            } else {
                typeSelectLayout.setClickable(true);
                unitReportLayout.setVisibility(View.VISIBLE);
                blockLayer.setVisibility(View.GONE);
                dismissLayer.setVisibility(View.GONE);
                Logger.d(TAG, "onBusEvent-this.isVisible()=" + this.isVisible());
                if (this.isVisible()) {
                    // The task is only completed while this fragment is visible, so an event
                    // delivered while it is hidden gives no coin.
                    completeTask(12);
                }
            }
        } else if (event.getName().equals("unit")) {
            int isLock = event.getNum();

            // Only num 1 shows the entry; every other value, including 0, hides it.
            if (isLock == 1) {
                unitReportLayout.setVisibility(View.VISIBLE);
            } else {
                unitReportLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single-choice list over TypeItem where at most one item is checked after a click. It
     * restyles the shared confirm button whenever a row is drawn.
     */
    private class StudyReportTypeAdapter extends BaseAdapter {

        // List<TypeItem> 定义一个集合，存储选项数据
        private List<TypeItem> items = new ArrayList<>();
        private String tag = "StudyReportTypeAdapter";

        /**
         * Every item starts unchecked; updateSelection or a click sets the check.
         */
        public StudyReportTypeAdapter(List<String> typeNames) {
            items.clear();
            for (String typeName : typeNames) {
                final TypeItem typeItem = new TypeItem(typeName, false);
                Logger.i(tag, "StudyReportTypeAdapter construct item=" + typeName);
                items.add(typeItem);
            }
        }

        /**
         * Returns the first checked item's name, or "" when none is checked; callers compare that
         * "" against the type strings and match none of them.
         */
        public String getSelectedSubject() {
            for (TypeItem item : items) {
                if (item.isChecked()) {
                    return item.getName();
                }
            }
            return "";
        }

        /**
         * Checks only the item whose name equals the string for the current type and unchecks all
         * the others. For example, type 2 checks the txt_unitbaodan item. A type outside 1 to 3
         * leaves nothing checked, which disables the confirm button on the next redraw.
         */
        public void updateSelection(){
            for (TypeItem item : items) {

                if (type == 1) {
                    if (!TextUtils.isEmpty(item.getName()) && item.getName()
                            .equals(getAppContext().getResources().getString(R.string.txt_zhoubaodan))) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(item.getName()) && item.getName()
                            .equals(getAppContext().getResources().getString(R.string.txt_unitbaodan))) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                } else if (type == 3) {
                    if (!TextUtils.isEmpty(item.getName()) && item.getName()
                            .equals(getAppContext().getResources().getString(R.string.txt_xueqingbaodan))) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                } else {
                    item.setChecked(false);
                }
            }
            // The item list is serialized only for the log line.
            String jsonData = gson.toJson(items);
            Logger.d(tag, type+":"+jsonData);
        }

        /**
         * Called from every getView and from the click handler, so the confirm button's clickable
         * state and background follow the current selection after each redraw.
         */
        public void updateConfirmButton() {
            boolean selected = false;
            for (TypeItem item : items) {
                if (item.isChecked() && !TextUtils.isEmpty(item.getName())) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                confirmButton.setClickable(true);
                confirmButton.setBackground(getResources().getDrawable(R.drawable.confirm_btn_backgroud));
            } else {
                confirmButton.setClickable(false);
                confirmButton.setBackground(getResources().getDrawable(R.drawable.confirm_btn_backgroud_disable));
            }
        }

        /**
         * The items list is created at construction, so the size is the number of typeNames.
         */
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns the name, not the TypeItem.
         */
        @Override
        public String getItem(int position) {
            return items.get(position).getName();
        }

        /**
         * Every row reports id 0; nothing in the shown code reads item ids.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getAppContext());
            TextView label = (TextView) inflater.inflate(R.layout.item_grid_word, null, false);
            // Gives each row full width and a fixed height of 33 dp converted to pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getAppContext(), 33));//lp为自己定义的。
            label.setLayoutParams(lp);
            if (items.get(position).isChecked()) {
                label.setBackground(getResources().getDrawable(R.drawable.word_layout_backgroud));
                label.setTextColor(getResources().getColor(R.color.white));
            } else {
                label.setBackground(getResources().getDrawable(R.drawable.word_layout_backgroud_disable));
                label.setTextColor(getResources().getColor(R.color.black));
            }
            // 根据选中项，更新确认按钮样式
            updateConfirmButton();
            // 设置该条目的数据
            label.setText(items.get(position).getName());
            // 设置条目布局，并且设置点击事件
            label.setOnClickListener(new View.OnClickListener() {
                // Unchecks every item, checks this position and redraws, so only one item stays
                // checked. The tip then appears only when the weekly item is chosen and the stored
                // tip flag is still true.
                @Override
                public void onClick(View view) {
                    for (TypeItem item : items) {
                        item.setChecked(false);
                    }
                    label.setTextColor(getResources().getColor(R.color.white));
                    items.get(position).setChecked(true);
                    updateConfirmButton();
                    notifyDataSetChanged();
                    // 学习报告--周报--小面点显示
                    if (typeAdapter.getSelectedSubject().equals(getAppContext().getResources().getString(R.string.txt_zhoubaodan)) && UserPrefs.getStudyReportTip()) {
                        tipCloseButton.setVisibility(View.VISIBLE);
                    } else {
                        tipCloseButton.setVisibility(View.GONE);
                    }
                }
            });
            return label;
        }

    }

    /**
     * Holds a grid option's display name and its checked flag; the name is compared by text
     * against the report type strings.
     */
    private class TypeItem implements Serializable {
        private String name;
        private boolean checked;

        public TypeItem(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns a boxed Boolean that is unboxed wherever it is used in a condition.
         */
        public Boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked){
            this.checked = checked;
        }
    }


    /**
     * Skips everything when user events are disabled. It sends the task id with the child's vipId,
     * or the prefs vipId when there is no child info. A success response with coinNum above 0
     * shows the coin popup with the returned task name; errors are only logged.
     */
    public void completeTask(int taskId) {
        if (SSApplication.isUserEventDisabled()) return;
        Map<String, Object> data = new HashMap<>();
        data.put("taskType", taskId);
        data.put("vipId", SSApplication.getChildInfo() != null ? SSApplication.getChildInfo().getVipId() : UserPrefs.getVipId());
        String jsonData = gson.toJson(data);
        // The body is built directly from the Gson string with a JSON UTF-8 media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance().getApi().completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.v("HomepageStudyReportFragment", "completeTaskV2=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            // A coinNum of 0 or less shows nothing.
                            int coinNum = responseResult.getData().get("coinNum").getAsInt();
                            if (coinNum > 0) {
                                showCoinPopup(coinNum, responseResult.getData().get("taskName").getAsString());
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG, "completeTaskV2:" + throwable.getMessage());
                    }
                });
    }


    /**
     * Forces type into the range 1 to 3 before dispatching; for example, a type of 0 from a fresh
     * instance becomes 1 and shows the weekly report. Each branch also sets the type label text.
     */
    public void loadData() {
        Logger.d(TAG, "getData mType=" + type + ", mHaveService=" + hasService);
        if (!(type == 1 || type == 2 || type == 3)) {
            type = 1;
        }

        if (type == 1) {
            typeLabel.setText(context.getResources().getString(R.string.weekly));
            showZhouBaoReport();

        } else if (type == 2) {
            typeLabel.setText(context.getResources().getString(R.string.unit_report));

            showUnitReport();
        } else if (type == 3) {
            typeLabel.setText(context.getResources().getString(R.string.weekly));
            showXueQingReport();

        }
    }


    /**
     * Hides the other two fields' fragments, then adds, re-adds or refreshes the unit fragment and
     * shows it in one committed transaction. It sets type to 2 and the title.
     */
    public void showUnitReport() {
        updateTabStyle(false);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Each show method runs this same isStateSaved/executePendingTransactions step before
        // handling its report fragments.
        if (!fragmentManager.isStateSaved()) {
            // commit only schedules work, so running pending transactions first lets
            // findFragmentByTag see fragments added by an earlier commit and prevents the same tag
            // from being added twice.
            fragmentManager.executePendingTransactions();
        }

        fragmentTransaction.hide(xueQingFragment);
        fragmentTransaction.hide(zhouBaoFragment);


        // A new instance replaces the field only when findFragmentByTag yields null for this tag.
        // If the field's instance is already added, the instance from findFragmentByTag gets
        // refresh instead of a new one.
        if (fragmentManager.findFragmentByTag(unitReportTag) == null) {
            // Replacing the field makes later hide and show calls target the instance that was
            // actually added.
            unitReportFragment = new UnitReportFragment();
            fragmentTransaction.add(R.id.container, unitReportFragment, unitReportTag);
            Logger.i(TAG, "new mUnitReportFragment");
        } else if (!unitReportFragment.isAdded()) {
            fragmentTransaction.add(R.id.container, unitReportFragment, unitReportTag);
            Logger.i(TAG, "fragmentTransaction.add mUnitReportFragment");
        } else {
            UnitReportFragment unitFragment = (UnitReportFragment) fragmentManager.findFragmentByTag(unitReportTag);
            Logger.i(TAG, "unitReportFragment.reloadData");
            unitFragment.refresh();
        }
        fragmentTransaction.show(unitReportFragment);
        fragmentTransaction.commit();
        // Set after the commit, so updateSelection and the unit entry click see the unit report as
        // current.
        type = 2;
        if (isAdded()) {
            // Resources are read through the view context only while the fragment is attached.
            titleText.setText("(" + context.getResources().getString(R.string.unit_report_title) + ")");
        }
    }

    /**
     * Same steps as showUnitReport for the xueqing fragment: hide the unit and weekly fragments,
     * add or reload under xueQingTag, show, commit, then set type to 3 and the title.
     */
    public void showXueQingReport() {
        updateTabStyle(false);
        // Perform transaction with new rpt into 'container'
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }

        fragmentTransaction.hide(unitReportFragment);
        fragmentTransaction.hide(zhouBaoFragment);

        if (fragmentManager.findFragmentByTag(xueQingTag) == null) {
            xueQingFragment = new SubjectReportFragment();
            fragmentTransaction.add(R.id.container, xueQingFragment, xueQingTag);
            Logger.i(TAG, "new mPXueQingFragment");
        } else if (!xueQingFragment.isAdded()) {
            fragmentTransaction.add(R.id.container, xueQingFragment, xueQingTag);
            Logger.i(TAG, "fragmentTransaction.add mPXueQingFragment");
        } else {
            SubjectReportFragment xqReportFragment = (SubjectReportFragment) fragmentManager.findFragmentByTag(xueQingTag);
            Logger.i(TAG, "xqReportFragment.reloadData");
            xqReportFragment.reload();
        }
        fragmentTransaction.show(xueQingFragment);
        fragmentTransaction.commit();
        type = 3;
        if (isAdded()) {
            titleText.setText("(" + context.getResources().getString(R.string.map_weekly) + ")");
        }
    }

    /**
     * Same steps for the weekly fragment, which is reloaded when it already exists. It sets type
     * to 1 and the title, and also shows the tip while the stored tip flag is true.
     */
    public void showZhouBaoReport() {
        updateTabStyle(true);
        // Perform transaction with new rpt into 'container'
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }
        fragmentTransaction.hide(xueQingFragment);
        fragmentTransaction.hide(unitReportFragment);

        if (fragmentManager.findFragmentByTag(zhouBaoTag) == null) {
            zhouBaoFragment = new WeeklyReportFragment2();
            fragmentTransaction.add(R.id.container, zhouBaoFragment, zhouBaoTag);
            Logger.i(TAG, "new mPZhouBaoFragment");
        } else if (!zhouBaoFragment.isAdded()) {
            fragmentTransaction.add(R.id.container, zhouBaoFragment, zhouBaoTag);
            Logger.i(TAG, "fragmentTransaction.add mPZhouBaoFragment");
        } else {
            WeeklyReportFragment2 zbFragment = (WeeklyReportFragment2) fragmentManager.findFragmentByTag(zhouBaoTag);
            Logger.i(TAG, "zbFragment.reloadData");
            zbFragment.reloadData();
        }
        fragmentTransaction.show(zhouBaoFragment);
        fragmentTransaction.commit();
        type = 1;
        if (isAdded()) {
            titleText.setText("(" + context.getResources().getString(R.string.weekly_rpt) + ")");
        }

        // 学习报告--周报--小面点显示
        if (UserPrefs.getStudyReportTip()) {
            tipCloseButton.setVisibility(View.VISIBLE);
        } else {
            tipCloseButton.setVisibility(View.GONE);
        }
    }


    /**
     * Only records the flag; it takes effect when onCreateView next reads it.
     */
    public void showBadge(){
        showBadge = true;
    }

    /**
     * Takes effect on the next loadData; values outside 1 to 3 fall back to the weekly report
     * there.
     */
    public void setType(int type){
        this.type = type;
    }

    /**
     * Called with true only by showZhouBaoReport and with false by the other two show methods; it
     * switches the tab text colors and the indicator visibility between those two states.
     */
    public void updateTabStyle(boolean isZhouBao) {
        if (isZhouBao) {
            zhouBaoTabText.setTextColor(context.getResources().getColor(R.color.blue_bg));
            yueBaoTabText.setTextColor(context.getResources().getColor(R.color.blue_bg));
            zhouBaoIndicator.setVisibility(View.GONE);
            yueBaoIndicator.setVisibility(View.VISIBLE);

            typeLabel.setTextColor(getResources().getColor(R.color.blue_bg));
            yueBaoLabel.setTextColor(getResources().getColor(R.color.blue_bg));
            xueQingIndicator.setVisibility(View.VISIBLE);
        } else {
            zhouBaoTabText.setTextColor(context.getResources().getColor(R.color.wheel_black));
            yueBaoTabText.setTextColor(context.getResources().getColor(R.color.blue_7f));
            zhouBaoIndicator.setVisibility(View.VISIBLE);
            yueBaoIndicator.setVisibility(View.GONE);

            typeLabel.setTextColor(getResources().getColor(R.color.wheel_black));
            yueBaoLabel.setTextColor(getResources().getColor(R.color.wheel_black));
            xueQingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the visibility chosen in onCreateView; it must be called after the view is bound.
     */
    public void setBackVisible(boolean visible){
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //Getter/Setter

    private boolean isHaveService() {
        // Read by dismissLayer's touch listener at each touch.
        return hasService;
    }

    /**
     * Returns the activity's root view, set in onCreateView, not the inflated fragment layout.
     */
    private View getRootView() {
        return rootView;
    }

    /**
     * Returns the context taken from the inflated view in onCreateView, so it is null before the
     * view is created.
     */
    private Context getAppContext() {
        return context;
    }

    /**
     * A field initializer, so it is already false before any call to showBadge and before
     * onCreateView reads it.
     */
    private Boolean showBadge = false;


}
