/*
 * Shows a student's report history, picking a weekly or a term view from the "type" extra.
 * onCreate reads the extras, builds three history fragments that each get the student id through
 * their arguments (the weekly one also gets the name and image URL), wires the back button, then
 * adds one fragment to the container and hides the others. type 1 shows WeeklyHistoryFragment. Any
 * other value shows XqHistoryFragment and sets the term title. MonthlyHistoryFragment is hidden in
 * both paths.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;

import app.printing.MonthlyHistoryFragment;
import app.printing.WeeklyHistoryFragment;
import app.printing.XqHistoryFragment;

//学情历史页面|机构版本
/*
 vipId 学员id
 type 1：周学情，2：学期学情总结
 childName 学生名称
 childImageUrl 学生头像
 */
public class OrganStudyHistoryDtActivity extends BaseActivity {

    private String tag = "OrganStudyHistoryDtActivity";
    private Context context;
    /**
     * Read from the "vipId" extra, unlike the report screen, which reads the id from the Intent
     * type.
     */
    private String vipId;//学员id
    private int type = 1;//1：周学情，2：学期学情总结
    private String childName;//学生名称
    private String childImageUrl;//学生头像
    private FragmentManager fragmentManager;
    private WeeklyHistoryFragment childInfoFragment;
    private MonthlyHistoryFragment summaryFragment;
    private XqHistoryFragment detailFragment;
    private ImageView backImg;
    private TextView titleTv;

    /**
     * Extra keys are vipId, type, childName and childImageUrl; a missing type defaults to 1 and a
     * missing string gives null.
     */
    private void getData() {
        vipId = getIntent().getStringExtra("vipId");
        type = getIntent().getIntExtra("type", 1);
        childName = getIntent().getStringExtra("childName");
        childImageUrl = getIntent().getStringExtra("childImageUrl");
    }

    private void initViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(org.litepal.R.id.title);

        fragmentManager = getSupportFragmentManager();

        // The null checks make each fragment get built once per activity instance, and its
        // arguments are set before it is ever added to a transaction.
        if (childInfoFragment == null) {
            childInfoFragment = new WeeklyHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("vipId", vipId);
            bundle.putString("childName", childName);
            bundle.putString("childImageUrl", childImageUrl);
            childInfoFragment.setArguments(bundle);
        }

        // This fragment receives only the id.
        if (summaryFragment == null) {
            summaryFragment = new MonthlyHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("vipId", vipId);
            summaryFragment.setArguments(bundle);
        }

        if (detailFragment == null) {
            detailFragment = new XqHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("vipId", vipId);
            detailFragment.setArguments(bundle);
        }
    }

    /**
     * Adds the term fragment to the container on first use, then shows it and hides the other two
     * in one commit.
     */
    private void ShowDetailFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //如果fragment不存在就添加到事物中
        if (!detailFragment.isAdded()) {
            // The container id comes from another module's R class, so the layout set in onCreate
            // must contain that view.
            transaction.add(com.evbelor.lib_ft800.R.id.container, detailFragment);
        }
        transaction.show(detailFragment);
        transaction.hide(childInfoFragment);
        transaction.hide(summaryFragment);
        transaction.commit();//提交事物
    }

    /**
     * Mirror of ShowDetailFragment for the weekly view; the add-if-absent check keeps repeated
     * calls from adding the fragment twice.
     */
    private void showChildInfoFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //如果fragment不存在就添加到事物中
        if (!childInfoFragment.isAdded()) {
            transaction.add(com.evbelor.lib_ft800.R.id.container, childInfoFragment);
        }
        transaction.show(childInfoFragment);
        transaction.hide(summaryFragment);
        transaction.hide(detailFragment);
        transaction.commit();//提交事物
    }

    private void initFragmentAndTitle() {
        // Only exactly 1 selects the weekly view; 2 or any other value, such as 0, falls to the
        // term branch.
        if (type==1) {
            titleTv.setText(getString(R.string.weekly_study_history));
            showChildInfoFragment();
        } else {
            titleTv.setText(getString(R.string.study_term_history));
            ShowDetailFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_study_history_detail);
        context = this;
        // Extras must be read before initViews, which copies vipId and the child fields into
        // fragment arguments; initViews must precede setListener and initFragmentAndTitle, which
        // use backImg and titleTv.
        getData();
        initViews();
        setListener();
        initFragmentAndTitle();
    }

    private void setListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
