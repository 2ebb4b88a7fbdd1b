/*
 * Shows the signed-in user's card: a name, an avatar and a QR code image. The layout is bound
 * first. Then a getMyChildInfo request is sent with the stored vipId and token. Its data object is
 * parsed into PSettingsChildInfo, whose fields fill the three views.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PSettingsChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.RoundImageView;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;

import java.util.HashMap;
import java.util.Map;

import app.model.ResponseResult;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PMyCardActivity extends BaseActivity {
    private String TAG = "PMyCardActivity";
    private RoundImageView avatarImage;
    private ImageView qrCodeImage;
    private TextView nameText;
    /**
     * Set in onCreate before loadChildInfo, so the response callback can hand it to ImageLoader.
     */
    private Context context;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_my_card);
        context = this;
        initView();
        loadChildInfo();

    }

    private void initView() {
        avatarImage = (RoundImageView) findViewById(R.id.mycard_avatar_image_rv);
        qrCodeImage = (ImageView) findViewById(R.id.mycard_qrcode_image);
        nameText = (TextView) findViewById(R.id.mycard_name_text);
    }

    private void loadChildInfo() {
        showLoadingText(getString(R.string.tip_loading_text));

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("vipId", UserPrefs.getVipId());
        String jsonData = gson.toJson(requestMap);
        // The {"vipId": ...} map is serialized by Gson and sent as a UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonData);

        ApiClient.getInstance().getApiService().getMyChildInfo(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.debug(TAG, "getChildinfo"+responseResult.getData().toString());
                        // The data element is turned into JSON text and parsed again into
                        // PSettingsChildInfo. getImgUrl feeds the round avatar, and getQrCodeImg
                        // feeds the QR image view.
                        PSettingsChildInfo childInfo = gson.fromJson(responseResult.getData().toString(),
                                PSettingsChildInfo.class);
                        nameText.setText(childInfo.getChildName());
                        ImageLoader.loadImage(context, childInfo.getImgUrl(), avatarImage);
                        ImageLoader.loadImage(context, childInfo.getQrCodeImg(), qrCodeImage);
                    }
                }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only hides the indicator and logs the error; the views
                        // keep their layout contents.
                        dismissLoading();
                        Logger.debug(TAG, "getChildinfo"+throwable.toString());
                    }
                });
    }
}
