package notification;

import android.app.Application;
import android.app.Notification;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts the unread count on a notification: the standard number, and on Xiaomi phones the MIUI
 * message count that its launcher shows as the app icon badge.
 */
public class NotificationHelper {

    public Notification applyNumber(Application application, Notification notification, int number) {
        notification.number = number;
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, number);
            } catch (Exception e) {
                // not a MIUI build: the standard number stays
            }
        }
        return notification;
    }
}
