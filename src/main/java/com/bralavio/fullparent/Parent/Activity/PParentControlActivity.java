/*
 * Parent-control screen. One row opens the allowed-study screen, another dims the window and shows
 * a bottom popup of time choices, and picking a choice writes its label into the selected-time
 * text and closes the popup. doClick is the single handler for all of these, so the layouts must
 * route their clicks to it. Dimming and undimming go through the same window attributes, which the
 * dismiss listener restores.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;

public class PParentControlActivity extends BaseActivity {

	private TextView selectedText;
	private View rootView;
	private PopupWindow popupWindow;
	private WindowManager.LayoutParams windowParams;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_activity_parent_control);
		context = this;

		setupPopup();
	}

	private  void setupPopup(){
		// The window's root view serves both as the popup's constructor view and as the anchor
		// when it is shown.
		rootView = getWindow().findViewById(android.R.id.content).getRootView();

		selectedText =  findViewById(R.id.tv_control_time);
		View viewPop = LayoutInflater.from(context).inflate(R.layout.p_view_pop, null);
		// The activity window's attributes are kept so that showing and dismissing can change the
		// same alpha value.
		windowParams = this.getWindow().getAttributes();//获取当前窗口属性

		// Full width and content height, focusable so the popup takes input while it is shown.
		popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(viewPop);
		popupWindow.setOutsideTouchable(false);

		// Runs on every dismissal, whether from a choice or any other close, and puts the window
		// back to full opacity.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				windowParams.alpha = 1.0f; // 透明度，范围是0-1
				getWindow().setAttributes(windowParams);
			}
		});
	}

	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.parent_control_weixin:
				startActivity(new Intent(context,PAllowStydyActivity.class));
				break;
			case R.id.parent_control_text: // 点击后弹窗显示时间设置
				// The window is dimmed before the popup appears, and the dismiss listener undoes
				// this.
				windowParams.alpha = 0.6f;
				getWindow().setAttributes(windowParams);
				popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				break;
			// 各个时间段点击后显示所选时间并关闭弹窗
			case R.id.text_custom:
				// The cancel entry also writes its label into the text before closing, like every
				// time choice.
				selectedText.setText(R.string.p_custom);
				dismissPopup();
				break;
			case R.id.text_30min:
				selectedText.setText(R.string.p_30min);
				dismissPopup();
				break;
			case R.id.text_1hour:
				selectedText.setText(R.string.p_1hour);
				dismissPopup();
				break;
			case R.id.text_2hour:
				selectedText.setText(R.string.p_2hour);
				dismissPopup();
				break;
			case R.id.text_6hour:
				selectedText.setText(R.string.p_6hour);
				dismissPopup();
				break;
			case R.id.text_24hour:
				selectedText.setText(R.string.p_24hour);
				dismissPopup();
				break;
			case R.id.text_cancle:
				selectedText.setText(R.string.p_cancel);
				dismissPopup();
				break;
			default:
				break;
		}
	}

	/**
	 * Guarded so that calling it while the popup is hidden or not yet created does nothing.
	 */
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
