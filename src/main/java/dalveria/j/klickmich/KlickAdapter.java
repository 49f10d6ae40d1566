/*
 * Turns rows of the score cursor into list rows: newView inflates one highscore row layout, and
 * bindView fills its player and score text fields from the cursor's current row.
 */
package dalveria.j.klickmich;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class KlickAdapter extends CursorAdapter
{
	private LayoutInflater inflator;
	private int ciScore;
	private int ciPlayer;
	
	public KlickAdapter(Context context, Cursor c)
	{
		super(context, c);
		inflator = LayoutInflater.from(context);
		// Column positions are looked up once here, so every cursor given to this adapter must
		// have the score and player columns; the unrestricted query in KlickOpenHandler supplies
		// them.
		this.ciScore = c.getColumnIndex(KlickOpenHandler.KLICK_SCORE);
		this.ciPlayer = c.getColumnIndex(KlickOpenHandler.KLICK_PLAYER);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		
		try {
		
			
			String score = cursor.getString(this.ciScore);
	
			TextView playertext = (TextView) view.findViewById(R.id.playertext);
			TextView scoretext = (TextView) view.findViewById(R.id.scoretext);
					String player = cursor.getString(this.ciPlayer);
			playertext.setText(player);
			scoretext.setText(score);
			
		} catch (Exception e) {
			System.out.println("FEHLER" + e);
		}
		
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
	return inflator.inflate(R.layout.highscore, null);
	}
}
