/*
 * Builds and drives a mission-info popup for a chosen stage. show picks a background load task
 * from the map type, and a description load task and region name from the mode. It queues both
 * with ResourcesManager and waits for them to finish. The finish callback then runs create, move,
 * regist and setInfo in that order on a freshly cleared node. create needs data and currentName
 * already set, and move, regist and setInfo all use the sprites create just built. Accept goes to
 * the start menu, loading it first if needed; close or a tap on the dark backdrop hides the popup
 * and releases both loads.
 */
package com.solbelor.zombiex.menu;

import android.util.Log;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.zombiex.GameActivity;
import com.solbelor.zombiex.game.App;
import com.solbelor.zombiex.game.level.SurvivalLevel;
import com.solbelor.zombiex.menu.item.Loading;
import com.solbelor.zombiex.menu.module.FButton;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.resource.CommonLoadTask;
import com.solbelor.zombiex.resource.LoadFinishInterface;
import com.solbelor.zombiex.resource.ResourcesManager;
import com.solbelor.zombiex.util.FLog;
import com.solbelor.zombiex.util.StageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MissionInfoMenuNew {

    /**
     * Child node made under the parent in the constructor; every sprite from create is attached
     * here, and show clears it with removeAll both on entry and again in the load callback before
     * rebuilding.
     */
    public GameNode2D gameNode;
    public BlackBg blackbg;
    public Sprite2D missionDescription;
    public Sprite2D panelBg;
    public Sprite2D leftFrame;
    public Sprite2D task;
    public Sprite2D taskWord;
    public Sprite2D reward;

    public TextSprite rewardText;

    public Sprite2D diff;
    /**
     * Three difficulty markers that all use the same region; setInfo lights or dims each one by
     * alpha.
     */
    public Sprite2D[] diffLevel;
    public FButton accept;
    public FButton close;
    public Sprite2D mapPic;
    public Sprite2D levelTypeIcon;

    /**
     * Stage being shown; it is assigned only inside the load-finish callback in show, so create
     * and setInfo must not run before that callback fires.
     */
    public StageData data;

    //dynamicLoad

    public CommonLoadTask loadForRuin;
    public CommonLoadTask loadForSnow;
    public CommonLoadTask loadForMineArea;
    public CommonLoadTask loadForOutFactory;
    public CommonLoadTask loadForInFactory;
    public CommonLoadTask loadForOutMine;
    public CommonLoadTask loadForRoad;

    /**
     * Indexed by the kill-mode index computed in show; entry i pairs with killNames[i] and
     * killNamesNum[i].
     */
    public List<CommonLoadTask> loadForKill;
    public List<CommonLoadTask> loadForTime;

    public String boss1Name = "t_mission_txt_boss1";
    public String boss2Name = "t_mission_txt_boss2";
    public String botName = "t_mission_txt_bot";

    /**
     * Prefix of the description region for each kill index; show appends a random number to pick
     * one variant.
     */
    public String[] killNames = new String[]{"t_mission_txt_boss0", "t_mission_txt_boss1", "t_mission_txt_boss2", "t_mission_txt_boss3"};
    /**
     * Count of numbered variants per kill prefix; for example index 0 allows suffixes 0 to 4, so
     * names run from t_mission_txt_boss00 to t_mission_txt_boss04.
     */
    public int[] killNamesNum = new int[]{5, 3, 3, 3};
    /**
     * Time-mode counterpart of killNames, used with loadForTime and timeNamesNum by the same
     * index.
     */
    public String[] timeNames = new String[]{"t_mission_txt_bossN0", "t_mission_txt_bossN1", "t_mission_txt_bossN2"};
    public int[] timeNamesNum = new int[]{3, 3, 3};

    /**
     * Background load task chosen from mapType in show and released in dismiss; a mapType outside
     * 0-6 leaves the previous value, or null on first use.
     */
    public CommonLoadTask currentTask;
    public CommonLoadTask currentDescriptionTask;

    public CommonLoadTask loadBoss1Descrip;

    public CommonLoadTask loadBoss2Descrip;

    public CommonLoadTask loadBotDescrip;

    /**
     * Region name for missionDescription; create reads it, so show must set it before create runs.
     */
    public String currentName = "";

    /**
     * Only caches references to the shared load tasks held by ResourcesManager; nothing is loaded
     * until show queues them.
     */
    public MissionInfoMenuNew(GameNode2D father) {
        this.gameNode = father.createNode();

        loadForRuin = ResourcesManager.getInstance().loadMissionBgRuin;
        loadForSnow = ResourcesManager.getInstance().loadMissionBgSnow;
        loadForMineArea = ResourcesManager.getInstance().loadMissionBgMineArea;
        loadForOutFactory = ResourcesManager.getInstance().loadMissionBgOutFactory;
        loadForInFactory = ResourcesManager.getInstance().loadMissionBgInFactory;
        loadForOutMine = ResourcesManager.getInstance().loadMissionBgOutMine;
        loadForRoad = ResourcesManager.getInstance().loadMissionBgRoad;

        loadForKill = new ArrayList<CommonLoadTask>();
        loadForTime = new ArrayList<CommonLoadTask>();

        loadForKill.add(ResourcesManager.getInstance().loadKill0Info);
        loadForKill.add(ResourcesManager.getInstance().loadKill1Info);
        loadForKill.add(ResourcesManager.getInstance().loadKill2Info);
        loadForKill.add(ResourcesManager.getInstance().loadKill3Info);

        loadForTime.add(ResourcesManager.getInstance().loadTime0Info);
        loadForTime.add(ResourcesManager.getInstance().loadTime1Info);
        loadForTime.add(ResourcesManager.getInstance().loadTime2Info);

        loadBoss1Descrip = ResourcesManager.getInstance().loadBoss1Info;
        loadBoss2Descrip = ResourcesManager.getInstance().loadBoss2Info;
        loadBotDescrip = ResourcesManager.getInstance().loadBotInfo;

    }

    /**
     * Region lookups here assume the two tasks queued in show have finished loading, which is why
     * only the finish callback calls this.
     */
    public void create() {

        blackbg = new BlackBg();
        missionDescription = new Sprite2D(ResourcesManager.getInstance().getRegion(currentName));

        panelBg = new Sprite2D(ResourcesManager.getInstance().getRegion("t_mission_info_bg"));
        leftFrame = new Sprite2D(ResourcesManager.getInstance().getRegion("t_mission_info_frame"));
        task = new Sprite2D(ResourcesManager.getInstance().getRegion("t_mission_info_task"));
        taskWord = new Sprite2D();
        reward = new Sprite2D(ResourcesManager.getInstance().getRegion("t_mission_info_reward"));
        // The glyph string lists digits, z, +, letters a to k, minus and dot; setInfo builds its
        // reward text from these characters only.
        rewardText = new TextSprite(ResourcesManager.getInstance().getRegions(
                "t_over_menu", 0, 12,
                "t_over_menu_yellow", 0, 11,
                "t_bug_fix", 0, 2), "0123456789z+abcdefghijk-.");

        diff = new Sprite2D(ResourcesManager.getInstance().getRegion("t_mission_info_diff"));
        diffLevel = new Sprite2D[3];
        diffLevel[0] = new Sprite2D(ResourcesManager.getInstance().getRegion("t_diff_head"));
        diffLevel[1] = new Sprite2D(ResourcesManager.getInstance().getRegion("t_diff_head"));
        diffLevel[2] = new Sprite2D(ResourcesManager.getInstance().getRegion("t_diff_head"));
        accept = new FButton(ResourcesManager.getInstance().getRegion("t_mission_info_accept"),
                ResourcesManager.getInstance().getRegion("t_mission_info_accept_p"));
        close = new FButton(ResourcesManager.getInstance().getRegion("t_mission_close"),
                ResourcesManager.getInstance().getRegion("t_mission_close_p"));

        mapPic = new Sprite2D();
        // Same mapType mapping as the load-task switch in show, so the picture matches the
        // background that was loaded; other values leave mapPic without a region.
        switch (data.mapType) {
            case 0:
                mapPic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_infactory"));
                break;
            case 1:
                mapPic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_outfactory"));
                break;
            case 2:
                mapPic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_outmine"));
                break;
            case 3:
                mapPic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_road"));
                break;
            case 4:
                mapPic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_mine_area"));
                break;
            case 5:
                mapPic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_ruins"));
                break;
            case 6:
                mapPic.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_snow"));
                break;
            default:
                break;
        }

        levelTypeIcon = new Sprite2D();
        // Boss and call-boss share one icon; a mode that is none of the four leaves the icon
        // without a region.
        if (data.mode == SurvivalLevel.MODE_BOSS || data.mode == SurvivalLevel.MODE_CALL_BOSS) {
            levelTypeIcon.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_info_boss"));
        } else if (data.mode == SurvivalLevel.MODE_KILL) {
            levelTypeIcon.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_info_kill"));
        } else if (data.mode == SurvivalLevel.MODE_TIME) {
            levelTypeIcon.setTextureRegion(ResourcesManager.getInstance().getRegion("t_mission_info_time"));
        }

        gameNode.addChild(blackbg);
        gameNode.addChild(panelBg);
        gameNode.addChild(mapPic);
        gameNode.addChild(leftFrame);
        gameNode.addChild(task);
        gameNode.addChild(taskWord);
        gameNode.addChild(reward);
        gameNode.addChild(rewardText);
        gameNode.addChild(diff);
        gameNode.addChild(diffLevel[0]);
        gameNode.addChild(diffLevel[1]);
        gameNode.addChild(diffLevel[2]);
        gameNode.addChild(accept);
        gameNode.addChild(close);
        gameNode.addChild(missionDescription);
        gameNode.addChild(levelTypeIcon);
    }

    /**
     * Fixed screen coordinates; blackbg and rewardText are placed with moveTo while most pieces
     * are placed by top-left corner with moveTLTo. Must run after create because it moves the
     * sprites create built.
     */
    public void move() {
        blackbg.moveTo(427, 240);

        accept.moveTLTo(302, 110);
        panelBg.moveTLTo(63, 429);
        mapPic.moveTLTo(63, 429);

        task.moveTLTo(136, 380);
        reward.moveTLTo(129, 266);
        diff.moveTLTo(136, 199);

        leftFrame.moveTLTo(109, 368);
        rewardText.moveTo(146, 225);
        close.moveTo(766, 409);

        diffLevel[0].moveTLTo(136, 163);
        diffLevel[1].moveTLTo(168, 163);
        diffLevel[2].moveTLTo(200, 163);
        missionDescription.moveTLTo(139, 356);
        levelTypeIcon.moveTLTo(580, 260);
    }

    /**
     * create makes new buttons each time, so listeners are registered again on every show.
     */
    public void regist() {
        accept.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float x, float y) {
                SoundManager.play(SoundManager.CLICK);
                // If the start menu's resources still need loading, a loading overlay is shown and
                // the start menu is built and entered only in the finish callback; otherwise it is
                // entered at once.
                if (ResourcesManager.getInstance().checkNeedLoad(ResourcesManager.getInstance().loadStartMenu)) {
                    Loading.getInstance().show();
                    ResourcesManager.getInstance().add(ResourcesManager.getInstance().loadStartMenu);
                    ResourcesManager.getInstance().setFinishListener(new LoadFinishInterface() {

                        @Override
                        public void onFinish() {
                            App.menu.createStartMenu();
                            gotoStartMenu();
                            Loading.getInstance().dismiss();

                        }
                    });
                    ResourcesManager.getInstance().doLongLoad();
                } else {
                    gotoStartMenu();
                }
            }
        });
        close.registeClickListener(new FClickListener() {

            @Override
            public void onClick(float x, float y) {
                SoundManager.play(SoundManager.CLICK);
                dismiss();
                GameActivity.INSTANCE.showAD();
            }
        });
        // The panel gets a listener that does nothing and is set to intercept, so taps on the
        // panel do nothing, while taps on blackbg elsewhere close the popup.
        panelBg.registeClickListener(new FClickListener() {
            @Override
            public void onClick(float x, float y) {
            }
        });
        panelBg.setIntercept(true);
        blackbg.registeClickListener(new FClickListener() {

            @Override
            public void onClick(float x, float y) {
                SoundManager.play(SoundManager.CLICK);
                dismiss();
                GameActivity.INSTANCE.showAD();
            }
        });
    }

    /**
     * Hides tutorial hint 10, closes this popup and releases its loads, switches the top bar to
     * menu type 5 and refreshes it, hides the ad, hides the first page, then shows the start menu.
     */
    public void gotoStartMenu() {
        App.instance.tutorial.hidHint(10);
        dismiss();
        App.menu.newTopbar.setMenuType(5);
        App.menu.newTopbar.refresh();
        GameActivity.INSTANCE.dismissAD();
        App.menu.newFirstPage.gameNode.setVisible(false);
        App.menu.startMenu.show();
    }

    /**
     * Menu touches are turned off here and turned back on only at the end of the load callback, so
     * nothing can be tapped while the popup loads.
     */
    public void show(final StageData data) {
        App.setMenuTouchable(false);
        SoundManager.play(SoundManager.POP_MENU_SOUND);
        GameActivity.INSTANCE.dismissAD();
        gameNode.removeAll();

        // Chooses which background resource set to load; the index meanings match the picture
        // switch in create.
        switch (data.mapType) {
            case 0:
                currentTask = loadForInFactory;
                break;
            case 1:
                currentTask = loadForOutFactory;
                break;
            case 2:
                currentTask = loadForOutMine;
                break;
            case 3:
                currentTask = loadForRoad;
                break;
            case 4:
                currentTask = loadForMineArea;
                break;
            case 5:
                currentTask = loadForRuin;
                break;
            case 6:
                currentTask = loadForSnow;
                break;
            default:
                break;
        }

        FLog.e("data: " + data);

        // Call-boss always uses the boss1 description. For plain boss mode, bossType 2 and 14 use
        // boss1, 5 uses boss2 and 8 uses bot; any other bossType keeps the task and name from the
        // previous show.
        if (data.mode == SurvivalLevel.MODE_BOSS || data.mode == SurvivalLevel.MODE_CALL_BOSS) {
            if (data.mode == SurvivalLevel.MODE_CALL_BOSS) {
                currentDescriptionTask = ResourcesManager.getInstance().loadBoss1Info;
                currentName = boss1Name;
            } else {
                switch (data.bossType) {
                    case 2:
                        currentDescriptionTask = ResourcesManager.getInstance().loadBoss1Info;
                        currentName = boss1Name;
                        break;
                    case 5:
                        currentDescriptionTask = ResourcesManager.getInstance().loadBoss2Info;
                        currentName = boss2Name;
                        break;
                    case 8:
                        currentDescriptionTask = ResourcesManager.getInstance().loadBotInfo;
                        currentName = botName;
                        break;
                    case 14:
                        currentDescriptionTask = ResourcesManager.getInstance().loadBoss1Info;
                        currentName = boss1Name;
                        break;
                    default:
                        break;
                }
            }
        } else if (data.mode == SurvivalLevel.MODE_KILL) {
            // Map 0 and 6 give index 0, 2 and 4 give 1, 1 and 3 give 2, and every other map (5
            // included) gives 3. For example, mapType 3 gives index 2, so loadKill2Info is loaded
            // and the name is t_mission_txt_boss2 plus 0, 1 or 2.
            int index = 0;
            if (data.mapType == 0 || data.mapType == 6) {
                index = 0;
            } else if (data.mapType == 1 || data.mapType == 3) {
                index = 2;
            } else if (data.mapType == 2 || data.mapType == 4) {
                index = 1;
            } else {
                index = 3;
            }

            currentDescriptionTask = loadForKill.get(index);
            int num = new Random().nextInt(killNamesNum[index]);
            currentName = killNames[index] + num;
            Log.e("___________1 ", "" + currentName);
        } else if (data.mode == SurvivalLevel.MODE_TIME) {
            // Map 0 and 6 give index 0, 1, 2 and 4 give 1, 3 and 5 give 2; any other map keeps the
            // starting 0. For example, mapType 5 gives t_mission_txt_bossN2 plus 0 to 2.
            int index = 0;
            if (data.mapType == 0 || data.mapType == 6) {
                index = 0;
            } else if (data.mapType == 2 || data.mapType == 4 || data.mapType == 1) {
                index = 1;
            } else if (data.mapType == 3 || data.mapType == 5) {
                index = 2;
            }
            currentDescriptionTask = loadForTime.get(index);
            int num = new Random().nextInt(timeNamesNum[index]);
            currentName = timeNames[index] + num;
            Log.e("___________2 ", "" + currentName);
        }

        // A dark loading cover stays up until the finish callback dismisses it.
        Loading.getInstance().showDark();

        ResourcesManager.getInstance().add(currentDescriptionTask);
        ResourcesManager.getInstance().add(currentTask);
        // The callback rebuilds the whole popup, and the order matters. data is stored first
        // because create reads data.mapType and data.mode. move and regist need the new sprites,
        // and setInfo needs both data and the sprites.
        ResourcesManager.getInstance().setFinishListener(new LoadFinishInterface() {
            @Override
            public void onFinish() {
                gameNode.removeAll();
                gameNode.setVisible(true);
                MissionInfoMenuNew.this.data = data;
                MissionInfoMenuNew.this.create();
                MissionInfoMenuNew.this.move();
                MissionInfoMenuNew.this.regist();
                MissionInfoMenuNew.this.setInfo();
                Loading.getInstance().dismiss();
                App.setMenuTouchable(true);

            }
        });
        ResourcesManager.getInstance().doLongLoad();
    }

    public void setInfo() {
        // Markers 1 and 2 start at 0.35 alpha. Difficulty 1 lights markers 0 and 1, and difficulty
        // 0 lights all three. Difficulty 2 changes nothing more, so only marker 0 keeps its
        // default look.
        diffLevel[1].setRGBA(1, 1, 1, 0.35f);
        diffLevel[2].setRGBA(1, 1, 1, 0.35f);
        if (data.difficulty == 1) {
            diffLevel[0].setRGBA(1, 1, 1, 1);
            diffLevel[1].setRGBA(1, 1, 1, 1);
        } else if (data.difficulty == 0) {
            diffLevel[0].setRGBA(1, 1, 1, 1);
            diffLevel[1].setRGBA(1, 1, 1, 1);
            diffLevel[2].setRGBA(1, 1, 1, 1);
        } else if (data.difficulty == 2)
            ;
        StringBuffer sb = new StringBuffer();
        // Cash amount in digit glyphs, followed by the z and + glyphs.
        sb.append(data.cashReward + "z+");
        // gold digits are drawn with the letter glyphs a-j
        String s = "" + data.goldReward;
        int l = s.length();
        for (int i = 0; i < l; i++) {
            char c = s.charAt(i);
            // Subtracting 48 and adding 97 shifts a digit character to a letter, from '0' to 'a'
            // up to '9' to 'j'. For example, cashReward 50 and goldReward 120 give the text
            // 50z+bcak.
            char d = (char) (c - 48 + 97);
            sb.append(d);
        }
        // The k glyph ends the gold part of the text.
        sb.append("k");
        rewardText.setText(sb.toString());
    }

    /**
     * Used by close, by the backdrop and by gotoStartMenu. The null checks cover a dismiss before
     * any show has chosen tasks, or a map or mode that chose none.
     */
    public void dismiss() {
        gameNode.setVisible(false);
        if (currentTask != null) {
            ResourcesManager.getInstance().releaseDynamicLoad(currentTask);
        }
        if (currentDescriptionTask != null) {
            ResourcesManager.getInstance().releaseDynamicLoad(currentDescriptionTask);
        }
    }

}
