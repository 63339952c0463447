/*
 * Helpers shared by the level tests. start resets static Profile fields and runs a GameRig up to
 * the main page. equip and stage then prepare guns and a StageData, and play starts the level,
 * with untilRunning stepping frames until it runs. tap, fire and menu drive the running game.
 * stage reads App.game.levelManager, so it comes after start; the button points suit the 854x480
 * landscape screen that the tests' qualifiers set.
 */
package com.solbelor.zombiex.game.level;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.solbelor.zombiex.GameRig;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.gamemenu.GameMenu;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.util.StageData;

import java.util.Calendar;

/** What the level tests share: a started game, guns in hand, a stage and its level running. */
final class LevelPlay {
    // Screen points (pixels from the top-left) of the in-game buttons.
    static final int[] FIRE = {770, 380};
    static final int[] RELOAD = {660, 440};
    static final int[] SWITCH = {780, 250};
    static final int[] GRENADE = {50, 290};
    static final int[] MEDKIT = {50, 370};
    static final int[] AUTO_AIM = {804, 108};
    static final int[] PAUSE = {804, 38};
    static final int[] RESUME = {427, 200};
    static final int[] QUIT = {427, 300};

    /** A new game's cash, as the profile gives it before any test of this JVM spends or earns. */
    private static final int NEW_GAME_CASH = Profile.cash;

    private LevelPlay() {
    }

    /**
     * A new game (past the tutorial or not) started from the splash page up to its main page. A
     * new save takes the profile's values in memory, which earlier tests in this JVM changed: the
     * level is set low enough for no rate prompt, and today's log-in reward taken; a tutorial
     * start has a new game's cash.
     */
    static GameRig start(boolean tutorial) {
        Profile.isTutorial = tutorial;
        if (tutorial) {
            // Adding the difference sets cash to exactly NEW_GAME_CASH; for example, 1200 held
            // against 800 gives updateCash(-400).
            Profile.updateCash(NEW_GAME_CASH - Profile.cash);
        }
        // The counters are zeroed so that tests can assert exact values such as one loss or one
        // more fight.
        Profile.fightCount = 0;
        Profile.loseGame = 0;
        Profile.currentRating = 1;
        Calendar today = Calendar.getInstance();
        // The last reward date is set to today, with the year counted from 1900 and the month
        // zero-based as Calendar gives it, so the daily reward counts as already taken.
        Profile.preRewardYear = today.get(Calendar.YEAR) - 1900;
        Profile.preRewardMonth = today.get(Calendar.MONTH);
        Profile.preRewardDay = today.get(Calendar.DAY_OF_MONTH);
        GameRig rig = new GameRig();
        rig.start();
        assertTrue(rig.framesUntil(() -> App.menu != null, 600));
        return rig;
    }

    /** The guns of these ids owned and equipped, in this order, as the weapon page leaves them. */
    static void equip(int... ids) {
        // Slots past the given ids are set to null, so a gun left equipped by an earlier test does
        // not stay in hand.
        for (int i = 0; i < GunDatas.EQUIPPED; i++) {
            GunDatas.gunsEquipped[i] = i < ids.length ? GunDatas.guns[ids[i]] : null;
        }
        for (int id : ids) {
            GunDatas.guns[id].isUnlocked = true;
            GunDatas.guns[id].isEquipped = true;
        }
    }

    /** A new stage of this mode on the map (kill and time goals small), first map, no box. */
    static StageData stage(int mode) {
        LevelManager manager = App.game.levelManager;
        // The stage takes a free map position, and positionInfo marks it taken so that the next
        // stage gets another.
        StageData d = manager.createStageData(manager.getFreePosition());
        d.mode = mode;
        // Only the two boss modes get a boss type; LevelRulesTest checks that the boss it finds
        // has this type.
        d.bossType = mode == SurvivalLevel.MODE_CALL_BOSS ? 14 : mode == SurvivalLevel.MODE_BOSS ? 2 : 0;
        d.mapType = 0;
        d.mistLevel = 0;
        d.bonusNum = 0;
        d.difficulty = 1;
        d.killNumber = 5;
        d.surviveTime = 30;
        manager.stageDatas.add(d);
        manager.positionInfo[d.positionIndex] = true;
        return d;
    }

    /** Plays the stage as the start menu's Play does, until the level runs. */
    static BaseLevel play(GameRig rig, StageData d) {
        // The stage is placed where the briefing keeps it and the game node is shown before the
        // level is chosen and started, in the order Play uses.
        App.menu.missionInfoMenu.data = d;
        App.menu.menuNode.setVisible(false);
        App.game.gameNode.setVisible(true);
        App.game.levelManager.choosLevel();
        App.game.levelManager.start();
        return untilRunning(rig);
    }

    /**
     * Frames until the level runs, closing its info card (as a tap on it does) and the trial-play
     * notice if they show.
     */
    static BaseLevel untilRunning(GameRig rig) {
        BaseLevel level = App.game.levelManager.currentLevel;
        // A level either runs at once or first shows its info card; up to 600 frames are allowed
        // for either.
        assertTrue(rig.framesUntil(() -> level.state == BaseLevel.STATE_LOADEND
                || level.state == BaseLevel.STATE_SHOW_INFO, 600));
        if (level.state == BaseLevel.STATE_SHOW_INFO) {
            App.instance.levelInfo.close();
        }
        rig.frame();
        // isInGamePause is set while the trial-play notice holds the level.
        if (menu().topbarNode.isInGamePause) {
            // The trial-play notice of a trial fight (or after a loss) holds the level: tap it.
            rig.tap(427, 240);
            rig.frame();
        }
        return level;
    }

    static void tap(GameRig rig, int[] at) {
        rig.tap(at[0], at[1]);
        rig.frame();
    }

    /** Holds the fire button for a frame, as a finger does (a tap's down and up come together). */
    static void fire(GameRig rig) {
        // Down and up fall on separate frames so that the game sees the button held for one frame.
        rig.touch(MotionEvent.ACTION_DOWN, FIRE[0], FIRE[1]);
        rig.frame();
        rig.touch(MotionEvent.ACTION_UP, FIRE[0], FIRE[1]);
        rig.frame();
    }

    static GameMenu menu() {
        return GameMenu.getInstance();
    }
}
