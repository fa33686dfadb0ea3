/*
 * Lets the user pick an hours, minutes and seconds duration on three wheels and starts or cancels
 * a SleepCounter for it. The picked values are read from the wheels each time a scroll finishes,
 * then turned into milliseconds when Set is pressed. The counter lives in a static field, so it is
 * still reachable after the activity closes and opens again. The button's own text holds the Set
 * or Cancel state. Remaining-time text arrives through a local broadcast that is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.teltatia.radio740amphoenixarizonaradiostationfree.Activities;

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
import com.teltatia.radio740amphoenixarizonaradiostationfree.R;
import com.teltatia.radio740amphoenixarizonaradiostationfree.Utility.SleepCounter;
import com.teltatia.radio740amphoenixarizonaradiostationfree.Wheel.ArrayWheelAdapter;
import com.teltatia.radio740amphoenixarizonaradiostationfree.Wheel.OnWheelScrollListener;
import com.teltatia.radio740amphoenixarizonaradiostationfree.Wheel.WheelView;

public class SleeperActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Registered for the "sleeper_time_broadcast" action in onCreate and unregistered with this
	 * same reference in onDestroy.
	 */
	private SleeperTimeBroadcast mSTimeBroadcast;

	/**
	 * Static so a later instance of this activity can cancel a counter started by an earlier one;
	 * the Cancel path calls it without a null check.
	 */
	public static SleepCounter mSleepCounter;

	private Button btnStartStop;

	private TextView tvTimerValue;

	private TextView tv_timer_top;

	/**
	 * Filled only by updateStatus when a wheel scroll finishes, so they stay zero until the user
	 * scrolls.
	 */
	private int mSelctedHours, mSelectedMins, mSelectedSecs;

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

		// Blinking Text
		tv_timer_top = findViewById(R.id.txt_timer_top);

		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1000); // You can manage the blinking time with this parameter
		anim.setStartOffset(5);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(5); // You can manage the blinking time with this parameter
		tv_timer_top.startAnimation(anim);

		// Initializing Banner Ad
		LoadAd();

		btnStartStop = findViewById(R.id.btnSetCancel);
		tvTimerValue = findViewById(R.id.tvSleeperTime);

		// Each array entry holds its own index as text, so a wheel position maps straight to its
		// numeric value.
		for (int i = 0; i <= 23; i++) {
			hoursarr[i] = i + "";
		}

		for (int i = 0; i < 60; i++) {
			minutesarr[i] = i + "";
		}

		for (int i = 0; i < 60; i++) {
			secsarr[i] = i + "";
		}

		initWheel1_hours(R.id.p1);
		initWheel2_minutes(R.id.p2);
		initWheel3_sec(R.id.p3);

		getWheel(R.id.p1).setCurrentItem(0);
		getWheel(R.id.p2).setCurrentItem(0);
		getWheel(R.id.p3).setCurrentItem(0);

		btnStartStop.setOnClickListener(this);

		// When a counter is already running, the button starts as Cancel so a click stops that
		// counter rather than creating a second one.
		if (SleepCounter.counterIsLaunched) {
			btnStartStop.setText("Cancel");
		}

		// Initialize Broadcast
		mSTimeBroadcast = new SleeperTimeBroadcast();

		// The action string must match the one the sender broadcasts, or no updates arrive.
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(mSTimeBroadcast,
						new IntentFilter("sleeper_time_broadcast"));
	}

	public void LoadAd() {
		// Initialize Banner Ad
		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Wheel items
	 * 
	 */
	private String[] hoursarr = new String[24];

	/**
	 * Field initializers run before onCreate, so these arrays exist when onCreate fills them.
	 */
	private final String[] minutesarr = new String[60];

	private final String[] secsarr = new String[60];

	/**
	 * Wheel scrolled listener
	 */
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
			// Reading all three wheels here keeps the selected fields in step with whatever wheel
			// was last moved.
			updateStatus();
		}

	};

	/**
	 * Initializes wheel
	 * 
	 * @param id
	 *            the wheel widget Id
	 */
	private void initWheel1_hours(int id) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, hoursarr));
		wheel.setCurrentItem(0);
		wheel.addScrollingListener(scrolledListener);
	}

	private void initWheel2_minutes(int id) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, minutesarr));
		wheel.setCurrentItem(0);
		wheel.addScrollingListener(scrolledListener);
	}

	private void initWheel3_sec(int id) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, secsarr));
		wheel.setCurrentItem(0);
		wheel.addScrollingListener(scrolledListener);
	}

	/**
	 * Updates status
	 */
	private void updateStatus() {
		// Position 7 gives the entry "7", which parses back to 7.
		mSelctedHours = Integer.parseInt(hoursarr[getWheel(R.id.p1)
				.getCurrentItem()]);
		mSelectedMins = Integer.parseInt(minutesarr[getWheel(R.id.p2)
				.getCurrentItem()]);
		mSelectedSecs = Integer.parseInt(secsarr[getWheel(R.id.p3)
				.getCurrentItem()]);
	}

	/* Returns wheel by Id */
	private WheelView getWheel(int id) {
		return findViewById(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(mSTimeBroadcast);
	}

	/*
	 * SET/CANCEL
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(btnStartStop)) {
			// The button label doubles as the mode flag; any text other than "set" in any case
			// takes the cancel branch.
			if (btnStartStop.getText().toString().equalsIgnoreCase("set")) {
				// An all-zero duration is rejected so no counter is created with zero length.
				if (mSelctedHours == 0 && mSelectedMins == 0
						&& mSelectedSecs == 0) {
					Toast.makeText(getApplicationContext(),
							"Please select duration", Toast.LENGTH_SHORT)
							.show();
				} else {
					btnStartStop.setText("Cancel");
					// Milliseconds are summed in int arithmetic; for example 1h 30m 15s gives
					// 3,600,000 + 1,800,000 + 15,000 = 5,415,000. The largest pick, 23:59:59,
					// gives 86,399,000, which fits in an int. The value 500 is passed as the
					// second argument.
					mSleepCounter = new SleepCounter(mSelctedHours * 60 * 60
							* 1000 + mSelectedMins * 60 * 1000
							+ mSelectedSecs * 1000, 500);

					Toast.makeText(getApplicationContext(),
							"Timer has been Set", Toast.LENGTH_SHORT).show();

					// The activity closes right after setting; the counter stays reachable through
					// the static field.
					onBackPressed();
				}
			} else {
				// If counter is already set then cancel the counter
				mSleepCounter.cancel();
				// Clearing the shared flag makes the next onCreate and the receiver show Set
				// rather than Cancel.
				SleepCounter.counterIsLaunched = false;
				mSleepCounter = null;
				// Resets the displayed time by hand, since a cancelled counter sends no final
				// update.
				tvTimerValue.setText("00:00:00");
				btnStartStop.setText("Set");
			}
		}
	}

	/* Receives the remaining sleep time and updates the timer views */
	private class SleeperTimeBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			tvTimerValue.setText(intent.getStringExtra("time"));
			// Once the counter reports it is no longer running, the button goes back to Set even
			// while this screen is still open.
			if (!SleepCounter.counterIsLaunched) {
				btnStartStop.setText("Set");
			}
		}
	}

}
