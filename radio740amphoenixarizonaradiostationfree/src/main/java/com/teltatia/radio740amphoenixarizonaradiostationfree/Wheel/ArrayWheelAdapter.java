/*
 * Wraps an array so a wheel can ask for its length and for each item's toString text; the context
 * argument is not kept.
 */
package com.teltatia.radio740amphoenixarizonaradiostationfree.Wheel;

import android.content.Context;

/**
 * Holds the items of a wheel; the wheel shows the text of each one on a row.
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return items[index].toString();
	}
}
