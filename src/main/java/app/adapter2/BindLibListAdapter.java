/*
 * Binds a list of library entries to rows and turns a tap on a row into either a picked result for
 * the calling screen or a bind request for a member. convertItemExtra styles each row from its
 * service tag, and convertItem attaches the tap handler. When vipId is empty, the tapped entry is
 * handed back to the host activity and that activity finishes. Otherwise promptBind asks for
 * confirmation and requestBind posts the binding to the server. The adapter's context doubles as
 * the host activity and is cast to a concrete activity type, so it must be the matching activity.
 */
package app.adapter2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.PBindLibListActivity;
import com.bralavio.fullparent.Parent.Activity.PSelectOrganizationActivity;
import com.bralavio.fullparent.Parent.Data.BindLibListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BindLibListAdapter extends BaseRecyclerAdapter<BindLibListData> {
    /**
     * Confirmation dialog from promptBind, kept in a field so the button handlers and the request
     * callbacks can dismiss it.
     */
    Dialog dialog;
    /**
     * When true, row taps are ignored entirely.
     */
    private boolean selectMode;
    private Context context;
    /**
     * Member id to bind to; a null or empty value switches taps from binding to returning the
     * picked entry.
     */
    private String vipId;
    /**
     * Chooses which activity type the context is cast to when a picked entry is returned.
     */
    private boolean fromSelectOrganization;
    private String searchText = "";

    public BindLibListAdapter(Context context, List<BindLibListData> data, String vipId, boolean fromSelectOrganization) {
        super(context, R.layout.item_student_bind_lib, data);
        this.vipId = vipId;
        this.fromSelectOrganization = fromSelectOrganization;
        this.context = context;
    }

    /**
     * A valid entry gets dark name text with grey address and distance; any other tag greys all
     * three and appends a status suffix to the name.
     */
    @Override
    public void convertItemExtra(CommonViewHolder holder, BindLibListData data, int position) {

        if (data.getServiceTag()==BindLibListData.SERVICE_VALID) {
            holder.setTextColorRes(R.id.name, getAdapterContext(), R.color.black_f3);
            holder.setTextColorRes(R.id.address, getAdapterContext(), R.color.gray_96);
            holder.setTextColorRes(R.id.Distance, getAdapterContext(), R.color.gray_96);
            holder.setText(R.id.name, data.getLeagueName());
        } else {
            holder.setTextColorRes(R.id.name, getAdapterContext(), R.color.gray_ce);
            holder.setTextColorRes(R.id.address, getAdapterContext(), R.color.gray_ce);
            holder.setTextColorRes(R.id.Distance, getAdapterContext(), R.color.gray_ce);
            // Only SERVICE_lINUTED gets the expiring-soon suffix; every other non-valid tag is
            // shown as expired.
            if(data.getServiceTag()==BindLibListData.SERVICE_lINUTED) {
                holder.setText(R.id.name, data.getLeagueName() + getAdapterContext().getString(R.string.string_expiring_soon));
            }else {
                holder.setText(R.id.name, data.getLeagueName() + getAdapterContext().getString(R.string.string_has_expired));
            }
        }
        holder.setText(R.id.address, getAdapterContext().getString(R.string.string_address)+data.getLeagueAddress());
        // The distance is inserted through the format pattern in the string resource, so that
        // pattern needs a placeholder that accepts the type getDistance returns, or String.format
        // throws.
        holder.setText(R.id.Distance, String.format(getAdapterContext().getString(R.string.string_distance),data.getDistance()));
    }
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
    /**
     * The listener captures this bind's data, so a reused row always acts on the entry it
     * currently shows.
     */
    @Override
    public void convertItem(CommonViewHolder holder, BindLibListData data, int position) {
        holder.setViewClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                  return;
                }
                // Rows whose tag is not SERVICE_VALID, expiring ones included, do nothing when
                // tapped.
                if(data.getServiceTag()==BindLibListData.SERVICE_VALID) {
                    if (TextUtils.isEmpty(vipId)) {
                        if (!fromSelectOrganization) {
                            // The context must be a PBindLibListActivity here, or the cast throws
                            // ClassCastException; the entry goes back under result code 7000 with
                            // the key type_libary_data before the activity finishes.
                            PBindLibListActivity activity = (PBindLibListActivity) context;
                            Intent intent = new Intent();
                            intent.setType("set_libary");
                            intent.putExtra("type_libary_data", data);
                            activity.setResult(7000, intent);
                            activity.finish();
                        }else{
                            // Same result as above, but the context must be a
                            // PSelectOrganizationActivity.
                            PSelectOrganizationActivity activity = (PSelectOrganizationActivity) context;
                            Intent intent = new Intent();
                            intent.setType("set_libary");
                            intent.putExtra("type_libary_data", data);
                            activity.setResult(7000, intent);
                            activity.finish();
                        }
                    } else {
                        // A member id is present, so the tap asks for confirmation before binding.
                        promptBind(data);
                    }
                }
            }
        });
    }


    public void setSearchText(String text) {
        this.searchText = text;
    }

    /**
     * Both buttons dismiss the dialog, and only the confirm button goes on to requestBind.
     */
    private void promptBind(BindLibListData data) {
        dialog = DialogHelper.createSimpleDialog(getAdapterContext(),
                getAdapterContext().getString(R.string.string_prompt_bind) + data.getLeagueName(),
                getAdapterContext().getString(R.string.string_isBind),
                getAdapterContext().getString(R.string.string_dialog_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        requestBind(data);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }


    /**
     * Sends vipId, the entry id and its school name as a JSON object together with the stored
     * token; either outcome ends in a toast.
     */
    private void requestBind(final BindLibListData data) {

        Map map = new HashMap();
        map.put("vipId", vipId);
        map.put("libId", data.getId());
        map.put("schoolName", data.getSchoolName());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        ApiClient.getInstance().getApiService().bindVipLib(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // The server message is shown whatever the status is.
                        ToastUtils.showToast(getAdapterContext(), responseResult.getMsg());
                        // Only a status exactly equal to success triggers the follow-up, and then
                        // the context must be a PBindLibListActivity, which is given the entry's
                        // league name.
                        if ("success".equals(responseResult.getStatus())) {
                            PBindLibListActivity activity = (PBindLibListActivity) context;
                            activity.showAuditRejected(data.getLeagueName());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Base error handling runs first, then a generic network-error toast is
                        // shown instead of any server detail.
                        super.accept(throwable);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        ToastUtils.showToast(getAdapterContext(), getAdapterContext().getString(R.string.network_error_try_later));
                    }
                });
    }
}
