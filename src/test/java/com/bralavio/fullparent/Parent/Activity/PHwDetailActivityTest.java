/*
 * Opens a day's homework report and checks the homework requests that follow from its correctList.
 * The report reply names one corrected subject, using the app's own math string so that the names
 * compare equal. The tests check the report request's date and vipId, check that the subject's
 * homework is asked for exactly once, and check that only that subject's tab shows when the
 * request fails.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

/** The homework report of a day asks for the homework of each subject that was corrected. */
@RunWith(RobolectricTestRunner.class)
public class PHwDetailActivityTest {
    private ParentDataFolderServer server;
    /**
     * Read from resources in setUp, so the reply, the second reply and the assertions all use the
     * same localized subject name.
     */
    private String math;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        math = app.getString(R.string.math);
        server = new ParentDataFolderServer()
                .ok("xy/V2/homeworkReportV5", "{\"existWrongStatus\":0,\"taskCoinNum\":3,\"correctList\":[{\"subject\":\"" + math
                        + "\",\"correctionStatus\":1,\"wrongQuestionCount\":2,\"bookNameList\":[\"Math Workbook\"]}]}")
                .ok("xy/homework/homeworkDataNoSubjectV1", "{\"courseName\":\"\",\"list\":[]}")
                .ok("teacherapp/V2/homeworkData", "{\"courseName\":\"" + math + "\",\"list\":[]}")
                .start();
        // The vipId stored here is the one the report request body must carry.
        UserPrefs.setToken("parent-token");
        UserPrefs.setVipId("vip-2");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theDaysReportLoadsTheCorrectedSubjectOnly() throws Exception {
        // The date extra comes as dots with a time of day. Both requests below must send only its
        // day, as yyyy-MM-dd.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PHwDetailActivity.class).putExtra("date", "2026.12.10 08:30");
        AppHost.start(intent);

        // the date is sent as yyyy-MM-dd, whatever form it came in
        String report = server.body("xy/V2/homeworkReportV5");
        // The body is the failure message, so a wrong date or vipId prints what was actually sent.
        assertTrue(String.valueOf(report), report != null && report.contains("\"date\":\"2026-12-10\"") && report.contains("\"vipId\":\"vip-2\""));
        String subject = server.body("teacherapp/V2/homeworkData");
        assertNotNull(subject);
        assertTrue(subject, subject.contains("\"subject\":\"" + math + "\"") && subject.contains("\"date\":\"2026-12-10\""));
        // Exactly one homework request is made for the one corrected subject. Only paths starting
        // with the teacherapp homeworkData path are counted.
        assertTrue(server.server.requests().stream().filter(r -> r.getPath().startsWith("/teacherapp/V2/homeworkData")).count() == 1);
    }

    // When the subject's homework cannot be had, the report still shows the tab of the corrected subject only.
    @Test
    public void theReportIsShownWhenTheSubjectsHomeworkIsRefused() throws Exception {
        // raw sets the whole reply body, here a fail status with code 500, in place of the success
        // reply from setUp.
        server.raw("teacherapp/V2/homeworkData", "{\"status\":\"fail\",\"code\":\"500\",\"msg\":\"busy\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PHwDetailActivity.class).putExtra("date", "2026.12.10 08:30");
        Activity report = AppHost.start(intent);

        // Chinese, which is not in correctList, stays hidden, while the corrected math tab is
        // visible despite its homework request failing.
        assertEquals(View.GONE, report.findViewById(R.id.choose_chinese_relative).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.choose_math_relative).getVisibility());
    }
}
