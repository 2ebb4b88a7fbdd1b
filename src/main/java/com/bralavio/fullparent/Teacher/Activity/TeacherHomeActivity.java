/*
 * Teacher home screen with three bottom tabs, each backed by one fragment in
 * fragment_container_inner. Selecting a tab restyles the three labels and icons, hides the other
 * two fragments, adds the chosen one if needed, shows it, asks it to reload and commits. A label's
 * selected state marks the current tab. onCreate selects the first tab, then checks for an app
 * update and asks for storage and camera permissions. The back key needs two presses: the first
 * sets a static flag that a delayed handler message clears, and the second exits.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.student.condition.ClassConditionFragment;
import app.student.condition.StudentConditionFragment;
import app.student.condition.TeacherHomeworkFragment;

import app.model.BaseEvent;
import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import java.util.HashMap;
import java.util.Map;

public class TeacherHomeActivity extends BaseActivity {
    private String logTag = "TeacherHomeActivity";
    /**
     * Static, so it is shared by every instance of this activity. It is true from a first back
     * press until the handler message clears it 2000 ms later.
     */
    private static boolean exitPending = false;
    /**
     * Created in onCreate. The only message it acts on has what 4000, which clears exitPending.
     */
    private Handler handler;

    private Context activityContext;
    private FragmentManager fragmentManager;
    /**
     * Holds the transaction built by the latest tab switch. commitTransaction commits whatever is
     * stored here, so beginTransaction must refill it before each commit.
     */
    private FragmentTransaction transaction;

    private ImageView firstTabIcon;
    private ImageView secondTabIcon;
    private ImageView thirdTabIcon;
    private TextView firstTabLabel;
    private TextView secondTabLabel;
    private TextView thirdTabLabel;
    /**
     * All three fields start as instances from onCreate and are never set to null, so the hide
     * calls in doClick always receive a fragment. A tab's branch replaces its field when the
     * manager has no fragment under that tab's tag.
     */
    private TeacherHomeworkFragment homeConditionFragment;
    private ClassConditionFragment classConditionFragment;
    private StudentConditionFragment studentConditionFragment;

    private FrameLayout fragmentContainer;
    /**
     * These tags are looked up in the manager to decide whether a tab switch creates a new
     * fragment or reuses the field.
     */
    private String classFragmentTag = "ClassConditionFragment";
    private String homeFragmentTag = "HomeConditionFragment";
    private String studentFragmentTag = "StudentConditionFragment";

    /** 提交Fragment的工作 */
    private void commitTransaction() {
        // Nothing is committed once the activity is finishing, or while fragmentManager.isStateSaved() is
        // true. In both cases the pending transaction is dropped.
        if (isFinishing()) return;
        if (fragmentManager.isStateSaved()) return;
        // commitNow applies the transaction at once, so the fragment is attached when doClick
        // returns. Below API 24, commit only queues it, and the next doClick's
        // executePendingTransactions applies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            transaction.commitNow();
        } else {
            transaction.commit();
        }
    }

    /** 请求读写权限 */
    private void requestStoragePermissions() {
        // All three permissions are requested together, even when only one is missing; 6000 is the
        // request code the permission result will carry.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        boolean cameraPermission = PackageManager.PERMISSION_GRANTED == ContextCompat
                .checkSelfPermission(activityContext, Manifest.permission.CAMERA);
        boolean readStoragePermission = PackageManager.PERMISSION_GRANTED == ContextCompat
                .checkSelfPermission(activityContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean writeStoragePermission = PackageManager.PERMISSION_GRANTED == ContextCompat
                .checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Any one missing permission triggers the request; when all three are granted, nothing is
        // shown.
        if (!readStoragePermission || !writeStoragePermission || !cameraPermission) {
            ActivityCompat.requestPermissions(this, permissions, 6000);
        }
    }

    /**
     * Called for the back key from onKeyDown. Example: a press at t=0 sets exitPending and queues
     * message 4000 for t=2000 ms. A second press before then exits. A press after the message
     * arrives starts over with a new toast.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(activityContext, R.string.enter_again_exit, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(4000, 2000);
        } else {
            // The exit event is posted before anything finishes. Then this activity finishes and
            // ActivityStack.finishAll is called.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("EXIT_APP", new UserEventBase("P_99", "exit_app")));
            finish();
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * The update prompt currently held, if any. It is set back to null whenever it is dismissed,
     * so a later check builds a fresh one.
     */
    private Dialog updateDialog;

    /** 获取版本更新情况 */
    private void checkForUpdate() {
        Logger.info(logTag, "getVersion start");
        // The request sends UserPrefs.getToken(), so nothing is requested while logged out.
        if (!UserPrefs.isLoggedIn()) {
            Logger.info(logTag, "getVersion return");
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", 13);
        // The response goes to the ResponseConsumer below. Any error goes to the ErrorConsumer,
        // which logs the message after its base handling.
        ApiClient.getInstance().getApiService().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        JsonElement data = response.getData();
                        String status = response.getStatus();
                        // A status other than success, or data that is absent, JSON null or not an
                        // object, ends the check with no prompt.
                        if (!status.equals("success")) return;
                        if (null == data || data.isJsonNull() || !data.isJsonObject()) {
                            return;
                        }

                        Gson gson = new Gson();
                        final VersionInfo versionInfo = gson.fromJson(data.getAsJsonObject(), VersionInfo.class);
                        Logger.info(logTag, "accept: mVersionInfo = " + versionInfo.toString());

                        String versionCode = versionInfo.getVersion();
                        if (!TextUtils.isEmpty(versionCode)) {
                            // Versions are compared as integers after the dots are removed. For
                            // example, a server version 1.3.0 becomes 130 and an installed 1.2.9
                            // becomes 129, so 130 > 129 leads to the prompt. Any non-digit left
                            // after the dots are removed makes parseInt throw.
                            int versionCodeInt = Integer.parseInt(versionCode.replace(".", ""));
                            String versionNow = NetworkUtils.getVersionName(activityContext);
                            int versionNowInt = Integer.parseInt(versionNow.replace(".", ""));
                            Logger.debug(logTag, "versionCode" + versionCodeInt + ":versionNow" + versionNowInt);

                            // An empty update text from the server falls back to the
                            // get_new_version string, formatted with the version.
                            String updateContent = TextUtils.isEmpty(versionInfo.getUpdateContent()) ?
                                    String.format(getString(R.string.get_new_version), versionInfo.getVersion()) :
                                    versionInfo.getUpdateContent();
                            // An equal or lower server version shows nothing.
                            if (versionCodeInt > versionNowInt) {
                                versionInfo.setUpdate(true);
                                // An earlier prompt is dismissed first, so only one update dialog
                                // is held at a time.
                                if (updateDialog != null) {
                                    updateDialog.dismiss();
                                    updateDialog = null;
                                }
                                // The fourth argument is the negation of isNeedUpdate; the two
                                // listeners follow.
                                updateDialog = DialogHelper.createAskDialog(
                                        activityContext, versionInfo.getVersion(),
                                        updateContent, !versionInfo.isNeedUpdate(),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // This listener clears the show-update preference
                                                // and dismisses the prompt. For a required update it
                                                // sets the preference back to true, finishes this
                                                // activity and calls ActivityStack.finishAll.
                                                UserPrefs.setShowUpdateDialog(false);
                                                if (updateDialog != null && updateDialog.isShowing()) {
                                                    updateDialog.dismiss();
                                                    updateDialog = null;
                                                }
                                                if (versionInfo.isNeedUpdate()) {
                                                    UserPrefs.setShowUpdateDialog(true);
                                                    finish();
                                                    ActivityStack.getInstance().finishAll();
                                                }
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // This listener sets the show-update preference,
                                                // dismisses the prompt and starts UpdateActivity in
                                                // a new task, passing versionInfo as the extra
                                                // "key". VersionInfo must therefore be a type an
                                                // Intent extra accepts.
                                                UserPrefs.setShowUpdateDialog(true);
                                                if (updateDialog != null && updateDialog.isShowing()) {
                                                    updateDialog.dismiss();
                                                    updateDialog = null;
                                                }
                                                Intent intent = new Intent(activityContext, UpdateActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("key", versionInfo);
                                                startActivity(intent);
                                            }
                                        });
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs before the message is logged.
                        super.accept(throwable);
                        Logger.error(logTag, "getVersion accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * Handles taps on the three tab containers rl1, rl2 and rl3; any other view id does nothing.
     * Each branch follows the same order: return if already selected, flush pending transactions,
     * restyle, build a transaction, ask the fragment to refresh, then commit.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.rl1:
                // Tapping the tab that is already selected returns early, so its fragment is not
                // reloaded.
                if (firstTabLabel.isSelected()) return;
                // Applies any transaction still queued by an earlier commit, so findFragmentByTag
                // below sees fragments it added. This is skipped while the state is saved.
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.executePendingTransactions();
                }

                firstTabLabel.setSelected(true);
                secondTabLabel.setSelected(false);
                thirdTabLabel.setSelected(false);
                // The selected tab gets finished_tab_text_color and its _2 icon; the other two get
                // the shared label color and their plain icons.
                firstTabLabel.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                secondTabLabel.setTextColor(getResources().getColor(R.color.teacher_home_activity_second_tab_label_color));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.teacher_home_activity_second_tab_label_color));
                firstTabIcon.setImageResource(R.drawable.teacher_home_activity_first_tab_icon_bg_2);
                secondTabIcon.setImageResource(R.drawable.teacher_home_activity_second_tab_icon_bg);
                thirdTabIcon.setImageResource(R.drawable.teacher_home_activity_third_tab_icon_bg);
                transaction = fragmentManager.beginTransaction();
                transaction.hide(studentConditionFragment);
                transaction.hide(homeConditionFragment);
                // With no fragment under the tag yet, a new instance replaces the field and is
                // added. Otherwise the field is added only if it is not attached yet.
                if (fragmentManager.findFragmentByTag(classFragmentTag) == null) {
                    classConditionFragment = new ClassConditionFragment();
                    transaction.add(R.id.fragment_container_inner, classConditionFragment, classFragmentTag);
                } else {
                    if (!classConditionFragment.isAdded()) {
                        transaction.add(R.id.fragment_container_inner, classConditionFragment, classFragmentTag);
                    }
                }
                transaction.show(classConditionFragment);
                // These calls run before commitTransaction, so on a first add they reach a
                // fragment that is not yet attached.
                classConditionFragment.refreshClassName();
                classConditionFragment.loadClassInfo("homeactivity");
                commitTransaction();
                break;
            case R.id.rl2:
                if (secondTabLabel.isSelected()) return;
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.executePendingTransactions();
                }
                firstTabLabel.setSelected(false);
                secondTabLabel.setSelected(true);
                thirdTabLabel.setSelected(false);
                firstTabLabel.setTextColor(getResources().getColor(R.color.teacher_home_activity_second_tab_label_color));
                secondTabLabel.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.teacher_home_activity_second_tab_label_color));
                firstTabIcon.setImageResource(R.drawable.teacher_home_activity_first_tab_icon_bg);
                secondTabIcon.setImageResource(R.drawable.teacher_home_activity_second_tab_icon_bg_2);
                thirdTabIcon.setImageResource(R.drawable.teacher_home_activity_third_tab_icon_bg);
                transaction = fragmentManager.beginTransaction();
                transaction.hide(studentConditionFragment);
                transaction.hide(classConditionFragment);
                if (fragmentManager.findFragmentByTag(homeFragmentTag) == null) {
                    homeConditionFragment = new TeacherHomeworkFragment();
                    transaction.add(R.id.fragment_container_inner, homeConditionFragment, homeFragmentTag);
                } else {
                    if (!homeConditionFragment.isAdded()) {
                        transaction.add(R.id.fragment_container_inner, homeConditionFragment, homeFragmentTag);
                    }
                }
                transaction.show(homeConditionFragment);
                // As in the first tab, refresh and load run before the commit.
                homeConditionFragment.refreshCurrentClass();
                homeConditionFragment.loadTeacherInfo(true);
                commitTransaction();
                break;
            case R.id.rl3:
                if (thirdTabLabel.isSelected()) return;
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.executePendingTransactions();
                }
                firstTabLabel.setSelected(false);
                secondTabLabel.setSelected(false);
                thirdTabLabel.setSelected(true);
                firstTabLabel.setTextColor(getResources().getColor(R.color.teacher_home_activity_second_tab_label_color));
                secondTabLabel.setTextColor(getResources().getColor(R.color.teacher_home_activity_second_tab_label_color));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                firstTabIcon.setImageResource(R.drawable.teacher_home_activity_first_tab_icon_bg);
                secondTabIcon.setImageResource(R.drawable.teacher_home_activity_second_tab_icon_bg);
                thirdTabIcon.setImageResource(R.drawable.teacher_home_activity_third_tab_icon_bg_2);
                transaction = fragmentManager.beginTransaction();
                transaction.hide(homeConditionFragment);
                transaction.hide(classConditionFragment);
                if (fragmentManager.findFragmentByTag(studentFragmentTag) == null) {
                    studentConditionFragment = new StudentConditionFragment();
                    transaction.add(R.id.fragment_container_inner, studentConditionFragment, studentFragmentTag);
                } else {
                    if (!studentConditionFragment.isAdded()) {
                        transaction.add(R.id.fragment_container_inner, studentConditionFragment, studentFragmentTag);
                    }
                }
                transaction.show(studentConditionFragment);
                // The selected class is restored before the two loads, and like the other tabs
                // this runs before the commit.
                studentConditionFragment.restoreSelectedClass();
                studentConditionFragment.loadTeacherInfo();
                studentConditionFragment.loadClassInfo();
                commitTransaction();
                break;
            default: break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);
        // activityContext must be set before the tab click, update check and permission request
        // below, which all use it.
        activityContext = this;
        fragmentManager = getSupportFragmentManager();
        fragmentContainer = findViewById(R.id.fragment_container_inner);

        firstTabIcon = findViewById(R.id.iv1);
        secondTabIcon = findViewById(R.id.iv2);
        thirdTabIcon = findViewById(R.id.iv3);
        firstTabLabel = findViewById(R.id.tv1);
        secondTabLabel = findViewById(R.id.tv2);
        thirdTabLabel = findViewById(R.id.tv3);

        // All three fragments exist before any tab is selected, because every tab switch hides the
        // other two.
        homeConditionFragment = new TeacherHomeworkFragment();
        classConditionFragment = new ClassConditionFragment();
        studentConditionFragment = new StudentConditionFragment();

        // Message 4000 arrives 2000 ms after a first back press and closes the exit window.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4000:
                        exitPending = false;
                        break;
                    default: break;
                }
            }
        };

        // Simulates a tap on rl1 so the first tab's fragment is added and shown.
        findViewById(R.id.rl1).performClick();
        checkForUpdate();
        requestStoragePermissions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // super.onKeyDown is skipped for the back key, so the activity's default back handling
            // does not start here; every back press goes through handleBackPress.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first: it disables user events and sets the
        // connecting flag to false.
        SSApplication.setUserEventDisabled(true);
        SSApplication.setConnecting(false);
    }
}
