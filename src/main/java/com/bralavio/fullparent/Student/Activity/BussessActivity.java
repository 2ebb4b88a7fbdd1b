/*
 * Runs the student home screen: four footer tabs, each tied to one fragment shown in a shared
 * container, plus a header with the user's avatar and name. onCreate binds the views, resolves the
 * four fragments and builds the handler, then simulates a click on the home tab, so every tab
 * switch, the first included, goes through onClick. onClick shows the chosen fragment in one
 * transaction, adding it the first time, and hides the other three. Each onResume refetches the
 * profile for the header, and an error mentioning 401 clears the stored login. The back key goes
 * to a two-press exit whose window is closed again by a delayed handler message.
 */
package com.bralavio.fullparent.Student.Activity;

import app.home.fragment.ClassmatesFragment;
import app.home.fragment.HomeworkFragment;
import app.home.fragment.ProblemFragment;
import app.home.fragment.ShiguangFragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.BaseEvent;
import app.model.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.RoundImageView;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class BussessActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Set by the first back press and cleared when handler message 4000 arrives two seconds later;
     * because it is static, every instance of this activity sees the same value.
     */
    private static boolean exitPrompted;

    private LinearLayout homeTab;
    private LinearLayout secondTab;
    private LinearLayout thirdTab;
    private LinearLayout fourthTab;
    private TextView title;

    private FragmentManager fragmentManager;
    /**
     * Replaced with a new transaction at the start of each onClick and committed at the end of
     * that same call.
     */
    private FragmentTransaction transaction;
    private HomeworkFragment secondFragment;
    private ProblemFragment thirdFragment;
    private ClassmatesFragment fourthFragment;
    private ShiguangFragment homeFragment;
    private ImageView homeIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private ImageView fourthIcon;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView fourthLabel;
    private TextView homeLabel;

    /**
     * Handles only message 4000, which ends the exit window opened by handleBackPress.
     */
    private Handler handler;
    private RoundImageView avatar;
    private TextView userName;

    // A second back press within two seconds leaves the app
    private void handleBackPress() {
        if (!exitPrompted) {
            exitPrompted = true;
            Toast.makeText(context, R.string.exit_press_twice, Toast.LENGTH_SHORT).show();
            // 4000 is a local code matched by the handler built in onCreate, and the 2000 ms delay
            // is the window in which a second press exits.
            handler.sendEmptyMessageDelayed(4000, 2000);
        } else {
            // Finishing this activity and then every activity held by ActivityStack closes the
            // whole app rather than just this screen.
            finish();
            ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussess);
        // Matched by the EventBus unregister call in onDestroy. Changing one of these calls means
        // changing the other.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Set before any listener can run, since the back-press toast, the avatar click and the
        // profile image load all use it.
        context = this;
        // Needed by initViews, which looks up fragments by tag through this manager.
        fragmentManager = getFragmentManager();
        initViews();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4000:
                        exitPrompted = false;
                        break;
                    default:
                        break;
                }
            }
        };
        // Runs onClick for the home tab, so the first screen is set up by the same path as later
        // switches: home fragment added and shown, home tab highlighted.
        homeTab.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the default back handling is not started;
        // handleBackPress decides whether to exit, and every other key gets the standard handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reuses the fragments the manager restored, else builds them once per activity instance.
     * onClick hides the three other fragments on every switch, so all four must be non-null
     * before the first click.
     */
    private void initFragments() {

        // The tags match those used by the add calls in onClick, so after a restore the fragments
        // the manager still holds are reused instead of a second copy being created.
        secondFragment = (HomeworkFragment) fragmentManager.findFragmentByTag("second");
        if (secondFragment == null) {
            secondFragment = new HomeworkFragment();
        }
        thirdFragment = (ProblemFragment) fragmentManager.findFragmentByTag("third");
        if (thirdFragment == null) {
            thirdFragment = new ProblemFragment();
        }
        fourthFragment = (ClassmatesFragment) fragmentManager.findFragmentByTag("fourth");
        if (fourthFragment == null) {
            fourthFragment = new ClassmatesFragment();
        }
        homeFragment = (ShiguangFragment) fragmentManager.findFragmentByTag("home");
        if (homeFragment == null) {
            homeFragment = new ShiguangFragment();
        }
    }

    /**
     * Null until the first profile response with data; the avatar click passes the image URL only
     * once this is set.
     */
    private SUserInfo userInfo;

    /**
     * Requests the student's profile with the stored token and, when the response holds a data
     * object, parses it with Gson into userInfo and fills the name and avatar. It runs on every
     * onResume, so coming back to this screen refetches the profile.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApi().getStudentMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult data) throws Exception {
                        Logger.debug("BussessActivity", "data = " + data);
                        JsonObject jsonObject = data.getData();
                        // A response without a data object leaves userInfo and the header as they
                        // were.
                        if (jsonObject != null) {
                            userInfo = new Gson().fromJson(jsonObject, SUserInfo.class);
                            userName.setText(userInfo.getName());
                            ImageLoader.loadImage(context, userInfo.getImgUrl(), avatar);
                        }
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // String.valueOf turns a null message into the text "null", so contains
                        // cannot throw; only messages mentioning 401 clear the login, and any
                        // other error is ignored here.
                        if (String.valueOf(throwable.getMessage()).contains("401")) {
                            logout();
                        }
                    }
                });
    }

    /**
     * Binds the footer, header and label views and resolves the fragments before the tab listeners
     * are attached, since any tab click hides all four fragments.
     */
    private void initViews() {
        homeTab = findViewById(R.id.home_footer);
        secondTab = findViewById(R.id.second_footer);
        thirdTab = findViewById(R.id.third_footer);
        fourthTab = findViewById(R.id.fourth_footer);

        homeIcon = findViewById(R.id.home_icon);
        secondIcon = findViewById(R.id.second_icon);
        thirdIcon = findViewById(R.id.third_icon);
        fourthIcon = findViewById(R.id.fourth_icon);

        title = findViewById(R.id.title);

        secondLabel = findViewById(R.id.second_label);
        thirdLabel = findViewById(R.id.third_label);
        fourthLabel = findViewById(R.id.fourth_label);
        homeLabel = findViewById(R.id.home_label);

        avatar = findViewById(R.id.avatar);
        userName = findViewById(R.id.username);

        initFragments();

        homeTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);

        // Opens the settings screen; once the profile has loaded, its image URL is added under the
        // extra key imageKey.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserSettingActivity.class);
                if (userInfo != null) {
                    intent.putExtra("imageKey", userInfo.getImgUrl());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the stored token, user id, password and chat name and calls the common chat logout;
     * it does not close this screen or open another.
     */
    private void logout() {
        Logger.debug("MyErrorConsumer", "login fail");
        UserPrefs.setToken("");
        UserPrefs.setUserId("");
        UserPrefs.setPassword("");
        CommonUtils.logoutEaseMob();
        UserPrefs.putString("EasemobName", "");
    }

    /**
     * Puts all four tabs back to their unselected icons with white labels; onClick calls this
     * first, then highlights only the clicked tab.
     */
    private void resetTabs() {
        homeTab.setSelected(false);
        secondTab.setSelected(false);
        thirdTab.setSelected(false);
        fourthTab.setSelected(false);
        homeIcon.setImageResource(R.drawable.icon_tab_home);
        secondIcon.setImageResource(R.drawable.tab_task);
        thirdIcon.setImageResource(R.drawable.icon_sign);
        fourthIcon.setImageResource(R.drawable.icon_class_mate);
        secondLabel.setTextColor(Color.WHITE);
        thirdLabel.setTextColor(Color.WHITE);
        fourthLabel.setTextColor(Color.WHITE);
        homeLabel.setTextColor(Color.WHITE);
    }

    /**
     * Each case sets the title, highlights its tab, flushes pending transactions, adds its
     * fragment under its tag only if not yet added, shows it and hides the other three. A view id
     * outside the four footers just resets the tabs and commits an empty transaction.
     */
    @Override
    public void onClick(View view) {
        transaction = fragmentManager.beginTransaction();
        resetTabs();
        switch (view.getId()) {
            case R.id.home_footer:
                title.setText(R.string.tabhome_shiguang);
                homeLabel.setTextColor(getResources().getColor(R.color.white));
                homeIcon.setImageResource(R.drawable.icon_tab_home_focus);
                homeTab.setSelected(true);
                // Running pending transactions first lets isAdded see an add that was committed
                // but not yet executed, so a quick second click does not add the same fragment
                // again; the step is skipped once the manager is destroyed.
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.executePendingTransactions();
                }
                if (!homeFragment.isAdded()) {
                    transaction.add(R.id.container, homeFragment, "home");
                }
                transaction.show(homeFragment);
                transaction.hide(thirdFragment);
                transaction.hide(fourthFragment);
                transaction.hide(secondFragment);
                break;
            case R.id.second_footer:
                title.setText(R.string.tab_homework);
                secondLabel.setTextColor(getResources().getColor(R.color.white));
                secondIcon.setImageResource(R.drawable.tab_task_focus);
                secondTab.setSelected(true);
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.executePendingTransactions();
                }
                if (!secondFragment.isAdded()) {
                    transaction.add(R.id.container, secondFragment, "second");
                }
                transaction.show(secondFragment);
                transaction.hide(thirdFragment);
                transaction.hide(fourthFragment);
                transaction.hide(homeFragment);
                break;
            case R.id.third_footer:
                title.setText(R.string.tab_problem);
                thirdLabel.setTextColor(getResources().getColor(R.color.white));
                thirdIcon.setImageResource(R.drawable.icon_sign_focus);
                thirdTab.setSelected(true);
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.executePendingTransactions();
                }
                if (!thirdFragment.isAdded()) {
                    transaction.add(R.id.container, thirdFragment, "third");
                }
                transaction.show(thirdFragment);
                transaction.hide(secondFragment);
                transaction.hide(fourthFragment);
                transaction.hide(homeFragment);
                break;
            case R.id.fourth_footer:
                title.setText(R.string.tab_classmates);
                fourthLabel.setTextColor(getResources().getColor(R.color.white));
                fourthIcon.setImageResource(R.drawable.icon_class_mate_focus);
                fourthTab.setSelected(true);
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.executePendingTransactions();
                }
                if (!fourthFragment.isAdded()) {
                    transaction.add(R.id.container, fourthFragment, "fourth");
                }
                transaction.show(fourthFragment);
                transaction.hide(secondFragment);
                transaction.hide(thirdFragment);
                transaction.hide(homeFragment);
                break;
        }
        // A single commit applies the add, show and three hides together, so the swap happens in
        // one step.
        transaction.commit();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventBackground(BaseEvent event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first profile load happens here.
        loadUserInfo();
    }
}
