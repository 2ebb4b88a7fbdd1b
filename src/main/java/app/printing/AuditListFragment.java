/*
 * Shows a pull-to-refresh list of audit entries for either students or teachers, switched by two
 * tabs, and lets the user open an entry or send action 1 or 2 for it. The tab handlers and
 * onResume set tabType and call fetchStudentAudits or fetchTeacherAudits. Those methods refill the
 * shared audits list in place and toggle between the empty view and the list view; the adapter
 * holds the same list, so notifyDataSetChanged is enough to redraw. Adapter actions go to a detail
 * activity, straight to a delete call, or through showConfirmDialog first. After a successful
 * delete the row is removed by position, and the host activity set through setActivity is asked to
 * reload user info.
 */
package app.printing;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.AuditData;
import com.bralavio.fullparent.Master.MasterAuditStudentActivity;
import com.bralavio.fullparent.Master.MasterAuditTeacherActivity;
import com.bralavio.fullparent.Master.MasterTeacherBusinessActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import app.adapter.AuditAdapter;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditListFragment extends Fragment {

	private Context context;
	private View rootView;
	private Gson gson;

	private SwipeRefreshLayout refreshLayout;

	private LinearLayout emptyLayout;

	private RelativeLayout loadingLayout;
	private GifView loadingGif;

	private List<AuditData> audits;
	private AuditAdapter adapter;
	private RecyclerView recyclerView;

	private TextView tabStudent;
	private TextView tabTeacher;

	/**
	 * tabType decides which fetch runs on refresh and resume, and it is stamped onto each parsed
	 * AuditData, so later adapter actions branch on the item's own type rather than on the current
	 * tab.
	 */
	private int tabType = AuditData.TYPE_STUDENT;  //0-学生；1-老师

	/**
	 * Holds whichever confirmation or error dialog was created last; the click handlers read this
	 * field, so creating a new dialog replaces the reference to the previous one.
	 */
	private Dialog dialog;
	/**
	 * Optional host, set through setActivity; it is null-checked before loadUserInfo, so the
	 * fragment also runs without it.
	 */
	private MasterTeacherBusinessActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new Gson();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.layout_audit_list, container, false);
		context = rootView.getContext();

		emptyLayout = rootView.findViewById(R.id.empty_layout);
		loadingLayout = rootView.findViewById(R.id.loading_layout);

		refreshLayout = rootView.findViewById(R.id.fragment_swipe_layout);

		loadingGif = rootView.findViewById(R.id.progress_gif);
		recyclerView = rootView.findViewById(R.id.audit_recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		// The same list instance is handed to the adapter; fetch and delete mutate it in place and
		// never reassign it, which keeps the adapter's view of the data current.
		audits = new ArrayList<>();
		adapter = new AuditAdapter(context, audits, new AuditAdapter.AuditActionListener() {
			@Override
			public void onAction(int action, int position, AuditData audit) {
				// action 1 and 2 are sent to the server as the audit type; 2 asks for confirmation first
				switch (action){
					// Any action other than 1 or 2 opens a detail screen chosen by the item's
					// type, passing the AuditData as the "audit_data" extra.
					default:
						Intent intent = new Intent();
						if(audit.getType() == AuditData.TYPE_STUDENT){
							intent.setClass(context, MasterAuditStudentActivity.class);
						}else{
							intent.setClass(context, MasterAuditTeacherActivity.class);
						}
						intent.putExtra("audit_data", audit);
						startActivity(intent);
						break;
					// Action 1 sends the request at once with no dialog; student items are keyed
					// by vipId, teacher items by teacherId.
					case 1:
						if(audit.getType() == AuditData.TYPE_STUDENT){
							deleteStudentAudit(position, audit.getVipId(),1);
						}else{
							deleteTeacherAudit(position, audit.getTeacherId(),1);
						}
						break;
					case 2:
						showConfirmDialog(position, audit);
						break;
				}
			}
		});
		recyclerView.setAdapter(adapter);

		tabStudent = rootView.findViewById(R.id.tab_student);
		tabTeacher = rootView.findViewById(R.id.tab_teacher);

		loadingGif.setImageResource(R.drawable.face_loading);

		// Pull-to-refresh reloads the active tab; both fetch methods call setRefreshing(false) on
		// success and on error, so the spinner always stops.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				if(tabType == AuditData.TYPE_STUDENT){
					fetchStudentAudits();
				}else{
					fetchTeacherAudits();
				}
			}
		});

		tabStudent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected flag stops a refetch when the already active tab is tapped again;
				// only a real tab change swaps the styles and loads data.
				boolean isSelected = tabStudent.isSelected();
				if(!isSelected){
					tabStudent.setSelected(true);
					tabTeacher.setSelected(false);
					tabType = AuditData.TYPE_STUDENT;
					tabStudent.setBackgroundResource(R.drawable.shape5_login_input);
					tabTeacher.setBackground(null);
					tabStudent.setTextColor(getResources().getColor(R.color.colorWhiteText));
					tabTeacher.setTextColor(getResources().getColor(R.color.colorNavBarUnselected));
					fetchStudentAudits();
				}
			}
		});

		tabTeacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelected = tabTeacher.isSelected();
				if(!isSelected){
					tabTeacher.setSelected(true);
					tabStudent.setSelected(false);
					tabType = AuditData.TYPE_TEACHER;
					tabTeacher.setBackgroundResource(R.drawable.shape5_login_input);
					tabStudent.setBackground(null);
					tabTeacher.setTextColor(getResources().getColor(R.color.colorWhiteText));
					tabStudent.setTextColor(getResources().getColor(R.color.colorNavBarUnselected));
					fetchTeacherAudits();
				}
			}
		});

		// Simulating a tap selects the student tab, styles both tabs and starts the first student
		// fetch; this relies on tabStudent not already being selected, otherwise the guard in its
		// handler skips everything.
		tabStudent.performClick();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches the active tab every time the fragment resumes, for example after a detail
		// activity closes; on first display this runs after the fetch started by performClick in
		// onCreateView, so two requests go out.
		if(tabType == AuditData.TYPE_STUDENT){
			fetchStudentAudits();
		}else{
			fetchTeacherAudits();
		}
	}

	/**
	 * Shows the loading overlay and requests the student list with the saved token. audits is
	 * cleared before the status check, so a non-success reply leaves the list empty and shows the
	 * empty view together with a toast of the server message.
	 */
	private void fetchStudentAudits(){
		loadingLayout.setVisibility(View.VISIBLE);
		ApiClient.getInstance().getApiService().getLibAuditList(UserPrefs.getToken())
				.compose(ApiClient.transformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept( ResponseResult responseResult) throws Exception {
						audits.clear();
						if("success".equals(responseResult.getStatus())){
							// Each element of data.list is parsed by Gson into AuditData and
							// tagged with tabType as it stands when the reply arrives.
							JsonArray jsonArray = responseResult.getData().get("list").getAsJsonArray();
							JsonElement jsonElement;
							for(int i = 0; i < jsonArray.size(); i++){
								AuditData data;
								jsonElement = jsonArray.get(i);
								data = gson.fromJson(jsonElement, AuditData.class);
								data.setType(tabType);
								audits.add(data);
							}
						}else{
							ToastUtils.showToast(context, responseResult.getMsg());
						}

						// Only the non-empty branch notifies the adapter; the empty branch hides
						// the RecyclerView instead, so old rows cannot stay visible.
						if(audits.size() > 0){
							emptyLayout.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}else{
							emptyLayout.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}
						refreshLayout.setRefreshing(false);
						loadingLayout.setVisibility(View.GONE);
					}
				}, new ErrorConsumer(){

					@Override
					public void accept( Throwable throwable) throws Exception {
						// The shared ErrorConsumer handles the throwable first; then the overlay
						// and spinner are hidden and the empty view is shown.
						super.accept(throwable);
						refreshLayout.setRefreshing(false);
						loadingLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Posts a JSON body with type 1, an empty searchKey and libId taken from the master sub data's
	 * subId, then handles the reply the same way as the student fetch.
	 */
	private void fetchTeacherAudits(){
		Map<String, Object> params = new HashMap<>();
		params.put("type", 1);
		params.put("searchKey", "");
		params.put("libId", SSApplication.getMasterSubData().getSubId());

		ApiClient.getInstance().getApiService().getTeacherAuditList(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
				.compose(ApiClient.transformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept( ResponseResult responseResult) throws Exception {
						audits.clear();
						if("success".equals(responseResult.getStatus())){
							JsonArray jsonArray = responseResult.getData().get("list").getAsJsonArray();
							JsonElement jsonElement;
							for(int i = 0; i < jsonArray.size(); i++){
								AuditData data;
								jsonElement = jsonArray.get(i);
								data = gson.fromJson(jsonElement, AuditData.class);
								data.setType(tabType);
								audits.add(data);
							}
						}else{
							ToastUtils.showToast(context, responseResult.getMsg());
						}
						if(audits.size() > 0){
							emptyLayout.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}else{
							emptyLayout.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}
						refreshLayout.setRefreshing(false);
						loadingLayout.setVisibility(View.GONE);
					}
				}, new ErrorConsumer(){

					@Override
					public void accept( Throwable throwable) throws Exception {
						super.accept(throwable);
						refreshLayout.setRefreshing(false);
						loadingLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Builds the title by formatting confirm_operation with the student or teacher heading. The
	 * first listener only dismisses the dialog; the second dismisses it and then sends the request
	 * with type 2.
	 */
	private void showConfirmDialog(int position, AuditData data){
		String confirmTitle = "";
		if(data.getType() == AuditData.TYPE_STUDENT){
			confirmTitle = String.format(getString(R.string.confirm_operation),
					getString(R.string.string_table_head_student));
		}else{
			confirmTitle = String.format(getString(R.string.confirm_operation),
					getString(R.string.string_table_head_teacher));
		}

		dialog = DialogHelper.createSimpleDialog(context,
				confirmTitle,
				getString(R.string.dialog_confirm),
				getString(R.string.dialog_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Setting the field to null after dismiss records that no dialog is open,
						// so later isShowing checks are skipped.
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
							dialog = null;
						}
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
							dialog = null;
						}
						if(data.getType() == AuditData.TYPE_STUDENT){
							deleteStudentAudit(position, data.getVipId(),2);
						}else{
							deleteTeacherAudit(position, data.getTeacherId(),2);
						}
					}
				});
		// The result of createSimpleDialog is null-checked, and show is called only when the
		// dialog is not already visible.
		if(dialog != null && !dialog.isShowing()){
			dialog.show();
		}
	}

	/**
	 * Posts vipId and type (1 or 2, from the adapter action) to bindLibAudit. On success the row
	 * at position is removed, the views are toggled, the host reloads user info and the server
	 * message is toasted. On a non-success status the message is shown in a one-button dialog and
	 * the list is left as is. position is the adapter index captured at tap time, so the list must
	 * not have been refilled in between.
	 */
	private void deleteStudentAudit(int position, String vipId, int type){
		Map<String, Object> params = new HashMap<>();
		params.put("vipId", vipId);
		params.put("type", type);

		ApiClient.getInstance().getApiService().bindLibAudit(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
				.compose(ApiClient.transformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept( ResponseResult responseResult) throws Exception {

						if("success".equals(responseResult.getStatus())){
							audits.remove(position);
							if(audits.size() > 0){
								emptyLayout.setVisibility(View.GONE);
								recyclerView.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}else{
								emptyLayout.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
							}
							if(activity != null){
								activity.loadUserInfo();
							}
							ToastUtils.showToast(context, responseResult.getMsg());
						}else{
							dialog = DialogHelper.createNoCancelDialog(context,
									responseResult.getMsg(),
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											if(dialog != null && dialog.isShowing()){
												dialog.dismiss();
											}
										}
									});
							if(dialog != null && !dialog.isShowing()){
								dialog.show();
							}
						}
					}
				}, new ErrorConsumer(){

					@Override
					public void accept( Throwable throwable) throws Exception {
						// Network errors go only to the shared ErrorConsumer; the list and dialogs
						// stay unchanged.
						super.accept(throwable);
					}
				});
	}

	/**
	 * Same flow as deleteStudentAudit, but sends teacherId to auditTeacher.
	 */
	private void deleteTeacherAudit(int position, String teacherId, int type){
		Map<String, Object> params = new HashMap<>();
		params.put("teacherId", teacherId);
		params.put("type", type);

		ApiClient.getInstance().getApiService().auditTeacher(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
				.compose(ApiClient.transformer())
				.subscribe(new ResponseConsumer<ResponseResult>() {
					@Override
					public void accept( ResponseResult responseResult) throws Exception {

						if("success".equals(responseResult.getStatus())){
							audits.remove(position);
							if(audits.size() > 0){
								emptyLayout.setVisibility(View.GONE);
								recyclerView.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}else{
								emptyLayout.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
							}
							if(activity != null){
								activity.loadUserInfo();
							}
							ToastUtils.showToast(context, responseResult.getMsg());
						}else{
							dialog = DialogHelper.createNoCancelDialog(context,
									responseResult.getMsg(),
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											if(dialog != null && dialog.isShowing()){
												dialog.dismiss();
											}
										}
									});
							if(dialog != null && !dialog.isShowing()){
								dialog.show();
							}
						}
					}
				}, new ErrorConsumer(){

					@Override
					public void accept( Throwable throwable) throws Exception {
						super.accept(throwable);
					}
				});
	}

	/**
	 * Lets the host register itself so that successful deletes refresh its user info; it may be
	 * left unset.
	 */
	public void setActivity(MasterTeacherBusinessActivity activity){
		this.activity = activity;
	}
}
