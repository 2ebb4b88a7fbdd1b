/*
 * Hosts a WeeklyReportFragment2 in a single container and feeds it the child and date range taken
 * from the launching intent. onCreate reuses a fragment already registered under tag "1" or
 * creates one, and adds it only when it is not already added. It then marks a pending share and
 * binds a child built from the "messageList_" extras when a vipId is present. Finally it sets the
 * date range, and a single transaction shows and commits the fragment.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.SSApplication;

import app.report2.WeeklyReportFragment2;

public class WeeklyReportDetailNewActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    FrameLayout containerLayout;
    private String beginTime;
    private String endTime;

    private String vipId;
    private String childName;
    private String imgUrl;

    private WeeklyReportFragment2 reportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_frame);
        containerLayout=(FrameLayout) findViewById(R.id.container);
        // Looking the fragment up by tag "1" lets a recreated activity reuse the restored instance
        // instead of adding a second one.
        reportFragment = (WeeklyReportFragment2) getSupportFragmentManager().findFragmentByTag("1");
        if (reportFragment == null) {
            reportFragment = new WeeklyReportFragment2();
        }
        reportFragment.setHasPendingShare(true);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only when it is not already attached, so a restored fragment is
        // not added twice.
        if (!reportFragment.isAdded()) {
            transaction.add(R.id.container, reportFragment, "1");
        }


        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");

        vipId = getIntent().getStringExtra("messageList_vipId");
        childName = getIntent().getStringExtra("messageList_childName");
        imgUrl = getIntent().getStringExtra("messageList_imgUrl");

        PChildInfo info = new PChildInfo();
        // Child info is bound only for a non-empty vipId. Name and image are set only when
        // present, while the grade always comes from the app-wide current child.
        if (!TextUtils.isEmpty(vipId)) {
            info.setVipId(vipId);
            if (!TextUtils.isEmpty(childName)) {
                info.setChildName(childName);
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                info.setImgUrl(imgUrl);
            }

            info.setGrade(SSApplication.getChildInfo().getGrade());

            reportFragment.bindChildInfo(info, vipId);
        }

        // The date range is set even when no child was bound, and the extras may be null.
        reportFragment.setDateRange(beginTime,endTime);
        transaction.show(reportFragment);
        // commitAllowingStateLoss commits even after state has been saved, at the cost that this
        // transaction may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

    }
}
