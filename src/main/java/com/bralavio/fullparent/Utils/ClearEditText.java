/*
 * Edit text that shows a clear icon in its right compound-drawable slot while it is focused and
 * non-empty, and empties itself when a touch is released over that icon. The view registers itself
 * as its own focus and text listener, and both paths toggle the icon through setClearIconVisible,
 * which swaps only the right drawable. Touch handling finds the icon by its right padding band and
 * then still passes the event on to the normal EditText handling.
 */
package com.bralavio.fullparent.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.bralavio.fullparent.R;

public class ClearEditText extends AppCompatEditText
		implements View.OnFocusChangeListener, TextWatcher {

	/**
	 * 删除按钮的引用
	 */
	private Drawable clearIcon;
	/**
	 * 控件是否有焦点
	 */
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	/**
	 * 初始化ClearIcon
	 */
	private void initClearIcon() {
		// Index 2 is the right drawable, so a drawableRight set in XML is reused; otherwise the
		// bundled clear icon is loaded.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.edit_clear_normal);
		}
		// setCompoundDrawables draws a drawable only if its bounds are set, so the icon gets a
		// fixed 60 by 60 pixel box, not scaled for density.
		clearIcon.setBounds(0, 0, 60, 60);
		setClearIconVisible(false); // 初始设置成不可见，只有当输入框有焦点了才显示出来并且有文字才可见

		// Because the view registers itself, an outside setOnFocusChangeListener call would
		// replace this listener and the icon would stop reacting to focus.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	// 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	// 当输入内容变化时判断是否显示清除图标
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text changes while the view is unfocused, such as setText from code, leave the icon
		// hidden.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		// The left, top and bottom drawables are read back and kept, so only the right slot
		// changes.
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当手指抬起的位置在clean的图标的区域
	 * 我们将此视为进行清除操作
	 * getWidth():得到控件的宽度
	 * event.getX():抬起时的坐标(改坐标是相对于控件本身而言的)
	 * getTotalPaddingRight():clean的图标左边缘至控件右边缘的距离
	 * getPaddingRight():clean的图标右边缘至控件右边缘的距离
	 * 于是:
	 * getWidth() - getTotalPaddingRight()表示:
	 * 控件左边到clean的图标左边缘的区域
	 * getWidth() - getPaddingRight()表示:
	 * 控件左边到clean的图标右边缘的区域
	 * 所以这两者之间的区域刚好是clean的图标的区域
	 * 这段代码用来判断是否点击了clean图标，点击时清除文本
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Reads the current right drawable, so a hidden icon cannot trigger clearing.
			if (getCompoundDrawables()[2] != null) {
				boolean isClean = (event.getX() > (getWidth()
				// 大于控件左边到clean的图标左边缘的区域
				- getTotalPaddingRight()) && (event.getX() < (getWidth()
				// 小于控件左边到clean的图标右边缘的区域
				- getPaddingRight())));
				// Clearing fires onTextChanged with empty text, which hides the icon while focus
				// remains.
				if (isClean) {
					// 点击之后应该出现的动作，一般都是清除编辑框里的内容
					this.setText("");
				}
			}
		}
		// The event still goes to the default handler, so cursor placement and focus behave as for
		// a plain EditText.
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
