/*
 * Screen where a teacher picks a subject tab, a semester tab, a textbook version and an entry from
 * a fixed list before moving on to UnitSelectActivity. onCreate finds the views and sets up two
 * wrapping flexbox lists. It fills the unit list and calls loadVersions, which fetches the
 * versions of all three subjects in one request and caches them per subject. Subject tabs then
 * swap the cached list into displayedVersions without a new request. Selection state lives in the
 * select flag of each VoteBookData and in the selectedVersion and grade fields. The next button
 * sends subject, grade, semester and version type as intent extras.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.VoteBookData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitScreenActivity extends BaseActivity {
    private Context context;
    private RecyclerView versionRecycler;
    private RecyclerView unitRecycler;
    /**
     * Holds the label string of the current subject, not a code; every subject check compares it
     * with getString results, and it starts as the Chinese label.
     */
    private String subject;
    /**
     * Currently chosen entry of unitNames; UnitAdapter highlights the item equal to it, and the
     * next button sends it as the grade extra.
     */
    private String grade;
    private TextView chineseTab;
    private TextView mathTab;
    private TextView englishTab;
    private TextView nextButton;
    private TextView semesterOneTab;
    private TextView semesterTwoTab;
    /**
     * Written as a side effect of binding: VersionAdapter.convertItemExtra stores the most
     * recently bound selected item here. It keeps its value across subject switches until another
     * selected item is bound.
     */
    private VoteBookData selectedVersion;
    private VersionAdapter versionAdapter;
    private UnitAdapter unitAdapter;
    private String tag = "UnitScreenActivity";
    /**
     * Either 1 or 2, switched by the two semester tabs in doClick and sent as an int extra.
     */
    private int semester = 1;
    /**
     * List object handed to VersionAdapter in onCreate; afterwards it is only cleared and
     * refilled, never reassigned, before notifyDataSetChanged.
     */
    private List<VoteBookData> displayedVersions = new ArrayList<>();
    /**
     * The three per-subject caches are refilled by each successful loadVersions call; subject tabs
     * copy from them.
     */
    private List<VoteBookData> chineseVersions = new ArrayList<>();
    private List<VoteBookData> mathVersions = new ArrayList<>();
    private List<VoteBookData> englishVersions = new ArrayList<>();
    /**
     * Fixed list filled in onCreate; its first entry is the same string resource as the default
     * grade, so that entry starts highlighted.
     */
    private List<String> unitNames = new ArrayList<>();

    /**
     * Requests book versions with an empty subject argument; the response carries separate arrays
     * for Chinese, English and math. The success callback refills the three caches, copies the
     * current subject's cache into displayedVersions and refreshes the version list. A missing or
     * empty array simply leaves that subject's cache empty.
     */
    private void loadVersions() {
        Map<String, Object> args = new HashMap<>();
        args.put("subject", "");
        ApiClient.getInstance().getApiService().getPeiyouBookVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(args)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void consume(ResponseResult data) throws Exception {
                // Emptied before the status is checked, whatever the response status turns out to
                // be.
                UnitScreenActivity.this.displayedVersions.clear();
                if ("success".equals(data.getStatus())) {
                    UnitScreenActivity.this.chineseVersions.clear();
                    UnitScreenActivity.this.mathVersions.clear();
                    UnitScreenActivity.this.englishVersions.clear();
                    JsonArray chineseArray = data.getData().getAsJsonArray("chineseVersionInfos");
                    JsonArray englishArray = data.getData().getAsJsonArray("englishVersionInfos");
                    JsonArray mathArray = data.getData().getAsJsonArray("mathVersionInfos");
                    if (chineseArray != null && chineseArray.size() > 0) {
                        for (JsonElement element : chineseArray) {
                            // Each element is mapped to VoteBookData with the Gson instance shared
                            // through BaseActivity.
                            UnitScreenActivity.this.chineseVersions.add(BaseActivity.gson.fromJson(element, VoteBookData.class));
                        }
                    }
                    if (englishArray != null && englishArray.size() > 0) {
                        for (JsonElement element : englishArray) {
                            UnitScreenActivity.this.englishVersions.add(BaseActivity.gson.fromJson(element, VoteBookData.class));
                        }
                    }
                    if (mathArray != null && mathArray.size() > 0) {
                        for (JsonElement element : mathArray) {
                            UnitScreenActivity.this.mathVersions.add(BaseActivity.gson.fromJson(element, VoteBookData.class));
                        }
                    }
                    // Show the versions of the currently chosen subject
                    if (UnitScreenActivity.this.subject.equals(UnitScreenActivity.this.getString(R.string.subject_chinese))) {
                        UnitScreenActivity.this.displayedVersions.addAll(UnitScreenActivity.this.chineseVersions);
                    } else if (UnitScreenActivity.this.subject.equals(UnitScreenActivity.this.getString(R.string.subject_math))) {
                        UnitScreenActivity.this.displayedVersions.addAll(UnitScreenActivity.this.mathVersions);
                    } else {
                        UnitScreenActivity.this.displayedVersions.addAll(UnitScreenActivity.this.englishVersions);
                    }
                    UnitScreenActivity.this.versionAdapter.notifyDataSetChanged();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void consume(Throwable throwable) throws Exception {
                // Only delegates to ErrorConsumer's own handling; the caches and the displayed
                // list keep their previous contents.
                super.consume(throwable);
            }
        });
    }

    /**
     * Shows the next button when any displayed version carries the select flag, and hides it
     * otherwise. Because the flags live on the cached objects, a subject switch must recheck them.
     * Example: switching to math with no version ever picked there hides the button. Switching
     * back to Chinese, where one was picked, shows it again.
     */
    private void updateNextButton() {
        for (VoteBookData book : this.displayedVersions) {
            if (book.isSelect()) {
                this.nextButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        this.nextButton.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id. Clicking the semester or subject tab that is already active returns
     * early, so colors, lists and the next button are only touched on a real change.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.last_semester:
                if (this.semester == 1) {
                    return;
                }
                this.semester = 1;
                this.semesterOneTab.setTextColor(getResources().getColor(R.color.unit_screen_activity_semester_one_tab_color));
                this.semesterTwoTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                break;
            // unit_screen_activity_view is the second-semester tab, held as semesterTwoTab.
            case R.id.unit_screen_activity_view:
                if (this.semester == 2) {
                    return;
                }
                this.semester = 2;
                this.semesterOneTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                this.semesterTwoTab.setTextColor(getResources().getColor(R.color.unit_screen_activity_semester_one_tab_color));
                break;
            // unit_screen_activity_view_2 is the next button. It relies on selectedVersion rather
            // than scanning the flags; with none recorded it shows a toast and stays on this
            // screen.
            case R.id.unit_screen_activity_view_2:
                VoteBookData voteBookData = this.selectedVersion;
                if (voteBookData == null) {
                    ToastUtils.showToast(this.context, getString(R.string.unit_screen_activity_toast));
                } else {
                    Intent intent = new Intent(this.context, UnitSelectActivity.class);
                    intent.putExtra("subject", this.subject);
                    intent.putExtra("grade", this.grade);
                    intent.putExtra("semester", this.semester);
                    // Concatenation sends versionType as a String extra while semester goes as an
                    // int, so the receiver must read each with the matching type.
                    intent.putExtra("versionType", "" + voteBookData.getVersionType());
                    startActivity(intent);
                }
                break;
            // Each subject case follows the same steps. It sets the label and recolors all three
            // tabs so only the chosen one uses the highlight color. Then it swaps in that
            // subject's cached versions, updates the next button from their flags and refreshes
            // the list.
            case R.id.subject_chinese:
                if (this.subject.equals(getString(R.string.subject_chinese))) {
                    return;
                }
                this.subject = getString(R.string.subject_chinese);
                this.chineseTab.setTextColor(getResources().getColor(R.color.unit_screen_activity_semester_one_tab_color));
                this.mathTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                this.englishTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                this.displayedVersions.clear();
                this.displayedVersions.addAll(this.chineseVersions);
                updateNextButton();
                this.versionAdapter.notifyDataSetChanged();
                break;
            case R.id.subject_english:
                if (this.subject.equals(getString(R.string.subject_english))) {
                    return;
                }
                this.subject = getString(R.string.subject_english);
                this.chineseTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                this.mathTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                this.englishTab.setTextColor(getResources().getColor(R.color.unit_screen_activity_semester_one_tab_color));
                this.displayedVersions.clear();
                this.displayedVersions.addAll(this.englishVersions);
                updateNextButton();
                this.versionAdapter.notifyDataSetChanged();
                break;
            case R.id.subject_math:
                if (this.subject.equals(getString(R.string.subject_math))) {
                    return;
                }
                this.subject = getString(R.string.subject_math);
                this.chineseTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                this.mathTab.setTextColor(getResources().getColor(R.color.unit_screen_activity_semester_one_tab_color));
                this.englishTab.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_finished_tab_text_color));
                this.displayedVersions.clear();
                this.displayedVersions.addAll(this.mathVersions);
                updateNextButton();
                this.versionAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_screen);
        SSApplication.registerActivity(this, this.tag);
        this.context = this;
        // Defaults are the Chinese label and the unit_screen_activity_grade string, which is also
        // the first unit entry, so both a subject and a unit start highlighted.
        this.subject = getString(R.string.subject_chinese);
        this.grade = getString(R.string.unit_screen_activity_grade);
        this.chineseTab = findViewById(R.id.subject_chinese);
        this.mathTab = findViewById(R.id.subject_math);
        this.englishTab = findViewById(R.id.subject_english);
        this.nextButton = findViewById(R.id.unit_screen_activity_view_2);
        this.semesterOneTab = findViewById(R.id.last_semester);
        this.semesterTwoTab = findViewById(R.id.unit_screen_activity_view);
        this.versionRecycler = findViewById(R.id.version_recycler_2);
        // Both lists use a row flexbox that wraps, so cells flow left to right and continue on a
        // new line when the row is full.
        FlexboxLayoutManager versionLayoutManager = new FlexboxLayoutManager(this.context);
        versionLayoutManager.setFlexWrap(FlexWrap.WRAP);
        versionLayoutManager.setFlexDirection(FlexDirection.ROW);
        versionLayoutManager.setAlignItems(AlignItems.STRETCH);
        versionLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        this.versionRecycler.setLayoutManager(versionLayoutManager);
        // The adapter is built on displayedVersions itself, which is still empty; loadVersions
        // fills it later and calls notifyDataSetChanged.
        this.versionAdapter = new VersionAdapter(this.displayedVersions);
        this.versionRecycler.setAdapter(this.versionAdapter);
        this.unitRecycler = findViewById(R.id.unit_recycler);
        FlexboxLayoutManager unitLayoutManager = new FlexboxLayoutManager(this.context);
        unitLayoutManager.setFlexWrap(FlexWrap.WRAP);
        unitLayoutManager.setFlexDirection(FlexDirection.ROW);
        unitLayoutManager.setAlignItems(AlignItems.STRETCH);
        unitLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        this.unitRecycler.setLayoutManager(unitLayoutManager);
        this.unitAdapter = new UnitAdapter(this.unitNames);
        this.unitRecycler.setAdapter(this.unitAdapter);
        this.unitNames.add(getString(R.string.unit_screen_activity_grade));
        this.unitNames.add(getString(R.string.unit_screen_activity_text));
        this.unitNames.add(getString(R.string.unit_screen_activity_text_2));
        this.unitNames.add(getString(R.string.unit_screen_activity_text_3));
        this.unitNames.add(getString(R.string.unit_screen_activity_text_4));
        this.unitNames.add(getString(R.string.unit_screen_activity_text_5));
        // Versions are requested last, once versionAdapter exists, since the success callback
        // calls notifyDataSetChanged on it.
        loadVersions();
    }

    /**
     * Binds each version as a text cell. Selection is single-choice and kept as the select flag on
     * the VoteBookData objects.
     */
    private class VersionAdapter extends BaseRecyclerAdapter<VoteBookData> {
        public VersionAdapter(List<VoteBookData> data) {
            super(UnitScreenActivity.this.context, R.layout.unit_screen_activity_item, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, VoteBookData item, int position) {
            holder.setBackgroundRes(R.id.text_content, R.drawable.unit_screen_activity_holder_bg);
            holder.setText(R.id.text_content, item.getVersionName());
            if (item.isSelect()) {
                holder.setTextColorRes(R.id.text_content, UnitScreenActivity.this.context, R.color.unit_screen_activity_semester_one_tab_color);
                UnitScreenActivity.this.selectedVersion = item;
            } else {
                holder.setTextColorRes(R.id.text_content, UnitScreenActivity.this.context, R.color.teacher_homework_fragment_finished_tab_text_color);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final VoteBookData item, int position) {
            holder.setViewClickListener(R.id.text_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelect()) {
                        return;
                    }
                    // Only the displayed subject's versions are cleared; flags in the other
                    // subjects' caches stay, so each subject keeps its own pick.
                    for (VoteBookData book : UnitScreenActivity.this.displayedVersions) {
                        book.setSelect(false);
                    }
                    item.setSelect(true);
                    if (UnitScreenActivity.this.nextButton.getVisibility() != View.VISIBLE) {
                        UnitScreenActivity.this.nextButton.setVisibility(View.VISIBLE);
                    }
                    VersionAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Binds the fixed unit names; the item equal to grade gets the highlight color. Clicking a
     * different item makes it the new grade, and a full refresh removes the old highlight.
     */
    private class UnitAdapter extends BaseRecyclerAdapter<String> {
        public UnitAdapter(List<String> data) {
            super(UnitScreenActivity.this.context, R.layout.unit_screen_activity_item, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setBackgroundRes(R.id.text_content, R.drawable.unit_screen_activity_holder_bg);
            holder.setText(R.id.text_content, item);
            if (UnitScreenActivity.this.grade.equals(item)) {
                holder.setTextColorRes(R.id.text_content, UnitScreenActivity.this.context, R.color.unit_screen_activity_semester_one_tab_color);
            } else {
                holder.setTextColorRes(R.id.text_content, UnitScreenActivity.this.context, R.color.teacher_homework_fragment_finished_tab_text_color);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, int position) {
            holder.setViewClickListener(R.id.text_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UnitScreenActivity.this.grade.equals(item)) {
                        return;
                    }
                    UnitScreenActivity.this.grade = item;
                    UnitAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
