/*
 * Shows one child's homework screen: a banner about when the homework service ends, today's tasks
 * in three subject slots, and a paged history list backed by a LitePal cache. onCreate reads the
 * child from the Intent, binds the views, then starts two requests. The child-settings request
 * drives the banner. The today request, on success or error, then starts the history load, so
 * history always follows it. History items are cached per vipId as HisTaskDataBase rows, and
 * transformHomeworkData converts between those flat rows and the server's HisTaskData. Each
 * fetched item also triggers saveHomeworkReport, which stores a report string in UserPrefs under
 * vipId_pushId.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.HisTaskData;
import com.bralavio.fullparent.Parent.Data.HisTaskDataBase;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.Parent.Data.SubjectTaskData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DataConvertUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import rxcallback.ResponseConsumer;

import app.adapter2.HisTaskAdapter;
import log.Logger;
import app.model.ResponseResult;

/**
 * Uses gson, showLoadingText and dismissLoading from BaseActivity. The paging fields below are
 * shared by both history branches and by the pull-to-refresh listener.
 */
public class PjobTaskNewActivity extends BaseActivity {

    /**
     * Activity reference used by toasts, the adapter and Intents created inside anonymous
     * callbacks.
     */
    private Context context;

    private String logTag = "PjobTaskNewActivity";

    /**
     * Next history page to request. It starts at 1, onRefresh resets it to 1, and it moves on only
     * when a page returns at least one item. A value of 1 also makes the response handler clear
     * the cached rows before saving new ones.
     */
    private int pageNo = 1;
    /**
     * Page size sent with each history request. A page shorter than this does not stop further
     * loading; only an empty page does.
     */
    private int pageSize = 10;

    /**
     * Holds cached rows read from the database. It is reassigned with fresh query results rather
     * than filled in place.
     */
    private List<HisTaskDataBase> historyDbList = new ArrayList<HisTaskDataBase>();
    /**
     * This same list instance is handed to HisTaskAdapter in initViews, so each change here needs
     * notifyDataSetChanged, and reassigning the field would detach it from the adapter.
     */
    private List<HisTaskData> historyList = new ArrayList<HisTaskData>();
    private HisTaskAdapter historyAdapter;

    /**
     * Banner set by updateZybTip. It is hidden only when the service is active and its end is more
     * than six days away.
     */
    private TextView zybTipText;
    /**
     * Today-section views: one icon, status text, flag icon and clickable layout per subject slot,
     * all filled by bindSubjectTask.
     */
    private TextView chineseText;
    private TextView mathText;
    private TextView englishText;
    private LinearLayout todayContainer;
    private ImageView chineseIcon;
    private ImageView chineseStatusIcon;
    private ImageView mathIcon;
    private ImageView mathStatusIcon;
    private ImageView englishIcon;
    private ImageView englishStatusIcon;
    private RelativeLayout chineseLayout;
    private RelativeLayout mathLayout;
    private RelativeLayout englishLayout;
    /**
     * Pull-to-refresh list whose refresh and load-more callbacks both call loadHistoryHomework.
     */
    private PullLoadMoreRecyclerView recyclerView;

    /**
     * Child passed in by the caller. It may be null, and then loadChildSettings falls back to the
     * vipId in UserPrefs.
     */
    private PChildInfo childInfo;
    /**
     * Set only by a successful settings response. updateZybTip reads it, so it is called only
     * after the null check.
     */
    private PSettingsChildInfo childSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjob_task_new);
        this.context = this;

        // Must run before loadChildSettings, which reads childInfo to choose the vipId.
        readChildFromIntent();
        // The views and the adapter must exist before any request starts, because every response
        // callback writes to them.
        initViews();
        loadChildSettings();
        // Starts the chain of today's tasks followed by history. The loading indicator shown there
        // is dismissed only by the history load.
        loadTodayHomework();
    }

    /**
     * 加载孩子的详细信息
     */
    private void loadChildSettings() {
        // This lookup uses the Intent's child when one is present, while every other request on
        // this screen uses UserPrefs.getVipId().
        Map<String, Object> map = new HashMap<>();
        if (childInfo == null) {
            map.put("vipId", UserPrefs.getVipId());
        } else {
            map.put("vipId", childInfo.getVipId());
        }

        // A non-success status or an error leaves childSettings null and the banner untouched.
        ApiClient.getInstance().getService().getMyChildInfo(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult r) throws Exception {
                        if ("success".equals(r.getStatus())) {
                            childSettings = gson.fromJson(r.getData(), PSettingsChildInfo.class);
                            if (childSettings != null) {
                                // The end date is passed in seconds; updateZybTip multiplies it by
                                // 1000 before formatting.
                                updateZybTip(childSettings.getZybEndDate());
                            }
                        }
                    }
                },
                new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // Only the ErrorConsumer default handling runs, and the screen carries on
                        // without settings.
                        super.accept(t);
                    }
                });
    }

    /**
     * 处理历史作业
     */
    private void loadHistoryHomework() {
        Logger.d(logTag, "getData start");
        //check DataSupport first
        HisTaskDataBase cachedTask = DataSupport.where("vipId = ?", UserPrefs.getVipId()).findFirst(HisTaskDataBase.class);
        if (cachedTask == null) {
            //DataSupport not exist
            Map<String, Object> map = new HashMap<>();
            map.put("vipId", UserPrefs.getVipId());
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            // The body carries vipId, pageNo and pageSize. The handler reads the pageNo field
            // again when the response arrives, so a refresh in between changes how that response
            // is treated.
            ApiClient.getInstance().getService().findHistoryHomeworkTask(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                                   @Override
                                   public void accept(ResponseResult r) throws Exception {
                                       Logger.d(logTag, "findHistoryHomeworkTask data=" + r);
                                       // On the first page the cache is replaced by the server
                                       // result. The in-memory list is emptied, each cached
                                       // pushId's report key is blanked, and the rows are deleted
                                       // before new items are saved. This happens before the
                                       // status check, so a failed first-page response still
                                       // leaves the list and cache empty.
                                       if (pageNo == 1) {
                                           historyList.clear();
                                           historyAdapter.notifyDataSetChanged();
                                           //同事清空数据库数据
                                           historyDbList.clear();
                                           historyDbList = DataSupport.where("vipId = ?", UserPrefs.getVipId()).find(HisTaskDataBase.class);
                                           for (HisTaskDataBase localTask : historyDbList) {
                                               Logger.i(logTag, "HisTaskDataBase getPushId=" + localTask.getPushId());
                                               // Report entries use the key vipId_pushId, the same
                                               // format saveHomeworkReport writes, so blanking them
                                               // drops the reports tied to the rows about to be
                                               // deleted.
                                               UserPrefs.putString(UserPrefs.getVipId() + "_" + localTask.getPushId(), "");
                                           }
                                           historyDbList.clear();
                                           // Deletion comes after the loop because the loop needs
                                           // the rows to learn their pushIds.
                                           DataSupport.deleteAll(HisTaskDataBase.class, "vipId = ?", UserPrefs.getVipId());
                                       }
                                       List<HisTaskData> reqList = new ArrayList<>();
                                       if ("success".equals(r.getStatus())) {
                                           // A success response carries its items under data.list.
                                           // An absent or empty array yields no items.
                                           JsonArray array = r.getData().getAsJsonArray("list");
                                           if (array != null && array.size() > 0) {
                                               for (JsonElement item : array) {
                                                   // Each item is parsed twice, once for the display
                                                   // list and once for the cached row, so the two
                                                   // objects are independent.
                                                   HisTaskData task = gson.fromJson(item, HisTaskData.class);
                                                   reqList.add(task);
                                                   Logger.d(logTag, "init Local DB with element: "+r.getData());
                                                   //update Local DB
                                                   HisTaskDataBase localTask = new HisTaskDataBase();
                                                   transformHomeworkData(gson.fromJson(item, HisTaskData.class), localTask, 2);
                                                   // Rows are saved for every page, so the cache holds
                                                   // all pages fetched since the last first-page
                                                   // replacement. Each saved row then fires its own
                                                   // report request.
                                                   localTask.save();
                                                   //update data for report
                                                   saveHomeworkReport(localTask.getPushId(), localTask.getVipId(), localTask.getDate());
                                               }
                                           }
                                           historyAdapter.notifyDataSetChanged();
                                       } else {
                                           // Server messages are toasted only for the first page.
                                           // A failed later page is silent, apart from turning off
                                           // load-more below.
                                           if (pageNo == 1) {
                                               ToastUtils.showToast(context, "" + r.getMsg());
                                           }
                                       }
                                       // Only a non-empty page advances pageNo. An empty page,
                                       // which includes every failure, turns off load-more until
                                       // onRefresh turns it back on. Example: with pageSize 10, a
                                       // third page of 4 items moves pageNo to 4, and an empty
                                       // fourth page stops loading.
                                       if (reqList.size() > 0) {
                                           pageNo++;
                                           historyList.addAll(reqList);
                                           historyAdapter.notifyDataSetChanged();
                                       } else {
                                           recyclerView.setPushRefreshEnable(false);
                                       }
                                       // Both calls run on every response, so the pull indicator
                                       // and the loading dialog are always closed.
                                       recyclerView.setPullLoadMoreCompleted();
                                       dismissLoading();
                                   }
                               },
                            new ErrorConsumer() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    Logger.d(logTag, "findHistoryHomeworkTask throwable=" + t);
                                    super.accept(t);
                                    recyclerView.setPullLoadMoreCompleted();
                                    dismissLoading();
                                    // Nothing is on screen in the uncached branch, so only this
                                    // branch toasts on a network failure.
                                    ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                                }
                            });
        } else {
            //DataSupport exist, Get Local DB for showing First
            Logger.d(logTag, "DataSupport got Local HisTaskData");
            // Cache-first path: the list is rebuilt from every cached row for this vipId and shown
            // at once, then the same request as above refreshes it. Load-more takes this path too,
            // so the list becomes all cached rows followed by the newly fetched page.
            historyDbList.clear();
            historyDbList = DataSupport.where("vipId = ?", UserPrefs.getVipId()).find(HisTaskDataBase.class);
            historyList.clear();
            for (HisTaskDataBase localItem : historyDbList) {
                Logger.i(logTag, "local HisTaskDataBase=" + localItem.toString());
                HisTaskData task = new HisTaskData();
                // Type 1 fills the display object from the row and always produces three subject
                // entries.
                transformHomeworkData(task, localItem, 1);
                historyList.add(task);
            }
            historyAdapter.notifyDataSetChanged();
            // Dismissed here because cached data is already visible. The response handler
            // dismisses it again.
            dismissLoading();

            //Get server data in background, update to Local DB and refresh view at last
            Map<String, Object> map = new HashMap<>();
            map.put("vipId", UserPrefs.getVipId());
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            ApiClient.getInstance().getService().findHistoryHomeworkTask(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                                   @Override
                                   public void accept(ResponseResult r) throws Exception {
                                       Logger.d(logTag, "findHistoryHomeworkTask data=" + r);
                                       // Same first-page replacement as the uncached branch: the
                                       // cached rows just shown are removed from the list and the
                                       // database, then refilled from the response.
                                       if (pageNo == 1) {
                                           historyList.clear();
                                           historyAdapter.notifyDataSetChanged();
                                           //同事清空数据库数据
                                           historyDbList.clear();
                                           historyDbList = DataSupport.where("vipId = ?", UserPrefs.getVipId()).find(HisTaskDataBase.class);
                                           for (HisTaskDataBase localTask : historyDbList) {
                                               Logger.i(logTag, "HisTaskDataBase getPushId=" + localTask.getPushId());
                                               UserPrefs.putString(UserPrefs.getVipId() + "_" + localTask.getPushId(), "");
                                           }
                                           historyDbList.clear();
                                           DataSupport.deleteAll(HisTaskDataBase.class, "vipId = ?", UserPrefs.getVipId());
                                       }
                                       List<HisTaskData> reqList = new ArrayList<>();
                                       if ("success".equals(r.getStatus())) {
                                           JsonArray array = r.getData().getAsJsonArray("list");
                                           if (array != null && array.size() > 0) {
                                               for (JsonElement item : array) {
                                                   HisTaskData task = gson.fromJson(item, HisTaskData.class);
                                                   reqList.add(task);
                                                   Logger.d(logTag, "update Local DB with element: "+r.getData());
                                                   //update Local DB
                                                   HisTaskDataBase localTask = new HisTaskDataBase();
                                                   transformHomeworkData(gson.fromJson(item, HisTaskData.class), localTask, 2);
                                                   localTask.save();
                                                   //update data for report
                                                   saveHomeworkReport(localTask.getPushId(), localTask.getVipId(), localTask.getDate());
                                               }
                                           }
                                           historyAdapter.notifyDataSetChanged();
                                       } else {
                                           if (pageNo == 1) {
                                               ToastUtils.showToast(context, "" + r.getMsg());
                                           }
                                       }
                                       if (reqList.size() > 0) {
                                           pageNo++;
                                           historyList.addAll(reqList);
                                           historyAdapter.notifyDataSetChanged();
                                       } else {
                                           recyclerView.setPushRefreshEnable(false);
                                       }
                                       recyclerView.setPullLoadMoreCompleted();
                                       dismissLoading();
                                   }
                               },
                            new ErrorConsumer() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    Logger.d(logTag, "findHistoryHomeworkTask throwable=" + t);
                                    super.accept(t);
                                    recyclerView.setPullLoadMoreCompleted();
                                    // No toast here, because on failure the cached rows stay on
                                    // screen unchanged.
                                    dismissLoading();
                                }
                            });
        }
    }

    /**
     * 加载当天的作业
     */
    private void loadTodayHomework() {
        // Shown here and dismissed only by loadHistoryHomework, which this method calls once its
        // request ends, whatever the outcome.
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().findTodayHomeworkTask(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult r) throws Exception {
                                   Logger.d(logTag, "findTodayHomeworkTask data=" + r);
                                   if ("success".equals(r.getStatus())) {
                                       // Items are read from data.subjectTaskList, and each one is
                                       // routed to one of three slots.
                                       JsonArray array = r.getData().get("subjectTaskList").getAsJsonArray();
                                       if (array != null && array.size() > 0) {
                                           // The whole today section is shown only when at least
                                           // one task exists. Failures and empty lists hide it.
                                           todayContainer.setVisibility(View.VISIBLE);
                                           for (JsonElement item : array) {
                                               SubjectTaskData subjectTask = gson.fromJson(item, SubjectTaskData.class);
                                               // Subjects are matched against two string resources.
                                               // Any other subject, whatever its name, goes to the
                                               // english slot, so two such subjects would overwrite
                                               // each other there.
                                               if (getString(R.string.homepage_main_fragment_text_16).equals(subjectTask.getSubject())) {
                                                   bindSubjectTask(subjectTask, chineseIcon, chineseText, chineseStatusIcon, chineseLayout);
                                               } else if (getString(R.string.homepage_main_fragment_text_12).equals(subjectTask.getSubject())) {
                                                   bindSubjectTask(subjectTask, mathIcon, mathText, mathStatusIcon, mathLayout);
                                               } else {
                                                   bindSubjectTask(subjectTask, englishIcon, englishText, englishStatusIcon, englishLayout);
                                               }
                                           }
                                       } else {
                                           todayContainer.setVisibility(View.GONE);
                                       }
                                   } else {
                                       todayContainer.setVisibility(View.GONE);
                                   }
                                   // History loads only after the today result is applied, and the
                                   // error path does the same.
                                   loadHistoryHomework();
                               }
                           },
                new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Logger.d(logTag, "findTodayHomeworkTask throwable=" + t);
                        todayContainer.setVisibility(View.GONE);
                        // The error path still goes on to history, so the list is filled and the
                        // loading dialog is closed.
                        loadHistoryHomework();
                        super.accept(t);
                    }
                });
    }

    /**
     * Paints one today slot from a task and wires its click. Statuses 1, 3, 4, 5 and 7 each set an
     * icon and a label; any other status leaves the slot's previous icon and text in place. The
     * flag icon follows isSupplementaryPhotography.
     */
    private void bindSubjectTask(final SubjectTaskData data, ImageView iconImg, TextView statusTxt, ImageView flagImg, RelativeLayout taskLayout) {
        if (data.isSupplementaryPhotography()) {
            flagImg.setVisibility(View.VISIBLE);
        } else {
            flagImg.setVisibility(View.GONE);
        }
        switch (data.getStatus()) {
            case 1:
                iconImg.setImageResource(R.drawable.pjob_task_new_activity_icon_img_bg_5);
                statusTxt.setText(getString(R.string.pjob_task_new_activity_status_txt_text));
                break;
            case 3:
                iconImg.setImageResource(R.drawable.pjob_task_new_activity_icon_img_bg_4);
                statusTxt.setText(getString(R.string.no_work));
                break;
            case 4:
                iconImg.setImageResource(R.drawable.pjob_task_new_activity_icon_img_bg_2);
                statusTxt.setText(getString(R.string.correnting));
                break;
            case 5:
                iconImg.setImageResource(R.drawable.pjob_task_new_activity_icon_img_bg);
                statusTxt.setText(getString(R.string.correct_done));
                break;
            case 7:
                iconImg.setImageResource(R.drawable.pjob_task_new_activity_icon_img_bg_3);
                statusTxt.setText(getString(R.string.no_paper));
                break;
        }
        // The listener captures data, so binding the same slot again replaces it with the newer
        // task.
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入作业详情界面
                if (data.getStatus() != 1 && data.getStatus() != 3 && data.getStatus() != 7) {
                    // Only statuses other than 1, 3 and 7 open the detail screen, that is 4, 5 and
                    // any unlisted value. The detail bean is copied from the today task, with
                    // supplementaryPhotography always set to false.
                    HisTaskData.SubjectTaskListBean detailData = new HisTaskData.SubjectTaskListBean();
                    detailData.setHomeworkId(data.getHomeworkId());
                    detailData.setSubject(data.getSubject());
                    detailData.setStatus(data.getStatus());
                    detailData.setSupplementaryPhotography(false);
                    Intent intent = new Intent(context, PHwDetailActivity.class);
                    intent.putExtra("data", detailData);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        zybTipText = (TextView) findViewById(R.id.zyb_tip_text);

        chineseText = (TextView) findViewById(R.id.chinese_text);
        mathText = (TextView) findViewById(R.id.math_text);
        englishText = (TextView) findViewById(R.id.english_text);

        todayContainer = (LinearLayout) findViewById(R.id.layout_today_hw);
        chineseIcon = (ImageView) findViewById(R.id.chinese_icon_2);
        chineseStatusIcon = (ImageView) findViewById(R.id.chinese_status_icon);
        mathIcon = (ImageView) findViewById(R.id.math_icon_2);
        mathStatusIcon = (ImageView) findViewById(R.id.math_status_icon);
        englishIcon = (ImageView) findViewById(R.id.english_icon);
        englishStatusIcon = (ImageView) findViewById(R.id.english_status_icon);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        chineseLayout = (RelativeLayout) findViewById(R.id.today_yw_layout);
        mathLayout = (RelativeLayout) findViewById(R.id.today_sx_layout);
        englishLayout = (RelativeLayout) findViewById(R.id.today_yy_layout);

        // The adapter wraps historyList itself, so later clear and addAll calls on that list are
        // what it displays.
        historyAdapter = new HisTaskAdapter(context, historyList);
        recyclerView.initLayoutManager();
        recyclerView.setAdapter(historyAdapter);
        // Load-more starts enabled and is turned off by the first empty page.
        recyclerView.setPushRefreshEnable(true);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes the response handler clear and rebuild
                // the cache. Load-more keeps the current pageNo.
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHistoryHomework();
            }

            @Override
            public void onLoadMore() {
                loadHistoryHomework();
            }
        });
    }

    /**
     * 作业板已结束或将在六天内结束时显示提示信息
     *
     * @param timeStr  时间戳（秒）
     */
    private void updateZybTip(long timeStr) {
        // The end time and the current time are both cut to the start of their day by formatting
        // and reparsing, so the comparison ignores the time of day.
        long day = DateUtils.parseDayStart(DateUtils.formatTimestamp(timeStr * 1000));
        long today = DateUtils.parseDayStart(DateUtils.formatTimestamp(System.currentTimeMillis()));
        Logger.d(logTag, "day:" + day + ",today:" + today);
        // The expired message is shown when today is past the end day, or when isZybService is 0
        // whatever the end date is.
        if (today > day || childSettings.getIsZybService() == 0) {
            zybTipText.setVisibility(View.VISIBLE);
            String familyName = String.format(getString(R.string.pjob_task_new_activity_family_name), childSettings.getChildName());
            zybTipText.setText(familyName);
        } else {
            // The threshold is six days in milliseconds plus one, 518400001, so a gap of exactly
            // six days still shows the reminder. Example: an end day six days away gives
            // 518400000, under the threshold, so the reminder appears; seven days gives 604800000,
            // so the banner is hidden.
            if (day - today < (3600 * 24 * 6 * 1000+1)) {
                //显示提示
                zybTipText.setVisibility(View.VISIBLE);
                // The reminder is formatted with the child's name and the end date, taken from the
                // same millisecond timestamp.
                String familyName = String.format(getString(R.string.pjob_task_new_activity_family_name_2), childSettings.getChildName(), DateUtils.formatTimestamp(timeStr * 1000));
                zybTipText.setText(familyName);
            } else {
                zybTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the homework report of a push and stores it in shared preferences
     *
     * @param pushId push id
     * @param vipId current user
     * @param date  record date, today's default date if empty
     */
    private void saveHomeworkReport(final String pushId, final String vipId, String date) {
        Logger.d(logTag, "saveHomeworkReport pushId=" + pushId + ", vipId=" + vipId + ", date=" + date);
        Map<String, Object> map = new HashMap<>();
        map.put("pushId", pushId);
        map.put("vipId", vipId);
        if (TextUtils.isEmpty(date)) {
            date = DateUtils.defaultDate(null);
        }
        // The date is normalised before sending: dots become hyphens and everything after the
        // first space is dropped. So a value shaped like yyyy.MM.dd HH:mm is sent as yyyy-MM-dd.
        if (date.contains(".")) {
            date=date.replaceAll("\\.","-");
        }
        if (date.contains(" ")) {
            date = date.substring(0, date.indexOf(" "));
        }
        map.put("date", date);
        // Fired once per saved history row and never awaited, so responses may arrive in any order
        // and after the list is already shown.
        ApiClient.getInstance().getService().saveLearningGrowthNotifyResult(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult r) throws Exception {
                        if ("success".equals(r.getStatus())) {
                            Logger.d(logTag, "SharedPreferenceUtil putValue " + vipId + "_" + pushId + ": " + r.getData().toString());
                            // Stores the data element's JSON text under the same vipId_pushId key
                            // that the first-page refresh blanks.
                            UserPrefs.putString(vipId + "_" + pushId, r.getData().toString());
                        } else {
                            // Each failed report response shows a toast, and one request runs per
                            // history item, so a failing page can show several toasts.
                            ToastUtils.showToast(context, "" + r.getMsg());
                        }
                    }
                },
                new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Logger.d(logTag, "homeworkReport throwable=" + t);
                        super.accept(t);
                    }
                });
    }

    /**
     * Transform class and its List<> between server data and the local DB
     *
     * @param serverData server data
     * @param localData  local DB data
     * @param type    1:from local-DB to server-data showing, 2:from server-data to local-DB saving
     */
    public void transformHomeworkData(HisTaskData serverData, HisTaskDataBase localData, int type) {
        // Only types 1 and 2 do anything; any other value leaves both objects unchanged.
        if (type == 1) {
            //from local-DB to server-data showing
            serverData.setPushId(localData.getPushId());
            serverData.setIsFeedbackReportGenerated(localData.getIsFeedbackReportGenerated());
            serverData.setDate(localData.getDate());
            serverData.setWeek(localData.getWeek());
            serverData.setTeacherAdvice(localData.getTeacherAdvice());

            // The row stores subjects in fixed chinese, math and english columns. The rebuilt list
            // therefore always has exactly these three entries in this order, even for subjects
            // the server never sent.
            HisTaskData.SubjectTaskListBean chineseTask = new HisTaskData.SubjectTaskListBean();
            chineseTask.setHomeworkId(localData.getChineseHomeworkId());
            chineseTask.setSubject(localData.getChineseName());
            chineseTask.setStatus(localData.getChineseStatus());
            chineseTask.setSupplementaryPhotography(localData.getChineseSupplementaryPhotography());

            HisTaskData.SubjectTaskListBean mathTask = new HisTaskData.SubjectTaskListBean();
            mathTask.setHomeworkId(localData.getMathHomeworkId());
            mathTask.setSubject(localData.getMathName());
            mathTask.setStatus(localData.getMathStatus());
            mathTask.setSupplementaryPhotography(localData.getMathSupplementaryPhotography());

            HisTaskData.SubjectTaskListBean englishTask = new HisTaskData.SubjectTaskListBean();
            englishTask.setHomeworkId(localData.getEnglishHomeworkId());
            englishTask.setSubject(localData.getEnglishName());
            englishTask.setStatus(localData.getEnglishStatus());
            englishTask.setSupplementaryPhotography(localData.getEnglishSupplementaryPhotography());

            List<HisTaskData.SubjectTaskListBean> subjectTaskList = new ArrayList<>();
            subjectTaskList.add(chineseTask);
            subjectTaskList.add(mathTask);
            subjectTaskList.add(englishTask);
            serverData.setSubjectTaskList(subjectTaskList);
            // Parental concern is stored as one joined string by DataConvertUtil.joinIds and split
            // back here.
            serverData.setParentalConcern(DataConvertUtil.splitIds(localData.getParentalConcernArray()));
            serverData.setType(localData.getType());
            serverData.setName(localData.getName());
            serverData.setScore(localData.getScore());
            serverData.setSubject(localData.getSubject());
            Logger.i(logTag, "TRANSFORM_TYPE_FROMDB pHisTaskData=" + serverData.toString());
        } else if (type == 2) {
            //from server-data to local-DB saving
            localData.setVipId(UserPrefs.getVipId());
            localData.setPushId(serverData.getPushId());
            localData.setIsFeedbackReportGenerated(serverData.isIsFeedbackReportGenerated());
            localData.setDate(serverData.getDate());
            localData.setWeek(serverData.getWeek());

            // Each server subject is matched to a column by string resource. Unmatched subjects
            // are not stored, and a repeated subject overwrites its earlier values. The english
            // column has its own resource here, unlike loadTodayHomework, which sends every
            // unmatched subject to the english slot.
            for (HisTaskData.SubjectTaskListBean oneItem : serverData.getSubjectTaskList()) {
                if (getString(R.string.homepage_main_fragment_text_16).equals(oneItem.getSubject())) {
                    localData.setChineseName(oneItem.getSubject());
                    localData.setChineseHomeworkId(oneItem.getHomeworkId());
                    localData.setChineseStatus(oneItem.getStatus());
                    localData.setChineseSupplementaryPhotography(oneItem.isSupplementaryPhotography());
                } else if (getString(R.string.homepage_main_fragment_text_12).equals(oneItem.getSubject())) {
                    localData.setMathName(oneItem.getSubject());
                    localData.setMathHomeworkId(oneItem.getHomeworkId());
                    localData.setMathStatus(oneItem.getStatus());
                    localData.setMathSupplementaryPhotography(oneItem.isSupplementaryPhotography());
                } else if (getString(R.string.weekly_report_fragment2_text_4).equals(oneItem.getSubject())) {
                    localData.setEnglishName(oneItem.getSubject());
                    localData.setEnglishHomeworkId(oneItem.getHomeworkId());
                    localData.setEnglishStatus(oneItem.getStatus());
                    localData.setEnglishSupplementaryPhotography(oneItem.isSupplementaryPhotography());
                }
            }
            localData.setTeacherAdvice(serverData.getTeacherAdvice());
            localData.setParentalConcernArray(DataConvertUtil.joinIds(serverData.getParentalConcern()));
            localData.setType(serverData.getType());
            localData.setName(serverData.getName());
            localData.setScore(serverData.getScore());
            localData.setSubject(serverData.getSubject());
            Logger.i(logTag, "TRANSFORM_TYPE_FROMSERVER pWebDataDB=" + localData.toString());
        }
    }

    /**
     * 从Intent中读取当前孩子
     */
    private void readChildFromIntent() {
        // Reads the serializable extra mCurrentChild. The result is null when the caller sends
        // none, and loadChildSettings handles that case.
        childInfo = (PChildInfo) getIntent().getSerializableExtra("mCurrentChild");
    }

}
