package com.bralavio.fullparent.Parent.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.HomeworkPicInfo;
import com.bralavio.fullparent.Parent.Data.RecognitionResultData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ViewListPagerAdapter;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.litepal.crud.DataSupport;

import rxcallback.ResponseConsumer;

import app.adapter2.ViewPagerAdapter;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import logging.LogUtil;

public class LineCorrectionActivity extends BaseActivity {

    /**
     * Read in the recognition-success layout to decide whether the correction tool layout appears.
     */
    private static final Boolean SHOW_TOOL_LAYOUT = LineCorrectionActivity.TOOL_LAYOUT_ENABLED;
    private LinearLayout bookPanel;
    private LinearLayout commentPanel;
    private TextView titleText;
    private LinearLayout gradeLinearLayout;
    private LinearLayout footerHolder;
    private LinearLayout bookListHolder;
    private ImageView checkedIcon;
    private TextView subjectText;
    private LinearLayout hintOverlay;
    private TextView pageCountText;
    private LinearLayout answerListLayout;
    private FrameLayout frameContainer;
    private TextView emptyText;
    private LinearLayout answerEmptyLayout;
    private RelativeLayout chapterLayout;
    private RelativeLayout answerHolder;
    private TextView colorTextOne;
    private TextView answerText;
    private TextView sjhQuestion;
    private ImageView backImage;
    private TextView hintText;
    private TextView closeText;
    private List<AnswerCacheData> answerCacheDataList;
    private List<AnswerCacheData> answerCacheDataList2;
    private TextView tickText;
    private Animation animationing;
    private TextView colorTextTwo;
    private ImageView failImage;
    private TextView colorTextThree;
    private TextView colorTextFour;
    private TextView chineseTab;
    private ImageView doneImage;
    private TextView durationText;
    private View doodleCover;
    private TextView chapterText2;
    private ImagePreviewUtil imagePreviewUtil;
    private ViewPagerAdapter adapter;
    private List<SubmitAnswerData> submitAnswerDataList;
    private LimitSlideDirectionViewPager limitSlideDirectionViewPager;
    private PullLoadMoreRecyclerView correctionList;
    private TextView manualAnswerText;
    private TextView filterTitleText;
    private RelativeLayout bookPanel2;
    private TextView filterHintText;
    private List<View> pageViews2;
    private ImageView drawTickButton;
    private ImageView backImage2;
    private ImageView crossIcon;
    private ImageView drawQuadrangleIcon;
    private ImageView drawStepButton;
    private ImageView drawTickIconTwo;
    private GestureDetector gestureDetector;
    private ImageView clearButton;
    private Context context;
    private ImageView bookmarkIcon;
    private ZuoyeData mData;
    private ImageView answerIcon;
    private RelativeLayout hintOverlay2;
    private ImageView backIcon;
    private EditText answerEdit22;
    private List<ZuoyeMohuData> mData2;
    private RelativeLayout correctionToolLayout;
    private String logTag = "LineCorrectionActivity";
    private int pageSize = 12;
    private final int maxCount;
    private int pageIndex;
    private int firstPosition;
    private int lastPosition;
    private int rectImageCount;
    private int currentIndex;
    private List<ZuoyeData> zuoyeData;
    private boolean isFirstLoad;
    private int index;
    private String SJH_TIP;
    private String bookId;
    private int currentPosition;
    private List<AnswerCacheData> cachedAnswers;
    private int mCorrectMode;
    private int pauseNote;
    private List<String> keyList;
    private List<SubmitAnswerData.CompositionCommentList> clist;
    private int tab;
    private boolean recordNote;
    private boolean isDragEnabled;
    private boolean graphSelected;
    private boolean crossSelected;
    private boolean answerLoaded;
    private boolean isDrawing;

    /**
     * Recognizes the current picture and, depending on the result type and the two flags, either
     * fills the separate selection fields or rewrites the shared ZuoyeData and reloads the
     * neighbouring pages. isEnterPage also applies the page title; pageLoad forces the reload path
     * even when the type is not 1.
     */
    private void requestRecognition(boolean isEnterPage, boolean pageLoad) {
        // Pictures with secondType 1 are refused with a toast before any loading indicator or
        // request.
        if (mData2.get(currentPosition).getSecondType() == 1) {
            ToastUtils.showToast(context, getString(2131756837));
            return;
        }
        // The loading indicator shown here is dismissed in both the response and the error
        // callback.
        showLoadingText(null);

        Map map = new HashMap<String, Object>();

        map.put("homeworkPictureId", mData2.get(currentPosition).getHomeworkPictureId());

        if (!TextUtils.isEmpty(bookId))
            map.put("bookId", bookId);

        // Holds at most one page number. The text must parse as an int, otherwise Integer.parseInt
        // throws NumberFormatException out of this method.
        List<Integer> newAddPageNum2 = new ArrayList<>();
        if (answerEdit22.getText() != null && !TextUtils.isEmpty((answerEdit22.getText()).toString())) {
            newAddPageNum2.add((Integer.parseInt((answerEdit22.getText()).toString())));
        }

        // currentPage is sent only when the page input is non-empty; bookId likewise only when
        // set.
        if (newAddPageNum2.size() > 0)
            map.put("currentPage", newAddPageNum2.get(0));
        ApiClient.getInstance().getApiService().recognizeHomework(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        LineCorrectionActivity activity = LineCorrectionActivity.this;
                        LogUtil.log(LineCorrectionActivity.getTitleKey(activity),
                                "recognitionResult data=" + responseResult.toString());
                        dismissLoading();
                        // A non-"success" status, null data or a null parse all fall through to
                        // the type-2 title at the end, the same as the error callback.
                        if ("success".equals(responseResult.getStatus())) {

                            JsonElement jsonElement = responseResult.getData();
                            if (jsonElement != null) {

                                RecognitionResultData recognitionResultData = new Gson().fromJson(jsonElement.toString(), RecognitionResultData.class);

                                if (recognitionResultData != null) {
                                    int type = recognitionResultData.getDiscernType();
                                    // The title is applied only when entering the page; later
                                    // recognitions leave it as it is.
                                    if (isEnterPage) {
                                        LineCorrectionActivity.applyPageTitle(activity, type, recognitionResultData.getBookId());
                                    }

                                    // An empty subject leaves the stored subject and source tag
                                    // unchanged.
                                    if (!TextUtils.isEmpty(recognitionResultData.getSubject())) {
                                        ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(activity)
                                                .get(LineCorrectionActivity.getSelectedTab(activity)))
                                                .setSubject(recognitionResultData.getSubject());
                                        LineCorrectionActivity.setSourceTag(activity, recognitionResultData.getSubject());
                                    }
                                    // The else branch runs when type is 1 or when pageLoad is
                                    // true, so a non-1 type only lands here during a normal,
                                    // non-page-load recognition.
                                    if (type != 1 && !pageLoad) {
                                        // Only pictures with isFeedback 1 restore their book and
                                        // pages from the last local HomeworkPicInfo stored under
                                        // the same homeworkPictureId.
                                        if (((ZuoyeMohuData) LineCorrectionActivity.getMohuList(activity)
                                                .get(LineCorrectionActivity.getSelectedTab(activity))).getIsFeedback() == 1) {
                                            // Any exception here, including a null page list
                                            // reaching clear(), is swallowed and the picture keeps
                                            // its current state.
                                            try {
                                                HomeworkPicInfo homeworkPicInfo3 = DataSupport.where("homeworkPictureId = ?",
                                                        ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(activity)
                                                                .get(LineCorrectionActivity.getSelectedTab(activity)))
                                                                .getHomeworkPictureId()).findLast(HomeworkPicInfo.class);
                                                if (homeworkPicInfo3 != null) {
                                                    LineCorrectionActivity.setAnswerTag(activity, homeworkPicInfo3.getBookId());
                                                    LineCorrectionActivity.setUnitPages(activity, homeworkPicInfo3.getPageIndexs());
                                                    // For a page list [3, 4], toString gives "[3, 4]"
                                                    // and the page input receives "3, 4".
                                                    if (LineCorrectionActivity.getUnitPages(activity) != null
                                                            && LineCorrectionActivity.getUnitPages(activity).size() > 0) {
                                                        LogUtil.log(LineCorrectionActivity.getTitleKey(activity),
                                                                "mUnitPages.toString()=" + LineCorrectionActivity.getUnitPages(activity).toString());
                                                        // 去掉列表字符串首尾的方括号
                                                        LineCorrectionActivity.getPageInput(activity).setText(
                                                                LineCorrectionActivity.getUnitPages(activity).toString().substring(1,
                                                                        LineCorrectionActivity.getUnitPages(activity).toString().length() - 1));
                                                    }
                                                    LineCorrectionActivity.loadFiltrateItems(activity, false, null,
                                                            LineCorrectionActivity.getRowIndex(activity));
                                                    // The page list is emptied only after
                                                    // loadFiltrateItems has been called with it in
                                                    // place.
                                                    LineCorrectionActivity.getUnitPages(activity).clear();
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }

                                    } else {

                                        // The else branch can be reached with a type other than 1
                                        // only when pageLoad is true, so this first branch handles
                                        // type 1 outside page entry and page load.
                                        if (!isEnterPage && !pageLoad) {
                                            LineCorrectionActivity.setAnswerTag(activity, recognitionResultData.getBookId());
                                            LineCorrectionActivity.setDurationLabel(activity, recognitionResultData.getUnitId());
                                            LineCorrectionActivity.setCurrentSelectedText(activity, recognitionResultData.getPeriodId());
                                            LineCorrectionActivity.setKeyList(activity, recognitionResultData.getQuestionIds());

                                        } else {
                                            LogUtil.log(LineCorrectionActivity.getTitleKey(activity),
                                                    "识别更新前mData=" + LineCorrectionActivity.getZuoyeData(activity).toString());
                                            LineCorrectionActivity.getZuoyeData(activity).setBookId(recognitionResultData.getBookId());
                                            LineCorrectionActivity.getZuoyeData(activity).setUnitId(recognitionResultData.getUnitId());
                                            LineCorrectionActivity.getZuoyeData(activity).setPeriodId(recognitionResultData.getPeriodId());
                                            LineCorrectionActivity.getZuoyeData(activity).setPageIndexs(recognitionResultData.getPageIndexs());
                                            LineCorrectionActivity.getZuoyeData(activity).setHomeworkType(recognitionResultData.getHomeworkType());
                                            LineCorrectionActivity.getZuoyeData(activity).setPreviousPage(recognitionResultData.getPreviousPage());
                                            LineCorrectionActivity.getZuoyeData(activity).setNextPage(recognitionResultData.getNextPage());
                                            LineCorrectionActivity.setKeyList(activity, recognitionResultData.getQuestionIds());
                                            LogUtil.log(LineCorrectionActivity.getTitleKey(activity),
                                                    "识别更新后mData=" + LineCorrectionActivity.getZuoyeData(activity).toString());
                                        }
                                        if (!isEnterPage && !pageLoad) {
                                            LineCorrectionActivity.loadFiltrateItems(activity, false, null,
                                                    LineCorrectionActivity.getRowIndex(activity));
                                        } else {
                                            // A previous or next page of 0 means there is none.
                                            // Loads run in page order: previous page, then the
                                            // recognized pages, then the next page, each with its
                                            // own index getter.
                                            if (LineCorrectionActivity.getZuoyeData(activity).getPreviousPage() != 0) {
                                                List<Integer> pageNums = new ArrayList<>();
                                                pageNums.add(LineCorrectionActivity.getZuoyeData(activity).getPreviousPage());
                                                LineCorrectionActivity.loadFiltrateItems(activity, true, pageNums,
                                                        LineCorrectionActivity.getItemIndex(activity));
                                                // The recording flag records whether a previous page
                                                // was loaded and the paused flag at 265 records a
                                                // next page; both are set before the page order and
                                                // the allowed direction are refreshed.
                                                LineCorrectionActivity.setRecordingFlag(activity, true);
                                            } else {
                                                LineCorrectionActivity.setRecordingFlag(activity, false);
                                            }

                                            LineCorrectionActivity.loadFiltrateItems(activity, true,
                                                    LineCorrectionActivity.getZuoyeData(activity).getPageIndexs(),
                                                    LineCorrectionActivity.getRowIndex(activity));
                                            if (LineCorrectionActivity.getZuoyeData(activity).getNextPage() != 0) {
                                                List<Integer> pageNums = new ArrayList<>();
                                                pageNums.add(LineCorrectionActivity.getZuoyeData(activity).getNextPage());
                                                LineCorrectionActivity.loadFiltrateItems(activity, true, pageNums,
                                                        LineCorrectionActivity.getColumnIndex(activity));
                                                LineCorrectionActivity.setPausedFlag(activity, true);
                                            } else {
                                                LineCorrectionActivity.setPausedFlag(activity, false);
                                            }
                                            LineCorrectionActivity.this.updatePageOrderView();
                                            LineCorrectionActivity.this.updateAllowedDirection();
                                        }
                                    }
                                    // The return skips the type-2 title below, so that title is
                                    // shown only when no usable result arrived.
                                    LineCorrectionActivity.refreshDuration(activity);
                                    return;
                                }
                            }
                        }
                        // Type 2 is the recognition-failed layout in showRecognitionResult.
                        LineCorrectionActivity.applyPageTitle(activity, 2, "");
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // A network error ends the same way as an unusable response: loading
                        // dismissed and the type-2 title shown.
                        super.onError(throwable);
                        dismissLoading();
                        LineCorrectionActivity.applyPageTitle(LineCorrectionActivity.this, 2, "");
                    }
                });
    }

    /**
     * 修改作业图片的课程名
     */
    private void updateCourseName() {
        // Tab 0, 1 and 2 each map to one course name; any other tab returns without a request.
        String courseName = "";
        if (tab == 0) {
            courseName = getString(2131758292);
        } else if (tab == 1) {
            courseName = getString(2131757570);
        } else if (tab == 2) {
            courseName = getString(2131758259);
        } else {
            return;
        }

        // Choosing the picture's current course only shows a toast and sends nothing.
        if (mData.getCourseName().equals(courseName) || TextUtils.isEmpty(courseName)) {
            ToastUtils.showToast(context, getString(2131757019));
            return;
        }
        // Pictures with isFeedback 1 cannot change course.
        if(mData2.get(currentPosition).getIsFeedback()==1){
            ToastUtils.showToast(context,getString(2131757224));
            return;
        }

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("homeworkPictureId", mData2.get(currentPosition).getHomeworkPictureId());
        requestData.put("courseName", courseName);

        ApiClient.getInstance().getApiService().changeCourseName(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(requestData))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseResult) throws Exception {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if ("success".equals(responseResult.getStatus())) {
                    if(LineCorrectionActivity.isSwipeEnabled(activity)){
                        LineCorrectionActivity.getPercentLayout(activity).setVisibility(View.VISIBLE);
                        LineCorrectionActivity.getTipLayout(activity).setVisibility(View.GONE);
                    }
                    ((DoodleView) LineCorrectionActivity.getPageViews(activity)
                            .get(LineCorrectionActivity.getSelectedTab(activity))).clearDoodle();
                    DoodleView doodleView = (DoodleView) LineCorrectionActivity.getPageViews(activity)
                            .get(LineCorrectionActivity.getSelectedTab(activity));
                    // Clears a second time only if the view still reports a doodle after the first
                    // clear.
                    if (doodleView.hasDoodle()) {
                        doodleView.clearDoodle();
                    }

                    // The picture leaves this list. The picture lists, the selected indexes and
                    // the checked flags are all removed at the selected tab so they stay aligned
                    // by position.
                    LineCorrectionActivity.getMohuList(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getSelectedIndexes(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getCheckedFlags(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    // When the last picture is removed, the page view, bitmap and answer lists are
                    // left as they are. A scroll offset of 0 refreshes the filter; any other
                    // offset closes the screen.
                    if (LineCorrectionActivity.getMohuList(activity).size() < 1) {
                        if (LineCorrectionActivity.getScrollOffset(activity) == 0) {
                            LineCorrectionActivity.updateFiltrate(activity);
                        } else {
                            finish();
                        }
                        return;
                    }
                    // These three lists are pruned only when pictures remain, again at the same
                    // tab position.
                    LineCorrectionActivity.getPageViews(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getBitmapList(activity).remove(LineCorrectionActivity.getSelectedTab(activity));
                    LineCorrectionActivity.getSubmitAnswerList(activity).remove(LineCorrectionActivity.getSelectedTab(activity));

                    // Removing the last position wraps the selection to 0. With 3 pictures and tab
                    // 2 removed, size becomes 2, and 2 > 1 resets the tab to 0.
                    if (LineCorrectionActivity.getSelectedTab(activity) > LineCorrectionActivity.getMohuList(activity).size() - 1) {
                        LineCorrectionActivity.setSelectedTab(activity, 0);
                    }
                    LineCorrectionActivity.updateTipState(activity, false, LineCorrectionActivity.getSelectedTab(activity));

                    // A new adapter is built because the page list changed size; the chapter
                    // layout is hidden afterwards.
                    LineCorrectionActivity.getContentPager(activity)
                            .setAdapter(new ViewListPagerAdapter(LineCorrectionActivity.getPageViews(activity)));
                    LineCorrectionActivity.prepareLoading(activity);
                    LineCorrectionActivity.loadKnowledgePoints(activity);
                    LineCorrectionActivity.getChapterLayout(activity).setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                // A failed request only shows a toast; no list or view is changed.
                super.onError(throwable);
                ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                        LineCorrectionActivity.this.getString(2131757788));

            }
        });
    }

    /**根据识别结果调整顶部页面*/
    private void showRecognitionResult(int resultType,String bookTag) {
        bookListHolder.setVisibility(View.VISIBLE);
        setPagerVisibility(View.GONE);
        switch (resultType) {
            case 0:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", getString(2131755943))));
                chapterText2.setVisibility(View.VISIBLE);
                answerIcon.setVisibility(View.GONE);
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(getString(2131755943));
                break;
            case 1:
                // The success event carries the book tag so the recognized book is recorded with
                // it.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", "识别成功,boolId=" + bookTag)));

                closeText.setVisibility(View.VISIBLE);
                // The correction tool layout is shown only when SHOW_TOOL_LAYOUT is true.
                if (SHOW_TOOL_LAYOUT) {
                    correctionToolLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", "识别失败")));

                answerIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                answerIcon.setBackgroundResource(2131231915);
                durationText.setText(getString(2131757193));
                chapterText2.setVisibility(View.VISIBLE);
                break;
            case 3:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", "未匹配到练习册")));

                answerIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                answerIcon.setBackgroundResource(2131231954);
                durationText.setText(getString(2131756663));
                chapterText2.setVisibility(View.VISIBLE);
                break;
            default:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_10", getString(2131756663))));

                answerIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(getString(2131756663));
                answerIcon.setBackgroundResource(2131231954);
                chapterText2.setVisibility(View.VISIBLE);
        }
    }

    /**更新涂鸦状态*/
    private void updateToolState() {
        drawTickButton.setSelected(isDragEnabled);
        crossIcon.setSelected(graphSelected);
        drawStepButton.setSelected(crossSelected);
        bookmarkIcon.setSelected(answerLoaded);
        clearButton.setSelected(isDrawing);

        drawTickButton.setImageResource(isDragEnabled ? 2131232254 : 2131232253);
        tickText.setTextColor(isDragEnabled ? getResources().getColor(2131099816) : getResources().getColor(2131099763));


        crossIcon.setImageResource(graphSelected ? 2131232038 : 2131232036);
        // graphSelected swaps the colorTextTwo label for checkedIcon instead of recolouring it.
        colorTextTwo.setVisibility(graphSelected ? View.GONE : View.VISIBLE);
        checkedIcon.setVisibility(graphSelected ? View.VISIBLE : View.GONE);

        drawStepButton.setImageResource(crossSelected ? 2131232159 : 2131232158);
        colorTextThree.setTextColor(crossSelected ? getResources().getColor(2131100009) : getResources().getColor(2131099816));

        bookmarkIcon.setImageResource(answerLoaded ? 2131232275 : 2131232274);
        colorTextFour.setTextColor(answerLoaded ? getResources().getColor(2131100009) : getResources().getColor(2131099816));

        clearButton.setImageResource(isDrawing ? 2131231985 : 2131231983);
        chineseTab.setTextColor(isDrawing ? getResources().getColor(2131100009) : getResources().getColor(2131099816));


        ((DoodleView) pageViews2.get(currentPosition)).setEditable(true);
        // Only one stamp bitmap applies, chosen in priority order: crossSelected, then
        // answerLoaded, then isDrawing. With none set the stamp is cleared. A new bitmap is
        // decoded on every call.
        if (crossSelected) {
            ((DoodleView) pageViews2.get(currentPosition)).setTxtBitmap(BitmapFactory.decodeResource(getResources(), 2131232160));
        } else if (answerLoaded) {
            ((DoodleView) pageViews2.get(currentPosition)).setTxtBitmap(BitmapFactory.decodeResource(getResources(), 2131232276));
        } else if (isDrawing) {
            ((DoodleView) pageViews2.get(currentPosition)).setTxtBitmap(BitmapFactory.decodeResource(getResources(), 2131231972));
        } else {
            ((DoodleView) pageViews2.get(currentPosition)).setTxtBitmap(null);
        }
        // Only isDragEnabled selects TICK_MODE; every other state, including the three stamp
        // flags, draws in GRAPH_MODE.
        if (isDragEnabled == true) {
            ((DoodleView) pageViews2.get(currentPosition)).setMode(DoodleView.DrawMode.TICK_MODE);
        } else {
            ((DoodleView) pageViews2.get(currentPosition)).setMode(DoodleView.DrawMode.GRAPH_MODE);
        }
    }

    /**更新筛选标签的选中状态*/
    private void updateTabState() {
        manualAnswerText.setTextColor(getResources().getColor(2131099832));
        backImage2.setVisibility(View.INVISIBLE);
        filterTitleText.setTextColor(getResources().getColor(2131099832));
        drawQuadrangleIcon.setVisibility(View.INVISIBLE);
        filterHintText.setTextColor(getResources().getColor(2131099832));
        drawTickIconTwo.setVisibility(View.INVISIBLE);

        // A null or empty SJH_TIP is stored as the first option and highlighted as it. A value
        // matching none of the three options leaves every label unhighlighted.
        if (TextUtils.isEmpty(this.SJH_TIP) || this.SJH_TIP.equals(getResources().getString(
                2131757690))) {
            this.SJH_TIP = context.getResources()
                    .getString(2131757690);
            manualAnswerText.setTextColor(getResources().getColor(2131099722));
            backImage2.setVisibility(View.VISIBLE);
        } else if (this.SJH_TIP.equals(getResources().getString(2131757696))) {
            filterTitleText.setTextColor(getResources().getColor(2131099722));
            drawQuadrangleIcon.setVisibility(View.VISIBLE);
        } else if (this.SJH_TIP.equals(getResources().getString(2131757693))) {
            filterHintText.setTextColor(getResources().getColor(2131099722));
            drawTickIconTwo.setVisibility(View.VISIBLE);
        }
    }

}
