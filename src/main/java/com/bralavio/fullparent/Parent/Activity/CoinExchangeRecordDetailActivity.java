/*
 * Shows the details of a single coin exchange record that arrives in the launching intent under
 * "commodity". onCreate stores the record through readIntent and looks up the views, then onResume
 * calls bindData each time the screen resumes; nothing is bound if no record was passed. Records
 * of type 2 are shown as a membership service, with a service period per subject and an exchange
 * status. Every other type shows the delivery name, phone and address. Image, name, cost and
 * creation time are shown for both kinds.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CoinExchangeRecordData;
import com.bralavio.fullparent.Parent.Data.VipServerItems;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;

//金币兑换详情

public class CoinExchangeRecordDetailActivity extends BaseActivity {

    private Context context;

    private ImageView backButton;
    private RelativeLayout addressLayout;
    private LinearLayout vipLayout;

    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;

    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView costText;
    private TextView timeText;

    private CoinExchangeRecordData record;
    private RelativeLayout infoLayout;
    private TextView orderText;

    private RelativeLayout serviceLayoutOne;
    private RelativeLayout serviceLayoutTwo;
    private RelativeLayout serviceLayoutThree;

    private TextView vipNameText;
    private TextView serviceTimeOne;
    private TextView serviceTimeTwo;
    private TextView serviceTimeThree;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_coin_exchange_record_detail);
        // readIntent must run before onResume binds the data; if the extra is missing, record
        // stays null and onResume skips binding.
        readIntent();
        initViews();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != record) {
            // Type 2 selects the membership layout; any other value selects the physical-goods
            // layout with the address.
            bindData(record, ((record.getType() == 2) ? true : false));
        }
    }

    private void bindData(CoinExchangeRecordData record, boolean isVip) {
        if (isVip) {
            //会员服务
            addressLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
            vipNameText.setText(record.getVipName());
            // All three subject rows are hidden first, so only subjects present in this record
            // become visible; a record with one matching subject shows one row.
            serviceLayoutOne.setVisibility(View.GONE);
            serviceLayoutTwo.setVisibility(View.GONE);
            serviceLayoutThree.setVisibility(View.GONE);
            // Each service item is matched against subject names taken from string resources, so
            // matching follows the current locale's strings. An item matching none of the three is
            // ignored, and a later item for the same subject overwrites the earlier text.
            for (VipServerItems vipServerItem : record.getVipServerItems()) {
                if (vipServerItem.getSubject().equals(context.getResources().getString(R.string.subject_chinese))) {
                    serviceLayoutOne.setVisibility(View.VISIBLE);
                    // substring(0, 16) keeps the first 16 characters of each start and end time,
                    // so both values must be at least 16 characters long; a 19-character value
                    // loses its last 3. All three rows use this same format string.
                    serviceTimeOne.setText(String.format(context.getResources().getString(R.string.coin_exchange_record_detail_activity_service_time_one_text), vipServerItem.getVipStartTime().substring(0, 16), vipServerItem.getVipEndTime().substring(0, 16)));
                } else if (vipServerItem.getSubject().equals(context.getResources().getString(R.string.subject_math))) {
                    serviceLayoutTwo.setVisibility(View.VISIBLE);
                    serviceTimeTwo.setText(String.format(context.getResources().getString(R.string.coin_exchange_record_detail_activity_service_time_one_text), vipServerItem.getVipStartTime().substring(0, 16), vipServerItem.getVipEndTime().substring(0, 16)));
                } else if (vipServerItem.getSubject().equals(context.getResources().getString(R.string.subject_english))) {
                    serviceLayoutThree.setVisibility(View.VISIBLE);
                    serviceTimeThree.setText(String.format(context.getResources().getString(R.string.coin_exchange_record_detail_activity_service_time_one_text), vipServerItem.getVipStartTime().substring(0, 16), vipServerItem.getVipEndTime().substring(0, 16)));
                }
            }
            // Status "0" shows success and any other status shows failure; the status text is set
            // only for membership records.
            statusText.setText(record.getStatus().equals("0") ? context.getResources().getString(R.string.exchange_succeed) : context.getResources().getString(R.string.exchange_failed));
        } else {
            //实物
            addressLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            receiverName.setText(record.getPostName());
            receiverPhone.setText(record.getPostPhone());
            receiverAddress.setText(record.getPostAddress());
        }


        // An empty or null image URL falls back to the placeholder drawable, the same rule the
        // record list uses.
        if (!TextUtils.isEmpty(record.getImgUrl())) {
            ImageLoader.loadImage(context, record.getImgUrl(), goodsImage);
        } else {
            ImageLoader.loadImageResource(context, R.drawable.common_view_holder_bg, goodsImage);
        }
        goodsNameText.setText(record.getGoodsName());
        costText.setText(record.getCost());
        timeText.setText(record.getCreateTime());
    }

    private void initViews() {
        backButton = (ImageView) super.findViewById(R.id.back_btn);
        addressLayout = (RelativeLayout) super.findViewById(R.id.address_layout);
        infoLayout = (RelativeLayout) super.findViewById(R.id.info_layout);
        vipLayout = (LinearLayout) super.findViewById(R.id.vip_layout);

        receiverName = (TextView) super.findViewById(R.id.receiver_name);
        receiverPhone = (TextView) super.findViewById(R.id.receiver_phone);
        receiverAddress = (TextView) super.findViewById(R.id.receiver_address);

        goodsImage = (ImageView) super.findViewById(R.id.commodity_image);
        goodsNameText = (TextView) super.findViewById(R.id.commodity_name);
        costText = (TextView) super.findViewById(R.id.commodity_cost);
        timeText = (TextView) super.findViewById(R.id.paytime);
        orderText = (TextView) super.findViewById(R.id.ordernumber);
        vipNameText = (TextView) super.findViewById(R.id.vip_name);

        serviceLayoutOne = (RelativeLayout) super.findViewById(R.id.serverlayout_one);
        serviceLayoutTwo = (RelativeLayout) super.findViewById(R.id.serverlayout_two);
        serviceLayoutThree = (RelativeLayout) super.findViewById(R.id.serverlayout_three);

        serviceTimeOne = (TextView) super.findViewById(R.id.server_time_one);
        serviceTimeTwo = (TextView) super.findViewById(R.id.server_time_two);
        serviceTimeThree = (TextView) super.findViewById(R.id.server_time_three);
        statusText = (TextView) super.findViewById(R.id.server_status);

    }

    private void readIntent() {
        Intent intent = getIntent();
        // Reads the record that CoinExchangeRecordActivity serialized under "commodity"; the cast
        // expects that extra to hold a CoinExchangeRecordData.
        record = (CoinExchangeRecordData) intent.getSerializableExtra("commodity");
    }

    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
