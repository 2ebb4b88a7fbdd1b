/*
 * Shows a child's knowledge atlas for one subject, grade, semester, school and version, keeping
 * the server's node list in a local LitePal table and choosing which of two fragments to show over
 * it. Each onResume calls verifyVip, and both its success and failure callbacks end in loadData.
 * loadData looks for cached rows first: if any exist it shows the fragments at once and then asks
 * the server only for changes since the stored lastTime; otherwise it shows a spinner and waits
 * for the full list. A reply either replaces every row for the key (dataType 2) or applies
 * per-node deletes and updates (dataType 1). The vipVerified, paused, historyMode and mapEnabled
 * flags together decide which fragment is visible and whether the switch and list buttons appear.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.KnowledgeMapData;
import com.bralavio.fullparent.Parent.Data.KnowledgeMapDataBaseV3;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DataConvertUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.KnowLedgeMap2;

import app.report2.KnowledgeMapFragment;
import app.report2.KnowledgeShowFragment;
import app.model.BaseEvent;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * The fields hold the views found in onCreate and the six-part key (vipId, subject, grade,
 * semester, school, version) that every table query and server request in loadData is built from.
 */
public class PAtlasDetailActivity extends BaseActivity{
    private RelativeLayout loadingLayout;
    private TextView titleView;
    private TextView descriptionView;
    private RelativeLayout contentLayout;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout footerLayout;
    private TextView listButton;
    private TextView errorView;
    private TextView reloadButton, switchButton;
    private KnowledgeShowFragment detailFragment;
    private KnowledgeMapFragment mapFragment;
    private FrameLayout container;
    private FragmentManager fragmentManager;
    /**
     * Read from the "history" extra. When true the list button is hidden in every visibility
     * branch, the title adds grade and versionName, and semester is read as a string extra instead
     * of an int.
     */
    private boolean historyMode = false;
    /**
     * Comes from the "version" extra, default 0. It is sent as a number in the request body but
     * compared as text ("" + version) in every knowledgeVersion query.
     */
    private int version = 0;
    private String versionName = "";
    /**
     * Filled from the intent's MIME type (getType), not from an extra.
     */
    private String subject = "";
    private String grade = "";
    private String semester = "";
    private String school = "";
    private Context context;
    private View toolbarView;
    private View manageButton;
    /**
     * Reset to false at the start of each verifyVip and set true only when the server answers
     * success with state "1". loadData hands it to both fragments, and while it is false the map
     * fragment is never shown.
     */
    private boolean vipVerified = false;
    /**
     * Set in onPause and cleared only in onCreate. Once the activity has been paused, every later
     * resume keeps the detail fragment in front, even when the animation flag is on.
     */
    private boolean paused = false;
    private String logTag = "PAtlasDetailActivity";
    // The map fragment is only shown when this is set; nothing sets it here.
    private boolean mapEnabled = false;

    /**
     * Copies one server node plus the current query key onto a row object; the caller saves it.
     * Every row is stamped with lastTime, so the next request can ask only for newer changes. A
     * positive num becomes orderIndex: a full reload passes 1, 2, 3… in server order, while a
     * per-node update passes -1 and keeps the stored order. The node's line and kdList values are
     * flattened to strings through DataConvertUtil before storing.
     */
    private void fillDataBase(Long lastTime, boolean playAnimation, int num, KnowledgeMapData data, KnowledgeMapDataBaseV3 subjectBase, int type) {
        subjectBase.setLastTime(lastTime);
        // The animation flag is written here only when type is 2, a full replacement. For type 1
        // updates the row keeps its stored value until the later loop over all records, which can
        // only switch it on.
        if (type == 2 || (type == 2 && playAnimation)) {
            subjectBase.setPlayAnimation(playAnimation);
        }
        // vipId is read from UserPrefs on each call rather than from a field.
        subjectBase.setVipId(UserPrefs.getVipId());
        subjectBase.setSubject(subject);
        subjectBase.setGrade(grade);
        subjectBase.setSemester(semester);
        subjectBase.setSchool(school);
        subjectBase.setKnowledgeVersion(version);
        if(num > 0)
            subjectBase.setOrderIndex(num);
        subjectBase.setCrudType(data.getCrudType());
        subjectBase.setNodeId(data.getNodeId());
        subjectBase.setNodeName(data.getNodeName());
        subjectBase.setTier(data.getTier());
        subjectBase.setHasChild(data.getHasChild());
        subjectBase.setRootTierName(data.getRootTierName());
        subjectBase.setPointx(data.getPointx());
        subjectBase.setPointy(data.getPointy());
        subjectBase.setRounds(data.getRounds());
        subjectBase.setParentId(data.getParentId());
        subjectBase.setParentName(data.getParentName());
        subjectBase.setParentx(data.getParentx());
        subjectBase.setParenty(data.getParenty());
        subjectBase.setParentRounds(data.getParentRounds());
        subjectBase.setLineStringArray(DataConvertUtil.joinNestedIds(data.getLine()));
        subjectBase.setFirstTime(data.getFirstTime());
        subjectBase.setStatus(data.getStatus());
        subjectBase.setAllQuestionCount(data.getAllQuestionCount());
        subjectBase.setWrongQuestionCount(data.getWrongQuestionCount());
        subjectBase.setKdListString(DataConvertUtil.joinIds(data.getKdList()));
        subjectBase.setNeedAttention(data.isNeedAttention());
    }

    /**
     * Precondition: onCreate has already built the views and both fragments, and verifyVip has
     * settled vipVerified before calling this. If a cached row exists for the key, the screen is
     * drawn from the table and a background refresh only rewrites the table. Otherwise the screen
     * waits for the server, writes the reply and then draws. Both paths use the same fragment and
     * button rules.
     */
    private void loadData() throws Exception {
        // Both fragments get the current verification result first, so they are updated even when
        // the method returns early with the empty layout.
        detailFragment.setHaveService(vipVerified);
        mapFragment.setHaveService(vipVerified);
        // Request body. lastTime is added later, and only on the cached path. Semester and school
        // are not sent; they only narrow the local table queries.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        map.put("grade", grade);
        map.put("version", version);
        // Grade and school must both be non-empty after onCreate's fallbacks to the child info. If
        // either is missing, no request is made and the empty layout is shown.
        if(TextUtils.isEmpty(grade) || TextUtils.isEmpty(school)){
            Logger.error(logTag, "Grade or School is null.");
            showEmptyLayout();
            return;
        }
        Logger.error(logTag, "getData getVipId=" + UserPrefs.getVipId() + ", mSubject=" + subject + ", mGrade=" + grade + ", mSemester=" + semester
                + ", mSchool=" + school + ", mVersion=" + version);
        // The cache lookup matches all six key fields, with the version as text (version 3 matches
        // knowledgeVersion "3"). Any single matching row counts as cached data.
        KnowledgeMapDataBaseV3 subjectBase = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?"
                , UserPrefs.getVipId(), subject, grade, semester, school, ""+version).findFirst(KnowledgeMapDataBaseV3.class);
        if (subjectBase != null) {
            //has data
            showMapLayout();
            showContentLayout();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // Pending commits are flushed first so isAdded reflects the real state. Otherwise a
            // fragment added by an earlier, still-pending commit could be added a second time,
            // which FragmentManager rejects.
            if (!fragmentManager.isDestroyed())
                fragmentManager.executePendingTransactions();
            /**展示图谱or显示列表**/
            if(mapEnabled) {
                if (!mapFragment.isAdded()) {
                    ft.add(R.id.container, mapFragment);
                }
                mapFragment.setMapParams(UserPrefs.getVipId(), subject, grade, semester, school, version);
            }
            if (!detailFragment.isAdded()) {
                ft.add(R.id.container, detailFragment);
            }
            // The detail fragment is given the same six-part key the table was queried with.
            detailFragment.loadKnowledgeNodes(UserPrefs.getVipId(), subject, grade, semester, school, version);
            if (vipVerified) {
                if(mapEnabled) {
                    // On the cached path the choice uses the playAnimation stored on the first
                    // found row, not the server reply; that reply arrives later and only touches
                    // the table.
                    if (subjectBase.getPlayAnimation() && !paused) {
                        ft.show(mapFragment);
                        ft.hide(detailFragment);
                        switchButton.setVisibility(View.VISIBLE);
                        listButton.setVisibility(View.GONE);
                    } else {
                        ft.show(detailFragment);
                        ft.hide(mapFragment);
                        switchButton.setVisibility(View.GONE);
                        if (historyMode)
                            listButton.setVisibility(View.GONE);
                        else
                            listButton.setVisibility(View.VISIBLE);
                    }
                }else{
                    ft.show(detailFragment);
                    switchButton.setVisibility(View.GONE);
                    if (historyMode)
                        listButton.setVisibility(View.GONE);
                    else
                        listButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Without verification the map fragment is never shown; it is only hidden when it
                // was added.
                if(mapEnabled) {
                    ft.show(detailFragment);
                    ft.hide(mapFragment);
                }else{
                    ft.show(detailFragment);
                }
                switchButton.setVisibility(View.GONE);
                if (historyMode)
                    listButton.setVisibility(View.GONE);
                else
                    listButton.setVisibility(View.VISIBLE);
            }
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved, for example when a callback runs during teardown. The change may then be lost
            // rather than throwing.
            ft.commitAllowingStateLoss();

            // Sending the stored lastTime lets the server reply with changes only. A stored 0
            // sends no lastTime, so the request looks like a first load.
            if (subjectBase.getLastTime() != 0L)
                map.put("lastTime", subjectBase.getLastTime());

            Logger.debug(logTag, "update from Server: inputParam map=" + map);
            // The result of this background refresh only rewrites the table; the fragments are not
            // reloaded here. New data shows on the next loadData, which runs on the next resume.
            ApiClient.getInstance().getApi().getKnowledgeAtlas(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                                   @Override
                                   public void accept(ResponseResult responseResult) throws Exception {
                                       try {
                                           if ("success".equals(responseResult.getStatus())) {
                                               if (responseResult.getData() != null) {
                                                   // lastTime, dataType and playAnimation must all be
                                                   // present. If one is missing, Gson's get returns
                                                   // null and the call throws; the catch below only
                                                   // logs it, and the cached view stays as it was.
                                                   long lastTime = responseResult.getData().get("lastTime").getAsLong();
                                                   int type = responseResult.getData().get("dataType").getAsInt();
                                                   boolean playAnimation = responseResult.getData().get("playAnimation").getAsBoolean();
                                                   Logger.debug(logTag, "getData lastTime=" + lastTime + ", type=" + type + ", playAnimation=" + playAnimation );
                                                   int num = 0;
                                                   // dataType 2 is a full replacement: every row for
                                                   // the key is deleted, then the list is inserted in
                                                   // order. ++num gives orderIndex 1, 2, 3 for a
                                                   // three-node list. An empty or missing list leaves
                                                   // no rows for the key.
                                                   if (type == 2) {
                                                       DataSupport.deleteAll(KnowledgeMapDataBaseV3.class, "vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?"
                                                               , UserPrefs.getVipId(), subject, grade, semester, school, ""+version);
                                                       JsonElement httpResult = responseResult.getData().get("list");
                                                       if (httpResult != null && httpResult.isJsonArray() && httpResult.getAsJsonArray().size() > 0) {
                                                           for (JsonElement ele : httpResult.getAsJsonArray()) {
                                                               KnowledgeMapData data = BaseActivity.gson.fromJson(ele, KnowledgeMapData.class);
                                                               KnowledgeMapDataBaseV3 subjectBase = new KnowledgeMapDataBaseV3();
                                                               fillDataBase(lastTime, playAnimation, ++num, data, subjectBase, 2);
                                                               subjectBase.save();
                                                           }
                                                       }
                                                   } else if (type == 1) {
                                                       // dataType 1 is a delta keyed by nodeId. crudType 1
                                                       // deletes that node's rows, and crudType 2
                                                       // overwrites the first matching row. Any other
                                                       // crudType, and updates for node ids not already
                                                       // stored, change nothing, so this path cannot add
                                                       // nodes.
                                                       JsonElement httpResult = responseResult.getData().get("list");
                                                       if (httpResult != null && httpResult.isJsonArray() && httpResult.getAsJsonArray().size() > 0) {
                                                           for (JsonElement ele : httpResult.getAsJsonArray()) {
                                                               KnowledgeMapData data = BaseActivity.gson.fromJson(ele, KnowledgeMapData.class);
                                                               if (data.getCrudType() == 1) {
                                                                   DataSupport.deleteAll(KnowledgeMapDataBaseV3.class, "vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and nodeId = ? and knowledgeVersion = ?"
                                                                           , UserPrefs.getVipId(), subject, grade, semester, school, data.getNodeId(), ""+version);
                                                               } else if (data.getCrudType() == 2) {
                                                                   KnowledgeMapDataBaseV3 subjectBase = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and nodeId = ? and knowledgeVersion = ?"
                                                                           , UserPrefs.getVipId(), subject, grade, semester, school, data.getNodeId(), ""+version).findFirst(KnowledgeMapDataBaseV3.class);
                                                                   if (subjectBase != null) {
                                                                       fillDataBase(lastTime, playAnimation, -1, data, subjectBase, 1);
                                                                       subjectBase.save();
                                                                   }
                                                               }
                                                           }
                                                       }
                                                       // After a delta, every row for the key gets the new
                                                       // lastTime. playAnimation is written only when the
                                                       // reply says true, so a false reply never clears a
                                                       // stored true.
                                                       List<KnowledgeMapDataBaseV3> records = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?"
                                                               , UserPrefs.getVipId(), subject, grade, semester, school, ""+version).find(KnowledgeMapDataBaseV3.class);
                                                       for(KnowledgeMapDataBaseV3 record : records){
                                                           if(playAnimation)
                                                               record.setPlayAnimation(playAnimation);
                                                           record.setLastTime(lastTime);
                                                           record.save();
                                                       }
                                                   }
                                               }
                                           } else {
                                               TextUtils.isEmpty(responseResult.getMsg());
                                           }
                                       } catch (Exception e) {
                                           // Parse or database failures here are only logged; the
                                           // content already on screen is left alone.
                                           Logger.error(logTag, e.toString());
                                       }
                                   }
                               }, new ResponseConsumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                   }
                               }
                    );
        } else {
            Logger.debug(logTag, "getData inputParam map=" + map);
            // With no cache there is nothing to show, so the spinner stays up until either
            // callback hides it.
            loadingLayout.setVisibility(View.VISIBLE);
            ApiClient.getInstance().getApi().getKnowledgeAtlas(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                                   @Override
                                   public void accept(ResponseResult responseResult) throws Exception {
                                       // The spinner is hidden first for any reply, including
                                       // non-success and malformed ones.
                                       loadingLayout.setVisibility(View.GONE);
                                       Logger.debug(logTag, String.valueOf(responseResult.getData()));
                                       try {
                                           if ("success".equals(responseResult.getStatus())) {
                                               if (responseResult.getData() != null) {
                                                   /**展示图谱or显示列表**/
                                                   FragmentTransaction ft = fragmentManager.beginTransaction();
                                                   // The same flush as on the cached path, so the
                                                   // add-if-missing checks below see the committed
                                                   // state.
                                                   if (!fragmentManager.isDestroyed())
                                                       fragmentManager.executePendingTransactions();
                                                   if (mapEnabled && !mapFragment.isAdded()) {
                                                       ft.add(R.id.container, mapFragment);
                                                   }
                                                   if (!detailFragment.isAdded()) {
                                                       ft.add(R.id.container, detailFragment);
                                                   }

                                                   Logger.verbose(logTag, responseResult.getData().toString());
                                                   // The content panels are shown before parsing. If
                                                   // parsing throws, the catch switches to the empty
                                                   // layout, but the transaction built above is never
                                                   // committed.
                                                   showMapLayout();
                                                   showContentLayout();
                                                   // These fields are required as in the cached path; a
                                                   // missing one throws and ends in the empty layout.
                                                   long lastTime = responseResult.getData().get("lastTime").getAsLong();
                                                   int type = responseResult.getData().get("dataType").getAsInt();
                                                   boolean playAnimation = responseResult.getData().get("playAnimation").getAsBoolean();
                                                   Logger.debug(logTag, "getData lastTime=" + lastTime + ", type=" + type+ ", playAnimation=" + playAnimation );
                                                   // Same full-replacement rule as the cached path:
                                                   // delete every row for the key, then insert in list
                                                   // order with orderIndex starting at 1.
                                                   if (type == 2) {
                                                       DataSupport.deleteAll(KnowledgeMapDataBaseV3.class, "vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?"
                                                               , UserPrefs.getVipId(), subject, grade, semester, school, ""+version);
                                                       JsonElement httpResult = responseResult.getData().get("list");
                                                       if (httpResult != null && httpResult.isJsonArray() && httpResult.getAsJsonArray().size() > 0) {
                                                           int num = 0;
                                                           for (JsonElement ele : httpResult.getAsJsonArray()) {
                                                               KnowledgeMapData data = BaseActivity.gson.fromJson(ele, KnowledgeMapData.class);

                                                               KnowledgeMapDataBaseV3 subjectBase = new KnowledgeMapDataBaseV3();
                                                               fillDataBase(lastTime, playAnimation, ++num, data, subjectBase, 2);
                                                               subjectBase.save();
                                                           }
                                                       }
                                                   } else if (type == 1) {
                                                       // Same delta rule as the cached path: only deletes
                                                       // and updates of existing nodes are applied.
                                                       JsonElement httpResult = responseResult.getData().get("list");
                                                       if (httpResult != null && httpResult.isJsonArray() && httpResult.getAsJsonArray().size() > 0) {
                                                           for (JsonElement ele : httpResult.getAsJsonArray()) {
                                                               KnowledgeMapData data = BaseActivity.gson.fromJson(ele, KnowledgeMapData.class);
                                                               if (data.getCrudType() == 1) {
                                                                   DataSupport.deleteAll(KnowledgeMapDataBaseV3.class, "vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and nodeId = ? and knowledgeVersion = ?"
                                                                           , UserPrefs.getVipId(), subject, grade, semester, school, data.getNodeId(), ""+version);
                                                               } else if (data.getCrudType() == 2) {
                                                                   KnowledgeMapDataBaseV3 subjectBase = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and nodeId = ? and knowledgeVersion = ?"
                                                                           , UserPrefs.getVipId(), subject, grade, semester, school, data.getNodeId(), ""+version).findFirst(KnowledgeMapDataBaseV3.class);
                                                                   if (subjectBase != null) {
                                                                       fillDataBase(lastTime, playAnimation, -1, data, subjectBase, 1);
                                                                       subjectBase.save();
                                                                   }
                                                               }
                                                           }
                                                       }
                                                       // Same post-delta pass: a new lastTime on every row,
                                                       // and playAnimation only switched on, never off.
                                                       List<KnowledgeMapDataBaseV3> records = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?"
                                                               , UserPrefs.getVipId(), subject, grade, semester, school, ""+version).find(KnowledgeMapDataBaseV3.class);
                                                       for(KnowledgeMapDataBaseV3 record : records){
                                                           if(playAnimation)
                                                               record.setPlayAnimation(playAnimation);
                                                           record.setLastTime(lastTime);
                                                           record.save();
                                                       }
                                                   }

                                                   // The table is read again after the writes. If no
                                                   // rows remain (a type 2 reply with an empty list, or
                                                   // a delta applied to an empty table), the empty
                                                   // layout is shown. The fragments are still loaded
                                                   // and the transaction is still committed below.
                                                   List<KnowledgeMapDataBaseV3> list = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?"
                                                           , UserPrefs.getVipId(), subject, grade, semester, school, ""+version).find(KnowledgeMapDataBaseV3.class);
                                                   if (list == null || list.size() <= 0) {
                                                       showEmptyLayout();
                                                   }
                                                   detailFragment.loadKnowledgeNodes(UserPrefs.getVipId(), subject, grade, semester, school, version);
                                                   if(mapEnabled)
                                                       mapFragment.setMapParams(UserPrefs.getVipId(), subject, grade, semester, school, version);

                                                   if (vipVerified) {
                                                       if(mapEnabled) {
                                                           // Unlike the cached path, this decision uses the
                                                           // fresh reply's playAnimation, so a first load can
                                                           // open straight into the map.
                                                           if (playAnimation && !paused) {
                                                               ft.show(mapFragment);
                                                               ft.hide(detailFragment);
                                                               switchButton.setVisibility(View.VISIBLE);
                                                               listButton.setVisibility(View.GONE);
                                                           } else {
                                                               ft.show(detailFragment);
                                                               ft.hide(mapFragment);
                                                               switchButton.setVisibility(View.GONE);
                                                               if (historyMode)
                                                                   listButton.setVisibility(View.GONE);
                                                               else
                                                                   listButton.setVisibility(View.VISIBLE);
                                                           }
                                                       }else{
                                                           ft.show(detailFragment);
                                                           switchButton.setVisibility(View.GONE);
                                                           if (historyMode)
                                                               listButton.setVisibility(View.GONE);
                                                           else
                                                               listButton.setVisibility(View.VISIBLE);
                                                       }
                                                   } else {
                                                       // Without verification the detail fragment is always
                                                       // the visible one.
                                                       if(mapEnabled){
                                                           /**mapEnabled **/
                                                           ft.show(detailFragment);
                                                           ft.hide(mapFragment);
                                                       }else {
                                                           /**!mapEnabled **/
                                                           ft.show(detailFragment);
                                                       }

                                                       switchButton.setVisibility(View.GONE);
                                                       if (historyMode)
                                                           listButton.setVisibility(View.GONE);
                                                       else
                                                           listButton.setVisibility(View.VISIBLE);

                                                   }
                                                   // One commit carries every add, show and hide built
                                                   // in this callback.
                                                   ft.commitAllowingStateLoss();
                                               } else {
                                                   // A success reply with no data object counts as
                                                   // empty.
                                                   showEmptyLayout();
                                               }
                                           } else {
                                               // A non-success reply shows the server message when
                                               // it has one; otherwise the error view keeps
                                               // whatever text it already has.
                                               if(!TextUtils.isEmpty(responseResult.getMsg()))
                                                   errorView.setText(responseResult.getMsg());
                                               showErrorLayout();
                                           }
                                       } catch (Exception e) {
                                           Logger.error(logTag, e.toString());
                                           showEmptyLayout();
                                       }
                                   }
                               }, new ResponseConsumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       // A failed request clears the spinner and shows the error
                                       // panel; no cached data exists on this path.
                                       loadingLayout.setVisibility(View.GONE);
                                       showErrorLayout();
                                   }
                               }
                    );
        }
    }

    /**
     * Hides the switch button and the content and empty panels. The list button follows
     * historyMode, as in every other branch. The reload button and spinner are left untouched.
     */
    private void showErrorLayout() {
        switchButton.setVisibility(View.GONE);
        if (historyMode)
            listButton.setVisibility(View.GONE);
        else
            listButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the error panel as it is. loadData always calls showMapLayout just before this, and
     * the pair together switch fully to content with reload available.
     */
    private void showContentLayout() {
        reloadButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the error panel but touches no buttons; the fragment choice in loadData sets those.
     */
    private void showMapLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The reload button is hidden because there is no map to refresh.
     */
    private void showEmptyLayout() {
        switchButton.setVisibility(View.GONE);
        if (historyMode)
            listButton.setVisibility(View.GONE);
        else
            listButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
    }

    /**
     * Public entry point, called from onResume. Both the success and error callbacks call
     * loadData, so the screen always loads. After a failed check vipVerified stays false, which
     * keeps the map fragment hidden.
     */
    public void verifyVip() {
        vipVerified = false;
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.verbose(logTag, "verifyVip map = " + map.toString());
        ApiClient.getInstance().getApi().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.verbose(logTag, "verifyVip:" + responseResult.toString());
                if ("success".equals(responseResult.getStatus())) {
                    // On success the data object must carry "state". Only the exact string "1"
                    // marks the user as verified; an empty or any other value leaves the flag
                    // false.
                    String state = responseResult.getData().get("state").getAsString();
                    if (!TextUtils.isEmpty(state) && state.equals("1"))
                        vipVerified = true;
                }
                loadData();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // ErrorConsumer's own handling runs first, then loading goes ahead unverified.
                super.accept(throwable);
                loadData();
            }
        });
    }

    /**
     * Reads the intent extras into the query key, fills missing parts from the child info, finds
     * the views, builds both fragments and wires the buttons. No data is loaded here; onResume,
     * which follows, starts verifyVip and then loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_detail);
        context = this;
        paused = false;
        historyMode = getIntent().getBooleanExtra("history", false);
        version = getIntent().getIntExtra("version", 0);
        versionName = getIntent().getStringExtra("versionName");

        fragmentManager = getFragmentManager();
        subject = getIntent().getType();
        grade = getIntent().getStringExtra("grade");
        // In history mode semester arrives as a string extra; otherwise it is an int extra turned
        // into text, so a missing extra gives "0".
        if(historyMode)
            semester = getIntent().getStringExtra("semester");
        else
            semester = "" + getIntent().getIntExtra("semester", 0);
        school = getIntent().getStringExtra("school");
        // Missing grade, semester or school falls back to the child info held by SSApplication.
        if (TextUtils.isEmpty(grade))
            grade = SSApplication.getChildInfo().getGrade();
        // "0" counts as missing. With no semester extra outside history mode, "0" is replaced by
        // the child's semester.
        if (TextUtils.isEmpty(semester) || "0".equals(semester))
            semester = "" + SSApplication.getChildInfo().getSemester();
        if (TextUtils.isEmpty(school))
            school = SSApplication.getChildInfo().getSchool();

        Logger.info(logTag, "mGrade=" + grade + ", mVersion=" + version + ", mSemester=" + semester + ", mSchool=" + school + ", mVersionName=" + versionName );

        container = (FrameLayout) findViewById(R.id.container);

        loadingLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.introduce);
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        footerLayout = (LinearLayout) findViewById(R.id.parentlist_footer);
        errorView = (TextView) findViewById(R.id.error_view);
        toolbarView = (View) findViewById(R.id.toolbar_layout);
        manageButton = (View) findViewById(R.id.my_order);
        reloadButton = (TextView) findViewById(R.id.reload_map);
        // The manage view opens TransactionManageActivity and is also passed to both fragments as
        // their not-VIP view.
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });

        // History titles combine grade, versionName and the subject in brackets; otherwise the
        // title is the subject alone.
        if(historyMode)
            titleView.setText(grade + versionName + " (" + subject + ")");
        else
            titleView.setText(subject);
        // The introduce string is formatted with the subject as its argument.
        descriptionView.setText(String.format(getString(R.string.introduce), subject));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each fragment is created once per activity instance and reused. loadData and the switch
        // handlers add one to the container only when isAdded is false.
        mapFragment = new KnowledgeMapFragment();
        mapFragment.setSkipTextView(switchButton);
        mapFragment.setMaskView(toolbarView);
        mapFragment.setNotVipView(manageButton);
        detailFragment = new KnowledgeShowFragment();
        detailFragment.setContext(context);
        detailFragment.setRootView(toolbarView);
        detailFragment.setNotVipView(manageButton);

        // Opens the list screen with subject, semester and school; grade and version are not
        // passed. A user event is also posted on the default EventBus.
        listButton = findViewById(R.id.knowledge_list);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PAtlasListActivity.class);
                intent.putExtra("subject", subject);
                intent.putExtra("semester", semester);
                intent.putExtra("school", school);
                startActivity(intent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_33", "T_5")));
            }
        });

        // Moves from the map to the detail fragment and restores the list button according to
        // historyMode.
        switchButton = (TextView) findViewById(R.id.switch_to_list);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchButton.setVisibility(View.GONE);
                if (historyMode)
                    listButton.setVisibility(View.GONE);
                else
                    listButton.setVisibility(View.VISIBLE);
                // The same flush and add-if-missing guard as loadData, so hide and show act on
                // fragments that are really in the container.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (!fragmentManager.isDestroyed())
                    fragmentManager.executePendingTransactions();
                if (!mapFragment.isAdded()) {
                    ft.add(R.id.container, mapFragment);
                }
                if (!detailFragment.isAdded()) {
                    ft.add(R.id.container, detailFragment);
                }
                ft.hide(mapFragment);
                ft.show(detailFragment);
                ft.commitAllowingStateLoss();
            }
        });
        // Reload hands off to the detail fragment's refreshMap and does not re-query the server.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailFragment.refreshMap();
            }
        });
        // When the map fragment reports a skip, the screen does the same as the switch button: the
        // map is hidden, the detail is shown and the button visibility is reset.
        mapFragment.setSkipListener(new KnowLedgeMap2.SkipListener() {
            @Override
            public void onSkip() {
                switchButton.setVisibility(View.GONE);
                if (historyMode)
                    listButton.setVisibility(View.GONE);
                else
                    listButton.setVisibility(View.VISIBLE);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (!fragmentManager.isDestroyed())
                    fragmentManager.executePendingTransactions();
                if (!mapFragment.isAdded()) {
                    ft.add(R.id.container, mapFragment);
                }
                if (!detailFragment.isAdded()) {
                    ft.add(R.id.container, detailFragment);
                }
                ft.hide(mapFragment);
                ft.show(detailFragment);
                ft.commitAllowingStateLoss();
            }
        });


    }


    @Override
    protected void onPause() {
        // Recorded so the next loadData keeps the detail fragment in front instead of replaying
        // the map.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so verification and loading
        // repeat on each return to the screen.
        verifyVip();
    }

}
