package com.bratavan.embiggen.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bratavan.embiggen.models.Phrase;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the app's one SQLite database and hands out its DAOs. Creating the database makes the
 * Phrases table from the Phrase class.
 */
public class DaoFactory extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "embiggen.db";
	private static final int DATABASE_VERSION = 1;

	public DaoFactory(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Phrase.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Version 1 is the only schema so far.
	}

	public Dao<Phrase, Integer> getPhraseDao() throws SQLException {
		return getDao(Phrase.class);
	}
}
