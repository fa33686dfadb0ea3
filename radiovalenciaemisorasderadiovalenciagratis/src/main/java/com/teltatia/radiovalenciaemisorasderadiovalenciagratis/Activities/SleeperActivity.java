/*
 * Lets the user pick hours, minutes and seconds on three wheels and start or cancel a sleep
 * countdown held in a shared static SleepCounter. Each wheel shows a string array of numbers, and
 * when any wheel stops scrolling, updateStatus parses all three selections into fields. The
 * button's label decides what onClick does: "Set" builds a counter from the total milliseconds and
 * closes the screen, while any other label cancels the running counter. A SleeperTimeBroadcast
 * receiver listens for local "sleeper_time_broadcast" intents from onCreate until onDestroy.
 */
package com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Activities;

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
import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.R;
import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Utility.SleepCounter;
import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Wheel.ArrayWheelAdapter;
import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Wheel.OnWheelScrollListener;
import com.teltatia.radiovalenciaemisorasderadiovalenciagratis.Wheel.WheelView;

public class SleeperActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnStartStop;
    /**
     * Static, so the running counter outlives this activity and can be cancelled from a later
     * visit to the screen.
     */
    public static SleepCounter mSleepCounter;
    private SleeperTimeBroadcast mSTimeBroadcast;
    private TextView tv_timer_top,tvTimerValue;
    /**
     * These are filled only by updateStatus, so they stay 0 until a wheel finishes scrolling;
     * tapping Set with untouched wheels therefore shows "Please select duration".
     */
    private int mSelctedHours, mSelectedMins, mSelectedSecs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Each label equals its index, so the label at a wheel's current item parses back to the
     * chosen number, e.g. index 7 gives "7" and then 7.
     */
    private String[] hoursarr = new String[24];
    private final String[] minutesarr = new String[60];
    private final String[] secsarr = new String[60];

    boolean isInternetPresent;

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
        // Fades the header in over 1000 ms and plays back in reverse for 5 repeats, so it blinks a
        // few times and then stops.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setStartOffset(5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        tv_timer_top.startAnimation(anim);
        LoadAd();

        btnStartStop = findViewById(R.id.btnSetCancel);
        tvTimerValue = findViewById(R.id.tvSleeperTime);

        int i = 0;
        for (i = 0; i <= 23; i++) {
            hoursarr[i] = "" + i;
        }

        for (i = 0; i < 60; i++) {
            minutesarr[i] = "" + i;
        }
        for (i = 0; i < 60; i++) {
            secsarr[i] = "" + i;
        }
        initWheel1_hours(R.id.p1);
        initWheel2_minutes(R.id.p2);
        initWheel3_sec(R.id.p3);

        getWheel(R.id.p1).setCurrentItem(0);
        getWheel(R.id.p2).setCurrentItem(0);
        getWheel(R.id.p3).setCurrentItem(0);
        btnStartStop.setOnClickListener(this);

        // A countdown started on an earlier visit is still flagged as launched, so the button
        // starts as "Cancel" and the next tap takes the cancel branch.
        if (SleepCounter.counterIsLaunched) {
            btnStartStop.setText("Cancel");
        }

        // Registered through the application context, so it must be unregistered with that same
        // context in onDestroy to avoid leaking the receiver.
        mSTimeBroadcast = new SleeperTimeBroadcast(this , null);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast , new IntentFilter("sleeper_time_broadcast"));
    }



    public void LoadAd() {
        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheel) {
        }

        public void onScrollEnds(WheelView wheel) {
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Whichever wheel stopped, all three are read again, so the fields always match every
            // wheel's final position.
            updateStatus();
        }
    };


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
        // Each wheel's current index looks up its label, which is parsed back to an int.
        mSelctedHours = Integer.parseInt(hoursarr[getWheel(R.id.p1).getCurrentItem()]);
        mSelectedMins = Integer.parseInt(minutesarr[getWheel(R.id.p2).getCurrentItem()]);
        mSelectedSecs = Integer.parseInt(secsarr[getWheel(R.id.p3).getCurrentItem()]);
    }

    private WheelView getWheel(int id) {
        return findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnStartStop)){
            // The button's text is the only state for set versus cancel, and case is ignored, so
            // "Set" matches.
            if (btnStartStop.getText().toString().equalsIgnoreCase("set")) {
                if (!(mSelctedHours == 0 && mSelectedMins == 0 && mSelectedSecs == 0)) {
                    btnStartStop.setText("Cancel");

                    // Total milliseconds with a 500 ms tick, e.g. 1 h 30 min 15 s gives 3600000 +
                    // 1800000 + 15000 = 5415000; the largest choice, 23:59:59, gives 86399000,
                    // which fits in an int.
                    mSleepCounter = new SleepCounter(mSelctedHours * 3600000 + mSelectedMins * 60000 + mSelectedSecs * 1000, 500L);
                    Toast.makeText(getApplicationContext(), "Timer has been Set", Toast.LENGTH_SHORT).show();
                    // Leaves the screen right after setting, so the countdown continues without
                    // this activity.
                    onBackPressed();

                } else {
                    Toast.makeText(getApplicationContext(), "Please select duration", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Cancel branch: stops the shared counter, clears the launched flag and drops the
                // reference, then resets the shown time and sets the label back to "Set" so the
                // next tap starts a new timer.
                mSleepCounter.cancel();
                SleepCounter.counterIsLaunched = false;
                mSleepCounter = null;
                tvTimerValue.setText("00:00:00");
                btnStartStop.setText("Set");

            }
        }
    }
}
