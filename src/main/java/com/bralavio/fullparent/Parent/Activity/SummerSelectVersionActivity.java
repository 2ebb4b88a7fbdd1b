/*
 * Loads the textbook versions for each review subject from the server each time the screen
 * resumes, then fills up to three wrapping lists: Chinese, math, and a third subject matched by
 * the English subject name. The three selection fields are the shared state. bindVersionLists
 * seeds them with the server's default entries, a tap on a row replaces one, the adapters read
 * them to draw the highlight, and submitVersions reads them to build the request. Submitting
 * requires a Chinese and a math pick. A successful submit opens SummerReviewBattleActivity and
 * closes this screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SummerReviewSubjectData;
import com.bralavio.fullparent.Parent.Data.SummerReviewSubjectSubmitData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 暑期复习-选择各科版本
 */
public class SummerSelectVersionActivity extends BaseActivity {

    private String logTag = "SummerSelectVersionActivity";
    private Context context;
    private TextView submitText;
    /**
     * loadVersions appends each parsed subject here, and bindVersionLists walks the whole list to
     * set up the three RecyclerViews.
     */
    private List<SummerReviewSubjectData> subjectList = new ArrayList<>();
    /**
     * The three below hold the current pick for each subject. Null means nothing is chosen. The
     * adapters read them to draw the highlight, and submitVersions reads them to build the
     * request.
     */
    private SummerReviewSubjectData.versionBean chineseVersion;  //语文version
    private SummerReviewSubjectData.versionBean mathVersion;  //数学version
    private SummerReviewSubjectData.versionBean thirdSubjectVersion;  //第三科目
    private ImageView backButton;

    /**
     * Only views and listeners are set up here; the version data is requested in onResume, so the
     * lists stay empty until that request returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_select_version);
        context = this;
        initViews();
        bindListeners();
    }

    private void initViews() {
        submitText = findViewById(R.id.tvSubmit);
        backButton = findViewById(R.id.ivTitleBack);
    }

    /**
     * The back arrow closes the screen without sending anything. The submit text runs validation
     * and the network call in submitVersions.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVersions();
            }
        });
    }

    // 语文版本
    public class ChineseVersionAdapter extends BaseRecyclerAdapter<SummerReviewSubjectData.versionBean> {

        /**
         * All three adapters inflate the same item layout and differ only in which selection field
         * they read and write.
         */
        public ChineseVersionAdapter(Context context, List<SummerReviewSubjectData.versionBean> list) {
            super(context, R.layout.item_summer_select_version, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, SummerReviewSubjectData.versionBean item, int position) {
            viewHolder.setText(R.id.tvVersion, item.getVersionStr());
            // An item is highlighted when its version value equals the current Chinese pick. While
            // chineseVersion is null, every item is drawn as unselected.
            if (chineseVersion != null && chineseVersion.getVersion() == item.getVersion()) {
                viewHolder.setBackgroundRes(R.id.llBackground, R.drawable.shape_summer_version_selected_radius25);
                viewHolder.setTextColorRes(R.id.tvVersion, context, R.color.white);
            } else {
                viewHolder.setBackgroundRes(R.id.llBackground, R.drawable.shape_summer_version_normal_radius25);
                viewHolder.setTextColorRes(R.id.tvVersion, context, jsc.kit.wheel.R.color.wheel_black);
            }
        }

        /**
         * The click stores this item as the Chinese pick and rebinds the whole list, so the row
         * that was highlighted before is also redrawn as unselected.
         */
        @Override
        public void convertItem(CommonViewHolder viewHolder, SummerReviewSubjectData.versionBean item, int position) {
            viewHolder.setViewClickListener(R.id.llBackground, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field keeps the item object, but the highlight compares getVersion
                    // values, so a default picked in bindVersionLists matches its row in the list.
                    chineseVersion = item;
                    notifyDataSetChanged();
                }
            });
        }

    }

    //数学版本
    public class MathVersionAdapter extends BaseRecyclerAdapter<SummerReviewSubjectData.versionBean> {
        public MathVersionAdapter(Context context, List<SummerReviewSubjectData.versionBean> list) {
            super(context, R.layout.item_summer_select_version, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, SummerReviewSubjectData.versionBean item, int position) {
            viewHolder.setText(R.id.tvVersion, item.getVersionStr());
            // Same rule as the Chinese list, keyed on mathVersion, the math pick.
            if (mathVersion != null && mathVersion.getVersion() == item.getVersion()) {
                viewHolder.setBackgroundRes(R.id.llBackground, R.drawable.shape_summer_version_selected_radius25);
                viewHolder.setTextColorRes(R.id.tvVersion, context, R.color.white);
            } else {
                viewHolder.setBackgroundRes(R.id.llBackground, R.drawable.shape_summer_version_normal_radius25);
                viewHolder.setTextColorRes(R.id.tvVersion, context, jsc.kit.wheel.R.color.wheel_black);
            }
        }

        /**
         * Same tap handling as the Chinese list, writing mathVersion instead.
         */
        @Override
        public void convertItem(final CommonViewHolder viewHolder, final SummerReviewSubjectData.versionBean item, int position) {
            viewHolder.setViewClickListener(R.id.llBackground, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mathVersion = item;
                    notifyDataSetChanged();
                }
            });
        }
    }

    //第三科目
    public class ThirdSubjectVersionAdapter extends BaseRecyclerAdapter<SummerReviewSubjectData.versionBean> {
        public ThirdSubjectVersionAdapter(Context context, List<SummerReviewSubjectData.versionBean> list) {
            super(context, R.layout.item_summer_select_version, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, SummerReviewSubjectData.versionBean item, int position) {
            viewHolder.setText(R.id.tvVersion, item.getVersionStr());
            // Same rule again, keyed on thirdSubjectVersion, the third-subject pick.
            if (thirdSubjectVersion != null && thirdSubjectVersion.getVersion() == item.getVersion()) {
                viewHolder.setBackgroundRes(R.id.llBackground, R.drawable.shape_summer_version_selected_radius25);
                viewHolder.setTextColorRes(R.id.tvVersion, context, R.color.white);
            } else {
                viewHolder.setBackgroundRes(R.id.llBackground, R.drawable.shape_summer_version_normal_radius25);
                viewHolder.setTextColorRes(R.id.tvVersion, context, jsc.kit.wheel.R.color.wheel_black);
            }
        }

        /**
         * Same tap handling again, writing thirdSubjectVersion.
         */
        @Override
        public void convertItem(final CommonViewHolder viewHolder, final SummerReviewSubjectData.versionBean item, int position) {
            viewHolder.setViewClickListener(R.id.llBackground, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thirdSubjectVersion = item;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Sends the member's vipId with the stored token. When the reply status is "success" and its
     * data is a JSON object, each element of its subjectList array is parsed with Gson and
     * appended to subjectList, and then bindVersionLists builds the lists. The loading indicator
     * shown at the start is dismissed on both the response path and the failure path.
     */
    private void loadVersions() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getPreRevVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        JsonElement data = responseResult.getData();
                        Logger.debug(logTag, "getVersion=" + responseResult.getData().toString());
                        if (responseResult.getStatus().equals("success")) {
                            // A reply whose data is null, JSON null or not an object is ignored:
                            // no subject is parsed and no list is bound.
                            if (data != null && !data.isJsonNull() && data.isJsonObject()) {
                                Gson gson = new Gson();
                                for (JsonElement re : responseResult.getData().get("subjectList").getAsJsonArray()) {
                                    subjectList.add(gson.fromJson(re, SummerReviewSubjectData.class));
                                }
                                bindVersionLists();
                            }
                        }
                        // This runs whatever the status was, so a non-success reply also clears
                        // the loading indicator.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onFailure(Throwable throwable) throws Exception {
                        super.onFailure(throwable);
                        // On a failed request the indicator is cleared and the error is only
                        // logged; the lists stay as they were.
                        dismissLoading();
                        Logger.debug(logTag, "getVersion accept: throwable = " + throwable.getMessage());
                    }
                });

    }

    /**
     * Each subject is matched by exact name against three string resources, in three independent
     * checks, so one entry can fill at most one list. Entries with other names, and subjects whose
     * version list is empty, get no adapter. A matching subject gets the first of its versions
     * flagged as default as its pick. If none is flagged, the pick keeps its previous value, which
     * is null on first load.
     */
    private void bindVersionLists() {
        for (SummerReviewSubjectData item : subjectList) {
            if (item.getSubject().equals(getResources().getString(R.string.summer_chinese))) {
                //语文版本
                if (item.getVersionList().size() > 0) {
                    for (SummerReviewSubjectData.versionBean versionBean : item.getVersionList()) {
                        // The loop stops at the first default. For versions [A not default, B
                        // default, C default], chineseVersion becomes B and C is ignored.
                        if (versionBean.isDefault()) {
                            chineseVersion = versionBean;
                            break;
                        }
                    }

                    RecyclerView rv = (RecyclerView) findViewById(R.id.rvChineseVersion);
                    // Each list wraps its items into rows, left to right, aligned to the start,
                    // with items stretched to the height of their row.
                    FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
                    manager.setFlexWrap(FlexWrap.WRAP);
                    manager.setFlexDirection(FlexDirection.ROW);
                    manager.setAlignItems(AlignItems.STRETCH);
                    manager.setJustifyContent(JustifyContent.FLEX_START);
                    rv.setLayoutManager(manager);
                    rv.setAdapter(new ChineseVersionAdapter(context, item.getVersionList()));
                }
            }
            if (item.getSubject().equals(getResources().getString(R.string.summer_math))) {
                //数学版本
                if (item.getVersionList().size() > 0) {
                    for (SummerReviewSubjectData.versionBean versionBean : item.getVersionList()) {
                        if (versionBean.isDefault()) {
                            mathVersion = versionBean;
                            break;
                        }
                    }

                    RecyclerView rv = (RecyclerView) findViewById(R.id.rvMathVersion);
                    FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
                    manager.setFlexWrap(FlexWrap.WRAP);
                    manager.setFlexDirection(FlexDirection.ROW);
                    manager.setAlignItems(AlignItems.STRETCH);
                    manager.setJustifyContent(JustifyContent.FLEX_START);
                    rv.setLayoutManager(manager);
                    rv.setAdapter(new MathVersionAdapter(context, item.getVersionList()));
                }
            }
            // The third list is keyed on the English subject name, and submitVersions sends the
            // third pick under that same name.
            if (item.getSubject().equals(getResources().getString(R.string.summer_english))) {
                //第三科目版本
                if (item.getVersionList().size() > 0) {
                    for (SummerReviewSubjectData.versionBean versionBean : item.getVersionList()) {
                        if (versionBean.isDefault()) {
                            thirdSubjectVersion = versionBean;
                            break;
                        }
                    }

                    RecyclerView rv = (RecyclerView) findViewById(R.id.rvThirdSubjectVersion);
                    FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
                    manager.setFlexWrap(FlexWrap.WRAP);
                    manager.setFlexDirection(FlexDirection.ROW);
                    manager.setAlignItems(AlignItems.STRETCH);
                    manager.setJustifyContent(JustifyContent.FLEX_START);
                    rv.setLayoutManager(manager);
                    rv.setAdapter(new ThirdSubjectVersionAdapter(context, item.getVersionList()));
                }
            }
        }
    }

    // 语文、数学必选，第三科目可选
    private void submitVersions() {
        // The body carries vipId and subjectVersionList, one entry per chosen subject, each with
        // the subject name taken from the string resources and the version number.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        List<SummerReviewSubjectSubmitData> versionList = new ArrayList<>();
        // A version of 0 counts as no choice. If Chinese is missing, only its toast appears and
        // nothing is sent, even when math is also missing.
        if (chineseVersion != null && chineseVersion.getVersion() != 0) {
            SummerReviewSubjectSubmitData item = new SummerReviewSubjectSubmitData();
            item.setVersion(chineseVersion.getVersion());
            item.setSubject(getResources().getString(R.string.summer_chinese));
            versionList.add(item);
        } else {
            ToastUtils.showToast(context, "请选择语文");
            return;
        }
        // Math is checked only after Chinese passes, and a missing math pick also stops the submit
        // before any request.
        if (mathVersion != null && mathVersion.getVersion() != 0) {
            SummerReviewSubjectSubmitData item = new SummerReviewSubjectSubmitData();
            item.setVersion(mathVersion.getVersion());
            item.setSubject(getResources().getString(R.string.summer_math));
            versionList.add(item);
        } else {
            ToastUtils.showToast(context, "请选择数学");
            return;
        }
        // The third subject is optional. A null pick or version 0 is skipped without a message, so
        // the list then holds only the two required entries.
        if (thirdSubjectVersion != null && thirdSubjectVersion.getVersion() != 0) {
            SummerReviewSubjectSubmitData item = new SummerReviewSubjectSubmitData();
            item.setVersion(thirdSubjectVersion.getVersion());
            item.setSubject(getResources().getString(R.string.summer_english));
            versionList.add(item);
        }
        // For example, Chinese 3, math 5 and no third pick give a subjectVersionList of two
        // entries, Chinese with 3 and math with 5.
        map.put("subjectVersionList", versionList);
        Logger.debug(logTag, "setClassVersion map=" + map.toString());
        ApiClient.getInstance().getApiService().setRevClassVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "setClassVersion=" + responseResult.toString());
                        if (responseResult.getStatus().equals("success")) {
                            // finish follows startActivity, so going back from the next screen
                            // does not return here.
                            Intent intent = new Intent(SummerSelectVersionActivity.this, SummerReviewBattleActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A non-success status is only logged; no message reaches the user and
                            // the picks stay in place for another try.
                            Logger.debug(logTag, getResources().getString(R.string.submit_error));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onFailure(Throwable throwable) throws Exception {
                        super.onFailure(throwable);
                        Logger.debug(logTag, getResources().getString(R.string.submit_error));
                        Logger.debug(logTag, "setClassVersion accept: throwable = " + throwable.getMessage());
                    }
                });

    }

    /**
     * The versions are requested again on every resume, including a return to this screen from
     * another one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadVersions();
    }
}
