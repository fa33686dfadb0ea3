/*
 * Lets the user pick a sleep duration on three wheels (hours 0–23, minutes and seconds 0–59) and
 * start or cancel a shared sleep counter. The chosen values are read only when a wheel stops
 * scrolling. Pressing the button while it reads Set builds a static SleepCounter from the total
 * milliseconds and leaves the screen. Pressing it otherwise cancels that counter and clears
 * SleepCounter.counterIsLaunched. A local receiver, registered in onCreate and unregistered in
 * onDestroy, shows the remaining time and restores the Set label.
 */
package com.teltatia.fm941radiophiladelphiastationfreeradioapp.Activities;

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
import com.teltatia.fm941radiophiladelphiastationfreeradioapp.R;
import com.teltatia.fm941radiophiladelphiastationfreeradioapp.Utility.SleepCounter;
import com.teltatia.fm941radiophiladelphiastationfreeradioapp.Wheel.ArrayWheelAdapter;
import com.teltatia.fm941radiophiladelphiastationfreeradioapp.Wheel.OnWheelScrollListener;
import com.teltatia.fm941radiophiladelphiastationfreeradioapp.Wheel.WheelView;

public class SleeperActivity extends AppCompatActivity implements
        View.OnClickListener {

    private Button btnStartStop;
    private TextView tvTimerValue;
    private int mSelctedHours;
    private int mSelectedMins;
    private int mSelectedSecs;
    /**
     * Index i holds the text of i, so a wheel's current item index is also its numeric value.
     */
    private String[] hoursarr = new String[24];
    private final String[] minutesarr = new String[60];
    private final String[] secsarr = new String[60];

    private TextView tv_timer_top;
    /**
     * Static so the running counter stays reachable after this screen closes and from a later
     * instance, which the Cancel branch of onClick relies on.
     */
    public static SleepCounter mSleepCounter;
    private SleeperTimeBroadcast mSTimeBroadcast;

    boolean isInternetPresent = false;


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
        // Fades the top label in over one second after a 5 ms offset. With REVERSE mode and repeat
        // count 5, it plays six alternating fade passes in all.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        tv_timer_top.startAnimation(anim);
        LoadAd();
        btnStartStop = findViewById(R.id.btnSetCancel);
        tvTimerValue = findViewById(R.id.tvSleeperTime);

        // Labels must be filled before the wheels are built, because each adapter is created over
        // these arrays.
        for (int i = 0; i <= 23; i++)
            hoursarr[i] = i + "";

        for (int i = 0; i < 60; i++)
            minutesarr[i] = i + "";

        for (int i = 0; i < 60; i++)
            secsarr[i] = i + "";

        initWheel1_hours(R.id.p1);

        initWheel2_minutes(R.id.p2);

        initWheel3_sec(R.id.p3);

        getWheel(R.id.p1).setCurrentItem(0);
        getWheel(R.id.p2).setCurrentItem(0);
        getWheel(R.id.p3).setCurrentItem(0);

        btnStartStop.setOnClickListener(this);

        /* for this case activity is called second time.*/
        if (SleepCounter.counterIsLaunched) {
            // A counter from an earlier visit is still running, so the button starts in cancel
            // mode.
            btnStartStop.setText("Cancel");
        }

        // Listens only on the app-local "sleeper_time_broadcast" action; onDestroy unregisters
        // this same instance.
        mSTimeBroadcast = new SleeperTimeBroadcast();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast,
                new IntentFilter("sleeper_time_broadcast"));
    }

    public void LoadAd(){
        // Initializes the ads SDK with the id from the string resource before the banner request
        // is built.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

        // Banner Ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // Wheel scrolled listener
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
            updateStatus();

        }
    };

    /**
     * Reads the selected duration from the wheels
     */
    private void updateStatus() {
        // Each wheel's current index is looked up in its label array and parsed back to an int,
        // giving 0–23 hours and 0–59 minutes and seconds.
        mSelctedHours = Integer.parseInt(hoursarr[getWheel(R.id.p1)
				.getCurrentItem()]);

        mSelectedMins = Integer.parseInt(minutesarr[getWheel(R.id.p2)
				.getCurrentItem()]);

        mSelectedSecs = Integer.parseInt(secsarr[getWheel(R.id.p3)
				.getCurrentItem()]);

    }


    /**
     * The three init methods differ only in their label array; all share scrolledListener, so
     * scrolling any wheel re-reads all three.
     */
    private void initWheel1_hours(int id) {
        final WheelView wheel = getWheel(id);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, hoursarr));
        wheel.setCurrentItem(0);
        wheel.addScrollingListener(scrolledListener);
    }

    private void initWheel2_minutes(int id) {
        final WheelView wheel = getWheel(id);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, minutesarr));
        wheel.setCurrentItem(0);
        wheel.addScrollingListener(scrolledListener);
    }

    private void initWheel3_sec(int id) {
        final WheelView wheel = getWheel(id);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, secsarr));
        wheel.setCurrentItem(0);
        wheel.addScrollingListener(scrolledListener);
    }

    private WheelView getWheel(int id) {
        return findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    public void onClick(View v) {

        if (v.equals(btnStartStop)) {
            // The button's label decides the mode: "Set" in any case starts a timer, and any other
            // label cancels one.
            if (btnStartStop.getText().toString()
                    .equalsIgnoreCase("set")) {
                // A zero total is rejected and no counter is created.
                if (mSelctedHours == 0 && mSelectedMins == 0 && mSelectedSecs == 0) {
                    Toast
                            .makeText(getApplicationContext(),
                                    "Please select duration",
                                    Toast.LENGTH_SHORT).show();

                } else {
                    btnStartStop.setText("Cancel");
                    // Converts to milliseconds, with 500 passed as the second argument. For
                    // example, 1 h 30 min 15 s gives 3600000 + 1800000 + 15000 = 5415000.
                    mSleepCounter = new SleepCounter(
                            (3600000 * mSelctedHours) + (60000 * mSelectedMins) + (mSelectedSecs * 1000), 500);
                    Toast.makeText(getApplicationContext(),
                            "Timer has been Set", Toast.LENGTH_SHORT)
                            .show();

                    // leave this screen; the receiver is unregistered in onDestroy.
                    SleeperActivity.this.onBackPressed();
                }

            } else {
                // Stops the counter and clears both the static reference and the shared flag, so a
                // later visit starts in Set mode.
                mSleepCounter.cancel();
                SleepCounter.counterIsLaunched = false;
                mSleepCounter = null;
                tvTimerValue.setText("00:00:00");
                btnStartStop.setText("Set");
            }

        }

    }

    // Receives the remaining sleep time and shows it on this screen
    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "time" extra is shown as it arrives; a broadcast without it only updates the
            // button label.
            String time = intent.getStringExtra("time");
            if (time != null) {
                tvTimerValue.setText(time);
            }
            // Once the counter reports it is no longer launched, the button returns to Set even
            // though this screen did not cancel it.
            if (!SleepCounter.counterIsLaunched) {
                btnStartStop.setText("Set");
            }
        }
    }

}
