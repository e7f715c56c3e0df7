/*
 * Shows the impressum layout and turns its contact text into a tappable email link.
 */
package at.talrilia.peter.curvecrash.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import at.talrilia.peter.curvecrash.R;

/** This activity shows an impressum of developer of app */
public class ImpressumActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceStated){
		super.onCreate(savedInstanceStated);
		// The layout must be set before findViewById, which otherwise finds no view here.
		setContentView(R.layout.activity_impressum);
		
		/* make email links available */
		TextView textView = (TextView) findViewById(R.id.con_email);
		textView.setText(Html.fromHtml("<a href=\"mailto:contact@mail.example\">contact@mail.example</a>"));
		// Without this movement method, the link from fromHtml is shown but ignores taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
