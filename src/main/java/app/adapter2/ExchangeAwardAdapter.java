/*
 * Binds each award of an exchange screen to a list row that shows the award's progress out of 4
 * and its puzzle-piece slots, and connects the row's buttons to two server calls. The exchange
 * button calls exchangeAward, which sends the vip id and award id. The right button opens a
 * selection dialog from createJigsawDialog; its confirm button passes the chosen counts to
 * useJigsaw, which sends a merge request. All result and selection dialogs are kept in the one
 * currentDialog field, so each new dialog replaces the reference to the previous one. A BaseEvent
 * keyed "EXCHANGE_INFI_UPFATE_DATE" goes out on the default EventBus after a successful exchange,
 * and again when the user closes the merge-success dialog.
 */
package app.adapter2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.PMyGoodsDetailActivity;
import com.bralavio.fullparent.Parent.Data.ExchangeHomeInfoData;
import com.bralavio.fullparent.Parent.Data.ExchangeSuccessData;
import com.bralavio.fullparent.Parent.Data.SelectJigsawListBean;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class ExchangeAwardAdapter extends BaseRecyclerAdapter<ExchangeHomeInfoData.AwardListBean> {
    /**
     * Log label used by both network callbacks in this adapter.
     */
    private String tag = "GoodsListAdapter";
    /**
     * Kept as an Activity, not a plain context, because the dialogs need it to be built and the
     * close listeners dim and restore its window alpha.
     */
    private Activity activity;
    /**
     * Holds the dialog most recently created by exchangeAward, showJigsawDialog or useJigsaw.
     * Close listeners read this field when clicked, so they dismiss whatever dialog is current at
     * that moment.
     */
    private Dialog currentDialog; // Track the current dialog

    /**
     * Passes the row layout to the base adapter and also stores the context as an Activity for
     * building dialogs.
     */
    public ExchangeAwardAdapter(Activity context, List<ExchangeHomeInfoData.AwardListBean> list) {
        super(context, R.layout.item_home_exchange_layout, list);
        activity = context;
    }

    /**
     * Fills one row. The title joins the award name with a progress string, and the count decides
     * between the ready-to-exchange tip with a full icon and the four piece slots. The slots show
     * a highlighted image and an "x" count for each piece held.
     */
    @Override
    public void convertItem(CommonViewHolder viewHolder, ExchangeHomeInfoData.AwardListBean item, int position) {
        if (!TextUtils.isEmpty(item.getAwardName())) {
            // The progress argument is the type count plus "/4". A count of 3 gives "3/4", which
            // goes in as the second argument of the exchange_data format.
            viewHolder.setText(R.id.title, String.format(getAdapterContext().getString(R.string.exchange_data), item.getAwardName(), item.getJigsawTypeNum() + "/4"));
        } else {
            viewHolder.setText(R.id.title, "");
        }
        // At 4 or more, the piece row is hidden and the tip is shown. Below 4, the opposite
        // happens in the else branch.
        if (item.getJigsawTypeNum() >= 4) {
            viewHolder.setVisibility(R.id.iv_can_exchange_tip, View.VISIBLE);
            viewHolder.setVisibility(R.id.iv_exchange_jigsaw_parent, View.GONE);
            // Any award name that does not contain this literal gets the camera images, so the
            // name alone picks between the two image families.
            if (item.getAwardName().contains("台灯")) {
                viewHolder.setImageResource(R.id.iv_icon, R.mipmap.lamp_full_ic);
            } else {
                viewHolder.setImageResource(R.id.iv_icon, R.mipmap.camera_full_ic);
            }
        } else {
            viewHolder.setVisibility(R.id.iv_can_exchange_tip, View.GONE);
            viewHolder.setVisibility(R.id.iv_exchange_jigsaw_parent, View.VISIBLE);
            // Each entry is matched by its piece number string to one of four fixed slots,
            // jigsaw_no_1 to jigsaw_no_4. An empty list skips the loop entirely.
            if (!item.getJigsawList().isEmpty()) {
                for (int i = 0; i < item.getJigsawList().size(); i++) {
                    ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsawListBean = item.getJigsawList().get(i);
                    // The lamp or camera choice is made again for every entry, from the award name
                    // rather than from the entry itself.
                    if (item.getAwardName().contains("台灯")) {
                        if ("lamp_1".equals(jigsawListBean.getJigsawNo())) {
                            // A positive count shows the selected image and a label such as "x2"
                            // for a count of 2. A count of zero or below shows the plain image,
                            // hides the label and clears its text.
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_1, R.mipmap.lamp_1_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_1, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_1, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_1, R.mipmap.lamp_1_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_1, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_1, "");
                            }
                        }
                        if ("lamp_2".equals(jigsawListBean.getJigsawNo())) {
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_2, R.mipmap.lamp_2_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_2, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_2, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_2, R.mipmap.lamp_2_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_2, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_2, "");
                            }
                        }
                        if ("lamp_3".equals(jigsawListBean.getJigsawNo())) {
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_3, R.mipmap.lamp_3_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_3, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_3, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_3, R.mipmap.lamp_3_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_3, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_3, "");
                            }
                        }
                        if ("lamp_4".equals(jigsawListBean.getJigsawNo())) {
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_4, R.mipmap.lamp_4_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_4, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_4, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_4, R.mipmap.lamp_4_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_4, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_4, "");
                            }
                        }
                    } else {
                        // Camera branch, the same as the lamp branch but matching camera_1 to
                        // camera_4 and using the camera images.
                        if ("camera_1".equals(jigsawListBean.getJigsawNo())) {
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_1, R.mipmap.camera_1_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_1, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_1, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_1, R.mipmap.camera_1_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_1, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_1, "");
                            }
                        }
                        if ("camera_2".equals(jigsawListBean.getJigsawNo())) {
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_2, R.mipmap.camera_2_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_2, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_2, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_2, R.mipmap.camera_2_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_2, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_2, "");
                            }
                        }
                        if ("camera_3".equals(jigsawListBean.getJigsawNo())) {
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_3, R.mipmap.camera_3_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_3, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_3, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_3, R.mipmap.camera_3_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_3, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_3, "");
                            }
                        }
                        if ("camera_4".equals(jigsawListBean.getJigsawNo())) {
                            if (jigsawListBean.getJigsawNum() > 0) {
                                viewHolder.setImageResource(R.id.jigsaw_no_4, R.mipmap.camera_4_selected_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_4, View.VISIBLE);
                                viewHolder.setText(R.id.jigsaw_num_4, "x" + jigsawListBean.getJigsawNum());
                            } else {
                                viewHolder.setImageResource(R.id.jigsaw_no_4, R.mipmap.camera_4_ic);
                                viewHolder.setVisibility(R.id.jigsaw_num_4, View.GONE);
                                viewHolder.setText(R.id.jigsaw_num_4, "");
                            }
                        }
                    }
                }
            }
        }
        // Underlined link text built from the award name. Tapping it opens the detail page set up
        // in convertItemExtra.
        viewHolder.setText(R.id.tv_btn_goods_detaile, String.format(getAdapterContext().getString(R.string.exchange_goods_detaile), item.getAwardName()));
        ((TextView) viewHolder.getView(R.id.tv_btn_goods_detaile)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        // The stock number is joined with "" to turn it into a String for the exchange_stock
        // format.
        viewHolder.setText(R.id.value, String.format(getAdapterContext().getString(R.string.exchange_stock), item.getStock() + ""));
    }

    /**
     * Attaches the click listeners. Each listener captures the item bound at this position, so a
     * tap acts on that award.
     */
    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, ExchangeHomeInfoData.AwardListBean item, int position) {
        viewHolder.setViewClickListener(R.id.btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the exchange request for this award straight away, with no confirmation
                // step.
                exchangeAward(item);
            }
        });
        viewHolder.setViewClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the piece-selection dialog built from this award's piece list.
                showJigsawDialog(item);
            }
        });
        viewHolder.setViewClickListener(R.id.tv_btn_goods_detaile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goodsIntent=new Intent(getAdapterContext(), PMyGoodsDetailActivity.class);
                // The detail URL is joined with "", so a null URL is sent as the text "null" in
                // the goods_url extra.
                goodsIntent.putExtra("goods_url",""+item.getDetailUrl());
                getAdapterContext().startActivity(goodsIntent);
            }
        });
    }

    /**
     * Builds a JSON body with vipId and awardId, sends it with the stored token, and subscribes
     * with ApiClient's schedulers. A success status opens a result dialog and posts the refresh
     * event. Any other status opens a failure text dialog, and a thrown error only logs and shows
     * a toast.
     */
    private void exchangeAward(final ExchangeHomeInfoData.AwardListBean awardListBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("awardId", awardListBean.getAwardId());
        ApiClient.getInstance().getApiService()
                .exchangeAward(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(final ResponseResult data) throws Exception {
                        Logger.log(tag, "exchangeAward data=" + data);
                        // Only the exact status string "success" counts as success. Any other
                        // value, including null, goes to the failure dialog.
                        if ("success".equals(data.getStatus())) {
                            // The response data is parsed with Gson. The dialog label joins name
                            // and num with "x", so name "A" with num 2 becomes "Ax2". An image URL
                            // and icon id 0 are passed, along with an empty click listener and the
                            // flag false.
                            ExchangeSuccessData successData = new Gson().fromJson(data.getData(), ExchangeSuccessData.class);
                            // 展示兑换成功弹窗
                            currentDialog = DialogHelper.createExchangeSuccessDialog(activity,
                                    successData.getTitle(),
                                    successData.getImg(),
                                    0,
                                    successData.getName() + "x" + successData.getNum(),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, false);
                            // Shows nothing if DialogHelper returns no dialog.
                            if (currentDialog != null) currentDialog.show();
                            // Posted as soon as the dialog is shown, without waiting for the user
                            // to close it, unlike the merge flow in useJigsaw.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("EXCHANGE_INFI_UPFATE_DATE"));
                        } else {
                            // Failure dialog. Its close action sets the window alpha back to 1 and
                            // dismisses whatever dialog currentDialog holds at click time.
                            currentDialog = DialogHelper.createTextDialog(activity, activity.getString(R.string.exchange_failed), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Window window = activity.getWindow();
                                    WindowManager.LayoutParams params = window.getAttributes();
                                    params.alpha = 1f;
                                    window.setAttributes(params);
                                    if (currentDialog != null && currentDialog.isShowing()) {
                                        currentDialog.dismiss();
                                    }
                                }
                            });
                            if (currentDialog != null) currentDialog.show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // On a network error, only a log line and a toast appear. currentDialog
                        // and the window alpha stay as they were.
                        Logger.log(tag, "exchangeAward throwable=" + throwable.getMessage());
                        ToastUtils.showToast(getAdapterContext(), getAdapterContext().getString(R.string.net_error_tips));
                    }
                });
    }

    /**
     * Builds the selection dialog and stores it in currentDialog before any listener can fire. The
     * close action resets the window alpha that createJigsawDialog lowered to 0.2, then dismisses
     * the dialog.
     */
    private void showJigsawDialog(final ExchangeHomeInfoData.AwardListBean awardListBean) {
        // createJigsawDialog already calls show() on the dialog it returns, so the show call below
        // runs on a dialog that is already showing.
        currentDialog = createJigsawDialog(activity, awardListBean.getJigsawList(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1f;
                window.setAttributes(params);
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object data) {
                // createJigsawDialog passes its own List of SelectJigsawListBean, which is why
                // this unchecked cast holds.
                List<SelectJigsawListBean> dataList = (List<SelectJigsawListBean>) data;
                // The selection dialog is not closed here. useJigsaw dismisses it when the server
                // responds, whether the status is success or not.
                useJigsaw(dataList);
            }
        });
        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Adds up num across the list and returns 0 for null or empty input. Counts of 2, 1 and 2 give
     * 5, the total at which the dialog enables its confirm button.
     */
    public int getSelectedCount(List<SelectJigsawListBean> dataList) {
        int total = 0;
        if (dataList != null && dataList.size() > 0) {
            for (SelectJigsawListBean dataBean : dataList) {
                total += dataBean.getNum();
            }
        }
        return total;
    }

    /**
     * Sends vipId and the three selection beans, in slot order and including any with num 0, to
     * the merge endpoint. The selection dialog is then swapped for a success or failure dialog.
     */
    private void useJigsaw(List<SelectJigsawListBean> dataList) {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("list", dataList);
        ApiClient.getInstance().getApiService()
                .mergeJigsaw(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(final ResponseResult data) throws Exception {
                        Logger.log(tag, "useJigsaw data=" + data);
                        if ("success".equals(data.getStatus())) {
                            ExchangeSuccessData successData = new Gson().fromJson(data.getData(), ExchangeSuccessData.class);
                            //展示兑换成功弹窗
                            int iconResId = R.mipmap.camera_3_selected_ic;
                            // The icon defaults to the camera_3 selected image. Only a returned
                            // piece number of "lamp_4" switches it to the lamp_4 image.
                            if ("lamp_4".equals(successData.getJigsawNo())) {
                                iconResId = R.mipmap.lamp_4_selected_ic;
                            }
                            // The selection dialog is still held in currentDialog, so it must be
                            // dismissed before the field is overwritten. Otherwise nothing would
                            // be left holding a reference to close it.
                            if (currentDialog != null && currentDialog.isShowing()) {
                                currentDialog.dismiss();
                            }
                            // Passes an empty image string, the icon id chosen above and the flag
                            // true. The refresh event is posted only when the user closes this
                            // dialog, after the alpha is restored and the dialog dismissed.
                            currentDialog = DialogHelper.createExchangeSuccessDialog(activity,
                                    successData.getTitle(),
                                    "",
                                    iconResId,
                                    successData.getName() + "x" + successData.getNum(),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Window window = activity.getWindow();
                                    WindowManager.LayoutParams params = window.getAttributes();
                                    params.alpha = 1f;
                                    window.setAttributes(params);
                                    if (currentDialog != null && currentDialog.isShowing()) {
                                        currentDialog.dismiss();
                                    }
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("EXCHANGE_INFI_UPFATE_DATE"));
                                }
                            }, true);
                            if (currentDialog != null) currentDialog.show();
                        } else {
                            // On a non-success status the selection dialog is also dismissed
                            // first, for the same reason as on success, before the failure dialog
                            // takes its place.
                            if (currentDialog != null && currentDialog.isShowing()) {
                                currentDialog.dismiss();
                            }
                            currentDialog = DialogHelper.createTextDialog(activity, activity.getString(R.string.exchange_failed), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Window window = activity.getWindow();
                                    WindowManager.LayoutParams params = window.getAttributes();
                                    params.alpha = 1f;
                                    window.setAttributes(params);
                                    if (currentDialog != null && currentDialog.isShowing()) {
                                        currentDialog.dismiss();
                                    }
                                }
                            });
                            if (currentDialog != null) currentDialog.show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // On a network error the selection dialog stays open and the window stays
                        // dimmed, so the user can confirm again or close it.
                        Logger.log(tag, "useJigsaw throwable=" + throwable.getMessage());
                        ToastUtils.showToast(getAdapterContext(), getAdapterContext().getString(R.string.net_error_tips));
                    }
                });
    }


    /**
     * Maps the piece list onto three slots: lamp_1 or camera_1 to slot 1, lamp_2 or camera_2 to
     * slot 2, and lamp_3 or camera_4 to slot 3. The list must contain a match for every slot,
     * because the getJigsawNo calls below dereference all three. Each slot's plus button is
     * limited by the count held for that piece and by a combined total of 5. The returned dialog
     * is already showing, cannot be cancelled, and leaves the host window at alpha 0.2.
     */
    public Dialog createJigsawDialog(final Activity context, List<ExchangeHomeInfoData.AwardListBean.JigsawListBean> jigsawList,
                                     View.OnClickListener closeListener, final DialogHelper.ResultCallback callback) {
        // Holds select1, select2 and select3 at indexes 0, 1 and 2. This same list object is
        // handed to the callback on confirm.
        final List<SelectJigsawListBean> selected = new ArrayList<>();
        final SelectJigsawListBean select1 = new SelectJigsawListBean();
        final SelectJigsawListBean select2 = new SelectJigsawListBean();
        final SelectJigsawListBean select3 = new SelectJigsawListBean();
        ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsaw_1 = null;
        ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsaw_2 = null;
        ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsaw_3 = null;
        // If several entries match the same slot, the last one wins, because each match simply
        // overwrites the variable.
        for (int i = 0; i < jigsawList.size(); i++) {
            ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsawListBean = jigsawList.get(i);
            if ("lamp_1".equals(jigsawListBean.getJigsawNo())) {
                jigsaw_1 = jigsawListBean;
            }
            if ("lamp_2".equals(jigsawListBean.getJigsawNo())) {
                jigsaw_2 = jigsawListBean;
            }
            if ("lamp_3".equals(jigsawListBean.getJigsawNo())) {
                jigsaw_3 = jigsawListBean;
            }
            if ("camera_1".equals(jigsawListBean.getJigsawNo())) {
                jigsaw_1 = jigsawListBean;
            }
            if ("camera_2".equals(jigsawListBean.getJigsawNo())) {
                jigsaw_2 = jigsawListBean;
            }
            if ("camera_4".equals(jigsawListBean.getJigsawNo())) {
                jigsaw_3 = jigsawListBean;
            }
        }

        // Copies each slot's piece number into its selection bean, so the request in useJigsaw
        // names the pieces.
        select1.setJigsawNo(jigsaw_1.getJigsawNo());
        select2.setJigsawNo(jigsaw_2.getJigsawNo());
        select3.setJigsawNo(jigsaw_3.getJigsawNo());
        selected.add(select1);
        selected.add(select2);
        selected.add(select3);
        // Final copies, so the anonymous click listeners below can capture the matched entries.
        final ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsaw1 = jigsaw_1;
        final ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsaw2 = jigsaw_2;
        final ExchangeHomeInfoData.AwardListBean.JigsawListBean jigsaw3 = jigsaw_3;
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.customDialog).create();
        dialog.show();
        /**
         * 设置宽高必须要在show之后
         */
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // A fixed size of 320 by 370 dp, converted to pixels for the window attributes.
        layoutParams.width = DisplayUtils.dp2px(context, 320);
        layoutParams.height = DisplayUtils.dp2px(context, 370);
        dialog.getWindow().setAttributes(layoutParams);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_select_jigsaw_layout, null);
        // The custom layout replaces the dialog content after show(), and all views below are
        // looked up in this inflated view.
        dialog.setContentView(dialogView);
        // Back presses and outside taps cannot dismiss it. It closes only through the close
        // button's listener or through useJigsaw's response handling, and those paths are the ones
        // that reset the window alpha.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView ivJigsaw1 = dialogView.findViewById(R.id.iv_jigsaw_1);
        ImageView ivJigsaw2 = dialogView.findViewById(R.id.iv_jigsaw_2);
        ImageView ivJigsaw3 = dialogView.findViewById(R.id.iv_jigsaw_3);
        final TextView tvJigsawNum1 = dialogView.findViewById(R.id.tv_jigsaw_num_1);
        final TextView tvJigsawNum2 = dialogView.findViewById(R.id.tv_jigsaw_num_2);
        final TextView tvJigsawNum3 = dialogView.findViewById(R.id.tv_jigsaw_num_3);
        ImageView ivDecrease1 = dialogView.findViewById(R.id.iv_decrease_1);
        ImageView ivDecrease2 = dialogView.findViewById(R.id.iv_decrease_2);
        ImageView ivDecrease3 = dialogView.findViewById(R.id.iv_decrease_3);
        final TextView tvSelectNum1 = dialogView.findViewById(R.id.tv_select_num_1);
        final TextView tvSelectNum2 = dialogView.findViewById(R.id.tv_select_num_2);
        final TextView tvSelectNum3 = dialogView.findViewById(R.id.tv_select_num_3);
        ImageView ivIncrease1 = dialogView.findViewById(R.id.iv_increase_1);
        ImageView ivIncrease2 = dialogView.findViewById(R.id.iv_increase_2);
        ImageView ivIncrease3 = dialogView.findViewById(R.id.iv_increase_3);
        TextView btnClose = dialogView.findViewById(R.id.btn_close);
        TextView btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        // Confirm starts disabled and turns on only when the selected total reaches 5.
        btnConfirm.setEnabled(false); // 设置按钮为禁用状态
        btnConfirm.setBackgroundResource(R.drawable.shape_grey_bg);
        // The combined cap is checked first, then the slot's cap. With 2 pieces held in slot 1, a
        // third tap shows max_num_tips. When the total is already 5, any plus tap shows
        // totle_max_num_tips instead.
        ivIncrease1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedCount(selected) < 5) {
                    if (select1.getNum() < jigsaw1.getJigsawNum()) {
                        select1.setNum(select1.getNum() + 1);
                        // Puts back the same object already stored at index 0, so the list's
                        // contents do not change. The count was updated on the bean itself.
                        selected.set(0, select1);
                        tvSelectNum1.setText(select1.getNum() + "");
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.max_num_tips));
                    }
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.totle_max_num_tips));
                }
                // Recomputed after every tap. Plus buttons only add while the total is under 5, so
                // the total never goes past 5 and confirm is enabled exactly at 5.
                if (getSelectedCount(selected) < 5) {
                    btnConfirm.setEnabled(false); // 设置按钮为禁用状态
                    btnConfirm.setBackgroundResource(R.drawable.shape_grey_bg);
                } else {
                    btnConfirm.setEnabled(true); // 设置按钮为使能状态
                    btnConfirm.setBackgroundResource(R.drawable.red_button_bg);
                }
            }
        });
        // Minus stops at 0 and shows no_select_num_tips when there is nothing left to remove.
        // Confirm state is then recomputed, so dropping from 5 to 4 disables it again.
        ivDecrease1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select1.getNum() > 0) {
                    select1.setNum(select1.getNum() - 1);
                    selected.set(0, select1);
                    tvSelectNum1.setText(select1.getNum() + "");
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.no_select_num_tips));
                }
                if (getSelectedCount(selected) < 5) {
                    btnConfirm.setEnabled(false); // 设置按钮为禁用状态
                    btnConfirm.setBackgroundResource(R.drawable.shape_grey_bg);
                } else {
                    btnConfirm.setEnabled(true); // 设置按钮为使能状态
                    btnConfirm.setBackgroundResource(R.drawable.red_button_bg);
                }
            }
        });
        // Slot 2 plus button, the same as slot 1 but limited by the second matched piece's count.
        ivIncrease2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedCount(selected) < 5) {
                    if (select2.getNum() < jigsaw2.getJigsawNum()) {
                        select2.setNum(select2.getNum() + 1);
                        selected.set(1, select2);
                        tvSelectNum2.setText(select2.getNum() + "");
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.max_num_tips));
                    }
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.totle_max_num_tips));
                }
                if (getSelectedCount(selected) < 5) {
                    btnConfirm.setEnabled(false); // 设置按钮为禁用状态
                    btnConfirm.setBackgroundResource(R.drawable.shape_grey_bg);
                } else {
                    btnConfirm.setEnabled(true); // 设置按钮为使能状态
                    btnConfirm.setBackgroundResource(R.drawable.red_button_bg);
                }
            }
        });
        // Slot 2 minus button, the same as slot 1's.
        ivDecrease2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select2.getNum() > 0) {
                    select2.setNum(select2.getNum() - 1);
                    selected.set(1, select2);
                    tvSelectNum2.setText(select2.getNum() + "");
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.no_select_num_tips));
                }
                if (getSelectedCount(selected) < 5) {
                    btnConfirm.setEnabled(false); // 设置按钮为禁用状态
                    btnConfirm.setBackgroundResource(R.drawable.shape_grey_bg);
                } else {
                    btnConfirm.setEnabled(true); // 设置按钮为使能状态
                    btnConfirm.setBackgroundResource(R.drawable.red_button_bg);
                }
            }
        });
        // Slot 3 plus button, limited by the count of the lamp_3 or camera_4 entry.
        ivIncrease3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedCount(selected) < 5) {
                    if (select3.getNum() < jigsaw3.getJigsawNum()) {
                        select3.setNum(select3.getNum() + 1);
                        selected.set(2, select3);
                        tvSelectNum3.setText(select3.getNum() + "");
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.max_num_tips));
                    }
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.totle_max_num_tips));
                }
                if (getSelectedCount(selected) < 5) {
                    btnConfirm.setEnabled(false); // 设置按钮为禁用状态
                    btnConfirm.setBackgroundResource(R.drawable.shape_grey_bg);
                } else {
                    btnConfirm.setEnabled(true); // 设置按钮为使能状态
                    btnConfirm.setBackgroundResource(R.drawable.red_button_bg);
                }
            }
        });
        // Slot 3 minus button, the same as the others.
        ivDecrease3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select3.getNum() > 0) {
                    select3.setNum(select3.getNum() - 1);
                    selected.set(2, select3);
                    tvSelectNum3.setText(select3.getNum() + "");
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.no_select_num_tips));
                }
                if (getSelectedCount(selected) < 5) {
                    btnConfirm.setEnabled(false); // 设置按钮为禁用状态
                    btnConfirm.setBackgroundResource(R.drawable.shape_grey_bg);
                } else {
                    btnConfirm.setEnabled(true); // 设置按钮为使能状态
                    btnConfirm.setBackgroundResource(R.drawable.red_button_bg);
                }
            }
        });

        // Sets the highlighted image for each slot from its piece number. A number outside these
        // six leaves the layout's own image in place.
        if ("lamp_1".equals(jigsaw1.getJigsawNo())) {
            ivJigsaw1.setImageResource(R.mipmap.lamp_1_selected_ic);
        }
        if ("lamp_2".equals(jigsaw2.getJigsawNo())) {
            ivJigsaw2.setImageResource(R.mipmap.lamp_2_selected_ic);
        }
        if ("lamp_3".equals(jigsaw3.getJigsawNo())) {
            ivJigsaw3.setImageResource(R.mipmap.lamp_3_selected_ic);
        }

        if ("camera_1".equals(jigsaw1.getJigsawNo())) {
            ivJigsaw1.setImageResource(R.mipmap.camera_1_selected_ic);
        }
        if ("camera_2".equals(jigsaw2.getJigsawNo())) {
            ivJigsaw2.setImageResource(R.mipmap.camera_2_selected_ic);
        }
        if ("camera_4".equals(jigsaw3.getJigsawNo())) {
            ivJigsaw3.setImageResource(R.mipmap.camera_4_selected_ic);
        }

        // The held count appears only when it is positive. A slot with 0 hides the number, and its
        // plus button then always shows max_num_tips.
        if (jigsaw1.getJigsawNum() > 0) {
            tvJigsawNum1.setVisibility(View.VISIBLE);
            tvJigsawNum1.setText(jigsaw1.getJigsawNum() + "");
        } else {
            tvJigsawNum1.setVisibility(View.GONE);
        }
        if (jigsaw2.getJigsawNum() > 0) {
            tvJigsawNum2.setVisibility(View.VISIBLE);
            tvJigsawNum2.setText(jigsaw2.getJigsawNum() + "");
        } else {
            tvJigsawNum2.setVisibility(View.GONE);
        }
        if (jigsaw3.getJigsawNum() > 0) {
            tvJigsawNum3.setVisibility(View.VISIBLE);
            tvJigsawNum3.setText(jigsaw3.getJigsawNum() + "");
        } else {
            tvJigsawNum3.setVisibility(View.GONE);
        }
        // Dims the host activity's window, not the dialog's window, to alpha 0.2. The close
        // listeners in showJigsawDialog and useJigsaw set it back to 1.
        Window window = context.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.2f;
        window.setAttributes(params);

        // The close button runs the caller's listener, so restoring the alpha and dismissing are
        // the caller's job.
        btnClose.setOnClickListener(closeListener);
        // Confirm hands over the live selection list and leaves the dialog open. The caller
        // decides when to close it.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(selected);
            }
        });

        // The returned dialog is already showing, with its listeners attached.
        return dialog;
    }

    /**
     * Closes whatever currentDialog holds if it is showing. The window alpha is left as it is.
     */
    public void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }
}
