/*
 * Offers three actions from buttons: clearing the highscore list after a confirmation dialog,
 * opening a homepage in whatever app handles the address, and showing the credits screen. Only the
 * dialog's confirm button reaches Datenbanklöschen, which drops and recreates the score table
 * through KlickOpenHandler and reports the outcome in a toast.
 */
package dalveria.j.klickmich;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

public class Settings extends Activity implements OnClickListener {

	Button blisteloeschen;
	Button bhomepage;
	Button bc;
	
	int zaehler = 2;
	
	private static final String TAG = Settings.class.getSimpleName();
	
	private KlickOpenHandler openHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		blisteloeschen = (Button) findViewById(R.id.blisteloeschen);
		bhomepage = (Button) findViewById(R.id.bhomepage);
		bc =(Button) findViewById(R.id.bc);
		blisteloeschen.setOnClickListener(this);
		bhomepage.setOnClickListener(this);

		openHandler = new KlickOpenHandler(this);
		bc.setOnClickListener(this);

	}

	
	public void Datenbanklöschen() {
		System.out.println("Geöffnet");
		Log.i(TAG, "Datenbanklöschen Methode aktiv");
		try {
			
		// deleteall drops the table and creates it again empty; any exception is shown as a toast
		// instead of ending the activity.
		openHandler.deleteall();
		System.out.println("Gelöscht!!");
		Log.i(TAG, "Gelöscht -> Datenbank leer");
		Toast.makeText(this, R.string.hleer, Toast.LENGTH_LONG).show();
		} catch (Exception ex) {
	
			Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
			Log.e(TAG,"Fehler Datenbank nicht gelöscht");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == blisteloeschen) {
			hinweis();
		}
		if(v ==bhomepage)
		{
		    // The system picks an app to show the address.
		    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-homepage.example/"));
		    startActivity(in);
		}
		if(v == bc)
		{
			// Credits opens on top of Settings, so back returns here.
			Intent in = new Intent(this,
					Credits.class);
			startActivity(in);
		}

	}
	// Hinweis-Dialog vor dem Löschen der Highscoreliste
	private void hinweis() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setTitle(R.string.Settings_anleitung_title);
		helpBuilder.setMessage(R.string.Settings_anleitung);
		// Only the confirm button deletes; the other one just closes the dialog and leaves the
		// list as it is.
		helpBuilder.setPositiveButton(R.string.Settings_anleitung_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Datenbanklöschen();

					}
				});
		helpBuilder.setNegativeButton(R.string.Settings_anleitung_schliessen,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
	}

}
