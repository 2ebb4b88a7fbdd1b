/*
 * Lets a parent choose which of their children to bind to the master of the child passed in the
 * "pChildInfo" intent extra. Each time the screen resumes, loadChildren fetches the user's info
 * and refills childList with children that are main and not yet bound; a horizontal RecyclerView
 * shows them. Tapping an avatar toggles that child's selection and keeps vipIdList in step with
 * it. The select button sends the master id and vipIdList through bindMaster, which closes the
 * screen on success. childList is the same instance the adapter renders, and vipIdList is shared
 * between the adapter's click handler and bindMaster.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PMasterChildActivity extends BaseActivity {
    private String TAG = "PMasterChildActivity";

    private RecyclerView recyclerView;
    private ChildSelectAdapter adapter;
    private Context context;

    /**
     * Child received through the intent; only its master id is used, as the target of the binding.
     */
    private PChildInfo currentChild;
    /**
     * Created once in onCreate and handed to the adapter, which renders this very instance;
     * loadChildren changes it in place and notifies, so assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<PChildInfo> childList;
    /**
     * Vip ids of the currently selected children, with no duplicates because the click handler
     * checks contains first; bindMaster sends it as it stands.
     */
    private List<String> vipIdList = new ArrayList<>();
    /**
     * Limits the automatic jump to the add-child screen to once per activity instance, even though
     * onResume reloads the list every time the user returns from that screen.
     */
    private boolean addChildShown = false;

    /**
     * Posts masterId and the selected vip ids as a JSON body; with nothing selected the list is
     * sent empty. The loading indicator stays up until either callback dismisses it. Requires
     * currentChild to be non-null, so the intent must carry "pChildInfo".
     */
    private void bindMaster() {
        showLoadingText(null);

        Map params = new HashMap();
        // Appending "" turns the master id into a string whatever its type.
        params.put("masterId", currentChild.getMasterId() + "");
        params.put("vipIdList", vipIdList);
        ApiClient.getInstance().getApiService().bindMaster(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        // The screen closes only when the status is exactly "success", but the
                        // server's message is toasted for every status.
                        if ("success".equals(responseResult.getStatus())) {
                            finish();
                        }
                        ToastUtils.showToast(context, responseResult.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        dismissLoading();
                        // The base error handling runs first, then the generic request-error hint
                        // is shown.
                        super.onError(throwable);
                        ToastUtils.showToast(context, getString(R.string.request_error_hint));
                    }
                });
    }

    /**
     * Parses the response data into PUserInfo, then each element of its childList array into
     * PChildInfo. Example: a child with isBindMaster false and isMain true is listed, while one
     * already bound or not main is skipped.
     */
    private void loadChildren() {
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        PUserInfo userInfo = gson.fromJson(responseResult.getData(),
                                PUserInfo.class);
                        JsonElement jsonElement = userInfo.getChildList();
                        if (jsonElement != null && jsonElement.isJsonArray()) {
                            JsonArray array = jsonElement.getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                // Both lists are cleared together, so selected ids always match
                                // the visible children; freshly parsed children replace the old
                                // objects, which drops any earlier selections.
                                childList.clear();
                                vipIdList.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    PChildInfo info = gson.fromJson(array.get(i).toString(),
                                            PChildInfo.class);

                                    Logger.log(TAG, info.toString());
                                    if (!info.getIsBindMaster() && info.getIsMain()) {
                                        childList.add(info);
                                    }
                                }
                            }

                            // With no eligible children the add-child screen opens once in place
                            // of an empty picker.
                            if (childList.size() > 0) {
                                adapter.notifyDataSetChanged();
                            } else if (!addChildShown) {
                                addChildShown = true;
                                Intent i = new Intent(context,
                                        PAddChildActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Failures reach only the base handler, and the current list stays on
                        // screen.
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Dispatches by view id to back, add child or confirm selection; any other id does nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.add_child_button:
                startActivity(new Intent(context, PAddChildActivity.class));
                break;
            case R.id.select_child_button:
                bindMaster();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmaster_child);
        recyclerView = findViewById(R.id.student_select_recycler_view);
        // Read before anything else uses it, because bindMaster dereferences it without a null
        // check.
        currentChild = (PChildInfo) getIntent().getSerializableExtra("pChildInfo");

        context = this;
        childList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        adapter = new ChildSelectAdapter(context, childList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes children added in PAddChildActivity appear when the user
        // comes back.
        loadChildren();
    }

    /**
     * Renders each child as a selectable avatar card backed by childList.
     */
    private class ChildSelectAdapter extends BaseRecyclerAdapter<PChildInfo> {

        public ChildSelectAdapter(Context context, List<PChildInfo> datas) {
            super(context, R.layout.item_select_child, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo child, int position) {
            holder.setImageUrlCircle(R.id.child_head_photo_image_view, child
                    .getImgUrl());

            holder.setText(R.id.child_nick_name,child
                    .getChildName());
            holder.setText(R.id.child_nick_name2, child
                    .getChildName());

            if (child.isSelect()) {
                holder.setBackgroundRes(R.id.item_select_child_layout,
                        R.drawable.corner_select_child_bg);

                holder.setVisibility(R.id.item_select_image_view, View.VISIBLE);
            } else {
                holder.setBackground(R.id.item_select_child_layout,
                        null);

                holder.setVisibility(R.id.item_select_image_view, View.INVISIBLE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PChildInfo child, int position) {
            holder.setViewClickListener(R.id.child_head_photo_layout,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (child.isSelect()) {
                                if (vipIdList.contains(child.getVipId())) {
                                    vipIdList.remove(child.getVipId());
                                }
                                child.setSelect(false);
                            } else {
                                if (!vipIdList.contains(child.getVipId())) {
                                    vipIdList.add(child.getVipId());
                                }
                                child.setSelect(true);
                            }
                            notifyDataSetChanged();
                        }
                    });
        }
    }
}
