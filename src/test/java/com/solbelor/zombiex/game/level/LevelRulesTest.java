/*
 * Checks a level's rules directly. Each test sets its counters (timeCounter, waveIntervalCounter,
 * alertCounter, killNumber, blood) and then steps one or a few frames before reading its state.
 * quietStart turns the music off and equips gun 0 before any level is played. The tests cover the
 * timing of waves and alert waves, the win condition of each mode and the loss when blood runs
 * out, and the arithmetic of rewards and rating. The levels run one after another in the same
 * game, each left through the main menu or quitLevel.
 */
package com.solbelor.zombiex.game.level;

import static com.solbelor.zombiex.game.level.LevelPlay.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.glengine3d.BuildOpition;
import com.solbelor.zombiex.GameRig;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.enemy.AbsEnemy;
import com.solbelor.zombiex.enemy.AbsGameObject;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.gamemenu.OverMenu;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.util.StageData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules a level runs by: waves, alerts and time; its goal per mode; rewards and rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class LevelRulesTest {

    private static GameRig quietStart() {
        GameRig rig = LevelPlay.start(false);
        Profile.isMusicOn = false;
        LevelPlay.equip(0);
        return rig;
    }

    @Test
    public void wavesComeOnTimeAndTheAlertWavesOnceTheNormalOnesAreDead() {
        GameRig rig = quietStart();
        StageData d = LevelPlay.stage(SurvivalLevel.MODE_TIME);
        d.surviveTime = 100;
        BaseLevel level = LevelPlay.play(rig, d);

        // The first wave came at once, with its first enemy; the next one a wave interval later.
        assertEquals(1, level.currentWaveNum);
        rig.frame();
        assertEquals(1, Wave.enemyCounter);
        int interval = level.currentWaveInterval;
        // A wave's interval depends on how many enemies it holds, through
        // Constant.getWaveInterval.
        assertEquals(Constant.getWaveInterval(level.currentWaveEnemyNum), interval);
        // A wave starts on the frame after the counter reaches the interval; for example, with
        // interval 90 and counter 10, 80 frames still leave wave 1, and the next frame brings wave
        // 2.
        rig.frames(interval - level.waveIntervalCounter);
        assertEquals(1, level.currentWaveNum);
        rig.frame();
        assertEquals(2, level.currentWaveNum);

        // After the third normal wave the level waits until its enemies are dead, then alerts.
        level.waveIntervalCounter = level.currentWaveInterval;
        rig.frame();
        assertEquals(3, level.currentWaveNum);
        // Once the third wave has finished spawning, a full counter brings no fourth wave; the
        // level instead waits, for 30 frames or longer, while enemies live.
        assertTrue(rig.framesUntil(level::isAllWaveFinished, 300));
        level.waveIntervalCounter = level.currentWaveInterval;
        rig.frame();
        assertEquals(BaseLevel.STATE_WAIT_ALL_ENEMY_DIE, level.alertState);
        rig.frames(30);
        assertEquals(BaseLevel.STATE_WAIT_ALL_ENEMY_DIE, level.alertState);
        // The loop walks a copy, so objectList may change under onHpCut without disturbing it.
        for (AbsGameObject o : new ArrayList<AbsGameObject>(level.objectList)) {
            if (o.category == AbsGameObject.CATEGORY_ENEMY) {
                ((AbsEnemy) o).hp = 0;
                ((AbsEnemy) o).onHpCut();
            }
        }
        assertTrue(rig.framesUntil(() -> level.alertState == BaseLevel.STATE_SHORT_ALERT, 200));
        assertEquals(3, level.currentWaveNum);
        // Two flashes of the alert, then two waves of at least 70% of the most a wave holds.
        assertTrue(rig.framesUntil(() -> level.currentWaveNum == 5, 2 * Alert.FLASH_FRAMES + 5));
        // 70% is rounded to the nearest whole number; for example, a maximum of 12 gives (int)(8.4
        // + .5) = 8.
        assertTrue(level.currentWaveEnemyNum >= (int) (d.maxEnemyNumPerWave * .7f + .5f));

        // Time is counted in seconds of frames; the last 20 seconds bring waves with no alert.
        level.timeCounter = (d.surviveTime - 20) * BuildOpition.fps;
        rig.frame();
        assertEquals(d.surviveTime - 20, level.liveTime);
        // A full alertCounter would normally start an alert; in the last 20 seconds the wave comes
        // and the alert state stays normal.
        level.alertCounter = level.alertInterval;
        level.alertState = BaseLevel.STATE_NORMAL;
        level.waveIntervalCounter = level.currentWaveInterval;
        int waves = level.currentWaveNum;
        rig.frame();
        assertEquals(waves + 1, level.currentWaveNum);
        assertEquals(BaseLevel.STATE_NORMAL, level.alertState);
    }

    @Test
    public void eachModeIsWonByItsOwnGoalAndLostWithTheBlood() {
        GameRig rig = quietStart();
        // Time: kills do not end it, the time does.
        StageData d = LevelPlay.stage(SurvivalLevel.MODE_TIME);
        BaseLevel level = LevelPlay.play(rig, d);
        // In time mode, even 1000 kills leave the level running.
        level.killNumber = 1000;
        rig.frame();
        assertEquals(BaseLevel.STATE_LOADEND, level.state);
        // Reaching surviveTime seconds wins on the next frame.
        level.timeCounter = d.surviveTime * BuildOpition.fps;
        rig.frame();
        assertEquals(BaseLevel.STATE_SUCCESS, level.state);
        assertTrue(rig.framesUntil(() -> menu().overMenu.gameNode.isVisible(), 80));
        menu().backToMainMenu();

        // Kill: the time does not end it, the kills do.
        d = LevelPlay.stage(SurvivalLevel.MODE_KILL);
        level = LevelPlay.play(rig, d);
        // A kill-mode level outlasts twice its survive time.
        level.timeCounter = d.surviveTime * 2 * BuildOpition.fps;
        rig.frame();
        assertEquals(BaseLevel.STATE_LOADEND, level.state);
        level.killNumber = d.killNumber;
        rig.frame();
        assertEquals(BaseLevel.STATE_SUCCESS, level.state);
        assertTrue(rig.framesUntil(() -> menu().overMenu.gameNode.isVisible(), 80));
        menu().backToMainMenu();

        // Boss: neither time nor kills end it; the boss's death does.
        d = LevelPlay.stage(SurvivalLevel.MODE_BOSS);
        // The cast to SurvivalLevel gives access to findBoss.
        SurvivalLevel boss = (SurvivalLevel) LevelPlay.play(rig, d);
        boss.timeCounter = d.surviveTime * 2 * BuildOpition.fps;
        boss.killNumber = 1000;
        rig.frame();
        assertEquals(BaseLevel.STATE_LOADEND, boss.state);
        AbsEnemy enemy = boss.findBoss();
        assertEquals(d.bossType, enemy.type);
        enemy.hp = 0;
        enemy.lastDamageFromUser = true;
        enemy.onHpCut();
        // Success follows the boss's death within 120 frames rather than on the next frame.
        assertTrue(rig.framesUntil(() -> boss.state == BaseLevel.STATE_SUCCESS, 120));

        assertTrue(rig.framesUntil(() -> menu().overMenu.gameNode.isVisible(), 80));
        menu().backToMainMenu();

        // Call boss: each of its calling poses brings one wave.
        SurvivalLevel call = (SurvivalLevel) LevelPlay.play(rig, LevelPlay.stage(SurvivalLevel.MODE_CALL_BOSS));
        rig.frame();
        AbsEnemy caller = call.findBoss();
        assertEquals(14, caller.type);
        int waves = BaseLevel.waveCounter;
        // The counter is zeroed so that no timed wave comes during the 10 frames, leaving the call
        // as the only source of the one new wave.
        call.waveIntervalCounter = 0;
        caller.updater.changeState(1106);
        rig.frames(10);
        assertEquals(waves + 1, BaseLevel.waveCounter);
        // This level is unfinished, so it is left through quitLevel instead of the over menu.
        menu().quitLevel();

        // Lost in any mode when the blood is gone.
        level = LevelPlay.play(rig, LevelPlay.stage(SurvivalLevel.MODE_KILL));
        // Blood at 0 ends even a kill-mode level on the next frame.
        Profile.currentBlood = 0;
        rig.frame();
        assertEquals(BaseLevel.STATE_DIE, level.state);
    }

    @Test
    public void aWinPaysItsRewardsAndTheExperienceRaisesTheRating() {
        GameRig rig = quietStart();
        Profile.remainBonus = 0;
        // Rating and experience start at 1 and 0 so that the level-ups below can be counted
        // exactly.
        Profile.currentRating = 1;
        Profile.currentExperience = 0;
        StageData d = LevelPlay.stage(SurvivalLevel.MODE_KILL);
        d.cashReward = 300;
        d.goldReward = 2;
        d.xpReward = 350;
        BaseLevel level = LevelPlay.play(rig, d);
        int cash = Profile.cash;
        int gold = Profile.gold;
        Profile.currentLevelHeadShots = 3;
        level.killNumber = d.killNumber;
        rig.frame();
        // Cash with 10 a head shot; the day's experience multiplier is 0, so the experience is
        // the stage's.
        assertEquals(330, Profile.coinReward);
        assertEquals(2, Profile.goldReward);
        assertEquals(350, Profile.experience);
        assertTrue(rig.framesUntil(() -> menu().overMenu.gameNode.isVisible(), 80));
        // 350 experience passes 100 (rating 2) and 300 (rating 3), not 600 (rating 4).
        assertEquals(3, Profile.currentRating);
        assertEquals(350, Profile.currentExperience);
        // 600 is the experience needed for rating 4, which 350 does not reach.
        assertEquals(600, OverMenu.expForRating(4));
        assertTrue(rig.framesUntil(() -> menu().levelUnlockMenu.gameNode.isVisible(),
                OverMenu.COUNT_FRAMES + 5));
        // The level's rewards, and the level-up's 2 gold and 500 cash.
        assertEquals(cash + 330 + 500, Profile.cash);
        // Gold rises by the level's 2 and the level-up's 2.
        assertEquals(gold + 2 + 2, Profile.gold);
        // The won stage is taken off the map.
        assertFalse(App.game.levelManager.stageDatas.contains(d));
    }
}
