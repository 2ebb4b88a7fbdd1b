/*
 * Shows the pictures of one submitted homework in a grid. onCreate reads the task from the intent,
 * binds the GridView and then sends a correction-detail request keyed by that task's homeworkId;
 * the order matters because the request reads subjectTask and the callback writes to gridView. A
 * successful response is parsed straight into HwDetailData, and its homework list becomes the
 * grid's data.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.HwDetailData;
import com.bralavio.fullparent.Parent.Data.SubjectTaskData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter2.ImageDetailAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PImageDetailActivity extends BaseActivity {
    private String tag = "PImageDetailActivity";
    private GridView gridView;
    private ImageDetailAdapter adapter;
    private Context context;
    private List<HwDetailData.HomeworkListBean> homeworkList = new ArrayList<>();
    /**
     * Filled from the "data" extra; loadImages needs it non-null, since it reads the homework id
     * from it.
     */
    private SubjectTaskData subjectTask;

    private void loadImages() {
        Map<String, Object> map = new HashMap<>();
        // PHwTodayDetailActivity calls the same endpoint with member id and date; here the
        // homework is identified by its id alone.
        map.put("homeworkId", subjectTask.getHomeworkId());
        rxnet.ApiClient.getInstance().getService().getCorrectDetail(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.d(tag, "correctDetail data=" + data);
                        if ("success".equals(data.getStatus())) {
                            HwDetailData detailData = gson.fromJson(data.getData(), HwDetailData.class);
                            homeworkList.clear();
                            // A null detail or an empty homework list leaves homeworkList empty,
                            // which still gives the grid an adapter with no cells.
                            if (detailData!=null && detailData.getHomeworkList()!=null && detailData.getHomeworkList().size()>0) {
                                homeworkList.addAll(detailData.getHomeworkList());
                            }
                            // A fresh adapter is created and set on each successful response
                            // instead of notifying an existing one; it wraps the reused
                            // homeworkList.
                            adapter = new ImageDetailAdapter(context, homeworkList);
                            gridView.setAdapter(adapter);
                        } else {
                            // The "" prefix turns a null message into the text "null".
                            ToastUtils.showToast(context, ""+data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.d(tag, "correctDetail throwable=" + throwable);
                        super.onError(throwable);
                        // Only one request is made per onCreate, so after an error the grid keeps
                        // no adapter and shows nothing.
                        ToastUtils.showToast(context,
                                getString(R.string.anomalies_occur));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_image_detail);
        context = PImageDetailActivity.this;

        readIntentData();

        initViews();

        initPlaceholder();

        loadImages();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        subjectTask = (SubjectTaskData) intent.getSerializableExtra("data");
    }

    private void initPlaceholder() {

    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gv_homework);
    }
}
