/*
 * Shows a swipeable preview of the pictures passed in the launching Intent and lets the user retry
 * uploading one of them. loadData reads the list and start index, and createPageView builds one
 * page per non-null picture, setting its action button from the matching LitePal record (or from
 * the picture itself when there is none). initViews then hands those pages to the ViewPager.
 * Tapping a page's button runs uploadPic, which reuses or saves a local record of type "DENGJI",
 * stores upload status 3 on it and starts the upload; the callback posts an UPDATE_HOUSE_EDIT
 * event and closes the screen.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.UploadPicData;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter.ViewPagerAdapter;
import log.Logger;
import app.model.BaseEvent;
import app.network.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 教师端-重试上传预览类
 */
public class ReUploadDjPicActivity extends BaseActivity {
    /**
     * Tag for the Logger.debug call that dumps a found local record in createPageView.
     */
    private String logTag = "ReUploadPicActivity";
    private Context context;
    private RelativeLayout backLayout;
    private TextView pageIndexText;
    private TextView pageCountText, tipText;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Filled from the "data" Intent extra in loadData; it may end up null if the extra is missing.
     */
    private List<UploadPicData> uploadPics = new ArrayList<>();
    /**
     * Index of the page currently shown, starting from the "position" extra and updated on every
     * page change; the page counter text is derived from it.
     */
    private int position = 0;
    /**
     * One inflated page per non-null entry of uploadPics, in the same order; the ViewPagerAdapter
     * is built on this list.
     */
    private List<View> pageViews = new ArrayList<>();
    private UploadPicData currentPic = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_upload_pic_view);
        context = this;
        // loadData has to run first, because initViews builds the adapter from pageViews and reads
        // uploadPics and position, and bindListeners needs the views that initViews looks up.
        loadData();
        initViews();
        bindListeners();
    }

    private void loadData() {
        // The unchecked cast relies on the caller putting a serializable list of UploadPicData
        // under "data"; a missing extra yields null, and then no pages are built.
        uploadPics = (List<UploadPicData>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        pageViews.clear();
        if (uploadPics != null && uploadPics.size() > 0) {
            for (final UploadPicData data : uploadPics) {
                // Null entries get no page, so the ViewPager can hold fewer pages than
                // uploadPics.size().
                if (data != null) {
                    pageViews.add(createPageView(data));
                }
            }
        }
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        pageIndexText = (TextView) findViewById(R.id.page_index);
        pageCountText = (TextView) findViewById(R.id.page_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tipText = (TextView) findViewById(R.id.tip_text);
        adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // The counter is split over two views: for position 2 of 5 pictures, pageIndexText shows
        // "3/" and pageCountText shows "5".
        pageIndexText.setText((position+1) + "/");
        if (uploadPics != null && uploadPics.size() > 0) {
            pageCountText.setText("" + uploadPics.size());
        }
        // Opens the pager on the page chosen by the caller; a value past the last page is clamped
        // by ViewPager.
        viewPager.setCurrentItem(position);
        updateTip();
    }

    private View createPageView(final UploadPicData picData) {
        LayoutInflater mLi = LayoutInflater.from(context);
        View view = mLi.inflate(R.layout.re_upload_local_pic_item_layout, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        final TextView actionButton = (TextView) view.findViewById(R.id.action_button);
        photoView.enable();
        // A local file path takes precedence over a server file key; when both are empty the
        // PhotoView stays blank.
        if (!TextUtils.isEmpty(picData.getFileLocalPath())) {
            ImageLoader.loadFileImage(context, new File(picData.getFileLocalPath()), photoView);
        } else if (!TextUtils.isEmpty(picData.getFilekeys())) {
            ImageLoader.loadKeyImage(context, picData.getFilekeys(), photoView);
        }
        LocalUploadPicData localUploadPicData = null;
        // Any query failure is swallowed and treated like a missing record, so the status falls
        // back to the picture's own isUpload value.
        try {
            localUploadPicData = DataSupport.where("derverFileId = ?", picData.getDerverFileId()).findFirst(LocalUploadPicData.class);
        } catch (Exception e) {

        }
        int status = 1;
        if (localUploadPicData == null) {
            status = picData.getIsUpload();
        } else {
            Logger.debug(logTag, "localUploadPicData=" + localUploadPicData.toString());
            status = localUploadPicData.getIsUpload();
        }
        // Status 3 is what uploadPic stores just before starting an upload, so a page whose record
        // already holds 3 gets a disabled, grayed button.
        if (status == 3) {
            /**
             * 不可点击重新上传按钮
             */
            actionButton.setEnabled(false);
            actionButton.setBackgroundResource(R.drawable.gray_205x_bg);
        } else if (status != 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(getString(R.string.str0236));
        } else if (picData.getPicStatus() != 0) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(getString(R.string.str0658));
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText("");
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 防止短时间内多次点击按钮
                 */
                actionButton.setEnabled(false);
                actionButton.setBackgroundResource(R.drawable.gray_205x_bg);
                uploadPic(picData);
            }
        });
        return view;
    }

    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ReUploadDjPicActivity.this.position = position;
                pageIndexText.setText((ReUploadDjPicActivity.this.position +1) + "/");
                if (uploadPics != null && uploadPics.size() > 0) {
                    pageCountText.setText("" + uploadPics.size());
                }
                viewPager.setCurrentItem(ReUploadDjPicActivity.this.position);
                updateTip();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 重新上传(资料登记信息的图片直接重新上传)
     */
    private void uploadPic(final UploadPicData picData) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int errCode, Object data) {
                // Runs for every errCode: the loading view is dismissed, the event carries
                // "DENGJI" as its object, the subject as tag and errCode as progress, and the
                // screen closes.
                dismissLoading();
                BaseEvent event = new BaseEvent("UPDATE_HOUSE_EDIT");/**资料编辑页面刷新*/
                event.setObject("DENGJI");
                event.setTag(picData.getSubject());
                event.setProgress(errCode);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                finish();
            }
        };
        // Loading starts before the database lookup, so the user sees it during both the lookup
        // and the upload.
        showLoadingText("");
        LocalUploadPicData localUploadPicData = null;
        try {
            localUploadPicData = DataSupport.where("derverFileId = ?", picData.getDerverFileId()).findFirst(LocalUploadPicData.class);
        } catch (Exception e) {

        }
        // An existing local record is reused. Otherwise a new one is saved under the picture's id
        // (or a freshly generated one if it has none) and the type "DENGJI".
        if (localUploadPicData == null) {
            localUploadPicData = new LocalUploadPicData();
            localUploadPicData.setType("DENGJI");
            localUploadPicData.setIsBlurry(picData.getPicStatus());
            localUploadPicData.setFilekeys(picData.getFilekeys());
            // An empty derverFileId is replaced by a new name from PhotoUploadUtil, so the saved
            // record always has an id to match on later.
            localUploadPicData.setDerverFileId(TextUtils.isEmpty(picData.getDerverFileId()) ? PhotoUploadUtil.getInstance(context).generateFileName() : picData.getDerverFileId());
            localUploadPicData.setVipId(picData.getVipId());
            localUploadPicData.setUserId(UserPrefs.getUserId());
            localUploadPicData.setSubject(picData.getSubject());
            localUploadPicData.save();
        }
        // Saved before startUpload so that any later lookup by derverFileId, such as
        // createPageView, sees status 3 while this upload is under way.
        localUploadPicData.setIsUpload(3);
        localUploadPicData.save();
        PhotoUploadUtil.getInstance(context).startUpload(localUploadPicData, false, callback);
    }

    /**
     * Called on start and on every page change; in this screen it only clears the tip.
     */
    public void updateTip() {
        tipText.setText("");
    }

}
