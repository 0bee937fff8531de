/*
 * Shows a result layout whose single OK button just closes this screen, and sets a fixed title
 * through applyTitle.
 */
package com.jalvetra.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetra.pay.R;

public class MiscPayResultActivity extends BaseResultActivity {
	
	Button okButton;

	@Override
	public final void applyTitle(TextView title) {
		title.setText("综合支付1结果");
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.misc_pay1_result);
		
		okButton = (Button)findViewById(R.id.ok);
		okButton.setOnClickListener(clickListener);
		
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Finishing here only closes this screen; no result is passed back.
			MiscPayResultActivity.this.finish();
		}	
	};
	
	
	
}
