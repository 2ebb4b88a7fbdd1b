/*
 * Sends printer commands over USB and hands the printer's replies to the inherited handling.
 * connectUsb opens the device, picks the bulk endpoints of interface 0 and starts a background
 * loop. That loop reads replies into recvQueue and passes them to stateDistribute. Most query and
 * setting methods store a listener in an inherited field and then queue a frame through
 * writeBytes, which sends it on a single-thread executor as chunked bulk transfers. sendData and
 * sendAndAwaitUpgrade instead write and read on the calling thread, setting sending so the loop
 * stops reading, and parse the reply with ProtocolParser. connectUsb must succeed before anything
 * is sent, and reset stops the loop and closes the connection.
 */
package com.evbelor.lib_ft800.operator.usb

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import com.blankj.utilcode.util.StringUtils
import com.evbelor.lib_ft800.xobject.DebugLog
import com.evbelor.lib_ft800.xobject.ProtocolParser.INSTANCE as ProtocolParser
import com.evbelor.lib_ft800.config.Constant
import com.evbelor.lib_ft800.data.ProtocalModel
import com.evbelor.lib_ft800.exception.PrintException
import com.evbelor.lib_ft800.listener.BatteryListener
import com.evbelor.lib_ft800.listener.ConnectListener
import com.evbelor.lib_ft800.listener.ConsumableListener
import com.evbelor.lib_ft800.listener.ConsumableModelListener
import com.evbelor.lib_ft800.listener.CustomCodeListener
import com.evbelor.lib_ft800.listener.DensityListener
import com.evbelor.lib_ft800.listener.DoResultListener
import com.evbelor.lib_ft800.listener.FirmwareListener
import com.evbelor.lib_ft800.listener.MileageListener
import com.evbelor.lib_ft800.listener.ModelListener
import com.evbelor.lib_ft800.listener.NameListener
import com.evbelor.lib_ft800.listener.PrintListener
import com.evbelor.lib_ft800.listener.PrintWidthListener
import com.evbelor.lib_ft800.listener.PrinterLogListener
import com.evbelor.lib_ft800.listener.ResultListener
import com.evbelor.lib_ft800.listener.SnListener
import com.evbelor.lib_ft800.listener.StandbyTimeListener
import com.evbelor.lib_ft800.listener.StatusListener
import com.evbelor.lib_ft800.listener.WiFiListener
import com.evbelor.lib_ft800.listener.WiFiVersionListener
import com.evbelor.lib_ft800.operator.BaseOperator
import com.evbelor.lib_ft800.utils.ByteUtils.INSTANCE as ByteUtils
import com.evbelor.lib_ft800.utils.CheckSums
import com.evbelor.lib_ft800.utils.FrameBuilder.INSTANCE as FrameBuilder
import com.evbelor.lib_ft800.utils.ThreadPools.INSTANCE as ThreadPools
import java.io.InputStream
import java.net.ConnectException
import java.util.concurrent.TimeoutException

class UsbOperator(mContext: Context) : BaseOperator(mContext) {
    /**
     * Written by caller threads and read by the read loop on another thread through isSending.
     * While it is true the loop does no reads, so the bytes of a reply are left for the
     * synchronous caller's own readData.
     */
    @Volatile
    private var sending = false
    /**
     * The manager, device, connection and both endpoints are set by connectUsb. reset closes the
     * connection but does not null these fields.
     */
    private var usbManager: UsbManager? = null
    private var usbDevice: UsbDevice? = null
    private var usbConnection: UsbDeviceConnection? = null
    /**
     * When interface 0 has a single endpoint, connectUsb stores that same endpoint in both
     * outEndpoint and inEndpoint.
     */
    private var outEndpoint: UsbEndpoint? = null
    private var inEndpoint: UsbEndpoint? = null
    /**
     * Set true only after connectUsb has claimed the interface, and set false by reset. sendData
     * and sendAndAwaitUpgrade check it before writing, and isOpen returns it.
     */
    private var connected = false

    /**
     * This transport does no Bluetooth work: it returns false with no side effects and does not
     * touch the listener.
     */
    override fun connectBluetooth(ipaddr: String, listener: ConnectListener): Boolean {
        return false
    }

    override fun clearBuffer() {
        DebugLog.logError("查询wifi info--------")
        // The frame has an empty payload and is only queued, so this returns before anything
        // reaches the device.
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    override fun disconnect() {
        sending = true
    }

    override fun getKey() {
        TODO("Not yet implemented")
    }

    override fun queryBattery(listener: BatteryListener) {
        DebugLog.logError("")
        // The listener is stored before the frame is queued. The call returns at once and does not
        // wait for any reply.
        mBatteryListener = listener
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    override fun queryConsumable(listener: ConsumableListener) {
        DebugLog.logError("")
        this.mConsumableListener = listener
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    override fun queryConsumableModel(listener: ConsumableModelListener) {
        DebugLog.logError("")
        mConsumableModelListener = listener
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    /**
     * This is the only query here that blocks and returns a value. readData(1000) first takes up
     * to one read of pending bytes on the calling thread. The key frame is then queued, and
     * customerCode, an inherited field set outside this method, is polled every 10 ms.
     */
    override fun queryCustomCode(listener: CustomCodeListener): String {
        DebugLog.logError("")
        readData(1000)
        mCustomCodeListener = listener
        writeBytes(
            FrameBuilder.buildKeyFrame(
                printPort, 1,
                ByteUtils.intToBytes2_l(437),
                32
            )
        )


        // time counts sleeps, not wall-clock time, so the wait is at most 500 checks of 10 ms,
        // about 5000 ms. If customerCode is still empty by then, that empty value is returned.
        var time = 0
        while (time < 5000) {
            if (StringUtils.isEmpty(customerCode)) {
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    // An interrupt is logged and swallowed; the counter still advances and polling
                    // continues.
                    e.printStackTrace()
                }
                time += 10
            } else {
                break
            }
        }

        return customerCode
    }

    override fun queryDensity(listener: DensityListener) {
        DebugLog.logError("")
        // Key 203 with length 1 is the same key that setMode and readStatus write with a one-byte
        // value.
        mDensityListener = listener
        writeBytes(
            FrameBuilder.buildKeyFrame(
                printPort, 1,
                ByteUtils.intToBytes2_l(203),
                1
            )
        )
    }

    override fun queryFirmware(listener: FirmwareListener) {
        DebugLog.logError("查询固件版本--------")
        mFirmwareListener = listener
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    override fun queryMileage(listener: MileageListener) {
        // Only the listener is stored and no frame is sent. queryStatus, queryStatusResult and
        // queryWifi behave the same way.
        mMileageListener = listener
    }

    override fun queryModel(listener: ModelListener) {
        DebugLog.logError("查询model--------")
        mModelListener = listener
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    override fun queryName(listener: NameListener) {
        DebugLog.logError("查询name--------")
        mNameListener = listener
        val frame = FrameBuilder.buildPrefixedFrame(printPort, byteArrayOf())
        this.writeBytes(frame)
    }

    override fun querySerialNumber(listener: SnListener) {
        mSnListener = listener
        DebugLog.logError("")
        // Unlike the other key queries, this passes empty key bytes, with a length of 32.
        writeBytes(
            FrameBuilder.buildKeyFrame(
                printPort, 1,
                byteArrayOf(),
                32
            )
        )
    }

    override fun setPrintListener(listener: PrintListener) {
        mPrintListener = listener
    }

    override fun queryPrintWidth(listener: PrintWidthListener) {
        DebugLog.logError("")
        mPrintWidthListener = listener
        writeBytes(
            FrameBuilder.buildKeyFrame(
                printPort, 1,
                ByteUtils.intToBytes2_l(204),
                2
            )
        )
    }

    override fun queryPrinterLog(listener: PrinterLogListener) {
        DebugLog.logError("读取打印机日志")
        mPrinterLogListener = listener
        // This sends the same empty command frame as start, stop and release.
        writeBytes(FrameBuilder.buildCommandFrame(byteArrayOf(), 0, 0, printPort, byteArrayOf()))
    }

    override fun queryResult(listener: DoResultListener) {
        TODO("Not yet implemented")
    }

    override fun queryResultByString(code: String, listener: DoResultListener) {
        TODO("Not yet implemented")
    }

    override fun queryResultWithCode(code: Int, listener: DoResultListener) {
        TODO("Not yet implemented")
    }

    override fun queryStandbyTime(listener: StandbyTimeListener) {
        DebugLog.logError("查询待机时间------")
        mStandbyTimeListener = listener
        writeBytes(
            FrameBuilder.buildKeyFrame(
                printPort, 1,
                ByteUtils.intToBytes2_l(400),
                4
            )
        )
    }

    override fun queryStatus(listener: StatusListener) {
        mStatusListener = listener
    }

    override fun queryStatusResult(listener: ResultListener) {
        mResultListener = listener
    }

    override fun queryWifi(listener: WiFiListener) {
        mWiFiListener = listener
    }

    override fun queryWifiVersion(listener: WiFiVersionListener) {
        DebugLog.logError("查询wifi version--------")
        mWiFiVersionListener = listener
        val frame: ByteArray =
            FrameBuilder.buildPrefixedFrame(printPort, byteArrayOf())
        writeBytes(frame)
    }

    override fun reset() {
        // Setting recevInterapt ends the read loop at its next check. A readData call already in
        // progress still runs to the end of its own polling first.
        recevInterapt = true
        connected = false
        sending = false
        // The queue and counters are cleared so that bytes from the old session are not carried
        // into the next connectUsb.
        recvQueue.clear()
        sendNum = 0
        printPort = 0
        heart = false
        recvhands = false
        if (usbConnection != null) {
            // Closing the connection does not clear the endpoint fields, so connectUsb must run
            // again before any further I/O.
            usbConnection!!.close()
        }
        DebugLog.logError("")


    }

    override fun resume() {
    }

    fun idle() {
    }

    override fun setDensity(density: Int) {
        this.writeBytes(FrameBuilder.buildIndexFrame(printPort, density))
    }


    /**
     * Two frames are queued in order: an encrypted key frame carrying the mode byte, then a
     * key-data frame with prefixAltSetup. Because writeBytes uses a single-thread executor, they
     * go out in this order.
     */
    override fun setMode(mode: Int) {
        DebugLog.logError(mode.toString() + "")
        val setDataCommandFrame: ByteArray = FrameBuilder.buildEncryptedKeyFrame(
            printPort, 1,
            ByteUtils.intToBytes2_l(203),
            1,
            byteArrayOf(mode.toByte())
        )
        writeBytes(setDataCommandFrame)
        val printerCommandFrame: ByteArray = FrameBuilder.buildKeyDataFrame(
            printPort,
            FrameBuilder.prefixAltSetup,
            ByteArray(0)
        )
        writeBytes(printerCommandFrame)
    }

    /**
     * Builds the same two frames as setMode, but addressed to yunPort, and returns them joined
     * without sending.
     */
    override fun readStatus(mode: Int): ByteArray {
        return FrameBuilder.buildEncryptedKeyFrame(
            yunPort, 1,
            ByteUtils.intToBytes2_l(203),
            1,
            byteArrayOf(mode.toByte())
        ) + FrameBuilder.buildKeyDataFrame(yunPort, FrameBuilder.prefixAltSetup, ByteArray(0))
    }

    /**
     * Lets outside callers pause or resume the read loop's reading.
     */
    fun setSending(sending: Boolean) {
        this.sending = sending
    }

    override fun setSpeed(speed: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Reads the whole stream into memory on the calling thread. It builds a packet of the fixed
     * 17-byte header, the 4-byte size, the firmware and its checksum, then blocks in
     * sendAndAwaitUpgrade for up to 20 s.
     */
    override fun setStream(inputStream: InputStream) {
        val firmware: ByteArray = ByteUtils.inputStreamToByte(inputStream)
        val fileHeader = byteArrayOf(
            0x1B, 0x1C, 0x26, 0x20,
            0x56, 0x31, 0x20,
            0x64, 0x6F, 0x20,
            0x22, 0x6F, 0x74, 0x61, 0x22,
            0x0D, 0x0A
        )
        val sizeBytes = ByteUtils.intToBytes4_l(firmware.size)

        val checksum: ByteArray = CheckSums.checksum(firmware)
        // For a 1000-byte image the packet is 17 + 4 + 1000 bytes, plus the checksum length that
        // CheckSums returns.
        var packet: ByteArray = fileHeader + byteArrayOf() + sizeBytes
        packet = packet + firmware
        packet = packet + checksum

        sendAndAwaitUpgrade(packet, 20000)


    }

    /**
     * The stream is read fully on the caller's thread, and the handshake runs on the fixed pool,
     * so this returns at once. A startup frame with code {9,0} and the size is queued first. The
     * full image is only sent once enableSendWiFiFirmware, which is set outside this method,
     * becomes true.
     */
    override fun setInputStream(inputStream: InputStream) {
        val firmware: ByteArray = ByteUtils.inputStreamToByte(inputStream)

        ThreadPools.getFixedThreadPool().execute {
            val startupPacket = FrameBuilder.buildCommandFrame(
                byteArrayOf(9, 0),
                0, 0, printPort,
                ByteUtils.intToBytes4_l(firmware.size)
            )
            this.writeBytes(startupPacket)

            // wait up to 10 s for the printer to accept the upgrade
            var waitedSeconds = 0
            // The flag is checked before each one-second sleep, so at most 10 sleeps happen. If
            // the flag turns true 3.5 s in, the loop exits after the fourth sleep.
            while (waitedSeconds < 10 && !enableSendWiFiFirmware) {
                waitedSeconds++
                Thread.sleep(1000)
            }

            if (enableSendWiFiFirmware) {
                val packet: ByteArray = FrameBuilder.buildSizedFrame(
                    printPort,
                    0, 0, byteArrayOf(9, 0) + byteArrayOf() + byteArrayOf() +
                            ByteUtils.intToBytes4_l(firmware.size) + firmware
                )
                // The data frame repeats the {9,0} code and the size ahead of the image, and is
                // sent synchronously on this pool thread.
                sendAndAwaitUpgrade(packet, 20000)
            } else {
                mPrintListener?.onUpgradeFail(Exception("升级指令执行失败"))
            }

            // The flag is cleared on both the success and failure paths, so each upgrade must be
            // accepted again before its image is sent.
            enableSendWiFiFirmware = false
        }
    }

    /**
     * Follows the same handshake as setInputStream, but uses prefixReset as the code and waits on
     * enableSendAllFirmware instead.
     */
    override fun setOutputStream(inputStream: InputStream) {
        val firmware: ByteArray = ByteUtils.inputStreamToByte(inputStream)

        ThreadPools.getFixedThreadPool().execute {
            val startupPacket = FrameBuilder.buildCommandFrame(
                FrameBuilder.prefixReset,
                0, 0, printPort,
                ByteUtils.intToBytes4_l(firmware.size)
            )
            this.writeBytes(startupPacket)

            var waitedSeconds = 0
            while (!enableSendAllFirmware && waitedSeconds < 10) {
                waitedSeconds++
                Thread.sleep(1000)
            }

            if (enableSendAllFirmware) {
                val header = FrameBuilder.prefixReset
                var packet: ByteArray = FrameBuilder.buildSizedFrame(
                    printPort,
                    0, 0, header + byteArrayOf() + byteArrayOf() +
                            ByteUtils.intToBytes4_l(firmware.size) + firmware
                )
                sendAndAwaitUpgrade(packet, 20000)
            } else {
                mPrintListener?.onUpgradeFail(Exception("升级指令执行失败"))
            }

            enableSendAllFirmware = false
        }
    }

    override fun start() {
        // start, stop and release all queue this same empty command frame; they differ only in
        // logging.
        writeBytes(FrameBuilder.buildCommandFrame(byteArrayOf(), 0, 0, printPort, byteArrayOf()))
        DebugLog.logError("")
    }

    override fun cancel() {
        TODO("Not yet implemented")
    }

    override fun setTimeout2(time: Int) {
        TODO("Not yet implemented")
    }

    override fun release() {
        writeBytes(FrameBuilder.buildCommandFrame(byteArrayOf(), 0, 0, printPort, byteArrayOf()))
    }

    override fun isOpen(): Boolean {
        return connected
    }

    /**
     * Each write is queued on one single-thread executor, so frames are sent in call order across
     * all callers. The boolean result of writeData is dropped, so callers cannot see whether the
     * transfer succeeded.
     */
    override fun writeBytes(data: ByteArray ) {
        ThreadPools.getSingleThreadExecutor().execute {
            this.writeData(data)
        }

    }

    /**
     * Uses the same two-step pattern as setMode: key 400 with length 4 and the standby time as 4
     * bytes, followed by the prefixAltSetup frame.
     */
    override fun sendCommand(standbyTime: Int) {
        DebugLog.logError("设置待机时间------$standbyTime")

        val data: ByteArray = FrameBuilder.buildEncryptedKeyFrame(
            printPort, 1,
            ByteUtils.intToBytes2_l(400),
            4,
            ByteUtils.intToBytes4_l(standbyTime)
        )
        writeBytes(data)

        val setDataCommandFrame: ByteArray = FrameBuilder.buildKeyDataFrame(
            printPort,
            FrameBuilder.prefixAltSetup,
            ByteArray(0)
        )
        writeBytes(setDataCommandFrame)
    }

    override fun pause() {
        DebugLog.logError("查询wifi mode--------")
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    override fun flush() {
        val frame = FrameBuilder.buildPrefixedFrame(printPort, ByteArray(0))
        this.writeBytes(frame)
    }

    override fun stop() {
        DebugLog.logError("")
        writeBytes(FrameBuilder.buildCommandFrame(byteArrayOf(), 0, 0, printPort, byteArrayOf()))
    }

    /**
     * Polls the IN endpoint up to 10 times. Each try sleeps timeout/10 and then waits up to
     * timeout/10 in bulkTransfer, so with a timeout of 1000 a call can take about 2 s. It returns
     * the bytes of the first transfer that reads more than zero bytes, at most 1024, or an empty
     * array.
     */
    override fun readData(timeout: Long): ByteArray {
        val buffer = ByteArray(1024)
        var data = ByteArray(0)

        // run is inline, so the return inside catch leaves readData itself, giving back whatever
        // was collected so far; that is empty unless a read already succeeded.
        run {
            var i = 0
            while (i < 10) {
                try {
                    Thread.sleep(timeout / 10)
                    i++
                    val read = usbConnection!!.bulkTransfer(
                        inEndpoint,
                        buffer,
                        buffer.size,
                        (timeout / 10).toInt()
                    )
                    if (read > 0) {
                        // Only the bytes actually read are copied, so the returned array length
                        // equals the count returned by bulkTransfer.
                        data = ByteArray(read)
                        for (m in 0 until read) {
                            data[m] = buffer[m]
                        }
                        // Forcing the counter to 10 ends polling after the first successful read.
                        i = 10
                    }
                } catch (e: Exception) {
                    return data
                }
            }
        }
        if (data.isNotEmpty()) {
            DebugLog.logError("read ==== " + ByteUtils.bytetohex(data))
        }
        return data
    }

    fun isSending(): Boolean {
        return sending
    }

    /**
     * Runs on the calling thread and blocks. It sets sending so the read loop stops reading,
     * pauses 1 s, writes the packet in chunks, then reads one reply with the given timeout. Every
     * result goes to mPrintListener rather than being returned.
     */
    fun sendAndAwaitUpgrade(firmwareBytes: ByteArray, timeoutMs: Long) {
        if (connected) {
            sending = true
            Thread.sleep(1000)
            var sendOk = writeData(firmwareBytes)
            var response: ByteArray
            if (sendOk) {
                response = readData(timeoutMs)
                if (response.isNotEmpty()) {
                    DebugLog.logError(
                        "" + ByteUtils.bytetohex(response)
                    )
                    val protocalModel: ProtocalModel? = ProtocolParser.parse(response)
                    if (protocalModel != null) {
                        // Only a parsed type-2 reply produces a success or fail callback. A null
                        // parse or any other type ends with no callback.
                        if (protocalModel.type.toInt() == 2) {
                            if (protocalModel.data.size > 1 && protocalModel.data[1] == Constant.RESULT.INSTANCE.getSUCCESS()) {
                                if (mPrintListener != null) {
                                    mPrintListener!!.onUpgradeSuccess()
                                }
                            } else {
                                if (mPrintListener != null) {
                                    // The reported code is byte 15 of the raw response, not a byte
                                    // of the parsed data.
                                    mPrintListener!!.onUpgradeFail(Exception("upgrade fail: " + response[15]))
                                }
                                DebugLog.logError(
                                    response[15].toString() + ""
                                )
                            }
                        }
                    }
                } else {
                    if (mPrintListener != null) {
                        mPrintListener!!.onUpgradeSendFail(TimeoutException("timeout"))
                    }
                    DebugLog.logError("===========升级回复超时========")
                }
            } else {
                if (mPrintListener != null) {
                    mPrintListener!!.onUpgradeSendFail(Exception("send error"))
                }
                DebugLog.logError("===========升级发送出错 ==>9100 send fail")
            }
            // Clearing sending lets the read loop take over the endpoint again.
            sending = false
        } else {
            if (mPrintListener != null) {
                mPrintListener!!.onUpgradeSendFail(ConnectException("usb connect fail, pls retry"))
            }
        }
    }
    /**
     * Blocking send used by printCmd and sendBlock. It pauses 100 ms, reads once to take stale
     * bytes off the endpoint, writes, then reads until a reply arrives. It returns true only for a
     * successful type-1 or type-2 reply. A failed reply of either type calls onPrintFail and also
     * throws PrintException.
     */
    override fun sendData(data: ByteArray, timeoutMs: Long): Boolean {
        Thread.sleep(100)
        DebugLog.logError("")
        if (connected) {
            readData(1000) //清空
            var sendOk = writeData(data)
            if (sendOk) {
                val waitStart = System.currentTimeMillis()
                var result = readData(5000)
                // Elapsed time is checked only between reads, and each readData(5000) can take
                // about 10 s. A timeout of 40000 ms can therefore wait close to 50 s in total.
                while (result.isEmpty() && System.currentTimeMillis() - waitStart < timeoutMs) {
                    result = readData(5000)
                }
                DebugLog.logError("发送数据反馈==" + ByteUtils.bytetohex(result))
                if (result.isNotEmpty()) {
                    val protocalModel: ProtocalModel? = ProtocolParser.parse(result)
                    DebugLog.logError("" + protocalModel)
                    if (protocalModel != null) {
                        when (protocalModel.type.toInt()) {
                            1 -> {
                                // A type-1 success returns without clearing sending. A printCmd
                                // followed by sendBlock therefore keeps the read loop paused
                                // between the two calls.
                                if (protocalModel.data.size > 3 && protocalModel.data[3] == Constant.RESULT.INSTANCE.getSUCCESS()) {
                                    return true
                                } else {
                                    if (mPrintListener != null) {
                                        mPrintListener!!.onPrintFail(
                                            PrintException(0, "printcmd fail: " + ByteUtils.bytetohex(protocalModel.data))
                                        )
                                    }
                                    sending = false
                                    // The listener is called first and the same message is then
                                    // thrown, so callers get both the callback and the exception.
                                    // The code is 0 for command failures and 1 for bitmap
                                    // failures.
                                    throw (PrintException(0, "printcmd fail: " + ByteUtils.bytetohex(protocalModel.data)))
                                }

                            }
                            2 -> {
                                if (protocalModel.data.size > 1 && protocalModel.data[1] == Constant.RESULT.INSTANCE.getSUCCESS()) {
                                    if (mPrintListener != null) {
                                        mPrintListener!!.onPrintSuccess(protocalModel.id.toInt())
                                    }
                                    // sendBlock adds one to sendNum after a true result. A type-2
                                    // success through sendBlock therefore nets to zero: for
                                    // example, 0 becomes -1 here and goes back to 0 in sendBlock.
                                    sendNum--
                                    sending = false
                                    return true
                                } else {
                                    if (mPrintListener != null) {
                                        mPrintListener!!.onPrintFail(
                                            PrintException(1, "printBitmap fail: " + ByteUtils.bytetohex(
                                                protocalModel.data
                                            )
                                            )
                                        )
                                    }
                                    sending = false
                                    throw (PrintException(1, "printBitmap fail: " + ByteUtils.bytetohex(
                                        protocalModel.data
                                    )))
                                }
                            }
                        }
                    }
                } else {
                    if (mPrintListener != null) {
                        mPrintListener!!.onPrintSendFail(TimeoutException("timeout"))
                    }
                }
            } else {
                if (mPrintListener != null) {
                    mPrintListener!!.onPrintSendFail(Exception("send error"))
                }
            }
        } else {
            if (mPrintListener != null) {
                mPrintListener!!.onPrintSendFail(ConnectException("usb connect fail, pls retry"))
            }
        }
        // This is reached on a send error, a timeout, a null parse or an unmatched type. The only
        // listener call here is onPrintSendFail, made for a timeout, a send error or no
        // connection.
        sending = false
        return false
    }

    /**
     * Builds a command frame and a sized data frame and returns them joined, without sending. The
     * payload is lenHi, lenLo, width/8 and height as two bytes each, then mode and the low byte of
     * subCmdCode. For example, width 384 gives 48. Both frames use port 0 rather than printPort.
     */
    override fun transceive(
        lenHi: Int, lenLo: Int, indexOrData: ByteArray,
        width: Int, height: Int, mode: Byte, subCmd: Boolean, subCmdCode: Int
    ): ByteArray {
        // 第一部分：命令指令
        val commandPayload: ByteArray =
            byteArrayOf(lenHi.toByte(), lenLo.toByte()) + ByteUtils.intToBytes2_l(width / 8) +
                    ByteUtils.intToBytes2_l(height)
        val print = commandPayload + mode + subCmdCode.toByte()

        val commandFrame: ByteArray = FrameBuilder.buildCommandFrame(
            byteArrayOf(5, 0), 0, 1, 0, print + byteArrayOf()
        )

        // 第二部分：位图数据
        val dataFrame: ByteArray = FrameBuilder.buildSizedFrame(
            0,
            0, 1,
            byteArrayOf(5, 0) + 1.toByte() + 0.toByte() + ByteArray(0) +
                    ByteUtils.intToBytes4_l(indexOrData.size) + indexOrData
        )

        return commandFrame + dataFrame
    }

    override fun sendByte(code: Byte) {

    }

    /**
     * Wraps data in a sized frame with the {5,0} code, the type byte and a 4-byte length. It sends
     * the frame synchronously with a 40 s reply timeout and adds one to sendNum on success.
     */
    override fun sendBlock(type: Int, data: ByteArray, size: Int, isAck: Boolean): Boolean {

        val cmdData: ByteArray = FrameBuilder.buildSizedFrame(
            printPort,
            0, 0,
            byteArrayOf(5, 0) + type.toByte() + byteArrayOf() + byteArrayOf() +
                    ByteUtils.intToBytes4_l(data.size) + data
        )

        sending = true
        DebugLog.logError("usb printBitmap--------send bitmap data")
        val status: Boolean = sendData(cmdData, 40000)
        if (status) {
            sendNum++
        }
        DebugLog.logError("aaaa--------------------send sendNum == $sendNum")
        return status
    }

    /**
     * Sends the per-page print command and blocks for a reply for up to 3600000 ms, which is one
     * hour. col, row, id, jobType and jobPage are each cut to one byte, so a jobType of 300 is
     * sent as 44. Width is sent in bytes per row, so a width of 384 gives 48.
     */
    override fun printCmd(
        index: Int, col: Int, row: Int, width: Int, height: Int, id: Byte, jobType: Int,
        jobPage: Int
    ): Boolean {
        val netParams: ByteArray =
            byteArrayOf(col.toByte(), row.toByte()) + ByteUtils.intToBytes2_l(width / 8) +
                    ByteUtils.intToBytes2_l(height)
        val etcItem = byteArrayOf(
            id, jobType.toByte(), jobPage.toByte()
        )
        val netFrame: ByteArray = FrameBuilder.buildCommandFrame(
            byteArrayOf(5, 0), index.toByte(), 0, printPort, netParams + etcItem + byteArrayOf()
        )
        sending = true
        DebugLog.logError("cmdData == " + ByteUtils.bytetohex(netFrame))
        return sendData(netFrame, 3600000)
    }

    /**
     * Opens the device through UsbManager and selects endpoints from interface 0 only. It claims
     * that interface with force set to true and starts the read loop. Any exception is printed,
     * and the finally block returns connected, so the caller gets false unless every step up to
     * the read loop succeeded.
     */
    override fun connectUsb(usbDevice: UsbDevice, listener: ConnectListener): Boolean {
        super.mConnectListener = listener
        try {
            usbManager =
                mContext!!.getSystemService(Context.USB_SERVICE) as UsbManager
            usbConnection = usbManager!!.openDevice( usbDevice)
            if (usbConnection == null) {
                connected = false
            } else {
                for (i in 0 until usbDevice.getInterface(0).endpointCount) {
                    val usbEndpoint =
                        usbDevice.getInterface(0).getEndpoint(i)
                    // Endpoints are taken only when interface 0 reports the printer class. IN and
                    // OUT are matched by direction.
                    if (UsbConstants.USB_CLASS_PRINTER == usbDevice.getInterface(
                            0
                        ).interfaceClass
                    ) {
                        if (usbEndpoint.direction == UsbConstants.USB_DIR_IN) {
                            inEndpoint = usbEndpoint
                            if (usbDevice.getInterface(0).endpointCount == 1) {
                                outEndpoint = usbEndpoint
                            }
                        }
                    }
                    if (UsbConstants.USB_CLASS_PRINTER == usbDevice.getInterface(
                            0
                        ).interfaceClass
                    ) {
                        if (usbEndpoint.direction == UsbConstants.USB_DIR_OUT) {
                            outEndpoint = usbEndpoint
                            if (usbDevice.getInterface(0).endpointCount == 1) {
                                inEndpoint = usbEndpoint
                            }
                        }
                    }
                }
                // Claiming with force true asks Android to detach any kernel driver bound to the
                // interface.
                usbConnection!!.claimInterface(
                    usbDevice.getInterface(0),
                    true
                )
                connected = true
                // recevInterapt must be false before the loop starts, because the loop exits at
                // once while it is true.
                recevInterapt = false
                startReadLoop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            return connected
        }
    }

    /**
     * Runs on the serial executor until recevInterapt is set, skipping reads while sending is
     * true. Each batch of read bytes is put into recvQueue one at a time and then handed to
     * stateDistribute. The try block covers only the submission of the task, not the work inside
     * the loop.
     */
    private fun startReadLoop() {
        try {
            //读取设备返回线程
            ThreadPools.getSerialExecutor().execute {
                while (!recevInterapt) {
                    if (!isSending()) {
                        val backData = readData(1000)
                        if (backData != null) {
                            if (backData.isNotEmpty()) {
                                for (i in backData.indices) {
                                    recvQueue.put(backData[i])
                                }
                                if (!recvQueue.isEmpty()) {
                                    stateDistribute(recvQueue)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
            DebugLog.logError("InterruptedException   " + e1.message)
        }
    }



    /**
     * Logs the full hex of frames under 100 bytes, and only the size and last 30 bytes of larger
     * ones. It then sends the whole array from index 0.
     */
    fun writeData(data: ByteArray): Boolean {
        if (data.size < 100) {
            DebugLog.logError("send --- " + ByteUtils.bytetohex(data) + "")
        } else {
            DebugLog.logError("send --- 大数据 ==>" + data.size + "")
            DebugLog.logError(
                "send --- 大数据 ==>" + ByteUtils.bytetohex(
                    data.drop(data.size - 30).toByteArray()
                )
            )
        }
        return bulkWriteChunked(data, 0, data.size)
    }

    /**
     * Sends in chunks of 10000 bytes through a reused buffer, then sends any remainder in an
     * exact-size array. For 25000 bytes that is two full chunks and a 5000-byte tail starting at
     * index 20000. The result reflects only the last transfer, and any exception returns false.
     */
    fun bulkWriteChunked(data: ByteArray, offset: Int, totalLength: Int): Boolean {
        var completed = 0
        var result = false
        var buffer: ByteArray
        try {
            val CHUNK_SIZE = 10000
            buffer = ByteArray(CHUNK_SIZE)
            val chunkCount = totalLength / CHUNK_SIZE
            for (chunkIndex in 0 until chunkCount) {
                var cursor = chunkIndex * CHUNK_SIZE
                val end = cursor + CHUNK_SIZE

                while (cursor < end) {
                    // cursor % CHUNK_SIZE maps the absolute index into the buffer; for example,
                    // cursor 12345 lands at buffer index 2345.
                    buffer[cursor % CHUNK_SIZE] = data[cursor]
                    cursor++
                }
                completed =
                    usbConnection!!.bulkTransfer(outEndpoint, buffer, buffer.size, 0)
            }
            if (totalLength % CHUNK_SIZE != 0) {
                // The tail is measured from data.size, and indexing starts at data[0] whatever
                // offset is given. writeData passes offset 0 and data.size, so both measures
                // agree.
                val tailSize = data.size - (CHUNK_SIZE * chunkCount)
                val tailBuffer = ByteArray(tailSize)
                var tailCursor = CHUNK_SIZE * chunkCount
                var index = 0
                while (tailCursor < data.size) {
                    tailBuffer[index++] = data[tailCursor]
                    tailCursor++
                }
                completed = usbConnection!!.bulkTransfer(
                    outEndpoint,
                    tailBuffer,
                    tailBuffer.size,
                    0
                )
            }
            // With empty data there are no chunks and no tail, so completed stays 0 and the method
            // returns true without any transfer.
            if (completed >= 0) {
                result = true
            }
        } catch (ex: Exception) {
        }
        return result
    }
}
