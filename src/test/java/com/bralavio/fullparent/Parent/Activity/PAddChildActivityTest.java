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
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import host.AppHost;

/** P05: the add-child form takes a server grade and a picked school, and sends nothing without a workbook. */
@RunWith(RobolectricTestRunner.class)
public class PAddChildActivityTest {
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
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
        assertNotNull(server.server.lastRequest("xy/children/getGradeList"));

        ((EditText) activity.findViewById(R.id.edit_child_name)).setText("Lili");
        ParentDataFolderServer.doClick(activity, R.id.add_image_button_grade_setting);
        Field field = PAddChildActivity.class.getDeclaredField("mPopGridList");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        GridView grades = popup.getContentView().findViewById(R.id.grid_items);
        assertEquals(3, grades.getAdapter().getCount());
        grades.getAdapter().getView(1, null, grades).performClick();
        popup.getContentView().findViewById(R.id.text_confirm).performClick();
        assertEquals("Grade 2", ((TextView) activity.findViewById(R.id.text_grade)).getText().toString());

        // the school comes back from the school picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ParentDataFolderServer.doClick(activity, R.id.add_image_button_school_seeting);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PChoiceSchoolActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, 7000, new Intent().setType(picker.getType())
                .putExtra("intent_chage__info", "Sunrise Primary").putExtra("schoolId", "s-11"));
        AppHost.settle(500);
        assertEquals("Sunrise Primary", ((TextView) activity.findViewById(R.id.text_school)).getText().toString());

        // no workbook chosen yet: the form says so and sends nothing
        activity.findViewById(R.id.text_confirm_for_update).performClick();
        AppHost.settle(500);
        assertEquals(activity.getString(R.string.toast_exercise_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.server.lastRequest("xy/children/addChild"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAvatarButtonShowsThePhotoChoicesAndCancelClosesThem() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddChildActivity.class));
        activity.findViewById(R.id.add_image_button_role_setting).performClick();
        AppHost.settle(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View gallery = popup.getContentView().findViewById(R.id.text_choose_from_gallery);
        assertTrue(AppHost.inWindow(popup.getContentView().findViewById(R.id.text_camera_icon)));
        assertTrue(AppHost.inWindow(gallery));

        gallery.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        popup.getContentView().findViewById(R.id.tv_popupCancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePhotoChoicesCoverTheFormBeneathThem() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PAddChildActivity.class));
        activity.findViewById(R.id.add_image_button_role_setting).performClick();
        AppHost.settle(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Drawable background = popup.getContentView().getBackground();
        assertNotNull(background);
        assertEquals(PixelFormat.OPAQUE, background.getOpacity());
    }
}
