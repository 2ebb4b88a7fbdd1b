/*
 * Shows a level as three stacked squares. It inflates a layout holding top, middle and bottom
 * views, colors the first squares with a given color and leaves the rest gray.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bralavio.fullparent.R;

public class PercentSquareView extends LinearLayout {


    private Context context;
    private View squareTop;
    private View squareMiddle;
    private View squareBottom;

    public PercentSquareView(Context context) {
        super(context);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wight_div_square, null);
        addView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        squareTop = view.findViewById(R.id.square_top);
        squareMiddle = view.findViewById(R.id.square_middle);
        squareBottom = view.findViewById(R.id.square_bottom);
    }

    /**
     * Only this constructor stores the context and looks up the three squares. setSquareColors
     * reads both, so it relies on this constructor having run.
     */
    public PercentSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    /**
     * 前level个方块使用color, 其余为灰色
     */
    public void setSquareColors(int  color, int level){

        // color is a color resource id, not an ARGB value, because each branch resolves it through
        // getResources().getColor. Level 2, for example, paints top and middle with it and the
        // bottom gray. Any level other than 1, 2 or 3 matches no branch, so the squares keep their
        // previous colors and only invalidate runs.
        if(level == 1){
            squareTop.setBackgroundColor(context.getResources().getColor(color));
            squareMiddle.setBackgroundColor(context.getResources().getColor(R.color.gray));
            squareBottom.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else if(level == 2){
            squareTop.setBackgroundColor(context.getResources().getColor(color));
            squareMiddle.setBackgroundColor(context.getResources().getColor(color));
            squareBottom.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }else if(level == 3){
            squareTop.setBackgroundColor(context.getResources().getColor(color));
            squareMiddle.setBackgroundColor(context.getResources().getColor(color));
            squareBottom.setBackgroundColor(context.getResources().getColor(color));
        }

        invalidate();
    }


}
