/*
 * Shows the current user's past homework dates in a list, fetched once from getHomeworkHistoryTask
 * during onCreate. The intent type carries the subject: it prefixes the title and is forwarded to
 * TeacherHomeworkShowActivity together with the tapped date. homeworkList is the same list
 * instance the adapter displays. loadHistory clears and refills it, then either notifies the
 * adapter or swaps to the empty view.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Teacher.Data.TeacherHistoryData;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherHistoryHomeworkActivity extends BaseActivity {
    private TextView titleView;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private HomeworkAdapter adapter;
    private Context context;
    private List<TeacherHistoryData.HomeworkInfo> homeworkList = new ArrayList<>();
    /**
     * Handles only the back icon; clicks from any other view id are ignored.
     */
    public void doClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_history_back:
                finish();
                break;
        }
    }

    private class HomeworkAdapter extends BaseRecyclerAdapter<TeacherHistoryData.HomeworkInfo>
    {
        public HomeworkAdapter(List<TeacherHistoryData.HomeworkInfo> data) {
            // The context field must be set before this constructor runs. onCreate assigns it
            // before creating the adapter.
            super(context, R.layout.item_history_dialog, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, TeacherHistoryData.HomeworkInfo item, int position) {

            holder.setText(R.id.day_text,item.getHomeworkDate());
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final TeacherHistoryData.HomeworkInfo data, int position) {
            // Each row's date text opens the show page. The tapped item's date goes in the
            // "homework_data" extra, and this activity's intent type is passed along as the
            // subject.
            holder.setViewClickListener(R.id.day_text, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, TeacherHomeworkShowActivity.class);
                    intent.setType(getIntent().getType());

                    intent.putExtra("homework_data",data.getHomeworkDate());
                    startActivity(intent);
                }
            });
        }
    }

    private void loadHistory()
    {
        Map<String, Object> params = new HashMap<>();
        // Only vipId goes in the JSON body; the token is passed as a separate argument.
        params.put("vipId", UserPrefs.getVipId());

        ApiClient.getClient().getService().getHomeworkHistoryTask(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.<ResponseResult>transformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The list is cleared before the status check. A non-success response
                        // therefore leaves it empty, and the empty view is shown.
                        homeworkList.clear();
                        if ("success".equals(responseResult.getStatus())) {
                            TeacherHistoryData teacherHistoryData = gson.fromJson(responseResult.getData(), TeacherHistoryData.class);

                            homeworkList.addAll(teacherHistoryData.getHomeworkInfos());
                        }

                        // The adapter is notified only in the non-empty branch. When the list is
                        // empty the RecyclerView is hidden, so its stale rows are never seen.
                        if (homeworkList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }

                    }
                }, new ErrorConsumer() {
                    // Network errors go only to the base handler. The list and the view visibility
                    // keep their previous state.
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_homework);

        context = this;
        titleView = (TextView)findViewById(R.id.center_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyView = (LinearLayout) findViewById(R.id.empty_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        titleView.setText(  getIntent().getType() + getString(R.string.daily_homework));

        // The adapter wraps homeworkList itself, so loadHistory's clear and addAll show up after
        // notifyDataSetChanged.
        adapter = new HomeworkAdapter(homeworkList);
        recyclerView.setAdapter(adapter);


        loadHistory();
    }
}
