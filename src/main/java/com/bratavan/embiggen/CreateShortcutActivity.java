/*
 * Lists the saved phrases and returns a shortcut intent for the one picked. onCreate loads the
 * phrases into _phraseStrings, the same list the adapter shows, so a click position indexes it
 * directly. The click builds the intent with TextHelper, sets it as the RESULT_OK result and
 * finishes.
 */
package com.bratavan.embiggen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratavan.embiggen.data.DaoFactory;
import com.bratavan.embiggen.helpers.TextHelper;
import com.bratavan.embiggen.models.Phrase;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CreateShortcutActivity extends Activity implements AdapterView.OnItemClickListener {

	ListView _listView;
	List<String> _phraseStrings;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_text_list);
		_listView = findViewById(R.id.lstSavedText);
		displayPhrases();
		
	}


	/**
	 * On SQLException it returns whatever was collected, an empty list if the DAO or query failed;
	 * unlike SavedTextActivity, null phrases are kept.
	 */
	private List<String> getSavedPhrases() {
		DaoFactory factory = new DaoFactory(this);
		List<String> phrasesStrings = new ArrayList<String>();
		try {
			Dao<Phrase,Integer> phraseDao = factory.getPhraseDao();
			
			List<Phrase> phrases =  phraseDao.queryForAll();
			for (Phrase p : phrases) {
				phrasesStrings.add(p.get_phrase());
			}
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return phrasesStrings;
	}
	
	private void displayPhrases() {
		_phraseStrings = getSavedPhrases();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.saved_text_item,_phraseStrings);
		_listView.setAdapter(adapter);
		_listView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String phrase = _phraseStrings.get(position);
		Intent shortcutIntent = TextHelper.getShortcutIntent(phrase, this);
		// The shortcut goes back as the activity result rather than as a broadcast.
		setResult(RESULT_OK, shortcutIntent); 
		finish();
		
	} 
}
