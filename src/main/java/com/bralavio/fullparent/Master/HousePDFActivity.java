/*
 * Displays one or more remote PDF reports and lets the user share the current one through WeChat.
 * onCreate reads a subject, a list of PeiyouData and a student flag from the intent. It picks the
 * title from the subject and shows or hides the share row based on the flag. With two or more
 * reports, three level tabs choose which bookPath loadPdf shows. With one report it loads
 * directly, and with none the intent's type string is used as the URL. loadPdf and the tab
 * handlers set shareUrl and filePath. The share case reads them to send the downloaded file, or
 * the link when no file path is known.
 */
package com.bralavio.fullparent.Master;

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

import com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.util.ArrayList;

public class HousePDFActivity extends BaseActivity {

    /**
     * URL of the PDF currently shown. The share action sends it as a web link when no downloaded
     * file path is known.
     */
    private String shareUrl;
    /**
     * Local path of the downloaded copy. It is set only by the download-complete callback and
     * cleared whenever a new load or tab switch starts.
     */
    private String filePath;

    private String subject;//传进来的学科
    private LinearLayout tabLayout;

    private TextView tabLevel3;
    private TextView tabLevel2;
    private TextView tabLevel1;
    private TextView indicatorLevel3;
    private TextView indicatorLevel2;
    private TextView indicatorLevel1;
    private RatingStarView ratingLevel3;
    private RatingStarView ratingLevel2;
    private RatingStarView ratingLevel1;
    private ArrayList<PeiyouData> pdfDataList;
    private PDFView pdfView;
    private LinearLayout studentLayout;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_pdf);

        titleView = (TextView) findViewById(R.id.house_pdf_title);
        pdfView = (PDFView) findViewById(R.id.house_pdf_view);
        tabLevel3 = (TextView) findViewById(R.id.house_pdf_level_3_title);
        tabLevel2 = (TextView) findViewById(R.id.house_pdf_level_2_title);
        tabLevel1 = (TextView) findViewById(R.id.house_pdf_level_1_title);
        indicatorLevel3 = (TextView) findViewById(R.id.house_pdf_level_3_indicator);
        indicatorLevel2 = (TextView) findViewById(R.id.house_pdf_level_2_indicator);
        indicatorLevel1 = (TextView) findViewById(R.id.house_pdf_level_1_indicator);
        tabLayout = (LinearLayout) findViewById(R.id.house_pdf_tab_layout);
        ratingLevel3 = (RatingStarView) findViewById(R.id.house_pdf_level_3_rating);
        ratingLevel2 = (RatingStarView) findViewById(R.id.house_pdf_level_2_rating);
        ratingLevel1 = (RatingStarView) findViewById(R.id.house_pdf_level_1_rating);
        // The star ratings are display-only; taps on them are ignored.
        ratingLevel3.setClickable(false);
        ratingLevel2.setClickable(false);
        ratingLevel1.setClickable(false);
        studentLayout = (LinearLayout) findViewById(R.id.item_house_pdf_share);

        subject = getIntent().getStringExtra("pdf_subject");
        pdfDataList = getIntent().getParcelableArrayListExtra("pdf_view_data");

        // If the extra is missing, the default of 1 shows the share row.
        if (getIntent().getIntExtra("pdf_student", 1) == 1) {
            studentLayout.setVisibility(View.VISIBLE);
        } else {
            studentLayout.setVisibility(View.GONE);
        }

        // The three known subject strings map to their report titles, and any other subject is
        // shown as the title itself. An empty subject leaves the title from the layout.
        if (!TextUtils.isEmpty(subject)) {
            if (subject.equals(getString(R.string.physics))) {
                titleView.setText(getString(R.string.wuli_zhuanye_reporet_title));
            } else if (subject.equals(getString(R.string.chemestry))) {
                titleView.setText(getString(R.string.huaxue_zhuanye_reporet_title));
            } else if (subject.equals(getString(R.string.biology))) {
                titleView.setText(getString(R.string.shengwu_zhuanye_reporet_title));
            } else {
                titleView.setText(subject);
            }
        }

        if (pdfDataList != null && pdfDataList.size() > 0) {
            // A single report is loaded straight away and the tab bar is hidden, since there is
            // nothing to switch between.
            if (pdfDataList.size() < 2) {
                loadPdf(pdfDataList.get(0).getBookPath());
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                // Simulates a tap on the level-3 button to run its tab case. No tab is selected
                // yet, so the already-selected guard lets it through and it loads the level-3
                // report.
                findViewById(R.id.house_pdf_level_3_btn).performClick();
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            // With no report list, the intent's type field is used as the PDF URL, and nothing
            // loads if it is empty.
            if (!TextUtils.isEmpty(getIntent().getType())) {
                loadPdf(getIntent().getType());
            }
        }
    }

    /**
     * Loads the PDF and remembers the downloaded file for sharing.
     *
     * @param url
     */
    private void loadPdf(String url) {
        this.shareUrl = url;
        // filePath is cleared so that, until the new download finishes, sharing sends the URL
        // instead of the previous document's file.
        filePath = null;
        pdfView.fromSource(new com.github.barteksc.pdfviewer.source.UrlSource(url, new OnFileDownloadCompleteListener() {
                    @Override
                    public void onDownloadComplete(File file) {
                        // Called when the download finishes. From then on the share action sends
                        // this local file.
                        filePath = file.getPath();
                    }
                }))
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .enableAnnotationRendering(true)
                .load();
    }

    /**
     * Single click handler for the back button, the three level tabs and the share row.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.house_pdf_back_btn:
                finish();
                break;
            case R.id.house_pdf_level_3_btn:
                // Tapping the tab already selected returns early, so the current PDF is not
                // reloaded and its share state is not reset.
                if (tabLevel3.isSelected()) return;
                tabLevel3.setSelected(true);
                tabLevel2.setSelected(false);
                tabLevel1.setSelected(false);
                tabLevel3.setTextColor(getResources().getColor(R.color.blue_3));
                tabLevel2.setTextColor(getResources().getColor(R.color.text_setting));
                tabLevel1.setTextColor(getResources().getColor(R.color.text_setting));
                indicatorLevel3.setVisibility(View.VISIBLE);
                indicatorLevel2.setVisibility(View.INVISIBLE);
                indicatorLevel1.setVisibility(View.INVISIBLE);

                ratingLevel3.setStarColor(getResources().getColor(R.color.blue_3));
                ratingLevel2.setStarColor(getResources().getColor(R.color.text_setting));
                ratingLevel1.setStarColor(getResources().getColor(R.color.text_setting));
                // Both share values are emptied before loading. loadPdf then sets shareUrl again
                // if a LEVEL_3 entry exists; if none does, nothing loads and both stay empty.
                shareUrl = "";
                filePath = "";
                // Only the first entry with the matching level is loaded.
                for (PeiyouData data : pdfDataList) {
                    if (data.getLevel() == PeiyouData.LEVEL_3) {
                        loadPdf(data.getBookPath());
                        break;
                    }
                }
                break;
            case R.id.house_pdf_level_2_btn:
                // Same sequence as the level-3 tab, selecting level 2 and loading the first
                // LEVEL_2 entry.
                if (tabLevel2.isSelected()) return;
                tabLevel3.setSelected(false);
                tabLevel2.setSelected(true);
                tabLevel1.setSelected(false);
                tabLevel3.setTextColor(getResources().getColor(R.color.text_setting));
                tabLevel2.setTextColor(getResources().getColor(R.color.blue_3));
                tabLevel1.setTextColor(getResources().getColor(R.color.text_setting));
                indicatorLevel3.setVisibility(View.INVISIBLE);
                indicatorLevel2.setVisibility(View.VISIBLE);
                indicatorLevel1.setVisibility(View.INVISIBLE);

                ratingLevel3.setStarColor(getResources().getColor(R.color.text_setting));
                ratingLevel2.setStarColor(getResources().getColor(R.color.blue_3));
                ratingLevel1.setStarColor(getResources().getColor(R.color.text_setting));
                shareUrl = "";
                filePath = "";

                for (PeiyouData data : pdfDataList) {
                    if (data.getLevel() == PeiyouData.LEVEL_2) {
                        loadPdf(data.getBookPath());
                        break;
                    }
                }
                break;
            case R.id.house_pdf_level_1_btn:
                // Same sequence again for level 1, loading the first LEVEL_1 entry.
                if (tabLevel1.isSelected()) return;
                tabLevel3.setSelected(false);
                tabLevel2.setSelected(false);
                tabLevel1.setSelected(true);
                tabLevel3.setTextColor(getResources().getColor(R.color.text_setting));
                tabLevel2.setTextColor(getResources().getColor(R.color.text_setting));
                tabLevel1.setTextColor(getResources().getColor(R.color.blue_3));
                indicatorLevel3.setVisibility(View.INVISIBLE);
                indicatorLevel2.setVisibility(View.INVISIBLE);
                indicatorLevel1.setVisibility(View.VISIBLE);

                ratingLevel3.setStarColor(getResources().getColor(R.color.text_setting));
                ratingLevel2.setStarColor(getResources().getColor(R.color.text_setting));
                ratingLevel1.setStarColor(getResources().getColor(R.color.blue_3));
                shareUrl = "";
                filePath = "";

                for (PeiyouData data : pdfDataList) {
                    if (data.getLevel() == PeiyouData.LEVEL_1) {
                        loadPdf(data.getBookPath());
                        break;
                    }
                }
                break;
            case R.id.item_house_pdf_share:
                WXMediaMessage wxMedia = new WXMediaMessage();
                // A known download path is sent as a file attachment. Otherwise the current URL is
                // sent as a web page, even if it is still empty.
                if (!TextUtils.isEmpty(filePath)) {
                    WXFileObject fileObj = new WXFileObject();
                    fileObj.setFilePath(filePath);
                    wxMedia.mediaObject = fileObj;
                } else {
                    WXWebpageObject wxPage = new WXWebpageObject();
                    wxPage.webpageUrl = shareUrl;
                    wxMedia.mediaObject = wxPage;
                }

                // The title is the report_format string filled with today's formatted date, plus
                // ".pdf". For example, a format "Report %s" gives "Report <date>.pdf".
                wxMedia.title = String.format(getString(R.string.report_format), DateUtils.formatDate(System.currentTimeMillis())) + ".pdf";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds is used as the transaction id that tags this
                // request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMedia;
                // WXSceneSession sends the message to a chat conversation rather than a shared
                // feed.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SSApplication.wxApi.sendReq(req);
                break;
            default:
                break;
        }
    }
}
