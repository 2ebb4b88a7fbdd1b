/*
 * Shows a child's term-by-term history for one of three subjects, picked with three tabs, and
 * fetches data from the server only when the chosen subject has nothing cached. setArguments
 * stores the child id and starting subject, onCreateView wires the views and list adapter, and
 * onResume picks the subject and calls refreshSubjectTabs. That method highlights the chosen tab
 * and then either renders the cached term through showHistory or calls requestTermList. The
 * success handler of requestTermList caches one term per subject, hides tabs that have no data and
 * then renders. The fields subject, currentTerm and termOne, termTwo and termThree are shared
 * state that these methods read and write.
 */
package app.report2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.ConditionHistoryData;
import com.bralavio.fullparent.Parent.Data.TermHistoryData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;
import app.model.BaseEvent;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsc.kit.wheel.R;

import app.adapter2.SpacingItemDecoration;
import app.adapter2.TermReportAdapter;

public class SubjectHistoryFragment extends ProgressFragment {
    /**
     * Child id sent with the history request; it comes from the arguments, or from UserPrefs in
     * initVipId when the arguments gave none.
     */
    private String vipId;
    private Context context;

    private RelativeLayout contentLayout;

    private RelativeLayout subjectTabOne;
    private RelativeLayout subjectTabTwo;
    private RelativeLayout subjectTabThree;

    private TextView subjectTextOne;
    private TextView subjectTextTwo;
    private TextView subjectTextThree;

    private ImageView checkOne;
    private ImageView checkTwo;
    private ImageView checkThree;

    private RecyclerView historyRecycler;
    private ViewGroup emptyView;

    private TermReportAdapter historyAdapter;

    /**
     * Term of the subject now shown; null makes refreshSubjectTabs request data instead of
     * rendering.
     */
    private TermHistoryData currentTerm;
    /**
     * Cached server data per tab, filled by handleTermListResponse by matching subject names; they
     * are never reset to null, so a later response that lacks a subject keeps the earlier entry.
     */
    private TermHistoryData termOne;
    private TermHistoryData termTwo;
    private TermHistoryData termThree;

    private String subject;
    private String logTag = "PXqHistoryListFragment";

    /**
     * Rows handed to the adapter; showHistory clears and refills this same instance and then
     * notifies the adapter.
     */
    private List<ConditionHistoryData> conditionList = new ArrayList<>();
    private com.google.gson.Gson jsonUtils = new com.google.gson.Gson();

    /**
     * Subject to restore on resume, where empty means the first tab; tab clicks write it so that
     * returning to the fragment keeps the last chosen subject.
     */
    private String subjectArg = "";

    /**
     * Resolves vipId before the adapter is built with it, then finds views and binds tab clicks;
     * no data is loaded until onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subject_history, container, false);
        context = rootView.getContext();
        initVipId();
        initViews(rootView);
        bindTabClickListeners();
        return rootView;
    }

    /**
     * Copies vipId and subject out of the bundle into fields that initVipId and onResume read
     * later.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        vipId = args.getString("vipId");
        subjectArg = args.getString("subject");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume recomputes subject from subjectArg: empty falls back to the first subject
        // string, otherwise the stored value wins, e.g. after the math tab was tapped the math tab
        // is shown again.
        if (TextUtils.isEmpty(subjectArg)) {
            subject = this.context.getResources().getString(R.string.subject_chinese);
        }
        if (!TextUtils.isEmpty(subjectArg)) {
            subject = subjectArg;
        }
        refreshSubjectTabs();
    }

    private void initVipId() {
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
    }

    private void bindTabClickListeners() {
        // All three listeners follow the same steps: set subject to the tab's string, keep it in
        // subjectArg for the next resume, refresh the tabs (which may start a request), and post a
        // user event carrying the subject on the default EventBus.
        subjectTabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.subject_chinese);
                subjectArg = subject;
                refreshSubjectTabs();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_57", "T_1", subject)));
            }
        });

        subjectTabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.subject_math);
                subjectArg = subject;
                refreshSubjectTabs();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_57", "T_1", subject)));
            }
        });

        subjectTabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.subject_english);
                subjectArg = subject;
                refreshSubjectTabs();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_57", "T_1", subject)));
            }
        });
    }

    private void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.width_height_trans);

        subjectTabOne = rootView.findViewById(R.id.subject_tab_one);
        subjectTabTwo = rootView.findViewById(R.id.subject_tab_two);
        subjectTabThree = rootView.findViewById(R.id.subject_tab_three);

        subjectTextOne = rootView.findViewById(R.id.subject_text_one);
        subjectTextTwo = rootView.findViewById(R.id.subject_text_two);
        subjectTextThree = rootView.findViewById(R.id.subject_text_three);

        checkOne = rootView.findViewById(R.id.check_one);
        checkTwo = rootView.findViewById(R.id.check_two);
        checkThree = rootView.findViewById(R.id.check_three);

        historyRecycler = rootView.findViewById(R.id.history_recycler);
        emptyView = rootView.findViewById(R.id.empty_ll);

        // subject is still null here on first creation; refreshSubjectTabs later passes the real
        // value through setSubject.
        historyAdapter = new TermReportAdapter(getContext(), conditionList, subject, vipId);
        historyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 10 dp spacing between list items, converted to pixels for this screen.
        historyRecycler.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(getContext(), 10.0F)));
        historyRecycler.setAdapter(historyAdapter);
    }

    // Loads the term history of all subjects for this child
    private void requestTermList() {
        // vipId is always sent; the child's own subject is added as a filter only when child info
        // exists, has a non-empty subject and the app is not connecting.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        }
        ApiClient.getInstance().getApi().getLearningSituationHistory(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.getTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult rd) {
                handleTermListResponse(rd);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable th) throws Exception {
                super.onError(th);
                // A failed request shows the empty view in place of both the content and the list,
                // and leaves the tab state as it was.
                emptyView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks the cached term by subject name, shows the empty view when that term has no history,
     * and otherwise parses each JSON element into one ConditionHistoryData row.
     */
    private void showHistory(String subject) {
        Logger.log(logTag, "parseDataAndflushSubjectView subject=" + subject);
        // A name matching none of the three subject strings keeps the previous currentTerm.
        if (subject.equals(context.getResources().getString(R.string.subject_chinese))) {
            currentTerm = termOne;
        } else if (subject.equals(context.getResources().getString(R.string.subject_math))) {
            currentTerm = termTwo;
        } else if (subject.equals(context.getResources().getString(R.string.subject_english))) {
            currentTerm = termThree;
        }
        JsonArray historyList = currentTerm == null ? null : currentTerm.getHistoryList();
        // Null and zero-length history lists both show the empty view and leave the old rows in
        // conditionList untouched.
        if (historyList == null || historyList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        historyRecycler.setVisibility(View.VISIBLE);
        // Rows are replaced, not appended: a history of three elements leaves exactly three items
        // in the list.
        conditionList.clear();
        //解析json数组
        for (JsonElement je : historyList) {
            conditionList.add(jsonUtils.fromJson(je, ConditionHistoryData.class));
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Resets all three tabs to the plain colour with a hidden check mark, then highlights only the
     * tab matching subject; an empty subject highlights the first tab.
     */
    private void refreshSubjectTabs() {
        subjectTextOne.setTextColor(getResources().getColor(R.color.wheel_black));
        checkOne.setVisibility(View.INVISIBLE);

        subjectTextTwo.setTextColor(getResources().getColor(R.color.wheel_black));
        checkTwo.setVisibility(View.INVISIBLE);

        subjectTextThree.setTextColor(getResources().getColor(R.color.wheel_black));
        checkThree.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(subject) || subject.equals(this.getResources().getString(R.string.subject_chinese))) {
            subjectTextOne.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
            checkOne.setVisibility(View.VISIBLE);
        } else if (subject.equals(this.getResources().getString(R.string.subject_math))) {
            subjectTextTwo.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
            checkTwo.setVisibility(View.VISIBLE);
        } else if (subject.equals(this.getResources().getString(R.string.subject_english))) {
            subjectTextThree.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
            checkThree.setVisibility(View.VISIBLE);
        }

        // The adapter is given the subject before the choice below between rendering and fetching.
        historyAdapter.setSubject(subject);
        // Same lookup as in showHistory, used here to decide whether data must be fetched; a
        // subject the server returned no term for stays null and causes a new request on every
        // refresh.
        if (subject.equals(context.getResources().getString(R.string.subject_chinese))) {
            currentTerm = termOne;
        } else if (subject.equals(context.getResources().getString(R.string.subject_math))) {
            currentTerm = termTwo;
        } else if (subject.equals(context.getResources().getString(R.string.subject_english))) {
            currentTerm = termThree;
        }

        // Data not loaded yet for this subject: fetch it first
        if (currentTerm == null) {
            requestTermList();
        } else {
            showHistory(subject);
        }
    }

    /**
     * Only code "999" is treated as success; any other code shows the server message in a toast
     * and the empty view.
     */
    private void handleTermListResponse(ResponseResult rd) {
        Logger.log(logTag, "msg = " + rd.getMsg() + " data = " + rd.getData());
        if ("999".equals(rd.getCode())) {
            // Gson's getAsJsonArray yields null when subjectList is absent, and the next check
            // then leaves the cached terms as they are.
            JsonArray jsonArray = rd.getData().getAsJsonArray("subjectList");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (JsonElement je : jsonArray) {
                    // Each element is stored by its subject name; an unknown name is dropped and a
                    // repeated name overwrites the earlier one, so the last entry per subject
                    // wins.
                    TermHistoryData data = jsonUtils.fromJson(je, TermHistoryData.class);
                    if (data.getSubjectName().equals(context.getResources().getString(R.string.subject_chinese))) {
                        termOne = data;
                    } else if (data.getSubjectName().equals(context.getResources().getString(R.string.subject_math))) {
                        termTwo = data;
                    } else if (data.getSubjectName().equals(context.getResources().getString(R.string.subject_english))) {
                        termThree = data;
                    }
                }
            }

            // Tabs with no cached term are removed from the layout with GONE.
            subjectTabOne.setVisibility(termOne == null ? View.GONE : View.VISIBLE);
            subjectTabTwo.setVisibility(termTwo == null ? View.GONE : View.VISIBLE);
            subjectTabThree.setVisibility(termThree == null ? View.GONE : View.VISIBLE);

            if (termOne != null) {
                subjectTabOne.setVisibility(View.VISIBLE);
            } else {
                subjectTabOne.setVisibility(View.GONE);
            }

            if (termTwo != null) {
                subjectTabTwo.setVisibility(View.VISIBLE);
            } else {
                subjectTabTwo.setVisibility(View.GONE);
            }

            if (termThree != null) {
                subjectTabThree.setVisibility(View.VISIBLE);
            } else {
                subjectTabThree.setVisibility(View.GONE);
            }

            // Renders the subject that was chosen before the request, so the highlighted tab and
            // the list match.
            showHistory(subject);
        } else {
            ToastUtils.showToast(getContext(), rd.getMsg());
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
        }
    }
}
