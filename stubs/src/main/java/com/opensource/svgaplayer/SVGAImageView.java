// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android): not served by any
// registry. A plain ImageView that holds the animation it is given and its playback state;
// it draws no animation frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGAVideoEntity videoItem;
    private int loops;
    private int frame;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        invalidate();
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void startAnimation() {
        animating = videoItem != null;
    }

    /** Shows the given frame; andPlay starts playing from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = frame;
        animating = andPlay && videoItem != null;
        invalidate();
    }
}
