/*
 * Shows a home screen built around one selected MasterSubData entry, `currentSub`, and the class
 * list and subject statistics loaded for it. onCreate builds the views and both popups, then calls
 * loadUserInfo. That response picks `currentSub` and calls refreshCurrentSub, which publishes it
 * through SSApplication.setMasterSubData before loadClassList and loadSubjectInfo read its id back
 * as libId. Subject statistics feed three progress arcs, three horizontal bars and a three-bar
 * chart through `primarySubject`, `secondarySubject` and `tertiarySubject`. onResume repeats the
 * version check and password lookup, and once the title has text it repeats the refresh;
 * "MT_UPDATE_CLASS" events reload only the class list.
 */
package com.bralavio.fullparent.Master;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterClassData;
import com.bralavio.fullparent.Master.Data.MasterSubData;
import com.bralavio.fullparent.Master.Data.MasterSubjectData;
import com.bralavio.fullparent.Master.Data.MasterUserInfo;
import com.bralavio.fullparent.Parent.Activity.ModifyPasswordActivity;
import com.bralavio.fullparent.Parent.Activity.RetrievePasswordActivity;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.ArcPencentBar;
import com.bralavio.fullparent.WeixinLogActivity;

import app.adapter.MasterClassAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.github.mikephil.charting.components.YAxis;

public class MasterTeacherBusinessNewActivity extends BaseActivity {
    /**
     * Static, so the flag is shared by every instance of this activity within the process. It is
     * true from the first back press until the handler receives message 4002 about 2000 ms later.
     */
    private static boolean isExit = false;
    private String tag = "MasterTeacherBusinessNewActivity";
    private TextView titleText;
    private View rootView;
    private ImageView menuIcon;
    /**
     * Menu popup opened from iv_menu. It holds the update, password and logout entries, and its
     * dismiss listener undoes the window dimming.
     */
    private PopupWindow mPopupWindow;
    /**
     * Bottom popup holding the two-column grid of subList entries; its confirm button commits
     * `pendingSub` into `currentSub`.
     */
    private PopupWindow subjectWindow;
    /**
     * The activity window's own attributes object. The code reuses it to dim the window to alpha
     * 0.6 while a popup shows and to restore alpha 1 when the popup is dismissed.
     */
    private WindowManager.LayoutParams params;

    private RelativeLayout emptyLayout;
    private RelativeLayout classListLayout;
    private NestedScrollView scrollView;
    private RecyclerView classRecycler;

    private LinearLayout chartContainer, menuButton;
    private BarChart subjectBarChart;

    private Context context;
    private RoundedImageView avatarView;
    private TextView auditBadgeText;
    private ImageView arrowIcon;

    /**
     * Built over `classList`; loadClassList clears and refills that list in place and then
     * notifies this adapter.
     */
    private MasterClassAdapter classAdapter;

    private List<MasterClassData> classList;
    /**
     * Incremented by every loadClassList call. Each request captures its value, and a callback
     * whose captured id no longer matches is ignored. For example, with calls 1 and 2 in flight, a
     * late reply to call 1 cannot touch the list that call 2 is filling.
     */
    private int classListRequestId;
    /**
     * Entries taken from the user-info response. The grid adapter marks their selection flags on
     * these same objects.
     */
    private List<MasterSubData> subList;
    /**
     * Holds whichever dialog is current, either the create-class prompt or the update prompt.
     * Every path sets it to null after dismissing it, and checkAppVersion dismisses any existing
     * one before replacing it.
     */
    private Dialog dialog;

    private Handler handler;

    /**
     * Denominator for all three submit counts, taken from the most recent subject response.
     */
    private int totalStudentSum;
    private ArcPencentBar primarySubmitProgress, secondarySubmitProgress, tertiarySubmitProgress;
    private TextView primarySubmitRateText, primarySubmitSumText, secondarySubmitRateText, secondarySubmitSumText, tertiarySubmitRateText, tertiarySubmitSumText;
    private TextView primaryHomeworkRateText, primaryHomeworkSumText, secondaryHomeworkRateText, secondaryHomeworkSumText, tertiaryHomeworkRateText, tertiaryHomeworkSumText;
    private View primaryHomeworkBar, secondaryHomeworkBar, tertiaryHomeworkBar;
    private FrameLayout primaryBarFrame, secondaryBarFrame, tertiaryBarFrame;

    private GridView subjectGrid;

    private GradeTextAdapter adapter;
    /**
     * The active entry. Its subId becomes the libId of the class, subject and create-class
     * requests once refreshCurrentSub has published it to SSApplication.
     */
    private MasterSubData currentSub;
    /**
     * Entry tapped in the grid but not yet confirmed. Nothing resets it after confirm or cancel,
     * so a later confirm without a new tap reuses the last tapped entry.
     */
    private MasterSubData pendingSub;

    private List<MasterSubjectData> subjectDataList = new ArrayList<>();
    /**
     * These three fields point into subjectDataList, or at a blank subject when the response has
     * no match. All later view updates read from them.
     */
    private MasterSubjectData primarySubject = null;
    private MasterSubjectData secondarySubject = null;
    private MasterSubjectData tertiarySubject = null;

    private TextView passwordText, versionText;

    /**
     * Result of the last version check. Its update flag decides whether the menu's update entry
     * does anything.
     */
    private VersionInfo mVersionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_master_new);
        context = this;
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Root view of the window, used both as the initial content and as the anchor that
        // showAtLocation needs for both popups.
        rootView = this.findViewById(android.R.id.content).getRootView();
        params = this.getWindow().getAttributes();
        SSApplication.setConnecting(true);
        initViews();
        // Runs after initViews because its callback writes into views and into the grid adapter
        // created there.
        loadUserInfo();
    }

    private void initViews() {
        auditBadgeText = findViewById(R.id.audit_badge);
        avatarView = findViewById(R.id.iv_image);
        titleText = findViewById(R.id.tv_title);
        // Placeholder title. loadUserInfo replaces it with a sub name or the school name, and
        // onResume only refreshes once this text is non-empty.
        titleText.setText(UserPrefs.getLibName());

        classList = new ArrayList<>();
        subList = new ArrayList<>();
        classAdapter = new MasterClassAdapter(context, classList);
        arrowIcon = findViewById(R.id.img_1);
        classRecycler = findViewById(R.id.classlist);
        scrollView = findViewById(R.id.scrollView);

        primarySubmitRateText = findViewById(R.id.tv_yuwen_submit_rate);
        primarySubmitSumText = findViewById(R.id.tv_yuwen_submit);
        secondarySubmitRateText = findViewById(R.id.tv_math_submit_rate);
        secondarySubmitSumText = findViewById(R.id.tv_math_submit);
        tertiarySubmitRateText = findViewById(R.id.tv_english_submit_rate);
        emptyLayout = findViewById(R.id.emptylayout);
        classListLayout = findViewById(R.id.classlistlayout);
        chartContainer = findViewById(R.id.chart_container);
        tertiarySubmitSumText = findViewById(R.id.tv_english_submit);
        primarySubmitProgress = findViewById(R.id.pb_bottom_yuwen);
        secondarySubmitProgress = findViewById(R.id.pb_bottom_math);
        tertiarySubmitProgress = findViewById(R.id.pb_bottom_english);
        primaryHomeworkRateText = findViewById(R.id.tv_ke_wen_jiaozhen);
        primaryHomeworkSumText = findViewById(R.id.tv_ke_wen_jiaozhen_num);
        secondaryHomeworkRateText = findViewById(R.id.tv_shu_xue_jiaozhen);
        secondaryHomeworkSumText = findViewById(R.id.tv_shu_xue_jiaozhen_num);
        tertiaryHomeworkRateText = findViewById(R.id.tv_ying_yu_jiaozhen);
        tertiaryHomeworkSumText = findViewById(R.id.tv_ying_yu_jiaozhen_num);
        menuIcon = findViewById(R.id.iv_menu);
        primaryHomeworkBar = findViewById(R.id.view_bar1);
        secondaryHomeworkBar = findViewById(R.id.view_bar2);
        tertiaryHomeworkBar = findViewById(R.id.view_bar3);
        subjectBarChart = findViewById(R.id.barchart1);
        primaryBarFrame = findViewById(R.id.layout_bar1);
        secondaryBarFrame = findViewById(R.id.layout_bar2);
        tertiaryBarFrame = findViewById(R.id.layout_bar3);
        menuButton = findViewById(R.id.btn_menu);

        classRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        classRecycler.setAdapter(classAdapter);

        // User types above 3 get a grade-switch icon with an arrow, and iv_menu opens the popup
        // for them. Other types get a plain menu icon that finishes the activity (see doClick).
        if (UserPrefs.getUserType() > 3) {
            menuIcon.setImageResource(R.mipmap.btn_change_grade);
            menuButton.setClickable(true);
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setImageResource(R.mipmap.menu);
            menuButton.setClickable(false);
            arrowIcon.setVisibility(View.GONE);
        }

        // Created with rootView only to satisfy the constructor; the inflated menu view replaces
        // it as content below.
        mPopupWindow = new PopupWindow(rootView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        View menuView = LayoutInflater.from(context).inflate(R.layout.item_master_home_popup, null);
        versionText = menuView.findViewById(R.id.tv_4);
        passwordText = menuView.findViewById(R.id.tv_3);
        mPopupWindow.setContentView(menuView);

        // Logout dismisses the popup at once while the request runs asynchronously; the outcome is
        // handled in requestLogout's callbacks.
        menuView.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogout();
                mPopupWindow.dismiss();
            }
        });

        // Acts only after checkAppVersion has found a newer version. Otherwise the tap does
        // nothing and the popup stays open.
        menuView.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVersionInfo != null && mVersionInfo.isUpdate()) {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    intent.putExtra("key", mVersionInfo);
                    startActivity(intent);
                    mPopupWindow.dismiss();
                }
            }
        });

        // The branch follows the label text that loadPasswordStatus set. "Forget password" text
        // opens retrieval with that mode extra; any other text, including the layout's initial
        // text before the lookup returns, opens the modify screen.
        menuView.findViewById(R.id.tv_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordText.getText().toString().equals(getResources().getString(R.string.forget_login_password))) {
                    Intent intent = new Intent(context, RetrievePasswordActivity.class);
                    intent.putExtra("mode", getString(R.string.forget_login_password));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, ModifyPasswordActivity.class));
                }
                mPopupWindow.dismiss();
            }
        });

        menuView.findViewById(R.id.view_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The last call wins, so this replaces the setOutsideTouchable(true) made above.
        mPopupWindow.setOutsideTouchable(false);
        // Undoes the 0.6 alpha that doClick applied when showing this popup, however the popup
        // gets closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // The fourth argument makes the popup focusable, so it receives the back key and key
        // events while shown.
        subjectWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View subjectView = LayoutInflater.from(context).inflate(R.layout.item_master_home_recycler_popup, null);
        subjectWindow.setContentView(subjectView);

        subjectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        TextView title = subjectView.findViewById(R.id.tv_popup_title);
        title.setText(R.string.change_grade);

        subjectView.findViewById(R.id.img_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectWindow.dismiss();
            }
        });

        // If nothing was tapped, `pendingSub` falls back to `currentSub` and the id comparison
        // finds no change. With `currentSub` id "A", tapping "B" then confirming switches and
        // refreshes, while tapping "A" does nothing. While `currentSub` is still null, no commit
        // happens.
        subjectView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectWindow.dismiss();
                if (pendingSub == null) {
                    pendingSub = currentSub;
                }
                if (currentSub != null && !pendingSub.getSubId().equals(currentSub.getSubId())) {
                    currentSub = pendingSub;
                    refreshCurrentSub();
                }
            }
        });

        subjectView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectWindow.dismiss();
            }
        });

        subjectGrid = subjectView.findViewById(R.id.grid_subject);
        adapter = new GradeTextAdapter(subList);
        subjectGrid.setAdapter(adapter);
        // Two columns with 12 dp gaps, converted to pixels for the current screen density.
        subjectGrid.setNumColumns(2);
        subjectGrid.setHorizontalSpacing(DisplayUtils.dp2px(context, 12));
        subjectGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 12));

        // setOnClickListener makes a view clickable again, which undoes the setClickable(false)
        // above. This user-type check is therefore what stops lower types from opening the grid.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getUserType() > 3) {
                    if (subjectWindow != null && !subjectWindow.isShowing()) {
                        subjectWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        params.alpha = 0.6f;
                        getWindow().setAttributes(params);
                    }
                }
            }
        });

        // Clears the "press back again to exit" state once the delay has passed
        handler = new Handler() {
            // Only message code 4002, the one handleBackPress schedules, clears the flag.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 4002) isExit = false;
            }
        };
    }

    /**
     * Grid adapter for subList. Selection lives on the MasterSubData objects themselves through
     * setSelect, so its internal list and subList share the same flagged objects.
     */
    private class GradeTextAdapter extends BaseAdapter {
        private String tag = "GradeTextAdapter";
        private List<MasterSubData> items = new ArrayList();

        /**
         * When initViews builds this adapter, subList is still empty, so the loop never reads
         * `currentSub`, which is null at that point.
         */
        public GradeTextAdapter(List<MasterSubData> subDatas) {
            items.clear();
            for (MasterSubData data : subDatas) {
                if (currentSub.getSubId().equals(data.getSubId())) {
                    data.setSelect(true);
                } else {
                    data.setSelect(false);
                }
            }
            items.addAll(subDatas);
        }

        /**
         * Expects a non-null `currentSub` whenever the list is non-empty; loadUserInfo sets it
         * before calling. The list is copied in, then the entry whose subId matches `currentSub`
         * is flagged, and the grid is redrawn.
         */
        public void refreshItems(List<MasterSubData> subDatas) {
            if (items != null) items.clear();
            items.addAll(subDatas);
            for (MasterSubData data : items) {
                if (currentSub.getSubId().equals(data.getSubId())) {
                    data.setSelect(true);
                } else {
                    data.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Only clears the flags; the caller is responsible for notifying.
         */
        public void clearSelection() {
            for (MasterSubData item : items) {
                item.setSelect(false);
            }
        }

        /**
         * Inflates a fresh TextView for every call, fixed at 33 dp high. A yellow background with
         * the main colour marks the selected entry, and grey marks the rest.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_choose_grade, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33));
            textView.setLayoutParams(params);

            if (items.get(position).isSelect()) {
                textView.setBackgroundResource(R.mipmap.choose_yellow);
                textView.setTextColor(getResources().getColor(R.color.home_main_color));
            } else {
                textView.setBackgroundResource(R.mipmap.choose_grey);
                textView.setTextColor(getResources().getColor(R.color.texthui));
            }

            textView.setText(items.get(position).getSubName());
            // A tap flags only this entry and stages it in `pendingSub`, then redraws the grid.
            // The flags change before confirm, so after a cancel the grid still shows the tapped
            // entry when reopened.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                    textView.setTextColor(getResources().getColor(R.color.home_main_color));
                    items.get(position).setSelect(true);
                    pendingSub = items.get(position);
                    notifyDataSetChanged();
                }
            });

            return textView;
        }

        /**
         * Returns the display name, not the MasterSubData object.
         */
        @Override
        public String getItem(int position) {
            return items.get(position).getSubName();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Dispatches clicks by view id. Both the class-list area and img_teacher11 open the
     * create-class dialog. For user types above 3, iv_menu opens the menu popup; for others it
     * closes this screen.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                startActivity(new Intent(context, MasterUserInfoActivity.class));
                break;
            case R.id.classlistlayout:
            case R.id.img_teacher11:
                showCreateClassDialog();
                break;
            case R.id.img_teacher:
                startActivity(new Intent(context, MasterTeacherActivity.class));
                break;
            case R.id.img_student:
                startActivity(new Intent(context, MasterStudentActivity.class));
                break;
            case R.id.img_audit:
                startActivity(new Intent(context, MasterAuditActivity.class));
                break;
            case R.id.iv_menu:
                if (UserPrefs.getUserType() > 3) {
                    if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        params.alpha = 0.6f;
                        getWindow().setAttributes(params);
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * The first listener cancels; the second validates the name and sends the create request. On
     * success the code posts "MT_UPDATE_CLASS", which onUpdateData receives here to reload the
     * list.
     */
    private void showCreateClassDialog() {
        dialog = DialogHelper.createEditTextDialog(context, new View.OnClickListener() {
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is looked up in the dialog's decor view; if the view is absent, the
                // name becomes "" and takes the empty-name path.
                EditText editText = (EditText) dialog.getWindow().getDecorView().findViewById(R.id.et_input);
                String classname = editText != null ? editText.getText().toString() : "";

                if (classname.equals("")) {
                    ToastUtils.showToast(context, context.getString(R.string.please_input_class_name));
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("className", classname);
                    // Reads the published sub rather than `currentSub`, so it depends on
                    // refreshCurrentSub having run.
                    map.put("libId", SSApplication.getMasterSubData().getSubId());

                    ApiClient.getInstance().getApiService()
                            .createClass(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                            .compose(ApiClient.applySchedulers())
                            .subscribe(new ResponseConsumer<ResponseResult>() {
                                @Override
                                public void accept(ResponseResult baseDataBean) throws Exception {
                                    Logger.info(tag, "createClass datas= " + baseDataBean.toString());
                                    if ("success".equals(baseDataBean.getStatus())) {
                                        ToastUtils.showToast(context, context.getString(R.string.createclassesuccess));
                                        BaseEvent event = new BaseEvent("MT_UPDATE_CLASS");
                                        EventBus.getDefault().post(event);
                                    } else {
                                        ToastUtils.showToast(context, "" + baseDataBean.getMsg());
                                    }
                                }
                            }, new ErrorConsumer() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    Logger.info(tag, "feedback accept throwable = " + throwable.getMessage());
                                    ToastUtils.showToast(context, context.getString(R.string.network_exception));
                                }
                            });
                }

                // Runs on both paths, so an empty name shows the toast and also closes the dialog.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, getString(R.string.start_create_class), "create_new_class");

        // Shows the dialog only if the helper returned one that is not already visible.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Only user types above 3 need the double press; others leave by the normal back
        // behaviour.
        if (UserPrefs.getUserType() > 3) {
            handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The first press shows a toast and schedules the reset. A second press before the reset posts
     * "EXIT_APP" and finishes every stacked activity. For example, presses at 0 s and 1.5 s exit,
     * while a press at 2.5 s starts the cycle again.
     */
    private void handleBackPress() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(4002, 2000);
        } else {
            EventBus.getDefault().post(new BaseEvent("EXIT_APP", new UserEventBase("P_99", "exit_app")));
            finish();
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * Blanks the stored session values, closes the stacked activities, then opens the login screen
     * and finishes itself.
     */
    private void clearSessionAndExit() {
        UserPrefs.setToken("");
        UserPrefs.setVipId("");
        UserPrefs.setChildId("");
        UserPrefs.putString("XINGE_TOKEN", "");
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().finishAll();
        context.startActivity(new Intent(context, WeixinLogActivity.class));
        finish();
    }

    /**
     * Only a "success" status clears class data and the session and logs out of the messaging
     * service. Any other status, or a network error, just shows the failure toast.
     */
    private void requestLogout() {
        ApiClient.getInstance().getApiService()
                .logoutAccount(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) {
                        if (response.getStatus().equals("success")) {
                            SSApplication.setClassData(null);
                            clearSessionAndExit();
                            CommonUtils.logoutEaseMob();
                            UserPrefs.putString("EasemobName", "");
                        } else {
                            Toast.makeText(context, getString(R.string.logoutfault), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Toast.makeText(context, getString(R.string.logoutfault), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its activity window.
        if (dialog != null) dialog.dismiss();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the version label and password entry reflect changes made on
        // screens this one opened.
        checkAppVersion();
        loadPasswordStatus();
        // Skipped while the title is empty. Otherwise classes and statistics reload on every
        // return to this screen.
        if (!TextUtils.isEmpty(titleText.getText().toString())) {
            refreshCurrentSub();
        }
    }

    /**
     * Publishing to SSApplication must happen before the two loads, because both read the libId
     * from there. The lib id is saved to prefs only when the sub's type is above 0. With a null
     * `currentSub`, both loads still run against whatever SSApplication already holds.
     */
    private void refreshCurrentSub() {
        if (currentSub != null) {
            if (!TextUtils.isEmpty(currentSub.getSubName())) {
                titleText.setText(currentSub.getSubName());
            }
            if (currentSub.getType() > 0) {
                UserPrefs.setLibId(currentSub.getSubId());
            }
            SSApplication.setMasterSubData(currentSub);
        }
        loadClassList(false);
        loadSubjectInfo();
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Every BaseEvent arrives
     * here, including this activity's own "EXIT_APP", and only "MT_UPDATE_CLASS" acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(BaseEvent event) throws InterruptedException {
        Logger.info(tag, "received MT_UPDATE_CLASS onUpdateData");
        String action = event.getName();
        if ("MT_UPDATE_CLASS".equals(action)) {
            loadClassList(true);
        }
    }

    /**
     * Clears rows at once so the old list disappears while loading. The local `params` hides the
     * window-params field inside this method.
     */
    private void loadClassList(boolean refresh) {
        Logger.info(tag, "getClassData");
        classList.clear();
        classAdapter.notifyDataSetChanged();
        final int requestId = ++classListRequestId;

        Map<String, Object> params = new HashMap<>();
        params.put("libId", SSApplication.getMasterSubData().getSubId());

        ApiClient.getInstance().getApiService()
                .getMasterClassList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        Logger.info(tag, "queryClassList data=" + datas.toString());
                        // The check comes before any write, so a stale reply cannot append rows to
                        // a newer request's list.
                        if (requestId != classListRequestId) return;
                        if ("success".equals(datas.getStatus())) {
                            MasterClassData.ClassInfojson classInfojson = gson.fromJson(datas.getData(), MasterClassData.ClassInfojson.class);
                            // A null parse leaves views as they were. An empty class array
                            // switches to the empty layout.
                            if (classInfojson != null) {
                                for (JsonElement json : classInfojson.getClassList()) {
                                    MasterClassData ciData = gson.fromJson(json, MasterClassData.class);
                                    Logger.info(tag, "queryClassList ciData=" + ciData.toString());
                                    classList.add(ciData);
                                }

                                Logger.info(tag, "mClassList.size()=" + classList.size());
                                if (classList.size() > 0) {
                                    classRecycler.setVisibility(View.VISIBLE);
                                    classListLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    classAdapter.notifyDataSetChanged();
                                } else {
                                    classRecycler.setVisibility(View.GONE);
                                    classListLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                                // Only event-driven reloads pass true, so ordinary refreshes keep
                                // the scroll position.
                                if (refresh) {
                                    scrollListToTop();
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, datas.getMsg());
                            classRecycler.setVisibility(View.GONE);
                            classListLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Stale failures are dropped just like stale successes, so an old error
                        // cannot hide a newer list.
                        if (requestId != classListRequestId) return;
                        classRecycler.setVisibility(View.GONE);
                        classListLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void checkAppVersion() {
        Logger.info(tag, "getVersion start");

        Map<String, Object> map = new HashMap<>();
        // Fixed request type sent with every version check.
        map.put("type", 13);

        ApiClient.getInstance().getApiService()
                .getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        JsonElement ele = result.getData();
                        if (result.getStatus().equals("success")) {
                            if (ele != null && !ele.isJsonNull() && ele.isJsonObject()) {
                                Gson gson = new Gson();
                                mVersionInfo = gson.fromJson(ele.getAsJsonObject(), VersionInfo.class);
                                Logger.info(tag, "accept: mVersionInfo = " + mVersionInfo.toString());
                                if (mVersionInfo != null) {
                                    String versionStr = mVersionInfo.getVersion();
                                    // An empty version string returns early, leaving the label and
                                    // update flag as they were.
                                    if (TextUtils.isEmpty(versionStr)) return;

                                    // Versions are compared as plain numbers with the dots removed
                                    int versionCode = Integer.parseInt(versionStr.replace(".", ""));
                                    // For example, server "2.1.0" becomes 210 and the installed
                                    // "2.0.9" becomes 209. Because 210 > 209, the update branch
                                    // runs.
                                    int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""));

                                    Logger.debug(tag, "versionCode" + versionCode + ":versionNow" + versionNow);
                                    String content = TextUtils.isEmpty(mVersionInfo.getUpdateContent())
                                            ? String.format(getString(R.string.tip_update_default_context), mVersionInfo.getVersion())
                                            : mVersionInfo.getUpdateContent();

                                    if (versionCode > versionNow) {
                                        mVersionInfo.setUpdate(true);
                                        versionText.setText(getString(R.string.have_update) + "V" + mVersionInfo.getVersion());
                                        versionText.setTextColor(getResources().getColor(R.color.red));

                                        // Any open dialog, including a create-class prompt, is
                                        // closed before the update prompt can take the shared
                                        // field.
                                        if (dialog != null) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }

                                        // The preference stays false after the user declines,
                                        // which suppresses the prompt on later resumes until
                                        // another path sets it true.
                                        if (!UserPrefs.getShowUpdateDialog()) {
                                            Logger.info(tag, "getVersion return no need showdialog");
                                            return;
                                        }

                                        // The prompt is cancellable only when the update is not
                                        // mandatory.
                                        dialog = DialogHelper.createAskDialog(
                                                context,
                                                mVersionInfo.getVersion(),
                                                content,
                                                !mVersionInfo.isNeedUpdate(),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Declining turns the prompt off. For a mandatory
                                                        // update, the flag is set back to true and the whole
                                                        // app closes instead.
                                                        UserPrefs.setShowUpdateDialog(false);
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                            dialog = null;
                                                        }
                                                        if (mVersionInfo.isNeedUpdate()) {
                                                            UserPrefs.setShowUpdateDialog(true);
                                                            finish();
                                                            ActivityStack.getInstance().finishAll();
                                                        }
                                                    }
                                                },
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Choosing to update re-enables future prompts and
                                                        // opens the update screen in a new task with the
                                                        // version info.
                                                        UserPrefs.setShowUpdateDialog(true);
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                            dialog = null;
                                                        }
                                                        Intent intent = new Intent(context, UpdateActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("key", mVersionInfo);
                                                        startActivity(intent);
                                                    }
                                                });
                                    } else {
                                        // Clears the flag so the menu's update entry stays
                                        // inactive, and shows the installed version in grey.
                                        mVersionInfo.setUpdate(false);
                                        versionText.setText(getString(R.string.already_new) + "V" + NetworkUtils.getVersionName(context));
                                        versionText.setTextColor(getResources().getColor(R.color.versionGray));
                                    }
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.error(tag, "getVersion accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    private void loadPasswordStatus() {
        ApiClient.getInstance().getApiService()
                .hasPassword(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult bean) throws Exception {
                        Logger.info(tag, "queryHasPassword:" + bean.toString());
                        // The label text set here is exactly what the tv_5 click compares against.
                        if (bean.getStatus().equals("success")) {
                            boolean hasPassword = bean.getData().get("hasPassword").getAsBoolean();
                            if (hasPassword) {
                                passwordText.setText(getString(R.string.edit_password));
                            } else {
                                passwordText.setText(getString(R.string.forget_login_password));
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info(tag, "queryHasPassword fail:" + throwable.getMessage());
                    }
                });
    }

    /**
     * 65% of the screen width truncated to whole pixels, for example 1080 → 702. It matches the
     * frame width set by computeBarLayoutParams, so a 100% rate fills its frame.
     */
    private double computeBarWidth() {
        return (int) (DisplayUtils.getScreenWidth(context) * 0.65);
    }

    /**
     * The success callback fills the avatar and audit badge, stores the libId, picks `currentSub`,
     * then runs the first refresh.
     */
    public void loadUserInfo() {
        ApiClient.getInstance().getApiService()
                .getMasterMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult dataBean) throws Exception {
                        if ("success".equals(dataBean.getStatus())) {
                            MasterUserInfo userInfo = gson.fromJson(dataBean.getData(), MasterUserInfo.class);

                            if (TextUtils.isEmpty(userInfo.getImgUrl())) {
                                avatarView.setImageResource(R.mipmap.person);
                            } else {
                                ImageLoader.display(context, userInfo.getImgUrl(), avatarView);
                            }

                            if (userInfo.getAuditNum() > 0) {
                                auditBadgeText.setVisibility(View.VISIBLE);
                                auditBadgeText.setText(userInfo.getAuditNum() + "");
                            } else {
                                // INVISIBLE keeps the badge's space in the layout when there is
                                // nothing to audit.
                                auditBadgeText.setVisibility(View.INVISIBLE);
                            }

                            if (!TextUtils.isEmpty(userInfo.getLibId())) {
                                UserPrefs.setLibId(userInfo.getLibId());
                            }

                            // The first sub becomes current. Without subs, a sub is synthesized
                            // from the libId alone and the school name becomes the title.
                            if (userInfo.getSubList() != null && userInfo.getSubList().size() > 0) {
                                subList.clear();
                                subList.addAll(userInfo.getSubList());
                                currentSub = userInfo.getSubList().get(0);
                                titleText.setText(currentSub.getSubName());
                            } else {
                                currentSub = new MasterSubData();
                                currentSub.setSubId(userInfo.getLibId());
                                titleText.setText(userInfo.getSchoolName());
                            }

                            // `currentSub` must be set before refreshItems, which compares every
                            // entry's subId against it.
                            refreshCurrentSub();
                            adapter.refreshItems(subList);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Loads statistics for the published sub. A non-success status shows the server message and
     * keeps the previous figures.
     */
    private void loadSubjectInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("libId", SSApplication.getMasterSubData().getSubId());

        ApiClient.getInstance().getApiService()
                .querySubjectInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        Logger.info(tag, "masterQuerySubjectInfo data=" + datas);
                        if ("success".equals(datas.getStatus())) {
                            applySubjectData(datas);
                        } else {
                            ToastUtils.showToast(context, datas.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, getString(R.string.network_exception));
                        Logger.info(tag, "masterQuerySubjectInfo data=" + throwable.getMessage());
                    }
                });
    }

    private void applySubjectData(ResponseResult datas) {
        totalStudentSum = datas.getData().get("totalStudentSum").getAsInt();
        JsonArray jsonArray = datas.getData().get("subject").getAsJsonArray();

        subjectDataList.clear();
        for (JsonElement ele : jsonArray) {
            subjectDataList.add(gson.fromJson(ele, MasterSubjectData.class));
        }

        // Subjects are matched by their localized names. Anything that is neither of the first two
        // goes to tertiarySubject, so when several others arrive, the last one in the array wins.
        // The three fields are reset to a blank subject per response, so a subject missing from
        // this response shows empty figures.
        MasterSubjectData emptySubject = gson.fromJson("{}", MasterSubjectData.class);
        primarySubject = emptySubject;
        secondarySubject = emptySubject;
        tertiarySubject = emptySubject;
        for (MasterSubjectData sub : subjectDataList) {
            if (getString(R.string.subject_yuwen).equals(sub.getSubjectName())) {
                primarySubject = sub;
                continue;
            }
            if (getString(R.string.subject_math).equals(sub.getSubjectName())) {
                secondarySubject = sub;
                continue;
            }
            tertiarySubject = sub;
        }

        // All three view groups read the slot fields, so the views update only after the slots are
        // assigned.
        updateSubmitViews();
        updateHomeworkBars();
        setupBarChart();
    }

    /**
     * Repeats the same steps for each slot. The frame is widened to 65% of the screen, and the
     * inner bar gets rate/100 of that width: a rate of 40 on a 702 px width gives 280 px. The sum
     * text formats correct and total homework counts.
     */
    private void updateHomeworkBars() {
        RelativeLayout.LayoutParams primaryParams = computeBarLayoutParams(primaryBarFrame);
        primaryBarFrame.setLayoutParams(primaryParams);
        primaryHomeworkRateText.setText(primarySubject.getCorrectHomeworkRate() + "%");

        FrameLayout.LayoutParams primaryBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        primaryBarParams.width = (int) (primarySubject.getCorrectHomeworkRate() / 100.0 * computeBarWidth());
        primaryHomeworkBar.setLayoutParams(primaryBarParams);
        primaryHomeworkSumText.setText(String.format(getString(R.string.correct_homework_sum),
                primarySubject.getCorrectHomeworkSum(),
                primarySubject.getHomeworkSum()));

        RelativeLayout.LayoutParams secondaryParams = computeBarLayoutParams(secondaryBarFrame);
        secondaryBarFrame.setLayoutParams(secondaryParams);
        secondaryHomeworkRateText.setText(secondarySubject.getCorrectHomeworkRate() + "%");

        FrameLayout.LayoutParams secondaryBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        secondaryBarParams.width = (int) (secondarySubject.getCorrectHomeworkRate() / 100.0 * computeBarWidth());
        secondaryHomeworkBar.setLayoutParams(secondaryBarParams);
        secondaryHomeworkSumText.setText(String.format(getString(R.string.correct_homework_sum),
                secondarySubject.getCorrectHomeworkSum(),
                secondarySubject.getHomeworkSum()));

        RelativeLayout.LayoutParams tertiaryParams = computeBarLayoutParams(tertiaryBarFrame);
        tertiaryBarFrame.setLayoutParams(tertiaryParams);
        tertiaryHomeworkRateText.setText(tertiarySubject.getCorrectHomeworkRate() + "%");

        FrameLayout.LayoutParams tertiaryBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        tertiaryBarParams.width = (int) (tertiarySubject.getCorrectHomeworkRate() / 100.0 * computeBarWidth());
        tertiaryHomeworkBar.setLayoutParams(tertiaryBarParams);
        tertiaryHomeworkSumText.setText(String.format(getString(R.string.correct_homework_sum),
                tertiarySubject.getCorrectHomeworkSum(),
                tertiarySubject.getHomeworkSum()));
    }

    /**
     * Changes and returns the frame's existing params object. The cast requires the frame's parent
     * to be a RelativeLayout.
     */
    private RelativeLayout.LayoutParams computeBarLayoutParams(FrameLayout frame) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.65);
        return params;
    }

    /**
     * Styling is reapplied on every call. Data sets are created once and then only get new values.
     */
    private void setupBarChart() {
        chartContainer.setVisibility(View.VISIBLE);
        subjectBarChart.setVisibility(View.VISIBLE);

        subjectBarChart.setDrawGridBackground(false);
        subjectBarChart.setDrawBorders(false);
        subjectBarChart.getDescription().setEnabled(false);
        subjectBarChart.setDragEnabled(false);
        // The chart takes no touch or drag input.
        subjectBarChart.setTouchEnabled(false);

        com.github.mikephil.charting.components.XAxis xAxis = subjectBarChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11);
        xAxis.setTextColor(Color.parseColor("#7C829E"));
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(0);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(3);
        xAxis.setYOffset(2.0f);
        // Bars sit at x = 0, 1, 2, one per subject
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                int index = (int) value;
                switch (index) {
                    case 0:
                        return "语文";
                    case 1:
                        return "数学";
                    case 2:
                        return "英语";
                    default:
                        return "";
                }
            }
        });

        // The right axis is hidden; the same variable is then reused for the left axis.
        YAxis leftAxis = subjectBarChart.getAxisRight();
        leftAxis.setEnabled(false);

        leftAxis = subjectBarChart.getAxisLeft();
        leftAxis.enableGridDashedLine(0, 0, 0);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextSize(10);
        leftAxis.setTextColor(Color.parseColor("#7C829E"));
        leftAxis.setAxisLineColor(Color.parseColor("#7C829E"));
        // The left axis is fixed to 0–100 because the bars show percentages.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(100);
        leftAxis.setAxisMaximum(100);
        leftAxis.setLabelCount(5);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Labels drop the fraction: 62.7 shows as "62".
                return (int) value + "";
            }
        });

        subjectBarChart.getLegend().setEnabled(false);

        List<BarEntry> yuwenEntries = new ArrayList<>();
        List<BarEntry> shuxueEntries = new ArrayList<>();
        List<BarEntry> yingyuEntries = new ArrayList<>();

        // Each subject gets its own one-entry data set, so colours differ per bar. Only the first
        // bar sits at 0.1 rather than 0.
        yuwenEntries.add(new BarEntry(0.1f, (float) primarySubject.getRightQuestionRate()));
        shuxueEntries.add(new BarEntry(1.0f, (float) secondarySubject.getRightQuestionRate()));
        yingyuEntries.add(new BarEntry(2f, (float) tertiarySubject.getRightQuestionRate()));

        // Only this method sets chart data, and it always adds three sets. Once data exists,
        // indices 0–2 are therefore safe to reuse.
        if (subjectBarChart.getData() != null && subjectBarChart.getData().getDataSetCount() > 0) {
            com.github.mikephil.charting.data.BarDataSet barDataSet1 = (com.github.mikephil.charting.data.BarDataSet) subjectBarChart.getData().getDataSetByIndex(0);
            barDataSet1.setValues(yuwenEntries);
            com.github.mikephil.charting.data.BarDataSet barDataSet2 = (com.github.mikephil.charting.data.BarDataSet) subjectBarChart.getData().getDataSetByIndex(1);
            barDataSet2.setValues(shuxueEntries);
            com.github.mikephil.charting.data.BarDataSet barDataSet3 = (com.github.mikephil.charting.data.BarDataSet) subjectBarChart.getData().getDataSetByIndex(2);
            barDataSet3.setValues(yingyuEntries);
            subjectBarChart.getData().notifyDataChanged();
            subjectBarChart.notifyDataSetChanged();
        } else {
            com.github.mikephil.charting.data.BaseDataSet<BarEntry> set1 = new com.github.mikephil.charting.data.BarDataSet(yuwenEntries, "语文");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor("#EC6E7D"));
            set1.setValueTextColor(Color.parseColor("#393939"));
            set1.setValueTextSize(12.0f);
            set1.setLabel("语文");
            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // Shows the raw float with a percent sign, for example 75.0 → "75.0%".
                    return value + "%";
                }
            });

            com.github.mikephil.charting.data.BaseDataSet<BarEntry> set2 = new com.github.mikephil.charting.data.BarDataSet(shuxueEntries, "数学");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#4D6DF4"));
            set2.setValueTextColor(Color.parseColor("#393939"));
            set2.setValueTextSize(12.0f);
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return value + "%";
                }
            });

            com.github.mikephil.charting.data.BaseDataSet<BarEntry> set3 = new com.github.mikephil.charting.data.BarDataSet(yingyuEntries, "英语");
            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            set3.setColor(Color.parseColor("#F4BB44"));
            set3.setValueTextColor(Color.parseColor("#393939"));
            set3.setValueTextSize(12.0f);
            set3.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return value + "%";
                }
            });

            List dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);

            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
            // Bar width is in x-axis units, so each bar takes 0.2 of the 1.0 spacing between
            // positions.
            data.setBarWidth(0.2f);
            subjectBarChart.setData(data);
            subjectBarChart.invalidate();
        }
    }

    /**
     * Each slot gets its rate text, arc progress and a "submitted/total" count. All three counts
     * share one total, for example 18/40, 22/40 and 0/40.
     */
    private void updateSubmitViews() {
        primarySubmitRateText.setText(primarySubject.getSubmitRate() + "%");
        primarySubmitProgress.setProgress(primarySubject.getSubmitRate());
        primarySubmitSumText.setText(primarySubject.getSubmitSum() + "/" + totalStudentSum);

        secondarySubmitRateText.setText(secondarySubject.getSubmitRate() + "%");
        secondarySubmitProgress.setProgress(secondarySubject.getSubmitRate());
        secondarySubmitSumText.setText(secondarySubject.getSubmitSum() + "/" + totalStudentSum);

        tertiarySubmitRateText.setText(tertiarySubject.getSubmitRate() + "%");
        tertiarySubmitProgress.setProgress(tertiarySubject.getSubmitRate());
        tertiarySubmitSumText.setText(tertiarySubject.getSubmitSum() + "/" + totalStudentSum);
    }

    /**
     * Posted so the scroll runs after the new rows are laid out. FOCUS_DOWN moves the
     * NestedScrollView to its bottom.
     */
    private void scrollListToTop() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
