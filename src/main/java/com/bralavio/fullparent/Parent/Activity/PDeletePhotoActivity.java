/*
 * Shows a swipeable full-screen gallery of photos passed as a JSON array in the intent. The user
 * can save or share the current photo, and can delete it on the server when
 * UserPrefs.isChildIsMain() is true. onCreate reads the JSON, the start index and the total count,
 * binds the pager adapter to an empty view list, and has loadPhotos fill photos and photoViews in
 * the same order before jumping to the start index. The page listener keeps currentPhoto pointing
 * at the visible page. After a successful delete, the view list and adapter are rebuilt from the
 * first remaining photo, or the screen closes when none remain.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PSmartData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import app.adapter2.ViewPagerAdapter;

import app.model.ResponseResult;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class PDeletePhotoActivity extends BaseActivity {
    private TextView pageIndexText, countText;
    private ViewPager viewPager;
    private ViewPagerAdapter photoAdapter;
    private LayoutInflater inflater;
    private ImageView deleteButton, shareButton;
    private Dialog dialog;
    private String logTag = "PDeletePhotoActivity";
    private Context context;
    private String dataJson;
    /**
     * index is the page shown first and count is the total shown in countText. Both are reset
     * after a delete.
     */
    private int index, count;
    private List<View> photoViews;
    private List<PSmartData> photos = new ArrayList<>();
    /**
     * The photo acted on by share and delete. It is assigned by the page listener while scrolling
     * and after a delete.
     */
    private PSmartData currentPhoto;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_delete_photo);
        context = this;
        inflater = LayoutInflater.from(this);
        pageIndexText = (TextView) findViewById(R.id.photo_page_index);
        countText = (TextView) findViewById(R.id.photo_count);
        viewPager = (ViewPager) findViewById(R.id.photo_view);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        // Delete is offered only when UserPrefs.isChildIsMain() is true.
        if(!UserPrefs.isChildIsMain()) {
            deleteButton.setVisibility(View.GONE);
        }
        // The "ShiguangAdapter" extra holds the photo list as a JSON array string. "delete_count"
        // defaults to 1 when absent.
        dataJson = getIntent().getStringExtra("ShiguangAdapter");
        index = getIntent().getIntExtra("delete_index", 0);
        count = getIntent().getIntExtra("delete_count", 1);
        // The counter is drawn from the intent values before any photo is parsed.
        updateCounter();
        photoViews = new ArrayList<>();
        photoAdapter = new ViewPagerAdapter(photoViews);
        viewPager.setAdapter(photoAdapter);
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Position and photo are read from getCurrentItem on every scroll callback, so
                // they follow the page the pager reports as current during a swipe. The page text
                // shows position+1 followed by "/", and the total sits in countText.
                pageIndexText.setText((viewPager.getCurrentItem()+1)+"/");
                currentPhoto = photos.get(viewPager.getCurrentItem());
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Pages must exist before setCurrentItem, otherwise the pager cannot move to the requested
        // index.
        loadPhotos();
        viewPager.setCurrentItem(index);
    }

    private void loadPhotos() {
        // A null or empty array leaves photos empty, so the pager shows no pages.
        JsonArray array = gson.fromJson(dataJson, JsonArray.class);
        if(array != null && array.size()>0) {
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into a JSON string and parsed as PSmartData. The
                // list order is the page order.
                photos.add(gson.fromJson(array.get(i).toString(), PSmartData.class));
            }
        }
        // Views are rebuilt one per photo in list order, so pager position i always shows
        // photos.get(i).
        photoViews.clear();
        for(PSmartData data : photos) {
            photoViews.add(createPhotoView(data.getFileKey()));
        }
        photoAdapter.notifyDataSetChanged();
    }

    private PhotoView createPhotoView(String url) {
        // The root of layout_photo must be a PhotoView for this cast to succeed. It is inflated
        // without a parent, and its layout params are set explicitly.
        PhotoView view = (PhotoView) inflater.inflate(R.layout.layout_photo, null);
        // The image is loaded asynchronously into the view by its file key, which is used as the
        // image URL.
        view.enable();
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.loadImage(context, url, view);
        return view;
    }

    private void updateCounter() {
        // Example: index 0 with count 5 shows "1/" and "5".
        pageIndexText.setText((index+1)+"/");
        countText.setText(""+count);
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                // The confirm button dismisses the dialog and then starts the server delete. The
                // other button only dismisses.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.delete_eval_photo_title),
                        getString(R.string.delete_eval_photo_msg), getString(R.string.delete_eval_photo_confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                deletePhoto();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.btn_share:
                // Shares the photo that currentPhoto points at by passing its file key to
                // CommonUtils.downloadPic.
                CommonUtils.downloadPic(currentPhoto.getFileKey(), this);
                break;
        }
    }

    private void deletePhoto() {
        Map<String, Object> paraMap = new HashMap<>();
        // The body identifies the user by vipId and the photo by smarttimeId, and the token goes
        // in a separate argument.
        paraMap.put("vipId", UserPrefs.getVipId());
        paraMap.put("smarttimeId", currentPhoto.getSmarttimeId());
        ApiClient.getInstance().getApiService().deleteSmartTimePhoto(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paraMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The local list changes only when the server answers with status
                        // "success". Any other status shows the server's message.
                        if ("success".equals(responseResult.getStatus())) {
                            if(photos.contains(currentPhoto)) {
                                photos.remove(currentPhoto);
                            }
                            if(photos.size()>0) {
                                // Example: 3 photos, delete the second, and 2 remain. The counter
                                // becomes "1/" and "2", and currentPhoto becomes the first
                                // remaining photo.
                                index = 0;
                                count = photos.size();
                                currentPhoto = photos.get(0);
                                updateCounter();
                                photoViews.clear();
                                for(PSmartData data : photos) {
                                    photoViews.add(createPhotoView(data.getFileKey()));
                                }
                                // A new adapter is attached instead of notifying the old one, so
                                // the pager rebuilds its pages from scratch and shows position 0.
                                photoAdapter = new ViewPagerAdapter(photoViews);
                                viewPager.setAdapter(photoAdapter);
                            }else {
                                // No photos left, so the gallery closes.
                                finish();
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handles the error first, then a generic retry
                        // message is shown.
                        super.accept(throwable);
                        ToastUtils.showToast(context, getString(R.string.server_error_retry));
                    }
                });
    }
}
