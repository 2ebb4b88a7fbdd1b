package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import log.Logger;
import okhttp3.ResponseBody;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * File and media helpers: delete and test files, save bitmaps as image files, play sounds from the
 * assets, read asset texts, write a download to a file.
 */
public final class MediaFileUtils {

    private static final String TAG = "MediaFileUtils";

    /** The sound playing in a loop, if any; a new looping sound takes its place. */
    private static MediaPlayer loopingPlayer;

    private MediaFileUtils() {
    }

    // ---- files

    public static boolean isFileExisting(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(File file) {
        return isFileExisting(file);
    }

    public static boolean fileExists(File file) {
        return isFileExisting(file);
    }

    /** Deletes a file or a folder with all it holds. */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(File file) {
        deleteRecursively(file);
    }

    /** Deletes without reporting a failure. */
    public static void deleteFileQuietly(File file) {
        try {
            deleteRecursively(file);
        } catch (RuntimeException e) {
            Logger.error(TAG, "deleteFileQuietly: " + e);
        }
    }

    /** The file of the path, made with its folders if it is missing; null if it can't be made. */
    public static File createFileIfAbsent(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            Logger.error(TAG, "createFileIfAbsent: " + e);
            return null;
        }
    }

    /** The last part of a path or address. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes a downloaded body to the path; false if it fails. */
    public static boolean writeResponseToFile(ResponseBody body, String path) {
        if (body == null) {
            return false;
        }
        File file = createFileIfAbsent(path);
        if (file == null) {
            return false;
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "writeResponseToFile: " + e);
            return false;
        }
    }

    /** Downloads an image into the app's image folder, under its own file name. */
    public static void downloadAndSaveImage(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String path = imageDir() + getFileName(url);
        ApiClient.getInstance().getApiService().downloadStream(url)
                .subscribeOn(Schedulers.io())
                .subscribe(body -> writeResponseToFile(body, path), new ErrorConsumer());
    }

    // ---- bitmaps

    private static String imageDir() {
        return AppDirs.baseDir + "image/";
    }

    /** Saves a bitmap as a PNG file at the path; false if it fails. */
    public static boolean saveBitmapToPath(Bitmap bitmap, String path) {
        File file = createFileIfAbsent(path);
        if (bitmap == null || file == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error(TAG, "saveBitmapToPath: " + e);
            return false;
        }
    }

    /** Saves a bitmap in the image folder as name.png; the path, or "" if it fails. */
    public static String saveBitmapAsPng(Bitmap bitmap, String name) {
        String path = imageDir() + name + ".png";
        return saveBitmapToPath(bitmap, path) ? path : "";
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmapAsPng(bitmap, String.valueOf(System.currentTimeMillis()));
    }

    public static String saveReportImage(Bitmap bitmap) {
        return saveBitmapAsPng(bitmap, "report_" + System.currentTimeMillis());
    }

    /** Saves a bitmap as the one temporary picture; the file, or null if it fails. */
    public static File saveTemporaryPicture(Bitmap bitmap) {
        String path = imageDir() + "temporary_pictures.png";
        return saveBitmapToPath(bitmap, path) ? new File(path) : null;
    }

    /** Saves a bitmap named by time and index; the file, or null if it fails. */
    public static File saveBitmapWithTime(Bitmap bitmap, long time, int index) {
        String path = imageDir() + time + "_" + index + ".png";
        return saveBitmapToPath(bitmap, path) ? new File(path) : null;
    }

    /** Saves a photo and tells the media scanner; the path, or "" if it fails. */
    public static String saveCameraPhoto(Context context, Bitmap bitmap) {
        String path = saveBitmapAsPng(bitmap, "photo_" + System.currentTimeMillis());
        if (!TextUtils.isEmpty(path)) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }

    // ---- assets and sound

    /** The text of an asset file; "" if it can't be read. */
    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error(TAG, "readAssetText " + name + ": " + e);
            return "";
        }
    }

    /** Plays a sound file of the assets once, or in a loop. */
    public static void playVoice(Context context, String assetName, boolean loop) {
        MediaPlayer player = null;
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
            if (loop) {
                if (loopingPlayer != null) {
                    loopingPlayer.release();
                }
                loopingPlayer = player;
            }
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "playVoice " + assetName + ": " + e);
            if (player != null) {
                player.release();
            }
        }
    }

    public static void playSound(Context context, String assetName, boolean loop) {
        playVoice(context, assetName, loop);
    }

    public static void playAssetSound(Context context, String assetName, boolean loop) {
        playVoice(context, assetName, loop);
    }

    // ---- text

    /** The text cut into pieces of the given length (the last may be shorter). */
    public static List<String> splitString(String text, int length) {
        List<String> pieces = new ArrayList<>();
        if (text == null) {
            return pieces;
        }
        for (int i = 0; i < text.length(); i += length) {
            pieces.add(text.substring(i, Math.min(text.length(), i + length)));
        }
        return pieces;
    }

    /** Shows the digits typed into the field in groups of four, with a space between groups. */
    public static void addSpacingTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replace(" ", "");
                String spaced = TextUtils.join(" ", splitString(digits, 4));
                if (!spaced.equals(s.toString())) {
                    editText.removeTextChangedListener(this);
                    editText.setText(spaced);
                    editText.setSelection(spaced.length());
                    editText.addTextChangedListener(this);
                }
            }
        });
    }
}
