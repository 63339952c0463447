/*
 * Keeps the game's player state in a local SQLite database through one static handle, copying rows
 * to and from static model classes such as Profile, GunDatas, AchieveDatas and StatisticsData.
 * init opens the handle. initDBData then seeds empty tables with rows built from the current
 * in-memory values, and loads the profile, tp08, gun and statistics rows back into memory; stage
 * and achievement rows have their own read and write methods. Each table has a pair of methods: an
 * init method turns static fields into ContentValues for insert and update, and a fill method
 * copies one cursor row back by column name. Many integers are stored as Base64 text through
 * encode and decode, others as plain text, so every writer and reader of a column must use the
 * same form.
 */
package com.solbelor.zombiex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solbelor.util.Base64Util;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.AdditionDatas;
import com.solbelor.zombiex.menu.achieve.AchieveDatas;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.util.StageData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static. Each data method dereferences db, so init, or initDBData which calls it,
 * must run before any of them.
 */
public class DBHelper {

    /**
     * The single handle shared by all methods. It stays null until init runs, and init replaces it
     * only when it is null or closed.
     */
    public static SQLiteDatabase db              = null;

    /**
     * These names are also spelled out literally in the SQL of onCreate and onUpgrade, so renaming
     * one means changing both places.
     */
    private static final String  TABLE_GUN       = "tp03";

    private static final String  TABLE_PROFILE   = "tp01";

    /**
     * This table is handled apart from the others: onCreate, onUpgrade and the returning-player
     * path of addDatas each create or seed it on their own.
     */
    private static final String  TABLE_NEW_1     = "tp08";
    private static final String  TABLE_ACHIEVEMENT = "tp02";
    private static final String  TABLE_STAGES      = "stage";
    private static final String  TABLE_STATISTICS  = "tp07";

    /**
     * Only init uses this helper, to open or create ft.db. SQLiteOpenHelper calls onCreate when
     * the file does not exist yet, and onUpgrade when the stored version is lower than
     * DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(final Context context) {

            super(context, DBConstant.DATABASE_NAME, null,
                    DBConstant.DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // A first play gets the full schema: six tables, with the achievement table's SQL
            // taken from DBAchievementData. Column order does not matter, because every fill
            // method looks columns up by name.
            if (Constant.isFirstPlay) {
                db.execSQL("create table tp03 (_id INTEGER PRIMARY KEY AUTOINCREMENT,db1 TEXT ,db2 TEXT ,db3 TEXT ,db4 TEXT ,db5 TEXT ,db6 TEXT ,db7 TEXT)");
                db.execSQL("create table tp01 (_id INTEGER PRIMARY KEY AUTOINCREMENT,db41 TEXT ,db42 TEXT ,db22 TEXT ,db23 TEXT ,db24 TEXT ,db25 TEXT ,db26 TEXT ,db1 TEXT ,db2 TEXT ,db3 TEXT ,db4 TEXT ,db5 TEXT ,db6 TEXT ,db7 TEXT ,db8 TEXT ,db9 TEXT ,db10 TEXT ,db11 TEXT ,db12 TEXT ,db13 TEXT ,db14 TEXT ,db15 TEXT ,db16 TEXT ,db17 TEXT ,db18 TEXT ,db19 TEXT ,db20 TEXT ,db21 TEXT ,db34 TEXT ,db35 TEXT ,db36 TEXT ,db37 TEXT ,db38 TEXT ,db39 TEXT ,db40 TEXT ,db27 TEXT ,db28 TEXT ,db29 TEXT ,db32 TEXT ,db30 TEXT ,db33 TEXT ,db31 TEXT,db43 TEXT,db44 TEXT,db45 TEXT,db46 TEXT,db47 TEXT,db48 TEXT,db49 TEXT,db50 TEXT,db51 TEXT,db52 TEXT,db53 TEXT,db54 TEXT,db55 TEXT,db56 TEXT,db57 TEXT)");
                db.execSQL("create table tp08 (_id INTEGER PRIMARY KEY AUTOINCREMENT, TEXT ,db100 TEXT ,db101 TEXT ,db102 TEXT ,db103 TEXT ,db104 TEXT ,db105 TEXT ,db106 TEXT ,db107 TEXT ,db108 TEXT ,db112 TEXT ,db113 TEXT ,db114 TEXT ,db109 TEXT ,db110 TEXT ,db111 TEXT)");
                db.execSQL(DBAchievementData.DATABASE_CREATE_ACHIEVEMENT_TABLE);
                db.execSQL("create table stage ( db13 TEXT   PRIMARY KEY,db1 TEXT,db2 TEXT,db3 TEXT,db4  TEXT,db5 TEXT,db6 TEXT,db7 TEXT,db8 TEXT,db9 TEXT,db10 TEXT,db11 TEXT,db12 TEXT,db14 TEXT,db15 TEXT, db16 TEXT)");
                db.execSQL("create table tp07 (_id INTEGER PRIMARY KEY AUTOINCREMENT,db1 TEXT ,db2 TEXT ,db3 TEXT ,db20 TEXT ,db21 TEXT ,db22 TEXT ,db23 TEXT ,db4 TEXT ,db5 TEXT ,db6 TEXT ,db7 TEXT,db8 TEXT ,db9 TEXT ,db10 TEXT ,db11 TEXT ,db12 TEXT ,db13 TEXT )");
            } else {

                // Without the first-play flag, only tp08 is created. isDataAdded returns false
                // both for a missing table and for an empty one.
                if (!isDataAdded(db, TABLE_NEW_1)) {
                    db.execSQL("create table tp08 (_id INTEGER PRIMARY KEY AUTOINCREMENT, TEXT ,db100 TEXT ,db101 TEXT ,db102 TEXT ,db103 TEXT ,db104 TEXT ,db105 TEXT ,db106 TEXT ,db107 TEXT ,db108 TEXT ,db112 TEXT ,db113 TEXT ,db114 TEXT ,db109 TEXT ,db110 TEXT ,db111 TEXT)");
                }

            }
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                final int newVersion) {
            // A jump straight from version 1 adds the newer profile and achievement columns. Each
            // gets a default encoded value, so existing rows decode to something defined: -1 for
            // db50 to db55, 1 for db56 and db57, and 0 for the four tp02 columns.
            if (oldVersion == 1 && newVersion == 3) {
                db.execSQL("alter table tp01 add column db50  TEXT default '"
                        + encode(-1) + "'");
                db.execSQL("alter table tp01 add column db51  TEXT default '"
                        + encode(-1) + "'");
                db.execSQL("alter table tp01 add column db52  TEXT default '"
                        + encode(-1) + "'");
                db.execSQL("alter table tp01 add column db53  TEXT default '"
                        + encode(-1) + "'");
                db.execSQL("alter table tp01 add column db54  TEXT default '"
                        + encode(-1) + "'");
                db.execSQL("alter table tp01 add column db55  TEXT default '"
                        + encode(-1) + "'");
                db.execSQL("alter table tp01 add column db56  TEXT default '"
                        + encode(booleanToInt(true)) + "'");
                db.execSQL("alter table tp01 add column db57  TEXT default '"
                        + encode(1) + "'");

                db.execSQL("alter table tp02 add column db32  TEXT default '"
                        + encode(booleanToInt(false)) + "'");
                db.execSQL("alter table tp02 add column db33  TEXT default '"
                        + encode(booleanToInt(false)) + "'");
                db.execSQL("alter table tp02 add column db34  TEXT default '"
                        + encode(booleanToInt(false)) + "'");
                db.execSQL("alter table tp02 add column db35  TEXT default '"
                        + encode(booleanToInt(false)) + "'");

            }
            // Trace for old=1, new=3: the columns above are added, then this block runs as well.
            // For old=2, new=3 only this block runs. For any other newVersion, onUpgrade does
            // nothing.
            if (newVersion == 3 && (oldVersion < newVersion)) {
                // The return only skips the create when tp08 already has rows; there is nothing
                // after this block.
                if (isDataAdded(db, TABLE_NEW_1)) {
                    return;
                } else {
                    db.execSQL("create table tp08 (_id INTEGER PRIMARY KEY AUTOINCREMENT, TEXT ,db100 TEXT ,db101 TEXT ,db102 TEXT ,db103 TEXT ,db104 TEXT ,db105 TEXT ,db106 TEXT ,db107 TEXT ,db108 TEXT ,db112 TEXT ,db113 TEXT ,db114 TEXT ,db109 TEXT ,db110 TEXT ,db111 TEXT)");
                }
            }

        }
    }

    /**
     * Synchronized and lazy: the first call opens the one shared writable handle, and later calls
     * reuse it whatever context they pass, until it is closed. Every other method here reads the
     * static db, so init must run first.
     */
    public static synchronized void init(final Context context) {
        if (db == null || !db.isOpen()) {
            db = new DatabaseHelper(context).getWritableDatabase();
        }
    }

    /**
     * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade acts only when newVersion is 3.
     */
    private static class DBConstant {
        public static final String DATABASE_NAME    = "ft.db";
        private static final int   DATABASE_VERSION = 3;
    }

    // ----------------------------------------------------------------
    static public void initDBData(final Context context) {
        try {
            // init and the beginTransaction call in addDatas have no handler of their own, so
            // their failures reach this catch. The load methods catch their own exceptions.
            init(context);
            addDatas();
            getProfileData();
            getNew1Data();
            getGunDatas();
            getStatisticsData();
        } catch (final Exception e) {
            // Any exception that gets this far prints its trace and ends the process with status
            // 0.
            e.printStackTrace();
            System.exit(0);
        }
    }

    /**
     * Uses the static handle, so it needs init first. It returns true only when the table has at
     * least one row.
     */
    public static final boolean isDataAdded(final String tableName) {
        return isDataAdded(db, tableName);
    }

    /**
     * The same on a given handle: onCreate and onUpgrade run before init has set db.
     */
    private static boolean isDataAdded(final SQLiteDatabase handle, final String tableName) {
        Cursor c = null;
        try {
            // A missing table makes query throw. The catch turns that into false, just as an empty
            // table gives false, so callers cannot tell the two cases apart.
            c = handle.query(tableName, null, null, null, null, null, null);
            if (c != null) {
                if (c.getCount() != 0) {
                    return true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                // The finally block closes the cursor even after the early return true.
                c.close();
            }
        }

        return false;

    }

    /**
     * Seeds tables from the current in-memory values. A returning player, meaning isFirstPlay is
     * false and a profile row exists, only gets a tp08 row if tp08 is empty. Any other case seeds
     * every empty table.
     */
    public static final void addDatas() {
        if (!Constant.isFirstPlay && isDataAdded(TABLE_PROFILE)) {
            // This short path has its own transaction and returns, so the full seeding below never
            // runs for a returning player.
            db.beginTransaction();
            try {
                if (!isDataAdded(TABLE_NEW_1)) {
                    db.insert(TABLE_NEW_1, null, initNew1Values());
                }
                db.setTransactionSuccessful();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            return;
        }
        // All inserts share one transaction. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back every insert made so far.
        db.beginTransaction();

        try {
            // profile
            if (!isDataAdded(TABLE_PROFILE)) {
                // Each table gets one row, except the gun table. Later reads and updates use only
                // the first row, or the row whose _id the fill methods saved.
                db.insert(TABLE_PROFILE, null, initProfileValues());
            }
            if (!isDataAdded(TABLE_ACHIEVEMENT)) {
                db.insert(TABLE_ACHIEVEMENT, null, initAchievementValues());
            }

            // gun
            if (!isDataAdded(TABLE_GUN)) {
                // One row is inserted per gunAdaptorDatas entry, in array order. getGunDatas later
                // demands exactly GunDatas.MAX rows, so this length must equal MAX.
                for (int i = 0; i < GunDatas.gunAdaptorDatas.length; i++) {
                    db.insert(TABLE_GUN, null, initGunValues(GunDatas.gunAdaptorDatas[i]));
                }
            }
            if (!isDataAdded(TABLE_STAGES)) {
            }
            if (!isDataAdded(TABLE_STATISTICS)) {
                db.insert(TABLE_STATISTICS, null, initStatisticsValues());
            }
            if (!isDataAdded(TABLE_NEW_1)) {
                db.insert(TABLE_NEW_1, null, initNew1Values());
            }
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    // ----------------------------------------------------------------
    // Stage------------------------------------------------------------
    // ----------------------------------------------------------------
    // ---- updateRecord
    public static final boolean updateStageData(final List<StageData> stageDatas) {
        boolean temp = true;
        db.beginTransaction();
        final int count = stageDatas.size();
        try {
            for (int i = 0; i < count; i++) {
                // Example with three items where the second uuid matches no row: item one is
                // written, item two changes nothing, item three is skipped, and the method returns
                // false.
                if (temp) {
                    if (1 == db.update(TABLE_STAGES,
                            initStageData(stageDatas.get(i)),
                            "db13=?",
                            new String[] { stageDatas.get(i).uuid })) {
                        temp = true;
                    } else {
                        temp = false;
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            e.printStackTrace();
            // finally still runs endTransaction before this return. Because
            // setTransactionSuccessful was not reached, every update in the batch is rolled back.
            return false;
        } finally {
            db.endTransaction();
        }
        return temp;
    }

    /**
     * Returns true only when exactly one row matched the uuid. An unknown uuid updates 0 rows and
     * gives false, and an exception also gives false.
     */
    public static final boolean updateStageData(final StageData stageData) {
        try {
            if (1 == db.update(TABLE_STAGES, initStageData(stageData),
                    "db13=?",
                    new String[] { stageData.uuid })) {
                return true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    // ---- getRecords
    public static final List<StageData> getStageData() {
        final List<StageData> list = new ArrayList<StageData>();
        Cursor c = null;
        try {
            c = db.query(TABLE_STAGES, null, null, null, null, null, null);

            if (c != null) {
                c.moveToFirst();
                final int count = c.getCount();
                for (int i = 0; i < count; i++) {
                    list.add(fillStageData(c));
                    c.moveToNext();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    // ---- addRecord
    public static final boolean addStageData(final StageData stageData) {
        if (-1 != db.insert(TABLE_STAGES, null, initStageData(stageData))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Integer fields are encoded. uuid is stored as plain text because update and delete match it
     * with "db13=?" against the raw uuid. isClicked is stored as "1" or "0".
     */
    public static final ContentValues initStageData(final StageData stageData) {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("db1", encode(stageData.mode));
        initialValues.put("db2",
                encode(stageData.difficulty));
        initialValues.put("db3", encode(stageData.mapType));
        initialValues.put("db4",
                encode(stageData.fileIndex));
        initialValues.put("db5",
                encode(stageData.positionIndex));
        initialValues.put("db6",
                encode(stageData.cashReward));
        initialValues.put("db7",
                encode(stageData.goldReward));
        initialValues.put("db8", encode(stageData.xpReward));
        initialValues.put("db9",
                encode(stageData.maxEnemyNumPerWave));
        initialValues.put("db10", encode(stageData.bossType));
        initialValues.put("db11",
                encode(stageData.killNumber));
        initialValues.put("db12",
                encode(stageData.surviveTime));
        initialValues
                .put("db14", encode(stageData.mistLevel));
        initialValues.put("db16",
                encode(stageData.bonusNum));
        initialValues.put("db13", stageData.uuid);
        initialValues.put("db15",
                booleanToString(stageData.isClicked));
        return initialValues;
    }

    /**
     * The cursor must already sit on a row. Columns are read by name, and each one is decoded the
     * same way initStageData wrote it.
     */
    public static final StageData fillStageData(final Cursor c) {
        final StageData stageData = new StageData();
        stageData.mode = decode(c.getString(c
                .getColumnIndex("db1")));
        stageData.difficulty = decode(c.getString(c
                .getColumnIndex("db2")));
        stageData.mapType = decode(c.getString(c
                .getColumnIndex("db3")));
        stageData.fileIndex = decode(c.getString(c
                .getColumnIndex("db4")));
        stageData.positionIndex = decode(c.getString(c
                .getColumnIndex("db5")));
        stageData.cashReward = decode(c.getString(c
                .getColumnIndex("db6")));
        stageData.goldReward = decode(c.getString(c
                .getColumnIndex("db7")));
        stageData.xpReward = decode(c.getString(c
                .getColumnIndex("db8")));
        stageData.maxEnemyNumPerWave = decode(c.getString(c
                .getColumnIndex("db9")));
        stageData.bossType = decode(c.getString(c
                .getColumnIndex("db10")));
        stageData.killNumber = decode(c.getString(c
                .getColumnIndex("db11")));
        stageData.surviveTime = decode(c.getString(c
                .getColumnIndex("db12")));
        stageData.mistLevel = decode(c.getString(c
                .getColumnIndex("db14")));
        stageData.bonusNum = decode(c.getString(c
                .getColumnIndex("db16")));
        stageData.uuid = c
                .getString(c.getColumnIndex("db13"));
        stageData.isClicked = stringToBoolean(c.getString(c
                .getColumnIndex("db15")));
        return stageData;
    }

    /**
     * Returns true only when exactly one row with that uuid was removed.
     */
    public static final boolean deleteStageData(final StageData stageData) {
        if (1 == db.delete(TABLE_STAGES, "db13=?",
                new String[] { stageData.uuid })) {
            return true;
        } else {
            return false;
        }
    }

    // ---- update Achievement Records
    public static final void updateAchievementData() {
        final ContentValues values = initAchievementValues();
        try {
            db.update(TABLE_ACHIEVEMENT, values, "_id=?", new String[] { ""
                    + Profile.achievementId });

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first row is read. On an empty table moveToFirst fails, the first cursor read
     * throws, and the catch leaves the static achievement state as it was.
     */
    public static void getAchievementData() {
        Cursor c = null;
        try {
            c = db.query(TABLE_ACHIEVEMENT, null, null, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
                fillAchievementData(c);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Column names come from each AchieveDatas entry's dbName and from
     * DBAchievementData.TODAYTASK. TODAYTASK needs at least as many entries as
     * Profile.todayTaskGotState. Each flag is stored as encode(1) or encode(0).
     */
    private static final ContentValues initAchievementValues() {
        final ContentValues initialValues = new ContentValues();
        for (int i = 0; i < AchieveDatas.datas.length; i++) {
            initialValues.put(AchieveDatas.datas[i].dbName, encode(booleanToInt(AchieveDatas.datas[i].isAchieved)));
        }
        for (int i = 0; i < Profile.todayTaskGotState.length; i++) {
            initialValues.put(DBAchievementData.TODAYTASK[i],
                    encode(booleanToInt(Profile.todayTaskGotState[i])));
        }
        return initialValues;
    }

    /**
     * Mirrors initAchievementValues: intToBoolean(decode(...)) gives true only for a decoded 1. It
     * also records the row _id that updateAchievementData targets.
     */
    private static void fillAchievementData(final Cursor c) {
        Profile.achievementId = c.getInt(c
                .getColumnIndex("_id"));
        for (int i = 0; i < AchieveDatas.datas.length; i++) {
            AchieveDatas.datas[i].isAchieved = intToBoolean(decode(c.getString(c.getColumnIndex(AchieveDatas.datas[i].dbName))));
        }
        for (int i = 0; i < Profile.todayTaskGotState.length; i++) {
            Profile.todayTaskGotState[i] = intToBoolean(decode(c
                    .getString(c
                            .getColumnIndex(DBAchievementData.TODAYTASK[i]))));
        }

    }

    // ----------------------------------------------------------------
    // TP01 -------------------------------------------------------------
    // ----------------------------------------------------------------
    // ---- update records
    public static final void updateProfileData() {
        if (Profile.checkCash() && Profile.checkCash()) {
            ContentValues values = initProfileValues();
            try {
                db.update(TABLE_PROFILE, values, "_id=?", new String[] { ""
                        + Profile.id });
            } catch (final Exception e) {
                e.printStackTrace();
            }

            ContentValues values1 = initNew1Values();
            try {
                db.update(TABLE_NEW_1, values1, "_id=?", new String[] { ""
                        + Profile.new1Id });
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            // When the check fails, nothing is written and the process exits with status 0.
            System.exit(0);
        }
    }

    /**
     * Loads the first tp08 row, then calls Profile.initCashEx and initGoldEx. If the fill throws,
     * those two calls are skipped, and any fields filled before the failure keep their new values.
     */
    public static void getNew1Data() {
        Cursor c = null;
        try {
            c = db.query(TABLE_NEW_1, null, null, null, null, null, null);
            Log.e("--=-=-adfadfasdf", "asdf1");
            if (c != null) {
                Log.e("--=-=-adfadfasdf", "asdf2");
                c.moveToFirst();
                fillNew1Data(c);
                Profile.initCashEx();
                Profile.initGoldEx();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same pattern as getNew1Data for the profile row. initDBData calls this before getNew1Data,
     * so the two initCashEx and initGoldEx calls run in that order.
     */
    public static void getProfileData() {
        Cursor c = null;
        try {
            c = db.query(TABLE_PROFILE, null, null, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
                fillProfleData(c);
                Profile.initCashEx();
                Profile.initGoldEx();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Every tp08 value goes through encode, so each matching field in fillNew1Data must be read
     * with decode.
     */
    private static final ContentValues initNew1Values() {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("db100",
                encode(Profile.fightCount));
        initialValues.put("db101",
                encode(Profile.isNewGuide));
        initialValues.put("db102",
                encode(Profile.rechargeNum));
        initialValues.put("db103",
                encode(Profile.get20gold));
        initialValues.put("db104",
                encode(Profile.get120gold));
        initialValues.put("db105",
                encode(Profile.get300gold));
        initialValues.put("db106",
                encode(Profile.preRewardYear));
        initialValues.put("db107",
                encode(Profile.preRewardMonth));
        initialValues.put("db108",
                encode(Profile.preRewardDay));
        initialValues.put("db109",
                encode(Profile.recoredDays));
        initialValues.put("db112",
                encode(Profile.doubleCash));
        initialValues.put("db113", encode(Profile.doubleExp));
        initialValues.put("db114",
                encode(Profile.doubleCrit));
        initialValues.put("db110",
                encode(Profile.loseGame));
        initialValues.put("db111",
                encode(Profile.recommdeNums));
        return initialValues;
    }

    /**
     * Most values are encoded integers. db34 holds the raw sensitivity, and db35 to db40 and db43
     * hold plain "1" or "0", while the bonus lock flags use encode(booleanToInt). Keep each
     * column's form in step with fillProfleData.
     */
    private static final ContentValues initProfileValues() {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("db41", encode(Profile.gold));
        initialValues.put("db42", encode(Profile.cash));
        initialValues.put("db22",
                encode(Profile.killEnemyNum));
        initialValues.put("db23",
                encode(Profile.killBossNum));
        initialValues.put("db24",
                encode(Profile.criticalHits));
        initialValues.put("db25",
                encode(Profile.headShots));
        initialValues.put("db26",
                encode(Profile.missions));
        initialValues.put("db1",
                encode(Profile.currentExperience));
        initialValues.put("db2",
                encode(Profile.currentRating));
        initialValues.put("db3",
                encode(Profile.Armor.armorLevel));
        initialValues.put("db4",
                encode(Profile.Armor.currentBlood));
        initialValues.put("db5", encode(
                Profile.bonusBoxNum));
        // Writes eight lock and count pairs. AdditionDatas.datas and both DBProfileData name
        // arrays need at least eight entries.
        for (int i = 0; i < 8; i++) {
            initialValues.put(DBProfileData.BONUS_LOCK_INFO[i],
                    encode(booleanToInt(AdditionDatas.datas[i].isLock)));
            initialValues.put(DBProfileData.BONUS_NUM_INFO[i],
                    encode(AdditionDatas.datas[i].bonusNum));
        }
        initialValues.put("db32",
                encode(Profile.todayKillEnemyNum));

        initialValues.put("db33",
                encode(Profile.todayStartLevel));
        initialValues.put("db20",
                encode(Profile.bloodBoxNum));
        initialValues.put("db21",
                encode(Profile.grenadeNum));
        initialValues.put("db27",
                encode(Profile.preYear));
        initialValues.put("db28",
                encode(Profile.preMonth));
        initialValues.put("db29", encode(Profile.preDay));
        initialValues.put("db30",
                encode(Profile.daysCounter));
        initialValues.put("db31",
                encode(Profile.remainBonus));
        initialValues.put("db34",
                Profile.moveSensitivity);
        initialValues.put("db35",
                booleanToString(Profile.isTutorial));
        initialValues.put("db37",
                booleanToString(Profile.isEffectMusicOn));
        initialValues.put("db36",
                booleanToString(Profile.isMusicOn));
        initialValues.put("db38",
                booleanToString(Profile.isRate));
        initialValues.put("db39",
                booleanToString(Profile.isSignUp));
        initialValues
                .put("db40", booleanToString(Profile.isBuyer));
        initialValues.put("db43",
                (booleanToString(Profile.isSecondGunBagUnlock)));
        initialValues.put("db44", encode(Profile.freeSpin));
        initialValues.put("db45", encode(Profile.gradeS));
        initialValues.put("db46", encode(Profile.gradeA));
        initialValues.put("db47", encode(Profile.gradeB));
        initialValues.put("db48", encode(Profile.gradeC));
        initialValues.put("db49", encode(Profile.gradeD));
        initialValues.put("db50",
                encode(Profile.girl1Level));
        initialValues.put("db51",
                encode(Profile.boy2Level));
        initialValues.put("db52",
                encode(Profile.boy3Level));
        initialValues.put("db53",
                encode(Profile.girl4Level));
        initialValues.put("db54",
                encode(Profile.boy5Level));
        initialValues.put("db55",
                encode(Profile.nowMercenary));
        return initialValues;
    }

    /**
     * Records the row _id in Profile.new1Id for updateProfileData, then decodes each column into
     * the Profile field written from it.
     */
    private static void fillNew1Data(final Cursor c) {
        Profile.new1Id = c.getInt(c
                .getColumnIndex("_id"));
        Profile.fightCount = decode(c.getString(c
                .getColumnIndex("db100")));
        Profile.isNewGuide = decode(c.getString(c
                .getColumnIndex("db101")));
        Profile.rechargeNum = decode(c.getString(c
                .getColumnIndex("db102")));
        Profile.get20gold = decode(c.getString(c
                .getColumnIndex("db103")));
        Profile.get120gold = decode(c.getString(c
                .getColumnIndex("db104")));
        Profile.get300gold = decode(c.getString(c
                .getColumnIndex("db105")));
        Profile.preRewardYear = decode(c.getString(c
                .getColumnIndex("db106")));
        Profile.preRewardMonth = decode(c.getString(c
                .getColumnIndex("db107")));
        Profile.preRewardDay = decode(c.getString(c
                .getColumnIndex("db108")));
        Profile.recoredDays = decode(c.getString(c
                .getColumnIndex("db109")));
        Profile.doubleCash = decode(c.getString(c
                .getColumnIndex("db112")));
        Profile.doubleExp = decode(c.getString(c
                .getColumnIndex("db113")));
        Profile.doubleCrit = decode(c.getString(c
                .getColumnIndex("db114")));
        Profile.loseGame = decode(c.getString(c
                .getColumnIndex("db110")));
        Profile.recommdeNums = decode(c.getString(c
                .getColumnIndex("db111")));
    }

    /**
     * Also stores the row _id in Profile.id, which updateProfileData uses. If a read throws
     * partway, the caller's catch leaves every later field unchanged.
     */
    private static void fillProfleData(final Cursor c) {

        Profile.id = c.getInt(c
                .getColumnIndex("_id"));
        Profile.gold = decode(c.getString(c
                .getColumnIndex("db41")));
        Profile.cash = decode(c.getString(c
                .getColumnIndex("db42")));
        // db34 is the only plain-number column here. Double.parseDouble throws
        // NumberFormatException on non-numeric text, and the value is then narrowed to float.
        Profile.moveSensitivity = (float) Double
                .parseDouble(c.getString(c
                        .getColumnIndex("db34")));
        Profile.isTutorial = stringToBoolean(c.getString(c
                .getColumnIndex("db35")));
        Profile.isMusicOn = stringToBoolean(c.getString(c
                .getColumnIndex("db36")));
        Profile.isEffectMusicOn = stringToBoolean(c.getString(c
                .getColumnIndex("db37")));
        Profile.isRate = stringToBoolean(c.getString(c
                .getColumnIndex("db38")));
        Profile.isSignUp = stringToBoolean(c.getString(c
                .getColumnIndex("db39")));
        Profile.isBuyer = stringToBoolean(c.getString(c
                .getColumnIndex("db40")));
        Profile.killEnemyNum = decode(c.getString(c
                .getColumnIndex("db22")));
        Profile.killBossNum = decode(c.getString(c
                .getColumnIndex("db23")));
        Profile.criticalHits = decode(c.getString(c
                .getColumnIndex("db24")));
        Profile.headShots = decode(c.getString(c
                .getColumnIndex("db25")));
        Profile.missions = decode(c.getString(c
                .getColumnIndex("db26")));
        Profile.currentExperience = decode(c.getString(c
                .getColumnIndex("db1")));
        Profile.currentRating = decode(c.getString(c
                .getColumnIndex("db2")));
        Profile.Armor.armorLevel = decode(c.getString(c
                .getColumnIndex("db3")));
        Profile.Armor.currentBlood = decode(c.getString(c
                .getColumnIndex("db4")));
        Profile.bonusBoxNum = decode(c.getString(c
                .getColumnIndex("db5")));
        Profile.todayKillEnemyNum = decode(c.getString(c
                .getColumnIndex("db32")));
        Profile.todayStartLevel = decode(c.getString(c
                .getColumnIndex("db33")));
        Profile.bloodBoxNum = decode(c.getString(c
                .getColumnIndex("db20")));
        Profile.grenadeNum = decode(c.getString(c
                .getColumnIndex("db21")));
        // Lock flags come back through intToBoolean, so only a decoded 1 means locked. Each pair
        // is handed to AdditionDatas.set for the same index it was written from.
        for (int i = 0; i < 8; i++) {
            final boolean isLock = intToBoolean(decode(c.getString(c.getColumnIndex(DBProfileData.BONUS_LOCK_INFO[i]))));
            final int num = decode(c.getString(c
                    .getColumnIndex(DBProfileData.BONUS_NUM_INFO[i])));
            AdditionDatas.set(i, isLock, num);
        }

        Profile.preYear = decode(c.getString(c
                .getColumnIndex("db27")));
        Profile.preMonth = decode(c.getString(c
                .getColumnIndex("db28")));
        Profile.preDay = decode(c.getString(c
                .getColumnIndex("db29")));

        Profile.daysCounter = decode(c.getString(c
                .getColumnIndex("db30")));
        Profile.remainBonus = decode(c.getString(c
                .getColumnIndex("db31")));
        Profile.isSecondGunBagUnlock = stringToBoolean(c.getString(c
                .getColumnIndex("db43")));
        Profile.freeSpin = decode(c.getString(c
                .getColumnIndex("db44")));
        Profile.gradeS = decode(c.getString(c
                .getColumnIndex("db45")));
        Profile.gradeA = decode(c.getString(c
                .getColumnIndex("db46")));
        Profile.gradeB = decode(c.getString(c
                .getColumnIndex("db47")));
        Profile.gradeC = decode(c.getString(c
                .getColumnIndex("db48")));
        Profile.gradeD = decode(c.getString(c
                .getColumnIndex("db49")));
        Profile.girl1Level = decode(c.getString(c
                .getColumnIndex("db50")));
        Profile.boy2Level = decode(c.getString(c
                .getColumnIndex("db51")));
        Profile.boy3Level = decode(c.getString(c
                .getColumnIndex("db52")));
        Profile.girl4Level = decode(c.getString(c
                .getColumnIndex("db53")));
        Profile.boy5Level = decode(c.getString(c
                .getColumnIndex("db54")));
        Profile.nowMercenary = decode(c.getString(c
                .getColumnIndex("db55")));
    }

    // ----------------------------------------------------------------
    // TP03--GUN--------------------------------------------------------
    // ----------------------------------------------------------------

    // ---- get records
    public static void getGunDatas() {
        Cursor c = null;
        try {
            c = db.query(TABLE_GUN, null, null, null, null, null, null);
            if (c != null) {
                if (c.getCount() != GunDatas.MAX) {
                    throw new IndexOutOfBoundsException("Gun Data DB count = "
                            + c.getCount());
                }
                c.moveToFirst();
                for (int i = 0; i < GunDatas.MAX; i++) {
                    // fillGunData copies the row _id into the element, so later updates from that
                    // element go to this row. trump is called on each element right after its
                    // fill.
                    fillGunData(c, GunDatas.gunAdaptorDatas[i]);
                    GunDatas.gunAdaptorDatas[i].trump();
                    c.moveToNext();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    // ---- update records <all>
    public static final void updateGunDatas() {
        GunDatas.convert();
        db.beginTransaction();
        try {
            for (int i = 0; i < GunDatas.MAX; i++) {
                updateGunData(GunDatas.gunAdaptorDatas[i]);
            }
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            e.printStackTrace();
            return;
        } finally {
            db.endTransaction();
        }
    }

    // ---- update records <one>
    public static final void updateGunData(final GunAdaptorBase gunData) {
        final ContentValues values = initGunValues(gunData);
        try {
            db.update(TABLE_GUN, values, "_id=?", new String[] { ""
                    + gunData.id });
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    private static final ContentValues initGunValues(final GunAdaptorBase gunData) {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("db1", encode(gunData.currentLevel));
        initialValues.put("db2",
                encode(gunData.currentBullets));
        initialValues.put("db3", encode(booleanToInt(gunData.isUnlocked)));
        initialValues.put("db4", encode(booleanToInt(gunData.isEquipped)));
        initialValues.put("db5", encode(gunData.overheat));

        initialValues.put("db6", encode(gunData.shoots));

        // startTime is kept as plain decimal text because fillGunData reads it back with
        // Long.parseLong, while encode only takes an int.
        initialValues.put("db7", "" + gunData.startTime);

        return initialValues;
    }

    private static void fillGunData(final Cursor c, final GunAdaptorBase gunData) {
        gunData.id = c.getInt(c.getColumnIndex("_id"));
        gunData.currentLevel = decode(c.getString(c
                .getColumnIndex("db1")));
        gunData.currentBullets = decode(c.getString(c
                .getColumnIndex("db2")));
        gunData.isUnlocked = intToBoolean(decode(c.getString(c
                .getColumnIndex("db3"))));
        gunData.isEquipped = intToBoolean(decode(c.getString(c
                .getColumnIndex("db4"))));
        gunData.overheat = decode(c.getString(c
                .getColumnIndex("db5")));
        gunData.shoots = decode(c.getString(c
                .getColumnIndex("db6")));
        gunData.startTime = Long.parseLong(c.getString(c
                .getColumnIndex("db7")));
    }

    // ----------------------------------------------------------------
    // TP07--STATISTICS-------------------------------------------------
    // ----------------------------------------------------------------

    // ---- update records
    public static final void updateStatisticsData() {
        final ContentValues values = initStatisticsValues();
        try {
            db.update(TABLE_STATISTICS, values, "_id=?", new String[] { ""
                    + StatisticsData.id });
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    public static void getStatisticsData() {
        Cursor c = null;
        try {
            c = db.query(TABLE_STATISTICS, null, null, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
                fillStatisticsData(c);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Statistics are not encoded: numbers are plain decimal text and flags are "1" or "0". For
     * example, totalCost 250 is stored as "250" and parseInt reads it back as 250.
     */
    private static final ContentValues initStatisticsValues() {
        final ContentValues initialValues = new ContentValues();
        initialValues
                .put("db1", "" + StatisticsData.totalCost);
        initialValues.put("db2",
                (booleanToString(StatisticsData.isSecondGunBoxUnlocked)));
        initialValues.put("db3", ""
                + StatisticsData.achievementRewardsCount);
        initialValues.put("db20",
                "" + StatisticsData.totalPayCount);
        initialValues.put("db21", ""
                + StatisticsData.unlockBoxCount);
        initialValues.put("db22",
                "" + StatisticsData.firstInstall);
        initialValues.put("db4", booleanToString(StatisticsData.d1));
        initialValues.put("db5", booleanToString(StatisticsData.d2));
        initialValues.put("db6", booleanToString(StatisticsData.d3));
        initialValues.put("db7", booleanToString(StatisticsData.d4));
        initialValues.put("db8", booleanToString(StatisticsData.d5));
        initialValues.put("db9", booleanToString(StatisticsData.d6));
        initialValues.put("db10", booleanToString(StatisticsData.d7));
        initialValues.put("db11", booleanToString(StatisticsData.d8));
        initialValues.put("db12",
                booleanToString(StatisticsData.isSecondGunBuy));
        initialValues.put("db23",
                "" + StatisticsData.openCount);
        initialValues.put("db13",
                (booleanToString(StatisticsData.isOpenCountUp)));
        return initialValues;
    }

    /**
     * Non-numeric text makes Integer.parseInt or Long.parseLong throw NumberFormatException, which
     * getStatisticsData catches. Fields after the failing column, including firstInstall read
     * last, keep their old values.
     */
    private static void fillStatisticsData(final Cursor c) {

        StatisticsData.id = c
                .getInt(c.getColumnIndex("_id"));
        StatisticsData.totalCost = Integer.parseInt(c.getString(c
                .getColumnIndex("db1")));
        StatisticsData.isSecondGunBoxUnlocked = stringToBoolean(c.getString(c
                .getColumnIndex("db2")));
        StatisticsData.achievementRewardsCount = Integer.parseInt(c.getString(c
                .getColumnIndex("db3")));
        StatisticsData.totalPayCount = Integer.parseInt(c.getString(c
                .getColumnIndex("db20")));
        StatisticsData.unlockBoxCount = Integer.parseInt(c.getString(c
                .getColumnIndex("db21")));

        StatisticsData.d1 = stringToBoolean(c.getString(c
                .getColumnIndex("db4")));
        StatisticsData.d2 = stringToBoolean(c.getString(c
                .getColumnIndex("db5")));
        StatisticsData.d3 = stringToBoolean(c.getString(c
                .getColumnIndex("db6")));
        StatisticsData.d4 = stringToBoolean(c.getString(c
                .getColumnIndex("db7")));
        StatisticsData.d5 = stringToBoolean(c.getString(c
                .getColumnIndex("db8")));
        StatisticsData.d6 = stringToBoolean(c.getString(c
                .getColumnIndex("db9")));
        StatisticsData.d7 = stringToBoolean(c.getString(c
                .getColumnIndex("db10")));
        StatisticsData.d8 = stringToBoolean(c.getString(c
                .getColumnIndex("db11")));
        StatisticsData.isSecondGunBuy = stringToBoolean(c.getString(c
                .getColumnIndex("db12")));
        StatisticsData.openCount = Integer.parseInt(c.getString(c
                .getColumnIndex("db23")));
        StatisticsData.isOpenCountUp = stringToBoolean(c.getString(c
                .getColumnIndex("db13")));

        StatisticsData.firstInstall = Long.parseLong(c.getString(c
                .getColumnIndex("db22")));

    }

    // ----------------------------------------------------------------
    // Utils -------------------------------------------------------
    // ----------------------------------------------------------------
    protected static final String encode(final int data) {
        return Base64Util.encode(DefaultPreferenceUtil.int2bytes(data));
    }

    /**
     * Reverses encode. Only UnsupportedEncodingException is caught, and it yields 0; any other
     * exception reaches the caller.
     */
    protected static final int decode(final String data) {
        int temp = 0;
        try {
            temp = DefaultPreferenceUtil.bytes2int(Base64Util.decode(data));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Gives "1" for true and "0" for false. stringToBoolean reads it back.
     */
    private static String booleanToString(final boolean data) {
        String result = "0";
        if (data) {
            result = "1";
        }
        return result;
    }

    /**
     * Only the exact text "1" gives true; "0", "true" and "" all give false. data must be
     * non-null, because equals is called on it.
     */
    private static boolean stringToBoolean(final String data) {
        boolean result = false;
        if (data.equals("1")) {
            result = true;
        }
        return result;
    }

    /**
     * Gives 1 or 0, which callers then pass through encode before storing.
     */
    private static int booleanToInt(final boolean data) {
        int temp = 0;
        if (data) {
            temp = 1;
        }
        return temp;
    }

    /**
     * Only 1 counts as true. Any other value, such as 0, -1 or 2, gives false.
     */
    private static boolean intToBoolean(final int data) {
        boolean temp = false;
        if (data == 1) {
            temp = true;
        }
        return temp;
    }
}
