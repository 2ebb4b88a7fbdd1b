/*
 * Keeps one process-wide SharedPreferences handle, opened in private mode on a file named after
 * the app package, and offers static typed get/set pairs over fixed keys for account, class,
 * service and guide state. The handle is created lazily by getPreferences or initPreferences on
 * their first call and then reused. Every other accessor except clear dereferences the static
 * field with no null check, so one of those two must run first or a NullPointerException follows.
 * Setters persist through apply, while clear uses commit. Getters return a fixed default for
 * absent keys, and several guide flags are scoped per user by prefixing the user id to the key.
 */
package com.bralavio.fullparent.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    /**
     * Cached handle shared by every static method; null until the first getPreferences or
     * initPreferences call, and never reset by clear, which only empties the stored contents.
     */
    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        // Lazy creation: only the first caller's context is used to open the file, and later calls
        // ignore their context and return the cached handle, so calling with an Activity and then
        // with a Service of the same app yields the same object.
        if (preferences == null) {
            // MODE_PRIVATE limits the file to this app's uid, and using the package name as the
            // file name gives one shared file for the whole app rather than one per screen.
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        }
        return preferences;
    }

    /**
     * Performs the same lazy setup as getPreferences but returns nothing; once it has run, the
     * getters and setters below no longer throw NullPointerException on the static field.
     */
    public static void initPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        }
    }

    public static void clear() {
        // Guarded so it does nothing before initialization. commit writes synchronously, so the
        // file is already empty on disk when this returns, unlike the background apply used by
        // every setter. All keys go, including token, so isLoggedIn reads false afterwards.
        if (null != preferences) {
            preferences.edit().clear().commit();
        }
    }

    public static void putString(String key, String value) {
        // Generic string write for keys that have no typed setter; apply updates the in-memory map
        // at once and writes to disk in the background, so a following getStringByKey already sees
        // the value.
        preferences.edit().putString(key, value).apply();
    }

    public static void putAllStrings(ContentValues contentValues) {
        // One editor collects every entry so a single apply persists them together instead of one
        // disk write per key.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : contentValues.keySet()) {
            // getAsString turns non-string values into their string form, so an Integer 5 is
            // stored as "5"; a null value reaches putString as null, which removes that key
            // instead of storing anything.
            editor.putString(key, contentValues.getAsString(key));
        }
        // An empty ContentValues skips the loop and applies an editor with no changes, leaving the
        // stored data as it was.
        editor.apply();
    }


    public static String getNickName() {
        // Returns "" rather than null when no nick name has been saved; the other string getters
        // here use the same empty default.
        return preferences.getString("nick_name", "");
    }

    public static void setNickName(String name) {
        preferences.edit().putString("nick_name", name).apply();
    }

    public static void setHeaderImageUrl(String url) {
        preferences.edit().putString("header_image_url", url).apply();
    }

    public static String getHeaderImageUrl() {
        return preferences.getString("header_image_url", "");
    }
    public static String getParentId() {
        return preferences.getString("parent_id", "");
    }



    public static void setBindWeixin(int type) {
        // Any int is accepted and stored as is; getBindWeixin returns it unchanged.
        preferences.edit().putInt("is_bind_weixin", type).apply();
    }

    public static int getBindWeixin() {
        // An unset key reads as -2, so callers must treat -2 as the value seen before the first
        // setBindWeixin.
        return preferences.getInt("is_bind_weixin", -2);
    }

    public static void setTeacherPlatformCol(boolean isCol) {
        // The getter and setter share the exact key spelling TEACHER_PLATFROM_COL; changing one
        // spelling without the other would make the getter fall back to false.
        preferences.edit().putBoolean("TEACHER_PLATFROM_COL", isCol).apply();
    }

    public static boolean getTeacherPlatformCol() {
        return preferences.getBoolean("TEACHER_PLATFROM_COL", false);
    }


    public static void setRemind(int remind) {
        preferences.edit().putInt("IS_REMIND", remind).apply();
    }

    public static int getRemind() {
        // Reads 1 when the key is absent, so the default is not the int zero that a missing value
        // would suggest.
        return preferences.getInt("IS_REMIND", 1);
    }

    public static void setPrintPractiseDeviceInfo(String info) {
        preferences.edit().putString("print_practise_device_info", info).apply();
    }

    public static String getPrintPractiseDeviceInfo() {
        return preferences.getString("print_practise_device_info", "");
    }


    public static void setLessonService(int isLessonService) {

        preferences.edit().putInt("isLessonService", isLessonService).apply();
    }

    public static boolean isLessonService() {
        // The stored int becomes a boolean only by equality with 1: a stored 1 gives true, while
        // 0, 2, -1 or an absent key (default 0) all give false. isGroupService and isZybService
        // apply the same rule to their own keys.
        return 1 == preferences.getInt("isLessonService", 0);
    }

    public static boolean getProtocolLoginAgree() {
        return preferences.getBoolean("protocol_login_agree", false);
    }

    public static void setProtocolLoginAgree(boolean isAgree) {
        preferences.edit().putBoolean("protocol_login_agree", isAgree).apply();
    }

    public static void setLibId(String libId) {
        preferences.edit().putString("lib_id", libId).apply();
    }

    public static String getLibId() {
        return preferences.getString("lib_id", "");
    }

    public static String getLibName() {
        return preferences.getString("lib_name", "");
    }

    public static boolean getRemindHomeworkSetting() {
        return preferences.getBoolean("remind_homework_setting", false);
    }

    public static boolean getRemindOne2oneSetting() {
        return preferences.getBoolean("remind_one2one_setting", false);
    }

    public static boolean getRemindProblemSetting() {
        return preferences.getBoolean("remind_problem_setting", false);
    }

    public static void setRemindHomeworkSetting(boolean remind) {
        preferences.edit().putBoolean("remind_homework_setting", remind).apply();
    }

    public static void setRemindOne2oneSetting(boolean remind) {
        preferences.edit().putBoolean("remind_one2one_setting", remind).apply();
    }

    public static void setRemindProblemSetting(boolean remind) {
        preferences.edit().putBoolean("remind_problem_setting", remind).apply();
    }

    public static void setMsgPushService(boolean msgPushService) {
        preferences.edit().putBoolean("msg_push_service", msgPushService).apply();
    }

    public static boolean isMsgPushService() {
        return preferences.getBoolean("msg_push_service", false);
    }

    public static void setMainGuide(String userId, boolean needGuide) {
        // The key is the user id joined directly to the suffix with no separator, so user "42"
        // writes "42main_guide" and each user keeps an independent flag; a null userId produces
        // the key "nullmain_guide".
        preferences.edit().putBoolean(userId + "main_guide", needGuide).apply();
    }

    public static boolean isNeedHomePageGuide() {
        // Defaults to true, so on a fresh install the home page guide reads as needed until
        // setNeedHomePageGuide(false) has been applied.
        return preferences.getBoolean("NEED_HOME_PAGE_GUIDE", true);
    }

    public static void setNeedHomePageGuide(boolean needGuide) {
        preferences.edit().putBoolean("NEED_HOME_PAGE_GUIDE", needGuide).apply();
    }

    public static String getUserRole() {
        return preferences.getString("USER_ROLE", "");
    }

    public static void setUserRole(String userRole) {
        preferences.edit().putString("USER_ROLE", userRole).apply();
    }

    public static String getRenewVip() {
        return preferences.getString("set_renew_vip", "");
    }

    public static void setRenewVip(String UId) {
        // The value is stored under set_renew_vip and read back unchanged by getRenewVip.
        preferences.edit().putString("set_renew_vip", UId).apply();

    }

    public static void setManageTeacherClassId(String classId) {
        preferences.edit().putString("MANAGE_TEACHER_CLASSID", classId).apply();
    }

    public static String getManageTeacherClassId() {
        return preferences.getString("MANAGE_TEACHER_CLASSID", "");
    }

    public static void setCorrectTeacherClassId(String classId) {
        preferences.edit().putString("CORRECT_TEACHER_CLASSID", classId).apply();
    }

    public static String getCorrectTeacherClassId() {
        return preferences.getString("CORRECT_TEACHER_CLASSID", "");
    }

    public static void setClassReportClassId(String classId) {
        preferences.edit().putString("CLASS_REPORT_CLASSID", classId).apply();
    }

    public static String getClassReportClassId() {
        return preferences.getString("CLASS_REPORT_CLASSID", "");
    }

    public static void setGlobelCountClassId(String classId) {
        preferences.edit().putString("GLOBEL_COUNT_CLASSID", classId).apply();
    }

    public static String getGlobelCountClassId() {
        return preferences.getString("GLOBEL_COUNT_CLASSID", "");
    }

    public static void setHomeworkCountClassId(String classId) {
        preferences.edit().putString("HOMEWORK_COUNT_CLASSID", classId).apply();
    }

    public static String getHomeworkCountClassId() {
        return preferences.getString("HOMEWORK_COUNT_CLASSID", "");
    }

    public static void setUserInfoId(String userInfoId) {
        // The key keeps the spelling SVAE_USER_INFO_ID, which getUserInfoId must match exactly to
        // find the value.
        preferences.edit().putString("SVAE_USER_INFO_ID", userInfoId).apply();
    }

    public static String getUserInfoId() {
        return preferences.getString("SVAE_USER_INFO_ID", "");
    }

    public static void setShowInteralEx(boolean showInteralEx) {
        preferences.edit().putBoolean("SHOW_INTERAL_EX", showInteralEx).apply();
    }

    public static boolean isShowInteralEx() {
        return preferences.getBoolean("SHOW_INTERAL_EX", false);
    }

    public static boolean isCaptureGuide(String userId) {
        // Per-user flag that reads true for any user id never written; since the id is part of the
        // key, only setCaptureGuide with the same userId can turn it off for that user.
        return preferences.getBoolean(userId + "capture_guide", true);
    }

    public static void setCaptureGuide(String userId, boolean guide) {
        preferences.edit().putBoolean(userId + "capture_guide", guide).apply();
    }

    public static void setExerciseGuide(String userId, boolean guide) {
        preferences.edit().putBoolean(userId + "exercise_guide", guide).apply();
    }

    public static void setStudyReportGuide(String userId, boolean guide) {
        preferences.edit().putBoolean(userId + "study_report_guide", guide).apply();
    }

    public static boolean isAnswerRecycleGuideSkipped(String userId) {
        // Per-user like the capture guide, but defaults to false, so a user reads as not having
        // skipped until setAnswerRecycleGuideSkipped stores true under their id.
        return preferences.getBoolean(userId + "answer_recycle_guide_skipped", false);
    }

    public static void setAnswerRecycleGuideSkipped(String userId, boolean guide) {
        preferences.edit().putBoolean(userId + "answer_recycle_guide_skipped", guide).apply();
    }

    public static void setUserId(String userId) {
        preferences.edit().putString("USER_ID", userId).apply();
    }

    public static String getUserId() {
        return preferences.getString("USER_ID", "");
    }

    public static void setUserMobile(String mobile) {
        preferences.edit().putString("set_usermobile", mobile).apply();
    }

    public static String getUserMobile() {
        return preferences.getString("set_usermobile", "");
    }

    public static void setUserType(int userType) {
        preferences.edit().putInt("USER_TYPE", userType).apply();
    }

    public static int getUserType() {
        // Returns 2 when no user type has been stored, so an absent value and an explicit 2 cannot
        // be told apart.
        return preferences.getInt("USER_TYPE", 2);
    }

    public static void setChildId(String childId) {
        preferences.edit().putString("child_id", childId).apply();
    }

    public static void setHaveChild(boolean isHaveChild) {
        preferences.edit().putBoolean("have_child", isHaveChild).apply();
    }

    public static boolean isHaveChild() {
        // Defaults to true when unset, so a missing value reads the same as having a child.
        return preferences.getBoolean("have_child", true);
    }

    public static void setChildIsMain(boolean isMainChild) {
        preferences.edit().putBoolean("set_child_is_main", isMainChild).apply();
    }

    public static boolean isChildIsMain() {
        // Also defaults to true, so an unset flag reads as the main child.
        return preferences.getBoolean("set_child_is_main", true);
    }

    public static void setHightLightKeyPointEnglish(boolean highlight) {
        preferences.edit().putBoolean("hight_light_key_point_english", highlight).apply();
    }

    public static boolean isHightLightKeyPointEnglish() {
        return preferences.getBoolean("hight_light_key_point_english", false);
    }

    public static void setHightLightKeyPointChinese(boolean highlight) {
        preferences.edit().putBoolean("hight_light_key_point_chinese", highlight).apply();
    }

    public static boolean isHightLightKeyPointChinese() {
        return preferences.getBoolean("hight_light_key_point_chinese", false);
    }

    public static void setHightLightKeyPointMath(boolean highlight) {
        preferences.edit().putBoolean("hight_light_key_point_math", highlight).apply();
    }

    public static boolean isHightLightKeyPointMath() {
        return preferences.getBoolean("hight_light_key_point_math", false);
    }

    public static void setAppVersionId(int appVersionId) {
        preferences.edit().putInt("current_app_version_id", appVersionId).apply();
    }

    public static int getAppVersionId() {
        // Reads 0 until setAppVersionId has stored a value.
        return preferences.getInt("current_app_version_id", 0);
    }

    public static void setVipId(String vipId) {
        preferences.edit().putString("vip_id", vipId).apply();
    }

    public static String getVipId() {
        // Reads the key that both setVipId and saveStudentId write, so it returns whichever of the
        // two was applied last.
        return preferences.getString("vip_id", "");
    }

    /**
     * 重置学习报告时保存一个VipId
     */
    public static void setVipIdForStudyReportReset(String vipId) {
        // Kept under its own key, separate from vip_id, so later calls to setVipId or
        // saveStudentId do not overwrite it.
        preferences.edit().putString("vipid_for_study_report_reset", vipId).apply();
    }

    /**
     * 获取重置学习报告时保存的VipId
     */
    public static String getVipIdForStudyReportReset() {
        return preferences.getString("vipid_for_study_report_reset", "");
    }

    public static void setGroupService(int isGroupService) {
        preferences.edit().putInt("isGroupService", isGroupService).apply();
    }

    public static boolean isGroupService() {
        // Same mapping as isLessonService: only a stored 1 gives true, and an absent key reads as
        // 0 and gives false.
        return 1 == preferences.getInt("isGroupService", 0);
    }

    public static void setUserAgreeProtocol(boolean agree) {
        preferences.edit().putBoolean("USER_AGREE_PROCOTOL", agree).apply();
    }

    public static boolean getUserAgreeProtocol() {
        return preferences.getBoolean("USER_AGREE_PROCOTOL", false);
    }

    public static void setStudyReportTip(boolean value) {
        preferences.edit().putBoolean("study_repot_tip", value).apply();
    }

    public static boolean getStudyReportTip() {
        // Tip flags default to true, so the tip reads as pending until false is stored.
        return preferences.getBoolean("study_repot_tip", true);
    }

    public static void setExerciseTip(boolean value) {
        preferences.edit().putBoolean("exercise_tip", value).apply();
    }

    public static boolean getExerciseTip() {
        return preferences.getBoolean("exercise_tip", true);
    }

    public static void setShowUpdateDialog(boolean value) {
        preferences.edit().putBoolean("show_update_dialog", value).apply();
    }

    public static boolean getShowUpdateDialog() {
        // Defaults to true, so the update dialog flag reads as on until setShowUpdateDialog(false)
        // has been applied.
        return preferences.getBoolean("show_update_dialog", true);
    }

    public static void setPrintTaskCompleted(boolean completed) {
        preferences.edit().putBoolean("print_task_completed", completed).apply();
    }

    public static void setToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public static String getToken() {
        // Returns "" when no token is stored; isLoggedIn depends on this empty default for the
        // absent case.
        return preferences.getString("token", "");
    }

    public static void setCorrectionTaskCompleted(boolean completed) {
        preferences.edit().putBoolean("correction_task_completed", completed).apply();
    }

    public static void setHasService(boolean hasService) {
        preferences.edit().putBoolean("HasService", hasService).apply();
    }

    public static boolean hasService() {
        // Boolean key, independent of the int-based service flags above; it reads false until
        // setHasService(true) runs.
        return preferences.getBoolean("HasService", false);
    }

    public static boolean isZybService() {
        // Stored as an int through setZybService; only the value 1 reads as true.
        return 1 == preferences.getInt("isZybService", 0);
    }

    public static void setZybService(int isZybService) {
        preferences.edit().putInt("isZybService", isZybService).apply();
    }

    public static boolean isEnvironment() {
        // Defaults to true when the key is absent, so a fresh install reads true here until false
        // is stored.
        return preferences.getBoolean("set_environment", true);
    }

    public static void setEnvironment(boolean value) {
        preferences.edit().putBoolean("set_environment", value).apply();
    }

    public static boolean isCameraAuto() {
        return preferences.getBoolean("camera_auto", false);
    }

    public static void setCameraAuto(boolean value) {
        preferences.edit().putBoolean("camera_auto", value).apply();
    }

    public static boolean getHasUseGuide() {
        return preferences.getBoolean("has_use_guide", false);
    }

    public static void setHasUseGuide(boolean value) {
        preferences.edit().putBoolean("has_use_guide", value).apply();
    }

    public static boolean getVerifyFlag() {
        return preferences.getBoolean("verify_flag", true);
    }

    public static void setVerifyFlag(boolean value) {
        preferences.edit().putBoolean("verify_flag", value).apply();
    }

    public static boolean getTakeImageType() {
        return preferences.getBoolean("TAKE_IMAGE_TYPE", false);
    }

    public static void setTakeImageType(boolean value) {
        preferences.edit().putBoolean("TAKE_IMAGE_TYPE", value).apply();
    }

    public static String getStringByKey(String key) {
        // Reads any key as a string with "" as the default; a key that holds an int or boolean
        // from the typed setters makes getString throw ClassCastException.
        return preferences.getString(key, "");
    }

    public static void setGuideShowing(boolean showing) {
        preferences.edit().putBoolean("guide_showing", showing).apply();
    }

    public static boolean isGuideShowing() {
        return preferences.getBoolean("guide_showing", false);
    }

    public static void setGuideVersion(int version) {
        preferences.edit().putInt("guide_version", version).apply();
    }

    public static int getGuideVersion() {
        // Reads 0 until setGuideVersion has stored a value.
        return preferences.getInt("guide_version", 0);
    }

    public static void setFloatingServiceShow(boolean show) {
        preferences.edit().putBoolean("floating_service_show", show).apply();
    }

    public static boolean isFloatingServiceShow() {
        // Defaults to true, so the floating service reads as shown until it is explicitly hidden.
        return preferences.getBoolean("floating_service_show", true);
    }

    public static void setSecondOptionChecked(boolean checked) {
        preferences.edit().putBoolean("second_option_checked", checked).apply();
    }

    public static boolean isSecondOptionChecked() {
        return preferences.getBoolean("second_option_checked", false);
    }

    public static void setVerifyPassed(boolean passed) {
        preferences.edit().putBoolean("verify_passed", passed).apply();
    }

    public static boolean isVerifyPassed() {
        return preferences.getBoolean("verify_passed", false);
    }

    public static void setRetainedFlag(boolean value) {
        preferences.edit().putBoolean("retained_flag", value).apply();
    }

    public static boolean getRetainedFlag() {
        return preferences.getBoolean("retained_flag", false);
    }

    public static void setCloseVisible(boolean visible) {
        preferences.edit().putBoolean("close_visible", visible).apply();
    }

    public static boolean isCloseVisible() {
        // Defaults to true when the key is absent.
        return preferences.getBoolean("close_visible", true);
    }

    public static boolean isPermissionCheckNeeded() {
        // Only a getter uses this key here; it reads true unless false has been stored under
        // permission_check_needed.
        return preferences.getBoolean("permission_check_needed", true);
    }

    public static boolean isCustomTrainingOpen() {
        return preferences.getBoolean("custom_training_open", false);
    }

    public static void setClassId(String classId) {
        preferences.edit().putString("class_id", classId).apply();
    }

    public static String getClassId() {
        return preferences.getString("class_id", "");
    }

    public static void setSelectedClassId(String classId) {
        preferences.edit().putString("selected_class_id", classId).apply();
    }

    public static String getSelectedClassId() {
        return preferences.getString("selected_class_id", "");
    }

    public static void saveStudentId(String studentId) {
        // Writes the same vip_id key as setVipId, replacing any value it stored; getVipId then
        // returns this student id.
        preferences.edit().putString("vip_id", studentId).apply();
    }

    public static void setQrCodeImg(String qrCodeImg) {
        preferences.edit().putString("qr_code_img", qrCodeImg).apply();
    }

    public static void setPassword(String password) {
        preferences.edit().putString("password", password).apply();
    }

    /**
     * Logged in means a token is stored.
     */
    public static boolean isLoggedIn() {
        // TextUtils.isEmpty treats null and "" alike, so a never-set token (default "") and a
        // token removed by clear both give false, while any non-empty string, even one space,
        // gives true.
        return !android.text.TextUtils.isEmpty(getToken());
    }
}
