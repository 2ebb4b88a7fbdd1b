package com.bralavio.fullparent.Parent.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.ViewListPagerAdapter;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.ViewPagerSlide;

import app.adapter2.ViewPagerAdapter;
import app.model.ResponseResult;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class LineCorrectionActivity extends BaseActivity {
    /**
     * Read once when the class is initialised. The check in showCorrection unboxes it, so a null
     * value would throw there.
     */
    private static final Boolean cachedDefaultFlag = LineCorrectionActivity.DEFAULT_FLAG;
    private List<KnowledePointCacheData> knowledgePointList;
    private List<ManuallyBookData> mFiltrateBooks;
    private List<FiltrateData> filtrateListA;
    private List<FiltrateData> filtrateListC;
    private List<ManuallyBookData> mBookList;
    private String logTag = "LineCorrectionActivity";
    private int REQUEST_COMMENT_ONE = 12;
    private final int maxCount;
    private int currentPosition;
    private List<ManuallyBookData> mManualBooks;
    private AnswerAdapter answerAdapterOne;
    private AnswerAdapter answerAdapterTwo;
    private AnswerAdapter answerAdapter;
    private List<AnswerCacheData> answerCacheList;
    private List<AnswerCacheData> answerCacheList2;
    private List<AnswerCacheData> pendingAnswers;
    private String bookId;
    private ZuoyeData homework;
    private List<ZuoyeMohuData> blurredHomeworks;
    private List<ZuoyeData> zuoyeList;
    private List<ZuoyeData> homeworkList;
    private Animation slideAnimation;
    private RelativeLayout dialogLayout;
    private RelativeLayout centerOverlay;
    private RelativeLayout bottomBarPanel;
    private RelativeLayout hintOverlay;
    private LinearLayout bottomBarLinear;
    private WindowManager.LayoutParams windowParams;
    private Dialog confirmDialog;
    private FrameLayout loadingFrame;
    private FrameLayout contentFrame;
    private ImageView eraseIcon;
    private ImageView backIcon2;
    private ImageView bookmarkIcon;
    private View.OnClickListener clickListener;
    private ImageView clearButton;
    private ImageView cropIcon;
    private ImagePreviewUtil answerHelper;
    private ImageView closeImage;
    private ImageView crossIcon;
    private ImageView drawStepButton;
    private ImageView drawTickButton;
    private ImageView tipImage;
    private int pageIndex;
    private ImageView mDeleteImage;
    private TextView tickText;
    private TextView closeText;
    private TextView backText;
    private TextView pageCountText;
    private TextView countText;
    private TextView currentPageText;
    private TextView currentPageView;
    private TextView correctCountText;
    private TextView emptyText;
    private TextView pageNumberText;
    private TextView titleText;
    private TextView mStatusText;
    private TextView answerText;
    private TextView hintText;
    private TextView confirmButton;
    private int correctCount;
    private int pageCount;
    private int LAST_PAGE;
    private EditText answerEdit;
    private ViewPagerAdapter answerController;
    private boolean hasNextPage;
    private PopupWindow answerPopup;
    private int mode;
    private LinearLayout answerListLayout;
    private LinearLayout headerHolder;
    private RelativeLayout bookPanel2;
    private RelativeLayout dragHandlePanel;
    private RelativeLayout contentLayout;
    private RelativeLayout mEraserLayout;
    private LinearLayout bookPanel;
    private LinearLayout bookListHolder;
    private RelativeLayout correctionToolLayout;
    private Handler handler;
    private Boolean finishedFlag;
    private String unitId;
    private LimitSlideDirectionViewPager  viewPager;
    private List<String> questionIds;
    private int currentIndex;
    private ViewPagerSlide  slidePager;
    private List<SubmitAnswerData> submitAnswerList;
    private FiltrateAdapter filtrateAdapter;
    private ManuallyBookAdapter manuallyBookAdapter;
    private int activeTabFlag;
    private boolean isFirstLoad;
    private List<SubmitAnswerData.CompositionCommentList> compositionComments;


    /**
     * 显示批改页
     */
    private void showCorrection() {
        Logger.debug(logTag, "gotoCorrention mPosition=" + currentPosition + ", mGuide=" + finishedFlag);
        // The header is shown only when user events are disabled.
        if (SSApplication.isUserEventDisabled()) {
            headerHolder.setVisibility(View.VISIBLE);
        } else {
            headerHolder.setVisibility(View.GONE);
        }

        // finishedFlag is a Boolean and is unboxed here, so it must be set before this method
        // runs, or a NullPointerException follows.
        if (finishedFlag) {
            slidePager.setCurrentItem(0);
        } else {
            slidePager.setCurrentItem(currentPosition);
        }

        // Always jumps to LAST_PAGE, whichever branch set the slide pager.
        viewPager.setCurrentItem(LAST_PAGE);

        Logger.info(logTag, "gotoCorrention mImageList.size=" + blurredHomeworks.size());

        if (finishedFlag) {
            // In finished mode the page is always shown as "1", matching the slide pager at item
            // 0.
            currentPageText.setText("1");
            pageNumberText.setVisibility(View.GONE);
        } else {
            // Leaves before any get(currentPosition) call. Every later lookup needs
            // currentPosition to be below the list size.
            if (blurredHomeworks.size() < 1) {
                finish();
                return;
            }

            // The page number is shown 1-based. For example, position 2 shows "3".
            currentPageText.setText("" + (currentPosition + 1));
            // 当前页已选择知识点
            if (blurredHomeworks.size() > 0
                    && blurredHomeworks.get(currentPosition).isSelectKnowledge()) {
                // The selected state and the icon change together, marking a page whose knowledge
                // points are already chosen.
                eraseIcon.setSelected(true);
                eraseIcon.setImageResource(2131231776);
                pageNumberText.setVisibility(View.GONE);
            } else {
                eraseIcon.setSelected(false);
                eraseIcon.setImageResource(2131231775);
            }
        }

        resetDoodleTools();

        loadCorrectedImage(true, currentPosition);

        // Each backing list is cleared before its adapter is notified, so answers from the
        // previous page are not shown.
        if (finishedFlag) {
            answerCacheList.clear();
            answerAdapterOne.notifyDataSetChanged();
            answerCacheList2.clear();
            answerAdapterTwo.notifyDataSetChanged();
            pendingAnswers.clear();
            answerAdapter.notifyDataSetChanged();
            answerController.refresh();
            if (SSApplication.isUserEventDisabled()) {
                // The three answer lists load only when user events are disabled.
                loadAnswerList(pageIndex);
                loadAnswerList(correctCount);
                loadAnswerList(pageCount);
            }

            updatePageOrderView();
            updateAllowedDirection();
            // Refreshed again after page order and allowed swipe direction have changed, so the
            // controller picks them up.
            answerController.refresh();

            bookListHolder.setVisibility(View.GONE);
            setPagerVisibility(View.VISIBLE);
            mStatusText.setText(getString(2131757705));
            answerListLayout.setVisibility(View.VISIBLE);
            mStatusText.setVisibility(View.VISIBLE);
            bookPanel2.setClickable(true);
            mEraserLayout.setClickable(true);
            contentLayout.setClickable(true);
            dialogLayout.setClickable(true);
            dragHandlePanel.setClickable(true);
            centerOverlay.setClickable(true);
            bottomBarPanel.setClickable(true);
            closeImage.setClickable(true);
            cropIcon.setClickable(true);
            drawTickButton.setClickable(true);
            crossIcon.setClickable(true);
            drawStepButton.setClickable(true);
            bookmarkIcon.setClickable(true);
            clearButton.setClickable(true);

            // toggleResult runs after all clickable states are set.
            toggleResult();
        } else {
            answerCacheList.clear();
            answerAdapterOne.notifyDataSetChanged();
            answerCacheList2.clear();
            answerAdapterTwo.notifyDataSetChanged();
            pendingAnswers.clear();
            answerAdapter.notifyDataSetChanged();
            answerController.refresh();

            int status = blurredHomeworks.get(currentPosition).getStatus();

            Logger.debug(logTag, "gotoCorrention mPosition=" + currentPosition
                    + " null == mImageList or mImageList.size() == 0");
            // The close text is disabled on every unfinished page. Nothing in this method enables
            // it again.
            closeText.setClickable(false);
            closeText.setBackgroundResource(2131231023);
            if (cachedDefaultFlag) {
                correctionToolLayout.setVisibility(View.GONE);
                // The current page's answer list is emptied only when the class-level flag is
                // true.
                blurredHomeworks.get(currentPosition).getAnswerList().clear();
            }

            // Feedback pages (isFeedback == 1) load wrong-question answers, and all others request
            // recognition.
            if (blurredHomeworks.get(currentPosition).getIsFeedback() == 1) {
                loadWrongQuestionAnswer(correctCount);
            } else {
                requestRecognition(true, false);
            }
            Logger.debug(logTag, "gotoCorrention mPosition statu=" + status);

            // These statuses lock the page: its tools become unclickable and a status message is
            // shown. Each listed status has its own case in the switch below.
            if (status == 14
                    || status == 12
                    || status == 13
                    || status == 1
                    || status == 3
                    || status == 4
                    || status == 5
                    || status == 15
                    || status == 10) {
                // 该状态下不可再批改
                mDeleteImage.setVisibility(View.GONE);
                loadingFrame.setVisibility(View.GONE);
                answerListLayout.setVisibility(View.GONE);
                bookPanel2.setClickable(false);
                mEraserLayout.setClickable(false);
                contentLayout.setClickable(false);
                dialogLayout.setClickable(false);
                dragHandlePanel.setClickable(false);
                centerOverlay.setClickable(false);
                bottomBarPanel.setClickable(false);
                clearButton.setClickable(false);
                closeImage.setClickable(false);
                cropIcon.setClickable(false);
                drawTickButton.setClickable(false);
                crossIcon.setClickable(false);
                drawStepButton.setClickable(false);
                bookmarkIcon.setClickable(false);
                switch (status) {
                    case 1:
                        mStatusText.setText(getString(2131757009));
                        break;
                    case 10:
                        mStatusText.setText(getString(2131755328));
                        break;
                    case 3:
                        mStatusText.setText(getString(2131757010));
                        break;
                    case 4:
                        mStatusText.setText(getString(2131755329));
                        break;
                    case 5:
                        mStatusText.setText(getString(2131755866));
                        break;
                    case 12:
                    case 13:
                        mStatusText.setText(getString(2131756040));
                        break;
                    case 14:
                        mStatusText.setText(getString(2131756041));
                        break;
                    case 15:
                        mStatusText.setText(getString(2131757267));
                        break;
                    default:
                        mStatusText.setVisibility(View.GONE);
                        mStatusText.setText(getString(2131757705));
                        break;
                }
            } else {
                mStatusText.setText(getString(2131757705));
                // The loading frame shows only on tab 0 while user events are disabled or a
                // connection is in progress.
                if (activeTabFlag == 0
                        && (SSApplication.isUserEventDisabled() || SSApplication.isConnecting())) {
                    loadingFrame.setVisibility(View.VISIBLE);
                } else {
                    loadingFrame.setVisibility(View.GONE);
                }
                answerListLayout.setVisibility(View.VISIBLE);
                bookPanel2.setClickable(true);
                mEraserLayout.setClickable(true);
                contentLayout.setClickable(true);
                dialogLayout.setClickable(true);
                dragHandlePanel.setClickable(true);
                centerOverlay.setClickable(true);
                bottomBarPanel.setClickable(true);
                closeImage.setClickable(true);
                cropIcon.setClickable(true);
                drawTickButton.setClickable(true);
                crossIcon.setClickable(true);
                drawStepButton.setClickable(true);
                bookmarkIcon.setClickable(true);
                clearButton.setClickable(true);
            }

            toggleResult();
        }
    }

    /**
     * 继续批改下一份作业
     */
    private void gotoNextZuoye() {
        Logger.debug(logTag, "gotoNextZuoye hasZuoyeEx()=" + hasZuoyeData());
        // The current homework is removed first, so hasZuoyeData reflects only what is left.
        removeHomeworkById();
        if (hasZuoyeData()) {
            // The book id and answer text are reset before the next homework is selected, so
            // values do not carry over.
            bookId = "";
            answerEdit.setText("");
            selectCurrentHomework();
            loadZuoye(true);
        } else if (SSApplication.isUserEventDisabled() || SSApplication.isConnecting()) {
            finish();
        }
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        // Does nothing when no view holds focus.
        if (view != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 删除批改的图片
     */
    private void deleteHomeworkPicture() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The request carries only the picture id of the current page. currentPosition must be a
        // valid index.
        map.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
        ApiClient.getInstance().getService().deleteHomeworkPicture(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult response) throws Exception {
                        // Local lists change only on a "success" status. The server message is
                        // shown as a toast either way.
                        if ("success".equals(response.getStatus())) {
                            getSectionLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            applyDragState(LineCorrectionActivity.this,false);
                            if (isSwipeEnabled(LineCorrectionActivity.this)) {
                                getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            }
                            // The doodle is cleared before the page is removed, so no drawing is
                            // left on the view.
                            DoodleView view = (DoodleView) getPageViews(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this));
                            if (view.hasDoodle()) {
                                view.clearDoodle();
                            }
                            // These three lists, and the page views, bitmaps and submit answers
                            // below, are indexed by the same tab. They must lose the same entry to
                            // stay aligned.
                            getMohuList(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                            getSelectedIndexes(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                            getCheckedFlags(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                            // With no pages left, a zero scroll offset refreshes the filter view
                            // and any other offset closes the screen. The page-view lists are then
                            // left untouched.
                            if (getMohuList(LineCorrectionActivity.this).size() < 1) {
                                if (getScrollOffset(LineCorrectionActivity.this) == 0) {
                                    updateFiltrate(LineCorrectionActivity.this);
                                }else {
                                    finish();
                                }
                            } else {
                                getPageViews(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                                getBitmapList(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                                getSubmitAnswerList(LineCorrectionActivity.this).remove(getSelectedTab(LineCorrectionActivity.this));
                                // A new adapter is set because the page-view list has changed
                                // size, and only after all parallel lists have dropped the entry.
                                getContentPager(LineCorrectionActivity.this).setAdapter(new ViewListPagerAdapter(getPageViews(LineCorrectionActivity.this)));
                                // After a removal the selected tab can point past the end, and it
                                // then wraps to the first page rather than the last. For example,
                                // deleting index 2 of three pages leaves size 2, and 2 > 1 resets
                                // the tab to 0.
                                if (getSelectedTab(LineCorrectionActivity.this) > getMohuList(LineCorrectionActivity.this).size() - 1) {
                                    setSelectedTab(LineCorrectionActivity.this,0);
                                }
                                prepareLoading(LineCorrectionActivity.this);
                                updateTipState(LineCorrectionActivity.this,false,getSelectedTab(LineCorrectionActivity.this));
                                loadKnowledgePoints(LineCorrectionActivity.this);
                            }
                        }
                        ToastUtils.showToast(getContext(LineCorrectionActivity.this), response.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // Calls the base handler first, then shows a fixed message instead of the
                        // server's text.
                        ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(2131757788));
                    }
                });
    }

    /**
     * 拉取作业
     */
    private void loadZuoye(boolean useCache) {
        // Data is reloaded before either branch reads homework or finishedFlag.
        reloadData(useCache);

        if (finishedFlag) {
            initListeners();
            // Tabs 0, 1 and 2 each pick a title. Any other value leaves both texts unchanged.
            if(activeTabFlag == 0)
            {
                backText.setText(getResources().getString(2131757690));
                // The page-count text is the tab title followed by a fixed suffix string.
                pageCountText.setText(getResources().getString(2131757690) + getString(2131758135));
            }
            else if(activeTabFlag == 1)
            {
                backText.setText(getResources().getString(2131757696));
                pageCountText.setText(getResources().getString(2131757696) + getString(2131758135));
            }
            else if (activeTabFlag == 2)
            {
                backText.setText(getResources().getString(2131757693));
                pageCountText.setText(getResources().getString(2131757693) + getString(2131758135));
            }


            correctCountText.setText(SSApplication.getChildInfo().getChildName());

            // The current page is shown before showCorrection, which reads the page position and
            // lists.
            showCurrentPage();
            showCorrection();

        } else {
            if (homework != null) {
                initListeners();
                showCurrentPage();
                backText.setText(homework.getCourseName());

                // isEmpty covers both null and "", and either falls back to the application's
                // child name.
                if (TextUtils.isEmpty(homework.getChildName())) {
                    correctCountText.setText(SSApplication.getChildInfo().getChildName());
                } else {
                    correctCountText.setText("" + homework.getChildName());
                }

                pageCountText.setText(homework.getCourseName() + getString(2131758135));
                showCorrection();
            } else {
                finish();
                return;
            }
        }
    }

}
