/*
 * Shows two tabs for the class id passed in the intent, each backed by a fragment placed in one
 * shared container. Switching tabs hides one fragment and shows the other instead of replacing it,
 * so each fragment keeps its state once added. onCreate must read the class id before the
 * fragments are built, since both receive it as an argument. The tab listeners must also be bound
 * before the default tab is chosen by a simulated click on the first tab.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;

import app.printing.ClassHistoryFragment;
import app.printing.YueBaoHistoryFragment;

public class TeacherClassStudyHistoryDtActivity extends BaseActivity{
    private String TAG = "TeacherClassStudyHistoryDtActivity";

    private FragmentManager fragmentManager;
    private ImageView backButton;
    private RelativeLayout firstTab;
    private RelativeLayout secondTab;
    private TextView firstTabText;
    private TextView secondTabText;
    private View firstIndicator;
    private View secondIndicator;

    private ClassHistoryFragment firstFragment;
    private YueBaoHistoryFragment secondFragment;

    private Context context;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_study_history_dt);

        context = this;

        // Order matters: initViews copies classId into the fragment arguments, and
        // selectDefaultTab relies on the listeners set in bindListeners.
        readClassId();
        initViews();
        bindListeners();
        selectDefaultTab();

    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.top_back);
        firstTab = (RelativeLayout) findViewById(R.id.first_tab);
        secondTab = (RelativeLayout) findViewById(R.id.second_tab);
        firstTabText = findViewById(R.id.first_tab_text);
        secondTabText = findViewById(R.id.second_tab_text);
        firstIndicator = findViewById(R.id.first_indicator);
        secondIndicator = findViewById(R.id.second_indicator);

        fragmentManager = getSupportFragmentManager();
        // Fragments added earlier are found by the tags used when adding them. After the activity
        // is recreated, the restored instances are reused instead of adding second copies.
        firstFragment = (ClassHistoryFragment) fragmentManager.findFragmentByTag("firstFragment");
        secondFragment = (YueBaoHistoryFragment) fragmentManager.findFragmentByTag("secondFragment");

        // A new fragment is created only when none was restored. Its classId argument may be null
        // if the intent had no such extra.
        if (firstFragment == null){
            firstFragment = new ClassHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("classId",classId);
            firstFragment.setArguments(bundle);
        }

        if (secondFragment == null){
            secondFragment = new YueBaoHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("classId",classId);
            secondFragment.setArguments(bundle);
        }
    }

    private void bindListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tab click greys the other tab, highlights its own text and indicator, then
                // swaps the fragments.
                secondTabText.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                secondIndicator.setVisibility(View.INVISIBLE);

                firstTabText.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                firstIndicator.setVisibility(View.VISIBLE);

                showFirstFragment();
            }
        });

        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondTabText.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                secondIndicator.setVisibility(View.VISIBLE);

                firstTabText.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                firstIndicator.setVisibility(View.INVISIBLE);

                showSecondFragment();
            }
        });
    }

    private void showFirstFragment(){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!firstFragment.isAdded()){ //没有被添加过
            // This tag must match the one looked up in initViews.
            fragmentTransaction.add(R.id.container, firstFragment, "firstFragment");
        }
        fragmentTransaction.show(firstFragment);
        // Hiding the other fragment keeps only one visible in the container at a time.
        fragmentTransaction.hide(secondFragment);
        fragmentTransaction.commit();
    }

    private void showSecondFragment(){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!secondFragment.isAdded()){ //没有被添加过
            fragmentTransaction.add(R.id.container, secondFragment, "secondFragment");
        }
        fragmentTransaction.show(secondFragment);
        fragmentTransaction.hide(firstFragment);
        fragmentTransaction.commit();
    }

    private void readClassId(){
        // Null when the extra is missing; the value is passed on to both fragments unchanged.
        classId = getIntent().getStringExtra("classId");
    }

    private void selectDefaultTab(){
        // Runs the first tab's click listener, which styles the tabs and adds and shows the first
        // fragment.
        firstTab.performClick();
    }
}
