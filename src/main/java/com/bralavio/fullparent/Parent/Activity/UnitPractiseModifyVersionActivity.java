/*
 * Lets a parent pick a textbook version and then one of its units for after-class practice, and
 * returns that choice to the caller. On each onResume the selection is cleared and the version
 * list is requested from the server. Only the versions of the subject passed in the intent are
 * kept, and they are shown in a wrapping flexbox grid with the first one preselected. Selecting a
 * version, either by this preselection or by a click, rebuilds the unit list through updateUnits
 * and bindUnitRecycler, which also clears the chosen unit. Both adapters and the confirm listener
 * share the selected* fields, and the adapters send message 2001 so the handler restyles the
 * confirm button.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.UnitPractiseVersionData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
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

import jsc.kit.wheel.R;

/**
 * 课后练习--修改版本
 */
public class UnitPractiseModifyVersionActivity extends BaseActivity
{
    /**
     * Holds the activity itself. It is set in onCreate and used for resources, toasts and the
     * flexbox layout managers.
     */
    private Context context;

    private String TAG = "UnitPractiseModifyVersionActivity";
    /**
     * Subject key read from the launching intent. loadVersionInfo keeps only the subjectList entry
     * whose subject equals it, so a missing extra (null) matches no entry and leaves the empty
     * view shown.
     */
    private String subject = "";

    /**
     * Backing lists handed to the adapters in bindViews. They are cleared and refilled in place
     * rather than reassigned, so the references the adapters were built with stay current.
     */
    private List<UnitPractiseVersionData.VersionItem> versionItems = new ArrayList<>();
    private List<UnitPractiseVersionData.UnitItem> unitItems = new ArrayList<>();

    /**
     * -1 means no version is chosen, and every check here treats any value <= -1 as unset. An
     * empty selectedUnitId likewise means no unit is chosen.
     */
    private int selectedVersionId = -1;
    private String selectedVersionName = "";
    private String selectedUnitId = "";
    private String selectedUnitName = "";

    private boolean isVersionsLoaded = false;
    private boolean isUnitsLoaded = false;
    private boolean isSaved = false;

    private int columnCount = 3;
    private int rowCount = 3;
    private int spanCount = 3;

    private RelativeLayout versionLayout;
    private RelativeLayout emptyView;
    private RecyclerView versionRecycler;
    private RecyclerView unitRecycler;
    private TextView confirmButton;
    private ImageView backButton;

    private VersionAdapter versionAdapter;
    private UnitAdapter unitAdapter;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_practise_modify_version);
        this.context = this;
        // Created in onCreate, so it runs on the main thread. Message 2001 only restyles the
        // confirm button: the first drawable is used while a version or unit is missing, and the
        // second once both are chosen.
        this.handler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                super.handleMessage(message);
                if (message.what == 2001)
                {
                    if (selectedVersionId <= -1 || TextUtils.isEmpty(selectedUnitId))
                    {
                        confirmButton.setBackground(context.getResources().getDrawable(R.drawable.unit_practise_modify_version_activity_confirm_button_bg));
                    } else
                    {
                        confirmButton.setBackground(context.getResources().getDrawable(R.drawable.print_revision_knowdge_activity_print_button_bg));
                    }
                }
            }
        };

        // readSubject must run here, before onResume starts loadVersionInfo. bindViews must
        // precede setListeners because the listeners are attached to the views it looks up.
        readSubject();
        bindViews();
        setListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The selection is cleared on every resume, so coming back to this screen starts from a
        // fresh server load, and the first version is preselected again once that load succeeds.
        this.selectedVersionId = -1;
        this.selectedVersionName = "";
        this.selectedUnitId = "";
        this.selectedUnitName = "";
        loadVersionInfo();
    }

    /**
     * 根据所选版本更新单元列表
     */
    private void updateUnits()
    {
        // Rebuilds unitItems from every version whose id equals selectedVersionId. The loop does
        // not stop at the first match, so repeated ids would merge their units. With no match, or
        // no versions, the unit list ends up empty.
        unitItems.clear();
        if (versionItems.size() > 0)
        {
            //遍历versions，看与selectedVersionId一样的，获取其中的unitList
            for (int i = 0; i < versionItems.size(); i++)
            {
                UnitPractiseVersionData.VersionItem versionItem = versionItems.get(i);
                if (selectedVersionId == versionItem.getVersionId())
                {
                    unitItems.addAll(versionItem.getUnitList());
                }
            }
        }
        // bindUnitRecycler then clears any chosen unit, so a change of version always requires a
        // new unit choice.
        bindUnitRecycler();
    }

    public void readSubject()
    {
        subject = getIntent().getStringExtra("subject");
    }

    /**
     * 查询版本信息
     */
    private void loadVersionInfo()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.log(TAG, "getUnitVersionInfo-map=" + map.toString());
        // Posts {vipId} as a JSON body together with the stored token. Both failure paths below, a
        // non-success status and a thrown error, show the empty view and a toast instead of a
        // list.
        ApiClient.getInstance().getService().getUnitVersionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception
                    {
                        if (responseResult.getStatus().equals("success"))
                        {
                            // Old versions are dropped only when the status is success. On
                            // failure, versionItems keeps whatever the previous load put there.
                            versionItems.clear();
                            JsonArray subJsonArray = responseResult.getData().get("subjectList").getAsJsonArray();

                            // Only the first subjectList entry with a matching subject is used.
                            // For example, with entries for two subjects, only the versions of the
                            // one equal to subject are added, and the loop stops there.
                            for (JsonElement json : subJsonArray)
                            {
                                UnitPractiseVersionData versionData = gson.fromJson(json, UnitPractiseVersionData.class);
                                if (versionData.getSubject().equals(subject))
                                {
                                    versionItems.addAll(versionData.getVersionInfos());
                                    break;
                                }
                            }
                            // bindVersionRecycler is reached only when at least one version
                            // exists, and it preselects the first of them.
                            if (versionItems.size() > 0)
                            {
                                emptyView.setVisibility(View.GONE);
                                bindVersionRecycler();
                            } else
                            {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else
                        {
                            ToastUtils.showToast(context, getResources().getString(R.string.get_version_status_fail));
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                        Logger.log(TAG, "getUnitVersionInfo accept: throwable = " + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.get_version_status_error));
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setListeners()
    {
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Confirming does nothing until both a version and a unit are chosen. The drawable
                // set by the handler shows the user which state the button is in.
                if (selectedVersionId <= -1 || TextUtils.isEmpty(selectedUnitId))
                    return;

                if (selectedVersionId == -1)
                {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.unit_practise_modify_version_activity_toast_2));
                    return;
                }

                if (TextUtils.isEmpty(selectedUnitId))
                {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.unit_practise_modify_version_activity_toast));
                    return;
                }

                // Result code 7010 carries versionId as an int and unitId as a String. The event
                // payload joins the two with a dash, so version 12 and unit "u3" give "12-u3".
                Intent resultIntent = new Intent();
                resultIntent.putExtra("versionId", selectedVersionId);
                resultIntent.putExtra("unitId", selectedUnitId);
                setResult(7010, resultIntent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_50", "T_1", selectedVersionId + "-" + selectedUnitId)));
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Back closes the screen without calling setResult, so the caller receives no
                // version or unit.
                finish();
            }
        });
    }

    /**
     * 绑定单元显示
     */
    private void bindUnitRecycler()
    {
        // Clearing the unit selection here means every rebuild of the unit list starts with no
        // unit chosen. The 2001 message at the end then gives the confirm button its not-ready
        // look.
        selectedUnitId = "";
        selectedUnitName = "";
        // A new wrapping layout manager is created on each rebuild. It lays the items out in
        // left-aligned rows whose items are stretched to the row height.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        unitRecycler.setLayoutManager(flexboxLayoutManager);
        unitRecycler.setAdapter(unitAdapter);
        handler.sendEmptyMessage(2001);
    }

    /**
     * 初始化view绑定
     */
    private void bindViews()
    {
        backButton = findViewById(R.id.back_button);
        versionLayout = findViewById(R.id.version_layout);
        versionRecycler = findViewById(R.id.version_recycler);
        unitRecycler = findViewById(R.id.unit_recycler_2);
        confirmButton = findViewById(R.id.tv_confirm);
        emptyView = findViewById(R.id.chart_wrapper_row);

        // The adapters are built only once, over the shared lists. Later loads change the contents
        // of those lists in place.
        versionAdapter = new VersionAdapter(context, versionItems);
        unitAdapter = new UnitAdapter(context, unitItems);
    }

    /**
     * 绑定版本显示
     */
    private void bindVersionRecycler()
    {
        // The selection is reset and then set to the first version's id, so the first version is
        // preselected after each successful load. For example, versions with ids 5 and 8 give
        // selectedVersionId 5.
        selectedVersionId = -1;
        selectedVersionName = "";
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        versionRecycler.setLayoutManager(flexboxLayoutManager);

        if (selectedVersionId == -1)
        {
            if (versionItems.size() > 0)
            {
                selectedVersionId = versionItems.get(0).getVersionId();
            }
        }
        // The confirm button is restyled before the adapter is attached. The unit list itself is
        // filled afterwards, when convertItemExtra handles the selected version and calls
        // updateUnits.
        handler.sendEmptyMessage(2001);
        versionRecycler.setAdapter(versionAdapter);
    }

    /**
     * 版本适配器
     */
    public class VersionAdapter extends BaseRecyclerAdapter<UnitPractiseVersionData.VersionItem>
    {
        public VersionAdapter(Context context, List<UnitPractiseVersionData.VersionItem> dataList)
        {
            super(context, R.layout.unit_practise_modify_version_activity_item_2, dataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final UnitPractiseVersionData.VersionItem item, final int position)
        {
            holder.setText(R.id.tv_content, item.getVersionName());
            // Highlights the item whose id equals selectedVersionId. For that item only, it also
            // calls updateUnits, which rebuilds the unit list and clears the chosen unit.
            if (selectedVersionId == item.getVersionId())
            {
                holder.setBackgroundRes(R.id.transaction_wrong_catch_manage_activity_holder_9, R.drawable.unit_practise_modify_version_activity_holder_bg);
                holder.setTextColorRes(R.id.tv_content, UnitPractiseModifyVersionActivity.this,
                        R.color.study_report_fragment_selected_tab_color);
                updateUnits(); //更新单元
            } else
            {
                holder.setBackgroundRes(R.id.transaction_wrong_catch_manage_activity_holder_9, R.drawable.unit_practise_modify_version_activity_holder_bg_2);
                holder.setTextColorRes(R.id.tv_content, UnitPractiseModifyVersionActivity.this,
                        R.color.wheel_black);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final UnitPractiseVersionData.VersionItem item, int i)
        {
            holder.setViewClickListener(R.id.transaction_wrong_catch_manage_activity_holder_9, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A click stores the version and redraws all version rows so the highlight
                    // moves to it. It then rebuilds the unit list for the new version.
                    selectedVersionId = item.getVersionId();
                    selectedVersionName = item.getVersionName();
                    notifyDataSetChanged();
                    updateUnits();
                }
            });
        }
    }

    /**
     * 单元适配器
     */
    public class UnitAdapter extends BaseRecyclerAdapter<UnitPractiseVersionData.UnitItem>
    {
        public UnitAdapter(Context context, List<UnitPractiseVersionData.UnitItem> dataList)
        {
            super(context, R.layout.unit_practise_modify_version_activity_item, dataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final UnitPractiseVersionData.UnitItem item, final int position)
        {
            holder.setText(R.id.tv_content, item.getUnitName());
            // An empty selectedUnitId highlights no row. That is the state right after every
            // rebuild of the unit list.
            if (!TextUtils.isEmpty(selectedUnitId) && selectedUnitId.equals(item.getUnitId()))
            {
                holder.setBackgroundRes(R.id.transaction_wrong_catch_manage_activity_holder_9, R.drawable.unit_practise_modify_version_activity_holder_bg);
                holder.setTextColorRes(R.id.tv_content, UnitPractiseModifyVersionActivity.this,
                        R.color.study_report_fragment_selected_tab_color);
            } else
            {
                holder.setBackgroundRes(R.id.transaction_wrong_catch_manage_activity_holder_9, R.drawable.unit_practise_modify_version_activity_holder_bg_2);
                holder.setTextColorRes(R.id.tv_content, UnitPractiseModifyVersionActivity.this,
                        R.color.wheel_black);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final UnitPractiseVersionData.UnitItem item, int i)
        {
            holder.setViewClickListener(R.id.transaction_wrong_catch_manage_activity_holder_9, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Stores the unit and sends 2001 so the confirm button can switch to its ready
                    // look. It then redraws the rows so the highlight moves to this unit.
                    selectedUnitId = item.getUnitId();
                    selectedUnitName = item.getUnitName();
                    handler.sendEmptyMessage(2001);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
