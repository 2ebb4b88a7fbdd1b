/*
 * Shows three subject buttons for the atlas and opens PAtlasDetailActivity for the chosen subject.
 * On creation it asks findWxSubjectVersion for the child's subject versions and stores them in
 * subjectVersions. A click passes the subject name as the intent type and, when a loaded version
 * has the same subject, also passes its version. The request runs asynchronously, so a click
 * before it completes, or after it fails, opens the detail screen without a version.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SubjectVersion;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PAtlasActivity extends BaseActivity
{

    private TextView firstSubjectView;
    private TextView secondSubjectView;
    private TextView thirdSubjectView;
    private PercentRelativeLayout rootLayout;

    /**
     * Filled only by a successful findWxSubjectVersion response; it stays empty on a failed status
     * or an error.
     */
    List<SubjectVersion> subjectVersions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas);

        // Views must be bound before setClickListeners attaches listeners to them.
        bindViews();
        loadSubjectVersions();
        setClickListeners();
    }

    private void loadSubjectVersions() {
        subjectVersions = new ArrayList<>();
        Map<String,Object> param = new HashMap<>();
        // Uses the child's vipId when SSApplication has child info, and otherwise falls back to
        // UserPrefs.getVipId.
        param.put("vipId", SSApplication.getChildInfo()==null?UserPrefs.getVipId():SSApplication.getChildInfo().getVipId());
        ApiClient.getInstance().getService().findWxSubjectVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // Clearing first keeps a repeated response from adding duplicates.
                        subjectVersions.clear();
                        if ("success".equals(result.getStatus())) {
                            // Entries are added only when subjectVersionList is present and not
                            // empty.
                            JsonArray versionList = result.getData().getAsJsonArray("subjectVersionList");
                            if (versionList != null && versionList.size()>0)
                            {
                                for (JsonElement versionElement:versionList
                                     ) {
                                    subjectVersions.add(BaseActivity.gson.fromJson(versionElement, SubjectVersion.class));
                                }
                            }
                        }
                    }

                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception
                    {
                        super.onError(throwable);
                    }
                });
    }

    private void bindViews() {

        firstSubjectView = findViewById(R.id.tvMath);
        secondSubjectView = findViewById(R.id.tvLanguage);
        thirdSubjectView = findViewById(R.id.tvEnglish);
        rootLayout = findViewById(R.id.rootLayout);
    }

    private void setClickListeners() {
        firstSubjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(getString(R.string.math));
            }
        });
        secondSubjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(getString(R.string.yuwen));
            }
        });
        thirdSubjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(getString(R.string.english));
            }
        });

    }

    /**
     * type is the localized subject name, and it is also the key matched against each
     * SubjectVersion.getSubject.
     */
    private void openDetail(String type)
    {
        Intent intent = new Intent(this, PAtlasDetailActivity.class);
        // The subject name travels in the intent's type field, not in an extra.
        intent.setType(type);
        if (subjectVersions.size()>0
                )
        {
            for (SubjectVersion version:subjectVersions
                    ) {
                // The first version whose subject equals type wins. If none match, no "version"
                // extra is set.
                if (!TextUtils.isEmpty(version.getSubject()) && version.getSubject().equals(type))
                {
                    intent.putExtra("version", version.getVersion());
                    break;
                }
            }
        }

        startActivity(intent);
    }
}
