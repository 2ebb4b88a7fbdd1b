/*
 * Hosts two switchable pages in one container: a wrong-question book (tab 1) and a revision book
 * (tab 2). Both fragments are added once and then shown or hidden by refreshTabs, which runs on
 * every resume and on every tab change. Tab 2 is gated by the vip flag, which verifyVip fills in
 * asynchronously from a server call made on each resume; without it, a dialog is shown instead.
 * Leaving from tab 1 relaunches whichever screen the intent extras name as the origin. Storage
 * permissions are requested at creation.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model.BaseEvent;
import app.model.ResponseResult;

import app.report2.RevisionBookFragment;
import app.report2.WrongBookFragment;

import org.greenrobot.eventbus.EventBus;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  错题本&复习本*/

public class WrongAndRevisionBookActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate before any other method uses it for permission checks or
	 * dialog creation.
	 */
	private Context context;
	private String logTag = WrongAndRevisionBookActivity.class.getSimpleName();
	private FragmentManager fragmentManager;
	private View rootView;
	private WindowManager.LayoutParams windowParams;

	private FrameLayout fragmentContainer;

	private ImageView backButton;
	private TextView tabOneIndicator;
	private TextView tabTwoIndicator;
	private TextView tabOneText;
	private TextView tabTwoText;

	private LinearLayout tabOneLayout;
	private LinearLayout tabTwoLayout;

	/**
	 * These start as fresh instances, but onCreate swaps in any instances the fragment manager
	 * restored.
	 */
	private WrongBookFragment wrongQuestionFragment;
	private RevisionBookFragment revisionFragment;

	/**
	 * Written only by the verifyVip response and read by the tab-two click. It stays false until a
	 * successful response carries state "1".
	 */
	private boolean vip = false; // 是否开通vip
	/**
	 * Holds 1 for the wrong-question page and 2 for the revision page. refreshTabs ignores any
	 * other value.
	 */
	private int tab = 1;

	/**
	 * Holds at most one dialog: showVipDialog dismisses and clears the previous one before
	 * creating another.
	 */
	private Dialog dialog;
	/**
	 * 申请存储权限
	 */
	private boolean requestStoragePermissions()  {

		// Collects only the permissions still missing. For example, if read is granted and write
		// is not, the request array has one element.
		List<String> permissionStrs = new ArrayList<>();
		// When the application-wide flag is already set, the system check is skipped entirely.
		if (!SSApplication.hasReadStoragePermission) {
			/**
			 * 读取存储器
			 */
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionStrs.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
		}
		if (!SSApplication.hasWriteStoragePermission) {
			/**
			 * 写入存储器
			 */
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionStrs.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}

		// Returns false when a request with code 6000 was launched, and true when nothing was
		// missing.
		if (!permissionStrs.isEmpty()) {
			requestPermissions(permissionStrs.toArray(new String[permissionStrs.size()]), 6000);
            return false;
		}
        return true;
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Origin routing applies only on tab 1. The extras are tested in order, so only
				// the first true one launches a screen.
				if (tab == 1) {
					if (getIntent().getBooleanExtra("fromSummer", false)) {
						//来自暑假
						Intent intent = new Intent(WrongAndRevisionBookActivity.this, SummerReviewLevelDetailActivity.class);
						intent.putExtra("studentName", getIntent().getStringExtra("studentName"));
						intent.putExtra("station", getIntent().getIntExtra("station", 0));
						startActivity(intent);
					} else if (getIntent().getBooleanExtra("fromSummerPre", false)) {
						//来自暑假预习
						Intent intent = new Intent(WrongAndRevisionBookActivity.this, SummerPreviewHomeActivity.class);
						startActivity(intent);
					} else if (getIntent().getBooleanExtra("fromPrePractise", false)) {
						//来自预习作业
						Intent intent = new Intent(WrongAndRevisionBookActivity.this, PreviewPractiseActivity.class);
						startActivity(intent);
					}
				}
				// Reached in every case, so the activity closes whether or not an origin screen
				// was started.
				finish();
			}
		});

		tabOneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tab != 1) {
					tab = 1;
					refreshTabs();
				}
				// Posted on every click, even when tab 1 is already selected. Tab two posts only
				// on an actual switch.
				EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_1")));
			}
		});

		tabTwoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because vip arrives asynchronously, a click made before the first successful
				// response opens the dialog.
				if (!vip) {
					showVipDialog();
				} else {
					if (tab != 2) {
						tab = 2;
						refreshTabs();
						EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_10", "T_1")));
					}
				}
			}
		});

	}

	private void findViews() {
		rootView = findViewById(android.R.id.content).getRootView();
		windowParams = getWindow().getAttributes();
		fragmentContainer = findViewById(R.id.content_div);

		backButton = findViewById(R.id.back_button);
		tabOneText = findViewById(R.id.tab_one_button);
		tabTwoText = findViewById(R.id.tab_two_button);
		tabOneIndicator = findViewById(R.id.tab_one_indicator);
		tabTwoIndicator = findViewById(R.id.tab_two_indicator);
		tabOneLayout = findViewById(R.id.tab_one_button_layout);
		tabTwoLayout = findViewById(R.id.tab_two_button_layout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same origin routing as the back button, run after the default back handling.
		if (tab == 1) {
			if (getIntent().getBooleanExtra("fromSummer", false)) {
				//来自暑假
				Intent intent = new Intent(WrongAndRevisionBookActivity.this, SummerReviewLevelDetailActivity.class);
				intent.putExtra("studentName", getIntent().getStringExtra("studentName"));
				intent.putExtra("station", getIntent().getIntExtra("station", 0));
				startActivity(intent);
			} else if (getIntent().getBooleanExtra("fromSummerPre", false)) {
				//来自暑假预习
				Intent intent = new Intent(WrongAndRevisionBookActivity.this, SummerPreviewHomeActivity.class);
				startActivity(intent);
			} else if (getIntent().getBooleanExtra("fromPrePractise", false)) {
				//来自预习作业
				Intent intent = new Intent(WrongAndRevisionBookActivity.this, PreviewPractiseActivity.class);
				startActivity(intent);
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrong_and_revision_book);
		context = this;
		fragmentManager = getSupportFragmentManager();
		wrongQuestionFragment = new WrongBookFragment();
		revisionFragment = new RevisionBookFragment();
		// After recreation the manager already holds restored fragments. Reusing them keeps
		// isAdded true in refreshTabs, so second copies are not stacked in the container.
		for (Fragment restored : fragmentManager.getFragments()) {
			if (restored instanceof WrongBookFragment) {
				wrongQuestionFragment = (WrongBookFragment) restored;
			} else if (restored instanceof RevisionBookFragment) {
				revisionFragment = (RevisionBookFragment) restored;
			}
		}
		findViews();
		bindClickListeners();
		requestStoragePermissions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is asynchronous, so the refreshTabs call below runs with the previous vip
		// value.
		verifyVip();
		refreshTabs();
	}

	/**
	 * Recolors the tab labels, moves the indicator, and shows the selected fragment while hiding
	 * the other, all in one committed transaction.
	 */
	public void refreshTabs() {
		if (tab == 1) {
			tabOneText.setTextColor(fragmentContainer.getResources().getColor(R.color.main_color));
			tabTwoText.setTextColor(fragmentContainer.getResources().getColor(R.color.tab_text_color));
			tabOneIndicator.setVisibility(View.VISIBLE);
			tabTwoIndicator.setVisibility(View.INVISIBLE);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Earlier commits are applied asynchronously. Flushing them first makes isAdded
			// reflect a pending add, which avoids adding the same fragment twice.
			if (!fragmentManager.isDestroyed()) {
				fragmentManager.executePendingTransactions();
			}
			// Both fragments are added on the first pass so later switches only show and hide,
			// keeping each page's state.
			if (!wrongQuestionFragment.isAdded()) {
				transaction.add(R.id.content_div, wrongQuestionFragment);
			}
			if (!revisionFragment.isAdded()) {
				transaction.add(R.id.content_div, revisionFragment);
			}
			// The refresh runs on each resume and each switch to this tab, not only the first
			// time.
			wrongQuestionFragment.onEmptyRefresh();
			transaction.show(wrongQuestionFragment);
			transaction.hide(revisionFragment);
			transaction.commit();
		} else if (tab == 2) {
			tabOneText.setTextColor(fragmentContainer.getResources().getColor(R.color.tab_text_color));
			tabTwoText.setTextColor(fragmentContainer.getResources().getColor(R.color.main_color));
			tabOneIndicator.setVisibility(View.INVISIBLE);
			tabTwoIndicator.setVisibility(View.VISIBLE);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (!fragmentManager.isDestroyed()) {
				fragmentManager.executePendingTransactions();
			}
			if (!wrongQuestionFragment.isAdded()) {
				transaction.add(R.id.content_div, wrongQuestionFragment);
			}
			if (!revisionFragment.isAdded()) {
				transaction.add(R.id.content_div, revisionFragment);
			}
			revisionFragment.onRefresh();
			transaction.show(revisionFragment);
			transaction.hide(wrongQuestionFragment);
			transaction.commit();
		}
	}

	public void showVipDialog() {
		// Clears any dialog still open so repeated clicks never stack dialogs.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Chooses a single-button notice when user events are disabled. Otherwise it shows a
		// detail dialog whose second button opens the transaction screen.
		if (SSApplication.isUserEventDisabled()) {
			dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.hint4), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			});
		} else {
			dialog = DialogHelper.createDetailDialog(context, context.getResources().getString(R.string.trans_note3),
					"", true, true,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
								dialog = null;
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This button starts the transaction screen without dismissing the
							// dialog.
							startActivity(new Intent(context, TransactionManageActivity.class));
						}
					});
		}

		// Shows only a newly built dialog that is not already visible.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void verifyVip() {
		final Map map = new HashMap<>();
		map.put("vipId", UserPrefs.getVipId());
		Logger.log(logTag, "verifyVip map = " + map.toString());
		ApiClient.getInstance().getApi().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.transformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult response) throws Exception {
						Logger.log(logTag, "verifyVip:" + response.toString());
						// A non-success status leaves vip at whatever it was before.
						if ("success".equals(response.getStatus())) {
							String state = response.getData().get("state").getAsString();
							// Only the exact string "1" grants vip. An empty or different state
							// sets it back to false.
							if (!TextUtils.isEmpty(state) && state.equals("1")) {
								vip = true;
							} else {
								vip = false;
							}
						}
					}
				}, new ErrorConsumer() {
					@Override
					public void onError(Throwable e) throws Exception {
						// Errors only go through the base handler, so vip keeps its previous
						// value.
						super.onError(e);
					}
				});
	}

}
