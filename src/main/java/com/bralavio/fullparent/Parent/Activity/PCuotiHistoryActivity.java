/*
 * Lists wrong-question history for one subject, chosen with three tabs: all, Chinese and math.
 * onCreate takes the starting subject from the intent's type field, defaulting to the all label,
 * and clicks the matching tab. A tab reacts only when its indicator is invisible. It then
 * highlights itself, dims the other two, stores its label in subject and calls loadHistory.
 * loadHistory posts subject and vipId and fills historyList, which the adapter was built on, then
 * shows either the list or the empty layout.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.WrongQuestionData;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter2.WrongQuestionAdapter;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class PCuotiHistoryActivity extends BaseActivity {

    private Context context;
    private RelativeLayout allTab;
    private TextView allTabText;
    private View allIndicator;
    private RelativeLayout chineseTab;
    private TextView chineseTabText;
    private View chineseIndicator;
    private RelativeLayout mathTab;
    private TextView mathTabText;
    private View mathIndicator;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;

    private WrongQuestionAdapter adapter;
    private List<WrongQuestionData> historyList;
    /**
     * Holds the selected tab's label, which is also sent as the subject parameter and compared by
     * loadHistory to detect replies for a tab that is no longer selected.
     */
    private String subject;

    /**
     * historyList is emptied before the request is sent, and the adapter is notified at once. A reply
     * for a tab that is no longer selected is dropped.
     */
    private void loadHistory() {
        historyList.clear();
        adapter.notifyDataSetChanged();
        // For example, tapping Chinese and then math quickly sends two requests; when the Chinese
        // reply arrives, subject already holds the math label, so that reply returns without
        // touching the list.
        final String requestSubject = subject;
        Map<String, Object> mp = new HashMap<>();
        mp.put("subject", subject);
        mp.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getWrongQuestionHistoryList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mp))
                .compose(ApiClient.getTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                if (!requestSubject.equals(subject)) return;
                // Clearing again makes the reply replace the list contents instead of appending to
                // them.
                historyList.clear();
                if ("success".equals(responseResult.getStatus())) {
                    // On success, wrongQuestionHistoryList is expected as an array, and each
                    // element becomes one WrongQuestionData row.
                    JsonArray array = responseResult.getData().get("wrongQuestionHistoryList").getAsJsonArray();
                    for (JsonElement el : array) {
                        WrongQuestionData historyData = gson.fromJson(el, WrongQuestionData.class);
                        historyList.add(historyData);
                    }
                } else {
                    // On any other status the message is toasted and the list stays empty, which
                    // leads to the empty layout below.
                    ToastUtils.showToast(context, responseResult.getMsg());
                }

                if (historyList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // The subject is handed to the adapter only when there are rows to show.
                    adapter.setSubject(subject);
                } else {
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                // The loading overlay is hidden on both the filled and the empty outcome.
                loadingLayout.setVisibility(View.GONE);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // A stale error is ignored as well. For the current tab, the empty layout appears
                // and historyList is already empty from the clear before the request.
                if (!requestSubject.equals(subject)) return;
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        allTab = findViewById(R.id.all_tab_layout);
        allTabText = findViewById(R.id.all_tab_text);
        allIndicator = findViewById(R.id.all_tab_indicator);
        chineseTab = findViewById(R.id.chinese_tab_layout);
        chineseTabText = findViewById(R.id.chinese_tab_text);
        chineseIndicator = findViewById(R.id.chinese_tab_indicator);
        mathTab = findViewById(R.id.math_tab_layout);
        mathTabText = findViewById(R.id.math_tab_text);
        mathIndicator = findViewById(R.id.math_tab_indicator);
        recyclerView = findViewById(R.id.wrongQuestionHistoryRecyclerView);
        emptyLayout = findViewById(R.id.empty_layout);
        loadingLayout = findViewById(R.id.history_loading_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        historyList = new ArrayList<>();
        // The adapter holds historyList itself, so loadHistory changes that list in place and only
        // notifies; assigning a new list object would leave the adapter on the old one.
        adapter = new WrongQuestionAdapter(context, (ArrayList<WrongQuestionData>) historyList);
        recyclerView.setAdapter(adapter);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.cuoti_history_back_btn:
                finish();
                break;

            case R.id.all_tab_layout:
                // Indicator visibility serves as the selected flag: only a tab whose indicator is
                // INVISIBLE reacts, so a repeat tap sends no request.
                if (allIndicator.getVisibility() == View.INVISIBLE) {
                    allTabText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
                    allIndicator.setVisibility(View.VISIBLE);

                    chineseTabText.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                    chineseIndicator.setVisibility(View.INVISIBLE);

                    mathTabText.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                    mathIndicator.setVisibility(View.INVISIBLE);

                    subject = getString(R.string.ssj_all);
                    loadHistory();
                }
                break;

            case R.id.chinese_tab_layout:
                if (chineseIndicator.getVisibility() == View.INVISIBLE) {

                    chineseTabText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
                    chineseIndicator.setVisibility(View.VISIBLE);

                    allTabText.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                    allIndicator.setVisibility(View.INVISIBLE);

                    mathTabText.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                    mathIndicator.setVisibility(View.INVISIBLE);

                    subject = getString(R.string.ssj_chinese);
                    loadHistory();
                }
                break;

            case R.id.math_tab_layout:
                if (mathIndicator.getVisibility() == View.INVISIBLE) {

                    mathTabText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
                    mathIndicator.setVisibility(View.VISIBLE);

                    allTabText.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                    allIndicator.setVisibility(View.INVISIBLE);

                    chineseTabText.setTextColor(getResources().getColor(R.color.color_5c5c5c));
                    chineseIndicator.setVisibility(View.INVISIBLE);

                    subject = getString(R.string.ssj_math);
                    loadHistory();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_cuori_history);

        context = this;
        initViews();
        // The subject label comes in the intent's type field; a null or empty type falls back to
        // the all label.
        if (TextUtils.isEmpty(getIntent().getType())) {
            subject = getString(R.string.ssj_all);
        } else {
            subject = getIntent().getType();
        }

        // Any label other than the Chinese or math one, including the default, clicks the all tab,
        // which then stores the all label in subject.
        if (getString(R.string.ssj_chinese).equals(subject)) {
            chineseTab.performClick();
        } else if (getString(R.string.ssj_math).equals(subject)) {
            mathTab.performClick();
        } else {
            allTab.performClick();
        }
    }
}
