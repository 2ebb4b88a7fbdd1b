/*
 * Supplies the text of an MPAndroidChart marker: for a highlighted entry it looks up the accuracy
 * record at the entry's x position and shows personal and average accuracy as whole percentages.
 * The marker is drawn centred above the point. Until setData supplies a list, the empty default
 * leaves the text as laid out.
 */
package com.bralavio.fullparent.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

@SuppressLint("ViewConstructor")
public class ZbAccaryMarkerView extends MarkerView {

    private String TAG = "ZbAccaryMarkerView";
    private int type = 0;
    private List<StudyReportData.AccuracyListBean> accuracyList = new ArrayList<>();

    private final TextView accuracyText;

    public ZbAccaryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        accuracyText = findViewById(R.id.tv_accaryText);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A null list passed to setData skips the update.
        if (accuracyList != null) {
            // The truncated value of e.getX() indexes accuracyList. If it is out of range, the
            // previous text stays.
            int index = (int) e.getX();
            Logger.log(TAG,"index="+index);
            if (index < accuracyList.size()) {
                StudyReportData.AccuracyListBean accuracyListBean = accuracyList.get(index);
                // Fractions are truncated to whole percent, e.g. 0.856 shows as 85.
                String text = "个人正确率：" + (int) (accuracyListBean.getMyAccuracy()*100.0) + "%,平均正确率：" + (int) (accuracyListBean.getAverageAccuracy()*100.0) + "%";
                accuracyText.setText(text);
            }
        }

        // The base call measures and lays out the marker, so it comes after setText in order to
        // size the marker to the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moving half the width left and the full height up puts the marker's bottom centre on the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void setData(List<StudyReportData.AccuracyListBean> mAccaryList) {
        this.accuracyList = mAccaryList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
