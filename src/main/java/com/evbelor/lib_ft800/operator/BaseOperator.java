package com.evbelor.lib_ft800.operator;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.evbelor.lib_ft800.xobject.DebugLog;
import com.evbelor.lib_ft800.xobject.ProtocolParser;
import com.evbelor.lib_ft800.config.Constant;
import com.evbelor.lib_ft800.config.ErrorCode;
import com.evbelor.lib_ft800.data.FTStatus;
import com.evbelor.lib_ft800.data.MileageModel;
import com.evbelor.lib_ft800.data.ProtocalModel;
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
import com.evbelor.lib_ft800.utils.ByteUtils;
import com.evbelor.lib_ft800.utils.CheckSums;
import com.evbelor.lib_ft800.utils.ThreadPools;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.Regex;

public abstract class BaseOperator implements PrinterOperator {
    private ConnectListener mConnectListener;
    private PrintListener mPrintListener;
    private SnListener mSnListener;
    private StandbyTimeListener mStandbyTimeListener;
    private BatteryListener mBatteryListener;
    private DensityListener mDensityListener;
    private PrintWidthListener mPrintWidthListener;
    private PrinterLogListener mPrinterLogListener;
    private FirmwareListener mFirmwareListener;
    private ConsumableListener mConsumableListener;
    private MileageListener mMileageListener;
    private CustomCodeListener mCustomCodeListener;
    private ConsumableModelListener mConsumableModelListener;
    private StatusListener mStatusListener;
    private ModelListener mModelListener;
    private NameListener mNameListener;
    private WiFiListener mWiFiListener;
    private WiFiVersionListener mWiFiVersionListener;
    private ResultListener mResultListener;
    private DoResultListener mDoResultListener;

    private Context mContext;
    private boolean connectNotice;
    private volatile byte printPort;
    private volatile boolean cached;
    private volatile String customerCode = "";

    private volatile boolean heart, recevInterapt;
    private boolean enableSendWiFiFirmware, enableSendAllFirmware;
    private volatile boolean enablePrint;
    private byte yunPort;


    // removes every character outside 0x20-0x7f
    private final Regex asciiFilter = new Regex("[^\\x20-\\x7f]");

    private volatile int sendNum;
    private volatile boolean recvhands;
    private volatile int reconnectTimes;
    private volatile int errorTimes;
    private volatile byte[] authKey = new byte[0];
    private volatile int noResponseTimes;

    private long timeout = 5000;
    private int recvHandsTimes;
    private int sendHandsTimes;
    private int maxErrorTimes = 1;
    private int maxReconnectTimes = 1;

    private LinkedBlockingDeque<Byte> recvQueue = new LinkedBlockingDeque<Byte>();


    public final Context getMContext() {
        return mContext;
    }

    public final void setMContext(Context context) {
        this.mContext = context;
    }

    public final void setCached(boolean cached) {
        this.cached = cached;
    }

    public final boolean getCached() {
        return this.cached;
    }

    public final void setReconnectTimes(int reconnectTimes) {
        this.reconnectTimes = reconnectTimes;
    }

    public final int getRecvHandsTimes() {
        return recvHandsTimes;
    }

    public final void setRecvHandsTimes(int recvHandsTimes) {
        this.recvHandsTimes = recvHandsTimes;
    }

    public final int getSendHandsTimes() {
        return sendHandsTimes;
    }

    public final void setSendHandsTimes(int sendHandsTimes) {
        this.sendHandsTimes = sendHandsTimes;
    }

    public final int getReconnectTimes() {
        return reconnectTimes;
    }


    public final int getErrorTimes() {
        return errorTimes;
    }

    public final int getMaxReconnectTimes() {
        return maxReconnectTimes;
    }

    public final void setMaxReconnectTimes(int maxReconnectTimes) {
        this.maxReconnectTimes = maxReconnectTimes;
    }

    public final int getMaxErrorTimes() {
        return maxErrorTimes;
    }

    public final void setMaxErrorTimes(int maxErrorTimes) {
        this.maxErrorTimes = maxErrorTimes;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final int getNoResponseTimes() {
        return noResponseTimes;
    }

    public final void setNoResponseTimes(int noResponseTimes) {
        this.noResponseTimes = noResponseTimes;
    }

    public final void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public final boolean getRecvhands() {
        return recvhands;
    }

    public final void setRecvhands(boolean recvhands) {
        this.recvhands = recvhands;
    }


    public final int getSendNum() {
        return sendNum;
    }

    public final void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public final boolean getHeart() {

        return heart;
    }

    public final void setHeart(boolean heart) {
        this.heart = heart;
    }


    public final boolean getRecevInterapt() {
        return recevInterapt;
    }

    public final void setRecevInterapt(boolean recevInterapt) {
        this.recevInterapt = recevInterapt;
    }


    public final boolean getEnableSendAllFirmware() {
        return enableSendAllFirmware;
    }

    public final void setEnableSendAllFirmware(boolean enableSendAllFirmware) {
        this.enableSendAllFirmware = enableSendAllFirmware;
    }


    public final boolean getEnableSendWiFiFirmware() {
        return enableSendWiFiFirmware;
    }

    public final void setEnableSendWiFiFirmware(boolean enableSendWiFiFirmware) {
        this.enableSendWiFiFirmware = enableSendWiFiFirmware;
    }


    public final byte getPrintPort() {
        return printPort;
    }

    public final void setPrintPort(byte printPort) {
        this.printPort = printPort;
    }


    public final boolean getConnectNotice() {
        return connectNotice;
    }

    public final void setConnectNotice(boolean connectNotice) {
        this.connectNotice = connectNotice;
    }


    public final boolean getEnablePrint() {
        return enablePrint;
    }

    public final void setEnablePrint(boolean enablePrint) {
        this.enablePrint = enablePrint;
    }


    public final String getCustomerCode() {
        return customerCode;
    }

    public final void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }


    public final Regex getAsciiFilter() {
        return asciiFilter;
    }


    public final byte getYunPort() {
        return yunPort;
    }

    public final void setYunPort(byte yunPort) {
        this.yunPort = yunPort;
    }



    public BaseOperator(Context context) {
        mContext = context;
    }

    public final ConnectListener getMConnectListener() {
        return mConnectListener;
    }

    public final void setMConnectListener(ConnectListener mConnectListener) {
        this.mConnectListener = mConnectListener;
    }

    public final PrintListener getMPrintListener() {
        return mPrintListener;
    }

    public final void setMPrintListener(PrintListener mPrintListener) {
        this.mPrintListener = mPrintListener;
    }

    public final ResultListener getMResultListener() {
        return this.mResultListener;
    }

    public final void setMResultListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }

    public final SnListener getMSnListener() {
        return mSnListener;
    }

    public final void setMSnListener(SnListener SnListener) {
        this.mSnListener = SnListener;
    }

    public final StandbyTimeListener getMStandbyTimeListener() {
        return mStandbyTimeListener;
    }

    public final void setMStandbyTimeListener(StandbyTimeListener StandbyTimeListener) {
        this.mStandbyTimeListener = StandbyTimeListener;
    }

    public final BatteryListener getMBatteryListener() {
        return mBatteryListener;
    }

    public final void setMBatteryListener(BatteryListener BatteryListener) {
        this.mBatteryListener = BatteryListener;
    }

    public final DensityListener getMDensityListener() {
        return mDensityListener;
    }

    public final void setMDensityListener(DensityListener DensityListener) {
        this.mDensityListener = DensityListener;
    }

    public final PrintWidthListener getMPrintWidthListener() {
        return mPrintWidthListener;
    }

    public final void setMPrintWidthListener(PrintWidthListener width) {
        this.mPrintWidthListener = width;
    }

    public final PrinterLogListener getMPrinterLogListener() {
        return mPrinterLogListener;
    }

    public final void setMPrinterLogListener(PrinterLogListener mPrinterLogListener) {
        this.mPrinterLogListener = mPrinterLogListener;
    }

    public final FirmwareListener getMFirmwareListener() {
        return mFirmwareListener;
    }

    public final void setMFirmwareListener(FirmwareListener mFirmwareListener) {
        this.mFirmwareListener = mFirmwareListener;
    }

    public final ConsumableListener getMConsumableListener() {
        return mConsumableListener;
    }

    public final void setMConsumableListener(ConsumableListener mConsumableListener) {
        this.mConsumableListener = mConsumableListener;
    }

    public final MileageListener getMMileageListener() {
        return mMileageListener;
    }

    public final void setMMileageListener(MileageListener mMileageListener) {
        this.mMileageListener = mMileageListener;
    }

    public final CustomCodeListener getMCustomCodeListener() {
        return mCustomCodeListener;
    }

    public final void setMCustomCodeListener(CustomCodeListener mCustomCodeListener) {
        this.mCustomCodeListener = mCustomCodeListener;
    }

    public final ConsumableModelListener getMConsumableModelListener() {
        return mConsumableModelListener;
    }

    public final void setMConsumableModelListener(ConsumableModelListener mConsumableModelListener) {
        this.mConsumableModelListener = mConsumableModelListener;
    }

    public final StatusListener getMStatusListener() {
        return this.mStatusListener;
    }

    public final void setMStatusListener(StatusListener mStatusListener) {
        this.mStatusListener = mStatusListener;
    }

    public final DoResultListener getMDoResultListener() {
        return mDoResultListener;
    }

    public final void setMDoResultListener(DoResultListener mDoResultListener) {
        this.mDoResultListener = mDoResultListener;
    }

    public final ModelListener getMModelListener() {
        return mModelListener;
    }

    public final void setMModelListener(ModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }

    public final NameListener getMNameListener() {
        return mNameListener;
    }

    public final void setMNameListener(NameListener mNameListener) {
        this.mNameListener = mNameListener;
    }

    public final WiFiListener getMWiFiListener() {
        return mWiFiListener;
    }

    public final void setMWiFiListener(WiFiListener mWiFiListener) {
        this.mWiFiListener = mWiFiListener;
    }

    public final WiFiVersionListener getMWiFiVersionListener() {
        return mWiFiVersionListener;
    }

    public final void setMWiFiVersionListener(WiFiVersionListener mWiFiVersionListener) {
        this.mWiFiVersionListener = mWiFiVersionListener;
    }

    protected final byte[] getAuthKey() {
        return authKey;
    }

    protected final void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
    }

    protected final LinkedBlockingDeque<Byte> getRecvQueue() {
        return recvQueue;
    }

    protected final void setRecvQueue(LinkedBlockingDeque<Byte> recvQueue){
        this.recvQueue = recvQueue;
    }


    public final void initPools() {
        recvhands = false;
        errorTimes = 0;
        reconnectTimes = 0;
        noResponseTimes = 0;
        sendNum = 0;
        printPort = 0;
    }





    /**
     * 执行数据解析
     *
     * @param queue 接收到的数据
     */

    public void stateDistribute(final LinkedBlockingDeque<Byte> queue) {

        if (recevInterapt) {
            return;
        }
        if (queue == null || queue.isEmpty()) {
            return;
        }
        if (queue.size() < 14 + 4) {
            return;
        }

        ThreadPools.INSTANCE.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] tmp = CollectionsKt.toByteArray(CollectionsKt.take(queue, 14));
                    if (tmp.length < 14) {
                        return;
                    }
                    if (tmp[0] == Constant.INSTANCE.getHead()[0] && tmp[1] == Constant.INSTANCE.getHead()[1]) {

                        int datalen = ByteUtils.INSTANCE.bytesToInt(tmp, 10);
                        if (datalen < 0 || datalen > 0xFFFF) {
                            queue.pollFirst();
                            DebugLog.logError("stateDistribute----------------------> datalen = " + datalen);
                            stateDistribute(queue);
                            return;
                        }
                        if (queue.size() - 14 - 4 < datalen) {
                            DebugLog.logError("stateDistribute----------------------> queue = " + queue.size() + " datalen = " + datalen);
                            return;
                        }

                        byte[] protocol = new byte[14];
                        for (int i = 0; i < protocol.length; i++) {
                            protocol[i] = queue.pollFirst();
                        }
                        byte[] data = new byte[datalen];
                        for (int i = 0; i < data.length; i++) {
                            data[i] = queue.pollFirst();
                        }
                        byte[] crc32 = new byte[4];
                        for (int i = 0; i < crc32.length; i++) {
                            crc32[i] = queue.pollFirst();
                        }


                        byte[] protocolbyte = ArraysKt.plus(protocol, data);
                        byte[] ptotocolAllbyte = ArraysKt.plus(protocolbyte, crc32);
                        ProtocalModel protocalModel = ProtocolParser.INSTANCE.parse(ptotocolAllbyte);
                        if (protocalModel != null) {
                            byte[] parsedHeader = ArraysKt.plus(new byte[]{protocalModel.getProtocalVersion(), protocalModel.getId(), protocalModel.getType(), protocalModel.getControl(), protocalModel.getPort()}, protocalModel.getReserve());
                            byte[] parsedFrame = ArraysKt.plus(ArraysKt.plus(parsedHeader, protocalModel.getLength()), protocalModel.getData());
                            byte[] local_crc = CheckSums.crc32(parsedFrame);
                            DebugLog.logError("数据解析---->" + protocalModel.toString() + "  local_crc = " + ByteUtils.INSTANCE.bytetohex(local_crc));
                            if (local_crc[0] != crc32[0] || local_crc[1] != crc32[1] || local_crc[2] != crc32[2] || local_crc[3] != crc32[3]) {
                                stateDistribute(queue);
                                return;
                            }

                            switch (protocalModel.getType()) {

                                case 0:

                                    if (protocalModel.getData()[1] == Constant.RESULT.INSTANCE.getSUCCESS() && protocalModel.getData().length >= 4) {

                                        setPrintPort(protocalModel.getData()[3]);  //连接和握手cmd会返回协议 里面包含打印通道
                                        if (getConnectNotice()) {
                                            setConnectNotice(false);
                                            if (!getRecvhands()) {
                                                setRecvhands(true);
                                            }

                                            DebugLog.logError("----连接成功----");
                                            DebugLog.logError("握手成功-------心跳开始------printPort = " + getPrintPort() + " " + TimeUtils.getNowString());

                                            setRecvHandsTimes(getRecvHandsTimes() + 1);
                                        }

                                    }
                                    break;
                                case 1:


                                    if (protocalModel.getData()[0] == 1 && protocalModel.getData()[1] == 0) {

                                        if (protocalModel.getData()[4] == (byte) 1 && protocalModel.getData()[5] == (byte) 0) {
                                            byte[] payload = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 5 + 1));
                                            String sn = getAsciiFilter().replace(new String(payload, Charsets.UTF_8), "");
                                            if (!sn.isEmpty()) {
                                                if (getMSnListener() != null) {
                                                    getMSnListener().getSn(sn);
                                                }
                                            }

                                        } else if (protocalModel.getData()[4] == (byte) 0x90 && protocalModel.getData()[5] == (byte) 1) {
                                            byte[] payload = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 5 + 1));
                                            if (payload.length == 4) {
                                                if (getMStandbyTimeListener() != null) {
                                                    getMStandbyTimeListener().onTime(ByteUtils.INSTANCE.bytesToInt(payload, 0));
                                                }
                                            }
                                        } else if (protocalModel.getData()[4] == (byte) 0xcb && protocalModel.getData()[5] == (byte) 0) {
                                            byte[] payload = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 5 + 1));
                                            if (payload.length == 1) {
                                                if (getMDensityListener() != null) {
                                                    getMDensityListener().onDensity(payload[0]);
                                                }
                                            }
                                        } else if (protocalModel.getData()[4] == (byte) 0xcc && protocalModel.getData()[5] == (byte) 0) {
                                            byte[] payload = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 5 + 1));
                                            if (payload.length == 2) {
                                                if (getMPrintWidthListener() != null) {
                                                    getMPrintWidthListener().onWidth(ByteUtils.INSTANCE.bytes2ToInt_l(payload, 0));
                                                }
                                            }
                                        } else if (protocalModel.getData()[4] == (byte) 0xb5 && protocalModel.getData()[5] == (byte) 1) {
                                            byte[] payload = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 5 + 1));
                                            customerCode = getAsciiFilter().replace(new String(payload, Charsets.UTF_8), "");
                                            if (getMCustomCodeListener() != null) {
                                                getMCustomCodeListener().getCustomCode(customerCode);
                                            }

                                        }
                                        break;
                                    }

                                    if (protocalModel.getData()[0] == 2 && protocalModel.getData()[1] == 0) {
                                        break;
                                    }

                                    if (protocalModel.getData()[0] == 3 && protocalModel.getData()[1] == 0) {

                                        //信息查询
                                        if (protocalModel.getData().length < 4) {
                                            break;
                                        }
                                        if (protocalModel.getData()[3] != 0) {
                                            break;
                                        }

                                        byte[] payload = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 5 + 1));

                                        if (protocalModel.getData()[5] != 0) {
                                            break;
                                        }

                                        int type = protocalModel.getData()[4] & 0xff;

                                        switch (type) {
                                            case 0x01:
                                                if (!(payload.length == 0)) {
                                                    String version = getAsciiFilter().replace(new String(payload, Charsets.UTF_8), "");
                                                    if (mFirmwareListener != null) {
                                                        mFirmwareListener.onVersion(StringUtils.null2Length0(version));
                                                    }
                                                }
                                                break;
                                            case 0x02:
                                                if (!(payload.length == 0)) {
                                                    String battery = getAsciiFilter().replace(new String(payload, Charsets.UTF_8), "");
                                                    if (mBatteryListener != null) {
                                                        mBatteryListener.onBattery(StringUtils.null2Length0(battery));
                                                    }
                                                }
                                                break;
                                            case 0x03:
                                                resolveStatus(payload);
                                                break;
                                            case 0x04:
                                                ByteUtils.INSTANCE.bytesToInt(payload, 0);
                                                break;
                                            case 0x05:
                                                //wifi
                                                if (mWiFiListener != null) {
                                                    mWiFiListener.onMode(payload[0]);
                                                }
                                                break;
                                            case 0x06:
                                                //wifi

                                                byte[] ssid_b = CollectionsKt.toByteArray(CollectionsKt.dropLast(ArraysKt.drop(protocalModel.getData(), 5 + 1), 4));
                                                byte[] ipaddr = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 32 + 6));

                                                if (ssid_b.length == 32) {
                                                    if (mWiFiListener != null) {
                                                        mWiFiListener.onSSID(new Regex("\\u0000").replace(new String(ssid_b, Charsets.UTF_8), ""));
                                                    }

                                                }

                                                if (ipaddr.length == 4) {
                                                    String ipV4 = (ipaddr[0] & 0xff) + "." + (ipaddr[1] & 0xff) + "." + (ipaddr[2] & 0xff) + "." + (ipaddr[3] & 0xff);
                                                    if (!Intrinsics.areEqual(ipV4, "0.0.0.0")) {
                                                        if (mWiFiListener != null) {
                                                            mWiFiListener.onIpAddress(ipV4);
                                                        }
                                                    }
                                                }

                                                break;


                                            case 0x07: {
                                                String model = getAsciiFilter().replace(new String(payload, Charsets.UTF_8), "");
                                                if (mModelListener != null) {
                                                    mModelListener.onModel(StringUtils.null2Length0(model));
                                                }
                                                break;
                                            }
                                            case 0x08: {
                                                String name = getAsciiFilter().replace(new String(payload, Charsets.UTF_8), "");
                                                if (mNameListener != null) {
                                                    mNameListener.onName(StringUtils.null2Length0(name));
                                                }
                                                break;
                                            }
                                            case 0x09: {
                                                String wifiVersion = getAsciiFilter().replace(new String(payload, Charsets.UTF_8), "");
                                                if (mWiFiVersionListener != null) {
                                                    mWiFiVersionListener.onVersion(StringUtils.null2Length0(wifiVersion));
                                                }
                                                break;
                                            }

                                            case 0x0A:
                                                if (!(payload.length == 4)) {
                                                    break;
                                                }
                                                int consumable = ByteUtils.INSTANCE.bytesToInt(payload, 0);
                                                if (getMConsumableListener() != null) {
                                                    getMConsumableListener().onConsumable(consumable);
                                                }
                                                break;
                                            case 0x0B:

                                                if (!(payload.length == 16)) {
                                                    break;
                                                }
                                                String model = new String(payload, Charsets.UTF_8);
                                                if (getMConsumableModelListener() != null) {
                                                    getMConsumableModelListener().onConsumableModel(new Regex("\\u0000").replace(model, ""));
                                                }
                                                break;
                                            case 0x0C:
                                                //认证码
                                                if (!(payload.length == 10)) {
                                                    break;
                                                }
                                                setAuthKey((byte[]) payload.clone());
                                                DebugLog.logError("authKey----" + getAuthKey().length);
                                                break;
                                        }


                                        break;
                                    }


                                    if (protocalModel.getData()[0] == 4 && protocalModel.getData()[1] == 0) {


                                    } else if (protocalModel.getData()[0] == 5 && protocalModel.getData()[1] == 0) {


                                    } else if (protocalModel.getData()[0] == 6 && protocalModel.getData()[1] == 0) {


                                    } else if (protocalModel.getData()[0] == 7 && protocalModel.getData()[1] == 0) {


                                    } else if (protocalModel.getData()[0] == 8 && protocalModel.getData()[1] == 0) {
                                        break;

                                    } else if (protocalModel.getData()[0] == 9 && protocalModel.getData()[1] == 0) {
                                        //wifi 固件更新

                                        if (protocalModel.getData()[3] == 0) {
                                            setEnableSendWiFiFirmware(true);
                                        }

                                        break;

                                    } else if (protocalModel.getData()[0] == 10 && protocalModel.getData()[1] == 0) {

                                        if (protocalModel.getData().length < 7) {
                                            break;
                                        }

                                        if (protocalModel.getData()[4] == (byte) 2 && protocalModel.getData()[5] == (byte) 0) {
                                            if (mDoResultListener != null) {
                                                mDoResultListener.onResult(protocalModel.getData()[6]);
                                            }
                                        } else if (protocalModel.getData()[4] == (byte) 3 && protocalModel.getData()[5] == (byte) 0) {
                                            if (mDoResultListener != null) {
                                                mDoResultListener.onResult(protocalModel.getData()[6]);
                                            }

                                        } else {
                                            break;
                                        }

                                        break;
                                    } else if (protocalModel.getData()[0] == 11 && protocalModel.getData()[1] == 0) {

                                    } else if (protocalModel.getData()[0] == 12 && protocalModel.getData()[1] == 0) {
                                        //全部固件更新

                                        if (protocalModel.getData()[3] == 0) {
                                            setEnableSendAllFirmware(true);
                                        }

                                        break;
                                    } else if (protocalModel.getData()[0] == 15 && protocalModel.getData()[1] == 0) {

                                    } else if (protocalModel.getData()[0] == 16 && protocalModel.getData()[1] == 0) {
                                        //打印机LOG
                                        if (protocalModel.getData().length > 4) {
                                            byte[] payload = CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 3 + 1));

                                            if (mPrinterLogListener != null) {
                                                mPrinterLogListener.log(payload);
                                            }
                                        }


                                        break;
                                    }


                                    break;
                                case 3:

                                    if (protocalModel.getData()[0] == 0) {


                                        byte[] statusBytes = new byte[3];
                                        System.arraycopy(data, 1, statusBytes, 0, statusBytes.length);
                                        resolveStatus(statusBytes);

                                    } else if (protocalModel.getData()[0] == 1) {
                                        //打印完成
                                        DebugLog.logError("-------打印完成------- " + protocalModel.getData()[1]);
                                        if (mPrintListener != null) {
                                            mPrintListener.onPrintSuccess(protocalModel.getData()[1]);
                                        }
                                        sendNum--;
                                        DebugLog.logError("aaaa--------------------finish sendNum == " + getSendNum());


                                    } else if (protocalModel.getData()[0] == 2) {
                                        //自动回传
                                        DebugLog.logError("-------自动回传关机-------");
                                        reset();

                                        if (mConnectListener != null) {
                                            mConnectListener.onDeviceLost(new Exception("printer disconnect"));
                                        }

                                    } else if (protocalModel.getData()[0] == 3) {
                                        //打印里程信息
                                        DebugLog.logError("-------打印里程信息-------");

                                        if (protocalModel.getData().length == 20) {
                                            String custom_id = ByteUtils.INSTANCE.bytetohex(CollectionsKt.toByteArray(CollectionsKt.dropLast(ArraysKt.drop(protocalModel.getData(), 4), 12))).replace(" ", "");
                                            String client_sn = ByteUtils.INSTANCE.bytetohex(CollectionsKt.toByteArray(CollectionsKt.dropLast(ArraysKt.drop(protocalModel.getData(), 8), 8))).replace(" ", "");
                                            long print_Mileage = ByteUtils.INSTANCE.bytesToInt(CollectionsKt.toByteArray(CollectionsKt.dropLast(ArraysKt.drop(protocalModel.getData(), 12), 4)), 0);
                                            long trip_Mileage = ByteUtils.INSTANCE.bytesToInt(CollectionsKt.toByteArray(ArraysKt.drop(protocalModel.getData(), 16)), 0);
                                            MileageModel mileageModel = new MileageModel(custom_id, client_sn, print_Mileage, trip_Mileage);
                                            if (mMileageListener != null) {
                                                mMileageListener.onMileage(mileageModel);
                                            }
                                        }


                                    }


                                    break;
                                default:
                                    break;

                            }

                        } else {
                            DebugLog.logError(">>>>>>>>>>>>>>>>protocalModel = " + protocalModel);
                        }

                    } else {

                        if (queue.size() > 0) {

                            Byte tmp1 = queue.pollFirst();
                            DebugLog.logError(">>>>>>>>>>>>>>>>stateDistribute 数据头错误 丢弃==" + ByteUtils.INSTANCE.bytetohex(new byte[]{tmp1}));
                        } else {
                            DebugLog.logError(">>>>>>>>>>>>>>>>stateDistribute 数据头错误 丢弃");
                        }
                    }

                    if (!queue.isEmpty()) {
                        DebugLog.logError(">>>>>>>>>>>>>>>>queue.isNotEmpty   " + queue.size());
                        stateDistribute(queue);
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    DebugLog.logError(">>>>>>>>>>>>>>>>stateDistribute 异常---" + e.getMessage());
                    try {

                        if (queue.size() > 0) {

                            final Byte tmp1 = queue.pollFirst();
                            DebugLog.logError(">>>>>>>>>>>>>>>>stateDistribute 异常---" + e.getMessage() + "  丢弃==" + ByteUtils.INSTANCE.bytetohex(new byte[]{tmp1}));

                        }


                    } catch (Exception e1) {
                        e1.printStackTrace();

                        DebugLog.logError(">>>>>>>>>>>>>>>>stateDistribute 异常2222---" + e1.getMessage() + "  丢弃==)}");
                    }

                }
            }
        });

    }


    private void resolveStatus(byte[] statusBytes) {

        int error = statusBytes[0];

        ArrayList<ErrorCode> errorList = new ArrayList<ErrorCode>();

        if ((error & 1) == 1) {
            errorList.add(ErrorCode.OFFLINE);
            DebugLog.logError("---脱机-----");

        }

        if ((error & 2) == 2) {
            errorList.add(ErrorCode.MISSPAPER);
            DebugLog.logError("---缺纸-----");
        }

        if ((error & 4) == 4) {
            errorList.add(ErrorCode.UNCAP);
            DebugLog.logError("---开盖-----");
        }

        if ((error & 8) == 8) {
            errorList.add(ErrorCode.HIGH_TEMPERATURE);
            DebugLog.logError("---高温-----");
        }

        if ((error & 0x10) == 0x10) {
            errorList.add(ErrorCode.BATTERY_LOW);
            DebugLog.logError("---电量低-----");
        }

        if ((error & 0x20) == 0x20) {
            errorList.add(ErrorCode.PAPER_NOT_PICK);
            DebugLog.logError("---未取纸-----");
        }

        if ((error & 0x40) == 0x40) {
            errorList.add(ErrorCode.CUTTER_ERROR);
            DebugLog.logError("---切刀错误-----");
        }

        if ((error & 0x80) == 0x80) {
            errorList.add(ErrorCode.POSTION_FAIL);
            DebugLog.logError("---定位异常-----");
        }


        int error1 = statusBytes[1];
        if ((error1 & 1) == 1) {
            errorList.add(ErrorCode.STUCK_PAPER);
            DebugLog.logError("---卡纸-----");
        }

        if ((error1 & 2) == 2) {
            errorList.add(ErrorCode.CACHED);
            DebugLog.logError("---缓存非空-----");
            setCached(true);
        } else {
            setCached(false);
        }

        if ((error1 & 4) == 4) {
            errorList.add(ErrorCode.ILLEGAL_SUPPLIES);
            DebugLog.logError("---非法耗材-----");
        }

        if ((error1 & 8) == 8) {
            errorList.add(ErrorCode.SUPPLIES_END);
            DebugLog.logError("---纸卷用尽-----");
        }

        if ((error1 & 0x10) == 0x10) {
            errorList.add(ErrorCode.PAUSE);
            DebugLog.logError("---暂停-----");
        }


        if ((error1 & 0x40) == 0x40) {
            errorList.add(ErrorCode.TPH_ERROR);
            DebugLog.logError("---TPH配置错误-----");

        }

        if ((error1 & 0x80) == 0x80) {
            errorList.add(ErrorCode.RIBBON_END);
            DebugLog.logError("---碳带用尽-----");

        }

        byte error2 = statusBytes[2];


        if (mStatusListener == null) {
            return;
        }
        if (!errorList.isEmpty()) {
            if (mStatusListener != null) {
                mStatusListener.onStatus(new FTStatus(1, errorList, error2));
                return;
            }
        } else {

            if (mStatusListener != null) {
                mStatusListener.onStatus(new FTStatus(0, errorList, error2));
                cached = false;
            }
        }


    }

    private void heartBreak() {

        if (heart) {
            return;
        }
        try {
            ThreadPools.INSTANCE.getFixedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!getRecevInterapt()){
                            flush();
                            Thread.sleep(2 * 1000);
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            heart = true;
        } catch (Exception e) {
            DebugLog.logError("checkStatusPool exception-----" + e.getMessage());
        }
    }


}
