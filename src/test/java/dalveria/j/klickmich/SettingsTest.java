/*
 * Checks the settings, highscore and credits screens. Scores are written straight through
 * KlickOpenHandler with the application context and read back by opening the Highscore screen and
 * rendering each adapter row into text, so the assertions see exactly what the list shows. The
 * activity helpers come from the main-screen tests, and the first test relies on the score list
 * starting empty.
 */
package dalveria.j.klickmich;

import static dalveria.j.klickmich.KlickmichActivityTest.passTime;
import static dalveria.j.klickmich.KlickmichActivityTest.start;
import static dalveria.j.klickmich.KlickmichActivityTest.tap;
import static dalveria.j.klickmich.KlickmichActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Activity open(Class<? extends Activity> type) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static void save(String player, int score) {
		// The store takes the score first and the player second, the reverse of this helper's
		// order.
		new KlickOpenHandler(RuntimeEnvironment.getApplication()).insert(score, player);
	}

	/** The rows that the Highscore screen shows, each as "player score". */
	static List<String> highscoreRows() throws Exception {
		// A new Highscore activity is opened on each call, so the rows reflect the store at that
		// moment.
		ListView list = ((Highscore) open(Highscore.class)).getListView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing no view to recycle makes the adapter build a fresh row for each position.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.playertext)).getText() + " "
					+ ((TextView) row.findViewById(R.id.scoretext)).getText());
		}
		return rows;
	}

	static void assertCreditsNames(Activity credits) {
		assertEquals("App Entwickler:", text(credits, R.id.textView1));
		assertEquals("Max Mustermann", text(credits, R.id.textView2));
		assertEquals("Design des Smileys:", text(credits, R.id.textView4));
		assertEquals("Erika Musterfrau", text(credits, R.id.textView6));
	}

	@Test
	public void highscoreListsScoresHighestFirst() throws Exception {
		assertEquals(new ArrayList<String>(), highscoreRows());
		save("Anna", 12);
		save("Ben", 30);
		save("Cem", 7);

		// Scores saved as 12, 30 and 7 come back as 30, 12, 7: sorted by score, highest first, not
		// by insertion order.
		assertEquals(List.of("Ben 30", "Anna 12", "Cem 7"), highscoreRows());
	}

	@Test
	public void clearListAsksThenEmptiesIt() throws Exception {
		save("Anna", 12);
		save("Ben", 30);
		Activity settings = open(Settings.class);

		tap(settings, R.id.blisteloeschen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.Settings_anleitung_title), shadowOf(dialog).getTitle());
		assertEquals(settings.getString(R.string.Settings_anleitung), shadowOf(dialog).getMessage());
		// Declining keeps both rows unchanged.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		passTime(0);
		assertEquals(List.of("Ben 30", "Anna 12"), highscoreRows());

		tap(settings, R.id.blisteloeschen);
		// Confirming empties the list and shows the empty-list toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(0);
		assertEquals(settings.getString(R.string.hleer), ShadowToast.getTextOfLatestToast());
		assertEquals(new ArrayList<String>(), highscoreRows());

		// A save after clearing appears alone, so the store still accepts rows once cleared.
		save("Cem", 7);
		assertEquals(List.of("Cem 7"), highscoreRows());
	}

	@Test
	public void homepageButtonStartsViewIntent() throws Exception {
		Activity settings = open(Settings.class);
		tap(settings, R.id.bhomepage);

		// The homepage button hands a view intent for a fixed address to the system instead of
		// opening an activity of the app.
		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://app-homepage.example/"), view.getData());
	}

	@Test
	public void creditsButtonOpensCredits() throws Exception {
		Activity settings = open(Settings.class);
		tap(settings, R.id.bc);

		Activity credits = start(shadowOf(settings).getNextStartedActivity());
		assertTrue(credits instanceof Credits);
		assertCreditsNames(credits);
	}

	@Test
	public void creditsButtonReversesNamesAndBack() throws Exception {
		Activity credits = open(Credits.class);
		// The third and fifth labels are captured first because the toggle must leave them
		// untouched.
		String third = text(credits, R.id.textView3);
		String fifth = text(credits, R.id.textView5);

		// The first tap reverses the characters of the four name labels and of the button's own
		// label; the second tap restores the originals.
		tap(credits, R.id.bl);
		assertEquals(":relkciwtnE ppA", text(credits, R.id.textView1));
		assertEquals("nnamretsuM xaM", text(credits, R.id.textView2));
		assertEquals(":syelimS sed ngiseD", text(credits, R.id.textView4));
		assertEquals("uarfretsuM akirE", text(credits, R.id.textView6));
		assertEquals("!sneppah tahw ees s'teL", text(credits, R.id.bl));

		tap(credits, R.id.bl);
		assertCreditsNames(credits);
		assertEquals("Let's see what happens!", text(credits, R.id.bl));
		assertEquals(third, text(credits, R.id.textView3));
		assertEquals(fifth, text(credits, R.id.textView5));
	}
}
