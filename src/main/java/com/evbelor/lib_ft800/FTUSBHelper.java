/*
 * Serves as the single entry point an app uses to drive a USB-attached printer. Most calls are
 * forwarded to one lazily built UsbOperator, and image calls first go through ImageHelper to
 * become packed one-bit rows. init must run before anything else: it stores the application
 * context that the operator and ImageHelper are built from, and it decrypts the authorization key
 * into the list of permitted customer codes. connect then opens the device and reads the printer's
 * customer code. It accepts the connection only if that code appears in the authorized list, and
 * resets the operator otherwise. Context, image helper, authorization list and A4 flag live in
 * static fields, so every caller going through INSTANCE sees the same settings.
 */
package com.evbelor.lib_ft800;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.util.Base64;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evbelor.lib_ft800.config.BasePrinter;
import com.evbelor.lib_ft800.config.FT200;
import com.evbelor.lib_ft800.config.FT800;
import com.evbelor.lib_ft800.config.MT810;
import com.evbelor.lib_ft800.data.AuthModel;
import com.evbelor.lib_ft800.data.PrinterType;
import com.evbelor.lib_ft800.exception.CustomerCodeException;
import com.evbelor.lib_ft800.exception.PrintException;
import com.evbelor.lib_ft800.listener.BatteryListener;
import com.evbelor.lib_ft800.listener.ConnectListener;
import com.evbelor.lib_ft800.listener.ConsumableListener;
import com.evbelor.lib_ft800.listener.ConsumableModelListener;
import com.evbelor.lib_ft800.listener.DensityListener;
import com.evbelor.lib_ft800.listener.FirmwareListener;
import com.evbelor.lib_ft800.listener.MileageListener;
import com.evbelor.lib_ft800.listener.ModelListener;
import com.evbelor.lib_ft800.listener.NameListener;
import com.evbelor.lib_ft800.listener.PrintListener;
import com.evbelor.lib_ft800.listener.PrintWidthListener;
import com.evbelor.lib_ft800.listener.SnListener;
import com.evbelor.lib_ft800.listener.StandbyTimeListener;
import com.evbelor.lib_ft800.listener.StatusListener;
import com.evbelor.lib_ft800.listener.WiFiListener;
import com.evbelor.lib_ft800.listener.WiFiVersionListener;
import com.evbelor.lib_ft800.operator.BaseOperator;
import com.evbelor.lib_ft800.operator.usb.UsbOperator;
import com.evbelor.lib_ft800.xobject.DebugLog;
import com.evbelor.openssl.libssl.CipherUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 这是一个实现usb连接的打印辅助类
 */
public class FTUSBHelper {

    /**
     * Read from the holder class during FTUSBHelper's own static initialization, so the one
     * instance exists as soon as this class is first used.
     */
    public static FTUSBHelper INSTANCE = SingletonHelper.instance;
    private static String appId;
    /**
     * Authorized printer entries parsed from the key in init. They stay null until a key decrypts
     * and parses, and while null connect rejects every device.
     */
    private static ArrayList<PrinterType> printerTypeList;
    public String TAG = FTUSBHelper.class.getName();
    /**
     * Built on first use by getOperator and then kept for the life of the singleton; a later init
     * does not replace it.
     */
    public BaseOperator operator;
    public static boolean isDebug;
    /**
     * Created in init; every image method below dereferences it, so none of them works before init
     * has run.
     */
    public static ImageHelper imageHelper;
    public static final int OUT_HEIGHT = 118;

    /**是否为A4打印*/
    public static int A4Mode = 0;
    public static int WIDTH = 308;
    /**
     * Set only by init; getOperator builds the operator from it.
     */
    public static Context mContext;
    /**
     * Set from the device during connect and cleared by init and disconnect; null means no device
     * has been checked since.
     */
    private String customerCode = null;
    /**
     * Chosen by setPrinterType and reset to FT800 by init; printBitmap reads its dpi to decide
     * whether to darken the image before packing.
     */
    public  BasePrinter printer;//默认实现可以自己实现继承 BasePrinter

    /**
     * Creates the UsbOperator from mContext the first time it is needed, so init must have run
     * first, or the operator is built with a null context and kept that way.
     */
    private BaseOperator getOperator() {
        if (operator == null) {
            operator = new UsbOperator(mContext);
        }
        return operator;
    }

    private boolean isConnect() {
        return getOperator().isOpen();
    }


    /**
     * 初始化
     *
     * @param context 上下文
     * @param key     授权
     */
    public void init(Context context, String key) {
        // The application context is stored instead of the one passed in, because a static field
        // would otherwise keep a shorter-lived context such as an activity alive.
        FTUSBHelper.mContext = context.getApplicationContext();
        imageHelper = new ImageHelper(context);
        LogUtils.getConfig().setLogSwitch(false);
        // Any earlier device check is discarded, so connect has to run again under the new key.
        customerCode = null;//业务码
        printer = new FT800();
        //authString 解析
        try {
            // The key is Base64 text without line wrapping. Its decoded bytes go through
            // CipherUtils.rsaCryptPublic, and the resulting text is read as JSON into AuthModel.
            byte[] temp = CipherUtils.rsaCryptPublic(Base64.decode(key, Base64.NO_WRAP));
            AuthModel authModel = GsonUtils.fromJson(new String(temp), AuthModel.class);
            appId = authModel.getAppId();
            printerTypeList = authModel.getAuth();

        } catch (Exception e) {
            // If decoding, decryption or parsing throws, the error is only logged, and appId and
            // printerTypeList keep their previous values, which are null on a first call.
            e.printStackTrace();
            LogUtils.d(TAG, e.getMessage());
        }

    }

    /**
     * USB连接
     */
    public boolean connect(UsbDevice device, ConnectListener listener) {
        // If the operator fails to open the device this returns false, and this method itself does
        // not call the listener.
        boolean b = getOperator().connectUsb(device, listener);
        if (!b) {
            DebugLog.logError("---usb connect 失败");
            return false;
        } else {
            // Pending bytes are cleared first so the customer-code query starts from an empty
            // buffer.
            getOperator().clearBuffer();
            // A null code skips every check below: no reset, no listener call, and false is
            // returned.
            customerCode = getOperator().queryCustomCode(FTUSBHelper::logMessage);
            if (customerCode != null) {
                if (!customerCode.isEmpty()) {
                    if (printerTypeList != null) {
                        for (PrinterType item : printerTypeList) {
                            // Only authorization entries whose type contains "ft" or "dp",
                            // ignoring case, are considered.
                            if (item.getType().toLowerCase().contains("ft") || item.getType().toLowerCase().contains("dp")) {
                                for (String code : item.getCustomerCode()) {
                                    // The match is a case-insensitive substring test, so an
                                    // authorized code "XAB12" accepts a device reporting "ab1".
                                    if (code.toLowerCase().contains(customerCode.toLowerCase())) {
                                        listener.onSuccess();
                                        DebugLog.logError("---customerCode = " + customerCode);
                                        return true;
                                    }
                                }
                            }
                        }
                        // No entry matched, so the operator is reset and the failure message
                        // carries the device's code.
                        getOperator().reset();
                        listener.onFail(new Exception(new CustomerCodeException().getMessage() + " device code=" + customerCode));
                    } else {
                        getOperator().reset();
                        listener.onFail(new Exception(new CustomerCodeException().getMessage() + " device code=" + customerCode));
                    }
                } else {
                    // An empty device code is rejected up front; without this check, contains("")
                    // would be true for every authorized code.
                    getOperator().reset();
                    listener.onFail(new Exception(new CustomerCodeException().getMessage() + " device code=" + customerCode));
                }
                DebugLog.logError("---customerCode = " + customerCode);
            }
        }
        return false;
    }


    /**
     * USB断开连接
     */
    public void disconnect() {
        // Resets the operator and forgets the customer code; the operator object itself is kept
        // for the next connect.
        getOperator().reset();
        customerCode = null;//业务码

    }

    /**
     * 准备打印
     */
    public void preparePrint() {
        getOperator().disconnect();
    }

    /**
     * 设置监听
     *
     * @param listener 回调监听
     */
    public void setPrintListener(PrintListener listener) {
        getOperator().setPrintListener(listener);
    }

    public void setMileageListener(MileageListener listener) {
        getOperator().queryMileage(listener);
    }


    /**
     * 获取WiFi版本号
     */
    public void getWiFiVersion(WiFiVersionListener listener) {
        getOperator().queryWifiVersion(listener);
    }

    /**
     * 获取打印机电量
     * 监听 {@link BatteryListener}
     */
    public void getBattery(BatteryListener listener) {
        getOperator().queryBattery(listener);
    }

    /**
     * 获取打印机固件版本号
     * 监听 {@link  FirmwareListener}
     */
    public void getFirmwareVersion(FirmwareListener listener) {
        getOperator().queryFirmware(listener);
    }

    /**
     * 获取 设备型号
     * 监听 {ModelListener}
     */
    public void getModel(ModelListener listener) {
        getOperator().queryModel(listener);
    }

    /**
     * 获取打印密度
     */
    public void getDensity(DensityListener listener) {
        getOperator().queryDensity(listener);
    }


    /**
     * 获取 打印机名字
     * 监 听 { NameListener }
     */
    public void getPrintName(NameListener listener) {
        getOperator().queryName(listener);
    }

    /**
     * 获取 打印机序列号
     * 监听：{  SnListener }
     */
    public void getPrinterNo(SnListener listener) {
        getOperator().querySerialNumber(listener);
    }


    /**
     * 消耗品余量
     *
     * @param listener
     */
    public void getConsumableRemaining(ConsumableListener listener) {
        getOperator().queryConsumable(listener);
    }

    /**
     * 消耗品完整型号
     *
     * @param listener
     */
    public void getConsumableModel(ConsumableModelListener listener) {
        getOperator().queryConsumableModel(listener);
    }

    /**
     * 获取 打印宽度
     */
    public void getPrintWidth(PrintWidthListener listener) {
        getOperator().queryPrintWidth(listener);
    }


    /**
     * 获取 休眠时间
     */
    public void getStandByTime(StandbyTimeListener listener) {
        getOperator().queryStandbyTime(listener);
    }

    /**
     * 获取WiFi信息
     */
    public void getWiFiInfo() {
        getOperator().clearBuffer();
    }

    /**
     * 获取WiFi信息
     */
    public void getWiFiInfo(WiFiListener listener) {
        getOperator().queryWifi(listener);
        getOperator().clearBuffer();
    }

    /**
     * 获取WiFi工作模式
     */

    public void getWifiMode(WiFiListener listener) {
        getOperator().queryWifi(listener);
        getOperator().pause();
    }



    /**
     * 打印机升级
     *
     * @param in
     */
    public void upgradePrinterAndWiFi(InputStream in) {
        getOperator().setOutputStream(in);
    }

    /**
     * WiFi固件升级
     *
     * @param in
     */
    public void upgradeWiFiFirmware(InputStream in) {
        getOperator().setInputStream(in);
    }


    /**
     * 设置休眠时间
     *
     * @param time 休眠时间
     */
    public void setStandbyTime(int time) {
        getOperator().sendCommand(time);
    }

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    public void setTianmaoVolume(int volume) {
        getOperator().setDensity(volume);
    }


    /**
     * 设置浓度
     *
     * @param density 浓度
     */
    public void setDensity(int density) {
        getOperator().setMode(density);
    }


    /**
     * 生成图片打印数据
     */
    public byte[] yunData(int mode, int height, Bitmap bitmap, Byte weight, int type, boolean negate) {
        //图片处理
        Bitmap tempBitmap;
        // type 1 selects error diffusion, 2 ordered dither, and any other value a plain RGB_565
        // copy; both dither paths get true for the recycle flag.
        if (type == 1) {
            tempBitmap = imageHelper.errorDiffusionFloyd(bitmap, true);
        } else if (type == 2) {
            tempBitmap = imageHelper.orderDither(bitmap, true);
        } else {
            tempBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        // Packs the processed bitmap into one-bit rows padded to whole bytes; if packing throws,
        // the resulting null is passed straight to the operator.
        byte[] temp = imageHelper.threshold(tempBitmap);
        // Width and height come from the processed bitmap rather than the source, and are read
        // before it is recycled below.
        int width = tempBitmap.getWidth();
        int varHeight = tempBitmap.getHeight();
        // This overload always sends a loop count of 1; the overload below takes the count from
        // the caller.
        byte[] datagram = getOperator().transceive(mode, height, temp, width, varHeight, weight, negate, 1);
        // Only the working bitmap is recycled here; in the plain-copy case the caller's bitmap is
        // left untouched.
        tempBitmap.recycle();
        return datagram;
    }


    /**
     * 生成图片打印数据
     */
    public byte[] yunData(int mode, int height, Bitmap bitmap, Byte weight, int type, boolean negate, int loopNum) {
        //图片处理
        Bitmap tempBitmap;
        // Same processing as the overload above, except that the caller's loopNum is handed to
        // transceive.
        if (type == 1) {
            tempBitmap = imageHelper.errorDiffusionFloyd(bitmap, true);
        } else if (type == 2) {
            tempBitmap = imageHelper.orderDither(bitmap, true);
        } else {
            tempBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        byte[] temp = imageHelper.threshold(tempBitmap);
        int width = tempBitmap.getWidth();
        int varHeight = tempBitmap.getHeight();
        byte[] datagram = getOperator().transceive(mode, height, temp, width, varHeight, weight, negate, loopNum);
        tempBitmap.recycle();
        return datagram;
    }


    /**
     * 图片打印准备
     */
    public boolean printCmd(int cycle, int mode, int pages, int width, int height, byte sim, int a4) throws PrintException {
        // Forwards with a loop count of 1, matching the first yunData overload.
        return getOperator().printCmd(cycle, mode, pages, width, height, sim, 1, a4);
    }

    /**
     * 图片打印准备
     */
    public boolean printCmd(int cycle, int mode, int pages, int width, int height, byte sim, int loopNum, int a4) throws PrintException {
        return getOperator().printCmd(cycle, mode, pages, width, height, sim, loopNum, a4);
    }

    /**
     * 发送数据
     *
     * @param data 数据
     * @param len  长度
     */
    public boolean printData(byte[] data, long len) {
        return getOperator().sendData(data, len);
    }


    public void getWiFiMode() {
        getOperator().pause();
    }

    /**
     * 发送打印位图
     */
    public boolean printBitmap(Bitmap data, int type, int mode, boolean isCut, boolean recycleSource) {
        Bitmap tempBitmap;
        // Here mode picks the dither and type is passed on to the operator; recycleSource reaches
        // only the two dither paths.
        if (mode == 1) {
            tempBitmap = imageHelper.errorDiffusionFloyd(data, recycleSource);
        } else if (mode == 2) {
            tempBitmap = imageHelper.orderDither(data, recycleSource);
        } else {
            tempBitmap = data.copy(Bitmap.Config.RGB_565, true);
        }
        // For a 200 dpi printer every channel is scaled to 70 percent before packing. A light gray
        // of 200 becomes about 140 and stays blank under threshold's 128 cut, while 170 becomes
        // about 119 and prints.
        if (printer != null && printer.getDpi() == 200) {
            tempBitmap = imageHelper.brightChange(tempBitmap, 0.7f);
        }
        byte[] datagram = imageHelper.threshold(tempBitmap);
        int varHeight = tempBitmap.getHeight();
        // The packed rows, their count, the cut flag and type go to sendBlock; the bitmap is
        // recycled only after the send returns, whatever its result.
        boolean sent = getOperator().sendBlock(type, datagram, varHeight, isCut);
        tempBitmap.recycle();
        return sent;
    }

    public ArrayList<Bitmap> test(Bitmap data) {
        // Splits the bitmap into layers through ImageHelper, passing true as the recycle flag.
        return imageHelper.bitmapToRed(data, true);
    }

    public void cancelPrint() {
        getOperator().start();
    }

    public void checkState() {
        getOperator().flush();
    }

    /**
     * 再打印
     */
    public void rePrint() {
        getOperator().release();
    }

    public void clearBuffer() {
        getOperator().clearBuffer();
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setWiFiListener(WiFiListener listener) {
        getOperator().queryWifi(listener);
    }

    /**
     * 设置状态监听
     *
     * @param listener
     */
    public void setStatusListener(StatusListener listener) {
        getOperator().queryStatus(listener);
    }

    /**
     * 设置打印机型号
     *
     * @param type 0,FT800  1,FT200  2,MT810  其他,FT800
     */
    public void setPrinterType(int type) {
        // The new printer object replaces the previous one and takes effect at the next dpi check
        // in printBitmap.
        switch (type) {
            case 1:
                printer = new FT200();
                break;
            case 2:
                printer = new MT810();
                break;
            default:
                printer = new FT800();
                break;
        }
    }


    /**
     * Holder class: the JVM runs its static initializer once, so exactly one FTUSBHelper is
     * constructed.
     */
    private static class SingletonHelper {
        private static final FTUSBHelper instance = new FTUSBHelper();
    }

    /**
     * Private so the only instance is the one held by SingletonHelper.
     */
    private FTUSBHelper() {
    }

    /**
     * a4
     *
     * @param a4Mode 1,a4
     */
    public void setA4Mode(int a4Mode) {
        // Stored in a static field and shared by every user of the helper; printCmd still takes
        // its own a4 argument.
        A4Mode = a4Mode;
    }

    public Bitmap pdfToImage(File file, int width, int pageNum) {
        return imageHelper.createPdfImage(file, width, pageNum);
    }

    public Bitmap pdfToPrintImage(File file, int width) {
        return imageHelper.createPdfImage(file, width, WIDTH * 8);
    }

    public Bitmap createPdfImageBgByPage(File file, int pageNum) {
        return imageHelper.createPdfImageBgByPage(file, pageNum);
    }

    // 业务码回调的消息不做处理
    private static void logMessage(String message) {
    }

    public boolean isEnableSend() {
        return getOperator().getSendNum() < 2;//小于2才能发送，否则不能发送
    }
}
