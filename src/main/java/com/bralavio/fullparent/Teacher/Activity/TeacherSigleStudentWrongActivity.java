package com.bralavio.fullparent.Teacher.Activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.ShareAndPrintDetailActivity;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import app.adapter2.DividerItemDecoration;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needs a Classinfo.Studentinfo under the "sigle_student" extra; without it onCreate finishes
 * before any view is looked up, and every later method assumes studentInfo is set.
 */
public class TeacherSigleStudentWrongActivity extends BaseActivity {
    /**
     * Rows asked for per request; set once in the static block and sent as "pageSize" with every
     * list request.
     */
    private static int pageSize;
    private Classinfo.Studentinfo studentInfo;
    private String subjectName;
    /**
     * Backing list of the rows. onCreate replaces the instance made in the constructor and hands
     * the new one to WrongQuestionAdapter, which keeps that reference, so rows must be changed in
     * place (clear, addAll, remove) rather than by assigning a new list.
     */
    private List<PCuotiData> wrongItemList;
    /**
     * Shared selection. Recommended rows add one entry keyed by question id, picture rows one
     * entry per picture keyed by picture id; openSharePrintPage tells the two apart by whether the
     * entry has a file key.
     */
    private ArrayList<SelectImageData> selectedImages;
    private WrongQuestionAdapter listAdapter;
    private TextView actionButton;
    private TextView titleText;
    private TextView dateRangeText;
    private TextView headerText;
    private TextView allTabText;
    private TextView secondTabText;
    private TextView thirdTabText;
    private TextView allTabLine;
    private TextView thirdTabLine;
    private TextView secondTabLine;
    private TextView countText;
    private ImageView selectAllIcon;
    private RelativeLayout allTabLayout;
    private RelativeLayout thirdTabLayout;
    private LinearLayout bottomBar;
    private RelativeLayout secondTabLayout;
    private RelativeLayout emptyStateLayout;
    private RelativeLayout loadingLayout;
    private PullLoadMoreRecyclerView pullLoadMoreList;
    private GifView loadingGifView;
    private SVGAImageView loadingSvgaView;


    /**
     * Range being edited in the popup; a year of zero or less marks that end as unset, which both
     * the confirm button and onClickDay test.
     */
    private DateCell startDateCell;
    private DateCell endDateCell;

    /**
     * Range sent as startTime and endTime. Holds the intent extras or initDateRange's defaults
     * until the popup's confirm button rewrites both as zero-padded "yyyy.MM.dd".
     */
    private String startDate;
    private String endDate;
    private TextView startDateText;
    private TextView endDateText;

    private TextView monthText;
    private TextView yearText;
    private MonthViewEx monthView;
    /**
     * One-based page number sent with each request; a fresh load and pull-to-refresh set it to 1
     * and load-more raises it by one before the request.
     */
    private int pageNo;
    private Dialog loadingDialog;
    private PopupWindow popupWindow;
    /**
     * Attributes of this activity's window; togglePopupWindow dims the window by setting alpha to
     * 0.6 and the popup's dismiss listener sets it back to 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    private HomeworkImagePopup2 imagePreviewHelper;
    /**
     * Maps day of month to whether that day has wrong questions, for the month the calendar shows;
     * loadCalendarDots clears it before each fetch.
     */
    private Map<Integer, Boolean> dotDataMap;
    private ImageView reduceYearButton;
    private ImageView addYearButton;
    private ImageView reduceMonthButton;
    private ImageView addMonthButton;
    private TextView confirmText;
    /**
     * Set to this activity in onCreate; adapters, dialogs and popup handlers use it for resources,
     * inflation and toasts.
     */
    private Context activityContext;
    private ImageView popupCloseIcon;
    /**
     * Root of the window's view tree; the popup is constructed with it and shown at its bottom
     * edge.
     */
    private View rootView;
    private String logTag = "TeacherSigleStudentWrongActivity";

    static {
        pageSize = 10;
    }

    /**
     * Starts with empty date strings, unset date cells and page 1; onCreate then overwrites the
     * dates from the intent extras and swaps in a new wrongItemList before the adapter is created.
     */
    public TeacherSigleStudentWrongActivity() {
        startDate = "";
        endDate = "";
        startDateCell = new DateCell();
        endDateCell = new DateCell();
        wrongItemList = new ArrayList<>();
        pageNo = 1;
    }


    /**
     * Removes only the first entry with a matching picture id and stops there; the break ends the
     * for-each right after the removal, so the iterator is not advanced over the changed list,
     * which would throw ConcurrentModificationException. An unknown id leaves the list unchanged.
     */
    private void removeSelectedImageById(String homeworkPictureId) {
        for (SelectImageData i : selectedImages) {
            if (i.getHomeworkPictureId().equals(homeworkPictureId)) {
                selectedImages.remove(i);
                break;
            }
        }
    }



    /**
     * Counts the selectable units in the loaded rows, one per recommended row and one per picture
     * in each picture row, and compares that count with the selection size. Example: two
     * recommended rows plus one picture row holding three pictures give 5; with four entries
     * selected the icon shows unchecked, with five it shows checked. With no rows the count is 0,
     * so the icon shows checked.
     */
    private void updateSelectAllState() {
        int count = 0;
        for (PCuotiData cuotiData : wrongItemList) {
            if (cuotiData.getQuestionStatus() != 0) {
                count++;
            } else if (cuotiData.getPictureList() != null && cuotiData.getPictureList().size() > 0) {
                // Only the number of pictures matters here; the elements themselves are not read.
                for (JsonElement jsonElement : cuotiData.getPictureList()) {
                    count++;
                }
            }
        }

        // The comparison is by size alone, not by which ids are selected, so any entries counted
        // twice or left over from removed rows still push the total up.
        if (selectedImages.size() < count) {
            selectAllIcon.setSelected(false);
            selectAllIcon.setImageResource(R.drawable.icon_select_k);
        } else {
            selectAllIcon.setSelected(true);
            selectAllIcon.setImageResource(R.drawable.icon_select_p);
        }

        // The share button is clickable only with a non-empty selection, and its label carries the
        // selection count through the same format string in both branches, with 0 in the empty
        // case.
        if (selectedImages.size() > 0) {
            actionButton.setClickable(true);
            actionButton.setText(String.format(getString(R.string.share_selected_question_english), Integer.valueOf(selectedImages.size())));
            actionButton.setBackground(getResources().getDrawable(R.drawable.back_r1_l0_color));
        } else {
            actionButton.setClickable(false);
            actionButton.setText(String.format(activityContext.getResources().getString(R.string.share_selected_question_english), Integer.valueOf(0)));
            actionButton.setBackground(getResources().getDrawable(R.drawable.back_r1_l0_color_929da9));
        }
    }

    /**
     * Sends one page request for the current student, subject and range. With showLoading true it
     * starts over: the loading layout appears, pageNo goes back to 1, the rows are cleared at once
     * and both pull-to-refresh and load-more are switched back on. With false the current pageNo
     * is sent unchanged, which pull-to-refresh, load-more and a repeat tab tap rely on after
     * setting it themselves.
     */
    private void loadWrongQuestions(final boolean showLoading) {
        if (showLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
            pageNo = 1;
            wrongItemList.clear();
            pullLoadMoreList.setPullRefreshEnable(true);
            pullLoadMoreList.setPushRefreshEnable(true);
        }
        Map<String, Object> params = new HashMap<>();
        // The student id comes from the launching intent, not from the signed-in user.
        params.put("vipId", studentInfo.getStudentId());
        // Null or empty values are sent as empty strings, so the body always carries all three
        // filter keys.
        params.put("startTime", TextUtils.isEmpty(startDate) ? "" : startDate);
        params.put("endTime", TextUtils.isEmpty(endDate) ? "" : endDate);
        params.put("subjectName", TextUtils.isEmpty(subjectName) ? "" : subjectName);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ApiClient.getInstance().getService().getSubjectWrongQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.schedulerTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {

            @Override
            public void accept(ResponseResult response) throws Exception {
                Logger.d(logTag, "getSubjectWrongQuestionList:" + response.toString());
                // Hidden before the status check, so the loading layout goes away whatever the
                // server answers.
                loadingLayout.setVisibility(View.GONE);
                if ("success".equals(response.getStatus())) {
                    if (response.getData() != null) {
                        // Needed for pull-to-refresh, which sets page 1 but calls with showLoading
                        // false, so the old rows are only dropped once the new page arrives.
                        if (pageNo == 1) {
                            wrongItemList.clear();
                        }
                        // Read before either branch; when "list" is empty it decides both the
                        // status given to rows built from "questionList" and whether paging is
                        // switched off.
                        int type = response.getData().get("questionType").getAsInt();
                        List<PCuotiData> wrongQuestionList = new ArrayList<>();
                        JsonElement listElement = response.getData().get("list");
                        Logger.d(logTag, "list:" + listElement);
                        // A non-empty "list" takes precedence; "questionList" is then not read for
                        // this page.
                        if (listElement != null && !listElement.isJsonNull() && listElement.isJsonArray() && listElement.getAsJsonArray().size() > 0) {
                            // showListState clears selectedImages on page 1 only, so later pages
                            // keep the current selection.
                            showListState(0);
                            for (JsonElement jsonElement : listElement.getAsJsonArray()) {
                                PCuotiData cuotiData = BaseActivity.gson.fromJson(jsonElement, PCuotiData.class);
                                // Status 0 marks picture rows; the adapter, the select helpers and
                                // updateSelectAllState all treat any non-zero status as a
                                // recommended row.
                                cuotiData.setQuestionStatus(0);
                                wrongQuestionList.add(cuotiData);
                            }
                            if (wrongQuestionList.size() > 0) {
                                actionButton.setVisibility(View.VISIBLE);
                                wrongItemList.addAll(wrongQuestionList);

                            } else {
                                pullLoadMoreList.setPushRefreshEnable(false);
                            }
                        } else {
                            // Type 2 switches off both pull-to-refresh and load-more, so the list
                            // stays as returned until a load with showLoading true turns them back
                            // on.
                            if (type == 2) {
                                pullLoadMoreList.setPushRefreshEnable(false);
                                pullLoadMoreList.setPullRefreshEnable(false);
                            }
                            JsonElement questionListElement = response.getData().get("questionList");
                            Logger.d(logTag, "questionList:" + questionListElement);
                            if (questionListElement != null && !questionListElement.isJsonNull() && questionListElement.isJsonArray() && questionListElement.getAsJsonArray().size() > 0) {
                                // On page 1 this also clears selectedImages before the rows below are built.
                                showListState(type);
                                for (JsonElement jsonElement : questionListElement.getAsJsonArray()) {
                                    PCuotiData cuotiData = new PCuotiData();
                                    // Rows whose element decodes to null are skipped and never
                                    // reach the list.
                                    PCuotiRecommdData pCuotiRecommdData = BaseActivity.gson.fromJson(jsonElement, PCuotiRecommdData.class);
                                    if (pCuotiRecommdData != null) {
                                        cuotiData.setQuestionStatus(type);

                                        // Carries earlier choices over to the new rows: each entry
                                        // whose id equals the question id marks the row selected
                                        // and copies its category, difficulty and error type onto
                                        // the recommended data. On page 1 showListState has just
                                        // cleared selectedImages, so matches can only occur on
                                        // later pages.
                                        if (selectedImages != null && selectedImages.size() > 0) {
                                            for (SelectImageData data : selectedImages) {
                                                if (data.getHomeworkPictureId().equals(pCuotiRecommdData.getQuestionId())) {
                                                    cuotiData.setSelect(true);
                                                    pCuotiRecommdData.setCatatype(data.getCatetype());
                                                    pCuotiRecommdData.setDifficultyLevel(data.getDifficultyLevel());
                                                    pCuotiRecommdData.setErrortype(data.getReson());
                                                }
                                            }
                                        }
                                        cuotiData.setRecommdData(pCuotiRecommdData);
                                        wrongQuestionList.add(cuotiData);
                                    }
                                }
                                // Counts only the rows built from this page, not the whole list.
                                Logger.i(logTag, "list.size=" + wrongQuestionList.size());
                                if (wrongQuestionList.size() > 0) {
                                    wrongItemList.addAll(wrongQuestionList);
                                } else {
                                    pullLoadMoreList.setPushRefreshEnable(false);
                                }

                                // Shown whenever "questionList" had elements, even if none of them
                                // decoded into a row.
                                actionButton.setVisibility(View.VISIBLE);
                            } else if (pageNo == 1) {
                                showEmptyState();
                            }
                        }
                    }
                }
                // Runs for every response, success or not, so the list is redrawn and the refresh
                // indicator always stops.
                listAdapter.notifyDataSetChanged();
                pullLoadMoreList.completeRefresh();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // A failed later page keeps the rows already on screen; only a failed first page
                // shows the empty state.
                if (pageNo == 1) {
                    showEmptyState();
                }
                loadingLayout.setVisibility(View.GONE);
                pullLoadMoreList.completeRefresh();
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the range only when either end is empty, and then replaces both: the start becomes one
     * day (86,400,000 ms) before now and the end now, each formatted by DateUtils.formatDate.
     * Called from onCreate before the first request and again on every onResume.
     */
    private void initDateRange() {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            long currentTime = System.currentTimeMillis();
            startDate = DateUtils.formatDate(System.currentTimeMillis() - 86400000L);
            endDate = DateUtils.formatDate(currentTime);
        }
    }

    /**
     * Hands the current selection to ShareAndPrintDetailActivity. With nothing selected it only
     * shows a toast. Otherwise the whole selection is stored on the application object, and each
     * entry without a file key becomes a CuotiSelectData carrying its metadata and question ids.
     */
    private void openSharePrintPage() {
        Intent intent = new Intent();
        Logger.d(logTag, selectedImages.size() + "");
        if (selectedImages != null && selectedImages.size() > 0) {
            SSApplication.getInstance().setSelectedImages(selectedImages);
            List<String> hkList = new ArrayList<>();
            List<String> urlList = new ArrayList<>();
            ArrayList<CuotiSelectData> selectedQuestions = new ArrayList<>();
            for (SelectImageData data : selectedImages) {
                // No file key means an entry from a recommended row, since toggleQuestionSelect
                // and the recommended branch of selectAllQuestions never set one; picture entries
                // go to the else branch.
                if (TextUtils.isEmpty(data.getFilekey())) {
                    CuotiSelectData questionData = new CuotiSelectData();
                    questionData.setDifficultyLevel(data.getDifficultyLevel());
                    questionData.setType(data.getCatetype());
                    questionData.setErrorReason(data.getReson());
                    questionData.setErrorRate(data.getErrorRate());
                    questionData.setModuleName(data.getModuleName());
                    questionData.setHowDetailSortIdStr(data.getHowDetailSortIdStr());
                    Logger.d(logTag, BaseActivity.gson.toJson(data));
                    try {
                        PCuotiRecommdData d = data.getRecommdData();
                        if (d != null) {
                            // A question with child questions contributes the non-empty child ids
                            // instead of its own; otherwise its homework id is used, which for
                            // recommended entries was set to the question id.
                            if (d.getChildQuestionList() != null && d.getChildQuestionList().size() > 0) {
                                for (PCuotiRecommdData.ChildQuestionList list : d.getChildQuestionList()) {
                                    if (!TextUtils.isEmpty(list.getQuestionId())) {
                                        hkList.add(list.getQuestionId());
                                        questionData.getQuestionIdList().add(list.getQuestionId());
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(data.getHomeworkId())) {
                                    hkList.add(data.getHomeworkId());
                                    questionData.getQuestionIdList().add(data.getHomeworkId());
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(data.getHomeworkId())) {
                                hkList.add(data.getHomeworkId());
                                questionData.getQuestionIdList().add(data.getHomeworkId());
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Added even when collecting ids above threw, in which case it carries only
                    // the ids gathered before the exception.
                    selectedQuestions.add(questionData);
                } else {
                    // Each picture file key is kept once, even if two entries share it.
                    if (!urlList.contains(data.getFilekey())) {
                        urlList.add(data.getFilekey());
                    }
                }

            }
            List<PSelectKnowData> pSelectKnowDataList = new ArrayList<>();
            // Builds a knowledge summary for every row whose select flag is set, decoding that
            // row's know-how detail JSON elements into KnowHowDetailList objects along with its
            // error count, error rate and sort id string.
            if (wrongItemList.size() > 0) {
                for (PCuotiData pCuotiData : wrongItemList) {
                    if (pCuotiData.isSelect()) {
                        PSelectKnowData pSelectKnowData = new PSelectKnowData();
                        pSelectKnowData.setKnowledgeName(pCuotiData.getKnowledgeAlias());

                        ArrayList<PCuotiData.KnowHowDetailList> knowHowDetailLists = new ArrayList<>();
                        if (pCuotiData.getKnowHowDetailList() != null && pCuotiData.getKnowHowDetailList().size() > 0) {
                            for (JsonElement jsonElement : pCuotiData.getKnowHowDetailList()) {
                                knowHowDetailLists.add(BaseActivity.gson.fromJson(jsonElement, PCuotiData.KnowHowDetailList.class));
                            }
                        }

                        pSelectKnowData.setCount(pCuotiData.getErrorNum());
                        pSelectKnowData.setErrorRate(pCuotiData.getErrorRate());
                        pSelectKnowData.setHowDetailSortIdStr(pCuotiData.getHowDetailSortIdStr());
                        pSelectKnowData.setKnowHowDetailList(knowHowDetailLists);
                        pSelectKnowDataList.add(pSelectKnowData);
                    }
                }
            }
            List<PSelectKnowData> knowledgeDataList = new ArrayList<>();
            if (pSelectKnowDataList.size() > 0) {
                for (PSelectKnowData pSelectKnowData : pSelectKnowDataList) {
                    knowledgeDataList.add(pSelectKnowData);
                }
            }

            // The intent carries four extras: subject, student id, the teacher flag and the
            // question list built above; the selected images travel through the application object
            // instead.
            intent.setClass(TeacherSigleStudentWrongActivity.this, ShareAndPrintDetailActivity.class);
            intent.putExtra("subject", subjectName);
            intent.putExtra("vipid", studentInfo.getStudentId());
            intent.putExtra("fromTeacher", true);
            intent.putExtra("originQuestionList", selectedQuestions);
            startActivity(intent);
        } else {
            ToastUtils.showToast(activityContext, getResources().getString(R.string.sharequestion_empty));
        }
    }

    /**
     * Resets all three tabs to black with hidden underlines, then highlights one by subjectName:
     * empty or English gives the first tab, math the second, Chinese the third. Any other value
     * leaves all three unhighlighted.
     */
    private void updateSubjectTabs() {
        allTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        allTabLine.setVisibility(View.INVISIBLE);
        thirdTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        thirdTabLine.setVisibility(View.INVISIBLE);
        secondTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        secondTabLine.setVisibility(View.INVISIBLE);
        if ((TextUtils.isEmpty(subjectName)) || subjectName.equals(getResources().getString(R.string.english))) {
            allTabText.setTextColor(getResources().getColor(R.color.theme));
            allTabLine.setVisibility(View.VISIBLE);
        } else {
            if (subjectName.equals(getResources().getString(R.string.chinese))) {
                thirdTabText.setTextColor(getResources().getColor(R.color.theme));
                thirdTabLine.setVisibility(View.VISIBLE);
            } else {
                if (subjectName.equals(getResources().getString(R.string.math))) {
                    secondTabText.setTextColor(getResources().getColor(R.color.theme));
                    secondTabLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the date-picker popup once: full width (-1), content height (-2) and focusable. Every
     * control that changes the month follows the same steps: work out the target year and month,
     * call showMonth, fetch markers for it as "yyyy-MM", and update the year and month labels.
     * Must run before togglePopupWindow, which uses monthView and both date labels.
     */
    private void initDatePopupWindow() {
        popupWindow = new PopupWindow(rootView, -1, -2, true);
        View popView = LayoutInflater.from(activityContext).inflate(R.layout.layout_monthview_with_ssj, null);
        popupCloseIcon = (ImageView) popView.findViewById(R.id.iv_close);
        popupCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        startDateText = (TextView) popView.findViewById(R.id.tv_start_date);
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only when the label holds a date rather than its placeholder. onClickDay
                // and togglePopupWindow write it as "year-month-day", so after splitting on "-"
                // the first two fields are the year and month to jump to.
                if (startDateText.getText() != null && !TextUtils.isEmpty(startDateText.getText().toString()) && !startDateText.getText().toString().equals(activityContext.getResources().getString(R.string.select_date_start))) {
                    String[] start = startDateText.getText().toString().split("-");
                    if (start.length >= 2) {
                        int startMonth;
                        int startYear = Integer.parseInt(start[0]);
                        startMonth = Integer.parseInt(start[1]);
                        DateCell d = new DateCell();
                        d.setDate(startYear, startMonth);
                        monthView.showMonth(d);
                        // Zero-pads the key the server expects, so month 7 is sent as "-07".
                        loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                        yearText.setText(d.getYear() + "");
                        monthText.setText(d.getMonth() + "");
                    }
                }
            }
        });
        endDateText = (TextView) popView.findViewById(R.id.tv_end_date);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endDateText.getText() != null && !TextUtils.isEmpty(endDateText.getText().toString()) && !endDateText.getText().toString().equals(activityContext.getResources().getString(R.string.select_date_end))) {
                    String[] end = endDateText.getText().toString().split("-");
                    if (end.length >= 2) {
                        int endYear = Integer.parseInt(end[0]);
                        int endMonth = Integer.parseInt(end[1]);
                        DateCell d = new DateCell();
                        d.setDate(endYear, endMonth);
                        monthView.showMonth(d);
                        loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                        yearText.setText("" + d.getYear());
                        monthText.setText("" + d.getMonth());
                    }
                }
            }
        });
        yearText = (TextView) popView.findViewById(R.id.year_text);
        monthText = (TextView) popView.findViewById(R.id.month_text);
        reduceYearButton = (ImageView) popView.findViewById(R.id.iv_reduce_year);
        reduceYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateCell();
                DateCell curDataCell = monthView.getCurrentDateCell();
                int currentYear = curDataCell.getYear();
                int currentMonth = curDataCell.getMonth();
                --currentYear;
                // The year cannot go below 1980; the month stays as it was.
                if (currentYear < 1980) {
                    currentYear = 1980;
                }
                DateCell d = new DateCell();
                d.setDate(currentYear, currentMonth);
                monthView.showMonth(d);
                loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                Logger.i(logTag, "mIvReduceYear currentYear/currentMonth:" +currentYear + "/" +currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        addYearButton = (ImageView) popView.findViewById(R.id.iv_add_year);
        addYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the current calendar year; the month is kept even if that
                // month lies after today.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                new DateCell();
                DateCell curDataCell = monthView.getCurrentDateCell();
                int currentYear = curDataCell.getYear();
                int currentMonth = curDataCell.getMonth();
                ++currentYear;
                if (currentYear > maxYear) {
                    currentYear = maxYear;
                }
                DateCell d = new DateCell();
                d.setDate(currentYear, currentMonth);
                monthView.showMonth(d);
                loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                Logger.i(logTag, "mIvAddYear currentYear/currentMonth:" +currentYear + "/" +currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        reduceMonthButton = (ImageView) popView.findViewById(R.id.iv_reduce_month);
        reduceMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateCell();
                DateCell curDataCell = monthView.getCurrentDateCell();
                int currentYear = curDataCell.getYear();
                int currentMonth = curDataCell.getMonth();
                // January steps back to December of the previous year; unlike the year button this
                // path has no lower bound.
                if (--currentMonth <= 0) {
                    --currentYear;
                    currentMonth = 12;
                }
                DateCell d = new DateCell();
                d.setDate(currentYear, currentMonth);
                monthView.showMonth(d);
                loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                Logger.i(logTag, "mIvReduceMonth currentYear/currentMonth:" +currentYear + "/" +currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        addMonthButton = (ImageView) popView.findViewById(R.id.iv_add_month);
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps forward navigation at the current month. With the current year Y and month
                // 5: showing Y/4 moves to Y/5, showing Y/5 stays on Y/5, and showing (Y-1)/12
                // moves to Y/1.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.i(logTag, "mIvAddMonth maxYear/maxMonth:" +maxYear + "/" +maxMonth);
                new DateCell();
                DateCell curDataCell = monthView.getCurrentDateCell();
                int currentYear = curDataCell.getYear();
                int nextMonth = curDataCell.getMonth() + 1;
                // If the calendar somehow shows a year after the current one, a tap does nothing.
                if (currentYear <= maxYear) {
                    int currentMonth;
                    if (currentYear == maxYear) {
                        // Never go past the current month
                        currentMonth = nextMonth <= maxMonth ? nextMonth : maxMonth;
                    } else if (nextMonth > 12) {
                        // Within this branch the year is already below the current one, so
                        // December always rolls over to January of the next year.
                        if (currentYear < maxYear) {
                            ++currentYear;
                        }
                        currentMonth = 1;
                    } else {
                        currentMonth = nextMonth;
                    }
                    DateCell d = new DateCell();
                    d.setDate(currentYear, currentMonth);
                    monthView.showMonth(d);
                    loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                    Logger.i(logTag, "mIvAddMonth currentYear/currentMonth:" +currentYear + "/" +currentMonth);
                    yearText.setText("" + currentYear);
                    monthText.setText("" + currentMonth);
                }
            }
        });
        confirmText = (TextView) popView.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends must be set; otherwise a toast asks for a range and the popup stays
                // open.
                if (!(startDateCell.getYear() <= 0 || endDateCell.getYear() <= 0 )) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Zero-pads each part, so month 3 and day 9 give ".03.09"; togglePopupWindow
                    // splits on both "." and "-" and so can read these back.
                    startDate = String.format("%04d.%02d.%02d", startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                    endDate = String.format("%04d.%02d.%02d", endDateCell.getYear(), endDateCell.getMonth(), endDateCell.getDay());
                    // The strings written just above are ten characters for any four-digit year,
                    // so the else branch applies and each label loses the first two characters of
                    // its year, showing "yy.MM.dd".
                    if (TextUtils.isEmpty(startDate) || startDate.length() <= 3 || TextUtils.isEmpty(endDate) || endDate.length() <= 3) {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    }

                    // A new range restarts from page 1 with the loading layout shown.
                    loadWrongQuestions(true);
                } else {
                    ToastUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_time_range_)
                    );
                }
            }
        });
        monthView = (MonthViewEx) popView.findViewById(R.id.monthView);
        monthView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {
                // Picks a range over two taps. When both ends are set or both unset, the tapped
                // day starts a new range and the end is cleared. When only the start is set, the
                // tap fills the end, swapping the two so the start is never later. Example: start
                // on the 10th, tap the 5th of the same month, giving start 5th and end 10th;
                // tapping the 10th itself gives a one-day range. If only the end is set, neither
                // branch runs and the cells stay unchanged.
                if ((startDateCell.getYear() > 0 && endDateCell.getYear() > 0) || (startDateCell.getYear() <= 0 && endDateCell.getYear() <= 0)) {
                    startDateCell.setExactDate(year, month, day);
                    endDateCell.setExactDate(0, 0, 0);
                } else if (startDateCell.getYear() > 0) {
                    if (year > startDateCell.getYear()) {
                        endDateCell.setExactDate(year, month, day);
                    } else if (year < startDateCell.getYear()) {
                        endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                        startDateCell.setExactDate(year, month, day);
                    } else if (month > startDateCell.getMonth()) {
                        endDateCell.setExactDate(year, month, day);
                    } else if (month < startDateCell.getMonth()) {
                        endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                        startDateCell.setExactDate(year, month, day);
                    } else if (day > startDateCell.getDay()) {
                        endDateCell.setExactDate(year, month, day);
                    } else if (day < startDateCell.getDay()) {
                        endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                        startDateCell.setExactDate(year, month, day);
                    } else {
                        endDateCell.setExactDate(year, month, day);
                    }
                }
                // Redraws the range and relabels both ends, falling back to the placeholder text
                // for an end that is unset.
                monthView.setSelectedRange(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay(), endDateCell.getYear(), endDateCell.getMonth(), endDateCell.getDay());
                monthView.invalidate();
                if (startDateCell.getYear() > 0 ) {
                    startDateText.setText(startDateCell.getYear() + "-" + startDateCell.getMonth() + "-" + startDateCell.getDay());
                }else {
                    startDateText.setText(activityContext.getResources().getString(R.string.select_date_start));
                }
                if (endDateCell.getYear() > 0) {
                    endDateText.setText(endDateCell.getYear() + "-" + endDateCell.getMonth() + "-" + endDateCell.getDay());
                } else {
                    endDateText.setText(activityContext.getResources().getString(R.string.select_date_end));
                }

            }

            @Override
            public void onScrollMonth(int year, int month, boolean isShowGestureTip) {
                // A true flag moves one month back with the same January wrap as the reduce-month
                // button; false moves one month forward with the same current-month cap as the
                // add-month button.
                if (isShowGestureTip) {
                    new DateCell();
                    DateCell curDataCell = monthView.getCurrentDateCell();
                    int currentYear = curDataCell.getYear();
                    int currentMonth = curDataCell.getMonth();
                    if (--currentMonth <= 0) {
                        --currentYear;
                        currentMonth = 12;
                    }
                    DateCell d = new DateCell();
                    d.setDate(currentYear, currentMonth);
                    monthView.showMonth(d);
                    loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                    Logger.i(logTag, "mIvReduceMonth currentYear/currentMonth:" +currentYear + "/" +currentMonth);
                    yearText.setText("" + currentYear);
                    monthText.setText("" + currentMonth);

                } else {
                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.i(logTag, "scrollMonth maxYear/maxMonth:" +maxYear + "/" +maxMonth);
                    new DateCell();
                    DateCell curDataCell = monthView.getCurrentDateCell();
                    int currentYear = curDataCell.getYear();
                    int nextMonth = curDataCell.getMonth() + 1;
                    if (currentYear <= maxYear) {
                        int currentMonth;
                        if (currentYear == maxYear) {
                            currentMonth = nextMonth <= maxMonth ? nextMonth : maxMonth;
                        } else if (nextMonth > 12) {
                            if (currentYear < maxYear) {
                                ++currentYear;
                            }
                            currentMonth = 1;
                        } else {
                            currentMonth = nextMonth;
                        }
                        DateCell d = new DateCell();
                        d.setDate(currentYear, currentMonth);
                        monthView.showMonth(d);
                        loadCalendarDots(String.format("%04d-%02d", d.getYear(), d.getMonth()));
                        Logger.i(logTag, "scrollMonth currentYear/currentMonth:" +currentYear + "/" +currentMonth);
                        yearText.setText("" + currentYear);
                        monthText.setText("" + currentMonth);
                    }
                }
            }
        });
        popupWindow.setContentView(popView);
        // Restores the full opacity that togglePopupWindow lowered to 0.6 when it opened the
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0F;
                TeacherSigleStudentWrongActivity.this.getWindow().setAttributes(windowParams);
            }
        });
    }


    /**
     * Rebuilds the selection from scratch: every row is marked selected. Each recommended row gets
     * one SelectImageData entry and each homework picture gets one. For recommended rows, knowledge name, error rate, sort id string and
     * module name come from the launching intent, and the rest comes from the row's recommended
     * data.
     */
    private void selectAllQuestions() {

        selectedImages.clear();
        selectAllIcon.setSelected(true);
        selectAllIcon.setImageResource(R.drawable.icon_select_p);
        if (wrongItemList != null && wrongItemList.size() > 0) {
            for (int i = 0; i < wrongItemList.size(); i++) {
                wrongItemList.get(i).setSelect(true);
                SelectImageData d = new SelectImageData();
                if (wrongItemList.get(i).getQuestionStatus() != 0) {
                    // The knowledge name comes from the intent's type field, the other shared
                    // metadata from extras, with an error rate of 0 when the extra is missing.
                    d.setKnowledgeName(getIntent().getType());
                    d.setErrorRate(getIntent().getIntExtra("errorRate", 0));
                    d.setHowDetailSortIdStr(getIntent().getStringExtra("howDetailSortIdStr"));
                    d.setModuleName(getIntent().getStringExtra("moduleName"));
                    d.setRecommed(wrongItemList.get(i).getQuestionStatus());
                    d.setHomeworkPictureId(wrongItemList.get(i).getRecommdData().getQuestionId());
                    d.setHomeworkId(wrongItemList.get(i).getRecommdData().getQuestionId());
                    d.setCatetype(wrongItemList.get(i).getRecommdData().getCatatype());
                    d.setDifficultyLevel(wrongItemList.get(i).getRecommdData().getDifficultyLevel());
                    d.setReson(wrongItemList.get(i).getRecommdData().getErrortype());
                    d.setRecommdData(wrongItemList.get(i).getRecommdData());
                    selectedImages.add(d);
                } else if (wrongItemList.get(i).getPictureList() != null && wrongItemList.get(i).getPictureList().size() > 0) {
                    for (JsonElement j : wrongItemList.get(i).getPictureList()) {
                        d = new SelectImageData();
                        PCuotiData.PictureList bean = BaseActivity.gson.fromJson(j, PCuotiData.PictureList.class);
                        d.setHomeworkPictureId(bean.getHomeworkPictureId());
                        d.setFilekey(bean.getPictureUrl());
                        d.setHomeworkId(wrongItemList.get(i).getHomeworkId());
                        if (bean.getQuestionJson() != null) {
                            d.setQuestionJson(bean.getQuestionJson().toString());
                        }
                        // selectedImages was cleared at the start, so a picture gets select 1 only
                        // when an entry with the same picture id was already added earlier in this
                        // same pass; select 0 is set only while the selection is still empty.
                        if (selectedImages != null && selectedImages.size() > 0) {
                            for (SelectImageData data : selectedImages) {
                                if (data.getHomeworkPictureId().equals(d.getHomeworkPictureId())) {
                                    d.setSelect(1);
                                }
                            }
                        } else {
                            d.setSelect(0);
                        }
                        selectedImages.add(d);
                    }
                }
            }
        }

        // Rebinding rebuilds the picture rows' item lists, and their SelectImageAdapter bindings
        // then add or remove entries again to match their own select flags.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection and every row flag. When the picture rows rebind they find no matching
     * entries, so their items bind unselected and remove nothing further.
     */
    private void deselectAllQuestions() {

        selectAllIcon.setSelected(false);
        selectAllIcon.setImageResource(R.drawable.icon_select_k);
        selectedImages.clear();
        if (wrongItemList != null && wrongItemList.size() > 0) {
            for (int i = 0; i < wrongItemList.size(); i++) {
                wrongItemList.get(i).setSelect(false);
            }
        }
        listAdapter.notifyDataSetChanged();
    }


    private void onSelectionReset() {

    }

    /**
     * Called after the row's flag was flipped, and reads the recommended data. When now unselected
     * it removes the first entry whose id equals the question id and returns. When now selected it
     * first removes entries with that id, then appends a fresh one built from the row's
     * recommended data and the intent's metadata.
     */
    private void toggleQuestionSelect(PCuotiData data) {

        if (!data.isSelect()) {
            for (int j = 0; j < selectedImages.size(); j++) {
                if (selectedImages.get(j).getHomeworkPictureId().equals(data.getRecommdData().getQuestionId())) {
                    Logger.d(logTag, "removed id:" + data.getRecommdData().getQuestionId());
                    selectedImages.remove(j);
                    return;
                }
            }
        } else {

            for (int k = 0; k < selectedImages.size(); k++) {
                if (selectedImages.get(k).getHomeworkPictureId().equals(data.getRecommdData().getQuestionId())) {
                    Logger.d(logTag, "removed id:" + data.getRecommdData().getQuestionId());
                    selectedImages.remove(k);
                }
            }
            SelectImageData imageData = new SelectImageData();
            imageData.setKnowledgeName(getIntent().getType());
            imageData.setRecommed(data.getQuestionStatus());
            imageData.setHomeworkPictureId(data.getRecommdData().getQuestionId());
            imageData.setErrorRate(getIntent().getIntExtra("errorRate", 0));
            imageData.setHowDetailSortIdStr(getIntent().getStringExtra("howDetailSortIdStr"));
            imageData.setModuleName(getIntent().getStringExtra("moduleName"));
            imageData.setCatetype(data.getRecommdData().getCatatype());
            imageData.setDifficultyLevel(data.getRecommdData().getDifficultyLevel());
            imageData.setReson(data.getRecommdData().getErrortype());
            imageData.setRecommdData(data.getRecommdData());
            imageData.setHomeworkId(data.getRecommdData().getQuestionId());
            selectedImages.add(imageData);
        }
    }

    /**
     * Adapter over the same list object as wrongItemList. A non-zero question status shows the
     * question layout with its title, image and child questions; status 0 shows the creation time
     * and a horizontal strip of the homework's pictures.
     */
    class WrongQuestionAdapter extends RecyclerView.Adapter<WrongQuestionAdapter.WrongQuestionViewHolder> {
        final TeacherSigleStudentWrongActivity activity = TeacherSigleStudentWrongActivity.this;
        private List<PCuotiData> items;

        /**
         * Static forwarder that lets WrongQuestionDeleteDialog, which receives this adapter at
         * bind time, start the private delete request.
         */
        static void deleteQuestionBridge(WrongQuestionAdapter adapter, String id, int position, boolean isRecommed) {
            adapter.deleteQuestion(id, position, isRecommed);
        }

        public WrongQuestionAdapter(List<PCuotiData> cuotiOutHomeworkList) {
            items = cuotiOutHomeworkList;
        }

        /**
         * Deletes one question on the server after posting a "P_30"/"T_2" user event and showing a
         * loading text. The body holds the question id and the vipId stored in UserPrefs. A failed
         * status shows the server's message; a network error only dismisses the loading dialog.
         */
        private void deleteQuestion(final String id, final int position, final boolean isRecommed) {
            EventBus.getDefault().post(new BaseEvent(
                    "USER_EVENT", new UserEventBase("P_30", "T_2")));
            showLoadingText("");
            Map<String, Object> params = new HashMap<>();
            params.put("questionId", id);
            params.put("vipId", UserPrefs.getVipId());
            ApiClient.getInstance().getService().deleteWrongBookQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.schedulerTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult response) throws Exception {
                    Logger.d(logTag, "wrongBookQuestionDelete data" + response);
                    dismissLoading();
                    if ("success".equals(response.getStatus())) {
                        if (wrongItemList != null && wrongItemList.size() > 0) {
                            // Removes by the position the row had when it was bound, then redraws
                            // all rows.
                            wrongItemList.remove(position);
                            WrongQuestionAdapter.this.notifyDataSetChanged();
                        }
                        // For a recommended question, also posts UPDATE_CUOTI_COUNT on the default
                        // EventBus for its subscribers.
                        if (isRecommed) {
                            BaseEvent event = new BaseEvent("UPDATE_CUOTI_COUNT");
                            EventBus.getDefault().post(event);
                        }
                        // Drops selection entries carrying the deleted id, then recounts so the
                        // select-all icon and the share button match the shorter list.
                        for (int i = 0; i < selectedImages.size(); i++) {
                            if (selectedImages.get(i).getHomeworkPictureId().equals(id)) {
                                selectedImages.remove(i);
                            }
                        }
                        updateSelectAllState();
                        // Removing the last row closes the screen.
                        if (wrongItemList.size() == 0) {
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(activityContext, response.getMsg());
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    Logger.d(logTag, "wrongBookQuestionDelete throwable" + throwable);
                    dismissLoading();
                }
            });
        }

        @Override
        public WrongQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activityContext).inflate(R.layout.teacher_item_sigle_student_wrong, parent, false);
            return new WrongQuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WrongQuestionViewHolder holder, @SuppressLint("RecyclerView") int position) {
            final PCuotiData item = items.get(position);
            Logger.d(logTag,"item:"+BaseActivity.gson.toJson(item));
            // Hidden for both row kinds; on recommended rows the "view" text below is what opens
            // the question picture.
            holder.viewPictureLayout.setVisibility(View.GONE);
            if (item.getQuestionStatus() != 0) {
                holder.pictureLayout.setVisibility(View.GONE);
                holder.questionLayout.setVisibility(View.VISIBLE);
                // The "view" text appears only when the recommended data has a picture URL.
                if (TextUtils.isEmpty(item.getRecommdData().getHomeworkPictureUrl())) {
                    holder.viewPictureText.setVisibility(View.GONE);
                } else {
                    holder.viewPictureText.setVisibility(View.VISIBLE);
                }
                if (item.isSelect()) {
                    holder.selectIcon.setImageResource(R.drawable.icon_select_p);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.icon_select_k);
                }

                PCuotiRecommdData student = item.getRecommdData();

                // The child list's tag caches the question text last bound to this holder; when
                // the same non-null question comes back, the title, image and child list are left
                // as they are. A null question always rebuilds them.
                if (!(student.getQuestion() != null && student.getQuestion().equals(holder.childRecycler.getTag()))) {
                    Logger.d(logTag, "CuotiDetailAdapter:" + student.getQuestion());
                    holder.childRecycler.setTag(student.getQuestion());
                    if (!TextUtils.isEmpty(student.getQuestion())) {
                        holder.itemTitleLayout.setVisibility(View.VISIBLE);
                        // The first element of the question JSON supplies the title: as text it is
                        // shown after "&nbsp" becomes a space and "<br/>" a line break; otherwise
                        // its value is loaded as an image URL.
                        String itemTitle = student.getQuestionJson().get(0).getValue();
                        if (itemTitle.contains("&nbsp")) {
                            itemTitle = itemTitle.replaceAll("&nbsp", " ");
                        }
                        itemTitle = itemTitle.replaceAll("<br/>", "\n");
                        if (student.getQuestionJson().get(0).isText()) {
                            holder.questionImage.setVisibility(View.GONE);
                            holder.itemTitleText.setVisibility(View.VISIBLE);
                            holder.itemTitleText.setText(itemTitle);
                        } else {
                            holder.questionImage.setVisibility(View.VISIBLE);
                            holder.itemTitleText.setVisibility(View.GONE);

                            ImageLoader.loadImage(activityContext, itemTitle, holder.questionImage);

                            ViewGroup.LayoutParams params = holder.questionImage.getLayoutParams();
                            int widthPixels = (int) (DisplayUtils.getScreenWidth(activityContext) * 0.8);
                            double scale;
                            // Sources under 100 px wide are scaled by 1.85, wider ones by 1.5; a
                            // 200 px wide source becomes 300 px before the screen cap is applied.
                            if (student.getQuestionJson().get(0).getStyle().getWidth() < 100) {
                                scale = 1.85f;
                            } else {
                                scale = 1.5;
                            }
                            // Scaled image width, capped at 80% of the screen width
                            int scaledWidth = (int) (student.getQuestionJson().get(0).getStyle().getWidth() * scale);
                            if (scaledWidth < widthPixels) {
                                widthPixels = scaledWidth;
                            }
                            params.width = widthPixels;
                            // The height is the display width divided by the source width, times
                            // the source height, so the aspect ratio is kept. For a 80x40 source on
                            // a 1080 px wide screen: cap 864, scaled width 80*1.85 = 148, height
                            // 148/80*40 = 74.
                            params.height = (int) (widthPixels * 1.0f / student.getQuestionJson().get(0).getStyle().getWidth() * 1.0f * student.getQuestionJson().get(0).getStyle().getHeight());
                            holder.questionImage.setLayoutParams(params);

                        }
                    } else {
                        holder.itemTitleLayout.setVisibility(View.GONE);
                    }
                    List<String> childlistUrl = new ArrayList<>();
                    // One HTML string per child question, drawn by ChildImageAdapter in a vertical
                    // list below the title.
                    for (int i = 0; i < student.getChildQuestionList().size(); i++) {
                        childlistUrl.add(student.getChildQuestionList().get(i).getQuestion());
                    }

                    Logger.i(logTag, "childlistUrl.size=" + childlistUrl.size());
                    if (childlistUrl.size() > 0) {
                        RecyclerView childRecyclerView = holder.childRecycler;
                        childRecyclerView.setVisibility(View.VISIBLE);
                        childRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
                        childRecyclerView.setAdapter(new ChildImageAdapter(activityContext, childlistUrl));
                    } else {
                        holder.childRecycler.setVisibility(View.GONE);
                    }
                }
                // Recounts the selection on every recommended-row bind, so scrolling keeps the
                // select-all icon and share button current.
                updateSelectAllState();
            } else {
                holder.pictureLayout.setVisibility(View.VISIBLE);
                holder.questionLayout.setVisibility(View.GONE);
                // Fills the creation time and weekday of the homework through the create_time
                // format string.
                holder.createTimeText.setText(String.format(activityContext.getString(R.string.create_time), item.getCreateTime(), item.getWeek()));
                RecyclerView pictureRecyclerView = holder.pictureRecycler;
                pictureRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
                if (item.getPictureList() != null && item.getPictureList().size() > 0) {
                    // Rebuilds the row's picture items on every bind, giving an item select 1 when
                    // its picture id is already in selectedImages, so the checkmarks follow the
                    // shared selection.
                    List<SelectImageData> dataList = new ArrayList<>();
                    for (JsonElement j : item.getPictureList()) {
                        PCuotiData.PictureList bean = BaseActivity.gson.fromJson(j, PCuotiData.PictureList.class);
                        SelectImageData d = new SelectImageData();
                        d.setHomeworkPictureId(bean.getHomeworkPictureId());
                        d.setFilekey(bean.getPictureUrl());
                        d.setHomeworkId(item.getHomeworkId());
                        if (bean.getQuestionJson() != null) {
                            d.setQuestionJson(bean.getQuestionJson().toString());
                        }
                        if (selectedImages != null && selectedImages.size() > 0) {
                            for (SelectImageData data : selectedImages) {
                                if (data.getHomeworkPictureId().equals(d.getHomeworkPictureId())) {
                                    d.setSelect(1);
                                }
                            }
                        } else {
                            d.setSelect(0);
                        }
                        dataList.add(d);
                    }

                    if (dataList.size() > 0) {
                        pictureRecyclerView.setVisibility(View.VISIBLE);
                        pictureRecyclerView.setAdapter(new SelectImageAdapter(activityContext, dataList));
                    }
                } else {
                    pictureRecyclerView.setVisibility(View.GONE);
                }
            }

            // Tapping delete opens WrongQuestionDeleteDialog with this adapter, the row's data and
            // its bound position.
            holder.deleteLayout.setOnClickListener(new WrongQuestionDeleteDialog(this,item,position));
            holder.viewPictureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getRecommdData().getSplitPictureImgList().size() > 0) {
                        imagePreviewHelper.showImages(item.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        imagePreviewHelper.showImage(item.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });
            // Flips the row flag, lets toggleQuestionSelect bring selectedImages in line with it,
            // then redraws all rows so the icon and the counts update. A tap on the title area
            // below does the same.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    toggleQuestionSelect(item);
                    notifyDataSetChanged();
                }
            });
            holder.itemTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    toggleQuestionSelect(item);
                    notifyDataSetChanged();
                }
            });
            // Shows the split pictures as a gallery from the first one when the list is non-empty,
            // else the single homework picture.
            holder.viewPictureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getRecommdData().getSplitPictureImgList().size() > 0) {
                        imagePreviewHelper.showImages(item.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        imagePreviewHelper.showImage(item.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so a row's id changes when rows before it are deleted.
            return position;
        }

        @Override
        public int getItemCount() {

            return items == null ? 0 : items.size();
        }

        class WrongQuestionViewHolder extends RecyclerView.ViewHolder {
            public TextView createTimeText;
            public TextView itemTitleText;
            public TextView viewPictureText;
            public RecyclerView childRecycler;
            public RecyclerView pictureRecycler;
            public LinearLayout questionLayout;
            public LinearLayout pictureLayout;

            public LinearLayout deleteLayout;
            public LinearLayout itemTitleLayout;
            public LinearLayout viewPictureLayout;
            public ImageView questionImage;
            public ImageView selectIcon;
            public TextView weekText;

            /**
             * Looks up every child view once per holder; onBindViewHolder only changes visibility,
             * content and listeners.
             */
            public WrongQuestionViewHolder(View itemView) {
                super(itemView);
                itemTitleLayout = (LinearLayout) itemView.findViewById(R.id.item_title_layout);
                itemTitleText = (TextView) itemView.findViewById(R.id.item_title_text);
                pictureLayout = (LinearLayout) itemView.findViewById(R.id.ll_picture_layout);
                questionLayout = (LinearLayout) itemView.findViewById(R.id.ll_question_layout);
                createTimeText = (TextView) itemView.findViewById(R.id.tv_time);
                weekText = (TextView) itemView.findViewById(R.id.tv_week);
                deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
                viewPictureLayout = (LinearLayout) itemView.findViewById(R.id.ll_view_question);
                pictureRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_picture);
                childRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_child);
                questionImage = (ImageView) itemView.findViewById(R.id.iv);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
                viewPictureText = (TextView) itemView.findViewById(R.id.tv_view);
            }

        }

        /**
         * Shows the pictures of one homework row. A tap only flips an item's flag and rebinds;
         * convertItemExtra then adds or removes the matching selection entry and recounts, so
         * binding, not the click itself, is what writes to selectedImages.
         */
        public class SelectImageAdapter extends BaseRecyclerAdapter<SelectImageData> {
            private Context context;
            private List<SelectImageData> imageItems;

            public SelectImageAdapter(Context context, List<SelectImageData> datas) {
                super(context, R.layout.item_img, datas);
                this.context = context;
                this.imageItems = datas;
            }

            @Override
            public void convertItemExtra(CommonViewHolder holder, final SelectImageData item, int position) {
                ImageView imageView = holder.getView(R.id.iv_img);
                // Loads the picture with corners rounded to 8 dp, converted to pixels for this
                // screen.
                ImageLoader.loadRoundedImage(context, DisplayUtils.dp2px(context, 8.0F), item.getFilekey(), imageView);
                if (item.getSelect() == 1) {
                    holder.setImageResource(R.id.iv_img_select, R.drawable.icon_select_p);
                    // Added only when List.contains does not already find the item, so repeated
                    // binds of one object do not add it twice.
                    if (!selectedImages.contains(item)) {
                        selectedImages.add(item);
                    }
                } else {
                    holder.setImageResource(R.id.iv_img_select, R.drawable.icon_select_k);
                    // An unselected item removes the first entry with its picture id, including
                    // one added by selectAllQuestions.
                    removeSelectedImageById(item.getHomeworkPictureId());
                }
                updateSelectAllState();
            }

            @Override
            public void convertItem(CommonViewHolder holder, final SelectImageData item, final int position) {
                // Opens every picture of this row as a gallery, starting at the tapped one.
                holder.setViewClickListener(R.id.iv_big, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> pics = new ArrayList<>();
                        for (SelectImageData image : imageItems) {
                            pics.add(image.getFilekey());
                        }
                        imagePreviewHelper.showImageUrls(pics, position);
                    }
                });

                holder.setViewClickListener(R.id.ll_img_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getSelect() == 1) {
                            item.setSelect(0);
                        } else {
                            item.setSelect(1);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Renders each child question string as HTML with images through HtmlImageUtil; an empty
     * string hides the text view instead.
     */
    public class ChildImageAdapter extends BaseRecyclerAdapter<String> {

        public ChildImageAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_pchild_image, datas);
        }


        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            TextView textView = holder.getView(R.id.tv_child_question);
            if (!TextUtils.isEmpty(item)) {
                textView.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(TeacherSigleStudentWrongActivity.this, textView, item, 310);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, int position) {

        }
    }


    /**
     *
     * View Click
     */

    public void doClick(View view) {
        // A tab tap on the subject already shown reloads page 1 without the loading layout, keeping
        // the list until the response arrives. A switch to another subject starts again from page 1.
        boolean isNeedReloadData = true;
        // select_all_button is also the id that onCreate uses to find bottomBar, so the whole
        // bottom bar acts as the select-all control.
        switch (view.getId()) {
            case R.id.item_back_image: //返回
                finish();
                break;
            case R.id.tv_share_right: //打印布置
                openSharePrintPage();
                break;
            case R.id.end_date_text: //选择日期
                // The same view opens the popup and, while it is showing, closes it.
                togglePopupWindow();
                break;
            case R.id.select_all_button: //全选
                // The icon's selected flag, kept by updateSelectAllState and the two select
                // helpers, decides which way the tap goes.
                if (selectAllIcon.isSelected()) {
                    deselectAllQuestions();
                } else {
                    selectAllQuestions();
                }
                onSelectionReset();
                break;
            case R.id.all_tab_layout:
                if (!TextUtils.isEmpty(subjectName) && subjectName.equals(activityContext.getResources().getString(R.string.english))) {
                    isNeedReloadData = false;
                    // loadWrongQuestions(false) does not reset the page itself, so it is set here;
                    // the response handler then drops the old rows when page 1 arrives.
                    pageNo = 1;
                }
                subjectName = getResources().getString(R.string.english);
                updateSubjectTabs();
                loadWrongQuestions(isNeedReloadData);
                break;
            case R.id.second_tab_layout:
                if (!TextUtils.isEmpty(subjectName) && subjectName.equals(activityContext.getResources().getString(R.string.math))) {
                    isNeedReloadData = false;
                    pageNo = 1;
                }
                subjectName = getResources().getString(R.string.math);
                updateSubjectTabs();
                loadWrongQuestions(isNeedReloadData);
                break;
            case R.id.third_tab_layout:
                if (!TextUtils.isEmpty(subjectName) && subjectName.equals(activityContext.getResources().getString(R.string.chinese))) {
                    isNeedReloadData = false;
                    pageNo = 1;
                }
                subjectName = getResources().getString(R.string.chinese);
                updateSubjectTabs();
                loadWrongQuestions(isNeedReloadData);
                break;
            default:
                break;
        }
    }

    /**
     * The type argument has no effect here. Every data-bearing page shows the list, the action
     * button and the bottom bar. Page 1 also clears the selection.
     */
    private void showListState(int type) {
        if (pageNo == 1) {
            selectedImages.clear();
        }
        actionButton.setVisibility(View.VISIBLE);
        emptyStateLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used when page 1 yields nothing or fails; hides the share button and the bottom bar so
     * nothing can be selected or shared.
     */
    private void showEmptyState() {
        actionButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the popup when it is closed and closes it otherwise. With both date strings present it
     * parses them, shows the end date's month, marks the range and copies both into the edit
     * cells; without them it selects from the first of the current month to today. Then it fetches
     * markers for the month shown, labels both ends, shows the popup at the bottom and dims the
     * window to 0.6.
     */
    private void togglePopupWindow() {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                DateCell initCell = new DateCell();
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    int sYear;
                    int sMonth;
                    int sDay;
                    int eYear;
                    int eMonth;
                    int eDay;
                    Logger.i(logTag, "mPopWindow mStartData=" + this.startDate + ", mEndData=" + this.endDate);
                    // Splits the opening "yyyy-MM-dd" and a confirmed "yyyy.MM.dd" alike.
                    String[] start = startDate.split("[.-]");
                    String[] end = endDate.split("[.-]");
                    // Fewer than three parts gives zeros, which the confirm button and onClickDay
                    // treat as an unset end.
                    if (start.length >= 3) {
                        sYear = Integer.parseInt(start[0]);
                        sMonth = Integer.parseInt(start[1]);
                        sDay = Integer.parseInt(start[2]);
                        Logger.i(logTag, "start year=" + sYear + ", month=" + sMonth + ", day=" + sDay);
                    } else {
                        sYear = 0;sMonth = 0;sDay = 0;
                    }
                    if (end.length >= 3) {
                        eYear = Integer.parseInt(end[0]);
                        eMonth = Integer.parseInt(end[1]);
                        eDay = Integer.parseInt(end[2]);
                        Logger.i(logTag, "end year=" + eYear + ", month=" + eMonth + ", day=" + eDay);
                        // The calendar opens on the end date's month, so a range that spans
                        // several months shows its last month first.
                        initCell.setDate(eYear, eMonth);
                    } else {
                        eYear = 0;eMonth = 0;eDay = 0;
                    }
                    monthView.showMonth(initCell);
                    monthView.setSelectedRange(sYear, sMonth, sDay, eYear, eMonth, eDay);
                    Logger.i(logTag, "init dateCell:" +initCell.getYear() + "/" + initCell.getMonth());
                    yearText.setText("" + initCell.getYear());
                    monthText.setText("" + initCell.getMonth());
                    startDateCell.setYear(sYear);
                    startDateCell.setMonth(sMonth);
                    startDateCell.setDay(sDay);
                    endDateCell.setYear(eYear);
                    endDateCell.setMonth(eMonth);
                    endDateCell.setDay(eDay);
                } else {
                    // Without a stored range the defaults cover the current month from day 1 to
                    // the current day.
                    initCell.toCurrentDate();
                    monthView.showMonth(initCell);
                    monthView.setSelectedRange(initCell.getYear(), initCell.getMonth(), 1, initCell.getYear(), initCell.getMonth(), initCell.getCurDay());
                    Logger.i(logTag, "init dateCell:" +initCell.getYear() + "/" + initCell.getMonth());
                    yearText.setText("" + initCell.getYear());
                    monthText.setText("" + initCell.getMonth());
                    startDateCell.setYear(initCell.getYear());
                    startDateCell.setMonth(initCell.getMonth());
                    startDateCell.setDay(1);
                    endDateCell.setYear(initCell.getYear());
                    endDateCell.setMonth(initCell.getMonth());
                    endDateCell.setDay(initCell.getCurDay());
                }
                loadCalendarDots(String.format("%04d-%02d", initCell.getYear(), initCell.getMonth()));
                if (startDateCell.getYear() > 0) {
                    startDateText.setText(startDateCell.getYear() + "-" + startDateCell.getMonth() + "-" + startDateCell.getDay()
                    );
                }else {
                    startDateText.setText(activityContext.getResources().getString(R.string.select_date_start));
                }
                if (endDateCell.getYear() > 0) {
                    endDateText.setText(endDateCell.getYear() + "-" + endDateCell.getMonth() + "-" + endDateCell.getDay()
                    );
                } else {
                    endDateText.setText(activityContext.getResources().getString(R.string.select_date_end));
                }
                // Shown at the bottom of the root view with no offset; a second call while showing
                // takes the dismiss branch.
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6F;
                getWindow().setAttributes(windowParams);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    // Fetches which days of the given month ("yyyy-MM") have wrong questions and marks them on the calendar
    private void loadCalendarDots(String month) {
        // Returns without fetching when SSApplication.isUserEventDisabled() reports true, leaving
        // the markers as they were.
        if (SSApplication.isUserEventDisabled()) {
            return;
        }
        // The map is cleared before the request goes out; monthView receives it again only when
        // the response lists at least one day.
        dotDataMap.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", studentInfo.getStudentId());
        params.put("type", 103);
        params.put("date", month);
        Logger.d(logTag, "wrongBookCalendarTrack HashMap=" + params.toString());
        ApiClient.getInstance().getService().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.schedulerTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                Logger.d(logTag, "wrongBookCalendarTrack data=" + response);
                List<MonthCalendarWrongItemData> itemList = new ArrayList<>();
                if ("success".equals(response.getStatus())) {
                    // A missing "list" makes getAsJsonArray return null, and no markers are set.
                    JsonArray array = response.getData().getAsJsonArray("list");
                    if (array != null && array.size() > 0) {
                        for (JsonElement element : array) {
                            itemList.add(BaseActivity.gson.fromJson(element, MonthCalendarWrongItemData.class));
                        }
                    }
                }
                if (itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        // The day is the last "-" field of the item's date, so "...-07" becomes
                        // key 7 in the map.
                        String[] parts = itemList.get(i).getDate().split("-");
                        int day = Integer.parseInt(parts[parts.length - 1]);
                        dotDataMap.put(day, itemList.get(i).isExistWrong());
                    }
                    if (monthView != null) {
                        monthView.setDotData(dotDataMap);
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d(logTag, "wrongBookCalendarTrack throwable=" + throwable);
                super.accept(throwable);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_sigle_student_wrong);
        activityContext = this;
        // The content view's root, used both to build the popup and as its anchor.
        rootView = findViewById(android.R.id.content).getRootView();
        // The window's own attribute object, changed later for dimming and written back with
        // setAttributes.
        windowParams = getWindow().getAttributes();
        studentInfo = (Classinfo.Studentinfo) getIntent().getSerializableExtra("sigle_student");
        if(studentInfo == null){
            finish();
            return;
        }
        // Either extra may be missing; initDateRange below replaces both when either is empty.
        startDate = getIntent().getStringExtra("start_dada");
        endDate = getIntent().getStringExtra("end_data");
        imagePreviewHelper = new HomeworkImagePopup2(this);
        // Sized for 31 entries, one per day of the month at most.
        dotDataMap = new HashMap<>(31);
        titleText = (TextView) findViewById(R.id.tv_title);
        dateRangeText = (TextView) findViewById(R.id.tv_date_range);
        selectAllIcon = (ImageView) findViewById(R.id.item_select_image);
        headerText = (TextView) findViewById(R.id.tv_student_name);
        actionButton = (TextView) findViewById(R.id.tv_share_right);
        allTabLayout = (RelativeLayout) findViewById(R.id.all_tab_layout);
        thirdTabLayout = (RelativeLayout) findViewById(R.id.third_tab_layout);
        bottomBar = (LinearLayout) findViewById(R.id.select_all_button);
        secondTabLayout = (RelativeLayout) findViewById(R.id.second_tab_layout);
        allTabText = (TextView) findViewById(R.id.tv_all);
        thirdTabText = (TextView) findViewById(R.id.tv_third);
        secondTabText = (TextView) findViewById(R.id.tv_second);
        allTabLine = (TextView) findViewById(R.id.all_line);
        thirdTabLine = (TextView) findViewById(R.id.third_line);
        secondTabLine = (TextView) findViewById(R.id.second_line);
        emptyStateLayout = (RelativeLayout) findViewById(R.id.empty_state_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingGifView = (GifView) findViewById(R.id.loading_image);
        countText = (TextView) findViewById(R.id.count_text);
        pullLoadMoreList = (PullLoadMoreRecyclerView) findViewById(R.id.pull_load_more_list);
        pullLoadMoreList.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        pullLoadMoreList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(activityContext, R.drawable.grid_divider_white)));
        // Replaces the list made in the constructor before the adapter takes it; later code must
        // keep this same instance.
        wrongItemList = new ArrayList<>();
        selectedImages = new ArrayList<>();

        listAdapter = new WrongQuestionAdapter(wrongItemList);

        pullLoadMoreList.setAdapter(listAdapter);
        loadingGifView.setImageResource(R.drawable.loading);
        loadingSvgaView = (SVGAImageView) findViewById(R.id.loading_svga);
        SVGAParser loader = new SVGAParser(activityContext);
        // Decodes loading.svga from the assets in the background and shows its first frame once
        // ready; a decode error leaves the view empty.
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingSvgaView != null) {
                    loadingSvgaView.setVideoItem(videoItem);
                    loadingSvgaView.stepToFrame(0, true);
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
        pullLoadMoreList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh turns load-more back on (a type 2 or empty page may have
                // switched it off), restarts at page 1 and reloads without the loading layout; the
                // response then replaces the old rows.
                pullLoadMoreList.setPushRefreshEnable(true);
                pageNo = 1;
                loadWrongQuestions(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more raises the page before the request; the response handler appends the
                // new rows without clearing.
                pageNo = pageNo + 1;
                loadWrongQuestions(false);
            }
        });
        // The popup must exist before the first load, and initDateRange fills the range so the
        // first request carries one.
        initDatePopupWindow();
        initDateRange();
        titleText.setText("("+studentInfo.getStudentName() + ")错题");
        // The first request uses English, the subject of the first tab.
        subjectName = getString(R.string.english);
        loadWrongQuestions(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here and the event still goes on to the superclass.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relabels the range on every resume. Once dashes become dots, strings longer than three
        // characters lose their first two, so "yyyy-MM-dd" or "yyyy.MM.dd" both show as
        // "yy.MM.dd"; shorter strings are shown as they are.
        initDateRange();
        if (TextUtils.isEmpty(startDate) || startDate.length() <= 3 || TextUtils.isEmpty(endDate) || endDate.length() <= 3) {
            dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
        } else {
            dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        }
    }

    // Accessors used by WrongQuestionDeleteDialog and its dialog buttons in this package.
    static Dialog getLoadingDialog(TeacherSigleStudentWrongActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Stores the dialog so later calls through getLoadingDialog can reach the same instance.
     */
    static void setLoadingDialog(TeacherSigleStudentWrongActivity activity, Dialog dialog) {
        activity.loadingDialog = dialog;
    }

    static Context getActivityContext(TeacherSigleStudentWrongActivity activity) {
        return activity.activityContext;
    }
}
