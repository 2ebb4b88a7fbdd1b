/*
 * Shows one day's rating and comment form for the student, either editable for submitting or
 * read-only with the saved entry loaded. The date comes from the launching intent's type, falling
 * back to DateUtils.getDate(null), and together with the stored vip id it keys both the load and
 * the save request. The toolbar's right button trims the text, refuses empty input, posts vip id,
 * date, star count and text, and closes the screen when the server status is success.
 */
package com.bralavio.fullparent.Student.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.model.ResponseResult;

import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RatingStarView;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class ClassMatesCommentsActivity extends BaseActivity {

    private EditText commentInput;
    private CommenToolBar toolBar;
    /**
     * The day the comment belongs to, fixed in onCreate and sent with both the load and the save
     * request.
     */
    private String date;
    private RatingStarView ratingBar;
    /**
     * True when the intent carries the boolean extra PFeedbackActivity; it disables the inputs and
     * loads the saved comment instead of starting empty.
     */
    private boolean viewOnly;

    /**
     * Stops with a toast on empty text before any request is made. The star value is whatever
     * ratingBar holds at that moment, and only a status of exactly success closes the screen; any
     * other status or a request error keeps the form open with a failure toast.
     */
    private void submitComment(String comments) {
        if (TextUtils.isEmpty(comments)) {
            Toast.makeText(this, R.string.input_praise_comments, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("vipId", UserPrefs.getVipId());
        param.put("date", date);
        param.put("star", ratingBar.getRating());
        param.put("assess", comments);

        ApiClient.getInstance().getApi().saveEvaluate(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            finish();
                        } else {
                            Toast.makeText(ClassMatesCommentsActivity.this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.warn("ClassMatesComments", "commitComments: throwable = " + throwable.getMessage());
                        Toast.makeText(ClassMatesCommentsActivity.this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requires both star and assess keys in the object, with star readable as an int.
     */
    private void applyComment(JsonObject object) {
        int star = object.get("star").getAsInt();
        String reply = object.get("assess").getAsString();
        commentInput.setText(reply);
        ratingBar.setRating(star);
    }

    /**
     * Called only in view-only mode; a response without data leaves the disabled form empty, and
     * errors get only the default ErrorConsumer handling.
     */
    private void loadComment() {
        Map<String, Object> param = new HashMap<>();
        param.put("vipId", UserPrefs.getVipId());
        param.put("date", date);
        ApiClient.getInstance().getApi().queryAssessment(
                UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult data) throws Exception {
                        if (data != null && data.getData() != null) {
                            applyComment(data.getData());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_matescomments);

        commentInput = findViewById(R.id.edt_comments);
        toolBar = findViewById(R.id.mytoolbar);
        ratingBar = findViewById(R.id.ratingbar);

        viewOnly = getIntent().getBooleanExtra("PFeedbackActivity", false);
        // An empty or missing intent type falls back to DateUtils.getDate(null).
        date = TextUtils.isEmpty(getIntent().getType()) ? DateUtils.getDate(null) : getIntent().getType();
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClicked();
            }
        });
        if (viewOnly) {
            commentInput.setEnabled(false);
            ratingBar.setEnabled(false);
            toolBar.setEditable(false);
            loadComment();
        } else {
            commentInput.setEnabled(true);
            ratingBar.setEnabled(true);
            toolBar.setEditable(true);

        }
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClicked();
            }
        });
    }

    public void onSubmitClicked() {
        // Trimming first means input made only of spaces counts as empty and is refused by
        // submitComment.
        String comments = commentInput.getText().toString().trim();
        submitComment(comments);
    }
}
