/*
 * Shows one of a teacher's classes as a list of students for the selected subject, with subject
 * tabs, a bottom popup for picking another class, and per-student buttons that open report,
 * exercise or course screens. On every resume, loadTeacherInfo fetches the taught subjects and the
 * class list. It then decides which tabs appear and which subject stays selected, and on success
 * calls syncSubjectWithClass. That method clicks the matching tab, whose handler runs
 * refreshSubjectTabs and then loadClassInfo to fetch and list the students. The chosen class is
 * shared with the rest of the app through SSApplication.setClassData, and the chosen subject is
 * kept both in selectedSubject and in that class object. Student buttons act only for VIP
 * students: they fill a PChildInfo, store it in SSApplication and the student id in UserPrefs,
 * then start the target activity.
 */
package app.student.condition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Activity.PAtlasActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherExerciseActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherReportActivity;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

/**
 * The loaders, tab handlers and popup handlers all use views and lists created in onCreateView, so
 * none of them may run before the view is built.
 */
public class StudentConditionFragment extends Fragment {

    /**
     * Tag passed to Logger.log for this fragment's request logging.
     */
    private String logTag = "StudentConditionFragment";

    private View rootView;
    private TextView classNameText;
    /**
     * Class whose students are shown. It is read from SSApplication in onCreate, replaced by the
     * first fetched class when null, and replaced by the popup's confirmed choice; loadClassInfo
     * does nothing while it is null.
     */
    private TeacherInfo.ClassData currentClass;
    private Context context;
    /**
     * Activity window attributes. Their alpha is set to 0.6 while the class popup shows and back
     * to 1.0 on dismiss, dimming the screen behind the popup.
     */
    private android.view.WindowManager.LayoutParams windowParams;
    private LinearLayout classSelectLayout;
    private LinearLayout emptyLayout;
    /**
     * Classes from the last teacher-info reply. The list is cleared and refilled in place, and
     * ClassNameAdapter copies it via replaceData.
     */
    private List<TeacherInfo.ClassData> classList;
    private GridView classGrid;
    private PopupWindow classPopup;
    private StudentAdapter studentAdapter;
    private ClassNameAdapter classAdapter;
    /**
     * Backing list shared with StudentAdapter. loadClassInfo clears and refills this same
     * instance, so it must not be reassigned once the adapter holds it.
     */
    private List<Classinfo.Studentinfo> studentList;

    private RecyclerView studentRecycler;
    private Gson gson;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingSvgaView;
    private RelativeLayout subjectOneLayout;
    private RelativeLayout subjectTwoLayout;
    private RelativeLayout subjectThreeLayout;
    private RelativeLayout subjectContainer;
    private TextView subjectOneText;
    private TextView emptyHintText;
    private TextView subjectThreeText;
    private TextView subjectTwoText;
    private ImageView subjectOneCheck;
    private ImageView subjectThreeCheck;
    private ImageView subjectTwoCheck;
    /**
     * Taught subjects joined by commas: one subject is kept as is, and subjects A and B become
     * "A,B". The report buttons pass this as the child info subject.
     */
    private String subjectsText;
    /**
     * Subject string of the active tab. It is compared by equals against the three subject string
     * resources and defaults to the make_suggest_choose_subject string when empty.
     */
    private String selectedSubject;
    /**
     * Class tapped in the popup grid but not yet confirmed. It is reset to null each time the
     * popup opens.
     */
    private TeacherInfo.ClassData pendingClass;
    /**
     * Set to the class committed by the popup's confirm button.
     */
    private TeacherInfo.ClassData chosenClass;




    /** Keep UI + data consistent when switching subject tabs. */
    private void refreshSubjectTabs() {
        // An empty or null subject falls back to the first tab's subject, so the equals checks
        // below never run on null.
        if (TextUtils.isEmpty(selectedSubject)) {
            selectedSubject = getString(R.string.make_suggest_choose_subject);
        }
        // The subject is written onto the class object before that object is published to
        // SSApplication below, so the shared copy carries it.
        currentClass.setSubject(selectedSubject);
        // All three tabs are reset to unselected before one is highlighted. A subject matching
        // none of the three strings leaves every tab unhighlighted.
        subjectOneText.setTextColor(getResources().getColor(R.color.wheel_black));
        subjectOneCheck.setVisibility(View.INVISIBLE);
        subjectTwoText.setTextColor(getResources().getColor(R.color.wheel_black));
        subjectTwoCheck.setVisibility(View.INVISIBLE);
        subjectThreeText.setTextColor(getResources().getColor(R.color.wheel_black));
        subjectThreeCheck.setVisibility(View.INVISIBLE);
        // Only the tab whose string equals selectedSubject gets blue text and a visible check
        // mark.
        if (selectedSubject.equals(getResources().getString(R.string.make_suggest_choose_subject))) {
            subjectOneText.setTextColor(getResources().getColor(R.color.blue));
            subjectOneCheck.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.make_suggest_choose_subject_math))) {
            subjectTwoText.setTextColor(getResources().getColor(R.color.blue));
            subjectTwoCheck.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.make_suggest_choose_subject_english))) {
            subjectThreeText.setTextColor(getResources().getColor(R.color.blue));
            subjectThreeCheck.setVisibility(View.VISIBLE);
        }
        // The class is published before the request is made, so the shared class data and the
        // fetched list agree. This also means every tab change re-fetches the student list.
        SSApplication.setClassData(currentClass);
        loadClassInfo();
    }
    /**
     * Pushes selectedSubject into the shared class data and selects the matching tab. When
     * SSApplication has no class yet but currentClass exists, currentClass is published first so
     * the tab click below has data to update.
     */
    private void syncSubjectWithClass() {
        if (TextUtils.isEmpty(selectedSubject)) {
            selectedSubject = getString(R.string.make_suggest_choose_subject);
        }
        if(SSApplication.getClassData() == null && currentClass != null){
            currentClass.setSubject(selectedSubject);
            SSApplication.setClassData(currentClass);
        }
        if (SSApplication.getClassData() != null) {
            if (getString(R.string.make_suggest_choose_subject).equals(selectedSubject)) {
                // performClick runs the tab listener directly, which sets selectedSubject, calls
                // refreshSubjectTabs and so triggers loadClassInfo. This reuses the tab logic
                // without a user tap.
                subjectOneLayout.performClick();
            } else if (getString(R.string.make_suggest_choose_subject_math).equals(selectedSubject)) {
                subjectTwoLayout.performClick();
            } else if (getString(R.string.make_suggest_choose_subject_english).equals(selectedSubject)) {
                subjectThreeLayout.performClick();
            }
            // The subject is written again after the click, onto whatever object SSApplication now
            // holds, because refreshSubjectTabs may have replaced it with currentClass.
            SSApplication.getClassData().setSubject(selectedSubject);
        }
    }


    /**
     * Fetches the study situation of currentClass for selectedSubject and shows either the student
     * list or the empty layout. The loading overlay stays visible until one of the two callbacks
     * hides it.
     */
    public void loadClassInfo() {
        Logger.log(logTag, "getClassInfo");
        if (currentClass == null) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(selectedSubject)) {
            selectedSubject = getString(R.string.make_suggest_choose_subject);
        }
        Map<String, Object> params = new HashMap<>();
        // The request body is JSON built from these two entries and is sent together with the
        // stored token.
        params.put("classId", currentClass.getClassId());
        params.put("subject", selectedSubject);
        ApiClient.getInstance().getApi().getClassStudySituationInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult responseResult) throws Exception {
                        // The list is cleared on every reply, failures included, so a failed
                        // status ends with the empty layout rather than showing old students.
                        studentList.clear();
                        if ("success".equals(responseResult.getStatus())) {
                            Classinfo data = gson.fromJson(responseResult.getData(), Classinfo.class);
                            // A success reply whose data parses to null shows the server message
                            // as the empty-state hint and leaves the list empty.
                            if (data == null) {
                                emptyHintText.setText(responseResult.getMsg());
                            } else {
                                studentList.addAll(data.getPhotoAnnotationList());
                            }
                        } else {
                            // A non-success status shows the server message as a toast, and the
                            // list stays empty.
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                        // The adapter is notified only when there are rows. With zero rows the
                        // recycler is hidden, so its old rows are never seen.
                        if (studentList.size() > 0) {
                            studentAdapter.notifyDataSetChanged();
                            studentRecycler.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            studentRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        // On a request error the list area is swapped for the empty layout and the
                        // overlay is hidden; studentList keeps its previous contents.
                        studentRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fetches the teacher's subjects and classes and adjusts the tabs and the selected subject. It
     * then fills the class list, picks a class when none is set and syncs the tab; the class name
     * label is refreshed at the end in every case.
     */
    public void loadTeacherInfo() {
        if (SSApplication.getClassData() != null) {
            // Starting from the subject stored with the shared class lets the previous choice
            // survive a resume.
            selectedSubject = SSApplication.getClassData().getSubject();
        }
        ApiClient.getInstance().getApi().getMasterTeacherInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            Logger.log(logTag, responseResult.toString());
                            TeacherInfo data = gson.fromJson(responseResult.getData(), TeacherInfo.class);
                            if (data != null) {
                                // With exactly one taught subject the tab row is hidden and that
                                // subject is forced. With more, each tab is shown only if its
                                // subject string appears in the list.
                                if (data.getTeachSubjectList().size() == 1) {
                                    subjectContainer.setVisibility(View.GONE);
                                    selectedSubject = data.getTeachSubjectList().get(0);
                                } else {
                                    subjectContainer.setVisibility(View.VISIBLE);
                                    if (data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject))) {
                                        subjectOneLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        subjectOneLayout.setVisibility(View.GONE);
                                    }
                                    if (data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject_math))) {
                                        subjectTwoLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        subjectTwoLayout.setVisibility(View.GONE);
                                    }
                                    if (data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject_english))) {
                                        subjectThreeLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        subjectThreeLayout.setVisibility(View.GONE);
                                    }
                                    // If the selected subject is not taught, it falls back in a
                                    // fixed order. The default subject goes to math, else English;
                                    // math goes to the default subject, else English; any other
                                    // goes to the default subject, else math. For example,
                                    // selected math with taught [default, English] gives the
                                    // default subject.
                                    if (selectedSubject.equals(getString(R.string.make_suggest_choose_subject))) {
                                        if (!data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject))) {
                                            if (data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject_math))) {
                                                selectedSubject = getString(R.string.make_suggest_choose_subject_math);
                                            } else {
                                                selectedSubject = getString(R.string.make_suggest_choose_subject_english);
                                            }
                                        }
                                    } else if (selectedSubject.equals(getString(R.string.make_suggest_choose_subject_math))) {
                                        if (!data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject_math))) {
                                            if (data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject))) {
                                                selectedSubject = getString(R.string.make_suggest_choose_subject);
                                            } else {
                                                selectedSubject = getString(R.string.make_suggest_choose_subject_english);
                                            }
                                        }
                                    } else {
                                        if (!data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject_english))) {
                                            if (data.getTeachSubjectList().contains(getString(R.string.make_suggest_choose_subject))) {
                                                selectedSubject = getString(R.string.make_suggest_choose_subject);
                                            } else {
                                                selectedSubject = getString(R.string.make_suggest_choose_subject_math);
                                            }
                                        }
                                    }
                                }
                                // Refilled in place; the popup adapter receives the same object
                                // references through replaceData below.
                                classList.clear();
                                classList.addAll(data.getClassList());
                                // With no chosen class, the first one in the reply is taken and
                                // its students are fetched. classList.get(0) needs at least one
                                // class in the response.
                                if (currentClass == null) {
                                    currentClass = classList.get(0);
                                    loadClassInfo();
                                }
                                if (currentClass == null) {
                                    currentClass = new TeacherInfo.ClassData();
                                }
                                // The class's subject is set to the first taught subject here.
                                // syncSubjectWithClass may then overwrite it with selectedSubject
                                // through the tab click.
                                if (data.getTeachSubjectList().size() > 0) {
                                    currentClass.setSubject(data.getTeachSubjectList().get(0));
                                    if (data.getTeachSubjectList().size() == 1) {
                                        subjectsText = data.getTeachSubjectList().get(0);
                                    } else {
                                        subjectsText = "";
                                        // Each subject is prefixed with a comma and the leading
                                        // comma is then cut off: [A, B] builds ",A,B" and then
                                        // "A,B".
                                        for (String subject : data.getTeachSubjectList()) {
                                            subjectsText = subjectsText + "," + subject;
                                        }
                                        subjectsText = subjectsText.substring(1, subjectsText.length());
                                    }
                                }
                                syncSubjectWithClass();
                            }
                            // Runs on any success status, even when data was null, so the popup
                            // grid always reflects classList.
                            classAdapter.replaceData(classList);
                            classAdapter.notifyDataSetChanged();
                        }
                        // When no class exists, the label shows the literal text null.
                        if (currentClass != null) {
                            classNameText.setText(currentClass.getClassName());
                        } else {
                            classNameText.setText("null");
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        // On error only the label is refreshed; the tabs and both lists keep their
                        // previous state.
                        if (currentClass != null) {
                            classNameText.setText(currentClass.getClassName());
                        }
                    }
                });
    }

    /** Re-select the class stored in SSApplication and sync its subject tab. */
    public void restoreSelectedClass() {
        // classNameText is set only in onCreateView, so this does nothing before the view exists
        // or when no class is shared.
        if (SSApplication.getClassData() != null && classNameText != null) {
            this.currentClass = SSApplication.getClassData();
            classNameText.setText(this.currentClass.getClassName());
            syncSubjectWithClass();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks up the class chosen elsewhere in the app before the view is built; it may be null.
        currentClass = SSApplication.getClassData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, starts the loading animation, and builds the class popup and both
        // adapters. classList and studentList are created here, so the loaders must not run
        // earlier.
        View view = inflater.inflate(R.layout.teacher_student_condition, container, false);
        context = view.getContext();
        // The popup is anchored to the activity's root view, so it appears at the bottom of the
        // whole screen rather than only this fragment.
        rootView = getActivity().findViewById(android.R.id.content).getRootView();
        windowParams = getActivity().getWindow().getAttributes();
        gson = new Gson();
        classNameText = view.findViewById(R.id.class_name);
        classSelectLayout = (LinearLayout) view.findViewById(R.id.class_name_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.visibility_gone);

        loadingLayout = view.findViewById(R.id.loading_layout);
        studentRecycler = view.findViewById(R.id.student_recycle);
        loadingSvgaView = view.findViewById(R.id.svga_loading_view);
        subjectContainer = view.findViewById(R.id.subject_container);
        subjectOneLayout = view.findViewById(R.id.subject_chinese);
        subjectTwoLayout = view.findViewById(R.id.subject_math);
        subjectThreeLayout = view.findViewById(R.id.subject_english);
        subjectOneText = view.findViewById(R.id.subject_chinese_text);
        emptyHintText = view.findViewById(R.id.empty_text);
        subjectTwoText = view.findViewById(R.id.subject_math_text);
        subjectThreeText = view.findViewById(R.id.subject_english_text);
        subjectOneCheck = view.findViewById(R.id.subject_chinese_img);
        subjectTwoCheck = view.findViewById(R.id.subject_math_img);
        subjectThreeCheck = view.findViewById(R.id.subject_english_img);
        // Decodes the loading animation from assets asynchronously; stepToFrame(0, true) starts it
        // from the first frame. A decoding error leaves the animation view empty.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingSvgaView != null) {
                    loadingSvgaView.setVideoItem(videoItem);
                    loadingSvgaView.stepToFrame(0, true);
                }
            }

        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });
        studentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The popup is focusable, so it takes input while shown. Its width matches the screen and
        // its height wraps the grid layout.
        classPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_class_xy, null);
        classPopup.setContentView(popupView);
        // Every dismissal, including the ones from the three buttons, restores full window alpha
        // here.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });

        // This button and quxiao only dismiss the popup. A tapped but unconfirmed class is
        // dropped, and the next opening resets the grid selection from currentClass.
        popupView.findViewById(R.id.quflg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        popupView.findViewById(R.id.tv_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
                // With no tap since the popup opened, the current class counts as the choice, so
                // the id check below finds no change.
                if (pendingClass == null) {
                    pendingClass = currentClass;
                }
                // Only a different class id is committed: it becomes current, is shared via
                // SSApplication, named in the label, and its students are fetched. pendingClass
                // already carries selectedSubject from the grid tap, and confirming the same class
                // only dismisses the popup.
                if (currentClass != null && !pendingClass.getClassId().equals(currentClass.getClassId())) {
                    chosenClass = pendingClass;
                    currentClass = pendingClass;
                    SSApplication.setClassData(currentClass);
                    classNameText.setText(currentClass.getClassName());
                    loadClassInfo();
                }
            }
        });
        popupView.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        // Two-column grid of class names with 12dp gaps both ways, fed from classList through
        // ClassNameAdapter.
        classGrid = (GridView) popupView.findViewById(R.id.gridView);
        classList = new ArrayList<>();
        classAdapter = new ClassNameAdapter(classList);
        classGrid.setAdapter(classAdapter);
        classGrid.setNumColumns(2);
        classGrid.setHorizontalSpacing(DisplayUtils.dp2px(context, 12));
        classGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 12));
        classSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-syncs the grid with classList, marks currentClass as selected and forgets any
                // earlier unconfirmed tap before showing.
                classAdapter.replaceData(classList);
                pendingClass = null;
                classAdapter.notifyDataSetChanged();
                // With no classes a toast is shown and the popup stays closed.
                if (classList == null || classList.size() < 1) {
                    Toast.makeText(context, getString(R.string.here_is_still_no_class), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (classPopup != null && !classPopup.isShowing()) {
                    // Dims the activity to 0.6 alpha while the popup shows; the dismiss listener
                    // restores 1.0.
                    windowParams.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(windowParams);
                    classPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // The adapter and loadClassInfo share this one list instance, and loadClassInfo mutates it
        // and notifies the adapter.
        studentList = new ArrayList<>();
        studentAdapter = new StudentAdapter(studentList);
        studentRecycler.setAdapter(studentAdapter);

        subjectOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab sets its own subject string and calls refreshSubjectTabs, which
                // restyles the tabs, stores the subject on the shared class and reloads the
                // students.
                selectedSubject = getString(R.string.make_suggest_choose_subject);
                refreshSubjectTabs();
            }
        });
        subjectTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getString(R.string.make_suggest_choose_subject_math);
                refreshSubjectTabs();
            }
        });
        subjectThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getString(R.string.make_suggest_choose_subject_english);
                refreshSubjectTabs();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Teacher info is fetched on every resume. When a class is already known, its students are
        // fetched at once as well, without waiting for the teacher reply.
        loadTeacherInfo();
        if (currentClass != null) {
            loadClassInfo();
        }
    }


    /**
     * Binds one row per student: avatar, name and VIP badge, plus five buttons that each open a
     * screen for that student.
     */
    private class StudentAdapter extends BaseRecyclerAdapter<Classinfo.Studentinfo> {

        public StudentAdapter(List<Classinfo.Studentinfo> datas) {
            super(context, R.layout.item_teacher_student_condition, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, Classinfo.Studentinfo student, int position) {
            // The avatar is loaded from getImgUrl as a circle, and the VIP badge is shown only for
            // VIP students.
            holder.setImageUrlCircle(R.id.student_img, student.getImgUrl());
            holder.setText(R.id.student_name, student.getStudentName());
            if (student.isVip()) {
                holder.setVisibility(R.id.student_vip, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.student_vip, View.GONE);
            }
        }

        @Override
        public void convertItem(final CommonViewHolder holder, final Classinfo.Studentinfo student, int position) {
            // Chapter report: non-VIP students only get a toast. Unlike the other two report
            // buttons, it takes the image from getImgUrl and sets no school. It stores
            // subjectsText as subject and selectedSubject as object, then opens
            // TeacherReportActivity with type zhoubao.
            holder.setViewClickListener(R.id.tv_chapterReport, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student.isVip()) {
                        PChildInfo childInfo = new PChildInfo();
                        childInfo.setGrade(student.getGrade());
                        childInfo.setImgUrl(student.getImgUrl());
                        childInfo.setVipId(student.getStudentId());
                        childInfo.setSubject(subjectsText);
                        childInfo.setObject(selectedSubject);
                        childInfo.setChildName(student.getStudentName());
                        SSApplication.setChildInfo(childInfo);
                        UserPrefs.setVipId(student.getStudentId());
                        Intent intent = new Intent(context, TeacherReportActivity.class);
                        intent.setType("zhoubao");
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.tw_open_pd));
                    }
                }
            });
            // Test report: fills grade, school, picture URL, id, subjectsText and selectedSubject,
            // saves the child info and the id, then opens TeacherReportActivity with type
            // unitreport.
            holder.setViewClickListener(R.id.tv_testReport, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student.isVip()) {
                        PChildInfo childInfo = new PChildInfo();
                        childInfo.setGrade(student.getGrade());
                        childInfo.setSchool(student.getSchoolName());
                        childInfo.setImgUrl(student.getStudentPictureUrl());
                        childInfo.setVipId(student.getStudentId());
                        childInfo.setSubject(subjectsText);
                        childInfo.setObject(selectedSubject);
                        childInfo.setChildName(student.getStudentName());
                        SSApplication.setChildInfo(childInfo);
                        UserPrefs.setVipId(student.getStudentId());
                        Intent intent = new Intent(context, TeacherReportActivity.class);
                        intent.setType("unitreport");
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.tw_open_pd));
                    }
                }
            });
            // Same fields as the test report; only the intent type, semester, differs between
            // these two buttons.
            holder.setViewClickListener(R.id.tv_monthReport, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student.isVip()) {
                        PChildInfo childInfo = new PChildInfo();
                        childInfo.setGrade(student.getGrade());
                        childInfo.setSchool(student.getSchoolName());
                        childInfo.setImgUrl(student.getStudentPictureUrl());
                        childInfo.setVipId(student.getStudentId());
                        childInfo.setChildName(student.getStudentName());
                        childInfo.setSubject(subjectsText);
                        childInfo.setObject(selectedSubject);
                        SSApplication.setChildInfo(childInfo);
                        UserPrefs.setVipId(student.getStudentId());
                        Intent intent = new Intent(context, TeacherReportActivity.class);
                        intent.setType("semester");
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.tw_open_pd));
                    }
                }
            });
            // Exercise screen: the subject comes from the shared class data rather than
            // subjectsText, and no object is set. It relies on SSApplication.getClassData() being
            // non-null at tap time.
            holder.setViewClickListener(R.id.tv_zhnxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student.isVip()) {
                        PChildInfo childInfo = new PChildInfo();
                        childInfo.setGrade(student.getGrade());
                        childInfo.setSchool(student.getSchoolName());
                        childInfo.setImgUrl(student.getStudentPictureUrl());
                        childInfo.setVipId(student.getStudentId());
                        childInfo.setSubject(SSApplication.getClassData().getSubject());
                        childInfo.setChildName(student.getStudentName());
                        SSApplication.setChildInfo(childInfo);
                        UserPrefs.setVipId(student.getStudentId());
                        startActivity(new Intent(context, TeacherExerciseActivity.class));
                    } else {
                        ToastUtils.showToast(context, getString(R.string.tw_open_pd));
                    }
                }
            });
            // Course detail also stores the semester. It passes selectedSubject both as the intent
            // type and as the courseName extra, plus grade, semester and school extras, to
            // PAtlasActivity.
            holder.setViewClickListener(R.id.tv_courseDetail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student.isVip()) {
                        PChildInfo childInfo = new PChildInfo();
                        childInfo.setGrade(student.getGrade());
                        childInfo.setImgUrl(student.getStudentPictureUrl());
                        childInfo.setVipId(student.getStudentId());
                        childInfo.setSchool(student.getSchoolName());
                        childInfo.setSubject(SSApplication.getClassData().getSubject());
                        childInfo.setChildName(student.getStudentName());
                        childInfo.setSemester(student.getSemester());
                        SSApplication.setChildInfo(childInfo);
                        UserPrefs.setVipId(student.getStudentId());
                        Intent intent = new Intent(context, PAtlasActivity.class);
                        intent.setType(selectedSubject);
                        intent.putExtra("courseName", selectedSubject);
                        intent.putExtra("grade", student.getGrade());
                        intent.putExtra("semester", student.getSemester());
                        intent.putExtra("school", student.getSchoolName());
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.tw_open_pd));
                    }
                }
            });
        }
    }


    /**
     * Grid adapter for the class popup. It holds its own list of the same ClassData objects as
     * classList and keeps their select flags, marking the class whose id matches currentClass.
     */
    private class ClassNameAdapter extends BaseAdapter {
        private List<TeacherInfo.ClassData> items = new ArrayList<>();
        private String tag = "GradeTextAdapter";

        public ClassNameAdapter(List<TeacherInfo.ClassData> items) {
            this.items.clear();

            // With the empty list passed from onCreateView, this loop body never runs, so
            // currentClass is not read at construction.
            for (TeacherInfo.ClassData c : items) {
                if (currentClass.getClassId().equals(c.getClassId())) {
                    c.setSelect(true);
                } else {
                    c.setSelect(false);
                }
            }

            this.items.addAll(items);
        }
        /**
         * Replaces the contents, then recomputes every select flag from currentClass's id, which
         * undoes any unconfirmed grid tap; it notifies the grid itself.
         */
        public void replaceData(List<TeacherInfo.ClassData> data) {
            if (items != null) {
                items.clear();
            }
            items.addAll(data);
            for (TeacherInfo.ClassData c : items) {
                if (currentClass.getClassId().equals(c.getClassId())) {
                    c.setSelect(true);
                } else {
                    c.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the flags only; the caller must set one flag and notify to redraw.
         */
        public void clearSelection() {
            for (TeacherInfo.ClassData c : items) {
                c.setSelect(false);
            }
        }

        /**
         * Returns the class name rather than the class object. getItemId always returns 0, so
         * cells are told apart only by position.
         */
        @Override
        public String getItem(int position) {
            return items.get(position).getClassName();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new TextView is inflated on every call and convertView is not reused, so each
            // redraw rebuilds every cell; the height is fixed at 33dp.
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.locationview, null, false);

            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33f)));

            // Selected cells get the filled blue background and white text, others the outlined
            // background and grey text.
            if (items.get(position).isSelect()) {
                textView.setBackgroundResource(R.drawable.selector_btn_blue_d6);
                textView.setTextColor(getResources().getColor(R.color.white2));
            } else {
                textView.setBackgroundResource(R.drawable.selector_btn_bor_blue);
                textView.setTextColor(getResources().getColor(R.color.gray8));
            }

            textView.setText(items.get(position).getClassName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap moves the selection to this cell, records it as pendingClass with the
                    // current subject and redraws; the class is applied only by the confirm
                    // button. setSubject changes the shared ClassData object even if the popup is
                    // then cancelled.
                    clearSelection();
                    textView.setTextColor(getResources().getColor(R.color.white2));
                    items.get(position).setSelect(true);
                    pendingClass = items.get(position);
                    pendingClass.setSubject(selectedSubject);
                    notifyDataSetChanged();
                }
            });
            return textView;
        }

    }
}
