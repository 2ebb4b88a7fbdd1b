/*
 * Lets a user add another parent to a child's account by sending a phone number, a role picked
 * from a drop-down list, and a name to the server. The role list is a RecyclerView that doClick
 * opens and closes. Opening it refills listDatas from a string array resource, and tapping a row
 * copies that role into tvRole and empties the list again. listDatas is shared by the activity and
 * RoleAdapter, so each change to it is followed by notifyDataSetChanged. The server's message is
 * always shown, but the screen closes only on a "success" status.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class PBindParentActivity extends BaseActivity {

    private EditText inputPhone, inputName;
    private TextView tvRole;
    private ImageView ivArrow;

    private RecyclerView recyclerView;
    /**
     * Rows of the role drop-down. loadDatas fills it and a row tap clears it, and each change is
     * followed by notifyDataSetChanged on adapterRole.
     */
    private List<String> listDatas;
    private RoleAdapter adapterRole;

    /**
     * Builds the bind request from the current field values. It runs only after doClick has
     * checked all three fields, so none of them is empty here.
     */
    private void postBindData () {

        Map<String, Object> params = new HashMap<>();
        // The child's vipId comes from the launching Intent's type field, not from an extra. If no
        // type was set, it is null.
        params.put("vipId", getIntent().getType());
        // Phone number and name are sent RSA-encrypted with the server's public key
        params.put("phone", CryptoUtil.rsaEncrypt(inputPhone.getText().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        // The role goes out as plain text, unlike phone and name.
        params.put("roleName", tvRole.getText().toString());
        params.put("name", CryptoUtil.rsaEncrypt(inputName.getText().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        ApiClient.getInstance().getApiService().addParentsRole(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params))
        .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        ToastUtils.showToast(PBindParentActivity.this, responseResult.getMsg() + "");
                        // Only an exact "success" status closes the screen. Any other status
                        // leaves the form filled in so the user can correct it and tap bind again.
                        if("success".equals(responseResult.getStatus())){
                            finish();
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first, then the generic
                        // network-failure toast is shown.
                        super.accept(throwable);
                        ToastUtils.showToast(PBindParentActivity.this, getString(R.string.tips_network_failed));
                    }
                });
    }

    /**
     * Clears before filling, so opening the drop-down again does not append duplicates. For
     * example, a three-entry array opened twice still shows three rows.
     */
    private void loadDatas() {
        listDatas.clear();
        CharSequence[] sequence = getResources().getTextArray(R.array.class_rowno);
        for (int i =0; i<sequence.length; i++){
            listDatas.add(sequence[i].toString());
        }
        adapterRole.notifyDataSetChanged();
    }

    /**
     * Picks the action from the clicked view's id. Ids not listed here are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bind_phone:

                // Checks run in the order phone, role, name. The first failure shows its own toast
                // and returns, so each tap shows at most one hint.
                if (!CommonUtils.isPhoneNumber(inputPhone.getText().toString())) {
                    ToastUtils.showToast(this, getString(R.string.invalid_phoneNumber));
                    return;
                }
                if (TextUtils.isEmpty(tvRole.getText())){
                    ToastUtils.showToast(this, getString(R.string.tips_input_role));
                    return;
                }
                if (TextUtils.isEmpty(inputName.getText())){
                    ToastUtils.showToast(this, getString(R.string.tips_input_your_name));
                    return;
                }
                postBindData();
                break;
            case R.id.btn_role:
                // Hides the soft keyboard using the list's window token, so the list is not
                // covered while it is open.
                hide_keyboard_from(recyclerView);
                // Only a VISIBLE list is closed here. A GONE or INVISIBLE list, which is the state
                // after a role is picked, is refilled and shown, and the arrow icon flips to
                // match.
                if (recyclerView.getVisibility() == View.VISIBLE){
                    ivArrow.setImageResource(R.drawable.ic_arrow_white);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    loadDatas();
                    recyclerView.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.ic_arrow_drop_up2);
                }
                break;
        }
    }

    public void hide_keyboard_from(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_parent);

        inputPhone = (EditText) findViewById(R.id.et_phone);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        tvRole = (TextView) findViewById(R.id.tv_role);
        inputName = (EditText) findViewById(R.id.et_name);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list and adapter are created at the end of onCreate. loadDatas and the row clicks
        // rely on both being non-null, and neither can run before onCreate finishes.
        listDatas = new ArrayList<>();
        adapterRole = new RoleAdapter(listDatas);
        recyclerView.setAdapter(adapterRole);
    }


    /**
     * Binds each role string to a row of recycler_item_simple_listview and makes the row pick that
     * role.
     */
    class RoleAdapter extends BaseRecyclerAdapter<String>{


        public RoleAdapter(List<String> list) {
            super(PBindParentActivity.this, R.layout.recycler_item_simple_listview, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            // The "" + item concatenation turns a null entry into the text "null" instead of
            // failing.
            holder.setText(R.id.tv_content, ""+item);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, int position) {
            holder.setViewClickListener(R.id.tv_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing and notifying empties the rows. The list is then made INVISIBLE,
                    // which keeps its layout space, whereas doClick uses GONE. Either way, the
                    // next btn_role tap reloads the list.
                    listDatas.clear();
                    notifyDataSetChanged();
                    ivArrow.setImageResource(R.drawable.ic_arrow_white);
                    recyclerView.setVisibility(View.INVISIBLE);
                    tvRole.setText(""+item);
                }
            });
        }
    }


}
