/*
 * Receives UDP datagrams on local port 6000 on a background thread and reports each sender to a
 * FindListener as an FTInfo. startDiscovery acquires a Wi-Fi multicast lock and starts the receive
 * loop. stopDiscovery clears isScaning, closes the shared socket and releases the lock, which ends
 * the loop. Each datagram is read as a 32-byte name field followed by a 32-byte serial field, and
 * each field is cleaned with regex. stopDiscovery reads lock, which only startDiscovery assigns,
 * so it must follow a start.
 */
package com.evbelor.lib_ft800.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.evbelor.lib_ft800.data.FTInfo;
import com.evbelor.lib_ft800.listener.FindListener;
import com.evbelor.lib_ft800.xobject.DebugLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class FTDiscovery {
    Context context;
    WifiManager.MulticastLock lock;
    kotlin.text.Regex regex = new kotlin.text.Regex("");
    DatagramSocket mDatagramSocket;
    /**
     * Written by stopDiscovery on the caller's thread and read by the receive loop on the
     * discovery thread.
     */
    boolean isScaning = false;

    public FTDiscovery(Context context) {
        this.context = context;
    }

    public void startDiscovery(FindListener listener) {
        // Android may drop multicast packets sent to the device unless a MulticastLock is held, so
        // the lock is kept for the whole scan.
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        lock = manager.createMulticastLock("localWifi");
        lock.acquire();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    isScaning = true;
                    byte[] datas = new byte[64];
                    // Reuses a socket that is still open from an earlier start; stopDiscovery sets
                    // it to null so the next start binds a new one.
                    if (mDatagramSocket == null) {
                        //端口
                        mDatagramSocket = new DatagramSocket(6000);
                    }
                    // One 64-byte buffer holds exactly the two 32-byte fields that are read below.
                    DatagramPacket packet = new DatagramPacket(datas, datas.length);
                    String name = "";
                    String sn = "";
                    while (isScaning) {
                        if (mDatagramSocket != null && !mDatagramSocket.isClosed()) {
                            // 预先使用Datagrampacket对象接收 这个方法会接收发送过来的数据来填充这个对象
                            try {
                                // receive blocks until a datagram arrives. Once stopDiscovery
                                // closes the socket, receive throws, the inner catch swallows the
                                // exception, and the loop checks isScaning again.
                                mDatagramSocket.receive(packet);


                                if (packet.getData() != null) {
                                    DebugLog.logError("discovery data = " + ByteUtils.INSTANCE.bytetohex(packet.getData()));
                                    // new String decodes the bytes with the platform default
                                    // charset before the regex cleanup.
                                    name = regex.replace(new String(packet.getData(), 0, 32), "");
                                    sn = regex.replace(new String(packet.getData(), 32, 32), "");

                                    if (packet.getAddress() != null && !packet.getAddress().getHostAddress().isEmpty() && !packet.getAddress().getHostAddress().equals("0.0.0.0")) {
                                        String p = name.toLowerCase();
                                        if (p.contains("")) {

                                            FTInfo info = new FTInfo(name, packet.getAddress().getHostAddress(), sn);
                                            info.setSn(sn);
                                            // onFound runs on the discovery thread, not the main
                                            // thread, and it is called again for every repeated
                                            // announcement.
                                            listener.onFound(info);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Reached when the socket cannot be created, for example when the port is
                    // already bound; the thread then ends without calling the listener.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    public void stopDiscovery() {
        isScaning = false;
        try {
            if (mDatagramSocket != null) {
                // 断开并关闭socket
                mDatagramSocket.close();
                mDatagramSocket.disconnect();
                mDatagramSocket = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (lock.isHeld()) {
            lock.release();
        }
    }

}
