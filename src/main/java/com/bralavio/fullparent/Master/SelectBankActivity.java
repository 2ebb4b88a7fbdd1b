/*
 * Lets the user pick a bank from a server-supplied list and returns the choice to the calling
 * screen. onCreate takes the current bank key from the intent type, sets up the list with an
 * adapter that shares bankList, and starts loadBanks. loadBanks refills bankList, marks the entry
 * whose icon equals that key, and switches between the list and the empty layout. Tapping a row
 * puts the BankData in the result under "data" and finishes, using the caller's "type" extra as
 * the result code.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BankData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

public class SelectBankActivity extends BaseActivity {
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private List<BankData> bankList;
    private Context context;
    private BankAdapter adapter;
    /**
     * Compared with each bank's icon value rather than an id; null or empty means no row starts
     * selected.
     */
    private String bankId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        context = this;
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The currently selected bank is passed as the intent type and matched against the bank icon
        bankId = getIntent().getType();
        Logger.log("SelectBankActivity","bankid:"+bankId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bankList = new ArrayList<>();
        // The adapter is given the same list object, so the clear and add calls in loadBanks
        // followed by notifyDataSetChanged refresh the rows without a new adapter.
        adapter = new BankAdapter(bankList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadBanks();
    }

    private void loadBanks(){
        ApiClient.getInstance().getService()
                .getBankList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void handle(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())){
                            bankList.clear();
                            // Each element of data.list is parsed into BankData with the inherited
                            // gson instance.
                            for (JsonElement element : result.getData().get("list").getAsJsonArray()){
                                BankData data = gson.fromJson(element,BankData.class);
                                if (!TextUtils.isEmpty(bankId)){
                                    // For example, if the intent type equals one bank's icon
                                    // value, only that row gets select=true and later shows the
                                    // tick.
                                    if (bankId.equals(data.getBankIcon())){
                                        data.setSelect(true);
                                    }
                                }
                                bankList.add(data);
                            }
                        }
                        // If the status is not "success", the list is left as it was, so on a
                        // first load it stays empty and the empty layout is shown.
                        if (bankList.size()>0){
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void handle(Throwable throwable) throws Exception {
                        super.handle(throwable);
                        // On a network error the empty layout is hidden and the list is shown even
                        // if it has no rows.
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Binding is split into two hooks: one fills the name, round icon and tick, the other wires
     * the row's click.
     */
    class BankAdapter extends BaseRecyclerAdapter<BankData> {

        public BankAdapter(List<BankData> list) {
            super(context, R.layout.layout_bank_item, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, BankData data, int position) {
            holder.setText(R.id.bankName,data.getBankName());
            holder.setImageUrlCircle(R.id.bankImage,data.getBankIcon());
            if (data.isSelect()){
                holder.setVisibility(R.id.selectImage,View.VISIBLE);
            }else{
                holder.setVisibility(R.id.selectImage,View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final BankData bankData, int position) {
            holder.setViewClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("data",bankData);
                    // Without a "type" extra the result code is -1, which equals
                    // Activity.RESULT_OK.
                    setResult(getIntent().getIntExtra("type",-1),intent);
                    finish();
                }
            });
        }
    }
}
