/*
 * Shows one gun as a gallery row: a blank 206×106 box that takes taps, the gun's background, small
 * picture and name, and a lock icon. The constructor picks the locked or unlocked layout through
 * setState. A tap on the box makes GunDatas.guns[_index] the current gun, updates the gallery and
 * weapon menu, then enlarges this row's picture via setSelected.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.ui.Gallery2Item;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.Gun;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;

public class WeaponListItemNew extends Gallery2Item
{
	public static final int STATE_LOCKED = 1;
	public static final int STATE_UNLOCKED = 2;

	public int initState;

	public int currentState;

	private Sprite2D _weaponSprite;
	private Sprite2D _weaponSpBack;
	private Sprite2D _weaponText;
	private Sprite2D _lock;
	private int _index;
	private Gun _gun;

	private Sprite2D _weaponBox;

	public WeaponListItemNew(final Gun gun, final int index,
			final WeaponListGalleryNew gallery)
	{
		setSize(206, 106);

		_gun = gun;
		_index = index;

		_lock = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"t_weapon_lock"));

		// Empty sprite sized to the whole item; it is the only child given a click listener, so it
		// is the tap target for the row.
		_weaponBox = new Sprite2D();
		_weaponBox.setSize(206, 106);

		_weaponSprite = new Sprite2D(gun.smallTexture);
		_weaponSpBack = new Sprite2D(gun.gunBackTexture);
		_weaponText = new Sprite2D(gun.nameTexture);

		this.addChild(_weaponBox);
		this.addChild(_weaponSpBack);
		this.addChild(_weaponSprite);
		this.addChild(_weaponText);

		this.addChild(_lock);

		this.moveTLTo(9, 420);

		// 0.85 is the unselected size; setSelected sets 1 and disSeleted puts 0.85 back.
		_weaponSprite.setScaleSelf(0.85f);

		// lock
		if (gun.isUnlocked == false)
		{
			_lock.setVisible(true);
			_lock.moveTLTo(18, 346);
			_weaponText.moveTLTo(37, 344);
			setState(STATE_LOCKED);
		}
		else
		{
			_lock.setVisible(false);
			_lock.moveTLTo(18, 346);
			_weaponText.moveTLTo(18, 344);
			setState(STATE_UNLOCKED);
		}

		_weaponBox.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				// Hint finish one
				App.instance.tutorial.finishHint(1);
				App.instance.tutorial.showHint(2);

				SoundManager.play(SoundManager.WEAPON_SELECT);

				// While the tutorial runs only the first gun can be picked; taps on other rows
				// still move the hints and play the sound but select nothing.
				if (Profile.isTutorial == false || _index == 0)
				{
					GunDatas.currentGun = GunDatas.guns[_index];
					gallery.setIndex(_index);
					gallery.resetItemState();

					App.menu.weaponMenu.refresh(true);

					// Runs after resetItemState, so this row's full-size, opaque picture is the
					// last look applied.
					WeaponListItemNew.this.setSelected();
				}
			}
		});

	}

	@Override
	public void onItemStop()
	{
	}

	@Override
	public void onFocusChanged(boolean isFocus)
	{
	}

	public void disSeleted()
	{
		_weaponSprite.setScaleSelf(0.85f);
	}

	public void setState(int state)
	{
		initState = state;
		switch (state)
		{
		case STATE_LOCKED:
			setRGBA(1f, 1f, 1f, 0.36f);
			break;
		case STATE_UNLOCKED:
			_lock.setVisible(false);
			// Lines the name up with the lock's left edge: a locked row has the lock at 18 and the
			// name at 37, so dx = 18 - 37 = -19; a row built unlocked already has both at 18,
			// giving dx = 0.
			float dx = _lock.left() - _weaponText.left();
			_weaponText.move(dx, 0f);

			setRGBA(1f, 1f, 1f, 0.7f);
			break;
		default:
			break;
		}
	}

	public void setSelected()
	{
		 _weaponSprite.setScaleSelf(1f);

		_weaponSprite.setRGBA(1f, 1f, 1f, 1f);
	}
}
