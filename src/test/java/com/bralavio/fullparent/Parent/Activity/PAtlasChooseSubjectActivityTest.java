package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

/** P19: the knowledge map opens for the subject chosen, with the child's grade, school and book version. */
@RunWith(RobolectricTestRunner.class)
public class PAtlasChooseSubjectActivityTest {

    @After
    public void tearDown() {
        SSApplication.setChildInfo(null);
    }

    @Test
    public void mathOpensTheMapWithTheChildsMathVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PChildInfo child = new Gson().fromJson("{\"vipId\":\"vip-5\",\"grade\":\"Grade 3\",\"school\":\"Sunrise Primary\","
                + "\"subjectVersionList\":[{\"subject\":\"" + app.getString(R.string.yuwen) + "\",\"version\":2},"
                + "{\"subject\":\"" + app.getString(R.string.math) + "\",\"version\":7}]}", PChildInfo.class);
        SSApplication.setChildInfo(child);

        Activity activity = AppHost.start(new Intent(app, PAtlasChooseSubjectActivity.class).putExtra("semester", 1));
        activity.findViewById(R.id.tvSixthSubject).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAtlasDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.subject_math), next.getType());
        assertEquals("Grade 3", next.getStringExtra("grade"));
        assertEquals("Sunrise Primary", next.getStringExtra("school"));
        assertEquals(1, next.getIntExtra("semester", 0));
        assertEquals(7, next.getIntExtra("version", 0));
    }
}
