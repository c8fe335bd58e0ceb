/*
 * Shows one scorer's statistics on a screen without a title bar. The id passed in the launching
 * Intent selects a row through TopSkorerOperation. That row's values fill the header and eight
 * text views, with a unit word appended to each. The back button closes the screen.
 */
package belviza.devlop.infopialaduniabrasil2014;

import belviza.devlop.model.TopSkorerOperation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TopSkorerDetail extends Activity {
	/**
	 * Holds the scorer id; the default of 1 is replaced in onCreate before any query runs.
	 */
	int idSkorer = 1;
	Button btnBack;
	TextView tvHeader, tvData1,tvData2,tvData3,tvData4,tvData5,tvData6,tvData7,tvData8;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // removes the window title text
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // loading the XML file in this Activity
        setContentView(R.layout.act_topskorerdetail);
        
        // The id arrives as a String extra; a non-numeric value makes parseInt throw
        // NumberFormatException.
        idSkorer = Integer.parseInt(getIntent().getExtras().getString("idSkorer"));
        
        TopSkorerOperation daftarMatch = new TopSkorerOperation(getApplicationContext());
		daftarMatch.open();
		// Because idSkorer is an int, the clause is always a plain number comparison, for example
		// "id_skorer = 7". At least one row must come back, since every later get(0) reads the
		// first row.
		ArrayList<HashMap<String, String>> myTop = daftarMatch.getAllSkorer("id_skorer = "+idSkorer);
		 
		btnBack = (Button)findViewById(R.id.btnBack);
		
        tvHeader = (TextView)findViewById(R.id.tvHeader);
    	tvHeader.setText(myTop.get(0).get("nama").toString());
        tvData1 = (TextView)findViewById(R.id.tvData1);
        // Each view reads a different key from that same first row; a key absent from the map
        // would make toString fail.
        tvData1.setText(myTop.get(0).get("match").toString() + " kali ");
        tvData2 = (TextView)findViewById(R.id.tvData2);
        tvData2.setText(myTop.get(0).get("minutes").toString() + " menit");
        tvData3 = (TextView)findViewById(R.id.tvData3);
        tvData3.setText(myTop.get(0).get("total").toString() + " gol");
        tvData4 = (TextView)findViewById(R.id.tvData4);
        tvData4.setText(myTop.get(0).get("assists").toString() + " kali");
        tvData5 = (TextView)findViewById(R.id.tvData5);
        tvData5.setText(myTop.get(0).get("penalties").toString() + " gol");
        tvData6 = (TextView)findViewById(R.id.tvData6);
        tvData6.setText(myTop.get(0).get("leftfoot").toString() + " gol");
        tvData7 = (TextView)findViewById(R.id.tvData7);
        tvData7.setText(myTop.get(0).get("rightfoot").toString() + " gol");
        tvData8 = (TextView)findViewById(R.id.tvData8);
        tvData8.setText(myTop.get(0).get("head").toString() + " gol");
        
        btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish() closes this Activity and returns to the screen beneath it.
				TopSkorerDetail.this.finish();
			}
		});
        
	}
}
