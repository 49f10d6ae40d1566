package dalveria.j.klickmich;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;

public class Highscore extends ListActivity
{
	private Cursor dbCursor;
	private KlickOpenHandler dbHandler;
	private KlickAdapter listAdapter;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Aufruf der onCreate() Methode aus der Superklasse
		super.onCreate(savedInstanceState);

		// Any failure here is only printed, and the list is then left without an adapter.
		try {
					
			// Datenbankverbindung herstellen
			dbHandler = new KlickOpenHandler(this);
		
			// Datenbank auslesen
			dbCursor = dbHandler.query();
			// The activity now manages the cursor and closes it with its own lifecycle.
			startManagingCursor(dbCursor);
		
			// Adapter erstellen und setzen
			listAdapter = new KlickAdapter(this, dbCursor);
			  setListAdapter(listAdapter);
	} catch (Exception e) {
		System.out.println("FEHLER" + e);
	}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Datenbankverbindung schließen
		dbHandler.close();
	}
	
	
}
