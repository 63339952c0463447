/*
 * Builds and shows the panel that appears after the player's rating rises, and grants that level's
 * rewards. init creates the sprites, attaches them under a new node on the given parent, positions
 * them and wires the close button, so it must run before show. show picks a layout from
 * Profile.currentRating: an upper panel with gold, cash and an optional bonus count, and a lower
 * panel with a gun image from GunDatas when that rating has one. It then credits gold and cash to
 * Profile, saves through DBHelper and starts the fireworks. Closing hands control back to the
 * game-over menu.
 */
package com.solbelor.zombiex.menu.gamemenu;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.AdditionDatas;
import com.solbelor.zombiex.menu.BlackBg;
import com.solbelor.zombiex.menu.SimpleButton;
import com.solbelor.zombiex.menu.fireworks.NewFireWorks;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.LoadFinishInterface;
import com.solbelor.zombiex.resource.ResourcesManager;

public class LevelUnlockMenu
{
	/**
	 * Public so other menus can show or hide this whole menu through one node.
	 */
	public GameNode2D gameNode;
	
	private Sprite2D _menuBg;
	private Sprite2D _title;
	private BlackBg _bb;
	private SimpleButton _close;
	

	private GameNode2D _upPanel;
	private Sprite2D _upBg;
	private Sprite2D _upTitle;

	private Sprite2D _goldSprite;
	private Sprite2D _cashSprite;
	private Sprite2D _bonusSprite;
	
	private TextSprite _goldNum;
	private TextSprite _cashNum;
	private TextSprite _bonusNum;

	private GameNode2D _downPanel;
	private Sprite2D _downBg;
	private Sprite2D _downTitle;
	private Sprite2D _gunSprite;
	private Sprite2D _downBonusSprite;

	private NewFireWorks _fireWorksNode;
	
	/**
	 * Elements must exist before addElement attaches them and before moveElement places them. The
	 * fireworks node is created last on the same gameNode and is only started in show.
	 */
	public void init(GameNode2D fatherNode)
	{
		gameNode=new GameNode2D();
		fatherNode.addChild(gameNode);	
		
		createElement();
		addElement();
		moveElement();
		registeClick();
		
		_fireWorksNode = new NewFireWorks(gameNode);
	}
	
	private void createElement()
	{	
		_bb=new BlackBg();
		_menuBg=new Sprite2D(ResourcesManager.getInstance().getRegion("dailytask_bg"));
		_close=new SimpleButton(ResourcesManager.getInstance().getRegion("dailytask_close_btn_up"), ResourcesManager.getInstance().getRegion("dailytask_close_btn_down"));
		_title=new Sprite2D(ResourcesManager.getInstance().getRegion("t_levelUpMenu_have_a_look_title"));
	
		createUpElement();
		createDownElement();
	}
	
	private void createUpElement()
	{
		_upPanel=new GameNode2D();
		_upBg=new Sprite2D(ResourcesManager.getInstance().getRegion("t_levelUp_up_panel"));
		_upTitle=new Sprite2D(ResourcesManager.getInstance().getRegion("t_levelUp_title"));
		
		_goldSprite=new Sprite2D(ResourcesManager.getInstance().getRegion("t_levelUpGold"));
		_cashSprite=new Sprite2D(ResourcesManager.getInstance().getRegion("t_levelUpCash"));
		_bonusSprite = new Sprite2D(ResourcesManager.getInstance().getRegion("t_addtion_dmg_img"));
		
		// All three counters share the same digit regions and character set. Each text passed to
		// setText, such as "x2" or "x1000", uses only characters from that set.
		_goldNum = new TextSprite(
				ResourcesManager.getInstance().getRegions("t_shop_num", 0,13,"t_bug_fix",0,2), "0123456789x,#-.");
		_cashNum = new TextSprite(
				ResourcesManager.getInstance().getRegions("t_shop_num", 0,13,"t_bug_fix",0,2), "0123456789x,#-.");
		_bonusNum = new TextSprite(
				ResourcesManager.getInstance().getRegions("t_shop_num", 0,13,"t_bug_fix",0,2), "0123456789x,#-.");
		
	}
	
	private void createDownElement()
	{
		_downPanel=new GameNode2D();
		_downBg=new Sprite2D(ResourcesManager.getInstance().getRegion("t_levelUp_down_panel"));
		_downTitle=new Sprite2D(ResourcesManager.getInstance().getRegion("t_levelUpMenu_have_a_look_info"));
		
		// Starts with no texture; show assigns a gun's smallTexture before this sprite is seen.
		_gunSprite=new Sprite2D();
		
		_downBonusSprite=new Sprite2D(ResourcesManager.getInstance().getRegion("t_addtion_dmg_img"));
	}
	
	private void addElement()
	{
		gameNode.addChild(_bb);
		gameNode.addChild(_menuBg);
		gameNode.addChild(_close);
		gameNode.addChild(_title);
		
		gameNode.addChild(_upPanel);
		gameNode.addChild(_downPanel);
		
		_upPanel.addChild(_upBg);
		_upPanel.addChild(_upTitle);
		
		_upPanel.addChild(_goldSprite);
		_upPanel.addChild(_cashSprite);
		_upPanel.addChild(_bonusSprite);
		
		_upPanel.addChild(_goldNum);
		_upPanel.addChild(_cashNum);
		_upPanel.addChild(_bonusNum);
		
		
		_downPanel.addChild(_downBg);
		_downPanel.addChild(_downTitle);
		_downPanel.addChild(_gunSprite);
		_downPanel.addChild(_downBonusSprite);
	}
	
	private void moveElement()
	{
		_bb.moveTo(427, 240);
		
		_menuBg.moveTo(427, 240);
		_close.moveTLTo(763, 460);
		_title.moveTLTo(99, 403);
		
		moveUpElement();
		moveDownElement();
	}
	
	private void moveUpElement()
	{
		// These are the default panel positions. show sets them again because the reward-only case
		// moves the upper panel down to y 260.
		_upPanel.moveTo(106, 364);
		_upBg.moveTLTo(106, 364);
		_upTitle.moveTLTo(120, 359);
		
		_goldSprite.moveTLTo(239, 333);
		_cashSprite.moveTLTo(379, 333);
		_bonusSprite.moveTLTo(555, 325);
		
		_goldNum.moveTo(294,303);
		_cashNum.moveTo(457,303);
		_bonusNum.moveTo(630,303);
	}
	
	private void moveDownElement()
	{
		_downPanel.moveTo(106, 262);
		_downBg.moveTLTo(106, 262);
		_downTitle.moveTLTo(120, 257);
		_gunSprite.moveTo(255, 162);
		
		_downBonusSprite.moveTo(606, 162);
	}
	
	private void registeClick()
	{
		// Close is the only button wired here, and it calls dismiss.
		_close.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				dismiss();
			}
		});
	}
	
	public void recoverElementsTouchable()
	{
	}
	
	public void recoveryTouchable()
	{
		
	}
	
	/**
	 * Clears the game-over flag and asks App.menu to load the weapon menu. The scene switch
	 * happens only in the callback, once loading has finished.
	 */
	private void goToWeaponMenu()
	{
		Profile.isGameOver = false;
		SoundManager.play(SoundManager.CLICK);
		
		gameNode.setVisible(true);
		App.menu.addWeaponMenu(new LoadFinishInterface()
		{
			
			@Override
			public void onFinish()
			{
				// Hides this menu and the game scene, then shows the menu root at the origin with
				// a refreshed top bar and the gun buy timer started.
				GameMenu.getInstance().levelUnlockMenu.gameNode.setVisible(false);
				App.menu.weaponMenu.gameNode.setRGBA(1, 1, 1, 1);
				App.menu.startMenu.gameNode.setVisible(false);
				App.game.gameNode.setVisible(false);
				App.menu.menuNode.setVisible(true);
				App.menu.showWeaponMenu(Profile.currentRating-1);
				App.menu.menuNode.moveTo(0,0);
				App.menu.newTopbar.refresh();
				App.gunBuyTimer.start();
				MusicManager.pause();
				GameData.menuState = GameData.STATE_MENU;
				MusicManager.start(MusicManager.MAIN_MENU_MUSIC);
			}
		});
	}
	
	/**
	 * Hides this menu through the GameMenu singleton's levelUnlockMenu and shows the game-over
	 * menu with its continue prompt. It grants nothing, because the rewards were already given in
	 * show.
	 */
	public void dismiss()
	{
		SoundManager.play(SoundManager.CLICK);
		gameNode.setVisible(true);
		GameMenu.getInstance().levelUnlockMenu.gameNode.setVisible(false);
		GameMenu.getInstance().overMenu.gameNode.setVisible(true);
		GameMenu.getInstance().overMenu.showTouchContinue();
		Profile.isGameOver = false;
	}
	
	public void show()
	{
		gameNode.setVisible(true);
		// Ratings of 1 or less and 8 or more take this branch. Ratings 2 to 7 take the else
		// branch, which also grants an addition bonus.
		if(Profile.currentRating >= 8 || Profile.currentRating <= 1)
		{
			// Ratings 1, 8 to 13, 15 and 18 show a new gun. Ratings 14, 16, 17 and 19 or more show
			// only the reward panel.
			if(Profile.currentRating <= 13 || Profile.currentRating == 15 || Profile.currentRating == 18)
			{
				_upPanel.setVisible(true);
				_downPanel.setVisible(true);
				
				_upPanel.moveTo(106, 364);
				_downPanel.moveTo(106, 262);
				
				if(Profile.currentRating<=13)
				{
					// Ratings up to 13 map to gun index rating minus one, so rating 9 shows
					// guns[8]. Ratings 15 and 18 use entries 13 and 14.
					_gunSprite.setTextureRegion(GunDatas.guns[Profile.currentRating - 1].smallTexture);
				}
				else if(Profile.currentRating == 15)
				{
					_gunSprite.setTextureRegion(GunDatas.guns[13].smallTexture);
				}
				else if(Profile.currentRating == 18)
				{
					_gunSprite.setTextureRegion(GunDatas.guns[14].smallTexture);
				}

				// The same instance is reused between shows, so bonus visuals left on by an
				// earlier rating 2 to 7 show must be hidden here.
				_downBonusSprite.setVisible(false);
				_bonusSprite.setVisible(false);
				_bonusNum.setVisible(false);
				
			}
			else
			{
				// no new gun at this level: only the reward panel is shown
				_upPanel.setVisible(true);
				_downPanel.setVisible(false);
				
				_bonusSprite.setVisible(false);
				_bonusNum.setVisible(false);
				
				_upPanel.moveTo(106, 260);
			}
		}else{
			
			_upPanel.setVisible(true);
			_downPanel.setVisible(true);
			
			_upPanel.moveTo(106, 364);
			_downPanel.moveTo(106, 262);
			
			_gunSprite.setTextureRegion(GunDatas.guns[Profile.currentRating - 1].smallTexture);
			
			// An id of 0 or below means no addition belongs to this rating, and the armor tab
			// image is used as the icon instead.
			int id = AdditionDatas.unLockByLevel(Profile.currentRating);
			
			if(id > 0)
			{
				if(AdditionDatas.isLock(id))
				{
					// Only a locked addition is unlocked and flagged with the lower bonus icon. In
					// both cases 3 units are added and the profile is saved.
					AdditionDatas.unLock(id);
					_downBonusSprite.setVisible(true);
				}
				else
				{
					_downBonusSprite.setVisible(false);
				}
				
				AdditionDatas.add(id, 3);
				
				DBHelper.updateProfileData();
				
				switch(id)
				{
					default:
						break;
				}
				
			}
			else
			{
				_downBonusSprite.setVisible(false);
			}
			
			TextureRegion bTexture;
			if(id > 0)
			{
				bTexture = ResourcesManager.getInstance().getRegion(AdditionDatas.datas[id].yellowImage);
			}
			else
			{
				bTexture = ResourcesManager.getInstance().getRegion("t_tab_armor");
			}
			// At rating 5 the reward is armor health set to 50 rather than a count. The lower icon
			// is therefore forced visible and no number is shown.
			if(Profile.currentRating == 5)
			{
				Profile.Armor.currentBlood = 50;
			}
			_bonusSprite.setVisible(true);

			if(Profile.currentRating == 5)
			{
				_downBonusSprite.setVisible(true);
				_bonusNum.setVisible(false);
			}else{
				_bonusNum.setVisible(true);
				_bonusNum.setText("x3");
			}
			
			// Both icons get the same texture, and this runs after the visibility choices above.
			_downBonusSprite.setTextureRegion(bTexture);
			_bonusSprite.setTextureRegion(bTexture);
			
		}
		
		// Runs for every rating, so gold and cash are credited each time show is called.
		setNumInfo();
		
		_fireWorksNode.start();
	}
	
	private void setNumInfo()
	{
		
		// Gold is 2 up to rating 5, 5 for ratings 6 to 9, and 10 from rating 10 on.
		if(Profile.currentRating <= 5)
		{
			_goldNum.setText("x2");
			Profile.updateGold(2);
		}
		else if(Profile.currentRating <= 9)
		{
			_goldNum.setText("x5");
			Profile.updateGold(5);
		}
		else
		{
			_goldNum.setText("x10");
			Profile.updateGold(10);
		}
		
		// cash reward grows by 500 every 5 levels
		_cashNum.setText("x" + (500 + Profile.currentRating / 5 * 500));
		// Integer division makes the steps: rating 4 gives 500, rating 7 gives 1000 and rating 12
		// gives 1500. The same sum is both shown and credited.
		Profile.updateCash(500 + Profile.currentRating / 5 * 500);
		
		// Persists the gold and cash just added.
		DBHelper.updateProfileData();
	}
}
