/*
 * Lets the signed-in user allot a chosen card type, as a per-item amount, to a selected set of
 * students or schools. A user type of 3 selects student mode, with a paged and letter-grouped
 * student list; any other user type selects school mode, with a flat school list. loadUserInfo
 * fills the remaining count for each card type. The spinner label, the committed amount in
 * allotNumText and the current selection then drive a single calculation: remaining = balance −
 * selected count × amount. That result is checked on each selection, on popup confirm and before
 * submitAllot posts the batch, and the screen finishes once the server answers "success".
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter.StudentLetterComparator;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterCoinData;
import com.bralavio.fullparent.Master.Data.MasterFatherSchoolQueryData;
import com.bralavio.fullparent.Master.Data.MasterSchoolQueryData;
import com.bralavio.fullparent.Master.Data.MasterStudentInfo;
import com.bralavio.fullparent.Master.Data.MasterUserInfo;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.SideBar;

import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

/**
 * Listeners, adapters and network callbacks all read and write the fields below directly. The
 * spinner label, the selection lists, the three balances and the text of allotNumText together
 * make up the allotment state.
 */
public class MasterCoinAlloctionActivity extends BaseActivity {

    private String logTag = "MasterCoinAlloctionActivity";
    private Context context;
    private PullLoadMoreRecyclerView studentListView;
    private RecyclerView schoolListView;
    private EditText searchEdit;
    private TextView cardTypeText;
    private Spinner typeSpinner;
    private RelativeLayout filterLayout;
    private RelativeLayout loadingLayout;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private RelativeLayout bottomLayout;
    private ImageView emptyImage;
    private SideBar sideBar;
    private TextView selectAllView;
    private TextView letterHintText;
    private TextView allotNumText;
    private TextView selectedTypeText;
    private TextView totalTypeText;
    private TextView leftNumText;
    /**
     * Current search text. When it is empty, the requests leave out the searchKey field and
     * loadSchools shows the loading layout.
     */
    private String searchKey = "";
    /**
     * Page number sent by loadStudents. A response for page 1 replaces the student list and clears
     * the selection; any other page appends to the list.
     */
    private int pageNo = 1;
    private StudentAdapter studentAdapter;
    private StudentLetterComparator letterComparator;
    private PinyinComparator pinyinComparator;
    private SchoolAdapter schoolAdapter;
    /**
     * This is the same list instance that studentAdapter holds, so each load clears and fills it
     * in place and then notifies the adapter instead of creating a new list.
     */
    private List<StudentInfoData> studentList;
    private List<MasterSchoolQueryData> schoolList;
    /**
     * Distinct A–Z initials of non-VIP students, sorted with pinyinComparator and passed to
     * sideBar for jumping through the list.
     */
    private List<String> sortLetters;
    /**
     * Students currently ticked. Its size times the amount is what gets deducted from the chosen
     * card type's balance.
     */
    private List<StudentInfoData> selectedStudents;
    /**
     * Schools currently ticked, used the same way as selectedStudents but in school mode.
     */
    private List<MasterSchoolQueryData> selectedSchools;
    /**
     * Fixed in onCreate from the user type. It decides which list is loaded and shown, which
     * selection list is counted, and what submitAllot sends.
     */
    private boolean isStudentMode;
    /**
     * Remaining counts for card types 1, 2 and 3 from loadUserInfo. They stay 0 until that
     * response arrives, so until then any positive amount fails the balance checks.
     */
    private int cardType1Left = 0;
    private int cardType2Left = 0;
    private int cardType3Left = 0;
    private MasterUserInfo userInfo;

    /**
     * Popup that takes the per-item amount. Its labels mirror the main screen's type, total and
     * remaining texts.
     */
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * The activity window's attributes. Alpha drops to 0.6 while the popup shows and goes back to
     * 1 when it is dismissed.
     */
    private WindowManager.LayoutParams windowParams;
    private TextView popupSelectedTypeText;
    private TextView popupTotalTypeText;
    private TextView popupLeftNumText;
    private EditText allotEdit;
    private CharSequence beforeText;

    /**
     * Views and listeners are wired here, the mode is chosen and the amount popup is built, then
     * the card balances are requested. The list itself is loaded in onResume, which runs after
     * this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.master_coin_allot_layout);
        // The window's root view serves as the anchor for the popup, both in its constructor and
        // in showAtLocation.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        typeSpinner = findViewById(R.id.spinner_type);
        cardTypeText = findViewById(R.id.text_select_type);

        // The spinner labels come from card_type_arrays. Card type is later chosen by comparing
        // the label to master_type1 and master_type2, so a label that matches neither is treated
        // as type 3.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.card_type_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        typeSpinner.setAdapter(adapter);
        // This listener writes to views assigned further down in onCreate. It depends on the
        // spinner reporting its first selection only after onCreate has returned.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The displayed label is the only record of the chosen card type. Every balance
                // check and the request body re-read it from cardTypeText.
                cardTypeText.setText(adapterView.getItemAtPosition(i).toString());
                if (isStudentMode) {
                    selectedTypeText.setText(getString(R.string.allot_student) + cardTypeText.getText().toString() + getString(R.string.card_type));
                    popupSelectedTypeText.setText(getString(R.string.allot_student) + cardTypeText.getText().toString() + getString(R.string.card_type));
                } else {
                    selectedTypeText.setText(getString(R.string.allot_school) + cardTypeText.getText().toString() + getString(R.string.card_type));
                    popupSelectedTypeText.setText(getString(R.string.allot_school) + cardTypeText.getText().toString() + getString(R.string.card_type));
                }
                totalTypeText.setText(getString(R.string.master_card_colon) + cardTypeText.getText().toString() + getString(R.string.card_type));
                popupTotalTypeText.setText(getString(R.string.master_card_colon) + cardTypeText.getText().toString() + getString(R.string.card_type));

                // The remaining count is recomputed against the new type's balance with the same
                // amount and selection. For example, a balance of 30 with 2 selected and an amount
                // of 5 shows 20.
                updateLeftNum();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        studentListView = findViewById(R.id.listView);
        schoolListView = findViewById(R.id.schoolListView);
        searchEdit = findViewById(R.id.search_edit);
        filterLayout = findViewById(R.id.filter_layout);
        loadingLayout = findViewById(R.id.layout_loading);
        emptyText = findViewById(R.id.text_empty);
        studentListView = findViewById(R.id.listView);

        studentListView.initLayoutManager();

        emptyLayout = findViewById(R.id.empty_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        emptyImage = findViewById(R.id.image_empty);
        sideBar = findViewById(R.id.sidrbar);
        letterHintText =  findViewById(R.id.dialog);
        selectAllView = findViewById(R.id.text_select_all);
        studentList = new ArrayList<StudentInfoData>();
        schoolList = new ArrayList<MasterSchoolQueryData>();
        studentAdapter = new StudentAdapter(context, studentList);
        // Rows hide the homework status icon and show the class name before the grade.
        studentAdapter.setShowSelect(false);
        studentAdapter.setShowStatusIcon(false);
        studentAdapter.setShowClassName(true);
        studentListView.setAdapter(studentAdapter);

        // Refresh goes back to page 1 and re-enables push loading, because each student response
        // turns push loading off. Load-more sends pageNo unchanged.
        studentListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                studentListView.setPushRefreshEnable(true);
                pageNo = 1;
                loadStudents();
            }

            @Override
            public void onLoadMore() {
                loadStudents();
            }
        });

        selectedSchools = new ArrayList<MasterSchoolQueryData>();
        schoolAdapter = new SchoolAdapter(schoolList);
        schoolListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        schoolListView.setAdapter(schoolAdapter);
        sortLetters = new ArrayList<String>();
        selectedStudents = new ArrayList<>();
        selectedSchools = new ArrayList<>();

        sideBar.setTextView(letterHintText);
        letterComparator = new StudentLetterComparator();
        pinyinComparator = new PinyinComparator();
        // Every text change restarts the current mode's query from page 1, so each typed character
        // sends its own request.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                pageNo = 1;
                studentListView.setPushRefreshEnable(true);
                searchKey = charSequence.toString();
                if(isStudentMode){
                    loadStudents();
                }else{
                    loadSchools();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Scrolls to the first row whose sort label starts with the touched letter. When
        // findPositionByLetter returns -1 the scroll position stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                int position = studentAdapter.findPositionByLetter(s.charAt(0));
                if (position != -1) {
                    studentListView.scrollToPosition(position);
                }
            }
        });
        allotNumText = findViewById(R.id.text_allot_num);
        selectedTypeText = findViewById(R.id.text_coin_selected);
        totalTypeText =  findViewById(R.id.text_total_coin_num);
        leftNumText =  findViewById(R.id.text_left_num);

        // User type 3 works on students and shows the filter row. Every other user type works on
        // schools and hides the student list; this also feeds the allotType field in submitAllot.
        if(UserPrefs.getUserType() == 3){
            searchEdit.setHint(R.string.student_searchkey_hint_text);
            filterLayout.setVisibility(View.VISIBLE);
            schoolListView.setVisibility(View.GONE);
            isStudentMode = true;
        }else{
            searchEdit.setHint(R.string.school_search_key_hint_text);
            isStudentMode = false;
            filterLayout.setVisibility(View.GONE);
            studentListView.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(context);
        // The popup is focusable, so it takes key input for allotEdit. Its width matches the
        // parent and its height wraps the inflated content.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popContentView = LayoutInflater.from(context).inflate(R.layout.popup_allot_input_layout, null);
        popupSelectedTypeText = popContentView.findViewById(R.id.text_select_num);
        popupTotalTypeText = popContentView.findViewById(R.id.text_total_num);
        popupLeftNumText = popContentView.findViewById(R.id.text_result_num);
        allotEdit = popContentView.findViewById(R.id.edit_allot);
        popupWindow.setContentView(popContentView);

        // Alpha goes back to 1 however the popup closes: through confirm, cancel or outside
        // dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                //popupWindow隐藏时窗口正常显示
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });
        // Each edit is parsed first. Text that is not an int, including an empty field, shows the
        // abnormal-amount toast and skips the balance check; for example "12a" or a cleared field
        // gives only that toast.
        allotEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    Integer.valueOf(s.toString());
                } catch (Exception e) {
                    ToastUtils.showToast(context, getString(R.string.coin_abnormal_text));
                    return;
                }
                // The check runs against the popup text, not allotNumText. That lets the user see
                // an over-balance warning before confirming.
                checkPopupInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadUserInfo();
    }

    /**
     * Requests the user's own info. Only the card list is used from it: each entry's leftNum is
     * stored by card type, and updateLeftNum then refreshes the shown remainder.
     */
    private void loadUserInfo() {
        showLoadingText("");
        ApiClient.getInstance().getApiService().getMasterMyInfo(
                UserPrefs
                        .getToken()
        ).compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        Logger.log(logTag, "masterUserInfo datas= " + result.toString());
                        dismissLoading();
                        if ("success".equals(result.getStatus())) {
                            userInfo = gson.fromJson(result.getData(), MasterUserInfo.class);
                            // Card type 2 and type 1 go to their own fields and every other type
                            // goes to cardType3Left. Values are assigned, not summed, so if two
                            // entries share a type the later one wins.
                            for (MasterCoinData coinData : userInfo.getCardList()) {
                                Logger.log(logTag, "coinData:= " + gson.toJson(coinData));
                                if (coinData.getCardType() == 2) {
                                    cardType2Left = coinData.getLeftNum();
                                } else if (coinData.getCardType() == 1) {
                                    cardType1Left = coinData.getLeftNum();
                                } else {
                                    cardType3Left = coinData.getLeftNum();
                                }
                            }
                            updateLeftNum();
                        } else {
                            // A non-success status leaves all three balances at their previous
                            // values, which are 0 on first load.
                            ToastUtils.showToast(context, "" + result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        Logger.log(logTag, "masterUserInfo throwable = " + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.network_exception_tips));
                    }
                });
    }

    /**
     * Click handler that dispatches on the clicked view's id. It covers the amount field, the
     * popup buttons, select-all and submit.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            // Opens the popup only when it is not already showing, then dims the activity window
            // behind it.
            case R.id.text_allot_num:
                if (null != popupWindow && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            // Only a popup amount that passes checkPopupInput is copied into allotNumText. That
            // text is the amount updateLeftNum, checkAllotValid and submitAllot all read.
            case R.id.text_confirm:
                if(checkPopupInput()) {
                    popupWindow.dismiss();
                    allotNumText.setText(allotEdit.getText().toString());
                    updateLeftNum();
                }
                break;
            case R.id.text_cancel:
                popupWindow.dismiss();
                break;
            case R.id.text_select_all:
                // Flips select-all based on the toggle's own selected state, not on how many items
                // are actually ticked.
                setAllSelected(!selectAllView.isSelected());
                updateLeftNum();
                break;
            case R.id.text_allot:
                // The balance is checked before submitAllot runs its own checks on selection,
                // VIPs, amount and the remaining count.
                if(checkAllotValid()) {
                    submitAllot();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks or unmarks every item in the current mode's list, then replaces that mode's selection
     * with the whole list or empties it. Unlike a single-row tap, it does not run checkAllotValid
     * first; updateLeftNum warns afterwards if the total goes below zero.
     */
    public void setAllSelected(boolean isAllSelected) {
        if(isStudentMode){
            for (StudentInfoData studentInfoData : studentList) {
                studentInfoData.setSelect(isAllSelected);
            }
        }else{
            for (MasterSchoolQueryData school : schoolList) {
                school.setSelect(isAllSelected);
            }
        }


        selectAllView.setSelected(isAllSelected);
        selectAllView.setText(isAllSelected ? R.string.select_all_cancel_text : R.string.select_all_text);
        if (isAllSelected) {
            if(isStudentMode) {
                selectedStudents.clear();
                // The selection is refilled from the loaded list, so it covers only the rows
                // fetched so far.
                selectedStudents.addAll(studentList);
            }else{
                selectedSchools.clear();
                selectedSchools.addAll(schoolList);
            }
        } else {
            if(isStudentMode){
                selectedStudents.clear();
            }else{
                selectedSchools.clear();
            }

        }
        // The whole adapter is redrawn because every row's tick icon may have changed.
        if(isStudentMode){
            studentAdapter.notifyDataSetChanged();
        }else{
            schoolAdapter.notifyDataSetChanged();
        }
        updateLeftNum();
    }


    /**
     * Validates the amount typed in the popup against the chosen type's balance, treating empty
     * text as 0. Any parse exception, such as a number beyond int range, shows the abnormal-amount
     * toast and returns false.
     */
    private boolean checkPopupInput() {
        try {
            int allotNum = !TextUtils.isEmpty(allotEdit.getText().toString()) ? Integer.valueOf(allotEdit.getText().toString()) : 0;
            if (cardTypeText.getText().toString().equals(getString(R.string.master_type1))) {
                // Even with nothing selected, a single item's amount may not exceed the balance.
                if (allotNum > cardType1Left) {
                    Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Checks the whole batch. With a balance of 100 and 3 selected, an amount of 40
                // gives 100 − 120 = −20 and is rejected, while 30 gives 10 and passes.
                if(cardType1Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum < 0){
                    Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (cardTypeText.getText().toString().equals(getString(R.string.master_type2))) {
                if (allotNum > cardType2Left) {
                    Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if(cardType2Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum < 0){
                    Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                if (allotNum > cardType3Left) {
                    Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if(cardType3Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum < 0){
                    Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, getString(R.string.coin_abnormal_text));
            return false;
        }

        return true;
    }

    //更新金币余额统计
    private void updateLeftNum() {

        int allotNum = !TextUtils.isEmpty(allotNumText.getText().toString()) ? Integer.valueOf(allotNumText.getText().toString()) : 0;
        int leftNum;
        if (cardTypeText.getText().toString().equals(getString(R.string.master_type1))) {
            // An amount above the balance stops the method after the toast, so the remaining
            // labels keep their previous value.
            if (allotNum > cardType1Left) {
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return;
            }
            leftNum = cardType1Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum;
        } else if (cardTypeText.getText().toString().equals(getString(R.string.master_type2))) {
            if (allotNum > cardType2Left) {
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return;
            }
            leftNum = cardType2Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum;
        } else {
            if (allotNum > cardType3Left) {
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return;
            }
            leftNum = cardType3Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum;
        }
        // A negative result still gets displayed. submitAllot reads this shown value and refuses
        // to send when it is below zero.
        if(leftNum < 0){
            Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
        }
        leftNumText.setText("" + leftNum);
        popupLeftNumText.setText("" + leftNum);
    }

    /**
     * Runs the same two balance tests as checkPopupInput, but on the committed allotNumText
     * amount, and without catching parse errors. When called from a row tap, the count does not
     * yet include the row being ticked.
     */
    private boolean checkAllotValid(){
        int allotNum = !TextUtils.isEmpty(allotNumText.getText().toString()) ? Integer.valueOf(allotNumText.getText().toString()) : 0;

        if (cardTypeText.getText().toString().equals(getString(R.string.master_type1))) {
            if (allotNum > cardType1Left) {
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return false;
            }
            if(cardType1Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum < 0){
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (cardTypeText.getText().toString().equals(getString(R.string.master_type2))) {
            if (allotNum > cardType2Left) {
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return false;
            }
            if(cardType2Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum < 0){
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (allotNum > cardType3Left) {
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return false;
            }
            if(cardType3Left - (isStudentMode ? selectedStudents.size() : selectedSchools.size()) * allotNum < 0){
                Toast.makeText(context, getString(R.string.left_coin_less_than_allot_coin), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    /**
     * Refuses to submit when nothing is selected, when a selected student is a VIP, when the
     * amount is empty or below 1, or when the shown remainder is negative. Otherwise it posts one
     * request for the whole selection.
     */
    private void submitAllot() {

        if(isStudentMode){
            if (selectedStudents.size() < 1) {
                ToastUtils.showToast(context, getString(R.string.allot_student_empty_text));
                return;
            }
        }else{
            if (selectedSchools.size() < 1) {
                ToastUtils.showToast(context, getString(R.string.allot_school_empty_text));
                return;
            }
        }

        // Collects the names of selected VIP students, each followed by a comma. In school mode
        // only selectedSchools is filled, so this loop finds no students.
        String vips = "";
        for (StudentInfoData student : selectedStudents) {
            if (student.isVip()){
                vips += student.getStudentName() + ",";
            }
        }

        if(!TextUtils.isEmpty(vips)){
            // Drops the trailing comma, for example "Li,Wang," becomes "Li,Wang", before it is
            // inserted into the vip_already_text message.
            String hintText = vips.substring(0, vips.length() - 1);
            ToastUtils.showToast(context, String.format(getString(R.string.vip_already_text), hintText));
            return;
        }

        // Empty text is tested first, so the parse only runs on non-empty text. An amount of 0 is
        // refused with the "empty" message.
        if (TextUtils.isEmpty(allotNumText.getText()) || Integer.valueOf(allotNumText.getText().toString()) < 1) {
            ToastUtils.showToast(context, getString(R.string.coin_label) + getString(R.string.empty_text));
            return;
        }

        // leftNumText holds whatever updateLeftNum last showed, or the balance that a page-1
        // student load wrote into it.
        if (Integer.valueOf(leftNumText.getText().toString()) < 0) {
            ToastUtils.showToast(context, getString(R.string.left_coin_less_than_allot_coin));
            return;
        }
        Map<String, Object> dataMap = new HashMap();
        // The amount is sent as the label's text, while cardType and allotType are sent as
        // integers.
        dataMap.put("allotNum", allotNumText.getText().toString());
        // Student mode sends 3. School mode sends the user type minus 2, so a user type of 4 sends
        // 2.
        dataMap.put("allotType", isStudentMode ? 3 : UserPrefs.getUserType() - 2);
        // Card type is read again from the spinner label, with the same matching as the balance
        // checks: type 1, type 2, or otherwise 3.
        if (cardTypeText.getText().toString().equals(getString(R.string.master_type1))) {
            dataMap.put("cardType", 1);
        } else if (cardTypeText.getText().toString().equals(getString(R.string.master_type2))) {
            dataMap.put("cardType", 2);
        } else {
            dataMap.put("cardType", 3);
        }
        // Students are identified by their vipId and schools by their subId.
        List<Object> selectList = new ArrayList<Object>();
        if(isStudentMode){
            for (StudentInfoData student : selectedStudents) {
                selectList.add(student.getVipId());

            }
        }else{
            for (MasterSchoolQueryData school : selectedSchools) {
                selectList.add(school.getSubId());
            }
        }

        dataMap.put("selectList", selectList);
        ApiClient.getInstance().getApiService().allotCardService(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(dataMap)
        ).compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The server's message is shown whatever the status is. Only "success"
                        // closes the screen.
                        ToastUtils.showToast(context, result.getMsg());
                        if("success".equals(result.getStatus())) {
                            finish();
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }


    /**
     * Each time the screen resumes, the current mode's list is reloaded. For students this clears
     * the list and the selection when pageNo is 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isStudentMode){
            loadStudents();
        }else{
            loadSchools();
        }
    }

    /**
     * Builds a paged query: type 3, an optional searchKey, and either classId or libId, with 20
     * students per page. It then calls the class or the school endpoint and handles both answers
     * the same way.
     */
    private void loadStudents() {
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("type", 3);
        if (!TextUtils.isEmpty(searchKey)) {
            dataMap.put("searchKey", searchKey);
        }

        boolean isClass = false;
        // A class_id extra in the launching intent narrows the query to that class. Without it,
        // the query uses the sub id of the current master sub data.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("class_id"))) {
            dataMap.put("classId", getIntent().getStringExtra("class_id"));
            isClass = true;
        } else {
            dataMap.put("libId", SSApplication.getMasterSubData().getSubId());
        }
        dataMap.put("pageNo", pageNo);
        dataMap.put("pageSize", 20);
        // The full-screen loading layout appears only for page 1; later pages rely on the list's
        // own load-more indicator.
        if (pageNo == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (isClass) {
            ApiClient.getInstance().getApiService().getClassStudentList(
                    UserPrefs.getToken(), NetworkUtils.mapToJsonBody(dataMap)
            ).compose(ApiClient.transformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            if ("success".equals(result.getStatus())) {
                                MasterStudentInfo masterStudentInfo = gson.fromJson(result.getData(), MasterStudentInfo.class);
                                // A fresh page restarts the letters, the list and the selection.
                                // The remaining label shows the type 1 balance when type 1 is
                                // chosen, and the type 2 balance for any other label.
                                if (pageNo == 1) {
                                    if (cardTypeText.getText().toString().equals(getString(R.string.master_type1))) {
                                        leftNumText.setText("" + cardType1Left);
                                    } else {
                                        leftNumText.setText("" + cardType2Left);
                                    }
                                    sortLetters.clear();
                                    studentList.clear();
                                    selectedStudents.clear();
                                }
                                List<StudentInfoData> vips = new ArrayList<StudentInfoData>();
                                List<StudentInfoData> common = new ArrayList<StudentInfoData>();

                                // Students with serviceType −1 are grouped under the VIP title.
                                // All others are keyed by the uppercased first letter of their
                                // name's first pinyin spelling.
                                for (StudentInfoData studentInfoData : masterStudentInfo.getStudentHomeworkDetailList()) {
                                    if (studentInfoData.getServiceType() == -1) {
                                        studentInfoData.setSortLetters(getString(R.string.student_vips_title));
                                        vips.add(studentInfoData);
                                    } else {
                                        String sortLetter = PinYinUtil.getFirstSpell(studentInfoData.getStudentName()).substring(0, 1).toUpperCase();
                                        // Only A–Z initials reach the side bar's letters. A
                                        // student whose initial is not a letter keeps that
                                        // character as the sort key but gets no side-bar entry.
                                        if (sortLetter.matches("[A-Z]")) {
                                            studentInfoData.setSortLetters(sortLetter);
                                            if (!sortLetters.contains(sortLetter)) {
                                                sortLetters.add(sortLetter);
                                            }
                                        }
                                        studentInfoData.setSortLetters(sortLetter);
                                        common.add(studentInfoData);
                                    }
                                }
                                // Push loading is turned off after every response, whether or not
                                // rows came back. Only a refresh or a search edit turns it back
                                // on.
                                if (common.size() > 0) {
                                    studentList.addAll(common);
                                    studentListView.setPushRefreshEnable(false);
                                } else {
                                    studentListView.setPushRefreshEnable(false);
                                }
                                // VIP students are appended after the regular ones. The final
                                // order still comes from letterComparator below.
                                if (vips.size() > 0) {
                                    studentList.addAll(vips);
                                }
                                if (studentList.size() > 0) {
                                    // The side bar appears only with at least two distinct
                                    // letters, since a single letter gives nothing to jump
                                    // between.
                                    if (sortLetters.size() > 1) {
                                        Collections.sort(sortLetters, pinyinComparator);
                                        Logger.log(logTag, "" + gson.toJson(sortLetters));
                                        sideBar.setCharsList(sortLetters);

                                        sideBar.setVisibility(View.VISIBLE);
                                    } else {
                                        sideBar.setVisibility(View.GONE);
                                    }
                                    emptyLayout.setVisibility(View.GONE);
                                    // Rows are sorted after the new page has been appended, so
                                    // each page's rows are merged into the letter order.
                                    Collections.sort(studentList, letterComparator);
                                    studentListView.setVisibility(View.VISIBLE);
                                    studentAdapter.notifyDataSetChanged();
                                } else {
                                    // When a search is active and returns nothing, the
                                    // search-empty image shows and the side bar is hidden. Without
                                    // a search, the student-empty image shows; both cases use the
                                    // same text.
                                    if (!TextUtils.isEmpty(searchKey)) {
                                        emptyImage.setImageResource(R.drawable.search_empty);
                                        emptyText.setText(getString(R.string.student_empty_text));
                                        emptyText.setBackground(null);

                                        sideBar.setVisibility(View.GONE);
                                        emptyText.setTextColor(getResources().getColor(R.color.main_help_text_color));
                                    } else {
                                        emptyImage.setImageResource(R.drawable.student_empty);
                                        emptyText.setText(getString(R.string.student_empty_text));
                                        emptyText.setBackground(null);
                                        emptyText.setTextColor(getResources().getColor(R.color.main_help_text_color));
                                    }
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    studentListView.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                            // The load-more state is closed and the loading layout hidden for
                            // success and non-success statuses alike.
                            studentListView.setLoadCompleted();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, new ErrorConsumer() {
                        // On a network error the list is replaced by the empty layout, but its
                        // data is kept.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            loadingLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            studentListView.setVisibility(View.GONE);
                            studentListView.setLoadCompleted();
                        }
                    });

        } else {
            // The school-wide query. Its response goes through the same steps as the class branch
            // above, so any change to one branch has to be repeated in the other.
            ApiClient.getInstance().getApiService().getSchoolStudentList(
                    UserPrefs.getToken(), NetworkUtils.mapToJsonBody(dataMap)
            ).compose(ApiClient.transformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            if ("success".equals(result.getStatus())) {
                                MasterStudentInfo masterStudentInfo = gson.fromJson(result.getData(), MasterStudentInfo.class);
                                // Page 1 resets the letters, the list, the selection and the shown
                                // remainder, as in the class branch.
                                if (pageNo == 1) {
                                    if (cardTypeText.getText().toString().equals(getString(R.string.master_type1))) {
                                        leftNumText.setText("" + cardType1Left);
                                    } else {
                                        leftNumText.setText("" + cardType2Left);
                                    }
                                    sortLetters.clear();
                                    studentList.clear();
                                    selectedStudents.clear();
                                }
                                List<StudentInfoData> vips = new ArrayList<StudentInfoData>();
                                List<StudentInfoData> common = new ArrayList<StudentInfoData>();

                                for (StudentInfoData studentInfoData : masterStudentInfo.getStudentHomeworkDetailList()) {
                                    if (studentInfoData.getServiceType() == -1) {
                                        studentInfoData.setSortLetters(getString(R.string.student_vips_title));
                                        vips.add(studentInfoData);
                                    } else {
                                        String sortLetter = PinYinUtil.getFirstSpell(studentInfoData.getStudentName()).substring(0, 1).toUpperCase();
                                        if (sortLetter.matches("[A-Z]")) {
                                            studentInfoData.setSortLetters(sortLetter);
                                            if (!sortLetters.contains(sortLetter)) {
                                                sortLetters.add(sortLetter);
                                            }
                                        }
                                        studentInfoData.setSortLetters(sortLetter);
                                        common.add(studentInfoData);
                                    }
                                }
                                // Push loading is switched off in both branches here too.
                                if (common.size() > 0) {

                                    studentList.addAll(common);
                                    studentListView.setPushRefreshEnable(false);
                                } else {
                                    studentListView.setPushRefreshEnable(false);
                                }
                                if (vips.size() > 0) {
                                    studentList.addAll(vips);
                                }
                                // Shows the sorted list and the side bar when there are rows, and
                                // the empty state otherwise.
                                if (studentList.size() > 0) {
                                    if (sortLetters.size() > 1) {
                                        Collections.sort(sortLetters, pinyinComparator);
                                        Logger.log(logTag, "" + gson.toJson(sortLetters));
                                        sideBar.setCharsList(sortLetters);

                                        sideBar.setVisibility(View.VISIBLE);
                                    } else {
                                        sideBar.setVisibility(View.GONE);
                                    }
                                    emptyLayout.setVisibility(View.GONE);
                                    Collections.sort(studentList, letterComparator);
                                    studentListView.setVisibility(View.VISIBLE);
                                    studentAdapter.notifyDataSetChanged();
                                } else {
                                    if (!TextUtils.isEmpty(searchKey)) {
                                        emptyImage.setImageResource(R.drawable.search_empty);
                                        emptyText.setText(getString(R.string.student_empty_text));
                                        emptyText.setBackground(null);

                                        sideBar.setVisibility(View.GONE);
                                        emptyText.setTextColor(getResources().getColor(R.color.main_help_text_color));
                                    } else {
                                        emptyImage.setImageResource(R.drawable.student_empty);
                                        emptyText.setText(getString(R.string.student_empty_text));
                                        emptyText.setBackground(null);
                                        emptyText.setTextColor(getResources().getColor(R.color.main_help_text_color));
                                    }
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    studentListView.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                            // Runs after every status, as in the class branch.
                            studentListView.setLoadCompleted();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            loadingLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            studentListView.setVisibility(View.GONE);
                            studentListView.setLoadCompleted();
                        }
                    });
        }
    }

    /**
     * Loads the full school list in one request, without paging. The loading layout is shown only
     * when there is no search key.
     */
    private void loadSchools(){
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(searchKey)) {
            dataMap.put("searchKey", searchKey);
        }else{
            loadingLayout.setVisibility(View.VISIBLE);
        }
        ApiClient.getInstance().getApiService().getLibSchoolList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(dataMap))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The list is cleared before the status is checked. A failed status
                        // therefore leaves the list empty and shows the empty layout.
                        schoolList.clear();
                        if ("success".equals(result.getStatus())) {
                            MasterFatherSchoolQueryData queryData = gson.fromJson(result.getData(), MasterFatherSchoolQueryData.class);
                            // Schools are added only when the server reports a total above zero.
                            if (queryData.getTotalSchoolNum() > 0) {
                                schoolList.addAll( queryData.getSubList());
                            }
                        }
                        if (schoolList.size() > 0) {
                            schoolListView.setVisibility(View.VISIBLE);
                            schoolAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            schoolListView.setVisibility(View.GONE);
                        }
                        loadingLayout.setVisibility(View.GONE);

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        schoolListView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Binds student rows from the activity's own studentList and handles each row's select tap.
     * Tapping a row changes the activity's selection and remaining count.
     */
    private class StudentAdapter extends BaseRecyclerAdapter<StudentInfoData> {


        private boolean showStatusIcon = true;

        private boolean showClassName = false;

        private boolean showSubjectStatus = false;

        private boolean showSelect = true;

        /**
         * The same list reference as the activity's studentList, so letter lookups always see the
         * current rows.
         */
        private List<StudentInfoData> students;

        public StudentAdapter(Context context, List<StudentInfoData> data) {
            super(context, R.layout.student_item, data);
            students = data;
        }

        /**
         * Linear scan for the first row whose sort label, uppercased, starts with the given
         * character code; returns −1 when there is none. A char argument widens to its code, so
         * 'B' matches 66.
         */
        public int findPositionByLetter(int letter) {
            for (int i = 0; i < students.size(); i++) {
                if (students.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the first character of the row's sort label as an int, without uppercasing it.
         */
        public int getSortLetter(int position) {
            String sortLetter = students.get(position).getSortLetters();
            return sortLetter.charAt(0);
        }

        public void setShowClassName(boolean showClassName) {
            this.showClassName = showClassName;
        }


        public void setShowSelect(boolean showSelect) {
            this.showSelect = showSelect;
        }

        /**
         * Fills the name, avatar, both service end times and the class/grade line. It then decides
         * the status icon, the letter header, the pending-delivery badge and the subject block.
         */
        @Override
        public void convertItemExtra(CommonViewHolder commonViewHolder, StudentInfoData student, int position) {
            int homeWorkStatus = student.getHomeworkStatus();
            commonViewHolder.setText(R.id.text_student_name, student.getStudentName());
            commonViewHolder.setImageUrlCircle(R.id.img_student_avatar, student.getImgUrl());

            commonViewHolder.setText(R.id.text_vip_end_time, student.getServiceEndTime());
            commonViewHolder.setText(R.id.text_shibei_vip_end_time, student.getShiBeiServiceEndTime());
            // A student with no class name gets the red no-class label followed by the grade.
            if (TextUtils.isEmpty(student.getClassName())) {
                commonViewHolder.setTextColorRes(R.id.text_student_class, getAdapterContext(), R.color.red_color);
                commonViewHolder.setText(R.id.text_student_class, getAdapterContext().getString(R.string.student_has_no_class_label) + " | " + student.getGrade());
            } else {
                commonViewHolder.setTextColorRes(R.id.text_student_class, getAdapterContext(), R.color.black_3b);
                if (showClassName) {
                    commonViewHolder.setText(R.id.text_student_class, student.getClassName() + " | " + student.getGrade());
                } else {
                    commonViewHolder.setText(R.id.text_student_class, student.getGrade());
                }
            }

            // When the icon is enabled, it stays visible only for homework statuses other than 0,
            // 1 and 2.
            if (showStatusIcon) {
                commonViewHolder.setVisibility(R.id.img_student_status, View.VISIBLE);
                if (homeWorkStatus == 0) {
                    commonViewHolder.setVisibility(R.id.img_student_status, View.GONE);
                } else if (homeWorkStatus == 1) {
                    commonViewHolder.setVisibility(R.id.img_student_status, View.GONE);
                } else if (homeWorkStatus == 2) {
                    commonViewHolder.setVisibility(R.id.img_student_status, View.GONE);
                }
            } else {
                commonViewHolder.setVisibility(R.id.img_student_status, View.GONE);
            }

            // With sorted labels "A", "A", "B", rows 0 and 2 are the first index found for their
            // letter and show a header, while row 1 hides it.
            int section = getSortLetter(position);
            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == findPositionByLetter(section)) {
                commonViewHolder.setVisibility(R.id.catalog, View.VISIBLE);
                commonViewHolder.setText(R.id.catalog, student.getSortLetters());
            } else {
                commonViewHolder.setVisibility(R.id.catalog, View.GONE);
            }

            // The pending-delivery badge shows only for a positive unassigned sum and shows that
            // number.
            if (student.getUnassignedSum() > 0) {
                commonViewHolder.setVisibility(R.id.layout_to_delivery, View.VISIBLE);
                commonViewHolder.setText(R.id.text_to_delivery_num, student.getUnassignedSum() + "");
            } else {
                commonViewHolder.setVisibility(R.id.layout_to_delivery, View.GONE);
            }

            // Subjects are matched by name to English or Chinese, and any other name is treated as
            // math; a later entry replaces an earlier one. Status 1 shows green and assembled, 0
            // shows red and not uploaded, and any other value shows red and not needed. A
            // non-empty statusMsg replaces the text.
            if(showSubjectStatus && null != student.getSubject() && student.getSubject().size() > 0){
                commonViewHolder.setVisibility(R.id.layout_student_subject_status, View.VISIBLE);
                StudentInfoData.SubjectData english = null;
                StudentInfoData.SubjectData chinese = null;
                StudentInfoData.SubjectData math = null;
                for(StudentInfoData.SubjectData subjectData : student.getSubject()){
                    if(getAdapterContext().getString(R.string.english_label).equals(subjectData.getSubjectName())){
                        english = subjectData;
                    }else if(getAdapterContext().getString(R.string.chinese_label).equals(subjectData.getSubjectName())){
                        chinese = subjectData;
                    }else{
                        math = subjectData;
                    }
                }
                if(english.getStatus() == 1){
                    commonViewHolder.setTextColorRes(R.id.text_english_status, getAdapterContext(), R.color.green_check_color);
                    commonViewHolder.setText(R.id.text_english_status, getAdapterContext().getString(R.string.has_assembled_label));
                }else{
                    commonViewHolder.setTextColorRes(R.id.text_english_status, getAdapterContext(), R.color.red_color);
                    if(english.getStatus() == 0){
                        commonViewHolder.setText(R.id.text_english_status, getAdapterContext().getString(R.string.no_upload_label));
                    }else{
                        commonViewHolder.setText(R.id.text_english_status, getAdapterContext().getString(R.string.has_unneeded));
                    }
                }
                if(!TextUtils.isEmpty(english.getStatusMsg())){
                    commonViewHolder.setText(R.id.text_english_status, "" + english.getStatusMsg());
                }

                if(chinese.getStatus() == 1){
                    commonViewHolder.setTextColorRes(R.id.text_chinese_status, getAdapterContext(), R.color.green_check_color);
                    commonViewHolder.setText(R.id.text_chinese_status, getAdapterContext().getString(R.string.has_assembled_label));
                }else{
                    commonViewHolder.setTextColorRes(R.id.text_chinese_status, getAdapterContext(), R.color.red_color);
                    if(chinese.getStatus() == 0){
                        commonViewHolder.setText(R.id.text_chinese_status, getAdapterContext().getString(R.string.no_upload_label));
                    }else{
                        commonViewHolder.setText(R.id.text_chinese_status, getAdapterContext().getString(R.string.has_unneeded));
                    }
                }
                if(!TextUtils.isEmpty(chinese.getStatusMsg())){
                    commonViewHolder.setText(R.id.text_chinese_status, "" + chinese.getStatusMsg());
                }

                if(math.getStatus() == 1){
                    commonViewHolder.setTextColorRes(R.id.text_math_status, getAdapterContext(), R.color.green_check_color);
                    commonViewHolder.setText(R.id.text_math_status, getAdapterContext().getString(R.string.has_assembled_label));
                }else{
                    commonViewHolder.setTextColorRes(R.id.text_math_status, getAdapterContext(), R.color.red_color);
                    if(math.getStatus() == 0){
                        commonViewHolder.setText(R.id.text_math_status, getAdapterContext().getString(R.string.no_upload_label));
                    }else{
                        commonViewHolder.setText(R.id.text_math_status, getAdapterContext().getString(R.string.has_unneeded));
                    }
                }
                if(!TextUtils.isEmpty(math.getStatusMsg())){
                    commonViewHolder.setText(R.id.text_math_status, "" + math.getStatusMsg());
                }

            }else{
                commonViewHolder.setVisibility(R.id.layout_student_subject_status, View.GONE);
            }
        }

        public void setShowStatusIcon(boolean showStatusIcon) {
            this.showStatusIcon = showStatusIcon;
        }

        /**
         * Shows the tick icon for the row's state and handles taps on the row's select area.
         */
        @Override
        public void convertItem(CommonViewHolder commonViewHolder, final StudentInfoData student, int position) {
            commonViewHolder.setVisibility(R.id.img_student_select_all, View.VISIBLE);
            if (student.isSelect()) {
                commonViewHolder.setImageResource(R.id.img_student_select_all, R.drawable.student_list_manage_choice);
            } else {
                commonViewHolder.setImageResource(R.id.img_student_select_all, R.drawable.student_list_manage_no_choice);
            }
            commonViewHolder.setViewClickListener(R.id.layout_student_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unticking always succeeds. Ticking first requires checkAllotValid to pass
                    // for the current selection, and on failure leaves the row unticked.
                    if (student.isSelect()) {
                        student.setSelect(false);
                        if(selectedStudents.contains(student)){
                            selectedStudents.remove(student);
                        }

                    } else {
                        if(!checkAllotValid()){
                            return;
                        }
                        student.setSelect(true);
                        selectedStudents.add(student);
                    }
                    // The select-all toggle turns on once the selection is as large as the loaded
                    // list, for example 20 of 20 rows.
                    if(selectedStudents.size() >= studentList.size()){
                        selectAllView.setSelected(true);
                        selectAllView.setText(R.string.select_all_cancel_text);
                    }else {
                        selectAllView.setSelected(false);
                        selectAllView.setText(R.string.select_all_text);
                    }
                    // The remainder is recomputed and every row redrawn, since the tick and the
                    // totals both changed.
                    updateLeftNum();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Binds school rows, showing each school's remaining cards by type and its tick state. It also
     * handles each row's select tap.
     */
    private class SchoolAdapter extends BaseRecyclerAdapter<MasterSchoolQueryData> {
        /**
         * Uses the activity's context field, which onCreate sets before this adapter is created.
         */
        public SchoolAdapter(List<MasterSchoolQueryData> data) {
            super(context, R.layout.master_allot_school_item, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder commonViewHolder, MasterSchoolQueryData schoolQueryData, int i) {
            commonViewHolder.setText(R.id.text_sub_name, schoolQueryData.getSubName());
            int leftBriquette = 0;
            int leftBriquetteFree = 0;
            int leftBriquetteCommon = 0;
            // Adds up leftNum per card type across the school's card list and ignores types
            // outside 1 to 3. For example, type 1 entries of 5 and 7 show as 12.
            for (MasterCoinData cardData : schoolQueryData.getCardList()) {
                if (cardData.getCardType() == 1) {
                    leftBriquette += cardData.getLeftNum();
                } else if (cardData.getCardType() == 2) {
                    leftBriquetteFree += cardData.getLeftNum();
                } else if (cardData.getCardType() == 3) {
                    leftBriquetteCommon += cardData.getLeftNum();
                }
            }
            // Types 1 and 2 share the first line, separated by a comma, and type 3 goes on the
            // second line.
            String remain = getString(R.string.card_type1_label)
                    + ":" + leftBriquette
                    + "," + getString(R.string.card_type2_label)
                    + ":" + leftBriquetteFree
                    + "\n" + getString(R.string.master_type3)
                    + ":" + leftBriquetteCommon;
            commonViewHolder.setText(R.id.text_briquette_remain, remain);
            if(schoolQueryData.isSelect()){
                commonViewHolder.setImageResource(R.id.img_select, R.drawable.student_list_manage_choice);
            }else{
                commonViewHolder.setImageResource(R.id.img_select, R.drawable.student_list_manage_no_choice);
            }
        }

        @Override
        public void convertItem(CommonViewHolder commonViewHolder, final MasterSchoolQueryData schoolQueryData, int i) {
            commonViewHolder.setViewClickListener(R.id.layout_school_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Same toggle rules as a student row: unticking always works, while
                        // ticking needs checkAllotValid to pass. The select-all state and
                        // remainder are then refreshed.
                        if (schoolQueryData.isSelect()) {
                            schoolQueryData.setSelect(false);
                            if(selectedSchools.contains(schoolQueryData)){
                                selectedSchools.remove(schoolQueryData);
                            }
                        } else {
                            if(!checkAllotValid()){
                                return;
                            }
                            schoolQueryData.setSelect(true);
                            selectedSchools.add(schoolQueryData);
                        }
                        // Select-all turns on once every loaded school is in the selection.
                        if(selectedSchools.size() >= schoolList.size()){
                            selectAllView.setSelected(true);
                            selectAllView.setText(R.string.select_all_cancel_text);
                        }else{
                            selectAllView.setSelected(false);
                            selectAllView.setText(R.string.select_all_text);
                        }
                        updateLeftNum();
                        notifyDataSetChanged();
                }
            });
        }
    }
}
