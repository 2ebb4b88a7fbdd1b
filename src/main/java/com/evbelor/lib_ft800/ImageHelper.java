/*
 * Turns Android bitmaps into packed one-bit-per-pixel rows, with the most significant bit as the
 * leftmost pixel and a set bit marking a dark pixel. threshold packs with a fixed gray cut and
 * pads rows to whole bytes. halftoning1 (error diffusion) and halftoning2 (8x8 ordered dither)
 * compute gray themselves and pad each row to a multiple of 32 bits. brightChange darkens a bitmap
 * through a color matrix. The remaining methods hand dithering, color-layer splitting and PDF page
 * rendering to a PdfPrintProcessor built from the context. In the shown code FTUSBHelper dithers
 * first and then calls threshold.
 */
package com.evbelor.lib_ft800;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.evbelor.lib_ft800.utils.PdfPrintProcessor;

import java.io.File;
import java.util.ArrayList;

/**
 * 图像处理辅助类
 */
class ImageHelper {
    /**
     * Does the dithering, layer splitting and PDF rendering that the package-private wrappers
     * below forward to.
     */
    private PdfPrintProcessor bitmapUtils;

    ImageHelper(Context context) {
        bitmapUtils = new PdfPrintProcessor(context);
    }


    /**
     * A pixel sets its bit only if it is not exactly Color.WHITE and the plain average of its red,
     * green and blue is below 128, so alpha is ignored. Returns null if anything throws.
     */
    byte[] threshold(Bitmap img) {
        try {
            int width = img.getWidth();  //位图的宽
            int height = img.getHeight();  //位图的高
            byte[] data_send;
            int k = 0;                        //像素点字节索引
            int bit_t = 0;                    //位索引
            int width_new = width;            //新位图宽
            int height_new = height;        //新位图高
            // Rounds the width up to whole bytes: width 10 gives width_new 16 and 2 bytes per
            // line, and the last 6 bits of each row stay zero.
            if (width % 8 != 0) width_new = ((width / 8) + 1) * 8;
            int bytesPerLine = width_new / 8;
            int size = height_new * bytesPerLine;
            data_send = new byte[size];
            //初始化点阵数据
            for (int i = 0; i < (size); i++) {
                data_send[i] = 0;
            }
            // One row buffer is reused for every row instead of reading the whole image at once.
            int[] pixels_arr = new int[width];
            //遍历每一行的像素
            for (int row = 0; row < height; row++) {
                img.getPixels(pixels_arr, 0, width, 0, row, width, 1);
                bit_t = 0;
                for (int col = 0; col < width; col++) {
                    // bit_t runs from 1 to 8 within the current byte; the ninth pixel wraps it to
                    // 1 and moves k on. For width 10, column 8 lands on mask 0x80 of byte 1.
                    bit_t++;
                    if (bit_t > 8) {
                        bit_t = 1;
                        k++;
                    }
                    int color = pixels_arr[col];
                    if (color == Color.WHITE) {
                        //白色不打印，跳过
                    } else {
                        int t = 1 << (8 - bit_t);
                        //当前颜色的灰度值，选择黑色位
                        if (((Color.red(color) + Color.green(color) + Color.blue(color)) / 3) < 128) {

                            data_send[k] |= t;
                        }

                    }
                }
                // k jumps to the start of the next row and skips the padding bits, because the
                // in-row increment only fires when a ninth bit is needed.
                k = bytesPerLine * (row + 1);

            }
            return data_send;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during packing is printed, and null is returned instead of a partial
        // array.
        return null;
    }

    /**
     * Scales red, green, blue and alpha alike by brightness into a new ARGB_8888 bitmap of the
     * same size, leaving sourceMap unchanged; with 0.7 a channel of 200 becomes about 140.
     */
    Bitmap brightChange(Bitmap sourceMap, float brightness) {
        // 创建一个与原Bitmap大小相同的Bitmap对象
        Bitmap target = Bitmap.createBitmap(sourceMap.getWidth(), sourceMap.getHeight(), Bitmap.Config.ARGB_8888);
        // 在目标Bitmap上绘制
        Canvas canvas = new Canvas(target);
        // Create a paint object for drawing
        Paint paint = new Paint();

        // Each row of the 4x5 matrix keeps one channel and multiplies it, with a zero offset
        // column, so for brightness below 1 values only shrink.
        float[] array = {
                brightness, 0, 0, 0, 0,
                0, brightness, 0, 0, 0,
                0, 0, brightness, 0, 0,
                0, 0, 0, brightness, 0
        };
        ColorMatrix cMatrix = new ColorMatrix(array);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cMatrix);
        // 设置画笔的颜色过滤器
        paint.setColorFilter(filter);
        // Draw the source Bitmap onto the target Bitmap using the paint
        canvas.drawBitmap(sourceMap, 0, 0, paint);

        return target;
    }


    //抖动处理
    Bitmap orderDither2(Context mContext, Bitmap input, Boolean recycle) {
        return bitmapUtils.applyOrderedDither(mContext, input, recycle);
    }

    Bitmap errorDiffusionFloyd(Bitmap input, Boolean recycle) {
        return bitmapUtils.floydSteinbergDither(input, recycle);
    }

    //有序抖动
    Bitmap orderDither(Bitmap input, Boolean recycle) {
        return bitmapUtils.bayerDither(input, recycle);
    }

    byte[] htBayerDisperse(Bitmap src, Boolean recycle) {
        return bitmapUtils.toMonochromeBytes(src, recycle);
    }

    //合成两张图片
    Bitmap merge(Bitmap one, Bitmap two) {
        return bitmapUtils.overlayBitmaps(one, two);
    }

    //单独处理一页 pdf文档
    Bitmap createPdfImageBgByPage(File file, int pageNum) {
        return bitmapUtils.renderPdfWithLocations(file, pageNum);
    }

    //单独处理一页 pdf文档
    Bitmap createPdfTextFrontByPage(File file, int pageNum) {
        return bitmapUtils.renderPdfAndSave(file, pageNum);
    }

    ArrayList<Bitmap> bitmapToRed(Bitmap pdfBitmap, Boolean recycle) {
        return bitmapUtils.separateColorLayers(pdfBitmap, recycle);
    }

    //单独处理一页 pdf文档
    Bitmap createPdfImage(File file, int width, int pageNum) {
        return bitmapUtils.renderPdfPage(file, width, pageNum);
    }

    /**
     * 误差扩散抖动，每行按32位对齐输出点阵数据
     */
    byte[] halftoning1(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();

        byte[] data_send;
        int k = 0;
        int bit_t = 0;

        int width_new = width;
        int height_new = height;
        // Rows are padded to a multiple of 32 pixels: width 100 gives 128 bits, or 16 bytes per
        // line, of which only the first 13 are written and the rest stay zero.
        if (width % 32 != 0) width_new = ((width / 32) + 1) * 32;
        try {
            int bytesPerLine = width_new / 8;
            int size = height_new * bytesPerLine;

            // The whole image is read into one int array, which is later reused to hold gray
            // levels and accumulated error.
            int offsetX = 0, offsetY = 0, count = width * height;
            int color, gRGB, r, g, b;
            int pixel[] = new int[count];
            src.getPixels(pixel, offsetY * width + offsetX, width, offsetX, offsetY, width, height);
            for (int i = 0; i < count; i++) {
                color = pixel[i];
                r = Color.red(color);
                g = Color.green(color);
                b = Color.blue(color);
                // The three weights add to 1, so gray stays within 0 to 255, and the byte cast
                // followed by the 0xff mask gives back the same value.
                gRGB = (int) (0.29891 * r + 0.58661 * g + 0.11448 * b);
                pixel[i] = 0xff & ((byte) gRGB);
            }
            int gray, lostGray, x, y;
            for (y = 0; y < height; y++) {
                k = y * width;
                for (x = 0; x < width; x++) {
                    // Values above 128 become white and the rest black, and the difference is the
                    // error spread to unvisited neighbours; a pixel of 100 turns black and passes
                    // 100 on.
                    if (pixel[k] > 128) {
                        gray = 255;
                        lostGray = pixel[k] - gray;
                        pixel[k] = gray;
                    } else {
                        gray = 0;
                        lostGray = pixel[k] - gray;
                        pixel[k] = gray;
                    }
                    if (x < width - 1) {
                        // Error weights are 7/16 to the right, then 3/16, 5/16 and 1/16 to the row
                        // below from left to right; the edge tests keep writes inside the array,
                        // and values may leave 0 to 255 since they are only compared.
                        pixel[k + 1] += (int) (lostGray * 0.4375);
                    }
                    if (y < height - 1) {
                        if (x > 1) pixel[k + width - 1] += (int) (lostGray * 0.1875);
                        pixel[k + width] += (int) (lostGray * 0.3125);
                        if (x < width - 1) {
                            pixel[k + width + 1] += (int) (lostGray * 0.0625);
                        }
                    }
                    k++;
                }
            }

            // A pixel is set when its final value is 128 or less. The byte is flushed every eighth
            // pixel or at the row's end, so a partial last byte keeps its bits in the high
            // positions.
            data_send = new byte[size];
            for (y = 0; y < height; y++) {
                k = y * width;
                int s = 0;
                // Each row starts at y * bytesPerLine, which leaves the 32-bit padding bytes zero.
                int t = y * bytesPerLine;
                for (x = 0; x < width; x++) {
                    bit_t = x % 8;
                    if (pixel[k++] <= 128) s |= (0X80 >> bit_t);
                    if (bit_t == 7 || x == (width - 1)) {
                        data_send[t++] = (byte) s;
                        s = 0;
                    }
                }
            }
            return data_send;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 有序抖动，每行按32位对齐输出点阵数据
     */
    byte[] halftoning2(Bitmap bitmap) {
        // 8x8 Bayer matrix of thresholds from 0 to 63, compared against darkness scaled down to
        // the same range.
        int[][] dizeringData = new int[][]{
                {0, 48, 12, 60, 3, 51, 15, 63},
                {32, 16, 44, 28, 35, 19, 47, 31},
                {8, 56, 4, 52, 11, 59, 7, 55},
                {40, 24, 36, 20, 43, 27, 39, 23},
                {2, 50, 14, 62, 1, 49, 13, 61},
                {34, 18, 46, 30, 33, 17, 45, 29},
                {10, 58, 6, 54, 9, 57, 5, 53},
                {42, 26, 38, 22, 41, 25, 37, 21}
        };

        int width = bitmap.getWidth();//图片打印宽度
        int height = bitmap.getHeight();//单条长度

        int offsetX = 0;
        int offsetY = 0;
        int count = width * height;
        int[] gray = new int[count];
        bitmap.getPixels(gray, offsetY * width + offsetX, width, offsetX, offsetY, width, height);

        int p, red, green, blue;
        for (int i = 0, k = 0; i < count; i++, k++) {
            p = gray[i];
            red = Color.red(p);
            green = Color.green(p);
            blue = Color.blue(p);
            int gray_w = (int) (0.29891 * red + 0.58661 * green + 0.11448 * blue);
            // Stores darkness rather than gray: black becomes 255 and white 0.
            gray[k] = 255 - (0xff & ((byte) gray_w));
        }

        // Each row is copied into a buffer padded with zeros to a multiple of 8, so the unrolled
        // eight-pixel loop can read past the real width. Padded pixels have darkness 0 and never
        // print; width 100 gives 104.
        int desWidth = ((width + 7) / 8) * 8;
        int dest[] = new int[desWidth * height];
        for (int i = 0; i < height; i++) {
            int[] image_row = new int[desWidth];
            for (int j = 0; j < width; j++) {
                image_row[j] = gray[i * width + j];//gray初始化
            }
            System.arraycopy(image_row, 0, dest, i * desWidth, desWidth);
        }

        int width_new = width;
        // Output rows are padded further to 32 bits, as in halftoning1: width 100 writes 13 bytes
        // into 16-byte lines.
        if (width % 32 != 0)
            width_new = ((width / 32) + 1) * 32;

        int bytesPerLine = width_new / 8;
        int byte_a = 0x00;
        byte[] data_send = new byte[bytesPerLine * height];
        int byteCount = 0;
        for (int y = 0; y < height; y++) {
            byteCount = y * bytesPerLine;
            for (int x = 0; x < width; ) {
                // A pixel prints when darkness >> 2 is nonzero and not below the matrix entry at
                // (y mod 8, x mod 8). Mid gray 128 gives darkness 127, scaled to 31, so it prints
                // at (0,0) where the entry is 0 but not at (0,1) where it is 48.
                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x80;
                }
                x++;

                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x40;
                }
                x++;

                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x20;
                }
                x++;

                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x10;
                }
                x++;

                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x08;
                }
                x++;

                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x04;
                }
                x++;

                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x02;
                }
                x++;

                if (((dest[y * desWidth + x]) >> 2) == 0x00 || ((dest[y * desWidth + x]) >> 2) < dizeringData[y & 0x07][x & 0x07]) {
                    byte_a = byte_a | 0x00;
                } else {
                    byte_a = byte_a | 0x01;
                }
                x++;
                // One byte is written per eight pixels, leftmost pixel in the top bit, and the
                // accumulator is then cleared for the next group.
                data_send[byteCount++] = (byte) byte_a;
                byte_a = 0x00;
            }
        }
        return data_send;
    }

}
