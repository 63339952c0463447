/*
 * Holds the game's process-wide state in static fields and moves the saved parts between those
 * fields and preferences through DefaultPreferenceUtil. init(Context) must run first: it stores
 * the context that every load and save uses, reads saved progress, tutorial, gun and
 * zombie-sighting values, and builds a character-to-width table from texture regions. The save
 * methods each write one group of fields back under the same keys init reads. The class also draws
 * random spawn x positions, weighted reward indices with locked extras given zero weight, and a
 * capped enemy count per wave from the player's rating.
 */
package com.solbelor.zombiex;

import android.content.Context;
import android.os.Handler;

import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.game.level.LevelManager;
import com.solbelor.zombiex.menu.AdditionDatas;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FAssert;
import com.solbelor.zombiex.util.RandomArrayGen;

import java.util.HashMap;
import java.util.Random;

/**
 * Every member is static, so all callers in the process share one copy of this state, and a field
 * keeps its value until code assigns it again.
 */
public class GameData {
	/**
	 * Saved values are found by the exact text of these keys, so changing a key's text leaves
	 * anything already saved under the old text unread.
	 */
	public final static String CURRENT_FILE_INDEX = "CURRENT_FILE_INDEX";
	public final static String WIN_NUMBER = "WIN_NUMBER";
	public final static String EXPERIENCE = "EXPERIENCE";
	public final static String STAGE_TOTAL_NUM = "STAGE_TOTAL_NUM";
	public final static String STAGE_MIN_NUM = "STAGE_MIN_NUM";
	public final static String DIFFCULT_MAX_NUM = "DIFFCULT_MAX_NUM";
	public final static String EQUIP_HINT_NUM = "EQUIP_HINT_NUM";

	/**
	 * Loaded by init and written back only by saveWinNum.
	 */
	public static int winNumber;
	/**
	 * Stays null until init creates it, so calling getXPosition before init throws a
	 * NullPointerException.
	 */
	public static Random random;
	/**
	 * Also created in init; both reward draws reset it with their own weights before each use, so
	 * neither draw depends on the other's earlier setup.
	 */
	public static RandomArrayGen randomArrayGen;
	public static boolean isSmallSizeAPK = true;

	public static float attackZPosition = 0.00f;
	public static float boss2AttackZPosition = -10.0f;
	public static float blewZPosition = -10.0f;
	/**
	 * minX and maxX bound the wide range of getXPosition(true); minXEnd and maxXEnd bound the
	 * narrower range of getXPosition(false).
	 */
	public static float minX = -1.10f;
	public static float maxX = 1.10f;
	public static float minXEnd = -0.50f;
	public static float maxXEnd = 0.50f;
	public static float minZ = -20f;
	public static float maxZ = 0f;

	/**
	 * These start values match the fallbacks init passes when no saved value exists, so the
	 * defaults stay the same before and after the first load.
	 */
	public static int stageTotalNum = 3;
	public static int stageMinNum = 2;
	public static int diffcultMaxNum = 1;

	public static int currentFileIndex = 0;
	public static int equipHintNum = 0;

	/**
	 * Keys for the tutorial, gun and zombie-sighting values; each one is used both by the load
	 * code in init or getZombieEmerge and by the matching save method.
	 */
	public static String CURRENT_EQUIP_GUN = "CURRENT_EQUIP_GUN";
	public static String IS_ADD_HP = "IS_ADD_HP";
	public static String IS_CHANGE_GUN = "IS_CHANGE_GUN";
	public static String SEPERATE_TUTORIAL_STEP = "seperate_tutorial_step";
	public static String IS_CLOSE_AUTO_AIM = "IS_CLOSE_AUTO_AIM";
	public static String iS_ZOMBIE2_EMERGE = "iS_ZOMBIE2_EMERGE";
	public static String iS_ZOMBIE3_EMERGE = "iS_ZOMBIE3_EMERGE";
	public static String iS_ZOMBIE6_EMERGE = "iS_ZOMBIE6_EMERGE";
	public static String iS_ZOMBIE_BAT_EMERGE = "iS_ZOMBIE_BAT_EMERGE";
	public static String iS_ZOMBIE7_EMERGE = "iS_ZOMBIE7_EMERGE";
	public static String iS_ZOMBIE9_EMERGE = "iS_ZOMBIE9_EMERGE";
	public static String iS_ZOMBIE10_EMERGE = "iS_ZOMBIE10_EMERGE";
	public static String iS_ZOMBIE11_EMERGE = "iS_ZOMBIE11_EMERGE";
	public static String iS_ZOMBIE12_EMERGE = "iS_ZOMBIE12_EMERGE";
	public static String iS_CLICKED_MERCENARY = "iS_CLICKED_MERCENARY";
	public static String iS_FIRST_BOSS_KILLED = "iS_FIRST_BOSS_KILLED";
	public static String IS_SHOW_MERCENARY_LEVEL5 = "IS_SHOW_MERCENARY_LEVEL5";

	/**
	 * In-memory copies of the saved values; a change here is not stored until the matching save
	 * method runs.
	 */
	public static int currentEquipGun;
	public static boolean isAddHp;
	public static boolean isChangeGun;
	public static int seperateStep;
	public static boolean isCloseAutoAim;
	public static boolean isZombie2Emerge;
	public static boolean isZombie3Emerge;
	public static boolean isZombie6Emerge;
	public static boolean isZombieBatEmerge;
	public static boolean isZombie7Emerge;
	public static boolean isZombie9Emerge;
	public static boolean isZombie10Emerge;
	public static boolean isZombie11Emerge;
	public static boolean isZombie12Emerge;
	public static boolean isClickedMercenary;
	public static boolean isFirstBossKilled;
	public static Handler recoverHandler;

	public static Handler commonHandler;

	/**
	 * init replaces this with a new empty map before recordTutorialWidth fills it, so calling init
	 * again rebuilds the table instead of adding to an old one.
	 */
	public static HashMap<Character, Integer> textsWith;
	/**
	 * Every load and save method passes this context to DefaultPreferenceUtil, so none of them may
	 * run before init has set it.
	 */
	public static Context ctx;

	public static final int BACK_STATE_START_MENU = 0;
	public static final int BACK_STATE_MAIN_MENU = 1;
	public static int backBtnState = BACK_STATE_MAIN_MENU;

	public static boolean isEnglish = false;
	public static boolean isChinaLanguang = false;
	public static boolean isAutoAimOn = true;

	public static int currentInGameMusic;
	public static final int STATE_MENU = 0;
	public static final int STATE_IN_GAME = 1;
	public static final int STATE_GAME_PAUSE = 2;
	public static final int STATE_GAME_OVER = 3;
	public static final int STATE_GAME_OVER_ADDING_POINT = 4;
	public static final int STATE_IN_SLOT = 5;
	public static final int STATE_IN_MERCENARY = 6;
	public static int menuState = STATE_MENU;

	/**
	 * Slot numbers passed to AdditionDatas.isLock by the reward draws; the draws also check slot
	 * 7, which is written as a plain number.
	 */
	public static final int powerUpIndex = 2;
	public static final int doubleExpIndex = 3;
	public static final int frateUpIndex = 4;
	public static final int doubleCashIndex = 5;
	public static final int critUpIndex = 6;
	public static boolean isFirstCashShow = false;

	public static boolean isPause = false;

	/**
	 * tmpArrayForBox holds the box draw's BOX_REWARD.length weights. tmpArray must hold at least
	 * CRIST_REWARD.length entries and reach index 18, the highest slot zeroed in getCristBonus.
	 */
	public static int[] tmpArrayForBox = new int[15];
	public static int[] tmpArray = new int[19];

	public static boolean isFinishAllStage = false;

	public static boolean isMainMenu = true;

	public static void init(Context context) {
		ctx = context;
		random = new Random();
		randomArrayGen = new RandomArrayGen();
		// This value is saved with the plain setInt in saveFileIndex, so it is read with the plain
		// getInt and not the decode variant; the two must stay paired.
		currentFileIndex = DefaultPreferenceUtil
				.getInt(ctx, CURRENT_FILE_INDEX, 0);
		// Reaching or passing LevelManager.FILE_NUM marks every stage as finished; this code only
		// ever sets the flag to true and never clears it.
		if (currentFileIndex >= LevelManager.FILE_NUM) {
			isFinishAllStage = true;
		}
		winNumber = DefaultPreferenceUtil.getIntDecode(ctx, WIN_NUMBER, 0);
		stageTotalNum = DefaultPreferenceUtil.getIntDecode(ctx,
				STAGE_TOTAL_NUM, 3);
		stageMinNum = DefaultPreferenceUtil.getIntDecode(ctx, STAGE_MIN_NUM, 2);
		diffcultMaxNum = DefaultPreferenceUtil.getIntDecode(ctx,
				DIFFCULT_MAX_NUM, 1);
		equipHintNum = DefaultPreferenceUtil.getIntDecode(ctx, EQUIP_HINT_NUM,
				0);
		currentEquipGun = DefaultPreferenceUtil.getIntDecode(ctx,
				CURRENT_EQUIP_GUN, 0);

		isAddHp = DefaultPreferenceUtil.getBooleanDecode(ctx, IS_ADD_HP, false);
		isChangeGun = DefaultPreferenceUtil.getBooleanDecode(ctx,
				IS_CHANGE_GUN, false);

		isCloseAutoAim = DefaultPreferenceUtil.getBooleanDecode(ctx,
				IS_CLOSE_AUTO_AIM, false);
		seperateStep = DefaultPreferenceUtil.getIntDecode(ctx,
				SEPERATE_TUTORIAL_STEP, 0);

		isClickedMercenary = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_CLICKED_MERCENARY, false);
		// The map must exist before recordTutorialWidth runs, because width() adds entries to it
		// directly.
		textsWith = new HashMap<Character, Integer>();
		recordTutorialWidth();
		getZombieEmerge();

		isFirstBossKilled = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_FIRST_BOSS_KILLED, false);
	}

	/**
	 * Reads each sighting flag with false as the fallback, so a zombie type counts as not yet seen
	 * until setZombieEmerge has stored true for it.
	 */
	public static void getZombieEmerge() {
		isZombie2Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE2_EMERGE, false);
		isZombie3Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE3_EMERGE, false);
		isZombie6Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE6_EMERGE, false);
		isZombieBatEmerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE_BAT_EMERGE, false);
		isZombie7Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE7_EMERGE, false);
		isZombie9Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE9_EMERGE, false);
		isZombie10Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE10_EMERGE, false);
		isZombie11Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE11_EMERGE, false);
		isZombie12Emerge = DefaultPreferenceUtil.getBooleanDecode(ctx,
				iS_ZOMBIE12_EMERGE, false);
	}

	/**
	 * Stores the value through the encoding setter, so it must be read back with GetBoolValue or
	 * getBooleanDecode, not a plain getter.
	 */
	public static void SetBoolValue(String key, boolean value) {
		DefaultPreferenceUtil.setBooleanEncode(ctx, key, value);
	}

	/**
	 * The value argument is passed in the same position init uses for its fallbacks, so it is what
	 * comes back when the key has nothing stored.
	 */
	public static boolean GetBoolValue(String key, boolean value) {
		return DefaultPreferenceUtil.getBooleanDecode(ctx, key, value);
	}

	/**
	 * Writes the same nine flags, under the same keys, that getZombieEmerge reads.
	 */
	public static void setZombieEmerge() {
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE2_EMERGE,
				isZombie2Emerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE3_EMERGE,
				isZombie3Emerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE6_EMERGE,
				isZombie6Emerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE_BAT_EMERGE,
				isZombieBatEmerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE7_EMERGE,
				isZombie7Emerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE9_EMERGE,
				isZombie9Emerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE10_EMERGE,
				isZombie10Emerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE11_EMERGE,
				isZombie11Emerge);
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_ZOMBIE12_EMERGE,
				isZombie12Emerge);
	}

	public static void saveBossKilled() {
		DefaultPreferenceUtil.setBooleanEncode(ctx, iS_FIRST_BOSS_KILLED,
				isFirstBossKilled);
	}

	public static void saveWinNum() {
		DefaultPreferenceUtil.setIntEncode(ctx, WIN_NUMBER, winNumber);
	}

	public static void saveEquipGun() {
		DefaultPreferenceUtil.setIntEncode(ctx, CURRENT_EQUIP_GUN,
				currentEquipGun);
	}

	public static void saveEquipNum() {
		DefaultPreferenceUtil.setIntEncode(ctx, EQUIP_HINT_NUM, equipHintNum);
	}

	/**
	 * Stores the three stage and difficulty counters that init reads back with fallbacks of 3, 2
	 * and 1.
	 */
	public static void saveNumbers() {
		DefaultPreferenceUtil
				.setIntEncode(ctx, STAGE_TOTAL_NUM, stageTotalNum);
		DefaultPreferenceUtil.setIntEncode(ctx, STAGE_MIN_NUM, stageMinNum);
		DefaultPreferenceUtil.setIntEncode(ctx, DIFFCULT_MAX_NUM, diffcultMaxNum);
	}

	/**
	 * Stores the four values init reads for the separate tutorial: the HP flag, the gun-change
	 * flag, the step counter and the auto-aim flag.
	 */
	public static void saveSperateTutorial() {
		DefaultPreferenceUtil.setBooleanEncode(ctx, IS_ADD_HP, isAddHp);
		DefaultPreferenceUtil.setBooleanEncode(ctx, IS_CHANGE_GUN, isChangeGun);
		DefaultPreferenceUtil.setIntEncode(ctx, SEPERATE_TUTORIAL_STEP,
				seperateStep);
		DefaultPreferenceUtil.setBooleanEncode(ctx, IS_CLOSE_AUTO_AIM,
				isCloseAutoAim);
	}

	public static void saveFileIndex() {
		DefaultPreferenceUtil.setInt(ctx, CURRENT_FILE_INDEX, currentFileIndex);
	}

	/**
	 * random.nextFloat() lies in [0, 1), so the result is scaled into [min, max). For example,
	 * with true, 0.5 gives 0.5 * 2.2 - 1.1 = 0.0; with false, 0.25 gives 0.25 * 1.0 - 0.5 = -0.25.
	 */
	public static float getXPosition(boolean isStartOrEnd) {
		if (isStartOrEnd)
			return random.nextFloat() * (maxX - minX) + minX;
		else
			return random.nextFloat() * (maxXEnd - minXEnd) + minXEnd;
	}

	/**
	 * Builds a weight table for the box reward. It sets the weights of the five extra slots to
	 * zero when AdditionDatas reports them locked, then returns whatever randomArrayGen.generate()
	 * yields after being reset with that table.
	 */
	public static int getBoxBonus() {
		// Copies the reward table into tmpArrayForBox, which holds exactly BOX_REWARD.length slots.
		for (int i = 0; i < Constant.BOX_REWARD.length; i++) {
			tmpArrayForBox[i] = Constant.BOX_REWARD[i];
		}
		// The slot order does not follow the index constants: weight 10 goes with critUpIndex (6),
		// 11 with frateUpIndex (4), 12 with doubleExpIndex (3), 13 with doubleCashIndex (5) and 14
		// with slot 7.
		if (AdditionDatas.isLock(critUpIndex)) {
			tmpArrayForBox[10] = 0;
		}

		if (AdditionDatas.isLock(frateUpIndex)) {
			tmpArrayForBox[11] = 0;
		}
		if (AdditionDatas.isLock(doubleExpIndex)) {
			tmpArrayForBox[12] = 0;
		}
		if (AdditionDatas.isLock(doubleCashIndex)) {
			tmpArrayForBox[13] = 0;
		}
		if (AdditionDatas.isLock(7)) {
			tmpArrayForBox[14] = 0;
		}

		// The weights are copied fresh from BOX_REWARD on every call, so a zero set during one
		// draw never carries over to a later draw after that slot unlocks.
		randomArrayGen.resetWithWeight(tmpArrayForBox);
		return randomArrayGen.generate();
	}

	/**
	 * Works the same way as getBoxBonus but uses CRIST_REWARD and tmpArray, with the five extra
	 * slots at weights 14 to 18 in the same order: crit, fire rate, double exp, double cash, then
	 * slot 7.
	 */
	public static int getCristBonus() {
		for (int i = 0; i < Constant.CRIST_REWARD.length; i++) {
			tmpArray[i] = Constant.CRIST_REWARD[i];
		}
		if (AdditionDatas.isLock(critUpIndex)) {
			tmpArray[14] = 0;
		}

		if (AdditionDatas.isLock(frateUpIndex)) {
			tmpArray[15] = 0;
		}
		if (AdditionDatas.isLock(doubleExpIndex)) {
			tmpArray[16] = 0;
		}
		if (AdditionDatas.isLock(doubleCashIndex)) {
			tmpArray[17] = 0;
		}
		if (AdditionDatas.isLock(7)) {
			tmpArray[18] = 0;
		}

		// The whole tmpArray is passed, so its length, not CRIST_REWARD.length, sets how many
		// weights the generator receives.
		randomArrayGen.resetWithWeight(tmpArray);
		return randomArrayGen.generate();
	}

	// Each character in tmpChars is paired by position with the glyph region of the same index.
	public static void recordTutorialWidth() {
		// Texture region names in character order. The first 68 cover A to Z, a to z, comma,
		// period, space, exclamation mark, colon, quote and the digits 0 to 9. The zhong__ names
		// then pair one by one with the escaped characters at the end of tmpChars.
		String[] tmpString = { "tutorial_a", "tutorial_b", "tutorial_c",
				"tutorial_d", "tutorial_e", "tutorial_f", "tutorial_g",
				"tutorial_h", "tutorial_i", "tutorial_j", "tutorial_k",
				"tutorial_l", "tutorial_m", "tutorial_n", "tutorial_o",
				"tutorial_p", "tutorial_q", "tutorial_r", "tutorial_s",
				"tutorial_t", "tutorial_u", "tutorial_v", "tutorial_w",
				"tutorial_x", "tutorial_y", "tutorial_z", "tutorial_low_a",
				"tutorial_low_b", "tutorial_low_c", "tutorial_low_d",
				"tutorial_low_e", "tutorial_low_f", "tutorial_low_g",
				"tutorial_low_h", "tutorial_low_i", "tutorial_low_j",
				"tutorial_low_k", "tutorial_low_l", "tutorial_low_m",
				"tutorial_low_n", "tutorial_low_o", "tutorial_low_p",
				"tutorial_low_q", "tutorial_low_r", "tutorial_low_s",
				"tutorial_low_t", "tutorial_low_u", "tutorial_low_v",
				"tutorial_low_w", "tutorial_low_x", "tutorial_low_y",
				"tutorial_low_z", "tutorial_comma", "tutorial_period",
				"tutorial_space", "tutorial_exclamation", "tutorial_colon",
				"tutorial_quote", "tutorial_0", "tutorial_1", "tutorial_2",
				"tutorial_3", "tutorial_4", "tutorial_5", "tutorial_6",
				"tutorial_7", "tutorial_8", "tutorial_9", "zhong__01",
				"zhong__02", "zhong__03", "zhong__04", "zhong__05",
				"zhong__06", "zhong__07", "zhong__08", "zhong__09",
				"zhong__10", "zhong__11", "zhong__12", "zhong__13",
				"zhong__14", "zhong__15", "zhong__16", "zhong__17",
				"zhong__18", "zhong__19", "zhong__20", "zhong__21",
				"zhong__22", "zhong__23", "zhong__24", "zhong__25",
				"zhong__26", "zhong__27", "zhong__28", "zhong__29",
				"zhong__30", "zhong__31", "zhong__32", "zhong__33",
				"zhong__34", "zhong__35", "zhong__36", "zhong__37",
				"zhong__38", "zhong__39", "zhong__40", "zhong__41",
				"zhong__42", "zhong__43", "zhong__44", "zhong__45",
				"zhong__46", "zhong__47", "zhong__48", "zhong__49",
				"zhong__50", "zhong__51", "zhong__52", "zhong__53",
				"zhong__54", "zhong__55", "zhong__56", "zhong__57",
				"zhong__58", "zhong__59", "zhong__60", "zhong__61",
				"zhong__62", "zhong__63", "zhong__64", "zhong__65",
				"zhong__66", "zhong__67", "zhong__68", "zhong__69",
				"zhong__70", "zhong__71", "zhong__72", "zhong__73",
				"zhong__74", "zhong__75", "zhong__76", "zhong__77",
				"zhong__78", "zhong__79", "zhong__80", "zhong__81",
				"zhong__82", "zhong__83", "zhong__84", "zhong__85",
				"zhong__86", "zhong__87", "zhong__88", "zhong__89",
				"zhong__90", "zhong__91", "zhong__92", "zhong__93",
				"zhong__94", "zhong__95", "zhong__96", "zhong__97",
				"zhong__98", "zhong__99", "zhong__100", "zhong__101",
				"zhong__102", "zhong__103", "zhong__104", "zhong__105",
				"zhong__106", "zhong__107", "zhong__108", "zhong__109",
				"zhong__110", "zhong__111", "zhong__112", "zhong__113",
				"zhong__114", "zhong__115", "zhong__116", "zhong__117",
				"zhong__118", "zhong__119", "zhong__120", "zhong__121",
				"zhong__122", "zhong__123", "zhong__124", "zhong__125",
				"zhong__126", "zhong__127", "zhong__128", "zhong__129",
				"zhong__130", "zhong__131", "zhong__132", "zhong__133",
				"zhong__134", "zhong__135", "zhong__136", "zhong__137",
				"zhong__138", "zhong__139", "zhong__140", "zhong__141",
				"zhong__142", "zhong__143", "zhong__144", "zhong__145",
				"zhong__146", "zhong__147", "zhong__148", "zhong__149",
				"zhong__150", "zhong__151", "zhong__152", "zhong__153",
				"zhong__154", "zhong__155", "zhong__156", "zhong__157",
				"zhong__158", "zhong__159", "zhong__160", "zhong__161",
				"zhong__162", "zhong__163", "zhong__164", "zhong__165",
				"zhong__166", "zhong__167", "zhong__168", "zhong__169",
				"zhong__170", "zhong__171", "zhong__172", "zhong__173",
				"zhong__174", "zhong__175", "zhong__176", "zhong__177",
				"zhong__178", "zhong__179", "zhong__180", "zhong__181",
				"zhong__182", "zhong__183", "zhong__184", "zhong__185",
				"zhong__186", "zhong__187", "zhong__188", "zhong__189",
				"zhong__190", "zhong__191", "zhong__192", "zhong__193",
				"zhong__194", "zhong__195", "zhong__196", "zhong__197",
				"zhong__198", "zhong__199", "zhong__200", "zhong__201",
				"zhong__202", "zhong__203", "zhong__204", "zhong__205",
				"zhong__206", "zhong__207", "zhong__208", "zhong__209",
				"zhong__210", "zhong__211", "zhong__212", "zhong__213",
				"zhong__214", "zhong__215", "zhong__216", "zhong__217",
				"zhong__218", "zhong__219", "zhong__220", "zhong__221",
				"zhong__222", "zhong__223", "zhong__224", "zhong__225",
				"zhong__226", "zhong__227", "zhong__228", "zhong__229",
				"zhong__230", "zhong__231", "zhong__232", "zhong__233",
				"zhong__234", "zhong__235", "zhong__236", "zhong__237",
				"zhong__238", "zhong__239" };
		// Its length must equal tmpString.length. Adding a glyph means appending a character here
		// and a region name at the same position in tmpString.
		String tmpChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz,. !:'0123456789\u6e38\u5927\u8981\u62e9\u57df\u51b7\u8ba9\u51b2\u4e70\u6e29\u8bbe\u5f53\u5939\u5907\u9009\u6682\u7597\u53bb\u4e5f\u5904\u590d\u8fc7\u989d\u5916\u7f3a\u8fdb\u901a\u8fd9\u9886\u4e4b\u901f\u62d6\u8fd0\u5185\u591a\u795d\u4e3a\u8d8a\u51fb\u51fa\u53d7\u9ad8\u53d6\u5f00\u4e2a\u53ca\u89d2\u62bd\u5b50\u4e2d\u597d\u4e24\u5b58\u628a\u7f6e\u89e3\u73b0\u559c\u53f3\u5f39\u4e0a\u53ef\u4e0b\u5956\u75c5\u4e0d\u4e00\u51c6\u6297\u6295\u9053\u8d44\u83b7\u5de6\u5b8c\u662f\u5b83\u8f6c\u4efb\u5dee\u5df1\u4ee5\u770b\u6050\u5df2\u5305\u7528\u4eec\u8f7d\u6279\u5fd8\u6062\u533a\u533b\u624b\u606d\u5feb\u5bb9\u6253\u661f\u5bb3\u4ecb\u7136\u5355\u94ae\u5176\u4eba\u5347\u6016\u5165\u5168\u90fd\u5374\u59cb\u6027\u6ed1\u5730\u620f\u8d2d\u83dc\u5728\u6211\u6210\u5bf9\u754c\u4e86\u8d39\u6ce8\u6218\u514d\u81ea\uff01\u6b66\u6b64\u6597\u800c\u7684\u5e55\u4f60\uff0c\u8005\u4f7f\u529b\u67aa\u56de\u52a8\u56e0\u5e78\u52a0\u5e74\u52a1\u63d0\u5e72\u8650\u9762\u4f5c\u5c4f\u4f59\u56fe\u52b1\u6b21\u5c38\u4f24\u5c31\u88c5\u67e5\u70b9\u9700\u5e01\u8272\u50f5\u63a5\u76d8\u3002\u65f6\u67d3\u548c\u9519\u5c11\u4f1a\u65e5\u5c04\u673a\u8086\u84dd\u6362\u7075\u547d\u6bcf\u5668\u522b\u7403\u6709\u652f\u7ea2\u5230\u7ea7\u5019\u6bd2\u5e97\u5427\u524d\u611f\u654f\u7ecf\u6765\u7ecd\u610f\u8840\u6761\u540c\u540e\u91d1\u7eff\u6570\u5ea6\u91cf\u6309\u69b4\u5417\u80fd\u505c\u6740\u53d8\u66f4\u4f4e\u8be5\u4ee3\u8868\u4fee\u70ed\u6c14\u7784\u8bd5\u5173\u5f97\u6216\u529f\u95ed";

		// Fills textsWith, so it depends on ResourcesManager already being able to return a region
		// for every name in the list.
		getTextWidth(tmpString, tmpChars);
	}

	/**
	 * Integer division rounds down, and the result is capped at 20. For example, rating 0 gives 6,
	 * rating 20 gives 140 / 20 + 6 = 13, rating 40 gives exactly 20, and rating 43 gives 21, which
	 * is clamped to 20.
	 */
	public static int getWaveEnemyNumInCall() {
		int num = Profile.currentRating * 7 / 20 + 6;
		if (num > 20)
			num = 20;
		return num;
	}

	/**
	 * Pairs chars.charAt(i) with textNames[i] for every i and records each pair's width through
	 * width().
	 */
	public static void getTextWidth(String[] textNames, String chars) {
		int len = textNames.length;
		// A length mismatch is reported through FAssert.fail. If execution goes on past that call,
		// a shorter chars makes charAt throw once i passes its end, and a longer chars has its
		// extra characters ignored.
		if (chars.length() != len) {
			FAssert.fail("chars.length()> " + chars.length() + " " + len);
		}
		for (int i = 0; i < len; i++) {
			width(chars.charAt(i), textNames[i]);
		}
	}

	/**
	 * The region comes back from getRegion and is used with no null check, so an unknown file name
	 * fails here. A character that appears twice takes the width of its last pairing, because put
	 * replaces the earlier entry.
	 */
	public static void width(Character p, String file) {
		TextureRegion region = ResourcesManager.getInstance().getRegion(file);
		// When rotate() is true, the region's height is stored in place of its width. The int cast
		// truncates the size, so 12.9 is stored as 12.
		if (region.rotate()) {
			textsWith.put(p, (int) region.getHeight());
		} else {
			textsWith.put(p, (int) region.getWidth());
		}
	}
}
