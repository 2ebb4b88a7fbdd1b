/*
 * Shows a practice test of ten fixed multiple-choice questions built in code, each with options A
 * to D, in a vertical list spaced 5dp apart. QuestionAdapter fills the texts and records the
 * chosen option for each row in a SparseIntArray keyed by adapter position, so the highlight comes
 * back when a row is rebound. The back button closes the screen with no transition animation, and
 * the timer area's click listener does nothing.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChoiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import app.adapter2.SpacingItemDecoration;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：家长练习测试
 */
public class PFirstTestActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView countView;
    private Context context;
    private QuestionAdapter adapter;

    /**
     * Builds ten questions with the same four options for i from 1 to 10, then attaches a new
     * adapter.
     */
    private void loadQuestions() {
        List<PChoiceData> data = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            PChoiceData item = new PChoiceData();
            item.setTitle("0" + i + ".where is this ancient potry create ?");
            item.setA("A");
            item.setaString("China");
            item.setB("B");
            item.setbString("Japan");
            item.setC("C");
            item.setcString("Korea");
            item.setD("D");
            item.setdString("India");
            data.add(item);
        }
        adapter = new QuestionAdapter(context, data);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_test);
        context = this;
        findViewById(R.id.test_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish with zero animations, so the screen closes without a
                // transition.
                overridePendingTransition(0,0);
            }
        });
        findViewById(R.id.test_timer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView = findViewById(R.id.test_recyclerview);
        countView = findViewById(R.id.test_count_view);
        // Converts 5dp to pixels for the gap between question cards.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 5.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loadQuestions();

    }

    class QuestionAdapter extends BaseRecyclerAdapter<PChoiceData> {

        /**
         * Maps each row position to the view id of its chosen option. The default of 0 returned
         * for a missing key means no choice.
         */
        private final SparseIntArray selected = new SparseIntArray();

        public QuestionAdapter(Context context, List<PChoiceData> data) {
            super(context, R.layout.item_p_test_first,  data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PChoiceData item, int position) {
            holder.setText(R.id.question_text, item.getTitle());

            holder.setText(R.id.choice_a, item.getA());
            holder.setText(R.id.choice_a_text, item.getaString());

            holder.setText(R.id.choice_b, item.getB());
            holder.setText(R.id.choice_b_text, item.getbString());

            holder.setText(R.id.choice_c, item.getC());
            holder.setText(R.id.choice_c_text, item.getcString());

            holder.setText(R.id.choice_d, item.getD());
            holder.setText(R.id.choice_d_text, item.getdString());


        }

        /**
         * Puts all four options back to the unselected background, so at most one is highlighted.
         */
        private void styleOptions(CommonViewHolder holder){
            holder.setBackgroundRes(R.id.choice_a, R.drawable.shape_radius10_eee4ff_1);
            holder.setBackgroundRes(R.id.choice_b, R.drawable.shape_radius10_eee4ff_1);
            holder.setBackgroundRes(R.id.choice_c, R.drawable.shape_radius10_eee4ff_1);
            holder.setBackgroundRes(R.id.choice_d, R.drawable.shape_radius10_eee4ff_1);
        }

        /**
         * The highlight is kept per position in the adapter, not in PChoiceData.
         */
        @Override
        public void convertItem(final CommonViewHolder holder, PChoiceData item, int position) {
            // Final copy of the position, captured by the four click listeners below.
            final int pos = position;
            // RecyclerView reuses holders, so a highlight left from another row is cleared before
            // this row's saved choice is restored.
            styleOptions(holder);
            int chosen = selected.get(pos, 0);
            if (chosen != 0) {
                holder.setBackgroundRes(chosen, R.drawable.shape_radius10_f6f6f6_eee4ff_1);
            }
            holder.setViewClickListener(R.id.choice_a, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option tap clears all highlights, records the option's id for this
                    // position, then highlights only that option.
                    styleOptions(holder);
                    selected.put(pos, R.id.choice_a);
                    holder.setBackgroundRes(R.id.choice_a, R.drawable.shape_radius10_f6f6f6_eee4ff_1);
                }
            });
            holder.setViewClickListener(R.id.choice_b, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    styleOptions(holder);
                    selected.put(pos, R.id.choice_b);
                    holder.setBackgroundRes(R.id.choice_b, R.drawable.shape_radius10_f6f6f6_eee4ff_1);
                }
            });

            holder.setViewClickListener(R.id.choice_c, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    styleOptions(holder);
                    selected.put(pos, R.id.choice_c);
                    holder.setBackgroundRes(R.id.choice_c, R.drawable.shape_radius10_f6f6f6_eee4ff_1);
                }
            });
            holder.setViewClickListener(R.id.choice_d, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    styleOptions(holder);
                    selected.put(pos, R.id.choice_d);
                    holder.setBackgroundRes(R.id.choice_d, R.drawable.shape_radius10_f6f6f6_eee4ff_1);
                }
            });

        }
    }
}
