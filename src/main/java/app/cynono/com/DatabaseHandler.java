/*
 * Stores case records in a local SQLite file through Android's SQLiteOpenHelper. CASE_INFO holds
 * one row per case number, DATE_INFO and CLIENT_INFO hold optional rows keyed by the same number,
 * and TRASH lists the numbers of removed cases. Callers build Case, Date or Client objects and
 * pass them to the add or update methods, which map each getter onto a column and write by case
 * number. Read methods either return a Cursor the caller must close, or copy rows into lists and
 * string arrays and close the cursor themselves. Each write method opens the writable database and
 * closes it before returning.
 */
package app.cynono.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper
{
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
	 * onUpgrade here discards every stored row.
	 */
	private static final int DATABASE_VERSION = 13;
	private static final String DATABASE_NAME = "caseManager.db";
	//table names
	private static final String TABLE_CASEINFO = "CASE_INFO";
	private static final String TABLE_DATEINFO= "DATE_INFO";
	private static final String TABLE_CLIENTINFO= "CLIENT_INFO";
	/**
	 * Holds only the case numbers passed to deletecase. Its single column is the primary key, so
	 * each number appears at most once.
	 */
	private static final String TABLE_TRASH= "TRASH";
	//column names
	private static final String KEY_CASE_NO = "Case_number";
	private static final String KEY_PNAME = "Petitioner";
	private static final String KEY_DNAME = "Defendant";
	private static final String KEY_CSTAGE = "Case_stage";
	private static final String KEY_FEE_SETTLED = "Fee_Settled";
	private static final String KEY_FEE_PAID = "Fee_Paid";
	private static final String KEY_CLIENT_NO = "Client_phone_no";
	private static final String KEY_CLIENT_EMAIL = "Client_email_id";
	private static final String KEY_CLIENT_ADRS = "Client_address";
	private static final String KEY_NEXT_DATE = "Next_date";
	private static final String KEY_PREV_DATE = "Previous_Date";
	private static final String KEY_REMARKS = "Remarks";
	private static final String KEY_COURT_NAME = "Court_name";
	private static final String KEY_DELETED_CASENUMS = "Deleted_Cases";
	private static final String KEY_UPDATED_AT = "Updated_at"; 
	
	/**
	 * Column order here fixes the positional indexes that getDecided reads: 0 case number, 1
	 * petitioner, 2 stage, 3 defendant, 4 court, 5 updated-at.
	 */
	private static final String CREATE_CASEINFO_TABLE = "CREATE TABLE " + TABLE_CASEINFO +
														"(" +
															KEY_CASE_NO +" TEXT PRIMARY KEY,"+
															KEY_PNAME +" TEXT,"+
															KEY_CSTAGE +" TEXT,"+
															KEY_DNAME +" TEXT,"+
															KEY_COURT_NAME +" TEXT, "+
														    KEY_UPDATED_AT +" TEXT " +
														  ");";
	/**
	 * Positions are 0 case number, 1 next date, 2 previous date, 3 remarks, 4 fee settled, 5 fee
	 * paid. getDecided_child reads by these numbers, so reordering columns changes what it
	 * returns. The case number is also the primary key, so a case has at most one date row.
	 */
	private static final String CREATE_DATEINFO_TABLE = "CREATE TABLE " + TABLE_DATEINFO +
														"(" +
															KEY_CASE_NO +" TEXT PRIMARY KEY,"+
															KEY_NEXT_DATE +" TEXT,"+
															KEY_PREV_DATE + " TEXT, "+
															KEY_REMARKS +" TEXT, "+
															KEY_FEE_SETTLED +" TEXT, "+
															KEY_FEE_PAID +" TEXT"+","+
															"FOREIGN KEY("+KEY_CASE_NO+") REFERENCES "+TABLE_CASEINFO+"("+KEY_CASE_NO+")"+
														");";
	
	/**
	 * Keyed by case number like DATE_INFO, so a case has at most one client row.
	 */
	private static final String CREATE_CLIENTINFO_TABLE = "CREATE TABLE " + TABLE_CLIENTINFO +
															"(" +
																KEY_CASE_NO +" TEXT PRIMARY KEY,"+
																KEY_CLIENT_NO +" TEXT,"+
																KEY_CLIENT_EMAIL +" TEXT,"+
																KEY_CLIENT_ADRS +" TEXT"+","+
																"FOREIGN KEY("+KEY_CASE_NO+") REFERENCES "+TABLE_CASEINFO+"("+KEY_CASE_NO+")"+
															");";
	
	private static final String CREATE_TRASH_TABLE = "CREATE TABLE " + TABLE_TRASH +
														"(" +
															KEY_DELETED_CASENUMS +" TEXT PRIMARY KEY " +
														");";
	
	public DatabaseHandler(Context context)
	{
		// A null factory means default cursors. The file is created or upgraded on the first
		// getWritableDatabase call, not in this constructor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs once, when the database file is first created. CASE_INFO is created first because
		// the two child tables declare references to it.
		db.execSQL(CREATE_CASEINFO_TABLE);
		db.execSQL(CREATE_DATEINFO_TABLE);
		db.execSQL(CREATE_CLIENTINFO_TABLE);
		db.execSQL(CREATE_TRASH_TABLE);	
	}
	
	 /**
	  * Any version change, whatever oldVersion is, drops all four tables and recreates them empty,
	  * so stored cases are lost rather than migrated.
	  */
	 @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	    {
		 	// on upgrade drop older tables
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CASEINFO);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATEINFO);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIENTINFO);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRASH);

	        // create new table
	        onCreate(db);
	    }
	
	/**
	 * All basic CRUD(Create, Read, Update, Delete) Operations
	 */
	
	// add a new CASE_INFO
	void addCase(Case cases)
	{
		Log.d("In addcase: ", "add case..");
		// Updated_at is set to the current local time in Timestamp.toString form. If the case
		// number already exists, insert returns -1 instead of throwing, and that result is not
		// checked, so a duplicate number leaves the existing row as it was.
		SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    java.util.Date date=new java.util.Date();
	    Timestamp tsp=new Timestamp(date.getTime());
	    values.put(KEY_PNAME, cases.getPetitioner()); // Petitioner Name
	    values.put(KEY_CASE_NO, cases.getCaseNumber());
	    values.put(KEY_CSTAGE, cases.getCaseStage());
	    values.put(KEY_DNAME, cases.getDefendant());//Defendent Name
	    values.put(KEY_COURT_NAME, cases.getCourtName());
	    values.put(KEY_UPDATED_AT, tsp.toString());
	 
	    // Inserting Row
	    db.insert(TABLE_CASEINFO, null, values);
	    db.close();	    
	}
	
	// add a new DATE_INFO
	void addDate(Date dates)
	{
		// Only one date row may exist per case number, so a second addDate for the same case
		// leaves the first row unchanged; updateDate is the way to change it.
		SQLiteDatabase db = this.getWritableDatabase();
		 
	    ContentValues values = new ContentValues();
	    values.put(KEY_NEXT_DATE, dates.getNextDate()); // next date
	    values.put(KEY_CASE_NO, dates.getCaseNumber()); 
	    values.put(KEY_PREV_DATE, dates.getPrevDate()); // previous date
	    values.put(KEY_FEE_SETTLED, dates.getFsetteled());
	    values.put(KEY_FEE_PAID,dates.getFeePaid());
	    values.put(KEY_REMARKS,dates.getRemarks());
	 
	    // Inserting Row
	    db.insert(TABLE_DATEINFO, null, values);
	    db.close();
	}
	
	// add a new CLIENT_INFO
	void addClient(Client clients)
	{
		// As with addDate, a second client row for the same case number is not stored;
		// updateClient changes an existing one.
		SQLiteDatabase db = this.getWritableDatabase();
		 
	    ContentValues values = new ContentValues();
	    values.put(KEY_CLIENT_NO, clients.getPhoneNo()); // client phone no
	    values.put(KEY_CASE_NO, clients.getCaseNumber());
	    values.put(KEY_CLIENT_EMAIL, clients.getEmail()); // client email id
	    values.put(KEY_CLIENT_ADRS, clients.getAddress());
	 
	    // Inserting Row
	    db.insert(TABLE_CLIENTINFO, null, values);
	    db.close();
	}
	
	// deleting case
	void deletecase(String casenum)
	{
		// Removes the case from all three data tables, then records its number in TRASH. Because
		// TRASH keys on the number, deleting the same number twice keeps one trash row. A number
		// that matched no case is still recorded.
		SQLiteDatabase db = this.getWritableDatabase();
		String whereclause= KEY_CASE_NO+" = ?";
	    String[] whereargs = {casenum};
	    ContentValues values = new ContentValues();
	    values.put(KEY_DELETED_CASENUMS, casenum);
	    
	    //deleting from case table
		db.delete(TABLE_CASEINFO, whereclause, whereargs);
		db.delete(TABLE_CLIENTINFO, whereclause, whereargs);
		db.delete(TABLE_DATEINFO, whereclause, whereargs);
		Log.d("case deleted", "casenum: "+casenum);
		// Inserting Row
		db.insert(TABLE_TRASH, null, values);
		db.close();
	}
	
	// Update case
	void updateCase(Case c)
	{
		// Rewrites the four descriptive columns of the row whose number matches. Updated_at is
		// left as it was, so a new stamp needs a separate changeUpdatedAt call. The number cannot
		// be changed here because it is both a value written and the match key. An unknown number
		// matches nothing and no row is inserted.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_PNAME, c.getPetitioner()); // Petitioner Name
	    values.put(KEY_CASE_NO, c.getCaseNumber());
	    values.put(KEY_CSTAGE, c.getCaseStage());
	    values.put(KEY_DNAME, c.getDefendant());//Defendent Name
	    values.put(KEY_COURT_NAME,c.getCourtName());
	    String whereclause = KEY_CASE_NO+" = ?";
	    String[] whereargs = {c.getCaseNumber()};
	    
	    db.update(TABLE_CASEINFO, values, whereclause, whereargs);
	    db.close();
	}
	
	// changing Updated_at
		void changeUpdatedAt(String cnum,String updtd)
		{
			// Stores updtd exactly as given, so the caller must supply the same text format that
			// addCase writes, which is Timestamp.toString output.
			Log.d("update case: ", "updating updated_at value");
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
		    values.put(KEY_CASE_NO, cnum);
		    values.put(KEY_UPDATED_AT, updtd);
		    String whereclause = KEY_CASE_NO+" = ?";
		    String[] whereargs = {cnum};
		    
		    db.update(TABLE_CASEINFO, values, whereclause, whereargs);
		    db.close();
		}
	
	// Update date
		void updateDate(Date dates)
		{
			// Overwrites all five data columns, so fields left null in the Date object become NULL
			// in the table. A case with no date row does not get one here.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
		    values.put(KEY_NEXT_DATE, dates.getNextDate()); // next date
		    values.put(KEY_CASE_NO, dates.getCaseNumber()); 
		    values.put(KEY_PREV_DATE, dates.getPrevDate()); // previous date
		    values.put(KEY_FEE_SETTLED, dates.getFsetteled());
		    values.put(KEY_FEE_PAID,dates.getFeePaid());
		    values.put(KEY_REMARKS, dates.getRemarks());
		    String whereclause = KEY_CASE_NO+" = ?";
		    String[] whereargs = {dates.getCaseNumber()};
		    
		    db.update(TABLE_DATEINFO, values, whereclause, whereargs);
		    db.close();
		}
		
	// Update client
		void updateClient(Client clients)
		{
			// Overwrites all three client columns from the Client object, including nulls. A case
			// without a client row is not given one.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
		    values.put(KEY_CLIENT_NO, clients.getPhoneNo());
		    values.put(KEY_CASE_NO, clients.getCaseNumber());
		    values.put(KEY_CLIENT_EMAIL, clients.getEmail());
		    values.put(KEY_CLIENT_ADRS,clients.getAddress());
		    String whereclause = KEY_CASE_NO+" = ?";
		    String[] whereargs = {clients.getCaseNumber()};
		    
		    db.update(TABLE_CLIENTINFO, values, whereclause, whereargs);
		    db.close();
		}
		
	//mark a case as decided
		public void queryForDecided(String casenum)
		{
			// Replaces Next_date with the literal text Decided, so that column holds either a
			// hearing date or this marker. Previous date, remarks and fees stay as they were.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			
		    values.put(KEY_NEXT_DATE, "Decided"); 
		    String whereclause = KEY_CASE_NO+" = ?";
		    String[] whereargs = {casenum};
		    
		    db.update(TABLE_DATEINFO, values, whereclause, whereargs);
		    db.close();
		}
		
	//get query for deleted cases
		public Cursor getDelCases()
		{
			// The returned cursor is not closed here, so the caller owns it and must close it.
			SQLiteDatabase db = this.getWritableDatabase();
			String query = "SELECT * FROM "+TABLE_TRASH;
			Cursor cursor = db.rawQuery(query,null);
			return cursor;
		}
	//get query for case_info table	
    public Cursor queryCase()
	{
		// Returns every CASE_INFO row. The caller must close the cursor.
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT * FROM "+TABLE_CASEINFO;
		Cursor cursor = db.rawQuery(query,null);
		return cursor;
	}
	
	public Cursor queryCase(String casenum)
	{
		// Matches at most one row because the case number is the primary key. The cursor is moved
		// to that row so the caller can read columns directly. With no match there is no row to
		// read, so callers should check getCount first.
		SQLiteDatabase db = this.getWritableDatabase();
		String whereclause = KEY_CASE_NO+" = ?";
	    String[] whereargs = {casenum};
	    Cursor casedetails = db.query(TABLE_CASEINFO, 
				  null, 
				  whereclause, 
				  whereargs,
				  null,
				  null,
				  null); 
	    Log.d("casedetails: ", "case extracted for casenum="+casenum);
	    casedetails.moveToLast();
		db.close();
	    return casedetails;
	}
	
	// get query for date_info table	
	public Cursor queryDate()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT * FROM "+TABLE_DATEINFO;
		Cursor cursor = db.rawQuery(query,null);
		return cursor;
	}
	
	public Cursor queryDate(String casenum)
	{
		// Same single-row lookup as queryCase(String), against DATE_INFO.
		SQLiteDatabase db = this.getWritableDatabase();
		String whereclause = KEY_CASE_NO+" = ?";
	    String[] whereargs = {casenum};
	    Cursor datedetails = db.query(TABLE_DATEINFO, 
				  null, 
				  whereclause, 
				  whereargs,
				  null,
				  null,
				  null); 
	    Log.d("datedetails: ", "date extracted for casenum="+casenum);
        datedetails.moveToLast();
	    db.close();
	    return datedetails;
	}
	
	//get query for client_info table	
		public Cursor queryClient()
		{
			// Returns every CLIENT_INFO row. The caller must close the cursor.
			SQLiteDatabase db = this.getWritableDatabase();
			String query = "SELECT * FROM "+TABLE_CLIENTINFO;
			Cursor cursor = db.rawQuery(query,null);
			return cursor;
		}
		
		public Cursor queryClient(String casenum)
		{
			// Same single-row lookup as queryCase(String), against CLIENT_INFO.
			SQLiteDatabase db = this.getWritableDatabase();
			String whereclause = KEY_CASE_NO+" = ?";
		    String[] whereargs = {casenum};
		    Cursor clientdetails = db.query(TABLE_CLIENTINFO, 
					  null, 
					  whereclause, 
					  whereargs,
					  null,
					  null,
					  null);
		    Log.d("clientdetails: ", "client extracted for casenum="+casenum);
	        clientdetails.moveToLast();
		    db.close();
		    return clientdetails;
		}
		
	//user defined function to delete data from all tables
		public void deldata()
		{
			// Empties all four tables but keeps their schema, so the database stays usable without
			// onCreate running again.
			SQLiteDatabase db = this.getWritableDatabase();
			String query1 = "DELETE FROM "+TABLE_CASEINFO;
			db.execSQL(query1);
			String query2 = "DELETE FROM "+TABLE_DATEINFO;
			db.execSQL(query2);
			String query3 = "DELETE FROM "+TABLE_CLIENTINFO;
			db.execSQL(query3);
			String query4 = "DELETE FROM "+TABLE_TRASH;
			db.execSQL(query4);
			Log.d("deldata", "data deleted from table");
			db.close();
		}
		// user defined function to reset trash table
		public void resetTrash()
		{
			// Clears only the record of deleted case numbers; case, date and client data are
			// untouched.
			SQLiteDatabase db = this.getWritableDatabase();
			String query1 = "DELETE FROM "+TABLE_TRASH;
			db.execSQL(query1);			
			Log.d("reset TRASH", "data deleted from TRASH");
			db.close();
		}
	
		
		
		//get all cases as Case objects
		public List<Case> getDecided()
		{
			// With no WHERE clause, this returns every CASE_INFO row as a Case. It reads columns
			// by position, so it depends on the column order in CREATE_CASEINFO_TABLE. Updated_at
			// at index 5 is not copied. An empty table yields an empty list.
			List<Case> contactList = new ArrayList<Case>();
			// Select All Query
			String selectQuery = "SELECT  * FROM " + TABLE_CASEINFO;
		 
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// moveToFirst returns false on an empty result, which skips the do-while; otherwise
			// the loop would read a row that does not exist.
			if (cursor.moveToFirst())
			{
				do
				{
					Case caseItem = new Case();
					caseItem.setPetitioner(cursor.getString(1));
					caseItem.setDefendant(cursor.getString(3));
					caseItem.setCaseNumber(cursor.getString(0));
					caseItem.setCaseStage(cursor.getString(2));
					caseItem.setCourtName(cursor.getString(4));

					// Adding case
					contactList.add(caseItem);
				}while (cursor.moveToNext());
			}
			cursor.close();
			return contactList;
		}
		
		public List<Date> getDecided_child()
		{
			// Copies next date, previous date and fee paid (positions 1, 2 and 5) from every
			// DATE_INFO row. Case number, remarks and fee settled stay null in each Date.
			List<Date> contactList = new ArrayList<Date>();
			// Select All Query
			
			String selectQuery="SELECT  * FROM " + TABLE_DATEINFO;
		 
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.moveToFirst())
			{
				do 
				{
					Date dateItem = new Date();
					dateItem.setPrevDate(cursor.getString(2));
					dateItem.setNextDate(cursor.getString(1));
					dateItem.setPrevDate(cursor.getString(2));
					dateItem.setFeePaid(cursor.getString(5));

					// Adding date
					contactList.add(dateItem);
				}while (cursor.moveToNext());
			}
			cursor.close();
			return contactList;
		}
	
		//getting all petitioners
		public String[] getAllPetitioners()
		{
			// The leading true requests DISTINCT, so each petitioner name appears once. For
			// example, three cases filed by two petitioners give a two-element array. The array is
			// sized from getCount, and the cursor starts before the first row, so moveToNext
			// visits every row. An empty table gives a zero-length array, never null.
			SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.query(true, TABLE_CASEINFO, 
		    		  new String[] {KEY_PNAME}, 
		    		  null, 
		    		  null,
		    		  null,
		    		  null,
		    		  null,
		    		  null);
		    if (cursor.getCount()>0)
			{
			   String[] result = new String[cursor.getCount()];
			   int i=0;
			   while (cursor.moveToNext())
			   {
			      result[i]=cursor.getString(cursor.getColumnIndex(KEY_PNAME));
			      i++;
			   }
			   cursor.close();
			   return result;
		    }
		    else
			{
			   cursor.close();
			   String[] zero=new String[0];
			   return zero;
			}
		}
		
		// getting all defendant
		public String[] getAllDefendant()
		{
			// Same distinct single-column pattern as getAllPetitioners, applied to defendant
			// names; a NULL defendant counts as one distinct value and comes back as a null
			// element.
			SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.query(true, TABLE_CASEINFO, 
		    		  new String[] {KEY_DNAME}, 
		    		  null, 
		    		  null,
		    		  null,
		    		  null,
		    		  null,
		    		  null);
		    if (cursor.getCount()>0)
			{
			   String[] result = new String[cursor.getCount()];
			   int i=0;
			   while (cursor.moveToNext())
			   {
			      result[i]=cursor.getString(cursor.getColumnIndex(KEY_DNAME));
			      i++;
			   }
			   cursor.close();
			   return result;
		    }
		    else
			{
			   cursor.close();
			   String[] zero=new String[0];
			   return zero;			
			}
		}
		
		// getting all casenum
		public String[] getAllCasenum()
		{
			// Case numbers are already unique as primary keys, so DISTINCT has no effect here; the
			// result lists every stored case number once.
			SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.query(true, TABLE_CASEINFO, 
		    		  new String[] {KEY_CASE_NO}, 
		    		  null, 
		    		  null,
		    		  null,
		    		  null,
		    		  null,
		    		  null);
		    if (cursor.getCount()>0)
			{
			   String[] result = new String[cursor.getCount()];
			   int i=0;
			   while (cursor.moveToNext())
			   {
			      result[i]=cursor.getString(cursor.getColumnIndex(KEY_CASE_NO));
			      i++;
			   }
			   cursor.close();
			   return result;
		    }
		    else
			{
			   cursor.close();
			   String[] zero=new String[0];
			   return zero;
			}
		}
		
		//getting all court names
		public String[] getAllCourtname()
		{
			// Distinct court names, one array element each, in the order SQLite returns them.
			SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.query(true, TABLE_CASEINFO, 
		    		  new String[] {KEY_COURT_NAME}, 
		    		  null, 
		    		  null,
		    		  null,
		    		  null,
		    		  null,
		    		  null);
		    if (cursor.getCount()>0)
			{
			   String[] result = new String[cursor.getCount()];
			   int i=0;
			   while (cursor.moveToNext())
			   {
			      result[i]=cursor.getString(cursor.getColumnIndex(KEY_COURT_NAME));
			      i++;
			   }
			   cursor.close();
			   return result;
		    }
		    else
			{
			   cursor.close();
			   String[] zero=new String[0];
			   return zero;
			}
		}
		
		//getting distinct case stages
		public String[] getAllcaseStages()
		{
			// Lists each stage value that is not one of the seven named stages, which leaves only
			// custom stage text. For example, stages Reply, Mediation and Mediation give
			// {"Mediation"}. NULL stages are also dropped, because NOT IN evaluates to unknown for
			// NULL. With no custom stages the result is a zero-length array.
			String selectQuery = "SELECT DISTINCT "+KEY_CSTAGE+" FROM "+TABLE_CASEINFO + " WHERE "+KEY_CSTAGE+
					" NOT IN ('Date of Filing', 'Service of Defendant', 'Reply', 'Evidence', 'Arguments', 'Judgements', 'Others')";
			SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.rawQuery(selectQuery, null);
		    if (cursor.getCount()>0)
			{
			   String[] result = new String[cursor.getCount()];
			   int i=0;
			   while (cursor.moveToNext())
			   {
			      result[i]=cursor.getString(cursor.getColumnIndex(KEY_CSTAGE));
			      i++;
			   }
			   cursor.close();
			   return result;
		    }
		    else
			{
			   cursor.close();
			   String[] zero=new String[0];
			   return zero;
			}
		}
		
	
}
