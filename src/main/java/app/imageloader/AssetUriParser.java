package app.imageloader;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Tells asset uris (file:///android_asset/...) apart and gives their path inside the assets; the
 * same rule as Glide's own (package-private) parser, which BaseUriLoader can't reach.
 */
final class AssetUriParser {

    private static final String ASSET_PATH_SEGMENT = "android_asset";
    private static final String ASSET_PREFIX = ContentResolver.SCHEME_FILE + ":///" + ASSET_PATH_SEGMENT + "/";

    private AssetUriParser() {
    }

    static boolean isAssetUri(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && ASSET_PATH_SEGMENT.equals(uri.getPathSegments().get(0));
    }

    static String toAssetPath(Uri uri) {
        return uri.toString().substring(ASSET_PREFIX.length());
    }
}
