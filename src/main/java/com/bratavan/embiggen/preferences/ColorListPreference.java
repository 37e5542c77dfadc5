package com.bratavan.embiggen.preferences;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A {@link android.preference.ListPreference} of named colours that stores the chosen colour as
 * an int, as BigWordsView and BigWordsActivity read it with getInt.
 */
public class ColorListPreference extends ListPreference {

	public ColorListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Saves a "#AARRGGBB" value as its int colour.
	 */
	@Override
	protected boolean persistString(String value) {
		return value != null && persistInt(Color.parseColor(value));
	}

	/**
	 * Reads the stored int colour back as "#AARRGGBB", the form of the entry values.
	 */
	@Override
	protected String getPersistedString(String defaultReturnValue) {
		if (!shouldPersist() || !getSharedPreferences().contains(getKey())) {
			return defaultReturnValue;
		}
		return String.format("#%08X", getPersistedInt(0));
	}
}
