/*
 * Acts as the process-wide singleton and shared state store. Static fields and accessors carry
 * login, user, child, teacher and class data, homework lists, permission flags and printer status
 * between screens, while instance fields hold per-flow lists such as pending upload pictures.
 * onCreate registers the object on the EventBus and sets preferences, but starts the third-party
 * SDKs only when the user-agreement flag is already set; otherwise a later "third-party
 * components_init" event starts them. User events are stored locally through LitePal and uploaded
 * in batches, and printer status callbacks are turned into "print_device_status" events on the
 * main thread.
 */
package com.bralavio.fullparent;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.config.ErrorCode;
import com.evbelor.lib_ft800.data.FTStatus;
import com.evbelor.lib_ft800.data.MileageModel;
import com.evbelor.lib_ft800.exception.PrintException;
import com.evbelor.lib_ft800.listener.MileageListener;
import com.evbelor.lib_ft800.listener.PrintListener;
import com.evbelor.lib_ft800.listener.StatusListener;
import com.evbelor.lib_ft800.listener.WiFiListener;
import com.evbelor.lib_pdf.image.ProcessHelper;
import com.bralavio.fullparent.Master.Data.ClassPointDetails;
import com.bralavio.fullparent.Master.Data.ClassWrongStudent;
import com.bralavio.fullparent.Master.Data.LoginData;
import com.bralavio.fullparent.Master.Data.MasterSubData;
import com.bralavio.fullparent.Parent.Data.DaysPictureData;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.PrintDeviceStatus;
import com.bralavio.fullparent.Parent.Data.RecommendData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Service.MainWorkService;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.CrashHandler;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import app.helper.AppHelper;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import log.Logger;

public class SSApplication extends Application {
    /**
     * Assigned at the start of onCreate, so getInstance returns null before the framework has
     * created the application.
     */
    private static SSApplication instance;
    private ClassWrongStudent wrongStudent;
    private List<ClassPointDetails> classPointDetails;
    /**
     * Null until initLocalUploadPics creates an empty list, and null again after
     * clearLocalUploadPics, so callers of getLocalUploadPics must handle null.
     */
    private List<LocalUploadPicData> localUploadPics;
    private ArrayList<SelectImageData> selectedImages;
    private AppHelper messageHandler;
    private static String logTag = "SSApplication";
    /**
     * Stays null until registerWxApi runs inside initThirdPartyComponents, which needs the
     * agreement flag at startup or the init event later.
     */
    public static IWXAPI wxApi = null;
    public static boolean onlineMode = false;
    /**
     * When true, uploadCachedUserEvents sends nothing. saveUserEvent does not read this flag, so
     * events are still written to the local table and its 50-event batch upload still runs.
     */
    private static boolean userEventDisabled = false;
    private static boolean connecting = false;
    public static int printMode = 1;
    public static List<ZuoyeData> homeworkList = new ArrayList();
    public static boolean agreementRead = false;
    public static ZuoyeData currentHomework = null;
    public static List<ZuoyeData> submittedHomeworkList = new ArrayList();
    public static List<ZuoyeData> unsubmittedHomeworkList = new ArrayList();
    public static List<ZuoyeData> correctedHomeworkList = new ArrayList();
    public static LoginData loginData;
    private static PChildInfo childInfo;
    private static PUserInfo userInfo;
    private static TeacherInfo.ClassData classData;
    private static MasterSubData masterSubData;
    private static TeacherInfo teacherInfo;
    public static List<String> selectedStudentIds;
    public static List<RecommendData> recommendList;
    public static int recommendPosition;
    /**
     * Keyed by a caller-chosen name. Registering a second activity under the same name replaces
     * the map entry without finishing the first one.
     */
    private static Map<String, Activity> activityMap = new HashMap();
    public static boolean teacherMode = false;
    public static boolean hasPhoneStatePermission = false;
    public static boolean hasCoarseLocationPermission = false;
    public static boolean hasFineLocationPermission = false;
    public static boolean hasReadStoragePermission = false;
    public static boolean hasWriteStoragePermission = false;
    public static boolean hasCameraPermission = false;
    /**
     * initThirdPartyComponents resets this to 2. sendPrintDeviceStatus then overwrites it with 1
     * (code 0, only CACHED, or no recognised error) or with 5 (any other listed error).
     */
    public static int printerStatus = 2;
    /**
     * Filled by initFtListeners. Of the four listeners, only this one and printListener are passed
     * to FTHelper in initThirdPartyComponents.
     */
    public static StatusListener ftStatusListener = null;
    public static PrintListener printListener = null;
    public static WiFiListener wifiListener = null;
    public static MileageListener mileageListener = null;
    // permissions granted at the home screen's request (set in HomepageMainFragment.onRequestPermissionsResult)
    public static boolean cameraGranted, readStorageGranted, writeStorageGranted, coarseLocationGranted, fineLocationGranted, phoneStateGranted;
    // number of currently started activities
    private int activityCount = 0;

    public static void setClassData(TeacherInfo.ClassData newClassData) {
        classData = newClassData;
    }

    /**
     * Lets finishActivity close a screen later by name from anywhere in the app, without holding a
     * reference to it.
     */
    public static void registerActivity(Activity activity, String activityName) {
        activityMap.put(activityName, activity);
    }

    /**
     * Unknown names are ignored, and any exception from finish or remove is swallowed, so callers
     * never see a failure. The entry is removed after finishing so the map stops referencing the
     * closed activity.
     */
    public static void finishActivity(String activityName) {
        Logger.debug(logTag, "destoryActivity:" + activityName);
        try {
            if (activityMap.containsKey(activityName)) {
                activityMap.get(activityName).finish();
                activityMap.remove(activityName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lazily creates an empty MasterSubData, so this never returns null. Passing null to
     * setMasterSubData only causes a fresh object to be created on the next call.
     */
    public static MasterSubData getMasterSubData() {
        if (masterSubData == null) {
            masterSubData = new MasterSubData();
        }
        return masterSubData;
    }

    public static void setMasterSubData(MasterSubData newMasterSubData) {
        masterSubData = newMasterSubData;
    }

    public static void setConnecting(boolean conn) {
        connecting = conn;
    }

    public static void setUserEventDisabled(boolean disabled) {
        userEventDisabled = disabled;
    }

    public static void setTeacherInfo(TeacherInfo newTeacherInfo) {
        teacherInfo = newTeacherInfo;
    }

    /**
     * Stores a deep copy made by a Gson round trip: the argument is serialised to JSON, then
     * parsed into a new PChildInfo. Later changes to the caller's object therefore do not reach
     * the stored one.
     */
    public static void setChildInfo(PChildInfo newChildInfo) {
        if (newChildInfo == null) {
            childInfo = null;
        }
        Gson gson = new Gson();
        childInfo = gson.fromJson(gson.toJson(newChildInfo), PChildInfo.class);
    }

    /**
     * Also persists the user id in UserPrefs, which is where the event-recording code reads the id
     * it stamps on each UserEventBase. A null argument clears the field but leaves the stored id
     * as it was.
     */
    public static void setUserInfo(PUserInfo newUserInfo) {
        userInfo = newUserInfo;
        if (newUserInfo != null) {
            UserPrefs.setUserInfoId(newUserInfo.getUserId());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Empties the list and then drops it, so initLocalUploadPics must run again before anything is
     * added.
     */
    public void clearLocalUploadPics() {
        if (this.localUploadPics != null) {
            this.localUploadPics.clear();
            this.localUploadPics = null;
        }
    }

    public static TeacherInfo.ClassData getClassData() {
        return classData;
    }

    public static PChildInfo getChildInfo() {
        return childInfo;
    }

    public static SSApplication getInstance() {
        return instance;
    }

    public static PUserInfo getUserInfo() {
        return userInfo;
    }

    public static TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public static List<RecommendData> getRecommendList() {
        return recommendList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything reached from the rest of onCreate can already call
        // getInstance.
        instance = this;
        // Needed for onBusEvent to receive events; onTerminate unregisters it.
        EventBus.getDefault().register(this);
        CrashHandler.getInstance().init(getApplicationContext());
        UserPrefs.initPreferences(this);
        UserPrefs.putString("XINGE_TOKEN", "");
        UserPrefs.setShowUpdateDialog(true);
        this.messageHandler = new AppHelper(this);
        // Runs before any WebView is created, because the data directory suffix has to be chosen
        // before the first WebView use in the process.
        initWebViewDataDirectory(this);
        Logger.info(logTag, "getUsraGree=" + UserPrefs.getUserAgreeProtocol());
        // Without agreement, WeChat, LitePal, the printer SDK and the foreground service stay off
        // until the "third-party components_init" event arrives.
        if (UserPrefs.getUserAgreeProtocol()) {
            initThirdPartyComponents();
        }
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // The counter rises in onActivityStarted and falls here. It returns to zero only
                // when no activity remains started, meaning the whole app has left the foreground.
                SSApplication.this.activityCount--;
                Logger.debug(logTag, "back to app:" + SSApplication.this.activityCount);
                // For example, a single screen that starts and then stops takes the count from 1
                // to 0. That stores an "APP"/"Q" event and then attempts to upload the cache, but
                // only if the user has agreed.
                if (SSApplication.this.activityCount == 0 && UserPrefs.getUserAgreeProtocol()) {
                    UserEventBase userEvent = new UserEventBase("APP", "Q");
                    userEvent.setUserId(UserPrefs.getUserInfoId());
                    userEvent.save();
                    SSApplication.this.uploadCachedUserEvents();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                SSApplication.this.activityCount++;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // User type 1, or any type of 3 and above, turns off event uploads; for example, type 2
        // leaves them on. This check runs on every process start.
        if (UserPrefs.getUserType() == 1 || UserPrefs.getUserType() >= 3) {
            userEventDisabled = true;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.debug(logTag, "onTerminate: ");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or null for a null context or when nothing matches. Before agreement it skips the system
     * query and returns the fixed package name, which makes initWebViewDataDirectory set no
     * suffix.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        if (UserPrefs.getUserAgreeProtocol()) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
            return null;
        }
        return "com.bralavio.fullparent";
    }

    /**
     * On Android P and later, a WebView data directory cannot be shared between processes. So any
     * process whose name differs from the package name gets its own suffix, while the main process
     * keeps the default directory.
     */
    private void initWebViewDataDirectory(SSApplication application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getApplicationContext().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Creates the WeChat API object with signature checking enabled (the third argument is true)
     * and registers the same app id with it.
     */
    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Reached from onCreate when the agreement flag is already set, or from the "third-party
     * components_init" bus event. The printer setup must run in the order init, listener creation,
     * listener registration, then state check.
     */
    public void initThirdPartyComponents() {
        Logger.debug(logTag, "thirdPartyCompomentsInit");
        registerWxApi();
        LitePal.initialize(this);
        if (this.messageHandler != null) {
            LitePal.initialize(this);
            this.messageHandler.initCrashReport();
            this.messageHandler.registerNetworkReceiver();
            this.messageHandler.logPushToken();
        }
        FTHelper.INSTANCE.init(getBaseContext(), "YOUR_FT_SDK_KEY");
        // Must run before the two setters below, because they pass the static listener fields,
        // which are still null on a first run.
        initFtListeners();
        FTHelper.INSTANCE.setStatusListener(ftStatusListener);
        FTHelper.INSTANCE.setPrintListener(printListener);
        FTHelper.INSTANCE.checkState();
        // The value 2 holds until a status callback, routed through the main-thread executor,
        // replaces it with 1 or 5.
        printerStatus = 2;
        ProcessHelper.INSTANCE.init(this);
        Intent mainWorkServiceIntent = new Intent(this, MainWorkService.class);
        // Uses ContextCompat so that on Android O and later the service is started as a foreground
        // service, which must then promote itself to the foreground promptly.
        ContextCompat.startForegroundService(this, mainWorkServiceIntent);
    }

    /**
     * Delivered on the main thread. The method dispatches on the event name alone; null events and
     * unmatched names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(final BaseEvent event) {
        Logger.debug(logTag, "onBusEvent: event = " + event);
        if (event != null) {
            if ("set_msg_read".equals(event.getName())) {
                this.messageHandler.setMessageRead(event);
            } else if ("send_talk_msg".equals(event.getName())) {
                this.messageHandler.sendMessage(event);
            } else if ("third-party components_init".equals(event.getName())) {
                initThirdPartyComponents();
            } else if ("USER_EVENT".equals(event.getName())) {
                // The event is stamped with the stored user id and saved only after the user has
                // agreed; otherwise it is dropped.
                UserEventBase userEvent = (UserEventBase) event.getObject();
                if (userEvent != null && UserPrefs.getUserAgreeProtocol()) {
                    userEvent.setUserId(UserPrefs.getUserInfoId());
                    saveUserEvent(userEvent);
                }
            } else if ("EXIT_APP".equals(event.getName())) {
                uploadCachedUserEvents();
            } else if ("GET_DAY_IMAGES".equals(event.getName())) {
                // The event object carries the boolean that is forwarded unchanged in the
                // resulting "SHOW_DAY_IMAGES" event.
                loadDayImages((Boolean) event.getObject());
            } else if ("UPDATE_DAY_IMAGES".equals(event.getName())) {
                // Downloads and saves the image at the event's path, then asks the server for the
                // day's message.
                MediaFileUtils.downloadAndSaveImage(getInstance().getApplicationContext(), event.getFilePath());
                loadDayMessage();
            }
        }
    }

    /**
     * Calls saveByPunch with the stored token. Only a "success" status produces a
     * "SHOW_DAY_MESSAGE" event, carrying the response msg in its file path; errors go to the
     * default ErrorConsumer handling.
     */
    private void loadDayMessage() {
        ApiClient.getInstance().getApiService().saveByPunch(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                if (responseResult.getStatus().equals("success")) {
                    BaseEvent sendEvent = new BaseEvent("SHOW_DAY_MESSAGE");
                    sendEvent.setFilePath(responseResult.getMsg());
                    EventBus.getDefault().post(sendEvent);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });
    }

    /**
     * Fetches the day's picture URL, parses the data field into DaysPictureData, and posts
     * "SHOW_DAY_IMAGES" with that URL and the caller's flag. A missing object or an empty URL ends
     * with only a log entry.
     */
    private void loadDayImages(final boolean updatePictures) {
        ApiClient.getInstance().getApiService().getPictureUrl(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                if (responseResult.getStatus().equals("success")) {
                    DaysPictureData pictureData = new Gson().fromJson(responseResult.getData(), DaysPictureData.class);
                    if (pictureData == null || TextUtils.isEmpty(pictureData.getPictureUrl())) {
                        Logger.debug(logTag, "days is null");
                        return;
                    }
                    BaseEvent sendEvent = new BaseEvent("SHOW_DAY_IMAGES", updatePictures);
                    sendEvent.setFilePath(pictureData.getPictureUrl());
                    EventBus.getDefault().post(sendEvent);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });
    }

    /**
     * Saves the event, then reads all stored events ordered by eventTime. At 50 or more (size
     * above 49) it clears the table and uploads the list it read. For example, 49 stored plus this
     * one makes 50 and triggers the upload, while 48 plus one waits. Neither the response nor an
     * error is acted on, so rows deleted before a failed upload are not restored.
     */
    private void saveUserEvent(UserEventBase userEvent) {
        userEvent.save();
        Logger.debug(logTag, "UserEventBase:" + userEvent.toString());
        List<UserEventBase> list = DataSupport.order("eventTime asc").find(UserEventBase.class);
        if (list == null) {
            return;
        }
        Logger.debug(logTag, "UserEventBase: +list.size=" + list.size());
        if (list.size() > 49) {
            DataSupport.deleteAll(UserEventBase.class);
            ApiClient.getInstance().getApiService().saveUserEventInfoByList(UserPrefs.getToken(), NetworkUtils.objectToJsonBody(list)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void accept(ResponseResult responseResult) throws Exception {
                }
            }, new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
        }
    }

    /**
     * Uploads every cached event when there is at least one, in eventTime order, after clearing
     * the table. This requires agreement and that user events are not disabled, and is triggered
     * by "EXIT_APP" or by the last started activity stopping.
     */
    private void uploadCachedUserEvents() {
        List<UserEventBase> list;
        if (UserPrefs.getUserAgreeProtocol() && !isUserEventDisabled() && (list = DataSupport.order("eventTime asc").find(UserEventBase.class)) != null) {
            Logger.debug(logTag, "UserEventBase: +list.size=" + list.size());
            if (list.size() > 0) {
                DataSupport.deleteAll(UserEventBase.class);
                ApiClient.getInstance().getApiService().saveUserEventInfoByList(UserPrefs.getToken(), NetworkUtils.objectToJsonBody(list)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
            }
        }
    }

    /**
     * Builds the four printer SDK listeners into static fields. Status and WiFi callbacks hand
     * their work to the main-thread executor, so every status event is posted from the main
     * thread.
     */
    public void initFtListeners() {
        ftStatusListener = new StatusListener() {
            @Override
            public void onStatus(final FTStatus ftStatus) {
                Logger.info(logTag, "ftStatus.getCode()=" + ftStatus.getCode());
                // Code 0 means no error: status 1 is reported with an empty detail string.
                if (ftStatus.getCode() == 0) {
                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(logTag, TimeUtils.getNowString() + ":\n状态正常 空闲=" + ftStatus.getIdle());
                            SSApplication.this.sendPrintDeviceStatus(1, "");
                        }
                    });
                } else {
                    ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String errorStr = "";
                            // 5 = error; a later CACHED code sets it back to 1, unknown codes leave it unchanged
                            int status = 1;
                            // Each recognised code appends its label and a trailing space. The
                            // status is decided by the last recognised code in the list. For
                            // example, OFFLINE then MISSPAPER gives 5 with both labels, while an
                            // empty list leaves 1 with empty text.
                            Iterator<ErrorCode> it = ftStatus.getList().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                ErrorCode code = it.next();
                                Logger.info(logTag, "ftStatus.getList code=" + code);
                                if (code == ErrorCode.OFFLINE) {
                                    errorStr = errorStr + "脱机 ";
                                    status = 5;
                                } else if (code == ErrorCode.MISSPAPER) {
                                    errorStr = errorStr + "缺纸 ";
                                    status = 5;
                                } else if (code == ErrorCode.UNCAP) {
                                    errorStr = errorStr + "开盖 ";
                                    status = 5;
                                } else if (code == ErrorCode.HIGH_TEMPERATURE) {
                                    errorStr = errorStr + "高温 ";
                                    status = 5;
                                } else if (code == ErrorCode.BATTERY_LOW) {
                                    errorStr = errorStr + "电量低 ";
                                    status = 5;
                                } else if (code == ErrorCode.PAPER_NOT_PICK) {
                                    errorStr = errorStr + "未取纸 ";
                                    status = 5;
                                } else if (code == ErrorCode.CUTTER_ERROR) {
                                    errorStr = errorStr + "切刀错误 ";
                                    status = 5;
                                } else if (code == ErrorCode.POSTION_FAIL) {
                                    errorStr = errorStr + "定位错误 ";
                                    status = 5;
                                } else if (code == ErrorCode.CACHED) {
                                    errorStr = errorStr + "缓存非空 ";
                                    status = 1;
                                } else if (code == ErrorCode.ILLEGAL_SUPPLIES) {
                                    errorStr = errorStr + "非法耗材 ";
                                    status = 5;
                                } else if (code == ErrorCode.SUPPLIES_END) {
                                    errorStr = errorStr + "卷纸用尽 ";
                                    status = 5;
                                }
                            }
                            Logger.info(logTag, TimeUtils.getNowString() + ":\n 状态：" + errorStr + " 空闲=" + ftStatus.getIdle());
                            SSApplication.this.sendPrintDeviceStatus(status, errorStr);
                        }
                    });
                }
            }
        };
        wifiListener = new WiFiListener() {
            @Override
            public void onSSID(final String ssid) {
                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(logTag, "ssid = " + ssid + "\n");
                    }
                });
            }

            @Override
            public void onIpAddress(final String ipAddress) {
                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(logTag, "ssid = " + ipAddress + "\n");
                    }
                });
            }

            @Override
            public void onMode(final int mode) {
                ThreadPoolUtil.mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String modeStr = "";
                        // Codes other than 0, 1 and 2 are logged with an empty mode label.
                        if (mode == 0) {
                            modeStr = "关闭";
                        } else if (mode == 1) {
                            modeStr = "AP";
                        } else if (mode == 2) {
                            modeStr = "STA";
                        }
                        Logger.info(logTag, "mode = " + modeStr);
                    }
                });
            }
        };
        mileageListener = new MileageListener() {
            @Override
            public void onMileage(MileageModel mileageModel) {
                com.blankj.utilcode.util.LogUtils.d("里程：" + mileageModel);
            }
        };
        printListener = new PrintListener() {
            @Override
            public void onPrintSuccess(int mode) {
                Logger.info(logTag, "打印完成");
            }

            @Override
            public void onPrintFail(PrintException printException) {
                // Type 0 marks a failed print command and type 1 a failed bitmap print. Any other
                // type is ignored, and no case changes printerStatus.
                switch (printException.getType()) {
                    case 0:
                        com.blankj.utilcode.util.LogUtils.d(printException.getMessage() + " printcmd");
                        return;
                    case 1:
                        com.blankj.utilcode.util.LogUtils.d(printException.getMessage() + " printBitmap");
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onUpgradeSuccess() {
                Logger.info(logTag, "升级成功");
            }

            @Override
            public void onPrintSendFail(Exception exception) {
                Logger.info(logTag, exception.getMessage());
            }

            @Override
            public void onUpgradeFail(Exception exception) {
                Logger.info(logTag, exception.getMessage());
            }

            @Override
            public void onUpgradeSendFail(Exception exception) {
                Logger.info(logTag, exception.getMessage());
            }
        };
    }

    /**
     * Updates the shared printerStatus before posting, so code reading the static field sees the
     * same value as the event. For example, OFFLINE then CACHED arrives here as status 1, and its
     * accumulated text is replaced by an empty detail.
     */
    private void sendPrintDeviceStatus(int status, String detailInfo) {
        Logger.info(logTag, "sendPrintDeviceStatusChange status=" + status);
        printerStatus = status;
        BaseEvent printStatusEvent = new BaseEvent("print_device_status");
        PrintDeviceStatus printDeviceStatus = new PrintDeviceStatus();
        printDeviceStatus.setStatus(printerStatus);
        if (printerStatus == 5) {
            printDeviceStatus.setDetailInfo(detailInfo);
        } else {
            printDeviceStatus.setDetailInfo("");
        }
        printStatusEvent.setObject(printDeviceStatus);
        EventBus.getDefault().post(printStatusEvent);
    }

    public static boolean isUserEventDisabled() {
        return userEventDisabled;
    }

    public static boolean isConnecting() {
        return connecting;
    }

    public void setWrongStudent(ClassWrongStudent wrongStudent) {
        this.wrongStudent = wrongStudent;
    }

    public void setClassPointDetails(List<ClassPointDetails> classPointDetails) {
        this.classPointDetails = classPointDetails;
    }

    public ClassWrongStudent getWrongStudent() {
        return this.wrongStudent;
    }

    public List<ClassPointDetails> getClassPointDetails() {
        return this.classPointDetails;
    }

    /**
     * Replaces any existing list, so entries added earlier are discarded.
     */
    public void initLocalUploadPics() {
        this.localUploadPics = new ArrayList();
    }

    public List<LocalUploadPicData> getLocalUploadPics() {
        return this.localUploadPics;
    }

    /**
     * Stores the caller's list itself; later changes the caller makes show up here.
     */
    public void setSelectedImages(ArrayList<SelectImageData> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public ArrayList<SelectImageData> getSelectedImages() {
        return this.selectedImages;
    }
}
