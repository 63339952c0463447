/*
 * Builds the menu top bar under a parent node: a background, five navigation buttons, animated
 * cash and gold counters, a rating number, an invisible shop hit area, a hold-to-open gift icon, a
 * free-gold button and a VIP button. The integer currentMenu, with codes 0 to 8, decides which
 * navigation buttons refresh shows and what each click does. setMenuType keeps the previous code
 * in preMenu so that going back from the shop can return there. The counters are compared with
 * preCash and preGold, which refresh syncs to Profile and the animated refreshes set when a
 * count-up ends. Click handlers drive other screens through the shared App.menu objects and
 * GameActivity.INSTANCE.
 */
package com.solbelor.zombiex.menu;

import android.app.Activity;
import android.util.Log;

import com.solbelor.glengine3d.BuildOpition;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FUpListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.Gun;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.dialog.CommonDialog;
import com.solbelor.zombiex.menu.item.Loading;
import com.solbelor.zombiex.menu.module.FButton;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.LoadFinishInterface;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;
import com.telbevia.game.cyhxsjb.lenovo.R;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;
import java.util.Random;

/**
 * Owns every sprite it adds to gameNode. The constructor needs the order create, place, register,
 * refresh, because each step uses the nodes made by the one before it.
 */
public class TopBarCommon{
	
	/**
	 * Child node of the parent passed to the constructor. All of the bar's sprites hang from it,
	 * so hiding or recycling it affects the whole bar.
	 */
	public GameNode2D gameNode;

	private Sprite2D _topBg;

	private FButton btnStore;
	private FButton btnBack;
	private FButton btnSetting;
	private FButton btnWeapon;
	private FButton btnPlay;

	/**
	 * Animated counters: each one counts from its preCash or preGold value up to the Profile
	 * value.
	 */
	private IncreaseWord _cashText;
	private TextSprite _level;
	private IncreaseWord _goldText;

	/**
	 * A sprite with no texture, sized 345 by 38 and placed from x 75, so it spans both counters
	 * (cash at x 135, gold at x 309). It works as an invisible click area that opens the shop.
	 */
	private GameNode2D _goToShop;

	private Activity _act;

	private FreeGold _freegold;
	
	private Sprite2D _btnGift;
	
	/**
	 * Holds no graphics. It exists only to get a per-frame update callback for the gift hold
	 * timer.
	 */
	private GameNode2D _giftNode;

	/**
	 * Gift hold state. _isStartToCount is true while the gift icon is held down, _giftCounter
	 * counts the update ticks of the hold, and _isGiftDialogShow blocks store clicks after the
	 * dialog has opened, until resetGiftPara clears it.
	 */
	private boolean _isStartToCount = false;
	private int _giftCounter = 0;
	private boolean _isGiftDialogShow = false;

	public TopBarCommon(GameNode2D fatherNode,Activity act){
		_act=act;
		gameNode=fatherNode.createNode();
		createElement();
		moveElement();
		registerEvent();
		refresh();
		initMaxId();
	}

	/**
	 * Leaves gameNode null, so no other method of this bar may be called afterwards. A new
	 * TopBarCommon is needed instead.
	 */
	public void recycle() {
		gameNode.removeAll();
		_topBg = null;
		btnStore = null;
		btnBack = null;
		_cashText = null;
		_goldText = null;
		gameNode = null;
		_level=null;
	}

	private void createElement() {
		_topBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"t_bar_bg"));

		btnStore = new FButton(ResourcesManager.getInstance().getRegion(
				"t_top_shop"), ResourcesManager.getInstance().getRegion(
				"t_top_shop_p"));

		btnWeapon = new FButton(ResourcesManager.getInstance().getRegion(
				"t_top_weapon"), ResourcesManager.getInstance().getRegion(
				"t_top_weapon_p"));

		btnSetting = new FButton(ResourcesManager.getInstance().getRegion(
				"t_bar_setting"), ResourcesManager.getInstance().getRegion(
				"t_bar_setting_p"));

		btnBack = new FButton(ResourcesManager.getInstance().getRegion(
				"t_bar_back"), ResourcesManager.getInstance().getRegion(
				"t_bar_back_p"));

		btnPlay = new FButton(ResourcesManager.getInstance().getRegion(
				"t_play"), ResourcesManager.getInstance().getRegion(
				"t_play_p"));

		// Cash and gold use different digit glyph sets. The rating reuses the gold glyphs but is a
		// plain TextSprite, so it changes without a count-up.
		_cashText = new IncreaseWord(ResourcesManager.getInstance().getRegions(
				"num_coin", 0, 10, "t_bug_fix", 0, 2), "0123456789-.");

		_goldText = new IncreaseWord(ResourcesManager.getInstance().getRegions(
				"num_diamond", 0, 10, "t_bug_fix", 0, 2), "0123456789-.");

		_level = new TextSprite(ResourcesManager.getInstance().getRegions(
				"num_diamond", 0, 10, "t_bug_fix", 0, 2), "0123456789-.");
		_level.setAlign(1);

		_goToShop = new GameNode2D();
		_goToShop.setSize(345f, 38f);
		
		// The gift icon is never hidden by refresh, so it stays at the top-right corner whatever
		// the menu.
		_btnGift=new Sprite2D(ResourcesManager.getInstance().getRegion("t_top_gift"));

		gameNode.addChild(_topBg);
		gameNode.addChild(_cashText);
		gameNode.addChild(_goldText);
		gameNode.addChild(_level);
		gameNode.addChild(btnStore);
		gameNode.addChild(btnBack);
		gameNode.addChild(btnPlay);
		gameNode.addChild(btnSetting);
		gameNode.addChild(btnWeapon);
		gameNode.addChild(_goToShop);
		gameNode.addChild(_btnGift);
		// FreeGold and the VIP button are added last, so they sit above the earlier children in
		// the node.
		_freegold = new FreeGold();
		gameNode.addChild(_freegold);
		_vipBtn = new SimpleButton(ResourcesManager.getInstance().getRegion(
				"t_vip"), ResourcesManager.getInstance().getRegion("t_vip_p"));
		gameNode.addChild(_vipBtn);
	}

	/**
	 * Menu codes used by the switches below: 0 achievements, 1 shop, 2 home page, 3 weapon menu, 5
	 * start menu, 6 settings, 7 slots, 8 mercenary. Code 4 is only handled by refresh. Both fields
	 * start at 2, the home page.
	 */
	public int currentMenu = 2;
	public int preMenu = 2;

	/**
	 * Only records the code. Callers must call refresh or refreshWithAnimation afterwards for the
	 * buttons to change.
	 */
	public void setMenuType(int type) {
		preMenu = currentMenu;
		currentMenu = type;
		FLog.e("setMenuType " + type);

	}

	/**
	 * A damped spring step on scaleCash and scaleGold. Each call, the speed keeps half of its old
	 * value (percent 0.5) plus a tenth (k 0.1) of the scale's distance from 1, and then the speed
	 * is added to the scale.
	 */
	public void update() {
		scaleSpeedCash = scaleSpeedCash * percent + (scaleCash - 1) * k;
		scaleSpeedGold = scaleSpeedGold * percent + (scaleGold - 1) * k;

		scaleCash += scaleSpeedCash;
		scaleGold += scaleSpeedGold;

	}

	float k=0.1f;
	float percent=0.5f;
	
	float scaleCash;
	float scaleGold;
	float scaleSpeedCash;
	float scaleSpeedGold;
	/**
	 * Last value shown by each counter. The animated refreshes compare Profile against these to
	 * decide whether to start a count-up.
	 */
	public int preCash, preGold;

	/**
	 * Same counter logic as refreshWithAnimation, but it leaves button visibility alone, so a
	 * tutorial overlay can update the numbers without changing the navigation.
	 */
	public void refreshGuideAnimation() {
		_level.setText("" + Profile.currentRating);

		// Equal values start nothing, so calling this with no change in Profile does not restart
		// the animation.
		if (Profile.cash != preCash) {
			// If a count-up is still running, the new one starts from the number on screen. For
			// example, if 100→150 is showing 125 when cash becomes 200, the next run is 125→200,
			// not 100→200.
			if (_cashText.isUpdate)
				preCash = (int) _cashText.currentNum;
			_cashText.set(preCash, Profile.cash);
			_cashText.start();
			// A new listener replaces any earlier one. So only the latest count-up writes preCash,
			// and it writes the Profile value current at the time it ends.
			_cashText.endLis = new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					preCash = Profile.cash;
				}
			};
		}

		if (Profile.gold != preGold) {
			if (_goldText.isUpdate)
				preGold = (int) _goldText.currentNum;
			_goldText.set(preGold, Profile.gold);
			_goldText.start();
			_goldText.endLis = new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					preGold = Profile.gold;
				}
			};
		}

	}

	/**
	 * Counts the counters up to the new Profile values, then shows the navigation buttons for
	 * currentMenu. Use it after a purchase or reward; use refresh to jump to the numbers.
	 */
	public void refreshWithAnimation() {
		_level.setText("" + Profile.currentRating);

		if (Profile.cash != preCash) {
			if (_cashText.isUpdate)
				preCash = (int) _cashText.currentNum;
			_cashText.set(preCash, Profile.cash);
			_cashText.start();
			_cashText.endLis = new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					preCash = Profile.cash;
				}
			};
		}

		if (Profile.gold != preGold) {
			if (_goldText.isUpdate)
				preGold = (int) _goldText.currentNum;
			_goldText.set(preGold, Profile.gold);
			_goldText.start();
			_goldText.endLis = new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					preGold = Profile.gold;
				}
			};
		}
		
		// Everything is hidden first, so that any code not in the switch (such as -1) leaves all
		// five navigation buttons hidden.
		btnBack.setVisible(false);
		btnPlay.setVisible(false);
		btnSetting.setVisible(false);
		btnStore.setVisible(false);
		btnWeapon.setVisible(false);

		FLog.e("refresh topbar:" + currentMenu);

		// Back shares the top-left corner with Setting, and Store shares the top-right corner with
		// Weapon and Play, so each case shows at most one button per corner. Only the home page
		// (2) shows Setting instead of Back.
		switch(currentMenu){
			case 0:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
			case 1:
				btnBack.setVisible(true);
				btnWeapon.setVisible(true);
				break;
				
			case 2:
				btnSetting.setVisible(true);
				btnStore.setVisible(true);
				break;
			case 3:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
	
			case 4:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
	
			case 5:
				btnBack.setVisible(true);
				btnPlay.setVisible(true);
				break;
			case 6:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
				
			case 7:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
				
			case 8:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
		}

	}

	/**
	 * The non-animated reset. It snaps the scales to 1, stops both count-ups, writes the Profile
	 * numbers directly and syncs preCash and preGold, so a later animated refresh only animates
	 * changes made after this call.
	 */
	public void refresh() {

		_goldText.setScaleSelf(1);
		_cashText.setScaleSelf(1);

		_level.setText("" + Profile.currentRating);

		// stop comes before setText so that a running count-up cannot overwrite the number just
		// written.
		_cashText.stop();
		_cashText.text.setText("" + Profile.cash);
		_goldText.stop();
		_goldText.text.setText("" + Profile.gold);

		preCash = Profile.cash;
		preGold = Profile.gold;
		btnBack.setVisible(false);
		btnPlay.setVisible(false);
		btnSetting.setVisible(false);
		btnStore.setVisible(false);
		btnWeapon.setVisible(false);

		FLog.e("refresh topbar:" + currentMenu);

		switch(currentMenu){
			case 0:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
			case 1:
				btnBack.setVisible(true);
				btnWeapon.setVisible(true);
				break;
				
			case 2:
				btnSetting.setVisible(true);
				btnStore.setVisible(true);
				break;
			case 3:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
	
			case 4:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
	
			case 5:
				btnBack.setVisible(true);
				btnPlay.setVisible(true);
				break;
			case 6:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
				
			case 7:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
				
			case 8:
				btnBack.setVisible(true);
				btnStore.setVisible(true);
				break;
		}

	}

	/**
	 * Coordinates put the origin at the bottom-left of an 854×480 layout, so y 480 is the top
	 * edge. TL and TR anchor a sprite by its top-left or top-right corner.
	 */
	private void moveElement() {
		_topBg.moveTLTo(0, 480);
		btnBack.moveTLTo(0, 480);
		// Store, Play, Weapon and the gift icon all share the top-right anchor (854, 480);
		// visibility decides which one is seen.
		btnStore.moveTRTo(854, 480);
		btnPlay.moveTRTo(854, 480);
		btnSetting.moveTLTo(0, 480);
		btnWeapon.moveTRTo(854, 480);

		_cashText.text.setAlign(1);
		_cashText.moveTo(135, 453);

		_level.moveTo(509, 451);
		_goldText.text.setAlign(1);
		_goldText.moveTo(309, 453);

		_freegold.button.moveTLTo(533, 480);
		
		_goToShop.moveTLTo(75,474);
		
		_btnGift.moveTRTo(854,480);
		_vipBtn.moveTo(630, 452);
		
	}
	
	
	/**
	 * Also clears _isGiftDialogShow. Releasing the gift icon does not clear it, so store clicks
	 * stay blocked until the next press on the gift icon or an outside call to this method.
	 */
	public void resetGiftPara(){
		_isStartToCount=false;
		_giftCounter=0;
		_isGiftDialogShow=false;
	}
	

	/**
	 * Also creates _giftNode. registerEvent must run after createElement, because the handlers
	 * bind to the buttons it built.
	 */
	private void registerEvent() {
		
		_giftNode=new GameNode2D();
		gameNode.addChild(_giftNode);
		// Hold timer: the counter goes up once per update while the icon is held. The test uses
		// ==, so the dialog opens once per hold, on exactly the BuildOpition.fps*3-th tick, and
		// later ticks do nothing.
		_giftNode.registeUpdate(new IUpdateHandler() {
			
			@Override
			public void onUpdate() {
				if(_isStartToCount){
					_giftCounter++;
					if(_giftCounter==BuildOpition.fps*3){
						
						FLog.e("dev", "show gift");
						GameActivity.INSTANCE.showGiftDialog();
						_isGiftDialogShow=true;
					}
				}
			}
		});
		
		// Pressing restarts the hold from zero and first clears the dialog flag.
		_btnGift.registeDownListener(new FDownListener() {

			@Override
			public void onDown(float screenX, float screenY) {
				FLog.e("dev", "down");
				resetGiftPara();
				_isStartToCount=true;
			}
		});
		
		// Releasing before the threshold cancels the hold. Releasing after it leaves
		// _isGiftDialogShow set.
		_btnGift.registeUpListener(new FUpListener() {
			
			@Override
			public void onUp(float screenX, float screenY) {
				FLog.e("dev", "up");
				_isStartToCount=false;
				_giftCounter=0;
			}
		});
		
		
		// Ignored while the gift dialog is open. Menus 1 and 4 have no case, so a store click
		// there only plays the sound.
		btnStore.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float screenX, float screenY) {
				if(!_isGiftDialogShow){
				SoundManager.play(SoundManager.CLICK);
				switch(currentMenu){
					case 0:
						// Achievements and settings are dismissed with a callback. The shop opens
						// in onEnd, after the dismissal, and the home page is made touchable again
						// there.
						clickBackOnAchieve(new NewChangeMenuManager() {
							@Override
							public void onEnd() {
								goToShop();
								App.menu.newFirstPage.gameNode.setTouchable(true);
								      refresh();
							}
						});
						break;
					case 2:
					case 3:
						goToShop();
						break;
					case 5:
						clickShopOnStartMenu();
						break;

					case 6:
						clickBackOnSetting(new NewChangeMenuManager() {
							@Override
							public void onEnd() {
								goToShop();
								App.menu.newFirstPage.gameNode.setTouchable(true);
								refresh();
							}
						});
						break;
					case 7:
						// Going to the shop is ignored while the slot wheel is rolling; otherwise
						// the slots menu is hidden before the shop opens.
						if (App.menu.newSlotsMenu.isRolling()) {

						} else {
							//如果轮盘在滚动则无效
							App.menu.newSlotsMenu.hideToShop();
							//先隐藏
							goToShop();
							//再进入商店
						}
						break;
					// The mercenary menu has no dismissal step here; its node is just hidden after
					// the shop request.
					case 8:
						goToShop();
						App.menu.mercenaryMenu.gameNode.setVisible(false);
						break;
				}
				}
			}
		});
		
		// The same routing as btnStore, but without the gift-dialog check, so clicking the
		// counters opens the shop even while that flag is set.
		_goToShop.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float screenX, float screenY) {
				SoundManager.play(SoundManager.CLICK);
				switch(currentMenu){
					case 0:
						clickBackOnAchieve(new NewChangeMenuManager() {
							@Override
							public void onEnd() {
									goToShop();
									App.menu.newFirstPage.gameNode.setTouchable(true);
									     refresh();
							}
						});break;
					case 2:
					case 3:
						goToShop();
						break;
					case 5:
						clickShopOnStartMenu();break;
						
					case 6:
							clickBackOnSetting(new NewChangeMenuManager() {
								@Override
								public void onEnd() {
										goToShop();
										App.menu.newFirstPage.gameNode.setTouchable(true);
										refresh();
								}
							});
							break;
					case 8:
						goToShop();
						App.menu.mercenaryMenu.gameNode.setVisible(false);
						break;
					case 7:
						if (App.menu.newSlotsMenu.isRolling()) {

						} else {
							//如果轮盘在滚动则无效
							App.menu.newSlotsMenu.hideToShop();
							//先隐藏
							goToShop();
							//再进入商店
						}
						break;
				}
			}
		});
		
		// Routes Back to the close path of the current menu. The home page (2) and code 4 have no
		// case.
		btnBack.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float screenX, float screenY) {
				SoundManager.play(SoundManager.CLICK);

				switch(currentMenu){
					// Back from the shop is ignored while shopMenu.canChange() is false. When
					// allowed, clickBackOnShop picks its target from preMenu.
					case 1:
						if (App.menu.shopMenu.canChange()) {
							// 商店状态
							clickBackOnShop();
						}
						break;
		
					case 0:
						clickBackOnAchieve(new NewChangeMenuManager() {
							@Override
							public void onEnd() {
								App.menu.newFirstPage.show();
								App.menu.newFirstPage.gameNode.setTouchable(true);
								App.menu.newTopbar.setMenuType(2);
								App.menu.newTopbar.refresh();
								
								GameActivity.INSTANCE.showAD();
								
							}
						});
						// 退到主页
						break;
					case 3:
						clickBackOnWeapon();
						break;
					case 5:
						clickBackOnStartMenu();
						break;
					case 6:
		
						clickBackOnSetting(new NewChangeMenuManager() {
		
							@Override
							public void onEnd() {
								App.menu.newFirstPage.gameNode.setTouchable(true);
								App.menu.newTopbar.setMenuType(2);
								refresh();
								
								GameActivity.INSTANCE.showAD();
							}
						});
						// 退到主页
						break;
					case 7:
						App.menu.newSlotsMenu.hide();
						break;
					case 8:
						App.menu.mercenaryMenu.hide();
						break;
				}
				// Runs after every Back click, for any menu code, even when the switch did
				// nothing.
				App.instance.tutorial.finishHint(8);
				App.instance.tutorial.showHint(9);
			}
		});
		
		btnSetting.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float screenX, float screenY) {

				// Checks the code as well as visibility: the click acts only on the home page.
				if (currentMenu == 2) {
					SoundManager.play(SoundManager.CLICK);
					clickSettingBtn();
				}
			}
		});
		
		btnPlay.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float screenX, float screenY) {
				SoundManager.play(SoundManager.CLICK);
				clickPlayOnStartMenu();
				App.instance.tutorial.finishHint(11);
			}
		});
		
		// Acts only on the shop screen, and only when shopMenu.canChange() allows leaving it.
		btnWeapon.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float screenX, float screenY) {
				SoundManager.play(SoundManager.CLICK);

				if(currentMenu== 1){
					if (App.menu.shopMenu.canChange()) {
						clickWeaponOnShop();
					}
				}

				
			}
		});

		
		// Blocks touches on the home page before the VIP panel shows, so clicks cannot reach the
		// page underneath.
		_vipBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float screenX, float screenY) {
				SoundManager.play(SoundManager.FIRST_PAGE_CLICK);
				
				App.menu.newFirstPage.gameNode.setTouchable(false);
				App.menu.newVip.show();
			}
		});

	}

	public void clickShopOnStartMenu() {
		App.instance.seperateTutorial.dismissHint();
		App.menu.startMenu.dismiss();
		goToShop();
		
	}
	
	/**
	 * If the shop's resources still need loading, the shop menu is added first and the page
	 * switches in the load callback; otherwise it switches at once. Either way the switch goes
	 * through newFirstPage.gotoShopDirectly.
	 */
	public void goToShop() {
		if(ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadShop)==true){
			App.menu.addShopMenu(new LoadFinishInterface(){

				@Override
				public void onFinish() {
					App.menu.newFirstPage.gotoShopDirectly();
				}});
		}
		else{
			App.menu.newFirstPage.gotoShopDirectly();
		}
			
		
	}
	
	/**
	 * The home page is made visible and touchable before the bar is switched to code 2 and
	 * refreshed.
	 */
	public void clickBackOnStartMenu() {
		App.menu.startMenu.dismiss();
		App.menu.newFirstPage.gameNode.setVisible(true);

		App.menu.newFirstPage.gameNode.setTouchable(true);
		//先让主页可点
		
		App.menu.newTopbar.setMenuType(2);
		App.menu.newTopbar.refresh();
		
		GameActivity.INSTANCE.showAD();
	}
	
	/**
	 * Starts a level only if at least one gun is equipped; otherwise it shows one of two dialogs.
	 */
	public void clickPlayOnStartMenu() {

		// Start sequence: show the dark loading screen, release dynamically loaded resources, hide
		// the menus, show the game node, choose and start the level, fill in the bonus panel and
		// pause the music.
		if (GunDatas.getEquippedGunNum() > 0) {
			Loading.getInstance().showDark();
			ResourcesManager.getInstance().releaseDynamicLoad();
			App.menu.menuNode.setVisible(false);
			App.menu.startMenu.gameNode.setVisible(false);

			App.game.gameNode.setVisible(true);
			App.game.levelManager.choosLevel();

			App.game.levelManager.start();

			App.menu.startMenu.additionPanel.setBonusInfo();

			MusicManager.pause();
			
			// Cleared on every level start.
			App.menu.newFirstPage.isWeaponAdded=false; 

			// remember the player's own gun and bullets before a trial weapon or mercenary is swapped in
			Profile.nonTryPlayGunId = GunDatas.gunsEquipped[0].id;
			Profile.nonTryPlayBulletNums = GunDatas.gunsEquipped[0].currentBullets;
			// Trial loadouts by fight count, applied after levelManager.start(). Counts 2, 5 and 8
			// put guns[4], [11] or [14] in slot 0 with 999 bullets. Counts 3 and 6 save the
			// current mercenary and switch to mercenary 2 or 3. Other counts change nothing.
			switch (Profile.fightCount) {
			case 2:
				GunDatas.gunsEquipped[0] = GunDatas.guns[4];
				GunDatas.gunsEquipped[0].currentBullets = 999;
				Profile.nowUseTryPlayLowLevel = true;
				break;

			case 5:
				GunDatas.gunsEquipped[0] = GunDatas.guns[11];
				GunDatas.gunsEquipped[0].currentBullets = 999;
				Profile.nowUseTryPlayLowLevel = true;

				break;

			case 8:
				GunDatas.gunsEquipped[0] = GunDatas.guns[14];
				GunDatas.gunsEquipped[0].currentBullets = 999;
				Profile.nowUseTryPlayLowLevel = true;

				break;

			case 3:
				Profile.nonTryPlayMercenaryID = Profile.nowMercenary;
				Profile.nowMercenary = 2;
				
				break;
				
			case 6:
				Profile.nonTryPlayMercenaryID = Profile.nowMercenary;
				Profile.nowMercenary = 3;
				
				break;
			}
			
			
			
			// Trial gun recommendation after a loss. It runs after the fight-count switch, so on
			// the same start it replaces any gun that switch put in slot 0.
			if(Profile.loseGame == 1&&Profile.recommdeNums>0) {
			
				initMaxId();
				// nextInt(2) adds 0 or 1, so a best owned gun of 9 gives 10 or 11. A best of 12
				// always gives 13, because nextInt(1) is 0. A best of 13 or more always gives 14.
				if(haveMaxGunId<12) {
					Profile.gameMenuToBRecommendedGunID=haveMaxGunId+1+new Random().nextInt(2);
				}else if(haveMaxGunId<13) {
					Profile.gameMenuToBRecommendedGunID=haveMaxGunId+1+new Random().nextInt(1);
				}else {
					Profile.gameMenuToBRecommendedGunID=14;
				}
				Profile.nowUseTryPlay=true;
				// guns is indexed by gun id. The 999 bullets are written to the shared entry in
				// GunDatas.guns; the player's own gun object is left as it was.
				GunDatas.gunsEquipped[0]=GunDatas.guns[Profile.gameMenuToBRecommendedGunID];
				GunDatas.gunsEquipped[0].currentBullets=999;
				Log.e("+++++++++++++", "" + Profile.gameMenuToBRecommendedGunID);
				
			} 

			// Sends one analytics event labelled with the current gun's model. Ids without a case
			// send nothing.
			switch (GunDatas.currentGun.id) {
			case 2:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "DE");
				break;
			case 11:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "AK47");
				break;
			case 7:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "M249");
				break;
			case 1:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "MP5");
				break;
			case 3:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "UMP");
				break;
			case 4:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "M4");
				break;
			case 5:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "M16");
				break;
			case 6:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "FN");
				break;
			case 8:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "SCAR");
				break;
			case 13:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "M32");
				break;
			case 12:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "AUG");
				break;
			case 14:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "AAX");
				break;
			case 9:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "KAM40");
				break;
			case 10:
				UMGameAgent.onEvent(GameActivity.INSTANCE,
						"cfCommonlyUsedGun", "AAT");
				break;

			}

		} else {
			// No unlocked guns at all gives a message with no follow-up; owning guns but equipping
			// none gives one that leads to the equip menu.
			if (GunDatas.getUnLockGuns().size() <= 0) {
				App.dialog.commonDialog.show(GameActivity.INSTANCE.getString(R.string.no_buy_gun), CommonDialog.DO_NOTHING);
			} else {
				App.dialog.commonDialog.show(GameActivity.INSTANCE.getString(R.string.no_gun), CommonDialog.EQUIP_GUN_MENU);
			}
		}
	}
	
	//右上角vip
	private SimpleButton _vipBtn;

	/**
	 * Spring scale animation: start gives a kick of speed 1, and each update pulls the scale back
	 * toward 1 with both factors at 0.7. From scale 1 the scale goes 1.7, 1.7, 1.21, 0.72, and so
	 * on, swinging around 1 and settling there.
	 */
	static class DampSprite extends Sprite2D {
		public float k = 0.7f;
		public float percent = 0.7f;

		public float scaleSpeed = 0f;
		public boolean isStart = false;
		public float scale = 1;

		/**
		 * Called once, early, and then cleared; later crossings under the threshold do not call it
		 * again.
		 */
		public AnimationEndListener lis;

		public DampSprite(String name) {
			setTextureRegion(ResourcesManager.getInstance().getRegion(name));
			registeUpdate(new IUpdateHandler() {

				@Override
				public void onUpdate() {
					if (isStart)
						update();
				}
			});
		}

		/**
		 * scale is not reset here, so restarting during an animation continues from the current
		 * scale.
		 */
		public void start() {
			scaleSpeed = 1;
			isStart = true;
		}

		public void update() {
			scaleSpeed = scaleSpeed * percent + (1 - scale) * k;
			scale += scaleSpeed;

			// Total distance from rest: speed plus offset. Below 0.1 the listener fires; at or
			// below 0.001 the scale snaps to exactly 1 and updates stop.
			float t = Math.abs(scaleSpeed) + Math.abs(1 - scale);

			if (t < 0.1f) {
				if (lis != null) {
					lis.onAnimationEnd();
					lis = null;
				}

				if (t <= 0.001f) {
					scale = 1;
					isStart = false;
				}
			}

			setScaleSelf(scale);
		}

	}
	
	

	/**
	 * Inner class so it can sit in this bar's node; its button is placed by moveElement through
	 * the button field. The click handler only plays the click sound.
	 */
	class FreeGold extends GameNode2D {

		private FButton button;

		public FreeGold() {
			button = new FButton(ResourcesManager.getInstance().getRegion(
					"t_btn_free_gold"), ResourcesManager.getInstance()
					.getRegion("t_btn_free_gold_p"));
			addChild(button);

			button.registeClickListener(new FClickListener() {

				@Override
				public void onClick(float screenX, float screenY) {
					SoundManager.play(SoundManager.CLICK);
				}
			});

		}
	}
	
	
	
		/**
		 * Closing the weapon menu returns to the home page: bar code 2, page refreshed, ad shown
		 * and the mercenary unlock check run.
		 */
		public void clickBackOnWeapon() {
			App.menu.newFirstPage.gameNode.setVisible(true);
			App.menu.newTopbar.setMenuType(2);
			App.menu.newTopbar.refresh();

			App.menu.weaponMenu.gameNode.setVisible(false);

			App.menu.newFirstPage.refresh();
			
			GameActivity.INSTANCE.showAD();
			App.menu.checkShowMercenaryUnlock();

			}

	  /**
	   * Chooses the screen from preMenu, the menu that was open before the shop. Codes 3, 5, 7 and
	   * 8 return there; any other code returns to the home page.
	   */
	  public void clickBackOnShop() {
		switch(preMenu){
			case 3:{
				// Goes back through the same path as the Weapon button, which hides the shop and
				// opens the weapon menu.
				clickWeaponOnShop();
				break;
			}
			case 5:{
				App.menu.newTopbar.refresh();
				App.menu.shopMenu.gameNode.setVisible(false);
				App.menu.missionInfoMenu.gotoStartMenu();
				break;
			}
			case 7:{
				App.menu.newTopbar.refresh();
				App.menu.shopMenu.gameNode.setVisible(false);
				App.menu.newFirstPage.goToSlots();
				break;
			}
			case 8:{
				App.menu.newTopbar.refresh();
				App.menu.shopMenu.gameNode.setVisible(false);
				App.menu.newFirstPage.goToMercenary();
				break;
			}
			default:{
				App.menu.newFirstPage.gameNode.setVisible(true);
				App.menu.newTopbar.setMenuType(2);
				App.menu.newTopbar.refresh();
				
				
				App.menu.shopMenu.gameNode.setVisible(false);
				App.menu.newFirstPage.refresh();
				
				GameActivity.INSTANCE.showAD();
				App.menu.checkShowMercenaryUnlock();
				
				break;
			}
		}
		
		
	  }

	  /**
	   * Sets code 2 before the settings menu closes. The callback runs when settings have finished
	   * dismissing, so it must restore touch on the home page itself.
	   */
	  public void clickBackOnSetting(NewChangeMenuManager changeMenuManager) {
		App.menu.newTopbar.setMenuType(2);

		App.menu.newFirstPage.refresh();
		App.menu.settingMenu.dismiss(changeMenuManager);
		
	  }
	  
	  /**
	   * Unlike the settings version, this shows the ad at once instead of waiting for the
	   * dismissal callback.
	   */
	  private void clickBackOnAchieve(NewChangeMenuManager changeMenuManager) {
			App.menu.newTopbar.setMenuType(2);

			App.menu.newFirstPage.refresh();
			App.menu.achieveMenu.dismiss(changeMenuManager);
			
			GameActivity.INSTANCE.showAD();
		  }
	  
	   

	  /**
	   * Switches to code 6 and refreshes, which shows Back and Store for the settings screen.
	   * Touch on the home page stays off until a dismissal callback turns it on.
	   */
	  private void clickSettingBtn() {
		  App.instance.seperateTutorial.dismissHint();
		  App.menu.newTopbar.setMenuType(6);
		  App.menu.settingMenu.show();
		  App.menu.newFirstPage.gameNode.setTouchable(false);
		  refresh();
		  
		  GameActivity.INSTANCE.dismissAD();
	  }

	 /**
	  * Blocks all menu touches before the switch. Turning them back on is left to the weapon
	  * menu's opening.
	  */
	 public void clickWeaponOnShop() {
		App.setMenuTouchable(false);
		App.menu.shopMenu.gameNode.setVisible(false);
		App.menu.newFirstPage.goToWeapon();
	  }
	 
	 /**
	  * Sets each direct child first and then the node itself. Deeper descendants only get what the
	  * children pass on.
	  */
	 public void setTouchable(boolean isTouchable) {
		 for(int i=0;i<gameNode.size();i++) {
			 gameNode.childByIndex(i).setTouchable(isTouchable);
		 }
		 gameNode.setTouchable(isTouchable);
	 }
	 
	/**
	 * The highest id among unlocked guns. initMaxId only raises it and never resets it, so it
	 * never goes down between calls.
	 */
	private int haveMaxGunId = 0;
		/**
		 * Computed in the constructor and again before each recommendation, so guns bought since
		 * count. An empty unlocked list leaves it at 0, which makes the recommendation above 1 or 2.
		 */
		private void initMaxId() {
		List<Gun> guns = GunDatas.getUnLockGuns();
		int length = guns.size();
		// Linear scan that keeps the largest id. Guns in the list with lower ids leave the value
		// unchanged.
		for (int i = 0; i < length; i++) {
			if(guns.get(i).id>haveMaxGunId) {
				haveMaxGunId=guns.get(i).id;
			}
		}
		}
}
