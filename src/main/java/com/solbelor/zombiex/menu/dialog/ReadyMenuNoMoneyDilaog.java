/*
 * Shows a not-enough-money prompt from the ready menu, with the price and a cash or gold icon; OK
 * leads to the shop and Cancel only closes. The constructor loads the layout and wires the buttons
 * before any show call. setText refills the views on each show. When the Constant version check is
 * true, this dialog never opens, and the request goes to the slots-menu dialog in its OK-only
 * mode.
 */
package com.solbelor.zombiex.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.music.SoundManager;
import com.telbevia.game.cyhxsjb.lenovo.R;

public class ReadyMenuNoMoneyDilaog extends Dialog {
	public static final int TAG_NO_CASH = 0;
	public static final int TAG_NO_GOLD = 1;

	private TextView _title;
	private TextView _price;

	private ImageView _cash;
	private ImageView _gold;

	private Button _btnOk;
	private Button _btnCancel;

	private Rect _bounds;
	private Context _ctx;

	public ReadyMenuNoMoneyDilaog(Context context) {
		super(context, R.style.customized_dialog);
		this.setContentView(R.layout.no_money_dialog);
		init();
		_bounds = new Rect();
		_ctx = context;
	}

	/**
	 * tag is TAG_NO_CASH or TAG_NO_GOLD. In the other branch the tag is not forwarded: TAG_NO_GOLD
	 * is always sent with the price. Menu touch is turned back on at once, because this dialog's
	 * buttons, which normally do that, never appear.
	 */
	public void show(int tag, int price) {
		if (!Constant.isSamsungVersion()) {
			SoundManager.play(SoundManager.POP_MENU_SOUND);
			setText(tag, price);
			super.show();
		} else {
			App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, price, true);
			App.setMenuTouchable(true);
		}
	}

	private void init() {
		_title = (TextView) this.findViewById(R.id.title);
		_price = (TextView) this.findViewById(R.id.price);
		_cash = (ImageView) this.findViewById(R.id.cash);
		_gold = (ImageView) this.findViewById(R.id.gold);

		_btnOk = (Button) this.findViewById(R.id.btnOk);
		_btnCancel = (Button) this.findViewById(R.id.btnCancel);
		_btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both buttons turn menu touch back on, so input returns whichever way the dialog
				// closes.
				App.setMenuTouchable(true);
				SoundManager.play(SoundManager.CLICK);
				dismiss();
				if (!Constant.isSamsungVersion()) {
					// The start menu is closed before the top bar switches to the shop.
					App.menu.startMenu.dismiss();
					App.menu.newTopbar.goToShop();
				}
			}
		});
		_btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				App.setMenuTouchable(true);
				SoundManager.play(SoundManager.CLICK);
				dismiss();
			}
		});
	}

	private void setText(int tag, int price) {
		// Both icons are hidden first so that only the one for the tag shows. An unknown tag keeps
		// the previous title and price and shows no icon. For example, setText(1, 30) gives the
		// no-gold text, "30" and the gold icon.
		_cash.setVisibility(View.GONE);
		_gold.setVisibility(View.GONE);

		switch (tag) {
		case TAG_NO_CASH:
			_title.setText(_ctx.getText(R.string.no_cash));
			_price.setText("" + price);
			_cash.setVisibility(View.VISIBLE);
			break;
		case TAG_NO_GOLD:
			_title.setText(_ctx.getText(R.string.no_gold));
			_price.setText("" + price);
			_gold.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty so the back key cannot close the dialog; only its buttons close it.
	 */
	public void onBackPressed() {

	}
}
