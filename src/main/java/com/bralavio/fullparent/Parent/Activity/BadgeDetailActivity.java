/*
 * Shows one earned badge's name, description, image and star image, all passed in as intent
 * extras, and offers a full-screen share card built from the same data plus the current child's
 * avatar and name. onCreate reads the extras, builds the views and the popup, then wires the
 * listeners, and onResume fills the page from the stored fields. Tapping the detail area fills and
 * opens the card and dims the window. The card's two share buttons close it and hand a snapshot of
 * its root layout to ImageLoader.saveImage.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;

public class BadgeDetailActivity extends BaseActivity {


    private Context myContext;
    /**
     * These empty defaults are overwritten in readIntentExtras, where a missing extra gives null;
     * each use goes through TextUtils.isEmpty or setText, and both accept null.
     */
    private String name = "";
    private String desc = "";
    private String imgUrl = "";
    private String starImgUrl = "";

    /**
     * 刷新界面数据
     */
    private void refreshViews() {
        // Image paths are appended to a fixed image host; an empty or absent path falls back to
        // the locked-medal placeholder.
        if (!TextUtils.isEmpty(imgUrl))
            ImageLoader.loadImage(myContext, "https://img.example" + imgUrl, ivHeadDetail);
        else
            ImageLoader.loadPlaceholder(myContext, R.drawable.ic_head_placeholder_unget_medal, ivHeadDetail);
        // The single star image is drawn into both level views, or the same placeholder into both
        // when it is absent.
        if (!TextUtils.isEmpty(starImgUrl))
        {
            ImageLoader.loadImage(myContext, "https://img.example" + starImgUrl, ivLevelDetail);
            ImageLoader.loadImage(myContext, "https://img.example" + starImgUrl, ivLevelDetail2);
        }
        else
        {
            ImageLoader.loadPlaceholder(myContext, R.drawable.ic_unget_focus, ivLevelDetail);
            ImageLoader.loadPlaceholder(myContext, R.drawable.ic_unget_focus, ivLevelDetail2);
        }
        tvNameDetail.setText(name);
        tvDescDetail.setText(desc);
    }

    private ImageView ivHeadDetail;
    private ImageView ivLevelDetail;
    private ImageView ivLevelDetail2;
    private TextView tvNameDetail;
    private TextView tvDescDetail;
    private ImageView ivImgActivityBadgeDetailBack;
    private RelativeLayout layoutDetailArea;

    private void readIntentExtras(){
        // These keys match the ones the badge list puts on the intent for earned badges.
        name = getIntent().getStringExtra("name");
        desc = getIntent().getStringExtra("desc");
        imgUrl = getIntent().getStringExtra("imgUrl");
        starImgUrl = getIntent().getStringExtra("starImgUrl");
    }


    private PopupWindow popupWindow;
    /**
     * Root of the card layout; its drawing cache is the bitmap passed on when sharing.
     */
    private RelativeLayout popupRoot;
    private View rootView;
    /**
     * Window attributes captured once; alpha is set to 0.6 when the card opens and back to 1 on
     * dismiss.
     */
    private WindowManager.LayoutParams lp;

    /**
     * 设置监听器
     */
    private void setListeners() {
        ivImgActivityBadgeDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutDetailArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the card is closed, so repeated taps neither re-fill nor re-show
                // it.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    // The card is filled again on every open, from the current fields and the
                    // child info.
                    if (!TextUtils.isEmpty(imgUrl))
                        ImageLoader.loadImage(myContext, "https://img.example" + imgUrl, ivMedalPopUp);
                    else
                        ImageLoader.loadPlaceholder(myContext, R.drawable.ic_unget_medal, ivMedalPopUp);
                    if (!TextUtils.isEmpty(starImgUrl))
                    {
                        ImageLoader.loadImage(myContext, "https://img.example" + starImgUrl, ivLevelPopUp);
                        ImageLoader.loadImage(myContext, "https://img.example" + starImgUrl, ivLevelPopUp2);
                    }
                    else
                    {
                        ImageLoader.loadPlaceholder(myContext, R.drawable.ic_unget_focus, ivLevelPopUp);
                        ImageLoader.loadPlaceholder(myContext, R.drawable.ic_unget_focus, ivLevelPopUp2);
                    }
                    tvMedalNamePopUp.setText(name);
                    // The child's avatar and name come from SSApplication rather than from the
                    // intent; without child info the placeholder is shown and the name text is
                    // left unchanged.
                    if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getImgUrl()))
                        ImageLoader.loadImage(myContext, "https://img.example" + SSApplication.getChildInfo().getImgUrl(),
                                ivHeadPopUp);
                    else
                        ImageLoader.loadPlaceholder(myContext, R.drawable.ic_head_child_placeholder, ivHeadPopUp);
                    if (SSApplication.getChildInfo() != null)
                        tvNameChildPopUp.setText(SSApplication.getChildInfo().getChildName());
                    tvDescPopUp.setText(desc);
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    // Dims the activity window behind the card; the dismiss listener set in
                    // initViews undoes this.
                    lp.alpha = 0.6f;
                    getWindow().setAttributes(lp);
                }

            }
        });
    }

    /**
     * 初始化试图
     */
    private void initViews() {

        // The decor view serves as the anchor for showAtLocation.
        rootView = getWindow().findViewById(android.R.id.content).getRootView();
        lp = getWindow().getAttributes();

        ivImgActivityBadgeDetailBack = findViewById(R.id.iv_back);
        ivHeadDetail = findViewById(R.id.iv_headling);
        ivLevelDetail = findViewById(R.id.iv_level_detail);
        ivLevelDetail2 = findViewById(R.id.iv_level_detail2);
        tvNameDetail = findViewById(R.id.tv_name);
        tvDescDetail = findViewById(R.id.tv_desc_detail);
        layoutDetailArea = findViewById(R.id.detailLayout);

        // The card is full-screen with a transparent background, focusable, and closed by outside
        // touches, so it sits over the dimmed activity.
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        View pupView = LayoutInflater.from(myContext).inflate(R.layout.popup_get_medal_share, null);
        popupWindow.setContentView(pupView);

        popupRoot = pupView.findViewById(R.id.popupRoot);

        ivMedalPopUp = pupView.findViewById(R.id.iv_medal_popup);
        ivLevelPopUp = pupView.findViewById(R.id.iv_level_popup);
        ivLevelPopUp2 = pupView.findViewById(R.id.iv_level_popup2);
        tvMedalNamePopUp = pupView.findViewById(R.id.tv_medal_name_popup);
        ivHeadPopUp = pupView.findViewById(R.id.iv_head_popup);
        tvNameChildPopUp = pupView.findViewById(R.id.tv_name_child_popup);
        tvDescPopUp = pupView.findViewById(R.id.tv_desc_popup);

        // Both close controls in the card do the same thing: they dismiss it only if it is
        // showing.
        pupView.findViewById(R.id.tv_popup_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        pupView.findViewById(R.id.wechatLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is dismissed before the snapshot is taken; the drawing cache of
                // popupRoot is then built and passed with 1 here and with 2 from the other share
                // button.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupRoot.buildDrawingCache();
                ImageLoader.saveImage(popupRoot.getDrawingCache(), 1);
            }
        });

        pupView.findViewById(R.id.friendsLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupRoot.buildDrawingCache();
                ImageLoader.saveImage(popupRoot.getDrawingCache(), 2);
            }
        });

        pupView.findViewById(R.id.iv_img_popup_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Runs for every way the card closes, including back presses and outside touches, and
        // restores full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private ImageView ivMedalPopUp;
    private ImageView ivLevelPopUp;
    private ImageView ivLevelPopUp2;
    private TextView tvMedalNamePopUp;
    private RoundedImageView ivHeadPopUp;
    private TextView tvNameChildPopUp;
    private TextView tvDescPopUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myContext = BadgeDetailActivity.this;
        setContentView(R.layout.activity_badge_detail);
        readIntentExtras();
        // initViews must run before setListeners, which touches the views and the popup that
        // initViews creates.
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filling the page in onResume repeats on every return to this screen, using the extras
        // that were read once in onCreate.
        refreshViews();
    }
}
