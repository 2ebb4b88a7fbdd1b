/*
 * Displays a local PDF whose file path is carried as the intent's type, with page info, deletion,
 * and sending to a WeChat chat. When the "print_from" extra is non-empty, the screen acts as a
 * preview inside a print flow. In that case delete and send are hidden and the page counter is not
 * updated. Leaving by the back button or back key deletes the PDF file and its FileKeyInfo record,
 * and the share action reopens PPrintListActivity with the filter extras received here. The
 * FileKeyInfo found for the path supplies the date used in the shared file's name. A Handler shows
 * a notice on message 104 when a file is too large to send.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FileKeyInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

import log.Logger;

import org.litepal.crud.DataSupport;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class PPrintDetailActivity extends BaseActivity {
    private Context context;
    private PDFView pdfView;
    private String logTag = "PPrintDetailActivity";
    private TextView titleView, pageView, tipView;
    /**
     * One dialog slot shared by the delete confirmation and the large-file notice. Each button
     * handler dismisses it and sets it back to null.
     */
    private Dialog dialog;
    private ImageView deleteButton, shareButton;
    private FileKeyInfo fileKeyInfo;
    /**
     * fileKey selects the shared file's name prefix; lastPage is only passed back to
     * PPrintListActivity.
     */
    private String fileKey, lastPage;
    private Handler handler;
    private String title = "";
    /**
     * Filter values received from the print list and handed back unchanged when it is reopened.
     */
    private String fromPage,startTime,endTime,cuotiYear,printSubject;
    /**
     * Falls back to 2 when the intent has no "cuoti_time_time" extra.
     */
    private int cuotiTimeTime=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_prewview_browser);
        context = this;
        titleView = findViewById(R.id.pdf_title);
        pdfView = findViewById(R.id.pdf_content);
        tipView = findViewById(R.id.tip_info);
        deleteButton = findViewById(R.id.btn_delete);
        shareButton = findViewById(R.id.btn_wechat);
        try {
            fromPage = getIntent().getStringExtra("print_from");
        } catch (Exception e) {
            Logger.info(logTag,"from is empty");
        }
        startTime=getIntent().getStringExtra("start_time");
        endTime=getIntent().getStringExtra("end_time");
        printSubject=getIntent().getStringExtra("print_subject");
        cuotiYear=getIntent().getStringExtra("cuoti_year");
        cuotiTimeTime=getIntent().getIntExtra("cuoti_time_time",2);
        fileKey = getIntent().getStringExtra("filekey");
        lastPage= getIntent().getStringExtra("lastPage");


        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The personal camera title hides delete and send. Otherwise, a non-empty fromPage
        // switches the tip and title to the selection-complete wording and hides them too, and an
        // empty one shows both.
        if (getString(R.string.personal_camera_home).equals(title)) {
            deleteButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(fromPage)) {
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            } else {
                tipView.setText(R.string.complete_selected);
                titleView.setText(R.string.check_pdf);
                deleteButton.setVisibility(View.INVISIBLE);
                shareButton.setVisibility(View.GONE);
            }
        }

        Logger.debug(logTag, getIntent().getType());
        pageView = findViewById(R.id.tv_page_tip);
        // Looks up the last stored FileKeyInfo whose localFileKey equals this PDF path. It stays
        // null if none exists, and shareToWeChat then uses the current time.
        fileKeyInfo = DataSupport.where("localFileKey = ?", getIntent().getType()).findLast(FileKeyInfo.class);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the print flow, leaving removes both the database row and the PDF file before
                // closing.
                if (!TextUtils.isEmpty(fromPage)) {
                    DataSupport.deleteAll(FileKeyInfo.class, "localFileKey = ?", getIntent().getType());
                    MediaFileUtils.deleteFileQuietly(new File(getIntent().getType()));
                }
                finish();
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming deletes the record and the file, then closes the screen; cancelling
                // only dismisses the dialog.
                dialog = DialogHelper.createSimpleDialog(PPrintDetailActivity.this, getString(R.string.delete_pdf),
                        getString(R.string.confirm_delete), getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                DataSupport.deleteAll(FileKeyInfo.class, "localFileKey = ?", getIntent().getType());
                                MediaFileUtils.deleteFileQuietly(new File(getIntent().getType()));
                                finish();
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
                // Shows the dialog only if it exists and is not already on screen.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        pdfView.fromFile(new File(getIntent().getType()))
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Page indices are zero-based: on index 2 of a 5-page file the title reads
                        // "3/" and the counter "5". The first page restores the given title, or
                        // the default browser text if none was given, and clears the counter.
                        // Nothing changes in the print flow.
                        if (TextUtils.isEmpty(fromPage)) {
                            if (page == 0) {
                                if (!TextUtils.isEmpty(title)) {
                                    titleView.setText(title);
                                } else {
                                    titleView.setText(getString(R.string.browser_view));
                                }
                                pageView.setText("");
                            } else {
                                titleView.setText((page+1) + "/");
                                pageView.setText("" + pageCount);
                            }
                        }
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int page) {

                    }
                })
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                    }
                })
                .enableAnnotationRendering(true)
                .load();
        // Message 104 is posted by shareToWeChat when the file exceeds the size limit. It opens a
        // dialog whose only button closes it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 104) {
                    dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.send_file_large_tip), new View.OnClickListener() {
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
                }
            }
        };
    }
    /**
     * 将PDF文件发送到微信好友中，来实现分享功能
     */
    private void shareToWeChat() {
        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = getIntent().getType();
        WXMediaMessage msg = new WXMediaMessage(fileObject);

        // Date for the shared name: the stored record's time if one was found, otherwise the
        // current time formatted by DateUtils.
        String date = "";
        if (fileKeyInfo == null) {
            date = DateUtils.formatTime(System.currentTimeMillis());
        } else {
            date = fileKeyInfo.getTime();
        }
        // Name prefix: the personal camera title wins, then a fileKey of "train_question" picks
        // the examination paper name, and any other key picks the exam paper name. The result has
        // the form "prefix date.pdf".
        if (getString(R.string.personal_camera_home).equals(title)) {
            msg.title = getString(R.string.personal_camera_home) + " " + date + ".pdf";
        } else {
            if ("train_question".equals(fileKey)) {
                msg.title = getString(R.string.examination_paper_name) + " " + date + ".pdf";
            } else {
                msg.title = getString(R.string.exam_paper_name) + " " + date + ".pdf";
            }
        }
        File file = new File(getIntent().getType());//10M
        Logger.info(logTag,"file length:" +file.length());
        // 10485759 is one byte below 10 × 1024 × 1024, so a file of 10 MiB or more is not sent and
        // is reported through message 104.
        if (file.length() > 10485759) {
            handler.sendEmptyMessage(104);
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time serves as the transaction id, and the session scene targets a chat.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SSApplication.wxApi.sendReq(req);
        }
    }


    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // Runs on a new thread. Outside the print flow it sends the file to WeChat. Inside
                // the flow it closes any open PPrintListActivity, starts a fresh one carrying the
                // same filters and last page, then finishes this screen.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (TextUtils.isEmpty(fromPage)) {
                            shareToWeChat();
                        }else {
                            SSApplication.finishActivity("PPrintListActivity");
                            Intent intent=new Intent(context, PPrintListActivity.class);
                            intent.putExtra("print_subject",printSubject);
                            intent.putExtra("start_time",startTime);
                            intent.putExtra("end_time",endTime);
                            intent.putExtra("cuoti_year",cuotiYear);
                            intent.putExtra("cuoti_time_time",cuotiTimeTime);
                            intent.putExtra("lastPage",lastPage);
                            startActivity(intent);
                            finish();
                        }
                    }
                }.start();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the print flow the back key repeats the back button's cleanup. The event still goes
        // on to the default handling after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(fromPage)) {
                DataSupport.deleteAll(FileKeyInfo.class, "localFileKey = ?", getIntent().getType());
                MediaFileUtils.deleteFileQuietly(new File(getIntent().getType()));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
