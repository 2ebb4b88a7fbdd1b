/*
 * Shows one printed review PDF and lets the user share it to WeChat or delete it on the server.
 * onCreate takes a PrintHistoryItemData from the print_pdf_data extra, builds the remote URL from
 * its pdf path, shows the file name without hyphens and calls loadPdf. loadPdf opens a cached copy
 * under AppDirs.printDir, named by printing id, or downloads it there. It records the local path
 * in pdfPath, which shareToWeChat uses to choose between sending the file and sending a web link.
 * Delete goes through a confirm dialog and closes the screen when the server reports success.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.PrintHistoryItemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import log.Logger;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import app.model.ResponseResult;

public class HouseSemeterReviewDetailActivity extends BaseActivity {
    private Context context;
    private String tag = "HouseSemeterReviewDetailActivity";

    PDFView pdfView;
    private TextView titleView;
    private TextView fileNameView;

    /**
     * Read once in onCreate and used as non-null afterwards; the URL, displayed name, cache file
     * name, share text and delete request all come from it.
     */
    private PrintHistoryItemData reviewItem;

    private String pdfUrl;
    /**
     * Null until a cached file is found or a download succeeds; sharing before then falls back to
     * the link.
     */
    private String pdfPath;

    /**
     * Both dialog buttons dismiss it and set it to null, so each delete tap builds a fresh dialog.
     */
    private Dialog confirmDialog;

    public HouseSemeterReviewDetailActivity() {
    }

    /**
     * Public and taking a View, the signature Android requires for a layout onClick handler; it
     * dispatches by view id.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pdf_view_detail_back_to_title:
                this.finish();
                break;
            case R.id.tv_house_review_detail_share_tool:
                this.shareToWeChat();
                break;
            case R.id.tv_house_review_detail_delete_tool:
                // The confirm handler closes the dialog first and only then starts the delete
                // request.
                this.confirmDialog = DialogHelper.createSimpleDialog(this.context, this.getString(R.string.hint_confirm_delete_file), this.getString(R.string.hint_cannot_recover), this.getString(R.string.hint_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }

                        deletePdf();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }
                    }
                });
                if (this.confirmDialog != null && !this.confirmDialog.isShowing()) {
                    this.confirmDialog.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_unit_review_detail);
        this.context = this;

        reviewItem = (PrintHistoryItemData) this.getIntent().getSerializableExtra("print_pdf_data");

        this.pdfView = (PDFView) this.findViewById(R.id.pdf_view_detail_pdf_viewer);
        this.titleView = (TextView) this.findViewById(R.id.tv_pdf_view_detail_title);
        this.fileNameView = this.findViewById(R.id.tv_pdf_view_review_filename);

        // A fixed base plus the item's relative pdf path; the same string is both the download
        // source and the shared web link.
        pdfUrl = "https://api.print-service.example/" + reviewItem.getPdfUrl();
        String fileName = reviewItem.getFileName();
        // Hyphens are removed only for display; for example, a-b-c is shown as abc.
        if (fileName.contains("-")) {
            fileName = fileName.replace("-", "");
        }

        this.fileNameView.setText("" + fileName);

        loadPdf(this.pdfUrl);
    }

    private void shareToWeChat() {
        WXMediaMessage msg = new WXMediaMessage();

        //添加文件地址
        File file = this.pdfPath != null ? new File(this.pdfPath) : null;
        Logger.log(tag, "mPdfPath:" + this.pdfPath);
        // The file itself is shared only if it exists, is non-empty and is smaller than 10 MiB
        // minus one byte (10485759 bytes). Anything else, including no local copy, gets a link
        // card instead.
        if (file != null && file.exists() && file.length() > 0 && file.length() < (10 * 1024 * 1024 - 1)) {
            WXFileObject fileObject = new WXFileObject();

            int wxSdkVersion = SSApplication.wxApi.getWXAppSupportAPI();
            if (wxSdkVersion >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String contentPath = PdfUtil.getFileUri(this.context, file);
                Logger.info(tag, "ShareFileToWeiXin contentPath=" + contentPath);

                fileObject.filePath = contentPath;
            } else {
                fileObject.filePath = this.pdfPath;
            }

            msg.mediaObject = fileObject;
            msg.title = String.format(this.getString(R.string.common_placeholder_place_order_date_pdf_title), reviewItem.getCreateTime()) + ".pdf";
        } else {
            // The link fallback uses a placeholder thumbnail and the too-large title, even when
            // the real cause is that no local file exists.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = this.pdfUrl;
            msg.mediaObject = webpage;
            msg.description = reviewItem.getCreateTime() + "\n" + reviewItem.getSubject();

            //生成缩略图
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_place_holder_item);
            msg.thumbData = ImageLoader.bitmapToBytes(bmp);
            msg.title = this.getString(R.string.title_pdf_file_too_large);
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());  //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);   //发送消息

    }

    /**
     * Shows loading, deletes on the server by printing id, and finishes on success. Both the
     * success and error handlers dismiss loading; the error handler does so after the base handler
     * runs.
     */
    private void deletePdf() {
        showLoadingText("");

        Map<String, Object> params = new HashMap<>();
        params.put("printingId", reviewItem.getPrintingId());

        ApiClient.getInstance().getApiService().deleteSemesterReviewPdf(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log(tag, "delSemesterReviewPdf data=" + responseResult);
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            finish();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * The cache path depends only on printing id, so the same item reopens from disk; the pdfUrl
     * argument is used only as the download source.
     */
    private void loadPdf(String pdfUrl) {
        String filePath = AppDirs.printDir + "/" + reviewItem.getPrintingId() + ".pdf";
        final File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            pdfPath = file.getAbsolutePath();
            // On a render error the cached file is deleted and loadPdf runs again. With the file
            // gone it takes the download branch, so a corrupt copy is fetched again.
            pdfView.fromFile(file).defaultPage(0).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    Logger.log(tag, "PDF locad error" + throwable.getMessage());

                    MediaFileUtils.deleteFileQuietly(file);
                    loadPdf(HouseSemeterReviewDetailActivity.this.pdfUrl);
                }
            }).load();
        } else {
            showLoadingText("");
            showLoading(false);
            // The download writes straight to the cache path, so a success leaves the file in
            // place for the next visit.
            DownloadUtil.download(pdfUrl, filePath, new DownloadUtil.DownloadListener() {
                @Override
                public void onProgress(final int pro) {
                    Logger.log(tag, "onDownloading: " + pro);
                }

                @Override
                public void onSuccess(final String path) {
                    pdfPath = path;
                    Logger.log(tag, "onDownloadSuccess: " + path);

                    // The view is updated inside runOnUiThread, after pdfPath is recorded.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();

                            pdfView.fromFile(new File(path)).defaultPage(0).load();
                        }
                    });
                }

                @Override
                public void onError(final String reason) {
                    dismissLoading();
                    Logger.log(tag, "onDownloadFailed: " + reason);
                }
            });
        }
    }
}
