/*
 * Gives one-shot feedback for an action from a single process-wide instance: each getInstance call
 * overwrites the shared context and both flags, and startVibratorWave then plays a beep, a
 * vibration wave, or both, as those flags say. The tone generator is made on the first beep and
 * reused afterwards.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short feedback on an action: a tick sound and/or a short vibration wave.
 */
public class SoundPoolUtils {
    private static SoundPoolUtils instance;

    private Context context;
    private boolean playSound;
    private boolean vibrate;
    private ToneGenerator tone;

    private SoundPoolUtils() {
    }

    /**
     * @param playSound true to play a short tick
     * @param vibrate   true to vibrate
     */
    public static synchronized SoundPoolUtils getInstance(Context context, boolean playSound, boolean vibrate) {
        if (instance == null) {
            instance = new SoundPoolUtils();
        }
        // Keeping the application context rather than the one passed in stops this long-lived
        // instance from holding on to an activity.
        instance.context = context.getApplicationContext();
        // The flags are replaced on every call, so a later startVibratorWave follows whichever
        // caller came last.
        instance.playSound = playSound;
        instance.vibrate = vibrate;
        return instance;
    }

    /** Gives the feedback chosen in getInstance. */
    @SuppressWarnings("deprecation")
    public void startVibratorWave() {
        if (playSound) {
            try {
                if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                // A 100 ms beep on the notification stream, made at volume 80.
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
            } catch (Exception e) {
                // The error is only printed, so a failing beep still lets the vibration run.
                e.printStackTrace();
            }
        }
        if (!vibrate) return;
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) return;
            // No delay, 80 ms on, 60 ms off, 80 ms on; -1 means the wave does not repeat.
            long[] wave = {0, 80, 60, 80};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(wave, -1));
            } else {
                vibrator.vibrate(wave, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
