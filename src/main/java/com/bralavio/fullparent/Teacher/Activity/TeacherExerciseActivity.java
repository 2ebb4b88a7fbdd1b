/*
 * Hosts a single HomepageExerciseFragment in fragment_container under a back-button header. An
 * existing instance found by its tag is reused rather than added again, and the transaction is
 * committed only while the activity can still accept one.
 */
package com.bralavio.fullparent.Teacher.Activity;

import app.home.fragment.HomepageExerciseFragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class TeacherExerciseActivity extends BaseActivity {
    /**
     * Used as the fragment tag, so a restored fragment can be found again after the activity is
     * recreated.
     */
    private String tag = "TeacherExerFragmentTAG";
    private FragmentManager mFragmentManager;
    private  FragmentTransaction mFragmentTransaction;
    private HomepageExerciseFragment homepageExerciseFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_exer_list);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homepageExerciseFragment = new HomepageExerciseFragment();
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();

        // If the fragment manager already holds a fragment with this tag, that instance is reused.
        // It is added only if it is not attached, which avoids stacking two copies in the
        // container.
        if(mFragmentManager.findFragmentByTag(tag) == null)
        {
            homepageExerciseFragment = new HomepageExerciseFragment();
            mFragmentTransaction.add(R.id.fragment_container, homepageExerciseFragment, tag);
        }
        else
        {
            homepageExerciseFragment = (HomepageExerciseFragment) mFragmentManager.findFragmentByTag(tag);
            if (!homepageExerciseFragment.isAdded()) {
                mFragmentTransaction.add(R.id.fragment_container, homepageExerciseFragment, tag);
            }
        }

        mFragmentTransaction.show(homepageExerciseFragment);
        // Committing after state is saved throws IllegalStateException, so the transaction is
        // skipped while finishing or after state save. On N and later, commitNow applies it
        // synchronously.
        if(!isFinishing() && !mFragmentManager.isStateSaved())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFragmentTransaction.commitNow();
            } else {
                mFragmentTransaction.commit();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
