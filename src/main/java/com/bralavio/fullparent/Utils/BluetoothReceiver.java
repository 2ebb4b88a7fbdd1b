/*
 * Turns system Bluetooth broadcasts into calls on a single BluetoothEventListener: discovery start
 * and finish, found devices, bond-state changes, ACL disconnects and adapter state changes. The
 * receiver keeps no state besides the listener, so which callbacks fire depends on the actions it
 * is registered for. Actions that match no branch are ignored.
 */
package com.bralavio.fullparent.Utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothReceiver extends BroadcastReceiver {

    private BluetoothEventListener listener;

    public BluetoothReceiver(BluetoothEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction() == BluetoothAdapter.ACTION_DISCOVERY_STARTED) {
            listener.onDiscoveryStarted();
        } else if(intent.getAction() == BluetoothAdapter.ACTION_DISCOVERY_FINISHED) {
            listener.onDiscoveryFinished();
        } else if(intent.getAction() == BluetoothDevice.ACTION_FOUND) {
            // 找到设备
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A broadcast without a device extra is dropped here rather than forwarded.
            if(device != null) {
                // 只处理成像类设备
                if(device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    listener.onDeviceFound(device);
                }
            }
        } else if(intent.getAction() == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
            // 配对状态改变
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            // bondState is -1 when the intent carries no EXTRA_BOND_STATE, so the listener must
            // handle that value as unknown.
            listener.onBondStateChanged(bondState);
        } else if(intent.getAction() == BluetoothDevice.ACTION_ACL_DISCONNECTED) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Unlike ACTION_FOUND, this device is forwarded without a null check, so the listener
            // may receive null.
            listener.onAclDisconnected(device);
        } else if(intent.getAction() == BluetoothAdapter.ACTION_STATE_CHANGED) {
            // Integer.MIN_VALUE marks a missing EXTRA_STATE and differs from every real adapter
            // state value.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
            listener.onBluetoothStateChanged(state);
        }
    }

    /**
     * None of the six methods has a default body, so each implementer must provide all of them.
     */
    public interface BluetoothEventListener {
        void onDiscoveryStarted();
        void onDiscoveryFinished();
        void onDeviceFound(BluetoothDevice device);
        void onBondStateChanged(int bondState);
        void onAclDisconnected(BluetoothDevice device);
        void onBluetoothStateChanged(int state);
    }
}
