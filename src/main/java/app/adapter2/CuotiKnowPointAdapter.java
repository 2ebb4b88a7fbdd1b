/*
 * Binds knowledge-point items into rows and, on tap, posts a usage event and starts a print-image
 * selection screen for a result. The intent carries the point's parsed details, the query time
 * window, and any images already chosen for that row. The hosting screen supplies the time window,
 * year, time type, source type and per-row image lists through setters; the click handler reads
 * those fields when the tap happens, not when the row was bound. Each row's count label shows
 * either an error count or a selection summary, depending on the item type.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import org.greenrobot.eventbus.EventBus;
import log.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.PSelectPrintImageActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;

import java.util.ArrayList;
import java.util.List;

public class CuotiKnowPointAdapter extends BaseRecyclerAdapter<PCuotiData> {
    private Context context;
    private PChildInfo childInfo;
    private Gson gson;
    /**
     * Set to 1 in the constructor. A value of 1 makes a tap post event code P_24 and send fromType
     * true; any other value posts P_25 and sends false.
     */
    private int sourceType;
    private String startTime;
    private String endTime;
    /**
     * Stays 2 until setTimeType is called, and is sent on tap under "cuoti_time_time".
     */
    private int timeType = 2;
    private String year;

    public void setSelectImageLists(List<ArrayList<SelectImageData>> selectImageLists) {
        this.selectImageLists = selectImageLists;
    }

    /**
     * Indexed by adapter position: the list at a tapped row's position is handed to the
     * application object before the print-image screen starts.
     */
    private List<ArrayList<SelectImageData>> selectImageLists;

    public CuotiKnowPointAdapter(Context mContext, List<PCuotiData> items, Gson gson, PChildInfo mChildInfo) {
        super(mContext, R.layout.pcuoti_list_item_view, items);
        this.context = mContext;
        this.gson = gson;
        this.childInfo = mChildInfo;


        sourceType = 1;
    }

    @Override
    public void convertItem(CommonViewHolder viewHolder, final PCuotiData item, int position) {
        Logger.i("CuotiKnowPointAdapter", "CuotiKnowPointAdapter position=" + position);
        Logger.i("CuotiKnowPointAdapter", "CuotiKnowPointAdapter item=" + item.toString());
        viewHolder.setText(R.id.txt, "" + item.getKnowledgeAlias());//错题知识点名
        // Type 1 shows the raw error count in white with no background. Every other type shows a
        // selection summary only when the item is selected and its select count is positive.
        if (item.getType() == 1) { //1 错题的样式
            viewHolder.setText(R.id.list_count, item.getErrorNum() + "");//标识错题
            viewHolder.setTextColorRes(R.id.list_count, context, R.color.white);
            viewHolder.setBackground(R.id.list_count, null);

        } else {
            viewHolder.setTextColorRes(R.id.list_count, context, R.color.base_text_color);
            if (item.isSelect() && item.getSelectCount() > 0) {
                viewHolder.setBackground(R.id.list_count, null);
                // For selected items, question status 2 uses the diagnosis string. Otherwise a
                // print type of "print_pdf_wrong" picks the print string, and anything else picks
                // the plain selection string. Each is a format string filled with the select
                // count, for example 3.
                if (item.getQuestionStatus() == 2) {
                    viewHolder.setText(R.id.list_count, String.format(context.getString(R.string.cuoti_can_diagnosis), item.getSelectCount()));//标识错题
                } else {
                    if (item.getPrintType().equals("print_pdf_wrong"))
                        viewHolder.setText(R.id.list_count, String.format(context.getString(R.string.cuoti_print_word_distance), item.getSelectCount()));//标识错题
                    else {
                        viewHolder.setText(R.id.list_count, String.format(context.getString(R.string.cuoti_select), item.getSelectCount()));//标识错题
                    }
                }
            } else {
                // Unselected or zero-count rows clear the label and reset its color and background
                // so nothing from a previous binding remains.
                viewHolder.setText(R.id.list_count, "");//标识错题
                viewHolder.setTextColorRes(R.id.list_count, context, R.color.white);
                viewHolder.setBackground(R.id.list_count, null);

            }
        }
    }

    /**
     * Only stores the values. They are read when a row is tapped, so calling this after rows are
     * bound still affects the next tap.
     */
    public void setQueryParams(String start, String end, String year) {
        startTime = start;
        endTime = end;
        this.year = year;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void convertItemExtra(CommonViewHolder viewHolder, final PCuotiData data, final int position) {
        viewHolder.setViewClickListener(R.id.rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is posted before the intent is built, so it is sent even when the
                // position check below ends the click early.
                EventBus.getDefault().post(
                        new BaseEvent("USER_EVENT", new UserEventBase(
                                sourceType == 1 ? "P_24" : "P_25", "T_2")));

                Intent intent = new Intent();
                // The knowledge alias is carried in the intent's type field rather than in an
                // extra; the later setClass call does not clear it.
                intent.setType(data.getKnowledgeAlias());// 领域名称
                ArrayList<PCuotiData.KnowHowDetailList> data_list = new ArrayList<PCuotiData.KnowHowDetailList>();//知识点下的知识点详情列表
                // Each detail entry is a raw JSON element parsed into KnowHowDetailList with the
                // shared Gson. A null or empty list still sends an empty ArrayList under the
                // extra.
                if (data.getKnowHowDetailList() != null && data.getKnowHowDetailList().size() > 0) {
                    for (JsonElement detailJson : data.getKnowHowDetailList()) {
                        PCuotiData.KnowHowDetailList subData = gson.fromJson(detailJson, PCuotiData.KnowHowDetailList.class);
                        data_list.add(subData);
                    }
                }
                intent.putParcelableArrayListExtra("cuoti_detail_data", data_list);//知识点详情列表
                // Null or empty start and end times are sent as "" so those two extras are never
                // null; year is passed as given.
                intent.putExtra("start_time", TextUtils.isEmpty(startTime) ? "" : startTime);//起始时间
                intent.putExtra("end_time", TextUtils.isEmpty(endTime) ? "" : endTime);//结束时间
                intent.putExtra("cuoti_year", year);//年份
                intent.putExtra("cuoti_time_time", timeType);//搜索条件类型
                intent.setClass(context, PSelectPrintImageActivity.class);
                intent.putExtra("cuoti_id", data.getId());//错题Id
                intent.putExtra("errorRate", data.getErrorRate());//错误率
                intent.putExtra("howDetailSortIdStr", data.getHowDetailSortIdStr());
                intent.putExtra("moduleName", data.getModuleName());//模块名
                intent.putExtra("cuoti_status", data.getQuestionStatus());//状态
                intent.putExtra("fromType", sourceType == 1);
                intent.putExtra("print_pdf", data.getPrintType());//打印类型
                intent.putExtra("isAll", data.isAll());//是否是全部打印
                // The cast requires the adapter's context to be an Activity, because the result
                // for request 7005 returns to it. Any other context throws ClassCastException on
                // tap.
                Activity base = (Activity) context;
                intent.putExtra("select_positon", position);//当前点击的那一项
                // 传递该位置已选择的图片
                if (selectImageLists != null && selectImageLists.size() > 0) {
                    // When image lists are set, a position past the last list ends the click here
                    // and no screen starts; with 3 lists, a tap at position 3 returns. With null
                    // or empty lists, the screen starts without images being set.
                    if (position > selectImageLists.size() - 1) return;
                    ArrayList<SelectImageData> imageDatas = selectImageLists
                            .get(position);
                    // The row's images are shared through the application singleton, not through
                    // the intent.
                    SSApplication.getInstance().setSelectedImages(
                            imageDatas);
                }

                // The caller's result handling must match request code 7005.
                base.startActivityForResult(intent, 7005);

            }
        });
    }

    /**
     * Read at tap time, like the other query fields.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
}
