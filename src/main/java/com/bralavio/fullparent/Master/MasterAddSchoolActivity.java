/*
 * Lists the schools of one lib, filtered by search text and sent with the device's location when
 * one is known, and routes the user onward from a tapped school. onCreate reads libId and type,
 * builds the list and listeners, asks for missing location permissions and requests a location;
 * each location callback stops location updates and calls loadSchools. loadSchools refills the
 * schools list shared with the adapter in place. Tapping a school either returns it to the caller
 * with result code 215 when type is 215, or opens MasterBookManagerActivity, and in both cases
 * finishes this activity.
 */
package com.bralavio.fullparent.Master;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterSchoolData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.NetLocationUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.adapter.SchoolAdapter;
import app.model.ResponseResult;
import app.network.ResultCallback;

public class MasterAddSchoolActivity extends BaseActivity {
    private String logTag = MasterAddSchoolActivity.class.getSimpleName();
    private Context context;

    private RecyclerView schoolRecycler;
    private SchoolAdapter schoolAdapter;
    /**
     * Shared with SchoolAdapter; cleared and refilled in place so the adapter's reference stays
     * valid.
     */
    private List<MasterSchoolData> schools = new ArrayList<>();

    private NetLocationUtil locationHelper;
    /**
     * Overwritten by readIntentExtras with getStringExtra, which yields null when the extra is
     * absent.
     */
    private String libId = "";
    /**
     * Selects the tap behaviour: 215 returns the school as a result, any other value (default 0)
     * opens MasterBookManagerActivity.
     */
    private int type = 0;
    private EditText searchEdit;
    /**
     * Re-read from the EditText inside loadSchools, so the value the watcher stores is replaced by
     * the same text.
     */
    private String searchText = "";

    /**
     * Body example with a fix: {"libId": id, "longitude": x, "latitude": y, "search": text};
     * without a fix both coordinates are sent as empty strings.
     */
    private void loadSchools() {
        showLoadingText("");
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("libId", libId);
        // Both the helper and its last location are checked, so coordinates are only sent when a
        // location exists.
        if (locationHelper != null && locationHelper.getLastLocation() != null) {
            jsonParams.put("longitude", locationHelper.getLastLocation().getLongitude());
            jsonParams.put("latitude", locationHelper.getLastLocation().getLatitude());

        } else {
            jsonParams.put("longitude", "");
            jsonParams.put("latitude", "");
        }

        if (searchEdit.getText() != null) {
            searchText = searchEdit.getText().toString();
        } else {
            searchText = "";
        }

        jsonParams.put("search", searchText);

        ApiClient.getInstance().getApi().getOrgSchoolList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(jsonParams))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.log(logTag, "masterSchoolList data=" + data);
                        // Only a success status replaces the list; otherwise the previous contents
                        // stay and decide the branch below.
                        if ("success".equals(data.getStatus())) {
                            JsonArray schoolListArray = data.getData().get("list").getAsJsonArray();
                            // Cleared before the size check, so a success with an empty or missing
                            // list empties the screen.
                            schools.clear();
                            if (schoolListArray != null && schoolListArray.size() > 0) {

                                for (JsonElement element : schoolListArray) {
                                    MasterSchoolData schoolData = gson.fromJson(element, MasterSchoolData.class);
                                    schools.add(schoolData);
                                }
                            }

                        }
                        // An empty result, for example a success with zero schools, shows the
                        // server's msg as a toast and hides the list.
                        if (schools != null && schools.size() > 0) {
                            schoolRecycler.setVisibility(View.VISIBLE);
                            schoolAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                            schoolRecycler.setVisibility(View.GONE);
                        }

                        // The indicator is dismissed after the UI update on this path, but before
                        // it on the error path.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The shared ErrorConsumer handling runs first, then the loading indicator
                        // is dismissed and the list hidden.
                        super.accept(throwable);
                        Logger.log(logTag, "masterSchoolList throwable=" + throwable);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.request_failed));
                        schoolRecycler.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Asks only for the location permissions not yet granted, under request code 6000; when both
     * are granted nothing is requested and onRequestPermissionsResult is not called.
     */
    private void requestLocationPermissions() {
        List<String> needRequestPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }


        if (!needRequestPermissions.isEmpty()) {
            String[] requestPermissionsArray = new String[needRequestPermissions.size()];
            // toArray fills the pre-sized array, keeping the coarse-then-fine order.
            requestPermissionsArray = needRequestPermissions.toArray(requestPermissionsArray);
            ActivityCompat.requestPermissions(this, requestPermissionsArray, 6000);
        }

    }


    private void readIntentExtras() {
        libId = getIntent().getStringExtra("libId");
        type = getIntent().getIntExtra("type", 0);
    }

    private void setListeners() {
        schoolAdapter.setListener(new SchoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Logger.log(logTag, "选中的item=" + data);
                MasterSchoolData schoolData = (MasterSchoolData) data;
                Logger.log(logTag, "itemClick mType=" + type);
                // The result code passed to setResult is type itself, so the caller receives 215.
                if (type == 215) {
                    Intent intent = new Intent();
                    intent.putExtra("schoolId", schoolData.getSchoolId());
                    intent.putExtra("libId", libId);
                    intent.putExtra("schoolName", schoolData.getSchoolname());
                    setResult(type, intent);
                } else {
                    Intent intent = new Intent(context, MasterBookManagerActivity.class);
                    intent.putExtra("schoolId", schoolData.getSchoolId());
                    intent.putExtra("libId", libId);
                    startActivity(intent);
                }
                // Runs in both branches, so this screen never stays open after a pick.
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke triggers a full reload with the loading indicator.
                searchText = s.toString();
                loadSchools();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initViews() {

        // Must run after context is set and before setListeners, which needs schoolAdapter and
        // searchEdit.
        searchEdit = findViewById(R.id.et_lib_name);
        schoolRecycler = findViewById(R.id.rv_school_list);


        LinearLayoutManager mgr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        schoolRecycler.setLayoutManager(mgr);
        schoolAdapter = new SchoolAdapter(context, schools);
        schoolRecycler.setAdapter(schoolAdapter);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masteraddschool);
        context = this;
        readIntentExtras();
        initViews();
        setListeners();

        // Created after setListeners; a search typed before this point still works because
        // loadSchools checks for a null helper.
        locationHelper = new NetLocationUtil(this);

        // The permission request is asynchronous; the location request below is made straight away
        // without waiting for its outcome.
        requestLocationPermissions();

        // Each location callback stops further updates and then loads schools, whatever code it
        // reports.
        locationHelper.requestLocation(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                locationHelper.stopLocation();
                loadSchools();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationHelper.requestLocation(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                locationHelper.stopLocation();
                loadSchools();
            }
        });

    }
}
