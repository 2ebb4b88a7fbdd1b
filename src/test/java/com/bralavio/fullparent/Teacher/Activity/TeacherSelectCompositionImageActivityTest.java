package com.bralavio.fullparent.Teacher.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppHost;
import stubserver.StandInServer;

/** A teacher's pick of a student's compositions, each row with its pictures in a strip. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSelectCompositionImageActivityTest {
    /**
     * JUnit deletes the folder after each test, so replies never carry over from one test to the
     * next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private File data;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("server");
        // The server starts on an empty folder, so each test must write its replies before opening
        // the screen, because the screen makes requests as it starts.
        server = AppHost.startServer(data.getPath());
        app = RuntimeEnvironment.getApplication();
        UserPrefs.initPreferences(app);
        // The token and vip id are stored through UserPrefs before any screen starts.
        UserPrefs.setToken("T0KEN");
        UserPrefs.setVipId("s1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(String path, String dataJson) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        // Every reply shares the same status, code and msg, and only the data part differs from
        // path to path.
        String body = "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":" + dataJson + "}";
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void tappingAPictureShowsItAndDeletesItOnlyOnceConfirmed() throws Exception {
        answer("xy/wrongBook/index4Composition", "{\"subjectList\":[{\"subjectName\":\"语文\",\"compositionNum\":1}]}");
        answer("xy/wrongBook/getStudentCompositionList", "{\"compositionList\":[{\"compositionId\":\"C1\","
                + "\"picList\":[{\"compositionPicId\":\"P1\",\"compositionPicUrl\":\"${server}pics/p1.png\"}]}]}");
        // The delete reply is written up front so that the request finds an answer whenever it is
        // sent.
        answer("xy/V2/compositionPictureDelete", "{}");
        // as the capture screen's pick-image entry opens it from the teacher's homework tab
        Intent intent = new Intent(app, TeacherSelectCompositionImageActivity.class);
        intent.setType("TeacherHomeWorkFragment");
        intent.putExtra("subject", "语文");
        Activity activity = AppHost.start(intent);

        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.loadMoreListView)).getRecyclerView();
        // This binds the first row; the strip inside it is a nested RecyclerView that needs its
        // own measure and layout before its items exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        RecyclerView strip = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_image_temp);
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        // Tapping the thumbnail should only open the preview.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_temp).performClick();
        AppHost.settle(500);

        // No delete request has been sent yet.
        assertNull(server.lastRequest("xy/V2/compositionPictureDelete"));
        PopupWindow preview = shadowOf(app).getLatestPopupWindow();
        assertTrue(preview != null && preview.isShowing());

        // More on the preview leads to a confirmation dialog, which still sends no delete request.
        preview.getContentView().findViewById(R.id.buttonMore).performClick();
        Dialog confirm = AppHost.shownDialog();
        assertNotNull(confirm);
        assertNull(server.lastRequest("xy/V2/compositionPictureDelete"));
        // In this dialog the if_not_set_tv_cancel button is the one whose click lets the delete go
        // out.
        confirm.findViewById(R.id.if_not_set_tv_cancel).performClick();
        AppHost.settle(800);

        // The delete request names the tapped picture by its compositionPicId.
        String sent = server.lastRequest("xy/V2/compositionPictureDelete").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"compositionPicId\":\"P1\""));
    }

    @Test
    public void theMovePopupOffersTheChildsOtherSubjectsAndMovesTheComposition() throws Exception {
        answer("xy/wrongBook/index4Composition", "{\"subjectList\":[{\"subjectName\":\"语文\",\"compositionNum\":1}]}");
        answer("xy/wrongBook/getStudentCompositionList", "{\"compositionList\":[{\"compositionId\":\"C1\","
                + "\"picList\":[{\"compositionPicId\":\"P1\",\"compositionPicUrl\":\"${server}pics/p1.png\"}]}]}");
        // The child's subject list holds the screen's current subject and one other.
        answer("xy/homework/findChildSubjectListShiBei", "{\"subjectList\":[{\"subjectName\":\"语文\"},{\"subjectName\":\"英语\"}]}");
        answer("xy/homework/editSubjectShiBei", "{}");
        Intent intent = new Intent(app, TeacherSelectCompositionImageActivity.class);
        intent.setType("TeacherHomeWorkFragment");
        intent.putExtra("subject", "语文");
        Activity activity = AppHost.start(intent);

        RecyclerView list = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.loadMoreListView)).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_recommect_teacher).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View content = popup.getContentView();
        // An exact width and a bounded height let the GridView lay out its options as child views.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        GridView grid = content.findViewById(R.id.gridView_select_paper);
        // the current subject is left out of the choices
        assertEquals(1, grid.getChildCount());
        TextView option = (TextView) grid.getChildAt(0);
        // The single remaining option is the subject that differs from the current one.
        assertEquals("英语", option.getText().toString());

        option.performClick();
        content.findViewById(R.id.popup_confirm).performClick();
        AppHost.settle(800);

        String sent = server.lastRequest("xy/homework/editSubjectShiBei").getBody().readUtf8();
        // The move request names the target subject and sends the composition id in the
        // wrongQuestionId field.
        assertTrue(sent, sent.contains("\"subjectName\":\"英语\"") && sent.contains("\"wrongQuestionId\":\"C1\""));
    }
}
