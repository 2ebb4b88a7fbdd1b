package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.model.ResponseResult;
import callback.ResponseConsumer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.SharedPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.ViewListPagerAdapter;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;
import com.bralavio.fullparent.View.ViewPagerSlide;
import dialog.CorrectionDialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * Activity that shows homework pages as DoodleView pages in a pager and lets the user rotate, mark
 * and report them. pageViews2, bitmapList, mohuList and submitAnswerList are kept index-aligned,
 * so a page is removed from all of them at the same index.
 */
public class LineCorrectionActivity extends BaseActivity {
    private LinearLayout bookPanel;
    private TextView titleText;
    private TextView subtitleText;
    private TextView countText;
    private FrameLayout contentFrame;
    private TextView hintText;
    private RecyclerView filtrateRecyclerView;
    private RelativeLayout topLayout;
    private TextView confirmText;
    private TextView cancelText;
    private TextView resetText;
    private ImageView rotateImage;
    private TextView statusText;
    private List<AnswerCacheData> answerCacheList;
    private TextView tickText;
    private Animation loadingAnimation;
    private TextView colorTextTwo;
    private OptionAdapter bookAdapter;
    private EditText bookSearchInput;
    private TextView colorTextThree;
    private OptionAdapter sectionAdapter;
    private TextView colorTextFour;
    private View maskView;
    private TextView chineseTab;
    private View dividerView;
    private View emptyView;
    private ImagePreviewUtil imagePreviewUtil;
    private CorrectionDialog correctionDialog;
    private PopupWindow popupWindow;
    private LimitSlideDirectionViewPager limitViewPager;
    private List<List<AnswerCacheData>> answerCacheGroups;
    private Handler handler;
    private TextView prevText;
    private ViewPagerSlide viewPagerSlide;
    private TextView nextText;
    private ZuoyeData currentHomework;
    private List<ZuoyeMohuData> mohuList;
    private String logTag = "LineCorrectionActivity";
    private int firstRequestCode = 12;
    private int secondRequestCode = 13;
    private final int maxCount;
    private List<ZuoyeData> allHomeworkList;
    private boolean swipeEnabled;
    private int scrollOffset;
    private int currentPosition;
    private int selectedIndex;
    private int screenWidth;
    private boolean needRefresh;

    private ImageView backIcon2;
    private ImageView drawTickButton;
    private ImageView crossIcon;
    private ImageView drawStepButton;
    private ImageView bookmarkIcon;
    private ImageView clearButton;

    private List<ZuoyeData> homeworkList;
    private List<Integer> pageIndexList;

    private int pageIndex;
    private int pageCount;
    private int totalCount;
    private boolean answerFilterOn;
    private String unitId;
    private String periodId;
    private int correctCount;

    private List<FiltrateData> filtrateList;
    private FiltrateAdapter filtrateAdapter;
    private List<SubmitAnswerData> submitAnswerList;
    private GestureDetector gestureDetector;

    private List<View> pageViews2;

    private int columnCount;
    private List<Bitmap> bitmapList;

    /**
     * Returns all marking tools to their unselected icons and standard text colours. It also
     * clears the search text and page index list. answerFilterOn is set back to true, so the next
     * loadAnswerFilterCondition goes to the server again.
     */
    private void resetDoodleTools() {
        drawTickButton.setSelected(false);
        crossIcon.setSelected(false);
        drawStepButton.setSelected(false);
        bookmarkIcon.setSelected(false);
        clearButton.setSelected(false);

        answerFilterOn = true;
        pageIndexList.clear();
        bookSearchInput.setText("");
        clearButton.setImageResource(R.mipmap.icon_qingchu);
        drawTickButton.setImageResource(R.drawable.tick_normal);
        drawStepButton.setImageResource(R.drawable.step_normal);
        bookmarkIcon.setImageResource(R.drawable.wrong_normal);
        crossIcon.setImageResource(R.drawable.index_normal);
        tickText.setTextColor(getResources().getColor(R.color.text_standard));
        colorTextTwo.setTextColor(getResources().getColor(R.color.text_standard));
        colorTextFour.setTextColor(getResources().getColor(R.color.text_standard));
        colorTextThree.setTextColor(getResources().getColor(R.color.text_standard));
        chineseTab.setTextColor(getResources().getColor(R.color.text_standard));
        // currentPosition must be a valid index whenever pageViews2 is non-empty. The current page
        // loses its text bitmap and leaves edit mode.
        if (pageViews2.size() > 0 && pageViews2.get(currentPosition) != null) {
            ((DoodleView) pageViews2.get(currentPosition)).setTxtBitmap(null);
            ((DoodleView) pageViews2.get(currentPosition)).setEditable(false);
            ((DoodleView) pageViews2.get(currentPosition)).setMode(DoodleView.Mode.NONE);
        }
    }

    private Bitmap mBitmap, mRotateBitmap;
    private String mFileName;

    /**
     * Rotates mBitmap by 90 degrees clockwise and replaces it. Each call adds another quarter turn
     * to the previous result.
     */
    private void rotateCurrentBitmap() {
        Matrix m = new Matrix();
        //顺时针旋转
        m.setRotate(90, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        Logger.debug(logTag, "rotateBitmap mBitmap.getWidth()=" + mBitmap.getWidth() + ", getHeight()=" + mBitmap.getHeight());
        double ratio;
        try {
            // createBitmap with a matrix allocates a new full-size bitmap. If that throws
            // OutOfMemoryError, mBitmap and the view keep their previous state.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
            ratio = (double) mBitmap.getHeight() / (double) mBitmap.getWidth();
            ViewGroup.LayoutParams lp;
            DoodleView doodleView2 = (DoodleView) pageViews2.get(currentPosition);
            doodleView2.setBitmapSize(mBitmap.getWidth(), mBitmap.getHeight());
            lp = pageViews2.get(currentPosition).getLayoutParams();
            lp.width = screenWidth;
            // The view is stretched to screen width with the height taken from the bitmap's
            // aspect. Example: screen 1080, bitmap 1600x1200 gives a ratio of 0.75, so the height
            // is 810.
            lp.height = (int) (lp.width * ratio);
            pageViews2.get(currentPosition).setLayoutParams(lp);
            doodleView2.setMaxWidth(screenWidth);
            // Height is capped at five screen widths, so tall scans stay bounded.
            doodleView2.setMaxHeight(screenWidth * 5);
            doodleView2.setOriginBitmap(mBitmap);
            doodleView2.resetMatrix();
            // Strokes are discarded after a rotation, so the page starts blank on the new
            // orientation.
            if (doodleView2.hasDrawing()) {
                doodleView2.clearDrawing();
            }
        } catch (OutOfMemoryError err) {
            Logger.error(logTag, err.getMessage());
        }
    }

    /**
     * Rotates from the bitmapList entry at position, not from mBitmap. Repeated calls with the
     * same angle therefore give the same result rather than adding up. The drawing view used is
     * the one at currentPosition, not at position.
     */
    private void rotateBitmapWithAngle(int angle, final int position) {
        // With no bitmap for this page, nothing is changed and the rotation is skipped.
        if (bitmapList.get(position) == null) {
            Logger.debug(logTag, "rotateBitmapWithAngle mBitmapList.get(position) == null!!");
            return;
        }
        Matrix m = new Matrix();
        //顺时针旋转
        m.setRotate(angle, bitmapList.get(position).getWidth() / 2f, bitmapList.get(position).getHeight() / 2f);
        Logger.debug(logTag, "rotateBitmapWithAngle before mBitmapList.get(position).getWidth()=" + bitmapList.get(position).getWidth() + ", getHeight()=" + bitmapList.get(position).getHeight());
        double ratio;
        try {
            mBitmap = Bitmap.createBitmap(bitmapList.get(position), 0, 0, bitmapList.get(position).getWidth(), bitmapList.get(position).getHeight(), m, true);
            ratio = (double) mBitmap.getHeight() / (double) mBitmap.getWidth();
            Logger.debug(logTag, "rotateBitmapWithAngle after mBitmapgetWidth()=" + mBitmap.getWidth() + ", getHeight()=" + mBitmap.getHeight());
            // Only quarter turns change orientation. At 0 or 180 the stored sizes and this.ratio
            // are left as they were.
            if (angle == 90 || angle == 270) {
                // swap the stored origin width and height so they follow the rotated orientation
                if (mBitmap.getHeight() > mBitmap.getWidth()) {
                    // XOR swap of answerCount and columnCount without a temporary. The rotated
                    // bitmap is portrait here, so the stored height (columnCount) is made the
                    // larger of the two. Example: 1920 and 1080 become answerCount 1080,
                    // columnCount 1920.
                    if (columnCount < answerCount) {
                        answerCount = answerCount ^ columnCount;
                        columnCount = answerCount ^ columnCount;
                        answerCount = answerCount ^ columnCount;
                    }
                } else {
                    // Landscape result, so the stored width (answerCount) is made the larger.
                    // Example: answerCount 1080, columnCount 1920 rotated by 90 become 1920 and
                    // 1080.
                    if (columnCount > answerCount) {
                        answerCount = answerCount ^ columnCount;
                        columnCount = answerCount ^ columnCount;
                        answerCount = answerCount ^ columnCount;
                    }
                }
                // This sets the field, height over width. Example: 1080 / 1920 = 0.5625. The local
                // ratio declared above shadows it, and the layout height below uses the local
                // value taken from the rotated bitmap.
                this.ratio = (double) columnCount / (double) answerCount;
            }
            Logger.info(logTag, "rotateBitmapWithAngle mOriginBitmapWidth: " + answerCount);
            Logger.info(logTag, "rotateBitmapWithAngle mOriginBitmapHeight: " + columnCount);
            ViewGroup.LayoutParams lp;
            DoodleView doodleView = (DoodleView) pageViews2.get(currentPosition);
            lp = pageViews2.get(currentPosition).getLayoutParams();
            lp.width = screenWidth;
            lp.height = (int) (lp.width * ratio);
            pageViews2.get(currentPosition).setLayoutParams(lp);
            doodleView.setMaxWidth(screenWidth);
            doodleView.setMaxHeight(screenWidth * 5);
            doodleView.setOriginBitmap(mBitmap);
            if (doodleView.hasDrawing()) {
                doodleView.clearDrawing();
            }
        } catch (OutOfMemoryError err) {
            Logger.error(logTag, err.getMessage());
        }
    }

    /**
     * answerCount and columnCount are the page's stored width and height, as the log lines in
     * rotateBitmapWithAngle show. ratio is columnCount / answerCount.
     */
    private int answerCount;
    private double ratio;
    /**
     * Reports the current page's image under the given type. The request uses currentPosition,
     * while the success handling works on the selected tab (type 20) or on flag (other types).
     */
    private void remindVagueImage(int flag, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("homeworkPictureId", mohuList.get(currentPosition).getHomeworkPictureId());
        params.put("type", type);
        ApiClient.getInstance().getApi().sendVagueImgRemind(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void call(ResponseResult items) throws Exception {
                                   Logger.error(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "sendVagueImgRemind:" + items.toString());
                                   if ("success".equals(items.getStatus())) {
                                       // Type 20 drops the page entirely rather than marking it.
                                       if (20 == type) {
                                           LineCorrectionActivity.getSectionLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                           LineCorrectionActivity.applyDragState(LineCorrectionActivity.this, false);
                                           if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                               LineCorrectionActivity.getPercentLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                               LineCorrectionActivity.getTipLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                           }
                                           DoodleView doodleView = (DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this)
                                                   .get(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           if (doodleView.hasDrawing()) {
                                               doodleView.clearDrawing();
                                           }
                                           // mohuList, the selected indexes and the checked flags
                                           // lose the entry at the selected tab first. Their size
                                           // decides whether any page is left.
                                           LineCorrectionActivity.getMohuList(LineCorrectionActivity.this)
                                                   .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           LineCorrectionActivity.getSelectedIndexes(LineCorrectionActivity.this)
                                                   .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           LineCorrectionActivity.getCheckedFlags(LineCorrectionActivity.this)
                                                   .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           // No pages left: with a scroll offset of 0 the filter
                                           // view is refreshed, otherwise the activity closes.
                                           if (LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() < 1) {
                                               if (LineCorrectionActivity.getScrollOffset(LineCorrectionActivity.this) == 0) {
                                                   LineCorrectionActivity.updateFiltrate(LineCorrectionActivity.this);
                                               } else {
                                                   finish();
                                               }
                                           } else {
                                               // Page views, bitmaps and answers are removed at the
                                               // same index so all lists stay aligned. A new
                                               // adapter is then set because the page list changed.
                                               LineCorrectionActivity.getPageViews(LineCorrectionActivity.this)
                                                       .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                               LineCorrectionActivity.getBitmapList(LineCorrectionActivity.this)
                                                       .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                               LineCorrectionActivity.getSubmitAnswerList(LineCorrectionActivity.this)
                                                       .remove(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                               LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                                       .setAdapter(new ViewListPagerAdapter(LineCorrectionActivity.getPageViews(LineCorrectionActivity.this)));
                                               // If the removed page was the last one, selection
                                               // wraps to the first page, not the new last one.
                                               if (LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this)
                                                       > LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size() - 1) {
                                                   LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, 0);
                                               }
                                               LineCorrectionActivity.prepareLoading(LineCorrectionActivity.this);
                                               LineCorrectionActivity activity = LineCorrectionActivity.this;
                                               LineCorrectionActivity.updateTipState(activity, false, LineCorrectionActivity.getSelectedTab(activity));
                                               LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                                           }
                                       } else {
                                           ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(flag)).setFinish(1);
                                           DoodleView doodleView = (DoodleView) LineCorrectionActivity.getPageViews(LineCorrectionActivity.this).get(flag);
                                           doodleView.clearDrawing();
                                           // Status mapping on success: type 0 becomes 1, type 1
                                           // becomes 4, and any other type is stored as it is.
                                           if (type == 0) {
                                               ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(flag)).setStatus(1);
                                           } else if (1 == type) {
                                               ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(flag)).setStatus(4);
                                           } else {
                                               ((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(flag)).setStatus(type);
                                           }
                                           // Selection moves to the first page not yet finished.
                                           // If every page is finished, the same end handling as
                                           // for an emptied list applies.
                                           boolean isEnd = true;
                                           for (int i = 0; i < LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).size(); i++) {
                                               if (!((ZuoyeMohuData) LineCorrectionActivity.getMohuList(LineCorrectionActivity.this).get(i)).getFinish()) {
                                                   LineCorrectionActivity.setSelectedTab(LineCorrectionActivity.this, i);
                                                   isEnd = false;
                                                   break;
                                               }
                                           }
                                           if (isEnd) {
                                               if (LineCorrectionActivity.getScrollOffset(LineCorrectionActivity.this) == 0) {
                                                   LineCorrectionActivity.updateFiltrate(LineCorrectionActivity.this);
                                               } else {
                                                   finish();
                                               }
                                           } else {
                                               LineCorrectionActivity.loadKnowledgePoints(LineCorrectionActivity.this);
                                               if (LineCorrectionActivity.isSwipeEnabled(LineCorrectionActivity.this)) {
                                                   LineCorrectionActivity.getMohuAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                               }
                                               // The pager follows the newly selected unfinished
                                               // page.
                                               LineCorrectionActivity.getContentPager(LineCorrectionActivity.this)
                                                       .setCurrentItem(LineCorrectionActivity.getSelectedTab(LineCorrectionActivity.this));
                                           }
                                       }
                                   } else {
                                       ToastUtils.show(LineCorrectionActivity.getContext(LineCorrectionActivity.this), items.getMsg());
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void call(Throwable t) throws Exception {
                                super.call(t);
                                ToastUtils.show(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        LineCorrectionActivity.this.getString(R.string.network_error));
                            }
                        });
    }

    /**
     * Rebuilds filtrateList from the chosen entry's units. Each unit is tagged type 2 and starts
     * unselected. The list is cleared first so units are never appended to a previous choice.
     */
    private void handleFiltrateUnits(FiltrateData filtrateData, int position) {
        filtrateList.clear();
        if (filtrateData.getUnits() != null && filtrateData.getUnits().size() > 0) {
            for (JsonElement item : filtrateData.getUnits()) {
                FiltrateData tempData = BaseActivity.gson.fromJson(item, FiltrateData.class);
                tempData.setType(2);
                tempData.setSelect(false);
                filtrateList.add(tempData);
            }
            filtrateAdapter.updateData(filtrateList);
            loadBookFilters(position, null);
            // Unit and period choices are cleared after the book filters are requested for this
            // position.
            unitId = "";
            periodId = "";
        } else {
            showLoadingText(null);
        }
    }

    private void setDoodleDragEnabled(boolean enable) {
        // No-op until the pages exist. Otherwise the drag setting applies only to the page at
        // currentPosition.
        if (null == pageViews2 || pageViews2.size() <= 0) {
            return;
        }
        ((DoodleView) pageViews2.get(currentPosition)).setViewCanDrag(enable);
    }

    /**
     * Loads the answer-book choices for the current homework. When answerFilterOn is false, the
     * book panel is shown with the data already there and no request is made.
     */
    private void loadAnswerFilterCondition() {
        Logger.error(logTag, "answerFilterCondition answerFilter=" + answerFilterOn);
        if (!answerFilterOn) {
            bookPanel.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("homeworkId", currentHomework.getHomeworkId());
        ApiClient.getInstance().getApi().getAnswerFilterCondition(SharedPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void call(ResponseResult items) throws Exception {
                                   Logger.error(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "answerFilterCondition:" + items.toString());
                                   if ("success".equals(items.getStatus())) {
                                       // needRefresh is false only after a successful response. A
                                       // non-array "books", a non-success status and a network
                                       // error all set it back to true.
                                       LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, false);
                                       LineCorrectionActivity.getBottomLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                       // The book list is cleared before refilling, so repeated
                                       // calls do not stack entries.
                                       LineCorrectionActivity.getUnitBookList(LineCorrectionActivity.this).clear();
                                       if (null != LineCorrectionActivity.getPageNumbers(LineCorrectionActivity.this)
                                               && LineCorrectionActivity.getPageNumbers(LineCorrectionActivity.this).size() > 0) {
                                       } else {
                                           LineCorrectionActivity.getSearchEmptyText(LineCorrectionActivity.this).setText("");
                                       }
                                       JsonElement je = items.getData().get("books");
                                       Logger.error(LineCorrectionActivity.getTitleKey(LineCorrectionActivity.this), "answerFilterCondition books:" + je.toString());
                                       if (je.isJsonArray()) {
                                           JsonArray ja = items.getData().get("books").getAsJsonArray();
                                           if (null != ja && ja.size() > 0) {
                                               for (JsonElement jsonObject : ja) {
                                                   UnitBookData unitBookData = BaseActivity.gson.fromJson(jsonObject, UnitBookData.class);
                                                   // The book whose id equals the stored answer tag
                                                   // comes back preselected. An empty tag preselects
                                                   // nothing.
                                                   if (!TextUtils.isEmpty(LineCorrectionActivity.getAnswerTag(LineCorrectionActivity.this))
                                                           && LineCorrectionActivity.getAnswerTag(LineCorrectionActivity.this).equals(unitBookData.getBookId())) {
                                                       unitBookData.setSelected(true);
                                                   }
                                                   LineCorrectionActivity.getUnitBookList(LineCorrectionActivity.this).add(unitBookData);
                                               }
                                           }
                                           // With at least one book the answer panel replaces the
                                           // subject panel. With none, the subject panel is shown
                                           // instead.
                                           if (LineCorrectionActivity.getUnitBookList(LineCorrectionActivity.this).size() > 0) {
                                               LineCorrectionActivity.getAnswerLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                               LineCorrectionActivity.getSubjectLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                               LineCorrectionActivity.getUnitAdapter(LineCorrectionActivity.this).clearSelection();
                                               LineCorrectionActivity.getUnitAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                                           } else {
                                               LineCorrectionActivity.getAnswerLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                               LineCorrectionActivity.getSubjectLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                           }
                                       } else {
                                           LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, true);
                                           LineCorrectionActivity.getAnswerLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                                           LineCorrectionActivity.getSubjectLinearLayout(LineCorrectionActivity.this).setVisibility(View.VISIBLE);
                                       }
                                   } else {
                                       LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, true);
                                       ToastUtils.show(LineCorrectionActivity.getContext(LineCorrectionActivity.this), items.getMsg());
                                   }
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void call(Throwable t) throws Exception {
                                super.call(t);
                                LineCorrectionActivity.setNeedRefresh(LineCorrectionActivity.this, true);
                                ToastUtils.show(LineCorrectionActivity.getContext(LineCorrectionActivity.this),
                                        LineCorrectionActivity.this.getString(R.string.network_error));
                            }
                        });
    }
}
