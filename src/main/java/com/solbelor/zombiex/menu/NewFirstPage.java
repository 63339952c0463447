/*
 * Builds and runs the main menu's home map. The map is a pannable background with six animated
 * port buttons that open the weapon, shop, daily task, slot, profile and mercenary menus, pulsing
 * badges for pending rewards, two sweeping light strips, and mission markers taken from stage
 * data. The constructor calls init, add, move and register in that order, because each step uses
 * nodes made by the one before. Update handlers on the map apply drag inertia and run a state
 * machine that pans to each mission in turn, alerts it, then pans to a port the tutorial points
 * at. A port click locks touch, plays an expand-and-fade animation and then opens its menu,
 * loading resources first when needed.
 */
package com.solbelor.zombiex.menu;

import android.util.Log;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FMoveListener;
import com.solbelor.glengine3d.engine.handler.lis.FUpListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.achieve.CheckHasReward;
import com.solbelor.zombiex.menu.item.Loading;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.CommonLoadTask;
import com.solbelor.zombiex.resource.LoadFinishInterface;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;
import com.solbelor.zombiex.util.StageData;
import com.lenovo.paysdk.IPayResultCallback;
import com.lenovo.paysdk.PaySDKApi;
import com.telbevia.game.LenovoSdkManager;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

public class NewFirstPage {

	/**
	 * Port type codes; PortNode's animation-end switch uses them to decide which menu to open.
	 */
	public static final int WEAPON_BTN = 0;
	public static final int SHOP_BTN = 1;
	public static final int DAILY_TASK_BTN = 2;
	public static final int SLOT_BTN = 3;
	public static final int PROFILE_BTN = 4;
	public static final int MERCENARY_BTN = 5;

	/**
	 * States of the automatic map tour driven by the map's update handler; STATE_NULL means no
	 * tour is running and the player pans freely.
	 */
	public static final int STATE_NULL = -1;
	public static final int STATE_MOVE_MISSION = 0;
	public static final int STATE_SHOW_MISSION_ALERT = 1;
	public static final int STATE_START_MISSION_ALERT = 2;
	public static final int STATE_MOVE_TO_SLOT_OR_DAILY_TASK = 3;

	/*
	 * *********************GUI*************************
	 */
	private Sprite2D _border;
	private Sprite2D _bg;
	private Sprite2D _shining;
	private Sprite2D _shining2;
	private Sprite2D _newTipProfile;
	private Sprite2D _newTipDailyTask;
	private Sprite2D _newTipSlots;
	private Sprite2D _newMercenaryAtLv5;

	private Sprite2D _holidayGiftBagBt;
  
	private GameNode2D _map;
	private GameNode2D _missionNode;
	private PortNode _weapon;
	private PortNode _shop;
	public PortNode _dailyTask;
	private PortNode _slot;
	private PortNode _mercenary;
	private PortNode _profile;

	public GameNode2D touchNode;
 
	/*
	 * ******************DATA****************
	 */
	public GameNode2D gameNode;
	/**
	 * Left x of the horizontal light strip; it advances 30 per update and wraps from above 4000
	 * back to -854.
	 */
	private float shiningX = -854;
	/**
	 * True between a down and an up on touchNode; onMove ignores moves while this is false.
	 */
	private boolean touchBg = false;
	private float touchPreX = 0;
	private float touchPreY = 0;
	/**
	 * Total offset applied to _map through moveMap. It is kept inside x in [-166, 0] and y in
	 * [430, 689].
	 */
	private float mapDx = 0;
	private float mapDy = 0;
	/**
	 * Drag velocity. Each update moves the map by a third of it and divides it by 1.2, which
	 * produces a fling that slows to a stop.
	 */
	private float mapVx = 0;
	private float mapVy = 0;
	private float preDx = 0;
	private float preDy = 0;
	/**
	 * These hold the clamped target offset first, then are overwritten with the per-update step
	 * (target minus current offset, divided by moveCostTime).
	 */
	private float targetDx = 0;
	private float targetDy = 0;

	/**
	 * Update counter for the tour; reset to 0 whenever the tour advances to the next mission.
	 */
	private int autoMoveFrame;
	/**
	 * Index in missions of the marker the tour is on.
	 */
	private int targetPos;
	private int taskPosSize;

	public int moveState;
	public int startTime = 0;
	/**
	 * With the defaults, a pan lasts updates 0 to 9, the alert fires at 10, and the next mission
	 * starts once the counter reaches 20 (startTime + moveCostTime + waitTime).
	 */
	public int moveCostTime = 10;
	public int waitTime = 10;
	/**
	 * Set once goToWeaponDirectly has created the weapon menu, so later visits can skip the load
	 * path.
	 */
	public boolean isWeaponAdded;

	/**
	 * One flag per badge; false while that badge's pulse animation is running, so each update
	 * starts at most one pulse.
	 */
	private boolean _achieveTipAniStart = true;
	private boolean _achieveTipAniStart2 = true;
	private boolean _achieveTipAniStart3 = true;
	private boolean _achieveTipAniStart4 = true;

	public CommonLoadTask weaponTask = ResourcesManager.getInstance().loadWeapon;
	public CommonLoadTask shopTask = ResourcesManager.getInstance().loadShop;

	private List<MissionSprite> missions;

	/**
	 * Starts in STATE_START_MISSION_ALERT, so the tour begins on the first map update; init
	 * switches this to STATE_NULL during the tutorial.
	 */
	public NewFirstPage(GameNode2D fatherNode) {
		moveState = STATE_START_MISSION_ALERT;
		isWeaponAdded = false;
		autoMoveFrame = 0;
		targetPos = 0;
		gameNode = new GameNode2D();
		gameNode.nameTag = "NewFirstPage";

		fatherNode.addChild(gameNode);

		missions = new ArrayList<MissionSprite>();
		taskPosSize = Constant.taskPos.length;

		init();
		add();
		move();
		register();

		setMission(App.game.levelManager.stageDatas);
	}

	/**
	 * Rebuilds the mission markers from stage data, reusing each StageData's hint sprite. Every
	 * sprite gets a reference to the shared missions list. The tour indexes this list by
	 * targetPos, so its order decides the visit order.
	 */
	public void setMission(List<StageData> datas) {
		_missionNode.removeAll();
		missions.clear();

		int size = datas.size();

		for (int i = 0; i < size; i++) {
			StageData data = datas.get(i);

			MissionSprite sprite = data.hint;

			missions.add(sprite);
			sprite.list = missions;

			_missionNode.addChild(sprite);

			int index = data.positionIndex;

			// Marker position is the map's current translation plus the taskPos entry picked by
			// positionIndex, so markers line up with the map even though they live in
			// _missionNode.
			sprite.moveTo(_map.translateX() + Constant.taskPos[index][0],
					_map.translateY() + Constant.taskPos[index][1]);
		}
	}

	public void show() {
		gameNode.setVisible(true);

		refresh();
	}

	/**
	 * Returns all ports to their idle spinner look, updates the top bar and badges, and outside
	 * the tutorial opens the daily reward menu when its first-day check passes.
	 */
	public void refresh() {
		_weapon.reset();
		_dailyTask.reset();
		_slot.reset();
		_shop.reset();
		_profile.reset();
		_mercenary.reset();

		App.menu.newTopbar.refresh();
		setTipVisable();
		Log.e("11111","111111   "+Profile.isTutorial);
		if (!Profile.isTutorial && App.menu.dailyRewardMenu.checkContinueDayFirst()) {
			App.menu.dailyRewardMenu.showDailyRewardsMenu();
		}
	}

	/**
	 * Badge rules: profile shows when an achievement reward is pending, daily task when a task is
	 * finished, slots when free spins remain, and mercenary from rating 5 until the mercenary port
	 * has been clicked.
	 */
	public void setTipVisable() {
		if (CheckHasReward.hasAchieveReward()) {
			_newTipProfile.setVisible(true);
		} else {
			_newTipProfile.setVisible(false);
		}

		if (NewDailyTaskMenu.isTaskFinished()) {
			_newTipDailyTask.setVisible(true);
		} else {
			_newTipDailyTask.setVisible(false);
		}

		if (Profile.freeSpin > 0) {
			_newTipSlots.setVisible(true);
		} else {
			_newTipSlots.setVisible(false);
		}

		if (!GameData.isClickedMercenary && Profile.currentRating >= 5) {
			_newMercenaryAtLv5.setVisible(true);
		} else {
			_newMercenaryAtLv5.setVisible(false);
		}
	}

	public void hide() {
		gameNode.setVisible(false);
	}

	private void init() {
		// A tutorial run suppresses the automatic mission tour from the start.
		if (Profile.isTutorial) {
			moveState = STATE_NULL;
		}

		_border = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"firstpage_border"));
		_holidayGiftBagBt = new Sprite2D(ResourcesManager.getInstance()
				.getRegion("haohua_gift"));

		_map = new GameNode2D();

		_missionNode = new GameNode2D();
		_bg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"firstpage_bg"));
		touchNode = new GameNode2D();

		_weapon = new PortNode(ResourcesManager.getInstance().getRegion(
				"firstpage_weapon_icon"), ResourcesManager.getInstance()
				.getRegion("firstpage_weapon_text"), ResourcesManager
				.getInstance().getRegion("firstpage_spin_green"), WEAPON_BTN);
		_dailyTask = new PortNode(ResourcesManager.getInstance().getRegion(
				"firstpage_dailytask_icon"), ResourcesManager.getInstance()
				.getRegion("firstpage_dailytask_text"), ResourcesManager
				.getInstance().getRegion("firstpage_spin_blue"), DAILY_TASK_BTN);
		_mercenary = new PortNode(ResourcesManager.getInstance().getRegion(
				"firstpage_mercenary_icon"), ResourcesManager.getInstance()
				.getRegion("firstpage_mercenary_text"), ResourcesManager
				.getInstance().getRegion("firstpage_spin_yellow"), MERCENARY_BTN);
		_slot = new PortNode(ResourcesManager.getInstance().getRegion(
				"firstpage_slot_icon"), ResourcesManager.getInstance()
				.getRegion("firstpage_slot_text"), ResourcesManager.getInstance()
				.getRegion("firstpage_spin_blue"), SLOT_BTN);
		_profile = new PortNode(ResourcesManager.getInstance().getRegion(
				"firstpage_profile_icon"), ResourcesManager.getInstance()
				.getRegion("firstpage_profile_text"), ResourcesManager
				.getInstance().getRegion("firstpage_spin_blue"), PROFILE_BTN);
		_shop = new PortNode(ResourcesManager.getInstance().getRegion(
				"firstpage_shop_icon"), ResourcesManager.getInstance()
				.getRegion("firstpage_shop_text"), ResourcesManager.getInstance()
				.getRegion("firstpage_spin_blue"), SHOP_BTN);

		_newTipProfile = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"achieve_tip"));
		_newTipDailyTask = new Sprite2D(ResourcesManager.getInstance()
				.getRegion("achieve_tip"));
		_newTipSlots = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"achieve_tip"));
		_newMercenaryAtLv5 = new Sprite2D(ResourcesManager.getInstance()
				.getRegion("achieve_tip"));

		_shining = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"firstpage_light"));
		_shining2 = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"firstpage_light"));
	}

	private void add() {
		// touchNode is added to gameNode first, below the map, and takes the background drag
		// gestures. The ports set intercept, so their own presses are handled by their listeners.
		gameNode.addChild(touchNode);
		_map.addChild(_bg);
		_map.addChild(_weapon);
		_map.addChild(_dailyTask);
		_map.addChild(_mercenary);
		_map.addChild(_slot);
		_map.addChild(_profile);
		_map.addChild(_shop);
		_map.addChild(_newTipProfile);
		_map.addChild(_newTipDailyTask);
		_map.addChild(_newTipSlots);
		_map.addChild(_newMercenaryAtLv5);
		_map.addChild(_missionNode);

		// The tutorial hint nodes are children of _map, so they pan with the ports they point at.
		_map.addChild(App.instance.seperateTutorial.clickDailyTask.gameNode);
		_map.addChild(App.instance.seperateTutorial.clickSlot.gameNode);
		_map.addChild(App.instance.seperateTutorial.clickMercenary.gameNode);

		gameNode.addChild(_map);
		gameNode.addChild(_shining);
		gameNode.addChild(_shining2); // cross
		gameNode.addChild(_border);
		gameNode.addChild(_holidayGiftBagBt);

		// The slot port stays hidden unless the remote config parameter kEnableSlot is exactly the
		// string "true".
		_slot.setVisible(false);
		if (UMGameAgent.getConfigParams(GameActivity.INSTANCE, "kEnableSlot")
				.equals("true")) {
			_slot.setVisible(true);
		}
	}

	private void move() {
		// Port coordinates here are in map space. Tutorial hints share the daily task (174, -328),
		// slot (468, -385) and mercenary (210, -430) positions, and the tour's final pan reuses
		// these same values.
		_bg.moveTLTo(0, 0);
		_weapon.moveTo(690, -336);

		_dailyTask.moveTo(174, -328);
		_mercenary.moveTo(210, -430);

		App.instance.seperateTutorial.clickDailyTask.gameNode.moveTo(174, -328);
		_newTipDailyTask.moveTo(196, -372);

		_slot.moveTo(468, -385);
		App.instance.seperateTutorial.clickSlot.gameNode.moveTo(468, -385);
		App.instance.seperateTutorial.clickMercenary.gameNode.moveTo(210, -430);
		App.instance.seperateTutorial.clickDailyTask.moveHint();
		App.instance.seperateTutorial.clickSlot.moveHint();
		App.instance.seperateTutorial.clickMercenary.moveHint();

		_newTipSlots.moveTo(490, -429);
		_newMercenaryAtLv5.moveTo(243, -474);

		_profile.moveTo(528, -466);
		_newTipProfile.moveTo(550, -510);
		_shop.moveTo(790, -285);

		// mapDx and mapDy start at 0, so this offset is already inside both bounds and is applied
		// unclamped: the map ends at offset (-100, 600). resetMapPosition returns to this same
		// spot.
		moveMap(-100, 600);
		_border.moveTLTo(0, 480);
		_holidayGiftBagBt.moveTo(750, 80);

		// Sized to the full 854 by 420 area around its centre at (427, 210), so a drag anywhere on
		// the page reaches its listeners.
		touchNode.moveTo(427, 210);
		touchNode.setSize(854, 420);

		_shining.moveTLTo(shiningX, 432);

		// The second light strip is stretched 4 times, squashed to half and turned 90 degrees so
		// it sweeps vertically; its y is driven from shiningX in register.
		_shining2.setScaleSelf(4, 0.5f);
		_shining2.rotateSelf(90);
		_shining2.moveTLTo(0, -300);
		FLog.e("position map:" + _map.translateX() + "," + _map.translateY());

		setTipVisable();

		// Pulses the badge from scale 1 to 0.8 and back over two 20-step segments. When the pulse
		// ends, the flag is cleared and the next update starts a new pulse, so it loops.
		_newTipProfile.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				if (_achieveTipAniStart) {
					_achieveTipAniStart = false;
					Animation.getInstance().executeScaleSelf(_newTipProfile,
							new int[] { 20, 20 }, new float[] { 1, 0.8f, 1 });
					_newTipProfile.whenAnimationEnd(new AnimationEndListener() {

						@Override
						public void onAnimationEnd() {
							_achieveTipAniStart = true;

						}
					});

				}

			}
		});

		_newTipDailyTask.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				if (_achieveTipAniStart2) {
					_achieveTipAniStart2 = false;
					Animation.getInstance().executeScaleSelf(
							_newTipDailyTask, new int[] { 20, 20 },
							new float[] { 1, 0.8f, 1 });
					_newTipDailyTask.whenAnimationEnd(new AnimationEndListener() {

						@Override
						public void onAnimationEnd() {
							_achieveTipAniStart2 = true;

						}
					});

				}

			}
		});

		_newTipSlots.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				if (_achieveTipAniStart3) {
					_achieveTipAniStart3 = false;
					Animation.getInstance().executeScaleSelf(_newTipSlots,
							new int[] { 20, 20 }, new float[] { 1, 0.8f, 1 });
					_newTipSlots.whenAnimationEnd(new AnimationEndListener() {

						@Override
						public void onAnimationEnd() {
							_achieveTipAniStart3 = true;

						}
					});

				}

			}
		});

		_newMercenaryAtLv5.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				if (_achieveTipAniStart4) {
					_achieveTipAniStart4 = false;
					Animation.getInstance().executeScaleSelf(
							_newMercenaryAtLv5, new int[] { 20, 20 },
							new float[] { 1, 0.8f, 1 });
					_newMercenaryAtLv5.whenAnimationEnd(new AnimationEndListener() {

						@Override
						public void onAnimationEnd() {
							_achieveTipAniStart4 = true;

						}
					});

				}

			}
		});
	}

	private void register() {
		// Starts a purchase through the pay SDK with pay id "12"; only a non-null successful
		// result adds 300 gold and 150000 cash and refreshes the top bar.
		_holidayGiftBagBt.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				PaySDKApi.pay(GameActivity.INSTANCE, LenovoSdkManager
						.getInstance().initPay("12"),
						new IPayResultCallback() {

							@Override
							public void onPayResult(ResultBean result) {
								if (result != null && result.isSuccess()) {
									Profile.updateGold(300);
									Profile.updateCash(150000);
									App.menu.newTopbar.refreshWithAnimation();
								}
							}
						});

			}

		});
		// Each port click marks the port through click() and blocks further touches on the page
		// until the port's animation ends. The weapon port leaves the top bar touchable; the other
		// ports disable it too.
		_weapon.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
				_weapon.click();
				gameNode.setTouchable(false);
				SoundManager.play(SoundManager.FIRST_PAGE_CLICK);
			}
		});

		_dailyTask.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				_dailyTask.click();
				gameNode.setTouchable(false);
				App.menu.newTopbar.gameNode.setTouchable(false);
				SoundManager.play(SoundManager.FIRST_PAGE_CLICK);

			}
		});

		_mercenary.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				_mercenary.click();
				gameNode.setTouchable(false);
				App.menu.newTopbar.gameNode.setTouchable(false);
				SoundManager.play(SoundManager.FIRST_PAGE_CLICK);
			}
		});

		_shop.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				_shop.click();
				gameNode.setTouchable(false);
				App.menu.newTopbar.gameNode.setTouchable(false);
				SoundManager.play(SoundManager.FIRST_PAGE_CLICK);
			}
		});
		_profile.registeClickListener(new FClickListener() {
			@Override
			public void onClick(float x, float y) {
				_profile.click();
				gameNode.setTouchable(false);
				App.menu.newTopbar.gameNode.setTouchable(false);
				SoundManager.play(SoundManager.FIRST_PAGE_CLICK);

			}
		});
		_slot.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				_slot.click();
				gameNode.setTouchable(false);
				App.menu.newTopbar.gameNode.setTouchable(false);
				SoundManager.play(SoundManager.FIRST_PAGE_CLICK);
			}
		});

		// A press stops any tour in progress and zeroes the fling velocity. If a tour was running,
		// the tutorial gets a check first.
		touchNode.registeDownListener(new FDownListener() {

			@Override
			public void onDown(float x, float y) {
				if (moveState != STATE_NULL) {
					App.instance.seperateTutorial.check();
				}

				touchBg = true;
				touchPreX = x;
				touchPreY = y;
				mapVx = 0;
				mapVy = 0;
				moveState = STATE_NULL;
				setTipVisable();

			}
		});
		touchNode.registeUpListener(new FUpListener() {
			@Override
			public void onUp(float x, float y) {
				touchBg = false;
			}
		});

		touchNode.registeMoveListener(new FMoveListener() {

			@Override
			public void onMove(float x, float y) {
				// Keeps the strongest move delta seen in the current direction. For example,
				// deltas of 5 then 3 keep mapVx at 5, while a delta of -2 replaces it at once
				// because the direction flipped. The map update then applies the velocity.
				if (touchBg && !Profile.isTutorial) {
					float vx = x - touchPreX;
					float vy = y - touchPreY;
					touchPreX = x;
					touchPreY = y;
					if (mapVx * vx < 0) {
						mapVx = vx;
					} else if (Math.abs(mapVx) < Math.abs(vx)) {
						mapVx = vx;
					}
					if (mapVy * vy < 0) {
						mapVy = vy;
					} else if (Math.abs(mapVy) < Math.abs(vy)) {
						mapVy = vy;
					}
				}
			}

		});

		_shining.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				// At 30 per update, one sweep from -854 past 4000 takes about 162 updates.
				shiningX += 30;
				if (shiningX > 4000) {
					shiningX = -854;
				}
				_shining.moveTLTo(shiningX, 432);
			}

		});

		_shining2.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				// Ties the vertical strip to the horizontal one by scaling x by 480/854. For
				// example, shiningX = 854 puts it at y = 480.
				float shiningY = shiningX * 480 / 854;
				_shining2.moveTLTo(0, shiningY);
			}

		});

		final NewFirstPage temp = this;

		_map.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				// Fling step: with mapVx = 30, the map moves 10 and the velocity falls to 25. It
				// stops once both components are 1 or less in magnitude.
				if (Math.abs(mapVx) > 1 || Math.abs(mapVy) > 1) {
					temp.moveMap(mapVx / 3, mapVy / 3);
					mapVx = mapVx / 1.2f;
					mapVy = mapVy / 1.2f;

				}

				switch (moveState) {
				case STATE_MOVE_MISSION:
					// pan:
					if (autoMoveFrame == (startTime + moveCostTime)) {
						missions.get(targetPos).alert();
						moveState = STATE_SHOW_MISSION_ALERT;
					}
					if (autoMoveFrame >= startTime
							&& autoMoveFrame < (startTime + moveCostTime)) {
						// If a step hits a map bound, the counter jumps to the last pan frame, so
						// the alert comes on the next update and the rest of the pan is skipped.
						if (temp.moveMap(targetDx, targetDy)) {

							autoMoveFrame = startTime + moveCostTime - 1;
						}
					}

					autoMoveFrame++;
					break;
				case STATE_SHOW_MISSION_ALERT:
					if (autoMoveFrame >= (startTime + moveCostTime + waitTime)) {
						// move to next task;
						targetPos++;
						autoMoveFrame = 0;
						// Past the last mission, checkOnlyUI picks a port for the final pan. A
						// negative id ends the tour. Ids 0, 1 and 2 give the daily task, slot and
						// mercenary coordinates, and any other id leaves the target at (0, 0).
						if (missions.size() <= targetPos) {
							// all missions shown; move to the pending tutorial port, if any
							 int id = App.instance.seperateTutorial.checkOnlyUI();
							if (id < 0) {
								moveState = STATE_NULL;
								setTipVisable();
							} else {
								float px = 0;
								float py = 0;
								switch (id) {
								case 0:
									px = 174;
									py = -328;
									break;
								case 1:
									px = 468;
									py = -385;
									break;
								case 2:
									px = 210;
									py = -430;
									break;
								default:
									break;
								}
								// Centres the port on screen (427, 240), clamped to the map
								// bounds. For example, the slot at (468, -385) gives targetDx -41
								// and targetDy 625, both within range.
								targetDx = 427 - px;
								if (targetDx > 0) {
									targetDx = 0;
								} else if (targetDx < -166) {
									targetDx = -166;
								}
								targetDy = 240 - py;
								if (targetDy < 430) {
									targetDy = 430;
								} else if (targetDy > 689) {
									targetDy = 689;
								}
								if (targetPos == 0) {
									temp.preDx = 40;
									temp.preDy = 22.4f;
								} else {
									int lastIndex = missions.get(targetPos - 1).fatherData.positionIndex;
									temp.preDx = (px - Constant.taskPos[lastIndex][0])
											/ moveCostTime;
									temp.preDy = (py - Constant.taskPos[lastIndex][1])
											/ moveCostTime;
								}
								// Converts the absolute target into an equal step for each update,
								// moveCostTime steps in all.
								targetDx = (targetDx - mapDx) / moveCostTime;
								targetDy = (targetDy - mapDy) / moveCostTime;
								moveState = STATE_MOVE_TO_SLOT_OR_DAILY_TASK;
							}
						} else {
							moveState = STATE_START_MISSION_ALERT;
						}
					}
					autoMoveFrame++;
					break;

				case STATE_START_MISSION_ALERT:
					// Same centring as the final pan, using the mission's taskPos. For example, a
					// mission at x 500 with the map at offset -100 gives targetDx -73 and a step
					// of 2.7 per update.
					int index = missions.get(targetPos).fatherData.positionIndex;
					targetDx = 427 - Constant.taskPos[index][0];
					if (targetDx > 0) {
						targetDx = 0;
					} else if (targetDx < -166) {
						targetDx = -166;
					}
					targetDy = 240 - Constant.taskPos[index][1];
					if (targetDy < 430) {
						targetDy = 430;
					} else if (targetDy > 689) {
						targetDy = 689;
					}
					if (targetPos == 0) {
						temp.preDx = 40;
						temp.preDy = 22.4f;
					} else {
						int lastIndex = missions.get(targetPos - 1).fatherData.positionIndex;
						temp.preDx = (Constant.taskPos[index][0] - Constant.taskPos[lastIndex][0])
								/ moveCostTime;
						temp.preDy = (Constant.taskPos[index][1] - Constant.taskPos[lastIndex][1])
								/ moveCostTime;
					}
					targetDx = (targetDx - mapDx) / moveCostTime;
					targetDy = (targetDy - mapDy) / moveCostTime;

					moveState = STATE_MOVE_MISSION;
					break;

				// This pan ends only when a step is clamped by a map bound. The tutorial is then
				// checked and the badges are refreshed.
				case STATE_MOVE_TO_SLOT_OR_DAILY_TASK:
					if (temp.moveMap(targetDx, targetDy)) {
						moveState = STATE_NULL;
						App.instance.seperateTutorial.check();
						setTipVisable();
					}
				}

			}

		});
	}

	/**
	 * Moves the map, clamped to its bounds; returns true if clamping occurred.
	 */
	private boolean moveMap(float dx, float dy) {
		// Clamps by trimming the step so the running offset lands exactly on the bound. For
		// example, mapDx -150 with dx -30 gives x = -180, dx is cut to -16, mapDx becomes -166,
		// and the result is true.
		float x = dx + mapDx;
		float y = dy + mapDy;
		boolean isOutOfBoudary = false;
		if (x > 0) {
			isOutOfBoudary = true;
			dx = dx - x;
		} else if (x < -166) {
			isOutOfBoudary = true;
			dx = dx + (-166 - x);
		}
		if (y < 430) {
			isOutOfBoudary = true;
			dy = dy + (430 - y);
		} else if (y > 689) {
			isOutOfBoudary = true;
			dy = dy - (y - 689);
		}
		// _map and mapDx/mapDy change by the same trimmed amounts, keeping the tracked offset
		// equal to the movement applied by this method.
		_map.move(dx, dy);
		mapDx += dx;
		mapDy += dy;
		return isOutOfBoudary;
	}

	/**
	 * A port button: icon, label and a spinner of three copies of one texture set 120 degrees
	 * apart. It turns slowly while idle, reacts to press and release, and once clicked opens its
	 * menu by type.
	 */
	public class PortNode extends GameNode2D {

		private Sprite2D _icon;
		private Sprite2D _text;
		private GameNode2D _spinner;
		/**
		 * Degrees per update; 1.2 while idle and 10 while pressed.
		 */
		private float _spinSpeed = 1.2f;

		private int _type;
		/**
		 * Set by click() and read when the release animation ends; this decides between opening a
		 * menu and returning to idle.
		 */
		private boolean _click = false;

		public PortNode(TextureRegion icon, TextureRegion text,
				TextureRegion sPart, int type) {
			_type = type;
			_icon = new Sprite2D(icon);
			_text = new Sprite2D(text);
			_spinner = new GameNode2D();

			Sprite2D s0 = new Sprite2D(sPart);
			Sprite2D s1 = new Sprite2D(sPart);
			Sprite2D s2 = new Sprite2D(sPart);

			_spinner.addChild(s0);
			_spinner.addChild(s1);
			_spinner.addChild(s2);
			s1.rotateSelf(120);
			s2.rotateSelf(240);

			addChild(_icon);
			addChild(_text);
			addChild(_spinner);

			_spinner.setRGBA(1, 1, 1, 0.4f);

			_icon.moveTo(0, 0);
			_text.moveTLTo(40, 10);
			_spinner.moveTo(1, 0);

			setSize(70, 70);
			// Intercepting touches gives this node its own down and up listeners.
			setIntercept(true);

			registeUpdate(new IUpdateHandler() {

				@Override
				public void onUpdate() {
					_spinner.rotateSelf(_spinSpeed);

				}
			});

			registeDownListener(new FDownListener() {

				@Override
				public void onDown(float x, float y) {
					// A press shrinks icon and spinner to 0.65, makes the spinner opaque and
					// speeds it up, and dismisses any tutorial hint.
					_icon.setScaleSelf(0.65f);
					_spinner.setScaleSelf(0.65f);
					_spinner.setRGBA(1, 1, 1, 1);
					_spinSpeed = 10f;
					App.instance.seperateTutorial.dismissHint();
				}
			});

			registeUpListener(new FUpListener() {

				@Override
				public void onUp(float x, float y) {
					// The scale factors equal 1.0, 1.1 and 1.5 divided by the pressed scale 0.65.
					// The spinner's alpha also fades back from 1 to 0.4 over 5 steps.
					Animation.getInstance()
							.executeScaleSelf(_icon, new int[] { 2, 3, 1 },
									new float[] { 1, 1.5384616f, 1.6923078f,
											1.5384616f });
					Animation.getInstance().executeScaleSelf(_spinner,
							new int[] { 2, 3 },
							new float[] { 1, 1.5384616f, 1.6923078f });
					Animation.getInstance().executeColor(_spinner,
							new int[] { 5 },
							new float[][] { { 1, 1, 1, 1 },
									{ 1, 1, 1, 0.4f } });
					_icon.whenAnimationEnd(new AnimationEndListener() {
						@Override
						public void onAnimationEnd() {

							_spinSpeed = 1.2f;
							// Opening a menu requires click() to have set _click before the icon
							// animation ends. Otherwise the spinner only returns to its idle alpha
							// and scale.
							if (_click) {
								_click = false;
								// The spinner grows further and fades to fully transparent, then
								// holds for another 5 steps before the menu switch runs.
								Animation.getInstance().executeScaleSelf(
										_spinner, new int[] { 5, 5 },
										new float[] { 1.6923078f, 2.3076923f,
												2.3076923f });
								Animation.getInstance().executeColor(
										_spinner,
										new int[] { 5, 5 },
										new float[][] { { 1, 1, 1, .4f },
												{ 1, 1, 1, 0 }, { 1, 1, 1, 0 } });
								_spinner.whenAnimationEnd(new AnimationEndListener() {

									@Override
									public void onAnimationEnd() {

										switch (_type) {
										case SHOP_BTN:
											clickShop();
											break;
										case WEAPON_BTN:
											 App.instance.tutorial.hidHint(0);
											goToWeapon();
											break;
										case DAILY_TASK_BTN:
											App.menu.newDailyTaskMenu.show();
											GameActivity.INSTANCE.dismissAD();
											break;
										case SLOT_BTN:
											App.menu.addSlotsMenu(new LoadFinishInterface() {

												@Override
												public void onFinish() {
													goToSlots();

												}
											});
											break;
										case PROFILE_BTN:
											goToAchieve();
											break;

										case MERCENARY_BTN:
											// The first click while the level 5 badge is showing
											// records that the mercenary port was used, in memory
											// and in saved data, so later badge updates hide it.
											if (_newMercenaryAtLv5.isVisible()) {
												GameData.isClickedMercenary = true;
												GameData.SetBoolValue(
														GameData.iS_CLICKED_MERCENARY,
														true);
											}
											App.menu.addMercenarMenu(new LoadFinishInterface() {

												@Override
												public void onFinish() {
													goToMercenary();

												}
											});
											break;

										default:
											break;
										}
										// Touch is re-enabled for both the page and the top bar
										// after every type, undoing the lock set in the click
										// listeners.
										App.menu.newFirstPage.gameNode
												.setTouchable(true);
										App.menu.newTopbar.gameNode
												.setTouchable(true);

									}
								});
							} else {
								_spinner.setRGBA(1, 1, 1, 0.4f);
								_spinner.setScaleSelf(1f);
							}
						}
					});
				}
			});

		}

		public Sprite2D icon() {
			return _icon;

		}

		/**
		 * Marks this port for opening and also stops any tour, so the map does not keep panning
		 * behind the opening menu.
		 */
		public void click() {
			_click = true;
			moveState = STATE_NULL;
			setTipVisable();
		}

		/**
		 * Idle look: 0.4 alpha, unit scale and slow spin.
		 */
		public void reset() {
			_spinner.setRGBA(1, 1, 1, 0.4f);
			_spinner.setScaleSelf(1f);
			_spinSpeed = 1.2f;
		}

	}

	/**
	 * Blocks menu touch until goToWeaponDirectly restores it. The load path is skipped only when
	 * the weapon task needs no load and the menu was already added.
	 */
	public void goToWeapon() {
		App.setMenuTouchable(false);
		if (!ResourcesManager.getInstance().checkNeedLoad(weaponTask)
				&& isWeaponAdded) {
			goToWeaponDirectly();
		} else {

			App.menu.addWeaponMenu(new LoadFinishInterface() {

				@Override
				public void onFinish() {
					goToWeaponDirectly();

				}
			});
		}
	}

	public void goToSlots() {
		// Sets the menu state, switches to slot music and top bar type 7; gotoShopDirectly checks
		// for that 7 to restore the main music.
		GameData.menuState = GameData.STATE_IN_SLOT;

		MusicManager.pause();
		MusicManager.start(MusicManager.SLOTS_MUSIC);
		App.menu.newSlotsMenu.show();
		App.menu.newTopbar.setMenuType(7);
		GameActivity.INSTANCE.dismissAD();
		gameNode.setVisible(false);
		App.menu.newTopbar.refresh();
	}

	public void goToMercenary() {
		GameData.menuState = GameData.STATE_IN_MERCENARY;

		App.menu.mercenaryMenu.show();
		App.menu.newTopbar.setMenuType(8);
		GameActivity.INSTANCE.dismissAD();
		gameNode.setVisible(false);
		App.menu.newTopbar.refresh();
	}

	public void goToWeaponDirectly() {
		// Creates the weapon menu on first use and records it in isWeaponAdded.
		if (App.menu.weaponMenu == null) {
			App.menu.addWeaponDirect();
			App.menu.newFirstPage.isWeaponAdded = true;
		}

		App.menu.weaponMenu.gameNode.setRGBA(1, 1, 1, 1);
		App.menu.showWeaponMenu();
		App.menu.newTopbar.refresh();

		GameActivity.INSTANCE.dismissAD();
		// Completes tutorial hint 0 and moves the tutorial on to hint 1.
		App.instance.tutorial.finishHint(0);
		App.instance.tutorial.showHint(1);

		gameNode.setVisible(false);
		App.setMenuTouchable(true);

	}

	public void gotoShopDirectly() {
		if (App.menu.newTopbar.preMenu == 7) {
			// recover to mainpage's music
			MusicManager.pause();
			MusicManager.start(MusicManager.MAIN_MENU_MUSIC);
		}
		App.menu.showShopMenu();
		gameNode.setVisible(false);
		App.menu.newTopbar.refresh();
		GameActivity.INSTANCE.dismissAD();
	}

	/**
	 * Profile then achieve
	 */
	public void goToAchieve() {
		// When achievement resources are missing, shows the loading screen, queues the load and
		// builds the achievement menu in the finish callback before opening it. Otherwise it opens
		// directly.
		if (ResourcesManager.getInstance().checkNeedLoad(
				ResourcesManager.getInstance().loadAchieve)) {
			Loading.getInstance().show();
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadAchieve);
			ResourcesManager.getInstance().setFinishListener(
					new LoadFinishInterface() {

						@Override
						public void onFinish() {
							Loading.getInstance().dismiss();
							App.menu.createAchieveMenu();
							goToAchieveDirectly();
						}
					});
			ResourcesManager.getInstance().doLongLoad();
		} else {
			goToAchieveDirectly();
		}

	}

	public void goToAchieveDirectly() {
		App.menu.newTopbar.setMenuType(0);
		App.menu.newTopbar.refresh();
		gameNode.setVisible(false);
		GameActivity.INSTANCE.dismissAD();
		App.menu.achieveMenu.showMenu(true);
	}

	/**
	 * Restarts the tour from the first mission and moves the map toward translation (-100, 600).
	 * For example, at translation x -166 the step is 66. moveMap still clamps against mapDx.
	 */
	public void resetMapPosition() {
		moveState = STATE_START_MISSION_ALERT;
		targetPos = 0;
		autoMoveFrame = 0;

		float x = -100 - _map.translateX();
		float y = 600 - _map.translateY();

		moveMap(x, y);
	}

	public void clickShop() {

		// Loads shop resources through addShopMenu when needed and opens the shop from its
		// callback; otherwise it opens the shop at once.
		if (ResourcesManager.getInstance().checkNeedLoad(
				ResourcesManager.getInstance().loadShop)) {
			FLog.e("load shop");
			App.menu.addShopMenu(new LoadFinishInterface() {

				@Override
				public void onFinish() {
					gotoShopDirectly();
				}
			});
		} else {
			gotoShopDirectly();
		}

	}

}
