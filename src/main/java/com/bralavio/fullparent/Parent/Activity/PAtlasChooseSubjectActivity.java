/*
 * Lets the user choose math, Chinese or English for the atlas and opens PAtlasDetailActivity for
 * that subject. Grade, school and semester come from the launching intent, and an empty grade or
 * school falls back to the child info held by SSApplication. Each of the three click handlers
 * forwards those values, adds the matching subject version from the child's subjectVersionList,
 * and then posts a USER_EVENT through EventBus.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SubjectVersion;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;

import app.model.BaseEvent;

// 功能: 图谱选择科目页面
public class PAtlasChooseSubjectActivity extends BaseActivity {

    private ImageView backButton;
    private TextView firstCategoryView;
    private TextView secondCategoryView;
    private TextView thirdCategoryView;

    /**
     * These defaults are replaced in loadArguments; gradeName and schoolName can end up null when
     * the intent lacks them and there is no child info.
     */
    private String gradeName = "";
    private int semester = 0;
    private String schoolName = "";
    private Context context;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_atlas_choose_subject);

        // Arguments are read before the listeners exist, so every click forwards the values loaded
        // here.
        loadArguments();
        bindViews();
        setListeners();
    }

    private void loadArguments() {
        gradeName = getIntent().getStringExtra("grade");
        schoolName = getIntent().getStringExtra("school");
        // semester defaults to 0 when the intent has no "semester" extra.
        semester = getIntent().getIntExtra("semester", 0);
        // TextUtils.isEmpty treats null as empty, so a missing extra also triggers the fallback.
        if (TextUtils.isEmpty(gradeName) && SSApplication.getChildInfo() != null)
        {
            gradeName = SSApplication.getChildInfo().getGrade();
        }

        if (TextUtils.isEmpty(schoolName) && SSApplication.getChildInfo() != null)
        {
            schoolName = SSApplication.getChildInfo().getSchool();
        }
    }

    private void setListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        firstCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PAtlasDetailActivity.class);
                // The type uses R.string.subject_math, while the version lookup below matches
                // R.string.math, which is a different resource.
                intent.setType(context.getResources().getString(R.string.subject_math));
                intent.putExtra("grade", gradeName);
                intent.putExtra("semester", semester);
                intent.putExtra("school", schoolName);
                // Without child info no "version" extra is added and the detail screen is opened
                // without one.
                if (SSApplication.getChildInfo() != null) {
                    for (SubjectVersion version : SSApplication.getChildInfo().getSubjectVersionList()
                         ) {
                        // The first version whose subject equals the math string is used, and the
                        // loop then stops.
                        if (!TextUtils.isEmpty(version.getSubject()) && version.getSubject().equals(context.getString(R.string.math))) {
                            intent.putExtra("version", version.getVersion());
                            break;
                        }
                    }
                }
                startActivity(intent);
                // The event is posted after the detail screen is started and carries the same
                // subject string as the intent type.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_15", "T_1", context.getResources().getString(R.string.subject_math))));
            }
        });

        secondCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PAtlasDetailActivity.class);
                // This is the same flow as the first button, using subject_yuwen for the type and
                // yuwen for the version match.
                intent.setType(context.getResources().getString(R.string.subject_yuwen));
                intent.putExtra("grade", gradeName);
                intent.putExtra("semester", semester);
                intent.putExtra("school", schoolName);
                if (SSApplication.getChildInfo() != null) {
                    for (SubjectVersion version : SSApplication.getChildInfo().getSubjectVersionList()
                         ) {
                        if (!TextUtils.isEmpty(version.getSubject()) && version.getSubject().equals(context.getString(R.string.yuwen))) {
                            intent.putExtra("version", version.getVersion());
                            break;
                        }
                    }

                }
                startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_15", "T_1", context.getResources().getString(R.string.subject_yuwen))));
            }
        });

        thirdCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PAtlasDetailActivity.class);
                // This is the same flow as the first button, using subject_english for the type
                // and english for the version match.
                intent.setType(context.getResources().getString(R.string.subject_english));
                intent.putExtra("grade", gradeName);
                intent.putExtra("semester", semester);
                intent.putExtra("school", schoolName);
                if (SSApplication.getChildInfo() != null) {
                    for (SubjectVersion version : SSApplication.getChildInfo().getSubjectVersionList()
                            ) {
                        if (!TextUtils.isEmpty(version.getSubject()) && version.getSubject().equals(context.getString(R.string.english))) {
                            intent.putExtra("version", version.getVersion());
                            break;
                        }
                    }

                }
                startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_15", "T_1", context.getResources().getString(R.string.subject_english))));
            }
        });

    }

    /**
     * Must run before setListeners, which attaches listeners to these fields.
     */
    private void bindViews() {

        backButton = (ImageView) findViewById(R.id.ivBack);

        firstCategoryView = (TextView) findViewById(R.id.tvSixthSubject);
        secondCategoryView = (TextView) findViewById(R.id.tvFirstNextCHiness);
        thirdCategoryView = (TextView) findViewById(R.id.tvSeventhSubject);

    }

}
