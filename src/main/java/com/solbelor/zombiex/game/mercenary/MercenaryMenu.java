/*
 * Builds and runs the menu's mercenary panel. It has five portrait slots, a detail pane for the
 * selected mercenary, five attribute star bars, and buttons to join, rest, unlock or upgrade. The
 * constructor creates the sprites, attaches them to the scene tree, positions them and wires
 * clicks, in that order. Every on-screen state is rebuilt from Profile by choose(), which show(),
 * the slot taps and the unlock paths all call. nowChosen is the shared selection that the button
 * handlers, unlock(), popStars() and animEnd() read. An upgrade plays as a chain of five
 * AttriStarGun animations, each starting the next, and the last one raises the level, redraws the
 * pane and saves.
 */
package com.solbelor.zombiex.game.mercenary;

import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.SimpleButton;
import com.solbelor.zombiex.menu.dialog.ConfirmBuyDialog;
import com.solbelor.zombiex.menu.dialog.WeaponShopNoMoneyDilaog;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;
import com.lenovo.paysdk.IPayResultCallback;
import com.lenovo.paysdk.PaySDKApi;
import com.telbevia.game.LenovoSdkManager;
import com.umeng.analytics.game.UMGameAgent;

public class MercenaryMenu
{
	private Sprite2D          _gearBg;
	private Sprite2D          _commonBg;
	private GameNode2D        _headsNode;
	private Sprite2D[]        _smallBgs;
	private Sprite2D[]        _lockTags;
	private Sprite2D[]        _heads;
	private GameNode2D        _showNode;
	private Sprite2D          _bigBg;
	private Sprite2D          _skillIcon;
	private Sprite2D          _bodyShow;
	private GameNode2D        _introNode;
	private Sprite2D          _titleText;
	private Sprite2D          _introText;
	private Sprite2D          _skillText;
	private Sprite2D          _introSkill;
	private Sprite2D          _hpmin;
	private TextSprite        _skillNum;
	private Sprite2D          _lockedInfo;
	private Sprite2D          _surviveText;
	private Sprite2D          _weaponText;
	private SimpleButton      _joinBtn;
	private SimpleButton      _restBtn;
	private SimpleButton      _upgradeBtn;
	private SimpleButton      _moneyBuyBtn;
	private Sprite2D          _levelMaxBtn;
	private TextSprite        _upgradeCostText;

	private Sprite2D          _unlockInfo;
	private TextSprite        _unlockInfoText;
	private Sprite2D          _mercenary5Text;
	
	public GameNode2D gameNode;

	/**
	 * Highest mercenary level. Levels run from 0 to MAX_LEVEL, and a negative
	 * Profile.mercenaryUnlockLevel means still locked. choose() reads starArray rows up to
	 * MAX_LEVEL, so each mercenary needs MAX_LEVEL + 1 rows.
	 */
	private static final int MAX_LEVEL       = 5;
	/**
	 * Index of the selected slot, 0 to 4. choose() sets it, and every handler below acts on it.
	 */
	private int              nowChosen       = 0;
	/**
	 * Suffix for the unlock button textures, picked in choose(). It equals nowChosen, except that
	 * slot 4 uses 3.
	 */
	private int				 num = 0;

	/**
	 * Length of each star bar, which is the most points one attribute can display.
	 */
	private static final int NUMBER          = 25;

	/**
	 * Minimum Profile.currentRating per slot for a gold unlock; for example, slot 2 needs rating
	 * 9.
	 */
	private static final int[] UNLOCK_LEVEL     = {5, 7, 9, 12, 15};
	/**
	 * Gold price per slot, checked against Profile.gold when the unlock button is pressed; slot 2
	 * costs 500.
	 */
	private static final int[] UNLOCK_COST_GOLD = {180, 300, 500, 2000, 5000};
	private static final int[] UNLOCK_COST_MONEY = {4, 6, 10, 20, 0};
	
	/**
	 * Per-slot x offset for the skill number, which is placed at offset + 100, so slot 1 lands at
	 * x 443. Slot 0's entry never shows, because choose() hides the number for slot 0.
	 */
	private int[] _skillNumTransX = new int[]
	{ 0, +343, +225, +260, +230 };

	// star Nodes
	private GameNode2D    _starNode;

	/**
	 * The order matters. init() creates every sprite, add() attaches them, move() positions them
	 * using the slot sizes, and register() wires clicks. The panel stays hidden until show().
	 */
	public MercenaryMenu(GameNode2D FatherNode)
	{
		gameNode = new GameNode2D();
		FatherNode.addChild(gameNode);
		gameNode.setVisible(false);

		init();
		add();
		move();
		register();
	}

	private void init()
	{
		_gearBg = new Sprite2D(
				ResourcesManager.getInstance().getRegion("gear_bg"));
		_commonBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"t_middle_gun_panel"));

		_headsNode = new GameNode2D();
		_smallBgs = new Sprite2D[5];
		_lockTags = new Sprite2D[5];
		_heads = new Sprite2D[5];
		for (int i = 0; i < 5; i++)
		{
			_smallBgs[i] = new Sprite2D(ResourcesManager.getInstance()
					.getRegion("mercenary_bg_normal"));
			_lockTags[i] = new Sprite2D(ResourcesManager.getInstance()
					.getRegion("mercenary_tag_locked"));
			_heads[i] = new Sprite2D(ResourcesManager.getInstance()
					.getRegion("mercenary_head_" + i + "_off"));
		}

		_showNode = new GameNode2D();
		_bigBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_bg_big"));
		_skillIcon = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_icon_cover"));
		_bodyShow = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_body_0"));

		_introNode = new GameNode2D();
		gameNode.addChild(_introNode);
		_titleText = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_title_text"));
		_introText = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_info_0"));
		_skillText = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_skills_text"));
		_introSkill = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_intro_heal"));
		_hpmin = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_intro_hpmin"));
		// Digit font for the skill value: glyph i of "0123456789" takes region i.
		_skillNum = new TextSprite(ResourcesManager.getInstance().getRegions(
				"mercenary_num", 0, 10), "0123456789");
		_skillNum.setAlign(3);

		_lockedInfo = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_locked_info"));

		_surviveText = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_survive_text"));
		_weaponText = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"mercenary_weapon_text"));

		_joinBtn = new SimpleButton(ResourcesManager.getInstance().getRegion(
				"mercenary_join_btn_up"), ResourcesManager.getInstance()
				.getRegion("mercenary_join_btn_down"));

		
		_restBtn = new SimpleButton(ResourcesManager.getInstance().getRegion(
				"mercenary_rest_btn_up"), ResourcesManager.getInstance()
				.getRegion("mercenary_rest_btn_down"));

		_upgradeBtn = new SimpleButton(ResourcesManager.getInstance()
				.getRegion("mercenary_unlock_gp0"),
				ResourcesManager.getInstance().getRegion("mercenary_unlock_gp0"));
		
		_moneyBuyBtn = new SimpleButton(ResourcesManager.getInstance()
				.getRegion("mercenary_unlock_m0"),
				ResourcesManager.getInstance().getRegion("mercenary_unlock_m0"));
		
		

		_levelMaxBtn = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"t_upgrade_lv_max"));

		// Twelve price regions plus two more make the 14 glyphs of "0123456789cg-.". The "c" that
		// choose() appends to the cost is one of them.
		_upgradeCostText = new TextSprite(ResourcesManager.getInstance()
				.getRegions("t_weapon_price", 0, 12, "t_bug_fix", 0, 2),
				"0123456789cg-.");
		_upgradeCostText.setAlign(1);

		_unlockInfo = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"weapon_unlock_lv"));

		_unlockInfoText = new TextSprite(ResourcesManager.getInstance()
				.getRegions("mercenary_num", 0, 10), "0123456789");
		_unlockInfoText.setAlign(1);

		_mercenary5Text = new Sprite2D(ResourcesManager.getInstance()
				.getRegion("mercenary_unlockPlayer5"));
		
		
	}

	private void add()
	{
		gameNode.addChild(_gearBg);
		gameNode.addChild(_commonBg);

		gameNode.addChild(_headsNode);
		for (int i = 0; i < 5; i++)
		{
			_headsNode.addChild(_smallBgs[i]);
			_headsNode.addChild(_heads[i]);
			_headsNode.addChild(_lockTags[i]);
		}

		gameNode.addChild(_showNode);
		_showNode.addChild(_bigBg);
		_showNode.addChild(_skillIcon);
		_showNode.addChild(_bodyShow);

		gameNode.addChild(_introNode);
		_introNode.addChild(_titleText);
		_introNode.addChild(_introText);
		_introNode.addChild(_skillText);
		_introNode.addChild(_introSkill);
		_introNode.addChild(_hpmin);
		_introNode.addChild(_skillNum);
		// _lockedInfo hangs on gameNode, not _introNode, so it stays visible when choose() hides
		// the intro pane for a low rating.
		gameNode.addChild(_lockedInfo);
		_introNode.addChild(_surviveText);
		_introNode.addChild(_weaponText);
		_introNode.addChild(_joinBtn);
		_introNode.addChild(_restBtn);
		_introNode.addChild(_upgradeBtn);
		_introNode.addChild(_moneyBuyBtn);
		_introNode.addChild(_levelMaxBtn);
		_introNode.addChild(_upgradeCostText);

		_introNode.addChild(_unlockInfo);
		_introNode.addChild(_mercenary5Text);
		// Parenting the level digits to _unlockInfo makes them follow its visibility, though
		// choose() also toggles them directly for slot 4.
		_unlockInfo.addChild(_unlockInfoText);

		// initStarNode() creates its node under _introNode, so it runs after the intro node is in
		// place.
		initStarNode();
		
	}

	/**
	 * One sprite per possible point in each of the five bars. The bars match starArray columns 1
	 * to 5 in the order surv, prof, head, dama, frat.
	 */
	private Sprite2D[] _starSurv   = new Sprite2D[NUMBER];
	private Sprite2D[] _starProf = new Sprite2D[NUMBER];
	private Sprite2D[] _starHead = new Sprite2D[NUMBER];
	private Sprite2D[] _starDama    = new Sprite2D[NUMBER];
	private Sprite2D[] _starFRat = new Sprite2D[NUMBER];

	/**
	 * One animator per bar. popStars() links them into a chain through their next fields.
	 */
	private AttriStarGun _attrSurv;
	private AttriStarGun _attrProf;
	private AttriStarGun _attrHead;
	private AttriStarGun _attrDama;
	private AttriStarGun _attrFRat;

	private void initStarNode()
	{
		// Created under _introNode, so the bars disappear whenever the intro pane is hidden.
		_starNode = _introNode.createNode();

		Sprite2D _critBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"attribute_bg"));

		Sprite2D _dmgBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"attribute_bg"));
		Sprite2D _frateBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"attribute_bg"));
		Sprite2D _reloadBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"attribute_bg"));
		Sprite2D _accurBg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"attribute_bg"));

		_starNode.addChild(_critBg);
		_starNode.addChild(_dmgBg);
		_starNode.addChild(_frateBg);
		_starNode.addChild(_reloadBg);
		_starNode.addChild(_accurBg);

		_critBg.moveTLTo(301, 165);
		_frateBg.moveTLTo(301, 147);
		_accurBg.moveTLTo(301, 129);
		_reloadBg.moveTLTo(301, 57);
		_dmgBg.moveTLTo(301, 39);

		// star
		for (int i = 0; i < NUMBER; i++)
		{
			_starSurv[i] = _starNode.createSprite(ResourcesManager
					.getInstance().getRegion("base_attribute_point"));
			_starProf[i] = _starNode.createSprite(ResourcesManager
					.getInstance().getRegion("base_attribute_point"));
			_starHead[i] = _starNode.createSprite(ResourcesManager
					.getInstance().getRegion("base_attribute_point"));
			_starDama[i] = _starNode.createSprite(ResourcesManager
					.getInstance().getRegion("base_attribute_point"));
			_starFRat[i] = _starNode.createSprite(ResourcesManager
					.getInstance().getRegion("base_attribute_point"));

			// Points sit 16 px apart from x 304, so point i is at 304 + 16*i and point 3 is at
			// 352.
			_starSurv[i].moveTLTo(i * 16 + 304, 163);
			_starProf[i].moveTLTo(i * 16 + 304, 142);
			_starHead[i].moveTLTo(i * 16 + 304, 127);
			_starDama[i].moveTLTo(i * 16 + 304, 55);
			_starFRat[i].moveTLTo(i * 16 + 304, 37);
		}
		
		// The animators hang off gameNode rather than _starNode, and each one sets its own mask.
		_attrSurv = new AttriStarGun(gameNode);
		_attrProf = new AttriStarGun(gameNode);
		_attrHead = new AttriStarGun(gameNode);
		_attrDama = new AttriStarGun(gameNode);
		_attrFRat = new AttriStarGun(gameNode);

		_starNode.setMask(300, 0, 650, 240);
	}

	private void move()
	{
		_gearBg.moveTo(427, 240);
		_commonBg.moveTo(427, 240);

		int startX = 228;
		for (int i = 0; i < 5; i++)
		{
			// Slots are 120 px apart from x 228, with their top edge at y 420. Each lock tag's
			// bottom-right corner is aligned with its slot's bottom-right corner, which is why
			// this step reads the slot's width and height.
			_smallBgs[i].moveTLTo(startX + i * 120, 420);
			_lockTags[i].moveBRTo(startX + i * 120 + _smallBgs[i].width(),
					420 - _smallBgs[i].height());

			// Heads are scaled by 25/24 and share their slot's top-left corner.
			_heads[i].setScaleSelf(1.0f + 1.0f / 24.0f);
			_heads[i].moveTLTo(startX + i * 120, 420);
		}

		_bigBg.moveTLTo(10, 420);
		_skillIcon.moveTLTo(35, 415);

		_bodyShow.setScaleSelf(1.0f + 1.0f / 24.0f);
		_bodyShow.moveTLTo(40, 415);

		_titleText.moveTLTo(228, 312);
		_introText.moveTLTo(228, 288);
		_skillText.moveTLTo(228, 235);
		_introSkill.moveTLTo(228, 217);
		_hpmin.moveTLTo(228 + 287, 217);

		_lockedInfo.moveTLTo(300, 230);

		_surviveText.moveTLTo(228, 169);
		_weaponText.moveTLTo(228, 80);

		// The join, rest and upgrade buttons share one spot, and choose() shows only the ones that
		// apply. Once a mercenary is unlocked, choose() moves the upgrade button down to y 75.
		int startx = 685, starty = 170;
		_joinBtn.moveTLTo(startx, starty);
		_restBtn.moveTLTo(startx, starty);
		_upgradeBtn.moveTLTo(startx, starty);
		_moneyBuyBtn.moveTLTo(startx, starty - 95);
		
		_levelMaxBtn.moveTLTo(startx - 8, starty - 105);
		_upgradeCostText.moveTLTo(startx + 55, starty - 135);

		_unlockInfo.moveTLTo(590, 240);

		_mercenary5Text.moveTLTo(590, 260);
		_unlockInfoText.moveTo(810, 232);
	}

	private void register()
	{
		// The gear background is enlarged twentyfold and set to intercept touches, with a null
		// listener, so tapping it triggers no action of its own.
		_gearBg.setScaleSelf(20);
		_gearBg.setIntercept(true);
		_gearBg.registeClickListener(null);

		// Each slot background is a tap target. The five handlers differ only in the index they
		// pass to choose().
		_smallBgs[0].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);
				choose(0);
			}
		});

		_smallBgs[1].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);
				choose(1);
			}
		});

		_smallBgs[2].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);
				choose(2);
			}
		});

		_smallBgs[3].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);
				choose(3);
			}
		});

		_smallBgs[4].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);
				choose(4);
			}
		});

		_joinBtn.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				// Clicks are ignored while the button is flagged disabled; the rest and upgrade
				// handlers have no such check.
				if (!_joinBtn.disabled)
				{
					SoundManager.play(SoundManager.CLICK);
					join();
				}
			}
		});

		_restBtn.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);
				rest();
			}
		});

		_upgradeBtn.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);

				// A negative level means locked, so this branch unlocks for gold; otherwise the
				// click buys the next level with cash.
				int level = Profile.mercenaryUnlockLevel(nowChosen);
				// unlock
				if (level < 0)
				{
					int myLevel = Profile.currentRating;
					int needLevel = UNLOCK_LEVEL[nowChosen];
					// Below the required rating the click only plays the sound; for example,
					// rating 6 on slot 1, which needs 7, does nothing.
					if (myLevel >= needLevel) // can unlock
					{
						int cost = UNLOCK_COST_GOLD[nowChosen];
						if (Profile.gold >= cost)
						{
							// This only opens the confirmation dialog with the price; the profile
							// is not changed here.
							App.dialog.confirmBuyDialog.show(ConfirmBuyDialog.TYPE_UNLOCK_MERCENARY, ConfirmBuyDialog.CURRENCY_GOLD, cost, -1);
						} else
						{
							App.dialog.weaponShopNoMoneyDialog.show(WeaponShopNoMoneyDilaog.TAG_NO_GOLD, cost);
						}

					}
				} else
				// level up
				{
					// Column 7 of the next level's row is its cash price, so level 2 reads row 3.
					// choose() hides this button at MAX_LEVEL, so while it is visible level + 1 is
					// at most MAX_LEVEL.
					int cost = MercenaryData.singleDatas[nowChosen].starArray[level + 1][7];
					if (Profile.cash >= cost)
					{
						App.dialog.confirmBuyDialog.show(ConfirmBuyDialog.TYPE_UPGRADE_MERCENARY, ConfirmBuyDialog.CURRENCY_CASH, cost, -1);
					} else
					{
						App.dialog.weaponShopNoMoneyDialog.show(WeaponShopNoMoneyDilaog.TAG_NO_CASH, cost);

					}
				}
			}
		});
		
		_moneyBuyBtn.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float arg0, float arg1)
			{
				SoundManager.play(SoundManager.CLICK);
				
				// Only a locked mercenary can be bought; for an unlocked one the click just plays
				// the sound.
				int level = Profile.mercenaryUnlockLevel(nowChosen);
				// unlock
				if (level < 0)
				{
					// The id handed to the pay manager is the slot index plus 13 as a string, so
					// slot 0 sends "13".
					PaySDKApi.pay(GameActivity.INSTANCE,
							LenovoSdkManager.getInstance().initPay(
									String.valueOf(nowChosen + 13)),
					new IPayResultCallback()
					{
						@Override
						public void onPayResult(IPayResultCallback.ResultBean result)
						{
							// A null or unsuccessful result leaves the profile unchanged. unlock()
							// and the event both read nowChosen when the result arrives, not when
							// the button was pressed.
							if (result != null && result.isSuccess())
							{
								unlock();
								UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBuyMercenary", "Mercenary" + (nowChosen + 1));
							}
						}
					});
				} 
			}
		});
		
		
		
		
		
	}

	public void show()
	{
		gameNode.setVisible(true);

		// A negative nowMercenary means none has joined, so slot 0 is selected instead.
		if (Profile.nowMercenary >= 0)
		{
			choose(Profile.nowMercenary);
		} else
		{
			choose(0);
		}

		// This loop runs after choose(), so the head and tag textures set here are what remain for
		// every slot, including the selected one.
		for (int i = 0; i < 5; i++)
		{
			boolean unlocked = Profile.mercenaryUnlockLevel(i) >= 0;
			if (unlocked)
			{
				_lockTags[i].setTextureRegion(ResourcesManager.getInstance()
						.getRegion("mercenary_tag_unlocked"));
				// Among unlocked slots only the joined one shows its tag. A locked slot's tag
				// visibility is left as it was.
				if (Profile.nowMercenary == i)
				{
					_lockTags[i].setVisible(true);
				} else
				{
					_lockTags[i].setVisible(false);
				}
				_heads[i].setTextureRegion(ResourcesManager.getInstance()
						.getRegion("mercenary_head_" + i + "_on"));
			} else
			{
				_lockTags[i].setTextureRegion(ResourcesManager.getInstance()
						.getRegion("mercenary_tag_locked"));
				_heads[i].setTextureRegion(ResourcesManager.getInstance()
						.getRegion("mercenary_head_" + i + "_off"));
			}
		}

	}

	public void hide()
	{
		// Returns to the main menu: switches state and music, shows the ad and first page,
		// restores the top bar, then saves the profile.
		GameData.menuState = GameData.STATE_MENU;
		
		MusicManager.pause();
		MusicManager.start(MusicManager.MAIN_MENU_MUSIC);

		GameActivity.INSTANCE.showAD();
		App.menu.newFirstPage.gameNode.setVisible(true);
		gameNode.setVisible(false);
		App.menu.newTopbar.setTouchable(true);
		App.menu.newTopbar.setMenuType(2);
		App.menu.newFirstPage.refresh();
		
		DBHelper.updateProfileData();
		
	}

	private void choose(int index)
	{
		// Resets the previous slot's background before nowChosen changes, so only one slot looks
		// chosen.
		_smallBgs[nowChosen].setTextureRegion(ResourcesManager.getInstance()
				.getRegion("mercenary_bg_normal"));
		this.nowChosen = index;
		// A locked slot is treated as level 0 for the skill value.
		int level = Profile.mercenaryUnlockLevel(nowChosen);
		if (level < 0)
		{
			level = 0;
		}
		_bodyShow.setTextureRegion(ResourcesManager.getInstance().getRegion(
				"mercenary_body_" + nowChosen));

		_smallBgs[nowChosen].setTextureRegion(ResourcesManager.getInstance()
				.getRegion("mercenary_bg_chosen"));

		_introText.setTextureRegion(ResourcesManager.getInstance().getRegion(
				"mercenary_info_" + nowChosen));
		_skillText.setVisible(true);
		_introSkill.setVisible(true);
		_skillIcon.setVisible(true);
		_hpmin.setVisible(false);
		_skillNum.setVisible(true);
		// Slot 3, for example, places the number at x 360 and shows starArray[level][6].
		_skillNum.moveTo(_skillNumTransX[nowChosen] + 100, 207);
		_skillNum
				.setText(""
						+ MercenaryData.singleDatas[nowChosen].starArray[level][6]);
		_unlockInfo.setVisible(false);
		String str = "";
		// Locked slots show the required rating and hide the price. Unlocked slots below MAX_LEVEL
		// show the next row's column 7 followed by "c", so a 250 there displays as "250c". At
		// MAX_LEVEL str stays empty and the price text is blank.
		if (Profile.mercenaryUnlockLevel(nowChosen) < 0)
		{
			int needLevel = UNLOCK_LEVEL[nowChosen];
			_unlockInfo.setVisible(true);
			_unlockInfoText.setText(needLevel + "");
			_upgradeCostText.setVisible(false);
		} else
		{
			if (Profile.mercenaryUnlockLevel(nowChosen) < MAX_LEVEL)
			{
				str = MercenaryData.singleDatas[nowChosen].starArray[Profile
						                                                     .mercenaryUnlockLevel(nowChosen) + 1][7]
						                                                     + "c";
			}

			_upgradeCostText.setVisible(true);
			_upgradeCostText.setText(str);
		}

		// Slot 0 has no skill, so its skill text, icon and number are hidden. Slot 1 alone
		// re-shows _hpmin, which was hidden above.
		switch (nowChosen)
		{
		case 0:
			_skillText.setVisible(false);
			_introSkill.setVisible(false);
			_skillIcon.setVisible(false);
			_skillNum.setVisible(false);

			break;

		case 1:
			_introSkill.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_intro_heal"));
			_skillIcon.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_icon_heal"));
			_hpmin.setVisible(true);
			break;

		case 2:
			_introSkill.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_intro_reduce"));
			_skillIcon.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_icon_cover"));
			break;

		case 3:
			_introSkill.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_intro_damage"));
			_skillIcon.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_icon_encourage"));
			break;

		case 4:
			_introSkill.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_intro_cashadd"));
			_skillIcon.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("mercenary_icon_greed"));
			break;

		default:
			break;

		}

		// Join and rest are shown one at a time; the locked branch below hides both.
		if (nowChosen == Profile.nowMercenary)
		{
			_joinBtn.setVisible(false);
			_restBtn.setVisible(true);
		} else
		{
			_joinBtn.setVisible(true);
			_restBtn.setVisible(false);
		}

		_introSkill.moveTLTo(228, 217);

		boolean unlocked = Profile.mercenaryUnlockLevel(nowChosen) >= 0;
		if (unlocked)
		{
			// At MAX_LEVEL the upgrade button gives way to the max-level badge.
			boolean isLevelMax = Profile.mercenaryUnlockLevel(nowChosen) >= MAX_LEVEL;
			if (isLevelMax)
			{
				_upgradeBtn.setVisible(false);
				_levelMaxBtn.setVisible(true);
			} else
			{
				_upgradeBtn.setVisible(true);
				_levelMaxBtn.setVisible(false);
				
					_upgradeBtn.setTexture(ResourcesManager.getInstance().getRegion("mercenary_upgrade")
							, ResourcesManager.getInstance().getRegion("mercenary_upgrade_p"));
			}
			
			_moneyBuyBtn.setVisible(false);
			_upgradeBtn.moveTLTo(685, 75);
		} else
		{
			_joinBtn.setVisible(false);
			_restBtn.setVisible(false);

			_upgradeBtn.setVisible(true);
			_levelMaxBtn.setVisible(false);
			
			// Slot 4 reuses the unlock textures suffixed 3.
			if (nowChosen == 4) {
				num = nowChosen - 1;
			}else {
				num = nowChosen;
			}
			// The texture depends on the rating: the "gp" set below UNLOCK_LEVEL, the "gn" set at
			// or above it.
			if (Profile.currentRating < UNLOCK_LEVEL[nowChosen])
			{

				
					_upgradeBtn.setTexture(ResourcesManager.getInstance().getRegion("mercenary_unlock_gp" + num)
							, ResourcesManager.getInstance().getRegion("mercenary_unlock_gp" + num));
			}else {
				
					_upgradeBtn.setTexture(ResourcesManager.getInstance().getRegion("mercenary_unlock_gn" + num)
							, ResourcesManager.getInstance().getRegion("mercenary_unlock_gn" + num));
			}
			
			_moneyBuyBtn.setVisible(true);
			_moneyBuyBtn.setTexture(ResourcesManager.getInstance().getRegion("mercenary_unlock_m" + num)
					, ResourcesManager.getInstance().getRegion("mercenary_unlock_m" + num));
			
			_upgradeBtn.moveTLTo(685, 170);
		}

		// The selected slot's tag gets the locked texture when locked and the unlocked texture
		// when joined; otherwise it is hidden. A locked tag's visibility is not changed here.
		if (!unlocked)
		{
			_lockTags[nowChosen].setTextureRegion(ResourcesManager
					.getInstance().getRegion("mercenary_tag_locked"));
		} else if (Profile.nowMercenary == nowChosen)
		{
			_lockTags[nowChosen].setTextureRegion(ResourcesManager
					.getInstance().getRegion("mercenary_tag_unlocked"));
		} else
		{
			_lockTags[nowChosen].setVisible(false);
		}

		// Same clamp as at the top, so a locked slot shows its level 0 stars.
		int l = Profile.mercenaryUnlockLevel(nowChosen);
		if (l < 0)
		{
			l = 0;
		}
		
		refreshStar(l);

		// With a rating below 1, the whole intro pane, stars and buttons included, is replaced by
		// the locked notice.
		int systemUnlockLevel = 1;

		if (Profile.currentRating < systemUnlockLevel)
		{
			_introNode.setVisible(false);
			_lockedInfo.setVisible(true);

		} else
		{
			_introNode.setVisible(true);
			_lockedInfo.setVisible(false);
		}
		
		// Slot 4 has no buy path. Both unlock buttons and the rating hint are hidden and
		// _mercenary5Text is shown; once it is unlocked, only the upgrade button returns.
		if (nowChosen == 4)
		{
			_upgradeBtn.setVisible(false);
			_moneyBuyBtn.setVisible(false);
			
			_unlockInfo.setVisible(false);
			_unlockInfoText.setVisible(false);
			_mercenary5Text.setVisible(true);
			
			if (unlocked) {
				_upgradeBtn.setVisible(true);
				_mercenary5Text.setVisible(false);
			}
			
		}else {
			_mercenary5Text.setVisible(false);
			
			// For slots 0 to 3 that are still locked, the money button and rating hint are shown
			// again, overriding the state set for slot 4 handling above.
			if (!unlocked) {
				_moneyBuyBtn.setVisible(true);
				
				_unlockInfo.setVisible(true);
				_unlockInfoText.setVisible(true);
			}
			
		}
		
		// the fifth mercenary is unlocked for free once the other four are unlocked
		int isUnlock = Profile.mercenaryUnlockLevel(4);
		if (isUnlock < 0) {
			// Becomes true when any of slots 0 to 3 is still locked, so the free unlock runs only
			// when none is.
			boolean isHaveUnlock = false;
			for (int i = 0; i < 4; i++) {
				int getMercenary = Profile.mercenaryUnlockLevel(i);
				
				if (getMercenary < 0) {
					isHaveUnlock = true;
				}
			}
			
			if (isHaveUnlock == false) {
				int pl = 4;
				// Sets slot 4 to level 0, updates its head and tag, refreshes the top bar, saves,
				// and logs an analytics event.
				Profile.setMercenaryUnlockLevel(pl, 0);
			    _heads[pl].setTextureRegion(ResourcesManager.getInstance()
			    			.getRegion("mercenary_head_" + pl + "_on"));
			    _lockTags[pl].setTextureRegion(ResourcesManager.getInstance()
			    			.getRegion("mercenary_tag_unlocked"));
			    _lockTags[pl].setVisible(false);
			    App.menu.newTopbar.refreshWithAnimation();
			    DBHelper.updateProfileData();
			    
			    UMGameAgent.onEvent(GameActivity.INSTANCE, "mBuyMercenary", "Mercenary5");
			}
		}
		
	}

	private void join()
	{
		// Hides the previous member's tag first, so at most one tag shows; -1 means nobody had
		// joined.
		if(Profile.nowMercenary >= 0) _lockTags[Profile.nowMercenary].setVisible(false);
		Profile.nowMercenary = nowChosen;
		DBHelper.updateProfileData();

		_lockTags[Profile.nowMercenary].setVisible(true);

		_joinBtn.setVisible(false);
		_restBtn.setVisible(true);
		
		DBHelper.updateProfileData();
	
	}

	private void rest()
	{
		// This is reached only through the rest button, which choose() and join() show just when
		// nowChosen equals nowMercenary, so the index here is 0 to 4.
		_lockTags[Profile.nowMercenary].setVisible(false);
		// -1 marks that no mercenary has joined; show() and join() treat negatives that way.
		Profile.nowMercenary = -1;

		_restBtn.setVisible(false);
		_joinBtn.setVisible(true);
	}

	/**
	 * Plays the star animation only. The level changes in animEnd(), after the last bar finishes.
	 */
	public void upgrade()
	{
		popStars();
		App.menu.newTopbar.refreshWithAnimation();
	}

	public void unlock()
	{
		// Level 0 is the first unlocked level. choose() redraws the pane as unlocked before the
		// head and tag are switched.
		Profile.setMercenaryUnlockLevel(nowChosen, 0);
		choose(nowChosen);

		_heads[nowChosen].setTextureRegion(ResourcesManager.getInstance()
				.getRegion("mercenary_head_" + nowChosen + "_on"));
		_lockTags[nowChosen].setTextureRegion(ResourcesManager.getInstance()
				.getRegion("mercenary_tag_unlocked"));
		_lockTags[nowChosen].setVisible(false);

		App.menu.newTopbar.refreshWithAnimation();

		DBHelper.updateProfileData();
	}


		
	/**
	 * Calls Profile.processOnAttribute for every starArray row and each of the five bars, then
	 * shows the first starArray[level][k] points of bar k and hides the rest. For example, if
	 * column 1 holds 4 at this level, _starSurv 0 to 3 are visible and 4 to 24 are hidden.
	 */
	private void refreshStar(int level)
	{

		int[][] upgradeStars = MercenaryData.singleDatas[nowChosen].starArray;
		
		int survIndex = 0, profIndex = 0, headIndex = 0, damaIndex = 0, fratIndex = 0;

		int i;

		// Each call's return value is fed into the next call for the same bar.
		for (i = 0; i < upgradeStars.length; i++)
		{
			survIndex = Profile.processOnAttribute(1, survIndex,
					upgradeStars[i], i, _starSurv);
			profIndex = Profile.processOnAttribute(2, profIndex,
					upgradeStars[i], i, _starProf);
			headIndex = Profile.processOnAttribute(3, headIndex,
					upgradeStars[i], i, _starHead);
			damaIndex = Profile.processOnAttribute(4, damaIndex,
					upgradeStars[i], i, _starDama);
			fratIndex = Profile.processOnAttribute(5, fratIndex,
					upgradeStars[i], i, _starFRat);
		}

		for (i = 0; i < NUMBER; i++)
		{
			if (i < upgradeStars[level][1])
			{
				_starSurv[i].setVisible(true);
			} else
			{
				_starSurv[i].setVisible(false);
			}

			if (i < upgradeStars[level][2])
			{
				_starProf[i].setVisible(true);
			} else
			{
				_starProf[i].setVisible(false);
			}

			if (i < upgradeStars[level][3])
			{
				_starHead[i].setVisible(true);
			} else
			{
				_starHead[i].setVisible(false);
			}

			if (i < upgradeStars[level][4])
			{
				_starDama[i].setVisible(true);
			} else
			{
				_starDama[i].setVisible(false);
			}

			if (i < upgradeStars[level][5])
			{
				_starFRat[i].setVisible(true);
			} else
			{
				_starFRat[i].setVisible(false);
			}

		}

	}

	/**
	 * Animates the points gained at the next level: for each bar, indices from the current count
	 * to the next count minus 1 fly in. A bar going from 3 to 5 points animates indices 3 and 4.
	 * The five animators run one after another, and the last one's listener calls animEnd().
	 */
	public void popStars()
	{
		// Needs an unlocked slot below MAX_LEVEL, so that both nextLevel - 1 and nextLevel are
		// valid rows.
		int nextLevel = Profile.mercenaryUnlockLevel(nowChosen) + 1;

		int[] currentAtt = MercenaryData.singleDatas[nowChosen].starArray[nextLevel - 1];
		int[] nextAtt = MercenaryData.singleDatas[nowChosen].starArray[nextLevel];

		popStar(_attrSurv, currentAtt[1], nextAtt[1] - 1, _starSurv);
		popStar(_attrProf, currentAtt[2], nextAtt[2] - 1, _starProf);
		popStar(_attrHead, currentAtt[3], nextAtt[3] - 1, _starHead);
		popStar(_attrDama, currentAtt[4], nextAtt[4] - 1, _starDama);
		popStar(_attrFRat, currentAtt[5], nextAtt[5] - 1, _starFRat);


		_attrSurv.next = _attrProf;
		_attrProf.next = _attrHead;
		_attrHead.next = _attrDama;
		_attrDama.next = _attrFRat;
		_attrFRat.setAnimationEndListener(new AnimationEndListener()
		{
			@Override
			public void onAnimationEnd()
			{
				animEnd();
			}
		});
		// Blocks menu input until animEnd() turns it back on.
		App.setMenuTouchable(false);

		// Only the first animator is started; each one starts its successor when it finishes.
		_attrSurv.start();
	}

	/**
	 * Commits the new level only once the animation is over, then redraws through choose(),
	 * re-enables input and saves.
	 */
	public void animEnd()
	{
		Profile.setMercenaryUnlockLevel(nowChosen,
				Profile.mercenaryUnlockLevel(nowChosen) + 1);

		choose(nowChosen);
		App.setMenuTouchable(true);
		
		
		DBHelper.updateProfileData();
		
	}

	/**
	 * The landing x is where point startIndex sits before pop() moves it. Every point starts at x
	 * 588 on that point's row, and the later points land 9 px apart from there.
	 */
	public void popStar(AttriStarGun gun, int startIndex, int endIndex,
			Sprite2D[] list)
	{
		// Must be read before gun.pop(), which moves this sprite to startX.
		float endX = list[startIndex].translateX();
		float startY = list[startIndex].translateY();
		float startX = 588;

		gun.pop(list, startX, endX, startY, 9.0f, startIndex, endIndex);
	}

	/**
	 * Slides a run of star sprites leftward into place one after another, driven by the update
	 * handler it registers. It stays idle until start() is called.
	 */
	class AttriStarGun extends GameNode2D
	{
		public AttriStarGun(GameNode2D father)
		{
			father.addChild(this);
			setMask(325, 50, 581, 136);

			registeUpdate(new IUpdateHandler()
			{
				@Override
				public void onUpdate()
				{
					update();
				}
			});
		}

		/**
		 * Pixels moved per frame; the negative value means leftward.
		 */
		float              speed  = -70.0f;

		/**
		 * Frame counter; every third frame one more star is released.
		 */
		public int         count  = 0;

		public Sprite2D[]  list;
		public float       startX, endX, delta;
		public float       y;
		public AttriStarGun next;

		int                startIndex, endIndex, currentNum;
		public AnimationEndListener edl;

		public void pop(Sprite2D[] list, float startX, float endX,
				float startY, float delta, int startIndex, int endIndex)
		{
			this.list = list;
			this.startX = startX;
			this.endX = endX;
			this.delta = delta;
			y = startY;

			this.startIndex = startIndex;
			this.endIndex = endIndex;

			// Shows the stars to animate and parks them at the start point. When endIndex <
			// startIndex, nothing is touched.
			for (int i = startIndex; i <= endIndex; i++)
			{
				list[i].setVisible(true);
				list[i].moveTo(startX, startY);
			}

			FLog.e("startIndex >> " + startIndex + " " + endIndex);

			// pop() only prepares the run; motion begins with start(). currentNum equal to
			// startIndex means no star has been released yet.
			isStart = false;
			currentNum = startIndex;
		}

		public void start()
		{
			isStart = true;
			FLog.e("start");
		}

		public void setAnimationEndListener(AnimationEndListener edl)
		{
			this.edl = edl;
		}

		public void update()
		{
			if (isStart)
			{
				count++;
				boolean isFinish = true;

				FLog.e("updata>> " + currentNum + " , " + endIndex);

				// a star only moves once every star before it has arrived
				for (int i = startIndex; i < currentNum; i++)
				{
					if (i > endIndex)
					{
						break;
					}

					if (isFinish)
					{
						// Star i lands at endX + 9 * (i - startIndex), so with startIndex 3 and
						// endX 352, star 4 lands at 361.
						isFinish = move(list[i],
								endX + ((i - startIndex) * delta));
					} else
					{
						isFinish = false;
					}
				}

				// Finishes when every released star has arrived and the release has passed
				// endIndex, or when there was nothing to move. It then starts the next animator,
				// or fires the listener if this is the last one. With endIndex < startIndex this
				// happens on the first frame.
				if(isFinish && (currentNum > endIndex || endIndex < startIndex)){
					isStart = false;

					if (next != null){
						next.start();
					}else if (edl != null){
						edl.onAnimationEnd();
					}
					
				}

				// Every third frame currentNum grows by one, capped at list.length.
				if(count == 3){
					count = 0;
					
					if (currentNum < list.length){
						currentNum++;
					}
					
				}
			}
		}

		boolean isStart;

		/**
		 * Moves the sprite 70 px left per call. When the next step would pass dest, it snaps to
		 * dest on row y, plays the hit sound and returns true. From 588 toward 352 the sprite goes
		 * to 518, 448 and 378, then snaps to 352 on the fourth call.
		 */
		public boolean move(Sprite2D sprite, float dest)
		{
			if (sprite.translateX() + speed < dest)
			{
				sprite.moveTo(dest, y);
				SoundManager.play(SoundManager.T_STAR_HIT);
				return true;
			}

			sprite.move(speed, 0);
			return false;
		}

	}

}
