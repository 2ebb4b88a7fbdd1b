/*
 * Lets the user pick a lib, grouped by city, and returns the choice to the activity that started
 * it. loadLibList posts the current cityName (omitted when empty) and fills the cities list from
 * the response's cityList, selecting the first city and copying its lib list into schools. The
 * cities and schools lists are created once and handed to the two adapters, and each refresh
 * clears and refills them in place before notifying. Typing in the search box reloads on every
 * change, and tapping a lib ends the activity with result code 212.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.CityLibData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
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

import app.adapter.CityLibAdapter;
import app.adapter.LibListAdapter;
import app.model.ResponseResult;

public class MTeacherSelectSchoolActivity extends BaseActivity {
    private String logTag = MTeacherSelectSchoolActivity.class.getSimpleName();
    private RecyclerView cityRecycler, schoolRecycler;
    private EditText searchEdit;
    private CityLibAdapter cityAdapter;
    private LibListAdapter schoolAdapter;
    /**
     * One CityLibData per element of the response's cityList; this same list object is given to
     * cityAdapter, so it is refilled in place rather than reassigned.
     */
    private List<CityLibData> cities;
    /**
     * Libs of the currently selected city, shared with schoolAdapter; the contents are replaced on
     * each city change so the adapter keeps its list reference.
     */
    private List<CityLibData.LibListBean> schools;
    private Context context;

    private RelativeLayout emptyLayout;
    private LinearLayout listLayout;
    /**
     * Search text sent as cityName; when empty, the key is left out of the request body.
     */
    private String cityName = "";

    private void hideKeyboard() {
        // The null check covers a call before initViews has looked up the EditText.
        if (searchEdit != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    private void setListeners() {
        cityAdapter.setListener(new CityLibAdapter.PositionSelectListener() {
            @Override
            public void onItemSelected(int position, Object data) {
                Logger.log(logTag, "城市列表点击 pos=" + position + ",data=" + data);
                // The cast relies on CityLibAdapter passing the CityLibData of the tapped row.
                CityLibData selectedData = (CityLibData) data;
                if (selectedData != null) {
                    // Clearing before addAll makes the school column show only the tapped city's
                    // libs; the adapter is notified only when the new list has entries.
                    schools.clear();
                    schools.addAll(selectedData.getLibList());
                    if (schools != null && schools.size() > 0) {
                        schoolAdapter.notifyDataSetChanged();
                    }

                }

            }
        });

        schoolAdapter.setListener(new LibListAdapter.LibSelectListener() {
            @Override
            public void onItemSelected(int position, Object data) {
                Logger.log(logTag, "校区列表点击 pos=" + position + ",data=" + data);
                CityLibData.LibListBean lib = (CityLibData.LibListBean) data;
                Intent intent = new Intent();
                intent.putExtra("data", lib.getLibName());
                intent.putExtra("libId", lib.getLibId());
                // Hands the lib back to the caller under result code 212, with the name in extra
                // "data" and the id in "libId", then closes.
                setResult(212, intent);
                finish();

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reloads at once, so typing three characters sends three
                // requests, one per change.
                cityName = s.toString();
                loadLibList();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViews() {
        // The lists are created before the adapters so each adapter receives a non-null list; this
        // method must run before setListeners, which uses both adapters.
        cities = new ArrayList<>();
        schools = new ArrayList<>();

        searchEdit = findViewById(R.id.et_search);
        cityRecycler = findViewById(R.id.rv_lib_cities);
        schoolRecycler = findViewById(R.id.rv_lib_list);
        listLayout = findViewById(R.id.ll_list);
        emptyLayout = findViewById(R.id.rl_default);


        cityAdapter = new CityLibAdapter(context, cities);
        //RecyclerView布局
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityRecycler.setLayoutManager(manager);
        cityRecycler.setAdapter(cityAdapter);


        schoolRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        schoolAdapter = new LibListAdapter(context, schools);
        schoolRecycler.setAdapter(schoolAdapter);


    }


    /**
     * With cityName "" the body is {} and the loading indicator is shown; with a name the body is
     * {"cityName": name} and no indicator is shown.
     */
    private void loadLibList() {
        Map<String, Object> jsonParams = new HashMap<>();
        if (!TextUtils.isEmpty(cityName)) {
            jsonParams.put("cityName", cityName);
        } else {
            showLoadingText("");
        }
        ApiClient.getInstance().getApi().getCuratorLibList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(jsonParams))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.log(logTag, "masterLibList data=" + data);
                        // Called on every response, whether or not this request showed the
                        // indicator.
                        dismissLoading();
                        if ("success".equals(data.getStatus())) {
                            // The old cities are cleared and announced before parsing so the
                            // adapter never holds rows that are gone.
                            cities.clear();
                            cityAdapter.notifyDataSetChanged();
                            JsonArray cityListArray = data.getData().get("cityList").getAsJsonArray();
                            for (JsonElement city : cityListArray) {
                                // Each cityList element is parsed with the inherited gson instance
                                // into CityLibData.
                                CityLibData cityLibData = gson.fromJson(city, CityLibData.class);
                                cities.add(cityLibData);
                            }


                            if (cities != null && cities.size() > 0) {
                                listLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                cityAdapter.notifyDataSetChanged();
                                // Preselects the first city and shows its libs, the same effect as
                                // tapping row 0.
                                cityAdapter.setSelectedPosition(0);
                                schools.clear();
                                schools.addAll(cities.get(0).getLibList());
                                if (schools != null && schools.size() > 0) {
                                    schoolAdapter.notifyDataSetChanged();

                                }
                            } else {
                                // A successful response with no cities hides the lists, shows the
                                // empty layout and clears the school column too.
                                listLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                cityAdapter.notifyDataSetChanged();
                                schools.clear();
                                schoolAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // A non-success status leaves both lists as they were but hides them
                            // and shows the server's msg.
                            listLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(context, data.getMsg());
                        }


                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log(logTag, "masterLibList throwable=" + throwable.getMessage());
                        // The shared ErrorConsumer handling runs before the local UI reset.
                        super.accept(throwable);
                        dismissLoading();
                        listLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, getString(R.string.service_not_available));
                    }
                });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masterteacher_select_school);
        // context is set before initViews because both adapters are built with it; views, then
        // listeners, then the first load with an empty cityName.
        context = this;
        initViews();
        setListeners();
        loadLibList();
    }

    /**
     * Click handler keyed on view id; rl_search only hides the keyboard.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                hideKeyboard();
                break;
            case R.id.iv_close:
                hideKeyboard();
                cityName = "";
                // setText("") also fires the TextWatcher, which reloads on its own, so this path
                // can send two requests.
                searchEdit.setText("");
                loadLibList();
                break;
        }
    }
}
