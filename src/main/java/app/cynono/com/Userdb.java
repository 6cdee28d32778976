/*
 * Wraps a one-table SQLite database of the signed-in user. Each method opens the database, runs
 * one statement and closes it again. Reads take only the first row, so the table is kept to a
 * single row by clearing it before addUser, as Login does before storing a new user.
 */
package app.cynono.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Holds the signed-in user: one row while logged in, none after logout.
 */
public class Userdb extends SQLiteOpenHelper
{
	/**
	 * Raising this makes onUpgrade drop the table, which discards the stored user.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "userManager.db";
	private static final String TABLE_LOGIN = "login";
	private static final String KEY_NAME = "name";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_UID = "uid";
	private static final String KEY_CREATED_AT = "created_at";
	private static final String KEY_PHONE = "phoneno";

	public Userdb(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Column order fixes the indices getUserDetails reads: 0 name, 2 email, 5 phone.
		db.execSQL("CREATE TABLE " + TABLE_LOGIN + "(" + KEY_NAME + " TEXT," + KEY_PASSWORD + " TEXT," + KEY_EMAIL + " TEXT,"
				+ KEY_UID + " TEXT," + KEY_CREATED_AT + " TEXT," + KEY_PHONE + " TEXT" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
		onCreate(db);
	}

	public void addUser(String name, String password, String email, String uid, String created_at, String phoneno)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_PASSWORD, password);
		values.put(KEY_EMAIL, email);
		values.put(KEY_UID, uid);
		values.put(KEY_CREATED_AT, created_at);
		values.put(KEY_PHONE, phoneno);
		// Insert always appends. A second call without resetTables leaves two rows, and the reads
		// see only the first.
		db.insert(TABLE_LOGIN, null, values);
		db.close();
	}

	/**
	 * Counts every row, so 0 means no user is stored.
	 */
	public int getRowCount()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LOGIN, null);
		int rowCount = cursor.getCount();
		cursor.close();
		db.close();
		return rowCount;
	}

	public HashMap<String, String> getUserDetails()
	{
		HashMap<String, String> user = new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LOGIN, null);
		// An empty table gives an empty map, and getEmail then returns null.
		if (cursor.moveToFirst())
		{
			user.put(KEY_NAME, cursor.getString(0));
			// Password, uid and created_at are left out of the map; getPswd reads the password on
			// its own.
			user.put(KEY_EMAIL, cursor.getString(2));
			user.put(KEY_PHONE, cursor.getString(5));
		}
		cursor.close();
		db.close();
		return user;
	}

	public String getEmail()
	{
		return getUserDetails().get(KEY_EMAIL);
	}

	public String getPswd()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT " + KEY_PASSWORD + " FROM " + TABLE_LOGIN, null);
		// Returns null when no user is stored.
		String password = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return password;
	}

	public void changePassword(String password)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_PASSWORD, password);
		// There is no where clause, so every row gets the new password, which under the single-row
		// rule is the stored user.
		db.update(TABLE_LOGIN, values, null, null);
		db.close();
	}

	// user defined function to log the user out: deletes every row of the login table
	public void resetTables()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete(TABLE_LOGIN, null, null);
		db.close();
	}

	// the account is gone at the backend, so the stored user goes too
	public void del_accnt()
	{
		resetTables();
	}
}
