/*
 * Shows a fixed about text in one TextView, colors one character range of it red, and lets the
 * view scroll so the whole text can be read; pressing back closes the screen.
 */
package app.cynono.com;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class AboutUs extends Activity
{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		
		TextView au=(TextView)findViewById(R.id.textView1);
		
		String about_us="The team who has made cynoNo possible encompasses of \n\n";
		about_us+="--Devendra Mathur ( Sankatmochak ) \n";
		about_us+="--Rohit Vora ( Neta ) \n";
		about_us+="--Nikhil Bose ( Hacker ) \n\n";
		about_us+="All of us are to-be Software Engineers, currently in the final year of our B.tech in Computer Science Engineering.";
		about_us+="The story of cynoNo began when Devendra saw his dad who is a Lawyer struggling to keep up with his diary and searching/updating cases inconveniently.";
		about_us+="That thing lingered onto his mind that how to help his dad and the Lawyer community on whole and he was shocked to see that even though there were websites and tools for desktop and PC no sound solution existed for the Android platform.";
		about_us+="On his dad's b'day Devendra gave him a diary and on that day he also promised to himself and his dad that on his next b'day his dad won't be needing a manual diary.\n";
		about_us+="Things went on and Devendra got an opportunity to discuss his idea with the two of his good friends Rohit and Nikhil who were also looking to start their journey as an Android developer.";
		about_us+="That fateful day we decided to make it our goal to come up with something that could help the Lawyer community and the idea of cynoNo came up.";
		

		// The plain string is wrapped in a SpannableStringBuilder because only spannable text can
		// carry the color span set below.
		SpannableStringBuilder sb = new SpannableStringBuilder(about_us);

		// Highlight the team member lines in red
		final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 0, 0));
		// The span covers fixed character offsets 55 to 139 of about_us, so adding, removing or
		// rewording any text before or inside that range changes which characters turn red;
		// INCLUSIVE_INCLUSIVE also stretches the span over text later inserted at either edge.
		sb.setSpan(fcs, 55, 139, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		
		au.setText(sb);
		
		// Without a movement method the TextView ignores drags, and text beyond its visible height
		// cannot be reached.
		au.setMovementMethod(new ScrollingMovementMethod());
		
	}
	
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
