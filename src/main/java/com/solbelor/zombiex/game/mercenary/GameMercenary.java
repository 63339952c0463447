/*
 * Drives one on-screen mercenary that shoots on its own. init stores the level and attaches an
 * empty node to the parent, and must run before setIndex, which builds the body sprite, muzzle
 * flash and health bar for the chosen mercenary and registers a per-frame update. Each update
 * counts frames since the last setAction and, by the current action, fires, ends a reload, or
 * returns from a hit reaction to attacking or idling, depending on whether the level still has
 * live targets. attack rolls accuracy, damages entries of the level's object list and spends a
 * bullet. cutHp, attacked, doHeal and doRevive let other code hurt or restore it; hp is kept in
 * the MercenaryData.singleDatas element that setIndex selects.
 */
package com.solbelor.zombiex.game.mercenary;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.AnimitedSprite2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.framesequence.Action;
import com.solbelor.glengine3d.engine.world3d.node.sprite.framesequence.FrameSequence2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.framesequence.FrameSequenceListener;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.enemy.AbsEnemy;
import com.solbelor.zombiex.enemy.AbsGameObject;
import com.solbelor.zombiex.enemy.BloodBar;
import com.solbelor.zombiex.enemy.ThrowObject;
import com.solbelor.zombiex.enemy.updater.EnemyUpdater;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.game.level.BaseLevel;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.resource.TrimPicData;
import com.solbelor.zombiex.trim.ShiftAnimitedSprite2D;
import com.solbelor.zombiex.trim.ShiftFrameSequence2D;

import java.util.List;

public class GameMercenary
{
	/**
	 * Action ids 0 to 6. setIndex builds the body's frame sequences in this same order, and
	 * setAction wraps any id with % 7.
	 */
	public static final int ACTION_ATTACK = 0;
	public static final int ACTION_ATTACKED = 1;
	public static final int ACTION_RELOAD = 2;
	public static final int ACTION_INJURED = 3;
	public static final int ACTION_IDLE = 4;
	public static final int ACTION_DIE = 5;
	public static final int ACTION_REVIVE = 6;

	/**
	 * Muzzle offsets in unscaled sprite units, one row per resource index 0 to 4 (from
	 * Constant.MERCENARY_INDEX_CHANGE). attack multiplies them by the body scale.
	 */
	public static final float[][] fireTrans =
	{
			{ 79, 123 },
			{ 57, 136 },
			{ 99.5f, 137.5f },
			{ 53.5f, 131.5f },
			{ 46, 130 } };

	/**
	 * Per resource index, the two offsets that attack passes to setMultiImage to shake the body on
	 * each shot.
	 */
	public static final float[][] attackShakeTrans =
	{
			{ 1.0f, 1.0f },
			{ 1.8f, 1.8f },
			{ 2.0f, 2.0f },
			{ 1.0f, 1.0f },
			{ 3.0f, 3.0f } };

	private int _mercenaryIndex = 0;
	private ShiftAnimitedSprite2D _bodySprite;
	public GameNode2D gameNode;

	/**
	 * A single Action object reused for every change: setAction rewrites its id and hands the same
	 * instance to the body sprite, so update reads the current state from here.
	 */
	private Action _nowAction = new Action(ACTION_ATTACK);
	private Action _attackAction = new Action(ACTION_ATTACK, 3);
	private Action _attackedAction = new Action(ACTION_ATTACKED, 3);
	private Action _reloadAction = new Action(ACTION_RELOAD, 3);
	private Action _injuredAction = new Action(ACTION_INJURED, 3);
	private Action _idleAction = new Action(ACTION_IDLE, 3);
	private Action _dieAction = new Action(ACTION_DIE, 3);
	private Action _reviveAction = new Action(ACTION_REVIVE, 3);

	public MercenaryData.SingleData currentMercenaryData;

	private BaseLevel currentLevel;

	private AnimitedSprite2D _gunFire;

	/**
	 * Number of updates since the last setAction. It is the timer for fire rate, reload time and
	 * the hit-reaction lengths.
	 */
	private int frameCount = 0;

	private BloodBar bar;

	public void init(GameNode2D fatherNode, BaseLevel pLevel)
	{
		currentLevel = pLevel;
		gameNode = new GameNode2D();
		fatherNode.addChild(gameNode);
	}

	public void setIndex(int mercenaryIndex)
	{
		// The reference points into MercenaryData.singleDatas, so hp and bullet changes made here
		// stay in that shared entry.
		currentMercenaryData = MercenaryData.singleDatas[mercenaryIndex];
		currentMercenaryData.SetData();

		// On a second call, the sprites built last time are detached before new ones replace them.
		if (_bodySprite != null)
		{
			_bodySprite.removeSelf();
			_gunFire.removeSelf();
			bar.gameNode.removeSelf();
		}

		_mercenaryIndex = mercenaryIndex;
		int resIndex = Constant.MERCENARY_INDEX_CHANGE[_mercenaryIndex];

		int fireResIndex = 0;
		int fireResNum = 0;
		int[] frameInterval = null;

		// Resource indexes 0 to 3 share a 5-frame flash shown 1 tick per frame. Index 4 uses a
		// second 7-frame flash at 3 ticks per frame.
		switch (resIndex)
		{
		case 0:
		case 1:
		case 2:
		case 3:
			fireResIndex = 0;
			fireResNum = 5;
			frameInterval = new int[]
			{ 1, 1, 1, 1, 1 };
			break;
		case 4:
			fireResIndex = 1;
			fireResNum = 7;
			frameInterval = new int[]
			{ 3, 3, 3, 3, 3, 3, 3 };
			break;
		}

		FrameSequence2D fireFrame = new FrameSequence2D(ResourcesManager.getInstance().getRegions("mercenary_fire" + fireResIndex, 0, fireResNum), new Action(
				0, 3), frameInterval);

		_gunFire = new AnimitedSprite2D(new FrameSequence2D[]
		{ fireFrame });

		int footX = 0;
		int footY = 0;
		int headX = 0;
		int headY = 0;

		List<TrimPicData> trimDataAttack = null;
		List<TrimPicData> trimDataAttacked = null;
		List<TrimPicData> trimDataReload = null;
		List<TrimPicData> trimDataInjured = null;
		List<TrimPicData> trimDataRevive = null;

		// Foot and head points are per mercenary index and are used to place the sprite and the
		// health bar. Case 0 takes the mercenary1 trim lists and case 1 takes the mercenary0
		// lists.
		switch (_mercenaryIndex)
		{
		case 0:
			footX = 65;
			footY = 405;
			headX = 143;
			headY = 0;

			trimDataAttack = App.instance.gameTrimData.mercenary1Attack;
			trimDataAttacked = App.instance.gameTrimData.mercenary1Attacked;
			trimDataReload = App.instance.gameTrimData.mercenary1Reload;
			trimDataInjured = App.instance.gameTrimData.mercenary1Injured;
			trimDataRevive = App.instance.gameTrimData.mercenary1Revive;
			break;
		case 1:
			footX = 90;
			footY = 450;
			headX = 206;
			headY = -20;

			trimDataAttack = App.instance.gameTrimData.mercenary0Attack;
			trimDataAttacked = App.instance.gameTrimData.mercenary0Attacked;
			trimDataReload = App.instance.gameTrimData.mercenary0Reload;
			trimDataInjured = App.instance.gameTrimData.mercenary0Injured;
			trimDataRevive = App.instance.gameTrimData.mercenary0Revive;
			break;
		case 2:
			footX = 70;
			footY = 450;
			headX = 217;
			headY = 0;

			trimDataAttack = App.instance.gameTrimData.mercenary2Attack;
			trimDataAttacked = App.instance.gameTrimData.mercenary2Attacked;
			trimDataReload = App.instance.gameTrimData.mercenary2Reload;
			trimDataInjured = App.instance.gameTrimData.mercenary2Injured;
			trimDataRevive = App.instance.gameTrimData.mercenary2Revive;
			break;
		case 3:
			footX = 70;
			footY = 480;
			headX = 99;
			headY = 0;

			trimDataAttack = App.instance.gameTrimData.mercenary3Attack;
			trimDataAttacked = App.instance.gameTrimData.mercenary3Attacked;
			trimDataReload = App.instance.gameTrimData.mercenary3Reload;
			trimDataInjured = App.instance.gameTrimData.mercenary3Injured;
			trimDataRevive = App.instance.gameTrimData.mercenary3Revive;
			break;
		case 4:
			footX = 130;
			footY = 450;
			headX = 164;
			headY = 35;

			trimDataAttack = App.instance.gameTrimData.mercenary4Attack;
			trimDataAttacked = App.instance.gameTrimData.mercenary4Attacked;
			trimDataReload = App.instance.gameTrimData.mercenary4Reload;
			trimDataInjured = App.instance.gameTrimData.mercenary4Injured;
			trimDataRevive = App.instance.gameTrimData.mercenary4Revive;
			break;
		}

		ShiftFrameSequence2D attackFrame = new ShiftFrameSequence2D(
				ResourcesManager.getInstance().getRegions("mercenary_" + resIndex + "_attack"), _attackAction, new int[]
				{ 1 }, footX, footY, trimDataAttack);

		ShiftFrameSequence2D attackedFrame = new ShiftFrameSequence2D(
				ResourcesManager.getInstance().getRegions("mercenary_" + resIndex + "_attacked"), _attackedAction, new int[]
				{ 1 }, footX, footY, trimDataAttacked);

		ShiftFrameSequence2D reloadFrame = new ShiftFrameSequence2D(ResourcesManager.getInstance().getRegions(new String[]
		{ "mercenary_" + resIndex + "_reload0", "mercenary_" + resIndex + "_reload1" }), _reloadAction, new int[]
		{ 6, 6 }, footX, footY, trimDataReload);

		// Injured reuses the attacked images and trim data. Idle below likewise reuses the attack
		// images.
		ShiftFrameSequence2D injuredFrame = new ShiftFrameSequence2D(ResourcesManager.getInstance().getRegions("mercenary_" + resIndex + "_attacked"),
				_injuredAction, new int[]
				{ 1 }, footX, footY, trimDataAttacked);

		ShiftFrameSequence2D idleFrame = new ShiftFrameSequence2D(ResourcesManager.getInstance().getRegions("mercenary_" + resIndex + "_attack"), _idleAction,
				new int[]
				{ 1 }, footX, footY, trimDataAttack);

		// Die plays injured0 then injured1. Revive plays the same two images in reverse order with
		// its own trim data, so it looks like the fall running backwards.
		ShiftFrameSequence2D dieFrame = new ShiftFrameSequence2D(ResourcesManager.getInstance().getRegions(new String[]
		{ "mercenary_" + resIndex + "_injured0", "mercenary_" + resIndex + "_injured1" }), _dieAction, new int[]
		{ 6, 6 }, footX, footY, trimDataInjured);

		ShiftFrameSequence2D reviveFrame = new ShiftFrameSequence2D(ResourcesManager.getInstance().getRegions(new String[]
		{ "mercenary_" + resIndex + "_injured1", "mercenary_" + resIndex + "_injured0" }), _reviveAction, new int[]
		{ 6, 6 }, footX, footY, trimDataRevive);

		// The array order matches ACTION_ATTACK through ACTION_REVIVE, ids 0 to 6.
		_bodySprite = new ShiftAnimitedSprite2D(new ShiftFrameSequence2D[]
		{ attackFrame, attackedFrame, reloadFrame, injuredFrame, idleFrame, dieFrame, reviveFrame });

		_bodySprite.setScaleSelf(2.2f);
		_gunFire.setScaleSelf(2.0f);

		setAction(ACTION_IDLE);

		bar = new BloodBar();

		gameNode.addChild(_gunFire);
		gameNode.addChild(_bodySprite);
		gameNode.addChild(bar.gameNode);

		_bodySprite.moveFootTo(-100, -450);
		// Puts the bar at the head: the head-minus-foot offset is scaled by the body scale 2.2 and
		// by 0.71. For index 0: x = -100 + 78*2.2*0.71 ≈ 21.8 and y = -450 + 405*2.2*0.71 ≈ 182.6.
		bar.gameNode.moveTo(-100 + (headX - footX) * 2.2f * 0.71f, -450 + (footY - headY) * 2.2f * 0.71f);
		bar.gameNode.setScaleSelf(3.0f);

		bar.start();

		_gunFire.setAction(new Action(0));
		// The flash stays hidden until attack shows it.
		_gunFire.setVisible(false);

		gameNode.registeUpdate(new IUpdateHandler()
		{
			@Override
			public void onUpdate()
			{
				update();
			}
		});

		// update has no case for revive, so this listener is the only way out of ACTION_REVIVE. It
		// fires at once if targets remain instead of waiting a full fire interval.
		reviveFrame.setFrameSequenceEndLis(new FrameSequenceListener()
		{
			@Override
			public void notifySequenceEnd()
			{
				if (currentLevel.isZombieOrBricksAlive())
				{
					setAction(ACTION_ATTACK);
					attack();
				}
				else
				{
					setAction(ACTION_IDLE);
				}
			}
		});
	}

	public void setAction(int type)
	{
		// For a non-negative type this keeps the id in 0 to 6. Resetting frameCount restarts the
		// timer for the new action.
		_nowAction.action = type % 7;
		_bodySprite.setAction(_nowAction);
		frameCount = 0;
	}

	private void update()
	{
		frameCount++;
		// ACTION_DIE and ACTION_REVIVE have no case. A dead mercenary stays in die until doRevive
		// or doHeal, and revive ends through the sequence listener.
		switch (_nowAction.action)
		{
		case ACTION_ATTACK:
			updateAttack();
			break;
		case ACTION_ATTACKED:
			updateAttacked();
			break;
		case ACTION_RELOAD:
			updateReload();
			break;
		case ACTION_INJURED:
			updateInjured();
			break;
		case ACTION_IDLE:
			updateIdle();
			break;
		}
	}

	public boolean isAlive()
	{
		return gameNode.isVisible() && currentMercenaryData.currentHp > 0;
	}

	private void updateAttack()
	{
		// Fires once every currentFrate updates. With currentFrate 10, updates 1 to 9 do nothing,
		// update 10 fires and resets the count.
		if (frameCount >= currentMercenaryData.currentFrate)
		{
			frameCount = 0;
			if (currentLevel.isZombieOrBricksAlive())
			{
				attack();
			}
			else
			{
				currentLevel.logEnemyState();
				setAction(ACTION_IDLE);
			}
		}
	}

	private void updateAttacked()
	{
		int attackedInterval = 5;
		// After 5 updates, attacking resumes and the red tint set by attacked is cleared.
		if (frameCount >= attackedInterval)
		{
			setAction(ACTION_ATTACK);
			_bodySprite.setRGBA(1, 1, 1, 1);
		}
	}

	private void updateReload()
	{
		// The clip is refilled only when the reload time has passed; cutHp does not interrupt this
		// action. setAction then resets frameCount.
		if (frameCount >= currentMercenaryData.currentReloadTime)
		{
			currentMercenaryData.currentClipBullet = currentMercenaryData.clipBullet;
			if (currentLevel.isZombieOrBricksAlive())
			{
				setAction(ACTION_ATTACK);
			}
			else
			{
				setAction(ACTION_IDLE);
			}
		}
	}

	private void updateInjured()
	{
		int count = 20;
		// Strictly greater, so the injured reaction lasts 21 updates before the tint is cleared.
		if (frameCount > count)
		{
			if (currentLevel.isZombieOrBricksAlive())
			{
				setAction(ACTION_ATTACK);
			}
			else
			{
				setAction(ACTION_IDLE);
			}
			_bodySprite.setRGBA(1, 1, 1, 1);
		}
	}

	private void updateIdle()
	{
		// Polls for targets every 21 updates while idle. The reset keeps the poll repeating when
		// nothing is alive.
		if (frameCount > 20)
		{
			if (currentLevel.isZombieOrBricksAlive())
			{
				setAction(ACTION_ATTACK);
			}
			frameCount = 0;
		}
	}

	private void attack()
	{
		// Mercenaries 2 and 3 share the same gun sound.
		switch (_mercenaryIndex)
		{
		case 0:
			SoundManager.play(SoundManager.DE);
			break;
		case 1:
			SoundManager.play(SoundManager.M4);
			break;
		case 2:
			SoundManager.play(SoundManager.M249);
			break;
		case 3:
			SoundManager.play(SoundManager.M249);
			break;
		case 4:
			SoundManager.play(SoundManager.ROCKET);
			break;
		}
		int resIndex = Constant.MERCENARY_INDEX_CHANGE[_mercenaryIndex];
		_bodySprite.setMultiImage(true, attackShakeTrans[resIndex][0], attackShakeTrans[resIndex][1], 0.5f, 0.7f, 0.7f, 0.7f);
		_gunFire.setVisible(true);
		_gunFire.setAction(new Action(0));

		// Places the flash at the muzzle: the body position plus fireTrans times the body scale,
		// plus small fixed offsets. For resource index 0, x = body x + 79*2.2 + 20 = body x +
		// 193.8.
		_gunFire.moveTo(_bodySprite.translateX() + fireTrans[resIndex][0] * _bodySprite.getScaleX() + 20, _bodySprite.translateY()
				+ fireTrans[resIndex][1] * _bodySprite.getScaleY() + 10 - Constant.MERCENARY_GUNFIRE_MOVE[resIndex] * 1.1f * 0.71f);

		boolean isMiss = true;

		// Math.random() is in [0, 1), so an accuracy of 0.8 hits about 80% of the time. A value of
		// 1 or more always hits, and 0 or less always misses.
		if (Math.random() < currentMercenaryData.currentAccur)
		{
			isMiss = false;
		}

		if (isMiss)
			currentLevel.ShowBackGroundRandomHit();
		else if (currentLevel != null && currentLevel.objectList != null)
		{
			int size = currentLevel.objectList.size();

			// This branch is chosen by Profile.nowMercenary, not by _mercenaryIndex.
			if (Profile.nowMercenary == 4)
			{
				// Grenade: hits every target at about the same depth as the first one found
				boolean isFirstFind = false;
				float firstPosition = 0;
				// The scan runs from the end of the list. The first live enemy or airborne throw
				// object sets the depth. Later targets within 10 z units also take damage. For
				// example, first z 100: an enemy at 108 is hit, and an enemy at 115 ends the scan.
				// Out-of-range throw objects are skipped without stopping it.
				for (int i = size - 1; i >= 0; i--)
				{
					AbsGameObject obj = currentLevel.objectList.get(i);
					if (obj.category == AbsGameObject.CATEGORY_ENEMY)
					{
						AbsEnemy enemy = (AbsEnemy) obj;

						if (enemy.updater.state != EnemyUpdater.STATE_DIE && enemy.updater.state != EnemyUpdater.STATE_BLOWN_UP)
						{

							if (!isFirstFind)
							{
								isFirstFind = true;
								firstPosition = enemy.leftBottomPoint.z;
								// Damage is cast to int, which drops any fraction. Only the first
								// target shows the grenade fire effect.
								enemy.showMerGrenadeShot((int) currentMercenaryData.currentDmg);
								enemy.ShowMerGrenadeFire();
							}
							else
							{
								if (Math.abs(enemy.leftBottomPoint.z - firstPosition) < 10)
								{
									enemy.showMerGrenadeShot((int) currentMercenaryData.currentDmg);
								}
								else
									break;
							}
						}
					}
					else if (obj.category == AbsGameObject.CATEGORY_THROW)
					{
						ThrowObject throwObj = (ThrowObject) obj;
						if (throwObj.gameNode.isVisible() && (throwObj.state == ThrowObject.STATE_FALL || throwObj.state == ThrowObject.STATE_RISE))
						{
							if (!isFirstFind)
							{
								isFirstFind = true;
								firstPosition = throwObj.leftBottomPoint.z;
								throwObj.cutHp((int) currentMercenaryData.currentDmg, true, false);
							}
							else
							{
								if (Math.abs(throwObj.leftBottomPoint.z - firstPosition) < 10)
								{
									throwObj.cutHp((int) currentMercenaryData.currentDmg, true, false);
								}
							}

						}
					}
				}
			}
			else
			{
				// Scanning from the end, every visible rising or falling throw object passed on
				// the way takes damage. The first live enemy takes one head or body shot, and the
				// break then stops the scan.
				for (int i = size - 1; i >= 0; i--)
				{
					AbsGameObject obj = currentLevel.objectList.get(i);
					if (obj.category == AbsGameObject.CATEGORY_ENEMY)
					{
						AbsEnemy enemy = (AbsEnemy) obj;

						if (enemy.updater.state != EnemyUpdater.STATE_DIE && enemy.updater.state != EnemyUpdater.STATE_BLOWN_UP)
						{
							if (currentMercenaryData.isHeadShot())
								enemy.showMerHeadShot((int) currentMercenaryData.currentDmg);
							else
								enemy.showMerBodyShot((int) currentMercenaryData.currentDmg);
							break;
						}
					}
					else if (obj.category == AbsGameObject.CATEGORY_THROW)
					{
						ThrowObject throwObject = (ThrowObject) obj;
						if (throwObject.gameNode.isVisible() && (throwObject.state == ThrowObject.STATE_FALL || throwObject.state == ThrowObject.STATE_RISE))
						{
							throwObject.cutHp((int) currentMercenaryData.currentDmg, true, false);
						}
					}
				}
			}
		}

		// A bullet is spent on every shot, hits and misses alike.
		currentMercenaryData.currentClipBullet--;

		if (currentMercenaryData.currentClipBullet <= 0)
		{
			// Mercenary 3 reloads without the reload sound.
			if (_mercenaryIndex != 3)
				SoundManager.play(SoundManager.RELOAD);
			setAction(ACTION_RELOAD);
		}
	}

	public void attacked()
	{
		// A short hit reaction: red tint and doubled image, cleared by updateAttacked after 5
		// updates.
		setAction(ACTION_ATTACKED);
		_bodySprite.setRGBA(1, 0.5f, 0.5f, 1);
		_bodySprite.setMultiImage(true, 2, 2, 0.4f);
	}

	/**
	 * Adds damg to hp, so a reduction needs a negative value: hp 50 with damg -20 leaves 30. At
	 * zero or below the die action starts, and further calls restart it. A hit during reload or
	 * injured does not interrupt that action.
	 */
	public void cutHp(int damg)
	{
		currentMercenaryData.currentHp += damg;
		if (currentMercenaryData.currentHp <= 0)
		{
			setAction(ACTION_DIE);
		}
		else
		{
			if (_nowAction.action != ACTION_INJURED && _nowAction.action != ACTION_RELOAD)
			{
				setAction(ACTION_INJURED);
				_bodySprite.setRGBA(1, 0.5f, 0.5f, 1);
				_bodySprite.setMultiImage(true, 2, 2, 0.4f);
			}
		}
		// The bar gets the ratio of current to total hp.
		bar.hit(currentMercenaryData.currentHp / currentMercenaryData.totalHp);
	}

	/**
	 * Restores full hp and the normal color. The revive sequence's end listener then picks attack
	 * or idle.
	 */
	public void doRevive()
	{
		setAction(GameMercenary.ACTION_REVIVE);
		_bodySprite.setRGBA(1, 1, 1, 1);
		currentMercenaryData.currentHp = currentMercenaryData.totalHp;
		bar.hit(1);
	}

	/**
	 * Healing at zero hp goes through the revive animation. Otherwise it only refills hp and the
	 * bar, without changing the action.
	 */
	public void doHeal()
	{
		if (currentMercenaryData.currentHp <= 0)
		{
			doRevive();
		}
		else
		{
			currentMercenaryData.currentHp = currentMercenaryData.totalHp;
			bar.hit(1);
		}
	}
}
