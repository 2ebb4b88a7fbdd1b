/*
 * A VideoView whose measured size comes only from the parent's constraints, never from the video's
 * aspect ratio.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 全屏播放的视频控件：按给定的宽高铺满，不按视频比例缩小
 */
public class SSJVideoView extends VideoView {

    public SSJVideoView(Context context) {
        super(context);
    }

    public SSJVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // match_parent fills the parent.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
