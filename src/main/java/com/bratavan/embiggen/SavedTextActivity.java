/*
 * Lists saved phrases, opens a tapped one in BigWordsActivity and deletes one chosen from a
 * long-press context menu. _phraseStrings is both the adapter's data and the list read at click
 * and menu time, and displayPhrases reloads it from the database. A delete runs the query in an
 * AsyncTask off the UI thread, then reloads the list on the UI thread.
 */
package com.bratavan.embiggen;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratavan.embiggen.data.DaoFactory;
import com.bratavan.embiggen.models.Phrase;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SavedTextActivity extends Activity implements AdapterView.OnItemClickListener {
	
	ListView _listView;
	List<String> _phraseStrings;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.saved_text_list);
		_listView = findViewById(R.id.lstSavedText);
		displayPhrases();
		// Long-pressing a row opens the saved_item_menu context menu.
		registerForContextMenu(_listView);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String phrase = _phraseStrings.get(position);
		Intent i = new Intent(this,BigWordsActivity.class);
		// BigWordsActivity reads its text from this "Text" extra.
		i.putExtra("Text", phrase);
		startActivity(i);		
	} 
	
	/**
	 * Each call builds a new adapter over a freshly loaded list, so the display always matches the
	 * latest query.
	 */
	private void displayPhrases() {
		_phraseStrings = getSavedPhrases();
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.saved_text_item,_phraseStrings);
		_listView.setAdapter(adapter);
		_listView.setOnItemClickListener(this);
	}	

	private List<String> getSavedPhrases() {
		Log.d("saved text", "getSavedPhrases");
		DaoFactory factory = new DaoFactory(this);
		Log.d("saved text", "after create factory");
		List<String> phrasesStrings = new ArrayList<String>();
		try {
			Dao<Phrase,Integer> phraseDao = factory.getPhraseDao();
			Log.d("saved text", "after getPhraseDao");
			List<Phrase> phrases =  phraseDao.queryForAll();
			Log.d("saved text", "after QueryForAll");
			for (Phrase p : phrases) {
				// Null phrases are left out of the list, but the log line below still prints every
				// row.
				if (p.get_phrase() != null)
				{
					phrasesStrings.add(p.get_phrase());	
				}
				Log.d("saved text", p.get_phrase() + " " + p.get_id());
			}			
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return phrasesStrings;
	}
	
	/**
	 * Deletes every row whose Phrase column equals p, so duplicate copies of the same text all go;
	 * true is returned at once, before the background delete ends.
	 */
	private boolean deletePhrase(String p) {
		final DaoFactory factory = new DaoFactory(this);

		// Delete in the background, then refresh the list
		AsyncTask<String, Void, Void> ds =
				new AsyncTask<String, Void, Void>() {

			@Override
			protected Void doInBackground(String... params) {
				try {
					Dao<Phrase,Integer> phraseDao = factory.getPhraseDao();
					QueryBuilder<Phrase, Integer> qb = phraseDao.queryBuilder();
					Where<Phrase, Integer> where = qb.where();
					where.eq("Phrase", new SelectArg(params[0]));
					PreparedQuery<Phrase> pq = qb.prepare();
					List<Phrase> phrasesToDelete = phraseDao.query(pq);
					// When nothing matches, the list is empty and no row is removed.
					phraseDao.delete(phrasesToDelete);

				} catch (SQLException e) {

					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread after doInBackground, even after an SQLException, so the
				// list reloads either way.
				displayPhrases();
			} 		
		};

		ds.execute(p);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) { 
		super.onCreateContextMenu(menu, v, menuInfo); 

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.saved_item_menu, menu); 
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    // info.position indexes _phraseStrings, the same list the adapter shows.
	    String p = _phraseStrings.get(info.position);
	    boolean result = false;
	    switch (item.getItemId()) {

	    case R.id.mnuDelete:
	        
	        deletePhrase(p);
	        result = true;
	        break;
	    default:
	        result = super.onContextItemSelected(item);
	    }     
	    return result;
	}
}
