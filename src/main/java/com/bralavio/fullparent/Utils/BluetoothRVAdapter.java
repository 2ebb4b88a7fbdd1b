/*
 * Binds a list of Bluetooth devices to rows of item_rv_bluetooth, showing a display name, the MAC
 * address and a check mark on the row that matches the selected device. The name column is filled
 * only for names containing one of the listed model substrings, and other names leave it blank.
 * Calling setSelectedDevice rebinds every row so the check mark moves to the new row.
 */
package com.bralavio.fullparent.Utils;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralavio.fullparent.R;

public class BluetoothRVAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    private BluetoothDevice selectedDevice;
    public BluetoothRVAdapter() {
        super(R.layout.item_rv_bluetooth);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        TextView name = helper.itemView.findViewById(R.id.tv_rv_bt_name);
        // Cleared first because recycled holders keep their old text; names that match no branch
        // below stay blank.
        name.setText("");
        if (item.getName() != null) {
            if (item.getName().toLowerCase().contains("dp")
                    || item.getName().toLowerCase().contains("mt")
                    || item.getName().toLowerCase().contains("p66")
                    || item.getName().toLowerCase().contains("p77")
                    || item.getName().toLowerCase().contains("fu")
                    || item.getName().toLowerCase().contains("j60")
                    || item.getName().toLowerCase().contains("u1")) {
                name.setText(item.getName());
            } else if (item.getName().toLowerCase().contains("ft")) {
                if (item.getName().toLowerCase().contains("ft8")) {
                    // Names containing ft8 are shortened to FT800- plus the segment after the
                    // first dash, so "xft8-1234-b" shows as "FT800-1234"; a name with no dash is
                    // shown unchanged.
                    String[] data = item.getName().split("-");
                    if (data.length >= 2) {
                        name.setText("FT800-" + data[1]);
                    } else {
                        name.setText(item.getName());
                    }
                } else {
                    name.setText(item.getName());
                }
            }
        }
        TextView mac = helper.itemView.findViewById(R.id.tv_rv_bt_mac);
        mac.setText(item.getAddress());
        ImageView checkIcon = helper.itemView.findViewById(R.id.iv_rv_bt_check);
        // Hidden by default so a recycled row does not keep a stale check mark.
        checkIcon.setVisibility(View.GONE);
        if (selectedDevice != null) {
            // A row counts as selected only when both the name (compared null-safely) and the
            // address match.
            if (TextUtils.equals(selectedDevice.getName(), item.getName()) &&
                    selectedDevice.getAddress().equals(item.getAddress())) {
                checkIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSelectedDevice(BluetoothDevice device) {
        this.selectedDevice = device;
        // A full refresh is needed because the previously checked row must also be rebound to hide
        // its icon.
        notifyDataSetChanged();
    }
}
