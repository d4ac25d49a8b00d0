/*
 * Collects a label typed by the user and hands it back to the screen that opened this one. Tapping
 * the done text returns the input as the "Label" extra with result code 3 and closes the screen.
 * Empty input shows a short toast and leaves the screen open.
 */
package com.sydevia.devset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.mobile.base.BaseNetWorkModeActivity;

public class AlarmSettingLabelActivity extends BaseNetWorkModeActivity {

	public TextView imageTitle;
	public EditText labelInput;
	public String label = null;

	@Override
	public boolean applyNetworkMode(boolean isOn) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lable);
		AnimationUtils.loadAnimation(this,
				R.anim.scale_enlarge_report);

		imageTitle = (TextView) findViewById(R.id.tv_label_done);
		labelInput = (EditText) findViewById(R.id.et_label_text);
		imageTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				label = labelInput.getText().toString();
				// getText().toString() does not return null here, so the emptiness test is what
				// decides. A label made only of spaces still counts as non-empty and is returned.
				if (label != null && !label.isEmpty()) {
					Intent intent = new Intent();
					intent.putExtra("Label", label);
					AlarmSettingLabelActivity.this.setResult(3, intent);
					AlarmSettingLabelActivity.this.finish();
				} else {
					Toast.makeText(getApplication(), FunSDK.TS("label_tip"), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}
}
