/*
 * Loads the page image twice at screen width, once as the snapshot and once as the preview. It
 * then stores the snapshot in the bitmap list and posts message 1045 with the page index to the
 * main handler. The loads block on Glide's get, so they run on this thread rather than the
 * caller's. On failure both bitmaps fall back to the error drawable and drawing on the page is
 * switched off.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.DoodleView;

import log.Logger;

import com.bralavio.fullparent.Utils.ImageLoader;

class BitmapLoadThread extends Thread {
    @Override
    public void run() {
        super.run();
        // The page is looked up before loading so that both the success path and the failure path
        // can toggle its drawing.
        DoodleView doodleView = (DoodleView) LineCorrectionActivity.getDoodlePages(target.activity).get(target.index);
        try {
            // Both loads use the same source and size: width getScreenWidth, and height getScreenWidth
            // times the ratio truncated to int. For example, 1080 and 1.5 give 1080x1620.
            LineCorrectionActivity.setSnapshotBitmap(target.activity, com.bumptech.glide.Glide.with(LineCorrectionActivity.getContext(target.activity))
                    .load(LineCorrectionActivity.getCurrentImageUrl(target.activity)).asBitmap()
                    .into(LineCorrectionActivity.getScreenWidth(target.activity), (int) (LineCorrectionActivity.getScreenWidth(target.activity) * LineCorrectionActivity.getRatio(target.activity)))
                    .get());
            LineCorrectionActivity.setPreviewBitmap(target.activity, com.bumptech.glide.Glide.with(LineCorrectionActivity.getContext(target.activity))
                    .load(LineCorrectionActivity.getCurrentImageUrl(target.activity)).asBitmap()
                    .into(LineCorrectionActivity.getScreenWidth(target.activity), (int) (LineCorrectionActivity.getScreenWidth(target.activity) * LineCorrectionActivity.getRatio(target.activity)))
                    .get());
            // Drawing is enabled only after both loads return. An exception in either load skips
            // this line.
            doodleView.setCanDraw(true);
        } catch (Exception e) {
            // Any exception from either load lands here and replaces both bitmaps with the error
            // drawable.
            LineCorrectionActivity.setSnapshotBitmap(target.activity, BitmapFactory.decodeResource(target.activity.getResources(), R.drawable.error));
            LineCorrectionActivity.setPreviewBitmap(target.activity, BitmapFactory.decodeResource(target.activity.getResources(), R.drawable.error));
            target.activity.dismissLoading();
            Logger.log(LineCorrectionActivity.getTitleKey(target.activity), "load fail:" + e.getMessage());
            doodleView.setCanDraw(false);
        }
        if (LineCorrectionActivity.getSnapshotBitmap(target.activity) != null) {
            Logger.log(LineCorrectionActivity.getTitleKey(target.activity), "doloadImage mBitmap width/height:" + LineCorrectionActivity.getSnapshotBitmap(target.activity).getWidth()
                    + "/" + LineCorrectionActivity.getSnapshotBitmap(target.activity).getHeight());
        }
        //重新加载图片时保存到bitmapList末尾保证不越界
        doodleView.scrollTo(0, 0);

        // Once the activity is finishing or destroyed, the list and the handler are left untouched
        // and only a log line is written.
        if (!target.activity.isFinishing() && !target.activity.isDestroyed()) {
            // Clamps the target index into the list's range. For example, with 3 entries an index
            // of 5 becomes 2, and the next line lifts a negative result to 0.
            int index = (target.index > LineCorrectionActivity.getBitmapList(target.activity).size() - 1) ? LineCorrectionActivity.getBitmapList(target.activity).size() - 1 : target.index;
            index = index < 0 ? 0 : index;
            LineCorrectionActivity.getBitmapList(target.activity).set((index), LineCorrectionActivity.getSnapshotBitmap(target.activity));

            Message msg = new Message();
            msg.what = 1045;
            msg.arg1 = index;
            // Dropping a pending 1045 message first lets the newest index replace an earlier one
            // that has not been delivered yet.
            if (LineCorrectionActivity.getMainHandler(target.activity).hasMessages(msg.what)) {
                LineCorrectionActivity.getMainHandler(target.activity).removeMessages(msg.what);
            }
            LineCorrectionActivity.getMainHandler(target.activity).sendMessage(msg);
        } else {
            Logger.log(LineCorrectionActivity.getTitleKey(target.activity), "activity: finish");
        }
    }

    private final BitmapLoadTarget target;

    BitmapLoadThread(BitmapLoadTarget target) {
        this.target = target;
    }
}
