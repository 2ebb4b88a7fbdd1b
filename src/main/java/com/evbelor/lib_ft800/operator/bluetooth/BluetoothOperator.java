/*
 * Talks to a printer over a Bluetooth RFCOMM socket: connectByMac checks the address, and
 * connectDevice opens the socket and keeps its input and output streams in fields. Each query
 * stores its listener in a field, writes a frame built by FrameBuilder, polls for the reply with
 * readData, and passes the bytes to handleResponse. handleResponse parses the reply with
 * ProtocolParser and calls whichever stored listener the reply's leading bytes select. queryWifi
 * and queryWifiStatus do this on a single-thread executor, while the other queries block the
 * calling thread. readData and writeData throw RuntimeException until a connection has set the
 * streams, and close shuts down both the executor and the streams.
 */
package com.evbelor.lib_ft800.operator.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.evbelor.lib_ft800.xobject.DebugLog;
import com.evbelor.lib_ft800.xobject.ProtocolParser;
import com.evbelor.lib_ft800.config.Constant;
import com.evbelor.lib_ft800.data.ProtocalModel;
import com.evbelor.lib_ft800.listener.DoResultListener;
import com.evbelor.lib_ft800.listener.FirmwareListener;
import com.evbelor.lib_ft800.listener.ModelListener;
import com.evbelor.lib_ft800.listener.NameListener;
import com.evbelor.lib_ft800.listener.SnListener;
import com.evbelor.lib_ft800.listener.WiFiListener;
import com.evbelor.lib_ft800.listener.WiFiVersionListener;
import com.evbelor.lib_ft800.utils.ByteUtils;
import com.evbelor.lib_ft800.utils.FrameBuilder;
import com.evbelor.lib_ft800.utils.IoUtils;

import kotlin.collections.CollectionsKt;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class BluetoothOperator {
    /**
     * Every text field decoded from a reply (serial number, versions, model, name) is passed
     * through this pattern, with matches replaced by an empty string, before it reaches a
     * listener.
     */
    private final Regex sanitizer = new Regex("");
    /**
     * Set by connectDevice; readData and writeData use the two streams, and isConnected checks
     * this socket.
     */
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Created in the constructor; close sets it to null, and queryWifi and queryWifiStatus create
     * a new one when they find it null.
     */
    private ExecutorService executor;
    /**
     * Service record UUID that connectDevice passes when creating the RFCOMM socket.
     */
    private final UUID serialUuid = UUID.fromString("");

    /**
     * Each query method overwrites its listener here, and handleResponse reads it later. A
     * listener stays stored after its query returns, so a later reply of the same kind also
     * reaches it.
     */
    private SnListener snListener;
    private NameListener nameListener;
    private ModelListener modelListener;
    private FirmwareListener firmwareListener;
    private WiFiListener wifiListener;

    private WiFiVersionListener wifiVersionListener;
    /**
     * Receives onResult from replies whose leading bytes are 0x0a 0x00; only queryResult sets it.
     */
    private DoResultListener doResultListener;

    /**
     * The executor exists from construction, so the first queryWifi call does not need to create
     * one.
     */
    public BluetoothOperator() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    //mac 地址长度为17，：隔开
    public final boolean connectByMac(String mac, String str) {
        Intrinsics.checkNotNullParameter(mac, "mac");
        // Six two-digit hex pairs joined by five colons make 17 characters. Any other length, or a
        // string with no colon, returns false without touching the adapter.
        if (mac.length() != 17 || !StringsKt.contains(mac, ":", false)) {
            return false;
        }
        // getRemoteDevice accepts hex letters only in upper case, so lower-case input is converted
        // first.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
        Intrinsics.checkNotNullExpressionValue(device, "device");
        // The second connectDevice call runs only if the first returns false, and it creates a
        // fresh socket.
        return connectDevice(device) || connectDevice(device);
    }

    /**
     * The executor is shut down first, which interrupts a running Wi-Fi query. An exception there
     * is only printed, so the streams and socket are still closed afterwards.
     */
    public final void close() {
        try {
            ExecutorService executorService = this.executor;
            if (executorService != null) {
                executorService.shutdownNow();
            }
            this.executor = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        IoUtils.closeAll(this.inputStream, this.outputStream, this.socket);
    }

    /**
     * Returns true once connect and both stream lookups succeed; any exception, including a
     * connect failure, is printed and gives false.
     */
    private final boolean connectDevice(BluetoothDevice device) {
        int i = 0;
        try {
            this.socket = device.createInsecureRfcommSocketToServiceRecord(this.serialUuid);
            // Waits until discovery is not running, or cancelDiscovery reports success, or five
            // 500 ms sleeps have passed (about 2.5 s with i counting 0 to 5), because a running
            // discovery interferes with the connect.
            while (true) {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                Intrinsics.checkNotNullExpressionValue(defaultAdapter, "BluetoothAdapter.getDefaultAdapter()");
                if (!defaultAdapter.isDiscovering()) {
                    break;
                } else if (BluetoothAdapter.getDefaultAdapter().cancelDiscovery()) {
                    break;
                } else if (i >= 5) {
                    break;
                } else {
                    Thread.sleep(500L);
                    i++;
                }
            }
            BluetoothSocket bluetoothSocket = this.socket;
            if (bluetoothSocket != null) {
                // connect blocks the calling thread until the link is up or it throws.
                bluetoothSocket.connect();
            }
            BluetoothSocket bluetoothSocket2 = this.socket;
            this.inputStream = bluetoothSocket2 != null ? bluetoothSocket2.getInputStream() : null;
            BluetoothSocket bluetoothSocket3 = this.socket;
            this.outputStream = bluetoothSocket3 != null ? bluetoothSocket3.getOutputStream() : null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The reply is expected within 5 s; handleResponse reports onResult(0) when status byte 3 is
     * zero and onResult(1) otherwise.
     */
    public final void queryResult(DoResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.doResultListener = listener;
        FrameBuilder frameBuilder = FrameBuilder.INSTANCE;
        writeData(FrameBuilder.buildKeyDataFrameWithDefaults(frameBuilder, (byte) 0x00, frameBuilder.getPrefixAltConnect(), null, 4, null));
        handleResponse(readData(5000L));
    }

    /**
     * queryFirmware, queryModel, queryName and queryWifiVersion send the same frame. Which of
     * their listeners fires depends on byte 4 of the reply in handleResponse, and an earlier
     * stored listener can also fire if the reply matches it.
     */
    public final void queryFirmware(FirmwareListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("查询printer version--------");
        this.firmwareListener = listener;
        writeData(FrameBuilder.INSTANCE.buildPrefixedFrame((byte) 0x00, new byte[0]));
        handleResponse(readData(5000L));
    }

    /**
     * Sends the same frame as queryFirmware; a reply with byte 4 equal to 0x07 reaches the model
     * listener.
     */
    public final void queryModel(ModelListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("查询model--------");
        this.modelListener = listener;
        writeData(FrameBuilder.INSTANCE.buildPrefixedFrame((byte) 0x00, new byte[0]));
        handleResponse(readData(5000L));
    }

    /**
     * Sends the same frame as queryFirmware; a reply with byte 4 equal to 0x08 reaches the name
     * listener.
     */
    public final void queryName(NameListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.nameListener = listener;
        DebugLog.logError("查询name--------");
        writeData(FrameBuilder.INSTANCE.buildPrefixedFrame((byte) 0x00, new byte[0]));
        handleResponse(readData(5000L));
    }

    /**
     * The reply is handled by the 0x01 0x00 branch of handleResponse, which takes the serial
     * number from the bytes after index 5.
     */
    public final void querySerialNumber(SnListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.snListener = listener;
        DebugLog.logError("");
        writeData(FrameBuilder.buildKeyFrameWithDefaults(FrameBuilder.INSTANCE, (byte) 0x00, (byte) 0x00, new byte[0], (byte) 32, 2, null));
        handleResponse(readData(5000L));
    }

    /**
     * Returns at once because the exchange runs on the executor. The reply, awaited for up to 5 s,
     * reaches onMode or onSSID and onIpAddress through the 0x03 branch of handleResponse.
     */
    public final void queryWifi(final WiFiListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.wifiListener = listener;
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        this.executor.submit(new Runnable() {
            public final void run() {
                writeData(FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE, new byte[0], (byte) 0, (byte) 0, (byte) 0, new byte[0], 6, null));
                byte[] data = readData(5000L);
                handleResponse(data);
            }
        });
    }

    public final void queryWifiVersion(WiFiVersionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        DebugLog.logError("查询wifi version--------");
        this.wifiVersionListener = listener;
        writeData(FrameBuilder.INSTANCE.buildPrefixedFrame((byte) 0x00, new byte[0]));
        handleResponse(readData(5000L));
    }

    /**
     * Replacing the executor changes where queryWifi and queryWifiStatus run; setting it to null
     * makes the next such call create a new single-thread executor.
     */
    public final void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public final ExecutorService getExecutor() {
        return this.executor;
    }

    /**
     * queryWifiStatus takes no listener, so its results go to the listener set here or to one left
     * by an earlier queryWifi.
     */
    public final void setWifiListener(WiFiListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.wifiListener = listener;
    }

    public final Regex getSanitizer() {
        return this.sanitizer;
    }

    /**
     * Does the same exchange as queryWifi but waits only 3 s for the reply.
     */
    public final void queryWifiStatus() {
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        this.executor.submit(new Runnable() {
            public final void run() {
                writeData(FrameBuilder.buildCommandFrameWithDefaults(FrameBuilder.INSTANCE, new byte[0], (byte) 0, (byte) 0, (byte) 0, new byte[0], 6, null));
                byte[] data = readData(3000L);
                handleResponse(data);
            }
        });
    }

    public final boolean isConnected() {
        BluetoothSocket bluetoothSocket = this.socket;
        // False before any connection attempt, and false again once the socket reports it is no
        // longer connected.
        return bluetoothSocket != null && bluetoothSocket.isConnected();
    }

    /**
     * Only the low eight bits of i are sent, so 300 goes out as 44 (300 − 256). The result is true
     * only when handleResponse sees a success status in a 0x04 or 0x08 reply. The RuntimeException
     * that writeData throws when there is no connection is caught here and gives false.
     */
    public final boolean setStandbyTime(int i) {
        byte[] payload = new byte[0];
        boolean success = false;
        try {
            byte[] data = kotlin.collections.ArraysKt.plus(payload, (byte) i);
            writeData(FrameBuilder.INSTANCE.buildSpecialFrame((byte) 0, data));
            success = handleResponse(readData(3000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The reply is read only after a successful write and is awaited for up to 2 s. When there is
     * no connection, writeData throws RuntimeException, and this method does not catch it.
     */
    public final boolean configureWifi(String ssid, String password, int i) {
        boolean handleResponse;
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        Intrinsics.checkNotNullParameter(password, "password");
        handleResponse = false;
        if (writeData(FrameBuilder.INSTANCE.buildWifiFrame(ssid, password, i))) {
            handleResponse = handleResponse(readData(2000L));
        }
        return handleResponse;
    }

    /**
     * Returns true only for a 0x04 0x00 or 0x08 0x00 reply whose status byte 3 equals the SUCCESS
     * constant. Replies shorter than 18 bytes, replies that fail to parse, and replies whose type
     * is not 0x01 all give false, and every branch that calls a listener also returns false.
     */
    public boolean handleResponse(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (data.length == 0) {
            return false;
        }
        if (data.length < 18) {
            return false;
        }
        ProtocalModel parse = ProtocolParser.INSTANCE.parse(data);
        if (parse == null) {
            return false;
        }
        DebugLog.logError("read protocalModel== " + parse.toString());
        if (parse.getType() != 0x01) {
            return false;
        }

        // Serial-number reply: bytes 4 and 5 must be 0x01 0x00, and the text is everything after
        // the first six data bytes.
        if ((parse.getData()[0] == 0x01) && (parse.getData()[1] == 0x00)) {
            if ((parse.getData()[4] == 0x01) && (parse.getData()[5] == 0x00)) {
                byte[] byteArray = CollectionsKt.toByteArray(kotlin.collections.ArraysKt.drop(parse.getData(), 6));
                String sn = this.sanitizer.replace(new String(byteArray, Charsets.UTF_8), "");
                SnListener snListener = this.snListener;
                if (snListener != null) {
                    snListener.getSn(sn);
                    return false;
                }
            }
        } else if ((parse.getData()[0] == 0x02) && (parse.getData()[1] == 0x00)) {
            return false;
        } else if ((parse.getData()[0] == 0x03) && (parse.getData()[1] == 0x00)) {

            // Property reply: status byte 3 and byte 5 must both be zero, then byte 4 selects
            // which property the bytes after index 5 carry.
            if (parse.getData().length >= 4) {
                if (parse.getData()[3] == 0) {
                    byte[] byteArray = CollectionsKt.toByteArray(kotlin.collections.ArraysKt.drop(parse.getData(), 6));
                    String wifiVersion;
                    if (parse.getData()[5] == 0) {
                        switch (parse.getData()[4]) {
                            case 0x05: {
                                WiFiListener wifiListener = this.wifiListener;
                                if (wifiListener != null) {
                                    // Only the first payload byte is passed as the Wi-Fi mode.
                                    wifiListener.onMode(byteArray[0]);
                                    return false;
                                }
                                break;
                            }
                            case 0x09: {
                                wifiVersion = this.sanitizer.replace(new String(byteArray, Charsets.UTF_8), "");
                                WiFiVersionListener wifiVersionListener = this.wifiVersionListener;
                                if (wifiVersionListener != null) {
                                    wifiVersionListener.onVersion(wifiVersion);
                                    return false;
                                }
                                break;
                            }
                            case 0x01: {
                                String firmwareVersion = this.sanitizer.replace(new String(byteArray, Charsets.UTF_8), "");
                                FirmwareListener firmwareListener = this.firmwareListener;
                                if (firmwareListener != null) {
                                    firmwareListener.onVersion(firmwareVersion);
                                    return false;
                                }
                                break;
                            }
                            case 0x02: {
                                this.sanitizer.replace(new String(byteArray, Charsets.UTF_8), "");
                                break;
                            }
                            case 0x07: {
                                String model = this.sanitizer.replace(new String(byteArray, Charsets.UTF_8), "");
                                ModelListener modelListener = this.modelListener;
                                if (modelListener != null) {
                                    modelListener.onModel(model);
                                    return false;
                                }
                                break;
                            }
                            case 0x08: {
                                String name = this.sanitizer.replace(new String(byteArray, Charsets.UTF_8), "");
                                NameListener nameListener = this.nameListener;
                                if (nameListener != null) {
                                    nameListener.onName(name);
                                    return false;
                                }
                                break;
                            }
                            case 0x04: {
                                ByteUtils.INSTANCE.bytesToInt(byteArray, 0);
                                break;
                            }
                            case 0x06: {
                                // 6..38 为 SSID（32 字节），38 之后为 IP 地址（4 字节）
                                byte[] ssidBytes = CollectionsKt.toByteArray(CollectionsKt.dropLast(kotlin.collections.ArraysKt.drop(parse.getData(), 6), 4));
                                byte[] ipBytes = CollectionsKt.toByteArray(kotlin.collections.ArraysKt.drop(parse.getData(), 38));
                                // With 42 data bytes, dropping 6 and then the last 4 leaves 32
                                // SSID bytes, and dropping 38 leaves 4 IP bytes, so both callbacks
                                // can fire. With 43 bytes the SSID would be 33 bytes and the IP 5
                                // bytes, so neither fires.
                                if (ssidBytes.length == 0x20) {
                                    WiFiListener wifiListener2 = this.wifiListener;
                                    if (wifiListener2 != null) {
                                        String ssid = new String(ssidBytes, Charsets.UTF_8);
                                        wifiListener2.onSSID(new Regex("").replace(ssid, ""));
                                    }
                                }
                                if (ipBytes.length == 0x04) {
                                    // Masking with 255 prints each byte as 0 to 255, so the signed
                                    // byte −64 appears as 192.
                                    String ipV4 = String.valueOf((ipBytes[0] & 255)) + "." + ((ipBytes[1] & 255)) + "." + ((ipBytes[2] & 255)) + "." + ((ipBytes[3] & 255));
                                    // An all-zero address is treated as no address, and the
                                    // listener is not called.
                                    if (!Intrinsics.areEqual(ipV4, "0.0.0.0")) {
                                        WiFiListener wifiListener3 = this.wifiListener;
                                        if (wifiListener3 != null) {
                                            wifiListener3.onIpAddress(ipV4);
                                            return false;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } else if ((parse.getData()[0] == 0x04) && (parse.getData()[1] == 0x00)) {
            // These two comparisons are the only places handleResponse returns true, and
            // setStandbyTime and configureWifi report this value.
            return parse.getData()[3] == Constant.RESULT.INSTANCE.getSUCCESS() ? true : false;
        } else if ((parse.getData()[0] == 0x08) && (parse.getData()[1] == 0x00)) {
            return parse.getData()[3] == Constant.RESULT.INSTANCE.getSUCCESS() ? true : false;
        } else if ((parse.getData()[0] == 0x0a) && (parse.getData()[1] == 0x00)) {
            // Needs at least 7 bytes, with bytes 4 and 5 equal to 0x02 0x00; any nonzero status
            // byte 3 is reported as onResult(1).
            if (parse.getData().length >= 7) {
                if ((parse.getData()[4] == 0x02) && (parse.getData()[5] == 0x00)) {
                    if (parse.getData()[3] == 0x00) {
                        DoResultListener doResultListener = this.doResultListener;
                        if (doResultListener != null) {
                            doResultListener.onResult(0);
                        }
                    } else {
                        DoResultListener doResultListener = this.doResultListener;
                        if (doResultListener != null) {
                            doResultListener.onResult(1);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Synchronized with writeData, so a read started on the executor and one started on the
     * caller's thread cannot interleave on this instance. The stream is polled every timeout/10 ms
     * (500 ms for a 5000 ms timeout), and whatever is available is read in one call. An empty
     * array comes back on timeout or on an exception. A timeout between 1 and 9 ms gives a step of
     * 0, so polling continues until data arrives or an exception occurs.
     */
    public final synchronized byte[] readData(long timeout) {
        byte[] buffer = new byte[0];
        if (this.inputStream == null) {
            throw new RuntimeException("u must do OpenPort first!");
        }
        // 轮询输入流，直到读到数据或超时
        long elapsed = 0L;
        while (true) {
            if (elapsed >= timeout) {
                break;
            }
            try {
                int available = this.inputStream.available();
                if (available > 0) {
                    buffer = new byte[available];
                    this.inputStream.read(buffer);
                    // Pushing elapsed past timeout ends the loop right after the first batch of
                    // bytes.
                    elapsed = timeout + 1;
                } else {
                    Thread.sleep(timeout / ((long) 10));
                    elapsed += timeout / ((long) 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Only replies under 100 bytes are logged as hex, which keeps large transfers out of the
        // log.
        if (buffer.length < 100) {
            DebugLog.logError("bluetooth read--> " + ByteUtils.INSTANCE.bytetohex(buffer));
        }
        return buffer;
    }

    /**
     * Sends the bytes in slices of at most 1024, flushing after each one, so 2500 bytes go out as
     * 1024, 1024 and 452. The start of each slice is dataByte.length − length. An exception
     * partway through returns false after the earlier slices have already been sent.
     */
    public final synchronized boolean writeData(byte[] dataByte) {
        boolean success;
        Intrinsics.checkNotNullParameter(dataByte, "dataByte");
        if (dataByte.length < 100) {
            DebugLog.logError("bluetooth send--> " + ByteUtils.INSTANCE.bytetohex(dataByte));
        }
        if (this.outputStream != null) {
            success = false;
            try {
                byte[] chunk = new byte[1024];
                int length = dataByte.length;
                while (length > 0) {
                    int min = Math.min(length, 1024);
                    System.arraycopy(dataByte, dataByte.length - length, chunk, 0, min);
                    this.outputStream.write(chunk, 0, min);
                    this.outputStream.flush();
                    length -= min;
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                return success;
            }
            return success;
        }
        // Reached only when no connection has set the output stream.
        throw new RuntimeException("u must connect printer first!");
    }
}
