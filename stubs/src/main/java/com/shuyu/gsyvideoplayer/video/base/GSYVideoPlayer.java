// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer): not served by any registry. A plain
// view with the player's back button; nothing is decoded or played, so the position stays where
// it was last put by seekTo and the duration is 0.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GSYVideoPlayer extends FrameLayout {

    private ImageView backButton;
    private long position;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFF000000);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public long getCurrentPositionWhenPlaying() {
        return position;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public void release() {
        position = 0;
    }
}
