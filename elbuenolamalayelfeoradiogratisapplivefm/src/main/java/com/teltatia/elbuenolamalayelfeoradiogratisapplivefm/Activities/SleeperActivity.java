/*
 * Lets the user choose a sleep duration on three wheels (hours, minutes, seconds) and then creates
 * or cancels a SleepCounter that is kept in a static field, so it outlives this screen. When a
 * wheel stops scrolling, all three selections are copied into int fields. The Set/Cancel button
 * reads those fields, turns them into milliseconds, builds the counter and closes the screen.
 * While the screen is open, a local broadcast receiver shows the remaining time it is sent and
 * resets the button label once the counter reports it is no longer launched. The button's own text
 * decides whether a click sets or cancels.
 */
package com.teltatia.elbuenolamalayelfeoradiogratisapplivefm.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.teltatia.elbuenolamalayelfeoradiogratisapplivefm.R;
import com.teltatia.elbuenolamalayelfeoradiogratisapplivefm.Utility.SleepCounter;
import com.teltatia.elbuenolamalayelfeoradiogratisapplivefm.Wheel.ArrayWheelAdapter;
import com.teltatia.elbuenolamalayelfeoradiogratisapplivefm.Wheel.OnWheelScrollListener;
import com.teltatia.elbuenolamalayelfeoradiogratisapplivefm.Wheel.WheelView;

public class SleeperActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_timer_top;
    private Button btnStartStop;
    private TextView tvTimerValue;
    /**
     * Static, so a counter created here is still reachable after this activity closes and can be
     * cancelled from a later instance.
     */
    public static SleepCounter mSleepCounter;


    /**
     * These are only written by updateStatus. They stay 0 until a wheel finishes scrolling, so
     * wheels the user never touches count as zero.
     */
    private int mSelctedHours;
    private int mSelectedMins;
    private int mSelectedSecs;
    /**
     * Each item's text is its own index, so a wheel position converts directly to its value.
     */
    private String[] hoursarr = new String[24];
    private final String[] minutesarr = new String[60];
    private final String[] secsarr = new String[60];
    private SleeperTimeBroadcast mSTimeBroadcast;
    boolean isInternetPresent;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleeper);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Sleep Timer");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        tv_timer_top = findViewById(R.id.txt_timer_top);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        tv_timer_top.startAnimation(anim);

        LoadAd();
        btnStartStop = findViewById(R.id.btnSetCancel);
        tvTimerValue = findViewById(R.id.tvSleeperTime);

        // These arrays must be filled before the initWheel calls, because the adapters display
        // them.
        for (int j = 0; j <= 23; j++)
            hoursarr[j] = "" + j;
        for (int j = 0; j < 60; j++)
            minutesarr[j] = "" + j;
        for (int j = 0; j < 60; j++)
            secsarr[j] = "" + j;

        initWheel1_hours(R.id.p1);
        initWheel2_minutes(R.id.p2);
        initWheel3_sec(R.id.p3);

        getWheel(R.id.p1).setCurrentItem(0);
        getWheel(R.id.p2).setCurrentItem(0);
        getWheel(R.id.p3).setCurrentItem(0);


        btnStartStop.setOnClickListener(this);
        // counterIsLaunched is a static flag on SleepCounter. If a counter from an earlier visit
        // is still running, the button offers Cancel instead of Set.
        if (SleepCounter.counterIsLaunched) {
            btnStartStop.setText("Cancel");
        }

        mSTimeBroadcast = new SleeperTimeBroadcast();
        // The receiver only gets intents with the action "sleeper_time_broadcast" sent through
        // LocalBroadcastManager. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mSTimeBroadcast,
                        new IntentFilter("sleeper_time_broadcast"));
    }

    //ADS METHODS
    public void LoadAd() {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    private void initWheel1_hours(int id) {
        WheelView wheel = findViewById(id);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, hoursarr));
        wheel.setCurrentItem(0);
        wheel.addScrollingListener(scrolledListener);
    }

    private void initWheel2_minutes(int id) {
        WheelView wheel = findViewById(id);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, minutesarr));
        wheel.setCurrentItem(0);
        wheel.addScrollingListener(scrolledListener);
    }

    private void initWheel3_sec(int id) {
        WheelView wheel = findViewById(id);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, secsarr));
        wheel.setCurrentItem(0);
        wheel.addScrollingListener(scrolledListener);
    }

    private void updateStatus() {
        // Reads all three wheels, not just the one that moved, so the end of any scroll refreshes
        // the whole duration.
        mSelctedHours = Integer.parseInt(hoursarr[getWheel(R.id.p1).getCurrentItem()]);
        mSelectedMins = Integer.parseInt(minutesarr[getWheel(R.id.p2).getCurrentItem()]);
        mSelectedSecs = Integer.parseInt(secsarr[getWheel(R.id.p3).getCurrentItem()]);
    }

    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheel) {
        }

        public void onScrollEnds(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Only the end of a scroll updates the selection; the start callbacks do nothing.
            updateStatus();
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
    };

    private WheelView getWheel(int id) {
        return findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts stop updating views of a
        // destroyed activity.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnStartStop)) {
            // The label is compared ignoring case. Any other text, such as "Cancel", falls through
            // to the cancel branch.
            if (btnStartStop.getText().toString().equalsIgnoreCase("set")) {
                if (mSelctedHours == 0 && mSelectedMins == 0 && mSelectedSecs == 0) {
                    Toast.makeText(getApplicationContext(), "Please select duration", Toast.LENGTH_SHORT).show();
                } else {
                    btnStartStop.setText("Cancel");
                    // Converts to milliseconds using int arithmetic. For example, 1 h 30 m 15 s
                    // gives 3,600,000 + 1,800,000 + 15,000 = 5,415,000. The largest choice,
                    // 23:59:59, gives 86,399,000, which fits in an int.
                    mSleepCounter = new SleepCounter((mSelctedHours * 3600) * 1000
                            + (mSelectedMins * 60) * 1000
                            + ((mSelectedSecs) * 1000), 500);
                    Toast.makeText(getApplicationContext(), "Timer has been Set", Toast.LENGTH_SHORT).show();
                    // The screen closes straight after setting; only the static reference keeps
                    // the counter.
                    onBackPressed();
                }
            } else {
                // Clears the static reference and the launched flag, so a reopened screen starts
                // with Set.
                mSleepCounter.cancel();
                SleepCounter.counterIsLaunched = false;
                mSleepCounter = null;
                tvTimerValue.setText("00:00:00");
                btnStartStop.setText("Set");
            }

        }
    }

    // Shows the remaining sleep time sent by the counter
    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "time" extra leaves the displayed time as it is but can still
            // reset the button.
            String time = intent.getStringExtra("time");
            if (time != null) {
                tvTimerValue.setText(time);
            }
            // The counter reports that it has finished through the shared flag, so the label
            // returns to Set without a click.
            if (!SleepCounter.counterIsLaunched) {
                btnStartStop.setText("Set");
            }
        }
    }


}
