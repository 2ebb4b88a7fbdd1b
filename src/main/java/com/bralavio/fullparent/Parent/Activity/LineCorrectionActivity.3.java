package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import app.model.ResponseResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the answer overlays for the homework images in three slots (previous, current and next),
 * loads each image's answers from the server and uploads cropped rectangle images on background
 * threads.
 */
public class LineCorrectionActivity extends BaseActivity {
    private RelativeLayout headerLayout;
    private TextView titleText;
    private RelativeLayout contentLayout;
    private TextView subjectText;
    private RelativeLayout footerLayout;
    private TextView classText;
    private TextView studentText;
    private ImageView backImage;
    private TextView dateText;
    private TextView countText;
    private String homeworkTitle;
    private RecyclerView answerRecyclerView;
    private RecyclerView qualityRecyclerView;
    private TextView statusText;
    private TextView hintText;
    private TextView scoreText;
    private TextView pageNumberText;
    private TextView tipText;
    private TextView submitText;
    private ImagePreviewUtil imagePreviewUtil;
    private PopupWindow mPopupWindow;
    private List<SubmitAnswerData> submitAnswerDataList;
    private PopupWindow qualityPopupWindow;
    private ImageView preImage;
    private ImageView currentImage;
    private ImageView nextImage;
    private List<List<AnswerCacheData>> cachedAnswerLists;
    private ImageView rotateImage;
    private RelativeLayout popupLayout;
    private TextView durationText;
    private GestureDetector gestureDetector;
    private Context context;
    private RelativeLayout bottomLayout;
    private ImageView leftArrowImage;
    private ImageView rightArrowImage;
    private ImageView closeImage;
    private List<ZuoyeMohuData> mImageList;
    private RelativeLayout emptyLayout;
    private String logTag = "LineCorrectionActivity";
    private int preAnswerType = 12;
    private int currentAnswerType = 13;
    private int nextAnswerType = 14;
    private final int defaultType;
    private int selectedIndex;
    private int lastIndex;
    private int startPageIndex;
    private int pageNumber;
    private int rowIndex;
    private int columnIndex;
    private int itemIndex;
    private List<ZuoyeData> zuoyeList;
    private boolean isFirstLoad;
    private Boolean answerVisible;
    private int mPosition;
    private int currentTab;
    private List<SubmitAnswerData.CompositionCommentList> compositionCommentList;
    private boolean isUploading;

    /**
     * Each call starts a new thread, so the bitmap work stays off the main thread. Nothing here
     * joins or cancels that thread.
     */
    private void uploadRectImages(int positionIndex, List<SubmitAnswerData.AnswerList> answerList, List<Bitmap> imageBitmaps,
            List<String> rectPathList, List<String> rectNameList, List<Integer> rectAngleList, int angleValue) {
        new Thread(new RectImageUploadTask(this, imageBitmaps, angleValue, rectPathList, rectNameList, rectAngleList,
                positionIndex, answerList)).start();
    }

    /**
     * Starts one thread per image. Calling this repeatedly for the same file starts parallel
     * uploads.
     */
    private void uploadRectImage(OssEntity ossEntity, int positionIndex, List<SubmitAnswerData.AnswerList> answerList, String imgPath, String fileName, int angle) {
        Logger.info(logTag, "uploadRectImgOss start new Thread entity=" + ossEntity + ", position=" + positionIndex);
        new Thread(new OssUploadTask(this, ossEntity, positionIndex, answerList, imgPath, fileName, angle)).start();
    }

    /**
     * Builds one vertical answer list for the given adapter. The list is made non-focusable so it
     * does not take focus when it is shown.
     */
    private View createAnswerListView(AnswerAdapter adapter) {
        View view = LayoutInflater.from(context).inflate(2131493818, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131300933);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView scrolledView, int newState) {
                super.onScrollStateChanged(scrolledView, newState);
                Logger.info(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                super.onScrolled(scrolledView, dx, dy);
                Logger.info(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this),
                        "onScrolled dx=" + dx + ", dy=" + dy);
                // Scroll deltas go to the main handler in arg1 (dx) and arg2 (dy).
                Message message = new Message();
                message.what = 1047;
                message.arg1 = dx;
                message.arg2 = dy;
                // Any pending message with the same what code is dropped first, so only the latest
                // scroll delta stays queued during a fling.
                if (LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                    LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                }
                LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).sendMessage(message);
            }
        });
        return view;
    }

    /**
     * Loads answers for the picture at mPosition into the slot chosen by type. type is matched
     * against getItemIndex (previous slot), getRowIndex (current slot) and getColumnIndex (next
     * slot). A type that matches none of them still refreshes the views below, but no list is
     * filled. mImageList must hold an entry at mPosition before this is called.
     */
    private void loadWrongQuestionAnswer(int type) {
        showLoadingText(null);
        Map<String, Object> map = new HashMap<>();
        map.put("homeworkPictureIds", mImageList.get(mPosition).getHomeworkPictureId());
        ApiClient.getInstance().getApiService().getWrongQuestionAnswer(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).
                compose(ApiClient.applySchedulers()).
                subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "getWrongQuestionAnswer data=" + data.toString());

                        // Any status other than "success" only shows the server message in a toast
                        // and leaves every list as it was.
                        if ("success".equals(data.getStatus())) {
                            LineCorrectionActivity.getAcceptBar(LineCorrectionActivity.this).setVisibility(View.GONE);
                            // With no data, the lists are neither cleared nor refilled and the
                            // pager keeps its page, but the section and label updates below still
                            // run.
                            if (data.getData() != null) {

                                // The target slot is cleared before it is refilled, so a reload
                                // replaces that slot's answers instead of appending to them.
                                if (type == LineCorrectionActivity.getItemIndex(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).clear();
                                    LineCorrectionActivity.getPreGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (type == LineCorrectionActivity.getRowIndex(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).clear();
                                    LineCorrectionActivity.getCurrentGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                } else if (type == LineCorrectionActivity.getColumnIndex(LineCorrectionActivity.this)) {
                                    LineCorrectionActivity.getNextAnswerList(LineCorrectionActivity.this).clear();
                                    LineCorrectionActivity.getNextGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                }

                                // Refreshed right after clearing, so the quality list does not
                                // keep showing entries from the cleared slot.
                                LineCorrectionActivity.getQualityAdapter(LineCorrectionActivity.this).refreshItems();

                                List<AnswerCacheData> answercacheDatalist = new ArrayList<>();

                                // The response must carry a "list" array. A missing key gives null
                                // here and the call below throws.
                                JsonArray ansList = data.getData().get("list").getAsJsonArray();
                                // startIndex falls back to 0 when it is missing, not numeric, or
                                // negative (for example -3 becomes 0). Only a value above 0 moves
                                // the point view later.
                                int startIndex = 0;
                                try {
                                    startIndex = data.getData().get("startIndex").getAsInt();
                                    if (startIndex < 0) {
                                        startIndex = 0;
                                    }

                                } catch (Exception e) {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "get startindex error:" + e.getMessage());
                                    startIndex = 0;
                                }

                                // The angle is read only when isAngleEnabled() is true. A blank or
                                // non-numeric value, or a JSON null, ends up as 0. For example
                                // "90" gives 90 and "" gives 0.
                                int angle = 0;
                                try {
                                    if (LineCorrectionActivity.isAngleEnabled() && data.getData().get("angle") != null
                                            && !TextUtils.isEmpty(data.getData().get("angle").getAsString())) {
                                        angle = data.getData().get("angle").getAsInt();
                                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "angle=" + angle);
                                    }
                                } catch (Exception e) {
                                    // 角度解析失败时按0处理
                                    angle = 0;
                                }


                                // Flattens the response: every entry of every questionAnswerList
                                // becomes one AnswerCacheData. The parentId is copied to each
                                // nested level so every item carries its owner.
                                for (JsonElement je : ansList) {
                                    JsonArray tanswerablist = je.getAsJsonObject().get("questionAnswerList").getAsJsonArray();

                                    for (JsonElement tae : tanswerablist) {
                                        AnswerData tanswerableData = BaseActivity.gson.fromJson(tae, AnswerData.class);
                                        AnswerCacheData tm = new AnswerCacheData();
                                        tm.setBigQuestionIndex(tanswerableData.getBigQuestionIndex());
                                        tm.setParentId(tanswerableData.getParentId());
                                        tm.setBoundingBox(tanswerableData.getBoundingBox());

                                        for (JsonElement questionElement : tanswerableData.getQuestionList()) {
                                            AnswerData.QuestionList question = BaseActivity.gson.fromJson(questionElement, AnswerData.QuestionList.class);
                                            AnswerCacheData.QuestionList qesList = new AnswerCacheData.QuestionList();
                                            qesList.setQuestionId(question.getQuestionId());
                                            qesList.setSmallQuestionIndex(question.getSmallQuestionIndex());
                                            qesList.setParentId(tanswerableData.getParentId());
                                            for (JsonElement jsonElement : question.getAnswerJsonV1()) {
                                                AnswerData.QuestionJson aj = BaseActivity.gson.fromJson(jsonElement, AnswerData.QuestionJson.class);
                                                AnswerCacheData.QuestionJson httpj = new AnswerCacheData.QuestionJson();
                                                httpj.setIndex(aj.getIndex());
                                                httpj.setSelect(aj.isSelect());
                                                httpj.setSelectedType(aj.getSelectedType());
                                                httpj.setType(aj.getType());
                                                httpj.setValue(aj.getValue());
                                                httpj.setParentId(tanswerableData.getParentId());

                                                for (JsonElement jsonElementlist : aj.getList()) {
                                                    AnswerData.JsonList jjs = BaseActivity.gson.fromJson(jsonElementlist, AnswerData.JsonList.class);
                                                    AnswerCacheData.JsonList json = new AnswerCacheData.JsonList();
                                                    // When the style is null, width and height keep the
                                                    // defaults of AnswerCacheData.JsonList.
                                                    AnswerCacheData.StyleBean style = BaseActivity.gson.fromJson(jjs.getStyle(), AnswerCacheData.StyleBean.class);

                                                    json.setParentId(tanswerableData.getParentId());
                                                    json.setType(jjs.getType());
                                                    json.setValue(jjs.getValue());
                                                    // Each item takes the selectedType of its enclosing
                                                    // QuestionJson, not a value of its own.
                                                    json.setSelectType(httpj.getSelectedType());

                                                    // An item counts as selected only when that
                                                    // selectedType is 1 or 2. The item's own isSelect
                                                    // flag is logged but not used.
                                                    if (httpj.getSelectedType() == 1 || httpj.getSelectedType() == 2) {
                                                        json.setSelect(true);
                                                    } else {
                                                        json.setSelect(false);
                                                    }

                                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "answerList aj.getValue=" + jjs.getValue() + ", aj.getSelectedType=" + httpj.getSelectedType() + ", aj.isSelect()=" + jjs.isSelect());
                                                    if (style != null) {
                                                        json.setWidth(style.getWidth());
                                                        json.setHeight(style.getHeight());
                                                    }
                                                    httpj.getmJsonList().add(json);
                                                }
                                                qesList.getmQuestionList().add(httpj);
                                            }
                                            tm.getmQuestionList().add(qesList);
                                        }

                                        answercacheDatalist.add(tm);
                                    }
                                }
                                // An empty result stores nothing, so the slot stays empty after
                                // the clear above.
                                if (answercacheDatalist.size() > 0) {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "answerList answercacheDatalist.size()>0" + " type=" + type + ", mPosition=" + LineCorrectionActivity.getPosition(LineCorrectionActivity.this));
                                    // Only the current slot is written back onto the image entry
                                    // at mPosition.
                                    if (type == LineCorrectionActivity.getRowIndex(LineCorrectionActivity.this)) {
                                        ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                                .get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this)))
                                                .setAnswerList(answercacheDatalist);
                                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "answerList mImageList.get(" + LineCorrectionActivity.getPosition(LineCorrectionActivity.this) + ").setAnswerList");
                                    }
                                    // Each slot's result is also stored at mPosition in its own
                                    // per-position list. set() does not grow a list, so these
                                    // lists must already have more than mPosition entries.
                                    if (type == LineCorrectionActivity.getItemIndex(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        LineCorrectionActivity.getAnswerList(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getPosition(LineCorrectionActivity.this), answercacheDatalist);
                                    } else if (type == LineCorrectionActivity.getRowIndex(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        LineCorrectionActivity.getAnswerListOne(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getPosition(LineCorrectionActivity.this), answercacheDatalist);
                                        // The angle is stored only for the current slot and only
                                        // when it returned answers.
                                        LineCorrectionActivity.getCurrentImgAngleArray(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getPosition(LineCorrectionActivity.this), angle);
                                        Logger.info(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "mCurrentImgAngleArray set mPosition=" + LineCorrectionActivity.getPosition(LineCorrectionActivity.this) + ", angle=" + angle);
                                        //获取到的文本块的角度不为0
                                        if (angle > 0) {
                                            Message message = new Message();
                                            message.what = 1045;
                                            message.arg1 = LineCorrectionActivity.getPosition(LineCorrectionActivity.this);
                                            if (LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                                                LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                                            }
                                            LineCorrectionActivity.getMainHandler(LineCorrectionActivity.this).sendMessage(message);
                                        }
                                    } else if (type == LineCorrectionActivity.getColumnIndex(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getNextAnswerList(LineCorrectionActivity.this).addAll(answercacheDatalist);
                                        LineCorrectionActivity.getAnswerListTwo(LineCorrectionActivity.this)
                                                .set(LineCorrectionActivity.getPosition(LineCorrectionActivity.this), answercacheDatalist);
                                    }

                                    if (LineCorrectionActivity.getAnswerList(LineCorrectionActivity.this).get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this)) != null) {

                                        for (AnswerCacheData answercacheData : (List<AnswerCacheData>) LineCorrectionActivity.getAnswerList(LineCorrectionActivity.this).get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList list : answercacheData.getmQuestionList()) {

                                                SubmitAnswerData.AnswerList question = new SubmitAnswerData.AnswerList();
                                                question.setQuestionId(list.getQuestionId());

                                                for (AnswerCacheData.QuestionJson questionJson : list.getmQuestionList()) {

                                                    for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    if (LineCorrectionActivity.getAnswerListOne(LineCorrectionActivity.this).get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this)) != null) {

                                        for (AnswerCacheData answercacheData : (List<AnswerCacheData>) LineCorrectionActivity.getAnswerListOne(LineCorrectionActivity.this).get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList list : answercacheData.getmQuestionList()) {

                                                SubmitAnswerData.AnswerList question = new SubmitAnswerData.AnswerList();
                                                question.setQuestionId(list.getQuestionId());

                                                for (AnswerCacheData.QuestionJson questionJson : list.getmQuestionList()) {

                                                    for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    if (LineCorrectionActivity.getAnswerListTwo(LineCorrectionActivity.this).get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this)) != null) {

                                        for (AnswerCacheData answercacheData : (List<AnswerCacheData>) LineCorrectionActivity.getAnswerListTwo(LineCorrectionActivity.this).get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this))) {
                                            for (AnswerCacheData.QuestionList list : answercacheData.getmQuestionList()) {

                                                SubmitAnswerData.AnswerList question = new SubmitAnswerData.AnswerList();
                                                question.setQuestionId(list.getQuestionId());

                                                for (AnswerCacheData.QuestionJson questionJson : list.getmQuestionList()) {

                                                    for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                                // Checks all three slots, not only the one just loaded. The pager
                                // stays hidden only when every slot is empty.
                                if (LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).size() <= 0
                                        && LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).size() <= 0
                                        && LineCorrectionActivity.getNextAnswerList(LineCorrectionActivity.this).size() <= 0) {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "setViewPagerVisibility gone");
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setClickable(false);
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.public_gray_v2_e3e3e3_rect_5_bg);
                                    // The rotate layout is toggled here only when
                                    // getAnswerManually() is true.
                                    if (LineCorrectionActivity.getAnswerManually()) {
                                        LineCorrectionActivity.getRotateLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    }
                                    LineCorrectionActivity.this.setPagerVisibility(View.GONE);
                                } else {
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "type=" + type + ",GET_ANSWER_MANUALLY=" + LineCorrectionActivity.getAnswerManually());
                                    Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "mPreAnswerList.size=" + LineCorrectionActivity.getPreAnswerList(LineCorrectionActivity.this).size()
                                            + ",mCurrentAnswerList.size=" + LineCorrectionActivity.getCurrentAnswerList(LineCorrectionActivity.this).size()
                                            + ",mNextAnswerList.size=" + LineCorrectionActivity.getNextAnswerList(LineCorrectionActivity.this).size());
                                    LineCorrectionActivity.getNameLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setClickable(true);
                                    LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setBackgroundResource(R.drawable.public_transparent_blue_v2_eff6ff_rect_5_bg);
                                    if (LineCorrectionActivity.getAnswerManually()) {
                                        LineCorrectionActivity.getRotateLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    LineCorrectionActivity.getTimeLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                    LineCorrectionActivity.this.setPagerVisibility(View.VISIBLE);
                                    // Only the slot that was just loaded is redrawn. Its own view
                                    // is passed to applyPointView, and only when startIndex is
                                    // above 0.
                                    if (type == LineCorrectionActivity.getItemIndex(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getPreGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            LineCorrectionActivity.applyPointView(activity, LineCorrectionActivity.getContentView(activity), startIndex);
                                        }
                                    } else if (type == LineCorrectionActivity.getRowIndex(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getCurrentGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            LineCorrectionActivity.applyPointView(activity, LineCorrectionActivity.getTitleDivider(activity), startIndex);
                                        }
                                    } else if (type == LineCorrectionActivity.getColumnIndex(LineCorrectionActivity.this)) {
                                        LineCorrectionActivity.getNextGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                        if (startIndex > 0) {
                                            LineCorrectionActivity activity = LineCorrectionActivity.this;
                                            LineCorrectionActivity.applyPointView(activity, LineCorrectionActivity.getDurationDivider(activity), startIndex);
                                        }
                                    }


                                    // Refreshed after the slot lists are filled, so the quality
                                    // list matches the new answers.
                                    LineCorrectionActivity.getQualityAdapter(LineCorrectionActivity.this).refreshItems();
                                }
                                Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), "mSearchResultViewPager.setCurrentItem AAA");
                                // The pager is moved to getPageNumber after every response that
                                // has data, including an empty one.
                                LineCorrectionActivity.getSlideViewPager(LineCorrectionActivity.this)
                                        .setCurrentItem(LineCorrectionActivity.getPageNumber(LineCorrectionActivity.this));

                            }

                            // setTempView(true) runs only when the section layout goes from GONE
                            // to visible, not on every response.
                            if (LineCorrectionActivity.getSectionLayout(LineCorrectionActivity.this).getVisibility() == View.GONE) {
                                LineCorrectionActivity.getSectionLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                LineCorrectionActivity.setTempView(LineCorrectionActivity.this, true);
                            }

                            // A feedback flag of exactly 1 shows the feedback label. Any other
                            // value shows the correction label.
                            if (((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                    .get(LineCorrectionActivity.getPosition(LineCorrectionActivity.this))).getIsFeedback() == 1) {
                                LineCorrectionActivity.getDurationText(LineCorrectionActivity.this).setText(LineCorrectionActivity.this.getString(R.string.teacher_feedback_str));
                            } else {
                                LineCorrectionActivity.getDurationText(LineCorrectionActivity.this).setText(LineCorrectionActivity.this.getString(R.string.teacher_correct_str));
                            }

                            LineCorrectionActivity.getRotateLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            LineCorrectionActivity.getGradeLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            LineCorrectionActivity.getEmptyText(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            LineCorrectionActivity.getResultImage(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), data.getMsg());

                        }

                        // The loading indicator is closed on both the success and the non-success
                        // status path.
                        LineCorrectionActivity.this.dismissLoading();
                    }
                }, new ErrorConsumer() {
                    // On a network error the lists keep their previous contents, because clearing
                    // happens only on the success path.
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        LineCorrectionActivity.this.dismissLoading();
                        Logger.debug(LineCorrectionActivity.getLogTag(LineCorrectionActivity.this), throwable.getMessage());
                    }
                });
    }
}
