package com.bralavio.fullparent.Parent.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.KnowledePointData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.ViewPagerSlide;

import app.model.ResponseResult;
import controller.AnswerController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * 描述：批改作业界面
 */

public class LineCorrectionActivity extends BaseActivity {

    private List<AnswerCacheData> pendingAnswers;
    private int currentIndex;

    private RelativeLayout correctionToolLayout;
    private int correctCount;

    private AnswerController answerController;

    /**
     * 作文批注
     */
    private List<SubmitAnswerData.CompositionCommentList> compositionComments;
    /**
     * 作文中各模块的信息集合
     */
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> compositionModules;

    private List<KnowledePointCacheData> knowledgePointList;
    /**
     * Index into both blurredHomeworks and submitAnswerList; it must stay below both sizes.
     */
    private int currentPosition;
    /**
     * Gates the picture load, the thumbnail counters and the answer grid in showCurrentPage.
     */
    private boolean hasUnsavedChanges;

    private List<AnswerCacheData> answerCacheList;
    private List<AnswerCacheData> answerCacheList2;
    private List<SubmitAnswerData> submitAnswerList;



    private EditText bookSearchInput;
    private List<ZuoyeMohuData> blurredHomeworks;
    private ZuoyeMohuAdapter mohuAdapter;
    private RelativeLayout bookPanel2;
    private LinearLayout bookListHolder;
    private TextView angleText;
    private TextView chapterText;
    private TextView bookNameText;
    private TextView filterTitleText;
    private TextView compositionTagView;
    private TextView commentHintText;


    private TextView scoreText2;
    private JsonArray answerJsonArray;
    private JsonArray pageJsonArray;
    private JsonArray periodsJson;
    private List<FiltrateData> filtrateList;
    private List<FiltrateData> filtrateListA;
    private List<FiltrateData> filtrateListC;
    private String bookId2;
    private String unitId;
    private String periodId;
    private LinearLayout answerGridHolder;
    private AnswerAdapter answerAdapter;
    private AnswerAdapter answerAdapterOne;
    private AnswerAdapter answerAdapterTwo;
    private KnowledgeAdapter knowledgeAdapter;

    private FiltrateAdapter filtrateAdapter;
    private static final Boolean cachedDefaultFlag = defaultFlag;


    private final int maxCount;


    private LinearLayout commentPanel;
    private TextView closeText;

    private TextView actionText;
    private ImageView backIcon2;



    private PopupWindow feedbackPopup;
    private ImageView expandIcon;

    private LinearLayout bookPanel;
    private ImageView backImage2;
    private TextView hintText;
    private TextView pageNumberText;

    private ViewPagerSlide slidePager;

    private List<View> pageViews2;
    private TextView pageCountText;
    private TextView currentPageText;
    private TextView countText;
    private Context context;
    private PhotoView photoView;
    private TextView titleText;
    private int REQUEST_COMMENT_ONE = 12;
    private int REQUEST_COMMENT_TWO = 13;
    private String logTag = "LineCorrectionActivity";

    private int FIRST_PAGE;
    private int LAST_PAGE;
    private int PIC_CON_IMG;
    private int USUAL_ANSWER;

    private int  DIRECTION_SLIDE_LEFT;

    private int mode;

    private int activeTabFlag;

    private Boolean finishedFlag;


    /**
     * Refreshes the picture, page counters, answer grid and answer panel for currentPosition. An
     * empty blurredHomeworks closes the screen. finishedFlag is unboxed here, so it must be set
     * before this runs. In the finished case a fixed status picture is shown and the counters read
     * 1.
     */
    private void showCurrentPage() {
        if (blurredHomeworks.isEmpty()) {
            log.Logger.error(logTag, "loadImage mImageList is empty");
            finish();
            return;
        }
        log.Logger.debug(logTag, "loadImage mGuide=" + finishedFlag);
        if (finishedFlag) {
            compositionTagView.setVisibility(View.GONE);
            commentHintText.setVisibility(View.VISIBLE);
            compositionComments.clear();
            compositionModules.clear();
            int imageId = R.mipmap.msg_section_in_progress;
            // activeTabFlag 0, 1 and 2 pick the in-progress, restart and finished pictures. Any
            // other value keeps the in-progress one.
            if (activeTabFlag==0) {
                imageId = R.mipmap.msg_section_in_progress;
            } else if (activeTabFlag==1) {
                imageId = R.mipmap.msg_section_restart;
            } else if (activeTabFlag==2) {
                imageId = R.mipmap.msg_section_finished;
            }
            ImageLoader.loadResource(context, imageId, photoView);
            if (hasUnsavedChanges) {
                mohuAdapter.notifyDataSetChanged();
                hintText.setText("" + 1);
                scoreText2.setText("/" + 1);
            }
            currentPageText.setText("" + 1);
            countText.setText("" + 1);
            if (hasUnsavedChanges) {
                answerGridHolder.setVisibility(View.GONE);
            }
        } else {
            if (blurredHomeworks.size() > 0 && blurredHomeworks.get(currentPosition).getCompositionCorrected() == 1) {
                compositionTagView.setVisibility(View.VISIBLE);
            } else {
                compositionTagView.setVisibility(View.GONE);
            }
            // submitAnswerList must have an entry at currentPosition, parallel to
            // blurredHomeworks.
            if (TextUtils.isEmpty(submitAnswerList.get(currentPosition).getHomeworkComment())) {
                commentHintText.setVisibility(View.GONE);
            } else {
                commentHintText.setVisibility(View.VISIBLE);
            }
            compositionComments.clear();
            compositionModules.clear();
            if (hasUnsavedChanges) {
                // The corrected picture is preferred. The original file key is the fallback when
                // no corrected URL exists.
                if (TextUtils.isEmpty(blurredHomeworks.get(currentPosition).getCorrectedPictureUrl())) {
                    ImageLoader.loadUrl(context, blurredHomeworks.get(currentPosition).getFileKey(), photoView);
                } else {
                    ImageLoader.loadUrl(context, blurredHomeworks.get(currentPosition).getCorrectedPictureUrl(), photoView);
                }
            }
            //先设置所有图片为未选中状态
            for (int i = 0; i < blurredHomeworks.size(); i++) {
                blurredHomeworks.get(i).setSelect(false);
            }
            //把当前页面的序号位置改成选中状态
            blurredHomeworks.get(currentPosition).setSelect(true);
            if (hasUnsavedChanges) {
                mohuAdapter.notifyDataSetChanged();
                // The counters are 1-based: currentPosition 2 in a list of 5 shows "3" and "/5".
                hintText.setText("" + (currentPosition + 1));
                scoreText2.setText("/" + blurredHomeworks.size());
            }
            currentPageText.setText("" + (currentPosition + 1));
            // The total comes from pageViews2, not blurredHomeworks, so the two counters agree
            // only while both lists have the same length.
            countText.setText("" + pageViews2.size());
            if (hasUnsavedChanges) {
                int status = blurredHomeworks.get(currentPosition).getStatus();
                // These status codes hide the answer grid; every other status shows it.
                if (status == 14 || status == 1 || status == 3 || status == 4 || status == 5 || status == 10 || status == 12 || status == 13     ) {
                    answerGridHolder.setVisibility(View.GONE);
                } else {
                    answerGridHolder.setVisibility(View.VISIBLE);
                }
            }
            List<AnswerCacheData> mFullValueAnswersList = this.blurredHomeworks.get(this.currentPosition).getAnswerList();
            // answerCacheList2 is only replaced when the page has answers. A page without them
            // leaves the previous contents in place.
            if (mFullValueAnswersList != null && mFullValueAnswersList.size() > 0) {
                answerCacheList2.clear();
                answerAdapterTwo.notifyDataSetChanged();
                answerCacheList2.addAll(mFullValueAnswersList);
            }
                        // mode chooses the answer list behind the panel. FIRST_PAGE uses
                        // answerCacheList, LAST_PAGE uses answerCacheList2 and
                        // DIRECTION_SLIDE_LEFT uses pendingAnswers, each with its own adapter. A
                        // non-empty list enables closeText and shows the pager. An empty one
                        // disables closeText and shows the book list so a book can be chosen. A
                        // mode that matches none of these leaves the panel as it was.
                        if (mode == FIRST_PAGE) {
                if (answerCacheList.size() > 0) {
                    closeText.setClickable(true);
                    closeText.setBackgroundResource(R.mipmap.ic_badge_no);
                    // cachedDefaultFlag is read once when the class loads and is unboxed here, so
                    // it must not be null. When it is false, the correction tools are never
                    // toggled.
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.VISIBLE);
                    }
                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    answerAdapterOne.notifyDataSetChanged();
                                        answerController.refresh();
                } else {
                    closeText.setClickable(false);
                    closeText.setBackgroundResource(R.mipmap.ic_prohibition_icon);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.GONE);
                    }
                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }
            }
            else if (mode == LAST_PAGE) {
                if (answerCacheList2.size() > 0) {

                    closeText.setClickable(true);
                    closeText.setBackgroundResource(R.mipmap.ic_badge_no);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.VISIBLE);
                    }
                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    answerAdapterTwo.notifyDataSetChanged();
                                        answerController.refresh();
                } else {
                    closeText.setClickable(false);
                    closeText.setBackgroundResource(R.mipmap.ic_prohibition_icon);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.GONE);
                    }
                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }
            } else if (mode == DIRECTION_SLIDE_LEFT) {
                if (pendingAnswers.size() > 0) {
                                        closeText.setClickable(true);
                    closeText.setBackgroundResource(R.mipmap.ic_badge_no);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.VISIBLE);
                    }
                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    answerAdapter.notifyDataSetChanged();
                                        answerController.refresh();
                } else {
                    closeText.setClickable(false);
                    closeText.setBackgroundResource(R.mipmap.ic_prohibition_icon);
                    if(cachedDefaultFlag)
                    {
                        correctionToolLayout.setVisibility(View.GONE);
                    }
                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The pattern allows any number of digits, including none. An empty string returns true, while
     * signs, spaces or a decimal point return false.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Fills knowledgePointList for the current page. Points already cached on the page are shown
     * without a request; otherwise they are fetched by homeworkPictureId. The list is cleared
     * first so the two paths never stack entries. The loading indicator is dismissed on the
     * cached, success, failure and error paths.
     */
    private void loadKnowledgePoints() {
        knowledgePointList.clear();
        showLoadingText(null);
        List<KnowledePointCacheData> temp = blurredHomeworks.get(currentPosition).getPointList();
        // 已缓存知识点时直接展示，否则向服务器请求
        if (null != temp && temp.size() > 0) {
            commentPanel.setVisibility(View.VISIBLE);
            log.Logger.debug(logTag, "local:" + BaseActivity.JsonUtils.toJson(temp));
            knowledgePointList.addAll(temp);
            knowledgeAdapter.notifyDataSetChanged();
            dismissLoading();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
            ApiClient.getInstance().getApi().getKnowledgePoints(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult response) throws Exception {
                            if ("success".equals(response.getStatus())) {
                                LineCorrectionActivity.getScoreLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                JsonArray array = response.getData().p("list").e();
                                List<KnowledePointCacheData> parsed = new ArrayList<>();
                                for (JsonElement el : array) {
                                    // Each element becomes a cache item holding the how id, the
                                    // how name and its parsed details.
                                    KnowledePointData d = BaseActivity.JsonUtils.fromJson(el, KnowledePointData.class);
                                    KnowledePointCacheData item = new KnowledePointCacheData();
                                    item.setHowId(d.getHowId());
                                    item.setHowName(d.getHowName());
                                    for (JsonElement el2 : d.getDetails()) {
                                        item.getmDetails().add(BaseActivity.JsonUtils.fromJson(el2, KnowledePointCacheData.Details.class));
                                    }
                                    parsed.add(item);
                                }
                                // The parsed points are also stored on the entry that
                                // getSelectedTab gives, so a later call for that entry takes the
                                // cached branch.
                                LineCorrectionActivity.getKnowledgeList(LineCorrectionActivity.this).addAll(parsed);
                                ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                        .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)))
                                        .setPointList(parsed);
                                LineCorrectionActivity.getKnowledgeAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), response.getMessage());
                            }
                            LineCorrectionActivity.this.dismissLoading();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            LineCorrectionActivity.this.dismissLoading();
                        }
                    });
        }
    }

    /**
     * First level of the book, unit and period chain. A null or empty answerJsonArray returns
     * without touching filtrateListA. A non-null preselect becomes the unit source, and no book is
     * marked. Otherwise an in-range selectedIndex marks that book and takes its units. An
     * out-of-range index leaves pageJsonArray unchanged.
     */
    private void loadBookFilters(int selectedIndex, JsonArray preselect) {
        if (null == answerJsonArray || answerJsonArray.size() <= 0) {
            return;
        }
        filtrateListA.clear();
        for (JsonElement el : answerJsonArray) {
            FiltrateData d = BaseActivity.JsonUtils.fromJson(el, FiltrateData.class);
            // Type 1 marks a book entry; onFiltrateSelected dispatches on types 1, 2 and 3.
            d.setType(1);
            d.setSelect(false);
            filtrateListA.add(d);
        }
        if (null != preselect) {
            pageJsonArray = preselect;
        } else {
            if (selectedIndex < filtrateListA.size()) {
                filtrateListA.get(selectedIndex).setSelect(true);
                pageJsonArray = filtrateListA.get(selectedIndex).getUnits();
            }
        }
    }

    /**
     * Second level: rebuilds the units from pageJsonArray. For an in-range index it marks that
     * unit and takes its periods into periodsJson. Empty input returns with filtrateList
     * unchanged.
     */
    private void loadUnitFilters(int selectedIndex) {
        if (null == pageJsonArray || pageJsonArray.size() <= 0) {
            return;
        }
        filtrateList.clear();
        for (JsonElement el : pageJsonArray) {
            FiltrateData d = BaseActivity.JsonUtils.fromJson(el, FiltrateData.class);
            d.setType(2);
            d.setSelect(false);
            filtrateList.add(d);
        }
        if (selectedIndex < filtrateList.size()) {
            filtrateList.get(selectedIndex).setSelect(true);
            periodsJson = filtrateList.get(selectedIndex).getPeriods();
        }
    }

    /**
     * Last level: rebuilds the periods from periodsJson and marks the one at selectedIndex when it
     * is in range.
     */
    private void loadPeriodFilters(int selectedIndex) {
        if (null == periodsJson || periodsJson.size() <= 0) {
            return;
        }
        filtrateListC.clear();
        for (JsonElement el : periodsJson) {
            FiltrateData d = BaseActivity.JsonUtils.fromJson(el, FiltrateData.class);
            d.setType(3);
            d.setSelect(false);
            filtrateListC.add(d);
        }
        if (selectedIndex < filtrateListC.size()) {
            filtrateListC.get(selectedIndex).setSelect(true);
        }
    }

    /**
     * In the finished state this toggles bookPanel2; otherwise it only opens it. Doodle dragging
     * is enabled while the panel is open and disabled when it closes.
     */
    private void toggleResult() {
        log.Logger.info(logTag, "openResult mGuide=" + finishedFlag);
        if (finishedFlag) {
            log.Logger.info(logTag, "openResult mAnswerResultLayout.getVisibility()=" + bookPanel2.getVisibility());
            if (bookPanel2.getVisibility() == View.VISIBLE) {

                bookPanel2.setVisibility(View.GONE);
                setDoodleDragEnabled(false);
            } else {

                bookPanel2.setVisibility(View.VISIBLE);
                setDoodleDragEnabled(true);


                if (mode == FIRST_PAGE) {
                    if (answerCacheList.size() > 0) {

                        bookListHolder.setVisibility(View.GONE);
                        setPagerVisibility(View.VISIBLE);
                        answerAdapterOne.notifyDataSetChanged();
                                                answerController.refresh();
                    } else {

                        bookListHolder.setVisibility(View.VISIBLE);
                        setPagerVisibility(View.GONE);
                    }
                } else if (mode == LAST_PAGE) {
                    log.Logger.info(logTag, "openResult CURRENT_PAGE_INDEX mCurrentAnswerList.size()=" + answerCacheList2.size());
                    if (answerCacheList2.size() > 0) {

                        bookListHolder.setVisibility(View.GONE);
                        setPagerVisibility(View.VISIBLE);
                        answerAdapterTwo.notifyDataSetChanged();
                                                answerController.refresh();
                    } else {

                        bookListHolder.setVisibility(View.VISIBLE);
                        setPagerVisibility(View.GONE);
                    }
                } else if (mode == DIRECTION_SLIDE_LEFT) {

                    if (pendingAnswers.size() > 0) {

                        bookListHolder.setVisibility(View.GONE);
                        setPagerVisibility(View.VISIBLE);
                        answerAdapter.notifyDataSetChanged();
                                                answerController.refresh();
                    } else {

                        bookListHolder.setVisibility(View.VISIBLE);
                        setPagerVisibility(View.GONE);
                    }
                }

            }
        } else {
            // Pages with secondType 1 cannot have answers worked out, so the panel stays closed
            // and a notice is shown.
            if (blurredHomeworks.get(currentPosition).getSecondType() == 1) {
                ToastUtils.showToast(context, getString(R.string.text_working_paper_unable_to_calculate));
                return;
            }

            bookPanel2.setVisibility(View.VISIBLE);
            setDoodleDragEnabled(true);



            if (mode == FIRST_PAGE) {
                if (answerCacheList.size() > 0) {

                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    answerAdapterOne.notifyDataSetChanged();
                                        answerController.refresh();
                } else {

                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }

            } else if (mode == LAST_PAGE) {
                if (answerCacheList2.size() > 0) {

                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    answerAdapterTwo.notifyDataSetChanged();
                                        answerController.refresh();

                } else {

                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }

            } else if (mode == DIRECTION_SLIDE_LEFT) {
                if (pendingAnswers.size() > 0) {

                    bookListHolder.setVisibility(View.GONE);
                    setPagerVisibility(View.VISIBLE);
                    answerAdapter.notifyDataSetChanged();
                                        answerController.refresh();
                } else {

                    bookListHolder.setVisibility(View.VISIBLE);
                    setPagerVisibility(View.GONE);
                }

            }



            bookPanel.getVisibility();

        }

    }

    /**
     * Handles a tap in the filter list. The tapped level gets a plain background and shows its
     * name, and the other two get the gray frame. The view tag keeps the tapped index.
     */
    private void onFiltrateSelected(FiltrateData d, int index) {
        int type = d.getType();
        if (type == 1) {
            bookNameText.setBackground(null);
            bookNameText.setText(d.getBookName());
            bookNameText.setTag(index);
            bookId2 = d.getBookId();
            chapterText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            angleText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            // isSelect still holds the state from before this tap, so true means the same book was
            // picked again.
            if (!d.isSelect()) {
                chapterText.setText(getString(R.string.home_choose_the_book));
                chapterText.setTag(null);
                angleText.setText(getString(R.string.strings_turn_the_page));
                angleText.setTag(null);
            }
            handleFiltrateUnits(d, index);
        } else if (type == 2) {
            chapterText.setBackground(null);
            chapterText.setText(d.getUnitName());
            chapterText.setTag(index);
            unitId = d.getUnitId();
            bookNameText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            angleText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            if (!d.isSelect()) {
                angleText.setText(getString(R.string.strings_turn_the_page));
                angleText.setTag(null);
            }
            // The period list is rebuilt from the tapped unit and handed to the adapter before
            // loadUnitFilters marks the unit.
            filtrateListC.clear();
            for (JsonElement el : d.getPeriods()) {
                FiltrateData fd = BaseActivity.JsonUtils.fromJson(el, FiltrateData.class);
                fd.setType(3);
                fd.setSelect(false);
                filtrateListC.add(fd);
            }
            filtrateAdapter.setData(filtrateListC);
            loadUnitFilters(index);
            // Changing the unit clears the period, so a later answer load cannot use a period from
            // the previous unit.
            periodId = "";
        } else if (type == 3) {
            angleText.setBackground(null);
            angleText.setText(d.getPeriodName());
            angleText.setTag(index);
            periodId = d.getPeriodId();
            chapterText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            bookNameText.setBackgroundResource(R.drawable.shape_filtrate_gray2);
            loadPeriodFilters(index);
            // Picking a period is the step that loads answers.
            loadAnswers(false, null, correctCount);
        }
        // The entry is marked selected only after the isSelect checks above. Picking the book or
        // unit that is already selected therefore keeps the lower levels' text and tags instead of
        // resetting them.
        d.setSelect(true);
        filtrateAdapter.notifyDataSetChanged();
    }



}
