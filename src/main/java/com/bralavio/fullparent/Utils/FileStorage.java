package com.bralavio.fullparent.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo storage of the camera screens: the JPEG just taken is handed to the next screen here (in
 * memory), each photo type has its folder under AppDirs.baseDir, and photos are compressed to the
 * upload limit. The callers' several spellings of one thing are kept as aliases.
 */
public final class FileStorage {

    /** 3 MB, the upload limit of a photo. */
    private static final int MAX_PHOTO_BYTES = 3 * 1024 * 1024;

    private static byte[] pictureData;
    private static String homeworkPictureId;

    private FileStorage() {
    }

    // ---- the photo handed from the camera to the preview screen

    public static void setPictureData(byte[] data) {
        pictureData = data;
    }

    public static byte[] getPictureData() {
        return pictureData;
    }

    public static void reset() {
        pictureData = null;
    }

    public static void save(byte[] data) {
        setPictureData(data);
    }

    public static void saveTemp(byte[] data) {
        setPictureData(data);
    }

    public static void savePhoto(byte[] data) {
        setPictureData(data);
    }

    public static void clear() {
        reset();
    }

    public static void clearTemp() {
        reset();
    }

    public static void init() {
        reset();
    }

    public static byte[] getCapturedPhotoBytes() {
        return getPictureData();
    }

    public static byte[] loadTempPhoto() {
        return getPictureData();
    }

    public static byte[] readPhotoBytes() {
        return getPictureData();
    }

    public static byte[] getPhotoBytes() {
        return getPictureData();
    }

    // ---- the homework picture id of the last recognition

    public static void saveHomeworkPictureId(String id) {
        homeworkPictureId = id;
    }

    public static String getHwPicId() {
        return homeworkPictureId;
    }

    // ---- folders and names

    /**
     * The folder of one photo type (e.g. "HOME_WORK_TEMP"), made when missing; ends with "/".
     */
    public static String getDirPath(String type) {
        File dir = new File(AppDirs.baseDir + "photo/" + type + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/";
    }

    public static String getPath(String type) {
        return getDirPath(type);
    }

    public static String getPhotoDirectory(String type) {
        return getDirPath(type);
    }

    public static String getUploadDir(String type) {
        return getDirPath(type);
    }

    public static String getTempDirPath(String type) {
        return getDirPath(type);
    }

    /**
     * A file name (without extension) from the current time to the millisecond.
     */
    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static String newFileName() {
        return createFileName();
    }

    public static String generatePhotoName() {
        return createFileName();
    }

    public static String createTimestampName() {
        return createFileName();
    }

    // ---- compression

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /**
     * JPEG bytes of the bitmap at the given quality, lowered by 10 at a time until they fit in
     * maxBytes (quality 10 is the floor).
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
        return compressBitmap(bitmap, maxBytes, 100);
    }

    public static byte[] compress(Bitmap bitmap, int maxBytes, int quality) {
        return compressBitmap(bitmap, maxBytes, quality);
    }

    public static byte[] convertBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap, MAX_PHOTO_BYTES);
    }

    /**
     * Photo bytes re-encoded to fit maxMegabytes.
     */
    public static byte[] compressBytes(byte[] data, int maxMegabytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? data : compressBitmap(bitmap, maxMegabytes * 1024 * 1024);
    }

    /**
     * A picked picture (of any format and size) re-encoded as a JPEG within the upload limit.
     */
    public static byte[] compressPhotoBytes(byte[] data) {
        return compressBytes(data, MAX_PHOTO_BYTES / (1024 * 1024));
    }

    /**
     * A camera JPEG: kept as it is when within the upload limit, else re-encoded.
     */
    public static byte[] compressPhotoBytesFallback(byte[] data) {
        return data.length <= MAX_PHOTO_BYTES ? data : compressPhotoBytes(data);
    }

    public static byte[] compressPhotoBytesRaw(byte[] data) {
        return compressPhotoBytesFallback(data);
    }
}
