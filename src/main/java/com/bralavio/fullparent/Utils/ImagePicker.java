/*
 * Shows local image paths in a full-screen black dialog built entirely in code: one ImageView per
 * path, each loaded through ImageLoader, placed in a ViewPager with a centred "current/total"
 * label on top. A page listener keeps the label in step with swipes, and tapping any image closes
 * the dialog. setMaxCount applies to the next openPreview, while the dismiss listener is read only
 * when the dialog closes.
 */
package com.bralavio.fullparent.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.ViewPagerAdapter;

/**
 * 本地图片的全屏预览：左右滑动翻页，顶部显示"当前/总数"，点击图片关闭；最多显示maxCount张
 */
public class ImagePicker {

    /**
     * 预览关闭的回调
     */
    public interface PopupDismissListener {
        /**
         * Called after the preview dialog has been dismissed, whatever closed it.
         */
        void dismiss();
    }

    private final Context context;
    /**
     * Unlimited by default; a value of 0 makes openPreview show nothing.
     */
    private int maxCount = Integer.MAX_VALUE;
    private PopupDismissListener dismissListener;

    public ImagePicker(Context context) {
        this.context = context;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDismissListener(PopupDismissListener listener) {
        this.dismissListener = listener;
    }

    public void preview(List<String> paths, int position) {
        openPreview(paths, position);
    }

    /**
     * 从第position张开始预览paths中的图片
     */
    public void openPreview(List<String> paths, int position) {
        // Only the first maxCount paths are shown, copied into a new list so later changes to
        // paths do not touch the open preview. When no path is left, no dialog opens and the
        // dismiss listener is not called.
        final List<String> shown = new ArrayList<>(paths.subList(0, Math.min(paths.size(), maxCount)));
        if (shown.isEmpty()) {
            return;
        }
        // Final so that each page's click listener can close it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        List<View> pages = new ArrayList<>();
        for (String path : shown) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page starts its load here when the preview opens, not when it is swiped into
            // view.
            ImageLoader.loadImage(context, path, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            pages.add(imageView);
        }
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new ViewPagerAdapter(pages));
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = DisplayUtils.dp2px(context, 16);
        indexText.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indexParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        root.addView(indexText, indexParams);

        final int total = shown.size();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                indexText.setText((page + 1) + "/" + total);
            }
        });
        // The start is clamped to the shown range: position 7 with 5 images starts on the last one
        // (label 5/5), and a negative position starts on the first.
        int start = Math.max(0, Math.min(total - 1, position));
        pager.setCurrentItem(start);
        // Set directly because the page listener reports only changes of page, and starting on
        // page 0 is not a change.
        indexText.setText((start + 1) + "/" + total);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        // dismissListener is read when the dialog closes, so a listener set while the preview is
        // open is still called.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
        dialog.show();
    }
}
