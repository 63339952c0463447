/*
 * Builds the shop screen: a background, three tab buttons (bank, item, addition), a scroll slider
 * and the three tab panels, all under one root node. shopState records which tab is showing and is
 * 0 until initState picks the first tab, which has to happen each time the shop opens. A tab click
 * goes through changeState, which acts only when the tab differs and no panel is fading.
 * changeState animates the buttons with btnChange and asks the current panel to dismiss. That
 * panel's end listener calls doShow, which shows the new panel and only then updates shopState.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.GameData;
import com.solbelor.zombiex.constant.Constant;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;
import com.umeng.analytics.game.UMGameAgent;

public class ShopMenuNew {
    public GameNode2D gameNode;

    /**
     * Tab ids shared with the panels, which pass them back through doShow; 0 means no tab is
     * selected yet.
     */
    public static final int STATE_BANK = 1;
    public static final int STATE_ITEM = 2;
    public static final int STATE_ADDI = 3;

    /**
     * Changed only in initState and doShow, never in changeState, so during a switch it still
     * names the tab being faded out.
     */
    public int shopState = 0;

    private Sprite2D _bg;
    private GameNode2D _bankBtn;
    private Sprite2D _bankImg;
    private Sprite2D _bankBtnWord;

    private GameNode2D _itemBtn;
    private Sprite2D _itemImg;
    private Sprite2D _itemBtnWord;

    private GameNode2D _additionBtn;
    private Sprite2D _additionImg;
    private Sprite2D _additionBtnWord;

    private Sprite2D _leftPanelBg;
    private Sprite2D _cutOffBg;
    private Sprite2D _showPanel;
    /**
     * Public, and moved every frame by its update handler to follow the scroll position of the
     * visible tab.
     */
    public Sprite2D slider;
    private BlackBg _blackBg;

    public ShopBankMenuNew bankMenuNode;
    public ShopItemMenuNew itemMenuNode;
    public ShopAdditionMenuNew additionMenuNode;

    public NewFirstCashPopMenu newFirstCashPopMenu;

    public ShopMenuNew(GameNode2D fatherNode) {
        // Fires the analytics event once per construction of the shop.
        UMGameAgent.onEvent(GameActivity.INSTANCE, "cfEnterStore");
        gameNode = new GameNode2D();

        _blackBg = new BlackBg();
        newFirstCashPopMenu = new NewFirstCashPopMenu();

        gameNode.addChild(_blackBg);

        _bg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_middle_gun_panel"));

        _bankBtn = new GameNode2D();
        _bankImg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_tab_bank"));
        _bankBtnWord = new Sprite2D(ResourcesManager.getInstance().getRegion("t_word_bank"));

        _itemBtn = new GameNode2D();
        _itemImg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_tab_goods"));
        _itemBtnWord = new Sprite2D(ResourcesManager.getInstance().getRegion("t_word_item"));

        _additionBtn = new GameNode2D();
        _additionImg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_tab_addtion"));
        _additionBtnWord = new Sprite2D(ResourcesManager.getInstance().getRegion("t_word_addition"));

        _leftPanelBg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_left_shop_panel"));
        _cutOffBg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_sale_bar"));
        _showPanel = new Sprite2D(ResourcesManager.getInstance().getRegion("t_shop_bg"));

        slider = new Sprite2D(ResourcesManager.getInstance().getRegion("t_slider_block"));

        // Each button is a 208 by 136 container; the click listeners are registered on the image
        // sprites inside it, while the fades and scaling act on the container.
        _bankBtn.setSize(208f, 136f);
        _itemBtn.setSize(208f, 136f);
        _additionBtn.setSize(208f, 136f);

        gameNode.addChild(_bg);
        gameNode.addChild(_leftPanelBg);
        gameNode.addChild(_cutOffBg);
        gameNode.addChild(_showPanel);

        gameNode.addChild(_bankBtn);
        gameNode.addChild(_itemBtn);
        gameNode.addChild(_additionBtn);

        gameNode.addChild(slider);

        _bankBtn.addChild(_bankImg);
        _bankBtn.addChild(_bankBtnWord);

        _itemBtn.addChild(_itemImg);
        _itemBtn.addChild(_itemBtnWord);

        _additionBtn.addChild(_additionImg);
        _additionBtn.addChild(_additionBtnWord);

        // Each panel attaches its own root node to gameNode in its constructor, so all three exist
        // at once and are switched only by visibility.
        bankMenuNode = new ShopBankMenuNew(gameNode);
        itemMenuNode = new ShopItemMenuNew(gameNode);
        additionMenuNode = new ShopAdditionMenuNew(gameNode);

        newFirstCashPopMenu = new NewFirstCashPopMenu();

        newFirstCashPopMenu.init(gameNode);

        _itemBtn.moveTLTo(10, 420);
        _itemImg.moveTLTo(81, 372);
        _itemBtnWord.moveTLTo(31, 413);

        _additionBtn.moveTLTo(10, 318);
        _additionImg.moveTLTo(81, 248);
        _additionBtnWord.moveTLTo(30, 278);

        _bankBtn.moveTLTo(10, 216);
        _bankImg.moveTLTo(81, 127);
        _bankBtnWord.moveTLTo(30, 145);

        _blackBg.moveTo(427, 240);
        _bg.moveBLTo(0, 0);

        _leftPanelBg.moveTLTo(9, 421);
        _cutOffBg.moveTLTo(231, 420);
        _showPanel.moveTLTo(231, 353);

        slider.moveTLTo(800, 178);

        // Registers the three tab clicks; these go through changeState.
        registeClick();

        // Keep the slider in step with the scroll position of the visible gallery
        slider.registeUpdate(new IUpdateHandler() {
            @Override
            public void onUpdate() {
                switch (shopState) {
                    case STATE_BANK:
                        slider.moveTLTo(slider.left(),
                                282 - bankMenuNode._gallery.scrollRate * 177f);
                        break;
                    case STATE_ITEM:
                        slider.moveTLTo(slider.left(),
                                282 - itemMenuNode._gallery.scrollRate * 177f);
                        break;
                    case STATE_ADDI:
                        slider.moveTLTo(slider.left(),
                                282 - additionMenuNode._gallery.scrollRate * 177f);
                        break;
                }
            }
        });
        // The shop is attached to the parent only after it is fully built.
        fatherNode.addChild(gameNode);

        // Under this version check the bank tab is hidden, and initState starts on the item tab
        // instead.
        if (Constant.isSamsungVersion()) {
            _bankBtn.setVisible(false);
        }
    }

    public boolean isBank() {
        return shopState == STATE_BANK;
    }

    /**
     * Selects the starting tab: bank normally, item under the version check. The other panels are
     * hidden outright, not faded. The unselected buttons are set at once to alpha 0.36, the same
     * dim value btnChange fades to.
     */
    public void initState() {
        gameNode.setVisible(true);
        if (!Constant.isSamsungVersion()) {
            btnChange(shopState, STATE_BANK);
            shopState = STATE_BANK;
            bankMenuNode.showMenu();
            itemMenuNode.gameNode.setVisible(false);
            additionMenuNode.gameNode.setVisible(false);
            additionMenuNode._infoNode.setVisible(false);

            // The first-purchase popup appears at most once while GameData.isFirstCashShow stays
            // true, and only for a player who is not a buyer.
            if (Profile.isBuyer == false && GameData.isFirstCashShow == false) {
                App.menu.shopPopMenu.show();
                GameData.isFirstCashShow = true;
            }

            _itemBtn.setRGBA(1f, 1f, 1f, 1f * 0.36f);
            _itemBtn.setScaleSelf(1f / 0.9f);
            _additionBtn.setRGBA(1f, 1f, 1f, 1f * 0.36f);
            _additionBtn.setScaleSelf(1f / 0.9f);
        } else {
            btnChange(shopState, STATE_ITEM);

            shopState = STATE_ITEM;

            itemMenuNode.showMenu();
            bankMenuNode.gameNode.setVisible(false);
            additionMenuNode.gameNode.setVisible(false);
            additionMenuNode._infoNode.setVisible(false);

            _additionBtn.setRGBA(1f, 1f, 1f, 1f * 0.36f);
            _additionBtn.setScaleSelf(1f / 0.9f);
        }
    }

    private void registeClick() {
        _bankImg.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float localX, float localY) {
                SoundManager.play(SoundManager.CLICK);
                changeState(STATE_BANK);
            }
        });

        _itemImg.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float localX, float localY) {
                SoundManager.play(SoundManager.CLICK);
                changeState(STATE_ITEM);
            }
        });

        _additionImg.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float localX, float localY) {
                SoundManager.play(SoundManager.CLICK);
                changeState(STATE_ADDI);
            }
        });
    }

    /**
     * True only when no panel is inside a fade. This keeps a second click from starting a dismiss
     * while the previous doShow is still pending.
     */
    public boolean canChange() {
        return bankMenuNode.animationFinish && itemMenuNode.animationFinish
                && additionMenuNode.animationFinish;
    }

    /**
     * Ignores clicks on the current tab and clicks made during a fade; shopState is updated later
     * by doShow.
     */
    public void changeState(int state) {
        if (shopState != state && canChange()) {
            btnChange(shopState, state);
            doBack(shopState, state);
        }
    }

    /**
     * state is the tab being left; its panel fades out and passes nextState on to doShow through
     * its end listener.
     */
    private void doBack(final int state, final int nextState) {
        switch (state) {
            case STATE_BANK:
                bankMenuNode.dismissMenu(nextState);
                break;
            case STATE_ITEM:
                itemMenuNode.dismissMenu(nextState);
                break;
            case STATE_ADDI:
                additionMenuNode.dismissMenu(nextState);
                break;
        }
    }

    /**
     * Fades the outgoing button to alpha 0.36 and scales it by 0.9, and brings the incoming button
     * to full alpha with scale 1/0.9. An id outside 1..3, such as 0 on the first initState, skips
     * that half, so only the incoming button animates.
     */
    private void btnChange(final int state, final int nextState) {
        FLog.e("state> " + state + " ,nextState >" + nextState);
        switch (state) {
            case STATE_BANK:
                Animation.getInstance().executeScale(_bankBtn, new int[] {
                    4
                }, new float[] {
                        1, 0.9f
                });
                Animation.getInstance().executeColor(_bankBtn, new int[] {
                        4
                }, new float[][] {
                            new float[] {
                                    1, 1, 1, 1
                            }, new float[] {
                                    1, 1, 1, 0.36f
                            }
                        });
                break;
            case STATE_ITEM:
                Animation.getInstance().executeScale(_itemBtn, new int[] {
                    4
                }, new float[] {
                        1, 0.9f
                });
                Animation.getInstance().executeColor(_itemBtn, new int[] {
                        4
                }, new float[][] {
                            new float[] {
                                    1, 1, 1, 1
                            }, new float[] {
                                    1, 1, 1, 0.36f
                            }
                        });
                break;
            case STATE_ADDI:
                Animation.getInstance().executeScale(_additionBtn, new int[] {
                    4
                }, new float[] {
                        1, 0.9f
                });
                Animation.getInstance().executeColor(_additionBtn, new int[] {
                        4
                }, new float[][] {
                            new float[] {
                                    1, 1, 1, 1
                            }, new float[] {
                                    1, 1, 1, 0.36f
                            }
                        });
                break;
            default:
                break;
        }

        switch (nextState) {
            case STATE_BANK:
                Animation.getInstance().executeScale(_bankBtn, new int[] {
                    4
                }, new float[] {
                        1, 1f / 0.9f
                });
                Animation.getInstance().executeColor(_bankBtn, new int[] {
                        4
                }, new float[][] {
                            new float[] {
                                    1, 1, 1, 0.36f
                            }, new float[] {
                                    1, 1, 1, 1
                            }
                        });
                break;
            case STATE_ITEM:
                Animation.getInstance().executeScale(_itemBtn, new int[] {
                    4
                }, new float[] {
                        1, 1f / 0.9f
                });
                Animation.getInstance().executeColor(_itemBtn, new int[] {
                        4
                }, new float[][] {
                            new float[] {
                                    1, 1, 1, 0.36f
                            }, new float[] {
                                    1, 1, 1, 1
                            }
                        });
                break;
            case STATE_ADDI:
                Animation.getInstance().executeScale(_additionBtn, new int[] {
                    4
                }, new float[] {
                        1, 1f / 0.9f
                });
                Animation.getInstance().executeColor(_additionBtn, new int[] {
                        4
                }, new float[][] {
                            new float[] {
                                    1, 1, 1, 0.36f
                            }, new float[] {
                                    1, 1, 1, 1
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Called from a panel's dismiss end listener, or from wherever needs a tab shown directly.
     * shopState is set even when state matches no case.
     */
    public void doShow(final int state) {
        switch (state) {
            case STATE_BANK:
                bankMenuNode.showMenu();
                break;
            case STATE_ITEM:
                itemMenuNode.showMenu();
                break;
            case STATE_ADDI:
                additionMenuNode.showMenu();
                break;
        }
        shopState = state;
    }

    /**
     * Refreshes the item and addition tabs after Profile values change elsewhere, such as a
     * purchase made in the bank tab.
     */
    public void shopRefresh() {
        itemMenuNode.updateItemInfo();
        additionMenuNode.refresh();
    }
}
