/*
 * Builds the settings panel where the player toggles background music and sound effects, with a
 * close area and a service notice that has a confirm button. init creates every node once and must
 * run before show, dismiss or reload. It adds the panel under the given parent, places children at
 * fixed coordinates, wires the clicks and syncs both toggles with the static Profile flags, which
 * the toggle handlers then read and write directly. show slides the panel in and blocks touches
 * until the animation ends, while dismiss slides it out and then runs the caller's callback before
 * hiding it.
 */
package com.solbelor.zombiex.menu;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.music.MusicManager;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;

public class NewSettingMenu {
    private NodeBtn _musicBtn;
    private NodeBtn _soundBtn;
    private Sprite2D _bg;
    /**
     * Click target that closes the panel; it holds no picture of its own and is only sized and
     * placed in init.
     */
    private GameNode2D _gameCloseNode;

    private Sprite2D serviceBg;
    private SimpleButton confirm;

    public GameNode2D gameNode;

    public void init(GameNode2D fatherNode) {
        gameNode = new GameNode2D();
        gameNode.moveTo(0, 0);
        fatherNode.addChild(gameNode);
        _bg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_settingMenuBg"));

        _musicBtn = new NodeBtn(gameNode);
        _soundBtn = new NodeBtn(gameNode);

        _gameCloseNode = new GameNode2D();

        _musicBtn.init("t_settingMenuMusic", "t_settingMenuMusicText");
        _soundBtn.init("t_settingMenuSound", "t_settingMenuSoundText");
        serviceBg = new Sprite2D(ResourcesManager.getInstance().getRegion("serviceBg"));
        confirm = new SimpleButton(ResourcesManager.getInstance().getRegion("serviceConfirm"),
                ResourcesManager.getInstance().getRegion("serviceConfirm"));

        // The close node is added only after addElement, so it comes after the panel elements in
        // gameNode's children.
        addElement();
        gameNode.addChild(_gameCloseNode);
        moveElement();


        // Width 600 and height 410 with the bottom-right corner at (854, 0), so the area spans x
        // 254 to 854.
        _gameCloseNode.setSize(600, 410);
        _gameCloseNode.moveBRTo(854, 0);
        registeClick();
        // setOffPic(true) shows the button's own picture, so passing the flag directly shows "on"
        // art exactly when the setting is on.
        _musicBtn.setOffPic(Profile.isMusicOn);
        _soundBtn.setOffPic(Profile.isEffectMusicOn);
    }

    private void addElement() {
        gameNode.addChild(_bg);
        gameNode.addChild(_musicBtn.gameNode);
        gameNode.addChild(_soundBtn.gameNode);
        gameNode.addChild(serviceBg);
        gameNode.addChild(confirm);
    }

    private void moveElement() {
        gameNode.moveTo(0, 0);
        _bg.moveBLTo(0, 0);
        _soundBtn.gameNode.moveTo(110, 300);
        _musicBtn.gameNode.moveTo(110, 80);
        serviceBg.moveTLTo(250, 380);
        confirm.moveTo(530, 110);
    }

    private void registeClick() {
        _musicBtn.setBtnEffect(new BtnEffect() {
            @Override
            public void onClick() {
                SoundManager.play(SoundManager.CLICK);
                // Flips the flag, swaps the picture and pauses the music, or restarts the main
                // menu track when turning it back on.
                if (Profile.isMusicOn) {
                    Profile.isMusicOn = false;
                    _musicBtn.off();
                    MusicManager.pause();
                } else {
                    Profile.isMusicOn = true;
                    _musicBtn.on();
                    MusicManager.start(MusicManager.MAIN_MENU_MUSIC);
                }
            }
        });

        _soundBtn.setBtnEffect(new BtnEffect() {

            @Override
            public void onClick() {
                SoundManager.play(SoundManager.CLICK);
                // Only the flag and the picture change here; no sound call depends on the new
                // value in this handler.
                if (Profile.isEffectMusicOn) {
                    Profile.isEffectMusicOn = false;
                    _soundBtn.off();
                } else {
                    Profile.isEffectMusicOn = true;
                    _soundBtn.on();
                }
            }
        });
        _gameCloseNode.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float arg0, float arg1) {
                SoundManager.play(SoundManager.CLICK);
                // The topbar runs its back transition, and when it ends the first page becomes
                // touchable again and the topbar switches to menu type 2 and redraws.
                App.menu.newTopbar.clickBackOnSetting(new NewChangeMenuManager() {

                    @Override
                    public void onEnd() {
                        App.menu.newFirstPage.gameNode.setTouchable(true);
                        App.menu.newTopbar.setMenuType(2);
                        App.menu.newTopbar.refresh();
                    }
                });
            }
        });
    }

    /**
     * init never registers a listener on confirm, so confirm does nothing until reload has been
     * called.
     */
    public void reload() {
        registeClickService();
    }

    private void registeClickService() {
        confirm.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float arg0, float arg1) {
                // Gives touch back to the first page and hides the notice and its button together.
                App.menu.newFirstPage.gameNode.setTouchable(true);
                serviceBg.setVisible(false);
                confirm.setVisible(false);
                SoundManager.play(SoundManager.CLICK);
            }
        });
    }

    public void show() {
        gameNode.setVisible(true);
        // Touch stays off while the panel slides, so no button fires mid-animation; the end
        // listener turns it back on.
        gameNode.setTouchable(false);
        // dismiss passes the same two coordinate pairs in swapped order, so this move is its
        // reverse.
        Animation.getInstance().executeMove(gameNode,
                new int[]{8}, new float[]{-200, 0, 0, 0});
        gameNode.whenAnimationEnd(new AnimationEndListener() {

            @Override
            public void onAnimationEnd() {
                gameNode.setTouchable(true);
            }
        });
        // Re-syncs both pictures with Profile each time the panel opens.
        _musicBtn.setOffPic(Profile.isMusicOn);
        _soundBtn.setOffPic(Profile.isEffectMusicOn);
        // The service notice starts hidden on every show.
        serviceBg.setVisible(false);
        confirm.setVisible(false);
    }

    public void dismiss(final NewChangeMenuManager changeMenuManager) {
        gameNode.setTouchable(false);
        Animation.getInstance().executeMove(gameNode,
                new int[]{8}, new float[]{0, 0, -200, 0});
        // The callback runs while the panel is still visible; only after it returns is the panel
        // hidden, with touch restored for the next use.
        gameNode.whenAnimationEnd(new AnimationEndListener() {

            @Override
            public void onAnimationEnd() {
                // A null callback is allowed and just skips the notification.
                if (changeMenuManager != null) {
                    changeMenuManager.onEnd();
                }
                gameNode.setTouchable(true);
                gameNode.setVisible(false);
            }
        });
    }

    /**
     * Pairs a toggle picture with a caption under one node; only the picture receives clicks,
     * which it forwards to the BtnEffect.
     */
    class NodeBtn {
        public GameNode2D gameNode;
        private Sprite2D _pic;
        private Sprite2D _text;

        private String _name;

        public NodeBtn(GameNode2D father) {
            gameNode = new GameNode2D();
            father.addChild(gameNode);
        }

        public void init(String pic, String text) {
            _pic = new Sprite2D(ResourcesManager.getInstance().getRegion(pic));
            _text = new Sprite2D(ResourcesManager.getInstance().getRegion(text));
            // The picture's region key is kept so setOffPic can restore the "on" art after showing
            // the shared off image.
            _name = pic;
            gameNode.addChild(_pic);
            gameNode.addChild(_text);
            _pic.registeClickListener(new FClickListener() {
                @Override
                public void onClick(float arg0, float arg1) {
                    // Clicks that arrive before setBtnEffect has been called are ignored.
                    if (_btnEff != null) {
                        _btnEff.onClick();
                    }
                }
            });
            setPosition();
        }

        private void setPosition() {
            gameNode.addChild(_pic);
            gameNode.addChild(_text);
            gameNode.moveTo(0, 0);
            // The caption's top-left corner sits at (-92, 68) relative to the button node, while
            // the picture sits at its origin.
            _text.moveTLTo(-92, 68);
            _pic.moveTo(0, 0);
        }

        // Shows the button's own picture when on, the shared "off" picture otherwise
        public void setOffPic(boolean b) {
            if (b) {
                _pic.setTextureRegion(ResourcesManager.getInstance().getRegion(_name));
            } else {
                _pic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_settingMenuOff"));
            }
        }

        /**
         * Filled in by the outer class's registeClick; it stays null until then.
         */
        private BtnEffect _btnEff = null;

        public void setBtnEffect(BtnEffect be) {
            _btnEff = be;
        }

        public void on() {
            setOffPic(true);
        }

        public void off() {
            setOffPic(false);
        }
    }

    /**
     * Click callback without the touch coordinates that FClickListener passes.
     */
    interface BtnEffect {
        void onClick();
    }
}
