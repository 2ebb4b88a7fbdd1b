/*
 * Shows a teacher's task list for one class under three tabs (ongoing, finished and expired) and
 * keeps that list in step with pictures stored locally that still wait for upload. onCreateView
 * binds the views and listeners, then loadClassList fetches the classes, picks the current one and
 * calls the loader for the selected tab. onResume, pull-to-refresh, typing in the search field and
 * picking a class all call the same three loaders. Each loader first purges pictures stored before
 * today, clears the shared taskList, tags every parsed server item with a type and finish type for
 * HouseTaskAdapter, and switches between the list and the empty-state views. The ongoing loader
 * can also put header rows at the top for pending local pictures. Before adding the HOMEWORK
 * header, syncUploadedPics asks the server which of those pictures it already has and deletes them
 * locally.
 */
package app.printing;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Master.Data.ClassData;
import com.bralavio.fullparent.Master.Data.HouseTaskData;
import com.bralavio.fullparent.Master.HouseMyInfoActivity;
import com.bralavio.fullparent.Master.HouseSelectStudentActivity;
import com.bralavio.fullparent.Master.HouseStudentGroupActivity;
import com.bralavio.fullparent.Master.HouseWorkPhotoActivity;
import com.bralavio.fullparent.Master.RoleSelectActivity;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

import app.adapter.HouseTaskAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * Registered as the click listener for the three tab layouts, the avatar, the select-student
 * button and the role layout; onClick dispatches on the view id.
 */
public class HouseTaskFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag passed to Logger for this fragment's log lines.
     */
    private String logTag = "HouseTaskFragment";

    /**
     * The selected flag on these three TextViews is the only record of the active tab.
     * onCreateView selects tabOngoing and onClick keeps exactly one selected. Every reload path
     * tests them in the order ongoing, finished, expired.
     */
    private TextView tabOngoing;  //进行中
    /**
     * Each indicator is shown only under its own active tab; onClick sets all three on every tab
     * switch.
     */
    private TextView ongoingIndicator;

    private TextView tabFinished;    //已完成
    private TextView finishedIndicator;

    private TextView tabExpired;    //已过期
    private TextView expiredIndicator;


    /**
     * Exactly one of these two layouts is visible. loadClassList decides which: the content layout
     * when at least one class exists, the no-class layout otherwise.
     */
    private RelativeLayout emptyClassLayout;
    private RelativeLayout contentLayout;
    private TextView classNameView;
    private ImageView backButton;
    private ImageView closeButton;
    /**
     * Kept so the selection listener and onDestroy can dismiss the class list dialog; it is
     * reassigned each time the class selector is tapped.
     */
    private Dialog classDialog;
    private RecyclerView taskRecyclerView;
    /**
     * Always set as a pair with taskRecyclerView, one visible and the other gone. emptyImage and
     * emptyText are filled differently for an empty result, a server failure and a network
     * failure.
     */
    private RelativeLayout emptyStateLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private SwipeRefreshLayout swipeRefresh;
    private RoundedImageView avatarView;
    private LinearLayout classSelectLayout;
    private TextView studentGroupButton;
    /**
     * Every loader hides this button when it starts. Only loadExpiredTasks shows it again, and
     * only when the expired list is not empty.
     */
    private TextView selectStudentButton;
    private TextView workPhotoButton;
    private EditText searchEdit;

    private LinearLayout roleSelectLayout;

    /**
     * The loaders only clear and add to this one taskList instance, created in onCreateView, and
     * then call notifyDataSetChanged so the adapter redraws.
     */
    private HouseTaskAdapter taskAdapter;
    private List<HouseTaskData> taskList;
    /**
     * Filled by loadClassList with addAll. Its order matches the entries of the class dialog, so a
     * dialog position is used directly as an index here.
     */
    private List<ClassData> classList = new ArrayList<>();  //班级列表

    private Context viewContext;
    /**
     * Empty until loadClassList picks a class. The ongoing and finished loaders return early while
     * it is empty; the expired loader does not use it.
     */
    private String classId = "";
    private String className = "";
    /**
     * Set only in loadClassList. A later pick from the class dialog updates classId and className
     * but not this field.
     */
    private ClassData currentClass;

    private Gson gson;
    /**
     * Holds the whole search field text. It is sent as studentName by the ongoing and finished
     * loaders when not empty; the expired loader does not send it.
     */
    private String searchKeyword = "";


    /**
     * Pending HOMEWORK picture records of the current user. onCreate sets it to an empty list, and
     * loadOngoingTasks and syncUploadedPics re-query it.
     */
    private List<LocalUploadPicData> localUploadPics;


    //检查并同步到服务器已上传的图片记录
    private void syncUploadedPics() {

        //获取vipIdList
        Set<String> vipIdList = collectVipIds();

        if (vipIdList == null || vipIdList.size() < 0) {

            if (taskList.size() > 0) {
                emptyStateLayout.setVisibility(View.GONE);
                taskRecyclerView.setVisibility(View.VISIBLE);
                taskAdapter.notifyDataSetChanged();
            } else {
                emptyStateLayout.setVisibility(View.VISIBLE);
                taskRecyclerView.setVisibility(View.GONE);
            }

            return;
        }

        // Posts the distinct vipIds of the pending pictures. Every id the server returns in
        // data.list counts as already uploaded, and its local pending records are deleted before
        // the list is shown.
        Map<String, Object> params = new HashMap<>();
        // Sent as a Set, so duplicates collapse: pictures with vipIds A, A and B send {A, B}.
        params.put("vipIdList", vipIdList);
        ApiClient.getInstance().getApi().findZybVipList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {

                        if ("success".equals(responseResult.getStatus())) {
                            // getAsJsonArray yields null when the "list" key is absent, and the
                            // null check below then leaves uploadedIds empty.
                            JsonArray uploadedVipIds = responseResult.getData().getAsJsonArray("list");
                            List<String> uploadedIds = new ArrayList<>();
                            if (uploadedVipIds != null && uploadedVipIds.size() > 0) {
                                for (JsonElement item : uploadedVipIds) {
                                    // Each element is read as a string id.
                                    uploadedIds.add(item.getAsString());
                                }
                            }
                            // Deletion must come before the re-query below, so that the header
                            // reflects only pictures the server has not got yet; if every pending
                            // picture was uploaded, no header is added.
                            deleteLocalPics(uploadedIds);

                            //重新读取本地待上传图片
                            localUploadPics = DataSupport.where("type = ? and isUpload = ? and picFrom = ? and userId = ?",
                                    "HOMEWORK",
                                    "-1",
                                    "TEACHER_PIC",
                                    UserPrefs.getUserId()).find(LocalUploadPicData.class);
                            // The HOMEWORK header (type 5) is inserted at index 0 after
                            // loadOngoingTasks may already have put the type 6 header there, so it
                            // ends up first: a list [6, 1, 3] becomes [5, 6, 1, 3].
                            if (null != localUploadPics && localUploadPics.size() > 0 && localUploadPics.get(0) != null) {
                                HouseTaskData headerData = new HouseTaskData();
                                headerData.setType(5);
                                taskList.add(0, headerData);
                            }
                        }

                        // Whatever the status, the list is redrawn here. On a non-success status
                        // nothing was deleted and no type 5 header was added.
                        if (taskList.size() > 0) {
                            emptyStateLayout.setVisibility(View.GONE);
                            taskRecyclerView.setVisibility(View.VISIBLE);
                            taskAdapter.notifyDataSetChanged();
                        } else {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            taskRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The server state is unknown here, so nothing is deleted. The type 5
                        // header is added from the records loadOngoingTasks read just before this
                        // call, and that call is made only when those records are not empty.
                        super.accept(throwable);
                        //插入列表第一个位置
                        if (null != localUploadPics && localUploadPics.size() > 0 && localUploadPics.get(0) != null) {
                            HouseTaskData headerData = new HouseTaskData();
                            headerData.setType(5);
                            taskList.add(0, headerData);
                        }

                        if (taskList.size() > 0) {
                            emptyStateLayout.setVisibility(View.GONE);
                            taskRecyclerView.setVisibility(View.VISIBLE);
                            taskAdapter.notifyDataSetChanged();
                        } else {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            taskRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs one LitePal deleteAll per vipId, matching type, isUpload, picFrom and vipId; unlike the
     * queries in the loaders, there is no userId condition. An empty list deletes nothing.
     */
    private void deleteLocalPics(List<String> vipIds) {
        for (String vipId : vipIds) {
            DataSupport.deleteAll(LocalUploadPicData.class, "type = ? and isUpload = ? and picFrom = ? and vipId = ?",
                    "HOMEWORK",
                    "-1",
                    "TEACHER_PIC",
                    vipId);
        }

    }

    /**
     * Returns the distinct vipIds of localUploadPics; a record with a null vipId adds a single
     * null entry.
     */
    private Set<String> collectVipIds() {
        Set<String> string = new HashSet<>();
        for (LocalUploadPicData pic : localUploadPics) {
            string.add(pic.getVipId());
        }
        return string;
    }

    //加载班级列表
    private void loadClassList() {

        // Requests the class list with type 2 in the JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        ApiClient.getInstance().getApi().getMasterClassList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log(logTag, "studentClassList data=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {

                            // A null or JSON-null data leaves classList unchanged. The size check
                            // below then still decides the layout from whatever the list already
                            // holds.
                            if (null != responseResult.getData() && !responseResult.getData().isJsonNull()) {
                                JsonArray array = responseResult.getData().get("classList").getAsJsonArray();
                                if (null != array && !array.isJsonNull()) {
                                    List<ClassData> students = new ArrayList<>();
                                    for (JsonElement item : array) {
                                        students.add(gson.fromJson(item, ClassData.class));
                                    }
                                    // Appended after any entries already present.
                                    classList.addAll(students);
                                }
                            }

                            // With classes present, the saved class id selects the class, falling
                            // back to the first. For example, saved id c7 with classes [c3, c5]
                            // picks c3, which is then written back to UserPrefs so the next launch
                            // starts there. After that the selected tab's loader runs.
                            if (null != classList && classList.size() > 0) {
                                emptyClassLayout.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                // findClassById always returns an element here, because classList
                                // is not empty.
                                currentClass = findClassById(UserPrefs.getClassId());
                                classId = currentClass.getClassId();
                                className = currentClass.getClassName();
                                classNameView.setText(className + "");
                                UserPrefs.setClassId(classId);
                                if (tabOngoing.isSelected()) {
                                    loadOngoingTasks();
                                } else if (tabFinished.isSelected()) {
                                    loadFinishedTasks();
                                } else if (tabExpired.isSelected()) {
                                    loadExpiredTasks();
                                }
                            } else {
                                // No class at all: the no-class layout is shown and no task list
                                // is requested.
                                emptyClassLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // On a non-success status the server message is shown as a toast, and
                            // the no-class layout replaces the content.
                            ToastUtils.showToast(viewContext, responseResult.getMsg());
                            emptyClassLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network failure also falls back to the no-class layout.
                        emptyClassLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads finished homework tasks for classId, filtered by student name when a search keyword is
     * set.
     */
    private void loadFinishedTasks() {

        // The purge runs even when the early return below happens.
        deleteOutdatedLocalPics();

        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("studentName", searchKeyword);
        }

        // Without a class there is nothing to request, so the method stops before touching the
        // list; the params built above are dropped.
        if (TextUtils.isEmpty(classId)) {
            return;
        }
        // Old rows from another tab are cleared and the adapter notified at once, so they are not
        // shown while the request is pending.
        taskList.clear();

        selectStudentButton.setVisibility(View.GONE);
        taskAdapter.notifyDataSetChanged();
        ApiClient.getInstance().getApi().getLibraryFinishTaskList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The refresh spinner is stopped first in the success path and again in
                        // the error path.
                        swipeRefresh.setRefreshing(false);
                        if ("success".equals(responseResult.getStatus())) {
                            // Items come from data.finishedHomeworkTaskList. Each is tagged type
                            // 2, finishType 1 and isEdit -1 for the adapter.
                            JsonArray homeworkTasks = responseResult.getData().get("finishedHomeworkTaskList").getAsJsonArray();
                            if (null != homeworkTasks) {
                                for (JsonElement item : homeworkTasks) {
                                    HouseTaskData homeworkTask = gson.fromJson(item, HouseTaskData.class);
                                    homeworkTask.setType(2);
                                    homeworkTask.setFinishType(1);
                                    homeworkTask.setIsEdit(-1);
                                    taskList.add(homeworkTask);
                                }
                            }

                            // An empty result shows the no_task text with the bg_2 image.
                            if (taskList.size() > 0) {
                                emptyStateLayout.setVisibility(View.GONE);
                                taskRecyclerView.setVisibility(View.VISIBLE);
                                taskAdapter.notifyDataSetChanged();
                            } else {
                                emptyStateLayout.setVisibility(View.VISIBLE);
                                taskRecyclerView.setVisibility(View.GONE);
                                emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg_2);
                                emptyText.setText(R.string.no_task);
                            }
                        } else {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            taskRecyclerView.setVisibility(View.GONE);
                            // Response code "009" selects the bg_4 image; any other failure uses
                            // bg_2. In both cases the server message becomes the empty text.
                            if ("009".equals(responseResult.getCode())) {
                                emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg_4);
                            } else {
                                emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg_2);
                            }
                            emptyText.setText(responseResult.getMsg() + "");
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        swipeRefresh.setRefreshing(false);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        taskRecyclerView.setVisibility(View.GONE);
                        // Network failure shows the bg_3 image and the generic empty text.
                        emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg_3);
                        emptyText.setText(R.string.house_task_fragment_empty_text_text);
                    }
                });
    }

    /**
     * Returns the class whose id matches, or the first class when the id is empty or not found.
     * classList must be non-empty, or get(0) throws IndexOutOfBoundsException; the only caller
     * checks this.
     */
    private ClassData findClassById(String classId) {
        if (TextUtils.isEmpty(classId)) {
            return classList.get(0);
        }

        for (ClassData cd : classList) {
            if (classId.equals(cd.getClassId())) {
                return cd;
            }
        }
        return classList.get(0);
    }

    /**
     * Sends only the token: the request carries no class id and no search keyword.
     */
    private void loadExpiredTasks() {

        deleteOutdatedLocalPics();
        taskList.clear();
        selectStudentButton.setVisibility(View.GONE);
        taskAdapter.notifyDataSetChanged();
        ApiClient.getInstance().getApi().getExpiredTaskList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        swipeRefresh.setRefreshing(false);
                        if ("success".equals(responseResult.getStatus())) {
                            // Items come from data.list. Each is tagged type 4 and finishType 2.
                            JsonArray homeworkTasks = responseResult.getData().get("list").getAsJsonArray();
                            if (null != homeworkTasks) {
                                for (JsonElement item : homeworkTasks) {
                                    HouseTaskData homeworkTask = gson.fromJson(item, HouseTaskData.class);
                                    homeworkTask.setType(4);
                                    homeworkTask.setFinishType(2);
                                    taskList.add(homeworkTask);
                                }
                            }
                        } else {
                            // A non-success status only shows a toast. The list stays empty from
                            // the clear above, so the empty state is shown below.
                            ToastUtils.showToast(viewContext, responseResult.getMsg());
                        }

                        // The select-student button appears only when expired tasks exist.
                        if (taskList.size() > 0) {
                            selectStudentButton.setVisibility(View.VISIBLE);
                            emptyStateLayout.setVisibility(View.GONE);
                            taskRecyclerView.setVisibility(View.VISIBLE);
                            taskAdapter.notifyDataSetChanged();
                        } else {
                            selectStudentButton.setVisibility(View.GONE);
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            taskRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        swipeRefresh.setRefreshing(false);
                        emptyStateLayout.setVisibility(View.GONE);
                        taskRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds the ongoing list in a fixed order: remind tasks as type 1, student tasks as type 3,
     * then homework tasks as type 2, all with finishType 0. Header rows for pending pictures may
     * be inserted at the top afterwards.
     */
    private void loadOngoingTasks() {

        deleteOutdatedLocalPics();

        // Same parameters and empty-class early return as loadFinishedTasks.
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("studentName", searchKeyword);
        }

        if (TextUtils.isEmpty(classId)) {
            return;
        }

        taskList.clear();
        selectStudentButton.setVisibility(View.GONE);
        taskAdapter.notifyDataSetChanged();
        ApiClient.getInstance().getApi().getLibraryNoFinishTaskList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        swipeRefresh.setRefreshing(false);
                        if ("success".equals(responseResult.getStatus())) {
                            // The whole data object is parsed into Outjson, and the three arrays
                            // are read from its getters.
                            HouseTaskData.Outjson outjson = gson.fromJson(responseResult.getData(), HouseTaskData.Outjson.class);
                            if (null != outjson) {
                                JsonArray remindTasks = outjson.getRemindTaskList();
                                for (JsonElement item : remindTasks) {
                                    HouseTaskData task = gson.fromJson(item, HouseTaskData.class);
                                    task.setType(1);
                                    // The task is already in the list, so setting finishType after
                                    // the add still changes that row.
                                    taskList.add(task);
                                    task.setFinishType(0);
                                }

                                //收集学生任务
                                JsonArray studentTasks = outjson.getStudentTaskList();
                                for (JsonElement item : studentTasks) {
                                    HouseTaskData task = gson.fromJson(item, HouseTaskData.class);
                                    task.setType(3);
                                    task.setFinishType(0);
                                    taskList.add(task);
                                }

                                //收集作业任务
                                JsonArray homeworkTasks = outjson.getStudentHomeworkTaskList();
                                for (JsonElement item : homeworkTasks) {
                                    HouseTaskData task = gson.fromJson(item, HouseTaskData.class);
                                    task.setType(2);
                                    task.setFinishType(0);
                                    taskList.add(task);
                                }

                                // An empty result shows empty_text_2 with the bg image and returns
                                // before the pending-picture checks, so an empty list never gets a
                                // header row.
                                if (taskList.size() < 1) {
                                    emptyStateLayout.setVisibility(View.VISIBLE);
                                    taskRecyclerView.setVisibility(View.GONE);
                                    emptyText.setText(R.string.house_task_fragment_empty_text_text_2);
                                    emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg);
                                    return;
                                }
                                //检查是否有未上传的登记图片
                                List<LocalUploadPicData> uploadPicDatas =  DataSupport.where("type = ? and isUpload = ? and picFrom = ? and userId = ?",
                                        "DENGJI",
                                        "-1",
                                        "TEACHER_PIC",
                                        UserPrefs.getUserId()).find(LocalUploadPicData.class);
                                if (null != uploadPicDatas && uploadPicDatas.size() > 0 && uploadPicDatas.get(0) != null) {
                                    HouseTaskData dengjiTaskHeader = new HouseTaskData();
                                    dengjiTaskHeader.setType(6);
                                    taskList.add(0, dengjiTaskHeader);
                                }

                                //有无待上传的本地图片
                                localUploadPics = DataSupport.where("type = ? and isUpload = ? and picFrom = ? and userId = ?",
                                        "HOMEWORK",
                                        "-1",
                                        "TEACHER_PIC",
                                        UserPrefs.getUserId()).find(LocalUploadPicData.class);
                                if (null != localUploadPics && localUploadPics.size() > 0) {
                                    syncUploadedPics();
                                } else {
                                    if (taskList.size() > 0) {
                                        emptyStateLayout.setVisibility(View.GONE);
                                        taskRecyclerView.setVisibility(View.VISIBLE);
                                        taskAdapter.notifyDataSetChanged();
                                    } else {
                                        emptyStateLayout.setVisibility(View.VISIBLE);
                                        taskRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // A non-success status shows a toast and the empty state; code "009"
                            // selects bg_4, and any other failure uses bg.
                            ToastUtils.showToast(viewContext, responseResult.getMsg());
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            taskRecyclerView.setVisibility(View.GONE);
                            if ("009".equals(responseResult.getCode())) {
                                emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg_4);
                            } else {
                                emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg);
                            }
                            emptyText.setText(responseResult.getMsg() + "");
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Network failure shows the bg_3 image and the generic empty text.
                        swipeRefresh.setRefreshing(false);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        taskRecyclerView.setVisibility(View.GONE);
                        emptyImage.setImageResource(R.drawable.house_task_fragment_empty_image_bg_3);
                        emptyText.setText(R.string.house_task_fragment_empty_text_text);
                    }
                });
    }


    /**
     * 删除过期上传图片
     */
    public void deleteOutdatedLocalPics() {

        // The cutoff is the start of today in local time. Milliseconds are not zeroed, so at
        // 15:42:10.250 the cutoff is 00:00:00.250 today. HOMEWORK pending records created before
        // it are purged, for every user, since the query has no userId condition.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        List<LocalUploadPicData> outdatePics = DataSupport.where("type = ? and isUpload = ? and picFrom = ? and createTime < ?",
                "HOMEWORK",
                "-1",
                "TEACHER_PIC",
                calendar.getTimeInMillis() + "").find(LocalUploadPicData.class);

        if (null != outdatePics && outdatePics.size() > 0) {
            for (LocalUploadPicData pic : outdatePics) {
                // The file is removed first when it exists. The records are then deleted by type,
                // path and isUpload, without a picFrom condition, so every pending HOMEWORK record
                // with that path goes.
                if (MediaFileUtils.isFileExisting(new File(pic.getFileLocalPath()))) {
                    MediaFileUtils.deleteFileQuietly(new File(pic.getFileLocalPath()));
                }
                DataSupport.deleteAll(LocalUploadPicData.class, "type = ? and fileLocalPath = ? and isUpload = ?",
                        "HOMEWORK",
                        pic.getFileLocalPath(),
                        "-1");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive when the fragment is not attached are ignored, since the handlers
        // need the activity and its resources.
        if (!isAdded()) {
            return;
        }
        switch (v.getId()) {

            // Tapping the active tab returns without reloading. Otherwise the selection,
            // indicators and colors switch, and the tab's loader runs. The active tab always takes
            // the ongoing color and the others the finished color.
            case R.id.tabOngoingLayout:
                if (tabOngoing.isSelected()) {
                    return;
                }
                tabOngoing.setSelected(true);
                tabFinished.setSelected(false);
                tabExpired.setSelected(false);
                ongoingIndicator.setVisibility(View.VISIBLE);
                finishedIndicator.setVisibility(View.GONE);
                expiredIndicator.setVisibility(View.GONE);
                tabOngoing.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                tabFinished.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                tabExpired.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                loadOngoingTasks();
                break;



            case R.id.tabFinishedLayout:
                if (tabFinished.isSelected()) {
                    return;
                }
                tabOngoing.setSelected(false);
                tabFinished.setSelected(true);
                tabExpired.setSelected(false);
                ongoingIndicator.setVisibility(View.GONE);
                finishedIndicator.setVisibility(View.VISIBLE);
                expiredIndicator.setVisibility(View.GONE);
                tabOngoing.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                tabFinished.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                tabExpired.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                loadFinishedTasks();
                break;
            case R.id.tabExpiredLayout:
                if (tabExpired.isSelected()) {
                    return;
                }
                tabOngoing.setSelected(false);
                tabFinished.setSelected(false);
                tabExpired.setSelected(true);
                ongoingIndicator.setVisibility(View.GONE);
                finishedIndicator.setVisibility(View.GONE);
                expiredIndicator.setVisibility(View.VISIBLE);
                tabOngoing.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                tabFinished.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_finished_color));
                tabExpired.setTextColor(viewContext.getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                loadExpiredTasks();
                break;

            // These cases only open other screens and pass no extras.
            case R.id.roleSelectLayout:
                startActivity(new Intent(viewContext, RoleSelectActivity.class));
                break;

            case R.id.avatarView:
                startActivity(new Intent(viewContext, HouseMyInfoActivity.class));
                break;

            case R.id.selectStudent:
                //选择学生页面
                startActivity(new Intent(viewContext, HouseSelectStudentActivity.class));
                break;


            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so gson and localUploadPics exist before any loader
        // or callback uses them.
        gson = new Gson();
        localUploadPics = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_task, container, false);
        viewContext = view.getContext();
        tabOngoing = view.findViewById(R.id.tabOngoing);
        ongoingIndicator = view.findViewById(R.id.ongoingIndicator);
        tabFinished = view.findViewById(R.id.tabFinished);
        finishedIndicator = view.findViewById(R.id.finishedIndicator);
        tabExpired = view.findViewById(R.id.tabExpired);
        roleSelectLayout = view.findViewById(R.id.roleSelectLayout);
        expiredIndicator = view.findViewById(R.id.expiredIndicator);
        emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
        backButton = view.findViewById(R.id.backButton);
        closeButton = view.findViewById(R.id.closeButton);
        taskRecyclerView = view.findViewById(R.id.taskRecyclerView);
        selectStudentButton = view.findViewById(R.id.selectStudent);
        emptyImage = view.findViewById(R.id.emptyImage);
        emptyText = view.findViewById(R.id.emptyText);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        avatarView = view.findViewById(R.id.avatarView);
        workPhotoButton = view.findViewById(R.id.workPhotoButton);
        studentGroupButton = view.findViewById(R.id.studentGroupButton);
        emptyClassLayout = view.findViewById(R.id.emptyClassLayout); //无班级布局
        contentLayout = view.findViewById(R.id.contentLayout); //已有班级布局
        searchEdit = view.findViewById(R.id.searchEdit);

        classSelectLayout = view.findViewById(R.id.classSelectLayout);
        classNameView = view.findViewById(R.id.classNameView);
        // taskList and its adapter are created before loadClassList and onResume can start a
        // loader that clears or fills them.
        taskList = new ArrayList<>();
        taskAdapter = new HouseTaskAdapter(viewContext, taskList);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(viewContext, LinearLayoutManager.VERTICAL, false));
        taskRecyclerView.setAdapter(taskAdapter);
        view.findViewById(R.id.tabOngoingLayout).setOnClickListener(this);
        view.findViewById(R.id.tabFinishedLayout).setOnClickListener(this);
        view.findViewById(R.id.tabExpiredLayout).setOnClickListener(this);
        view.findViewById(R.id.avatarView).setOnClickListener(this); //头像
        // Ongoing is the default tab; loadClassList and onResume read this flag to choose a
        // loader.
        tabOngoing.setSelected(true);
        selectStudentButton.setOnClickListener(this);  //学生列表
        roleSelectLayout.setOnClickListener(this);  //切换角色


        //监听关键字输入
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s and reloads the active tab on each change;
                // the expired tab is reloaded too, although it ignores the keyword.
                searchKeyword = searchEdit.getText().toString();
                if (tabOngoing.isSelected()) {
                    loadOngoingTasks();
                } else if (tabFinished.isSelected()) {
                    loadFinishedTasks();
                } else if (tabExpired.isSelected()) {
                    loadExpiredTasks();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //选择班级
        classSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog entry per class, in classList order, so the chosen position indexes
                // classList directly.
                if (null != classList && classList.size() > 0) {
                    List<DialogListEntity> entities = new ArrayList<>();

                    for (ClassData cd : classList) {
                        DialogListEntity entity = new DialogListEntity();
                        entity.setEntityName(cd.getClassName());
                        entities.add(entity);
                    }

                    DialogHelper.OnItemSelectedListener listener = new DialogHelper.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int pos, Object data) {
                            DialogListEntity item = (DialogListEntity) data;
                            Logger.log(logTag, "选中项目pos=" + pos + ",选中的item=" + item);
                            // A position outside classList, or the class already shown, changes
                            // nothing; in both cases the dialog is still dismissed below.
                            if (pos < classList.size()) {
                                if (!classId.equals(classList.get(pos).getClassId())) {
                                    classId = classList.get(pos).getClassId();
                                    // The name is taken from the dialog entry, which was built
                                    // from this class's getClassName.
                                    className = item.getEntityName();
                                    classNameView.setText(className + "");
                                    // Saved so that loadClassList picks this class again next
                                    // time.
                                    UserPrefs.setClassId(classId);

                                    if (tabOngoing.isSelected()) {
                                        loadOngoingTasks();
                                    } else if (tabFinished.isSelected()) {
                                        loadFinishedTasks();
                                    } else if (tabExpired.isSelected()) {
                                        loadExpiredTasks();
                                    }
                                }
                            }

                            // The listener reads the classDialog field when called, so it
                            // dismisses the dialog created by this tap.
                            if (null != classDialog && classDialog.isShowing()) {
                                classDialog.dismiss();
                            }
                        }
                    };
                    classDialog = DialogHelper.createListDialog(viewContext, entities, listener);

                } else {
                    // getString needs an attached fragment, hence the isAdded check before the
                    // toast.
                    if (isAdded()) {
                        ToastUtils.showToast(viewContext, getString(R.string.no_data));
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the other reload paths, the last branch loads expired tasks without
                // testing tabExpired.
                if (tabOngoing.isSelected()) {
                    loadOngoingTasks();
                } else if (tabFinished.isSelected()) {
                    loadFinishedTasks();
                } else {
                    loadExpiredTasks();
                }
            }
        });
        workPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(viewContext, HouseWorkPhotoActivity.class));
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and back both finish the host activity.
                getActivity().finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //查看学生小组
        studentGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current classId and className, which are still empty if no class has
                // been loaded yet.
                Intent intent = new Intent(viewContext, HouseStudentGroupActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("className", className);
                startActivity(intent);
            }
        });
        // Called last, after every listener and view is bound, because its callback updates the
        // views and starts a loader.
        loadClassList();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen when the fragment is destroyed, so its window is not
        // left attached to a dead activity.
        if (null != classDialog && classDialog.isShowing()) {
            classDialog.dismiss();
        }
    }


    /**
     * Reloads the active tab on every resume. On first display this runs before the class list
     * arrives, so the ongoing and finished loaders return early with classId still empty;
     * loadClassList's callback then loads the tab.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (tabOngoing.isSelected()) {
            loadOngoingTasks();
        } else if (tabFinished.isSelected()) {
            loadFinishedTasks();
        } else if (tabExpired.isSelected()) {
            loadExpiredTasks();
        }
    }
}
