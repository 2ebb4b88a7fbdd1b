/*
 * Shows homework pictures in a full-screen popup, one ViewPager page per picture, each with the
 * student's avatar and name. The constructor builds the popup once through initViews. After that,
 * show() can be called repeatedly: it rebuilds every page from the given list, attaches a new
 * adapter and opens the popup if it is closed. While the popup is open the host activity's window
 * alpha is 0, and the dismiss listener sets it back to 1.
 */
package com.bralavio.fullparent.Utils;

import app.adapter2.ViewPagerAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.itheima.library.PhotoView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.CuotiPicData;
import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class HomeworkImagePopup {

    private TextView countText;
    LayoutInflater inflater;
    private Context context;
    private View anchorView;
    /**
     * Set only when the context is a BaseActivity. Otherwise the constructor returns before
     * initViews, and the popup, pager and labels stay unset, so show() needs a BaseActivity
     * context.
     */
    private BaseActivity activity;
    private PopupWindow popupWindow;
    /**
     * The activity window's own attributes object, shared by show() and the dismiss listener. Both
     * write alpha into it and apply it with setAttributes.
     */
    private WindowManager.LayoutParams windowParams;
    private ViewPager viewPager;
    private TextView pageIndexText;
    private List<String> loadedUrls = new ArrayList<>();
    List<View> pageViews = new ArrayList<View>();
    private List<CuotiPicData> pictureData = new ArrayList<>();
    private Gson gson;
    public HomeworkImagePopup(Context context) {
        if (this.loadedUrls != null) {
            this.loadedUrls.clear();
        }
        this.context = context;
        try {
            this.activity = (BaseActivity) context;
        } catch (Exception e) {
            Logger.log("ShowImageUtil",e.toString());
            return;
        }
        initViews();
    }

    private View createPageView(String url,String avatar,String name) {
        // Inflating with a null parent drops the XML root's layout params, so the MATCH_PARENT
        // params below are what make each page fill the pager.
        View pageView = inflater.inflate(R.layout.view_photo_preview, null);
        PhotoView imageView = (PhotoView) pageView.findViewById(R.id.photo_preview);
        imageView.enable();
        RoundedImageView imageContainer = (RoundedImageView) pageView.findViewById(R.id.riv_avatar);
        TextView tv_name = (TextView) pageView.findViewById(R.id.tv_name);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        pageView.setLayoutParams(params);
        ImageLoader.load(context, url, imageView);
        ImageLoader.load(context, avatar, imageContainer);
        tv_name.setText(name);
        return pageView;
    }

    private void initViews () {
        gson = new Gson();
        anchorView = activity.findViewById(android.R.id.content).getRootView();
        this.inflater = LayoutInflater.from(context);
        loadedUrls = new ArrayList<>();
        pictureData = new ArrayList<>();
        pageViews = new ArrayList<View>();
        View view = this.inflater.inflate(R.layout.pop_show_image, null);
        viewPager = (ViewPager)view.findViewById(R.id.vp_show_image);
        pageIndexText = (TextView)view.findViewById(R.id.pageIndex);
        countText = (TextView)view.findViewById(R.id.countText);
        // Cancel acts only on an open popup: it dismisses it and empties the page list, and the
        // dismiss listener then restores the alpha.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    pageViews.clear();
                    loadedUrls.clear();
                }

            }
        });
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager's settling state, when getCurrentItem() already reports the
                // target page. Settling on the third page sets the label to "3/".
                if (state == 2) {
                    pageIndexText.setText((viewPager.getCurrentItem() + 1) + "/");
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // A focusable MATCH_PARENT popup, so it covers the activity and takes input while shown.
        popupWindow = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        windowParams = activity.getWindow().getAttributes();
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        activity.getWindow().setAttributes(windowParams);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                activity.getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * start is zero-based. With five pictures and start 2, the pager opens on the third page,
     * countText shows "5" and the label shows "3/".
     */
    public void show(List<CuotiPicData> imageUrl, int start) {
        pictureData.clear();
        pageViews.clear();
        pictureData.addAll(imageUrl);
        for (CuotiPicData searchItemData : pictureData) {
            pageViews.add(createPageView(searchItemData.getHomeworkPictureUrl(),searchItemData.getStudentPhoto(),
                    searchItemData.getStudentName()));
        }
        countText.setText(pictureData.size() + "");
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // The alpha change and showAtLocation run only when the popup is closed, so calling show()
        // again while it is open just replaces the pages.
        if (popupWindow != null && !popupWindow.isShowing()) {
            windowParams.alpha = 0f;
            activity.getWindow().setAttributes(windowParams);
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
        // Runs after the new adapter is attached, because the pager can only move to pages its
        // adapter holds.
        viewPager.setCurrentItem(start);
        pageIndexText.setText((start + 1) + "/");
    }

}
