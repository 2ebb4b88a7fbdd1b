/*
 * Shows a list of past condition-history records for one member and subject, fetched once when the
 * fragment is created. setArguments supplies subject and vipId. onCreate builds the adapter over
 * historyList and starts the request, and onCreateView attaches that adapter to a vertical
 * RecyclerView. The network callback parses the response into historyList and switches between the
 * list and the empty view.
 */
package app.report2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.ConditionHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.SpacingItemDecoration;
import app.adapter2.TermReportAdapter;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class HistoryFragment extends Fragment {

  /**
   * Filled only by showHistory, which appends to it without clearing.
   */
  private List<ConditionHistoryData> historyList = new ArrayList<>();

  private TermReportAdapter adapter;
  private Gson gson;

  private RecyclerView recyclerView;
  private ViewGroup emptyView;

  private String vipId;

  private String subject;


  public HistoryFragment() {
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads subject and vipId, so setArguments must run before onCreate; otherwise the adapter and
    // the request both see null values.
    adapter = new TermReportAdapter(getContext(), historyList, subject, vipId);
    gson = new Gson();
    loadHistory();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_pager_history, null);

    recyclerView =  contentView.findViewById(R.id.pph_ProgressHorizontalView);

    emptyView = contentView.findViewById(R.id.prtr_mEmptyView);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(getContext(), 10.0F)));
    recyclerView.setAdapter(adapter);

    return contentView;
  }

  private void loadHistory() {
    Map<String, Object> param = new HashMap<>();
    param.put("vipId", vipId);
    // The child's subject replaces the fragment's own subject only when user events are disabled
    // and the child info carries a non-empty subject. In both branches no subject is sent while
    // the application reports that it is connecting.
    if (SSApplication.isUserEventDisabled() && SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject())) {
      if (!SSApplication.isConnecting()) {
        param.put("subject", SSApplication.getChildInfo().getSubject());
      }
    } else {
      if (!SSApplication.isConnecting()) {
        param.put("subject", subject);
      }
    }

    final String json = gson.toJson(param);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    ApiClient.getInstance().getApi()
        .getLearningSituationHistory(UserPrefs.getToken(), body)
        .compose(ApiClient.applySchedulers())
        .subscribe(new ResponseConsumer<ResponseResult>() {
          @Override
          public void onSuccess(ResponseResult data) {
            showHistory(data);
          }
        }, new ErrorConsumer() {
          @Override
          public void onError(Throwable throwable) throws Exception {
            super.onError(throwable);
            // On a failed call the empty view replaces the list, because no rows were loaded.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
          }
        });
  }



  private void showHistory(ResponseResult data) {
    Logger.debug("PHistoryFragment", "msg = " + data.getMsg() + " data = " + data.getData());
    // Only the code "999" goes down the parsing path; any other code shows the server message as a
    // toast and falls back to the empty view.
    if ("999".equals(data.getCode())) {
      JsonArray array = data.getData().get("historyList").getAsJsonArray();
      // An empty historyList array hides the list and shows the empty view instead.
      if (array == null || array.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        return;
      }

      emptyView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);

      // Each element is converted to a ConditionHistoryData and appended, and then the adapter is
      // told that the whole data set changed.
      for (JsonElement element : array) {
        ConditionHistoryData item = gson.fromJson(element, ConditionHistoryData.class);
        historyList.add(item);
      }

      adapter.notifyDataSetChanged();
    } else {
      ToastUtils.showToast(getContext(), data.getMsg());
      emptyView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void setArguments(Bundle bundle) {
    super.setArguments(bundle);
    // Expects a non-null bundle. A missing or empty vipId falls back to the one stored in
    // UserPrefs before any request is built.
    subject = bundle.getString("subject");
    Logger.debug("PHistoryFragment", "subject = " + subject);
    vipId = bundle.getString("vipId");
    if (TextUtils.isEmpty(vipId)) {
      vipId = UserPrefs.getVipId();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
