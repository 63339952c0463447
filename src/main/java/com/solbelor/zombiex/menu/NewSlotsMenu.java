/*
 * Builds and runs a three-reel slot-machine screen under a parent node, which stays hidden until
 * show() is called. Spin buttons either spend a free spin or deduct 2, 5 or 20 gold, then roll
 * their own reel; otherwise they open a no-gold dialog. The free-spin state lives in two places:
 * the static freespin flags and the bits of Profile.freeSpin. show() copies the bits into the
 * flags, and each free spin clears both. hide() and hideToShop() return to the first page only
 * when no reel is rolling, while Light columns, GoldEffect coin bursts and the star handle the
 * animations.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.dialog.SlotsMenuNoMoneyDilaog;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.umeng.analytics.game.UMGameAgent;

public class NewSlotsMenu
{
	/**
	 * One coin-burst effect per array slot. Each is created in init() and attached to gameNode in
	 * add() after the buttons and star.
	 */
	public GoldEffect[] gEffect = new GoldEffect[3];

	private Sprite2D _bg;
	public Sprite2D _filter;

	public Light[] _lights;
	private NewSlotsRoller[] _roller;
	public NewSlotsStar _star;
	private SimpleButton[] _spins;

	private Sprite2D _intercepter;

	public GameNode2D gameNode = new GameNode2D();
	private GameNode2D _rollerNode;
	private GameNode2D _borderNode;
	
	public TextureRegion[] goldRegs, goldRegs2;
	public boolean isSpin0Click;

	public boolean isSpin1Click;
	public boolean isSpin2Click;
	/**
	 * Static, so it is shared by every instance. Entry i mirrors bit i of Profile.freeSpin. init()
	 * clears all three, and initSpin() only ever sets them to true.
	 */
	public static boolean[] freespin = new boolean[3];
	
	/**
	 * The order matters: init() creates every field that add(), move() and register() then use, so
	 * calling any of those first would hit null fields.
	 */
	public NewSlotsMenu(GameNode2D fatherNode)
	{
		fatherNode.addChild(gameNode);
		gameNode.setVisible(false);

		init();
		add();
		move();
		register();
	}

	public void show()
	{
		gameNode.setVisible(true);
		// Runs before the lights and reels are reset, so the button textures match the free spins
		// stored in Profile when the screen appears.
		initSpin();
		setState(0);
		resetRoller();
		// register() first sets this alpha to 1.0. Each show() lowers it to 0.9 so the page
		// beneath shows dimly through.
		_intercepter.setRGBA(1.0f, 1.0f, 1.0f, 0.9f);
		for(int i=0;i<3;i++)
		{
			_roller[i].resetSrc();
			_roller[i].show();
		}
	}
	
	public void hide()
	{
		// While any reel spins, the menu stays open and nothing changes.
		if(isRolling())
		{
			
		}
		else
		{
			GameData.menuState = GameData.STATE_MENU;
			MusicManager.pause();
			MusicManager.start(MusicManager.MAIN_MENU_MUSIC);
			
			// Only hide() shows the ad, sets the top-bar menu type and refreshes the first page.
			// hideToShop() skips all three.
			GameActivity.INSTANCE.showAD();
			_borderNode.setTouchable(false);
			App.menu.newFirstPage.gameNode.setVisible(true);
			gameNode.setVisible(false);
			

			App.menu.newTopbar.setTouchable(true);
			App.menu.newTopbar.setMenuType(2);
			
			App.menu.newFirstPage.refresh();
			DBHelper.updateProfileData();						
		}		
	}
	public void hideToShop()
	{
		if(isRolling())
		{
			
		}
		else
		{
			GameData.menuState = GameData.STATE_MENU;
			MusicManager.pause();
			MusicManager.start(MusicManager.MAIN_MENU_MUSIC);
			_borderNode.setTouchable(false);
			App.menu.newFirstPage.gameNode.setVisible(true);
			gameNode.setVisible(false);
			

			App.menu.newTopbar.setTouchable(true);
			DBHelper.updateProfileData();						
		}		
	}


	private void init()
	{
		// Eleven frames, indices 0 to 10, which is the range that GoldItem keeps its frame counter
		// in.
		goldRegs = new TextureRegion[11];
		for(int i=0;i<=10;i++)
		{
			goldRegs[i] = ResourcesManager.getInstance().getRegion("newslots_gold_c"+i);
		}
		goldRegs2 = new TextureRegion[11];
		for(int i=0;i<=10;i++)
		{
			goldRegs2[i] = ResourcesManager.getInstance().getRegion("newslots_gold_A"+i);
		}
		
		// A full-screen blocker: register() scales it by 40 and makes it intercept clicks with no
		// listener, so touches do not reach nodes beneath the menu.
		_intercepter = new Sprite2D(ResourcesManager.getInstance().getRegion("gear_bg"));
		_borderNode = new GameNode2D();
		_bg = new Sprite2D(ResourcesManager.getInstance().getRegion("addslots_bottom"));
		_spins = new SimpleButton[3];
		for (int i = 0; i < 3; i++)
		{
			_spins[i] = new SimpleButton(ResourcesManager.getInstance().getRegion("newslots_spin1000z_btn_up"), ResourcesManager.getInstance().getRegion("newslots_spin1000z_btn_down"));
			freespin[i]=false;
		}
		_lights = new Light[2];
		for (int i = 0; i < 2; i++)
		{
			_lights[i] = new Light();
		}

		_rollerNode = new GameNode2D();
		_roller = new NewSlotsRoller[3];
		for (int i = 0; i < 3; i++)
		{
			_roller[i] = new NewSlotsRoller(i);
		}

		_filter = new Sprite2D(ResourcesManager.getInstance().getRegion("addslots_bottom_filter"));
		for (int i = 0; i < 3; i++)
		{
			gEffect[i] = new GoldEffect();
		}
	}
	private void initSpin()
	{
		// Example: freeSpin = 5 (binary 101) sets freespin[0] and freespin[2], giving buttons 0
		// and 2 the free-spin texture, while button 1 keeps its 5-gold texture.
		int freespinNum  = Profile.freeSpin;
		for(int i =0 ;i<3;i++)
		{
			if((freespinNum & (1<<i))!=0)
			{
				freespin[i] = true;
				_spins[i].setTexture(ResourcesManager.getInstance().getRegion("newslots_freespin_btn_up"), ResourcesManager.getInstance().getRegion(
				"newslots_freespin_btn_down"));
			}
		}
		
		// These blocks only restore paid textures. A flag that is already true stays true here,
		// since only a spin or init() clears it.
		if (!freespin[0])
		{
			_spins[0].setTexture(ResourcesManager.getInstance().getRegion("newslots_spin1000z_btn_up"), ResourcesManager.getInstance().getRegion(
			"newslots_spin1000z_btn_down"));
		}
		if (!freespin[1])
		{
			_spins[1].setTexture(ResourcesManager.getInstance().getRegion("newslots_spin5g_btn_up"), ResourcesManager.getInstance().getRegion("newslots_spin5g_btn_down"));			
		}

		if (!freespin[2])
		{
			_spins[2].setTexture(ResourcesManager.getInstance().getRegion("newslots_spin20g_btn_up"), ResourcesManager.getInstance().getRegion(
		"newslots_spin20g_btn_down"));			
		}
	}

	private void add()
	{
		gameNode.addChild(_intercepter);
		gameNode.addChild(_borderNode);
		_borderNode.addChild(_bg);
		for (int i = 0; i < 2; i++)
		{
			_borderNode.addChild(_lights[i]);
		}

		gameNode.addChild(_rollerNode);
		for (int i = 0; i < 3; i++)
		{
			_rollerNode.addChild(_roller[i]);
		}
		// Clips the reels to the rectangle given by these four values, so their scrolling content
		// stays inside the reel window.
		_rollerNode.setMask(true);
		_rollerNode.setMask(0, 82, 854, 410);

		gameNode.addChild(_filter);
		for (int i = 0; i < 3; i++)
		{
			gameNode.addChild(_spins[i]);
		}

		_star = new NewSlotsStar(gameNode);

		for(int i=0;i<3;i++)
		{
			gameNode.addChild(gEffect[i]);		
		}
	}


	private void move()
	{
		_intercepter.moveTo(427, 240);
		_bg.moveTLTo(0, 480);
		_spins[0].moveTLTo(51, 72);
		_spins[1].moveTLTo(300, 72);
		_spins[2].moveTLTo(549, 72);			
		
		for (int i = 0; i < 3; i++)
		{
			// Spaces the reels 245 apart, giving x = 180, 425 and 670, all at y = 250.
			_roller[i].moveTo(180 + i * 245, 250);				
		}
		_filter.moveTLTo(0, 480);
		_lights[0].moveTo(12, 25);
		_lights[1].moveTo(810, 25);			
	}

	public boolean isRolling()
	{
		// True while any single reel is still rolling. hide(), hideToShop() and the no-gold
		// dialogs all use it.
		return _roller[0].isRolling || _roller[1].isRolling || _roller[2].isRolling;
	}

	private void resetRoller()
	{
		for (int i = 0; i < 3; i++)
		{
			_roller[i].resetScale();
		}
	}


	private void register()
	{
		_intercepter.scaleSelf(40);
		_intercepter.setRGBA(1.0f, 1.0f, 1.0f, 1.0f);
		_intercepter.setIntercept(true);
		_intercepter.registeClickListener(null);

		gameNode.registeUpdate(new IUpdateHandler()
		{
			@Override
			public void onUpdate()
			{

			}

		});

		// Button 0 ignores clicks while its own reel rolls. isSpin0Click is set and cleared within
		// the same call, so it only guards against re-entry during this handler.
		_spins[0].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float localx, float localy)
			{
				SoundManager.play(SoundManager.CLICK);
				if (!_roller[0].isRolling && !isSpin0Click)
				{
					isSpin0Click = true;
					// The top bar is locked on every accepted click. This listener unlocks it
					// again only on the no-gold path, and only when no reel is rolling.
					App.menu.newTopbar.gameNode.setTouchable(false);
					if(freespin[0])
					{
						_roller[0].roll();
						_spins[0].setTexture(ResourcesManager.getInstance().getRegion("newslots_spin1000z_btn_up"), ResourcesManager.getInstance().getRegion("newslots_spin1000z_btn_down"));
						freespin[0] = false;
						// Masking with 6 (binary 110) clears bit 0 and keeps the other two free
						// spins, e.g. 7 becomes 6.
						Profile.freeSpin = Profile.freeSpin & 6;
						
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfPlaySlotMachines", "Diamond2");
					}
					else
					{
						if(Profile.gold < 2)
						{
							if(!isRolling())
							{
								App.menu.newTopbar.gameNode.setTouchable(true);
							}
							
							// The dialog's last argument is true when any reel is rolling, or
							// always on the Samsung build.
							if(!Constant.isSamsungVersion())
							{
								if(isRolling())
								{
									App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 2, true);
								}
								else
								{
									App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 2, false);
								}								
							}
							else
							{
								App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 2, true);	
							}
							
						}
						else
						{
							// Resets the scale of all three reels, not just the one about to roll.
							resetRoller();
							Profile.updateGold(-2);
							_roller[0].roll();

							App.menu.newTopbar.refreshWithAnimation();
						}						
					}

					// Clearing this only after the handler finishes leaves the click accepted once
					// per call. Rolling state then blocks further clicks through
					// _roller[0].isRolling.
					isSpin0Click = false;
				}
			}

		});

		_spins[1].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float localx, float localy)
			{
				SoundManager.play(SoundManager.CLICK);
				if (!_roller[1].isRolling && !isSpin1Click)
				{
					isSpin1Click = true;
					App.menu.newTopbar.gameNode.setTouchable(false);
					if(freespin[1])
					{
						_roller[1].roll();
						_spins[1].setTexture(ResourcesManager.getInstance().getRegion("newslots_spin5g_btn_up"), ResourcesManager.getInstance().getRegion("newslots_spin5g_btn_down"));
						freespin[1] = false;
						// Masking with 5 (binary 101) clears only bit 1.
						Profile.freeSpin = Profile.freeSpin & 5;
												
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfPlaySlotMachines", "Diamond5");
					}
					else
					{
						if(Profile.gold < 5)
						{
							if(!isRolling())
							{
								App.menu.newTopbar.gameNode.setTouchable(true);
							}
							
							if(!Constant.isSamsungVersion())
							{
								if(isRolling())
								{
									App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 5, true);
								}
								else
								{
									App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 5, false);
								}								
							}
							else
							{
								App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 5, true);	
							}
							
						}
						else
						{
							resetRoller();
							Profile.updateGold(-5);
							_roller[1].roll();

							App.menu.newTopbar.refreshWithAnimation();
						}					
					}
					isSpin1Click = false;

				}
			}

		});

		_spins[2].registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float localx, float localy)
			{
				SoundManager.play(SoundManager.CLICK);
				if (!_roller[2].isRolling && !isSpin2Click)
				{
					isSpin2Click = true;
					App.menu.newTopbar.gameNode.setTouchable(false);
					if(freespin[2])
					{
						_roller[2].roll();
						_spins[2].setTexture(ResourcesManager.getInstance().getRegion("newslots_spin20g_btn_up"), ResourcesManager.getInstance().getRegion("newslots_spin20g_btn_down"));
						freespin[2] = false;
						// Masking with 3 (binary 011) clears only bit 2.
						Profile.freeSpin = Profile.freeSpin & 3;
												
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfPlaySlotMachines", "Diamond20");
					}
					else
					{
						if(Profile.gold < 20)
						{
							if(!isRolling())
							{
								App.menu.newTopbar.gameNode.setTouchable(true);
							}
							
							if(!Constant.isSamsungVersion())
							{
								if(isRolling())
								{
									App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 20, true);
								}
								else
								{
									App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 20, false);
								}								
							}
							else
							{
								App.dialog.slotsMenuNoMoneyDialog.show(SlotsMenuNoMoneyDilaog.TAG_NO_GOLD, 20, true);	
							}
							
						}
						else
						{
							resetRoller();
							Profile.updateGold(-20);						
							_roller[2].roll();

							App.menu.newTopbar.refreshWithAnimation();
						}					
					}
					isSpin2Click = false;

				}
			}

		});

	}

	/**
	 * Passes the same state to both side light columns: 0 idle, 1 start, 2 stop.
	 */
	public void setState(int s)
	{
		for (int i = 0; i < 2; i++)
		{
			_lights[i].setState(s);
		}
	}

	/**
	 * A column of 15 lamp sprites stacked 14 units apart from the bottom, with a star sprite above
	 * them. The per-frame update dispatches on state.
	 */
	class Light extends GameNode2D
	{
		private int state = 0;
		private int lightNum = 15;
		private int frame = 0;
		private int thirdFrame = 0;
		private boolean isAnim = false;
		/**
		 * now is the index of the next lamp to change, and target is where the current sweep ends.
		 */
		private int now = 0;
		private int target = 0;
		private TextureRegion lightOnReg = ResourcesManager.getInstance().getRegion("addslots_light_on");
		private TextureRegion lightOffReg = ResourcesManager.getInstance().getRegion("addslots_light_off");
		private TextureRegion starOnReg = ResourcesManager.getInstance().getRegion("addslots_star_on");
		private TextureRegion starOffReg = ResourcesManager.getInstance().getRegion("addslots_star_off");

		private Sprite2D[] lights = new Sprite2D[lightNum];
		private Sprite2D star;

		public Light()
		{
			for (int i = 0; i < lightNum; i++)
			{
				lights[i] = new Sprite2D(lightOffReg);
				addChild(lights[i]);
				
				lights[i].moveBLTo(0, i * 14);					
			}
			star = new Sprite2D(starOffReg);
			addChild(star);
			// Places the star at 15 * 14 + 24 = 234, just above the top lamp.
			star.moveBLTo(1, lightNum * 14 + 24);				
			
			registeUpdate(new IUpdateHandler()
			{
				@Override
				public void onUpdate()
				{
					switch (state)
					{
					case 0:// idle
						updateIdle();
						break;
					case 1:// start
						updateStart();
						break;
					case 2:// stop
						updateStop();
						break;
					}
				}

			});
		}

		/**
		 * Advances one lamp every 5 updates. When idle it picks a new sweep: if now is past the
		 * middle (over 7), it sweeps down to 0; otherwise it sweeps up to a random lamp from 11 to
		 * 14.
		 */
		private void updateIdle()
		{
			frame++;
			if (frame >= 5)
			{
				if (!isAnim)
				{
					if (now > lightNum / 2)
					{
						target = 0;
						isAnim = true;
					}
					else
					{
						target = MathUtil.random(lightNum - 4, lightNum - 1);
						isAnim = true;
					}
				}
				else
				{
					// Going down turns lamp now off before decrementing, and going up turns it on
					// before incrementing, so lamps below now are the lit ones.
					if (now > target)
					{
						lights[now].setTextureRegion(lightOffReg);
						now--;
						if (now <= target)
						{
							isAnim = false;
						}
					}
					else
					{
						lights[now].setTextureRegion(lightOnReg);
						now++;
						if (now >= target)
						{
							isAnim = false;
						}
					}
				}
				frame = 0;
			}
		}

		private void updateStart()
		{
			frame++;
			// frame is at least 1 after the increment, so this runs on every update. The repeated
			// block moves a second lamp in the same update unless the first step already reached
			// target.
			if (frame >= 0)
			{
				if (!isAnim)
				{
					if (now > lightNum / 2)
					{
						target = 0;
						isAnim = true;
					}
					else
					{
						target = MathUtil.random(lightNum - 4, lightNum - 1);
						isAnim = true;
					}
				}
				else
				{
					if (now > target)
					{
						lights[now].setTextureRegion(lightOffReg);
						now--;
						if (now <= target)
						{
							isAnim = false;
						}
						if (isAnim)
						{
							lights[now].setTextureRegion(lightOffReg);
							now--;
							if (now <= target)
							{
								isAnim = false;
							}
						}
					}
					else
					{
						lights[now].setTextureRegion(lightOnReg);
						now++;
						if (now >= target)
						{
							isAnim = false;
						}
						if (isAnim)
						{
							lights[now].setTextureRegion(lightOnReg);
							now++;
							if (now >= target)
							{
								isAnim = false;
							}
						}
					}
				}
				frame = 0;
			}
		}

		/**
		 * Lights one lamp per update from the current now until all 15 are lit and the star turns
		 * on. It then counts thirdFrame, turns the star off at 40, and turns lamps off from the
		 * top. tmpNow = 15 + 39 - thirdFrame is 14 at thirdFrame 40 and 0 at 54, and at 55 the
		 * column drops back to idle.
		 */
		private void updateStop()
		{
			frame++;
			if (frame >= 0)
			{
				if (now < lightNum)
				{
					lights[now].setTextureRegion(lightOnReg);
					now++;
					if (now >= lightNum)
					{
						star.setTextureRegion(starOnReg);
					}
				}
				else
				{
					thirdFrame++;
					if (thirdFrame == 40)
					{
						star.setTextureRegion(starOffReg);
					}
					if (thirdFrame >= 40)
					{
						int tmpNow = lightNum + 40 - 1 - thirdFrame;
						if (tmpNow >= 0)
						{
							lights[tmpNow].setTextureRegion(lightOffReg);
						}
						else
						{
							// Resolves to Light.setState, not the outer menu's, so it resets only
							// this column.
							setState(0);
						}
					}
				}
				frame = 0;
			}
		}

		/**
		 * Every state resets the frame counter. State 1 clears all lamps and now but keeps target.
		 * State 2 only resets thirdFrame, so lamps already lit stay lit as the fill continues.
		 */
		public void setState(int s)
		{
			state = s;
			frame = 0;
			switch (state)
			{
			case 0:// idle
				for (int i = 0; i < lightNum; i++)
				{
					lights[i].setTextureRegion(lightOffReg);
				}
				star.setTextureRegion(starOffReg);
				now = 0;
				target = 0;
				isAnim = false;
				break;
			case 1:// start
				for (int i = 0; i < lightNum; i++)
				{
					lights[i].setTextureRegion(lightOffReg);
				}
				star.setTextureRegion(starOffReg);
				now = 0;
				isAnim = false;
				break;
			case 2:// stop
				thirdFrame = 0;
				break;
			}

		}
	}

	/**
	 * A single coin particle, which moves on each update while enable is true.
	 */
	class GoldItem extends GameNode2D
	{
		public boolean enable = false;
		public float xSpeed = 0;
		public float ySpeed = 0;
		public float rSpeed = 0;
		public float fSpeed = 0;
		public float frame = 0;
		public int type = 0;
		public float speedDown = 0;
		private Sprite2D coin = new Sprite2D();
		
		public GoldItem()
		{
			type = MathUtil.random(0, 1);
			addChild(coin);
			registeUpdate(new IUpdateHandler()
			{
				@Override
				public void onUpdate()
				{
					if(enable)
					{
						move(xSpeed,ySpeed);
						// speedDown starts at 5 and falls by 0.25 per update, so ySpeed shrinks by
						// less each update. After 20 updates speedDown turns negative and ySpeed
						// starts growing again. Example: ySpeed 30 becomes 25, then 20.25, and so
						// on.
						ySpeed -=speedDown;
						speedDown -= 0.25f;
						frame +=fSpeed;
						// Wraps the animation once its whole part passes 10, keeping the index
						// inside the 11-entry region arrays. Example: 10 + 2.0 = 12, which resets
						// to 0.
						if((int)frame>10)
						{
							frame  = 0;
						}
						coin.setTextureRegion((type == 0 ? goldRegs : goldRegs2)[(int) frame]);
					}
				}

			});
		}
		
		public void setFrame(int f)
		{
			// Values outside 0 to 10 fall back to frame 0.
			frame = (f<=10 && f>=0)?f:0;
		}
	}
	class GoldEffect extends GameNode2D
	{
		/**
		 * A fixed pool of 20 coins, reused on every show() call.
		 */
		private GoldItem[] items = new GoldItem[20];
		
		public GoldEffect()
		{
			for(int i=0;i<20;i++)
			{
				items[i] = new GoldItem();
				addChild(items[i]);
				items[i].setVisible(false);
			}
		}
		
		/**
		 * num must be 20 or less, since larger values index past the pool and throw
		 * ArrayIndexOutOfBoundsException. Every coin is hidden first, then the first num coins get
		 * random frame, speed, rotation, scale and coin type.
		 */
		public void show(float x,float y,int num)
		{
			_star.show(x, y);
			setVisible(true);
			moveTo(x,50+y);
			for(int i=0;i<20;i++)
			{
				items[i].setVisible(false);
			}
			for(int i=0;i<num;i++)
			{
				items[i].moveTo(x, y);
				items[i].setVisible(true);
				items[i].enable = true;
				items[i].setFrame(MathUtil.random(0, 10));
				items[i].fSpeed = MathUtil.random(0.8f,2.0f);
				float xSpeed = MathUtil.random(-10.0f,10.0f);
				float ySpeed = MathUtil.random(20,40);
				items[i].xSpeed = xSpeed;
				items[i].ySpeed = ySpeed;
				float rot = MathUtil.random(45.0f, 135.0f);
				float rSpeed = MathUtil.random(1.0f, 3.0f);
				items[i].setRotateSelf(rot);
				items[i].rSpeed = rSpeed;
				items[i].setScaleSelf(MathUtil.random(0.6f,1.0f));
				items[i].type = MathUtil.random(0, 1);
				items[i].speedDown = 5;				
			}
			
			// Holds full opacity over the first segment, then fades alpha to 0 over the second.
			// The end listener then hides the whole effect.
			Animation.getInstance().executeColor(this, new int[] { 10, 10 },
			new float[][] { new float[] { 1.0f, 1.0f, 1.0f, 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f },
			new float[] { 1.0f, 1.0f, 1.0f, 0.0f } });
			
			whenAnimationEnd(new AnimationEndListener()
			{
				public void onAnimationEnd()
				{
					setVisible(false);
				}
			});
		}
	}
}
