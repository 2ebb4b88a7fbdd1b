/*
 * Lays out TagView children in rows from left to right, starting a new row when the next tag would
 * pass the right padding, with an 8dp gap between tags and between rows. addTag creates each
 * TagView along with a click handler that toggles it and reports its index, label and new state to
 * the TagCheckListener. onMeasure and onLayout apply the same wrapping rule, so the rows that were
 * measured are the rows that get placed.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签流式布局：一行放不下时自动换行
 */
public class TagLayout extends ViewGroup {

    /**
     * 8dp in pixels, used both between tags in a row and between rows.
     */
    private final int spacing;
    private TagView.TagCheckListener tagCheckListener;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void addTag(String label) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(label);
        // Position the tag gets as the next child; it is fixed at creation, so it matches the
        // child index as long as tags are only appended or all cleared.
        final int index = getChildCount();
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does not toggle the tag either.
                if (tagCheckListener == null) {
                    return;
                }
                tagView.setChecked(!tagView.isChecked());
                tagCheckListener.onTagChecked(index, tagView.getText().toString(), tagView.isChecked());
            }
        });
        addView(tagView);
    }

    public void addTags(List<String> labels) {
        for (String label : labels) {
            addTag(label);
        }
    }

    public void setTags(List<String> labels) {
        // Replaces every child, so earlier checks and indexes start over.
        clearTags();
        addTags(labels);
    }

    public void setLabels(List<String> labels) {
        setTags(labels);
    }

    public void clearTags() {
        removeAllViews();
    }

    public void clear() {
        clearTags();
    }

    public void removeAllTags() {
        clearTags();
    }

    /**
     * 选中文字为label的标签
     */
    public void setCheckTag(String label) {
        // Checks every tag with that text and leaves the others as they are; the children must all
        // be TagViews or the cast throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            TagView tagView = (TagView) getChildAt(i);
            if (label.equals(tagView.getText().toString())) {
                tagView.setChecked(true);
            }
        }
    }

    /**
     * 选中给定位置的标签
     */
    public void setCheckTags(List<Integer> indexes) {
        for (Integer index : indexes) {
            // Indexes outside the current children are skipped.
            if (index >= 0 && index < getChildCount()) {
                ((TagView) getChildAt(index)).setChecked(true);
            }
        }
    }

    public void setTagCheckListener(TagView.TagCheckListener listener) {
        this.tagCheckListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit when the parent leaves it unspecified, every tag fits on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the row already holds a tag, so a tag wider than maxWidth still gets
            // a row of its own. With maxWidth 300, spacing 16 and widths 120, 120, 100, the row
            // reaches 256, then 256 + 16 + 100 = 372 > 300 starts a second row.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row is not followed by spacing.
        height += lineHeight;
        // EXACTLY takes the given width; otherwise the width is the widest row plus padding,
        // capped by the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the trailing spacing (x = paddingLeft + rowWidth + spacing), so
            // this is the same test as in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
