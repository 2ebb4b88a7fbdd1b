/*
 * Manages one TCP connection to a fixed host and port and sends or receives raw byte packets over
 * it. connect stores the socket in the shared volatile field, and send, receive, isConnected and
 * disconnect all read that field, so nothing can be sent or received until connect or reconnect
 * has run. disconnect clears the field, and reconnect then opens a new socket only when
 * reconnectEnabled is set. Errors are caught rather than thrown: callers get false, an empty
 * array, or a socket that may not be connected.
 */
package com.evbelor.lib_ft800.operator.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import com.evbelor.lib_ft800.xobject.DebugLog
import com.evbelor.lib_ft800.utils.ByteUtils
import java.net.InetSocketAddress
import java.net.Socket

@SuppressLint("MissingPermission")
class WifiSocketClient constructor(
    var context: Context,
    var ipAddress: String,
    var port: Int
) {
    @Volatile
    var socket: Socket? = null

    /**
     * When this is false, reconnect only tears the connection down and returns false.
     */
    var reconnectEnabled = false

    // 连接服务端
    fun connect(): Socket? {
        try {
            // 检测是否有网络连接
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // 获取所有网络连接信息
            val networks = connectivityManager.allNetworks
            // The socket is not bound to the network found here. A connected Wi-Fi network only
            // decides whether this first attempt is made.
            for (network in networks) {
                // 获取ConnectivityManager对象对应的NetworkInfo对象
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo?.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected) {
                    // WIFI
                    socket = Socket()
                    // The connect timeout is 5000 ms. An exception here goes straight to the
                    // catch, so the fallback attempt below is not made.
                    socket?.connect(InetSocketAddress(ipAddress, port), 5000)
                    socket?.keepAlive = true
                }
            }
            if(socket?.isConnected == true) {
                return socket
            }

            // The fallback attempt runs when no Wi-Fi network was connected or the attempt in the
            // loop did not connect, and it does not check the network type.
            socket = Socket()
            socket?.connect(InetSocketAddress(ipAddress, port), 5000)
            socket?.keepAlive = true
        } catch (e : Exception) {
            e.printStackTrace()
        }
        // This may be null or a socket whose connect failed, so callers should check isConnected
        // rather than test for null.
        return socket
    }

    // 发送数据
    fun send(data: ByteArray) : Boolean {
        try {
            // With no connected socket, nothing is written and no log is made.
            if(socket == null || socket?.isConnected == false) {
                return false
            }
            val os = socket?.getOutputStream()
            os?.write(data)
            os?.flush()
            // Packets of 3 to 99 bytes are logged as hex. Shorter or longer ones log only their
            // size.
            if (data.size in 3..99) {
                DebugLog.logError("发送成功------>" + ByteUtils.INSTANCE.bytetohex(data))
            } else {
                DebugLog.logError("wifa 发送大数据------${data.size}")
            }

            // The size check protects the index. A value of 2 at index 4 adds the completion log
            // line.
            if(data.size >= 5 && data[4] == 2.toByte()) {
                DebugLog.logError("----------------数据包发送完成----------------")
            }
            // True means the bytes were written and flushed, not that the peer received them.
            return true
        } catch (e : Exception) {
            e.printStackTrace()
            DebugLog.logError("发送出错------>${e.message}")
        }
        return false
    }

    // 接收数据
    fun receive(timeout: Long) : ByteArray {
        var buffer = ByteArray(0)

        try {
            if(socket == null || socket?.isConnected == false || socket?.isClosed == true) {
                return buffer
            }

            val ins = socket?.getInputStream()

            var timeCount = 0L
            // This polls available() every 10 ms and returns the first non-empty chunk, which can
            // be only part of a message. For example, with timeout 35 it checks at 0, 10, 20 and
            // 30 ms, then stops. A timeout of 0 or less returns empty at once.
            while (timeCount < timeout) {
                val length = ins?.available() ?: 0
                if (length > 0) {
                    buffer = ByteArray(length)
                    ins?.read(buffer)
                    break
                }
                Thread.sleep(10)
                timeCount += 10
            }
        }catch (e : Exception) {

        }

        // The result is empty when no data arrived in time, when there is no usable socket, or
        // when any exception occurred.
        return buffer
    }

    // 关闭连接
    fun disconnect() {
        // Each shutdown and the close run in separate try blocks, so a failure in one does not
        // skip the others.
        try {
            if (socket?.isOutputShutdown == false) {
                socket?.shutdownOutput()
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }


        try {
            if (socket?.isInputShutdown == false) {
                socket?.shutdownInput()
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

        try {
            socket?.close()
            DebugLog.logError("socket 断开 ------------------------------------------------->")
        } catch (e : Exception) {
            e.printStackTrace()
            DebugLog.logError("socket close ======================== ${e.message}")
        } finally {
            // The field is cleared even if close throws, so afterwards isConnected is false and
            // send returns false.
            socket = null
        }
    }

    // 检查是否连接
    fun isConnected() : Boolean {
        if(socket == null || socket?.isConnected != true || socket?.isClosed != false) {
            return false
        }
        return true
    }

    // 重连
    fun reconnect(): Boolean {
        // The old socket is always dropped, even when reconnecting is disabled.
        disconnect()

        if(reconnectEnabled) {
            socket = connect()
        }
        return isConnected()
    }
}
