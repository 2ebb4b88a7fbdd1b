/*
 * Every load goes through request, which picks the Glide load overload from the source's runtime
 * type, and then through one of three entry points that differ only in the transformation: none,
 * center crop plus RoundCorners with a radius, or center crop plus RoundCorners with -1 for a
 * circle. The other public load names forward to these entry points, with loadLocalImage first
 * turning a string path into a File. The bitmap helpers encode to PNG or to a shrinking JPEG
 * thumbnail, draw views into new bitmaps, and decode files. shareImage combines that thumbnail
 * with a temporary picture file to send a WeChat request. A single instance exists only for
 * callers that use the instance methods.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;

import log.Logger;

/**
 * Loads images (an address, a file, a resource id) into image views with Glide, optionally with
 * round corners, and turns bitmaps into bytes (WeChat thumbnails) or views into bitmaps.
 */
public final class ImageLoader {

    /**
     * Tag handed to Logger for the load and share failures logged below.
     */
    private static final String TAG = "ImageLoader";
    /** WeChat refuses thumbnails above 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    /**
     * Width in pixels of the thumbnail; toThumbData derives its height from the source's aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Private, so INSTANCE below is the only object of this class.
     */
    private ImageLoader() {
    }

    // ---- loading

    private static DrawableRequestBuilder<?> request(Context context, Object source) {
        // Chooses the Glide overload by runtime type: an Integer is a resource id, and a File or a
        // byte[] loads as itself. Anything else is loaded through its toString, so a Uri or a
        // StringBuilder ends up as an address string, and a null source is passed on as a null
        // string.
        if (source instanceof Integer) {
            return Glide.with(context).load((Integer) source);
        }
        if (source instanceof File) {
            return Glide.with(context).load((File) source);
        }
        if (source instanceof byte[]) {
            return Glide.with(context).load((byte[]) source);
        }
        return Glide.with(context).load(source == null ? null : source.toString());
    }

    /** Loads an address, a file or a resource id into the view. */
    public static void loadImage(Context context, Object source, ImageView view) {
        // With no context or no target there is nothing to load into, so the call is dropped
        // without logging.
        if (context == null || view == null) {
            return;
        }
        // A RuntimeException while starting the request is logged together with the source instead
        // of reaching the caller; Glide refusing an activity that is already destroyed is one
        // example. Failures later in the asynchronous load are not seen here.
        try {
            request(context, source).into(view);
        } catch (RuntimeException e) {
            Logger.error(TAG, "loadImage " + source + ": " + e);
        }
    }

    /** Loads with round corners of the given radius (px). */
    public static void loadImage(Context context, int radius, Object source, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        try {
            // CenterCrop runs first so the bitmap already has the view's proportions when
            // RoundCorners clips it. As a result, the rounded corners land on the visible edges
            // rather than on parts that are cropped away.
            request(context, source).bitmapTransform(new CenterCrop(context), new RoundCorners(context, radius)).into(view);
        } catch (RuntimeException e) {
            Logger.error(TAG, "loadImage " + source + ": " + e);
        }
    }

    /** Loads a file with round corners of the given radius (px). */
    public static void loadRoundImage(Context context, File file, int radius, ImageView view) {
        // The file is passed as the source, so request takes its File branch.
        loadImage(context, radius, file, view);
    }

    public static void loadRoundImage(Context context, int radius, Object source, ImageView view) {
        loadImage(context, radius, source, view);
    }

    public static void loadRoundImage(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    /** Loads into a circle. */
    public static void loadCircleImage(Context context, Object source, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        try {
            // A radius of -1 makes RoundCorners draw a circle whose diameter is the shorter side
            // of the center-cropped bitmap.
            request(context, source).bitmapTransform(new CenterCrop(context), new RoundCorners(context, -1)).into(view);
        } catch (RuntimeException e) {
            Logger.error(TAG, "loadCircleImage " + source + ": " + e);
        }
    }

    // The other names that callers use.

    public static void load(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void displayImage(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void display(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadUrl(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadPlaceholder(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void displayPlaceholder(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void loadDrawable(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void loadImageResource(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void loadImageRes(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void loadResImage(Context context, int resId, ImageView view) {
        loadImage(context, resId, view);
    }

    public static void loadFileImage(Context context, File file, ImageView view) {
        loadImage(context, file, view);
    }

    public static void loadFileImage(Context context, File file, int radius, ImageView view) {
        loadImage(context, radius, file, view);
    }

    public static void loadRoundedFile(Context context, File file, int radius, ImageView view) {
        loadImage(context, radius, file, view);
    }

    public static void loadKeyImage(Context context, Object key, ImageView view) {
        loadImage(context, key, view);
    }

    public static void loadLocalImage(Context context, Object path, ImageView view) {
        // A string path is wrapped in a File so request loads it from disk through the File branch
        // instead of handing Glide a plain string. Any other type passes through unchanged.
        loadImage(context, path instanceof String ? new File((String) path) : path, view);
    }

    public static void loadHeaderImage(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadImageFallback(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadUrlImage(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadFormulaImage(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadRoundedImage(Context context, Object source, ImageView view) {
        loadImage(context, source, view);
    }

    public static void loadRoundedImage(Context context, int radius, Object source, ImageView view) {
        loadImage(context, radius, source, view);
    }

    public static void loadRoundedUrl(Context context, int radius, Object source, ImageView view) {
        loadImage(context, radius, source, view);
    }

    public static void loadRounded(Context context, int radius, Object source, ImageView view) {
        loadImage(context, radius, source, view);
    }

    public static void displayRoundedImage(Context context, int radius, Object source, ImageView view) {
        loadImage(context, radius, source, view);
    }

    public static void loadInto(Context context, int radius, Object source, ImageView view) {
        loadImage(context, radius, source, view);
    }

    public static void loadRoundedPlaceholder(Context context, int radius, int resId, ImageView view) {
        // The resource id autoboxes to Integer, so it loads as a resource with rounded corners.
        loadImage(context, radius, resId, view);
    }

    // ---- bitmaps

    /** The bitmap as PNG bytes. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect, and the output can be much larger
        // than a JPEG of the same bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] bmpToByteArray(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    /** A thumbnail of the bitmap as JPEG bytes small enough for WeChat (below 32 KB). */
    public static byte[] toThumbData(Bitmap bitmap) {
        // Scales to 150 px wide while keeping the aspect ratio, using integer division: a
        // 1080x1920 bitmap becomes 150x266 (150*1920/1080 = 266.7, truncated). Math.max keeps the
        // divisor at least 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true);
        // Tries quality 90, then 80, 70 and so on, lowering it after each try. The loop stops once
        // the bytes fit in 32 KB or right after the try at 10, and it returns that last attempt
        // whatever its size.
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > THUMB_MAX_BYTES && quality > 0);
        return bytes;
    }

    public static byte[] compressThumb(Bitmap bitmap) {
        return toThumbData(bitmap);
    }

    public static byte[] toThumbBytes(Bitmap bitmap) {
        return toThumbData(bitmap);
    }

    public static byte[] toThumbnailBytes(Bitmap bitmap) {
        return toThumbData(bitmap);
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        return toThumbData(bitmap);
    }

    /** The view drawn into a bitmap of its size. */
    public static Bitmap captureView(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // yet gives a blank 1x1 bitmap instead of an exception. The view draws itself in its
        // current state onto a fresh canvas.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The whole content of a scroll view, also the part scrolled out of sight. */
    public static Bitmap captureScrollView(NestedScrollView scrollView) {
        // The height is the sum of the children's heights, not the scroll view's own height, so
        // content below the visible area gets room in the bitmap. For the usual single child, this
        // is the full content height.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getViewBitmap(NestedScrollView scrollView) {
        return captureScrollView(scrollView);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int left, int top, int width, int height) {
        // The rectangle must lie inside the source bitmap, or Bitmap.createBitmap throws
        // IllegalArgumentException; left + width greater than the bitmap's width is one such case.
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The image file at the path, or null. */
    public static Bitmap loadBitmap(String path) {
        // Decodes at full resolution with no sampling, so a large photo takes its full pixel count
        // in memory.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFile(String path) {
        return loadBitmap(path);
    }

    public static Bitmap loadBitmapWithContext(Context context, String path) {
        // The context is not used; the file is decoded exactly as in loadBitmap.
        return loadBitmap(path);
    }

    public static Bitmap decodeFileWithContext(Context context, String path) {
        return loadBitmap(path);
    }

    /** Draws the image inside round corners of a radius (px), or a circle for a negative radius. */
    // ---- sharing (written by parent A for its callers: BadgeDetailActivity, ShareMyFriendActivity, TalkActivity;
    //      also PChildScoreActivity, ClassMatCommentAdapter)

    /**
     * Shares the bitmap as a picture to WeChat: type 1 to a chat, 2 to the moments. The picture goes
     * through a temporary file, as the app's other picture shares do; null is ignored.
     */
    public static void shareImage(Bitmap bitmap, int type) {
        // Both the bitmap and the application's WeChat API object must be present. Otherwise the
        // share is only logged and dropped, and the caller is not told.
        if (bitmap == null || com.bralavio.fullparent.SSApplication.wxApi == null) {
            Logger.e(TAG, "shareImage: no bitmap or no WeChat api");
            return;
        }
        // The full picture is sent by file path, while the bitmap itself only feeds the small
        // thumbnail below.
        File imageFile = MediaFileUtils.saveTemporaryPicture(bitmap);
        com.tencent.mm.opensdk.modelmsg.WXImageObject imageObject = new com.tencent.mm.opensdk.modelmsg.WXImageObject();
        imageObject.imagePath = imageFile.getPath();
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage message = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage();
        message.mediaObject = imageObject;
        message.thumbData = toThumbData(bitmap);
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Only type 2 selects the moments; 1 and any other value send to a chat.
        req.scene = type == 2 ? com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline
                : com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        com.bralavio.fullparent.SSApplication.wxApi.sendReq(req);
    }

    /** Same as {@link #shareImage(Bitmap, int)}. */
    public static void saveImage(Bitmap bitmap, int type) {
        shareImage(bitmap, type);
    }

    /**
     * Created when the class is initialised, through the private constructor.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    /** The one instance, for callers written against an instance API. */
    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Glide needs no set-up; kept for the callers that init the loader first. */
    public void init() {
    }

    /**
     * Instance form with the arguments in another order; it keeps no state and forwards to the
     * static loadImage.
     */
    public void load(Object source, ImageView view, Context context) {
        loadImage(context, source, view);
    }

    /**
     * Glide transformation that paints the bitmap through a shader onto a new transparent bitmap.
     * It clips to a rounded rectangle, or to a centred circle when the radius is negative.
     */
    static final class RoundCorners extends BitmapTransformation {
        private final int radius;

        RoundCorners(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The source's own size is used and outWidth and outHeight are ignored; after
            // CenterCrop the source already has that size.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // A new ARGB_8888 bitmap starts fully transparent, so everything outside the drawn
            // shape stays see-through. It is created directly rather than taken from the pool.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps source pixels one to one onto the canvas, and CLAMP matters only at
            // the edges because the shape never extends past the bitmap.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(result);
            if (radius < 0) {
                // Example: a 200x300 bitmap gives a circle of radius 100 centred at (100, 150),
                // leaving 50 px transparent above and below.
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so the radius is part of it, and results for
            // different radii or for the circle (-1) are cached apart.
            return "RoundCorners" + radius;
        }
    }
}
