/*
 * Lets the user pick a sleep duration on three wheels (hours, minutes, seconds) and then start or
 * cancel a shared SleepCounter. When a wheel stops scrolling, updateStatus copies all three
 * selections into fields, and onClick reads those fields when the button is pressed. The button's
 * own label ("Set" or "Cancel") records which action a press takes. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, shows the remaining time and sets the
 * label back to "Set" once SleepCounter reports it is no longer launched.
 */
package com.teltatia.fm948radiostationsfreemusicradioonlineapp.Activities;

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
import com.teltatia.fm948radiostationsfreemusicradioonlineapp.R;
import com.teltatia.fm948radiostationsfreemusicradioonlineapp.Utility.SleepCounter;
import com.teltatia.fm948radiostationsfreemusicradioonlineapp.Wheel.ArrayWheelAdapter;
import com.teltatia.fm948radiostationsfreemusicradioonlineapp.Wheel.OnWheelScrollListener;
import com.teltatia.fm948radiostationsfreemusicradioonlineapp.Wheel.WheelView;

public class SleeperActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnStartStop;
    private TextView tvTimerValue, tv_timer_top;
    /**
     * Static, so a counter started here outlives this screen and can still be cancelled when the
     * screen is opened again.
     */
    public static SleepCounter mSleepCounter;
    private SleeperTimeBroadcast mSTimeBroadcast;
    /**
     * These stay 0 until a wheel finishes scrolling, so pressing Set without scrolling is treated
     * as "no duration selected".
     */
    private int mSelctedHours, mSelectedMins, mSelectedSecs;
    /**
     * Each entry is its own index as text (entry 7 is "7"), so parsing the selected entry gives
     * the numeric value directly.
     */
    private String hoursarr[] = new String[24];
    private final String minutesarr[] = new String[60];
    private final String secsarr[] = new String[60];

    boolean isInternetPresent;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the end of a scroll matters here; it re-reads all three wheels, whichever one moved.
     */
    OnWheelScrollListener scrolledListener =new OnWheelScrollListener() {
        public void onScrollStarts(WheelView wheel) {}
        public void onScrollEnds(WheelView wheel) {}

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            SleeperActivity.this.updateStatus();
        }

    };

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

        // Fades the label from invisible to visible over 1000 ms, then reverses; with a repeat
        // count of 5 it runs six times, ending on a fade-in.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setStartOffset(5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        tv_timer_top.startAnimation(anim);

        LoadAd();

        btnStartStop= findViewById(R.id.btnSetCancel);
        tvTimerValue= findViewById(R.id.tvSleeperTime);

        for (int i = 0; i<=23; i ++)
        {
            hoursarr[i] = i + "";
        }
        for (int i = 0; i<60; i ++)
        {
            minutesarr[i] = i + "";
        }
        for (int j = 0; j < 60 ; j++)
        {
            secsarr[j] = j + "";
        }
        initWheel1_hours(R.id.p1);
        initWheel2_minutes(R.id.p2);
        initWheel3_sec(R.id.p3);

        // Each wheel was already set to item 0 during its init call, so this repeats that same
        // starting position.
        getWheel(R.id.p1).setCurrentItem(0);
        getWheel(R.id.p2).setCurrentItem(0);
        getWheel(R.id.p3).setCurrentItem(0);


        btnStartStop.setOnClickListener(this);


        // When a counter is already running on reopening, the button starts as "Cancel" so the
        // next press stops it.
        if(SleepCounter.counterIsLaunched)
        {
            btnStartStop.setText("Cancel");
        }

        // This receiver is the only way the label learns the remaining time from the counter.
        mSTimeBroadcast = new SleeperTimeBroadcast();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast,
                new IntentFilter("sleeper_time_broadcast"));
    }
    /**
     * Initialises the ads SDK with the banner unit id resource, then loads one banner into the
     * layout's ad view.
     */
    public void LoadAd() {
        MobileAds.initialize(this.getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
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

    /**
     * Must run before onClick reads the fields; it is triggered by the scroll listener, not by the
     * button.
     */
    private void updateStatus() {

        mSelctedHours = Integer.parseInt(hoursarr[getWheel(R.id.p1).getCurrentItem()]);
        mSelectedMins = Integer.parseInt(minutesarr[getWheel(R.id.p2).getCurrentItem()]);
        mSelectedSecs = Integer.parseInt(secsarr[getWheel(R.id.p3).getCurrentItem()]);

    }
    /**
     * Looks the wheel up in the view hierarchy on every call; no reference is cached.
     */
    private WheelView getWheel(int id) {
        return findViewById(id);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }
    @Override
    public void onClick(View v) {

        if(v.equals(btnStartStop))
        {
            // The label is the state: "set" in any letter case starts a timer, and any other label
            // cancels the current one.
            if(btnStartStop.getText().toString().equalsIgnoreCase("set"))
            {

                if(mSelctedHours == 0 && mSelectedMins == 0 && mSelectedSecs == 0)
                {
                    Toast.makeText(getApplicationContext(), "Please select duration", Toast.LENGTH_SHORT).show();
                }
                else
                {

                    //convert hours, minutes and seconds to milliseconds
                    long totalTime = (mSelctedHours * 60 * 60 * 1000) + (mSelectedMins * 60 * 1000) + (mSelectedSecs * 1000);
                    btnStartStop.setText("Cancel");
                    // The largest selection, 23:59:59, gives 82,800,000 + 3,540,000 + 59,000 =
                    // 86,399,000 ms, which fits in an int before widening. For example, 1 h 30 m
                    // gives 5,400,000 ms. The counter receives this total plus the value 500.
                    mSleepCounter = new SleepCounter(totalTime, 500);
                    Toast.makeText(getApplicationContext(), "Timer has been Set", Toast.LENGTH_SHORT).show();
                    // Closes the screen straight after the timer is set; later updates arrive
                    // through the broadcast.
                    onBackPressed();
                }
            }
            else{
                // Cancels the counter, clears the static flag and reference, and resets the
                // display, so a later Set creates a new counter.
                mSleepCounter.cancel();
                SleepCounter.counterIsLaunched = false;
                mSleepCounter = null;
                tvTimerValue.setText("00:00:00");
                btnStartStop.setText("Set");
            }
        }

    }

    // Receives the remaining sleep time from the running counter
    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "time" extra leaves the label unchanged but still gets the
            // launch-flag check below.
            String time = intent.getStringExtra("time");
            if (time != null) {
                tvTimerValue.setText(time);
            }
            // Once the counter reports it has stopped, the button returns to "Set" so the next
            // press starts a new timer.
            if (!SleepCounter.counterIsLaunched) {
                btnStartStop.setText("Set");
            }
        }
    }
}
