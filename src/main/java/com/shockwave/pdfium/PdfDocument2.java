/*
 * Plain holder for an opened document's native state: the file descriptor, a native document
 * pointer, and an ArrayMap from Integer keys to native Long pointers, with Meta and Bookmark as
 * field-only data types. The package-private constructor leaves creation to code in this package.
 */
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfDocument2 {

    public static class Meta {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;
    }

    public static class Bookmark {
        private List<Bookmark> children = new ArrayList<>();
        String title;
        long nativePtr;
        long pageIndex;

        public List<Bookmark> getChildren() {
            return children;
        }
    }

    ParcelFileDescriptor parcelFileDescriptor;
    long nativeDocPtr;
    final Map<Integer, Long> nativePagesPtr = new androidx.collection.ArrayMap<>();

    PdfDocument2() {}
}
