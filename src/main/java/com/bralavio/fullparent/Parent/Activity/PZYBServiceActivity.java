/*
 * Shows a child's name and avatar plus the list of valid services for the id that UserPrefs
 * returns from getRenewVip, with a button that opens PRenewActivity for that same id. The two
 * requests are chained: each onResume fetches the child info, a successful reply stores it in
 * childInfo and fills the header, and only then does updateChildHeader request the service list.
 * If the child-info request fails, the service list is not requested and only the empty-state text
 * is set. The service handler refills the dataList the adapter was built on and switches between
 * the list and the empty layout.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.Parent.Data.ZYBServiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import log.Logger;

import app.adapter2.ZybServiceAdapter;
import app.model.ResponseResult;

public class PZYBServiceActivity extends BaseActivity {

    private Context context;
    private TextView nameText;
    private RoundedImageView avatarImage;
    private TextView renewButton;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;

    /**
     * Assigned only by a successful child-info reply; updateChildHeader reads it, so that method
     * must run only after the assignment.
     */
    private PSettingsChildInfo childInfo;
    /**
     * Created in findView and passed to the adapter; loadServices clears and refills this same
     * object instead of replacing it.
     */
    private List<ZYBServiceData> dataList;
    private ZybServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pyb_service);
        context = this;

        findView();
    }

    private void findView() {
        nameText = findViewById(R.id.nameText);
        avatarImage = findViewById(R.id.avatarImage);
        renewButton = findViewById(R.id.renewButton);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyText = findViewById(R.id.emptyText);
        recyclerView = findViewById(R.id.recyclerView);
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from UserPrefs at click time and passed under the extra key
                // mCurrentChild, the same value both requests send as vipId.
                Intent intent = new Intent(context, PRenewActivity.class);
                intent.putExtra("mCurrentChild", UserPrefs.getRenewVip());
                startActivity(intent);
            }
        });
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ZybServiceAdapter(context, dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just the first, so coming back to this screen refetches the
        // child info and, through it, the service list.
        loadChildInfo();
        super.onResume();
    }

    private void loadChildInfo() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("vipId", UserPrefs.getRenewVip());
        // NetworkUtils.mapToJsonBody builds the request body from the one-entry map; the token is
        // passed separately.
        ApiClient.getInstance().getApiService().getMyChildInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(parms))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            // The whole data object is turned into a string and parsed as one
                            // PSettingsChildInfo, unlike the service list, which is read from a
                            // named array.
                            childInfo = gson.fromJson(responseResult.getData().toString(), PSettingsChildInfo.class);

                            Logger.log("PZYBServiceActivity", childInfo.toString());

                            updateChildHeader();
                        } else {
                            // Only the text changes on this path; emptyLayout and recyclerView
                            // keep their current visibility and the service request is not
                            // started.
                            emptyText.setText(R.string.no_available_services);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        emptyText.setText(R.string.no_available_services);
                    }
                });
    }

    private void updateChildHeader() {
        nameText.setText(childInfo.getChildName());

        // A null or empty image URL falls back to the bundled default avatar, since
        // TextUtils.isEmpty treats both alike.
        if (TextUtils.isEmpty(childInfo.getImgUrl())) {
            ImageLoader.loadResource(context, R.drawable.img_avatar_boy, avatarImage);
        } else {
            ImageLoader.loadUrl(context, childInfo.getImgUrl(), avatarImage);
        }

        // The service list is requested from here, so it loads only after a successful child-info
        // reply, once per such reply.
        loadServices();

        // A child whose isMain flag is false has the renew button hidden; nothing in this class
        // makes it visible again.
        if (!childInfo.getIsMain()) {
            renewButton.setVisibility(View.GONE);
        }
    }

    private void loadServices() {
        // Only this request shows the loading indicator; both of its callbacks dismiss it.
        showLoadingText(null);

        Map<String, Object> parms = new HashMap<>();
        parms.put("vipId", UserPrefs.getRenewVip());
        ApiClient.getInstance().getApiService().findZybServiceList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(parms))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            JsonArray contentArray = responseResult.getData().get("list").getAsJsonArray();
                            // An empty array skips the clear below, so earlier rows stay in
                            // dataList while the list view is hidden and the empty text is shown.
                            if (contentArray != null && contentArray.size() > 0) {
                                dataList.clear();
                                for (JsonElement element : contentArray) {
                                    ZYBServiceData serviceData = gson.fromJson(element, ZYBServiceData.class);
                                    // Entries whose isValid flag is false are dropped; three
                                    // entries with one valid give a one-row list, and three
                                    // invalid ones lead to the empty layout even though the server
                                    // sent data.
                                    if (serviceData.getIsValid()) {
                                        dataList.add(serviceData);
                                    }
                                }

                                if (dataList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    emptyText.setText(R.string.no_available_services);
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setText(R.string.no_available_services);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(R.string.no_available_services);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // The indicator is dismissed before ErrorConsumer's own handling; unlike
                        // the child-info error path, this one also hides the list and shows the
                        // empty layout.
                        dismissLoading();
                        super.onError(throwable);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setText(R.string.no_available_services);
                    }
                });
    }
}
