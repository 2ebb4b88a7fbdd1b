package com.bralavio.fullparent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A tutorial video is played from the guide list; its volume button mutes the music stream while it plays. */
@RunWith(RobolectricTestRunner.class)
public class VedioActivityTest {

    /** Plays a tutorial video as AppGuideActivity opens its first one, with the music stream at 7. */
    private static ActivityController<VedioActivity> playAtMusicVolume7(Context app) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Intent intent = new Intent(app, VedioActivity.class)
                .putExtra("file", "android.resource://" + app.getPackageName() + "/" + R.raw.ask_all);
        return Robolectric.buildActivity(VedioActivity.class, intent).setup();
    }

    @Test
    public void leavingAVideoMutedWithItsButtonGivesBackTheEarlierMusicVolume() {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ActivityController<VedioActivity> controller = playAtMusicVolume7(app);
        VedioActivity screen = controller.get();

        screen.findViewById(R.id.volume).performClick();
        // Android announces every change of a stream's volume, the button's own included.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        screen.findViewById(R.id.start).performClick();
        controller.pause().stop().destroy();

        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void unmutingGivesBackTheVolumeSetJustBeforeTheMute() {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        VedioActivity screen = playAtMusicVolume7(app).get();
        // The user turns the music up with the volume keys during playback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.volume).performClick();
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.volume).performClick();

        assertEquals(9, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
