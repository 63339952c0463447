/*
 * Builds an Android dialog for the pay SDK from a loosely typed HashMap description. It makes
 * either a progress dialog or an AlertDialog, which may carry a single-choice list. It then
 * applies an optional title, message and up to three buttons, all read from the same map. The
 * argument must be a HashMap, or the first cast throws.
 */
package com.solbelor.zombiex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lenovo.paysdk.ISmsPayDialogProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultUIProxy implements ISmsPayDialogProxy {

	public DefaultUIProxy() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Dialog create(Context ctx, Object desc) {
		HashMap<String, Object> dialogdesc = (HashMap<String, Object>) desc;

		boolean isProgressDia = false;
		// Only a Boolean true selects the progress dialog. A missing key, a non-Boolean value or
		// false all lead to an AlertDialog.
		Object fill = dialogdesc.get("isProgressDialog");
		if (fill != null && fill instanceof Boolean
				&& ((Boolean) fill).booleanValue() == true) {
			isProgressDia = true;
		}

		AlertDialog dialog = null;

		if (isProgressDia) {
			dialog = new ProgressDialog(ctx);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			if (dialogdesc.containsKey("singlelist")) {
				// single list items.
				HashMap<String, Object> slist = (HashMap<String, Object>) dialogdesc
						.get("singlelist");
				// The nested map must hold items, checkedItem and OnClickListener. checkedItem is
				// unboxed, so a missing value throws.
				builder.setSingleChoiceItems(
						(CharSequence[]) slist.get("items"),
						((Integer) slist.get("checkedItem")).intValue(),
						(DialogInterface.OnClickListener) slist.get("OnClickListener"));
			}

			dialog = builder.create();
		}

		// Title and message apply to both kinds of dialog, since ProgressDialog extends
		// AlertDialog.
		if (dialogdesc.containsKey("title")) {
			dialog.setTitle((CharSequence) dialogdesc.get("title"));
		}
		if (dialogdesc.containsKey("content")) {
			dialog.setMessage((CharSequence) dialogdesc.get("content"));
		}

		if (dialogdesc.containsKey("btns")) {
			// NEGATIVE,NEUTRAL,POSITIVE
			int[] order = { Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL,
					Dialog.BUTTON_POSITIVE };
			HashMap<String, DialogInterface.OnClickListener> btnlist = (HashMap<String, DialogInterface.OnClickListener>) dialogdesc
					.get("btns");
			Iterator<Map.Entry<String, DialogInterface.OnClickListener>> iterator = btnlist
					.entrySet().iterator();
			// Entries fill the negative, neutral and positive slots in the map's iteration order,
			// which HashMap does not fix. With four entries, the fourth is never set.
			for (int i = 0; iterator.hasNext() && i < order.length; i++) {
				Map.Entry<String, DialogInterface.OnClickListener> entry = iterator.next();
				dialog.setButton(order[i], entry.getKey(), entry.getValue());
			}
		}

		return dialog;
	}

}
