package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import log.Logger;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class LineCorrectionActivity extends BaseActivity {
    private RelativeLayout emptyLayout;
    private TextView titleText;
    private RelativeLayout bottomPanel;
    private TextView countText;
    private TextView currentPageText;
    private TextView scoreText;
    private ImageView ivEdit;
    private TextView answerCountText;
    private TextView modeCountText;
    private RecyclerView answerRecycler;
    private RecyclerView questionList;
    private TextView pageCountText;
    private TextView pageNumberText;
    private FiltrateAdapter filtrateAdapter;
    private TextView emptyHint;
    private TextView answerNumberText;
    private TextView angleText;
    private List<AnswerCacheData> answerCacheList;
    private List<AnswerCacheData> pendingAnswers;
    private JsonArray pageJsonArray;
    private EditText bookSearchInput;
    private String bookId2;
    private String unitId;
    private String periodId;
    private ImagePreviewUtil answerHelper;
    private PopupWindow feedbackPopup;
    private List<SubmitAnswerData> submitAnswerList;
    private PopupWindow answerPopup;
    private ImageView checkedIcon;
    private ImageView backIcon2;
    private ImageView deleteIcon;
    private ImageView redoIcon;
    private RelativeLayout answerPanelTop;
    private TextView manualAnswerText;
    private ImageView backImage2;
    private GestureDetector gestureDetector;
    private RelativeLayout answerPanelLeft;
    private Context context;
    private ZuoyeData homework;
    private ImageView eraseImage;
    private ImageView backIcon3;
    private ImageView backButton;
    private List<ZuoyeMohuData> blurredHomeworks;
    private RelativeLayout bottomLayout2;
    private String logTag = "LineCorrectionActivity";
    private int REQUEST_COMMENT_ONE = 12;
    private int REQUEST_COMMENT_TWO = 13;
    private int REQUEST_COMMENT_THREE = 14;
    /**
     * Being final with no initializer, this must be assigned exactly once in every constructor.
     */
    private final int bottomHeight;
    private int lastPosition;
    private int pageCount;
    private int pageIndex;
    private int lastPageNumber;
    private int currentPageIndex;
    private int maxPageIndex;
    private int timeSpentInSeconds;
    private List<ZuoyeData> homeworkList;
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private int currentPosition;
    private float[] currentImgAngleArray;
    private List<String> questionIds;
    private List<SubmitAnswerData.CompositionCommentList> compositionComments;
    private boolean isFirstLoad;
    private List<Integer> pageIndexList;

    /**
     * Requests the answer list either from the homework's own book data (isFromBook) or from page
     * numbers typed into the search box. The result is stored in the list picked by rowNumber.
     */
    private void loadAnswers(boolean isFromBook, List<Integer> pageIndexList, int rowNumber) {
        hideKeyboard();
        Map<String, Object> postMap = new HashMap<>();

        // This reset runs before the page input is checked, so an empty or invalid entry still
        // leaves both lists cleared and paging in both directions turned off, even though no
        // request is sent.
        if (!isFromBook) {
            hasPreviousPage = false;
            hasNextPage = false;
            answerCacheList.clear();
            pendingAnswers.clear();
            updatePageOrderView();
            updateAllowedDirection();
        }

        if (isFromBook) {
            // Book mode returns with no message and no request when the homework has no book id.
            // The reset above does not run in this mode.
            if (TextUtils.isEmpty(homework.getBookId())) {
                return;
            }
            postMap.put("bookId", homework.getBookId());
            if (!TextUtils.isEmpty(homework.getUnitId())) {
                postMap.put("unitId", homework.getUnitId());
            }
            if (pageIndexList != null && pageIndexList.size() > 0) {
                postMap.put("pageIndexs", pageIndexList);
            }
            if (!TextUtils.isEmpty(homework.getPeriodId())) {
                postMap.put("periodId", homework.getPeriodId());
            }
            // In book mode the picture id is put without an emptiness check, and currentPosition
            // must be a valid index into blurredHomeworks.
            postMap.put("homeworkPictureId",blurredHomeworks.get(currentPosition).getHomeworkPictureId());
            if (this.questionIds != null && this.questionIds.size() > 0) {
                postMap.put("questionIds", questionIds);
            }
            postMap.put("homeworkType", homework.getHomeworkType());
        } else {
            // An empty search box shows a dialog and sends nothing.
            if (TextUtils.isEmpty(bookSearchInput.getText())) {
                DialogHelper.createNoCancelDialog(context, getString(R.string.please_input_page_numbers), null);
                return;
            }
            String str = bookSearchInput.getText().toString();
            // The input is split on single spaces only. For "12  13" the split gives "12", "" and
            // "13", the empty token is skipped, and the request carries [12, 13]. Duplicates are
            // kept, so "3 3" sends [3, 3].
            String[] strings = str.split(" ");
            List<Integer> list = new ArrayList<Integer>();
            boolean allValid = true;
            for (String string : strings) {
                if (!TextUtils.isEmpty(string)) {
                    if (isNumeric(string)) {
                        list.add(Integer.valueOf(string.trim()));
                    } else {
                        allValid = false;
                    }
                }
            }
            // One bad token stops the whole request. For "12 a" nothing is sent and the dialog
            // asks for valid page numbers.
            if (!allValid) {
                DialogHelper.createNoCancelDialog(context, getString(R.string.input_valid_page_numbers), null);
                return;
            }
            // In the typed-page branch the pageIndexList parameter is ignored; the parsed list is
            // stored in the field of the same name before the request goes out, so it stays set
            // even if the request later fails.
            this.pageIndexList = list;
            postMap.put("pageIndexs", list);
            if (!TextUtils.isEmpty(unitId)) {
                postMap.put("unitId", unitId);
            }
            postMap.put("bookId", bookId2);
            // In the typed-page branch the picture id is sent only when it is non-empty, unlike
            // the book branch.
            if (!TextUtils.isEmpty(blurredHomeworks.get(currentPosition).getHomeworkPictureId())) {
                postMap.put("homeworkPictureId", blurredHomeworks.get(currentPosition).getHomeworkPictureId());
            }
            if (!TextUtils.isEmpty(periodId)) postMap.put("periodId", periodId);
        }
        showLoadingText(null);
        ApiClient.getInstance().getService().getAnswerList(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(postMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult response) throws Exception {
                        Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList data=" + response.toString());
                        // Any status other than "success" leaves all lists untouched and only
                        // shows the server message.
                        if ("success".equals(response.getStatus())) {
                            getBottomLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            if (response.getData() != null) {
                                // rowNumber chooses which of the three lists and adapters the
                                // result goes to. A value matching none of the three indexes
                                // clears nothing, and the parsed answers are not stored in any
                                // list.
                                if (rowNumber == getItemIndex(LineCorrectionActivity.this)) {
                                    // The target list is cleared and its adapter refreshed before
                                    // the new data is parsed. If the server returns an empty list,
                                    // that row stays empty.
                                    getAnswerCacheList(LineCorrectionActivity.this).clear();
                                    getFirstGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (rowNumber == getRowIndex(LineCorrectionActivity.this)) {
                                    getNextAnswerList(LineCorrectionActivity.this).clear();
                                    getSecondGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (rowNumber == getColumnIndex(LineCorrectionActivity.this)) {
                                    getPrevAnswerList(LineCorrectionActivity.this).clear();
                                    getThirdGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                }
                                getQualityAdapter(LineCorrectionActivity.this).l();
                                List<AnswerCacheData> answercacheDatalist = new ArrayList<>();
                                JsonArray jsonArrays = response.getData().p("list").e();
                                // startIndex falls back to 0 when it is missing, unreadable or
                                // negative. A value of 0 means no scroll is applied further down.
                                int startIndex = 0;
                                try {
                                    startIndex = response.getData().p("startIndex").d();
                                    if (startIndex < 0) {
                                        startIndex = 0;
                                    }
                                } catch (Exception e) {
                                    Logger.d(getTitleKey(LineCorrectionActivity.this), "get startindex error:" + e.getMessage());
                                    startIndex = 0;
                                }

                                // The angle is read only when getDefaultFlag() is true and the
                                // field is present and non-empty. Any failure while reading it
                                // leaves 0, which skips the message below.
                                int angle = 0;
                                try {
                                    if (getDefaultFlag() && response.getData().p("angle") != null && !TextUtils.isEmpty(response.getData().p("angle").i())) {
                                        angle = response.getData().p("angle").d();
                                        Logger.d(getTitleKey(LineCorrectionActivity.this), "angle=" + angle);
                                    }
                                } catch (Exception e) {
                                    angle = 0;
                                }

                                //根据后台返回的AnswerData数据结构封装成需要的AnswerCacheData数据结构
                                for (JsonElement je : jsonArrays) {
                                    AnswerData answerData = BaseActivity.gson.g(je, AnswerData.class);
                                    AnswerCacheData answerCacheData = new AnswerCacheData();
                                    answerCacheData.setBigQuestionIndex(answerData.getBigQuestionIndex());
                                    answerCacheData.setParentId(answerData.getParentId());
                                    answerCacheData.setBoundingBox(answerData.getBoundingBox());
                                    for (JsonElement je2 : answerData.getQuestionList()) {
                                        AnswerData.QuestionList questionList = BaseActivity.gson.g(je2, AnswerData.QuestionList.class);
                                        AnswerCacheData.QuestionList ql = new AnswerCacheData.QuestionList();
                                        ql.setQuestionId(questionList.getQuestionId());
                                        ql.setSmallQuestionIndex(questionList.getSmallQuestionIndex());
                                        ql.setParentId(answerData.getParentId());
                                        for (JsonElement je3 : questionList.getAnswerJsonV1()) {
                                            AnswerData.QuestionJson aj = BaseActivity.gson.g(je3, AnswerData.QuestionJson.class);
                                            AnswerCacheData.QuestionJson aj2 = new AnswerCacheData.QuestionJson();
                                            aj2.setIndex(aj.getIndex());
                                            aj2.setSelect(aj.isSelect());
                                            aj2.setSelectedType(aj.getSelectedType());
                                            aj2.setType(aj.getType());
                                            aj2.setValue(aj.getValue());
                                            aj2.setParentId(answerData.getParentId());
                                            for (JsonElement je4 : aj.getList()) {
                                                AnswerData.JsonList jl = BaseActivity.gson.g(je4, AnswerData.JsonList.class);
                                                AnswerCacheData.JsonList jl2 = new AnswerCacheData.JsonList();
                                                AnswerCacheData.StyleBean styleBean = BaseActivity.gson.g(jl.getStyle(), AnswerCacheData.StyleBean.class);
                                                jl2.setParentId(answerData.getParentId());
                                                jl2.setType(jl.getType());
                                                jl2.setValue(jl.getValue());
                                                // The select type and the selected state come from
                                                // the parent QuestionJson, not from the item itself.
                                                // Types 1 and 2 count as selected and every other
                                                // value as unselected.
                                                jl2.setSelectType(aj2.getSelectedType());

                                                if (aj2.getSelectedType() == 1 || aj2.getSelectedType() == 2) {
                                                    jl2.setSelect(true);
                                                } else {
                                                    jl2.setSelect(false);
                                                }
                                                Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList aj.getValue=" + jl.getValue() +
                                                        ", aj.getSelectedType=" + aj2.getSelectedType() + ", aj.isSelect()=" + jl.isSelect());
                                                // Width and height are set only when the style
                                                // converts to a non-null bean. Otherwise they keep
                                                // the defaults of AnswerCacheData.JsonList.
                                                if (styleBean != null) {
                                                    jl2.setWidth(styleBean.getWidth());
                                                    jl2.setHeight(styleBean.getHeight());
                                                }
                                                aj2.getmJsonList().add(jl2);
                                            }
                                            ql.getmQuestionList().add(aj2);
                                        }
                                        answerCacheData.getmQuestionList().add(ql);
                                    }
                                    answercacheDatalist.add(answerCacheData);
                                }
                                // The lists and groups are written only when at least one answer
                                // was parsed. An empty result leaves the cleared state in place.
                                if (answercacheDatalist.size() > 0) {
                                    Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList answercacheDatalist.size()>0 type=" + rowNumber
                                            + ", mPosition=" + getSelectedTab(LineCorrectionActivity.this));
                                    // Only the row matched by getRowIndex copies the parsed
                                    // answers back onto the selected blurred homework entry. The
                                    // other rows keep them only in their own lists.
                                    if (rowNumber == getRowIndex(LineCorrectionActivity.this)) {
                                        ((ZuoyeMohuData) getMohuList(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this)))
                                                .setAnswerList(answercacheDatalist);
                                        Logger.d(getTitleKey(LineCorrectionActivity.this), "answerList mImageList.get("
                                                + getSelectedTab(LineCorrectionActivity.this) + ").setAnswerList");
                                    }
                                    // Each row index fills its own list and writes the same result
                                    // into its own group at the selected tab. List.set needs that
                                    // slot to exist already, so each group must hold at least
                                    // selected tab + 1 entries.
                                    if (rowNumber == getItemIndex(LineCorrectionActivity.this)) {
                                        getAnswerCacheList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        getAnswerGroups(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                    } else if (rowNumber == getRowIndex(LineCorrectionActivity.this)) {
                                        getNextAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        getAnswerGroupsCopy(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                        getSelectedIndexes(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), angle);
                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "mCurrentImgAngleArray set mPosition="
                                                + getSelectedTab(LineCorrectionActivity.this) + ", angle=" + angle);
                                        // The message goes out only for a positive angle. Any
                                        // pending message with the same what is removed first, so
                                        // at most one is queued, and arg1 carries the selected
                                        // tab.
                                        if (angle > 0) {
                                            Message msg = new Message();
                                            msg.what = 1045;
                                            msg.arg1 = getSelectedTab(LineCorrectionActivity.this);
                                            if (getMainHandler(LineCorrectionActivity.this).hasMessages(msg.what)) {
                                                getMainHandler(LineCorrectionActivity.this).removeMessages(msg.what);
                                            }
                                            getMainHandler(LineCorrectionActivity.this).sendMessage(msg);
                                        }
                                    } else if (rowNumber == getColumnIndex(LineCorrectionActivity.this)) {
                                        getPrevAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        getAnswerGroupsAlt(LineCorrectionActivity.this)
                                                .set(getSelectedTab(LineCorrectionActivity.this), answercacheDatalist);
                                    }

                                    // These three passes log every answer entry for the selected
                                    // tab in each group. The null checks skip any group that has
                                    // nothing stored for this tab.
                                    if (getAnswerGroups(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                                        for (AnswerCacheData answerCacheData : (List<AnswerCacheData>) getAnswerGroups(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList questionList : answerCacheData.getmQuestionList()) {
                                                SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                                                answerList.setQuestionId(questionList.getQuestionId());
                                                for (AnswerCacheData.QuestionJson aj : questionList.getmQuestionList()) {
                                                    for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "answerlist preAnswerData getValue=" + jl.getValue()
                                                                + ", isSelect=" + jl.isSelect()
                                                                + ", getSelectType=" + jl.getSelectType()
                                                                + ", getIndex=" + aj.getIndex());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (getAnswerGroupsCopy(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                                        for (AnswerCacheData answerCacheData : (List<AnswerCacheData>) getAnswerGroupsCopy(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList questionList : answerCacheData.getmQuestionList()) {
                                                SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                                                answerList.setQuestionId(questionList.getQuestionId());
                                                for (AnswerCacheData.QuestionJson aj : questionList.getmQuestionList()) {
                                                    for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "answerlist currentAnswerData getValue=" + jl.getValue()
                                                                + ", isSelect=" + jl.isSelect()
                                                                + ", getSelectType=" + jl.getSelectType()
                                                                + ", getIndex=" + aj.getIndex());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (getAnswerGroupsAlt(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                                        for (AnswerCacheData answerCacheData : (List<AnswerCacheData>) getAnswerGroupsAlt(LineCorrectionActivity.this)
                                                .get(getSelectedTab(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList questionList : answerCacheData.getmQuestionList()) {
                                                SubmitAnswerData.AnswerList answerList = new SubmitAnswerData.AnswerList();
                                                answerList.setQuestionId(questionList.getQuestionId());
                                                for (AnswerCacheData.QuestionJson aj : questionList.getmQuestionList()) {
                                                    for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                                                        Logger.i(getTitleKey(LineCorrectionActivity.this), "answerlist nextAnswerData getValue=" + jl.getValue()
                                                                + ", isSelect=" + jl.isSelect()
                                                                + ", getSelectType=" + jl.getSelectType()
                                                                + ", getIndex=" + aj.getIndex());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The controls are enabled if any of the three lists has entries,
                                // not only the one just loaded. A row that came back empty can
                                // therefore still leave the controls active.
                                if (getAnswerCacheList(LineCorrectionActivity.this).size() > 0
                                        || getNextAnswerList(LineCorrectionActivity.this).size() > 0
                                        || getPrevAnswerList(LineCorrectionActivity.this).size() > 0) {
                                    getCloseText(LineCorrectionActivity.this).setClickable(true);
                                    getCloseText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.selector_recode_record);
                                    // The rotate layout is shown or hidden only when
                                    // getCachedDefaultFlag() is true. Otherwise its visibility is
                                    // left unchanged.
                                    if (getCachedDefaultFlag()) getRotateLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    getTimeLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    setPagerVisibility(View.VISIBLE);
                                    if (rowNumber == getItemIndex(LineCorrectionActivity.this)) {
                                        getFirstGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        // A scroll is applied only for a start index above 0, and
                                        // each row uses its own view as the anchor.
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            applyPointView(activity, getContentView(activity), startIndex);
                                        }
                                    } else if (rowNumber == getRowIndex(LineCorrectionActivity.this)) {
                                        getSecondGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            applyPointView(activity, getTitleDivider(activity), startIndex);
                                        }
                                    } else if (rowNumber == getColumnIndex(LineCorrectionActivity.this)) {
                                        getThirdGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            applyPointView(activity, getDurationDivider(activity), startIndex);
                                        }
                                    }
                                    getQualityAdapter(LineCorrectionActivity.this).l();
                                } else {
                                    getCloseText(LineCorrectionActivity.this).setClickable(false);
                                    getCloseText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.shape_feedback);
                                    if (getCachedDefaultFlag()) getRotateLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    getTimeLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    setPagerVisibility(View.GONE);
                                }

                                Logger.d(getTitleKey(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem AAA");
                                // The pager is moved to the page number after every successful
                                // response that carries data, whether or not it held any answers.
                                getSlideViewPager(LineCorrectionActivity.this).setCurrentItem(getPageNumber(LineCorrectionActivity.this));
                            }
                            // The section layout is shown, and the drag state applied, only on the
                            // change from GONE. Later successful loads do not apply it again.
                            if (getSectionLayout(LineCorrectionActivity.this).getVisibility() == View.GONE) {
                                getSectionLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                applyDragState(LineCorrectionActivity.this, true);
                            }
                        } else {
                            ToastUtils.showToast(getContext(LineCorrectionActivity.this), response.getMsg());
                        }
                        // The loading indicator is dismissed on both the success and the
                        // non-success status paths.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable e) throws Exception {
                        // The base handler runs first, then the loading indicator is dismissed
                        // before the generic network error toast is shown.
                        super.handle(e);
                        dismissLoading();
                        ToastUtils.showToast(getContext(LineCorrectionActivity.this), getString(R.string.network_error));
                    }
                });
    }

    /**
     * The view must contain a child with id list; findViewById returns null otherwise and the next
     * call would fail. The parameter hides the field of the same name.
     */
    private void scrollRecyclerTo(View view, int currentPosition) {
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.o1(currentPosition);
    }
}
