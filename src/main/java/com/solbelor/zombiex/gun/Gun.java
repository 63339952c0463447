/*
 * Holds one weapon's stats, ammunition, overheat state and the accessory nodes that draw it, and
 * animates the accessory swap when the weapon moves up one level. Per-level tables given to the
 * constructor are copied into the current-stat fields by initLevelData, using currentLevel as the
 * row index. initPosition must run before any upgrade animation: it adds every accessory to
 * gameNode and shows only the newest one of each column. startUpgrade resets the animation state,
 * and the update handler registered on gameNode then calls upgrade once per frame until all five
 * columns finish. Shooting code feeds checkOverheat, and the cooling timer calls onFinish;
 * together they drive overheat, which getDamage turns into a damage ratio.
 */
package com.solbelor.zombiex.gun;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.timer.BaseTimer;
import com.solbelor.zombiex.gun.timer.TimerListener;
import com.solbelor.zombiex.menu.AdditionDatas;
import com.solbelor.zombiex.menu.gamemenu.GameMenu;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;

public class Gun implements TimerListener
{
    /**
     * Origin used to place every accessory: x is ANCHOR_X + initX and y is ANCHOR_Y - initY, so an
     * accessory's initY grows upward from the anchor.
     */
    public static final float ANCHOR_X               = 259;
    public static final float ANCHOR_Y               = 399;
    public static final int   DEFAULT_CLIP_BULLETS   = 20;
    public static final int   MAX_BULLETS            = 999;

    public int                id;
    public String             name                   = "";

    public GameNode2D         gameNode;
    public int                currentLevel;
    public int                maxLevel;
    /**
     * Indexed [level][column], with rows 0..maxLevel read by initPosition and columns 0..4
     * animated by stockUpgrade, scopeUpgrade, cartridgeUpgrade, otherUpgrade and barrelUpgrade in
     * that order; an entry whose isNull is set means that level adds no piece in that column.
     */
    public Accessory[][]      accessories;
    public int[]              upgradeCost;
    /**
     * Each row holds five star values in the order crit, damage, fire rate, reload, accuracy; row
     * 0 also fills the starBase fields.
     */
    public int[][]            upgradeStars;
    public int                unlockLevel;
    public int                unlockCostGold;

    // 属性
    public int                crit;
    public int                starCrit;
    public int                minDmg;
    public int                maxDmg;
    public int                starDmg;
    public int                fRate;
    public int                starFRate;
    public int                reload;
    public int                starReload;
    public float              radius;
    public int                starAccur;

    /**
     * Per-level stat tables, each read at index currentLevel by initLevelData; dmgArray rows hold
     * {min, max}.
     */
    public int[]              critArray;
    public int[][]            dmgArray;
    public int[]              fRateArray;
    public int[]              reloadArray;
    public float[]            accurArray;

    // 子弹
    public String             shootName;
    /**
     * Clip size per level, copied into clipBullets by initLevelData.
     */
    public int[]              clip;
    public int                clipBullets;
    public int                currentBullets;
    public int                currentClipBullets;
    public int                buyBulletsNum;
    public int                buyBulletsCost;
    public boolean            isBuyBulletsCostGold   = false;

    public boolean            isShell                = false;

    public boolean            canBuyInAdvance        = true;

    // 解锁
    public boolean            isUnlocked             = false;
    private boolean           _isUpgrading           = false;

    // 装备
    public boolean            isEquipped             = false;
    /**
     * Slide-in speeds, reset by startUpgrade and changed by delta each frame up to or past the
     * matching out speed; the out speeds are fixed per frame offsets for removing the old piece.
     */
    private float             _stock_in_vx;
    private final float       stock_out_vx           = 40f;
    private float             _scope_in_vy;
    private final float       scope_out_vy           = 35f;
    private float             _cartridge_in_vy;
    private final float       cartridge_out_vy       = -35f;
    private float             _other_in_vx;
    private final float       other_out_vx           = -35f;
    private final float       delta                  = 8f;

    /**
     * Per column, the level of the piece being replaced; startUpgrade sets each to currentLevel
     * and the first animation frame walks it down past null entries, ending at -1 when no earlier
     * piece exists.
     */
    private int               _stockIndex;
    private int               _scopeIndex;
    private int               _barrelIndex;
    private int               _otherIndex;
    private int               _cartridgeIndex;
    /**
     * Per-column animation flags: _direction false means the old piece is still leaving and true
     * means the new piece is sliding in; _selectedTag marks that the old-piece search has run;
     * _upgradeTag marks that the column's start frame has been reached; _upgradeDoneTag marks that
     * the column has finished.
     */
    private boolean[]         _direction;
    private boolean[]         _selectedTag;
    private boolean[]         _upgradeTag;
    private boolean[]         _upgradeDoneTag;

    public int                starBaseCrit;
    public int                starBaseDmg;
    public int                starBaseFRate;
    public int                starBaseReload;
    public int                starBaseACCUR;
    public int[]              upgradeLevel;

    // 过热
    public int                overheat;
    public int                shoots;
    public int                shootLimit;
    public int                cooldownCost;
    public BaseTimer          coolingTimer;

    public boolean            isEverEquiped          = true;

    /**
     * Frames counted since startUpgrade; compared with _upgradeTime to stagger the columns.
     */
    private int               _logicCount            = 0;
    /**
     * With this base delay the columns start on frames 11, 15, 20, 25 and 30 after startUpgrade.
     */
    private int               _dtime                 = 10;

    // 各部件开始升级动画的逻辑帧
    private final int[]       _upgradeTime           = { _dtime + 1, _dtime + 5, _dtime + 10, _dtime + 15, _dtime + 20 };

    //texture。
    public TextureRegion      smallTexture;
    public TextureRegion      gunBackTexture;
    public TextureRegion      nameTexture;
    public TextureRegion      darkNameTexture;

    /**
     * bullets is read as {buyBulletsNum, buyBulletsCost, gold flag}, overheat as {overheat,
     * shoots, shootLimit, cooldownCost} and timer as the two BaseTimer arguments; upgradeStars
     * needs row 0 and every per-level table needs index currentLevel, or this constructor throws.
     */
    public Gun(int id, String name, String shootName, int currentLevel, int maxLevel,
            Accessory[][] accessories, int[] upgradeCost, int[][] upgradeStars, int[] critArray, int[][] dmgArray,
            int[] fRateArray, int[] reloadArray, float[] radiusArray, int[] clip, int[] bullets,
            int currentBullets, int[] overheat, long[] timer)
    {
        this.id = id;
        this.name = name;
        this.currentLevel = currentLevel;
        this.maxLevel = maxLevel;
        this.accessories = accessories;
        this.upgradeCost = upgradeCost;
        this.upgradeStars = upgradeStars;
        this.critArray = critArray;
        this.dmgArray = dmgArray;
        this.fRateArray = fRateArray;
        this.reloadArray = reloadArray;
        this.accurArray = radiusArray;
        this.shootName = shootName;
        this.clip = clip;
        this.currentBullets = currentBullets;
        buyBulletsNum = bullets[0];
        buyBulletsCost = bullets[1];

        // Only the exact value 1 marks gold pricing; any other value leaves it false.
        isBuyBulletsCostGold = bullets[2] == 1;

        gameNode = new GameNode2D();

        // Drives the upgrade animation: each gameNode update calls upgrade while _isUpgrading is
        // true, so the animation advances one step per frame and stops by itself once upgrade
        // clears the flag.
        gameNode.registeUpdate(new IUpdateHandler() {

            @Override
            public void onUpdate()
            {
                if (_isUpgrading)
                {
                    upgrade();
                }
            }
        });

        _direction = new boolean[] { false, false, false, false, false };
        _selectedTag = new boolean[] { false, false, false, false, false };
        _upgradeTag = new boolean[] { false, false, false, false, false };
        _upgradeDoneTag = new boolean[] { false, false, false, false, false };

        starBaseCrit = this.upgradeStars[0][0];
        starBaseDmg = this.upgradeStars[0][1];
        starBaseFRate = this.upgradeStars[0][2];
        starBaseReload = this.upgradeStars[0][3];
        starBaseACCUR = this.upgradeStars[0][4];

        // initLevelData runs here, so the current-stat fields match currentLevel right after
        // construction.
        upgradeLevel = new int[maxLevel];
        initLevelData();

        this.overheat = overheat[0];
        shoots = overheat[1];
        shootLimit = overheat[2];
        cooldownCost = overheat[3];
        coolingTimer = new BaseTimer(timer[0] //
                , timer[1]);
        coolingTimer.setEventListener(this);

        // Texture regions are looked up by prefixing the weapon name, so the resource set needs
        // entries named gun_, name_ and b_name_ followed by name.
        smallTexture = ResourcesManager.getInstance().getRegion("gun_" + name);
        gunBackTexture = ResourcesManager.getInstance().getRegion("ui_weapon_weaponFrame");

        nameTexture = ResourcesManager.getInstance().getRegion("name_" + name);
        darkNameTexture = ResourcesManager.getInstance().getRegion("b_name_" + name);
    }

    /**
     * Does nothing unless the weapon is unlocked. The value from coolingTimer.check, floored at 0,
     * is taken off overheat, which is also floored at 0, and the timer is restarted. For example
     * overheat 40 with a check result of 15 gives 25, and a result of 60 gives 0.
     */
    public void initCoolingTimer()
    {
        if (isUnlocked)
        {
            int cooling = coolingTimer.check(System.currentTimeMillis());
            if (cooling < 0)
            {
                cooling = 0;
            }

            overheat -= cooling;
            if (overheat < 0)
            {
                overheat = 0;
            }
            coolingTimer.start();
        }
    }

    /**
     * Called once per shot; overheat rises by one for every shootLimit shots and never passes 100.
     * With shootLimit 10, the 10th shot resets shoots to 0 and adds 1.
     */
    public void checkOverheat()
    {
        shoots++;
        if (shoots == shootLimit)
        {
            shoots = 0;
            overheat++;

            if (overheat > 100)
            {
                overheat = 100;
            }
        }
    }

    /**
     * 
     * @return -1  =>no money
     */
    public int cooldown()
    {
        // The price scales with the heat: overheat 30 at cooldownCost 5 costs 150. At overheat 0
        // the cost is 0, so the call always succeeds and only clears shoots.
        int cost = overheat * cooldownCost;
        if (Profile.cash >= cost)
        {
            shoots = 0;
            overheat = 0;
            Profile.updateCash(-cost);

        }
        else
        {
            // Without enough cash, shoots, overheat and cash are left unchanged and the caller
            // receives -1.
            cost = -1;
        }

        return cost;
    }

    /**
     * Reads row currentLevel of every per-level table, so it must be called again after
     * currentLevel changes; the starBase fields stay fixed at row 0.
     */
    public void initLevelData()
    {
        crit = critArray[currentLevel];
        minDmg = dmgArray[currentLevel][0];
        maxDmg = dmgArray[currentLevel][1];
        fRate = fRateArray[currentLevel];
        reload = reloadArray[currentLevel];
        radius = accurArray[currentLevel];

        starCrit = upgradeStars[currentLevel][0];
        starDmg = upgradeStars[currentLevel][1];
        starFRate = upgradeStars[currentLevel][2];
        starReload = upgradeStars[currentLevel][3];
        starAccur = upgradeStars[currentLevel][4];

        clipBullets = clip[currentLevel];
    }

    /**
     * The weapon ids 10, 6, 12 and 14 change which accessories are added and in what order:
     * columns 0..3 come first, column 4 of every level after them, and the pieces skipped in the
     * first pass are added at the end. Every node starts hidden and then only one per column is
     * shown.
     */
    public void initPosition()
    {
        boolean isAAT = false;
        boolean isRifle = false;
        boolean isAUG = false;
        boolean isAAX = false;
        if (id == 10)
        {
            isAAT = true;
        }

        if (id == 6)
        {
            isRifle = true;
        }

        if (id == 12)
        {
            isAUG = true;
        }

        if (id == 14)
        {
            isAAX = true;
        }

        for (int i = 0; i <= maxLevel; i++)
        {
            if (isAAX)
            {
                // AAX 部件按特殊顺序添加
                addAccessoryNode(i, 2);
                addAccessoryNode(i, 0);
                addAccessoryNode(i, 1);
                addAccessoryNode(i, 3);
            }
            else
            {
                for (int j = 0; j < 4; j++)
                {
                    // For the isAAT weapon, column 3 at levels 2 and 3 is skipped here and added
                    // later, after column 4.
                    if (!(isAAT && (i == 2 || i == 3) && j == 3))
                    {
                        // For the isRifle and isAUG weapons, column 1 is skipped at every level
                        // and added after column 4.
                        if (!((isRifle || isAUG) && j == 1))
                        {
                            addAccessoryNode(i, j);
                        }
                    }
                }
            }
        }

        // Column 4 of each level is placed in its own pass, after columns 0..3 are added.
        for (int i = 0; i <= maxLevel; i++)
        {
            gameNode.addChild(accessories[i][4]);
            accessories[i][4].moveTLTo(ANCHOR_X + accessories[i][4].initX, ANCHOR_Y
                    - accessories[i][4].initY);
            accessories[i][4].setVisible(false);
            accessories[i][4].initPosition();
        }

        if (isAAT)
        {
            int j = 3;
            gameNode.addChild(accessories[2][j]);
            accessories[2][j].moveTLTo(ANCHOR_X + accessories[2][j].initX, ANCHOR_Y
                    - accessories[2][j].initY);
            accessories[2][j].setVisible(false);
            accessories[2][j].initPosition();

            gameNode.addChild(accessories[3][j]);
            accessories[3][j].moveTLTo(ANCHOR_X + accessories[3][j].initX, ANCHOR_Y
                    - accessories[3][j].initY);
            accessories[3][j].setVisible(false);
            accessories[3][j].initPosition();
        }
        if (isRifle || isAUG)
        {
            for (int i = 0; i <= maxLevel; i++)
            {
                gameNode.addChild(accessories[i][1]);
                accessories[i][1].moveTLTo(ANCHOR_X + accessories[i][1].initX, ANCHOR_Y
                        - accessories[i][1].initY);
                accessories[i][1].setVisible(false);
                accessories[i][1].initPosition();
            }
        }

        // For each column, walks down from currentLevel and shows the first non-null piece, so the
        // newest piece owned so far is visible. With currentLevel 3 and a null column-1 entry at
        // level 3, the level-2 piece is shown instead, and if levels 0..3 are all null, nothing in
        // that column is shown.
        for (int part = 0; part < 5; part++)
        {
            for (int lv = currentLevel; lv >= 0; lv--)
            {
                if (!accessories[lv][part].isNull)
                {
                    accessories[lv][part].setVisible(true);
                    break;
                }
            }
        }

    }

    /**
     * Adds one accessory to gameNode, moves it to its anchored start spot, hides it and calls its
     * initPosition; the inline blocks in initPosition repeat these same four steps.
     */
    public void addAccessoryNode(int i, int j)
    {
        gameNode.addChild(accessories[i][j]);
        accessories[i][j].moveTLTo(ANCHOR_X + accessories[i][j].initX, ANCHOR_Y
                - accessories[i][j].initY);
        accessories[i][j].setVisible(false);
        accessories[i][j].initPosition();
    }

    public boolean isUpgrading()
    {
        return _isUpgrading;
    }

    public boolean isMaxLevel()
    {
        if (currentLevel == maxLevel)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Runs once per frame while _isUpgrading is true. Once a column's start frame is reached its
     * method is called on every later frame, even after it is done; those repeat calls snap a
     * finished piece back to its end point or return at once, so finished columns stay put. The
     * upgrade completes on the frame when all five done flags are set.
     */
    private void upgrade()
    {
        _logicCount++;

        // _upgradeTag latches: after _logicCount reaches a column's start frame, that column keeps
        // running on every frame that follows.
        if (!_upgradeTag[0] && _logicCount >= _upgradeTime[0])
        {
            _upgradeTag[0] = true;
        }
        if (!_upgradeTag[1] && _logicCount >= _upgradeTime[1])
        {
            _upgradeTag[1] = true;
        }
        if (!_upgradeTag[2] && _logicCount >= _upgradeTime[2])
        {
            _upgradeTag[2] = true;
        }
        if (!_upgradeTag[3] && _logicCount >= _upgradeTime[3])
        {
            _upgradeTag[3] = true;
        }
        if (!_upgradeTag[4] && _logicCount >= _upgradeTime[4])
        {
            _upgradeTag[4] = true;
        }

        if (_upgradeTag[0])
        {
            stockUpgrade();
        }
        if (_upgradeTag[1])
        {
            scopeUpgrade();
        }
        if (_upgradeTag[2])
        {
            cartridgeUpgrade();
        }
        if (_upgradeTag[3])
        {
            otherUpgrade();
        }
        if (_upgradeTag[4])
        {
            barrelUpgrade();
        }
        // When all columns are done, the frame callback stops calling upgrade and the weapon menu
        // plays its star and level-up effects. currentLevel is not changed here, so the animation
        // targets currentLevel + 1 throughout.
        if (_upgradeDoneTag[0] && _upgradeDoneTag[1] && _upgradeDoneTag[2] && _upgradeDoneTag[3]
                && _upgradeDoneTag[4])
        {
            FLog.e("devlog", "升级完成");
            _isUpgrading = false;
            App.menu.weaponMenu.popStars();
            App.menu.weaponMenu.levelUpAnimation();

        }
    }

    /**
     * Column 0, from the target row currentLevel + 1, which must exist. The old piece moves by
     * +stock_out_vx in x each frame until its centerX reaches its startX, and is then hidden. The
     * new piece is placed at its own start and moves by -_stock_in_vx in x until its centerX is at
     * or below endX, then it snaps to its end point. The in speed goes 15, 23, 31, 39, 47 and
     * stays at 47, because growth stops only after it passes 40.
     */
    private void stockUpgrade()
    {
        if (accessories[currentLevel + 1][0].isNull)
        {
            _upgradeDoneTag[0] = true;
            FLog.e("devlog", "等级" + (currentLevel + 1) + "stock部件为空");
            return;
        }

        if (!_direction[0])
        {
            if (!_selectedTag[0])
            {
                // Skips levels with no piece in this column to find the one on screen; with
                // currentLevel 2 and nulls at levels 2 and 1, the index ends at 0.
                while (_stockIndex >= 0 && accessories[_stockIndex][0].isNull)
                {
                    _stockIndex--;
                }
                FLog.e("升级到等级 " + (currentLevel + 1) + "的stockIndex为" + _stockIndex);
                _selectedTag[0] = true;

                // When no earlier piece exists there is nothing to remove, so the new piece starts
                // its slide-in on this same frame.
                if (_stockIndex == -1)
                {
                    accessories[currentLevel + 1][0].moveTo(accessories[currentLevel + 1][0].startX,
                            accessories[currentLevel + 1][0].startY);
                    accessories[currentLevel + 1][0].setVisible(true);
                    _direction[0] = true;
                }
            }
            else
            {
                accessories[_stockIndex][0].move(stock_out_vx, 0);
                if (accessories[_stockIndex][0].centerX() >= accessories[_stockIndex][0].startX)
                {
                    FLog.e("等级: " + _stockIndex + " stock移出完毕");
                    accessories[_stockIndex][0].setVisible(false);
                    accessories[currentLevel + 1][0].moveTo(accessories[currentLevel + 1][0].startX,
                            accessories[currentLevel + 1][0].startY);
                    accessories[currentLevel + 1][0].setVisible(true);
                    _direction[0] = true;
                }
            }

        }
        else
        {
            accessories[currentLevel + 1][0].move(-_stock_in_vx, 0);
            if (_stock_in_vx < stock_out_vx)
            {
                _stock_in_vx += delta;
            }

            if (accessories[currentLevel + 1][0].centerX() <= accessories[currentLevel + 1][0].endX)
            {
                FLog.e("等级: " + (currentLevel + 1) + " stock移入完毕");
                accessories[currentLevel + 1][0].moveTo(accessories[currentLevel + 1][0].endX,
                        accessories[currentLevel + 1][0].endY);
                _upgradeDoneTag[0] = true;

            }
        }
    }

    /**
     * Column 1 follows the same two phases vertically: the old piece moves by +35 in y until
     * centerY reaches its startY, and the new piece moves by -_scope_in_vy until its centerY is at
     * or below endY. The in speed goes 10, 18, 26, 34, 42 and stays at 42.
     */
    private void scopeUpgrade()
    {
        if (accessories[currentLevel + 1][1].isNull)
        {
            _upgradeDoneTag[1] = true;
            FLog.e("devlog", "等级" + (currentLevel + 1) + "scope部件为空");
            return;
        }

        if (!_direction[1])
        {
            if (!_selectedTag[1])
            {
                while (_scopeIndex >= 0 && accessories[_scopeIndex][1].isNull)
                {
                    _scopeIndex--;
                }
                FLog.e("升级到等级 " + (currentLevel + 1) + "的scopeIndex为" + _scopeIndex);
                _selectedTag[1] = true;

                if (_scopeIndex == -1)
                {
                    accessories[currentLevel + 1][1].moveTo(accessories[currentLevel + 1][1].startX,
                            accessories[currentLevel + 1][1].startY);
                    accessories[currentLevel + 1][1].setVisible(true);
                    _direction[1] = true;
                }
            }
            else
            {
                accessories[_scopeIndex][1].move(0, scope_out_vy);
                if (accessories[_scopeIndex][1].centerY() >= accessories[_scopeIndex][1].startY)
                {
                    FLog.e("等级: " + _scopeIndex + " scope移出完毕");
                    accessories[_scopeIndex][1].setVisible(false);
                    accessories[currentLevel + 1][1].moveTo(accessories[currentLevel + 1][1].startX,
                            accessories[currentLevel + 1][1].startY);
                    accessories[currentLevel + 1][1].setVisible(true);
                    _direction[1] = true;
                }
            }

        }
        else
        {
            accessories[currentLevel + 1][1].move(0, -_scope_in_vy);
            if (_scope_in_vy < scope_out_vy)
            {
                _scope_in_vy += delta;
            }

            if (accessories[currentLevel + 1][1].centerY() <= accessories[currentLevel + 1][1].endY)
            {
                FLog.e("等级: " + (currentLevel + 1) + " scope移入完毕");
                accessories[currentLevel + 1][1].moveTo(accessories[currentLevel + 1][1].endX,
                        accessories[currentLevel + 1][1].endY);
                _upgradeDoneTag[1] = true;
            }
        }
    }

    /**
     * Column 2 mirrors the scope motion: the old piece moves by -35 in y until centerY falls to
     * its startY. The new piece moves by -_cartridge_in_vy, that is upward, until centerY reaches
     * endY. The in speed starts at -10 and drops by 8 a frame to -42, so the upward steps grow 10,
     * 18, 26, 34, 42.
     */
    private void cartridgeUpgrade()
    {
        if (accessories[currentLevel + 1][2].isNull)
        {
            _upgradeDoneTag[2] = true;
            FLog.e("devlog", "等级" + (currentLevel + 1) + "cartridge部件为空");
            return;
        }

        if (!_direction[2])
        {
            if (!_selectedTag[2])
            {
                while (_cartridgeIndex >= 0 && accessories[_cartridgeIndex][2].isNull)
                {
                    _cartridgeIndex--;
                }
                FLog.e("升级到等级 " + (currentLevel + 1) + "的cartridgeIndex为" + _cartridgeIndex);
                _selectedTag[2] = true;

                if (_cartridgeIndex == -1)
                {
                    accessories[currentLevel + 1][2].moveTo(accessories[currentLevel + 1][2].startX,
                            accessories[currentLevel + 1][2].startY);
                    accessories[currentLevel + 1][2].setVisible(true);
                    _direction[2] = true;
                }
            }
            else
            {
                accessories[_cartridgeIndex][2].move(0, cartridge_out_vy);
                if (accessories[_cartridgeIndex][2].centerY() <= accessories[_cartridgeIndex][2].startY)
                {
                    FLog.e("等级: " + _cartridgeIndex + " cartridge移出完毕");
                    accessories[_cartridgeIndex][2].setVisible(false);
                    accessories[currentLevel + 1][2].moveTo(accessories[currentLevel + 1][2].startX,
                            accessories[currentLevel + 1][2].startY);
                    accessories[currentLevel + 1][2].setVisible(true);
                    _direction[2] = true;
                }
            }

        }
        else
        {
            accessories[currentLevel + 1][2].move(0, -_cartridge_in_vy);
            if (_cartridge_in_vy > cartridge_out_vy)
            {
                _cartridge_in_vy -= delta;
            }

            if (accessories[currentLevel + 1][2].centerY() >= accessories[currentLevel + 1][2].endY)
            {
                FLog.e("等级: " + (currentLevel + 1) + " cartridge移入完毕");
                accessories[currentLevel + 1][2].moveTo(accessories[currentLevel + 1][2].endX,
                        accessories[currentLevel + 1][2].endY);
                _upgradeDoneTag[2] = true;
            }
        }
    }

    /**
     * Column 3 mirrors the stock motion: the old piece moves by -35 in x until centerX falls to
     * its startX. The new piece moves by -_other_in_vx, that is rightward, until centerX reaches
     * endX. The steps grow 10, 18, 26, 34, 42.
     */
    private void otherUpgrade()
    {
        if (accessories[currentLevel + 1][3].isNull)
        {
            _upgradeDoneTag[3] = true;
            FLog.e("devlog", "等级" + (currentLevel + 1) + "other部件为空");
            return;
        }

        if (!_direction[3])
        {
            if (!_selectedTag[3])
            {
                while (_otherIndex >= 0 && accessories[_otherIndex][3].isNull)
                {
                    _otherIndex--;
                }
                FLog.e("升级到等级 " + (currentLevel + 1) + "的otherIndex为" + _otherIndex);
                _selectedTag[3] = true;

                if (_otherIndex == -1)
                {
                    accessories[currentLevel + 1][3].moveTo(accessories[currentLevel + 1][3].startX,
                            accessories[currentLevel + 1][3].startY);
                    accessories[currentLevel + 1][3].setVisible(true);
                    _direction[3] = true;
                }
            }
            else
            {
                accessories[_otherIndex][3].move(other_out_vx, 0);
                if (accessories[_otherIndex][3].centerX() <= accessories[_otherIndex][3].startX)
                {
                    FLog.e("等级: " + _otherIndex + " other移出完毕");
                    accessories[_otherIndex][3].setVisible(false);
                    accessories[currentLevel + 1][3].moveTo(accessories[currentLevel + 1][3].startX,
                            accessories[currentLevel + 1][3].startY);
                    accessories[currentLevel + 1][3].setVisible(true);
                    _direction[3] = true;
                }
            }

        }
        else
        {
            accessories[currentLevel + 1][3].move(-_other_in_vx, 0);
            if (_other_in_vx > other_out_vx)
            {
                _other_in_vx -= delta;
            }

            if (accessories[currentLevel + 1][3].centerX() >= accessories[currentLevel + 1][3].endX)
            {
                FLog.e("等级: " + (currentLevel + 1) + " other移入完毕");
                accessories[currentLevel + 1][3].moveTo(accessories[currentLevel + 1][3].endX,
                        accessories[currentLevel + 1][3].endY);
                _upgradeDoneTag[3] = true;

            }
        }
    }

    /**
     * Column 4 has no slide. On its first active frame the old barrel, if any, is hidden and the
     * new one is shown at its end point.
     */
    private void barrelUpgrade()
    {
        if (accessories[currentLevel + 1][4].isNull)
        {
            FLog.e("devlog", "等级" + (currentLevel + 1) + "barrel部件为空");
            _upgradeDoneTag[4] = true;
            return;
        }
        else
        {

            if (!_selectedTag[4])
            {
                while (_barrelIndex >= 0 && accessories[_barrelIndex][4].isNull)
                {
                    _barrelIndex--;
                }
                FLog.e("升级到等级 " + (currentLevel + 1) + "的barrelIndex为" + _barrelIndex);
                _selectedTag[4] = true;
            }
            // Runs on each call, but hiding the old piece and placing the new one again changes
            // nothing after the first time, so column 4 finishes on its first active frame, frame
            // 30.
            if (_barrelIndex != -1)
            {
                accessories[_barrelIndex][4].setVisible(false);
            }
            accessories[currentLevel + 1][4].moveTo(accessories[currentLevel + 1][4].endX,
                    accessories[currentLevel + 1][4].endY);
            accessories[currentLevel + 1][4].setVisible(true);
            _upgradeDoneTag[4] = true;
        }

    }

    /**
     * Must be called after initPosition, and only while row currentLevel + 1 exists in
     * accessories. It clears every per-column flag, points each search index at currentLevel and
     * resets the slide-in speeds and the frame counter, so a later upgrade starts from scratch.
     */
    public void startUpgrade()
    {
        _isUpgrading = true;
        for (int i = 0; i < 5; i++)
        {
            _direction[i] = false;
            _selectedTag[i] = false;
            _upgradeTag[i] = false;
            _upgradeDoneTag[i] = false;
        }
        _stockIndex = currentLevel;
        _scopeIndex = currentLevel;
        _barrelIndex = currentLevel;
        _otherIndex = currentLevel;
        _cartridgeIndex = currentLevel;
        _stock_in_vx = 15f;
        _scope_in_vy = 10f;
        _cartridge_in_vy = -10f;
        _other_in_vx = -10f;

        _logicCount = 0;

    }

    /**
     * TimerListener callback from coolingTimer; each call lowers overheat by one and stops at 0.
     */
    @Override
    public void onFinish()
    {
        overheat--;
        if (overheat < 0)
        {
            overheat = 0;
        }
    }

    /**
     * Progress percentage by levels reached, truncated: currentLevel 2 of maxLevel 4 gives 300 / 5
     * = 60; a locked weapon gives 0.
     */
    public int achivementComplete()
    {
        if (isUnlocked)
        {
            return (100 * (currentLevel + 1)) / (maxLevel + 1);
        }
        else
        {
            return 0;
        }
    }

    /**
     * Heat scales damage: the ratio is 1 up to overheat 50, falls from 0.79 at 51 to 0.55 at 75,
     * then from 0.496 at 76 to 0.404 at 99, and is 0.2 at 100 or above. For example overheat 60
     * gives 0.8 - 0.10 = 0.7 and overheat 80 gives 0.5 - 0.02 = 0.48.
     */
    public int getDamage()
    {
        float ratio = 1;
        if (overheat > 50 && overheat <= 75)
        {
            ratio = 0.8f - (overheat - 50) * 1.0f / 100;
        }
        if (overheat > 75 && overheat < 100)
        {
            ratio = 0.5f - (overheat - 75) * 1.0f / 250;
        }
        if (overheat >= 100)
        {
            ratio = 0.2f;
        }

        // Math.random is below 1, so after truncation the base damage runs from minDmg to maxDmg -
        // 1 when the two differ; with 10 and 20 it is 10..19.
        int damage = (int) (minDmg + (maxDmg - minDmg) * Math.random());

        // The 1.5 factor and the heat ratio each truncate: a base of 15 becomes 22, and at ratio
        // 0.7 it then becomes 15.
        if (AdditionDatas.isEquip(3))
        {
            damage = (int) (damage * 1.5f);
        }

        return (int) (damage * ratio);
    }

    public int getReload()
    {
        int reload = this.reload;
        FLog.e("gun", "reload = " + reload);
        return reload;
    }

    /**
     * pro is uniform in 0..9999, so crit is read as a chance out of 10000: crit 500 hits about 5%
     * of the time, or about 10% when item 7 is equipped.
     */
    public boolean getCrit()
    {
        int pro = (int) (10000 * Math.random());
        if (AdditionDatas.isEquip(7))
        {
            return pro < 2.0f * crit;
        }
        else
        {
            return pro < crit;
        }
    }

    public int getFrate()
    {
        int fRate = this.fRate;
        if (AdditionDatas.isEquip(5))
        {
            // The compound assignment truncates back to int: 100 becomes 70 and 15 becomes 10.
            fRate *= 0.7f;
        }
        return fRate;
    }

    /**
     * Returns 8 for id 9, 10 for id 13 and 5 for every other id.
     */
    public int getShellScop()
    {
        if (id == 9)
        {
            return 8;
        }
        else if (id == 13)
        {
            return 10;
        }
        else
        {
            return 5;
        }

    }

    public void addBulletToClip()
    {
        // With item 2 equipped, the clip is refilled without taking anything from the reserve in
        // currentBullets.
        if (AdditionDatas.isEquip(2))
        {
            currentClipBullets = clipBullets;
            GameMenu.getInstance().topbarNode.refreshCurrentBullet(this);
            GameMenu.getInstance().topbarNode.refreshCurrentClipBullet(this);
            return;
        }

        // Tops the clip up from the reserve. With a clip of 20, 5 loaded and 30 in reserve, 15
        // move across, leaving 20 and 15. With 5 loaded and 8 in reserve the total is below 20, so
        // all 8 move across, leaving 13 and 0.
        if (currentBullets + currentClipBullets >= clipBullets)
        {
            currentBullets -= (clipBullets - currentClipBullets);
            currentClipBullets = clipBullets;

        }
        else
        {
            currentClipBullets += currentBullets;
            currentBullets = 0;

        }
        GameMenu.getInstance().topbarNode.refreshCurrentBullet(this);
        GameMenu.getInstance().topbarNode.refreshCurrentClipBullet(this);

    }

    public void revertBullest()
    {
        FLog.e("devlog", "currentBullets = " + currentBullets + " || currentClipBullets = "
                + currentClipBullets);
        // Returns the loaded rounds to the reserve, undoing addBulletToClip. With item 2 equipped
        // the clip was filled without drawing on the reserve, so it is simply emptied.
        if (!AdditionDatas.isEquip(2))
        {
            currentBullets += currentClipBullets;
            currentClipBullets = 0;
        }
        else
        {
            currentClipBullets = 0;
        }
    }
}
