/*
 * Plays short sound effects through one shared SoundPool, looked up by the game's own integer ids.
 * init builds the pool, reads the music-stream volume and loads the menu-time effects. initOther
 * loads the in-game effects into the same pool and needs init to have run first, because both rely
 * on the stored context, pool and id map. Every public play path ends in play(int), which checks
 * the effect-sound setting. Several wrappers also limit repeats: time windows for block and gun
 * sounds, one-shot flags for head-shot and zombie-attack sounds, and a growing call-count interval
 * for the help cry.
 */
package com.solbelor.zombiex.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.zombiex.profile.Profile;
import com.telbevia.game.cyhxsjb.lenovo.R;

import java.util.HashMap;

public class SoundManager {

    /**
     * Shared pool for all effects, allowing up to 100 streams at once; initSounds creates it.
     */
    private static SoundPool _soundPool;
    /**
     * Maps each game sound id to the sound id that SoundPool.load returned. Game ids must be
     * distinct, since a second load under the same id would replace the first mapping.
     */
    private static HashMap<Integer, Integer> _soundPoolMap;
    /**
     * Music-stream volume as a fraction of its maximum, from 0 to 1; it is read only when
     * setVolume runs.
     */
    private static float _streamVolume;

    /**
     * These ids are keys into _soundPoolMap, not resource ids.
     */
    public static final int GUN_COOL_DOWN = 4;

    public static final int GUN_UPGRADE = 8;

    // POWERUP
    public static final int ADD_HP = 101;

    public static final int BUY_BULLET = 102;
    public static final int RELOAD = 103;
    public static final int ADD_EXTRA = 104;

    public static final int REWARD = 9;

    public static final int SWITCH_GUN = 7;

    public static final int BLOCK = 100;

    public static final int CHOOSE_MISSION = 3;

    public static final int CLICK = 400;

    // Occur SoundEffect
    public static final int OCCUR_BAT = 401;

    public static final int OCCUR_BOY_ZOMBIE = 403;
    public static final int OCCUR_BOY_ZOMBIE1 = 404;

    public static final int OCCUR_GIRL_ZOMBIE = 405;
    public static final int OCCUR_GIRL_ZOMBIE1 = 406;

    public static final int BOSS_DIE = 409;
    public static final int BOSS_PILLAR_ATTACK = 410;
    public static final int BOSS_WAIT_ATTACK = 411;

    public static final int BOY_ZOMBIE_DEAD_0 = 412;
    public static final int BOY_ZOMBIE_DEAD_1 = 413;

    public static final int BULLET_HIT_SHELD_0 = 414;
    public static final int BULLET_HIT_SHELD_1 = 415;

    public static final int GAME_ALERT_0 = 416;

    public static final int GIRL_ZOMBIE_DEAD_0 = 417;
    public static final int GIRL_ZOMBIE_DEAD_1 = 418;

    public static final int GIVE_UP_MISSION_0 = 419;
    public static final int GIVE_UP_MISSION_1 = 420;

    public static final int MISSION_FAILED_1 = 422;
    public static final int MISSION_SUCCEED_0 = 423;

    public static final int PLAYER_HURT_0 = 425;
    public static final int PLAYER_HURT_1 = 426;

    public static final int THROW_GRENADE_EXPLOSION = 427;

    public static final int BAT_DEAD_0 = 428;

    public static final int HEAD_SHOOT = 431;

    // live sound
    public static final int GIRL_HELP = 433;

    /**
     * Number of calls before the next help cry; reset sets it to 10 and each cry raises it by 20.
     */
    public static int girlHelpInterVal;

    /**
     * Calls to updateGirlHelp since the last cry.
     */
    public static int girlHelpCounter;


    public static final int ZOMBIE_ATTACK_0 = 434;
    public static final int ZOMBIE_ATTACK_1 = 435;
    public static final int ZOMBIE_ATTACK_2 = 436;

    public static int ENEMY_MARINE = 437;

    public static int ZOMBIE_NEAR_BLOOD = 438;

    public static int effectSoundCounter;

    public static final int COIN_ADD = 440;

    public static final int SLOTS_ROLL = 441;

    public static final int RATE_STARE = 442;

    public static final int SLOTS_CLAP = 443;

    public static final int T_STAR_HIT = 444;

    public static final int FIRST_PAGE_CLICK = 445;

    public static boolean isPlaySound = false;

    /**
     * While true, playHeadShoot stays silent; nothing in this class sets it back to false.
     */
    public static boolean isPlayHeadShoot = false;
    public static int headShootSoundCounter = 0;

    /**
     * While true, playZombieAttack stays silent; nothing in this class sets it back to false.
     */
    public static boolean isPlayZombieAttack = false;

    public static int zombieAttackCounter;

    /**
     * Stored first in init because initSounds, loadSfx and setVolume all read it.
     */
    private static Context _context;

    /**
     * Minimum gap in milliseconds between two block sounds.
     */
    private static final int INTERVAL = 500;
    /**
     * Times in milliseconds of the last block sound and the last gun sound; init sets both.
     */
    private static long _block_t1;
    private static long _block_gun;

    // gun sounds
    public static final int DE = 800;
    public static final int AK = 801;
    public static final int M4 = 802;
    public static final int M249 = 803;
    public static final int UMP = 804;
    public static final int ROCKET = 805;
    public static final int RIFLE = 806;
    public static final int AUG = 807;
    public static final int AAT = 808;
    public static final int AAX = 809;


    // FIREWORKS
    public static final int FIREWORKS_LAUNCH = 600;
    public static final int FIREWORKS_EXPLODE = 601;

    //UI
    // POP MENU SOUND
    public static final int POP_MENU_SOUND = 500;

    // WEAPON SELECT SOUND
    public static final int WEAPON_SELECT = 501;

    /**
     * Minimum gap in milliseconds between gun sounds, so rapid fire is thinned to at most one shot
     * sound per 100 ms.
     */
    private static final int GUN_INTERVAL = 100;
    public static final int BASE_INTERVAL = 10;

    /**
     * initSounds must come first because loadSfx needs the pool and map. An exception here skips
     * the rest of this method's loads, but the timers below are still set.
     */
    public static void init(Context context) {
        try {
            _context = context;
            initSounds();

            loadSfx(R.raw.choose_mission, CHOOSE_MISSION);
            loadSfx(R.raw.gun_cool_down, GUN_COOL_DOWN);

            loadSfx(R.raw.gun_upgrade, GUN_UPGRADE);

            // POWERUP
            loadSfx(R.raw.buy_bullet, BUY_BULLET);
            loadSfx(R.raw.add_extra, ADD_EXTRA);

            loadSfx(R.raw.unlock, REWARD);

            loadSfx(R.raw.tab, CLICK);

            loadSfx(R.raw.coin_add, COIN_ADD);

            loadSfx(R.raw.slots_clap, SLOTS_CLAP);
            loadSfx(R.raw.slot_roll, SLOTS_ROLL);
            loadSfx(R.raw.btn_first_click, FIRST_PAGE_CLICK);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Because both timers start at init, a block sound within 500 ms of init is dropped, and a
        // gun sound within 100 ms is dropped.
        _block_t1 = System.currentTimeMillis();
        _block_gun = System.currentTimeMillis();
    }

    /**
     * Uses the pool, map and context from init. If called before init, each load throws on the
     * null map, the throw is caught, and nothing is loaded.
     */
    public static void initOther() {

        loadSfx(R.raw.switch_gun, SWITCH_GUN);

        loadSfx(R.raw.block, BLOCK);

        loadSfx(R.raw.add_hp, ADD_HP);
        loadSfx(R.raw.reload, RELOAD);

        // Occur Sound Effect
        loadSfx(R.raw.occur_bat_0, OCCUR_BAT);
        loadSfx(R.raw.occur_boy_zombie_0, OCCUR_BOY_ZOMBIE);
        loadSfx(R.raw.occur_boy_zombie_1, OCCUR_BOY_ZOMBIE1);
        loadSfx(R.raw.occur_girl_zombie_0, OCCUR_GIRL_ZOMBIE);
        loadSfx(R.raw.occur_girl_zombie_1, OCCUR_GIRL_ZOMBIE1);
        loadSfx(R.raw.boss_die, BOSS_DIE);
        loadSfx(R.raw.boss_pillar_attack, BOSS_PILLAR_ATTACK);
        loadSfx(R.raw.boss_wait_attack, BOSS_WAIT_ATTACK);
        loadSfx(R.raw.boy_zombie_dead_0, BOY_ZOMBIE_DEAD_0);
        loadSfx(R.raw.boy_zombie_dead_1, BOY_ZOMBIE_DEAD_1);
        loadSfx(R.raw.bullet_hit_sheld_0, BULLET_HIT_SHELD_0);
        loadSfx(R.raw.bullet_hit_sheld_1, BULLET_HIT_SHELD_1);
        loadSfx(R.raw.game_alert_0, GAME_ALERT_0);

        loadSfx(R.raw.girl_zombie_dead_0, GIRL_ZOMBIE_DEAD_0);
        loadSfx(R.raw.girl_zombie_dead_1, GIRL_ZOMBIE_DEAD_1);

        loadSfx(R.raw.give_up_mission_1, GIVE_UP_MISSION_1);

        loadSfx(R.raw.mission_failed_1, MISSION_FAILED_1);
        loadSfx(R.raw.mission_succeed_0, MISSION_SUCCEED_0);
        loadSfx(R.raw.player_hurt_0, PLAYER_HURT_0);
        loadSfx(R.raw.player_hurt_1, PLAYER_HURT_1);
        loadSfx(R.raw.throw_grenade_explosion, THROW_GRENADE_EXPLOSION);
        loadSfx(R.raw.bat_dead_0, BAT_DEAD_0);

        loadSfx(R.raw.head_shoot, HEAD_SHOOT);

        loadSfx(R.raw.help, GIRL_HELP);

        // live effect
        loadSfx(R.raw.zombie_attack, ZOMBIE_ATTACK_0);
        loadSfx(R.raw.zombie_attack1, ZOMBIE_ATTACK_1);
        loadSfx(R.raw.zombie_attack2, ZOMBIE_ATTACK_2);

        // gun sounds
        loadSfx(R.raw.de, DE);
        loadSfx(R.raw.ump, UMP);
        loadSfx(R.raw.m249, M249);
        loadSfx(R.raw.m4, M4);
        loadSfx(R.raw.rocket, ROCKET);
        loadSfx(R.raw.ak, AK);
        loadSfx(R.raw.rifle, RIFLE);
        loadSfx(R.raw.aug, AUG);
        loadSfx(R.raw.aax, AAX);
        loadSfx(R.raw.aat, AAT);

        loadSfx(R.raw.enemy_marine, ENEMY_MARINE);
        loadSfx(R.raw.zombie_near_blood, ZOMBIE_NEAR_BLOOD);

        loadSfx(R.raw.t_fireworks_explode, FIREWORKS_EXPLODE);
        loadSfx(R.raw.t_fireworks_launch, FIREWORKS_LAUNCH);

        //ui
        loadSfx(R.raw.pop_menu_sound, POP_MENU_SOUND);
        //weapon select
        loadSfx(R.raw.weapon_select_sound, WEAPON_SELECT);

        loadSfx(R.raw.rate_stare, RATE_STARE);
        loadSfx(R.raw.t_star_hit, T_STAR_HIT);
    }

    /**
     * Sets up the help-cry schedule. Before the first reset the interval is 0, so the first
     * updateGirlHelp call plays the cry at once.
     */
    public static void reset() {
        girlHelpInterVal = 10;
        girlHelpCounter = 0;
    }

    /**
     * Traced after reset: the cry plays on call 11 (11 > 10) and the interval becomes 30. The next
     * cry comes 31 calls later, then 51, so cries grow further apart.
     */
    public static void updateGirlHelp() {
        girlHelpCounter++;

        if (girlHelpCounter > girlHelpInterVal) {
            play(GIRL_HELP);
            girlHelpInterVal += 20;

            girlHelpCounter = 0;
        }
    }

    private static void initSounds() {
        try {
            // The pool, map and volume read share one try, so a failure reading the volume is only
            // logged, and the pool and map stay usable.
            _soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
            _soundPoolMap = new HashMap<Integer, Integer>();

            setVolume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void loadSfx(int resId, int sfxId) {
        try {
            // load returns the pool's own sound id, which play needs later; the game id is only
            // the map key.
            _soundPoolMap.put(sfxId, _soundPool.load(_context, resId, sfxId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private static void play(int sfxId, int loop) {
        try {
            // An id that was never loaded gives null from the map, and unboxing it throws. The
            // catch turns that into silence. Both channels use half the stream volume's share of
            // its maximum, with priority 1 and normal rate.
            _soundPool.play(_soundPoolMap.get(sfxId), 0.5f * _streamVolume, 0.5f * _streamVolume,
                    1, loop, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * loop 0 plays the sound once; nothing plays when effects are off in the profile.
     */
    public static void play(int sfxId) {

        if (Profile.isEffectMusicOn) {
            play(sfxId, 0);
        }
    }

    /**
     * Even split: each id has a 50% chance.
     */
    public static void playRandom(int type0, int type1) {
        if (Math.random() < 0.5) {
            play(type0);
        } else {
            play(type1);
        }
    }

    public static void playRandom(int type0, int type1, int type2) {
        double r = Math.random();

        // Uneven split: r in [0, 0.3) gives type0 (30%), r in [0.3, 0.6) gives type1 (30%), and r
        // in [0.6, 1) gives type2 (40%).
        if (r < 0.3) {
            play(type0);
        } else if (r < 0.6) {
            play(type1);
        } else {
            play(type2);
        }
    }

    /**
     * The first call plays the sound and sets the flag, and later calls are silent. The flag is
     * set even when effects are off and nothing sounded.
     */
    public static void playHeadShoot() {
        if (!isPlayHeadShoot) {
            play(HEAD_SHOOT);
            isPlayHeadShoot = true;
        }
    }

    /**
     * Same latch as playHeadShoot, but the first call plays one of three attack sounds through the
     * 30/30/40 split.
     */
    public static void playZombieAttack() {
        if (!isPlayZombieAttack) {
            playRandom(ZOMBIE_ATTACK_0, ZOMBIE_ATTACK_1, ZOMBIE_ATTACK_2);
            isPlayZombieAttack = true;
        }
    }

    public static void playBlock() {
        long t2 = System.currentTimeMillis();

        // The gap must be strictly over 500 ms. For example, with the last block at 600, a call at
        // 1000 (gap 400) is dropped without moving the timestamp; a call at 1101 (gap 501) plays
        // and stores 1101.
        if (t2 - _block_t1 > INTERVAL) {
            _block_t1 = t2;
            play(BLOCK);
        }
    }

    /**
     * Several ids share one sound: 0 and 2 play DE, 1 and 3 play UMP, 5, 8 and 11 play AK, and 9
     * and 13 play ROCKET. Ids 4, 6, 7, 10, 12 and 14 each have a sound of their own, and any other
     * id is silent.
     */
    public static void playGun(int gunId) {
        long t2 = System.currentTimeMillis();

        // A gap under 100 ms is dropped, and a gap of exactly 100 ms passes.
        if (t2 - _block_gun < GUN_INTERVAL)
            return;

        // The timestamp is stored before the id lookup, so an id with no branch plays nothing yet
        // still blocks gun sounds for the next 100 ms.
        _block_gun = t2;

        // gun ids mapped to their firing sound
        if (gunId == 2 || gunId == 0) {
            //DE
            play(DE);
        } else if (gunId == 3 || gunId == 1) {
            //UMP
            play(UMP);
        } else if (gunId == 11 || gunId == 5 || gunId == 8) {
            //AK
            play(AK);
        } else if (gunId == 7) {
            // M249
            play(M249);
        } else if (gunId == 4) {
            // M4
            play(M4);
        }

        else if (gunId == 9 || gunId == 13) {
            //ROCKET
            play(ROCKET);
        }

        else if (gunId == 6) {
            //RIFLE
            play(RIFLE);
        } else if (gunId == 12) {
            //AUG
            play(AUG);
        } else if (gunId == 14) {
            //AAX
            play(AAX);
        } else if (gunId == 10) {
            //AAT
            play(AAT);
        }
    }

    /**
     * Reads the music stream because the pool plays on that stream. For example, volume 6 of a
     * maximum of 15 gives 0.4, so play uses 0.2 on each channel. play reads only the stored value,
     * so this must run again to pick up a volume change.
     */
    public static void setVolume() {
        AudioManager mgr = (AudioManager) _context
                .getSystemService(Context.AUDIO_SERVICE);

        _streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
