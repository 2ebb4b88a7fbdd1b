/*
 * Lists problem items for a VIP account in pages of ten, filtered by one of three subject tabs,
 * and hosts a teacher panel that the edit button reveals. onCreate resolves vipId and subject from
 * the intent, fixes a creation-time cutoff, then triggers the tab that matches the subject. A tab
 * change, a swipe refresh and a return from the teacher detail screen each reset pageNo to 1 and
 * call loadData(false), which replaces the list; the load-more listener calls loadData(true),
 * which appends. handleResponse advances the shared pageNo only after a full page, and the next
 * load-more request sends that counter.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ProblemItemData;
import com.bralavio.fullparent.Parent.Data.TeacherItemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.RoundImageView;

import app.adapter2.ProblemItemAdapter;
import app.adapter2.TeacherAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PNantiBindActivity extends BaseActivity {
    private SwipeRefreshLayout bindRefresh;
    private ViewGroup loadingContainer;
    private RoundImageView avatarImage;
    private TextView nameText;
    private ViewGroup listContainer;
    private RelativeLayout loadingView;
    private PullLoadMoreRecyclerView problemList;
    private ProblemItemAdapter problemAdapter;
    /**
     * Backing list owned by problemAdapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same instance.
     */
    private List<ProblemItemData> problemItems = new ArrayList<>();
    private List<TeacherItemData> teacherList = new ArrayList<>();
    private ViewGroup noDataLayout;
    /**
     * One-based number of the page to request next. Every fresh load sets it to 1, and
     * handleResponse advances it only when a full page arrives.
     */
    private int pageNo = 1;
    /**
     * Cutoff sent as maxCreateTime, in yyyy-MM-dd HH:mm:ss form. It is assigned once in onCreate,
     * so later pages are cut off at the same moment as the first.
     */
    private String createTime;
    private ViewGroup headerPanel;
    private ViewGroup teacherPanel;
    private ViewGroup filterPanel;
    private TeacherAdapter teacherAdapter;
    private RecyclerView teacherRecycler;
    private ImageView backButton;
    private CommenToolBar toolBar;
    private TextView editButton;
    private boolean fromMain = false;
    private String vipId;
    private RelativeLayout tabFirst;
    private RelativeLayout tabSecond;
    private RelativeLayout tabThird;
    private TextView tabFirstText;
    private TextView tabSecondText;
    private TextView tabThirdText;
    private View tabFirstLine;
    private View tabSecondLine;
    private View tabThirdLine;
    private String subject;
    /**
     * Sent as "type": 0 when the intent carried no subject, 1 when it did.
     */
    private int subjectType = 0;

    /**
     * When isPullUp is true the reply is appended to problemItems; otherwise it replaces them.
     * Both cases request the current pageNo.
     */
    private void loadData(final boolean isPullUp) {
        RequestBody requestBody;
        Map map = new HashMap();
        map.put("pageNo", pageNo);
        // The page size of 10 must match the full-page check in handleResponse, which decides
        // whether more pages exist.
        map.put("pageSize", 10);
        map.put("maxCreateTime", createTime);
        map.put("vipId", vipId);
        map.put("subject", subject);
        map.put("type", subjectType);
        // The map is serialized with a plain Gson instance into a UTF-8 JSON body and sent
        // together with the stored token.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        requestBody = RequestBody.create(mediaType, new Gson().toJson(map));
        Logger.debug("PNantiBindActivity", "initData map = " + map.toString());
        ApiClient.getInstance().getApi().getCuratorProblemList(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        // All three loading indicators are cleared before the reply is handled, so
                        // they stop even when the server code is not "999".
                        loadingView.setVisibility(View.GONE);
                        Logger.debug("PNantiBindActivity", "initData code = " + responseResult.getCode());
                        bindRefresh.setRefreshing(false);
                        problemList.loadFinished();
                        handleResponse(responseResult, isPullUp);
                    }
                },
                new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On error the base consumer runs first, then the same indicators are
                        // cleared. The list contents are left as they were.
                        super.accept(error);
                        loadingView.setVisibility(View.GONE);
                        problemList.loadFinished();
                        bindRefresh.setRefreshing(false);
                    }
                });
    }

    private void initViews() {
        listContainer = (ViewGroup) findViewById(R.id.listContainer);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        noDataLayout = (ViewGroup) findViewById(R.id.noDataLayout);
        headerPanel = findViewById(R.id.headerPanel);
        teacherPanel = findViewById(R.id.teacherPanel);
        filterPanel = findViewById(R.id.filterPanel);
        tabFirst = findViewById(R.id.tabFirst);
        tabSecond = findViewById(R.id.tabSecond);
        tabThird = findViewById(R.id.tabThird);
        toolBar = findViewById(R.id.commentToolBar);
        tabFirstText = findViewById(R.id.tabFirstText);
        tabSecondText = findViewById(R.id.tabSecondText);
        tabThirdText = findViewById(R.id.tabThirdText);
        tabFirstLine = findViewById(R.id.tabFirstLine);
        tabSecondLine = findViewById(R.id.tabSecondLine);
        tabThirdLine = findViewById(R.id.tabThirdLine);
        backButton = findViewById(R.id.backButton);
        teacherRecycler = findViewById(R.id.teacherRecycler);
        loadingContainer = findViewById(R.id.loadingContainer);
        avatarImage = (RoundImageView) findViewById(R.id.avatarImage);
        nameText = (TextView) findViewById(R.id.nameText);
        problemList = (PullLoadMoreRecyclerView) findViewById(R.id.problemList);
        bindRefresh = (SwipeRefreshLayout) findViewById(R.id.bindRefresh);
        editButton = (TextView) findViewById(R.id.editButton);
        // A swipe refresh goes back to page 1 and puts the list into its own refresh state before
        // reloading.
        bindRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                problemList.startRefresh();
                loadData(false);
            }
        });
        teacherAdapter = new TeacherAdapter(this, teacherList);
        teacherRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        teacherRecycler.setAdapter(teacherAdapter);
        problemAdapter = new ProblemItemAdapter(this, problemItems);
        problemList.setupLayout();
        // The list's own pull-down refresh is off, so only the swipe layout refreshes.
        // handleResponse switches push-to-load-more on or off for each reply.
        problemList.setPullRefreshEnable(false);
        problemList.setIsRefresh(false);
        problemList.setAdapter(problemAdapter);
        problemList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Requests the page pageNo already points to, which handleResponse moved past the
                // last full page.
                loadData(true);
            }
        });

        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.titleBack:
                finish();
                break;
            case R.id.tabFirst:
                // A tab acts only while its underline is invisible, so tapping the tab that is
                // already selected neither changes colours nor reloads.
                if (tabFirstLine.getVisibility() == View.INVISIBLE) {
                    // The selected tab gets c8D8D8D text and a visible underline; the other two
                    // get c444444 text and hidden underlines.
                    tabFirstText.setTextColor(getResources().getColor(R.color.c8D8D8D));
                    tabFirstLine.setVisibility(View.VISIBLE);
                    tabSecondText.setTextColor(getResources().getColor(R.color.c444444));
                    tabSecondLine.setVisibility(View.INVISIBLE);
                    tabThirdText.setTextColor(getResources().getColor(R.color.c444444));
                    tabThirdLine.setVisibility(View.INVISIBLE);
                    subject = getString(R.string.typeA);
                    pageNo = 1;
                    loadData(false);
                    teacherAdapter.setSubject(subject);
                }
                break;
            case R.id.tabSecond:
                if (tabSecondLine.getVisibility() == View.INVISIBLE) {
                    tabSecondText.setTextColor(getResources().getColor(R.color.c8D8D8D));
                    tabSecondLine.setVisibility(View.VISIBLE);
                    tabFirstText.setTextColor(getResources().getColor(R.color.c444444));
                    tabFirstLine.setVisibility(View.INVISIBLE);
                    tabThirdText.setTextColor(getResources().getColor(R.color.c444444));
                    tabThirdLine.setVisibility(View.INVISIBLE);
                    subject = getString(R.string.typeB);
                    pageNo = 1;
                    loadData(false);
                    teacherAdapter.setSubject(subject);
                }
                break;
            case R.id.tabThird:
                if (tabThirdLine.getVisibility() == View.INVISIBLE) {
                    tabThirdText.setTextColor(getResources().getColor(R.color.c8D8D8D));
                    tabThirdLine.setVisibility(View.VISIBLE);
                    tabFirstText.setTextColor(getResources().getColor(R.color.c444444));
                    tabFirstLine.setVisibility(View.INVISIBLE);
                    tabSecondText.setTextColor(getResources().getColor(R.color.c444444));
                    tabSecondLine.setVisibility(View.INVISIBLE);
                    subject = getString(R.string.typeC);
                    pageNo = 1;
                    loadData(false);
                    teacherAdapter.setSubject(subject);
                }
                break;
            case R.id.editButton:
                toggleSearch(true);
                break;
            case R.id.avatarImage:
                // The teacher detail screen opens only while the filter panel is hidden, and it
                // carries the current subject. Request code 0 is not checked when it returns.
                if (filterPanel.getVisibility() == View.GONE) {
                    Intent intent = new Intent(this, TeacherDetailActivity.class);
                    intent.putExtra("subject", subject);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * true shows the toolbar, swipe layout, filter panel and teacher panel over a hidden list;
     * false reverses that and reloads without resetting pageNo.
     */
    private void toggleSearch(boolean isShow) {
        if (isShow) {
            toolBar.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            bindRefresh.setVisibility(View.VISIBLE);
            filterPanel.setVisibility(View.VISIBLE);
            teacherPanel.setVisibility(View.VISIBLE);
            showRefreshingState();
        } else {
            toolBar.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            filterPanel.setVisibility(View.GONE);
            bindRefresh.setVisibility(View.GONE);
            teacherPanel.setVisibility(View.GONE);
            loadData(false);
        }
    }

    private void showRefreshingState() {
        bindRefresh.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Only code "999" is treated as success. Any other code shows the server's message in a toast
     * and leaves the list and pageNo unchanged.
     */
    private void handleResponse(ResponseResult response, boolean isPullUp) {
        String result = response.getCode();
        if ("999".equals(result)) {
            Logger.debug("PNantiBindActivity", "jsonObject = " + response.getData());
            if (!isPullUp) {
                // A fresh load starts from an empty list, while a load-more keeps the earlier
                // pages and appends to them.
                problemItems.clear();
            }
            teacherList.clear();

            JsonElement items = response.getData().get("list");
            if (items != null && items.isJsonArray()) {
                int itemsLength = items.getAsJsonArray().size();
            }
            // Every successful reply brings the list back into view and hides the toolbar, even if
            // the search panel was open.
            listContainer.setVisibility(View.VISIBLE);
            toolBar.setVisibility(View.GONE);
            if (items != null) {
                if (items.isJsonArray()) {
                    int len = items.getAsJsonArray().size();
                    if (len == 0) {
                        problemAdapter.notifyDataSetChanged();
                        problemList.setPushRefreshEnable(false);
                    } else {
                        // Example: page 1 returns 10 items, so pageNo becomes 2 and load-more is
                        // enabled. Page 2 then returns 4 items, which are appended while pageNo
                        // stays 2 and load-more is disabled.
                        if (len == 10) {
                            pageNo += 1;
                            problemList.setPushRefreshEnable(true);
                        } else {
                            problemList.setPushRefreshEnable(false);
                        }
                        for (JsonElement json : items.getAsJsonArray()) {
                            ProblemItemData problemItemData = gson.fromJson(json, ProblemItemData.class);
                            // Elements that Gson maps to null are skipped.
                            if (problemItemData != null) problemItems.add(problemItemData);
                        }
                    }
                }
            }
            // Visibility depends on the whole accumulated list, so an empty later page still
            // leaves the earlier items showing.
            if (problemItems.size() > 0) {
                problemList.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                problemAdapter.notifyDataSetChanged();
            } else {
                problemList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanti_bind);
        initViews();
        createTime = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        fromMain = getIntent().getBooleanExtra("isMain", false);
        vipId = getIntent().getStringExtra("vipId");
        // An empty or missing vipId extra falls back to the stored VIP id.
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        // An empty or missing subject extra means the first subject with type 0. Any subject that
        // is given sets type 1.
        if (TextUtils.isEmpty(getIntent().getStringExtra("subject"))) {
            subject = getString(R.string.typeA);
            subjectType = 0;
        } else {
            subject = getIntent().getStringExtra("subject");
            subjectType = 1;
        }
        // A subject that is neither typeB nor typeC selects the first tab. The tab branches of
        // doClick set subject to their own resource string, so such a subject becomes typeA while
        // subjectType keeps its value.
        if (getString(R.string.typeB).equals(subject)) {
            tabSecond.performClick();
        } else if (getString(R.string.typeC).equals(subject)) {
            tabThird.performClick();
        } else {
            tabFirst.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a started activity reloads from page 1, whatever its request or result
        // code.
        pageNo = 1;
        loadData(false);
    }
}
