/*
 * Shows the credits screen and lets its button flip four of the labels between normal and reversed
 * spelling. Each click picks the direction by comparing the button's own label with a fixed
 * phrase, so that label is the only state the toggle keeps.
 */
package dalveria.j.klickmich;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class Credits extends Activity {

	Button bl;
	TextView textview1; 
	TextView textview2;
	TextView textview3;
	TextView textview4;
	TextView textview5;
	TextView textview6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);
		bl = (Button)findViewById(R.id.bl);
		textview1 = (TextView)findViewById(R.id.textView1);
		textview2 = (TextView)findViewById(R.id.textView2);
		textview3 = (TextView)findViewById(R.id.textView3);
		textview4 = (TextView)findViewById(R.id.textView4);
		textview5 = (TextView)findViewById(R.id.textView5);
		textview6 = (TextView)findViewById(R.id.textView6);
		//Backward Test
		bl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reversed branch also reverses the button label, so the next click no longer
				// matches and takes the else branch, which restores the normal texts and the
				// matching phrase.
				if(bl.getText().equals("Let's see what happens!")){
					textview1.setText(":relkciwtnE ppA");
					textview2.setText("nnamretsuM xaM");
										
					textview4.setText(":syelimS sed ngiseD");
										
					textview6.setText("uarfretsuM akirE");
					
					bl.setText("!sneppah tahw ees s'teL");
				}
				else{
					textview1.setText(R.string.appentwickler);
					textview2.setText("Max Mustermann");					
					
					textview4.setText(R.string.design);										
					
					textview6.setText("Erika Musterfrau");
					
					bl.setText("Let's see what happens!");
				}
			}
		});
	}

}
