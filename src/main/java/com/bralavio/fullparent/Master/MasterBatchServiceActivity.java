/*
 * Shows a paginated list of school students, grouped by the first letter of each name, where the
 * user ticks students and submits them in one batch request. onCreate wires the views and
 * listeners. onResume, pull-to-refresh and every search-text change reset pageNo to 1 and call
 * loadStudents, while load-more calls it with the current page. loadStudents fetches 20 students
 * at a time, gives each a sort letter from the first pinyin spelling of its name, adds them to the
 * students list that the adapter also holds, re-sorts that list and redraws it. Each
 * StudentInfoData's select flag records the choice: the adapter's click handlers toggle it and
 * submitBatch reads it, sends the selected vipIds, then reloads from page 1.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterStudentInfo;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.SideBar;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter.StudentLetterComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class MasterBatchServiceActivity extends BaseActivity {
    private TextView titleText;
    private PullLoadMoreRecyclerView listView;
    private TextView emptyText;
    private ImageView emptyImage;
    private LinearLayout emptyLayout;
    private EditText searchEdit;
    private GifView loadingView;
    private RelativeLayout loadingLayout;
    private TextView selectCountText;
    private TextView sideLetterText;
    private SideBar sideBar;
    private Context context;
    /**
     * The same list object is passed to StudentAdapter, which keeps it in its own field, so
     * changes made here show after notifyDataSetChanged and adapter positions index this list. It
     * is cleared for page 1 and appended to for later pages.
     */
    private List<StudentInfoData> students;
    private StudentAdapter adapter;
    private StudentLetterComparator childNameComparator;
    private PinyinComparator letterComparator;
    /**
     * Kept in a field so the dialog's own close listener can dismiss it and clear the reference.
     */
    private Dialog dialog;
    private String TAG = "MasterBatchServiceActivity";
    /**
     * An empty key means no searchKey parameter is sent, so the full list is requested.
     */
    private String searchKey = "";
    /**
     * The next page to request, starting at 1. It is reset to 1 before every fresh load and goes
     * up only after a page that returned at least one student.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_batch_clock);
        context = this;
        searchEdit = (EditText) findViewById(R.id.search_edit);
        loadingLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
        loadingView = (GifView) findViewById(R.id.refresh_image);
        selectCountText = (TextView) findViewById(R.id.select_count_text);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.listView);
        sideLetterText = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);
        titleText = (TextView) findViewById(R.id.title_text);

        listView.setLinearLayout();

        loadingView.setImageResource(R.drawable.icon_homework_select_student_student_loading);

        students = new ArrayList<>();
        adapter = new StudentAdapter(students);
        listView.setAdapter(adapter);
        // Load-more starts enabled. loadStudents turns it off when a page comes back empty, and
        // refresh, resume and a successful submit turn it back on.
        listView.setPushRefreshEnable(true);

        childNameComparator = new StudentLetterComparator();
        letterComparator = new PinyinComparator();

        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Re-enabled here because an earlier empty page may have turned load-more off.
                listView.setPushRefreshEnable(true);
                pageNo = 1;
                loadStudents();
            }

            @Override
            public void onLoadMore() {
                loadStudents();
            }
        });

        sideBar.setTextView(sideLetterText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The char is widened to int for positionForLetter. It returns -1 when no loaded
                // student has that letter, and then the list does not scroll.
                int position = adapter.positionForLetter(s.charAt(0));
                if (position != -1) {
                    listView.scrollToPosition(position);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change, including clearing the field, restarts from page 1 with the
                // new key, so the old results are replaced rather than appended to.
                searchKey = charSequence.toString();
                pageNo = 1;
                loadStudents();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the first load of the screen starts here.
        listView.setPushRefreshEnable(true);
        pageNo = 1;
        loadStudents();
    }

    private void loadStudents() {
        Map<String,Object> params = new HashMap<>();
        params.put("type",4);
        if(!TextUtils.isEmpty(searchKey)) {
            params.put("searchKey",searchKey);
        }
        params.put("pageNo",pageNo);
        params.put("pageSize",20);

        // The loading overlay stays up until onSuccess or onError hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getApiService().getSchoolStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {

            @Override
            public void onSuccess(ResponseResult response) throws Exception {
                loadingLayout.setVisibility(View.GONE);

                if("success".equals(response.getStatus())) {
                    // Only a first-page response clears the list, so refresh and search replace
                    // the contents while load-more appends to them.
                    if(pageNo == 1) {
                        students.clear();
                    }

                    MasterStudentInfo studentInfo = BaseActivity.gson.fromJson(response.getData(),MasterStudentInfo.class);
                    List<StudentInfoData> infoList = new ArrayList<>();
                    // Collects the distinct sort letters of this response only, not of every page
                    // loaded so far.
                    List<String> letters = new ArrayList<>();
                    for (StudentInfoData student : studentInfo.getStudentHomeworkDetailList()) {
                        String letter = PinYinUtil.getFirstSpell(student.getChildName());
                        // Takes the first character of the spelling in upper case. For example, a
                        // spelling that starts with 'z' gives "Z", and one that starts with a
                        // digit gives "1", which then falls to "#".
                        String firstLetter = letter.substring(0,1).toUpperCase();

                        if (firstLetter.matches("[A-Z]")) {// 如果不在A-Z中则默认为“#”
                            student.setSortLetters(firstLetter);
                            if(!letters.contains(firstLetter)) {
                                letters.add(firstLetter);
                            }
                        } else {
                            student.setSortLetters("#");
                            if(!letters.contains("#")) {
                                letters.add("#");
                            }
                        }
                        infoList.add(student);
                    }

                    // An empty page leaves the side bar and the list unchanged and goes to the
                    // empty-state branch below.
                    if(infoList.size()>0) {
                        // The side bar shows only when this page holds more than one letter. For
                        // example, a page where every name maps to "L" hides it.
                        if(letters.size()>1) {
                            sideBar.setVisibility(View.VISIBLE);
                            Collections.sort(letters, letterComparator);
                            sideBar.setCharsList(letters);
                        } else {
                            sideBar.setVisibility(View.GONE);
                        }

                        students.addAll(infoList);
                        // Advanced only here, so an empty page does not move the page counter.
                        pageNo++;

                    } else {
                        // The empty image and text are chosen by whether a search is active, but
                        // the empty layout itself only shows if the whole accumulated list is
                        // empty.
                        if(!TextUtils.isEmpty(searchKey)) {
                            emptyImage.setImageResource(R.drawable.icon_homework_select_student_search_empty);
                            emptyText.setText(getString(R.string.no_search_student));
                        } else {
                            emptyImage.setImageResource(R.drawable.icon_homework_select_student_no_student);
                            emptyText.setText(getString(R.string.no_choice_student));
                        }
                        listView.setPushRefreshEnable(false);
                    }

                    if (students.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);

                        // The whole accumulated list is re-sorted after each page, so appended
                        // students move among earlier ones, and the letter headers are worked out
                        // again when rows are bound.
                        Collections.sort(students, childNameComparator);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                        // The counter text is reset to "0/" plus the total loaded count each time
                        // a page arrives.
                        selectCountText.setText("0/" + students.size());
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtils.showToast(context, response.getMsg());
                }
                // Runs for both success and non-success statuses, so the pull or load indicator
                // always stops.
                listView.setPullLoadMoreCompleted();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                // On a request error the list is hidden and the empty layout keeps whatever image
                // and text it last showed.
                loadingLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

                listView.setPullLoadMoreCompleted();
            }
        });

    }

    private void submitBatch() {
        List<String> vipIds = new ArrayList<>();
        // Reads the select flags across every page loaded so far, not only the visible rows.
        for (StudentInfoData student : students) {
            if(student.isSelect()) {
                vipIds.add(student.getVipId());
            }
        }

        // With nothing selected, a toast is shown and no request is sent.
        if(vipIds.size()<1) {
            ToastUtils.showToast(context, getString(R.string.no_select_students));
            return;
        }

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("vipIds",vipIds);
        params.put("libId",UserPrefs.getLibId());

        ApiClient.getInstance().getApiService().addChildBackBatch(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>(){

            @Override
            public void onSuccess(ResponseResult response) throws Exception {
                if("success".equals(response.getStatus())) {
                    // Reloading from page 1 clears the list and fills it with new objects from the
                    // server, so the current selection is not carried over.
                    pageNo = 1;
                    listView.setPushRefreshEnable(true);
                    loadStudents();

                    // Reads the "list" array from the response data. If it has entries, they are
                    // parsed and shown in a dialog; otherwise the toast joins two string
                    // resources.
                    JsonArray array = response.getData().get("list").getAsJsonArray();
                    if(array != null && array.size() > 0) {
                        List<StudentInfoData> list = new ArrayList<>();
                        for (JsonElement jsonElement : array) {
                            list.add(BaseActivity.gson.fromJson(jsonElement, StudentInfoData.class));
                        }
                        if(list.size() > 0) {
                            // The close listener dismisses the dialog and clears the field, so a
                            // later submit builds a new one.
                            dialog = DialogHelper.createStudentListDialog(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            },list);
                            // Shows the dialog only if DialogHelper returned one and it is not
                            // already showing.
                            if(dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }

                    } else {
                        ToastUtils.showToast(context, getString(R.string.batch_clock_in_success) + getString(R.string.have_student_absent));
                    }

                } else {
                    ToastUtils.showToast(context, response.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                // Only the base ErrorConsumer handling runs; the list and its selection are left
                // as they were.
                super.onError(throwable);
            }
        });
    }

    public void doClick(View view) {
        // Chooses the action by the clicked view's id. Ids that are not listed do nothing.
        switch (view.getId()) {
            case R.id.finish_button:
                finish();
                break;

            case R.id.batch_submit_btn:
                submitBatch();
                break;

            case R.id.search_view:
                // Tapping the search view only hides the soft keyboard; searching itself is driven
                // by the text watcher.
                hideKeyboard();
                break;
        }
    }

    private void hideKeyboard() {
        // The window token of the search field tells the input manager which window's keyboard to
        // hide.
        if (searchEdit != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * An inner class so it can use the activity's context, the selectCountText view and the
     * activity's students list.
     */
    class StudentAdapter extends BaseRecyclerAdapter<StudentInfoData> {
        private List<StudentInfoData> students;

        public StudentAdapter(List<StudentInfoData> list) {
            super(context, R.layout.item_student_select_student, list);
            students = list;
        }

        /**
         * Returns the first character of the row's sort letter, widened to int. This needs a
         * non-empty sort letter, which loadStudents sets on every student it adds.
         */
        public int getLetterAt(int position) {
            return students.get(position).getSortLetters().charAt(0);
        }

        @Override
        public void convertItem(CommonViewHolder commonViewHolder,final StudentInfoData studentInfo,final int position) {
            commonViewHolder.setText(R.id.name_text,studentInfo.getChildName());
            commonViewHolder.setImageUrlCircle(R.id.avatar_image,studentInfo.getImgUrl());
            commonViewHolder.setVisibility(R.id.notify_text, View.VISIBLE);
            commonViewHolder.setText(R.id.notify_text, getAdapterContext().getString(R.string.no_clock_in));
            commonViewHolder.setVisibility(R.id.select_image, View.VISIBLE);

            if(TextUtils.isEmpty(studentInfo.getClassName())) {
                // With no class name, a placeholder string is shown before the grade, for example
                // placeholder + " | " + grade.
                commonViewHolder.setText(R.id.class_text, getAdapterContext().getString(R.string.no_have_class) + " | " + studentInfo.getGrade());
            } else {
                commonViewHolder.setTextColorRes(R.id.class_text, getAdapterContext(), R.color.black_666666);
                commonViewHolder.setText(R.id.class_text, studentInfo.getClassName() + " | " + studentInfo.getGrade());
            }

            commonViewHolder.setVisibility(R.id.notify_layout, View.VISIBLE);

            commonViewHolder.setTextColorRes(R.id.name_text, getAdapterContext(), R.color.text_750);
            commonViewHolder.setTextColorRes(R.id.notify_text, getAdapterContext(), R.color.text_750);
            commonViewHolder.setTextColorRes(R.id.class_text, getAdapterContext(), R.color.text_750);

            commonViewHolder.setBackgroundRes(R.id.notify_text, R.drawable.border_gradient_30_shape);
            commonViewHolder.setVisibility(R.id.pass_text, View.GONE);
            // Show the letter header only on the first item of each letter group
            int section = getLetterAt(position);
            // A header shows when this row is the first with its letter. For example, if sorting
            // places rows 0 to 2 under "A" and row 3 under "B", positionForLetter('B') returns 3,
            // so only row 3 shows the "B" header.
            if(position == positionForLetter(section)) {
                commonViewHolder.setVisibility(R.id.tv_letter, View.VISIBLE);
                commonViewHolder.setText(R.id.tv_letter,studentInfo.getSortLetters());
            } else {
                commonViewHolder.setVisibility(R.id.tv_letter, View.GONE);
            }

            // The checkbox image reflects the model's select flag, so a redraw after a toggle
            // updates it.
            if(studentInfo.isSelect()) {
                commonViewHolder.setImageResource(R.id.select_image, R.drawable.icon_homework_select_student_checked);
            } else {
                commonViewHolder.setImageResource(R.id.select_image, R.drawable.icon_homework_select_student_check);
            }
        }

        @Override
        public void convertItemExtra(final CommonViewHolder commonViewHolder,final StudentInfoData studentInfo,final int position) {
            commonViewHolder.setViewClickListener(R.id.student_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = 0;
                    if(studentInfo.isSelect()) {
                        // Indexes the activity's list, which is the same list object the adapter
                        // holds, so position points to the same student as studentInfo.
                        MasterBatchServiceActivity.this.students.get(position).setSelect(false);
                    } else {
                        MasterBatchServiceActivity.this.students.get(position).setSelect(true);
                    }
                    StudentAdapter.this.notifyDataSetChanged();
                    for (StudentInfoData student : MasterBatchServiceActivity.this.students) {
                        if(student.isSelect()) {
                            count ++;
                        }
                    }

                    // Shows selected over total loaded. For example, ticking 3 of 45 loaded
                    // students gives "3/45".
                    selectCountText.setText(count + "/" + MasterBatchServiceActivity.this.students.size());

                }
            });

            commonViewHolder.setViewClickListener(R.id.select_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = 0;
                    if(studentInfo.isSelect()) {
                        MasterBatchServiceActivity.this.students.get(position).setSelect(false);
                    } else {
                        MasterBatchServiceActivity.this.students.get(position).setSelect(true);
                    }
                    StudentAdapter.this.notifyDataSetChanged();
                    for (StudentInfoData student : MasterBatchServiceActivity.this.students) {
                        if(student.isSelect()) {
                            count ++;
                        }
                    }

                    selectCountText.setText(count + "/" + MasterBatchServiceActivity.this.students.size());
                }
            });

        }

        /**
         * A linear scan that returns the index of the first student whose upper-cased sort letter
         * equals the given character, or -1 if none. It runs once per bound row and once per
         * side-bar letter change.
         */
        public int positionForLetter(int letter) {
            for (int i = 0; i < students.size(); i++) {
                if (students.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                    return i;
                }
            }
            return -1;
        }
    }
}
