/*
 * Runs a tap-counting game: the first tap on the image button starts a 15-second countdown, and
 * every tap raises the score. When time runs out, the tap button is disabled and the two lower
 * buttons become a yes/no question about saving. Yes reveals a name field whose save button stores
 * the score through KlickOpenHandler and restarts the activity; no resets the round. The fields
 * below hold all round state and are shared by onClick and the inner TIMER callbacks.
 */
package dalveria.j.klickmich;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class KlickmichActivity extends Activity implements OnClickListener {
	// Variablen
	private static final String TAG = KlickmichActivity.class.getSimpleName();
	ImageButton bk;
	Button breset;
	Button bscore;
	Button pnamespeichern;
	int score = 0;
	boolean ersterklick = true;
	boolean highscoreopen = false;
	/**
	 * Set by TIMER.onFinish; while true, the highscore and reset buttons act as yes and no.
	 */
	boolean janeinopen = false;
	/**
	 * Counts down 15000 ms with a tick every 1000 ms; created once, started on the first tap and
	 * cancelled on reset.
	 */
	TIMER timer = new TIMER(15000, 1000);
	String player;
	EditText pname;
	TextView Ttimer;
	TextView speichern;
	TextView bkt;
	
	private KlickOpenHandler openHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_klickmich);
		
		openHandler = new KlickOpenHandler(this);
		
		bk = (ImageButton) findViewById(R.id.bk);
		breset = (Button) findViewById(R.id.breset);
		bscore = (Button) findViewById(R.id.bscore);
		pnamespeichern = (Button) findViewById(R.id.pnamespeichern);
		pnamespeichern.setVisibility(View.INVISIBLE);
		bk.setOnClickListener(this);
		breset.setOnClickListener(this);
		bscore.setOnClickListener(this);
		pnamespeichern.setOnClickListener(this);
		pname = (EditText) findViewById(R.id.tpname);
		pname.setVisibility(View.INVISIBLE);
		speichern = (TextView) findViewById(R.id.speichern);
		speichern.setVisibility(View.INVISIBLE);
		Ttimer = (TextView) findViewById(R.id.Ttimer);
		bkt = (TextView) findViewById(R.id.bkt);

	}

	@Override
	public void onClick(View v) {
		// Erster Klick
		if (ersterklick) {
			// On the first tap this block and the next both run, because the flag is cleared
			// before the next check, so the score goes from 0 to 2 while the label shows 1. After
			// n taps the score is n + 1 and the label shows n, which is why the end text and the
			// saved value use score - 1.
			if (v == bk) {

				bkt.setText(getString(R.string.KlickmichActivity_textklick,score));
				score++;
				ersterklick = false;
				timer.start();
				Log.i(TAG, "Ersterklick");
			}
		}
		// Alle weiteren Klicks
		if (v == bk && ersterklick == false) {
			bkt.setText(getString(R.string.KlickmichActivity_textklick,score));
			score++;
			System.out.println(score);

		}
		// Reset Button geklickt
		if (v == breset) {
			score = 0;
			bkt.setText(R.string.KlickmichActivity_bk);
			bk.setEnabled(true);
			ersterklick = true;
			breset.setText("Reset");
			bscore.setText("Highscore");
			janeinopen = false;
			speichern.setVisibility(View.INVISIBLE);
			pnamespeichern.setVisibility(View.INVISIBLE);
			pname.setVisibility(View.INVISIBLE);
			timer.cancel();
			Ttimer.setText(R.string.KlickmichActivity_nachricht);
			bk.setImageResource(R.drawable.klickmich_beginn_22);
		}

		// Highscore-Button geklickt UND janeinopen == true
		if (v == bscore && janeinopen == true) {
			// Yes only reveals the name input and save button and restores the normal labels;
			// janeinopen stays true, so the last check in this method does not open the list.
			pnamespeichern.setVisibility(View.VISIBLE);
			pname.setVisibility(View.VISIBLE);
			breset.setText("Reset");
			bscore.setText("Highscore");
		}
		if (v == pnamespeichern) {
			player = pname.getText().toString();
			try{
			// Takes off the extra point from the first tap so the stored value matches the count
			// shown at the end.
			score--;
			openHandler.insert(score, player);
			System.out.println("Gespeichert!");
			Log.i(TAG, "Eintrag setzen!");
			
			}
			catch (Exception ex) {
				
				Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
			}
			// Finishing and starting a fresh instance resets every field, including the timer and
			// flags, for the next round.
			finish();
			Intent i = new Intent(this,
					KlickmichActivity.class);
			startActivity(i);
		}
		if (v == bscore) {
			if (janeinopen == false && highscoreopen == false) {
				Intent i = new Intent(this,
						Highscore.class);
				startActivity(i);
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		// The helper is closed after this call; the next insert opens the database again, because
		// getWritableDatabase reopens a closed helper.
		super.onPause();
		
		// Datenbankverbindung schließen
		openHandler.close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && highscoreopen == true) {

			Intent i = new Intent(this, KlickmichActivity.class);
			startActivity(i);
			highscoreopen = false;
			return true;
		}
		// Back asks before quitting instead of leaving at once; the dialog's yes button finishes
		// the activity and no only dismisses it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && highscoreopen == false) {
			beenden();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	// Beenden Alert Dialog
		private void beenden() {
			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
			helpBuilder.setTitle(R.string.KlickmichActivity_beenden_title);
			helpBuilder.setMessage(R.string.KlickmichActivity_beenden);
			helpBuilder.setPositiveButton(R.string.KlickmichActivity_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							KlickmichActivity.this.finish();

						}
					});
			helpBuilder.setNegativeButton(R.string.KlickmichActivity_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog helpDialog = helpBuilder.create();
			helpDialog.show();
		}
	// MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_klickmich, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Aufruf Einstellungen

		if (item.toString().equals("Einstellungen")) { // DE
			try {
				Intent i = new Intent(this, Settings.class);
				startActivity(i);
			} catch (Exception ex) {

				Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
			}
		}

		// The item is matched by its text, with one check per language, so a menu title that
		// matches neither string does not open Settings.
		if (item.toString().equals("Settings")) { // EN
			try {
				Intent i = new Intent(this, Settings.class);
				startActivity(i);
			} catch (Exception ex) {

				Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
			}

		}
		return true;
	}

	// TIMER
	public class TIMER extends CountDownTimer {

		public TIMER(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			Ttimer.setText(R.string.zeitvorbei);
			janeinopen = true;
			// Shows score - 1, the number of taps, since the first tap counts twice.
			bkt.setText(getString(R.string.KlickmichActivtiy_scoreende,(score-1)));
			bk.setEnabled(false);
			speichern.setVisibility(View.VISIBLE);
			bscore.setText(R.string.KlickmichActivity_yes);
			breset.setText(R.string.KlickmichActivity_no);
			bk.setImageResource(R.drawable.klickmich_ende_22);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left come from integer division, so 9400 ms shows 9; from 5 seconds
			// down, a second format string replaces the text.
			Ttimer.setText(getString(R.string.KlickmichActivity_timersekunden,(millisUntilFinished / 1000)));
			if (millisUntilFinished / 1000 <= 5) {

				Ttimer.setText(getString(R.string.KlickmichActivity_timersekunden5,(millisUntilFinished / 1000)));
			}

		}

	}
}
