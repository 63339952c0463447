/*
 * Defines the fifteen guns of the game as static data and keeps their changing state in step with
 * a parallel array of GunAdaptorBase records. init() must run first: it allocates the gun,
 * equipped-slot and record arrays and seeds each record's bullet count. initGuns() then calls one
 * private builder per gun. Each builder reads its own record, lays out a grid of Accessory
 * sprites, turns per-level star ratings into stat values through fillArray and the Constant
 * tables, and stores the Gun at its fixed index; initGuns then chooses the equipped slots and the
 * current gun. convert() later copies each gun's live state back into its record, and the other
 * static helpers answer list and count queries or act on the equipped slots.
 */
package com.solbelor.zombiex.gun;

import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.GunAdaptorBase;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FAssert;
import com.solbelor.zombiex.util.FLog;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3f;

/**
 * Every member used by the methods below is static, so one set of arrays is shared by all callers
 * and is rebuilt only when init() runs again; no method needs an instance of the class.
 */
public class GunDatas
{
	/**
	 * Length of both guns and gunAdaptorDatas. Each index from 0 to 14 is filled by exactly one
	 * builder called from initGuns, so changing this value needs a matching builder, or initGuns,
	 * convert and the list queries will reach a null entry.
	 */
	public static final int MAX=15;
	/**
	 * Indexed by the id each builder passes to the Gun constructor; the array itself is null until
	 * init() allocates it, and its entries stay null until initGuns() runs the builders.
	 */
	public static Gun[] guns;
	public static final int EQUIPPED=2;//the number of equipped
    /**
     * Holds up to EQUIPPED guns, filled in ascending guns index by initGuns; a null entry is an
     * empty slot, which getEquippedGunNum, revertBullets and addBullets all skip.
     */
    public static Gun[] gunsEquipped;
    /**
     * Null until initGuns assigns guns[0], the gun built by initM92F.
     */
    public static Gun currentGun=null;
    /**
     * Per-gun state records, one per guns index. Builders read their starting bullets, level,
     * overheat, shot count, cooling start time and unlock and equip flags from here, and
     * gunDataConvert writes those same fields back.
     */
    public static GunAdaptorBase[] gunAdaptorDatas;
    Point3f p;
 
	/**
	 * Allocates the static arrays and must run before initGuns, because every builder dereferences
	 * gunAdaptorDatas at its own index. Calling it again replaces all three arrays, dropping every
	 * built gun and equip choice.
	 */
	public static void init()
	{
		guns=new Gun[MAX];
		gunsEquipped=new Gun[EQUIPPED];		
		gunAdaptorDatas=new GunAdaptorBase[GunDatas.MAX];
		// Each record is created before any seed value is written, so the assignments below never
		// hit a null element.
		for(int i=0;i<GunDatas.MAX;i++)
		{
			GunDatas.gunAdaptorDatas[i]=new GunAdaptorBase();
		}
		
		// Seeds the bullet count each builder later reads for its own index: index 0, read by
		// initM92F, starts at 40, and index 9, read by initKAM40, starts at 6. Only currentBullets
		// is set here; the other record fields keep the values the GunAdaptorBase constructor gave
		// them.
		gunAdaptorDatas[0].currentBullets=40;
		gunAdaptorDatas[1].currentBullets=70;
		gunAdaptorDatas[2].currentBullets=44;
		gunAdaptorDatas[3].currentBullets=70;
		gunAdaptorDatas[4].currentBullets=80;
		gunAdaptorDatas[5].currentBullets=60;
		gunAdaptorDatas[6].currentBullets=16;
		gunAdaptorDatas[7].currentBullets=100;
		gunAdaptorDatas[8].currentBullets=64;
		gunAdaptorDatas[9].currentBullets=6;
		gunAdaptorDatas[10].currentBullets=64;
		gunAdaptorDatas[11].currentBullets=64;
		gunAdaptorDatas[12].currentBullets=110;
		gunAdaptorDatas[13].currentBullets=10;
		gunAdaptorDatas[14].currentBullets=40;
	}
	
	/**
	 * Counts the occupied equipped slots instead of reading a stored number: 0 before init(), 1
	 * when only one slot holds a gun, and never more than EQUIPPED.
	 */
	public static int getEquippedGunNum()
    {
    	int num=0;
    	// Guards against a call before init(), when the slot array has not been allocated yet.
    	if(gunsEquipped!=null)
    	{
    		for(int i=0;i<EQUIPPED;i++)
		    {
    			if(gunsEquipped[i]!=null)
			    {
    				num++;
			    }
			
		    }
		
	    }
	
	    return num;
    }
	
    /**
     * Calls revertBullest on each occupied equipped slot, slot 0 first; empty slots, and a call
     * before init(), do nothing. Guns that are not in gunsEquipped are never touched.
     */
    public static void revertBullets()
    {
    	if(gunsEquipped!=null)
    	{
    		for(int i=0;i<EQUIPPED;i++)
            {
    			if(gunsEquipped[i]!=null)
                {
    		        gunsEquipped[i].revertBullest();
                }
            }
        }
    }
    
    /**
     * Same walk as revertBullets but calls addBulletToClip, so only the guns held in gunsEquipped,
     * at most two, receive the call.
     */
    public static void addBullets()
    {
    	if(gunsEquipped!=null)
    	{
    		for(int i=0;i<EQUIPPED;i++)
            {
    			if(gunsEquipped[i]!=null)
                {
    		        gunsEquipped[i].addBulletToClip();
                }
            }
        }
    }

    /**
     * Writes the live state of all MAX guns back into gunAdaptorDatas. It relies on initGuns
     * having filled every guns entry; an empty entry makes gunDataConvert throw a
     * NullPointerException when it reads gun.id.
     */
    public static void convert()
    {
    	for(int i=0;i<GunDatas.MAX;i++)
    	{
    	   gunDataConvert(GunDatas.guns[i]);
    	}
    }
    
    /**
     * Chooses the record by the gun's id field rather than by its position in any array, so that
     * id decides which record receives the state. The seven copied fields are exactly the ones the
     * builders read from the record, which gives a round trip: build from the record, change the
     * gun, copy back into the same record.
     */
    public static void gunDataConvert(Gun gun)
    {
    	GunAdaptorBase data=gunAdaptorDatas[gun.id];
    	
    	data.currentBullets=gun.currentBullets;
    	data.currentLevel=gun.currentLevel;
    	data.isEquipped=gun.isEquipped;
    	data.isUnlocked=gun.isUnlocked;
    	data.overheat=gun.overheat;
    	data.shoots=gun.shoots;
    	// Reads through gun.coolingTimer, so the gun must hold a non-null timer; every builder in
    	// this file calls initCoolingTimer before it returns.
    	data.startTime=gun.coolingTimer.startTime;
    }
    
	/**
	 * Builds all fifteen guns from the records, then derives the equipped slots and the current
	 * gun, so init() must have run and the records must already hold the wanted state. Each
	 * builder writes its own fixed index, so their call order does not change where a gun lands,
	 * but the equip scan must come after all of them because it reads every guns entry.
	 */
	public static void initGuns()
	{
		FLog.e("init guns>>");
        initAK();
        initDE();
        initM4();
        initM249();
        initMP5();
        initUMP();
        initM16();
        initAUG();
        initKAM40();
        initM32();
        initRIFLE();
        initM92F();
        initAAT();
        initAAX();
        initScar();
        //init equipped gun
        int count=0;
        // Takes the first EQUIPPED guns in index order whose isEquipped flag is set. Example: with
        // the flag on guns 1, 4 and 7, slot 0 gets guns[1], slot 1 gets guns[4], and guns[7] gets
        // no slot while its flag stays true. Slots that receive no gun keep their earlier
        // contents, which are null straight after init().
        for(int i=0;i<MAX;i++)
        {
        	if(guns[i].isEquipped)
        	{
        		if(count<GunDatas.EQUIPPED)
        		{
        		   gunsEquipped[count]=guns[i];
        		   count++;
        		}
		    }
		
	    }
	
        // Set to index 0 without checking any unlock or equip flag, so the current gun is the M92F
        // built by initM92F whatever the equip scan chose.
        currentGun=guns[0];
	
	}
	
	/**
	 * Returns a new list of the unlocked guns in ascending index order, so a caller may add or
	 * remove items without affecting guns; the Gun objects themselves are the shared ones. Needs
	 * initGuns to have filled every entry.
	 */
	public static List<Gun> getUnLockGuns()
	{
		List<Gun> list=new ArrayList<Gun>();
		for(int i=0;i<MAX;i++)
		{
		   if(guns[i].isUnlocked)
		   {
			  list.add(guns[i]);
		   }
		}
		return list;
	}
	
	/**
	 * Like getUnLockGuns but also leaves out guns whose isEquipped flag is set, including a
	 * flagged gun that received no slot in initGuns; a locked gun is never listed, whatever its
	 * equip flag.
	 */
	public static List<Gun> getUnEquipGuns()
	{
		List<Gun> list=new ArrayList<Gun>();
		for(int i=0;i<MAX;i++)
		{
			if(guns[i].isUnlocked&&!guns[i].isEquipped)
			{
				list.add(guns[i]);
			}
		}
		return list;
	}
	
	/**
	 * Builds the gun stored at index 9 from record 9. It is one of only two guns in this file with
	 * isShell true, the other being M32, and the only one with maxLevel 1, so each of its
	 * per-level arrays has two entries.
	 */
	private static void initKAM40()
	{
		// Rows are indexed by level and columns by slot; the second Accessory argument always
		// equals the column the accessory is stored in. Only rows 0 and 1 are filled here, so rows
		// 2 to 4 stay null for this gun.
		Accessory[][] kam40Accessories=new Accessory[5][5];
	    //stock
	    Accessory kam40_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("kam40_0_stock"),0,new float[]{300,63},false);
	    // In this method the boolean argument is true exactly where the region is weapon_null and
	    // false where a named kam40 region is used; row 0 has named art only in columns 0 and 4.
	    Accessory kam40_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{30,20},true);
	    Accessory kam40_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{30,20},true);
	    Accessory kam40_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{30,20},true);
	    Accessory kam40_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("kam40_0_barrel"),4,new float[]{30,45},false);
	    kam40Accessories[0][0]=kam40_0_stock;
	    kam40Accessories[0][1]=kam40_0_scope;
	    kam40Accessories[0][2]=kam40_0_cartridge;
	    kam40Accessories[0][3]=kam40_0_other;
	    kam40Accessories[0][4]=kam40_0_barrel;
	    
	    // Row 1 uses a named region only in column 1; its other four entries reuse weapon_null
	    // with the same {30,20} offset as the empty entries of row 0.
	    Accessory kam40_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{30,20},true);
	    Accessory kam40_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("kam40_1_scope"),1,new float[]{148,20},false);
	    Accessory kam40_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{30,20},true);
	    Accessory kam40_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{30,20},true);
	    Accessory kam40_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{30,20},true);
	    kam40Accessories[1][0]=kam40_1_stock;
	    kam40Accessories[1][1]=kam40_1_scope;
	    kam40Accessories[1][2]=kam40_1_cartridge;
	    kam40Accessories[1][3]=kam40_1_other;
	    kam40Accessories[1][4]=kam40_1_barrel;
	
	    //init Costs
	    int[] costs=new int[]{250000,200000};
	    //init Stars
	    int[][] stars=new int[][]{{3,10,1,2,6},{4,12,2,3,7}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{95,105},{115,125}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{3,5};
	    //interval
	    int[] interval=new int[]{5,500,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[9].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[9].currentLevel;
	    // Equals the highest row index in use: costs, stars, dmgs, clip and the fillArray results
	    // each have maxLevel+1 = 2 entries, while interval, overheat and scoolingTime keep fixed
	    // lengths of 3, 4 and 2 whatever the level count. Worked example for level 0, stars
	    // {3,10,1,2,6}: crit comes from CRIT_ARRAY[2], fire rate from FRATE_ARRAY[0], reload from
	    // RELOAD_ARRAY[1] and spread from ACCUR_ARRAY[5].
	    int maxLevel=1;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[9].overheat,gunAdaptorDatas[9].shoots,5,50};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[9].startTime,240*1000l};//4 minutes
	    // The id passed first, the guns slot below and the gunAdaptorDatas index read above are
	    // all 9; keeping these equal is what sends this gun's state back, through gunDataConvert,
	    // to the record it was built from.
	    Gun kam40=new Gun(9,"kam40","KAM40",currentLevel,maxLevel,kam40Accessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[9]=kam40;
	    // Unlock level rises with the guns index across all builders, from 1 at index 0 to 18 at
	    // index 14, while the gold price does not follow the index: 600 here, against 300 for the
	    // AK at index 11.
	    kam40.unlockCostGold=600;
	    kam40.unlockLevel=10;
	    kam40.isShell=true;
	    kam40.canBuyInAdvance=true;
	    // Both flags are copied from record 9 after the constructor has run; initGuns reads
	    // isEquipped from here when it fills the equipped slots.
	    kam40.isUnlocked=gunAdaptorDatas[9].isUnlocked;
	    kam40.isEquipped=gunAdaptorDatas[9].isEquipped;
	    // Called last, once the cooling data passed to the constructor and the flags above are in
	    // place; gunDataConvert later reads startTime from the timer this sets up.
	    kam40.initCoolingTimer();
	
	}

    /**
     * Builds the gun at index 0, which initGuns always makes currentGun. It is the only gun in
     * this file with unlockCostGold 0, unlock level 1 and canBuyInAdvance false, and it has four
     * levels, maxLevel 3.
     */
    private static void initM92F()
    {
        // Rows 0 to 3 are filled and row 4 stays null. Named regions appear in column 4 of row 0,
        // column 1 of row 1, column 3 of row 2 and columns 1, 3 and 4 of row 3; the boolean
        // argument is true exactly for the weapon_null entries.
        Accessory[][] m92fAccessories=new Accessory[5][5];
	    //stock
	    Accessory m92f_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{121,0},true);
	    Accessory m92f_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{121,0},true);
	    Accessory m92f_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{121,0},true);
	    Accessory m92f_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{121,0},true);
	    Accessory m92f_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m92f_0_barrel"),4,new float[]{146,34},false);
	    m92fAccessories[0][0]=m92f_0_stock;
	    m92fAccessories[0][1]=m92f_0_scope;
	    m92fAccessories[0][2]=m92f_0_cartridge;
	    m92fAccessories[0][3]=m92f_0_other;
	    m92fAccessories[0][4]=m92f_0_barrel;
	    
	    Accessory m92f_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{121,0},true);
	    Accessory m92f_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("m92f_1_scope"),1,new float[]{190,10},false);
	    Accessory m92f_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{121,0},true);
	    Accessory m92f_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{121,0},true);
	    Accessory m92f_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{121,0},true);
	    m92fAccessories[1][0]=m92f_1_stock;
	    m92fAccessories[1][1]=m92f_1_scope;
	    m92fAccessories[1][2]=m92f_1_cartridge;
	    m92fAccessories[1][3]=m92f_1_other;
	    m92fAccessories[1][4]=m92f_1_barrel;
	
	    Accessory m92f_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{121,0},true);
	    Accessory m92f_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{121,0},true);
	    Accessory m92f_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{121,0},true);
	    Accessory m92f_2_other=new Accessory(ResourcesManager.getInstance().getRegion("m92f_2_other"),3,new float[]{155,68},false);
	    Accessory m92f_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{121,0},true);
	    m92fAccessories[2][0]=m92f_2_stock;
	    m92fAccessories[2][1]=m92f_2_scope;
	    m92fAccessories[2][2]=m92f_2_cartridge;
	    m92fAccessories[2][3]=m92f_2_other;
	    m92fAccessories[2][4]=m92f_2_barrel;
	    
	
	    Accessory m92f_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{121,0},true);
	    // Row 3 carries named scope, other and barrel parts at once, each with its own region and
	    // offset rather than reusing an accessory object from an earlier row.
	    Accessory m92f_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("m92f_3_scope"),1,new float[]{153,0},false);
	    Accessory m92f_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{121,0},true);
	    Accessory m92f_3_other=new Accessory(ResourcesManager.getInstance().getRegion("m92f_3_other"),3,new float[]{121,70},false);
	    Accessory m92f_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m92f_3_barrel"),4,new float[]{143,35},false);
	    m92fAccessories[3][0]=m92f_3_stock;
	    m92fAccessories[3][1]=m92f_3_scope;
	    m92fAccessories[3][2]=m92f_3_cartridge;
	    m92fAccessories[3][3]=m92f_3_other;
	    m92fAccessories[3][4]=m92f_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{1000,1000,3000,5000};
	    //init Stars
	    int[][] stars=new int[][]{{5,1,4,12,11},{6,2,4,13,12},{7,2,4,14,13},{8,2,5,15,14}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{10,15},{15,18},{18,22},{22,25}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{20,20,22,24};
	    //interval
	    int[] interval=new int[]{20,50,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[0].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[0].currentLevel;
	    // Four entries per level array, rows 0 to 3. Worked example for level 0, stars
	    // {5,1,4,12,11}: crit from CRIT_ARRAY[4], fire rate from FRATE_ARRAY[3], reload from
	    // RELOAD_ARRAY[11] and spread from ACCUR_ARRAY[10].
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[0].overheat,gunAdaptorDatas[0].shoots,10,8};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[0].startTime,36*1000l};//36s
	    // Id 0, guns slot 0 and record 0 match, so gunDataConvert writes this gun back to the
	    // record the builder read.
	    Gun m92f=new Gun(0,"m92f","M92F",currentLevel,maxLevel,m92fAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[0]=m92f;
	    // The starting gun in this data: no gold price, available from level 1, and
	    // canBuyInAdvance false where every other builder sets true.
	    m92f.unlockCostGold=0;
	    m92f.unlockLevel=1;
	    m92f.isShell=false;
	    m92f.canBuyInAdvance=false;
	    // Flags come from record 0 after construction; because currentGun is set to this gun
	    // regardless, a false isUnlocked here does not stop it from being current.
	    m92f.isUnlocked=gunAdaptorDatas[0].isUnlocked;
	    m92f.isEquipped=gunAdaptorDatas[0].isEquipped;
	    m92f.initCoolingTimer();
    }

    /**
     * Builds the gun at index 5 from record 5 with four levels. Columns 0 and 1 use named regions
     * in every row, and row 3 is the only row with named art in all five columns.
     */
    private static void initM16()
    {
    	Accessory[][] m16Accessories=new Accessory[5][5];
	    //stock
	    Accessory m16_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("m16_0_stock"),0,new float[]{362,51},false);
	    Accessory m16_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("m16_0_scope"),1,new float[]{267,20},false);
	    Accessory m16_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m16_0_cartridge"),2,new float[]{239,97},false);
	    // The only empty slot in row 0 is column 3; as elsewhere in this method, the boolean
	    // argument is true only for weapon_null entries.
	    Accessory m16_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory m16_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m16_0_barrel"),4,new float[]{0,42},false);
	    m16Accessories[0][0]=m16_0_stock;
	    m16Accessories[0][1]=m16_0_scope;
	    m16Accessories[0][2]=m16_0_cartridge;
	    m16Accessories[0][3]=m16_0_other;
	    m16Accessories[0][4]=m16_0_barrel;
	    
	    Accessory m16_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("m16_1_stock"),0,new float[]{362,47},false);
	    Accessory m16_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("m16_1_scope"),1,new float[]{266,2},false);
	    Accessory m16_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory m16_1_other=new Accessory(ResourcesManager.getInstance().getRegion("m16_1_other"),3,new float[]{182,74},false);
	    Accessory m16_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    m16Accessories[1][0]=m16_1_stock;
	    m16Accessories[1][1]=m16_1_scope;
	    m16Accessories[1][2]=m16_1_cartridge;
	    m16Accessories[1][3]=m16_1_other;
	    m16Accessories[1][4]=m16_1_barrel;
	    
	    Accessory m16_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("m16_2_stock"),0,new float[]{362,51},false);
	    Accessory m16_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("m16_2_scope"),1,new float[]{239,0},false);
	    Accessory m16_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m16_2_cartridge"),2,new float[]{230,92},false);
	    Accessory m16_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory m16_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    m16Accessories[2][0]=m16_2_stock;
	    m16Accessories[2][1]=m16_2_scope;
	    m16Accessories[2][2]=m16_2_cartridge;
	    m16Accessories[2][3]=m16_2_other;
	    m16Accessories[2][4]=m16_2_barrel;
	    
	    Accessory m16_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("m16_3_stock"),0,new float[]{362,49},false);
	    Accessory m16_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("m16_3_scope"),1,new float[]{155,6},false);
	    Accessory m16_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m16_3_cartridge"),2,new float[]{234,89},false);
	    Accessory m16_3_other=new Accessory(ResourcesManager.getInstance().getRegion("m16_3_other"),3,new float[]{129,75},false);
	    Accessory m16_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m16_3_barrel"),4,new float[]{19,25},false);
	    m16Accessories[3][0]=m16_3_stock;
	    m16Accessories[3][1]=m16_3_scope;
	    m16Accessories[3][2]=m16_3_cartridge;
	    m16Accessories[3][3]=m16_3_other;
	    m16Accessories[3][4]=m16_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{45000,12000,25000,45000};
	    //init Stars
	    int[][] stars=new int[][]{{8,8,5,8,9},{9,9,6,9,10},{10,9,7,10,11},{11,10,8,11,12}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{75,80},{85,90},{90,95},{95,105}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{30,32,33,35};
	    //interval
	    int[] interval=new int[]{20,180,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[5].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[5].currentLevel;
	    // Four entries per level array. Worked example for level 3, stars {11,10,8,11,12}: crit
	    // from CRIT_ARRAY[10], fire rate from FRATE_ARRAY[7], reload from RELOAD_ARRAY[10] and
	    // spread from ACCUR_ARRAY[11]. The costs entries do not rise with level: 45000 comes
	    // first, then 12000.
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[5].overheat,gunAdaptorDatas[5].shoots,15,25};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[5].startTime,120*1000l};//2 minutes
	    // Id 5 matches the guns slot and the record index read above.
	    Gun m16=new Gun(5,"m16","M16",currentLevel,maxLevel,m16Accessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[5]=m16;
	    // Unlocks at level 6 for 125 gold, between UMP and M4 below it in the index and RIFLE
	    // above.
	    m16.unlockCostGold=125;
	    m16.unlockLevel=6;
	    m16.isShell=false;
	    m16.canBuyInAdvance=true;
	    m16.isUnlocked=gunAdaptorDatas[5].isUnlocked;
	    m16.isEquipped=gunAdaptorDatas[5].isEquipped;
	    // The cooling duration passed in is 120000 ms, two minutes, with the start time taken from
	    // record 5.
	    m16.initCoolingTimer();
    }

    /**
     * Builds the gun at index 13 from record 13 with four levels; along with KAM40 it is one of
     * the two guns with isShell true.
     */
    private static void initM32()
    {
    	// Rows 0 to 3 are filled; named regions sit in columns 0, 2 and 4 of row 0, 1 and 3 of row
    	// 1, 0, 1, 2 and 4 of row 2, and 0, 1 and 3 of row 3. The boolean is true only for
    	// weapon_null entries.
    	Accessory[][] m32Accessories=new Accessory[5][5];
	    //stock
	    Accessory m32_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("m32_0_stock"),0,new float[]{332,69},false);
	    Accessory m32_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{34,0},true);
	    Accessory m32_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m32_0_cartridge"),2,new float[]{182,57},false);
	    Accessory m32_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{34,0},true);
	    Accessory m32_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m32_0_barrel"),4,new float[]{59,42},false);
	    m32Accessories[0][0]=m32_0_stock;
	    m32Accessories[0][1]=m32_0_scope;
	    m32Accessories[0][2]=m32_0_cartridge;
	    m32Accessories[0][3]=m32_0_other;
	    m32Accessories[0][4]=m32_0_barrel;
	    
	    Accessory m32_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{34,0},true);
	    Accessory m32_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("m32_1_scope"),1,new float[]{195,19},false);
	    Accessory m32_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{34,0},true);
	    Accessory m32_1_other=new Accessory(ResourcesManager.getInstance().getRegion("m32_1_other"),3,new float[]{105,71},false);
	    Accessory m32_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{34,0},true);
	    m32Accessories[1][0]=m32_1_stock;
	    m32Accessories[1][1]=m32_1_scope;
	    m32Accessories[1][2]=m32_1_cartridge;
	    m32Accessories[1][3]=m32_1_other;
	    m32Accessories[1][4]=m32_1_barrel;
	    
	    Accessory m32_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("m32_2_stock"),0,new float[]{306,66},false);
	    Accessory m32_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("m32_2_scope"),1,new float[]{195,0},false);
	    Accessory m32_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m32_2_cartridge"),2,new float[]{182,57},false);
	    Accessory m32_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{34,0},true);
	    Accessory m32_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m32_2_barrel"),4,new float[]{34,42},false);
	    m32Accessories[2][0]=m32_2_stock;
	    m32Accessories[2][1]=m32_2_scope;
	    m32Accessories[2][2]=m32_2_cartridge;
	    m32Accessories[2][3]=m32_2_other;
	    m32Accessories[2][4]=m32_2_barrel;
	
	    Accessory m32_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("m32_3_stock"),0,new float[]{309,66},false);
	    Accessory m32_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("m32_3_scope"),1,new float[]{180,8},false);
	    Accessory m32_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{34,0},true);
	    Accessory m32_3_other=new Accessory(ResourcesManager.getInstance().getRegion("m32_3_other"),3,new float[]{69,73},false);
	    Accessory m32_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{34,0},true);
	    m32Accessories[3][0]=m32_3_stock;
	    m32Accessories[3][1]=m32_3_scope;
	    m32Accessories[3][2]=m32_3_cartridge;
	    m32Accessories[3][3]=m32_3_other;
	    m32Accessories[3][4]=m32_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{600000,300000,600000,1800000};
	    //init Stars
	    int[][] stars=new int[][]{{4,15,1,1,7},{5,16,2,2,8},{6,17,3,3,9},{7,18,4,4,10}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{180,220},{230,250},{270,300},{320,350}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{5,6,7,8};
	    //interval
	    int[] interval=new int[]{5,1000,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[13].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[13].currentLevel;
	    // Worked example for level 0, stars {4,15,1,1,7}: fire rate and reload both read the first
	    // table entry, FRATE_ARRAY[0] and RELOAD_ARRAY[0], while crit and spread read
	    // CRIT_ARRAY[3] and ACCUR_ARRAY[6]. A 0 in either of those columns would instead hit the
	    // fillArray fallback.
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[13].overheat,gunAdaptorDatas[13].shoots,5,100};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[13].startTime,450l*1000l};//7.5 minutes
	    // Id 13 matches the guns slot and record index.
	    Gun m32=new Gun(13,"m32","M32",currentLevel,maxLevel,m32Accessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[13]=m32;
	    // Unlock level steps from 13 for AUG at index 12 to 15 here, the only gap in the otherwise
	    // consecutive levels from 1 to 13.
	    m32.unlockCostGold=1500;
	    m32.unlockLevel=15;
	    m32.isShell=true;
	    m32.canBuyInAdvance=true;
	    m32.isUnlocked=gunAdaptorDatas[13].isUnlocked;
	    m32.isEquipped=gunAdaptorDatas[13].isEquipped;
	    m32.initCoolingTimer();
    }

    /**
     * Builds the gun at index 10 from record 10 with four levels. Several weapon_null entries here
     * carry non-zero offsets, such as {415,36} in row 0 column 0, so an empty slot does not always
     * use {0,0}.
     */
    private static void initAAT()
    {
    	Accessory[][] aatAccessories=new Accessory[5][5];
	    //stock
	    Accessory aat_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{415,36},true);
	    Accessory aat_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{0,0},true);
	    // Row 0 is the only row besides row 3 with named cartridge, other and barrel parts
	    // together.
	    Accessory aat_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aat_0_cartridge"),2,new float[]{353,88},false);
	    Accessory aat_0_other=new Accessory(ResourcesManager.getInstance().getRegion("aat_0_other"),3,new float[]{148,96},false);
	    Accessory aat_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("aat_0_barrel"),4,new float[]{71,26},false);
	    aatAccessories[0][0]=aat_0_stock;
	    aatAccessories[0][1]=aat_0_scope;
	    aatAccessories[0][2]=aat_0_cartridge;
	    aatAccessories[0][3]=aat_0_other;
	    aatAccessories[0][4]=aat_0_barrel;
	    
	    // Row 1 uses a named region only for the stock; its remaining four entries are weapon_null
	    // with the boolean set true.
	    Accessory aat_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("aat_1_stock"),0,new float[]{415,36},false);
	    Accessory aat_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{0,0},true);
	    Accessory aat_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{359,89},true);
	    Accessory aat_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{127,74},true);
	    Accessory aat_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    aatAccessories[1][0]=aat_1_stock;
	    aatAccessories[1][1]=aat_1_scope;
	    aatAccessories[1][2]=aat_1_cartridge;
	    aatAccessories[1][3]=aat_1_other;
	    aatAccessories[1][4]=aat_1_barrel;
	
	    Accessory aat_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{0,0},true);
	    Accessory aat_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{127,74},true);
	    Accessory aat_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aat_2_cartridge"),2,new float[]{359,89},false);
	    Accessory aat_2_other=new Accessory(ResourcesManager.getInstance().getRegion("aat_2_other"),3,new float[]{127,74},false);
	    Accessory aat_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{38,38},true);
	    aatAccessories[2][0]=aat_2_stock;
	    aatAccessories[2][1]=aat_2_scope;
	    aatAccessories[2][2]=aat_2_cartridge;
	    aatAccessories[2][3]=aat_2_other;
	    aatAccessories[2][4]=aat_2_barrel;
	
	    Accessory aat_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("aat_3_stock"),0,new float[]{407,46},false);
	    Accessory aat_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("aat_3_scope"),1,new float[]{212,5},false);
	    Accessory aat_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aat_3_cartridge"),2,new float[]{379,74},false);
	    Accessory aat_3_other=new Accessory(ResourcesManager.getInstance().getRegion("aat_3_other"),3,new float[]{128,107},false);
	    Accessory aat_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("aat_3_barrel"),4,new float[]{38,38},false);
	    aatAccessories[3][0]=aat_3_stock;
	    aatAccessories[3][1]=aat_3_scope;
	    aatAccessories[3][2]=aat_3_cartridge;
	    aatAccessories[3][3]=aat_3_other;
	    aatAccessories[3][4]=aat_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{300000,100000,180000,300000};
	    //init Stars
	    int[][] stars=new int[][]{{5,8,6,7,13},{6,9,7,8,14},{7,10,8,9,15},{8,11,9,10,16}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{75,85},{85,95},{95,105},{105,115}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{32,33,35,38};
	    //interval
	    int[] interval=new int[]{25,500,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[10].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[10].currentLevel;
	    // Worked example for level 0, stars {5,8,6,7,13}: crit from CRIT_ARRAY[4], fire rate from
	    // FRATE_ARRAY[5], reload from RELOAD_ARRAY[6] and spread from ACCUR_ARRAY[12].
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[10].overheat,gunAdaptorDatas[10].shoots,15,60};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[10].startTime,450l*1000l};//7.5 minutes
	    // Id 10 matches the guns slot and record index.
	    Gun aat=new Gun(10,"aat","AAT",currentLevel,maxLevel,aatAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[10]=aat;
	    // 700 gold at unlock level 11; the cooling duration passed above is 450000 ms, the same as
	    // M32.
	    aat.unlockCostGold=700;
	    aat.unlockLevel=11;
	    aat.isShell=false;
	    aat.canBuyInAdvance=true;
	    aat.isUnlocked=gunAdaptorDatas[10].isUnlocked;
	    aat.isEquipped=gunAdaptorDatas[10].isEquipped;
	    aat.initCoolingTimer();

    }

    /**
     * Builds the gun at index 14, the last guns slot, from record 14. It has the highest unlock
     * level, 18, the highest gold price, 3500, and the longest cooling duration in this file,
     * 720000 ms.
     */
    private static void initAAX()
    {
    	// Row 0 is the only row in this method with named regions in all five columns; later rows
    	// fill fewer columns.
    	Accessory[][] aaxAccessories=new Accessory[5][5];
	
	    //stock
	    Accessory aax_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("aax_0_stock"),0,new float[]{374,50},false);
	    Accessory aax_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("aax_0_scope"),1,new float[]{175,18},false);
	    Accessory aax_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aax_0_cartridge"),2,new float[]{331,61},false);
	    Accessory aax_0_other=new Accessory(ResourcesManager.getInstance().getRegion("aax_0_other"),3,new float[]{57,100},false);
	    Accessory aax_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("aax_0_barrel"),4,new float[]{21,37},false);
	    aaxAccessories[0][0]=aax_0_stock;
	    aaxAccessories[0][1]=aax_0_scope;
	    aaxAccessories[0][2]=aax_0_cartridge;
	    aaxAccessories[0][3]=aax_0_other;
	    aaxAccessories[0][4]=aax_0_barrel;
	    
	    Accessory aax_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{0,0},true);
	    Accessory aax_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("aax_1_scope"),1,new float[]{145,0},false);
	    Accessory aax_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{327,69},true);
	    Accessory aax_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{71,71},true);
	    Accessory aax_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    aaxAccessories[1][0]=aax_1_stock;
	    aaxAccessories[1][1]=aax_1_scope;
	    aaxAccessories[1][2]=aax_1_cartridge;
	    aaxAccessories[1][3]=aax_1_other;
	    aaxAccessories[1][4]=aax_1_barrel;
	
	    Accessory aax_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("aax_2_stock"),0,new float[]{284,52},false);
	    Accessory aax_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{161,0},true);
	    Accessory aax_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aax_2_cartridge"),2,new float[]{327,69},false);
	    Accessory aax_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{44,100},true);
	    Accessory aax_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,14},true);
	    aaxAccessories[2][0]=aax_2_stock;
	    aaxAccessories[2][1]=aax_2_scope;
	    aaxAccessories[2][2]=aax_2_cartridge;
	    aaxAccessories[2][3]=aax_2_other;
	    aaxAccessories[2][4]=aax_2_barrel;
	    Accessory aax_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{284,52},true);
	    Accessory aax_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{161,0},true);
	    Accessory aax_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{148,57},true);
	    Accessory aax_3_other=new Accessory(ResourcesManager.getInstance().getRegion("aax_3_other"),3,new float[]{44,100},false);
	    Accessory aax_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("aax_3_barrel"),4,new float[]{0,14},false);
	    aaxAccessories[3][0]=aax_3_stock;
	    aaxAccessories[3][1]=aax_3_scope;
	    aaxAccessories[3][2]=aax_3_cartridge;
	    aaxAccessories[3][3]=aax_3_other;
	    aaxAccessories[3][4]=aax_3_barrel;
	    
	    //attach the effect to the top-level barrel
	    AAXEffect effect = new AAXEffect();
	    // Runs after row 3 is built, so the accessory passed in is the same object already stored
	    // at aaxAccessories[3][4].
	    effect.init(aax_3_barrel);
	    //init Costs
	    int[] costs=new int[]{1500000,750000,1500000,3000000};
	    //init Stars
	    int[][] stars=new int[][]{{7,18,12,9,15},{8,19,13,10,16},{9,20,14,11,17},{11,21,16,13,18}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{300,330},{350,380},{400,430},{480,520}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{20,22,24,28};
	    //interval
	    int[] interval=new int[]{30,1500,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[14].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[14].currentLevel;
	    // Worked example for level 3, stars {11,21,16,13,18}: crit from CRIT_ARRAY[10], fire rate
	    // from FRATE_ARRAY[15], reload from RELOAD_ARRAY[12] and spread from ACCUR_ARRAY[17], the
	    // highest spread index reached by any builder.
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[14].overheat,gunAdaptorDatas[14].shoots,15,120};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[14].startTime,720l*1000l};//12 minutes
	    // Id 14 matches the guns slot and record index.
	    Gun aax=new Gun(14,"aax","AAX",currentLevel,maxLevel,aaxAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[14]=aax;
	    // The most expensive unlock here: 3500 gold at level 18.
	    aax.unlockCostGold=3500;
	    aax.unlockLevel=18;
	    aax.isShell=false;
	    aax.canBuyInAdvance=true;
	    aax.isUnlocked=gunAdaptorDatas[14].isUnlocked;
	    aax.isEquipped=gunAdaptorDatas[14].isEquipped;
	    aax.initCoolingTimer();
	
    }

    /**
     * Builds the gun at index 8 from record 8 with four levels. Some weapon_null entries use
     * negative offsets, for example {-273,36} and {-330,-64}; named entries all use non-negative
     * ones.
     */
    private static void initScar()
    {
        Accessory[][] scarAccessories=new Accessory[5][5];

 	    //stock
	    Accessory scar_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("scar_0_stock"),0,new float[]{323,48},false);
	    Accessory scar_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("scar_0_scope"),1,new float[]{252,23},false);
	    Accessory scar_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("scar_0_cartridge"),2,new float[]{218,106},false);
	    Accessory scar_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{-273,36},true);
	    Accessory scar_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("scar_0_barrel"),4,new float[]{33,40},false);
	    scarAccessories[0][0]=scar_0_stock;
	    scarAccessories[0][1]=scar_0_scope;
	    scarAccessories[0][2]=scar_0_cartridge;
	    scarAccessories[0][3]=scar_0_other;
	    scarAccessories[0][4]=scar_0_barrel;
	   
	    Accessory scar_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{-330,-64},true);
	    // Row 1 has named art only in columns 1 and 3; the boolean argument stays true exactly for
	    // the weapon_null entries throughout this method.
	    Accessory scar_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("scar_1_scope"),1,new float[]{241,14},false);
	    Accessory scar_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{-3,5},true);
	    Accessory scar_1_other=new Accessory(ResourcesManager.getInstance().getRegion("scar_1_other"),3,new float[]{160,80},false);
	    Accessory scar_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{-330,-64},true);
	    scarAccessories[1][0]=scar_1_stock;
	    scarAccessories[1][1]=scar_1_scope;
	    scarAccessories[1][2]=scar_1_cartridge;
	    scarAccessories[1][3]=scar_1_other;
	    scarAccessories[1][4]=scar_1_barrel;
	
	    Accessory scar_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("scar_2_stock"),0,new float[]{322,50},false);
	    Accessory scar_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("scar_2_scope"),1,new float[]{235,11},false);
	    Accessory scar_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("scar_2_cartridge"),2,new float[]{227,101},false);
	    Accessory scar_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{-286,36},true);
	    Accessory scar_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{-330,-50},true);
	    scarAccessories[2][0]=scar_2_stock;
	    scarAccessories[2][1]=scar_2_scope;
	    scarAccessories[2][2]=scar_2_cartridge;
	    scarAccessories[2][3]=scar_2_other;
	    scarAccessories[2][4]=scar_2_barrel;
	
	    Accessory scar_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("scar_3_stock"),0,new float[]{323,48},false);
	    Accessory scar_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("scar_3_scope"),1,new float[]{194,15},false);
	    Accessory scar_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("scar_3_cartridge"),2,new float[]{218,81},false);
	    Accessory scar_3_other=new Accessory(ResourcesManager.getInstance().getRegion("scar_3_other"),3,new float[]{135,80},false);
	    Accessory scar_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("scar_3_barrel"),4,new float[]{54,40},false);
	    scarAccessories[3][0]=scar_3_stock;
	    scarAccessories[3][1]=scar_3_scope;
	    scarAccessories[3][2]=scar_3_cartridge;
	    scarAccessories[3][3]=scar_3_other;
	    scarAccessories[3][4]=scar_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{80000,45000,60000,90000};
	    //init Stars
	    int[][] stars=new int[][]{{9,9,7,9,10},{10,10,8,10,11},{11,11,9,11,12},{12,12,10,12,13}};
	    //init Crit
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{90,95},{95,105},{105,115},{120,125}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{32,33,35,38};
	    //interval
	    int[] interval=new int[]{25,250,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[8].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[8].currentLevel;
	    // Worked example for level 0, stars {9,9,7,9,10}: crit from CRIT_ARRAY[8], fire rate from
	    // FRATE_ARRAY[6], reload from RELOAD_ARRAY[8] and spread from ACCUR_ARRAY[9].
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[8].overheat,gunAdaptorDatas[8].shoots,15,30};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[8].startTime,180l*1000l};//3 minutes
	    // Id 8 matches the guns slot and record index.
	    Gun scar=new Gun(8,"scar","SCAR",currentLevel,maxLevel,scarAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[8]=scar;
	    // 200 gold at unlock level 9; the cooling duration passed above is 180000 ms, three
	    // minutes.
	    scar.unlockCostGold=200;
	    scar.unlockLevel=9;
	    scar.isShell=false;
	    scar.canBuyInAdvance=true;
	    scar.isUnlocked=gunAdaptorDatas[8].isUnlocked;
	    scar.isEquipped=gunAdaptorDatas[8].isEquipped;
	    scar.initCoolingTimer();
    }

    /**
     * Builds the gun at index 1 from record 1 with four levels; it is unlocked at level 2 for 15
     * gold, the cheapest priced unlock in this file.
     */
    private static void initMP5()
    {
    	// Rows 0 to 3 are filled and row 4 stays null; every weapon_null entry in this method uses
    	// the offset {30,0}.
    	Accessory[][] mp5Accessories=new Accessory[5][5];
	    //stock
	    Accessory mp5_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("mp5_0_stock"),0,new float[]{329,40},false);
	    Accessory mp5_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{30,0},true);
	    Accessory mp5_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("mp5_0_cartridge"),2,new float[]{227,88},false);
	    Accessory mp5_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{30,0},true);
	    Accessory mp5_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("mp5_0_barrel"),4,new float[]{120,26},false);
	    mp5Accessories[0][0]=mp5_0_stock;
	    mp5Accessories[0][1]=mp5_0_scope;
	    mp5Accessories[0][2]=mp5_0_cartridge;
	    mp5Accessories[0][3]=mp5_0_other;
	    mp5Accessories[0][4]=mp5_0_barrel;
	    
	    Accessory mp5_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("mp5_1_stock"),0,new float[]{334,39},false);
	    Accessory mp5_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("mp5_1_scope"),1,new float[]{208,3},false);
	    Accessory mp5_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{30,0},true);
	    Accessory mp5_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{30,0},true);
	    Accessory mp5_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{30,0},true);
	    mp5Accessories[1][0]=mp5_1_stock;
	    mp5Accessories[1][1]=mp5_1_scope;
	    mp5Accessories[1][2]=mp5_1_cartridge;
	    mp5Accessories[1][3]=mp5_1_other;
	    mp5Accessories[1][4]=mp5_1_barrel;
	
	    Accessory mp5_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("mp5_2_stock"),0,new float[]{334,40},false);
	    Accessory mp5_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{30,0},true);
	    Accessory mp5_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("mp5_2_cartridge"),2,new float[]{225,87},false);
	    Accessory mp5_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{30,0},true);
	    Accessory mp5_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{30,0},true);
	    mp5Accessories[2][0]=mp5_2_stock;
	    mp5Accessories[2][1]=mp5_2_scope;
	    mp5Accessories[2][2]=mp5_2_cartridge;
	    mp5Accessories[2][3]=mp5_2_other;
	    mp5Accessories[2][4]=mp5_2_barrel;
	    
	    Accessory mp5_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{30,0},true);
	    Accessory mp5_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("mp5_3_scope"),1,new float[]{217,0},false);
	    Accessory mp5_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("mp5_3_cartridge"),2,new float[]{204,88},false);
	    Accessory mp5_3_other=new Accessory(ResourcesManager.getInstance().getRegion("mp5_3_other"),3,new float[]{171,85},false);
	    Accessory mp5_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("mp5_3_barrel"),4,new float[]{30,25},false);
	    mp5Accessories[3][0]=mp5_3_stock;
	    mp5Accessories[3][1]=mp5_3_scope;
	    mp5Accessories[3][2]=mp5_3_cartridge;
	    mp5Accessories[3][3]=mp5_3_other;
	    mp5Accessories[3][4]=mp5_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{5000,3000,6000,9000};
	    //init Stars
	    int[][] stars=new int[][]{{1,2,6,5,4},{2,2,7,6,5},{3,2,8,7,6},{4,3,9,8,7}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{15,20},{18,20},{20,25},{25,30}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{35,38,40,42};
	    //interval
	    int[] interval=new int[]{25,60,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[1].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[1].currentLevel;
	    // Worked example for level 0, stars {1,2,6,5,4}: crit star 1 maps to CRIT_ARRAY[0], the
	    // lowest index fillArray reaches without its fallback, and fire rate, reload and spread
	    // come from FRATE_ARRAY[5], RELOAD_ARRAY[4] and ACCUR_ARRAY[3].
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[1].overheat,gunAdaptorDatas[1].shoots,12,10};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[1].startTime,60l*1000l};//1 minutes
	    // Id 1 matches the guns slot and record index.
	    Gun mp5=new Gun(1,"mp5","MP5",currentLevel,maxLevel,mp5Accessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[1]=mp5;
	    mp5.unlockCostGold=15;
	    mp5.unlockLevel=2;
	    mp5.isShell=false;
	    mp5.canBuyInAdvance=true;
	    mp5.isUnlocked=gunAdaptorDatas[1].isUnlocked;
	    mp5.isEquipped=gunAdaptorDatas[1].isEquipped;
	    mp5.initCoolingTimer();
    }

    /**
     * Builds the gun at index 11 from record 11. It is one of three guns with five levels,
     * maxLevel 4, together with AUG and M4.
     */
    private static void initAK()
    {
    	
	    // All five rows are filled; rows 3 and 4 both use weapon_null in column 3 with offset
	    // {35,73}.
	    Accessory[][] akAccessories=new Accessory[5][5];
	    //stock
	    Accessory ak_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("ak_0_stock"),0,new float[]{316,41},false);
	    Accessory ak_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{0,0},true);
	    Accessory ak_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ak_0_cartridge"),2,new float[]{184,68},false);
	    Accessory ak_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory ak_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("ak_0_barrel"),4,new float[]{0,27},false);
	    akAccessories[0][0]=ak_0_stock;
	    akAccessories[0][1]=ak_0_scope;
	    akAccessories[0][2]=ak_0_cartridge;
	    akAccessories[0][3]=ak_0_other;
	    akAccessories[0][4]=ak_0_barrel;
	    
	    Accessory ak_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{0,0},true);
	    Accessory ak_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("ak_1_scope"),1,new float[]{237,0},false);
	    Accessory ak_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ak_1_cartridge"),2,new float[]{183,68},false);
	    Accessory ak_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory ak_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    akAccessories[1][0]=ak_1_stock;
	    akAccessories[1][1]=ak_1_scope;
	    akAccessories[1][2]=ak_1_cartridge;
	    akAccessories[1][3]=ak_1_other;
	    akAccessories[1][4]=ak_1_barrel;
	    
	    Accessory ak_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("ak_2_stock"),0,new float[]{316,48},false);
	    Accessory ak_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("ak_2_scope"),1,new float[]{241,0},false);
	    Accessory ak_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory ak_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory ak_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    akAccessories[2][0]=ak_2_stock;
	    akAccessories[2][1]=ak_2_scope;
	    akAccessories[2][2]=ak_2_cartridge;
	    akAccessories[2][3]=ak_2_other;
	    akAccessories[2][4]=ak_2_barrel;
	    
	    Accessory ak_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("ak_3_stock"),0,new float[]{316,43},false);
	    Accessory ak_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{0,0},true);
	    Accessory ak_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ak_3_cartridge"),2,new float[]{192,68},false);
	    Accessory ak_3_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{35,73},true);
	    Accessory ak_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("ak_3_barrel"),4,new float[]{5,27},false);
	    akAccessories[3][0]=ak_3_stock;
	    akAccessories[3][1]=ak_3_scope;
	    akAccessories[3][2]=ak_3_cartridge;
	    akAccessories[3][3]=ak_3_other;
	    akAccessories[3][4]=ak_3_barrel;
	    
	    // Row 4 is the extra row that a maxLevel of 4 needs; without it the level-4 entries of the
	    // other arrays would have a null accessory row.
	    Accessory ak_4_stock=new Accessory(ResourcesManager.getInstance().getRegion("ak_4_stock"),0,new float[]{316,46},false);
	    Accessory ak_4_scope=new Accessory(ResourcesManager.getInstance().getRegion("ak_4_scope"),1,new float[]{238,0},false);
	    Accessory ak_4_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ak_4_cartridge"),2,new float[]{187,68},false);
	    Accessory ak_4_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{35,73},true);
	    Accessory ak_4_barrel=new Accessory(ResourcesManager.getInstance().getRegion("ak_4_barrel"),4,new float[]{20,29},false);
	    akAccessories[4][0]=ak_4_stock;
	    akAccessories[4][1]=ak_4_scope;
	    akAccessories[4][2]=ak_4_cartridge;
	    akAccessories[4][3]=ak_4_other;
	    akAccessories[4][4]=ak_4_barrel;
	    
	    //init Costs
	    int[] costs=new int[]{120000,40000,60000,100000,180000};
	    //init Stars
	    int[][] stars=new int[][]{{11,10,7,10,11},{12,11,8,11,12},{13,12,9,12,13},{14,13,10,13,14},{16,15,11,14,15}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{100,105},{110,115},{120,125},{130,140},{180,200}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{32,33,35,38,40};
	    //interval
	    int[] interval=new int[]{25,300,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[11].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[11].currentLevel;
	    // Five entries per level array. Worked example for level 4, stars {16,15,11,14,15}: crit
	    // from CRIT_ARRAY[15], the highest crit index any builder uses, fire rate from
	    // FRATE_ARRAY[10], reload from RELOAD_ARRAY[13] and spread from ACCUR_ARRAY[14]. The
	    // level-4 damage pair {180,200} is a larger step than any earlier level.
	    int maxLevel=4;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[11].overheat,gunAdaptorDatas[11].shoots,18,35};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[11].startTime,240l*1000l};//4 minutes
	    // The local variable name differs from the "ak" strings passed in; only the id 11,
	    // matching the guns slot and record index, ties the gun to its storage.
	    Gun ak47=new Gun(11,"ak","AK",currentLevel,maxLevel,akAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[11]=ak47;
	    // 300 gold at unlock level 12, cheaper than the 700 for AAT at the lower index 10.
	    ak47.unlockCostGold=300;
	    ak47.unlockLevel=12;
	    ak47.isShell=false;
	    ak47.canBuyInAdvance=true;
	    ak47.isUnlocked=gunAdaptorDatas[11].isUnlocked;
	    ak47.isEquipped=gunAdaptorDatas[11].isEquipped;
	    ak47.initCoolingTimer();
    }

    /**
     * Builds the gun at index 12 from record 12 with five levels. Column 0 is weapon_null in every
     * row, so this gun never shows a named stock.
     */
    private static void initAUG()
    {
    	Accessory[][] augAccessories=new Accessory[5][5];
	    //stock
	    Accessory aug_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{45,0},true);
	    Accessory aug_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("aug_0_scope"),1,new float[]{206,12},false);
	    Accessory aug_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aug_0_cartridge"),2,new float[]{322,80},false);
	    Accessory aug_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory aug_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("aug_0_barrel"),4,new float[]{111,40},false);
	    augAccessories[0][0]=aug_0_stock;
	    augAccessories[0][1]=aug_0_scope;
	    augAccessories[0][2]=aug_0_cartridge;
	    augAccessories[0][3]=aug_0_other;
	    augAccessories[0][4]=aug_0_barrel;
	    
	    Accessory aug_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{45,0},true);
	    Accessory aug_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("aug_1_scope"),1,new float[]{274,6},false);
	    Accessory aug_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory aug_1_other=new Accessory(ResourcesManager.getInstance().getRegion("aug_1_other"),3,new float[]{181,63},false);
	    Accessory aug_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{45,0},true);
	    augAccessories[1][0]=aug_1_stock;
	    augAccessories[1][1]=aug_1_scope;
	    augAccessories[1][2]=aug_1_cartridge;
	    augAccessories[1][3]=aug_1_other;
	    augAccessories[1][4]=aug_1_barrel;
	    
	    Accessory aug_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{45,0},true);
	    Accessory aug_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("aug_2_scope"),1,new float[]{251,8},false);
	    Accessory aug_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aug_2_cartridge"),2,new float[]{322,80},false);
	    Accessory aug_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{45,0},true);
	    Accessory aug_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("aug_2_barrel"),4,new float[]{45,33},false);
	    augAccessories[2][0]=aug_2_stock;
	    augAccessories[2][1]=aug_2_scope;
	    augAccessories[2][2]=aug_2_cartridge;
	    augAccessories[2][3]=aug_2_other;
	    augAccessories[2][4]=aug_2_barrel;
	    
	    Accessory aug_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{45,0},true);
	    Accessory aug_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("aug_3_scope"),1,new float[]{229,2},false);
	    Accessory aug_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{45,0},true);
	    Accessory aug_3_other=new Accessory(ResourcesManager.getInstance().getRegion("aug_3_other"),3,new float[]{125,66},false);
	    Accessory aug_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{52,28},true);
	    augAccessories[3][0]=aug_3_stock;
	    augAccessories[3][1]=aug_3_scope;
	    augAccessories[3][2]=aug_3_cartridge;
	    augAccessories[3][3]=aug_3_other;
	    augAccessories[3][4]=aug_3_barrel;
	    
	    // Row 4 fills columns 1 to 4 with named regions, the most of any row in this method.
	    Accessory aug_4_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{45,0},true);
	    Accessory aug_4_scope=new Accessory(ResourcesManager.getInstance().getRegion("aug_4_scope"),1,new float[]{168,0},false);
	    Accessory aug_4_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("aug_4_cartridge"),2,new float[]{318,75},false);
	    Accessory aug_4_other=new Accessory(ResourcesManager.getInstance().getRegion("aug_4_other"),3,new float[]{70,81},false);
	    Accessory aug_4_barrel=new Accessory(ResourcesManager.getInstance().getRegion("aug_4_barrel"),4,new float[]{52,28},false);
	    augAccessories[4][0]=aug_4_stock;
	    augAccessories[4][1]=aug_4_scope;
	    augAccessories[4][2]=aug_4_cartridge;
	    augAccessories[4][3]=aug_4_other;
	    augAccessories[4][4]=aug_4_barrel;
	
	    //init Costs
	    int[] costs=new int[]{180000,60000,90000,120000,200000};
	    //init Stars
	    int[][] stars=new int[][]{{4,8,14,5,5},{5,9,15,6,6},{6,10,16,7,7},{7,11,17,8,8},{8,13,19,9,9}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{75,85},{85,95},{95,105},{105,115},{130,150}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{55,60,65,70,75};
	    //interval
	    int[] interval=new int[]{40,400,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[12].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[12].currentLevel;
	    // Five entries per level array. Worked example for level 4, stars {8,13,19,9,9}: crit from
	    // CRIT_ARRAY[7], fire rate from FRATE_ARRAY[18], the highest fire-rate index in the file,
	    // reload from RELOAD_ARRAY[8] and spread from ACCUR_ARRAY[8].
	    int maxLevel=4;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[12].overheat,gunAdaptorDatas[12].shoots,30,40};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[12].startTime,240l*1000l};//4 minutes
	    // Id 12 matches the guns slot and record index.
	    Gun aug=new Gun(12,"aug","AUG",currentLevel,maxLevel,augAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[12]=aug;
	    // 450 gold at unlock level 13; the largest clip sizes in this file, 55 to 75, belong to
	    // this gun.
	    aug.unlockCostGold=450;
	    aug.unlockLevel=13;
	    aug.isShell=false;
	    aug.canBuyInAdvance=true;
	    aug.isUnlocked=gunAdaptorDatas[12].isUnlocked;
	    aug.isEquipped=gunAdaptorDatas[12].isEquipped;
	    aug.initCoolingTimer();
    }

    /**
     * Builds the gun at index 2 from record 2 with four levels. Column 2 is weapon_null in every
     * row, and most empty entries share the offset {58,0}.
     */
    private static void initDE()
    {
    	Accessory[][] deAccessories=new Accessory[5][5];
	    //stock
	    Accessory de_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{58,0},true);
	    Accessory de_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{58,0},true);
	    Accessory de_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{58,0},true);
	    Accessory de_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{58,0},true);
	    Accessory de_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("de_0_barrel"),4,new float[]{66,49},false);
	    deAccessories[0][0]=de_0_stock;
	    deAccessories[0][1]=de_0_scope;
	    deAccessories[0][2]=de_0_cartridge;
	    deAccessories[0][3]=de_0_other;
	    deAccessories[0][4]=de_0_barrel;
	    
	    Accessory de_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{58,0},true);
	    Accessory de_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("de_1_scope"),1,new float[]{81,7},false);
	    Accessory de_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{58,0},true);
	    Accessory de_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{58,0},true);
	    Accessory de_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{58,0},true);
	    deAccessories[1][0]=de_1_stock;
	    deAccessories[1][1]=de_1_scope;
	    deAccessories[1][2]=de_1_cartridge;
	    deAccessories[1][3]=de_1_other;
	    deAccessories[1][4]=de_1_barrel;
	    
	    Accessory de_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{58,0},true);
	    Accessory de_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("de_2_scope"),1,new float[]{81,0},false);
	    Accessory de_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{58,0},true);
	    Accessory de_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{58,0},true);
	    Accessory de_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{58,0},true);
	    deAccessories[2][0]=de_2_stock;
	    deAccessories[2][1]=de_2_scope;
	    deAccessories[2][2]=de_2_cartridge;
	    deAccessories[2][3]=de_2_other;
	    deAccessories[2][4]=de_2_barrel;
	    
	    // Row 3 is the only row with a named stock; its barrel reuses the {66,49} offset of row
	    // 0's barrel with a different region.
	    Accessory de_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("de_3_stock"),0,new float[]{208,69},false);
	    Accessory de_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{58,0},true);
	    Accessory de_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{58,0},true);
	    Accessory de_3_other=new Accessory(ResourcesManager.getInstance().getRegion("de_3_other"),3,new float[]{58,80},false);
	    Accessory de_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("de_3_barrel"),4,new float[]{66,49},false);
	    deAccessories[3][0]=de_3_stock;
	    deAccessories[3][1]=de_3_scope;
	    deAccessories[3][2]=de_3_cartridge;
	    deAccessories[3][3]=de_3_other;
	    deAccessories[3][4]=de_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{7500,4500,6000,10000};
	    //init Stars
	    int[][] stars=new int[][]{{7,3,4,13,13},{8,3,5,14,14},{9,4,5,15,15},{10,4,6,16,16}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{25,30},{30,35},{35,40},{40,45}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{22,22,24,26};
	    //interval
	    int[] interval=new int[]{20,75,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[2].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[2].currentLevel;
	    // Worked example for level 3, stars {10,4,6,16,16}: crit from CRIT_ARRAY[9], fire rate
	    // from FRATE_ARRAY[5], reload from RELOAD_ARRAY[15], the highest reload index in the file,
	    // and spread from ACCUR_ARRAY[15].
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[2].overheat,gunAdaptorDatas[2].shoots,12,12};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[2].startTime,55l*1000l};//55s
	    // Id 2 matches the guns slot and record index.
	    Gun de=new Gun(2,"de","DE",currentLevel,maxLevel,deAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[2]=de;
	    // 25 gold at unlock level 3; the cooling duration passed above is 55000 ms.
	    de.unlockCostGold=25;
	    de.unlockLevel=3;
	    de.isShell=false;
	    de.canBuyInAdvance=true;
	    de.isUnlocked=gunAdaptorDatas[2].isUnlocked;
	    de.isEquipped=gunAdaptorDatas[2].isEquipped;
	    de.initCoolingTimer();
    }

    /**
     * Builds the gun at index 4 from record 4 with five levels, maxLevel 4.
     */
    private static void initM4()
    {
    	// All five rows are filled. Rows 0 and 4 have named stock, cartridge and barrel, while
    	// rows 1 to 3 have named scopes instead; every weapon_null entry here uses offset {0,0}.
    	Accessory[][] m4Accessories=new Accessory[5][5];
	    //stock
	    Accessory m4_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("m4_0_stock"),0,new float[]{339,47},false);
	    Accessory m4_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{0,0},true);
	    Accessory m4_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m4_0_cartridge"),2,new float[]{227,93},false);
	    Accessory m4_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory m4_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m4_0_barrel"),4,new float[]{0,32},false);
	    m4Accessories[0][0]=m4_0_stock;
	    m4Accessories[0][1]=m4_0_scope;
	    m4Accessories[0][2]=m4_0_cartridge;
	    m4Accessories[0][3]=m4_0_other;
	    m4Accessories[0][4]=m4_0_barrel;
	    
	    Accessory m4_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{0,0},true);
	    Accessory m4_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("m4_1_scope"),1,new float[]{235,17},false);
	    Accessory m4_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory m4_1_other=new Accessory(ResourcesManager.getInstance().getRegion("m4_1_other"),3,new float[]{163,65},false);
	    Accessory m4_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    m4Accessories[1][0]=m4_1_stock;
	    m4Accessories[1][1]=m4_1_scope;
	    m4Accessories[1][2]=m4_1_cartridge;
	    m4Accessories[1][3]=m4_1_other;
	    m4Accessories[1][4]=m4_1_barrel;
	
	    Accessory m4_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{0,0},true);
	    Accessory m4_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("m4_2_scope"),1,new float[]{166,10},false);
	    Accessory m4_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m4_2_cartridge"),2,new float[]{232,93},false);
	    Accessory m4_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory m4_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    m4Accessories[2][0]=m4_2_stock;
	    m4Accessories[2][1]=m4_2_scope;
	    m4Accessories[2][2]=m4_2_cartridge;
	    m4Accessories[2][3]=m4_2_other;
	    m4Accessories[2][4]=m4_2_barrel;
	
	    Accessory m4_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{0,0},true);
	    Accessory m4_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("m4_3_scope"),1,new float[]{234,0},false);
	    Accessory m4_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory m4_3_other=new Accessory(ResourcesManager.getInstance().getRegion("m4_3_other"),3,new float[]{120,64},false);
	    Accessory m4_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    m4Accessories[3][0]=m4_3_stock;
	    m4Accessories[3][1]=m4_3_scope;
	    m4Accessories[3][2]=m4_3_cartridge;
	    m4Accessories[3][3]=m4_3_other;
	    m4Accessories[3][4]=m4_3_barrel;
	
	    Accessory m4_4_stock=new Accessory(ResourcesManager.getInstance().getRegion("m4_4_stock"),0,new float[]{339,44},false);
	    Accessory m4_4_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{0,0},true);
	    Accessory m4_4_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m4_4_cartridge"),2,new float[]{231,93},false);
	    Accessory m4_4_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory m4_4_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m4_4_barrel"),4,new float[]{30,12},false);
	    m4Accessories[4][0]=m4_4_stock;
	    m4Accessories[4][1]=m4_4_scope;
	    m4Accessories[4][2]=m4_4_cartridge;
	    m4Accessories[4][3]=m4_4_other;
	    m4Accessories[4][4]=m4_4_barrel;
	
	    //init Costs
	    int[] costs=new int[]{25000,8000,12000,18000,30000};
	    //init Stars
	    int[][] stars=new int[][]{{3,3,9,6,6},{4,3,10,7,7},{5,4,11,8,8},{6,4,12,9,9},{7,5,13,10,10}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{25,35},{30,35},{35,40},{40,45},{50,55}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{38,40,42,44,48};
	    //interval
	    int[] interval=new int[]{30,125,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[4].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[4].currentLevel;
	    // Five entries per level array. Worked example for level 0, stars {3,3,9,6,6}: crit from
	    // CRIT_ARRAY[2], fire rate from FRATE_ARRAY[8], reload from RELOAD_ARRAY[5] and spread
	    // from ACCUR_ARRAY[5].
	    int maxLevel=4;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[4].overheat,gunAdaptorDatas[4].shoots,15,20};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[4].startTime,72l*1000l};//72s
	    // Id 4 matches the guns slot and record index.
	    Gun m4=new Gun(4,"m4","M4",currentLevel,maxLevel,m4Accessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[4]=m4;
	    // 80 gold at unlock level 5; the cooling duration passed above is 72000 ms.
	    m4.unlockCostGold=80;
	    m4.unlockLevel=5;
	    m4.isShell=false;
	    m4.canBuyInAdvance=true;
	    m4.isUnlocked=gunAdaptorDatas[4].isUnlocked;
	    m4.isEquipped=gunAdaptorDatas[4].isEquipped;
	    m4.initCoolingTimer();
    }

    /**
     * Builds the gun at index 7 from record 7 with four levels; row 3 is the only row with named
     * art in all five columns.
     */
    private static void initM249()
    {
        Accessory[][] m249Accessories=new Accessory[5][5];
	
	    //stock
	    Accessory m249_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("m249_0_stock"),0,new float[]{339,58},false);
	    Accessory m249_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{0,0},true);
	    Accessory m249_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m249_0_cartridge"),2,new float[]{188,85},false);
	    Accessory m249_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory m249_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m249_0_barrel"),4,new float[]{0,30},false);
	    m249Accessories[0][0]=m249_0_stock;
	    m249Accessories[0][1]=m249_0_scope;
	    m249Accessories[0][2]=m249_0_cartridge;
	    m249Accessories[0][3]=m249_0_other;
	    m249Accessories[0][4]=m249_0_barrel;
	    
	    Accessory m249_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),0,new float[]{0,0},true);
	    Accessory m249_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("m249_1_scope"),1,new float[]{192,6},false);
	    Accessory m249_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m249_1_cartridge"),2,new float[]{187,84},false);
	    Accessory m249_1_other=new Accessory(ResourcesManager.getInstance().getRegion("m249_1_other"),3,new float[]{75,81},false);
	    Accessory m249_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    m249Accessories[1][0]=m249_1_stock;
	    m249Accessories[1][1]=m249_1_scope;
	    m249Accessories[1][2]=m249_1_cartridge;
	    m249Accessories[1][3]=m249_1_other;
	    m249Accessories[1][4]=m249_1_barrel;
	
	    Accessory m249_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("m249_2_stock"),0,new float[]{342,50},false);
	    Accessory m249_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("m249_2_scope"),1,new float[]{220,0},false);
	    Accessory m249_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory m249_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory m249_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    m249Accessories[2][0]=m249_2_stock;
	    m249Accessories[2][1]=m249_2_scope;
	    m249Accessories[2][2]=m249_2_cartridge;
	    m249Accessories[2][3]=m249_2_other;
	    m249Accessories[2][4]=m249_2_barrel;
	
	    Accessory m249_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("m249_3_stock"),0,new float[]{331,51},false);
	    Accessory m249_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("m249_3_scope"),1,new float[]{195,6},false);
	    Accessory m249_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("m249_3_cartridge"),2,new float[]{189,84},false);
	    Accessory m249_3_other=new Accessory(ResourcesManager.getInstance().getRegion("m249_3_other"),3,new float[]{14,82},false);
	    Accessory m249_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("m249_3_barrel"),4,new float[]{13,4},false);
	    m249Accessories[3][0]=m249_3_stock;
	    m249Accessories[3][1]=m249_3_scope;
	    m249Accessories[3][2]=m249_3_cartridge;
	    m249Accessories[3][3]=m249_3_other;
	    m249Accessories[3][4]=m249_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{75000,35000,50000,75000};
	    //init Stars
	    int[][] stars=new int[][]{{3,6,12,4,4},{4,6,13,5,5},{5,7,14,6,6},{6,8,15,7,7}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{55,60},{60,65},{65,70},{75,85}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{50,55,60,65};
	    //interval
	    int[] interval=new int[]{35,250,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[7].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[7].currentLevel;
	    // Worked example for level 1, stars {4,6,13,5,5}: crit from CRIT_ARRAY[3], fire rate from
	    // FRATE_ARRAY[12], reload from RELOAD_ARRAY[4] and spread from ACCUR_ARRAY[4]. The cooling
	    // duration is 144 × 1000 = 144000 ms.
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[7].overheat,gunAdaptorDatas[7].shoots,25,30};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[7].startTime,144l*1000l};//2.4 minutes
	    // Id 7 matches the guns slot and record index.
	    Gun m249=new Gun(7,"m249","M249",currentLevel,maxLevel,m249Accessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[7]=m249;
	    // 180 gold at unlock level 8.
	    m249.unlockCostGold=180;
	    m249.unlockLevel=8;
	    m249.isShell=false;
	    m249.canBuyInAdvance=true;
	    m249.isUnlocked=gunAdaptorDatas[7].isUnlocked;
	    m249.isEquipped=gunAdaptorDatas[7].isEquipped;
	    m249.initCoolingTimer();
    }

    /**
     * Builds the gun at index 3 from record 3 with four levels; column 0 uses a named stock in
     * every row.
     */
    private static void initUMP()
    {
    	Accessory[][] umpAccessories=new Accessory[5][5];
	
	    //stock
	    Accessory ump_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("ump_0_stock"),0,new float[]{308,37},false);
	    Accessory ump_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("ump_0_scope"),1,new float[]{223,1},false);
	    Accessory ump_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ump_0_cartridge"),2,new float[]{191,91},false);
	    Accessory ump_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{20,0},true);
	    Accessory ump_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("ump_0_barrel"),4,new float[]{100,20},false);
	    umpAccessories[0][0]=ump_0_stock;
	    umpAccessories[0][1]=ump_0_scope;
	    umpAccessories[0][2]=ump_0_cartridge;
	    umpAccessories[0][3]=ump_0_other;
	    umpAccessories[0][4]=ump_0_barrel;
	    
	    Accessory ump_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("ump_1_stock"),0,new float[]{308,38},false);
	    Accessory ump_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{20,0},true);
	    Accessory ump_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ump_1_cartridge"),2,new float[]{189,69},false);
	    Accessory ump_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{20,0},true);
	    Accessory ump_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{20,0},true);
	    umpAccessories[1][0]=ump_1_stock;
	    umpAccessories[1][1]=ump_1_scope;
	    umpAccessories[1][2]=ump_1_cartridge;
	    umpAccessories[1][3]=ump_1_other;
	    umpAccessories[1][4]=ump_1_barrel;
	
	    Accessory ump_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("ump_2_stock"),0,new float[]{308,38},false);
	    Accessory ump_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),1,new float[]{20,0},true);
	    Accessory ump_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ump_2_cartridge"),2,new float[]{175,83},false);
	    Accessory ump_2_other=new Accessory(ResourcesManager.getInstance().getRegion("ump_2_other"),3,new float[]{144,71},false);
	    Accessory ump_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{20,0},true);
	    umpAccessories[2][0]=ump_2_stock;
	    umpAccessories[2][1]=ump_2_scope;
	    umpAccessories[2][2]=ump_2_cartridge;
	    umpAccessories[2][3]=ump_2_other;
	    umpAccessories[2][4]=ump_2_barrel;
	    
	    // Row 3 fills all five columns with named regions, while rows 0 to 2 leave at least one
	    // column as weapon_null with offset {20,0}.
	    Accessory ump_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("ump_3_stock"),0,new float[]{308,37},false);
	    Accessory ump_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("ump_3_scope"),1,new float[]{217,0},false);
	    Accessory ump_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("ump_3_cartridge"),2,new float[]{186,88},false);
	    Accessory ump_3_other=new Accessory(ResourcesManager.getInstance().getRegion("ump_3_other"),3,new float[]{99,71},false);
	    Accessory ump_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("ump_3_barrel"),4,new float[]{20,19},false);
	    umpAccessories[3][0]=ump_3_stock;
	    umpAccessories[3][1]=ump_3_scope;
	    umpAccessories[3][2]=ump_3_cartridge;
	    umpAccessories[3][3]=ump_3_other;
	    umpAccessories[3][4]=ump_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{18000,6000,9000,12000};
	    //init Stars
	    int[][] stars=new int[][]{{2,3,7,6,5},{3,3,8,7,6},{4,4,9,8,7},{5,4,10,9,8}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{25,35},{28,35},{35,40},{40,45}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{36,38,40,42};
	    //interval
	    int[] interval=new int[]{30,100,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[3].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[3].currentLevel;
	    // Worked example for level 2, stars {4,4,9,8,7}: crit from CRIT_ARRAY[3], fire rate from
	    // FRATE_ARRAY[8], reload from RELOAD_ARRAY[7] and spread from ACCUR_ARRAY[6].
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[3].overheat,gunAdaptorDatas[3].shoots,15,15};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[3].startTime,65l*1000l};//65s
	    // Id 3 matches the guns slot and record index.
	    Gun ump=new Gun(3,"ump","UMP",currentLevel,maxLevel,umpAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[3]=ump;
	    // 50 gold at unlock level 4; the cooling duration passed above is 65000 ms.
	    ump.unlockCostGold=50;
	    ump.unlockLevel=4;
	    ump.isShell=false;
	    ump.canBuyInAdvance=true;
	    ump.isUnlocked=gunAdaptorDatas[3].isUnlocked;
	    ump.isEquipped=gunAdaptorDatas[3].isEquipped;
	    ump.initCoolingTimer();
    }

    /**
     * Builds the gun at index 6 from record 6 with four levels. Columns 0 and 1 are named in every
     * row and columns 2 and 3 are weapon_null in every row, so only the barrel column changes
     * between empty and filled.
     */
    private static void initRIFLE()
    {
        Accessory[][] rifleAccessories=new Accessory[5][5];
        //stock
	    Accessory rifle_0_stock=new Accessory(ResourcesManager.getInstance().getRegion("rifle_0_stock"),0,new float[]{340,66},false);
	    Accessory rifle_0_scope=new Accessory(ResourcesManager.getInstance().getRegion("rifle_0_scope"),1,new float[]{234,16},false);
	    Accessory rifle_0_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory rifle_0_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory rifle_0_barrel=new Accessory(ResourcesManager.getInstance().getRegion("rifle_0_barrel"),4,new float[]{0,39},false);
	    rifleAccessories[0][0]=rifle_0_stock;
	    rifleAccessories[0][1]=rifle_0_scope;
	    rifleAccessories[0][2]=rifle_0_cartridge;
	    rifleAccessories[0][3]=rifle_0_other;
	    rifleAccessories[0][4]=rifle_0_barrel;
	    
	    Accessory rifle_1_stock=new Accessory(ResourcesManager.getInstance().getRegion("rifle_1_stock"),0,new float[]{343,66},false);
	    Accessory rifle_1_scope=new Accessory(ResourcesManager.getInstance().getRegion("rifle_1_scope"),1,new float[]{216,13},false);
	    Accessory rifle_1_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory rifle_1_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory rifle_1_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    rifleAccessories[1][0]=rifle_1_stock;
	    rifleAccessories[1][1]=rifle_1_scope;
	    rifleAccessories[1][2]=rifle_1_cartridge;
	    rifleAccessories[1][3]=rifle_1_other;
	    rifleAccessories[1][4]=rifle_1_barrel;
	
	    Accessory rifle_2_stock=new Accessory(ResourcesManager.getInstance().getRegion("rifle_2_stock"),0,new float[]{348,65},false);
	    Accessory rifle_2_scope=new Accessory(ResourcesManager.getInstance().getRegion("rifle_2_scope"),1,new float[]{214,1},false);
	    Accessory rifle_2_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory rifle_2_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory rifle_2_barrel=new Accessory(ResourcesManager.getInstance().getRegion("rifle_2_barrel"),4,new float[]{0,38},false);
	    rifleAccessories[2][0]=rifle_2_stock;
	    rifleAccessories[2][1]=rifle_2_scope;
	    rifleAccessories[2][2]=rifle_2_cartridge;
	    rifleAccessories[2][3]=rifle_2_other;
	    rifleAccessories[2][4]=rifle_2_barrel;
	    
	    Accessory rifle_3_stock=new Accessory(ResourcesManager.getInstance().getRegion("rifle_3_stock"),0,new float[]{350,59},false);
	    Accessory rifle_3_scope=new Accessory(ResourcesManager.getInstance().getRegion("rifle_3_scope"),1,new float[]{222,0},false);
	    Accessory rifle_3_cartridge=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),2,new float[]{0,0},true);
	    Accessory rifle_3_other=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),3,new float[]{0,0},true);
	    Accessory rifle_3_barrel=new Accessory(ResourcesManager.getInstance().getRegion("weapon_null"),4,new float[]{0,0},true);
	    rifleAccessories[3][0]=rifle_3_stock;
	    rifleAccessories[3][1]=rifle_3_scope;
	    rifleAccessories[3][2]=rifle_3_cartridge;
	    rifleAccessories[3][3]=rifle_3_other;
	    rifleAccessories[3][4]=rifle_3_barrel;
	
	    //init Costs
	    int[] costs=new int[]{100000,30000,60000,90000};
	    //init Stars
	    int[][] stars=new int[][]{{8,17,2,3,13},{9,17,2,4,14},{10,18,3,5,15},{11,19,3,6,16}};
	    //init Crit array
	    int[] crits=fillArray(0,stars,Constant.CRIT_ARRAY);
	    //init dmg
	    int[][] dmgs=new int[][]{{270,300},{290,300},{300,330},{350,380}};
	    //init firerate
	    int[] firerates=fillArray(2,stars,Constant.FRATE_ARRAY);
	    //init reload
	    int[] reloads=fillArray(3,stars,Constant.RELOAD_ARRAY);
	    //init spread
	    float[] spreads=fillArray(4,stars,Constant.ACCUR_ARRAY);
	    //init clip
	    int[] clip=new int[]{8,9,10,12};
	    //interval
	    int[] interval=new int[]{10,300,0};
	    //init currentBullets
	    int currentBullets=gunAdaptorDatas[6].currentBullets;
	    //init currentLevel
	    int currentLevel=gunAdaptorDatas[6].currentLevel;
	    // Worked example for level 0, stars {8,17,2,3,13}: crit from CRIT_ARRAY[7], fire rate from
	    // FRATE_ARRAY[1], reload from RELOAD_ARRAY[2] and spread from ACCUR_ARRAY[12]. The cooling
	    // duration is 400000 ms, that is 6 minutes 40 seconds.
	    int maxLevel=3;
	    //init overheatData
	    int[] overheat=new int[]{gunAdaptorDatas[6].overheat,gunAdaptorDatas[6].shoots,5,25};
	    //init skill Cooling Time
	    long[] scoolingTime=new long[]{gunAdaptorDatas[6].startTime,400l*1000l};//6.67 minutes
	    // Id 6 matches the guns slot and record index.
	    Gun rifle=new Gun(6,"rifle","RIFLE",currentLevel,maxLevel,rifleAccessories, costs, stars, crits, dmgs, firerates, reloads, spreads, clip, interval, currentBullets, overheat, scoolingTime);
	    guns[6]=rifle;
	    // 255 gold at unlock level 7, more than the 180 for M249 at the higher index 7.
	    rifle.unlockCostGold=255;
	    rifle.unlockLevel=7;
	    rifle.isShell=false;
	    rifle.canBuyInAdvance=true;
	    rifle.isUnlocked=gunAdaptorDatas[6].isUnlocked;
	    rifle.isEquipped=gunAdaptorDatas[6].isEquipped;
	    rifle.initCoolingTimer();
    }
    
    /**
     * Maps one column of a per-level star table to values from a reference table: result[i] is
     * refernceArray[array[i][index] - 1], so stars count from 1 and the result has one entry per
     * level row. The builders call it with column 0 for crit, 2 for fire rate, 3 for reload and,
     * through the float overload, 4 for spread.
     */
    private static int[] fillArray(int index,int[][] array,int[] refernceArray)
    {
    	int length=array.length;
    	int[] resultArray=new int[length];
    	for(int i=0;i<length;i++)
    	{
    	   // Example: stars row {5,1,4,12,11} with index 3 gives sIndex 11, so the result for that
    	   // level is refernceArray[11].
    	   int sIndex=array[i][index]-1;
    	   // A star value of 0 or below logs through FLog.e, calls FAssert.fail() and then falls
    	   // back to index 0; no star value in this file is below 1.
    	   if(sIndex<0)
    	   {
    		   FLog.e("gun", "index < 0 ");
    		   FAssert.fail();
    		   sIndex=0;
    	   }
    	   // The upper end is not checked: a star larger than the table length throws
    	   // ArrayIndexOutOfBoundsException. With the data here the highest lookups are 16 for
    	   // crit, 19 for fire rate, 16 for reload and 18 for spread, so those tables must hold at
    	   // least that many entries.
    	   resultArray[i]=refernceArray[sIndex];
    	}
		return resultArray;
	}
    
    /**
     * Same lookup as the int overload, with identical fallback for stars below 1, but copies float
     * values; the builders use it only for the spread column against ACCUR_ARRAY.
     */
    private static float[] fillArray(int index,int[][] array,float[] refernceArray)
    {
    	int length=array.length;
    	float[] resultArray=new float[length];
    	for(int i=0;i<length;i++)
    	{
    	   int sIndex=array[i][index]-1;
    	   if(sIndex<0)
    	   {
    		   FLog.e("gun", "index < 0 ");
    		   FAssert.fail();
    		   sIndex=0;
    	   }
    	   resultArray[i]=refernceArray[sIndex];
    	}
		return resultArray;
	}
}
