/*
 * Shows a paged list of wrong questions for one subject, fetched from getSubjectWrongQuestionList,
 * lets the user pick whole rows or single pictures, and passes the picks to
 * ShareAndPrintDetailActivity. Each response fills cuotiList in one of two ways: picture rows get
 * question status 0, and recommended-question rows get the response's questionType as their
 * status. Every pick is stored in selectedImages. selectAll, deselectAll, toggleSelection, both
 * adapters, deleteQuestion and goToPrint all read and change that list, and refreshSelectionState
 * turns it into the select-all mark and the print button label. onCreate must call initViews
 * before initSortPopup and initAdapter, because those use the root view, the window attributes and
 * the list view that initViews looks up.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import com.opensource.svgaplayer.SVGAVideoEntity;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class PrintRevisionKnowdgeActivity extends BaseActivity {

    /**
     * setListMode shows contentLayout and hides emptyLayout; showEmptyView does the reverse.
     */
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    /**
     * Visible only for question type 2, through setListMode.
     */
    private LinearLayout footerLayout;
    /**
     * Made visible when rows load and hidden by showEmptyView. refreshSelectionState sets whether
     * it is clickable and the count in its label.
     */
    private TextView printButton;

    /**
     * Bound to cuotiList itself, so that list must be changed in place with clear, addAll and
     * remove. If it were replaced, the adapter would keep showing the old rows.
     */
    private CuotiAdapter adapter;
    /**
     * Current picks: one entry per recommended row, or one per picture in a picture row. Entries
     * are matched by their homework picture id, which holds the question id for recommended rows.
     * Created in initAdapter and handed by reference to SSApplication in goToPrint.
     */
    private ArrayList<SelectImageData> selectedImages;
    private String printPdf;
    /**
     * Image viewer used by the preview controls and the picture thumbnails. onCreate creates it
     * before any row can be bound.
     */
    private HomeworkImagePopup2 printHelper;
    /**
     * Delete confirmation, built anew on each delete tap. Its button listeners read this field to
     * dismiss it.
     */
    private Dialog confirmDialog;
    /**
     * Set by setListMode, true only for question type 2.
     */
    private boolean showFooter;
    /**
     * Created in onCreate after the adapter exists. It redraws the list when it receives message
     * 203.
     */
    private Handler handler;
    /**
     * Created in initViews; requestAnalysis fills it with the parsed analyses.
     */
    private AnswerAnalysisPopup analysisPopup;
    /**
     * Two-choice print popup, built in initSortPopup and opened by the print button in doClick.
     */
    private PopupWindow actionPopup;
    /**
     * Set to this at the start of onCreate. The popups and adapters created afterwards read it.
     */
    private Context context;
    private View rootView;
    /**
     * Window attributes captured in initViews. Alpha is set to 0.6 when the print popup opens and
     * back to 1.0 when it is dismissed.
     */
    private WindowManager.LayoutParams windowParams;
    private ImageView backButton;
    private TextView tipText;
    private RelativeLayout chineseTab;
    private RelativeLayout mathTab;
    private RelativeLayout englishTab;
    private TextView chineseTabText;
    private TextView mathTabText;
    private TextView englishTabText;
    private ImageView chineseTabCheck;
    private ImageView mathTabCheck;
    private ImageView englishTabCheck;
    /**
     * Pulling down reloads page 1; pushing up loads the next page.
     */
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView cancelSelectText;
    /**
     * Shown only when a load starts with isFirstLoad true, and hidden when any response or error
     * arrives.
     */
    private RelativeLayout loadingOverlay;
    private SVGAImageView loadingAnim;
    private GifView loadingGif;

    private String tag = PrintRevisionKnowdgeActivity.class.getSimpleName();
    /**
     * This initial list is replaced in initAdapter before the adapter is built, so only the list
     * created there is ever displayed.
     */
    private List<PCuotiData> cuotiList = new ArrayList<>();
    /**
     * Filters sent with every page request. A null or empty value is sent as an empty string.
     */
    private String startTime = "";
    private String endTime = "";
    private String subjectName = "";
    /**
     * When true, every finished page load selects all rows, so rows from later pages are picked
     * too. deselectAll resets it.
     */
    private boolean isAll = false;
    /**
     * Page index starting at 1, sent with pageSize 10. A page-1 response clears the rows, and
     * setListMode clears the selection. onLoadMore raises the index before loading.
     */
    private int pageNo = 1;

    /**
     * Drops the first entry whose picture id matches; an unknown id leaves the list unchanged. The
     * break right after the remove stops the for-each loop from touching the changed list, which
     * would throw ConcurrentModificationException.
     */
    private void removeSelectedImage(String pictureId) {
        for (SelectImageData imageData : selectedImages) {
            if (imageData.getHomeworkPictureId().equals(pictureId)) {
                selectedImages.remove(imageData);
                break;
            }
        }
    }

    /**
     * Fetches answer analyses and shows them in analysisPopup. A non-empty id list is sent as
     * questionIdList; otherwise the homework id is sent, and both use type 1. The loading text is
     * dismissed after every response and on error, but only a success status leads to the popup or
     * the no-data toast.
     */
    private void requestAnalysis(String homeworkId, List<String> list) {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        if (list != null && list.size() > 0) {
            params.put("questionIdList", list);
            params.put("type", 1);
        } else {
            params.put("homeworkId", homeworkId);
            params.put("type", 1);
        }
        ApiClient.getInstance().getService()
                .findAnswerAnalysisList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.ioTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            // Each array element is parsed into an AnalysisData. An empty array
                            // leaves datas empty, which leads to the no-data toast below.
                            JsonArray analysisList = data.getData().get("questionAnswerAnalysisList").getAsJsonArray();
                            List<AnalysisData> datas = new ArrayList<>();
                            if (analysisList != null && analysisList.size() > 0) {
                                for (JsonElement element : analysisList) {
                                    AnalysisData analysisData = BaseActivity.gson.fromJson(element, AnalysisData.class);
                                    datas.add(analysisData);
                                }
                            }
                            if (datas.size() > 0) {
                                analysisPopup.showAnalysisList(datas);
                            } else {
                                ToastUtils.showToast(context, getString(R.string.no_data));
                            }
                        }

                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * Counts how many entries a full selection holds, using the same units as selectAll: 1 per
     * recommended row and 1 per picture in a picture row. For example, two recommended rows and
     * one row with three pictures give a total of 5.
     */
    private void refreshSelectionState() {
        int total = 0;
        for (PCuotiData data : cuotiList) {
            if (data.getQuestionStatus() != 0) {
                ++total;
            } else if (data.getPictureList() != null && data.getPictureList().size() > 0) {
                for (JsonElement ignored : data.getPictureList()) {
                    ++total;
                }
            }
        }

        // The test is size > total - 1, so the select-all mark shows once the selection reaches
        // the total. With a total of 5, five picks set the mark and four clear it. With an empty
        // list, 0 > -1, so the mark is set.
        if (selectedImages.size() > total - 1) {
            selectAllLayout.setSelected(true);
            selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg);
        } else {
            selectAllLayout.setSelected(false);
            selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg_2);
        }

        // The print button is clickable only with at least one pick. Its label fills the pick
        // count into a format string, and shows 0 when nothing is picked.
        if (selectedImages.size() > 0) {
            printButton.setClickable(true);
            printButton.setText(String.format(context.getResources().getString(R.string.print_revision_knowdge_activity_print_button_text), selectedImages.size()));
            printButton.setBackground(getResources().getDrawable(R.drawable.print_revision_knowdge_activity_print_button_bg));
        } else {
            printButton.setClickable(false);
            printButton.setText(String.format(context.getResources().getString(R.string.print_revision_knowdge_activity_print_button_text), 0));
            printButton.setBackground(getResources().getDrawable(R.drawable.print_revision_knowdge_activity_print_button_bg_2));
        }
    }

    /**
     * Requests one page of rows for the current filters and page number. With isFirstLoad true it
     * resets to page 1, clears the rows and shows the loading overlay at once. Pull-to-refresh
     * passes false and relies on the response to clear the old rows.
     */
    private void loadWrongQuestions(boolean isFirstLoad) {
        if (isFirstLoad) {
            loadingOverlay.setVisibility(View.VISIBLE);
            pageNo = 1;
            cuotiList.clear();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        params.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        params.put("subjectName", TextUtils.isEmpty(subjectName) ? "" : subjectName);
        // Type 103 and pageSize 10 are sent unchanged on every page. deleteQuestion sends the same
        // type.
        params.put("type", 103);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);

        ApiClient.getInstance().getService()
                .getSubjectWrongQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.ioTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.debug(tag, "getSubjectWrongQuestionList:" + data.toString());
                        loadingOverlay.setVisibility(View.GONE);
                        if ("success".equals(data.getStatus()) && data.getData() != null) {
                            // Clears here too, so a refresh with isFirstLoad false replaces the
                            // old rows instead of appending to them.
                            if (pageNo == 1) cuotiList.clear();

                            // Read before either array is examined. It becomes the question status
                            // of recommended rows and decides whether the footer shows and whether
                            // paging is turned off.
                            int questionType = data.getData().get("questionType").getAsInt();
                            List<PCuotiData> dataList = new ArrayList<>();
                            JsonElement pictureArray = data.getData().get("list");
                            Logger.debug(tag, "list:" + pictureArray);
                            // A non-empty list array means picture rows. setListMode(0) hides the
                            // footer and, on page 1, clears the selection.
                            if (pictureArray != null && !pictureArray.isJsonNull() && pictureArray.isJsonArray() && pictureArray.getAsJsonArray().size() > 0) {
                                setListMode(0);

                                for (JsonElement element : pictureArray.getAsJsonArray()) {
                                    PCuotiData pcd = BaseActivity.gson.fromJson(element, PCuotiData.class);
                                    // Status 0 marks a picture row. The adapter, selectAll and
                                    // refreshSelectionState all branch on it.
                                    pcd.setQuestionStatus(0);
                                    dataList.add(pcd);
                                }

                                if (dataList.size() > 0) {
                                    printButton.setVisibility(View.VISIBLE);
                                    cuotiList.addAll(dataList);
                                } else {
                                    // If no row was parsed, loading further pages is turned off.
                                    recyclerView.setPushRefreshEnable(false);
                                }
                            } else {
                                // With no picture rows, question type 2 turns off both
                                // pull-to-refresh and load-more, so the list stays at this single
                                // response.
                                if (questionType == 2) {
                                    recyclerView.setPushRefreshEnable(false);
                                    recyclerView.setPullRefreshEnable(false);
                                }

                                JsonElement questionArray = data.getData().get("questionList");
                                Logger.debug(tag, "questionList:" + questionArray);
                                if (questionArray != null && !questionArray.isJsonNull() && questionArray.isJsonArray() && questionArray.getAsJsonArray().size() > 0) {
                                    // setListMode runs before the loop and, on page 1, clears
                                    // selectedImages. The restore below can therefore only find
                                    // picks made on earlier pages.
                                    setListMode(questionType);
                                    for (JsonElement element : questionArray.getAsJsonArray()) {
                                        PCuotiData pcd = new PCuotiData();
                                        PCuotiRecommdData pcrd = BaseActivity.gson.fromJson(element, PCuotiRecommdData.class);
                                        if (pcrd != null) {
                                            pcd.setQuestionStatus(questionType);
                                            // A row whose question id is already picked comes back
                                            // selected. The category, difficulty and reason stored
                                            // with the pick are copied onto its recommended data,
                                            // so a later toggle rebuilds the same pick.
                                            if (selectedImages != null && selectedImages.size() > 0) {
                                                for (SelectImageData imageData : selectedImages) {
                                                    if (imageData.getHomeworkPictureId().equals(pcrd.getQuestionId())) {
                                                        pcd.setSelect(true);
                                                        pcrd.setCatatype(imageData.getCatetype());
                                                        pcrd.setDifficultyLevel(imageData.getDifficultyLevel());
                                                        pcrd.setErrortype(imageData.getReson());
                                                    }
                                                }
                                            }
                                            pcd.setRecommdData(pcrd);
                                            dataList.add(pcd);
                                        }
                                    }

                                    Logger.info(tag, "list.size=" + dataList.size());
                                    if (dataList.size() > 0) {
                                        cuotiList.addAll(dataList);
                                    } else {
                                        recyclerView.setPushRefreshEnable(false);
                                    }

                                    printButton.setVisibility(View.VISIBLE);
                                } else if (cuotiList.size() < 1) {
                                    showEmptyView();
                                }
                            }
                        }

                        // With isAll set, each page load re-runs selectAll, which rebuilds the
                        // selection over all rows, new ones included.
                        if (isAll) selectAll();

                        adapter.notifyDataSetChanged();
                        recyclerView.stopRefreshing();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Rows already loaded stay on screen after a failure. The empty view shows
                        // only when there are none.
                        if (cuotiList.size() < 1) showEmptyView();
                        super.onError(throwable);
                        loadingOverlay.setVisibility(View.GONE);
                        recyclerView.stopRefreshing();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * All three tabs are reset before one is highlighted. An empty subject counts as the
     * Chinese tab. A subject matching none of the three leaves every tab unhighlighted.
     */
    private void updateSubjectTabs() {
        chineseTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseTabCheck.setVisibility(View.INVISIBLE);
        mathTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathTabCheck.setVisibility(View.INVISIBLE);
        englishTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishTabCheck.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(subjectName) || subjectName.equals(getResources().getString(R.string.subject_chinese))) {
            chineseTabText.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            chineseTabCheck.setVisibility(View.VISIBLE);
        } else if (subjectName.equals(getResources().getString(R.string.subject_math))) {
            mathTabText.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            mathTabCheck.setVisibility(View.VISIBLE);
        } else if (subjectName.equals(getResources().getString(R.string.subject_english))) {
            englishTabText.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            englishTabCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and rebuilds selectedImages from scratch, one entry per list row, or one per picture
     * for a picture row. For recommended rows, the question id is stored as both the picture id
     * and the homework id. toggleSelection, deleteQuestion and the reload in loadWrongQuestions
     * all match on that picture id.
     */
    private void selectAll() {
        // Clearing first means repeated calls, such as one per page while isAll is set, rebuild
        // the selection instead of adding duplicates.
        selectedImages.clear();
        selectAllLayout.setSelected(true);
        selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg);

        if (cuotiList != null && cuotiList.size() > 0) {
            for (int i = 0; i < cuotiList.size(); i++) {
                cuotiList.get(i).setSelect(true);
                SelectImageData data = new SelectImageData();

                if (cuotiList.get(i).getQuestionStatus() != 0) {
                    // Recommended picks take the knowledge name, error rate, sort id string and
                    // module name from the launching intent rather than from the row. The
                    // knowledge name is the intent's type field.
                    data.setKnowledgeName(getIntent().getType());
                    data.setErrorRate(getIntent().getIntExtra("errorRate", 0));
                    data.setHowDetailSortIdStr(getIntent().getStringExtra("howDetailSortIdStr"));
                    data.setModuleName(getIntent().getStringExtra("moduleName"));
                    data.setRecommed(cuotiList.get(i).getQuestionStatus());
                    data.setHomeworkPictureId(cuotiList.get(i).getRecommdData().getQuestionId());
                    data.setHomeworkId(cuotiList.get(i).getRecommdData().getQuestionId());
                    data.setCatetype(cuotiList.get(i).getRecommdData().getCatatype());
                    data.setDifficultyLevel(cuotiList.get(i).getRecommdData().getDifficultyLevel());
                    data.setReson(cuotiList.get(i).getRecommdData().getErrortype());
                    data.setRecommdData(cuotiList.get(i).getRecommdData());
                } else if (cuotiList.get(i).getPictureList() != null && cuotiList.get(i).getPictureList().size() > 0) {
                    // A picture row adds one pick per picture and stores the picture URL as the
                    // file key. goToPrint later tells picture picks from question picks by whether
                    // this key is empty.
                    for (JsonElement element : cuotiList.get(i).getPictureList()) {
                        data = new SelectImageData();
                        PCuotiData.PictureList picList = BaseActivity.gson.fromJson(element, PCuotiData.PictureList.class);
                        data.setHomeworkPictureId(picList.getHomeworkPictureId());
                        data.setFilekey(picList.getPictureUrl());
                        data.setHomeworkId(cuotiList.get(i).getHomeworkId());

                        if (picList.getQuestionJson() != null) {
                            data.setQuestionJson(picList.getQuestionJson().toString());
                        }

                        if (selectedImages != null && selectedImages.size() > 0) {
                            for (SelectImageData imageData : selectedImages) {
                                if (imageData.getHomeworkPictureId().equals(data.getHomeworkPictureId())) {
                                    data.setSelect(1);
                                }
                            }
                        } else {
                            data.setSelect(0);
                        }

                        selectedImages.add(data);
                    }
                    // Skips the shared add below, which would otherwise add an extra, mostly empty
                    // entry after the row's pictures.
                    continue;
                }

                selectedImages.add(data);
            }
        }

        // Only the outer adapter is notified. Rebinding creates each row's picture adapter anew,
        // and that adapter reads the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets isAll so later page loads stop selecting everything, empties the selection and
     * unmarks every row. Picture picks have no row flag: they show as unpicked because the rebind
     * finds no match in the empty selection.
     */
    private void deselectAll() {
        isAll = false;
        selectAllLayout.setSelected(false);
        selectAllIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg_2);
        selectedImages.clear();
        if (cuotiList != null && cuotiList.size() > 0) {
            for (int i = 0; i < cuotiList.size(); i++) {
                cuotiList.get(i).setSelect(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the print popup once, sized from the screen; on a 1080 x 1920 px screen it is 810 x
     * 384 px. The first button sends type 1 to goToPrint and the second sends type 0. Each button
     * dismisses the popup first, which fires the dismiss listener.
     */
    private void initSortPopup() {
        actionPopup = new PopupWindow(rootView,
                DisplayUtils.getScreenWidth(context) * 3 / 4,
                DisplayUtils.getScreenHeight(context) / 5, false);
        View actionView = LayoutInflater.from(context).inflate(R.layout.print_revision_knowdge_activity_pv, null);
        actionPopup.setContentView(actionView);
        TextView btnStress = actionView.findViewById(R.id.btn_stress);
        TextView btnRest = actionView.findViewById(R.id.btn_rest);

        btnStress.setText(getString(R.string.print_revision_knowdge_activity_btn_stress_text));
        btnRest.setText(getString(R.string.print_revision_knowdge_activity_btn_rest_text));
        btnStress.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                actionPopup.dismiss();
                goToPrint(1);
            }
        });
        btnRest.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                actionPopup.dismiss();
                goToPrint(0);
            }
        });
        // Undoes the 0.6 dimming that doClick applies, whichever way the popup closes.
        actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Brings selectedImages in line with a recommended row whose select flag the caller has just
     * flipped. Deselecting removes the first pick with the row's question id. Selecting first
     * removes picks with that id, so a second select does not duplicate it, then adds a fresh
     * pick. The row must carry recommended data, since every step reads it.
     */
    private void toggleSelection(PCuotiData data) {
        if (!data.isSelect()) {
            for (int i = 0; i < selectedImages.size(); i++) {
                if (selectedImages.get(i).getHomeworkPictureId().equals(data.getRecommdData().getQuestionId())) {
                    Logger.debug(tag, "removed id:" + data.getRecommdData().getQuestionId());
                    selectedImages.remove(i);
                    return;
                }
            }
        } else {
            for (int i = 0; i < selectedImages.size(); i++) {
                if (selectedImages.get(i).getHomeworkPictureId().equals(data.getRecommdData().getQuestionId())) {
                    Logger.debug(tag, "removed id:" + data.getRecommdData().getQuestionId());
                    selectedImages.remove(i);
                }
            }

            SelectImageData imageData = new SelectImageData();
            // The new pick's fields are filled from the same intent values and row data as in
            // selectAll, so picks from either path reach goToPrint with the same contents.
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
     * Switches the screen from the empty view to the list. Question type 2 shows the footer; any
     * other type, including 0 for picture rows, hides it. On page 1 the selection is cleared,
     * because the rows it referred to are being replaced.
     */
    private void setListMode(int questionType) {
        if (questionType == 2) {
            showFooter = true;
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            showFooter = false;
            footerLayout.setVisibility(View.GONE);
        }

        if (pageNo == 1) selectedImages.clear();
        contentLayout.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list, the select-all bar and the print button, so nothing can be picked or printed
     * while the list is empty.
     */
    private void showEmptyView() {
        printButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Branches on the tapped view's id. The select-all bar toggles according to its current
     * selected state. The event posted afterwards reports the state after the toggle, with Y
     * meaning all rows are picked.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.print_revision_knowdge_activity_view:
                if (selectAllLayout.isSelected()) {
                    deselectAll();
                } else {
                    selectAll();
                }

                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_19", "T_1", selectAllLayout.isSelected() ? "Y" : "N")));
                break;
            // Cancel drops every pick and also resets isAll.
            case R.id.tv_cancel:
                deselectAll();
                break;
            case R.id.cuoti_select_print:
                // Printing needs at least one pick. The window is dimmed to 0.6 before the choice
                // popup opens at the bottom, and the popup's dismiss listener restores it.
                if (null != selectedImages && selectedImages.size() > 0) {
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    actionPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showToast(context, getResources().getString(R.string.choose_none_data));
                }
                break;
        }
    }

    /**
     * Starts ShareAndPrintDetailActivity with the chosen print type. The full pick list travels
     * through the SSApplication singleton, not the intent. The intent carries the subject, one
     * CuotiSelectData per question pick under originQuestionList, and the fromRevisionBook flag.
     */
    private void goToPrint(int type) {
        Intent intent = new Intent();
        intent.putExtra("recommecd_type", type);
        intent.putExtra("recommect_data", true);
        SSApplication.getInstance().setSelectedImages(selectedImages);
        List<String> selectQuestionIds = new ArrayList<>();
        List<String> filekeyList = new ArrayList<>();
        ArrayList<CuotiSelectData> selectedKnowList = new ArrayList<>();

        // A pick without a file key comes from a recommended row. It becomes a CuotiSelectData
        // holding its difficulty, category, reason, error rate, module name and sort id string.
        for (SelectImageData data : selectedImages) {
            if (TextUtils.isEmpty(data.getFilekey())) {
                CuotiSelectData cuotiSelectData = new CuotiSelectData();
                cuotiSelectData.setDifficultyLevel(data.getDifficultyLevel());
                cuotiSelectData.setType(data.getCatetype());
                cuotiSelectData.setErrorReason(data.getReson());
                cuotiSelectData.setErrorRate(data.getErrorRate());
                cuotiSelectData.setModuleName(data.getModuleName());
                cuotiSelectData.setHowDetailSortIdStr(data.getHowDetailSortIdStr());
                Logger.debug(tag, BaseActivity.gson.toJson(data));

                try {
                    PCuotiRecommdData recommdData = data.getRecommdData();
                    if (recommdData != null) {
                        // Question ids come from the child questions when the recommended data has
                        // any, skipping empty ids. Otherwise the pick's homework id is used, which
                        // selectAll and toggleSelection set to the question id.
                        if (recommdData.getChildQuestionList() != null && recommdData.getChildQuestionList().size() > 0) {
                            for (PCuotiRecommdData.ChildQuestionList clq : recommdData.getChildQuestionList()) {
                                if (!TextUtils.isEmpty(clq.getQuestionId())) {
                                    selectQuestionIds.add(clq.getQuestionId());
                                    cuotiSelectData.getQuestionIdList().add(clq.getQuestionId());
                                }
                            }
                        } else if (!TextUtils.isEmpty(data.getHomeworkId())) {
                            selectQuestionIds.add(data.getHomeworkId());
                            cuotiSelectData.getQuestionIdList().add(data.getHomeworkId());
                        }
                    } else if (!TextUtils.isEmpty(data.getHomeworkId())) {
                        selectQuestionIds.add(data.getHomeworkId());
                        cuotiSelectData.getQuestionIdList().add(data.getHomeworkId());
                    }
                } catch (Exception ignored) {
                }

                // The entry is added even if collecting ids threw. In that case its id list may be
                // partial or empty.
                selectedKnowList.add(cuotiSelectData);
            } else if (!filekeyList.contains(data.getFilekey())) {
                filekeyList.add(data.getFilekey());
            }
        }

        List<PSelectKnowData> selectKnowData = new ArrayList<>();
        if (cuotiList.size() > 0) {
            for (PCuotiData cdata : cuotiList) {
                if (cdata.isSelect()) {
                    PSelectKnowData sdata = new PSelectKnowData();
                    sdata.setKnowledgeName(cdata.getKnowledgeAlias());
                    ArrayList<PCuotiData.KnowHowDetailList> kwDetailList = new ArrayList<>();
                    if (cdata.getKnowHowDetailList() != null && cdata.getKnowHowDetailList().size() > 0) {
                        for (JsonElement element : cdata.getKnowHowDetailList()) {
                            kwDetailList.add(BaseActivity.gson.fromJson(element, PCuotiData.KnowHowDetailList.class));
                        }
                    }
                    sdata.setCount(cdata.getErrorNum());
                    sdata.setErrorRate(cdata.getErrorRate());
                    sdata.setHowDetailSortIdStr(cdata.getHowDetailSortIdStr());
                    sdata.setKnowHowDetailList(kwDetailList);

                    selectKnowData.add(sdata);
                }
            }
        }

        List<PSelectKnowData> selectKnowListData = new ArrayList<>();
        if (selectKnowData.size() > 0) {
            for (PSelectKnowData skdata : selectKnowData) {
                selectKnowListData.add(skdata);
            }
        }

        intent.setClass(this, ShareAndPrintDetailActivity.class);
        intent.putExtra("subject", subjectName);
        intent.putExtra("originQuestionList", selectedKnowList);
        intent.putExtra("fromRevisionBook", true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_19", "T_2")));
        startActivity(intent);
    }

    /**
     * Binds cuotiList rows into one item layout that has two sections. The recommended-question
     * section is used for rows with non-zero question status, and the picture section for status
     * 0. Row listeners call back into the activity for selection, preview, analysis and delete.
     */
    class CuotiAdapter extends RecyclerView.Adapter<CuotiAdapter.CuotiViewHolder> {
        private List<PCuotiData> items;

        public CuotiAdapter(List<PCuotiData> items) {
            this.items = items;
        }

        @Override
        public CuotiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View sceneView = LayoutInflater.from(context)
                    .inflate(R.layout.print_revision_knowdge_activity_scene_view, parent, false);
            return new CuotiViewHolder(sceneView);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, paired with setHasStableIds(true) in initAdapter. After a delete,
            // every later row's id shifts down by one.
            return position;
        }

        @Override
        public void onBindViewHolder(final CuotiViewHolder holder,
                                     @SuppressLint("RecyclerView") final int position) {
            // The listeners below capture data and position, so a click acts on the row and
            // position as they were at the last bind.
            final PCuotiData data = items.get(position);
            Logger.debug(tag, "item:" + BaseActivity.gson.toJson(data));
            if (data.getQuestionStatus() != 0) {
                holder.wrongSection.setVisibility(View.GONE);
                holder.rightSection.setVisibility(View.VISIBLE);
                // Both preview controls show only when the recommended data has a homework picture
                // URL.
                if (TextUtils.isEmpty(data.getRecommdData().getHomeworkPictureUrl())) {
                    holder.previewLayout.setVisibility(View.GONE);
                    holder.previewButton.setVisibility(View.GONE);
                } else {
                    holder.previewLayout.setVisibility(View.VISIBLE);
                    holder.previewButton.setVisibility(View.VISIBLE);
                }

                if (data.isSelect()) {
                    holder.selectIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.print_revision_knowdge_activity_select_all_icon_bg_2);
                }

                PCuotiRecommdData recommdData = data.getRecommdData();
                // The childList tag caches the question text last bound to this holder. A recycled
                // holder showing the same question skips rebuilding the text, image and child
                // list.
                if (!recommdData.getQuestion().equals(holder.childList.getTag())) {
                    Logger.debug(tag, "CuotiDetailAdapter:" + recommdData.getQuestion());
                    holder.childList.setTag(recommdData.getQuestion());
                    if (!TextUtils.isEmpty(recommdData.getQuestion())) {
                        // Only the first questionJson element is shown. "&nbsp" becomes a space
                        // and "<br/>" becomes a newline.
                        String text = recommdData.getQuestionJson().get(0).getValue();
                        if (text.contains("&nbsp")) {
                            text = text.replaceAll("&nbsp", " ");
                        }
                        text = text.replaceAll("<br/>", "\n");

                        // The first element decides between text and image. For an image, its
                        // cleaned value is passed to ImageLoader as the URL.
                        if (recommdData.getQuestionJson().get(0).isText()) {
                            holder.questionImage.setVisibility(View.GONE);
                            holder.questionText.setVisibility(View.VISIBLE);
                            holder.questionText.setText(text);
                        } else {
                            holder.questionImage.setVisibility(View.VISIBLE);
                            holder.questionText.setVisibility(View.GONE);
                            ImageLoader.loadImage(context, text, holder.questionImage);

                            // The width is the source width times the scale, capped at 80% of the
                            // screen width. The height is that width divided by the source width,
                            // times the source height, so the aspect ratio is kept. Example on a
                            // 1080 px screen: a 400x200 source gives 600 x 300. An 80x40 source uses
                            // scale 1.85 and gives 148 x 74.
                            ViewGroup.LayoutParams imageParams = holder.questionImage.getLayoutParams();
                            int maxSize = (int)(DisplayUtils.getScreenWidth(context) * .8d);
                            double scale = 1.5d;
                            if (recommdData.getQuestionJson().get(0).getStyle().getWidth() < 100) {
                                scale = 1.85f;
                            }
                            int width = (int)(recommdData.getQuestionJson().get(0).getStyle().getWidth() * scale);

                            if (width < maxSize) {
                                maxSize = width;
                            }

                            imageParams.width = maxSize;
                            imageParams.height = (int) (imageParams.width * 1.0f / recommdData.getQuestionJson().get(0).getStyle().getWidth() * 1.0f * recommdData.getQuestionJson().get(0).getStyle().getHeight());
                            holder.questionImage.setLayoutParams(imageParams);
                        }
                    } else {
                        // Without question text the whole text section is hidden, along with its
                        // tap area that toggles selection.
                        holder.textSection.setVisibility(View.GONE);
                    }

                    // Each child question's text feeds a vertical ChildQuestionAdapter. With no
                    // children, the child list is hidden.
                    List<String> childQuestionStrs = new ArrayList<>();
                    for (int i = 0; i < recommdData.getChildQuestionList().size(); i++) {
                        childQuestionStrs.add(recommdData.getChildQuestionList().get(i).getQuestion());
                    }

                    if (childQuestionStrs.size() > 0) {
                        RecyclerView childView = holder.childList;
                        childView.setVisibility(View.VISIBLE);
                        childView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        childView.setAdapter(new ChildQuestionAdapter(context, childQuestionStrs));
                    } else {
                        holder.childList.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.wrongSection.setVisibility(View.VISIBLE);
                holder.rightSection.setVisibility(View.GONE);
                // Picture rows show their creation time and weekday through a format string.
                holder.dateText.setText(String.format(context.getString(R.string.cuoti_detail_time), data.getCreateTime(), data.getWeek()));

                RecyclerView pictureView = holder.pictureList;
                // The horizontal layout manager is set on every bind, before it is known whether
                // the row has pictures.
                pictureView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                if (data.getPictureList() != null && data.getPictureList().size() > 0) {
                    // Each picture becomes a SelectImageData built as in selectAll. It is marked 1
                    // when selectedImages already holds its picture id, so picks survive
                    // rebinding.
                    List<SelectImageData> pLists = new ArrayList<>();
                    for (JsonElement element : data.getPictureList()) {
                        PCuotiData.PictureList picList = BaseActivity.gson.fromJson(element, PCuotiData.PictureList.class);
                        SelectImageData pictureData = new SelectImageData();
                        pictureData.setHomeworkPictureId(picList.getHomeworkPictureId());
                        pictureData.setFilekey(picList.getPictureUrl());
                        pictureData.setHomeworkId(data.getHomeworkId());

                        if (picList.getQuestionJson() != null) {
                            pictureData.setQuestionJson(picList.getQuestionJson().toString());
                        }

                        if (selectedImages != null && selectedImages.size() > 0) {
                            for (SelectImageData imageData : selectedImages) {
                                if (imageData.getHomeworkPictureId().equals(pictureData.getHomeworkPictureId())) {
                                    pictureData.setSelect(1);
                                }
                            }
                        } else {
                            pictureData.setSelect(0);
                        }

                        pLists.add(pictureData);
                    }

                    if (pLists.size() > 0) {
                        pictureView.setVisibility(View.VISIBLE);
                        SelectImageAdapter siAdapter = new SelectImageAdapter(context, pLists);
                        pictureView.setAdapter(siAdapter);
                    }
                } else {
                    pictureView.setVisibility(View.GONE);
                }
            }

            // The confirm dialog is rebuilt on each tap. Its confirm button passes the question
            // id, the position captured at bind time and the row's select flag to deleteQuestion.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog = DialogHelper.createSimpleDialog(context,
                            getString(R.string.delete_warning),
                            getString(R.string.study_report_fragment_share_dialog),
                            getString(R.string.no),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_19", "T_3", "Y")));
                                    if (confirmDialog != null) confirmDialog.dismiss();

                                    String questionId = data.getRecommdData().getQuestionId();
                                    deleteQuestion(questionId, position, data.isSelect());
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_19", "T_3", "Y")));
                                    if (confirmDialog != null) confirmDialog.dismiss();
                                }
                            });
                    if (confirmDialog != null) confirmDialog.show();
                }
            });
            // Opens the split picture list at index 0 when it has entries; otherwise shows the
            // single homework picture URL. previewButton below behaves the same way.
            holder.previewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getRecommdData().getSplitPictureImgList().size() > 0) {
                        printHelper.showImages(data.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        printHelper.showImage(data.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });
            // Flips the row flag, then updates the selection. It does not call
            // refreshSelectionState itself: the notify rebinds the rows, and each bind ends by
            // calling it.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.isSelect()) {
                        data.setSelect(false);
                    } else {
                        data.setSelect(true);
                    }

                    toggleSelection(data);
                    notifyDataSetChanged();
                }
            });
            // Same toggle as the select icon, but the counters are refreshed at once as well.
            holder.textSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.isSelect()) {
                        data.setSelect(false);
                    } else {
                        data.setSelect(true);
                    }

                    toggleSelection(data);
                    refreshSelectionState();
                    notifyDataSetChanged();
                }
            });
            holder.previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getRecommdData().getSplitPictureImgList().size() > 0) {
                        printHelper.showImages(data.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        printHelper.showImage(data.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });
            // Collects the child question ids, or just the row's question id when there are none,
            // so requestAnalysis receives a non-empty list here.
            holder.analysisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> questionIds = new ArrayList<>();
                    if (data.getRecommdData() != null && data.getRecommdData().getChildQuestionList().size() > 0) {
                        for (PCuotiRecommdData.ChildQuestionList childQuestion : data.getRecommdData().getChildQuestionList()) {
                            questionIds.add(childQuestion.getQuestionId());
                        }
                    }
                    if (questionIds.size() < 1) questionIds.add(data.getRecommdData().getQuestionId());
                    requestAnalysis(data.getRecommdData().getQuestionId(), questionIds);
                }
            });

            // Running at the end of every bind keeps the select-all mark and the print button in
            // step with the selection after any notify.
            refreshSelectionState();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Deletes one recommended question on the server. On success it removes the row at the
         * bound position and posts UPDATE_CUOTI_COUNT if the row was picked. It then drops the
         * row's picks, refreshes the counters and closes the screen once the last row is gone. A
         * failure status shows the server message; a network error only dismisses the loading
         * text.
         */
        private void deleteQuestion(final String questionId, final int position, boolean isSelected) {
            showLoadingText("");
            Map<String, Object> params = new HashMap<>();
            params.put("questionId", questionId);
            params.put("vipId", UserPrefs.getVipId());
            params.put("type", 103);

            ApiClient.getInstance().getService()
                    .deleteWrongBookQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.ioTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult data) throws Exception {
                            Logger.debug(tag, "wrongBookQuestionDelete data" + data);
                            dismissLoading();

                            if ("success".equals(data.getStatus())) {
                                if (cuotiList != null && cuotiList.size() > 0) {
                                    cuotiList.remove(position);
                                    CuotiAdapter.this.notifyDataSetChanged();
                                }

                                if (isSelected) {
                                    BaseEvent event = new BaseEvent("UPDATE_CUOTI_COUNT");
                                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                                }

                                for (int i = 0; i < selectedImages.size(); i++) {
                                    if (selectedImages.get(i).getHomeworkPictureId().equals(questionId)) {
                                        selectedImages.remove(i);
                                    }
                                }

                                refreshSelectionState();

                                if (cuotiList.size() == 0) finish();
                            } else {
                                ToastUtils.showToast(context, data.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            Logger.debug(tag, "wrongBookQuestionDelete throwable" + throwable);
                            dismissLoading();
                        }
                    });
        }

        /**
         * Looks up every view of the row layout once so binds can reuse them. onBindViewHolder
         * decides which section is visible.
         */
        class CuotiViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout textSection;
            public TextView questionText;
            public LinearLayout wrongSection;
            public LinearLayout rightSection;
            public TextView dateText;
            public TextView deleteText;
            public LinearLayout deleteButton;
            public LinearLayout previewLayout;
            public RecyclerView pictureList;
            public RecyclerView childList;
            public ImageView questionImage;
            public ImageView selectIcon;
            public TextView previewButton;
            public LinearLayout analysisButton;

            public CuotiViewHolder(View itemView) {
                super(itemView);
                textSection = itemView.findViewById(R.id.cuoti_recommed_lly);
                questionText = itemView.findViewById(R.id.cuoti_recommed_text);
                wrongSection = itemView.findViewById(R.id.cuoti_detail_image_layout);
                rightSection = itemView.findViewById(R.id.cuoti_detail_recommed_layout);
                dateText = itemView.findViewById(R.id.cuoti_detail_time);
                deleteText = itemView.findViewById(R.id.cuoti_detail_delet);
                deleteButton = itemView.findViewById(R.id.ll_delete);
                previewLayout = itemView.findViewById(R.id.ll_cuoti_detail_check);
                pictureList = itemView.findViewById(R.id.cuoti_detail_image_list);
                childList = itemView.findViewById(R.id.cuoti_recommed_child_image);
                questionImage = itemView.findViewById(R.id.cuoti_recommed_image);
                selectIcon = itemView.findViewById(R.id.cuoti_recommed_select_image);
                previewButton = itemView.findViewById(R.id.cuoti_detail_check);
                analysisButton = itemView.findViewById(R.id.ll_cuoti_answer_analys);
            }
        }

        /**
         * Shows one picture row's thumbnails. Selection lives in each SelectImageData's select
         * field, 1 for picked and 0 for not. A click only flips that field; convertItemExtra
         * copies it into selectedImages on the next bind.
         */
        public class SelectImageAdapter extends BaseRecyclerAdapter<SelectImageData> {

            private Context context;
            /**
             * The same list handed to the base adapter. It is read again to build the URL list for
             * the viewer.
             */
            private List<SelectImageData> images;

            public SelectImageAdapter(Context context, List<SelectImageData> images) {
                super(context, R.layout.print_revision_knowdge_activity_item_2, images);
                this.context = context;
                this.images = images;
            }

            @Override public void convertItem(CommonViewHolder holder, SelectImageData data, int position) {
                // Tapping a thumbnail opens all of this row's pictures in the viewer, starting at
                // the tapped one.
                holder.setViewClickListener(R.id.print_revision_knowdge_activity_holder_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> urls = new ArrayList<>();
                        for (SelectImageData imageData : images) {
                            urls.add(imageData.getFilekey());
                        }
                        printHelper.showImageUrls(urls, position);
                    }
                });
                // The check area only flips the flag. notifyDataSetChanged rebinds the thumbnails,
                // and binding updates selectedImages.
                holder.setViewClickListener(R.id.print_revision_knowdge_activity_holder_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getSelect() == 1) {
                            data.setSelect(0);
                        } else {
                            data.setSelect(1);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            @Override public void convertItemExtra(CommonViewHolder holder, SelectImageData data,
                                                   int position) {
                ImageView picView = (ImageView) holder.getView(R.id.pic_view);
                // Thumbnails load with corners rounded by 8 dp.
                ImageLoader.loadRoundedImage(context, DisplayUtils.dp2px(context, 8.0F),
                        data.getFilekey(), picView);

                // A picked picture is added unless the list already contains it. An unpicked one
                // is removed by picture id, which also drops a pick that selectAll made for the
                // same picture.
                if (data.getSelect() == 1) {
                    holder.setImageResource(R.id.print_revision_knowdge_activity_holder, R.drawable.print_revision_knowdge_activity_select_all_icon_bg);
                    if (!selectedImages.contains(data)) selectedImages.add(data);
                } else {
                    holder.setImageResource(R.id.print_revision_knowdge_activity_holder, R.drawable.print_revision_knowdge_activity_select_all_icon_bg_2);
                    removeSelectedImage(data.getHomeworkPictureId());
                }

                // Refreshing after each thumbnail keeps the select-all mark and the print count in
                // step with picture picks.
                refreshSelectionState();
            }
        }
    }

    /**
     * Lists child question texts as HTML. All binding happens in convertItemExtra; convertItem is
     * left empty.
     */
    public class ChildQuestionAdapter extends BaseRecyclerAdapter<String> {

        public ChildQuestionAdapter(Context context, List<String> data) {
            super(context, R.layout.print_revision_knowdge_activity_item, data);
        }

        @Override public void convertItem(CommonViewHolder holder, String item, int position) {

        }

        @Override public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            TextView contentView = (TextView) holder.getView(R.id.content_view);
            // An empty text hides its row instead of showing a blank view.
            if (!TextUtils.isEmpty(item)) {
                contentView.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(PrintRevisionKnowdgeActivity.this, contentView,
                        item, 310);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the launch filters. Missing string extras become null: loadWrongQuestions sends null
     * filters as empty strings, and onCreate replaces a missing subject with the Chinese subject.
     * isAll defaults to false.
     */
    public void readIntentExtras() {
        printPdf = getIntent().getStringExtra("print_pdf");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        subjectName = getIntent().getStringExtra("subject");
        isAll = getIntent().getBooleanExtra("isAll", false);
    }

    /**
     * Creates the pick list and the row list and binds the adapter to that row list. It must run
     * after initViews has found recyclerView.
     */
    public void initAdapter() {
        selectedImages = new ArrayList<>();
        cuotiList = new ArrayList<>();
        adapter = new CuotiAdapter(cuotiList);
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);
    }

    public void initViews() {
        // The root view anchors the print popup, and the window attributes are kept for its
        // dimming.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Needs context, which onCreate sets before calling initViews.
        analysisPopup = new AnswerAnalysisPopup(context);

        chineseTab = findViewById(R.id.chart_layout);
        mathTab = findViewById(R.id.card_layout2);
        englishTab = findViewById(R.id.card_layout3);
        chineseTabText = findViewById(R.id.tv_chinese);
        mathTabText = findViewById(R.id.range_text);
        englishTabText = findViewById(R.id.tv_english);
        chineseTabCheck = findViewById(R.id.chinese_icon);
        mathTabCheck = findViewById(R.id.medal_icon);
        englishTabCheck = findViewById(R.id.math_icon);

        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the tapped tab is already active, page 1 is requested without clearing
                // the list first; it is replaced when the response arrives.
                boolean refreshList = TextUtils.isEmpty(subjectName) ||
                        !subjectName.equals(context.getResources().getString(R.string.subject_chinese));
                subjectName = getResources().getString(R.string.subject_chinese);
                updateSubjectTabs();
                pageNo = 1;
                loadWrongQuestions(refreshList);
            }
        });
        mathTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean refreshList = TextUtils.isEmpty(subjectName) ||
                        !subjectName.equals(context.getResources().getString(R.string.subject_math));
                subjectName = getResources().getString(R.string.subject_math);
                updateSubjectTabs();
                pageNo = 1;
                loadWrongQuestions(refreshList);
            }
        });
        englishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean refreshList = TextUtils.isEmpty(subjectName) ||
                        !subjectName.equals(context.getResources().getString(R.string.subject_english));
                subjectName = getResources().getString(R.string.subject_english);
                updateSubjectTabs();
                pageNo = 1;
                loadWrongQuestions(refreshList);
            }
        });
        tipText = findViewById(R.id.tip_text);
        recyclerView = findViewById(R.id.cuoti_select_listview);
        // Refresh support is set up before the pull and load-more listener is attached.
        recyclerView.setupRefresh();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more back on, since an empty page or question type 2 may
                // have switched it off. It then reloads page 1 without the overlay.
                recyclerView.setPushRefreshEnable(true);
                pageNo = 1;
                loadWrongQuestions(false);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request. The response appends rows because
                // only page 1 clears them.
                ++pageNo;
                loadWrongQuestions(false);
            }
        });

        selectAllLayout = findViewById(R.id.select_all_layout);
        selectAllIcon = findViewById(R.id.select_all_img);
        selectAllText = findViewById(R.id.select_all_txt);
        cancelSelectText = findViewById(R.id.cancel_select_txt);
        loadingOverlay = findViewById(R.id.loading_layout);
        loadingGif = findViewById(R.id.wait_gif);
        loadingGif.setImageResource(R.drawable.weekly_report_fragment2_gif_loader_bg);
        loadingAnim = findViewById(R.id.loadign_ssview);
        com.opensource.svgaplayer.SVGAParser svgaLoader = new com.opensource.svgaplayer.SVGAParser(context);
        // The loading animation is decoded from the loading.svga asset. On success the view steps
        // to frame 0 with playing turned on. Decode errors and the play callback are ignored, so a
        // failed decode leaves the view empty.
        svgaLoader.decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (null != loadingAnim) {
                    loadingAnim.setVideoItem(videoItem);
                    loadingAnim.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {

            }
        });

        contentLayout = findViewById(R.id.content_layout_2);
        emptyLayout = findViewById(R.id.cuoti_select_empty_layout);
        footerLayout = findViewById(R.id.footer_layout);
        // The print button is looked up last, so nothing in initViews may touch it before this
        // line.
        printButton = findViewById(R.id.cuoti_select_print);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_revision_knowdge);

        // Must be set before initViews, initSortPopup and the adapters, which all read it.
        context = this;
        // The image viewer exists before any row or thumbnail can be bound and tapped.
        printHelper = new HomeworkImagePopup2(this);

        // Extras are read first, so the subject, dates and isAll are known before the first load.
        readIntentExtras();
        initViews();
        initSortPopup();
        initAdapter();

        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 203 is the only one acted on; it redraws the whole list.
                if (msg.what == 203) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Tabs are updated before the subject is defaulted. An empty subject already highlights
        // the Chinese tab, so the highlight still matches.
        updateSubjectTabs();
        // Only a defaulted subject starts with a full first load that shows the overlay. With a
        // subject from the intent, page 1 is still requested, because pageNo starts at 1 and the
        // list is empty.
        boolean refreshList = false;
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = getString(R.string.subject_chinese);
            refreshList =true;
        }
        loadWrongQuestions(refreshList);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
