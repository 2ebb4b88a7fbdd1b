/*
 * Sends a request to change the teacher for one lesson service. The toolbar's right button reads
 * the reason text and posts it as JSON together with lessonServiceId from the intent. Text that is
 * empty or only whitespace stops the request with nothing but a log line. Code "999" shows the
 * success text and closes the screen, "000" shows the server's message, and any other code or a
 * request error shows the failure text.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

import log.Logger;

import app.model.ResponseResult;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class PChangeTeacherActivity extends BaseActivity{


    private Gson gson;
    /**
     * Used for the toasts in the response callbacks; set in onCreate.
     */
    private Context context;


    private CommenToolBar commenToolBar;

    private EditText reasonEditText;

    /**
     * Read from the intent in onCreate and sent unchanged with each request.
     */
    private String lessonServiceId;

    private void submitTeacherChange(){
        String coursePayment = reasonEditText.getText().toString();

        // The check on the trimmed text rejects whitespace-only input, but the text that is sent
        // keeps its original spacing.
        if(TextUtils.isEmpty(coursePayment)||TextUtils.isEmpty(coursePayment.trim())){
            Logger.info("PChangeTeacherActivity", "isEmpty");

            return;
        }

        Map<String, String> sMap = new HashMap<>();
        sMap.put("reason", coursePayment);
        sMap.put("lessonServiceId", lessonServiceId);
        String json = gson.toJson(sMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);


        ApiClient.getInstance().getApi().applyChangeTeacher(UserPrefs.getToken(), requestBody).compose(ApiClient.schedulersTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {

                Logger.info("PChangeTeacherActivity", "changeTeacher: data = " + data);

                if ("999".equals(data.getCode())) {
                    Toast.makeText(context, getString(R.string.change_sucess), Toast.LENGTH_SHORT).show();

                    finish();
                } else if ("000".equals(data.getCode())) {
                    Toast.makeText(context, data.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.change_f), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.info("PChangeTeacherActivity", "changeTeacher: throwable = "+throwable.getMessage());

                Toast.makeText(context, getString(R.string.change_f), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews(){
        commenToolBar = findViewById(R.id.pchangeteacher_toolbar);
        reasonEditText = findViewById(R.id.et_changeteacher_reason);

        // Submission is started only from the toolbar's right button.
        commenToolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTeacherChange();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pchange_teacher);
        initViews();
        // gson and context are set after initViews(); this works only because they are first used
        // from the toolbar click, which comes later.
        gson = new Gson();
       context = PChangeTeacherActivity.this;
        lessonServiceId = getIntent().getStringExtra("lessonServiceId");
    }
}
