/*
 * Shows a paged list of unanswered problems for the current member, ten items per page.
 * onCreateView wires the views and issues the first request, and the load-more listener and the
 * public refresh method both reuse requestData. requestData posts the page number and a current
 * timestamp and hands successful responses to refreshView. refreshView appends the parsed items to
 * dataList, advances pageNo after a full page and turns load-more on or off. toggleEmptyView
 * chooses between the list and the empty layout.
 */
package app.report2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Data.PNantiNotSoluteData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.ImageRecordAdapter;
import app.model.ResponseResult;
import app.network.ResultCallback;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class NantiNotSoluteFragment extends Fragment {

  private Context context;

  private PullLoadMoreRecyclerView listView;

  private LinearLayout emptyLayout;

  private TextView emptyText;

  private ImageRecordAdapter adapter;

  /**
   * The page to request next. It starts at 1, grows only after a full page of 10 items arrives,
   * and is reset by refresh.
   */
  private int pageNo = 1;

  private List<PNantiNotSoluteData> dataList = new ArrayList<>();

  private Gson gson;

  public NantiNotSoluteFragment() {
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.p_fragment_nanti_not_solute, container, false);

    // Set before initViews because the adapter is built with this context.
    context = getActivity();

    initViews(rootView);

    // Must exist before requestData, which serializes the parameters with it.
    gson = new Gson();

    // Without a service the empty state shows a different message.
    if (!UserPrefs.hasService()) {
      emptyText.setText(getString(R.string.p_no_service_empty));
    }

    requestData(null);


    return rootView;
  }

  private void requestData(ResultCallback resultCallback) {
    Map<String, Object> param = new HashMap<>();
    // The upper bound on creation time is taken again on each call, so a load-more request carries
    // a later timestamp than the first page did.
    param.put("maxCreateTime", DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
    param.put("pageNo", pageNo);
    param.put("pageSize", 10);
    param.put("vipId", UserPrefs.getVipId());

    Logger.debug("PNantiNotSoluteFagment", "initData: mPageNo = " + pageNo);

    final String json = gson.toJson(param);

    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    ApiClient.getInstance().getApi()
            .getUnansweredProblemList(UserPrefs.getToken(), body)
            .compose(ApiClient.applySchedulers())
            .subscribe(new ResponseConsumer<ResponseResult>() {
              @Override
              public void onSuccess(ResponseResult data) throws Exception {
                Logger.debug("PNantiNotSoluteFagment", "accept: data = " + data);
                // Both the success and error paths end the loading indicator and notify the
                // caller's callback, if there is one, before handling the result.
                listView.finishLoading();
                if (resultCallback != null) {
                  resultCallback.onResult(0, null);
                }
                if ("999".equals(data.getCode())) {
                  refreshView(data);
                } else {
                  Toast.makeText(context, data.getMsg(), Toast.LENGTH_SHORT).show();
                }

              }
            }, new ErrorConsumer() {
              @Override
              public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                Logger.debug("PNantiNotSoluteFagment", "accept: throwable = " + throwable.getMessage());
                listView.finishLoading();
                if (resultCallback != null) {
                  resultCallback.onResult(0, null);
                }
                // Shows the empty layout only when nothing has been loaded yet; rows from earlier
                // pages stay visible.
                toggleEmptyView(true);
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
              }
            });
  }

  private void initViews(View rootView) {
    emptyText = rootView.findViewById(R.id.not_data_tv);
    listView = rootView.findViewById(R.id.pvr_mView);
    emptyLayout = rootView.findViewById(R.id.prtr_mEmptyView);
    listView.setupLayout();
    adapter = new ImageRecordAdapter(context, dataList);
    listView.setAdapter(adapter);
    // Only load-more paging is used here; a reload is started from outside through refresh().
    listView.setPullRefreshEnable(false);

    listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
      @Override
      public void onRefresh() {
        // pull-to-refresh is disabled
      }

      @Override
      public void onLoadMore() {
        loadMore();
      }
    });

  }

  private void refreshView(ResponseResult data) {
    if ("000".equals(data.getCode())) {
      toggleEmptyView(true);
      return;
    }
    JsonObject object = data.getData();
    if (object == null) {
      listView.setPushRefreshEnable(false);
      toggleEmptyView(true);
      return;
    } else {
      if (object.has("list")) {
        JsonArray array = object.get("list").getAsJsonArray();
        if (array != null) {
          int size = array.size();
          Logger.debug("PNantiNotSoluteFagment", "refreshView: size = " + size);
          if (size == 0) {
            listView.setPushRefreshEnable(false);
            toggleEmptyView(true);
            return;
          }

          toggleEmptyView(false);
          // A page equal to the page size of 10 means more may follow. For example, a first page
          // of 10 moves pageNo to 2 and enables load-more, and a second page of 4 leaves pageNo at
          // 2 and disables it.
          if (size == 10) {
            pageNo ++;
            listView.setPushRefreshEnable(true);
          } else {
            listView.setPushRefreshEnable(false);
          }

          for (int i = 0; i < size; i++) {
            PNantiNotSoluteData pTaskProblemData = gson.fromJson(array.get(i), PNantiNotSoluteData.class);
            dataList.add(pTaskProblemData);
            Logger.debug("PNantiNotSoluteFagment", "refreshView:pTaskProblemData =  " + pTaskProblemData);
          }

          Logger.debug("PNantiNotSoluteFagment", "refreshView: size = " + dataList.size());

          adapter.notifyDataSetChanged();
        } else {
          toggleEmptyView(true);
        }

      } else {
        toggleEmptyView(true);
      }


    }
  }

  private void toggleEmptyView(boolean isEmpty) {
    // Shows the empty layout only when asked to and the list holds no items, so an empty later
    // page never hides rows that were already loaded.
    if (isEmpty && dataList.size() == 0) {
      emptyLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
  }

  public void refresh(final ResultCallback resultCallback) {
    // Resets paging and drops the old rows before asking again for the first page. The callback
    // runs once the request succeeds or fails.
    pageNo = 1;
    dataList.clear();
    requestData(resultCallback);
  }

  private void loadMore() {
    // Requests whatever pageNo refreshView left behind, which is the page after the last full one.
    requestData(null);
  }
}
