/*
 * Hosts a StudyReportFragment in the flReport container, reusing the one already registered under
 * fragmentTag when the activity is recreated. It then calls showBadge on that fragment and makes
 * the back arrow close the screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.home.fragment.StudyReportFragment;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

/**
 * 学习报告页面
 */
public class SummerStudyReportActivity extends BaseActivity {
    private StudyReportFragment studyReportFragment;
    /**
     * The lookup in onCreate only finds the earlier fragment if this tag matches the one passed to
     * add.
     */
    private String fragmentTag = "mHomepageStudyReportFragment";

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_study_report);
        fragmentManager = getSupportFragmentManager();
        // This one transaction is built here and is then either committed or dropped below,
        // depending on the activity's state.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            studyReportFragment = new StudyReportFragment();
            fragmentTransaction.add(R.id.flReport, studyReportFragment, fragmentTag);
        } else {
            // 页面重建时复用已存在的报告页
            studyReportFragment = (StudyReportFragment) fragmentManager.findFragmentByTag(fragmentTag);
            if (!studyReportFragment.isAdded()) {
                fragmentTransaction.add(R.id.flReport, studyReportFragment, fragmentTag);
            }
        }
        fragmentTransaction.show(studyReportFragment);
        // Nothing is committed while the activity is finishing or while the fragment manager's
        // isStateSaved returns true.
        if (!isFinishing() && !fragmentManager.isStateSaved()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // commitNow applies the add and show before the next line runs, while commit only
                // schedules them on the main thread.
                fragmentTransaction.commitNow();
            } else {
                fragmentTransaction.commit();
            }
        }
        // Called whether or not the transaction was committed, on the instance that was either
        // created or found by tag.
        studyReportFragment.showBadge();
        backButton = findViewById(R.id.ivReportBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
