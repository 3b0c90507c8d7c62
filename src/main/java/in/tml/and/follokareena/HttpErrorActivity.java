/*
 * Shows a network error screen whose Close button finishes it and, only when the caller is named
 * "MainActivity", sets result code 999 first.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class HttpErrorActivity extends Activity {
	
	private String fromactivity = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.httperrorview);
    	
    	fromactivity = getIntent().getStringExtra("fromactivity");
    	
    	((TextView) findViewById(R.id.innertitle)).setText("NETWORK ERROR");
    	
    } 
    
    public void onClick_Close(View v) {
    	// If the "fromactivity" extra is missing or names any other caller, the screen finishes
    	// without setting a result.
    	if (fromactivity != null) {
    		if (fromactivity.equals("MainActivity")) {
    			Intent intentresult = new Intent();
    			setResult(999, intentresult);
    		}
    	}
    	finish();
    }
}
