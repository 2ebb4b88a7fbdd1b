/*
 * Receives the first decoded bitmap for one doodle page and stores its width, height and
 * height-to-width ratio on the activity. It then starts a BitmapLoadThread, which reloads the
 * image at screen size using that ratio.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Bitmap;

import log.Logger;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        LineCorrectionActivity.setLoadedBitmapWidth(activity, resource.getWidth());
        LineCorrectionActivity.setOriginBitmapHeight(activity, resource.getHeight());
        Logger.info(LineCorrectionActivity.getTitleKey(activity), "onResourceReady Width: " + LineCorrectionActivity.getLoadedBitmapWidth(activity));
        Logger.info(LineCorrectionActivity.getTitleKey(activity), "onResourceReady Height: " + LineCorrectionActivity.getOriginBitmapHeight(activity));
        // The cast makes this floating-point division. For example, a 1000x1500 bitmap gives 1.5,
        // where int division would give 1.
        LineCorrectionActivity.setRatio(activity, (double) LineCorrectionActivity.getOriginBitmapHeight(activity) / LineCorrectionActivity.getLoadedBitmapWidth(activity));
        Logger.info(LineCorrectionActivity.getTitleKey(activity), "onResourceReady mOriginBitmapRatio: " + LineCorrectionActivity.getRatio(activity));

        new BitmapLoadThread(this).start();
    }

    /**
     * index selects the page in getDoodlePages and getBitmapList that the thread fills.
     */
    final LineCorrectionActivity activity;
    final int index;

    BitmapLoadTarget(LineCorrectionActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }
}
