/*
 * Shows a swipeable preview of homework pictures passed in the launching Intent, with a per-page
 * tip and a retry action. Pages are built in loadData and placed in the ViewPager by initViews,
 * and each page change updates position and the tip through updateTip. A page's button leads to
 * uploadPic, which takes one of two routes depending on picStatus. With nonzero picStatus, it
 * reuses or saves a "REPLACE" record keyed by the old file key and opens CameraActivity for a new
 * photo. With picStatus 0, it reuses or saves a "HOMEWORK" record, marks it with status 3, uploads
 * it and posts an UPDATE_HOUSE_EDIT event. Both routes finish this activity.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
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
 * 教师端-作业本次批改重试上传类
 */
public class ReUploadPicActivity extends BaseActivity {
    /**
     * Tag for the Logger.debug call that prints a found local record in createPageView.
     */
    private String logTag = "ReUploadPicActivity";
    private Context context;
    private RelativeLayout backLayout;
    private TextView pageIndexText;
    private TextView pageCountText, tipText;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Filled from the "data" Intent extra; updateTip indexes it with position, so it is read as
     * null-safe and bounds-checked there.
     */
    private List<UploadPicData> uploadPics = new ArrayList<>();
    /**
     * Current page index, seeded from the "position" extra and replaced in onPageSelected; it
     * drives both the counter and updateTip.
     */
    private int position = 0;
    /**
     * One page per non-null picture, in list order, backing the ViewPagerAdapter.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Set by updateTip to the picture at position, or left unchanged when position is out of
     * range.
     */
    private UploadPicData currentPic = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_upload_pic_view);
        context = this;
        // Order matters: initViews builds the adapter from the pages loadData creates, and
        // bindListeners attaches to views found in initViews.
        loadData();
        initViews();
        bindListeners();
    }

    private void loadData() {
        // A missing extra gives null, which leaves pageViews empty and the counter showing only
        // "1/".
        uploadPics = (List<UploadPicData>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        pageViews.clear();
        if (uploadPics != null && uploadPics.size() > 0) {
            for (final UploadPicData data : uploadPics) {
                // Null entries are skipped, so pages and list entries line up only when the list
                // holds no nulls.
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
        // For position 0 in a list of 4, the counter reads "1/" followed by "4".
        pageIndexText.setText((position+1) + "/");
        if (uploadPics != null && uploadPics.size() > 0) {
            pageCountText.setText("" + uploadPics.size());
        }
        viewPager.setCurrentItem(position);
        updateTip();
    }

    private View createPageView(final UploadPicData picData) {
        LayoutInflater mLi = LayoutInflater.from(context);
        View view = mLi.inflate(R.layout.re_upload_local_pic_item_layout, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        final TextView actionButton = (TextView) view.findViewById(R.id.action_button);
        /**
         *  调用此方法，设置photoView支持手势放大缩小
         */
        photoView.enable();
        // The page is made to fill its container with zero margins; the ViewPager may still
        // replace these params when it adds the view.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = 0;
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        // Prefers the local file and falls back to loading by file key; with neither set the image
        // is left empty.
        if (!TextUtils.isEmpty(picData.getFileLocalPath())) {
            ImageLoader.loadFileImage(context, new File(picData.getFileLocalPath()), photoView);
        } else if (!TextUtils.isEmpty(picData.getFilekeys())) {
            ImageLoader.loadKeyImage(context, picData.getFilekeys(), photoView);
        }
        LocalUploadPicData localUploadPicData = null;
        // A thrown query error is ignored and handled the same as no matching record.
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
        // 3 is the status uploadPic writes just before an upload starts, so such pages get a
        // disabled, grayed button.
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
                ReUploadPicActivity.this.position = position;
                // Same "n/" format as initViews, e.g. selecting index 1 shows "2/".
                pageIndexText.setText((ReUploadPicActivity.this.position+ 1) + "/");
                if (uploadPics != null && uploadPics.size() > 0) {
                    pageCountText.setText("" + uploadPics.size());
                }
                viewPager.setCurrentItem(ReUploadPicActivity.this.position);
                updateTip();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void uploadPic(final UploadPicData picData) {
        // Nonzero picStatus means the page is retaken with the camera instead of uploading the
        // existing image again.
        if (picData.getPicStatus() != 0) {
            /**
             * 当前页存在模糊页或空白页
             */
            LocalUploadPicData localUploadPicData = null;
            try {
                // Here the record is matched by old file key, not by derverFileId, so repeated
                // retries of the same picture share one "REPLACE" record.
                localUploadPicData = DataSupport.where("oldFileKey = ?", picData.getFilekeys()).findFirst(LocalUploadPicData.class);
            } catch (Exception e) {

            }
            if (localUploadPicData == null) {
                localUploadPicData = new LocalUploadPicData();
                localUploadPicData.setType("REPLACE");
                localUploadPicData.setIsBlurry(picData.getPicStatus());
                localUploadPicData.setOldFileKey(picData.getFilekeys());
                // A new "REPLACE" record always gets a freshly generated derverFileId instead of
                // the picture's own.
                localUploadPicData.setDerverFileId(PhotoUploadUtil.getInstance(context).generateFileName());
                localUploadPicData.setVipId(picData.getVipId());
                localUploadPicData.setUserId(UserPrefs.getUserId());
                localUploadPicData.setSubject(picData.getSubject());
                localUploadPicData.save();
            }
            Intent intent = new Intent(context, com.bralavio.fullparent.Parent.Activity.CameraActivity.class);
            // Passes the saved record to CameraActivity, along with "REPLACE" as upload type and
            // the vipId and subject; this screen then closes without waiting for the camera.
            intent.putExtra("data", localUploadPicData);
            intent.putExtra("uploadType", "REPLACE");
            intent.putExtra("vipId", picData.getVipId());
            intent.putExtra("subject", picData.getSubject());
            startActivity(intent);
            finish();
        } else {
            /**
             * 当前页直接重新上传
             */
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int errCode, Object data) {
                    //返回999时删除本地上传记录
                    if (errCode == 999) {
                        // The callback's data is cast to LocalUploadPicData, and the delete
                        // removes every row sharing its derverFileId.
                        LocalUploadPicData localData = (LocalUploadPicData) data;
                        if (localData != null) {
                            DataSupport.deleteAll(LocalUploadPicData.class, "derverFileId = ?", localData.getDerverFileId());
                        }
                    }
                    // Apart from the 999 cleanup, every errCode is handled alike: loading is
                    // dismissed, an event carrying "HOMEWORK", the subject and errCode is posted,
                    // and the screen closes.
                    dismissLoading();
                    BaseEvent event = new BaseEvent("UPDATE_HOUSE_EDIT");/**资料编辑页面刷新*/
                    event.setObject("HOMEWORK");
                    event.setTag(picData.getSubject());
                    event.setProgress(errCode);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    finish();
                }
            };
            // Shown before the lookup and save, so it covers the database work as well as the
            // upload.
            showLoadingText("");
            // An existing record is found by derverFileId. Otherwise a new one is saved under the
            // picture's id (or a freshly generated one if it has none) and the type "HOMEWORK".
            LocalUploadPicData localUploadPicData = null;
            try {
                localUploadPicData = DataSupport.where("derverFileId = ?", picData.getDerverFileId()).findFirst(LocalUploadPicData.class);
            } catch (Exception e) {

            }
            if (localUploadPicData == null) {
                localUploadPicData = new LocalUploadPicData();
                localUploadPicData.setType("HOMEWORK");
                localUploadPicData.setIsBlurry(picData.getPicStatus());
                localUploadPicData.setFilekeys(picData.getFilekeys());
                localUploadPicData.setDerverFileId(TextUtils.isEmpty(picData.getDerverFileId()) ? PhotoUploadUtil.getInstance(context).generateFileName() : picData.getDerverFileId());
                localUploadPicData.setVipId(picData.getVipId());
                localUploadPicData.setUserId(UserPrefs.getUserId());
                localUploadPicData.setSubject(picData.getSubject());
                localUploadPicData.save();
            }
            // Written before startUpload so a reopened preview finds status 3 for this
            // derverFileId and disables its button.
            localUploadPicData.setIsUpload(3);
            localUploadPicData.save();
            PhotoUploadUtil.getInstance(context).startUpload(localUploadPicData, false, callback);
        }
    }

    /**
     * Sets the tip from the picture at position: picStatus 1 and 2 each have their own string, and
     * any other value, an out-of-range position, a null list or a null entry clears the tip.
     */
    public void updateTip() {
        boolean status = false;
        // The bounds check keeps a position from the Intent or pager that falls outside uploadPics
        // from throwing.
        if (position >= 0 && uploadPics != null && position < uploadPics.size()) {
            currentPic = uploadPics.get(position);
            if (currentPic != null) {
                status = true;
                if (currentPic.getPicStatus() == 1) {
                    tipText.setText(getString(R.string.str0167));
                } else if (currentPic.getPicStatus() == 2) {
                    tipText.setText(getString(R.string.str1956));
                } else {
                    tipText.setText("");
                }
            }
        }
        // status stays false whenever no picture could be read, so this branch clears any tip left
        // from the previous page.
        if (!status) {
            tipText.setText("");
        }
    }

}
