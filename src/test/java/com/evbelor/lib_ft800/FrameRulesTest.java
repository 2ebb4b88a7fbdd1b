/*
 * Checks that the frame codec round-trips without an Android runtime. FrameBuilder produces raw
 * frames, ProtocolParser splits them back into a ProtocalModel with data, length and CRC fields,
 * and CheckSums.crc32 recomputes the checksum on its own for comparison. Each test builds its own
 * frames.
 */
package com.evbelor.lib_ft800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evbelor.lib_ft800.data.ProtocalModel;
import com.evbelor.lib_ft800.utils.ByteUtils;
import com.evbelor.lib_ft800.utils.CheckSums;
import com.evbelor.lib_ft800.utils.FrameBuilder;
import com.evbelor.lib_ft800.xobject.ProtocolParser;

import org.junit.Test;

import java.util.Arrays;

/** Frame building, checksum and parsing rules of the printer protocol. */
public class FrameRulesTest {

    @Test
    public void wifiFrameCarriesLengthPrefixedFieldsAndParsesBack() {
        byte[] frame = FrameBuilder.INSTANCE.buildWifiFrame("ab", "xyz", 6);

        ProtocalModel model = ProtocolParser.INSTANCE.parse(frame);
        // Each string is preceded by a one-byte length and the final int is stored as one byte, so
        // the payload is 1+2+1+3+1 = 8 bytes.
        assertArrayEquals(new byte[]{2, 'a', 'b', 3, 'x', 'y', 'z', 6}, model.getData());
        // the checksum covers everything after the two head bytes
        byte[] body = Arrays.copyOfRange(frame, 2, frame.length - 4);
        // The copy stops four bytes before the end because the last four bytes hold the CRC
        // itself.
        assertArrayEquals(CheckSums.crc32(body), model.getCrc());
    }

    @Test
    public void wifiFrameLengthFieldCountsItsPayload() {
        ProtocalModel model = ProtocolParser.INSTANCE.parse(FrameBuilder.INSTANCE.buildWifiFrame("ab", "xyz", 6));

        // The length bytes are read from offset 0; for this frame they must decode to 8, the
        // payload size.
        assertEquals(model.getData().length, ByteUtils.INSTANCE.bytesToInt(model.getLength(), 0));
    }

    @Test
    public void foreignHeadOrShortFrameIsNotParsed() {
        byte[] frame = FrameBuilder.INSTANCE.buildPrefixedFrame((byte) 1, new byte[0]);
        // Overwriting the first head byte makes an otherwise valid empty-payload frame fail only
        // on the head check.
        frame[0] = 0x1C;

        assertNull(ProtocolParser.INSTANCE.parse(frame));
        // Three bytes are shorter than a header, and the test expects null rather than an
        // exception.
        assertNull(ProtocolParser.INSTANCE.parse(new byte[]{0x1B, 0x1A, 1}));
        // Two different one-byte inputs must give different checksums, so a CRC that ignored its
        // input would fail here.
        assertFalse(Arrays.equals(CheckSums.crc32(new byte[]{1}), CheckSums.crc32(new byte[]{2})));
    }
}
