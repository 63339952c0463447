/*
 * Grants one random box reward and shows it in a popup that slides in and out. The constructor
 * builds the sprites under root, attaches root to the given parent, hides it and hooks update() to
 * each engine update. show() applies the reward, lays out the sprites and places root at x 500.
 * update() then eases root to the origin, holds it there, and springs it back toward x 500. When
 * the spring finishes, it hides root and clears the current level's isCristBonusAdd flag.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode2D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.glengine3d.math.geom.Point2f;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.gamemenu.GameMenu;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;

public class BoxBonusMenu
{
	public static final int STATE_SHOWING = 0;
	public static final int STATE_SHOW = 1;
	public static final int STATE_DISMISSING = 2;
	public static final int STATE_NULL = -1;

	public int state = STATE_NULL;
	public int type;
	public int count = 0;

	public GameNode2D root = new GameNode2D();
	public Sprite2D bg;
	public Sprite2D word;
	public TextSprite text;
	public Sprite2D rewardPic;

	/**
	 * Velocity carried between updates by moveNodeWithK; it is zeroed before each dismissal,
	 * because that method adds to it rather than replacing it.
	 */
	public Point2f speed = new Point2f();

	public BoxBonusMenu(GameNode2D fatherNode)
	{
		bg = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"box_reward_bg"));
		bg.setScaleSelf(1.9f, 2f);
		word = new Sprite2D(ResourcesManager.getInstance().getRegion(
				"box_reward"));
		text = new TextSprite(ResourcesManager.getInstance()
				.getRegions("crist_num", 0, 11, "t_bug_fix", 0, 2),
				"0123456789*-.");

		text.setAlign(1);
		rewardPic = new Sprite2D();

		fatherNode.addChild(root);
		root.addChild(bg);
		root.addChild(word);
		root.addChild(rewardPic);
		root.addChild(text);

		move();

		root.setVisible(false);

		root.registeUpdate(new IUpdateHandler()
		{
			@Override
			public void onUpdate()
			{
				BoxBonusMenu.this.update();
			}
		});
	}

	public void update()
	{
		switch (state)
		{
		case STATE_SHOWING:
			if (moveNodeSpecial(root, 0, 0, 0.2f))
				state = STATE_SHOW;
			break;
		case STATE_SHOW:
			count++;
			// show() zeroes count, so the popup holds still until the 26th update in this state,
			// when count first exceeds 25.
			if (count > 25)
			{
				speed.x = 0f;
				speed.y = 0f;
				state = STATE_DISMISSING;
			}
			break;
		case STATE_DISMISSING:
			if (moveNodeWithK(root, 500, 0, 0.04f, speed))
			{
				state = STATE_NULL;
				App.game.levelManager.currentLevel.isCristBonusAdd = false;
				root.setVisible(false);
			}
			break;
		default:
			break;
		}
	}

	public void move()
	{
		root.moveTo(0, 0);
		bg.moveTo(430, 333);
		word.moveTLTo(278, 345);
		rewardPic.moveTo(467, 333);
		// The text is placed at the picture's right edge, so its position depends on the size of
		// rewardPic's current texture.
		text.moveTo(rewardPic.right(), 333);
	}

	public void getBonus()
	{
		// type picks the reward: 0–1 grenades, 2–3 blood bags, 4–5 gold, 6–9 cash of 200, 350, 500
		// or 1000, and 10–14 one unit of AdditionDatas entries 6, 4, 3, 5 and 7. Any other value
		// matches no case, so nothing is granted and the old picture and text stay.
		type = GameData.getBoxBonus();
		boolean isGold = false;
		FLog.e("type>> " + type);
		switch (type)
		{
		case 0:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_prepare_grenade"));
			text.setText("*1");
			Profile.grenadeNum++;
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 1:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_prepare_grenade"));
			text.setText("*2");
			Profile.grenadeNum += 2;
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 2:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_prepare_bloodbag"));
			text.setText("*1");
			Profile.bloodBoxNum += 1;
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 3:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_prepare_bloodbag"));
			text.setText("*2");
			Profile.bloodBoxNum += 2;
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 4:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_gold"));
			text.setText("*1");
			Profile.updateGold(1);
			isGold = true;
			break;
		case 5:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_gold"));
			text.setText("*2");
			Profile.updateGold(2);
			isGold = true;
			break;
		case 6:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_cash"));
			text.setText("*200");
			Profile.updateCash(200);
			break;
		case 7:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_cash"));
			text.setText("*350");
			Profile.updateCash(350);
			break;
		case 8:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_cash"));
			text.setText("*500");
			Profile.updateCash(500);
			break;
		case 9:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_cash"));
			text.setText("*1000");
			Profile.updateCash(1000);
			break;
		case 10:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_double_cash"));
			text.setText("*1");
			AdditionDatas.add(6, 1);
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 11:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_double_exp"));
			text.setText("*1");
			AdditionDatas.add(4, 1);
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 12:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_power_up"));
			text.setText("*1");
			AdditionDatas.add(3, 1);
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 13:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_double_frate"));
			text.setText("*1");
			AdditionDatas.add(5, 1);
			DBHelper.updateProfileData();
			isGold = true;
			break;
		case 14:
			rewardPic.setTextureRegion(ResourcesManager.getInstance()
					.getRegion("t_game_bonus_crit_up"));
			text.setText("*1");
			AdditionDatas.add(7, 1);
			DBHelper.updateProfileData();
			isGold = true;
			break;
		}

		Constant.params.clear();
		Constant.params.put("st1", "Source");
		Constant.params.put("st3", "Box");
		// st2 is "Gold" for every matched case except the cash cases 6 to 9; it is "Cash" for
		// those and for an unmatched type.
		if (isGold)
		{
			Constant.params.put("st2", "Gold");
		}
		else
		{
			Constant.params.put("st2", "Cash");
		}
	}

	public void show()
	{
		root.setVisible(true);
		state = STATE_SHOWING;
		count = 0;

		// The order matters: getBonus() sets the picture, move() then places the text from its
		// width and resets root to 0, 0, so the start position at x 500 must be set last.
		getBonus();
		move();
		root.moveTo(500, 0);

		GameMenu.getInstance().topbarNode.medikitNumRefresh();
		GameMenu.getInstance().topbarNode.grenadeNumRefresh();
	}

	public void dismiss()
	{
		root.setVisible(false);
	}

	public boolean moveNodeSpecial(BaseNode2D node, float desX, float desY,
			float k)
	{
		float x = node.translateX();
		float y = node.translateY();
		// Each call covers fraction k of the remaining distance. From x 500 toward 0 with k 0.2, x
		// goes 400, 320, 256 and so on, and falls under the 0.01 threshold after about 49 calls.
		x += (desX - x) * k;
		y += (desY - y) * k;
		node.moveTo(x, y);
		if ((Math.abs(desX - x) + Math.abs(desY - y)) < 0.01f)
			return true;
		return false;
	}

	public boolean moveNodeWithK(BaseNode2D node, float desX, float desY,
			float k, Point2f speed)
	{
		float x = node.translateX();
		float y = node.translateY();
		// Spring step: the velocity gains k times the remaining offset, then the position adds the
		// velocity. From x 0 toward 500 with k 0.04, the first call gives speed 20 and x 20, the
		// second speed 39.2 and x 59.2, speeding up until x passes 500.
		speed.x += (desX - x) * k;
		speed.y += (desY - y) * k;
		x += speed.x;
		y += speed.y;
		node.moveTo(x, y);
		// Returns false while, on both axes, the remaining offset and the velocity do not point in
		// opposite directions. It returns true as soon as either axis moves away from its target,
		// as it does right after an overshoot.
		if (isSame(desX - x, speed.x) && isSame(desY - y, speed.y))
			return false;
		else
			return true;
	}

	/**
	 * Zero on either side counts as the same direction, so an axis already at its target with no
	 * velocity, like y here, never ends the move.
	 */
	boolean isSame(float x, float y)
	{
		if ((x > 0) && (y < 0))
		{
			return false;
		}
		if ((x < 0) && (y > 0))
		{
			return false;
		}
		return true;
	}
}
