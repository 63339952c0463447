/*
 * Builds and runs the bank page of the shop: a scrolling gallery of four gold offers followed by
 * four cash offers. Each offer row shows its price and the amount granted after any discount, and
 * during a discount it also shows the full amount struck through. Tapping an offer's button starts
 * a payment through PaySDKApi. On success the callback adds to Profile.rechargeNum, saves the
 * profile, grants currency through saveGold and logs an analytics event. The currency type travels
 * from the tap to saveGold through the "checkoutisgold" preference, and gold rows also spawn
 * pooled sparkle stars at random frame intervals.
 */
package com.solbelor.zombiex.menu;

import android.content.Context;
import android.util.Log;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.ui.Gallery2Item;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.glengine3d.math.geom.Rect;
import com.solbelor.pay.PayTypeUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.solbelor.zombiex.CGameAnalysis;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.db.DBHelper;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.menu.module.gallery.FGallery;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.payment.DiscountManager;
import com.solbelor.zombiex.pool.AbsPool;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.lenovo.paysdk.IPayResultCallback;
import com.lenovo.paysdk.PaySDKApi;
import com.telbevia.game.LenovoSdkManager;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Random;

public class ShopBankMenuNew {

    /**
     * Extra vertical offsets for each offer's picture, indexed by offer number minus one and added
     * to a base top of 324. Every cash offer reads 0, while gold offer 4 moves down by 5.
     */
    private int[] cashPosition = new int[] { 0, 0, 0, 0, 5 };
    private int[] goldPosition = new int[] { 0, 0, 0, 5, 2 };

    public boolean animationFinish = true;

    /**
     * Four buttons per currency, where slot i holds offer number i + 1; the constructor fills
     * them.
     */
    private BuyBtn[] _buyCashBtn = new BuyBtn[4];
    private BuyBtn[] _buyGoldBtn = new BuyBtn[4];
    public GameNode2D gameNode = new GameNode2D();

    public FGallery _gallery;
    LengthMeasure lengthMeasure;

    /**
     * Sparkle spawn points per offer row, each pair being an x offset from the button's left edge
     * and a y offset subtracted from its top. update reads row index - 1, so gold offers 1 to 4
     * use the first four rows.
     */
    private static final float[][][] _starLocation = {
        {
                {61.0f, 22.0f},
                {61.0f, 59.0f},
                {61.0f, 77.0f},
                {30.0f, 74.0f},
                {80.0f, 87.0f}
        },
        {
                {37.0f, 76.0f},
                {64.0f, 82.0f},
                {74.0f, 48.0f}
        },
        {
                {45.0f, 55.0f},
                {78.0f, 77.0f},
                {91.0f, 43.0f}
        },
        {
                {47.0f, 42.0f},
                {57.0f, 62.0f},
                {78.0f, 75.0f},
                {69.0f, 79.0f}
        },
        {
                {47.0f, 42.0f},
                {57.0f, 62.0f},
                {78.0f, 75.0f},
                {69.0f, 79.0f}
        },
        {
                {70.0f, 72.0f},
                {56.0f, 67.0f},
                {90.0f, 19.0f},
                {85.0f, 38.0f},
                {107.0f, 60.0f},
                {99.0f, 91.0f},
                {134.0f, 86.0f},
                {29.0f, 45.0f},
                {25.0f, 76.0f},
                {25.0f, 53.0f}
        }
    };

    /**
     * Attaches gameNode to the given parent first, so the gallery added to gameNode later is drawn
     * inside the parent's tree.
     */
    public ShopBankMenuNew(GameNode2D fatherNode) {
        fatherNode.addChild(gameNode);

        // Uses the same glyph regions and character set as each row's amount text, so measured
        // widths match what those sprites draw. It must exist before the buttons below, whose
        // constructor calls measureLength.
        lengthMeasure = new LengthMeasure(ResourcesManager.getInstance()
                .getRegions("t_shop_num", 0, 13,
                        "t_bug_fix", 0, 2),
                "0123456789x,#-.");
        _starPool = new BankStarPool(10);
        _random = new Random();

        _gallery = new FGallery(520, 330, 3, 520, 110, 110, 0, 0, true, true,
                new Rect(240, 20, 811, 350));

        // Buttons are built from offer 4 down to 1, but the gallery order comes from the two
        // adding loops: gold offers 1 to 4 first, then cash offers 1 to 4.
        for (int i = 3; i >= 0; --i) {
            _buyCashBtn[i] = new BuyBtn(i + 1, false);
            _buyGoldBtn[i] = new BuyBtn(i + 1, true);
        }

        for (int i = 0; i < 4; ++i) {
            _gallery.add(_buyGoldBtn[i]);
        }

        for (int i = 0; i < 4; ++i) {
            _gallery.add(_buyCashBtn[i]);
        }

        gameNode.moveTo(0, 0);
        gameNode.addChild(_gallery);

        Log.v("cjy", "shopbankmenunew;");
    }

    /**
     * Places the gallery at the top-left the rows were laid out for and clips it to the visible
     * strip before showing it; update re-applies this same mask.
     */
    public void showMenu() {
        gameNode.setVisible(true);
        _gallery.moveTLTo(240, 350);
        _gallery.setMask(231, 15, 831, 354);
        _gallery.show();
    }

    /**
     * Hides the page, restores touch on its node and sets animationFinish back to true, then lets
     * the shop menu show nextState.
     */
    public void dismissMenu(final int nextState) {
        gameNode.setTouchable(true);
        gameNode.setVisible(false);
        animationFinish = true;
        App.menu.shopMenu.doShow(nextState);
    }

    // Formats a number with comma thousands separators.
    private String numFormat(int x) {
        int a;
        int b;
        String s = "";
        String sflag;
        if (x == 0)
            return "0";
        // Peels off three digits per pass from the right. For example, 1005 gives a = 5 and b = 1,
        // padded to "005"; then a = 1 and b = 0, left unpadded, giving "1,005". Only the leftmost
        // group, where b is 0, skips zero padding.
        while (x != 0) {
            a = x % 1000;
            b = x / 1000;

            if (b == 0)
                sflag = "" + a;
            else if (a < 10)
                sflag = "00" + a;
            else if (a < 100)
                sflag = "0" + a;
            else
                sflag = "" + a;

            // s still holds the initial literal only on the first pass, so the lowest group is
            // written alone, and every later group is prepended followed by a comma.
            if (s == "")
                s = sflag + s;
            else
                s = sflag + "," + s;
            x = x / 1000;

        }
        return s;
    }

    /**
     * index is 0-based (offer number minus one). The currency type is stored in preferences before
     * paying because the success callback reaches saveGold, which reads the flag back instead of
     * taking it as a parameter.
     */
    private void buyGoldAndCash(final int index, boolean isGold) {
        Log.e("checkout", "index: " + index + "  isGold: " + isGold);
        DefaultPreferenceUtil.setBoolean(GameActivity.INSTANCE, "checkoutisgold", isGold);

        if (isGold) {

            // Gold offers pass codes "2" to "5" (index + 2) to initPay; cash offers below pass "6"
            // to "9" (index + 6).
            PaySDKApi.pay(GameActivity.INSTANCE, LenovoSdkManager.getInstance().initPay(String.valueOf(index + 2)),
                    new IPayResultCallback() {

                        @Override
                        public void onPayResult(ResultBean resultBean) {
                            Log.e("1111111111", "jinlaiye");
                            // A null or unsuccessful result returns without granting currency or
                            // changing rechargeNum.
                            if (resultBean == null || !resultBean.isSuccess()) {
                                return;
                            }
                            // Gold offers add column 0 of shopBankPrice to the recharge total, and
                            // that updated total then feeds the daily task reward state.
                            Profile.rechargeNum += Constant.shopBankPrice[index][0];
                            DBHelper.updateProfileData();

                            saveGold(GameActivity.INSTANCE, index);
                            App.menu.newDailyTaskMenu.setDailyTaskRewardState(Profile.rechargeNum);

                            // One analytics label per offer; an index outside 0 to 3 logs nothing.
                            switch (index) {
                                case 0:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Diamond4");
                                    break;
                                case 1:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Diamond6");
                                    break;
                                case 2:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Diamond12");
                                    break;
                                case 3:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Diamond20");
                                    break;
                            }

                        }
                    });

        } else {

            PaySDKApi.pay(GameActivity.INSTANCE, LenovoSdkManager.getInstance().initPay(String.valueOf(index + 6)),
                    new IPayResultCallback() {

                        @Override
                        public void onPayResult(ResultBean resultBean) {
                            if (resultBean == null || !resultBean.isSuccess()) {

                                return;
                            }
                            // Cash offers add column 2 instead. Here the daily task state is
                            // refreshed before saveGold, the opposite order from the gold branch.
                            Profile.rechargeNum += Constant.shopBankPrice[index][2];
                            DBHelper.updateProfileData();
                            App.menu.newDailyTaskMenu.setDailyTaskRewardState(Profile.rechargeNum);
                            saveGold(GameActivity.INSTANCE, index);

                            switch (index) {
                                case 0:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Gold2");
                                    break;
                                case 1:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Gold5");
                                    break;
                                case 2:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Gold10");
                                    break;
                                case 3:
                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfBoughtInBank", "Gold20");
                                    break;
                            }

                        }
                    });

        }

    }

    private Random _random;

    /**
     * Grants the currency bought for the 0-based offer index. The amount is the base amount times
     * that slot's discount factor, truncated by the int cast, so a base of 200 with factor 1.5
     * grants 300. Gold uses discount slots 4 to 7 and column 1; cash uses slots 0 to 3 and column
     * 3.
     */
    public void saveGold(Context ctx, int index) {
        // The currency type comes from the flag written by buyGoldAndCash; if the flag was never
        // written, it defaults to cash.
        boolean isGold = DefaultPreferenceUtil.getBoolean(ctx, "checkoutisgold", false);

        int count;
        if (isGold) {
            count = (int) (Constant.shopBankPrice[index][1]
                    * DiscountManager.getInstance().discounts[index + 4].discount);

            CGameAnalysis.OnEvent("Buy Gold " + Constant.shopBankPrice[index][1]);
        } else {
            count = (int) (Constant.shopBankPrice[index][3]
                    * DiscountManager.getInstance().discounts[index].discount);
            CGameAnalysis.OnEvent("Buy cash " + Constant.shopBankPrice[index][3]);
        }

        // With no open database, this path initialises it and loads the profile data before
        // applying the amount, so the grant lands on loaded values; the top bar is not refreshed
        // here.
        if (DBHelper.db == null) {
            DBHelper.init(ctx);
            DBHelper.getProfileData();
            DBHelper.getNew1Data();
            if (isGold) {
                Profile.updateGold(count);
            } else {
                Profile.updateCash(count);
            }
        } else {

            if (isGold) {
                Profile.updateGold(count);
            } else {
                Profile.updateCash(count);
            }

            // A failing top bar refresh is printed and ignored, so the grant already applied stays
            // in place.
            try {
                App.menu.newTopbar.refreshWithAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The first purchase sets isBuyer once, adds the first-purchase prize and shows its reward
        // menu; later purchases skip this block.
        if (!Profile.isBuyer) {
            Profile.isBuyer = true;
            Profile.addFirstPurchasePrize();
            App.menu.newFirstRewardMenu.show();
        }

    }

    /**
     * Registers the checkout pay type with PayTypeUtil before reading back the list of active pay
     * types.
     */
    private int[] createPayType() {
        PayTypeUtil.addCheckout();
        return PayTypeUtil.getActivePayType();
    }

    /**
     * One gallery row for a single offer. index is the 1-based offer number and isGold picks the
     * currency, which selects the picture, price string, amount column and discount slot.
     */
    public class BuyBtn extends Gallery2Item {
        private Sprite2D _spriteBg;
        private Sprite2D _spritePic;

        private ShopButton _buyButton;
        private TextSprite _price;
        private TextSprite _number;
        private TextSprite _originalNumber;

        private Sprite2D cutLine;
        private Sprite2D _addPercent;

        public BuyBtn(final int index, final boolean isGold) {
            this.setSize(520, 110);

            this.moveTLTo(240, 350);
            _spriteBg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_shop_mark"));
            if (isGold) {
                _spritePic = new Sprite2D(ResourcesManager.getInstance().getRegion("t_shop_gold_" + (index - 1)));
            } else {
                _spritePic = new Sprite2D(ResourcesManager.getInstance().getRegion("t_shop_cash_" + (index - 1)));
            }
            _price = new TextSprite(ResourcesManager.getInstance().getRegions("t_dollar", 0, 12, "t_bug_fix", 0, 1),
                    "0123456789.s-");
            _price.setAlign(3);

            _number = new TextSprite(ResourcesManager.getInstance().getRegions("t_shop_num", 0, 13,
                    "t_bug_fix", 0, 2),
                    "0123456789x,#-.");
            _number.setAlign(1);

            _originalNumber = new TextSprite(ResourcesManager.getInstance().getRegions("t_shop_num", 0,
                    13, "t_bug_fix", 0, 2),
                    "0123456789x,#-.");
            // This alpha is replaced by 0.6 at the end of the constructor. The 0.8 scale is also
            // passed to measureLength so the strike line matches the smaller text.
            _originalNumber.setRGBA(1f, 1f, 1f, 0.75f);
            _originalNumber.setScaleSelf(0.8f);

            cutLine = new Sprite2D(ResourcesManager.getInstance().getRegion("shop_dot"));

            _addPercent = new Sprite2D();
            _addPercent.setSize(155, 102);
            _buyButton = new ShopButton();

            this.addChild(_spriteBg);
            this.addChild(_spritePic);
            this.addChild(_buyButton);

            this.addChild(_price);
            this.addChild(_number);
            this.addChild(_originalNumber);
            this.addChild(cutLine);
            this.addChild(_addPercent);

            _buyButton.moveTLTo(639, 321);
            _spriteBg.moveTLTo(238, 346);
            _price.moveTo(716, 294);
            _addPercent.moveTLTo(543, 346);

            // Price strings come from column 0 of shopBankPriceStr for gold and column 1 for cash,
            // with "s" appended, which is a glyph in _price's character set.
            if (isGold) {
                _price.setText(Constant.shopBankPriceStr[index - 1][0] + "s");
            } else {
                _price.setText(Constant.shopBankPriceStr[index - 1][1] + "s");
            }

            _number.moveTLTo(406, 295);
            float len = 0;
            // _number shows the discounted amount, _originalNumber shows the base amount, and len
            // is the base text's width at its scale. For example, base 200 with factor 1.5 shows
            // x300 and x200.
            if (isGold) {
                _spritePic.moveTLTo(260, goldPosition[index - 1] + 324);
                _number.setText("x"
                        + numFormat((int) (Constant.shopBankPrice[index - 1][1]
                                * DiscountManager.getInstance().discounts[index + 4 - 1].discount)));
                _originalNumber.setText("x" + numFormat(Constant.shopBankPrice[index - 1][1]));
                len = lengthMeasure.measureLength("x"
                        + numFormat(Constant.shopBankPrice[index - 1][1]),
                        _originalNumber.getScaleX());
            } else {
                _spritePic.moveTLTo(260, cashPosition[index - 1] + 324);
                _number.setText("x"
                        + numFormat((int) (Constant.shopBankPrice[index - 1][3]
                                * DiscountManager.getInstance().discounts[index - 1].discount)));
                _originalNumber.setText("x" + numFormat(Constant.shopBankPrice[index - 1][3]));
                len = lengthMeasure.measureLength("x"
                        + numFormat(Constant.shopBankPrice[index - 1][3]),
                        _originalNumber.getScaleX());
            }
            // The badge gets a texture for offers 2 to 4 but stays hidden unless setDiscountInfo
            // shows it; offer 1 keeps a sprite with no texture.
            _addPercent.setVisible(false);
            switch (index) {
                case 2:
                    _addPercent.setTextureRegion(ResourcesManager.getInstance().getRegion("shop_cheap_20"));
                    break;
                case 3:
                    _addPercent.setTextureRegion(ResourcesManager.getInstance().getRegion("shop_cheap_40"));
                    break;
                case 4:
                    _addPercent.setTextureRegion(ResourcesManager.getInstance().getRegion("shop_cheap_60"));
                    break;

            }

            // This is the default layout without a discount: only the amount shows, at y 295.
            // setDiscountInfo reverses all three settings when the slot has a discount.
            cutLine.setVisible(false);
            _originalNumber.setVisible(false);
            _number.moveTLTo(406, 295);
            _originalNumber.moveTLTo(406, 295);

            // The discounted layout needs both the global Profile.isDiscount flag and the slot's
            // own isDiscount flag, using the same slot index as the amount above.
            if (Profile.isDiscount) {

                _addPercent.setVisible(false);
                if (isGold) {
                    if (DiscountManager.getInstance().discounts[index + 4 - 1].isDiscount) {
                        int imageType = DiscountManager.getInstance().discounts[index + 4 - 1].imageType;

                        setDiscountInfo(imageType);
                    }
                } else {
                    if (DiscountManager.getInstance().discounts[index - 1].isDiscount) {
                        int imageType = DiscountManager.getInstance().discounts[index - 1].imageType;

                        setDiscountInfo(imageType);
                    }
                }

            }

            // Strike-through line over the original (undiscounted) amount
            cutLine.setScaleSelf(len, 4f);

            // Tilts the stretched line by 10 and centres it len / 2 to the right of the original
            // amount's position, so it spans the measured width.
            cutLine.setRotateSelf(10);
            cutLine.moveTo(_originalNumber.translateX() + len / 2.0f, _originalNumber.translateY());

            // The click plays a sound, then converts the offer to its 0-based index before
            // starting the payment.
            _buyButton.setClickListener(new FClickListener() {
                @Override
                public void onClick(float icx, float icy) {
                    SoundManager.play(SoundManager.CLICK);
                    buyGoldAndCash(index - 1, isGold);
                }
            });

            // Only gold buttons register the per-frame sparkle update, so cash rows never draw
            // stars.
            if (isGold) {
                _spritePic.registeUpdate(new IUpdateHandler() {
                    @Override
                    public void onUpdate() {
                        update(index);
                    }
                });
            }
            _originalNumber.setRGBA(1f, 1f, 1f, 0.6f);
        }

        /**
         * Switches the row to the discounted layout. Image type 1 shows the "shop_bigscale" badge,
         * types 0 and 2 hide it, and any other value leaves the badge as it was. In every case the
         * strike line and original amount appear, and the current amount moves down to y 310.
         */
        private void setDiscountInfo(int imageType) {
            switch (imageType) {
                case 0:
                    _addPercent.setVisible(false);
                    break;
                case 1:
                    _addPercent.setVisible(true);
                    _addPercent.setTextureRegion(ResourcesManager.getInstance().getRegion("shop_bigscale"));
                    break;
                case 2:
                    _addPercent.setVisible(false);
                    break;
            }
            cutLine.setVisible(true);
            _originalNumber.setVisible(true);
            _number.moveTLTo(406, 310);
        }

        @Override
        public void onFocusChanged(boolean hasFocus) {
        }

        /**
         * Frame counter and the frame count at which the next star spawns; the first star appears
         * after 48 frames.
         */
        private int _starCount = 0;
        private int _flag = 48;

        // Spawns a sparkle star at a random preset location after a random number of frames.
        private void update(int index) {
            // Each call either counts one frame or, once the counter reaches _flag, spawns a star
            // and draws a new wait of 36 to 55 frames.
            if (_starCount == _flag) {
                _flag = _random.nextInt(20) + 36;
                _starCount = 0;
                int length = _starLocation[index - 1].length;

                if (length > _starLocation[index - 1].length) {
                    length = length % (_starLocation[index - 1].length - 1);
                }

                // Picks one of the row's preset points; the star sits at the button's left plus
                // the x offset and its top minus the y offset.
                int sid = _random.nextInt(length);
                // Stars come from the shared pool, are added as children of this button, and
                // receive the pool through initInfo.
                NewShopMenuGoldStar star = _starPool.getFreeElement();

                addChild(star.starSprite);
                star.initInfo(left() + _starLocation[index - 1][sid][0], top() - _starLocation[index - 1][sid][1],
                        _starPool);

                // Re-applies the same clipping rectangle as showMenu after the star has been
                // attached.
                _gallery.setMask(231, 15, 831, 354);

            } else {
                ++_starCount;
            }
        }

        @Override
        public void onItemStop() {

        }
    }

    /**
     * Shared by all gold buttons; it is created in the outer constructor with an initial capacity
     * of 10.
     */
    private BankStarPool _starPool;

    /**************************************
     * pool
     **************************************/
    public class BankStarPool extends AbsPool<NewShopMenuGoldStar> {
        public BankStarPool(int initCapacity) {
            super(initCapacity);
        }

        /**
         * Creates one star and stores it in the base class's _pool list whenever a new element is
         * requested.
         */
        @Override
        protected void newFreeElement() {
            NewShopMenuGoldStar newPoint = new NewShopMenuGoldStar();
            _pool.add(newPoint);
        }

        @Override
        public NewShopMenuGoldStar getFreeElement() {
            return super.getFreeElement();
        }
    }
}
