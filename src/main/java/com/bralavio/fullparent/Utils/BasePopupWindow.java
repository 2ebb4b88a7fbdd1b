/*
 * Gives subclasses a full-width popup whose content comes from createContentView, shown with a
 * dimming mask window beneath it and closed when the screen turns off or the user unlocks. The
 * constructor builds and styles the popup and registers a broadcast receiver. Both show paths
 * first add the mask view through the WindowManager and then show the popup. dismiss undoes the
 * setup in reverse: it unregisters the receiver, removes the mask and closes the popup.
 */
package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralavio.fullparent.R;

public abstract class BasePopupWindow extends PopupWindow {
	private Context context;
	private View maskView;
	private WindowManager windowManager;
	private int screenHeight = 0;
	private int gravity = Gravity.LEFT|Gravity.TOP|Gravity.RIGHT|Gravity.BOTTOM;

	public BasePopupWindow(Context context){
		super(context);

		this.context = context;
		// Read once here and used as the height of every mask window added later.
		this.screenHeight = getScreenHeight(context);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		// createContentView runs inside this super-class constructor, so a subclass's own fields
		// are not yet assigned when it is called.
		setContentView(createContentView(context));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
		setAnimationStyle(R.style.popup_actionitem_group);

		registerScreenReceiver();
	}

	protected abstract View createContentView(Context context);

	public void show() {
		// The stored context is cast to Activity here, so show() needs the popup to have been
		// built with an Activity; the popup sits at the bottom centre of its decor view.
		View contentView = ((Activity)context).getWindow().getDecorView();
		showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void setAnimationStyle(int animationStyle) {
		super.setAnimationStyle(animationStyle);
	}

	/**
	 * Adds a separate application panel window tied to the given window token, full width and the
	 * given height, and keeps it in maskView so removeMaskView can take it off again.
	 */
	private void addMaskView(IBinder token, int height, int gravity) {

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = height;
	    layoutParams.format = PixelFormat.TRANSLUCENT;
	    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
	    layoutParams.token = token;
		layoutParams.gravity = gravity;

		maskView = new View(context);
		maskView.setBackgroundColor(0x9f000000);
		maskView.setFitsSystemWindows(false);
		maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pressed on the mask removes only the mask; the popup stays open until
                // dismiss is called.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    removeMaskView();
                    return true;
                }
                return false;
            }
        });

		windowManager.addView(maskView, layoutParams);
	}

	private int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		if(wm != null)
			wm.getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {


		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The screen turning off or the user unlocking the device dismisses the popup, and
			// dismiss also unregisters this receiver.
			if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
				BasePopupWindow.this.dismiss();
			}
		}
	};

	private void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(screenReceiver, filter);
	}

	private void removeMaskView() {

		// The null check and the reset let this run more than once, for example from Back and then
		// from dismiss, without removing the view twice.
		if(maskView != null) {
			windowManager.removeViewImmediate(maskView);
			maskView = null;
		}
	}

	@Override
	public void dismiss() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
		// registered, so a second dismiss lands in this catch instead of crashing.
		try {
			if(screenReceiver != null){
				context.unregisterReceiver(screenReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		removeMaskView();
		super.dismiss();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// The mask is added before the popup is shown, using the cached screen height and the
		// all-edges gravity field.
		addMaskView(anchor.getWindowToken(), screenHeight, gravity);
		super.showAsDropDown(anchor,xoff, yoff);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The caller's gravity places only the popup; the mask always takes the gravity stored in
		// the field.
		addMaskView(parent.getWindowToken(), screenHeight, this.gravity);
		super.showAtLocation(parent, gravity, x, y);
	}
}
