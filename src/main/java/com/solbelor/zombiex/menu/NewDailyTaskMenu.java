/*
 * Builds and runs the daily-task panel: a dimming layer behind a dialog that holds kill-count task
 * rows and three tiered gold rewards. The constructor creates the nodes, attaches them, positions
 * them and registers click handlers. show() then sets the gold buttons from Profile state, and
 * refresh() passes today's kill count and the offer-wall flag to the task rows. Reward state lives
 * in static Profile fields: get20gold, get120gold and get300gold (each -1, 0 or 1) and
 * todayTaskGotState per task. setDailyTaskRewardState and the click handlers change these fields,
 * and DBHelper saves them. The class also stores the last entry date in Profile and classifies
 * each entry as same day, next day or after a gap.
 */
package com.solbelor.zombiex.menu;

import android.util.Log;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Date;

public class NewDailyTaskMenu
{
	private Sprite2D	_intercepter;
	private GameNode2D	_borderNode;
	private Sprite2D	_bg;
	private Sprite2D	_caption;
	private Sprite2D	total1;

	private Sprite2D	total10;
	private Sprite2D	total16;
	private Sprite2D	reward20gold;
	private Sprite2D	reward120gold;
	private Sprite2D	reward300gold;
	private SimpleButton _close;
	private Sprite2D	_line;

	private TaskItem[]	_taskItem;

	private Sprite2D	_get20gold;
	private Sprite2D	_get120gold;
	private Sprite2D	_get300gold;
	
	private boolean isOnce;
	
	/**
	 * Holds the result of the latest calculateInterval call, which is one of the three constants
	 * below.
	 */
	private int _enterState;
	//进入状态（0.同一天内或数据错误；1.连续；2.不连续）
	private static final int ENTER_IN_ONE_DAY_OR_ERROR=0;
	private static final int ENTER_CONTINUE=1;
	private static final int ENTER_UN_CONTINUE=2;

	/**
	 * Root node of the panel. It is attached to the parent node in the constructor, and all other
	 * nodes hang beneath it.
	 */
	public GameNode2D	gameNode	= new GameNode2D();
	
	/**
	 * The call order below matters: init must create every sprite and task row first, because add,
	 * move and register use them.
	 */
	public NewDailyTaskMenu(GameNode2D fatherNode)
	{
		
		fatherNode.addChild(gameNode);

		// The panel starts fully transparent and hidden. Only show() makes it visible.
		gameNode.setRGBA(1, 1, 1, 0);
		gameNode.setVisible(false);
		
		

		init();
		add();
		move();
		register();
	}

	public void show()
	{
		// Each gold button follows its Profile state. -1 shows the grey texture and blocks
		// touches, 0 is claimable, and 1 shows the checked texture. Any other value leaves the
		// previous texture and touchability in place.
		switch (Profile.get20gold)
		{
			case -1:
				_get20gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_hei"));
				_get20gold.setTouchable(false);
				break;
			case 0:
				_get20gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_up"));
				_get20gold.setTouchable(true);
				break;
			case 1:
				_get20gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask_checked"));
				_get20gold.setTouchable(false);
				break;
		}
		
		
		switch (Profile.get120gold)
		{
			case -1:
				_get120gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_hei"));
				_get120gold.setTouchable(false);
				break;
			case 0:
				_get120gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_up"));
				_get120gold.setTouchable(true);
				break;
			case 1:
				_get120gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask_checked"));
				_get120gold.setTouchable(false);
				break;
		}
		
		
		switch (Profile.get300gold)
		{
			case -1:
				_get300gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_hei"));
				_get300gold.setTouchable(false);
				break;
			case 0:
				_get300gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_up"));
				_get300gold.setTouchable(true);
				break;
			case 1:
				_get300gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
						"dailytask_checked"));
				_get300gold.setTouchable(false);
				break;
		}
		
		
		gameNode.setVisible(true);
		_intercepter.setRGBA(1, 1, 1, 0.7f);
		refresh();
	}

	/**
	 * Rows 0 and 1 get the kill count. The offer-wall row gets 100 or 0, and since its need is
	 * 100, a finished offer wall gives 100*100/100 = 100 percent.
	 */
	public void refresh()
	{
		int killedNum = Profile.todayKillEnemyNum;
		boolean offerWallFinished=Profile.isOfferWallFinished;
		int offerWallNum=offerWallFinished?100:0;
		_taskItem[0].resetKilledNum(killedNum);
		_taskItem[1].resetKilledNum(killedNum);
		
		_taskItem[2].resetKilledNum(offerWallNum);
		
		// The first page is refreshed as well, so its indicators agree with the rows just updated.
		App.menu.newFirstPage.refresh();
	}

	public void hide()
	{
		gameNode.setVisible(false);
		GameActivity.INSTANCE.showAD();
	}

	/**
	 * Maps a count onto the three gold tiers: below 1 all are grey; 1 to 9 opens only the 20 tier;
	 * 10 to 15 opens 20 and 120; 16 and above opens all three. A claimed tier (1) is never set
	 * back to 0. For example, money 12 with get20gold 1 keeps get20gold at 1, sets get120gold to 0
	 * and get300gold to -1.
	 */
	public void setDailyTaskRewardState(int money)
	{
		/**
		 * -1 为 灰色
		 * 0 为 蓝色
		 * 1 为 领取
		 **/
		if(money  < 1){
			Profile.get20gold=-1;
			Profile.get120gold=-1;
			Profile.get300gold=-1;
		}else if(money<10 && money>=1){
			if(Profile.get20gold != 1){
				Profile.get20gold = 0;
			}
			Profile.get120gold=-1;
			Profile.get300gold=-1;
		}else if(money<16 && money>=10){
			if(Profile.get120gold != 1){
				Profile.get120gold = 0;
			}
			Profile.get300gold=-1;
			if(Profile.get20gold != 1){
				Profile.get20gold = 0;
			}
		}else{
			if(Profile.get300gold != 1){
				Profile.get300gold = 0;
			}
			if(Profile.get20gold != 1){
				Profile.get20gold = 0;
			}
			if(Profile.get120gold != 1){
				Profile.get120gold = 0;
			}
		}
		
		
		// Saves the new tier states at once, so the Profile values survive a restart.
		DBHelper.updateProfileData();
	}
	
	private void init()
	{
		isOnce = true;
		_intercepter = new Sprite2D(ResourcesManager.getInstance().getRegion("gear_bg"));

		_borderNode = new GameNode2D();
		{
			_bg = new Sprite2D(ResourcesManager.getInstance().getRegion("dailytask_bg"));

			_close = new SimpleButton(
					ResourcesManager.getInstance().getRegion("dailytask_close_btn_up"),
					ResourcesManager.getInstance().getRegion("dailytask_close_btn_down"));
			
			_caption = new Sprite2D(ResourcesManager.getInstance().getRegion("dailytask__caption"));

			total1 = new Sprite2D(ResourcesManager.getInstance().getRegion("total1"));
			
			total10 = new Sprite2D(ResourcesManager.getInstance().getRegion("total10"));
			
			total16 = new Sprite2D(ResourcesManager.getInstance().getRegion("total16"));

			reward20gold = new Sprite2D(ResourcesManager.getInstance().getRegion("reward20gold"));
			
			reward120gold = new Sprite2D(ResourcesManager.getInstance().getRegion("reward120gold"));
			
			reward300gold = new Sprite2D(ResourcesManager.getInstance().getRegion("reward300gold"));

			_get20gold = new Sprite2D();
			_get20gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
					"dailytask__reward_btn_hei"));
			
			_get120gold = new Sprite2D();
			_get120gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
					"dailytask__reward_btn_hei"));
			
			_get300gold = new Sprite2D();
			_get300gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
					"dailytask__reward_btn_hei"));
			
			_line = new Sprite2D(ResourcesManager.getInstance().getRegion("dailytask_line"));

			_taskItem = new TaskItem[3];

			// Players whose todayStartLevel is below 6 get kill targets of 100 and 300; others get
			// 300 and 1000. isTaskFinished checks the same thresholds, so the two must be changed
			// together. The third row is type 4 with a need of 100, for the offer wall.
			boolean isNew=Profile.todayStartLevel<6;
			if(isNew){
				_taskItem[0] = new TaskItem(100,1,0);
				_taskItem[1] = new TaskItem(300,2,1);
				_taskItem[2] = new TaskItem(100,4,2);
			}else{
				_taskItem[0] = new TaskItem(300,2,0);
				_taskItem[1] = new TaskItem(1000,3,1);
				_taskItem[2] = new TaskItem(100,4,2);
			}
		}
	}

	private void add()
	{

		gameNode.addChild(_intercepter);
		gameNode.addChild(_borderNode);
		_borderNode.addChild(_bg);
		_borderNode.addChild(_close);
		_borderNode.addChild(_caption);
		
		_borderNode.addChild(_line);

		for (int i = 0; i < 2; i++)
		{
			_borderNode.addChild(_taskItem[i]);
		}

		_borderNode.addChild(total1);
		_borderNode.addChild(total10);
		_borderNode.addChild(total16);

		_borderNode.addChild(reward20gold);
		_borderNode.addChild(reward120gold);
		_borderNode.addChild(reward300gold);

		_borderNode.addChild(_get20gold);
		_borderNode.addChild(_get120gold);
		_borderNode.addChild(_get300gold);

	}

	private void move()
	{
		_intercepter.moveTLTo(427, 240);
		_bg.moveTLTo(37, 460);
		_close.moveTLTo(764, 460);
		_caption.moveTLTo(125, 387);
		_line.moveTLTo(105, 371);

		// move(i) places each row in its fixed vertical band. Only positions 0 to 2 are handled.
		for (int i = 0; i < 3; i++)
		{
			_taskItem[i].move(i);
		}

		total1.moveTLTo(125, 210);
		reward20gold.moveTLTo(440, 210);
		_get20gold.moveTLTo(665, 220);

		total10.moveTLTo(125, 150);
		reward120gold.moveTLTo(440, 150);
		_get120gold.moveTLTo(665, 165);

		total16.moveTLTo(125, 90);
		reward300gold.moveTLTo(440, 90);
		_get300gold.moveTLTo(665, 110);

	}

	private void register()
	{
		// The intercept sprite is scaled to 40 times its texture size and given a null click
		// listener.
		_intercepter.scaleSelf(40f);
		_intercepter.setIntercept(true);
		_intercepter.setRGBA(1, 1, 1, 0.7f);
		_intercepter.registeClickListener(null);
		
		_close.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				SoundManager.play(SoundManager.CLICK);
				hide();
				App.menu.newFirstPage.refresh();
			}
		});

		_get20gold.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				// The == 0 check lets each tier be claimed only once. After a claim the state is
				// 1, so a second tap does nothing, and a grey tier (-1) is ignored as well.
				if(Profile.get20gold == 0){
					Profile.get20gold = 1;
					Profile.updateGold(20);
					App.menu.newTopbar.refreshWithAnimation();
					_get20gold.setTextureRegion(ResourcesManager.getInstance().getRegion(
							"dailytask_checked"));
					
					UMGameAgent.onEvent(GameActivity.INSTANCE, "cfDailyTask", "Task1");
				}
			}
		});
		
		_get120gold.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				if(Profile.get120gold == 0){
					Profile.get120gold = 1;
					Profile.updateGold(120);
					App.menu.newTopbar.refreshWithAnimation();
					_get120gold.setTextureRegion(ResourcesManager.getInstance()
							.getRegion("dailytask_checked"));
					
					UMGameAgent.onEvent(GameActivity.INSTANCE, "cfDailyTask", "Task2");
				}
			}
		});
		
		_get300gold.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				if(Profile.get300gold == 0){
					Profile.get300gold = 1;
					Profile.updateGold(300);
					App.menu.newTopbar.refreshWithAnimation();
					_get300gold.setTextureRegion(ResourcesManager.getInstance()
							.getRegion("dailytask_checked"));
					
					UMGameAgent.onEvent(GameActivity.INSTANCE, "cfDailyTask", "Task3");
				}
			}
		});
		

	}
	

	
	/**
	 * Clears the recharge count, greys all three tiers and saves, so no tier can be claimed until
	 * setDailyTaskRewardState reopens it.
	 */
	public void refreshRechargeNum(){
		Profile.rechargeNum = 0;
		Profile.get20gold = -1;
		Profile.get120gold = -1;
		Profile.get300gold = -1;
		DBHelper.updateProfileData();
	}

	/**
	 * calculateInterval also stores today as the last entry date, so a second call on the same day
	 * returns state 0. Tracing the branches, the result is false only for state 0 and true for
	 * states 1 and 2.
	 */
	public boolean checkContinueFirstDay()
	{
		boolean isFirstDay = true;
		
		_enterState=calculateInterval();
		
		if(_enterState==ENTER_IN_ONE_DAY_OR_ERROR){
			if(_enterState==ENTER_CONTINUE){
				isFirstDay = false;
				
			}else if(_enterState==ENTER_IN_ONE_DAY_OR_ERROR){
				isFirstDay = false;
				
			}else if(_enterState==ENTER_UN_CONTINUE){
				
			}
		}
		
		return isFirstDay;
	}

	/**
	 * This array is shared and mutable. addOneDay rewrites February on each call, depending on the
	 * year it is given.
	 */
	private int[]	monthDays	= new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Compares only year, then month, then day-of-month, ignoring the time of day. Returns 1 when
	 * currDate is later, -1 when it is earlier and 0 on the same calendar day.
	 */
	private int compareDate(Date currDate, Date preDate)
	{
		int co = 1;

		if (currDate.getYear() > preDate.getYear())
		{

		}
		else if (currDate.getYear() < preDate.getYear())
		{
			co = -1;
		}
		else
		{

			if (currDate.getMonth() > preDate.getMonth())
			{

			}
			else if (currDate.getMonth() < preDate.getMonth())
			{
				co = -1;

			}
			else
			{
				if (currDate.getDate() > preDate.getDate())
				{

				}
				else if (currDate.getDate() < preDate.getDate())
				{
					co = -1;
				}
				else if (currDate.getDate() == preDate.getDate())
				{
					co = 0;
				}
			}
		}
		return co;
	}

	/**
	 * Date.getYear counts years from 1900, which is why the leap test adds 1900. Months are
	 * zero-based. For example, 31 December gives day 32 > 31, so day becomes 1 and month 12 > 11
	 * becomes 0 with year + 1. In a leap year, 28 February becomes 29 February. The Date passed in
	 * is changed in place and also returned.
	 */
	private Date addOneDay(Date date)
	{
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDate();

		// 计算当前的月份的天数
		if ((year + 1900) % 400 == 0 || (year + 1900) % 100 != 0 && (year + 1900) % 4 == 0)
		{// 闰年
			monthDays[1] = 29;
		}
		else
		{
			monthDays[1] = 28;
		}

		// 天数加一天
		day++;

		if (day > monthDays[month])
		{
			// 月份进一个月
			day = 1;
			month++;
		}

		if (month > 11)
		{
			// 年份进一年
			month = 0;
			year++;
		}

		date.setDate(day);
		date.setMonth(month);
		date.setYear(year);

		return date;
	}

	/**
	 * 返回值为 0：在同一天内（数据错误）；1：连续进入两天；2：不连续；
	 */
	private int calculateInterval()
	{
		// The flag stays at 0 unless today is strictly after the stored date. This also covers a
		// stored date that lies in the future.
		int flag = ENTER_IN_ONE_DAY_OR_ERROR;
		// 当前日期
		Date currDate = new Date(System.currentTimeMillis());

		// 上次进入的日期
		Date preDate = new Date();
		// day 1 first, so that today's day does not overflow the stored year and month
		preDate.setDate(1);
		preDate.setYear(Profile.preYear);
		preDate.setMonth(Profile.preMonth);
		preDate.setDate(Profile.preDay);

		// 当前日期晚于上次进入的日期
		if (compareDate(currDate, preDate) > 0)
		{
			// 用前一天的日期加 1 验证是否与当前的时间一致
			preDate = addOneDay(preDate);
			// After one day is added to the stored date: an equal result means yesterday's date
			// was stored, so the entry is consecutive; a still-later today means at least one day
			// was skipped.
			int co = compareDate(currDate, preDate);
			if (co == 0)
			{
				flag = ENTER_CONTINUE;
			}
			else if (co > 0)
			{
				flag = ENTER_UN_CONTINUE;
			}
		}
		// 设置今天进入游戏的日期
		Profile.preYear = currDate.getYear();
		Profile.preMonth = currDate.getMonth();
		Profile.preDay = currDate.getDate();
		DBHelper.updateProfileData();
		return flag;
	}

	/**
	 * Returns true when either kill task has reached its target but has not yet been claimed
	 * today. For example, with todayStartLevel 8 and 400 kills, 400 >= 300 with
	 * todayTaskGotState[0] false gives true. The offer-wall row is not checked here.
	 */
	public static boolean isTaskFinished()
	{
		boolean isFinished = true;
		
		int killNeed0=300;
		int killNeed1=1000;
		
		if(Profile.todayStartLevel < 6){
			killNeed0=100;
			killNeed1=300;
		}

		
		int todayKill=Profile.todayKillEnemyNum;
		
		isFinished=todayKill>=killNeed0&&!Profile.todayTaskGotState[0];
		
		if(isFinished==true){
			return true;
		}
		
		isFinished=todayKill>=killNeed1&&!Profile.todayTaskGotState[1];
		
		if(isFinished==true){
			return true;
		}
		
		return false;
	}

	
	/**
	 * One task row made of a caption sprite, a button and a percentage text. _type selects the
	 * caption texture and the reward amount. _index selects the row's place on screen and its slot
	 * in todayTaskGotState.
	 */
	class TaskItem extends GameNode2D
	{
		private int _index;
		private int _type;
		private Sprite2D _text;
		
		private int _killedNeed;
		private boolean _finished=false;
		

		private TextBox _percent;
		private SimpleButton _percentBg;
		
		public TaskItem(int killedNeed,int type,int index)
		{
			_index = index;
			_type =type;
			_killedNeed=killedNeed;
			
			String texName = "dailytask_mission_" + _type;
			_text = new Sprite2D(ResourcesManager.getInstance().getRegion(texName));
			
			_percent = new TextBox("dailytask__num_", "0123456789%");

			_percentBg = new SimpleButton(ResourcesManager.getInstance().getRegion(
					"dailytask_percent_btn_up"), ResourcesManager.getInstance().getRegion(
					"dailytask_percent_btn_up"));

			addChild(_text);
			addChild(_percentBg);
			addChild(_percent);

			// The type 4 row tracks offer-wall completion as 0 or 100 instead of kills.
			if (_type != 4)
			{
				resetKilledNum(Profile.todayKillEnemyNum);
			}else{
				if(Profile.isOfferWallFinished){
					resetKilledNum(100);
				}else{
					resetKilledNum(0);
				}
				
			}
			

			_percentBg.registeClickListener(new FClickListener()
			{
				@Override
				public void onClick(float arg0, float arg1)
				{
					// Rows 0 and 1 pay only once per day, through todayTaskGotState. Row 2 checks
					// only _finished, because its reward clears the offer-wall flag and resets the
					// row, so it can be earned again.
					if(_index==0||_index==1){
						
						if (_finished && !Profile.todayTaskGotState[_index])
						{
							// 奖励
							reward();
							SoundManager.play(SoundManager.REWARD);
						}
						else
						{
							// do nothing
							notReward();
						}
					}else if(_index == 2){
						if (_finished)
						{
							// 奖励
							reward();
							SoundManager.play(SoundManager.REWARD);
						}
						else
						{
							// do nothing
							SoundManager.play(SoundManager.CLICK);
							notReward();
						}
						
						
					}
					
				}
			});
		}

		private void notReward()
		{
			switch (_type)
			{
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
			}
		}

		/**
		 * Types 1 to 3 pay 1000, 2500 or 5000 cash, mark the task as claimed and show the checked
		 * texture. Type 4 pays 5000, clears the offer-wall flag and its claimed state, and drops
		 * the row back to 0 percent. In every case the top bar is then refreshed and the profile
		 * saved.
		 */
		private void reward()
		{
			switch (_type)
			{
				case 1:
					_finished = false;
					Profile.updateCash(1000);
					Profile.todayTaskGotState[_index] = true;
					_percentBg.setTexture(
							ResourcesManager.getInstance().getRegion("dailytask_checked"),
							ResourcesManager.getInstance().getRegion("dailytask_checked"));
					break;
				case 2:
					_finished = false;
					Profile.updateCash(2500);
					Profile.todayTaskGotState[_index] = true;

					_percentBg.setTexture(
							ResourcesManager.getInstance().getRegion("dailytask_checked"),
							ResourcesManager.getInstance().getRegion("dailytask_checked"));
					break;
				case 3:
					_finished = false;
					Profile.updateCash(5000);
					Profile.todayTaskGotState[_index] = true;

					_percentBg.setTexture(
							ResourcesManager.getInstance().getRegion("dailytask_checked"),
							ResourcesManager.getInstance().getRegion("dailytask_checked"));
					break;
				case 4:
					Profile.updateCash(5000);
					
					Profile.isOfferWallFinished=false;
					Profile.todayTaskGotState[_index] = false;
					resetKilledNum(0);
					_finished = false;
					break;

			}
			App.menu.newTopbar.refreshWithAnimation();
			DBHelper.updateProfileData();
		}

		/**
		 * The percentage uses integer division. For example, 150 kills against a need of 300 gives
		 * 15000/300 = 50, shown as "50%" at half alpha. At 100 percent or more the row is finished
		 * and shows the reward button, or the checked texture for rows 0 and 1 once they are
		 * claimed. An unfinished row 2 shows a go button with no percentage.
		 */
		public void resetKilledNum(int killedNum)
		{
			_percentBg.setVisible(true);
			// 设置任务完成情况
			int percent = killedNum * 100 / _killedNeed;
			
			if (percent >= 100)
			{
				_finished = true;
				_percent.setText("");
				_percentBg.setTexture(ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_up"), ResourcesManager.getInstance().getRegion(
						"dailytask__reward_btn_down"));
				
				_percentBg.setRGBA(1, 1, 1, 1);
				_percent.setRGBA(1, 1, 1, 1);
				
				if(_index!=2){
					Log.i("Daily", _index + "  "  +Profile.todayTaskGotState[_index]);
					if (Profile.todayTaskGotState[_index])
					{
						_percentBg.setTexture(
								ResourcesManager.getInstance().getRegion("dailytask_checked"),
								ResourcesManager.getInstance().getRegion("dailytask_checked"));
					}
				}
				
			}
			else
			{
				_finished = false;
				
				if(_index == 2){
					_percent.setText("");
					_percentBg.setTexture(ResourcesManager.getInstance().getRegion(
							"dailytask_go_btn_up"), ResourcesManager.getInstance().getRegion(
							"dailytask_go_btn_down"));
				}else{
					_percent.setText(percent + "%");
					_percentBg.setTexture(ResourcesManager.getInstance().getRegion(
							"dailytask_percent_btn_up"), ResourcesManager.getInstance().getRegion(
							"dailytask_percent_btn_up"));
					
					_percentBg.setRGBA(1, 1, 1, 0.5f);
					_percent.setRGBA(1, 1, 1, 0.5f);
				}
			}
		}
		
		/**
		 * Each position sets fixed coordinates for the caption, the button and the percentage
		 * text. Any other value leaves the row where it is.
		 */
		public void move(int pos)
		{
			switch (pos)
			{
				case 0:
					_text.moveTLTo(125, 328);
					_percentBg.moveTLTo(664, 344);
					_percent.moveTo(699, 316);
					break;
				case 1:
					_text.moveTLTo(125, 256);
					_percentBg.moveTLTo(664, 277);
					_percent.moveTo(699, 249);
					break;
				case 2:
					_text.moveTLTo(125, 191);
					_percentBg.moveTLTo(664, 209);
					_percent.moveTo(699, 181);
					break;
			}
		}
	}
}
