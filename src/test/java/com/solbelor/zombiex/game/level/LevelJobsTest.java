/*
 * Drives whole games through Robolectric by tapping screen points and stepping frames, then checks
 * menu visibility and the static Profile and GunDatas fields after each step. Each test begins
 * with LevelPlay.start, which resets the static profile values that earlier tests in the same JVM
 * changed. It then plays stages built by LevelPlay.stage. The tests cover the tutorial through the
 * practice stage, a mission started from its briefing using every in-game button, the rewards of a
 * win and the recommendation after a loss, and the gold, paid and declined revives. Steps within a
 * test depend on the state left by the steps before them.
 */
package com.solbelor.zombiex.game.level;

import static com.solbelor.zombiex.game.level.LevelPlay.menu;
import static com.solbelor.zombiex.game.level.LevelPlay.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lenovo.paysdk.PaySDKApi;
import com.solbelor.glengine3d.BuildOpition;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.GameRig;
import com.solbelor.zombiex.StateRig;
import com.solbelor.zombiex.enemy.AbsGameObject;
import com.solbelor.zombiex.enemy.BoxInGame;
import com.solbelor.zombiex.enemy.OilTank;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.game.DyingPage;
import com.solbelor.zombiex.gun.Gun;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.util.StageData;
import com.telbevia.game.cyhxsjb.lenovo.R;

import javax.vecmath.Point3f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutorial, playing, finishing and reviving a level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class LevelJobsTest {

    @Test
    public void aFirstStartLeadsThroughThePracticeLevelAndEndsTheTutorial() throws Exception {
        // A tutorial start also sets the new game's cash, so the weapon steps below can afford the
        // M92F and one upgrade with exactly that money.
        GameRig rig = LevelPlay.start(true);
        rig.frames(3);
        assertTrue(App.instance.tutorial.hint.gameNode.isVisible());
        LevelManager manager = App.game.levelManager;
        // The practice stage is the manager's mockData; the stage count is kept so the end can
        // check that finishing removes exactly this one stage.
        StageData practice = manager.mockData;
        assertTrue(manager.stageDatas.contains(practice));
        int stages = manager.stageDatas.size();

        // The weapon steps: the new game's cash buys the M92F and its first upgrade, then Back.
        StateRig.tap(rig, "firstpage_weapon_icon", 60);
        StateRig.tap(rig, "gun_m92f", 10);
        StateRig.tap(rig, "t_weapon_buy", 10);
        StateRig.tap(rig, "t_weapon_equip", 10);
        StateRig.tap(rig, "t_weapon_upgrade", 90);
        // Level 1 and cash 0 show that the purchase and the upgrade used up the new game's cash
        // exactly.
        assertEquals(1, GunDatas.guns[0].currentLevel);
        assertEquals(0, Profile.cash);
        StateRig.tap(rig, "t_bar_back", 30);
        assertTrue(App.menu.newFirstPage.gameNode.isVisible());
        assertTrue(App.instance.tutorial.hint.gameNode.isVisible());

        BaseLevel level = LevelPlay.play(rig, practice);
        assertTrue(App.instance.tutorial.hint.gameNode.isVisible());
        tap(rig, LevelPlay.PAUSE);
        // During the tutorial the pause button leaves the pause menu hidden.
        assertFalse(menu().pauseNode.isVisible());

        // surviveTime seconds of frames (surviveTime * fps) meets the time goal on the next frame;
        // 120 frames leave room for the result to show.
        level.timeCounter = practice.surviveTime * BuildOpition.fps;
        assertTrue(rig.framesUntil(() -> menu().overMenu.gameNode.isVisible(), 120));
        // Finishing the practice ends the tutorial and takes the practice stage off the map, one
        // stage fewer than before.
        assertFalse(Profile.isTutorial);
        assertFalse(manager.stageDatas.contains(practice));
        assertEquals(stages - 1, manager.stageDatas.size());
    }

    @Test
    public void aMissionIsPlayedFromTheBriefingWithTheButtonsOfTheGameMenu() {
        GameRig rig = LevelPlay.start(false);
        // Two guns are equipped so that SWITCH has a second gun to change to, checked below as
        // guns[1].
        LevelPlay.equip(0, 1);
        StageData d = LevelPlay.stage(SurvivalLevel.MODE_KILL);
        App.menu.missionInfoMenu.show(d);
        assertTrue(rig.framesUntilReady(() -> App.menu.missionInfoMenu.gameNode.isVisible()));
        rig.frames(5);
        // The first tap on the briefing must bring up the start menu within 300 frames; the
        // second, near the top-right corner, starts the level from it.
        rig.tap(392, 400);
        assertTrue(rig.framesUntil(() -> App.menu.startMenu != null
                && App.menu.startMenu.gameNode.isVisible(), 300));
        rig.frames(5);
        rig.tap(804, 28);
        BaseLevel level = LevelPlay.untilRunning(rig);
        // The running level holds the very StageData the briefing showed.
        assertSame(d, level.stageData);

        Gun gun = GunDatas.currentGun;
        int clip = gun.currentClipBullets;
        LevelPlay.fire(rig);
        assertEquals(clip - 1, gun.currentClipBullets);
        tap(rig, LevelPlay.RELOAD);
        // 60 frames are enough for the reload to refill the clip to clipBullets.
        rig.frames(60);
        assertEquals(gun.clipBullets, gun.currentClipBullets);
        tap(rig, LevelPlay.SWITCH);
        assertSame(GunDatas.guns[1], GunDatas.currentGun);

        float x = level.levelNode.translateX();
        // An 80-pixel drag to the right lowers the level node's translateX by exactly 80.
        rig.drag(300, 300, 380, 300);
        assertEquals(x - 80, level.levelNode.translateX(), .01f);

        int grenades = Profile.grenadeNum;
        tap(rig, LevelPlay.GRENADE);
        assertEquals(grenades - 1, Profile.grenadeNum);
        int medkits = Profile.bloodBoxNum;
        // Blood is set below MAX_BLOOD so that the medkit has something to restore; it refills to
        // MAX_BLOOD.
        Profile.currentBlood = 40;
        tap(rig, LevelPlay.MEDKIT);
        assertEquals(medkits - 1, Profile.bloodBoxNum);
        assertEquals(Profile.MAX_BLOOD, Profile.currentBlood);
        boolean autoAim = GameData.isAutoAimOn;
        tap(rig, LevelPlay.AUTO_AIM);
        assertNotEquals(autoAim, GameData.isAutoAimOn);

        tap(rig, LevelPlay.PAUSE);
        assertTrue(menu().pauseNode.isVisible());
        // While paused, timeCounter holds still for 10 frames; after resume, 5 frames advance it.
        int time = level.timeCounter;
        rig.frames(10);
        assertEquals(time, level.timeCounter);
        tap(rig, LevelPlay.RESUME);
        rig.frames(5);
        assertTrue(level.timeCounter > time);

        // Quitting still counts a fight, resets the level to STATE_NULL and, unlike a win, leaves
        // the stage on the map.
        int fights = Profile.fightCount;
        tap(rig, LevelPlay.PAUSE);
        tap(rig, LevelPlay.QUIT);
        assertTrue(App.menu.newFirstPage.gameNode.isVisible());
        assertFalse(App.game.gameNode.isVisible());
        assertEquals(BaseLevel.STATE_NULL, level.state);
        assertTrue(App.game.levelManager.stageDatas.contains(d));
        assertEquals(fights + 1, Profile.fightCount);
    }

    @Test
    public void aWonLevelCountsItsRewardsAndALostOneRecommendsAGun() {
        GameRig rig = LevelPlay.start(false);
        LevelPlay.equip(0);
        StageData won = LevelPlay.stage(SurvivalLevel.MODE_KILL);
        // Two bonus objects give the level both the box and the oil tank that the loop below looks
        // for.
        won.bonusNum = 2;
        BaseLevel level = LevelPlay.play(rig, won);

        // The box, at the near one of its two places (the oil tank takes the other), turned under
        // the crosshair and shot with a gun that does not stray, opens the box bonus.
        GunDatas.currentGun.starAccur = 19;
        AbsGameObject box = null;
        AbsGameObject tank = null;
        for (AbsGameObject o : level.objectList) {
            if (o instanceof BoxInGame) {
                box = o;
            } else if (o instanceof OilTank) {
                tank = o;
            }
        }
        // The tank's point is copied before the tank moves, so that the box can take the tank's
        // old place; the swap happens only when the tank has the larger z.
        Point3f near = new Point3f(tank.leftBottomPoint);
        if (near.z > box.leftBottomPoint.z) {
            tank.setWorldPosition(box.leftBottomPoint.x, box.leftBottomPoint.y,
                    box.leftBottomPoint.z);
            box.setWorldPosition(near.x, near.y, near.z);
        }
        // One frame updates the box's screenX, moveView shifts the view by the box's distance from
        // x 427 (the middle of the 854-wide screen), and one more frame applies it; for example, a
        // box at screenX 300 gives moveView(127, 0).
        rig.frame();
        App.game.levelManager.moveView(427 - box.screenX, 0);
        rig.frame();
        LevelPlay.fire(rig);
        assertTrue(menu().boxBonusMenu.root.isVisible());

        int cash = Profile.cash;
        // Rating 1 with 99 experience means the win's experience crosses 100 and raises the rating
        // once, to 2, which adds the level-up's 500 cash.
        Profile.currentRating = 1;
        Profile.currentExperience = 99;
        // Reaching the kill goal wins a kill-mode level on the next frame.
        level.killNumber = won.killNumber;
        assertTrue(rig.framesUntil(() -> menu().overMenu.gameNode.isVisible(), 80));
        // A won stage leaves the map.
        assertFalse(App.game.levelManager.stageDatas.contains(won));
        assertTrue(rig.framesUntil(() -> menu().levelUnlockMenu.gameNode.isVisible(), 60));
        assertEquals(2, Profile.currentRating);
        // The level's cash and the level-up's 500.
        assertEquals(cash + Profile.coinReward + 500, Profile.cash);
        // Two taps, each followed by 2 frames, must lead from the level-up screen back to the main
        // page.
        rig.tap(795, 52);
        rig.frames(2);
        rig.tap(427, 240);
        rig.frames(2);
        assertTrue(App.menu.newFirstPage.gameNode.isVisible());

        // A time-mode loss: blood at 0 brings up the revive dialog, and Cancel declines the
        // revive.
        StageData lost = LevelPlay.stage(SurvivalLevel.MODE_TIME);
        LevelPlay.play(rig, lost);
        Profile.currentBlood = 0;
        assertTrue(rig.framesUntil(() -> App.dialog.recoverDialog.isShowing(), 60));
        App.dialog.recoverDialog.findViewById(R.id.btnCancel).performClick();
        GameRig.idle(0);
        assertTrue(rig.framesUntil(() -> menu().recommendMenu.gameNode.isVisible(), 200));
        assertTrue(menu().overMenu.gameNode.isVisible());
        // start reset loseGame to 0, so this single loss makes it exactly 1.
        assertEquals(1, Profile.loseGame);
        // With only the first gun unlocked, the recommendation still names one of its slots.
        for (Gun g : GunDatas.guns) {
            g.isUnlocked = g.id == 0;
        }
        // Forty calls to show give the recommendation many tries with only one unlocked gun; none
        // may throw.
        for (int i = 0; i < 40; i++) {
            menu().recommendMenu.show();
        }
        // Its close button hands back to the game-over menu.
        rig.tap(775, 59);
        rig.frames(2);
        assertFalse(menu().recommendMenu.gameNode.isVisible());
        assertTrue(menu().overMenu.gameNode.isVisible());
    }

    @Test
    public void aDeadPlayerRevivesWithGoldOrMoneyOrGivesUp() {
        GameRig rig = LevelPlay.start(false);
        LevelPlay.equip(0);
        BaseLevel level = LevelPlay.play(rig, LevelPlay.stage(SurvivalLevel.MODE_TIME));

        // With gold: 5 of it, full blood, the level goes on.
        Profile.gold = 7;
        Profile.currentBlood = 0;
        assertTrue(rig.framesUntil(() -> App.dialog.recoverDialog.isShowing(), 60));
        // A touch beside the dialog (the fire button still pressed) does not close it unanswered.
        rig.tap(LevelPlay.FIRE[0], LevelPlay.FIRE[1]);
        assertTrue(App.dialog.recoverDialog.isShowing());
        App.dialog.recoverDialog.findViewById(R.id.btnOk).performClick();
        GameRig.idle(0);
        rig.frames(2);
        // STATE_LOADEND means the level is running again.
        assertEquals(BaseLevel.STATE_LOADEND, level.state);
        assertEquals(2, Profile.gold);
        assertEquals(Profile.MAX_BLOOD, Profile.currentBlood);

        // Short of gold: the paid revive; the pay SDK answers paid only when a test says so.
        PaySDKApi.answerPaidForTests(true);
        try {
            // With 2 gold left, under the revive's 5, the death goes to the paid revive.
            die(rig);
            assertEquals(BaseLevel.STATE_LOADEND, level.state);
            assertEquals(Profile.MAX_BLOOD, Profile.currentBlood);
        } finally {
            PaySDKApi.answerPaidForTests(false);
        }
        // Unpaid: no revive; the failure shows, then the result.
        die(rig);
        assertEquals(DyingPage.STATE_DEAD, App.dyingPage.state);
        assertTrue(App.instance.successOrFailText.isVisible());
        assertTrue(rig.framesUntil(() -> menu().overMenu.gameNode.isVisible(), 100));

        // Giving up the gold revive.
        menu().backToMainMenu();
        level = LevelPlay.play(rig, LevelPlay.stage(SurvivalLevel.MODE_TIME));
        Profile.gold = 7;
        Profile.currentBlood = 0;
        assertTrue(rig.framesUntil(() -> App.dialog.recoverDialog.isShowing(), 60));
        App.dialog.recoverDialog.findViewById(R.id.btnCancel).performClick();
        GameRig.idle(0);
        // Declining keeps all 7 gold and leaves both the dying page and the level dead.
        assertEquals(7, Profile.gold);
        assertEquals(DyingPage.STATE_DEAD, App.dyingPage.state);
        assertEquals(BaseLevel.STATE_DIE, level.state);
    }

    /** Dies with no gold to revive and confirms the paid revive in the pay SDK's dialog. */
    private static void die(GameRig rig) {
        Profile.currentBlood = 0;
        // Gold must already be short, so the paid-revive panel recoverBg shows instead of
        // recoverDialog; the tap on it opens the pay SDK's dialog.
        assertTrue(rig.framesUntil(() -> App.dialog.recoverBg != null
                && App.dialog.recoverBg.isVisible(), 60));
        rig.tap(410, 360);
        assertTrue(rig.framesUntil(() -> GameRig.dialog() != null, 10));
        ((AlertDialog) GameRig.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        GameRig.idle(0);
        rig.frames(2);
    }
}
