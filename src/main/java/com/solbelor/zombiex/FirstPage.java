/*
 * Splash screen that shows a full-screen image layout. After two seconds it opens GameActivity and
 * finishes itself.
 */
package com.solbelor.zombiex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telbevia.game.cyhxsjb.lenovo.R;

public class FirstPage extends Activity {
	private Handler _handler = new Handler();
	private ImageView _image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first_page);
		initView();
	}

	private void initView() {
		_image = (ImageView) findViewById(R.id.first_page_image);
	}

	private Runnable _runnable = new Runnable() {
		@Override
		public void run() {
			startToGameActivity();
		}
	};

	private void setHandle() {
		_handler.postDelayed(_runnable, 2000);
	}

	private void removeCallBacks() {
		_handler.removeCallbacks(_runnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume schedules a fresh 2000 ms delay, and onStop cancels it. Leaving early and
		// coming back restarts the full wait rather than launching the game in the background.
		setHandle();
	}

	@Override
	public void onStop() {
		removeCallBacks();
		super.onStop();
	}

	public void startToGameActivity() {
		Log.v("cjy", "run gameactiveity");
		Intent mainIntent = new Intent(this, GameActivity.class);
		FirstPage.this.startActivity(mainIntent);
		// Finishing removes the splash from the back stack, so pressing back in the game does not
		// show it again.
		finish();
	}
}
