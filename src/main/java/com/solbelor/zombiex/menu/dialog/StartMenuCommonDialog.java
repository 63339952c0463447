/*
 * Shows a one-button message whose OK action depends on a type code passed to show. _isShow blocks
 * a second show while one message is up, and _type holds the action until OK is pressed.
 */
package com.solbelor.zombiex.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.music.SoundManager;
import com.telbevia.game.cyhxsjb.lenovo.R;

public class StartMenuCommonDialog extends Dialog {
	private TextView _title;
	private Button _btnOk;
	private Rect _bounds;

	/**
	 * Only the OK handler clears this flag. While it is set, later show calls are dropped, not
	 * queued.
	 */
	private boolean _isShow = false;

	private int _type = DO_NOTHING;

	public static final int DO_NOTHING = -1;
	public static final int TIME_ERROR = 2;
	public static final int OFFERWALL = 3;
	public static final int EQUIP_GUN_MENU = 4;

	public StartMenuCommonDialog(Context context) {
		super(context, R.style.customized_dialog);
		this.setContentView(R.layout.start_menu_common_dialog);
		init();
		_bounds = new Rect();
	}

	private void init() {
		_title = (TextView) this.findViewById(R.id.title);
		_btnOk = (Button) this.findViewById(R.id.btnOk);
		_btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundManager.play(SoundManager.CLICK);
				_isShow = false;
				switch (_type) {
				case TIME_ERROR:
					// TIME_ERROR ends the whole process, so the dismiss below is not reached.
					System.exit(0);
					break;
				case OFFERWALL:
					// do nothing
					break;
				case EQUIP_GUN_MENU:
					// OK then opens the quick equip menu through the start menu.
					App.menu.startMenu.equipMenu.showQuickEquipMenu();
					break;
				case DO_NOTHING:
				default:
					break;
				}
				dismiss();
			}
		});
	}

	public void show(String context) {
		// -1 equals DO_NOTHING, so OK only closes the dialog.
		show(context, -1);
	}

	public void show(String context, int type) {
		if (!_isShow) {
			SoundManager.play(SoundManager.POP_MENU_SOUND);
			_isShow = true;
			_type = type;
			_title.setText(context);
			super.show();
		}
	}

	public void onBackPressed() {

	}
}
