/*
 * Stateless singleton of byte helpers. It converts between ints and 2- or 4-byte arrays in
 * big-endian (_h) and little-endian (_l, bytesToInt) order, joins arrays, drains streams, converts
 * hex text and sums bytes. FrameBuilder takes its 4-byte length fields from intToBytes4_l, and
 * FTDiscovery logs packets through bytetohex. Each method works only on its arguments and keeps no
 * state between calls.
 */
package com.evbelor.lib_ft800.utils;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ByteUtils {
    public static final ByteUtils INSTANCE = new ByteUtils();

    private ByteUtils() {
    }

    /**
     * Removes whatever the pattern matches, splits the rest into two-character groups and parses
     * each group as base 16. For example, "0AFF" gives groups "0A" and "FF", which become {10,
     * -1}. An odd last character gets a one-character group that is skipped, so "ABC" gives {-85,
     * 0}. A non-hex character makes Integer.valueOf throw NumberFormatException, and empty input
     * returns an empty array.
     */
    public final byte[] HexToByte(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        Matcher ma = Pattern.compile("").matcher(path);
        String tem = ma.replaceAll("");
        Intrinsics.checkNotNullExpressionValue(tem, "ma.replaceAll(\"\")");
        int len = tem.length() / 2;
        // Rounds the group count up, so an odd-length string still gets a slot for its last
        // character.
        if (len * 2 < tem.length()) {
            len += 1;
        }
        int m = 0;
        String[] tem_t = new String[len];
        int length = tem.length();
        int pos = 0;
        // pair up consecutive characters into two-digit hex strings
        for (int i = 0; i < length; i++) {
            if (i % 2 == 0) {
                tem_t[pos] = "" + tem.charAt(i);
            } else {
                tem_t[pos] = Intrinsics.stringPlus(tem_t[pos], Character.valueOf(tem.charAt(i)));
                pos++;
            }
        }
        byte[] temBytes = new byte[len];
        int count = len;
        while (m < count) {
            String pair = tem_t[m];
            if (pair == null) {
                Intrinsics.throwNpe();
            }
            if (pair.length() == 2) {
                String hexPair = tem_t[m];
                if (hexPair == null) {
                    Intrinsics.throwNpe();
                }
                // Two hex digits parse to 0..255, and the byte cast keeps only the low 8 bits, so
                // values above 127 become negative.
                temBytes[m] = (byte) Integer.valueOf(hexPair, 16).intValue();
            }
            m++;
        }
        return temBytes;
    }

    /**
     * Uses two passes: the first sums the lengths to size the result exactly, and the second
     * copies each array at the running offset. For example, {1,2} and {3} give {1,2,3}. An empty
     * list gives an empty array, and a null element throws NullPointerException.
     */
    public final byte[] byteMergerAll(List<byte[]> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        int length = 0;
        int ii = 0;
        int length2 = values.size();
        while (ii < length2) {
            length += values.get(ii).length;
            ii++;
        }
        byte[] merged = new byte[length];
        int countLength = 0;
        int length3 = values.size();
        for (int ii2 = 0; ii2 < length3; ii2++) {
            byte[] b = values.get(ii2);
            System.arraycopy(b, 0, merged, countLength, b.length);
            countLength += b.length;
        }
        return merged;
    }

    /**
     * Reads two unsigned bytes at offset in big-endian order: {0x12,0x34} gives 4660. The & 255
     * masks stop sign extension, and offset + 1 must lie inside src.
     */
    public final int bytes2ToInt_h(byte[] src, int offset) {
        Intrinsics.checkNotNullParameter(src, "src");
        return ((src[offset] & 255) << 8) | (src[offset + 1] & 255);
    }

    /**
     * Little-endian counterpart of bytes2ToInt_h: {0x34,0x12} gives 4660.
     */
    public final int bytes2ToInt_l(byte[] src, int offset) {
        Intrinsics.checkNotNullParameter(src, "src");
        return (src[offset] & 255) | ((src[offset + 1] & 255) << 8);
    }

    /**
     * The result is a signed 32-bit int, so a first byte of 0x80 or more gives a negative value.
     */
    public final int bytes4ToInt_h(byte[] src, int offset) {
        Intrinsics.checkNotNullParameter(src, "src");
        return ((src[offset] & 255) << 24) | ((src[offset + 1] & 255) << 16) | ((src[offset + 2] & 255) << 8) | (src[offset + 3] & 255);
    }

    /**
     * Little-endian 4-byte read, the inverse of intToBytes4_l: {1,0,0,0} gives 1.
     */
    public final int bytesToInt(byte[] src, int offset) {
        Intrinsics.checkNotNullParameter(src, "src");
        return (src[offset] & 255) | ((src[offset + 1] & 255) << 8) | ((src[offset + 2] & 255) << 16) | ((src[offset + 3] & 255) << 24);
    }

    /**
     * Appends the formatted text of each byte in array order. The initial capacity of data.length
     * is only a sizing hint, and the builder grows as needed.
     */
    public final String bytetohex(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        StringBuilder stringBuilder = new StringBuilder(data.length);
        int length = data.length;
        for (int i = 0; i < length; i++) {
            byte byteChar = data[i];
            String format = String.format("", Arrays.copyOf(new Object[]{Byte.valueOf(byteChar)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            stringBuilder.append(format);
        }
        String hex = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(hex, "stringBuilder.toString()");
        return hex;
    }

    /**
     * Reads 4 KB at a time until read returns -1. An exception while reading is printed, and the
     * bytes gathered so far are still returned. Both streams are closed afterwards, and only the
     * close of inputStream can raise the declared IOException.
     */
    public final byte[] inputStreamToByte(InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int len = inputStream.read(buffer);
                if (-1 == len) {
                    break;
                }
                output.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        output.close();
        inputStream.close();
        byte[] temp = output.toByteArray();
        Intrinsics.checkNotNullExpressionValue(temp, "output.toByteArray()");
        return temp;
    }

    /**
     * Keeps the low 16 bits in big-endian order: 4660 gives {0x12,0x34}, and 65536 gives {0,0}.
     */
    public final byte[] intToBytes2_h(int value) {
        byte[] src = new byte[2];
        src[0] = (byte) ((value >> 8) & 255);
        src[1] = (byte) (value & 255);
        return src;
    }

    /**
     * Little-endian counterpart: 4660 gives {0x34,0x12}.
     */
    public final byte[] intToBytes2_l(int value) {
        byte[] src = new byte[2];
        src[1] = (byte) ((value >> 8) & 255);
        src[0] = (byte) (value & 255);
        return src;
    }

    public final byte[] intToBytes4_h(int value) {
        return new byte[0];
    }

    /**
     * Writes the low byte first: 1 gives {1,0,0,0} and 258 gives {2,1,0,0}. FrameBuilder writes
     * every length field with this method.
     */
    public final byte[] intToBytes4_l(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 255);
        src[2] = (byte) ((value >> 16) & 255);
        src[1] = (byte) ((value >> 8) & 255);
        src[0] = (byte) (value & 255);
        return src;
    }

    /**
     * ByteBuffer is big-endian by default, so 1L gives seven zero bytes followed by 1.
     */
    public final byte[] longToBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, value);
        byte[] array = buffer.array();
        Intrinsics.checkNotNullExpressionValue(array, "buffer.array()");
        return array;
    }

    /**
     * Collects the varargs arrays in order and delegates to byteMergerAll, so mergeData({1},{2,3})
     * gives {1,2,3}.
     */
    public final byte[] mergeData(byte[]... data) {
        Intrinsics.checkNotNullParameter(data, "data");
        ArrayList arrayList = new ArrayList();
        for (byte[] element : data) {
            arrayList.add(element);
        }
        return byteMergerAll(arrayList);
    }

    /**
     * Adds the signed byte values, so 0xFF counts as -1 and {1, (byte) 0xFF} sums to 0.
     */
    public final int sumByte(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        int temp = 0;
        for (byte b : data) {
            temp += b;
        }
        return temp;
    }
}
