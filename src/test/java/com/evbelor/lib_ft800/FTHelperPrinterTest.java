package com.evbelor.lib_ft800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evbelor.lib_ft800.config.ErrorCode;
import com.evbelor.lib_ft800.data.FTStatus;
import com.evbelor.lib_ft800.exception.PrintException;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.evbelor.lib_ft800.listener.PrintListener;
import com.evbelor.lib_ft800.listener.WiFiListener;
import com.evbelor.lib_ft800.operator.net.NetworkOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubprinter.StandInPrinter;
import stubprinter.StandInPrinter.Frame;

/**
 * FTHelper with the stand-in printer on this machine. The printer licence stays in
 * force: FTHelper.connect is refused (the app's init key is a placeholder, and no key is made).
 * The other tests start behind it, on the link a licensed connect leaves: a NetworkOperator that
 * has done the handshake, set as FTHelper's operator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FTHelperPrinterTest {
    private StandInPrinter printer;
    private Application app;
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<>(50);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        printer = new StandInPrinter();
        // as SSApplication does
        FTHelper.INSTANCE.init(app, "YOUR_FT_SDK_KEY");
    }

    @After
    public void tearDown() throws Exception {
        FTHelper.INSTANCE.disconnect();
        FTHelper.INSTANCE.operator = null;
        printer.close();
    }

    @Test
    public void connectAsksTheCustomerCodeAndIsRefusedByTheLicence() throws Exception {
        boolean connected = FTHelper.INSTANCE.connect(StandInPrinter.HOST, connectListener());

        assertFalse(connected);
        assertTrue(expect("fail: customer code not authorized"));
        Frame handshake = printer.await(printer.commandFrames, f -> f.type == 0, 100);
        Frame codeQuery = printer.await(printer.commandFrames, f -> f.type == 1 && f.data.length == 6, 100);
        assertNotNull(handshake);
        assertArrayEquals(new byte[]{1, 0, 1, (byte) 0xB5, 0x01, 0x20}, codeQuery.data);
        assertTrue(codeQuery.crcOk);
        // the refused link is dropped
        assertFalse(FTHelper.INSTANCE.operator.isOpen());
    }

    @Test
    public void printsAPageAsThePrintScreenDoes() throws Exception {
        linkBehindLicence();
        FTHelper.INSTANCE.setPrintListener(printListener());
        Bitmap page = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            page.setPixel(x, 0, Color.BLACK);
        }

        FTHelper.INSTANCE.preparePrint();
        assertTrue(FTHelper.INSTANCE.printCmd(7, 1, 1, 16, 2, (byte) 1, 1, 7));
        assertTrue(FTHelper.INSTANCE.printBitmap(page, 7, 0, false, true));

        Frame command = printer.printFrames.get(0);
        Frame data = printer.printFrames.get(1);
        assertEquals(1, command.type);
        // 5 0 | x y | width/8 (2) | height (2) | direction mode darkness
        assertArrayEquals(new byte[]{5, 0, 1, 1, 2, 0, 2, 0, 1, 1, 7}, command.data);
        assertEquals(2, data.type);
        // 5 0 task | bitmap length (4) | one bit per dot, first row's 8 black dots set
        assertArrayEquals(new byte[]{5, 0, 7, 4, 0, 0, 0, (byte) 0xFF, 0, 0, 0}, data.data);
        assertTrue(command.crcOk && data.crcOk);
        assertTrue(expect("printed 7"));
    }

    @Test
    public void printFailureAnswerThrowsPrintException() throws Exception {
        linkBehindLicence();
        FTHelper.INSTANCE.setPrintListener(printListener());
        printer.failPrint = true;
        FTHelper.INSTANCE.preparePrint();
        try {
            FTHelper.INSTANCE.printCmd(7, 1, 1, 16, 2, (byte) 1, 1, 7);
            fail("expected PrintException");
        } catch (PrintException e) {
            assertEquals(0, e.getType());
        }
        assertTrue(expect("print fail"));
    }

    @Test
    public void wifiSetUpAndPrinterQueries() throws Exception {
        linkBehindLicence();
        FTHelper.INSTANCE.getWiFiInfo(wifiListener());
        assertTrue(expect("ssid StandInWiFi"));
        assertTrue(expect("ip 192.168.4.20"));

        FTHelper.INSTANCE.getPrinterNo(sn -> events.add("sn " + sn));
        assertTrue(expect("sn SN0001"));
        FTHelper.INSTANCE.getFirmwareVersion(version -> events.add("firmware " + version));
        assertTrue(expect("firmware V1.2.3"));
        FTHelper.INSTANCE.getDensity(density -> events.add("density " + density));
        assertTrue(expect("density 3"));
    }

    @Test
    public void statusReportBitsBecomeErrorCodes() throws Exception {
        linkBehindLicence();
        FTHelper.INSTANCE.setStatusListener(status -> events.add(status));
        // auto report: 0 | error bits (paper missing, cover open) | error bits 2 (cache not empty) | idle
        printer.report(StandInPrinter.frame(3, 1, new byte[]{0, 0x06, 0x02, 5}));

        FTStatus status = (FTStatus) events.poll(2, TimeUnit.SECONDS);
        assertEquals(1, status.getCode());
        assertEquals(Arrays.asList(ErrorCode.MISSPAPER, ErrorCode.UNCAP, ErrorCode.CACHED), status.getList());
        assertEquals(5, status.getIdle());

        // error bits 2: print head setting only
        printer.report(StandInPrinter.frame(3, 1, new byte[]{0, 0, 0x40, 5}));
        status = (FTStatus) events.poll(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(ErrorCode.TPH_ERROR), status.getList());
    }

    @Test
    public void frameWithWrongChecksumIsDropped() throws Exception {
        linkBehindLicence();
        FTHelper.INSTANCE.setStatusListener(status -> events.add(status));
        byte[] report = StandInPrinter.frame(3, 1, new byte[]{0, 0x02, 0, 0});
        report[report.length - 1] ^= 0x55;
        printer.report(report);

        assertNull(events.poll(700, TimeUnit.MILLISECONDS));
    }

    /** Waits up to 3 s for the event, skipping others (a query may answer more than one listener). */
    private boolean expect(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        Object next;
        while ((next = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (event.equals(next)) {
                return true;
            }
        }
        return false;
    }

    /** The link a licensed FTHelper.connect leaves: handshake done, the operator set on FTHelper. */
    private void linkBehindLicence() {
        NetworkOperator operator = new NetworkOperator(app);
        assertTrue(operator.connectBluetooth(StandInPrinter.HOST, connectListener()));
        assertEquals(StandInPrinter.CHANNEL, operator.getPrintPort());
        FTHelper.INSTANCE.operator = operator;
    }

    private ConnectListener connectListener() {
        return new ConnectListener() {
            @Override
            public void onDeviceLost(Exception exception) {
                events.add("lost: " + exception.getMessage());
            }

            @Override
            public void onFail(Exception exception) {
                events.add("fail: " + exception.getMessage());
            }

            @Override
            public void onSuccess() {
                events.add("connected");
            }
        };
    }

    private PrintListener printListener() {
        return new PrintListener() {
            @Override
            public void onPrintFail(PrintException exception) {
                events.add("print fail");
            }

            @Override
            public void onPrintSendFail(Exception exception) {
                events.add("send fail");
            }

            @Override
            public void onPrintSuccess(int result) {
                events.add("printed " + result);
            }

            @Override
            public void onUpgradeFail(Exception exception) {
            }

            @Override
            public void onUpgradeSendFail(Exception exception) {
            }

            @Override
            public void onUpgradeSuccess() {
            }
        };
    }

    private WiFiListener wifiListener() {
        return new WiFiListener() {
            @Override
            public void onIpAddress(String ipAddress) {
                events.add("ip " + ipAddress);
            }

            @Override
            public void onMode(int mode) {
            }

            @Override
            public void onSSID(String ssid) {
                events.add("ssid " + ssid);
            }
        };
    }
}
