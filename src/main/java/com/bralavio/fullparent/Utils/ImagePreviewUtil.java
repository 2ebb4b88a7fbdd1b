/*
 * Shows one image in a full-screen PopupWindow over the host activity, with zooming from PhotoView
 * and buttons to save, close or run an action the caller sets. The constructor builds the views
 * once. showImage then loads a URL into the shared PhotoView, makes the activity window
 * transparent and shows the popup. Any dismissal runs a listener that restores the window alpha.
 * The context must be a BaseActivity, or no views are built.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

import log.Logger;

public class ImagePreviewUtil {
    private BaseActivity activity;
    private Context context;
    private PopupWindow popupWindow;
    private PhotoView photoView;
    private ImageView moreButton;
    private ImageView saveButton;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    private String imageUrl;

    /**
     * If the cast fails, the error is logged and initView is skipped, leaving popupWindow and the
     * buttons null. The button setters below dereference those buttons, so they need a
     * BaseActivity context.
     */
    public ImagePreviewUtil(Context context) {
        this.context = context;

        try {
            this.activity = (BaseActivity) context;
        } catch (Exception e) {
            Logger.error("ShowImageUtil", e.toString());
            return;
        }

        initView();

    }

    private void initView() {
        // This root view is the parent passed to showAtLocation when the popup is shown.
        rootView = activity.findViewById(android.R.id.content).getRootView();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_img_preview, null);
        photoView = view.findViewById(R.id.photoView);
        photoView.enable();

        moreButton = view.findViewById(R.id.buttonMore);
        saveButton = view.findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whichever URL was last passed to showImage.
                CommonUtils.downloadPic(imageUrl, activity);
            }
        });

        view.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The first constructor argument sets the content view, which the next line replaces with
        // the inflated layout. Focusable true lets the popup take key input such as back, which
        // dismisses it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);

        // The same LayoutParams object is kept, so showImage and the dismiss listener change its
        // alpha and apply it again to the activity window.
        layoutParams = activity.getWindow().getAttributes();

        popupWindow.setOutsideTouchable(true);

        //设置背景层的阴影度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the alpha of 0 that showImage set, whether the popup closed by a button,
                // a tap on the image, back or an outside touch.
                layoutParams.alpha = 1.0f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });

        // Tapping the image itself also closes the preview.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showImage(String url) {
        imageUrl = url;
        // Loading happens before the visibility check, so calling showImage while the popup is
        // already showing just swaps the image in place.
        ImageLoader.loadImage(context, imageUrl, photoView);

        if (popupWindow != null && !popupWindow.isShowing()) {
            // Alpha 0 makes the activity window underneath fully transparent while the preview is
            // up.
            layoutParams.alpha = 0.0f;
            activity.getWindow().setAttributes(layoutParams);

            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    public void setMoreClickListener(View.OnClickListener onClickListener) {
        // Replaces any earlier listener; the More button has no action until this is called.
        moreButton.setOnClickListener(onClickListener);
    }

    public void setMoreVisible(boolean visible) {
        moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSaveVisible(boolean visible) {
        saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
