/*
 * Shows a parent-side unit report list split across up to three subject tabs, a row of version
 * types for the chosen subject, and a vertical list of units for the chosen version. onResume
 * calls refreshSubjectTabs. When the chosen subject has no data, it fetches every subject through
 * requestSubjectData. The response fills the three subject fields and calls refreshSubjectTabs
 * again, which then reaches updateSubjectView. updateSubjectView turns that subject's JSON unit
 * list into versionList and unitList and pushes them to the two adapters. Tab clicks and version
 * clicks change subject or a remembered per-subject type, then rerun this path.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.SpacingItemDecoration;
import app.adapter2.UnitReportListAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.UnitReportHistoryData;
import com.bralavio.fullparent.Parent.Data.UnitReportListData;
import com.bralavio.fullparent.Parent.Data.UnitReportVersionListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PUnitReportListActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before initViews runs, because initViews uses it for the
     * layout manager, the adapters and dp conversion.
     */
    private Context context;
    private RelativeLayout firstSubjectLayout, secondSubjectLayout, thirdSubjectLayout;
    private TextView firstSubjectText, secondSubjectText, thirdSubjectText;
    private ImageView firstSubjectIcon, secondSubjectIcon, thirdSubjectIcon;
    /**
     * Holds one of three string-resource keys naming the subject on screen. onResume falls back to
     * the first key when the launching intent supplied none. refreshSubjectTabs may overwrite it
     * with the first subject that has data.
     */
    private String subject = "";

    /**
     * dataLayout and emptyLayout are always toggled as a pair: one visible, the other gone.
     */
    private LinearLayout dataLayout;
    private LinearLayout emptyLayout;

    private RecyclerView unitRecyclerView;
    private UnitReportListAdapter unitAdapter;
    private RelativeLayout versionLayout;
    private GridView versionGridView;

    private UnitReportVersionAdapter versionAdapter;
    /**
     * Parsed version entries for the current subject. updateSubjectView rebuilds it and
     * resetGridViewAttr sizes the grid from its count, while the grid adapter keeps its own list
     * of the same entry objects.
     */
    private List<UnitReportVersionListData> versionList = new ArrayList<>();

    /**
     * Units of the selected version. It is passed to unitAdapter at creation, and
     * updateSubjectView clears and refills this same list before notifying the adapter.
     */
    private List<UnitReportListData> unitList = new ArrayList<>();

    /**
     * Per-subject data from the last response, matched by subject name. Null means that subject
     * was absent or a fetch is pending, and refreshSubjectTabs then hides that tab.
     */
    private UnitReportHistoryData firstSubjectData;
    private UnitReportHistoryData secondSubjectData;
    private UnitReportHistoryData thirdSubjectData;

    /**
     * Version type chosen for each subject, kept across tab switches and refetches because
     * requestSubjectData does not reset it. Empty means updateSubjectView picks the first
     * version's type.
     */
    private String firstSelectedType = "";
    private String secondSelectedType = "";
    private String thirdSelectedType = "";

    /**
     * Data of the subject on screen, resolved from subject in refreshSubjectTabs and
     * updateSubjectView. When it is null, refreshSubjectTabs starts a fetch.
     */
    private UnitReportHistoryData currentData;

    private void initViews() {
        firstSubjectLayout = (RelativeLayout) findViewById(R.id.id_first_subject_layout);
        secondSubjectLayout = (RelativeLayout) findViewById(R.id.id_second_subject_layout);
        thirdSubjectLayout = (RelativeLayout) findViewById(R.id.id_third_subject_layout);
        firstSubjectText = (TextView) findViewById(R.id.id_first_subject_title);
        secondSubjectText = (TextView) findViewById(R.id.id_second_subject_title);
        thirdSubjectText = (TextView) findViewById(R.id.id_third_subject_title);
        firstSubjectIcon = (ImageView) findViewById(R.id.id_first_arrows_icon);
        secondSubjectIcon = (ImageView) findViewById(R.id.id_second_arrows_icon);
        thirdSubjectIcon = (ImageView) findViewById(R.id.id_third_arrows_icon);

        dataLayout = (LinearLayout) findViewById(R.id.id_unit_report_list_recycler_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.id_no_data_layout);

        unitRecyclerView = (RecyclerView) findViewById(R.id.id_unit_report_chapter_recycler);
        unitRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        unitRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 9)));
        unitAdapter = new UnitReportListAdapter(context, unitList);
        unitRecyclerView.setAdapter(unitAdapter);

        versionLayout = (RelativeLayout) findViewById(R.id.id_unit_report_version_grid_layout);
        versionGridView = (GridView) findViewById(R.id.id_unit_report_version_grid_view);
        // Called while versionList is still empty, so the grid starts 0 dp wide with zero columns
        // until updateSubjectView sizes it again.
        resetGridViewAttr();
        // The constructor copies the entries of the still-empty list; later content arrives
        // through replaceVersions.
        versionAdapter = new UnitReportVersionAdapter(versionList);
        versionGridView.setAdapter(versionAdapter);
    }

    private void bindClickListeners() {
        // Each tab stores its subject key and reruns refreshSubjectTabs, which may fetch if that
        // subject has no data. It then posts a user event on EventBus carrying the key.
        firstSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.key_important_subject);
                refreshSubjectTabs();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_55", "T_1", subject)));
            }
        });
        secondSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.key_advanced_2);
                refreshSubjectTabs();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_55", "T_1", subject)));
            }
        });
        thirdSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.key_thinking_subject);
                refreshSubjectTabs();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_55", "T_1", subject)));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_unit_report_list);

        context = PUnitReportListActivity.this;
        // May be null or empty here; onResume supplies a default before refreshSubjectTabs reads
        // it.
        subject = getIntent().getStringExtra("subject");

        initViews();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the tab state is redone each time, and a fetch is
        // redone whenever data is missing.
        if (TextUtils.isEmpty(subject)) {
            subject = context.getResources().getString(R.string.key_important_subject);
        }
        refreshSubjectTabs();
    }

    /**
     * 解析数据,刷新课程横杠显示
     */
    private void refreshSubjectTabs() {
        //第一步：三个横杠文字恢复默认颜色，箭头隐藏
        firstSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        firstSubjectIcon.setVisibility(View.INVISIBLE);
        secondSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        secondSubjectIcon.setVisibility(View.INVISIBLE);
        thirdSubjectText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        thirdSubjectIcon.setVisibility(View.INVISIBLE);

        //第二步：根据各个课程的数据有无，显示/隐藏横杠
        firstSubjectLayout.setVisibility(firstSubjectData == null ? View.GONE : View.VISIBLE);
        secondSubjectLayout.setVisibility(secondSubjectData == null ? View.GONE : View.VISIBLE);
        thirdSubjectLayout.setVisibility(thirdSubjectData != null ? View.VISIBLE : View.GONE);

        //第三步：当前课程无数据时，选中排在最前面的有数据的横杠
        if (!hasSubjectData()) {
            // The checks run from the third tab to the first, so later assignments win. With only
            // the second and third present, subject ends as the second key.
            if (thirdSubjectData != null) {
                subject = getResources().getString(R.string.key_thinking_subject);
            }
            if (secondSubjectData != null) {
                subject = getResources().getString(R.string.key_advanced_2);
            }
            if (firstSubjectData != null) {
                subject = getResources().getString(R.string.key_important_subject);
            }
        }
        // 第四步：高亮当前选中的横杠
        if (!TextUtils.isEmpty(subject)) {
            if (subject.equals(getResources().getString(R.string.key_important_subject))) {
                firstSubjectText.setTextColor(getResources().getColor(R.color.primary));
                firstSubjectIcon.setVisibility(View.VISIBLE);
            } else if (subject.equals(getResources().getString(R.string.key_advanced_2))) {
                secondSubjectText.setTextColor(getResources().getColor(R.color.primary));
                secondSubjectIcon.setVisibility(View.VISIBLE);
            } else if (subject.equals(getResources().getString(R.string.key_thinking_subject))) {
                thirdSubjectText.setTextColor(getResources().getColor(R.color.primary));
                thirdSubjectIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached only when subject is still empty, so the first tab is highlighted by
            // default.
            firstSubjectText.setTextColor(getResources().getColor(R.color.primary));
            firstSubjectIcon.setVisibility(View.VISIBLE);
        }

        // Uses the same key order as updateSubjectView. If subject matches none of the three keys,
        // currentData keeps its earlier value.
        if (subject.equals(context.getResources().getString(R.string.key_important_subject))) {
            currentData = firstSubjectData;
        } else if (subject.equals(context.getResources().getString(R.string.key_advanced_2))) {
            currentData = secondSubjectData;
        } else if (subject.equals(context.getResources().getString(R.string.key_thinking_subject))) {
            currentData = thirdSubjectData;
        }

        // 当前课程还没有数据时请求接口，否则直接刷新
        if (currentData == null){
            // This clears all three subject fields first, so the tabs hidden in step two stay
            // hidden until a response with a known subject arrives and calls back in here.
            requestSubjectData();
        }else {
            // With data present no network call is made, so switching among loaded tabs only
            // rebuilds the lists.
            updateSubjectView(subject);
        }
    }

    /**
     * Rebuilds the version grid and unit list for the given subject key from its stored data.
     * refreshSubjectTabs calls it only once currentData is non-null.
     */
    private void updateSubjectView(String subject) {
        Logger.debug("PUnitReportListActivity", "parseDataAndflushSubjectView subject=" + subject);

        if (subject.equals(context.getResources().getString(R.string.key_important_subject))) {
            currentData = firstSubjectData;
        } else if (subject.equals(context.getResources().getString(R.string.key_advanced_2))) {
            currentData = secondSubjectData;
        } else if (subject.equals(context.getResources().getString(R.string.key_thinking_subject))) {
            currentData = thirdSubjectData;
        }

        JsonArray unitReportListArray = currentData.getUnitList();
        // Both lists are cleared up front, so for an empty unit list they stay empty and the empty
        // layout shows instead.
        versionList.clear();
        unitList.clear();

        if (unitReportListArray != null && unitReportListArray.size() > 0) {
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            for (JsonElement j : unitReportListArray) {
                UnitReportVersionListData data = BaseActivity.gson.fromJson(j, UnitReportVersionListData.class);
                Logger.info("PUnitReportListActivity", "data.getTypeName=" + data.getTypeName());
                // Each entry starts unselected so that only the entry matching the remembered type
                // is marked below.
                data.setSelect(false);
                versionList.add(data);
            }
            Logger.info("PUnitReportListActivity", "reportVersionListData.size=" + versionList.size());
            // Resizes the grid now that versionList holds the new count; for example, 3 versions
            // give a 300 dp wide grid with 3 columns.
            resetGridViewAttr();

            if (subject.equals(context.getResources().getString(R.string.key_important_subject))) {
                // The three branches differ only in which remembered type they read and set.
                // Example: versions of types A and B with firstSelectedType empty show the grid,
                // since there are two entries. The branch then remembers A and fills unitList with
                // A's units.
                if (versionList.size() > 0) {
                    if (versionList.size() == 1) {//只有一种课程类型时，不显示课程类型
                        versionLayout.setVisibility(View.GONE);
                    } else {
                        versionLayout.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(firstSelectedType)) {
                        firstSelectedType = versionList.get(0).getType();
                    }
                }
                for (UnitReportVersionListData data : versionList) {
                    // Entries with an empty type never match. If the remembered type is absent
                    // from fresh data, nothing is selected and unitList stays empty.
                    if (!TextUtils.isEmpty(data.getType())
                            && !TextUtils.isEmpty(firstSelectedType)
                            && data.getType().equals(firstSelectedType)) {
                        data.setSelect(true);
                        unitList.addAll(data.getUnitVersionTypeDTOList());
                    }
                }
            } else if (subject.equals(context.getResources().getString(R.string.key_advanced_2))) {
                if (versionList.size() > 0) {
                    if (versionList.size() == 1) {//只有一种课程类型时，不显示课程类型
                        versionLayout.setVisibility(View.GONE);
                    } else {
                        versionLayout.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(secondSelectedType)) {
                        secondSelectedType = versionList.get(0).getType();
                    }
                }

                for (UnitReportVersionListData data : versionList) {
                    if (!TextUtils.isEmpty(data.getType())
                            && !TextUtils.isEmpty(secondSelectedType)
                            && data.getType().equals(secondSelectedType)) {
                        data.setSelect(true);
                        unitList.addAll(data.getUnitVersionTypeDTOList());
                    }
                }
            } else if (subject.equals(context.getResources().getString(R.string.key_thinking_subject))) {
                if (versionList.size() > 0) {
                    if (versionList.size() == 1) {//只有一种课程类型时，不显示课程类型
                        versionLayout.setVisibility(View.GONE);
                    } else {
                        versionLayout.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(thirdSelectedType)) {
                        thirdSelectedType = versionList.get(0).getType();
                    }
                }

                for (UnitReportVersionListData data : versionList) {
                    if (!TextUtils.isEmpty(data.getType())
                            && !TextUtils.isEmpty(thirdSelectedType)
                            && data.getType().equals(thirdSelectedType)) {
                        data.setSelect(true);
                        unitList.addAll(data.getUnitVersionTypeDTOList());
                    }
                }
            }

            // The grid adapter gets the same entry objects, so their select flags drive its
            // highlighting. setSelectedType hands it the subject key, which it passes back to
            // updateSubjectView on clicks.
            versionAdapter.replaceVersions(versionList);
            versionAdapter.setSelectedType(PUnitReportListActivity.this.subject);
            versionAdapter.notifyDataSetChanged();

            // unitAdapter receives the subject key alongside the refilled unitList.
            unitAdapter.setSubject(PUnitReportListActivity.this.subject);
            unitAdapter.notifyDataSetChanged();
        } else {
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clearing currentData and all three subject fields first keeps results of an earlier response
     * from mixing with the new one.
     */
    private void requestSubjectData() {
        currentData = null;
        firstSubjectData = null;
        secondSubjectData = null;
        thirdSubjectData = null;

        Map<String, Object> map = new HashMap<>();
        // The body always carries vipId. subject is added only when child info exists, has a
        // non-empty subject and the app is not connecting.
        map.put("vipId", UserPrefs.getVipId());
        if (SSApplication.getChildInfo() != null &&
                !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) &&
                !SSApplication.isConnecting()) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        }

        // Sent with the saved token. The success handler fills the subject fields and calls
        // refreshSubjectTabs again, which now finds data and rebuilds the view.
        ApiClient.getInstance().getApiService().getUnitList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult s) throws Exception {

                                   if ("success".equals(s.getStatus())) {
                                       JsonArray dataList = s.getData().getAsJsonArray("subjectList");
                                       if (dataList != null && dataList.size() > 0) {
                                           // Each element is matched by subject name to at most
                                           // one field, since continue skips the later checks. A
                                           // repeated name overwrites the earlier match, and
                                           // unknown names are ignored.
                                           for (JsonElement j : dataList) {
                                               UnitReportHistoryData data = BaseActivity.gson.fromJson(j, UnitReportHistoryData.class);
                                               if (data.getSubjectName().equals(context.getResources().getString(R.string.key_important_subject))) {
                                                   firstSubjectData = data;
                                                   continue;
                                               }
                                               if (data.getSubjectName().equals(context.getResources().getString(R.string.key_advanced_2))) {
                                                   secondSubjectData = data;
                                                   continue;
                                               }
                                               if (data.getSubjectName().equals(context.getResources().getString(R.string.key_thinking_subject))) {
                                                   thirdSubjectData = data;
                                               }
                                           }
                                           // A non-empty list with no known subject names shows
                                           // the empty layout instead of refreshing the tabs.
                                           if (firstSubjectData == null && secondSubjectData == null && thirdSubjectData == null) {
                                               dataLayout.setVisibility(View.GONE);
                                               emptyLayout.setVisibility(View.VISIBLE);
                                           } else {
                                               refreshSubjectTabs();
                                           }
                                       } else {
                                           dataLayout.setVisibility(View.GONE);
                                           emptyLayout.setVisibility(View.VISIBLE);
                                       }
                                   } else {
                                       // A non-success status shows the server message and the
                                       // empty layout. The subject fields stay null, so the next
                                       // refreshSubjectTabs fetches again.
                                       ToastUtils.showToast(context, s.getMsg());
                                       dataLayout.setVisibility(View.GONE);
                                       emptyLayout.setVisibility(View.VISIBLE);
                                   }
                               }
                           },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // On a request failure the error tip and the empty layout show
                                // before the base ErrorConsumer handles the throwable.
                                ToastUtils.showToast(context, getString(R.string.net_work_error_tips));
                                dataLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                super.accept(e);
                            }
                        });
    }

    /**
     * Grid adapter for the version entries of the shown subject. It keeps its own list of the
     * entry objects, and its selectedType holds the subject key, not a version type.
     */
    private class UnitReportVersionAdapter extends BaseAdapter {

        private String logTag = "UnitReportVersionAdapter";
        private List<UnitReportVersionListData> versions = new ArrayList<>();
        private String selectedType = "";

        public UnitReportVersionAdapter(List<UnitReportVersionListData> list) {
            // Every entry passed in is marked unselected before being added to the adapter's own
            // list.
            versions.clear();
            for (UnitReportVersionListData version : list) {
                version.setSelect(false);
                Logger.info(logTag, "UnitReportVersionAdapter construct item=" + version);
                versions.add(version);
            }
        }

        /**
         * Swaps in the new entries without touching their select flags, then redraws.
         */
        public void replaceVersions(List<UnitReportVersionListData> list) {
            if (versions != null) {
                versions.clear();
            }

            for (UnitReportVersionListData version : list) {
                Logger.info(logTag, "UnitReportVersionAdapter addData item=" + version);
                versions.add(version);
            }
            notifyDataSetChanged();
        }

        public void clearSelection() {
            for (UnitReportVersionListData version : versions) {
                version.setSelect(false);
            }
        }

        @Override
        public int getCount() {
            return versions == null ? 0 : versions.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the entry's type string rather than the entry; getItemId returns 0 for every
            // position.
            return versions.get(i).getType();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflated with no parent, so the 95 x 33 dp size is set by hand. The 95 dp width
            // matches the grid column width in resetGridViewAttr.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text_cell_layout, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtils.dp2px(context, 95), DisplayUtils.dp2px(context, 33));
            textView.setLayoutParams(params);

            if (versions.get(i).isSelect()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_library_text_selected));
                textView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                textView.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_library_text));
                textView.setTextColor(context.getResources().getColor(R.color.black_364152));
            }
            textView.setText(versions.get(i).getTypeName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On click, the remembered type of the subject named by selectedType becomes
                    // this entry's type. updateSubjectView then rebuilds the entries from JSON and
                    // re-marks selection from that remembered type.
                    clearSelection();
                    if (!TextUtils.isEmpty(selectedType)) {
                        if (selectedType.equals(context.getResources().getString(R.string.key_important_subject))) {
                            firstSelectedType = versions.get(i).getType();
                        } else if (selectedType.equals(context.getResources().getString(R.string.key_advanced_2))) {
                            secondSelectedType = versions.get(i).getType();
                        } else if (selectedType.equals(context.getResources().getString(R.string.key_thinking_subject))) {
                            thirdSelectedType = versions.get(i).getType();
                        }
                    }

                    // This flag is set on the old entry object. The selection shown afterwards
                    // comes from the fresh entries that updateSubjectView hands over through
                    // replaceVersions.
                    versions.get(i).setSelect(true);
                    updateSubjectView(selectedType);
                    // Posts a user event carrying the clicked entry's display name.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_55", "T_2",
                            versions.get(i).getTypeName())));

                    notifyDataSetChanged();
                }
            });
            return textView;
        }

        public void setSelectedType(String type) {
            selectedType = type;
        }
    }

    /**
     * Returns false for an empty subject or one matching none of the three keys, which makes
     * refreshSubjectTabs pick the first tab with data.
     */
    public boolean hasSubjectData() {
        if (TextUtils.isEmpty(subject)) return false;

        boolean hasData = false;
        if (subject.equals(getResources().getString(R.string.key_important_subject))) {
            hasData = firstSubjectData != null;
        } else if (subject.equals(getResources().getString(R.string.key_advanced_2))) {
            hasData = secondSubjectData != null;
        } else if (subject.equals(getResources().getString(R.string.key_thinking_subject))) {
            hasData = thirdSubjectData != null;
        }
        return hasData;
    }

    /**
     * Sizes the grid to one fixed column per version: the width is count × 100 dp, with 95 dp
     * columns and 5 dp spacing. For 3 versions the grid is 300 dp wide and holds 3 × 95 + 2 × 5 =
     * 295 dp of cells, and NO_STRETCH leaves the columns at 95 dp.
     */
    public void resetGridViewAttr(){
        int width = DisplayUtils.dp2px(context, versionList.size() * 100);
        int columnWidth = DisplayUtils.dp2px(context, 95);

        Logger.info("PUnitReportListActivity", "resetGridViewAttr reportVersionListData.size="+versionList.size());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils.dp2px(context, versionList.size() * 100), DisplayUtils.dp2px(context, 33));
        versionGridView.setLayoutParams(params);

        versionGridView.setColumnWidth(columnWidth);
        versionGridView.setHorizontalSpacing(DisplayUtils.dp2px(context, 5));
        versionGridView.setStretchMode(GridView.NO_STRETCH);
        versionGridView.setNumColumns(versionList.size());
    }


}
