/*
 * Hosts three HomeworkTodayFragment instances behind three tabs and shows one at a time. Every tab
 * click goes to onClick, which resets the look of all tabs and highlights the clicked one. It then
 * adds that tab's fragment on first use, hides the other two and stores the tab's index in
 * currentTab. onResume replays the stored tab through selectCurrentTab, so the screen opens on the
 * first tab and comes back to the last one chosen. EventBus registration runs from onResume until
 * onStop or onDestroy.
 */
package com.bralavio.fullparent.Parent.Activity;

import app.home.fragment.HomeworkTodayFragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.CommenToolBar;

import org.greenrobot.eventbus.Subscribe;

import app.model.BaseEvent;

//作业板块tab
public class HomeworkTodayActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private CommenToolBar toolBar;
    /**
     * Three separate instances of the same fragment class. onClick shows and hides them rather
     * than replacing them, so each one keeps its own view state while the activity lives.
     */
    private HomeworkTodayFragment fragmentOne, fragmentTwo, fragmentThree;
    private LinearLayout tabOne, tabTwo, tabThree;
    private ImageView indicatorOne, indicatorTwo, indicatorThree;
    private TextView labelOne, labelTwo, labelThree;
    private FragmentManager fragmentManager;
    private Handler handler;
    /**
     * Index of the selected tab, 0 to 2, written by onClick and read by selectCurrentTab; the
     * initial 0 selects the first tab on the first resume.
     */
    private int currentTab = 0;


    private void initFragments() {
        fragmentOne = new HomeworkTodayFragment();
        fragmentTwo = new HomeworkTodayFragment();
        fragmentThree = new HomeworkTodayFragment();
    }

    private void initViews() {
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        toolBar.setRightTextColor(getResources().getColor(R.color.app_text_gray));
        tabOne = (LinearLayout) findViewById(R.id.tab_one);
        tabOne.setOnClickListener(this);
        tabTwo = (LinearLayout) findViewById(R.id.tab_two);
        tabTwo.setOnClickListener(this);
        tabThree = (LinearLayout) findViewById(R.id.tab_three);
        tabThree.setOnClickListener(this);
        indicatorOne = (ImageView) findViewById(R.id.indicator_one);
        indicatorTwo = (ImageView) findViewById(R.id.indicator_two);
        indicatorThree = (ImageView) findViewById(R.id.indicator_three);
        labelOne = (TextView) findViewById(R.id.label_one);
        labelTwo = (TextView) findViewById(R.id.label_two);
        labelThree = (TextView) findViewById(R.id.label_three);
        // The fragments must exist before onResume reaches onClick, which adds, shows or hides all
        // three.
        initFragments();
    }

    /**
     * Called before every selection so that only the clicked tab stays highlighted.
     */
    private void resetTabs() {
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        tabThree.setSelected(false);
        indicatorOne.setVisibility(View.INVISIBLE);
        indicatorTwo.setVisibility(View.INVISIBLE);
        indicatorThree.setVisibility(View.INVISIBLE);
        labelOne.setTextColor(getResources().getColor(R.color.app_text_gray));
        labelTwo.setTextColor(getResources().getColor(R.color.app_text_gray));
        labelThree.setTextColor(getResources().getColor(R.color.app_text_gray));
    }

    /**
     * Selects by simulating a click, so the selection runs the same onClick path as a touch. Any
     * currentTab other than 1 or 2 falls back to the first tab.
     */
    public void selectCurrentTab() {
        switch (currentTab) {
            case 1:
                tabTwo.performClick();
                break;
            case 2:
                tabThree.performClick();
                break;
            default:
                tabOne.performClick();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTabs();
        switch (v.getId()) {
            case R.id.tab_one:
                labelOne.setTextColor(getResources().getColor(R.color.app_theme));
                indicatorOne.setVisibility(View.VISIBLE);
                tabOne.setSelected(true);
                // Pending transactions are flushed first so isAdded reflects fragments added by
                // earlier commits. This step is skipped once the manager is destroyed.
                if (!fragmentManager.isDestroyed())
                    fragmentManager.executePendingTransactions();
                // The first tab's fragment goes into fragment_container, while the second and
                // third are added to fragment_container2.
                if (!(fragmentOne.isAdded()))
                    transaction.add(R.id.fragment_container, fragmentOne);
                transaction.show(fragmentOne);
                transaction.hide(fragmentTwo);
                transaction.hide(fragmentThree);
                currentTab = 0;
                break;
            case R.id.tab_two:
                labelTwo.setTextColor(getResources().getColor(R.color.app_theme));
                indicatorTwo.setVisibility(View.VISIBLE);
                tabTwo.setSelected(true);
                if (!fragmentManager.isDestroyed())
                    fragmentManager.executePendingTransactions();
                if (!(fragmentTwo.isAdded()))
                    transaction.add(R.id.fragment_container2, fragmentTwo);
                transaction.hide(fragmentOne);
                transaction.show(fragmentTwo);
                transaction.hide(fragmentThree);
                currentTab = 1;
                break;
            case R.id.tab_three:
                labelThree.setTextColor(getResources().getColor(R.color.app_theme));
                indicatorThree.setVisibility(View.VISIBLE);
                tabThree.setSelected(true);
                if (!fragmentManager.isDestroyed())
                    fragmentManager.executePendingTransactions();
                if (!(fragmentThree.isAdded()))
                    transaction.add(R.id.fragment_container2, fragmentThree);
                transaction.hide(fragmentOne);
                transaction.hide(fragmentTwo);
                transaction.show(fragmentThree);
                currentTab = 2;
                break;
        }
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved, at the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_today);
        context = this;
        // The platform FragmentManager, matching the android.app fragment classes used here. It
        // must be set before onResume leads to onClick.
        fragmentManager = getFragmentManager();
        initViews();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int msgFlag = msg.what;
            }
        };

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered guard avoids registering twice, which EventBus rejects, when onResume
        // runs again without an onStop in between.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Re-applies the last selected tab on every resume.
        selectCurrentTab();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With the isRegistered guard in both onStop and onDestroy, whichever runs first releases
        // the subscription and the other does nothing.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 接收发给自己的消息
     */
    @Subscribe
    public void onEventBackground(BaseEvent event) {
    }


}
