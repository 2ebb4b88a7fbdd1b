/*
 * Shows a membership purchase or renewal guide: a horizontal list of the account's children, a
 * benefits area, eight benefit cards and a continue button that opens TransactionManageActivity.
 * onCreate wires the views and listeners, then calls loadMyInfo, which fetches the home info over
 * the network. On success that call writes user settings into UserPrefs and SSApplication, refills
 * the children list the adapter displays, and picks a current child. The boolean "renew" extra
 * from the launching intent chooses the continue button text and is forwarded to both follow-on
 * screens. currentChild starts from the application's stored child and is replaced when the
 * response arrives, so the flag doClick sends depends on whether the request has finished.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

public class VIPGuideActivity extends BaseActivity {


    /**
     * Binds one PChildInfo per row: a circular avatar from its image URL, the name, the grade and
     * a badge image chosen by the child's type.
     */
    private final class ChooseChildAdapter extends BaseRecyclerAdapter<PChildInfo> {
        private String adapterName="ChooseChildAdapter";

        /**
         * The base adapter receives the outer activity's context field, so the adapter must be
         * built only after onCreate has assigned context, as it is before the adapter is created.
         */
        public ChooseChildAdapter(List<PChildInfo> objects) {
            super(context, R.layout.item_choose_child, objects);
        }

        @Override
        public void convertItem(CommonViewHolder holder, PChildInfo item, int position) {
            holder.setImageUrlCircle(R.id.iv_icon, item.getImgUrl());
            holder.setText(R.id.tv_childname,item.getChildName());
            holder.setText(R.id.tv_grade,item.getGrade());
            // A type of 2 or 3 shows one badge drawable. Every other type value, including 0,
            // shows the other.
            if(item.getType()==2||item.getType()==3){
                holder.setImageResource(R.id.iv_vip_type, R.drawable.v2_img_nianka_01);
            }else {
                holder.setImageResource(R.id.iv_vip_type, R.drawable.v2_img_xuekadenji_03);
            }

        }

        /**
         * Nothing beyond convertItem is bound per row.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, PChildInfo item, int position) {

        }
    }

    /**
     * Points at this activity. It is set first in onCreate so the adapter, the listeners and the
     * toast can use it.
     */
    private Context context;
    /**
     * The child the continue button reports on. loadMyInfo seeds it from SSApplication and
     * replaces it when the response arrives. It stays null if neither the application nor the
     * response supplies a child.
     */
    private PChildInfo currentChild;
    private String logTag = "VIPGuideActivity";
    private TextView titleText;
    private RecyclerView recyclerView;
    private ChooseChildAdapter adapter;
    private RelativeLayout benefitsLayout;
    /**
     * This same list instance is handed to the adapter. loadMyInfo clears and refills it in place
     * and then notifies, so reassigning the field would detach it from what is displayed.
     */
    private List<PChildInfo> children = new ArrayList<>();
    /**
     * Eight benefit cards. Each one opens the benefits page with its own index, 0 through 7, as
     * the "selected" extra.
     */
    private LinearLayout benefitCard0,benefitCard1,benefitCard2,benefitCard3,benefitCard4,benefitCard5,benefitCard6,benefitCard7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_vipguide);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleText = (TextView) findViewById(R.id.tv_close_continue);
        benefitsLayout = (RelativeLayout) findViewById(R.id.rl_benefits);

        benefitCard0= (LinearLayout) findViewById(R.id.ll_card0);
        benefitCard1= (LinearLayout) findViewById(R.id.ll_card1);
        benefitCard2= (LinearLayout) findViewById(R.id.ll_card2);
        benefitCard3= (LinearLayout) findViewById(R.id.ll_card3);
        benefitCard4= (LinearLayout) findViewById(R.id.ll_card4);
        benefitCard5= (LinearLayout) findViewById(R.id.ll_card5);
        benefitCard6= (LinearLayout) findViewById(R.id.ll_card6);
        benefitCard7= (LinearLayout) findViewById(R.id.ll_card7);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChooseChildAdapter(children);
        recyclerView.setAdapter(adapter);


        // The benefits area opens MemberBenefitsActivity with no "selected" extra, so that screen
        // uses its own default, after posting a P_61/T_4 user event on the default EventBus.
        benefitsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_61", "T_4")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                startActivity(toIntent);
            }
        });

        // Every card posts the same P_62/E_1 event, and only the "selected" index differs; for
        // example, tapping card 3 opens MemberBenefitsActivity with selected=3. "renew" is
        // forwarded unchanged.
        benefitCard0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",0);
                startActivity(toIntent);
            }
        });
        benefitCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",1);
                startActivity(toIntent);
            }
        });
        benefitCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",2);
                startActivity(toIntent);
            }
        });
        benefitCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",3);
                startActivity(toIntent);
            }
        });
        benefitCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",4);
                startActivity(toIntent);
            }
        });
        benefitCard5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",5);
                startActivity(toIntent);
            }
        });
        benefitCard6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",6);
                startActivity(toIntent);
            }
        });
        benefitCard7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_62", "E_1")));
                Intent toIntent = new Intent(context, MemberBenefitsActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                toIntent.putExtra("selected",7);
                startActivity(toIntent);
            }
        });

        // The continue text reads as renewal or as first purchase, depending on the same "renew"
        // extra that is forwarded onward.
        if (getIntent().getBooleanExtra("renew", false)) {
            titleText.setText(R.string.vip_renew);
        } else {
            titleText.setText(R.string.vip_buy);
        }


        // The list is requested last, after the adapter is attached, so the refill in the callback
        // can be displayed.
        loadMyInfo();
    }

    /**
     * Releasing the back key finishes the activity, and the event is still passed to the
     * superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Dispatches clicks by view id. The close icon finishes the activity, the continue text opens
     * the transaction screen, and any other id does nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_close_continue:
                Intent toIntent = new Intent(context, TransactionManageActivity.class);
                toIntent.putExtra("renew", getIntent().getBooleanExtra("renew", false));
                if(currentChild!=null) {
                    Logger.info(logTag, "mCurrentChild=" + currentChild);
                }
                // "new_custom" is sent only when a child is known and its week type is 0. If
                // currentChild is still null, because there is no stored child and no response
                // yet, no flag is sent.
                if(currentChild!=null&&currentChild.getWeekType()==0){
                    toIntent.putExtra("new_custom", true);
                }
                // defaultSubject is passed through exactly as received and may be null if the
                // launching intent lacked it.
                toIntent.putExtra("defaultSubject", getIntent().getStringExtra("defaultSubject"));
                startActivity(toIntent);
                break;
        }
    }

    /**
     * Loads the account's info and children, stores settings and the chosen child app-wide, and
     * refreshes the list. There is no return value, and results arrive asynchronously in the
     * consumer below.
     */
    private void loadMyInfo() {
        Logger.info(logTag, "getMyinfo start");
        // Seeding from the app-wide child lets doClick work with a known child before the network
        // response comes back.
        if(SSApplication.getChildInfo()!=null){
            currentChild=SSApplication.getChildInfo();
        }
        // The token-authenticated request goes through ApiClient's scheduler transformer. The
        // first consumer handles any parsed response, and the second consumer receives request
        // errors.
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.debug(logTag, "getMyInfoV2:" + response.toString());
                        // Only a "success" status updates the data. Any other status takes the
                        // reset path in the else branch.
                        if ("success".equals(response.getStatus())) {
                            PUserInfo userInfo = BaseActivity.gson.fromJson(response.getData(), PUserInfo.class);
                            if (userInfo != null) {
                                // Phone storage and the EaseMob login are wrapped together, so an
                                // exception there is only logged and setUserInfo below still runs.
                                try {
                                    // An empty or null phone is stored as the empty string rather
                                    // than left at its old value.
                                    if (TextUtils.isEmpty(userInfo.getPhone())) {
                                        UserPrefs.putString("User_phone", "");
                                    } else {
                                        UserPrefs.putString("User_phone", userInfo.getPhone());
                                    }
                                    CommonUtils.loginEaseMob(userInfo.getEasemobName());
                                    UserPrefs.putString("EasemobName", userInfo.getEasemobName());
                                } catch (Exception e) {
                                    Logger.error(logTag, e.toString());
                                }
                                SSApplication.setUserInfo(userInfo);
                            }
                            JsonElement jsonElement = userInfo.getChildList();
                            // Each remind field maps 0 to enabled and any other value to disabled.
                            // For example, homeworkRemind=0 stores true, and homeworkRemind=1
                            // stores false.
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
                            // The user mobile is written only for a non-empty phone, so an empty
                            // phone keeps whatever mobile was stored before.
                            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                                UserPrefs.setUserMobile(userInfo.getPhone());
                            }
                            // The list is cleared before parsing, so a response without a child
                            // array leaves the list empty and takes the no-children branch.
                            children.clear();
                            if (jsonElement != null && jsonElement.isJsonArray()) {

                                JsonArray array = jsonElement.getAsJsonArray();
                                if (array != null && array.size() > 0) {
                                    for (int i = 0; i < array.size(); i++) {
                                        // Each array element is turned back into a JSON string and
                                        // parsed into a PChildInfo, then appended in server order.
                                        PChildInfo info = BaseActivity.gson.fromJson(array.get(i).toString(), PChildInfo.class);
                                        children.add(info);
                                    }
                                }
                            }

                            if (children.size() > 0) {
                                adapter.notifyDataSetChanged();
                                //尚未选择宝贝时默认使用第一个
                                if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                    // With no child chosen yet, the first child becomes the chosen
                                    // one app-wide. Its vipId is stored, and its QR code image
                                    // value is stored as the child id.
                                    SSApplication.setChildInfo(children.get(0));
                                    UserPrefs.setVipId(children.get(0).getVipId());
                                    UserPrefs.setChildId(children.get(0).getQrCodeImg());
                                    currentChild=children.get(0);
                                }

                                // With several children, the one whose vipId equals the stored
                                // vipId becomes current and is marked selected. For example, if
                                // stored is "B" and the children are A, B, C, then B is current.
                                // If none matches, currentChild keeps any earlier value, including
                                // the one seeded from SSApplication, and falls back to the first
                                // child only when null.
                                if(children.size()!=1){
                                    for(int i=0;i<children.size();i++){
                                        if(UserPrefs.getVipId().equals(children.get(i).getVipId())){
                                            currentChild= children.get(i);
                                            children.get(i).setSelect(true);
                                            break;
                                        }
                                    }
                                    if(currentChild==null){
                                        currentChild= children.get(0);
                                    }
                                }else{
                                    currentChild= children.get(0);
                                }
                                // Whatever child was chosen above is written back as the app-wide
                                // child.
                                SSApplication.setChildInfo(currentChild);
                            } else {
                                // With no children, the app-wide child and both stored ids are
                                // cleared.
                                SSApplication.setChildInfo(null);
                                UserPrefs.setVipId("");
                                UserPrefs.setChildId("");
                            }
                        } else {
                            //清除本地数据，但保留引导页标记
                            boolean selectGuide = UserPrefs.getHasUseGuide();
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(selectGuide);
                            ToastUtils.showToast(context, response.getMsg());

                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        //请求失败时不做处理
                    }
                });


    }
}
