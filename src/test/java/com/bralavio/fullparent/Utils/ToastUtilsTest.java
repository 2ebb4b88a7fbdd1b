package com.bralavio.fullparent.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's messages are shown as toasts, also when a request's answer is handled off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void aMessageFromAWorkerThreadIsShownAndTheWorkerGoesOn() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> ToastUtils.showToast(app, "Saved"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
