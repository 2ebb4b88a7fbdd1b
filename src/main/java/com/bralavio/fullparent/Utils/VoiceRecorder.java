/*
 * Records microphone audio as 16-bit mono PCM at 8000 Hz into a WAV file, and plays voice files
 * while animating an icon. startRecording opens an AudioRecord and hands it to a background
 * thread. That thread writes samples after a 44-byte placeholder and posts a loudness value to the
 * main thread for each read. Once stopRecording clears the volatile recording flag, the thread
 * seeks back and writes the real header. Playback uses one MediaPlayer per instance, but the
 * isPlaying flag is static and shared by all instances. init supplies the page used for audio
 * routing; without it, routing is skipped and the main handler is used instead.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bralavio.fullparent.Base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import log.Logger;

/**
 * 语音录制（PCM录音写成wav文件）与语音消息播放
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";
    /**
     * This is read once when the class loads, so a later change to AppDirs.voiceDir is not seen
     * here.
     */
    public static final String VOICE_DIR = AppDirs.voiceDir;
    /**
     * 是否有语音正在播放（所有实例共用一个播放状态）
     */
    public static boolean isPlaying = false;

    /**
     * These three values must match wavHeader, which hard-codes one channel and 16 bits per
     * sample.
     */
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 录音音量回调（分贝）
     */
    public interface VolumeListener {
        /**
         * By default this forwards to onUpdate, so a listener may override either method; the
         * recorder only ever calls onVolumeChanged.
         */
        default void onVolumeChanged(double db) {
            onUpdate(db);
        }

        default void onUpdate(double db) {
        }
    }

    private BaseActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Volatile because the recording thread polls this flag while stopRecording clears it from
     * another thread.
     */
    private volatile boolean recording = false;
    private String recordPath;
    private long startTime;
    /**
     * Holds whole seconds from the last stopRecording and is reset to 0 when a recording starts.
     */
    private int duration;
    private VolumeListener volumeListener;

    private MediaPlayer mediaPlayer;
    private ImageView playingIcon;
    private boolean earpieceOn = false;

    public VoiceRecorder() {
    }

    /**
     * 播放时用于切到主线程和取得AudioManager的页面
     */
    public void init(BaseActivity activity) {
        this.activity = activity;
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }

    public void setOnVolumeListener(VolumeListener listener) {
        setVolumeListener(listener);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 录音时长，单位秒
     */
    public int getDuration() {
        return duration;
    }

    public boolean start(String path) {
        return startRecording(path);
    }

    /**
     * 开始录音，写入path（wav）；失败（没有录音权限等）返回false
     */
    public boolean startRecording(String path) {
        if (recording) {
            return false;
        }
        // getMinBufferSize returns a negative error code for settings the device does not support,
        // so any value not above zero stops here.
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (bufferSize <= 0) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            // An AudioRecord that could not claim the microphone, for instance without the
            // permission, reports an uninitialized state; it is released here so nothing stays
            // held.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            Logger.error(TAG, "startRecording: " + e.getMessage());
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            return false;
        }
        // These fields are set only after recording has really started, so a failed start leaves
        // the previous path and duration in place.
        recordPath = path;
        duration = 0;
        startTime = System.currentTimeMillis();
        recording = true;
        // The thread gets its own reference, so it keeps reading from this record even after the
        // field is cleared.
        final AudioRecord record = audioRecord;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writePcmToWav(record, bufferSize);
            }
        });
        recordThread.start();
        return true;
    }

    private void writePcmToWav(AudioRecord record, int bufferSize) {
        // bufferSize is in bytes and each 16-bit sample takes two, so the short buffer holds half
        // as many entries; 640 bytes gives 320 samples.
        short[] buffer = new short[bufferSize / 2];
        long dataLength = 0;
        try (FileOutputStream out = new FileOutputStream(recordPath)) {
            // 44 zero bytes hold the place of the WAV header, which needs the final data length
            // and so is written last.
            out.write(new byte[44]);
            byte[] bytes = new byte[buffer.length * 2];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                // A zero or negative read is skipped, and the loop polls again until recording is
                // cleared.
                if (read <= 0) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    // Each sample is squared into sum for loudness, then split into its low byte
                    // and then its high byte, the little-endian order WAV uses.
                    sum += buffer[i] * buffer[i];
                    bytes[i * 2] = (byte) (buffer[i] & 0xff);
                    bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                }
                out.write(bytes, 0, read * 2);
                dataLength += read * 2;
                // Loudness is ten times log10 of the mean square. Samples of amplitude 1000 give a
                // mean square of 1,000,000 and so 60 dB. Pure silence gives 0 instead of negative
                // infinity.
                final double db = sum > 0 ? 10 * Math.log10((double) sum / read) : 0;
                if (volumeListener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because the listener may be cleared
                            // between posting and running.
                            if (volumeListener != null) {
                                volumeListener.onVolumeChanged(db);
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            Logger.error(TAG, "record: " + e.getMessage());
        }
        // This runs even after a write error, so the header reflects the bytes that were counted.
        try (RandomAccessFile wav = new RandomAccessFile(recordPath, "rw")) {
            wav.seek(0);
            wav.write(wavHeader(dataLength));
        } catch (IOException e) {
            Logger.error(TAG, "wav header: " + e.getMessage());
        }
    }

    private static byte[] wavHeader(long dataLength) {
        // 8000 samples a second at two bytes each gives 16000 bytes per second.
        long byteRate = SAMPLE_RATE * 2;
        // The RIFF size counts everything after its own first 8 bytes: the remaining 36 header
        // bytes plus the data.
        long riffLength = dataLength + 36;
        // All fields are little-endian: fmt chunk size 16, format 1 (PCM), 1 channel, sample rate,
        // byte rate, block align 2 and 16 bits per sample, then the data chunk size. The upper
        // rate bytes are written as 0, which holds for 8000 and 16000.
        return new byte[]{'R', 'I', 'F', 'F',
                (byte) (riffLength & 0xff), (byte) ((riffLength >> 8) & 0xff), (byte) ((riffLength >> 16) & 0xff), (byte) ((riffLength >> 24) & 0xff),
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ',
                16, 0, 0, 0, 1, 0, 1, 0,
                (byte) (SAMPLE_RATE & 0xff), (byte) ((SAMPLE_RATE >> 8) & 0xff), 0, 0,
                (byte) (byteRate & 0xff), (byte) ((byteRate >> 8) & 0xff), (byte) ((byteRate >> 16) & 0xff), 0,
                2, 0, 16, 0,
                'd', 'a', 't', 'a',
                (byte) (dataLength & 0xff), (byte) ((dataLength >> 8) & 0xff), (byte) ((dataLength >> 16) & 0xff), (byte) ((dataLength >> 24) & 0xff)};
    }

    /**
     * 停止录音；keep为false时删除录好的文件
     */
    public void stopRecording(boolean keep) {
        if (!recording) {
            return;
        }
        recording = false;
        // Measured from startTime in whole seconds, so 2.9 seconds of recording gives 2.
        duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        try {
            if (recordThread != null) {
                // Waits at most one second for the writer thread to see the cleared flag and write
                // the header, before the record is stopped and released.
                recordThread.join(1000);
            }
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so callers further up still see it.
            Thread.currentThread().interrupt();
        }
        recordThread = null;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Logger.error(TAG, "stopRecording: " + e.getMessage());
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (!keep && recordPath != null) {
            new File(recordPath).delete();
        }
    }

    /**
     * 停止录音（keep同stopRecording）并停止正在播放的语音
     */
    public void stop(boolean keep) {
        stopRecording(keep);
        if (mediaPlayer != null && isPlaying) {
            stopPlay(0, playingIcon);
        }
    }

    /**
     * 播放语音文件，播放期间icon闪动；type：1对方发的 0我发的
     */
    public void startPlay(int type, File file, final ImageView icon) {
        if (isPlaying) {
            // Releases this instance's player, clears the shared flag and stops the previous icon
            // before a new player is made.
            stopPlay(type, playingIcon);
        }
        Logger.info(TAG, "startPlay type=" + type + ", file=" + file.getPath());
        // The route is applied before the player is built so the stream chosen below matches the
        // audio mode.
        applyAudioRoute();
        try {
            mediaPlayer = new MediaPlayer();
            // Earpiece playback goes through the voice-call stream, and speaker playback through
            // the music stream.
            mediaPlayer.setAudioStreamType(earpieceOn ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion this stops the icon passed to this call, not whatever
                    // playingIcon holds by then.
                    stopPlay(0, icon);
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "startPlay: " + e.getMessage());
            // After a failure isPlaying is not set and no animation starts.
            releasePlayer();
            return;
        }
        // Set only once start has succeeded.
        isPlaying = true;
        playingIcon = icon;
        startIconAnimation(icon);
    }

    public void stopPlay(int type, final ImageView icon) {
        releasePlayer();
        isPlaying = false;
        playingIcon = null;
        if (icon != null) {
            // The animation is stopped on the UI thread because stopPlay may be called from any
            // thread.
            Runnable stopAnimation = new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = icon.getDrawable();
                    // A frame animation is stopped and reset to its first frame; the blink from
                    // startIconAnimation is cleared by clearAnimation.
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                        ((AnimationDrawable) drawable).selectDrawable(0);
                    }
                    icon.clearAnimation();
                }
            };
            if (activity != null) {
                activity.runOnUiThread(stopAnimation);
            } else {
                mainHandler.post(stopAnimation);
            }
        }
    }

    private void startIconAnimation(ImageView icon) {
        if (icon == null) {
            return;
        }
        Drawable drawable = icon.getDrawable();
        // An icon whose drawable is a frame animation runs that animation; any other icon gets a
        // fading blink instead.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
            return;
        }
        // Fades from full to 30% opacity over 400 ms and back, repeating until clearAnimation.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        icon.startAnimation(animation);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states, such as after a failed
                // prepare; the error is logged so release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.error(TAG, "releasePlayer: " + e.getMessage());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isEarpieceOn() {
        return earpieceOn;
    }

    /**
     * 听筒/扬声器切换
     */
    public void setEarpieceOn(boolean earpieceOn) {
        this.earpieceOn = earpieceOn;
        applyAudioRoute();
    }

    private void applyAudioRoute() {
        if (activity == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Earpiece use switches to communication mode with the speaker off; otherwise the mode
            // is normal with the speaker on.
            audioManager.setMode(earpieceOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(!earpieceOn);
        }
    }

    /**
     * 回到页面时恢复听筒/扬声器设置
     */
    public void resume() {
        applyAudioRoute();
    }

    public void release() {
        release(true);
    }

    /**
     * 释放录音；stopPlaying为true时同时停止并释放播放器
     */
    public void release(boolean stopPlaying) {
        // Any recording in progress is always discarded here, since keep is passed as false.
        stopRecording(false);
        if (stopPlaying) {
            stopPlay(0, playingIcon);
            if (activity != null) {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Puts the audio mode back to normal so the communication mode set for
                    // earpiece playback does not remain after this page is gone.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        }
    }
}
