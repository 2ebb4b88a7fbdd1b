/*
 * Hosts a single TeacherHomeworkFragment in the teacher_student_contain container. onCreate reuses
 * the fragment already registered under a fixed tag when one exists, which is the case after the
 * activity is recreated; otherwise it adds a new one. It then shows the fragment and commits the
 * transaction. onResume asks the fragment to show its back button, relying on onCreate having set
 * the fragment field.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.student.condition.TeacherHomeworkFragment;

import com.bralavio.fullparent.Base.BaseActivity;

public class TeacherStudentActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    /**
     * Fixed tag used to register and find the fragment; looking it up first is what keeps a
     * recreated activity from stacking a second copy.
     */
    private String fragmentTag = "WorkConditionFragment";
    private FragmentTransaction fragmentTransaction;
    private TeacherHomeworkFragment workConditionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_student);
        // This instance is always replaced below, either by a fresh one or by the one found under
        // the tag.
        this.workConditionFragment = new TeacherHomeworkFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.fragmentManager = supportFragmentManager;
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        this.fragmentTransaction = transaction;
        if (this.fragmentManager.findFragmentByTag(this.fragmentTag) == null) {
            TeacherHomeworkFragment workConditionFragment = new TeacherHomeworkFragment();
            this.workConditionFragment = workConditionFragment;
            this.fragmentTransaction.add(R.id.teacher_student_contain, workConditionFragment, this.fragmentTag);
        } else {
            // Reuse the fragment the manager restored; if it is not attached, it is added back to
            // the container under the same tag.
            this.workConditionFragment = (TeacherHomeworkFragment) this.fragmentManager.findFragmentByTag(this.fragmentTag);
            if (!this.workConditionFragment.isAdded()) {
                this.fragmentTransaction.add(R.id.teacher_student_contain, this.workConditionFragment, this.fragmentTag);
            }
        }
        // show is applied whether the fragment was just added or reused, so a hidden restored
        // instance becomes visible.
        this.fragmentTransaction.show(this.workConditionFragment);
        // Only commit while the activity is alive and its state is not yet saved
        if (!isFinishing() && !this.fragmentManager.isStateSaved()) {
            // On API 24 and up commitNow applies the transaction synchronously before onCreate
            // returns; below that commit only queues it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.fragmentTransaction.commitNow();
            } else {
                this.fragmentTransaction.commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the back button is requested each time the screen returns to
        // the foreground.
        this.workConditionFragment.showBackButton();
    }
}
