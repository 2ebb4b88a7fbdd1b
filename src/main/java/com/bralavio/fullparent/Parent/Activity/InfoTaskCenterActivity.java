/*
 * Runs the gold-coin task center screen, which shows a seven-day sign-in streak, lists of today,
 * beginner and weekly tasks, and up to two recommended goods. onCreate binds the views, builds the
 * three list adapters and the popups. Each onResume re-checks VIP status and reports task type 1,
 * and that call's success callback reloads the whole page through loadTaskCenterData and bindData.
 * The adapters render task rows and send button taps by task type to other screens, to
 * completeTask, or to VIP and no-data prompts. taskCenterData, coinAmount, isVipUser, windowParams
 * and handler are the state shared between the network callbacks and the UI code.
 */
package com.bralavio.fullparent.Parent.Activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.InfoTaskCenterData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 任务中心页面：连续签到、今日任务、新手任务、每周任务和金币商城推荐商品
 */
public class InfoTaskCenterActivity extends BaseActivity {

    /**
     * Two fixed slots for the first two entries of the goods list. bindData fills them and
     * goToGoodsDetail reads the same indexes 0 and 1 back from taskCenterData.
     */
    private RelativeLayout firstGoodsLayout, secondGoodsLayout;
    private TextView firstGoodsName, firstGoodsCost, firstGoodsSales;
    private TextView secondGoodsName, secondGoodsCost, secondGoodsSales;

    /**
     * Full-screen reward popup. initPopups builds it once, and showCoinPopup reuses it with a new
     * title each time coins are granted.
     */
    private PopupWindow coinPopup;
    /**
     * Coins granted by the last successful completeTask call. showCoinPopup formats it into the
     * popup title, so it must be written before that call. The starting value 1 only reaches the
     * title set when the popup is built.
     */
    private int coinAmount = 1;
    /**
     * Window attributes read once in initViews and shared by every popup. Showing a popup sets
     * alpha to 0.6 to dim the screen, and each dismiss listener writes 1.0 back.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Root of the whole window, taken in initViews, used as the anchor for showAtLocation and as
     * the initial content of the two PopupWindow constructors.
     */
    private View rootView;

    /**
     * Sign-in streak icons, by position. dayOneIcon2, dayTwoIconView and dayThreeIconView are days
     * one to three; dayOneIcon, dayTwoIcon and dayThreeIcon are days four to six; daySevenIcon is
     * day seven. bindData relies on this mapping.
     */
    private ImageView dayOneIcon, dayTwoIcon, dayThreeIcon, dayOneIcon2, dayTwoIconView, dayThreeIconView, daySevenIcon;
    /**
     * One label per streak day, one to seven, recoloured by bindData together with the matching
     * icon above.
     */
    private TextView dayOneLabel, dayTwoLabel, dayThreeLabel, dayFourLabel, dayFiveLabel, daySixLabel, daySevenLabel;
    private TextView totalGoldText, totalSignInText;

    private ImageView firstGoodsImage, secondGoodsImage;
    private RelativeLayout goodsContainer;

    /**
     * Reset to false at the start of every verifyVip call and set to true only when the server
     * reports state "1". Until that reply arrives, task clicks are judged as for a non-VIP user.
     */
    private boolean isVipUser = false;

    private PopupWindow messagePopup, vipPopup;
    /**
     * The single VIP prompt currently held. showVipDialog dismisses and drops any previous one
     * before creating a new one, and onDestroy dismisses it.
     */
    private Dialog vipDialog;
    /**
     * Set to this in onCreate before initViews, because the adapters, popups and intents built
     * there all use it as their Context.
     */
    private Context hostContext;

    /**
     * Starts as an empty object so the adapters in initViews have lists to bind.
     * loadTaskCenterData replaces it with the parsed server data, and goToGoodsDetail reads goods
     * from the latest copy.
     */
    private InfoTaskCenterData taskCenterData = new InfoTaskCenterData();
    private LinearLayout coinMallLayout;
    private TextView coinMallTextButton;
    private ImageView backButton;
    private TextView goldRecordButton;
    /**
     * Created in initViews. Message 1001 closes the coin popup and 1002 closes the message popup.
     * Both are posted with a 3000 ms delay and cleared in onDestroy.
     */
    private Handler handler;


    // 今日任务区域
    private RelativeLayout tasksContainer;
    private RecyclerView todayTaskList;
    private InfoTaskCenterActivity.TodayTaskAdapter todayTaskAdapter;

    // 新手任务区域
    private RelativeLayout beginnerLayout;
    private RecyclerView beginnerTaskList;
    private InfoTaskCenterActivity.BeginnerTaskAdapter beginnerTaskAdapter;

    // 做周任务区域
    private RelativeLayout weeklyLayout;
    private RecyclerView weeklyTaskList;
    private InfoTaskCenterActivity.WeeklyTaskAdapter weeklyTaskAdapter;

    /**
     * Row adapter for today's tasks. convertItemExtra draws each row's title, coins, VIP tag and
     * button style; convertItem attaches the click handler, which routes by task type.
     */
    class TodayTaskAdapter extends BaseRecyclerAdapter<InfoTaskCenterData.TaskListBean> {
        public TodayTaskAdapter(Context mContext, List<InfoTaskCenterData.TaskListBean> mData) {
            super(mContext, R.layout.infotask_center_item, mData);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity, int position) {
            // Task name, and the coin reward with a plus sign. For example, a coinNum of 5 shows
            // as "+5".
            holder.setText(R.id.tvTaskTitle, entity.getName());
            holder.setText(R.id.tvTaskCoin, "+" + entity.getCoinNum());


            // The VIP tag follows the task's own flag, not the user's VIP status.
            if (entity.isVipTask()) {
                holder.setVisibility(R.id.ssj_vip_tips, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.ssj_vip_tips, View.GONE);
            }

            bindTaskStyle(holder, entity);
        }

        /**
         * Swaps the adapter's whole backing list and redraws every row. bindData calls this after
         * each successful load.
         */
        public void setTasks(List<InfoTaskCenterData.TaskListBean> list) {
            data = list;
            notifyDataSetChanged();
        }


        @Override
        public void convertItem(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity, int position) {


            // Taps on a finished task do nothing. Otherwise the tap goes to handleTaskClick, which
            // chooses the action from the task type.
            holder.setViewClickListener(R.id.btnTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果任务是已完成, 不触发
                    if (entity.isFinished()) {
                        return;
                    }

                    handleTaskClick(holder, entity);
                }
            });
        }

        /**
         * Maps the server's numeric task type to an action. Most types open another screen only
         * when isVipUser equals the task's VIP flag, and show the VIP dialog otherwise; for
         * example, a non-VIP user tapping a VIP task gets the dialog. Each handled type also posts
         * a usage event with page code P_63 and a type-specific tag. Unknown types do nothing.
         */
        private void handleTaskClick(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity) {
            switch (entity.getTaskType()) {
                case 1:
                    completeTask(entity.getTaskType());
                    if (isVipUser == entity.isVipTask()) {
                        completeTask(entity.getTaskType());
                    } else {
                        showVipDialog();
                    }
                    // Usage events go through the default EventBus as a BaseEvent tagged
                    // USER_EVENT. The second code (T_10 here) identifies which button was tapped.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_10")));

                    break;

                // Homework correction. With any unnoted homework the tap opens
                // LineCorrectionActivity, otherwise it opens CameraActivity. teacherMode is set on
                // the application after either start. A task without extra data opens nothing but
                // still posts the event.
                case 2: {
                    //点我批改作业
                    if (entity.getExtraData() != null) {
                        if (entity.getExtraData().getHomeworkUnNoteCount() > 0) {
                            Intent intent = new Intent(hostContext, LineCorrectionActivity.class);
                            startActivity(intent);

                        } else if (entity.getExtraData().getHomeworkUnNoteCount() <= 0) {
                            //点击跳转到拍照页面

                            Intent intent = new Intent(hostContext, CameraActivity.class);
                            startActivity(intent);


                        }
                        // Set only when extra data exists, after the screen has been started.
                        SSApplication.teacherMode = true;
                    }

                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_3")));

                    break;
                }

                // Opens the wrong-answer book with no VIP check and no extras.
                case 3: {
                    //重学错题整理学习
                    startActivity(new Intent(hostContext, WrongAndRevisionBookActivity.class));

                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_4")));
                    break;

                }




                // Synchronous training. This needs matching VIP flags and extra data that reports
                // data. Without data, the server's no-data message appears in the message popup;
                // with null extra data, nothing opens.
                case 4: {
                    //去做同步训练

                    if (isVipUser == entity.isVipTask()) {
                        if (entity.getExtraData() != null && entity.getExtraData().isHasData()) {
                            Intent sIntent = new Intent(hostContext, PSyncExerciseActivity.class);

                            // Each subject with a positive count adds its own have_ flag, and each
                            // also calls setType. Because later calls overwrite the type, the last
                            // positive subject in the order English, math, Chinese decides it:
                            // with English 2 and math 3, the type is math while both have_english
                            // and have_math are set.
                            if (entity.getExtraData().getEnglishCount() > 0) {
                                sIntent.setType(getString(R.string.ssj_english));
                                sIntent.putExtra("have_english", true);
                            }
                            if (entity.getExtraData().getMathCount() > 0) {
                                sIntent.setType(getString(R.string.ssj_math));
                                sIntent.putExtra("have_math", true);
                            }
                            if (entity.getExtraData().getChineseCount() > 0) {
                                sIntent.setType(getString(R.string.ssj_chinese));
                                sIntent.putExtra("have_chinese", true);
                            }
                            // The training date range from the server is passed through as given.
                            sIntent.putExtra("begin_date", entity.getExtraData().getSynchronousTrainingBeginDate());
                            sIntent.putExtra("end_date", entity.getExtraData().getSynchronousTrainingEndDate());
                            startActivity(sIntent);
                        } else if (entity.getExtraData() != null) {
                            // A data-less task opens nothing and only explains why, using the
                            // message supplied with the task.
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }

                    } else {
                        showVipDialog();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_6")));
                    break;
                }

                // Targeted training. This sets one have_ flag for each wrong-answer subject whose
                // text equals the localized math, English or Chinese string, so subject names must
                // match those resources exactly. Unmatched entries add nothing.
                case 6: {
                    //去做针对性训练
                    if (isVipUser == entity.isVipTask()) {
                        if (entity.getExtraData() != null && entity.getExtraData().isHasData()) {
                            Intent tIntent = new Intent();
                            tIntent.putExtra("wrongDate", entity.getExtraData().getWrongDate());
                            // Iterates the server's wrong-subject list directly; duplicates only
                            // set the same flag again.
                            for (String subject : entity.getExtraData().getWrongSubjectList()) {
                                if (subject.equals(getResources().getString(R.string.ssj_math))) {
                                    tIntent.putExtra("have_math", true);
                                }
                                if (subject.equals(getResources().getString(R.string.ssj_english))) {
                                    tIntent.putExtra("have_english", true);
                                }
                                if (subject.equals(getResources().getString(R.string.ssj_chinese))) {
                                    tIntent.putExtra("have_chinese", true);
                                }
                            }
                            // The target class is set after the extras are added. Intent.setClass
                            // keeps the extras already stored.
                            tIntent.setClass(hostContext, TargetExerciseActivity.class);
                            startActivity(tIntent);
                        } else if (entity.getExtraData() != null) {
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }
                    } else {
                        showVipDialog();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_7")));
                    break;
                }

                // After-class practice has no data check. It reopens the home page with a flag
                // that asks it to show the exercise fragment.
                case 7: {
                    //去做课后练习
                    if (isVipUser == entity.isVipTask()) {
                        Intent intent = new Intent(InfoTaskCenterActivity.this, HomePageActivity.class);
                        intent.putExtra("showHomepageExerciseFragment", true);
                        startActivity(intent);
                    } else {
                        showVipDialog();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_8")));
                    break;
                }

                // Weekly report. The intent is built before the data check, but it is only started
                // when extra data reports data, carrying the report's begin and end times.
                case 8: {
                    //去看周报
                    if (isVipUser == entity.isVipTask()) {
                        Intent wrIntent = new Intent(getAdapterContext(), WeeklyReportDetailNewActivity.class);
                        if (entity.getExtraData() != null && entity.getExtraData().isHasData()) {
                            wrIntent.putExtra("beginTime", entity.getExtraData().getWeeklyReportBeginDate());
                            wrIntent.putExtra("endTime", entity.getExtraData().getWeeklyReportEndDate());
                            startActivity(wrIntent);
                        } else if (entity.getExtraData() != null) {
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }
                    } else {
                        showVipDialog();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_9")));
                    break;
                }

                // Study report. Unlike the other report types, null extra data counts as having
                // data and opens the home page's study report fragment. The no-data popup appears
                // only when extra data exists and reports no data.
                case 12: {
                    //去看学习报告
                    if (isVipUser == entity.isVipTask()) {
                        if (entity.getExtraData() == null || entity.getExtraData().isHasData()) {
                            Intent srIntent = new Intent(InfoTaskCenterActivity.this, HomePageActivity.class);
                            srIntent.putExtra("showHomePageStudyReportFragment", true);
                            startActivity(srIntent);
                        } else {
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }
                    } else {
                        showVipDialog();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_5")));
                    break;
                }



                // Answer task. When the VIP flags match, it is reported to the server directly
                // through completeTask, with no screen opened; the reply then refreshes the page
                // and may show the coin popup.
                case 13: {
                    if (isVipUser == entity.isVipTask()) {
                       completeTask(entity.getTaskType());
                    } else {
                        showVipDialog();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_10")));
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Picks the row header image by task type and styles the action button from the finished
         * state. Finished rows get black text, a done label and a transparent background;
         * unfinished rows get blue text, an action label and a gradient background. Since rows are
         * recycled, every branch sets all three properties so no style carries over from a
         * previous task.
         */
        private void bindTaskStyle(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity) {
            switch (entity.getTaskType()) {

                // Type 1 shares the header image used by the default branch but has its own
                // complete/go-complete labels.
                case 1: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_tukid);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                // Correction rows use the today_one label while unfinished, rather than a generic
                // go-do label.
                case 2: {
                    //点我批改作业

                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_pwd);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_today_one));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }






                case 3: {
                    //重学错题整理学习

                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_articles);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_do));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                // Types 4 and 6 share one header image and the same labels, so they share this
                // branch.
                case 4:
                case 6: {
                    //去做同步训练 / 针对性训练

                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_today_train_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_do));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                case 7: {
                    //去做课后练习
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_today_train_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_practice));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                case 8: {
                    //去看周报
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_s_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_look));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                case 12: {
                    //去看学习报告

                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_studyreport_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_check));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                // Type 13 shows answered/go-answer labels instead of complete/go-do.
                case 13: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_sticker2);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_answered));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_answer));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                // Unknown types get a neutral style and ignore the finished flag, so a finished
                // unknown task still shows the go-deal label.
                default: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_tukid);
                    holder.setText(R.id.btnTask, getString(R.string.ssj_go_deal));
                    holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                    break;
                }

            }
        }
    }




    // 新手任务列表适配器
    class BeginnerTaskAdapter extends BaseRecyclerAdapter<InfoTaskCenterData.TaskListBean> {
        /**
         * Adapter for the beginner section, built on the same item layout. It knows only types 10
         * and 11, posts no usage events, and has no VIP check. bindData shows the whole section
         * only while some beginner task is unfinished.
         */
        public BeginnerTaskAdapter(Context mContext, List<InfoTaskCenterData.TaskListBean> mData) {
            super(mContext, R.layout.infotask_center_item, mData);
        }

        /**
         * Same row content rules as the today list: name, "+" coin count, VIP tag from the task
         * flag, then the type-based style.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity, int position) {
            holder.setText(R.id.tvTaskTitle, entity.getName());
            holder.setText(R.id.tvTaskCoin, "+" + entity.getCoinNum());

            if (entity.isVipTask()) {
                holder.setVisibility(R.id.ssj_vip_tips, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.ssj_vip_tips, View.GONE);
            }

            bindTaskStyle(holder, entity);
        }

        /**
         * Replaces the list and redraws. bindData calls it only when the beginner section is
         * visible, so a hidden section keeps its previous rows.
         */
        public void setTasks(List<InfoTaskCenterData.TaskListBean> list) {
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity, int position) {
            // Finished tasks ignore taps here too, so a finished follow or share task cannot be
            // started again from this list.
            holder.setViewClickListener(R.id.btnTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果任务是已完成, 不触发
                    if (entity.isFinished()) {
                        return;
                    }

                    handleTaskClick(holder, entity);
                }
            });
        }

        /**
         * Type 10 starts the follow-account screen and type 11 the share screen. Other types do
         * nothing, and no task completion is reported from here.
         */
        private void handleTaskClick(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity) {
            switch (entity.getTaskType()) {
                case 10: {
                    Intent intent = new Intent(InfoTaskCenterActivity.this, ConcernAccountService.class);
                    startActivity(intent);
                    break;
                }

                case 11: {
                    Intent intent = new Intent(hostContext, ShareMyFriendActivity.class);
                    startActivity(intent);
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Type 10 gets the follow-account label and type 11 reuses the go-look label of the weekly
         * report style. Both switch between the finished and unfinished styles like the today
         * list.
         */
        private void bindTaskStyle(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity) {
            switch (entity.getTaskType()) {
                case 10: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_f_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_offical));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                case 11: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_s_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_look));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                default: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_tukid);
                    holder.setText(R.id.btnTask, getString(R.string.ssj_go_deal));
                    holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                    holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    break;
                }

            }
        }
    }

    // 每周任务列表适配器
    class WeeklyTaskAdapter extends BaseRecyclerAdapter<InfoTaskCenterData.TaskListBean> {
        /**
         * Adapter for the weekly section. Its click routing matches the today list minus the usage
         * events. Those events are posted from bindTaskStyle instead, so they fire whenever a row
         * is bound, including rebinds after scrolling or setTasks, rather than when it is tapped.
         */
        public WeeklyTaskAdapter(Context mContext, List<InfoTaskCenterData.TaskListBean> mData) {
            super(mContext, R.layout.infotask_center_item, mData);
        }

        /**
         * Binds the same title, "+" coin and VIP tag fields as the other two lists, then applies
         * the weekly style, which may also post an event.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity, int position) {
            holder.setText(R.id.tvTaskTitle, entity.getName());
            holder.setText(R.id.tvTaskCoin, "+" + entity.getCoinNum());


            if (entity.isVipTask()) {
                holder.setVisibility(R.id.ssj_vip_tips, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.ssj_vip_tips, View.GONE);
            }


            bindTaskStyle(holder, entity);


        }

        /**
         * Replaces the weekly rows. Each redraw rebinds every row, and with it posts that row
         * type's usage event again.
         */
        public void setTasks(List<InfoTaskCenterData.TaskListBean> list) {
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity, int position) {
            // Taps on finished weekly tasks are ignored before any routing.
            holder.setViewClickListener(R.id.btnTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果任务是已完成, 不触发
                    if (entity.isFinished()) {

                        return;
                    }





                    handleTaskClick(holder, entity);
                }
            });
        }

        /**
         * Same type routing and VIP rule as the today list's handleTaskClick, without posting any
         * usage events.
         */
        private void handleTaskClick(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity) {
            switch (entity.getTaskType()) {
                case 1:
                    completeTask(entity.getTaskType());
                    if (isVipUser == entity.isVipTask()) {
                        completeTask(entity.getTaskType());
                    } else {
                        showVipDialog();
                    }
                    break;

                // Homework correction, same rules as the today list: a positive unnoted count
                // opens the correction screen, otherwise the camera, and teacherMode is set only
                // when extra data exists.
                case 2: {
                    //点我批改作业
                    if (entity.getExtraData() != null) {
                        if (entity.getExtraData().getHomeworkUnNoteCount() > 0) {
                            Intent intent = new Intent(hostContext, LineCorrectionActivity.class);
                            startActivity(intent);
                        } else if (entity.getExtraData().getHomeworkUnNoteCount() <= 0) {
                            //点击跳转到拍照页面

                            Intent intent = new Intent(hostContext, CameraActivity.class);
                            startActivity(intent);
                        }
                        SSApplication.teacherMode = true;
                    }
                    break;
                }

                case 3: {
                    //重学错题整理学习


                    startActivity(new Intent(hostContext, WrongAndRevisionBookActivity.class));


                    break;

                }

                // Synchronous training. The last subject with a positive count, in the order
                // English, math, Chinese, sets the intent type, and every positive one adds its
                // have_ flag.
                case 4: {
                    //去做同步训练


                    if (isVipUser == entity.isVipTask()) {



                        if (entity.getExtraData() != null && entity.getExtraData().isHasData()) {
                            Intent sIntent = new Intent(hostContext, PSyncExerciseActivity.class);
                            if (entity.getExtraData().getEnglishCount() > 0) {
                                sIntent.setType(getString(R.string.ssj_english));
                                sIntent.putExtra("have_english", true);
                            }
                            if (entity.getExtraData().getMathCount() > 0) {
                                sIntent.setType(getString(R.string.ssj_math));
                                sIntent.putExtra("have_math", true);
                            }
                            if (entity.getExtraData().getChineseCount() > 0) {
                                sIntent.setType(getString(R.string.ssj_chinese));
                                sIntent.putExtra("have_chinese", true);
                            }
                            sIntent.putExtra("begin_date", entity.getExtraData().getSynchronousTrainingBeginDate());
                            sIntent.putExtra("end_date", entity.getExtraData().getSynchronousTrainingEndDate());
                            startActivity(sIntent);
                        } else if (entity.getExtraData() != null) {
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }
                    } else {
                        showVipDialog();
                    }
                    break;
                }

                // Targeted training. Subjects are matched against the localized subject strings,
                // and only matching ones add flags.
                case 6: {
                    //去做针对性训练

                    if (isVipUser == entity.isVipTask()) {
                        if (entity.getExtraData() != null && entity.getExtraData().isHasData()) {
                            Intent tIntent = new Intent();
                            tIntent.putExtra("wrongDate", entity.getExtraData().getWrongDate());
                            for (String subject : entity.getExtraData().getWrongSubjectList()) {
                                if (subject.equals(getResources().getString(R.string.ssj_math))) {
                                    tIntent.putExtra("have_math", true);
                                }
                                if (subject.equals(getResources().getString(R.string.ssj_english))) {
                                    tIntent.putExtra("have_english", true);
                                }
                                if (subject.equals(getResources().getString(R.string.ssj_chinese))) {
                                    tIntent.putExtra("have_chinese", true);
                                }
                            }
                            tIntent.setClass(hostContext, TargetExerciseActivity.class);
                            startActivity(tIntent);
                        } else if (entity.getExtraData() != null) {
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }
                    } else {
                        showVipDialog();
                    }
                    break;
                }

                case 7: {
                    //去做课后练习
                    if (isVipUser == entity.isVipTask()) {
                        Intent intent = new Intent(InfoTaskCenterActivity.this, HomePageActivity.class);
                        intent.putExtra("showHomepageExerciseFragment", true);
                        startActivity(intent);
                    } else {
                        showVipDialog();
                    }
                    break;
                }

                // Weekly report. This opens only with matching VIP flags and data present;
                // otherwise it shows the no-data message, or nothing when extra data is null.
                case 8: {
                    //去看周报
                    if (isVipUser == entity.isVipTask()) {
                        Intent wrIntent = new Intent(getAdapterContext(), WeeklyReportDetailNewActivity.class);
                        if (entity.getExtraData() != null && entity.getExtraData().isHasData()) {
                            wrIntent.putExtra("beginTime", entity.getExtraData().getWeeklyReportBeginDate());
                            wrIntent.putExtra("endTime", entity.getExtraData().getWeeklyReportEndDate());
                            startActivity(wrIntent);
                        } else if (entity.getExtraData() != null) {
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }
                    } else {
                        showVipDialog();
                    }
                    break;
                }

                // Study report. Null extra data still opens the home page report fragment, as in
                // the today list.
                case 12: {
                    //去看学习报告
                    if (isVipUser == entity.isVipTask()) {
                        if (entity.getExtraData() == null || entity.getExtraData().isHasData()) {
                            Intent srIntent = new Intent(InfoTaskCenterActivity.this, HomePageActivity.class);
                            srIntent.putExtra("showHomePageStudyReportFragment", true);
                            startActivity(srIntent);
                        } else {
                            showMessagePopup(entity.getExtraData().getNoDataMsg());
                        }
                    } else {
                        showVipDialog();
                    }
                    break;
                }

                // Answer task, reported straight to the server when the VIP flags match.
                case 13: {
                    if (isVipUser == entity.isVipTask()) {
                        completeTask(entity.getTaskType());
                    } else {
                        showVipDialog();
                    }
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Same styling as the today list, plus the usage events posted during binding. Types 1 and
         * default post none.
         */
        private void bindTaskStyle(CommonViewHolder holder, InfoTaskCenterData.TaskListBean entity) {
            switch (entity.getTaskType()) {

                case 1: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_tukid);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                case 2: {
                    //点我批改作业
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_pwd);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_today_one));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }

                    // This posts the correction event (T_3) each time a correction row is bound,
                    // whether or not it is finished.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_3")));
                    break;
                }



                case 3: {
                    //重学错题整理学习

                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_articles);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_do));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_4")));
                    break;
                }

                // Case 4 has no break, so after posting T_6 it runs the case 6 body as well. A
                // type 4 row therefore posts both T_6 and T_7 and uses the shared training style.
                case 4:

                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_6")));
                // Reached directly by type 6 rows and by falling through from type 4.
                case 6: {
                    //去做针对性训练

                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_7")));

                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_today_train_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_do));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    break;
                }

                case 7: {
                    //去做课后练习

                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_today_train_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_practice));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_8")));
                    break;
                }

                case 8: {
                    //去看周报
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_s_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_look));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_9")));
                    break;
                }

                case 12: {
                    //去看学习报告
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_studyreport_header);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_complete));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_check));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_5")));
                    break;
                }

                case 13: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_sticker2);
                    if (entity.isFinished()) {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_answered));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    } else {
                        holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_blue_textcolor);
                        holder.setText(R.id.btnTask, getString(R.string.ssj_go_answer));
                        holder.setBackgroundRes(R.id.btnTask, R.drawable.gradient_unfinished_task);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_10")));
                    break;
                }

                // Unknown weekly types get the neutral style and post no event.
                default: {
                    holder.setBackgroundRes(R.id.rlTaskHead, R.drawable.icon_taskheader_tukid);
                    holder.setText(R.id.btnTask, getString(R.string.ssj_go_deal));
                    holder.setBackgroundRes(R.id.btnTask, R.drawable.ssj_transparent);
                    holder.setTextColorRes(R.id.btnTask, InfoTaskCenterActivity.this.hostContext, R.color.ssj_black_textcolor);
                    break;
                }

            }
        }
    }

    // 上报任务完成，有金币奖励时弹出提示
    public void completeTask(int task_type) {
        // Reports a finished task to the server. A success callback always reloads the task
        // center, whatever the status, and shows the coin popup when the reply grants a positive
        // coinNum. onResume calls it with type 1 on every resume, and it is the only place in this
        // class that calls loadTaskCenterData, so a failed call leaves the page unrefreshed.
        // Errors are only logged.
        Map params = new HashMap();
        params.put("taskType", task_type);
        // vipId is added only when child info exists. Without it, the body holds just taskType,
        // for example {"taskType":1}.
        if (SSApplication.getChildInfo() != null) {
            params.put("vipId", SSApplication.getChildInfo().getVipId());
        }
        // The map is serialised to JSON with the activity's gson and sent as an application/json
        // body, with the user token passed separately.
        String jsonString = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonString);
        // applySchedulers comes from ApiClient and is used in all three requests here. The success
        // and error callbacks update views and show popups directly.
        ApiClient.getInstance().getApiService().completeGoldTask(UserPrefs.getToken(), body).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) throws Exception {


                        // The reload is requested before the status is checked, so even a
                        // non-success reply refreshes the page.
                        loadTaskCenterData();
                        Logger.debug("InfoTaskCenterActivity", "completeTaskV2=" + response.toString());
                        if ("success".equals(response.getStatus())) {
                            // The coin count is read from the data object's coinNum field. The
                            // value is kept in coinAmount for showCoinPopup to format.
                            coinAmount = response.getData().get("coinNum").getAsInt();

                            Logger.debug("InfoTaskCenterActivity", "completeTaskV2-AddCoinNum=" + coinAmount);
                            // A zero or negative grant, for example from a repeated report,
                            // updates coinAmount but shows no popup.
                            if (coinAmount > 0) {
                                showCoinPopup(task_type);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.info("InfoTaskCenterActivity", "completeTaskV2:" + throwable.getMessage());
                    }
                });
    }



    // 获取任务中心全部数据
    public void loadTaskCenterData() {

        // Fetches the full task center for the stored vipId and renders it. Unlike completeTask,
        // this always takes vipId from UserPrefs rather than from child info.
        Map params = new HashMap();
        params.put("vipId", UserPrefs.getVipId());
        String jsonString = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonString);
        ApiClient.getInstance().getApiService().getGoldTaskCenterIndex(UserPrefs.getToken(), body).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) throws Exception {
                        Logger.debug("InfoTaskCenterActivity", "getTaskCenterDate=" + response.toString());
                        if ("success".equals(response.getStatus())) {
                            // On success the parsed object replaces taskCenterData before binding,
                            // so later goods taps read the same data that is on screen.
                            taskCenterData = gson.fromJson(response.getData(), InfoTaskCenterData.class);
                            bindData(taskCenterData);
                        } else {
                            // A non-success status is only logged, and the page keeps whatever it
                            // showed before.
                            Logger.error("InfoTaskCenterActivity", getString(R.string.ssj_data_analysis_failed));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.info("InfoTaskCenterActivity", "getTaskCenterDate:" + throwable.getMessage());
                        // Network or parse errors are logged only; there is no retry and nothing
                        // is shown to the user.
                        Logger.error("InfoTaskCenterActivity", getString(R.string.ssj_get_failed));

                    }
                });
    }

    // 绑定全部的界面数据: 面板上方绘制签到的图标
    public void bindData(InfoTaskCenterData data) {
        // Redraws the whole page from one server snapshot: totals, streak icons, the three task
        // lists and the goods slots. Every streak icon and label is first reset to the pending
        // style, so a smaller count on a later refresh clears stale finished marks.
        totalGoldText.setText("" + data.getTotalGoldNum());
        totalSignInText.setText("" + data.getTotalSignInNum());



        // 第一步 先初始化所有的连续天数任务签到的icon样式
        dayOneIcon2.setBackgroundResource(R.drawable.icon_signin_step);
        dayOneLabel.setTextColor(getResources().getColor(R.color.ssj_dark_blue_textcolor));
        dayTwoIconView.setBackgroundResource(R.drawable.icon_signin_step);
        dayTwoLabel.setTextColor(getResources().getColor(R.color.ssj_dark_blue_textcolor));
        dayThreeIconView.setBackgroundResource(R.drawable.icon_signin_step);
        dayThreeLabel.setTextColor(getResources().getColor(R.color.ssj_dark_blue_textcolor));
        dayOneIcon.setBackgroundResource(R.drawable.icon_signin_step_gif);
        dayFourLabel.setTextColor(getResources().getColor(R.color.ssj_dark_blue_textcolor));
        dayTwoIcon.setBackgroundResource(R.drawable.icon_signin_step);
        dayFiveLabel.setTextColor(getResources().getColor(R.color.ssj_dark_blue_textcolor));
        dayThreeIcon.setBackgroundResource(R.drawable.icon_signin_step);
        daySixLabel.setTextColor(getResources().getColor(R.color.ssj_dark_blue_textcolor));
        daySevenIcon.setBackgroundResource(R.drawable.icon_signin_step_gif);
        daySevenLabel.setTextColor(getResources().getColor(R.color.ssj_dark_blue_textcolor));

        // 第二步根据连续天数更新icon的样式
        if (data.getContinuousCompleteNum() > 6) {
            // The checks use thresholds from day seven down to day one, and a count N marks days
            // one to N as finished. For N = 4, the checks for more than 3, 2, 1 and 0 pass, so
            // days one to four turn orange and days five to seven stay pending. Any N of 7 or more
            // marks all seven days.
            daySevenIcon.setBackgroundResource(R.drawable.icon_signin_step_gif_finished);
            daySevenLabel.setTextColor(getResources().getColor(R.color.ssj_orange_textcolor));

        }
        if (data.getContinuousCompleteNum() > 5) {
            dayThreeIcon.setBackgroundResource(R.drawable.icon_signin_step_finished);
            daySixLabel.setTextColor(getResources().getColor(R.color.ssj_orange_textcolor));

        }
        if (data.getContinuousCompleteNum() > 4) {
            dayTwoIcon.setBackgroundResource(R.drawable.icon_signin_step_finished);
            dayFiveLabel.setTextColor(getResources().getColor(R.color.ssj_orange_textcolor));

        }

         if (data.getContinuousCompleteNum() > 3) {
            dayOneIcon.setBackgroundResource(R.drawable.icon_signin_step_gif_finished);
            dayFourLabel.setTextColor(getResources().getColor(R.color.ssj_orange_textcolor));

        }

        if (data.getContinuousCompleteNum() > 2) {
            dayThreeIconView.setBackgroundResource(R.drawable.icon_signin_step_finished);
            dayThreeLabel.setTextColor(getResources().getColor(R.color.ssj_orange_textcolor));

        }


        if (data.getContinuousCompleteNum() > 1) {
            dayTwoIconView.setBackgroundResource(R.drawable.icon_signin_step_finished);
            dayTwoLabel.setTextColor(getResources().getColor(R.color.ssj_orange_textcolor));

        }

        // A count of zero, or a negative one, leaves every day in the reset style.
        if (data.getContinuousCompleteNum() > 0) {
            dayOneIcon2.setBackgroundResource(R.drawable.icon_signin_step_finished);
            dayOneLabel.setTextColor(getResources().getColor(R.color.ssj_orange_textcolor));

        }



        // 绘制今日任务区域
        todayTaskAdapter.setTasks(data.getTodayTaskList());
        // 新手任务还有未完成的才显示
        boolean isUnfinished = false;
        // Shows the beginner section if at least one task is unfinished. An empty list leaves the
        // flag false, which hides the section.
        for(InfoTaskCenterData.TaskListBean bean : data.getBeginnerTaskList()) {
            if (!bean.isFinished()) {
                isUnfinished = true;

                break;
            }

        }
        // When the section is hidden, its adapter is not updated and keeps its previous list.
        if (isUnfinished) {
            beginnerLayout.setVisibility(View.VISIBLE);
            beginnerTaskAdapter.setTasks(data.getBeginnerTaskList());
        } else {
            beginnerLayout.setVisibility(View.GONE);
        }

        // 绘制每周任务区域
        weeklyTaskAdapter.setTasks(data.getWeeklyTaskList());
        todayTaskAdapter.setTasks(data.getTodayTaskList());

        // 绘制推荐商品区域
        if (data.getGoodsList() != null && data.getGoodsList().size() > 0) {
            // Both slots start INVISIBLE rather than GONE, so an empty second slot still keeps its
            // space in the layout.
            goodsContainer.setVisibility(View.VISIBLE);
            // For example, with a single product only the first slot becomes visible and the
            // second stays INVISIBLE. A null or empty list hides the whole container instead.
            firstGoodsLayout.setVisibility(View.INVISIBLE);
            secondGoodsLayout.setVisibility(View.INVISIBLE);
            // Only indexes 0 and 1 are shown; any further goods in the list are ignored.
            if (data.getGoodsList().size() > 0) {
                firstGoodsLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(hostContext, data.getGoodsList().get(0).getImgUrl(), firstGoodsImage);
                firstGoodsName.setText(data.getGoodsList().get(0).getName());
                firstGoodsCost.setText(data.getGoodsList().get(0).getCost() + "");
                // The monthly-sold label text is prefixed to the raw sales number from the server.
                firstGoodsSales.setText(getResources().getString(R.string.ssj_month_sold) + data.getGoodsList().get(0).getSales());
            }

            if (data.getGoodsList().size() > 1) {
                secondGoodsLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(hostContext, data.getGoodsList().get(1).getImgUrl(), secondGoodsImage);
                secondGoodsName.setText(data.getGoodsList().get(1).getName());
                secondGoodsCost.setText(data.getGoodsList().get(1).getCost() + "");
                secondGoodsSales.setText(getResources().getString(R.string.ssj_month_sold) + data.getGoodsList().get(1).getSales());
            }
        } else {
            // With no goods, the container is hidden and the individual slots keep their old
            // state.
            goodsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the message, VIP and coin popups and wires the page's fixed buttons. It needs the
     * views, windowParams, rootView and handler that initViews creates, which is why onCreate
     * calls initViews first.
     */
    public void initPopups() {

        // 无数据提示弹窗
        messagePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The PopupWindow is created focusable with rootView as its first content; setContentView
        // then replaces that with the inflated message layout.
        View messageLayout = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
        messagePopup.setContentView(messageLayout);
        // Restores full window opacity when the message popup closes, undoing the dimming set in
        // showMessagePopup.
        messagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });


        // 需要VIP的提示弹窗
        vipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // VIP popup built with its own layout. Its confirm button opens the membership screen and
        // its close button dismisses it. onResume dismisses it each time the page returns.
        View vipLayout = LayoutInflater.from(this).inflate(R.layout.dialog_need_vip, null);
        vipPopup.setContentView(vipLayout);


        // The close button's id is looked up on the inflated VIP layout, not on the activity.
        ImageView vipDialogClose = vipLayout.findViewById(R.id.btnDefClose);//vip弹窗的关闭按钮
        // Confirm starts the membership screen but does not dismiss this popup.
        vipLayout.findViewById(R.id.btnDefConfirm).setOnClickListener(new View.OnClickListener() {

            //点击成为会员
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InfoTaskCenterActivity.this, TransactionManageActivity.class));
            }
        });


        vipDialogClose.setOnClickListener(new View.OnClickListener() {

            //点击关闭
            @Override
            public void onClick(View v) {
                vipPopup.dismiss();
            }
        });
        // Closing the VIP popup by any route restores full window opacity.
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });



        // The image taps use the same indexes as the slots filled in bindData. goToGoodsDetail
        // checks the index against the current list size.
        secondGoodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                goToGoodsDetail(1);
            }
        });

        firstGoodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToGoodsDetail(0);
            }
        });


        // The coin mall row and the coin mall text both open the same mall screen but post
        // different usage events (T_2 and T_11), so taps on each can be counted separately.
        coinMallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_2")));



                Intent intent = new Intent(hostContext, CoinMallActivity.class);
                startActivity(intent);


            }
        });

        coinMallTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_11")));

                Intent intent = new Intent(hostContext, CoinMallActivity.class);
                startActivity(intent);
            }
        });

        // Reward popup built empty and sized to fill the screen. The transparent background
        // together with outside-touchable and focusable lets taps outside it or the back key close
        // it.
        coinPopup = new PopupWindow(this);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        // Inflated with hostContext; showCoinPopup later finds the title view through
        // getContentView.
        View coinPopupLayout = LayoutInflater.from(hostContext).inflate(R.layout.dialog_add_coin, null);
        coinPopup.setContentView(coinPopupLayout);
        ((TextView) coinPopupLayout.findViewById(R.id.tvDialogTitle)).setText(String.format(hostContext.getResources().getString(R.string.ssj_get_coin), coinAmount));
        // Title text set now with the starting coinAmount. showCoinPopup overwrites it before each
        // display.
        final GifView gifView = (GifView) coinPopupLayout.findViewById(R.id.gifProgress);
        // The animated view plays the congratulation drawable. The dismiss listener calls restart
        // on it so the next display begins fresh.
        gifView.setSingle(true);
        gifView.setImageResource(R.drawable.congrats_vip_gif);

        // Tapping the title or the close button dismisses the popup early. Both check isShowing
        // first, so a second tap during dismissal has no effect.
        coinPopupLayout.findViewById(R.id.tvDialogTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });

        coinPopupLayout.findViewById(R.id.btnColse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinPopup != null && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });

        // 关闭金币弹窗时重置动画、取消定时关闭并恢复窗口透明度
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Besides restoring opacity, closing the coin popup removes any pending message 1001,
            // so a closed popup is not targeted again by the three-second auto-close.
            @Override
            public void onDismiss() {
                gifView.restart();
                if(handler.hasMessages(1001))
                    handler.removeMessages(1001);
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });


        // Opens the gold record screen after posting its usage event (T_1).
        goldRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "T_1")));

                startActivity(new Intent(InfoTaskCenterActivity.this, InfoTaskCenterGoldRecord.class));
            }
        });
        // Back only finishes this activity; pending handler messages are cleared in onDestroy.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




    }

    /**
     * Shows a text message centered over the page, dims the window and schedules message 1002 to
     * close it after 3000 ms. A call made while the popup is already showing is ignored, along
     * with its message.
     */
    public void showMessagePopup(String message) {
        if (messagePopup != null && !messagePopup.isShowing()) {
            // The text is set after showAtLocation through the popup's content view; setting it
            // first on the same view would display the same text.
            messagePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            ((TextView) messagePopup.getContentView().findViewById(R.id.tvDialogMessage)).setText(message);
            // Dims the page to 60 percent while the popup is up. The dismiss listener sets it back
            // to 1.0.
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);

            // Any pending close is removed first, so the new three-second window counts from this
            // show.
            if(handler.hasMessages(1002))
                handler.removeMessages(1002);
            handler.sendEmptyMessageDelayed(1002, 3000);
        }
    }





    /**
     * Plays a coin sound and shows the reward popup with coinAmount in its title. It closes itself
     * after 3000 ms. A call made while it is already showing is ignored.
     */
    public void showCoinPopup(final int task_type) {
        if (coinPopup != null && !coinPopup.isShowing()) {
            MediaFileUtils.playVoice(hostContext, "coin.mp3", false);
            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            // Type 1 uses the coin-gotten wording and every other type the get-coin wording; both
            // format coinAmount into the string. For example, after a grant of 10 the title
            // receives 10.
            if (task_type == 1) {
                ((TextView) coinPopup.getContentView().findViewById(R.id.tvDialogTitle)).setText(String.format(hostContext.getResources().getString(R.string.ssj_coin_gotten), coinAmount));
            } else {
                ((TextView) coinPopup.getContentView().findViewById(R.id.tvDialogTitle)).setText(String.format(hostContext.getResources().getString(R.string.ssj_get_coin), coinAmount));
            }

            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);

            // Replaces any pending auto-close so the popup stays up a full three seconds from this
            // show.
            if(handler.hasMessages(1001))
                handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 3000);
        }
    }

    /**
     * Creates a new VIP prompt through DialogHelper with the VIP-only message. The first listener
     * closes it and clears the field; the second opens the membership screen and leaves the dialog
     * as it is.
     */
    public void showVipDialog() {
        // Any previous prompt is dismissed first, so repeated taps on VIP tasks do not pile up
        // dialogs.
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        // Built with hostContext; whether the dialog becomes visible is decided inside
        // DialogHelper.createDetailDialog.
        vipDialog = DialogHelper.createDetailDialog(hostContext, hostContext.getResources().getString(R.string.ssj_only_vip_use), "", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipDialog != null && vipDialog.isShowing()) {
                    vipDialog.dismiss();
                    vipDialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(hostContext, TransactionManageActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there searches it.
        setContentView(R.layout.infotask_center_activity);
        hostContext = this;
        // Order matters: initViews creates the handler, windowParams, rootView and adapters that
        // initPopups and the later network callbacks use.
        initViews();
        initPopups();

        // Posts the page-enter usage event (E_1) once per creation; resumes do not repeat it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_63", "E_1")));

    }

    @Override
    protected void onDestroy() {
        // Clears pending auto-close messages so they cannot dismiss popups after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
    }

    /**
     * Runs on first display and on each return to this page. It closes the VIP popup, starts a new
     * VIP check and reports task type 1. That report's reply reloads the page data, so data shown
     * after returning from another screen comes from this call. The VIP check and the report run
     * independently, and either may answer first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        vipPopup.dismiss();

        // 请求是否为VIP，用于控制任务的点击
        verifyVip();

        // 上报任务类型1
        completeTask(1);

    }

    /**
     * Binds the views and creates the handler and the three list adapters. Each adapter starts
     * from the lists of the empty taskCenterData and is filled later by bindData.
     */
    public void initViews() {

        // 获取整个视图以显示弹出窗口
        rootView = findViewById(android.R.id.content).getRootView();
        // The same attributes object is kept and written back by every dim and undim step.
        windowParams = getWindow().getAttributes();


        // 连续签到每一天的图标和文字
        dayOneIcon2 = (ImageView) findViewById(R.id.dayOneIcon2);
        // Fields named IconView and Icon2 are days one to three of the streak; the plain Icon
        // fields below are days four to six.
        dayTwoIconView = (ImageView) findViewById(R.id.dayTwoIcon2);
        dayThreeIconView = (ImageView) findViewById(R.id.dayThreeIcon2);

        dayOneIcon = (ImageView) findViewById(R.id.dayOneIcon);
        dayTwoIcon = (ImageView) findViewById(R.id.dayTwoIcon);
        dayThreeIcon = (ImageView) findViewById(R.id.dayThreeIcon);
        daySevenIcon = (ImageView) findViewById(R.id.daySevenIcon);
        dayOneLabel = (TextView) findViewById(R.id.dayOneLabel);
        dayTwoLabel = (TextView) findViewById(R.id.dayTwoLabel);
        dayThreeLabel = (TextView) findViewById(R.id.dayThreeLabel);
        dayFourLabel = (TextView) findViewById(R.id.dayFourLabel);
        dayFiveLabel = (TextView) findViewById(R.id.dayFiveLabel);
        daySixLabel = (TextView) findViewById(R.id.daySixLabel);
        daySevenLabel = (TextView) findViewById(R.id.daySevenLabel);

        firstGoodsName = (TextView) findViewById(R.id.firstGoodsName);
        firstGoodsCost = (TextView) findViewById(R.id.firstGoodsCost);
        firstGoodsSales = (TextView) findViewById(R.id.firstGoodsSales);
        secondGoodsName = (TextView) findViewById(R.id.secondGoodsName);
        secondGoodsCost = (TextView) findViewById(R.id.secondGoodsCost);
        secondGoodsSales = (TextView) findViewById(R.id.secondGoodsSales);

        firstGoodsImage = (ImageView) findViewById(R.id.firstGoodsImage);
        secondGoodsImage = (ImageView) findViewById(R.id.secondGoodsImage);

        coinMallLayout = (LinearLayout) findViewById(R.id.coinMallLayout);
        coinMallTextButton = (TextView) findViewById(R.id.coinMallTextButton);
        backButton = (ImageView) findViewById(R.id.backButton);
        goldRecordButton = (TextView) findViewById(R.id.goldRecordButton);

        // 定时关闭金币弹窗(1001)和提示弹窗(1002)
        handler = new Handler() {
            // Dispatches on the message code: 1001 closes the coin popup and 1002 the message
            // popup. Any other code is ignored.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    coinPopup.dismiss();
                }
                if (msg.what == 1002) {
                    messagePopup.dismiss();
                }
            }
        };

        // 推荐商品区域
        goodsContainer = (RelativeLayout) findViewById(R.id.goodsContainer);
        firstGoodsLayout = (RelativeLayout) findViewById(R.id.firstGoodsLayout);
        secondGoodsLayout = (RelativeLayout) findViewById(R.id.secondGoodsLayout);

        // 今日任务区域
        totalGoldText = (TextView) findViewById(R.id.totalGoldText);
        totalSignInText = (TextView) findViewById(R.id.totalSignInText);
        tasksContainer = (RelativeLayout) findViewById(R.id.tasksContainer);
        todayTaskList = (RecyclerView) findViewById(R.id.todayTaskList);
        // Each list uses a vertical LinearLayoutManager, with the adapter bound to the placeholder
        // list until the first load arrives.
        todayTaskAdapter = new InfoTaskCenterActivity.TodayTaskAdapter(hostContext, taskCenterData.getTodayTaskList());
        todayTaskList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        todayTaskList.setAdapter(todayTaskAdapter);

        // 新手任务区域
        beginnerLayout = (RelativeLayout) findViewById(R.id.beginnerLayout);
        beginnerTaskList = (RecyclerView) findViewById(R.id.beginnerTaskList);
        // The beginner adapter starts from the placeholder list, but bindData only refreshes it
        // while some beginner task is unfinished.
        beginnerTaskAdapter = new InfoTaskCenterActivity.BeginnerTaskAdapter(hostContext, taskCenterData.getBeginnerTaskList());
        beginnerTaskList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        beginnerTaskList.setAdapter(beginnerTaskAdapter);

        // 每周任务区域
        weeklyLayout = (RelativeLayout) findViewById(R.id.weeklyLayout);
        weeklyTaskList = (RecyclerView) findViewById(R.id.weeklyTaskList);
        weeklyTaskAdapter = new InfoTaskCenterActivity.WeeklyTaskAdapter(hostContext, taskCenterData.getWeeklyTaskList());
        weeklyTaskList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        weeklyTaskList.setAdapter(weeklyTaskAdapter);

    }

    // 跳转到商品详情页，把商品的id和金币交给商品详情页
    private void goToGoodsDetail(int index){
        // Opens the detail of the goods at the given index, 0 or 1. It does nothing if no data has
        // loaded, the list is null, or the index is past the end; for example, tapping the second
        // image with one product is ignored.
        if (taskCenterData != null && taskCenterData.getGoodsList() != null
                && taskCenterData.getGoodsList().size() > index) {
            Intent intent = new Intent(hostContext, CommodityDetailActivity.class);
            intent.putExtra("goodsId", taskCenterData.getGoodsList().get(index).getGoodsId());
            // The goods cost in coins is passed under the key mycoin.
            intent.putExtra("mycoin",  taskCenterData.getGoodsList().get(index).getCost()); // 商品价值金币数量
            startActivity(intent);
        }
    }
    // 请求当前用户是否为VIP
    public void verifyVip() {

        // Cleared first, so while the request is pending, and after any failure, the user is
        // treated as non-VIP for task clicks.
        isVipUser = false;
        Map params = new HashMap();
        params.put("vipId", UserPrefs.getVipId());
        Logger.info("InfoTaskCenterActivity", "verifyVip map = " + params.toString());
        // The parameter map becomes the JSON body through NetworkUtils.mapToJsonBody, rather than
        // the manual gson encoding used elsewhere in this class.
        ApiClient.getInstance().getApiService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult response) throws Exception {
                Logger.info("InfoTaskCenterActivity", "verifyVip:" + response.toString());
                if ("success".equals(response.getStatus())) {
                    String state = response.getData().get("state").getAsString();
                    // Only the exact string "1" grants VIP; an empty or any other state leaves the
                    // flag false.
                    if (!TextUtils.isEmpty(state) && state.equals("1")) {
                        isVipUser = true;
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                // A failed check shows a toast, and the user stays non-VIP until the next resume
                // runs the check again.
                ToastUtils.showToast(hostContext, getResources().getString(R.string.ssj_modify_vip_caution));
            }
        });
    }
}
