/*
 * Shows a weekly synchronous exercise paper for one student and subject, lets the user pick the
 * paper type and whether answers are included, and offers printing and sharing to WeChat. onCreate
 * reads extras, binds views, wires listeners, and then calls loadExercise, which fetches the
 * paper's URL and shows it either as an HTML page in the WebView or as a PDF cached on disk and
 * rendered in PDFView. The two pop-up menus share one list and one adapter, and a pick routes back
 * into loadExercise. loadExercise records state that later print and share taps read: shareUrl,
 * pdfPath, isHtmlPage, shareTimestamp and isAnswerMode.
 */
package com.bralavio.fullparent.Master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomReturnData;
import com.bralavio.fullparent.Parent.Data.SelectItemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.adapter2.PdfPrintAdapter;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import rxcallback.ResponseConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSyncExerciseWebActivity extends BaseActivity {
    private String logTag = "HouseSyncExerciseWebActivity";
    private String vipId;
    private String childName;
    private String subjectName;
    private Context context;

    /**
     * Set by loadExercise when the fetched URL ends in ".html"; shareFileOrLink uses it to choose
     * between rendering the WebView to a PDF and sharing the downloaded PDF.
     */
    private boolean isHtmlPage = false;
    /**
     * Guards against repeated share taps: set before a share starts and reset by every exit path
     * of the share methods, including their failure branches.
     */
    private boolean isSharing = false;

    /**
     * Full URL of the current paper, built in loadExercise from the server base and the returned
     * relative path; an empty value makes shareToWeChat refuse to share.
     */
    private String shareUrl;//链接

    private String exerciseUrl = "https://web.service.example/app/index.html#/weekly-synchronous-train";
    private List<SelectItemData> selectItems;
    private CourseItemAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout pdfContainer;
    private Map<String, Object> requestParams;
    private TextView subjectText;
    private TextView titleText;

    private ImageView backButton;
    private LinearLayout pdfLayout;
    private LinearLayout shareButton;
    private LinearLayout printButton;
    private LinearLayout typeOneButton;
    private LinearLayout typeTwoButton;
    private LinearLayout selectorLayout;
    private LinearLayout emptyLayout;
    private NestedScrollView scrollView;
    private WebView webView;
    private PDFView pdfView;
    /**
     * Absolute path of the PDF currently shown, set when a cached file is opened or a download
     * succeeds; both printing and file sharing read it.
     */
    private String pdfPath;
    private ImageView checkTypeTwoIcon;
    private ImageView checkTypeOneIcon;
    private Handler uiHandler;
    private GifView loadingView;
    /**
     * Last chosen paper-type item. Only its stored index is used to highlight the menu again,
     * because the menu items are rebuilt on every open.
     */
    private SelectItemData selectedDay = null;
    private SelectItemData selectedType = null;
    /**
     * True when the chosen answer-type text is not the default one; it selects the
     * answer-including request (containAnswer 1), the "1" cache-file suffix and the respond suffix
     * in share titles.
     */
    private boolean isAnswerMode = false;
    /**
     * Raw timestamp from the last successful response, formatted by DateUtils into share titles
     * and descriptions.
     */
    private String shareTimestamp;

    /**
     * 打印
     */
    private void printPdf() {
        // Sends the PDF at pdfPath to the system print service through PdfPrintAdapter in colour
        // mode. The document name is the file's name with ".pdf" appended, so this relies on a PDF
        // having already been opened or downloaded.
        String path = pdfPath;
        File f = new File(path);
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        //设置打印属性
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print(
                "test pdf print",
                new PdfPrintAdapter(this, path, f.getName() + ".pdf"),
                builder.build());
    }

    /**
     * Opens the PDF for a printing id from the local cache or downloads it there first. The cache
     * name joins the id and the answer flag, so id "P12" is stored as "P121.pdf" with answers and
     * "P120.pdf" without, and the two variants never overwrite each other.
     */
    private void openOrDownloadPdf(String url, String name) {
        // The loading indicator stays up and the PDF view ignores taps until message 110 arrives;
        // uiHandler handles it by dismissing the loading and re-enabling clicks.
        showLoadingTextCancelable(false, "");
        pdfView.setClickable(false);
        File f = new File(AppDirs.printDir + "/" + name + (isAnswerMode ? 1 : 0) + ".pdf");
        // Only a cached file that exists and is non-empty is reused; an empty leftover from an
        // earlier failed write falls through to a fresh download.
        if (f.exists() && f.length() > 0) {
            pdfContainer.setVisibility(View.GONE);
            Logger.log(logTag, "path" + f.getAbsolutePath());
            pdfPath = f.getAbsolutePath();
            // Message 110 is posted 500 ms after rendering starts, not on render completion, so
            // the view becomes clickable again on a fixed delay.
            uiHandler.sendEmptyMessageDelayed(110, 500);
            pdfView.fromFile(f).
                    defaultPage(0).
                    onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // Handle the error here
                            dismissLoading();
                            Logger.log(logTag, "PDF locad error" + t.getMessage());
                            // On a render error the cached file is deleted before the recursive
                            // call, so the second attempt finds no file and takes the download
                            // branch.
                            MediaFileUtils.deleteFileQuietly(f);
                            HouseSyncExerciseWebActivity.this.openOrDownloadPdf(url, name);
                        }
                    }).load();
        } else {
            pdfContainer.setVisibility(View.GONE);
            // The download target is built the same way as the cache check above, so a successful
            // download is found as a cache hit the next time the same id and mode are requested.
            DownloadUtil.download(url, AppDirs.printDir + "/" + name + (isAnswerMode ? 1 : 0) + ".pdf", new DownloadUtil.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    Logger.log(logTag, "onDownloading: " + progress);
                }

                @Override
                public void onSuccess(String path) {
                    pdfPath = path;
                    Logger.debug(logTag, "onDownloadSuccess: " + path);
                    // Rendering and the delayed message are posted to the UI thread because
                    // PDFView and the loading dialog are view operations.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uiHandler.sendEmptyMessageDelayed(110, 500);
                            pdfView.fromFile(new File(path))
                                    .defaultPage(0)
                                    .load();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    // A failed download only clears the loading indicator; the loading layout was
                    // already hidden, so the screen keeps whatever was shown before.
                    dismissLoading();
                    Logger.log(logTag, "onDownloadFailed: " + message);
                }
            });
        }
    }

    /**
     * Builds the answer-type menu. Items are tagged type 2 so the adapter listener routes their
     * clicks to onAnswerItemSelected, and the first item carries the default text, which
     * isNotDefaultAnswer maps to the no-answer request.
     */
    private List<SelectItemData> buildAnswerTypeItems() {
        List<SelectItemData> typeOneItems = new ArrayList<>();
        SelectItemData itemOne = new SelectItemData();
        itemOne.setType(2);
        itemOne.setObject(getString(R.string.book_exercise_type_1));
        typeOneItems.add(itemOne);
        SelectItemData itemThree = new SelectItemData();
        itemThree.setType(2);
        itemThree.setObject(getString(R.string.book_exercise_type_2));
        typeOneItems.add(itemThree);
        return typeOneItems;
    }

    /**
     * Builds the paper-type menu of three items tagged type 1, which routes clicks to
     * onPaperItemSelected; each item's text is also sent as the "subject" request parameter.
     */
    private List<SelectItemData> buildPaperTypeItems() {
        List<SelectItemData> typeOneItems = new ArrayList<>();
        SelectItemData itemOne = new SelectItemData();
        itemOne.setType(1);
        itemOne.setObject(getString(R.string.book_exercies_paper_type_1));
        typeOneItems.add(itemOne);
        SelectItemData itemTwo = new SelectItemData();
        itemTwo.setType(1);
        itemTwo.setObject(getString(R.string.book_exercies_paper_type_2));
        typeOneItems.add(itemTwo);
        SelectItemData itemThree = new SelectItemData();
        itemThree.setType(1);
        itemThree.setObject(getString(R.string.book_exercies_paper_type_3));
        typeOneItems.add(itemThree);
        return typeOneItems;
    }

    /**
     * Must run before findViews, because findViews hands selectItems to the adapter and shows
     * subjectName. The initial subject is the first paper-type string, so the first request
     * matches the first menu item.
     */
    private void readIntentExtras() {
        vipId = getIntent().getStringExtra("student_vipId");
        childName = getIntent().getStringExtra("child_name");
        subjectName = getString(R.string.book_exercies_paper_type_1);
        selectItems = new ArrayList<>();
    }


    /**
     * Wires the two menu toggles, item clicks, back, share and print. Adapter item clicks are
     * dispatched on the item's type tag, so both menus can share one RecyclerView and one adapter.
     */
    private void setClickListeners() {
        typeOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择课程
                Drawable.ConstantState state = checkTypeOneIcon.getDrawable().getCurrent().getConstantState();
                // The check icon doubles as the menu's open state: if it currently shows the "yes"
                // drawable (compared by constant state), the tap closes the menu; otherwise it
                // opens the paper menu.
                if (ContextCompat.getDrawable(context, R.drawable.icon_check_yes).getConstantState().equals(state)) {
                    checkTypeOneIcon.setImageResource(R.drawable.icon_check_no);
                    selectorLayout.setVisibility(View.GONE);
                } else {
                    showPaperTypeMenu();
                }
            }
        });
        typeTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择答案
                Drawable.ConstantState state = checkTypeTwoIcon.getDrawable().getCurrent().getConstantState();
                // Same toggle as the paper button, but for the answer menu and its own check icon.
                if (ContextCompat.getDrawable(context, R.drawable.icon_check_yes).getConstantState().equals(state)) {
                    checkTypeTwoIcon.setImageResource(R.drawable.icon_check_no);
                    selectorLayout.setVisibility(View.GONE);
                } else {
                    showAnswerTypeMenu();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                SelectItemData itemData = (SelectItemData) item;
                int type = itemData.getType();
                // Items with any type other than 1 or 2 are ignored.
                switch (type) {
                    case 1:
                        onPaperItemSelected(position, itemData);
                        break;
                    case 2:
                        onAnswerItemSelected(position, itemData);
                        break;
                }
            }

        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSharing) {
                    return;
                }
                // The flag is raised before shareToWeChat runs; shareToWeChat and the methods it
                // calls are responsible for lowering it again.
                isSharing = true;
                shareToWeChat();
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printPdf();
            }
        });
    }

    /**
     * Binds views and creates the adapter over the shared selectItems list. Note that the PDFView
     * is bound to id webView while the WebView is bound to web_view.
     */
    private void findViews() {
        backButton = (ImageView) findViewById(R.id.backButton);
        scrollView = findViewById(R.id.scrollView);
        webView = findViewById(R.id.web_view);
        CommenUtil.configureWebView(webView);
        pdfView = findViewById(R.id.webView);
        pdfLayout = findViewById(R.id.pdfLayout);
        shareButton = findViewById(R.id.shareButton);
        printButton = findViewById(R.id.printLayout);
        recyclerView = findViewById(R.id.recyclerView);
        subjectText = findViewById(R.id.subject_text);
        checkTypeOneIcon = findViewById(R.id.check_icon_type_one);
        checkTypeTwoIcon = findViewById(R.id.check_icon_two);
        titleText = findViewById(R.id.titleText);
        typeTwoButton = findViewById(R.id.layout_type_two);
        typeOneButton = findViewById(R.id.layout_type_one);
        selectorLayout = findViewById(R.id.selectorLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
        pdfContainer = findViewById(R.id.loadingLayout);
        loadingView = findViewById(R.id.gifView);
        loadingView.setImageResource(R.drawable.loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CourseItemAdapter(context, selectItems);
        recyclerView.setAdapter(adapter);
        // 初始化 Handler，绑定到主线程
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 110) {
                    dismissLoading();
                    pdfView.setClickable(true);
                }
            }
        };
        subjectText.setText(subjectName);
        titleText.setText(getString(R.string.book_exercise_type_1));
    }

    /**
     * Requests the paper for the current subject and student; containAnswer 1 asks for the answer
     * version. The shared requestParams map is cleared first so no key from a previous request
     * leaks into this body.
     */
    private void loadExercise(int containAnswer, int current) {
        requestParams.clear();
        requestParams.put("subject", subjectName);
        requestParams.put("vipId", vipId);
        requestParams.put("containAnswer", containAnswer);
        ApiClient.getInstance()
                .getApi().getWeeklySynchronousTrainQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(requestParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            CustomReturnData customReturnData = BaseActivity.gson.fromJson(response.getData(), CustomReturnData.class);
                            String pdfUrl = null;
                            // containAnswer 1 reads originQuestionPdfUrl and anything else reads
                            // pdfUrl. For example, picking the second answer type leads here with
                            // containAnswer 1.
                            if (containAnswer == 1) {
                                pdfUrl = customReturnData.getOriginQuestionPdfUrl();
                            } else {
                                pdfUrl = customReturnData.getPdfUrl();
                            }
                            // A non-empty URL shows the content area and records the printing id,
                            // timestamp and shareUrl for later printing and sharing; an empty URL
                            // falls to the empty-state branch below.
                            if (!TextUtils.isEmpty(pdfUrl)) {
                                setLoadingVisible(1);
                                String printingId = customReturnData.getPrintingId();
                                shareTimestamp = customReturnData.getTimestamp();
                                shareUrl = "https://api.service.example/" + pdfUrl;
                                emptyLayout.setVisibility(View.GONE);
                                // The URL suffix alone decides the display: ".html" loads in the
                                // WebView and hides the PDF view; anything else is treated as a
                                // PDF and cached under the returned printing id.
                                if (shareUrl.endsWith(".html")) {
                                    //打开链接页面
                                    isHtmlPage = true;
                                    scrollView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(shareUrl);
                                    pdfView.setVisibility(View.GONE);
                                } else {
                                    isHtmlPage = false;
                                    scrollView.setVisibility(View.GONE);
                                    openOrDownloadPdf(shareUrl, printingId);
                                    pdfView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                pdfContainer.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                                pdfView.setVisibility(View.GONE);
                                setLoadingVisible(0);
                            }
                        } else {
                            // A non-success status shows the server message and the same empty
                            // state as a missing URL.
                            ToastUtils.showToast(context, response.getMsg());
                            pdfContainer.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            setLoadingVisible(0);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Logging and base error handling are left to ErrorConsumer; the lines
                        // after it switch the screen to the empty state.
                        super.accept(throwable);
                        setLoadingVisible(0);
                        pdfContainer.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Applies an answer-type pick: closes the menu, stores the pick and its index for the next
     * highlight, derives isAnswerMode from the item text, and reloads. Picking the first item
     * gives false and loadExercise(0, 1); picking the other gives true and loadExercise(1, 1).
     */
    private void onAnswerItemSelected(int position, SelectItemData itemData) {
        checkTypeOneIcon.setImageResource(R.drawable.icon_check_no);
        checkTypeTwoIcon.setImageResource(R.drawable.icon_check_no);
        selectorLayout.setVisibility(View.GONE);
        selectedType = itemData;
        selectedType.setCurrentIndex(position);
        isAnswerMode = isNotDefaultAnswer((String) selectedType.getObject());
        titleText.setText((String) selectedType.getObject());
        loadExercise(isAnswerMode ? 1 : 0, 1);
    }

    /**
     * Applies a paper-type pick: the item text becomes the new subject, the answer choice is reset
     * to the default, and the paper is reloaded without answers. Because selectedType becomes
     * null, the answer menu will highlight its first item when opened next.
     */
    private void onPaperItemSelected(int position, SelectItemData itemData) {
        checkTypeOneIcon.setImageResource(R.drawable.icon_check_no);
        checkTypeTwoIcon.setImageResource(R.drawable.icon_check_no);
        selectorLayout.setVisibility(View.GONE);
        selectedDay = itemData;
        selectedDay.setCurrentIndex(position);
        subjectName = (String) selectedDay.getObject();
        subjectText.setText(subjectName);
        selectedType = null;
        isAnswerMode = false;
        titleText.setText(getString(R.string.book_exercise_type_1));
        loadExercise(0, 1);
    }

    /**
     * Refills the shared list with freshly built answer items and marks this menu as open. When
     * nothing was picked before, the first item becomes the pick at index 0; otherwise the old
     * pick's stored index is highlighted.
     */
    private void showAnswerTypeMenu() {
        selectorLayout.setVisibility(View.VISIBLE);
        checkTypeOneIcon.setImageResource(R.drawable.icon_check_no);
        checkTypeTwoIcon.setImageResource(R.drawable.icon_check_yes);
        selectItems.clear();
        selectItems.addAll(buildAnswerTypeItems());
        adapter.setItems(selectItems);
        if (selectedType == null) {
            selectedType = selectItems.get(0);
            selectedType.setCurrentIndex(0);
        }
        adapter.setSelectedPosition(selectedType.getCurrentIndex());
    }

    /**
     * Paper-type counterpart of showAnswerTypeMenu: checks the first icon, refills the shared list
     * with paper items, and highlights selectedDay's stored index, defaulting to the first item.
     */
    private void showPaperTypeMenu() {
        selectorLayout.setVisibility(View.VISIBLE);
        checkTypeOneIcon.setImageResource(R.drawable.icon_check_yes);
        checkTypeTwoIcon.setImageResource(R.drawable.icon_check_no);
        selectItems.clear();
        selectItems.addAll(buildPaperTypeItems());
        adapter.setItems(selectItems);
        if (selectedDay == null) {
            selectedDay = selectItems.get(0);
            selectedDay.setCurrentIndex(0);
        }
        adapter.setSelectedPosition(selectedDay.getCurrentIndex());
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log(logTag, "url:" + url);
            HouseSyncExerciseWebActivity.this.onPageLoaded();
            view.loadUrl("javascript:window.android.showSource('');");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.log(logTag, "onReceivedError:" + error.getDescription().toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
            Logger.log(logTag, "onReceivedSslError:");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("WebDebug", "拦截url:" + url);
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(HouseSyncExerciseWebActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // Otherwise allow the OS to handle things like tel, mailto, etc.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                HouseSyncExerciseWebActivity.this.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.log("WebDebug", "网页标题:" + title);
        }

    };

    /**
     * The call order matters: extras before views (the adapter and subject text need them),
     * request map before the first load (loadExercise clears it), and listeners after the views
     * they attach to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housesync_exercises_web);
        context = this;
        readIntentExtras();
        findViews();
        initRequestParams();
        setClickListeners();
        loadExercise(0, 1);
    }

    /**
     * 1 shows the content layout and any other value hides it. The change is posted through
     * runOnUiThread so callers on any thread can use it.
     */
    public void setLoadingVisible(final int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible == 1) {
                    pdfLayout.setVisibility(View.VISIBLE);
                } else {
                    pdfLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onPageLoaded() {
    }

    /**
     * Returns true for any text other than the default answer-type string, so only the first
     * answer menu item counts as the no-answer mode.
     */
    private boolean isNotDefaultAnswer(String text) {
        return !getString(R.string.book_exercise_type_1).equals(text);
    }

    // region 微信分享
    private void shareToWeChat() {
        // With no URL from a successful load there is nothing to share, so the loading is cleared
        // and the share guard is lowered before returning.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtils.showToast(context, getString(R.string.share_link_tip));
            dismissLoading();
            isSharing = false;
            return;
        }
        shareFileOrLink();
    }

    /**
     * Chooses what to send. An HTML page is first rendered to a PDF file. For a PDF, the cached
     * file is sent when it exists, is non-empty and is below the size limit in the condition;
     * otherwise a web-page link to shareUrl is sent.
     */
    private void shareFileOrLink() {
        WXMediaMessage mediaMessage = new WXMediaMessage();
        if (isHtmlPage) {
            shareWithPdf(mediaMessage, webView, shareUrl);
        } else {
            // A null pdfPath is guarded so that building the File does not throw.
            final File file = new File(pdfPath == null ? "" : pdfPath);
            Logger.log(logTag, "mPdfPath:" + pdfPath);
            if (!file.exists() || file.length() <= 0 || file.length() >= 10485759) {
                // 文件不存在或者文件太大，直接发送链接
                final WXWebpageObject webpageObj = new WXWebpageObject();
                webpageObj.webpageUrl = shareUrl;
                mediaMessage.mediaObject = webpageObj;
                // The link message carries the formatted response timestamp as its description and
                // a bundled image as its thumbnail.
                mediaMessage.description = DateUtils.formatDateTime(shareTimestamp);
                // Link titles use share_exercises_title2 filled with child and subject; answer
                // mode appends the book_respond string before the ".pdf" ending.
                if (isAnswerMode) {
                    mediaMessage.title = String.format(getString(R.string.share_exercises_title2), childName, subjectName) +
                            context.getResources().getString(R.string.book_respond).toString() +
                            ".pdf";
                } else {
                    mediaMessage.title = String.format(getString(R.string.share_exercises_title2), childName, subjectName)
                            + ".pdf";
                }
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_lesson_img);
                mediaMessage.thumbData = ImageLoader.bitmapToBytes(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its transaction id, and
                // WXSceneSession sends it to a chat.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                // The guard and loading are cleared right after the request is handed to the SDK,
                // without waiting for the user to finish sharing.
                isSharing = false;
                dismissLoading();
            } else {
                Logger.log(logTag, "file exit");
                final WXFileObject fileObj = new WXFileObject();
                // When the installed client reports a supported API level at least the constant
                // shown and the device runs Android N or later, a content URI string from PdfUtil
                // is passed; otherwise the raw absolute path is used.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, file);
                    Logger.info(logTag, "ShareFileToWeiXin contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = file.getAbsolutePath();
                }
                mediaMessage.mediaObject = fileObj;
                if (isAnswerMode) {
                    // File titles use share_exercises_title1, which also takes the formatted date;
                    // answer mode again appends book_respond before ".pdf".
                    mediaMessage.title = String.format(getString(R.string.share_exercises_title1), childName, subjectName, DateUtils.formatDate(shareTimestamp)) +
                            context.getResources().getString(R.string.book_respond).toString() +
                            ".pdf";
                } else {
                    mediaMessage.title = String.format(getString(R.string.share_exercises_title1), childName, subjectName, DateUtils.formatDate(shareTimestamp))
                            + ".pdf";
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                isSharing = false;
                dismissLoading();
            }
        }
    }

    /**
     * Writes the WebView's current page into a new PDF named from the current time in milliseconds
     * under the print directory, then shares that file. If the file cannot be created, a toast is
     * shown and the guard is lowered.
     */
    public void shareWithPdf(WXMediaMessage mediaMessage, WebView mWebView, String url) {
        final Long timestamp = System.currentTimeMillis();
        final File f = new File(AppDirs.printDir, timestamp + ".pdf");
        try {
            if (!MediaFileUtils.isFileExisting(f)) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.please_install_sdcard));
            isSharing = false;
            return;
        }
        Logger.info(logTag, "shareWithPdf url=" + url + ", f.path=" + f.getAbsolutePath());
        // Sharing waits for PdfUtil's result listener; on success the file object, title and
        // thumbnail are built the same way as in the cached-PDF branch.
        PdfUtil.printWebViewToPdf(context, mWebView, f, new PdfUtil.PrintResultListener() {
            @Override
            public void onSuccess() {
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onSuccess");
                final WXFileObject fileObj = new WXFileObject();
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 0x27000D00
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String contentPath = PdfUtil.getFileUri(context, f);
                    Logger.info(logTag, "shareWithPdf contentPath=" + contentPath);
                    fileObj.filePath = contentPath;
                } else {
                    fileObj.filePath = f.getAbsolutePath();
                }
                mediaMessage.mediaObject = fileObj;
                if (isAnswerMode) {
                    mediaMessage.title = String.format(getString(R.string.share_exercises_title1), childName, subjectName, DateUtils.formatDate(shareTimestamp))
                            + context.getResources().getString(R.string.book_respond).toString() +
                            ".pdf";
                } else {
                    mediaMessage.title = String.format(getString(R.string.share_exercises_title1), childName, subjectName, DateUtils.formatDate(shareTimestamp))
                            + ".pdf";
                }
                final Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_lesson_img);
                mediaMessage.thumbData = ImageLoader.bitmapToBytes(thumb);
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                isSharing = false;
                dismissLoading();
            }

            @Override
            public void onError() {
                // A failed render only lowers the share guard, so the user can tap share again.
                Logger.info(logTag, "makePafBuyWebView mOriginUrl onFaild");
                isSharing = false;
            }
        });
    }

    /**
     * Adapter shared by both menus; it highlights one row by colour and forwards row clicks to the
     * activity's listener with the clicked item.
     */
    class CourseItemAdapter extends BaseRecyclerAdapter<SelectItemData> {
        /**
         * A value of -1 matches no row, so no title gets the selected colour until
         * setSelectedPosition is called.
         */
        private int selectedPosition = -1; // 初始没有选中项为 -1
        private OnItemClickListener onItemClickListener;

        public CourseItemAdapter(Context context, List<SelectItemData> data) {
            super(context, R.layout.widget_course_activity_item_layout, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SelectItemData itemData, int position) {
            holder.setText(R.id.course_item_title, (String) itemData.getObject());
            if (selectedPosition == position) {
                // The selected row's title uses gray_88_text and every other row uses
                // gray_a6_text; the colour is reapplied on each bind because views are recycled.
                holder.setTextColorRes(R.id.course_item_title, HouseSyncExerciseWebActivity.this.context, R.color.gray_88_text);
            } else {
                holder.setTextColorRes(R.id.course_item_title, HouseSyncExerciseWebActivity.this.context, R.color.gray_a6_text);
            }
        }

        // 更新数据源并刷新列表
        public void setItems(List<SelectItemData> newData) {
            // The activity passes its own selectItems list here, so the adapter and the activity
            // keep referring to the same list object.
            this.data = newData;
            notifyDataSetChanged();  // 刷新适配器
        }

        // 设置选中位置并刷新
        public void setSelectedPosition(int position) {
            this.selectedPosition = position; // 设置选中位置
            notifyDataSetChanged();  // 刷新列表显示
        }

        @Override
        public void convertItem(CommonViewHolder viewHolder, SelectItemData item, int position) {
            viewHolder.setViewClickListener(R.id.recycleLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is highlighted before the listener runs; the listener then closes
                    // the menu, so the highlight is seen when the menu is next opened. The
                    // position is the one captured when the row was bound.
                    setSelectedPosition(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
        }

        // 设置点击监听器
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

    }

    // 定义点击事件接口
    interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
    // 请求参数
    private void initRequestParams() {
        requestParams = new HashMap<>();
    }
}
