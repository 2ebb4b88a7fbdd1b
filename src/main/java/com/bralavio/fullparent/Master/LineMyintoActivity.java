/*
 * Shows the signed-in teacher's profile and statistics screen. onCreate binds the layout's views
 * and wires two rows that open RoleSelectActivity and LineTeacherInfoActivity. As its last step it
 * calls loadTeacherInfo, whose callback writes into the view fields, so they must already be
 * bound. loadTeacherInfo sends the stored token to correctTeacherInfo, parses the data into
 * LineTeacherData, and fills the text views, avatar and level badge. The loading overlay is hidden
 * when the request ends, whether it succeeds, returns another status or fails.
 */
package com.bralavio.fullparent.Master;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ResponseResult;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.LineTeacherData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class LineMyintoActivity extends BaseActivity {
    /**
     * Text views for the teacher's statistics; they are bound in onCreate and written only by the
     * success callback in loadTeacherInfo.
     */
    private TextView teacherNumView, nameView, schoolView, picCountView, correctCountView, wrongCountView, accuracyView, attendanceRateView,
        banTimeView;

    private void loadTeacherInfo() {
        // The token is read from UserPrefs when the request is built, and the ApiClient schedulers
        // transformer is composed in before subscribing. The first consumer below handles the
        // response and the second handles any error.
        ApiClient.getInstance().getApi().correctTeacherInfo(UserPrefs.getToken())
            .compose(ApiClient.applySchedulers())
            .subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult result) throws Exception {
                    Logger.log("LineMyintoActivity", "correctTeacherInfo:" + result.toString());
                    // Only a status of exactly "success" leads to parsing. Any other status leaves
                    // every view as laid out but still falls through to hide the loading overlay.
                    if ("success".equals(result.getStatus())) {
                        // The data payload is parsed with the shared Gson instance from
                        // BaseActivity; a null result skips every view update below.
                        LineTeacherData data = BaseActivity.gson.fromJson(result.getData(), LineTeacherData.class);
                        if (data != null) {
                            // Avatar choice: the server photo wins. If it is empty, the header
                            // image URL saved in UserPrefs is loaded with the fallback loader, and
                            // if both are empty the bundled default head drawable is shown.
                            if (TextUtils.isEmpty(data.getTphoto())) {
                                if (TextUtils.isEmpty(UserPrefs.getHeaderImageUrl())) {
                                    avatarView.setImageResource(R.drawable.ic_head_default);
                                } else {
                                    ImageLoader.loadImageFallback(LineMyintoActivity.this, UserPrefs.getHeaderImageUrl(),
                                        avatarView);
                                }
                            } else {
                                ImageLoader.loadImage(LineMyintoActivity.this, data.getTphoto(), avatarView);
                            }
                            // Name, school, accuracy and attendance rate are overwritten only when
                            // non-empty, so an empty field keeps whatever text the layout already
                            // shows.
                            if (!TextUtils.isEmpty(data.getName())) {
                                nameView.setText(data.getName());
                            }
                            if (!TextUtils.isEmpty(data.getSchool())) {
                                schoolView.setText(data.getSchool());
                            }
                            if (!TextUtils.isEmpty(data.getAccuracy())) {
                                accuracyView.setText(data.getAccuracy() + "");
                            }
                            if (!TextUtils.isEmpty(data.getAttendanceRate())) {
                                attendanceRateView.setText(data.getAttendanceRate() + "");
                            }
                            // Each count is shown followed by its own unit string resource. Any
                            // value of zero or below is shown as "0" plus the same unit, so a
                            // count of -3 displays as 0.
                            if (data.getBanTime() > 0) {
                                banTimeView.setText(data.getBanTime() + getString(R.string.title47));
                            } else {
                                banTimeView.setText("0" + getString(R.string.title47));
                            }
                            if (data.getPicCount() > 0) {
                                picCountView.setText(data.getPicCount() + getString(R.string.title405));
                            } else {
                                picCountView.setText("0" + getString(R.string.title405));
                            }
                            if (data.getTeacherNum() > 0) {
                                teacherNumView.setText(data.getTeacherNum() + getString(R.string.title412));
                            } else {
                                teacherNumView.setText("0" + getString(R.string.title412));
                            }
                            if (data.getWrongCount() > 0) {
                                wrongCountView.setText(data.getWrongCount() + getString(R.string.title47));
                            } else {
                                wrongCountView.setText("0" + getString(R.string.title47));
                            }
                            if (data.getCorrectCount() > 0) {
                                correctCountView.setText(data.getCorrectCount() + getString(R.string.title405));
                            } else {
                                correctCountView.setText("0" + getString(R.string.title405));
                            }

                            // The integration value picks the level badge through setLevelIcon.
                            setLevelIcon(data.getIntegration());
                        }
                    }
                    // Runs for every response that reaches this consumer, including non-success
                    // statuses, so the overlay is always cleared once the call completes.
                    loadingLayout.setVisibility(View.GONE);
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The base ErrorConsumer handles the throwable first; the overlay is then
                    // hidden so a failed request does not leave the loading screen up.
                    super.accept(throwable);
                    loadingLayout.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Maps a level from 0 to 4 onto its badge drawable. Any value outside that range, such as -1
     * or 7, falls to the default branch and gets the same drawable as 0.
     */
    private void setLevelIcon(int level) {
        switch (level) {
            case 0:
                levelIcon.setImageResource(R.drawable.img_guanjun);
                break;

            case 1:
                levelIcon.setImageResource(R.drawable.img_huangjin);
                break;

            case 2:
                levelIcon.setImageResource(R.drawable.img_baiyin);
                break;

            case 3:
                levelIcon.setImageResource(R.drawable.img_qiabping);
                break;

            case 4:
                levelIcon.setImageResource(R.drawable.img_qingtong);
                break;

            default:
                levelIcon.setImageResource(R.drawable.img_guanjun);
                break;
        }
    }


    /**
     * Overlay shown while the profile loads; both consumers in loadTeacherInfo hide it.
     */
    private RelativeLayout loadingLayout;
    private GifView loadingView;
    private RoundedImageView avatarView;
    private ImageView levelIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_mine);

        loadingLayout = findViewById(R.id.rl_loading);
        loadingView = findViewById(R.id.loading);
        loadingView.setImageResource(R.drawable.gif_load_gradient);

        View llRoleChange = findViewById(R.id.ll_role_change);
        llRoleChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LineMyintoActivity.this, RoleSelectActivity.class));
            }
        });

        View llModify = findViewById(R.id.ll_modify);
        llModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen is started without waiting for a result. Profile data here is
                // loaded only once, in onCreate, so edits made there are not pulled back into this
                // screen by this code.
                Intent intent = new Intent(LineMyintoActivity.this, LineTeacherInfoActivity.class);
                intent.putExtra("useStatus", 4);
                intent.putExtra("useRole", 1);
                startActivity(intent);
            }
        });

        avatarView = findViewById(R.id.iv_avator);
        levelIcon = findViewById(R.id.iv_quality);
        nameView = findViewById(R.id.tv_name);
        schoolView = findViewById(R.id.tv_school);
        // These assignments alone decide which layout view shows each statistic, so a layout
        // change must keep them in step with the fields.
        teacherNumView = findViewById(R.id.tv_wokhao);
        picCountView = findViewById(R.id.tv_zhanghao);
        wrongCountView = findViewById(R.id.tv_cuoshu);
        accuracyView = findViewById(R.id.tv_zhunquelv);
        attendanceRateView = findViewById(R.id.tv_chuqinlv);
        banTimeView = findViewById(R.id.tv_jingyan);
        correctCountView = findViewById(R.id.tv_duishu);

        // Called after every view is bound, because the response callback writes to these fields
        // without null checks.
        loadTeacherInfo();
    }
}
