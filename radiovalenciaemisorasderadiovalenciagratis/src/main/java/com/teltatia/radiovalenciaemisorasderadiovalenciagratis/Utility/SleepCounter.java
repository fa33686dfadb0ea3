/*
 * A CountDownTimer that starts itself when built. Each tick and the end send the time left as
 * HH:MM:SS under "sleeper_time_broadcast", and SleeperTimeBroadcast shows that time on the screen.
 */
package com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Utility;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.App;

import java.util.Locale;

/**
 * The running sleep timer: each tick sends the time left as HH:MM:SS to the screen.
 */
public class SleepCounter extends CountDownTimer {
    /**
     * Shared by all instances. Only construction sets it and only onFinish clears it; cancel()
     * alone leaves it true.
     */
    public static boolean counterIsLaunched = false;

    public SleepCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        counterIsLaunched = true;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Cleared before the last broadcast, so SleeperTimeBroadcast sees the flag false and
        // resets the button to Set.
        counterIsLaunched = false;
        sendTime(0);
    }

    private void sendTime(long millis) {
        // Truncates to whole seconds; for example, 3725999 ms gives 3725 s, shown as 01:02:05.
        long secs = millis / 1000;
        Intent intent = new Intent("sleeper_time_broadcast");
        intent.putExtra("time", String.format(Locale.US, "%02d:%02d:%02d",
                secs / 3600, secs / 60 % 60, secs % 60));
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }
}
