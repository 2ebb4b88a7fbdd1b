/*
 * Builds cached result images for an ImageEntity from either a PDF or an image file, skipping any
 * stage whose output file already exists on disk. enqueue hashes the source file into a key that
 * every cache path is built from, then runs the PDF or image pipeline. Each pipeline fills in the
 * background paths, then the capture result, then the result path through ProcessHelper. get
 * blocks a caller until the result file appears, and finish sets the shared cancel flag and
 * interrupts the stored thread if one is set.
 */
package com.evbelor.lib_pdf.image;

import hash.FileHasher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.LogUtils;
import com.evbelor.lib_pdf.model.data.CachePathsKt;
import com.evbelor.lib_pdf.model.data.ImageEntity;
import com.evbelor.lib_pdf.model.data.SourceBgEntity;
import com.evbelor.lib_pdf.model.data.SourceForEntity;

import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public final class ImagePool {
   /**
    * Single shared instance; the constructor is private.
    */
   public static final ImagePool INSTANCE = new ImagePool();
   private static Thread thread;
   /**
    * Volatile so a write made by finish on one thread is seen by other threads.
    */
   private static volatile boolean cancel;

   private final void enqueueImage(String hashKey, String fileUri, ImageEntity newEntity) {
      String captureResultPath = newEntity.getCaptureResultPath();
      boolean captureResultExists;
      // A non-null stored path is only a hint: the file must exist at the path rebuilt from
      // hashKey, so a stale path leads to regeneration.
      if (captureResultPath != null) {
         captureResultExists = (new File(CachePathsKt.createCaptureResultPath(newEntity, hashKey))).exists();
      } else {
         captureResultExists = false;
      }

      if (!captureResultExists) {
         // Background extraction runs only when no source background path is recorded; the same
         // path is stored as both source and capture background.
         if (newEntity.getSourceBgPath() == null) {
            ProcessHelper helper = ProcessHelper.INSTANCE;
            SourceBgEntity sourceBg = helper.getSourceBitmapFromImage(newEntity, fileUri, hashKey);
            newEntity.setCapturePoint(sourceBg.getCapturePoint());
            newEntity.setSourceBgPath(sourceBg.getSourcePath());
            newEntity.setCaptureBgPath(sourceBg.getSourcePath());
         }

         newEntity.setCaptureResultPath(ProcessHelper.INSTANCE.getCaptureResultImage(newEntity, hashKey));
      }

      // The result image is rebuilt whenever this method runs, even if the capture result was
      // already cached.
      newEntity.setResultPath(ProcessHelper.INSTANCE.getResultImage(newEntity, hashKey));
   }

   private final void enqueuePdf(String hashKey, String fileUri, ImageEntity newEntity) throws DocumentException, IOException, IllegalAccessException, InvocationTargetException {
      String captureResultPath = newEntity.getCaptureResultPath();
      boolean captureResultExists;
      if (captureResultPath != null) {
         captureResultExists = (new File(CachePathsKt.createCaptureResultPath(newEntity, hashKey))).exists();
      } else {
         captureResultExists = false;
      }

      if (!captureResultExists) {
         // The PDF pipeline also extracts a foreground layer, which depends on the background path
         // stored just before it.
         if (newEntity.getSourceBgPath() == null) {
            File pdfFile = new File(fileUri);
            long sourceStartTime = System.currentTimeMillis();
            ProcessHelper helper = ProcessHelper.INSTANCE;
            SourceBgEntity sourceBg = helper.getSourceBitmapPathFromPdf(newEntity, hashKey);
            LogUtils.d("Print", "getSourceBitmapPathFromPdf:" + (System.currentTimeMillis() - sourceStartTime));
            newEntity.setCapturePoint(sourceBg.getCapturePoint());
            newEntity.setCaptureBgPath(sourceBg.getSourcePath());
            newEntity.setSourceBgPath(sourceBg.getSourcePath());
            long captureStartTime = System.currentTimeMillis();
            helper = ProcessHelper.INSTANCE;
            // Read back after the setter so that foreground extraction uses the background path
            // that was just stored.
            String sourceBgPath = newEntity.getSourceBgPath();

            SourceForEntity sourceFor = helper.getCaptureBitmapForFromPdf(pdfFile, newEntity, sourceBgPath, hashKey);
            LogUtils.d("Print", "getCaptureBitmapForFromPdf:" + (System.currentTimeMillis() - captureStartTime));
            newEntity.setHasImageElement(sourceFor.getHasImage());
            newEntity.setCaptureForPath(sourceFor.getSourceForPath());
            newEntity.setSourceForPath(sourceFor.getSourceForPath());
         }

         long captureResultStartTime = System.currentTimeMillis();
         newEntity.setCaptureResultPath(ProcessHelper.INSTANCE.getCaptureResultImage(newEntity, hashKey));
         LogUtils.d("Print", "getCaptureResultImage:" + (System.currentTimeMillis() - captureResultStartTime));
      }

      long resultStartTime = System.currentTimeMillis();
      newEntity.setResultPath(ProcessHelper.INSTANCE.getResultImage(newEntity, hashKey));
      LogUtils.d("Print", "getResultImage:" + (System.currentTimeMillis() - resultStartTime));
   }

   public final void enqueue(String fileUri, String fileImageUri, ImageEntity imageEntity) {
      try {
         long startTime = System.currentTimeMillis();
         // A PDF path takes precedence over an image path; if both are null, the File constructor
         // throws and the catch below absorbs it.
         File sourceFile = new File(fileUri != null ? fileUri : fileImageUri);
         // All cache paths derive from this content key, so get must be passed the same key.
         String hashKey = FileHasher.hash(sourceFile);
         String resultPath = imageEntity.getResultPath();
         boolean resultExists;
         if (resultPath != null) {
            resultExists = (new File(CachePathsKt.createResultPath(imageEntity, hashKey))).exists();
         } else {
            resultExists = false;
         }

         // When the result file already exists, nothing is recomputed.
         if (!resultExists) {
            if (fileUri != null) {
               this.enqueuePdf(hashKey, fileUri, imageEntity);
            } else {
               this.enqueueImage(hashKey, fileImageUri, imageEntity);
            }
         }

         LogUtils.d("zzz", "imageEntity.pageNow -> " + imageEntity.getPageNow() + " time -> " + (System.currentTimeMillis() - startTime));
      } catch (Exception e) {
         // Every failure is swallowed here, so callers waiting in get only notice it as a timeout.
         e.printStackTrace();
      }

   }

   public final void finish() {
      cancel = true;
      if (thread != null) {
         Thread current = thread;

         // An interrupt is sent only when the thread is not already interrupted; cancel is set
         // either way.
         if (!current.isInterrupted()) {
            Thread toInterrupt = thread;
            if (toInterrupt != null) {
               toInterrupt.interrupt();
            }

            return;
         }
      }

   }

   // Polls every 100 ms until the result image exists, giving up after about 30 s.
   public final Bitmap get(String sha1Key, ImageEntity imageEntity) throws Exception {
      // count tracks elapsed milliseconds: checks happen at 0, 100, … 30100, then the loop breaks,
      // so there are 302 checks and 301 sleeps.
      int count = 0;

      while(true) {
         String resultPath = imageEntity.getResultPath();
         boolean resultExists;
         if (resultPath != null) {
            resultExists = (new File(CachePathsKt.createResultPath(imageEntity, sha1Key))).exists();
         } else {
            resultExists = false;
         }

         if (resultExists) {
            // This decodes the stored path rather than the rebuilt one; BitmapFactory returns null
            // if the file cannot be decoded.
            return BitmapFactory.decodeFile(imageEntity.getResultPath());
         }

         if (count > 30000) {
            break;
         }

         count += 100;
         Thread.sleep(100L);
      }

      LogUtils.d("count -> " + count);
      // A timeout is reported as a bare Exception with no message, while an interrupt during sleep
      // escapes as InterruptedException.
      throw new Exception();
   }

   private ImagePool() {
   }
}
