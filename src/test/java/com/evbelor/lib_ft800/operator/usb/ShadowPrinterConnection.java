package com.evbelor.lib_ft800.operator.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Parcelable;

import com.evbelor.lib_ft800.config.Constant;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.evbelor.lib_ft800.utils.ByteUtils;
import com.evbelor.lib_ft800.utils.FrameBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the USB link to a printer: keeps the bytes the app writes and answers the app's
 * reads with the replies a test queues for it.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowPrinterConnection {
    private static final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private static final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private static volatile byte[] lateReply;
    private static volatile long lateDelayMs;
    private static volatile long lateReadyAt;

    private volatile boolean closed;

    /** Forgets what was written and every reply not yet read. */
    public static void clear() {
        synchronized (written) {
            written.reset();
        }
        replies.clear();
        lateReply = null;
    }

    /** The printer sends this reply now. */
    public static void answer(byte[] reply) {
        replies.add(reply);
    }

    /** The printer sends this reply delayMs after it receives the next bytes. */
    public static void answerLate(long delayMs, byte[] reply) {
        lateDelayMs = delayMs;
        lateReadyAt = Long.MAX_VALUE;
        lateReply = reply;
    }

    /** All bytes written to the printer so far. */
    public static byte[] written() {
        synchronized (written) {
            return written.toByteArray();
        }
    }

    /** A printer-class USB device with one bulk-in and one bulk-out endpoint. */
    public static UsbDevice printerDevice() {
        UsbInterface printer = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printer.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mInterfaces", new UsbInterface[]{printer});
        return device;
    }

    /** A frame as the printer sends it: the given frame type and payload. */
    public static byte[] printerFrame(int type, byte[] data) {
        return FrameBuilder.INSTANCE.buildFrame((byte) 1, (byte) 0, (byte) type, (byte) 0, (byte) 0,
                Constant.INSTANCE.getFC_RESERVER(), ByteUtils.INSTANCE.intToBytes4_l(data.length), data);
    }

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return true;
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (closed) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            synchronized (written) {
                written.write(buffer, 0, length);
            }
            if (lateReply != null && lateReadyAt == Long.MAX_VALUE) {
                lateReadyAt = System.currentTimeMillis() + lateDelayMs;
            }
            return length;
        }
        byte[] reply = null;
        if (lateReply != null && System.currentTimeMillis() >= lateReadyAt) {
            reply = lateReply;
            lateReply = null;
        } else {
            reply = replies.poll();
        }
        if (reply == null) {
            return -1;
        }
        System.arraycopy(reply, 0, buffer, 0, reply.length);
        return reply.length;
    }

    /** A connect listener for tests that only need the link up. */
    public static class SilentListener implements ConnectListener {
        @Override
        public void onDeviceLost(Exception exception) {
        }

        @Override
        public void onFail(Exception exception) {
        }

        @Override
        public void onSuccess() {
        }
    }
}
