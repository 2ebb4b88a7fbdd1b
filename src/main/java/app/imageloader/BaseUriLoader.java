/*
 * Picks a Glide fetcher for a Uri by its scheme. The schemes file, content and android.resource
 * are loaded locally, where asset uris go to fetchAsset and the rest to fetchUri, both from the
 * subclass. http and https go through the wrapped GlideUrl loader, and any other scheme gets no
 * fetcher.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

public abstract class BaseUriLoader<T> implements ModelLoader<Uri, T> {
  private final ModelLoader<GlideUrl, T> urlLoader;
  private final Context context;

  public BaseUriLoader(Context context, ModelLoader<GlideUrl, T> urlLoader) {
    this.context = context;
    this.urlLoader = urlLoader;
  }

  /**
   * Final, so subclasses can supply only the local fetchers and cannot change this routing.
   */
  @Override
  public final DataFetcher<T> getResourceFetcher(Uri uri, int width, int height) {
    DataFetcher<T> result;
    final String scheme = uri.getScheme();
    // Scheme checks are exact and case-sensitive; a Uri with a null scheme matches none of them
    // and yields null.
    if (isLocalScheme(scheme)) {
      // asset 路径单独处理
      if (AssetUriParser.isAssetUri(uri)) {
        String assetPath = AssetUriParser.toAssetPath(uri);
        result = fetchAsset(context, assetPath);
      } else {
        result = fetchUri(context, uri);
      }
    } else {
      // A null urlLoader leaves http and https uris without a fetcher, the same as an unknown
      // scheme.
      if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
        result = urlLoader.getResourceFetcher(new GlideUrl(uri.toString()), width, height);
      } else {
        result = null;
      }
    }
    return result;
  }

  private static boolean isLocalScheme(String scheme) {
    return "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
  }

  protected abstract DataFetcher<T> fetchAsset(Context context, String assetPath);

  protected abstract DataFetcher<T> fetchUri(Context context, Uri uri);

}
