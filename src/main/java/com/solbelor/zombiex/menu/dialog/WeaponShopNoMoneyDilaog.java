/*
 * Not-enough-money prompt for the weapon and mercenary menus, built on the same layout as the
 * ready-menu version. OK opens the shop and closes the weapon change and mercenary screens if they
 * are open. When the Constant version check is true, the caller's tag and price go to the
 * slots-menu dialog in OK-only mode instead.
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

public class WeaponShopNoMoneyDilaog extends Dialog {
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

	public WeaponShopNoMoneyDilaog(Context context) {
		super(context, R.style.customized_dialog);
		this.setContentView(R.layout.no_money_dialog);
		init();
		_bounds = new Rect();
		_ctx = context;
	}

	public void show(int tag, int price) {
		if (!Constant.isSamsungVersion()) {
			SoundManager.play(SoundManager.POP_MENU_SOUND);
			setText(tag, price);
			super.show();
		} else {
			// Unlike the ready-menu dialog, this passes the caller's tag through and leaves menu
			// touch as it is.
			App.dialog.slotsMenuNoMoneyDialog.show(tag, price, true);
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
				SoundManager.play(SoundManager.CLICK);
				dismiss();

				// The shop opens first, then each overlay that exists is closed. The null checks
				// let this run even when either menu was never built.
				App.menu.newTopbar.goToShop();

				if (App.menu.weaponMenu != null
						&& App.menu.weaponMenu.changeWeaponNode != null) {
					App.menu.weaponMenu.changeWeaponNode.dismiss();
				}

				if (App.menu.mercenaryMenu != null
						&& App.menu.mercenaryMenu.gameNode != null) {
					App.menu.mercenaryMenu.gameNode.setVisible(false);
				}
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
		// Both icons are cleared so that only the tag's icon shows. An unknown tag keeps the old
		// text and shows no icon. For example, setText(1, 8) gives the no-gold text, "8" and the
		// gold icon.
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
	 * Left empty so the back key cannot dismiss the dialog.
	 */
	public void onBackPressed() {

	}
}
