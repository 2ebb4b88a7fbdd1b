/*
 * Shows a semester list for one of three subject tabs (Chinese, math, English), each carrying its
 * own version number and name from the launch intent. Choosing a tab switches the title, version
 * and version name and passes them to the list adapter. The toolbar's right action opens the
 * version picker with the same intent type.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SemesterAdapter;

/**
 * 选择学期
 */
public class HouseSelectSemesterActivity extends BaseActivity {

    /**
     * Each subject has a tab label and an indicator view; doClick keeps exactly one of the three
     * tabs selected.
     */
    private TextView chineseTab;
    private TextView chineseIndicator;
    private TextView mathTab;
    private TextView mathIndicator;
    private TextView englishTab;
    private TextView englishIndicator;
    private CommenToolBar toolBar;
    private RecyclerView recyclerView;
    /**
     * -1 remains when the intent lacks the matching extra.
     */
    private int chineseVersion = -1;
    private int mathVersion = -1;
    private int englishVersion = -1;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which yields null when an extra
     * is absent.
     */
    private String chineseVersionName = "";
    private String mathVersionName = "";
    private String englishVersionName = "";
    /**
     * The currently shown subject's title, version and version name; they are what the adapter
     * last received via setSemesterInfo.
     */
    private String title;
    private int selectedVersion;
    private String selectedVersionName;
    private SemesterAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_select_semester);
        SSApplication.registerActivity(this, "HouseSelectSemesterActivity");
        context = this;
        chineseVersion = getIntent().getIntExtra("chineseVersion", -1);
        mathVersion = getIntent().getIntExtra("mathVersion", -1);
        englishVersion = getIntent().getIntExtra("englishVersion", -1);
        chineseVersionName = getIntent().getStringExtra("chineseVersionName");
        mathVersionName = getIntent().getStringExtra("mathVersionName");
        englishVersionName = getIntent().getStringExtra("englishVersionName");
        chineseTab = findViewById(R.id.chinese_tab);
        chineseIndicator = findViewById(R.id.chinese_indicator);
        mathTab = findViewById(R.id.math_tab);
        mathIndicator = findViewById(R.id.math_indicator);
        englishTab = findViewById(R.id.english_tab);
        englishIndicator = findViewById(R.id.english_indicator);
        recyclerView = findViewById(R.id.semester_list);
        toolBar = findViewById(R.id.title_bar);
        // A vertical, non-reversed list of semester labels.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        List<String> texts = new ArrayList<>();
        // The semester labels come from a string-array resource, copied into a List for the
        // adapter.
        String[] temps = getResources().getStringArray(R.array.semester_text_list);
        for (String text : temps
                ) {
            texts.add(text);
        }
        adapter = new SemesterAdapter(this, texts);
        recyclerView.setAdapter(adapter);
        // The screen opens on the Chinese tab. Only the selected flags are set here; tab colours
        // and indicator visibility stay as the layout defines them until a tab is clicked.
        title = getString(R.string.chinese_text);
        selectedVersion = chineseVersion;
        selectedVersionName = chineseVersionName;
        adapter.setSemesterInfo(title, selectedVersion, selectedVersionName);
        // The intent type is passed through unchanged to the adapter and, below, to the version
        // screen.
        adapter.setType(getIntent().getType());
        chineseTab.setSelected(true);
        mathTab.setSelected(false);
        englishTab.setSelected(false);
        toolBar.setRightTextColor(getResources().getColor(R.color.button_normal));
        // Starts HouseSelectVersionActivity without waiting for a result, so this screen receives
        // nothing back from it.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent version = new Intent(context, HouseSelectVersionActivity.class);
                version.setType(getIntent().getType());
                startActivity(version);
            }
        });
    }


    /**
     * Handles taps on the three subject containers; each branch follows the same steps for its own
     * subject.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.chinese_container:
                // Tapping the tab already shown does nothing, so the adapter is not reset for the
                // same subject.
                if (chineseTab.isSelected()) {
                    return;
                }
                title = getString(R.string.chinese_text);
                selectedVersion = chineseVersion;
                selectedVersionName = chineseVersionName;
                chineseTab.setSelected(true);
                mathTab.setSelected(false);
                englishTab.setSelected(false);
                chineseTab.setTextColor(getResources().getColor(R.color.theme_color));
                mathTab.setTextColor(getResources().getColor(R.color.text_gray));
                englishTab.setTextColor(getResources().getColor(R.color.text_gray));
                chineseIndicator.setVisibility(View.VISIBLE);
                mathIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
                // Pushing the new subject's title and version to the adapter is the step that
                // changes the list content; the steps above only restyle the tabs.
                adapter.setSemesterInfo(title, selectedVersion, selectedVersionName);
                break;
            case R.id.math_container:
                if (mathTab.isSelected()) {
                    return;
                }
                // The math branch switches to the math version and name, highlights only the math
                // tab and indicator, and updates the adapter.
                title = getString(R.string.number_text);
                selectedVersion = mathVersion;
                selectedVersionName = mathVersionName;
                chineseTab.setSelected(false);
                mathTab.setSelected(true);
                englishTab.setSelected(false);
                chineseTab.setTextColor(getResources().getColor(R.color.text_gray));
                mathTab.setTextColor(getResources().getColor(R.color.theme_color));
                englishTab.setTextColor(getResources().getColor(R.color.text_gray));
                chineseIndicator.setVisibility(View.INVISIBLE);
                mathIndicator.setVisibility(View.VISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
                adapter.setSemesterInfo(title, selectedVersion, selectedVersionName);
                break;
            case R.id.english_container:
                if (englishTab.isSelected()) {
                    return;
                }
                // The English branch does the same for the English version and name.
                title = getString(R.string.english_text);
                selectedVersion = englishVersion;
                selectedVersionName = englishVersionName;
                chineseTab.setSelected(false);
                mathTab.setSelected(false);
                englishTab.setSelected(true);
                chineseTab.setTextColor(getResources().getColor(R.color.text_gray));
                mathTab.setTextColor(getResources().getColor(R.color.text_gray));
                englishTab.setTextColor(getResources().getColor(R.color.theme_color));
                chineseIndicator.setVisibility(View.INVISIBLE);
                mathIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.VISIBLE);
                adapter.setSemesterInfo(title, selectedVersion, selectedVersionName);
                break;
            default:
                break;
        }
    }
}
