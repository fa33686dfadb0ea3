/*
 * Robolectric tests that open the sleep timer screen through its launcher intent. They move the
 * three wheels (p1 up to 23, p2 and p3 up to 59) with synthetic touches and press the Set/Cancel
 * button. They then check the toasts, the shown countdown, the button label and the static
 * SleepCounter state. Time moves only when a test idles the main looper, so ticks and the finish
 * happen exactly where a test asks for them.
 */
package com.teltatia.fm948radiostationsfreemusicradioonlineapp.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltatia.fm948radiostationsfreemusicradioonlineapp.R;
import com.teltatia.fm948radiostationsfreemusicradioonlineapp.Utility.SleepCounter;
import com.teltatia.fm948radiostationsfreemusicradioonlineapp.Wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SleeperActivityTest {
    @Before
    public void reset() {
        // Both are static and outlive each activity, so they are cleared to make every test begin
        // with no running timer.
        SleepCounter.counterIsLaunched = false;
        SleeperActivity.mSleepCounter = null;
    }

    /** Starts the screen from the launcher entry of the app's manifest, as the host does. */
    private SleeperActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent also checks that the manifest launches this activity;
        // setup then takes it through create, start, resume and visible.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SleeperActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SleeperActivity.class, launch).setup().get();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every message due by then, which
        // delivers timer ticks and broadcasts; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Touches the wheel at each y, then runs the frames that Robolectric does not draw. */
    private static void touch(WheelView wheel, long pause, float... ys) {
        // Every event shares this down time, as one gesture needs, while each event's own time
        // follows the looper clock between pauses.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first point is the press, the last the release and any in between are moves, so
            // two equal points make a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    wheel.getWidth() / 2f, ys[i], 0));
            idle(pause);
        }
        // Twenty frames of 50 ms give the picker's scroll animation and snap one second to settle
        // before the value is read.
        for (int i = 0; i < 20; i++) {
            wheel.computeScroll();
            idle(50);
        }
    }

    /** A slow drag upwards: a fast one would turn into a fling. */
    private static void drag(WheelView wheel, float dy) {
        // Starts mid-wheel, moves up by dy in two steps 250 ms apart and releases where it last
        // moved, so the release speed is near zero.
        float y = wheel.getHeight() / 2f;
        touch(wheel, 250, y, y - dy / 2, y - dy, y - dy);
    }

    private static WheelView wheel(SleeperActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static String text(SleeperActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapButton(SleeperActivity activity) {
        activity.findViewById(R.id.btnSetCancel).performClick();
    }

    @Test
    public void startShowsSleepTimerScreen() {
        SleeperActivity activity = open();
        assertEquals("Sleep Timer", activity.getSupportActionBar().getTitle());
        assertEquals(23, wheel(activity, R.id.p1).getMaxValue());
        assertEquals(59, wheel(activity, R.id.p2).getMaxValue());
        assertEquals(59, wheel(activity, R.id.p3).getMaxValue());
        assertEquals("00:00:00", text(activity, R.id.tvSleeperTime));
        assertEquals("Set", text(activity, R.id.btnSetCancel));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton, so this clicks it and expects the
        // screen to finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setStartsCounterOfWheelDurationAndCloses() {
        SleeperActivity activity = open();
        WheelView minutes = wheel(activity, R.id.p2);
        WheelView seconds = wheel(activity, R.id.p3);
        // How many rows a 200 px drag moves depends on row height, so the test reads the resulting
        // value instead of assuming one.
        drag(seconds, 200);
        // A tap on the lowest row moves the wheel on by one item while it stays idle.
        touch(minutes, 0, minutes.getHeight() - 2, minutes.getHeight() - 2);
        // With minutes at 1 and seconds at some S, the duration is 1 minute plus S seconds, which
        // the countdown check below expects.
        assertEquals(1, minutes.getCurrentItem());
        assertNotEquals(0, seconds.getCurrentItem());

        tapButton(activity);
        assertEquals("Timer has been Set", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(SleepCounter.counterIsLaunched);
        // Runs the first tick, already queued by start, and its broadcast without moving the
        // clock, so the label shows the full 00:01:SS.
        idle(0);
        assertEquals(String.format("00:01:%02d", seconds.getCurrentItem()),
                text(activity, R.id.tvSleeperTime));
    }

    @Test
    public void zeroDurationIsRefused() {
        SleeperActivity activity = open();
        tapButton(activity);
        assertEquals("Please select duration", ShadowToast.getTextOfLatestToast());
        assertEquals("Set", text(activity, R.id.btnSetCancel));
        assertFalse(activity.isFinishing());
        assertNull(SleeperActivity.mSleepCounter);
    }

    @Test
    public void reopenedScreenCountsDownAndCancels() {
        SleeperActivity first = open();
        // The p1 drag gives a duration long enough that one second of idling changes the shown
        // time without ending the countdown.
        drag(wheel(first, R.id.p1), 100);
        tapButton(first);
        // Opening the screen again while the counter runs must show Cancel and keep receiving the
        // countdown.
        SleeperActivity activity = open();
        assertEquals("Cancel", text(activity, R.id.btnSetCancel));
        String shown = text(activity, R.id.tvSleeperTime);
        // One second of looper time brings a later tick, so the shown text must differ.
        idle(1000);
        assertNotEquals(shown, text(activity, R.id.tvSleeperTime));

        tapButton(activity);
        assertEquals("Set", text(activity, R.id.btnSetCancel));
        assertFalse(SleepCounter.counterIsLaunched);
        // Idling after cancel checks that the label reads 00:00:00 and no later tick overwrites
        // it.
        idle(1000);
        assertEquals("00:00:00", text(activity, R.id.tvSleeperTime));
    }

    @Test
    public void runOutSetsButtonBackToSet() {
        SleeperActivity first = open();
        WheelView seconds = wheel(first, R.id.p3);
        drag(seconds, 300);
        tapButton(first);
        SleeperActivity activity = open();
        assertEquals("Cancel", text(activity, R.id.btnSetCancel));
        // Idling S × 1000 ms, with S the seconds value, reaches the counter's end; for S = 5 that
        // is 5000 ms, after which onFinish has cleared the flag and the button reads Set again.
        idle(seconds.getCurrentItem() * 1000);
        assertFalse(SleepCounter.counterIsLaunched);
        assertEquals("Set", text(activity, R.id.btnSetCancel));
    }
}
