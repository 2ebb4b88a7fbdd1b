/*
 * Starts the camera, gallery and crop screens for an activity result, and turns the Uris they
 * return into file paths. File paths are wrapped as content Uris through one FileProvider
 * authority before they go to other apps, with read and write grants, because the camera and crop
 * screens write into them. takePhoto keeps its target path in the static currentPhotoPath so a
 * screen can read it back when the result arrives. That field is shared by all callers and holds
 * only the latest path.
 */
package com.bralavio.fullparent.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import log.Logger;

/**
 * 拍照、从相册选图、裁剪图片，以及把Uri换成文件路径。拍照写到给定路径，
 * 该路径记在currentPhotoPath，页面在onActivityResult里从这里取
 */
public final class PhotoChooseUtils {

    private static final String TAG = "PhotoChooseUtils";
    /** 与PdfUtil相同的FileProvider */
    private static final String AUTHORITY = "com.bralavio.fullparent.fileprovider";
    /**
     * The permission request uses this fixed code and not the caller's requestCode, so its result
     * comes back as 1001 and no photo is taken at that point.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1001;

    /** 最近一次拍照要写入的文件路径 */
    public static String currentPhotoPath;

    private PhotoChooseUtils() {
    }

    /**
     * 有相机权限时拍照，没有时申请权限（用户同意后需再点一次）
     */
    public static void takePhotoWithPermission(Activity activity, int requestCode, String path) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        takePhoto(activity, requestCode, path);
    }

    /**
     * 打开相机，照片写到path
     */
    public static void takePhoto(Activity activity, int requestCode, String path) {
        File file = new File(path);
        // Parent folders are made first so the camera app has a folder to write the file into.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // This is set before the camera starts so the result handler can find the file the photo
        // went to.
        currentPhotoPath = path;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toShareUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选一张图片
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType puts back the same Uri given to the constructor and adds the image type
        // that filters the picker.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片（正方形），结果写到outputPath
     *
     * @param fromCamera uri是否为拍照得到的file uri（需要换成FileProvider的uri交给裁剪程序）
     */
    public static void cropPhoto(Uri uri, boolean fromCamera, Activity activity, int requestCode, String outputPath) {
        Uri source = uri;
        // Only file-scheme Uris from the camera are wrapped again; a content Uri from the gallery
        // is passed on unchanged.
        if (fromCamera && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            source = toShareUri(activity, new File(uri.getPath()));
        }
        // This is an implicit action, and the crop extras below are read by whichever app answers
        // it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks for a 400 by 400 pixel result, matching the 1:1 aspect set above.
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // Asks the crop app to write to the output Uri instead of returning the bitmap inside the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        Uri output = toShareUri(activity, new File(outputPath));
        // The output Uri is also set as ClipData because the grant flags on an Intent cover Uris
        // in its data and ClipData, not ones that appear only in extras.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照得到的uri（fromCamera为true）直接取其路径，相册的uri查出文件路径
     */
    public static String getPathFromUri(Uri uri, boolean fromCamera, Activity activity) {
        if (fromCamera) {
            // For camera Uris the path part is returned unchanged, and it is a real file path only
            // when the Uri has the file scheme.
            return uri.getPath();
        }
        return getPathFromContentUri(activity, uri);
    }

    /**
     * content uri查出文件路径；file uri返回其路径；查不到时返回null
     */
    public static String getPathFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for its DATA column. No row, a null cursor, an empty value or a query
        // error all end in null.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // Errors such as a missing column from getColumnIndexOrThrow are logged, not thrown.
            Logger.error(TAG, "getPathFromContentUri " + uri + ": " + e.getMessage());
        }
        return null;
    }

    private static Uri toShareUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the folders configured
        // for this authority.
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
