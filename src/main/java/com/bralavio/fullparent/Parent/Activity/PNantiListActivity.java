/*
 * Hosts two question-list fragments behind two tabs that share one container, wrapped in a
 * pull-to-refresh layout. onCreate builds both fragments and simulates a tap on the first tab,
 * which adds and shows NantiNotSoluteFragment; the other tab adds NantiSoluteFragment on its first
 * tap, and after that the two are only shown and hidden. Pulling to refresh asks the visible
 * fragment to reload and stops the spinner when its callback fires.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

import app.network.ResultCallback;
import app.report2.NantiNotSoluteFragment;
import app.report2.NantiSoluteFragment;

public class PNantiListActivity extends BaseActivity implements View.OnClickListener {

    private Gson gson;
    private Fragment firstFragment, secondFragment;
    private ImageView backButton;
    private ViewGroup secondTab;
    private ViewGroup firstTab;
    private TextView secondTabText;
    private View secondTabIndicator;
    private TextView firstTabText;
    private View firstTabIndicator;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Wires the tab, back and refresh listeners while the fragments are still null; this works
     * because the listeners read them only when triggered, after onCreate has created them.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back_button);
        secondTab = (ViewGroup) findViewById(R.id.layout_tab_nosolute);
        firstTab = (ViewGroup) findViewById(R.id.layout_tab_all);
        secondTabText = (TextView) findViewById(R.id.tv_tab_nosolute);
        secondTabIndicator = findViewById(R.id.line_indicator_nosolute);
        firstTabText = (TextView) findViewById(R.id.tv_tab_all);
        firstTabIndicator = findViewById(R.id.line_indicator_all);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        secondTab.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // The first fragment is refreshed whenever the second is not added or is hidden,
            // including before the second tab was ever opened.
            @Override
            public void onRefresh() {
                // refresh whichever fragment is currently shown
                if (secondFragment.isAdded() && !secondFragment.isHidden()) {
                    ((NantiSoluteFragment) secondFragment).refresh(new ResultCallback() {
                        // The spinner stops whatever statusCode the fragment reports, since the
                        // callback ignores both arguments.
                        @Override
                        public void onResult(int statusCode, Object data) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    ((NantiNotSoluteFragment) firstFragment).refresh(new ResultCallback() {
                        @Override
                        public void onResult(int statusCode, Object data) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_button:
                finish();
                break;
            // Highlights this tab's text and indicator, dims the other tab, then swaps the
            // fragments.
            case R.id.layout_tab_nosolute:
                secondTabText.setTextColor(Color.parseColor("#FF6465"));
                secondTabIndicator.setVisibility(View.VISIBLE);
                firstTabText.setTextColor(Color.parseColor("#393939"));
                firstTabIndicator.setVisibility(View.INVISIBLE);
                FragmentManager fragmentManager = getFragmentManager();
                // Pending commits are run first so isAdded sees any earlier add that has not
                // executed yet; otherwise two quick taps could add the same fragment twice. This
                // is skipped once the manager is destroyed.
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.executePendingTransactions();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Added only on first selection; afterwards the fragment stays attached and is
                // just shown, keeping its state.
                if (!secondFragment.isAdded()) {
                    transaction.add(R.id.test_fragment_layout, secondFragment);
                }
                transaction.show(secondFragment);
                transaction.hide(firstFragment);
                transaction.commit();
                break;
            case R.id.layout_tab_all:
                secondTabText.setTextColor(Color.parseColor("#393939"));
                secondTabIndicator.setVisibility(View.INVISIBLE);
                firstTabText.setTextColor(Color.parseColor("#FF6465"));
                firstTabIndicator.setVisibility(View.VISIBLE);
                FragmentManager allTabManager = getFragmentManager();
                if (!allTabManager.isDestroyed()) {
                    allTabManager.executePendingTransactions();
                }
                FragmentTransaction allTabTransaction = allTabManager.beginTransaction();
                if (!firstFragment.isAdded()) {
                    allTabTransaction.add(R.id.test_fragment_layout, firstFragment);
                }
                allTabTransaction.show(firstFragment);
                allTabTransaction.hide(secondFragment);
                allTabTransaction.commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nantilist);
        gson = new Gson();
        initViews();
        // Both fragments must exist before performClick, since the click handler adds, shows and
        // hides them.
        firstFragment = new NantiNotSoluteFragment();
        secondFragment = new NantiSoluteFragment();
        // Runs the layout_tab_all branch of onClick, so the screen opens with firstFragment added
        // and its tab highlighted.
        firstTab.performClick();
    }

}
