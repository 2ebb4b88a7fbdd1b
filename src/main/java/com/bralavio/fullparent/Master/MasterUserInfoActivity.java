/*
 * Shows the signed-in administrator's profile screen. Each time the screen comes to the foreground
 * it fetches the profile with the stored token, parses it into the userInfo field, and repaints
 * the header, the counts, a colour-coded service panel and a coin list from it. onCreate must bind
 * views before initAdapter, because the adapter setup touches the recycler view and the two
 * layouts chosen by user type. The click handler reads the same cached profile to pass the library
 * id on to follow-up screens, so the two entries that need that id do nothing until a load has
 * succeeded.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterCoinData;
import com.bralavio.fullparent.Master.Data.MasterUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

import rxcallback.ResponseConsumer;

import app.adapter.MasterCoinAdapter;
import app.model.ResponseResult;

/**
 * 我的（管理员用户中心）
 */

public class MasterUserInfoActivity extends BaseActivity {


    private String logTag = MasterUserInfoActivity.class.getSimpleName();

    /**
     * Holds this activity so the anonymous listeners and network callbacks can use it as a
     * Context.
     */
    private Context context;

    private RoundedImageView schoolImage;
    private TextView orgNameText;
    private TextView phoneText;
    private TextView studentNumText;
    private TextView teacherNumText;
    private RelativeLayout serviceLayout;
    private ImageView serviceIcon;
    private TextView serviceTitleText;
    private TextView statusText;
    private TextView studentCountText;
    private TextView libServiceText;

    private RelativeLayout cardLayout;
    private RelativeLayout bookLayout;

    private TextView noActiveNumText;
    private View dividerView;

    private RelativeLayout signTimeLayout;

    private RecyclerView recyclerView;

    private CommenToolBar toolBar;

    /**
     * Holds the same list object as coinList, so refreshUi refills that list in place and then
     * notifies this adapter.
     */
    private MasterCoinAdapter coinAdapter;

    private List<MasterCoinData> coinList;

    /**
     * The last profile parsed from a successful response. It is null until then, and each later
     * success replaces it.
     */
    private MasterUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_user_info);
        context = this;

        initData();
        // Views must be bound before initAdapter, which calls methods on recyclerView, bookLayout
        // and cardLayout; in the reverse order those fields would still be null.
        bindViews();

        initAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the profile every time the screen returns
        // to the front, for example after coming back from SettingActivity.
        loadUserInfo();
    }

    private void initData() {

    }

    /**
     * Creates the empty coin list and its adapter with a vertical linear layout, then picks which
     * management entry to show from the stored user type. A type above 3, such as 4, shows the
     * card layout and hides the book layout; 3 or less does the opposite.
     */
    private void initAdapter(){
        coinList = new ArrayList<>();
        coinAdapter = new MasterCoinAdapter(context, coinList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(coinAdapter);

        if(UserPrefs.getUserType() > 3){
            bookLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            bookLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
        }
    }

    private void bindViews(){

        // Each cast assumes the matching view in activity_master_user_info has that type; a
        // mismatch throws ClassCastException here.
        schoolImage = (RoundedImageView)findViewById(R.id.school_header);
        orgNameText = (TextView)findViewById(R.id.school_name);
        phoneText = (TextView)findViewById(R.id.phone);
        studentNumText = (TextView)findViewById(R.id.student_num);
        teacherNumText = (TextView)findViewById(R.id.teacher_num);

        serviceTitleText = (TextView)findViewById(R.id.enter_service_name);
        statusText = (TextView)findViewById(R.id.service_status);
        studentCountText = (TextView)findViewById(R.id.service_student_count);
        libServiceText = (TextView)findViewById(R.id.lib_service);
        serviceLayout = (RelativeLayout)findViewById(R.id.enter_service_layout);
        serviceIcon = (ImageView)findViewById(R.id.enter_service_image);

        toolBar = (CommenToolBar)findViewById(R.id.user_toolbar);

        signTimeLayout = (RelativeLayout)findViewById(R.id.sign_time_layout);
        noActiveNumText = (TextView)findViewById(R.id.no_active_num);
        dividerView = findViewById(R.id.v_divider);

        recyclerView = (RecyclerView)findViewById(R.id.coin_recycler_view);

        bookLayout = (RelativeLayout)findViewById(R.id.book_manager_layout);
        cardLayout = (RelativeLayout)findViewById(R.id.card_layout);

    }

    /**
     * 用户信息
     */
    private void loadUserInfo(){
        // Both the success and the error callback dismiss this indicator, so it is cleared
        // whatever the outcome.
        showLoadingText("");
        ApiClient.getInstance().getApiService().getMasterMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult result) throws Exception {
                                   Logger.log(logTag, "masterUserInfo datas= " + result.toString());
                                   dismissLoading();
                                   // Only a status of exactly "success" is parsed. Any other
                                   // status shows the server message as a toast, and appending ""
                                   // turns a null message into the text null instead of throwing.
                                   if("success".equals(result.getStatus())){
                                       // gson is not declared in this class, so it comes from
                                       // BaseActivity. The parsed profile replaces userInfo before
                                       // refreshUi reads it.
                                       userInfo = gson.fromJson(result.getData(),MasterUserInfo.class);
                                       refreshUi();
                                   } else {
                                       ToastUtils.showToast(context, result.getMsg() + "");
                                   }
                               }
                           },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                dismissLoading();
                                Logger.log(logTag, "masterUserInfo throwable = " + e.getMessage());
                                // A failed request ends here: the indicator is hidden, a generic
                                // network message is shown, and userInfo keeps whatever value it
                                // had before.
                                ToastUtils.showToast(context, getString(R.string.network_bad));
                            }
                        });
    }

    /**
     * 刷新UI
     */
    private void refreshUi(){
        // Does nothing while userInfo is null. Text fields are built with + "" so a null value
        // shows as the text null rather than throwing.
        if(userInfo != null){
            toolBar.setTitleText(userInfo.getSchoolName() + "");
            // A null or empty image URL falls back to the bundled default school picture;
            // otherwise ImageLoader loads the URL into the rounded view.
            if(TextUtils.isEmpty(userInfo.getImgUrl())){
                schoolImage.setImageResource(R.drawable.default_header_school);
            } else {
                ImageLoader.loadImage(context, userInfo.getImgUrl(), schoolImage);
            }
            orgNameText.setText(userInfo.getOrgName() + "");
            // When the profile has no phone number, the mobile number saved in UserPrefs is shown
            // instead.
            phoneText.setText(TextUtils.isEmpty(userInfo.getPhone())? UserPrefs.getUserMobile(): userInfo.getPhone());
            studentNumText.setText(userInfo.getStudentNum() + "");
            teacherNumText.setText(userInfo.getTeacherNum() + "");
            toolBar.setRightImageVisibility(View.GONE);
            toolBar.setRightImageResource(R.drawable.icon_set_master);
            // The listener is set again on every refresh and opens SettingActivity with the extra
            // is_master set to true.
            toolBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("is_master", true);
                    intent.setClass(context, SettingActivity.class);
                    startActivity(intent);
                }
            });

            studentCountText.setText(userInfo.getStudentNum() + "");
            // The library service value is prefixed with a slash, so a value of 50 displays as
            // /50.
            libServiceText.setText("/" + userInfo.getLibService());

            // Service types 1 to 4 each choose a background, an icon, a title and one colour,
            // which is applied to the status text, the counts, the inactive-count text and the
            // divider. Any other type hides the whole service panel.
            switch (userInfo.getServiceType()){
                case 1:
                    serviceLayout.setBackgroundResource(R.drawable.bg_service_red);
                    serviceIcon.setImageResource(R.drawable.icon_service_red);
                    serviceTitleText.setText(R.string.use_service);
                    statusText.setTextColor(getResources().getColor(R.color.service_red));
                    studentCountText.setTextColor(getResources().getColor(R.color.service_red));
                    libServiceText.setTextColor(getResources().getColor(R.color.service_red));
                    noActiveNumText.setTextColor(getResources().getColor(R.color.service_red));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.service_red));
                    break;
                case 2:
                    serviceLayout.setBackgroundResource(R.drawable.bg_try_service);
                    serviceIcon.setImageResource(R.drawable.icon_service_blue);
                    serviceTitleText.setText(R.string.try_enter_service);
                    statusText.setTextColor(getResources().getColor(R.color.service_blue));
                    studentCountText.setTextColor(getResources().getColor(R.color.service_blue));
                    libServiceText.setTextColor(getResources().getColor(R.color.service_blue));
                    noActiveNumText.setTextColor(getResources().getColor(R.color.service_blue));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.service_blue));
                    break;
                case 3:
                    serviceLayout.setBackgroundResource(R.drawable.bg_prepare_service);
                    serviceIcon.setImageResource(R.drawable.icon_service_yellow);
                    serviceTitleText.setText(R.string.consult_prepare_enter);
                    statusText.setTextColor(getResources().getColor(R.color.service_yellow));
                    studentCountText.setTextColor(getResources().getColor(R.color.service_yellow));
                    libServiceText.setTextColor(getResources().getColor(R.color.service_yellow));
                    noActiveNumText.setTextColor(getResources().getColor(R.color.service_yellow));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.service_yellow));
                    break;
                case 4:
                    serviceLayout.setBackgroundResource(R.drawable.bg_no_service);
                    serviceIcon.setImageResource(R.drawable.icon_service_purple);
                    serviceTitleText.setText(R.string.not_service);
                    statusText.setTextColor(getResources().getColor(R.color.service_purple));
                    studentCountText.setTextColor(getResources().getColor(R.color.service_purple));
                    libServiceText.setTextColor(getResources().getColor(R.color.service_purple));
                    noActiveNumText.setTextColor(getResources().getColor(R.color.service_purple));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.service_purple));
                    break;
                default:
                    serviceLayout.setVisibility(View.GONE);
                    break;
            }


            // Runs after the type switch, so for statuses 2 and 3 the expiry colour overrides the
            // colour just chosen by type. Status 0 hides the panel whatever its type.
            switch (userInfo.getServiceStatus()){
                case 0:
                    serviceLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    String endSignTimeIgnore = userInfo.getEndSignTimeIgnore();
                    String endSignTime = userInfo.getEndSignTime();

                    // Dashes become dots, so a value shaped yyyy-MM-dd displays as yyyy.MM.dd. The
                    // emptiness check keeps replaceAll from being called on a null string.
                    if(!TextUtils.isEmpty(endSignTimeIgnore) && endSignTimeIgnore.contains("-")){
                        endSignTimeIgnore = endSignTimeIgnore.replaceAll("-",".");
                    }

                    if(!TextUtils.isEmpty(endSignTime) && endSignTime.contains("-")){
                        endSignTime = endSignTime.replaceAll("-",".");
                    }

                    // The status text is cleared only when both times are empty. If just one is
                    // present, both are still passed to the end_sign_time format.
                    if(TextUtils.isEmpty(endSignTimeIgnore) && TextUtils.isEmpty(endSignTime)){
                        statusText.setText("");
                    } else {
                        statusText.setText(String.format(getString(R.string.end_sign_time), endSignTimeIgnore, endSignTime));
                    }

                    // Only status 1 makes the sign-time row visible and fills the no_active string
                    // with the inactive count; statuses 2 and 3 hide the row.
                    signTimeLayout.setVisibility(View.VISIBLE);
                    noActiveNumText.setText(String.format(getString(R.string.no_active), userInfo.getNoActiveNum()));
                    break;
                case 2:
                    statusText.setTextColor(getResources().getColor(R.color.service_expire));
                    statusText.setText(getString(R.string.is_expire_service));
                    signTimeLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    statusText.setTextColor(getResources().getColor(R.color.service_expire));
                    statusText.setText(getString(R.string.not_open_service));
                    signTimeLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // A null or empty card list hides the recycler. Otherwise coinList is cleared and
            // refilled in place rather than reassigned, because coinAdapter holds this same list
            // object.
            if(userInfo.getCardList() != null && userInfo.getCardList().size() >= 1){
                recyclerView.setVisibility(View.VISIBLE);
                coinList.clear();
                coinList.addAll(userInfo.getCardList());
                coinAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Opens the screen that matches the clicked view's id. The book and holiday entries return
     * early while userInfo is null, because both pass its library id on; the other three entries
     * use no profile data.
     */
    public void doClick(View view){
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.card_layout: //选择学校
                intent.setClass(context, MasterSchoolQueryActivity.class);
                break;
            case R.id.book_manager_layout: //图书管理
                if(userInfo == null) return;
                // Type 1 goes straight to book management, and any other type goes to the school
                // list first. Both receive the library id under the key schoolId, while the
                // holiday screen gets the same id under libId.
                if(userInfo.getType() == 1){
                    intent.setClass(context, MasterBookManagerActivity.class);

                } else {
                    intent.setClass(context, MasterSchoolListActivity.class);
                }
                intent.putExtra("schoolId", userInfo.getLibId());
                break;
            case R.id.holiday_layout://未开馆日期管理
                if(userInfo == null) return;
                intent.setClass(context, MasterHolidaySetActivity.class);
                intent.putExtra("libId", userInfo.getLibId());
                break;
            case R.id.coin_layout:  //领币
                intent.setClass(context, MasterCoinAlloctionActivity.class);
                break;
            case R.id.zone_rank_layout: //园区排名
                intent.setClass(context, MasterZoneRankActivity.class);
                break;

        }

        startActivity(intent);
    }



}
