/*
 * Shows a looping vertical picker of strings: onDraw paints visibleCount rows starting at
 * currentIndex, shifted by scrollOffset, with the middle row in a larger size. Drags move
 * scrollOffset and step currentIndex around the list once the shift passes half a row. On release
 * a Timer posts ticks every 10 ms to scrollHandler, which eases the offset back to zero on the UI
 * thread and then reports the selection, while a release with no net drag is handled as a tap.
 * onMeasure must run before any drawing, since it sets the drawing centre and the ready flag.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import log.Logger;

public class WheelView extends View {

    private Context context;
    private Paint textPaint, centerTextPaint;
    private List<String> items;
    private int itemCount;
    int viewHeight, viewWidth;

    private OnSelectListener selectListener;
    private OnItemClickListener clickListener;
    private Timer timer;
    private ScrollTask scrollTask;


    private int visibleCount = 5;
    /**
     * Starts as 37, but drawItem overwrites it with 37 dp in pixels for every row it draws, so
     * touch handling uses the pixel height after the first frame.
     */
    private int itemHeight = 37;


    private int centerColor = Color.parseColor("#393939");
    private int nearColor = Color.parseColor("#7C819D");
    private int edgeColor = Color.parseColor("#DADCE7");

    private int centerTextSize = 20;
    private int textSize = 15;

    private float centerX, centerY;//绘制文字的中心坐标（xy轴）
    private float lastTouchY;
    /**
     * Pixel shift of all rows; onTouchMove keeps it near ±half a row and the settle animation
     * brings it back to 0.
     */
    private float scrollOffset = 0F;

    private int currentIndex;//首项index
    private boolean ready = false;
    private boolean canMove = true;

    /**
     * Built with the no-argument constructor, it runs on the looper of the thread that creates the
     * view, so ticks from the Timer thread change scrollOffset and redraw there.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 2) {
                scrollOffset = 0f;
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                // scrollTask is nulled the first time this branch runs, so ticks already queued
                // after that only redraw and do not notify the listener again.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Moves 2 px toward zero per tick; e.g. 15 → 13 → … → 1, and the branch above then
                // zeroes it, 8 ticks or about 80 ms.
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public int getCenterItem() {
        if (currentIndex == itemCount - 1) {
            return 0;
        }
        return currentIndex + 1;
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<String> getItemList() {
        return items;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setClickListener(OnItemClickListener l) {
        this.clickListener = l;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Cancelling the pending tick task stops any settle animation, so the new drag starts from the
     * current offset.
     */
    private void onTouchDown(MotionEvent ev) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = ev.getY();
    }

    private void onTouchMove(MotionEvent ev) {
        scrollOffset += ev.getY() - lastTouchY;
        // Past half a row the offset is moved back by a full row and currentIndex steps down,
        // wrapping to the end; with itemHeight 74, an offset of 40 becomes -34. At most one step
        // is taken per move event.
        if (scrollOffset > (itemHeight / 2)) {
            scrollOffset -= itemHeight;
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = itemCount - 1;
            }
        } else if (scrollOffset < -(itemHeight / 2)) {
            scrollOffset += itemHeight;
            currentIndex++;
            if (currentIndex >= itemCount) {
                currentIndex = 0;
            }
        }
        lastTouchY = ev.getY();
        invalidate();
    }

    private void onTouchUp() {
        // A near-zero offset at release is handled as a tap rather than as a drag.
        if (Math.abs(this.scrollOffset) < 0.0001) {
            // 点击：按触摸位置（dp）前移对应的项数
            int dp = DisplayUtils.px2dp(getContext(), lastTouchY);
            // Rows are 37 dp apart, so a tap in the second, third or fourth row advances the index
            // by 1, 2 or 3; taps in the top 37 dp, exactly on 37, 74 or 111 dp, or at 148 dp and
            // below change nothing.
            if (dp >= 37){
                if (dp > 37 && dp < 74){
                    currentIndex++;
                }else if (dp > 74 && dp < 111){
                    currentIndex+=2;
                }else if (dp > 111 && dp < 148){
                    currentIndex+=3;
                }
                // The modulo wraps the advanced index; e.g. 11 + 2 with 12 items gives 1.
                if (itemCount > 0) {
                    currentIndex %= itemCount;
                }

            }
            notifyItemClicked();
            scrollOffset = 0;
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            // scrollHandler discards the timer once settling ends, so a new one is made here when
            // needed.
            if (timer == null) {
                timer = new Timer();
            }
            scrollTask = new ScrollTask(scrollHandler);
            timer.schedule(scrollTask, 0, 10);
        }
    }

    /**
     * Runs on the Timer thread and only posts an empty message, which leaves all view state to
     * scrollHandler.
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Clamps rather than wraps: with 12 items, 15 becomes 11 and -3 becomes 0.
     */
    public void setCurrentItem(int item) {
        currentIndex = item;
        fixIndex();
    }

    /**
     * Empties the previously held list, which is the view's own copy, before taking a copy of the
     * given list.
     */
    public void setDatas(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        this.items.clear();
        this.items = copy;
        // Updates itemCount and clamps currentIndex into the range of the new list.
        onDataChanged();
    }

    private void drawItems(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        textPaint.setColor(Color.WHITE);
        canvas.drawRect(0,0, viewWidth, viewHeight, textPaint);
        for (int i=0; i<visibleCount; i++){
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int i, int m) {
        // Wraps as often as needed, so visibleCount may exceed itemCount.
        int index = currentIndex + m * i;
        while (index >= itemCount) {
            index -= itemCount;
        }
        while (index < 0) {
            index += itemCount;
        }
        String text = items.get(index);
        Logger.log("WheelView","drawOtherText: position = "+i+"text = "+text);

        itemHeight = DisplayUtils.dp2px(context, 37);//item高度
        float offsetY = itemHeight * i + m * scrollOffset;
        // drawItems passes m = 1, so this is centerY + itemHeight * i + scrollOffset; e.g. at 2 px
        // per dp, row 2 with offset 10 sits at 36 + 148 + 10 = 194 px.
        float y = centerY + offsetY * m;
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom centres the glyphs on y instead of
        // resting them on it.
        float baseY = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));

        // With visibleCount 5, row 2 gets the centre style, rows 0 and 4 the edge colour and rows
        // 1 and 3 the near colour.
        if (i == visibleCount/2){
            //中间
            textPaint.setColor(centerColor);
            textPaint.setTextSize(centerTextSize);
        }else if (i == 0 || i == visibleCount-1){
            textPaint.setColor(edgeColor);
            textPaint.setTextSize(textSize);
        }else {
            textPaint.setColor(nearColor);
            textPaint.setTextSize(textSize);
        }
        canvas.drawText(text, centerX, baseY, textPaint);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyWheelView);
        // Index 0 of the MyWheelView attributes sets the row count, which is 5 if the attribute is
        // absent.
        int num = array.getInteger(0, 5);
        this.visibleCount = num;
        this.context = context;
        this.timer = new Timer();
        this.items = new ArrayList<>();

        textSize = DisplayUtils.sp2px(getContext(), textSize);
        centerTextSize = DisplayUtils.sp2px(getContext(), centerTextSize);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(centerTextSize);

        setBackground(null);
    }

    private void notifyItemClicked() {
        if (clickListener != null) {
            clickListener.onItemClick(currentIndex, items.get(currentIndex));
        }
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelect(currentIndex, items.get(currentIndex));
        }
    }

    /**
     * Clamps currentIndex into 0..itemCount-1; with an empty list the loop ends at -1 and no
     * redraw is requested.
     */
    private void fixIndex() {
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        while (currentIndex >= itemCount) {
            currentIndex--;
        }
        if (currentIndex < itemCount && currentIndex >= 0) {
            invalidate();
        }
    }

    private void onDataChanged() {
        if (items != null) {
            itemCount = items.size();
            fixIndex();
            invalidate();
        }
    }

    public String getCurentItemStr() {
        // Two rows past currentIndex is the centre row when visibleCount is 5; a single
        // subtraction wraps it, e.g. index 11 of 12 gives 13 - 12 = 1.
        int index = currentIndex + 2;
        if (index>=items.size()){
            index = index - items.size();
        }
        return items.get(index);
    }

    public List<String> getMonthList() {
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.MONTH);

        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // The entries are the numbers 01 to 12, each followed by the month string resource.
            list.add(String.format("%02d", i) + context.getString(R.string.month));
        }
        return list;
    }

    public List<String> getYearListWithNext() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        // Years from 2000 through the year after the current one.
        for (int i = 2000; i <= currentYear + 1; i++) {
            list.add(Integer.toString(i));
        }
        return list;
    }

    public List<String> getYearListToCurrent() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        for (int i = 2000; i <= currentYear; i++) {
            list.add(Integer.toString(i));
        }
        return list;
    }

    public interface OnSelectListener {
        void onSelect(int index, String text);
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 如果控件宽高没确定就不绘制
        if (!ready) {
            return;
        }
        drawItems(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        centerX = (float) (viewWidth / 2.0);
        // Row 0 is centred 18 dp from the top, which is half of the 37 dp row height.
        centerY = DisplayUtils.dp2px(context,18f);

        ready = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // With canMove false, drags, taps and settling are all ignored, though ACTION_DOWN
                // still cancels a running tick task.
                if (canMove) {
                    onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canMove) {
                    onTouchUp();
                }
                break;
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }
}
