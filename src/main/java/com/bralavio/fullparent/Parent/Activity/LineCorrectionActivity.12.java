package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ViewListPagerAdapter;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.ViewPagerSlide;
import java.util.ArrayList;
import java.util.List;
import adapter.AnswerPagerAdapter;
import log.Logger;

/**
 * 画线批改页面
 */
public class LineCorrectionActivity extends BaseActivity {
    private LinearLayout line_book;
    private LinearLayout bookListHolder;
    private WindowManager.LayoutParams windowParams;
    private LinearLayout ll_answer;
    private TextView tv_grade;
    private LinearLayout layout_select;
    private TextView tv_answer;
    private Dialog adplayDialog;
    private TextView tv_status;
    private List<FiltrateData> filtrateList;
    private RelativeLayout layout_answer;
    private TextView iv_pre_page;
    private RelativeLayout layout_book2;
    private TextView iv_current_page;
    private TextView default_text_tryagain;
    private TextView iv_next_page;
    private ImageView iv_draw_select;
    private ImageView iv_back1;
    private TextView default_text;
    private List<AnswerCacheData> answerCacheList;
    private List<AnswerCacheData> answerCacheList2;
    private Animation animation;
    private List<AnswerCacheData> pendingAnswers;
    private AnswerListAdapter answerAdapterOne;
    private AnswerListAdapter answerAdapterTwo;
    private ImageView iv_done;
    private AnswerListAdapter answerAdapter;
    private PopupWindow optionPopupWindow;
    private AnswerPagerAdapter answerController;
    private LimitSlideDirectionViewPager lv_answer;
    private PopupWindow popupWindow;
    private List<List<AnswerCacheData>> answerGroups;
    private List<List<AnswerCacheData>> answerCacheLists;
    private List<List<AnswerCacheData>> answerCacheGroups;
    private Handler handler;
    private ViewPagerSlide slide_pager;
    private RelativeLayout layout_dialog;
    private RelativeLayout rl_foot;
    private Context context;
    private ImageView iv_back2;
    private RelativeLayout layout_bottom;
    private String TAG = "LineCorrectionActivity";
    private int REQ_ANSWER_LIST_TYPE_PREVIOUS;
    private int REQ_ANSWER_LIST_TYPE_CURRENT;
    private int REQ_ANSWER_LIST_TYPE_NEXT;
    private int PAGE_PREVIOUS;
    private int PAGE_CURRENT;
    private int PAGE_NEXT;
    private List<ZuoyeData> zuoyeList;
    private List<ZuoyeData> zuoyeCacheList;
    private boolean mPreviousPageExist;
    private boolean mNextPageExist;
    private int mSearchResultPosition;
    private Boolean finishedFlag;
    private int mPosition;
    private List<SubmitAnswerData.CompositionCommentList> compositionCommentList;
    private int downY;
    private int moveY;
    private int answerFileIndex;
    private boolean isMoveUp;
    private boolean isMoveDown;
    private int touch_min;

    /**
     * Both click listeners first dismiss the dialog returned by gettempplayDialog and then clear
     * it, so a repeated click finds null and does nothing. In this dialog the first listener only
     * dismisses, and the second runs the action chosen by optType.
     */
    private void showOptionDialog(int titleId, int contentId, int leftBtnId, final int optType) {
        adplayDialog = DialogHelper.createSimpleDialog(context, getString(titleId), getString(contentId), getString(leftBtnId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (gettempplayDialog(activity) != null && gettempplayDialog(activity).isShowing()) {
                    gettempplayDialog(activity).dismiss();
                    settempplayDialog(activity, null);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (gettempplayDialog(activity) != null && gettempplayDialog(activity).isShowing()) {
                    gettempplayDialog(activity).dismiss();
                    settempplayDialog(activity, null);
                }
                // The action runs after the dialog is dismissed. The codes passed to
                // applyPageRange (15 for retry, 0 for recapture, 1 for skip, 10 for give up) match
                // those in showConfirmDialog, so change them in both places together.
                switch (optType) {
                    case 2131297005:
                        handleConfirmAction(activity);
                        break;
                    case R.id.iv_action_retry:
                        applyPageRange(activity, getSelectedTab(activity), 15);
                        break;
                    case R.id.iv_action_reset:
                        ((DoodleView) getPageViews(activity).get(getSelectedTab(activity))).clearDoodle();
                        getContentPager(activity).setAdapter(new ViewListPagerAdapter(getPageViews(activity)));
                        getContentPager(activity).setCurrentItem(getSelectedTab(activity));
                        setStatusKey(activity, ((ZuoyeMohuData) getMohuList(activity).get(getSelectedTab(activity))).getFileKey());
                        ((ZuoyeMohuData) getMohuList(activity).get(getSelectedTab(activity))).setCorrectedPictureUrl("");
                        // The bitmap slot for the selected tab is set to null, not removed, so the
                        // indices stay in line with the page views. set() throws if the tab index
                        // is outside the list.
                        getBitmapList(activity).set(getSelectedTab(activity), null);
                        updateTipState(activity, true, getSelectedTab(activity));
                        break;
                    case R.id.iv_action_recapture:
                        applyPageRange(activity, getSelectedTab(activity), 0);
                        break;
                    case R.id.iv_action_skip:
                        applyPageRange(activity, getSelectedTab(activity), 1);
                        break;
                    case R.id.iv_action_giveup:
                        applyPageRange(activity, getSelectedTab(activity), 10);
                        break;
                    case R.id.iv_action_reshow:
                        loadManuallyBooks(activity);
                        break;
                    default:
                        break;
                }
            }
        });
        // A new dialog replaces adplayDialog on every call, and it is shown only if it is not
        // already showing.
        if (adplayDialog != null && !adplayDialog.isShowing()) {
            adplayDialog.show();
        }
    }

    /**
     * 展开或收起答案区域
     *
     * @param offset  展开收起距离-正数收起，负数展开
     * @param expand_ 仅用于日志
     * @return 成功与否
     */
    private boolean expandAnswerList(int offset, boolean expand_) {
        // Resizes the answer panel by a drag distance. A positive offset shrinks the panel and a
        // negative offset grows it. Drags shorter than touch_min are ignored and return false, so
        // small jitters do not move the panel.
        Logger.debug(TAG, "expandAnswerList isExpand=" + expand_);
        if (Math.abs(offset) < touch_min) {
            return false;
        }
        int height = slide_pager.getMeasuredHeight();
        int currentHeight = ll_answer.getHeight();
        currentHeight -= offset;

        // The height is multiplied before dividing so the integer result is not cut to zero. For
        // example, with a measured height of 800, the panel is held between 100 (800 * 1 / 8) and
        // 640 (800 * 4 / 5). A panel at 600 dragged by -50 would reach 650 and is clamped to 640.
        int up = height * 4 / 5;
        if (currentHeight >= up) {
            currentHeight = up;
        }
        int down = height * 1 / 8;
        // Hitting the lower bound also sends message 1048 to handler, every time the drag ends at
        // or below it.
        if (currentHeight <= down) {
            handler.sendEmptyMessage(1048);
            currentHeight = down;
        }

        Logger.debug(TAG, "expand_answer_textview touch:" + currentHeight);

        // The layout params are built new each time and aligned to the parent bottom, so the panel
        // grows upward from the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, currentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ll_answer.setLayoutParams(params);
        ll_answer.requestLayout();

        // The answer pager fills the resized panel. It is scrolled back to the top so its content
        // does not stay offset after the resize.
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lv_answer.setLayoutParams(pp);
        lv_answer.requestLayout();
        lv_answer.scrollTo(0, 0);

        return true;
    }

    /**
     * The roles are the reverse of showOptionDialog. Here the first listener runs the action
     * chosen by optType, and the second only dismisses.
     */
    private void showConfirmDialog(int titleId, int contentId, int leftBtnId, final int optType) {
        adplayDialog = DialogHelper.createSimpleDialog(context, getString(titleId), getString(contentId), getString(leftBtnId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (gettempplayDialog(activity) != null && gettempplayDialog(activity).isShowing()) {
                    gettempplayDialog(activity).dismiss();
                    settempplayDialog(activity, null);
                }
                switch (optType) {
                    case 2131297005:
                        applyPageRange(activity, getSelectedTab(activity), 20);
                        break;
                    case R.id.iv_action_retry:
                        applyPageRange(activity, getSelectedTab(activity), 15);
                        break;
                    case R.id.iv_action_reset:
                        ((DoodleView) getPageViews(activity).get(getSelectedTab(activity))).clearDoodle();
                        getContentPager(activity).setAdapter(new ViewListPagerAdapter(getPageViews(activity)));
                        getContentPager(activity).setCurrentItem(getSelectedTab(activity));
                        ((ZuoyeMohuData) getMohuList(activity).get(getSelectedTab(activity))).setCorrectedPictureUrl("");
                        getBitmapList(activity).set(getSelectedTab(activity), null);
                        updateTipState(activity, true, getSelectedTab(activity));
                        break;
                    case R.id.iv_action_recapture:
                        applyPageRange(activity, getSelectedTab(activity), 0);
                        break;
                    case R.id.iv_action_skip:
                        applyPageRange(activity, getSelectedTab(activity), 1);
                        break;
                    case R.id.iv_action_giveup:
                        applyPageRange(activity, getSelectedTab(activity), 10);
                        break;
                    default:
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineCorrectionActivity activity = LineCorrectionActivity.this;
                if (gettempplayDialog(activity) != null && gettempplayDialog(activity).isShowing()) {
                    gettempplayDialog(activity).dismiss();
                    settempplayDialog(activity, null);
                }
            }
        });
        if (adplayDialog != null && !adplayDialog.isShowing()) {
            adplayDialog.show();
        }
    }

    /**
     * 更新答案解析视图
     */
    public void updateAnswerDataViewPager() {
        // Only the adapter for the tab that matches mSearchResultPosition is notified. If no tab
        // matches, only answerController is refreshed.
        Logger.debug(TAG, "updateAnswerDataViewPager mSearchResultPosition=" + mSearchResultPosition);
        if (mSearchResultPosition == PAGE_PREVIOUS) {
            answerAdapterOne.notifyDataSetChanged();
        } else if (mSearchResultPosition == PAGE_CURRENT) {
            answerAdapterTwo.notifyDataSetChanged();
        } else if (mSearchResultPosition == PAGE_NEXT) {
            answerAdapter.notifyDataSetChanged();
        }
        answerController.refresh();
    }

    /**
     * 更新试卷页码
     */
    public void updatePageOrderView() {
        // The selected tab gets right_top_bg and the other visible tabs get right_top_bg1. A
        // missing neighbour page is made INVISIBLE, not GONE, so the tab row keeps its layout.
        Logger.debug(TAG, "updatePageOrderView mSearchResultPosition=" + mSearchResultPosition);
        Logger.debug(TAG, "updatePageOrderView mPreviousPageExist=" + mPreviousPageExist + ", mNextPageExist=" + mNextPageExist);
        if (mPreviousPageExist) {
            iv_pre_page.setVisibility(View.VISIBLE);
            if (mSearchResultPosition == PAGE_PREVIOUS) {
                iv_pre_page.setBackgroundResource(R.drawable.right_top_bg);
            } else {
                iv_pre_page.setBackgroundResource(R.drawable.right_top_bg1);
            }
        } else {
            iv_pre_page.setVisibility(View.INVISIBLE);
        }

        if (mNextPageExist) {
            iv_next_page.setVisibility(View.VISIBLE);
            if (mSearchResultPosition == PAGE_NEXT) {
                iv_next_page.setBackgroundResource(R.drawable.right_top_bg);
            } else {
                iv_next_page.setBackgroundResource(R.drawable.right_top_bg1);
            }
        } else {
            iv_next_page.setVisibility(View.INVISIBLE);
        }

        // When neither neighbour page exists, the current-page tab is hidden too, so a single page
        // shows no tabs.
        if (!mPreviousPageExist && !mNextPageExist) {
            iv_current_page.setVisibility(View.INVISIBLE);
        } else {
            iv_current_page.setVisibility(View.VISIBLE);
            if (mSearchResultPosition == PAGE_CURRENT) {
                iv_current_page.setBackgroundResource(R.drawable.right_top_bg);
            } else {
                iv_current_page.setBackgroundResource(R.drawable.right_top_bg1);
            }
        }

    }

    /**
     * 展示答案解析
     *
     * @param position 答案类型：上一页、本页或下一页
     */
    public void loadAnswerList(final int position) {
        // Loads the answer analysis for one page from an asset file. The file name is
        // answerFileIndex plus a suffix; for example, index 3 with the previous type reads
        // "3_preguideAnswer.json".
        line_book.setVisibility(View.GONE);

        // This starts as an empty array, so a position that matches no type adds nothing, and the
        // lists are left unchanged.
        JsonArray answerList1 = new JsonArray();
        if (position == REQ_ANSWER_LIST_TYPE_PREVIOUS) {
            // The target list is cleared and its adapter notified before parsing, so old answers
            // are not shown while the new ones load.
            answerCacheList.clear();
            answerAdapterOne.notifyDataSetChanged();

            String localJsonStr = MediaFileUtils.readAssetText(context, answerFileIndex + "_preguideAnswer.json");
            Logger.info(TAG, "REQ_ANSWER_LIST_TYPE_PREVIOUS localJsonStr=" + localJsonStr);
            answerList1 = BaseActivity.gson.fromJsonString(localJsonStr, JsonArray.class);

        } else if (position == REQ_ANSWER_LIST_TYPE_CURRENT) {
            answerCacheList2.clear();
            answerAdapterTwo.notifyDataSetChanged();

            String localJsonStr = MediaFileUtils.readAssetText(context, answerFileIndex + "_curguideAnswer.json");
            Logger.info(TAG, "REQ_ANSWER_LIST_TYPE_CURRENT localJsonStr=" + localJsonStr);
            answerList1 = BaseActivity.gson.fromJsonString(localJsonStr, JsonArray.class);
        } else if (position == REQ_ANSWER_LIST_TYPE_NEXT) {
            pendingAnswers.clear();
            answerAdapter.notifyDataSetChanged();

            String localJsonStr = MediaFileUtils.readAssetText(context, answerFileIndex + "_nextguideAnswer.json");
            Logger.info(TAG, "REQ_ANSWER_LIST_TYPE_NEXT localJsonStr=" + localJsonStr);
            answerList1 = BaseActivity.gson.fromJsonString(localJsonStr, JsonArray.class);
        }
        answerController.refresh();

        List<AnswerCacheData> answercacheDatalist = new ArrayList<>();

        // Copies four levels of nested JSON into the cache model: big question, then small
        // question, then answer item, then list entry.
        for (JsonElement j1 : answerList1) {
            Logger.debug(TAG, "1:" + j1.toString());
            AnswerData answerData = BaseActivity.gson.fromJsonElement(j1, AnswerData.class);
            AnswerCacheData answerCacheData = new AnswerCacheData();
            answerCacheData.setBigQuestionIndex(answerData.getBigQuestionIndex());
            for (JsonElement j2 : answerData.getQuestionList()) {
                Logger.debug(TAG, "2:" + j2.toString());
                AnswerData.QuestionList question = BaseActivity.gson.fromJsonElement(j2, AnswerData.QuestionList.class);
                AnswerCacheData.QuestionList questionList = new AnswerCacheData.QuestionList();
                questionList.setQuestionId(question.getQuestionId());
                questionList.setSmallQuestionIndex(question.getSmallQuestionIndex());

                for (JsonElement j3 : question.getAnswerJsonV1()) {
                    AnswerData.QuestionJson aj = BaseActivity.gson.fromJsonElement(j3, AnswerData.QuestionJson.class);
                    AnswerCacheData.QuestionJson questionJson = new AnswerCacheData.QuestionJson();
                    questionJson.setIndex(aj.getIndex());
                    questionJson.setSelect(aj.isSelect());
                    questionJson.setSelectedType(aj.getSelectedType());
                    questionJson.setType(aj.getType());
                    questionJson.setValue(aj.getValue());
                    for (JsonElement j4 : aj.getList()) {
                        Logger.debug(TAG, "4:" + j4.toString());
                        AnswerData.JsonList jsonList = BaseActivity.gson.fromJsonElement(j4, AnswerData.JsonList.class);

                        AnswerCacheData.JsonList jsonList1 = new AnswerCacheData.JsonList();
                        AnswerCacheData.StyleBean styleBean = BaseActivity.gson.fromJsonElement(jsonList.getStyle(), AnswerCacheData.StyleBean.class);
                        jsonList1.setType(jsonList.getType());
                        jsonList1.setValue(jsonList.getValue());
                        // Each entry takes its selection from the parent item's selectedType.
                        // Values 1 and 2 count as selected, and the entry's own isSelect from the
                        // JSON is only logged.
                        jsonList1.setSelectType(questionJson.getSelectedType());
                        if (questionJson.getSelectedType() == 1 || questionJson.getSelectedType() == 2) {
                            jsonList1.setSelect(true);
                        } else {
                            jsonList1.setSelect(false);
                        }
                        Logger.debug(TAG, "answerList aj.getValue=" + jsonList.getValue()
                                + ", aj.getSelectedType=" + questionJson.getSelectedType()
                                + ", aj.isSelect()=" + jsonList.isSelect());
                        // Width and height are copied only when the entry has a style object.
                        // Otherwise they keep the defaults of AnswerCacheData.JsonList.
                        if (styleBean != null) {
                            jsonList1.setWidth(styleBean.getWidth());
                            jsonList1.setHeight(styleBean.getHeight());
                        }
                        questionJson.getmJsonList().add(jsonList1);
                    }
                    questionList.getmQuestionList().add(questionJson);
                }

                answerCacheData.getmQuestionList().add(questionList);
            }
            answercacheDatalist.add(answerCacheData);
        }

        // Nothing is stored and no flag is changed when the file yields no entries. An empty
        // result therefore never clears mPreviousPageExist or mNextPageExist, and loading the
        // current page never sets either flag.
        if (answercacheDatalist.size() > 0) {
            Logger.debug(TAG, "answerList answercacheDatalist.size()>0"
                    + " type=" + position
                    + ", mPosition=" + mPosition);
            if (position == REQ_ANSWER_LIST_TYPE_PREVIOUS) {
                answerCacheList.addAll(answercacheDatalist);
                // set() needs answerGroups, answerCacheLists and answerCacheGroups to already hold
                // more than mPosition slots.
                answerGroups.set(mPosition, answercacheDatalist);
                mPreviousPageExist = true;//若获取到解析，则表明上一页存在
            } else if (position == REQ_ANSWER_LIST_TYPE_CURRENT) {
                answerCacheList2.addAll(answercacheDatalist);
                answerCacheLists.set(mPosition, answercacheDatalist);
            } else if (position == REQ_ANSWER_LIST_TYPE_NEXT) {
                pendingAnswers.addAll(answercacheDatalist);
                answerCacheGroups.set(mPosition, answercacheDatalist);
                mNextPageExist = true;
            }
            // These three blocks only log the stored entries of each slot at mPosition. A null
            // slot is skipped.
            if (answerGroups.get(mPosition) != null) {
                for (AnswerCacheData preAnswer : answerGroups.get(mPosition)) {
                    for (AnswerCacheData.QuestionList preQuestionAnswer : preAnswer.getmQuestionList()) {
                        SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                        answerList.setQuestionId(preQuestionAnswer.getQuestionId());

                        for (AnswerCacheData.QuestionJson preQJen : preQuestionAnswer.getmQuestionList()) {
                            for (AnswerCacheData.JsonList json : preQJen.getmJsonList()) {
                                Logger.info(TAG, "answerlist preAnswerData getValue=" + json.getValue()
                                        + ", isSelect=" + json.isSelect()
                                        + ", getSelectType=" + json.getSelectType()
                                        + ", getIndex=" + preQJen.getIndex());
                            }
                        }
                    }
                }

            }

            if (answerCacheLists.get(mPosition) != null) {
                for (AnswerCacheData preAnswer : answerCacheLists.get(mPosition)) {
                    for (AnswerCacheData.QuestionList preQuestionAnswer : preAnswer.getmQuestionList()) {
                        SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                        answerList.setQuestionId(preQuestionAnswer.getQuestionId());

                        for (AnswerCacheData.QuestionJson preQJen : preQuestionAnswer.getmQuestionList()) {
                            for (AnswerCacheData.JsonList json : preQJen.getmJsonList()) {
                                Logger.info(TAG, "answerlist currentAnswerData getValue=" + json.getValue()
                                        + ", isSelect=" + json.isSelect()
                                        + ", getSelectType=" + json.getSelectType()
                                        + ", getIndex=" + preQJen.getIndex());
                            }
                        }
                    }
                }
            }

            if (answerCacheGroups.get(mPosition) != null) {
                for (AnswerCacheData preAnswer : answerCacheGroups.get(mPosition)) {
                    for (AnswerCacheData.QuestionList preQuestionAnswer : preAnswer.getmQuestionList()) {
                        SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                        answerList.setQuestionId(preQuestionAnswer.getQuestionId());

                        for (AnswerCacheData.QuestionJson preQJen : preQuestionAnswer.getmQuestionList()) {
                            for (AnswerCacheData.JsonList json : preQJen.getmJsonList()) {
                                Logger.info(TAG, "answerlist nextAnswerData getValue=" + json.getValue()
                                        + ", isSelect=" + json.isSelect()
                                        + ", getSelectType=" + json.getSelectType()
                                        + ", getIndex=" + preQJen.getIndex());
                            }
                        }
                    }
                }
            }
        }
        // The placeholder is chosen from all three lists together, not only the one just loaded.
        // It shows only when previous, current and next are all empty.
        if (answerCacheList.size() <= 0 && answerCacheList2.size() <= 0 && pendingAnswers.size() <= 0) {
            bookListHolder.setVisibility(View.VISIBLE);
            setPagerVisibility(View.GONE);
        } else {
            bookListHolder.setVisibility(View.GONE);
            setPagerVisibility(View.VISIBLE);
            if (position == REQ_ANSWER_LIST_TYPE_PREVIOUS) {
                answerAdapterOne.notifyDataSetChanged();
            } else if (position == REQ_ANSWER_LIST_TYPE_CURRENT) {
                answerAdapterTwo.notifyDataSetChanged();
            } else if (position == REQ_ANSWER_LIST_TYPE_NEXT) {
                answerAdapter.notifyDataSetChanged();
            }
            answerController.refresh();
        }
        // The pager always goes back to the current page, whichever page was loaded.
        lv_answer.setCurrentItem(PAGE_CURRENT);
    }

    /**
     * 登录状态同步到UI
     */
    public void refreshLoginState() {
        // finishedFlag is a Boolean and is unboxed here, so it must be set before this runs; a
        // null value throws NullPointerException. The UI changes only while the capture guide is
        // not yet recorded for the logged-in user, and nothing here reverses them.
        if (finishedFlag
                && SSApplication.getUserInfo() != null
                && !SharedPrefs.isCaptureGuide(SSApplication.getUserInfo().getUserId())) {
            iv_back1.setVisibility(View.GONE);
            iv_done.clearAnimation();
            iv_done.setVisibility(View.GONE);
            tv_answer.setEnabled(true);
            iv_draw_select.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 弹窗显示时屏蔽触摸事件
        if (popupWindow != null && popupWindow.isShowing()) {
            // Returning false without calling super means no view in the activity receives the
            // event while popupWindow is showing.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
