/*
 * Lets a user pick comments for a composition across several comment dimensions and hands the
 * picks back to the calling screen as an activity result. onCreate builds the views and adapter
 * around moduleList. It then either reuses rows passed in through the Intent or fetches the
 * dimension list from the server, which parseCompositionData and refreshModuleList flatten into
 * header and dimension rows. Choosing a row fetches its comment levels through loadCommentDetail
 * and applyCommentLevels, and the adapter reports each pick through SelectionCallback into
 * updateSelectedData, which keeps selectedDataList keyed by dimension and type. The toolbar's
 * right button runs submitSelection, which needs at least three non-clashing dimensions before it
 * sets the result and finishes.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CallBackCompsData;
import com.bralavio.fullparent.Parent.Data.CompositionCommentData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import app.adapter2.CompositionCommentAdapter;
import log.Logger;
import app.model.ResponseResult;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are shared by the network callbacks and the adapter callbacks. moduleList is assigned
 * only in onCreate and afterwards changed with clear and addAll, so the list object given to the
 * adapter in initViews stays the one being filled.
 */
public class PCompCommentActivity extends BaseActivity {
    private CommenToolBar toolBar;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private CompositionCommentAdapter adapter;
    private Context context;
    /**
     * Flat rows shown by the adapter: header rows (type 0) carry only a type name, and dimension
     * rows (type 1) carry a dimension, its type name and any loaded levels. A position coming from
     * the adapter indexes this list directly, header rows included.
     */
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> moduleList;
    /**
     * Parsed server response. It stays null when rows were restored from the Intent, and that null
     * selects the row-only path in applyCommentLevels.
     */
    private CompositionData compositionData;
    /**
     * Result code passed to setResult on a successful submit.
     */
    private int resultCode = 13;
    /**
     * These three are overwritten in readIntentExtras and sent in both request bodies.
     * getStringExtra returns null for a missing extra, which then replaces these empty defaults.
     */
    private String grade = "";
    private String subject = "";
    private String homeworkPictureId = "";
    /**
     * Flattened comment beans built by collectComments at submit time and returned under the
     * subCompData extra.
     */
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean> selectedComments = new ArrayList<>();
    /**
     * Holds one entry per picked dimension, matched on dimension name plus type name. Only
     * updateSelectedData changes it, and only submitSelection reads it.
     */
    private List<CallBackCompsData> selectedDataList;
    private String logTag = "PCompCommentActivity";
    /**
     * Rows passed in under mBackCompsDataList. When this list is non-empty it is shown instead of
     * fetching from the server.
     */
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> savedDataList = new ArrayList<>();

    /**
     * Must run after moduleList is created, because the adapter is built with that list. emptyView
     * and recyclerView found here are later toggled by refreshModuleList and readIntentExtras.
     */
    private void initViews() {
        toolBar = findViewById(R.id.toolBar);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CompositionCommentAdapter(this, moduleList);
        recyclerView.setAdapter(adapter);
    }

    // 检查是否存在同一维度的不同类型冲突
    private boolean hasConflictingType(CallBackCompsData newData, int currentIndex) {
        // Only entries before currentIndex are compared, so index 0 never clashes, and the first
        // entry for any dimension is always counted. Example: entries A/X, B/X, A/Y give false,
        // false, true for indexes 0, 1, 2. An earlier entry with a null type name also clashes,
        // since equals then fails. A new entry with an empty dimension or type name never clashes.
        for (int i = 0; i < currentIndex; i++) {
            CallBackCompsData existing = selectedDataList.get(i);
            if (!TextUtils.isEmpty(newData.getCompositionCommentModule()) &&
                    newData.getCompositionCommentModule().equals(existing.getCompositionCommentModule()) &&
                    !TextUtils.isEmpty(newData.getTypeName()) &&
                    !newData.getTypeName().equals(existing.getTypeName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies one pick reported by the adapter. A non-empty comment list replaces the first entry
     * for the same dimension, or is appended when none matches. An empty list removes the last
     * matching entry. A null pick or a null comment list leaves the list as it was.
     */
    private void updateSelectedData(CallBackCompsData data) {
        // 处理选中逻辑
        Logger.d(logTag, "mSelectedData=" + data);
        if (data != null) {
            List<CompositionCommentData> dataList = data.getCommentDatas();
            if (dataList != null && dataList.size() > 0) {
                if (selectedDataList != null && selectedDataList.size() > 0) {
                    for (int i = 0; i < selectedDataList.size(); i++) {
                        CallBackCompsData existing = selectedDataList.get(i);
                        // An existing entry without a type name matches on dimension alone, while
                        // one with a type name also needs the same type. Example: with A/X stored,
                        // a pick A/Y with comments finds no match, so A/Y is appended beside A/X
                        // and later counts as a clash.
                        if (TextUtils.isEmpty(existing.getTypeName())) {
                            if (!TextUtils.isEmpty(existing.getCompositionCommentModule()) && existing.getCompositionCommentModule().equals(data.getCompositionCommentModule())) {
                                Logger.d(logTag, "具有，则更新此维度数据");
                                Logger.d(logTag, "mBackCompsDataList.size=" + selectedDataList);
                                // Replacing in place keeps the entry's position, which matters
                                // because hasConflictingType only looks at earlier entries.
                                selectedDataList.set(i, data);
                                return;
                            }
                        } else {
                            if (!TextUtils.isEmpty(existing.getCompositionCommentModule()) && existing.getCompositionCommentModule().equals(data.getCompositionCommentModule())) {
                                if (!TextUtils.isEmpty(existing.getTypeName()) && existing.getTypeName().equals(data.getTypeName())) {
                                    Logger.d(logTag, "具有，则更新此维度数据");
                                    Logger.d(logTag, "mBackCompsDataList.size=" + selectedDataList);
                                    selectedDataList.set(i, data);
                                    return;
                                }
                            }
                        }
                    }
                    selectedDataList.add(data);
                } else {
                    selectedDataList.add(data);
                }
            } else if (dataList != null && dataList.size() <= 0) {
                if (selectedDataList != null && selectedDataList.size() > 0) {
                    // Walking from the end means the last matching entry is the one removed, and
                    // the method returns after that single removal.
                    for (int i = selectedDataList.size() - 1; i >= 0; i--) {
                        CallBackCompsData existing = selectedDataList.get(i);
                        if (TextUtils.isEmpty(existing.getTypeName())) {
                            if (!TextUtils.isEmpty(existing.getCompositionCommentModule()) && existing.getCompositionCommentModule().equals(data.getCompositionCommentModule())) {
                                Logger.d(logTag, "具有，则删除该维度数据");
                                Logger.d(logTag, "mBackCompsDataList.size=" + selectedDataList);
                                selectedDataList.remove(i);
                                return;
                            }
                        } else {
                            if (!TextUtils.isEmpty(existing.getCompositionCommentModule()) && existing.getCompositionCommentModule().equals(data.getCompositionCommentModule())) {
                                if (!TextUtils.isEmpty(existing.getTypeName()) && existing.getTypeName().equals(data.getTypeName())) {
                                    Logger.d(logTag, "具有，则删除该维度数据");
                                    Logger.d(logTag, "mBackCompsDataList.size=" + selectedDataList);
                                    selectedDataList.remove(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.d(logTag, "mBackCompsDataList.size=" + selectedDataList);
    }

    /**
     * Maps the compositionCommentLevelList array from the response data into level beans. It then
     * attaches them to the row at position, marks that row clicked, and redraws just that row.
     */
    private void applyCommentLevels(ResponseResult responseResult, String compositionCommentModule, int position) {
        if (responseResult != null) {
            if (responseResult.getData() != null) {
                // Expects the response data to hold a member named compositionCommentLevelList
                // that is an array.
                JsonArray jsonArray = responseResult.getData().get("compositionCommentLevelList").getAsJsonArray();
                List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean> data = new ArrayList<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean>();
                if (jsonArray != null && jsonArray.isJsonArray()) {
                    for (JsonElement element : jsonArray) {
                        // Each element is mapped with the shared BaseActivity gson instance, and
                        // the list keeps the server's order.
                        data.add(BaseActivity.gson.fromJson(element, CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.class));
                    }
                    // Rows restored from the Intent have no compositionData behind them, so only
                    // the row itself takes the levels.
                    if (compositionData == null) {
                        moduleList.get(position).setClick(true);
                        moduleList.get(position).setCompositionCommentLevelList(data);
                        adapter.notifyItemChanged(position);
                        return;
                    }
                    // Matching is by dimension name only, so if the same name appears under two
                    // types, both get the same levels. The break ends only the inner loop, so
                    // later types are still checked. After refreshModuleList, the module in
                    // compositionData and the row at position are separate objects, so both are
                    // updated.
                    for (int i = 0; i < compositionData.getCompositionCommentTypeList().size(); i++) {
                        CompositionData.CompositionCommentTypeListBean compositionCommentTypeListBean = compositionData.getCompositionCommentTypeList().get(i);
                        for (int j = 0; compositionCommentTypeListBean.getCompositionCommentModuleList() != null && j < compositionCommentTypeListBean.getCompositionCommentModuleList().size(); j++) {
                            CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean compositionCommentModuleListBean = compositionCommentTypeListBean.getCompositionCommentModuleList().get(j);
                            // Each visited module is also stamped with its type's name, as
                            // parseCompositionData does.
                            compositionCommentModuleListBean.setTypeName(compositionCommentTypeListBean.getTypeName());
                            if (compositionCommentModuleListBean.getCompositionCommentModule().equals(compositionCommentModule)) {
                                compositionData.getCompositionCommentTypeList().get(i).getCompositionCommentModuleList().get(j).setCompositionCommentLevelList(data);
                                compositionData.getCompositionCommentTypeList().get(i).getCompositionCommentModuleList().get(j).setClick(true);
                                moduleList.get(position).setClick(true);
                                moduleList.get(position).setCompositionCommentLevelList(data);
                                adapter.notifyItemChanged(position);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces compositionData with the whole response data and stamps each module with its parent
     * type's name. refreshModuleList then rebuilds the rows from it.
     */
    private void parseCompositionData(ResponseResult responseResult) {
        if (responseResult != null) {
            if (responseResult.getData() != null) {
                compositionData = BaseActivity.gson.fromJson(responseResult.getData(), CompositionData.class);
                List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> modules = new ArrayList<>();
                // The loop conditions allow a null type list or a null module list from the server
                // without failing.
                for (int i = 0; compositionData.getCompositionCommentTypeList() != null && i < compositionData.getCompositionCommentTypeList().size(); i++) {
                    CompositionData.CompositionCommentTypeListBean compositionCommentTypeListBean = compositionData.getCompositionCommentTypeList().get(i);
                    for (int j = 0; compositionCommentTypeListBean.getCompositionCommentModuleList() != null && j < compositionCommentTypeListBean.getCompositionCommentModuleList().size(); j++) {
                        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean compositionCommentModuleListBean = compositionCommentTypeListBean.getCompositionCommentModuleList().get(j);
                        compositionCommentModuleListBean.setTypeName(compositionCommentTypeListBean.getTypeName());
                        modules.add(compositionCommentModuleListBean);
                    }
                }
                refreshModuleList();
            }
        }
    }

    // 提交选中的评语
    private void submitSelection() {
        // Fewer than three entries can never reach three valid dimensions, so the count is skipped
        // and the hint dialog opens at once.
        if (selectedDataList != null && selectedDataList.size() >= 3) {
            int validTypeCount = 0;
            // 检查不同维度类型的数量
            for (int i = 0; i < selectedDataList.size(); i++) {
                CallBackCompsData data = selectedDataList.get(i);
                // Counts entries that hold comments and do not clash with an earlier entry of the
                // same dimension. Example: A/X, B/X, A/Y, C/X, all with comments, count 3 (A/Y is
                // dropped) and pass. Without C/X the count is 2 and the hint dialog opens.
                if (data != null && data.getCommentDatas() != null && data.getCommentDatas().size() > 0) {
                    if (!hasConflictingType(data, i)) {
                        validTypeCount++;
                    }
                }
            }
            Logger.d(logTag, "已选不同维度=" + validTypeCount);
            if (validTypeCount >= 3) {
                // collectComments flattens every entry in list order, including entries the count
                // above skipped.
                selectedComments = collectComments(selectedDataList);
                Logger.d(logTag, "mSeletedList=" + selectedComments);
                Logger.d(logTag, "mDataList=" + BaseActivity.gson.toJson(moduleList));
                Intent intent = new Intent();
                // Both lists are ArrayList instances, which lets the Serializable casts succeed.
                // moduleList goes back with its click flags and loaded levels under the key that
                // readIntentExtras reads, so passing it in on a later launch skips the server
                // fetch.
                intent.putExtra("subCompData", (Serializable) selectedComments);
                intent.putExtra("mBackCompsDataList", (Serializable) moduleList);
                // The caller must check for this exact result code.
                setResult(resultCode, intent);
                finish();
            } else {
                // Also reached when enough entries exist but some clash with an earlier entry of
                // the same dimension.
                DialogHelper.showMessageDialog(context, getString(R.string.choose_comment_tip));
            }
        } else {
            DialogHelper.showMessageDialog(context, getString(R.string.choose_comment_tip));
        }
    }

    /**
     * Rebuilds moduleList from compositionData. When compositionData is null it only dismisses the
     * loader.
     */
    private void refreshModuleList() {
        dismissLoading();
        if (compositionData != null) {
            moduleList.clear();
            List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> data = new ArrayList<>();
            if (compositionData.getCompositionCommentTypeList() != null && compositionData.getCompositionCommentTypeList().size() > 0) {
                // With more than one type, each type gets a header row ahead of its dimension
                // rows; with a single type, only dimension rows are added. Example: type X with A
                // and B plus type Y with C gives rows X, A, B, Y, C at positions 0 to 4.
                if (compositionData.getCompositionCommentTypeList().size() > 1) {
                    for (int i = 0; i < compositionData.getCompositionCommentTypeList().size(); i++) {
                        CompositionData.CompositionCommentTypeListBean compositionCommentTypeListBean = compositionData.getCompositionCommentTypeList().get(i);
                        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean typeModuleListBean = new CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean();
                        typeModuleListBean.setType(0);
                        typeModuleListBean.setChoose(false);
                        typeModuleListBean.setTypeName(compositionCommentTypeListBean.getTypeName());
                        typeModuleListBean.setCompositionCommentModule("");
                        typeModuleListBean.setCompositionCommentLevelList(null);
                        typeModuleListBean.setClick(false);
                        data.add(typeModuleListBean);
                        if (compositionCommentTypeListBean.getCompositionCommentModuleList() != null && compositionCommentTypeListBean.getCompositionCommentModuleList().size() > 0) {
                            for (int j = 0; j < compositionCommentTypeListBean.getCompositionCommentModuleList().size(); j++) {
                                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean compositionCommentModuleListBean = compositionCommentTypeListBean.getCompositionCommentModuleList().get(j);
                                // Null modules are skipped, so positions count only non-null
                                // modules.
                                if (compositionCommentModuleListBean != null) {
                                    // Each row is a new bean copying the source's levels, click
                                    // flag, selected count and dimension name, with choose reset
                                    // to false. This is why the rows are not the objects held in
                                    // compositionData.
                                    CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean moduleListBean = new CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean();
                                    moduleListBean.setCompositionCommentLevelList(compositionCommentModuleListBean.getCompositionCommentLevelList());
                                    moduleListBean.setType(1);
                                    moduleListBean.setChoose(false);
                                    moduleListBean.setTypeName(compositionCommentTypeListBean.getTypeName());
                                    moduleListBean.setClick(compositionCommentModuleListBean.isClick());
                                    moduleListBean.setSelectedCount(compositionCommentModuleListBean.getSelectedCount());
                                    moduleListBean.setCompositionCommentModule(compositionCommentModuleListBean.getCompositionCommentModule());
                                    data.add(moduleListBean);
                                }
                            }
                        }
                    }
                } else {
                    CompositionData.CompositionCommentTypeListBean compositionCommentTypeListBean = compositionData.getCompositionCommentTypeList().get(0);
                    if (compositionCommentTypeListBean.getCompositionCommentModuleList() != null && compositionCommentTypeListBean.getCompositionCommentModuleList().size() > 0) {
                        for (int i = 0; i < compositionCommentTypeListBean.getCompositionCommentModuleList().size(); i++) {
                            CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean compositionCommentModuleListBean = compositionCommentTypeListBean.getCompositionCommentModuleList().get(i);
                            if (compositionCommentModuleListBean != null) {
                                // Same copy as in the multi-type branch, without a header row.
                                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean moduleListBean = new CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean();
                                moduleListBean.setCompositionCommentLevelList(compositionCommentModuleListBean.getCompositionCommentLevelList());
                                moduleListBean.setType(1);
                                moduleListBean.setChoose(false);
                                moduleListBean.setTypeName(compositionCommentTypeListBean.getTypeName());
                                moduleListBean.setClick(compositionCommentModuleListBean.isClick());
                                moduleListBean.setSelectedCount(compositionCommentModuleListBean.getSelectedCount());
                                moduleListBean.setCompositionCommentModule(compositionCommentModuleListBean.getCompositionCommentModule());
                                data.add(moduleListBean);
                            }
                        }
                    }
                }
                // If the single type has no modules, nothing is added, and neither the adapter nor
                // the view visibility is touched.
                moduleList.addAll(data);
                if (moduleList != null && moduleList.size() > 0) {
                    // The callback is set again on every rebuild, and it routes each pick the
                    // adapter reports into updateSelectedData.
                    SelectionCallback selectionCallback = new SelectionCallback() {
                        @Override
                        public void onSelected(Object object) {
                            // 处理选中逻辑
                            CallBackCompsData selectedData = (CallBackCompsData) object;
                            Logger.d(logTag, "mSelectedData=" + selectedData);
                            updateSelectedData(selectedData);
                        }
                    };
                    adapter.setActivityListener(selectionCallback);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                // Reached only when the type list is null or empty.
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    // 加载某一维度的评语等级列表
    private void loadCommentDetail(int position, CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean moduleListBean) {
        // Posts grade, subject, dimension, type name and picture id with the stored token. The
        // loader shown here is dismissed in each callback.
        Map<String, Object> map = new HashMap<>();
        map.put("grade", grade);
        map.put("subject", subject);
        map.put("compositionCommentModule", moduleListBean.getCompositionCommentModule());
        map.put("typeName", moduleListBean.getTypeName());
        map.put("homeworkPictureId", homeworkPictureId);
        showLoadingText("");
        ApiClient.getInstance().getApiService().findCompositionContentDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.d(logTag, "findCompositionContentDetail data = " + responseResult);
                        dismissLoading();
                        // Only the exact status string success applies the levels; any other
                        // status shows the server message.
                        if ("success".equals(responseResult.getStatus())) {
                            // 加载评语成功
                            applyCommentLevels(responseResult, moduleListBean.getCompositionCommentModule(), position);
                        } else {
                            // 加载评语失败
                            ToastUtils.showToast(context, responseResult.getMsg());
                            // Redraws every row after a failed load, with the click flag the
                            // chooser set before the request.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer runs first, then the same full redraw as a failed
                        // status, then the generic server error toast.
                        super.accept(throwable);
                        Logger.d(logTag, "findCompositionContentDetail throwable = " + throwable.getMessage());
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.server_error_retry));
                    }
                });
    }

    // 加载评语维度列表
    private void loadCompositionModules(String grade, String subject, String homeworkPictureId) {
        // Fetches the dimension list for grade, subject and picture id. A success response goes
        // through parseCompositionData; any other status or an error only shows a toast and leaves
        // the rows as they were.
        Map<String, Object> map = new HashMap<>();
        map.put("grade", grade);
        map.put("subject", subject);
        map.put("homeworkPictureId", homeworkPictureId);
        showLoadingText("");
        ApiClient.getInstance().getApiService().findCompositionContentModule(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.d(logTag, "findCompositionContentModule data = " + responseResult);
                        dismissLoading();
                        if ("success".equals(responseResult.getStatus())) {
                            parseCompositionData(responseResult);
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.d(logTag, "findCompositionContentModule throwable = " + throwable.getMessage());
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.server_error_retry));
                    }
                });
    }

    /**
     * Flattens the comment beans of every entry in order, skipping null entries, null comment
     * lists and beans without a comment. Example: entries with 2 and 1 usable comments give 3
     * items. Returns null for a null or empty input, and otherwise a list that may be empty.
     */
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean> collectComments(List<CallBackCompsData> dataList) {
        // 收集被选中的评语
        List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean> selectedList = new ArrayList<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                CallBackCompsData selectedData = dataList.get(i);
                if (selectedData != null) {
                    List<CompositionCommentData> commentDatas = selectedData.getCommentDatas();
                    if (commentDatas != null && commentDatas.size() > 0) {
                        for (int j = 0; j < commentDatas.size(); j++) {
                            CompositionCommentData bean = commentDatas.get(j);
                            if (bean != null && bean.getCompositionComment() != null) {
                                selectedList.add(bean.getCompositionComment());
                            }
                        }
                    }
                }
            }
            return selectedList;
        } else {
            return null;
        }
    }

    /**
     * Reads the launch parameters and picks the data source. A non-empty saved row list is shown
     * as it is and leaves compositionData null; otherwise the server is asked.
     */
    private void readIntentExtras() {
        grade = getIntent().getStringExtra("grade");
        subject = getIntent().getStringExtra("subject");
        homeworkPictureId = getIntent().getStringExtra("homeworkPictureId");
        // Unchecked cast: the extra must hold a list of the row bean type, as submitSelection
        // writes under the same key.
        savedDataList = (List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean>) getIntent().getSerializableExtra("mBackCompsDataList");
        Logger.d(logTag, "上次保存的数据=" + savedDataList);
        if (savedDataList != null && savedDataList.size() > 0) {
            Logger.d(logTag, "加载本地保存数据");
            // The restored rows keep their own types, click flags and levels. selectedDataList is
            // not rebuilt from them and starts empty from onCreate, filled only by later picks.
            moduleList.clear();
            moduleList.addAll(savedDataList);
            if (moduleList != null && moduleList.size() > 0) {
                SelectionCallback selectionCallback = new SelectionCallback() {
                    @Override
                    public void onSelected(Object object) {
                        // 处理选中逻辑
                        CallBackCompsData selectedData = (CallBackCompsData) object;
                        Logger.d(logTag, "mSelectedData=" + selectedData);
                        updateSelectedData(selectedData);
                    }
                };
                adapter.setActivityListener(selectionCallback);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.d(logTag, "加载后台数据");
            loadCompositionModules(grade, subject, homeworkPictureId);
        }
    }

    private void bindListeners() {
        // The right toolbar button is the only caller of submitSelection.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(logTag, "点击保存");
                submitSelection();
            }
        });

        adapter.setChooseListener(new CompositionCommentAdapter.ChooseListener() {
            @Override
            public void onPositionChosen(int position) {
                // position indexes moduleList directly. The click flag is set on the row before
                // the request, and the same row bean supplies the dimension and type name for the
                // request body.
                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean moduleListBean = moduleList.get(position);
                moduleListBean.setClick(true);
                loadCommentDetail(position, moduleListBean);
            }
        });
    }

    /**
     * Order matters here. context and both lists must exist before initViews builds the adapter on
     * moduleList, and readIntentExtras and bindListeners both use views and the adapter that
     * initViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_history_homework_layout);
        context = this;
        moduleList = new ArrayList<>();
        selectedDataList = new ArrayList<>();
        initViews();
        readIntentExtras();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //定义回调接口
    public interface SelectionCallback<T> {
        /**
         * Handed to the adapter through setActivityListener. Both implementations here use the
         * type raw and expect each pick to be a CallBackCompsData.
         */
        void onSelected(T t);
    }
}
