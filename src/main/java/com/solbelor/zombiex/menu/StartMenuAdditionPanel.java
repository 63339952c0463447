/*
 * Runs the start-menu panel where the player picks extras from a row of eight shop items and
 * places them into five equip boxes, each of which is locked, free or filled. The constructor
 * builds the sprites, places them, restores saved equips into free boxes, draws the current state
 * and wires the clicks, in that order. The order matters because setDefaultEquip needs the boxes
 * made by createElement, and refresh reads their states. A click on an item selects it by addition
 * id into currentAdditionIndex, and each action then calls the panel's refresh, which redraws
 * every box, every item and the equip, unload and buy buttons. Counts, lock and equip flags live
 * in AdditionDatas, while gold and the number of open boxes live in Profile and are saved through
 * DBHelper.
 */
package com.solbelor.zombiex.menu;

import android.util.Log;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.db.StatisticsData;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.dialog.ConfirmBuyDialog;
import com.solbelor.zombiex.menu.dialog.ReadyMenuNoMoneyDilaog;
import com.solbelor.zombiex.menu.gamemenu.GameMenu;
import com.solbelor.zombiex.menu.module.FButton;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;
import com.telbevia.game.cyhxsjb.lenovo.R;

import java.text.MessageFormat;

/**
 * Holds the sprites, buttons, shop items and equip boxes of the panel; all of them are children of
 * gameNode, which createElement creates under the node passed to the constructor.
 */
public class StartMenuAdditionPanel {
    // ------------------elements----
    public Sprite2D additionBg;
    public Sprite2D title;
    public Sprite2D infoBg;
    /************* * The icon and name of the selected addition. ************/
    public Sprite2D additionInfo;
    // //////////equip box//////////////////////
    public EquipBox[] equipItems;

    public FButton equip;
    public FButton unLoad;
    public FButton buy;

    /**
     * One equip slot whose pic shows a lock, an empty frame or the equipped item's picture,
     * depending on state; animatedPic is a copy that flies off and fades when the item is removed.
     */
    public class EquipBox {
        public static final int STATE_EQUIP_LOCKED = 0;
        public static final int STATE_EQUIP_UNLOCK = 1;
        public static final int STATE_EQUIPED = 2;

        public int index;
        public Sprite2D pic;

        public int state;
        public int additionId;

        public Sprite2D animatedPic;

        /**
         * Per-frame motion of the unload animation: vy drops by g each frame, so the sprite speeds
         * up along y while it drifts by vx and spins by rotate degrees.
         */
        public float g = 1;
        public float vy = 0;
        public float vx = 1;
        public float rotate = 5;

        /**
         * Registers the click listener and a per-frame update on pic, so the fly-off animation
         * runs for as long as pic is updated by the engine.
         */
        public EquipBox(int index_) {
            index = index_;

            pic = new Sprite2D();
            animatedPic = new Sprite2D();
            animatedPic.setVisible(false);
            state = STATE_EQUIP_LOCKED;

            regist();

            pic.registeUpdate(new IUpdateHandler() {

                @Override
                public void onUpdate() {
                    update();
                }
            });
        }

        /**
         * isStart is true while the unload animation runs; alpha is the fading opacity, reset to 1
         * by doUnLoad.
         */
        public boolean isStart;
        public float alpha;

        /**
         * Only the equipped state copies the item picture into animatedPic, so after an unload the
         * animation still shows the picture of the item that was just removed.
         */
        public void refresh() {
            switch (state) {
                case STATE_EQUIP_LOCKED:
                    pic.setTextureRegion(ResourcesManager.getInstance().getRegion(
                            "t_equip_lock"));
                    break;
                case STATE_EQUIP_UNLOCK:
                    pic.setTextureRegion(ResourcesManager.getInstance().getRegion(
                            "t_no_image"));
                    break;
                case STATE_EQUIPED:
                    pic.setTextureRegion(getAdditionItem(additionId).region);
                    animatedPic.setTextureRegion(getAdditionItem(additionId).region);
                    break;
            }
        }

        /**
         * Ignored unless the box is free, so a locked or filled box never takes a second item; the
         * caller has to pick a free box, for example through getFreeEquipPlace.
         */
        public void equip(int index_) {
            FLog.e("equipIndex " + index_);
            if (state == STATE_EQUIP_UNLOCK) {
                additionId = index_;
                state = STATE_EQUIPED;
                refresh();
            }
        }

        /**
         * Frees the box, clears the saved equip flag and redraws the whole panel, then starts the
         * fade-out animation from pic's current position with full opacity, no rotation and no
         * vertical speed.
         */
        public void doUnLoad() {
            if (state == STATE_EQUIPED) {
                state = STATE_EQUIP_UNLOCK;
                refresh();

                isStart = true;
                animatedPic.moveTo(pic.translateX(), pic.translateY());
                animatedPic.setVisible(true);
                animatedPic.setRGBA(1, 1, 1, 1);
                animatedPic.setRotateSelf(0);

                alpha = 1;
                vy = 0;

                AdditionDatas.setEquip(additionId, false);

                App.menu.startMenu.additionPanel.refresh();
            }
        }

        /**
         * The position of animatedPic set here is replaced when doUnLoad moves it onto pic.
         */
        public void move() {
            pic.moveTo(310 + index * 110, 341);
            animatedPic.moveTo(350 + index * 92, 341);
        }

        /**
         * A tap on a locked box unlocks the next locked box in order (via unLockBox), not
         * necessarily the tapped one, and only if gold covers the price of the next unlock;
         * otherwise menu touches are turned off and the not-enough-gold dialog opens. A tap on a
         * filled box unloads it, and a tap on a free box does nothing.
         */
        public void regist() {
            pic.registeClickListener(new FClickListener() {

                @Override
                public void onClick(float x, float y) {

                    SoundManager.play(SoundManager.CLICK);

                    if (state == STATE_EQUIP_LOCKED) {
                        // The price index is the current box count minus one; for example, with
                        // two boxes open the price is unlockBonusBox[1].
                        if (Profile.gold >= Constant.unlockBonusBox[Profile.bonusBoxNum - 1]) {
                            unLockBox();
                        } else {
                            App.setMenuTouchable(false);
                            App.dialog.readyMenuNoMoneyDilaog.show(ReadyMenuNoMoneyDilaog.TAG_NO_GOLD,
                                    Constant.unlockBonusBox[Profile.bonusBoxNum - 1]);
                        }
                    } else if (state == STATE_EQUIPED) {
                        doUnLoad();
                    }
                }
            });
        }

        /**
         * Each frame the sprite rotates, moves and fades by 0.05, so starting from alpha 1 it
         * hides itself after about twenty frames, once alpha goes below zero.
         */
        public void update() {
            if (isStart) {
                animatedPic.rotate(rotate);
                animatedPic.move(vx, vy);
                vy -= g;


                animatedPic.setRGBA(1, 1, 1, alpha);
                alpha -= 0.05f;

                FLog.e("animatedPic " + animatedPic.translateX() + ", " + animatedPic.translateY() + ",  " + animatedPic.isVisible());

                if (alpha < 0) {
                    isStart = false;
                    animatedPic.setVisible(false);
                }
            }

        }
    }

    /**
     * One shop entry for the addition with id index. x is where its count and lock image are
     * drawn, and touchNode spans the gap between two neighbouring touch boundaries.
     */
    public class AdditionItem {
        public int index;
        public Sprite2D unLockRegion;
        public TextureRegion region;
        public TextSprite number;
        public TextureRegion nameRegion;

        public int x;
        public GameNode2D touchNode;

        /**
         * Left and right touch boundaries; their difference is the width of touchNode, for example
         * 323 minus 270 gives 53 for the first slot.
         */
        private int currentTouchX;
        private int nextTouchX;

        public AdditionItem(int i, int x_, int currentTouchX_, int nextTouchX_) {
            index = i;
            x = x_;
            currentTouchX = currentTouchX_;
            nextTouchX = nextTouchX_;

            region = ResourcesManager.getInstance().getRegion(AdditionDatas.datas[index].smallPicName);
            nameRegion = ResourcesManager.getInstance().getRegion(AdditionDatas.datas[index].iconAndName);

            // The count text is built from digit glyphs plus the extra characters listed in the
            // charset string, so only those characters can be set as text.
            number = new TextSprite(
                    ResourcesManager.getInstance().getRegions("t_equip_num_s", 0, 12, "t_bug_fix", 0, 2),
                    "0123456789x!-.");

            unLockRegion = new Sprite2D(
                    ResourcesManager.getInstance().getRegion(AdditionDatas.datas[index].yellowImage));

            number.setAlign(1);

            touchNode = new GameNode2D();
            // The touch area is 90 tall and as wide as the distance between the two boundaries.
            touchNode.setSize(nextTouchX - currentTouchX_, 90);

            regist();
        }

        /**
         * Locked items show the unYellowImage picture and no count. Ids 0, 1 and 2, and ids 6, 7
         * and 4 when their Profile double flag is 1, show "x!" instead of a number. Any other item
         * shows its count, minus one when it is equipped, because setBonusInfo takes one unit from
         * each equipped consumable; for example, 3 owned and equipped shows "x2".
         */
        public void refresh() {
            number.setVisible(true);
            if (AdditionDatas.isLock(index)) {
                unLockRegion.setTextureRegion(ResourcesManager.getInstance().getRegion(
                        AdditionDatas.datas[index].unYellowImage));
                number.setText("");
            } else {
                unLockRegion.setTextureRegion(ResourcesManager.getInstance().getRegion(
                        AdditionDatas.datas[index].yellowImage));

                if (index == 0 || index == 1 || index == 2) {
                    number.setText("x!");
                } else {
                    if (AdditionDatas.isEquip(index)) {

                        if (index == 6 && Profile.doubleCash == 1) {
                            number.setText("x!");
                        } else if (index == 7 && Profile.doubleCrit == 1) {
                            number.setText("x!");
                        } else if (index == 4 && Profile.doubleExp == 1) {
                            number.setText("x!");
                        } else {
                            number.setText("x" + (AdditionDatas.num(index) - 1));
                        }
                    } else {

                        if (index == 6 && Profile.doubleCash == 1) {
                            number.setText("x!");
                        } else if (index == 7 && Profile.doubleCrit == 1) {
                            number.setText("x!");
                        } else if (index == 4 && Profile.doubleExp == 1) {
                            number.setText("x!");
                        } else {
                            number.setText("x" + AdditionDatas.num(index));
                        }
                    }
                }
            }
        }

        /**
         * All positions come from the x and touch bounds passed to the constructor, so calling
         * this again puts the item back at the same place.
         */
        public void moveElement() {
            touchNode.moveTLTo(currentTouchX, 205);
            number.moveTo(x - 25, 130);
            unLockRegion.moveTLTo(x - 23, 192);
        }

        /**
         * Time of the last tap that selected this item; it starts at 0, so the first tap always
         * selects.
         */
        private long lastTime;

        public void regist() {
            // A tap more than 500 ms after the last selecting tap selects the item and redraws the
            // panel. A faster second tap acts on the item: a locked id 0, 1 or 2 is bought, any
            // other locked id shows the level requirement with the current rating, and an unlocked
            // item is equipped. lastTime is not updated on the fast tap, so further taps inside
            // the same 500 ms also act.
            touchNode.registeClickListener(new FClickListener() {
                @Override
                public void onClick(float x, float y) {
                    if (System.currentTimeMillis() - lastTime > 500) {
                        SoundManager.play(SoundManager.CLICK);
                        App.menu.startMenu.additionPanel.setInfo(index);
                        App.menu.startMenu.additionPanel.refresh();

                        lastTime = System.currentTimeMillis();
                    } else {
                        if (AdditionDatas.isLock(index)) {
                            if (index == 0 || index == 1 || index == 2) {
                                buy(index);
                            } else {
                                String hint = App.act.getString(R.string.props_unlock_level);
                                App.dialog.startMenuCommonDialog.show(MessageFormat.format(hint,
                                        AdditionDatas.level(index), Profile.currentRating));
                            }
                        } else {
                            equipItem(index);
                        }
                    }
                }
            });
        }
    }

    /**
     * An addition id, not a position in items; getAdditionItem maps it back to the shop entry.
     */
    public int currentAdditionIndex = 0;

    public StartMenuAdditionPanel(GameNode2D father) {

        createElement(father);
        moveElement();
        setDefaultEquip();
        refresh();

        regist();
    }

    /**
     * Must run before anything else, since every other method reads items, equipItems or the
     * buttons.
     */
    public void createElement(GameNode2D father) {
        gameNode = father.createNode();

        additionBg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_big_panel"));
        title = new Sprite2D(ResourcesManager.getInstance().getRegion("t_equip_extra"));

        items = new AdditionItem[8];

        // Nine touch boundaries give eight touch areas that meet edge to edge. This local array
        // hides the field position, which holds the display x of each slot and is read here as
        // this.position; it is already filled because field initializers run before the
        // constructor body.
        int[] position = new int[]{270, 323, 392, 461, 530, 599, 668, 737, 806};
        for (int i = 0; i < 8; i++) {
            // Slot i in the row shows the addition whose id is bonusSequenceInshop[i], so the
            // order on screen can differ from the id order.
            int additionIndex = Constant.bonusSequenceInshop[i];

            items[i] = new AdditionItem(additionIndex, this.position[i], position[i], position[i + 1]);
        }

        equipItems = new EquipBox[5];
        for (int i = 0; i < 5; i++) {
            equipItems[i] = new EquipBox(i);
            if (i < Profile.bonusBoxNum) {
                equipItems[i].state = EquipBox.STATE_EQUIP_UNLOCK;
            }
        }

        equip = new FButton(ResourcesManager.getInstance().getRegion("t_addition_load"), ResourcesManager.getInstance().getRegion("t_addition_load_p"));
        unLoad = new FButton(ResourcesManager.getInstance().getRegion("t_addition_unload"), ResourcesManager.getInstance().getRegion("t_addition_unload_p"));
        buy = new FButton(ResourcesManager.getInstance().getRegion("t_equip_buy"), ResourcesManager.getInstance().getRegion("t_equip_buy_p"));

        infoBg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_equip_addition_bg"));
        additionInfo = new Sprite2D();


        // Children are added in this order, so the boxes and the flying copies come last; all
        // animatedPic sprites are added after all pic sprites.
        gameNode.addChild(additionBg);
        gameNode.addChild(title);
        gameNode.addChild(infoBg);
        gameNode.addChild(additionInfo);

        gameNode.addChild(equip);
        gameNode.addChild(buy);
        gameNode.addChild(unLoad);

        int numOfAdditionItems = 8;
        for (int i = 0; i < numOfAdditionItems; i++) {
            gameNode.addChild(items[i].number);

            gameNode.addChild(items[i].touchNode);

            gameNode.addChild(items[i].unLockRegion);
        }


        for (int i = 0; i < 5; i++) {
            gameNode.addChild(equipItems[i].pic);
        }

        for (int i = 0; i < 5; i++) {
            gameNode.addChild(equipItems[i].animatedPic);
        }
    }

    /**
     * Goes through ids 0 to 7. An item that is equipped but has no units left, and is not an
     * isNumberLess item, has its count set to 0 and is unequipped. Each remaining equipped item
     * goes into the first free box, and if no box is free its equip flag is cleared, so the saved
     * flags never claim more items than there are open boxes.
     */
    public void setDefaultEquip() {
        for (int i = 0; i < 8; i++) {
            if (AdditionDatas.isEquip(i) && AdditionDatas.num(i) <= 0 && !AdditionDatas.isNumberLess(i)) {
                AdditionDatas.setNum(i, 0);
                AdditionDatas.setEquip(i, false);
            }

            if (AdditionDatas.isEquip(i)) {
                boolean isEquiped = false;
                for (int j = 0; j < 5; j++) {
                    if (equipItems[j].state == EquipBox.STATE_EQUIP_UNLOCK) {
                        equipItems[j].equip(i);

                        isEquiped = true;
                        break;
                    }
                }

                if (!isEquiped) {
                    AdditionDatas.setEquip(i, false);
                }
            }
        }
    }

    /**
     * Stops when the item is already in a box, has no units left (unless it is an isNumberLess
     * item) or is locked. With a free box it saves the equip flag, redraws the item, fills the
     * first free box and redraws the panel. With no free box it offers to unlock a locked box
     * instead, and if every box is open and full it does nothing.
     */
    public void equipItem(int additionIndex) {
        if (isEquiped(additionIndex))
            return;

        // if none is left
        if (AdditionDatas.num(additionIndex) <= 0 && !AdditionDatas.isNumberLess(additionIndex)) {
            return;
        }

        // if this index is lock
        if (AdditionDatas.isLock(additionIndex)) {
            return;
        }

        int p = getFreeEquipPlace();

        if (p < 0) {
            // if there is no equip place
            // find any place which need be unlock.

            boolean isShow = false;
            for (int i = 0; i < 5; i++) {
                if (equipItems[i].state == EquipBox.STATE_EQUIP_LOCKED) {
                    isShow = true;
                }
            }


            if (isShow) {
                // The confirm dialog carries the unlock price in gold with -1 as its last
                // argument; without enough gold, menu touches are turned off and the
                // not-enough-gold dialog shows the same price.
                if (Profile.gold >= Constant.unlockBonusBox[Profile.bonusBoxNum - 1]) {
                    FLog.e("c1");
                    App.dialog.confirmBuyDialog.show(
                            ConfirmBuyDialog.TYPE_UNLOCK_BONUS_BOX,
                            ConfirmBuyDialog.CURRENCY_GOLD,
                            Constant.unlockBonusBox[Profile.bonusBoxNum - 1],
                            -1);
                } else {
                    FLog.e("c2");
                    App.setMenuTouchable(false);
                    App.dialog.readyMenuNoMoneyDilaog.show(ReadyMenuNoMoneyDilaog.TAG_NO_GOLD,
                            Constant.unlockBonusBox[Profile.bonusBoxNum - 1]);
                }
            }
        } else {
            Log.e("aaaaaaaaa",
                    "机那里");
            AdditionDatas.setEquip(additionIndex, true);

            getAdditionItem(additionIndex).refresh();

            equipItems[p].equip(additionIndex);

            refresh();
        }
    }

    /**
     * doUnLoad already clears the flag and redraws the panel when a box holds the item; the flag
     * is cleared here again so it is reset even when no box holds this id.
     */
    public void unLoadItem(int additionIndex) {
        for (int i = 0; i < 5; i++) {
            if (equipItems[i].state == EquipBox.STATE_EQUIPED
                    && equipItems[i].additionId == additionIndex) {
                equipItems[i].doUnLoad();

                break;
            }
        }

        AdditionDatas.setEquip(additionIndex, false);
        getAdditionItem(additionIndex).refresh();
    }

    /**
     * The three buttons all act on currentAdditionIndex, the item last selected by a tap in the
     * row.
     */
    public void regist() {
        equip.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float x, float y) {
                SoundManager.play(SoundManager.CLICK);
                equipItem(currentAdditionIndex);
            }
        });

        unLoad.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float x, float y) {
                SoundManager.play(SoundManager.CLICK);

                unLoadItem(currentAdditionIndex);
            }
        });

        buy.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float x, float y) {
                buy(currentAdditionIndex);
            }
        });
    }

    /**
     * Reads the box states, not the saved equip flag in AdditionDatas, so it reflects only what is
     * shown in the boxes.
     */
    public boolean isEquiped(int index) {
        for (int i = 0; i < 5; i++) {
            if (equipItems[i].state == EquipBox.STATE_EQUIPED
                    && equipItems[i].additionId == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the lowest free box index, so items always fill boxes from left to right; returns -1
     * when every box is locked or full.
     */
    public int getFreeEquipPlace() {
        for (int i = 0; i < 5; i++) {
            if (equipItems[i].state == EquipBox.STATE_EQUIP_UNLOCK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An unknown index falls back to the first slot instead of returning null.
     */
    public AdditionItem getAdditionItem(int index) {
        for (int i = 0; i < 8; i++) {
            if (items[i].index == index) {
                return items[i];
            }
        }
        return items[0];
    }

    /**
     * Starts by hiding all three buttons and dimming equip and buy to 0.36 opacity, then turns on
     * only what fits the selected item. An unlocked item that is not in a box shows equip, which
     * is active when a box is free or can be unlocked and the item is unlimited or has units left.
     * An equipped item shows unload in its place.
     */
    public void refresh() {
        for (int i = 0; i < 5; i++) {
            equipItems[i].refresh();
        }


        for (int i = 0; i < 8; i++) {
            items[i].refresh();
        }

        additionInfo.setTextureRegion(getAdditionItem(currentAdditionIndex).nameRegion);

        unLoad.setVisible(false);

        equip.setVisible(false);
        equip.setTouchable(false);
        equip.setRGBA(1, 1, 1, 0.36f);


        buy.setVisible(false);
        buy.setTouchable(false);
        buy.setRGBA(1, 1, 1, 0.36f);

        if (!AdditionDatas.isLock(currentAdditionIndex)) {
            if (!isEquiped(currentAdditionIndex)) {
                boolean canShowEquip = false;
                int position = getFreeEquipPlace();
                if (position >= 0) {
                    canShowEquip = true;
                } else {
                    boolean haveLockedBox = false;
                    for (int i = 0; i < 5; i++) {
                        if (equipItems[i].state == EquipBox.STATE_EQUIP_LOCKED) {
                            haveLockedBox = true;
                        }
                    }

                    if (haveLockedBox) {
                        canShowEquip = true;
                    }
                }
                equip.setVisible(true);
                if (canShowEquip) {

                    if (currentAdditionIndex == 2
                            || currentAdditionIndex == 0
                            || currentAdditionIndex == 1) {
                        equip.setRGBA(1, 1, 1, 1);
                        equip.setTouchable(true);
                    } else if (currentAdditionIndex == 6 && Profile.doubleCash == 1) {
                        equip.setRGBA(1, 1, 1, 1);
                        equip.setTouchable(true);
                    } else if (currentAdditionIndex == 7 && Profile.doubleCrit == 1) {
                        equip.setRGBA(1, 1, 1, 1);
                        equip.setTouchable(true);
                    } else if (currentAdditionIndex == 4 && Profile.doubleExp == 1) {
                        equip.setRGBA(1, 1, 1, 1);
                        equip.setTouchable(true);
                    } else {
                        if (AdditionDatas.num(currentAdditionIndex) > 0) {
                            equip.setRGBA(1, 1, 1, 1);
                            equip.setTouchable(true);
                        }
                    }
                }
            } else {
                unLoad.setVisible(true);
            }

            // Buy stays hidden for ids 0, 1 and 2 once they are unlocked, and for ids 6, 7 and 4
            // when their double flag is set; every other unlocked item can buy one more unit.
            if (currentAdditionIndex == 0
                    || currentAdditionIndex == 1
                    || currentAdditionIndex == 2) {
            } else if (currentAdditionIndex == 6 && Profile.doubleCash == 1) {
                buy.setVisible(false);
                buy.setTouchable(false);
                buy.setRGBA(1, 1, 1, 1);
            } else if (currentAdditionIndex == 7 && Profile.doubleCrit == 1) {
                buy.setVisible(false);
                buy.setTouchable(false);
                buy.setRGBA(1, 1, 1, 1);
            } else if (currentAdditionIndex == 4 && Profile.doubleExp == 1) {
                buy.setVisible(false);
                buy.setTouchable(false);
                buy.setRGBA(1, 1, 1, 1);
            } else {
                buy.setVisible(true);
                buy.setTouchable(true);
                buy.setRGBA(1, 1, 1, 1);
            }
        } else {
            // A locked item shows buy and equip dimmed; only ids 0, 1 and 2 can be bought while
            // locked, and the others are unlocked by level instead.
            buy.setVisible(true);
            equip.setVisible(true);

            if (currentAdditionIndex == 0 || currentAdditionIndex == 1 || currentAdditionIndex == 2) {
                buy.setTouchable(true);
                buy.setRGBA(1, 1, 1, 1);
            }
        }

    }

    /**
     * Only stores the id; callers must call refresh afterwards for the selection to show.
     */
    public void setInfo(int index) {
        currentAdditionIndex = index;
    }

    /**
     * Display x of each slot in the row; the count is drawn 25 to the left of it and the lock
     * image 23 to the left of it.
     */
    public int[] position = new int[]{285, 356, 427, 498, 569, 645, 711, 782};

    public AdditionItem[] items;

    public void moveElement() {
        additionBg.moveTLTo(231, 420);
        title.moveTLTo(491, 410);

        equip.moveTLTo(565, 284);
        // Equip and unload share one spot; refresh never shows both, since unload is shown only
        // for an item that is in a box.
        unLoad.moveTLTo(565, 284);
        buy.moveTLTo(684, 284);


        infoBg.moveTLTo(262, 285);

        int numOfAdditions = 8;
        for (int i = 0; i < numOfAdditions; i++) {
            items[i].moveElement();
        }

        for (int i = 0; i < 5; i++) {
            equipItems[i].move();
        }

        additionInfo.moveTLTo(300, 267);
    }

    // ///////////////////deal with data/////////////////////////


    public void setBonusInfo() {
        int num = 0;

        for (int i = 0; i < 8; i++) {
            if (AdditionDatas.isEquip(i)) {
                num++;
            }
        }

        String[] iconNames = new String[num];

        int k = 0;
        for (int i = 0; i < 8; i++) {
            if (AdditionDatas.isEquip(i)) {
                iconNames[k] = AdditionDatas.datas[i].gameMenuIcon;


                if (i != 1
                        && i != 0
                        && i != 2
                        && (i != 6 || Profile.doubleCash != 1)
                        && (i != 7 || Profile.doubleCrit != 1)
                        && (i != 4 || Profile.doubleExp != 1)) {
                    AdditionDatas.add(i, -1);
                }

                DBHelper.updateProfileData();

                k++;
            }
        }

        GameMenu.getInstance().topbarNode.initProps(iconNames);
    }


    /**
     * Opens the box at index bonusBoxNum, which is the first locked one, as long as fewer than
     * five are open. The price is read before the count goes up; for example, with 2 open, box 2
     * opens for unlockBonusBox[1] and the count becomes 3. Gold is checked by the callers, not
     * here.
     */
    public void unLockBox() {
        if (Profile.bonusBoxNum <= 4) {
            equipItems[Profile.bonusBoxNum].state = EquipBox.STATE_EQUIP_UNLOCK;

            Profile.updateGold(-Constant.unlockBonusBox[Profile.bonusBoxNum - 1]);

            Profile.bonusBoxNum++;

            DBHelper.updateProfileData();
            refresh();

            App.menu.newTopbar.refreshWithAnimation();

            StatisticsData.unlockBoxCount++;
        }
    }

    public GameNode2D gameNode;

    /**
     * Ids 0, 1 and 2 are bought once at price and unlocked, while every other id costs singlePrice
     * for one unit. If gold is short, menu touches are turned off and the not-enough-gold dialog
     * shows the price that was missed.
     */
    private void buy(int index) {
        if (index == 0) {
            if (Profile.gold >= AdditionDatas.datas[0].price) {
                buyNoReload();
            } else {
                App.setMenuTouchable(false);
                App.dialog.readyMenuNoMoneyDilaog.show(ReadyMenuNoMoneyDilaog.TAG_NO_GOLD, AdditionDatas.datas[0].price);
            }
        } else if (index == 1) {
            if (Profile.gold >= AdditionDatas.datas[1].price) {
                buyArmPieBullet();
            } else {
                App.setMenuTouchable(false);
                App.dialog.readyMenuNoMoneyDilaog.show(ReadyMenuNoMoneyDilaog.TAG_NO_GOLD, AdditionDatas.datas[1].price);
            }
        } else if (index == 2) {
            if (Profile.gold >= AdditionDatas.datas[2].price) {
                buyBulletFree();
            } else {
                App.setMenuTouchable(false);
                App.dialog.readyMenuNoMoneyDilaog.show(ReadyMenuNoMoneyDilaog.TAG_NO_GOLD, AdditionDatas.datas[2].price);
            }
        } else {
            if (Profile.gold >= AdditionDatas.datas[index].singlePrice) {
                buyBonus(index);
            } else {
                App.setMenuTouchable(false);
                App.dialog.readyMenuNoMoneyDilaog.show(ReadyMenuNoMoneyDilaog.TAG_NO_GOLD, AdditionDatas.datas[index].singlePrice);
            }
        }
    }

    /**
     * Unlocks id 0, takes its price in gold, saves, animates the top bar and redraws the panel;
     * the next two methods do the same for ids 1 and 2.
     */
    public void buyNoReload() {
        AdditionDatas.unLock(0);

        Profile.updateGold(-AdditionDatas.datas[0].price);
        DBHelper.updateProfileData();

        App.menu.newTopbar.refreshWithAnimation();

        refresh();
    }

    public void buyArmPieBullet() {
        AdditionDatas.unLock(1);

        Profile.updateGold(-AdditionDatas.datas[1].price);
        DBHelper.updateProfileData();

        App.menu.newTopbar.refreshWithAnimation();

        refresh();
    }

    public void buyBulletFree() {
        AdditionDatas.unLock(2);

        Profile.updateGold(-AdditionDatas.datas[2].price);
        DBHelper.updateProfileData();

        App.menu.newTopbar.refreshWithAnimation();

        refresh();
    }

    /**
     * Adds one unit of the given id after taking its singlePrice in gold, with no gold check of
     * its own; buy checks gold before calling it.
     */
    public void buyBonus(int index) {
        Profile.updateGold(-AdditionDatas.datas[index].singlePrice);
        AdditionDatas.add(index, 1);
        DBHelper.updateProfileData();

        App.menu.newTopbar.refreshWithAnimation();

        refresh();
    }
}
