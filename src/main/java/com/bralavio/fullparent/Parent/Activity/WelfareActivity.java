/*
 * Shows a static welfare screen with a back control and a share control. initViews must run after
 * setContentView because it looks up both views. Back finishes the activity. Share writes the
 * bundled bg_welfare bitmap to storage through MediaFileUtils and reports the outcome with a
 * toast, using the returned path to tell success from failure.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

public class WelfareActivity extends BaseActivity {
    private Context context;
    private ImageView backButton;
    private TextView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_welfare);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.tv_share);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndShare();
            }
        });
    }

    /**
     * 保存图片到本地
     */
    private void saveAndShare() {
        // Only saves the bundled image and reports the saved path. Nothing here launches a share.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.bg_welfare);
        String imagePath = MediaFileUtils.saveCameraPhoto(context, drawable.getBitmap());
        // A null or empty path counts as failure. On success, the path is formatted into the
        // c_save_success string.
        if (!TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(context, String.format(getResources().getString(R.string.c_save_success), imagePath));
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.c_save_faill));
        }
    }
}
