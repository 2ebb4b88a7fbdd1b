/*
 * Lists one subject's wrong-answer questions for a date range, lets the user tick them, and opens
 * ShareAndPrintDetailActivity with the ticked ids. onCreate builds the views and popups, then
 * calls loadSubjectNumbers and loadSubjects. The counts reply marks one SubjectNumberData as
 * selected, and binding that row in SubjectListAdapter calls loadQuestions(true), which pages
 * questions ten at a time into the shared questions list. Ticks live in each item's select flag
 * and in selectedQuestions, which WrongQuestionAdapter syncs on every bind before
 * refreshSelectionUi redraws select-all and the print button. A calendar popup edits startCell and
 * endCell, which confirm copies into startDate and endDate for later requests.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.PrintListActivity;
import com.bralavio.fullparent.Parent.Activity.ShareAndPrintDetailActivity;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.SubjectData;
import com.bralavio.fullparent.Teacher.Data.SubjectNumberData;
import com.bralavio.fullparent.Teacher.Data.TeacherShellImageData;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TeacherSelectShellImageActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before any init method runs; the inner adapters, the popups
     * and the static getContext accessor all read it.
     */
    private Context context;
    private String logTag = "TeacherSelectShellImageActivity";
    private CommenToolBar toolBar;
    private RelativeLayout listContainer;
    private ImageView backIcon;
    private ImageView settingsIcon;
    private ImageView printIcon;
    private ImageView filterIcon;
    private TextView dateRangeText;
    private RecyclerView subjectRecycler;
    private TextView titleText;
    private PullLoadMoreRecyclerView questionList;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView hintText;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private GifView loadingGif;
    private SVGAImageView loadingAnim;
    private RelativeLayout contentLayout;
    private LinearLayout bottomLayout;
    private TextView printCountButton;
    /**
     * Confirm dialog shared with ShellImageConfirmDialog and the response callback through the
     * static getDialog and setDialog. deleteQuestion and removeSubjectQuestion dismiss it when
     * present; updateQuestionPic dismisses it only while showing and then nulls the field.
     */
    private Dialog dialog;
    /**
     * Questions ticked for printing. selectAll fills it and selectNone empties it, and page-1
     * replies clear it. Otherwise WrongQuestionAdapter adds or removes an item each time that row
     * is bound, so its contents follow the rows that have been bound, not the whole list.
     */
    private ArrayList<TeacherShellImageData> selectedQuestions;
    /**
     * Backing list for WrongQuestionAdapter. initAdapters replaces this initial list before the
     * adapter is built. Every later change clears, removes from or appends to that same object
     * rather than assigning a new one.
     */
    private List<TeacherShellImageData> questions = new ArrayList();
    private String printPdf;
    private PopupWindow printPopup;
    private PopupWindow calendarPopup;
    private PopupWindow gradePopup;
    private ImagePreviewUtil picPreviewHelper;
    private GridView gradeGrid;
    private SubjectGridAdapter gradeAdapter;
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    private int headerState = 0;
    private String headerTitle1;
    private String headerTitle2;
    /**
     * Range sent as startTime and endTime. It starts in whatever form DateUtils.formatDate gives
     * and becomes zero-padded yyyy.MM.dd once the calendar is confirmed. The calendar opener
     * therefore splits it on either separator.
     */
    private  String startDate = "";
    private  String endDate ="";
    /**
     * Name of the subject whose questions are listed and sent as subjectName. It may come from the
     * subject extra, falls back to the Chinese subject string in onCreate, and is replaced by
     * loadSubjectNumbers when the server's list forces another choice.
     */
    private String subject = "";
    /**
     * While true, each page reply re-runs selectAll, so newly appended questions arrive ticked.
     * Unticking any single row turns it off, and so does the select-all toggle when it clears.
     */
    private  boolean selectAllFlag = false;
    /**
     * Next page to request, starting at 1. loadQuestions increments it only after a reply that
     * produced at least one question. An empty or failed reply leaves it as is, so the next pull
     * asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Row index and target subject for the change-subject popup. The row's change-subject button
     * stores the index and empties pendingSubject; a grid cell tap fills pendingSubject; the
     * popup's confirm view uses both.
     */
    private int currentPosition;
    private String pendingSubject;
    private WrongQuestionAdapter wrongAdapter;
    private AnswerAnalysisPopup analysisHelper;
    /**
     * Per-subject counts shown in the horizontal subject bar. onCreate creates this list before
     * initViews hands it to SubjectListAdapter, and loadSubjectNumbers clears and refills the same
     * object rather than assigning a new list.
     */
    private List<SubjectNumberData> subjectNumbers;
    private SubjectListAdapter subjectAdapter;
    /**
     * Subjects offered by the change-subject grid. Created in initGradePopup and filled by
     * loadSubjects, which falls back to three fixed subject strings when nothing usable arrives.
     */
    private List<SubjectData> subjects;
    private final int typeNone = 0;
    private final int typeSome = 1;
    private final int typeAll = 2;
    private ImageView calendarCloseIcon;
    private TextView startDateText;
    private TextView endDateText;
    private TextView yearText;
    private TextView monthText;
    private ImageView prevYearIcon;
    private ImageView nextYearIcon;
    private ImageView prevMonthIcon;
    private ImageView nextMonthIcon;
    private TextView confirmButton;
    private MonthViewEx monthView;
    /**
     * Range being edited in the calendar popup. A year of 0 or less marks an end as unset, and
     * every calendar handler tests for it. The confirm button needs both ends set.
     */
    private DateCell startCell = new DateCell();
    private DateCell endCell = new DateCell();
    /**
     * Maps day of month to whether that day has wrong questions, for the month the calendar shows.
     * onCreate sizes it for 31 days, and loadCalendarTrack rebuilds it for each month viewed.
     */
    private Map<Integer, Boolean> dotMap;
    private boolean filterChanged;

    public TeacherSelectShellImageActivity() {
    }

    /**
     * Requests answer data for one question by wrongQuestionId; a row's change_image button
     * triggers it. Success goes to ShellImageResponseCallback together with the question and its
     * row index. A network error hides the loading indicator and toasts the empty-list text.
     */
    private void fetchQuestionDetail(TeacherShellImageData question, int position) {
        this.showLoadingText("");
        Map<String, Object> jsonBody = new HashMap();
        jsonBody.put("wrongQuestionId", question.getWrongQuestionId());
        ApiClient.getInstance().getService().getWrongQuestionAnswer(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(jsonBody)).compose(ApiClient.applySchedulers()).subscribe(new ShellImageResponseCallback(this, question, position), new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                TeacherSelectShellImageActivity.this.dismissLoading();
                ToastUtils.showToast(TeacherSelectShellImageActivity.this.context, TeacherSelectShellImageActivity.this.getString(R.string.house_task_fragment_empty_text_text));
            }
        });
    }

    /**
     * Shows a question's answer and analysis, fetching them first when the answer is empty. The
     * row button clears the answer before calling, so every tap goes to the server. A non-empty
     * answer on success is stored with the analysis, and the method calls itself to take the
     * display branch. An empty answer, a non-success status or a network error hides the loading
     * views and shows the try-later toast.
     */
    private void showAnalysis(TeacherShellImageData question) {
        if (TextUtils.isEmpty(question.getAnswer())) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.showLoadingText("");
            Map<String, Object> hashMap = new HashMap();
            hashMap.put("questionId", question.getWrongQuestionId());
            ApiClient.getInstance().getService().getWrongQuestionAnswer(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult result) throws Exception {
                    if ("success".equals(result.getStatus())) {
                        // Reads answer and analysis from the data object as strings; both keys are
                        // expected to be present whenever the status is success.
                        String answer = result.getData().get("answer").getAsString();
                        String analysis = result.getData().get("analysis").getAsString();
                        question.setAnswer(answer);
                        question.setAnalysis(analysis);
                        if (TextUtils.isEmpty(answer)) {
                            ToastUtils.showToast(TeacherSelectShellImageActivity.this.context, TeacherSelectShellImageActivity.this.getString(R.string.anslying_seelatter));
                            TeacherSelectShellImageActivity.this.dismissLoading();
                            TeacherSelectShellImageActivity.this.loadingLayout.setVisibility(View.GONE);
                            return;
                        }
                        // Re-enters with the fetched answer stored, which takes the display branch.
                        TeacherSelectShellImageActivity.this.showAnalysis(question);
                    } else {
                        ToastUtils.showToast(TeacherSelectShellImageActivity.this.context, TeacherSelectShellImageActivity.this.getString(R.string.anslying_seelatter));
                        TeacherSelectShellImageActivity.this.dismissLoading();
                        TeacherSelectShellImageActivity.this.loadingLayout.setVisibility(View.GONE);
                    }

                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    TeacherSelectShellImageActivity.this.dismissLoading();
                    ToastUtils.showToast(TeacherSelectShellImageActivity.this.context, TeacherSelectShellImageActivity.this.getString(R.string.anslying_seelatter));
                    TeacherSelectShellImageActivity.this.loadingLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Wraps the answer and the analysis each as a one-entry list of type-1 QuestionJson
            // inside one AnalysisData keyed by the question id. That is the shape
            // AnswerAnalysisPopup.showAnalysisList takes.
            List<AnalysisData> anaList = new ArrayList();
            AnalysisData analysisData = new AnalysisData();
            analysisData.setQuestionId(question.getWrongQuestionId());
            AnalysisData.AnalysisJson answerJson = new AnalysisData.AnalysisJson();
            AnalysisData.QuestionJson templateJson = new AnalysisData.QuestionJson();
            templateJson.setValue(question.getAnswer());
            templateJson.setType(1);
            ArrayList<AnalysisData.QuestionJson> templateJsonList = new ArrayList();
            templateJsonList.add(templateJson);
            answerJson.setList(templateJsonList);
            analysisData.setAnswerJson(answerJson);
            AnalysisData.AnalysisJson analysisJson = new AnalysisData.AnalysisJson();
            AnalysisData.QuestionJson analysisQuestionJson = new AnalysisData.QuestionJson();
            analysisQuestionJson.setType(1);
            analysisQuestionJson.setValue(question.getAnalysis());
            ArrayList<AnalysisData.QuestionJson> analysisJsonList = new ArrayList();
            analysisJsonList.add(analysisQuestionJson);
            analysisJson.setList(analysisJsonList);
            analysisData.setAnalysisJson(analysisJson);
            anaList.add(analysisData);
            // This branch is only entered with a non-empty answer, so the popup path is the one
            // taken. Both paths then hide the loading layout and the loading indicator.
            if (TextUtils.isEmpty(question.getAnswer())) {
                ToastUtils.showToast(context, getString(R.string.anslying_seelatter));
            } else {
                analysisHelper.showAnalysisList(anaList);
            }

            loadingLayout.setVisibility(View.GONE);
            dismissLoading();
        }

    }

    /**
     * Fetches the subjects for the change-subject grid. On success the list is cleared and
     * refilled from subjectList. When nothing was parsed (a non-success status or an empty array),
     * and on any network error, the list becomes the Chinese, math and English strings, so the
     * grid always has entries. The result is then copied into gradeAdapter.
     */
    private void loadSubjects() {
        Map<String, Object> hashMap = new HashMap();
        hashMap.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().findChildSubjectListShiBei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                TeacherSelectShellImageActivity.this.subjects.clear();
                if ("success".equals(result.getStatus())) {
                    Iterator<JsonElement> subjectIterator = result.getData().getAsJsonArray("subjectList").iterator();

                    while (subjectIterator.hasNext()) {
                        JsonElement e = subjectIterator.next();
                        SubjectData subjectData = BaseActivity.gson.fromJson(e, SubjectData.class);
                        TeacherSelectShellImageActivity.this.subjects.add(subjectData);
                    }
                }

                if (TeacherSelectShellImageActivity.this.subjects.size() < 1) {
                    TeacherSelectShellImageActivity.this.subjects.add(new SubjectData(TeacherSelectShellImageActivity.this.getString(R.string.subject_chinese)));
                    TeacherSelectShellImageActivity.this.subjects.add(new SubjectData(TeacherSelectShellImageActivity.this.getString(R.string.subject_math)));
                    TeacherSelectShellImageActivity.this.subjects.add(new SubjectData(TeacherSelectShellImageActivity.this.getString(R.string.subject_english)));
                }

                // updateSubjects copies the list into the adapter's own list, so later edits to
                // subjects reach the grid only when it is called again.
                TeacherSelectShellImageActivity.this.gradeAdapter.updateSubjects(TeacherSelectShellImageActivity.this.subjects);
                TeacherSelectShellImageActivity.this.gradeAdapter.notifyDataSetChanged();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                TeacherSelectShellImageActivity.this.subjects.clear();
                TeacherSelectShellImageActivity.this.subjects.add(new SubjectData(TeacherSelectShellImageActivity.this.getString(R.string.subject_chinese)));
                TeacherSelectShellImageActivity.this.subjects.add(new SubjectData(TeacherSelectShellImageActivity.this.getString(R.string.subject_math)));
                TeacherSelectShellImageActivity.this.subjects.add(new SubjectData(TeacherSelectShellImageActivity.this.getString(R.string.subject_english)));
                TeacherSelectShellImageActivity.this.gradeAdapter.updateSubjects(TeacherSelectShellImageActivity.this.subjects);
                TeacherSelectShellImageActivity.this.gradeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Redraws select-all and the print button from selectedQuestions. Select-all shows as on once
     * the selection holds at least as many items as the list; with 10 questions, 10 selected gives
     * 10 > 9. The print button is clickable and shows the count only for a non-empty selection,
     * otherwise it shows 0 with the inactive background. It runs after every row bind.
     */
    private void refreshSelectionUi() {
        int size = this.questions.size();
        if (this.selectedQuestions.size() > size - 1) {
            this.selectAllLayout.setSelected(true);
            this.selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg);


        } else {
            this.selectAllLayout.setSelected(false);
            this.selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg_2);

        }

        if (this.selectedQuestions.size() > 0) {
            this.printCountButton.setClickable(true);
            this.printCountButton.setText(String.format(this.context.getResources().getString(R.string.print_revision_knowdge_activity_print_button_text), this.selectedQuestions.size()));
            this.printCountButton.setBackground(this.getResources().getDrawable(R.drawable.print_revision_knowdge_activity_print_button_bg));
        } else {
            this.printCountButton.setClickable(false);
            this.printCountButton.setText(String.format(this.context.getResources().getString(R.string.print_revision_knowdge_activity_print_button_text), 0));
            this.printCountButton.setBackground(this.getResources().getDrawable(R.drawable.print_revision_knowdge_activity_print_button_bg_2));
        }

    }

    /**
     * Requests one page of ten questions for the current subject and appends it. reset starts over
     * at page 1 with an empty list, shows the loading view and re-enables pull-up loading.
     * onRefresh sets page 1 itself but passes false, so old rows stay until the reply replaces
     * them. The reply also hides the loading view and ends the list's loading state.
     */
    private void loadQuestions(boolean reset) {
        if (reset) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.questionList.setPushRefreshEnable(true);
            this.pageNo = 1;
            this.questions.clear();
        }

        Map<String, Object> hashMap = new HashMap();
        hashMap.put("vipId", UserPrefs.getVipId());

        // A selected filter icon means no time bounds are sent. When it is not selected, the range
        // is added only if both dates are non-empty.
        if (!this.filterIcon.isSelected()) {
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                hashMap.put("startTime", startDate);
                hashMap.put("endTime", endDate);
            }
        }

        // An empty or null subject is sent as an empty string instead of being left out of the
        // body.
        hashMap.put("subjectName", TextUtils.isEmpty(this.subject) ? "" : this.subject);
        hashMap.put("pageNo", this.pageNo);
        hashMap.put("pageSize", 10);
        ApiClient.getInstance().getService().getSubjectWrongQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.debug(TeacherSelectShellImageActivity.this.logTag, "getSubjectWrongQuestionList:" + result.toString());
                TeacherSelectShellImageActivity.this.loadingLayout.setVisibility(View.GONE);
                if ("success".equals(result.getStatus()) && result.getData() != null) {
                    // Page 1 replaces everything, including the selection, so a pull-to-refresh
                    // drops earlier ticks. selectAll further down re-ticks all rows when
                    // selectAllFlag is on.
                    if (TeacherSelectShellImageActivity.this.pageNo == 1) {
                        TeacherSelectShellImageActivity.this.selectedQuestions.clear();
                        TeacherSelectShellImageActivity.this.questions.clear();
                    }

                    List<TeacherShellImageData> list = new ArrayList();
                    JsonElement questionListElement = result.getData().get("questionList");
                    Logger.debug(TeacherSelectShellImageActivity.this.logTag, "pageNo=" + TeacherSelectShellImageActivity.this.pageNo + "questionList:" + questionListElement);
                    // A missing, null, non-array or empty questionList adds nothing and leaves
                    // pageNo as is. The empty view appears only when no questions are held from
                    // earlier pages, so an empty later page keeps the existing rows on screen.
                    if (questionListElement == null || questionListElement.isJsonNull() || !questionListElement.isJsonArray() || questionListElement.getAsJsonArray().size() <= 0) {
                        if (TeacherSelectShellImageActivity.this.questions.size() < 1) {
                            TeacherSelectShellImageActivity.this.showEmptyState();
                        }
                    } else {
                        TeacherSelectShellImageActivity.this.showQuestionList();
                        for (JsonElement jEleList : questionListElement.getAsJsonArray()) {
                            TeacherShellImageData temp = gson.fromJson(jEleList, TeacherShellImageData.class);
                            if (temp != null) {
                                // Carries ticks over by id. An incoming question whose
                                // wrongQuestionId equals one already in selectedQuestions starts
                                // with its flag set, and the next bind keeps the list in step.
                                if (TeacherSelectShellImageActivity.this.selectedQuestions != null && TeacherSelectShellImageActivity.this.selectedQuestions.size() > 0) {
                                    ArrayList<TeacherShellImageData> selectedList = TeacherSelectShellImageActivity.this.selectedQuestions;
                                    Iterator<TeacherShellImageData> selectedIterator = selectedList.iterator();
                                    while (selectedIterator.hasNext()) {
                                        TeacherShellImageData selected = selectedIterator.next();
                                        if (selected.getWrongQuestionId().equals(temp.getWrongQuestionId())) {
                                            temp.setSelect(true);
                                        }
                                    }
                                }
                                list.add(temp);
                            }
                        }
                        Logger.debug(TeacherSelectShellImageActivity.this.logTag, "list.size=" + list.size() + TeacherSelectShellImageActivity.this.selectAllFlag + ",pageNo=" + TeacherSelectShellImageActivity.this.pageNo);
                        // pageNo advances only past a page that produced items. A non-empty array
                        // whose elements all parse to null turns off pull-up loading instead.
                        if (list.size() > 0) {
                            ++TeacherSelectShellImageActivity.this.pageNo;
                            TeacherSelectShellImageActivity.this.questions.addAll(list);

                        } else {
                            TeacherSelectShellImageActivity.this.questionList.setPushRefreshEnable(false);
                        }
                        TeacherSelectShellImageActivity.this.listContainer.setVisibility(View.VISIBLE);
                        TeacherSelectShellImageActivity.this.printCountButton.setVisibility(View.VISIBLE);
                    }
                }

                // Runs for every reply that reaches this handler, whatever its status, so an
                // earlier select-all also covers rows appended just now.
                if (TeacherSelectShellImageActivity.this.selectAllFlag) {
                    TeacherSelectShellImageActivity.this.selectAll("getData");
                }
                TeacherSelectShellImageActivity.this.wrongAdapter.notifyDataSetChanged();
                TeacherSelectShellImageActivity.this.questionList.setLoadCompleted();
            }
        }, new ErrorConsumer() {
            // After a network error the page number is unchanged, so the next pull retries the
            // same page. The empty view shows only if nothing is loaded yet.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (TeacherSelectShellImageActivity.this.questions.size() < 1) {
                    showEmptyState();
                }
                super.accept(throwable);
                TeacherSelectShellImageActivity.this.loadingLayout.setVisibility(View.GONE);
                TeacherSelectShellImageActivity.this.questionList.setLoadCompleted();
                TeacherSelectShellImageActivity.this.wrongAdapter.notifyDataSetChanged();


            }
        });
    }


    /**
     * Refreshes the per-subject counts for the current range, and through them the question list.
     * It first clears the questions and hides the list, so the screen stays blank until a selected
     * subject row is bound and that bind calls loadQuestions(true). showLoadingLayout only decides
     * whether the reply hides the loading view.
     */
    private void loadSubjectNumbers(final boolean showLoadingLayout) {
        Map<String, Object> hashMap = new HashMap();
        this.questions.clear();
        this.wrongAdapter.notifyDataSetChanged();
        this.listContainer.setVisibility(View.GONE);

        if (!this.filterIcon.isSelected()) {
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                hashMap.put("startTime", startDate);
                hashMap.put("endTime", endDate);
            }
        }

        hashMap.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().getWrongBookIndex4Shibei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                // Counts are rebuilt in place. When subject is non-empty, the entry whose name
                // equals it exactly is marked selected.
                TeacherSelectShellImageActivity.this.subjectNumbers.clear();
                if ("success".equals(result.getStatus())) {
                    // Expects subjectList to be present as an array whenever the status is
                    // success.
                    JsonElement subjectListElement = result.getData().get("subjectList");
                    JsonArray subjectList = subjectListElement.getAsJsonArray();
                    Iterator<JsonElement> iter = subjectList.iterator();

                    while (iter.hasNext()) {
                        JsonElement e = iter.next();
                        SubjectNumberData subjectNumberData = gson.fromJson(e, SubjectNumberData.class);
                        if (!TextUtils.isEmpty(TeacherSelectShellImageActivity.this.subject)) {
                            if (subjectNumberData.getSubjectName().equals(TeacherSelectShellImageActivity.this.subject)) {
                                subjectNumberData.setSelected(true);
                            }
                        }
                        TeacherSelectShellImageActivity.this.subjectNumbers.add(subjectNumberData);
                    }
                }

                // With exactly one subject, that subject becomes current whatever was chosen
                // before. With several and none matching, the first one becomes current. For
                // example, if subject names one the server no longer returns and two others come
                // back, subject switches to the first returned name.
                if (TeacherSelectShellImageActivity.this.subjectNumbers.size() == 1) {
                    TeacherSelectShellImageActivity.this.subject = TeacherSelectShellImageActivity.this.subjectNumbers.get(0).getSubjectName();
                    TeacherSelectShellImageActivity.this.subjectNumbers.get(0).setSelected(true);
                } else {
                    boolean selected = false;
                    Iterator<SubjectNumberData> iter = TeacherSelectShellImageActivity.this.subjectNumbers.iterator();

                    while (iter.hasNext()) {
                        SubjectNumberData subject = iter.next();
                        if (subject.isSelected()) {
                            selected = true;
                            break;
                        }
                    }

                    if (!selected && !TeacherSelectShellImageActivity.this.subjectNumbers.isEmpty()) {
                        TeacherSelectShellImageActivity.this.subject = TeacherSelectShellImageActivity.this.subjectNumbers.get(0).getSubjectName();
                        TeacherSelectShellImageActivity.this.subjectNumbers.get(0).setSelected(true);
                    }
                }

                // This rebind is what reloads the question list, since SubjectListAdapter calls
                // loadQuestions(true) while binding the selected row.
                TeacherSelectShellImageActivity.this.subjectAdapter.notifyDataSetChanged();
                if (showLoadingLayout) {
                    TeacherSelectShellImageActivity.this.loadingLayout.setVisibility(View.GONE);
                }

                // With no subjects, the bar is hidden and the empty view shown; the question list
                // was already cleared at the start of the method.
                if (TeacherSelectShellImageActivity.this.subjectNumbers.size() < 1) {
                    TeacherSelectShellImageActivity.this.subjectRecycler.setVisibility(View.GONE);
                    TeacherSelectShellImageActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    TeacherSelectShellImageActivity.this.subjectRecycler.setVisibility(View.VISIBLE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (showLoadingLayout) {
                    TeacherSelectShellImageActivity.this.loadingLayout.setVisibility(View.GONE);
                }
                TeacherSelectShellImageActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                TeacherSelectShellImageActivity.this.subjectRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run after initViews, because it hands the adapter to questionList, and before any load,
     * because the reply handlers notify wrongAdapter. From here on the adapter and loadQuestions
     * share one questions list.
     */
    public void initAdapters() {
        this.selectedQuestions = new ArrayList();
        this.questions = new ArrayList();
        this.wrongAdapter = new WrongQuestionAdapter(this.context, this.questions);
        this.questionList.setAdapter(this.wrongAdapter);
    }

    /**
     * Builds the change-subject popup. Two of its views only dismiss it. The confirm view moves
     * the question at currentPosition to pendingSubject through removeSubjectQuestion, or toasts
     * when no subject was picked. On dismissal the window alpha goes back to 1 after the dimming
     * applied when it was shown.
     */
    private void initGradePopup() {
        this.subjects = new ArrayList<>();
        this.gradePopup = new PopupWindow(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.teacher_homework_fragment_popup_view, null);
        this.gradePopup.setContentView(contentView);
        this.gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TeacherSelectShellImageActivity.this.windowParams.alpha = 1.0F;
                TeacherSelectShellImageActivity.this.getWindow().setAttributes(TeacherSelectShellImageActivity.this.windowParams);
            }
        });
        contentView.findViewById(R.id.teacher_homework_fragment_popup_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherSelectShellImageActivity.this.gradePopup.dismiss();
            }
        });
        contentView.findViewById(R.id.teacher_homework_fragment_popup_view_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingSubject is emptied each time the popup opens from a row, so confirming
                // without tapping a grid cell lands in the toast branch.
                if (!TextUtils.isEmpty(TeacherSelectShellImageActivity.this.pendingSubject)) {
                    TeacherSelectShellImageActivity.this.gradePopup.dismiss();
                    // currentPosition indexes questions as they stood when the row button was
                    // tapped. The row is removed locally only after the server reports success.
                    TeacherSelectShellImageActivity.this.removeSubjectQuestion(TeacherSelectShellImageActivity.this.pendingSubject, TeacherSelectShellImageActivity.this.questions.get(TeacherSelectShellImageActivity.this.currentPosition), TeacherSelectShellImageActivity.this.currentPosition);
                } else {
                    Toast.makeText(TeacherSelectShellImageActivity.this.context, R.string.teacher_select_shell_image_activity_toast, Toast.LENGTH_SHORT).show();
                }

            }
        });
        contentView.findViewById(R.id.teacher_homework_fragment_popup_view_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherSelectShellImageActivity.this.gradePopup.dismiss();

            }
        });
        ((TextView) contentView.findViewById(R.id.teacher_select_shell_image_activity_content_view)).setText(this.getString(R.string.teacher_select_shell_image_activity_text));
        // Three columns with 12 dp gaps both ways. The adapter starts from the still-empty
        // subjects list, and loadSubjects refills it later.
        this.gradeGrid = (GridView) contentView.findViewById(R.id.class_grid);
        this.gradeAdapter = new TeacherSelectShellImageActivity.SubjectGridAdapter(this.subjects);
        this.gradeGrid.setAdapter(this.gradeAdapter);
        this.gradeGrid.setNumColumns(3);
        this.gradeGrid.setHorizontalSpacing(DisplayUtils.dp2px(this.context, 12.0F));
        this.gradeGrid.setVerticalSpacing(DisplayUtils.dp2px(this.context, 12.0F));
    }


    /**
     * Builds the date-range popup around MonthViewEx. Arrow buttons, swipes and taps on the start
     * or end label change the shown month, and each one loads that month's dots with
     * loadCalendarTrack. Day taps edit startCell and endCell, and confirm turns them into
     * startDate and endDate. It is called from initViews after rootView and windowParams are set,
     * since the popup and its dismiss listener use both.
     */
    private void initCalendarPopup() {
        this.calendarPopup = new PopupWindow(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.revision_book_activity_calendar_view, null);
        this.calendarCloseIcon = (ImageView) contentView.findViewById(R.id.iv_close);
        this.calendarCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeacherSelectShellImageActivity.this.calendarPopup != null) {
                    TeacherSelectShellImageActivity.this.calendarPopup.dismiss();
                }

            }
        });
        this.startDateText = (TextView) contentView.findViewById(R.id.tv_confirm_start);
        this.startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击开始日期
                if (TeacherSelectShellImageActivity.this.startDateText.getText() != null && !TextUtils.isEmpty(TeacherSelectShellImageActivity.this.startDateText.getText().toString())) {
                    // The label holds either its placeholder string or unpadded year-month-day
                    // text. Only the latter is split, and only its year and month are used to jump
                    // the calendar.
                    if (!TeacherSelectShellImageActivity.this.startDateText.getText().toString().equals(TeacherSelectShellImageActivity.this.context.getResources().getString(R.string.revision_book_activity_tv_confirm_start_text))) {
                        String[] startParts = TeacherSelectShellImageActivity.this.startDateText.getText().toString().split("-");
                        if (startParts.length >= 2) {
                            int startYear = Integer.parseInt(startParts[0]);
                            int startMonth = Integer.parseInt(startParts[1]);
                            DateCell stDateCell = new DateCell();
                            stDateCell.setDate(startYear, startMonth);
                            TeacherSelectShellImageActivity.this.monthView.showMonth(stDateCell);
                            TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", stDateCell.getYear(), stDateCell.getMonth()));
                            TeacherSelectShellImageActivity.this.yearText.setText(stDateCell.getYear() + "");
                            TeacherSelectShellImageActivity.this.monthText.setText(stDateCell.getMonth() + "");

                        }
                    }
                }

            }
        });
        this.endDateText = (TextView) contentView.findViewById(R.id.tv_end_date);
        this.endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击结束日期
                if (TeacherSelectShellImageActivity.this.endDateText.getText() != null && !TextUtils.isEmpty(TeacherSelectShellImageActivity.this.endDateText.getText().toString())) {
                    String endText = TeacherSelectShellImageActivity.this.endDateText.getText().toString();
                    if (!endText.equals(TeacherSelectShellImageActivity.this.context.getResources().getString(R.string.end_time2))) {
                        String[] endParts = TeacherSelectShellImageActivity.this.endDateText.getText().toString().split("-");
                        if (endParts.length >= 2) {
                            int endYear = Integer.parseInt(endParts[0]);
                            int endMonth = Integer.parseInt(endParts[1]);
                            DateCell endDateCell = new DateCell();
                            endDateCell.setDate(endYear, endMonth);
                            TeacherSelectShellImageActivity.this.monthView.showMonth(endDateCell);
                            TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", endDateCell.getYear(), endDateCell.getMonth()));
                            TeacherSelectShellImageActivity.this.yearText.setText(endDateCell.getYear() + "");
                            TeacherSelectShellImageActivity.this.monthText.setText(endDateCell.getMonth() + "");
                        }
                    }
                }

            }
        });
        this.yearText = (TextView) contentView.findViewById(R.id.tv_year);
        this.monthText = (TextView) contentView.findViewById(R.id.tv_month);
        this.prevYearIcon = (ImageView) contentView.findViewById(R.id.iv_reduce_year);
        this.prevYearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one year and keeps the month, never going below 1980, so a month
                // shown in 1980 stays in 1980.
                int current = 1980;
                DateCell curDateCell = new DateCell();
                curDateCell = TeacherSelectShellImageActivity.this.monthView.getCurrentDateCell();
                int year = curDateCell.getYear();
                int month = curDateCell.getMonth();
                int currentYear = year - 1;
                if (currentYear < 1980) {
                    currentYear = current;
                }

                DateCell dateCell = new DateCell();
                dateCell.setDate(currentYear, month);
                TeacherSelectShellImageActivity.this.monthView.showMonth(dateCell);
                TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.info(TeacherSelectShellImageActivity.this.logTag, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + month);
                TeacherSelectShellImageActivity.this.yearText.setText(currentYear + "");
                TeacherSelectShellImageActivity.this.monthText.setText(month + "");
            }
        });
        this.nextYearIcon = (ImageView) contentView.findViewById(R.id.iv_add_year);
        this.nextYearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one year and keeps the month, capping the year at the current one,
                // so at the current year a tap shows the same year again.
                int currentDate = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                DateCell curDateCell = new DateCell();
                curDateCell = TeacherSelectShellImageActivity.this.monthView.getCurrentDateCell();
                int year = curDateCell.getYear();
                int month = curDateCell.getMonth();
                int currentYear = year + 1;
                if (currentYear > currentDate) {
                    currentYear = currentDate;
                }

                DateCell dateCell = new DateCell();
                dateCell.setDate(currentYear, month);
                TeacherSelectShellImageActivity.this.monthView.showMonth(dateCell);
                TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.info(TeacherSelectShellImageActivity.this.logTag, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + month);
                TeacherSelectShellImageActivity.this.yearText.setText(currentYear + "");
                TeacherSelectShellImageActivity.this.monthText.setText(month + "");
            }
        });
        this.prevMonthIcon = (ImageView) contentView.findViewById(R.id.iv_reduce_month);
        this.prevMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上个月
                DateCell curDateCell = new DateCell();
                // Wraps January back to December of the previous year: month 1 gives 0, which
                // becomes 12 with the year reduced by one. No lower year bound applies here.
                curDateCell = TeacherSelectShellImageActivity.this.monthView.getCurrentDateCell();
                int year = curDateCell.getYear();
                int month = curDateCell.getMonth() - 1;
                if (month <= 0) {
                    year -= 1;
                    month = 12;
                }

                DateCell dateCell = new DateCell();
                dateCell.setDate(year, month);
                TeacherSelectShellImageActivity.this.monthView.showMonth(dateCell);
                TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.info(TeacherSelectShellImageActivity.this.logTag, "mIvReduceMonth currentYear/currentMonth:" + year + "/" + month);
                TeacherSelectShellImageActivity.this.yearText.setText(year + "");
                TeacherSelectShellImageActivity.this.monthText.setText(month + "");
            }
        });
        this.nextMonthIcon = (ImageView) contentView.findViewById(R.id.iv_add_month);
        this.nextMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下个月
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.info(TeacherSelectShellImageActivity.this.logTag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                DateCell curDateCell = new DateCell();
                curDateCell = TeacherSelectShellImageActivity.this.monthView.getCurrentDateCell();
                int year = curDateCell.getYear();
                int month = curDateCell.getMonth() + 1;
                if (year <= maxYear) {
                    if (year == maxYear) {
                        if (month > maxMonth) {
                            month = maxMonth;
                        }
                    } else if (month > 12) {
                        if (year < maxYear) {
                            year += 1;
                        }

                        month = 1;
                    }

                    DateCell dateCell = new DateCell();
                    dateCell.setDate(year, month);
                    TeacherSelectShellImageActivity.this.monthView.showMonth(dateCell);
                    TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.info(TeacherSelectShellImageActivity.this.logTag, "mIvAddMonth currentYear/currentMonth:" + year + "/" + month);
                    TeacherSelectShellImageActivity.this.yearText.setText(year + "");
                    TeacherSelectShellImageActivity.this.monthText.setText(month + "");
                }

            }
        });
        this.confirmButton = (TextView) contentView.findViewById(R.id.data_sure);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击了确定
                if (TeacherSelectShellImageActivity.this.startCell.getYear() > 0 && TeacherSelectShellImageActivity.this.endCell.getYear() > 0) {
                    if (TeacherSelectShellImageActivity.this.calendarPopup != null) {
                        TeacherSelectShellImageActivity.this.calendarPopup.dismiss();
                    }

                    TeacherSelectShellImageActivity.this.startDate = String.format("%04d.%02d.%02d", TeacherSelectShellImageActivity.this.startCell.getYear(), TeacherSelectShellImageActivity.this.startCell.getMonth(), TeacherSelectShellImageActivity.this.startCell.getDay());
                    TeacherSelectShellImageActivity.this.endDate = String.format("%04d.%02d.%02d", TeacherSelectShellImageActivity.this.endCell.getYear(), TeacherSelectShellImageActivity.this.endCell.getMonth(), TeacherSelectShellImageActivity.this.endCell.getDay());
                    if (!TextUtils.isEmpty(TeacherSelectShellImageActivity.this.startDate) && TeacherSelectShellImageActivity.this.startDate.length() > 3 && !TextUtils.isEmpty(TeacherSelectShellImageActivity.this.endDate) && TeacherSelectShellImageActivity.this.endDate.length() > 3) {
                        TeacherSelectShellImageActivity.this.dateRangeText.setText(TeacherSelectShellImageActivity.this.startDate.replace("-", ".").substring(2) + "-" + TeacherSelectShellImageActivity.this.endDate.replace("-", ".").substring(2));
                    } else {
                        TeacherSelectShellImageActivity.this.dateRangeText.setText(TeacherSelectShellImageActivity.this.startDate.replace("-", ".") + "-" + TeacherSelectShellImageActivity.this.endDate.replace("-", "."));
                    }

                    TeacherSelectShellImageActivity.this.filterIcon.setSelected(false);
                    TeacherSelectShellImageActivity.this.filterIcon.setImageResource(R.drawable.teacher_select_shell_image_activity_filter_icon_bg);
                    TeacherSelectShellImageActivity.this.filterChanged = false;
                    TeacherSelectShellImageActivity.this.loadSubjectNumbers(false);
                } else {
                    Toast.makeText(TeacherSelectShellImageActivity.this.context, TeacherSelectShellImageActivity.this.context.getResources().getString(R.string.revision_book_activity_toast), Toast.LENGTH_SHORT).show();
                }

            }
        });
        this.monthView = (MonthViewEx) contentView.findViewById(R.id.calender);
        this.monthView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {
                DateCell startDateCell;
                if (TeacherSelectShellImageActivity.this.startCell.getYear() > 0 && TeacherSelectShellImageActivity.this.endCell.getYear() > 0
                        || TeacherSelectShellImageActivity.this.startCell.getYear() <= 0 && TeacherSelectShellImageActivity.this.endCell.getYear() <= 0) {
                    // both ends set or none set: start a new range
                    TeacherSelectShellImageActivity.this.startCell.setExactDate(year, month, day);
                    TeacherSelectShellImageActivity.this.endCell.setExactDate(0, 0, 0);
                } else if (TeacherSelectShellImageActivity.this.startCell.getYear() > 0) {
                    // only the start is set: order the picked day against it
                    if (year > TeacherSelectShellImageActivity.this.startCell.getYear()) {
                        // Compares year, then month, then day against the start; a later pick
                        // becomes the end.
                        TeacherSelectShellImageActivity.this.endCell.setExactDate(year, month, day);
                    } else if (year < TeacherSelectShellImageActivity.this.startCell.getYear()) {
                        // An earlier pick moves the old start into the end and the picked day into
                        // the start, so the start never follows the end. For example, with the
                        // start on day 10 of a month, a tap on day 5 of that month gives start day
                        // 5 and end day 10. A tap on day 10 itself gives a one-day range.
                        startDateCell = TeacherSelectShellImageActivity.this.startCell;
                        TeacherSelectShellImageActivity.this.endCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                        TeacherSelectShellImageActivity.this.startCell.setExactDate(year, month, day);
                    } else if (month > TeacherSelectShellImageActivity.this.startCell.getMonth()) {
                        TeacherSelectShellImageActivity.this.endCell.setExactDate(year, month, day);
                    } else if (month < TeacherSelectShellImageActivity.this.startCell.getMonth()) {
                        startDateCell = TeacherSelectShellImageActivity.this.startCell;
                        TeacherSelectShellImageActivity.this.endCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                        TeacherSelectShellImageActivity.this.startCell.setExactDate(year, month, day);
                    } else if (day > TeacherSelectShellImageActivity.this.startCell.getDay()) {
                        TeacherSelectShellImageActivity.this.endCell.setExactDate(year, month, day);
                    } else if (day < TeacherSelectShellImageActivity.this.startCell.getDay()) {
                        startDateCell = TeacherSelectShellImageActivity.this.startCell;
                        TeacherSelectShellImageActivity.this.endCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                        TeacherSelectShellImageActivity.this.startCell.setExactDate(year, month, day);
                    } else {
                        TeacherSelectShellImageActivity.this.endCell.setExactDate(year, month, day);
                    }
                }

                // MonthViewEx gets the range with zeros for an unset end. The labels then show
                // unpadded year-month-day or their placeholder strings, and the label click
                // handlers parse that text back.
                TeacherSelectShellImageActivity.this.monthView.setSelectedRange(TeacherSelectShellImageActivity.this.startCell.getYear(), TeacherSelectShellImageActivity.this.startCell.getMonth(), TeacherSelectShellImageActivity.this.startCell.getDay(), TeacherSelectShellImageActivity.this.endCell.getYear(), TeacherSelectShellImageActivity.this.endCell.getMonth(), TeacherSelectShellImageActivity.this.endCell.getDay());
                TeacherSelectShellImageActivity.this.monthView.invalidate();
                if (TeacherSelectShellImageActivity.this.startCell.getYear() > 0) {
                    TeacherSelectShellImageActivity.this.startDateText.setText(TeacherSelectShellImageActivity.this.startCell.getYear() + "-" + TeacherSelectShellImageActivity.this.startCell.getMonth() + "-" + TeacherSelectShellImageActivity.this.startCell.getDay());
                } else {
                    TeacherSelectShellImageActivity.this.startDateText.setText(TeacherSelectShellImageActivity.this.context.getResources().getString(R.string.revision_book_activity_tv_confirm_start_text));
                }

                if (TeacherSelectShellImageActivity.this.endCell.getYear() > 0) {
                    TeacherSelectShellImageActivity.this.endDateText.setText(TeacherSelectShellImageActivity.this.endCell.getYear() + "-" + TeacherSelectShellImageActivity.this.endCell.getMonth() + "-" + TeacherSelectShellImageActivity.this.endCell.getDay());
                } else {
                    TeacherSelectShellImageActivity.this.endDateText.setText(TeacherSelectShellImageActivity.this.context.getResources().getString(R.string.end_time2));
                }

            }

            @Override
            public void onScrollMonth(int year, int month, boolean doNextMonth) {
                DateCell curDateCell;
                // A true doNextMonth steps the shown month back by one, with the same December
                // wrap as the previous-month arrow. A false one steps forward with the same cap at
                // today's month as the next-month arrow.
                if (doNextMonth) {
                    curDateCell = new DateCell();
                    curDateCell = TeacherSelectShellImageActivity.this.monthView.getCurrentDateCell();
                    int currentYear = curDateCell.getYear();
                    int currentMonth = curDateCell.getMonth() - 1;
                    if (currentMonth <= 0) {
                        currentYear -= 1;
                        currentMonth = 12;
                    }

                    DateCell dateCell = new DateCell();
                    dateCell.setDate(currentYear, currentMonth);
                    TeacherSelectShellImageActivity.this.monthView.showMonth(dateCell);
                    TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.info(TeacherSelectShellImageActivity.this.logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    TeacherSelectShellImageActivity.this.yearText.setText(currentYear + "");
                    TeacherSelectShellImageActivity.this.monthText.setText(currentMonth + "");
                } else {
                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.info(TeacherSelectShellImageActivity.this.logTag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                    curDateCell = new DateCell();
                    curDateCell = TeacherSelectShellImageActivity.this.monthView.getCurrentDateCell();
                    int currentYear = curDateCell.getYear();
                    int currentMonth = curDateCell.getMonth() + 1;
                    if (currentYear <= maxYear) {
                        if (currentYear == maxYear) {
                            if (currentMonth > maxMonth) {
                                currentMonth = maxMonth;
                            }
                        } else if (currentMonth > 12) {
                            if (currentYear < maxYear) {
                                currentYear += 1;
                            }

                            currentMonth = 1;
                        }

                        DateCell dateCell = new DateCell();
                        dateCell.setDate(currentYear, currentMonth);
                        TeacherSelectShellImageActivity.this.monthView.showMonth(dateCell);
                        TeacherSelectShellImageActivity.this.loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        Logger.info(TeacherSelectShellImageActivity.this.logTag, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                        TeacherSelectShellImageActivity.this.yearText.setText(currentYear + "");
                        TeacherSelectShellImageActivity.this.monthText.setText(currentMonth + "");
                    }
                }

            }
        });
        this.calendarPopup.setContentView(contentView);
        this.calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TeacherSelectShellImageActivity.this.windowParams.alpha = 1.0F;
                TeacherSelectShellImageActivity.this.getWindow().setAttributes(TeacherSelectShellImageActivity.this.windowParams);
            }
        });
    }


    /**
     * Rebuilds selectedQuestions from every loaded question and ticks each one; from is only
     * logged. Only questions already loaded are covered, which is why loadQuestions calls this
     * again after each page while selectAllFlag is set.
     */
    private void selectAll(String from) {
        Logger.debug(this.logTag, "setDataAll:" + from);
        this.selectAllLayout.setSelected(true);
        this.selectedQuestions.clear();
        this.selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg);
        this.selectAllText.setText(this.getString(R.string.cancel_all_select));
        Iterator<TeacherShellImageData> iter = this.questions.iterator();

        while (iter.hasNext()) {
            TeacherShellImageData wrongQuestionData = iter.next();
            wrongQuestionData.setSelect(true);
            this.selectedQuestions.add(wrongQuestionData);
        }

        this.wrongAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection and unticks every loaded question. The method does not touch
     * selectAllFlag: the select-all toggle sets the flag itself, and the cancel button calls this
     * while leaving it unchanged.
     */
    private void selectNone(String from) {
        Logger.debug(this.logTag, "setDataNone" + from);
        this.selectAllLayout.setSelected(false);
        this.selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg_2);
        this.selectedQuestions.clear();
        this.selectAllText.setText(this.getString(R.string.all_select));
        if (this.questions != null && this.questions.size() > 0) {
            for (int i = 0; i < this.questions.size(); ++i) {
                this.questions.get(i).setSelect(false);
            }
        }

        this.wrongAdapter.notifyDataSetChanged();
    }

    /**
     * A non-focusable popup three quarters of the screen wide and a fifth of its height. It offers
     * two options: the first calls printSelected(1) and the second printSelected(0), each after
     * dismissing. The dismiss listener restores full window alpha.
     */
    private void initPrintPopup() {
        printPopup = new PopupWindow(rootView, DisplayUtils.getScreenWidth(context) * 3 / 4, DisplayUtils.getScreenHeight(context) / 5, false);


        View popupView = LayoutInflater.from(this.context).inflate(R.layout.print_revision_knowdge_activity_pv, null);
        this.printPopup.setContentView(popupView);
        TextView firstOption = (TextView) popupView.findViewById(R.id.btn_stress);
        TextView secondOption = (TextView) popupView.findViewById(R.id.btn_rest);
        firstOption.setText(this.getString(R.string.print_revision_knowdge_activity_btn_stress_text));
        secondOption.setText(this.getString(R.string.print_revision_knowdge_activity_btn_rest_text));
        firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherSelectShellImageActivity.this.printPopup.dismiss();
                TeacherSelectShellImageActivity.this.printSelected(1);
            }
        });
        secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherSelectShellImageActivity.this.printPopup.dismiss();
                TeacherSelectShellImageActivity.this.printSelected(0);
            }
        });
        this.printPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TeacherSelectShellImageActivity.this.windowParams.alpha = 1.0F;
                TeacherSelectShellImageActivity.this.getWindow().setAttributes(TeacherSelectShellImageActivity.this.windowParams);
            }
        });
    }

    /**
     * Switches to the list state for a reply that carries questions; on page 1 it also clears the
     * selection, before the reply handler re-marks carried-over ticks.
     */
    private void showQuestionList() {
        this.bottomLayout.setVisibility(View.GONE);
        if (this.pageNo == 1) {
            this.selectedQuestions.clear();
        }

        this.contentLayout.setVisibility(View.VISIBLE);
        this.selectAllLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list, the print button and select-all and shows the empty view. It is reached when
     * a reply or an error leaves no questions loaded.
     */
    private void showEmptyState() {
        this.listContainer.setVisibility(View.GONE);
        this.printCountButton.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        this.selectAllLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens ShareAndPrintDetailActivity for the ticked questions. The ids go in twice, both in
     * selectedQuestions order: wrapped in one CuotiSelectData under originQuestionList, and as a
     * plain string list under stringids. value goes under recommecd_type, together with the range,
     * the subject and logTag as the intent type. The print button handler checks for a non-empty
     * selection before calling.
     */
    private void printSelected(int value) {
        Intent intent = new Intent();
        intent.putExtra("recommecd_type", value);
        intent.putExtra("recommect_data", true);
        ArrayList<CuotiSelectData> selectDataList = new ArrayList();
        CuotiSelectData cuotiSelectData = new CuotiSelectData();
        List<String> questionList = new ArrayList();
        TeacherShellImageData question;
        Iterator<TeacherShellImageData> selectedIterator = this.selectedQuestions.iterator();

        while (selectedIterator.hasNext()) {
            question = selectedIterator.next();
            questionList.add(question.getWrongQuestionId());
        }
        intent.setType(this.logTag);
        cuotiSelectData.setQuestionIdList(questionList);

        selectDataList.add(cuotiSelectData);

        intent.setClass(this, ShareAndPrintDetailActivity.class);
        intent.setType(this.logTag);
        intent.putExtra("startDate", this.startDate);
        ArrayList<String> idList = new ArrayList();
        Iterator<TeacherShellImageData> idIterator = this.selectedQuestions.iterator();
        while (idIterator.hasNext()) {
            TeacherShellImageData ids = idIterator.next();
            idList.add(ids.getWrongQuestionId());
        }

        intent.putStringArrayListExtra("stringids", idList);
        intent.putExtra("endDate", this.endDate);
        intent.putExtra("subject", this.subject);
        intent.putExtra("originQuestionList", selectDataList);
        intent.putExtra("fromRevisionBook", false);
        this.startActivity(intent);
    }

    /**
     * Fetches which days of the given yyyy-MM month have wrong questions and hands MonthViewEx a
     * day-to-flag map. The day is the number after the last dash of each item's date, so an item
     * whose date ends in 07 maps to key 7. The map is cleared before sending; a reply with no
     * items or a failed request leaves it empty, and setDotData is not called.
     */
    private void loadCalendarTrack(String currentSysDate) {
        this.dotMap.clear();
        Map<String, Object> httpMap = new HashMap();
        httpMap.put("vipId", UserPrefs.getVipId());
        httpMap.put("date", currentSysDate);
        Logger.debug(this.logTag, "wrongBookCalendarTrack HashMap=" + httpMap.toString());
        ApiClient.getInstance().getService().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(httpMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.debug(TeacherSelectShellImageActivity.this.logTag, "wrongBookCalendarTrack data=" + result);
                List<MonthCalendarWrongItemData> arrayList = new ArrayList();
                if ("success".equals(result.getStatus())) {
                    JsonArray jArray = result.getData().getAsJsonArray("list");
                    if (jArray != null && jArray.size() > 0) {
                        Iterator<JsonElement> iter = jArray.iterator();

                        while (iter.hasNext()) {
                            JsonElement e = iter.next();
                            arrayList.add(BaseActivity.gson.fromJson(e, MonthCalendarWrongItemData.class));
                        }
                    }
                }

                if (arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); ++i) {
                        String[] temp = arrayList.get(i).getDate().split("-");
                        int theDay = Integer.parseInt(temp[temp.length - 1]);

                        TeacherSelectShellImageActivity.this.dotMap.put(theDay, arrayList.get(i).isExistWrong());
                    }

                    if (TeacherSelectShellImageActivity.this.monthView != null) {
                        TeacherSelectShellImageActivity.this.monthView.setDotData(TeacherSelectShellImageActivity.this.dotMap);
                    }
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.debug(TeacherSelectShellImageActivity.this.logTag, "wrongBookCalendarTrack throwable=" + throwable);
                super.accept(throwable);
            }
        });
    }


    /**
     * Deletes one question on the server, then closes the confirm dialog and the loading indicator
     * on every outcome. On success it removes the row and drops the question from the selection.
     * It then redraws the selection UI and reloads subject counts, which clears and refetches the
     * list. A non-success status shows the server's message.
     */
    private void deleteQuestion(final TeacherShellImageData question, final int position) {
        this.showLoadingText("");
        Map<String, Object> hashMap = new HashMap();
        hashMap.put("questionId", question.getWrongQuestionId());
        hashMap.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().deleteWrongBookQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                if ("success".equals(result.getStatus())) {
                    // position is the row index captured when the delete dialog was built, so the
                    // list must be unchanged since then for the right row to go.
                    TeacherSelectShellImageActivity.this.questions.remove(position);
                    TeacherSelectShellImageActivity.this.loadSubjectNumbers(true);
                    if (TeacherSelectShellImageActivity.this.selectedQuestions.contains(question)) {
                        TeacherSelectShellImageActivity.this.selectedQuestions.remove(question);
                        TeacherSelectShellImageActivity.this.refreshSelectionUi();
                    }

                    TeacherSelectShellImageActivity.this.wrongAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(TeacherSelectShellImageActivity.this.context, result.getMsg());
                }

                if (TeacherSelectShellImageActivity.this.dialog != null) {
                    TeacherSelectShellImageActivity.this.dialog.dismiss();
                }

                TeacherSelectShellImageActivity.this.dismissLoading();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (TeacherSelectShellImageActivity.this.dialog != null) {
                    TeacherSelectShellImageActivity.this.dialog.dismiss();
                }

                TeacherSelectShellImageActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Sends the chosen subject name with the question id to editSubjectShiBei. On success the
     * question leaves the current subject's list locally, and counts are reloaded without hiding
     * the loading view. The selection and its UI are then updated. Other outcomes are handled as
     * in deleteQuestion.
     */
    private void removeSubjectQuestion(String subject, final TeacherShellImageData question, final int position) {
        this.showLoadingText("");
        Map<String, Object> hashMap = new HashMap();
        hashMap.put("subjectName", subject);
        hashMap.put("wrongQuestionId", question.getWrongQuestionId());
        ApiClient.getInstance().getService().editSubjectShiBei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(hashMap)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                if ("success".equals(result.getStatus())) {
                    TeacherSelectShellImageActivity.this.questions.remove(position);
                    TeacherSelectShellImageActivity.this.loadSubjectNumbers(false);
                    if (TeacherSelectShellImageActivity.this.selectedQuestions.contains(question)) {
                        TeacherSelectShellImageActivity.this.selectedQuestions.remove(question);
                        TeacherSelectShellImageActivity.this.refreshSelectionUi();
                    }

                    TeacherSelectShellImageActivity.this.wrongAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(TeacherSelectShellImageActivity.this.context, result.getMsg());
                }

                if (TeacherSelectShellImageActivity.this.dialog != null) {
                    TeacherSelectShellImageActivity.this.dialog.dismiss();
                }

                TeacherSelectShellImageActivity.this.dismissLoading();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (TeacherSelectShellImageActivity.this.dialog != null) {
                    TeacherSelectShellImageActivity.this.dialog.dismiss();
                }

                TeacherSelectShellImageActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Confirms a picture change on the server. On success it stores picUrl on the question at
     * position and rebinds, so the row loads the new image. On every outcome the dialog is
     * dismissed and the field nulled, but only while it is still showing. It is reached through
     * uploadShellImage.
     */
    private void updateQuestionPic(final TeacherShellImageData question, final int position, final String picUrl) {
        Map<String, Object> jsonBody = new HashMap();
        jsonBody.put("wrongQuestionId", question.getWrongQuestionId());
        ApiClient.getInstance().getService().confirmEditPicture(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(jsonBody)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                if ("success".equals(result.getStatus())) {
                    // position must still point at the same question when the reply arrives, since
                    // the URL is written by index, not by id.
                    TeacherSelectShellImageActivity.this.questions.get(position).setWrongQuestionPicUrl(picUrl);
                    TeacherSelectShellImageActivity.this.wrongAdapter.notifyDataSetChanged();
                }

                if (TeacherSelectShellImageActivity.this.dialog != null && TeacherSelectShellImageActivity.this.dialog.isShowing()) {
                    TeacherSelectShellImageActivity.this.dialog.dismiss();
                    TeacherSelectShellImageActivity.this.dialog = null;
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (TeacherSelectShellImageActivity.this.dialog != null && TeacherSelectShellImageActivity.this.dialog.isShowing()) {
                    TeacherSelectShellImageActivity.this.dialog.dismiss();
                    TeacherSelectShellImageActivity.this.dialog = null;
                }

            }
        });
    }

    /**
     * Sets the default range from 29 days ago to now (2505600000 ms is 29 × 86400000 ms), both
     * formatted by DateUtils.formatDate. subject and isAll come from the intent, and a missing
     * subject is filled in later by onCreate.
     */
    public void readIntentExtras() {
        this.printPdf = this.getIntent().getStringExtra("print_pdf");
        long currentTime = System.currentTimeMillis();
        this.startDate = DateUtils.formatDate(System.currentTimeMillis() - 2505600000L);
        this.endDate = DateUtils.formatDate(currentTime);
        this.subject = this.getIntent().getStringExtra("subject");
        this.selectAllFlag = this.getIntent().getBooleanExtra("isAll", false);
    }

    /**
     * Finds the views, wires the subject bar and the paging list, builds the calendar popup and
     * starts decoding the loading animation from assets. subjectNumbers must already exist, since
     * it is handed to SubjectListAdapter here.
     */
    public void initViews() {
        this.rootView = this.findViewById(android.R.id.content).getRootView();
        this.windowParams = this.getWindow().getAttributes();
        this.analysisHelper = new AnswerAnalysisPopup(this.context);
        this.toolBar = (CommenToolBar) this.findViewById(R.id.count_text);
        this.listContainer = (RelativeLayout) this.findViewById(R.id.list_container);
        this.backIcon = (ImageView) this.findViewById(R.id.chinese_icon);
        this.settingsIcon = (ImageView) this.findViewById(R.id.medal_icon);
        this.printIcon = (ImageView) this.findViewById(R.id.math_icon);
        this.filterIcon = (ImageView) this.findViewById(R.id.filter_icon);
        this.dateRangeText = (TextView) this.findViewById(R.id.class_time_tv);
        this.subjectRecycler = (RecyclerView) this.findViewById(R.id.sugbject_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        this.subjectRecycler.setLayoutManager(layoutManager);
        this.subjectAdapter = new TeacherSelectShellImageActivity.SubjectListAdapter(this.context, this.subjectNumbers);
        this.subjectRecycler.setAdapter(this.subjectAdapter);
        this.titleText = (TextView) this.findViewById(R.id.cuoti_select_title_text);
        this.questionList = (PullLoadMoreRecyclerView) this.findViewById(R.id.cuoti_select_listview);
        this.questionList.initLayout();
        // Pull-down resets to page 1 but keeps the rows until the reply replaces them. Pull-up
        // asks for the page after the last one that produced items.
        this.questionList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                TeacherSelectShellImageActivity.this.questionList.setPushRefreshEnable(true);
                TeacherSelectShellImageActivity.this.pageNo = 1;
                TeacherSelectShellImageActivity.this.loadQuestions(false);
            }

            @Override
            public void onLoadMore() {
                TeacherSelectShellImageActivity.this.loadQuestions(false);
            }
        });
        this.selectAllLayout = (LinearLayout) this.findViewById(R.id.print_revision_knowdge_activity_view);
        this.selectAllIcon = (ImageView) this.findViewById(R.id.select_all_icon);
        this.selectAllText = (TextView) this.findViewById(R.id.select_all_text);
        this.hintText = (TextView) this.findViewById(R.id.tv_cancel);
        this.loadingLayout = (RelativeLayout) this.findViewById(R.id.cuoti_select_gif_layout);
        this.loadingGif = (GifView) this.findViewById(R.id.cuoti_select_gif);
        this.loadingGif.setImageResource(R.drawable.weekly_report_fragment2_gif_loader_bg);
        this.initCalendarPopup();
        this.loadingAnim = (SVGAImageView) this.findViewById(R.id.svg_animation);
        (new SVGAParser(this.context)).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity video) {
                // The view may be gone by the time decoding finishes, hence the null check. The
                // decoded video is set and started from frame 0.
                if (TeacherSelectShellImageActivity.this.loadingAnim != null) {
                    TeacherSelectShellImageActivity.this.loadingAnim.setVideoItem(video);
                    TeacherSelectShellImageActivity.this.loadingAnim.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, (new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {
            }
        }));


        this.contentLayout = (RelativeLayout) this.findViewById(R.id.content_layout_2);
        this.emptyLayout = (RelativeLayout) this.findViewById(R.id.cuoti_select_empty_layout);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.footer_layout);
        this.printCountButton = (TextView) this.findViewById(R.id.cuoti_select_print);

        // The toolbar's right action opens PrintListActivity, passing this screen's tag as
        // lastPage and the vip id as the intent type.
        this.toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherSelectShellImageActivity.this.context, PrintListActivity.class);
                intent.putExtra("lastPage", TeacherSelectShellImageActivity.this.logTag);
                intent.setType(UserPrefs.getVipId());
                TeacherSelectShellImageActivity.this.startActivity(intent);
            }
        });
    }


    /**
     * Dispatches clicks by view id: the select-all toggle, the calendar popup, print, the
     * date-filter toggle and cancel; other ids are ignored.
     */
    public void doClick(View view) {

        switch (view.getId()) {

            case R.id.print_revision_knowdge_activity_view:
                // The select-all view's selected state decides the direction, and selectAllFlag
                // follows it, so later pages are ticked or left unticked to match.
                if (!(this.selectAllLayout.isSelected())) {
                    this.selectAllFlag = true;
                    this.selectAll("all select");
                } else {
                    this.selectAllFlag = false;
                    this.selectNone("all select null");

                }
                break;
            case R.id.class_time_ll:
                // 点击日期
                if (this.calendarPopup != null) {
                    if (!this.calendarPopup.isShowing()) {
                        DateCell initCell = new DateCell();
                        // Without a stored range, the calendar opens on the current month with day
                        // 1 through today preselected. startCell and endCell get the same values,
                        // so confirm can be pressed at once.
                        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                            initCell.toCurrentDate();
                            this.monthView.showMonth(initCell);
                            this.monthView.setSelectedRange(initCell.getYear(), initCell.getMonth(), 1, initCell.getYear(), initCell.getMonth(), initCell.getCurDay());
                            Logger.info(this.logTag, "init dateCell:" + initCell.getYear() + "/" + initCell.getMonth());
                            this.yearText.setText("" + initCell.getYear());
                            this.monthText.setText("" + initCell.getMonth());
                            this.startCell.setYear(initCell.getYear());
                            this.startCell.setMonth(initCell.getMonth());
                            this.startCell.setDay(1);
                            this.endCell.setYear(initCell.getYear());
                            this.endCell.setMonth(initCell.getMonth());
                            this.endCell.setDay(initCell.getCurDay());
                        } else {
                            Logger.info(this.logTag, "mPopWindow mStartData=" + this.startDate + ", mEndData=" + this.endDate);
                            // Stored dates are split on "." or "-" (the opening "yyyy-MM-dd" or a
                            // confirmed "yyyy.MM.dd"). The month shown is the end's month.
                            String[] startParts = startDate.split("[.-]");
                            String[] endParts = this.endDate.split("[.-]");
                            int eYear = 0;
                            int eMonth = 0;
                            int eDay = 0;
                            int sYear = 0;
                            int sMonth = 0;
                            int sDay = 0;
                            // A date with fewer than three parts leaves that end at zeros, which
                            // the label code below and the day-tap handler treat as unset.
                            if (startParts.length >= 3) {
                                sYear = Integer.parseInt(startParts[0]);
                                sMonth = Integer.parseInt(startParts[1]);
                                sDay = Integer.parseInt(startParts[2]);
                                Logger.info(this.logTag, "start year=" + sYear + ", month=" + sMonth + ", day=" + sDay);
                            }
                            if (endParts.length >= 3) {
                                eYear = Integer.parseInt(endParts[0]);
                                eMonth = Integer.parseInt(endParts[1]);
                                eDay = Integer.parseInt(endParts[2]);
                                Logger.info(this.logTag, "end year=" + eYear + ", month=" + eMonth + ", day=" + eDay);
                                initCell.setDate(eYear, eMonth);
                            }
                            this.monthView.showMonth(initCell);
                            this.monthView.setSelectedRange(sYear, sMonth, sDay, eYear, eMonth, eDay);
                            Logger.info(this.logTag, "init dateCell:" + initCell.getYear() + "/" + initCell.getMonth());
                            this.yearText.setText("" + initCell.getYear());
                            this.monthText.setText("" + initCell.getMonth());
                            this.startCell.setYear(sYear);
                            this.startCell.setMonth(sMonth);
                            this.startCell.setDay(sDay);
                            this.endCell.setYear(eYear);
                            this.endCell.setMonth(eMonth);
                            this.endCell.setDay(eDay);
                        }

                        // Dots are loaded for the month shown, which is the end's month when a
                        // stored range parsed.
                        this.loadCalendarTrack(String.format("%04d-%02d", initCell.getYear(), initCell.getMonth()));
                        if (this.startCell.getYear() > 0) {
                            this.startDateText.setText(startCell.getYear() + "-" + this.startCell.getMonth() + "-" + this.startCell.getDay());
                        } else {
                            this.startDateText.setText(this.context.getResources().getString(R.string.revision_book_activity_tv_confirm_start_text));
                        }

                        if (this.endCell.getYear() > 0) {
                            this.endDateText.setText(this.endCell.getYear() + "-" + this.endCell.getMonth() + "-" + this.endCell.getDay());
                        } else {
                            this.endDateText.setText(this.context.getResources().getString(R.string.end_time2));
                        }

                        // Dims the activity to 60% alpha while the popup shows; a second click on
                        // the same view dismisses it, and the dismiss listener sets the alpha back
                        // to 1.
                        this.calendarPopup.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
                        this.windowParams.alpha = 0.6F;
                        this.getWindow().setAttributes(this.windowParams);
                    } else {
                        this.calendarPopup.dismiss();
                    }
                }
                break;
            case R.id.cuoti_select_print:
                ArrayList<TeacherShellImageData> selectedList = this.selectedQuestions;

                // Prints with value 1, the same value the first print-popup option passes; an
                // empty selection only gets a toast.
                if (selectedList != null && selectedList.size() > 0) {
                    this.printSelected(1);
                } else {
                    ToastUtils.showToast(this.context, this.getResources().getString(R.string.choose_none_data));
                }
                break;

            case R.id.teacher_select_shell_image_activity_view:
                // Toggles the date filter. Turning it off restores the yy.MM.dd range label.
                // Turning it on shows a fixed string in the label and makes later requests leave
                // the range out. Either way, subject counts are reloaded, and the question list
                // with them.
                if (this.filterIcon.isSelected()) {
                    this.filterIcon.setSelected(false);
                    this.filterIcon.setImageResource(R.drawable.teacher_select_shell_image_activity_filter_icon_bg);
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        this.dateRangeText.setText(this.startDate.replace("-", ".").substring(2) + "-" + this.endDate.replace("-", ".").substring(2));
                    } else {
                        this.dateRangeText.setText(this.startDate.replace("-", ".") + "-" + this.endDate.replace("-", "."));
                    }
                } else {
                    this.filterIcon.setSelected(true);
                    this.filterIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg);
                    this.dateRangeText.setText(this.context.getResources().getString(R.string.revision_book_activity_toast));
                }

                this.loadSubjectNumbers(false);
                break;

            case R.id.tv_cancel:
                this.selectNone("cancel");
                break;

            default:
                break;
        }

    }

    /**
     * Order matters here. dotMap and subjectNumbers must exist before initViews, and
     * readIntentExtras fills the dates that the label uses. initGradePopup creates subjects before
     * loadSubjects fills it. initAdapters must precede loadSubjectNumbers, whose first step
     * notifies wrongAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_teacher_select_shell_image);
        this.context = this;

        this.picPreviewHelper = new ImagePreviewUtil(this);
        this.dotMap = new HashMap(31);
        this.headerTitle1 = this.getString(R.string.subject_chinese);
        this.headerTitle2 = this.getString(R.string.subject_math);
        this.subjectNumbers = new ArrayList();

        this.readIntentExtras();
        this.initViews();
        this.initGradePopup();
        this.initPrintPopup();
        this.initAdapters();
        // Falls back to the Chinese subject string. loadSubjectNumbers may still replace it with
        // the first returned subject if this name is not among those returned.
        if (TextUtils.isEmpty(this.subject)) {
            this.subject = this.getString(R.string.subject_chinese);
        }

        this.toolBar.setRightViewVisible(!SSApplication.isUserEventDisabled());
        // replace swaps dashes for dots and substring(2) drops the first two year digits, so a
        // yyyy-MM-dd value becomes yy.MM.dd.
        this.dateRangeText.setText(this.startDate.replace("-", ".").substring(2) + "-" + this.endDate.replace("-", ".").substring(2));
        this.loadSubjectNumbers(true);
        this.loadSubjects();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    /**
     * Back finishes the activity, and the key event still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the horizontal subject bar over subjectNumbers, showing each name and its wrong count.
     * Binding the selected row also calls loadQuestions(true), so every rebind of a selected row
     * restarts the question list at page 1.
     */
    public class SubjectListAdapter extends BaseRecyclerAdapter<SubjectNumberData> {
        @Override
        public void convertItemExtra(CommonViewHolder holder, SubjectNumberData data, int position) {
            holder.setText(R.id.tv_chinese, data.getSubjectName());
            holder.setText(R.id.chinese_number, "" + data.getWrongNum());
            if (data.isSelected()) {
                holder.setVisibility(R.id.chinese_icon, View.VISIBLE);
                holder.setTextColorRes(R.id.tv_chinese, this.getAdapterContext(), R.color.teacher_homework_fragment_text_view_color);
                TeacherSelectShellImageActivity.this.loadQuestions(true);
            } else {
                holder.setVisibility(R.id.chinese_icon, View.INVISIBLE);
                holder.setTextColorRes(R.id.tv_chinese, this.getAdapterContext(), R.color.knowledge_practise_activity_normal_tab_color);
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, final SubjectNumberData data, final int position) {
            // A tap on an unselected subject clears all marks, then marks the tapped one and makes
            // it current, and the rebind that follows loads its questions. If subject is empty,
            // nothing is marked after the clear.
            holder.setViewClickListener(R.id.teacher_select_shell_image_activity_holder, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.isSelected()) {
                        Iterator<SubjectNumberData> iter = TeacherSelectShellImageActivity.this.subjectNumbers.iterator();

                        while (iter.hasNext()) {
                            SubjectNumberData subjectNumberData = iter.next();
                            subjectNumberData.setSelected(false);
                        }

                        if (!TextUtils.isEmpty(TeacherSelectShellImageActivity.this.subject)) {
                            if (!TeacherSelectShellImageActivity.this.subject.equals(data.getSubjectName())) {
                                data.setSelected(true);
                                TeacherSelectShellImageActivity.this.subject = data.getSubjectName();
                            }
                        }

                        SubjectListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        public SubjectListAdapter(Context context, List<SubjectNumberData> subjectNumberData) {
            super(context, R.layout.teacher_select_shell_image_activity_item, subjectNumberData);
        }
    }

    /**
     * Binds question rows: the picture, the tick box, and the delete, analysis, change-subject and
     * change-image buttons. Binding keeps selectedQuestions in step with each item's select flag,
     * so the tick handlers only flip the flag and rebind.
     */
    public class WrongQuestionAdapter extends BaseRecyclerAdapter<TeacherShellImageData> {
        final TeacherSelectShellImageActivity activity = TeacherSelectShellImageActivity.this;
        private List<TeacherShellImageData> wrongQuestions;
        private Context context;

        static Context getContext(WrongQuestionAdapter adapter) {
            return adapter.context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, TeacherShellImageData data, int position) {
            holder.setImageUrlCircle(R.id.teacher_select_shell_image_activity_holder_4, data.getWrongQuestionPicUrl());
            // Adds or removes the item with contains checks, so repeated binds add no duplicates,
            // then redraws the count and the select-all state.
            if (data.isSelect()) {
                holder.setImageResource(R.id.teacher_select_shell_image_activity_holder_2, R.drawable.print_revision_knowdge_activity_select_all_icon_bg);
                if (!TeacherSelectShellImageActivity.this.selectedQuestions.contains(data)) {
                    TeacherSelectShellImageActivity.this.selectedQuestions.add(data);
                }
            } else {
                holder.setImageResource(R.id.teacher_select_shell_image_activity_holder_2, R.drawable.print_revision_knowdge_activity_select_all_icon_bg_2);
                if (TeacherSelectShellImageActivity.this.selectedQuestions.contains(data)) {
                    TeacherSelectShellImageActivity.this.selectedQuestions.remove(data);
                }
            }

            TeacherSelectShellImageActivity.this.refreshSelectionUi();
        }

        @Override
        public void convertItem(CommonViewHolder holder, final TeacherShellImageData data, final int position) {
            holder.setViewClickListener(R.id.teacher_select_shell_image_activity_holder_4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeacherSelectShellImageActivity.this.picPreviewHelper.showImage(data.getWrongQuestionPicUrl());
                }
            });
            // The row area and the tick icon both toggle the flag. Unticking clears selectAllFlag,
            // so later pages are no longer ticked automatically.
            holder.setViewClickListener(R.id.teacher_select_shell_image_activity_holder_3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.isSelect()) {
                        data.setSelect(false);
                        TeacherSelectShellImageActivity.this.selectAllFlag = false;
                    } else {
                        data.setSelect(true);
                    }

                    notifyDataSetChanged();
                }
            });
            holder.setViewClickListener(R.id.teacher_select_shell_image_activity_holder_2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.isSelect()) {
                        data.setSelect(false);
                        TeacherSelectShellImageActivity.this.selectAllFlag = false;
                    } else {
                        data.setSelect(true);
                    }

                    notifyDataSetChanged();
                }
            });
            // ShellImageConfirmDialog receives this adapter, the item and its position for the
            // delete confirmation.
            holder.setViewClickListener(R.id.ll_delete, new ShellImageConfirmDialog(this, data, position));
            holder.setViewClickListener(R.id.ll_cuoti_answer_analys, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the answer makes showAnalysis fetch a fresh answer and analysis on
                    // every tap.
                    data.setAnswer("");
                    TeacherSelectShellImageActivity.this.showAnalysis(data);
                }
            });
            holder.setViewClickListener(R.id.ll_change_subject, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the row and clears any earlier pick, then offers every subject except
                    // the current one. headerState and the two header titles follow the current
                    // subject: math and English for Chinese, Chinese and English for math,
                    // otherwise Chinese and math.
                    TeacherSelectShellImageActivity.this.currentPosition = position;
                    TeacherSelectShellImageActivity.this.pendingSubject = "";
                    if (TeacherSelectShellImageActivity.this.subject.equals(TeacherSelectShellImageActivity.this.getString(R.string.subject_chinese))) {
                        TeacherSelectShellImageActivity.this.headerState = 0;
                        TeacherSelectShellImageActivity.this.headerTitle1 = TeacherSelectShellImageActivity.this.getString(R.string.subject_math);
                        TeacherSelectShellImageActivity.this.headerTitle2 = TeacherSelectShellImageActivity.this.getString(R.string.subject_english);
                    } else if (TeacherSelectShellImageActivity.this.subject.equals(TeacherSelectShellImageActivity.this.getString(R.string.subject_math))) {
                        TeacherSelectShellImageActivity.this.headerState = 1;
                        TeacherSelectShellImageActivity.this.headerTitle1 = TeacherSelectShellImageActivity.this.getString(R.string.subject_chinese);
                        TeacherSelectShellImageActivity.this.headerTitle2 = TeacherSelectShellImageActivity.this.getString(R.string.subject_english);
                    } else {
                        TeacherSelectShellImageActivity.this.headerState = 2;
                        TeacherSelectShellImageActivity.this.headerTitle1 = TeacherSelectShellImageActivity.this.getString(R.string.subject_chinese);
                        TeacherSelectShellImageActivity.this.headerTitle2 = TeacherSelectShellImageActivity.this.getString(R.string.subject_math);
                    }

                    // The shared SubjectData objects are unmarked here, and updateSubjects copies
                    // the filtered list into the grid adapter.
                    List<SubjectData> otherSubjects = new ArrayList();
                    Iterator<SubjectData> iter = TeacherSelectShellImageActivity.this.subjects.iterator();

                    while (iter.hasNext()) {
                        SubjectData subjectData = iter.next();
                        if (!TeacherSelectShellImageActivity.this.subject.equals(subjectData.getSubjectName())) {
                            subjectData.setSelect(false);
                            otherSubjects.add(subjectData);
                        }
                    }

                    TeacherSelectShellImageActivity.this.gradeAdapter.updateSubjects(otherSubjects);
                    TeacherSelectShellImageActivity.this.gradeAdapter.notifyDataSetChanged();
                    // Shown only when not already showing, with the window dimmed to 60% alpha
                    // until the popup is dismissed.
                    if (TeacherSelectShellImageActivity.this.gradePopup != null && !TeacherSelectShellImageActivity.this.gradePopup.isShowing()) {
                        TeacherSelectShellImageActivity.this.gradePopup.showAtLocation(TeacherSelectShellImageActivity.this.rootView, Gravity.BOTTOM, 0, 0);
                        TeacherSelectShellImageActivity.this.windowParams.alpha = 0.6F;
                        TeacherSelectShellImageActivity.this.getWindow().setAttributes(TeacherSelectShellImageActivity.this.windowParams);

                    }

                }
            });

            holder.setViewClickListener(R.id.change_image,new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                    // Passes the bound position, which fetchQuestionDetail forwards to its
                    // response callback.
                    TeacherSelectShellImageActivity.this.fetchQuestionDetail(data, position);
                }

            });

        }

        public WrongQuestionAdapter(Context context, List<TeacherShellImageData> questions) {
            super(context, R.layout.teacher_select_shell_image_activity_item_2, questions);
            this.context = context;
            this.wrongQuestions = questions;
        }
    }

    /**
     * Grid of subject names for the change-subject popup, holding its own copy of the list. A cell
     * tap unmarks all subjects, marks the tapped one and stores its name in pendingSubject for the
     * popup's confirm view.
     */
    private class SubjectGridAdapter extends BaseAdapter {
        private String tag = "GradeTextAdapter";
        private List<SubjectData> subjects = new ArrayList();

        /**
         * Marks each passed subject by whether its name equals the current subject, setting the
         * marks on the caller's objects, then copies them into this adapter's list.
         */
        public SubjectGridAdapter(List<SubjectData> subjects) {
            this.subjects.clear();
            Iterator<SubjectData> subjectIterator = subjects.iterator();

            while (subjectIterator.hasNext()) {
                SubjectData subject = subjectIterator.next();
                if (!TextUtils.isEmpty(TeacherSelectShellImageActivity.this.subject) && TeacherSelectShellImageActivity.this.subject.equals(subject.getSubjectName())) {
                    subject.setSelect(true);
                } else {
                    subject.setSelect(false);
                }
            }
            this.subjects.addAll(subjects);
        }

        public void updateSubjects(List<SubjectData> subjects) {
            if (this.subjects != null) {
                this.subjects.clear();
            }
            this.subjects.addAll(subjects);
            this.notifyDataSetChanged();
        }

        public void clearSelection() {
            Iterator<SubjectData> subjectIterator = this.subjects.iterator();

            while (subjectIterator.hasNext()) {
                SubjectData subject = subjectIterator.next();
                subject.setSelect(false);
            }

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new TextView, 33 dp high, on every call instead of reusing convertView;
            // the selected subject gets the highlighted background and text color.
            final TextView textView = (TextView) LayoutInflater.from(TeacherSelectShellImageActivity.this.context).inflate(R.layout.teacher_homework_fragment_text_view, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(TeacherSelectShellImageActivity.this.context, 33.0F));
            textView.setLayoutParams(lp);
            if (this.subjects.get(position).isSelect()) {
                textView.setBackgroundResource(R.drawable.teacher_homework_fragment_text_view_bg);
                textView.setTextColor(TeacherSelectShellImageActivity.this.getResources().getColor(R.color.teacher_homework_fragment_text_view_color));

            } else {
                textView.setBackgroundResource(R.drawable.teacher_homework_fragment_text_view_bg_2);
                textView.setTextColor(TeacherSelectShellImageActivity.this.getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
            }

            textView.setText(this.subjects.get(position).getSubjectName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectGridAdapter.this.clearSelection();
                    textView.setTextColor(TeacherSelectShellImageActivity.this.getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
                    SubjectGridAdapter.this.subjects.get(position).setSelect(true);
                    TeacherSelectShellImageActivity.this.pendingSubject = SubjectGridAdapter.this.subjects.get(position).getSubjectName();
                    SubjectGridAdapter.this.notifyDataSetChanged();
                }
            });
            return textView;
        }

        /**
         * Returns the subject name rather than the SubjectData object; getItemId gives 0 for every
         * position.
         */
        @Override
        public String getItem(int index) {
            return this.subjects.get(index).getSubjectName();
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public int getCount() {
            return this.subjects == null ? 0 : this.subjects.size();
        }
    }

    // Accessors used by ShellImageResponseCallback, ShellImageConfirmDialog and their dialog buttons in this package.
    static Dialog getDialog(TeacherSelectShellImageActivity activity) {
        return activity.dialog;
    }

    static void setDialog(TeacherSelectShellImageActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    static Context getContext(TeacherSelectShellImageActivity activity) {
        return activity.context;
    }

    /**
     * Entry point to updateQuestionPic for code outside this class; the same position rule
     * applies.
     */
    static void uploadShellImage(TeacherSelectShellImageActivity activity, TeacherShellImageData question, int position, String picUrl) {
        activity.updateQuestionPic(question, position, picUrl);
    }

    /**
     * Entry point to deleteQuestion for code outside this class, such as the delete confirmation.
     */
    static void deleteShellImage(TeacherSelectShellImageActivity activity, TeacherShellImageData question, int position) {
        activity.deleteQuestion(question, position);
    }
}
