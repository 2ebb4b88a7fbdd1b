package app.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.HttpUrl;
import rxnet.ApiClient;

/**
 * Glide's loads of a picture address go, like the app's requests, to the server of the setting that
 * {@link ApiClient} reads (its scheme, host and port); without the setting they go where the address
 * names. Named in the manifest's application meta-data, where Glide finds its modules.
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ServerUrlLoader();
            }

            @Override
            public void teardown() {
            }
        });
    }

    /** Fetches each address from the server of the setting, with the address's own headers. */
    static class ServerUrlLoader implements ModelLoader<GlideUrl, InputStream> {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
            HttpUrl url = HttpUrl.parse(model.toStringUrl());
            if (url == null) {
                return new HttpUrlFetcher(model);
            }
            return new HttpUrlFetcher(new GlideUrl(ApiClient.atServer(url).toString(), () -> model.getHeaders()));
        }
    }
}
