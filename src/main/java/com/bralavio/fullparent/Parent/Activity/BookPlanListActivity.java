/*
 * Lists recently released book plans from the server, with a subject filter panel, pull-to-refresh
 * and a reload once the list is scrolled to its end. Two filter strings are kept. selectedFilter
 * is the choice being made in the open panel; subject is the committed value sent as the request's
 * "subject". Only the confirm and reset buttons copy one into the other and call loadBookPlans.
 * Each successful load replaces planItems, which the adapter holds by reference, and then switches
 * between the list and the empty view. Scrolling also posts one direction analytics event for each
 * run of scrolling in the same direction.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter2.SpacingItemDecoration;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BookPlanItemData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import log.Logger;
import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bralavio.fullparent.R;

public class BookPlanListActivity extends BaseActivity {

    private Context context;
    private String logTag = "BookPlanListActivity";
    private View rootView;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout filterToggle;
    private TextView subjectText;
    private ImageView arrowIcon;
    private LinearLayout filterPanel;
    private TextView filterOptionOne;
    private TextView filterOptionTwo;
    private TextView filterOptionThree;
    private TextView resetText;
    private TextView confirmText;
    private SlideRecyclerView recyclerView;
    private List<BookPlanItemData> planItems;
    private PlanAdapter planAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only after a successful response with a non-empty "list"; it gates the end-of-list
     * reload in the scroll listener.
     */
    private boolean hasMore;
    /**
     * One past the last completely visible position, so it can be compared directly with the
     * adapter's item count.
     */
    private int visibleItemEnd;
    /**
     * Committed filter sent to the server; empty means all subjects and is shown as the
     * all-subjects label.
     */
    private String subject = "";
    /**
     * Pending choice in the panel; holds the localized subject text itself, which is what later
     * gets sent as subject.
     */
    private String selectedFilter = "";
    /**
     * While true, the direction event for the current scroll run has already been posted;
     * scrollDelta keeps the dy that began that run.
     */
    private boolean scrolling;
    private int scrollDelta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_plan);
        context = BookPlanListActivity.this;
        rootView = getWindow().findViewById(android.R.id.content).getRootView();
        emptyLayout = findViewById(R.id.ll_empty);
        loadingLayout = findViewById(R.id.rl_loading);

        filterToggle = findViewById(R.id.ll_subject);
        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the panel; updateSubjectView then flips the arrow between its up
                // and down images.
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    filterPanel.setVisibility(View.GONE);
                } else {
                    filterPanel.setVisibility(View.VISIBLE);
                }

                updateSubjectView();
            }
        });
        subjectText = findViewById(R.id.tv_subject);
        arrowIcon = findViewById(R.id.iv_arrow);

        filterPanel = findViewById(R.id.ll_filter);
        // Tapping the panel area outside the option views closes it without touching
        // selectedFilter or reloading.
        filterPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPanel.setVisibility(View.GONE);
                updateSubjectView();
            }
        });

        filterOptionOne = findViewById(R.id.tv_filter1);
        filterOptionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option works as a toggle: tapping math while math is selected clears the
                // selection, and otherwise math becomes the selection. The comparison uses the
                // string resource, so the selection follows the current locale.
                if (TextUtils.isEmpty(selectedFilter) || !selectedFilter.equals(context.getResources().getString(R.string.math))) {
                    selectedFilter = context.getResources().getString(R.string.math);
                } else {
                    selectedFilter = "";
                }

                updateFilterView();
            }
        });

        filterOptionTwo = findViewById(R.id.tv_filter2);
        filterOptionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the first option, against the chinese string.
                if (TextUtils.isEmpty(selectedFilter) || !selectedFilter.equals(context.getResources().getString(R.string.chinese))) {
                    selectedFilter = context.getResources().getString(R.string.chinese);
                } else {
                    selectedFilter = "";
                }

                updateFilterView();
            }
        });

        filterOptionThree = findViewById(R.id.tv_filter3);
        filterOptionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedFilter) || !selectedFilter.equals(context.getResources().getString(R.string.english))) {
                    selectedFilter = context.getResources().getString(R.string.english);
                } else {
                    selectedFilter = "";
                }

                updateFilterView();
            }
        });

        resetText = findViewById(R.id.tv_reset);
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both the pending and the committed filter, then reloads with an
                // empty subject, meaning all subjects.
                selectedFilter = "";
                updateFilterView();
                filterPanel.setVisibility(View.GONE);

                subject = selectedFilter;
                loadBookPlans();
            }
        });

        confirmText = findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the pending choice; updateFilterView here posts the filter
                // analytics event again when a subject is selected.
                updateFilterView();
                filterPanel.setVisibility(View.GONE);

                subject = selectedFilter;
                loadBookPlans();
            }
        });

        recyclerView = findViewById(R.id.rv_plan);
        refreshLayout = findViewById(R.id.refreshLayout);

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 12.0F)));

        planItems = new ArrayList<>();
        // The adapter gets planItems itself, so loadBookPlans clearing and refilling that list,
        // then calling notifyDataSetChanged, is how rows change.
        planAdapter = new PlanAdapter(context, planItems);
        recyclerView.setAdapter(planAdapter);

        // The spinner shows from creation until the onResume load's response or error turns it
        // off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBookPlans();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A reload happens only when scrolling stops, the last fully visible row is the
                // last item, and the previous load returned rows. Example: with 10 items and
                // position 9 fully visible, visibleItemEnd is 10, which equals the count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemEnd == planAdapter.getItemCount() && hasMore) {
                    loadBookPlans();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int end = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // This reduces to end + 1; when no item is fully visible, end is -1 and the
                    // value becomes 0.
                    visibleItemEnd = first + (end - first) + 1;
                }

                // The first callback of a run records dy and posts one event. Positive dy (content
                // moving up) posts "上滑"; zero or negative posts "下滑".
                if (!scrolling) {
                    scrollDelta = dy;
                    scrolling = true;

                    if (dy > 0) {
                        UserEventBase base = new UserEventBase("P_8", "R_1", "上滑");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", base));
                    } else {
                        UserEventBase base = new UserEventBase("P_8", "R_1", "下滑");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", base));
                    }

                } else {
                    // A run ends when it began with dy 0 or when dy changes sign, and the next
                    // callback then posts a new event. Example: start dy +5, then +3 keeps the
                    // run, -2 ends it, and the following -4 posts the "下滑" event.
                    if (scrollDelta == 0) {
                        scrolling = false;
                    } else if (scrollDelta > 0 && dy < 0) {
                        scrolling = false;
                    } else if (scrollDelta < 0 && dy > 0) {
                        scrolling = false;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so the list is rebuilt
        // whenever the screen returns.
        loadBookPlans();
    }

    public void doClick(View v) {
        v.getId();
    }

    /**
     * Sends the committed subject with the user token and, on success, rebuilds planItems from the
     * response's "list" array. The request carries only the subject, so every call, including the
     * end-of-list one, fetches and replaces the whole list.
     */
    private void loadBookPlans() {
        Logger.log(logTag, "getData start");

        Map<String, Object> map = new HashMap<>();
        map.put("subject", subject);

        Logger.i(logTag, "getBookPlanList map=" + map.toString());

        ApiClient.getInstance().getApiService().getRecentReleasePlan(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer()).subscribe(new Consumer<ResponseResult>() {

            @Override
            public void accept(ResponseResult responseResult) throws Exception {

                if ("success".equals(responseResult.getStatus())) {
                    Logger.log(logTag, "getBookPlanList:" + responseResult.getData());
                    // Cleared before parsing so a new response replaces the rows instead of adding
                    // to them.
                    planItems.clear();

                    JsonArray array = responseResult.getData().get("list").getAsJsonArray();

                    if (null != array && array.size() > 0) {
                        // Any non-empty response sets hasMore, so reaching the end of a non-empty
                        // list triggers another load.
                        hasMore = true;

                        for (JsonElement ele : array) {
                            // Each array element is mapped to BookPlanItemData with gson, in
                            // response order.
                            BookPlanItemData record = gson.fromJson(ele, BookPlanItemData.class);
                            planItems.add(record);
                        }

                    } else {
                        hasMore = false;
                    }

                } else {
                    // A non-success status leaves planItems untouched, so the rows from the
                    // previous load stay on screen.
                    hasMore = false;
                }

                // The empty view replaces the list whenever no rows remain after this response.
                if (null == planItems || planItems.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    planAdapter.notifyDataSetChanged();
                }

                // Both the pull-to-refresh spinner and the initial loading overlay are cleared
                // once a response arrives, whatever its status.
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable e) throws Exception {
                super.onError(e);

                // On a request error the existing rows are kept, and hasMore is cleared so
                // scrolling to the end does not retry until a load succeeds.
                hasMore = false;
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                if (null == planItems || planItems.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    planAdapter.notifyDataSetChanged();
                }
            }
        });

        // Runs right after subscribing, not after the response, so the header already shows the
        // subject that was just sent.
        updateSubjectView();
    }

    /**
     * The header label shows the committed subject, not the pending choice. The arrow points up
     * while the panel is open and down when it is closed, and uses the "done" image when a subject
     * is set, giving four combinations.
     */
    private void updateSubjectView() {
        if (TextUtils.isEmpty(subject)) {
            subjectText.setText(context.getResources().getString(R.string.all_subjects));
            subjectText.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));

        } else {
            subjectText.setText(subject);
            subjectText.setTextColor(context.getResources().getColor(com.bralavio.fullparent.R.color.color_FFE94233));
        }

        if (filterPanel.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(subject)) {
                arrowIcon.setImageResource(R.drawable.ic_arrow_up_normal);

            } else {
                arrowIcon.setImageResource(R.drawable.ic_arrow_up_done);
            }

        } else {
            if (TextUtils.isEmpty(subject)) {
                arrowIcon.setImageResource(R.drawable.ic_arrow_down_normal);

            } else {
                arrowIcon.setImageResource(R.drawable.ic_arrow_down_done);
            }
        }
    }

    /**
     * Sets all three options to black, then highlights the one matching selectedFilter. A
     * non-empty selection also posts an analytics event, so each option tap and each confirm with
     * a selection posts one.
     */
    private void updateFilterView() {
        filterOptionOne.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        filterOptionTwo.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        filterOptionThree.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));

        if (!TextUtils.isEmpty(selectedFilter)) {
            if (selectedFilter.equals(context.getResources().getString(R.string.math))) {
                filterOptionOne.setTextColor(context.getResources().getColor(com.bralavio.fullparent.R.color.color_FFE94233));

            } else if (selectedFilter.equals(context.getResources().getString(R.string.chinese))) {
                filterOptionTwo.setTextColor(context.getResources().getColor(com.bralavio.fullparent.R.color.color_FFE94233));

            } else if (selectedFilter.equals(context.getResources().getString(R.string.english))) {
                filterOptionThree.setTextColor(context.getResources().getColor(com.bralavio.fullparent.R.color.color_FFE94233));
            }

            UserEventBase base = new UserEventBase("P_8", "T_1", selectedFilter);
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", base));
        }
    }

    private class PlanAdapter extends BaseRecyclerAdapter<BookPlanItemData> {

        public PlanAdapter(Context context, List<BookPlanItemData> list) {
            super(context, R.layout.item_book_plan_layout, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, BookPlanItemData item, int position) {

            // Name, version, subject and grade are joined with "-" in that order.
            String bookInfo = item.getBookName() + "-" + item.getVersionName() + "-" + item.getBookSubject() + "-"
                    + item.getBookGrade();
            // Only semester values 1 and 2 add a label; any other value leaves the text without
            // one.
            if (item.getSemester() == 1) {
                bookInfo += "-" + context.getResources().getString(R.string.semesterone_name);
            } else if (item.getSemester() == 2) {
                bookInfo += "-" + context.getResources().getString(R.string.semestertwo_name);
            }
            holder.setText(R.id.tv_bookname, bookInfo);

            String refreshTime = DateUtils.formatDateTime(item.getPreReleaseTime());
            String dateStr = "";
            // Takes characters 0–3, 5–6 and 8–9 as year, month and day, so it relies on a
            // year-month-day layout with one-character separators at indexes 4 and 7. A string
            // shorter than 10 characters leaves dateStr empty.
            if (refreshTime.length() >= 10) {
                dateStr = refreshTime.substring(0, 4) + context.getResources().getString(R.string.year) + refreshTime
                        .substring(5, 7) + context.getResources().getString(R.string.month)
                        + refreshTime.substring(8, 10) + context.getResources().getString(R.string.day);
            }
            // dateStr is inserted into the refresh_date format and may be empty there.
            holder.setText(R.id.tv_refresh, String.format(context.getResources().getString(R.string.refresh_date), dateStr));
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, BookPlanItemData item, int position) {
        }
    }
}
