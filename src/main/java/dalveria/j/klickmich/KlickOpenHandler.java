package dalveria.j.klickmich;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KlickOpenHandler extends SQLiteOpenHelper
{
	public static final String KLICK_SCORE = "score";
	public static final String KLICK_PLAYER = "player";
	/**
	 * CursorAdapter requires a column named _id, and query() selects all columns, so this column
	 * must stay.
	 */
	public static final String _ID = "_id";
	public static final String TABLE_NAME_KLICK = "klick";
	private static final String DATABASE_NAME = "klick.db";
	
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops every stored
	 * score.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private static final String TAG = KlickOpenHandler.class.getSimpleName();
	
	/*
	 * SQL-Befehle (hart codiert)
	 */
	private static final String TABLE_KLICK_CREATE =
			"CREATE TABLE " + TABLE_NAME_KLICK + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KLICK_SCORE + " INTEGER, "
			+ KLICK_PLAYER + " TEXT" + ");";
	
	/**
	 * IF EXISTS lets the drop succeed even when the table is missing, so neither onUpgrade nor
	 * deleteall fails on that.
	 */
	private static final String TABLE_KLICK_DROP =
			"DROP TABLE IF EXISTS " + TABLE_NAME_KLICK;
	
	KlickOpenHandler(Context context)
	{
		// No cursor factory is passed, so the default one is used. The file is opened only on the
		// first getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the database file does not exist yet; later schema changes need a version
		// bump.
		db.execSQL(TABLE_KLICK_CREATE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(TAG, "Upgrade der Datenbank von Version " + oldVersion + " zu "
				+ newVersion + "; alle Daten werden gelöscht");
		
		// Drop before create, because the create statement has no IF NOT EXISTS and would fail on
		// an existing table.
		db.execSQL(TABLE_KLICK_DROP);
		onCreate(db);
		

	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Datenbankoperationen
	////////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Einen Eintrag in die Datenbanktabelle klick einfügen.
	 * 
	 * INSERT INTO klick (score, player) VALUES (score, player)
	 * 
	 * Die Id des neuen Datensatzes (oder -1 bei einem Fehler) wird geloggt.
	 * 
	 * @param score
	 * @param player
	 */
	public void insert(int score, String player)
	{
		/*
		 * 'rowId' muss außerhalb des try-catch-Blocks definiert werden, damit diese
		 * Variable auch im finally-Block nutzbar ist.
		 */
		long rowId = -1L;
		
		/*
		 * Das Anlegen eines Datensatzes kann fehlschlagen, deshalb wird die
		 * Anweisung mit einem try-catch-Block umschlossen.
		 */
		try
		{
			// Datenbankverbindung herstellen
			SQLiteDatabase db = getWritableDatabase();
			
			/*
			 * ContentValues ist eine vordefinierte Klasse aus Android, mit der sich
			 * eine INSERT-Anweisung ohne eigenes SQL schreiben lässt.
			 */
			ContentValues values = new ContentValues();
			
			// Alle Paare aus Spaltennamen und einzufuegendem Wert
			values.put(KLICK_SCORE, score);
			values.put(KLICK_PLAYER, player);
			
			/*
			 * INSERT durchfuehren; insert() liefert die Id des eingefuegten Datenbankeintrags
			 * zurueck. Diese Id wird automatisch generiert.
			 */
			rowId = db.insert(
					TABLE_NAME_KLICK,	// Der Name der Tabelle
					null,				// Spalte fuer Null-Werte, falls values leer ist
					values				// Key/Value-Paare des neuen Datensatzes
					);
		}
		/*
		 * Reagiert auf Fehler beim Schreiben in die Datenbank.
		 */
		catch (SQLiteException e)
		{
			// e wird ausgegeben
			Log.e(TAG, "insert()", e);
		}
		
		/*
		 * Block wird egal ob erfolgreich oder nicht ausgefuehrt!
		 */
		finally
		{
			// Id des eingefuegten Elements oder -1 ausgeben
			Log.d(TAG, "insert(): rowId=" + rowId);
		}
	}
	
	
	/**
	 * Die gesamte klick-Tabelle absteigend nach dem score sortiert auslesen.
	 * 
	 * SELECT * FROM klick ORDER BY score DESC
	 */
	public Cursor query()
	{
		// Datenbankverbindung herstellen
		SQLiteDatabase db = getWritableDatabase();
		
		/*
		 * query() auf das Datenbankobjekt ausfuehren
		 * 
		 * Rueckgabewert ist ein Cursor, ueber den auf die einzelnen Datensaetze
		 * zugegriffen werden kann.
		 */
		return db.query(
				TABLE_NAME_KLICK,	// Name der Datenbanktabelle
				null,				// Spalten, die im Ergebnis enthalten sein sollen,
									// null ergibt *
				null,				// "WHERE"-Klausel, null entspricht dem Fehlen der
									// WHERE-Klausel
				null,				// Wert(e) zur WHERE-Klausel, bei Klausel=null -> null
				null,				// GROUP BY-Klausel
				null,				// HAVING-Klausel
				KLICK_SCORE + " DESC" // ORDER BY-Klausel;
									// sortiere absteigend nach dem score
				);
	}
	
		
	/**
	 * Löscht die Tabelle
	 */
	public void deleteall()
	{
		// Datenbankverbindung herstellen
		SQLiteDatabase db = getWritableDatabase();
		
		// Dropping and recreating empties the table and keeps the schema identical to a fresh
		// install, because the same create statement is used.
		db.execSQL(TABLE_KLICK_DROP);
		onCreate(db);
	}
	
	
}
