/*
 * Shows a single-choice list and returns the tapped entry to the caller. The integer "type" extra,
 * stored as resultCode, drives the whole screen: it picks which serializable list is read from the
 * intent, the toolbar title, the result extra key, the adapter attached to the RecyclerView and
 * the code passed to setResult. Codes 101 and 102 show plain strings through StringChooseAdapter,
 * while 103 shows UnitData entries by unit name through UnitChooseAdapter. A tap on a row ends the
 * activity with the chosen value.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.UnitData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

public class HouseEvaluationChooseItemActivity extends BaseActivity {
    private String logTag = HouseEvaluationChooseItemActivity.class.getSimpleName();

    private Context activityContext;

    private CommenToolBar toolBar;
    private RecyclerView recyclerView;

    private String intentType = "";

    private int resultCode = 0;
    private String resultKey = "";

    private List<String> stringList = new ArrayList<String>();
    private List<UnitData> unitList = new ArrayList<UnitData>();

    private StringChooseAdapter stringAdapter;
    private UnitChooseAdapter unitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_evaluation_choose_item);

        activityContext = this;

        readIntentData();
        initViews();
    }

    // 101 = version, 102 = term, 103 = unit
    private void readIntentData(){
        intentType = getIntent().getType();
        // resultCode defaults to 0 when "type" is absent. For 0 or any code outside 101–103 no
        // list is read, so both lists stay the empty ArrayLists set at declaration.
        resultCode = getIntent().getIntExtra("type",0);

        if(resultCode == 101){
            stringList = (List<String>) getIntent().getSerializableExtra("versionList");
            // finish() only requests the close, so onCreate still continues into initViews
            // afterwards.
            if(stringList == null){
                finish();
            }
        } else if(resultCode == 102) {
            stringList = (List<String>) getIntent().getSerializableExtra("termList");
            if(stringList == null) {
                finish();
            }
        } else if(resultCode == 103){
            unitList = (List<UnitData>) getIntent().getSerializableExtra("unitList");
            if(unitList == null){
                finish();
            }
        }
    }

    private void initViews(){
        toolBar = (CommenToolBar)findViewById(R.id.tool_bar);
        if(resultCode == 101){
            toolBar.setTitleText(getResources().getString(R.string.select_version));
            // resultKey is the extra name the caller reads back, so code 101 returns its string
            // under "version" and 102 under "term".
            resultKey = "version";
        } else if(resultCode == 102){
            toolBar.setTitleText(getResources().getString(R.string.select_term));
            resultKey = "term";
        } else if(resultCode == 103){
            toolBar.setTitleText(getResources().getString(R.string.select_unit));
            resultKey = "unit";
        }

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // Both adapters are built every time, but only the one matching resultCode is attached.
        // For an unknown code the RecyclerView gets no adapter.
        stringAdapter = new StringChooseAdapter(activityContext,stringList);
        unitAdapter = new UnitChooseAdapter(activityContext,unitList);

        LinearLayoutManager llm = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        if(resultCode == 101){
            recyclerView.setAdapter(stringAdapter);
        } else if(resultCode == 102) {
            recyclerView.setAdapter(stringAdapter);
        } else if(resultCode == 103){
            recyclerView.setAdapter(unitAdapter);
        }
    }

    /**
     * Sends the tapped string back with resultCode as the result code, so the caller can tell the
     * lists apart by code. For example, code 102 delivers setResult(102) with the extra "term".
     */
    public void finishWithString(String result){
        Intent intent = new Intent();
        intent.putExtra(resultKey,result);
        setResult(resultCode,intent);
        finish();
    }

    /**
     * Same as finishWithString but for a UnitData, which is returned under "unit" with code 103.
     */
    public void finishWithUnit(UnitData result){
        Intent intent = new Intent();
        intent.putExtra(resultKey,result);
        setResult(resultCode,intent);
        finish();
    }

    /**
     * Lists strings in item_string_select rows. The tv_txt1 text and the ll_item click handler are
     * set in two separate BaseRecyclerAdapter hooks.
     */
    class StringChooseAdapter extends BaseRecyclerAdapter<String> {
        private List<String> items = new ArrayList<String>();

        public StringChooseAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_string_select, datas);
            items = datas;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_txt1,item);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, int position) {
            holder.setViewClickListener(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithString(item);
                }
            });
        }
    }

    /**
     * Uses the same row layout as StringChooseAdapter, shows getUnitName() and returns the whole
     * UnitData object on tap.
     */
    class UnitChooseAdapter extends BaseRecyclerAdapter<UnitData> {
        private List<UnitData> items = new ArrayList<UnitData>();

        public UnitChooseAdapter(Context context, List<UnitData> datas) {
            super(context, R.layout.item_string_select, datas);
            items = datas;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitData item, int position) {
            holder.setText(R.id.tv_txt1,item.getUnitName());
        }

        @Override
        public void convertItem(CommonViewHolder holder, final UnitData item, int position) {
            holder.setViewClickListener(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithUnit(item);
                }
            });
        }
    }
}
