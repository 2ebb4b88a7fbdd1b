/*
 * Shows a student's current weekly or term report, using the framework android.app fragment
 * manager rather than the support one. The id arrives as the Intent's type, and the name and image
 * arrive as extras. type 1 picks the weekly StudyReportFragment; any other value picks
 * SubjectSituationFragment, and YueBaoFragment is created and hidden. A history link forwards the
 * same id, type, name and image to OrganStudyHistoryDtActivity under the extra names that screen
 * reads. onResume re-runs the title and fragment choice.
 */
package com.bralavio.fullparent.Master;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;

import app.printing.SubjectSituationFragment;
import app.printing.StudyReportFragment;
import app.printing.YueBaoFragment;

//学生服务|周学情
/*
 vipId 学员id
 type 1：周学情，2：学期学情总结
 studentName 学生名称
 studentImageUrl 学生头像
 */
public class OrganStudyReportProActivity extends BaseActivity {

    private String tag = "OrganStudyReportProActivity";
    private Context context;
    private String vipId;//学员id
    /**
     * Defaults to 1 and is replaced in getData; values other than 1 are treated as the term
     * report.
     */
    private int type = 1;//1：周学情，2：学期学情总结
    private String studentName = "";//学生名称
    private String studentImageUrl = "";//学生头像
    private StudyReportFragment weeklyFragment;
    private SubjectSituationFragment semesterFragment;
    private YueBaoFragment unitFragment;
    private FragmentManager fragmentManager;
    private ImageView backImg;
    private TextView historyTextView;
    private TextView titleTv;
    private FrameLayout container;


    private void getData() {
        // getStringExtra overrides the "" initial values and gives null when an extra is missing;
        // the service screen sends studentName as "" and sends no image URL.
        vipId = getIntent().getType();
        studentName = getIntent().getStringExtra("studentName");
        type = getIntent().getIntExtra("type", 1);
        studentImageUrl = getIntent().getStringExtra("studentImageUrl");
    }

    private void bindListeners() {
        historyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are renamed for the history screen: studentName becomes childName and
                // studentImageUrl becomes childImageUrl, and the id moves from the Intent type to
                // a "vipId" extra.
                Intent intent = new Intent(context, OrganStudyHistoryDtActivity.class);
                intent.putExtra("vipId", vipId);
                intent.putExtra("type", type);
                intent.putExtra("childName", studentName);
                intent.putExtra("childImageUrl", studentImageUrl);
                startActivity(intent);
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        container = (FrameLayout) findViewById(com.evbelor.lib_ft800.R.id.container);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(org.litepal.R.id.title);
        historyTextView = (TextView) findViewById(R.id.history_tv);

        // getFragmentManager is the framework manager, matching the android.app fragment and
        // transaction imports above.
        fragmentManager = getFragmentManager();
        // These fragments receive the id through setters rather than arguments, so getData must
        // have run before this point.
        semesterFragment = new SubjectSituationFragment();
        weeklyFragment = new StudyReportFragment();
        unitFragment = new YueBaoFragment();
        semesterFragment.setVipId(vipId);
        weeklyFragment.setVipId(vipId);
        weeklyFragment.setChildInfo(studentName, studentImageUrl);
        unitFragment.setVipId(vipId);
    }

    private void showSemesterFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //如果fragment不存在就添加到事务中
        if (!semesterFragment.isAdded()) {
            fragmentTransaction.add(com.evbelor.lib_ft800.R.id.container, semesterFragment);
        }
        fragmentTransaction.show(semesterFragment);
        fragmentTransaction.hide(unitFragment);
        fragmentTransaction.hide(weeklyFragment);
        fragmentTransaction.commit();//提交事务
    }


    private void showWeeklyFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //如果fragment不存在就添加到事务中
        if (!weeklyFragment.isAdded()) {
            // Only the weekly fragment is added with a tag ("1"); the others are added untagged.
            fragmentTransaction.add(com.evbelor.lib_ft800.R.id.container, weeklyFragment, "1");
        }
        fragmentTransaction.show(weeklyFragment);
        fragmentTransaction.hide(semesterFragment);
        fragmentTransaction.hide(unitFragment);
        fragmentTransaction.commit();//提交事务
    }

    private void initFragmentAndTitle() {
        // Same rule as the history screen: only exactly 1 gives the weekly title and fragment.
        if (type == 1) {
            titleTv.setText(getString(R.string.week_title));
            showWeeklyFragment();
        } else {
            titleTv.setText(getString(R.string.study_term));
            showSemesterFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_unit_study_report);
        context = this;
        getData();
        initViews();
        bindListeners();
        // Needs titleTv and the fragments from initViews, which in turn needs the ids read by
        // getData.
        initFragmentAndTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start, onCreate and onResume both call this; the second call finds the fragment
        // already added and only repeats the show and hide calls and the title.
        initFragmentAndTitle();
    }

}
