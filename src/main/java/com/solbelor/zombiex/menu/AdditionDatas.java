/*
 * Keeps a static table of eight AdditionData entries and the static helpers that read and change
 * them by id. init() must run first, because every other method indexes or scans datas without a
 * null check. Entries 0, 1 and 2 start with one unit and are never unlocked by rating. The others
 * start at zero and are unlocked by checkLevelUnlock() once Profile.currentRating reaches their
 * unLockLevel, which then saves the profile through DBHelper.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.profile.Profile;

public class AdditionDatas
{
	public static AdditionData[] datas;

	public static void init()
	{
		datas = new AdditionData[8];

		datas[0] = new AdditionData();
		datas[0].id = 0;

		datas[0].smallPicName = "t_tab_noreload";
		datas[0].unYellowImage = "t_addtion_noreload_un_img";
		datas[0].yellowImage = "t_addtion_noreload_img";
		datas[0].gameMenuIcon = "t_game_menu_unchange_bullet";
		datas[0].description = "t_addtion_noreload_word";
		datas[0].iconAndName = "noreload_text";
		datas[0].unLockLevel = -1;
		datas[0].isEquip = false;
		datas[0].isLock = true;
		datas[0].bonusNum = 1;
		datas[0].price = 300;
		datas[0].priceAddNum = 1;
		datas[0].name = "no reload";

		datas[1] = new AdditionData();
		datas[1].id = 1;
		datas[1].smallPicName = "t_tab_break";
		datas[1].unYellowImage = "t_addtion_break_un_img";
		datas[1].yellowImage = "t_addtion_break_img";
		datas[1].gameMenuIcon = "t_game_menu_break_attack";
		datas[1].description = "t_addtion_break_word";
		datas[1].iconAndName = "break_text";
		datas[1].unLockLevel = -1;
		datas[1].isEquip = false;
		datas[1].isLock = true;
		datas[1].bonusNum = 1;
		datas[1].price = 500;
		datas[1].priceAddNum = 1;
		datas[1].name = "armor piercing bullet";

		datas[2] = new AdditionData();
		datas[2].id = 2;
		datas[2].smallPicName = "t_tab_bulletfree";
		datas[2].unYellowImage = "t_addtion_bulletfree_un_img";
		datas[2].yellowImage = "t_addtion_bulletfree_img";
		datas[2].gameMenuIcon = "t_game_menu_bulletfree";
		datas[2].description = "t_addtion_bulletfree_word";
		datas[2].iconAndName = "bulletfree_text";
		datas[2].unLockLevel = -1;
		datas[2].isEquip = false;
		datas[2].isLock = true;
		datas[2].bonusNum = 1;
		datas[2].price = 1000;
		datas[2].priceAddNum = 1;
		datas[2].name = "bullet free";

		datas[3] = new AdditionData();
		datas[3].id = 3;
		datas[3].smallPicName = "t_tab_dmg";
		datas[3].unYellowImage = "t_addtion_dmg_un_img";
		datas[3].yellowImage = "t_addtion_dmg_img";
		datas[3].gameMenuIcon = "t_game_menu_double_fire";
		datas[3].description = "t_addtion_dmg_word";
		datas[3].iconAndName = "dmg_text";
		datas[3].unLockLevel = 2;
		datas[3].isEquip = false;
		datas[3].isLock = true;
		datas[3].bonusNum = 0;
		datas[3].price = 8;
		datas[3].priceAddNum = 2;
		datas[3].name = "power up";

		datas[5] = new AdditionData();
		datas[5].id = 5;
		datas[5].smallPicName = "t_tab_frate";
		datas[5].unYellowImage = "t_addtion_frate_un_img";
		datas[5].yellowImage = "t_addtion_frate_img";
		datas[5].gameMenuIcon = "t_game_menu_double_frate";
		datas[5].description = "t_addtion_frate_word";
		datas[5].iconAndName = "frate_text";
		datas[5].unLockLevel = 3;
		datas[5].isEquip = false;
		datas[5].isLock = true;
		datas[5].bonusNum = 0;
		datas[5].price = 6;
		datas[5].priceAddNum = 2;
		datas[5].name = "fire rate up";

		datas[6] = new AdditionData();
		datas[6].id = 6;
		datas[6].smallPicName = "t_tab_money";
		datas[6].unYellowImage = "t_addtion_money_un_img";
		datas[6].yellowImage = "t_addtion_money_img";
		datas[6].gameMenuIcon = "t_game_menu_double_gold";
		datas[6].description = "t_addtion_money_word";
		datas[6].iconAndName = "money_text";
		datas[6].unLockLevel = 4;
		datas[6].isEquip = false;
		datas[6].isLock = true;
		datas[6].bonusNum = 0;
		datas[6].price = 10;
		datas[6].priceAddNum = 2;
		datas[6].name = "double cash";

		// Slot 4 is filled after slots 5 and 6, but its id still equals its slot index, so lookups
		// by index and by id return the same entry.
		datas[4] = new AdditionData();
		datas[4].id = 4;
		datas[4].smallPicName = "t_tab_exp";
		datas[4].unYellowImage = "t_addtion_xp_un_img";
		datas[4].yellowImage = "t_addtion_xp_img";
		datas[4].gameMenuIcon = "t_game_menu_double_exp";
		datas[4].description = "t_addtion_xp_word";
		datas[4].iconAndName = "xp_text";
		datas[4].unLockLevel = 6;
		datas[4].isEquip = false;
		datas[4].isLock = true;
		datas[4].bonusNum = 0;
		datas[4].price = 8;
		datas[4].priceAddNum = 2;
		datas[4].name = "double experience";

		datas[7] = new AdditionData();
		datas[7].id = 7;
		datas[7].smallPicName = "t_tab_crit";
		datas[7].unYellowImage = "t_addtion_crit_un_img";
		datas[7].yellowImage = "t_addtion_crit_img";
		datas[7].gameMenuIcon = "t_game_menu_critshot";
		datas[7].description = "t_addtion_crit_word";
		datas[7].iconAndName = "crit_text";
		datas[7].unLockLevel = 7;
		datas[7].isEquip = false;
		datas[7].isLock = true;
		datas[7].bonusNum = 0;
		datas[7].price = 5;
		datas[7].priceAddNum = 2;
		datas[7].name = "double fatal";

		for (int i = 0; i < 8; i++)
		{
			datas[i].setSinglePrice();
		}
	}

	/**
	 * True for tags 0, 1 and 2 whatever the profile holds, and for tags 6, 7 and 4 only when
	 * Profile.doubleCash, doubleCrit or doubleExp, respectively, equals 1; any other tag, such as
	 * 3 or 5, gives false.
	 */
	public static boolean isNumberLess(int tag)
	{
		return ((tag == 2) || (tag == 1) || (tag == 0)
				|| ((tag == 6) && (Profile.doubleCash == 1))
				|| ((tag == 7) && (Profile.doubleCrit == 1))
				|| ((tag == 4) && (Profile.doubleExp == 1)) ? true : false);
	}

	public static void checkLevelUnlock()
	{
		boolean isChanged = false;
		for (int i = 0; i < 8; i++)
		{
			// Slots 0 to 2 have unLockLevel -1, so without this skip any rating of -1 or more
			// would unlock them here.
			if ((i == 1) || (i == 2) || (i == 0))
			{
				continue;
			}
			// Example: with currentRating 4, slots 3, 5 and 6 (levels 2, 3 and 4) unlock, while
			// slots 4 and 7 (levels 6 and 7) stay locked.
			if ((datas[i].isLock) && (Profile.currentRating >= datas[i].unLockLevel))
			{
				isChanged = true;
				datas[i].isLock = false;
			}
		}
		if (isChanged)
			DBHelper.updateProfileData();
	}

	/**
	 * Indexes by slot, which works because slot equals id; an id outside 0 to 7 throws
	 * ArrayIndexOutOfBoundsException, as it does in the other id-indexed helpers.
	 */
	public static void set(int id, boolean isLock, int num)
	{
		datas[id].isLock = isLock;
		datas[id].bonusNum = num;
	}

	public static void unLock(int id)
	{
		datas[id].isLock = false;
	}

	public static boolean isLock(int id)
	{
		return datas[id].isLock;
	}

	public static boolean isEquip(int id)
	{
		return datas[id].isEquip;
	}

	public static void setEquip(int id, boolean isEquip)
	{
		datas[id].isEquip = isEquip;
	}

	public static int num(int id)
	{
		return datas[id].bonusNum;
	}

	public static int level(int id)
	{
		return datas[id].unLockLevel;
	}

	public static void setNum(int id, int num)
	{
		datas[id].bonusNum = num;
	}

	/**
	 * A negative num takes units away, and the result is clamped at zero, so bonusNum 1 plus -3
	 * gives 0, not -2.
	 */
	public static void add(int id, int num)
	{
		datas[id].bonusNum += num;
		if (datas[id].bonusNum < 0)
		{
			datas[id].bonusNum = 0;
		}
	}

	/**
	 * Searches by id rather than by index and falls back to slot 0 when no entry matches, so an
	 * unknown id yields the first entry instead of null or an exception.
	 */
	public static AdditionData get(int id)
	{
		for (int i = 0; i < 8; i++)
		{
			if (datas[i].id == id)
			{
				return datas[i];
			}
		}
		return datas[0];
	}

	/**
	 * Returns the id of the first entry whose unLockLevel equals level exactly, or -1 if none
	 * does: level 4 gives 6, level 5 gives -1, and level -1 gives 0, since slot 0 is scanned
	 * first.
	 */
	public static int unLockByLevel(int level)
	{
		int res = -1;
		for (int i = 0; i < 8; i++)
		{
			if (datas[i].unLockLevel == level)
			{
				res = datas[i].id;
				break;
			}
		}
		return res;
	}
}
