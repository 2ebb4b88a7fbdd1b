/*
 * Binds award entries into rows of the wallet item layout and wires two taps per row. Tapping the
 * scan-code image opens a dialog showing the entry's code image, and tapping the rest of the row
 * opens a detail screen with the entry's detail URL. The last dialog opened is kept in a field so
 * the hosting screen can close it through dismissDialog.
 */
package app.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Activity.PMyGoodsDetailActivity;
import com.bralavio.fullparent.Parent.Data.AwardListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;

import java.util.List;

public class AwardListAdapter extends BaseRecyclerAdapter<AwardListData> {
    private Activity activity;
    /**
     * Assigned only in the scan-code click handler, so it refers to the most recently created
     * dialog; opening another replaces the reference and dismissDialog reaches just that one.
     */
    private Dialog dialog;

    public AwardListAdapter(Activity activity, List<AwardListData> data) {
        super(activity, R.layout.pmy_wallet_item, data);
        this.activity = activity;
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, AwardListData item, int position) {
        ImageView img = (ImageView) viewHolder.getView(R.id.wallet_item_img);
        ImageLoader.loadImage(activity, item.getImg(), img);
        viewHolder.setText(R.id.wallet_item_title, item.getName());
        viewHolder.setText(R.id.wallet_item_company, String.format(getAdapterContext().getString(R.string.parent_library_name), item.getLibraryName()));
        viewHolder.setText(R.id.wallet_item_address, getAdapterContext().getString(R.string.pwallet_address) + item.getAddress());
        // A null or empty code image URL shows the text code view and hides both scan-code views;
        // a non-empty one does the reverse. Both branches set all three views so each item fixes
        // its own visibility and none is carried over from an earlier binding.
        if (TextUtils.isEmpty(item.getSncodeImg())) {
            viewHolder.setVisibility(R.id.wallet_your_code, View.VISIBLE);
            viewHolder.setVisibility(R.id.wallet_scan_code_img_txt, View.GONE);
            viewHolder.setVisibility(R.id.wallet_scan_code_img, View.GONE);

        } else {
            viewHolder.setVisibility(R.id.wallet_your_code, View.GONE);
            viewHolder.setVisibility(R.id.wallet_scan_code_img_txt, View.VISIBLE);
            viewHolder.setVisibility(R.id.wallet_scan_code_img, View.VISIBLE);
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, final AwardListData data, int position) {
        viewHolder.setViewClickListener(R.id.wallet_scan_code_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is checked for null before showing; when it is null the field still
                // becomes null, so a later dismissDialog does nothing.
                dialog = DialogHelper.createImageAlertDialog(activity, data.getSncodeImg());
                if (dialog != null) {
                    dialog.show();

                }
            }
        });
        viewHolder.setViewClickListener(R.id.wallet_list_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PMyGoodsDetailActivity.class);
                // The detail URL travels under the key "goods_url", which the receiving screen
                // must read with the same key.
                intent.putExtra("goods_url", data.getDetailUrl());
                // Started from getAdapterContext(), while the intent was built with the activity field.
                getAdapterContext().startActivity(intent);
            }
        });
    }

    /**
     * Does nothing if no dialog was created, the last creation gave null, or the dialog is already
     * closed.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
