/*
 * Displays the outcome of an exchange from the ExchangeResultDetail that ExchangeAddressActivity
 * puts in the intent. initData must run before initView, which reads the detail without a null
 * check. For type 2 the detail section is shown and each of three fixed rows appears only when an
 * entry's subject matches that row's subject string, filled with the entry's start and end times.
 * Any other type shows the empty layout instead. The share button saves a bundled image to storage
 * and toasts the saved path or a failure message.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ExchangeResultDetail;
import com.bralavio.fullparent.Parent.Data.ExchangeResultDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExchangeResultActivity extends BaseActivity {
    private final String TAG = "ExchangeResultActivity";
    private Context context;

    private ImageView mLlBack;
    /**
     * Read from the intent in initData; its type selects between the detail section and the empty
     * layout.
     */
    private ExchangeResultDetail mDetail;
    private TextView mTvDetailData1;
    private TextView mTvDetailData2;
    private TextView mTvDetailData3;

    private TextView mTvShare;
    private LinearLayout detailLayout;
    private LinearLayout emptyLayout;
    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private RelativeLayout item3Layout;

    private void initData() {
        mDetail = (ExchangeResultDetail) getIntent().getSerializableExtra("ExchangeResultDetail");

        Logger.i(TAG, "initData mDetail=" + mDetail);
    }

    private void initView() {

        mLlBack = (ImageView) findViewById(R.id.iv_back);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        item1Layout = (RelativeLayout) findViewById(R.id.item1_layout);
        item2Layout = (RelativeLayout) findViewById(R.id.item2_layout);
        item3Layout = (RelativeLayout) findViewById(R.id.item3_layout);

        mTvDetailData1 = (TextView) findViewById(R.id.tv_detail_data1);
        mTvDetailData2 = (TextView) findViewById(R.id.tv_detail_data2);
        mTvDetailData3 = (TextView) findViewById(R.id.tv_detail_data3);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        // Type 2 hides all three rows first, so only rows whose subject appears in the list become
        // visible; an empty or null list leaves the detail section with no visible rows.
        if (mDetail.getType() == 2) {
            detailLayout.setVisibility(View.VISIBLE);
            item1Layout.setVisibility(View.GONE);
            item2Layout.setVisibility(View.GONE);
            item3Layout.setVisibility(View.GONE);

            if (mDetail.getDetailList() != null) {
                List<ExchangeResultDetailData> detailList = new ArrayList<>();
                // The rows are copied into a local list before iterating over them.
                detailList.addAll(mDetail.getDetailList());

                Logger.i(TAG, "initView detailList.size=" + detailList.size());
                // Entries whose subject matches none of the three strings are skipped; if two
                // entries share a subject, the later one's times overwrite the earlier text.
                for (ExchangeResultDetailData item : detailList) {
                    Logger.i(TAG, "initView detailList item=" + item);

                    if (item.getSubject().equals(context.getResources().getString(R.string.exchange_subject_1))) {
                        item1Layout.setVisibility(View.VISIBLE);
                        mTvDetailData1.setText(String.format(context.getResources().getString(R.string.exchange_subject_detail_time), item.getStartTime(), item.getEndTime()));
                    } else if (item.getSubject().equals(context.getResources().getString(R.string.exchange_subject_2))) {
                        item2Layout.setVisibility(View.VISIBLE);
                        mTvDetailData2.setText(String.format(context.getResources().getString(R.string.exchange_subject_detail_time), item.getStartTime(), item.getEndTime()));
                    } else if (item.getSubject().equals(context.getResources().getString(R.string.exchange_subject_3))) {
                        item3Layout.setVisibility(View.VISIBLE);
                        mTvDetailData3.setText(String.format(context.getResources().getString(R.string.exchange_subject_detail_time), item.getStartTime(), item.getEndTime()));
                    }
                }
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);

        }

        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * The cast needs share_img to resolve to a bitmap drawable. The bitmap is passed to
     * MediaFileUtils.saveCameraPhoto, and a non-empty returned path is formatted into the success
     * toast, while a null or empty one gives the failure toast.
     */
    private void saveImage() {
        Drawable image = context.getResources().getDrawable(R.drawable.share_img);//通过图片资源id来拿到drawable对象
        BitmapDrawable bd = (BitmapDrawable) image;//这里要注意使用的drawable文件夹下的图片
        Bitmap bm = bd.getBitmap();//再通过 BitmapDrawable 获得对应的bitmap对象
        String url = MediaFileUtils.saveCameraPhoto(context, bm);

        if (!TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, String.format(getResources().getString(R.string.exchange_share_ok), url));
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.exchange_share_no));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_exchange_result);

        // The detail must be loaded before initView because initView branches on its type.
        initData();
        initView();
    }
}
