/*
 * Exercises three library helpers under Robolectric with native graphics. FTDiscovery listens for
 * a printer's LAN announcement. FTUSBHelper drives a UsbOperator whose UsbDeviceConnection is
 * replaced by ShadowPrinterConnection. DoOperator reports where a PDF page draws its images. The
 * USB tests place a connected operator in the helper's operator field through connectedUsbPrinter,
 * and must reset it and null the field in finally, because FTUSBHelper is one shared INSTANCE. The
 * PDF tests build small documents in memory and collect the rectangles that the locator's callback
 * hands over.
 */
package com.evbelor.lib_ft800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.usb.UsbDevice;

import com.evbelor.lib_ft800.data.FTInfo;
import com.evbelor.lib_ft800.data.ProtocalModel;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.evbelor.lib_ft800.operator.usb.ShadowPrinterConnection;
import com.evbelor.lib_ft800.operator.usb.UsbOperator;
import com.evbelor.lib_ft800.utils.ByteUtils;
import com.evbelor.lib_ft800.utils.FTDiscovery;
import com.evbelor.lib_ft800.xobject.ProtocolParser;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDFormContentStream;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import stubprinter.StandInPrinter;
import xobject.DoOperator;

/** LAN discovery, the USB helper and the PDF image locator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryHelpersTest {

    @Test
    public void discoveryFindsThePrinterAnnouncingItself() throws Exception {
        // The bounded queue carries each FTInfo that the discovery callback reports to the test,
        // which waits on it with a timeout.
        BlockingQueue<FTInfo> found = new ArrayBlockingQueue<>(10);
        FTDiscovery discovery = new FTDiscovery(RuntimeEnvironment.getApplication());
        // Discovery starts listening before any announcement is sent, so the first announcement
        // can already be caught.
        discovery.startDiscovery(found::add);
        try (StandInPrinter printer = new StandInPrinter()) {
            FTInfo info = null;
            // Announces up to 20 times, waiting 100 ms after each (about 2 s in all), and stops as
            // soon as one FTInfo has arrived.
            for (int i = 0; i < 20 && info == null; i++) {
                printer.announce();
                info = found.poll(100, TimeUnit.MILLISECONDS);
            }
            assertNotNull(info);
            // Name and serial are trimmed before the comparison, so padding around them does not
            // fail the test.
            assertEquals("FT800-STANDIN", info.getName().trim());
            assertEquals("SN0001", info.getSn().trim());
            assertEquals(StandInPrinter.HOST, info.getIp());
        } finally {
            // Stopping in finally ends discovery even when an assertion above fails.
            discovery.stopDiscovery();
        }
    }

    @Test
    public void usbConnectFailsForADeviceWithoutAPrinterInterface() {
        FTUSBHelper.INSTANCE.init(RuntimeEnvironment.getApplication(), "YOUR_FT_SDK_KEY");
        List<String> calls = new ArrayList<>();
        // A bare shadow UsbDevice has no interfaces, unlike ShadowPrinterConnection.printerDevice,
        // so there is no printer-class interface to claim.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);

        boolean connected = FTUSBHelper.INSTANCE.connect(device, new ConnectListener() {
            @Override
            public void onDeviceLost(Exception exception) {
                calls.add("lost");
            }

            @Override
            public void onFail(Exception exception) {
                calls.add("fail");
            }

            @Override
            public void onSuccess() {
                calls.add("success");
            }
        });

        // Failure is reported only through the return value: the test expects no listener callback
        // at all.
        assertFalse(connected);
        assertEquals(0, calls.size());
    }

    @Test
    @Config(shadows = ShadowPrinterConnection.class)
    public void usbDisconnectClosesTheLinkToThePrinter() {
        UsbOperator printer = connectedUsbPrinter();
        try {
            // Acts on the operator that connectedUsbPrinter installed in the helper.
            FTUSBHelper.INSTANCE.disconnect();

            assertFalse(printer.isOpen());
        } finally {
            // Resetting the operator and nulling the shared field keeps this connection from
            // reaching later tests.
            printer.reset();
            FTUSBHelper.INSTANCE.operator = null;
        }
    }

    @Test
    @Config(shadows = ShadowPrinterConnection.class)
    public void usbDensitySettingSendsTheDensityKeyWithTheValue() throws Exception {
        UsbOperator printer = connectedUsbPrinter();
        try {
            FTUSBHelper.INSTANCE.setDensity(3);

            byte[] written = new byte[0];
            // The frame may be written after setDensity returns, so the test polls up to 50 times,
            // 20 ms apart (about 1 s), until at least the 14-byte header is there.
            for (int i = 0; i < 50 && written.length < 14; i++) {
                Thread.sleep(20);
                written = ShadowPrinterConnection.written();
            }
            assertTrue(written.length >= 14);
            // The payload length is four bytes at offset 10 of the header. A frame is the 14-byte
            // header, the payload and a 4-byte CRC, so the 7-byte payload expected below gives a
            // copy of 14+7+4 = 25 bytes.
            int length = ByteUtils.INSTANCE.bytesToInt(written, 10);
            ProtocalModel frame = ProtocolParser.INSTANCE.parse(Arrays.copyOf(written, 14 + length + 4));
            // setting frame, key 0xCB (the key a density reply carries), one byte: the value
            assertArrayEquals(new byte[]{2, 0, 1, (byte) 0xcb, 0, 1, 3}, frame.getData());
        } finally {
            printer.reset();
            FTUSBHelper.INSTANCE.operator = null;
        }
    }

    /** A USB printer connected through the helper's operator. */
    private static UsbOperator connectedUsbPrinter() {
        // The shadow's buffers are static, so bytes or replies left by an earlier test are cleared
        // first.
        ShadowPrinterConnection.clear();
        UsbOperator printer = new UsbOperator(RuntimeEnvironment.getApplication());
        // printerDevice has a printer-class interface with bulk in and out endpoints, so
        // connectUsb is expected to succeed.
        assertTrue(printer.connectUsb(ShadowPrinterConnection.printerDevice(), new ShadowPrinterConnection.SilentListener()));
        // The helper's field is set directly rather than through FTUSBHelper.connect, so every
        // caller must null it again.
        FTUSBHelper.INSTANCE.operator = printer;
        return printer;
    }

    @Test
    public void imageLocatorReportsWhereAPageDrawsItsImage() throws Exception {
        // PDFBox on Android needs its resource loader initialised before any document is built.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        List<RectF> rects;
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 300));
            document.addPage(page);
            PDImageXObject image = redPicture(document);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // PDF coordinates start at the bottom left, so this 40x30 image sits 50 units
                // above the page's bottom edge.
                content.drawImage(image, 20, 50, 40, 30);
            }
            rects = imagesFound(page);
        }

        // page units, origin top left: 300 - 50 - 30 = 220
        assertEquals(1, rects.size());
        // Right and bottom edges follow from the size: 20 + 40 = 60 and 220 + 30 = 250.
        assertEquals(new RectF(20, 220, 60, 250), rects.get(0));
    }

    // A page that places its picture through a form has the picture found where the form draws it.
    @Test
    public void imageLocatorFindsAnImageDrawnInsideAForm() throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        List<RectF> rects;
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 300));
            document.addPage(page);
            PDImageXObject image = redPicture(document);
            // The image goes into the form's own resources and content, not the page's, so the
            // locator has to descend into the form to find it.
            PDFormXObject form = new PDFormXObject(document);
            form.setBBox(new PDRectangle(200, 300));
            form.setResources(new PDResources());
            try (PDFormContentStream formContent = new PDFormContentStream(form)) {
                formContent.drawImage(image, 20, 50, 40, 30);
            }
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // The form is drawn without its own transform, so the expected rectangle matches
                // the one for a direct drawing.
                content.drawForm(form);
            }
            rects = imagesFound(page);
        }

        assertEquals(1, rects.size());
        assertEquals(new RectF(20, 220, 60, 250), rects.get(0));
    }

    private static PDImageXObject redPicture(PDDocument document) throws Exception {
        // The bitmap's 4x4 size has no effect on the result, because drawImage scales it to the
        // 40x30 rectangle.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        return LosslessFactory.createFromImage(document, picture);
    }

    /** The places where the image locator finds the page's images. */
    private static List<RectF> imagesFound(PDPage page) throws Exception {
        List<RectF> rects = new ArrayList<>();
        DoOperator locator = new DoOperator();
        // The callback is a Kotlin function returning Unit, so the Java lambda returns
        // Unit.INSTANCE.
        locator.setCallback(rect -> {
            rects.add(rect);
            return Unit.INSTANCE;
        });
        // The list is returned as soon as processPage returns, so the rectangles must already have
        // been reported by then.
        locator.processPage(page);
        return rects;
    }
}
