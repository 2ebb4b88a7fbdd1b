/*
 * Hosts two fragments, a print list and a mistake list, in one container behind two text tabs.
 * Both fragments get the student id, read from the launching intent's type field, and the print
 * list also gets the student name. Tab taps go through doClick, which swaps selection state and
 * colours, then runs one of two show methods that add a fragment on first use and show or hide the
 * fragments in one transaction. The activity stays registered on the default EventBus from
 * onCreate until onDestroy, and an UPDATE_PRINT_LIST event switches tabs by simulating a tap.
 */
package com.bralavio.fullparent.Master;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import app.model.BaseEvent;

import app.printing.CuotiFragment;
import app.printing.PrintListFragment;

import org.greenrobot.eventbus.ThreadMode;

public class CuoTiNewActivity extends BaseActivity {
    private String logTag = "CuoTiNewActivity";
    private TextView firstTab;
    private TextView secondTab;
    private FragmentManager fragmentManager;
    private PrintListFragment firstFragment;
    private CuotiFragment secondFragment;
    /**
     * Starts as an empty string, but readStudentName replaces it with the intent extra, which is
     * null when that extra is absent.
     */
    private String studentName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuoti);
        // The isRegistered check keeps EventBus from throwing on a second register call for the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readStudentName();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void readStudentName(){
        studentName=getIntent().getStringExtra("studentName");
    }

    private void initViews() {
        firstTab = (TextView) findViewById(R.id.first_tab);
        secondTab = (TextView) findViewById(R.id.second_tab);

        fragmentManager = getSupportFragmentManager();
        firstFragment=new PrintListFragment();
        Bundle printListBundle=new Bundle();
        // vipId comes from Intent.getType() rather than a named extra, so the launcher must place
        // the student id in the intent's type.
        printListBundle.putString("vipId",getIntent().getType());
        printListBundle.putString("studentName",getIntent().getStringExtra("studentName"));
        firstFragment.setArguments(printListBundle);
        secondFragment = new CuotiFragment();
        Bundle cuotiBundle=new Bundle();
        cuotiBundle.putString("vipId",getIntent().getType());
        secondFragment.setArguments(cuotiBundle);

        // performClick runs the tab's click handling as a real tap would. Since neither tab is
        // selected yet, the first_tab case in doClick would get past its isSelected guard.
        firstTab.performClick();
    }

    private void initData() {

    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.first_tab:
                // Tapping the tab that is already selected returns at once, so no transaction or
                // colour change repeats for a state that is already shown.
                if (firstTab.isSelected()) return;
                firstTab.setSelected(true);
                secondTab.setSelected(false);
                firstTab.setTextColor(getResources().getColor(R.color.COLOR_4499BF));
                secondTab.setTextColor(getResources().getColor(R.color.COLOR_0080FF));
                showFirstFragment();
                break;
            case R.id.second_tab:
                if (secondTab.isSelected()) return;
                firstTab.setSelected(false);
                secondTab.setSelected(true);
                firstTab.setTextColor(getResources().getColor(R.color.COLOR_0080FF));
                secondTab.setTextColor(getResources().getColor(R.color.COLOR_4499BF));
                showSecondFragment();
                break;

        }
    }

    private void showFirstFragment() {
        FragmentTransaction trx = fragmentManager.beginTransaction();
        // A fragment is added to the container only the first time. Later calls only toggle
        // visibility, which keeps each fragment's state while it is hidden.
        if (!secondFragment.isAdded()) {
            trx.add(com.evbelor.lib_ft800.R.id.container, secondFragment);
        }
        trx.show(secondFragment);
        trx.hide(firstFragment);
        trx.commit();
    }

    private void showSecondFragment() {
        FragmentTransaction trx = fragmentManager.beginTransaction();
        if (!firstFragment.isAdded()) {
            trx.add(com.evbelor.lib_ft800.R.id.container, firstFragment);
        }
        trx.show(firstFragment);
        trx.hide(secondFragment);
        trx.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to every fragment the manager currently holds, each with the same
        // request and result codes.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode =  ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.log(logTag, "onBusEvent: object = " + event);

        // Only events named UPDATE_PRINT_LIST act here, and a null event is ignored. A num of 1
        // simulates a tap on the first tab, and any other value a tap on the second.
        if(event!=null&&"UPDATE_PRINT_LIST".equals(event.getName())){
            if(event.getNum()==1){
                firstTab.performClick();
            }else{
                secondTab.performClick();
            }

        }

    }
}
