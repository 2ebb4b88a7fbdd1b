/*
 * Hosts one StudyReportFragment in R.id.fragment_container. onCreate reuses a fragment the manager
 * already holds under fragmentTag, otherwise creates a new one, then adds it if needed and shows
 * it in a single transaction.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.home.fragment.StudyReportFragment;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class TaskCenterToZBManagerActivity extends BaseActivity{
    private FragmentManager fragmentManager;
    private StudyReportFragment fragment;
    /**
     * Lookup key for the fragment. It matches the tag passed to add, so a recreated activity finds
     * the restored instance instead of adding another one.
     */
    private String fragmentTag = "mHomepageStudyReportFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhanbao_task);
        fragmentManager = getSupportFragmentManager();
        fragment = (StudyReportFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new StudyReportFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fragment restored by the fragment manager is already added; only a newly created one is added here.
        if (!fragment.isAdded())
        {
            //如果此 Fragment 未被添加，则先进行添加
            transaction.add(R.id.fragment_container, fragment, fragmentTag);
        }
        //显示需要显示的 Fragment
        transaction.show(fragment);

        // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();//fragment 会加入到Activity中
    }

}
