/*
 * Menu screen in which each entry opens another activity. onCreate reads the subject from the
 * intent's type field and the phaseTestCount extra. It then shows that count as a badge when it is
 * above zero. doClick maps each entry id to a target activity. The sync-exercise and
 * wrong-question entries send users without a service to NoServiceActivity instead.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

public class PCustomActivity extends BaseActivity {

    private Context context;

    private TextView phaseTestBadge;

    private String TAG = "PCustomActivity";

    private int phaseTestCount = 0;// Number of stage quiz
    private String subject = "";//subject

    private void getInputParams() {
        subject = getIntent().getType();
        phaseTestCount = getIntent().getIntExtra("phaseTestCount", 0);
        // A missing extra gives 0, which hides the badge in initPhaseTestBadge.
        log.Logger.info(TAG, "getInputParams mPhaseTestCount=" + phaseTestCount);
    }

    private void initPhaseTestBadge() {
        phaseTestBadge = findViewById(R.id.phase_test_badge);
        if (phaseTestCount > 0) {
            phaseTestBadge.setVisibility(View.VISIBLE);
            // Adding "" turns the count into text, because an int passed alone to setText would be
            // read as a string resource id.
            phaseTestBadge.setText(phaseTestCount + "");
        } else {
            phaseTestBadge.setVisibility(View.GONE);
        }
    }

    public void doClick(View v) {
        // One Intent serves every branch and is started once after the switch.
        Intent intent = new Intent();
        switch (v.getId()) {
              case R.id.p_custom_list_4:
                  intent.setClass(context, PSpirtActivity.class);
                  break;

            case R.id.p_custom_list_3:
                intent.setClass(context, PExcellentActivity.class);
                break;

              case R.id.p_custom_list_5:
                  intent.setClass(context, PListenUnitActivity.class);
                  break;

            case R.id.p_custom_list_6:
                //Listening evaluation
                intent.setType(subject);
                // The subject is passed on in the intent's type field, the same way this screen
                // received it.
                intent.setClass(context, PListenEvaluationActivity.class);
                break;

            case R.id.p_custom_list_7:
                //Sync exercise
                if (!UserPrefs.hasService()) {
                    intent.setClass(context, NoServiceActivity.class);
                } else {
                    intent.setClass(context, PSyncExerciseActivity.class);
                }
                break;

            case R.id.p_custom_list_8:
                //wrong question
                if (!UserPrefs.hasService()) {
                    intent.setClass(context, NoServiceActivity.class);
                } else {
                    // The extras set here are current_subject with the all label, the child from
                    // the application and lastPage with this screen's tag. PCuoTiNewActivity reads
                    // only today_has_data, so that flag arrives as its default false.
                    intent.setClass(context, PCuoTiNewActivity.class);
                    intent.putExtra("current_subject", getString(R.string.ssj_all));
                    intent.putExtra("current_child", SSApplication.getChildInfo());
                    intent.putExtra("lastPage", TAG);
                }
                break;
                case R.id.p_custom_list_11:
                    intent.setClass(context, PXRYActivity.class);
                    break;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_custom);
        context = this;

        getInputParams();
        initPhaseTestBadge();
    }
}
