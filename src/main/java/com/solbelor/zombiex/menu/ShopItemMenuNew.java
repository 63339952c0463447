/*
 * Builds the item tab of the shop: a scrolling gallery of four purchase rows and a footer showing
 * how many grenades and blood bags the player owns. Each row reads its row of
 * Constant.shopItemPrice ([0] price, [1] grenades, [2] blood bags) to choose its pictures and
 * labels. Its buy button goes to buyItems, which sends rows 0 and 1 to the pay SDK and pays the
 * other rows with gold in buy. A successful purchase raises the Profile counts, refreshes the
 * footer and top bar and saves the profile. showMenu and dismissMenu fade the tab in and out, and
 * dismissMenu ends by handing the next tab number to the shop menu's doShow.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.ui.Gallery2Item;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.glengine3d.math.geom.Rect;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.dialog.WeaponShopNoMoneyDilaog;
import com.solbelor.zombiex.menu.module.gallery.FGallery;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.lenovo.paysdk.IPayResultCallback;
import com.lenovo.paysdk.PaySDKApi;
import com.telbevia.game.LenovoSdkManager;
import com.umeng.analytics.game.UMGameAgent;

public class ShopItemMenuNew {
    /**
     * Root of the whole tab, attached to the parent in the constructor; the fades in showMenu and
     * dismissMenu change its visibility and touchability.
     */
    public GameNode2D gameNode = new GameNode2D();
    /**
     * No children are added here, since the rows live in _gallery, but dismissMenu fades this node
     * and uses its end listener to finish the switch.
     */
    private GameNode2D _itemBtnNode;

    /**
     * Set to false when a fade starts and back to true in that fade's end listener;
     * ShopMenuNew.canChange reads it to refuse a tab switch while a fade is running.
     */
    public boolean animationFinish = true;
    /**
     * Public so ShopMenuNew can read its scrollRate each frame to place the slider.
     */
    public FGallery _gallery;

    /**
     * Row i uses row i of Constant.shopItemPrice and case i in buyItems, so the price table needs
     * at least four rows.
     */
    private ItemItem[] _itemBtns = new ItemItem[4];

    /**
     * Footer entries: index 0 shows grenades and index 1 shows blood bags, matching both
     * itemInfoNames and updateItemInfo.
     */
    private ItemInfo[] _itemInfo = new ItemInfo[2];

    private static final String[] itemInfoNames = new String[] {
            "t_prepare_grenade", "t_prepare_bloodbag"
    };

    /**
     * Holds the footer so dismissMenu can fade it apart from the rows.
     */
    private GameNode2D _infoNode;

    public ShopItemMenuNew(GameNode2D fatherNode) {
        fatherNode.addChild(gameNode);

        _itemBtnNode = new GameNode2D();
        gameNode.addChild(_itemBtnNode);

        // Rows are created in reverse order, but the loop below adds them from 0 upwards, so the
        // gallery order still follows the index.
        for (int i = _itemBtns.length - 1; i >= 0; i--) {
            _itemBtns[i] = new ItemItem(i);
        }

        // 568 and 83 match the size each ItemItem gives itself, and the item count is taken from
        // the array so the gallery has one slot per row.
        _gallery = new FGallery(568, 332, _itemBtns.length, 568, 83, 83, 0, 0,
                true, true, new Rect(240, 0, 811, 350));
        gameNode.addChild(_gallery);

        for (int i = 0; i < _itemBtns.length; i++) {
            _gallery.add(_itemBtns[i]);
        }

        _gallery.moveTLTo(238, 350);
        _gallery.setMask(239, 16, 805, 352);

        _gallery.show();

        _infoNode = new GameNode2D();
        gameNode.addChild(_infoNode);

        // The icon and count of each entry are added straight to _infoNode, so one fade on that
        // node covers both.
        for (int i = 0; i < 2; i++) {
            _itemInfo[i] = new ItemInfo(i);
            _infoNode.addChild(_itemInfo[i].sprite);
            _infoNode.addChild(_itemInfo[i].numInfo);
        }

        _itemInfo[0].sprite.moveTLTo(296, 415);
        _itemInfo[1].sprite.moveTLTo(538, 415);

        _itemInfo[0].numInfo.moveTo(361, 387);
        _itemInfo[1].numInfo.moveTo(616, 387);

        // Fills in the counts at once so the footer shows the Profile values before the tab is
        // first shown.
        updateItemInfo();
    }

    /**
     * Fades the tab from alpha 0 to 1 and keeps it untouchable until the fade ends, so a row
     * cannot be clicked half-faded. Counts are refreshed again because purchases in other tabs may
     * have changed them since the last showing.
     */
    public void showMenu() {
        gameNode.setVisible(true);
        gameNode.setTouchable(false);
        animationFinish = false;
        Animation.getInstance().executeColor(gameNode, new int[] {
            5
        }, new float[][] {
                    new float[] {
                            1, 1, 1, 0
                    }, new float[] {
                            1, 1, 1, 1
                    }
                });

        gameNode.whenAnimationEnd(new AnimationEndListener() {

            @Override
            public void onAnimationEnd() {
                gameNode.setTouchable(true);
                animationFinish = true;
            }
        });

        updateItemInfo();
    }

    /**
     * Runs two fades at once. The footer goes from opaque to clear in a single segment. The button
     * node stays opaque through a first segment and then clears in a second, so it finishes later.
     * The end listener is therefore placed on the button node, so the next tab starts only after
     * both fades are done.
     */
    public void dismissMenu(final int nextState) {
        gameNode.setTouchable(false);
        animationFinish = false;

        Animation.getInstance().executeColor(_infoNode, new int[] {
            5
        }, new float[][] {
                    new float[] {
                            1, 1, 1, 1
                    }, new float[] {
                            1, 1, 1, 0
                    }
                });

        Animation.getInstance().executeColor(_itemBtnNode, new int[] {
                4, 5
        }, new float[][] {
                    new float[] {
                            1, 1, 1, 1
                    }, new float[] {
                            1, 1, 1, 1
                    }, new float[] {
                            1, 1, 1, 0
                    }
                });

        _itemBtnNode.whenAnimationEnd(new AnimationEndListener() {

            @Override
            public void onAnimationEnd() {
                // Touch is turned back on before the node is hidden; the hidden node still blocks
                // interaction until showMenu makes it visible again.
                gameNode.setTouchable(true);
                gameNode.setVisible(false);
                animationFinish = true;

                // Control returns to the shop menu here. doShow shows the next tab and only then
                // sets shopState, so shopState names the old tab for the whole fade.
                App.menu.shopMenu.doShow(nextState);
            }
        });
    }

    /**
     * Text is "x" plus the count; for example, grenadeNum 7 gives "x7" and bloodBoxNum 0 gives
     * "x0".
     */
    public void updateItemInfo() {
        _itemInfo[0].numInfo.setText("x" + String.valueOf(Profile.grenadeNum));
        _itemInfo[1].numInfo.setText("x" + String.valueOf(Profile.bloodBoxNum));
    }

    /**
     * One footer entry: an icon picked by index from itemInfoNames and a count label. The label
     * can only draw the characters in the string passed to TextSprite, so counts must use those
     * characters.
     */
    public class ItemInfo {
        public Sprite2D sprite;
        public TextSprite numInfo;

        public ItemInfo(final int index) {
            sprite = new Sprite2D(ResourcesManager.getInstance().getRegion(itemInfoNames[index]));
            numInfo = new TextSprite(ResourcesManager.getInstance().getRegions("t_shop_num", 0, 13,
                    "t_bug_fix", 0, 2), "0123456789x,#-.");
        }
    }

    /**
     * One gallery row. Its layout is fixed in the constructor from the price table row; the buy
     * button is the only live part.
     */
    public class ItemItem extends Gallery2Item {

        private Sprite2D _spriteBg;
        private Sprite2D _spritePic;
        private Sprite2D _spritePic2;
        private TextSprite _price;
        private TextSprite _priceDollar;
        private TextSprite _number;
        private TextSprite _number2;

        private Sprite2D _add;

        private ShopButton _buyBtn;

        public ItemItem(final int index) {
            setSize(568, 83);

            _spriteBg = new Sprite2D(ResourcesManager.getInstance()
                    .getRegion("t_addtion_mark"));
            _spritePic = new Sprite2D();
            _spritePic2 = new Sprite2D();

            _price = new TextSprite(ResourcesManager.getInstance().getRegions("t_shop_price", 0, 11,
                    "t_bug_fix", 0, 2), "0123456789g-.");
            _price.setAlign(3);
            _priceDollar = new TextSprite(ResourcesManager.getInstance().getRegions("t_dollar", 0, 12,
                    "t_bug_fix", 0, 1), "0123456789.s-");
            _priceDollar.setAlign(3);
            _number = new TextSprite(ResourcesManager.getInstance().getRegions("t_shop_num", 0, 13,
                    "t_bug_fix", 0, 2), "0123456789x,#-.");
            _number2 = new TextSprite(ResourcesManager.getInstance().getRegions("t_shop_num", 0, 13,
                    "t_bug_fix", 0, 2), "0123456789x,#-.");

            _add = new Sprite2D(ResourcesManager.getInstance().getRegion("t_shop_num_13"));

            _buyBtn = new ShopButton();

            addChild(_spriteBg);
            addChild(_buyBtn);
            addChild(_spritePic);
            addChild(_spritePic2);
            addChild(_price);
            addChild(_priceDollar);
            addChild(_number);
            addChild(_number2);
            addChild(_add);

            // Picks the layout from the grenade and blood bag amounts. Both nonzero, e.g. {p, 3,
            // 2}: grenade "x3" and blood "x2" with _add between them. Grenades only, e.g. {p, 3,
            // 0}: a single grenade "x3". A zero grenade amount always gives a single blood picture
            // with info[2], even if that is 0.
            int[] info = Constant.shopItemPrice[index];
            _spritePic2.setVisible(false);
            _number2.setVisible(false);
            _add.setVisible(false);
            if (info[1] != 0) {
                if (info[2] != 0) {
                    _spritePic2.setVisible(true);
                    _number2.setVisible(true);
                    _add.setVisible(true);
                    _spritePic.setTextureRegion(ResourcesManager.getInstance().getRegion(
                            "t_shop_grenade_real"));
                    _number.setText("x" + info[1]);

                    _spritePic2.setTextureRegion(ResourcesManager.getInstance().getRegion(
                            "t_shop_blood_real"));
                    _number2.setText("x" + info[2]);

                } else {
                    _spritePic.setTextureRegion(ResourcesManager.getInstance().getRegion(
                            "t_shop_grenade_real"));
                    _number.setText("x" + info[1]);

                }
            } else {
                _spritePic.setTextureRegion(ResourcesManager.getInstance().getRegion(
                        "t_shop_blood_real"));
                _number.setText("x" + info[2]);
            }
            // Rows 0 and 1 show their price in _priceDollar with an "s" suffix and rows 2 and 3 in
            // _price with a "g" suffix; the other label stays empty. This split has to match
            // buyItems, which takes SDK payment for indexes 0 and 1 only.
            if (index <= 1) {
                _priceDollar.setText(Constant.shopItemPrice[index][0] + "s");
            } else {
                _price.setText(Constant.shopItemPrice[index][0] + "g");
            }

            // index is final and captured, so each button always buys its own row, whatever the
            // scroll position.
            _buyBtn.setClickListener(new FClickListener() {

                @Override
                public void onClick(float localX, float localY) {
                    SoundManager.play(SoundManager.CLICK);
                    buyItems(index);
                }
            });

            // The row's top-left is set to the same point the gallery was moved to; the children
            // below are then placed at absolute screen positions inside that area.
            moveTLTo(238, 350);

            _spriteBg.moveTLTo(239, 348);
            _spritePic.moveBRTo(327, 280);
            _spritePic2.moveBRTo(528, 280);

            _price.moveTo(692, 310);
            _priceDollar.moveTo(686, 310);
            _add.moveTo(423, 310);
            _number.moveTo(338, 308);
            _number2.moveTo(544, 308);

            _buyBtn.moveTLTo(616, 340);
        }

        /**
         * Left empty: focus changes and scroll stops do nothing on this tab.
         */
        @Override
        public void onFocusChanged(boolean isFocus) {

        }

        @Override
        public void onItemStop() {

        }
    }

    /**
     * Starts a purchase for one row. For rows 0 and 1 the result arrives later in the SDK
     * callback, and the Profile only changes there when the result is non-null and successful. The
     * analytics event after the first switch fires on every click, whether the payment or gold
     * purchase succeeds or not.
     */
    private void buyItems(final int index) {
        // The first two items are paid through the pay SDK, the others with gold
        switch (index) {
            case 0:
            case 1:
                // The id passed to initPay is 11 - index, so row 0 sends "11" and row 1 sends
                // "10".
                PaySDKApi.pay(GameActivity.INSTANCE, LenovoSdkManager.getInstance().initPay(
                        String.valueOf(11 - index)), new IPayResultCallback() {

                    @Override
                    public void onPayResult(ResultBean result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                Profile.grenadeNum += Constant.shopItemPrice[index][1];
                                Profile.bloodBoxNum += Constant.shopItemPrice[index][2];
                                updateItemInfo();
                                App.menu.newTopbar.refreshWithAnimation();
                                switch (index) {
                                    case 0:
                                        // Row 0 adds 6 to rechargeNum and row 1 adds 2. The daily
                                        // task menu then re-checks reward states against the new
                                        // total.
                                        Profile.rechargeNum += 6;
                                        DBHelper.updateProfileData();
                                        App.menu.newDailyTaskMenu
                                                .setDailyTaskRewardState(Profile.rechargeNum);
                                        break;
                                    case 1:
                                        Profile.rechargeNum += 2;
                                        DBHelper.updateProfileData();
                                        App.menu.newDailyTaskMenu
                                                .setDailyTaskRewardState(Profile.rechargeNum);
                                        break;
                                    default:
                                        break;
                                }
                                DBHelper.updateProfileData();
                            }
                        }
                    }
                });
                break;
            default:
                buy(index);
                break;
        }

        switch (index) {
            case 0:
                UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtProp", "GrenadeAndLife12");
                break;
            case 1:
                UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtProp", "GrenadeAndLife3");
                break;
            case 2:
                UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtProp", "Grenade1");
                break;
            case 3:
                UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtProp", "Life1");
                break;
            default:
                break;
        }
    }

    /**
     * Gold purchase. The check lets the player spend their last gold: with gold 300 and a price of
     * 300, gold drops to 0 and the row's amounts are added. With less gold nothing changes and the
     * no-money dialog opens with the price.
     */
    public void buy(final int index) {
        if (Profile.gold >= Constant.shopItemPrice[index][0]) {
            Profile.updateGold(-Constant.shopItemPrice[index][0]);
            Profile.grenadeNum += Constant.shopItemPrice[index][1];
            Profile.bloodBoxNum += Constant.shopItemPrice[index][2];
            updateItemInfo();
            App.menu.newTopbar.refreshWithAnimation();
            DBHelper.updateProfileData();
        } else {
            App.dialog.weaponShopNoMoneyDialog.show(WeaponShopNoMoneyDilaog.TAG_NO_GOLD, Constant.shopItemPrice[index][0]);
        }
    }
}
