/*
 * Shows the schools tied to one library id and lets the user open a school's manager screen, add a
 * school, or delete one through a swipe-and-confirm flow. onCreate reads the id from the launching
 * intent, builds the list and adapter, and wires the listeners. loadSchoolList then refills the
 * shared schoolList in place, which the adapter renders; it is called from onResume, after a
 * deletion empties the list, and when scrolling stops at the end. The schoolId field is sent as
 * "schoolId" when loading the list and as "libId" by the delete, manage and add actions, while
 * each row supplies its own school id.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterSchoolListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Parent.View.SlideRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterSchoolListActivity extends BaseActivity {
    private String TAG = "MasterSchoolListActivity";
    private TextView addSchoolButton;
    private SlideRecyclerView schoolRecyclerView;
    private SchoolListAdapter adapter;
    private Context context;
    /**
     * Overwritten in onCreate by the intent's "schoolId" extra, which getStringExtra returns as
     * null when the extra is absent.
     */
    private String schoolId = "";
    /**
     * One past the index of the last completely visible row, recomputed on each scroll and
     * compared with the adapter's item count when scrolling stops.
     */
    private int lastVisiblePosition;
    /**
     * The delete confirmation currently open; both of its buttons dismiss it and reset this field
     * to null.
     */
    private Dialog dialog;
    /**
     * Handed to the adapter in initViews and only ever changed in place (clear, add, remove), each
     * change followed by notifyDataSetChanged.
     */
    private List<MasterSchoolListData> schoolList = new ArrayList<>();

    /**
     * Posts the library id. On a "success" status, the list contents are replaced by the entries
     * of "libSchoolList". On any other status the list is left as it was, so earlier rows stay
     * visible. For example, a failed status with three schools already loaded keeps all three on
     * screen.
     */
    private void loadSchoolList() {
        Map<String, Object> request = new HashMap<>();
        request.put("schoolId", schoolId);
        ApiClient.getInstance().getApiService().getLibSchoolList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(request))
                .compose(ApiClient.applySchedulers())
                .subscribe(
                        new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void accept(ResponseResult response) throws Exception {
                                Logger.debug(TAG, "masterLibSchoolList data=" + response);
                                if ("success".equals(response.getStatus())) {
                                    JsonArray jsonArray = response.getData().get("libSchoolList").getAsJsonArray();
                                    // Clearing only after a successful response means a failed
                                    // reload never wipes rows already shown.
                                    schoolList.clear();
                                    if (jsonArray != null && jsonArray.size() > 0){
                                        for (JsonElement je : jsonArray) {
                                            MasterSchoolListData school = gson.fromJson(je, MasterSchoolListData.class);
                                            schoolList.add(school);
                                        }
                                    }
                                }
                                // Reached both for a successful but empty array and for a
                                // non-success status while the list is empty; either way the
                                // server's message is shown and the list is hidden.
                                if (schoolList == null || schoolList.size() <= 0) {
                                    ToastUtils.showToast(context, response.getMsg());
                                    schoolRecyclerView.setVisibility(View.GONE);
                                } else {
                                    schoolRecyclerView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        },
                        new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                Logger.debug(TAG, "masterLibSchoolList throwable=" + throwable);
                                // On a network or parse failure, only the view is hidden;
                                // schoolList keeps its previous contents.
                                ToastUtils.showToast(context, getString(R.string.user_data_get_fail));
                                schoolRecyclerView.setVisibility(View.GONE);
                            }
                        }
                );
    }

    /**
     * Inner class, so its listeners read and write the activity's schoolList, schoolId, dialog and
     * schoolRecyclerView directly.
     */
    class SchoolListAdapter extends BaseRecyclerAdapter<MasterSchoolListData> {
        private Context adapterContext;

        public SchoolListAdapter(Context context, List<MasterSchoolListData> DataList) {
            super(context, R.layout.book_list_item, DataList);
            adapterContext = context;
        }

        /**
         * Deletes the row's school from the library. On success, the row at the position captured
         * when it was bound is removed locally. Whatever the status, the list is then either
         * reloaded from the server, when it has become empty, or shown.
         */
        private void deleteSemesterReviewPdf(int position, String schoolId) {
            // The loading indicator is dismissed in both the success and error callbacks.
            showLoadingText("");
            Map<String, Object> params = new HashMap<>();
            // The qualified this is required because the parameter schoolId shadows the field
            // holding the library id.
            params.put("libId", MasterSchoolListActivity.this.schoolId);
            params.put("schoolId", schoolId + "");
            ApiClient.getInstance().getApiService().deleteLibSchoolId(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(
                            new ResponseConsumer<ResponseResult>() {
                                @Override
                                public void accept(ResponseResult response) throws Exception {
                                    Logger.debug(TAG, "delSemesterReviewPdf data=" + response);
                                    dismissLoading();
                                    if ("success".equals(response.getStatus())) {
                                        Logger.debug(TAG, "mFileList size=" + schoolList.size());
                                        // Collapses the swiped-open row before the list shrinks
                                        // and is redrawn.
                                        schoolRecyclerView.closeOpenItem();
                                        schoolList.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.showToast(adapterContext, response.getMsg());
                                    }
                                    // Deleting the last remaining school leaves size 0, so a fresh
                                    // load runs; if the server also returns nothing, that load
                                    // hides the list and shows its message.
                                    if (schoolList == null || schoolList.size() <= 0) {
                                        loadSchoolList();
                                    } else {
                                        schoolRecyclerView.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            },
                            new ErrorConsumer() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failed request only clears the loading indicator; the list
                                    // and any open row are left untouched.
                                    super.accept(throwable);
                                    Logger.debug(TAG, "delSemesterReviewPdf throwable=" + throwable);
                                    dismissLoading();
                                }
                            }
                    );

        }

        /**
         * Wires two click targets on each row. The listeners capture this row's data and its
         * position at bind time.
         */
        @Override
        public void convertItem(final CommonViewHolder holder, final MasterSchoolListData data, final int position) {
            holder.setViewClickListener(R.id.ll_to_manager, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(adapterContext, MasterBookManagerActivity.class);
                    // Passes the activity's library id together with this row's school id to the
                    // manager screen.
                    intent.putExtra("libId", schoolId);
                    intent.putExtra("schoolId", data.getSchoolId() + "");
                    startActivity(intent);
                }
            });
            holder.setViewClickListener(R.id.book_delete_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in the activity field so either button can dismiss it. Confirm
                    // dismisses the dialog and then deletes; cancel collapses the swiped row and
                    // dismisses.
                    dialog = DialogHelper.createSimpleDialog(adapterContext,
                            getString(R.string.str_dialog_title),
                            getString(R.string.delete_book_content),
                            getString(R.string.sure),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    deleteSemesterReviewPdf(position, data.getSchoolId());
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    schoolRecyclerView.closeOpenItem();
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            });
                    // Shown only when the helper returned a dialog that is not already on screen.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, MasterSchoolListData data, int position) {
            holder.setText(R.id.frag_book_manager_school_name, "" + data.getSchoolName());
        }
    }

    /**
     * The add button passes the library id to the add screen. The scroll listener triggers a
     * reload when scrolling comes to rest on the final row.
     */
    private void setListeners() {
        addSchoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MasterAddSchoolActivity.class);
                intent.putExtra("libId", schoolId);
                startActivity(intent);
            }
        });
        schoolRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reload once scrolling stops at the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With the first visible row at 3 and the last fully visible at 9,
                    // lastVisiblePosition is 10; a list of 10 items then reloads.
                    if (lastVisiblePosition == adapter.getItemCount()) {
                        loadSchoolList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) manager;
                    int firstVisibleItem = llm.findFirstVisibleItemPosition();
                    int lastCompletelylVisibleItem = llm.findLastCompletelyVisibleItemPosition();
                    // The expression reduces to lastCompletelyVisible + 1. When no row is fully
                    // visible, RecyclerView reports NO_POSITION (-1), which gives 0, matching the
                    // item count only for an empty list.
                    lastVisiblePosition = firstVisibleItem + (lastCompletelylVisibleItem - firstVisibleItem) + 1;
                }
            }
        });
    }

    /**
     * Must run after setContentView and after context is assigned, since it looks up views and
     * builds the layout manager and adapter with that context.
     */
    private void initViews() {
        schoolRecyclerView = findViewById(R.id.new_school_recycler_view);
        addSchoolButton = findViewById(R.id.new_add_school_button);
        schoolRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new SchoolListAdapter(context, schoolList);
        schoolRecyclerView.setAdapter(adapter);
    }

    /**
     * The order matters: the layout is inflated before initViews looks up views, and context is
     * set before it is used there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_school);
        context = this;
        readSchoolIdFromIntent();
        initViews();
        setListeners();
    }

    /**
     * Also performs the first load, since onResume follows onCreate, and refreshes the list on
     * return from the add or manager screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSchoolList();
    }

    /**
     * Called before initViews, so the id is in place before any listener or load uses it.
     */
    private void readSchoolIdFromIntent() {
        Intent intent = getIntent();
        schoolId = intent.getStringExtra("schoolId");
    }
}
