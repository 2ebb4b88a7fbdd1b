package com.bralavio.fullparent.Student.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.AppHost;
import stubserver.StandInServer;

/** The user settings of the business student. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // On a phone the business student home shows the student's avatar with a size, also when the student has no picture.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void studentHomeShowsTheAvatarWithoutAPicture() throws Exception {
        File data = Files.createTempDirectory("studentHome").toFile();
        File info = new File(data, "api/student/student/getMyInfo.json");
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), "{\"code\":\"999\",\"status\":\"success\",\"data\":{\"name\":\"小明\",\"imgUrl\":\"\"}}"
                .getBytes(StandardCharsets.UTF_8));
        server = AppHost.startServer(data.toString());
        UserPrefs.setToken("tok-s");
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BussessActivity.class));

        assertEquals("小明", ((TextView) home.findViewById(R.id.username)).getText().toString());
        assertTrue(AppHost.inWindow(home.findViewById(R.id.avatar)));
    }

    // When the business student home is created again (as on a rotation), its home tab is shown once, not over a leftover copy.
    @Test
    public void recreatedStudentHomeShowsTheHomeTabOnce() throws Exception {
        server = AppHost.startServer(Files.createTempDirectory("studentHome").toString());
        ActivityController<BussessActivity> home = Robolectric.buildActivity(BussessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BussessActivity.class)).setup();
        home.recreate();
        AppHost.settle(500);

        assertEquals(1, ((ViewGroup) home.get().findViewById(R.id.container)).getChildCount());
    }

    // The back arrow of the user settings (opened from the business student home's avatar) closes the screen.
    @Test
    public void settingsBackArrowClosesTheScreen() throws Exception {
        server = AppHost.startServer(Files.createTempDirectory("userSettings").toString());
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class));

        ArrayList<View> arrow = new ArrayList<>();
        ((ViewGroup) settings.findViewById(R.id.tool_bar)).findViewsWithText(arrow, "back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, arrow.size());
        arrow.get(0).performClick();
        assertTrue(settings.isFinishing());
    }

    // The album icon of the avatar popup opens the gallery picker, not the camera.
    @Test
    public void avatarAlbumIconOpensTheGallery() throws Exception {
        server = AppHost.startServer(Files.createTempDirectory("userSettings").toString());
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class));

        settings.findViewById(R.id.rl_upload_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_album).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker == null ? null : picker.getAction());
    }
}
