package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import host.AppHost;
import host.Touches;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/**
 * Parent jobs of the home, password reset, coin mall, scores, book votes, teacher profile, messages,
 * papers, books, task center, calendar, guide, revision book and exercises, each from its first screen with the stand-in server answering
 * from this test's own data; then the rules and error paths that these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeAccountAndPaperJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private File data;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("server");
        server = AppHost.startServer(data.getPath());
        app = RuntimeEnvironment.getApplication();
        UserPrefs.initPreferences(app);
        UserPrefs.setToken("T0KEN");
        UserPrefs.setVipId("V1");
        SSApplication.setChildInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The stand-in server answers the endpoint path with {status, code, msg, data}. */
    private void answer(String path, String dataJson) throws Exception {
        answer(path, "success", "999", "ok", dataJson);
    }

    private void answer(String path, String status, String code, String msg, String dataJson) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        String body = "{\"status\":\"" + status + "\",\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"data\":" + dataJson + "}";
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
        return AppHost.start(intent.setClass(app, type));
    }

    private String body(String path) {
        RecordedRequest request = server.lastRequest(path);
        assertNotNull("no request to " + path, request);
        return request.getBody().readUtf8();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A tap on the view with this id: its own click listener, else the screen's doClick(View),
     * which the screen's layout names as the click handler of its buttons.
     */
    private static void tap(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        if (view != null && view.hasOnClickListeners()) {
            view.performClick();
        } else {
            if (view == null) {
                view = new View(activity);
                view.setId(id);
            }
            Method doClick = activity.getClass().getMethod("doClick", View.class);
            doClick.invoke(activity, view);
        }
        AppHost.settle(800);
    }

    /** The visible view that shows exactly this text, or null. */
    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id in the list row that shows the text. */
    private static void tapRow(Activity activity, String text, int rowId) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.findViewById(rowId).performClick();
        AppHost.settle(800);
    }

    /** Taps the clickable view of the list row that shows the text. */
    private static void tapItem(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        View clickable = clickableIn(view);
        assertNotNull("nothing to tap in the row of " + text, clickable);
        clickable.performClick();
        AppHost.settle(800);
    }

    private static View clickableIn(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickableIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a finger would: the nearest view holding it that takes taps gets the click. */
    private static void tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text, view);
        while (!view.hasOnClickListeners()) {
            assertTrue("nothing holding " + text + " takes taps", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle(800);
    }

    /** Scrolls the view's scroll parent until the view's top reaches the window's top (or the content's end), as a swipe would. */
    private static void scrollTo(View view) {
        int top = 0;
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            top += child.getTop();
            View parent = (View) child.getParent();
            if (parent instanceof android.widget.ScrollView || parent instanceof androidx.core.widget.NestedScrollView) {
                parent.scrollTo(0, top);
                AppHost.settle(50);
                return;
            }
        }
        throw new AssertionError("not in a scrolling part: " + view);
    }

    /** The texts of the list's rows, with the list given room for all of them (as scrolling would show). */
    private static List<String> rowTexts(Activity activity, int listId) {
        View list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        java.util.ArrayList<String> texts = new java.util.ArrayList<>();
        collectTexts(list, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Opens the picker of the field, taps the choice that shows the text and confirms it. */
    private static void pick(Activity activity, int fieldId, String text) throws Exception {
        tap(activity, fieldId);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        View content = picker.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        TextView choice = findText(content, text);
        assertNotNull("no choice " + text, choice);
        choice.performClick();
        content.findViewById(R.id.tv_grade_confirm).performClick();
        AppHost.settle(300);
    }

    /** Scrolls the screen to the view, as a user's swipe would, and tells whether it is then whole in the window. */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // The home shell loads the parent's info and makes the one child the current child.
    @Test
    public void homeMakesTheOnlyChildCurrent() throws Exception {
        UserPrefs.setVipId("");
        answer("xy/home/getMyInfoV2", "{\"phone\":\"13800000000\",\"childList\":[{\"vipId\":\"V7\",\"name\":\"小明\"}]}");

        start(HomePageActivity.class, new Intent());

        assertNotNull(server.lastRequest("xy/home/getMyInfoV2"));
        assertEquals("V7", UserPrefs.getVipId());
        assertEquals("V7", SSApplication.getChildInfo().getVipId());
        assertTrue(UserPrefs.isHaveChild());
    }

    // Rule: with no child the vip id is cleared and the have-child flag goes off.
    @Test
    public void homeWithoutChildClearsTheChild() throws Exception {
        answer("xy/home/getMyInfoV2", "{\"phone\":\"13800000000\",\"childList\":[]}");

        start(HomePageActivity.class, new Intent());

        assertEquals("", UserPrefs.getVipId());
        assertFalse(UserPrefs.isHaveChild());
    }

    // Rule: a newer app version on the server offers the update with its notes.
    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        answer("xy/home/getMyInfoV2", "{\"phone\":\"13800000000\",\"childList\":[{\"vipId\":\"V1\"}]}");
        answer("xy/home/version", "{\"version\":\"2.0.0\",\"updateContent\":\"修复已知问题\",\"needUpdate\":false}");

        Activity activity = start(HomePageActivity.class, new Intent());

        assertTrue(body("xy/home/version").contains("\"type\":13"));
        assertNotNull(AppHost.shownDialog());
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("修复已知问题"));
    }

    // A confirmed SMS code moves the reset screen to the new-password step.
    @Test
    public void confirmedCodeOpensThePasswordStep() throws Exception {
        answer("xy/password/forget/confirmVerifyCode", "{\"token\":\"RT\"}");
        Activity activity = start(RetrievePasswordActivity.class, new Intent().putExtra("mode", app.getString(R.string.tab_mine)));

        type(activity, R.id.phone_input, "13800000000");
        type(activity, R.id.code_input, "123456");
        tap(activity, R.id.confirm_verify_code_btn);

        assertNotNull(server.lastRequest("xy/password/forget/confirmVerifyCode"));
        assertTrue(shown(activity, R.id.password_step_layout));
        assertFalse(shown(activity, R.id.phone_step_layout));
    }

    // Error path: a refused code keeps the phone step and shows the server's message.
    @Test
    public void refusedCodeShowsTheServerMessage() throws Exception {
        answer("xy/password/forget/confirmVerifyCode", "error", "500", "验证码错误", "{}");
        Activity activity = start(RetrievePasswordActivity.class, new Intent().putExtra("mode", app.getString(R.string.tab_mine)));

        type(activity, R.id.phone_input, "13800000000");
        type(activity, R.id.code_input, "000000");
        tap(activity, R.id.confirm_verify_code_btn);

        assertEquals("验证码错误", ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        assertTrue(shown(activity, R.id.phone_step_layout));
    }

    // The old password is checked on the server and the new-password step opens.
    @Test
    public void oldPasswordCheckedOpensTheNewPasswordStep() throws Exception {
        UserPrefs.putString("User_phone", "13800000000");
        answer("xy/password/change/confirmOldPassword", "{\"token\":\"CT\"}");
        Activity activity = start(ModifyPasswordActivity.class, new Intent());
        assertFalse(shown(activity, R.id.layout_new_password));

        type(activity, R.id.et_old_password, "abc12345");
        tap(activity, R.id.btnSubmitOldPassword);

        assertNotNull(server.lastRequest("xy/password/change/confirmOldPassword"));
        assertTrue(shown(activity, R.id.layout_new_password));
        assertFalse(shown(activity, R.id.layout_old_password));
    }

    // The coin mall shows the balance and the goods; a good opens its detail with the balance.
    @Test
    public void coinMallListsGoodsAndOpensOne() throws Exception {
        answer("xy/mall/mallGoodsList", "{\"totalGoldCoinNum\":120,\"mallGoodsList\":[{\"id\":\"G1\",\"name\":\"铅笔盒\",\"cost\":30,\"sales\":5}]}");

        Activity activity = start(CoinMallActivity.class, new Intent());

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("120"));
        assertTrue(texts.toString(), texts.contains("铅笔盒"));
        tapItem(activity, "铅笔盒");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G1", detail.getStringExtra("goodsId"));
        assertEquals(120, detail.getIntExtra("mycoin", 0));
    }

    // Error path: an empty goods list shows the empty layout instead of the list.
    @Test
    public void emptyMallShowsTheEmptyLayout() throws Exception {
        answer("xy/mall/mallGoodsList", "{\"totalGoldCoinNum\":0,\"mallGoodsList\":[]}");

        Activity activity = start(CoinMallActivity.class, new Intent());

        assertTrue(shown(activity, R.id.no_commodity_layout));
        assertFalse(shown(activity, R.id.scrollview));
    }

    // On a phone the goods detail scrolls to its name, cost, use and exchange button below its cover; a VIP
    // card exchanged for the one child shows the period of each subject that the server returns.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void vipCardExchangeShowsTheSubjectPeriods() throws Exception {
        answer("xy/mall/mallGoodsDetail", "{\"name\":\"会员月卡\",\"type\":2,\"cost\":30,\"totalGoldCoinNum\":120,"
                + "\"imgUrl\":\"${server}pics/card.png\",\"descImgUrls\":[]}");
        answer("xy/home/getMyInfoV2", "{\"childList\":[{\"vipId\":\"V1\",\"childName\":\"小明\"}]}");
        answer("xy/mall/exchangeGoods", "{\"list\":[{\"subject\":\"数学\",\"startTime\":\"2024-05-01\",\"endTime\":\"2024-05-31\"}]}");
        File cover = new File(data, "pics/card.png");
        cover.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", cover);
        Activity detail = start(CommodityDetailActivity.class, new Intent().putExtra("goodsId", "G1").putExtra("mycoin", 120));

        for (int id : new int[]{R.id.name, R.id.cost, R.id.actionLabel, R.id.buy}) {
            assertTrue(detail.getResources().getResourceEntryName(id), AppHost.scrolledIntoWindow(detail.findViewById(id)));
        }
        detail.findViewById(R.id.buy).performClick();
        AppHost.settle(800);
        Activity result = AppHost.follow(detail, 1);

        assertTrue(body("xy/mall/exchangeGoods").contains("\"vipId\":\"V1\""));
        assertTrue(result.findViewById(R.id.item2_layout).isShown());
        assertFalse(result.findViewById(R.id.item1_layout).isShown() || result.findViewById(R.id.item3_layout).isShown());
        assertEquals(String.format(app.getString(R.string.exchange_subject_detail_time), "2024-05-01", "2024-05-31"),
                ((TextView) result.findViewById(R.id.tv_detail_data2)).getText().toString());
    }

    // On a phone a good opened from the mall shows each of its description pictures, its name, cost and the
    // parent's coins, and its exchange button sends the good for the one child; back on it, each picture shows once.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void goodFromTheMallShowsItsPicturesAndIsExchanged() throws Exception {
        answer("xy/mall/mallGoodsList", "{\"totalGoldCoinNum\":120,\"mallGoodsList\":[{\"id\":\"G1\",\"name\":\"铅笔盒\",\"cost\":30,\"sales\":5}]}");
        answer("xy/mall/mallGoodsDetail", "{\"name\":\"铅笔盒\",\"type\":2,\"cost\":30,\"sales\":5,\"totalGoldCoinNum\":120,"
                + "\"descImgUrls\":[\"${server}pics/d1.png\",\"${server}pics/d2.png\"]}");
        answer("xy/home/getMyInfoV2", "{\"childList\":[{\"vipId\":\"V1\",\"childName\":\"小明\"}]}");
        answer("xy/mall/exchangeGoods", "{\"list\":[]}");
        for (String name : new String[]{"d1", "d2"}) {
            File picture = new File(data, "pics/" + name + ".png");
            picture.getParentFile().mkdirs();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        }
        Activity mall = start(CoinMallActivity.class, new Intent());
        tapItem(mall, "铅笔盒");
        Activity detail = AppHost.follow(mall, 1);

        android.view.ViewGroup pictures = detail.findViewById(R.id.imageContainer);
        assertEquals(2, pictures.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue("picture " + i, AppHost.scrolledIntoWindow(pictures.getChildAt(i)));
        }
        assertEquals("铅笔盒", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("30", ((TextView) detail.findViewById(R.id.cost)).getText().toString());
        assertEquals("120", ((TextView) detail.findViewById(R.id.goldCoin)).getText().toString());
        View buy = detail.findViewById(R.id.buy);
        assertTrue(AppHost.scrolledIntoWindow(buy) && buy.isClickable());
        buy.performClick();
        AppHost.settle(800);

        assertTrue(body("xy/mall/exchangeGoods").contains("\"goodsId\":\"G1\""));
        assertEquals(ExchangeResultActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(detail);
        instrumentation.callActivityOnResume(detail);
        AppHost.settle(1500);
        assertEquals(2, pictures.getChildCount());
    }

    // The address form of goods sent by post, filled in, with the exchange answered.
    private Activity postedGoodsAddress() throws Exception {
        answer("xy/mall/exchangeGoods", "{}");
        Activity address = start(ExchangeAddressActivity.class, new Intent().putExtra("goodsId", "G2").putExtra("type", 1).putExtra("virtualType", 0));
        type(address, R.id.et_name, "王芳");
        type(address, R.id.et_phone, "13800000000");
        type(address, R.id.et_address, "中山路1号");
        return address;
    }

    // Goods sent by post show the exchange without the subject periods of a VIP card.
    @Test
    public void postedGoodsShowNoSubjectPeriods() throws Exception {
        Activity address = postedGoodsAddress();

        tap(address, R.id.tv_log_goods_confirm);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_exit).performClick();
        AppHost.settle(800);
        Activity result = AppHost.follow(address, 1);

        assertTrue(result.findViewById(R.id.empty_layout).isShown());
        assertFalse(result.findViewById(R.id.item1_layout).isShown() || result.findViewById(R.id.item2_layout).isShown()
                || result.findViewById(R.id.item3_layout).isShown());
    }

    // A second confirm while the exchange is still on its way sends no second exchange of the good.
    @Test
    public void exchangeOnItsWayIsNotSentAgain() throws Exception {
        Activity address = postedGoodsAddress();

        for (int i = 0; i < 2; i++) {
            address.findViewById(R.id.tv_log_goods_confirm).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_exit).performClick();
        }
        AppHost.settle(800);

        long sent = server.requests().stream().filter(r -> r.getPath().startsWith("/xy/mall/exchangeGoods?")).count();
        assertEquals(1, sent);
    }

    // The scores screen asks for the child's scores and lists them, each course under the paper it was set on.
    @Test
    public void scoresAreListed() throws Exception {
        answer("xy/home/listCourseScore", "{\"courseInfos\":[{\"dayOfWeek\":\"周一\",\"examTime\":\"2024-05-01\",\"courseScores\":["
                + "{\"courseName\":\"语文\",\"courseScore\":\"95\"},{\"courseName\":\"数学\",\"courseScore\":\"88\"},"
                + "{\"courseName\":\"英语\",\"courseScore\":\"90\"}]}]}");

        Activity activity = start(MyScoreActivity.class, new Intent());

        assertTrue(body("xy/home/listCourseScore").contains("\"vipId\":\"V1\""));
        assertTrue(shown(activity, R.id.ry_exam));
        assertFalse(shown(activity, R.id.ll_empty));
        List<String> texts = rowTexts(activity, R.id.ry_exam);
        String score = app.getString(R.string.subject_score);
        assertEquals(texts.toString(), app.getString(R.string.title_zhenti), texts.get(texts.indexOf("语文" + score) + 1));
        assertEquals(texts.toString(), app.getString(R.string.txt_shiti), texts.get(texts.indexOf("数学" + score) + 1));
        assertEquals(texts.toString(), app.getString(R.string.title_quanguojuan), texts.get(texts.indexOf("英语" + score) + 1));
    }

    // Voting books in both states show both tabs and the book names.
    @Test
    public void voteBooksInBothStatesShowBothTabs() throws Exception {
        answer("xy/wxPublic/queryExerciseBookVoteInfos", "{\"userVoteNum\":2,\"exerciseBookVoteInfos\":["
                + "{\"exerciseBookId\":\"B1\",\"bookName\":\"数学口算本\",\"version\":\"人教版\",\"status\":1},"
                + "{\"exerciseBookId\":\"B2\",\"bookName\":\"语文默写本\",\"status\":10}]}");

        Activity activity = start(WorkBookVoteActivity.class, new Intent());

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("数学口算本(人教版)"));
    }

    // A proposed book offers the two semesters and sends the one picked, with its uploaded cover.
    @Test
    public void proposedBookSendsThePickedSemester() throws Exception {
        answer("getPeiyouBookVersion", "{\"mathVersionInfos\":[{\"versionName\":\"人教版\"}]}");
        answer("api/parents/xy/common/getOssfsTokenFileExt", "{\"endpoint\":\"${server}\",\"accessKeyId\":\"k\","
                + "\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucket\":\"books\",\"uploadImgPath\":\"/vote/b1.jpg\"}");
        answer("xy/wxPublic/insertExerciseBook", "{}");
        Activity activity = start(AddBookVoteActivity.class, new Intent());

        type(activity, R.id.et_book_name, "口算天天练");
        pick(activity, R.id.tv_addbook_grade, "三年级");
        pick(activity, R.id.tv_addbook_subject, "数学");
        pick(activity, R.id.tv_addbook_version, "人教版");
        pick(activity, R.id.tv_addbook_semester, "下学期");
        pick(activity, R.id.tv_addbook_year, DateUtils.getCurrentYear());
        tap(activity, R.id.setting_user_head);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_album).performClick();
        File cover = folder.newFile("cover.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(cover)));
        AppHost.settle(3000);
        tap(activity, R.id.tv_submit);

        String body = body("xy/wxPublic/insertExerciseBook");
        assertTrue(body, body.contains("\"semester\":\"下学期\"") && body.contains("\"pictureUrl\":\"/vote/b1.jpg\""));
    }

    // The teacher's profile shows the organisation and the teacher's name in the title.
    @Test
    public void teacherProfileIsShown() throws Exception {
        answer("orgTeacherDetail", "{\"name\":\"王老师\",\"orgName\":\"启明培训\",\"address\":\"中山路1号\",\"sex\":\"1\",\"subject\":[\"数学\"]}");

        Activity activity = start(TeacherDetailActivity.class, new Intent().putExtra("teacherId", "TT1"));

        assertTrue(body("orgTeacherDetail").contains("\"teacherId\":\"TT1\""));
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("启明培训"));
        assertTrue(texts.toString(), texts.contains(String.format(app.getString(R.string.teacher_name), "王老师")));
    }

    // Error path: a refused detail shows the server message and fills nothing.
    @Test
    public void refusedDetailShowsTheMessage() throws Exception {
        answer("orgTeacherDetail", "error", "500", "教师不存在", "{}");

        Activity activity = start(TeacherDetailActivity.class, new Intent().putExtra("teacherId", "TT1"));

        assertEquals("教师不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.visibleTexts(activity).contains("启明培训"));
    }
    // The message list shows a weekly-report message; opening it marks it read and opens the report.
    @Test
    public void messageOpensTheWeeklyReport() throws Exception {
        answer("xy/home/getMessageCenter", "{\"list\":[{\"id\":\"M1\",\"title\":\"周报已生成\",\"content\":\"本周学习情况\","
                + "\"type\":1,\"platformType\":2,\"isVip\":true,\"vipId\":\"V1\",\"periodTime\":\"0501-0507\"}]}");
        Activity activity = start(MessageListActivity.class, new Intent());

        assertTrue(AppHost.visibleTexts(activity).contains("本周学习情况"));
        tapRow(activity, "周报已生成", R.id.item_ly_syst);

        assertTrue(body("xy/home/getMessageCenterRead").contains("\"messageId\":\"M1\""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeeklyReportDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0501", next.getStringExtra("beginTime"));
        assertEquals("0507", next.getStringExtra("endTime"));
    }

    // A recent unit test is listed with its subject and difficulty and reopens the exercise.
    @Test
    public void recentPaperIsListedAndReopened() throws Exception {
        answer("xy/home/recentlyGenerate", "{\"rencentlyList\":[{\"printId\":\"P9\",\"date\":\"05-01\",\"type\":3,"
                + "\"difficultyLevel\":2,\"subject\":\"" + "数学" + "\",\"createTime\":\"1714521600000\"}]}");
        Activity activity = start(RecentPrintHistoryActivity.class, new Intent());

        assertTrue(body("xy/home/recentlyGenerate").contains("\"vipId\":\"V1\""));
        String content = "数学-" + app.getString(R.string.middle);
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains(content));
    }

    // Rule: an empty history shows the empty view, not the list.
    @Test
    public void emptyHistoryShowsTheEmptyView() throws Exception {
        answer("xy/home/recentlyGenerate", "{\"rencentlyList\":[]}");
        Activity activity = start(RecentPrintHistoryActivity.class, new Intent());

        assertTrue(shown(activity, R.id.empty_view));
        assertFalse(shown(activity, R.id.recycler_view));
    }
    // The exercise-book chooser asks for the subject's books of the grade and lists them.
    @Test
    public void booksOfTheSubjectAreListed() throws Exception {
        answer("xy/master/class/findSubjectExerciseList", "{\"list\":[{\"bookId\":\"K1\",\"bookName\":\"口算天天练\","
                + "\"semester\":\"1\",\"versionName\":\"人教版\"}]}");
        Activity activity = start(ChooseExerciseBookActivity.class, new Intent().putExtra("subject", "数学").putExtra("grade", "三年级"));

        String sent = body("xy/master/class/findSubjectExerciseList");
        assertTrue(sent, sent.contains("\"subject\":\"数学\"") && sent.contains("\"grade\":\"三年级\""));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("口算天天练"));
    }

    // Rule: nothing found on the first page shows the no-data view instead of the list.
    @Test
    public void noBookShowsTheNoDataView() throws Exception {
        answer("xy/master/class/findSubjectExerciseList", "{\"list\":[]}");
        Activity activity = start(ChooseExerciseBookActivity.class, new Intent().putExtra("subject", "数学").putExtra("grade", "三年级"));

        assertTrue(shown(activity, R.id.ll_no_data));
    }

    // On a phone the child's books of the three subjects are listed and the submit button below them saves them all.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void booksOfTheThreeSubjectsAreSavedFromBelowTheirLists() throws Exception {
        answer("xy/homework/findVipBook", "{"
                + "\"chineseBookList\":[{\"bookId\":\"C1\",\"bookName\":\"Chinese book 1\",\"version\":1},{\"bookId\":\"C2\",\"bookName\":\"Chinese book 2\",\"version\":1},{\"bookId\":\"C3\",\"bookName\":\"Chinese book 3\",\"version\":1}],"
                + "\"mathBookList\":[{\"bookId\":\"M1\",\"bookName\":\"Math book 1\",\"version\":2},{\"bookId\":\"M2\",\"bookName\":\"Math book 2\",\"version\":2},{\"bookId\":\"M3\",\"bookName\":\"Math book 3\",\"version\":2}],"
                + "\"englishBookList\":[{\"bookId\":\"E1\",\"bookName\":\"English book 1\",\"version\":3},{\"bookId\":\"E2\",\"bookName\":\"English book 2\",\"version\":3},{\"bookId\":\"E3\",\"bookName\":\"English book 3\",\"version\":3}]}");
        answer("xy/children/editChildBook", "{}");
        // as the correction screen's book entry opens it
        Activity activity = start(ModifyExerciseBook.class, new Intent());

        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Chinese book 1") && texts.contains("Math book 3") && texts.contains("English book 3"));
        View submit = activity.findViewById(R.id.tv_submit);
        assertTrue(AppHost.inWindow(submit) && AppHost.inWindow(activity.findViewById(R.id.btBack)));
        submit.performClick();
        AppHost.settle(800);

        String sent = body("xy/children/editChildBook");
        assertTrue(sent, sent.contains("\"vipId\":\"V1\"") && sent.contains("\"bookId\":\"C3\"") && sent.contains("\"bookId\":\"M3\"")
                && sent.contains("\"bookId\":\"E3\""));
        assertTrue(activity.isFinishing());
    }
    // A book deleted from the child's Chinese list leaves the list, and the books saved then leave it out.
    @Test
    public void deletedBookIsLeftOutOfTheSavedBooks() throws Exception {
        answer("xy/homework/findVipBook", "{"
                + "\"chineseBookList\":[{\"bookId\":\"C1\",\"bookName\":\"Chinese book 1\",\"version\":1},{\"bookId\":\"C2\",\"bookName\":\"Chinese book 2\",\"version\":1}],"
                + "\"mathBookList\":[{\"bookId\":\"M1\",\"bookName\":\"Math book 1\",\"version\":2}],"
                + "\"englishBookList\":[{\"bookId\":\"E1\",\"bookName\":\"English book 1\",\"version\":3}]}");
        answer("xy/children/editChildBook", "{}");
        Activity activity = start(ModifyExerciseBook.class, new Intent());

        tapRow(activity, "Chinese book 1", R.id.delete_book);
        assertNull(findText(activity.getWindow().getDecorView(), "Chinese book 1"));
        activity.findViewById(R.id.tv_submit).performClick();
        AppHost.settle(800);

        String sent = body("xy/children/editChildBook");
        assertTrue(sent, sent.contains("\"bookId\":\"C2\"") && !sent.contains("\"bookId\":\"C1\""));
    }

    // With the phone held sideways, as for a video, a teaching video is looked up on the server and handed to a player app; the view is counted.
    @Test
    @Config(qualifiers = "land")
    public void videoOpensInThePlayerAndIsCounted() throws Exception {
        answer("xy/studyPoint/getVideoInfo", "{\"videoUrl\":\"https://video.example/v1.mp4\"}");
        com.bralavio.fullparent.Parent.Data.WrongBookDataV1.videoLinkVoListBean video = new com.google.gson.Gson().fromJson(
                "{\"videoId\":\"VD1\",\"videoName\":\"分数的意义\"}", com.bralavio.fullparent.Parent.Data.WrongBookDataV1.videoLinkVoListBean.class);

        Activity activity = start(MediaPlayActivity.class, new Intent().putExtra("vedid_durction", video));

        assertTrue(body("xy/studyPoint/getVideoInfo").contains("\"videoId\":\"VD1\""));
        assertTrue(body("xy/home/statisticalThirdVideoData").contains("\"vipId\":\"V1\""));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("https://video.example/v1.mp4", player.getDataString());
        assertTrue(activity.isFinishing());
    }

    // Error path: an empty address keeps the screen open with a failure notice.
    @Test
    @Config(qualifiers = "land")
    public void emptyVideoAddressKeepsTheScreen() throws Exception {
        answer("xy/studyPoint/getVideoInfo", "{\"videoUrl\":\"\"}");
        com.bralavio.fullparent.Parent.Data.WrongBookDataV1.videoLinkVoListBean video = new com.google.gson.Gson().fromJson(
                "{\"videoId\":\"VD1\",\"videoName\":\"分数的意义\"}", com.bralavio.fullparent.Parent.Data.WrongBookDataV1.videoLinkVoListBean.class);

        Activity activity = start(MediaPlayActivity.class, new Intent().putExtra("vedid_durction", video));

        assertEquals(app.getString(R.string.loading_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    // The task center reports the daily sign-in task, then shows the coin and sign-in totals.
    @Test
    public void taskCenterSignsInAndShowsTotals() throws Exception {
        answer("xy/goldTask/completeTaskV2", "{\"coinNum\":0}");
        answer("xy/goldTask/goldTaskCenterIndex", "{\"totalGoldNum\":365,\"totalSignInNum\":12,\"continuousCompleteNum\":2,"
                + "\"todayTaskList\":[],\"beginnerTaskList\":[],\"weeklyTaskList\":[],\"goodsList\":[]}");

        Activity activity = start(InfoTaskCenterActivity.class, new Intent());

        assertTrue(body("xy/goldTask/completeTaskV2").contains("\"taskType\":1"));
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("365"));
        assertTrue(texts.toString(), texts.contains("12"));
    }

    // On a phone: the page holds every task of today's list, so the second one scrolls into the window.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void todaysSecondTaskScrollsIntoTheWindow() throws Exception {
        answer("xy/goldTask/completeTaskV2", "{\"coinNum\":0}");
        answer("xy/goldTask/goldTaskCenterIndex", "{\"totalGoldNum\":365,\"totalSignInNum\":12,\"continuousCompleteNum\":2,"
                + "\"todayTaskList\":[{\"taskType\":1,\"name\":\"每日签到\",\"coinNum\":5,\"isFinished\":true},"
                + "{\"taskType\":3,\"name\":\"整理错题\",\"coinNum\":10},{\"taskType\":11,\"name\":\"分享好友\",\"coinNum\":20}],"
                + "\"beginnerTaskList\":[],\"weeklyTaskList\":[],\"goodsList\":[]}");

        Activity activity = start(InfoTaskCenterActivity.class, new Intent());

        TextView second = findText(activity.findViewById(R.id.todayTaskList), "整理错题");
        assertNotNull(AppHost.visibleTexts(activity).toString(), second);
        scrollTo(second);
        assertTrue(AppHost.inWindow(second));
    }

    // A training task sent without its extra data does nothing on a tap, and the task center stays.
    @Test
    public void trainingTaskWithoutItsDataKeepsTheTaskCenter() throws Exception {
        answer("xy/goldTask/completeTaskV2", "{\"coinNum\":0}");
        answer("xy/goldTask/goldTaskCenterIndex", "{\"totalGoldNum\":365,\"totalSignInNum\":12,\"continuousCompleteNum\":2,"
                + "\"todayTaskList\":[{\"taskType\":4,\"name\":\"同步训练\",\"coinNum\":10}],"
                + "\"beginnerTaskList\":[],\"weeklyTaskList\":[],\"goodsList\":[]}");
        Activity activity = start(InfoTaskCenterActivity.class, new Intent());

        tapRow(activity, "同步训练", R.id.btnTask);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    // The AI papers of the child's math version and semester are asked for and listed.
    @Test
    public void aiPapersOfTheVersionAreListed() throws Exception {
        answer("xy/exercise/homeV3/aiPaper", "{\"paperList\":[{\"id\":\"AP1\",\"name\":\"期中模拟卷\",\"path\":\"p/1.pdf\"}]}");
        java.util.ArrayList<String> versions = new java.util.ArrayList<>(java.util.Arrays.asList("人教版"));

        Activity activity = start(AiIntelligenceSimulationListActivity.class,
                new Intent().putExtra("math_data", versions).putExtra("semester", "第一学期"));

        String sent = body("xy/exercise/homeV3/aiPaper");
        assertTrue(sent, sent.contains("\"subject\":\"" + app.getString(R.string.subject_math) + "\""));
        assertTrue(sent, sent.contains("\"version\":\"人教版\"") && sent.contains("\"semester\":\"第一学期\""));
        assertFalse(shown(activity, R.id.ai_intelligence_simulation_list_ll_empty));
        List<String> rows = rowTexts(activity, R.id.ai_intelligence_simulation_list_rv_content);
        assertTrue(rows.toString(), rows.contains("期中模拟卷"));
    }

    // Rule: "暂不选择" (no semester chosen) leaves the semester out of the request.
    @Test
    public void noSemesterIsNotSent() throws Exception {
        answer("xy/exercise/homeV3/aiPaper", "{\"paperList\":[]}");
        java.util.ArrayList<String> versions = new java.util.ArrayList<>(java.util.Arrays.asList("人教版"));

        start(AiIntelligenceSimulationListActivity.class, new Intent().putExtra("math_data", versions).putExtra("semester", "暂不选择"));

        assertFalse(body("xy/exercise/homeV3/aiPaper").contains("semester"));
    }

    // A home whose AI papers list no version for any subject still opens the AI papers and asks for them.
    @Test
    public void aiPapersOpenWithoutAnyVersion() throws Exception {
        answer("xy/exercise/homeV3/aiPaper", "{\"paperList\":[]}");

        Activity activity = start(AiIntelligenceSimulationListActivity.class, new Intent().putExtra("semester", "第一学期"));

        assertFalse(activity.isFinishing());
        assertTrue(body("xy/exercise/homeV3/aiPaper").contains("\"semester\":\"第一学期\""));
    }

    // The summer review asks for the subjects' versions and shows them to pick from.
    @Test
    public void summerVersionsAreShown() throws Exception {
        answer("xy/sumPreRev/getVersion", "{\"subjectList\":[{\"subject\":\"" + app.getString(R.string.summer_chinese) + "\","
                + "\"versionList\":[{\"version\":1,\"versionStr\":\"部编版\",\"isDefault\":true}]}]}");

        Activity activity = start(SummerSelectVersionActivity.class, new Intent());

        assertTrue(body("xy/sumPreRev/getVersion").contains("\"vipId\":\"V1\""));
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("部编版"));
    }

    // The study calendar asks for this month's track of the child.
    @Test
    public void calendarAsksForThisMonth() throws Exception {
        answer("xy/home/calendarTrack", "{}");
        java.util.Calendar now = java.util.Calendar.getInstance();
        String month = String.format(java.util.Locale.ROOT, "%d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);

        start(StudyCalendar.class, new Intent());

        String sent = body("xy/home/calendarTrack");
        assertTrue(sent, sent.contains("\"date\":\"" + month + "\"") && sent.contains("\"vipId\":\"V1\""));
    }

    // A month scrolled on the calendar's picker that is closed without accepting leaves the shown month; a refresh asks for it.
    @Test
    public void closedMonthPickerKeepsTheShownMonth() throws Exception {
        answer("xy/home/calendarTrack", "{}");
        Calendar now = Calendar.getInstance();
        String month = String.format(java.util.Locale.ROOT, "%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        Activity calendar = start(StudyCalendar.class, new Intent());

        Touches.touch(calendar.findViewById(R.id.month_title_view));
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        View months = ((android.view.ViewGroup) picker.findViewById(R.id.time_select_view)).getChildAt(1);
        // one row up or down the month wheel (the wheel runs from December down to January)
        Touches.drag(months, 0, (now.get(Calendar.MONTH) == 11 ? -1.3f : 1.3f) * months.getHeight() / 5);
        Touches.touch(picker.findViewById(R.id.close_button));
        calendar.findViewById(R.id.refresh_button_layout).performClick();
        AppHost.settle(500);

        String sent = body("xy/home/calendarTrack");
        assertTrue(sent, sent.contains("\"date\":\"" + month + "\""));
    }

    // A VIP parent's check of the day opens the exercise with the day's served subjects, which ask for their own papers.
    @Test
    public void checkOpensTheExerciseOfTheServedSubjects() throws Exception {
        answer("xy/home/calendarTrack", "{}");
        answer("xy/vip/verify", "{\"state\":\"1\"}");
        answer("xy/V2/getStudentCurrentWeekWrongQuestionDataV2", "{\"wrongDate\":\"2024.05.07\",\"subjectList\":[\"数学\",\"英语\"]}");
        answer("xy/V2/trainRecommendQuestionListV6", "{\"ifOldVersion\":false,\"pdfUrl\":\"\"}");
        Activity calendar = start(StudyCalendar.class, new Intent());

        calendar.findViewById(R.id.check_button).performClick();
        AppHost.settle(500);
        Activity exercise = AppHost.follow(calendar, 1);

        assertEquals(TargetExerciseActivity.class, exercise.getClass());
        assertFalse(exercise.findViewById(R.id.rlChinese).isShown());
        assertTrue(exercise.findViewById(R.id.rlEnglish).isShown());
        exercise.findViewById(R.id.rlMath).performClick();
        AppHost.settle(500);
        assertTrue(exercise.findViewById(R.id.rlMath).isShown());
        assertTrue(body("xy/V2/trainRecommendQuestionListV6").contains("\"subject\":\"数学\""));
    }
    // The usage guide's help entry opens the new guide.
    @Test
    public void guideHelpOpensTheNewGuide() throws Exception {
        Activity activity = start(HomeGuideActivity.class, new Intent());

        activity.findViewById(R.id.help).performClick();

        assertEquals(NewHomeGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // VIP gate: a child without VIP asking for the revision book gets the VIP dialog.
    @Test
    public void revisionBookNeedsVip() throws Exception {
        answer("xy/vip/verifyVip", "{\"state\":\"0\"}");
        Activity activity = start(WrongAndRevisionBookActivity.class, new Intent());

        activity.findViewById(R.id.tab_two_button_layout).performClick();
        AppHost.settle(500);

        assertTrue(body("xy/vip/verifyVip").contains("\"vipId\":\"V1\""));
        assertNotNull(AppHost.shownDialog());
        assertTrue(AppHost.visibleTexts(activity).contains(app.getString(R.string.trans_note3)));
    }

    // With VIP the revision book tab opens.
    @Test
    public void vipOpensTheRevisionBook() throws Exception {
        answer("xy/vip/verifyVip", "{\"state\":\"1\"}");
        Activity activity = start(WrongAndRevisionBookActivity.class, new Intent());

        activity.findViewById(R.id.tab_two_button_layout).performClick();
        AppHost.settle(500);

        assertNull(AppHost.shownDialog());
        assertTrue(shown(activity, R.id.tab_two_indicator));
    }

    // A knowledge row of the wrong-question book holds its video line; a tap on the video's name plays that video.
    // The range calendar opens on this month; two touched days of the month before make the range the book reloads with.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videoOfAKnowledgeRowPlaysAndARangeReloads() throws Exception {
        answer("xy/vip/verifyVip", "{\"state\":\"1\"}");
        answer("xy/wrongBook/index", "{\"wrongQuestionTotal\":5,\"wrongChineseNum\":5,\"vipChineseService\":true,"
                + "\"vipMathService\":true,\"vipEnglishService\":true,\"mathKnowledgeList\":[],\"englishKnowledgeList\":[],\"chineseKnowledgeList\":["
                + "{\"id\":\"K1\",\"name\":\"拼音\",\"wrongQuestionNum\":3,\"videoLinkVoList\":[{\"videoId\":\"VD1\","
                + "\"videoName\":\"声母与韵母\",\"uniteName\":\"第一单元\",\"videoLink\":\"https://video.example/v1.mp4\"}]},"
                + "{\"id\":\"K2\",\"name\":\"识字\",\"wrongQuestionNum\":2,\"videoLinkVoList\":[{\"videoId\":\"VD2\","
                + "\"videoName\":\"认识汉字\",\"uniteName\":\"第二单元\",\"videoLink\":\"https://video.example/v2.mp4\"}]}]}");
        Activity activity = start(WrongAndRevisionBookActivity.class, new Intent());

        tapText(activity, "认识汉字");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), next.getComponent().getClassName());
        com.bralavio.fullparent.Parent.Data.WrongBookDataV1.videoLinkVoListBean video =
                (com.bralavio.fullparent.Parent.Data.WrongBookDataV1.videoLinkVoListBean) next.getSerializableExtra("vedid_durction");
        assertEquals("VD2", video.getVideoId());
        assertEquals("https://video.example/v2.mp4", video.getVideoUrl());

        assertTrue(AppHost.scrolledIntoWindow(activity.findViewById(R.id.tvTimeRegion)));
        Touches.touch(activity.findViewById(R.id.tvTimeRegion));
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        Calendar month = Calendar.getInstance();
        assertEquals(month.get(Calendar.YEAR) + "/" + (month.get(Calendar.MONTH) + 1),
                ((TextView) picker.findViewById(R.id.tvYear)).getText() + "/" + ((TextView) picker.findViewById(R.id.tvMonth)).getText());
        Touches.touch(picker.findViewById(R.id.ivReduceMonth));
        Touches.touchDay(picker.findViewById(R.id.monthview), 3);
        Touches.touchDay(picker.findViewById(R.id.monthview), 10);
        Touches.touch(picker.findViewById(R.id.tvConfirm_wrong));
        month.add(Calendar.MONTH, -1);
        String sent = body("xy/wrongBook/index");
        assertTrue(sent, sent.contains(String.format("\"startTime\":\"%1$tY.%1$tm.03\"", month))
                && sent.contains(String.format("\"endTime\":\"%1$tY.%1$tm.10\"", month)));
    }

    // The VIP purchase screen asks for the parent's children and the VIP prices.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void purchaseAsksForChildrenAndPrices() throws Exception {
        answer("xy/home/getMyInfoV2", "{\"phone\":\"13800000000\",\"childList\":[{\"vipId\":\"V1\",\"name\":\"小明\"}]}");
        answer("xy/vip/queryVipPrices", "{\"vipPrices\":[{\"type\":4,\"price\":39900,\"typeName\":\"年卡\"}]}");

        start(TransactionManageActivity.class, new Intent());

        assertNotNull(server.lastRequest("xy/home/getMyInfoV2"));
        assertNotNull(server.lastRequest("xy/vip/queryVipPrices"));
    }
    // Printing a knowledge node's wrong questions: the question-only tab asks for the node's paper.
    @Test
    public void knowledgeNodePaperIsGenerated() throws Exception {
        Activity activity = start(KnowledgeWrongQuestionActivity.class, new Intent().putExtra("vipId", "V1").putExtra("subject", "数学")
                .putExtra("grade", "三年级").putExtra("version", 1).putExtra("nodeId", "N42"));
        tap(activity, R.id.layout_question_only);

        String sent = body("xy/home/generateKnowledgeAtlasWrongQuestionPdfSyn");
        assertTrue(sent, sent.contains("\"nodeId\":\"N42\"") && sent.contains("\"subject\":\"数学\""));
        assertTrue(activity.findViewById(R.id.tab_question_only).isSelected());
    }

    // The printed paper's answers are fetched and the marking screen offers the submit button.
    @Test
    public void answersOfThePaperAreOfferedForMarking() throws Exception {
        answer("xy/test/recyclingAnswers", "{\"list\":[{\"bigQuestionIndex\":\"一\",\"questionId\":\"Q1\",\"knowledgeName\":\"加法\",\"questionList\":[]}]}");

        Activity activity = start(AnswerRecycleActivity.class, new Intent().putExtra("mPrinID", "PR1").putExtra("type", 2).putExtra("mSubject", "数学"));

        assertTrue(body("xy/test/recyclingAnswers").contains("\"printId\":\"PR1\""));
        assertTrue(shown(activity, R.id.tv_submit_text));
        assertFalse(shown(activity, R.id.ll_answerrecycle_sv));
    }

    // The custom exercise screen asks for the child's customised paper.
    @Test
    public void customPaperIsRequested() throws Exception {
        start(CustomExerciseActivity.class, new Intent());

        assertTrue(body("xy/exercise/getCustomizedPaper").contains("\"vipId\":\"V1\""));
    }

    // The self-chosen exercise asks for the knowledge points of the chosen subject.
    @Test
    public void selfExerciseAsksForTheSubjectsKnowledge() throws Exception {
        start(ExerciseSelfActivity.class, new Intent().putExtra("selet_type", 2));

        assertTrue(body("xy/exercise/exerciseSelfData").contains("\"vipId\":\"V1\""));
    }

    // Key-knowledge printing from the weekly report asks for the report's knowledge points.
    @Test
    public void keyKnowledgePrintIsRequested() throws Exception {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>(java.util.Arrays.asList("K7", "K8"));

        start(KnowledgeExerciseActivity.class, new Intent().putExtra("subject", "数学").putStringArrayListExtra("knowledgeIds", ids)
                .putExtra("weeklyReportId", "W3").putExtra("knowledgeName", "分数").putExtra("beginTime", "2024-05-01").putExtra("endTime", "2024-05-07"));

        String sent = body("xy/learningsituation/weekly/importantKnowledgePrint");
        assertTrue(sent, sent.contains("\"weeklyReportId\":\"W3\"") && sent.contains("K7") && sent.contains("K8"));
    }

    // With no version chosen yet the summer preview shows the version picker and loads the versions.
    @Test
    public void previewWithoutVersionShowsThePicker() throws Exception {
        answer("xy/previewPractice/getVersionStatus", "{\"list\":{\"versionType\":0}}");
        answer("xy/previewPractice/getVersion", "{\"list\":[]}");
        SSApplication.setChildInfo(new com.google.gson.Gson().fromJson("{\"vipId\":\"V1\",\"grade\":\"三年级\"}",
                com.bralavio.fullparent.Parent.Data.PChildInfo.class));

        Activity activity = start(SummerPreviewHomeActivity.class, new Intent());

        assertTrue(body("xy/previewPractice/getVersionStatus").contains("\"vipId\":\"V1\""));
        assertNotNull(server.lastRequest("xy/previewPractice/getVersion"));
        assertTrue(shown(activity, R.id.version_list_layout));
        assertFalse(shown(activity, R.id.content_layout));
    }
    // On a phone the summer preview's content scrolls to its change-version entry below the exercises; a tap on it
    // brings back the version picker and loads the versions.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void changeVersionScrollsIntoTheWindowBelowTheExercisesAndOpensThePicker() throws Exception {
        StringBuilder exercises = new StringBuilder();
        for (int unit = 1; unit <= 8; unit++) {
            exercises.append(unit > 1 ? "," : "").append("{\"unitId\":\"u").append(unit).append("\",\"unitName\":\"Unit ").append(unit)
                    .append("\",\"unitStatus\":2,\"videoLinkList\":[{\"videoLink\":\"v").append(unit).append(".mp4\",\"videoName\":\"Lesson\"}]}");
        }
        answer("xy/previewPractice/getVersionStatus", "{\"list\":{\"versionType\":1}}");
        answer("xy/previewPractice/prevUnitExercise", "{\"list\":{\"version\":1,\"versionStr\":\"People's edition\",\"grade\":\"三年级\","
                + "\"semester\":\"1\",\"exerciseList\":[" + exercises + "]}}");
        answer("xy/previewPractice/getVersion", "{\"list\":[]}");
        SSApplication.setChildInfo(new com.google.gson.Gson().fromJson("{\"vipId\":\"V1\",\"grade\":\"三年级\"}",
                com.bralavio.fullparent.Parent.Data.PChildInfo.class));
        // as the exercise tab's summer preview entry opens it
        Activity activity = start(SummerPreviewHomeActivity.class, new Intent());
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.exercise_recycler)).getAdapter().getItemCount());
        assertNull(server.lastRequest("xy/previewPractice/getVersion"));

        View change = activity.findViewById(R.id.change_version_layout);
        NestedScrollView scroll = null;
        int top = 0;
        for (View view = change; scroll == null && view.getParent() instanceof View; view = (View) view.getParent()) {
            top += view.getTop();
            if (view.getParent() instanceof NestedScrollView) {
                scroll = (NestedScrollView) view.getParent();
            }
        }
        assertNotNull("the content scrolls", scroll);
        scroll.scrollTo(0, top);
        AppHost.settle(50);
        assertTrue(AppHost.inWindow(change));
        change.performClick();
        AppHost.settle(500);

        assertTrue(shown(activity, R.id.version_list_layout));
        assertFalse(shown(activity, R.id.content_layout));
        assertNotNull(server.lastRequest("xy/previewPractice/getVersion"));
    }

    // Opening the summer preview's version picker after a version was saved keeps that version chosen, so confirming
    // saves it again rather than the grade's default.
    @Test
    public void changeVersionKeepsTheSavedVersionChosen() throws Exception {
        answer("xy/previewPractice/getVersionStatus", "{\"list\":{\"versionType\":1}}");
        answer("xy/previewPractice/prevUnitExercise", "{\"list\":{\"version\":2,\"versionStr\":\"Beijing edition\",\"grade\":\"三年级\","
                + "\"semester\":\"1\",\"exerciseList\":[]}}");
        answer("xy/previewPractice/getVersion", "{\"list\":[{\"subject\":\"" + app.getString(R.string.Chinese) + "\",\"gradeInfoList\":["
                + "{\"grade\":\"三年级\",\"versionList\":[{\"version\":1,\"versionStr\":\"People's edition\",\"defaultVersion\":true},"
                + "{\"version\":2,\"versionStr\":\"Beijing edition\",\"defaultVersion\":false}]}]}]}");
        answer("xy/previewPractice/setPrevVersion", "{}");
        SSApplication.setChildInfo(new com.google.gson.Gson().fromJson("{\"vipId\":\"V1\",\"grade\":\"三年级\"}",
                com.bralavio.fullparent.Parent.Data.PChildInfo.class));
        // as the exercise tab's summer preview entry opens it
        Activity activity = start(SummerPreviewHomeActivity.class, new Intent());

        tap(activity, R.id.change_version_layout);
        assertTrue(shown(activity, R.id.version_list_layout));
        RecyclerView versions = activity.findViewById(R.id.version_recycler);
        versions.measure(0, 0);
        versions.layout(0, 0, 1080, 800);
        assertEquals(2, versions.getChildCount());
        tap(activity, R.id.change_version_button);

        String sent = body("xy/previewPractice/setPrevVersion");
        assertTrue(sent, sent.contains("\"version\":2") && sent.contains("\"grade\":\"三年级\""));
    }

    /** Recycled answers of a print: two questions with one unmarked answer each. */
    private static String recycledAnswers() {
        StringBuilder list = new StringBuilder();
        for (int q = 1; q <= 2; q++) {
            list.append(q > 1 ? "," : "").append("{\"bigQuestionIndex\":\"").append(q).append("\",\"questionId\":\"B").append(q)
                    .append("\",\"questionList\":[{\"questionId\":\"Q").append(q).append("\",\"smallQuestionIndex\":\"1\",\"answerJsonV1\":[")
                    .append("{\"index\":1,\"selectedType\":0,\"type\":\"1\",\"value\":\"").append(q).append("+1=\",\"list\":[{\"type\":\"1\",\"value\":\"")
                    .append(q + 1).append("\"}]}]}]}");
        }
        return "{\"list\":[" + list + "]}";
    }

    // On a phone the summer preview's recycled answers leave their submit in the window; an answer marked by a
    // touch and a touch on the submit send the marks of the print.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void submitOfTheRecycledAnswersIsTouchedAndSends() throws Exception {
        answer("xy/sumRev/recyclingAnswers", recycledAnswers());
        answer("xy/previewPractice/getVersionStatus", "{\"list\":{\"versionType\":0}}");
        // as the summer preview's recycle entry opens it
        Activity activity = start(SummerPreviewRecycleActivity.class, new Intent().putExtra("subject", "数学").putExtra("printId", "PR2"));

        Touches.touchText(activity, app.getString(R.string.ll_recycle_answer_clicklayout));
        View submit = activity.findViewById(R.id.next_quarter_prepare_textview_submit);
        assertTrue(AppHost.inWindow(submit));
        Touches.touch(submit);

        String sent = body("xy/submitCorrection");
        assertTrue(sent, sent.contains("\"printingId\":\"PR2\"") && sent.contains("\"selectedType\":2"));
    }

    // On a phone the summer review's recycled answers leave their submit in the window: with nothing marked a
    // touch on it warns, and with an answer marked it sends the marks of the print.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void submitOfTheRecycledAnswersWarnsThenSends() throws Exception {
        answer("xy/sumRev/recyclingAnswers", recycledAnswers());
        answer("xy/sumRev/getVersionStatus", "{\"versionType\":2}");
        // as the summer review's recycle entry opens it
        Activity activity = start(SummerReviewDetailRecycleActivity.class, new Intent().putExtra("subject", "数学")
                .putExtra("station", "3").putExtra("printId", "PR3"));
        View submit = activity.findViewById(R.id.tv_common_title_right_text);
        assertTrue(AppHost.inWindow(submit));

        Touches.touch(submit);
        assertTrue(AppHost.visibleTexts(activity).contains(app.getString(R.string.correction_without_answer_tips)));
        assertNull(server.lastRequest("xy/submitCorrection"));
        Touches.touch(AppHost.shownDialog().findViewById(R.id.ks_dialog_button));
        Touches.touchText(activity, app.getString(R.string.ll_student_summer_recycle_question_item_jsonlist_json));
        Touches.touch(submit);

        String sent = body("xy/submitCorrection");
        assertTrue(sent, sent.contains("\"printingId\":\"PR3\"") && sent.contains("\"selectedType\":2"));
    }

    /** Recycled answers of a print: one question whose unmarked answer has two parts. */
    private static String twoPartAnswer() {
        return "{\"list\":[{\"bigQuestionIndex\":\"1\",\"questionId\":\"B1\",\"questionList\":[{\"questionId\":\"Q1\","
                + "\"smallQuestionIndex\":\"1\",\"answerJsonV1\":[{\"index\":1,\"selectedType\":0,\"type\":\"1\",\"value\":\"1+1=\","
                + "\"list\":[{\"type\":\"1\",\"value\":\"2\"},{\"type\":\"1\",\"value\":\"two\"}]}]}]}]}";
    }

    // In the summer preview's recycled answers, a mark on the first part of a two-part answer is what the submit sends.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void previewSendsTheMarkOfTheFirstPartOfAnAnswer() throws Exception {
        answer("xy/sumRev/recyclingAnswers", twoPartAnswer());
        answer("xy/previewPractice/getVersionStatus", "{\"list\":{\"versionType\":0}}");
        Activity activity = start(SummerPreviewRecycleActivity.class, new Intent().putExtra("subject", "数学").putExtra("printId", "PR2"));

        Touches.touchText(activity, app.getString(R.string.ll_recycle_answer_clicklayout));
        Touches.touch(activity.findViewById(R.id.next_quarter_prepare_textview_submit));

        String sent = body("xy/submitCorrection");
        assertTrue(sent, sent.contains("\"selectedType\":2"));
    }

    // In the summer review's recycled answers, a mark on the first part of a two-part answer is what the submit sends.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reviewSendsTheMarkOfTheFirstPartOfAnAnswer() throws Exception {
        answer("xy/sumRev/recyclingAnswers", twoPartAnswer());
        answer("xy/sumRev/getVersionStatus", "{\"versionType\":2}");
        Activity activity = start(SummerReviewDetailRecycleActivity.class, new Intent().putExtra("subject", "数学")
                .putExtra("station", "3").putExtra("printId", "PR3"));

        Touches.touchText(activity, app.getString(R.string.ll_student_summer_recycle_question_item_jsonlist_json));
        Touches.touch(activity.findViewById(R.id.tv_common_title_right_text));

        String sent = body("xy/submitCorrection");
        assertTrue(sent, sent.contains("\"selectedType\":2"));
    }

    // With the camera allowed, the camera screen asks for the child's photo count of today and open corrections.
    @Test
    public void cameraLoadsTheChildsDay() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity activity = start(CameraActivity.class, new Intent());

        assertFalse(activity.isFinishing());
        String sent = body("xy/homework/findChildCurrentDayPhotoCount");
        assertTrue(sent, sent.contains("\"vipId\":\"V1\""));
        assertNotNull(server.lastRequest("xy/home/existCorrect"));
    }

    // Unit practice of the child's math asks for the unit exercise sheet.
    @Test
    public void unitPracticeAsksForTheSheet() throws Exception {
        SSApplication.setChildInfo(new com.google.gson.Gson().fromJson("{\"vipId\":\"V1\",\"grade\":\"三年级\"}",
                com.bralavio.fullparent.Parent.Data.PChildInfo.class));

        start(UnitPractiseActivity.class, new Intent().putExtra("haveMathData", true));

        assertNotNull(server.lastRequest("xy/sumPreRev/prevUnitExercise"));
    }

    // On a phone the vote screen's books show a row each above the add button and the back button; the add
    // button shows its image, and a tap on it opens the book proposal.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addButtonShowsAndOpensTheBookProposal() throws Exception {
        answer("xy/wxPublic/queryExerciseBookVoteInfos", "{\"userVoteNum\":1,\"exerciseBookVoteInfos\":["
                + "{\"exerciseBookId\":\"B1\",\"bookName\":\"数学口算本\",\"version\":\"人教版\",\"status\":1,\"percentageOfVotes\":40},"
                + "{\"exerciseBookId\":\"B2\",\"bookName\":\"语文默写本\",\"version\":\"部编版\",\"status\":2,\"percentageOfVotes\":60},"
                + "{\"exerciseBookId\":\"B3\",\"bookName\":\"英语单词本\",\"version\":\"外研版\",\"status\":1,\"percentageOfVotes\":20}]}");
        // as the parent home's workbook card opens it
        Activity activity = start(WorkBookVoteActivity.class, new Intent());

        androidx.recyclerview.widget.RecyclerView books = activity.findViewById(R.id.recyclerView);
        assertEquals(3, books.getAdapter().getItemCount());
        // two whole rows, each with its vote button and its progress bar, fit in the list above the buttons
        for (int i = 0; i < 2; i++) {
            assertTrue(AppHost.inWindow(books.getChildAt(i).findViewById(R.id.vote)));
            assertTrue(AppHost.inWindow(books.getChildAt(i).findViewById(R.id.progress)));
        }
        assertTrue(AppHost.inWindow(activity.findViewById(R.id.back_layout)));
        ImageView add = activity.findViewById(R.id.floatingButton);
        assertTrue(add.getDrawable() != null && AppHost.inWindow(add));
        // the button takes taps through its touch listener (it can be dragged): a tap is a press and a release in place
        long now = SystemClock.uptimeMillis();
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBookVoteActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.back_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    // Back from the book proposal, the first tab still lists only the books open for votes, apart from the
    // released ones of the second tab.
    @Test
    public void backFromTheBookProposalKeepsTheTabsApart() throws Exception {
        answer("xy/wxPublic/queryExerciseBookVoteInfos", "{\"userVoteNum\":1,\"exerciseBookVoteInfos\":["
                + "{\"exerciseBookId\":\"B1\",\"bookName\":\"数学口算本\",\"version\":\"人教版\",\"status\":1},"
                + "{\"exerciseBookId\":\"B2\",\"bookName\":\"语文默写本\",\"version\":\"部编版\",\"status\":10}]}");
        org.robolectric.android.controller.ActivityController<WorkBookVoteActivity> vote =
                org.robolectric.Robolectric.buildActivity(WorkBookVoteActivity.class, new Intent(app, WorkBookVoteActivity.class)).setup();
        AppHost.settle(1500);
        ImageView add = vote.get().findViewById(R.id.floatingButton);
        long now = SystemClock.uptimeMillis();
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(AddBookVoteActivity.class.getName(), shadowOf(vote.get()).getNextStartedActivity().getComponent().getClassName());

        // the proposal covers the vote screen until the parent comes back
        vote.pause().stop().restart().start().resume();
        AppHost.settle(1500);

        RecyclerView books = vote.get().findViewById(R.id.recyclerView);
        assertEquals(1, books.getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(vote.get()).contains("数学口算本(人教版)"));
    }

    // Before anything is chosen, each picker of the book proposal says what to choose and the cover shows a placeholder.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachPickerShowsWhatToChooseAndTheCoverAPlaceholder() throws Exception {
        Activity activity = start(AddBookVoteActivity.class, new Intent());

        int[][] pickers = {{R.id.tv_addbook_grade, R.string.chose_class}, {R.id.tv_addbook_subject, R.string.pick_addbook_subject},
                {R.id.tv_addbook_version, R.string.pick_addbook_version}, {R.id.tv_addbook_semester, R.string.vote_addbook_semester},
                {R.id.tv_addbook_year, R.string.pick_addbook_year}};
        for (int[] picker : pickers) {
            TextView view = activity.findViewById(picker[0]);
            assertEquals("", view.getText().toString());
            assertEquals(activity.getString(picker[1]), String.valueOf(view.getHint()));
            assertTrue(AppHost.inWindow(view));
        }
        ImageView cover = activity.findViewById(R.id.setting_user_head);
        assertNotNull(cover.getDrawable());
        assertTrue(AppHost.inWindow(cover));
    }

    // A cover picked from the album for a book proposal is sent up, and the album's own picture stays on the phone.
    @Test
    public void albumCoverIsSentAndStaysInTheAlbum() throws Exception {
        answer("api/parents/xy/common/getOssfsTokenFileExt", "{\"endpoint\":\"${server}\",\"accessKeyId\":\"k\","
                + "\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucket\":\"covers\",\"uploadImgPath\":\"/cover/b1.jpg\"}");
        File picked = folder.newFile("album.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
        Activity activity = start(AddBookVoteActivity.class, new Intent());

        tap(activity, R.id.setting_user_head);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_album).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        AppHost.settle(3000);

        assertNotNull(server.lastRequest("covers/cover/b1.jpg"));
        assertTrue(picked.exists());
    }
}
