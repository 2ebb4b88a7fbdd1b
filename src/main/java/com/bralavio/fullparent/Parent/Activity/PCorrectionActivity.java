/*
 * Lets the user mark up homework page photos one page at a time and send each page's correction to
 * the server. onCreate parses the pages from SSApplication.currentHomework into homeworkList.
 * initViews then builds matching lists of DoodleViews, bitmap slots and SubmitAnswerData entries,
 * and the field position chooses the entry most handlers work on. loadPageImage fetches a page
 * picture with Glide on a worker thread and posts its index to handler; showPage then sizes that
 * page's DoodleView and attaches an AnswerManager zoom helper, whose scale, together with the
 * selected drawing tool, decides whether the pager may slide. Submitting exports the drawing in
 * uploadDrawing, fetches an upload token and starts UploadTask, while submitCorrect posts one
 * page's correction and moves to the next unfinished page; nested adapters show book filters,
 * knowledge points and a four-level answer tree whose mark changes are copied into homeworkList.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.RecognitionResultData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import app.adapter2.ViewPagerAdapter;
import com.bralavio.fullparent.Utils.AnswerManager;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.Parent.View.SSJTextView;
import com.bralavio.fullparent.View.ViewPagerSlide;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.bralavio.fullparent.Utils.ImageLoader;

import log.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on members inherited from BaseActivity that are not declared here: gson for parsing
 * server JSON, and showLoadingText and dismissLoading, which open and close the loading overlay
 * around each request.
 */
public class PCorrectionActivity extends BaseActivity {
    private String logTag = PCorrectionActivity.class.getSimpleName();
    /**
     * Set to this in onCreate before initViews; adapters, dialogs, Glide and the toast helpers all
     * take it, so it must be assigned before any of them run.
     */
    Context context;
    private Dialog dialog;
    /**
     * Taken from SSApplication.currentHomework in onCreate; the activity finishes instead of
     * starting when that is null, so most later code reads it without a null check.
     */
    private ZuoyeData homeworkData;
    /**
     * One entry per page photo, parsed in onCreate. An index here matches the same index in
     * pageViews, originBitmaps and submitList, which initViews builds in one loop, and the field
     * position chooses among them.
     */
    List<ZuoyeMohuData> homeworkList = new ArrayList<>();
    /**
     * Backing list passed to knowledgeAdapter; DetailAdapter writes selections back through
     * homeworkList as well as through the items of this list.
     */
    private List<KnowledePointCacheData> knowledgePoints = new ArrayList<>();
    /**
     * Shared by reference with answerAdapter, so it is cleared and refilled in place and never
     * reassigned; reassigning it would leave the adapter showing the old list.
     */
    private List<AnswerCacheData> answerCacheList = new ArrayList<>();
    /**
     * Created in initViews and shared with filterAdapter; loadBooks and updateUnits refill it with
     * type 1 entries parsed from the books array.
     */
    private List<FiltrateData> filterList;

    private TextView submitButton;
    private LinearLayout headerLayout;
    private PercentRelativeLayout rootLayout;
    private TextView courseNameText, childNameText;
    private ImageView bookSelectButton;

    private RecyclerView answerRecycler;
    private LinearLayout emptyTipLayout;
    private RelativeLayout answerPanel;

    private PhotoView photoView;
    private ImagePreviewUtil imageLoader;

    private RecyclerView filterRecycler;

    private TextView pageIndexText, pageCountText;

    private RelativeLayout tickLayout, graphLayout, rectLayout;
    private ImageView tickIcon, graphIcon, quadIcon;
    private TextView tickLabel, graphLabel, quadLabel;
    private RelativeLayout undoLayout, redoLayout;
    private ImageView undoIcon, redoIcon;

    private ViewPagerSlide pager;

    private PCorrectionActivity.FilterAdapter filterAdapter;
    private PCorrectionActivity.KnowledgePointAdapter knowledgeAdapter;
    private PCorrectionActivity.AnswerAdapter answerAdapter;
    private LinearLayout listLayout;
    /**
     * One SubmitAnswerData per page, seeded in initViews with that page's homeworkPictureId.
     * submitCorrect fills and sends the entry at the submitted index, and reloadCorrectedPicture
     * and onActivityResult update its edit path.
     */
    List<SubmitAnswerData> submitList;

    /**
     * Index of the page being worked on. onPageSelected sets it when the pager moves, and
     * submitCorrect sets it to the submitted page and then to the next unfinished one. The tool
     * handlers, the scale callback and JsonListAdapter all read it, so it must stay within
     * homeworkList.
     */
    private int position = 0;
    /**
     * Chosen by loadPageImage on the calling thread and then prefixed inside its worker thread, so
     * the field holds whatever the latest load set.
     */
    private String imageUrl;
    /**
     * Holds the bitmap from the latest loadPageImage run, whichever page that was, or the result
     * of rotatePicture. showPage takes its aspect ratio from here, and rotatePicture rotates it.
     */
    private Bitmap originBitmap;
    /**
     * Built in initViews on the main thread. loadPageImage workers post message 1045 with the page
     * index in arg1, so showPage runs on the UI thread.
     */
    private Handler handler;
    /**
     * Raw books array from the last successful loadBooks that returned books; updateUnits
     * re-parses it to rebuild filterList with fresh objects.
     */
    private JsonArray bookArray;
    private JsonArray units;
    /**
     * Current book, unit and period choice. Book taps set bookId, onFilterClick clears unit and
     * period, and recognizeQuestions fills all three when it is not called from the retry button.
     */
    private String bookId;
    private String unitId;
    private String periodId;

    /**
     * Filled from the comment screen result in onActivityResult and attached to the submission by
     * submitCorrect when non-empty. showCurrentPage clears it, so it holds comments only until the
     * page is next refreshed or changed.
     */
    private List<SubmitAnswerData.CompositionCommentList> compositionComments = new ArrayList<>();
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> backComments = new ArrayList<>();
    private List<UnitBookData> books = new ArrayList<>();

    /**
     * Request codes checked in onActivityResult to tell an edited-picture result (12) from a
     * comment result (13).
     */
    private int editRequestCode = 12, commentRequestCode = 13;

    /**
     * Replaced by a fresh AnswerManager on each showPage call, wired to the pager and the
     * DoodleView being shown.
     */
    private AnswerManager zoomHelper;
    private LinearLayout learnTipLayout;
    /**
     * Zoom factor per page index, as reported by the scale callback. A value above 1 keeps the
     * pager from sliding in doClick, and submit resets the entry to 1. With 256 slots it covers
     * page indexes 0 to 255.
     */
    private float[] scales = new float[256];

    /**
     * Question ids from the last successful recognition result.
     */
    private List<String> questionIds = new ArrayList<>();
    /**
     * Status views of the empty tip area, switched by showStatus.
     */
    private ImageView statusIcon;
    private TextView statusText;
    private TextView retryButton;
    /**
     * Found by R.id.filter_recycler, the same id used for filterRecycler, so both fields point to
     * one RecyclerView.
     */
    private RecyclerView bookList;
    private BookAdapter bookAdapter;

    /**
     * Submit guard. It is set true when a submit starts and set false by the failure branches of
     * the submit chain and after submitCorrect's reply; while it is true, another tap on submit
     * does nothing.
     */
    private boolean correcting = false;

    /**
     * Asks the server for the books of this homework and lists them in the filter list as
     * unselected book entries, hiding the answer panel and showing the list layout.
     */
    private void loadBooks() {
        showLoadingText(null);
        Map<String, Object> postBody = new HashMap<>();
        // homeworkData is non-null here because onCreate finishes the activity before initViews
        // when it is missing.
        postBody.put("homeworkId", homeworkData.getHomeworkId());
        ApiClient.getInstance().getApi().getBookList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(postBody))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult response) throws Exception {
                                   // The literal is compared first, so a null status counts as
                                   // failure instead of throwing.
                                   if ("success".equals(response.getStatus())) {
                                       // On success the answer panel is hidden so the book list
                                       // takes its place.
                                       answerPanel.setVisibility(View.GONE);
                                       JsonArray array = response.getData().get("books").getAsJsonArray();
                                       if (array != null && array.size() > 0) {
                                           bookArray = array;
                                           // Old entries are dropped before adding so repeated
                                           // loads do not stack; filterAdapter is notified once
                                           // after the loop.
                                           filterList.clear();
                                           for (JsonElement jsonElement : array) {
                                               FiltrateData data = gson.fromJson(jsonElement, FiltrateData.class);
                                               // Type 1 marks the entry as a book, so FilterAdapter
                                               // shows its book name and onFilterClick treats a tap
                                               // on it as a book choice.
                                               data.setType(1);
                                               data.setSelect(false);
                                               filterList.add(data);
                                           }
                                           filterAdapter.notifyDataSetChanged();
                                       } else {
                                           // An empty books array leaves filterList as it was, and
                                           // the list layout below is still shown with those
                                           // earlier entries.
                                           ToastUtils.showToast(context, getString(R.string.str_loaddata_failed));
                                       }
                                       listLayout.setVisibility(View.VISIBLE);
                                   } else {
                                       ToastUtils.showToast(context, response.getMsg());
                                   }

                                   // Reached from both branches above, so the overlay opened at
                                   // the top is closed whatever the status.
                                   dismissLoading();
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // super.accept runs ErrorConsumer's own handling first; then the
                                // overlay is closed and the generic error toast shown.
                                super.accept(throwable);
                                dismissLoading();
                                ToastUtils.showToast(context, getString(R.string.unknow_error));
                            }
                        });
    }

    /**
     * Fetches the answer list, converts the server's four-level AnswerData tree into
     * AnswerCacheData objects and stores them on the current page, where showCurrentPage finds
     * them again later.
     */
    private void loadAnswers(boolean createByAnswer) {
        // Closes the soft keyboard before the loading overlay appears.
        hideKeyboard();
        // The request carries only the token and an empty JSON object.
        HashMap<String, Object> body = new HashMap<>();

        showLoadingText(null);
        ApiClient.getInstance().getApi().getHomeworkAnswerList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult response) throws Exception {
                                   Logger.d(logTag, "answerList data=" + response.toString());
                                   if ("success".equals(response.getStatus())) {
                                       // A successful reply hides the book list so the answer
                                       // panel can take its place.
                                       listLayout.setVisibility(View.GONE);
                                       if (response.getData() != null) {
                                           // The visible list is cleared before parsing; if
                                           // nothing parses it stays empty and a load-failed toast
                                           // follows.
                                           answerCacheList.clear();
                                           // Converted entries collect here first, so they reach
                                           // the page and the visible list only when at least one
                                           // big question came back.
                                           List<AnswerCacheData> answerCacheDataList = new ArrayList<>();
                                           JsonArray jsonArray = response.getData().get("list").getAsJsonArray();
                                           for (JsonElement answerElement : jsonArray) {
                                               // Each level of AnswerData holds raw JSON arrays, so
                                               // each nested element is parsed again with gson
                                               // before its fields are copied into the cache type.
                                               AnswerData answerData = gson.fromJson(answerElement, AnswerData.class);

                                               AnswerCacheData data = new AnswerCacheData();
                                               // The levels are big question (AnswerCacheData),
                                               // small question (QuestionList), answer block
                                               // (QuestionJson) and answer option (JsonList); the
                                               // nested adapters below walk the same four levels.
                                               data.setBigQuestionIndex(answerData.getBigQuestionIndex());

                                               for (JsonElement questionElement : answerData.getQuestionList()) {
                                                   AnswerData.QuestionList qList = gson.fromJson(questionElement, AnswerData.QuestionList.class);
                                                   AnswerCacheData.QuestionList qListData = new AnswerCacheData.QuestionList();
                                                   qListData.setQuestionId(qList.getQuestionId());
                                                   qListData.setSmallQuestionIndex(qList.getSmallQuestionIndex());

                                                   // Answer blocks come from the answerJsonV1 array of
                                                   // each small question.
                                                   for (JsonElement answerJsonElement : qList.getAnswerJsonV1()) {
                                                       Logger.d(logTag, "3:" + answerJsonElement.toString());
                                                       AnswerData.QuestionJson qjData = gson.fromJson(answerJsonElement, AnswerData.QuestionJson.class);
                                                       AnswerCacheData.QuestionJson qData = new AnswerCacheData.QuestionJson();
                                                       qData.setIndex(qjData.getIndex());
                                                       qData.setSelect(qjData.isSelect());
                                                       qData.setSelectedType(qjData.getSelectedType());
                                                       qData.setType(qjData.getType());
                                                       qData.setValue(qjData.getValue());
                                                       for (JsonElement jj : qjData.getList()) {
                                                           AnswerData.JsonList jList = gson.fromJson(jj, AnswerData.JsonList.class);
                                                           AnswerCacheData.JsonList jData = new AnswerCacheData.JsonList();
                                                           // The option's style JSON gives its display size. A
                                                           // null style leaves width and height at their
                                                           // defaults, and JsonListAdapter caps the width at
                                                           // 290 dp.
                                                           AnswerCacheData.StyleBean style = gson.fromJson(jList.getStyle(), AnswerCacheData.StyleBean.class);
                                                           jData.setType(jList.getType());
                                                           jData.setValue(jList.getValue());
                                                           // Each option starts with the selection type of its
                                                           // parent block, so all options of a block begin in
                                                           // the same mark state.
                                                           jData.setSelectType(qData.getSelectedType());
                                                           jData.setSelect(jList.isSelect());
                                                           if (style != null) {
                                                               jData.setWidth(style.getWidth());
                                                               jData.setHeight(style.getHeight());
                                                           }
                                                           qData.getmJsonList().add(jData);
                                                       }
                                                       qListData.getmQuestionList().add(qData);
                                                   }
                                                   data.getmQuestionList().add(qListData);
                                               }
                                               answerCacheDataList.add(data);
                                           }
                                           if (answerCacheDataList.size() > 0) {
                                               // The page index is read when the reply arrives, so
                                               // the answers attach to whichever page is current at
                                               // that moment; showCurrentPage restores them from
                                               // there when the user returns to that page.
                                               homeworkList.get(position).setAnswerList(answerCacheDataList);
                                               answerCacheList.addAll(answerCacheDataList);
                                               if (answerCacheList.size() > 0) {
                                                   emptyTipLayout.setVisibility(View.GONE);
                                                   answerRecycler.setVisibility(View.VISIBLE);
                                                   answerAdapter.notifyDataSetChanged();
                                               } else {
                                                   emptyTipLayout.setVisibility(View.VISIBLE);
                                                   answerRecycler.setVisibility(View.GONE);
                                               }
                                           } else {
                                               ToastUtils.showToast(context, getString(R.string.str_loaddata_failed));
                                           }
                                       }
                                       // The panel opens after any successful reply, including one
                                       // with null data.
                                       if (answerPanel.getVisibility() == View.GONE)
                                           answerPanel.setVisibility(View.VISIBLE);
                                   } else {
                                       ToastUtils.showToast(context, response.getMsg());
                                   }
                                   dismissLoading();
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                dismissLoading();
                                ToastUtils.showToast(context, getString(R.string.unknow_error));
                            }
                        });
    }

    /**
     * Asks the server for a fresh edited picture path for the current page picture and uses the
     * returned homeworkPictureEditPath as that page's corrected image. The doodle is cleared,
     * matching submission and page entries get the new path, the preview shows it and the page
     * bitmap is reloaded.
     */
    private void reloadCorrectedPicture() {
        showLoadingText(null);
        Map<String, Object> body = new HashMap<String, Object>();
        // Captured before the request, so the reply updates the picture that was current when it
        // was sent, found by id rather than by index.
        final String homeworkPictureId = homeworkList.get(position).getHomeworkPictureId();
        body.put("homeworkPictureId", homeworkPictureId);
        ApiClient.getInstance().getApi()
                .editPictureShiBei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult response) throws Exception {
                                   // Marks drawn on the old picture no longer match the new one,
                                   // so the current page's doodle is cleared before anything else.
                                   if ("success".equals(response.getStatus())) {
                                       ((DoodleView) pageViews.get(position)).clear();
                                       String newUrl = response.getData().get("homeworkPictureEditPath").getAsString();
                                       // Entries are matched by homeworkPictureId, so any entry
                                       // sharing the id gets the new path.
                                       for (int i = 0; i < submitList.size(); i++) {
                                           if (submitList.get(i).getHomeworkPictureId().equals(homeworkPictureId)) {
                                               submitList.get(i).setHomeworkPictureEditPath(newUrl);
                                           }
                                       }
                                       // submitList and homeworkList are built together in
                                       // initViews with one entry per page, so the same bound
                                       // walks both.
                                       for (int i = 0; i < submitList.size(); i++) {
                                           if (homeworkList.get(i).getHomeworkPictureId().equals(homeworkPictureId)) {
                                               homeworkList.get(i).setCorrectedPictureUrl(newUrl);
                                           }
                                       }
                                       // The full-screen preview and the drawing page both switch
                                       // to the new image; loadPageImage picks the corrected URL
                                       // now that it is set.
                                       imageLoader.showImage(newUrl);
                                       loadPageImage(true, position);
                                   } else {
                                       ToastUtils.showToast(context, response.getMsg());
                                   }
                                   // Runs after both outcomes, so the page header and answers
                                   // refresh even when the server refuses.
                                   showCurrentPage();
                                   dismissLoading();
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Failures only close the overlay; no message is shown.
                                dismissLoading();
                            }
                        });
    }


    /**
     * Loads the picture of one page into originBitmaps and, through the handler, shows it on that
     * page's DoodleView. The corrected picture wins over the original file key.
     */
    private void loadPageImage(final boolean createDoodleBitmap, int position) {
        if (TextUtils.isEmpty(homeworkList.get(position).getCorrectedPictureUrl())) {
            imageUrl = homeworkList.get(position).getFileKey();
        } else {
            imageUrl = homeworkList.get(position).getCorrectedPictureUrl();
        }
        // When both sources are empty the method returns before any thread starts.
        if (TextUtils.isEmpty(imageUrl)) return;

        // The page index is copied so the worker fills the page that was asked for even if the
        // field position changes while it runs.
        final int targetPosition = position;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A key without the image host prefix is turned into a full URL; a value already
                // starting with it is left as it is.
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("https://img.cdn.example")) {
                    imageUrl = "https://img.cdn.example" + imageUrl;
                }
                Logger.d(logTag, "doladImage:" + imageUrl);
                DoodleView targetView = (DoodleView) pageViews.get(targetPosition);
                try {
                    // Glide's into(width, height) here returns a future whose get blocks until the
                    // bitmap is decoded at screen size, which is why this runs on its own thread.
                    originBitmap = com.bumptech.glide.Glide.with(context).load(imageUrl).asBitmap().into(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context)).get();
                    targetView.setCanDraw(true);
                } catch (Exception e) {
                    // A load failure shows a placeholder picture and turns drawing off, so no
                    // marks can be made on a page whose picture did not arrive.
                    originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_photo_answer_failed);
                    dismissLoading();
                    Logger.d(logTag, "load fail:" + e.getMessage());
                    targetView.setCanDraw(false);
                }
                // originBitmaps was sized to the page count in initViews, so set at the page index
                // does not grow the list; the shared originBitmap also keeps this bitmap.
                originBitmaps.set(targetPosition, originBitmap);
                Message msg = new Message();
                msg.what = 1045;
                msg.arg1 = targetPosition;
                // A pending 1045 message that has not been handled yet is dropped, so when several
                // loads finish close together only the newest one reaches showPage.
                if (handler.hasMessages(msg.what)) {
                    handler.removeMessages(msg.what);
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * 生成一个涂鸦view
     */
    private DoodleView createDoodleView() {
        DoodleView targetView = (DoodleView) LayoutInflater.from(context).inflate(R.layout.view_page_item, null);

        // Inflation without a parent drops the XML layout params, so MATCH_PARENT params are set
        // here before the view goes into the pager.
        targetView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return targetView;
    }

    /**
     * One DoodleView per page, in homeworkList order; the ViewPagerAdapter shows this list, so its
     * order must match homeworkList.
     */
    private List<View> pageViews;
    /**
     * Bitmap per page. A slot is null until loadPageImage stores one and again after a revise;
     * showPage hands the entry to the DoodleView.
     */
    private List<Bitmap> originBitmaps;

    /**
     * Hides the soft keyboard only when some view has focus, since the window token comes from
     * that view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * First display after initViews: shows the page data and starts the image load; without
     * homework data the activity closes.
     */
    private void loadCurrentPage() {
        if (homeworkData != null) {
            showCurrentPage();
            loadPageImage(true, position);
        } else {
            finish();
        }
    }

    /**
     * Binds views, builds the per-page lists and the pager, and installs the handler and page
     * listener. onCreate calls it before loadCurrentPage, which needs the handler and pageViews
     * set up here.
     */
    private void initViews() {
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        rootLayout = (PercentRelativeLayout) findViewById(R.id.root_layout);
        listLayout = (LinearLayout) findViewById(R.id.layout_list);

        courseNameText = (TextView) findViewById(R.id.course_name_text);
        // homeworkData is set before this runs, since onCreate returns early without it.
        courseNameText.setText(homeworkData.getCourseName());
        childNameText = (TextView) findViewById(R.id.child_name_text);
        childNameText.setText(homeworkData.getChildName());

        photoView = (PhotoView) findViewById(R.id.page_view);

        answerRecycler = (RecyclerView) findViewById(R.id.answer_recycler);
        answerPanel = (RelativeLayout) findViewById(R.id.answer_panel);
        bookSelectButton = (ImageView) findViewById(R.id.book_select_button);
        filterRecycler = (RecyclerView) findViewById(R.id.filter_recycler);
        pageIndexText = (TextView) findViewById(R.id.page_index_text);
        pageCountText = (TextView) findViewById(R.id.page_count_text);

        tickIcon = (ImageView) findViewById(R.id.tick_icon);
        tickLabel = (TextView) findViewById(R.id.tick_text);
        quadIcon = (ImageView) findViewById(R.id.quadrangle_icon);
        quadLabel = (TextView) findViewById(R.id.quadrangle_label);
        undoIcon = (ImageView) findViewById(R.id.undo_icon);
        redoIcon = (ImageView) findViewById(R.id.redo_icon);
        graphIcon = (ImageView) findViewById(R.id.draw_graph_icon);
        graphLabel = (TextView) findViewById(R.id.textView);

        tickLayout = (RelativeLayout) findViewById(R.id.draw_tick_layout);
        undoLayout = (RelativeLayout) findViewById(R.id.undo_layout);
        redoLayout = (RelativeLayout) findViewById(R.id.redo_layout);
        graphLayout = (RelativeLayout) findViewById(R.id.draw_graph_layout);
        rectLayout = (RelativeLayout) findViewById(R.id.draw_quadrangle_layout);
        learnTipLayout = (LinearLayout) findViewById(R.id.layout_learn_tip);
        pager = (ViewPagerSlide) findViewById(R.id.view_pager);
        submitButton = (TextView) findViewById(R.id.submit_button);
        emptyTipLayout = (LinearLayout) findViewById(R.id.empty_tip_layout);
        statusIcon = (ImageView) findViewById(R.id.loading_poster);
        statusText = (TextView) findViewById(R.id.loading_message);
        retryButton = (TextView) findViewById(R.id.btn_retry);
        bookList = (RecyclerView) findViewById(R.id.filter_recycler);
        // The flexbox manager wraps items into rows, starts each row at the left and stretches
        // items to the row height.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        bookList.setLayoutManager(flexboxLayoutManager);
        bookAdapter = new BookAdapter(context, books);
        // Because bookList and filterRecycler are the same view, the layout manager and adapter
        // set on filterRecycler below replace these two.
        bookList.setAdapter(bookAdapter);

        imageLoader = new ImagePreviewUtil(context);
        photoView.enable();

        answerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // answerRecycler and filterRecycler both scroll vertically.
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The lists are created before the page loop fills them; filterAdapter and the pager
        // adapter then hold these same instances.
        filterList = new ArrayList<>();
        submitList = new ArrayList<>();
        pageViews = new ArrayList<>();
        originBitmaps = new ArrayList<>();

        filterAdapter = new FilterAdapter(filterList);

        filterRecycler.setAdapter(filterAdapter);

        knowledgeAdapter = new KnowledgePointAdapter(knowledgePoints);
        answerAdapter = new AnswerAdapter(answerCacheList);
        answerRecycler.setAdapter(answerAdapter);
        // One pass per page keeps the per-page lists in step: a null bitmap slot, a submission
        // carrying the page's homeworkPictureId, and a DoodleView.
        for (ZuoyeMohuData item : homeworkList) {
            originBitmaps.add(null);
            SubmitAnswerData submitAnswer = new SubmitAnswerData();
            submitAnswer.setHomeworkPictureId(item.getHomeworkPictureId());
            submitList.add(submitAnswer);
            DoodleView targetView = createDoodleView();
            pageViews.add(targetView);
            Logger.i(logTag, "item.getHomeworkPictureId()=" + item.getHomeworkPictureId());
        }
        pager.setAdapter(new ViewPagerAdapter(pageViews));
        // position is 0 at this point, so the pager opens on the first page.
        pager.setCurrentItem(position);
        pageCountText.setText("" + homeworkList.size());
        showCurrentPage();

        // Created on the main thread in onCreate, so handleMessage runs on the UI thread even
        // though loadPageImage posts from a worker.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1045 is the code loadPageImage uses; arg1 carries the page index to show.
                if (msg.what == 1045) {
                    int targetPosition = msg.arg1;
                    showPage(targetPosition);
                }
                // The overlay is closed for any message, including ones that just show a page.
                dismissLoading();
            }
        };

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // position is updated first because showPage's scale callback and showCurrentPage
                // both read the field.
                position = i;
                showPage(position);

                showCurrentPage();

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


    }

    /**
     * Rebuilds filterList from bookArray as unselected book entries, then marks the entry at
     * bookPostion selected and keeps its units. A null or empty bookArray leaves everything
     * untouched; bookPostion must be a valid index into the rebuilt list.
     */
    private void updateUnits(int bookPostion) {
        if (bookArray == null || bookArray.size() <= 0)
            return;
        filterList.clear();
        for (JsonElement jsonElement : bookArray) {
            FiltrateData data = gson.fromJson(jsonElement, FiltrateData.class);
            data.setType(1);
            data.setSelect(false);
            filterList.add(data);
        }
        // The entries are new objects, so the selection is set by index on the rebuilt list rather
        // than on an object from before.
        filterList.get(bookPostion).setSelect(true);
        units = filterList.get(bookPostion).getUnits();
    }


    /**
     * Refreshes everything tied to the current page except the drawing: the preview picture, the
     * select flags, the page counter and the answer list.
     */
    private void showCurrentPage() {
        // Comments from the comment screen are dropped here, so they reach submitCorrect only if
        // it runs before the next page change or refresh.
        compositionComments.clear();
        backComments.clear();
        // The corrected picture is preferred over the original file key, the same choice
        // loadPageImage makes.
        if (TextUtils.isEmpty(homeworkList.get(position).getCorrectedPictureUrl())) {
            ImageLoader.load(context, homeworkList.get(position).getFileKey(), photoView);
        } else {
            ImageLoader.load(context, homeworkList.get(position).getCorrectedPictureUrl(), photoView);
        }

        // Clearing all flags and then setting one leaves exactly the current page marked as
        // selected.
        for (int i = 0; i < homeworkList.size(); i++) {
            homeworkList.get(i).setSelect(false);
        }
        homeworkList.get(position).setSelect(true);

        // Shown 1-based, so position 0 reads 1; the total comes from pageViews, which has one view
        // per page.
        pageIndexText.setText((position + 1) + "");
        pageCountText.setText(pageViews.size() + "");

        homeworkList.get(position).getStatus();
        // Answers stored on the page by loadAnswers come back here, so returning to a page shows
        // its answers without a new request.
        List<AnswerCacheData> answerParentDataList = homeworkList.get(position).getAnswerList();
        // A page without cached answers empties the answer list.
        if (answerParentDataList != null && answerParentDataList.size() > 0) {
            answerCacheList.clear();
            answerCacheList.addAll(answerParentDataList);
            if (answerCacheList.size() > 0) {
                emptyTipLayout.setVisibility(View.GONE);
                answerRecycler.setVisibility(View.VISIBLE);
                answerAdapter.notifyDataSetChanged();
            } else {
                emptyTipLayout.setVisibility(View.VISIBLE);
                answerRecycler.setVisibility(View.GONE);
            }
        } else {
            answerCacheList.clear();
            answerAdapter.notifyDataSetChanged();
            emptyTipLayout.setVisibility(View.VISIBLE);
            answerRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * A book entry (type 1) records its book id, rebuilds the list from bookArray with the tapped
     * index selected and resets unit and period. The tapped entry then gets its own select flag
     * set and the list is redrawn.
     */
    private void onFilterClick(FiltrateData filtrateData, int position) {
        if (filtrateData.getType() == 1) {
            bookId = filtrateData.getBookId();
            for (JsonElement jsonElement : filtrateData.getUnits()) {
                FiltrateData data = gson.fromJson(jsonElement, FiltrateData.class);
                data.setType(2);
                data.setSelect(false);
            }
            filterAdapter.updateList(filterList);
            updateUnits(position);
            // Unit and period are cleared so no choice made under a different book stays set.
            unitId = "";

            periodId = "";
        }
        filtrateData.setSelect(true);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for the recognition result of the current page picture and loads answers
     * when discernType is 1. With createByAnswer true (the retry button) the current book, unit
     * and period stay and only the question ids are taken; with false (the recognize button) all
     * four come from the result.
     */
    private void recognizeQuestions(boolean createByAnswer) {
        // Pages with secondType 1 get no recognition; the book and answer buttons refuse the same
        // pages with a hint.
        if (homeworkList.get(position).getSecondType() == 1) {
            return;
        }
        showLoadingText(null);
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("homeworkPictureId", homeworkList.get(position).getHomeworkPictureId());
        final boolean finalCreateByAnswer = createByAnswer;
        ApiClient.getInstance().getApi().getRecognitionResultNoSubject(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(postBody))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult response) throws Exception {
                                   Logger.d(logTag, "recognitionResult data=" + response.toString());
                                   // The overlay is closed before parsing, so the one loadAnswers
                                   // opens is the only one shown afterwards.
                                   dismissLoading();
                                   if ("success".equals(response.getStatus())) {
                                       JsonElement data = response.getData();
                                       if (data != null) {
                                           // A local Gson instance is used here in place of the
                                           // inherited one.
                                           Gson gson = new Gson();
                                           RecognitionResultData result = gson.fromJson(data.toString(), RecognitionResultData.class);
                                           if (result != null) {
                                               int type = result.getDiscernType();
                                               // Any type first switches the panel to the status
                                               // area; for type 1, loadAnswers later swaps the
                                               // answer list back in when answers arrive.
                                               showStatus(type);
                                               if (type == 1) {
                                                   if (finalCreateByAnswer) {
                                                       Logger.d(logTag, "识别更新前mData=" + homeworkData.toString());
                                                       questionIds = result.getQuestionIds();
                                                       Logger.d(logTag, "识别更新后mData=" + homeworkData.toString());
                                                   } else {
                                                       bookId = result.getBookId();
                                                       unitId = result.getUnitId();
                                                       periodId = result.getPeriodId();
                                                       questionIds = result.getQuestionIds();
                                                   }

                                                   loadAnswers(finalCreateByAnswer);
                                               }
                                               // Any non-null result returns here, so the
                                               // network-error status below appears only for a
                                               // failed status, null data or a result that parses
                                               // to null.
                                               return;
                                           }
                                       }
                                   }
                                   showStatus(2);
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                dismissLoading();
                                showStatus(2);
                            }
                        });
    }


    /**
     * Shows the status area instead of the answer list and sets it up for the given code. 0 shows
     * the retry button with a loading text and no icon, 1 changes nothing more, 2 shows the
     * no-network picture and text, and 3 or any other code shows the empty picture and text
     * without the retry button.
     */
    private void showStatus(int status) {
        emptyTipLayout.setVisibility(View.VISIBLE);
        answerRecycler.setVisibility(View.GONE);
        switch (status) {
            case 0:
                retryButton.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.str_geting_items));
                break;
            case 1:
                break;
            case 2:
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusIcon.setBackgroundResource(R.drawable.bg_background_no_net);
                statusText.setText(getString(R.string.network_error));
                retryButton.setVisibility(View.GONE);
                break;
            case 3:
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusIcon.setBackgroundResource(R.drawable.bg_background_empty);
                statusText.setText(getString(R.string.str_empty_items));
                retryButton.setVisibility(View.GONE);
                break;
            default:
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.str_empty_items));
                statusIcon.setBackgroundResource(R.drawable.bg_background_empty);
                retryButton.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Puts all three drawing tools back to unselected with their default icons and label colours,
     * and turns drawing off on the current page so no tool stays active after a submit.
     */
    private void resetDrawTools() {
        tickIcon.setSelected(false);
        quadIcon.setSelected(false);
        graphIcon.setSelected(false);
        graphIcon.setImageResource(R.drawable.bg_icon_circle);
        tickIcon.setImageResource(R.drawable.bg_icon_tick_disable);
        quadIcon.setImageResource(R.drawable.bg_icon_quadrangle_disable);
        tickLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
        quadLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
        graphLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));

        // The null check covers the text bitmap and edit flag only; the mode reset after it runs
        // in any case.
        if (pageViews.get(position) != null) {
            ((DoodleView) pageViews.get(position)).setTxtBitmap(null);
            ((DoodleView) pageViews.get(position)).setEditable(false);
        }
        ((DoodleView) pageViews.get(position)).setMode(DoodleView.Mode.NONE);
    }

    /**
     * Rotates the shared originBitmap by 90 degrees and resizes the current page view to the new
     * shape. Example: screen width 1080 and an 800×600 bitmap give 600×800 after rotating, a ratio
     * of 800/600 ≈ 1.33, so the view becomes 1080 wide and 1440 high.
     */
    private void rotatePicture() {
        Matrix matrix = new Matrix();
        // 让图片旋转90°
        matrix.setRotate(90, originBitmap.getWidth() / 2f, originBitmap.getHeight() / 2f);

        try {
            // The filter flag smooths the rotated pixels; the new bitmap replaces originBitmap
            // only when creation succeeds.
            originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(),
                    originBitmap.getHeight(), matrix, true);
            int viewWidth = DisplayUtils.getScreenWidthPixels(context);
            double ratio = 1.0;
            ratio = 1.0 * originBitmap.getHeight() / originBitmap.getWidth();

            DoodleView targetView = (DoodleView) pageViews.get(position);
            targetView.setOriginSize(originBitmap.getWidth(), originBitmap.getHeight());
            ViewGroup.LayoutParams layoutParams = pageViews.get(position).getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = (int) (viewWidth * ratio);
            pageViews.get(position).setLayoutParams(layoutParams);
            targetView.setMaxWidth(viewWidth);
            // The view's height limit is five times the screen width.
            targetView.setMaxHeight(viewWidth * 5);
            targetView.setOriginBitmap(originBitmap);
            // Marks made on the unrotated picture would sit in the wrong place, so any doodle is
            // cleared after rotating.
            if (targetView.hasDoodle()) {
                targetView.clear();
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory during the copy leaves the previous bitmap and view size in
            // place; the error is only logged.
            Logger.d(logTag, e.getMessage());
        }
    }

    /**
     * Sends the correction of one page and handles the reply. The submission entry gets the page's
     * start time, the current time in whole seconds as end time, empty knowledge and answer lists,
     * any composition comments and hasErrorFrame 1 or 0 from hasmClound.
     */
    void submitCorrect(final int position, final boolean hasmClound) {
        submitList.get(position).setCorrectBeginTime(homeworkList.get(position).getCorrectBeginTime());
        // Milliseconds are cut off by integer division; for example, 5250 ms gives "5".
        submitList.get(position).setCorrectEndTime((System.currentTimeMillis() / 1000) + "");

        Map<String, Object> body = new HashMap<>();
        // The knowledge and answer lists are emptied on each call, so the server receives them
        // empty from this path.
        submitList.get(position).getKnowledgeDetails().clear();
        submitList.get(position).getAnswerList().clear();
        if (compositionComments != null && compositionComments.size() > 0) {
            submitList.get(position).setCompositionCommentList(compositionComments);
        }
        submitList.get(position).setHasErrorFrame(hasmClound ? 1 : 0);
        SubmitAnswerData data = new SubmitAnswerData();
        data = submitList.get(position);
        List<SubmitAnswerData> dataList = new ArrayList<>();
        dataList.add(data);
        // The server takes a list under corrects; this path sends a one-element list.
        body.put("corrects", dataList);
        ApiClient.getInstance().getApi().submitCorrectHomework(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult response) throws Exception {
                                   Logger.d(logTag, "submitCorrectHomework: " + response.toString());
                                   // The reply may arrive after the user moved on, so position is
                                   // pointed back at the submitted page before any page entry is
                                   // updated.
                                   PCorrectionActivity.this.position = position;
                                   if ("success".equals(response.getStatus())) {
                                       // Sliding is allowed again once the server reports success,
                                       // whatever the tools were set to.
                                       pager.setSlide(true);
                                       try {
                                           // A missing field throws here and lands in the catch
                                           // below, which skips the status handling but still lets
                                           // the page be marked finished.
                                           int secondType = response.getData().get("secondType").getAsInt();
                                           int statusHomework = response.getData().get("status").getAsInt();
                                           // secondType 1 is stored on the page, which then blocks
                                           // recognition, book choice and the answer panel for it,
                                           // and no status branch runs.
                                           if (secondType == 1) {
                                               homeworkList.get(PCorrectionActivity.this.position).setSecondType(response.getData().get("secondType").getAsInt());
                                           } else if (statusHomework == 14) {
                                               correcting = false;
                                               dismissLoading();
                                               DoodleView targetView = (DoodleView) pageViews.get(position);
                                               if (targetView.hasDoodle()) {
                                                   targetView.clear();
                                               }
                                               homeworkList.get(PCorrectionActivity.this.position).setStatus(14);

                                               dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.retry_because_error),
                                                       new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               if (dialog != null && dialog.isShowing()) {
                                                                   dialog.dismiss();
                                                                   dialog = null;
                                                               }
                                                           }
                                                       });
                                               dialog.show();
                                               showCurrentPage();
                                               return;
                                           } else if (statusHomework == 5) {
                                               correcting = false;
                                               dismissLoading();
                                               DoodleView targetView = (DoodleView) pageViews.get(position);
                                               if (targetView.hasDoodle()) {
                                                   targetView.clear();
                                               }
                                               homeworkList.get(PCorrectionActivity.this.position).setStatus(5);

                                               dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.lock_end_time_pocket),
                                                       new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               if (dialog != null && dialog.isShowing()) {
                                                                   dialog.dismiss();
                                                                   dialog = null;
                                                               }
                                                           }
                                                       });
                                               dialog.show();
                                               showCurrentPage();
                                               return;
                                           } else if (statusHomework == 12) {
                                               dismissLoading();
                                               DoodleView targetView = (DoodleView) pageViews.get(position);
                                               if (targetView.hasDoodle()) {
                                                   targetView.clear();
                                               }
                                               homeworkList.get(PCorrectionActivity.this.position).setStatus(12);

                                               dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.qc_passed),
                                                       new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               if (dialog != null && dialog.isShowing()) {
                                                                   dialog.dismiss();
                                                                   dialog = null;
                                                               }
                                                           }
                                                       });
                                               dialog.show();
                                               showCurrentPage();
                                           } else if (statusHomework == 13) {
                                               dismissLoading();
                                               DoodleView targetView = (DoodleView) pageViews.get(position);
                                               if (targetView.hasDoodle()) {
                                                   targetView.clear();
                                               }
                                               homeworkList.get(PCorrectionActivity.this.position).setStatus(13);

                                               dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.qc_dismiss),
                                                       new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               if (dialog != null && dialog.isShowing()) {
                                                                   dialog.dismiss();
                                                                   dialog = null;
                                                               }
                                                           }
                                                       });
                                               dialog.show();
                                               showCurrentPage();
                                           }
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                       // From here the page counts as finished, its drawing is
                                       // locked and the comment lists are emptied, so they are not
                                       // attached again to the next submission.
                                       homeworkList.get(PCorrectionActivity.this.position).setFinish(1);
                                       ((DoodleView) pageViews.get(position)).setEditable(false);
                                       backComments.clear();
                                       compositionComments.clear();
                                       homeworkList.get(PCorrectionActivity.this.position).setCompositionCorrected(1);
                                       answerPanel.setVisibility(View.GONE);
                                       homeworkList.get(PCorrectionActivity.this.position).setIsFeedback(1);

                                       // Finds the first unfinished page in list order. position
                                       // moves there, or stays on the submitted page when none is
                                       // left.
                                       boolean finishedAll = true;
                                       for (int i = 0; i < homeworkList.size(); i++) {
                                           if (!homeworkList.get(i).getFinish()) {
                                               finishedAll = false;
                                               PCorrectionActivity.this.position = i;
                                               break;
                                           }
                                       }
                                       // With every page finished, the user chooses between
                                       // staying on the page held in position and leaving the
                                       // screen.
                                       if (finishedAll) {

                                           dialog = DialogHelper.createSimpleDialog(context,
                                                   getString(R.string.str_correction_over),
                                                   getString(R.string.think_later), getString(R.string.quit_now),
                                                   new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if (dialog != null && dialog.isShowing()) {
                                                               dialog.dismiss();
                                                               dialog = null;
                                                           }
                                                           pager.setCurrentItem(PCorrectionActivity.this.position);

                                                       }
                                                   }, new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if (dialog != null && dialog.isShowing()) {
                                                               dialog.dismiss();
                                                               dialog = null;
                                                               // finish is inside the showing check, so it runs
                                                               // only on a tap while the dialog is still up.
                                                               finish();
                                                           }
                                                       }
                                                   });

                                           if (dialog != null && !dialog.isShowing()) {
                                               dialog.show();
                                           }
                                       }
                                       // Moves the pager to the next unfinished page, or keeps it
                                       // on the submitted one.
                                       pager.setCurrentItem(PCorrectionActivity.this.position);
                                   }
                                   // Runs for every reply that reaches this point, success or not:
                                   // the page picture reloads, the view is set up again, the guard
                                   // is released and the server message is shown.
                                   loadPageImage(false, PCorrectionActivity.this.position);
                                   showPage(PCorrectionActivity.this.position);
                                   correcting = false;

                                   dismissLoading();
                                   ToastUtils.showToast(context, response.getMsg());

                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On a failed request the pager returns to the submitted page and
                                // its picture reloads, so the user can submit again.
                                PCorrectionActivity.this.position = position;
                                loadPageImage(false, PCorrectionActivity.this.position);
                                pager.setCurrentItem(PCorrectionActivity.this.position);
                                Logger.d(logTag, "submitCorrectHomework MyErrorConsumer=" + throwable);
                                correcting = false;
                                dismissLoading();
                                ToastUtils.showToast(context, getString(R.string.unknow_error));
                            }
                        });
    }

    /**
     * 上传涂鸦画板
     *
     * @param position mark an image
     */
    private void uploadDrawing(final int position) {
        // Exports the current drawing as a PNG and asks the server for an upload token, then hands
        // the file to uploadToOss. Each failure branch releases the submit guard and closes the
        // overlay that the submit button opened.
        Bitmap drawingBitmap = ((DoodleView) pageViews.get(position)).getBitmap();
        // isEdited is read now and passed along with the upload as hasmClound.
        final boolean hasmClound = ((DoodleView) pageViews.get(position)).isEdited();
        if (drawingBitmap == null) {
            correcting = false;
            ToastUtils.showToast(context, getString(R.string.unknow_error));
            dismissLoading();
            return;
        }
        // MediaFileUtils writes the bitmap to a temporary file; a null or missing file ends the
        // submit in the else branch below.
        final File file = MediaFileUtils.saveTemporaryPicture(drawingBitmap);
        if (file != null && file.exists()) {
            Map<String, Object> uploadMap = new HashMap<>();
            // The token request names only the file extension.
            uploadMap.put("fileExt", ".png");
            String jsonString = new Gson().toJson(uploadMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
            ApiClient.getInstance().getApi().getOssfsTokenFileExt(UserPrefs.getToken(), body)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                                   @Override
                                   public void accept(ResponseResult response) throws Exception {
                                       if ("success".equals(response.getStatus())) {
                                           OssEntity ossToken = gson.fromJson(response.getData(), OssEntity.class);
                                           if (ossToken != null) {
                                               // The local file path is stored on the token object
                                               // that UploadTask receives.
                                               ossToken.setFilePath(file.getPath());
                                               uploadToOss(ossToken, position, hasmClound);
                                           } else {
                                               correcting = false;
                                               dismissLoading();
                                           }
                                       } else {
                                           Logger.d(logTag, "uploadFile o.getMsg()=" + response.getMsg());
                                           correcting = false;
                                           dismissLoading();
                                           ToastUtils.showToast(context, response.getMsg());
                                       }
                                   }
                               }
                            , new ErrorConsumer() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    Logger.d(logTag, "uploadFile MyErrorConsumer=" + throwable);
                                    correcting = false;
                                    dismissLoading();
                                }
                            });
        } else {
            correcting = false;
            dismissLoading();
        }
    }

    /**
     * Runs UploadTask on its own thread with this activity, the token, the page index and the
     * error-frame flag.
     */
    private void uploadToOss(OssEntity entity, int position, boolean hasmClound) {
        new Thread(new UploadTask(this, entity, position, hasmClound)).start();
    }

    /**
     * Handles taps by view id. After the switch, the pager may slide only when no drawing tool is
     * selected and the page is not zoomed past 1; branches that return skip that last step.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
            case R.id.back_layout:
                finish();
                break;
            // Retry keeps the current book choice; the recognize button lets the result replace
            // it.
            case R.id.btn_retry:
                recognizeQuestions(true);
                break;
            case R.id.recognize_layout:
                recognizeQuestions(false);
                break;
            case R.id.book_select_button:
                // Book choice is refused for secondType 1 pages.
                if (homeworkList.get(position).getSecondType() == 1) {
                    ToastUtils.showToast(context, getString(R.string.calculate_question_nonsupport_hint));
                    return;
                }
                loadBooks();
                break;
            case R.id.answer_button:
                // The answer button toggles the panel. Opening it is refused for secondType 1
                // pages; otherwise it shows the cached answers or the empty tip.
                if (answerPanel.getVisibility() == View.VISIBLE) {
                    answerPanel.setVisibility(View.GONE);
                } else {
                    if (homeworkList.get(position).getSecondType() == 1) {
                        ToastUtils.showToast(context, getString(R.string.calculate_question_nonsupport_hint));
                        return;
                    }
                    answerPanel.setVisibility(View.VISIBLE);
                    if (answerCacheList.size() > 0) {
                        Logger.d(logTag, "mAnswerList:" + gson.toJson(answerCacheList));
                        emptyTipLayout.setVisibility(View.GONE);
                        answerRecycler.setVisibility(View.VISIBLE);
                        answerAdapter.notifyDataSetChanged();
                    } else {
                        emptyTipLayout.setVisibility(View.VISIBLE);
                        answerRecycler.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rotate_icon:
            case R.id.rotate_layout:
                // Needs a loaded bitmap, because rotatePicture works on the shared originBitmap.
                if (originBitmap != null) {
                    rotatePicture();
                }
                break;
            case R.id.page_view:
                // Status 3 or 5 returns before the slide update; other statuses only reach it.
                if (homeworkList.get(position).getStatus() == 3 || homeworkList.get(position).getStatus() == 5) {
                    return;
                }
                break;
            case R.id.revise_layout:
                // A page with neither a corrected picture nor marks has nothing to revise, so a
                // notice is shown and nothing changes.
                if (TextUtils.isEmpty(homeworkList.get(position).getCorrectedPictureUrl()) && !((DoodleView) pageViews.get(position)).hasDoodle()) {
                    dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.str_redo),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            });
                    dialog.show();
                    return;
                }
                // Confirming throws away the drawing and the corrected picture and reloads the
                // original file.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.str_tip),
                        getString(R.string.retry_revise_image), getString(R.string.print_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                ((DoodleView) pageViews.get(position)).clear();
                                // A new adapter makes the pager rebuild its pages, and
                                // setCurrentItem returns it to the same page.
                                pager.setAdapter(new ViewPagerAdapter(pageViews));
                                pager.setCurrentItem(position);
                                // With the corrected URL emptied, loadPageImage falls back to the
                                // original file key.
                                homeworkList.get(position).setCorrectedPictureUrl("");
                                originBitmaps.set(position, null);
                                loadPageImage(true, PCorrectionActivity.this.position);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }
                        });
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.submit_button:
                // The submit steps are posted to a main-thread Handler, so they run after this
                // click handler returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // While a submit is already in progress, this tap does nothing.
                        if (!correcting) {
                            Logger.d(logTag, "点击提交");
                            correcting = true;
                            showLoadingText(getString(R.string.uploading_correcting_data));
                            DoodleView targetView = ((DoodleView) pageViews.get(position));

                            if (targetView != null) {
                                // Zoom and pan are undone on the page view and its scale entry set
                                // back to 1 before the drawing is exported.
                                targetView.setScaleX(1f);
                                targetView.setScaleY(1f);
                                targetView.setX(0f);
                                targetView.setY(0f);
                                targetView.setTranslationX(0);
                                targetView.setTranslationY(0);
                                scales[position] = 1f;
                                pager.setSlide(true);
                                resetDrawTools();
                                Logger.d(logTag, "correct_sumbit mPosition=" + PCorrectionActivity.this.position);
                            }

                            // A page without a picture id stops here with a refresh hint and
                            // releases the guard.
                            if (TextUtils.isEmpty(homeworkList.get(position).getHomeworkPictureId())) {
                                dialog = DialogHelper.createNoCancelDialog(context,
                                        getString(R.string.image_not_exists_refresh_retry),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }
                                            }
                                        });
                                dialog.show();
                                correcting = false;
                                dismissLoading();
                                return;
                            }
                            // Submitting needs either marks or a corrected picture.
                            if (TextUtils.isEmpty(homeworkList.get(position).getCorrectedPictureUrl()) && !((DoodleView) pageViews.get(position)).hasDoodle()) {
                                dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.doodle_before_submit),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }
                                            }
                                        });
                                dialog.show();
                                correcting = false;
                                dismissLoading();
                                return;
                            }

                            // A DoodleView reporting isDirty blocks the submit with the same
                            // message.
                            if (((DoodleView) pageViews.get(position)).isDirty()) {
                                dialog = DialogHelper.createNoCancelDialog(context,
                                        getString(R.string.doodle_before_submit)
                                        , new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }
                                            }
                                        });
                                dialog.show();

                                correcting = false;
                                dismissLoading();
                                return;
                            }
                            // From here the guard stays set until the upload chain or
                            // submitCorrect releases it.
                            uploadDrawing(PCorrectionActivity.this.position);
                        }

                    }
                });

                break;
            case R.id.undo_layout:
            case R.id.undo_icon:
                // Undo and redo show a hint when there is nothing to undo or redo.
                if (((DoodleView) pageViews.get(position)).hasDoodle()) {
                    ((DoodleView) pageViews.get(position)).undo();
                } else {
                    Toast.makeText(context, getString(R.string.str_undo), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.redo_layout:
            case R.id.redo_icon:
                if (((DoodleView) pageViews.get(position)).canRedo()) {
                    ((DoodleView) pageViews.get(position)).redo();
                } else {
                    Toast.makeText(context, getString(R.string.str_redo), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.reload_layout:
                reloadCorrectedPicture();
                break;
            case R.id.draw_graph_layout:
            case R.id.draw_graph_icon:
                // Tapping the circle tool again turns it off; the branch updates sliding itself
                // and returns.
                if (graphIcon.isSelected()) {
                    graphIcon.setSelected(false);
                    ((DoodleView) pageViews.get(position)).setEditable(false);
                    graphIcon.setImageResource(R.drawable.bg_icon_circle);
                    graphLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                    if (tickIcon.isSelected() || quadIcon.isSelected() || graphIcon.isSelected() || (scales[position] > 1.0)) {
                        pager.setSlide(false);
                    } else {
                        pager.setSlide(true);
                    }
                    return;
                }
                tickIcon.setSelected(false);
                quadIcon.setSelected(false);
                // Selecting the circle tool deselects the other two, so at most one tool is
                // active.
                graphIcon.setSelected(true);
                tickIcon.setImageResource(R.drawable.bg_icon_tick_disable);
                quadIcon.setImageResource(R.drawable.bg_icon_quadrangle_disable);
                graphIcon.setImageResource(R.drawable.bg_icon_circle_selected);
                tickLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                quadLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                // The circle and quadrangle tools share GRAPH_MODE; this one differs by also
                // setting the bg_log_small picture as the text bitmap.
                graphLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                ((DoodleView) pageViews.get(position)).setEditable(true);
                ((DoodleView) pageViews.get(position)).setTxtBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_log_small));
                ((DoodleView) pageViews.get(position)).setMode(DoodleView.Mode.GRAPH_MODE);
                break;
            case R.id.draw_quadrangle_layout:
            case R.id.quadrangle_icon:
                Logger.d(logTag, "draw_quadrangle_layout click");
                // Same toggle as the circle tool: tapping it again turns it off.
                if (quadIcon.isSelected()) {
                    quadIcon.setSelected(false);
                    ((DoodleView) pageViews.get(position)).setEditable(false);
                    quadIcon.setImageResource(R.drawable.bg_icon_quadrangle_disable);
                    quadLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                    if (tickIcon.isSelected() || quadIcon.isSelected() || graphIcon.isSelected() || (scales[position] > 1.0)) {
                        pager.setSlide(false);
                    } else {
                        pager.setSlide(true);
                    }
                    return;
                }
                tickIcon.setSelected(false);
                // The quadrangle tool clears the text bitmap before entering GRAPH_MODE, which is
                // what sets it apart from the circle tool.
                quadIcon.setSelected(true);
                graphIcon.setSelected(false);
                tickIcon.setImageResource(R.drawable.bg_icon_tick_disable);
                quadIcon.setImageResource(R.drawable.bg_icon_quadrangle_selected);
                graphIcon.setImageResource(R.drawable.bg_icon_circle);
                tickLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                quadLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                graphLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                ((DoodleView) pageViews.get(position)).setEditable(true);
                ((DoodleView) pageViews.get(position)).setTxtBitmap(null);
                ((DoodleView) pageViews.get(position)).setMode(DoodleView.Mode.GRAPH_MODE);
                break;
            case R.id.draw_tick_layout:
            case R.id.tick_icon:
                Logger.d(logTag, "draw_tick_layout click");
                // Tapping the tick tool again turns it off.
                if (tickIcon.isSelected()) {
                    tickIcon.setSelected(false);
                    ((DoodleView) pageViews.get(position)).setEditable(false);
                    tickIcon.setImageResource(R.drawable.bg_icon_tick_disable);
                    tickLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                    if (tickIcon.isSelected() || quadIcon.isSelected() || graphIcon.isSelected() || (scales[position] > 1.0)) {
                        pager.setSlide(false);
                    } else {
                        pager.setSlide(true);
                    }
                    return;
                }
                // The tick tool uses TICK_MODE with no text bitmap.
                tickIcon.setSelected(true);
                quadIcon.setSelected(false);
                graphIcon.setSelected(false);
                tickIcon.setImageResource(R.drawable.bg_icon_tick_selected);
                graphIcon.setImageResource(R.drawable.bg_icon_circle);
                quadIcon.setImageResource(R.drawable.bg_icon_quadrangle_disable);
                tickLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                quadLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                graphLabel.setTextColor(getResources().getColor(R.color.colorTextLabel));
                ((DoodleView) pageViews.get(position)).setEditable(true);
                ((DoodleView) pageViews.get(position)).setTxtBitmap(null);
                ((DoodleView) pageViews.get(position)).setMode(DoodleView.Mode.TICK_MODE);
                break;

        }

        // Slide is turned off while any tool is selected or the page is zoomed past 1, and turned
        // on otherwise.
        if (tickIcon.isSelected() || quadIcon.isSelected() || graphIcon.isSelected() || (scales[position] > 1.0)) {
            pager.setSlide(false);
        } else {
            pager.setSlide(true);
        }
    }


    /**
     * Handles two results for the current page: an edited picture (request 12) and composition
     * comments (request 13).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == editRequestCode) {
            if (data != null) {
                // The edited picture path comes in the result Intent's type field rather than in
                // an extra; an empty value changes nothing.
                if (!TextUtils.isEmpty(data.getType())) {
                    submitList.get(position).setHomeworkPictureEditPath(data.getType());
                    homeworkList.get(position).setCorrectedPictureUrl(data.getType());
                    showCurrentPage();
                }
            }
        } else if (requestCode == commentRequestCode) {
            // Both comment lists are cleared even when data is null, so earlier choices are
            // dropped in that case too.
            backComments.clear();
            compositionComments.clear();
            if (data != null) {
                // subCompData must be present whenever data is. Each element is cast to
                // CompositionCommentListBean and copied into the submission comment type.
                List list = (List) data.getSerializableExtra("subCompData");
                for (int i = 0; i < list.size(); i++) {
                    SubmitAnswerData.CompositionCommentList listBean = new SubmitAnswerData.CompositionCommentList();
                    CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean bean =
                            (CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean) list.get(i);
                    listBean.setCompositionComment(bean.getCompositionComment());
                    listBean.setCompositionCommentId(bean.getCompositionCommentId());
                    listBean.setSelected(bean.getSelected());
                    compositionComments.add(listBean);
                }

                // The returned selections are kept as they are in backComments.
                List backData = (List) data.getSerializableExtra("mBackCompsDataList");
                if (backData != null && backData.size() > 0)
                    backComments.addAll(backData);
            }
        }
    }

    /**
     * The page list comes from the static SSApplication.currentHomework, not from the Intent;
     * without it the activity closes before any view is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction);

        context = this;

        if (SSApplication.currentHomework != null) {
            homeworkData = SSApplication.currentHomework;
        } else {
            finish();
            return;
        }
        Logger.d(logTag, "init data:" + homeworkData.toString());
        // Pages are parsed from the raw JSON list in order, which fixes the page order for the
        // pager and all per-page lists.
        for (JsonElement item : homeworkData.getList()) {
            ZuoyeMohuData data = gson.fromJson(item, ZuoyeMohuData.class);
            homeworkList.add(data);
            Logger.d(logTag, "mHomePicList homeworkPic=" + data.toString());
        }

        homeworkList.size();
        Logger.d(logTag, "mQuestionIds=" + questionIds);
        // initViews must run before loadCurrentPage, which uses the handler and page views it
        // creates.
        initViews();
        loadCurrentPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open dialog when the screen stops and clears the field, so later null checks
        // see no dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sizes a page's DoodleView to the screen width, gives it that page's bitmap and attaches a
     * new AnswerManager zoom helper whose scale callback records the zoom and toggles pager
     * sliding.
     */
    public void showPage(int position) {
        Logger.i(logTag, "setGestureViewBinder pos=" + position);
        int viewWidth = DisplayUtils.getScreenWidthPixels(context);
        double ratio = 1.0;
        if (originBitmap != null) {
            // The ratio comes from the shared originBitmap, the latest one loaded or rotated,
            // while the picture set below comes from the page's own slot. Example: screen width
            // 1080 and a 1080×1920 bitmap give a ratio of about 1.78 and a height of 1920; with no
            // bitmap the view is square.
            ratio = 1.0 * originBitmap.getHeight() / originBitmap.getWidth();
        }
        ViewGroup.LayoutParams layoutParams = pageViews.get(position).getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = (int) (viewWidth * ratio);

        DoodleView targetView = (DoodleView) pageViews.get(position);

        targetView.setLayoutParams(layoutParams);
        targetView.setMaxWidth(viewWidth);
        // The height limit is five widths, for example 5400 on a 1080-wide screen.
        targetView.setMaxHeight(viewWidth * 5);
        // May be null if the page's picture has not arrived yet.
        targetView.setOriginBitmap(originBitmaps.get(position));
        Logger.d(logTag, "setDoolBitmao position :" + position);

        if (pager != null) {
            // Passes the pager's current size; before layout both values are 0.
            targetView.setViewSize(pager.getWidth(), pager.getHeight());
        }
        Logger.d(logTag, "targetView getWidth=" + targetView.getWidth() + ", getHeight=" + targetView.getHeight());
        Logger.d(logTag, "mViewPager getWidth=" + pager.getWidth() + ", getHeight=" + pager.getHeight());

        // The helper gets the field position, not the parameter, so it is tied to the current page
        // index.
        zoomHelper = AnswerManager.create(this, pager, targetView, PCorrectionActivity.this.position);

        zoomHelper.setEnabled(true);
        zoomHelper.init();
        pager.setSlide(true);

        zoomHelper.setScaleCallback(new AnswerManager.ScaleCallback() {
            @Override
            public void onScaleChanged(float scaleVal) {
                // Example: pinching to 1.5 stores 1.5 and locks sliding; zooming back to 1.0
                // stores 1.0 and unlocks it, the same threshold doClick applies.
                scales[PCorrectionActivity.this.position] = scaleVal;
                if (scaleVal <= 1) {
                    pager.setSlide(true);
                } else {
                    pager.setSlide(false);
                }
            }
        });

    }


    /**
     * Shows book, unit or period filters in one list: type 1 shows the book name, type 2 the unit
     * name and any other type the period name, with an indicator on selected entries.
     */
    class FilterAdapter extends BaseRecyclerAdapter<FiltrateData> {

        public FilterAdapter(List<FiltrateData> datas) {
            super(context, R.layout.item_filter_layout, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, FiltrateData data, int position) {
            if (data.getType() == 1) {
                holder.setText(R.id.filter_text_view, data.getBookName());
            } else if (data.getType() == 2) {
                holder.setText(R.id.filter_text_view, data.getUnitName());
            } else {
                holder.setText(R.id.filter_text_view, data.getPeriodName());
            }
            if (data.isSelect()) {
                holder.setVisibility(R.id.indicate_icon, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.indicate_icon, View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final FiltrateData data, final int position) {
            // The position passed to onFilterClick is the bind position, which updateUnits uses to
            // select the rebuilt entry.
            holder.setViewClickListener(R.id.filter_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFilterClick(data, position);
                }
            });
        }

        /**
         * Replaces the adapter's data with the given list and redraws.
         */
        public void updateList(List<FiltrateData> nbks) {
            clear();
            setData(nbks);
            notifyDataSetChanged();
        }
    }

    /**
     * Wrapping book buttons; a selected book gets the bg_checked_all background with white text,
     * the others bg_mulitple with dark text.
     */
    public class BookAdapter extends BaseRecyclerAdapter<UnitBookData> {

        private Context mContext;

        public BookAdapter(Context context, List<UnitBookData> datas) {
            super(context, R.layout.item_button, datas);
            mContext = context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitBookData data, int position) {
            holder.setText(R.id.text_view, data.getBookName() + "");
            if (data.isSelected()) {
                holder.setBackgroundRes(R.id.text_view, R.drawable.bg_checked_all);
                holder.setTextColorRes(R.id.text_view, mContext, R.color.white);
            } else {
                holder.setBackgroundRes(R.id.text_view, R.drawable.bg_mulitple);
                holder.setTextColorRes(R.id.text_view, mContext, R.color.colorTextDark);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final UnitBookData item, final int position) {
            holder.setViewClickListener(R.id.text_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: all books are cleared before the tapped one is selected, and
                    // its id becomes bookId.
                    for (int i = 0; i < books.size(); i++) {
                        books.get(i).setSelected(false);
                    }
                    bookId = item.getBookId();
                    books.get(position).setSelected(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows knowledge points as collapsible rows, each with a nested list of details; a row opens
     * on bind when one of its details is selected.
     */
    class KnowledgePointAdapter extends BaseRecyclerAdapter<KnowledePointCacheData> {

        private List<KnowledePointCacheData> knowledgePoints;

        public KnowledgePointAdapter(List<KnowledePointCacheData> data) {
            super(context, R.layout.item_knowledge_item_collapsed_layout, data);
            knowledgePoints = data;
        }

        @Override
        public void convertItemExtra(final CommonViewHolder holder, KnowledePointCacheData data, final int position) {

            holder.setText(R.id.knowledge_name, data.getHowName());
            final RecyclerView detailList = (RecyclerView) holder.getView(R.id.detail_list);
            final List<KnowledePointCacheData.Details> details = data.getmDetails();
            // A point without details hides the arrow, and its header tap does nothing.
            if (details.size() < 1) {
                holder.setVisibility(R.id.arrow_icon, View.GONE);
            } else {
                holder.setVisibility(R.id.arrow_icon, View.VISIBLE);
            }

            boolean hasChecked = false;
            for (KnowledePointCacheData.Details item : details) {
                if (item.getSelected() == 1) {
                    hasChecked = true;
                    break;
                }
            }

            if (hasChecked) {
                holder.setVisibility(R.id.detail_list, View.VISIBLE);
                holder.setImageResource(R.id.arrow_icon, R.drawable.bg_icon_quadrangle_expanded);
            } else {
                holder.setVisibility(R.id.detail_list, View.GONE);
                holder.setImageResource(R.id.arrow_icon, R.drawable.bg_icon_quadrangle_collapsed);
            }

            detailList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // A new DetailAdapter per bind carries this row's index, so detail edits can be
            // written back to the page's point list.
            DetailAdapter adapter = new DetailAdapter(details, position);
            detailList.setAdapter(adapter);

            holder.setViewClickListener(R.id.knowledge_name_layout, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (details.size() > 0) {
                        if (detailList.getVisibility() == View.VISIBLE) {
                            holder.setVisibility(R.id.detail_list, View.GONE);
                            holder.setImageResource(R.id.arrow_icon, R.drawable.bg_icon_quadrangle_collapsed);


                        } else {
                            holder.setVisibility(R.id.detail_list, View.VISIBLE);
                            holder.setImageResource(R.id.arrow_icon, R.drawable.bg_icon_quadrangle_expanded);

                        }
                    }
                }
            });
        }

        @Override
        public void convertItem(CommonViewHolder holder, KnowledePointCacheData item, final int position) {

        }
    }

    /**
     * Lists the details of one knowledge point; pointIndex locates that point in the current
     * page's getPointList, so edits reach homeworkList as well as the shown item.
     */
    class DetailAdapter extends BaseRecyclerAdapter<KnowledePointCacheData.Details> {

        private int pointIndex;

        public DetailAdapter(List<KnowledePointCacheData.Details> datas, int pointIndex) {
            super(context, R.layout.item_knowledge_item_layout, datas);
            this.pointIndex = pointIndex;
        }

        @Override
        public void convertItemExtra(final CommonViewHolder holder, KnowledePointCacheData.Details data, final int position) {
            holder.setText(R.id.detail_name, data.getDetailName());
            // A selected value of 1 shows the status icon and the accent colour; any other value
            // hides the icon.
            if (data.getSelected() == 1) {
                holder.setVisibility(R.id.detail_status_icon, View.VISIBLE);
                holder.setTextColorRes(R.id.detail_name, context, R.color.colorAccent);
            } else {
                holder.setVisibility(R.id.detail_status_icon, View.GONE);
                holder.setTextColorRes(R.id.detail_name, context, R.color.colorTextDark);
            }
        }

        @Override
        public void convertItem(final CommonViewHolder holder, final KnowledePointCacheData.Details item, final int position) {
            holder.setViewClickListener(R.id.detail_status_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon of a selected detail unselects it and zeroes its counts
                    // both here and in the page data.
                    if (item.getSelected() == 1) {
                        item.setSelected(0);
                        homeworkList.get(PCorrectionActivity.this.position).getPointList().get(pointIndex).getmDetails().get(position).setSelected(0);
                        homeworkList.get(PCorrectionActivity.this.position).getPointList().get(pointIndex).getmDetails().get(position).setDetailCount("0");
                        homeworkList.get(PCorrectionActivity.this.position).getPointList().get(pointIndex).getmDetails().get(position).setRightCount("0");
                        notifyDataSetChanged();
                    }
                }
            });
            holder.setViewClickListener(R.id.detail_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One-element arrays let the anonymous watchers store the latest text where
                    // the confirm listener can read it.
                    final CharSequence[] mCount = new CharSequence[1];
                    final CharSequence[] detailCount = new CharSequence[1];
                    TextWatcher numWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            mCount[0] = charSequence;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };

                    TextWatcher numWatcherDetailCount = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            detailCount[0] = charSequence;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };

                    dialog = DialogHelper.createTwoEditDialog(context, numWatcher, numWatcherDetailCount,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm is refused when both stored counts are "0" and both
                                    // fields were left empty, or when both fields read "0".
                                    if (
                                            "0".equals(item.getDetailCount()) && "0".equals(item.getRightCount())
                                                    && TextUtils.isEmpty(mCount[0]) && TextUtils.isEmpty(detailCount[0])) {
                                        ToastUtils.showToast(context, getString(R.string.complete) + getString(R.string.str_you_modify_compositon));
                                        return;
                                    } else if (TextUtils.equals("0", mCount[0]) && TextUtils.equals("0", detailCount[0])) {
                                        ToastUtils.showToast(context, getString(R.string.complete) + getString(R.string.str_you_modify_compositon));
                                        return;
                                    }
                                    // An empty field keeps the stored value. Example: stored right
                                    // "0" and detail "0", the user types 3 as right count and
                                    // leaves detail empty; neither refusal applies, so detail
                                    // stays "0", right becomes "3" and the detail is selected.
                                    if (TextUtils.isEmpty(detailCount[0])) {
                                        detailCount[0] = item.getDetailCount();
                                    }
                                    if (TextUtils.isEmpty(mCount[0])) {
                                        mCount[0] = item.getRightCount();
                                    }

                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    // The page data and the shown item are both updated, since
                                    // they are reached through different lists.
                                    homeworkList.get(PCorrectionActivity.this.position).getPointList().get(pointIndex).getmDetails().get(position).setSelected(1);
                                    homeworkList.get(PCorrectionActivity.this.position).getPointList().get(pointIndex).getmDetails().get(position).setDetailCount(detailCount[0].toString());
                                    homeworkList.get(PCorrectionActivity.this.position).getPointList().get(pointIndex).getmDetails().get(position).setRightCount(mCount[0].toString());
                                    item.setDetailCount(detailCount[0].toString());
                                    item.setRightCount(mCount[0].toString());
                                    Logger.d(logTag, mCount[0].toString() + "-" + detailCount[0].toString());
                                    item.setSelected(1);
                                    notifyDataSetChanged();
                                }

                            }
                            , item.getRightCount(), item.getDetailCount());
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Top level of the answer tree: one row per big question showing its index and a nested list
     * of its small questions.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
        private List<AnswerCacheData> answers;

        public AnswerAdapter(List<AnswerCacheData> answers) {
            this.answers = answers;
        }

        @Override
        public void onBindViewHolder(AnswerViewHolder holder, int position) {
            // Example: big question index 3 shows "3.".
            holder.indexText.setText(answers.get(position).getBigQuestionIndex() + ".");
            List<AnswerCacheData.QuestionList> datas = answers.get(position).getmQuestionList();
            if (datas.size() < 1) {
                holder.questionRecycler.setVisibility(View.GONE);
            } else {
                holder.questionRecycler.setVisibility(View.VISIBLE);
                // A new QuestionListAdapter per bind carries this row's index for the write-back
                // path used by JsonListAdapter.
                QuestionListAdapter adapter = new QuestionListAdapter(datas, position);
                holder.questionRecycler.setAdapter(adapter);
            }

        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View questionItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_list_view, parent, false);
            return new AnswerViewHolder(questionItem);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return answers == null ? 0 : answers.size();
        }

        class AnswerViewHolder extends CommonViewHolder {

            public TextView indexText;

            public RecyclerView questionRecycler;

            public AnswerViewHolder(View view) {
                super(view);
                indexText = (TextView) view.findViewById(R.id.index_text);
                questionRecycler = (RecyclerView) view.findViewById(R.id.question_recycler);
                // The nested list gets its layout manager once, when the holder is created.
                questionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }

    }

    /**
     * Second level: one row per small question with its index and a nested list of answer blocks.
     */
    class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListViewHolder> {
        private List<AnswerCacheData.QuestionList> data;
        private int answerIndex;

        public QuestionListAdapter(List<AnswerCacheData.QuestionList> data, int answerIndex) {
            this.data = data;
            this.answerIndex = answerIndex;
        }

        @Override
        public void onBindViewHolder(QuestionListViewHolder holder, int position) {
            AnswerCacheData.QuestionList item = data.get(position);
            List<AnswerCacheData.QuestionJson> datas = item.getmQuestionList();
            if (datas.size() < 1) {
                holder.indexText.setVisibility(View.GONE);
                holder.jsonRecycler.setVisibility(View.GONE);
            } else {
                // An empty or "0" small-question index hides the label; "2" shows "2.".
                if (TextUtils.isEmpty(item.getSmallQuestionIndex()) || "0".equals(item.getSmallQuestionIndex())) {
                    holder.indexText.setVisibility(View.GONE);
                } else {
                    holder.indexText.setVisibility(View.VISIBLE);
                    holder.indexText.setText(item.getSmallQuestionIndex() + ".");
                }
                holder.jsonRecycler.setVisibility(View.VISIBLE);
                // Passes the big-question and small-question indexes down so the option level can
                // find its node in homeworkList.
                QuestionJsonAdapter adapter = new QuestionJsonAdapter(datas, answerIndex, position);
                holder.jsonRecycler.setAdapter(adapter);
            }
        }

        @Override
        public QuestionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questionlist_layout, null, false);
            return new QuestionListViewHolder(rootLayout);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class QuestionListViewHolder extends CommonViewHolder {
            public TextView indexText;
            public RecyclerView jsonRecycler;

            public QuestionListViewHolder(View convertView) {
                super(convertView);

                indexText = (TextView) convertView.findViewById(R.id.question_index_text);
                jsonRecycler = (RecyclerView) convertView.findViewById(R.id.question_json_recycler);
                jsonRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }
    }


    /**
     * Third level: one row per answer block showing its value as the title and a nested list of
     * options.
     */
    class QuestionJsonAdapter extends RecyclerView.Adapter<QuestionJsonAdapter.QuestionJsonViewHolder> {


        private List<AnswerCacheData.QuestionJson> data;
        private int answerIndex;
        private int questionIndex;

        public QuestionJsonAdapter(List<AnswerCacheData.QuestionJson> data, int answerIndex, int questionIndex) {
            this.data = data;
            this.answerIndex = answerIndex;
            this.questionIndex = questionIndex;
        }

        @Override
        public void onBindViewHolder(QuestionJsonViewHolder holder, int position) {
            AnswerCacheData.QuestionJson item = data.get(position);
            holder.titleText.setText(item.getValue());

            final List<AnswerCacheData.JsonList> jsonListItems = item.getmJsonList();

            if (jsonListItems.size() < 1) {
                holder.jsonRecycler.setVisibility(View.GONE);
            } else {
                holder.jsonRecycler.setVisibility(View.VISIBLE);
                JsonListAdapter adapter = new JsonListAdapter(jsonListItems, answerIndex, questionIndex, position);
                // Stable ids are turned on for the option list; JsonListAdapter uses the position
                // as id.
                adapter.setHasStableIds(true);
                holder.jsonRecycler.setAdapter(adapter);
            }

        }

        @Override
        public QuestionJsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questionjson_layout, null, false);
            return new QuestionJsonViewHolder(rootLayout);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class QuestionJsonViewHolder extends CommonViewHolder {

            public LinearLayout itemLayout;
            public TextView titleText;
            public RecyclerView jsonRecycler;
            public ImageView arrowIcon;

            public QuestionJsonViewHolder(View convertView) {
                super(convertView);
                itemLayout = (LinearLayout) convertView.findViewById(R.id.question_layout);
                titleText = (TextView) convertView.findViewById(R.id.question_text);
                arrowIcon = (ImageView) convertView.findViewById(R.id.question_arrow_icon);
                jsonRecycler = (RecyclerView) convertView.findViewById(R.id.json_recycler);
                jsonRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            }
        }

    }

    /**
     * Bottom level: one row per answer option. answerIndex, questionIndex and jsonIndex form the
     * path to this list inside the current page's answer tree in homeworkList, and each bind
     * copies the option's mark state there.
     */
    class JsonListAdapter extends RecyclerView.Adapter<JsonListAdapter.JsonListViewHolder> {

        private List<AnswerCacheData.JsonList> jsonList;
        private int answerIndex;
        private int questionIndex;
        private int jsonIndex;

        public JsonListAdapter(List<AnswerCacheData.JsonList> data, int answerIndex, int questionIndex, int jsonIndex) {
            this.jsonList = data;
            this.answerIndex = answerIndex;
            this.questionIndex = questionIndex;
            this.jsonIndex = jsonIndex;
        }


        @Override
        public JsonListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jsonlist_layout, null, false);
            return new JsonListViewHolder(rootLayout);
        }


        @Override
        public void onBindViewHolder(final JsonListViewHolder holder, int position) {
            // The item is read at the holder's adapter position.
            final AnswerCacheData.JsonList item = jsonList.get(holder.getAdapterPosition());
            // Type "1" options are text and type "2" options are pictures; other types change
            // neither view.
            if ("1".equals(item.getType())) {
                holder.valueText.setText(item.getValue());
                holder.valueText.setVisibility(View.VISIBLE);
                holder.valueImage.setVisibility(View.GONE);
            } else if ("2".equals(item.getType())) {
                holder.valueText.setVisibility(View.GONE);
                holder.valueImage.setVisibility(View.VISIBLE);
                // The item view's tag remembers the loaded URL, so a rebind with the same picture
                // skips resizing and reloading.
                if (!item.getValue().equals(holder.itemView.getTag())) {
                    holder.itemView.setTag(item.getValue());
                    ViewGroup.LayoutParams layoutParams = holder.valueImage.getLayoutParams();
                    // Width is capped at 290 dp: 400 becomes 290, and 120 stays 120.
                    int width = item.getWidth() < 290 ? item.getWidth() : 290;
                    layoutParams.width = DisplayUtils.dp2px(context, width);
                    holder.valueImage.setLayoutParams(layoutParams);
                    ImageLoader.loadCircleImage(context, item.getValue(), holder.valueImage);
                }

            }

            // selectType 0 shows no mark and sets select false; 1 shows bg_false with select true;
            // any other value shows bg_True and is stored as 2 with select true.
            if (item.getSelectType() == 0) {
                holder.selectIcon.setVisibility(View.GONE);
                homeworkList.get(PCorrectionActivity.this.position).getAnswerList().get(answerIndex).
                        getmQuestionList().get(questionIndex).getmQuestionList().get(jsonIndex).getmJsonList().get(holder.getAdapterPosition()).setSelectType(0);
                homeworkList.get(PCorrectionActivity.this.position).getAnswerList().get(answerIndex).
                        getmQuestionList().get(questionIndex).getmQuestionList().get(jsonIndex).getmJsonList().get(holder.getAdapterPosition()).setSelect(false);
            } else if (item.getSelectType() == 1) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setImageResource(R.drawable.bg_false);
                homeworkList.get(PCorrectionActivity.this.position).getAnswerList().get(answerIndex).
                        getmQuestionList().get(questionIndex).getmQuestionList().get(jsonIndex).getmJsonList().get(holder.getAdapterPosition()).setSelectType(1);
                homeworkList.get(PCorrectionActivity.this.position).getAnswerList().get(answerIndex).
                        getmQuestionList().get(questionIndex).getmQuestionList().get(jsonIndex).getmJsonList().get(holder.getAdapterPosition()).setSelect(true);
            } else {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setImageResource(R.drawable.bg_True);
                homeworkList.get(PCorrectionActivity.this.position).getAnswerList().get(answerIndex).
                        getmQuestionList().get(questionIndex).getmQuestionList().get(jsonIndex).getmJsonList().get(holder.getAdapterPosition()).setSelectType(2);
                homeworkList.get(PCorrectionActivity.this.position).getAnswerList().get(answerIndex).
                        getmQuestionList().get(questionIndex).getmQuestionList().get(jsonIndex).getmJsonList().get(holder.getAdapterPosition()).setSelect(true);
            }
            // Each tap cycles the mark 0 → 2 → 1 → 0. notifyDataSetChanged then rebinds, which
            // copies the new state into homeworkList.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getSelectType() == 0) {
                        jsonList.get(holder.getAdapterPosition()).setSelectType(2);
                        jsonList.get(holder.getAdapterPosition()).setSelect(true);
                    } else if (item.getSelectType() == 1) {
                        jsonList.get(holder.getAdapterPosition()).setSelectType(0);
                        jsonList.get(holder.getAdapterPosition()).setSelect(false);
                    } else if (item.getSelectType() == 2) {
                        jsonList.get(holder.getAdapterPosition()).setSelectType(1);
                        jsonList.get(holder.getAdapterPosition()).setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return jsonList == null ? 0 : jsonList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, which the setHasStableIds(true) call in QuestionJsonAdapter
            // relies on.
            return position;
        }

        class JsonListViewHolder extends CommonViewHolder {
            public LinearLayout itemLayout;
            public SSJTextView valueText;
            public ImageView valueImage;
            public ImageView selectIcon;

            public JsonListViewHolder(View convertView) {
                super(convertView);
                itemLayout = (LinearLayout) convertView.findViewById(R.id.answer_layout);
                valueText = (SSJTextView) convertView.findViewById(R.id.text_value);
                valueImage = (ImageView) convertView.findViewById(R.id.img_value);
                selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
            }
        }

    }
}
