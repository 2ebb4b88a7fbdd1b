/*
 * Shows the schools available to the user, grouped by city, and returns the one they pick to the
 * calling screen. On start and on every search edit it asks the server for the city list, filtered
 * by school name when a keyword is set. The left list shows cities and the right list shows the
 * schools of the selected city. Both adapters read the same list objects that the callbacks refill
 * in place. Each response is checked against the keyword current at arrival, so older results are
 * dropped. Tapping a school ends the screen with result code 112 and the school's name and id.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.CityLibData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.CityLibAdapter;
import app.adapter.LibListAdapter;
import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class STeacherSelectSchoolActivity extends BaseActivity
{
    private String tag = STeacherSelectSchoolActivity.class.getSimpleName();
    private Context context;

    private EditText searchEdit;
    private RecyclerView cityRecycler, schoolRecycler;
    private LinearLayout contentLayout;
    private RelativeLayout emptyView;

    private CityLibAdapter cityAdapter;
    private LibListAdapter schoolAdapter;

    /**
     * Backs cityAdapter and schoolList backs schoolAdapter; both are cleared and refilled in
     * place, never reassigned, so the adapters keep seeing the same list objects.
     */
    private List<CityLibData> cityList;
    private List<CityLibData.LibListBean> schoolList;
    /**
     * Latest search text; an empty value means the request carries no name filter.
     */
    private String searchKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steacherselectschool);

        context = this;

        // Lists and adapters must exist before bindListeners attaches listeners to them, and
        // before the first load fills them.
        initViews();
        bindListeners();
        loadSchools();
    }

    private void initViews()
    {
        cityList = new ArrayList<CityLibData>();
        schoolList = new ArrayList<CityLibData.LibListBean>();

        searchEdit = this.findViewById(R.id.et_search);
        cityRecycler = this.findViewById(R.id.recycler_citys);
        schoolRecycler = this.findViewById(R.id.recycler_schools);
        contentLayout = this.findViewById(R.id.ll_content);
        emptyView = this.findViewById(R.id.rl_empty);

        cityAdapter = new CityLibAdapter(context, cityList);
        cityRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityRecycler.setAdapter(cityAdapter);

        schoolRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        schoolAdapter = new LibListAdapter(context, schoolList);
        schoolRecycler.setAdapter(schoolAdapter);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                // IME_NULL covers an Enter key press, so both the search button and Enter reload;
                // the keyword itself is already kept current by the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
                {
                    loadSchools();
                    return true;
                }
                return false;
            }
        });
    }

    private void bindListeners()
    {
        cityAdapter.setListener(new CityLibAdapter.PositionSelectListener()
        {
            @Override
            public void onItemSelected(int position, Object data)
            {
                // 城市列表点击，根据点击位置，显示对应校区列表
                Logger.d(tag, "城市列表点击 pos=" + position + "," + "data=" + data);
                // A null item leaves the school list as it was.
                final CityLibData bean = (CityLibData)data;
                if (bean != null)
                {
                    // Clearing and notifying before addAll lets the adapter drop the old rows
                    // first; if the new city has no schools, this first notify already leaves the
                    // list empty.
                    schoolList.clear();
                    schoolAdapter.notifyDataSetChanged();
                    schoolList.addAll(bean.getLibList());
                    if (schoolList != null && schoolList.size() > 0)
                    {
                        schoolAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        schoolAdapter.setListener(new LibListAdapter.LibSelectListener()
        {
            @Override
            public void onItemSelected(int position, Object data)
            {
                // 校区列表点击，选定校区
                Logger.d(tag, "校区列表点击 pos=" + position + "," + "data=" + data);
                // The caller gets the name under "data" and the id under "libId", and must look
                // for result code 112 to read them.
                final CityLibData.LibListBean bean = (CityLibData.LibListBean)data;
                Intent intent = new Intent();
                intent.putExtra("data", bean.getLibName());
                intent.putExtra("libId", bean.getLibId());
                setResult(112, intent);
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // 搜索框输入变化时，重新筛选
                searchKeyword = charSequence.toString();
                loadSchools();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }

    private void loadSchools()
    {
        // Captured at send time so the callbacks can tell whether the user has typed more since.
        final String requestKeyword = searchKeyword;
        Map<String, Object> map = new HashMap<>();
        // A loading indicator appears only for the unfiltered load, not while typing a search.
        if(!TextUtils.isEmpty(searchKeyword)){
            map.put("libName", searchKeyword);
        }else {
            showLoadingText("");
        }

        ApiClient.getInstance().getService()
                .getLibListV1(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult data) throws Exception
                    {
                        Logger.d(tag, "libList data=" + data);
                        // Dismissed before the staleness check so the indicator closes even when
                        // this response is discarded.
                        dismissLoading();
                        // For example, typing "a" then "ab" sends two requests; if the reply for
                        // "a" arrives while searchKeyword is "ab", it is ignored.
                        if (!requestKeyword.equals(searchKeyword))
                        {
                            return;
                        }
                        if ("success".equals(data.getStatus()))
                        {
                            cityList.clear();
                            cityAdapter.notifyDataSetChanged();
                            // Each element of the "cityList" array in the response data is parsed
                            // into a CityLibData with the shared Gson instance.
                            for(JsonElement je : data.getData().get("cityList").getAsJsonArray()){
                                cityList.add(BaseActivity.gson.fromJson(je, CityLibData.class));
                            }

                            if (cityList != null && cityList.size() > 0)
                            {
                                contentLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                                cityAdapter.notifyDataSetChanged();
                                // The first city is marked selected and its schools are loaded
                                // below, matching what a tap on that city would show.
                                cityAdapter.setSelectedPosition(0);

                                // 初始化选择第一个城市对应的校区
                                schoolList.clear();
                                schoolAdapter.notifyDataSetChanged();
                                schoolList.addAll(cityList.get(0).getLibList());
                                if (schoolList != null && schoolList.size() > 0)
                                {
                                    schoolAdapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                // No matching cities swaps in the empty view and clears the school
                                // list, so no schools from an earlier result stay visible.
                                contentLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);

                                cityAdapter.notifyDataSetChanged();

                                schoolList.clear();
                                schoolAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            // A non-success status shows the server's message; the lists keep
                            // their old rows but are hidden behind the empty view.
                            contentLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);

                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        Logger.d(tag, "libList throwable=" + throwable.getMessage());
                        // The base ErrorConsumer handling runs first, then this screen's own
                        // cleanup.
                        super.accept(throwable);
                        dismissLoading();
                        // A stale failure is ignored so it cannot hide results already shown for a
                        // newer keyword.
                        if (!requestKeyword.equals(searchKeyword))
                        {
                            return;
                        }

                        // A failed request is shown like an empty result, plus a connection error
                        // toast.
                        contentLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                        ToastUtils.showToast(context, getString(R.string.str_err_conn_server_exception));
                    }
                });
    }

    private void hideKeyboard()
    {
        if (searchEdit != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dispatches clicks by view id.
     */
    public void doClick(View view)
    {
        switch (view.getId())
        {
            // Tapping this area only closes the keyboard and leaves the search as it is.
            case R.id.ll_out_left:
                hideKeyboard();
                break;
            case R.id.ib_title_clos:
            {
                hideKeyboard();
                // Resets the filter so the reload below fetches every city. setText also runs the
                // text watcher, which can start its own unfiltered load; both requests carry the
                // same empty keyword, so neither is discarded.
                searchKeyword = "";
                searchEdit.setText("");
                loadSchools();
            }
            break;
        }
    }
}
