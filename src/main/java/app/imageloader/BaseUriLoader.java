package app.imageloader;

import android.content.Context;
import android.net.Uri;

import k4.c_2;
import app.imageloader.a_2;
import app.imageloader.d_2;
import app.imageloader.l_2;

/**
 * Routes a Uri by its scheme. file, content and android.resource are read locally; http and https
 * go to the wrapped loader; any other scheme, or a null loader, yields null.
 */
public abstract class BaseUriLoader<T> implements l_2<Uri, T> {
  private final l_2<d_2, T> urlLoader;
  private final Context context;

  public BaseUriLoader(Context context, l_2<d_2, T> urlLoader) {
    this.context = context;
    this.urlLoader = urlLoader;
  }

  @Override
  public final c_2<T> a(Uri uri, int width, int height) {
    c_2<T> result;
    final String scheme = uri.getScheme();
    if (isLocalScheme(scheme)) {
      // asset 路径单独处理
      if (a_2.a(uri)) {
        String assetPath = a_2.b(uri);
        result = fetchAsset(context, assetPath);
      } else {
        result = fetchUri(context, uri);
      }
    } else {
      // Scheme matching is exact and case-sensitive, so "HTTP" falls through to null.
      if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
        result = urlLoader.a(new d_2(uri.toString()), width, height);
      } else {
        result = null;
      }
    }
    return result;
  }

  private static boolean isLocalScheme(String scheme) {
    return "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
  }

  protected abstract c_2<T> fetchAsset(Context context, String assetPath);

  protected abstract c_2<T> fetchUri(Context context, Uri uri);

}
