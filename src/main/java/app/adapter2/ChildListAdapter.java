/*
 * Binds each ChildData row to a circular avatar, a league name and the child's name, and wires the
 * row's button to open PBindLibListActivity for that child. A click only navigates when the
 * location permission check passes and the network location provider is enabled. If the provider
 * is off, the location dialog is shown instead.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.PBindLibListActivity;
import com.bralavio.fullparent.Parent.Data.ChildData;
import com.bralavio.fullparent.Utils.NetLocationUtil;

import java.util.List;

public class ChildListAdapter extends BaseRecyclerAdapter<ChildData> {


    public ChildListAdapter(Context context, List<ChildData> categoryTabBeanList) {
        super(context, R.layout.item_parent_child, categoryTabBeanList);
    }

    @Override
    public void convertItem(CommonViewHolder holder, ChildData child, int position) {
        holder.setViewClickListener(R.id.parent_mine_item_child_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetLocationUtil netLocationUtil = new NetLocationUtil(getAdapterContext());
                // The adapter context is cast to Activity, so this adapter must be built with an
                // Activity context or the click throws ClassCastException; when the check fails,
                // nothing else happens here.
                if (netLocationUtil.checkLocationPermission((Activity) getAdapterContext())) {
                    if (netLocationUtil.isNetworkProviderEnabled()) {
                        Intent intent = new Intent(getAdapterContext(), PBindLibListActivity.class);
                        // The child captured from this bind call supplies the vipId, so each
                        // listener sends the id of the row it was set on.
                        intent.putExtra("vipId", child.getVipId());
                        getAdapterContext().startActivity(intent);
                    } else {
                        netLocationUtil.showLocationDialog();
                    }
                }
            }
        });
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ChildData item, int position) {
        String url = item.getImgUrl();
        // relative image paths are prefixed with the image host
        if (!TextUtils.isEmpty(url) && !url.startsWith("https://img.example")) {
            // The host is prepended with no separator added; empty or null urls skip this step and
            // reach setImageUrlCircle unchanged.
            url = "https://img.example" + url;
        }
        holder.setImageUrlCircle(R.id.parent_mine_item_child_iv, url);
        if (!TextUtils.isEmpty(item.getLeagueName())) {
            holder.setText(R.id.parent_mine_item_child_tv1, item.getLeagueName() + "");
        } else {
            // An empty or null league name falls back to the league_root_name string.
            holder.setText(R.id.parent_mine_item_child_tv1, getAdapterContext().getString(R.string.league_root_name));
        }

        holder.setText(R.id.parent_mine_item_child_tv2, item.getChildName());
    }
}
