package com.bratavan.embiggen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preferences that BigWordsActivity and BigWordsView read.
 */
public class SettingsActivity extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
