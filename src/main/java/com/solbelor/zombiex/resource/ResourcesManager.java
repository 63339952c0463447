/*
 * Keeps the game's textures, atlas regions, trimmed-frame data and localized strings in one
 * process-wide singleton. init must run first: it stores the Context, sets up sound and music,
 * loads the always-resident UI atlases, caches strings and parses the trim-data JSON files.
 * Per-level atlases are wrapped in CommonLoadTask objects that are queued in taskList and then
 * drained, either on a background thread (doLongLoad) or on the caller's thread (doShortLoad).
 * Each finished task moves to finishedTaskList and is marked in taskIsLoad, and the release
 * methods undo that. All three collections are shared across threads and guarded by lock.
 */
package com.solbelor.zombiex.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solbelor.glengine3d.opengl.texture.Texture;
import com.solbelor.glengine3d.opengl.texture.TextureManager;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.zombiex.Load;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.Gun;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.trim.GameTrimData;
import com.solbelor.zombiex.util.FAssert;
import com.solbelor.zombiex.util.FLog;
import com.telbevia.game.cyhxsjb.lenovo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only instance state, reached through getInstance; callers share the maps and queues below,
 * so every change is visible to all screens.
 */
public class ResourcesManager {

    /**
     * Created lazily by getInstance under the class monitor and never reset, so the queues and
     * maps live as long as the process.
     */
    private static ResourcesManager INSTANCE;

    /**
     * Private, so getInstance is the only way to build one. Java runs every field initializer
     * before this body, including those declared further down, so noScaleOption and all
     * collections already exist when the task objects are built.
     */
    private ResourcesManager() {
        noScaleOption.noScale = true;
        // Builds each task object exactly once, so the task fields keep stable identities that
        // add, contains and the taskIsLoad map can find again later.
        initCommonLoadTasks();
    }

    /**
     * Set by init. loadOneBitmap, loadString and initTrimData all dereference it, so init must run
     * before any loader or task.
     */
    public Context ctx;

    /**
     * Taken from ctx in init; the bitmap loaders fetch their own Resources from ctx rather than
     * reading this field.
     */
    public Resources res;

    /**
     * Used only by initLoad, which hands it to loadOneBitmapDirectToHardWare; this class never
     * assigns it, so it has to be set from outside before loadLoadingImage runs.
     */
    public GL10 gl;

    /**
     * Cleared when doLongLoad starts and set only after its worker has drained the queue and fired
     * the listener; doShortLoad leaves it unchanged.
     */
    public boolean isLoaded = false;

    /**
     * Each releaseDynamicLoad variant sets this false at its start and true when it ends.
     */
    public boolean isRelease = false;

    /**
     * Region name to region, merged from every atlas JSON by putAll. All atlases share this one
     * key space, so a region name that appears in two atlases keeps whichever was loaded last.
     */
    public HashMap<String, TextureRegion> gameTextureRegion = new HashMap<String, TextureRegion>();

    /**
     * Bitmap name (the last argument of loadOneBitmap) to its Texture; releaseOneBitmap looks
     * textures up here, so names must match exactly, case included.
     */
    public HashMap<String, Texture> allTextures = new HashMap<String, Texture>();

    /**
     * Pending loads in FIFO order. The loaders read index 0 under lock and remove a task only
     * after its doLoad returns, so a task being loaded still counts as pending.
     */
    public ArrayList<CommonLoadTask> taskList = new ArrayList<CommonLoadTask>();

    /**
     * Tasks whose doLoad has completed, in completion order; the release methods walk this list
     * and call doRelease on its entries.
     */
    public ArrayList<CommonLoadTask> finishedTaskList = new ArrayList<CommonLoadTask>();

    /**
     * One-shot completion callback for doLongLoad, which clears it after calling it. doShortLoad
     * never calls it.
     */
    public LoadFinishInterface lfi;

    /**
     * Monitor guarding taskList, finishedTaskList and taskIsLoad. doLoad and onFinish run outside
     * it so that other threads can queue work while a load is in progress.
     */
    public Object lock = new Object();

    /**
     * Frame name to trimmed-frame data, filled by readFrame. A name found in two JSON files keeps
     * the later file's data.
     */
    public HashMap<String, TrimPicData> trimDataMap = new HashMap<String, TrimPicData>();

    /**
     * Names of JSON files already handed to readJsonData; the value 1 only marks presence, so each
     * file is parsed at most once per process.
     */
    public HashMap<String, Integer> trimJsonFileNameMap = new HashMap<String, Integer>();

    /**
     * true after a task's doLoad finishes and false after it is released. A task with no entry has
     * never been loaded, and checkNeedLoad treats that the same as released.
     */
    public HashMap<CommonLoadTask, Boolean> taskIsLoad = new HashMap<CommonLoadTask, Boolean>();

    /**
     * This field and the string fields that follow are filled from string resources by loadString
     * during init and stay null until then.
     */
    public String remainTime;

    public String remainZombie;

    public String bossHp;

    public String bossHint;

    public String newZombieEmerge;

    public String slowZombieHint;

    public String slowZombieHint1;

    public String fastZombieHint;

    public String fastZombieHint1;

    public String hurtAngryZombieHint;

    public String hurtAngryZombieHint1;

    public String explosionHint;

    public String explosionHint1;

    public String buyAmmoString;

    public String choosMissionString;

    public String buyM92FString;

    public String changeGunString;

    public String clickToContinue;

    public String clickBtnAcceptInMissionString;

    public String clickBtnEquipInWeaponString;

    public String clickBtnWeaponString;

    public String clickBtnEquipInReadyMenuString;

    public String clickBtnPlayInReadyMenuString;

    public String clickBuyBulletsString;

    public String clickBtnBackInWeaponString;

    public String coolDownString;

    public String dragSensString;

    public String pressPauseString;

    public String reloadString;

    public String pressSettingString;

    public String clickMainMenuRadarString;

    public String dragAimString;

    public String pressFireString;

    public String upgradeM92FString;

    public String useGrenadeString;

    public String useMedicalString;

    public String closeAutoAimString;

    public String chooseM92fString;

    public String clickSlotString;

    public String clickBackToPauseMenuString;

    public String clickBackToGameString;

    public String deadRescureText;

    public String mercenaryDeadRescureText;

    public String clickDailyTask;

    public String clickSlot;

    public String clickMercenary;

    /**
     * Shared option whose noScale flag the constructor sets; initTutorial passes it, so any change
     * to it reaches every caller that uses this instance.
     */
    public Texture.TextureOption noScaleOption = new Texture.TextureOption();

    /**
     * Loads the UI atlases that stay resident for the whole session, synchronously on the calling
     * thread. Together with initGuns it adds 15 + 10 + 8 = 33 to Load.loadPercent.
     */
    private void initUI() {
        // Millisecond timestamps; each FLog line prints b - a for the step between them.
        long a, b;

        // a and b are read back to back with no work between them, so the Menu entry logs close to
        // 0 ms.
        a = System.currentTimeMillis();
        b = System.currentTimeMillis();
        FLog.e("load", "UI: Menu : " + (b - a));

        // Load.loadPercent is a shared progress counter. Every increment in init and its helpers
        // adds up to 5 + 10 + 15 + 15 + 10 + 8 + 10 = 73 over one init call.
        Load.loadPercent += 15;

        a = System.currentTimeMillis();
        initNewMenu();
        b = System.currentTimeMillis();
        FLog.e("load", "UI: New Menu : " + (b - a));

        a = System.currentTimeMillis();
        initGuns();
        b = System.currentTimeMillis();
        FLog.e("load", "UI: Guns : " + (b - a));

        // a is not taken again after the Guns step, so this and the next two log entries show the
        // time elapsed since the Guns step began.
        b = System.currentTimeMillis();
        FLog.e("load", "UI: AchieveMenuPublic : " + (b - a));

        Load.loadPercent += 8;
        b = System.currentTimeMillis();
        FLog.e("load", "UI: FreeGoldAnimation : " + (b - a));
        FLog.e("load", "UI: MissionInfo : " + (b - a));

        a = System.currentTimeMillis();
        initTutorial();
        b = System.currentTimeMillis();
        FLog.e("load", "UI: Tutorial : " + (b - a));

        // all new menu

        initMenuCommon();

        // The calls from here on load atlases and discard the returned name arrays, because these
        // atlases are never released through a CommonLoadTask.
        initTopbarNew();

        initCommonWord();

        initFirstCashPopNew();

        initNewGameMenu();

        initSettingMenu();

        initMission();

        initAA1Effect();

        initDailyReward();

        initOverMenuNew();

        initWeaponMenuNew();
    }

    /**
     * Decides whether a task still has to be queued. A never-seen task gives true, a loaded one
     * false and a released one true again. For example, after loadEnemy1 loads and
     * releaseDynamicLoad runs, this returns true for it once more. A null task reports through
     * FAssert.fail and returns false.
     */
    public boolean checkNeedLoad(CommonLoadTask task) {
        if (task != null) {
            if (taskIsLoad.containsKey(task)) {
                // Unboxing cannot hit a null here, because the map only ever receives true or
                // false.
                return !taskIsLoad.get(task);
            } else {
                return true;
            }
        } else {
            FAssert.fail("task is null");
            return false;
        }
    }

    /**
     * Each init* method that returns String[] follows this pattern: it loads its atlases, then
     * returns their bitmap names in load order, and the wrapping task passes that array to
     * addString.
     */
    public String[] initBoxInGame() {
        loadOneBitmap(null, R.drawable.box_0, "box_0.json", "box_0");
        loadOneBitmap(null, R.drawable.box_item, "box_item.json", "box_item");
        return new String[]{
                "box_0",
                "box_item"
        };
    }

    public String[] initOilTank() {
        loadOneBitmap(null, R.drawable.oiltank1, "oiltank1.json", "oiltank1");
        return new String[]{
                "oiltank1"
        };
    }

    /**
     * Public so a task could call it, but initUI also calls it directly, so these two mission
     * atlases are loaded during init.
     */
    public String[] initMission() {
        loadOneBitmap(null, R.drawable.t_mission_common, "t_mission_common.json", "t_mission_common");
        loadOneBitmap(null, R.drawable.t_mission_info_word, "t_mission_info_word.json",
                "t_mission_info_word");
        return new String[]{
                "t_mission_common",
                "t_mission_info_word"
        };
    }

    /**
     * This method and the six after it each load one mission-screen background atlas for the
     * matching loadMissionBg* task.
     */
    public String[] initMissionBgMineArea() {
        loadOneBitmap(null, R.drawable.t_mission_bg_mine_area, "t_mission_bg_mine_area.json",
                "t_mission_bg_mine_area");
        return new String[]{
                "t_mission_bg_mine_area"
        };
    }

    public String[] initMissionBgSnow() {
        loadOneBitmap(null, R.drawable.t_mission_bg_snow, "t_mission_bg_snow.json",
                "t_mission_bg_snow");
        return new String[]{
                "t_mission_bg_snow"
        };
    }

    public String[] initMissionBgRuins() {
        loadOneBitmap(null, R.drawable.t_mission_bg_ruins, "t_mission_bg_ruins.json",
                "t_mission_bg_ruins");
        return new String[]{
                "t_mission_bg_ruins"
        };
    }

    public String[] initMissionBgInFactory() {
        loadOneBitmap(null, R.drawable.t_mission_bg_infactory, "t_mission_bg_infactory.json",
                "t_mission_bg_infactory");
        return new String[]{
                "t_mission_bg_infactory"
        };
    }

    public String[] initMissionBgOutFactory() {
        loadOneBitmap(null, R.drawable.t_mission_bg_outfactory, "t_mission_bg_outfactory.json",
                "t_mission_bg_outfactory");
        return new String[]{
                "t_mission_bg_outfactory"
        };
    }

    public String[] initMissionBgOutMine() {
        loadOneBitmap(null, R.drawable.t_mission_bg_outmine, "t_mission_bg_outmine.json",
                "t_mission_bg_outmine");
        return new String[]{
                "t_mission_bg_outmine"
        };
    }

    public String[] initMissionBgRoad() {
        loadOneBitmap(null, R.drawable.t_mission_bg_road, "t_mission_bg_road.json",
                "t_mission_bg_road");
        return new String[]{
                "t_mission_bg_road"
        };
    }

    /**
     * Passes the shared noScaleOption instead of null; it is called only from initUI, which
     * ignores the returned array.
     */
    private String[] initTutorial() {
        loadOneBitmap(noScaleOption, R.drawable.tutorial, "tutorial.json", "tutorial");
        return new String[]{
                "tutorial"
        };
    }

    /**
     * The only loader that goes through loadOneBitmapDirectToHardWare. It needs the gl field to be
     * set before it runs, and it is wrapped by loadLoadingImage.
     */
    public String[] initLoad() {
        loadOneBitmapDirectToHardWare(gl, null, R.drawable.load, "load.json", "load");
        loadOneBitmapDirectToHardWare(gl, null, R.drawable.load_element, "load_element.json",
                "load_element");
        return new String[]{
                "load",
                "load_element"
        };
    }

    /**
     * Loads the accessory and gun atlases for initUI and adds 10 to Load.loadPercent. It returns
     * nothing because these atlases are never released through a task.
     */
    private void initGuns() {
        loadOneBitmap(null, R.drawable.accessory1, "accessory1.json", "accessory1");
        loadOneBitmap(null, R.drawable.accessory2, "accessory2.json", "accessory2");
        loadOneBitmap(null, R.drawable.accessory3, "accessory3.json", "accessory3");
        loadOneBitmap(null, R.drawable.accessory4, "accessory4.json", "accessory4");
        loadOneBitmap(null, R.drawable.accessory5, "accessory5.json", "accessory5");

        loadOneBitmap(null, R.drawable.guns, "guns.json", "guns");

        Load.loadPercent += 10;
    }

    /**
     * The top-bar atlases; initUI loads them, so their regions are available from startup.
     */
    public String[] initTopbarNew() {
        loadOneBitmap(null, R.drawable.t_bar_common, "t_bar_common.json", "t_bar_common");
        loadOneBitmap(null, R.drawable.t_bar_string, "t_bar_string.json", "t_bar_string");
        return new String[]{
                "t_bar_common",
                "t_bar_string"
        };
    }

    /**
     * Three common menu atlases, loaded once from initUI.
     */
    public String[] initMenuCommon() {
        loadOneBitmap(null, R.drawable.t_menu_common_0, "t_menu_common_0.json", "t_menu_common_0");
        loadOneBitmap(null, R.drawable.t_menu_common_1, "t_menu_common_1.json", "t_menu_common_1");
        loadOneBitmap(null, R.drawable.t_menu_common_2, "t_menu_common_2.json", "t_menu_common_2");
        return new String[]{
                "t_menu_common_0",
                "t_menu_common_1",
                "t_menu_common_2",
        };
    }

    /**
     * No return value. gun_aa1_light.json is also listed in initTrimData, so its frames exist both
     * as regions and as trim data.
     */
    public void initAA1Effect() {
        loadOneBitmap(null, R.drawable.gun_aa1_light, "gun_aa1_light.json", "gun_aa1_light");
    }

    /**
     * Weapon-shop atlases loaded from initUI. The loadWeapon task does not call this method.
     */
    public String[] initWeaponMenuNew() {
        loadOneBitmap(null, R.drawable.t_weapon_shop_common, "t_weapon_shop_common.json",
                "t_weapon_shop_common");
        loadOneBitmap(null, R.drawable.t_weapon_shop_string, "t_weapon_shop_string.json",
                "t_weapon_shop_string");
        loadOneBitmap(null, R.drawable.t_weapon_shop_string_1, "t_weapon_shop_string_1.json",
                "t_weapon_shop_string_1");
        return new String[]{
                "t_weapon_shop_common",
                "t_weapon_shop_string",
                "t_weapon_shop_string_1",
        };
    }

    /**
     * Wrapped by loadAchieve, so these atlases are loaded only when that task is queued and run.
     */
    public String[] initAchieveMenuNew() {
        loadOneBitmap(null, R.drawable.t_achieve_element, "t_achieve_element.json",
                "t_achieve_element");
        loadOneBitmap(null, R.drawable.t_achieve_word, "t_achieve_word.json", "t_achieve_word");
        return new String[]{
                "t_achieve_element", "t_achieve_word"
        };
    }

    /**
     * Loads the two first-cash pop-up atlases from initUI.
     */
    public String[] initFirstCashPopNew() {
        loadOneBitmap(null, R.drawable.t_first_cash_pop_menu, "t_first_cash_pop_menu.json",
                "t_first_cash_pop_menu");
        loadOneBitmap(null, R.drawable.t_first_cash_pop_menu_word, "t_first_cash_pop_menu_word.json",
                "t_first_cash_pop_menu_word");
        return new String[]{
                "t_first_cash_pop_menu", "t_first_cash_pop_menu_word"
        };
    }

    /**
     * Four game-menu atlases loaded from initUI; the array lists them in load order.
     */
    public String[] initNewGameMenu() {
        loadOneBitmap(null, R.drawable.t_gamemenu_element, "t_gamemenu_element.json",
                "t_gamemenu_element");
        loadOneBitmap(null, R.drawable.t_gamemenu_element_2, "t_gamemenu_element_2.json",
                "t_gamemenu_element_2");
        loadOneBitmap(null, R.drawable.t_gamemenu_num, "t_gamemenu_num.json", "t_gamemenu_num");
        loadOneBitmap(null, R.drawable.t_gamemenu_word, "t_gamemenu_word.json", "t_gamemenu_word");
        return new String[]{
                "t_gamemenu_element",
                "t_gamemenu_element_2", "t_gamemenu_num",
                "t_gamemenu_word"
        };
    }

    /**
     * Single settings-menu atlas loaded from initUI.
     */
    public String[] initSettingMenu() {
        loadOneBitmap(null, R.drawable.t_setting_menu_element, "t_setting_menu_element.json",
                "t_setting_menu_element");
        return new String[]{
                "t_setting_menu_element"
        };
    }

    /**
     * Bitmap names here are upper case, while the resource and JSON names are lower case;
     * releaseOneBitmap needs the upper-case form. Only dailytask_widgets2 gets a fresh default
     * TextureOption instead of null, and what that changes depends on TextureManager.loadBitmap.
     */
    public void initNewMenu() {
        loadOneBitmap(null, R.drawable.topbar_widgets_2, "topbar_widgets_2.json", "TOPBAR_WIDGETS_2");
        loadOneBitmap(null, R.drawable.firstpage_widgets_1, "firstpage_widgets_1.json",
                "FIRSTPAGE_WIDGETS_1");
        loadOneBitmap(null, R.drawable.firstpage_widgets_2, "firstpage_widgets_2.json",
                "FIRSTPAGE_WIDGETS_2");
        loadOneBitmap(null, R.drawable.dailytask_widgets1, "dailytask_widgets1.json",
                "DAILYTASK_WIDGETS1");
        final Texture.TextureOption op = new Texture.TextureOption();
        loadOneBitmap(op, R.drawable.dailytask_widgets2, "dailytask_widgets2.json",
                "DAILYTASK_WIDGETS2");
        loadOneBitmap(null, R.drawable.exit_btn, "exit_btn.json", "EXIT_BTN");
    }

    /**
     * Wrapped by loadSlots. The returned names are the upper-case bitmap names, in load order, for
     * all seven atlases.
     */
    public String[] initSlotsMenu() {
        loadOneBitmap(null, R.drawable.newslots_widgets1, "newslots_widgets1.json",
                "NEWSLOTS_WIDGETS1");
        loadOneBitmap(null, R.drawable.addslots_widgets, "addslots_widgets.json",
                "ADDSLOTS_WIDGETS");
        loadOneBitmap(null, R.drawable.addslots_widgets2, "addslots_widgets2.json",
                "ADDSLOTS_WIDGETS2");
        loadOneBitmap(null, R.drawable.addslots_widgets3, "addslots_widgets3.json",
                "ADDSLOTS_WIDGETS3");

        loadOneBitmap(null, R.drawable.newslots_items_part1, "newslots_items_part1.json",
                "NEWSLOTS_ITEMS_PART1");
        loadOneBitmap(null, R.drawable.newslots_items_part2, "newslots_items_part2.json",
                "NEWSLOTS_ITEMS_PART2");
        loadOneBitmap(null, R.drawable.newslots_items_part3, "newslots_items_part3.json",
                "NEWSLOTS_ITEMS_PART3");

        return new String[]{
                "NEWSLOTS_WIDGETS1", "ADDSLOTS_WIDGETS", "ADDSLOTS_WIDGETS2", "ADDSLOTS_WIDGETS3",
                "NEWSLOTS_ITEMS_PART1", "NEWSLOTS_ITEMS_PART2", "NEWSLOTS_ITEMS_PART3",
        };
    }

    /**
     * The fourth name, MERCENAEY_MENU, is the key stored in allTextures and returned here, so any
     * lookup has to use exactly that spelling.
     */
    public String[] initMercenaryMenu() {
        loadOneBitmap(null, R.drawable.mercenary_widgets1, "mercenary_widgets1.json",
                "MERCENARY_WIDGETS1");
        loadOneBitmap(null, R.drawable.mercenary_widgets2, "mercenary_widgets2.json",
                "MERCENARY_WIDGETS2");
        loadOneBitmap(null, R.drawable.mercenary_widgets3, "mercenary_widgets3.json",
                "MERCENARY_WIDGETS3");

        loadOneBitmap(null, R.drawable.mercenary_menu, "mercenary_menu.json",
                "MERCENAEY_MENU");
        return new String[]{
                "MERCENARY_WIDGETS1", "MERCENARY_WIDGETS2", "MERCENARY_WIDGETS3", "MERCENAEY_MENU",
        };
    }

    /**
     * The second bitmap name, DAILY_REWARDS_WORD, does not follow its file stem
     * daily_rewards_menu_word; the name, not the file, is the allTextures key.
     */
    public String[] initDailyReward() {
        loadOneBitmap(null, R.drawable.daily_rewards_menu, "daily_rewards_menu.json",
                "DAILY_REWARDS_MENU");
        loadOneBitmap(null, R.drawable.daily_rewards_menu_word, "daily_rewards_menu_word.json",
                "DAILY_REWARDS_WORD");
        return new String[]{
                "DAILY_REWARDS_MENU", "DAILY_REWARDS_WORD"
        };
    }

    /**
     * Wrapped by loadStartMenu, so the equip atlases load whenever that task runs.
     */
    public String[] initEquiMenuNew() {
        loadOneBitmap(null, R.drawable.t_equip_string, "t_equip_string.json", "t_equip_string");
        loadOneBitmap(null, R.drawable.t_equip_string1, "t_equip_string1.json", "t_equip_string1");

        loadOneBitmap(null, R.drawable.t_equip_element, "t_equip_element.json", "t_equip_element");
        return new String[]{
                "t_equip_string", "t_equip_string1",
                "t_equip_element",
        };
    }

    /**
     * Called from initUI; the loadOverMenu task loads nothing itself, so these atlases come only
     * from init.
     */
    public String[] initOverMenuNew() {
        loadOneBitmap(null, R.drawable.t_overmenu_string, "t_overmenu_string.json",
                "t_overmenu_string");
        loadOneBitmap(null, R.drawable.t_overmenu, "t_overmenu.json", "t_overmenu");
        loadOneBitmap(null, R.drawable.overmenu_widgets, "overmenu_widgets.json", "overmenu_widgets");
        return new String[]{
                "t_overmenu_string", "t_overmenu", "overmenu_widgets"
        };
    }

    /**
     * Wrapped by loadShop; returns its four names in load order.
     */
    public String[] initShopMenuNew() {
        loadOneBitmap(null, R.drawable.t_shop_string, "t_shop_string.json", "t_shop_string");
        loadOneBitmap(null, R.drawable.t_shop_element0, "t_shop_element0.json", "t_shop_element0");
        loadOneBitmap(null, R.drawable.t_shop_element1, "t_shop_element1.json", "t_shop_element1");
        loadOneBitmap(null, R.drawable.t_shop_element2, "t_shop_element2.json", "t_shop_element2");
        return new String[]{
                "t_shop_string", "t_shop_element0", "t_shop_element1",
                "t_shop_element2"
        };
    }

    /**
     * Number-glyph atlas loaded once from initUI.
     */
    public void initCommonWord() {
        loadOneBitmap(null, R.drawable.t_numbers, "t_numbers.json", "t_numbers");
    }

    /**
     * Loads one atlas under the upper-case bitmap name AMAZON and returns nothing.
     */
    public void initamazon() {
        loadOneBitmap(null, R.drawable.amazon, "amazon.json", "AMAZON");
    }

    /**
     * normalhiteffect_0.json is also in initTrimData's list, so this effect has trim data from
     * startup even before the atlas is queued.
     */
    public String[] initShootNormalEffect() {
        loadOneBitmap(null, R.drawable.normalhiteffect_0, "normalhiteffect_0.json",
                "NORMAL_HIT_EFFECT_0");
        return new String[]{
                "NORMAL_HIT_EFFECT_0"
        };
    }

    /**
     * Its JSON is also parsed by initTrimData, so trim frames exist before this task loads the
     * texture.
     */
    public String[] initShootGrenadeEarthEffect() {
        loadOneBitmap(null, R.drawable.grenadehitnormaleffect_0, "grenadehitnormaleffect_0.json",
                "GRENADEHITNORMALEFFECT_0");
        return new String[]{
                "GRENADEHITNORMALEFFECT_0"
        };
    }

    /**
     * Used by loadShootGrenadeAirEffect, which addEnemyRes queues for enemy type 6.
     */
    public String[] initShootGrenadeAirEffect() {
        loadOneBitmap(null, R.drawable.grenadehitaireffect_0, "grenadehitaireffect_0.json",
                "GRENADEHITAIREFFECT_0");
        return new String[]{
                "GRENADEHITAIREFFECT_0"
        };
    }

    /**
     * Drains taskList on a new thread. Each task is read under lock, loaded without it, then moved
     * to finishedTaskList. Tasks that other threads add while the worker runs are picked up in the
     * same pass. The loop stops only when it finds the list empty. After that it fires and clears
     * lfi, then sets isLoaded.
     */
    public void doLongLoad() {
        // Cleared before the thread starts, so a caller that polls isLoaded right after this call
        // sees false.
        isLoaded = false;
        final Runnable loadRuner = new Runnable() {

            @Override
            public void run() {
                while (true) {

                    CommonLoadTask task;
                    // Only the read of the head is locked; the task stays in taskList while it
                    // loads, so add treats a second request for the same task as a duplicate.
                    synchronized (lock) {
                        if (taskList.size() > 0) {
                            task = taskList.get(0);
                        } else {
                            break;
                        }
                    }
                    // Runs without the lock so that add and remove from other threads are not
                    // blocked for the length of a texture load.
                    task.doLoad();
                    synchronized (lock) {
                        // The task is marked loaded, removed from the pending list and appended to
                        // finished in one locked step, so checkNeedLoad never sees it half moved.
                        taskIsLoad.put(task, true);
                        taskList.remove(task);
                        finishedTaskList.add(task);
                    }
                }
                // lfi is read after the loop ends. A listener registered after this point is not
                // called by this run; it waits for the next doLongLoad.
                if (lfi != null) {
                    lfi.onFinish();
                    lfi = null;
                }
                // Set last, so a poller that sees true knows onFinish has already returned.
                isLoaded = true;
            }
        };
        new Thread(loadRuner).start();
    }

    /**
     * The same drain loop as doLongLoad, but on the caller's thread. It blocks until the queue is
     * empty and neither calls lfi nor touches isLoaded.
     */
    public void doShortLoad() {
        while (true) {
            CommonLoadTask task;
            synchronized (lock) {
                if (taskList.size() > 0) {
                    task = taskList.get(0);
                } else {
                    break;
                }
            }
            // As in the background loader, the load happens outside the lock and the task stays at
            // the head of taskList until it finishes.
            task.doLoad();
            synchronized (lock) {
                taskIsLoad.put(task, true);
                taskList.remove(task);
                finishedTaskList.add(task);
            }
        }
    }

    /**
     * Stores the callback that doLongLoad's worker calls once on the worker thread; it must be set
     * before that worker finds the queue empty.
     */
    public void setFinishListener(LoadFinishInterface lif) {
        this.lfi = lif;
    }

    /**
     * Releases every finished task and empties finishedTaskList, leaving pending tasks in taskList
     * untouched. For example, if loadEnemy1 and loadSnow finished, both get doRelease, both map to
     * false, and a later add re-queues them.
     */
    public void releaseDynamicLoad() {
        FLog.e("release load");
        synchronized (lock) {
            isRelease = false;
            int size = finishedTaskList.size();
            for (int i = 0; i < size; i++) {
                // The flag is flipped before doRelease, so checkNeedLoad already reports the task
                // as needed while its resources are being freed.
                taskIsLoad.put(finishedTaskList.get(i), false);
                finishedTaskList.get(i).doRelease();
            }
            finishedTaskList.clear();
            isRelease = true;
        }
    }

    /**
     * Releases only those listed tasks that are in finishedTaskList; pending or never-loaded ones
     * are skipped. If the same task appears twice in tasks, the second pass finds it already
     * removed and does nothing.
     */
    public void releaseDynamicLoad(List<CommonLoadTask> tasks) {
        FLog.e("release load partly");
        synchronized (lock) {
            isRelease = false;
            int freeSize = tasks.size();
            for (int i = 0; i < freeSize; i++) {
                CommonLoadTask task = tasks.get(i);
                boolean isDeleted = false;
                // contains and remove use the list's equality check; with the single instances
                // built in initCommonLoadTasks that finds the same task object.
                if (finishedTaskList.contains(task)) {
                    task.doRelease();
                    isDeleted = true;
                    taskIsLoad.put(task, false);
                }
                if (isDeleted) {
                    finishedTaskList.remove(task);
                }
            }
            isRelease = true;
        }
    }

    /**
     * Releases one task if it finished; a task that is still pending or unknown is left alone.
     */
    public void releaseDynamicLoad(CommonLoadTask task) {
        synchronized (lock) {
            isRelease = false;
            if (finishedTaskList.contains(task)) {
                task.doRelease();
                taskIsLoad.put(task, false);
                finishedTaskList.remove(task);
            }
        }
        isRelease = true;
    }

    /**
     * Each task field holds one instance that initCommonLoadTasks assigns; loaders, release calls
     * and taskIsLoad all refer back to these exact objects.
     */
    public CommonLoadTask loadEnemy1;

    public CommonLoadTask loadBoss1;

    public CommonLoadTask loadBoss3;

    public CommonLoadTask loadBat;

    public CommonLoadTask loadBullet0;

    public CommonLoadTask loadBullet1;

    public CommonLoadTask loadBullet2;

    public CommonLoadTask loadEnemy3;

    public CommonLoadTask loadEnemy5;

    public CommonLoadTask loadEnemy7;

    public CommonLoadTask loadEnemy9;

    public CommonLoadTask loadEnemy6;

    public CommonLoadTask loadEnemy10;

    public CommonLoadTask loadEnemy11;

    public CommonLoadTask loadEnemy12;

    public CommonLoadTask loadEnemy2;

    public CommonLoadTask loadBrick;

    public CommonLoadTask loadGrenade;

    public CommonLoadTask loadBomb;

    public CommonLoadTask loadBlood;

    public CommonLoadTask loadOutFactoryBg;

    public CommonLoadTask loadInFactoryBg;

    public CommonLoadTask loadOutMineBg;

    public CommonLoadTask loadRoadBg;

    public CommonLoadTask loadMineArea;

    public CommonLoadTask loadSnow;

    public CommonLoadTask loadRuins;

    public CommonLoadTask loadZombieAttackBlood;

    public CommonLoadTask loadShootGrenadeEarthEffect;

    public CommonLoadTask loadShootGrenadeAirEffect;

    public CommonLoadTask loadShootNormalEffect;

    public CommonLoadTask loadGrenadeScreen;

    public CommonLoadTask loadBossGrenadeBoom;

    public CommonLoadTask loadSuccessFailText;

    public CommonLoadTask loadMist;

    public CommonLoadTask loadAk;

    public CommonLoadTask loadAAX;

    public CommonLoadTask loadAAT;

    public CommonLoadTask loadAUG;

    public CommonLoadTask loadKAM40;

    public CommonLoadTask loadDE;

    public CommonLoadTask loadM4;

    public CommonLoadTask loadM16;

    public CommonLoadTask loadM32;

    public CommonLoadTask loadM92F;

    public CommonLoadTask loadM249;

    public CommonLoadTask loadMP5;

    public CommonLoadTask loadRIFLE;

    public CommonLoadTask loadUMP;

    public CommonLoadTask loadScar;

    public CommonLoadTask loadBoxInGame;

    public CommonLoadTask loadOilTank;

    public CommonLoadTask loadMissionBgMineArea;

    public CommonLoadTask loadMissionBgRuin;

    public CommonLoadTask loadMissionBgSnow;

    public CommonLoadTask loadMissionBgInFactory;

    public CommonLoadTask loadMissionBgOutFactory;

    public CommonLoadTask loadMissionBgOutMine;

    public CommonLoadTask loadMissionBgRoad;

    /**
     * Wraps initLoad, so running it needs the gl field to be set.
     */
    public CommonLoadTask loadLoadingImage;

    /**
     * Assigned an empty doLoad, so running it only records it in taskIsLoad and finishedTaskList.
     */
    public CommonLoadTask loadWeapon;

    public CommonLoadTask loadShop;

    public CommonLoadTask loadSlots;

    public CommonLoadTask loadMercenary;

    public CommonLoadTask loadAchieve;

    public CommonLoadTask loadStartMenu;

    public CommonLoadTask loadOverMenu;

    public CommonLoadTask loadBoss1Info;

    public CommonLoadTask loadBoss2Info;

    public CommonLoadTask loadBotInfo;

    public CommonLoadTask loadKill0Info;

    public CommonLoadTask loadKill1Info;

    public CommonLoadTask loadKill2Info;

    public CommonLoadTask loadKill3Info;

    public CommonLoadTask loadTime0Info;

    public CommonLoadTask loadTime1Info;

    public CommonLoadTask loadTime2Info;

    public CommonLoadTask loadMercenary0;

    public CommonLoadTask loadMercenary1;

    public CommonLoadTask loadMercenary2;

    public CommonLoadTask loadMercenary3;

    public CommonLoadTask loadMercenary4;

    public CommonLoadTask loadBot;

    public CommonLoadTask loadBotFire;

    public CommonLoadTask loadMercenaryFire;

    public CommonLoadTask loadMercenaryNews;

    /**
     * Builds each task as an anonymous CommonLoadTask whose doLoad calls one init* loader and
     * passes the returned bitmap names to addString. Calling it again would put new instances in
     * the fields, so tasks already in taskList or finishedTaskList would stop matching the fields.
     */
    public void initCommonLoadTasks() {
        loadEnemy1 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                // This pattern repeats for every task below: the loader runs on whichever thread
                // drains the queue, and its name array goes to the task's addString.
                addString(initEnemy1());
            }
        };
        loadBrick = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initBrick());
            }
        };
        loadGrenade = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGrenade());
            }
        };
        loadBomb = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initBomb());
            }
        };
        loadBlood = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initBlood());
            }
        };
        loadBoss1 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initBoss1());
            }
        };
        loadBoss3 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initBoss3());
            }
        };
        loadBat = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initBat());
            }
        };
        loadEnemy3 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy3());
            }
        };
        loadEnemy5 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy5());
            }
        };
        loadEnemy7 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy7());
            }
        };
        loadEnemy9 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy9());
            }
        };
        loadEnemy6 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy6());
            }
        };
        loadEnemy10 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy10());
            }
        };
        loadEnemy11 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy11());
            }
        };
        loadEnemy12 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy12());
            }
        };
        loadEnemy2 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initEnemy2());
            }
        };
        loadOutFactoryBg = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initOutFactoryBg());
            }
        };
        loadInFactoryBg = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initInFactoryBg());
            }
        };
        loadOutMineBg = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initOutMineBg());
            }
        };
        loadRoadBg = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initRoadBg());
            }
        };
        loadMineArea = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initMineArea());
            }
        };
        loadSnow = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initSnow());
            }
        };
        loadRuins = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initRuins());
            }
        };
        loadShootGrenadeEarthEffect = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initShootGrenadeEarthEffect());
            }
        };
        loadShootGrenadeAirEffect = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initShootGrenadeAirEffect());
            }
        };
        loadShootNormalEffect = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initShootNormalEffect());
            }
        };
        loadGrenadeScreen = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGrenadeScreen());
            }
        };
        loadMist = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initMist());
            }
        };
        loadAk = new CommonLoadTask() {

            @Override
            public void doLoad() {
                // The bitmap name behind this task is GUN_AK, which is the name the task receives.
                addString(initGunAK());
            }
        };
        loadAAX = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunAAX());
            }
        };
        loadAAT = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunAAT());
            }
        };
        loadAUG = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunAUG());
            }
        };
        loadKAM40 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunKAM40());
            }
        };
        loadDE = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunDE());
            }
        };
        loadM4 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunM4());
            }
        };
        loadM16 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunM16());
            }
        };
        loadM32 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunM32());
            }
        };
        loadM92F = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunM92F());
            }
        };
        loadM249 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunM249());
            }
        };
        loadMP5 = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunMP5());
            }
        };
        loadRIFLE = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunRIFLE());
            }
        };
        loadUMP = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunUMP());
            }
        };
        loadScar = new CommonLoadTask() {

            @Override
            public void doLoad() {
                addString(initGunScar());
            }
        };
        loadZombieAttackBlood = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initZombieAttackBlood());
            }
        };

        loadBossGrenadeBoom = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initBossGrenadeBoom());
            }
        };
        loadSuccessFailText = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initSuccessFailText());
            }
        };
        loadBoxInGame = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initBoxInGame());
            }
        };
        loadOilTank = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initOilTank());
            }
        };
        loadMissionBgMineArea = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionBgMineArea());
            }
        };
        loadMissionBgRuin = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionBgRuins());
            }
        };
        loadMissionBgSnow = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionBgSnow());
            }
        };
        loadMissionBgOutFactory = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionBgOutFactory());
            }
        };
        loadMissionBgInFactory = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionBgInFactory());
            }
        };
        loadMissionBgOutMine = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionBgOutMine());
            }
        };
        loadMissionBgRoad = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionBgRoad());
            }
        };
        loadLoadingImage = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initLoad());
            }
        };

        // doLoad loads nothing, so draining this task only marks it finished.
        loadWeapon = new CommonLoadTask() {
            @Override
            public void doLoad() {
            }
        };

        loadShop = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initShopMenuNew());
            }
        };

        loadSlots = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initSlotsMenu());
            }
        };
        loadMercenary = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenaryMenu());
            }
        };

        loadAchieve = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initAchieveMenuNew());
            }
        };
        loadStartMenu = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initEquiMenuNew());
            }
        };
        // Empty doLoad like loadWeapon; the over-menu atlases come from initUI instead.
        loadOverMenu = new CommonLoadTask() {
            @Override
            public void doLoad() {
            }
        };

        // This task and the nine after it each wrap one mission-text atlas loader.
        loadBoss1Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtBoss1());
            }
        };
        loadBoss2Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtBoss2());
            }
        };
        loadBotInfo = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtBot());
            }
        };
        loadKill0Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtKill0());
            }
        };
        loadKill1Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtKill1());
            }
        };
        loadKill2Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtKill2());
            }
        };
        loadKill3Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtKill3());
            }
        };
        loadTime0Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtTime0());
            }
        };
        loadTime1Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtTime1());
            }
        };
        loadTime2Info = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMissionTxtTime2());
            }
        };
        // The three bullet tasks each wrap one bulletcase atlas.
        loadBullet0 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initBullet0());
            }
        };

        loadBullet1 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initBullet1());
            }
        };

        loadBullet2 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initBullet2());
            }
        };
        // The five mercenary tasks below load mercenary_game_0 to mercenary_game_4, whose JSON
        // files initTrimData also parses.
        loadMercenary0 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenary0());
            }
        };

        loadMercenary1 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenary1());
            }
        };
        loadMercenary2 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenary2());
            }
        };
        loadMercenary3 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenary3());
            }
        };
        loadMercenary4 = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenary4());
            }
        };
        loadMercenaryFire = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenaryFire());
            }
        };
        loadMercenaryNews = new CommonLoadTask() {
            @Override
            public void doLoad() {
                addString(initMercenaryNews());
            }
        };
    }

    /**
     * Queues each element through add, so nulls and tasks already pending are skipped. The lock is
     * taken per element, so another thread's add or drain can run between two of them.
     */
    public void addList(List<CommonLoadTask> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            add(tasks.get(i));
        }
    }

    /**
     * Tasks are deduplicated with contains, and each task field holds one instance created in the
     * constructor. Adding the same field twice therefore queues it once. A task already finished
     * is not in taskList, so adding it again queues a second load. A field that holds no task
     * (loadBot, loadBotFire: the bot has no atlas) queues nothing, so the loader never stops on it.
     */
    public void add(CommonLoadTask task) {
        synchronized (lock) {
            if (task != null && !taskList.contains(task)) {
                taskList.add(task);
            }
        }
    }

    /**
     * Drops a pending task. If doLongLoad is already loading it, the worker's later remove finds
     * nothing, and the task is still marked loaded and moved to finished.
     */
    public void remove(CommonLoadTask task) {
        synchronized (lock) {
            taskList.remove(task);
        }
    }

    /**
     * Lazily creates the singleton inside a block synchronized on the class, so concurrent first
     * calls build only one instance.
     */
    public static ResourcesManager getInstance() {
        synchronized (ResourcesManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new ResourcesManager();
            }
            return INSTANCE;
        }
    }

    /**
     * Runs the startup sequence in a fixed order: Context, sound, music, UI atlases, auto-aim, gun
     * fire, strings, then trim data. ctx is stored first because every later step reads it, and
     * App.instance must already exist for the last two lines.
     */
    public void init(Context ctx) {
        long a = System.currentTimeMillis();
        this.ctx = ctx;
        // Stores Resources from the new Context; the loaders still fetch their own from ctx.
        this.res = this.ctx.getResources();

        long c = System.currentTimeMillis();
        // initOther is called right after init on the same SoundManager.
        SoundManager.init(ctx);
        SoundManager.initOther();

        long d = System.currentTimeMillis();
        FLog.e("load", "Sound : " + (d - c));

        c = System.currentTimeMillis();
        MusicManager.init(ctx);
        d = System.currentTimeMillis();
        FLog.e("load", "Music : " + (d - c));

        Load.loadPercent += 5;
        // Logs the same interval as the Music line, because c and d are not read again in between.
        FLog.e("load", "OverMenu : " + (d - c));

        Load.loadPercent += 10;
        c = System.currentTimeMillis();

        // Nothing runs between these two timestamps, so the GameMenu entry logs close to 0 ms.
        d = System.currentTimeMillis();
        FLog.e("load", "GameMenu : " + (d - c));

        Load.loadPercent += 15;
        c = System.currentTimeMillis();
        // initUI and initAuto share one timing window, so the UI log covers both.
        initUI();

        initAuto();
        d = System.currentTimeMillis();
        FLog.e("load", "UI : " + (d - c));

        c = System.currentTimeMillis();
        initGunFire();
        d = System.currentTimeMillis();
        FLog.e("load", "GunFire : " + (d - c));

        Load.loadPercent += 10;

        c = System.currentTimeMillis();
        // Runs after the atlases, so the string fields stay null until the loading steps above
        // have finished.
        loadString();
        d = System.currentTimeMillis();
        FLog.e("load", "String : " + (d - c));

        long b = System.currentTimeMillis();
        FLog.e("load", "Total : " + (b - a));

        // Parses the trim JSON only after the atlases load; readJsonData skips any file already
        // recorded, so calling init again parses nothing new.
        initTrimData();

        // The GameTrimData object is created only after trimDataMap has been filled.
        App.instance.gameTrimData = new GameTrimData();
        App.instance.gameTrimData.init();
    }

    /**
     * Caches localized strings from ctx. It must run after init has set ctx, and a configuration
     * change is not picked up unless it is called again.
     */
    public void loadString() {
        this.remainTime = ctx.getString(R.string.remain_time);
        this.remainZombie = ctx.getString(R.string.remain_enemy);
        this.bossHp = ctx.getString(R.string.boss_hp);

        this.bossHint = ctx.getString(R.string.boss_hint);
        this.newZombieEmerge = ctx.getString(R.string.new_zombie_hint);
        this.slowZombieHint = ctx.getString(R.string.slow_zombie_hint);
        this.slowZombieHint1 = ctx.getString(R.string.slow_zombie_hint1);
        this.fastZombieHint = ctx.getString(R.string.fast_zombie_hint);
        this.fastZombieHint1 = ctx.getString(R.string.fast_zombie_hint1);
        this.hurtAngryZombieHint = ctx.getString(R.string.hurt_angry_zombie_hint);
        this.hurtAngryZombieHint1 = ctx.getString(R.string.hurt_angry_zombie_hint1);
        this.explosionHint = ctx.getString(R.string.explosion_zombie_hint);
        this.explosionHint1 = ctx.getString(R.string.explosion_zombie_hint1);
        this.clickToContinue = ctx.getString(R.string.click_to_continue);

        this.buyAmmoString = ctx.getString(R.string.buy_ammo_string);
        this.buyM92FString = ctx.getString(R.string.buy_m92f_String);
        this.changeGunString = ctx.getString(R.string.change_gun_string);

        this.choosMissionString = ctx.getString(R.string.choos_mission_string);
        this.clickBtnAcceptInMissionString = ctx.getString(R.string.click_btn_accept_in_mission);
        this.clickBtnBackInWeaponString = ctx.getString(R.string.click_btn_back_in_weapon);
        this.clickBtnEquipInReadyMenuString = ctx.getString(R.string.click_btn_equip_in_ready_menu);
        this.clickBtnEquipInWeaponString = ctx.getString(R.string.click_btn_equip_in_weapon);
        this.clickBtnPlayInReadyMenuString = ctx.getString(R.string.click_btn_play_in_readymenu);
        this.clickBtnWeaponString = ctx.getString(R.string.click_btn_weapon);
        this.clickBuyBulletsString = ctx.getString(R.string.click_buy_bullets);

        this.coolDownString = ctx.getString(R.string.cool_down);
        this.dragSensString = ctx.getString(R.string.drag_sens);
        this.pressPauseString = ctx.getString(R.string.press_pause);
        this.reloadString = ctx.getString(R.string.reload_string);

        this.dragAimString = ctx.getString(R.string.drag_aim);
        this.pressFireString = ctx.getString(R.string.press_fire);
        this.upgradeM92FString = ctx.getString(R.string.upgrade_m92f);
        this.useGrenadeString = ctx.getString(R.string.use_grenade);
        this.useMedicalString = ctx.getString(R.string.use_medical);
        this.closeAutoAimString = ctx.getString(R.string.close_auto_aim);
        this.chooseM92fString = ctx.getString(R.string.choose_m92f);

        // clickSlotString and clickSlot both read the same click_slot resource, so they hold equal
        // text.
        this.clickSlotString = ctx.getString(R.string.click_slot);
        this.clickBackToGameString = ctx.getString(R.string.back_to_game);

        this.clickDailyTask = ctx.getString(R.string.click_daily_bonus);
        this.clickSlot = ctx.getString(R.string.click_slot);
        this.clickMercenary = ctx.getString(R.string.click_mercenary);

        this.deadRescureText = ctx.getString(R.string.dead_rescure_text);

        this.mercenaryDeadRescureText = ctx.getString(R.string.mercenary_dead_rescure_text);

    }

    /**
     * Requests ARGB_8888 for the auto-aim atlas; it is loaded once from init and never wrapped in
     * a task.
     */
    public void initAuto() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.auto_aim, "auto_aim.json", "auto_aim");
    }

    /**
     * This background loader and the six after it request ARGB_8888, which uses four bytes per
     * pixel against two for ARGB_4444. A 1024 by 1024 atlas is therefore 4 MiB here against 2 MiB
     * for the enemy atlases, if TextureManager honours the preference.
     */
    public String[] initInFactoryBg() {
        // Each background loader creates its own TextureOption, so changing one never affects
        // another.
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.infacotrybg_1, "infacotrybg_1.json", "infacotrybg_1");
        loadOneBitmap(op, R.drawable.infactorybg_2, "infactorybg_2.json", "infactorybg_2");
        return new String[]{
                "infacotrybg_1", "infactorybg_2"
        };
    }

    public String[] initOutFactoryBg() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.outfactorybg_1, "outfactorybg_1.json", "outfactorybg_1");
        loadOneBitmap(op, R.drawable.outfactorybg_2, "outfactorybg_2.json", "outfactorybg_2");
        return new String[]{
                "outfactorybg_1", "outfactorybg_2"
        };
    }

    public String[] initOutMineBg() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.outminbg_1, "outminbg_1.json", "outminbg_1");
        loadOneBitmap(op, R.drawable.outminbg_2, "outminbg_2.json", "outminbg_2");
        return new String[]{
                "outminbg_1", "outminbg_2"
        };
    }

    public String[] initRoadBg() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.roadbg_1, "roadbg_1.json", "roadbg_1");
        loadOneBitmap(op, R.drawable.roadbg_2, "roadbg_2.json", "roadbg_2");
        return new String[]{
                "roadbg_1", "roadbg_2"
        };
    }

    public String[] initMineArea() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.mine_area_1, "mine_area_1.json", "mine_area_1");
        loadOneBitmap(op, R.drawable.mine_area_2, "mine_area_2.json", "mine_area_2");
        return new String[]{
                "mine_area_1", "mine_area_2"
        };
    }

    public String[] initRuins() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.ruins_1, "ruins_1.json", "ruins_1");
        loadOneBitmap(op, R.drawable.ruins_2, "ruins_2.json", "ruins_2");
        return new String[]{
                "ruins_1", "ruins_2"
        };
    }

    public String[] initSnow() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.snow_1, "snow_1.json", "snow_1");
        loadOneBitmap(op, R.drawable.snow_2, "snow_2.json", "snow_2");
        return new String[]{
                "snow_1", "snow_2"
        };
    }

    /**
     * Loads the cloud atlas with ARGB_8888, wrapped by loadMist.
     */
    public String[] initMist() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_8888;
        loadOneBitmap(op, R.drawable.cloud, "cloud.json", "cloud");
        return new String[]{
                "cloud"
        };
    }

    /**
     * Its bitmap and region-source name is ZOMBIE_ATTCK_BLOOD, which is the key the task receives.
     */
    public String[] initZombieAttackBlood() {
        loadOneBitmap(null, R.drawable.attack_blood, "attack_blood.json", "ZOMBIE_ATTCK_BLOOD");
        return new String[]{
                "ZOMBIE_ATTCK_BLOOD"
        };
    }

    /**
     * Loaded by loadBossGrenadeBoom, which addEnemyRes queues for enemy type 6.
     */
    public String[] initBossGrenadeBoom() {
        loadOneBitmap(null, R.drawable.boss_grenade_boom0, "boss_grenade_boom0.json",
                "boss_grenade_boom0");
        return new String[]{
                "boss_grenade_boom0"
        };
    }

    /**
     * Each mission-text loader loads one packed atlas and returns its single bitmap name.
     */
    public String[] initMissionTxtBoss1() {
        loadOneBitmap(null, R.drawable.mission_txt_boss1_packer, "mission_txt_boss1_packer.json",
                "mission_txt_boss1_packer");
        return new String[]{
                "mission_txt_boss1_packer",
        };
    }

    public String[] initMissionTxtBoss2() {
        loadOneBitmap(null, R.drawable.mission_txt_boss2_packer, "mission_txt_boss2_packer.json",
                "mission_txt_boss2_packer");
        return new String[]{
                "mission_txt_boss2_packer",
        };
    }

    public String[] initMissionTxtBot() {
        loadOneBitmap(null, R.drawable.mission_txt_bot_packer, "mission_txt_bot_packer.json",
                "mission_txt_bot_packer");
        return new String[]{
                "mission_txt_bot_packer",
        };
    }

    public String[] initMissionTxtKill0() {
        loadOneBitmap(null, R.drawable.mission_txt_kill0_packer, "mission_txt_kill0_packer.json",
                "mission_txt_kill0_packer");
        return new String[]{
                "mission_txt_kill0_packer",
        };
    }

    public String[] initMissionTxtKill1() {
        loadOneBitmap(null, R.drawable.mission_txt_kill1_packer, "mission_txt_kill1_packer.json",
                "mission_txt_kill1_packer");
        return new String[]{
                "mission_txt_kill1_packer",
        };
    }

    public String[] initMissionTxtKill2() {
        loadOneBitmap(null, R.drawable.mission_txt_kill2_packer, "mission_txt_kill2_packer.json",
                "mission_txt_kill2_packer");
        return new String[]{
                "mission_txt_kill2_packer",
        };
    }

    public String[] initMissionTxtKill3() {
        loadOneBitmap(null, R.drawable.mission_txt_kill3_packer, "mission_txt_kill3_packer.json",
                "mission_txt_kill3_packer");
        return new String[]{
                "mission_txt_kill3_packer",
        };
    }

    public String[] initMissionTxtTime0() {
        loadOneBitmap(null, R.drawable.mission_txt_time0_packer, "mission_txt_time0_packer.json",
                "mission_txt_time0_packer");
        return new String[]{
                "mission_txt_time0_packer",
        };
    }

    public String[] initMissionTxtTime1() {
        loadOneBitmap(null, R.drawable.mission_txt_time1_packer, "mission_txt_time1_packer.json",
                "mission_txt_time1_packer");
        return new String[]{
                "mission_txt_time1_packer",
        };
    }

    public String[] initMissionTxtTime2() {
        loadOneBitmap(null, R.drawable.mission_txt_time2_packer, "mission_txt_time2_packer.json",
                "mission_txt_time2_packer");
        return new String[]{
                "mission_txt_time2_packer",
        };
    }

    /**
     * Bullet-case atlases come in three parts, one per task, so each can be loaded and released
     * separately.
     */
    public String[] initBullet0() {
        loadOneBitmap(null, R.drawable.bulletcase_widgets1, "bulletcase_widgets1.json",
                "bulletcase_widgets1");
        return new String[]{
                "bulletcase_widgets1",
        };
    }

    public String[] initBullet1() {
        loadOneBitmap(null, R.drawable.bulletcase_widgets2, "bulletcase_widgets2.json",
                "bulletcase_widgets2");
        return new String[]{
                "bulletcase_widgets2",
        };
    }

    public String[] initBullet2() {
        loadOneBitmap(null, R.drawable.bulletcase_widgets3, "bulletcase_widgets3.json",
                "bulletcase_widgets3");
        return new String[]{
                "bulletcase_widgets3",
        };
    }

    /**
     * The mercenary loaders pass null options; their JSON files are among those initTrimData
     * parses.
     */
    public String[] initMercenary0() {
        loadOneBitmap(null, R.drawable.mercenary_game_0, "mercenary_game_0.json",
                "mercenary_game_0");

        return new String[]{
                "mercenary_game_0",
        };
    }

    public String[] initMercenary1() {
        loadOneBitmap(null, R.drawable.mercenary_game_1, "mercenary_game_1.json",
                "mercenary_game_1");
        return new String[]{
                "mercenary_game_1",
        };
    }

    public String[] initMercenary2() {
        loadOneBitmap(null, R.drawable.mercenary_game_2, "mercenary_game_2.json",
                "mercenary_game_2");

        return new String[]{
                "mercenary_game_2",
        };
    }

    public String[] initMercenary3() {
        loadOneBitmap(null, R.drawable.mercenary_game_3, "mercenary_game_3.json",
                "mercenary_game_3");
        return new String[]{
                "mercenary_game_3",
        };
    }

    public String[] initMercenary4() {
        loadOneBitmap(null, R.drawable.mercenary_game_4, "mercenary_game_4.json",
                "mercenary_game_4");
        return new String[]{
                "mercenary_game_4",
        };
    }

    public String[] initMercenaryFire() {
        loadOneBitmap(null, R.drawable.mercenary_fire, "mercenary_fire.json",
                "mercenary_fire");
        return new String[]{
                "mercenary_fire",
        };
    }

    public String[] initMercenaryNews() {
        loadOneBitmap(null, R.drawable.mercenary_news, "mercenary_news.json",
                "mercenary_news");
        return new String[]{
                "mercenary_news",
        };
    }

    /**
     * Gun loaders map one atlas to one bitmap name. Those names are not uniform (GUN_AK, gun_aax,
     * SHOOT_ACTION_*), so releases must use the exact string returned.
     */
    public String[] initGunAK() {
        loadOneBitmap(null, R.drawable.gun_ak, "gun_ak.json",
                "GUN_AK");
        return new String[]{
                "GUN_AK",
        };
    }

    public String[] initGunAAX() {
        loadOneBitmap(null, R.drawable.gun_aax, "gun_aax.json",
                "gun_aax");

        return new String[]{
                "gun_aax",
        };
    }

    public String[] initGunAAT() {
        loadOneBitmap(null, R.drawable.gun_aat, "gun_aat.json",
                "gun_aat");
        return new String[]{
                "gun_aat",
        };
    }

    public String[] initGunAUG() {
        loadOneBitmap(null, R.drawable.gun_aug, "gun_aug.json",
                "SHOOT_ACTION_AUG");
        return new String[]{
                "SHOOT_ACTION_AUG",
        };
    }

    public String[] initGunKAM40() {
        loadOneBitmap(null, R.drawable.gun_kam40, "gun_kam40.json",
                "SHOOT_ACTION_KAM40");
        return new String[]{
                "SHOOT_ACTION_KAM40",
        };
    }

    public String[] initGunDE() {
        loadOneBitmap(null, R.drawable.gun_de, "gun_de.json",
                "SHOOT_ACTION_DE");
        return new String[]{
                "SHOOT_ACTION_DE",
        };
    }

    public String[] initGunM4() {
        loadOneBitmap(null, R.drawable.gun_m4, "gun_m4.json",
                "SHOOT_ACTION_M4");

        return new String[]{
                "SHOOT_ACTION_M4",
        };
    }

    public String[] initGunM16() {
        loadOneBitmap(null, R.drawable.gun_m16, "gun_m16.json",
                "SHOOT_ACTION_M16");
        return new String[]{
                "SHOOT_ACTION_M16"
        };
    }

    public String[] initGunM32() {
        loadOneBitmap(null, R.drawable.gun_m32, "gun_m32.json",
                "SHOOT_ACTION_M32");

        return new String[]{
                "SHOOT_ACTION_M32",
        };
    }

    public String[] initGunM92F() {
        loadOneBitmap(null, R.drawable.gun_m92f, "gun_m92f.json",
                "SHOOT_ACTION_M92F");
        return new String[]{
                "SHOOT_ACTION_M92F",
        };
    }

    public String[] initGunM249() {
        loadOneBitmap(null, R.drawable.gun_m249, "gun_m249.json",
                "SHOOT_ACTION_M249");
        return new String[]{
                "SHOOT_ACTION_M249",
        };
    }

    public String[] initGunMP5() {
        loadOneBitmap(null, R.drawable.gun_mp5, "gun_mp5.json",
                "SHOOT_ACTION_MP5");
        return new String[]{
                "SHOOT_ACTION_MP5",
        };
    }

    public String[] initGunRIFLE() {
        loadOneBitmap(null, R.drawable.gun_rifle, "gun_rifle.json",
                "SHOOT_ACTION_RIFLE");
        return new String[]{
                "SHOOT_ACTION_RIFLE"
        };
    }

    public String[] initGunUMP() {
        loadOneBitmap(null, R.drawable.gun_ump, "gun_ump.json",
                "SHOOT_ACTION_UMP");
        return new String[]{
                "SHOOT_ACTION_UMP"
        };
    }

    /**
     * Called directly from init rather than through a task, so the muzzle-flash atlas is always
     * resident.
     */
    public String[] initGunFire() {
        loadOneBitmap(null, R.drawable.gun_fire, "gun_fire.json",
                "SHOOT_GUN_FIRE");
        return new String[]{
                "SHOOT_GUN_FIRE",
        };
    }

    public String[] initGunScar() {
        loadOneBitmap(null, R.drawable.gun_scar, "gun_scar.json", "gun_scar");
        return new String[]{
                "gun_scar",
        };
    }

    /**
     * Single lookup in gameTextureRegion. A missing key is passed to FAssert.fail and null is
     * returned if that call comes back.
     */
    public TextureRegion getRegion(String key) {
        final TextureRegion result = gameTextureRegion.get(key);
        if (result == null) {
            FAssert.fail(key);
        }
        return result;
    }

    /**
     * Looks up each key in order. A missing key goes to FAssert.fail and, if that returns, its
     * slot stays null. A null or empty key array asserts and returns null.
     */
    public TextureRegion[] getRegions(String... key) {
        if (key != null && key.length > 0) {
            final int length = key.length;
            final TextureRegion[] regions = new TextureRegion[length];
            for (int i = 0; i < length; i++) {
                final TextureRegion tmp = gameTextureRegion.get(key[i]);
                if (tmp != null) {
                    regions[i] = gameTextureRegion.get(key[i]);
                } else {
                    FAssert.fail(key[i]);
                }
            }

            return regions;
        }
        FAssert.fail();

        return null;
    }

    /**
     * Joins two numbered runs. Asking for key0 a from 0 for 2 and key1 b from 1 for 3 gives a_0,
     * a_1, b_1, b_2, b_3. Indices at or past num0 read from region1, offset by num0.
     */
    public TextureRegion[] getRegions(String key0, int startIndex0, int num0, String key1,
                                      int startIndex1, int num1) {

        final TextureRegion[] region0 = getRegions(key0, startIndex0, num0);
        final TextureRegion[] region1 = getRegions(key1, startIndex1, num1);

        final TextureRegion[] result = new TextureRegion[num0 + num1];

        for (int i = 0; i < num0 + num1; i++) {

            if (i < num0) {
                result[i] = region0[i];
            } else {
                result[i] = region1[i - num0];

            }
        }

        return result;
    }

    /**
     * Same joining for three runs; index i goes to region2 once i reaches num0 + num1, offset by
     * that sum.
     */
    public TextureRegion[] getRegions(String key0, int startIndex0, int num0, String key1,
                                      int startIndex1, int num1, String key2, int startIndex2, int num2) {

        final TextureRegion[] region0 = getRegions(key0, startIndex0, num0);
        final TextureRegion[] region1 = getRegions(key1, startIndex1, num1);
        final TextureRegion[] region2 = getRegions(key2, startIndex2, num2);

        final TextureRegion[] result = new TextureRegion[num0 + num1 + num2];

        for (int i = 0; i < num0 + num1 + num2; i++) {

            if (i < num0) {
                result[i] = region0[i];
            } else if (i < num0 + num1) {
                result[i] = region1[i - num0];

            } else {
                result[i] = region2[i - num0 - num1];
            }
        }

        return result;

    }

    /**
     * Shorthand that starts the numbered run at index 0.
     */
    public TextureRegion[] getRegions(String prefix, int num) {
        return getRegions(prefix, 0, num);
    }

    /**
     * Builds keys as prefix_i for i from startIndex to startIndex + num - 1 and stores each at
     * slot i - startIndex. With prefix run, startIndex 3 and num 2 the keys are run_3 and run_4,
     * in slots 0 and 1. num below 1 or a null prefix asserts and returns null.
     */
    public TextureRegion[] getRegions(String prefix, int startIndex, int num) {
        if (prefix != null && num > 0) {
            TextureRegion[] regions = new TextureRegion[num];
            for (int i = startIndex; i < num + startIndex; i++) {
                final TextureRegion tmp = gameTextureRegion.get(prefix + "_" + i);
                if (tmp != null) {
                    regions[i - startIndex] = tmp;
                } else {
                    FAssert.fail(prefix + "_" + i);
                }
            }
            return regions;
        }
        FAssert.fail();
        return null;

    }

    /**
     * Decodes the drawable through TextureManager with op, which may be null, and lets
     * createRegions read jsonFileName against that texture. The resulting regions are merged into
     * gameTextureRegion and the texture is stored under bitmapName. Loading the same name again
     * replaces the earlier texture entry.
     */
    public void loadOneBitmap(Texture.TextureOption op, int resId, String jsonFileName, String bitmapName) {
        final Resources res = ctx.getResources();
        final Texture texture = TextureManager.getInstance()
                .loadBitmap(res, resId, op);
        gameTextureRegion.putAll(TextureManager.getInstance().createRegions(
                ctx, jsonFileName, texture));
        allTextures.put(bitmapName, texture);
    }

    /**
     * Same as loadOneBitmap, except the texture goes through loadBitmapDirectToHardWare with the
     * given GL10.
     */
    public void loadOneBitmapDirectToHardWare(GL10 gl, Texture.TextureOption op, int resId,
                                              String jsonFileName, String bitmapName) {
        final Resources res = ctx.getResources();
        final Texture texture = TextureManager.getInstance().loadBitmapDirectToHardWare(gl, res, resId,
                op);

        gameTextureRegion.putAll(TextureManager.getInstance().createRegions(
                ctx, jsonFileName, texture));
        allTextures.put(bitmapName, texture);
    }

    /**
     * Removes only the texture. Its regions stay in gameTextureRegion and its allTextures entry
     * stays too. An unknown name passes null to removeTexture.
     */
    public void releaseOneBitmap(String bitmapName) {
        TextureManager.getInstance().removeTexture(allTextures.get(bitmapName));
    }

    /**
     * Enemy loaders build a fresh ARGB_4444 option per call. That halves the per-pixel cost of
     * ARGB_8888, and the options do not leak between calls.
     */
    public String[] initEnemy1() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy1_0, "enemy1_0.json", "enemy1_0");
        loadOneBitmap(op, R.drawable.enemy1_1, "enemy1_1.json", "enemy1_1");
        loadOneBitmap(op, R.drawable.enemy1_2, "enemy1_2.json", "enemy1_2");
        return new String[]{
                "enemy1_0", "enemy1_1", "enemy1_2"
        };
    }

    public String[] initBoss1() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.boss1_0, "boss1_0.json", "boss1_0");
        loadOneBitmap(op, R.drawable.boss1_1, "boss1_1.json", "boss1_1");
        loadOneBitmap(op, R.drawable.boss1_2, "boss1_2.json", "boss1_2");
        return new String[]{
                "boss1_0", "boss1_1", "boss1_2"
        };
    }

    /**
     * Passes null options, unlike most enemy loaders, so boss3 uses TextureManager's default
     * format.
     */
    public String[] initBoss3() {
        loadOneBitmap(null, R.drawable.boss3_0, "boss3_0.json", "boss3_0");
        loadOneBitmap(null, R.drawable.boss3_1, "boss3_1.json", "boss3_1");
        return new String[]{
                "boss3_0", "boss3_1"
        };
    }

    public String[] initBat() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.bat_0, "bat_0.json", "bat_0");
        return new String[]{
                "bat_0"
        };
    }

    public String[] initBrick() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.bricks, "bricks.json", "bricks");
        return new String[]{
                "bricks"
        };
    }

    public String[] initGrenade() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy_grenade, "enemy_grenade.json", "enemy_grenade");
        return new String[]{
                "enemy_grenade",
        };
    }

    public String[] initBomb() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy_bomb, "enemy_bomb.json", "enemy_bomb");
        return new String[]{
                "enemy_bomb",
        };
    }

    /**
     * Sets both noScale and ARGB_4444 on one fresh option, which is shared by the three blood
     * atlases.
     */
    public String[] initBlood() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.noScale = true;
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.blood, "blood.json", "blood");
        loadOneBitmap(op, R.drawable.blood1, "blood1.json", "blood1");
        loadOneBitmap(op, R.drawable.blood2, "blood2.json", "blood2");
        return new String[]{
                "blood", "blood1", "blood2",
        };
    }

    public String[] initEnemy3() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy3_0, "enemy3_0.json", "enemy3_0");
        loadOneBitmap(op, R.drawable.enemy3_1, "enemy3_1.json", "enemy3_1");
        return new String[]{
                "enemy3_0", "enemy3_1"
        };
    }

    public String[] initEnemy5() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy5_0, "enemy5_0.json", "enemy5_0");
        loadOneBitmap(op, R.drawable.enemy5_1, "enemy5_1.json", "enemy5_1");
        return new String[]{
                "enemy5_0", "enemy5_1"
        };
    }

    public String[] initEnemy7() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy7_0, "enemy7_0.json", "enemy7_0");
        loadOneBitmap(op, R.drawable.enemy7_1, "enemy7_1.json", "enemy7_1");
        return new String[]{
                "enemy7_0", "enemy7_1"
        };
    }

    public String[] initEnemy9() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy9_0, "enemy9_0.json", "enemy9_0");
        return new String[]{
                "enemy9_0"
        };
    }

    public String[] initEnemy6() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy6_0, "enemy6_0.json", "enemy6_0");
        loadOneBitmap(op, R.drawable.enemy6_1, "enemy6_1.json", "enemy6_1");
        return new String[]{
                "enemy6_0", "enemy6_1"
        };
    }

    public String[] initEnemy10() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy10_0, "enemy10_0.json", "enemy10_0");
        return new String[]{
                "enemy10_0"
        };
    }

    /**
     * enemy11 and enemy12 pass null options and use the default format.
     */
    public String[] initEnemy11() {
        loadOneBitmap(null, R.drawable.enemy11_0, "enemy11_0.json", "enemy11_0");
        loadOneBitmap(null, R.drawable.enemy11_1, "enemy11_1.json", "enemy11_1");
        return new String[]{
                "enemy11_0", "enemy11_1"
        };
    }

    public String[] initEnemy12() {
        loadOneBitmap(null, R.drawable.enemy12_0, "enemy12_0.json", "enemy12_0");
        return new String[]{
                "enemy12_0"
        };
    }

    public String[] initEnemy2() {
        final Texture.TextureOption op = new Texture.TextureOption();
        op.preferedFormt = Bitmap.Config.ARGB_4444;
        loadOneBitmap(op, R.drawable.enemy2_0, "enemy2_0.json", "enemy2_0");
        return new String[]{
                "enemy2_0"
        };
    }

    public String[] initGrenadeScreen() {
        loadOneBitmap(null, R.drawable.grenade_screen0, "grenade_screen0.json", "grenade_screen0");
        return new String[]{
                "grenade_screen0"
        };
    }

    public String[] initSuccessFailText() {
        loadOneBitmap(null, R.drawable.success_fail, "success_fail.json",
                "success_fail");
        return new String[]{
                "success_fail",
        };
    }

    /**
     * Maps an enemy type to its load task. Types 5, 8, 9 and any value outside the cases queue
     * nothing. The field digits do not match the type numbers: type 1 queues loadEnemy2, type 4
     * loadEnemy3 and type 10 loadEnemy9.
     */
    public void addEnemyRes(int enemyType) {
        switch (enemyType) {
            case 0:
                this.add(this.loadEnemy1);
                break;
            case 1:
                this.add(this.loadEnemy2);
                break;
            case 2:
                this.add(this.loadBoss1);
                break;
            case 3:
                this.add(this.loadBat);
                break;
            case 4:
                this.add(this.loadEnemy3);
                break;
            // Type 6 also needs the bomb, its explosion and the air-burst effect, so four tasks
            // are queued. getInstance returns this same singleton, so these calls match this.add.
            case 6:
                this.add(this.loadEnemy6);
                ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadBomb);
                ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadBossGrenadeBoom);
                ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadShootGrenadeAirEffect);
                break;
            case 7:
                this.add(this.loadEnemy7);
                break;
            case 10:
                this.add(this.loadEnemy9);
                break;
            case 11:
                this.add(this.loadEnemy10);
                break;
            case 12:
                this.add(this.loadEnemy11);
                break;
            case 13:
                this.add(this.loadEnemy12);
                break;
            case 14:
                this.add(this.loadBoss3);
                break;
            default:
                break;
        }
    }

    /**
     * Maps background types 0 to 6 to one task each; any other value queues nothing.
     */
    public void addBgRes(int bgType) {
        switch (bgType) {
            case 0:
                this.add(this.loadInFactoryBg);
                break;
            case 1:
                this.add(this.loadOutFactoryBg);
                break;
            case 2:
                this.add(this.loadOutMineBg);
                break;
            case 3:
                this.add(this.loadRoadBg);
                break;
            case 4:
                this.add(this.loadMineArea);
                break;
            case 5:
                this.add(this.loadRuins);
                break;
            case 6:
                this.add(this.loadSnow);
                break;
            default:
                break;
        }
    }

    /**
     * Queues the action atlas for the gun's id through getGunActionById; it throws a
     * NullPointerException if gun is null.
     */
    public void addGunActionRes(Gun gun) {

        this.add(getGunActionById(gun.id));
    }

    /**
     * Returns the task for a gun id from 0 to 14 and logs the gun's label. An unknown id asserts
     * and, if FAssert.fail returns, falls back to the AK task.
     */
    public CommonLoadTask getGunActionById(int id) {
        switch (id) {
            case 0:
                FLog.e("M92F");
                return loadM92F;
            case 1:
                FLog.e("MP5");
                return loadMP5;
            case 2:
                FLog.e("DE");
                return loadDE;
            case 3:
                FLog.e("UMP");
                return loadUMP;
            case 4:
                FLog.e("M4");
                return loadM4;
            case 5:
                FLog.e("M16");
                return loadM16;
            case 6:
                FLog.e("RIFLE");
                return loadRIFLE;
            case 7:
                FLog.e("M249");
                return loadM249;
            case 8:
                FLog.e("SCAR");
                return loadScar;
            case 9:
                FLog.e("KAM40");
                return loadKAM40;
            case 10:
                FLog.e("AAT");
                return loadAAT;
            case 11:
                FLog.e("AK47");
                return loadAk;
            case 12:
                FLog.e("AUG");
                return loadAUG;

            case 13:
                FLog.e("M32");
                return loadM32;

            case 14:
                FLog.e("AAX");
                return loadAAX;
            default:
                FLog.e("");
                FAssert.fail();
                return loadAk;

        }
    }

    /**
     * Parses the listed JSON files from assets into trimDataMap. Only atlases on this list can be
     * found through getTrimData or getSequenceList, whether or not their textures have been
     * loaded.
     */
    public void initTrimData() {

        readJsonData(
                new String[]{
                        "enemy5_0.json",
                        "enemy5_1.json",
                        "enemy6_0.json",
                        "enemy6_1.json",
                        "enemy10_0.json",
                        "enemy2_0.json",
                        "enemy9_0.json",
                        "boss1_0.json",
                        "boss1_1.json",
                        "boss1_2.json",
                        "box_0.json",
                        "grenadehitnormaleffect_0.json",
                        "normalhiteffect_0.json",
                        "gun_aa1_light.json",
                        "enemy11_0.json",
                        "enemy11_1.json",
                        "enemy12_0.json",
                        "boss3_0.json",
                        "boss3_1.json",
                        "mercenary_game_0.json",
                        "mercenary_game_1.json",
                        "mercenary_game_2.json",
                        "mercenary_game_3.json",
                        "mercenary_game_4.json",
                }, ctx);
    }

    /**
     * Looks up preFix + inner + i + postFix for num consecutive i starting at startIndex and
     * silently skips missing names. With walk, _, .png, num 3 and start 0 it tries walk_0.png to
     * walk_2.png, and if walk_1.png is absent the list has 2 entries.
     */
    public List<TrimPicData> getSequenceList(String preFix, String inner, String postFix,
                                             int num, int startIndex) {
        List<TrimPicData> result = new ArrayList<TrimPicData>();
        final String newPreFix = preFix + inner;

        for (int i = startIndex; i < startIndex + num; i++) {
            final TrimPicData data = trimDataMap.get(newPreFix + i + postFix);
            if (data != null) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Keeps the given order and drops names that have no trim data, so the result can be shorter
     * than the input.
     */
    public List<TrimPicData> getSequenceList(String... picNames) {
        final List<TrimPicData> result = new ArrayList<TrimPicData>();
        for (int i = 0; i < picNames.length; i++) {
            final TrimPicData data = trimDataMap.get(picNames[i]);
            if (data != null) {
                result.add(data);
            }
        }

        return result;
    }

    /**
     * Returns null for a name that no parsed JSON file contained.
     */
    public TrimPicData getTrimData(String picName) {
        return trimDataMap.get(picName);
    }

    /**
     * Reads each named file in order; files already recorded in trimJsonFileNameMap are skipped
     * inside the single-file version.
     */
    public void readJsonData(String[] JsonNames, Context ctx) {
        int size = JsonNames.length;
        for (int i = 0; i < size; i++) {
            readJsonData(JsonNames[i], ctx);
        }
    }

    /**
     * The file name is recorded before reading, so a file that fails to open or parse is never
     * retried. Frames read before a mid-file failure stay in trimDataMap, and errors are only
     * printed.
     */
    public void readJsonData(String JsonName, Context ctx) {
        if (trimJsonFileNameMap != null && !trimJsonFileNameMap.containsKey(JsonName)) {
            trimJsonFileNameMap.put(JsonName, 1);

            InputStream in = null;
            BufferedReader br = null;

            try {
                in = ctx.getAssets().open(JsonName);

                br = new BufferedReader(new InputStreamReader(in));

                final StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine drops line breaks; JSON does not depend on them, so the joined text
                // parses the same.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }

                JSONObject json = new JSONObject(buffer.toString());
                // The key iterator comes from the first parse's frames object, and json is then
                // replaced by a second parse of the same text. The keys still match because both
                // come from one string.
                json = json.getJSONObject("frames");
                final Iterator<String> it = json.keys();
                json = new JSONObject(buffer.toString());
                // the scale of all frames comes from the "meta" block of the file
                final float scale = Float
                        .valueOf(json.getJSONObject("meta").getString("scale"));

                String obj = "";

                while (it.hasNext()) {
                    obj = it.next();
                    // Each frame key becomes the TrimPicData name, and the file-wide scale is
                    // applied to every frame.
                    readFrame(json.getJSONObject("frames").getJSONObject(obj), scale, obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream and then the reader; an IOException from either is only
                // printed.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds one TrimPicData from a frame object and the file scale, then stores it under name,
     * replacing any earlier frame with the same name.
     */
    public void readFrame(JSONObject obj, float scale, String name)
            throws JSONException {
        final TrimPicData data = new TrimPicData();
        data.name = name;
        data.fromJson(obj, scale);
        trimDataMap.put(name, data);
    }

}
