/*
 * Hosts two tabs that swap HouseTaskFragment and StudentSearchFragment inside the base_fragment
 * container, and keeps PhotoService running. onCreate starts the service before initViews, which
 * builds both fragments and clicks the first tab so it shows at launch. doClick treats the tab
 * whose label isSelected as the visible one, adding each fragment the first time it is shown and
 * hiding the other. onRestart starts the service again if it is not found running.
 */
package com.bralavio.fullparent.Master;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Service.PhotoService;

import app.printing.HouseTaskFragment;
import app.printing.StudentSearchFragment;

import log.Logger;

public class HouseBusinessActivity extends BaseActivity {

    private String TAG = "HouseBusinessActivity";
    private HouseTaskFragment firstFragment;
    private StudentSearchFragment secondFragment;
    private Context context;
    private FragmentManager fragmentManager;

    private ImageView tabOneIcon;
    private ImageView tabTwoIcon;
    private TextView tabOneView;
    private TextView tabTwoView;
    private boolean ready;

    private Handler handler;

    private void initViews() {
        tabOneView = (TextView) findViewById(R.id.photo_manager_tv);
        tabTwoView = (TextView) findViewById(R.id.classes_manager_tv);
        tabOneIcon = (ImageView) findViewById(R.id.photo_manager_ic);
        tabTwoIcon = (ImageView) findViewById(R.id.classes_manager_ic);
        fragmentManager = getFragmentManager();
        firstFragment = new HouseTaskFragment();
        secondFragment = new StudentSearchFragment();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1001 clears the ready flag; any other message code is ignored.
                    case 1001: {
                        ready = false;
                        break;
                    }
                }
            }
        };
        // The simulated click goes through doClick, so the first tab is added and selected just as
        // a user tap would do it. It needs fragmentManager and both fragments created above.
        findViewById(R.id.photo_manager_tab).performClick();
    }

    private void startPhotoService() {
        try {
            // From Android 8 (API 26) the service is started with startForegroundService; earlier
            // versions use plain startService. Failures are logged so the screen still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, PhotoService.class));
            } else {
                context.startService(new Intent(context, PhotoService.class));
            }
        } catch (Exception ex) {
            Logger.error(TAG, "startMainServie error:" + ex.toString());
        }
    }

    public void doClick(View view) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.photo_manager_tab: {
                // A tap on the tab that is already selected returns before commit, so nothing
                // changes.
                if (tabOneView.isSelected()) {
                    return;
                } else {
                    // Each fragment is added only once and afterwards only shown or hidden, so its
                    // state survives tab switches.
                    if (!firstFragment.isAdded()) {
                        transaction.add(R.id.base_fragment, firstFragment);
                    }
                    transaction.show(firstFragment);
                    transaction.hide(secondFragment);
                    tabOneView.setSelected(true);
                    tabTwoView.setSelected(false);
                    tabOneView.setTextColor(getResources().getColor(R.color.SelectedColor));
                    tabTwoView.setTextColor(getResources().getColor(R.color.DefaultColor));
                    tabOneIcon.setImageResource(R.drawable.photo_manager_selected);
                    tabTwoIcon.setImageResource(R.drawable.classes_manager);
                }
                break;
            }
            case R.id.classes_manager_tab: {
                if (tabTwoView.isSelected()) {
                    return;
                } else {
                    if (!secondFragment.isAdded()) {
                        transaction.add(R.id.base_fragment, secondFragment);
                    }
                    transaction.show(secondFragment);
                    transaction.hide(firstFragment);
                    tabOneView.setSelected(false);
                    tabTwoView.setSelected(true);
                    tabOneView.setTextColor(getResources().getColor(R.color.DefaultColor));
                    tabTwoView.setTextColor(getResources().getColor(R.color.SelectedColor));
                    tabOneIcon.setImageResource(R.drawable.photo_manager);
                    tabTwoIcon.setImageResource(R.drawable.classes_manager_selected);
                }
                break;
            }
        }
        // Applies the show, the hide and any first-time add together as one transaction.
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_business);
        context = HouseBusinessActivity.this;
        startPhotoService();
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // When the activity comes back from stopped, the service is started again only if the
        // named service is not found running.
        if(!PhotoService.isServiceRunning(context, "com.bralavio.teacher.PhotoService")) {
            startPhotoService();
        }
    }
}
