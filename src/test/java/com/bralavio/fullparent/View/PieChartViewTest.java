package com.bralavio.fullparent.View;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bralavio.fullparent.Parent.Data.PieCart2Entity;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The knowledge pie of the reports: its slices and the percent beside each. */
@RunWith(RobolectricTestRunner.class)
public class PieChartViewTest {

    @Test
    public void countsAreLabelledWithTheirShareOfTheWhole() {
        PieChartView pie = new PieChartView(RuntimeEnvironment.getApplication());
        List<PieChartView.PieItem> items = new ArrayList<>();
        items.add(item("一般现在时", 1, "#2BDAC5"));
        items.add(item("名词复数", 3, "#FFC321"));
        pie.setData(items);
        pie.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, pie.getMeasuredWidth(), pie.getMeasuredHeight());

        final List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        pie.draw(canvas);

        assertTrue(drawn.toString(), drawn.contains("25%"));
        assertTrue(drawn.toString(), drawn.contains("75%"));
    }

    @Test
    public void theHistoryPieLabelsCountsWithTheirShareOfTheWhole() {
        PieChartView2 pie = new PieChartView2(RuntimeEnvironment.getApplication());
        List<PieChartView2.ChartItem> items = new ArrayList<>();
        PieCart2Entity first = new PieCart2Entity();
        first.setDescription("一般现在时");
        first.setValue(1);
        first.setColor("#2BDAC5");
        items.add(first);
        PieCart2Entity second = new PieCart2Entity();
        second.setDescription("名词复数");
        second.setValue(3);
        second.setColor("#FFC321");
        items.add(second);
        pie.setData(items);
        pie.setUpPercent(true);
        pie.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, pie.getMeasuredWidth(), pie.getMeasuredHeight());

        final List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        pie.draw(canvas);

        assertTrue(drawn.toString(), drawn.contains("25%"));
        assertTrue(drawn.toString(), drawn.contains("75%"));
    }

    private static PieCartEntity item(String description, float value, String color) {
        PieCartEntity entity = new PieCartEntity();
        entity.setDescription(description);
        entity.setValue(value);
        entity.setColor(color);
        return entity;
    }
}
