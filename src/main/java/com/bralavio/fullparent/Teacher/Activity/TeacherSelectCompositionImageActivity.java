/*
 * Shows a child's compositions, each with a row of picture thumbnails, filtered by a date range
 * and a subject, and lets the user select some of them to share or print. Start-up reads the
 * intent, builds the views, popups and adapters, then asks the server for per-subject counts;
 * binding the highlighted subject tab is what starts the paged composition load, ten items per
 * page. Selection is held both in each item's flag and in selectedCompositions, which the row
 * binding keeps in step and which the share step turns into an id list. Popups for the calendar
 * range, for moving an item to another subject and for the share type dim the window while shown
 * and restore it on dismiss. Server calls all go through ApiClient with the stored token, and
 * their callbacks run after applySchedulers, where they update the shared lists, the page counter
 * and the views.
 */
package com.bralavio.fullparent.Teacher.Activity;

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
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.PrintListActivity;
import com.bralavio.fullparent.Parent.Activity.ShareAndPrintDetailActivity;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.SubjectData;
import com.bralavio.fullparent.Teacher.Data.SubjectNumberData;
import com.bralavio.fullparent.Teacher.Data.TeacherShellCompositionData;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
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
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits gson, showLoadingText and dismissLoading from the base class, since none of them is
 * declared here; the request callbacks use them to parse replies and to show and hide the loading
 * indicator. Most state is held in fields shared between the adapters, the popups and the request
 * callbacks, so the order in which onCreate sets them up matters.
 */
public class TeacherSelectCompositionImageActivity extends BaseActivity {
    /**
     * Set to the activity itself at the start of onCreate, before any view or adapter is built,
     * because the init methods and adapters read it.
     */
    private Context context;
    private CommenToolBar toolBar;
    private TextView tipText;
    private SVGAImageView svgaLoading;
    private RelativeLayout emptyLayout;
    private ImageView toolbarIcon;
    private ImageView filterIcon;
    private ImageView backButton;
    private RecyclerView subjectRecyclerView;
    private PullLoadMoreRecyclerView loadMoreList;
    private RelativeLayout subjectLayout;
    private LinearLayout bottomBar;
    private TextView dateRangeText;
    private TextView printButton;
    private ImageView allDateToggle;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView cancelText;
    private RelativeLayout loadingLayout;
    private GifView gifLoading;
    private RelativeLayout contentLayout;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    private AnswerAnalysisPopup analysisPopup;
    private ImagePreviewUtil imagePreview;
    /**
     * Used as the log tag, as the intent type for the share screen and as the lastPage extra for
     * the print list.
     */
    private String TAG = "TeacherSelectCompositionImageActivity";
    private final int STATE_NONE = 0;
    private final int STATE_ONE = 1;
    private final int STATE_ALL = 2;
    private String printPdf;
    private boolean refreshOnResume;
    private GridView subjectGrid;
    private PopupWindow subjectPopup;
    private TextView confirmDateButton;
    private MonthViewEx calendarView;
    private ImageView closeCalendarButton;
    private Dialog loadingDialog;
    private TextView startDateText;
    private TextView endDateText;
    private TextView yearText;
    private TextView monthText;
    private ImageView reduceYearButton;
    private ImageView addYearButton;
    private ImageView reduceMonthButton;
    private ImageView addMonthButton;
    /**
     * Maps a day of the shown month to its flag from the calendar-track reply; it is cleared
     * before every month request.
     */
    private Map<Integer, Boolean> dotData;

    private PopupWindow calendarPopup;


    /**
     * The rows loaded so far, page after page in server order. initAdapters replaces this list,
     * and the row adapter is built on the replacement.
     */
    private List<TeacherShellCompositionData> compositions = new ArrayList<>();
    /**
     * Mirrors the items whose flag is set. Row binding adds or removes items to match each flag,
     * so flipping a flag and notifying is enough to change it.
     */
    private ArrayList<TeacherShellCompositionData> selectedCompositions;
    private CompositionAdapter compositionAdapter;
    private SubjectNumberAdapter subjectNumberAdapter;
    /**
     * startDate and endDate are the range sent to the server: the text DateUtils gives at start,
     * or yyyy.MM.dd after a calendar confirm. subject is the name of the current subject tab.
     */
    private String startDate = "", endDate = "", subject = "";
    private List<SubjectNumberData> subjectNumbers;
    private List<SubjectData> subjectList;
    private SubjectTextAdapter subjectTextAdapter;
    /**
     * Comes from the intent and then follows the select-all toggle; while true, every completed
     * page load selects the whole list again.
     */
    private boolean isAll = false;
    /**
     * The next page to request, starting at 1; it grows only after a page that produced at least
     * one item.
     */
    private int pageNo = 1;
    /**
     * The calendar's working selection. A year of 0 or less marks an end as unset, and confirm
     * copies both cells into startDate and endDate.
     */
    private DateCell startCell = new DateCell();
    private DateCell endCell = new DateCell();
    private String labelAll;
    private String labelNone;
    /**
     * The subject name picked in the move popup's grid; it is reset to empty each time the popup
     * is opened from a row.
     */
    private String pendingSubject;
    private int filterMode = 0;
    /**
     * Row position captured when the move popup opens; confirm and removeComposition both use it
     * to find the row.
     */
    private int selectedIndex;
    private PopupWindow typePopup;

    /**
     * Asks the server for the comment on one composition and shows it in the analysis popup under
     * the comment title. A blank comment and a failed request both end in the data-fail dialog; a
     * reply whose status is not success shows nothing and only hides the loading views.
     */
    private void loadComment(TeacherShellCompositionData data) {
        loadingLayout.setVisibility(View.VISIBLE);
        showLoadingText("");
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("compositionId", data.getCompositionId());
        ApiClient.getInstance().getApiService().findCompositionComment(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(bodyParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            String comment = data.getData().get("comment").getAsString();
                            // An empty or null comment is handled like a failure, so the user
                            // still gets the data-fail dialog rather than an empty popup.
                            if (TextUtils.isEmpty(comment)) {
                                showAlertDialog();
                            } else {
                                analysisPopup.showTitleAndComment(getString(R.string.comment_txt),
                                        "" + comment);
                            }
                        }
                        // Runs on every reply that reaches this consumer, whatever its status, so
                        // the loading layout never stays up after an answer arrives.
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                        super.accept(ex);
                        dismissLoading();
                        showAlertDialog();
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Back finishes the activity here; the event is still handed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Brings the select-all control and the print button in line with how many of the loaded rows
     * are selected. Row binding calls it for each row, and removeComposition calls it after
     * dropping a selected row.
     */
    private void updateSubmitButton() {
        int total = compositions.size();
        int selectionCount = selectedCompositions.size();
        // selectionCount > total - 1 is the same as selectionCount >= total: with 4 loaded and 4
        // selected, 4 > 3 turns the control on; with 4 loaded and 3 selected, 3 > 3 is false. With
        // nothing loaded and nothing selected, 0 > -1 also turns it on.
        if (selectionCount > total - 1) {
            selectAllLayout.setSelected(true);
            selectAllIcon.setImageResource(R.drawable.selected_zt);
        } else {
            selectAllLayout.setSelected(false);
            selectAllIcon.setImageResource(R.drawable.alreadyed);
        }

        // The print button only takes clicks while something is selected; its label is the
        // share_with_selection format filled with the count, which shows 0 when the selection is
        // empty.
        if (selectionCount > 0) {
            printButton.setClickable(true);
            printButton.setText(String.format(context.getResources().getString(R.string.share_with_selection), selectionCount));
            printButton.setBackground(getResources().getDrawable(R.drawable.bg_ans_bt));
        } else {
            printButton.setClickable(false);
            printButton.setText(String.format(context.getResources().getString(R.string.share_with_selection), 0));
            printButton.setBackground(getResources().getDrawable(R.drawable.done_bt));
        }
    }

    /**
     * Fetches one page of compositions for the current subject and range and appends it.
     * showLoading true starts over from page 1; false asks for whatever pageNo holds, which
     * pull-down has reset to 1 and load-more has left at the next page.
     */
    private void loadCompositions(boolean showLoading) {
        // A fresh load resets paging: page 1, pull-up enabled again and the list emptied before
        // the request, so the old rows go away at once.
        if (showLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadMoreList.setPushRefreshEnable(true);
            pageNo = 1;
            compositions.clear();
        }

        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("vipId", UserPrefs.getVipId());
        // Dates are sent only when the all-dates toggle is off and both ends are set; otherwise
        // the request carries no range at all.
        if (!allDateToggle.isSelected() && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            bodyParams.put("startTime", startDate);
            bodyParams.put("endTime", endDate);
        }
        // An empty or null subject is sent as an empty string.
        bodyParams.put("subjectName", TextUtils.isEmpty(subject) ? "" : subject);
        bodyParams.put("pageNo", pageNo);
        bodyParams.put("pageSize", 10);
        ApiClient.getInstance().getApiService().getStudentCompositionList(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(bodyParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.log(TAG, "getSubjectWrongQuestionList:" + data.toString());
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(data.getStatus())) {
                            if (data.getData() != null) {
                                // A page-1 reply replaces everything: the loaded rows and the
                                // selection both start empty before the new items are added.
                                if (pageNo == 1) {
                                    selectedCompositions.clear();
                                    compositions.clear();
                                }
                                List<TeacherShellCompositionData> pageCompositions = new ArrayList<>();
                                JsonElement compositionArray = data.getData().get("compositionList");
                                Logger.log(TAG, "pageNo=" + pageNo + "questionList:" + compositionArray);
                                if (compositionArray != null && !compositionArray.isJsonNull() && compositionArray.isJsonArray() && compositionArray.getAsJsonArray().size() > 0) {
                                    showList();
                                    for (JsonElement element : compositionArray.getAsJsonArray()) {
                                        TeacherShellCompositionData composition = gson.fromJson(element, TeacherShellCompositionData.class);
                                        if (composition != null) {
                                            // Carries selection over by compositionId onto newly
                                            // loaded rows; on page 1 the selection was just
                                            // cleared, so this only matches on later pages.
                                            if (selectedCompositions != null && selectedCompositions.size() > 0) {
                                                for (TeacherShellCompositionData selectedDatum : selectedCompositions) {
                                                    if (selectedDatum.getCompositionId().equals(composition.getCompositionId())) {
                                                        composition.setSelect(true);
                                                    }
                                                }
                                            }
                                            pageCompositions.add(composition);
                                        }
                                    }
                                    Logger.log(TAG, "list.size=" + pageCompositions.size() + isAll + ",pageNo=" + pageNo);
                                    // Example: a reply to page 2 with 10 items appends them and
                                    // sets pageNo to 3. If every element parsed to null, the page
                                    // counts as empty and pull-up is turned off.
                                    if (pageCompositions.size() > 0) {
                                        pageNo++;
                                        compositions.addAll(pageCompositions);
                                    } else {
                                        loadMoreList.setPushRefreshEnable(false);
                                    }
                                    subjectLayout.setVisibility(View.VISIBLE);
                                    printButton.setVisibility(View.VISIBLE);
                                } else {
                                    if (compositions.size() < 1) {
                                        showEmptyView();
                                    }
                                }
                            }
                        }
                        // While select-all is on, each completed reply selects the whole list
                        // again, including the rows from the page just added.
                        if (isAll) {
                            selectAll("getData");
                        }
                        compositionAdapter.notifyDataSetChanged();
                        // Ends the pull-down or pull-up indicator; the error path does the same so
                        // the indicator never keeps spinning.
                        loadMoreList.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                        // A failure with rows already shown keeps them; only an empty list
                        // switches to the empty view. The subject tab area is hidden in both
                        // cases.
                        if (compositions.size() < 1) {
                            showEmptyView();
                        }
                        super.accept(ex);
                        subjectLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        loadMoreList.setPullLoadMoreCompleted();
                        compositionAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Reloads the subject tabs with their counts for the current date range. The composition list
     * is cleared up front and comes back only once a tab bound as selected calls
     * loadCompositions(true). isRefresh decides whether this call hides the loading layout.
     */
    private void loadSubjects(boolean isRefresh) {
        Map<String, Object> bodyParams = new HashMap<>();
        compositions.clear();
        compositionAdapter.notifyDataSetChanged();
        subjectLayout.setVisibility(View.GONE);
        if (!allDateToggle.isSelected() && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            bodyParams.put("startTime", startDate);
            bodyParams.put("endTime", endDate);
        }
        bodyParams.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getWrongBookIndex4Composition(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(bodyParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        // subjectNumbers is rebuilt from scratch on each reply, so a status other
                        // than success leaves it empty and leads to the empty layout below.
                        subjectNumbers.clear();
                        if ("success".equals(data.getStatus())) {
                            for (JsonElement element : data.getData().get("subjectList").getAsJsonArray()) {
                                SubjectNumberData subjectNumber = gson.fromJson(element, SubjectNumberData.class);
                                // Keeps the current subject highlighted when the server still
                                // lists a subject with exactly the same name.
                                if (!TextUtils.isEmpty(subject) && subjectNumber.getSubjectName().equals(subject)) {
                                    subjectNumber.setSelected(true);
                                }
                                subjectNumbers.add(subjectNumber);
                            }
                        }
                        // A lone subject always becomes the current one, even when subject held
                        // another name such as the all entry.
                        if (subjectNumbers.size() == 1) {
                            subject = subjectNumbers.get(0).getSubjectName();
                            subjectNumbers.get(0).setSelected(true);
                        } else {
                            boolean hasSelect = false;
                            for (SubjectNumberData s : subjectNumbers) {
                                if (s.isSelected()) {
                                    hasSelect = true;
                                }
                            }
                            // with no subject selected, fall back to the first one if there is any
                            if (!hasSelect && subjectNumbers.size() > 0) {
                                subject = subjectNumbers.get(0).getSubjectName();
                                subjectNumbers.get(0).setSelected(true);
                            }
                        }
                        // Notifying rebinds the tabs; the selected tab's binding calls
                        // loadCompositions(true), which is how the composition list is refreshed
                        // after every subject reload.
                        subjectNumberAdapter.notifyDataSetChanged();
                        if (isRefresh) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        // No subjects means the tab strip is hidden and the empty layout is shown;
                        // otherwise the strip is shown, but the empty layout is not hidden here.
                        if (subjectNumbers.size() < 1) {
                            subjectRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            subjectRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                        super.accept(ex);
                        // On a failed request the tab strip is hidden and the empty layout shown,
                        // while the loading layout is only hidden for a refresh call.
                        if (isRefresh) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                        subjectRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fills the move-to-subject choices with the child's subjects. The popup picks from them each
     * time it opens.
     */
    private void loadSubjectOptions() {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().findChildSubjectListShiBei(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(bodyParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        // The list is emptied before the status check, so a reply that is not
                        // success leaves no choices; a network error keeps whatever choices were
                        // loaded before.
                        subjectList.clear();
                        if ("success".equals(data.getStatus())) {
                            for (JsonElement element : data.getData().get("subjectList").getAsJsonArray()) {
                                subjectList.add(gson.fromJson(element, SubjectData.class));
                            }
                        }
                    }
                }, new ErrorConsumer());
    }

    /**
     * Builds the move-to-subject popup once: a three-column grid of subject names, where a tapped
     * name becomes pendingSubject, plus close, cancel and confirm buttons. subjectList is created
     * here, so this must run before loadSubjectOptions fills it.
     */
    private void initSubjectPopup() {
        subjectList = new ArrayList<>();

        // Focusable with full width and wrapped height; the grid rows decide how tall the popup
        // is.
        subjectPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View subjectPopupView = LayoutInflater.from(context).inflate(R.layout.popup_teacher, null);
        subjectPopup.setContentView(subjectPopupView);
        // Each popup in this screen restores the window alpha to 1 on dismiss, undoing the 0.6
        // dimming applied when it was shown.
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        subjectPopupView.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectPopup.dismiss();
            }
        });

        subjectPopupView.findViewById(R.id.popup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs a chosen subject; it moves the row the popup was opened from,
                // looked up by selectedIndex in compositions at the moment of confirming.
                if (!TextUtils.isEmpty(pendingSubject)) {
                    subjectPopup.dismiss();
                    removeComposition(pendingSubject, compositions.get(selectedIndex), selectedIndex);
                } else {
                    Toast.makeText(context, R.string.selected_subject_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel button listener
        subjectPopupView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectPopup.dismiss();
            }
        });
        ((TextView) subjectPopupView.findViewById(R.id.textView_title)).setText(getString(R.string.el_print_tips_1));
        subjectGrid = subjectPopupView.findViewById(R.id.gridView_select_paper);

        // The adapter copies subjectList, which is still empty here; the grid gets its real
        // choices through replaceData when the popup is opened from a row.
        subjectTextAdapter = new SubjectTextAdapter(subjectList);

        subjectGrid.setAdapter(subjectTextAdapter);
        subjectGrid.setNumColumns(3);
        // 增加item间距
        subjectGrid.setHorizontalSpacing(DisplayUtils.dp2px(context, 12));
        subjectGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 12));

    }

    /**
     * Builds the date-range popup: a month view with per-day dots, year and month step buttons,
     * start and end labels that jump to their month, and a confirm button that commits startCell
     * and endCell into startDate and endDate. Each move to another month also requests that
     * month's dots.
     */
    private void initCalendarPopup() {

        calendarPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        View popupDate = LayoutInflater.from(context).inflate(R.layout.popup_calendar, null);
        closeCalendarButton = popupDate.findViewById(R.id.btn_close);
        closeCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (calendarPopup != null) {
                    calendarPopup.dismiss();
                }
            }
        });
        startDateText = popupDate.findViewById(R.id.tv_start_date);
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps only when the label holds a date rather than the start placeholder. Labels
                // are written as year-month-day without zero padding, and split on '-' their first
                // two parts give the month to show.
                if (startDateText.getText() != null
                        && !TextUtils.isEmpty(startDateText.getText().toString())
                        && !startDateText.getText().toString().equals(context.getResources().getString(R.string.text_start_date))
                ) {
                    String[] dateParts = startDateText.getText().toString().split("-");
                    if (dateParts.length >= 2) {
                        int startYear = Integer.parseInt(dateParts[0]);
                        int startMonth = Integer.parseInt(dateParts[1]);
                        DateCell dateCell = new DateCell();
                        dateCell.setDate(startYear, startMonth);
                        calendarView.jumpToMonth(dateCell);
                        loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        yearText.setText("" + dateCell.getYear());
                        monthText.setText("" + dateCell.getMonth());
                    }
                }
            }
        });
        endDateText = popupDate.findViewById(R.id.tv_end_date);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the start label, using the end label and its own placeholder text.
                if (endDateText.getText() != null
                        && !TextUtils.isEmpty(endDateText.getText().toString())
                        && !endDateText.getText().toString().equals(context.getResources().getString(R.string.text_end_date))
                ) {
                    String[] dateParts = endDateText.getText().toString().split("-");
                    if (dateParts.length >= 2) {
                        int endYear = Integer.parseInt(dateParts[0]);
                        int endMonth = Integer.parseInt(dateParts[1]);
                        DateCell dateCell = new DateCell();
                        dateCell.setDate(endYear, endMonth);
                        calendarView.jumpToMonth(dateCell);
                        loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        yearText.setText("" + dateCell.getYear());
                        monthText.setText("" + dateCell.getMonth());
                    }
                }
            }
        });
        yearText = popupDate.findViewById(R.id.tv_year);
        monthText = popupDate.findViewById(R.id.tv_month);
        reduceYearButton = popupDate.findViewById(R.id.img_reduce_left);
        reduceYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell dateCell = calendarView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                // Stepping the year back stops at 1980 and keeps the month that is shown.
                if (currentYear - 1 >= 1980) {
                    currentYear -= 1;
                } else {
                    currentYear = 1980;
                }
                DateCell targetCell = new DateCell();
                targetCell.setDate(currentYear, currentMonth);
                calendarView.jumpToMonth(targetCell);
                loadCalendarDots(String.format("%04d-%02d", targetCell.getYear(), targetCell.getMonth()));
                Logger.i(TAG, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });


        addYearButton = popupDate.findViewById(R.id.img_reduce_right);
        addYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current calendar year caps forward year steps; the shown month is kept, even
                // when that lands in the current year.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                DateCell dateCell = calendarView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                if (currentYear + 1 <= maxYear) {
                    currentYear += 1;
                } else {
                    currentYear = maxYear;
                }
                DateCell targetCell = new DateCell();
                targetCell.setDate(currentYear, currentMonth);
                calendarView.jumpToMonth(targetCell);
                loadCalendarDots(String.format("%04d-%02d", targetCell.getYear(), targetCell.getMonth()));
                Logger.i(TAG, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });

        reduceMonthButton = popupDate.findViewById(R.id.img_reduce_middle);
        reduceMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateCell dateCell = calendarView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                // Stepping back from month 1 wraps to month 12 of the year before; this button has
                // no lower year bound.
                currentMonth = currentMonth - 1;
                if (currentMonth <= 0) {
                    currentMonth = 12;
                    currentYear = currentYear - 1;
                }
                DateCell targetCell = new DateCell();
                targetCell.setDate(currentYear, currentMonth);
                calendarView.jumpToMonth(targetCell);
                loadCalendarDots(String.format("%04d-%02d", targetCell.getYear(), targetCell.getMonth()));
                Logger.i(TAG, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        addMonthButton = popupDate.findViewById(R.id.img_reduce_middle_right);
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward month steps never pass the current month: in the current year the next
                // month is clamped to the current one, in an earlier year month 13 wraps to
                // January of the next year, and with a shown year after the current one the tap
                // does nothing.
                final int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                final int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.i(TAG, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                DateCell dateCell = calendarView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                currentMonth = currentMonth + 1;
                if (currentYear <= maxYear) {
                    if (currentYear == maxYear) {
                        if (currentMonth <= maxMonth) {
                            currentMonth = currentMonth;
                        } else {
                            currentMonth = maxMonth;
                        }
                    } else {
                        if (currentMonth > 12) {
                            currentMonth = 1;
                            if (currentYear < maxYear) {
                                currentYear = currentYear + 1;
                            }
                        } else {
                            currentMonth = currentMonth;
                        }
                    }
                    DateCell targetCell = new DateCell();
                    targetCell.setDate(currentYear, currentMonth);
                    calendarView.jumpToMonth(targetCell);
                    loadCalendarDots(String.format("%04d-%02d", targetCell.getYear(), targetCell.getMonth()));
                    Logger.i(TAG, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText("" + currentYear);
                    monthText.setText("" + currentMonth);
                }
            }
        });
        confirmDateButton = popupDate.findViewById(R.id.btn_confirm);
        confirmDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs both ends of the range; with either unset a toast is shown and the
                // popup stays open.
                if (startCell.getYear() > 0 && endCell.getYear() > 0) {
                    if (calendarPopup != null) {
                        calendarPopup.dismiss();
                    }
                    // Zero-padded yyyy.MM.dd strings, which the calendar opener later splits on
                    // either '.' or '-'.
                    startDate = String.format("%04d.%02d.%02d", startCell.getYear(), startCell.getMonth(), startCell.getDay());
                    endDate = String.format("%04d.%02d.%02d", endCell.getYear(), endCell.getMonth(), endCell.getDay());
                    // Both strings are at least ten characters here, so the label drops the first
                    // two year digits: yyyy.MM.dd-yyyy.MM.dd becomes yy.MM.dd-yy.MM.dd.
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                    // Picking a range turns the all-dates toggle off, so the new dates are
                    // actually sent; loadSubjects then refreshes the tabs and, through their
                    // binding, the list.
                    allDateToggle.setSelected(false);
                    allDateToggle.setImageResource(R.drawable.unselect_zt);
                    refreshOnResume = false;
                    loadSubjects(false);


                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.text_all_date), Toast.LENGTH_SHORT).show();
                }
            }
        });

        calendarView = popupDate.findViewById(R.id.monthView);

        calendarView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {
                // A tap after a complete range, or with no range yet, starts a new range at the
                // tapped day and clears the end to year 0.
                if (startCell.getYear() > 0 && endCell.getYear() > 0 || startCell.getYear() <= 0 && endCell.getYear() <= 0) {
                    startCell.setExactDate(year, month, day);
                    endCell.setExactDate(0, 0, 0);
                } else if (startCell.getYear() > 0) {
                    if (year > startCell.getYear()) {
                        endCell.setExactDate(year, month, day);
                    } else if (year < startCell.getYear()) {
                        endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                        startCell.setExactDate(year, month, day);
                    } else {
                        if (month > startCell.getMonth()) {
                            endCell.setExactDate(year, month, day);
                        } else if (month < startCell.getMonth()) {
                            endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                            startCell.setExactDate(year, month, day);
                        } else {
                            if (day > startCell.getDay()) {
                                endCell.setExactDate(year, month, day);
                            } else if (day < startCell.getDay()) {
                                endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                                startCell.setExactDate(year, month, day);
                            } else {
                                endCell.setExactDate(year, month, day);
                            }
                        }
                    }
                }
                // The month view is handed the new range and redrawn at once, so the highlight
                // follows every tap.
                calendarView.setSelectRange(startCell.getYear(), startCell.getMonth(), startCell.getDay(),
                        endCell.getYear(), endCell.getMonth(), endCell.getDay());
                calendarView.invalidate();
                // Labels show an unpadded year-month-day, or the placeholder text while that end
                // is unset.
                if (startCell.getYear() > 0) {
                    startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.text_start_date));
                }
                if (endCell.getYear() > 0) {
                    endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.text_end_date));
                }
            }

            @Override
            public void onScrollMonth(int year, int month, boolean previous) {
                int maxYear;
                int maxMonth;
                if (previous) {// 上一个月
                    DateCell dateCell = calendarView.getCurrentDateCell();
                    int currentYear = dateCell.getYear();
                    int currentMonth = dateCell.getMonth();
                    currentMonth = currentMonth - 1;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear = currentYear - 1;
                    }
                    DateCell targetCell = new DateCell();
                    targetCell.setDate(currentYear, currentMonth);
                    calendarView.jumpToMonth(targetCell);
                    loadCalendarDots(String.format("%04d-%02d", targetCell.getYear(), targetCell.getMonth()));
                    Logger.i(TAG, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText("" + currentYear);
                    monthText.setText("" + currentMonth);
                } else {// 下一个月，不超过当前月份
                    maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.i(TAG, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                    DateCell dateCell = calendarView.getCurrentDateCell();
                    int currentYear = dateCell.getYear();
                    int currentMonth = dateCell.getMonth();
                    currentMonth = currentMonth + 1;
                    if (currentYear <= maxYear) {
                        if (currentYear == maxYear) {
                            if (currentMonth <= maxMonth) {
                                currentMonth = currentMonth;
                            } else {
                                currentMonth = maxMonth;
                            }
                        } else {
                            if (currentMonth > 12) {
                                currentMonth = 1;
                                if (currentYear < maxYear) {
                                    currentYear = currentYear + 1;
                                }
                            } else {
                                currentMonth = currentMonth;
                            }
                        }
                        DateCell targetCell = new DateCell();
                        targetCell.setDate(currentYear, currentMonth);
                        calendarView.jumpToMonth(targetCell);
                        loadCalendarDots(String.format("%04d-%02d", targetCell.getYear(), targetCell.getMonth()));
                        Logger.i(TAG, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                        yearText.setText("" + currentYear);
                        monthText.setText("" + currentMonth);
                    }
                }
            }
        });

        calendarPopup.setContentView(popupDate);
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

    }

    /**
     * Rebuilds selectedCompositions from every loaded row and sets each row's flag; source is only
     * written to the log. The rebind that follows keeps the selection as built here.
     */
    private void selectAll(String source) {
        Logger.log(TAG, "setDataAll:" + source);
        selectAllLayout.setSelected(true);
        selectedCompositions.clear();
        selectAllIcon.setImageResource(R.drawable.selected_zt);
        selectAllText.setText(getString(R.string.select_all));
        for (TeacherShellCompositionData composition : compositions) {
            composition.setSelect(true);
            selectedCompositions.add(composition);
        }
        compositionAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every row's flag and the selection; the select-all label switches to the cancel text
     * while nothing is selected.
     */
    private void selectNone(String source) {
        Logger.log(TAG, "setDataNone" + source);
        selectAllLayout.setSelected(false);
        selectAllIcon.setImageResource(R.drawable.alreadyed);
        selectedCompositions.clear();
        selectAllText.setText(getString(R.string.cancel));

        if (compositions != null && compositions.size() > 0) {
            for (int i = 0; i < compositions.size(); i++) {
                compositions.get(i).setSelect(false);
            }
        }
        compositionAdapter.notifyDataSetChanged();
    }

    /**
     * A non-focusable popup, three quarters of the screen wide and a fifth of its height, offering
     * two share types; the first sends type 1 and the second type 0 to navigateToShare.
     */
    private void initTypePopup() {
        typePopup = new PopupWindow(rootView, DisplayUtils.getScreenWidth(context) * 3 / 4,
                DisplayUtils.getScreenHeight(context) / 5, false);
        View popupType = LayoutInflater.from(context).inflate(R.layout.popup_share_type, null);
        typePopup.setContentView(popupType);
        TextView firstType = popupType.findViewById(R.id.tv_type_first);
        TextView secondType = popupType.findViewById(R.id.tv_type_second);
        firstType.setText(getString(R.string.share_type_first));
        secondType.setText(getString(R.string.share_type_second));
        firstType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typePopup.dismiss();
                navigateToShare(1);
            }
        });
        secondType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typePopup.dismiss();
                navigateToShare(0);
            }
        });
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Binds one row per composition: a horizontal strip of its pictures, a selection tick, and
     * actions for viewing the comment, collecting and moving to another subject. Row binding is
     * also where selectedCompositions is brought in line with each item's flag and where the print
     * button is refreshed.
     */
    public class CompositionAdapter extends BaseRecyclerAdapter<TeacherShellCompositionData> {
        final TeacherSelectCompositionImageActivity activity = TeacherSelectCompositionImageActivity.this;
        private Context context;

        static Context getContext(CompositionAdapter adapter) {
            return adapter.context;
        }
        private List<TeacherShellCompositionData> items;

        /**
         * items refers to the list passed in, which is the activity's compositions list at
         * construction.
         */
        public CompositionAdapter(Context context, List<TeacherShellCompositionData> list) {
            super(context, R.layout.item_teacher_feedback_image, list);
            this.context = context;
            this.items = list;
        }


        @Override
        public void convertItemExtra(CommonViewHolder holder, TeacherShellCompositionData data, int position) {
            // Each bind gives the picture strip a new horizontal layout manager and a new
            // ImagePreviewAdapter over that composition's pictures.
            RecyclerView rvImage = (RecyclerView) holder.getView(R.id.rv_image_temp);
            rvImage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            // Create and set the adapter, passing the context.
            ImagePreviewAdapter imageAdapter = new ImagePreviewAdapter(context, data.getPicList());
            rvImage.setAdapter(imageAdapter);

            // selectedCompositions follows the item flag here: a flagged row is added once, an
            // unflagged one removed, and the print button is refreshed after each row.
            if (data.isSelect()) {
                holder.setImageResource(R.id.img_right, R.drawable.selected_zt);
                if (!selectedCompositions.contains(data)) {
                    selectedCompositions.add(data);
                }
            } else {
                holder.setImageResource(R.id.img_right, R.drawable.alreadyed);
                if (selectedCompositions.contains(data)) {
                    selectedCompositions.remove(data);
                }
            }
            updateSubmitButton();
        }

        @Override
        public void convertItem(CommonViewHolder holder, TeacherShellCompositionData data, int position) {
            holder.setViewClickListener(R.id.layout_type, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row's type area or its tick flips the flag; the rebind that
                    // notifyDataSetChanged causes updates the tick image, the selection list and
                    // the button.
                    if (data.isSelect()) {
                        data.setSelect(false);
                    } else {
                        data.setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.setViewClickListener(R.id.img_right, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.isSelect()) {
                        data.setSelect(false);
                    } else {
                        data.setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.setViewClickListener(R.id.layout_comment, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadComment(data);
                }
            });

            holder.setViewClickListener(R.id.img_shoucang, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collectComposition(data, position);
                }
            });

            holder.setViewClickListener(R.id.layout_recommect_teacher, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records which row to move and clears any earlier pick before the choices are
                    // built.
                    selectedIndex = position;
                    pendingSubject = "";
                    // filterMode and the two labels record whether the current subject is the all
                    // entry (0), the unselected entry (1) or a named subject (2).
                    if (subject.equals(getString(R.string.all))) {
                        filterMode = 0;
                        labelAll = getString(R.string.unselected);
                        labelNone = getString(R.string.none_of_the_sort);
                    } else if (subject.equals(getString(R.string.unselected))) {
                        filterMode = 1;
                        labelAll = getString(R.string.all);
                        labelNone = getString(R.string.none_of_the_sort);
                    } else {
                        filterMode = 2;
                        labelAll = getString(R.string.all);
                        labelNone = getString(R.string.unselected);
                    }
                    // Filtering logic
                    List<SubjectData> filtered = new ArrayList<>();
                    // The choices leave out the current subject and start with every flag cleared,
                    // so the grid opens with nothing highlighted, matching the reset
                    // pendingSubject.
                    for (SubjectData s : subjectList) {
                        if (subject.equals(s.getSubjectName())) {
                            continue;
                        }
                        s.setSelect(false);
                        filtered.add(s);
                    }

                    subjectTextAdapter.replaceData(filtered);
                    subjectTextAdapter.notifyDataSetChanged(); // updates grid
                    // Shows the popup only when it is not already up, and dims the window behind
                    // it to 0.6.
                    if (subjectPopup != null && !subjectPopup.isShowing()) {
                        subjectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }
            });
        }

    }

    /**
     * Binds the horizontal subject tabs with name and count. Binding a selected tab calls
     * loadCompositions(true), so any notify that rebinds the selected tab restarts the list from
     * page 1.
     */
    public class SubjectNumberAdapter extends BaseRecyclerAdapter<SubjectNumberData> {
        public SubjectNumberAdapter(Context context, List<SubjectNumberData> list) {
            super(context, R.layout.item_subject, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SubjectNumberData data, int position) {
            holder.setText(R.id.textView_name, data.getSubjectName());
            holder.setText(R.id.textView_number, "" + data.getCompositionNum());
            if (data.isSelected()) {
                holder.setVisibility(R.id.img_icon, View.VISIBLE);
                holder.setTextColorRes(R.id.textView_name, getAdapterContext(), R.color.highlight_color);
                // The only call in this screen that loads with showLoading set; pull-down and
                // load-more both call with false.
                loadCompositions(true);
            } else {
                holder.setVisibility(R.id.img_icon, View.INVISIBLE);
                holder.setTextColorRes(R.id.textView_name, getAdapterContext(), R.color.tip_color);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, SubjectNumberData data, int position) {
            holder.setViewClickListener(R.id.layout_subject, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the tab that is already selected does nothing.
                    if (data.isSelected()) {

                    } else {
                        // All flags are cleared first; the tapped tab is then selected only when
                        // subject is non-empty and differs from its name, so with an empty subject
                        // every tab ends up unselected and no load starts.
                        for (SubjectNumberData s : subjectNumbers) {
                            s.setSelected(false);
                        }
                        if (!TextUtils.isEmpty(subject)
                                && !subject.equals(data.getSubjectName())
                        ) {
                            data.setSelected(true);
                            subject = data.getSubjectName();
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    // Inner Adapter class for the grid
    public class SubjectTextAdapter extends BaseAdapter {
        private String tag = "GradeTextAdapter";
        /**
         * The adapter's own list; the constructor and replaceData copy items into it rather than
         * keeping the caller's list.
         */
        private List<SubjectData> subjects = new ArrayList<>();

        /**
         * Sets each passed item's flag from the current subject before copying; the passed objects
         * themselves are shared, so their flags change as well.
         */
        public SubjectTextAdapter(List<SubjectData> subjectList) {
            subjects.clear();
            for (SubjectData subjectData : subjectList) {
                if (!TextUtils.isEmpty(subject) && subject.equals(subjectData.getSubjectName())) {
                    subjectData.setSelect(true);
                } else {
                    subjectData.setSelect(false);
                }
            }
            subjects.addAll(subjectList);
        }

        /**
         * Swaps in a new set of choices and redraws; subjects is created with the adapter, so the
         * null check always passes.
         */
        public void replaceData(List<SubjectData> newSubjects) {
            if (subjects != null) {
                subjects.clear();
            }
            subjects.addAll(newSubjects);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subjects == null ? 0 : subjects.size();
        }

        /**
         * Returns the subject's name rather than the object.
         */
        @Override
        public String getItem(int position) {
            return subjects.get(position).getSubjectName();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh 33dp-high TextView on each call instead of reusing the passed view;
            // selected cells get the gradient background and the highlight colour.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text_small, null, false);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 33)));

            //如果被选中
            if (subjects.get(position).isSelect()) {
                textView.setBackgroundResource(R.drawable.gradient_text_black_small);
                textView.setTextColor(getResources().getColor(R.color.highlight_color));
            } else {
                textView.setBackgroundResource(R.drawable.text_border_black_small);
                textView.setTextColor(getResources().getColor(R.color.tip2));
            }

            textView.setText(subjects.get(position).getSubjectName());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection(); // Clear any previous selection
                    textView.setTextColor(getResources().getColor(R.color.highlight_color));
                    subjects.get(position).setSelect(true);
                    // Records the tapped name as the move target; notifying redraws every cell so
                    // only this one looks selected.
                    pendingSubject = subjects.get(position).getSubjectName();
                    notifyDataSetChanged();
                }
            });


            return textView;
        }

        /**
         * Clears the flag on every choice without redrawing; the click handler redraws after
         * setting the new choice.
         */
        public void clearSelection() {
            for (SubjectData subjectData : subjects) {
                subjectData.setSelect(false);
            }
        }
    }

    /**
     * Reads print_pdf, subject and isAll from the intent and sets the default range: the end is
     * today's formatted date and the start lies a fixed 2505600000 ms earlier. subject may be null
     * here; onCreate replaces an empty one with the all entry later.
     */
    public void readIntentExtras() {
        printPdf = getIntent().getStringExtra("print_pdf");
        long currentTimeMillis = System.currentTimeMillis();
        startDate = DateUtils.formatDate(System.currentTimeMillis() - 2505600000L);
        endDate = DateUtils.formatDate(currentTimeMillis);
        subject = getIntent().getStringExtra("subject");
        isAll = getIntent().getBooleanExtra("isAll", false);
    }

    /**
     * Replaces compositions with a new list and hands it to the row adapter, so it must run after
     * initViews has found loadMoreList and before any call that uses compositionAdapter, such as
     * loadSubjects.
     */
    public void initAdapters() {
        selectedCompositions = new ArrayList<>();
        compositions = new ArrayList<>();
        compositionAdapter = new CompositionAdapter(context, compositions);
        loadMoreList.setAdapter(compositionAdapter);
    }

    /**
     * Finds the views, sets up the subject tabs, the paged list and the calendar popup, starts
     * decoding the loading animation and wires the toolbar button. subjectNumbers must exist
     * before this runs, because the tab adapter is built on it.
     */
    public void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        // The window's attribute object; popups dim the screen by changing its alpha and writing
        // it back with setAttributes.
        windowParams = getWindow().getAttributes();
        analysisPopup = new AnswerAnalysisPopup(context);
        toolBar = findViewById(R.id.toolbar);
        subjectLayout = findViewById(R.id.sub_layout);
        toolbarIcon = findViewById(R.id.img_icon);
        filterIcon = findViewById(R.id.img_filter);
        backButton = findViewById(R.id.img_left_back);
        allDateToggle = findViewById(R.id.img_date_check);
        dateRangeText = findViewById(R.id.textView_date);


        subjectRecyclerView = findViewById(R.id.recyclerView_wrong);
        subjectRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        subjectNumberAdapter = new SubjectNumberAdapter(context, subjectNumbers);
        subjectRecyclerView.setAdapter(subjectNumberAdapter);
        tipText = findViewById(R.id.textView_tip);

        loadMoreList = findViewById(R.id.loadMoreListView);
        loadMoreList.setLinearLayout();
        // Pull-down resets to page 1 without clearing, so the old rows stay until the reply clears
        // them; load-more asks for the current pageNo.
        loadMoreList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadMoreList.setPushRefreshEnable(true);
                pageNo = 1;
                loadCompositions(false);
            }

            @Override
            public void onLoadMore() {
                loadCompositions(false);
            }
        });


        selectAllLayout = findViewById(R.id.layout_select_all);
        selectAllIcon = findViewById(R.id.img_selectall);
        selectAllText = findViewById(R.id.textView_selectall);

        cancelText = findViewById(R.id.textView_up);
        loadingLayout = findViewById(R.id.layout_loading);
        gifLoading = findViewById(R.id.gif_printingview_left);
        gifLoading.setImageResource(R.drawable.loading);
        initCalendarPopup();
        svgaLoading = findViewById(R.id.svga_loading);
        SVGAParser loader = new SVGAParser(context);
        // The animation is parsed from the assets asynchronously; on success it is attached and
        // set to its first frame, and parse errors are ignored.
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity data) {
                if (svgaLoading != null) {
                    svgaLoading.setVideoItem(data);
                    svgaLoading.stepToFrame(0, true);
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

        contentLayout = findViewById(R.id.relativeLayout_head);
        emptyLayout = findViewById(R.id.empty_layout);
        bottomBar = findViewById(R.id.layout_bottom);
        printButton = findViewById(R.id.textView_printpaper);

        // Opens the print list, passing this screen's tag as lastPage and the vip id as the intent
        // type.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrintListActivity.class);
                intent.putExtra("lastPage", TAG);
                intent.setType(UserPrefs.getVipId());
                startActivity(intent);
            }
        });

    }

    /**
     * Dispatches clicks by view id for select-all, cancel, print, the all-dates toggle and the
     * calendar opener; other ids are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            //选择全部
            case R.id.layout_select_all:
                // isAll follows the select-all toggle, so later page loads keep selecting
                // everything while it is on.
                if (selectAllLayout.isSelected()) {
                    isAll = false;
                    selectNone("all select null");
                } else {
                    isAll = true;
                    selectAll("all select");
                }
                break;
            // Cancel clears the selection but leaves isAll as it was; if it was on, the next
            // completed page load selects everything again.
            case R.id.textView_up:
                selectNone("cancel");
                break;
            case R.id.textView_printpaper:
                // Printing needs a selection and goes straight to share type 1; otherwise a toast
                // asks for a selection.
                if (selectedCompositions != null && selectedCompositions.size() > 0) {
                    navigateToShare(1);
                } else {
                    ToastUtils.showToast(context, getResources().getString(R.string.selected_cuoti_null));
                }
                break;
            case R.id.layout_date_check:
                // Toggling all-dates changes whether loadSubjects and loadCompositions send the
                // range. The label shows either the trimmed range or the all-dates text, and the
                // subjects are reloaded either way.
                if (allDateToggle.isSelected()) {
                    allDateToggle.setSelected(false);
                    allDateToggle.setImageResource(R.drawable.unselect_zt);
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                } else {
                    allDateToggle.setSelected(true);
                    allDateToggle.setImageResource(R.drawable.selected_zt);
                    dateRangeText.setText(context.getResources().getString(R.string.text_all_date));
                }
                loadSubjects(false);
                break;
            case R.id.layout_date:
                // The same tap opens or closes the calendar.
                if (calendarPopup != null) {
                    if (calendarPopup.isShowing()) {
                        calendarPopup.dismiss();
                    } else {
                        DateCell dateCell = new DateCell();
                        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                            Logger.i(TAG, "mPopWindow mStartData=" + startDate
                                    + ", mEndData=" + endDate);
                            // startDate and endDate are the opening "yyyy-MM-dd" or a confirmed
                            // "yyyy.MM.dd"; both split into three parts.
                            String[] startParts = startDate.split("[.-]");
                            String[] endParts = endDate.split("[.-]");
                            int startYear = 0, startMonth = 0, startDay = 0;
                            // Each end is parsed only when its split has at least three parts;
                            // otherwise that end stays at zero, which the labels below show as
                            // unset.
                            if (startParts.length >= 3) {
                                startYear = Integer.parseInt(startParts[0]);
                                startMonth = Integer.parseInt(startParts[1]);
                                startDay = Integer.parseInt(startParts[2]);
                                Logger.i(TAG, "start year=" + startYear
                                        + ", month=" + startMonth + ", day=" + startDay);
                            }
                            int endYear = 0, endMonth = 0, endDay = 0;
                            if (endParts.length >= 3) {
                                endYear = Integer.parseInt(endParts[0]);
                                endMonth = Integer.parseInt(endParts[1]);
                                endDay = Integer.parseInt(endParts[2]);
                                Logger.i(TAG, "end year=" + endYear
                                        + ", month=" + endMonth + ", day=" + endDay);
                                // The calendar opens on the end date's month.
                                dateCell.setDate(endYear, endMonth);
                            }
                            calendarView.jumpToMonth(dateCell);
                            calendarView.setSelectRange(startYear, startMonth, startDay,
                                    endYear, endMonth, endDay);
                            Logger.i(TAG, "init dateCell:" + dateCell.getYear()
                                    + "/" + dateCell.getMonth());
                            yearText.setText("" + dateCell.getYear());
                            monthText.setText("" + dateCell.getMonth());
                            startCell.setYear(startYear);
                            startCell.setMonth(startMonth);
                            startCell.setDay(startDay);
                            endCell.setYear(endYear);
                            endCell.setMonth(endMonth);
                            endCell.setDay(endDay);
                        } else {
                            // With no stored range, the popup preselects the current month from
                            // day 1 to today.
                            dateCell.toCurrentDate();
                            calendarView.jumpToMonth(dateCell);
                            calendarView.setSelectRange(dateCell.getYear(), dateCell.getMonth(), 1,
                                    dateCell.getYear(), dateCell.getMonth(), dateCell.getCurDay());
                            Logger.i(TAG, "init dateCell:" + dateCell.getYear()
                                    + "/" + dateCell.getMonth());
                            yearText.setText("" + dateCell.getYear());
                            monthText.setText("" + dateCell.getMonth());
                            startCell.setYear(dateCell.getYear());
                            startCell.setMonth(dateCell.getMonth());
                            startCell.setDay(1);
                            endCell.setYear(dateCell.getYear());
                            endCell.setMonth(dateCell.getMonth());
                            endCell.setDay(dateCell.getCurDay());
                        }
                        // Dots are requested for the month the calendar opens on.
                        loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        if (startCell.getYear() > 0) {
                            startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                        } else {
                            startDateText.setText(context.getResources().getString(R.string.text_start_date));
                        }
                        if (endCell.getYear() > 0) {
                            endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                        } else {
                            endDateText.setText(context.getResources().getString(R.string.text_end_date));
                        }
                        // Shown at the bottom of the screen with the window dimmed to 0.6 until
                        // dismissal.
                        calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Order matters: subjectNumbers and the labels are set before initViews builds the tab
     * adapter, initViews must come before initAdapters because of loadMoreList, and subjectList is
     * created in initSubjectPopup before loadSubjectOptions fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_print_answer);

        this.context = this;
        imagePreview = new ImagePreviewUtil(TeacherSelectCompositionImageActivity.this);
        // Room for one month's day keys.
        dotData = new HashMap<>(31);

        labelAll = getString(R.string.all);
        labelNone = getString(R.string.unselected);
        subjectNumbers = new ArrayList<>();

        readIntentExtras();
        initViews();
        initSubjectPopup();
        initTypePopup();
        initAdapters();

        // A missing subject becomes the all entry; if the server lists no tab with that name,
        // loadSubjects falls back to the first tab.
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.all);
        }

        // The toolbar's print-list button is shown only when user events are not disabled.
        toolBar.setRightVisible(!SSApplication.isUserEventDisabled());
        // Each date has '-' turned into '.' and then loses its first two characters before the two
        // are joined with '-'.
        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        // Starts the chain: the tabs load, the selected tab binds, and that binding loads the
        // first page.
        loadSubjects(true);
        loadSubjectOptions();
    }


    /**
     * Replaces any dialog held in loadingDialog with a data-fail notice whose button dismisses it
     * and clears the field. The request callbacks dismiss the same field, so one of them finishing
     * can also close this dialog.
     */
    private void showAlertDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogHelper.createOptionalTextDialog(
                context,
                getString(R.string.text_hint),
                getString(R.string.text_data_fail),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                });
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Switches from the empty state to the list and hides the bottom bar; on page 1 it clears the
     * selection, as loadCompositions has just done.
     */
    private void showList() {
        bottomBar.setVisibility(View.GONE);
        if (pageNo == 1) {
            selectedCompositions.clear();
        }
        contentLayout.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the subject tab area, the print button, the content and the select-all control, and
     * shows the empty layout.
     */
    private void showEmptyView() {
        subjectLayout.setVisibility(View.GONE);
        printButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the share-and-print screen with the chosen type, this screen's tag as the intent
     * type, the current range and subject, and the ids of the selected compositions, in the order
     * of selectedCompositions, under stringids.
     */
    private void navigateToShare(int type) {
        Intent intent = new Intent();
        intent.putExtra("recommecd_type", type);
        intent.putExtra("recommect_data", true);
        List<CuotiSelectData> cuotiSelectDataList = new ArrayList<>();

        CuotiSelectData cuotiSelectData = new CuotiSelectData();
        List<String> questionIdList = new ArrayList<>();
        for (TeacherShellCompositionData data : selectedCompositions) {
            questionIdList.add(data.getCompositionId());
        }
        intent.setType(TAG);
        cuotiSelectData.setQuestionIdList(questionIdList);
        cuotiSelectDataList.add(cuotiSelectData);
        intent.setClass(TeacherSelectCompositionImageActivity.this, ShareAndPrintDetailActivity.class);
        intent.setType(TAG);
        intent.putExtra("startDate", startDate);
        ArrayList<String> compositionIds = new ArrayList<>();
        for (TeacherShellCompositionData data : selectedCompositions) {
            compositionIds.add(data.getCompositionId());
        }
        Logger.log(TAG, "ids:" + compositionIds);
        intent.putStringArrayListExtra("stringids", compositionIds);

        intent.putExtra("endDate", endDate);
        intent.putExtra("subject", subject);
        intent.putExtra("fromRevisionBook", false);
        startActivity(intent);
    }

    /**
     * Fetches per-day markers for one month, passed as yyyy-MM. Each returned item's date is split
     * on '-' and its last part taken as the day, so an entry ending in -07 sets key 7 to its
     * existWrong flag; the map is handed to the calendar only when at least one item came back.
     */
    private void loadCalendarDots(String yearMonth) {
        // Cleared before the request, so only the newest month's entries get added.
        dotData.clear();

        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("vipId", UserPrefs.getVipId());
        bodyParams.put("date", yearMonth);
        Logger.log(TAG, "wrongBookCalendarTrack HashMap=" + bodyParams.toString());
        // wrongBookCalendarTrack
        ApiClient.getInstance().getApiService().getWrongBookCalendarTrack(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(bodyParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.log(TAG, "wrongBookCalendarTrack data=" + data);
                        List<MonthCalendarWrongItemData> calendarWrongItemList = new ArrayList<>();
                        if ("success".equals(data.getStatus())) {
                            JsonArray dayArray = data.getData().getAsJsonArray("list");
                            if (dayArray != null && dayArray.size() > 0) {
                                for (JsonElement element : dayArray) {
                                    calendarWrongItemList.add(gson.fromJson(element, MonthCalendarWrongItemData.class));
                                }
                            }
                        }
                        if (calendarWrongItemList.size() > 0) {
                            for (int i = 0; i < calendarWrongItemList.size(); i++) {
                                // Extract day of month from date string like "YYYY-MM-DD"
                                String[] dateParts = calendarWrongItemList.get(i).getDate().split("-");
                                int dayOfMonth = Integer.parseInt(dateParts[dateParts.length - 1]);
                                dotData.put(dayOfMonth, calendarWrongItemList.get(i).isExistWrong());
                            }
                            if (calendarView != null) {
                                calendarView.setDotData(dotData);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                        Logger.log(TAG, "wrongBookCalendarTrack throwable=" + ex);
                        super.accept(ex);
                    }
                });
    }


    /**
     * Moves one composition to subjectName on the server, sending its id as wrongQuestionId. On
     * success the row is dropped at the position captured when the popup opened, the selection and
     * button are updated, and the subject tabs reload, which also reloads the list.
     */
    private void removeComposition(String subjectName, TeacherShellCompositionData data, int position) {
        showLoadingText("");
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("subjectName", subjectName);
        bodyParams.put("wrongQuestionId", data.getCompositionId());
        ApiClient.getInstance().getApiService().editSubjectShiBei(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(bodyParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            // remove(int) drops by index, so position must still point at this row
                            // when the reply arrives.
                            compositions.remove(position);
                            loadSubjects(false);

                            if (selectedCompositions.contains(data)) {
                                selectedCompositions.remove(data);
                                updateSubmitButton();
                            }
                            compositionAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                        // Both reply paths dismiss loadingDialog if it is set, then the base
                        // loading indicator.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                        super.accept(ex);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Posts the composition id and vip id to the collect endpoint; success reloads the tabs and,
     * through them, the list, while any other status shows the server message.
     */
    private void collectComposition(TeacherShellCompositionData data, int position) {
        showLoadingText("");
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("compositionId", data.getCompositionId());
        bodyParams.put("vipId", UserPrefs.getVipId());

        ApiClient.getInstance().getApiService().collectComposition(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(bodyParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            loadSubjects(true);
                            compositionAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                        super.accept(ex);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Dismisses a dialog still showing so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //图片选择
    public class ImagePreviewAdapter extends BaseRecyclerAdapter<TeacherShellCompositionData.TeacherShellCompositionImageData> {
        final TeacherSelectCompositionImageActivity activity = TeacherSelectCompositionImageActivity.this;

        /**
         * Lets code outside the adapter run the delete request for one picture.
         */
        static void invokeDeletePicture(ImagePreviewAdapter adapter, TeacherShellCompositionData.TeacherShellCompositionImageData pic, int position) {
            adapter.deletePicture(pic, position);
        }

        public ImagePreviewAdapter(Context context, List<TeacherShellCompositionData.TeacherShellCompositionImageData> list) {
            super(context, R.layout.item_tp, list);
            // Construction also configures the activity's shared preview, with the more button
            // shown and saving hidden, and it happens again on every row bind.
            imagePreview.setMoreVisible(true);
            imagePreview.setSaveVisible(false);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, TeacherShellCompositionData.TeacherShellCompositionImageData pic, int position) {
            holder.setImageUrlCircle(R.id.iv_temp, pic.getCompositionPicUrl());
        }

        @Override
        public void convertItem(CommonViewHolder holder, TeacherShellCompositionData.TeacherShellCompositionImageData pic, int position) {
            // A tap on a thumbnail shows the picture; the preview's more button asks before the
            // delete request is sent.
            holder.setViewClickListener(R.id.iv_temp, new CompositionImageClickListener(this, pic, position));
        }

        /**
         * Handles the logic for deleting a picture.
         */
        private void deletePicture(TeacherShellCompositionData.TeacherShellCompositionImageData pic, int position) {
            // Sends the picture id and vip id; on success the preview is closed and the tabs and
            // list reload, otherwise the server message is shown. The loading indicator is cleared
            // on every path.
            showLoadingText("");
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("compositionPicId", pic.getCompositionPicId());
            bodyParams.put("vipId", UserPrefs.getVipId());

            ApiClient.getInstance().getApiService().deleteCompositionPicture(UserPrefs.getToken(),
                            NetworkUtils.mapToJsonBody(bodyParams))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult data) throws Exception {
                            if ("success".equals(data.getStatus())) {
                                if (imagePreview != null) {
                                    imagePreview.dismiss();
                                }
                                loadSubjects(true);
                                compositionAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(context, data.getMsg());
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            dismissLoading();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable ex) throws Exception {
                            super.accept(ex);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            dismissLoading();
                        }
                    });
        }
    }

    // Accessors used by the adapter click listeners in this package.
    static Dialog getLoadingDialog(TeacherSelectCompositionImageActivity activity) {
        // Returns the dialog the request callbacks dismiss; setLoadingDialog lets other code put a
        // dialog there so it is closed the same way.
        return activity.loadingDialog;
    }

    static void setLoadingDialog(TeacherSelectCompositionImageActivity activity, Dialog dialog) {
        activity.loadingDialog = dialog;
    }

    static Context getContext(TeacherSelectCompositionImageActivity activity) {
        return activity.context;
    }

    static ImagePreviewUtil getImagePreview(TeacherSelectCompositionImageActivity activity) {
        return activity.imagePreview;
    }

    static void invokeCollectComposition(TeacherSelectCompositionImageActivity activity, TeacherShellCompositionData data, int position) {
        // Runs the collect request from outside the activity; position is passed through
        // unchanged.
        activity.collectComposition(data, position);
    }
}
