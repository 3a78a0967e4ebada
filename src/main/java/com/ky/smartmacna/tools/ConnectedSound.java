/*
 * Countdown timer that can play a sound and vibrate on each tick. The Sound and Vibrate
 * preferences are read once, at construction. The sample is loaded only when sound is on, and the
 * pool is released when the countdown finishes.
 */
package com.ky.smartmacna.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Vibrator;

import com.ky.smartmacna.R;

/**
 * 提示音（name 为提示名称）：计时期间每次 tick 按设置播放提示音（Sound 为 1）并振动（Vibrate 为 1）
 */
@SuppressWarnings("deprecation")
public class ConnectedSound extends CountDownTimer {
    private final SoundPool soundPool;
    private final int soundId;
    private final Vibrator vibrator;
    private final boolean soundOn;
    private final boolean vibrateOn;

    public ConnectedSound(Context context, String name, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Both preferences default to 1, so they are on until set otherwise; toString followed by
        // parseInt turns the stored Integer back into an int.
        soundOn = Integer.parseInt(SharedPreferencesUtils.getParam(context, "Sound", 1).toString()) == 1;
        vibrateOn = Integer.parseInt(SharedPreferencesUtils.getParam(context, "Vibrate", 1).toString()) == 1;
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        // 0 means nothing was loaded; onTick never plays it because soundOn is false in that case.
        soundId = soundOn ? soundPool.load(context, R.raw.heartbeat, 1) : 0;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (soundOn) {
            // Loading is asynchronous, so ticks that come before the sample is ready may be
            // silent.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
        if (vibrateOn && vibrator != null) {
            // Vibrates for 300 ms on each tick.
            vibrator.vibrate(300);
        }
    }

    @Override
    public void onFinish() {
        soundPool.release();
    }
}
