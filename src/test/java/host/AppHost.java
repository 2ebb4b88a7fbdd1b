package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/** Plays the host's part for tests and the start: the stand-in server, stored state and activity starts. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the stand-in server on this machine with the given data folder and points the app at it. */
    public static StandInServer startServer(String dataDir) throws IOException {
        StandInServer server = new StandInServer(new File(dataDir));
        server.start();
        return server;
    }

    /** Writes the given endpoint answers ("path", "json", ...) into a new data folder for the stand-in server. */
    public static File answerFolder(String... answers) throws IOException {
        File data = java.nio.file.Files.createTempDirectory("answers").toFile();
        for (int i = 0; i < answers.length; i += 2) {
            File file = new File(data, answers[i] + ".json");
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), answers[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return data;
    }

    /** Stores "file:key=value" entries in the app's SharedPreferences, as earlier runs would have left them. */
    public static void storePrefs(String... entries) {
        Context context = RuntimeEnvironment.getApplication();
        for (String entry : entries) {
            int colon = entry.indexOf(':');
            int eq = entry.indexOf('=');
            SharedPreferences.Editor editor = context.getSharedPreferences(entry.substring(0, colon), Context.MODE_PRIVATE).edit();
            String key = entry.substring(colon + 1, eq);
            String value = entry.substring(eq + 1);
            if ("true".equals(value) || "false".equals(value)) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else {
                editor.putString(key, value);
            }
            editor.commit();
        }
    }

    /** The launcher activity of the manifest, as Android would find it. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        return new Intent(main).setClassName(context, found.get(0).activityInfo.name);
    }

    /** Starts the activity of the intent and lets the main looper and the app's background work run. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // As Android does, an activity that finishes in onCreate is neither started nor resumed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        settle(1500);
        return activity;
    }

    /** Follows the activities that each started one starts in turn, as Android would, up to the given hops. */
    public static Activity follow(Activity activity, int hops) throws ClassNotFoundException {
        for (int i = 0; i < hops; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next);
        }
        return activity;
    }

    /**
     * Runs the main looper until the given time has passed, so that server answers reach the screen; its clock
     * moves on with the time, as Android's does, so that delayed messages come due.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view is shown with a size, whole and inside its window, as a person sees it. */
    public static boolean inWindow(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() == view.getHeight()
                && seen.top >= 0 && seen.bottom <= view.getRootView().getHeight();
    }

    /** Scrolls the view's scrolling parents to it, as a swipe would, and tells whether it is then in the window. */
    public static boolean scrolledIntoWindow(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(50);
        return inWindow(view);
    }

    /** The dialog on top, or null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that a person sees: those of the dialog on top, else of the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        Dialog dialog = shownDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves a PNG of the activity's window (and the dialog on top, if any). */
    public static void savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
