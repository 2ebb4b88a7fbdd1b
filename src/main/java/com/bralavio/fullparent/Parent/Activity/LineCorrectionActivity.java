package com.bralavio.fullparent.Parent.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineCorrectionActivity extends BaseActivity {

    private RoundedImageView mCurrentPlace;
    private TextView mTitle;
    private RelativeLayout mScrollLayout;
    private LinearLayout mBottomBarLinear;
    private TextView mIndexLineText;
    private TextView mStartTextView;
    private TextView mChoosenTab;
    private TextView mEnglishTab;
    private TextView mMathTab;
    private TextView mChapterText;
    private PopupWindow mGuideWindow;
    private TextView mColorText;
    private List<SubmitAnswerData> mAnswerList;
    private List<List<AnswerCacheData>> mCacheGroups;
    private GestureDetector mGestureDetector;

    private String logTag = "LineCorrectionActivity";
    /**
     * Request codes 0x0C = 12 and 0x0D = 13. They must stay distinct so that the two results can
     * be told apart.
     */
    private int REQUEST_COMMENT_ONE = 0x0C;
    private int REQUEST_COMMENT_TWO = 0x0D;
    private final int maxCount;
    private int pageCount;
    private int pageIndex;
    private int correctCount;
    private int mLineIndex;
    private int mLineCount;

    private String bookId;

    /**
     * Loads the child's books for all three subjects, fills the on-screen list with the subject
     * matching the source tag, and shows either the book list or the bottom bar.
     */
    private void findVipBook() {
        Map<String, Object> params = new HashMap<>();
        // This prefers the vipId of the current child info and falls back to the one saved in
        // preferences.
        if (SSApplication.getChildInfo() != null) {
            params.put("vipId", SSApplication.getChildInfo().getVipId());
        } else {
            params.put("vipId", UserPrefs.getVipId());
        }
        ApiClient.getInstance().getService()
                .getVipBooks(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.getSchedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) throws Exception {
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook:" + response.toString());
                        // On a non-success status this returns before the clears below, so the
                        // lists from an earlier load remain in memory.
                        if (!"success".equals(response.getStatus())) {
                            getScrollLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), response.getMsg());
                            return;
                        }
                        // 清空过去的数据
                        getManuallyBookList(LineCorrectionActivity.this).clear();
                        getManuallyBookCopy(LineCorrectionActivity.this).clear();
                        getManuallyBookSecond(LineCorrectionActivity.this).clear();
                        getManuallyBookThird(LineCorrectionActivity.this).clear();
                        // The Chinese, math and English lists go into the copy, second and third
                        // lists respectively. The on-screen list is filled from one of them
                        // further down.
                        JsonElement jsonElement = response.getData().get("chineseBookList");
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook Chinese books:" + jsonElement.toString());
                        // Only a JSON array is read. Any other JSON value leaves this subject's
                        // list empty.
                        if (jsonElement.isJsonArray()) {
                            JsonArray array = response.getData().get("chineseBookList").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ManuallyBookData info = BaseActivity.gson.fromJson(element, ManuallyBookData.class);
                                    getManuallyBookCopy(LineCorrectionActivity.this).add(info);
                                }
                            }
                        }

                        jsonElement = response.getData().get("mathBookList");
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook Math books:" + jsonElement.toString());
                        if (jsonElement.isJsonArray()) {
                            JsonArray array = response.getData().get("mathBookList").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ManuallyBookData info = BaseActivity.gson.fromJson(element, ManuallyBookData.class);
                                    getManuallyBookSecond(LineCorrectionActivity.this).add(info);
                                }
                            }
                        }

                        jsonElement = response.getData().get("englishBookList");
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook English books:" + jsonElement.toString());
                        if (jsonElement.isJsonArray()) {
                            JsonArray array = response.getData().get("englishBookList").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    ManuallyBookData info = BaseActivity.gson.fromJson(element, ManuallyBookData.class);
                                    getManuallyBookThird(LineCorrectionActivity.this).add(info);
                                }
                            }
                        }
                        Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook mChoosenSubject:" + getSourceTag(LineCorrectionActivity.this));
                        // This runs once all three subject lists are filled, but before the
                        // on-screen list is.
                        refreshIndexView(LineCorrectionActivity.this);

                        // The source tag is matched against string resources. If it equals none of
                        // the three, nothing is added, so the bottom bar is shown.
                        if (getSourceTag(LineCorrectionActivity.this).equals(getContext(LineCorrectionActivity.this).getResources().getString(R.string.chineseTag))) {
                            // The on-screen list was cleared above, so after this it holds exactly
                            // the chosen subject's books.
                            getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookCopy(LineCorrectionActivity.this));
                        } else if (getSourceTag(LineCorrectionActivity.this).equals(getContext(LineCorrectionActivity.this).getResources().getString(R.string.mathTag))) {
                            getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookSecond(LineCorrectionActivity.this));
                        } else if (getSourceTag(LineCorrectionActivity.this).equals(getContext(LineCorrectionActivity.this).getResources().getString(R.string.englishTag))) {
                            getManuallyBookList(LineCorrectionActivity.this).addAll(getManuallyBookThird(LineCorrectionActivity.this));
                        }
                        // The scroll layout and the bottom bar are mutually exclusive here:
                        // exactly one ends up visible. An empty list, or a tag matching no
                        // subject, shows the bottom bar.
                        if (getManuallyBookList(LineCorrectionActivity.this).size() > 0) {
                            for (ManuallyBookData data : (List<ManuallyBookData>) getManuallyBookList(LineCorrectionActivity.this)) {
                                Logger.debug(getTitleKey(LineCorrectionActivity.this), "findVipBook mManuallyBookList item:" + data);
                            }
                            getManuallyAdapter(LineCorrectionActivity.this).updateData(getManuallyBookList(LineCorrectionActivity.this));
                            // The selection is dropped so that no earlier pick carries over to the
                            // newly loaded list.
                            getManuallyAdapter(LineCorrectionActivity.this).clearSelection();
                            getManuallyAdapter(LineCorrectionActivity.this).notifyDataSetChanged();

                            getScrollLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                            getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.GONE);
                        } else {
                            getScrollLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                            getBottomBarLinear(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // On a network failure the need-refresh flag is set, and the lists and
                        // view visibility are left as they were.
                        setNeedRefresh(LineCorrectionActivity.this, true);
                        ToastUtils.showToast(LineCorrectionActivity.getContext(LineCorrectionActivity.this), LineCorrectionActivity.this.getString(R.string.kidsNetErrorMsg));
                    }
                });
    }

}
