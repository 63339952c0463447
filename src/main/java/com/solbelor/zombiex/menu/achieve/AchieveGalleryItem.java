/*
 * Builds one row of the achievement gallery, either a plain title banner or an achievement with
 * its picture, caption, percent readout, button and two stars. An achievement row moves through
 * states: not achieved (dimmed, showing progress), achieved (reward button) and claimed
 * (checkmark, plus stars on non-gun rows). refresh draws the current state and promotes not
 * achieved to achieved once progress reaches 100%. Tapping the button on an achieved row pays the
 * reward, calls DBHelper to update achievement and profile data, refreshes the top bar and tip,
 * and asks the parent gallery for the next row to scroll to.
 */
package com.solbelor.zombiex.menu.achieve;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.ui.Gallery2Item;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.db.StatisticsData;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.SimpleButton;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.umeng.analytics.game.UMGameAgent;

public class AchieveGalleryItem extends Gallery2Item
{
	
	public static final int REWARDS_TYPE_GOLD = 1;
	public static final int REWARDS_TYPE_CASH=2;
	
	public static final int TYPE_GUN = 1;
	public static final int TYPE_BONUS = 2;
	public static final int TYPE_KILLS_BOSS=3;
	public static final int TYPE_KILLS_ENEMY=4;
	
	public static final int STATE_NONE=0;
	public static final int STATE_NOT_ACHIEVE=1;
	public static final int STATE_ACHIEVE = 2;
	public static final int STATE_GET = 3;

	public int state;

	// kills ,bonus rewards
	public int rewardType;

	public int achieveNum;
	
	
	private AchieveMenuGallery fatherGallery;

	public AchieveDatas.AchieveData data;

	private Sprite2D _achieveName;
	private Sprite2D _achieveRewards;
	private SimpleButton _achieveBtn;

	private TextSprite _achieveProgress;
	
	private AchieveItemStar _star1;
	private AchieveItemStar _star2;

	/**
	 * Title-row constructor: only a banner sprite is made and the state stays STATE_NONE, which
	 * matches no branch of refresh, so refresh leaves such a row untouched.
	 */
	public AchieveGalleryItem(final int titleIndex,final AchieveMenuGallery father)
	{
		fatherGallery=father;
		
		_achieveRewards = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"achieve_title"+titleIndex));

		this.addChild(_achieveRewards);
		
		// Half the sprite's width and height are added so the 24 and 36 offsets measure from its
		// left and top edges rather than its centre; e.g. width 100 gives an x shift of 24 + 50 -
		// 259 = -185.
		_achieveRewards.move(24 + _achieveRewards.width() / 2 - 259, -36
					- _achieveRewards.height() / 2);
		
		state=STATE_NONE;
	}
	
	public AchieveGalleryItem(final AchieveDatas.AchieveData data,final AchieveMenuGallery father)
	{
		super();

		this.data = data;
		
		fatherGallery=father;

		// Already-claimed achievements start as STATE_GET; every other one starts as not achieved,
		// and refresh may promote it.
		if (data.isAchieved)
		{
			state = STATE_GET;
		}
		else
		{
			state = STATE_NOT_ACHIEVE;
		}

		// Gun achievements show the gun's own small picture and a caption region named by
		// data.achieveGun; other types show a medal and its caption region.
		if (data.type == TYPE_GUN)
		{
			_achieveName = new Sprite2D(GunDatas.guns[data.gunType].smallTexture);
			_achieveRewards = new Sprite2D(ResourcesManager.getInstance()
					.getRegion(data.achieveGun));
		}
		else
		{
			_achieveName = new Sprite2D(ResourcesManager.getInstance()
					.getRegion(data.achieveMedal));
			_achieveRewards = new Sprite2D(ResourcesManager.getInstance()
					.getRegion(data.achieveMedalWord));
		}

		_achieveBtn = new SimpleButton(ResourcesManager.getInstance().getRegion(
				"dailytask_percent_btn_up"), ResourcesManager.getInstance()
				.getRegion("dailytask_percent_btn_up"));

		// The 13 regions pair in order with the 13 characters of the charset string, so each digit
		// and '%' has its own glyph, and '-' and '.' use the last two regions.
		_achieveProgress = new TextSprite(ResourcesManager.getInstance()
				.getRegions("dailytask__num_0",
						"dailytask__num_1", "dailytask__num_2",
						"dailytask__num_3", "dailytask__num_4",
						"dailytask__num_5", "dailytask__num_6",
						"dailytask__num_7", "dailytask__num_8",
						"dailytask__num_9", "dailytask__num_%",
						"t_bug_fix_0", "t_bug_fix_1"), "0123456789%-.");
	
		_star1=new AchieveItemStar();
		_star2=new AchieveItemStar();

		this.addChild(_achieveName);
		this.addChild(_achieveRewards);
		this.addChild(_achieveBtn);
		this.addChild(_achieveProgress);
		
		_star1.init(this);
		_star2.init(this);

		if (data.type == TYPE_GUN)
		{

			_achieveName.scaleSelf(0.52f);

			_achieveName.move(-202, -51);
			_achieveRewards.move(116 + _achieveRewards.width() / 2 - 259, -44
					- _achieveRewards.height() / 2);
		}
		else
		{

			_achieveRewards.move(116 + _achieveRewards.width() / 2 - 259, -22
					- _achieveRewards.height() / 2);
			_achieveName.move(-202, -51);

			// Stars are placed relative to the medal's top-left corner: starLocation holds two x,y
			// pairs, the x added to the left edge and the y subtracted from the top.
			_star1.moveTo(_achieveName.left()+data.starLocation[0],_achieveName.top()-data.starLocation[1]);
			_star2.moveTo(_achieveName.left()+data.starLocation[2],_achieveName.top()-data.starLocation[3]);
			
			_star1.setVisible(false);
			_star2.setVisible(false);
		}

		_achieveBtn.move(232, -58);
		_achieveProgress.move(212, -54);

		// Stars stay hidden on every row until refresh reaches STATE_GET on a non-gun achievement.
		_star1.setVisible(false);
		_star2.setVisible(false);

		_achieveBtn.registeClickListener(new FClickListener()
		{

			@Override
			public void onClick(float x, float y)
			{
				// Only a row whose reward is waiting reacts; taps in any other state do nothing.
				if (STATE_ACHIEVE == state)
				{
					SoundManager.play(SoundManager.REWARD);

					StatisticsData.achievementRewardsCount++;
					// The row is marked claimed in both the item state and the shared data before
					// DBHelper.updateAchievementData runs, so a second tap finds STATE_GET and
					// pays nothing.
					state = STATE_GET;
					data.isAchieved = true;
					//refresh data
					DBHelper.updateAchievementData();

					// refresh gold and cash
					switch (data.type)
					{
					// Gun and kill achievements pay cash, bonus achievements pay gold; any other
					// type pays nothing but is still marked claimed.
					case TYPE_GUN:// cash
						Profile.updateCash(data.acheveReward);
						break;
					case TYPE_BONUS:// gold
						Profile.updateGold(data.acheveReward);
						break;
					case TYPE_KILLS_BOSS:
					case TYPE_KILLS_ENEMY:// cash
						Profile.updateCash(data.acheveReward);
						break;
					}

					App.menu.newTopbar.refreshWithAnimation();
					// Profile data is updated after the reward, so the new cash or gold total is
					// included.
					DBHelper.updateProfileData();

					// Redraws the row as STATE_GET: checkmark button, progress hidden, stars on
					// non-gun rows.
					refresh();

					App.menu.achieveMenu.updateTip();
					
					// The gallery picks the next row; its index selects both the analytics label
					// and the scroll target.
					int nextIndex = fatherGallery.checkNextItem();

					// report an analytics event for the next item index
					switch (nextIndex)
					{
					case 0:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success16");
						break;
					case 1:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success17");
						break;

					case 2:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success18");
						break;

					case 3:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success19");
						break;

					case 4:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success20");
						break;
					case 5:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success21");
						break;
					case 6:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success22");
						break;
					case 7:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success23");
						break;
					case 8:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success24");
						break;
					case 9:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success25");
						break;
					case 10:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success26");
						break;
					case 11:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success27");
						break;
					case 12:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success29");
						break;
					case 13:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success28");
						break;
					case 14:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success30");
						break;
					case 15:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success31");
						break;
					case 16:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success32");
						break;
					case 17:
						UMGameAgent.onEvent(GameActivity.INSTANCE, "cfAchieveSuccess",
								"Success33");
						break;
					}
					
					
						
					// Only a positive index scrolls the gallery; 0 or a negative value leaves it
					// where it is.
					if(nextIndex>0)
						fatherGallery.galleryNode.moveIndexToPositionWithDamp(nextIndex, 2);

				}
				else if (STATE_NOT_ACHIEVE == state)
				{
				}
			}
		});

		refresh();
	}

	public void refresh()
	{
		if (state == STATE_NOT_ACHIEVE)
		{
			_achieveProgress.setVisible(true);
			_achieveBtn.setVisible(true);

			_achieveName.setRGBA(1, 1, 1, 0.5f);
			_achieveRewards.setRGBA(1, 1, 1, 0.5f);
			_achieveBtn.setRGBA(1, 1, 1, 0.5f);
			_achieveProgress.setRGBA(1, 1, 1, 0.5f);

			// The percent is shown as text, e.g. 73 gives "73%"; at 100 or above the row becomes
			// claimable instead.
			int percent = data.getPercent();

			if (percent < 100)
			{
				_achieveProgress.setText(percent + "%");
			}
			else
			{
				// achieve it!
				state = STATE_ACHIEVE;

				// Recursing once redraws the row in its new STATE_ACHIEVE look; that branch never
				// recurses, so this always ends.
				refresh();
			}

		}
		else if (state == STATE_ACHIEVE)
		{
			_achieveProgress.setVisible(false);
			_achieveBtn.setVisible(true);
			// Swaps the progress button for the reward button, passing the same region for both of
			// the button's textures.
			_achieveBtn.setTexture(ResourcesManager.getInstance().getRegion(
					"dailytask__reward_btn_up"), ResourcesManager.getInstance()
					.getRegion("dailytask__reward_btn_up"));

			_achieveName.setRGBA(1, 1, 1, 1);
			_achieveBtn.setRGBA(1, 1, 1, 1);
			_achieveRewards.setRGBA(1, 1, 1, 1);
			_achieveProgress.setRGBA(1, 1, 1, 1);

		}
		else if (state == STATE_GET)
		{
			_achieveProgress.setVisible(false);
			_achieveBtn.setTexture(ResourcesManager.getInstance().getRegion(
					"dailytask_checked"), ResourcesManager.getInstance().getRegion(
					"dailytask_checked"));
			_achieveName.setRGBA(1, 1, 1, 1);
			_achieveBtn.setRGBA(1, 1, 1, 1);
			_achieveRewards.setRGBA(1, 1, 1, 1);
			_achieveProgress.setRGBA(1, 1, 1, 1);
			
			//show star
			if(data.type!=TYPE_GUN){
				_star1.setVisible(true);
				_star2.setVisible(true);
			}else{
				_star1.setVisible(false);
				_star2.setVisible(false);
			}
		}
	}

	@Override
	public void onItemStop()
	{
	}

	@Override
	public void onFocusChanged(boolean isFocus)
	{

	}

}
