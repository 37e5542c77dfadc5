/*
 * onCreate sets the layout and makes this activity the click listener of both buttons, so onClick
 * tells them apart by view id. The saved-text button opens SavedTextActivity. The other button
 * reads the text field and starts BigWordsActivity with that text under the "Text" extra.
 */
package com.bratavan.embiggen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The launcher screen: embiggens the typed text, or opens the saved phrases.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	EditText _txtText;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		_txtText = findViewById(R.id.txtText);
		findViewById(R.id.btnEmbiggen).setOnClickListener(this);
		findViewById(R.id.btnSavedText).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSavedText) {
			startActivity(new Intent(this, SavedTextActivity.class));
			return;
		}
		// The text is sent untrimmed; trim is used only for the blank test below.
		String text = _txtText.getText().toString();
		// Blank text would only give BigWordsActivity a blank page.
		if (text.trim().length() == 0) {
			Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(this, BigWordsActivity.class);
		i.putExtra("Text", text);
		startActivity(i);
	}
}
