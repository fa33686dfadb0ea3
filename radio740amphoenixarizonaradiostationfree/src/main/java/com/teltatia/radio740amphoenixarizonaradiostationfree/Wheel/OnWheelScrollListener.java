/*
 * Callbacks that WheelView sends to every registered listener as scrolling begins and ends.
 */
package com.teltatia.radio740amphoenixarizonaradiostationfree.Wheel;

/**
 * Hears when the user starts to move a wheel and when it rests on an item again.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
