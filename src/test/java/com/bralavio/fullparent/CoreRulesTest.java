package com.bralavio.fullparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.bralavio.fullparent.Utils.PinYinUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.hotfix.DexPatchManager;
import app.hotfix.PatchState;
import app.lifecycle.LifecycleListener;
import app.lifecycle.LifecycleRegistrar;
import error.PatchException;

/** Rules that the core jobs rest on: sorting letters of names, the app's foreground/background moves, the hotfix flag. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    // The letter lists of classes and students sort by the first letter of the name's pinyin; polyphone surnames have fixed letters.
    @Test
    public void firstSpellOfANameIsItsPinyinInitial() {
        assertEquals("Z", PinYinUtil.getFirstSpell("张三"));
        assertEquals("S", PinYinUtil.getFirstSpell("沈括"));
        assertEquals("#", PinYinUtil.getFirstSpell(""));
    }

    /** Records the moves that the tracker reports. */
    private static final class Moves implements LifecycleListener {
        final List<String> seen = new ArrayList<>();

        public void onActivityCreated(Activity activity, Bundle bundle) { }

        public void onActivityDestroyed(Activity activity) { }

        public void onActivityPaused(Activity activity) { }

        public void onActivityResumed(Activity activity) { }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

        public void onAppForeground() {
            seen.add("foreground");
        }

        public void onAppBackground() {
            seen.add("background");
        }
    }

    // The app counts as gone to the background 1 s after its last screen stops; a screen that starts within that second keeps it in front.
    @Test
    public void appGoesToTheBackgroundOnlyOneSecondAfterTheLastScreenStops() {
        Application app = RuntimeEnvironment.getApplication();
        Moves moves = new Moves();
        LifecycleRegistrar.registerTracker(app);
        LifecycleRegistrar.registerListener(moves);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("[foreground]", moves.seen.toString());
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[foreground]", moves.seen.toString());

        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("[foreground]", moves.seen.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[foreground, background]", moves.seen.toString());
    }

    // The hotfix flag is stored before the patch is applied, so it is kept even when the patch can't be applied.
    @Test
    public void hotfixFlagIsStoredEvenWhenThePatchFails() {
        Application app = RuntimeEnvironment.getApplication();
        PatchState.application = app;
        PatchState.dexDir = new File(app.getFilesDir(), "hotfix/dex");
        final List<String> results = new ArrayList<>();
        try {
            new DexPatchManager().applyPatch(new File(app.getFilesDir(), "missing.patch"), false,
                    patch -> results.add("installed"), (success, message) -> results.add("result " + success));
            fail("a missing patch must not apply");
        } catch (PatchException expected) {
            // the patch file is missing
        }
        assertEquals("[result false]", results.toString());
        assertTrue(app.getSharedPreferences("hotfix_prefs", Context.MODE_PRIVATE).contains("happ_ishotfix"));
        assertFalse(app.getSharedPreferences("hotfix_prefs", Context.MODE_PRIVATE).getBoolean("happ_ishotfix", true));
    }
}
