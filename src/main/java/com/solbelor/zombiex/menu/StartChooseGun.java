/*
 * Shows a full-screen overlay for picking a gun for one of two equip slots: a black background
 * under a gallery of the currently unequipped guns. Calling show rebuilds the gallery, fades both
 * layers in and blocks menu touches until the fade ends. Tapping the background without dragging
 * hides the overlay. Tapping a gun's picture equips it into the chosen slot, saves the gun data,
 * hides the overlay and refreshes the equip menu.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FMoveListener;
import com.solbelor.glengine3d.engine.ui.Gallery2Item;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.math.geom.Rect;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.gun.Gun;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.module.gallery.FGallery;

import java.util.List;

public class StartChooseGun {
    public GameNode2D root;
    public FGallery gallery;
    /**
     * Set on press, cleared once the finger drags, and read on click, so only a still tap on the
     * background dismisses.
     */
    public boolean isPressOnBlack;
    public static final int TAG_GALLERY = 0x0001;

    public BlackBg blackBg;
    public float preX;
    public float preY;
    /**
     * Slot being filled: 0 picks the first equip slot, and any other value picks the second.
     */
    public int index;

    public StartChooseGun(GameNode2D father) {

        root = new GameNode2D();
        blackBg = new BlackBg();
        blackBg.setRGBA(0.0f, 0.0f, 0.0f, 1.0f);
        father.addChild(root);
        root.addChild(blackBg);
        // Stays hidden until show is called.
        root.setVisible(false);

        blackBg.registeDownListener(new FDownListener() {
            @Override
            public void onDown(float x, float y) {
                isPressOnBlack = true;
                preX = x;
                preY = y;
            }
        });

        blackBg.registeMoveListener(new FMoveListener() {
            @Override
            public void onMove(float x, float y) {
                // a drag cancels the tap-to-dismiss
                if (Math.abs(x - preX) + Math.abs(y - preY) > 10.0f) {
                    // For example, a press at (100,100) and a move to (104,107) gives 4+7=11,
                    // which is over 10, so the later click is ignored.
                    isPressOnBlack = false;
                }
            }
        });

        blackBg.registeClickListener(new FClickListener() {

            @Override
            public void onClick(float x, float y) {
                if (isPressOnBlack) {
                    dismiss();
                }
            }
        });

    }

    public void moveElement() {
        blackBg.moveTo(427.0f, 240.0f);
    }

    public void show(int index, List<Gun> gunList) {

        // Menu touches stay off until the background fade ends, when the listener below turns them
        // back on.
        App.setMenuTouchable(false);
        isPressOnBlack = false;

        root.setVisible(true);
        // Drops any gallery left from an earlier show, so repeated calls never stack galleries.
        root.removeChild(TAG_GALLERY);

        gallery = new FGallery(585, 90, 3, 195, 90, 195, 0, 0, false, true,
                new Rect(0, 0, 854, 480));
        // Built fresh each time from the unequipped list, so a gun equipped on an earlier visit no
        // longer appears.
        List<Gun> unequippedGuns = GunDatas.getUnEquipGuns();
        int len = unequippedGuns.size();
        for (int i = 0; i < len; i++) {
            GunItem gun = new GunItem(unequippedGuns.get(i));
            gallery.add(gun);
        }

        gallery.setPading(1, 1);
        gallery.show();
        root.addChild(gallery, TAG_GALLERY);
        gallery.moveTLTo(134, 285);
        this.index = index;

        // Both layers fade from alpha 0 to alpha 1.
        Animation.getInstance().executeColor(blackBg, new int[] { 10 },
                new float[][] { { 0.0f, 0.0f, 0.0f, 0.0f }, { 0.0f, 0.0f, 0.0f, 1.0f } });
        Animation.getInstance().executeColor(gallery, new int[] { 10 },
                new float[][] { { 1.0f, 1.0f, 1.0f, 0.0f }, { 1.0f, 1.0f, 1.0f, 1.0f } });

        blackBg.whenAnimationEnd(new AnimationEndListener() {

            @Override
            public void onAnimationEnd() {
                App.setMenuTouchable(true);
            }
        });
    }

    /**
     * Only hides the overlay; the gallery stays attached until the next show removes it.
     */
    public void dismiss() {
        root.setVisible(false);
    }

    /**
     * One gallery cell that shows a gun's name and small picture and equips that gun when the
     * picture is tapped.
     */
    public class GunItem extends Gallery2Item {
        public Gun gun;
        public Sprite2D name;
        public Sprite2D pic;

        public GunItem(Gun gun) {
            this.gun = gun;
            name = new Sprite2D(gun.nameTexture);
            pic = new Sprite2D(gun.smallTexture);
            addChild(name);
            addChild(pic);
            setSize(195, 90);
            moveTLTo(14, 379);
            name.moveTLTo(23, 301);
            pic.moveTo(112, 332);

            pic.registeClickListener(new FClickListener() {

                @Override
                public void onClick(float x, float y) {
                    if (StartChooseGun.this.index == 0) {
                        // The gun that held the slot is unflagged before the new gun takes its
                        // place.
                        if (GunDatas.gunsEquipped[0] != null) {
                            GunDatas.gunsEquipped[0].isEquipped = false;
                        }
                        GunItem.this.gun.isEquipped = true;
                        GunDatas.gunsEquipped[0] = GunItem.this.gun;
                    } else {
                        if (GunDatas.gunsEquipped[1] != null) {
                            GunDatas.gunsEquipped[1].isEquipped = false;
                        }
                        GunItem.this.gun.isEquipped = true;
                        GunDatas.gunsEquipped[1] = GunItem.this.gun;
                    }
                    // Saves first, then hides the overlay, then refreshes the equip menu so it
                    // shows the new choice.
                    DBHelper.updateGunDatas();
                    StartChooseGun.this.dismiss();
                    App.menu.startMenu.equipMenu.refresh();
                }
            });
        }

        /**
         * Focus changes and scroll stops need no reaction, because selection happens only through
         * the picture's click listener.
         */
        @Override
        public void onFocusChanged(boolean hasFocus) {

        }

        @Override
        public void onItemStop() {

        }

    }
}
