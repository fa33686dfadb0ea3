/*
 * Fits a NumberPicker to a wheel API. setViewAdapter copies the adapter's texts as the displayed
 * values for indices 0 to count-1. The picker's scroll and value callbacks, both routed to this
 * view, become started and finished events for the listeners. The last scroll state is kept so
 * that one gesture gives one start and one finish.
 */
package com.teltatia.radio740amphoenixarizonaradiostationfree.Wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that the user scrolls to pick one of its adapter's items: a NumberPicker whose value is
 * the index of the current item.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnScrollListener,
		NumberPicker.OnValueChangeListener {
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	/**
	 * Last state seen by onScrollStateChange; onValueChange reads it to tell a change made during
	 * a scroll from one made while idle.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		setOnValueChangedListener(this);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		String[] texts = new String[adapter.getItemsCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = adapter.getItemText(i);
		}
		setMinValue(0);
		// The maximum is the last index, so three items give the values 0, 1 and 2.
		setMaxValue(texts.length - 1);
		setDisplayedValues(texts);
	}

	/** Shows the item at this index and tells no listener. */
	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int state) {
		// A touch scroll that turns into a fling starts once and finishes once idle.
		if (scrollState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		} else if (scrollState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE) {
			notifyFinished();
		}
		// Stored only after the checks, so the comparisons above see the previous state.
		scrollState = state;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A tap on the row above or below, the snap after a drag or typed input changes the
		// value while idle.
		if (scrollState == SCROLL_STATE_IDLE) {
			notifyFinished();
		}
	}

	private void notifyFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
