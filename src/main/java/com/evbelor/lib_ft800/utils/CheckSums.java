package com.evbelor.lib_ft800.utils;

import java.util.zip.CRC32;

/**
 * Check values of the printer protocol: a CRC-32 sent as 4 bytes, low byte first, like every other
 * number in the frame (see ByteUtils.intToBytes4_l). FrameBuilder appends checksum(body) to each
 * frame, BaseOperator compares crc32(body) with the last 4 bytes of each frame it receives, and a
 * firmware image is followed by calculate(image).
 */
public final class CheckSums {
    private CheckSums() {
    }

    public static byte[] crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return ByteUtils.INSTANCE.intToBytes4_l((int) crc.getValue());
    }

    public static byte[] checksum(byte[] data) {
        return crc32(data);
    }

    public static byte[] calculate(byte[] data) {
        return crc32(data);
    }
}
