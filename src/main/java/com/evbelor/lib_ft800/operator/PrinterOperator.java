/*
 * Declares the operations a printer connection offers: connecting by Bluetooth address or USB
 * device, and querying properties such as battery, density, serial number, firmware and Wi-Fi
 * through listener callbacks. It also covers setting print parameters, moving raw bytes and framed
 * blocks, and controlling a job with start, pause, resume, stop and cancel. Callers hold a
 * PrinterOperator, and the replies they ask for reach the listener objects they pass in. The
 * nested PrinterOperatorDefaults helper fills in omitted arguments for printCmd and sendData and
 * then forwards to the implementation.
 */
package com.evbelor.lib_ft800.operator;

import android.hardware.usb.UsbDevice;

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

import java.io.IOException;
import java.io.InputStream;

/**
 * 打印机控制指令
 */
public interface PrinterOperator {
    void release();

    void disconnect();

    void queryMileage(MileageListener mileageListener);

    void queryBattery(BatteryListener batteryListener);

    void queryDensity(DensityListener densityListener);

    void querySerialNumber(SnListener snListener);

    void queryStatusResult(ResultListener resultListener);

    void queryStatus(StatusListener statusListener);

    void queryModel(ModelListener modelListener);

    String queryCustomCode(CustomCodeListener customCodeListener);

    void queryConsumable(ConsumableListener consumableListener);

    void queryConsumableModel(ConsumableModelListener consumableModelListener);

    void queryName(NameListener nameListener);

    void queryFirmware(FirmwareListener Listener);

    void queryWifi(WiFiListener wiFiListener);

    void queryWifiVersion(WiFiVersionListener wiFiVersionListener);

    void queryStandbyTime(StandbyTimeListener standbyTimeListener);

    void queryPrintWidth(PrintWidthListener widthListener);

    void queryPrinterLog(PrinterLogListener listener);

    void setPrintListener(PrintListener printListener);

    void setTimeout2(int time);

    void setDensity(int level);

    void setSpeed(int level);

    void setOutputStream(InputStream is);

    void stop();

    void pause();

    void resume();

    void cancel();

    boolean connectBluetooth(String address, ConnectListener listener);

    boolean connectUsb(UsbDevice usbDevice, ConnectListener listener);

    void setStream(InputStream stream) throws IOException, InterruptedException;

    /**
     * When reached through PrinterOperatorDefaults.sendData, readTimeout can arrive already
     * replaced by 5000.
     */
    boolean sendData(byte[] data, long readTimeout);

    void setInputStream(InputStream fileInputStream);

    byte[] readData(long readTimeout);

    byte[] readStatus(int sec);

    boolean sendBlock(int blockIndex, byte[] data, int verity, boolean isLast);

    byte[] transceive(int tx_remain_count, int tx_per_time, byte[] data, int verify, int verifyR, byte ack, boolean isLast, int sec);

    /**
     * When reached through PrinterOperatorDefaults.printCmd, labelHeight can arrive already
     * replaced by 0.
     */
    boolean printCmd(int labelHeight, int copy, int labelGap, int density, int orientation, byte compressEvaluation, int labelPageWidth, int labelPageDistance);

    void start();

    void flush();

    void queryResult(DoResultListener doResultListener);

    void queryResultByString(String hexString, DoResultListener doResultListener);

    void queryResultWithCode(int id, DoResultListener doResultListener);

    public void sendByte(byte b) throws InterruptedException;

    public void writeBytes(byte[] bytes);

    public void reset();

    public void setMode(int mode);

    public void sendCommand(int b);

    boolean isOpen();

    void clearBuffer();

    void getKey();

    /**
     * Static helpers that take the operator as an explicit first argument so callers can leave
     * chosen arguments out. Each one rejects a non-null marker, tests one bit of mask, and
     * forwards the resolved values to the matching interface method.
     */
    public static final class PrinterOperatorDefaults {
        /**
         * Bit value 1 of mask marks labelHeight as omitted and puts 0 in its place; every other
         * argument passes through unchanged. For example, mask 1 with labelHeight 80 forwards 0,
         * while mask 0 forwards 80. A non-null marker throws UnsupportedOperationException before
         * anything is forwarded.
         */
        public static boolean printCmd(PrinterOperator printerOperator, int labelHeight, int copy, int labelGap, int density, int orientation, byte compressEvaluation, int labelPageWidth, int labelPageDistance, int mask, Object marker) {
            int resolvedLabelHeight;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: printCmd");
            }
            resolvedLabelHeight = (mask & 1) != 0 ? 0 : labelHeight;
            return printerOperator.printCmd(resolvedLabelHeight, copy, labelGap, density, orientation, compressEvaluation, labelPageWidth, labelPageDistance);
        }

        /**
         * Bit value 2 of mask marks readTimeout as omitted and puts 5000 in its place. For
         * example, mask 2 with readTimeout 100 forwards 5000, while mask 0 or mask 1 forwards 100,
         * because bit 1 is not tested here. A non-null marker throws as in printCmd.
         */
        public static boolean sendData(PrinterOperator printerOperator, byte[] data, long readTimeout, int mask, Object marker) {
            long resolvedReadTimeout;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendData");
            }
            resolvedReadTimeout = (mask & 2) != 0 ? 5000 : readTimeout;
            return printerOperator.sendData(data, resolvedReadTimeout);
        }
    }

}
