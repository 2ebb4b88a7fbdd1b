/*
 * Shows the signed-in user's message list as a paged, pull-to-refresh list and sends each tap to
 * the screen that matches the message. onCreate builds the views through initViews, and every
 * onResume resets to page 1 and calls loadMessageList. loadMessageList parses each page into
 * messageList, which is the same list object the adapter renders, and advances pageNo only when a
 * page has items. Rows are drawn in one of two layouts depending on platform type. Tapping a row
 * either marks the message read locally and fetches homework through loadHomework, or reports the
 * read to the server through markMessageRead and opens a weekly report, exercise or feedback
 * screen. A banner popup is built once in initViews and is closed on each resume.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.MessageNewData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.SpacingItemDecoration;
import log.Logger;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the paging state and the shared message list for the whole screen, and hosts the adapter
 * as an inner class so click handlers can reach the activity's request methods and fields.
 */
public class MessageListActivity extends BaseActivity {
    private Context context;
    private Dialog dialog;
    private String userId;
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * The adapter is built on this same instance, so clear and add calls here change what the list
     * shows; notifyDataSetChanged must follow them.
     */
    private List<MessageNewData.ListBean> messageList = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Next page to request. It starts at 1, refresh and onResume set it back to 1, and it goes up
     * by one after each page that has items.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private CommenToolBar toolBar;
    private View rootView;
    private ZuoyeData homework;
    private PopupWindow popupWindow;
    /**
     * The window attributes whose alpha is set back to 1.0 when the banner popup is dismissed.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * The four type codes below are compared with bean.getType() in the adapter to choose the row
     * icon and which screen a tap opens.
     */
    private int weeklyReportType = 1;   //周报推送
    private int syncExerciseType = 2;   //同步练习
    private int targetExerciseType = 3; //专项练习
    private int feedbackType = 4; //发送反馈

    /**
     * 获取消息记录
     */
    private void loadMessageList() {
        // Request body for one page; for example pageNo=2 and pageSize=10 asks for the second
        // batch of ten messages.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        Logger.debug("MessageListActivity", "getMessageList map=" + map.toString());
        ApiClient.getInstance().getApiService().getMessageCenter(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult data) throws Exception {
                        // The list is parsed only for a "success" status. Any other status adds
                        // nothing, and the list keeps whatever it already held.
                        if ("success".equals(data.getStatus())) {
                            JsonObject json = data.getData().getAsJsonObject();
                            JsonArray listArray = json.get("list").getAsJsonArray();
                            if (listArray != null && listArray.size() > 0) {
                                // Page 1 replaces the list rather than appending to it, so a
                                // refresh or resume does not duplicate the rows already loaded.
                                if (pageNo == 1) {
                                    messageList.clear();
                                    recyclerView.scrollToTop();
                                }

                                // Advanced only when the page had items. After pages 1 and 2 load,
                                // pageNo is 3; if page 3 comes back empty it stays 3, so the next
                                // load-more asks for page 3 again.
                                pageNo++;

                                for (JsonElement jsonElement : listArray) {
                                    messageList.add(BaseActivity.gson.fromJson(jsonElement, MessageNewData.ListBean.class));
                                }

                                recyclerView.setPullRefreshEnable(true);
                            } else {
                                // An empty page turns pull-to-refresh off; a later non-empty page
                                // or a non-success status turns it back on.
                                recyclerView.setPullRefreshEnable(false);
                            }
                        } else {
                            recyclerView.setPullRefreshEnable(true);
                        }

                        // Stops the refresh or load-more indicator after every successful
                        // response, whatever its status.
                        recyclerView.setPullLoadMoreCompleted();

                        // The choice between list and empty view depends on the whole accumulated
                        // list, not on the last page, so an empty later page still leaves earlier
                        // rows visible.
                        if (messageList != null && messageList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void handle(Throwable throwable) throws Exception {
                        // On failure pageNo and the pull-refresh flag stay as they were, so a
                        // retry requests the same page.
                        Logger.debug("MessageListActivity", "getMessageList fail" + throwable.toString());
                        recyclerView.setPullLoadMoreCompleted();

                        if (messageList != null && messageList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initViews() {
        toolBar = findViewById(R.id.commentToolbar);
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // A vertical, non-reversed list; each item is spaced by 10dp converted to pixels for the
        // current screen density.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Relies on context having already been set in onCreate, because the adapter constructor
        // passes it to its base class.
        adapter = new MessageAdapter(messageList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 10.0F)));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A reset to page 1 makes loadMessageList clear the list before adding the fresh
                // first page.
                pageNo = 1;
                loadMessageList();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests whatever page pageNo currently points to.
                loadMessageList();
            }
        });

        emptyView = findViewById(R.id.layoutEmpty);

        // The popup below is created with the window's root view and then has its content view
        // replaced by the inflated banner layout.
        rootView = findViewById(android.R.id.content).getRootView();
        layoutParams = getWindow().getAttributes();
        // Full width, content height and focusable, so it takes touch focus while shown.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.show_popuwindow_banner, null);
        popupWindow.setContentView(contentView);
        ImageView ivClose = contentView.findViewById(R.id.ic_close);
        ImageView ivContent = contentView.findViewById(R.id.iv_content);
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner image opens TransactionManageActivity and leaves the popup
                // open.
                startActivity(new Intent(MessageListActivity.this, TransactionManageActivity.class));
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window to full opacity whenever the popup closes, whether by the
                // close icon or by the dismiss in onResume.
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * 推送消息反馈接口
     */
    private void markMessageRead(final String id) {
        Map<String, Object> map = new HashMap<>();
        // The server is told which message was read by its id alone; the request also carries the
        // saved token.
        map.put("messageId", id);

        ApiClient.getInstance().getApiService().setMessageCenterRead(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult data) throws Exception {
                        Logger.info("MessageListActivity", "getMessageCenterRead data=" + data);
                        if ("success".equals(data.getStatus())) {

                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable throwable) throws Exception {
                        Logger.info("MessageListActivity", "getMessageCenterRead throwable=" + throwable);
                        super.handle(throwable);
                        // A network failure is shown as a toast after the base error handling. The
                        // row's local read state is not changed by this call.
                        ToastUtils.showToast(context, getString(R.string.network_failed));
                    }
                });
    }

    /**
     * 获取作业信息
     */
    public void loadHomework(final String subject, String id) {
        // Cleared first so that a failed or non-success request leaves no earlier homework in this
        // field.
        homework = null;
        Map<String, Object> map = new HashMap<>();
        map.put("subject", subject);
        map.put("homeworkId", id);

        ApiClient.getInstance().getApiService().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult data) throws Exception {
                        Logger.info("MessageListActivity", "getHomeworkData data=" + data);
                        if ("success".equals(data.getStatus())) {
                            ZuoyeData zuoyeData = BaseActivity.gson.fromJson(data.getData(), ZuoyeData.class);
                            Logger.trace("MessageListActivity", "getHomeworkData ZuoyeData=" + zuoyeData.toString());
                            homework = zuoyeData;
                            // The parsed homework is also stored in the application-wide field so
                            // the correction screen started next can reach it; the intent itself
                            // carries only the page type 1 and the subject.
                            SSApplication.currentHomework = homework;
                            Intent intent = new Intent(context, LineCorrectionActivity.class);
                            intent.putExtra("zuoye_page_type", 1);
                            intent.putExtra("subject", subject);
                            context.startActivity(intent);

                            // The usage event is posted only after a successful load, with the
                            // same codes that the targeted-exercise tap uses.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_5", "T_2")));
                        } else {
                            // Shows the server's message. Concatenating with "" turns a null
                            // message into the text "null" instead of passing null on.
                            ToastUtils.showToast(context, "" + data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable throwable) throws Exception {
                        Logger.info("MessageListActivity", "getHomeworkData throwable=" + throwable);
                        super.handle(throwable);
                        ToastUtils.showToast(context, getString(R.string.network_failed));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.parent_activity_message_list);

        // Assigned before initViews, which creates the adapter from this field.
        context = this;
        userId = UserPrefs.getVipId();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the dialog, if one is held, when the screen is destroyed, and drops the
        // reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the banner if it is showing, which also runs the dismiss listener that restores
        // window alpha.
        popupWindow.dismiss();
        // Each return to this screen reloads from page 1, so read states changed on other screens
        // or on the server appear here.
        pageNo = 1;
        loadMessageList();
    }

    /**
     * Binds MessageNewData.ListBean rows into item_system_message. convertItemExtra sets content
     * and styling, and convertItem attaches the click handlers.
     */
    private class MessageAdapter extends BaseRecyclerAdapter<MessageNewData.ListBean> {

        public MessageAdapter(List<MessageNewData.ListBean> datas) {
            super(context, R.layout.item_system_message, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, MessageNewData.ListBean bean, int position) {

            // Platform type 2 uses the system-message layout and 1 uses the feedback layout. Any
            // other value changes neither layout's visibility, so the row keeps the state it
            // already had.
            if (bean.getPlatformType() == 2) {
                holder.setVisibility(R.id.system_ll, View.GONE);
                holder.setVisibility(R.id.item_ly_syst, View.VISIBLE);
                Logger.verbose("kestrel", "getReadStatus="+bean.getReadStatus());
                // Only the exact string "1" counts as read and hides the red dot; null or any
                // other value shows it.
                if ("1".equals(bean.getReadStatus())) {
                    holder.setVisibility(R.id.sys_red_dian, View.GONE);
                }
                else {
                    holder.setVisibility(R.id.sys_red_dian, View.VISIBLE);
                }

                // Weekly-report messages get their own icon; every other type falls to the system
                // icon.
                if (bean.getType()== weeklyReportType){
                    //设置周报推送消息的图片
                    holder.setBackgroundRes(R.id.iv_vip, R.drawable.icon_zhoubao);
                } else{
                    //设置系统消息的图片
                    holder.setBackgroundRes(R.id.iv_vip, R.drawable.icon_sys);
                }

                //消息推送日期
                if (!TextUtils.isEmpty(bean.getUpdateDate())) {
                    // The update date is inserted into the feedback_posture format string. An
                    // empty or null date shows the homework_unknown text instead.
                    holder.setText(R.id.send_time_tv, String.format(getString(R.string.feedback_posture), bean.getUpdateDate()));
                } else {
                    holder.setText(R.id.send_time_tv,  getResources().getString(R.string.homework_unknown));
                }
                //消息标题
                holder.setText(R.id.sytem_title_tv, bean.getTitle());
                //消息内容
                holder.setText(R.id.send_msg_tv, bean.getContent());
            }
            else if (bean.getPlatformType() == 1) {
                //反馈消息的ui框架
                holder.setVisibility(R.id.item_ly_syst, View.GONE);
                holder.setVisibility(R.id.system_ll, View.VISIBLE);

                // Read rows use the tv_primary color on every text field; unread rows use
                // tv_white, tv_fourth and tv_fifth and show the red spot.
                if (!TextUtils.isEmpty(bean.getReadStatus()) && bean.getReadStatus().equals("1")) {  //消息已查看
                    holder.setVisibility(R.id.red_spot, View.GONE);
                    holder.setTextColorRes(R.id.tv_system_title, context, R.color.tv_primary);
                    holder.setTextColorRes(R.id.tv_content1, context, R.color.tv_primary);
                    holder.setTextColorRes(R.id.tv_content2, context, R.color.tv_primary);
                    holder.setTextColorRes(R.id.tv_content3, context, R.color.tv_primary);
                    holder.setTextColorRes(R.id.tv_tag1, context, R.color.tv_primary);
                    holder.setTextColorRes(R.id.tv_tag2, context, R.color.tv_primary);
                } else {
                    holder.setVisibility(R.id.red_spot, View.VISIBLE);
                    holder.setTextColorRes(R.id.tv_system_title, context, R.color.tv_white);
                    holder.setTextColorRes(R.id.tv_content1, context, R.color.tv_fourth);
                    holder.setTextColorRes(R.id.tv_content2, context, R.color.tv_fourth);
                    holder.setTextColorRes(R.id.tv_content3, context, R.color.tv_fifth);
                    holder.setTextColorRes(R.id.tv_tag1, context, R.color.tv_fourth);
                    holder.setTextColorRes(R.id.tv_tag2, context, R.color.tv_fourth);
                }

                //消息标题
                holder.setText(R.id.tv_system_title, bean.getTitle());
                //消息内容
                holder.setText(R.id.tv_content1, String.format(getResources().getString(R.string.message_vip), bean.getChildName()));
                //消息推送日期
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // createTime is parsed as a number of milliseconds and formatted as yyyy-MM-dd
                // HH:mm:ss in the device's default time zone. For example, "1000" is one second
                // after the epoch.
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    holder.setText(R.id.tv_content2, String.format(getResources().getString(R.string.message_create), format.format(Long.parseLong(bean.getCreateTime()))));
                } else {
                    holder.setText(R.id.tv_content2, getResources().getString(R.string.homework_unknown));
                }
                //学科情况
                holder.setText(R.id.tv_content3, bean.getSubject());
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final MessageNewData.ListBean bean, final int position) {
            //作业反馈消息点击事件
            holder.setViewClickListener(R.id.system_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the row read only in memory and redraws the list so the red spot
                    // disappears at once; no read request is sent for this row type.
                    bean.setReadStatus("1");
                    notifyDataSetChanged();

                    // Only a positive value loads the homework and opens the correction screen.
                    // Zero or less only shows the book_delete toast.
                    if (bean.getIsDelete() > 0) {  //能直接跳转到作业
                        loadHomework(bean.getSubject(), bean.getHomeworkId());
                    } else { //作业不存在，不能直接跳转
                        ToastUtils.showToast(context, getString(R.string.book_delete));
                    }
                }
            });

            //点击消息item事件
            holder.setViewClickListener(R.id.item_ly_syst, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用接口表示已经阅读消息
                    markMessageRead(bean.getId());

                    // Non-VIP messages open no other screen.
                    if (!bean.isVip()) {
                        return;
                    }

                    if (bean.getType() == weeklyReportType) {  //跳转到周报推送界面
                        Intent weeklyIntent = new Intent(getAdapterContext(), WeeklyReportDetailNewActivity.class);
                        // periodTime is split on "-": the part before the first dash becomes
                        // beginTime and the part after it becomes endTime, so "a-b" gives "a" and
                        // "b".
                        String[] periodTime = bean.getPeriodTime().split("-");
                        weeklyIntent.putExtra("beginTime", periodTime[0]);
                        weeklyIntent.putExtra("endTime", periodTime[1]);
                        weeklyIntent.putExtra("messageList_vipId", bean.getVipId());
                        weeklyIntent.putExtra("messageList_childName", bean.getChildName());
                        weeklyIntent.putExtra("messageList_imgUrl", bean.getImgUrl());
                        startActivity(weeklyIntent);

                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_5", "T_1")));
                    } else if (bean.getType() == syncExerciseType) {  //跳转到同步练习界面
                        Intent syncIntent = new Intent();
                        String[] periodTime = bean.getPeriodTime().split("-");
                        // subject holds comma-separated names, and each is matched against the
                        // localized math, chinese and english strings to set a true flag. "X,Y"
                        // sets the flags for whichever of X and Y match.
                        String[] types = bean.getSubject().split(",");
                        syncIntent.putExtra("messageList_vipId", bean.getVipId());
                        for (int i = 0; i < types.length; i++) {
                            if (types[i].equals(getResources().getString(R.string.math))) {
                                syncIntent.putExtra("have_math", true);
                            }
                            if (types[i].equals(getResources().getString(R.string.chinese))) {
                                syncIntent.putExtra("have_chinese", true);
                            }
                            if (types[i].equals(getResources().getString(R.string.english))) {
                                syncIntent.putExtra("have_english", true);
                            }
                            if (i == 0) {
                                // The first subject in the list is also placed in the intent's
                                // type field.
                                syncIntent.setType(types[i]);
                            }
                        }

                        // The class is set after the loop and the dates after that; the order does
                        // not matter for an Intent, which is only read when it is started.
                        syncIntent.setClass(context, PSyncExerciseActivity.class);
                        syncIntent.putExtra("begin_date", periodTime[0]);
                        syncIntent.putExtra("end_date", periodTime[1]);
                        startActivity(syncIntent);

                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_5", "T_3")));
                    } else if (bean.getType() == targetExerciseType) {  //跳转到专项练习界面
                        Intent targetIntent = new Intent();
                        // Targeted practice receives the whole periodTime string unsplit, together
                        // with the same subject flags as synchronous practice.
                        targetIntent.putExtra("wrongDate", bean.getPeriodTime());
                        targetIntent.putExtra("messageList_vipId", bean.getVipId());

                        String[] types = bean.getSubject().split(",");
                        for (int i = 0; i < types.length; i++) {
                            if (types[i].equals(getResources().getString(R.string.math))) {
                                targetIntent.putExtra("have_math", true);
                            }
                            if (types[i].equals(getResources().getString(R.string.chinese))) {
                                targetIntent.putExtra("have_chinese", true);
                            }
                            if (types[i].equals(getResources().getString(R.string.english))) {
                                targetIntent.putExtra("have_english", true);
                            }
                        }

                        targetIntent.setClass(context, TargetExerciseActivity.class);
                        startActivity(targetIntent);

                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_5", "T_2")));
                    } else if (bean.getType() == feedbackType) { //跳转到发送反馈界面
                        Intent feedIntent = new Intent();

                        // When the feedback report is already generated, PHwFeedbackActivity opens
                        // with only date and pushId. Otherwise PHWObjectFeedbackActivity also gets
                        // the pushId as intent type, the saved vipId, the child's name and the
                        // message type as page_type.
                        if (bean.isFeedbackReportGeneratedime()) {
                            feedIntent.setClass(getAdapterContext(), PHwFeedbackActivity.class);
                        } else {
                            feedIntent.setClass(getAdapterContext(), PHWObjectFeedbackActivity.class);
                            feedIntent.setType(bean.getPushId());
                            // This uses the vipId stored in preferences, not bean.getVipId() as
                            // the other branches do.
                            feedIntent.putExtra("vipId", UserPrefs.getVipId());
                            feedIntent.putExtra("studentName", bean.getChildName());
                            feedIntent.putExtra("page_type", bean.getType());
                        }

                        // Both feedback screens receive the raw createTime string, not the
                        // formatted date shown in the list.
                        feedIntent.putExtra("date", bean.getCreateTime());
                        feedIntent.putExtra("pushId", bean.getPushId());
                        startActivity(feedIntent);

                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_5", "T_4")));
                    }
                }
            });
        }
    }
}
