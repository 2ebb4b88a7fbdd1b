package app.imageloader;

import java.net.URL;

import k4.c_2;
import app.imageloader.d_2;
import app.imageloader.l_2;

/**
 * Wraps the URL in d_2 for the wrapped loader; width and height pass through unchanged.
 */
public class UrlLoader<T> implements l_2<URL, T> {
    private final l_2<d_2, T> urlLoader;

    public UrlLoader(l_2<d_2, T> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public c_2<T> a(URL url, int width, int height) {
        return urlLoader.a(new d_2(url), width, height);
    }
}
