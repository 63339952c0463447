/*
 * Offers a paid revive either when the player dies (type 0) or when the mercenary dies (type 1),
 * with matching text and price. show stores the type, and both button handlers branch on that
 * stored value, so show must run before any click. Confirming spends gold through Profile and
 * restores health. On the player path Cancel moves the dying page to its dead state; on the
 * mercenary path Cancel only closes.
 */
package com.solbelor.zombiex.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.game.DyingPage;
import com.solbelor.zombiex.menu.gamemenu.GameMenu;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.telbevia.game.cyhxsjb.lenovo.R;

public class ReviveDialog extends Dialog {
	private TextView _title;
	private TextView _price;
	private Button _btnOk;
	private Button _btnCancel;
	private Rect _bounds;
	/**
	 * 0 means player revive and 1 means mercenary revive. With any other value OK does nothing,
	 * and Cancel plays its sound but leaves the dialog open.
	 */
	private int type;

	public static final int GOTO_WEAPON_MENU = 1;
	public static final int DO_NOTHING = -1;

	public ReviveDialog(Context context) {
		super(context, R.style.customized_dialog);
		this.setContentView(R.layout.revive_dialog);
		setCanceledOnTouchOutside(false);
		init();
		_bounds = new Rect();
	}

	private void init() {
		_btnOk = (Button) this.findViewById(R.id.btnOk);
		_btnCancel = (Button) this.findViewById(R.id.btnCancel);

		_title = (TextView) this.findViewById(R.id.title);
		_price = (TextView) this.findViewById(R.id.price);

		_btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (type == 0) {
					App.dyingPage.gameNode.setVisible(false);
					// The cost comes from DyingPage.REVIVE_GOLD. The price label, though, is the
					// literal "5" set in show, not this constant.
					Profile.updateGold(-DyingPage.REVIVE_GOLD);// - 5 gold
					// Blood is set straight to MAX_BLOOD, and changeBlood(0) then follows with no
					// further change in amount.
					Profile.currentBlood = Profile.MAX_BLOOD;
					Profile.changeBlood(0);
					App.game.levelManager.currentLevel.recover();
					
					GameMenu.getInstance().gunNode.reset();
					if (App.game.levelManager.currentLevel != null
							&& App.game.levelManager.currentLevel.mercenary != null) {
						App.game.levelManager.currentLevel.mercenary.doHeal();
						GameMenu.getInstance().topbarNode.healMercenary
								.setVisible(false);
						dismiss();
					}
					dismiss();
				} else if (type == 1) {
					// Gold is taken only when the current level exists and has a mercenary.
					// Otherwise the click does nothing and the dialog stays open.
					if (App.game.levelManager.currentLevel != null
							&& App.game.levelManager.currentLevel.mercenary != null) {
						Profile.updateGold(-2);
						// - 2 gold
						App.game.levelManager.currentLevel.mercenary.doRevive();
						GameMenu.getInstance().topbarNode.healMercenary
								.setVisible(false);
						dismiss();
					}
				}
			}
		});

		_btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The failure sound plays before the type check, so the mercenary cancel plays it
				// too.
				SoundManager.play(SoundManager.MISSION_FAILED_1);
				if (type == 0) {
					App.game.levelManager.currentLevel.showFailText();
					App.dyingPage.changeState(DyingPage.STATE_DEAD);
					dismiss();
				} else if (type == 1) {
					// cancel
					dismiss();
				}

			}
		});
	}

	public void show(int type) {
		// Stored for the button handlers, which run later. Any type other than 0 gets the
		// mercenary text and the price "2".
		this.type = type;
		if (type == 0) {
			_title.setText(ResourcesManager.getInstance().deadRescureText);
			_price.setText("5");
		} else {
			_title.setText(ResourcesManager.getInstance()
					.mercenaryDeadRescureText);
			_price.setText("2");
		}

		SoundManager.play(SoundManager.POP_MENU_SOUND);
		super.show();
	}

	/**
	 * Left empty so the back key cannot dismiss the dialog.
	 */
	public void onBackPressed() {

	}
}
