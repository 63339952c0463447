/*
 * Runs one playable stage of a shooter: the constructor builds a node tree (background, objects,
 * hit markers, auto-aim) under the given parent and registers update() as its per-frame callback.
 * start() resets the per-stage counters and sets STATE_UNLOAD. update() then steps a state
 * machine: it queues resources, waits for ResourcesManager to finish, shows an info card or calls
 * handleLoadFinish, and in STATE_LOADEND advances waves, runs the subclass's normalUpdate,
 * depth-sorts objectList and periodically purges finished objects. objectList is the shared
 * registry that hit(), explosions, sorting, removal and clean-up all walk. success(), failed(),
 * recover() and cancel() end or resume the stage and write rewards and stage lists back through
 * Profile, LevelManager and DBHelper.
 */
package com.solbelor.zombiex.game.level;

import android.util.FloatMath;

import com.solbelor.glengine3d.BuildOpition;
import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.ui.Gallery2Item;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.glengine3d.math.geom.Rect;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.enemy.AbsEnemy;
import com.solbelor.zombiex.enemy.AbsGameObject;
import com.solbelor.zombiex.enemy.AnimateFog;
import com.solbelor.zombiex.enemy.BoxInGame;
import com.solbelor.zombiex.enemy.Fog;
import com.solbelor.zombiex.enemy.OilTank;
import com.solbelor.zombiex.enemy.ShootEffect;
import com.solbelor.zombiex.enemy.ThrowObject;
import com.solbelor.zombiex.enemy.ThrowObjectCreater;
import com.solbelor.zombiex.enemy.ViewCamara;
import com.solbelor.zombiex.enemy.updater.EnemyUpdater;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.game.bullet.BulletInfo;
import com.solbelor.zombiex.game.mercenary.GameMercenary;
import com.solbelor.zombiex.game.mercenary.MercenaryData;
import com.solbelor.zombiex.gun.Gun;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.AdditionDatas;
import com.solbelor.zombiex.menu.LevelInfo;
import com.solbelor.zombiex.menu.gamemenu.GameMenu;
import com.solbelor.zombiex.menu.gamemenu.GameMenuTopbar;
import com.solbelor.zombiex.menu.item.Loading;
import com.solbelor.zombiex.menu.module.gallery.FGallery;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;
import com.solbelor.zombiex.util.RandomGenInterface;
import com.solbelor.zombiex.util.StageData;
import com.solbelor.zombiex.util.StageFileData;
import com.solbelor.zombiex.util.TrianglePlane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

public abstract class BaseLevel
{
	/**
	 * Values for the state field switched on in update(); only UNLOAD, LOADING, LOADEND and
	 * SUCCESS have cases there, so a frame in any other state does nothing.
	 */
	public final static int STATE_UNLOAD = 0;
	public final static int STATE_LOADING = 1;
	public final static int STATE_LOADEND = 2;
	public final static int STATE_NULL = 3;
	public final static int STATE_DIE = 4;
	public final static int STATE_SHOW_INFO = 5;
	public final static int STATE_SUCCESS = 6;

	/**
	 * Values for alertState, read only by updateWithAlert; they share numbers with the STATE_
	 * constants above but live in a separate field.
	 */
	public final static int STATE_WAIT_ALL_ENEMY_DIE = 0;
	public final static int STATE_NORMAL = 1;
	public final static int STATE_SHORT_ALERT = 2;
	public final static int STATE_SHORT_ALERT_WAVE = 3;
	public final static int STATE_WAIT_ALERT_WAVE_DIE = 4;
	public final static int STATE_AFTER_WAIT_ALERT_WAVE_DIE = 5;
	
	public final static int TAG_BOT = 112;
	/**
	 * Values for the static dieFromWhat; cancel() re-offers a stage only when it holds
	 * DIE_FROM_FAILED, which failed() sets.
	 */
	public final static int DIE_FROM_CANCEL = 0;
	public final static int DIE_FROM_FAILED = 1;

	/**
	 * Created lazily in reloadTextures the first time a stage has bonusNum > 0, then reused and
	 * only re-framed on later loads.
	 */
	public BoxInGame boxInGame;

	/**
	 * Set in addLoadResource from the equipped guns; together with haveNormal it decides which
	 * shoot-effect textures are queued and later reloaded, so both methods must test the same
	 * conditions.
	 */
	public boolean haveShell;

	public boolean haveNormal;

	/**
	 * The last object hit by the current shot; hit() clears it first, so it never carries over
	 * from an earlier shot.
	 */
	public AbsGameObject hitedObject;

	public boolean isCall;

	public Sprite2D sprite;

	/**
	 * Written by setInterval; the wave pacing in updateWithAlert fires only after
	 * waveIntervalCounter passes currentWaveInterval.
	 */
	public int currentEnemyCreateInterval;

	public int currentWaveInterval;

	/**
	 * How many normal waves run before an alert; start() sets 3 and initInterval later picks 2 to
	 * 5.
	 */
	public int alertInterval = 3;

	/**
	 * Normal waves created since the last alert wave; compared with alertInterval and reset to 0
	 * after each alert.
	 */
	public float alertCounter;

	public boolean isCritic;

	public boolean isCristBonusAdd;

	public int waveIntervalCounter;

	/**
	 * Which bonus kind addOneBonus placed first: -1 after reset(), 0 for the oil tank, 1 for the
	 * box, so a second bonus becomes the other kind.
	 */
	public int preBoxAdded;

	public int state = STATE_NULL;

	public int currentWaveNum;

	public int currentWaveEnemyNum;

	public boolean canCreateEnemy;

	/**
	 * Frame counter shared by the STATE_SUCCESS countdown in update() and the two waiting alert
	 * states; success() zeroes it before the countdown starts.
	 */
	public int counter = 0;

	/**
	 * Scratch buffer for the depth sort; sort() replaces it with one 20 slots longer than
	 * objectList when the list outgrows it.
	 */
	public AbsGameObject[] array = new AbsGameObject[100];

	public float minDis = 10f;
	public float minDis2 = 100f;

	/**
	 * 1 when the current gun fires shells, 0 otherwise; chosen per shot in hit() and passed to
	 * each object's hit test and to the shoot effect.
	 */
	public int currentGunType = 0;

	public int killNumber;

	public LevelManager levelManager;

	public int levelXP;

	public StageData stageData;

	public StageFileData stageFileData;
	public float enemyStartZ = -20;

	public Sprite2D bg1;
	public Sprite2D bg2;

	public int timeCounter;

	public int timeCounter1;
	public GameMercenary mercenary;
	/**
	 * Keyframes passed with frameSize to Animation.executeColor: color fades the result text from
	 * alpha 0 to 1, color1 fades the backdrop from 0 to 0.4.
	 */
	int[] frameSize = { 10 };

	float[][] color = { { 1f, 1f, 1f, 0f }, { 1f, 1f, 1f, 1f } };

	float[][] color1 = { { 1f, 1f, 1f, 0f }, { 1f, 1f, 1f, .4f } };
	public boolean isBossCreate = false;
	public int alertState = STATE_NORMAL;
	public int botTotalNum = 1;
	public int type;
	/**
	 * Shared generator for the random aim spread in hit().
	 */
	private static Random _random = new Random();

	public FGallery galleryTester;

	public boolean isFogScene;

	/**
	 * Frame counter for updateAnimateFog; start() seeds it with 250 on map type 6 so the first
	 * batch appears on the second call.
	 */
	public int fogCounter = 0;

	/**
	 * Occupancy of the two bonus spots of the current map; getFreePosition picks the first false
	 * one and reset() clears both.
	 */
	public boolean[] boxOilPosition = new boolean[2];

	/**
	 * Set by addLoadResource when the stage lists enemy type 6; reloadTextures then also reloads
	 * bombs and the boss grenade screen.
	 */
	boolean isEnemy6Exist;

	public static int dieFromWhat;

	/**
	 * Reset to 0 by reset(); updateWithAlert compares it with stageData.surviveTime for survival
	 * stages.
	 */
	public int liveTime;

	/**
	 * Recomputed on every shot in hit(): true only for gun ids 14 or 10 with auto-aim switched on.
	 */
	public static boolean isAuto = false;
	/**
	 * Set by stopGlitter and consumed by updateToStopGlitter, which clears multi-images on the
	 * next call.
	 */
	public boolean isToClear = false;

	/**
	 * Root of the stage; the constructor hangs bgNode, objectNode, bingoNode and autoAimNode under
	 * it in that order and attaches it to the given parent.
	 */
	public GameNode2D levelNode = new GameNode2D();

	public GameNode2D bgNode = new GameNode2D();

	/**
	 * Holds the game nodes of objectList; sort() empties and refills it in sorted order every
	 * LOADEND frame.
	 */
	public GameNode2D objectNode = new GameNode2D();

	public GameNode2D bingoNode = new GameNode2D();

	public GameNode2D autoAimNode = new GameNode2D();

	/**
	 * Waves still spawning enemies; clearFinishedWave uses wavesCopy as scratch to drop finished
	 * ones while keeping order.
	 */
	public ArrayList<Wave> waves = new ArrayList<Wave>();

	public ArrayList<Wave> wavesCopy = new ArrayList<Wave>();

	public Object lock = new Object();

	/**
	 * One oil tank instance reused across stages; addOilTank re-registers it each time.
	 */
	public OilTank oilTank = new OilTank();

	/**
	 * Static count of createWave calls, zeroed by start().
	 */
	public static int waveCounter;

	/**
	 * Every object currently in the scene; addObject appends, removeObject drops invisible entries
	 * and clearDatas empties it.
	 */
	public ArrayList<AbsGameObject> objectList;
	/**
	 * Scratch point reused by the coordinate overload of calculateExplosion, so its contents
	 * change on every such call.
	 */
	public Point3f point;

	/**
	 * Wires the node tree and registers update() on levelNode, so update() runs each time the
	 * engine updates that node; initBg must run last because it adds sprites to bgNode.
	 */
	public BaseLevel(GameNode2D node)
	{
		levelNode.moveTo(0, 0);
		levelNode.addChild(bgNode);
		levelNode.addChild(objectNode);
		levelNode.addChild(bingoNode);
		levelNode.addChild(autoAimNode);
		node.addChild(levelNode);

		// The field initializers already created these; the constructor swaps in fresh empty
		// instances.
		objectList = new ArrayList<AbsGameObject>();
		waves = new ArrayList<Wave>();
		wavesCopy = new ArrayList<Wave>();
		lock = new Object();
		levelNode.registeUpdate(new IUpdateHandler()
		{
			@Override
			public void onUpdate()
			{
				update();
			}
		});
		lock = new Object();
		objectNode.setVisible(true);
		point = new Point3f();
		initBg();
	}

	/**
	 * Places the two background halves 499 units left and right of bgNode, which sits at 427,240,
	 * the centre of the 854 by 480 area used in testGallery.
	 */
	private void initBg()
	{
		bg1 = new Sprite2D();
		bg2 = new Sprite2D();
		bgNode.addChild(bg1);
		bgNode.addChild(bg2);
		bg1.move(-499, 0);
		bg2.move(499, 0);
		bgNode.moveTo(427, 240);
	}

	/**
	 * Prepares a new run of the given stage: resets HUD and Profile counters, sets STATE_UNLOAD so
	 * the next update() queues resources, then reset() followed by the subclass's setInfo, letting
	 * setInfo override the defaults reset() writes.
	 */
	public void start(StageData stageData, StageFileData stageFileData)
	{
		GameMenu.getInstance().gunNode.setFireRate(
				GunDatas.currentGun.getFrate(),
				AdditionDatas.isEquip(5));

		objectNode.resume();

		// A positive remainBonus selects the daily reward multiplier; clearDatas counts
		// remainBonus down by one when a stage ends.
		if (Profile.remainBonus > 0)
		{
			Profile.setDayRewardMulti();
		} else
			Profile.resetRewardMulti();

		GameMenu.getInstance().topbarNode.check(stageData.mode);
		GameMenu.getInstance().topbarNode.debugText.setText("" + stageData.fileIndex);
		GameMenu.getInstance().topbarNode.debugText.setVisible(true);
		// Static wave counters are zeroed here because they outlive a single level object.
		Wave.enemyCounter = 0;
		waveCounter = 0;

		GunDatas.addBullets();
		levelNode.setVisible(true);

		state = STATE_UNLOAD;

		this.stageData = stageData;

		this.stageFileData = stageFileData;
		reset();
		setInfo();

		GameMenuTopbar.canUseGrenade = true;

		alertCounter = 0;
		alertInterval = 3;

		Profile.goldReward = 0;
		Profile.coinReward = 0;
		Profile.experience = 0;
		Profile.currentLevelHeadShots = 0;
		Profile.currentLevelKillEnemy = 0;
		Profile.currentGrenadeHeadShots = 0;
		Profile.currentLevelUseBullet = 0;

		Profile.attackedCount = 0;

		SoundManager.reset();

		// Map type 6 is the only one that turns on animated fog; seeding 250 makes the first batch
		// appear one frame later rather than after 250 frames.
		if (stageData.mapType == 6)
		{
			isFogScene = true;

			fogCounter = 250;
		} else
			isFogScene = false;
	}

	/**
	 * Spawns a batch of seven animated fog objects once fogCounter exceeds 250, then restarts the
	 * count; after a reset the counter goes 0 to 1, so a new batch comes every 251 calls.
	 */
	public void updateAnimateFog()
	{
		if (fogCounter > 250)
		{
			createAnimateFog();
			createAnimateFog();
			createAnimateFog();

			createAnimateFog();
			createAnimateFog();
			createAnimateFog();

			createAnimateFog();
			fogCounter = 0;
		}

		fogCounter++;
	}

	/**
	 * Takes a fog object from the pool, registers it in objectList and objectNode and sends it to
	 * the back before scaling; removeObject returns it to the pool once its node turns invisible.
	 */
	public void createAnimateFog()
	{
		AnimateFog temp = App.instance.animateFogPool.getFreeElement();
		temp.start();
		addObject(temp);
		App.game.levelManager.currentLevel.objectNode.addChild(temp.gameNode);
		temp.gameNode.moveBottom();
		temp.setScaleAndPosition();
	}

	/**
	 * Subclass hook called by start() right after reset(), so values it sets survive into loading.
	 */
	public abstract void setInfo();

	/**
	 * Per-frame driver registered by the constructor; each case below handles one state and may
	 * move the level to the next.
	 */
	public void update()
	{
		switch (state)
		{
			// Runs once per start(): it caches the level manager, hides the game menu while
			// loading and queues this stage's resources before switching to polling.
			case STATE_UNLOAD:
				Wave.isEnemyCreated = false;

				levelManager = App.game.levelManager;

				GameMenu.getInstance().gameNode.setVisible(false);

				addLoadResource();
				state = STATE_LOADING;

				break;

			case STATE_LOADING:
				// Polled every frame until the long load completes; infoType -1 means there is
				// nothing new to show, so play begins at once, otherwise the level sits in
				// STATE_SHOW_INFO, which update() ignores, until handleLoadFinish is called.
				if (ResourcesManager.getInstance().isLoaded)
				{
					LevelInfo.TinyData info = getShowInfoData();

					if (info.infoType != -1)
					{
						App.instance.levelInfo.show(info);
						Loading.getInstance().dismiss();

						state = STATE_SHOW_INFO;
					} else
					{
						handleLoadFinish();
						Loading.getInstance().dismiss();
					}

				}
				break;
			case STATE_LOADEND:

				// Each sound flag acts as a cooldown: once set it stays true for 16 frames, the
				// counter climbing 1 to 16 before the > 15 test clears it.
				if (SoundManager.isPlaySound)
				{
					SoundManager.effectSoundCounter++;
					if (SoundManager.effectSoundCounter > 15)
					{
						SoundManager.effectSoundCounter = 0;
						SoundManager.isPlaySound = false;
					}
				}

				if (SoundManager.isPlayHeadShoot)
				{
					SoundManager.headShootSoundCounter++;
					if (SoundManager.headShootSoundCounter > 15)
					{
						SoundManager.headShootSoundCounter = 0;
						SoundManager.isPlayHeadShoot = false;
					}
				}

				if (SoundManager.isPlayZombieAttack)
				{
					SoundManager.zombieAttackCounter++;
					if (SoundManager.zombieAttackCounter > 15)
					{
						SoundManager.zombieAttackCounter = 0;
						SoundManager.isPlayZombieAttack = false;
					}
				}

				// Waves advance only while canCreateEnemy is true; killAllEnemy switches it off
				// and recover() or handleLoadFinish switch it back on.
				if (canCreateEnemy)
				{
					int length = waves.size();
					for (int i = 0; i < length; i++)
					{
						waves.get(i).update();
					}
				}

				// The subclass update runs before the depth sort so objects it adds or moves are
				// ordered in the same frame.
				normalUpdate();
				sort();
				timeCounter1++;

				// This block runs once every fps + 1 frames, about once per second: a living heal
				// mercenary restores addHpAmount, and invisible objects are purged from
				// objectList.
				if (timeCounter1 > BuildOpition.fps)
				{
					if (mercenary != null
							&& mercenary.currentMercenaryData.skill == MercenaryData.SKILL_HEAL)
					{
						if (mercenary.isAlive())
						{
							Profile.addBlood(mercenary.currentMercenaryData.addHpAmount);
						}
					}

					SoundManager.updateGirlHelp();

					removeObject();
					timeCounter1 = 0;
				}
				App.instance.seperateTutorial.updateInGame();
				break;

			// success() zeroes counter; at frame 16 the objects and mercenary freeze, and after
			// frame 50 successExit runs, whose clearDatas sets STATE_NULL so the exit happens only
			// once.
			case STATE_SUCCESS:
				if (counter == 16)
				{
					objectNode.pause();
					stopMercenary();
				}
				if (counter > 50)
				{
					successExit();
				}
				counter++;
				break;

			default:
				break;
		}
	}

	/**
	 * Queues every texture the stage needs and starts the long load that update() polls through
	 * isLoaded; the conditions here must match those in reloadTextures, which binds the same
	 * resources after loading.
	 */
	public void addLoadResource()
	{
		int size = stageFileData.enemyTypes.size();
		for (int i = 0; i < size; i++)
		{
			EnemyItem item = (EnemyItem) stageFileData.enemyTypes.get(i);

			ResourcesManager.getInstance().addEnemyRes(item.type);

			// Remembered so reloadTextures also reloads bombs and the boss grenade screen for
			// enemy type 6.
			if (item.type == 6)
			{
				isEnemy6Exist = true;
			}
		}

		ResourcesManager.getInstance().addBgRes(stageData.mapType);
		ViewCamara.getInstance().setBg(stageData.mapType);
		App.instance.mapBorderManager.setMapBorder(stageData.mapType);

		// add mist
		if (stageData.mistLevel != 0 || stageData.mapType == 6)
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadMist);
		}

		boolean[] bullet = { false, false, false };

		int length = GunDatas.getEquippedGunNum();

		haveShell = false;
		haveNormal = false;

		// Only the first two equipment slots are scanned; a BulletInfo row with at least six
		// entries names, at index 2, which of the three bullet sheets (0 to 2) that gun uses.
		if (length > 0)
		{
			for (int i = 0; i < 2; i++)
			{
				Gun g = GunDatas.gunsEquipped[i];
				if (g != null)
				{
					if (BulletInfo.info[g.id].length >= 6)
					{
						bullet[(int) (BulletInfo.info[g.id][2])] = true;
					}
					ResourcesManager.getInstance().addGunActionRes(g);
					if (g.isShell)
					{
						haveShell = true;
					} else
					{
						haveNormal = true;
					}
				}
			}
		}

		if (bullet[0])
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadBullet0);
		}

		if (bullet[1])
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadBullet1);
		}

		if (bullet[2])
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadBullet2);
		}

		// nowMercenary is the player's chosen mercenary index, mapped through
		// MERCENARY_INDEX_CHANGE to one of five sprite sets; the fire effect is queued for any
		// mercenary.
		if (Profile.nowMercenary >= 0)
		{
			int index = Profile.nowMercenary;
			int type = Constant.MERCENARY_INDEX_CHANGE[index];
			switch (type)
			{
				case 0:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadMercenary0);
					break;
				case 1:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadMercenary1);
					break;
				case 2:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadMercenary2);
					break;
				case 3:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadMercenary3);
					break;
				case 4:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadMercenary4);
					break;
			}

			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadMercenaryFire);
		}

		// Grenade hit effects are needed for shell guns, for stages with bonus objects and for
		// mercenary 4; reloadTextures tests the same three conditions.
		if (haveShell || stageData.bonusNum > 0
				|| Profile.nowMercenary == 4)
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadShootGrenadeEarthEffect);
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadShootGrenadeAirEffect);
		}

		if (haveNormal)
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadShootNormalEffect);
		}

		// Boss stages queue the boss's own sheets; bossType 5 also needs grenades and their blast,
		// and 8 needs the bot and its fire.
		if (stageData.mode == SurvivalLevel.MODE_BOSS
				|| stageData.mode == SurvivalLevel.MODE_CALL_BOSS)
		{
			switch (stageData.bossType)
			{
				case 2:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadBoss1);
					break;
				case 5:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadEnemy5);
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadGrenade);
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadBossGrenadeBoom);
					ResourcesManager
							.getInstance()
							.add(ResourcesManager.getInstance().loadShootGrenadeAirEffect);
					break;
				case 8:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadBot);
					ResourcesManager
							.getInstance()
							.add(ResourcesManager.getInstance().loadShootGrenadeAirEffect);
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadBotFire);
					break;
				case 14:
					ResourcesManager.getInstance().add(
							ResourcesManager.getInstance().loadBoss3);
					break;
			}
		}

		if (stageData.mode == SurvivalLevel.MODE_CALL_BOSS)
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadEnemy11);
		}
		ResourcesManager.getInstance().add(
				ResourcesManager.getInstance().loadSuccessFailText);
		ResourcesManager.getInstance().add(
				ResourcesManager.getInstance().loadBrick);
		ResourcesManager.getInstance().add(
				ResourcesManager.getInstance().loadBlood);
		ResourcesManager.getInstance().add(
				ResourcesManager.getInstance().loadZombieAttackBlood);
		ResourcesManager.getInstance().add(
				ResourcesManager.getInstance().loadGrenadeScreen);

		// box&oil tank
		if (stageData.bonusNum > 0)
		{
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadBoxInGame);
			ResourcesManager.getInstance().add(
					ResourcesManager.getInstance().loadOilTank);
		}

		ResourcesManager.getInstance().doLongLoad();
	}

	/**
	 * Chooses the info card shown before play; infoType -1 means none. Boss stages map bossType 2,
	 * 5, 8 and 14 to cards 0, 1, 6 and 7; other stages scan the enemy list, and the chosen
	 * priority is new zombie (8), exploding type 6 (2), fast (3), slow (4), then hurt-angry (5).
	 */
	public LevelInfo.TinyData getShowInfoData()
	{
		LevelInfo.TinyData d = new LevelInfo.TinyData();
		d.infoType = -1;

		if (stageData.mode == SurvivalLevel.MODE_BOSS
				|| stageData.mode == SurvivalLevel.MODE_CALL_BOSS)
		{
			if (stageData.bossType == 2)
			{
				d.infoType = 0;
			} else if (stageData.bossType == 5)
			{
				d.infoType = 1;
			} else if (stageData.bossType == 8)
			{
				d.infoType = 6;
			} else if (stageData.bossType == 14)
			{
				d.infoType = 7;
			}
		}

		else
		{

			List<RandomGenInterface> list = stageFileData.enemyTypes;

			int size = list.size();

			boolean isExplosion = false;
			boolean isFastExist = false;
			boolean isSlowExist = false;
			boolean isHurtAngryExist = false;
			int fastType = -1;
			int slowType = -1;
			int hurtAngryType = -1;

			int newZombieType = -1;

			int sizeOfBehaviour;

			for (int i = 0; i < size; i++)
			{
				EnemyItem item = (EnemyItem) list.get(i);

				// Only the first type never seen before is recorded, and its GameData flag is set
				// at once, so a stage that introduces two new types shows the card for the first
				// and leaves the second for a later stage.
				switch (item.type)
				{
					case AbsEnemy.TYPE_BAT:
						if (newZombieType == -1
								&& !GameData.isZombieBatEmerge)
						{
							GameData.isZombieBatEmerge = true;
							newZombieType = item.type;
						}
						break;

					case 4:
						if (newZombieType == -1
								&& !GameData.isZombie3Emerge)
						{
							GameData.isZombie3Emerge = true;
							newZombieType = item.type;
						}
						break;

					case 6:
						if (newZombieType == -1
								&& !GameData.isZombie6Emerge)
						{
							GameData.isZombie6Emerge = true;
							newZombieType = item.type;
						}
						break;

					case 7:
						if (newZombieType == -1
								&& !GameData.isZombie7Emerge)
						{
							GameData.isZombie7Emerge = true;
							newZombieType = item.type;
						}
						break;

					case 10:
						if (newZombieType == -1
								&& !GameData.isZombie9Emerge)
						{
							GameData.isZombie9Emerge = true;
							newZombieType = item.type;
						}
						break;

					case 11:
						if (newZombieType == -1
								&& !GameData.isZombie10Emerge)
						{
							GameData.isZombie10Emerge = true;
							newZombieType = item.type;
						}

						break;
					case 12:
						if (newZombieType == -1
								&& !GameData.isZombie11Emerge)
						{
							GameData.isZombie11Emerge = true;
							newZombieType = item.type;
						}

						break;
					case 13:
						if (newZombieType == -1
								&& !GameData.isZombie12Emerge)
						{
							GameData.isZombie12Emerge = true;
							newZombieType = item.type;
						}

						break;

				}

				// Each later item with a matching behaviour overwrites the stored type, so the
				// last such item in the list wins; an explosion needs enemy type 6 carrying
				// behaviour 8.
				sizeOfBehaviour = item.behaviours.size();

				boolean isCheckExplosion = false;
				if (item.getType() == 6)
				{
					isCheckExplosion = true;
				}

				for (int j = 0; j < sizeOfBehaviour; j++)
				{
					int type = item.behaviours.get(j).getType();

					// The else-if order decides overlaps: behaviour 14 counts as fast and 19 as
					// slow, so only 10 and 5 ever mark hurt-angry.
					if (isFastBehaviour(type))
					{
						fastType = item.type;

						isFastExist = true;

					} else if (isSlowBehaviour(type))
					{
						slowType = item.type;
						isSlowExist = true;

					} else if (isHurtAngryBehaviour(type))
					{
						hurtAngryType = item.type;

						isHurtAngryExist = true;
					}

					if (isCheckExplosion && type == 8)
					{
						isExplosion = true;
					}
				}

			}

			if (newZombieType != -1)
			{
				GameData.setZombieEmerge();
				d.infoType = 8;
				d.enemyType = newZombieType;
			} else if (isExplosion)
			{
				d.infoType = 2;
			}

			else if (isFastExist)
			{
				d.infoType = 3;
				d.enemyType = fastType;
			}

			else if (isSlowExist)
			{
				d.infoType = 4;
				d.enemyType = slowType;
			}

			else if (isHurtAngryExist)
			{
				d.infoType = 5;
				d.enemyType = hurtAngryType;
			}

		}

		return d;
	}

	/**
	 * Behaviour ids 12 to 16 count as fast.
	 */
	public boolean isFastBehaviour(int type)
	{
		return type == 12 || type == 13 || type == 14 || type == 15
				|| type == 16;
	}

	/**
	 * Behaviour ids 17 to 21 count as slow.
	 */
	public boolean isSlowBehaviour(int type)
	{
		return type == 17 || type == 18 || type == 19 || type == 20
				|| type == 21;
	}

	/**
	 * 14 and 19 also fall in the fast and slow ranges and are claimed by those checks first in
	 * getShowInfoData.
	 */
	public boolean isHurtAngryBehaviour(int type)
	{
		return (type == 14 || type == 10 || type == 5 || type == 19);
	}

	/**
	 * Turns a loaded stage into a running one: binds textures, switches the menu to the HUD, picks
	 * track 1 or 2 with even odds, calls the subclass onLoadEnd, enables waves and places fog,
	 * auto-aim, bonus objects and the mercenary; levelManager is set first because reloadTextures
	 * uses it.
	 */
	public void handleLoadFinish()
	{
		state = STATE_LOADEND;
		levelManager = App.game.levelManager;
		reloadTextures();
		GameMenu.getInstance().gameMenuChange(GameMenu.PANEL_HUD, GameMenu.PANEL_OVER);
		GameData.menuState = GameData.STATE_IN_GAME;

		if (Math.random() < 0.5)
		{
			GameData.currentInGameMusic = 1;
		} else
		{
			GameData.currentInGameMusic = 2;
		}

		MusicManager.pause();
		MusicManager.start(GameData.currentInGameMusic);

		onLoadEnd();

		setCanCreateEnemy(true);
		int mistLevel = stageData.mistLevel;

		createMist(mistLevel);

		// Clearing first keeps a second load from attaching the shared auto-aim node twice.
		autoAimNode.removeAll();
		App.instance.autoAim.setLevel(this);
		autoAimNode.addChild(App.instance.autoAim.gameNode);
		// Auto-aim runs only for gun ids 14 and 10 and only with the setting on, the same test
		// hit() uses for isAuto.
		if ((GunDatas.currentGun.id == 14
				|| GunDatas.currentGun.id == 10)
				&& GameData.isAutoAimOn)
		{
			App.instance.autoAim.start();
		} else
		{
			App.instance.autoAim.stop();
		}

		GameMenu.getInstance().createOverMenu();
		GameMenu.getInstance().gameNode.setVisible(true);

		GameMenu.getInstance().topbarNode.debugText.setText("" + stageData.fileIndex);

		App.instance.tutorial.startCount();
		App.instance.seperateTutorial.checkInGame();
		// Runs after reset() has cleared boxOilPosition and preBoxAdded, so both bonus spots start
		// free.
		addBonus();

		MercenaryData.Update();

		if (Profile.nowMercenary >= 0)
		{
			mercenary = new GameMercenary();
			mercenary.init(levelNode, this);
			mercenary.setIndex(Profile.nowMercenary);
		} else
		{
			mercenary = null;
		}
		// Fight counts 2, 3, 5, 6 and 8 are the try-play fights that successExit and cancel later
		// undo; these, or a previous loss with recommendations left, pause the game at start.
		boolean canShowTryPlayMenu = false;
		switch(Profile.fightCount)
		{
			
			case 2:
				canShowTryPlayMenu = true;
				break;
			case 3:
				canShowTryPlayMenu = true;
				break;
			case 5:
				canShowTryPlayMenu = true;
				break;
			case 6:
				canShowTryPlayMenu = true;
				break;
			case 8:
				canShowTryPlayMenu = true;
				break;
		}
		
		if(canShowTryPlayMenu||(Profile.loseGame==1&&Profile.recommdeNums>0))
		{
			GameMenu.getInstance().topbarNode.setInGamePause(true);
		}
	}

	/**
	 * Binds the loaded textures to the pools and sprites that draw them; must run after the long
	 * load and after levelManager is set.
	 */
	private void reloadTextures()
	{
		List<RandomGenInterface> list = stageFileData.enemyTypes;
		levelManager.alert.reload();

		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			RandomGenInterface item = list.get(i);
			// Type 5 is skipped in the regular list; it is reloaded through reloadBoss2Texture for
			// boss type 5 instead.
			if (item.getType() != 5)
			{
				App.instance.enemyCreater.reload(item.getType());
			}
		}

		ThrowObjectCreater.getInstance().reload(ThrowObject.KIND_BRICK);
		ThrowObjectCreater.getInstance().reload(ThrowObject.KIND_BOMB);

		if (stageData.mode == SurvivalLevel.MODE_BOSS
				|| stageData.mode == SurvivalLevel.MODE_CALL_BOSS)
		{
			switch (stageData.bossType)
			{
				case 2:
					App.instance.enemyCreater.reload(2);
					break;
				case 5:
					reloadBoss2Texture();
					break;
				case 8:
					App.instance.enemyCreater.reload(8);
					break;
			}
		}

		if (stageData.mode == SurvivalLevel.MODE_CALL_BOSS)
		{
			App.instance.enemyCreater.reload(12);
		}

		if (isEnemy6Exist)
		{
			ThrowObjectCreater.getInstance().reload(ThrowObject.KIND_BOMB);
			reloadBossGrenadeScreen();
		}

		// blood.
		App.instance.bloodPool.reload();

		reloadBg(stageData.mapType);
		// grenade scr.
		if (App.instance.grenadeScreen.sprite == null)
		{
			App.instance.grenadeScreen.init();
			levelManager.levelManagerNode
					.addChild(App.instance.grenadeScreen.sprite);
		} else
		{
			App.instance.grenadeScreen.reload();
		}
		App.instance.grenadeScreen.sprite.setVisible(false);
		// The success and failure pictures go on top of the level.
		levelManager.levelManagerNode.addChild(App.instance.successBg);
		levelManager.levelManagerNode.addChild(App.instance.successOrFailText);

		// shoot.
		if (haveShell || stageData.bonusNum > 0
				|| Profile.nowMercenary == 4)
		{
			App.instance.shootEffectCreater
					.reload(1);
		}

		if (haveNormal)
		{
			App.instance.shootEffectCreater
					.reload(0);
		}

		App.instance.commonAttackEffect.reloadTexture();
		App.instance.commonAttackEffectLeft.reloadTexture();
		App.instance.commonAttackEffect.isLeft = false;
		App.instance.commonAttackEffectLeft.isLeft = true;

		App.instance.reloadAttackBlood();
		App.instance.reloadAttackClaw();
		App.instance.reloadAttackTeeth();
		App.instance.reloadAttackStick();
		App.instance.reloadAttackKnife();
		App.instance.reloadBingoPool();

		App.instance.reloadHeadShotPool();
		App.dyingPage.reloadTexture();

		// MIST
		if (stageData.mistLevel != 0 || stageData.mapType == 6)
		{
			App.instance.coverManager.reload();
			App.instance.animateFogPool.reload();
		}

		if (stageData.bonusNum > 0)
		{
			if (boxInGame == null)
			{
				boxInGame = new BoxInGame();
			} else
			{
				boxInGame.reloadFrame();
			}

			oilTank.reload();
		}

	}

	/**
	 * Boss type 5 needs its enemy sheet, grenades and the full-screen grenade blast together.
	 */
	private void reloadBoss2Texture()
	{
		App.instance.enemyCreater.reload(5);
		reloadGrenade();
		reloadBossGrenadeScreen();
	}

	public void reloadGrenade()
	{
		ThrowObjectCreater.getInstance().reload(ThrowObject.KIND_GRENADE);
	}

	/**
	 * Creates and attaches the blast sprite on first use, afterwards only reloads it, so it is
	 * never added twice.
	 */
	public void reloadBossGrenadeScreen()
	{
		if (App.instance.bossGrenadeBoom.sprite == null)
		{
			App.instance.bossGrenadeBoom.init();
			levelManager.levelManagerNode
					.addChild(App.instance.bossGrenadeBoom.sprite);
		} else
		{
			App.instance.bossGrenadeBoom.reload();
		}
	}

	/**
	 * Mist levels 1 to 4 add 2, 3, 5 and 8 fog layers of type 100 at fixed depths between -11 and
	 * -6; level 0 or any other value adds none.
	 */
	public void createMist(int level)
	{
		switch (level)
		{
			case 1:

				addFog(100, -10f);
				addFog(100, -6f);

				break;

			case 2:

				addFog(100, -10f);
				addFog(100, -8f);
				addFog(100, -6f);
				break;

			case 3:

				addFog(100, -11f);
				addFog(100, -10f);
				addFog(100, -9f);
				addFog(100, -8f);
				addFog(100, -6f);
				break;

			case 4:
				addFog(100, -11f);
				addFog(100, -10.6f);
				addFog(100, -10.3f);
				addFog(100, -10.1f);
				addFog(100, -10f);
				addFog(100, -9f);
				addFog(100, -8f);
				addFog(100, -6f);
				break;

		}
	}

	/**
	 * bonusNum 2 places one oil tank and one box, 1 places one of them at random, and any other
	 * value places nothing.
	 */
	public void addBonus()
	{
		if (stageData.bonusNum == 2)
		{
			addOneBonus();
			addOneBonus();
		} else if (stageData.bonusNum == 1)
		{
			addOneBonus();
		}
	}

	/**
	 * With preBoxAdded at -1 a coin flip picks the kind and records it, and the next call places
	 * the other kind; for example a roll below 0.5 puts the oil tank in spot 0 (preBoxAdded 0),
	 * then the box goes to spot 1.
	 */
	public void addOneBonus()
	{
		if (preBoxAdded < 0)
		{
			if (Math.random() < .5)
			{
				preBoxAdded = 0;
				addOilTank(getFreePosition());

			} else
			{
				preBoxAdded = 1;
				addBox(getFreePosition());
			}
		} else
		{
			if (preBoxAdded == 0)
			{
				addBox(getFreePosition());
			} else
			{
				addOilTank(getFreePosition());
			}
		}
	}

	/**
	 * Returns the first free spot; when both are taken it falls back to spot 0.
	 */
	public int getFreePosition()
	{
		for (int i = 0; i < 2; i++)
		{
			if (!boxOilPosition[i])
			{
				return i;
			}
		}

		return 0;
	}

	/**
	 * Indexes of 2 or more are clamped to 1; the spot's x and z come from OIL_BOX_POSITION for the
	 * current map, with y at 0.
	 */
	public void addOilTank(int index)
	{
		if (index >= 2)
		{
			index = 1;
		}
		addObject(oilTank);

		float[][] position = Constant.OIL_BOX_POSITION[stageData.mapType];
		oilTank.setWorldPosition(position[index][0], 0, position[index][1]);
		App.game.levelManager.currentLevel.objectNode.addChild(oilTank.gameNode);
		oilTank.gameNode.moveBottom();
		oilTank.setScaleAndPosition();
		boxOilPosition[index] = true;
	}

	/**
	 * reShow puts the reused box back into its shown state before it is positioned; index handling
	 * matches addOilTank.
	 */
	public void addBox(int index)
	{
		if (index >= 2)
		{
			index = 1;
		}

		addObject(boxInGame);

		boxInGame.reShow();

		float[][] position = Constant.OIL_BOX_POSITION[stageData.mapType];
		boxInGame.setWorldPosition(position[index][0], 0, position[index][1]);
		App.game.levelManager.currentLevel.objectNode
				.addChild(boxInGame.gameNode);
		boxInGame.gameNode.moveBottom();
		boxInGame.setScaleAndPosition();
		boxOilPosition[index] = true;
	}

	/**
	 * Fog layers join objectList like any object, so sort() orders them with the rest on the next
	 * frame.
	 */
	public void addFog(int type, float position)
	{
		Fog fog = App.instance.coverManager.create(type, position);
		addObject(fog);
		App.game.levelManager.currentLevel.objectNode.addChild(fog.gameNode);
		fog.gameNode.moveBottom();
		fog.setScaleAndPosition();
	}

	/**
	 * Shows a world-space hit effect; moveBottom only matters until the next sort() reorders
	 * objectNode.
	 */
	public void addShootEffect(float worldX, float worldY, float worldZ,
			int materialType, int gunType)
	{
		ShootEffect shootEffect = App.instance.shootEffectCreater.create(
				gunType, materialType);
		addObject(shootEffect);
		App.game.levelManager.currentLevel.objectNode
				.addChild(shootEffect.gameNode);
		shootEffect.gameNode.moveBottom();
		shootEffect.show(worldX, worldY, worldZ);
	}

	/**
	 * Forcing the node visible is required because removeObject treats an invisible node as
	 * finished and purges it.
	 */
	public void addObject(AbsGameObject object)
	{
		object.gameNode.setVisible(true);
		objectList.add(object);
	}

	/**
	 * Depth-orders objectList by the objects' compareTo and rebuilds objectNode's children in that
	 * order; with 130 objects the buffer grows to 150.
	 */
	public void sort()
	{
		int length = objectList.size();
		if (length > 0)
		{
			if (length > array.length)
			{
				array = new AbsGameObject[length + 20];
			}
			sort(objectList, array);
			objectNode.removeAll();
			int size = objectList.size();
			for (int i = 0; i < size; i++)
			{
				objectNode.addChildWithNoMove(objectList.get(i).gameNode);
			}
		}
	}

	/**
	 * Copies the list into the buffer, sorts that range and writes it back; the buffer must hold
	 * at least list.size() items, and Arrays.sort on objects keeps equal elements in their
	 * original order.
	 */
	public static <T extends Comparable<? super T>> void sort(List<T> list,
			T[] array)
	{
		int size = list.size();

		for (int i = 0; i < size; i++)
		{
			array[i] = list.get(i);
		}

		Arrays.sort(array, 0, size);

		list.clear();

		for (int i = 0; i < size; i++)
		{
			list.add(array[i]);
		}
	}

	/**
	 * Walks backwards so remove(i) does not shift entries not yet visited; enemies, thrown objects
	 * and animated fog go back to their pools, other kinds are only dropped from the list and
	 * leave objectNode at the next sort().
	 */
	public void removeObject()
	{
		int size = objectList.size();

		for (int i = size - 1; i >= 0; i--)
		{
			AbsGameObject lastObject = objectList.get(i);
			if (!lastObject.gameNode.isVisible())
			{
				objectList.remove(i);
				if (lastObject.shootEffectNode != null)
				{
					lastObject.shootEffectNode.removeAll();
				}

				if (lastObject.category == AbsGameObject.CATEGORY_ENEMY)
				{
					objectNode.removeChild(lastObject.gameNode);
					((AbsEnemy) lastObject).recycleUpdater();
					App.instance.enemyCreater
							.recycleEnemy((AbsEnemy) lastObject);
				} else if (lastObject.category == AbsGameObject.CATEGORY_THROW)
				{
					ThrowObjectCreater.getInstance().recycle(
							(ThrowObject) lastObject);
					objectNode.removeChild(lastObject.gameNode);
				} else if (lastObject.category == AbsGameObject.CATEGORY_ANIMATE_FOG)
				{
					App.instance.animateFogPool
							.free((AnimateFog) lastObject);
				}
			}
		}
	}

	/**
	 * Resolves one shot: it picks the aim point, applies mercenary bonuses, hit-tests objects from
	 * the end of the sorted list, falls back to the map border on a miss, then spawns explosions
	 * and effects and counts the bullet.
	 */
	public void hit()
	{
		GameMenu.getInstance().topbarNode.updateDanceBox();
		hitedObject = null;

		boolean isUseBullet = true;
		// The dance box update and the hitedObject reset above still happen on a dead level;
		// nothing else does.
		if (state == STATE_DIE)
		{
			return;
		}

		if (GunDatas.currentGun.isShell)
		{
			currentGunType = 1;
		} else
		{
			currentGunType = 0;
		}
		isAuto = (GunDatas.currentGun.id == 14
				|| GunDatas.currentGun.id == 10)
				&& GameData.isAutoAimOn;
		isCritic = GunDatas.currentGun.getCrit();

		Point3f hitPoint = null;
		int materialType = 0;

		float hitX = 427;
		float hitY = 240;

		if (isAuto)
		{
			Point2f p = App.instance.autoAim.getAimPosition();
			hitX = p.x;
			hitY = p.y;
		} else
		{
			// Spread shrinks with accuracy: starAccur 10 gives nextInt(15), an offset of 0 to 14
			// in each axis with a random sign; nextInt needs a positive bound, so starAccur must
			// stay at or below about 19.33.
			int offsetX = _random
					.nextInt((int) ((20-GunDatas.currentGun.starAccur) * 1.5f));
			int offsetY = _random
					.nextInt((int) ((20-GunDatas.currentGun.starAccur) * 1.5f));

			hitX += (_random.nextBoolean() ? offsetX : -offsetX);
			hitY += (_random.nextBoolean() ? offsetY : -offsetY);
		}

		boolean isHitAnyThing = false;

		int damage = GunDatas.currentGun.getDamage();

		// Damage is an int, so the multiply truncates: 30 with powerAdd 1.5 becomes 45, with 1.25
		// it becomes 37.
		if (mercenary != null && mercenary.currentMercenaryData.skill == MercenaryData.SKILL_DAMAGE_UP)
		{
			if (mercenary.isAlive())
			{
				damage *= mercenary.currentMercenaryData.powerAdd;
			}
		}

		int size = objectList.size();

		// Normally one object takes the shot; equipment 1 lets it pass into a second, and
		// hitedObject ends as the last one hit.
		int hitMaxNum = 1;
		if (AdditionDatas.isEquip(1))
		{
			hitMaxNum = 2;
		}
		int hitCount = 0;
		for (int i = size - 1; i >= 0 && size > 0; i--)
		{
			if (objectList
					.get(i)
					.hit(hitX, hitY, currentGunType, damage))
			{
				hitedObject = objectList.get(i);
				
				materialType = 0;

				isHitAnyThing = true;
				hitCount++;
				if (hitCount >= hitMaxNum)
				{
					break;
				}
			}
		}

		if (isHitAnyThing)
		{
			hitPoint = hitedObject.realHitPoint;
		} else
		{
			// Converts the screen point to map-border coordinates; with the level at left 0 and
			// bottom 0 a centre shot (427, 240) maps to (1000, 500), the centre
			// ShowBackGroundRandomHit scatters around.
			App.instance.mapBorderManager
					.hit(1000 - App.game.levelManager.getCurrentLevelLeft()
							+ hitX - 427, 500
							- App.game.levelManager.getCurrentLevelBottom()
							+ hitY - 240);

			if (App.instance.mapBorderManager.currentMapBorder.isShowHitEffect)
			{
				// TrianglePlane.crossPoint holds the point found by the border hit just made, so
				// it must be read right after that call.
				hitPoint = TrianglePlane.crossPoint;
				materialType = App.instance.mapBorderManager.currentMapBorder.currentMatrialType;
			}
		}

		FLog.e("hitPoint " + hitPoint);
		// hitPoint is set only when something or the border was hit, which is exactly what this
		// condition tests.
		if (isHitAnyThing
				|| App.instance.mapBorderManager.currentMapBorder.isShowHitEffect)
		{
			if (currentGunType == 1)
			{
				// Shells explode with the gun's radius and its square; a normal bullet gets a
				// world effect only on a miss, when no hit object took the shot.
				int scope = GunDatas.currentGun.getShellScop();

				calculateExplosion(hitPoint, true, scope, scope * scope,
						damage, true);

				if (isHitAnyThing)
				{
					hitedObject.addShootEffect(hitPoint.x, hitPoint.y,
							hitPoint.z, materialType, currentGunType);
				} else
				{
					addShootEffect(hitPoint.x, hitPoint.y, hitPoint.z,
							materialType, currentGunType);
				}
			} else if (currentGunType == 0)
			{
				if (!isHitAnyThing)
				{
					addShootEffect(hitPoint.x, hitPoint.y, hitPoint.z,
							materialType, currentGunType);
				}
			}
		}

		// A shot that lands on a bat is not counted as a used bullet.
		if (hitedObject != null && hitedObject instanceof AbsEnemy)
		{
			AbsEnemy enemy = (AbsEnemy) hitedObject;
			if (enemy.type == AbsEnemy.TYPE_BAT)
			{
				isUseBullet = false;
			}

		}

		if (isUseBullet)
		{
			Profile.currentLevelUseBullet++;
		}
		
		
	}

	// shows a hit effect at a random point of the background
	public void ShowBackGroundRandomHit()
	{
		App.instance.mapBorderManager.hit(MathUtil.random(-200, 200) + 1000,
				MathUtil.random(-100, 100) + 500);

		// Uses normal bullet effects (type 0) with the material reported by the border hit.
		if (App.instance.mapBorderManager.currentMapBorder.isShowHitEffect)
		{
			Point3f hitPoint = TrianglePlane.crossPoint;
			int materialType = App.instance.mapBorderManager.currentMapBorder.currentMatrialType;
			addShootEffect(hitPoint.x, hitPoint.y, hitPoint.z, materialType, 0);
		}
	}

	/**
	 * Convenience form that packs the coordinates into the shared point field before delegating.
	 */
	public void calculateExplosion(float cx, float cy, float cz,
			boolean isPlayerCause, float dis, float dis2,
			int explosionDamage, boolean isGrenadeCause)
	{
		point.set(cx, cy, cz);
		calculateExplosion(point, isPlayerCause, dis, dis2,
				explosionDamage, isGrenadeCause);
	}

	/**
	 * Applies blast damage to each object within dis of the centre, dis2 being dis squared (shell
	 * scope 3 gives 3 and 9); fog and effect objects are never hurt.
	 */
	public void calculateExplosion(Point3f hitPoint, boolean isPlayerCause,
			float dis, float dis2, int explosionDamage,
			boolean isGrenadeCause)
	{
		int s = objectList.size();
		for (int i = 0; i < s; i++)
		{
			AbsGameObject obj = objectList.get(i);
			if (obj.category != AbsGameObject.CATEGORY_FOG
					&& obj.category != AbsGameObject.CATEGORY_EFFECT)
			{
				if (obj.isCloseTo(hitPoint, dis, dis2))
				{
					obj.handleExplosionHurt(explosionDamage, isPlayerCause,
							isGrenadeCause);
				}
			}

		}
	}

	/**
	 * Ordinary enemies drop to 0 hp while bosses lose 200, and enemies already dying are skipped;
	 * waves are then disabled, so a caller that wants play to continue must re-enable them
	 * afterwards, as recover() does.
	 */
	public void killAllEnemy(boolean isPlayerCause)
	{
		int length = objectList.size();
		for (int i = 0; i < length; i++)
		{
			AbsGameObject obj = objectList.get(i);
			if (obj.category == AbsGameObject.CATEGORY_ENEMY)
			{
				AbsEnemy enemy = (AbsEnemy) obj;

				if (enemy.updater.state != EnemyUpdater.STATE_DIE)
				{
					if (enemy.isBoss == false)
					{
						enemy.hp = 0;
						enemy.lastDamageFromUser = isPlayerCause;
					} else if (enemy.isBoss)
					{
						enemy.hp -= 200;
						enemy.lastDamageFromUser = isPlayerCause;
					}
					enemy.onHpCut();
				}
			} else if (obj.category == AbsGameObject.CATEGORY_THROW)
			{

			} else if (obj.category == AbsGameObject.CATEGORY_FOG)
			{

			}
		}
		setCanCreateEnemy(false);
	}

	public void setCanCreateEnemy(boolean tag)
	{
		canCreateEnemy = tag;
	}

	/**
	 * Map types 0 to 6 choose the pair of background halves; other values keep the current
	 * textures, and the node is re-centred relative to levelNode either way.
	 */
	public void reloadBg(int mapType)
	{
		switch (mapType)
		{
			case 0:
				bg1.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"infactorybg01"));
				bg2.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"infactorybg02"));
				break;

			case 1:
				bg1.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"outfactorybg01"));
				bg2.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"outfactorybg02"));
				break;

			case 2:
				bg1.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"outMinbg01"));
				bg2.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"outMinbg02"));
				break;

			case 3:
				bg1.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"roadbg01"));
				bg2.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"roadbg02"));
				break;

			case 4:
				bg1.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"mine_area01"));
				bg2.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"mine_area02"));
				break;

			case 5:
				bg1.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"ruins01"));
				bg2.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"ruins02"));
				break;

			case 6:
				bg1.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"snow01"));
				bg2.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"snow02"));
				break;
		}

		bgNode.moveTo(
				levelNode.translateX() + 427f,
				levelNode.translateY() + 240f);
	}

	public void initInterval()
	{
		// Picks 2, 3, 4 or 5 with equal chance.
		alertInterval = (int) (2 + Math.floor(Math.random() * 4));
	}

	/**
	 * Wave pacing: counters rise every frame but the state logic runs only once
	 * waveIntervalCounter exceeds currentWaveInterval. Normal waves come until alertInterval is
	 * reached, then the level waits for the field to clear, plays the alert, sends a large alert
	 * wave, waits for it to die, and returns to normal.
	 */
	public void updateWithAlert()
	{
		waveIntervalCounter++;
		timeCounter++;

		boolean isZombieExist;
		if (waveIntervalCounter > currentWaveInterval)
		{
			// With no enemy types there is nothing to spawn and no state change.
			if (stageFileData.enemyTypes.size() <= 0)
			{
				return;
			}

			switch (alertState)
			{
				case STATE_WAIT_ALL_ENEMY_DIE:
					isZombieExist = false;
					BaseLevel level = App.game.levelManager.currentLevel;
					int size = level.objectList.size();

					for (int i = 0; i < size; i++)
					{
						AbsGameObject o = level.objectList.get(i);
						if (o.category == AbsGameObject.CATEGORY_ENEMY)
						{
							isZombieExist = true;
							break;
						}
					}

					if (!isZombieExist)
					{
						changeStateToShortAlertOrBot();
					}

					break;

				case STATE_NORMAL:

					float gamePercent = getGameProgress();
					float numberPercent = getNumberPercent(gamePercent);

					boolean timeModeNearEnd = false;

					// Survival stages within 20 of surviveTime keep making normal waves and skip
					// alerts until the end.
					if (this instanceof SurvivalLevel)
					{
						if (stageData.surviveTime - liveTime <= 20)
						{
							timeModeNearEnd = true;
						}
					}

					if (alertCounter < alertInterval || timeModeNearEnd)
					{
						currentWaveEnemyNum = getCurrentEnemyNum(numberPercent);
						setInterval(currentWaveEnemyNum);
						createWave();

						waveIntervalCounter = 0;
						clearFinishedWave();
						alertCounter++;
					} else
					{
						isZombieExist = isZombieExist();

						if (isZombieExist)
						{
							// The WAIT_ALL_ENEMY_DIE case then polls each frame and starts the
							// alert once no enemy remains.
							alertState = STATE_WAIT_ALL_ENEMY_DIE;
							break;
						} else
						{
							changeStateToShortAlertOrBot();
						}
					}
					break;

				case STATE_SHORT_ALERT:

					// Stays in the alert until its display has been shown at least twice.
					if (App.game.levelManager.alert.showCount >= 2)
					{
						alertState = STATE_SHORT_ALERT_WAVE;
					}
					break;

				case STATE_SHORT_ALERT_WAVE:

					gamePercent = getGameProgress();
					numberPercent = getNumberPercent(gamePercent);

					// Alert waves are at least 70% strength: a lower curve value is replaced by a
					// random 0.7 to 0.99.
					if (numberPercent < .7f)
					{
						numberPercent = (float) (Math.random() * .29f + .7f);
					}

					currentWaveEnemyNum = getCurrentEnemyNum(numberPercent);
					setInterval(currentWaveEnemyNum);

					createWave();

					// Players rated 6 or less always get two waves and a doubled interval; others
					// get that 70% of the time and three waves with a tripled interval otherwise.
					// waveIntervalCounter is not reset, so the wait states run only once it passes
					// the enlarged interval.
					if (Profile.currentRating <= 6)
					{
						createWave();
						currentWaveInterval *= 2;
					}

					else
					{
						double r = Math.random();
						if (r < .7f)
						{
							createWave();
							currentWaveInterval *= 2;
						}

						else
						{
							createWave();
							createWave();
							currentWaveInterval *= 3;
						}
					}

					alertCounter = 0;
					initInterval();
					clearFinishedWave();
					alertState = STATE_WAIT_ALERT_WAVE_DIE;
					break;

				case STATE_WAIT_ALERT_WAVE_DIE:

					counter++;

					// Checks only every 21 frames whether all waves are done and no enemy remains.
					if (counter > 20)
					{
						if (isAllWaveFinished())
						{
							if (!isZombieExist())
							{
								alertState = STATE_AFTER_WAIT_ALERT_WAVE_DIE;
							}
						}

						counter = 0;
					}
					break;

				case STATE_AFTER_WAIT_ALERT_WAVE_DIE:
					counter++;

					if (counter >= 30)
					{
						// Setting the counter to the interval means the next frame's increment
						// passes it at once, so normal spawning resumes immediately.
						waveIntervalCounter = currentWaveInterval;
						alertState = STATE_NORMAL;
						counter = 0;
					}
					break;
			}
		}
	}

	/**
	 * Plays the alert sound, starts the alert display and enters STATE_SHORT_ALERT whatever the
	 * previous state.
	 */
	public void changeStateToShortAlertOrBot()
	{
		SoundManager.play(SoundManager.GAME_ALERT_0);
		alertState = STATE_SHORT_ALERT;
		App.game.levelManager.alert.start();
	}

	/**
	 * True if any enemy-category object is registered, including dying ones that removeObject has
	 * not purged yet.
	 */
	public boolean isZombieExist()
	{
		boolean isZombieExist = false;
		BaseLevel level = App.game.levelManager.currentLevel;
		int size = level.objectList.size();

		for (int i = 0; i < size; i++)
		{
			AbsGameObject o = level.objectList.get(i);
			if (o.category == AbsGameObject.CATEGORY_ENEMY)
			{
				isZombieExist = true;
				break;
			}
		}
		return isZombieExist;
	}

	/**
	 * Enemies that are neither dying nor blown up return at once; a visible thrown object counts
	 * only while falling or rising, and the rest of the list is still scanned.
	 */
	public boolean isZombieOrBricksAlive()
	{
		boolean isAlive = false;

		BaseLevel level = App.game.levelManager.currentLevel;
		int size = level.objectList.size();

		for (int i = 0; i < size; i++)
		{
			AbsGameObject o = level.objectList.get(i);

			if (o.category == AbsGameObject.CATEGORY_ENEMY
					|| o.category == AbsGameObject.CATEGORY_THROW)
			{
				if (o.category == AbsGameObject.CATEGORY_ENEMY)
				{
					AbsEnemy enemy = (AbsEnemy) o;
					if (enemy.updater.state != EnemyUpdater.STATE_DIE
							&& enemy.updater.state != EnemyUpdater.STATE_BLOWN_UP)
					{
						return true;
					}
				} else
				{
					ThrowObject throwObj = (ThrowObject) o;

					if (throwObj.gameNode.isVisible()
							&& (throwObj.state == ThrowObject.STATE_FALL || throwObj.state == ThrowObject.STATE_RISE))
					{
						isAlive = true;
					}

				}
			}
		}

		return isAlive;
	}

	public void logEnemyState()
	{
		BaseLevel level = App.game.levelManager.currentLevel;
		int size = level.objectList.size();

		for (int i = 0; i < size; i++)
		{
			AbsGameObject o = level.objectList.get(i);

			if (o.category == AbsGameObject.CATEGORY_ENEMY)
			{
				AbsEnemy enemy = (AbsEnemy) o;
			}
		}
	}

	public boolean isAllWaveFinished()
	{
		int size = waves.size();

		for (int i = 0; i < size; i++)
		{
			if (!waves.get(i).isFinished)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Progress wraps every baseWaveNum waves: with baseWaveNum 10, wave 23 gives 3 / 10 = 0.3;
	 * baseWaveNum must not be 0 because of the integer modulo.
	 */
	public float getGameProgress()
	{
		float percent = (currentWaveNum % stageFileData.baseWaveNum)
				/ (stageFileData.baseWaveNum * 1.0f);

		if (percent > 1)
		{
			percent = 1;
		}

		return percent;
	}

	/**
	 * Resets the lower sum of the enemy number line to 0 and reads it at the given progress to get
	 * the share of the per-wave maximum.
	 */
	public float getNumberPercent(float gamePercent)
	{
		stageFileData.enemyNumLine.setLowerSum(0);
		return stageFileData.enemyNumLine.getHigherSum(gamePercent);
	}

	/**
	 * Rounds half up and never returns less than 1: a maximum of 12 at 0.7 gives floor(8.4 + 0.5)
	 * = 8, and at 0.04 gives 0, which becomes 1.
	 */
	public int getCurrentEnemyNum(float numberPercent)
	{
		int result = (int) FloatMath.floor(stageData.maxEnemyNumPerWave
				* numberPercent + .5f);

		if (result <= 0)
		{
			result = 1;
		}

		return result;
	}

	public void clearMultiImage()
	{
		int size = objectList.size();
		for (int i = 0; i < size; i++)
		{
			AbsGameObject obj = objectList.get(i);

			if (obj.sprite != null)
			{
				obj.sprite.setMultiImage(false, 0);
			}
		}
	}

	/**
	 * Deferred counterpart of stopGlitter; the clear happens on the first call after the flag is
	 * set.
	 */
	public void updateToStopGlitter()
	{
		if (isToClear)
		{
			clearMultiImage();
			isToClear = false;
		}
	}

	public void stopGlitter()
	{
		isToClear = true;
	}

	public void setInterval(int enemyNumber)
	{
		currentEnemyCreateInterval = Constant.getEnemyInterval();
		currentWaveInterval = Constant.getWaveInterval(enemyNumber);
	}

	/**
	 * Makes one normal-sized wave at once, without touching the alert counters.
	 */
	public void createWaveDirectly()
	{
		float gamePercent = getGameProgress();
		float numberPercent = getNumberPercent(gamePercent);

		currentWaveEnemyNum = getCurrentEnemyNum(numberPercent);
		setInterval(currentWaveEnemyNum);

		createWave();
		waveIntervalCounter = 0;
		clearFinishedWave();
	}

	/**
	 * The random factor can exceed 1, so a called wave may be larger than the stage maximum: 10 at
	 * 1.5 gives 15.
	 */
	public void createWaveInCall()
	{
		currentWaveEnemyNum = getCurrentEnemyNum(MathUtil.random(.8f, 1.5f));
		setInterval(currentWaveEnemyNum);

		createWave();

		waveIntervalCounter = 0;
		clearFinishedWave();
	}

	/**
	 * Boss stages use 80% of the wave size, truncated but at least 1 (4 becomes 3, 1 stays 1); the
	 * wave receives currentWaveNum before it is incremented.
	 */
	public void createWave()
	{
		waveCounter++;
		Wave newWave = App.instance.wavePool.getFreeElement();
		if (stageData.mode != SurvivalLevel.MODE_BOSS
				&& stageData.mode != SurvivalLevel.MODE_CALL_BOSS)
		{
			newWave.init(stageFileData.enemyTypes, currentWaveEnemyNum,
					currentEnemyCreateInterval, currentWaveNum);
		} else
		{
			int enemyNum = (int) (currentWaveEnemyNum * .8f);
			if (enemyNum <= 0)
			{
				enemyNum = 1;
			}
			newWave.init(stageFileData.enemyTypes, enemyNum,
					currentEnemyCreateInterval, currentWaveNum);
		}
		add(newWave);
		currentWaveNum++;
	}

	/**
	 * Finished waves go back to the pool, and the unfinished ones are copied out and back so their
	 * order is kept.
	 */
	public void clearFinishedWave()
	{
		wavesCopy.clear();

		int size = waves.size();
		for (int i = 0; i < size; i++)
		{
			Wave w = waves.get(i);
			if (w.isFinished)
			{
				App.instance.wavePool.free(w);
			} else
			{
				wavesCopy.add(w);
			}
		}
		waves.clear();

		size = wavesCopy.size();
		for (int i = 0; i < size; i++)
		{
			waves.add(wavesCopy.get(i));
		}
	}

	public void add(Wave wave)
	{
		waves.add(wave);
	}

	/**
	 * Finishes the stage as a win: ignored if it already ended, it records the first boss kill,
	 * stops effects and music, enters STATE_SUCCESS so update() counts down to successExit, and
	 * adds the rewards.
	 */
	public void success()
	{
		if (state == STATE_DIE || state == STATE_SUCCESS)
		{
			return;
		}

		if (stageData != null)
		{
			if (stageData.mode == SurvivalLevel.MODE_BOSS
					|| stageData.mode == SurvivalLevel.MODE_CALL_BOSS)
			{
				if (!GameData.isFirstBossKilled)
				{
					GameData.isFirstBossKilled = true;
					GameData.saveBossKilled();
				}
			}
		}

		GameMenu.getInstance().topbarNode.stopDance();

		App.instance.autoAim.gameNode.setVisible(false);
		App.instance.shaker.stopShake();
		GameMenu.getInstance().gunNode.resetReloader();
		MusicManager.pause();

		SoundManager.play(SoundManager.MISSION_SUCCEED_0);

		state = STATE_SUCCESS;
		GameMenu.getInstance().gameNode.setTouchable(false);
		showSuccessText();
		GameMenu.getInstance().gunNode.resetIsShoot();

		if (Profile.isTutorial)
		{
			GameMenu.getInstance().topbarNode.canClickBuyBullet = true;
			GameMenu.getInstance().topbarNode.canClickGrenade = true;
			GameMenu.getInstance().topbarNode.canClickBuyBullet = true;
			GameMenu.getInstance().topbarNode.pauseBtn.setTouchable(true);
		}
		// Coins are the stage cash plus 10 per headshot: 500 cash with 7 headshots gives 570.
		float addCashTotal = stageData.cashReward;
		int addXp = stageData.xpReward;

		Profile.missions++;

		Profile.coinReward += addCashTotal;
		Profile.coinReward += Profile.currentLevelHeadShots
				* 10;

		Profile.goldReward += stageData.goldReward;

		float equipBonus = 0f;
		if (AdditionDatas.isEquip(4))
		{
			equipBonus = 2f;
		}

		Profile.experience += addXp;
		// Experience gathered in the stage plus xpReward is scaled by dayRewardExpMulti + 1, plus
		// 2 with equipment 4: 100 with a day multiplier of 0 becomes 100 or, with the equipment,
		// 300.
		Profile.experience = (int) (Profile.experience * (Profile.dayRewardExpMulti + 1 + equipBonus));
		counter = 0;
		GameMenu.getInstance().gunNode.tagIsShoot = false;
	}

	/**
	 * The backdrop is scaled up and anchored past the bottom-left corner, then both sprites fade
	 * in using the keyframe fields.
	 */
	public void showSuccessText()
	{
		App.instance.successBg
				.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"gear_bg"));
		App.instance.successBg.setScaleSelf(20f);
		App.instance.successBg.moveBLTo(-50, -50);
		App.instance.successBg.setVisible(true);

		App.instance.successOrFailText.setTextureRegion(ResourcesManager
				.getInstance().getRegion("mission_success"));
		App.instance.successOrFailText
				.moveTo(427, 240);

		App.instance.successOrFailText.setVisible(true);
		Animation.getInstance().executeColor(App.instance.successOrFailText,
				frameSize, color);

		Animation.getInstance().executeColor(App.instance.successBg, frameSize,
				color1);

	}

	public void successExit()
	{
		// give back the player's own gun or mercenary after a trial fight
		switch(Profile.fightCount)
		{
		case 2:
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
		break;
		case 3:
			Profile.nowMercenary = Profile.nonTryPlayMercenaryID;
		break;
		case 5:
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
		break;
		case 6:
			Profile.nowMercenary = Profile.nonTryPlayMercenaryID;
		break;
		case 8:
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
		break;
		}

		// Returns the trial gun, uses up one recommendation and saves the profile.
		if(Profile.nowUseTryPlay)
		{
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
			Profile.nowUseTryPlay = false;
			Profile.recommdeNums--;
			DBHelper.updateProfileData();
		}

		// Recorded after the restores above, so the baseline for the next try-play is the player's
		// own gun and ammo.
		Profile.nonTryPlayGunId = GunDatas.gunsEquipped[0].id;
		Profile.nonTryPlayBulletNums = GunDatas.gunsEquipped[0].currentBullets;
		if (mercenary != null)
		{
			mercenary.gameNode.removeSelf();
		}

		GameMenu.getInstance().boxBonusMenu.dismiss();

		// Sets STATE_NULL, which stops the success countdown in update() from firing again.
		clearDatas();

		App.instance.successOrFailText.setVisible(false);
		App.instance.successBg.setVisible(false);

		LevelManager manager = App.game.levelManager;

		boolean isBoss = false;
		if (stageData != null)
		{
			if (stageData.mode == SurvivalLevel.MODE_CALL_BOSS
					|| stageData.mode == SurvivalLevel.MODE_BOSS)
			{
				isBoss = true;
			}
		}
		GameMenu.getInstance().overMenu.updateOverMenuText(true, isBoss);

		GameMenu.getInstance().gameMenuChange(GameMenu.PANEL_OVER, 0);
		GameData.menuState = GameData.STATE_GAME_OVER;

		MusicManager.pause();
		
		// A won stage leaves the manager's list and the database and frees its map position;
		// outside mock mode the manager adds a new stage.
		if (stageData != null)
		{
			manager.stageDatas.remove(stageData);

			manager.sortStageDatas();

			DBHelper.deleteStageData(stageData);

			manager.positionInfo[stageData.positionIndex] = false;

			if (!manager.isMock)
			{
				manager.addStageAfterWin();
			}
		}
		stageData = null;

		DBHelper.updateStageData(manager.stageDatas);
		DBHelper.updateProfileData();

		App.menu.newFirstPage.setMission(manager.stageDatas);

		App.instance.shaker.stopShake();
	}

	/**
	 * Shared teardown for wins and cancels: releases every pooled object, empties objectList and
	 * sets STATE_NULL; the blood and effect clearing on enemies must run before objectList.clear,
	 * since it walks that list.
	 */
	public void clearDatas()
	{
		GameMenu.getInstance().gunNode.resetReloader();
		MusicManager.pause();

		if (Profile.remainBonus > 0)
		{
			Profile.remainBonus--;
		}
		GameMenu.getInstance().gameNode.setTouchable(true);

		LevelManager manager = App.game.levelManager;

		manager.currentLevel.objectNode.removeAll();
		manager.currentLevel.bingoNode.removeAll();
		manager.currentLevel.clearEnemyShootEffectAndBloodList();
		manager.currentLevel.objectList.clear();
		App.instance.bloodPool.freeAll();

		App.instance.enemyCreater.recycleAll();

		App.instance.coverManager.recycleAll();
		App.instance.animateFogPool.freeAll();

		stageFileData.enemyTypes.clear();

		App.instance.attackBloodPool.freeAll();
		App.instance.attackClawPool.freeAll();
		App.instance.attackKnifePool.freeAll();
		App.instance.attackTeethPool.freeAll();
		App.instance.attackStickPool.freeAll();

		App.instance.shootEffectCreater.recycleAll();
		stageFileData.enemyTypes.clear();

		App.instance.snowPool.freeAll();
		manager.currentLevel.state = STATE_NULL;

		isBossCreate = false;

		App.instance.shaker.stopShake();
	}

	/**
	 * Ends the stage as a loss unless it already ended: freezes the level and mercenary, drops
	 * enemy multi-images and shows the dying page, where recover() or cancel() follows.
	 */
	public void failed()
	{
		if (state == STATE_SUCCESS || state == STATE_DIE)
		{
			return;
		}

		App.instance.shaker.stopShake();
		dieFromWhat = DIE_FROM_FAILED;

		GameMenu.getInstance().gunNode.resetReloader();

		GameMenu.getInstance().gameNode.setTouchable(false);
		LevelManager manager = App.game.levelManager;

		clearMultiImage();

		state = STATE_DIE;

		levelNode.pause();

		stopMercenary();

		List<AbsGameObject> objects = manager.currentLevel.objectList;

		int size = objects.size();

		for (int i = 0; i < size; i++)
		{
			AbsGameObject object = objects.get(i);
			if (object.category == AbsGameObject.CATEGORY_ENEMY)
			{
				object.sprite.setMultiImage(false, 0);
			}
		}

		GameMenu.getInstance().gunNode.resetIsShoot();
		App.dyingPage.show();

		GameMenu.getInstance().gunNode.tagIsShoot = false;
	}

	public void stopMercenary()
	{
		if (mercenary != null)
		{
			mercenary.gameNode.pause();
		}
	}

	public void startMercenary()
	{
		if (mercenary != null)
		{
			mercenary.gameNode.resume();
		}
	}

	public void showFailText()
	{
		App.instance.successOrFailText.setTextureRegion(ResourcesManager
				.getInstance().getRegion("mission_failed"));

		// mission_failed
		App.instance.successOrFailText
				.moveTo(427, 240);

		App.instance.successOrFailText.setVisible(true);
		Animation.getInstance().executeColor(App.instance.successOrFailText,
				frameSize, color);

	}

	/**
	 * Resumes after a loss: back to STATE_LOADEND, every enemy is killed as if by the player, and
	 * waves are re-enabled afterwards because killAllEnemy turns them off; grenades are locked and
	 * the grenade screen shown.
	 */
	public void recover()
	{
		GameMenu.getInstance().gameNode.setTouchable(true);
		LevelManager manager = App.game.levelManager;

		manager.currentLevel.state = STATE_LOADEND;

		killAllEnemy(true);

		setCanCreateEnemy(true);

		levelNode.resume();

		startMercenary();

		GameMenuTopbar.canUseGrenade = false;

		App.instance.grenadeScreen.show(true);
	}

	/**
	 * Abandons the stage after a loss or quit: undoes try-play equipment like successExit, though
	 * only the gun id is recorded as the new baseline and no recommendation is used up, then tears
	 * down and takes back the rewards.
	 */
	public void cancel()
	{
		switch(Profile.fightCount)
		{
		case 2:
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
		break;
		case 3:
			Profile.nowMercenary = Profile.nonTryPlayMercenaryID;
		break;
		case 5:
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
		break;
			
		case 6:
			Profile.nowMercenary = Profile.nonTryPlayMercenaryID;
		break;
		case 8:
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
		break;
		}

		if(Profile.nowUseTryPlay)
		{
			GunDatas.gunsEquipped[0].currentBullets = Profile.nonTryPlayBulletNums;
			GunDatas.gunsEquipped[0] = GunDatas.guns[Profile.nonTryPlayGunId];
			Profile.nowUseTryPlay = false;
		}

		Profile.nonTryPlayGunId = GunDatas.gunsEquipped[0].id;
		if (mercenary != null)
		{
			mercenary.gameNode.removeSelf();
		}
		GameMenu.getInstance().topbarNode.stopDance();

		App.instance.autoAim.gameNode.setVisible(false);

		GameMenu.getInstance().boxBonusMenu.dismiss();

		GameMenu.getInstance().gunNode.tagIsShoot = false;
		

		clearDatas();

		LevelManager manager = App.game.levelManager;

		if (stageData != null)
		{
			if (!manager.isMock)
			{
				// Outside mock mode a stage lost by failing comes back with a 30% chance (random
				// above 0.7); in mock mode the mock stage is given two bonus objects instead.
				if (BaseLevel.dieFromWhat == DIE_FROM_FAILED)
				{
					if (Math.random() > .7f)
					{
						manager.addStageAfterDie(stageData);
					}
				}
			} else
			{
				manager.mockData.bonusNum = 2;
			}
		}

		stageData = null;

		// Rewards credited by success() or during play are subtracted again.
		Profile.updateCash(-Profile.coinReward);
		Profile.updateGold(-Profile.goldReward);
		Profile.currentExperience -= Profile.experience;

		DBHelper.updateStageData(manager.stageDatas);
		DBHelper.updateProfileData();

		App.menu.newFirstPage.setMission(manager.stageDatas);
	}

	/**
	 * Counts enemies that can still act: excludes dying and appearing ones and updater state 20.
	 */
	public int getAliveZombieNumber()
	{
		int num = 0;
		int size = objectList.size();
		for (int i = 0; i < size; i++)
		{
			AbsGameObject o = objectList.get(i);

			if (o.category == AbsGameObject.CATEGORY_ENEMY)
			{
				AbsEnemy enemy = (AbsEnemy) o;
				if (enemy.updater.state != EnemyUpdater.STATE_DIE
						&& enemy.updater.state != EnemyUpdater.STATE_APPEAR
						&& enemy.updater.state != 20)
				{
					num++;
				}
			}
		}

		return num;
	}

	/**
	 * Clears per-run pacing and bonus state; preBoxAdded -1 lets the first bonus kind be chosen at
	 * random.
	 */
	public void reset()
	{
		currentWaveNum = 0;
		killNumber = 0;
		liveTime = 0;
		timeCounter = 0;
		alertState = STATE_NORMAL;
		waveIntervalCounter = 0;
		currentWaveInterval = 0;
		isCristBonusAdd = false;
		boxOilPosition[0] = false;
		boxOilPosition[1] = false;
		preBoxAdded = -1;
	}

	/**
	 * Builds a four-item gallery of placeholder sprites centred on screen and attaches it to the
	 * manager node.
	 */
	public void testGallery()
	{
		galleryTester = new FGallery(400, 100, 3, 100, 100, 100, 10, 10, true,
				false, new Rect(0, 0, 854,
						480));

		Items item1 = new Items();

		Items item2 = new Items();
		Items item3 = new Items();
		Items item4 = new Items();

		galleryTester.add(item1);
		galleryTester.add(item2);
		galleryTester.add(item3);
		galleryTester.add(item4);

		App.game.levelManager.levelManagerNode.addChild(galleryTester);

		galleryTester.show();

		galleryTester.moveTo(427f,
				240f);
	}

	/**
	 * Gallery item showing the alert sprite; its focus and stop callbacks do nothing.
	 */
	static class Items extends Gallery2Item
	{
		public Items()
		{
			Sprite2D sprite = new Sprite2D(ResourcesManager.getInstance()
					.getRegion("alert"));
			addChild(sprite);
		}

		@Override
		public void onFocusChanged(boolean isFocus)
		{

		}

		@Override
		public void onItemStop()
		{

		}

	}

	/**
	 * Spawns one enemy outside any wave, applies the stage difficulty and adds it to the scene.
	 */
	public void createEnemyDirectly(int type, int behaviourType)
	{
		Wave.playZombieOccurSound(type, behaviourType);

		AbsEnemy enemy = App.instance.enemyCreater.create(type);
		enemy.bar.start();
		enemy.setDatas(Wave.getSpeedType(behaviourType), behaviourType);
		enemy.speedOriginal = enemy.speedForward;
		// difficulty
		StageData d = App.game.levelManager.currentLevel.stageData;
		// Only MODE_BOSS is exempt, so call-boss stages are scaled too: difficulty 0 turns 100 hp
		// into 150, difficulty 2 into 70.
		if (d.mode != SurvivalLevel.MODE_BOSS)
		{
			if (d.difficulty == 0)
			{
				enemy.hp *= 1.5f;
			} else if (d.difficulty == 2)
			{
				enemy.hp *= .7f;
			}
		}
		// Taken after the difficulty scaling, so origanlHp matches the enemy's starting hp.
		enemy.origanlHp = enemy.hp;

		// The enemy comes from a pool, so effects, tint and hurt flags from its previous life are
		// cleared before it is placed.
		enemy.shootEffectNode.removeAll();
		enemy.sprite.setMultiImage(false, 0);
		enemy.setColor(1, 1, 1, 0);
		enemy.isHurt = false;
		enemy.isShakeImage = false;
		enemy.setZombiePosition(behaviourType);
		enemy.setBehaviour(behaviourType);
		addObject(enemy);
		objectNode.addChild(enemy.gameNode);
		enemy.gameNode.moveBottom();
		// Projection through the camera must precede setScaleAndPosition, which places the sprite.
		enemy.calculate(ViewCamara.getInstance());
		enemy.setScaleAndPosition();
	}

	/**
	 * Called by clearDatas before objectList is emptied.
	 */
	public void clearEnemyShootEffectAndBloodList()
	{
		int size = objectList.size();

		for (int i = 0; i < size; i++)
		{
			AbsGameObject obj = objectList.get(i);

			if (obj.category == AbsGameObject.CATEGORY_ENEMY)
			{
				AbsEnemy enemy = (AbsEnemy) obj;
				enemy.clearAttackEffectAndBlood();
			}
		}
	}

	/**
	 * Subclass per-frame logic, run in STATE_LOADEND after the waves and before the depth sort.
	 */
	public abstract void normalUpdate();

	/**
	 * Subclass hook run by handleLoadFinish after the music starts and before waves are enabled.
	 */
	public abstract void onLoadEnd();
}
