package com.bralavio.fullparent.View;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.fullparent.R;

/**
 * The title bar of the app's screens: a back button on the left (it closes the screen unless a
 * listener is set), a centred title, and a text and an image button on the right. The title, right text
 * and right image may be given in the layout (barTitle, rightText, rightImage; rightShown="false" keeps the
 * right one hidden until the code shows it) or set by the code.
 */
public class CommenToolBar extends RelativeLayout {

    private final ImageView backBtn;
    private final TextView titleView;
    private final TextView rightText;
    private final ImageView rightImage;

    public CommenToolBar(Context context) {
        this(context, null);
    }

    public CommenToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommenToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int height = dp(48);
        setMinimumHeight(height);

        backBtn = new ImageView(context);
        backBtn.setId(com.bralavio.fullparent.R.id.tv_left);
        backBtn.setImageResource(android.R.drawable.ic_media_previous);
        backBtn.setScaleType(ImageView.ScaleType.CENTER);
        backBtn.setContentDescription("back");
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backBtn, backParams);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(Color.BLACK);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        rightText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        textParams.addRule(ALIGN_PARENT_RIGHT);
        textParams.addRule(CENTER_VERTICAL);
        addView(rightText, textParams);

        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        rightImage.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(height, height);
        imageParams.addRule(ALIGN_PARENT_RIGHT);
        imageParams.addRule(CENTER_VERTICAL);
        addView(rightImage, imageParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommenToolBar);
        if (a.getString(R.styleable.CommenToolBar_barTitle) != null) {
            setTitleText(a.getString(R.styleable.CommenToolBar_barTitle));
        }
        if (a.getString(R.styleable.CommenToolBar_rightText) != null) {
            setRightTitleText(a.getString(R.styleable.CommenToolBar_rightText));
        }
        if (a.hasValue(R.styleable.CommenToolBar_rightImage)) {
            setRightImageResource(a.getResourceId(R.styleable.CommenToolBar_rightImage, 0));
        }
        // rightShown="false": the right text or image waits hidden until the code shows it.
        if (!a.getBoolean(R.styleable.CommenToolBar_rightShown, true)) {
            setRightVisible(false);
        }
        a.recycle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Closes the screen that holds the bar. */
    public void onBackClick() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public void setBackBtnVisible(int visibility) {
        backBtn.setVisibility(visibility);
    }

    public int getBackBtnVisible() {
        return backBtn.getVisibility();
    }

    public void setBackBtnImg(int resId) {
        backBtn.setImageResource(resId);
    }

    /** The right text; it shows once it has a text. */
    public void setRightTitleText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    /** The right image; it shows once it has an image. */
    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    /** One listener for both right buttons. */
    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
        rightImage.setOnClickListener(listener);
    }

    public void setRightBtnListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightTvListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /** Shows or hides whichever right button has content. */
    public void setRightVisible(boolean visible) {
        rightText.setVisibility(visible && rightText.getText().length() > 0 ? VISIBLE : GONE);
        rightImage.setVisibility(visible && rightImage.getDrawable() != null ? VISIBLE : GONE);
    }

    public void setRightViewVisible(boolean visible) {
        setRightVisible(visible);
    }

    /** Whether the right text answers clicks. */
    public void setEditable(boolean editable) {
        rightText.setEnabled(editable);
        rightText.setClickable(editable);
    }
}
