/*
 * Runs a teacher's homework screen with two tabs: per-student homework for the current class and
 * subject, and finished homework tasks for that class. On the student tab, a teacher-info request
 * fills the class list and the visible subject choices. restoreSubjectSelection then clicks the
 * matching subject, which goes through selectSubject into loadStudentHomework. The current class
 * is shared with SSApplication's class data: it is read on create and resume, and written back
 * when the subject or class changes. The active tab lives only in the selected flag of the two tab
 * TextViews, and each loader checks that flag before sending and again on response, so a late
 * reply for the other tab is dropped. Locally stored HOMEWORK upload records decide whether the
 * retry entry shows, and student rows nest a photo strip that opens the camera or the correction
 * screen.
 */
package app.student.condition;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Master.Data.HouseTaskData;
import com.bralavio.fullparent.Master.HouseEditActivity;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.LineCorrectionActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherExerciseActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherShellFishActivity;
import com.bralavio.fullparent.Teacher.Activity.UploadFailActivity;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter.HouseTaskAdapter;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class TeacherHomeworkFragment extends Fragment {
    private LinearLayout studentTabLayout;
    private LinearLayout finishedTabLayout;
    private LinearLayout uploadFailLayout;
    private ImageView topImage;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingSvga;
    private RelativeLayout firstSubjectLayout;
    private RelativeLayout secondSubjectLayout;
    private RelativeLayout thirdSubjectLayout;
    private RelativeLayout subjectBar;
    private TextView firstSubjectText;
    private TextView secondSubjectText;
    private TextView thirdSubjectText;
    private TextView emptyText;
    private TextView shellFishText;
    private ImageView firstSubjectMark;
    private ImageView secondSubjectMark;
    private ImageView thirdSubjectMark;
    /**
     * Text of one of the three subject string resources (Chinese, math, English). onCreateView
     * defaults it to Chinese, and teacher info may replace it with a subject the teacher actually
     * teaches.
     */
    private String subject;
    private Context context;
    /**
     * Class whose homework is shown; kept in step with SSApplication's class data. Several paths
     * dereference it without a null check (selectSubject, the grid adapter), so they need it set
     * first.
     */
    private TeacherInfo.ClassData currentClass;
    /**
     * Class tapped in the popup grid but not yet applied; it only becomes currentClass when the
     * confirm view is pressed, and opening the popup resets it to null.
     */
    private TeacherInfo.ClassData selectedClass;
    private ImageView backImage;
    private TextView classNameText;
    private TextView studentTabText;
    private TextView studentTabIndicator;
    private TextView finishedTabText;
    private TextView finishedTabIndicator;
    private View rootView;
    /**
     * Attributes of the hosting activity's window, whose alpha is set to 0.6 while the class popup
     * shows and back to 1.0 when it is dismissed.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow classPopup;
    private GridView classGrid;
    private GradeTextAdapter gradeAdapter;
    /**
     * Backing list handed by reference to studentAdapter; the student loader clears and refills
     * this same object so the adapter sees the change after notifyDataSetChanged.
     */
    private List<Classinfo.Studentinfo> studentList;
    private RecyclerView studentRecycler;
    private RecyclerView finishedRecycler;
    private RecyclerAdapter studentAdapter;
    /**
     * Backing list shared by reference with houseTaskAdapter and refilled in place by the finished
     * loader, never reassigned after onCreateView.
     */
    private List<HouseTaskData> finishedTasks;
    private HouseTaskAdapter houseTaskAdapter;
    private RelativeLayout classSwitchLayout;
    private LinearLayout emptyLayout;
    /**
     * Used as the log tag and also as the intent type when opening TeacherShellFishActivity.
     */
    private String TAG = "TeacherHomeWorkFragment";
    /**
     * Classes from the last teacher-info response; replaced wholesale on each successful load and
     * copied into the popup grid adapter through replaceClasses.
     */
    private List<TeacherInfo.ClassData> classList = new ArrayList<>();
    private Gson gson = new Gson();

    // Drops expired or missing local uploads and shows the retry entry if any remain
    private void checkUploadFailures() {
        List<LocalUploadPicData> pending = new ArrayList<>();
        // LitePal query for HOMEWORK records, newest first; a null result leaves the pending list
        // empty, so the retry entry is hidden.
        List<LocalUploadPicData> data = DataSupport.where("type = ?", "HOMEWORK").order("createTime desc").find(LocalUploadPicData.class);
        if (data != null) {
            for (LocalUploadPicData item : data) {
                // A record counts only if it has a local path and the file is still on disk;
                // otherwise its rows are deleted further down.
                if (!TextUtils.isEmpty(item.getFileLocalPath()) && MediaFileUtils.isFileExisting(new File(item.getFileLocalPath()))) {
                    // Records created before the DateUtils expiry cutoff lose both the file and
                    // every row with that local path, and are not counted as pending.
                    if (item.getCreateTime() < DateUtils.getExpireTime()) {
                        MediaFileUtils.deleteFileQuietly(new File(item.getFileLocalPath()));
                        DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ?", item.getFileLocalPath());
                        continue;
                    }
                    pending.add(item);
                    continue;
                }
                // Rows whose file is missing are deleted by server file id, which removes every
                // row sharing that id, not only this one.
                DataSupport.deleteAll(LocalUploadPicData.class, "derverFileId = ?", item.getDerverFileId());
            }
        }
        // The retry entry shows if at least one non-expired record with an existing file remains;
        // one such record is enough.
        if (pending.size() > 0) {
            this.uploadFailLayout.setVisibility(View.VISIBLE);
        } else {
            this.uploadFailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches finished homework tasks for the current class. It sends a request only when a class
     * is known and the student tab is not selected; otherwise it just hides the loading overlay.
     */
    private void loadFinishedHomework() {
        if (this.currentClass != null && !this.studentTabText.isSelected()) {
            if (this.loadingLayout != null) {
                this.loadingLayout.setVisibility(View.VISIBLE);
            }
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("classId", this.currentClass.getClassId());
            ApiClient.getInstance().getService().getHomeworkHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onSuccess(ResponseResult result) throws Exception {
                    // The overlay is hidden first so it never stays up, even when the reply
                    // arrives after the user moved to the student tab and the rest is skipped.
                    TeacherHomeworkFragment.this.loadingLayout.setVisibility(View.GONE);
                    if (TeacherHomeworkFragment.this.studentTabText.isSelected()) {
                        return;
                    }
                    TeacherHomeworkFragment.this.studentRecycler.setVisibility(View.GONE);
                    // Cleared before parsing, so a non-success status or a null array ends with an
                    // empty list and the empty state.
                    TeacherHomeworkFragment.this.finishedTasks.clear();
                    // Whether the class has students only picks the empty-state text; it does not
                    // affect parsing.
                    boolean hasStudent = result.getData().get("currentClassIfHaveStudent").getAsBoolean();
                    if ("success".equals(result.getStatus())) {
                        JsonArray array = result.getData().get("finishedHomeworkTaskList").getAsJsonArray();
                        if (array != null) {
                            for (JsonElement element : array) {
                                HouseTaskData taskData = TeacherHomeworkFragment.this.gson.fromJson(element, HouseTaskData.class);
                                // Every parsed task gets type 2, finish type 1 and isEdit -1
                                // before it reaches HouseTaskAdapter, which renders from these
                                // flags.
                                taskData.setType(2);
                                taskData.setFinishType(1);
                                taskData.setIsEdit(-1);
                                TeacherHomeworkFragment.this.finishedTasks.add(taskData);
                            }
                        }
                    }
                    // Example: zero tasks in a class without students shows class_no_student; zero
                    // tasks in a class with students shows finish_no_data.
                    if (TeacherHomeworkFragment.this.finishedTasks.size() > 0) {
                        TeacherHomeworkFragment.this.finishedRecycler.setVisibility(View.VISIBLE);
                        TeacherHomeworkFragment.this.emptyLayout.setVisibility(View.GONE);
                    } else {
                        TeacherHomeworkFragment.this.finishedRecycler.setVisibility(View.GONE);
                        TeacherHomeworkFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                        if (!hasStudent) {
                            TeacherHomeworkFragment.this.emptyText.setText(R.string.class_no_student);
                        } else {
                            TeacherHomeworkFragment.this.emptyText.setText(R.string.finish_no_data);
                        }
                    }
                    TeacherHomeworkFragment.this.houseTaskAdapter.notifyDataSetChanged();
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable th) throws Exception {
                    super.onError(th);
                    // On failure only the overlay is hidden; the list and its visibility keep
                    // whatever the last successful load left.
                    TeacherHomeworkFragment.this.loadingLayout.setVisibility(View.GONE);
                }
            });
            return;
        }
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches per-student homework for the current class and subject, mirroring the finished
     * loader. It runs only when a class is known and the finished tab is not selected.
     */
    private void loadStudentHomework() {
        if (this.currentClass != null && !this.finishedTabText.isSelected()) {
            if (this.loadingLayout != null) {
                this.loadingLayout.setVisibility(View.VISIBLE);
            }
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("classId", this.currentClass.getClassId());
            // The subject is sent with the request, so changing subjects needs a reload;
            // selectSubject does that.
            paramsMap.put("subject", this.subject);
            ApiClient.getInstance().getService().getStudentHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onSuccess(ResponseResult result) throws Exception {
                    TeacherHomeworkFragment.this.loadingLayout.setVisibility(View.GONE);
                    // A reply arriving after a switch to the finished tab is dropped, so it cannot
                    // overwrite the finished list's visibility.
                    if (TeacherHomeworkFragment.this.finishedTabText.isSelected()) {
                        return;
                    }
                    TeacherHomeworkFragment.this.finishedRecycler.setVisibility(View.GONE);
                    TeacherHomeworkFragment.this.studentList.clear();
                    boolean hasStudent = result.getData().get("currentClassIfHaveStudent").getAsBoolean();
                    if ("success".equals(result.getStatus())) {
                        JsonArray array = result.getData().get("studentHomeworkTaskList").getAsJsonArray();
                        if (array != null) {
                            for (JsonElement element : array) {
                                // Each array element maps straight to a Studentinfo, whose photo
                                // list later feeds the nested photo adapter in each row.
                                TeacherHomeworkFragment.this.studentList.add(TeacherHomeworkFragment.this.gson.fromJson(element, Classinfo.Studentinfo.class));
                            }
                        }
                    }
                    if (TeacherHomeworkFragment.this.studentList.size() > 0) {
                        TeacherHomeworkFragment.this.studentRecycler.setVisibility(View.VISIBLE);
                        TeacherHomeworkFragment.this.emptyLayout.setVisibility(View.GONE);
                    } else {
                        TeacherHomeworkFragment.this.studentRecycler.setVisibility(View.GONE);
                        TeacherHomeworkFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                        if (!hasStudent) {
                            TeacherHomeworkFragment.this.emptyText.setText(R.string.class_no_student);
                        } else {
                            // With students in the class but no homework entries, the generic
                            // empty text is shown instead of the no-student text.
                            TeacherHomeworkFragment.this.emptyText.setText(R.string.house_task_fragment_empty_text_text_2);
                        }
                    }
                    TeacherHomeworkFragment.this.studentAdapter.notifyDataSetChanged();
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable th) throws Exception {
                    super.onError(th);
                    // Errors leave studentList untouched and only hide the overlay.
                    TeacherHomeworkFragment.this.loadingLayout.setVisibility(View.GONE);
                }
            });
            return;
        }
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    // Highlights the chosen subject, stores it on the current class and reloads
    private void selectSubject() {
        // An empty subject falls back to Chinese, so later string comparisons always have a value
        // to match.
        if (TextUtils.isEmpty(this.subject)) {
            this.subject = getString(R.string.subject_chinese);
        }
        // Needs currentClass to be non-null; callers reach here through subject clicks that follow
        // a class being known.
        this.currentClass.setSubject(this.subject);
        // All three subject labels are reset to black with their marks hidden, then only the one
        // equal to the current subject is highlighted; a subject matching none leaves all three
        // plain.
        this.firstSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        this.firstSubjectMark.setVisibility(View.INVISIBLE);
        this.secondSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        this.secondSubjectMark.setVisibility(View.INVISIBLE);
        this.thirdSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        this.thirdSubjectMark.setVisibility(View.INVISIBLE);
        if (this.subject.equals(getResources().getString(R.string.subject_chinese))) {
            this.firstSubjectText.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
            this.firstSubjectMark.setVisibility(View.VISIBLE);
        } else if (this.subject.equals(getResources().getString(R.string.subject_math))) {
            this.secondSubjectText.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
            this.secondSubjectMark.setVisibility(View.VISIBLE);
        } else if (this.subject.equals(getResources().getString(R.string.subject_english))) {
            this.thirdSubjectText.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
            this.thirdSubjectMark.setVisibility(View.VISIBLE);
        }
        // When app class data exists, only its subject is updated, and it may be a different
        // object from currentClass. When it is missing, currentClass itself becomes the shared
        // class data.
        if (SSApplication.getClassData() != null) {
            SSApplication.getClassData().setSubject(this.subject);
        } else {
            SSApplication.setClassData(this.currentClass);
        }
        // Reload with the new subject; this is the only place a subject change triggers a
        // student-homework request.
        loadStudentHomework();
    }

    /**
     * Re-applies the stored subject by clicking its layout, so the highlight, shared state and
     * reload all go through selectSubject exactly as for a user tap.
     */
    private void restoreSubjectSelection() {
        // Seeds the shared class data from currentClass when nothing is stored yet, so the subject
        // check below has an object to read.
        if (SSApplication.getClassData() == null) {
            TeacherInfo.ClassData classData = this.currentClass;
            if (classData != null) {
                SSApplication.setClassData(classData);
            }
        }
        if (SSApplication.getClassData() != null) {
            // A stored class without a subject takes the fragment's subject, which onCreateView
            // has already defaulted to Chinese.
            if (TextUtils.isEmpty(SSApplication.getClassData().getSubject())) {
                SSApplication.getClassData().setSubject(this.subject);
            }
            // A subject equal to none of the three strings clicks nothing, so no student load is
            // started from here.
            if (getString(R.string.subject_chinese).equals(SSApplication.getClassData().getSubject())) {
                this.firstSubjectLayout.performClick();
            } else if (getString(R.string.subject_math).equals(SSApplication.getClassData().getSubject())) {
                this.secondSubjectLayout.performClick();
            } else if (getString(R.string.subject_english).equals(SSApplication.getClassData().getSubject())) {
                this.thirdSubjectLayout.performClick();
            }
        } else {
            // Without any class data there is nothing to load, so the no-student text is shown and
            // the overlay is hidden.
            this.emptyText.setText(getString(R.string.class_no_student));
            if (this.loadingLayout != null) {
                this.loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On the student tab, refreshes teacher info (subjects and classes) and then the student
     * homework. On the other tab it reloads finished homework only when reloadFinished is true;
     * with false it does nothing.
     */
    public void loadTeacherInfo(boolean reloadFinished) {
        if (this.studentTabText != null && this.studentTabText.isSelected()) {
            ApiClient.getInstance().getService().getMasterTeacherInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onSuccess(ResponseResult result) throws Exception {
                    if ("success".equals(result.getStatus())) {
                        Logger.d(TeacherHomeworkFragment.this.TAG, result.toString());
                        TeacherInfo info = TeacherHomeworkFragment.this.gson.fromJson(result.getData(), TeacherInfo.class);
                        if (info != null) {
                            // A teacher with exactly one subject gets no subject bar, and that
                            // subject is used directly.
                            if (info.getTeachSubjectList().size() == 1) {
                                TeacherHomeworkFragment.this.subjectBar.setVisibility(View.GONE);
                                TeacherHomeworkFragment.this.subject = info.getTeachSubjectList().get(0);
                            } else {
                                // With several subjects the bar shows one layout per taught
                                // subject and hides the rest.
                                TeacherHomeworkFragment.this.subjectBar.setVisibility(View.VISIBLE);
                                if (info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_chinese))) {
                                    TeacherHomeworkFragment.this.firstSubjectLayout.setVisibility(View.VISIBLE);
                                } else {
                                    TeacherHomeworkFragment.this.firstSubjectLayout.setVisibility(View.GONE);
                                }
                                if (info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_math))) {
                                    TeacherHomeworkFragment.this.secondSubjectLayout.setVisibility(View.VISIBLE);
                                } else {
                                    TeacherHomeworkFragment.this.secondSubjectLayout.setVisibility(View.GONE);
                                }
                                if (info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_english))) {
                                    TeacherHomeworkFragment.this.thirdSubjectLayout.setVisibility(View.VISIBLE);
                                } else {
                                    TeacherHomeworkFragment.this.thirdSubjectLayout.setVisibility(View.GONE);
                                }
                                // Fall back to another taught subject when the current one is not taught
                                if (TeacherHomeworkFragment.this.subject.equals(TeacherHomeworkFragment.this.getString(R.string.subject_chinese))) {
                                    if (!info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_chinese))) {
                                        if (info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_math))) {
                                            TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_math);
                                        } else {
                                            TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_english);
                                        }
                                    }
                                } else if (TeacherHomeworkFragment.this.subject.equals(TeacherHomeworkFragment.this.getString(R.string.subject_math))) {
                                    if (!info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_math))) {
                                        if (info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_chinese))) {
                                            TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_chinese);
                                        } else {
                                            TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_english);
                                        }
                                    }
                                } else if (!info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_english))) {
                                    if (info.getTeachSubjectList().contains(TeacherHomeworkFragment.this.getString(R.string.subject_chinese))) {
                                        TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_chinese);
                                    } else {
                                        TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_math);
                                    }
                                }
                            }
                            // The list is replaced by the response's classes, so classes removed
                            // on the server vanish from the popup.
                            TeacherHomeworkFragment.this.classList.clear();
                            TeacherHomeworkFragment.this.classList.addAll(info.getClassList());
                            // With no current class, the first listed class becomes current.
                            if (TeacherHomeworkFragment.this.currentClass == null && TeacherHomeworkFragment.this.classList.size() > 0) {
                                TeacherHomeworkFragment.this.currentClass = TeacherHomeworkFragment.this.classList.get(0);
                            }
                            // An empty class list sets the no-class message in the empty view.
                            if (TeacherHomeworkFragment.this.classList.size() < 1) {
                                TeacherHomeworkFragment.this.emptyText.setText(R.string.teacher_homework_fragment_empty_text_text);
                            }
                            // currentClass can still be null here only when the list is empty. A
                            // blank ClassData stands in, carrying the first taught subject if
                            // there is one, so later subject code has an object.
                            if (TeacherHomeworkFragment.this.currentClass == null) {
                                TeacherHomeworkFragment.this.currentClass = new TeacherInfo.ClassData();
                                if (info.getTeachSubjectList().size() > 0) {
                                    TeacherHomeworkFragment.this.currentClass.setSubject(info.getTeachSubjectList().get(0));
                                }
                            } else if (TeacherHomeworkFragment.this.classList.size() > 0) {
                                for (TeacherInfo.ClassData classData : TeacherHomeworkFragment.this.classList) {
                                    if (classData.getClassId().equals(TeacherHomeworkFragment.this.currentClass.getClassId())) {
                                        TeacherHomeworkFragment.this.currentClass = classData;
                                    }
                                }
                            }
                        }
                        // Runs even if parsing gave null, and it is what starts the student
                        // homework request after teacher info arrives.
                        TeacherHomeworkFragment.this.restoreSubjectSelection();
                        // Re-marks the popup cells against the possibly changed current class.
                        TeacherHomeworkFragment.this.gradeAdapter.replaceClasses(TeacherHomeworkFragment.this.classList);
                        TeacherHomeworkFragment.this.gradeAdapter.notifyDataSetChanged();
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable th) throws Exception {
                    // Failures only get the default error handling; the subject bar and class list
                    // stay as they were.
                    super.onError(th);
                }
            });
        } else if (reloadFinished) {
            loadFinishedHomework();
        }
    }

    /**
     * Pulls the shared class data into the fragment and shows its name. It only acts once the view
     * exists, and re-applies the subject (which reloads) only on the student tab.
     */
    public void refreshCurrentClass() {
        if (SSApplication.getClassData() != null && this.classNameText != null) {
            this.currentClass = SSApplication.getClassData();
            this.classNameText.setText(this.currentClass.getClassName());
            if (this.studentTabText != null && this.studentTabText.isSelected()) {
                restoreSubjectSelection();
            }
        }
    }

    /**
     * Delivered on the main thread; any BaseEvent named "success" rechecks local upload failures,
     * so the retry entry can disappear after a successful upload elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        if ("success".equals(event.getName())) {
            checkUploadFailures();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The initial class comes from shared app state, so a class chosen on another screen is
        // shown here.
        this.currentClass = SSApplication.getClassData();
        // Registration is paired with unregister in onDestroy, so events can arrive across view
        // recreation while the fragment lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_homework, container, false);
        this.classNameText = (TextView) view.findViewById(R.id.class_name_text);
        this.context = view.getContext();
        // Root view of the activity's content, used as the popup's anchor.
        this.rootView = getActivity().findViewById(android.R.id.content).getRootView();
        // Kept so the popup can dim and restore the whole window through the same attributes
        // object.
        this.windowParams = getActivity().getWindow().getAttributes();
        this.backImage = (ImageView) view.findViewById(R.id.student_frament_back);
        this.loadingLayout = (RelativeLayout) view.findViewById(R.id.teacher_homework_gif_layout);
        this.classSwitchLayout = (RelativeLayout) view.findViewById(R.id.class_switch_layout);
        this.emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        this.loadingSvga = (SVGAImageView) view.findViewById(R.id.svg_animation);
        this.subjectBar = (RelativeLayout) view.findViewById(R.id.content_layout_3);
        this.firstSubjectLayout = (RelativeLayout) view.findViewById(R.id.chart_layout);
        this.secondSubjectLayout = (RelativeLayout) view.findViewById(R.id.card_layout2);
        this.thirdSubjectLayout = (RelativeLayout) view.findViewById(R.id.card_layout3);
        this.firstSubjectText = (TextView) view.findViewById(R.id.tv_chinese);
        this.secondSubjectText = (TextView) view.findViewById(R.id.range_text);
        this.topImage = (ImageView) view.findViewById(R.id.top_image);
        this.emptyText = (TextView) view.findViewById(R.id.tv_empty);
        this.thirdSubjectText = (TextView) view.findViewById(R.id.tv_english);
        this.firstSubjectMark = (ImageView) view.findViewById(R.id.chinese_icon);
        this.secondSubjectMark = (ImageView) view.findViewById(R.id.medal_icon);
        this.thirdSubjectMark = (ImageView) view.findViewById(R.id.math_icon);
        this.uploadFailLayout = (LinearLayout) view.findViewById(R.id.upload_fail_layout);
        this.studentTabText = (TextView) view.findViewById(R.id.student_tab_text);
        this.studentTabIndicator = (TextView) view.findViewById(R.id.student_tab_indicator);
        this.finishedTabText = (TextView) view.findViewById(R.id.finished_tab_text);
        this.finishedTabIndicator = (TextView) view.findViewById(R.id.finished_tab_indicator);
        this.studentTabLayout = (LinearLayout) view.findViewById(R.id.student_tab_layout);
        this.finishedTabLayout = (LinearLayout) view.findViewById(R.id.finished_tab_layout);
        this.shellFishText = (TextView) view.findViewById(R.id.composition_evaluation);
        // The subject defaults to Chinese only if nothing set it earlier, so a retained fragment
        // keeps its subject when the view is rebuilt.
        if (TextUtils.isEmpty(this.subject)) {
            this.subject = getString(R.string.subject_chinese);
        }
        // Loads the loading animation from assets asynchronously; on completion it is attached and
        // started at frame 0, and a parse error leaves the view empty without any message.
        new SVGAParser(this.context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (TeacherHomeworkFragment.this.loadingSvga != null) {
                    TeacherHomeworkFragment.this.loadingSvga.setVideoItem(videoItem);
                    TeacherHomeworkFragment.this.loadingSvga.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {
            }
        });
        // The popup is focusable, so outside touches and back dismiss it, which runs the listener
        // that restores window alpha.
        this.classPopup = new PopupWindow(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(this.context).inflate(R.layout.teacher_homework_fragment_popup_view, null);
        this.classPopup.setContentView(popupView);
        this.classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TeacherHomeworkFragment.this.windowParams.alpha = 1.0f;
                TeacherHomeworkFragment.this.getActivity().getWindow().setAttributes(TeacherHomeworkFragment.this.windowParams);
            }
        });
        popupView.findViewById(R.id.teacher_homework_fragment_popup_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.classPopup.dismiss();
            }
        });
        // Confirm: with nothing tapped, selectedClass falls back to currentClass, the ids match
        // and nothing changes. A different class becomes current, is stored as shared class data,
        // its name is shown and the active tab reloads.
        popupView.findViewById(R.id.teacher_homework_fragment_popup_view_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.classPopup.dismiss();
                if (TeacherHomeworkFragment.this.selectedClass == null) {
                    TeacherHomeworkFragment.this.selectedClass = TeacherHomeworkFragment.this.currentClass;
                }
                if (TeacherHomeworkFragment.this.currentClass != null && !TeacherHomeworkFragment.this.selectedClass.getClassId().equals(TeacherHomeworkFragment.this.currentClass.getClassId())) {
                    SSApplication.setClassData(TeacherHomeworkFragment.this.selectedClass);
                    TeacherHomeworkFragment.this.currentClass = TeacherHomeworkFragment.this.selectedClass;
                    TeacherHomeworkFragment.this.classNameText.setText(TeacherHomeworkFragment.this.currentClass.getClassName());
                    if (TeacherHomeworkFragment.this.studentTabText.isSelected()) {
                        TeacherHomeworkFragment.this.loadStudentHomework();
                    } else {
                        TeacherHomeworkFragment.this.loadFinishedHomework();
                    }
                }
            }
        });
        // This view and the first one only dismiss, discarding any pending selection.
        popupView.findViewById(R.id.teacher_homework_fragment_popup_view_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.classPopup.dismiss();
            }
        });
        this.classGrid = (GridView) popupView.findViewById(R.id.class_grid);
        // The constructor marks items against currentClass, so a non-empty classList at this point
        // needs currentClass set.
        this.gradeAdapter = new GradeTextAdapter(this.classList);
        this.classGrid.setAdapter(this.gradeAdapter);
        // Two columns with 12dp spacing both ways, converted to pixels for the current screen
        // density.
        this.classGrid.setNumColumns(2);
        this.classGrid.setHorizontalSpacing(DisplayUtils.dp2px(this.context, 12.0f));
        this.classGrid.setVerticalSpacing(DisplayUtils.dp2px(this.context, 12.0f));
        // The lists are created here, before any loader can run, because each loader clears and
        // fills them.
        this.studentList = new ArrayList<>();
        (this.studentRecycler = (RecyclerView) view.findViewById(R.id.student_recycler)).setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.studentAdapter = new RecyclerAdapter(this.studentList);
        this.studentRecycler.setAdapter(this.studentAdapter);
        (this.finishedRecycler = (RecyclerView) view.findViewById(R.id.finished_recycler)).setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.finishedTasks = new ArrayList<>();
        // The cast holds because finishedTasks was just created as an ArrayList.
        this.houseTaskAdapter = new HouseTaskAdapter(this.context, (ArrayList<HouseTaskData>) this.finishedTasks);
        this.finishedRecycler.setAdapter(this.houseTaskAdapter);
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.getActivity().finish();
            }
        });
        // Opening the switcher re-marks cells against the current class and clears any earlier
        // pending choice. The popup only opens when classes exist; otherwise a toast says there is
        // no class.
        this.classSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.gradeAdapter.replaceClasses(TeacherHomeworkFragment.this.classList);
                TeacherHomeworkFragment.this.selectedClass = null;
                TeacherHomeworkFragment.this.gradeAdapter.notifyDataSetChanged();
                if (TeacherHomeworkFragment.this.classList != null && TeacherHomeworkFragment.this.classList.size() >= 1) {
                    if (TeacherHomeworkFragment.this.classPopup != null && !TeacherHomeworkFragment.this.classPopup.isShowing()) {
                        // The window is dimmed before showing, and the dismiss listener undoes it.
                        TeacherHomeworkFragment.this.windowParams.alpha = 0.6f;
                        TeacherHomeworkFragment.this.getActivity().getWindow().setAttributes(TeacherHomeworkFragment.this.windowParams);
                        TeacherHomeworkFragment.this.classPopup.showAtLocation(TeacherHomeworkFragment.this.rootView, 80, 0, 0);
                    }
                } else {
                    Toast.makeText(TeacherHomeworkFragment.this.context, TeacherHomeworkFragment.this.getString(R.string.teacher_homework_fragment_empty_text_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each subject layout sets its subject and runs selectSubject; restoreSubjectSelection
        // also triggers these via performClick.
        this.firstSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_chinese);
                TeacherHomeworkFragment.this.selectSubject();
            }
        });
        this.secondSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_math);
                TeacherHomeworkFragment.this.selectSubject();
            }
        });
        this.thirdSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.subject = TeacherHomeworkFragment.this.getString(R.string.subject_english);
                TeacherHomeworkFragment.this.selectSubject();
            }
        });
        // Tapping the active tab does nothing, so no duplicate request is sent. Otherwise the
        // flags are switched before loading, because loadStudentHomework refuses to run while the
        // finished tab is selected.
        this.studentTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeacherHomeworkFragment.this.studentTabText.isSelected()) {
                    return;
                }
                TeacherHomeworkFragment.this.subjectBar.setVisibility(View.VISIBLE);
                TeacherHomeworkFragment.this.studentTabText.setSelected(true);
                TeacherHomeworkFragment.this.finishedTabText.setSelected(false);
                TeacherHomeworkFragment.this.studentTabIndicator.setVisibility(View.VISIBLE);
                TeacherHomeworkFragment.this.finishedTabIndicator.setVisibility(View.INVISIBLE);
                TeacherHomeworkFragment.this.studentTabText.setTextColor(TeacherHomeworkFragment.this.context.getResources().getColor(R.color.teacher_homework_fragment_student_tab_text_color));
                TeacherHomeworkFragment.this.finishedTabText.setTextColor(TeacherHomeworkFragment.this.context.getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                TeacherHomeworkFragment.this.loadStudentHomework();
            }
        });
        // The finished tab hides the subject bar since that request has no subject, then switches
        // flags before loading for the same reason as the student tab.
        this.finishedTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeacherHomeworkFragment.this.finishedTabText.isSelected()) {
                    return;
                }
                TeacherHomeworkFragment.this.subjectBar.setVisibility(View.GONE);
                TeacherHomeworkFragment.this.studentTabText.setSelected(false);
                TeacherHomeworkFragment.this.finishedTabText.setSelected(true);
                TeacherHomeworkFragment.this.studentTabIndicator.setVisibility(View.INVISIBLE);
                TeacherHomeworkFragment.this.finishedTabIndicator.setVisibility(View.VISIBLE);
                TeacherHomeworkFragment.this.studentTabText.setTextColor(TeacherHomeworkFragment.this.context.getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                TeacherHomeworkFragment.this.finishedTabText.setTextColor(TeacherHomeworkFragment.this.context.getResources().getColor(R.color.teacher_homework_fragment_student_tab_text_color));
                TeacherHomeworkFragment.this.loadFinishedHomework();
            }
        });
        this.shellFishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherHomeworkFragment.this.context, TeacherShellFishActivity.class);
                intent.setType(TeacherHomeworkFragment.this.TAG);
                TeacherHomeworkFragment.this.startActivity(intent);
            }
        });
        // On first creation neither tab is selected, so the student tab becomes the default; only
        // the flags change here, not indicator or colors.
        if (!this.studentTabText.isSelected() && !this.finishedTabText.isSelected()) {
            this.studentTabText.setSelected(true);
            this.finishedTabText.setSelected(false);
        }
        // The retry entry opens UploadFailActivity, and is only visible when checkUploadFailures
        // found pending records.
        this.uploadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherHomeworkFragment.this.startActivity(new Intent(TeacherHomeworkFragment.this.context, UploadFailActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(this.TAG, "onResume");
        if (isAdded()) {
            if (this.studentTabText != null && this.studentTabText.isSelected()) {
                loadTeacherInfo(false);
            } else {
                loadFinishedHomework();
            }
            // A class chosen elsewhere while this screen was hidden replaces currentClass after
            // the load was started, so this resume's finished request may still use the previous
            // class.
            if (SSApplication.getClassData() != null) {
                this.currentClass = SSApplication.getClassData();
            }
            if (this.currentClass != null) {
                this.classNameText.setText(this.currentClass.getClassName());
            } else {
                this.classNameText.setText("null");
            }
            checkUploadFailures();
        }
    }

    /**
     * Shows the back arrow, whose click finishes the hosting activity.
     */
    public void showBackButton() {
        this.backImage.setVisibility(View.VISIBLE);
    }

    /**
     * Grid adapter for the class popup. It holds its own copy of the class list and reads each
     * item's select flag to pick the highlighted cell style.
     */
    private class GradeTextAdapter extends BaseAdapter {
        private String tag = "GradeTextAdapter";
        private List<TeacherInfo.ClassData> classItems = new ArrayList<>();

        /**
         * Copies the items after flagging the one whose id equals currentClass as selected and all
         * others as not selected.
         */
        public GradeTextAdapter(List<TeacherInfo.ClassData> items) {
            this.classItems.clear();
            for (TeacherInfo.ClassData item : items) {
                if (TeacherHomeworkFragment.this.currentClass.getClassId().equals(item.getClassId())) {
                    item.setSelect(true);
                    continue;
                }
                item.setSelect(false);
            }
            this.classItems.addAll(items);
        }

        /**
         * Replaces the copied items, re-flags them against currentClass and redraws; non-empty
         * input needs currentClass set.
         */
        public void replaceClasses(List<TeacherInfo.ClassData> items) {
            if (this.classItems != null) {
                this.classItems.clear();
            }
            this.classItems.addAll(items);
            for (TeacherInfo.ClassData classItem : this.classItems) {
                if (TeacherHomeworkFragment.this.currentClass.getClassId().equals(classItem.getClassId())) {
                    classItem.setSelect(true);
                    continue;
                }
                classItem.setSelect(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Only clears the flags; callers redraw afterwards with notifyDataSetChanged.
         */
        public void clearSelection() {
            for (TeacherInfo.ClassData classItem : this.classItems) {
                classItem.setSelect(false);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new TextView with a fixed height of 33dp and chooses
            // background and color from the item's select flag.
            final TextView textView = (TextView) LayoutInflater.from(TeacherHomeworkFragment.this.context).inflate(R.layout.teacher_homework_fragment_text_view, null, false);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(TeacherHomeworkFragment.this.context, 33.0f)));
            if (this.classItems.get(position).isSelect()) {
                textView.setBackgroundResource(R.drawable.teacher_homework_fragment_text_view_bg);
                textView.setTextColor(TeacherHomeworkFragment.this.getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            } else {
                textView.setBackgroundResource(R.drawable.teacher_homework_fragment_text_view_bg_2);
                textView.setTextColor(TeacherHomeworkFragment.this.getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
            }
            textView.setText(this.classItems.get(position).getClassName());
            // A tap highlights only the tapped class and records it as the pending selection with
            // the current subject copied onto it. The choice is applied only by the popup's
            // confirm view.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GradeTextAdapter.this.clearSelection();
                    // Recolors the tapped view at once; the following notify redraws every cell
                    // from the flags anyway.
                    textView.setTextColor(TeacherHomeworkFragment.this.getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
                    GradeTextAdapter.this.classItems.get(position).setSelect(true);
                    TeacherHomeworkFragment.this.selectedClass = GradeTextAdapter.this.classItems.get(position);
                    TeacherHomeworkFragment.this.selectedClass.setSubject(TeacherHomeworkFragment.this.subject);
                    GradeTextAdapter.this.notifyDataSetChanged();
                }
            });
            return textView;
        }

        @Override
        public String getItem(int position) {
            return this.classItems.get(position).getClassName();
        }

        @Override
        public int getCount() {
            return this.classItems == null ? 0 : this.classItems.size();
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }
    }

    /**
     * Adapter for the student tab rows, built on BaseRecyclerAdapter, which calls convertItemExtra
     * for content and convertItem for click handlers.
     */
    private class RecyclerAdapter extends BaseRecyclerAdapter<Classinfo.Studentinfo> {
        public RecyclerAdapter(List<Classinfo.Studentinfo> list) {
            super(TeacherHomeworkFragment.this.context, R.layout.teacher_homework_fragment_item, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, Classinfo.Studentinfo studentinfo, int position) {
            if (studentinfo.isVip()) {
                holder.setVisibility(R.id.teacher_home_vip_stataus, 0);
            } else {
                holder.setVisibility(R.id.teacher_home_vip_stataus, 8);
            }
            holder.setImageUrlCircle(R.id.teacher_home_work_image, studentinfo.getStudentPictureUrl());
            holder.setText(R.id.teacher_home_workname, studentinfo.getStudentName());
            holder.setText(R.id.teacher_homework_number, studentinfo.getCorrectSum() + "/" + studentinfo.getSubmitSum());
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.techer_home_work_images);
            // Each row has its own horizontal list of homework photos with a new layout manager on
            // every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(TeacherHomeworkFragment.this.context, LinearLayoutManager.HORIZONTAL, false));
            List<Classinfo.Photo> list = new ArrayList<>();
            // A student without photo urls gets no photo adapter set in this bind.
            if (studentinfo.getPhotoUrls() != null) {
                list.addAll(studentinfo.getPhotoUrls());
                List<ZuoyeMohuData> feedbackList = new ArrayList<>();
                List<ZuoyeMohuData> pendingList = new ArrayList<>();
                // Each photo becomes a ZuoyeMohuData and goes to the feedback or the pending list
                // in original order. Only feedback photos carry a corrected picture url; the
                // original image url is stored as the file key.
                for (Classinfo.Photo photo : list) {
                    ZuoyeMohuData zuoyeMohuData = new ZuoyeMohuData();
                    zuoyeMohuData.setIsFeedback(photo.getIsFeedback() ? 1 : 0);
                    zuoyeMohuData.setSubject(TeacherHomeworkFragment.this.subject);
                    zuoyeMohuData.setHomeworkComment(photo.getHomeworkComment());
                    zuoyeMohuData.setHomeworkPictureId(photo.getHomeworkPictureId());
                    if (photo.getIsFeedback()) {
                        zuoyeMohuData.setCorrectedPictureUrl(photo.getImageUrl());
                    }
                    zuoyeMohuData.setCompositionCorrected(photo.getCompositionCorrected());
                    zuoyeMohuData.setFileKey(photo.getOriginImageUrl());
                    if (photo.getIsFeedback()) {
                        feedbackList.add(zuoyeMohuData);
                        continue;
                    }
                    pendingList.add(zuoyeMohuData);
                }
                // Example: photos [A pending, B feedback, C pending] give pending [A, C] and
                // feedback [B]. Both lists are serialized to JSON arrays; pending is passed as
                // originalJson and feedback as correctedJson.
                recyclerView.setAdapter(new PhotoGridAdapter(list, studentinfo, TeacherHomeworkFragment.this.gson.toJsonTree(pendingList), TeacherHomeworkFragment.this.gson.toJsonTree(feedbackList)));
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final Classinfo.Studentinfo studentinfo, int position) {
            holder.setViewClickListener(R.id.teacher_edit_home_work, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit: caches the student's details as the shared child info and stores the
                    // vip id before opening HouseEditActivity, which reads that shared state.
                    if (studentinfo.isVip()) {
                        PChildInfo cachedChildData = new PChildInfo();
                        cachedChildData.setGrade(studentinfo.getGrade());
                        cachedChildData.setImgUrl(studentinfo.getStudentPictureUrl());
                        cachedChildData.setVipId(studentinfo.getStudentId());
                        cachedChildData.setSubject(TeacherHomeworkFragment.this.subject);
                        cachedChildData.setChildName(studentinfo.getStudentName());
                        SSApplication.setChildInfo(cachedChildData);
                        UserPrefs.setVipId(studentinfo.getStudentId());
                        Intent intent = new Intent(TeacherHomeworkFragment.this.context, HouseEditActivity.class);
                        // The student id travels as the intent type, and the homework id comes
                        // from the first photo only when the student has photos.
                        intent.setType(studentinfo.getStudentId());
                        if (studentinfo.getPhotoUrls() != null && studentinfo.getPhotoUrls().size() > 0) {
                            intent.putExtra("homeworkid", studentinfo.getPhotoUrls().get(0).getHomeworkId());
                        }
                        TeacherHomeworkFragment.this.startActivity(intent);
                    } else {
                        Toast.makeText(TeacherHomeworkFragment.this.context, TeacherHomeworkFragment.this.getString(R.string.teacher_homework_fragment_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.setViewClickListener(R.id.teacher_home_work_exercise, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (studentinfo.isVip()) {
                        PChildInfo cachedChildInfo = new PChildInfo();
                        cachedChildInfo.setGrade(studentinfo.getGrade());
                        cachedChildInfo.setImgUrl(studentinfo.getStudentPictureUrl());
                        cachedChildInfo.setVipId(studentinfo.getStudentId());
                        // Exercise takes the subject from the shared class data rather than the
                        // fragment field, so it needs class data to be set.
                        cachedChildInfo.setSubject(SSApplication.getClassData().getSubject());
                        cachedChildInfo.setChildName(studentinfo.getStudentName());
                        SSApplication.setChildInfo(cachedChildInfo);
                        UserPrefs.setVipId(studentinfo.getStudentId());
                        TeacherHomeworkFragment.this.startActivity(new Intent(TeacherHomeworkFragment.this.context, TeacherExerciseActivity.class));
                    } else {
                        Toast.makeText(TeacherHomeworkFragment.this.context, TeacherHomeworkFragment.this.getString(R.string.teacher_homework_fragment_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.setViewClickListener(R.id.teacher_add_image, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Add image caches the same child info and opens the camera with the current
                    // subject as an extra.
                    if (studentinfo.isVip()) {
                        PChildInfo cachedChildInfo = new PChildInfo();
                        cachedChildInfo.setGrade(studentinfo.getGrade());
                        cachedChildInfo.setImgUrl(studentinfo.getStudentPictureUrl());
                        cachedChildInfo.setVipId(studentinfo.getStudentId());
                        cachedChildInfo.setSubject(TeacherHomeworkFragment.this.subject);
                        cachedChildInfo.setChildName(studentinfo.getStudentName());
                        SSApplication.setChildInfo(cachedChildInfo);
                        UserPrefs.setVipId(studentinfo.getStudentId());
                        Intent intent = new Intent(TeacherHomeworkFragment.this.context, CameraActivity.class);
                        intent.putExtra("subject", TeacherHomeworkFragment.this.subject);
                        TeacherHomeworkFragment.this.startActivity(intent);
                    } else {
                        Toast.makeText(TeacherHomeworkFragment.this.context, TeacherHomeworkFragment.this.getString(R.string.teacher_homework_fragment_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Adapter for one student's photo strip. It keeps the full photo list plus the pending and
     * feedback JSON arrays built in the same order, so a tap can pass the right list and position
     * to the correction screen.
     */
    private class PhotoGridAdapter extends BaseRecyclerAdapter<Classinfo.Photo> {
        private List<Classinfo.Photo> photoList;
        private Classinfo.Studentinfo studentInfo;
        /**
         * JSON array of the student's photos without feedback; correctedJson holds those with
         * feedback.
         */
        private JsonElement originalJson;
        private JsonElement correctedJson;

        public PhotoGridAdapter(List<Classinfo.Photo> list, Classinfo.Studentinfo studentInfo, JsonElement originalJson, JsonElement correctedJson) {
            super(TeacherHomeworkFragment.this.context, R.layout.teacher_homework_fragment_item_2, list);
            this.photoList = list;
            this.studentInfo = studentInfo;
            this.originalJson = originalJson;
            this.correctedJson = correctedJson;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, Classinfo.Photo photo, int position) {
            // Add placeholders show a fixed drawable. Real photos show the corrected image url
            // when present, otherwise the original.
            if (photo.isAdd()) {
                holder.setImageResource(R.id.teacher_homewwork_image, R.drawable.teacher_homework_fragment_holder_bg);
            } else {
                holder.setImageUrlCircle(R.id.teacher_homewwork_image, TextUtils.isEmpty(photo.getImageUrl()) ? photo.getOriginImageUrl() : photo.getImageUrl());
            }
            // The status mark appears only on real photos that have feedback.
            if (photo.getIsFeedback() && !photo.isAdd()) {
                holder.setVisibility(R.id.teacher_homewwork_status, 0);
            } else {
                holder.setVisibility(R.id.teacher_homewwork_status, 8);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final Classinfo.Photo photo, int position) {
            // Every tap first caches the student as the shared child info and stores the vip id,
            // since both target screens read them.
            holder.setViewClickListener(R.id.teacher_homewwork_image, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PChildInfo cachedChildData = new PChildInfo();
                    cachedChildData.setGrade(PhotoGridAdapter.this.studentInfo.getGrade());
                    cachedChildData.setImgUrl(PhotoGridAdapter.this.studentInfo.getStudentPictureUrl());
                    cachedChildData.setVipId(PhotoGridAdapter.this.studentInfo.getStudentId());
                    cachedChildData.setSubject(TeacherHomeworkFragment.this.subject);
                    cachedChildData.setChildName(PhotoGridAdapter.this.studentInfo.getStudentName());
                    SSApplication.setChildInfo(cachedChildData);
                    UserPrefs.setVipId(PhotoGridAdapter.this.studentInfo.getStudentId());
                    Intent intent = new Intent();
                    // A placeholder tap opens the camera. A real photo tap builds the current
                    // homework and opens the correction screen at that photo.
                    if (photo.isAdd()) {
                        intent.setClass(TeacherHomeworkFragment.this.context, CameraActivity.class);
                    } else {
                        ZuoyeData currentHomework = new ZuoyeData();
                        currentHomework.setChildName(PhotoGridAdapter.this.studentInfo.getStudentName());
                        currentHomework.setGrade(PhotoGridAdapter.this.studentInfo.getGrade());
                        currentHomework.setHomeworkId(photo.getHomeworkId());
                        if (photo.getIsFeedback()) {
                            currentHomework.setCorrectedPictureUrl(photo.getImageUrl());
                        }
                        currentHomework.setImgUrl(photo.getOriginImageUrl());
                        // Index of the tapped photo among photos with the same feedback state
                        int index = 0;
                        if (photo.getIsFeedback()) {
                            currentHomework.setList(PhotoGridAdapter.this.correctedJson.getAsJsonArray());
                            List<Classinfo.Photo> feedbackPhotos = new ArrayList<>();
                            for (Classinfo.Photo item : PhotoGridAdapter.this.photoList) {
                                if (item.getIsFeedback()) {
                                    feedbackPhotos.add(item);
                                }
                            }
                            for (int i = 0; i < feedbackPhotos.size(); i++) {
                                // Photos are matched by picture id, and a photo not found leaves
                                // the index at 0. Both subsets follow the same order as the JSON
                                // arrays, so the index names the matching JSON entry.
                                if (photo.getHomeworkPictureId().equals(feedbackPhotos.get(i).getHomeworkPictureId())) {
                                    index = i;
                                    break;
                                }
                            }
                        } else {
                            List<Classinfo.Photo> pendingPhotos = new ArrayList<>();
                            for (Classinfo.Photo item : PhotoGridAdapter.this.photoList) {
                                if (!item.getIsFeedback()) {
                                    pendingPhotos.add(item);
                                }
                            }
                            for (int i = 0; i < pendingPhotos.size(); i++) {
                                if (photo.getHomeworkPictureId().equals(pendingPhotos.get(i).getHomeworkPictureId())) {
                                    index = i;
                                    break;
                                }
                            }
                            currentHomework.setList(PhotoGridAdapter.this.originalJson.getAsJsonArray());
                        }
                        intent.putExtra("position", index);
                        currentHomework.setCourseName(TeacherHomeworkFragment.this.subject);
                        // The homework goes into shared app state rather than the intent, so it
                        // must be set before the activity starts.
                        SSApplication.currentHomework = currentHomework;
                        intent.setClass(TeacherHomeworkFragment.this.context, LineCorrectionActivity.class);
                        // The picture id is sent alongside the position so the correction screen
                        // gets the tapped photo's id as well as its index.
                        intent.putExtra("homeworkPictureId", photo.getHomeworkPictureId());
                    }
                    // Both targets receive the current subject as an extra.
                    intent.putExtra("subject", TeacherHomeworkFragment.this.subject);
                    TeacherHomeworkFragment.this.startActivity(intent);
                }
            });
        }
    }
}
