/*
 * Presents a form for proposing a new exercise book. The user types a name, picks grade, subject,
 * version, semester and year from one shared bottom popup, and attaches a cover picture. For each
 * field, doClick sets pickType and loads that field's list into GradeTextAdapter; the confirm
 * button then passes the chosen text to applySelectedValue, which writes it into the field that
 * pickType names. Version lists come from the server through loadVersions. Camera or album
 * pictures return through onActivityResult and are uploaded by uploadHeadImage, which stores the
 * resulting URL in pictureUrl. Any change to a field, the picture or the popup recolors the submit
 * button through checkInputValid, and submitBook sends every field once all are filled.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.VoteBookData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.RoundImageView;

import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.StringUtils;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class AddBookVoteActivity extends BaseActivity {
    private Context context;
    private View rootView;
    /**
     * Attributes of this activity's window. Opening either popup sets alpha to 0.6 to dim the
     * screen, and each popup's dismiss listener sets it back to 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    private String TAG = "AddBookVoteActivity";

    private EditText bookNameInput;
    private RoundImageView headImage;
    private TextView gradeText;
    private TextView subjectText;
    private TextView versionText;
    private TextView semesterText;
    private TextView yearText;
    private TextView submitButton;

    private Handler handler;
    /**
     * URL of the uploaded cover picture. It stays null until an upload succeeds, and
     * checkInputValid reports the form incomplete while it is empty, so the submit button stays
     * grey until then.
     */
    private String pictureUrl;
    private List<String> gradeItems = new ArrayList<>();
    private List<String> subjectItems = new ArrayList<>();
    private List<String> semesterItems = new ArrayList<>();
    private List<String> yearItems = new ArrayList<>();
    /**
     * The three version lists stay empty until loadVersions gets a successful response. After
     * that, each one ends with the "other" string, so none of them is empty.
     */
    private List<String> chineseVersions = new ArrayList<>();
    private List<String> mathVersions = new ArrayList<>();
    private List<String> englishVersions = new ArrayList<>();

    /**
     * Local path chosen before the camera or album is launched. uploadHeadImage deletes the
     * uploaded file only when its path equals this value, so temporary camera files are removed
     * and album files are kept.
     */
    private String tempImagePath;

    private PopupWindow selectPopup;
    private TextView popupTitle;
    private GridView gridView;
    private GradeTextAdapter adapter;
    /**
     * Text of the grid item last tapped. clearSelection resets only the items' flags, not this
     * value, so the confirm button's enabled state is what blocks confirming before a new tap.
     */
    private String selectedItem;
    private EditText customInput;
    private TextView confirmButton;
    private ImageView closeButton;

    /**
     * These tell applySelectedValue which TextView receives the confirmed value. doClick sets
     * pickType before it shows the shared popup.
     */
    private final int TYPE_GRADE = 1;
    private final int TYPE_SUBJECT = 2;
    private final int TYPE_VERSION = 3;
    private final int TYPE_SEMESTER = 4;
    private final int TYPE_YEAR = 5;
    private int pickType = TYPE_GRADE;

    private PopupWindow avatarMenuPopup;
    /**
     * Pictures folder under the external storage root. Temporary image names are built by
     * appending the current millisecond count and "head.jpg".
     */
    private String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbookvote);
        context = AddBookVoteActivity.this;
        // Root view of the window, used as the anchor for showing both popups at the bottom of the
        // screen.
        rootView = findViewById(android.R.id.content).getRootView();

        bookNameInput = findViewById(R.id.et_book_name);
        gradeText = findViewById(R.id.tv_addbook_grade);
        subjectText = findViewById(R.id.tv_addbook_subject);
        versionText = findViewById(R.id.tv_addbook_version);
        semesterText = findViewById(R.id.tv_addbook_semester);
        yearText = findViewById(R.id.tv_addbook_year);
        headImage = findViewById(R.id.setting_user_head);
        submitButton = findViewById(R.id.tv_submit);

        windowParams = getWindow().getAttributes();
        // Avatar menu offering cancel, album and camera. doClick handles those entries by the ids
        // tv_dialog_cancel, tv_dialog_album and tv_dialog_camera.
        avatarMenuPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View avatarMenuLayout = LayoutInflater.from(this).inflate(R.layout.layout_vote_dialog, null);
        avatarMenuPopup.setContentView(avatarMenuLayout);
        avatarMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dim applied when the menu was shown.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // The handler is created in onCreate, so handleMessage runs on the thread that created the
        // activity's views. The upload success callback posts here, which keeps view updates on
        // that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Picture uploaded: show it and refresh the submit button
                if (msg.what == 0xcb) {
                    ImageLoader.load(context, pictureUrl, headImage);
                    // The picture may have been the last missing field, so the submit button's
                    // color is recomputed here.
                    if (checkInputValid(false)) {
                        submitButton.setBackground(getDrawable(R.drawable.button_yellow_radius));
                    } else {
                        submitButton.setBackground(getDrawable(R.drawable.button_grey_radius));
                    }
                }
            }
        };

        // Grade choices come from a string-array resource, in resource order.
        for (String grade : getResources().getStringArray(R.array.grade_value_array)) {
            gradeItems.add(grade);
        }

        subjectItems.add(getString(R.string.chinese));
        subjectItems.add(getString(R.string.math));
        subjectItems.add(getString(R.string.english_exam));

        semesterItems.add(getString(R.string.semester_first));
        semesterItems.add(getString(R.string.semester_second));

        // Four year choices, oldest first. If getCurrentYear returns N, the list is N-3, N-2, N-1,
        // N. The first three are parsed to integers and turned back into strings; the last is
        // added unchanged.
        yearItems.add((Integer.valueOf(DateUtils.getCurrentYear()) - 3) + "");
        yearItems.add((Integer.valueOf(DateUtils.getCurrentYear()) - 2) + "");
        yearItems.add((Integer.valueOf(DateUtils.getCurrentYear()) - 1) + "");
        yearItems.add(DateUtils.getCurrentYear());

        // One picker popup serves all five fields. Its title, items and custom input are reset in
        // doClick each time it opens.
        selectPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View selectLayout = LayoutInflater.from(context).inflate(R.layout.layout_grade_dialog, null);
        selectPopup.setContentView(selectLayout);
        gridView = selectLayout.findViewById(R.id.gv_grade);
        popupTitle = selectLayout.findViewById(R.id.tv_class_title);
        customInput = selectLayout.findViewById(R.id.et_custom_input);
        // The adapter starts with the grade list; doClick swaps in each field's list before
        // showing the popup.
        adapter = new GradeTextAdapter(gradeItems);
        gridView.setAdapter(adapter);
        confirmButton = selectLayout.findViewById(R.id.tv_grade_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When "other" is chosen, the typed text is stored instead of the word itself.
                // refreshConfirmState keeps the button disabled while that text is empty.
                if (getString(R.string.other).equals(selectedItem)) {
                    applySelectedValue(customInput.getText().toString());
                } else {
                    applySelectedValue(selectedItem);
                }
                if (selectPopup != null && selectPopup.isShowing()) {
                    selectPopup.dismiss();
                }
            }
        });
        closeButton = selectLayout.findViewById(R.id.tv_grade_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectPopup != null && selectPopup.isShowing()) {
                    selectPopup.dismiss();
                }
            }
        });
        // Confirm and cancel both dismiss the popup, so this runs after applySelectedValue. It
        // restores the window alpha and recolors submit, since a field may just have been filled.
        selectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
                if (checkInputValid(false)) {
                    submitButton.setBackground(getDrawable(R.drawable.button_yellow_radius));
                } else {
                    submitButton.setBackground(getDrawable(R.drawable.button_grey_radius));
                }
            }
        });
        customInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke rechecks the confirm button, because choosing "other" also
                // requires non-empty custom text.
                adapter.refreshConfirmState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        bookNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing or typing the book name can change whether the form is complete.
                if (checkInputValid(false)) {
                    submitButton.setBackground(getDrawable(R.drawable.button_yellow_radius));
                } else {
                    submitButton.setBackground(getDrawable(R.drawable.button_grey_radius));
                }
            }
        });

        // Versions are preloaded without opening the popup, so a later tap on the version field
        // usually finds the lists already filled.
        loadVersions(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The submit color is recomputed on every resume, for example after returning from the
        // camera or album screen.
        if (checkInputValid(false)) {
            submitButton.setBackground(getDrawable(R.drawable.button_yellow_radius));
        } else {
            submitButton.setBackground(getDrawable(R.drawable.button_grey_radius));
        }
    }

    /**
     * Fetches version names for all three subjects in one call; the empty "subject" parameter is
     * sent as-is. With showVersions true, the versions for the current subject are then shown in
     * the picker.
     */
    private void loadVersions(final boolean showVersions) {
        Map<String, Object> param = new HashMap<>();
        param.put("subject", "");
        ApiClient.getInstance().getApi().getPeiyouBookVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // The lists are rebuilt only on a "success" status. Clearing them first
                        // keeps repeated calls from adding duplicates; on any other status the
                        // previous contents stay.
                        if ("success".equals(result.getStatus())) {
                            chineseVersions.clear();
                            mathVersions.clear();
                            englishVersions.clear();
                            JsonArray chineseVersionInfos = result.getData().getAsJsonArray("chineseVersionInfos");
                            JsonArray englishVersionInfos = result.getData().getAsJsonArray("englishVersionInfos");
                            JsonArray mathVersionInfos = result.getData().getAsJsonArray("mathVersionInfos");
                            if (chineseVersionInfos != null && chineseVersionInfos.size() > 0) {
                                for (JsonElement jsonElement : chineseVersionInfos) {
                                    // Each element is parsed into VoteBookData, and only its
                                    // version name is kept.
                                    VoteBookData versionData = BaseActivity.gson.fromJson(jsonElement, VoteBookData.class);
                                    chineseVersions.add(versionData.getVersionName());
                                }
                            }
                            // "other" is appended after any server entries, even when the server
                            // sent none. This is why an empty chineseVersions means no successful
                            // load yet.
                            chineseVersions.add(getString(R.string.other));

                            if (englishVersionInfos != null && englishVersionInfos.size() > 0) {
                                for (JsonElement jsonElement : englishVersionInfos) {
                                    VoteBookData versionData = BaseActivity.gson.fromJson(jsonElement, VoteBookData.class);
                                    englishVersions.add(versionData.getVersionName());
                                }
                            }
                            englishVersions.add(getString(R.string.other));

                            if (mathVersionInfos != null && mathVersionInfos.size() > 0) {
                                for (JsonElement jsonElement : mathVersionInfos) {
                                    VoteBookData versionData = BaseActivity.gson.fromJson(jsonElement, VoteBookData.class);
                                    mathVersions.add(versionData.getVersionName());
                                }
                            }
                            mathVersions.add(getString(R.string.other));
                        }

                        // This block runs whatever the status. Its subject test compares the
                        // displayed text with the localized names: Chinese and math select their
                        // own lists, and any other subject gets the English list.
                        if (showVersions && !StringUtils.isEmpty(subjectText.getText())) {
                            if (getString(R.string.chinese).equals(subjectText.getText().toString())) {
                                adapter.setItems(chineseVersions);
                            } else if (getString(R.string.math).equals(subjectText.getText().toString())) {
                                adapter.setItems(mathVersions);
                            } else {
                                adapter.setItems(englishVersions);
                            }
                            adapter.clearSelection();
                            adapter.notifyDataSetChanged();

                            // The popup opens here only when it is not already showing, so a late
                            // response does not reopen it on top of itself.
                            if (selectPopup != null && !selectPopup.isShowing()) {
                                selectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                                windowParams.alpha = 0.6f;
                                getWindow().setAttributes(windowParams);
                            }
                        }
                    }
                });
    }

    /**
     * Dispatches clicks by view id for the form, the avatar menu and the picker entries, including
     * the back button.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // Submission goes ahead only when every field and the picture are set. With
                // showTip false, an incomplete form produces no toast.
                if (checkInputValid(false)) {
                    submitBook();
                }
                break;
            case R.id.setting_user_head:
                // The keyboard is hidden first so it does not cover the popup that opens at the
                // bottom.
                hideKeyboard();
                if (avatarMenuPopup != null && !avatarMenuPopup.isShowing()) {
                    avatarMenuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.tv_addbook_year:
                hideKeyboard();
                pickType = TYPE_YEAR;
                popupTitle.setText(getString(R.string.pick_addbook_year));
                // setItems rebuilds every row as unselected, so a highlight from the last field
                // does not carry over.
                adapter.setItems(yearItems);
                adapter.clearSelection();
                adapter.notifyDataSetChanged();

                if (selectPopup != null && !selectPopup.isShowing()) {
                    // The custom input is emptied and hidden on every opening; it reappears only
                    // when the "other" item is tapped.
                    customInput.setText("");
                    customInput.setVisibility(View.GONE);
                    selectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.tv_addbook_semester:
                hideKeyboard();
                pickType = TYPE_SEMESTER;
                popupTitle.setText(getString(R.string.please_select) + getString(R.string.vote_addbook_semester));
                // semesterItems holds the two entries added in onCreate.
                if (semesterItems.size() > 0) {
                    adapter.setItems(semesterItems);
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();

                    if (selectPopup != null && !selectPopup.isShowing()) {
                        customInput.setText("");
                        customInput.setVisibility(View.GONE);
                        selectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                    break;
                }
                loadVersions(true);
                break;
            case R.id.tv_addbook_version:
                hideKeyboard();
                // Versions depend on the subject. Without one, a toast asks for it, and pickType
                // and the popup are left unchanged.
                if (StringUtils.isEmpty(subjectText.getText())) {
                    ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.vote_addbook_subject));
                    return;
                }
                pickType = TYPE_VERSION;
                popupTitle.setText(getString(R.string.pick_addbook_version));
                // An empty chineseVersions means versions were never loaded. Because pickType and
                // the title are already set, loadVersions(true) can fill the grid and open the
                // popup when the response arrives.
                if (chineseVersions.isEmpty()) {
                    customInput.setText("");
                    customInput.setVisibility(View.GONE);
                    loadVersions(true);
                    break;
                }
                // Uses the same subject-to-list matching as loadVersions: Chinese, math, otherwise
                // English.
                if (getString(R.string.chinese).equals(subjectText.getText().toString())) {
                    adapter.setItems(chineseVersions);
                } else if (getString(R.string.math).equals(subjectText.getText().toString())) {
                    adapter.setItems(mathVersions);
                } else {
                    adapter.setItems(englishVersions);
                }
                adapter.clearSelection();
                adapter.notifyDataSetChanged();

                if (selectPopup != null && !selectPopup.isShowing()) {
                    customInput.setText("");
                    customInput.setVisibility(View.GONE);
                    selectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.tv_addbook_subject:
                hideKeyboard();
                pickType = TYPE_SUBJECT;
                popupTitle.setText(getString(R.string.pick_addbook_subject));
                adapter.setItems(subjectItems);
                adapter.clearSelection();
                adapter.notifyDataSetChanged();

                if (selectPopup != null && !selectPopup.isShowing()) {
                    customInput.setText("");
                    customInput.setVisibility(View.GONE);
                    selectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.tv_addbook_grade:
                hideKeyboard();
                pickType = TYPE_GRADE;
                popupTitle.setText(getString(R.string.chose_class));
                adapter.setItems(gradeItems);
                adapter.clearSelection();
                adapter.notifyDataSetChanged();

                if (selectPopup != null && !selectPopup.isShowing()) {
                    customInput.setText("");
                    customInput.setVisibility(View.GONE);
                    selectPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.et_book_name:
                // Tapping the book name field closes an open picker so the user can type.
                if (selectPopup != null && selectPopup.isShowing()) {
                    selectPopup.dismiss();
                }
                break;
            case R.id.tv_dialog_cancel:
                if (avatarMenuPopup != null) {
                    avatarMenuPopup.dismiss();
                }
                break;
            case R.id.tv_dialog_album:
                // Request code 2 matches the album case in onActivityResult. The reserved path
                // does not match the album file's own path, so that file is not deleted after
                // upload.
                tempImagePath = imageDir + System.currentTimeMillis() + "head.jpg";
                PhotoChooseUtils.pickImage(this, 2);
                break;
            case R.id.tv_dialog_camera:
                tempImagePath = imageDir + System.currentTimeMillis() + "head.jpg";
                // Request code 1 matches the camera case in onActivityResult; the new path is
                // passed to the camera helper.
                PhotoChooseUtils.takePhotoWithPermission(this, 1, tempImagePath);
                break;
        }
    }

    private void hideKeyboard() {
        // Focus is cleared from the name field, and the soft keyboard is hidden using that field's
        // window token.
        bookNameInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bookNameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Writes the confirmed value into the TextView that pickType names; an unmatched pickType
     * changes nothing.
     */
    private void applySelectedValue(final String value) {
        switch (pickType) {
            case TYPE_GRADE:
                gradeText.setText(value);
                break;
            case TYPE_SUBJECT:
                // Picking a different subject clears the version, because versions are listed per
                // subject. Picking the same subject again keeps the version.
                if (!StringUtils.isEmpty(subjectText.getText()) && !subjectText.getText().toString().equals(value)) {
                    versionText.setText("");
                }
                subjectText.setText(value);
                break;
            case TYPE_VERSION:
                versionText.setText(value);
                break;
            case TYPE_SEMESTER:
                semesterText.setText(value);
                break;
            case TYPE_YEAR:
                yearText.setText(value);
                break;
        }
    }

    private void submitBook() {
        // Every field is sent as its displayed string, with pictureUrl as the uploaded picture
        // address.
        Map<String, Object> params = new HashMap<>();
        params.put("bookName", bookNameInput.getText().toString());
        params.put("grade", gradeText.getText().toString());
        params.put("subject", subjectText.getText().toString());
        params.put("version", versionText.getText().toString());
        params.put("semester", semesterText.getText().toString());
        params.put("bookYear", yearText.getText().toString());
        params.put("pictureUrl", pictureUrl);

        ApiClient.getInstance().getApi().insertExerciseBook(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // The screen closes only on success, but the server's message is shown as
                        // a toast in both cases.
                        if ("success".equals(result.getStatus())) {
                            AddBookVoteActivity.this.finish();
                        }
                        ToastUtils.showToast(context, result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1, 2 and 3 are camera, album and clipping, matching those launched in
        // doClick.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // camera
            case 1:
                Logger.d(TAG, "onActivityResult: data = " + data);
                Logger.d(TAG, "onActivityResult: resultCode = " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // The path is taken from PhotoChooseUtils.currentPhotoPath and stored in
                    // tempImagePath, so uploadHeadImage sees a match and deletes the camera file
                    // afterward.
                    tempImagePath = PhotoChooseUtils.currentPhotoPath;
                    uploadHeadImage(tempImagePath);
                }
                break;
            // album
            case 2:
                Logger.d(TAG, "onActivityResult: data = " + data);
                Logger.d(TAG, "onActivityResult: resultCode = " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // The album's content URI is resolved to a file path. That path differs from
                    // tempImagePath, so the picked file survives the upload.
                    String imagePath = PhotoChooseUtils.getPathFromContentUri(context, data.getData());
                    uploadHeadImage(imagePath);
                }
                break;
            // clipping
            case 3:
                Logger.d(TAG, "ACTIVITY_RESULT_CLIPPING data = " + data);
                // Uploads the file at tempImagePath whenever result data came back; resultCode is
                // not consulted here.
                if (data != null) {
                    uploadHeadImage(tempImagePath);
                }
                break;
        }
    }

    /**
     * Closes the avatar menu, shows a loading text and previews the local image. It then asks the
     * server for upload credentials and uploads the file through OssUploader; on success it stores
     * the returned path in pictureUrl and posts to the handler.
     */
    private void uploadHeadImage(final String imagePath) {
        if (avatarMenuPopup != null) {
            avatarMenuPopup.dismiss();
        }

        showLoadingText(getString(R.string.loading_for_save));
        final File file = new File(imagePath);
        // The decoded bitmap shows at once, and ImageLoader then loads the same local path into
        // the view.
        headImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        ImageLoader.load(context, imagePath, headImage);
        Map<String, String> paramFile = new HashMap<>();
        // The credential request body is the JSON object {"fileExt": ".jpg"}, with the extension
        // fixed whatever the picture's source.
        paramFile.put("fileExt", ".jpg");
        String jsonStr = BaseActivity.gson.toJson(paramFile);
        RequestBody bodyFile = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        ApiClient.getInstance().getApi().getOssfsTokenFileExt(UserPrefs.getToken(), bodyFile)
                .compose(ApiClient.<ResponseResult>getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        // The response data is parsed into an OssEntity. If that yields null, the
                        // loader is hidden and nothing is uploaded.
                        final OssEntity ossEntity = BaseActivity.gson.fromJson(result.getData(), OssEntity.class);

                        if (ossEntity != null) {
                            // The uploader is given the local file path to send with these
                            // credentials.
                            ossEntity.setFilePath(file.getPath());
                            OssUploader.getInstance(context).initAndUpload(ossEntity, new OssUploader.UploadCallback() {
                                @Override
                                public void onSuccess(ResponseResult result) {
                                    dismissLoading();
                                    // pictureUrl is set before the message is posted, so the
                                    // handler's validity check already sees the new URL.
                                    pictureUrl = ossEntity.getUploadImgPath();
                                    handler.sendEmptyMessage(0xcb);
                                    // Only a file at the reserved temporary path is deleted; album
                                    // originals are left in place.
                                    if (imagePath.equals(tempImagePath)) {
                                        MediaFileUtils.deleteFileQuietly(new File(imagePath));
                                    }
                                }

                                @Override
                                public void onFailure(ResponseResult result) {
                                    dismissLoading();
                                    // A temporary local file at imagePath is deleted on upload
                                    // failure as well as on success.
                                    if (imagePath.equals(tempImagePath)) {
                                        MediaFileUtils.deleteFileQuietly(new File(imagePath));
                                    }
                                }
                            });
                        } else {
                            dismissLoading();
                        }
                    }
                }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void onResponse(Throwable throwable) throws Exception {
                        // On a request error the loader is hidden, a temporary file is removed and
                        // the error is logged. pictureUrl keeps whatever an earlier upload set.
                        dismissLoading();
                        if (imagePath.equals(tempImagePath)) {
                            MediaFileUtils.deleteFileQuietly(new File(imagePath));
                        }
                        Logger.e(TAG, "uploadFile fail:" + throwable.toString());
                    }
                });
    }

    /**
     * Checks fields in on-screen order and returns false at the first empty one. When showTip is
     * true, a toast names only that field.
     */
    private boolean checkInputValid(final boolean showTip) {
        if (StringUtils.isEmpty(bookNameInput.getText())) {
            if (showTip) {
                ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.vote_book_name));
            }
            return false;
        }

        if (StringUtils.isEmpty(gradeText.getText())) {
            if (showTip) {
                ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.class_info));
            }
            return false;
        }

        if (StringUtils.isEmpty(subjectText.getText())) {
            if (showTip) {
                ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.vote_addbook_subject));
            }
            return false;
        }

        if (StringUtils.isEmpty(versionText.getText())) {
            if (showTip) {
                ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.vote_addbook_version));
            }
            return false;
        }

        if (StringUtils.isEmpty(semesterText.getText())) {
            if (showTip) {
                ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.vote_addbook_semester));
            }
            return false;
        }

        if (StringUtils.isEmpty(yearText.getText())) {
            if (showTip) {
                ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.vote_addbook_year));
            }
            return false;
        }

        // Checked last, pictureUrl is empty until the first successful upload.
        if (StringUtils.isEmpty(pictureUrl)) {
            if (showTip) {
                ToastUtils.showToast(context, getString(R.string.please_select) + getString(R.string.book_img));
            }
            return false;
        }

        return true;
    }

    /**
     * One grid entry: its display text and whether it is the highlighted choice. isSelected
     * returns a boxed Boolean, which is unboxed wherever it is tested.
     */
    private class SelectItem implements Serializable {
        private String text;
        private boolean selected;

        public SelectItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public String getText() {
            return text;
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Backs the picker grid. It wraps each string as an unselected SelectItem, allows one
     * highlighted item at a time through its click handler, and sets the confirm button's state.
     */
    private class GradeTextAdapter extends BaseAdapter {
        private List<SelectItem> items = new ArrayList<SelectItem>();
        private String tag = "GradeTextAdapter";

        /**
         * Enables confirm when some item is selected and has non-empty text. If the remembered
         * choice is "other", customInput must also be non-empty. For example, after tapping
         * "other" with an empty input the button is grey and unclickable; typing one character
         * turns it yellow through the text watcher.
         */
        public void refreshConfirmState() {
            boolean canConfirm = false;
            for (SelectItem item : items) {
                if (item.isSelected() && !TextUtils.isEmpty(item.getText())) {
                    canConfirm = true;
                    break;
                }
            }

            // This test reads the activity's selectedItem, not the item flags, so it follows the
            // last tap.
            if (getString(R.string.other).equals(selectedItem)) {
                canConfirm = canConfirm && !StringUtils.isEmpty(customInput.getText());
            }

            if (canConfirm) {
                confirmButton.setClickable(true);
                confirmButton.setBackground(getResources().getDrawable(R.drawable.button_yellow));
            } else {
                confirmButton.setClickable(false);
                confirmButton.setBackground(getResources().getDrawable(R.drawable.button_grey_unable));
            }
        }

        public GradeTextAdapter(List<String> strList) {
            items.clear();
            for (String str : strList) {
                SelectItem selectItem = new SelectItem(str, false);
                Logger.i(tag, "GradeTextAdapter construct item=" + str);
                items.add(selectItem);
            }

        }

        public void setItems(List<String> strList) {
            // Replaces all rows with fresh unselected items and redraws the grid.
            if (items != null) {
                items.clear();
            }

            for (String str : strList) {
                SelectItem selectItem = new SelectItem(str, false);
                Logger.i(tag, "GradeTextAdapter addData item=" + str);
                items.add(selectItem);
            }
            notifyDataSetChanged();
        }

        public void clearSelection() {
            for (SelectItem item : items) {
                item.setSelected(false);
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position).getText();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated for each call instead of reusing convertView. Its height is
            // 33dp converted to pixels for the device.
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_text_grade, null, false);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33)));

            SelectItem item = items.get(position);

            // A yellow row is the current choice; all others are black.
            if (item.isSelected()) {
                textView.setTextColor(getResources().getColor(R.color.yellow));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black));
            }

            // Because this runs on every row bind, the confirm button follows list reloads. After
            // setItems clears all flags, for example, it turns grey.
            refreshConfirmState();

            textView.setText(items.get(position).getText());

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap clears every flag, marks this row, remembers its text and shows the
                    // custom input only for "other". The grid is then redrawn so the previous
                    // choice turns black.
                    clearSelection();
                    // Colors the tapped row at once, before notifyDataSetChanged redraws the grid.
                    textView.setTextColor(getResources().getColor(R.color.yellow));
                    items.get(position).setSelected(true);
                    selectedItem = items.get(position).getText();

                    if (getString(R.string.other).equals(selectedItem)) {
                        customInput.setVisibility(View.VISIBLE);
                        customInput.requestFocus();
                    } else {
                        customInput.setVisibility(View.GONE);
                    }

                    refreshConfirmState();
                    adapter.notifyDataSetChanged();
                }
            });

            return textView;
        }
    }
}
