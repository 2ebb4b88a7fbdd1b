/*
 * Runs the home screen for the master teacher role: four bottom tabs, each backed by its own
 * fragment in a shared container, plus an avatar, an organisation name and an audit-count badge in
 * the header. onCreate binds the views, builds the fragments and fakes a tap on the home tab so
 * the first tab appears. doClick switches tabs or opens other screens. Each onResume reloads the
 * user profile, which refreshes the header, and asks the server for the latest app version,
 * showing an update dialog when it is newer than the installed one.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterUserInfo;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import app.printing.AuditListFragment;
import app.printing.MasterClassFragment;
import app.printing.MasterStudentFragment;
import app.printing.MasterTeacherFragment;

public class MasterTeacherBusinessActivity extends BaseActivity {

    private TextView orgNameView;
    private Context context;
    private RoundedImageView avatarImage;
    private LinearLayout homeTabLayout, rankTabLayout, reportTabLayout, mineTabLayout;
    private LinearLayout roleSwitchLayout;
    private TextView homeTabText, rankTabText, reportTabText, mineTabText;
    private TextView homeIndicator, rankIndicator, reportIndicator, mineIndicator;
    private FragmentManager fragmentManager;
    /**
     * One instance per tab, built once in initFragments and kept for the life of the activity;
     * doClick only shows and hides them, so each tab keeps its state across switches.
     */
    private MasterClassFragment homeFragment;
    private MasterStudentFragment rankFragment;
    private MasterTeacherFragment reportFragment;
    private AuditListFragment mineFragment;
    private Handler handler;
    /**
     * Set back to false when the handler receives a message whose what is 1001.
     */
    private boolean pendingRefresh;
    private TextView auditNumView;
    private String logTag = "MasterTeacherBusinessActivity";

    /**
     * Posts a version query and, on a successful object response, compares the server version with
     * the installed version name and shows an update dialog only if the server's is higher;
     * failures are only logged.
     */
    private void checkVersion() {
        // onResume calls this every time the screen returns, so an open dialog must not be stacked
        // with a second one.
        if (updateDialog != null && updateDialog.isShowing())
            return;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 5);
        ApiClient.getInstance().getApiService().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        JsonElement data = result.getData();
                        // Anything other than a success status carrying a JSON object is ignored
                        // silently, so no dialog appears.
                        if (result.getStatus().equals("success") && data != null && !data.isJsonNull() && data.isJsonObject()) {
                            final VersionInfo versionInfo = new Gson().fromJson(data.getAsJsonObject(), VersionInfo.class);
                            Logger.log(logTag, "accept: mVersionInfo = " + versionInfo.toString());
                            // Both versions are turned into integers by dropping the dots, e.g.
                            // server "2.1.0" gives 210 and installed "2.0.9" gives 209, so 210 >
                            // 209 shows the dialog; a version string that is not digits and dots
                            // throws NumberFormatException inside onSuccess.
                            int versionCode = Integer.parseInt(versionInfo.getVersion().replace(".", ""));
                            int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""));
                            Logger.debug(logTag, "versionCode" + versionCode + ":versionNow" + versionNow);
                            String format = String.format(context.getString(R.string.up_new_version), versionInfo.getVersion());
                            if (versionCode > versionNow) {
                                versionInfo.setUpdate(true);
                                // The first listener only closes the dialog, and quits the app
                                // when the update is marked as required; the second opens
                                // UpdateActivity with the version details.
                                updateDialog = DialogHelper.createIconDialog(context, R.drawable.hint_content_icon_roman, format, context.getString(R.string.up_diyici), context.getString(R.string.up_immediate_update),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Nulling the field after dismissing lets the guard
                                                // at the top of checkVersion build a fresh dialog on
                                                // the next resume.
                                                if (updateDialog != null && updateDialog.isShowing()) {
                                                    updateDialog.dismiss();
                                                    updateDialog = null;
                                                }
                                                // A required update cannot be skipped: declining
                                                // closes every activity on the stack.
                                                if (versionInfo.isNeedUpdate()) {
                                                    ActivityStack.getInstance().finishAll();
                                                }
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (updateDialog != null && updateDialog.isShowing()) {
                                                    updateDialog.dismiss();
                                                    updateDialog = null;
                                                }
                                                Intent intent = new Intent(context, UpdateActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // UpdateActivity receives the parsed VersionInfo
                                                // under the "key" extra.
                                                intent.putExtra("key", versionInfo);
                                                context.startActivity(intent);


                                            }
                                        });
                                if (updateDialog != null && !updateDialog.isShowing()) {
                                    if (versionInfo.isNeedUpdate()) {
                                        // For a required update, back and outside taps cannot
                                        // close the dialog, so the user must pick one of the two
                                        // buttons.
                                        updateDialog.setCancelable(false);
                                    }
                                    updateDialog.show();
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // The superclass handles the error first; this override only adds a log
                        // line, and no dialog is shown.
                        super.onError(throwable);
                        Logger.log(logTag, "getVersion accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * Shared by checkVersion and both dialog listeners; null whenever no update dialog has been
     * created or after one was dismissed through a button.
     */
    private Dialog updateDialog;

    /**
     * Creates the four tab fragments but adds none of them; each is added to the container the
     * first time doClick selects its tab. Must run before the first doClick, which uses all four.
     */
    private void initFragments() {
        fragmentManager = getFragmentManager();
        homeFragment = new MasterClassFragment();
        rankFragment = new MasterStudentFragment();
        reportFragment = new MasterTeacherFragment();
        mineFragment = new AuditListFragment();
        // The audit-list fragment is handed this activity directly.
        mineFragment.setActivity(this);
    }

    /**
     * Click handler for the header and the four tabs. Tab cases add their fragment on first use,
     * show it and hide the other three, then mark the tab selected, show its indicator and colour
     * its text; the header cases only start another activity and commit an empty transaction.
     */
    public void doClick(View v) {
        // Begun before the switch so each tab case can queue add, show and hide steps in one
        // transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.role_switch:
                startActivity(new Intent(context, RoleSelectActivity.class));
                break;
            case R.id.user_info_image:
                startActivity(new Intent(context, MasterUserInfoActivity.class));
                break;
            case R.id.home_tab_layout:
                // The selected flag on the tab text marks the current tab; returning here leaves
                // the begun transaction uncommitted, so tapping the active tab changes nothing.
                if (homeTabText.isSelected()) return;
                // Adding only when not yet added keeps each fragment attached once; a second add
                // of the same instance would throw.
                if (!homeFragment.isAdded()) {
                    transaction.add(R.id.content_layout, homeFragment);
                }
                transaction.show(homeFragment);
                transaction.hide(reportFragment);
                transaction.hide(mineFragment);
                transaction.hide(rankFragment);
                // Exactly one tab text is selected after any tab case, which is what the early
                // returns in all four cases rely on.
                homeTabText.setSelected(true);
                rankTabText.setSelected(false);
                reportTabText.setSelected(false);
                mineTabText.setSelected(false);
                homeIndicator.setVisibility(View.VISIBLE);
                rankIndicator.setVisibility(View.INVISIBLE);
                reportIndicator.setVisibility(View.INVISIBLE);
                mineIndicator.setVisibility(View.INVISIBLE);
                // The active tab takes the primary colour and the other three the gray colour; the
                // same pattern repeats in each tab case.
                homeTabText.setTextColor(getResources().getColor(R.color.colorPrimary));
                rankTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                reportTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                mineTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                break;

            case R.id.minestudy_tab_layout:
                if (rankTabText.isSelected()) return;
                if (!rankFragment.isAdded()) {
                    transaction.add(R.id.content_layout, rankFragment);
                }
                transaction.show(rankFragment);
                transaction.hide(mineFragment);
                transaction.hide(reportFragment);
                transaction.hide(homeFragment);
                homeTabText.setSelected(false);
                rankTabText.setSelected(true);
                reportTabText.setSelected(false);
                mineTabText.setSelected(false);
                homeIndicator.setVisibility(View.INVISIBLE);
                rankIndicator.setVisibility(View.VISIBLE);
                reportIndicator.setVisibility(View.INVISIBLE);
                mineIndicator.setVisibility(View.INVISIBLE);
                homeTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                rankTabText.setTextColor(getResources().getColor(R.color.colorPrimary));
                reportTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                mineTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                break;
            case R.id.work_tab_layout:
                if (reportTabText.isSelected()) return;
                if (!reportFragment.isAdded()) {
                    transaction.add(R.id.content_layout, reportFragment);
                }
                transaction.show(reportFragment);
                transaction.hide(homeFragment);
                transaction.hide(mineFragment);
                transaction.hide(rankFragment);
                homeTabText.setSelected(false);
                rankTabText.setSelected(false);
                reportTabText.setSelected(true);
                mineTabText.setSelected(false);
                homeIndicator.setVisibility(View.INVISIBLE);
                rankIndicator.setVisibility(View.INVISIBLE);
                reportIndicator.setVisibility(View.VISIBLE);
                mineIndicator.setVisibility(View.INVISIBLE);
                homeTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                rankTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                reportTabText.setTextColor(getResources().getColor(R.color.colorPrimary));
                mineTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                break;


            case R.id.mine_tab_layout:
                if (mineTabText.isSelected()) return;
                if (!mineFragment.isAdded()) {
                    transaction.add(R.id.content_layout, mineFragment);
                }
                transaction.show(mineFragment);
                transaction.hide(reportFragment);
                transaction.hide(homeFragment);
                transaction.hide(rankFragment);
                homeTabText.setSelected(false);
                rankTabText.setSelected(false);
                reportTabText.setSelected(false);
                mineTabText.setSelected(true);
                homeIndicator.setVisibility(View.INVISIBLE);
                rankIndicator.setVisibility(View.INVISIBLE);
                reportIndicator.setVisibility(View.INVISIBLE);
                mineIndicator.setVisibility(View.VISIBLE);
                homeTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                rankTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                reportTabText.setTextColor(getResources().getColor(R.color.color_gray_3));
                mineTabText.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
        // Reached by every case that does not return early, so each tab case's add, show and hide
        // steps are applied here together.
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.activity_master_teacher);
        context = this;
        avatarImage = (RoundedImageView) findViewById(R.id.user_info_image);
        // Shows the cached avatar URL from preferences at once, or the default icon when none is
        // stored; loadUserInfo later replaces it with the server's photo.
        if (TextUtils.isEmpty(UserPrefs.getHeaderImageUrl())) {
            avatarImage.setImageResource(R.drawable.default_user_icon);
        } else {
            ImageLoader.displayImage(context, UserPrefs.getHeaderImageUrl(), avatarImage);
        }
        orgNameView = (TextView) findViewById(R.id.org_name);
        // Placeholder from preferences until loadUserInfo overwrites it with the organisation name
        // from the server.
        orgNameView.setText(UserPrefs.getLibName());
        roleSwitchLayout = (LinearLayout) findViewById(R.id.role_switch);
        homeTabLayout = (LinearLayout) findViewById(R.id.home_tab_layout);
        rankTabLayout = (LinearLayout) findViewById(R.id.minestudy_tab_layout);
        reportTabLayout = (LinearLayout) findViewById(R.id.work_tab_layout);
        mineTabLayout = (LinearLayout) findViewById(R.id.mine_tab_layout);
        homeTabText = (TextView) findViewById(R.id.home_tab);
        homeIndicator = (TextView) findViewById(R.id.home_indicator);
        rankTabText = (TextView) findViewById(R.id.minestudy_tab);
        rankIndicator = (TextView) findViewById(R.id.minestudy_tab_indicator);
        reportTabText = (TextView) findViewById(R.id.work_tab);
        reportIndicator = (TextView) findViewById(R.id.work_indicator);
        mineTabText = (TextView) findViewById(R.id.mine_tab);
        mineIndicator = (TextView) findViewById(R.id.setting_indicator);
        auditNumView = (TextView) findViewById(R.id.audit_num);
        initFragments();
        // Created on the main thread, so messages sent to it are handled there; message 1001
        // clears pendingRefresh.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    pendingRefresh = false;
                }
            }
        };
        // Fires the home tab's click so the first fragment is visible on launch; initFragments
        // must already have run because the home case uses every fragment and the tab texts.
        homeTabLayout.performClick();

    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return to the screen, so the header and version check
        // refresh each time.
        super.onResume();
        loadUserInfo();
        checkVersion();
    }

    /**
     * Fetches the master user's profile and, on a success status, updates the avatar, the audit
     * badge, the stored library id and the organisation name; a non-success status changes
     * nothing.
     */
    public void loadUserInfo() {
        ApiClient.getInstance().getApiService().getMasterMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            // Parsed with the shared gson instance from BaseActivity rather than a
                            // new Gson as in checkVersion.
                            MasterUserInfo masterUserInfo = BaseActivity.gson.fromJson(result.getData(), MasterUserInfo.class);
                            if (TextUtils.isEmpty(masterUserInfo.getPhoto())) {
                                avatarImage.setImageResource(R.drawable.default_user_icon);
                            } else {
                                ImageLoader.loadImage(context, masterUserInfo.getPhoto(), avatarImage);
                            }
                            // The badge is shown only for a count above zero, e.g. 3 shows "3"
                            // while 0 hides it; INVISIBLE keeps its layout space so nearby views
                            // do not shift.
                            if (masterUserInfo.getAuditNum() > 0) {
                                auditNumView.setVisibility(View.VISIBLE);
                                auditNumView.setText("" + masterUserInfo.getAuditNum());
                            } else {
                                auditNumView.setVisibility(View.INVISIBLE);
                            }

                            // Only a non-empty id replaces the stored one, so an empty value keeps
                            // the previous library id.
                            if (!masterUserInfo.getLibId().equals("")) {
                                UserPrefs.setLibId(masterUserInfo.getLibId());
                            }

                            orgNameView.setText(masterUserInfo.getOrgName());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Errors go to the superclass handling only; the header keeps whatever it
                        // showed before.
                        super.onError(throwable);
                    }
                });
    }
}
