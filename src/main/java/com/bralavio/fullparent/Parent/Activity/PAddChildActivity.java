/*
 * Drives the screen where a parent adds a child profile or views and edits an existing one: name,
 * grade, school, role and avatar, plus exercise books for Chinese, math and English, which are
 * sent to the server. Three display lists back three RecyclerViews, each ending in a placeholder
 * entry named "add" that draws the add tile while the list holds fewer than ten entries.
 * buildSubmitLists and updateSubmitBooks turn the real entries into the submit lists that both
 * updateConfirmButton and submitChild check. Pickers for school, library, text fields, exercise
 * books, the QR scanner, camera, gallery and crop are started with startActivityForResult, and
 * onActivityResult merges their answers back in. After a successful add, loadUserInfo reloads the
 * account's children, stores the chosen child in UserPrefs and SSApplication, and
 * saveChildAndFinish closes the screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BindLibListData;
import com.bralavio.fullparent.Parent.Data.BookListData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.SubjectBookData;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.Parent.Data.UnitBookSubmitData;
import com.bralavio.fullparent.Parent.Data.UserIdConfigDataBase;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LocationUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.RoundImageView;
import com.bralavio.fullparent.zbar.CaptureActivity;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class PAddChildActivity extends BaseActivity {

    /**
     * Request codes for the avatar flow: taking a photo (1) and picking one (2) both lead into
     * cropping (3), whose result starts the upload in onActivityResult. The other pickers use the
     * literal codes 14, 15 and 16.
     */
    private final int mTakePhotoRequest = 1;
    private final int mPickPhotoRequest = 2;
    private final int mClipRequest = 3;
    private String tag = "PAddChildActivity";
    private RoundImageView mAvatarImage;
    private Context mContext;
    private EditText mChildName;
    private TextView mConfirm;
    private TextView mParentName;
    private TextView mGrade;
    private TextView mSchool;
    private TextView mRole;
    private TextView mStageText;
    private TextView mOneWord;
    private TextView mTwoWord;
    private TextView mThreeWord;
    private ImageView mBack;
    private PopupWindow mPopGradeList;
    private PopupWindow mPopRoleList;
    private PopupWindow mPopGridList;
    private GradeAdapter mGradeAdapter;
    private PopupStringAdapter mPopupAdapter;
    private TextView mGradeTextConfirm;
    private ImageView mGradeImageClose;
    /**
     * Selects which TextView setSelectedText writes to: 1 the grade, 2 the stage, 3 the role.
     * doClick sets it just before opening the matching popup.
     */
    private int mListType;
    private RecyclerView mGradeTextList;
    /**
     * Filled by loadGradeList from the server, or from R.array.grades when the server gives
     * nothing or fails.
     */
    private List<String> gradeList;    //获取所有的年级
    /**
     * Shared list behind the stage and role popup adapter. The grade grid keeps its own GradeItem
     * copies, so a change here reaches the grid only once replaceItems runs.
     */
    private List<String> mPopupItems;
    private GridView mGridItemList;

    /**
     * Last grade tapped in the grid. The grid's confirm button copies it into the field chosen by
     * mListType, and it keeps its value when the grid is reopened.
     */
    private String mGradeSelected = "";

    private WindowManager.LayoutParams mWlParams;
    /**
     * Children of the account as rebuilt by loadUserInfo; shouldSaveConfig also reads its size.
     */
    private List<PChildInfo> mChildList = new ArrayList<>();
    private View rootView;

    /**
     * Child picked by loadUserInfo after an add; saveChildAndFinish copies its fields into
     * UserPrefs. It is separate from pChildInfo, which is the child passed in by the Intent.
     */
    private PChildInfo mSelectedChild;
    private RecyclerView mChineseRecycler;
    private RecyclerView mMathRecycler;
    private RecyclerView mEnglishRecycler;
    private TextView mDelete;
    private UnitBookAdapter mChineseAdapter;
    private UnitBookAdapter mMathAdapter;
    private UnitBookAdapter mEnglishAdapter;

    /**
     * Displayed books per subject, shared by reference with the three UnitBookAdapters. While a
     * list holds fewer than 10 entries its last entry is a placeholder named "add". Code that
     * edits a list removes the placeholder first and re-adds it at the end, so it stays last.
     */
    private List<UnitBookData> mChineseBookData = new ArrayList<>();
    private List<UnitBookData> mMathBookData = new ArrayList<>();
    private List<UnitBookData> mEnglishBookData = new ArrayList<>();

    /**
     * Submit lists rebuilt from the display lists without the placeholder. They carry only bookId,
     * bookName and version, are sent as chineseBookList, mathBookList and englishBookList, and
     * decide whether the confirm button is enabled.
     */
    private List<UnitBookSubmitData> mChineseSubmit = new ArrayList<>();
    private List<UnitBookSubmitData> mMathSubmit = new ArrayList<>();
    private List<UnitBookSubmitData> mEnglishSubmit = new ArrayList<>();
    /**
     * Subject whose add tile was tapped last. onActivityResult uses it for request code 15 to
     * decide which list receives the chosen books, and onResume defaults it to the Chinese subject
     * string.
     */
    private String mCurrentSubject = "";
    private Typeface typeface;
    private LinearLayout mOrganizationLayout;
    private TextView mLibText;
    private TextView mJiaofuText;
    /**
     * Directory under external storage in which new avatar file names are built from the current
     * time and "head.png".
     */
    private String picturesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES + "/";
    /**
     * Path of the photo being cropped and uploaded; onDestroy deletes this file.
     */
    private String photoPath;
    private TextView mTitleToolBar;
    private TextView mTextRoleCount;
    private Dialog mDialog;
    private String childNameInput;
    /**
     * Intent type tags sent to the picker screens and returned by them. Every picker shares
     * request code 14, so case 14 of onActivityResult compares the returned Intent type against
     * these tags to route each answer.
     */
    private String childNameType = "set_childname";
    private String parentNameType = "set_parentname";
    private String phoneType = "set_phone";
    private String schoolType = "set_school";
    private String libraryType = "set_libary";
    private BindLibListData selectedLibrary;
    /**
     * Server-side path of the avatar, set once the upload succeeds. While it is empty, submitChild
     * sends the child's existing image URL, or an empty string when there is none.
     */
    private String uploadedImagePath;
    private String schoolId;
    private String libraryId;
    private ArrayList<BookListData> jiaofuList;
    private LinearLayout mEditLayout;
    private TextView phoneText;
    /**
     * Child passed in by the Intent for the "edit" and "fromShellChind" types; null for a plain
     * add. When it is non-null and getIsMain() is false, doClick and the book tiles ignore taps.
     */
    private PChildInfo pChildInfo;
    private List<BindLibListData> libraryList = new ArrayList<>();
    /**
     * Set to 1 by handleLibListResponse when at least one library comes back; otherwise it stays
     * 0.
     */
    private int organizationChooseType = 0;
    /**
     * Created in onCreate; the upload callbacks post message 203 to it to show the avatar.
     */
    private Handler handler;
    /**
     * True only for the "edit" Intent type. It picks the P_16 event codes over the P_1 ones and
     * makes mEditLayout visible.
     */
    private boolean isEdit=false;

    /**
     * Writes a popup choice into the field chosen by mListType, and leaves every field unchanged
     * for any other value. It is called by the grade grid's confirm button and by a tap on a row
     * of the string popup.
     */
    private void setSelectedText(String text) {
        switch (mListType) {
            case 1:
                mGrade.setText(text);
                break;
            case 2:
                mStageText.setText(text);
                break;
            case 3:
                mRole.setText(text);
                break;
        }
    }

    /**
     * Asks the parent to type the child's name before deleting. Any earlier dialog is dismissed
     * and dropped first, and childNameInput is reset, so a name typed into an earlier dialog
     * cannot satisfy this one.
     */
    private void showDeleteDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog = null;
        }
        childNameInput = "";
        String title = getString(R.string.confirm_child_name_for_delete);
        mDialog = DialogHelper.createInputWatcherDialog(mContext, title, "", getString(R.string.setting_cancel), getString(R.string.setting_confirm), new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Captures the full text after each edit so the confirm handler can compare it
                // with the child's name.
                childNameInput = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry keeps the dialog open and shows a toast. Otherwise the dialog
                // closes whether or not the name matches.
                if (TextUtils.isEmpty(childNameInput)) {
                    ToastUtils.showToast(mContext, getString(R.string.confirm_null_child_name));
                } else {
                    if (mDialog != null) {
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        mDialog = null;
                    }
                    if (!TextUtils.isEmpty(childNameInput)) {
                        // Only an exact, case-sensitive match with pChildInfo's name leads to
                        // deleteChild. For example, "Amy " with a trailing space does not match
                        // "Amy", since this dialog has no space filter.
                        if (childNameInput.equals(pChildInfo.getChildName())) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "T_1", "Y")));
                            deleteChild();
                        } else {
                            ToastUtils.showToast(mContext, getString(R.string.confirm_child_name_not_match));
                        }
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog = null;
                }
                // Posts the same event as the confirm path with "N" in place of "Y", so the two
                // outcomes can be told apart.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "T_1", "N")));

            }
        });
        // Shown only when a dialog was created and is not already visible.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Decides whether the QR-code saving screen should open after an add, and records that it was
     * offered. It returns true only when no stored UserIdConfigDataBase row carries the current
     * user's id and the account has at most one child. In that case a row is saved for the user,
     * so the next call returns false. Example: a new user's first child gives no matching row and
     * a child count of 1, so true; a second child gives a count of 2, so false.
     */
    private boolean shouldSaveConfig() {
        boolean hasGuide = false;
        try {
            List<UserIdConfigDataBase> lists = DataSupport.findAll(UserIdConfigDataBase.class);
            Logger.info(tag, "UserIdConfigDataBase lists.size=" + lists.size());
            Logger.info(tag, "UserIdConfigDataBase mChildList.size=" + mChildList.size());
            boolean save = true;
            if (lists.size() > 0) {
                for (UserIdConfigDataBase item : lists) {
                    if (!TextUtils.isEmpty(item.getUserId())) {
                        if (SSApplication.getUserInfo() != null) {
                            if (item.getUserId().equals(SSApplication.getUserInfo().getUserId())) {
                                save = false;
                                break;
                            }
                        }
                    }
                }
            }
            // More than one child turns the screen off even for a user with no stored row.
            if (mChildList.size() > 1)
                save = false;
            hasGuide = save;
        } catch (Exception ex) {
            Logger.info(tag, "DataSupport.CustomSupportConfigDataBase Exception=" + ex);
        }
        if (hasGuide) {
            UserIdConfigDataBase configItem = new UserIdConfigDataBase();
            // Without user info no row is saved, so the same user may be offered the screen again
            // later.
            if (SSApplication.getUserInfo() != null) {
                configItem.setUserId(SSApplication.getUserInfo().getUserId());
                configItem.save();
            }
            Logger.info(tag, "configItem save = " + configItem);
        }
        return hasGuide;
    }

    /**
     * Applies the library list requested by fetchLibraryList. A failed status only shows the
     * server message and leaves libraryList and the organization row as they were. On success
     * libraryList is cleared and the organization row is shown, even when the data has no "list"
     * key.
     */
    private void handleLibListResponse(ResponseResult response) {
        if (!"success".equals(response.getStatus())) {
            ToastUtils.showToast(this, response.getMsg());
            return;
        }
        JsonObject jsonObject = response.getData();
        Logger.debug(tag, "dealData resolveData jsonObject = " + jsonObject);
        libraryList.clear();
        mOrganizationLayout.setVisibility(View.VISIBLE);

        if (!jsonObject.has("list")) {
            return;
        }
        JsonArray dataLibs = jsonObject.get("list").getAsJsonArray();
        if (dataLibs != null && dataLibs.size() > 0) {
            for (JsonElement je : dataLibs) {
                BindLibListData libData = gson.fromJson(je, BindLibListData.class);
                if (libData != null)
                    libraryList.add(libData);
            }
            // One or more libraries marks the choice as available. Exactly one is also selected at
            // once by storing its id and showing its league name. With two, mLibText stays empty,
            // as the school change in onActivityResult left it.
            if (libraryList.size() >= 1) {
                organizationChooseType = 1;
            }
            if (libraryList.size() == 1) {
                libraryId = libraryList.get(0).getId();
                mLibText.setText(libraryList.get(0).getLeagueName());
            }
            Logger.debug(tag, "dealData mOrganizationChooseType = " + organizationChooseType + ", mOrganizationList.size()=" + libraryList.size() + ", mLibID=" + libraryId);
        }
    }

    /**
     * Sends the delete request for pChildInfo. The name checks repeat those in the dialog, so the
     * typed name still guards any other call.
     */
    private void deleteChild() {
        if (TextUtils.isEmpty(childNameInput)) {
            ToastUtils.showToast(mContext, getString(R.string.confirm_null_child_name));
            return;
        }
        if (!childNameInput.equals(pChildInfo.getChildName())) {
            ToastUtils.showToast(mContext, getString(R.string.confirm_child_name_not_match));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // vipId falls back to the stored current child id when no child was passed in.
        if (pChildInfo == null) {
            params.put("vipId", UserPrefs.getVipId());// 孩子对应的ID

        } else {
            params.put("vipId", pChildInfo.getVipId());// 孩子对应的ID
        }
        // On success a toast is shown and the activity finishes; a failed status shows the server
        // message and a network error the generic submit-failed toast.
        ApiClient.getInstance().getApiService().deleteChild(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                if ("success".equals(response.getStatus())) {
                    // If the deleted child was the one stored as current, the stored vipId is
                    // cleared so it no longer points at a removed child.
                    if (pChildInfo != null && pChildInfo.getVipId().equals(UserPrefs.getVipId())) {
                        UserPrefs.setVipId("");
                    }
                    ToastUtils.showToast(mContext, getString(R.string.toast_delete_child_success));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, response.getMsg() + "");
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable th) throws Exception {
                super.onError(th);
                ToastUtils.showToast(mContext, getString(R.string.toast_submit_failed));
            }
        });
    }

    /**
     * Looks up the scanned string from request code 16 as an ISBN and adds the first matching book
     * to the list of its subject. The book's grade must equal the grade shown on screen, and a
     * list gains a book only if no entry already has its bookId.
     */
    private void fetchBookByIsbn(String qrString) {
        showLoadingText(getString(R.string.device_loading));
        Map<String, Object> map = new HashMap<>();

        map.put("isbn", qrString);
        Logger.error(tag, "getBookList map=" + map.toString());
        // A loading indicator covers the request and is closed on success and on error.
        ApiClient.getInstance().getApiService().getBookList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                dismissLoading();
                if ("success".equals(response.getStatus())) {
                    Logger.error(tag, "getBookList" + response.toString());
                    // Each element of "list" is parsed on its own. A missing or non-array list
                    // leaves mData empty, which leads to the invalid-ISBN toast.
                    JsonElement jsonData = response.getData().get("list");
                    Gson gson = new Gson();
                    List<UnitBookData> mData = new ArrayList<>();
                    if (jsonData != null && jsonData.isJsonArray()) {
                        for (int i = 0; i < jsonData.getAsJsonArray().size(); i++) {
                            UnitBookData ubData = gson.fromJson(jsonData.getAsJsonArray().get(i).toString(), UnitBookData.class);
                            Logger.error(tag, "getBookList ubData=" + ubData.toString());
                            mData.add(ubData);
                        }
                    }

                    if (mData.size() < 1) {
                        Toast.makeText(mContext, R.string.book_isbn_invalid, Toast.LENGTH_LONG).show();
                    } else {
                        // Only the first result is used, even when the server returns several.
                        UnitBookData ubData = mData.get(0);
                        // Grades are compared as exact text. A book for another grade is rejected
                        // with a toast that names the book's grade.
                        if (!ubData.getGrade().equals(mGrade.getText().toString())) {
                            Toast.makeText(mContext, "请选择正确的年级，该本练习册是" + ubData.getGrade(), Toast.LENGTH_LONG).show();
                        } else {
                            // Subject routing: the Chinese and math strings pick their lists, and
                            // any other subject goes to the English list.
                            if (ubData.getSubject().equals(getString(R.string.book_chinese))) {
                                boolean found = false;
                                // One pass both strips the "add" placeholder and looks for the
                                // same bookId, so the placeholder can be re-added at the end.
                                Iterator<UnitBookData> iterator = mChineseBookData.iterator();
                                while (iterator.hasNext()) {
                                    UnitBookData item = iterator.next();
                                    if (item.getBookName().equals("add")) {
                                        iterator.remove();
                                    } else if (item.getBookId().equals(ubData.getBookId())) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    mChineseBookData.add(ubData);
                                }
                                // The placeholder comes back only while fewer than 10 entries
                                // remain, so the book that makes ten hides the add tile.
                                if (mChineseBookData.size() < 10) {
                                    UnitBookData addData = new UnitBookData();
                                    addData.setBookName("add");
                                    addData.setBookId("111");
                                    mChineseBookData.add(addData);
                                }
                                mChineseAdapter.notifyDataSetChanged();
                            } else if (ubData.getSubject().equals(getString(R.string.book_math))) {
                                boolean found = false;
                                Iterator<UnitBookData> iterator = mMathBookData.iterator();
                                while (iterator.hasNext()) {
                                    UnitBookData item = iterator.next();
                                    if (item.getBookName().equals("add")) {
                                        iterator.remove();
                                    } else if (item.getBookId().equals(ubData.getBookId())) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    mMathBookData.add(ubData);
                                }
                                if (mMathBookData.size() < 10) {
                                    UnitBookData addData = new UnitBookData();
                                    addData.setBookName("add");
                                    addData.setBookId("222");
                                    mMathBookData.add(addData);
                                }
                                mMathAdapter.notifyDataSetChanged();
                            } else {
                                boolean found = false;
                                Iterator<UnitBookData> iterator = mEnglishBookData.iterator();
                                while (iterator.hasNext()) {
                                    UnitBookData item = iterator.next();
                                    if (item.getBookName().equals("add")) {
                                        iterator.remove();
                                    } else if (item.getBookId().equals(ubData.getBookId())) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    mEnglishBookData.add(ubData);
                                }
                                if (mEnglishBookData.size() < 10) {
                                    UnitBookData addData = new UnitBookData();
                                    addData.setBookName("add");
                                    addData.setBookId("222");
                                    mEnglishBookData.add(addData);
                                }
                                mEnglishAdapter.notifyDataSetChanged();
                            }
                            // Rebuilds all three submit lists and refreshes the confirm button now
                            // that a book may have been added.
                            updateConfirmButton();
                        }
                    }
                } else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable response) throws Exception {
                // Errors only close the loading indicator; no toast is shown.
                dismissLoading();
            }
        });
    }

    /**
     * Fills gradeList for the grade grid. The field gets a new empty list before the request, and
     * the list is then filled from the "grade" field of each gradeList entry. An empty server list
     * or any error falls back to the bundled R.array.grades; a non-success status leaves the list
     * empty.
     */
    private void loadGradeList() {
        gradeList = new ArrayList<>();
        ApiClient.getInstance().getApiService().getGradeList(UserPrefs.getToken()).compose(ApiClient.applyPlainSchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                if ("success".equals(response.getStatus())) {
                    JsonArray dataGrades = response.getData().get("gradeList").getAsJsonArray();

                    if (dataGrades != null && dataGrades.size() > 0) {
                        gradeList.clear();
                        for (JsonElement je : dataGrades) {
                            JsonObject jsonObject = je.getAsJsonObject();
                            String gradeName = jsonObject.get("grade").getAsString();
                            gradeList.add(gradeName);
                        }
                    }
                    // Reached only after a success status; an empty result switches to the bundled
                    // grades.
                    if (gradeList.size() < 1) {
                        String[] grades = getResources().getStringArray(R.array.grades);
                        for (String grade : grades) {
                            gradeList.add(grade);
                        }
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable th) throws Exception {
                // Clearing first keeps names from the server from mixing with the bundled grades.
                gradeList.clear();
                String[] grades = getResources().getStringArray(R.array.grades);
                for (String grade : grades) {
                    gradeList.add(grade);
                }
            }
        });
    }

    /**
     * Reloads the account profile after a child is added. It stores the phone, chat login and
     * reminder settings, rebuilds mChildList and picks the current child, then saveChildAndFinish
     * closes the screen.
     */
    private void loadUserInfo() {
        Logger.info(tag, "getMyinfo start");
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.debug(tag, "getMyinfo:" + responseResult.toString());
                if (!"success".equals(responseResult.getStatus())) {
                    // The retained flag is read before UserPrefs.clear() and written back
                    // afterwards. It is the one value that survives a failed profile load.
                    boolean retainedFlag = UserPrefs.getRetainedFlag();
                    UserPrefs.clear();
                    UserPrefs.setRetainedFlag(retainedFlag);
                    ToastUtils.showToast(mContext, responseResult.getMsg());
                    return;
                }
                PUserInfo userInfo = gson.fromJson(responseResult.getData(), PUserInfo.class);
                if (userInfo != null) {
                    // Errors while storing the phone or logging in to chat are only logged, so the
                    // profile is still set on SSApplication.
                    try {
                        if (TextUtils.isEmpty(userInfo.getPhone())) {
                            UserPrefs.putString("User_phone", "");
                        } else {
                            UserPrefs.putString("User_phone", userInfo.getPhone());
                        }
                        CommonUtils.loginEaseMob(userInfo.getEasemobName());
                        UserPrefs.putString("EasemobName", userInfo.getEasemobName());
                    } catch (Exception ex) {
                        Logger.error(tag, ex.toString());
                    }
                    SSApplication.setUserInfo(userInfo);
                }

                JsonElement jsonData = userInfo.getChildList();
                // A reminder value of 0 turns that setting on and any other value turns it off;
                // for example, getHomeworkRemind() of 1 stores false.
                if (userInfo.getHomeworkRemind() == 0) {
                    UserPrefs.setRemindHomeworkSetting(true);
                } else {
                    UserPrefs.setRemindHomeworkSetting(false);
                }
                if (userInfo.getProblemRemind() == 0) {
                    UserPrefs.setRemindProblemSetting(true);
                } else {
                    UserPrefs.setRemindProblemSetting(false);
                }
                if (userInfo.getLessonRemind() == 0) {
                    UserPrefs.setRemindOne2oneSetting(true);
                } else {
                    UserPrefs.setRemindOne2oneSetting(false);
                }
                // The stored mobile number is overwritten only when the profile has one.
                if (!TextUtils.isEmpty(userInfo.getPhone())) {
                    UserPrefs.setUserMobile(userInfo.getPhone());
                }

                // Rebuilt from scratch on each load, so children removed on the server disappear.
                mChildList.clear();
                if (jsonData != null && jsonData.isJsonArray()) {
                    JsonArray childList = jsonData.getAsJsonArray();
                    if (childList != null && childList.size() > 0) {
                        for (int i = 0; i < childList.size(); i++) {
                            PChildInfo childData = gson.fromJson(childList.get(i).toString(), PChildInfo.class);
                            mChildList.add(childData);
                        }
                    }
                }
                // With no children the stored current child is cleared, a toast asks for a child,
                // and the screen stays open.
                if (mChildList.size() < 1) {
                    UserPrefs.setVipId("");
                    ToastUtils.showToast(mContext, getString(R.string.pls_add_child_first));
                    return;
                }
                if (mChildList.size() > 0) {
                    // With no stored current child, the first child becomes current and its QR
                    // code image is stored as the child id.
                    if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                        SSApplication.setChildInfo(mChildList.get(0));
                        UserPrefs.setVipId(mChildList.get(0).getVipId());
                        UserPrefs.setChildId(mChildList.get(0).getQrCodeImg());
                        mSelectedChild = mChildList.get(0);
                    }
                    // With several children the stored vipId is looked up, and that child is
                    // marked selected. If none matches and none was chosen above, the first child
                    // is used. Example: stored vipId B with children A and B picks B.
                    if (mChildList.size() != 1) {
                        for (int i = 0; i < mChildList.size(); i++) {
                            if (UserPrefs.getVipId().equals(mChildList.get(i).getVipId())) {
                                mSelectedChild = mChildList.get(i);
                                mChildList.get(i).setSelect(true);
                                break;
                            }
                        }
                        if (mSelectedChild == null) {
                            mSelectedChild = mChildList.get(0);
                        }
                    } else {
                        mSelectedChild = mChildList.get(0);
                    }
                    SSApplication.setChildInfo(mSelectedChild);
                    // Writes the chosen child to UserPrefs and finishes the activity.
                    saveChildAndFinish();

                } else {
                    UserPrefs.setVipId("");
                    UserPrefs.setChildId("");
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable th) throws Exception {
                super.onError(th);
            }
        });
    }

    /**
     * True when the list holds anything other than a lone 5. Null or empty gives false, [5] gives
     * false, and [5, 3] or [2] gives true.
     */
    private boolean hasNonDefaultService(List<Integer> list) {
        if (list == null || list.size() < 1)
            return false;
        if (list.size() == 1 && list.get(0) == 5)
            return false;
        return true;
    }

    /**
     * Binds the views, builds the three popups and the three book lists, and sets the mode from
     * the Intent type. "fromShellChind" and any unknown type show the add title with delete
     * hidden, while "edit" fills the fields from pChildInfo.
     */
    private void initView() {
        rootView = findViewById(android.R.id.content).getRootView();

        mAvatarImage = (RoundImageView) findViewById(R.id.image_avatar);
        mChildName = (EditText) findViewById(R.id.edit_child_name);
        mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
        // Typed spaces and newlines are dropped by this filter, so they never reach the
        // TextWatcher below.
        setNoSpaceFilter(mChildName);
        mChildName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change to the name re-checks whether the confirm button can be enabled.
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isEdit) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "F_1")));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_1", "F_1")));
                }
            }
        });
        // The cursor shows only while the field has focus; doClick clears the focus when another
        // control is tapped.
        mChildName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.info(tag, "mChildName onFocusChange hasFocus=" + hasFocus);
                if (hasFocus) {
                    mChildName.setCursorVisible(true);
                } else {
                    mChildName.setCursorVisible(false);
                }
            }
        });

        mParentName = (TextView) findViewById(R.id.text_parent_name);
        mGrade = (TextView) findViewById(R.id.text_grade);
        mSchool = (TextView) findViewById(R.id.text_school);
        mRole = (TextView) findViewById(R.id.text_role);
        mStageText = (TextView) findViewById(R.id.text_stage);
        phoneText = (TextView) findViewById(R.id.text_phone);
        mTextRoleCount = (TextView) findViewById(R.id.text_role_count);

        mOneWord = (TextView) findViewById(R.id.text_wordone);
        mOneWord.setTypeface(typeface);
        mTwoWord = (TextView) findViewById(R.id.text_wordtwo);
        mTwoWord.setTypeface(typeface);
        mThreeWord = (TextView) findViewById(R.id.text_wordthree);
        mThreeWord.setTypeface(typeface);

        mBack = (ImageView) findViewById(R.id.image_button_child_return);
        mTitleToolBar = (TextView) findViewById(R.id.title_toolbar);
        mDelete = (TextView) findViewById(R.id.text_delete);
        mJiaofuText = (TextView) findViewById(R.id.text_jiao_fu);
        mLibText = (TextView) findViewById(R.id.text_library);
        mOrganizationLayout = (LinearLayout) findViewById(R.id.organization_layout);
        // Starts with the placeholder avatar; the mode branches below may replace it with the
        // child's image.
        ImageLoader.loadResource(mContext, R.drawable.add_photo_bg, mAvatarImage);

        mConfirm = (TextView) findViewById(R.id.text_confirm_for_update);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChild();
            }
        });

        mPopupItems = new ArrayList<>();
        // The sizes -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and true makes the popup
        // focusable. This single-column list popup serves the stage and role choices (mListType 2
        // and 3); grades use the grid popup below.
        mPopGradeList = new PopupWindow(rootView, -1, -2, true);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_layout, null);
        mPopGradeList.setContentView(contentView);
        mGradeTextList = (RecyclerView) contentView.findViewById(R.id.recycle_pop_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mGradeTextList.setLayoutManager(layoutManager);
        mPopupAdapter = new PopupStringAdapter(mPopupItems);
        mGradeTextList.setAdapter(mPopupAdapter);

        // The role popup holds the popwindow_select_parent layout; the taps on its buttons are
        // handled in doClick.
        mPopRoleList = new PopupWindow(rootView, -1, -2, true);
        View viewRoleView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_select_parent, null);
        mPopRoleList.setContentView(viewRoleView);

        mPopGridList = new PopupWindow(rootView, -1, -2, true);
        View mViewGridView = LayoutInflater.from(mContext).inflate(R.layout.popup_grade_gridview, null);
        mPopGridList.setContentView(mViewGridView);
        mGridItemList = (GridView) mViewGridView.findViewById(R.id.grid_items);
        // The grid adapter is built while mPopupItems is still empty; doClick fills it later
        // through replaceItems.
        mGradeAdapter = new GradeAdapter(mPopupItems);
        mGridItemList.setAdapter(mGradeAdapter);

        mGradeTextConfirm = (TextView) mViewGridView.findViewById(R.id.text_confirm);
        // Confirm closes the grid and writes mGradeSelected through setSelectedText. That call
        // reaches the grade field because doClick sets mListType to 1 before showing the grid.
        mGradeTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopGridList != null && mPopGridList.isShowing()) {
                    mPopGridList.dismiss();
                }
                setSelectedText(mGradeSelected);
            }
        });
        mGradeImageClose = (ImageView) mViewGridView.findViewById(R.id.image_close);
        mGradeImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopGridList != null && mPopGridList.isShowing()) {
                    mPopGridList.dismiss();
                }
            }
        });
        // Each subject lays its book tiles out in wrapping rows with a Flexbox layout manager; the
        // three setups differ only in view, list and subject.
        FlexboxLayoutManager chineseManager = new FlexboxLayoutManager(mContext);
        chineseManager.setFlexWrap(FlexWrap.WRAP);
        chineseManager.setFlexDirection(FlexDirection.ROW);
        chineseManager.setAlignItems(AlignItems.STRETCH);
        chineseManager.setJustifyContent(JustifyContent.FLEX_START);

        mChineseRecycler = (RecyclerView) findViewById(R.id.list_cn_book_list);
        mChineseRecycler.setLayoutManager(chineseManager);
        mChineseAdapter = new UnitBookAdapter(mContext, mChineseBookData);
        // The subject string tells the adapter which of the activity's three lists it edits.
        mChineseAdapter.setSubject(getResources().getString(R.string.book_chinese));
        mChineseRecycler.setAdapter(mChineseAdapter);

        FlexboxLayoutManager mathManager = new FlexboxLayoutManager(mContext);
        mathManager.setFlexWrap(FlexWrap.WRAP);
        mathManager.setFlexDirection(FlexDirection.ROW);
        mathManager.setAlignItems(AlignItems.STRETCH);
        mathManager.setJustifyContent(JustifyContent.FLEX_START);
        mMathRecycler = (RecyclerView) findViewById(R.id.list_math_book_list);
        mMathRecycler.setLayoutManager(mathManager);
        mMathAdapter = new UnitBookAdapter(mContext, mMathBookData);
        mMathAdapter.setSubject(getResources().getString(R.string.book_math));
        mMathRecycler.setAdapter(mMathAdapter);

        FlexboxLayoutManager englishManager = new FlexboxLayoutManager(mContext);
        englishManager.setFlexWrap(FlexWrap.WRAP);
        englishManager.setFlexDirection(FlexDirection.ROW);
        englishManager.setAlignItems(AlignItems.STRETCH);
        englishManager.setJustifyContent(JustifyContent.FLEX_START);
        mEnglishRecycler = (RecyclerView) findViewById(R.id.list_english_book_list);
        mEnglishRecycler.setLayoutManager(englishManager);
        mEnglishAdapter = new UnitBookAdapter(mContext, mEnglishBookData);
        mEnglishAdapter.setSubject(getResources().getString(R.string.book_english));
        mEnglishRecycler.setAdapter(mEnglishAdapter);

        // doClick dims the window to alpha 0.6 when it shows a popup, and each dismiss listener
        // below restores full opacity.
        mWlParams = getWindow().getAttributes();
        mPopGradeList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWlParams.alpha = 1;
                getWindow().setAttributes(mWlParams);
            }
        });

        mPopGridList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWlParams.alpha = 1;
                getWindow().setAttributes(mWlParams);
            }
        });
        mPopRoleList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWlParams.alpha = 1;
                getWindow().setAttributes(mWlParams);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arriving with type "empty_data" means back finishes every activity and starts
                // HomePageActivity; onKeyDown handles the hardware back key the same way.
                if (!TextUtils.isEmpty(getIntent().getType()) && "empty_data".equals(getIntent().getType())) {
                    ActivityStack.getInstance().finishAll();
                    Intent intent = new Intent(mContext, HomePageActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        Logger.info(tag, "initView getIntent().getType()=" + getIntent().getType());
        if ("fromShellChind".equals(getIntent().getType())) {
            pChildInfo = (PChildInfo) getIntent().getSerializableExtra("pChildInfo");
            // The avatar is loaded only when the passed child has an image URL.
            if (pChildInfo != null && !TextUtils.isEmpty(pChildInfo.getImgUrl())) {
                if (!TextUtils.isEmpty(pChildInfo.getImgUrl())) {
                    ImageLoader.loadImage(mContext, pChildInfo.getImgUrl(), mAvatarImage);
                } else {
                    ImageLoader.loadResource(mContext, R.drawable.add_photo_bg, mAvatarImage);
                }
            }
            Logger.info(tag, "fromShellChind mToolBar setTitleText add_child");
            mTitleToolBar.setText(getString(R.string.add_child));
            mDelete.setVisibility(View.INVISIBLE);
        } else if ("edit".equals(getIntent().getType())) {
            isEdit=true;

            pChildInfo = (PChildInfo) getIntent().getSerializableExtra("pChildInfo");
            if (pChildInfo != null) {
                if (!TextUtils.isEmpty(pChildInfo.getImgUrl())) {
                    ImageLoader.loadImage(mContext, pChildInfo.getImgUrl(), mAvatarImage);
                } else {
                    ImageLoader.loadResource(mContext, R.drawable.add_photo_bg, mAvatarImage);
                }
                mChildName.setText(pChildInfo.getChildName());
                mGrade.setText(pChildInfo.getGrade());
                mSchool.setText(pChildInfo.getSchool());
                if(!TextUtils.isEmpty(pChildInfo.getRoleName())){
                    mRole.setText(pChildInfo.getRoleName());
                }
            }
            Logger.info(tag, "edit mToolBar setTitleText check_child");
            mTitleToolBar.setText(getString(R.string.check_child));

            // Only the main account's child can be deleted or changed. Otherwise confirm is
            // removed from the layout and delete is hidden.
            if (pChildInfo != null && pChildInfo.getIsMain()) {
                mDelete.setVisibility(View.VISIBLE);
                mConfirm.setVisibility(View.VISIBLE);
            } else {
                mDelete.setVisibility(View.INVISIBLE);
                mConfirm.setVisibility(View.GONE);
            }
        } else {
            Logger.info(tag, "else mToolBar setTitleText add_child");
            mTitleToolBar.setText(getString(R.string.add_child));
            mDelete.setVisibility(View.INVISIBLE);
        }
        // mEditLayout shows only in edit mode.
        if(isEdit){
            mEditLayout.setVisibility(View.VISIBLE);
        }else{
            mEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows how many parent roles are linked to the passed child, using
     * R.string.parent_number_text. A failed status, an empty list or no child clears the text.
     * onResume calls it, so the count refreshes after returning from PAddParentActivity.
     */
    private void loadRoleCount() {
        if (pChildInfo != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("vipId", pChildInfo.getVipId());// 孩子对应的ID
            ApiClient.getInstance().getApiService().getParentsRoleList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult response) throws Exception {
                    if ("success".equals(response.getStatus())) {
                        JsonArray roleList = response.getData().get("roleList").getAsJsonArray();
                        if (roleList != null && roleList.size() > 0) {
                            mTextRoleCount.setText(String.format(getString(R.string.parent_number_text), roleList.size()));
                        } else {
                            mTextRoleCount.setText("");
                        }
                    } else {
                        mTextRoleCount.setText("");
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable th) throws Exception {
                    super.onError(th);
                }
            });
        } else {
            mTextRoleCount.setText("");
        }
    }

    /**
     * Validates the form, then sends either an update (edit mode with a child) or an add.
     * Validation repeats the confirm-button rule: name, grade and school set and at least one book
     * in any subject.
     */
    private void submitChild() {
        if (TextUtils.isEmpty(mChildName.getText())) {
            Toast.makeText(mContext, R.string.toast_child_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mGrade.getText())) {
            Toast.makeText(mContext, R.string.toast_grade_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mSchool.getText())) {
            Toast.makeText(mContext, R.string.toast_school_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mChineseSubmit.size() <= 0 && mMathSubmit.size() <= 0 && mEnglishSubmit.size() <= 0) {
            Toast.makeText(mContext, R.string.toast_exercise_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if(isEdit){
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "T_6")));
        }else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_1", "T_5")));
        }
        // A null text is passed to the loading indicator here.
        showLoadingText(null);
        Map<String, Object> params = new HashMap<>();
        // Keeps the child's existing image URL unless a new avatar was uploaded. An edit without a
        // new photo resends the old URL, while an add without one sends an empty string.
        if (pChildInfo != null && !TextUtils.isEmpty(pChildInfo.getImgUrl()) && TextUtils.isEmpty(uploadedImagePath)) {
            params.put("imgUrl", pChildInfo.getImgUrl());
        } else {
            params.put("imgUrl", TextUtils.isEmpty(uploadedImagePath) ? "" : uploadedImagePath);
        }
        String child_name = mChildName.getText().toString();

        // The name is sent through CryptoUtil.rsaEncrypt with the inline key string; grade and
        // school are sent as plain text.
        params.put("childName", CryptoUtil.rsaEncrypt(child_name, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        if (!TextUtils.isEmpty(phoneText.getText())) {
            phoneText.getText().toString();
        }
        params.put("grade", mGrade.getText().toString());
        params.put("school", mSchool.getText().toString());
        if (!TextUtils.isEmpty(mRole.getText()))
            params.put("roleName", mRole.getText().toString());
        params.put("derver", "");

        params.put("chineseBookList", mChineseSubmit);
        params.put("mathBookList", mMathSubmit);
        params.put("englishBookList", mEnglishSubmit);
        // Coordinates go only into the add parameters, but updates are stopped before the branch,
        // so both the add and the update path end them.
        params.put("longitude", "" + LocationUtils.getInstance(mContext).getLongitude()); // 经度
        params.put("latitude", "" + LocationUtils.getInstance(mContext).getLatitude()); // 纬度
        LocationUtils.getInstance(mContext).stopLocationUpdates();

        // The update body repeats the add fields without derver or location and adds the child's
        // vipId.
        if (pChildInfo != null && "edit".equals(getIntent().getType())) {
            Map<String, Object> upPramar = new HashMap<>();
            if (!TextUtils.isEmpty(pChildInfo.getImgUrl()) && TextUtils.isEmpty(uploadedImagePath)) {
                upPramar.put("imgUrl", pChildInfo.getImgUrl());
            } else {
                upPramar.put("imgUrl", TextUtils.isEmpty(uploadedImagePath) ? "" : uploadedImagePath);
            }
            upPramar.put("childName", CryptoUtil.rsaEncrypt(child_name, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
            upPramar.put("grade", mGrade.getText().toString());
            upPramar.put("school", mSchool.getText().toString());
            if (!TextUtils.isEmpty(mRole.getText()))
                upPramar.put("roleName", mRole.getText().toString());

            upPramar.put("chineseBookList", mChineseSubmit);
            upPramar.put("mathBookList", mMathSubmit);
            upPramar.put("englishBookList", mEnglishSubmit);
            upPramar.put("vipId", pChildInfo.getVipId());
            ApiClient.getInstance().getApiService().updateChildInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(upPramar)).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult response) throws Exception {
                    dismissLoading();
                    Logger.debug(tag, response.toString());
                    // Success marks the account as having a child and closes the screen. The
                    // server message is shown as a toast either way.
                    if ("success".equals(response.getStatus())) {
                        UserPrefs.setHaveChild(true);
                        finish();
                    }
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable th) throws Exception {
                    super.onError(th);
                    dismissLoading();
                    Logger.debug(tag, th.getMessage());
                    ToastUtils.showToast(mContext, getString(R.string.toast_submit_failed));
                }
            });
        } else {
            ApiClient.getInstance().getApiService().addChild(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params)).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult response) throws Exception {
                    dismissLoading();
                    Logger.debug(tag, response.toString());
                    // After an add, loadUserInfo reloads the child list and saveChildAndFinish
                    // closes the screen, so the activity stays open until that second request
                    // succeeds.
                    if ("success".equals(response.getStatus())) {
                        UserPrefs.setHaveChild(true);
                        loadUserInfo();

                    }
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable th) throws Exception {
                    super.onError(th);
                    dismissLoading();
                    Logger.debug(tag, th.getMessage());
                    ToastUtils.showToast(mContext, getString(R.string.toast_submit_failed));
                }
            });
        }
    }


    /**
     * Stores the chosen child's ids and service flags in UserPrefs and SSApplication, opens
     * SaveQrCodeActivity when shouldSaveConfig returns true, and then finishes. Calling
     * shouldSaveConfig also records that the screen was offered.
     */
    private void saveChildAndFinish() {
        UserPrefs.setVipId(mSelectedChild.getVipId());
        UserPrefs.setChildId(mSelectedChild.getQrCodeImg());
        UserPrefs.setGroupService(mSelectedChild.getIsGroupService());
        UserPrefs.setLessonService(mSelectedChild.getIsLessonService());
        UserPrefs.setZybService(mSelectedChild.getIsZybService());
        UserPrefs.setChildIsMain(mSelectedChild.getIsMain());
        // hasService is true unless the service list is null, empty or just [5].
        if (hasNonDefaultService(mSelectedChild.getZybServiceList())) {
            UserPrefs.setHasService(true);
        } else {
            UserPrefs.setHasService(false);
        }
        SSApplication.setChildInfo(mSelectedChild);
        if (shouldSaveConfig()) {
            Intent intentSaveQrCode = new Intent(mContext, SaveQrCodeActivity.class);
            startActivity(intentSaveQrCode);
        }
        finish();
    }

    /**
     * Drops input whose inserted text is exactly one space or one newline by returning an empty
     * string; returning null keeps the text as typed. Example: typing "A", then a space, then "B"
     * gives "AB", but pasting "A B" in one go keeps the space because the source is not exactly
     * one space.
     */
    public static void setNoSpaceFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Rebuilds one subject's submit list after a book is removed from its display list. The "add"
     * placeholder is moved to the end and re-added while fewer than 10 entries remain. The confirm
     * state is then worked out by the same rule as updateConfirmButton. Example: removing one of
     * 10 Chinese books leaves 9, so the placeholder returns and the submit list holds 9 entries.
     */
    public void updateSubmitBooks(String subject) {
        if (subject.equals(getResources().getString(R.string.book_chinese))) {
            mChineseSubmit.clear();
            // Removing through the iterator avoids a ConcurrentModificationException from deleting
            // during iteration.
            for (Iterator<UnitBookData> iterator = mChineseBookData.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getBookName().equals("add")) {
                    iterator.remove();
                }
            }
            if (mChineseBookData.size() < 10) {
                UnitBookData addData = new UnitBookData();
                addData.setBookName("add");
                addData.setBookId("111");
                mChineseBookData.add(addData);
            }

            // Placeholder entries are skipped, so only real books are submitted.
            for (UnitBookData item : mChineseBookData) {
                if (item.getBookName().equals("add")) continue;
                UnitBookSubmitData ubSubmit = new UnitBookSubmitData();
                ubSubmit.setBookId(item.getBookId());
                ubSubmit.setBookName(item.getBookName());
                ubSubmit.setVersion(item.getVersion());
                mChineseSubmit.add(ubSubmit);
            }
        } else if (subject.equals(getResources().getString(R.string.book_math))) {
            mMathSubmit.clear();
            for (Iterator<UnitBookData> iterator = mMathBookData.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getBookName().equals("add")) {
                    iterator.remove();
                }
            }
            if (mMathBookData.size() < 10) {
                UnitBookData addData = new UnitBookData();
                addData.setBookName("add");
                addData.setBookId("111");
                mMathBookData.add(addData);
            }
            for (UnitBookData item : mMathBookData) {
                if (item.getBookName().equals("add")) continue;
                UnitBookSubmitData ubSubmit = new UnitBookSubmitData();
                ubSubmit.setBookId(item.getBookId());
                ubSubmit.setBookName(item.getBookName());
                ubSubmit.setVersion(item.getVersion());
                mMathSubmit.add(ubSubmit);
            }
        } else if (subject.equals(getResources().getString(R.string.book_english))) {
            mEnglishSubmit.clear();
            for (Iterator<UnitBookData> iterator = mEnglishBookData.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getBookName().equals("add")) {
                    iterator.remove();
                }
            }

            if (mEnglishBookData.size() < 10) {
                UnitBookData addData = new UnitBookData();
                addData.setBookName("add");
                addData.setBookId("111");
                mEnglishBookData.add(addData);
            }

            for (UnitBookData item : mEnglishBookData) {
                if (item.getBookName().equals("add")) continue;
                UnitBookSubmitData ubSubmit = new UnitBookSubmitData();
                ubSubmit.setBookId(item.getBookId());
                ubSubmit.setBookName(item.getBookName());
                ubSubmit.setVersion(item.getVersion());
                mEnglishSubmit.add(ubSubmit);
            }
        }
        // Enabled only with name, grade, school and at least one book in any subject.
        if (!TextUtils.isEmpty(mChildName.getText())
                && !TextUtils.isEmpty(mGrade.getText())
                && !TextUtils.isEmpty(mSchool.getText())
                && (mChineseSubmit.size() > 0 || mMathSubmit.size() > 0 || mEnglishSubmit.size() > 0)) {
            mConfirm.setClickable(true);
            mConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_enabled));

        } else {
            Logger.info(tag, "mConfirm set false");
            mConfirm.setClickable(false);
            mConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_disabled));

        }
    }

    /**
     * Single click handler for the layout's controls, dispatched by view id. When the passed child
     * is not the main account's child, every tap is ignored, which keeps that child's screen
     * read-only.
     */
    public void doClick(View view) {
        if (pChildInfo != null && !pChildInfo.getIsMain()) {
            return;
        }
        // Any tap except the child-name button hides the keyboard and takes focus off the name
        // field.
        if (view.getId() != R.id.add_image_button_child_name) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

            if (getCurrentFocus() == null)
                new View(this);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            mChildName.clearFocus();
        }
        Intent intent = null;
        switch (view.getId()) {
            case R.id.add_image_button_grade_setting:
                // The grade grid reuses mPopupItems: it is refilled from gradeList and copied into
                // the grid adapter.
                mListType = 1;
                mPopupItems.clear();
                mPopupItems.addAll(gradeList);

                // replaceItems resets every highlight, so the grid opens with confirm disabled
                // until a grade is tapped.
                mGradeAdapter.replaceItems(mPopupItems);
                mGradeAdapter.notifyDataSetChanged();
                if (mPopGridList != null && !mPopGridList.isShowing()) {
                    mPopGridList.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mWlParams.alpha = 0.6f;
                    getWindow().setAttributes(mWlParams);
                }
                if(isEdit){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "T_3")));
                }else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_1", "T_2", mGradeSelected)));
                }
                break;

            case R.id.add_image_button_jiaofu_setting:
                // PJiaoFuActivity needs a grade. A non-empty jiaofuList from an earlier answer is
                // passed back under "data", and the reply comes with type "jiaofu_data" on code
                // 14.
                if (TextUtils.isEmpty(mGrade.getText().toString())) {
                    ToastUtils.showToast(this, getString(R.string.grade_text));
                    return;
                }
                intent = new Intent(PAddChildActivity.this, PJiaoFuActivity.class);
                intent.putExtra("grade", mGrade.getText().toString());
                if (jiaofuList != null && jiaofuList.size() > 0)
                    intent.putParcelableArrayListExtra("data",
                            jiaofuList);
                startActivityForResult(intent, 14);
                break;
            // The scan route needs camera permission and a grade, because fetchBookByIsbn compares
            // the scanned book's grade with the one shown. The scanner replies on request code 16.
            case R.id.image_button_child_logo:
                if (!checkCameraPermission())
                    break;
                if (TextUtils.isEmpty(mGrade.getText())) {
                    ToastUtils.showToast(mContext, getString(R.string.toast_select_grade));
                    break;
                }
                // The scanner is started with this activity's tag as its Intent type.
                intent = new Intent(mContext, CaptureActivity.class);
                intent.setType(tag);

                startActivityForResult(intent, 16);

                break;

            case R.id.add_image_button_school_seeting:
                // checkLocationPermission shows a request dialog and returns false when either
                // location permission is missing; the picker then opens only on a later tap.
                if (!checkLocationPermission())
                    break;

                // These two readings are only logged.
                boolean coarsePermmision = androidx.core.content.ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean finePermmision = androidx.core.content.ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                Logger.info(tag, "add_image_button_school_seeting coarsePermmision=" + coarsePermmision + ", finePermmision=" + finePermmision);
                intent = new Intent(PAddChildActivity.this, PChoiceSchoolActivity.class);
                // The school picker replies with type set_school and a schoolId extra on code 14.
                intent.setType(schoolType);
                startActivityForResult(intent, 14);
                if(isEdit){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "T_4")));
                }else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_1", "T_3")));
                }
                break;

            // Opens parent management with the passed child's vipId as the Intent type; with no
            // child the tap does nothing.
            case R.id.text_role_count:
            case R.id.add_image_button_parent_manager:
                if (pChildInfo != null) {
                    intent = new Intent(mContext, PAddParentActivity.class);
                    intent.setType(pChildInfo.getVipId());
                    mContext.startActivity(intent);
                }
                break;

            case R.id.add_image_button_parent_name_setting:
                // The parent-name and phone editors both use PChangeTextActivity. The Intent type
                // tells it which value to edit and comes back in the reply, so case 14 can route
                // the answer.
                intent = new Intent(mContext, PChangeTextActivity.class);
                intent.setType(parentNameType);
                startActivityForResult(intent, 14);
                break;

            case R.id.add_image_button_phone_setting:
                intent = new Intent(mContext, PChangeTextActivity.class);
                intent.setType(phoneType);
                startActivityForResult(intent, 14);
                break;

            case R.id.add_image_text_exercisebook_reading:
                // Stage and role use the list popup: mPopupItems is refilled from the resource
                // array, and mListType tells setSelectedText which field receives the tapped row.
                mListType = 2;
                mPopupItems.clear();

                for (String attr : getResources().getStringArray(R.array.stage)) {
                    mPopupItems.add(attr);
                }

                mPopupAdapter.notifyDataSetChanged();
                if (mPopGradeList != null && !mPopGradeList.isShowing()) {
                    mPopGradeList.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mWlParams.alpha = 0.6f;
                    getWindow().setAttributes(mWlParams);
                }
                break;

            case R.id.add_image_text_senior3:
                mListType = 3;
                mPopupItems.clear();

                for (String attr : getResources().getStringArray(R.array.role_array)) {
                    mPopupItems.add(attr);
                }

                mPopupAdapter.notifyDataSetChanged();
                if (mPopGradeList != null && !mPopGradeList.isShowing()) {
                    mPopGradeList.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mWlParams.alpha = 0.6f;
                    getWindow().setAttributes(mWlParams);
                }
                break;
            // Cancel in the role popup only closes it; the dismiss listener restores window
            // opacity.
            case R.id.tv_popupCancel:
                if (mPopRoleList != null)
                    mPopRoleList.dismiss();
                break;
            case R.id.add_image_button_role_setting:
                if(isEdit){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "T_2")));
                }else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_1", "T_1")));
                }
                // The role popup's content is fixed, so here it is only shown, dimming the window
                // like the other popups.
                if (mPopRoleList != null && !mPopRoleList.isShowing()) {
                    mPopRoleList.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mWlParams.alpha = 0.6f;
                    getWindow().setAttributes(mWlParams);
                }
                break;
            case R.id.text_camera_icon:
            case R.id.text_camera_from_touxiang:
                // The checks run left to right and stop at the first missing permission, so each
                // tap shows at most one request dialog. With camera granted but write storage
                // missing, only the write dialog appears.
                if (checkCameraPermission() && checkWriteStoragePermission() && checkReadStoragePermission()) {
                    // Each shot gets a fresh name made of picturesDir, the current time in
                    // milliseconds and "head.png".
                    photoPath = picturesDir + System.currentTimeMillis() + "head.png";
                    PhotoChooseUtils.takePhotoWithPermission(this, mTakePhotoRequest, photoPath);
                }
                break;
            case R.id.text_choose_from_gallery:
            case R.id.text_xj_icon:
                // photoPath is set before picking, because the crop step is handed this path as
                // photo_path. This route checks no permissions.
                photoPath = picturesDir + System.currentTimeMillis() + "head.png";
                PhotoChooseUtils.pickImage(this, mPickPhotoRequest);
                break;
            case R.id.organization_layout:
                // Library binding lists the libraries for the school on screen; the reply comes
                // back with type set_libary on code 14.
                Intent bindLibIntent = new Intent(mContext, PBindLibListActivity.class);
                bindLibIntent.putExtra("schoolName", mSchool.getText().toString());
                bindLibIntent.putExtra("schoolId", schoolId);
                startActivityForResult(bindLibIntent, 14);
                break;
            case R.id.text_delete:
                if (pChildInfo != null)
                    showDeleteDialog();
                break;
            default:
                break;
        }
    }
    /*
    * 权限检查
    * */

    public boolean checkCameraPermission() {
        // Returns true and records the grant on SSApplication when camera permission is held.
        // Otherwise it shows a dialog with no cancel option, whose button requests the permission
        // with code 6000, and returns false at once. The caller must then stop, and the user taps
        // again after granting. The location and storage checks below follow the same pattern.
        boolean hasCameraPermission = true;
        if (androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            SSApplication.hasCameraPermission = true;
        } else {
            hasCameraPermission = false;
            // The new dialog replaces whatever mDialog held before.
            mDialog = DialogHelper.createNoCancelDialog(mContext, getString(R.string.permission_camera_textR), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 6000);
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                }
            });
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
        return hasCameraPermission;
    }

    public boolean checkLocationPermission() {
        boolean hasLocationPermission = true;
        // Both coarse and fine location must be granted; when either is missing, both are
        // requested.
        if (androidx.core.content.ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Grants are recorded in SSApplication's static flags.
            SSApplication.hasFineLocationPermission = true;
            SSApplication.hasCoarseLocationPermission = true;
        } else {
            hasLocationPermission = false;
            mDialog = DialogHelper.createNoCancelDialog(mContext, getString(R.string.permission_location_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION}, 6000);
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                }
            });
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
        return hasLocationPermission;
    }

    public boolean checkReadStoragePermission() {
        // Same pattern as checkCameraPermission, for reading external storage.
        boolean hasReadPermission = true;
        if (androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            SSApplication.hasReadStoragePermission = true;
        } else {
            hasReadPermission = false;
            mDialog = DialogHelper.createNoCancelDialog(mContext, getString(R.string.permission_read_storage_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6000);
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                }
            });
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
        return hasReadPermission;
    }

    /**
     * Treats two books as the same when book name, semester and version name all match; bookId is
     * not compared. Case 15 uses it when merging books from the chooser, after the placeholder has
     * been removed, so the placeholder is never compared.
     */
    public boolean containsBook(List<UnitBookData> lists, UnitBookData item) {
        boolean hasRepeat = false;
        for (UnitBookData data : lists) {
            Logger.info(tag, "item.getBookId()=" + data.getBookId() + ", item.getBookName()=" + data.getBookName());
            Logger.info(tag, "ubData.getBookId()=" + item.getBookId() + ", ubData.getBookName()=" + item.getBookName());
            if (data.getBookName().equals(item.getBookName())
                    && data.getSemester().equals(item.getSemester())
                    && data.getVersionName().equals(item.getVersionName()))
            {
                hasRepeat = true;
                break;
            }
        }
        return hasRepeat;
    }

    public boolean checkWriteStoragePermission() {
        // Same pattern as checkCameraPermission, for writing external storage.
        boolean hasWritePermission = true;
        if (androidx.core.content.ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            SSApplication.hasWriteStoragePermission = true;
        } else {
            hasWritePermission = false;
            mDialog = DialogHelper.createNoCancelDialog(mContext, getString(R.string.permission_write_storage_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6000);

                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                }
            });
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
        return hasWritePermission;
    }

    /**
     * Appends the passed child's books to the three display lists by subject, then adds an "add"
     * placeholder to each list with fewer than 10 entries. Subjects that match none of the three
     * strings are skipped. It is called through resetBookLists, which clears the lists first, so
     * books are not duplicated.
     */
    public void loadBookLists() {
        if (pChildInfo != null) {
            for (SubjectBookData data : pChildInfo.getSubjectBookList()) {
                if (data.getSubject().equals(getResources().getString(R.string.book_chinese))) {
                    mChineseBookData.addAll(data.getBookList());
                } else if (data.getSubject().equals(getResources().getString(R.string.book_math))) {
                    mMathBookData.addAll(data.getBookList());
                } else if (data.getSubject().equals(getResources().getString(R.string.book_english))) {
                    mEnglishBookData.addAll(data.getBookList());
                }
            }
        }

        if (mChineseBookData.size() < 10) {
            // This placeholder has no bookId; placeholders are recognised by name alone.
            UnitBookData addData = new UnitBookData();
            addData.setBookName("add");
            mChineseBookData.add(addData);
        }
        // Each adapter is notified after its list changes so the placeholder tile appears.
        mChineseAdapter.notifyDataSetChanged();

        if (mMathBookData.size() < 10) {
            UnitBookData addData = new UnitBookData();
            addData.setBookName("add");
            mMathBookData.add(addData);
        }
        mMathAdapter.notifyDataSetChanged();

        if (mEnglishBookData.size() < 10) {
            UnitBookData addData = new UnitBookData();
            addData.setBookName("add");
            mEnglishBookData.add(addData);
        }
        mEnglishAdapter.notifyDataSetChanged();
    }

    /**
     * Merges the replies of the child screens by request code: 1 to 3 form the avatar pipeline, 14
     * is shared by text and selection pickers told apart by the returned Intent type, 15 carries
     * chosen exercise books and 16 a scanned code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(tag, "onActivityResult: requestCode = " + requestCode);
        switch (requestCode) {
            case mTakePhotoRequest:
                Logger.debug(tag, "onActivityResult: data = " + data);
                Logger.debug(tag, "onActivityResult: resultCode = " + resultCode);
                if (resultCode == RESULT_OK) {
                    // The camera path comes from PhotoChooseUtils rather than from the path built
                    // in doClick, and the crop screen receives it both as the Intent type and as
                    // photo_path.
                    photoPath = PhotoChooseUtils.currentPhotoPath;
                    Intent intent = new Intent(mContext, CropPhotoActivity.class);
                    intent.setType(photoPath);
                    intent.putExtra("photo_path", photoPath);
                    startActivityForResult(intent, mClipRequest);
                }
                break;
            case mPickPhotoRequest:
                Logger.debug(tag, "onActivityResult: data = " + data);
                Logger.debug(tag, "onActivityResult: resultCode = " + resultCode);
                if (data != null && resultCode == RESULT_OK) {
                    Intent cropIntent = new Intent(mContext, CropPhotoActivity.class);
                    // For a gallery pick the source file path goes in the Intent type, while
                    // photo_path carries the path built in doClick. The mClipRequest branch then
                    // reads the cropped image from photoPath.
                    String current_path = PhotoChooseUtils.getPathFromContentUri(mContext, data.getData());
                    cropIntent.setType(current_path);
                    cropIntent.putExtra("photo_path", photoPath);
                    startActivityForResult(cropIntent, mClipRequest);
                }

                break;
            case mClipRequest:
                Logger.debug(tag, "ACTIVITY_RESULT_CLIPPING data = " + data);
                // A null result leaves the avatar and uploadedImagePath unchanged.
                if (null != data) {
                    if (mPopRoleList != null) {
                        mPopRoleList.dismiss();
                    }
                    showLoadingText(getString(R.string.device_loading));
                    final File file = new File(photoPath);
                    // The cropped file is shown at once; uploadedImagePath changes only after the
                    // upload succeeds.
                    mAvatarImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));

                    ImageLoader.loadImage(mContext, photoPath, mAvatarImage);
                    Map<String, Object> map = new HashMap<>();
                    // An upload token is requested for a .jpg file, and OssUploader then sends the
                    // local file using it.
                    map.put("fileExt", ".jpg");

                    String json = gson.toJson(map);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    ApiClient.getInstance().getApiService().getOssfsTokenFileExt(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            Logger.debug(tag, "getOssfsTokenFileExt:");
                            final OssEntity entity = gson.fromJson(responseResult.getData(), OssEntity.class);
                            if (entity != null) {
                                entity.setFilePath(file.getPath());
                                OssUploader.getInstance(mContext).initAndUpload(entity, new OssUploader.UploadCallback() {
                                    @Override
                                    public void onSuccess(ResponseResult responseResult) {
                                        Logger.debug(tag, "onUploadFileSuccess:");
                                        dismissLoading();
                                        uploadedImagePath = entity.getUploadImgPath();
                                        // The 50 ms delay posts to the handler, which loads the
                                        // uploaded image into the avatar.
                                        handler.sendEmptyMessageDelayed(203, 50);
                                    }

                                    @Override
                                    public void onFailure(ResponseResult responseResult) {
                                        Logger.debug(tag, "onUploadFileFailed:");
                                        dismissLoading();
                                        // On failure the same message is sent at once, so the
                                        // avatar is reloaded from whatever uploadedImagePath
                                        // already holds.
                                        handler.sendEmptyMessage(203);
                                    }
                                });
                            } else {
                                dismissLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) throws Exception {
                            dismissLoading();
                            // A failed token request deletes the local cropped file.
                            MediaFileUtils.deleteFileQuietly(new File(photoPath));
                            Logger.error(tag, "uploadFile fail:" + th.toString());
                        }
                    });
                }
                break;
            case 14:
                // A null reply changes nothing.
                if (data == null)
                    break;
                String dataType = data.getType();
                String valueData = data.getStringExtra("intent_chage__info");
                String inputSchoolId = data.getStringExtra("schoolId");
                // A new school clears the shown library and requests that school's libraries; the
                // returned schoolId is stored and sent with that request.
                if (dataType.equals(schoolType)) {
                    if (!TextUtils.isEmpty(valueData))
                        mSchool.setText(valueData);
                    mLibText.setText("");
                    schoolId = inputSchoolId;
                    fetchLibraryList(valueData);
                } else if (dataType.equals(phoneType)) {
                    if (!TextUtils.isEmpty(valueData))
                        phoneText.setText(valueData);
                } else if (dataType.equals(childNameType)) {
                    if (!TextUtils.isEmpty(valueData))
                        mChildName.setText(valueData);
                } else if (dataType.equals(parentNameType)) {
                    if (!TextUtils.isEmpty(valueData))
                        mParentName.setText(valueData);
                } else if (dataType.equals("jiaofu_data")) {
                    // The chosen materials are kept for the next visit to PJiaoFuActivity.
                    jiaofuList = data
                            .getParcelableArrayListExtra("data");
                    // The label shows only whether anything was chosen, not how many.
                    if (jiaofuList != null && jiaofuList.size() > 0) {
                        mJiaofuText.setText(R.string.filled_text);
                    } else {
                        mJiaofuText.setText(R.string.unfilled_text);
                    }
                } else if (dataType.equals(libraryType)) {
                    // A chosen library may also carry a school name, which then replaces the one
                    // shown.
                    selectedLibrary = (BindLibListData) data
                            .getSerializableExtra("type_libary_data");
                    if (selectedLibrary != null) {
                        mLibText.setText(selectedLibrary.getLeagueName());
                        if (!TextUtils.isEmpty(selectedLibrary.getSchoolName())) {
                            mSchool.setText(selectedLibrary.getSchoolName());
                        }
                    }

                }
                break;
            case 15:
                // Chosen books arrive as a Serializable List under "bookList". They are merged
                // into the list of mCurrentSubject: the placeholder is removed, books already
                // present per containsBook are skipped, and the placeholder is re-added while
                // fewer than 10 entries remain. Example: 3 books plus 2 new ones, one a duplicate,
                // gives 4 books and a placeholder.
                if (data != null && data.getExtras() != null) {
                    List<UnitBookData> newBooks = (List<UnitBookData>) data.getExtras().getSerializable("bookList");

                    if (newBooks.size() > 0) {
                        if (mCurrentSubject.equals(getResources().getString(R.string.book_chinese))) {
                            for (Iterator<UnitBookData> iterator = mChineseBookData.iterator(); iterator.hasNext(); ) {
                                if (iterator.next().getBookName().equals("add")) {
                                    iterator.remove();
                                }
                            }
                            for (UnitBookData item : newBooks) {
                                Logger.info(tag, "UnitBookData Chinese item=" + item.toString());
                                if (containsBook(mChineseBookData, item)) continue;
                                mChineseBookData.add(item);
                            }

                            if (mChineseBookData.size() < 10) {
                                UnitBookData addData = new UnitBookData();
                                addData.setBookName("add");
                                addData.setBookId("111");
                                mChineseBookData.add(addData);
                            }
                            mChineseAdapter.notifyDataSetChanged();
                        } else if (mCurrentSubject.equals(getResources().getString(R.string.book_math))) {
                            for (Iterator<UnitBookData> iterator = mMathBookData.iterator(); iterator.hasNext(); ) {
                                if (iterator.next().getBookName().equals("add")) {
                                    iterator.remove();
                                }
                            }
                            for (UnitBookData item : newBooks) {
                                Logger.info(tag, "UnitBookData Math item=" + item.toString());
                                if (containsBook(mMathBookData, item)) continue;
                                mMathBookData.add(item);
                            }

                            if (mMathBookData.size() < 10) {
                                UnitBookData addData = new UnitBookData();
                                addData.setBookName("add");
                                addData.setBookId("222");
                                mMathBookData.add(addData);
                            }
                            mMathAdapter.notifyDataSetChanged();
                        } else if (mCurrentSubject.equals(getResources().getString(R.string.book_english))) {

                            for (Iterator<UnitBookData> iterator = mEnglishBookData.iterator(); iterator.hasNext(); ) {
                                if (iterator.next().getBookName().equals("add")) {
                                    iterator.remove();
                                }
                            }
                            for (UnitBookData item : newBooks) {
                                Logger.info(tag, "UnitBookData English item=" + item.toString());
                                if (containsBook(mEnglishBookData, item)) continue;
                                mEnglishBookData.add(item);
                            }
                            if (mEnglishBookData.size() < 10) {
                                UnitBookData addData = new UnitBookData();
                                addData.setBookName("add");
                                addData.setBookId("222");
                                mEnglishBookData.add(addData);
                            }
                            mEnglishAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 16:
                if (data != null) {
                    String resultQrcode = data.getStringExtra("intent_qrscan__info");
                    // The scanned string is looked up by fetchBookByIsbn.
                    fetchBookByIsbn(resultQrcode);
                }
                break;

        }
    }

    /**
     * Sets up the screen in a fixed order: views and adapters first, then the book lists, then the
     * upload handler and the grade list request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchild);
        mContext = this;
        // The font from assets is applied to the three word labels in initView, so it must be
        // loaded before that call.
        typeface = Typeface.createFromAsset(getAssets(),
                "PingFang_SC_Medium.ttf");
        initView();
        // Must follow initView, since loadBookLists reads pChildInfo and notifies the adapters
        // that initView creates.
        resetBookLists();

        // Created on the main thread, so its messages run on the main thread's looper; 203 is the
        // only message handled.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // the uploaded avatar is ready to be shown
                    case 203:
                        ImageLoader.loadImage(mContext, uploadedImagePath, mAvatarImage);
                        break;
                }
            }
        };
        // The grade list loads in the background; opening the grade grid before it returns shows
        // no grades.
        loadGradeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // photoPath is still null if no photo was taken; building the File then throws a
            // NullPointerException, which the empty catch absorbs.
            MediaFileUtils.deleteFileQuietly(new File(photoPath));
        } catch (Exception ex) {

        }
    }

    /**
     * The back key mirrors the back button set up in initView and consumes the event by returning
     * true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(getIntent().getType()) && "empty_data".equals(getIntent().getType())) {
                ActivityStack.getInstance().finishAll();
                Intent intent = new Intent(mContext, HomePageActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on first display and on every return from a child screen, so the role count and the
     * confirm state are refreshed at those times.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(mCurrentSubject))
            mCurrentSubject = getResources().getString(R.string.book_chinese);

        loadRoleCount();
        updateConfirmButton();
    }

    /**
     * Rebuilds all three submit lists from the display lists, skipping placeholders and leaving
     * the display lists untouched. Example: Chinese holds two books plus "add" and math only
     * "add", so mChineseSubmit gets 2 entries and mMathSubmit none.
     */
    public void buildSubmitLists() {
        mChineseSubmit.clear();
        mMathSubmit.clear();
        mEnglishSubmit.clear();
        for (UnitBookData item : mChineseBookData) {
            if (item.getBookName().equals("add")) continue;
            UnitBookSubmitData ubSubmit = new UnitBookSubmitData();
            ubSubmit.setBookId(item.getBookId());
            ubSubmit.setBookName(item.getBookName());
            ubSubmit.setVersion(item.getVersion());
            mChineseSubmit.add(ubSubmit);
        }
        for (UnitBookData item : mMathBookData) {
            if (item.getBookName().equals("add")) continue;
            UnitBookSubmitData ubSubmit = new UnitBookSubmitData();
            ubSubmit.setBookId(item.getBookId());
            ubSubmit.setBookName(item.getBookName());
            ubSubmit.setVersion(item.getVersion());
            mMathSubmit.add(ubSubmit);
        }
        for (UnitBookData item : mEnglishBookData) {
            if (item.getBookName().equals("add")) continue;
            UnitBookSubmitData ubSubmit = new UnitBookSubmitData();
            ubSubmit.setBookId(item.getBookId());
            ubSubmit.setBookName(item.getBookName());
            ubSubmit.setVersion(item.getVersion());
            mEnglishSubmit.add(ubSubmit);
        }
    }

    /**
     * Requests the first page of up to 20 libraries for the school name, limited to entries
     * created up to now, with the time formatted as yyyy-MM-dd HH:mm:ss. An empty name sends
     * nothing and leaves the library state as it was.
     */
    public void fetchLibraryList(String schoolName) {
        if(TextUtils.isEmpty(schoolName))
            return;
        Map<String, Object> params = new HashMap<>();
        String currentTime = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("schoolName", schoolName);
        params.put("maxCreateTime", currentTime);
        if (!TextUtils.isEmpty(schoolId)) {
            params.put("schoolId", schoolId);
        }
        Logger.debug(tag, "handleOrganizationLayout getLibList map = " + params.toString());
        // The body is serialised with Gson directly here, not through NetworkUtils.mapToJsonBody.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        // Errors go only to ErrorConsumer; the organization row stays as it was.
        ApiClient.getInstance().getApiService().getLibListV1(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult response) throws Exception {
                handleLibListResponse(response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable th) throws Exception {
                super.onError(th);

            }
        });
    }

    /**
     * Clears the three display lists and reloads them from pChildInfo, placeholders included.
     */
    public void resetBookLists() {
        mChineseBookData.clear();
        mMathBookData.clear();
        mEnglishBookData.clear();
        loadBookLists();
    }

    /**
     * Rebuilds every submit list and enables the confirm button only when name, grade and school
     * are set and at least one subject has a real book. Clickability and background change
     * together, and submitChild checks the same rule again.
     */
    public void updateConfirmButton() {
        buildSubmitLists();
        if (!TextUtils.isEmpty(mChildName.getText())
                && !TextUtils.isEmpty(mGrade.getText())
                && !TextUtils.isEmpty(mSchool.getText())
                && (mChineseSubmit.size() > 0 || mMathSubmit.size() > 0 || mEnglishSubmit.size() > 0)) {
            mConfirm.setClickable(true);
            mConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_enabled));

        } else {
            Logger.info(tag, "mConfirm set false");
            mConfirm.setClickable(false);
            mConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_disabled));
        }
    }

    /**
     * Adapter for the single-column popup over mPopupItems. Tapping a row closes the popup and
     * passes its text to setSelectedText, which routes it by mListType.
     */
    private class PopupStringAdapter extends BaseRecyclerAdapter<String> {
        private List<String> items;

        public PopupStringAdapter(List<String> list) {
            // items holds the same list object that is handed to the base adapter.
            super(PAddChildActivity.this.mContext, R.layout.recycle_item, list);
            items = list;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String object, int position) {
            // Sets only the row's text; the click listener is attached in convertItem.
            holder.setText(R.id.item_text, object);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String object, int position) {
            holder.setViewClickListener(R.id.item_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopGradeList != null && mPopGradeList.isShowing()) {
                        mPopGradeList.dismiss();
                    }
                    setSelectedText(object);
                }
            });
        }


    }

    /**
     * Draws one subject's books as tiles: the add tile for the "add" placeholder, and a name with
     * a delete icon for each real book. The subject set by setSubject picks which of the
     * activity's lists the click handlers edit.
     */
    public class UnitBookAdapter extends BaseRecyclerAdapter<UnitBookData> {
        private String subject = "";
        private List<UnitBookData> currentBooks = new ArrayList<>();
        private Context adapterContext;

        public UnitBookAdapter(Context context, List<UnitBookData> list) {
            super(context, R.layout.recycle_book_item, list);
            adapterContext = context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitBookData object, int position) {
            // Selected books get the darker background and white text.
            holder.setText(R.id.text_bookname, "" + object.getBookName());
            if (object.isSelected()) {
                holder.setBackgroundRes(R.id.text_bookname, R.drawable.unit_text_selected_bg2);
                holder.setTextColorRes(R.id.text_bookname, adapterContext, R.color.colorWhite);
            } else {
                holder.setBackgroundRes(R.id.text_bookname, R.drawable.unit_text_selected_bg);
                holder.setTextColorRes(R.id.text_bookname, adapterContext, R.color.colorTCRPrimary);
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, final UnitBookData object, final int position) {
            // currentBooks is resolved again on every bind from subject; for each subject it is
            // the same list object passed to the constructor.
            if (subject.equals(getResources().getString(R.string.book_chinese))) {
                currentBooks = mChineseBookData;
            } else if (subject.equals(getResources().getString(R.string.book_math))) {
                currentBooks = mMathBookData;
            } else if (subject.equals(getResources().getString(R.string.book_english))) {
                currentBooks = mEnglishBookData;
            }

            Logger.info(tag, "mChineseBookData.size=" + mChineseBookData.size() + ", mMathBookData.size=" + mMathBookData.size() + ", mEnglishBookData.size=" + mEnglishBookData.size());
            Logger.info(tag, "subject=" + subject + ",mCurrentBookData.size=" + currentBooks.size());
            // The placeholder is recognised by its name alone.
            if (currentBooks.get(position).getBookName().equals("add")) {
                holder.setVisibility(R.id.image_book_add, View.VISIBLE);
                holder.setVisibility(R.id.image_delet, View.GONE);
                holder.setVisibility(R.id.text_reading, View.GONE);
                holder.setBackground(R.id.text_bookadd, getResources().getDrawable(R.drawable.unit_layout_bg));
            } else {
                holder.setVisibility(R.id.image_book_add, View.GONE);
                holder.setVisibility(R.id.image_delet, View.VISIBLE);
                holder.setVisibility(R.id.text_reading, View.VISIBLE);
                holder.setBackground(R.id.text_bookadd, getResources().getDrawable(R.drawable.unit_layout_bg2));
                holder.setText(R.id.text_reading, currentBooks.get(position).getBookName());
            }
            // Listeners are attached again on every bind, so each captures the row's current
            // object and position.
            ImageView imgView = (ImageView) holder.getView(R.id.image_delet);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-main child's books cannot be removed.
                    if (pChildInfo != null && !pChildInfo.getIsMain()) {
                        return;
                    }

                    if (subject.equals(getResources().getString(R.string.book_chinese))) {
                        // position is the index captured when this row was bound;
                        // notifyDataSetChanged below rebinds every row, so the next tap uses fresh
                        // indexes. updateSubmitBooks also moves the placeholder back to the end.
                        mChineseBookData.remove(position);
                        updateSubmitBooks(subject);
                    } else if (subject.equals(getResources().getString(R.string.book_math))) {
                        mMathBookData.remove(position);
                        updateSubmitBooks(subject);
                    } else if (subject.equals(getResources().getString(R.string.book_english))) {
                        mEnglishBookData.remove(position);
                        updateSubmitBooks(subject);
                    }
                    // The removal event carries the removed book's name.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_3", "T_4", object.getBookName())));

                    notifyDataSetChanged();
                }
            });
            ImageView addBookImage = (ImageView) holder.getView(R.id.image_book_add);
            addBookImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add tile is ignored for a non-main child.
                    if (pChildInfo != null && !pChildInfo.getIsMain()) {
                        return;
                    }
                    // mCurrentSubject is set before the grade check, so a later code-15 reply
                    // merges into this subject.
                    mCurrentSubject = subject;
                    // The chooser gets the subject, the grade text and the number of books that
                    // still fit, and replies on request code 15.
                    Intent intent = new Intent(adapterContext, ChooseExerciseBookActivity.class);
                    intent.putExtra("subject", subject);
                    if (TextUtils.isEmpty(mGrade.getText())) {
                        ToastUtils.showToast(adapterContext, getString(R.string.toast_select_grade));
                        return;
                    }
                    intent.putExtra("grade", mGrade.getText());
                    int chooseCount = 0;
                    if (mCurrentSubject.equals(getResources().getString(R.string.book_chinese))) {
                        // The count of books that still fit is floored at zero: 7 submitted gives
                        // 3, and 12 gives 0.
                        chooseCount = (10 - mChineseSubmit.size()) > 0 ? (10 - mChineseSubmit.size()) : 0;
                        intent.putExtra("count", chooseCount);
                    } else if (mCurrentSubject.equals(getResources().getString(R.string.book_math))) {
                        chooseCount = (10 - mMathSubmit.size()) > 0 ? (10 - mMathSubmit.size()) : 0;
                        intent.putExtra("count", chooseCount);
                    } else if (mCurrentSubject.equals(getResources().getString(R.string.book_english))) {
                        chooseCount = (10 - mEnglishSubmit.size()) > 0 ? (10 - mEnglishSubmit.size()) : 0;
                        intent.putExtra("count", chooseCount);
                    }

                    startActivityForResult(intent, 15);
                    if(isEdit){
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_16", "T_5", mCurrentSubject)));
                    }else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_1", "T_4", mCurrentSubject)));
                    }
                }
            });

        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    /**
     * Grade name plus a highlight flag for the grade grid.
     */
    private class GradeItem implements Serializable {
        private String name;
        private boolean selected;

        public GradeItem(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean se) {
            this.selected = se;
        }
    }

    /**
     * Adapter for the grade grid that keeps its own GradeItem copies of the names, so at most one
     * grade is highlighted and the popup's confirm button is enabled only while one is. A tap
     * stores the name in mGradeSelected, and the confirm handler in initView applies it.
     */
    private class GradeAdapter extends BaseAdapter {

        private List<GradeItem> items;
        private String tag = "GradeTextAdapter";

        /**
         * Copies the names with nothing highlighted; when built in initView the source list is
         * still empty.
         */
        public GradeAdapter(List<String> list) {
            items = new ArrayList<>();

            items.clear();
            for (String item : list) {
                GradeItem data = new GradeItem(item, false);

                Logger.info(tag, "GradeTextAdapter construct item=" + item);
                items.add(data);
            }
        }

        /**
         * Copies new names in with nothing highlighted and redraws; doClick calls it each time the
         * grid opens.
         */
        public void replaceItems(List<String> data) {
            if (items != null)
                items.clear();
            for (String item : data) {
                GradeItem gradeItem = new GradeItem(item, false);

                Logger.info(tag, "GradeTextAdapter addData item=" + item);
                items.add(gradeItem);

            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int i) {
            return items.get(i).getName();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public void clearSelection() {
            for (GradeItem item : items) {
                item.setSelected(false);
            }
        }

        /**
         * Enables the grid's confirm button only while some item with a non-empty name is
         * highlighted.
         */
        public void refreshConfirmButton() {
            boolean hasSelection = false;
            for (GradeItem item : items) {
                if (item.isSelected() && !TextUtils.isEmpty(item.getName())) {
                    hasSelection = true;
                    break;
                }
            }
            if (hasSelection) {
                mGradeTextConfirm.setClickable(true);
                mGradeTextConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_enabled));
            } else {
                mGradeTextConfirm.setClickable(false);
                mGradeTextConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_disabled));
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new view is inflated for every position, with its height fixed at 33 dp converted
            // to pixels.
            final TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.grade_item, null, false);
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(mContext, 33.0F));
            textView.setLayoutParams(layoutParams);
            if (items.get(position).isSelected()) {
                textView.setTextColor(getResources().getColor(R.color.colorBlue));
            } else {
                textView.setTextColor(getResources().getColor(R.color.colorTCMGreyLight2));
            }
            // Called on every draw, so the confirm state follows the highlight from the last tap.
            refreshConfirmButton();
            textView.setText(items.get(position).getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: every flag is cleared before the tapped item is marked,
                    // and the grid then redraws to recolour the rest.
                    clearSelection();

                    textView.setTextColor(getResources().getColor(R.color.colorBlue));
                    items.get(position).setSelected(true);
                    // mGradeSelected keeps this name until confirm or another tap. Closing the
                    // grid with the close icon leaves it set but does not apply it.
                    mGradeSelected = items.get(position).getName();
                    refreshConfirmButton();
                    mGradeAdapter.notifyDataSetChanged();
                }
            });
            return textView;
        }
    }
}
