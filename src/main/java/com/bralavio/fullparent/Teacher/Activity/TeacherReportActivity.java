/*
 * Hosts a single StudyReportFragment in report_container and picks its report type from the
 * Intent's type string. onCreate reuses a fragment already registered under the tag or adds a new
 * one. It commits unless the activity is finishing or its state is saved, then sets the type.
 * onResume reloads the fragment's data and shows its back button each time.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

import app.home.fragment.StudyReportFragment;

import log.Logger;

public class TeacherReportActivity extends BaseActivity {
    private String logTag = "TeacherReportActivity";
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private StudyReportFragment studyReportFragment;
    private String fragmentTag = "mHomepageStudyReportFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_report);

        studyReportFragment = new StudyReportFragment();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // A fragment found under this tag, such as one the manager restored, replaces the field,
        // so later calls reach the instance on screen.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null){
            studyReportFragment = new StudyReportFragment();
            transaction.add(R.id.report_container, studyReportFragment, fragmentTag);
        } else {
            studyReportFragment = (StudyReportFragment) fragmentManager.findFragmentByTag(fragmentTag);
            if (!studyReportFragment.isAdded()) {
                transaction.add(R.id.report_container, studyReportFragment, fragmentTag);
            }
        }
        transaction.show(studyReportFragment);
        // The same guard as in the home activity: nothing is committed while finishing or after
        // state is saved. commitNow attaches the fragment at once on API 24 and above.
        if (!isFinishing() && !fragmentManager.isStateSaved()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                transaction.commitNow();
            } else {
                transaction.commit();
            }
        }

        // The Intent's MIME type field carries the report kind: "semester" gives type 3,
        // "unitreport" gives 2, and anything else, including no type, gives 1.
        String reportType = getIntent().getType();
        Logger.info(logTag, reportType + "");
        if ("semester".equals(reportType)) {
            studyReportFragment.setType(3);
        } else if ("unitreport".equals(reportType)) {
            studyReportFragment.setType(2);
        } else {
            studyReportFragment.setType(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate's setType on every resume, so returning to the screen reloads the
        // report.
        studyReportFragment.loadData();
        studyReportFragment.setBackVisible(true);
    }
}
