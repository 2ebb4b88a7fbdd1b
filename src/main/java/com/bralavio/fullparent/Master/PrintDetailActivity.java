/*
 * Shows a PDF whose local path comes in as the intent's type, then lets the user delete it, share
 * it to WeChat or return to the print list. The intent extras "title", "filekey" and "print_from"
 * set the header, buttons and file name. A non-empty print_from marks a preview. In that mode the
 * share button reopens PrintListActivity, and leaving deletes the file and its FileKeyInfo record.
 * Sharing runs on a worker thread and posts message 104 to the main-thread handler when the file
 * is too large.
 */
package com.bralavio.fullparent.Master;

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
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

import log.Logger;

import org.litepal.crud.DataSupport;

public class PrintDetailActivity extends BaseActivity {

    private TextView pageNumberView;
    private PDFView pdfView;
    private TextView hintView;
    private ImageView deleteButton;
    private ImageView shareButton;
    private Dialog dialog;
    /**
     * Latest database record for the shown path; null when none exists, and shareToWeChat then
     * falls back to the current time.
     */
    private FileKeyInfo fileKeyInfo;
    /**
     * Defaults to empty, but onCreate overwrites it with the "title" extra, which may be null;
     * every comparison is written constant.equals(title), so null is tolerated.
     */
    private String title = "";
    private String fileKey;
    private String tag = "PrintDetailActivity";
    /**
     * Passed through unchanged to PrintListActivity when returning from a preview.
     */
    private String lastPage;
    /**
     * Non-empty means preview mode; it drives the header text, button visibility and whether
     * leaving deletes the file.
     */
    private String printFrom;
    private Context context;
    /**
     * Built at the end of onCreate on the main thread, so the worker thread in doClick can reach
     * the UI through message 104.
     */
    private Handler handler;

    private TextView pageCountView;

    /**
     * Called from a background thread in doClick, so UI work such as the size-error dialog goes
     * through the handler.
     */
    private void shareToWeChat() {
        if (!SSApplication.wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(PrintDetailActivity.this, getString(R.string.wx_not_install));
            return;
        }
        WXFileObject fileObject = new WXFileObject();
        // The intent type holds the absolute path of the PDF, the same value used to load the
        // viewer and to find fileKeyInfo.
        fileObject.filePath = getIntent().getType();

        String fileName;
        String time;
        if (fileKeyInfo == null) {
            time = DateUtils.formatTime(System.currentTimeMillis());
        } else {
            time = fileKeyInfo.getTime();
        }

        WXMediaMessage msg = new WXMediaMessage(fileObject);
        // The report title is checked first, then the "train_question" key, then the history
        // title; anything else gets the wrong-question name. For example, a train_question file
        // with time T is titled "<train question label>-T.pdf".
        if (getString(R.string.print_report).equals(title)) {
            fileName = getString(R.string.print_report) + "-" + time + ".pdf";
        } else if ("train_question".equals(fileKey)) {
            fileName = getString(R.string.str_train_question) + "-" + time + ".pdf";
        } else if ("print_histroy_wrong_pdf".equals(title)) {
            fileName = getString(R.string.str_print_history_all_exam) + "-" + time + ".pdf";
        } else {
            fileName = getString(R.string.str_print_cuoti) + "-" + time + ".pdf";
        }
        msg.title = fileName;

        File file = new File(getIntent().getType());
        Logger.print(tag, "file length:" + file.length());
        // Files of 10 MiB or more are refused: 10 * 1024 * 1024 - 1 is 10485759, so a
        // 10485760-byte file sends 104. A missing file reports length 0 and passes.
        if (file.length() > 10 * 1024 * 1024 - 1) {
            handler.sendEmptyMessage(104);
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond timestamp gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a chat instead of to Moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        SSApplication.wxApi.sendReq(req);
    }

    /**
     * Only the share id is handled. The work runs on a new thread, so shareToWeChat's file checks
     * stay off the UI thread.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.print_share:
                // 微信分享
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (TextUtils.isEmpty(printFrom)) {
                            shareToWeChat();
                        } else {
                            // Preview mode: any open PrintListActivity is closed and a fresh one
                            // is started with the original subject, time filter (default 2),
                            // chapter id and last page. Then this screen closes without sharing.
                            SSApplication.finishActivity("PrintListActivity");
                            Intent intent = new Intent(PrintDetailActivity.this, PrintListActivity.class);
                            intent.putExtra("print_subject", getIntent().getStringExtra("print_subject"));
                            intent.putExtra("cuoti_time_time", getIntent().getIntExtra("cuoti_time_time", 2));
                            // The chapter id is carried in the intent type, the same way this
                            // screen receives its file path.
                            intent.setType(getIntent().getStringExtra("current_chid"));
                            intent.putExtra("lastPage", lastPage);
                            startActivity(intent);
                            finish();
                        }

                    }
                }.start();

                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_detail_layout);
        context = this;
        pageNumberView = (TextView) findViewById(R.id.print_page_num);
        pdfView = (PDFView) findViewById(R.id.print_detail_view);
        hintView = (TextView) findViewById(R.id.print_hint);
        deleteButton = (ImageView) findViewById(R.id.print_detail_delete);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        Logger.print(tag, "type:" + getIntent().getType());

        title = getIntent().getStringExtra("title");
        fileKey = getIntent().getStringExtra("filekey");
        lastPage = getIntent().getStringExtra("lastPage");
        // The print_from read is wrapped so a failure only logs and printFrom stays null, which
        // means normal mode.
        try {
            printFrom = getIntent().getStringExtra("print_from");
        } catch (Exception e) {
            Logger.print(tag, "from is empty");
        }

        // Report mode hides delete and share. Preview mode hides share with GONE and shows the
        // back-to-list hint. Otherwise both buttons stay visible.
        if (getString(R.string.print_report).equals(title)) {
            pageNumberView.setText(title);
            deleteButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            if (TextUtils.isEmpty(printFrom)) {
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            } else {
                hintView.setText(R.string.print_info);
                pageNumberView.setText(R.string.back_print_list);
                deleteButton.setVisibility(View.INVISIBLE);
                shareButton.setVisibility(View.GONE);
            }
        }

        pageCountView = (TextView) findViewById(R.id.print_count_num);
        // findLast returns the newest matching row if duplicates exist; the result may be null.
        fileKeyInfo = DataSupport.where("localFileKey = ?", getIntent().getType()).findLast(FileKeyInfo.class);

        findViewById(R.id.print_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In preview mode the PDF is temporary, so both its record and the file are
                // removed before closing.
                if (!TextUtils.isEmpty(printFrom)) {
                    DataSupport.deleteAll(FileKeyInfo.class, "localFileKey = ?", getIntent().getType());
                    MediaFileUtils.deleteFileQuietly(new File(getIntent().getType()));
                }
                finish();
            }
        });
        findViewById(R.id.print_detail_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming deletes the record and file and closes the screen; cancelling only
                // dismisses. The dialog field is cleared so later dialogs start fresh.
                dialog = DialogHelper.createSimpleDialog(PrintDetailActivity.this, getString(R.string.tips),
                        getString(R.string.delete_pdf_hint),
                        getString(R.string.ok), new View.OnClickListener() {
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
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        // Always opens at the first page with annotation rendering on; the load and draw listeners
        // do nothing.
        pdfView.fromFile(new File(getIntent().getType()))
                .defaultPage(0)
                .onPageChange(new com.github.barteksc.pdfviewer.listener.OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Page labels change only outside preview mode. page is zero-based: at
                        // page 0 the header shows the title or list label and the count is blank.
                        // At page 2 of 5 it shows "3/" and "5".
                        if (TextUtils.isEmpty(printFrom)) {
                            if (page == 0) {
                                if (getString(R.string.print_report).equals(title)) {
                                    pageNumberView.setText(title);
                                } else {
                                    pageNumberView.setText(getString(R.string.print_list));
                                }
                                pageCountView.setText("");
                            } else {
                                pageNumberView.setText((page + 1) + "/");
                                pageCountView.setText(pageCount + "");
                            }
                        }
                    }
                })
                .onLoad(new com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int page) {

                    }
                })
                .onDraw(new com.github.barteksc.pdfviewer.listener.OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                    }
                })
                .enableAnnotationRendering(true)
                .load();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 104 is the size-limit signal from shareToWeChat; a dialog without cancel reports
                // it and is dismissed by its own button.
                if (msg.what == 104) {
                    dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.over_share_error), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Matches the back button: a preview's file and record are deleted before finishing.
            // The key event is still passed to super, and its result is returned.
            case KeyEvent.KEYCODE_BACK:
                if (!TextUtils.isEmpty(printFrom)) {
                    DataSupport.deleteAll(FileKeyInfo.class, "localFileKey = ?", getIntent().getType());
                    MediaFileUtils.deleteFileQuietly(new File(getIntent().getType()));
                }
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
