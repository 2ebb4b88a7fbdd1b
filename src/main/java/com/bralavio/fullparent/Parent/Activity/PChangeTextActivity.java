/*
 * Edits one profile field, chosen by the intent type, and returns the value to the caller.
 * onCreate reads the type, turning null into an empty string. initView then sets up either a
 * free-text box or a grade spinner, picking the hint and toolbar title by type. initListeners
 * wires the toolbar's right button to validate the value and send the result. Phone types switch
 * the box to phone input capped at 11 characters, and their value must pass
 * CommonUtils.isPhoneNumber. The result intent echoes the type and carries the text under
 * "intent_chage__info" with result code 7000.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.View.CommenToolBar;

public class PChangeTextActivity extends BaseActivity {
    private String keyName = "set_name";
    private String keyStudentId = "set_studentid";
    private String keyGrade = "set_grade";
    private String keySchool = "set_school";
    /**
     * Either this or keyParentPhone as the type switches the screen to phone input and adds number
     * validation on save.
     */
    private String keyPhone = "set_phone";
    private String keyParentPhone = "set_parent_phone";
    private String keyParentRole = "set_parent_role";


    private EditText editText;
    private Spinner spinner;
    CharSequence[] gradeItems;
    private CommenToolBar toolBar;
    private String type = "";
    private RelativeLayout inputLayout;
    private RelativeLayout spinnerLayout;
    /**
     * Spinner position last reported by the listener; on save, 0 is treated as no grade chosen.
     */
    private int selectedIndex;
    private Context context;

    private void initView() {
        editText = findViewById(R.id.et);
        spinner = findViewById(R.id.spinner);
        toolBar = findViewById(R.id.toollBar);
        inputLayout = findViewById(R.id.inputLayout);
        spinnerLayout = findViewById(R.id.spinnerLayout);
        gradeItems = getResources().getTextArray(R.array.mspinner_grade);
        if ("set_childname".equals(type)) {
            editText.setHint(getString(R.string.Cname));
            // Child names are capped at 10 characters; the phone block below replaces the whole
            // filter array, but phone types never reach this branch.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            toolBar.setTitleText(getString(R.string.Cname));
        } else if ("set_parentname".equals(type)) {
            editText.setHint(getString(R.string.Parname));
            toolBar.setTitleText(getString(R.string.Parname));
        } else if ("set_grade".equals(type)) {
            // For grade, the spinner replaces the text box, so on save the spinner index decides
            // the value and any typed text is ignored.
            spinnerLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            editText.setHint(getString(R.string.grade));
            toolBar.setTitleText(getString(R.string.grade));
            //创建ArrayAdapter
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, gradeItems);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else if ("set_address".equals(type)) {
            editText.setHint(getString(R.string.address));
            toolBar.setTitleText(getString(R.string.address));
        } else if ("set_plan".equals(type)) {
            editText.setHint(getString(R.string.plan));
            toolBar.setTitleText(getString(R.string.plan));
        } else {
            // Unknown types use the type string itself as hint and title, so an empty type shows
            // neither.
            editText.setHint(type);
            toolBar.setTitleText(type);
        }
        // Runs after the type branches so phone types override their hint and title; every other
        // type is forced back to plain text input.
        if (type.equals(keyPhone) || type.equals(keyParentPhone)) {
            toolBar.setTitleText(getString(R.string.phone));
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint(R.string.phone);
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            editText.setFilters(filters);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void initListeners() {

        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textStr = editText.getText().toString().trim();
                if (type.equals(keyPhone) || type.equals(keyParentPhone)) {
                    if (!CommonUtils.isPhoneNumber(textStr)) {
                        Toast.makeText(context, getString(R.string.my_safe_phone2), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Intent intent = new Intent();
                // The type is echoed back so the caller can tell which field this result belongs
                // to.
                intent.setType(type);
                if (type.equals("set_grade")) {
                    // Position 0 yields an empty string; position 2, for example, returns the text
                    // of gradeItems[2].
                    textStr = selectedIndex == 0 ? "" : gradeItems[selectedIndex].toString();
                }
                intent.putExtra("intent_chage__info", textStr);
                setResult(7000, intent);
                PChangeTextActivity.this.finish();
                // Passing 0 for both animations closes the screen without a transition.
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.iv_clearCotent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changetext);
        context = this;
        // The type must be read before initView, whose branches all depend on it; context is set
        // first because the save listener's toast uses it.
        type = getIntent().getType();
        if (type == null) {
            type = "";
        }

        initView();
        initListeners();

    }


}
