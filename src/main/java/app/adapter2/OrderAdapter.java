/*
 * Drives an order list with three kinds of row, chosen by each OrderData's type: 0 is a payable
 * order, 1 a registration that may be refunded, 2 a refund record. getItemViewType returns that
 * type, onCreateViewHolder inflates the matching layout and onBindViewHolder calls the matching
 * bind method, so the three must agree. Every kind fills a nested list of course details through
 * setupCourseList. The pay button posts to the payment service and hands the returned fields to
 * the WeChat SDK as a PayReq.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Activity.PReimburseActivity;
import com.bralavio.fullparent.Parent.Data.OrderData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.tencent.mm.opensdk.modelpay.PayReq;

import log.Logger;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单及退款列表外层嵌套的RecyclerView的适配器
 */

public class OrderAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Log tag used for the debug output of each bound order and for payment errors.
     */
    private String tag = OrderAdapter.class.getSimpleName();
    private Context context;
    /**
     * Backing list for all rows; a null list is reported as zero items.
     */
    private List<OrderData> orders;

    public OrderAdapter(Context context, List<OrderData> orders) {
        this.orders = orders;
        this.context = context;
    }

    /**
     * 绘制报名的订单
     */
    private void bindReimburseItem(CommonViewHolder holder, final OrderData order) {
        holder.setText(R.id.txtApplyTime,order.getOrderTime());

        // For the title, a group order uses the group registration text. Otherwise teacher type
        // "1" means the family tutor fee and any other value the campus tutor fee, with the child
        // name filling the format.
        if ("1".equals(order.getTeacherType()))
            holder.setText(R.id.txtApplyCourse,order.getIsGroup() ? String.format(context.getString(R.string.marks_childs_group_class_registration_fee), order.getChildName()) :
                            String.format(context.getString(R.string.tag_childs_family_tutor_fee), order.getChildName()));
        else
            holder.setText(R.id.txtApplyCourse,order.getIsGroup() ? String.format(context.getString(R.string.marks_childs_group_class_registration_fee), order.getChildName()) :
                            String.format(context.getString(R.string.tag_childs_campus_tutor_fee), order.getChildName()));

        RecyclerView listCourses =  holder.getView(R.id.listApplyCourses);
        setupCourseList(listCourses, order);

        // "0"表示未申请，"1"表示申请中.
        if ("0".equals(order.getRefundStatus())) {
            // Status "0" means a refund can still be requested, so the button shows. Status "1"
            // means a request is pending, and the button turns INVISIBLE but keeps its space.
            // Other values leave both views as they are.
            holder.setVisibility(R.id.btnApplyToRefund,View.VISIBLE);
            holder.setText(R.id.txtRefundStatus,context.getString(R.string.tags_apply_to_refund));
        } else if ("1".equals(order.getRefundStatus())) {
            holder.setVisibility(R.id.btnApplyToRefund,View.INVISIBLE);
            holder.setText(R.id.txtRefundStatus,context.getString(R.string.refund_state_1));
        }

        holder.setViewClickListener(R.id.btnApplyToRefund, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PReimburseActivity.class);
                        // The whole order is passed as an extra, which requires OrderData to be
                        // Serializable or Parcelable.
                        intent.putExtra("OrderData", order);
                        context.startActivity(intent);
                    }
                });
            }

    /**
     * 绘制支付订单
     */
    private void bindGroupItem(final CommonViewHolder holder, final OrderData order) {
        holder.setText(R.id.txtOrderTime,order.getOrderTime());

        if ("1".equals(order.getTeacherType()))
            holder.setText(R.id.txtOrderCourse,(order.getIsGroup() ?
                    String.format(context.getString(R.string.marks_childs_group_class_registration_fee), order.getChildName()) :
                    String.format(context.getString(R.string.tag_childs_family_tutor_fee), order.getChildName()) )) ;
        else
            holder.setText(R.id.txtOrderCourse,(order.getIsGroup() ?
                    String.format(context.getString(R.string.marks_childs_group_class_registration_fee), order.getChildName()) :
                    String.format(context.getString(R.string.tag_childs_campus_tutor_fee), order.getChildName()) ));

        // The fee shows as the order amount followed by the yuan suffix string.
        holder.setText(R.id.txtFee,(order.getOrderMoney() + context.getString(R.string.ssj_yuan)));
        RecyclerView listCourses = holder.getView(R.id.listOrderCourses);
        setupCourseList(listCourses, order);
        holder.setViewClickListener(R.id.btnPay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay button itself is passed so requestPayment can disable it while the
                // request runs.
                requestPayment(holder.getView(R.id.btnPay), order.getLessonServiceId());
            }
        });
    }

    /**
     * 绘制退款订单
     */
    private void bindRefundItem(CommonViewHolder holder, OrderData data) {
        holder.setText(R.id.txtRefundTime,data.getOrderTime());
        if ("1".equals(data.getTeacherType()))
            holder.setText(R.id.txtRefundCourse,(data.getIsGroup() ?
                    String.format(context.getString(R.string.marks_childs_group_class_registration_fee), data.getChildName()) :
                    String.format(context.getString(R.string.tag_childs_family_tutor_fee), data.getChildName())));
        else
            holder.setText(R.id.txtRefundCourse,(data.getIsGroup() ?
                    String.format(context.getString(R.string.marks_childs_group_class_registration_fee), data.getChildName()) :
                    String.format(context.getString(R.string.tag_childs_campus_tutor_fee), data.getChildName())));

        // "1"：退款申请成功、"2"：退款申请拒绝
        if ("0".equals(data.getRefundStatus())) {
            // Pending and rejected share the orange colour and success uses green; a status
            // outside 0 to 2 hides the result text.
            holder.setTextColorRes(R.id.txtRefundResult,context,R.color.ssj_orange2);
            holder.setText(R.id.txtRefundResult,context.getString(R.string.tag_refund_application_in_progress));
        } else if ("1".equals(data.getRefundStatus())) {
            holder.setTextColorRes(R.id.txtRefundResult,context,R.color.ssj_green);
            holder.setText(R.id.txtRefundResult,context.getString(R.string.refund_money_has_been_successfully_refunded));
        } else if ("2".equals(data.getRefundStatus())) {
            holder.setTextColorRes(R.id.txtRefundResult,context,R.color.ssj_orange2);
            holder.setText(R.id.txtRefundResult,context.getString(R.string.tag_refund_will_be_rejected));
        } else {
            holder.setVisibility(R.id.txtRefundResult,View.GONE);
        }

        RecyclerView listCourses = holder.getView(R.id.listRefundCourses);
        setupCourseList(listCourses, data);

    }

    /**
     * 设置订单中包含的课信息的列表
     */
    private void setupCourseList(RecyclerView listCourses, OrderData order) {
        // A new layout manager and StringAdapter are set on every bind, so the nested list shows
        // this order's details even in a recycled row.
        listCourses.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listCourses.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 0f)));
        List<String> strings = new ArrayList<>();
        // There are five lines in fixed order: teacher, grade with course name, lesson count,
        // start time and end time.
        strings.add(String.format(context.getString(R.string.tag_teacher_name), order.getTeacherName()));
        strings.add(String.format(context.getString(R.string.tag_course_name), order.getGrade(), order.getCourseName()));
        strings.add(String.format(context.getString(R.string.tag_course_count), order.getCourseCount()));
        strings.add(String.format(context.getString(R.string.tag_start_time), order.getStartTime()));
        strings.add(String.format(context.getString(R.string.tag_over_time), order.getEndTime()));
        StringAdapter adapter = new StringAdapter(context, strings);
        listCourses.setAdapter(adapter);
    }


    private void requestPayment(View view, String lessonServiceId) {
        // The button is disabled at once so repeated taps don't send parallel pay requests; it is
        // re-enabled after the PayReq is sent.
        view.setEnabled(false);
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("appType", 12);
        body.put("vipId", UserPrefs.getVipId());
        body.put("lessonServiceId", lessonServiceId);
        // The request carries the stored user token and the map as a JSON body; the result reaches
        // one of the two consumers below.
        ApiClient.getInstance().getService()
                .payCommuService(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(body))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // A missing or non-string field throws inside this block and ends in the
                        // catch, which shows the error toast and logs the exception.
                        try {
                            // A null response or null data sends nothing and shows no message.
                            if (responseResult != null && responseResult.getData() != null) {
                                PayReq req = new PayReq();
                                // The server's keys map one to one onto PayReq fields, with
                                // "package" going into packageValue.
                                req.appId = responseResult.getData().get("appid").getAsString();
                                req.partnerId = responseResult.getData().get("partnerid").getAsString();
                                req.prepayId = responseResult.getData().get("prepayid").getAsString();
                                req.nonceStr = responseResult.getData().get("nonceStr").getAsString();
                                req.timeStamp = responseResult.getData().get("timeStamp").getAsString();
                                req.packageValue = responseResult.getData().get("package").getAsString();
                                req.sign = responseResult.getData().get("sign").getAsString();

                                SSApplication.wxApi.sendReq(req);
                                view.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.ssj_error, Toast.LENGTH_LONG).show();
                            Logger.error(tag, e.toString());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shows the generic error toast, then lets ErrorConsumer's own handling
                        // run.
                        Toast.makeText(context, R.string.ssj_error, Toast.LENGTH_LONG).show();
                        super.accept(throwable);
                    }
                });

    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // 1.获取当前类的数据
        final OrderData order = orders.get(position);
        // Logs every bound order at debug level.
        Logger.debug(tag, order.toString());
        // 2.根据type的不同绘制不同的外观.
        int type = orders.get(position).getType();
        // Types outside 0 to 2 bind nothing.
        switch (type) {
            case 0:
                bindGroupItem(holder, order);
                break;
            case 1:
                bindReimburseItem(holder, order);
                break;
            case 2:
                bindRefundItem(holder, order);
                break;
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        // The layout for each view type must fit the bind method picked in onBindViewHolder:
        // item_order for payment, item_application for registration and item_refund for refund.
        switch (viewType) {
            case 0:
                holder = new CommonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, null, false));
                break;
            case 1:
                holder = new CommonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_application, null, false));
                break;
            case 2:
                holder = new CommonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_refund, null, false));
                break;
            default:

                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    //返回item的类型(也是Data的类型),用于Holder的切换
    @Override
    public int getItemViewType(int position) {
        // The order's type doubles as the view type, so each kind of row gets holders inflated
        // from its own layout.
        return orders.get(position).getType();
    }
}
