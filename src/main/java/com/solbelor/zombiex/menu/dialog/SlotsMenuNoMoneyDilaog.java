/*
 * Shows a not-enough-cash or not-enough-gold prompt with the price, in one of two button modes.
 * When isOk is true only OK is visible, and it simply closes the dialog. Otherwise Buy and Cancel
 * are visible: Buy hides the slots menu and then has the top bar open the shop. The ready-menu and
 * weapon-shop dialogs hand their prompts to this one in OK-only mode.
 */
package com.solbelor.zombiex.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.music.SoundManager;
import com.telbevia.game.cyhxsjb.lenovo.R;

public class SlotsMenuNoMoneyDilaog extends Dialog {
	public static final int TAG_NO_CASH = 0;
	public static final int TAG_NO_GOLD = 1;

	private TextView _title;
	private TextView _price;

	private ImageView _cash;
	private ImageView _gold;

	private Button _btnOk;
	private Button _btnBuy;
	private Button _btnCancel;

	private Rect _bounds;
	private Context _ctx;

	public SlotsMenuNoMoneyDilaog(Context context) {
		super(context, R.style.customized_dialog);
		this.setContentView(R.layout.slot_no_money_dialog);
		init();
		_bounds = new Rect();
		_ctx = context;
	}

	/**
	 * isOk true gives a notice only; false offers the way to the shop. Hidden buttons are set
	 * INVISIBLE, not GONE, so they still take up their space in the layout.
	 */
	public void show(int tag, int price, boolean isOk) {
		SoundManager.play(SoundManager.POP_MENU_SOUND);
		setText(tag, price);

		if (isOk) {
			_btnOk.setVisibility(View.VISIBLE);
			_btnBuy.setVisibility(View.INVISIBLE);
			_btnCancel.setVisibility(View.INVISIBLE);
		} else {
			_btnOk.setVisibility(View.INVISIBLE);
			_btnBuy.setVisibility(View.VISIBLE);
			_btnCancel.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	private void init() {
		_title = (TextView) this.findViewById(R.id.title);
		_price = (TextView) this.findViewById(R.id.price);
		_cash = (ImageView) this.findViewById(R.id.cash);
		_gold = (ImageView) this.findViewById(R.id.gold);

		_btnOk = (Button) this.findViewById(R.id.btnOk);
		_btnBuy = (Button) this.findViewById(R.id.btnBuy);
		_btnCancel = (Button) this.findViewById(R.id.btnCancel);

		_btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundManager.play(SoundManager.CLICK);
				dismiss();
			}
		});

		_btnBuy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundManager.play(SoundManager.CLICK);
				dismiss();
				// The slots menu is hidden first, and only then does the top bar move to the shop.
				App.menu.newSlotsMenu.hideToShop();
				App.menu.newTopbar.goToShop();
			}
		});

		_btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundManager.play(SoundManager.CLICK);
				dismiss();
			}
		});
	}

	private void setText(int tag, int price) {
		// Both icons are cleared so that only the one for the tag shows. An unknown tag keeps the
		// previous text and shows no icon. For example, setText(0, 120) gives the no-cash text,
		// "120" and the cash icon.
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
	 * Left empty so the back key cannot close the prompt.
	 */
	public void onBackPressed() {

	}
}
