/*
 * Lists wrong questions from homework statistics. Each row shows book and unit, the question's
 * position, its type, an error-rate ring with the student count, and knowledge tags. A tap opens
 * the question's detail screen. classId and dataTime come from the constructor and the setters,
 * and are read when a row is tapped.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.Data.HomeworkStaticsData;
import com.bralavio.fullparent.Master.OrganCuotiDetailActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.RoundPencentBar;
import com.bralavio.fullparent.View.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionAdapter extends BaseRecyclerAdapter<HomeworkStaticsData.WrongQuestionListBean> {


    /**
     * Sent with every detail request. setClassId also changes it for rows already bound, since the
     * listener reads the field on each tap.
     */
    private String classId;
    private String dataTime;

    public WrongQuestionAdapter(Context context, List<HomeworkStaticsData.WrongQuestionListBean> list,String classId) {
        super(context, R.layout.organ_item_question, list);
        this.classId = classId;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final HomeworkStaticsData.WrongQuestionListBean item, int position) {

        holder.setViewClickListener(R.id.layout_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("classId",classId);
                intent.putExtra("questionId",item.getQuestionId());
                // "data_time" is left out for a null or empty dataTime, so the detail screen gets
                // no such extra rather than an empty one.
                if (!TextUtils.isEmpty(dataTime)){
                    intent.putExtra("data_time", dataTime);
                }
                intent.setClass(getAdapterContext(), OrganCuotiDetailActivity.class);
                getAdapterContext().startActivity(intent);
            }
        });

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, HomeworkStaticsData.WrongQuestionListBean item, int position) {

        if (!TextUtils.isEmpty(item.getBookName())){
            holder.setText(R.id.unitName,item.getBookName()+":"+item.getUnit());
        }else{
            holder.setText(R.id.unitName,getAdapterContext().getString(R.string.task_book_empty));
        }

        // Without a period the row shows the task_qs_void text. With a period it uses the
        // big-question format (period, bigIndex) when smallIndex is empty, and otherwise the
        // small-question format, which adds smallIndex.
        if (!TextUtils.isEmpty(item.getPeriod())){
            if (TextUtils.isEmpty(item.getSmallIndex())){
                String qsName = String.format(getAdapterContext().getString(R.string.task_bg_big_qs), item.getPeriod(),item.getBigIndex());
                holder.setText(R.id.itemName,qsName);
            }else{
                String qsName = String.format(getAdapterContext().getString(R.string.task_bg_small_qs), item.getPeriod(),item.getBigIndex(),item.getSmallIndex());
                holder.setText(R.id.itemName,qsName);
            }
        }else{
            holder.setText(R.id.itemName,getAdapterContext().getString(R.string.task_qs_void));
        }

        // Types 0 to 3 each map to their own label; any other value reuses the type 0 label.
        switch (item.getType()){
            case 0:
                holder.setText(R.id.typeTv,getAdapterContext().getString(R.string.freedom));
                break;
            case 1:
                holder.setText(R.id.typeTv,getAdapterContext().getString(R.string.fill_in_blank));
                break;
            case 2:
                holder.setText(R.id.typeTv,getAdapterContext().getString(R.string.calculate));
                break;
            case 3:
                holder.setText(R.id.typeTv,getAdapterContext().getString(R.string.question_ans));
                break;
            default:
                holder.setText(R.id.typeTv,getAdapterContext().getString(R.string.freedom));
                break;
        }

        RoundPencentBar percentBar =  holder.getView(R.id.round_pencent_bar);
        // 30 or more takes the first color, from 20 up to 30 the second, and below 20 the third.
        // So a rate of 25 gets the second color and 30 gets the first. The ring label is the
        // student count with a suffix character.
        if (item.getErrorRate()>=30){
            percentBar.setData("#FF6465",item.getErrorRate(),item.getStudentCount()+"人");
        }else if (item.getErrorRate()>=20&&item.getErrorRate()<30){
            percentBar.setData("#FFC93E",item.getErrorRate(),item.getStudentCount()+"人");
        }else {
            percentBar.setData("#59DD7A",item.getErrorRate(),item.getStudentCount()+"人");
        }

        TagLayout tagLayout = holder.getView(R.id.tag_view);
        // Tags are cleared first because the view may still hold tags from an earlier bind. Only
        // non-empty names are kept, and a null or empty knowledge list yields no tags.
        tagLayout.clearTags();
        List<String> knowledgeNames = new ArrayList<>();
        if (item.getKnowledgeList()!=null&&item.getKnowledgeList().size()>0){
            for (int i = 0; i < item.getKnowledgeList().size(); i++) {
                if (!TextUtils.isEmpty(item.getKnowledgeList().get(i).getName())){
                    knowledgeNames.add(item.getKnowledgeList().get(i).getName());
                }
            }
        }

        // With no names, the whole tag area is hidden.
        if (knowledgeNames.size()>0){
            holder.setVisibility(R.id.tag_root,View.VISIBLE);
            tagLayout.addTags(knowledgeNames);
        }else{
            tagLayout.clearTags();
            holder.setVisibility(R.id.tag_root,View.GONE);
        }


    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
}
