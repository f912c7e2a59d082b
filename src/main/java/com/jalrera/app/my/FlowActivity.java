/*
 * Shows the static my_flow layout under a white status bar, with no further logic.
 */
package com.jalrera.app.my;

import android.os.Bundle;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.util.StatusBarUtil;

public class FlowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarMode(this,true,R.color.white );
		setContentView(R.layout.my_flow);
	}

}
