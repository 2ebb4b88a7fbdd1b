/*
 * Shows a parent a child's homework: today's status for each subject at the top, a paged list of
 * past tasks below, and a tip about when a service ends. onCreate binds the views and then runs
 * loadTodayTasks. Whatever the outcome, loadTodayTasks chains into loadHistoryTasks, whose
 * callbacks stop the refresh spinner and clear the loadingMore guard. Pull-to-refresh resets
 * pageNo to 1 before the same chain, while scrolling to the bottom repeats it with the current
 * pageNo. onResume fetches the child record again, which drives the tip and a flag on the adapter.
 * Every network callback touches views, so initViews must run before any request starts.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.Parent.Data.PTaskData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.FullyLinearLayoutManager;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

import app.adapter2.SpacingItemDecoration;
import app.adapter2.TrainingTaskAdapter;
import app.model.ResponseResult;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PjobTaskActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TrainingTaskAdapter adapter;
    /**
     * Filled and cleared in place by renderHistoryList. initViews replaces it with a fresh
     * ArrayList once, before handing it to the adapter.
     */
    private List<PTaskData.SujectTaskObject> taskList = new ArrayList<>();
    private LinearLayout todayTaskLayout, emptyHint, historyLayout;
    private TextView firstSubjectTitle, secondSubjectTitle, thirdSubjectTitle;
    private ImageView firstSubjectStatusIcon, secondSubjectStatusIcon, thirdSubjectStatusIcon;
    private ImageView firstSubjectBadge, secondSubjectBadge, thirdSubjectBadge;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout extraSubjectLayout;
    /**
     * Localized subject names read in initViews. renderTodayTask matches the server's subject
     * strings against them, so they must be set before any today-task response arrives.
     */
    private String firstSubject, secondSubject, thirdSubject;
    private String extraSubject, reviewSubject;
    /**
     * pageNo is the next history page to request, starting at 1. It only advances after a page
     * that returned at least one task.
     */
    private int pageNo,pageSize;
    private boolean extraTaskShown=false;
    /**
     * Stops the scroll listener from starting a second load while one is running. It is set when a
     * scroll starts a load and cleared in both history callbacks.
     */
    private boolean loadingMore=false;
    private RelativeLayout loadingOverlay;
    private GifView loadingGif;
    private RelativeLayout zybTipLayout, zybExpiredLayout;
    private TextView zybDateText;
    /**
     * Null until the first successful getMyChildInfo response. Code that needs it falls back to
     * stored preferences while it is null.
     */
    private PSettingsChildInfo childInfo;
    private Context context;
    private SVGAImageView loadingSvga;
    private PTaskData.TodayTask todayTask;
    private String logTag = "PjobTaskActivity";

    /**
     * Requests one page of past tasks for the stored member id, using pageNo and pageSize. Every
     * outcome hides the loading overlay, stops the refresh spinner and clears loadingMore, so a
     * refresh or a load-more ends here.
     */
    private void loadHistoryTasks() {
        Map<String, Object> injectMap = new HashMap<>();
        injectMap.put("vipId", UserPrefs.getVipId());
        injectMap.put("pageNo", pageNo);
        injectMap.put("pageSize", pageSize);
        injectMap.put("maxCreateTime", DateUtils.getMaxCreateTime());
        ApiClient.getInstance().getService().findHistoryHomeworkTask(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(injectMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        // Done before the status check, so a non-success answer also leaves the
                        // screen usable.
                        loadingOverlay.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        loadingMore=false;
                        Logger.info(logTag, "findHistoryHomeworkTask data=" + data);
                        if ("success".equals(data.getStatus())) {

                                JsonElement listJson = data.getData().get("list");
                                renderHistoryList(listJson);
                        } else {
                            // A non-success answer hides the whole list, including pages already
                            // loaded, and shows the server message.
                            recyclerView.setVisibility(View.GONE);
                            ToastUtils.showToast(context,data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error hides the list the same way a failed status does. It still
                        // resets the spinner and the guard before the base handler runs.
                        recyclerView.setVisibility(View.GONE);
                        Logger.info(logTag, "findHistoryHomeworkTask throwable=" + throwable);
                        refreshLayout.setRefreshing(false);
                        loadingOverlay.setVisibility(View.GONE);
                        loadingMore=false;
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Fetches today's tasks for each subject, then always moves on to the history page, whether a
     * response or an error comes back.
     */
    private void loadTodayTasks(){
        Map<String, Object> injectMap = new HashMap<>();
        injectMap.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().findTodayHomeworkTask(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(injectMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info(logTag, "findTodayHomeworkTask data=" + data);
                        // Called before rendering, so the history request is already under way
                        // even if parsing todayTask below throws.
                        loadHistoryTasks();
                        if ("success".equals(data.getStatus())) {
                            // If the todayTask entry is null, Gson yields null and renderTodayTask
                            // hides the whole section.
                            todayTask= BaseActivity.gson.fromJson(data.getData().get("todayTask"), PTaskData.TodayTask.class);
                            renderTodayTask(todayTask);
                        } else {
                            todayTaskLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(context,data.getMsg());
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error hides today's section but still continues into the history
                        // request, which resets the refresh state.
                        todayTaskLayout.setVisibility(View.GONE);
                        Logger.info(logTag,"findTodayHomeworkTask throwable="+throwable);
                        loadHistoryTasks();
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Merges one history page into taskList; page 1 clears the list first, so a refresh replaces
     * the old rows. Example: 10 rows shown and pageNo 2; a page of 4 makes 14 rows and pageNo 3.
     * An empty page then leaves 14 rows and pageNo 3, so the next bottom scroll asks for page 3
     * again.
     */
    private void renderHistoryList(JsonElement listJson) {
        if(pageNo==1){
            taskList.clear();
        }
        List<PTaskData.SujectTaskObject> newFetchedList=new ArrayList<>();
        // A null list is treated the same as an empty page.
        if(listJson!=null){
            for(JsonElement element:listJson.getAsJsonArray()){
                PTaskData.SujectTaskObject sto=BaseActivity.gson.fromJson(element, PTaskData.SujectTaskObject.class);
                newFetchedList.add(sto);
            }
        }
        if(newFetchedList.size()>0){
            taskList.addAll(newFetchedList);
            //如果有历史列表，则隐藏空白状态
            emptyHint.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            pageNo++;
        }else if(taskList.size()<1){
            recyclerView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the server's subject list and fills the matching fixed row. The extra and review
     * subjects only reveal extraSubjectLayout, and a subject matching none of the five names is
     * ignored. A subject missing from the response leaves its row showing whatever it showed
     * before.
     */
    private void renderTodayTask(PTaskData.TodayTask todayTask){
        if(null==todayTask){
            todayTaskLayout.setVisibility(View.GONE);
        }else{
            todayTaskLayout.setVisibility(View.VISIBLE);
            for(JsonElement element:todayTask.getSubjectTaskList().getAsJsonArray()){
                PTaskData.SubjectTaskList subjectTask=BaseActivity.gson.fromJson(element, PTaskData.SubjectTaskList.class);
                // equals is called on the server value, so each entry must carry a non-null
                // subject.
                if(subjectTask.getSubject().equals(firstSubject)){
                    updateSubjectStatus(todayTask.isFinishFlag(),subjectTask,firstSubjectTitle,firstSubjectBadge,firstSubjectStatusIcon);
                }else if(subjectTask.getSubject().equals(secondSubject)){
                    updateSubjectStatus(todayTask.isFinishFlag(),subjectTask,secondSubjectTitle,secondSubjectBadge,secondSubjectStatusIcon);
                }else if(subjectTask.getSubject().equals(thirdSubject)){
                    updateSubjectStatus(todayTask.isFinishFlag(),subjectTask,thirdSubjectTitle,thirdSubjectBadge,thirdSubjectStatusIcon);
                }else if(subjectTask.getSubject().equals(extraSubject)){
                    extraTaskShown=true;
                    extraSubjectLayout.setVisibility(View.VISIBLE);
                }else if(subjectTask.getSubject().equals(reviewSubject)){
                    extraSubjectLayout.setVisibility(View.VISIBLE);
                    extraTaskShown=true;
                }
            }
        }
    }

    /**
     * Asks for the child record, using the id of the child already loaded if there is one,
     * otherwise the stored member id. Because onResume calls it, the tip is refreshed each time
     * the screen returns to the foreground.
     */
    private void loadChildInfo(){
        Map<String, Object> injectMap = new HashMap<>();
        if(null==childInfo){
            injectMap.put("vipId", UserPrefs.getVipId());
        }else{
            injectMap.put("vipId",childInfo.getVipId());
        }
        ApiClient.getInstance().getService().getMyChildInfo(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(injectMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            childInfo = BaseActivity.gson.fromJson(data.getData(), PSettingsChildInfo.class);
                            if (null!=childInfo) {
                                // Any exception from updateZybTip, such as a date parsing failure,
                                // hides both tip layouts instead of leaving an old one on screen.
                                try {
                                    updateZybTip(childInfo.getZybEndDate());
                                    // The adapter already exists here, because initViews runs in
                                    // onCreate before onResume starts this request.
                                    adapter.setMidStudent(childInfo.getIsMain());
                                }catch(Exception e){
                                    zybTipLayout.setVisibility(View.GONE);
                                    zybExpiredLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });

    }

    @SuppressLint("WrongViewCast")
    private void initViews(){
        pageNo=1;
        pageSize=10;
        recyclerView=findViewById(R.id.recyclerview_training_task);
        loadingOverlay=findViewById(R.id.loadingOverlay);
        loadingGif=findViewById(R.id.loading);
        zybTipLayout=findViewById(R.id.layout_zyb_service_tip);
        zybExpiredLayout=findViewById(R.id.layout_zyb_service_expired);
        zybDateText=findViewById(R.id.text_zyb_service_date);
        todayTaskLayout=findViewById(R.id.layout_today_task);
        firstSubjectStatusIcon=findViewById(R.id.image_subject_status_1);
        secondSubjectStatusIcon=findViewById(R.id.image_subject_status_2);
        thirdSubjectStatusIcon=findViewById(R.id.image_subject_status_3);
        firstSubjectBadge=findViewById(R.id.image_subject_badge_1);
        secondSubjectBadge=findViewById(R.id.image_subject_badge_2);
        thirdSubjectBadge=findViewById(R.id.image_subject_badge_3);
        firstSubjectTitle=findViewById(R.id.text_subject_1);
        secondSubjectTitle=findViewById(R.id.text_subject_2);
        thirdSubjectTitle=findViewById(R.id.text_subject_3);
        emptyHint=findViewById(R.id.layout_training_task_empty_hint);
        historyLayout = findViewById(R.id.layout_history);
        refreshLayout=findViewById(R.id.layout_refresh_training_task);
        extraSubjectLayout=findViewById(R.id.layout_extra_subject);

        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // 5 dp between rows, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context,5.0F)));
        taskList=new ArrayList<>();
        // The cast holds because taskList was assigned an ArrayList on the line above.
        adapter=new TrainingTaskAdapter(context, (ArrayList<PTaskData.SujectTaskObject>) taskList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastvisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    Logger.debug("LoadMoreRecyclerView","ChildCount: "+layoutManager.getChildCount()+" lastvisiblePosition: "+lastvisiblePosition+" ItemCount: "+layoutManager.getItemCount());
                    // Example: with 10 rows of which 4 are on screen, the last visible position
                    // must reach 9, which is itemCount - 1, before a load starts. childCount > 0
                    // keeps an empty list from triggering it.
                    if (!loadingMore&&layoutManager.getChildCount()>0&&lastvisiblePosition>=layoutManager.getItemCount()-1&&layoutManager.getItemCount()>=layoutManager.getChildCount())
                    {
                        loadingMore=true;
                        // Load-more goes through loadTodayTasks, so today's rows are fetched again
                        // along with the history page at pageNo.
                        loadTodayTasks();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the RecyclerView's normal scrolling.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageNo first makes renderHistoryList clear the list when page 1
                // arrives.
                pageNo=1;
                loadTodayTasks();
            }
        });
        zybTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loadingGif.setImageResource(R.drawable.loading_cat);
        loadingSvga=findViewById(R.id.loadingSvga);
        SVGAParser loader=new SVGAParser(context);
        // Decodes the loading animation from the app's assets. On success it is attached and
        // stepped to frame 0, and true makes it play on from there. The null check covers a
        // missing loadingSvga view.
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if(loadingSvga!=null){
                    loadingSvga.setVideoItem(videoItem);
                    loadingSvga.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });
        // These resolved strings must equal the subject values the server sends, because
        // renderTodayTask compares them with equals.
        firstSubject = getString(R.string.text_subject_glyw);
        secondSubject = getString(R.string.text_subject_english);
        thirdSubject = getString(R.string.text_subject_glsx);
        extraSubject = getString(R.string.text_subject_kwxs);
        reviewSubject=getString(R.string.text_common_subject_sjks);
        // On first creation childInfo is still null here, so this call throws and the catch hides
        // both tips until loadChildInfo supplies data.
        try {
            updateZybTip(childInfo.getZybEndDate());
        }catch (Exception e){
            zybTipLayout.setVisibility(View.GONE);
            zybExpiredLayout.setVisibility(View.GONE);
        }
    }

    /**
     * endDate is in seconds, and 0 means there is no end date. When the child is not the main one,
     * it returns without touching the layouts, so they keep their previous state.
     */
    private void updateZybTip(long endDate)throws Exception{
        if(!childInfo.getIsMain()){
            return;
        }
        if(0L==endDate){
            //没有到期时间
            zybTipLayout.setVisibility(View.GONE);
        }else{
            // Seconds become milliseconds. Both times then go through formatDate and parseDate, so
            // they are compared at the precision that format keeps.
            long day=DateUtils.parseDate(DateUtils.formatDate(Long.valueOf(endDate)*1000)).getTime();
            long today=DateUtils.parseDate(DateUtils.formatDate(System.currentTimeMillis())).getTime();
            Logger.info(logTag,"day:"+day+",today:"+today);
            // An end date already past, or a service flag of 0, shows the expired message in the
            // tip layout, not in zybExpiredLayout.
            if(today>day||childInfo.getIsZybService()==0){
                //给出到期提醒
                zybTipLayout.setVisibility(View.VISIBLE);
                zybExpiredLayout.setVisibility(View.GONE);
                zybDateText.setText(String.format(getString(R.string.text_zyb_service_expired),childInfo.getChildName()));
            }else if(day-today<6*24*3600*1000+1){//剩余有效期不超过6天
                zybTipLayout.setVisibility(View.VISIBLE);
                zybExpiredLayout.setVisibility(View.GONE);
                //给出到期日期
                zybDateText.setText(String.format(getString(R.string.text_zyb_service_tip),childInfo.getChildName(),DateUtils.formatDate(Long.valueOf(endDate)*1000)));
            }else{
                //超过6天，不显示
                zybTipLayout.setVisibility(View.GONE);
                zybExpiredLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sets one subject row from its status code. Codes 2 and 4 share the homework text and icon,
     * and only 4 shows the badge. Code 1 and any unknown code get the same fallback look. Code 3
     * writes text_common_viewanalyse into the title view, which doClick later reads back.
     */
    private void updateSubjectStatus(boolean todayTaskFinished, PTaskData.SubjectTaskList subjectTask, TextView statusText, ImageView badge, ImageView icon){
        switch (subjectTask.getStatus()){
            case 1:
                badge.setVisibility(View.GONE);
                statusText.setText(getString(R.string.text_common_work_not_start));
                icon.setImageResource(R.drawable.shape_subject_icon);
                break;
            case 2:
                badge.setVisibility(View.GONE);
                statusText.setText(getString(R.string.text_common_homa_homework));
                icon.setImageResource(R.drawable.ic_job);
                break;
            case 3:
                badge.setVisibility(View.GONE);
                statusText.setText(getString(R.string.text_common_viewanalyse));
                icon.setImageResource(R.drawable.ic_jiexi);
                break;
            case 4:
                badge.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.text_common_homa_homework));
                icon.setImageResource(R.drawable.ic_job);
                break;
            case 7:
                badge.setVisibility(View.GONE);
                statusText.setText(getString(R.string.text_keshi_zuoye));
                icon.setImageResource(R.drawable.ic_store);
                break;
            default:
                badge.setVisibility(View.GONE);
                statusText.setText(getString(R.string.text_common_work_not_start));
                icon.setImageResource(R.drawable.shape_subject_icon);
                break;
        }
    }

    /**
     * Routes a tap on a subject row by the status text updateSubjectStatus wrote into that
     * subject's title view. Any label other than text_common_viewanalyse opens PPhotoListActivity
     * with the subject as an extra. That label opens PJobDetailActivity for today's date, with the
     * subject as the intent type.
     */
    public void doClick(View view){
        Intent intent=new Intent();
        switch (view.getId()){
            // layout_first_subject_status reads secondSubjectTitle and sends the English subject,
            // which is the row renderTodayTask fills for secondSubject.
            case R.id.layout_first_subject_status:
                if(!secondSubjectTitle.getText().equals(getString(R.string.text_common_viewanalyse))){
                    intent.setClass(context, PPhotoListActivity.class);
                    intent.setType(getString(R.string.title_homework_jiexi));
                    intent.putExtra("subject",getString(R.string.text_subject_english));
                }else{
                    intent.setClass(context, PJobDetailActivity.class);
                    // Until loadChildInfo has succeeded, the stored flag of the current child
                    // stands in for childInfo.
                    intent.putExtra("current_is_main",null==childInfo?UserPrefs.isChildIsMain():childInfo.getIsMain());
                    intent.putExtra("task_date", DateUtils.formatTaskDate(null));
                    intent.setType(getString(R.string.text_subject_english));
                }
                startActivity(intent);
                break;
            // This row reads thirdSubjectTitle and sends the subject that initViews stores as
            // thirdSubject.
            case R.id.layout_second_subject_status:
                if(!thirdSubjectTitle.getText().equals(getString(R.string.text_common_viewanalyse))){
                    intent.setClass(context, PPhotoListActivity.class);
                    intent.setType(getString(R.string.title_homework_jiexi));
                    intent.putExtra("subject",getString(R.string.text_subject_glsx));
                }else{
                    intent.setClass(context, PJobDetailActivity.class);
                    intent.putExtra("current_is_main",null==childInfo?UserPrefs.isChildIsMain():childInfo.getIsMain());
                    intent.putExtra("task_date", DateUtils.formatTaskDate(null));
                    intent.setType(getString(R.string.text_subject_glsx));
                }
                startActivity(intent);
                break;
            // This row reads firstSubjectTitle and sends the subject stored as firstSubject.
            case R.id.layout_first_subject_status_2:
                if(!firstSubjectTitle.getText().equals(getString(R.string.text_common_viewanalyse))){
                    intent.setClass(context, PPhotoListActivity.class);
                    intent.setType(getString(R.string.title_homework_jiexi));
                    intent.putExtra("subject",getString(R.string.text_subject_glyw));
                }else{
                    intent.setClass(context, PJobDetailActivity.class);
                    intent.putExtra("current_is_main",null==childInfo?UserPrefs.isChildIsMain():childInfo.getIsMain());
                    intent.putExtra("task_date", DateUtils.formatTaskDate(null));
                    intent.setType(getString(R.string.text_subject_glyw));
                }
                startActivity(intent);
                break;
            default:
                break;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjob_task);
        // Set before initViews, which passes it to the item spacing, the adapter and the SVGA
        // parser.
        context=this;
        initViews();
        // Runs once per creation, while onResume fetches the child record separately, so the two
        // requests can finish in either order.
        loadTodayTasks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadChildInfo();
    }

}
