/*
 * Shows class point details as a checklist with a select-all toggle. The list is copied from
 * SSApplication, and each item's starting select flag is saved in originalSelect; item taps and
 * the select-all row change the items in place. Confirming with rl_right_btn needs at least one
 * selected item, stores the list back in SSApplication and returns result code 1011. Closing or
 * Back first puts the saved flags back, then finishes. In this code setSelect(0) goes with the
 * selected icon and setSelect(1) with the unselected one.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassPointDetails;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassWrongSelectPointActivity extends BaseActivity {

    private String tag=TeacherClassWrongSelectPointActivity.class.getSimpleName();

    private Context context;

    private RecyclerView recyclerView;
    private ImageView selectAllIcon;
    //全选
    private TextView selectAllText;

    private PointAdapter pointAdapter;
    private List<ClassPointDetails> pointList;
    /**
     * Index-aligned with pointList: entry i is item i's select flag when the screen opened.
     */
    private List<Boolean> originalSelect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_teacher_class_select_point);

        this.context= this;
        this.recyclerView=(RecyclerView)this.findViewById(R.id.recyclerView);
        this.selectAllText=(TextView)this.findViewById(R.id.tv_all_select);
        this.selectAllIcon=(ImageView)this.findViewById(R.id.iv_all_select);

        pointList=new ArrayList<>();
        // addAll copies references, so edits to these items reach the objects that
        // getClassPointDetails returned; restoreSelection undoes them on close.
        pointList.addAll(SSApplication.getInstance().getClassPointDetails());
        originalSelect=new ArrayList<>();
        for (ClassPointDetails item : pointList) {
            originalSelect.add(item.getSelect());
        }

        pointAdapter=new PointAdapter(pointList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        this.recyclerView.setAdapter(pointAdapter);

        // Sets the select-all row to match the loaded flags before the user touches anything.
        updateSelectAllState();
    }

    /**
     * Handles the close button, the select-all row and the confirm button, choosing by view id.
     */
    public void doClick(View view){
        switch (view.getId()){
            case R.id.iv_close:
                // The original selection is restored and both branches finish. No result is set on
                // this path; only rl_right_btn sets 1011.
                restoreSelection();
                if (selectionChanged && countSelected() > 0) {
                    closeActivity();
                } else {
                    finish();
                }
                break;

            case R.id.rl_all_select:
                // selectAllText's selected flag records whether every item is selected: when it is
                // set, all items are cleared; otherwise all are selected. This path does not set
                // selectionChanged.
                if(selectAllText.isSelected()){
                    selectAllText.setSelected(false);
                    for (int i=0;i<pointList.size();i++){
                        pointList.get(i).setSelect(1);
                    }
                    pointAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.all_select);
                    selectAllIcon.setImageResource(R.drawable.select_no);
                }else{
                    selectAllText.setSelected(true);
                    for (int i=0;i<pointList.size();i++){
                        pointList.get(i).setSelect(0);
                    }
                    pointAdapter.notifyDataSetChanged();
                    selectAllText.setText(R.string.all_select_cancel);
                    selectAllIcon.setImageResource(R.drawable.select_yes_s);
                }
                break;

            case R.id.rl_right_btn:
                // Confirming needs at least one selected item; otherwise a toast is shown and the
                // screen stays open.
                boolean selectYes=false;
                for (ClassPointDetails bean:pointList){
                    if(bean.getSelect()){
                        selectYes=true;
                        break;
                    }
                }
                if(!selectYes){
                    ToastUtils.showToast(context,getString(R.string.select_niming));
                    return;
                }
                // Hands the edited list back to the application object so the caller can read the
                // new selection after result 1011.
                SSApplication.getInstance().setClassPointDetails(pointList);
                Intent intent=new Intent();
                setResult(1011,intent);
                finish();
                break;
        }
    }

    /**
     * Set by any item tap and never reset; the close and Back paths read it.
     */
    private boolean selectionChanged;

    private int countSelected() {
        int count = 0;
        for (ClassPointDetails item : pointList) {
            if (item.getSelect()) {
                count++;
            }
        }
        return count;
    }

    private void updateSelectAllState() {
        int selectedCount = countSelected();
        // With 5 items, 5 selected shows "cancel all"; 4 shows "select all". An empty list gives 0
        // >= 0 and so shows "cancel all".
        if (selectedCount >= pointList.size()) {
            selectAllText.setSelected(true);
            selectAllText.setText(R.string.all_select_cancel);
            selectAllIcon.setImageResource(R.drawable.select_yes_s);
        } else {
            selectAllText.setSelected(false);
            selectAllText.setText(R.string.all_select);
            selectAllIcon.setImageResource(R.drawable.select_no);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like the close button: the original flags are restored,
        // then the screen finishes.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            restoreSelection();
            if (selectionChanged && countSelected() > 0) {
                closeActivity();
            } else {
                finish();
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    private void closeActivity() {
        finish();
    }

    private void restoreSelection() {
        // Bounded by both lists so a size mismatch cannot index past either one.
        for (int i=0;i<pointList.size() && i<originalSelect.size();i++){
            pointList.get(i).setSelect(originalSelect.get(i) ? 0 : 1);
        }
    }

    /*=================================================  recyclerView item start  =================================================*/

    private class PointAdapter extends BaseRecyclerAdapter<ClassPointDetails> {

        public PointAdapter(List<ClassPointDetails> dataList) {
            super(context, R.layout.item_correct_score, dataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ClassPointDetails bean, int position) {
            // Binds the name and the selected or unselected icon; the correct mark is always
            // hidden in this list.
            holder.setText(R.id.tv_grade, bean.getDetailName());
            //显示选中状态
            if(bean.getSelect()){
                holder.setImageResource(R.id.iv_select,R.drawable.select_yes_s);
            }else{
                holder.setImageResource(R.id.iv_select,R.drawable.select_no);
            }

            //隐藏批改标记
            holder.setVisibility(R.id.iv_correct_yes, View.GONE);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final ClassPointDetails bean, final int position) {

            //点击切换选中状态
            holder.setViewClickListener(R.id.rl_body, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the item at this position, then refreshes the select-all row and
                    // redraws the whole list, since the select-all state can change with a single
                    // tap.
                    if (bean.getSelect()) {
                        pointList.get(position).setSelect(1);
                    } else {
                        pointList.get(position).setSelect(0);
                    }
                    selectionChanged = true;
                    updateSelectAllState();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /*=================================================  recyclerView  item  end  =================================================*/

}
