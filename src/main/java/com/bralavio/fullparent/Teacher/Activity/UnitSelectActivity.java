/*
 * Lets a teacher pick one or more units of a subject and request an assessment exercise for them.
 * onCreate reads subject, grade, semester and versionType from the launching intent, builds three
 * level choices and calls loadSubjectUnits, which fills unitList from the server. A tap toggles a
 * UnitData's select flag and refreshes the adapter; binding then mirrors those flags into
 * selectedUnits, and the confirm button is shown while any unit is selected. Confirm opens a level
 * dialog, and the chosen level goes to submitUnits, which posts the selected units as
 * comma-separated strings together with SSApplication.selectedStudentIds.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.UnitData;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class UnitSelectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private UnitAdapter adapter;
    /**
     * Backing list of the adapter; loadSubjectUnits appends to this same instance, so the adapter
     * sees new rows after a notify and never needs a new list.
     */
    private List<UnitData> unitList;
    /**
     * Filled and emptied only in convertItemExtra, so it reflects the select flags as of the
     * latest bind of each row, not of the latest tap; submitUnits reads it.
     */
    private List<UnitData> selectedUnits;
    /**
     * Level choices in dialog order; showLevelDialog turns dialog position 0, 1, 2 into levelType
     * 1, 2, 3.
     */
    private List<DialogListEntity> levelEntities = new ArrayList<>();
    private TextView confirmButton;
    private RelativeLayout loadingView;
    private LinearLayout emptyView;
    private SVGAImageView videoView;
    private Dialog levelDialog;

    private String subject;
    private String grade;
    private String versionType;
    /**
     * Defaults to 1 when the intent carries no "semester" extra.
     */
    private int semester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_select);
        recyclerView = findViewById(R.id.unitRecyclerView);
        confirmButton = findViewById(R.id.confirmButton);
        loadingView = findViewById(R.id.loadingView);
        videoView = findViewById(R.id.videoView);
        emptyView = findViewById(R.id.unitEmptyLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        unitList = new ArrayList<>();
        selectedUnits = new ArrayList<>();
        adapter = new UnitAdapter(this, unitList);
        recyclerView.setAdapter(adapter);
        // Decodes the loading animation from assets; when decoding finishes it is set on videoView
        // and shown from frame 0, with a null check in case the view is absent.
        new SVGAParser(this)
                .decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity item) {
                        if (videoView != null) {
                            videoView.setVideoItem(item);
                            videoView.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }, new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> files) {
                    }
                });
        subject = getIntent().getStringExtra("subject");
        grade = getIntent().getStringExtra("grade");
        semester = getIntent().getIntExtra("semester", 1);
        versionType = getIntent().getStringExtra("versionType");
        // The three entries are added in the order the dialog lists them; the submitted level
        // comes from list position plus one, not from the entities' level fields.
        DialogListEntity entity = new DialogListEntity();
        entity.setEntityName(getString(R.string.data_eval_level_nano));
        entity.setLevel(1);
        levelEntities.add(entity);
        DialogListEntity secondEntity = new DialogListEntity();
        secondEntity.setEntityName(getString(R.string.data_eval_level_invisible));
        entity.setLevel(2);
        levelEntities.add(secondEntity);
        DialogListEntity thirdEntity = new DialogListEntity();
        thirdEntity.setEntityName(getString(R.string.data_eval_level_visible));
        entity.setLevel(3);
        levelEntities.add(thirdEntity);
        // Runs after the intent extras are read because the request sends subject, grade, semester
        // and versionType.
        loadSubjectUnits();
    }

    /**
     * Only confirmButton clicks are acted on; they open the level dialog rather than submitting
     * directly.
     */
    public void doClick(View v) {
        if (v.getId() == R.id.confirmButton) {
            showLevelDialog();
        }
    }

    /**
     * levelStatus is 1 to 3 from showLevelDialog. The form is hidden behind the loading view while
     * the request runs, and both callbacks bring back the list and confirm button so the user can
     * retry.
     */
    private void submitUnits(int levelStatus) {
        confirmButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("levelType", levelStatus);
        params.put("vipIdList", SSApplication.selectedStudentIds);
        params.put("subject", subject);
        params.put("versionType", versionType);
        // Example: units with ids 4 and 7 named A and B give "4,7," and "A,B," here, and the cut
        // below leaves "4,7" and "A,B". With no selected unit both strings stay empty and
        // substring(0, -1) throws, so this needs at least one selected unit.
        String unitSortId = "";
        String unitName = "";
        for (UnitData data : selectedUnits) {
            unitSortId += data.getUnitId() + ",";
            unitName += data.getUnitName() + ",";
        }
        // drop the trailing comma
        unitSortId = unitSortId.substring(0, unitSortId.length() - 1);
        unitName = unitName.substring(0, unitName.length() - 1);
        params.put("unitSortId", unitSortId);
        params.put("unitName", unitName);
        params.put("grade", grade);
        params.put("semester", semester);
        ApiClient.getInstance().getService().generateAssessmentExercise(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // On success the unit screen activity is closed through SSApplication, the
                        // history screen opens and this one finishes; the server message toast and
                        // view restore below run on both success and failure status.
                        if ("success".equals(result.getStatus())) {
                            SSApplication.finishActivity("UnitScreenActivity");
                            startActivity(new Intent(UnitSelectActivity.this, EvaluationHistoryActivity.class));
                            finish();
                        }
                        ToastUtils.showToast(UnitSelectActivity.this, result.getMsg());
                        confirmButton.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        // Base error handling runs first, then the form is restored so the user
                        // can submit again.
                        super.onError(error);
                        confirmButton.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Asks the server for the units of the chosen subject, version, grade and semester for the
     * current vipId, and appends each returned item to unitList without clearing it, so it is only
     * called once, from onCreate.
     */
    private void loadSubjectUnits() {
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subject);
        params.put("versionType", versionType);
        params.put("grade", grade);
        params.put("semester", semester);
        params.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getService().getSubjectUnitInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            JsonObject data = result.getData();
                            JsonArray unitArray = data.getAsJsonArray("subjectUnitInfoList");
                            UnitData item;
                            for (JsonElement text : unitArray) {
                                // Each element of subjectUnitInfoList is parsed into a UnitData.
                                item = gson.fromJson(text, UnitData.class);
                                unitList.add(item);
                            }
                        }
                        // Checked even on a non-success status, so a failed or empty reply leaves
                        // the empty view showing.
                        if (unitList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        // After base error handling the empty view replaces the list and the
                        // loading view is hidden.
                        super.onError(error);
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    class UnitAdapter extends BaseRecyclerAdapter<UnitData> {

        public UnitAdapter(Context context, List<UnitData> list) {
            super(context, R.layout.item_unit_select, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitData data, int position) {
            holder.setText(R.id.unitName, data.getUnitName());
            if (data.isSelect()) {
                holder.setImageResource(R.id.selectIcon, R.drawable.icon_unit_selected);
                if (!selectedUnits.contains(data)) selectedUnits.add(data);
            } else {
                if (selectedUnits.contains(data)) selectedUnits.remove(data);
                holder.setImageResource(R.id.selectIcon, R.drawable.icon_unit_normal);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, UnitData unit, int position) {
            holder.setViewClickListener(R.id.selectBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unit.isSelect()) {
                        unit.setSelect(false);
                    } else {
                        unit.setSelect(true);
                    }
                    // Example: turning off the only selected unit gives a count of 0, hiding
                    // confirm; turning any unit on gives at least 1, showing it.
                    int numberChecked = 0;
                    for (UnitData item : unitList) {
                        if (item.isSelect()) {
                            numberChecked++;
                        }
                    }
                    if (numberChecked > 0) {
                        confirmButton.setVisibility(View.VISIBLE);
                    } else {
                        confirmButton.setVisibility(View.GONE);
                    }
                    UnitAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The dialog is kept in levelDialog so the listener can dismiss it before submitting; picking
     * position 1, for example, submits levelType 2.
     */
    private void showLevelDialog() {
        DialogHelper.OnItemSelectedListener listener = new DialogHelper.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object entity) {
                if (levelDialog != null && levelDialog.isShowing()) {
                    levelDialog.dismiss();
                }
                submitUnits(position + 1);
            }
        };
        levelDialog = DialogHelper.createSingleChoiceDialog(this, levelEntities, listener);
    }
}
