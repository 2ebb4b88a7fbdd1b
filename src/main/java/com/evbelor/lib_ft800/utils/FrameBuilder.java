/*
 * Builds outgoing protocol frames as byte arrays, and every build method ends in buildFrame.
 * buildFrame joins five header bytes, Constant's reserved field, a 4-byte little-endian length
 * from ByteUtils and the payload. It then adds Constant's head in front and the CheckSums result
 * behind. The ten static prefix arrays are shared state: several payload builders put one ahead of
 * their data, and a setter changes it for all later calls. Each static ...WithDefaults method
 * takes a bit mask and replaces the flagged arguments with defaults before calling its instance
 * method.
 */
package com.evbelor.lib_ft800.utils;

import com.evbelor.lib_ft800.config.Constant;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

public final class FrameBuilder {
    public static final FrameBuilder INSTANCE = new FrameBuilder();
    private static byte[] prefixAltPrint;
    private static byte[] prefixAltConnect;
    private static byte[] prefixAltSetup;
    private static byte[] prefixReset;
    private static byte[] prefixSpeed;
    private static byte[] prefixKey;
    private static byte[] prefixStatus;
    private static byte[] prefixPrint;
    private static byte[] prefixConnect;
    private static byte[] prefixSetup;

    private FrameBuilder() {
    }

    static {
        // Each default prefix is two bytes with a second byte of 0. The Alt prefixes hold the same
        // bytes as setup, connect and print but are separate arrays, so replacing one does not
        // change its partner.
        prefixSetup = new byte[]{1, 0};
        prefixConnect = new byte[]{2, 0};
        prefixPrint = new byte[]{3, 0};
        prefixStatus = new byte[]{4, 0};
        prefixKey = new byte[]{10, 0};
        prefixSpeed = new byte[]{11, 0};
        prefixReset = new byte[]{12, 0};
        prefixAltSetup = new byte[]{1, 0};
        prefixAltConnect = new byte[]{2, 0};
        prefixAltPrint = new byte[]{3, 0};
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes into that array show up in
     * later frames. The same applies to every setter here, and each getter returns the live array.
     */
    public final void setPrefixAltPrint(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixAltPrint = prefix;
    }

    public final byte[] getPrefixAltPrint() {
        return prefixAltPrint;
    }

    public final void setPrefixAltConnect(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixAltConnect = prefix;
    }

    public final byte[] getPrefixAltConnect() {
        return prefixAltConnect;
    }

    public final void setPrefixKey(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixKey = prefix;
    }

    public final byte[] getPrefixKey() {
        return prefixKey;
    }

    public final void setPrefixSetup(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixSetup = prefix;
    }

    public final byte[] getPrefixSetup() {
        return prefixSetup;
    }

    public final void setPrefixPrint(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixPrint = prefix;
    }

    public final byte[] getPrefixPrint() {
        return prefixPrint;
    }

    public final void setPrefixAltSetup(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixAltSetup = prefix;
    }

    public final byte[] getPrefixAltSetup() {
        return prefixAltSetup;
    }

    public final void setPrefixConnect(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixConnect = prefix;
    }

    public final byte[] getPrefixConnect() {
        return prefixConnect;
    }

    public final void setPrefixStatus(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixStatus = prefix;
    }

    public final byte[] getPrefixStatus() {
        return prefixStatus;
    }

    public final void setPrefixSpeed(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixSpeed = prefix;
    }

    public final byte[] getPrefixSpeed() {
        return prefixSpeed;
    }

    public final void setPrefixReset(byte[] prefix) {
        Intrinsics.checkNotNullParameter(prefix, "<set-?>");
        FrameBuilder.prefixReset = prefix;
    }

    public final byte[] getPrefixReset() {
        return prefixReset;
    }

    // Default-argument bridge: each set bit in mask replaces the matching argument with its default.
    public static byte[] buildDataFrameWithDefaults(FrameBuilder builder, byte workMode, byte encryptMode, byte deviceType, byte frameType, byte controlCode, byte[] data, int mask, Object marker) {
        // Each bit matches an argument position: 1 workMode, 2 encryptMode, 4 deviceType, 16
        // controlCode, 32 data. Bit 8 would be frameType, which has no default and is never
        // replaced. For example, mask 48 sets controlCode to 0 and data to empty and leaves the
        // rest as passed.
        if ((mask & 1) != 0) {
            workMode = 1;
        }

        if ((mask & 2) != 0) {
            encryptMode = 0;
        }

        if ((mask & 4) != 0) {
            deviceType = 2;
        }

        if ((mask & 16) != 0) {
            controlCode = 0;
        }

        if ((mask & 32) != 0) {
            data = new byte[0];
        }

        return builder.buildDataFrame(workMode, encryptMode, deviceType, frameType, controlCode, data);
    }

    /**
     * Header bytes are fixed at workMode 1, encryptMode 0, device type 0 and controlCode 0,
     * followed by frameType. The length field carries 4 while the payload is empty.
     */
    public final byte[] buildReservedFrame(byte frameType, byte encryptMode, byte deviceType) {
        return this.buildFrame((byte) 1, (byte) 0, (byte) 0, (byte) 0, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(4), new byte[0]);
    }

    public static byte[] buildReservedFrameWithDefaults(FrameBuilder builder, byte frameType, byte encryptMode, byte deviceType, int mask, Object marker) {
        // Bit 2 sets encryptMode to 1 and bit 4 sets deviceType to 0; frameType, at bit 1, has no
        // default.
        if ((mask & 2) != 0) {
            encryptMode = 1;
        }

        if ((mask & 4) != 0) {
            deviceType = 0;
        }

        return builder.buildReservedFrame(frameType, encryptMode, deviceType);
    }


    /**
     * Takes frameType before controlCode but passes controlCode first, because buildFrame puts
     * controlCode ahead of frameType. The length field comes from data.length, so 3 data bytes
     * give {3,0,0,0}.
     */
    public final byte[] buildDataFrame(byte workMode, byte encryptMode, byte deviceType, byte frameType, byte controlCode, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return this.buildFrame(workMode, encryptMode, deviceType, controlCode, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(data.length), data);
    }

    // Frame layout: head + (header bytes, reserved, length, data) + checksum of the bracketed part.
    public final byte[] buildFrame(byte workMode, byte encryptMode, byte device_type, byte controlCode, byte frameType, byte[] resve, byte[] dataLength, byte[] data) {
        Intrinsics.checkNotNullParameter(resve, "resve");
        Intrinsics.checkNotNullParameter(dataLength, "dataLength");
        Intrinsics.checkNotNullParameter(data, "data");
        // Body order is workMode, encryptMode, device_type, controlCode, frameType, then resve,
        // dataLength and data. dataLength is copied as given and never checked against data, so
        // callers must keep it equal to the payload size.
        byte[] body = ArraysKt.plus(new byte[]{workMode, encryptMode, device_type, controlCode, frameType}, resve);
        body = ArraysKt.plus(body, dataLength);
        body = ArraysKt.plus(body, data);
        byte[] checksum = CheckSums.checksum(body);
        byte[] result = ArraysKt.plus(Constant.INSTANCE.getHead(), body);
        Intrinsics.checkNotNullExpressionValue(checksum, "");
        result = ArraysKt.plus(result, checksum);

        return result;
    }

    public static byte[] buildFrameWithDefaults(FrameBuilder builder, byte workMode, byte encryptMode, byte deviceType, byte controlCode, byte frameType, byte[] resve, byte[] dataLength, byte[] data, int mask, Object marker) {
        // Only bit 1 (workMode becomes 1) and bit 2 (encryptMode becomes 0) have defaults; the
        // other arguments are always passed through unchanged.
        if ((mask & 1) != 0) {
            workMode = 1;
        }

        if ((mask & 2) != 0) {
            encryptMode = 0;
        }

        return builder.buildFrame(workMode, encryptMode, deviceType, controlCode, frameType, resve, dataLength, data);
    }

    public final byte[] buildSizedFrame(byte frameType, byte encryptMode, byte controlCode, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Header is fixed at workMode 1, encryptMode 0 and device type 2. The length comes from
        // data.length, so empty data gives {0,0,0,0}.
        return this.buildFrame((byte) 1, (byte) 0, (byte) 2, controlCode, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(data.length), data);
    }

    public static byte[] buildSizedFrameWithDefaults(FrameBuilder builder, byte frameType, byte encryptMode, byte controlCode, byte[] data, int mask, Object marker) {
        // Bit 2 sets encryptMode to 0, bit 4 sets controlCode to 0 and bit 8 sets data to empty;
        // frameType, at bit 1, has no default.
        if ((mask & 2) != 0) {
            encryptMode = 0;
        }

        if ((mask & 4) != 0) {
            controlCode = 0;
        }

        if ((mask & 8) != 0) {
            data = new byte[0];
        }

        return builder.buildSizedFrame(frameType, encryptMode, controlCode, data);
    }

    public final byte[] buildKeyFrame(byte frameType, byte mode, byte[] key, byte flag) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Payload is prefixSetup, mode, key and flag. With the default two-byte prefix and a
        // 6-byte key, the payload is 10 bytes and the length field is {10,0,0,0}.
        byte[] payload = ArraysKt.plus(prefixSetup, mode);
        payload = ArraysKt.plus(payload, key);
        payload = ArraysKt.plus(payload, flag);
        return this.buildFrame((byte) 1, (byte) 0, (byte) 1, (byte) 0, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(payload.length), payload);
    }

    public static byte[] buildKeyFrameWithDefaults(FrameBuilder builder, byte frameType, byte mode, byte[] key, byte flag, int mask, Object marker) {
        // Only mode, at bit 2, has a default of 1; key and flag are always taken from the caller.
        if ((mask & 2) != 0) {
            mode = 1;
        }

        return builder.buildKeyFrame(frameType, mode, key, flag);
    }

    public final byte[] buildEncryptedKeyFrame(byte frameType, byte mode, byte[] key, byte flag, byte[] data) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(data, "data");
        // Payload is prefixConnect, mode, key, flag and data, so its length is prefix + 1 + key +
        // 1 + data bytes.
        byte[] payload = ArraysKt.plus(prefixConnect, mode);
        payload = ArraysKt.plus(payload, key);
        payload = ArraysKt.plus(payload, flag);
        payload = ArraysKt.plus(payload, data);
        return this.buildFrame((byte) 1, (byte) 0, (byte) 1, (byte) 0, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(payload.length), payload);
    }

    public static byte[] buildEncryptedKeyFrameWithDefaults(FrameBuilder builder, byte frameType, byte mode, byte[] key, byte flag, byte[] data, int mask, Object marker) {
        if ((mask & 2) != 0) {
            mode = 1;
        }

        return builder.buildEncryptedKeyFrame(frameType, mode, key, flag, data);
    }

    public final byte[] buildIndexFrame(byte frameType, int index) {
        // Payload is prefixSpeed, a 0 byte and the index cast to a byte. Only the low 8 bits of
        // index survive, so 256 is sent as 0, and the default payload is 4 bytes.
        byte[] payload = ArraysKt.plus(prefixSpeed, (byte) 0);
        payload = ArraysKt.plus(payload, (byte) index);
        return this.buildFrame((byte) 1, (byte) 0, (byte) 1, (byte) 0, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(payload.length), payload);
    }

    public final byte[] buildPrefixedFrame(byte frameType, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The length is computed from prefixPrint.length + data.length, which equals the payload
        // size as long as prefixPrint is not replaced between these two lines.
        byte[] payload = ArraysKt.plus(prefixPrint, data);
        return this.buildFrame((byte) 1, (byte) 0, (byte) 1, (byte) 0, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(prefixPrint.length + data.length), payload);
    }

    public static byte[] buildPrefixedFrameWithDefaults(FrameBuilder builder, byte frameType, byte[] data, int mask, Object marker) {
        // Bit 2 empties data, leaving a payload of just the prefix, which is 2 bytes by default.
        if ((mask & 2) != 0) {
            data = new byte[0];
        }

        return builder.buildPrefixedFrame(frameType, data);
    }

    public final byte[] buildKeyDataFrame(byte frameType, byte[] key, byte[] data) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(data, "data");
        // Payload is prefixKey, then key, then data.
        byte[] payload = ArraysKt.plus(prefixKey, key);
        payload = ArraysKt.plus(payload, data);
        return this.buildFrame((byte) 1, (byte) 0, (byte) 1, (byte) 0, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(payload.length), payload);
    }

    public static byte[] buildKeyDataFrameWithDefaults(FrameBuilder builder, byte frameType, byte[] key, byte[] data, int mask, Object marker) {
        // Bit 4 empties data; key, at bit 2, has no default.
        if ((mask & 4) != 0) {
            data = new byte[0];
        }

        return builder.buildKeyDataFrame(frameType, key, data);
    }

    public final byte[] buildSpecialFrame(byte frameType, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Payload is prefixStatus followed by data, with the length computed the same way as in
        // buildPrefixedFrame.
        byte[] payload = ArraysKt.plus(prefixStatus, data);
        return this.buildFrame((byte) 1, (byte) 0, (byte) 1, (byte) 0, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(prefixStatus.length + data.length), payload);
    }

    public static byte[] buildSpecialFrameWithDefaults(FrameBuilder builder, byte frameType, byte[] data, int mask, Object marker) {
        if ((mask & 2) != 0) {
            data = new byte[0];
        }

        return builder.buildSpecialFrame(frameType, data);
    }

    /**
     * Unlike the other payload builders, this one takes encryptMode and controlCode from the
     * caller. The payload is cmd followed by data, with no prefix.
     */
    public final byte[] buildCommandFrame(byte[] cmd, byte encryptMode, byte controlCode, byte frameType, byte[] data) {
        Intrinsics.checkNotNullParameter(cmd, "cmd");
        Intrinsics.checkNotNullParameter(data, "data");
        return this.buildFrame((byte) 1, encryptMode, (byte) 1, controlCode, frameType, Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(cmd.length + data.length), ArraysKt.plus(cmd, data));
    }

    public static byte[] buildCommandFrameWithDefaults(FrameBuilder builder, byte[] cmd, byte encryptMode, byte controlCode, byte frameType, byte[] data, int mask, Object marker) {
        // Bit 2 sets encryptMode to 0, bit 4 sets controlCode to 0 and bit 16 sets data to empty;
        // cmd (bit 1) and frameType (bit 8) have no defaults.
        if ((mask & 2) != 0) {
            encryptMode = 0;
        }

        if ((mask & 4) != 0) {
            controlCode = 0;
        }

        if ((mask & 16) != 0) {
            data = new byte[0];
        }

        return builder.buildCommandFrame(cmd, encryptMode, controlCode, frameType, data);
    }


    /**
     * SSID and password are UTF-8 encoded, each behind a one-byte length, followed by one channel
     * byte. For example, ssid "ab", password "123" and channel 6 give {2,'a','b',3,'1','2','3',6}.
     * Lengths over 255 keep only their low 8 bits, so a 256-byte SSID gets a length byte of 0.
     */
    public final byte[] buildWifiFrame(String ssid, String password, int channel) {
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        Intrinsics.checkNotNullParameter(password, "password");
        Charset charset = kotlin.text.Charsets.UTF_8;
        byte[] ssidBytes = ssid.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(ssidBytes, "(this as java.lang.String).getBytes(charset)");
        byte[] passwordBytes = password.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(passwordBytes, "(this as java.lang.String).getBytes(charset)");
        // length-prefixed ssid, length-prefixed password, then the trailing byte
        byte[] payload = ArraysKt.plus(new byte[]{(byte) ssidBytes.length}, ssidBytes);
        payload = ArraysKt.plus(payload, new byte[]{(byte) passwordBytes.length});
        payload = ArraysKt.plus(payload, passwordBytes);
        payload = ArraysKt.plus(payload, new byte[]{(byte) channel});
        // Mask 4 replaces only controlCode, with 0, so the frame has an empty cmd, encryptMode 0,
        // controlCode 0, frameType 0 and the payload as data.
        return buildCommandFrameWithDefaults(this, new byte[0], (byte) 0, (byte) 0, (byte) 0, payload, 4, null);
    }
}
