/*
 * Binds audit requests into rows of the audit_item layout and turns taps on a row into action
 * codes for one listener. convertItem fills the avatar and the text views from an AuditData.
 * convertItemExtra attaches click handlers to the avatar, the row, and the approve and refuse
 * views. When no image URL is set, the avatar falls back to a bundled drawable chosen by the
 * item's type. Every branch sets the visibility of the time and phone views itself, so a reused
 * row never keeps a view hidden by an earlier item.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Master.Data.AuditData;

import java.util.List;

public class AuditAdapter extends BaseRecyclerAdapter<AuditData> {
    /**
     * May be null; each click handler checks it when the tap happens, so a null listener makes
     * taps do nothing.
     */
    private AuditActionListener listener;

    /**
     * Action codes are 0 for tapping the avatar or the row, 1 for approve and 2 for refuse.
     */
    public interface AuditActionListener {
        void onAction(int action, int position, AuditData item);
    }

    public AuditAdapter(Context context, List<AuditData> datas, AuditActionListener listener) {
        super(context, R.layout.audit_item, datas);
        this.listener = listener;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final AuditData item, final int position) {
        // An empty or null URL shows the parent placeholder for TYPE_STUDENT and the teacher
        // drawable for every other type; otherwise the image is loaded from the URL.
        if (TextUtils.isEmpty(item.getImgUrl())) {
            if (item.getType() == AuditData.TYPE_STUDENT) {
                holder.setImageResource(R.id.avatar, R.drawable.img_default_parent);
            } else {
                holder.setImageResource(R.id.avatar, R.drawable.teacher2);
            }
        } else {
            holder.setImageUrlCircle(R.id.avatar, item.getImgUrl());
        }
        if (item.getType() == AuditData.TYPE_STUDENT) {
            // 家长
            holder.setText(R.id.state, item.getChildName() + " | " + item.getGrade());
            // Without a parent phone, the phone slot shows the creation time instead and the
            // separate time view is hidden, so the time never appears twice; with a phone, both
            // slots are used.
            if (TextUtils.isEmpty(item.getParentPhone())) {
                holder.setVisibility(R.id.time, View.GONE);
                if (TextUtils.isEmpty(item.getCreateTime())) {
                    holder.setVisibility(R.id.parent_phone, View.GONE);
                } else {
                    holder.setVisibility(R.id.parent_phone, View.VISIBLE);
                    holder.setText(R.id.parent_phone, item.getCreateTime());
                }
            } else {
                holder.setVisibility(R.id.parent_phone, View.VISIBLE);
                holder.setText(R.id.parent_phone, item.getParentPhone());
                if (TextUtils.isEmpty(item.getCreateTime())) {
                    holder.setVisibility(R.id.time, View.GONE);
                } else {
                    holder.setVisibility(R.id.time, View.VISIBLE);
                    holder.setText(R.id.time, item.getCreateTime());
                }
            }
        } else {
            // 老师
            holder.setVisibility(R.id.parent_phone, View.VISIBLE);
            // The phone slot is made visible just above because a student row bound to this holder
            // earlier may have hidden it.
            holder.setText(R.id.state, item.getName());
            holder.setText(R.id.parent_phone, item.getPhone());
            if (TextUtils.isEmpty(item.getCreateTime())) {
                holder.setVisibility(R.id.time, View.GONE);
            } else {
                holder.setVisibility(R.id.time, View.VISIBLE);
                holder.setText(R.id.time, item.getCreateTime());
            }
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final AuditData item, final int position) {
        // Each handler captures the item and position of this bind; the avatar and the whole row
        // both report action 0.
        holder.setViewClickListener(R.id.avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(0, position, item);
                }
            }
        });
        holder.setViewClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(0, position, item);
                }
            }
        });
        holder.setViewClickListener(R.id.refuse, new View.OnClickListener() { // 拒绝
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(2, position, item);
                }
            }
        });
        holder.setViewClickListener(R.id.approve, new View.OnClickListener() { // 通过
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(1, position, item);
                }
            }
        });
    }
}
