/*
 * Shows recommended practice questions grouped by knowledge point. It fetches them from a training
 * API using the parameters passed in the Intent and renders them as one HTML document in a
 * WebView. onCreate reads the extras, binds views and listeners, then sends the first request.
 * Each successful response appends its groups to questionList, re-renders the whole list, and
 * refills masteryList, which the next request sends back. The two tabs re-render the same list
 * with showAnswers off or on. Export turns the last built HTML into a PDF on a background thread,
 * saves a FileKeyInfo record, then hands the file to WeChat, with isExporting blocking overlapping
 * exports.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FileKeyInfo;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.TrainData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import log.Logger;

import app.model.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 推荐题目页面。
 * 核心功能：按知识点加载推荐题目、HTML 渲染、PDF 导出与微信分享、练习/答案切换。
 */
public class RecoQuestionActivity extends BaseActivity {

    /** 日志标签 */
    private String logTag = "OrganRecoQuestionActivity";

    // ---- 控件 ----
    private WebView webView;
    private ImageView backIcon;
    private TextView shareButton;
    private ImageView shareIcon;
    private TextView tab1Text;
    private TextView tab1Indicator;
    private LinearLayout tab1Layout;
    private TextView tab2Text;
    private TextView tab2Indicator;
    private LinearLayout tab2Layout;
    private int pageSize = 5;
    /**
     * Assigned to this in onCreate before initViews, because the SVGAParser created there is built
     * from it.
     */
    private Context context;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingContainer;
    private GifView loadingGif;
    private SVGAImageView loadingAnimView;
    private LinearLayout resultLayout;
    private NestedScrollView contentScrollView;
    private TextView paginationView;

    // ---- 数据 ----

    /** 已渲染的题目数据列表（accumulating across pages） */
    private List<TrainData> questionList = new ArrayList<>();
    private List<TrainData> pendingTrainList = new ArrayList<>();
    /**
     * Comes from the Intent extra "list" and is sent as knowledgePointMasteryList in every
     * request; a non-empty mastery list in a response is copied into this same list object, so the
     * next page request carries the server's latest values.
     */
    private List<StudyReportData.KnowledgePointMasteryListBean> masteryList;
    /**
     * vipId, subject and the two time strings come from the Intent and go into every request
     * unchanged; beginTime also decides the WeChat file title.
     */
    private String vipId;
    private String subject;
    private String beginTime;
    private String endTime;

    // ---- 状态 ----

    /** 当前分页索引 */
    private int pageIndex = 0;
    /** 是否正在执行 PDF 导出 */
    private boolean isExporting = false;
    /** 是否当前显示答案（练习 vs 答案切换） */
    private boolean showAnswers = false;
    /** 是否有知识点掌握度数据（控制分页按钮显隐） */
    private boolean hasMasteryData = false;
    /** 构建 HTML 内容的 StringBuilder */
    private StringBuilder htmlBuilder = new StringBuilder();
    /**
     * Written on the export thread and read by shareToWeChat after the success consumer runs, so
     * it always points at the most recently created PDF.
     */
    File pdfFile;

    /**
     * 将题目列表渲染为 HTML 并加载到 WebView。
     */
    private void renderHtml(List<TrainData> list) {
        // Builds the complete page from the given list on every call rather than appending, so
        // toggling tabs or loading a page redraws everything; any exception is only logged, and
        // because loading into the WebView is the last step, the WebView keeps its previous
        // content in that case.
        try {
            // A fresh builder is needed because the field outlives the call; reusing it would
            // append a second full document to the one the export reads.
            htmlBuilder = new StringBuilder();
            // Fixed document head with inline CSS; the section, knowledge, question-* and
            // text-gray classes appended below depend on these rules.
            htmlBuilder.append("<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "\t<head>\n" +
                    "\t\t<meta charset='utf-8'/>\n" +
                    "\t\t<meta name='viewport' content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no' />\n" +
                    "\t\t<title></title>\n" +
                    "\t\t<style type='text/css'>\n" +
                    "\t\t\t* {\n" +
                    "\t\t\t\tmargin: 0px;\n" +
                    "\t\t\t\tpadding: 0px;\n" +
                    "\t\t\t}\n" +
                    "\t\t\tbody {\n" +
                    "\t\t\t\tpadding: 5px 10px;\n" +
                    "\t\t\t}\n" +
                    "\t\t\timg {\n" +
                    "\t\t\t\tmax-width: 100%;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.section {\n" +
                    "\t\t\t\tmargin: 6px auto;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.knowledge {\n" +
                    "\t\t\t\tborder-radius: 4px;\n" +
                    "\t\t\t\tbackground: #F1F3FA;\n" +
                    "\t\t\t\tpadding: 20px 12px;\n" +
                    "\t\t\t\tfont-size: 14px;\n" +
                    "\t\t\t\tcolor: #8489A3;\n" +
                    "\t\t\t\tmargin: 6px auto;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.question-list,\n" +
                    "\t\t\t.question-items {\n" +
                    "\t\t\t\twidth: 100%;\n" +
                    "\t\t\t\tmargin: 10px auto;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.question-li,\n" +
                    "\t\t\t.question-item {\n" +
                    "\t\t\t\twidth: 100%;\n" +
                    "\t\t\t\tmargin: 6px auto;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.question-content {\n" +
                    "\t\t\t\tfont-size: 16px;\n" +
                    "\t\t\t\tword-break: break-all;\n" +
                    "\t\t\t\tcolor: #393939;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.question-tips {\n" +
                    "\t\t\t\tmargin: 6px auto;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.question-tip {\n" +
                    "\t\t\t\tdisplay: inline-block;\n" +
                    "\t\t\t\tborder: solid 1px #000000;\n" +
                    "\t\t\t\tpadding: 2px 6px;\n" +
                    "\t\t\t\tborder-radius: 4px;\n" +
                    "\t\t\t\tfont-size: 12px;\n" +
                    "\t\t\t\tfont-weight: bold;\n" +
                    "\t\t\t\tcolor: #000000;\n" +
                    "\t\t\t\tmargin: 6px 3px;\n" +
                    "\t\t\t}\n" +
                    "\t\t\t.text-gray {\n" +
                    "\t\t\t\tcolor: #8489A3 !important;\n" +
                    "\t\t\t\tpadding-left: 18px !important;\n" +
                    "\t\t\t\tfont-size: 14px;\n" +
                    "\t\t\t}\n" +
                    "\t\t</style>\n" +
                    "\t</head>\n" +
                    "\t<body>");

            // Each TrainData becomes one section: a grey knowledge box with its name followed by a
            // question-list block holding its questions.
            for (int i = 0; i < list.size(); i++) {
                TrainData trainModel = list.get(i);
                htmlBuilder.append("<div class=\"section\">");
                String knowledge = "<div class=\"knowledge\">" + trainModel.getKnowledgeName() + "</div>";
                htmlBuilder.append(knowledge);
                htmlBuilder.append("<div class=\"question-list\">");
                // Each question becomes a question-li block: a tips row, the question text,
                // optionally its analysis and answer, then a question-items block with its child
                // questions.
                for (int j = 0; j < trainModel.getQuestionList().size(); j++) {
                    TrainData.QuestionListBean question = trainModel.getQuestionList().get(j);
                    htmlBuilder.append("<div class=\"question-li\">");
                    htmlBuilder.append("<div class=\"question-tips\">");
                    // The tips row shows the option type if it is non-empty, then a difficulty
                    // label: 1 gives 基础, 2 gives 中等, 3 gives 难题; any other value, such as 0, adds
                    // no label.
                    if (!TextUtils.isEmpty(question.getOptionType())) {
                        String questionType = "<div class=\"question-tip\">" + question.getOptionType() + "</div>";
                        htmlBuilder.append(questionType);
                    }
                    if (question.getDifficulty() == 1) {
                        htmlBuilder.append("<div class=\"question-tip\">基础</div>");
                    } else if (question.getDifficulty() == 2) {
                        htmlBuilder.append("<div class=\"question-tip\">中等</div>");
                    } else if (question.getDifficulty() == 3) {
                        htmlBuilder.append("<div class=\"question-tip\">难题</div>");
                    }
                    htmlBuilder.append("</div>");
                    // Empty question text skips the whole content block; non-empty text goes
                    // through fixImgSrc so its image tags get a normalised src attribute.
                    if (!TextUtils.isEmpty(question.getQuestion())) {
                        htmlBuilder.append("<div class=\"qustion-content\">");
                        String div = fixImgSrc(question.getQuestion());
                        htmlBuilder.append(div);
                        htmlBuilder.append("</div><br/>");
                    }
                    // The parent's analysis and answer are shown only when it has no children; for
                    // a question with three children, the three children each show their own pair
                    // and the parent shows none.
                    if (showAnswers && (question.getChildList() == null || question.getChildList().size() <= 0)) {
                        htmlBuilder.append("<div class=\"question-content text-gray\">解析：</div>");
                        htmlBuilder.append("<div class=\"question-content text-gray\">");
                        // An empty analysis or answer is replaced by the placeholder 略。 so each
                        // label always has a body.
                        String div = TextUtils.isEmpty(question.getAnalysis()) ? "略。" :
                                fixImgSrc(question.getAnalysis());
                        htmlBuilder.append(div);
                        htmlBuilder.append("</div>");
                        htmlBuilder.append("<div class=\"question-content text-gray\">答案：</div>");
                        htmlBuilder.append("<div class=\"question-content text-gray\">");
                        div = TextUtils.isEmpty(question.getOptionAnswer()) ? "略。" : fixImgSrc(question.getOptionAnswer());
                        htmlBuilder.append(div);
                        htmlBuilder.append("</div><br/><br/>");
                    }
                    // The question-items wrapper is written even when there are no children,
                    // leaving an empty block.
                    htmlBuilder.append("<div class=\"question-items\">");


                    // The null check sits in the loop condition, so a null child list simply gives
                    // zero iterations instead of throwing.
                    for (int k = 0; question.getChildList() != null && k < question.getChildList().size(); k++) {
                        TrainData.QuestionListBean.ChildListBean childModel = question.getChildList().get(k);
                        htmlBuilder.append("<div class=\"question-item\">");

                        htmlBuilder.append("<div class=\"question-tips\">");
                        if (!TextUtils.isEmpty(childModel.getOptionType())) {
                            String questionType = "<div class=\"question-tip\">" + childModel.getOptionType() + "</div>";
                            htmlBuilder.append(questionType);
                        }
                        if (childModel.getDifficulty() == 1) {
                            htmlBuilder.append("<div class=\"question-tip\">基础</div>");
                        } else if (childModel.getDifficulty() == 2) {
                            htmlBuilder.append("<div class=\"question-tip\">中等</div>");
                        } else if (childModel.getDifficulty() == 3) {
                            htmlBuilder.append("<div class=\"question-tip\">难题</div>");
                        }
                        htmlBuilder.append("</div>");

                        if (!TextUtils.isEmpty(childModel.getQuestion())) {
                            htmlBuilder.append("<div class=\"qustion-content\">");
                            String div = fixImgSrc(childModel.getQuestion());
                            htmlBuilder.append(div);
                            htmlBuilder.append("</div><br/>");
                        }
                        // Children show analysis and answer whenever the answer tab is active,
                        // with no further condition.
                        if (showAnswers) {
                            htmlBuilder.append("<div class=\"question-content text-gray\">解析：</div>");
                            htmlBuilder.append("<div class=\"question-content text-gray\">");
                            String div = TextUtils.isEmpty(childModel.getAnalysis()) ? "略。" :
                                    fixImgSrc(childModel.getAnalysis());
                            htmlBuilder.append(div);
                            htmlBuilder.append("</div>");
                            htmlBuilder.append("<div class=\"question-content text-gray\">答案：</div>");
                            htmlBuilder.append("<div class=\"question-content text-gray\">");
                            div = TextUtils.isEmpty(childModel.getOptionAnswer()) ? "略。" : fixImgSrc(childModel.getOptionAnswer());
                            htmlBuilder.append(div);
                            htmlBuilder.append("</div><br/><br/>");
                        }
                        htmlBuilder.append("</div>");
                    }
                    // These two closes end question-items and then the enclosing question-li.
                    htmlBuilder.append("</div>");
                    htmlBuilder.append("</div>");
                }
                // Closes the question-list and then the section opened for this knowledge point.
                htmlBuilder.append("</div>");
                htmlBuilder.append("</div>");
            }

            htmlBuilder.append("</body>" +
                    "</html>");
            Logger.debug(logTag, "h5 content=" + htmlBuilder);
            // With a null base URL, relative image paths in the content resolve against
            // about:blank, so only absolute image sources can load.
            webView.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html", "utf-8", null);
        } catch (Exception ex) {
            Logger.debug(logTag, ex.getMessage());
        }
    }

    /** 从 Intent 读取页面参数 */
    private void readIntentExtras() {
        vipId = getIntent().getStringExtra("vipId");
        // Unchecked cast of the Serializable extra; it is null when the caller did not put "list".
        masteryList = (List<StudyReportData.KnowledgePointMasteryListBean>) getIntent().getSerializableExtra("list");
        subject = getIntent().getStringExtra("subject");
        beginTime = getIntent().getStringExtra("begintime");
        endTime = getIntent().getStringExtra("endtime");
    }

    /** 绑定所有点击事件：Tab 切换、分享、返回、分页、PDF 导出 */
    private void setupClickListeners() {
        // Practice tab: acts only when not already selected, so repeated taps do not re-render.
        // pageIndex is reset, but questionList keeps every page loaded so far, so all of them are
        // redrawn without answers.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tab1Layout.isSelected()) {
                    tab1Layout.setSelected(true);
                    tab2Layout.setSelected(false);
                    tab1Text.setTextColor(getResources().getColor(R.color.color_02c09e));
                    tab1Indicator.setVisibility(View.VISIBLE);
                    tab2Text.setTextColor(getResources().getColor(R.color.color_8489A3));
                    tab2Indicator.setVisibility(View.INVISIBLE);
                    pageIndex = 0;
                    showAnswers = false;
                    // The pagination button comes back only if the last successful response
                    // carried mastery data.
                    if (hasMasteryData) {
                        paginationView.setVisibility(View.VISIBLE);
                    } else {
                        paginationView.setVisibility(View.GONE);
                    }
                    renderHtml(questionList);
                }
            }
        });
        // Answer tab: same accumulated list with answers on; the pagination button is always
        // hidden here, so further pages can only be requested from the practice tab.
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tab2Layout.isSelected()) {
                    tab1Layout.setSelected(false);
                    tab2Layout.setSelected(true);
                    tab1Text.setTextColor(getResources().getColor(R.color.color_8489A3));
                    tab1Indicator.setVisibility(View.INVISIBLE);
                    tab2Text.setTextColor(getResources().getColor(R.color.color_02c09e));
                    tab2Indicator.setVisibility(View.VISIBLE);
                    pageIndex = 0;
                    showAnswers = true;
                    paginationView.setVisibility(View.GONE);
                    renderHtml(questionList);
                }
            }
        });
        // This view is bound to R.id.btn_back and closes the page. shareIcon and shareButton both
        // start the PDF export.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before starting, so a second tap during an export does nothing;
                // both the success and error consumers in generatePdfFile clear it.
                if (!isExporting) {
                    isExporting = true;
                    generatePdfFile();
                }
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExporting) {
                    isExporting = true;
                    generatePdfFile();
                }
            }
        });
        paginationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageIndex is raised before the request is sent; the request itself does not
                // read it. The button stays hidden until the response decides whether to show it
                // again.
                pageIndex++;
                // resultLayout is shown while waiting; every path of the response handler, success
                // or error, hides it again.
                fetchRecommendQuestions();
                paginationView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 查找并初始化所有 View 引用 */
    private void initViews() {
        backIcon = findViewById(R.id.btn_back);
        shareIcon = findViewById(R.id.back);
        shareButton = findViewById(R.id.sharing);
        webView = findViewById(R.id.wv);
        // Turns off WebView password saving for this page.
        webView.getSettings().setSavePassword(false);
        paginationView = findViewById(R.id.pagination);
        resultLayout = findViewById(R.id.result);
        tab1Text = findViewById(R.id.txt_tab1);
        tab1Indicator = findViewById(R.id.indicator1);
        tab2Text = findViewById(R.id.txt_tab2);
        tab2Indicator = findViewById(R.id.indicator2);
        tab2Layout = findViewById(R.id.tab2_Layout);
        tab1Layout = findViewById(R.id.tab1_Layout);
        emptyLayout = findViewById(R.id.ll_empty);
        contentScrollView = findViewById(R.id.nsv_content);
        loadingContainer = findViewById(R.id.loading);
        loadingGif = findViewById(R.id.iv_loading);
        loadingGif.setImageResource(R.drawable.say_hi);
        loadingAnimView = findViewById(R.id.anim_view);
        // Decoding is asynchronous; on completion the entity is bound and stepToFrame(0, true)
        // starts playback from the first frame. Decode errors are ignored, leaving the view
        // without an animation.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (loadingAnimView != null) {
                            loadingAnimView.setVideoItem(videoItem);
                            loadingAnimView.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> files) {

                    }
                });
    }

    /** 请求推荐题目 API，处理返回的题目列表与掌握度列表 */
    private void fetchRecommendQuestions() {
        // The body is the same on every page except masteryList, which the previous response may
        // have refilled; the page counter is not sent.
        Map<String, Object> params = new HashMap<>();
        params.put("knowledgePointMasteryList", masteryList);
        params.put("subject", subject);
        params.put("vipId", vipId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);

        // The map is serialised with the shared Gson instance and posted as a UTF-8 JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                BaseActivity.gson.toJson(params));

        // The token from UserPrefs is passed with the body; results arrive through
        // ApiClient.applySchedulers() and the handlers below update views.
        ApiClient.getInstance().getApiService().getTrainRecommendQuestionList(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) {
                Logger.debug(logTag, "trainRecommendQuestionList data=" + responseResult.toString());
                // The loading overlay is hidden on any response, whatever its status.
                loadingContainer.setVisibility(View.GONE);
                // Only the status string "success" is treated as data; any other status shows the
                // server's message instead.
                if ("success".equals(responseResult.getStatus())) {
                    JsonArray knowledgeList = responseResult.getData().getAsJsonArray("knowledgeList");
                    // Reset here and set again only when the response carries a non-empty mastery
                    // list.
                    hasMasteryData = false;
                    // The empty layout replaces the content only while nothing has been loaded
                    // yet. For later pages, content that is already shown stays on screen.
                    if (knowledgeList == null || knowledgeList.size() <= 0) {
                        ToastUtils.showToast(context, getString(R.string.no_connect_network_toast));
                        resultLayout.setVisibility(View.GONE);
                        paginationView.setVisibility(View.GONE);
                        // With earlier pages already shown, an empty page keeps them on screen and
                        // continues to the re-render; with nothing loaded yet, the empty layout
                        // replaces the content and the handler stops.
                        if (questionList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentScrollView.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        resultLayout.setVisibility(View.GONE);
                        paginationView.setVisibility(View.VISIBLE);
                    }
                    emptyLayout.setVisibility(View.GONE);
                    contentScrollView.setVisibility(View.VISIBLE);

                    // Groups are appended, not replaced: after pages with 3 and then 2 groups,
                    // questionList holds 5 and all 5 are rendered.
                    for (JsonElement element : knowledgeList) {
                        TrainData model = BaseActivity.gson.fromJson(element, TrainData.class);
                        questionList.add(model);
                    }

                    renderHtml(questionList);

                    // The mastery list controls pagination: an empty or missing list hides the
                    // button and clears hasMasteryData, so the practice tab will not show it again
                    // either.
                    JsonArray knowledgePointMasteryList = responseResult.getData().getAsJsonArray("knowledgePointMasteryList");
                    if (knowledgePointMasteryList == null || knowledgePointMasteryList.size() <= 0) {
                        resultLayout.setVisibility(View.GONE);
                        paginationView.setVisibility(View.GONE);
                        hasMasteryData = false;
                    } else {
                        resultLayout.setVisibility(View.GONE);
                        paginationView.setVisibility(View.VISIBLE);
                        hasMasteryData = true;
                        // Cleared before refilling so the next request sends only the list from
                        // this response.
                        masteryList.clear();
                        for (JsonElement el : knowledgePointMasteryList) {
                            StudyReportData.KnowledgePointMasteryListBean m =
                                    BaseActivity.gson.fromJson(el,
                                    StudyReportData.KnowledgePointMasteryListBean.class);
                            masteryList.add(m);
                        }
                    }
                } else {
                    // A non-success status keeps the content area and shows the pagination button,
                    // so the user can tap it again to retry.
                    ToastUtils.showToast(context, responseResult.getMsg());
                    emptyLayout.setVisibility(View.GONE);
                    contentScrollView.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    paginationView.setVisibility(View.VISIBLE);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.debug(logTag, "trainRecommendQuestionList throwable=" + throwable.getMessage());
                // A network error ends in the same layout as a failed status: content visible,
                // pagination button shown for a retry.
                ToastUtils.showToast(context, getString(R.string.no_internet_error));
                loadingContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                paginationView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 修正 HTML 中图片标签的 src 属性格式，统一为 src="... */
    private String fixImgSrc(String content) {
        // Applies only the first pattern found, and "src = " is tested first because handling "src
        // =" first would leave "src= " behind. Example: for <img src= "a"><img src ="b"> the
        // second pattern matches, giving src="b" while src= "a" stays unchanged. Callers pass only
        // non-empty strings.
        if (content.contains("src = ")) {
            content = content.replace("src = ", "src=");
        } else if (content.contains("src =")) {
            content = content.replace("src =", "src=");
        } else if (content.contains("src= ")) {
            content = content.replace("src= ", "src=");
        }
        // Logs the full content on every call, once per question, child, analysis and answer
        // rendered.
        Logger.debug(logTag, "replaceQuestion data=" + content);
        return content;
    }

    /** 异步生成 PDF 文件并保存记录，完成后分享到微信 */
    private void generatePdfFile() {
        // The loading view shown here is dismissed in both consumers below.
        showLoadingText("");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The PDF work runs on its own thread started inside subscribe. Only the writer's
                // boolean is emitted. Exceptions are printed and passed on as an error, so the
                // error consumer below dismisses the loading view and clears isExporting.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // One timestamp serves as both the record time and the file name, so
                            // names differ per millisecond.
                            Long currentTime = System.currentTimeMillis();
                            FileKeyInfo fileKeyInfo = new FileKeyInfo();
                            fileKeyInfo.setType("print_pdf");
                            fileKeyInfo.setTime(DateUtils.formatTime(currentTime));
                            fileKeyInfo.setUserInfo(UserPrefs.getVipId());
                            pdfFile = new File(AppDirs.printDir, currentTime + ".pdf");
                            // The parent directories and an empty file are created first so the
                            // writer gets an existing path.
                            if (!MediaFileUtils.isFileExisting(pdfFile)) {
                                pdfFile.getParentFile().mkdirs();
                                pdfFile.createNewFile();
                            }
                            // htmlBuilder is read from this background thread, so the PDF holds
                            // whatever renderHtml last built, including answers if that tab was
                            // active.
                            boolean result = PdfUtil.writeHtmlToPdf(context, pdfFile.getAbsolutePath(), htmlBuilder.toString());

                            Logger.debug(logTag, "file path:" + pdfFile.getAbsolutePath());
                            fileKeyInfo.setLocalFileKey(pdfFile.getAbsolutePath());
                            fileKeyInfo.setFileKey("train_question");
                            fileKeyInfo.setDescribe(getString(R.string.train_analysis));
                            fileKeyInfo.setSubject(subject);
                            // The record is saved before the result is emitted, so it exists by
                            // the time sharing starts.
                            fileKeyInfo.save();
                            emitter.onNext(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                }).start();

            }
        }).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The loading view is dismissed and the share request sent before the flag is
                // cleared, so no new export can start in between.
                dismissLoading();
                shareToWeChat();
                isExporting = false;
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                dismissLoading();
                isExporting = false;
                Logger.debug(logTag, "createTrainPdfForPage throwable=" + throwable.getMessage());
            }
        });
    }

    /** 将生成的 PDF 文件通过微信发送给好友 */
    private void shareToWeChat() {
        // pdf报告标题
        String reportTitle = getString(R.string.train_analysis);
        // The default title is the train_analysis string; when beginTime is non-empty, the dated
        // title format is filled with beginTime and endTime instead.
        if (!TextUtils.isEmpty(beginTime)) {
            reportTitle = String.format(getString(R.string.study_report_title_date), beginTime, endTime);
        }
        WXFileObject fileObj = new WXFileObject();
        // WeChat receives the absolute path of the file written by the last export.
        fileObj.filePath = pdfFile.getAbsolutePath();
        WXMediaMessage msg = new WXMediaMessage(fileObj);
        msg.title = reportTitle + ".pdf";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the file to a chat session rather than a moments post or
        // favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Goes through the API object held statically by SSApplication.
        SSApplication.wxApi.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: context must be set before initViews builds the SVGAParser, views
        // must exist before listeners are bound, and the first request comes last because its
        // response updates those views.
        setContentView(R.layout.activity_reco_question);
        context = this;
        readIntentExtras();
        initViews();
        setupClickListeners();
        fetchRecommendQuestions();
    }

    @Override
    protected void onDestroy() {
        // After this the field is null; a response arriving later makes renderHtml throw on it,
        // and that exception is caught and logged there.
        if (webView != null) {
            webView.removeAllViews();
            webView = null;
        }
        super.onDestroy();
    }

}
