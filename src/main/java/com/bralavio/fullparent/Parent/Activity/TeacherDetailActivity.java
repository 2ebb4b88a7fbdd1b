/*
 * Shows one teacher's profile loaded from the server, with calling and commenting and, for a bound
 * teacher, unbinding. onCreate reads the subject extra, builds the views and requests the detail;
 * showDetail stores teacherDetail and fills the views, and onClick ignores taps until
 * teacherDetail is set. The teacherId extra is read by both the detail request and the unbind
 * request. The unbind flow runs from the dialog to the request and then finishes the activity. A
 * "bind" extra of 1 turns on the unbind UI, and the "distance" extra feeds the distance label.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ResponseResult;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.TeacherDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RoundImageView;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener
{
    private CommenToolBar toolbar;
    private RoundImageView avatarImage;
    private ImageView genderIcon;
    private TextView distanceText;
    private TextView addressText;
    private TextView orgNameText;
    private FlexboxLayout subjectLayout;
    private ImageView phoneButton;
    private ViewGroup bindLayout;
    private ImageView callButton;
    private ImageView commentButton;

    private Dialog dialog;
    /**
     * Taken from the launching intent and never changed here; it is sent with the unbind request
     * and passed on to the comment screen.
     */
    private String subject;//科目
    /**
     * Stays null until a response with code "999" parses into a non-null object; onClick depends
     * on it being set.
     */
    private TeacherDetailData teacherDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_teacher_detail);
        subject = getIntent().getStringExtra("subject");
        initViews();
        requestDetail();

    }

    /**
     * Appends one rounded tag TextView per string, in list order, with 10/6 dp padding and gray
     * 12sp centered text. It does not remove the children the layout already holds.
     */
    private void addTags(List<String> languageList, FlexboxLayout flexboxLayout, Context context)
    {
        for (int i = 0; i < languageList.size(); i++)
        {
            TextView tagText = new TextView(context);

            tagText.setBackground(context.getResources().getDrawable(R.drawable.tag_bg));
            tagText.setText(languageList.get(i));
            tagText.setTextSize(12);
            tagText.setGravity(Gravity.CENTER);
            tagText.setPadding(DisplayUtils.dp2px(context, 10),
                    DisplayUtils.dp2px(context, 6),
                    DisplayUtils.dp2px(context, 10),
                    DisplayUtils.dp2px(context, 6)

            );
            tagText.setTextColor(Color.parseColor("#7C819D"));

            // Margins are set after addView because adding a view without params gives it the
            // parent's default params, which FlexboxLayout creates. The instanceof check confirms
            // their type before the cast, then 6 dp is added on the left and top.
            flexboxLayout.addView(tagText);
            ViewGroup.LayoutParams layoutParams = tagText.getLayoutParams();
            if (layoutParams instanceof FlexboxLayout.LayoutParams)
            {
                ((FlexboxLayout.LayoutParams) layoutParams).setMargins(DisplayUtils.dp2px(context, 6),
                        DisplayUtils.dp2px(context, 6),
                        0,
                        0);
            }
        }
    }

    /**
     * Posts {"teacherId": ...} as a UTF-8 JSON body with the stored token and passes the response
     * to showDetail. A failure goes only to ErrorConsumer's own handling, so the views stay
     * unfilled.
     */
    private void requestDetail()
    {

        String teacherId = getIntent().getStringExtra("teacherId");

        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));

        Logger.debug("TeacherDetailActivity", "initData map = " + map.toString());

        ApiClient.getInstance().getApiService().getOrgTeacherDetail(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult result)
                    {

                        Logger.debug("TeacherDetailActivity", "initData code = " + result.getCode());
                        showDetail(result);
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void onError(Throwable throwable) throws Exception
                    {
                        super.onError(throwable);
                    }
                });

    }

    /**
     * Looks up the views and routes the three image buttons to this activity's onClick.
     */
    private void initViews()
    {

        toolbar = (CommenToolBar) findViewById(R.id.toolBar);
        avatarImage = (RoundImageView) findViewById(R.id.avatar);
        genderIcon = (ImageView) findViewById(R.id.genderIcon);
        distanceText = (TextView) findViewById(R.id.distance);
        subjectLayout = (FlexboxLayout) findViewById(R.id.subjectLayout);
        phoneButton = (ImageView) findViewById(R.id.phoneButton);
        callButton = (ImageView) findViewById(R.id.call_button);
        commentButton = (ImageView) findViewById(R.id.commentButton);
        bindLayout = (ViewGroup) findViewById(R.id.bind_layout);
        addressText = (TextView) findViewById(R.id.address);
        orgNameText = (TextView)findViewById(R.id.orgName);

        callButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);


        // A missing "bind" extra defaults to 0 and keeps the layout's defaults. A value of 1 shows
        // the bind layout, hides the phone button and makes the toolbar's right text start the
        // unbind dialog.
        if (1 == (getIntent().getIntExtra("bind", 0)))
        {
            bindLayout.setVisibility(View.VISIBLE);
            phoneButton.setVisibility(View.GONE);
            toolbar.setRightTextVisibility(View.VISIBLE);
            toolbar.setRightTitleText(getString(R.string.unbind));
            toolbar.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showUnbindDialog();
                }
            });
        }
    }

    private void showDetail(ResponseResult result)
    {
        // "999" is the success code here; any other code only shows the server's message and
        // leaves teacherDetail unchanged.
        if (!"999".equals(result.getCode()))
        {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = result.getData();
        Logger.debug("TeacherDetailActivity", "jsonObject = " + jsonObject);
        teacherDetail = BaseActivity.gson.fromJson(jsonObject, TeacherDetailData.class);


        // If Gson yields no object, for example because the data is null, nothing is filled in and
        // clicks stay ignored while teacherDetail is null.
        if (null == teacherDetail)
        {
            return;
        }


        orgNameText.setText(teacherDetail.getOrgName());
        toolbar.setTitleText(String.format(getString(R.string.teacher_name), teacherDetail.getName()));
        ImageLoader.loadImage(this, teacherDetail.getPhoto(), avatarImage);
        // Only "1" swaps in the male icon; any other value keeps the icon set by the layout.
        if ("1".equals(teacherDetail.getSex()))
        {
            genderIcon.setImageResource(R.mipmap.ic_male);
        }

        // The distance defaults to -1 when the extra is absent, so a negative value hides the
        // label. Otherwise the double is printed as it is: 2.5 shows "2.5km" and 3 shows "3.0km".
        double distance = getIntent().getDoubleExtra("distance", -1);

        if (distance < 0)
        {
            distanceText.setVisibility(View.GONE);
        } else
        {
            distanceText.setText(distance + "km");
        }

        addressText.setText(teacherDetail.getAddress());

        JsonElement subjectJsonElement = teacherDetail.getSubject();
        // Tags are drawn only when the subject field is a JSON array; each element is read with
        // getAsString, so a two-element array gives two tags.
        if (subjectJsonElement != null && subjectJsonElement.isJsonArray())
        {
            JsonArray subjectJsonArray = subjectJsonElement.getAsJsonArray();

            List<String> subjects = new ArrayList<String>();

            for (JsonElement subjectElement : subjectJsonArray)
            {
                subjects.add(subjectElement.getAsString());
            }

            addTags(subjects, subjectLayout, this);
        }
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and then calls requestUnbind. Both
     * paths null the field after dismissing.
     */
    private void showUnbindDialog()
    {
        dialog = DialogHelper.createSimpleDialog(this, getString(R.string.unbind_tips),
                getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                            dialog = null;
                        }
                        requestUnbind();
                    }
                });
        dialog.show();
    }

    /**
     * Posts teacherId, vipId and the subject extra to the unbind endpoint; both the success and
     * the failure handler close the screen.
     */
    private void requestUnbind()
    {
        String teacherId = getIntent().getStringExtra("teacherId");

        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));

        Logger.debug("TeacherDetailActivity", "unBind map = " + map.toString());
        ApiClient.getInstance().getApiService().unbindOrgTeacher(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult result)
                    {

                        Logger.debug("TeacherDetailActivity", "unBind code = " + result.getCode());
                        if (!"999".equals(result.getCode()))
                        {
                            Toast.makeText(TeacherDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // RESULT_CANCELED is set and the screen closes for every response code. A
                        // non-999 code only adds a toast first.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void onError(Throwable throwable) throws Exception
                    {
                        // On failure the exception message is shown in a toast and the activity
                        // finishes without calling setResult here.
                        super.onError(throwable);
                        Toast.makeText(TeacherDetailActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Handles the three image buttons registered in initViews.
     */
    @Override
    public void onClick(View view)
    {
        // details not loaded yet
        if (teacherDetail == null)
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.call_button:
            // Both phone buttons open the dialer with the teacher's number filled in; ACTION_DIAL
            // leaves placing the call to the user.
            case R.id.phoneButton:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + teacherDetail.getPhone()));
                startActivity(dialIntent);

                break;
            case R.id.commentButton:
                // Passes the teacherId from the loaded detail, not the intent extra, together with
                // the subject.
                Intent ideaIntent = new Intent(this, PTeacherCommentActivity.class);
                ideaIntent.putExtra("teacherId", teacherDetail.getTeacherId());
                ideaIntent.putExtra("subject", subject);
                startActivity(ideaIntent);
                break;
            default:
                break;
        }
    }
}
