/*
 * Extends EditTextPreference to hold its value as an Integer. Each constructor switches the
 * dialog's EditText to numeric input. setText parses the text, persists the number as a string and
 * tells dependents when their disabled state flips; getText and getIntegerValue read the parsed
 * field. Text that does not parse is stored and persisted as null.
 */
package com.bratavan.embiggen.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A {@link android.preference.DialogPreference} that provides a user interface for entering an
 * integer.
 */
public class EditTextIntegerPreference extends EditTextPreference {
	/**
	 * Null until setText runs, and after any text that did not parse.
	 */
	Integer _integer;

	public EditTextIntegerPreference(Context context) {
		super(context);

		setInputType();
	}

	public EditTextIntegerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setInputType();
	}

	public EditTextIntegerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setInputType();
	}

	/**
	 * Saves the text as an integer.
	 * 
	 * @see #getText
	 */
	@Override
	public void setText(String text) {
		// The disable state is read before and after the update so dependents are notified only
		// when it actually changes.
		final boolean wasBlocking = shouldDisableDependents();

		_integer = parseInteger(text);
		persistString(_integer != null ? _integer.toString() : null);

		final boolean doBlocking = shouldDisableDependents();
		if (doBlocking != wasBlocking) {
			notifyDependencyChange(doBlocking);
		}
	}

	/**
	 * Gets the integer as text.
	 * 
	 * @see #setText
	 */
	@Override
	public String getText() {
		return _integer != null ? _integer.toString() : null;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, non-digit or out-of-range text such
	 * as "12a", so all of these return null.
	 */
	private static Integer parseInteger(String text) {
		Integer result = null;
		try {
			result = Integer.parseInt(text);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public Integer getIntegerValue() {
		return _integer;
	}

	/**
	 * Marks the API level the setInputType call needs.
	 */
	@TargetApi(3)
	private void setInputType() {
		EditText editText = getEditText();
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
}
