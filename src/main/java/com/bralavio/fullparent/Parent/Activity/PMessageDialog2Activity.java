/*
 * Runs a one-to-one chat screen with the user whose id arrives as childUserId. History comes from
 * the server in pages of 10 and is merged into a list shared with MessageDialogAdapter. New
 * messages arrive two ways: a 5-second poll through PollHandler, and ONLINE_MESSAGE events on
 * EventBus. Text is sent directly. Voice and picture messages first go through uploadLocalFile to
 * object storage, then sendMessage posts the remote key. Voice uses hold-to-talk: pressing the
 * voice button starts recording, and releasing sends it unless the finger slid up more than 40dp
 * over the scroll view.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FileKeyInfo;
import com.bralavio.fullparent.Parent.Data.MessageDetailData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.VoiceRecorder;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.RoundImageView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.adapter2.MessageDialogAdapter;
import app.adapter2.SpacingItemDecoration;
import app.network.ResultCallback;
import app.model.BaseEvent;
import app.model.ResponseResult;
import keyboard.KeyboardListener;
import log.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxcallback.ResponseConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class PMessageDialog2Activity extends BaseActivity
		implements View.OnClickListener, View.OnTouchListener {

	/**
	 * When true, updateInputMode shows the text field and hides the hold-to-talk button; when
	 * false, it shows the button instead. The mode switch flips it.
	 */
	private boolean voiceMode = true;

	/**
	 * Next history page to request on pull-down. It starts at 1 and grows by one each time a
	 * non-poll load returns a full page of 10. It is reset to 2 when a poll replaces the list with
	 * page 1.
	 */
	private int pageNo = 1;

	private Context context;

	private MessageDialogAdapter messageAdapter;

	/**
	 * Shared with MessageDialogAdapter, which is built on this same list, so each change here is
	 * followed by a notify call. It is kept oldest first: history pages are prepended, while
	 * pushed and sent messages are appended.
	 */
	private List<MessageDetailData> messages = new ArrayList<>();


	/**
	 * Drives the 5-second poll; its queue is emptied in onStop and onDestroy.
	 */
	private PMessageDialog2Activity.PollHandler pollHandler;

	/**
	 * Path of the picture being sent; onActivityResult overwrites it with the real file path
	 * before uploading.
	 */
	private String photoPath;

	/**
	 * Upper time bound sent with every history request, formatted yyyy-MM-dd HH:mm:ss. It is set
	 * to the current time in onCreate and before each poll, but not before a pull-down load.
	 * Paging therefore stays anchored to the last poll or the first load.
	 */
	private String maxCreateTime;

	private TextView sendButton;

	private Button voiceButton;

	private AlertDialog recordDialog;

	private RoundImageView recordingImage;

	private ImageView recordingHintImage;

	private ImageView modeSwitchButton;

	private PullLoadMoreRecyclerView messageList;

	private EditText inputEdit;

	/**
	 * Set by any ONLINE_MESSAGE event and cleared in onResume. While it is true, PollHandler
	 * neither requests nor reschedules, so polling stays stopped until the next resume.
	 */
	private boolean hasOnlineMessage = false;

	/**
	 * Created lazily by startRecord and used only for capture. voicePlayer is a separate instance
	 * given to the adapter for playback; it is stopped and released in onStop and resumed in
	 * onResume.
	 */
	private VoiceRecorder voiceRecorder;

	private VoiceRecorder voicePlayer;

	/**
	 * Path of the latest recording, built as AppDirs.voiceDir + millis + "voice.wav"; stopRecord
	 * uploads or deletes this file.
	 */
	private String voiceFilePath;

	private CommenToolBar toolBar;

	private ImageView talkButton;

	private ViewGroup panelLayout;

	private ViewGroup galleryButton;

	private ViewGroup cameraButton;

	private String easemobName;

	private String childName;

	private String childImgUrl;

	private String friendUserId;

	/**
	 * Read from the intent, default true. When it is false, sending text, recording, switching
	 * mode and opening TalkActivity each show a toast instead; the camera and gallery buttons do
	 * not check it.
	 */
	private boolean communicationAvailable = true;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN on the voice button. onTouch reads a zero
	 * touchDownY as "no press in progress", which is why ACTION_UP resets both to 0.
	 */
	private float touchDownX = 0;

	private float touchDownY = 0;

	private float mScale = 0; //屏幕密度

	private String server;

	/**
	 * Frame animation shown in the record dialog; showRecordDialog replaces it on every call.
	 */
	private AnimationDrawable talkAnimation;

	private NestedScrollView mScrollView;

	/**
	 * Reads the chat partner from the intent and stops early if there is no intent or childUserId
	 * is empty; in that case the view fields, Gson and the bus registration stay unset. Otherwise
	 * it requests permissions, builds the views, registers for bus events, loads the first page
	 * and creates the poller. The first poll itself is posted by onResume, which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dailog_layout);
		context = this;
		Logger.debug("PMessageDialog2Activity", "onCreate: intent");
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		easemobName = intent.getStringExtra("easemobName");
		friendUserId = intent.getStringExtra("childUserId");
		childName = intent.getStringExtra("childName");
		childImgUrl = intent.getStringExtra("imgUrl");
		communicationAvailable = intent.getBooleanExtra("communicationAvailable", true);
		server =  intent.getStringExtra("derver");

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScale = dm.density;

		// Signs in to the chat service with the name stored in preferences, not with the partner's
		// easemobName from the intent.
		CommonUtils.loginEaseMob(UserPrefs.getStringByKey("EasemobName"));

		Logger.debug("PMessageDialog2Activity", "onCreate: mEaseMobName = " + easemobName
				+ "mFriendUserId = " + friendUserId);

		// An empty partner id ends setup here; onResume also returns early for it, so no poll
		// starts.
		if (TextUtils.isEmpty(friendUserId)) {
			return ;
		}
		gson = new Gson();
		// Created before initViews because the adapter is constructed with this player.
		voicePlayer = new VoiceRecorder();

		requestStoragePermissions();



		initViews();

		EventBus.getDefault().register(this);

		// Anchors the first history query at the current moment. loadMessages(false, true, false)
		// then clears the list, fetches page 1 and scrolls to the bottom.
		maxCreateTime = DateUtils.formatTime(System.currentTimeMillis(), 
				"yyyy-MM-dd HH:mm:ss");
		loadMessages(false, true, false);

		// Camera photos are written under msgDir, so the directory must exist before the camera
		// button is used.
		File msgDir = new File(AppDirs.msgDir);
		if (!msgDir.exists()) {
			msgDir.mkdirs();
		}

		pollHandler = new PollHandler();
	}

	/**
	 * Shows a just-sent message without waiting for a poll. The creation time comes from the local
	 * clock, and userId is the literal string "null" rather than the partner id. The adapter is
	 * told only of one insert at the end.
	 */
	private void appendLocalMessage(String type, String duration, String content, String fileKey) {
		MessageDetailData messageDetailData = new MessageDetailData();
		messageDetailData.setType(type);
		messageDetailData.setDuration(duration);
		messageDetailData.setContent(content);
		messageDetailData.setCreateTime(DateUtils.formatTime(System.currentTimeMillis(),
				"yyyy-MM-dd HH:mm:ss"));
		messageDetailData.setFileKey(fileKey);
		messageDetailData.setUserId("null");
		messageDetailData.setUserImg(UserPrefs.getHeaderImageUrl());
		messages.add(messageDetailData);

		messageAdapter.notifyItemInserted(messages.size() - 1);
		messageList.scrollToBottom();
	}


	/**
	 * Below API 23 the permission is granted at install time, so only newer versions are checked
	 * at runtime. When the permission is missing, a request with code 6000 is launched and false
	 * is returned, so the press that triggered it records nothing.
	 */
	private boolean checkRecordPermission() {
		boolean hasPermissionAudio = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int recordpermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
			hasPermissionAudio = recordpermissionCheck == PackageManager.PERMISSION_GRANTED;
		}

		if (!hasPermissionAudio) {
			Logger.debug("PMessageDialog2Activity", "readStoragePermission");
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 6000);
			return false;
		}

		return true;
	}

	/**
	 * Requests all three permissions together, with request code 0, when any one of them is
	 * missing. onRequestPermissionsResult has no case for code 0.
	 */
	private void requestStoragePermissions() {

		final String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA};

		int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		boolean hasCAPermission = cameraPermissionCheck == PackageManager.PERMISSION_GRANTED;

		int recordpermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean hasRPermission = recordpermissionCheck == PackageManager.PERMISSION_GRANTED;

		int wrPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean hasWPermission = wrPermissionCheck == PackageManager.PERMISSION_GRANTED;

		if (!hasRPermission || !hasWPermission || !hasCAPermission) {
			ActivityCompat.requestPermissions(this, permissions, 0);
		}
	}

	/**
	 * Merges one server page into messages. Only a response with code "999" and a data.list array
	 * is used. The array is treated as newest first: element 0 is compared with the last shown
	 * message, and the loop below reverses the page so a history page ends up above what is
	 * already shown.
	 */
	private void handleMessageList(final ResponseResult responseResult, boolean clearMsg,
								   boolean scrollToPosition, boolean hasOnlineMessage) {
		MessageDetailData mNewData;

		Logger.debug("PMessageDialog2Activity", "dealMessages code = " + responseResult.getCode());
		if (!"999".equals(responseResult.getCode())) {
			return;
		}

		JsonObject jsonObject = responseResult.getData();
		Logger.debug("PMessageDialog2Activity", "dealMessages jsonObject = " + jsonObject);
		if (jsonObject == null || !jsonObject.has("list")) {
			return;
		}

		JsonArray array = jsonObject.get("list").getAsJsonArray();
		if (array == null) {
			return;
		}

		int size = array.size();
		Logger.debug("PMessageDialog2Activity", "dealMessages: size = " + size);
		// An empty page turns pull-down off. For non-poll loads, a page of exactly 10 (the
		// requested pageSize) means more may exist. For example, a first load of 10 moves pageNo
		// to 2 and keeps pull on. A later load of 4 turns pull off and leaves pageNo at 2.
		if (size == 0) {
			messageList.setPullRefreshEnable(false);
			return;
		} else if (!hasOnlineMessage) {
			if (size == 10) {
				pageNo++;
				messageList.setPullRefreshEnable(true);
			} else {
				messageList.setPullRefreshEnable(false);
			}
		}

		mNewData = gson.fromJson(array.get(0),
				MessageDetailData.class);
		int originCount = messages.size();
		MessageDetailData lastShown = null;
		if (originCount != 0) {
			lastShown = messages.get(originCount - 1);
		}

		// A poll result replaces the whole list, except in two cases: nothing is shown yet, or its
		// newest item has the same timeMillis as the last shown one. Replacing resets pageNo to 2,
		// because page 1 is what is now on screen.
		if (hasOnlineMessage) {
			if (originCount == 0) {
				return;
			} else if (mNewData.getTimeMillis().equals(
					lastShown.getTimeMillis())) {
				return;
			} else {
				pageNo = 2;
				messages.clear();
			}
		}

		if (clearMsg) {
			messages.clear();
		}

		// Builds the merged list: the reversed page first, then the current messages, which are
		// empty after a clear or a poll replacement.
		List list = new ArrayList();
		for (int i = size - 1; i >= 0; i--) {
			list.add(gson.fromJson(array.get(i),
					MessageDetailData.class));
		}

		list.addAll(messages);
		messages.clear();
		messages.addAll(list);

		// A poll may replace everything, so the adapter is refreshed as a whole; a history page
		// only adds size rows at position 0.
		if (hasOnlineMessage) {
			messageAdapter.notifyDataSetChanged();
		} else {
			messageAdapter.notifyItemRangeInserted(0, size);
		}
		if (scrollToPosition) {
			messageList.scrollToBottom();
		} else {
			messageList.scrollToTop();
		}
	}

	/**
	 * Uploads a local file in two steps. First it asks the server for an object-storage token for
	 * the extension, then it hands the returned OssEntity, with the local path, to OssUploader.
	 * The callback gets 0 and the uploaded path on success. It gets 1 and null if the token call
	 * fails, if the response parses to null, or if the upload fails. An empty path returns without
	 * calling the callback.
	 */
	private void uploadLocalFile(String ext, String localPath, 
			final ResultCallback callback) {
		Logger.debug("PMessageDialog2Activity", "getFileImgKey localKey = " + localPath);
		if (TextUtils.isEmpty(localPath)) {
			return;
		}

		final File file = new File(localPath);

		Map<String, Object> paramsData = new HashMap<>();
		paramsData.put("fileExt", ext);
		String content = gson.toJson(paramsData);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
		ApiClient.getInstance().getApiService().getOssfsTokenFileExt(
				UserPrefs.getToken(), body)
				.compose(ApiClient.applySchedulers())
				.subscribe(new ResponseConsumer<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult responseResult) {
						Logger.debug("PMessageDialog2Activity", 
								"getFileImgKey  responseBody datas= " + responseResult);

						OssEntity entity = gson.fromJson(responseResult.getData(),
								OssEntity.class);
						if (entity == null) {
							callback.onResult(1, null);
							return;
						}

						entity.setFilePath(file.getPath());
						OssUploader.getInstance(context).initAndUpload(entity,
								new OssUploader.UploadCallback() {

									@Override
									public void onSuccess(ResponseResult responseResult) {
										callback.onResult(0, entity.getUploadImgPath());
									}

									@Override
									public void onFailure(ResponseResult responseResult) {
										callback.onResult(1, null);
									}

								});
					}
				}, new ErrorConsumer(){

					@Override
					public void onError(Throwable throwable) throws Exception {
						super.onError(throwable);
						Logger.debug("PMessageDialog2Activity", "getFileImgKey accept throwable = " + throwable.getMessage());
						callback.onResult(1, null);
					}
				});
	}

	/**
	 * Requests one page of 10 messages using the partner id and maxCreateTime. The
	 * hasOnlineMessage parameter, not the field, marks a poll: polls always ask for page 1, other
	 * loads ask for pageNo. Callers pass (false,true,false) for the first load,
	 * (false,false,false) for pull-down and (false,true,true) for polls.
	 */
	private void loadMessages(final boolean clearMsg, final boolean scrollToPosition,
							  final boolean hasOnlineMessage) {
		Logger.debug("PMessageDialog2Activity",
				"receiveUserId = " + friendUserId + "mPageNo = " + pageNo);

		// Only the first load clears the list ahead of the request; for polls, handleMessageList
		// decides whether to replace.
		if (scrollToPosition && !hasOnlineMessage) {
			messages.clear();
		}

		Map<String, Object> paramsData = new HashMap<>();
		paramsData.put("receiveUserId", friendUserId);
		paramsData.put("pageNo", hasOnlineMessage ? 1 : pageNo);
		paramsData.put("pageSize", 10);
		paramsData.put("maxCreateTime", maxCreateTime);
		String content = gson.toJson(paramsData);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
		ApiClient.getInstance().getApiService().getMessageCenter(
				UserPrefs.getToken(), body)
				.compose(ApiClient.applySchedulers())
				.subscribe(new ResponseConsumer<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult responseResult) {
						// Ends the pull indicator before merging, so it stops even when the
						// response is then ignored.
						messageList.setPullLoadMoreCompleted();
						handleMessageList(responseResult, clearMsg, 
								scrollToPosition, hasOnlineMessage);
					}

				}, new ErrorConsumer(){
					@Override
					public void onError(Throwable throwable) throws Exception {
						super.onError(throwable);

						Logger.error("PMessageDialog2Activity", "getMessages: throwable = " + throwable.toString());
						if (messageList != null) {
							messageList.setPullLoadMoreCompleted();
						}
					}
				});
	}

	/**
	 * Hides the soft keyboard only if some view has focus, since its window token is needed for
	 * the call.
	 */
	private void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService
					(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Finds the views, wires the click and touch handlers and binds the adapter to messages. It
	 * must run after voicePlayer is created, because the adapter takes it.
	 */
	private void initViews() {
		mScrollView = (NestedScrollView) findViewById(R.id.content);
		mScrollView.setOnTouchListener(this);

		toolBar = findViewById(R.id.toolbar);
		talkButton = findViewById(R.id.talk_btn);
		panelLayout = findViewById(R.id.panel_layout);
		galleryButton = findViewById(R.id.gallery_btn);
		cameraButton = findViewById(R.id.camera_btn);
		// Leaving through the toolbar gives the same result as onBackPressed: RESULT_CANCELED with
		// receiveUserId, so the caller learns which chat closed.
		toolBar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("receiveUserId", friendUserId);
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		});

		toolBar.setTitleText(childName);

		modeSwitchButton = findViewById(R.id.mode_switch_btn);
		voiceButton = findViewById(R.id.voice_btn);
		sendButton = findViewById(R.id.send_btn);
		inputEdit = findViewById(R.id.input_edit);
		inputEdit.addTextChangedListener(new ClearButtonWatcher());
		messageList = findViewById(R.id.message_list);
		messageAdapter = new MessageDialogAdapter(messages, this,
				voicePlayer);
		messageAdapter.setUserInfo(friendUserId, childImgUrl);

		messageList.addItemDecoration(new SpacingItemDecoration(
				DisplayUtils.dp2px(this, 5.0F)));
		messageList.setLinearLayout();
		messageList.setAdapter(messageAdapter);
		// Only pull-down, which loads older history, is used; push-to-load and load-more are off,
		// and onLoadMore is empty.
		messageList.setPushRefreshEnable(false);
		messageList.setIsLoadMore(false);
		messageList.scrollToBottom();
		// Any touch on the list hides the keyboard and folds the attachment panel, resetting the
		// list's bottom margin to message_bottom_margin. It returns false so the list still
		// scrolls.
		messageList.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				hideKeyboard(PMessageDialog2Activity.this);

				if (panelLayout.getVisibility() == View.VISIBLE) {
					panelLayout.setVisibility(View.GONE);
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageList.getLayoutParams();
					params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
							(int)getResources().getDimension(R.dimen.message_bottom_margin));
					messageList.scrollToBottom();
				}
				return false;
			}
		});

		messageList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
			@Override
			public void onRefresh() {
				loadMessages(false, false, false);
			}

			@Override
			public void onLoadMore() {

			}
		});



		talkButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		modeSwitchButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		// Hold-to-talk: ACTION_DOWN stores the press position and starts recording, and ACTION_UP
		// finishes and sends only if a recording is running. Moves are ignored here; sliding up to
		// cancel is handled in onTouch for the scroll view. Returning false leaves the event to
		// the button itself.
		voiceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownX = event.getRawX();
						touchDownY = event.getRawY();

						startRecord(true);
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						if (voiceRecorder != null && voiceRecorder.isRecording()) {
							Logger.debug("PMessageDialog2Activity", "onTouch mVoiceBtn finishRecord");
							stopRecord(true);
						}
						touchDownX = 0;
						touchDownY = 0;

						break;
				}
				return false;
			}
		});

		// Scrolls to the newest message whenever the soft keyboard opens, so the keyboard does not
		// cover it.
		KeyboardListener mKeyboardListener  = new KeyboardListener(this);
		mKeyboardListener.setListener(new KeyboardListener.KeyboardChangeListener() {
			@Override
			public void onKeyboardChanged(boolean isShow) {
				if (isShow){
					messageList.scrollToBottom();
				}
			}
		},this);
	}

	/**
	 * Starts capturing to a new .wav file. The permission check comes first and may only launch a
	 * request. The recorder is created once and reused, and the availability check follows. If
	 * startRecording fails, a toast is shown and no dialog opens.
	 */
	private void startRecord(boolean showDialog) {
		if (!checkRecordPermission()) {
			return;
		}

		if (voiceRecorder == null) {
			voiceRecorder = new VoiceRecorder();
		}

		if (!communicationAvailable) {
			ToastUtils.showToast(context, getString(R.string.toast_cannot_communication));
			return;
		}

		Logger.debug("PMessageDialog2Activity", "startRecord");
		voiceFilePath = AppDirs.voiceDir + System.currentTimeMillis()
				+ "voice.wav";
		boolean ret = voiceRecorder.startRecording(voiceFilePath);

		if (ret) {
			showRecordDialog(showDialog);
		} else {
			Toast.makeText(this, getString(R.string.toast_record_fail), 
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts a message of type TEXT, VOICE or PICTURE. For files, fileKey is the uploaded path from
	 * uploadLocalFile and localFileKey is the local file path. Both the success and error paths
	 * dismiss the loading text shown during picture uploads.
	 */
	private void sendMessage(final String type, final String content,
							 final String fileKey, final String localFileKey, final String duration) {
		Logger.debug("PMessageDialog2Activity", "sendMessage: content = " + content + "fileKey = "
				+ fileKey + "localFileKey = " + localFileKey + "duration = " + duration);

		Map<String, Object> paramsData = new HashMap<>();
		paramsData.put("receiveUserId", friendUserId);
		paramsData.put("type", type);
		paramsData.put("content", content);
		paramsData.put("fileKey", fileKey);
		paramsData.put("duration", duration);

		String mMessageContent = gson.toJson(paramsData);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mMessageContent);
		ApiClient.getInstance().getApiService().sendOnlineMessage(
				UserPrefs.getToken(), body)
				.compose(ApiClient.applySchedulers())
				.subscribe(new ResponseConsumer<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult responseResult) {
						Logger.debug("PMessageDialog2Activity", "sendMessage code = " + responseResult.getCode());

						dismissLoading();

						// Success is judged by status "success", not by the code field. Voice and
						// picture rows are upserted in the local database by fileKey, so the local
						// path is stored next to the remote key; then the message is shown at
						// once.
						if ("success".equals(responseResult.getStatus())) {
							if ("VOICE".equals(type)
									|| "PICTURE".equals(type)) {
								FileKeyInfo last = DataSupport.where("fileKey = ?", fileKey).findLast
										(FileKeyInfo.class);
								if (last == null) {
									last = new FileKeyInfo();
									last.setFileKey(fileKey);
								}
								last.setLocalFileKey(localFileKey);
								last.save();
							}

							appendLocalMessage(type, duration, content, fileKey);
						} else {
							ToastUtils.showToast(context, responseResult.getMsg());
						}
					}

				}, new ErrorConsumer(){
					@Override
					public void onError(Throwable throwable) throws Exception {
						super.onError(throwable);

						dismissLoading();
						// The input was cleared right after sending, so on error the text is put
						// back, unless the user has already typed something new.
						if ("TEXT".equals(type) && TextUtils.isEmpty(inputEdit.getText())) {
							inputEdit.setText(content);
						}
						Logger.error("PMessageDialog2Activity", "sendMessage: throwable = " + throwable.toString());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_btn:
				if (!communicationAvailable) {
					ToastUtils.showToast(context, getString(R.string.toast_cannot_communication));
					return;
				}

				// Sending needs availability, non-empty text and a network. The field is cleared
				// right after sendMessage, before the server replies.
				String input = inputEdit.getText().toString();
				if (TextUtils.isEmpty(input)) {
					return;
				}

				if (!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, getString(R.string.network_not_accessible), 
							Toast.LENGTH_SHORT).show();
					return;
				}

				String typeDes = "TEXT";
				String fileKey = "";
				String localFileKey = "";
				String duration = "";

				sendMessage(typeDes, input, fileKey, localFileKey, duration);
				inputEdit.setText(null);
				break;

			case R.id.mode_switch_btn:
				// Flipped before the availability check; updateInputMode then applies it.
				voiceMode = !voiceMode;

				hideKeyboard(this);
				if (!communicationAvailable) {
					ToastUtils.showToast(context, getString(R.string.toast_cannot_communication));
					return;
				}

				updateInputMode();
				break;
			// onActivityResult handles request code 1 and reads the final path from
			// PhotoChooseUtils.currentPhotoPath.
			case R.id.camera_btn:
				photoPath = AppDirs.msgDir + System.currentTimeMillis()
						+ ".jpg";
				PhotoChooseUtils.takePhotoWithPermission(this, 1,
						photoPath);
				break;
			case R.id.gallery_btn:

				// Request code 2; onActivityResult replaces this path with the picked file's path.
				photoPath = AppDirs.msgDir + System.currentTimeMillis()
						+ ".jpg";
				PhotoChooseUtils.pickImage(this, 2);
				break;
			case R.id.talk_btn:

				if (!communicationAvailable) {
					ToastUtils.showToast(context, getString(R.string.toast_cannot_communication));
					return;
				}

				// Opens the talk screen with type 1 and the partner details under m-prefixed extra
				// keys.
				Intent intent = new Intent(this, TalkActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("mEaseMobName", easemobName);
				intent.putExtra("mChildName", childName);
				intent.putExtra("mChildImgUrl", childImgUrl);
				intent.putExtra("mFriendUserId", friendUserId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the send button only while the text field holds text, which also restores it after
	 * updateInputMode hides it.
	 */
	class ClearButtonWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(s)) {
				sendButton.setVisibility(View.GONE);
			} else {
				sendButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * The send button is hidden in both modes; in text mode, ClearButtonWatcher shows it again
	 * once text is typed.
	 */
	private void updateInputMode() {
		if (voiceMode) {
			modeSwitchButton.setBackgroundResource(R.drawable.select_input_mode);


			voiceButton.setVisibility(View.GONE);
			inputEdit.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			modeSwitchButton.setBackgroundResource(R.drawable.select_voice_mode);

			voiceButton.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the recording dialog once and reuses it. The first show sets a red hint and sizes the
	 * window to 143dp square, with its y position set to 139dp. Every call switches back to the
	 * recording image and restarts a fresh frame animation.
	 */
	public void showRecordDialog(boolean showDialog) {

		if (recordDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle_record);
			View recordView = LayoutInflater.from(this).inflate(
					R.layout.record_dailog_layout, null);
			recordingImage = recordView.findViewById(R.id.recording_image);
			recordingHintImage = recordView.findViewById(R.id.hint_leave_hint_image);
			builder.setView(recordView);
			recordDialog = builder.create();

			TextView recordHint = recordView.findViewById(R.id.hint_leave_hint);
			recordHint.setTextColor(Color.parseColor("#ff0000"));
			recordHint.setText(R.string.message_record_hint);

			recordHint.setVisibility(View.VISIBLE);
			recordingImage.setVisibility(View.VISIBLE);
			recordingHintImage.setVisibility(View.GONE);
			recordDialog.show();

			WindowManager.LayoutParams lp = recordDialog.getWindow()
					.getAttributes();
			lp.y = DisplayUtils.dp2px(this, 139);
			lp.height = DisplayUtils.dp2px(this, 143);
			lp.width = DisplayUtils.dp2px(this, 143);
			recordDialog.getWindow().setAttributes(lp);
		} else {
			recordingImage.setVisibility(View.VISIBLE);
			recordingHintImage.setVisibility(View.GONE);
			recordDialog.show();
		}

		recordingImage.setImageDrawable(getResources().getDrawable(
				R.drawable.record_animate_09));
		talkAnimation = (AnimationDrawable) recordingImage.getDrawable();
		talkAnimation.start();
	}

	/**
	 * Ends a recording. With finish true, the .wav is uploaded and sent as VOICE with the
	 * recorder's duration, and an upload failure deletes the file. With finish false, the file is
	 * deleted at once. If nothing is recording, whatever file voiceFilePath points to, if any, is
	 * deleted.
	 */
	public void stopRecord(boolean finish) {
		if (voiceRecorder != null && voiceRecorder.isRecording()) {
			voiceRecorder.stopRecording(finish);

			if (recordDialog != null) {
				recordDialog.dismiss();
			}

			if (finish) {
				uploadLocalFile(".wav", voiceFilePath, 
						new ResultCallback() {

							@Override
							public void onResult(int result, Object objParams) {
								if (result == 0) {
									String voiceKey = (String) objParams;
									String typeDes = "VOICE";
									String content = "";
									String duration = "" + voiceRecorder.getDuration();
									sendMessage(typeDes, content, voiceKey, voiceFilePath, duration);
								} else {
									MediaFileUtils.deleteFileQuietly(new File(voiceFilePath));
								}
							}
						});
			}  else {
				MediaFileUtils.deleteFileQuietly(new File(voiceFilePath));
			}
		} else {
			Logger.debug("PMessageDialog2Activity", "not Record");
			if (voiceFilePath != null) {
				MediaFileUtils.deleteFileQuietly(new File(voiceFilePath));
			}
		}
	}

	/**
	 * Sends a picture from the camera (code 1) or the gallery (code 2) by uploading it and then
	 * calling sendMessage. The loading text shown first is dismissed by sendMessage or by the
	 * upload-failure branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("PMessageDialog2Activity", "onActivityResult: data = " + data +
				"requestCode = " + requestCode);
		switch (requestCode) {
			case 1:
				Logger.debug("PMessageDialog2Activity", "ACTIVITY_RESULT_CARMERA resultCode = " + resultCode);
				if (resultCode == RESULT_OK) {
					// The camera helper reports the final file path, which replaces the one set in
					// onClick.
					photoPath = PhotoChooseUtils.currentPhotoPath;
					showLoadingText(getString(R.string.uploading_image));

					uploadLocalFile(".jpg", photoPath, 
							new ResultCallback() {

								@Override
								public void onResult(int result, Object objParams) {
									if (result == 0) {
										String imgKey = (String) objParams;
										String typeDes = "PICTURE";
										String content = "";
										String duration = "";

										sendMessage(typeDes, content, imgKey, photoPath,
												duration);
									} else {
										// A failed camera upload deletes the photo taken for this
										// chat; the gallery branch below leaves the user's picked
										// file in place.
										dismissLoading();
										MediaFileUtils.deleteFileQuietly(new File(photoPath));
									}
								}

							});
				}

				break;
			case 2:
				Logger.debug("PMessageDialog2Activity", "ACTIVITY_RESULT_PHOTOS resultCode = " + resultCode);
				if (resultCode == RESULT_OK && data != null) {
					// Resolves the picked content URI to a file path through MediaStore's DATA
					// column. A missing cursor, column or value ends the case without uploading.
					Uri selectedImage = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null,
							null);
					if (cursor == null) {
						break;
					}
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					photoPath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
					cursor.close();
					if (TextUtils.isEmpty(photoPath)) {
						break;
					}
					showLoadingText(getString(R.string.uploading_image));

					uploadLocalFile(".jpg", photoPath, 
							new ResultCallback() {

								@Override
								public void onResult(int result, Object objParams) {
									if (result == 0) {
										String imgKey = (String) objParams;
										String typeDes = "PICTURE";
										String content = "";
										String duration = "";

										sendMessage(typeDes, content, imgKey, photoPath,
												duration);
									} else {
										dismissLoading();
									}
								}

							});
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("receiveUserId", friendUserId);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * Appends a message pushed by the partner. Any ONLINE_MESSAGE event sets hasOnlineMessage,
	 * even one from another user, and that stops the poll. Duplicates are skipped by comparing
	 * timeMillis with the last one or two messages. For example, with [A, B] shown and a push
	 * carrying A's time, nothing is added.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBusEvent(BaseEvent busEvent) {
		Logger.debug("PMessageDialog2Activity", "onBusEvent: object = " + busEvent);
		if (busEvent == null) {
			return;
		}

		if ("ONLINE_MESSAGE".equals(busEvent.getName())) {
			hasOnlineMessage = true;
			MessageDetailData detailData = (MessageDetailData) busEvent.getObject();
			if (detailData != null && friendUserId.equals(detailData.getUserId())) {

				int count = messages.size();
				if (count == 1) {
					if (messages.get(0).getTimeMillis().equals(detailData.getTimeMillis())) {
						return;
					}
				} else if (count > 1) {
					if (messages.get(count - 1).getTimeMillis().equals(detailData.getTimeMillis())) {
						return;
					}

					if (messages.get(count - 2).getTimeMillis().equals(detailData.getTimeMillis())) {
						return;
					}
				}
				messages.add(detailData);
				messageAdapter.notifyItemInserted(messages.size() - 1);
				messageList.scrollToBottom();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("PMessageDialog2Activity", "onDestroy: ");
		// Posts a set_msg_read event carrying the partner id, then stops bus delivery and drops
		// any pending polls.
		BaseEvent event = new BaseEvent("set_msg_read");
		event.setObject(friendUserId);
		EventBus.getDefault().post(event);
		EventBus.getDefault().unregister(this);

		if (pollHandler != null) {
			pollHandler.removeCallbacksAndMessages(null);
			pollHandler = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// 6000 is the code checkRecordPermission uses; nothing is retried here, so after
			// granting, the user must press the voice button again.
			case 6000:
				// an interrupted request delivers no results
				if (grantResults.length > 0) {
					int result = grantResults[0];
				}
				break;
		}
	}

	/**
	 * Restarts polling each time the screen returns: it clears hasOnlineMessage, resumes playback
	 * and posts the first poll 5 seconds later. onStop removes pending polls, so only one chain of
	 * polls runs at a time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		hasOnlineMessage = false;
		if (voicePlayer != null) {
			voicePlayer.resume();
		}
		if (TextUtils.isEmpty(friendUserId)) {
			return;
		}
		if (pollHandler == null) {
			pollHandler = new PollHandler();
		}
		pollHandler.sendEmptyMessageDelayed(0, 5000);
	}

	/**
	 * Stops and releases the player and cancels the queued poll, so no requests run while the
	 * screen is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (voicePlayer != null) {
			voicePlayer.stop(true);
			voicePlayer.release();
		}

		if (pollHandler != null) {
			pollHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Each tick reloads page 1 up to the current time and reschedules itself 5 seconds later. The
	 * loop runs until hasOnlineMessage is set or the queue is cleared. It uses the no-argument
	 * Handler constructor, so it is bound to the thread that creates it, which is the main thread
	 * here.
	 */
	private class PollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (!hasOnlineMessage) {
				maxCreateTime = DateUtils.formatTime(System.currentTimeMillis(), 
						"yyyy-MM-dd HH:mm:ss");

				loadMessages(false, true, true);
				pollHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	}

	/**
	 * Handles slide-to-cancel when the scroll view receives the touch of a voice press (touchDownY
	 * non-zero); distances are measured from the press point, in dp. On ACTION_UP, a vertical move
	 * over 40dp cancels the recording and consumes the event; otherwise a running recording is
	 * finished and sent. During ACTION_MOVE, the dialog switches between the recording image and
	 * the release hint at the same 40dp threshold.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		Logger.debug("PMessageDialog2Activity", "onTouch view=" + view + ", getAction=" +  event.getAction());
		Logger.debug("PMessageDialog2Activity", "onTouch event: " + (int) event.getRawX() + "/" + (int) event.getRawY());

		if (view == mScrollView && touchDownY != 0) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int movx = pixelsToDp(Math.abs(event.getRawX() - touchDownX));
				int movy = pixelsToDp(Math.abs(event.getRawY() - touchDownY));

				Logger.debug("PMessageDialog2Activity", "mScrollView mScale=" + mScale);
				Logger.debug("PMessageDialog2Activity", "mScrollView onTouch ACTION_UP mov: " + movx + "/" + movy);
				if (movy > 40) {
					Logger.debug("PMessageDialog2Activity", "onTouch mScrollView cancelRecord");
					stopRecord(false);
					return true;
				} else if (voiceRecorder != null && voiceRecorder.isRecording()) {
					Logger.debug("PMessageDialog2Activity", "onTouch mScrollView finishRecord");
					stopRecord(true);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int movx = pixelsToDp(Math.abs(event.getRawX() - touchDownX));
				int movy = pixelsToDp(Math.abs(event.getRawY() - touchDownY));

				Logger.debug("PMessageDialog2Activity", "mScrollView onTouch ACTION_MOVE mov: " + movx + "/" + movy);

				if (recordDialog != null && talkAnimation != null && recordingImage != null && recordingHintImage != null) {
					if (movy > 40) {
						recordingImage.setVisibility(View.GONE);
						recordingHintImage.setVisibility(View.VISIBLE);
					} else {
						recordingHintImage.setVisibility(View.GONE);
						recordingImage.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Divides by screen density and rounds half up. At density 3.0, 120px gives 40.5, which
	 * truncates to 40 and does not cancel; 123px gives 41.5, which becomes 41 and does cancel.
	 */
	public int pixelsToDp(float pixels) {
		return (int)((pixels/mScale) + 0.5f);
	}
}
