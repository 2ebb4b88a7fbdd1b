/*
 * Renders HTML into a TextView in two passes. The text is set at once without images. A background
 * thread then downloads each img source over HTTP, scales it to a width limit and posts the
 * finished text back to the UI thread. A per-view token means that when setHtmlText is called
 * again on the same TextView, only the newest call's result is applied. ImageTagHandler, given to
 * the second pass, lays a ClickableSpan holding the image address over img markup.
 */
package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.SSApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.xml.sax.XMLReader;

public class HtmlImageUtil {

    private static ImagePreviewUtil helper;

    // Latest render request per TextView; older workers do not overwrite newer content.
    private static final Map<TextView, Object> latestRequest = new WeakHashMap<TextView, Object>();

    //获得网络图片
    private static Drawable fetchDrawable(String url) {
        // Blocking network I/O, reached from the worker thread in setHtmlText. Any failure is
        // caught and returns null, including a stream that doesn't decode, where d is null and
        // setBounds throws.
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Drawable d = Drawable.createFromStream(is, null);
            // These minimum-size bounds are replaced in getDrawable with scaled ones.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            is.close();
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setHtmlText(final Activity activity, final TextView tv, final String source, final int widthDp) {
        // The helper is static and built from the first non-null activity passed, even when the
        // checks below return early.
        if (helper == null && activity != null) helper = new ImagePreviewUtil(activity);
        // An empty source, or a null activity or view, leaves the TextView as it was.
        if (TextUtils.isEmpty(source) || activity == null || tv == null) return;
        synchronized (HtmlImageUtil.class) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // First pass, without an ImageGetter, so the text shows immediately while the images
            // load.
            tv.setText(Html.fromHtml(source));
            // A fresh object per call, compared by identity on the UI thread. A newer call for the
            // same view replaces the map entry, so an older worker's token no longer matches.
            final Object token = new Object();
            latestRequest.put(tv, token);
            // One thread per call. Html.fromHtml calls the ImageGetter synchronously for each img,
            // so the downloads run one after another on this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Html.ImageGetter imageGetter = new Html.ImageGetter() {
                        public Drawable getDrawable(String source) {
                            Drawable drawable = null;
                            drawable = loadDrawable(source);
                            if (drawable != null) {
                                // Images are scaled 4x, then shrunk to fit widthDp while keeping
                                // the aspect. For example, 100x50 becomes 400x200. With a 300px
                                // limit, shrinkRatio is 0.75 and the bounds are 300x150.
                                int w = (drawable.getIntrinsicWidth()) * 4;
                                int h = (drawable.getIntrinsicHeight()) * 4;
                                float shrinkRatio = 1;
                                // Only the scaled width is tested against the limit. A 50x500
                                // image becomes 200x2000 and, with a 300px limit, is never shrunk,
                                // whatever its height.
                                if (w > DisplayUtils.dp2px(SSApplication.getInstance(), widthDp)) {
                                    shrinkRatio = (DisplayUtils.dp2px(SSApplication.getInstance(), widthDp) * 1f) / (w * 1f);
                                    w = (DisplayUtils.dp2px(SSApplication.getInstance(), widthDp));
                                }
                                drawable.setBounds(0, 0, w, (int) (h * shrinkRatio)); // 设置显示大小
                            } else if (drawable == null) {
                                drawable = null;
                            }
                            return drawable;
                        }
                    };
                    final CharSequence copyText = Html.fromHtml(source,
                            imageGetter, new ImageTagHandler(activity));
                    // The TextView may only be changed on the UI thread, so the built text is
                    // posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops an empty result, and one from a call superseded by a later
                            // setHtmlText on this view.
                            if (!TextUtils.isEmpty(copyText) && latestRequest.get(tv) == token) {
                                tv.setText(copyText);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    static Drawable loadDrawable(String source) {
        return fetchDrawable(source);
    }

    /**
     * 为img标签添加可点击的span
     */
    private static class ImageTagHandler implements Html.TagHandler {
        private Context c;

        public ImageTagHandler(Context c) {
            // Holds the application context, so spans stored in the TextView's text don't keep the
            // activity.
            this.c = c.getApplicationContext();
        }

        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            // opening is not checked, so this runs for both the opening and the closing call. Each
            // time it takes the ImageSpan on the last character of output and lays an
            // ImageSourceSpan with the same source over that one character. Reading images[0]
            // requires an ImageSpan to be there.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                // 获取长度
                int len = output.length();
                // 获取图片地址
                ImageSpan[] images = output
                        .getSpans(len - 1, len, ImageSpan.class);
                String imgURL = images[0].getSource();
                // 使图片可点击并且添加点击事件
                output.setSpan(new ImageSourceSpan(c, imgURL), len - 1, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // ClickableSpan这个和其子类是用来处理html标签的点击事件的
        private class ImageSourceSpan extends ClickableSpan {
            /**
             * Image address copied from the ImageSpan this span covers.
             */
            private String source;
            private Context context;
            public ImageSourceSpan(Context context, String source) {
                this.context = context;
                this.source = source;
            }

            @Override
            public void onClick(View widget) {
            }
        }

    }
}
