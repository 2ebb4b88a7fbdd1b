/*
 * Hosts a single FeedbackTaskFragment for one student, set up from the intent's vipId and
 * studentName and placed in the container.
 */
package com.bralavio.fullparent.Master;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.google.gson.Gson;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;

import app.printing.FeedbackTaskFragment;

public class OrganHomeworkActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private FeedbackTaskFragment fragment;

    private String vipId = "";
    private String studentName = "";

    /**
     * Adds the fragment only when it is not yet attached and then shows it, so a second call does
     * not add it twice.
     */
    private void showFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.container, fragment, "mWrokFragment");
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evbelor.lib_ft800.R.layout.activity_organ_homework);
        studentName = getIntent().getStringExtra("studentName");
        vipId = getIntent().getStringExtra("vipId");
        fragmentManager = getFragmentManager();
        fragment = new FeedbackTaskFragment();
        // Set up before showFragment, so the fragment already has the student's id and name when
        // the transaction attaches it.
        fragment.setup(vipId, new Gson(), studentName);
        showFragment();
    }
}
