/*
 * Shows three tabs, each backed by a PaperSelectFragment created with its subject string under the
 * "lnzt_subject" argument. initViews reuses fragments already registered under their tags, or
 * creates them. Tapping a tab selects it, colours its label and shows its indicator, then shows
 * its fragment and hides the other two. onCreate finishes by clicking the first tab, so the first
 * fragment is added and shown at start.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.report2.PaperSelectFragment;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;

public class PXRYActivity extends BaseActivity {

   private TextView yw, sx, wl;
   private TextView yw1, sx1, wl1;

   private FragmentManager mFragmentManager;

   private PaperSelectFragment yw_fragment;

   private PaperSelectFragment sx_fragment;

   private PaperSelectFragment wl_fragment;

   /**
    * Holds the subject string of the current tab; within this class it is only written in doClick.
    */
   private String lnzt_subject;

   private void initViews() {
      yw = findViewById(R.id.tab_yw_tv);
      sx = findViewById(R.id.tab_sx_tv);
      wl = findViewById(R.id.tab_wl_tv);
      yw1 = findViewById(R.id.tab_yw1);
      sx1 = findViewById(R.id.tab_sx1);
      wl1 = findViewById(R.id.tab_wl1);

      mFragmentManager = getSupportFragmentManager();
      // Looks fragments up by tag, so that after the activity is recreated the manager's existing
      // instances are reused rather than added again. These tags must match those used in the show
      // methods.
      yw_fragment = (PaperSelectFragment) mFragmentManager.findFragmentByTag("yw_fragment");
      sx_fragment = (PaperSelectFragment) mFragmentManager.findFragmentByTag("sx_fragment");
      wl_fragment = (PaperSelectFragment) mFragmentManager.findFragmentByTag("wl_fragment");
      // A new fragment gets its subject through arguments; it is not added to the manager until
      // its tab is first shown.
      if (yw_fragment == null) {
         yw_fragment = new PaperSelectFragment();
         Bundle bundle = new Bundle();
         bundle.putString("lnzt_subject", getString(R.string.yw));
         yw_fragment.setArguments(bundle);
      }
      if (sx_fragment == null) {
         sx_fragment = new PaperSelectFragment();
         Bundle bundle = new Bundle();
         bundle.putString("lnzt_subject", getString(R.string.sx));
         sx_fragment.setArguments(bundle);
      }

      if (wl_fragment == null) {
         wl_fragment = new PaperSelectFragment();
         Bundle bundle = new Bundle();
         bundle.putString("lnzt_subject", getString(R.string.wl));
         wl_fragment.setArguments(bundle);
      }
   }


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_p_x_r_y);
      setupToolbar();
      initViews();
      setupListeners();
      // Runs doClick for the first tab. No tab is selected yet, so its guard passes and the first
      // fragment is added and shown.
      findViewById(R.id.tab_yw).performClick();
   }

   private void setupToolbar() {
   }


   private void setupListeners() {

   }

   public void doClick(View v) {
      switch (v.getId()) {
         case R.id.tab_yw:
            // Tapping the tab that is already selected does nothing, which avoids rebuilding the
            // transaction.
            if (yw.isSelected()) return;
            lnzt_subject = getString(R.string.yw);
            yw.setSelected(true);
            sx.setSelected(false);
            wl.setSelected(false);
            yw.setTextColor(getResources().getColor(R.color.colorPrimary));
            sx.setTextColor(getResources().getColor(R.color.nav_text));
            wl.setTextColor(getResources().getColor(R.color.nav_text));
            yw1.setVisibility(View.VISIBLE);
            sx1.setVisibility(View.INVISIBLE);
            wl1.setVisibility(View.INVISIBLE);

            showFirstFragment();
            break;
         case R.id.tab_sx:
            if (sx.isSelected()) return;
            lnzt_subject = getString(R.string.sx);
            yw.setSelected(false);
            sx.setSelected(true);
            wl.setSelected(false);
            yw.setTextColor(getResources().getColor(R.color.nav_text));
            wl.setTextColor(getResources().getColor(R.color.nav_text));

            sx.setTextColor(getResources().getColor(R.color.colorPrimary));
            yw1.setVisibility(View.INVISIBLE);
            sx1.setVisibility(View.VISIBLE);
            wl1.setVisibility(View.INVISIBLE);
            showSecondFragment();
            break;
         case R.id.tab_wl:
            if (wl.isSelected()) return;
            lnzt_subject = getString(R.string.wl);
            yw.setSelected(false);
            sx.setSelected(false);
            wl.setSelected(true);
            yw.setTextColor(getResources().getColor(R.color.nav_text));
            wl.setTextColor(getResources().getColor(R.color.colorPrimary));
            sx.setTextColor(getResources().getColor(R.color.nav_text));
            yw1.setVisibility(View.INVISIBLE);
            sx1.setVisibility(View.INVISIBLE);
            wl1.setVisibility(View.VISIBLE);
            showThirdFragment();
            break;

         case R.id.iv_back:
            finish();
            break;
      }
   }

   private void showFirstFragment() {
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      // Pending transactions are flushed first so isAdded reflects earlier commits and the same
      // fragment is not added twice. The flush is skipped once state has been saved.
      if (!mFragmentManager.isStateSaved()) mFragmentManager.executePendingTransactions();
      if (!yw_fragment.isAdded()) {
         transaction.add(com.evbelor.lib_ft800.R.id.container, yw_fragment, "yw_fragment");
      }
      transaction.show(yw_fragment);
      transaction.hide(sx_fragment);
      transaction.hide(wl_fragment);

      // Commits even after state has been saved; the cost is that this change may be lost if the
      // activity is restored.
      transaction.commitAllowingStateLoss();
   }

   private void showSecondFragment() {
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      if (!mFragmentManager.isStateSaved()) mFragmentManager.executePendingTransactions();
      if (!sx_fragment.isAdded()) {
         transaction.add(com.evbelor.lib_ft800.R.id.container, sx_fragment, "sx_fragment");
      }
      transaction.show(sx_fragment);
      transaction.hide(yw_fragment);
      transaction.hide(wl_fragment);

         transaction.commitAllowingStateLoss();
   }


   private void showThirdFragment() {
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      if (!mFragmentManager.isStateSaved()) mFragmentManager.executePendingTransactions();
      // The fragment is added to the container only the first time; later taps just show and hide
      // existing fragments, so each one keeps its state.
      if (!wl_fragment.isAdded()) {
         transaction.add(com.evbelor.lib_ft800.R.id.container, wl_fragment, "wl_fragment");
      }
      transaction.show(wl_fragment);
      transaction.hide(yw_fragment);
      transaction.hide(sx_fragment);
      transaction.commitAllowingStateLoss();
   }

}
