/*
 * Shows one child's avatar and name, taken from a PChildInfo passed in the intent, above a spinner
 * of evaluation options. Tapping the avatar image opens the spinner. A small arrow icon switches
 * between up and down: the spinner's click listener sets it up, and selecting an item sets it back
 * down.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.View.RoundImageView;

public class PAddOtherChildActivity extends BaseActivity {
	private Spinner spinner;
	private ImageView avatarView;
	private RoundImageView childAvatar;
	private EditText nameInput;
	private TextView childName;
	private PChildInfo childInfo;

	public void doClick(View v) {
		int vid = v.getId();
		// Forwards taps on the avatar image to the spinner, so its dropdown opens as if the
		// spinner itself had been tapped.
		if (vid == R.id.avatar){
			spinner.performClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p_add_other_child);
		// The intent must carry a PChildInfo under "pChildInfo", because the next lines read it
		// without a null check.
		childInfo = (PChildInfo) getIntent().getSerializableExtra("pChildInfo");
		spinner = (Spinner)findViewById(R.id.content_spinner);
		avatarView = (ImageView)findViewById(R.id.avatar);
		nameInput = (EditText)findViewById(R.id.name_et);
		childAvatar = (RoundImageView)findViewById(R.id.child_avatar);
		childName = (TextView)findViewById(R.id.child_name);
		// The image path stored in childInfo is appended to a fixed host prefix before loading
		// into the round view.
		ImageLoader.load(this,"https://static.app.example"+childInfo.getImgUrl(),childAvatar);
		childName.setText(childInfo.getChildName());

		// The options come from the contentEvaluation string array, and each row uses the
		// child_spinner layout.
		ArrayAdapter<CharSequence> statusAdapter = new ArrayAdapter<CharSequence>(this, R.layout.child_spinner, getResources().getTextArray(R.array.contentEvaluation));
		spinner.setAdapter(statusAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every selection resets the icon to the down arrow, undoing the up arrow set by
				// the click listener below.
				avatarView.setImageResource(R.mipmap.arrow_down_circle);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinner.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				// Returning false leaves drag events unconsumed.
				return false;
			}
		});

		spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				avatarView.setImageResource(R.mipmap.arrow_up_circle);
			}
		});
	}
}
