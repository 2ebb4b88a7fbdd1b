/*
 * Hosts an organization's business screen with three tabs (homework, problem list, students) whose
 * fragments share one container and are switched by show/hide transactions. On creation it shows
 * the cached avatar, fetches the user profile to refresh and re-cache that avatar, opens the
 * student tab and requests the class list. The first class returned becomes the current class, and
 * the picker dialog can change it. Each class or tab change made here goes through
 * refreshFragments, which pushes classId and className into all three fragments and reloads the
 * ones already attached. A scan result delivered with request code 12 is posted to the binding
 * endpoint.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassData;
import com.bralavio.fullparent.Master.Data.OrganUserData;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;
import app.model.ResponseResult;
import io.reactivex.functions.Consumer;
import app.printing.OrganHomeworkFragment;
import app.printing.OrganNantiFragment;
import app.printing.OrganStudentFragment;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganBusinessActivity extends BaseActivity {
    private Context context;
    private Dialog dialog;
    /**
     * Cleared by the handler when a message with what 1001 arrives.
     */
    private boolean loading;
    private Handler handler;
    private String tag = "OrganBusinessActivity";

    private RoundedImageView avatarView;
    private TextView homeworkTab, problemTab, studentTab;
    private ImageView classPickerButton;
    private ImageView homeworkIcon, problemIcon, studentIcon;
    private TextView classNameView, schoolNameView;
    private RelativeLayout classSelectLayout;
    /**
     * Classes from the server in response order. The picker dialog lists them in the same order,
     * so a dialog position indexes straight back into this list. Only loadClassList fills it, and
     * it appends.
     */
    private List<ClassData> classList;
    private FragmentManager fragmentManager;
    private OrganHomeworkFragment homeworkFragment;
    private OrganNantiFragment problemFragment;
    private OrganStudentFragment studentFragment;
    /**
     * Id of the current class. It stays empty until loadClassList or the picker sets it, and
     * refreshFragments passes it to every fragment as it is.
     */
    private String classId = "";
    private String className = "";

    /**
     * Makes the homework tab the only selected tab. It hides the class picker row, recolors the
     * three labels and icons, and in one transaction attaches the homework fragment on first use,
     * shows it and hides the other two. It returns at once when the homework tab is already
     * selected, so repeated taps start no transaction.
     */
    private void showHomeworkTab() {
        if (homeworkTab.isSelected()) return;
        classSelectLayout.setVisibility(View.GONE);
        problemTab.setSelected(false);
        homeworkTab.setSelected(true);
        studentTab.setSelected(false);
        problemTab.setTextColor(getResources().getColor(R.color.text_gray_999));
        homeworkTab.setTextColor(getResources().getColor(R.color.text_title_color));
        studentTab.setTextColor(getResources().getColor(R.color.text_gray_999));
        problemIcon.setImageResource(R.mipmap.ic_logo_gray);
        homeworkIcon.setImageResource(R.mipmap.ic_homework_select);
        studentIcon.setImageResource(R.mipmap.ic_student_gray);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment is added only once; later switches only toggle visibility, so each fragment
        // keeps its state across tab changes.
        if (!homeworkFragment.isAdded()) {
            fragmentTransaction.add(R.id.business_container, homeworkFragment, "mHomeworkFragment");
        }
        fragmentTransaction.show(homeworkFragment);
        fragmentTransaction.hide(problemFragment);
        fragmentTransaction.hide(studentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Same steps as showHomeworkTab, but for the problem tab, whose fragment is an
     * OrganNantiFragment.
     */
    private void showProblemTab() {
        if (problemTab.isSelected()) return;
        classSelectLayout.setVisibility(View.GONE);
        problemTab.setSelected(true);
        homeworkTab.setSelected(false);
        studentTab.setSelected(false);
        problemTab.setTextColor(getResources().getColor(R.color.text_title_color));
        homeworkTab.setTextColor(getResources().getColor(R.color.text_gray_999));
        studentTab.setTextColor(getResources().getColor(R.color.text_gray_999));
        problemIcon.setImageResource(R.mipmap.ic_logo);
        homeworkIcon.setImageResource(R.mipmap.ic_homework_gray);
        studentIcon.setImageResource(R.mipmap.ic_student_gray);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!problemFragment.isAdded()) {
            fragmentTransaction.add(R.id.business_container, problemFragment, "mProblemFragment");
        }
        fragmentTransaction.show(problemFragment);
        fragmentTransaction.hide(homeworkFragment);
        fragmentTransaction.hide(studentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Same steps for the student tab, except that the class picker row becomes visible; the other
     * two tabs hide it.
     */
    private void showStudentTab() {
        if (studentTab.isSelected()) return;
        classSelectLayout.setVisibility(View.VISIBLE);
        problemTab.setSelected(false);
        homeworkTab.setSelected(false);
        studentTab.setSelected(true);
        problemTab.setTextColor(getResources().getColor(R.color.text_gray_999));
        homeworkTab.setTextColor(getResources().getColor(R.color.text_gray_999));
        studentTab.setTextColor(getResources().getColor(R.color.text_title_color));
        problemIcon.setImageResource(R.mipmap.ic_logo_gray);
        homeworkIcon.setImageResource(R.mipmap.ic_homework_gray);
        studentIcon.setImageResource(R.mipmap.ic_student_select);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!studentFragment.isAdded()) {
            fragmentTransaction.add(R.id.business_container, studentFragment, "mStudentFragment");
        }
        fragmentTransaction.hide(problemFragment);
        fragmentTransaction.hide(homeworkFragment);
        fragmentTransaction.show(studentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Binds views, creates the three tab fragments and an empty class list, and installs the
     * handler. It must run before any show*Tab or refreshFragments call, because those dereference
     * these fields.
     */
    private void initViews() {
        avatarView = findViewById(R.id.avatar);
        studentTab = findViewById(R.id.student_tab);
        problemTab = findViewById(R.id.problem_tab);
        classSelectLayout = findViewById(R.id.class_select_layout);
        classNameView = findViewById(R.id.class_name);
        schoolNameView = findViewById(R.id.school_name);
        classPickerButton = findViewById(R.id.class_picker);
        studentIcon = findViewById(R.id.student_icon);
        homeworkIcon = findViewById(R.id.homework_icon);
        problemIcon = findViewById(R.id.problem_icon);
        homeworkTab = findViewById(R.id.homework_tab);
        fragmentManager = getFragmentManager();
        problemFragment = new OrganNantiFragment();
        studentFragment = new OrganStudentFragment();
        homeworkFragment = new OrganHomeworkFragment();
        classList = new ArrayList<ClassData>();
        // Created on the thread running onCreate, so messages are handled there; what == 1001
        // clears loading.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1001){
                    loading = false;
                }
            }
        };
    }

    /**
     * Click entry point for the screen's views, dispatching by view id. Each tab case switches the
     * visible fragment first and then refreshes, so the newly shown fragment gets the current
     * classId. Ids not listed are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.storage:
                startActivity(new Intent(context, RoleSelectActivity.class));
                break;
            case R.id.avatar:
                startActivity(new Intent(context, OrganMyActivity.class));
                break;
            case R.id.problem_tab_layout:
                showProblemTab();
                refreshFragments();
                break;
            case R.id.class_info_layout:
            case R.id.class_picker:
                // With no loaded classes there is nothing to pick, so only a toast is shown.
                if (classList == null || classList.size() <= 0) {
                    ToastUtils.showToast(context, getString(R.string.no_class_data));
                } else {
                    // Dialog rows are built in classList order; that order is what lets the
                    // selected position be mapped back with classList.get(pos).
                    List<DialogListEntity> dataList = new ArrayList<>();
                    for (ClassData vipClass : classList) {
                        DialogListEntity item = new DialogListEntity();
                        item.setEntityName(vipClass.getClassName());
                        item.setEntitySchool(vipClass.getLeagueName());
                        dataList.add(item);
                    }
                    DialogHelper.OnItemSelectedListener itemSelectedListener = new DialogHelper.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int pos, Object selectedItem) {
                            DialogListEntity curData = (DialogListEntity) selectedItem;
                            Logger.debug(tag, "选中项目pos=" + pos + ",选中的item=" + selectedItem);
                            // Guards the index against a list shorter than the dialog. The id
                            // comes from classList, while the shown name and school come from the
                            // chosen row. Example: picking the second row sets classId to
                            // classList.get(1).getClassId() and refreshes all fragments.
                            if (pos < classList.size()) {
                                classId = classList.get(pos).getClassId();
                                className = curData.getEntityName();
                                classNameView.setText(curData.getEntityName());
                                schoolNameView.setText(curData.getEntitySchool());
                                refreshFragments();
                            }
                            // The dialog is closed after every selection, including one whose
                            // index was out of range.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    };
                    // Kept in the field so the listener above can dismiss it.
                    dialog = DialogHelper.createSingleChoiceDialog(context, dataList, itemSelectedListener);
                }
                break;
            case R.id.homework_tab_layout:
                showHomeworkTab();
                refreshFragments();
                break;
            case R.id.student_tab_layout:
                showStudentTab();
                refreshFragments();
                break;
        }
    }

    /**
     * Every fragment gets the current class, even a hidden or never-attached one, so it holds the
     * right id when first shown. Only attached fragments are asked to reload now.
     */
    private void refreshFragments() {
        studentFragment.setClassId(classId);
        homeworkFragment.setClassInfo(classId, className);
        problemFragment.setClassId(classId);
        if(studentFragment.isAdded()) studentFragment.loadStudents();
        if(homeworkFragment.isAdded()) homeworkFragment.reloadSubjects();
        if(problemFragment.isAdded()) problemFragment.loadNantiList(true);
    }

    /**
     * Fetches the logged-in organization's profile with the stored token. Only response code "999"
     * counts as success; any other code shows the server message in a dialog. On success, a
     * non-empty photo URL is loaded into the avatar and saved in UserPrefs, which onCreate reads
     * to show the avatar before this request returns.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApiService()
                .getOrgMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        Logger.debug(tag, "getUserStatus data = " + result);
                        if(!"999".equals(result.getCode())){
                            DialogHelper.showMessageDialog(context, result.getMsg());
                            return;
                        }
                        OrganUserData orgUser = BaseActivity.gson.fromJson(result.getData(), OrganUserData.class);
                        if(orgUser != null && !TextUtils.isEmpty(orgUser.getPhoto())){
                            ImageLoader.loadImage(context, orgUser.getPhoto(), avatarView);
                            UserPrefs.setHeaderImageUrl(orgUser.getPhoto());
                        }
                    }
                }, new ErrorConsumer() {
                    // A failure only clears the loading indicator after the base handler runs; the
                    // avatar stays as onCreate set it.
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * Requests the organization's classes. On status "success", every element of data.list is
     * parsed into ClassData and appended to classList, with nothing cleared first. The first class
     * then becomes current and the fragments are refreshed. Any other status shows the server
     * message, and a request error shows a network-error toast.
     */
    public void loadClassList() {
        ApiClient.getInstance().getApiService()
                .getNewClassList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        Logger.debug(tag, "classList data=" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            JsonElement el = result.getData();
                            if (el != null && !el.isJsonNull()) {
                                JsonArray array = result.getData().get("list").getAsJsonArray();
                                if (array != null && !array.isJsonNull()) {
                                    // Parsed into a temporary list first, then added in one
                                    // addAll.
                                    List<ClassData> temp = new ArrayList<ClassData>();
                                    for (JsonElement item : array) {
                                        ClassData data = BaseActivity.gson.fromJson(item, ClassData.class);
                                        temp.add(data);
                                    }
                                    classList.addAll(temp);
                                }
                            }
                            // Example: a list of three classes makes index 0 current, sets both
                            // labels from it and calls refreshFragments once. An empty list leaves
                            // classId empty and triggers no refresh.
                            if (classList != null && classList.size() > 0) {
                                classId = classList.get(0).getClassId();
                                className = classList.get(0).getClassName();
                                classNameView.setText("" + classList.get(0).getClassName());
                                schoolNameView.setText("" + classList.get(0).getLeagueName());
                                refreshFragments();
                            }
                        } else ToastUtils.showToast(context, result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        ToastUtils.showToast(context, getString(R.string.networkError));
                    }
                });

    }

    /**
     * Sends the scanned code as the JSON body {"qrCode": code} to the binding endpoint with the
     * user's token. It toasts the server message whatever the outcome, or the exception message if
     * the request fails.
     */
    private void submitQrCode(String qrCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrCode", qrCode);
        ApiClient.getInstance().getApiService()
                .swipeBinding(
                        UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(params)
                )
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Toast.makeText(context,result.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        ToastUtils.showToast(context, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12: result of the QR code scan
        if(requestCode == 12){
            try {
                // If data is null this throws a NullPointerException; the catch below logs it and
                // dismisses the loading indicator.
                String url = data.getStringExtra("intent_qrscan__info");
                Logger.debug(tag, "url:"+url);
                submitQrCode(url);
            } catch (Exception e) {
                dismissLoading();
                Logger.error(tag, e.toString());
            }
        }
    }

    /**
     * Order matters here: context and views must exist before the avatar code, network callbacks
     * and tab switching use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_business);
        context = this;
        initViews();

        // Shows the URL cached by an earlier loadUserInfo, or the default avatar if none was
        // stored, so the header is filled before the network answers.
        if (TextUtils.isEmpty(UserPrefs.getHeaderImageUrl())) {
            avatarView.setImageResource(R.mipmap.ic_mine_default_avatar);
        } else {
            ImageLoader.loadHeaderImage(context, UserPrefs.getHeaderImageUrl(), avatarView);
        }
        loadUserInfo();
        // Fires the student tab layout's click. When that is routed to doClick, it opens the
        // student tab and refreshes with the still-empty classId; loadClassList then supplies the
        // real class and refreshes again.
        findViewById(R.id.student_tab_layout).performClick();
        loadClassList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
