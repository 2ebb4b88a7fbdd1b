package com.bralavio.fullparent.View;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.bralavio.fullparent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The animated image view that the loading and coin screens declare in their layouts. */
@RunWith(RobolectricTestRunner.class)
public class GifViewTest {

    @Test
    public void aLayoutsGifAttributeIsTheImageTheViewDecodes() {
        final Context app = RuntimeEnvironment.getApplication();
        final List<Integer> opened = new ArrayList<>();
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                opened.add(id);
                return super.openRawResource(id);
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.gif, "@mipmap/gif_asking").build();

        new GifView(context, attrs);

        assertEquals(1, opened.size());
        assertEquals(R.mipmap.gif_asking, (int) opened.get(0));
    }
}
