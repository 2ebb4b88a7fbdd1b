/*
 * Gives the app one shared entry point for driving a thermal printer, over a lazily created
 * network operator for most commands and a separate Bluetooth operator for pairing-time queries
 * and Wi-Fi setup. init must run first: it stores the application context and image helper in
 * static fields, and decrypts the authorization blob into the list of permitted printer types.
 * connect then checks the device's customer code against that list before reporting success. Print
 * paths turn a bitmap into a dithered or thresholded bit array with the image helper, hand it to
 * the operator and recycle the working bitmap.
 */
package com.evbelor.lib_ft800;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evbelor.lib_ft800.config.BasePrinter;
import com.evbelor.lib_ft800.config.FT200;
import com.evbelor.lib_ft800.config.FT800;
import com.evbelor.lib_ft800.data.AuthModel;
import com.evbelor.lib_ft800.data.PrinterType;
import com.evbelor.lib_ft800.exception.CustomerCodeException;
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
import com.evbelor.lib_ft800.listener.SnListener;
import com.evbelor.lib_ft800.listener.StandbyTimeListener;
import com.evbelor.lib_ft800.listener.StatusListener;
import com.evbelor.lib_ft800.listener.WiFiListener;
import com.evbelor.lib_ft800.listener.WiFiVersionListener;
import com.evbelor.lib_ft800.xobject.DebugLog;
import com.evbelor.lib_ft800.operator.BaseOperator;
import com.evbelor.lib_ft800.operator.bluetooth.BluetoothOperator;
import com.evbelor.lib_ft800.operator.net.NetworkOperator;
import com.evbelor.lib_ft800.utils.SaveBitmapPixelToFileHelper;
import com.evbelor.openssl.libssl.CipherUtils;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;

/**
 * Kept as a singleton, so the operators, the printer model and the customer code are shared by
 * every caller of INSTANCE.
 */
public class FTHelper {
    public static final int OUT_HEIGHT = 118;

    private static String appId;

    public static int A4Mode = 0;
    /**
     * Filled only by init from the decrypted authorization; stays null if decryption or parsing
     * fails before the assignment, which makes every connect fail.
     */
    private static ArrayList<PrinterType> printerTypeList;
    public BluetoothOperator mBletoothOperator;
    public static Context mContext;
    /**
     * Printer model whose dpi and print width shape image processing; init and unknown
     * setPrinterType values both select FT800.
     */
    public BasePrinter printer;
    public BaseOperator operator;
    /**
     * Last customer code read from the device; cleared by init and disconnect, and null also
     * signals that the query returned nothing.
     */
    private String customerCode = null;

    public static boolean isDebug = false;

    public static ImageHelper imageHelper;

    /**
     * Assigned from the holder while FTHelper's class is initialised, so every access returns the
     * same object.
     */
    public static FTHelper INSTANCE = SingletonHolder.instance;

    private FTHelper() {

    }

    private static class SingletonHolder {
        private final static FTHelper instance = new FTHelper();
    }

    /**
     * 初始化
     * @param context Activity、Service、Application Contex都行
     * @param authentication 认证码
     */
    public void init(final Context context, String authentication) {
        // The application context is kept rather than the caller's, so a passed Activity is not
        // held by this static field; getOperator later hands it to the network operator.
        mContext = context.getApplicationContext();
        imageHelper = new ImageHelper(context);
        LogUtils.getConfig().setLogSwitch(false);
        customerCode = null;
        printer = new FT800();
        DebugLog.log("---init");
        try {
            // The authentication string is Base64 decoded, run through the library's RSA
            // public-key operation and read as JSON text.
            String authStr = new String(CipherUtils.rsaCryptPublic(Base64.decode(authentication, Base64.NO_WRAP)));
            AuthModel authModel = GsonUtils.fromJson(authStr, AuthModel.class);
            // Assigned before the loop, so a failure inside the loop still leaves appId and
            // printerTypeList set.
            appId = authModel.getAppId();
            printerTypeList = authModel.getAuth();
            DebugLog.log("---get printerTypeList size=" + printerTypeList.size());
            for (PrinterType  printerType: printerTypeList) {
                // get(0) throws on a type with an empty code list; the catch below then only logs
                // it, leaving the fields already filled.
                DebugLog.log("---printerType=" + printerType.getType() + "custom=" + printerType.getCustomerCode().get(0));
            }

        }catch (Exception e) {
            DebugLog.log("---get printerTypeList fail==" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 连接打印机，成功调用回调方法
     */
    public boolean connect(String host, final ConnectListener connectListener) {
        // Only when the link opens does the code go on to clear stale bytes and read the customer
        // code; otherwise false comes back with no listener call.
        boolean isConnect = getOperator().connectBluetooth(host, connectListener);
        if (isConnect) {
            // 连接上了，获取参数
            getOperator().clearBuffer();
            // The result is taken from the return value, not the callback, which deliberately does
            // nothing.
            customerCode = getOperator().queryCustomCode(new CustomCodeListener() {
                @Override
                public void getCustomCode(String code) {
                    handleCustomerCode(code);
                }
            });
            if (customerCode == null) {
                // A null code returns false without calling the listener and without resetting the
                // operator.
                return false;
            }else {
                if (!customerCode.isEmpty()) {
                    if (printerTypeList != null) {
                        // 循环判断是否有FT打印机，有就再校验customerCode是否包含这里的
                        for (PrinterType  printerType: printerTypeList) {
                            // Matching is case-insensitive substring matching on both levels: a
                            // type "FT800" qualifies, and its code "ABC123" accepts a device code
                            // "abc".
                            if (printerType.getType().toLowerCase().contains("ft")) {
                                for (String code: printerType.getCustomerCode()) {
                                    if (code.toLowerCase().contains(customerCode.toLowerCase())) {
                                        DebugLog.log("---connect success, customerCode=" + customerCode + " code=" + code);
                                        connectListener.onSuccess();
                                        return true;
                                    }
                                }
                            }
                        }
                        // Reached when no FT-type entry holds a matching code; the link is reset
                        // before the failure is reported, and false is returned below.
                        getOperator().reset();
                        connectListener.onFail(new Exception(new CustomerCodeException().getMessage()));
                    }else {
                        DebugLog.log("---connect fail, printerTypeList=null");
                        getOperator().reset();
                        connectListener.onFail(new Exception(new CustomerCodeException().getMessage()));
                    }
                }else {
                    DebugLog.log("---connect fail, customerCode=" + customerCode);
                    getOperator().reset();
                    connectListener.onFail(new Exception(new CustomerCodeException().getMessage()));
                }
                // Runs only on failure paths, because a match returns earlier.
                LogUtils.d("customerCode = " + customerCode);
            }
        }
        return false;
    }

    /**
     * 判断是否已连接设备
     *
     * @return 是否连接
     */
    private boolean isConnect() {
        return getOperator().isOpen();
    }

    private static void handleCustomerCode(String code) {
        // 回调结果不做处理
    }

    public boolean connectBluetooth(String host) {
        return getBluetoothOperator().connectByMac(host, null);
    }

    /**
     * 断开设备连接
     */
    public void disconnect() {
        // Also forgets the customer code, so the next connect must verify the device again.
        getOperator().reset();
        customerCode = null;
    }

    public void disconnectBluetooth() {
        getBluetoothOperator().close();
    }

    public boolean isConnectBluetooth() {
        return getBluetoothOperator().isConnected();
    }

    /**
     * 打印前准备
     */
    public void preparePrint() {
        // Delegates to the operator's disconnect; the operator methods called by this and the
        // following wrappers are not the ones their own names suggest, so check the operator
        // before changing them.
        getOperator().disconnect();
    }

    /**
     * 取消打印
     */
    public void cancelPrint() {
        getOperator().start();
    }



    /**
     * 重启打印
     */
    public void rePrint() {
        getOperator().release();
    }

    /**
     * 断开打印暂停
     */
    public void disconnectPrint() {
        getOperator().resume();
    }

    /**
     * 清除缓存
     */
    public void clearBuffer() {
        getOperator().clearBuffer();
    }

    /**
     * 检查打印机状态
     */
    public void checkState() {
        getOperator().flush();
    }

    /**
     * 清除发送打印机卡纸状态
     */
    public void cleanStuckPaperStatus() {
        getOperator().stop();
    }

    /**
     * 发送数据
     */
    public boolean sendData(byte[] data, long size) {
        // Passes the byte array and the caller's size unchanged; the operator decides how size
        // bounds the write.
        return getOperator().sendData(data, size);
    }

    public boolean writeBluetooth(byte[] data) {
        return getBluetoothOperator().writeData(data);
    }

    public byte[] readBluetooth(long size) {
        return getBluetoothOperator().readData(size);
    }

    public boolean printCmd(int taskId, int pageIndex, int pageCount, int width, int height, byte errorBehavior, int mode) throws PrintException {
        // Forwards a fixed 1 followed by mode as the operator's last two arguments.
        return getOperator().printCmd(taskId, pageIndex, pageCount, width, height, errorBehavior, 1, mode);
    }

    public boolean printCmd(int taskId, int pageIndex, int pageCount, int width, int height, byte errorBehavior, int mode, int copyNum) throws PrintException {
        // Forwards mode and then copyNum as the operator's last two arguments.
        return getOperator().printCmd(taskId, pageIndex, pageCount, width, height, errorBehavior, mode, copyNum);
    }

    /**
     * Mode 1 uses Floyd error diffusion and mode 2 uses ordered dither, both told to recycle the
     * source bitmap. Any
     * other mode thresholds an RGB_565 copy. The bitmap that was thresholded is recycled, and one
     * copy is sent.
     */
    public byte[] yunData(int density, int printIndex, Bitmap bitmap, Byte errorBehavior, int mode, boolean retry) {
        Bitmap bmp = null;
        if (mode == 1) {
            bmp = imageHelper.errorDiffusionFloyd(bitmap, Boolean.TRUE);
        }
        else if (mode == 2) {
            bmp = imageHelper.orderDither(bitmap, Boolean.TRUE);
        }
        else {
            // The copy keeps the source bitmap intact and gives the thresholding a mutable RGB_565
            // bitmap that can be recycled afterwards.
            bmp = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        byte[] bits = imageHelper.threshold(bmp);
        byte[] bytes = null;
        // Passes the dimensions of the processed bitmap, which must match the bits produced from
        // it.
        bytes = getOperator().transceive(density, printIndex, bits, bmp.getWidth(), bmp.getHeight(), errorBehavior, retry, 1);
        bmp.recycle();
        return bytes;
    }

    /**
     * Same pipeline as the overload above, except that the copy count comes from the caller
     * instead of being fixed at 1.
     */
    public byte[] yunData(int density, int printIndex, Bitmap bitmap, Byte errorBehavior, int mode, boolean retry, int copyNum) {
        Bitmap bmp = null;
        if (mode == 1) {
            bmp = imageHelper.errorDiffusionFloyd(bitmap, Boolean.TRUE);
        }
        else if (mode == 2) {
            bmp = imageHelper.orderDither(bitmap, Boolean.TRUE);
        }
        else {
            bmp = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        byte[] bits = imageHelper.threshold(bmp);
        byte[] bytes = null;
        bytes = getOperator().transceive(density, printIndex, bits, bmp.getWidth(), bmp.getHeight(), errorBehavior, retry, copyNum);
        bmp.recycle();
        return bytes;
    }

    public ArrayList<Bitmap> test(Bitmap bitmap) {
        return imageHelper.bitmapToRed(bitmap, Boolean.TRUE);
    }

    public byte[] yunSetDensity(int density) {
        // Returns the operator's raw response bytes to the caller unparsed.
        return getOperator().readStatus(density);
    }

    public void setTianmaoVolume(int density) {
        getOperator().setDensity(density);
    }

    public void setPaper(int type) {
        getOperator().setTimeout2(type);
    }

    /**
     * 打印图片
     *
     * @return 是否成功
     */
    public boolean printBitmap(Bitmap bitmap, int type) {
        // At 200 dpi the image is brightened by a factor of 0.7 before thresholding; the
        // replacement bitmap is then the one recycled, not the caller's.
        if (printer != null && printer.getDpi() == 200) {
            bitmap = imageHelper.brightChange(bitmap, 0.7f);
        }
        byte[] bits = imageHelper.threshold(bitmap);
        // Sent uncompressed; the height tells the operator how many rows the bit array holds.
        boolean result = getOperator().sendBlock(type, bits, bitmap.getHeight(), false);
        bitmap.recycle();
        return result;
    }

    public boolean printBitmap(Bitmap bitmap, int type, int printEffect, boolean compress, boolean recycleSource) {
        Bitmap bmp = null;
        if (printEffect == 1) {
            long floydStart = System.currentTimeMillis();
            // recycleSource is passed through, so with true the caller must not reuse its bitmap
            // after this call; effect 0 or unknown copies instead and never touches the source.
            bmp = imageHelper.errorDiffusionFloyd(bitmap, recycleSource);
            LogUtils.d("Print errorDiffusionFloyd:" + (System.currentTimeMillis() - floydStart));
        }
        else if (printEffect == 2) {
            bmp = imageHelper.orderDither(bitmap, recycleSource);
        }
        else {
            bmp = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        if (printer != null && printer.getDpi() == 200) {
            bmp = imageHelper.brightChange(bmp, 0.7f);
        }
        long thresholdStart = System.currentTimeMillis();
        byte[] bits = imageHelper.threshold(bmp);
        // These timings go through LogUtils, whose output init switches off.
        LogUtils.d("Print threshold:" + (System.currentTimeMillis() - thresholdStart));
        long printStart = System.currentTimeMillis();
        boolean result = getOperator().sendBlock(type, bits, bmp.getHeight(), compress);
        LogUtils.d("Print printBitmap:" + (System.currentTimeMillis() - printStart));
        bmp.recycle();
        return result;
    }

    /**
     * tag值 完成通知
     */
    public void setPrintListener(PrintListener listener) {
        getOperator().setPrintListener(listener);
    }

    /**
     * 设置浓度
     */
    public void setDensity(int printLevel) {
        getOperator().setMode(printLevel);
    }

    /**
     * 是否可以发送指令
     */
    public boolean isEnableSend() {
        // Sending is allowed while fewer than two sends are pending, so counts 0 and 1 return true
        // and 2 or more return false.
        return getOperator().getSendNum() < 2;
    }

    public void setStatusListener(StatusListener statusListener) {
        // Registers the listener by starting a status query; results arrive through the callback,
        // not a return value.
        getOperator().queryStatus(statusListener);
    }

    private Bitmap createBgImage(File file, int page) {
        return imageHelper.createPdfImageBgByPage(file, page);
    }

    private Bitmap createFrontImage(File file, int page) {
        return imageHelper.createPdfTextFrontByPage(file, page);
    }

    /**
     * Renders the page twice, once as a text layer and once as a background; only the background
     * is dithered, and the text layer is merged back on top afterwards.
     */
    private Bitmap processBitmap(File file, int page, int printEffect, boolean recycleSource) {
        Bitmap front = createFrontImage(file, page);
        Bitmap bg = createBgImage(file, page);
        Bitmap mergeBitmap = null;
        Bitmap processing = null;
        if (printEffect == 1) {
            processing = imageHelper.errorDiffusionFloyd(bg, recycleSource);
        } else if (printEffect == 2) {
            processing = imageHelper.orderDither(bg, recycleSource);
        } else if (printEffect == 3) {
            byte[] bits = imageHelper.htBayerDisperse(bg, recycleSource);
            // Effect 3 writes its dither result to a fixed file in the external cache and reads it
            // back as a bitmap, so concurrent calls overwrite each other's output.
            String path = mContext.getExternalCacheDir().getAbsolutePath().toString() + "/tmp";
            FileUtils.createOrExistsDir(path);
            String _imgPath = path + "/htbayer.jpg";
            // Uses bg's width and height, so the bit array must describe exactly the background's
            // pixel grid.
            SaveBitmapPixelToFileHelper.INSTANCE.save(_imgPath, bg.getWidth(), bg.getHeight(), bits);
            processing = ImageUtils.getBitmap(_imgPath);
        } else if (printEffect == 4) {
            processing = imageHelper.orderDither2(mContext, bg, recycleSource);
        } else {
            // 无处理效果时直接返回背景图，不合并文字层
            return bg.copy(Bitmap.Config.RGB_565, true);
        }
        mergeBitmap = imageHelper.merge(processing, front);
        return mergeBitmap;
    }

    /**
     * 传入PDF文件，按指定宽度返回图片
     */
    public Bitmap pdfToImage(File pdf, int page, int width) {
        return imageHelper.createPdfImage(pdf, page, width);
    }

    public Bitmap pdfToPrintImage(File pdf, int page) {
        // The target pixel width is the model's print width times 8, so a print width of 72 gives
        // a 576-pixel-wide page; getPrinter is null only if setPrinter was given null.
        return imageHelper.createPdfImage(pdf, page, FTHelper.INSTANCE.getPrinter().getPrintWidth() * 8);
    }

    public Bitmap createPdfImageBgByPage(File pdf, int page) {
        return imageHelper.createPdfImageBgByPage(pdf, page);
    }

    public void setStandbyTime(int time) {
        // Delegates to the operator's generic sendCommand with the time as its only argument.
        getOperator().sendCommand(time);
    }

    public void getStandByTime(StandbyTimeListener listener) {
        getOperator().queryStandbyTime(listener);
    }

    public void getBattery(BatteryListener listener) {
        getOperator().queryBattery(listener);
    }

    public void getModel(ModelListener listener) {
        getOperator().queryModel(listener);
    }

    public void getFirmwareVersion(FirmwareListener listener) {
        getOperator().queryFirmware(listener);
    }

    public void getPrintWidth(PrintWidthListener printWidthListener) {
        getOperator().queryPrintWidth(printWidthListener);
    }

    public void getWiFiVersion(WiFiVersionListener wiFiVersionListener) {
        getOperator().queryWifiVersion(wiFiVersionListener);
    }

    public void getPrintName(NameListener nameListener) {
        getOperator().queryName(nameListener);
    }

    public void getPrinterNo(SnListener snListener) {
        getOperator().querySerialNumber(snListener);
    }

    public void cutStudy(DoResultListener queryResult) {
        getOperator().queryResult(queryResult);
    }

    public void authMileage(int randomKey, DoResultListener queryResult) {
        // randomKey is forwarded unchanged to the operator, which pairs it with the result query.
        getOperator().queryResultWithCode(randomKey, queryResult);
    }

    public void cutStudyByBluetooth(DoResultListener doResultListener) {
        getBluetoothOperator().queryResult(doResultListener);
    }

    public void getWiFiInfo(WiFiListener wiFiListener) {
        getOperator().queryWifi(wiFiListener);
        // The buffer is cleared after the query is issued, not before.
        getOperator().clearBuffer();
    }

    public void getWiFiInfoBluetooth() {
        getBluetoothOperator().queryWifiStatus();
    }

    public void getWiFiInfoBluetooth(WiFiListener wiFiListener) {
        getBluetoothOperator().queryWifi(wiFiListener);
    }

    public void getWiFiInfo() {
        getOperator().clearBuffer();
    }

    public void getWiFiMode() {
        getOperator().pause();
    }

    public void getFirmwareVersionByBluetooth(FirmwareListener firmwareListener) {
        getBluetoothOperator().queryFirmware(firmwareListener);
    }

    public void getModelByBluetooth(ModelListener modelListener) {
        getBluetoothOperator().queryModel(modelListener);
    }

    public void getSnByBluetooth(SnListener snListener) {
        getBluetoothOperator().querySerialNumber(snListener);
    }

    public boolean configNet(String ssid, String pwd, int encryption) throws ConnectException {
        // Wi-Fi setup needs the Bluetooth link; when it is down, no command is sent and a
        // ConnectException with message "disconnect" is thrown.
        if (isConnectBluetooth()) {
            return getBluetoothOperator().configureWifi(ssid, pwd, encryption);
        }
        throw new ConnectException("disconnect");
    }

    public void getNameByBluetooth(NameListener nameListener) {
        getBluetoothOperator().queryName(nameListener);
    }

    public void getWifiMode(WiFiListener wiFiListener) {
        getOperator().queryWifi(wiFiListener);
        // Issues the Wi-Fi query and then the operator's pause, in that order.
        getOperator().pause();
    }

    public boolean setWiFiModeBluetooth(int wiFiMode) {
        // The mode value is passed to the Bluetooth operator's setStandbyTime.
        return getBluetoothOperator().setStandbyTime(wiFiMode);
    }

    public void setWiFiListener(WiFiListener wiFiListener) {
        getOperator().queryWifi(wiFiListener);
    }

    public void setWiFiListenerBuletooth(WiFiListener wiFiListener) {
        getBluetoothOperator().setWifiListener(wiFiListener);
    }

    public void getWifiVersionByBluetooth(WiFiVersionListener wiFiVersionListener) {
        getBluetoothOperator().queryWifiVersion(wiFiVersionListener);
    }

    public void getConsumableRemaining(ConsumableListener consumableListener) {
        getOperator().queryConsumable(consumableListener);
    }

    public void getConsumableModel(ConsumableModelListener consumableListener) {
        getOperator().queryConsumableModel(consumableListener);
    }

    public void setMileageListener(MileageListener mileageListener) {
        getOperator().queryMileage(mileageListener);
    }

    public void upgradePrinterAndWiFi(InputStream in) {
        // The firmware stream is handed to the operator's setOutputStream; ownership and closing
        // are left to the operator.
        getOperator().setOutputStream(in);
    }

    public void upgradeWiFiFirmware(InputStream in) {
        getOperator().setInputStream(in);
    }

    public void readPrinterLog(PrinterLogListener printerLogListener) {
        getOperator().queryPrinterLog(printerLogListener);
    }

    public void setA4Mode(int a4Mode) {
        // Stored in a static field, so the value is shared across the whole process.
        A4Mode = a4Mode;
    }

    public void getDensity(DensityListener densityListener) {
        getOperator().queryDensity(densityListener);
    }

    private BaseOperator getOperator() {
        // Lazily built on first use with the static context, which is null until init runs; once
        // created it is kept until the process ends.
        if (operator == null) {
            operator = new NetworkOperator(mContext);
        }
        return operator;
    }

    private BluetoothOperator getBluetoothOperator() {
        // Created without a context and kept apart from the network operator, so Bluetooth and
        // network links can be open at the same time.
        if (mBletoothOperator == null) {
            mBletoothOperator = new BluetoothOperator();
        }
        return mBletoothOperator;
    }

    public BasePrinter getPrinter() {
        return printer;
    }

    public void setPrinterType(int type) {
        // 1 selects FT200; 0 and every other value fall back to FT800.
        switch (type) {
            case 0:
                printer = new FT800();
                break;
            case 1:
                printer = new FT200();
                break;
            default:
                printer = new FT800();
                break;
        }
    }

    public void setPrinter(BasePrinter printer) {
        this.printer = printer;
    }
}
