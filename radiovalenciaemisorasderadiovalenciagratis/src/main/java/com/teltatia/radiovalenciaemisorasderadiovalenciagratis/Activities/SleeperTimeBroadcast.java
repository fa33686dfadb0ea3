/*
 * Receives the counter's broadcasts for one screen. It writes the "time" extra into the view
 * chosen when it is built, and whenever the static flag says no count is running, it puts "Set"
 * back on the button. Because the counter clears the flag before its last broadcast, the final
 * 00:00:00 message is the one that resets the button.
 */
package com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.R;
import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Utility.SleepCounter;

// Shows the remaining sleep time sent by the counter on the screen that registered it
public class SleeperTimeBroadcast extends BroadcastReceiver {
    private final Activity activity;
    private final TextView tvTimerValue;

    /**
     * @param tvTimerValue the view that shows the time, or null for the screen's R.id.tvSleeperTime
     */
    public SleeperTimeBroadcast(Activity activity, TextView tvTimerValue) {
        this.activity = activity;
        // The lookup happens once, so the screen's layout must already be set when this receiver
        // is built.
        this.tvTimerValue = tvTimerValue != null ? tvTimerValue
                : activity.findViewById(R.id.tvSleeperTime);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String time = intent.getStringExtra("time");
        // A broadcast without a time only updates the button.
        if (time != null) {
            tvTimerValue.setText(time);
        }
        // Once the counter reports that it is no longer launched, the label goes back to "Set".
        if (!SleepCounter.counterIsLaunched) {
            ((Button) activity.findViewById(R.id.btnSetCancel)).setText("Set");
        }
    }
}
