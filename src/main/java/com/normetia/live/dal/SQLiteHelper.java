/*
 * Keeps one SQLiteOpenHelper per application context, built from SQLiteDateBaseConfig's name and
 * version. The database is opened as soon as the helper is made, and the open fans onCreate or
 * onUpgrade out to DAL instances built by reflection from a string-array resource. The DALs
 * themselves own their table SQL; this class only decides when it runs.
 */
package com.normetia.live.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normetia.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the one database every DAL shares. The tables are those of the DAL classes listed in
 * R.array.SQLiteDALClassName: each is built through its (Context) constructor and creates or
 * upgrades its own table on the database passed in.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
	private static SQLiteHelper INSTANCE;

	private final Context mContext;

	private SQLiteHelper(Context pContext, SQLiteDateBaseConfig pConfig) {
		// The version is read once here, so changes made to the config after this point do not
		// reach this helper.
		super(pContext, pConfig.getDataBaseName(), null, pConfig.getVersion());
		mContext = pContext;
	}

	/**
	 * One helper per application; the first call opens the database, so the tables exist from
	 * then on. A new application object (a restarted process) gets a new helper.
	 */
	public static synchronized SQLiteHelper getInstance(Context pContext) {
		// The application context is stored, so the helper holds no Activity; the given context is
		// the fallback when getApplicationContext returns null.
		Context _app = pContext.getApplicationContext() != null ? pContext.getApplicationContext() : pContext;
		// Contexts are compared by identity; any other application object replaces the helper.
		if (INSTANCE == null || INSTANCE.mContext != _app) {
			INSTANCE = new SQLiteHelper(_app, SQLiteDateBaseConfig.getInstance(_app));
			// Opening the database now runs onCreate or onUpgrade at once, instead of leaving it
			// to the first query.
			INSTANCE.getWritableDatabase();
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// Runs when the database has no version yet. The DALs create their tables in the order the
		// resource array lists them.
		for (SQLiteDALBase _dal : getDALs()) {
			_dal.onCreate(pDataBase);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
		// Runs when the stored version is lower than the helper's; every DAL is asked, whatever
		// its table.
		for (SQLiteDALBase _dal : getDALs()) {
			_dal.onUpgrade(pDataBase, oldVersion, newVersion);
		}
	}

	private List<SQLiteDALBase> getDALs() {
		List<SQLiteDALBase> _list = new ArrayList<SQLiteDALBase>();
		// Each entry must be a fully qualified SQLiteDALBase subclass with a public (Context)
		// constructor. Any failure throws, which aborts the open and rolls back SQLiteOpenHelper's
		// transaction.
		for (String _name : mContext.getResources().getStringArray(R.array.SQLiteDALClassName)) {
			try {
				_list.add((SQLiteDALBase) Class.forName(_name).getConstructor(Context.class).newInstance(mContext));
			} catch (Exception e) {
				throw new IllegalStateException("DAL class " + _name, e);
			}
		}
		return _list;
	}
}
