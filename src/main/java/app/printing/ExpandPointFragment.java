/*
 * Loads knowledge points for a class, subject and date range, lets the user pick questions for
 * each point in another activity, and posts the picks to generateExpandTrainPdf. The host supplies
 * classId and subject through setClassSubject and the range through setDateRange. loadDetails
 * clears all state, requests the list and gives each item a local id. A tapped row opens
 * TeacherExpandKnowListActivity for result; on result code 1011 the returned item replaces the row
 * with the same local id, and selectedList and the count label are rebuilt from details. submit
 * sends selectedList and finishes the host on success.
 */
package app.printing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.ExpandPointDetailData;
import com.bralavio.fullparent.Master.Data.ExpandSelectData;
import com.bralavio.fullparent.Master.TeacherExpandKnowListActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.report2.ProgressFragment;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExpandPointFragment extends ProgressFragment {

	/**
	 * Request code passed to startActivityForResult; onActivityResult checks only the result code
	 * 1011, not this value.
	 */
	private static int requestCode = 1042;

	private Context context;

	private LinearLayout emptyLayout;
	private RelativeLayout listLayout;
	private RecyclerView recyclerView;

	private NestedScrollView scrollView;

	private TextView countText;
	private TextView submitButton;

	private List<ExpandPointDetailData> details;
	private ExpandPointAdapter adapter;

	/**
	 * Rebuilt from details after each edit; it contains only points with at least one question,
	 * and its size gates submit.
	 */
	private List<ExpandSelectData> selectedList = new ArrayList<>();

	private String classId, subject, beginDate, endDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		context = getContext();

		View rootView = inflater.inflate(R.layout.layout_expand_point, container, false);

		emptyLayout = rootView.findViewById(R.id.tool_empty_layout);
		listLayout = rootView.findViewById(R.id.tool_list_layout);
		recyclerView = rootView.findViewById(R.id.expand_recyclerView);

		countText = rootView.findViewById(R.id.count_text);

		scrollView = rootView.findViewById(R.id.scrollView);

		submitButton = rootView.findViewById(R.id.submit_button);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		details = new ArrayList<>();
		adapter = new ExpandPointAdapter(details);
		recyclerView.setAdapter(adapter);

		// The first load uses whatever classId, subject and dates were set before the view was
		// created; the fragment is already added at this point, so the isAdded guard lets it
		// through.
		loadDetails();

		setupListeners();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		details = null;
		selectedList = null;
	}
	/**
	 * 设置班级
	 * @param classId
	 */
	public void setClassSubject(String classId, String subject) {
		this.classId = classId;
		this.subject = subject;
	}

	/**
	 * 设置日期
	 * @param beginDate
	 * @param endDate
	 */
	public void setDateRange(String beginDate, String endDate, boolean live) {
		this.beginDate = beginDate;
		this.endDate = endDate;
		// With live false the dates are only stored, which allows setting them before the view
		// exists; with true the list reloads at once, and loadDetails skips the reload if the
		// fragment is not added.
		if (live) {
			loadDetails();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1011 is handled; the edited item must come back serialized under
		// "question_data", and a missing extra returns without changes.
		if(resultCode == 1011){
			ExpandPointDetailData detailData = (ExpandPointDetailData)data.getSerializableExtra("question_data");
			if(detailData == null){
				return;
			}

			updateDetail(detailData);
		}
	}

	private void setupListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
	}

	private void submit() {
		if (selectedList.size() <= 0) {  //未选取加试点，不做操作
			ToastUtils.showToast(context,getString(R.string.string_table_select_expand_point));
			return;
		}

		// The body carries the same four query fields as loadDetails, plus selectedList under
		// "list".
		Map<String, Object> params = new HashMap<>();
		params.put("classId", classId);
		params.put("subject", subject);
		params.put("beginDate", beginDate);
		params.put("endDate", endDate);
		params.put("list", selectedList);

		ApiClient.getInstance().getApiService().generateExpandTrainPdf(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
				.compose(ApiClient.transformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept( ResponseResult responseResult) throws Exception {

						if("success".equals(responseResult.getStatus())){
							// On success the host activity is closed; on a non-success status the
							// server message is toasted, and on a network error a generic failure
							// string is shown.
							getActivity().finish();
						}else{
							ToastUtils.showToast(context,responseResult.getMsg());
						}
					}
				}, new ErrorConsumer(){

					@Override
					public void accept( Throwable throwable) throws Exception {
						super.accept(throwable);
						ToastUtils.showToast(context,getString(R.string.string_help_feedback_failed));
					}
				});
	}

	/**
	 * List, selection and count label are reset together, so the count never refers to an earlier
	 * range.
	 */
	private void clearDetails() {
		details.clear();
		adapter.notifyDataSetChanged();

		selectedList.clear();

		countText.setText("0");
	}

	/**
	 * Does nothing while the fragment is detached. State is cleared before the request, so old
	 * rows disappear while the new list is loading.
	 */
	private void loadDetails() {
		if(!isAdded()) return;

		clearDetails();

		Map<String, Object> params = new HashMap<>();
		params.put("classId", classId);
		params.put("subject", subject);
		params.put("beginDate", beginDate);
		params.put("endDate", endDate);

		ApiClient.getInstance().getApiService().getExpandTrainKnowledgeList(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
				.compose(ApiClient.transformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept( ResponseResult responseResult) throws Exception {

						if("success".equals(responseResult.getStatus())){
							JsonArray jsonArray = responseResult.getData().get("list").getAsJsonArray();
							JsonElement jsonElement;
							details.clear();
							if(jsonArray != null){
								for(int i = 0; i < jsonArray.size(); i++){
									ExpandPointDetailData data;
									jsonElement = jsonArray.get(i);
									data = gson.fromJson(jsonElement, ExpandPointDetailData.class);
									// Local id is the point name followed by a random UUID and the
									// millisecond clock. The edited item comes back as a
									// deserialized copy, and this string is how updateDetail finds
									// the row it belongs to.
									data.setLocalId(data.getDetailName()  + generateLocalId());
									details.add(data);
								}
							}
							adapter.notifyDataSetChanged();

							// In every branch listLayout is hidden; the scroll view is shown only
							// when at least one point was parsed.
							if (details.size() > 0) {
								scrollView.setVisibility(View.VISIBLE);
								emptyLayout.setVisibility(View.GONE);
								listLayout.setVisibility(View.GONE);
							} else {
								emptyLayout.setVisibility(View.VISIBLE);
								scrollView.setVisibility(View.GONE);
								listLayout.setVisibility(View.GONE);
							}
						}else{
							emptyLayout.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.GONE);
							listLayout.setVisibility(View.GONE);
						}
					}
				}, new ErrorConsumer(){

					@Override
					public void accept( Throwable throwable) throws Exception {
						super.accept(throwable);

						emptyLayout.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						listLayout.setVisibility(View.GONE);
					}
				});
	}

	private class ExpandPointAdapter extends BaseRecyclerAdapter<ExpandPointDetailData> {

		public ExpandPointAdapter(final List<ExpandPointDetailData> datas) {
			super(ExpandPointFragment.this.context,R.layout.item_expand_point, datas);
		}

		@Override
		public void convertItemExtra(CommonViewHolder viewHolder, ExpandPointDetailData detail, final int position) {

			// Sets the row label and the question count badge; the badge is hidden when a point
			// has no questions, and its text is reset to 0.
			viewHolder.setText(R.id.detail_name, detail.getDetailName() + "");
			if(detail.getQuestionList() != null && detail.getQuestionList().size() > 0){
				viewHolder.setVisibility(R.id.count_layout, View.VISIBLE);
				viewHolder.setText(R.id.count_text, detail.getQuestionList().size() + "");
			}else{
				viewHolder.setText(R.id.count_text,0+"");
				viewHolder.setVisibility(R.id.count_layout, View.GONE);
			}
		}

		@Override
		public void convertItem(CommonViewHolder viewHolder, final ExpandPointDetailData detail, int position) {

			// Passes the current detail, including its local id and chosen questions, so the
			// picker starts from the existing selection.
			viewHolder.setViewClickListener(R.id.root_expand_point_layout, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, TeacherExpandKnowListActivity.class);
					intent.putExtra("expand_know", detail);
					startActivityForResult(intent, requestCode);
				}
			});
		}
	}

	/**
	 * Copies name, ids and questions for each point that has at least one question. Double quotes
	 * in the name become single quotes, so a name say "hi" is sent as say 'hi'.
	 */
	private List<ExpandSelectData> buildSelectList(){
		List<ExpandSelectData> selectList = new ArrayList<>();
		ExpandSelectData selectData;
		for (ExpandPointDetailData detail : details) {
			if(detail.getQuestionList() != null && detail.getQuestionList().size() > 0){
				selectData = new ExpandSelectData();
				selectData.setDetailName(detail.getDetailName().replace("\"","\'"));
				selectData.setDetailIds(detail.getDetailIds());
				selectData.setQuestionList(detail.getQuestionList());
				selectList.add(selectData);
			}
		}
		return selectList;
	}

	/**
	 * Sums the question list sizes; points with 3, none and 2 questions give 5.
	 */
	private int countQuestions(){
		int count = 0;
		if(details.size() > 0){
			for (ExpandPointDetailData detail : details) {
				if(detail.getQuestionList() != null && detail.getQuestionList().size() > 0){
					count = count + detail.getQuestionList().size();
				}
			}
		}
		return count;
	}

	private void updateDetail(ExpandPointDetailData data){
		// An item with an empty local id matches no row, and only the first match is replaced; the
		// selection and count are rebuilt in either case.
		if(!TextUtils.isEmpty(data.getLocalId())){
			for (int i = 0; i < details.size(); i++) {
				ExpandPointDetailData detail = details.get(i);
				if(data.getLocalId().equals(detail.getLocalId())){
					details.set(i,data);
					break;
				}
			}
		}

		adapter.notifyDataSetChanged();
		selectedList.clear();
		selectedList.addAll(buildSelectList());

		int count = countQuestions();
		countText.setText(count + "");
	}

	/**
	 * A random UUID with the current milliseconds appended, used as the suffix of each row's local
	 * id.
	 */
	public String generateLocalId(){
		return UUID.randomUUID().toString()+System.currentTimeMillis();
	}
}
