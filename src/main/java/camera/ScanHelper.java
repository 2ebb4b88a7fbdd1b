/*
 * Plays a 150 ms beep on the music stream per successful scan, creating the tone generator on the
 * first beep at volume 80 of 100; after close, the next beep makes a new one.
 */
package camera;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Gives the short beep of a successful scan; close() frees the tone player.
 */
public class ScanHelper {

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public ScanHelper(Activity activity) {
        this.activity = activity;
    }

    public void onScanSuccess() {
        if (toneGenerator == null) {
            // Points the activity's volume keys at the same music stream, so the beep's loudness
            // follows them.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
