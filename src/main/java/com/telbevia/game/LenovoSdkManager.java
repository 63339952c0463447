/*
 * Sets up the Lenovo payment SDK and builds styled payment requests for it. init registers the
 * activity and a DefaultUIProxy with PaySDKApi. initPay then creates a PayRequest carrying the
 * charge point and lays out its background image, OK button and close button. It sizes them from
 * the display of GameActivity.INSTANCE, which must already be set. exit shuts the SDK down and
 * then ends the process.
 */
package com.telbevia.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solbelor.zombiex.DefaultUIProxy;
import com.solbelor.zombiex.GameActivity;
import com.lenovo.paysdk.PayRequest;
import com.lenovo.paysdk.PaySDKApi;
import com.telbevia.game.cyhxsjb.lenovo.R;

public class LenovoSdkManager {

	private static LenovoSdkManager INSTANCE = null;

	/**
	 * Creates the instance on the first call, under a class lock.
	 */
	public static LenovoSdkManager getInstance() {
		synchronized (AdsManager.class) {
			if (INSTANCE == null) {
				INSTANCE = new LenovoSdkManager();
			}
		}

		return INSTANCE;
	}
    
	public void init(Activity act){
		PaySDKApi.init(act);
		PaySDKApi.setUIProxy(new DefaultUIProxy());
	}
	
    /**
     * Converts density-independent pixels to pixels using the current display density. At density
     * 2.0, 15 dp gives 30.0, and callers truncate the result with an int cast.
     */
    private float applyDPFloat(Context context, float dipValue) {
        return TypedValue.applyDimension(
                         TypedValue.COMPLEX_UNIT_DIP, dipValue,
                         context.getResources().getDisplayMetrics());
   }
    
	/**
	 * Builds a request for one charge point. The background file is named after payCode, so "7"
	 * gives assets:/chargepoint_7.png.
	 */
	public PayRequest initPay(String payCode) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("ChargePoint", payCode);
		String dialogbgFilename = "assets:/chargepoint_" + payCode + ".png";

		ViewGroup.LayoutParams vipImageParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager windowManager = (WindowManager) GameActivity.INSTANCE.getSystemService(Context.WINDOW_SERVICE);
		
		// The background spans 60% of each screen dimension. A 1280x720 display gives 768x432,
		// with fractional parts truncated.
		vipImageParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.6);
		vipImageParams.height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.6);
		
		Drawable cancleDrawable = GameActivity.INSTANCE.getResources()
				.getDrawable(R.drawable.chargepoint_close);
  
		RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The close button is pinned to the top-right corner, inset 15 dp from the right and 11 dp
		// from the top.
		closeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    closeparams.rightMargin = (int) applyDPFloat(GameActivity.INSTANCE, 15.0f);
	    closeparams.topMargin = (int) applyDPFloat(GameActivity.INSTANCE, 11.0f);
		
		Drawable okDrawable = GameActivity.INSTANCE.getResources().getDrawable(
				R.drawable.chargepoint_confirm);
		
		RelativeLayout.LayoutParams okBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The OK button is centered horizontally and sits 40 dp above the bottom edge.
		okBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		okBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		okBtnParams.bottomMargin = (int) applyDPFloat(GameActivity.INSTANCE, 40.0f);
	
		// Applies the three UI pieces to the request, so the returned request carries both the
		// charge point and this layout.
		payRequest.setVipBgImageUI(dialogbgFilename, vipImageParams);
		payRequest.setOKButtonUI(okBtnParams, okDrawable);
		payRequest.setCancleButtonUI(closeparams, cancleDrawable);
		return payRequest;
	}
	
    public void exit() {
        PaySDKApi.exit();
        // Terminates the whole process right after the SDK exits, so nothing after this call runs.
        System.exit(0);
    }
}
