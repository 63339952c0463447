/*
 * Keeps one looping MediaPlayer per background track in static fields that the whole app shares.
 * init creates any player that does not exist yet. start begins or resumes the one track chosen by
 * its id, pause halts every player that is playing, and release stops and frees them all and
 * clears the fields. Each start helper skips a null player, so after release nothing plays until
 * init runs again.
 */
package com.solbelor.zombiex.music;

import android.content.Context;
import android.media.MediaPlayer;

import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.util.FLog;
import com.telbevia.game.cyhxsjb.lenovo.R;

public class MusicManager {

    /**
     * Track ids accepted by start. The id n goes to the helper group numbered n+1: for example
     * GAME_MUSIC1 (2) reaches start3 and SCORE_ADDING (3) reaches start4.
     */
    public static final int MAIN_MENU_MUSIC = 0;
    public static final int GAME_MUSIC = 1;
    public static final int GAME_MUSIC1 = 2;
    public static final int SCORE_ADDING = 3;
    public static final int SLOTS_MUSIC = 4;

    /**
     * One player per track id; null means the player was never created, failed to create, or was
     * released.
     */
    private static MediaPlayer _player = null;
    private static MediaPlayer _playerInGame = null;
    private static MediaPlayer _playerInGame1 = null;
    private static MediaPlayer _playerScore = null;
    private static MediaPlayer _playerSlots = null;

    /**
     * Each helper touches only its own field, so their order does not matter. A repeated init
     * keeps existing players instead of loading a second copy.
     */
    public static void init(Context context) {
        init1(context);
        init2(context);
        init3(context);
        init4(context);
        init5(context);
    }

    /**
     * Nothing starts while music is off in the profile or the game is paused, and an unknown id
     * falls to default and does nothing. Starting one track does not pause the others, so two
     * tracks can sound together unless pause runs first.
     */
    public static void start(int game_music) {
        if (Profile.isMusicOn && !GameData.isPause) {
            switch (game_music) {
                case MAIN_MENU_MUSIC:
                    start1();
                    break;
                case GAME_MUSIC:
                    start2();
                    break;
                case SCORE_ADDING:
                    start4();
                    break;
                case SLOTS_MUSIC:
                    start5();
                    break;
                case GAME_MUSIC1:
                    start3();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each helper checks isPlaying first, so idle, paused or null players are left alone. Each
     * helper also catches its own exception, so a failure in one still lets the other four pause.
     */
    public static void pause() {
        pause1();
        pause2();
        pause3();
        pause4();
        pause5();
    }

    /**
     * Afterwards every field is null, and init must run again before any track can start.
     */
    public static void release() {
        release1();
        release2();
        release3();
        release4();
        release5();
    }

    private static void init1(Context context) {
        try {
            // A player is built only when none exists. If MediaPlayer.create fails it returns
            // null, setLooping then throws, the catch logs it, and _player stays null, so start1
            // quietly does nothing.
            if (_player == null || context == null) {
                _player = MediaPlayer.create(context, R.raw.bg);
                // Looping keeps the menu track playing past its end until pause or release.
                _player.setLooping(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void pause1() {
        try {
            // A paused player keeps its position, so the next start1 resumes from there instead of
            // from the beginning.
            if (_player != null && _player.isPlaying()) {
                _player.pause();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void start1() {
        try {
            // The music setting is checked again here as well as in start; a null player means
            // init never ran or release cleared it.
            if (Profile.isMusicOn && _player != null) {
                FLog.e("music", "start");
                _player.start();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void release1() {
        if (_player != null) {
            try {
                // If stop or release throws, the catch still lets the field be cleared below, so a
                // later init builds a fresh player instead of reusing a broken one.
                _player.stop();
                _player.release();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            _player = null;
        }
    }

    private static void init2(Context context) {
        try {
            // Same create-once rule as init1, applied to the in-game player.
            if (_playerInGame == null || context == null) {
                _playerInGame = MediaPlayer.create(context,
                        R.raw.in_game_music);
                _playerInGame.setLooping(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void pause2() {
        try {
            // Same isPlaying guard as pause1, so a stopped in-game player is not touched.
            if (_playerInGame != null && _playerInGame.isPlaying()) {
                _playerInGame.pause();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void start2() {
        try {
            if (Profile.isMusicOn && _playerInGame != null) {
                FLog.e("music", "start");
                _playerInGame.start();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void release2() {
        if (_playerInGame != null) {
            try {
                // Stops before releasing, like release1; the field is cleared even if either call
                // throws.
                _playerInGame.stop();
                _playerInGame.release();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            _playerInGame = null;
        }
    }

    private static void init3(Context context) {
        try {
            if (_playerInGame1 == null || context == null) {
                // Loads the same resource as the GAME_MUSIC player, so GAME_MUSIC1 plays the
                // in-game track on its own separate player with its own position.
                _playerInGame1 = MediaPlayer.create(context,
                        R.raw.in_game_music);
                _playerInGame1.setLooping(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void pause3() {
        try {
            if (_playerInGame1 != null && _playerInGame1.isPlaying()) {
                _playerInGame1.pause();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void start3() {
        try {
            if (Profile.isMusicOn && _playerInGame1 != null) {
                FLog.e("music", "start");
                _playerInGame1.start();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void release3() {
        // Clearing _playerInGame1 below lets init3 recreate it later.
        if (_playerInGame1 != null) {
            try {
                _playerInGame1.stop();
                _playerInGame1.release();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            _playerInGame1 = null;
        }
    }


    private static void init4(Context context) {
        try {
            if (_playerScore == null || context == null) {
                // The score-adding sound loops as well, so after start4 it keeps repeating until
                // pause or release stops it.
                _playerScore = MediaPlayer.create(context,
                        R.raw.score_adding);
                _playerScore.setLooping(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void pause4() {
        try {
            if (_playerScore != null && _playerScore.isPlaying()) {
                _playerScore.pause();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void start4() {
        try {
            if (Profile.isMusicOn && _playerScore != null) {
                FLog.e("music", "start");
                _playerScore.start();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void release4() {
        // Same stop, release, then clear sequence as the other release helpers.
        if (_playerScore != null) {
            try {
                _playerScore.stop();
                _playerScore.release();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            _playerScore = null;
        }
    }

    private static void init5(Context context) {
        try {
            if (_playerSlots == null || context == null) {
                // Slots music is created once and loops like the other tracks.
                _playerSlots = MediaPlayer.create(context,
                        R.raw.slots_music);
                _playerSlots.setLooping(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void pause5() {
        try {
            if (_playerSlots != null && _playerSlots.isPlaying()) {
                _playerSlots.pause();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void start5() {
        try {
            // Unlike the other start helpers, this one writes no log line before starting.
            if (Profile.isMusicOn && _playerSlots != null) {
                _playerSlots.start();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private static void release5() {
        // Clearing _playerSlots is the last step of release, after which every field is null.
        if (_playerSlots != null) {
            try {
                _playerSlots.stop();
                _playerSlots.release();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

            _playerSlots = null;
        }
    }
}
