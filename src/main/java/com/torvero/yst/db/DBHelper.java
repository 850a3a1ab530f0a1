package com.torvero.yst.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's SQLite database "yst_chat.db", holding the tables the DAOs use. */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Changing this name opens a different file, so the tables and rows of the old one are no
	 * longer seen.
	 */
	private static final String DB_NAME = "yst_chat.db";
	/**
	 * Raising this runs onUpgrade on existing installs. A table added to TABLES reaches an
	 * existing database only then, because onCreate runs only when the file is new.
	 */
	private static final int DB_VERSION = 1;
	private static DBHelper helper;

	/**
	 * Each entry is "name(columns)" and is appended to CREATE TABLE IF NOT EXISTS, so it must be
	 * valid SQL in that form.
	 */
	private static final String[] TABLES = {
			"sysParam(key TEXT, value TEXT)",
			"ChatMsgList(_id INTEGER PRIMARY KEY AUTOINCREMENT, myUID TEXT, msgId TEXT, sendUser TEXT, recUser TEXT,"
					+ " message TEXT, type INTEGER, sendOK INTEGER, hasRec INTEGER, hasRead INTEGER, diffTime INTEGER,"
					+ " soundTime INTEGER, imgSoundType INTEGER, modifyDate TEXT, sumTime INTEGER, isGoods INTEGER,"
					+ " fromMD5User TEXT, toMD5User TEXT)",
			"ServiceUsers(_id INTEGER PRIMARY KEY AUTOINCREMENT, myUID TEXT, opID TEXT, openfireId TEXT, name TEXT,"
					+ " userPhoto TEXT, tell TEXT, position TEXT, lastMsg TEXT, lastMsgDate TEXT, msgCnt INTEGER,"
					+ " online INTEGER, modifyDate TEXT, helloText TEXT, o_r_first TEXT, o_r_mode TEXT)",
			"ServiceUsers_bak(myUID TEXT, opID TEXT, openfireId TEXT, name TEXT, userPhoto TEXT, tell TEXT,"
					+ " position TEXT, lastMsg TEXT, lastMsgDate TEXT, msgCnt INTEGER, online INTEGER)",
			"UserInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, myUID TEXT, openfireId TEXT, name TEXT, userPhoto TEXT,"
					+ " tell TEXT, position TEXT, qq TEXT, email TEXT, otherText TEXT, modifyDate TEXT)",
			"workList(id INTEGER, title TEXT, content TEXT, state TEXT, modifyDate TEXT, new TEXT)",
			"workReply(pid TEXT, id TEXT, content TEXT, ctime TEXT, hasRead INTEGER)",
			"workYesNoCnt(yes INTEGER, no INTEGER)",
			"faqTitle(id TEXT, title TEXT)",
			"faqDtl(id TEXT, tid TEXT, title TEXT, content TEXT)",
			"goodsInfo(goodsId TEXT, title TEXT, price TEXT, img TEXT, inTime INTEGER, diffSecond INTEGER,"
					+ " sumSecond INTEGER, sumTimes INTEGER)",
			"goodsRule(goodsId TEXT, isEnter INTEGER, minSecond INTEGER, minTimes INTEGER, tips TEXT)",
			"globalGoodsRule(isEnter INTEGER, minSecond INTEGER, minTimes INTEGER, tips TEXT)" };

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBHelper getHelper(Context context) {
		if (helper == null && context != null) {
			// The application context is kept because the helper lives for the whole process. A
			// null context before the first helper exists returns null.
			helper = new DBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS creates only the missing tables. An existing table keeps its old columns
		// and rows.
		onCreate(db);
	}
}
