/*
 * Drives a printer over two TCP sockets to one IP address: a read connection on port 9101 that
 * carries queries, settings and handshakes, and a print connection on port 9100 that carries print
 * jobs and firmware images. connectBluetooth opens the read connection, starts a background loop
 * that moves incoming bytes into the base class's receive queue and hands them to stateDistribute,
 * then sends a handshake through sendByte. Query and setting methods store a listener on the base
 * class and queue a frame through writeBytes without waiting. Print and upgrade methods instead
 * send on the print connection and block until a reply is parsed in place. reset tears down both
 * sockets and stops the loop; the error, reconnect and no-response counters live in the base class
 * and are shared with the loop.
 */
package com.evbelor.lib_ft800.operator.net;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.evbelor.lib_ft800.xobject.DebugLog;
import com.evbelor.lib_ft800.xobject.ProtocolParser;
import com.evbelor.lib_ft800.config.Constant;
import com.evbelor.lib_ft800.data.ProtocalModel;
import com.evbelor.lib_ft800.exception.PrintException;
import com.evbelor.lib_ft800.listener.BatteryListener;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.evbelor.lib_ft800.listener.ConsumableListener;
import com.evbelor.lib_ft800.listener.ConsumableModelListener;
import com.evbelor.lib_ft800.listener.CustomCodeListener;
import com.evbelor.lib_ft800.listener.DensityListener;
import com.evbelor.lib_ft800.listener.DoResultListener;
import com.evbelor.lib_ft800.listener.FirmwareListener;
import com.evbelor.lib_ft800.listener.MileageListener;
import com.evbelor.lib_ft800.listener.ModelListener;
import com.evbelor.lib_ft800.listener.NameListener;
import com.evbelor.lib_ft800.listener.PrintListener;
import com.evbelor.lib_ft800.listener.PrintWidthListener;
import com.evbelor.lib_ft800.listener.PrinterLogListener;
import com.evbelor.lib_ft800.listener.ResultListener;
import com.evbelor.lib_ft800.listener.SnListener;
import com.evbelor.lib_ft800.listener.StandbyTimeListener;
import com.evbelor.lib_ft800.listener.StatusListener;
import com.evbelor.lib_ft800.listener.WiFiListener;
import com.evbelor.lib_ft800.listener.WiFiVersionListener;
import com.evbelor.lib_ft800.operator.BaseOperator;
import com.evbelor.lib_ft800.utils.ByteUtils;
import com.evbelor.lib_ft800.utils.CheckSums;
import com.evbelor.lib_ft800.utils.FrameBuilder;
import com.evbelor.lib_ft800.utils.ThreadPools;

import kotlin.NotImplementedError;

import kotlin.collections.ArraysKt;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class NetworkOperator extends BaseOperator {

    /**
     * Socket to port 9100 used only by sendData and sendUpgradeData; when null they rebuild it
     * from ipAddress, and reset and resume set it back to null.
     */
    private WifiSocketClient printConnection;

    /**
     * Starts empty so the lazy rebuild in sendData and sendUpgradeData creates no client until
     * connectBluetooth or setIpAddress supplies an address.
     */
    private String ipAddress = "";

    /**
     * Socket to port 9101 read by the loop and written by writeBytes; while it is null, queued
     * writes are dropped and the loop sees every read as empty.
     */
    private WifiSocketClient readConnection;

    public NetworkOperator(Context mContext) {
        super(mContext);
        // The check runs after super, so a null context has already reached the base constructor
        // by the time it fails here.
        Intrinsics.checkNotNullParameter(mContext, "mContext");
    }

    /**
     * Answers a challenge: the first four bytes of data are XORed with bytes 4 to 7 in an order
     * chosen by data[0] mod 4, the mileage is appended, and the 8-byte result is queued on the
     * print port with the alternate print prefix. data must hold at least eight bytes.
     */
    private final void sendMileageAuth(byte[] data, int mileage) {
        DebugLog.logError("doAuthMileage----" + ByteUtils.INSTANCE.bytetohex(data));
        // Only the first four slots are filled and read; the last two stay zero.
        byte[] tmp = new byte[6];
        tmp[0] = data[4];
        tmp[1] = data[5];
        tmp[2] = data[6];
        tmp[3] = data[7];
        byte b = data[0];
        byte[] text = new byte[4];
        // Masking with 0xFF makes the byte unsigned so the remainder is always 0 to 3. For data[0]
        // = 0xFE, 254 % 4 = 2 and the third pairing is used; without the mask the byte is -2, the
        // remainder is -2, no branch matches and text stays all zero.
        int i = (b & 0xFF) % 4;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        text[0] = (byte)(data[0] ^ tmp[3]);
                        text[1] = (byte)(data[1] ^ tmp[2]);
                        text[2] = (byte)(data[2] ^ tmp[1]);
                        text[3] = (byte)(data[3] ^ tmp[0]);
                    }
                }
                else {
                    text[0] = (byte)(data[0] ^ tmp[2]);
                    text[1] = (byte)(data[1] ^ tmp[3]);
                    text[2] = (byte)(data[2] ^ tmp[0]);
                    text[3] = (byte)(data[3] ^ tmp[1]);
                }
            }
            else {
                // Case 1 swaps neighbours: with data[0] = 0x05 (5 % 4 = 1), byte 0 pairs with
                // tmp[1], byte 1 with tmp[0], byte 2 with tmp[3] and byte 3 with tmp[2].
                text[0] = (byte)(data[0] ^ tmp[1]);
                text[1] = (byte)(data[1] ^ tmp[0]);
                text[2] = (byte)(data[2] ^ tmp[3]);
                text[3] = (byte)(data[3] ^ tmp[2]);
            }
        }
        else {
            text[0] = (byte)(data[0] ^ tmp[0]);
            text[1] = (byte)(data[1] ^ tmp[1]);
            text[2] = (byte)(data[2] ^ tmp[2]);
            text[3] = (byte)(data[3] ^ tmp[3]);
        }
        // Four XOR bytes followed by the four bytes intToBytes4_l makes from mileage, eight bytes
        // in all.
        byte[] authData = ArraysKt.plus(text, ByteUtils.INSTANCE.intToBytes4_l(mileage));
        DebugLog.logError("授权里程数据----" + ByteUtils.INSTANCE.bytetohex(authData));
        writeBytes(FrameBuilder.INSTANCE.buildKeyDataFrame(this.getPrintPort(),
                                                           FrameBuilder.INSTANCE.getPrefixAltPrint(),
                                                           authData));
    }

    /**
     * Submits one long-running task to the serial executor that reads until getRecevInterapt turns
     * true. A non-empty read is pushed into the receive queue, dispatched through stateDistribute
     * and clears the error and no-response counters. An empty read counts toward reconnecting or
     * declaring the device lost, then waits half a second.
     */
    private final void startReadLoop() {
        try {
            // An IntRef lets the anonymous Runnable change a counter captured from the enclosing
            // method, which a plain local could not allow.
            IntRef readCount = new IntRef();
            readCount.element = 0;
            ThreadPools.INSTANCE.getSerialExecutor().execute(new Runnable() {

                public final void run() {
                    byte[] buffer;

                    while (!NetworkOperator.this.getRecevInterapt()) {
                        readCount.element++;
                        // Logs every tenth pass only, so an idle loop does not flood the log.
                        if (readCount.element % 10 == 0) {
                            DebugLog.logError(
                                            "read======================================================================================> " +
                                                    readCount.element);
                        }
                        try {
                            WifiSocketClient wifiSocketClient = NetworkOperator.this.getReadConnection();
                            if (wifiSocketClient != null) {
                                // A missing read connection gives a null buffer, which is handled
                                // exactly like a read that timed out empty.
                                buffer = wifiSocketClient.receive(NetworkOperator.this.getTimeout());
                            }
                            else {
                                buffer = null;
                            }
                            if (buffer != null && !(buffer.length == 0)) {
                                for (byte b : buffer) {
                                    // Bytes are queued one at a time so stateDistribute can work
                                    // on the accumulated stream, including frames split across
                                    // several reads.
                                    NetworkOperator.this.getRecvQueue()
                                            .put(b);
                                }
                                DebugLog.logError(
                                        "read --->  " + ByteUtils.INSTANCE.bytetohex(buffer));
                                if (!NetworkOperator.this.getRecvQueue()
                                        .isEmpty()) {
                                    NetworkOperator.this.stateDistribute(
                                            NetworkOperator.this.getRecvQueue());
                                }
                                // Any data proves the link is alive, so both failure counters
                                // start again from zero.
                                NetworkOperator.this.setErrorTimes(0);
                                NetworkOperator.this.setNoResponseTimes(0);
                            }
                            else {
                                DebugLog.logError("errorTimes ---> " +
                                                          NetworkOperator.this.getErrorTimes() +
                                                          "  reconnectTimes = " +
                                                          NetworkOperator.this.getReconnectTimes());
                                // The no-response count rises once per empty pass and is cleared
                                // only by data, so the fourth empty pass in a row ends the loop:
                                // the checks see 0, 1, 2 and then 3 > 2. While nothing else
                                // touches the counters, errorTimes rises in step with it, so the
                                // reconnect branch below can only come first when getMaxErrorTimes
                                // is 1 or less.
                                if (NetworkOperator.this.getNoResponseTimes() > 2) {
                                    DebugLog.logError(
                                                    "noResponseTimes = " +
                                                            NetworkOperator.this.getNoResponseTimes() +
                                                            "");
                                    // reset stops both sockets and flags the loop to stop; the
                                    // return then exits at once, skipping the sleep.
                                    NetworkOperator.this.reset();
                                    ConnectListener mConnectListener = NetworkOperator.this.getMConnectListener();
                                    if (mConnectListener != null) {
                                        mConnectListener.onDeviceLost(new Exception("device lost"));
                                    }
                                    NetworkOperator.this.setReconnectTimes(0);
                                    NetworkOperator.this.setErrorTimes(0);
                                    return;
                                }
                                // While errors stay within getMaxErrorTimes, nothing happens here
                                // beyond the counting and the sleep below.
                                if (NetworkOperator.this.getErrorTimes() <= NetworkOperator.this.getMaxErrorTimes()) {
                                }
                                else if (NetworkOperator.this.getReconnectTimes() < NetworkOperator.this.getMaxReconnectTimes()) {
                                    DebugLog.logError(
                                                    "重连 -------------------->errorTimes = " +
                                                            NetworkOperator.this.getErrorTimes() +
                                                            "  reconnectTimes = " +
                                                            NetworkOperator.this.getReconnectTimes());
                                    // The attempt is counted before trying, so a failed reconnect
                                    // still uses up one of getMaxReconnectTimes.
                                    NetworkOperator.this.setReconnectTimes(
                                                    NetworkOperator.this.getReconnectTimes() + 1);
                                    Boolean reconnected = null;
                                    if (NetworkOperator.this.getReadConnection() != null) {
                                        WifiSocketClient wifiSocketClient1 = NetworkOperator.this.getReadConnection();
                                        if (wifiSocketClient1 != null) {
                                            reconnected = wifiSocketClient1.reconnect();
                                        }
                                    }
                                    // areEqual treats a null result, when there was no client to
                                    // reconnect, the same as a failed reconnect.
                                    if (Intrinsics.areEqual(reconnected, Boolean.TRUE)) {
                                        // Bytes left in the queue from before the drop could never
                                        // finish a frame, so they are cleared. The new handshake
                                        // runs on this loop thread, so reading stops until
                                        // sendByte sees getRecvhands turn true or its wait of
                                        // about five seconds runs out.
                                        NetworkOperator.this.getRecvQueue().clear();
                                        NetworkOperator.this.setReconnectTimes(0);
                                        NetworkOperator.this.setErrorTimes(0);
                                        NetworkOperator.this.sendByte(NetworkOperator.this.getPrintPort());
                                    }
                                }
                                else {
                                    // Reconnect attempts are used up: the same teardown as a lost
                                    // device, but the loop keeps going until the while check sees
                                    // the flag reset has just set.
                                    NetworkOperator.this.reset();
                                    ConnectListener mConnectListener = NetworkOperator.this.getMConnectListener();
                                    if (mConnectListener != null) {
                                        mConnectListener.onDeviceLost(new Exception("device lost"));
                                    }
                                    NetworkOperator.this.setReconnectTimes(0);
                                    NetworkOperator.this.setErrorTimes(0);
                                }
                                // Added after the branch, so a reset above leaves errorTimes at 1
                                // rather than 0.
                                NetworkOperator.this.setErrorTimes(NetworkOperator.this.getErrorTimes() + 1);
                                // Half a second between empty reads keeps the loop from spinning
                                // while the device is silent.
                                Thread.sleep(500L);
                                NetworkOperator.this.setNoResponseTimes(
                                                NetworkOperator.this.getNoResponseTimes() + 1);
                            }
                        }
                        catch (InterruptedException e) {
                            // sneakyThrow rethrows the interruption unchecked, which ends run and
                            // the loop on that executor thread.
                            throw sneakyThrow(e);
                        }
                    }
                }
            });
        }
        catch (Exception ex) {
            // only interruptions are handled here, anything else is rethrown
            if (!(ex instanceof InterruptedException)) {
                throw ex;
            }
            // Reached only for an InterruptedException; it is logged and the method returns with
            // no read loop running.
            ex.printStackTrace();
            DebugLog.logError("InterruptedException   " + ex.getMessage());
        }
    }

    @Override
    public String queryCustomCode(CustomCodeListener listener) {
        // Sends a key frame with key 0x1B5 and length 0x20, then polls getCustomerCode every 10 ms
        // for about five seconds and returns whatever it holds then, which is still empty if
        // nothing filled it.
        int i;
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("");
        this.setMCustomCodeListener(listener);
        this.writeBytes(FrameBuilder.buildKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                   this.getPrintPort(),
                                                   (byte)0,
                                                   ByteUtils.INSTANCE.intToBytes2_l(0x1B5),
                                                   (byte)0x20,
                                                   2,
                                                   null));
        // i counts elapsed milliseconds in steps of 10, so the loop sleeps at most 500 times
        // before giving up.
        for (i = 0; i < 5000; i += 10) {
            if (!StringUtils.isEmpty(this.getCustomerCode())) {
                break;
            }
            try {
                Thread.sleep(10L);
            }
            catch (InterruptedException e) {
                // An interrupt is only printed, and the wait carries on.
                e.printStackTrace();
            }
        }
        return this.getCustomerCode();
    }

    @Override
    public void disconnect() {
        // Blocks with no time limit, polling every 10 ms, until getEnablePrint turns false (resume
        // does this), then sets it back to true so sendData accepts data again.
        try {
            LogUtils.d("=========preparePrint  1===>enablePrint1 = " + this.getEnablePrint());
            while (this.getEnablePrint()) {
                Thread.sleep(10L);
            }
            LogUtils.d("=========preparePrint  2===>enablePrint2 = " + this.getEnablePrint());
            this.setEnablePrint(true);
        }
        catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void sendByte(byte b) throws InterruptedException {
        // Sends a handshake frame carrying b and waits up to 50 sleeps of 100 ms for getRecvhands.
        // On the 51st check temp exceeds 50; if the flag is still false, the connection is reset
        // and the listener gets a TimeoutException.
        int temp = 0;
        DebugLog.logError("" + TimeUtils.getNowString());
        // Counts each attempt whether or not it succeeds.
        this.setSendHandsTimes(this.getSendHandsTimes() + 1);
        // writeBytes only queues the frame, so the wait below may begin before the frame has
        // actually been written.
        this.writeBytes(FrameBuilder.buildReservedFrameWithDefaults(FrameBuilder.INSTANCE, b, (byte)0, (byte)0, 6, null));
        while (!this.getRecvhands()) {
            if (++temp <= 50) {
                Thread.sleep(100L);
                continue;
            }
            if (!this.getRecvhands()) {
                DebugLog.logError("");
                this.reset();
                ConnectListener listener = this.getMConnectListener();
                if (listener != null) {
                    ExecutorService readThread = ThreadPools.INSTANCE.getSerialExecutor();
                    Intrinsics.checkNotNullExpressionValue(readThread, "ThreadExecutors.readThread");
                    // The message reports whether the serial executor, which runs the read loop,
                    // has been shut down.
                    listener.onFail(new TimeoutException("hands timeout readThread isShutdown = " + readThread.isShutdown()));
                }
            }
            return;
        }
    }

    @Override
    public void sendCommand(int cmd) {
        DebugLog.logError("设置待机时间------" + cmd);
        // Writes a value in two frames: an encrypted key frame for key 0x190 with the four bytes
        // of cmd, then an empty frame with the alternate setup prefix. setTimeout2, setMode and
        // setSpeed use the same pair, and queryStandbyTime asks for the same key and length
        // without a value.
        this.writeBytes(FrameBuilder.buildEncryptedKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                            this.getPrintPort(),
                                                            (byte)0,
                                                            ByteUtils.INSTANCE.intToBytes2_l(0x190),
                                                            (byte)4,
                                                            ByteUtils.INSTANCE.intToBytes4_l(cmd),
                                                            2,
                                                            null));
        this.writeBytes(FrameBuilder.INSTANCE.buildKeyDataFrame(this.getPrintPort(),
                                                                FrameBuilder.INSTANCE.getPrefixAltSetup(),
                                                                new byte[0]));
    }

    @Override
    public void queryResultWithCode(int code, DoResultListener callbackTranslateResultListener) {
        Intrinsics.checkNotNullParameter(callbackTranslateResultListener, "listener");
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void queryBattery(BatteryListener listener) {
        // Stores the listener and queues an empty prefixed frame; queryConsumable,
        // queryConsumableModel, queryFirmware, queryModel, queryName and queryWifiVersion build
        // this same frame and differ only in the listener they store.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.setMBatteryListener(listener);
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void queryConsumable(ConsumableListener consumableListener) {
        Intrinsics.checkNotNullParameter(consumableListener, "listener");
        DebugLog.logError("");
        this.setMConsumableListener(consumableListener);
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void queryConsumableModel(ConsumableModelListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("");
        this.setMConsumableModelListener(listener);
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void queryDensity(DensityListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("");
        this.setMDensityListener(listener);
        // Asks for key 0xCB with length 1, the key and length that setMode writes.
        this.writeBytes(FrameBuilder.buildKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                   this.getPrintPort(),
                                                   (byte)0,
                                                   ByteUtils.INSTANCE.intToBytes2_l(0xCB),
                                                   (byte)1,
                                                   2,
                                                   null));
    }

    @Override
    public void queryResult(DoResultListener callbackTranslateResultListener) {
        Intrinsics.checkNotNullParameter(callbackTranslateResultListener, "listener");
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void queryFirmware(FirmwareListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("查询固件版本--------");
        this.setMFirmwareListener(listener);
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void queryMileage(MileageListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.setMMileageListener(listener);
    }

    @Override
    public void queryModel(ModelListener modelListener) {
        Intrinsics.checkNotNullParameter(modelListener, "listener");
        DebugLog.logError("查询model--------");
        this.setMModelListener(modelListener);
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void queryName(NameListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("查询name--------");
        this.setMNameListener(listener);
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void setPrintListener(PrintListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.setMPrintListener(listener);
    }

    @Override
    public void queryPrintWidth(PrintWidthListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("");
        this.setMPrintWidthListener(listener);
        // Asks for key 0xCC with length 2, the key and length that setSpeed writes.
        this.writeBytes(FrameBuilder.buildKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                   this.getPrintPort(),
                                                   (byte)0,
                                                   ByteUtils.INSTANCE.intToBytes2_l(0xCC),
                                                   (byte)2,
                                                   2,
                                                   null));
    }

    @Override
    public void queryPrinterLog(PrinterLogListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("读取打印机日志");
        this.setMPrinterLogListener(listener);
        // Builds a command frame with an empty prefix, no payload and a flags argument of 22;
        // stop, start and release build the same frame.
        this.writeBytes(FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE,
                                                       new byte[]{},
                                                       (byte)0,
                                                       (byte)0,
                                                       this.getPrintPort(),
                                                       null,
                                                       22,
                                                       null));
    }

    @Override
    public void queryStatusResult(ResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.setMResultListener(listener);
    }

    @Override
    public void querySerialNumber(SnListener printSnListener) {
        Intrinsics.checkNotNullParameter(printSnListener, "listener");
        this.setMSnListener(printSnListener);
        DebugLog.logError("");
        // Unlike the other key queries, the key bytes are empty and only the length 0x20 is given.
        this.writeBytes(FrameBuilder.buildKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                   this.getPrintPort(),
                                                   (byte)0,
                                                   new byte[]{},
                                                   (byte)0x20,
                                                   2,
                                                   null));
    }

    @Override
    public void queryStandbyTime(StandbyTimeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("查询待机时间------");
        this.setMStandbyTimeListener(listener);
        this.writeBytes(FrameBuilder.buildKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                   this.getPrintPort(),
                                                   (byte)0,
                                                   ByteUtils.INSTANCE.intToBytes2_l(0x190),
                                                   (byte)4,
                                                   2,
                                                   null));
    }

    @Override
    public void queryStatus(StatusListener statusListener) {
        Intrinsics.checkNotNullParameter(statusListener, "listener");
        this.setMStatusListener(statusListener);
    }

    @Override
    public void queryWifi(WiFiListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.setMWiFiListener(listener);
    }

    @Override
    public void queryWifiVersion(WiFiVersionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("查询wifi version--------");
        this.setMWiFiVersionListener(listener);
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    /**
     * Replaces the print socket without closing the previous one.
     */
    public final void setPrintConnection(WifiSocketClient esocketClient) {
        this.printConnection = esocketClient;
    }

    @Override
    public void setInputStream(InputStream inputStream) {
        try {
            Intrinsics.checkNotNullParameter(inputStream, "inputStream");
            // The whole image is read into memory on the caller's thread; an IOException leaves
            // through the sneakyThrow in the outer catch.
            byte[] data = ByteUtils.INSTANCE.inputStreamToByte(inputStream);
            ThreadPools.INSTANCE.getFixedThreadPool().execute(new Runnable() {

                // A two-step upgrade on the fixed pool: first announce the image size, then wait
                // up to ten seconds for getEnableSendWiFiFirmware, and only then push the image
                // over the print connection.
                public final void run() {
                    try {
                        // The same two bytes begin both the announcement frame and the image frame
                        // below.
                        byte[] upgradePrefixed = new byte[]{9, 0};
                        byte[] cmd = FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE,
                                                                    upgradePrefixed,
                                                                    (byte)0,
                                                                    (byte)0,
                                                                    NetworkOperator.this.getPrintPort(),
                                                                    ByteUtils.INSTANCE.intToBytes4_l(data.length),
                                                                    6,
                                                                    null);
                        NetworkOperator.this.writeBytes(cmd);
                        int i = 0;
                        // Polls once a second, at most ten times; the check after the loop
                        // decides, so a flag set during the last sleep still counts.
                        while (i < 10) {
                            if (NetworkOperator.this.getEnableSendWiFiFirmware()) {
                                break;
                            }
                            ++i;
                            Thread.sleep(1000L);
                        }
                        if (NetworkOperator.this.getEnableSendWiFiFirmware()) {
                            // The payload is the two prefix bytes, four size bytes and the image;
                            // the empty arrays add nothing. A 1000-byte image gives a 1006-byte
                            // payload before framing.
                            byte[] authData = FrameBuilder.buildSizedFrameWithDefaults(FrameBuilder.INSTANCE,
                                    NetworkOperator.this.getPrintPort(),
                                    (byte)0,
                                    (byte)0,
                                    ArraysKt.plus(
                                            ArraysKt.plus(ArraysKt.plus(
                                                    ArraysKt.plus(upgradePrefixed,
                                                                                   new byte[]{}),
                                                                           new byte[]{}),
                                                                   ByteUtils.INSTANCE.intToBytes4_l(data.length)),
                                                           data),
                                    6,
                                    null);
                            // Blocks this pool thread until the upgrade reply arrives or times
                            // out; outcomes reach the print listener, not the caller.
                            NetworkOperator.this.sendUpgradeData(authData, 20000L);
                        }
                        else {
                            PrintListener mPrintListener = NetworkOperator.this.getMPrintListener();
                            if (mPrintListener != null) {
                                mPrintListener.onUpgradeFail(new Exception("升级指令执行失败"));
                            }
                        }
                        // Cleared whether the upgrade ran or not, so the next upgrade must be
                        // acknowledged again.
                        NetworkOperator.this.setEnableSendWiFiFirmware(false);
                    }
                    catch (InterruptedException e) {
                        throw sneakyThrow(e);
                    }
                }
            });
        }
        catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void setIpAddress(String ipAddress) {
        // Read only when sendData or sendUpgradeData has to build a new print socket; a null here
        // makes those methods throw.
        this.ipAddress = ipAddress;
    }

    @Override
    public void queryResultByString(String code, DoResultListener listener) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(listener, "listener");
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void writeBytes(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Sends on the single-thread executor, so frames leave in call order and the caller never
        // blocks. The connection is read when the task runs, so a reset in between drops the
        // frame, and the send result is never checked.
        ThreadPools.INSTANCE.getSingleThreadExecutor().execute(new Runnable() {

            public final void run() {
                WifiSocketClient wifiSocketClient = NetworkOperator.this.getReadConnection();
                if (wifiSocketClient != null) {
                    wifiSocketClient.send(data);
                }
            }
        });
    }

    @Override
    public boolean printCmd(int printPixelMode, int xPos, int yPos, int width, int height, byte printDirection, int mode, int darkness) {
        FrameBuilder frameBuilder = FrameBuilder.INSTANCE;
        // Sends a print command over the print connection and waits up to one hour for the reply.
        // The payload is nine bytes: x and y cut to one byte each, width/8 and height as two bytes
        // each, then direction, mode and darkness. For width 384 the second field is 48; x = 300
        // is sent as (byte)300 = 44.
        byte[] printDiv = new byte[]{5, 0};
        byte printPort = this.getPrintPort();
        byte[] posData = new byte[]{(byte)xPos, (byte)yPos};
        byte[] commandPayload = ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(
                ArraysKt.plus(
                        ArraysKt.plus(
                                ArraysKt.plus(posData,
                                    ByteUtils.INSTANCE.intToBytes2_l(width / 8)),
                                ByteUtils.INSTANCE.intToBytes2_l(height)),
                        printDirection),
                (byte)mode), (byte)darkness), new byte[]{});
        return this.sendData(FrameBuilder.buildCommandFrameWithDefaults(frameBuilder,
                                                            printDiv,
                                                            (byte)printPixelMode,
                                                            (byte)0,
                                                            printPort,
                                                            commandPayload,
                                                            4,
                                                            null), 3600000L);
    }

    @Override
    public boolean sendBlock(int messageType, byte[] data, int packetIndex, boolean eof) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Sends one block of data over the print connection and waits up to 40 seconds. The
        // payload is 5, 0 and the message type, then four size bytes and the data, so a 1024-byte
        // block gives 1031 bytes before framing.
        byte[] printDiv = new byte[]{5, 0};
        boolean result = this.sendData(FrameBuilder.buildSizedFrameWithDefaults(FrameBuilder.INSTANCE,
                                                                    this.getPrintPort(),
                                                                    (byte)0,
                                                                    (byte)0,
                                                                    ArraysKt.plus(
                                                                            ArraysKt.plus(
                                                                                    ArraysKt.plus(ArraysKt.plus(
                                                                                                                           ArraysKt.plus(
                                                                                                                                   printDiv,
                                                                                                                                   (byte)messageType),
                                                                                                                           new byte[]{}),
                                                                                                                   new byte[]{}),
                                                                                           ByteUtils.INSTANCE.intToBytes4_l(data.length)),
                                                                    data),
                                                                    2,
                                                                    null), 40000L);
        if (result) {
            // Counts successful blocks only; reset and resume set it back to zero.
            this.setSendNum(this.getSendNum() + 1);
        }
        DebugLog.logError("aaaa--------------------send sendNum == " + this.getSendNum());
        return result;
    }

    @Override
    public boolean connectUsb(UsbDevice USBdevice, ConnectListener listener) {
        Intrinsics.checkNotNullParameter(USBdevice, "USBdevice");
        Intrinsics.checkNotNullParameter(listener, "listener");
        return false;
    }

    @Override
    public boolean connectBluetooth(String ipaddr, ConnectListener listener) {
        // Connects over TCP to ipaddr: a read socket on 9101 is opened now, a print socket on 9100
        // is only constructed. Returns false only when the read socket fails to connect. Otherwise
        // it returns true after the handshake, whose failure is reported only through the
        // listener's onFail.
        try {
            Intrinsics.checkNotNullParameter(ipaddr, "ipaddr");
            Intrinsics.checkNotNullParameter(listener, "listener");
            super.setMConnectListener(listener);
            this.ipAddress = ipaddr;
            WifiSocketClient wifiSocketClient = this.readConnection;
            if (wifiSocketClient != null && wifiSocketClient.isConnected()) {
                // reset sets the stop flag so an earlier read loop exits. The one-second pause
                // gives that loop time to see the flag before setRecevInterapt(false) clears it
                // again below, after which it would keep running.
                this.reset();
                Thread.sleep(1000L);
            }
            // Runs before startReadLoop and writeBytes hand any work to an executor.
            this.initPools();
            Context mContext = this.getMContext();
            if (mContext == null) {
                Intrinsics.throwNpe();
            }
            // Only constructed here with reconnecting enabled; the first sendData or
            // sendUpgradeData call connects it.
            this.printConnection = new WifiSocketClient(mContext, ipaddr, 9100);
            WifiSocketClient wifiSocketClient1 = this.printConnection;
            if (wifiSocketClient1 != null) {
                wifiSocketClient1.setReconnectEnabled(true);
            }
            Context mContext2 = this.getMContext();
            if (mContext2 == null) {
                Intrinsics.throwNpe();
            }
            this.readConnection = new WifiSocketClient(mContext2, ipaddr, 9101);
            WifiSocketClient wifiSocketClient2 = this.readConnection;
            if (wifiSocketClient2 != null) {
                wifiSocketClient2.setReconnectEnabled(true);
            }
            WifiSocketClient wifiSocketClient3 = this.readConnection;
            if (wifiSocketClient3 != null) {
                wifiSocketClient3.connect();
            }
            WifiSocketClient wifiSocketClient4 = this.readConnection;
            if (wifiSocketClient4 == null || !wifiSocketClient4.isConnected()) {
                ConnectListener mConnectListener = this.getMConnectListener();
                if (mConnectListener != null) {
                    mConnectListener.onFail(new Exception("connect fail"));
                }
                return false;
            }
            // Clearing the stop flag must happen before startReadLoop, or the new loop would exit
            // on its first check.
            this.setConnectNotice(true);
            this.setRecevInterapt(false);
            if (this.getRecvQueue() != null && !this.getRecvQueue().isEmpty()) {
                this.getRecvQueue().clear();
            }
            WifiSocketClient wifiSocketClient5 = this.readConnection;
            // Whatever the device sends within 500 ms of connecting is read here and only logged,
            // so it never reaches the receive queue or stateDistribute.
            byte[] hands = wifiSocketClient5 != null ? wifiSocketClient5.receive(500L) : null;
            if (hands != null && hands.length != 0) {
                DebugLog.log("" + ByteUtils.INSTANCE.bytetohex(hands));
            }
            // The loop has to be reading before sendByte waits on getRecvhands, so the handshake
            // reply can be picked up while sendByte waits.
            this.startReadLoop();
            Thread.sleep(100L);
            // Port 0 matches the print port that reset restores.
            this.sendByte((byte)0);
            return true;
        }
        catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean sendData(byte[] data, long timeoutMillis) {
        // Sends one frame on the print connection and waits for its reply, returning true only
        // when the reply reports success. Transport failures notify the print listener and return
        // false. A reply that reports failure notifies the listener and throws PrintException
        // unchecked. Every listener callback is skipped once getEnablePrint has turned false.
        String errorMsg;
        try {
            Intrinsics.checkNotNullParameter(data, "data");
            // resume clears this flag, so after it every send is refused until disconnect sets the
            // flag again.
            if (!this.getEnablePrint()) {
                DebugLog.logError("");
                return false;
            }
            DebugLog.logError("");
            WifiSocketClient wifiSocketClient = this.printConnection;
            if (wifiSocketClient == null || !wifiSocketClient.isConnected()) {
                if (this.printConnection == null) {
                    String ip = this.ipAddress;
                    // The field starts empty, but setIpAddress can store null, which fails here.
                    if (ip == null) {
                        Intrinsics.throwNpe();
                    }
                    // With no address, no client is made and the method ends in the
                    // connect-failure path below.
                    if (ip.length() > 0) {
                        Context mContext = this.getMContext();
                        if (mContext == null) {
                            Intrinsics.throwNpe();
                        }
                        this.printConnection = new WifiSocketClient(mContext, this.ipAddress, 9100);
                    }
                }
                WifiSocketClient wifiSocketClient1 = this.printConnection;
                if (wifiSocketClient1 != null) {
                    wifiSocketClient1.connect();
                }
                DebugLog.logError("");
            }
            WifiSocketClient wifiSocketClient2 = this.printConnection;
            if (wifiSocketClient2 == null || !wifiSocketClient2.isConnected()) {
                errorMsg = "===========发送出错 ==>9100 connect fail, pls retry";
                if (this.getEnablePrint()) {
                    PrintListener mPrintListener = this.getMPrintListener();
                    if (mPrintListener != null) {
                        mPrintListener.onPrintSendFail(new ConnectException("9100 connect fail, pls retry"));
                    }
                    DebugLog.logError(errorMsg);
                }
                return false;
            }
            if (this.getEnablePrint()) {
                WifiSocketClient wifiSocketClient3 = this.printConnection;
                if (wifiSocketClient3 != null) {
                    // Reads for up to one second and throws the result away, so a reply left over
                    // from an earlier frame cannot be taken as the reply to this one.
                    wifiSocketClient3.receive(1000L);
                }
                WifiSocketClient wifiSocketClient4 = this.printConnection;
                if (wifiSocketClient4 != null && wifiSocketClient4.send(data)) {
                    WifiSocketClient wifiSocketClient5 = this.printConnection;
                    // The caller's timeout applies only to this wait: one hour for printCmd, 40
                    // seconds for sendBlock.
                    byte[] reply = wifiSocketClient5 != null ? wifiSocketClient5.receive(timeoutMillis) : null;
                    if (reply == null) {
                        reply = new byte[0];
                    }
                    if (reply.length == 0) {
                        errorMsg = "===========回复出错 ==>9100 回复为空";
                        if (this.getEnablePrint()) {
                            PrintListener mPrintListener = this.getMPrintListener();
                            if (mPrintListener != null) {
                                mPrintListener.onPrintSendFail(new TimeoutException("timeout"));
                            }
                            DebugLog.logError(errorMsg);
                        }
                        return false;
                    }
                    // Only two reply types are judged: type 1 checks byte 3 of the parsed data and
                    // type 2 checks byte 1. The length guards keep a short reply from indexing
                    // past its end.
                    ProtocalModel protocal = ProtocolParser.INSTANCE.parse(reply);
                    DebugLog.logError("" + protocal);
                    if (protocal != null) {
                        byte type = protocal.getType();
                        if (type == (byte)1) {
                            if (protocal.getData().length > 3 && protocal.getData()[3] ==
                                         Constant.RESULT.INSTANCE.getSUCCESS()) {
                                return true;
                            }
                            if (this.getEnablePrint()) {
                                PrintListener mPrintListener = this.getMPrintListener();
                                if (mPrintListener != null) {
                                    errorMsg = "printcmd fail: " + ByteUtils.INSTANCE.bytetohex(protocal.getData());
                                    mPrintListener.onPrintFail(new PrintException(0, errorMsg));
                                }
                                // Thrown after the listener is notified. The catch below rethrows
                                // it unchecked, so printCmd and sendBlock callers get the
                                // exception, not false.
                                throw new PrintException(0, "printcmd fail: " + ByteUtils.INSTANCE.bytetohex(protocal.getData()));
                            }
                        }
                        else if (type == 2) {
                            if (protocal.getData().length > 1 && protocal.getData()[1] ==
                                         Constant.RESULT.INSTANCE.getSUCCESS()) {
                                return true;
                            }
                            if (this.getEnablePrint()) {
                                PrintListener mPrintListener = this.getMPrintListener();
                                if (mPrintListener != null) {
                                    errorMsg = "printBitmap fail: " + ByteUtils.INSTANCE.bytetohex(protocal.getData());
                                    mPrintListener.onPrintFail(new PrintException(1, errorMsg));
                                }
                                throw new PrintException(1, "printBitmap fail: " + ByteUtils.INSTANCE.bytetohex(protocal.getData()));
                            }
                        }
                    }
                    // Reached for a reply that cannot be parsed, an unknown type, or a failure
                    // seen after getEnablePrint turned false; in none of these cases is the
                    // listener told.
                    return false;
                }
                errorMsg = "===========发送出错 ==>9100 send fail";
                if (this.getEnablePrint()) {
                    PrintListener mPrintListener = this.getMPrintListener();
                    if (mPrintListener != null) {
                        mPrintListener.onPrintSendFail(new Exception("send error"));
                    }
                    DebugLog.logError(errorMsg);
                }
            }
            return false;
        }
        catch (PrintException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] transceive(int printDiv, int printIndex, byte[] messageData, int width, int flag1, byte flag2, boolean waitForKey, int flag4) {
        Intrinsics.checkNotNullParameter(messageData, "data");
        // Builds a command frame and a data frame and returns the two joined without sending
        // anything. The command payload is printDiv and printIndex as single bytes, width/8 and
        // flag1 as two bytes each, then flag2 and the low byte of flag4.
        byte[] printDiv2 = new byte[]{5, 0};
        byte[] commandFrame = FrameBuilder.INSTANCE.buildCommandFrame(printDiv2, (byte)0, (byte)1, (byte)0,
                ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(
                                ArraysKt.plus(new byte[]{(byte)printDiv, (byte)printIndex}, ByteUtils.INSTANCE.intToBytes2_l(width / 8)),
                                ByteUtils.INSTANCE.intToBytes2_l(flag1)),
                        flag2), (byte)flag4), new byte[]{}));

        byte[] printKeyframe = new byte[]{5, 0};
        // The data frame payload starts with 5, 0, 1, 0, followed by four size bytes and
        // messageData, so 100 bytes of data give a 108-byte payload.
        byte[] mid = ArraysKt.plus(ArraysKt.plus(printKeyframe, (byte)1), (byte)0);
        byte[] tail = ArraysKt.plus(mid, new byte[]{});
        byte[] keyFrame = FrameBuilder.buildSizedFrameWithDefaults(FrameBuilder.INSTANCE, (byte)0, (byte)0, (byte)1,
                ArraysKt.plus(ArraysKt.plus(tail, ByteUtils.INSTANCE.intToBytes4_l(messageData.length)), messageData),
                2, null);
        return ArraysKt.plus(commandFrame, keyFrame);
    }

    @Override
    public byte[] readData(long timeoutMillis) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void clearBuffer() {
        DebugLog.logError("查询wifi info--------");
        // Queues the same empty prefixed frame that flush and pause send.
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void setTimeout2(int value) {
        DebugLog.logError("" + value);
        // Only the low byte of value is sent, so 300 goes out as 44. It is written under key 0xCE,
        // followed by the empty alternate setup frame.
        this.writeBytes(FrameBuilder.buildEncryptedKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                            this.getPrintPort(),
                                                            (byte)0,
                                                            ByteUtils.INSTANCE.intToBytes2_l(0xCE),
                                                            (byte)1,
                                                            new byte[]{(byte)value},
                                                            2,
                                                            null));
        this.writeBytes(FrameBuilder.INSTANCE.buildKeyDataFrame(this.getPrintPort(),
                                                                FrameBuilder.INSTANCE.getPrefixAltSetup(),
                                                                new byte[0]));
    }

    /**
     * Replaces the read socket without closing the previous one; the read loop and writeBytes pick
     * up the new one on their next use.
     */
    public final void setReadConnection(WifiSocketClient esocketClient) {
        this.readConnection = esocketClient;
    }

    @Override
    public void setOutputStream(InputStream inputStream) {
        try {
            Intrinsics.checkNotNullParameter(inputStream, "inputStream");
            // Same flow as setInputStream, but the announcement and image frames use
            // getPrefixReset and the gate flag is getEnableSendAllFirmware.
            byte[] data = ByteUtils.INSTANCE.inputStreamToByte(inputStream);
            ThreadPools.INSTANCE.getFixedThreadPool().execute(new Runnable() {

                public final void run() {
                    try {
                        byte[] cmd = FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE,
                                                                    FrameBuilder.INSTANCE.getPrefixReset(),
                                                                    (byte)0,
                                                                    (byte)0,
                                                                    NetworkOperator.this.getPrintPort(),
                                                                    ByteUtils.INSTANCE.intToBytes4_l(data.length),
                                                                    6,
                                                                    null);
                        NetworkOperator.this.writeBytes(cmd);
                        int i = 0;
                        while (i < 10) {
                            if (NetworkOperator.this.getEnableSendAllFirmware()) {
                                break;
                            }
                            ++i;
                            Thread.sleep(1000L);
                        }
                        if (NetworkOperator.this.getEnableSendAllFirmware()) {
                            // The payload is the reset prefix, four size bytes and the image.
                            byte[] allUpgradePrefixed = FrameBuilder.INSTANCE.getPrefixReset();
                            byte[] authData = FrameBuilder.buildSizedFrameWithDefaults(FrameBuilder.INSTANCE,
                                    NetworkOperator.this.getPrintPort(),
                                    (byte)0,
                                    (byte)0,
                                    ArraysKt.plus(
                                            ArraysKt.plus(ArraysKt.plus(
                                                    ArraysKt.plus(
                                                            allUpgradePrefixed,
                                                            new byte[]{}),
                                                                           new byte[]{}),
                                                                   ByteUtils.INSTANCE.intToBytes4_l(data.length)),
                                                           data),
                                    6,
                                    null);
                            NetworkOperator.this.sendUpgradeData(authData, 20000L);
                        }
                        else {
                            PrintListener mPrintListener = NetworkOperator.this.getMPrintListener();
                            if (mPrintListener != null) {
                                mPrintListener.onUpgradeFail(new Exception("升级指令执行失败"));
                            }
                        }
                        // Cleared after every attempt, successful or not.
                        NetworkOperator.this.setEnableSendAllFirmware(false);
                    }
                    catch (InterruptedException e) {
                        throw sneakyThrow(e);
                    }
                }
            });
        }
        catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void sendUpgradeData(byte[] data, long timeoutMillis) {
        // Sends an upgrade payload on the print connection and reports the result only through the
        // print listener. Unlike sendData, it does not check getEnablePrint and does not read away
        // stale bytes first. The reply wait is fixed at 30 seconds.
        Intrinsics.checkNotNullParameter(data, "data");
        String errorMsg;
        WifiSocketClient wifiSocketClient = this.printConnection;
        if (wifiSocketClient == null || !wifiSocketClient.isConnected()) {
            if (this.printConnection == null) {
                String ip = this.ipAddress;
                if (ip == null) {
                    Intrinsics.throwNpe();
                }
                // With an empty address, no client is created and the method ends in the
                // connect-failure path.
                if (ip.length() > 0) {
                    Context mContext = this.getMContext();
                    if (mContext == null) {
                        Intrinsics.throwNpe();
                    }
                    this.printConnection = new WifiSocketClient(mContext, this.ipAddress, 9100);
                }
            }
            WifiSocketClient wifiSocketClient1 = this.printConnection;
            if (wifiSocketClient1 != null) {
                wifiSocketClient1.connect();
            }
        }
        WifiSocketClient wifiSocketClient2 = this.printConnection;
        if (wifiSocketClient2 != null && wifiSocketClient2.isConnected()) {
            WifiSocketClient wifiSocketClient3 = this.printConnection;
            if (wifiSocketClient3 != null && wifiSocketClient3.send(data)) {
                WifiSocketClient wifiSocketClient4 = this.printConnection;
                byte[] reply = wifiSocketClient4 != null ? wifiSocketClient4.receive(30000L) : null;
                if (reply == null) {
                    reply = new byte[0];
                }
                if (reply.length == 0) {
                    errorMsg = "===========升级回复超时========";
                    PrintListener mPrintListener = this.getMPrintListener();
                    if (mPrintListener != null) {
                        mPrintListener.onUpgradeSendFail(new TimeoutException("timeout"));
                    }
                    DebugLog.logError(errorMsg);
                    return;
                }
                DebugLog.logError("" + ByteUtils.INSTANCE.bytetohex(reply));
                ProtocalModel protocal = ProtocolParser.INSTANCE.parse(reply);
                // Only a type 2 reply is reported: success when byte 1 of the parsed data matches
                // SUCCESS. A reply that cannot be parsed, or one of any other type, ends the
                // method with no callback.
                if (protocal != null && protocal.getType() == (byte)2) {
                    if (protocal.getData().length > 1 && protocal.getData()[1] ==
                                 Constant.RESULT.INSTANCE.getSUCCESS()) {
                        PrintListener mPrintListener = this.getMPrintListener();
                        if (mPrintListener != null) {
                            mPrintListener.onUpgradeSuccess();
                        }
                    }
                    else {
                        PrintListener mPrintListener = this.getMPrintListener();
                        if (mPrintListener != null) {
                            // Byte 15 is read from the raw reply rather than from the parsed data,
                            // so the reply must be at least 16 bytes long.
                            errorMsg = "upgrade fail: " + reply[15];
                            mPrintListener.onUpgradeFail(new Exception(errorMsg));
                        }
                        errorMsg = "" + reply[15];
                        DebugLog.logError(errorMsg);
                    }
                }
                return;
            }
            errorMsg = "===========升级发送出错 ==>9100 send fail";
            PrintListener mPrintListener = this.getMPrintListener();
            if (mPrintListener != null) {
                mPrintListener.onUpgradeSendFail(new Exception("send error"));
            }
            DebugLog.logError(errorMsg);
            return;
        }
        errorMsg = "===========升级发送出错 ==>9100 connect fail, pls retry";
        PrintListener mPrintListener = this.getMPrintListener();
        if (mPrintListener != null) {
            mPrintListener.onUpgradeSendFail(new ConnectException("9100 connect fail, pls retry"));
        }
        DebugLog.logError(errorMsg);
    }

    @Override
    public void reset() {
        // Setting the stop flag first lets the read loop exit on its next check instead of reading
        // from sockets that are being closed.
        this.setRecevInterapt(true);
        WifiSocketClient wifiSocketClient = this.readConnection;
        if (wifiSocketClient != null) {
            wifiSocketClient.disconnect();
        }
        // Nulling the fields makes writeBytes drop frames and makes the next sendData rebuild the
        // print socket from ipAddress.
        this.readConnection = null;
        WifiSocketClient wifiSocketClient2 = this.printConnection;
        if (wifiSocketClient2 != null) {
            wifiSocketClient2.disconnect();
        }
        this.printConnection = null;
        // Leftover bytes would otherwise be joined to the first bytes of the next connection.
        this.getRecvQueue().clear();
        this.setSendNum(0);
        this.setPrintPort((byte)0);
        this.setHeart(false);
        // Cleared so the next sendByte waits for a fresh handshake rather than seeing the old one.
        this.setRecvhands(false);
        DebugLog.logError("");
    }

    @Override
    public void setMode(int cmd) {
        DebugLog.logError("" + cmd);
        // Writes one byte of cmd under key 0xCB, the key queryDensity asks for, then the empty
        // alternate setup frame.
        this.writeBytes(FrameBuilder.buildEncryptedKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                            this.getPrintPort(),
                                                            (byte)0,
                                                            ByteUtils.INSTANCE.intToBytes2_l(0xCB),
                                                            (byte)1,
                                                            new byte[]{(byte)cmd},
                                                            2,
                                                            null));
        this.writeBytes(FrameBuilder.INSTANCE.buildKeyDataFrame(this.getPrintPort(),
                                                                FrameBuilder.INSTANCE.getPrefixAltSetup(),
                                                                new byte[0]));
    }

    @Override
    public void setStream(InputStream inputStream) throws IOException {
        // Builds the payload raw, without FrameBuilder framing: a fixed 17-byte header, four size
        // bytes, the image, then the checksum from CheckSums.calculate over the image alone. It is
        // sent on the caller's thread, which blocks until the reply or the 30-second wait ends.
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        byte[] data = ByteUtils.INSTANCE.inputStreamToByte(inputStream);
        byte[] upgradeHeader = new byte[]{(byte)27, (byte)28, (byte)38, (byte)32, (byte)86, (byte)49, (byte)32, (byte)100, (byte)111, (byte)32, (byte)34, (byte)111, (byte)116, (byte)97, (byte)34, (byte)13, (byte)10};
        byte[] sizeBytes = ByteUtils.INSTANCE.intToBytes4_l(data.length);
        byte[] checksum = CheckSums.calculate(data);

        // Appending an empty array adds nothing; the header goes out as it stands.
        byte[] tmp1 = ArraysKt.plus(upgradeHeader, new byte[]{});
        byte[] tmp2 = ArraysKt.plus(tmp1, sizeBytes);
        tmp2 = ArraysKt.plus(tmp2, data);

        byte[] authData = ArraysKt.plus(tmp2, checksum);
        this.sendUpgradeData(authData, 20000L);
    }

    @Override
    public void flush() {
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public byte[] readStatus(int timeoutMillis) {
        // Builds, but does not send, the same key 0xCB frame pair as setMode, addressed to the yun
        // port. timeoutMillis is cut to one byte, so 1000 becomes 0xE8.
        byte[] keyFrame = FrameBuilder.buildEncryptedKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                              this.getYunPort(),
                                                              (byte)0,
                                                              ByteUtils.INSTANCE.intToBytes2_l(0xCB),
                                                              (byte)1,
                                                              new byte[]{(byte)timeoutMillis},
                                                              2,
                                                              null);

        byte[] dataFrame = FrameBuilder.INSTANCE.buildKeyDataFrame(this.getYunPort(),
                                                                   FrameBuilder.INSTANCE.getPrefixAltSetup(),
                                                                   new byte[0]);

        return ArraysKt.plus(keyFrame, dataFrame);
    }

    @Override
    public void pause() {
        DebugLog.logError("查询wifi mode--------");
        this.writeBytes(FrameBuilder.INSTANCE.buildPrefixedFrame(this.getPrintPort(), new byte[]{}));
    }

    @Override
    public void setDensity(int value) {
        // buildIndexFrame builds the frame from the print port and value alone.
        this.writeBytes(FrameBuilder.INSTANCE.buildIndexFrame(this.getPrintPort(), value));
    }

    @Override
    public void resume() {
        // Clears getEnablePrint, which makes sendData refuse data and lets a caller blocked in
        // disconnect carry on. It also closes the print socket and clears the block count; the
        // read connection stays open.
        DebugLog.logError("");
        this.setEnablePrint(false);
        WifiSocketClient wifiSocketClient = this.printConnection;
        if (wifiSocketClient != null) {
            wifiSocketClient.disconnect();
        }
        this.printConnection = null;
        this.setSendNum(0);
    }

    @Override
    public void setSpeed(int value) {
        DebugLog.logError("" + value);
        // Sends value as two bytes under key 0xCC, the key queryPrintWidth asks for, then the
        // empty alternate setup frame.
        this.writeBytes(FrameBuilder.buildEncryptedKeyFrameWithDefaults(FrameBuilder.INSTANCE,
                                                            this.getPrintPort(),
                                                            (byte)0,
                                                            ByteUtils.INSTANCE.intToBytes2_l(0xCC),
                                                            (byte)2,
                                                            ByteUtils.INSTANCE.intToBytes2_l(value),
                                                            2,
                                                            null));
        this.writeBytes(FrameBuilder.INSTANCE.buildKeyDataFrame(this.getPrintPort(),
                                                                FrameBuilder.INSTANCE.getPrefixAltSetup(),
                                                                new byte[0]));
    }

    @Override
    public void stop() {
        DebugLog.logError("");
        // Builds the same command frame as queryPrinterLog, start and release.
        this.writeBytes(FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE,
                                                       new byte[]{},
                                                       (byte)0,
                                                       (byte)0,
                                                       this.getPrintPort(),
                                                       null,
                                                       22,
                                                       null));
    }

    @Override
    public void getKey() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public boolean isOpen() {
        // Only the read socket counts; the print socket may be closed or not yet connected while
        // this returns true.
        WifiSocketClient wifiSocketClient = this.readConnection;
        return wifiSocketClient != null && wifiSocketClient.isConnected();
    }

    @Override
    public void start() {
        this.writeBytes(FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE,
                                                       new byte[]{},
                                                       (byte)0,
                                                       (byte)0,
                                                       this.getPrintPort(),
                                                       null,
                                                       22,
                                                       null));
        DebugLog.logError("");
    }

    @Override
    public void cancel() {
    }

    @Override
    public void release() {
        this.writeBytes(FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE,
                                                       new byte[]{},
                                                       (byte)0,
                                                       (byte)0,
                                                       this.getPrintPort(),
                                                       null,
                                                       22,
                                                       null));
    }

    public final WifiSocketClient getPrintConnection() {
        return this.printConnection;
    }

    public final String getIpAddress() {
        return this.ipAddress;
    }

    public final WifiSocketClient getReadConnection() {
        return this.readConnection;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged. The RuntimeException
        // return type lets callers write throw sneakyThrow(e) so the compiler sees that path end.
        throw (T) thrown;
    }
}
