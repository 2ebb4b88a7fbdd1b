/*
 * Shows the signed-in user's message list in a RecyclerView, fetched with the stored token.
 * onCreate wires the view and adapter before the first fetch. Every later fetch clears messageList
 * and refills it from the response's "list" array through handleMessageList. A result returned
 * from another screen that carries a receiveUserId marks that sender's messages read, then
 * refetches whether the mark call succeeds or fails. While the activity is between onResume and
 * onStop it is registered on the default EventBus, and an ONLINE_MESSAGE event refetches the list.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PMsgListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter2.MessageListAdapter;

import app.model.BaseEvent;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PMessageListActivity extends BaseActivity {

    /**
     * Backs the adapter built in initView. Entries are changed in place by clear and add, each
     * followed by notifyDataSetChanged, so the rows shown follow this list.
     */
    private List<PMsgListData> messageList = new ArrayList<>();
    private RecyclerView recyclerView;
    private MessageListAdapter adapter;


    private void loadMessages() {
        // Cleared when a response arrives so its entries replace the old ones rather than
        // being appended to them.
        ApiClient.getInstance().getApiService().getMessageList(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                Logger.info("PMessageListActivity", "initData: data = " + data);
                messageList.clear();
                handleMessageList(data);
                adapter.notifyDataSetChanged();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.info("PMessageListActivity", "initData: throwable = " + throwable.getMessage());

            }
        });

    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.message_list_recyclerview);
        adapter = new MessageListAdapter(messageList, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this
                , DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void handleMessageList(ResponseResult responseResult) {
        // A response whose code is "000" returns here, leaving the list as the caller just cleared
        // it, so the screen shows no rows.
        if ("000".equals(responseResult.getCode())) {
            return;
        }
        JsonObject dataObject = responseResult.getData();
        if (dataObject == null) {
            return;
        }
        // A missing "list" key, or an empty array, also leaves the list empty. Each element of a
        // non-empty array is parsed by Gson into a PMsgListData and added in the order the server
        // sent it.
        if (dataObject.has("list")) {
            JsonArray jsonArray = dataObject.get("list").getAsJsonArray();
            if (jsonArray == null || jsonArray.size() == 0) {
                return;
            }
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.size(); i++) {
                PMsgListData msgListData = gson.fromJson(jsonArray.get(i), PMsgListData.class);
                messageList.add(msgListData);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends {"receiveUserId": id} as a UTF-8 JSON body along with the token. An empty or null id
     * returns before the loading indicator appears, so nothing is left to dismiss.
     */
    private void setMessageRead(String receiveUserId) {
        if (TextUtils.isEmpty(receiveUserId)) {
            return;
        }
        showLoadingText("");
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("receiveUserId", receiveUserId);
        String jsonData = new Gson().toJson(requestMap);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonData);
        ApiClient.getInstance().getApiService().setMessagesRead(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult streamData) {
                Logger.info("PMessageListActivity", "setMessageRead code = " + streamData.getCode());
                // Both outcomes dismiss the indicator shown above and reload the list, so the read
                // state on screen comes from the server's fresh copy rather than from a local
                // edit.
                dismissLoading();
                loadMessages();

            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.error("PMessageListActivity", "setMessageRead: throwable = " + throwable.toString());
                dismissLoading();
                loadMessages();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("PMessageListActivity", "onActivityResult ");

        // Any returned Intent is handled regardless of requestCode or resultCode. Only its
        // receiveUserId extra is read.
        if (data != null) {
            String receiveUserId = data.getStringExtra("receiveUserId");
            Logger.info("PMessageListActivity", "onActivityResult receiveUserId = " + receiveUserId);
            setMessageRead(receiveUserId);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent object) {
        Logger.info("PMessageListActivity", "onBusEvent: object = " + object);
        // Events with any name other than ONLINE_MESSAGE are ignored.
        if (object == null) {
            return;
        }
        String eventType = object.getName();
        if ("ONLINE_MESSAGE".equals(eventType)) {
            loadMessages();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_message_list);

        // initView has to run first because the callback in loadMessages calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();
        loadMessages();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked because both onStop and onDestroy unregister. Once onStop has removed the
        // subscription, onDestroy finds nothing registered and skips the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onStop, so ONLINE_MESSAGE events reach this screen only
        // between onResume and onStop. The guard stops a second registration when onResume runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
