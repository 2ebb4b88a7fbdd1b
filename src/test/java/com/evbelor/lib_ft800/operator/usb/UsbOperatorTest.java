/*
 * Drives UsbOperator against ShadowPrinterConnection, which keeps every written byte and answers
 * bulk reads with queued replies or with one reply delayed after the next write. Each test starts
 * from a cleared shadow and a new operator, and tearDown resets that operator. The tests check
 * that density replies still reach their callback after a reset and a reconnect, after a refused
 * print command, and after a garbled header that announces a huge length. One test also checks
 * that printCmd accepts a reply arriving after five seconds.
 */
package com.evbelor.lib_ft800.operator.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.hardware.usb.UsbDevice;

import com.evbelor.lib_ft800.config.Constant;
import com.evbelor.lib_ft800.exception.PrintException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Talking to a printer over USB. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPrinterConnection.class)
public class UsbOperatorTest {
    private final UsbDevice device = ShadowPrinterConnection.printerDevice();
    private UsbOperator operator;

    @Before
    public void setUp() {
        // Shadow state is static and would otherwise carry writes and replies over from the
        // previous test.
        ShadowPrinterConnection.clear();
        operator = new UsbOperator(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        operator.reset();
    }

    @Test
    public void printerRepliesAreHandledAfterAResetAndANewConnection() throws Exception {
        assertTrue(operator.connectUsb(device, new ShadowPrinterConnection.SilentListener()));
        // a print is being prepared when the link is reset
        operator.disconnect();
        // The same operator object is reset and then connected again, so whatever the reset leaves
        // behind must not block the new link.
        operator.reset();

        assertTrue(operator.connectUsb(device, new ShadowPrinterConnection.SilentListener()));
        BlockingQueue<Integer> densities = new ArrayBlockingQueue<>(1);
        operator.queryDensity(densities::offer);
        // The reply payload carries key 0xCB and the density value 7 in its last byte; the reply
        // is queued after the query is sent.
        ShadowPrinterConnection.answer(ShadowPrinterConnection.printerFrame(1,
                new byte[]{1, 0, 0, 0, (byte) 0xcb, 0, 7}));

        // Waits up to 5 s, because the reply reaches the callback only after the operator reads it
        // from the shadow.
        assertEquals(Integer.valueOf(7), densities.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void printCommandWaitsForAReplyThatComesAfterFiveSeconds() {
        assertTrue(operator.connectUsb(device, new ShadowPrinterConnection.SilentListener()));
        // The delay is counted from the next write, which is the print command itself, so the
        // reply comes 5.5 s after it is sent; its last payload byte is 0.
        ShadowPrinterConnection.answerLate(5500, ShadowPrinterConnection.printerFrame(1,
                new byte[]{5, 0, 0, 0}));

        // printCmd must still be waiting when the reply arrives and return true.
        assertTrue(operator.printCmd(0, 1, 1, 384, 600, (byte) 0, 1, 0));
    }

    @Test
    public void printerRepliesAreHandledAfterThePrinterRefusesAPrintCommand() throws Exception {
        assertTrue(operator.connectUsb(device, new ShadowPrinterConnection.SilentListener()));
        // Same reply as in the five-second test except that the last payload byte is 1, and it
        // arrives after 300 ms.
        ShadowPrinterConnection.answerLate(300, ShadowPrinterConnection.printerFrame(1,
                new byte[]{5, 0, 0, 1}));
        try {
            operator.printCmd(0, 1, 1, 384, 600, (byte) 0, 1, 0);
            fail("the refused print command is reported");
        } catch (Exception refused) {
            // The refusal must come out as a PrintException.
            assertTrue(refused instanceof PrintException);
        }

        BlockingQueue<Integer> densities = new ArrayBlockingQueue<>(1);
        // The reply path must still work after the exception, so a second request is made on the
        // same connection.
        operator.queryDensity(densities::offer);
        ShadowPrinterConnection.answer(ShadowPrinterConnection.printerFrame(1,
                new byte[]{1, 0, 0, 0, (byte) 0xcb, 0, 7}));

        assertEquals(Integer.valueOf(7), densities.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void printerRepliesAreHandledAfterAGarbledHeaderWithAHugeLength() throws Exception {
        assertTrue(operator.connectUsb(device, new ShadowPrinterConnection.SilentListener()));
        BlockingQueue<Integer> densities = new ArrayBlockingQueue<>(1);
        operator.queryDensity(densities::offer);
        // a garbled header: the frame start, then a length of 0x10000000
        byte[] garbled = new byte[18];
        garbled[0] = Constant.INSTANCE.getHead()[0];
        garbled[1] = Constant.INSTANCE.getHead()[1];
        // Bytes 10 to 13 hold the length with the low byte first, so setting only byte 13 to 0x10
        // gives 0x10000000; every other header byte stays zero.
        garbled[13] = 0x10;
        byte[] reply = ShadowPrinterConnection.printerFrame(1, new byte[]{1, 0, 0, 0, (byte) 0xcb, 0, 7});
        byte[] received = Arrays.copyOf(garbled, garbled.length + reply.length);
        System.arraycopy(reply, 0, received, garbled.length, reply.length);
        // The garbled header and a valid frame arrive in a single read, so the valid frame can
        // only be found by moving past the garbage.
        ShadowPrinterConnection.answer(received);

        // The density 7 from the valid frame must still be delivered.
        assertEquals(Integer.valueOf(7), densities.poll(5, TimeUnit.SECONDS));
    }
}
