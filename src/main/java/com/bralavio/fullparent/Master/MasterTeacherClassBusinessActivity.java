/*
 * Shows one class, given by the class_id and class_name intent extras: its name in the title bar
 * and two toggle tabs whose fragments share one container. Fragments are found by tag before new
 * ones are made, so a recreated activity reuses those the fragment manager restored. The info tab
 * is shown first; doClick swaps tabs, closes the screen or opens the class report or rank screens
 * with the class id.
 */
package com.bralavio.fullparent.Master;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

import log.Logger;

import app.printing.ClassTeacherFragment;
import app.printing.MasterClassStudentFragment;

public class MasterTeacherClassBusinessActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleText;
    private TextView infoTab;
    private TextView statsTab;

    private String classId; //班级ID
    private String className; //班级姓名
    private Context context;
    private FragmentManager fragmentManager;
    private MasterClassStudentFragment classInfoFragment;
    private ClassTeacherFragment classStatsFragment;


    /**
     * Needs readInputParams to have run, since it uses className for the title and both fields for
     * the fragment arguments.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        titleText = (TextView) findViewById(R.id.activity_title);
        infoTab = (TextView) findViewById(R.id.class_info);
        statsTab = (TextView) findViewById(R.id.class_stats);
        titleText.setText(className);
        fragmentManager = getFragmentManager();
        // After recreation the fragment manager brings back fragments by tag; looking them up
        // first avoids adding a second copy of the same tab.
        classInfoFragment = (MasterClassStudentFragment) fragmentManager.findFragmentByTag("class_info");
        if (classInfoFragment == null) classInfoFragment = new MasterClassStudentFragment();
        classStatsFragment = (ClassTeacherFragment) fragmentManager.findFragmentByTag("class_stats");
        if (classStatsFragment == null) classStatsFragment = new ClassTeacherFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!classInfoFragment.isAdded()) {
            transaction.add(R.id.class_fragment_layout, classInfoFragment, "class_info");
        }
        // The stats fragment is hidden even when it has not been added yet, so only the info tab
        // is visible at start.
        transaction.show(classInfoFragment);
        transaction.hide(classStatsFragment);
        transaction.commit();
        // Only the selected flag is set here, which makes a tap on the info tab at start return
        // early in doClick.
        infoTab.setSelected(true);

        // commit() only schedules the transaction, so new fragments are not yet added and can
        // still take arguments; restored fragments keep their own. Both new fragments receive the
        // same Bundle instance.
        Bundle bundle = new Bundle();
        bundle.putString("class_name", className);
        bundle.putString("class_id", classId);
        if (!classInfoFragment.isAdded()) classInfoFragment.setArguments(bundle);
        if (!classStatsFragment.isAdded()) classStatsFragment.setArguments(bundle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tab cases add their fragment once under its tag, show it, hide the other and swap background
     * and text colours between the two tabs; the remaining cases only finish or start activities
     * and commit an empty transaction.
     */
    public void doClick(View v) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.class_info:
                // Returning early skips the commit, so the begun transaction is dropped and
                // tapping the current tab changes nothing.
                if(infoTab.isSelected()) return;
                if (!classInfoFragment.isAdded()) {
                    transaction.add(R.id.class_fragment_layout, classInfoFragment, "class_info");
                }
                transaction.show(classInfoFragment);
                transaction.hide(classStatsFragment);

                infoTab.setSelected(true);
                statsTab.setSelected(false);
                infoTab.setBackground(getResources().getDrawable(R.drawable.tab_selected_background));
                infoTab.setTextColor(getResources().getColor(R.color.colorWhite));

                statsTab.setBackground(null);
                statsTab.setTextColor(getResources().getColor(R.color.colorPrimary));

                break;
            case R.id.class_stats:
                if(statsTab.isSelected()) return;
                if (!classStatsFragment.isAdded()) {
                    transaction.add(R.id.class_fragment_layout, classStatsFragment, "class_stats");
                }
                transaction.show(classStatsFragment);
                transaction.hide(classInfoFragment);

                infoTab.setSelected(false);
                statsTab.setSelected(true);

                infoTab.setBackground(null);
                infoTab.setTextColor(getResources().getColor(R.color.colorPrimary));

                statsTab.setBackground(getResources().getDrawable(R.drawable.tab_selected_background));
                statsTab.setTextColor(getResources().getColor(R.color.colorWhite));

                break;

            case R.id.class_report:
                // The report screen receives the id under "classId", while the rank screen below
                // receives it under "class_id"; each key must match what its target reads.
                Intent intent = new Intent(context, TeacherClassStudyReportActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
                break;

            case R.id.class_rank:
                Intent intentRank = new Intent(context, MasterClassRankActivity.class);
                intentRank.putExtra("class_id", classId);
                startActivity(intentRank);
                break;
        }
        // Applies the queued show and hide steps of a tab case; for the navigation cases the
        // transaction is empty.
        transaction.commit();
    }

    /**
     * Reads both extras from the launching intent; either is null when the caller omitted it, and
     * the title then shows no text.
     */
    public void readInputParams() {
        classId = getIntent().getStringExtra("class_id");
        className = getIntent().getStringExtra("class_name");
        Logger.info(logTag, "getInputParams class_id=" + classId + ", class_name=" + className);
    }

    private final String logTag = "MasterTeacherClassBusinessActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_clazz_fragment);
        context = this;
        // Order matters: the extras must be read before initViews uses them for the title and the
        // fragment arguments.
        readInputParams();
        initViews();
    }
}
