/*
 * Builds and owns the main menu scene graph. It takes one root node from the scene and puts under
 * it the first page, settings, top bar, gun chooser and several pop-up menus, plus empty container
 * nodes for the weapon, shop, slots, mercenary, start and achievement menus. Each add...Menu
 * method stores its callback in the shared lfi field, queues any resource set ResourcesManager
 * reports as missing, shows the loading overlay, and builds the menu and runs the callback when
 * loading finishes. The create... and add...Direct methods clear a container before building into
 * it, and the show methods switch between the weapon and shop menus and set the top bar mode.
 */
package com.solbelor.zombiex.game;

import android.app.Activity;

import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.game.mercenary.MercenaryMenu;
import com.solbelor.zombiex.game.mercenary.MercenaryNews;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.DailyRewardsMenu;
import com.solbelor.zombiex.menu.MissionInfoMenuNew;
import com.solbelor.zombiex.menu.NewDailyTaskMenu;
import com.solbelor.zombiex.menu.NewFirstCashPopMenu;
import com.solbelor.zombiex.menu.NewFirstCashRewardMenu;
import com.solbelor.zombiex.menu.NewFirstPage;
import com.solbelor.zombiex.menu.NewGoodNewsPopMenu;
import com.solbelor.zombiex.menu.NewHoliday;
import com.solbelor.zombiex.menu.NewSettingMenu;
import com.solbelor.zombiex.menu.NewSlotsMenu;
import com.solbelor.zombiex.menu.NewVIP;
import com.solbelor.zombiex.menu.ShopMenuNew;
import com.solbelor.zombiex.menu.StartChooseGun;
import com.solbelor.zombiex.menu.StartMenuNew;
import com.solbelor.zombiex.menu.TopBarCommon;
import com.solbelor.zombiex.menu.WeaponMenuNew;
import com.solbelor.zombiex.menu.achieve.AchieveMenu;
import com.solbelor.zombiex.menu.item.Loading;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.LoadFinishInterface;
import com.solbelor.zombiex.resource.ResourcesManager;

public class Menu
{
    public Activity              active;
    public GameNode2D            menuNode;
    public int                   dx;
    public int                   dy;
    public int                   count;
    public boolean               isShake;
    /**
     * Callback of the add...Menu call in progress. One field is shared by all of them, so a second
     * call made before loading ends replaces the callback that the first call's listener will run.
     */
    public LoadFinishInterface   lfi;
    public GameNode2D            weaponMenuNode;
    public GameNode2D            shopMenuNode;
    public GameNode2D            startMenuNode;
    public GameNode2D            slotsMenuNode;
    public GameNode2D            mercenaryMenuNode;
    public GameNode2D            achieveMenuNode;
    public StartMenuNew          startMenu;
    public AchieveMenu           achieveMenu;
    public WeaponMenuNew         weaponMenu;
    public ShopMenuNew           shopMenu;
    public NewSlotsMenu          newSlotsMenu;
    public MercenaryMenu         mercenaryMenu;
    public TopBarCommon          newTopbar;
    public StartChooseGun        startChooseGun;
    public GameNode2D            changeWeaponNode;
    public NewFirstCashPopMenu   shopPopMenu;
    public NewFirstPage          newFirstPage;
    public NewSettingMenu        settingMenu;
    public NewFirstCashRewardMenu newFirstRewardMenu;
    public MissionInfoMenuNew    missionInfoMenu;
    public NewDailyTaskMenu      newDailyTaskMenu;
    public NewHoliday            newDailyHoliday;
    public NewVIP                newVip;
    public DailyRewardsMenu      dailyRewardMenu;
    public NewGoodNewsPopMenu    goodNewsPopMenu;
    public MercenaryNews         mercenaryNews;

    public Menu(Scene2D scene, Activity activity)
    {
        this.active = activity;
        menuNode = scene.createNode();
        
        // Touch input on menuNode stays off while its children are built and is turned on only at
        // the end of the constructor.
        menuNode.setTouchable(false);
        menuNode.nameTag = "menuNode";
        menuNode.setVisible(true);
        newFirstPage = new NewFirstPage(menuNode);
        
        // slotsMenuNode and mercenaryMenuNode are plain nodes attached with addChild, while the
        // other containers come from menuNode.createNode. All of them stay empty until their add
        // or create methods fill them.
        slotsMenuNode = new GameNode2D();
        menuNode.addChild(slotsMenuNode);

        // mercenary page
        mercenaryMenuNode = new GameNode2D();
        menuNode.addChild(mercenaryMenuNode);
        // setting
        settingMenu = new NewSettingMenu();
        settingMenu.init(menuNode);
        settingMenu.gameNode.setVisible(false);
        weaponMenuNode = menuNode.createNode();
        shopMenuNode = menuNode.createNode();
        startMenuNode = menuNode.createNode();
        achieveMenuNode = menuNode.createNode();
        // top bar comman
        newTopbar = new TopBarCommon(menuNode,activity);

        changeWeaponNode = menuNode.createNode();

        startChooseGun = new StartChooseGun(menuNode);
        startChooseGun.moveElement();

        shopPopMenu = new NewFirstCashPopMenu();
        shopPopMenu.init(menuNode);
        shopPopMenu.gameNode.setVisible(false);
        newFirstRewardMenu = new NewFirstCashRewardMenu(menuNode);
        newFirstRewardMenu.gameNode.setVisible(false);

        missionInfoMenu = new MissionInfoMenuNew(menuNode);
        missionInfoMenu.gameNode.setVisible(false);

        // These menus get no setVisible call here, so they start in whatever visibility state
        // their constructors set.
        newDailyTaskMenu = new NewDailyTaskMenu(menuNode);
        newDailyHoliday = new NewHoliday(menuNode);
        newVip = new NewVIP(menuNode);
        dailyRewardMenu = new DailyRewardsMenu(menuNode);
        goodNewsPopMenu = new NewGoodNewsPopMenu(menuNode);
        mercenaryNews = new MercenaryNews(menuNode);
        menuNode.setTouchable(true);
    }

    public Activity getActive()
    {
        return active;
    }

    public void createAchieveMenu()
    {
        // removeAll runs first so a repeated call replaces the old achievement menu instead of
        // stacking a second one under the same node.
        achieveMenuNode.removeAll();
        achieveMenu = new AchieveMenu();
        achieveMenu.init(achieveMenuNode);
    }

    public void createStartMenu()
    {
        // The start menu is cleared the same way, then built hidden but touchable so it can be
        // shown later without more setup.
        startMenuNode.removeAll();
        startMenu = new StartMenuNew(startMenuNode);
        startMenu.gameNode.setVisible(false);
        startMenu.gameNode.setTouchable(true);
    }

    /**
     * If the weapon set needs loading, the menu is built in the finish listener after doLongLoad,
     * so lfi may run after this method returns. Otherwise it is built and lfi runs before
     * returning. Both paths then clear lfi and set newFirstPage.isWeaponAdded.
     */
    public void addWeaponMenu(LoadFinishInterface lfi)
    {

        this.lfi = lfi;
        if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadWeapon))
        {
            Loading.getInstance().show();
            ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadWeapon);
            // The listener is registered after the set is queued and before doLongLoad starts, so
            // it is in place when loading completes.
            ResourcesManager.getInstance().setFinishListener(new LoadFinishInterface()
            {
                @Override
                public void onFinish()
                {
                    addWeaponDirect();
                    // The caller's callback runs before the loading overlay is dismissed.
                    Menu.this.lfi.onFinish();
                    Menu.this.lfi = null;
                    Loading.getInstance().dismiss();
                    App.menu.newFirstPage.isWeaponAdded = true;
                }
            });
            ResourcesManager.getInstance().doLongLoad();
        }
        else
        {
            addWeaponDirect();
            this.lfi.onFinish();
            this.lfi = null;
            App.menu.newFirstPage.isWeaponAdded = true;
        }
    }

    /**
     * Assumes the weapon resources are already loaded. The new menu starts hidden until
     * showWeaponMenu is called.
     */
    public void addWeaponDirect()
    {
        weaponMenuNode.removeAll();
        weaponMenu = new WeaponMenuNew(weaponMenuNode, active);
        weaponMenu.gameNode.setVisible(false);
    }

    /**
     * Follows the same flow as addWeaponMenu for the shop set, except that lfi is left set after
     * the callback and no flag is changed.
     */
    public void addShopMenu(LoadFinishInterface lfi)
    {
        this.lfi = lfi;
        if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadShop))
        {
            Loading.getInstance().show();
            ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadShop);
            ResourcesManager.getInstance().setFinishListener(new LoadFinishInterface()
            {
                @Override
                public void onFinish()
                {
                    addShopDirect();
                    Menu.this.lfi.onFinish();
                    Loading.getInstance().dismiss();
                }
            });
            ResourcesManager.getInstance().doLongLoad();
        }
        else
        {
            addShopDirect();
            this.lfi.onFinish();
        }
    }

    /**
     * mercenaryNews already exists from the constructor, so both paths only call its init instead
     * of creating a new object.
     */
    public void addMercenarNews(LoadFinishInterface lfi)
    {
        this.lfi = lfi;
        if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadMercenaryNews))
        {
            Loading.getInstance().show();
            ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadMercenaryNews);
            ResourcesManager.getInstance().setFinishListener(new LoadFinishInterface()
            {
                @Override
                public void onFinish()
                {
                    addMercenaryNewsDirect();
                    Menu.this.lfi.onFinish();
                    Loading.getInstance().dismiss();
                }
            });
            ResourcesManager.getInstance().doLongLoad();
        }
        else
        {
            addMercenaryNewsDirect();
            this.lfi.onFinish();
        }
    }
    
    public void addMercenaryNewsDirect()
    {
        mercenaryNews.init();
    }

    /**
     * Loads when either the mercenary or the weapon set is missing, and queues each set that is.
     */
    public void addMercenarMenu(LoadFinishInterface lfi)
    {
        this.lfi = lfi;
        // Example: if the mercenary set is loaded but the weapon set is not, only loadWeapon is
        // queued, and the menu is still rebuilt in the listener.
        if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadMercenary) ||  ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadWeapon))
        {
            Loading.getInstance().show();
            if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadMercenary))
            {
                ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadMercenary);
            }
            if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadWeapon))
            {
                ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadWeapon);
            }
            ResourcesManager.getInstance().setFinishListener(new LoadFinishInterface()
            {
                @Override
                public void onFinish()
                {
                    addMercenaryDirect();
                    Menu.this.lfi.onFinish();
                    Loading.getInstance().dismiss();
                }
            });
            ResourcesManager.getInstance().doLongLoad();
        }
        else
        {
            // With nothing missing, only the callback runs, and mercenaryMenu keeps whatever
            // instance an earlier load built.
            this.lfi.onFinish();
        }
    }
    
    public void addMercenaryDirect()
    {
        mercenaryMenuNode.removeAll();
        mercenaryMenu = new MercenaryMenu(mercenaryMenuNode);
        mercenaryMenu.gameNode.setVisible(false);
    }
    
    /**
     * Shows the mercenary unlock news only once. With the flag false and currentRating 5, it shows
     * page 1, stores the flag as true and returns true, and later calls return false. With a
     * rating of 4 it returns false and leaves the flag unset.
     */
    public boolean checkShowMercenaryUnlock(){
        boolean isShow = false;
        if(!GameData.GetBoolValue(GameData.IS_SHOW_MERCENARY_LEVEL5,false) && (Profile.currentRating >= 5) ){
            App.menu.mercenaryNews.show(1);
            GameData.SetBoolValue(GameData.IS_SHOW_MERCENARY_LEVEL5, true);
            isShow = true;
        }
        return isShow;
    } 

    public void addSlotsMenu(LoadFinishInterface lfi)
    {
        this.lfi = lfi;
        if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadSlots))
        {
            Loading.getInstance().show();
            ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadSlots);
            ResourcesManager.getInstance().setFinishListener(new LoadFinishInterface()
            {
                @Override
                public void onFinish()
                {
                    addSlotsDirect();
                    Menu.this.lfi.onFinish();
                    Loading.getInstance().dismiss();
                }
            });
            ResourcesManager.getInstance().doLongLoad();
        }
        else
        {
            // As in the mercenary case, nothing is rebuilt here, and newSlotsMenu keeps the
            // instance from an earlier load.
            this.lfi.onFinish();
        }
    }

    public void addSlotsDirect()
    {
        slotsMenuNode.removeAll();
        newSlotsMenu = new NewSlotsMenu(slotsMenuNode);
        newSlotsMenu.gameNode.setVisible(false);
    }

    public void addShopDirect()
    {
        shopMenuNode.removeAll();
        shopMenu = new ShopMenuNew(shopMenuNode);
        shopMenu.gameNode.setVisible(false);
    }

    /**
     * weaponMenu must already be built by addWeaponMenu or addWeaponDirect. The shop is hidden
     * only if it was ever built. Top bar mode 3 is used here and mode 1 in showShopMenu.
     */
    public void showWeaponMenu(int focusId)
    {
        weaponMenu.show(focusId);
        if (shopMenu != null)
        {
            shopMenu.gameNode.setVisible(false);
        }
        App.menu.newTopbar.setMenuType(3);
        App.menu.newTopbar.refresh();
    }

    public void showWeaponMenu()
    {        
        // The focus falls back to id 0 when no gun is selected. For example, a currentGun with id
        // 7 opens the menu focused on 7.
        int focusId = 0;
        if(GunDatas.currentGun != null){
            focusId = GunDatas.currentGun.id;
        }
        showWeaponMenu(focusId);
    }

    public void showShopMenu()
    {
        if (weaponMenu != null)
        {
            weaponMenu.gameNode.setVisible(false);
        }
        // shopMenu must have been built by addShopMenu or addShopDirect before this runs. The
        // weapon menu is hidden only if it exists.
        shopMenu.initState();
        App.menu.newTopbar.setMenuType(1);
        App.menu.newTopbar.refresh();
    }
}
