package app.imageloader;

import java.net.URL;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Wraps the URL in GlideUrl for the wrapped loader; width and height pass through unchanged.
 */
public class UrlLoader<T> implements ModelLoader<URL, T> {
    private final ModelLoader<GlideUrl, T> urlLoader;

    public UrlLoader(ModelLoader<GlideUrl, T> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public DataFetcher<T> getResourceFetcher(URL url, int width, int height) {
        return urlLoader.getResourceFetcher(new GlideUrl(url), width, height);
    }
}
