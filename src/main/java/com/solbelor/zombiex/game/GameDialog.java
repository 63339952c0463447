/*
 * Holds the game's pop-up dialogs and installs two Android message handlers in GameData, so other
 * code can open UI by sending a message. The constructor builds one instance of each dialog class
 * for the given activity. It then sets recoverHandler, whose what-0 message builds the revive
 * panel as sprites under App.game.gameNode and links its two buttons to the payment call and to
 * App.dyingPage. It also sets commonHandler, which opens the gold purchase confirmation or the
 * ready-menu no-money dialog from the message's arg1 and arg2. setReviveVisible shows or hides the
 * revive panel and relies on that what-0 message having been handled first.
 */
package com.solbelor.zombiex.game;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.menu.dialog.CommonDialog;
import com.solbelor.zombiex.menu.dialog.ConfirmBuyDialog;
import com.solbelor.zombiex.menu.dialog.GameMoneyNotEnoughDialog;
import com.solbelor.zombiex.menu.dialog.RateDilaog;
import com.solbelor.zombiex.menu.dialog.ReadyMenuNoMoneyDilaog;
import com.solbelor.zombiex.menu.dialog.ReviveDialog;
import com.solbelor.zombiex.menu.dialog.SlotsMenuNoMoneyDilaog;
import com.solbelor.zombiex.menu.dialog.StartMenuCommonDialog;
import com.solbelor.zombiex.menu.dialog.WeaponShopNoMoneyDilaog;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.lenovo.paysdk.IPayResultCallback;
import com.lenovo.paysdk.PaySDKApi;
import com.telbevia.game.LenovoSdkManager;
import com.umeng.analytics.game.UMGameAgent;

public class GameDialog
{
    public Dialog recoverConfirmDialog;
    /**
     * Revive panel sprites. These six fields stay null until recoverHandler handles a what-0
     * message, and each such message assigns new instances to them.
     */
    public Sprite2D recoverBg;
    public Sprite2D confirm;
    public Sprite2D cancell;
    public TextSprite coinNum;
    public TextSprite goldNum;
    public TextSprite expNum;

    public ConfirmBuyDialog          confirmBuyDialog;
    public WeaponShopNoMoneyDilaog   weaponShopNoMoneyDialog;
    public ReadyMenuNoMoneyDilaog    readyMenuNoMoneyDilaog;
    public CommonDialog              commonDialog;
    public GameMoneyNotEnoughDialog  gameMoneyNotEnoughDialog;
    public ReviveDialog              recoverDialog;
    public RateDilaog                rateSignUpDilaog;
    public SlotsMenuNoMoneyDilaog    slotsMenuNoMoneyDialog;
    public StartMenuCommonDialog     startMenuCommonDialog;

    /**
     * Values of msg.what for commonHandler. Only 1 and 2 have a case there, so a message with 0
     * reaches the default branch and does nothing.
     */
    public final static int   DIALOG_CONFIRM_BUY_CASH = 0;
    public final static int   DIALOG_CONFIRM_BUY_GOLD = 1;
    public final static int   DIALOG_READY_MENU_NO_MONEY = 2;

    public GameDialog(Activity act)
    {
        confirmBuyDialog = new ConfirmBuyDialog(act);
        weaponShopNoMoneyDialog = new WeaponShopNoMoneyDilaog(act);
        readyMenuNoMoneyDilaog = new ReadyMenuNoMoneyDilaog(act);
        commonDialog = new CommonDialog(act);
        gameMoneyNotEnoughDialog = new GameMoneyNotEnoughDialog(act);
        recoverDialog = new ReviveDialog(act);
        rateSignUpDilaog = new RateDilaog(act);
        slotsMenuNoMoneyDialog = new SlotsMenuNoMoneyDilaog(act);
        startMenuCommonDialog = new StartMenuCommonDialog(act);

        // Handler() with no arguments binds to the Looper of the constructing thread, so
        // GameDialog has to be built on a thread that has one. handleMessage then runs on that
        // thread, whichever thread sent the message.
        GameData.recoverHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 0:
                    {
                        // The background is made touchable, and the buttons and number texts are
                        // added as its children so they sit inside the panel.
                        recoverBg = new Sprite2D(ResourcesManager.getInstance().getRegion("recover_bg"));
                        App.game.gameNode.addChild(recoverBg);
                        recoverBg.moveTo(410, 240);
                        recoverBg.setTouchable(true);
                        confirm =  new Sprite2D(ResourcesManager.getInstance().getRegion("try_confirm_1"));// pay cash
                        recoverBg.addChild(confirm);
                        confirm.moveTo(410, 120);
                        cancell =  new Sprite2D(ResourcesManager.getInstance().getRegion("ui_promotion_gb"));// cancel
                        recoverBg.addChild(cancell);
                        cancell.moveTo(648, 377);
                        
                        // A TextSprite draws only the characters in the given string. setText gets
                        // the value as a decimal string: a coinReward of 150 becomes "150", and a
                        // negative value would use the '-' glyph.
                        coinNum = new TextSprite(ResourcesManager.getInstance().getRegions("num_coin", 0, 10,"t_bug_fix", 0,2),
                                "0123456789-.");
                        recoverBg.addChild(coinNum);
                        coinNum.moveTo(420, 230);
                        // The reward and experience values are read once, when the message is
                        // handled, and are not refreshed while the panel stays open.
                        coinNum.setText(Profile.coinReward + "");
                        
                        goldNum = new TextSprite(ResourcesManager.getInstance().getRegions("num_diamond", 0, 10,"t_bug_fix", 0, 2),
                                "0123456789-.");
                        recoverBg.addChild(goldNum);
                        goldNum.moveTo(420, 200);
                        goldNum.setText(Profile.goldReward+ "");
                        
                        expNum = new TextSprite(ResourcesManager.getInstance().getRegions("num_coin", 0, 10,"t_bug_fix", 0, 2),
                                "0123456789-.");
                        recoverBg.addChild(expNum);
                        expNum.moveTo(420, 170);
                        expNum.setText(Profile.currentExperience+ "");
                        
                        confirm.registeClickListener(new FClickListener()
                        {

                            @Override
                            public void onClick(float x, float y)
                            {           
                                // The panel is hidden before the payment call starts, and whether
                                // the player revives is decided only in the callback.
                                setReviveVisible(false);
                                PaySDKApi.pay(GameActivity.INSTANCE, LenovoSdkManager.getInstance().initPay("1"), // 乐联网复活
                                        new IPayResultCallback()
                                        {
                                            @Override
                                            public void onPayResult(ResultBean result)
                                            {
                                                // A null result counts as a failed payment and the
                                                // player dies. Only a successful result revives the
                                                // player and records the cfRevive analytics event.
                                                if (result != null && result.isSuccess())
                                                {
                                                    App.dyingPage.recover();
                                                    UMGameAgent.onEvent(GameActivity.INSTANCE, "cfRevive"); 
                                                }
                                                else
                                                {
                                                    App.dyingPage.die();
                                                }
                                            }
                                        });
                            }
                        });
                        cancell.registeClickListener(new FClickListener()
                        {

                            @Override
                            public void onClick(float x, float y)
                            {
                                // Cancelling skips payment entirely: the panel is hidden and the
                                // player dies at once.
                                setReviveVisible(false);
                                App.dyingPage.die();
                            }
                        });
                        
                        break;
                    }
                }
            }
        };
        // Any other what value, including 0, is ignored.
        GameData.commonHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Dispatches on msg.what and forwards arg1 and arg2 unchanged, so senders must
                // fill those fields with what the chosen dialog's show expects.
                switch (msg.what)
                {
                    case DIALOG_CONFIRM_BUY_GOLD:
                        // The currency is fixed to gold here and -1 is always passed as the last
                        // argument.
                        App.dialog.confirmBuyDialog.show(msg.arg1,
                                ConfirmBuyDialog.CURRENCY_GOLD, msg.arg2, -1);
                        break;
                    case DIALOG_READY_MENU_NO_MONEY:
                    	 App.dialog.readyMenuNoMoneyDilaog.show(msg.arg1,msg.arg2);
                        break;

                    default:
                        break;
                }
            }
        };

    }

    /**
     * Sets each revive sprite's visibility one by one. This must not run before a what-0 message
     * has created them, since the fields would still be null.
     */
    public void setReviveVisible(boolean isShow)
    {
        recoverBg.setVisible(isShow);
        confirm.setVisible(isShow);
        cancell.setVisible(isShow);
        goldNum.setVisible(isShow);
        coinNum.setVisible(isShow);
        expNum.setVisible(isShow);
    }
}
