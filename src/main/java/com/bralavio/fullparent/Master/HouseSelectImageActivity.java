/*
 * Lets the user pick up to a maximum number of JPEG/PNG images from the device gallery and uploads
 * them one at a time. A background query fills the grid, and each grid redraw syncs the chosen
 * paths into selectedPaths. On confirm, each chosen image is re-saved as a PNG and stored as a
 * local upload record. Uploads are then chained through uploadCurrentImage and the main-thread
 * handler, with uploadIndex as the shared cursor. When no subject was passed, the uploaded file
 * keys go back to the caller under result code 301.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.network.ResultCallback;
import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 选择图片
 * 本地-上传
 */

public class HouseSelectImageActivity extends BaseActivity {

    /**
     * Column count is set from screen width in onCreate; adapter content comes from the shared
     * images list.
     */
    private GridView gridView;
    private List<ImageItem> images;
    private Context context;
    private Dialog dialog;
    private String subject;
    private String vipId;
    private String questionId;
    /**
     * Filled only from ImageAdapter.getView, so it reflects item selection flags after the grid
     * has redrawn.
     */
    private List<String> selectedPaths;
    /**
     * File keys of uploads that reported status 999; returned as "images_data" when subject is
     * empty.
     */
    private ArrayList<String> resultPaths;
    /**
     * Overwritten in onCreate by the "max_number" extra, which falls back to 9.
     */
    private int maxNumber = 0;
    /**
     * Set false while a batch is being prepared or uploaded so repeated confirm taps do not start
     * a second batch.
     */
    private volatile boolean canSubmit = true;
    private ImageAdapter adapter;
    private Handler handler;
    //上传
    private List<LocalUploadPicData> uploadList;
    /**
     * Position of the next record to upload; uploadCurrentImage increments it before its worker
     * thread starts, so it counts uploads already begun.
     */
    private int uploadIndex = 0;
    private String tag = "HouseSelectImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_select_image);
        context = this;
        subject = getIntent().getStringExtra("subject");
        vipId = getIntent().getStringExtra("vipId");
        questionId = getIntent().getStringExtra("question_id");
        maxNumber = getIntent().getIntExtra("max_number", 9);
        selectedPaths = new ArrayList<>();
        resultPaths = new ArrayList<>();
        gridView = findViewById(R.id.gridView);
        // Fits as many 90dp columns as the screen width allows, e.g. 1080px at density 3 gives
        // 1080 / 270 = 4 columns.
        gridView.setNumColumns(DisplayUtils.getScreenWidth(context) / DisplayUtils.dp2px(context, 90));
        images = new ArrayList<>();
        uploadList = new ArrayList<>();
        adapter = new ImageAdapter(images);
        gridView.setAdapter(adapter);
        // Created on the main thread, so handleMessage runs there; message 301 advances the upload
        // chain after each upload callback.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 301) {
                    if (uploadList != null && uploadList.size() > 0) {
                        // Equality means every record has been started, e.g. with 3 records
                        // uploadIndex reaches 3 after the third callback.
                        if (uploadIndex == uploadList.size()) {
                            dismissLoading();
                            ToastUtils.showToast(context, getString(R.string.gallery_upload_result));
                            // A caller that supplied a subject gets no result intent, only the
                            // finish.
                            if (TextUtils.isEmpty(subject)) {
                                Intent userIntent = new Intent();
                                userIntent.putStringArrayListExtra("images_data", resultPaths);
                                HouseSelectImageActivity.this.setResult(301, userIntent);
                            }
                            finish();
                            canSubmit = true;
                        } else {
                            uploadCurrentImage();
                        }
                    } else {
                        uploadCurrentImage();
                    }
                }
            }
        };
        // Runs after the adapter is attached so the background load can refresh it when done.
        loadLocalImages();
    }

    /**
     * Queries MediaStore on a new thread and refills the shared images list, then asks the adapter
     * to redraw on the UI thread.
     */
    private void loadLocalImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(imageUri, // 大图URI
                        new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA,MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DISPLAY_NAME},
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    images.clear();
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File(path);
                        // MediaStore rows can point at files that no longer exist; these are
                        // skipped so the grid shows only loadable images.
                        if (MediaFileUtils.isFileExisting(file)) {
                            ImageItem item = new ImageItem(path, false); // 默认未选中
                            images.add(item);
                        }
                    }
                    // Adapter changes must be announced on the UI thread, so the refresh is posted
                    // rather than called from this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    cursor.close();
                }
            }
        }).start();
    }

    /**
     * Click handler for the two buttons. Cancel returns any keys uploaded so far (when no
     * subject), and confirm starts a batch only if none is running.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                selectedPaths.clear();
                if (TextUtils.isEmpty(subject)) {
                    if (resultPaths.size() > 0) {
                        Intent userIntent = new Intent();
                        userIntent.putStringArrayListExtra("images_data", resultPaths);
                        HouseSelectImageActivity.this.setResult(301, userIntent);
                    }
                }
                finish();
                break;
            case R.id.confirm_btn:
                if (canSubmit) {
                    prepareAndUpload();
                }
                break;
        }
    }

    /**
     * After a 1500 ms delay on the main thread, turns each selected path into a saved upload
     * record, then starts the first upload. Paths whose bitmap cannot be loaded are reported and
     * skipped, so uploadList can be shorter than selectedPaths.
     */
    private void prepareAndUpload() {
        canSubmit = false;
        showLoadingText(getString(R.string.check_prepare_uploading));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadIndex = 0;
                // An empty selection hides the loading text and stops here before any record is
                // created.
                if (selectedPaths.size() < 1) {
                    Toast.makeText(HouseSelectImageActivity.this, getString(R.string.gallery_select_one), Toast.LENGTH_LONG).show();
                    dismissLoading();
                    return;
                }
                uploadList.clear();
                try {
                    Logger.log(tag, BaseActivity.gson.toJson(selectedPaths));
                    for (String path : selectedPaths) {
                        Bitmap bitmap = ImageLoader.loadBitmap(path);
                        if (bitmap != null) {
                            LocalUploadPicData localUploadPicData = new LocalUploadPicData();
                            // A missing subject marks the record as a general upload; otherwise as
                            // homework.
                            if (TextUtils.isEmpty(subject))
                                localUploadPicData.setType("NOMAL");
                            else
                                localUploadPicData.setType("HOMEWORK");
                            localUploadPicData.setOldFileKey(path);
                            // The upload works from a fresh PNG copy named by the current
                            // millisecond time, and the record keeps the original path as its old
                            // file key.
                            localUploadPicData.setFileLocalPath(MediaFileUtils.saveBitmapAsPng(bitmap, System.currentTimeMillis()+""));
                            localUploadPicData.setDerverFileId(PhotoUploadUtil.getInstance(context).generateFileName());
                            localUploadPicData.setVipId(vipId);
                            localUploadPicData.setUserId(UserPrefs.getUserId());
                            localUploadPicData.setSubject(subject);
                            localUploadPicData.setProblemId(questionId);
                            localUploadPicData.setCreateTime(System.currentTimeMillis());
                            localUploadPicData.setIsUpload(0);
                            localUploadPicData.setPicFrom("PHOTO_PIC");
                            // Persisted before upload so the record exists locally; a successful
                            // upload deletes it again by its local path.
                            localUploadPicData.save();
                            uploadList.add(localUploadPicData);
                        } else {
                            ToastUtils.showToast(context, getString(R.string.error_image_not_exit));
                            Logger.log(tag, path + "image not exit");
                        }
                    }
                    // Cleared only after all records are built, so keys from an earlier batch are
                    // not mixed into this one.
                    resultPaths.clear();
                    dismissLoading();
                    uploadCurrentImage();
                } catch (Exception err) {
                    Logger.log(tag, "upload image error");
                    if (TextUtils.isEmpty(subject)) {
                        Intent userIntent = new Intent();
                        userIntent.putStringArrayListExtra("images_data", resultPaths);
                        HouseSelectImageActivity.this.setResult(301, userIntent);
                    }
                    finish();
                    canSubmit = true;
                }
            }
        }, 1500);
    }

    /**
     * Uploads the record at uploadIndex on a worker thread and advances the index first. The
     * callback then posts message 301, so the handler decides whether to finish or continue.
     */
    private void uploadCurrentImage() {
        // Progress shows the 1-based position, e.g. the second of five records reads "2/5".
        showLoadingText(String.format(getString(R.string.doing_gallery_upload), uploadIndex + 1 + "/" + uploadList.size()));
        final LocalUploadPicData pic = uploadList.get(uploadIndex);
        Logger.log(tag, "start uploadPicNum:" + uploadIndex);
        Logger.log(tag, "start upload:" + pic.getOldFileKey());
        uploadIndex++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhotoUploadUtil.getInstance(context).startUpload(pic, false, new ResultCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        Logger.log(tag, "upload code:" + status);
                        // 999 is the only status treated as success: the server key is kept, and
                        // the local record and its temporary PNG are removed.
                        if (status == 999) {
                            LocalUploadPicData tempData = (LocalUploadPicData) data;
                            Logger.log(tag, BaseActivity.gson.toJson(tempData));
                            if (tempData != null) {
                                resultPaths.add(tempData.getFilekeys());
                                DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ?", tempData.getFileLocalPath());
                                File tempFile = new File(tempData.getFileLocalPath());
                                MediaFileUtils.deleteFileQuietly(tempFile);
                            }
                        } else {
                            // uploadIndex is already incremented here, so it equals the 1-based
                            // position of the failed image, e.g. 1 when the first upload fails.
                            ToastUtils.showToast(context, String.format(getString(R.string.image_upload_final_fail), uploadIndex));
                            if (uploadList == null || uploadList.size() <= 0 || uploadIndex >= uploadList.size()) {
                                dismissLoading();
                            } else {
                                uploadCurrentImage();
                            }
                        }
                        handler.sendEmptyMessage(301);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    /**
     * Back during an active upload is consumed and replaced by the exit dialog. Otherwise any
     * uploaded keys are set as the result before default back handling closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoading()) {
                dismissLoading();
                showExitDialog();
                return true;
            }
            if (TextUtils.isEmpty(subject)) {
                if (resultPaths.size() > 0) {
                    Intent userIntent = new Intent();
                    userIntent.putStringArrayListExtra("images_data", resultPaths);
                    HouseSelectImageActivity.this.setResult(301, userIntent);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first button listener dismisses the dialog and finishes the activity; the second only
     * dismisses it and leaves the screen open.
     */
    private void showExitDialog() {
        dialog = DialogHelper.createSimpleDialog(context, getString(R.string.error_handle),
                getString(R.string.sure_upload_task), getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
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

    /**
     * 图片对象
     */
    class ImageItem {
        private String path;      // 图片路径
        private boolean selected; // 是否选中

        public ImageItem(String path, boolean selected) {
            this.path = path;
            this.selected = selected;
        }

        public String getPath() {
            return path;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 图片列表gridview适配器
     */
    private class ImageAdapter extends BaseAdapter {

        /**
         * Holds the same list instance as images, so the loader thread's additions appear once
         * notifyDataSetChanged runs.
         */
        private List<ImageItem> items;

        public ImageAdapter(List<ImageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ImageItem; callers needing the item must index
            // items themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.multi_image_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (items.get(position).isSelected()) {
                holder.checkIcon.setImageResource(R.drawable.image_selected);
            } else {
                holder.checkIcon.setImageResource(R.drawable.image_unselected);
            }
            // Adding only when absent keeps selectedPaths free of duplicates, since getView runs
            // again for the same cell on every redraw.
            if (items.get(position).isSelected()) {
                if (!selectedPaths.contains(items.get(position).getPath())) {
                    selectedPaths.add(items.get(position).getPath());
                }
            } else {
                if (selectedPaths.contains(items.get(position).getPath())) {
                    selectedPaths.remove(items.get(position).getPath());
                }
            }
            ImageLoader.displayImage(context, items.get(position).getPath(), holder.thumbnail);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).isSelected()) {
                        items.get(position).setSelected(false);
                    } else {
                        // Blocks a new selection once the count reaches maxNumber, e.g. with a
                        // maximum of 9 the tenth tap only shows the warning.
                        if (selectedPaths.size() > maxNumber - 1) {
                            Toast.makeText(context, String.format(getString(R.string.gallery_select_too_much), maxNumber), Toast.LENGTH_LONG).show();
                            return;
                        }
                        items.get(position).setSelected(true);
                    }
                    // Redrawing makes getView update selectedPaths, so the selection list changes
                    // only after this call.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches the two image views of a cell so getView avoids repeated lookups on recycled
         * views.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            ImageView checkIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
                checkIcon = itemView.findViewById(R.id.check_icon);
            }
        }
    }

}
