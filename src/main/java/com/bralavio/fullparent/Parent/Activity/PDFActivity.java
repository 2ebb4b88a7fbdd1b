/*
 * Displays a PDF fetched from a URL and lets the user send it to a WeChat chat. onCreate reads the
 * subject, an optional list of PeiyouData and a student flag from the intent. With one list entry
 * it loads that entry's book path. With two or more it shows three level tabs and selects the
 * level-3 tab through doClick. With no list it uses the intent type as the URL. loadPdf stores the
 * URL in webUrl and clears filePath, and the download callback fills filePath. The share button
 * reads both fields to decide between sending a local file and sending a web link.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PeiyouData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.View.RatingStarView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.util.ArrayList;

public class PDFActivity extends BaseActivity {
    private TextView titleView;
    private PDFView pdfView;
    private LinearLayout tabContainer;
    private TextView tabLevel3, tabLevel2, tabLevel1;
    private TextView level3Indicator, level2Indicator, level1Indicator;
    private RatingStarView ratingLevel3, ratingLevel2, ratingLevel1;
    private LinearLayout studentButton;
    private String subject;
    /**
     * webUrl is the URL passed to the last loadPdf call. filePath is the downloaded file's path,
     * or null/empty until that download finishes. The share branch of doClick prefers filePath
     * when it is set.
     */
    private String webUrl;
    private String filePath;
    private ArrayList<PeiyouData> viewDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        titleView = (TextView) findViewById(R.id.pdf_title);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        tabLevel3 = (TextView) findViewById(R.id.level3_tab);
        tabLevel2 = (TextView) findViewById(R.id.level2_tab);
        tabLevel1 = (TextView) findViewById(R.id.level1_tab);
        level3Indicator = (TextView) findViewById(R.id.level3_indicator);
        level2Indicator = (TextView) findViewById(R.id.level2_indicator);
        level1Indicator = (TextView) findViewById(R.id.level1_indicator);
        tabContainer = (LinearLayout) findViewById(R.id.pdf_levels);
        ratingLevel3 = (RatingStarView) findViewById(R.id.level3_view);
        ratingLevel2 = (RatingStarView) findViewById(R.id.level2_view);
        ratingLevel1 = (RatingStarView) findViewById(R.id.level1_view);
        ratingLevel3.setClickable(false);
        ratingLevel2.setClickable(false);
        ratingLevel1.setClickable(false);
        studentButton = (LinearLayout) findViewById(R.id.student_button);
        subject = getIntent().getStringExtra("pdf_subject");
        viewDataList = getIntent().getParcelableArrayListExtra("pdf_view_data");
        // A missing "pdf_student" extra defaults to 1, which shows the share button. Any other
        // value hides it with GONE, so it takes no space.
        int studentMode = getIntent().getIntExtra("pdf_student", 1);
        if(studentMode == 1) {
            studentButton.setVisibility(View.VISIBLE);
        }else {
            studentButton.setVisibility(View.GONE);
        }
        // A subject equal to one of the three title strings is shown with the matching display
        // string. Any other non-empty subject is shown unchanged. An empty or missing subject
        // leaves the layout's title text as it is.
        if (!TextUtils.isEmpty(subject)) {
            if (subject.equals(getString(R.string.title_math))) {
                titleView.setText(getString(R.string.str_math));
            } else if (subject.equals(getString(R.string.title_chinese))) {
                titleView.setText(getString(R.string.str_chinese));
            } else if (subject.equals(getString(R.string.title_english))) {
                titleView.setText(getString(R.string.str_english));
            } else {
                titleView.setText(subject);
            }
        }
        // Example: a list of 1 loads entry 0 and hides the tabs. A list of 3 shows the tabs. A
        // null or empty list falls through to the intent-type URL.
        if (viewDataList != null && viewDataList.size() > 0) {
            if (viewDataList.size() < 2) {
                loadPdf(viewDataList.get(0).getBookPath());
                tabContainer.setVisibility(View.GONE);
            } else {
                tabContainer.setVisibility(View.VISIBLE);
                // doClick handles this view id. Simulating the click runs the level-3 branch,
                // which marks that tab selected and loads the first entry whose level is LEVEL_3.
                findViewById(R.id.level3_layout).performClick();
            }
        }else {
            tabContainer.setVisibility(View.GONE);
            // Without view data, the intent's MIME-type field carries the PDF URL. Nothing loads
            // when it is empty.
            if(!TextUtils.isEmpty(getIntent().getType())) {
                loadPdf(getIntent().getType());
            }
        }
    }

    private void loadPdf(String pdfUrl) {
        webUrl = pdfUrl;
        // filePath is reset before loading, so a share during download sends webUrl as a web link
        // instead of a stale file.
        filePath = null;
        pdfView.fromSource(new com.github.barteksc.pdfviewer.source.UrlSource(pdfUrl, new com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener() {
                    @Override
                    public void onDownloadComplete(File file) {
                        // Runs once UrlSource has saved the PDF locally. After this, sharing sends
                        // the file itself.
                        filePath = file.getPath();
                    }
                }))
                .defaultPage(0)
                .onPageChange(new com.github.barteksc.pdfviewer.listener.OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .enableAnnotationRendering(true)
                .load();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.level3_layout:
                // A tab that is already selected returns early, so a repeated tap does not reset
                // the share fields or reload the same PDF.
                if(tabLevel3.isSelected()) {
                    return;
                }
                tabLevel3.setSelected(true);
                tabLevel2.setSelected(false);
                tabLevel1.setSelected(false);
                tabLevel3.setTextColor(getResources().getColor(R.color.text_color_theme));
                tabLevel2.setTextColor(getResources().getColor(R.color.text_color_dark));
                tabLevel1.setTextColor(getResources().getColor(R.color.text_color_dark));
                level3Indicator.setVisibility(View.VISIBLE);
                level2Indicator.setVisibility(View.INVISIBLE);
                level1Indicator.setVisibility(View.INVISIBLE);
                ratingLevel3.setStarColor(getResources().getColor(R.color.text_color_theme));
                ratingLevel2.setStarColor(getResources().getColor(R.color.text_color_dark));
                ratingLevel1.setStarColor(getResources().getColor(R.color.text_color_dark));
                // Both fields are blanked before searching. If no entry has this level, loadPdf is
                // not called and both stay empty, so a share would carry an empty URL.
                webUrl = "";
                filePath = "";
                // The loop stops at the first entry with a matching level, so later entries with
                // the same level are ignored.
                for (PeiyouData data : viewDataList) {
                    if (data.getLevel() == PeiyouData.LEVEL_3) {
                        loadPdf(data.getBookPath());
                        break;
                    }
                }
                break;
            case R.id.level2_layout:
                if(tabLevel2.isSelected()) {
                    return;
                }
                tabLevel3.setSelected(false);
                tabLevel2.setSelected(true);
                tabLevel1.setSelected(false);
                tabLevel3.setTextColor(getResources().getColor(R.color.text_color_dark));
                tabLevel2.setTextColor(getResources().getColor(R.color.text_color_theme));
                tabLevel1.setTextColor(getResources().getColor(R.color.text_color_dark));
                level3Indicator.setVisibility(View.INVISIBLE);
                level2Indicator.setVisibility(View.VISIBLE);
                level1Indicator.setVisibility(View.INVISIBLE);
                ratingLevel3.setStarColor(getResources().getColor(R.color.text_color_dark));
                ratingLevel2.setStarColor(getResources().getColor(R.color.text_color_theme));
                ratingLevel1.setStarColor(getResources().getColor(R.color.text_color_dark));
                webUrl = "";
                filePath = "";
                for (PeiyouData data : viewDataList) {
                    if (data.getLevel() == PeiyouData.LEVEL_2) {
                        loadPdf(data.getBookPath());
                        break;
                    }
                }
                break;
            case R.id.level1_layout:
                if(tabLevel1.isSelected()) {
                    return;
                }
                tabLevel3.setSelected(false);
                tabLevel2.setSelected(false);
                tabLevel1.setSelected(true);
                tabLevel3.setTextColor(getResources().getColor(R.color.text_color_dark));
                tabLevel2.setTextColor(getResources().getColor(R.color.text_color_dark));
                tabLevel1.setTextColor(getResources().getColor(R.color.text_color_theme));
                level3Indicator.setVisibility(View.INVISIBLE);
                level2Indicator.setVisibility(View.INVISIBLE);
                level1Indicator.setVisibility(View.VISIBLE);
                ratingLevel3.setStarColor(getResources().getColor(R.color.text_color_dark));
                ratingLevel2.setStarColor(getResources().getColor(R.color.text_color_dark));
                ratingLevel1.setStarColor(getResources().getColor(R.color.text_color_theme));
                webUrl = "";
                filePath = "";
                for (PeiyouData data : viewDataList) {
                    if (data.getLevel() == PeiyouData.LEVEL_1) {
                        loadPdf(data.getBookPath());
                        break;
                    }
                }
                break;
            case R.id.pdf_back:
                finish();
                break;
            case R.id.student_button:
                WXMediaMessage msg = new WXMediaMessage();
                // TextUtils.isEmpty is true for both null and "". Either value means the download
                // has not finished, so the web-page object is used.
                if(!TextUtils.isEmpty(filePath)) {
                    //文件路径生成文件对象
                    WXFileObject fileObject = new WXFileObject();
                    fileObject.setFilePath(filePath); //设置文件路径
                    msg.mediaObject = fileObject;
                }else {
                    WXWebpageObject object = new WXWebpageObject();
                    object.webpageUrl = webUrl;
                    msg.mediaObject = object;
                }
                // The title is share_pdf_title formatted with the current time through
                // DateUtils.formatTime, plus a ".pdf" suffix so the recipient sees a PDF file
                // name.
                msg.title = String.format(getString(R.string.share_pdf_title), DateUtils.formatTime(System.currentTimeMillis()))+".pdf";
                //构建请求对象
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                //用于标示这次的请求
                req.transaction = String.valueOf(System.currentTimeMillis());
                //设置消息内容
                req.message = msg;
                //设置是发给联系人还是发送朋友圈
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // The request goes through the application-wide wxApi instance held by
                // SSApplication. WXSceneSession targets a single chat rather than the timeline.
                SSApplication.wxApi.sendReq(req);
                break;
        }
    }
}
