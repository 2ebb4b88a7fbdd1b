/*
 * Shows a paged, searchable list of exercise books for the subject and grade passed in the
 * starting intent, lets the user tick up to a set number of them, and returns the ticked books to
 * the caller. loadBooks sends the current search text and pageNo, appends the parsed page to the
 * shared books list that BookAdapter draws, advances pageNo, and messages the handler so the
 * confirm button and the no-data view follow whether the list is empty. A search click or text
 * change first clears books and resets pageNo to 1, while load-more keeps both. Confirming posts a
 * delayed message whose handler gathers the selected books, sets result code 7000 and finishes.
 * Taps, searches and scroll directions are posted to EventBus as user events.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import rxnet.ApiClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

/**
 * 试题选题页
 */
public class ChooseExerciseBookActivity extends BaseActivity {

    /**
     * The activity itself, kept so anonymous listeners and the inner adapter can inflate views,
     * show toasts and build intents.
     */
    private Context context;
    /**
     * Window attributes reused to dim the window to 0.6 alpha while the filter popup shows, and to
     * restore 1.0 when it closes.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    private CommenToolBar toolBar;
    private PullLoadMoreRecyclerView recyclerView;
    private BookAdapter adapter;
    private EditText searchEdit;
    private TextView confirmText;
    private Handler handler;
    private LinearLayout errorLayout;
    private LinearLayout noDataLayout;
    private TextView guideText;
    private TextView planText;

    /**
     * Holds the dy of the first scroll callback in a run; the scroll listener compares later
     * callbacks against it to spot a change of direction.
     */
    private int scrollDelta;
    /**
     * True once a direction event has been posted for the current run, so one run posts one event
     * rather than one per callback.
     */
    private boolean scrolling;
    private String subject;
    private String grade;
    /**
     * Highest number of books that may be ticked at once, read from the "count" extra (10 when the
     * caller does not pass it).
     */
    private int count;

    private PopupWindow filterPopup;

    /**
     * The single list shared with BookAdapter: loadBooks appends to it, searches clear it, and
     * each item carries its own selected flag.
     */
    private List<UnitBookData> books = new ArrayList<>();
    /**
     * Rebuilt from books on every confirm; it becomes the "bookList" extra in the result intent.
     */
    private List<UnitBookData> selectedBooks = new ArrayList<>();

    /**
     * Next page to request. initViews sets it to 1, each new search resets it to 1, and it only
     * advances after a non-empty page.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Bumped by every loadBooks call so that replies to superseded requests can be recognised and
     * ignored.
     */
    private int requestSeq;

    /**
     * 获取GPS权限
     */
    private void requestLocationPermission() {
        String[] permissionStr = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        boolean permission_ACCESS_COARSE_LOCATION = ContextCompat
                .checkSelfPermission(ChooseExerciseBookActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean permission_ACCESS_FINE_LOCATION = ContextCompat
                .checkSelfPermission(ChooseExerciseBookActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Both permissions are requested together, with request code 6000, whenever either one is
        // not yet granted.
        if (!permission_ACCESS_COARSE_LOCATION || !permission_ACCESS_FINE_LOCATION) {
            ActivityCompat.requestPermissions(this, permissionStr, 6000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_exercise_book);
        context = ChooseExerciseBookActivity.this;
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();

        subject = getIntent().getStringExtra("subject");
        grade = getIntent().getStringExtra("grade");
        // Caps how many books BookAdapter lets the user tick.
        count = getIntent().getIntExtra("count", 10);

        requestLocationPermission();

        // Must come before the first loadBooks: it creates the handler and adapter and sets pageNo
        // to 1 and pageSize to 10, which would otherwise be sent as 0.
        initViews();

        // Builds the popup once; doClick only shows it. It relies on rootView and context being
        // set above.
        initFilterPopup();

        // 首次进入页面自行请求数据
        loadBooks("");
    }

    private void loadBooks(String search) {
        Logger.info("ChooseExerciseBookActivity", "getExerciseBookData seach=" + search);
        // Each call captures its own number. Example: typing "a" then "ab" starts requests 1 and
        // 2; if reply 1 arrives last, 1 != requestSeq (2), so it is dropped and cannot append "a"
        // results to the list cleared for "ab".
        final int seq = ++requestSeq;

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("grade", grade);
        paramMap.put("bookName", search);
        paramMap.put("subject", subject);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);

        Logger.debug("ChooseExerciseBookActivity", "getBookList map=" + paramMap.toString());

        // Sends the user token and the parameters as a JSON body; the first consumer handles the
        // reply, the second any error.
        ApiClient.getInstance().getService().findSubjectExerciseList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult responseResult) throws Exception {
                                   if (seq != requestSeq) {
                                       return;
                                   }
                                   // Any current reply hides the error view and ends the load-more
                                   // spinner, even when the page turns out to be empty.
                                   errorLayout.setVisibility(View.GONE);
                                   recyclerView.setVisibility(View.VISIBLE);
                                   recyclerView.completeLoading();
                                   Logger.debug("ChooseExerciseBookActivity", "getBookList" + responseResult.toString());
                                   JsonElement jsonList = responseResult.getData().get("list");
                                   Gson gson = new Gson();
                                   List<UnitBookData> tempList = new ArrayList<>();
                                   // A missing or non-array "list" leaves tempList empty, so it is
                                   // treated the same as an empty page.
                                   if (jsonList != null && jsonList.isJsonArray()) {
                                       for (int i = 0; i < jsonList.getAsJsonArray().size(); i++) {
                                           UnitBookData ubData = gson.fromJson(jsonList.getAsJsonArray().get(i).toString(), UnitBookData.class);
                                           Logger.debug("ChooseExerciseBookActivity", "getBookList ubData=" + ubData.toString());
                                           tempList.add(ubData);
                                       }
                                   }

                                   // An empty first page shows errorLayout, the same view used for
                                   // failures; an empty later page only toasts and keeps the rows
                                   // already shown.
                                   if (tempList.size() <= 0) {
                                       if (pageNo == 1) {
                                           // 第一次进入页面搜索无数据，则显示无数据界面
                                           errorLayout.setVisibility(View.VISIBLE);
                                           recyclerView.setVisibility(View.GONE);
                                       } else {
                                           Toast.makeText(context, R.string.cancel_refresh, Toast.LENGTH_LONG).show();
                                       }
                                   } else {
                                       // Advancing only on a non-empty page means a load-more
                                       // after the end asks for the same page again. Example: with
                                       // 23 books, pages 1–3 return 10, 10 and 3 rows, leaving
                                       // pageNo at 4; every later load-more requests page 4, gets
                                       // nothing and toasts.
                                       pageNo++; //页数+1
                                       books.addAll(tempList);
                                       adapter.notifyDataSetChanged();
                                   }

                                   // The 2002 message carries arg1 2 when the whole list is empty
                                   // and 1 otherwise, so the handler judges by all loaded books,
                                   // not just this page.
                                   Message message = new Message();
                                   message.what = 2002;
                                   if (books.size() <= 0) {
                                       message.arg1 = 2; // 无数据
                                       handler.sendMessage(message);
                                   } else {
                                       message.arg1 = 1; // 有数据
                                       handler.sendMessage(message);
                                   }
                               }
                           },
                        new ResponseConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Stale failures are ignored like stale replies. A current failure
                                // hides the list, and since pageNo is unchanged, the next load
                                // retries the same page.
                                if (seq != requestSeq) {
                                    return;
                                }
                                recyclerView.completeLoading();
                                Logger.debug("ChooseExerciseBookActivity", "getBookList fail" + throwable.toString());
                                errorLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        });
    }

    private void initFilterPopup() {
        // The fourth argument makes the popup focusable, so it takes focus from the window while
        // it shows.
        filterPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_exe_book_filter, null);
        filterPopup.setContentView(contentView);
        TextView cancelText = (TextView) contentView.findViewById(R.id.tv_filter_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
            }
        });
        TextView applyText = (TextView) contentView.findViewById(R.id.apply);
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the WeChat customer service chat only if the installed WeChat reports at
                // least this supported API level; otherwise a "version too low" toast appears. The
                // popup closes either way.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.wechat_version_toolow));
                }
                filterPopup.dismiss();
            }
        });
        // Runs however the popup closes (cancel, apply, or any other dismissal), undoing the 0.6
        // dim that doClick applied.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    private void initViews() {
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);

        // Only the three known subjects set a title; an empty or unrecognised subject leaves the
        // toolbar title as the layout gave it.
        if (!TextUtils.isEmpty(subject)) {
            if (subject.equals(getResources().getString(R.string.subject_math))) {
                toolBar.setTitleText(String.format(getResources().getString(R.string.choose_exe_select_book_title), getResources().getString(R.string.subject_math)));
            } else if (subject.equals(getResources().getString(R.string.subject_chinese))) {
                toolBar.setTitleText(String.format(getResources().getString(R.string.choose_exe_select_book_title), getResources().getString(R.string.subject_chinese)));
            } else if (subject.equals(getResources().getString(R.string.subject_english))) {
                toolBar.setTitleText(String.format(getResources().getString(R.string.choose_exe_select_book_title), getResources().getString(R.string.subject_english)));
            }
        }

        searchEdit = (EditText) findViewById(R.id.ed_choose_search);
        noDataLayout = (LinearLayout) findViewById(R.id.rl_no_data);
        guideText = (TextView) findViewById(R.id.tv_qw_guide);
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, BookCustomGuideActivity.class);
                startActivity(intent);

                // Posted after starting the guide page, as the P_3/T_2 user event.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "T_2")));
            }
        });
        planText = (TextView) findViewById(R.id.tv_period);
        planText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到课程进度页面
                Intent intent = new Intent();
                intent.setClass(context, BookPlanListActivity.class);
                startActivity(intent);
            }
        });
        // The handler reads the selected flags only when message 2001 arrives, 500 ms after the
        // tap, not during the click itself.
        confirmText = (TextView) findViewById(R.id.apply);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 完成选择后，返回选中的教材数据
                handler.sendEmptyMessageDelayed(2001, 500);
            }
        });
        errorLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.list);
        recyclerView.setupLayout();
        // Pull-to-refresh is off, so the only list gesture that loads is load-more; onRefresh
        // below is left empty.
        recyclerView.setPullRefreshEnable(false);
        // The adapter gets the books list itself, which is why clearing or appending to books and
        // then calling notifyDataSetChanged updates the rows.
        adapter = new BookAdapter(context, books);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gives an empty search, the same value onCreate uses for the first
                // load.
                String search = "";
                if(!TextUtils.isEmpty(searchEdit.getText())) {
                    search = searchEdit.getText().toString();
                }
                // The list is cleared and pageNo reset before loading, so the results of a new
                // search replace the old rows instead of being appended from the old page number.
                books.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                Logger.info("ChooseExerciseBookActivity", "iv_choose click getExerciseBookData seach=" + search);
                loadBooks(search);
            }
        });
        // The no-argument Handler is bound to the looper of the thread running initViews, here the
        // main thread, so both messages change views safely.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 2001:
                        Intent intent = new Intent();
                        selectedBooks.clear();

                        // 遍历列表，看哪些教材被选中，然后将选中的教材添加的返回数据中
                        for (UnitBookData itemData : books) {
                            // Only books loaded so far can be returned; selection is read from
                            // each item's flag, in list order.
                            if (itemData.isSelected()) {
                                Logger.info("ChooseExerciseBookActivity", "select item=" + itemData.toString());
                                selectedBooks.add(itemData);
                            }
                        }

                        // With nothing ticked, the intent carries no extras and no event is
                        // posted, but result 7000 is still set and the page finishes.
                        if (selectedBooks.size() > 0) {
                            Bundle data = new Bundle();
                            data.putSerializable("bookList", (Serializable) selectedBooks);
                            intent.putExtras(data);

                            String bookId = "";
                            for (UnitBookData selectData : selectedBooks) {
                                Logger.verbose("ChooseExerciseBookActivity", selectData.getBookId());
                                // Every id is prefixed with a comma, so the string starts with
                                // one. Example: ids 12 and 34 give ",12,34", and substring(1)
                                // turns it into "12,34". At least one book is selected here, so
                                // the leading comma always exists.
                                bookId += "," + selectData.getBookId();
                            }
                            String sub = bookId.substring(1, bookId.length());
                            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "T_5", sub)));
                        }
                        setResult(7000, intent);
                        finish();
                        break;
                    case 2002:
                        // arg1 2 means no books at all: confirm is hidden so nothing can be
                        // submitted, and the no-data view is shown instead.
                        if (msg.arg1 == 2) {
                            // 没有数据
                            confirmText.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            // 有数据
                            confirmText.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };

        // These are set after the handler exists and before onCreate's first loadBooks.
        pageNo = 1; // 页码默认从第一页开始加载
        pageSize = 10; // 每页显示10条数据，加载更多的时候会自动加一页

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                String search = "";
                if(!TextUtils.isEmpty(searchEdit.getText())) {
                    search = searchEdit.getText().toString();
                }
                loadBooks(search);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first callback of a run posts one direction event: "上滑" when dy > 0, "下滑"
                // otherwise, including dy 0.
                if (!scrolling) {
                    scrollDelta = dy;
                    scrolling = true;
                    if (dy > 0) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "R_1", "上滑")));
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "R_1", "下滑")));
                    }
                } else {
                    // A reversal ends the run but does not post. Example: dy 5, 8, 3, -2 posts
                    // "上滑" at 5 and unlatches at -2; the next callback then posts according to its
                    // own sign. A run that began with dy 0 unlatches on its very next callback.
                    if (scrollDelta == 0) {
                        scrolling = false;
                    } else if (scrollDelta > 0 && dy < 0) {
                        // 停止向上滑动，更新状态
                        scrolling = false;
                    } else if (scrollDelta < 0 && dy > 0) {
                        // 停止向下滑动，更新状态
                        scrolling = false;
                    }
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // before is the number of characters replaced, so this also fires when the field is
                // emptied (deleting the last character gives length 0, before 1) and reloads the
                // unfiltered list. It is skipped only when the text is empty and nothing was
                // removed.
                if (before > 0 || charSequence.length() > 0) {
                    // Every accepted keystroke starts a fresh page-1 load; requestSeq makes sure
                    // only the last keystroke's reply fills the list.
                    pageNo = 1;
                    Logger.info("ChooseExerciseBookActivity", "mEtChoose onTextChanged getExerciseBookData");
                    books.clear();
                    adapter.notifyDataSetChanged();
                    loadBooks(charSequence.toString());

                    // 每搜索一次打点一次
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "S_1", charSequence.toString())));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guide_sub:
                // Shows the popup centred only if it is not already showing, so the window is
                // dimmed once; the dismiss listener set in initFilterPopup undoes the dim.
                if (filterPopup != null && !filterPopup.isShowing()) {
                    filterPopup.showAtLocation(rootView, Gravity.CENTER,
                            0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
        }
    }

    /**
     * Draws each UnitBookData row and toggles its selected flag on tap; selection lives in the
     * data items, not the views.
     */
    class BookAdapter extends BaseRecyclerAdapter<UnitBookData> {
        public BookAdapter(Context context, List<UnitBookData> data) {
            super(context, R.layout.item_exercise_book, data);
        }

        /**
         * 获取已选中的教材数量
         *
         * @return 已选中的教材数量
         */
        public int getSelectedCount() {
            int count = 0;
            // Loops over the activity's books field, the same list passed to this adapter's
            // constructor.
            for (UnitBookData itemData : books) {
                if (itemData.isSelected()) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final UnitBookData bookData, int position) {
            holder.setText(R.id.tv_book_name, bookData.getBookName());
            String semesterLabel;
            // Semester "1" gets the first-term label; any other value gets the second-term label.
            if (bookData.getSemester().equals("1")) {
                semesterLabel = getString(R.string.first_j_school);
            } else {
                semesterLabel = getString(R.string.second_j_school);
            }
            holder.setText(R.id.tv_book_type, bookData.getVersionName() + semesterLabel);

            // The icon reflects the item's selected flag, so after notifyDataSetChanged every
            // visible row redraws its tick state.
            if (bookData.isSelected()) {
                holder.setImageDrawable(R.id.iv_icon, getResources().getDrawable(R.drawable.ic_select_p));
            } else {
                holder.setImageDrawable(R.id.iv_icon, getResources().getDrawable(R.drawable.icon_select2));
            }
        }

        @Override
        public void convertItem(final CommonViewHolder holder, final UnitBookData bookData, final int pos) {
            holder.setViewClickListener(R.id.item_solve_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unticking is always allowed; ticking is refused once the cap is reached.
                    // Example: with count 3 and three books ticked, tapping a fourth unticked one
                    // only toasts, while tapping a ticked one unticks it.
                    if (getSelectedCount() >= count && !bookData.isSelected()) {
                        // 已达到可选教材数量上限
                        ToastUtils.showToast(context, getString(R.string.select_more_book));
                    } else {
                        Logger.info("ChooseExerciseBookActivity", "MyRecyclerAdapter setListener before position=" + pos + ", bookData.getSelect=" + bookData.isSelected());
                        // The flag is flipped before the event is chosen, so T_1 is posted for a
                        // new tick and T_4 for an untick, each carrying the book name.
                        bookData.setSelected(!bookData.isSelected());
                        if (bookData.isSelected()) {
                            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "T_1", bookData.getBookName())));
                        } else {
                            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "T_4", bookData.getBookName())));
                        }
                        Logger.info("ChooseExerciseBookActivity", "MyRecyclerAdapter setListener after position=" + pos + ", bookData.getSelect=" + bookData.isSelected());
                    }
                    // Runs in both branches, so every row redraws even when the cap refused the
                    // tap.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Removing every pending message keeps a queued 2001 (sent 500 ms after confirm) from calling
     * setResult and finish on a destroyed page; location updates are stopped on the instance
     * obtained with the application context.
     */
    @Override
    protected void onDestroy() {
        // 移除所有消息
        handler.removeCallbacksAndMessages(null);
        // 通知LocationUtils停止定位
        LocationUtils.getInstance(context.getApplicationContext()).stopLocationUpdates();
        super.onDestroy();
    }
}
