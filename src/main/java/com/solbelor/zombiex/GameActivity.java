/*
 * Runs the zombie shooter game as an Android activity on top of the engine's GLGameActivity.
 * bootStrap sets engine options and registers this class as the game controller. shortload and
 * shortLoadComplete then build a fresh 2D scene with a loading node, loadResources reads saved
 * data and assets, and concreatInit builds App and the menus. concreatInit must follow
 * shortLoadComplete, because it uses the _scene2d and _load objects created there. Other code
 * reaches the UI by posting message codes to handler, and lifecycle callbacks pause music, pause a
 * running level and write the profile, gun, achievement and statistics data through DBHelper.
 */
package com.solbelor.zombiex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.solbelor.glengine3d.BuildOpition;
import com.solbelor.glengine3d.debug.Debug;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.framework.GLGameActivity;
import com.solbelor.glengine3d.framework.IGameController;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import com.solbelor.glengine3d.opengl.texture.Texture;
import com.solbelor.pay.PayItem;
import com.solbelor.util.ToastUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.db.StatisticsData;
import com.solbelor.zombiex.enemy.GameInstance;
import com.solbelor.zombiex.enemy.Tutorial;
import com.solbelor.zombiex.enemy.border.BorderJsonReader;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.game.level.BaseLevel;
import com.solbelor.zombiex.game.mercenary.MercenaryData;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.AdditionDatas;
import com.solbelor.zombiex.menu.achieve.AchieveDatas;
import com.solbelor.zombiex.menu.dialog.CommonDialog;
import com.solbelor.zombiex.menu.gamemenu.GameMenu;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.text.MyTextBoard;
import com.solbelor.zombiex.util.FLog;
import com.solbelor.zombiex.util.LayerUtil;
import com.telbevia.game.AdsManager;
import com.telbevia.game.LenovoSdkManager;
import com.telbevia.game.cyhxsjb.lenovo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements IGameController and passes itself to setController in bootStrap, so the engine's
 * loading steps call back into the overrides below.
 */
public class GameActivity extends GLGameActivity implements IGameController {

	/**
	 * loadResources sets this false on entry and true only after loadBoard, and onKeyDown checks
	 * it before reading App.menu.
	 */
	public boolean isLoaded = false;

	public static final int LOTTERY_MENU_INDEX_1 = 101;
	public static final int LOTTERY_MENU_INDEX_2 = 102;
	public static final int LOTTERY_MENU_INDEX_3 = 103;
	public static final int LOTTERY_MENU_INDEX_4 = 104;
	public static final int LOTTERY_MENU_INDEX_5 = 105;

	public static final int UNLOCK_MENU_INDEX_1 = 201;
	public static final int UNLOCK_MENU_INDEX_2 = 202;
	public static final int UNLOCK_MENU_INDEX_3 = 203;
	public static final int UNLOCK_MENU_INDEX_4 = 204;
	public static final int UNLOCK_MENU_INDEX_5 = 205;
	public static final int UNLOCK_MENU_INDEX_6 = 206;

	/**
	 * Created in initGameView; messages 10000 and 20000 show and dismiss it, so they must not be
	 * posted before initGameView has run.
	 */
	private static ProgressDialog progressDialog;
	public static int progress = 0;

	/**
	 * Set in initGameView; the handler and loadResources resolve strings and context through it.
	 */
	public static GameActivity INSTANCE = null;

	private Dialog _exitDialog;
	private Load _load;
	private Scene2D _scene2d;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity. The show* methods below post codes here so that dialog and toast work
	 * runs on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("cjy", "handleMessage");
			switch (msg.what) {
			// Formats _offerCount, the last positive amount given to addVitualCash, into the offer
			// text; exceptions are caught so a missing dialog does not end message handling.
			case 300:// offer hint
				try {
					String s = MessageFormat.format(
							GameActivity.INSTANCE.getString(R.string.tapjoy_offer),
							_offerCount);
					App.dialog.commonDialog
							.show(s, CommonDialog.OFFERWALL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100:// rate
				App.dialog.rateSignUpDilaog.show();
				break;
			case 333:// amazon not ready
				try {
					String s = GameActivity.INSTANCE
							.getString(R.string.amazon_game_circle_not_ready);
					App.dialog.commonDialog.show(s,
							CommonDialog.AMAZON_NOT_READY);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 600:// close ad
				_isAdShow = false;
				break;
			case 8888:// show error
				try {
					String s = GameActivity.INSTANCE
							.getString(R.string.time_error);
					App.dialog.commonDialog.show(s, CommonDialog.TIME_ERROR);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10000:// show progress
				progressDialog.show();
				break;
			case 20000:// dismiss progress
				progressDialog.dismiss();
				break;
			case 30000:// gift successful dialog
				ToastUtil.alertLong(INSTANCE, R.string.gift_successful);
				App.menu.newTopbar.refreshWithAnimation();
				break;
			case 40000:// gift failed
				ToastUtil.alertLong(INSTANCE, R.string.gift_failed);
				break;
			}
		}

	};

	@Override
	protected void initGameView() {
		Log.v("cjy", "initGameView");
		// Assigned first so that the ProgressDialog below and later code using INSTANCE see this
		// activity.
		GameActivity.INSTANCE = this;
		setContentView(R.layout.game_view);
		_view = (ReplicaView) findViewById(R.id.replica_view);
		_view.setKeepScreenOn(true);

		LenovoSdkManager.getInstance().init(this);
		AdsManager.getInstance().init(this);

		progressDialog = new ProgressDialog(INSTANCE);
		progressDialog.setMessage("verifing...");

		 // Confirming exit writes all four data sets, closes the database and then calls the SDK
		 // exit; addVitualCash reopens the database if it is needed afterwards.
		 _exitDialog=new AlertDialog.Builder(this).setTitle("退出游戏").setMessage("你确定退出游戏吗？").setIcon(R.drawable.icon)
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 DBHelper.updateGunDatas();
			 DBHelper.updateProfileData();
			 DBHelper.updateAchievementData();
			 DBHelper.updateStatisticsData();
			 // db can still be null if it was never opened.
			 if (DBHelper.db != null)
			 DBHelper.db.close();
			 
			 LenovoSdkManager.getInstance().exit();
		 }
		 })
		 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		 _exitDialog.dismiss();
		 }
		 })
		 .create();
	}

	@Override
	public void loadResources() {
		// The order matters: saved data is read through DBHelper before
		// AdditionDatas.checkLevelUnlock, and the Load.loadPercent counter rises by 5 once that
		// stage is done.
		long startTime = System.currentTimeMillis();
		isLoaded = false;
		// init from db
		Constant.isFirstPlay = DefaultPreferenceUtil.getBoolean(this,
				"is_first_play", true);
		Profile.getMercenaryShowTag(INSTANCE);
		MercenaryData.init();
		GunDatas.init();
		DBHelper.initDBData(this);
		AdditionDatas.checkLevelUnlock();
		Load.loadPercent += 5;
		// init resource
		ResourcesManager.getInstance().init(this);
		if (Constant.isFirstPlay) {
			StatisticsData.firstInstall = System.currentTimeMillis();
			DefaultPreferenceUtil.setBoolean(this, "is_first_play", false);
			// first time
			Constant.params.clear();
			Constant.params.put("st1", "UserActions");

			Constant.params.put("l", "1");
			Constant.params.put("v", "1");
		}
		// initGuns runs before isGunBuy, which reads the unlock flags of GunDatas.guns; any
		// unlocked gun ends the tutorial and the change is saved.
		GunDatas.initGuns();
		if (isGunBuy() && Profile.isTutorial) {
			Profile.isTutorial = false;
			DBHelper.updateProfileData();
		}
		BorderJsonReader.init(this);
		loadBoard();
		isLoaded = true;
		long endTime = System.currentTimeMillis();
		FLog.e("load", "loadResources = " + (endTime - startTime));
	}

	// ////////////OTHER////////////////////////////////////////////

	public boolean isGunBuy() {
		// Stops at the first unlocked gun; an empty array gives false.
		for (int i = 0, size = GunDatas.guns.length; i < size; i++)
			if (GunDatas.guns[i].isUnlocked)
				return true;
		return false;
	}

	public void loadBoard() {
		// Builds a 1024 by 128 text board drawn with 20-pixel white text and adds lines under
		// groups 2, 3 and 4; space() is called only after every string has been added.
		Paint paintNormal = new Paint();
		paintNormal.setTextSize(20);
		paintNormal.setColor(Color.WHITE);

		App.instance.normalTextBoard = new MyTextBoard(paintNormal, 1024, 128);

		App.instance.normalTextBoard
				.addString(
						2,
						"a new zombie emerges!",
						"This lumbering yellow zombie moves slowly,but he's incredibly strong.",
						"This green zombie is a fast mover,but it's also weak.",
						"If you get a shot on the purple zombie, watch out!",
						"Beware! This zombie could blow at any minute like an undead suicide bomber.");

		App.instance.normalTextBoard
				.addString(
						3,
						"It will take some sharp shooting to put him down.",
						"You need to be quick, but you can pick them off with some well-aimed shots..",
						"When it's injured it will begin to speed up and lash out!",
						"Take it out before it gets too close!");

		App.instance.normalTextBoard.addString(4, "Click to continue");

		App.instance.normalTextBoard.space();

		GameData.isEnglish = true;
		GameData.isChinaLanguang = false;
	}

	// ///////////////////CREATE//////////////////////////////////////////////

	@Override
	public void concreatInit() {
		// GameData, achievements and LayerUtil are set up around App.initApp, which receives the
		// scene made in shortLoadComplete.
		GameData.init(this);
		DBHelper.getAchievementData();
		App.initApp(this, _scene2d);
		LayerUtil.init();
		// the first page's refresh offers the daily log-in reward
		App.menu.newFirstPage.refresh();
		MusicManager.start(MusicManager.MAIN_MENU_MUSIC);
		// show rate dialog
		if (!Profile.isTutorial && !Profile.isRate
				&& Profile.currentRating >= 3) {
			showRateDialog();
		}
		// The loading node from shortLoadComplete is released only after the menus exist.
		_load.release();

		// Registered last; afterDestroyed unregisters it.
		initLockReceiver();
	}

	@Override
	public void shortload(GL10 gl) {
		// Each call makes a new GameInstance and points the ResourcesManager singleton at this
		// context and GL handle before the loading image is loaded through it.
		App.instance = new GameInstance();
		ResourcesManager.getInstance().ctx = this;
		// Pages that an earlier activity of this process loaded are rebuilt by the new menu, so
		// their loads must run again.
		ResourcesManager.getInstance().releaseDynamicLoad();
		ResourcesManager.getInstance().gl = gl;

		ResourcesManager.getInstance().loadLoadingImage.doLoad();

	}

	@Override
	public void shortLoadComplete() {
		// Destroys the existing SceneManager state before creating a new 2D scene named "2d" with
		// a white background.
		SceneManager.destroy();

		_scene2d = SceneManager.getInstance().createScene2D("2d");
		SceneManager.getInstance().setBackgroundColor(1, 1, 1, 1);
		_load = new Load();
		_scene2d.root.addChild(_load.gameNode);
	}

	@Override
	public void afterDestroyed() {
		// Stays null if concreatInit never ran, and then nothing is unregistered.
		if (mBatInfoReceiver != null) {
			unregisterReceiver(mBatInfoReceiver);
		}
	}

	private static boolean _isAdShow = false;

	/**
	 * Set by the screen-off broadcast and cleared on user-present; while set, onResume does not
	 * restart music.
	 */
	private static boolean _isScreenoff = false;

	/**
	 * Holds the last positive count given to addVitualCash, for message 300.
	 */
	private static int _offerCount = 0;

	public void addVitualCash(int count) {
		// Counts of zero or below change nothing.
		if (count > 0)
		{
			// With no open database (none yet, or closed by the exit dialog), the profile is loaded
			// first, so the gold is added to the stored values and not to defaults.
			if (DBHelper.db == null || !DBHelper.db.isOpen()) {
				DBHelper.init(getApplicationContext());
				DBHelper.getProfileData();
				DBHelper.getNew1Data();
				Profile.updateGold(count);
			} else {
				Profile.updateGold(count);
			}
			Profile.isOfferWallFinished = true;

			try {
				// If App.menu is not yet built, the resulting exception is caught and the gold
				// change still stands.
				App.menu.newTopbar.refreshWithAnimation();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, after addVitualCash(50) the offer hint from showOfferWallHint reports
			// 50.
			_offerCount = count;

			try {
				App.menu.newDailyTaskMenu.refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getSuccessMesage(float count) {
		// MessageFormat formats the float with the default locale's number format.
		return MessageFormat.format(getString(R.string.tapjoy_offer), count);
	}

	@Override
	protected void bootStrap() {
		// Engine settings are fixed before setController: no ads, atlas capacity 100, 30 frames
		// per second and a sleeping render thread; textures are half scale only for the small-size
		// build.
		BuildOpition.withAd = false;

		BuildOpition.defaultAtlasCapacity = 100;

		BuildOpition.fps = 30;
		BuildOpition.isSleepThread = true;

		// texture
		if (GameData.isSmallSizeAPK) {
			Texture.isHalfScale = true;
		} else {
			Texture.isHalfScale = false;
		}

		Debug.printFPS = false;
		Debug.debugMode = false;

		setController(this);
		App.initDialogs(this);
		AdditionDatas.init();
		AchieveDatas.init();

		// Also created here; showProgressDialog creates one itself if this is still null.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);// 设置进度条是否不明确
		mProgressDialog.setMessage("请稍候...");

		CGameAnalysis.init(this);

		// channel
		try {
			// Both Error and Exception are caught, so a failure while reading the channel file
			// does not stop startup; the result is cached in channelID.
			LoadChannelID(this);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		GameData.isPause = false;

		// While the screen is marked off, music is left to the user-present broadcast; in-game and
		// paused states both play currentInGameMusic.
		if (!_isScreenoff) {
			switch (GameData.menuState) {
			case GameData.STATE_MENU:
				MusicManager.start(MusicManager.MAIN_MENU_MUSIC);
				break;
			case GameData.STATE_IN_GAME:
				MusicManager.start(GameData.currentInGameMusic);
				break;
			case GameData.STATE_GAME_PAUSE:
				MusicManager.start(GameData.currentInGameMusic);
				break;
			case GameData.STATE_GAME_OVER_ADDING_POINT:
				MusicManager.start(MusicManager.SCORE_ADDING);
				break;
			case GameData.STATE_IN_SLOT:
				MusicManager.start(MusicManager.SLOTS_MUSIC);
				break;
			}
		}

		// Only refreshed once the menu and top bar exist, which is not the case during loading.
		if (App.menu != null && App.menu.newTopbar != null) {
			App.menu.newTopbar.refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Music is paused and isPause set every time; the level is paused only when in game, the
		// level state is STATE_LOADEND and the tutorial is over.
		MusicManager.pause();

		GameData.isPause = true;

		if (GameData.menuState == GameData.STATE_IN_GAME && App.game != null
				&& App.game.levelManager != null
				&& App.game.levelManager.currentLevel != null) {
			BaseLevel level = App.game.levelManager.currentLevel;
			// level pause
			if (level.state == BaseLevel.STATE_LOADEND) {
				try {
					if (!Profile.isTutorial) {
						GameMenu.getInstance().boxBonusMenu.dismiss();

						App.instance.seperateTutorial.dismissHint();

						App.instance.tutorial.hidHint(Tutorial.IN_GAME);

						GameMenu.getInstance().gunNode.gameNode.resume();
						// Switches to the pause panel and sets STATE_GAME_PAUSE, so the next
						// onResume plays currentInGameMusic again; top bar touches are turned off.
						// Exceptions here are ignored.
						GameMenu.getInstance().gameMenuChange(
								GameMenu.PANEL_PAUSE, GameMenu.PANEL_PAUSE);
						GameData.menuState = GameData.STATE_GAME_PAUSE;
						GameMenu.getInstance().gunNode.resetIsShoot();
						GameMenu.getInstance().gunNode.reset();
						GameMenu.getInstance().topbarNode.gameNode
								.setTouchable(false);
					}
				} catch (Exception e) {

				}
			}
		}

	}

	public String getId() {
		String deviceId = null;
		String id = Settings.Secure.getString(getContentResolver(), "android_id");

		// Keeps at most 15 characters, which is at most 60 bits of hex and so fits in a long. For
		// example "ff" becomes "255"; text that is not hex leaves the result null.
		if (id.length() > 15) {
			// 取前15位
			try {
				id = id.substring(0, 15);
			} catch (Exception e2) {
				e2.printStackTrace();
				return deviceId;
			}
		}
		try {
			deviceId = Long.parseLong(id, 16) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void startKontagentSession() {
	}

	private void dbUpdate() {
		DBHelper.updateGunDatas();
		DBHelper.updateProfileData();
		DBHelper.updateAchievementData();
		DBHelper.updateStatisticsData();
	}

	@Override
	public void onStop() {

		try {
			// Writes all four data sets before super.onStop; exceptions are ignored so a closed
			// database does not stop the lifecycle.
			dbUpdate();
		} catch (Exception e) {
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The exit dialog opens only after loading and when the top bar's currentMenu is 2 or
			// 6; otherwise false is returned so the system handles back.
			if (isLoaded && (App.menu.newTopbar.currentMenu == 2 || App.menu.newTopbar.currentMenu == 6)) {
				 _exitDialog.show();
			} else {
				b = false;
			}
			break;
		// Home, search and menu keys fall through with b still true, so they are consumed.
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			try {
				// Volume keys refresh SoundManager, then the default handling still changes the
				// volume.
				SoundManager.setVolume();
			} catch (Exception e) {
				e.printStackTrace();
			}
			b = super.onKeyDown(keyCode, event);
			break;
		}
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}

		return b;
	}

	public void showOfferWallHint() {
		// Each show* method only posts its code; the work happens later in handleMessage.
		if (handler != null) {
			handler.sendEmptyMessage(300);
		}
	}

	public void showRateDialog() {
		if (handler != null) {
			handler.sendEmptyMessage(100);
		}
	}

	public void showSignUpDialog() {
		if (handler != null) {
			handler.sendEmptyMessage(200);
		}
	}

	public void showAD() {

	}

	public void dismissAD() {

	}

	// update////////////////
	public void showUserEnableDialog() {

	}

	public void showGameshowDialog() {

	}

	public void showErrorDialog() {
		if (handler != null) {
			handler.sendEmptyMessage(8888);
		}
	}

	public void showDiscountDialog() {
		if (handler != null) {
			handler.sendEmptyMessage(7777);
		}
	}

	public void showGiftDialog() {
		if (handler != null) {
			handler.sendEmptyMessage(500);
		}
	}

	private ProgressDialog mProgressDialog;

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);// 设置进度条是否不明确
			mProgressDialog.setMessage("请稍候.....");
		}

		// The isShowing check keeps repeated calls from showing the dialog twice.
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	/** 取消等待层 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	};

	// gift successful
	public void showGiftSuccessful() {
		if (handler != null) {
			handler.sendEmptyMessage(30000);
		}
	}

	// gift failed	
	public void showGiftFailed() {
		if (handler != null) {
			handler.sendEmptyMessage(40000);
		}
	}

	private void showInfoDialog(Context ctx, int id) {
		// Resolves the string resource and shows it in a one-button dialog that dismisses itself.
		showInfoDialog(ctx, getString(id));
	}

	private void showInfoDialog(Context ctx, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("info");
		builder.setMessage(msg);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {

						dialog.dismiss();
					}
				});
		builder.show();
	}

	// 存储当前选中的商品模型
	private void saveCurrentPreference(Context ctx, PayItem paymentItem) {

		// Each field goes under a fixed key in default preferences, so each call replaces the item
		// saved before.
		DefaultPreferenceUtil.setString(ctx, "packageName",
				paymentItem.packageName);
		DefaultPreferenceUtil.setString(ctx, "title", paymentItem.title);
		DefaultPreferenceUtil.setString(ctx, "desc", paymentItem.desc);
		DefaultPreferenceUtil.setString(ctx, "pid", paymentItem.pid);
		DefaultPreferenceUtil.setInt(ctx, "count", paymentItem.count);
		DefaultPreferenceUtil.setFloat(ctx, "price", paymentItem.price);
		DefaultPreferenceUtil.setInt(ctx, "index", paymentItem.index);

	}

	// registered by concreatInit, unregistered by afterDestroyed
	private BroadcastReceiver mBatInfoReceiver;

	// screen off while playing
	private void initLockReceiver() {

			// Screen-on is ignored. Screen-off marks the screen off and pauses music.
			// User-present, sent after unlock, clears the mark and restarts the track for the
			// current menuState, matching onResume.
			IntentFilter filter = new IntentFilter();
			// screen off
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			// user present
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mBatInfoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (Intent.ACTION_SCREEN_ON.equals(action)) {
						// screen on
					} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						// screen off
						_isScreenoff = true;

						MusicManager.pause();
					} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
						// screen present
						_isScreenoff = false;

						switch (GameData.menuState) {
						case GameData.STATE_MENU:

							MusicManager.start(MusicManager.MAIN_MENU_MUSIC);

							break;
						case GameData.STATE_IN_GAME:

							MusicManager
									.start(GameData.currentInGameMusic);

							break;
						case GameData.STATE_GAME_PAUSE:

							MusicManager
									.start(GameData.currentInGameMusic);

							break;
						case GameData.STATE_GAME_OVER_ADDING_POINT:

							MusicManager.start(MusicManager.SCORE_ADDING);

							break;
						case GameData.STATE_IN_SLOT:

							MusicManager.start(MusicManager.SLOTS_MUSIC);

							break;
						}

					}
				}
			};

			registerReceiver(mBatInfoReceiver, filter);

	}

	//loading channel id

	private String getResFileContent(String filename, Context context) {
		String fileContent = null;
		// Loads the file from the classpath through the class loader and returns null if it is
		// absent or reading fails.
		InputStream iStream = context.getClass().getClassLoader()
				.getResourceAsStream(filename);
		if (iStream != null) {
			StringBuilder builder = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
			try {
				while (br.ready()) {
					String line = br.readLine();
					// Lines are joined with no separator, which still leaves valid XML.
					builder.append(line);
				}
				br.close();
			} catch (IOException e) {
				return fileContent;
			}
			fileContent = builder.toString();
		}
		return fileContent;
	}

	private String channelID;
	private static final String CHANNEL_FILE = "mmiap.xml";
	private String LoadChannelID(Context context) {
		// Cached after the first successful read.
		if (channelID != null)
			return channelID;
		String channleStr = getResFileContent(CHANNEL_FILE, context);
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// If the resource is missing, channleStr is null and the NullPointerException here is
			// not caught by this method; bootStrap catches it.
			byte[] data = channleStr.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			parser.setInput(bais, "utf-8");

			String tag;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if ("channel".equals(tag)) {
						// nextText returns the element's text; if there are several channel tags,
						// the last one wins.
						channelID = parser.nextText();
					}
					break;
				}
				event = parser.next();
			}
			return channelID;
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		// A parse or read error clears the cache, so the next call tries again.
		channelID = null;
		return channelID;
		
	}
	private native void jniPassHander(Activity activity);
}
