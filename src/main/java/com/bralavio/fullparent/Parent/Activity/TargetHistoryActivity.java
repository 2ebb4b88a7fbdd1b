/*
 * Shows a paged list of a member's past target-exercise records and opens the exercise screen for
 * a tapped record. onCreate sets the paging state and builds the list. The pull listener then
 * drives requestHistory, and each response appends parsed records to mDataList, which the inner
 * adapter renders. pageNo is shared between the listener and the response handler: a refresh
 * resets it to 1, and only a page that returns records moves it forward. After every response or
 * error the screen switches between the list and the empty layout, and the loading layout is
 * hidden.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.SpacingItemDecoration;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.TargetExerciseHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class TargetHistoryActivity extends BaseActivity
{
    private String tag = TargetHistoryActivity.class.getSimpleName();

    /**
     * Next page to request, starting at 1. It moves forward only after a page that returned at
     * least one record, so a failed or empty load asks for the same page again next time.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Set to true after a page that returned records, and to false after an empty page, a
     * non-success status or an error.
     */
    private boolean hasMore;
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;

    /**
     * This same instance is handed to the adapter in initViews. Afterwards it is only cleared or
     * appended to, and then the adapter is notified.
     */
    private List<TargetExerciseHistoryData> mDataList;
    private Context context;
    private TargetHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_target_history);
        context = this;
        // Start on the first page with 10 records per page; both values go into every request
        // body.
        pageNo = 1;
        pageSize = 10;

        // initViews must run before setViewListener and requestHistory, because both use the
        // recyclerView and mAdapter that it creates.
        initViews();
        setViewListener();
        requestHistory();
    }

    private void initViews()
    {
        emptyLayout = findViewById(R.id.layout_empty);
        loadingLayout = findViewById(R.id.loading_layout);

        recyclerView = findViewById(R.id.pull_loadmore_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Adds 12 dp of spacing between items, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 12)));

        mDataList = new ArrayList<>();
        mAdapter = new TargetHistoryAdapter(context, mDataList);
        recyclerView.setAdapter(mAdapter);
    }

    private void setViewListener()
    {
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh restarts from page 1, so the response handler clears the old records
                // before adding the new ones.
                pageNo = 1;
                requestHistory();
            }

            @Override
            public void onLoadMore()
            {
                // Load-more reuses the current pageNo, which already points one past the last page
                // that returned records.
                requestHistory();
            }
        });
    }

    /**
     * Posts vipId, pageNo and pageSize as a JSON body with the stored token, then parses the
     * "list" array of a "success" response into TargetExerciseHistoryData. For example, page 1
     * returns 10 records, so the list holds 10 and pageNo becomes 2. If page 2 then returns an
     * empty array, nothing is added, pageNo stays 2 and hasMore becomes false.
     */
    private void requestHistory()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        ApiClient.getInstance().getApiService().getPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult result) throws Exception
                    {
                        // Ends the pull or load-more indicator first, so it stops for every status
                        // and not only for success.
                        recyclerView.setPullLoadMoreCompleted();
                        if ("success".equals(result.getStatus()))
                        {
                            Logger.debug(tag, "getPrintingList:" + result.getData());
                            JsonArray array = result.getData().get("list").getAsJsonArray();
                            // The list is cleared only when the page is 1, so a refresh replaces
                            // it while load-more pages are appended.
                            if (pageNo == 1)
                            {
                                mDataList.clear();
                            }
                            if (array != null && array.size() > 0)
                            {
                                hasMore = true;
                                for (JsonElement element : array)
                                {
                                    mDataList.add(BaseActivity.gson.fromJson(element, TargetExerciseHistoryData.class));
                                }

                                // Advance only after records arrived, so the next load-more asks
                                // for the following page.
                                pageNo++;
                            } else
                            {
                                hasMore = false;
                            }
                        } else
                        {
                            hasMore = false;
                        }
                        mAdapter.notifyDataSetChanged();


                        // Shows the list when it holds at least one record, and the empty layout
                        // otherwise. A non-success status on a later page therefore keeps the
                        // records already loaded on screen.
                        if (null != mDataList && mDataList.size() > 0)
                        {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else
                        {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void onError(Throwable throwable) throws Exception
                    {
                        super.onError(throwable);
                        // On error the records loaded so far stay in mDataList; only the flags and
                        // the visibility of the views change.
                        hasMore = false;
                        loadingLayout.setVisibility(View.GONE);
                        recyclerView.setPullLoadMoreCompleted();
                        if (null != mDataList && mDataList.size() > 0)
                        {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else
                        {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Binds each record row: convertItemExtra fills the date and one label per subject, and
     * convertItem wires the tap on the row.
     */
    private class TargetHistoryAdapter extends BaseRecyclerAdapter<TargetExerciseHistoryData>
    {
        /**
         * These fields are reassigned from the holder on every bind, so they hold the views of the
         * last row bound.
         */
        private TextView englishView;
        private TextView chineseView;
        private TextView mathView;

        public TargetHistoryAdapter(Context mContext, List<TargetExerciseHistoryData> mList)
        {
            super(mContext, R.layout.target_history_item_layout, mList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final TargetExerciseHistoryData data, int position)
        {
            String wrongDate = data.getWrongDate();
            holder.setText(R.id.date, wrongDate);
            chineseView = (TextView) holder.getView(R.id.chineseCount);
            mathView = (TextView) holder.getView(R.id.mathCount);
            englishView = (TextView) holder.getView(R.id.englishCount);

            // A subject label is shown only when its count string is non-empty and parses to a
            // positive int. For example, a Chinese count of "3" shows the Chinese name, "-", "3"
            // and the piece suffix, while "0" or "" hides the label. The count must be integer
            // text for parseInt.
            if (!TextUtils.isEmpty(data.getChineseCount()) && Integer.parseInt(data.getChineseCount()) > 0)
            {
                chineseView.setVisibility(View.VISIBLE);
                chineseView.setText(getResources().getString(R.string.parent_target_chinesename) + "-" + data.getChineseCount() + getResources().getString(R.string.parent_target_piece));

            } else
            {
                chineseView.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(data.getMathCount()) && Integer.parseInt(data.getMathCount()) > 0)
            {
                mathView.setVisibility(View.VISIBLE);
                mathView.setText(getResources().getString(R.string.parent_target_mathname) + "-" + data.getMathCount() + getResources().getString(R.string.parent_target_piece));

            } else
            {
                mathView.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(data.getEnglishCount()) && Integer.parseInt(data.getEnglishCount()) > 0)
            {
                englishView.setVisibility(View.VISIBLE);
                englishView.setText(getResources().getString(R.string.parent_target_englishname) + "-" + data.getEnglishCount() + getResources().getString(R.string.parent_target_piece));

            } else
            {
                englishView.setVisibility(View.GONE);
            }


        }


        @Override
        public void convertItem(CommonViewHolder holder, final TargetExerciseHistoryData data, int position)
        {
            // The tap builds an intent for TargetExerciseActivity that carries wrongDate, printId
            // and a have_* flag for each subject with a positive count.
            holder.setViewClickListener(R.id.clickLayout, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("wrongDate", data.getWrongDate());
                    // setType is called once per positive subject, in the order English, math,
                    // Chinese, so the last call wins. With positive English and math counts, for
                    // example, both flags are set but the type is the math one.
                    if (!TextUtils.isEmpty(data.getEnglishCount()) && Integer.parseInt(data.getEnglishCount()) > 0)
                    {
                        dataIntent.setType(getString(R.string.target_exercise_en));
                        dataIntent.putExtra("have_english", true);
                    }
                    if (!TextUtils.isEmpty(data.getMathCount()) && Integer.parseInt(data.getMathCount()) > 0)
                    {
                        dataIntent.setType(getString(R.string.target_exercise_math));
                        dataIntent.putExtra("have_math", true);
                    }
                    if (!TextUtils.isEmpty(data.getChineseCount()) && Integer.parseInt(data.getChineseCount()) > 0)
                    {
                        dataIntent.setType(getString(R.string.target_exercise_chinese));
                        dataIntent.putExtra("have_chinese", true);
                    }
                    dataIntent.putExtra("printId", data.getPrintingId());
                    dataIntent.setClass(context, TargetExerciseActivity.class);
                    startActivity(dataIntent);

                }
            });
        }
    }
}
