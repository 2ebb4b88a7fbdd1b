/*
 * Follows the app from its init event to MainWorkService. It initialises preferences and marks the
 * agreement accepted, then posts the init event on the default EventBus and reads the service
 * intent the app started. Robolectric then creates and starts the service with that intent. Only
 * after that is a NOTIFICATION_MESSAGE with a count of 3 posted, and the count is read back from
 * the notification with id 32154.
 */
package com.bralavio.fullparent.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralavio.fullparent.Utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.model.BaseEvent;

/** The app starts MainWorkService, whose notification count follows the bus. */
@RunWith(RobolectricTestRunner.class)
public class MainWorkJoinsTest {

    @Test
    public void theAppStartsTheServiceAndItsCountFollowsTheBus() {
        Application app = RuntimeEnvironment.getApplication();
        // The preferences must be initialised before the agreement flag is written to them.
        UserPrefs.initPreferences(app);
        // The agreement accepted, as MainActivity's agree button does.
        UserPrefs.setUserAgreeProtocol(true);
        EventBus.getDefault().post(new BaseEvent("third-party components_init"));

        // Null here would mean the init event started no service, and the test would fail on
        // getComponent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainWorkService.class.getName(), started.getComponent().getClassName());
        // Android runs the service the app asked for.
        ServiceController<MainWorkService> service = Robolectric.buildService(MainWorkService.class, started).create().startCommand(0, 1);

        BaseEvent event = new BaseEvent("NOTIFICATION_MESSAGE");
        event.setNum(3);
        EventBus.getDefault().post(event);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 32154, and its number field must carry the 3 from
        // the event.
        Notification shown = shadowOf(manager).getNotification(32154);
        assertEquals(3, shown.number);
        service.destroy();
    }
}
