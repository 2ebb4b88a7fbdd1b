/*
 * Loads a list of image URLs from the server for the id, subject and type passed in the intent,
 * and shows each image in a swipeable ViewPager. Each image is paired with a locally stored
 * LocalUploadPicData record, which is created and saved when none exists. Pages and uploadPics are
 * filled in the same loop, so page i and record i refer to the same image. The camera button opens
 * CameraActivity to replace the current image. The EventBus event carrying the replace result then
 * moves to the next page or closes the screen after the last one.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.itheima.library.PhotoView;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import app.adapter.ViewPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShowImageActivity extends BaseActivity{
    private TextView countText;
    private TextView pageIndicatorText;
    private ViewPager viewPager;
    private Context context;
    private String TAG = "ShowImageActivity";
    /**
     * Zero-based index of the visible page; it also indexes uploadPics when the camera button is
     * pressed.
     */
    private int currentIndex = 0;
    private int totalCount = 0;
    private LayoutInflater inflater;
    private List<View> views;
    private String mediaType = "";
    private ViewPagerAdapter adapter;

    private String subject = "";
    private int type;
    private List<LocalUploadPicData> uploadPics = new ArrayList<>();
    private TextView titleText;
    private TextView cameraButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        context = this;
        inflater = LayoutInflater.from(this);

        pageIndicatorText = (TextView) findViewById(R.id.page_Indicator_text);
        countText = (TextView) findViewById(R.id.count_text);

        viewPager = (ViewPager) findViewById(R.id.view_pager_saying_image);

        titleText = findViewById(R.id.title_text);
        cameraButton = findViewById(R.id.camera_button);

        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter holds this same list, so loadImages only has to refill it and call
        // notifyDataSetChanged to show the pages.
        views = new ArrayList<>();
        adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The index is read back from the pager on every scroll callback, so the indicator
                // follows the page while the user swipes.
                currentIndex = viewPager.getCurrentItem();

                updateIndicator();
            }
        });

        viewPager.setCurrentItem(currentIndex);
        // the intent's type field carries the vipId
        mediaType = getIntent().getType();
        subject = getIntent().getStringExtra("subject");
        // type defaults to 1 when the extra is missing; it picks the title below and is also sent
        // to the server.
        type = getIntent().getIntExtra("type",1);
        loadImages();

        if (type != 1){
            titleText.setText(getString(R.string.buquan));
        }else {
            titleText.setText(getString(R.string.mohu));
        }

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the request failed or returned no images, uploadPics is empty, and a toast is
                // shown instead of opening the camera.
                if (uploadPics != null && currentIndex < uploadPics.size()){
                    Intent intent = new Intent(context,CameraActivity.class);
                    intent.putExtra("uploadType","REPLACE");
                    intent.putExtra("data",uploadPics.get(currentIndex));
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(context,getString(R.string.no_wrong_pic));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateIndicator(){
        // Example: currentIndex 0 with 3 images shows "1/" in one view and "3" in the other.
        pageIndicatorText.setText((currentIndex+1)+"/");
        countText.setText(totalCount+"");
    }

    private void loadImages(){
        Map<String,Object> params = new HashMap<>();
        params.put("vipId",mediaType);
        params.put("subject",subject);
        params.put("type",type);
        ApiClient
                .getInstance()
                .getApiService()
                .getStudentProblemPictureList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Any status other than "success" leaves the current pages and records as
                        // they were and shows the server's message.
                        if ("success".equals(responseResult.getStatus())){
                            views.clear();

                            // The data object must hold a "list" array of strings; each string
                            // serves both as the image URL and as the key of its local record.
                            JsonArray array = responseResult.getData().get("list").getAsJsonArray();

                            uploadPics.clear();

                            for (JsonElement jsonElement : array) {
                                views.add(createPhotoView(jsonElement.getAsString()));

                                // Looks up an existing record by image key, so reopening the
                                // screen reuses that record and its file id instead of saving a
                                // duplicate.
                                LocalUploadPicData uploadPicData = DataSupport
                                        .where("oldFileKey = ?",jsonElement.getAsString())
                                        .findFirst(LocalUploadPicData.class);

                                if (uploadPicData == null){
                                    uploadPicData = new LocalUploadPicData();
                                    // Only new records get a fresh file name; the record is saved
                                    // at once so the next lookup finds it.
                                    uploadPicData.setDerverFileId(PhotoUploadUtil.getInstance(context).generateFileName());

                                    if (type == 1){
                                        uploadPicData.setIsBlurry(1);
                                    }else {
                                        uploadPicData.setIsBlurry(1);
                                    }

                                    uploadPicData.setOldFileKey(jsonElement.getAsString());
                                    uploadPicData.setType("REPLACE");
                                    uploadPicData.save();
                                }

                                uploadPics.add(uploadPicData);
                            }

                            // Example: a list of 4 strings gives 4 pages, totalCount 4, and the
                            // indicator reads "1/" and "4" on the first page.
                            totalCount = views.size();
                            updateIndicator();

                            adapter.notifyDataSetChanged();

                        }else {
                            ToastUtils.showToast(context,responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs the base ErrorConsumer handling first, then shows a generic toast;
                        // the pager keeps its old pages.
                        super.accept(throwable);
                        ToastUtils.showToast(context,getString(R.string.weekly_report_fragment2_toast));
                    }
                });
    }

    private PhotoView createPhotoView(String url){
        // Inflated with no parent, so layout params are set by hand below.
        PhotoView photoView = (PhotoView) inflater.inflate(R.layout.show_image_activity_photo_view, null);
        photoView.enable();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        photoView.setLayoutParams(lp);

        ImageLoader.loadImage(context, url,photoView);
        return photoView;
    }

    /**
     * Runs on the main thread so it can update views. Only "UPDATE_HOUSE_EDIT" events whose object
     * is the upload type "REPLACE" are handled, and the progress field carries the result code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadPics(BaseEvent baseEvent){
        String name = baseEvent.getName();
        if ("UPDATE_HOUSE_EDIT".equals(name)){
            String uploadType = (String) baseEvent.getObject();
            int resultCode = baseEvent.getProgress();

            if ("REPLACE".equals(uploadType)){
                // Example: with totalCount 3, currentIndex 1 moves to 2. At currentIndex 2 the
                // test 2 < 2 fails, so the activity finishes.
                if (resultCode == 999){
                    if (currentIndex < totalCount - 1){
                        ToastUtils.showToast(context,getString(R.string.show_image_activity_toast_2));

                        currentIndex += 1;
                        updateIndicator();
                        viewPager.setCurrentItem(currentIndex);
                    }else {
                        finish();
                    }
                }else {
                    // Any other result code only shows a toast and keeps the current page.
                    ToastUtils.showToast(context,getString(R.string.show_image_activity_toast));
                }
            }
        }
    }
}
