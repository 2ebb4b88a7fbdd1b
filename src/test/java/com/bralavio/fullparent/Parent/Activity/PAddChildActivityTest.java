/*
 * Robolectric tests of the add-child form. setUp serves a three-grade list and an empty addChild
 * reply and stores a token, and single tests add their own replies, such as the upload token or a
 * non-JSON parent list. The tests walk the form as a parent does: the grade popup, the school
 * picker's result, the avatar choices and crop screen, the Chinese book rows with the chooser's
 * result, and edit mode. Each then checks what the form shows, which screen it starts, and which
 * request it sends or holds back.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import host.AppHost;
import host.Touches;

/** The add-child form takes a server grade and a picked school, and sends nothing without a workbook. */
@RunWith(RobolectricTestRunner.class)
public class PAddChildActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        // Three grades, so the popup's grid has three cells and position 1 is "Grade 2".
        server = new ParentDataFolderServer()
                .ok("xy/children/getGradeList", "{\"gradeList\":[{\"grade\":\"Grade 1\"},{\"grade\":\"Grade 2\"},{\"grade\":\"Grade 3\"}]}")
                .ok("xy/children/addChild", "{}")
                .start();
        UserPrefs.setToken("parent-token");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void gradeAndSchoolAreChosenAndAMissingWorkbookStopsTheSubmit() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddChildActivity.class));
        // The grade list is asked for while the form opens, before any tap.
        assertNotNull(server.server.lastRequest("xy/children/getGradeList"));

        ((EditText) activity.findViewById(R.id.edit_child_name)).setText("Lili");
        ParentDataFolderServer.doClick(activity, R.id.add_image_button_grade_setting);
        // The grade popup is read from the private field mPopGridList by reflection, so renaming
        // that field breaks this test.
        Field field = PAddChildActivity.class.getDeclaredField("mPopGridList");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        GridView grades = popup.getContentView().findViewById(R.id.grid_items);
        assertEquals(3, grades.getAdapter().getCount());
        // Picking position 1 of the three cells and confirming must put "Grade 2" into text_grade.
        grades.getAdapter().getView(1, null, grades).performClick();
        popup.getContentView().findViewById(R.id.text_confirm).performClick();
        assertEquals("Grade 2", ((TextView) activity.findViewById(R.id.text_grade)).getText().toString());

        // the school comes back from the school picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The location permissions are granted just before, so the school tap is checked with both
        // already held.
        ParentDataFolderServer.doClick(activity, R.id.add_image_button_school_seeting);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PChoiceSchoolActivity.class.getName(), picker.getComponent().getClassName());
        // The result carries code 7000, the picker intent's type, the school name under
        // "intent_chage__info" and its id under "schoolId", and the form must show the name.
        shadowOf(activity).receiveResult(picker, 7000, new Intent().setType(picker.getType())
                .putExtra("intent_chage__info", "Sunrise Primary").putExtra("schoolId", "s-11"));
        AppHost.settle(500);
        assertEquals("Sunrise Primary", ((TextView) activity.findViewById(R.id.text_school)).getText().toString());

        // no workbook chosen yet: the form says so and sends nothing
        activity.findViewById(R.id.text_confirm_for_update).performClick();
        AppHost.settle(500);
        // Name, grade and school are all set, so the toast_exercise_empty toast and the absent
        // addChild request both come from the missing workbook alone.
        assertEquals(activity.getString(R.string.toast_exercise_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.server.lastRequest("xy/children/addChild"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAvatarButtonShowsThePhotoChoicesAndCancelClosesThem() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddChildActivity.class));
        activity.findViewById(R.id.add_image_button_role_setting).performClick();
        AppHost.settle(300);
        // The avatar choices are the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View gallery = popup.getContentView().findViewById(R.id.text_choose_from_gallery);
        assertTrue(AppHost.inWindow(popup.getContentView().findViewById(R.id.text_camera_icon)));
        assertTrue(AppHost.inWindow(gallery));
        // the choices draw their own background over the form's rows
        assertEquals(PixelFormat.OPAQUE, popup.getContentView().getBackground().getOpacity());

        // The gallery choice starts an ACTION_PICK intent, and the popup's cancel then dismisses
        // the choices.
        gallery.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        popup.getContentView().findViewById(R.id.tv_popupCancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsCroppedRoundAndUploaded() throws Exception {
        // The bucket "heads" and uploadImgPath "/head/c1.png" together give the path
        // "heads/head/c1.png", which is where the upload is looked for at the end.
        server.ok("api/parents/xy/common/getOssfsTokenFileExt", "{\"endpoint\":\"${server}\",\"accessKeyId\":\"k\","
                + "\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucket\":\"heads\",\"uploadImgPath\":\"/head/c1.png\"}");
        File picked = new File(server.dir, "picked.png");
        // A 400x400 photo filled with red, so every pixel the crop keeps from it is red.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddChildActivity.class));
        form.findViewById(R.id.add_image_button_role_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_choose_from_gallery).performClick();
        // The gallery result hands back the file's URI with RESULT_OK, and the form answers by
        // starting the crop screen, whose intent is read next.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(form).getNextStartedActivity();

        // The crop screen is started from the form's own intent, so it gets the same "photo_path"
        // extra that the test later reads.
        Activity cropScreen = AppHost.start(crop);
        // the screen is shown before save is tapped
        View cropWindow = cropScreen.getWindow().getDecorView();
        cropWindow.draw(new Canvas(Bitmap.createBitmap(cropWindow.getWidth(), cropWindow.getHeight(), Bitmap.Config.ARGB_8888)));
        cropScreen.findViewById(R.id.rl_title_save).performClick();
        // Save ends the crop screen with result code 11 and writes the image to the "photo_path"
        // file.
        assertEquals(11, shadowOf(cropScreen).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(crop.getStringExtra("photo_path"));
        // The corner pixel is fully transparent and the centre is red, so the image is cut round
        // rather than kept square.
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // the circle is cut where the screen shows it: its top edge lies on the photo too
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, 4));

        // Handing code 11 and the crop's result intent back to the form starts the upload, and
        // three seconds of settling let it reach the server.
        shadowOf(form).receiveResult(crop, 11, shadowOf(cropScreen).getResultIntent());
        AppHost.settle(3000);
        assertNotNull(server.server.lastRequest("heads/head/c1.png"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFingerOnABookRowsAddAndDeleteChoosesTheBooksThatAreSaved() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddChildActivity.class));
        ((EditText) activity.findViewById(R.id.edit_child_name)).setText("Lili");
        // The grade and school are set as in the first test, but the grade popup is taken as the
        // latest popup window instead of by reflection.
        ParentDataFolderServer.doClick(activity, R.id.add_image_button_grade_setting);
        PopupWindow grades = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = grades.getContentView().findViewById(R.id.grid_items);
        grid.getAdapter().getView(1, null, grid).performClick();
        grades.getContentView().findViewById(R.id.text_confirm).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ParentDataFolderServer.doClick(activity, R.id.add_image_button_school_seeting);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, 7000, new Intent().setType(picker.getType())
                .putExtra("intent_chage__info", "Sunrise Primary").putExtra("schoolId", "s-11"));
        AppHost.settle(500);

        // The Chinese list's "add" row opens the book chooser for that subject and grade
        View add = ((RecyclerView) activity.findViewById(R.id.list_cn_book_list)).getChildAt(0).findViewById(R.id.image_book_add);
        // The add row must be scrolled into the window before it is touched, so the touch lands on
        // the visible control.
        assertTrue(AppHost.scrolledIntoWindow(add));
        Touches.touch(add);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(ChooseExerciseBookActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser gets the subject book_chinese and the grade "Grade 2" picked above.
        assertEquals(activity.getString(R.string.book_chinese), chooser.getStringExtra("subject"));
        assertEquals("Grade 2", chooser.getStringExtra("grade"));

        // Two books, b-7 and b-8, come back from the chooser in this order.
        ArrayList<UnitBookData> chosen = new ArrayList<>();
        for (String id : new String[] {"b-7", "b-8"}) {
            UnitBookData book = new UnitBookData();
            book.setBookId(id);
            book.setBookName("Reading " + id);
            chosen.add(book);
        }
        // the form comes back to the front with the chosen books, as Android resumes it
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        // Code 7000 and the books under "bookList" arrive while the form is paused.
        shadowOf(activity).receiveResult(chooser, 7000, new Intent().putExtra("bookList", chosen));
        instrumentation.callActivityOnResume(activity);
        AppHost.settle(300);
        // The first book's delete takes it off the list
        View delete = ((RecyclerView) activity.findViewById(R.id.list_cn_book_list)).getChildAt(0).findViewById(R.id.image_delet);
        assertTrue(AppHost.scrolledIntoWindow(delete));
        Touches.touch(delete);
        // the child is saved with the book left
        activity.findViewById(R.id.text_confirm_for_update).performClick();
        AppHost.settle(1000);
        String sent = server.body("xy/children/addChild");
        // If nothing was sent, the latest toast is the failure message and tells why the form
        // refused.
        assertNotNull(ShadowToast.getTextOfLatestToast(), sent);
        assertTrue(sent, sent.contains("\"bookId\":\"b-8\"") && !sent.contains("b-7"));
    }

    // Opened to edit a child, the form stays when the child's parent list cannot be read.
    @Test
    public void editFormStaysWhenTheParentListCannotBeRead() throws Exception {
        // A non-JSON body for the parent list, sent as is.
        server.raw("xy/V2/parentsRoleList", "<html>busy</html>");
        // A thread-safe list, since the handler is called on whichever thread throws.
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The previous handler is kept and restored in finally, so later tests run with it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // On a device the crash ends the app; here it is kept to be reported.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            // As the my-info tab opens the form of the current child
            com.bralavio.fullparent.Parent.Data.PChildInfo child = new com.google.gson.Gson().fromJson(
                    "{\"vipId\":\"c-1\",\"childName\":\"Lili\",\"grade\":\"Grade 2\",\"school\":\"Sunrise Primary\"}",
                    com.bralavio.fullparent.Parent.Data.PChildInfo.class);
            // The type "edit" and the PChildInfo extra open the form in edit mode for child c-1.
            Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddChildActivity.class)
                    .setType("edit").putExtra("pChildInfo", child));

            assertNotNull(server.server.lastRequest("xy/V2/parentsRoleList"));
            // The form must ask for the parent list, record no uncaught error, and still show the
            // child's name.
            assertTrue(crashes.toString(), crashes.isEmpty());
            assertEquals("Lili", ((EditText) activity.findViewById(R.id.edit_child_name)).getText().toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

}
