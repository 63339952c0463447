/*
 * Shows a popup that recommends one gun image, picked from the highest id among the unlocked guns.
 * init builds and places the background, gun sprite, close button and check button under a new
 * node, and starts with them hidden via showBg(false). show only sets the gun texture, so callers
 * toggle visibility with showBg and gameNode. Closing returns to the game-over menu, and the check
 * button only releases dynamically loaded resources.
 */
package com.solbelor.zombiex.menu.gamemenu;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.zombiex.gun.Gun;
import com.solbelor.zombiex.gun.GunDatas;
import com.solbelor.zombiex.menu.BlackBg;
import com.solbelor.zombiex.menu.SimpleButton;
import com.solbelor.zombiex.music.SoundManager;
import com.solbelor.zombiex.profile.Profile;
import com.solbelor.zombiex.resource.ResourcesManager;

import java.util.List;
import java.util.Random;

public class NewRecommendMenu
{
	public GameNode2D gameNode;
	
	private Sprite2D _menuBg;
	private BlackBg _bb;
	private SimpleButton _close;
	private Sprite2D _gunSprite;
	
	private SimpleButton _checkBtn;
	
	/**
	 * resGun[k] holds region ui_recommend_(k+2), so resGun[0] is ui_recommend_2 and resGun[13] is
	 * ui_recommend_15.
	 */
	private TextureRegion[] resGun = new TextureRegion[14];
	
	
	public void init(GameNode2D fatherNode)
	{
		gameNode=new GameNode2D();
		fatherNode.addChild(gameNode);
		
		createElement();
		addElement();
		moveElement();

		registeClick();
	}

	private void createElement()
	{
		_bb=new BlackBg();
		_menuBg=new Sprite2D(ResourcesManager.getInstance().getRegion("try_play_bg_2"));
		
		_close=new SimpleButton(ResourcesManager.getInstance().getRegion("try_close"),ResourcesManager.getInstance().getRegion("try_close"));
		
		_gunSprite=new Sprite2D();
		_checkBtn=new SimpleButton(ResourcesManager.getInstance().getRegion("try_buy"),ResourcesManager.getInstance().getRegion("try_buy"));
		
		for(int i=0;i<14;i++)
		{
			resGun[i]=ResourcesManager.getInstance().getRegion("ui_recommend_"+(i + 2));
		}
		
		showBg(false);
	}
	
	private void addElement()
	{
		gameNode.addChild(_bb);
		gameNode.addChild(_menuBg);
		gameNode.addChild(_close);
		gameNode.addChild(_gunSprite);
		gameNode.addChild(_checkBtn);
	}
	
	private void moveElement()
	{
		_bb.moveTo(427, 240);
		_menuBg.moveTLTo(63, 435);
		_close.moveTLTo(757, 439);
		
		_gunSprite.moveTo(427, 245);
		
		_checkBtn.moveTo(427, 169);
	}
	
	private void registeClick()
	{
		_close.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				dismiss();
			}
		});
		
		_checkBtn.registeClickListener(new FClickListener()
		{	
			@Override
			public void onClick(float x, float y)
			{
				ResourcesManager.getInstance().releaseDynamicLoad();
				
			}
		});
	}
	
	public void showBg(boolean b)
	{
		_menuBg.setVisible(b);
		_gunSprite.setVisible(b);
		_close.setVisible(b);
		_checkBtn.setVisible(b);
	}
	
	/**
	 * Also makes the game-over menu touchable again before showing its continue prompt.
	 */
	public void dismiss()
	{
		SoundManager.play(SoundManager.CLICK);
		gameNode.setVisible(false);
		GameMenu.getInstance().overMenu.gameNode.setVisible(true);
		GameMenu.getInstance().overMenu.gameNode.setTouchable(true);
		GameMenu.getInstance().overMenu.showTouchContinue();
		Profile.isGameOver = false;
	}
	
	int index=4;
	public void show()
	{
		List<Gun> gunList=GunDatas.getUnLockGuns();
		int size=gunList.size();
		
		// highest id among the unlocked guns
		int maxId=0;
		for(int i=0;i<size;i++)
		{
			if(gunList.get(i).id>maxId)
			{
				maxId=gunList.get(i).id;
			}
		}
		
		// A maxId of 14 or 13 both resolve to resGun[13], the last image.
		if(maxId==14)
		{
			_gunSprite.setTextureRegion(resGun[maxId-1]);
		}
		else if(maxId==13)
		{
			_gunSprite.setTextureRegion(resGun[maxId]);
			
		}
		else
		{
			// about half the time recommend one of the next guns, otherwise a fixed one
			Random r = new Random();
			// Math.abs of the remainder gives s in 0..9, so s<=4 holds for five of the ten values.
			// index is maxId plus 0..3, and index1 is maxId plus 0..2.
			int s=Math.abs(r.nextInt()% 10);
			int index=Math.abs(r.nextInt()% 4)+maxId;
			int index1=Math.abs(r.nextInt()% 3)+maxId;
			
			if(s<=4)
			{
				if(maxId==12)
				{
					// With maxId 12 this picks resGun 11 to 13, which stays inside the array.
					_gunSprite.setTextureRegion(resGun[index1-1]);
				}
				else if(maxId<=11)
				{
					// Math.max keeps the index at 0 or more: maxId 0 picks resGun 0 to 2, and
					// maxId 5 picks resGun 4 to 7. A maxId above 14 matches neither case and keeps
					// the previous texture.
					_gunSprite.setTextureRegion(resGun[Math.max(0, index-1)]);
				}
				
			}
			else
			{
				// Otherwise the fixed image resGun[10] is used, which is region ui_recommend_12.
				_gunSprite.setTextureRegion(resGun[10]);
			}

		}
	}
}
