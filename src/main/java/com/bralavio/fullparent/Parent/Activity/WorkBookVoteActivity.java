/*
 * Shows the exercise-book votes fetched from the server as a list, in two tabs: statuses 1 and 2
 * in the first and statuses 10 and 20 in the second. loadBooks does the full fetch and splits the
 * result into the two groups to choose the tabs and the starting tab. Tab clicks, a successful
 * vote and restarts refetch through loadFilteredBooks, which lists whatever comes back. The shared
 * statusList is both the request filter and the record of the current mode: three entries means
 * the full load, one means the first tab, two means the second. A draggable floating button opens
 * the add page when a touch moves it by less than 5 px.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BookVoteData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.HorizontalProgressBar;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds views, lists and touch state shared by the two fetch paths, the click handler, the drag
 * listener and the two inner adapters, so all of them must run on the main thread.
 */
public class WorkBookVoteActivity extends BaseActivity {

    /**
     * 0 for the first tab and 1 for the second, set by tab clicks and by loadBooks when only
     * second-tab books exist.
     */
    private int tabIndex = 0;
    private Context context;
    private ImageView floatingButton;
    /**
     * emptyLayout and recyclerView are always toggled as a pair, one visible and the other gone.
     */
    private LinearLayout emptyLayout,tabLayoutFirst, tabLayoutSecond;
    /**
     * displayedBooks is the adapter's backing list, passed in onCreate, so it is only ever cleared
     * and refilled in place. activeBooks (statuses 1, 2) and pendingBooks (10, 20) are filled only
     * by loadBooks.
     */
    private List<BookVoteData> displayedBooks, activeBooks, pendingBooks;
    private RecyclerView recyclerView;
    private BookVoteAdapter adapter;
    private TextView tabTextFirst, tabTextSecond, indicatorFirst, indicatorSecond;
    /**
     * Sent as the status filter of every fetch; its size is also read by loadFilteredBooks and
     * onRestart to tell which mode is active.
     */
    private List<Integer> statusList;
    /**
     * Taken from each successful fetch; the vote click refuses once this is above 2.
     */
    private int userVoteNum;

    //拖动距离x
    private int dragX = 0;
    //拖动距离y
    private int dragY = 0;

    /**
     * 获取投票
     */
    private void loadBooks() {
        // loadBooks shows a loading indicator and hides it on both success and error, unlike
        // loadFilteredBooks.
        showLoadingText("");
        HashMap<String, Object> params = new HashMap<>();
        params.put("statusList", statusList);
        ApiClient.getInstance().getApiService().queryExerciseBookVoteInfos(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>(){
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {

                        // All three lists are cleared before the status check, so a non-success
                        // response leaves them empty and falls through to the empty layout below.
                        displayedBooks.clear();
                        activeBooks.clear();
                        pendingBooks.clear();
                        if ("success".equals(responseResult.getStatus())){
                            JsonArray jsonArray = responseResult.getData().getAsJsonArray("exerciseBookVoteInfos");
                            userVoteNum =responseResult.getData().get("userVoteNum").getAsInt();
                            for (JsonElement item: jsonArray) {
                                BookVoteData bookVoteData = gson.fromJson(item,BookVoteData.class);
                                // Any status other than 1, 2, 10 or 20 is dropped and appears in
                                // neither tab.
                                switch (bookVoteData.getStatus()) {
                                    case 1:
                                    case 2:
                                        activeBooks.add(bookVoteData);
                                        break;
                                    case 10:
                                    case 20:
                                        pendingBooks.add(bookVoteData);
                                        break;
                                }
                            }
                        }else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                        // 是否存在分类，false:直接阴藏
                        if (activeBooks.size() > 0 && pendingBooks.size() > 0) {
                            tabLayoutFirst.setVisibility(View.VISIBLE);
                            tabLayoutSecond.setVisibility(View.VISIBLE);
                        } else {
                            tabLayoutSecond.setVisibility(View.GONE);
                            tabLayoutFirst.setVisibility(View.GONE);
                        }

                        // 是否显示空布局
                        if (activeBooks.size()<1 && pendingBooks.size()<1){
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The first tab is preferred whenever it has books; otherwise the
                            // second tab is selected and tabIndex becomes 1 to match.
                            if (activeBooks.size() > 0) {
                                // The add button is hidden once there are 50 or more active books;
                                // 49 still shows it.
                                if (activeBooks.size() > 49) {
                                    floatingButton.setVisibility(View.GONE);
                                }else {
                                    floatingButton.setVisibility(View.VISIBLE);
                                }
                                displayedBooks.addAll(activeBooks);
                                tabTextFirst.setSelected(true);
                                tabTextSecond.setSelected(false);
                                tabTextFirst.setTextColor(getResources().getColor(R.color.blue_2));
                                tabTextSecond.setTextColor(getResources().getColor(R.color.gray_8));
                                indicatorFirst.setVisibility(View.VISIBLE);
                                indicatorSecond.setVisibility(View.INVISIBLE);
                            }else {
                                tabIndex = 1;
                                displayedBooks.addAll(pendingBooks);
                                tabTextFirst.setSelected(false);
                                tabTextSecond.setSelected(true);
                                tabTextFirst.setTextColor(getResources().getColor(R.color.gray_8));
                                tabTextSecond.setTextColor(getResources().getColor(R.color.blue_2));
                                indicatorFirst.setVisibility(View.INVISIBLE);
                                indicatorSecond.setVisibility(View.VISIBLE);
                            }
                        }

                        // Required because the adapter reads displayedBooks directly and is not
                        // told of the in-place refill otherwise.
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // On failure the lists are left as they were; only the empty layout is
                        // shown and the list hidden.
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        dismissLoading();
                    }
                });
    }

    /**
     * 获取投票
     */
    private void loadFilteredBooks() {
        // No split and no loading indicator here: every returned book goes straight into
        // displayedBooks.
        HashMap<String, Object> params = new HashMap<>();
        params.put("statusList", statusList);
        ApiClient.getInstance().getApiService().queryExerciseBookVoteInfos(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>(){
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        // Only displayedBooks is cleared; activeBooks and pendingBooks keep what
                        // the last loadBooks put there.
                        displayedBooks.clear();

                        if ("success".equals(responseResult.getStatus())){
                            JsonArray jsonArray = responseResult.getData().getAsJsonArray("exerciseBookVoteInfos");
                            userVoteNum =responseResult.getData().get("userVoteNum").getAsInt();
                            for (JsonElement item: jsonArray) {
                                BookVoteData bookVoteData = gson.fromJson(item,BookVoteData.class);
                                displayedBooks.add(bookVoteData);
                            }
                        }else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }

                        // 显示投票列表
                        if(displayedBooks.size()>0){
                            /**
                             * 新增按钮，+号(投票中才有)
                             */
                            if (statusList.size() == 1){
                                if (displayedBooks.size()>49){
                                    floatingButton.setVisibility(View.GONE);
                                }else {
                                    floatingButton.setVisibility(View.VISIBLE);
                                }
                            }

                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{

                            /**
                             * 新增按钮，+号(投票中才有)
                             */
                            floatingButton.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    // 设置条目外边距，布局参数类型不符时忽略
    private void setViewMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        try {
            // Item views inside a RecyclerView carry RecyclerView.LayoutParams, which extend
            // MarginLayoutParams, so the four margins can be written directly.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {}
    }

    /**
     * 点击事件
     * @param v
     */
    public void doClick(View v) {
        // Dispatches on the clicked view's id: back closes the activity, the two tab layouts
        // switch filters.
        switch (v.getId()) {
            case R.id.back_layout: finish(); break;
            case R.id.first_layout:
                // tabIndex is set on every tap, but the restyle and refetch run only when the tab
                // was not already selected, so repeated taps send no request.
                tabIndex = 0;
                if (!tabTextFirst.isSelected()) {
                    tabTextFirst.setSelected(true);
                    tabTextSecond.setSelected(false);
                    tabTextFirst.setTextColor(getResources().getColor(R.color.blue_2));
                    tabTextSecond.setTextColor(getResources().getColor(R.color.gray_8));
                    indicatorFirst.setVisibility(View.VISIBLE);
                    indicatorSecond.setVisibility(View.INVISIBLE);
                    // The filter is replaced in place with [1], which also makes later restarts
                    // use the filtered fetch for this tab.
                    statusList.clear();
                    statusList.add(1);
                    loadFilteredBooks();
                }
                break;
            case R.id.second_layout:
                tabIndex = 1;
                if (!tabTextSecond.isSelected()) {
                    tabTextFirst.setSelected(false);
                    tabTextSecond.setSelected(true);
                    tabTextFirst.setTextColor(getResources().getColor(R.color.gray_8));
                    tabTextSecond.setTextColor(getResources().getColor(R.color.blue_2));
                    indicatorFirst.setVisibility(View.INVISIBLE);
                    indicatorSecond.setVisibility(View.VISIBLE);
                    // [10, 20] has two entries, which keeps loadFilteredBooks from touching the
                    // add button and onRestart on the filtered path.
                    statusList.clear();
                    statusList.add(10);
                    statusList.add(20);
                    loadFilteredBooks();
                }
                break;
        }
    }

    /**
     * 生命周期
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_workbook_vote_activity);
        context = this;
        tabTextFirst = findViewById(R.id.first_text);
        indicatorFirst = findViewById(R.id.first_indicator);
        tabTextSecond = findViewById(R.id.second_text);
        tabLayoutFirst = findViewById(R.id.first_layout);
        tabLayoutSecond = findViewById(R.id.second_layout);
        indicatorSecond = findViewById(R.id.second_indicator);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.emptyLayout);
        /**
         * 新增按钮，+号(投票中才有)
         */
        floatingButton = findViewById(R.id.floatingButton);

        // Vertical, non-reversed list for the book entries.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        activeBooks = new ArrayList<>();
        pendingBooks = new ArrayList<>();
        displayedBooks = new ArrayList<>();
        statusList = new ArrayList<>();
        // The adapter keeps this exact list instance, which is why the fetch callbacks never
        // reassign displayedBooks.
        adapter = new BookVoteAdapter(displayedBooks);
        recyclerView.setAdapter(adapter);
        // An array so the anonymous listener can update the down point between events.
        int[] startPosition = new int[]{0, 0};
        // The same params object is mutated on every move and reapplied; the cast assumes the
        // button's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatingButton.getLayoutParams();
        floatingButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        startPosition[0] = (int) event.getX();
                        startPosition[1] = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        int dx = (int) (event.getX() - startPosition[0]);
                        int dy = (int) (event.getY() - startPosition[1]);
                        dragX += dx;
                        dragY += dy;
                        // Left and right, and top and bottom, change in opposite directions so the
                        // button shifts without being stretched.
                        layoutParams.leftMargin += dx;
                        layoutParams.rightMargin -= dx;
                        layoutParams.topMargin += dy;
                        layoutParams.bottomMargin -= dy;
                        // Clamps at the right edge: left margin becomes screen width minus 56 dp,
                        // e.g. 1080 px wide at 3x density gives 1080 − 168 = 912.
                        if (layoutParams.rightMargin < 0) {
                            layoutParams.rightMargin = 0;
                            layoutParams.leftMargin = DisplayUtils.getScreenWidthPixels(context) - DisplayUtils.dp2px(context, 56f);
                        }
                        if (layoutParams.leftMargin < 0) {
                            layoutParams.leftMargin = 0;
                            layoutParams.rightMargin = DisplayUtils.getScreenWidthPixels(context) - DisplayUtils.dp2px(context, 56f);
                        }
                        // The vertical clamps use 60 dp at the top edge and 150 dp at the bottom
                        // edge when computing the opposite margin.
                        if (layoutParams.topMargin < 0) {
                            layoutParams.topMargin = 0;
                            layoutParams.bottomMargin = DisplayUtils.getScreenHeightPixels(context) - DisplayUtils.dp2px(context, 56f + 4);
                        }
                        if (layoutParams.bottomMargin < 0) {
                            layoutParams.bottomMargin = 0;
                            layoutParams.topMargin = DisplayUtils.getScreenHeightPixels(context) - DisplayUtils.dp2px(context, 56f + 94);
                        }
                        floatingButton.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (Math.abs(dragX) < 5 && Math.abs(dragY) < 5) {
                            // 拖动距离很小时视为点击，打开新增页面
                            Intent nextIntent = new Intent(context, AddBookVoteActivity.class);
                            startActivity(nextIntent);
                        }
                        // Totals are reset after every up event so the next gesture starts from
                        // zero.
                        dragX = 0;
                        dragY = 0;
                        break;
                }
                // Every event is consumed, so the button gets no ordinary click; the tap test
                // above stands in for one.
                return true;
            }
        });

        // The first load asks for 1, 10 and 20; the three-entry size is what sends later restarts
        // to the full load until a tab or vote narrows it.
        statusList.add(1);
        statusList.add(10);
        statusList.add(20);
        loadBooks();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads with whatever statusList currently holds. Before any tab click or vote, that is
        // still [1, 10, 20], so the full load splits the books into the two tabs again.
        if (statusList.size() > 2) {
            // Three entries means the two-group split is still wanted; one or two entries
            // refetches only the current tab.
            loadBooks();
        } else {
            loadFilteredBooks();
        }
    }

    /**
     * 书本投票适配器
     */
    class BookVoteAdapter extends BaseRecyclerAdapter<BookVoteData> {
        /**
         * Each row is inflated from the vote item layout and bound from the shared displayedBooks
         * list.
         */
        public BookVoteAdapter(List<BookVoteData> datas) {
            super(context, R.layout.parent_workbook_vote_item, datas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final BookVoteData data, int position) {
            // 点击投票 1：投票
            holder.setViewClickListener(R.id.vote, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 1 books react to the vote button; taps on rows with any other
                    // status do nothing.
                    if (data.getStatus() == 1){

                        // Allowed while userVoteNum is 0, 1 or 2; at 3 or more a toast is shown
                        // and no request is sent.
                        if(userVoteNum>2){
                            ToastUtils.showToast(context, getString(R.string.workbook_vote_most));
                        }else {
                            vote(data.getExerciseBookId());
                        }
                    }
                }
            });
        }

        // 投票
        private void vote(String exerciseBookId) {
            showLoadingText("");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("exerciseBookId", exerciseBookId);
            // The vote request always carries type 1 with the book's id.
            params.put("type", 1);
            ApiClient.getInstance().getApiService().submitUserVote(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult mResponseResultBean) throws Exception {
                            if("success".equals(mResponseResultBean.getStatus())){
                                // After a successful vote the filter becomes [1] and the list is
                                // refetched; the tab header styling is not changed here.
                                statusList.clear();
                                statusList.add(1);
                                loadFilteredBooks();
                            }else {
                                ToastUtils.showToast(context, mResponseResultBean.getMsg());
                            }
                            // The indicator is hidden right after the refetch starts, so that
                            // refetch runs without one.
                            dismissLoading();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            dismissLoading();
                        }
                    });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, BookVoteData data, int position) {
            // Name and version are shown together, e.g. name "Math" with version "A" displays as
            // "Math(A)".
            holder.setText(R.id.name, data.getBookName() + "(" +data.getVersion() + ")"); // 书本名称
            holder.setText(R.id.grade, data.getGrade()); // 年纪
           holder.setText(R.id.kemu, data.getSubject() + data.getSemester()); // 学期
            holder.setText(R.id.time, data.getCreateTime()); // 时间
            holder.setText(R.id.rate, data.getExerciseTotalVoteNum() + " " + getString(R.string.workbook_vote_fans)); // 投票人数

            TextView vote = (TextView) holder.getView(R.id.vote);
            RecyclerView avatar = (RecyclerView) holder.getView(R.id.avatar);
            // reverseLayout is true, so position 0 is placed at the end of the row, on the right
            // in left-to-right layouts.
            avatar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
            // 头像
            List<String> userAvatarUrlList = new ArrayList<>();
            if (data.getUserAvatarUrlList() != null && data.getUserAvatarUrlList().size() > 0) {
                // More than five avatars are cut to the first five plus a fixed sixth entry, e.g.
                // 8 URLs become 6 items; five or fewer are copied as is.
                if (data.getUserAvatarUrlList().size() > 5) {
                    userAvatarUrlList.add(data.getUserAvatarUrlList().get(0));
                    userAvatarUrlList.add(data.getUserAvatarUrlList().get(1));
                    userAvatarUrlList.add(data.getUserAvatarUrlList().get(2));
                    userAvatarUrlList.add(data.getUserAvatarUrlList().get(3));
                    userAvatarUrlList.add(data.getUserAvatarUrlList().get(4));
                    userAvatarUrlList.add("/2023/02/01/2023photo.png");
                } else {
                    userAvatarUrlList.addAll(data.getUserAvatarUrlList());
                }
                // Reversing the list and then laying it out in reverse gives the original order
                // left to right, with the fixed entry last.
                Collections.reverse(userAvatarUrlList);
            }
            // A new avatar adapter is built on every bind, so recycled rows never keep another
            // book's avatars.
            AvatarAdapter avatarAdapter = new AvatarAdapter(userAvatarUrlList);
            avatar.setAdapter(avatarAdapter);
            avatarAdapter.notifyDataSetChanged();

            // 投票进度显示
            HorizontalProgressBar progress = (HorizontalProgressBar) holder.getView(R.id.progress);
            // Statuses 10 and 20 show the schedule line with a time and hide avatars; statuses 1
            // and 2 hide the schedule and show avatars. Other statuses keep the recycled row's
            // styling.
            switch (data.getStatus()) {
                case 20: // 已经发布，直接讲解
                    vote.setText(getString(R.string.workbook_vote_released));
                    vote.setTextColor(getResources().getColor(R.color.gray_b));
                    vote.setBackground(getDrawable(R.drawable.vote_btn_style_4));
                    progress.setProgressColor(R.color.orange_d);
                    holder.setVisibility(R.id.schedule, View.VISIBLE);
                    holder.setText(R.id.schedule, getString(R.string.workbook_vote_schedule) + data.getPublishTime());
                    avatar.setVisibility(View.GONE);
                    break;
                case 10: // 即将讲解
                    vote.setText(getString(R.string.workbook_vote_not_release));
                    vote.setTextColor(getResources().getColor(R.color.blue_1));
                    vote.setBackground(getDrawable(R.drawable.vote_btn_style_2));
                    progress.setProgressColor(R.color.orange_d);
                    holder.setVisibility(R.id.schedule, View.VISIBLE);
                    holder.setText(R.id.schedule, getString(R.string.workbook_vote_end) + data.getPrePublishTime());
                    avatar.setVisibility(View.GONE);
                    break;
                case 2: // 已投票
                    vote.setText(getString(R.string.workbook_vote_have));
                    vote.setTextColor(getResources().getColor(R.color.blue_2));
                    vote.setBackground(getDrawable(R.drawable.vote_btn_style_1));
                    progress.setProgressColor(R.color.blue_2);
                    holder.setVisibility(R.id.schedule, View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                    break;
                case 1: // 可投票
                    vote.setText(getString(R.string.workbook_vote_to_poll));
                    vote.setTextColor(getResources().getColor(R.color.white));
                    vote.setBackground(getDrawable(R.drawable.vote_btn_style_3));
                    progress.setProgressColor(R.color.orange_d);
                    holder.setVisibility(R.id.schedule, View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                    break;
            }
            // 进度绑定
            progress.setProgress(data.getPercentageOfVotes());
        }
    }

    /**
     * 头像适配器
     */
    class AvatarAdapter extends BaseRecyclerAdapter<String> {

        /**
         * Each avatar cell is inflated from its own layout and bound from the trimmed URL list.
         */
        public AvatarAdapter(List<String> datas) {
            super(context, R.layout.convert_avatar, datas);
        }

        /**
         * Empty because every avatar cell is bound in convertItemExtra.
         */
        @Override
        public void convertItem(CommonViewHolder holder, String data, int position) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String data, int position) {
            holder.setImageUrl(R.id.avatar_image, data);
           // Position 0, the rightmost cell under the reversed layout, gets no margin; each other
           // cell gets a −4 dp right margin so it overlaps its right-hand neighbour.
           setViewMargins((View) holder.getView(R.id.avatar_image), 0, 0, position == 0 ? 0 : DisplayUtils.dp2px(context, -4f), 0);
        }
    }

}
