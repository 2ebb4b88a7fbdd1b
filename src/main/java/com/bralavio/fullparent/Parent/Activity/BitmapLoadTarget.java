package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Bitmap;

import log.Logger;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Records the source image size and ratio, then starts the bitmap loads.
 */
class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // RowCount holds the width and ColumnCount holds the height.
        LineCorrectionActivity.setRowCount(activity, resource.getWidth());
        LineCorrectionActivity.setColumnCount(activity, resource.getHeight());
        Logger.info(LineCorrectionActivity.getTitleKey(activity), "onResourceReady Width: " + LineCorrectionActivity.getRowCount(activity));
        Logger.info(LineCorrectionActivity.getTitleKey(activity), "onResourceReady Height: " + LineCorrectionActivity.getColumnCount(activity));
        // The ratio is height over width as a double, so 1000x1500 gives 1.5. BitmapLoadThread
        // scales its load height by it.
        LineCorrectionActivity.setRatio(activity, (double) LineCorrectionActivity.getColumnCount(activity) / LineCorrectionActivity.getRowCount(activity));
        Logger.info(LineCorrectionActivity.getTitleKey(activity), "onResourceReady mOriginBitmapRatio: " + LineCorrectionActivity.getRatio(activity));

        new BitmapLoadThread(this).start();
    }

    final LineCorrectionActivity activity;
    final int index;

    BitmapLoadTarget(LineCorrectionActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }
}
