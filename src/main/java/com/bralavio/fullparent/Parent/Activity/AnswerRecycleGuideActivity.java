/*
 * Guide screen for answer recycling with four tip lines, each with its first two characters tinted
 * in the main color. When opened with the boolean extra "fromShare" set, it hides the back arrow
 * and shows the confirm button. Confirm records in UserPrefs, keyed by the current user id, that
 * the guide was skipped, then closes. Without that extra, the back arrow simply finishes.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

public class AnswerRecycleGuideActivity extends BaseActivity {
    private TextView tipTextOne, tipTextTwo, tipTextThree, tipTextFour, confirmButton;
    private Context context;
    private ImageView backButton;
    private boolean fromShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_answer_recycle_guide);
        // Defaults to false when the extra is absent, which leaves the back arrow visible and the
        // confirm button at its layout visibility.
        fromShare = getIntent().getBooleanExtra("fromShare", false);
        backButton = findViewById(R.id.aview_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // In the share flow the toolbar exit is removed, so the on-screen way out is the confirm
        // button, which also saves the skip flag.
        if (fromShare) {
            backButton.setVisibility(View.GONE);
        }
        confirmButton = (TextView) findViewById(R.id.recycle_skip_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip flag is stored per user id, so it is saved only when getUserInfo
                // returns a user. Otherwise the screen closes without recording anything.
                if (SSApplication.getUserInfo() != null) {
                    UserPrefs.setAnswerRecycleGuideSkipped(SSApplication.getUserInfo().getUserId(), true);
                }
                finish();
            }
        });
        if (fromShare) {
            confirmButton.setVisibility(View.VISIBLE);
        }
        tipTextOne = (TextView) findViewById(R.id.recycle_guide_tip_one);
        // Views and strings are paired out of order: tip one shows guide_two, tip two guide_four,
        // tip three guide_three and tip four guide_one.
        SpannableStringBuilder sb1 = new SpannableStringBuilder(context.getText(R.string.anwer_recycle_guide_two));
        ForegroundColorSpan orangeSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        // Tints characters 0 and 1. The string must have at least two characters, or setSpan
        // throws IndexOutOfBoundsException.
        sb1.setSpan(orangeSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextOne.setText(sb1);

        tipTextTwo = (TextView) findViewById(R.id.recycle_guide_tip_two);
        SpannableStringBuilder sb2 = new SpannableStringBuilder(context.getText(R.string.anwer_recycle_guide_four));
        ForegroundColorSpan orangeSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        // Same two-character tint as the first tip, applied to guide_four.
        sb2.setSpan(orangeSpan2, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextTwo.setText(sb2);

        tipTextThree = (TextView) findViewById(R.id.recycle_guide_tip_three);
        SpannableStringBuilder sb3 = new SpannableStringBuilder(context.getText(R.string.anwer_recycle_guide_three));
        ForegroundColorSpan orangeSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        // Same tint, applied to guide_three.
        sb3.setSpan(orangeSpan3, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextThree.setText(sb3);

        tipTextFour = (TextView) findViewById(R.id.recycle_guide_tip_four);
        SpannableStringBuilder sb4 = new SpannableStringBuilder(context.getText(R.string.anwer_recycle_guide_one));
        ForegroundColorSpan orangeSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        // Same tint, applied to guide_one.
        sb4.setSpan(orangeSpan4, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextFour.setText(sb4);
    }
}
