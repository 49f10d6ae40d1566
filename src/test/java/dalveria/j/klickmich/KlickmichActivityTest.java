/*
 * Drives the main tap-counting screen through Robolectric as a user would: each test launches it
 * from the manifest's launch intent, taps views by id and advances the paused main looper so the
 * round timer and posted click work actually run. The static helpers are shared with the settings
 * tests, and tap and pressBack idle the looper once so that work posted by a click is done before
 * assertions read the views. Screens the app opens are checked by taking the next started intent
 * from the shadow and passing it to start, which also proves the manifest declares them. Scores
 * saved by one activity stay readable from the next within the same test.
 */
package dalveria.j.klickmich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KlickmichActivityTest {

	/** Starts the app as the launcher does: from the launch intent that the manifest declares. */
	static Activity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("dalveria.j.klickmich");
		return start(launch);
	}

	/** Starts the activity that an intent resolves to in the app's manifest. */
	static Activity start(Intent intent) throws Exception {
		// The assertion fails with the intent in its message when no manifest entry matches, so an
		// undeclared activity fails here instead of being built anyway.
		assertNotNull("no activity of the manifest for " + intent, RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(intent, 0));
		// The class named by the intent's component is loaded by reflection so the caller gets the
		// concrete activity, and the intent is handed to the controller so its data reaches
		// onCreate; setup() then runs the lifecycle through to a resumed, visible activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling for zero seconds runs only the tasks already due, so handlers posted by the click
		// take effect without moving the clock.
		passTime(0);
	}

	static void passTime(int seconds) {
		// idleFor advances the looper clock and runs every task that falls due in that span, e.g.
		// passTime(15) fires a timer posted 15 seconds ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	static int imageOf(Activity activity) {
		// Compares images by the resource id the drawable was created from, which is how the start
		// and end smileys are told apart.
		return shadowOf(((ImageButton) activity.findViewById(R.id.bk)).getDrawable()).getCreatedFromResId();
	}

	static void playRound(Activity activity, int taps) {
		for (int i = 0; i < taps; i++) {
			tap(activity, R.id.bk);
		}
		// Fifteen seconds is the round length checked in the round test, so every call leaves the
		// screen at the save question.
		passTime(15);
	}

	/** Presses and releases the back key, as a user does. */
	static void pressBack(Activity activity) {
		// A down and an up event together make a full press, so the activity's back handling is
		// reached whichever of the two it reacts to.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		passTime(0);
	}

	static void assertStartState(Activity activity) {
		// The start state is the initial labels, an enabled tap button with the start image, the
		// hidden name field and save controls, and the buttons labelled for reset and highscore.
		assertEquals(activity.getString(R.string.KlickmichActivity_bk), text(activity, R.id.bkt));
		assertEquals(activity.getString(R.string.KlickmichActivity_nachricht), text(activity, R.id.Ttimer));
		assertTrue(activity.findViewById(R.id.bk).isEnabled());
		assertEquals(R.drawable.klickmich_beginn_22, imageOf(activity));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.tpname));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.pnamespeichern));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.speichern));
		assertEquals("Reset", text(activity, R.id.breset));
		assertEquals("Highscore", text(activity, R.id.bscore));
	}

	@Test
	public void launcherStartsMainScreen() throws Exception {
		Activity activity = launch();

		assertTrue(activity instanceof KlickmichActivity);
		assertStartState(activity);
	}

	@Test
	public void roundCountsTapsAndEndsAfterFifteenSeconds() throws Exception {
		Activity activity = launch();

		tap(activity, R.id.bk);
		passTime(3);
		tap(activity, R.id.bk);
		tap(activity, R.id.bk);
		assertEquals("3 Klicks", text(activity, R.id.bkt));
		// The first tap was at 0 s and the others at 3 s; after 9 s in total the timer shows 6
		// left, so the countdown runs from the first tap only.
		passTime(6);
		assertEquals(activity.getString(R.string.KlickmichActivity_timersekunden, 6L), text(activity, R.id.Ttimer));
		passTime(1);
		// At 10 s, with 5 left, the text switches to a separate string used for the last seconds.
		assertEquals(activity.getString(R.string.KlickmichActivity_timersekunden5, 5L), text(activity, R.id.Ttimer));

		// At 15 s the round ends: the tap button is disabled, the end image and final count show,
		// and the two side buttons turn into yes and no for saving.
		passTime(5);
		assertEquals(activity.getString(R.string.zeitvorbei), text(activity, R.id.Ttimer));
		assertEquals(activity.getString(R.string.KlickmichActivtiy_scoreende, 3), text(activity, R.id.bkt));
		assertFalse(activity.findViewById(R.id.bk).isEnabled());
		assertEquals(R.drawable.klickmich_ende_22, imageOf(activity));
		assertEquals(View.VISIBLE, visibility(activity, R.id.speichern));
		assertEquals("Ja", text(activity, R.id.bscore));
		assertEquals("Nein", text(activity, R.id.breset));
	}

	@Test
	public void resetDuringAndAfterRoundRestoresStartState() throws Exception {
		Activity activity = launch();

		tap(activity, R.id.bk);
		passTime(4);
		tap(activity, R.id.breset);
		assertStartState(activity);
		// Waiting well past the round length after a reset shows no timer from the cancelled round
		// still fires.
		passTime(20);
		assertStartState(activity);

		playRound(activity, 2);
		tap(activity, R.id.breset);
		assertStartState(activity);
	}

	@Test
	public void savedScoresAreStoredWithShownCount() throws Exception {
		Activity activity = launch();
		playRound(activity, 4);
		// During the save question the score button means yes and reveals the name field and its
		// save button.
		tap(activity, R.id.bscore);
		assertEquals(View.VISIBLE, visibility(activity, R.id.tpname));
		assertEquals(View.VISIBLE, visibility(activity, R.id.pnamespeichern));
		((EditText) activity.findViewById(R.id.tpname)).setText("Lena");
		tap(activity, R.id.pnamespeichern);

		// Saving finishes this activity and starts a fresh main screen, which the test starts
		// itself to play a second round.
		assertTrue(activity.isFinishing());
		Activity next = start(shadowOf(activity).getNextStartedActivity());
		assertStartState(next);
		playRound(next, 2);
		tap(next, R.id.bscore);
		((EditText) next.findViewById(R.id.tpname)).setText("Tom");
		tap(next, R.id.pnamespeichern);

		// Both rows come back first-saved first, each with the count shown when it was saved.
		Cursor rows = new KlickOpenHandler(next).query();
		assertEquals(2, rows.getCount());
		rows.moveToFirst();
		assertEquals("Lena", rows.getString(rows.getColumnIndex(KlickOpenHandler.KLICK_PLAYER)));
		assertEquals(4, rows.getInt(rows.getColumnIndex(KlickOpenHandler.KLICK_SCORE)));
		rows.moveToNext();
		assertEquals("Tom", rows.getString(rows.getColumnIndex(KlickOpenHandler.KLICK_PLAYER)));
		assertEquals(2, rows.getInt(rows.getColumnIndex(KlickOpenHandler.KLICK_SCORE)));
	}

	@Test
	public void highscoreButtonOpensListOnlyOutsideSaveQuestion() throws Exception {
		Activity activity = launch();
		tap(activity, R.id.bscore);
		Activity list = start(shadowOf(activity).getNextStartedActivity());
		assertTrue(list instanceof Highscore);

		playRound(activity, 1);
		tap(activity, R.id.bscore);
		// getNextStartedActivity consumed the earlier intent, so null here means the yes tap
		// started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		Activity activity = launch();
		pressBack(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.KlickmichActivity_beenden_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.KlickmichActivity_beenden), shadowOf(dialog).getMessage());
		// The negative button only closes the dialog; the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		passTime(0);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		pressBack(activity);
		Button yes = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Ja", yes.getText().toString());
		yes.performClick();
		passTime(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuOpensSettings() throws Exception {
		Activity activity = launch();
		// The popup menu only supplies an empty Menu for the activity to inflate its options into.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.bk)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals("Einstellungen", menu.getItem(0).getTitle().toString());

		activity.onOptionsItemSelected(menu.getItem(0));
		assertTrue(start(shadowOf(activity).getNextStartedActivity()) instanceof Settings);
	}
}
