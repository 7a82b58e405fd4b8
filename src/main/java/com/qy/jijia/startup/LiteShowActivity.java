/*
 * Hosts the game in a full-screen activity that keeps the screen on, builds the Show view and the
 * Game singleton, and passes lifecycle events to them. Pausing raises the shared hide and
 * Show.pause flags, pauses sound and stamps EnemyMoveRule.pauseStartTimes. onResume only stamps
 * pauseEndTimes; resume() is what clears the flags and restarts the remembered track. Exit goes
 * through the GameInterface dialog, whose confirm callback finishes the activity and kills the
 * process.
 */
package com.qy.jijia.startup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import game.EnemyMoveRule;
import game.Game;

import show.Show;

import sound.Sound;

public class LiteShowActivity extends Activity implements GameInterface.GameExitCallback {
	public static boolean hide;
	public static LiteShowActivity activity;

	public Show show;
	public Game game;

	public LiteShowActivity() {
		// Publishes the instance statically at construction time, before onCreate runs.
		activity = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why that call comes
		// last.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		show = new Show(this);
		game = Game.getInstance(this, show);
		game.init();
		this.setContentView(show);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EnemyMoveRule.pauseEndTimes = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hide = true;
		Show.pause=true;
		game.sound.pause();
		EnemyMoveRule.pauseStartTimes = System.currentTimeMillis();
	}

	public void resume() {
		hide = false;
		Show.pause=false;
		// -1 means no track is remembered, so nothing restarts.
		if (Sound.currentPlay != -1) {
			game.sound.startMedia(Sound.currentPlay,
					Sound.currentPlayLoop, false);
		}
	}
	
	public Show getShow(){
		return show;
	}
	
	public int getWidth(){
		return show.display.getWidth();
	}
	
	public int getHeight(){
		return show.display.getHeight();
	}
	
	public void askExit(){
		GameInterface.exit(this, this);
	}
	
	public void exit(){
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());    //获取PID   
	}
	
	public void moreGame(){
		GameInterface.viewMoreGames(this);
	}
	
    @Override
	public void onConfirmExit() {
		exit();
		
	}

	@Override
	public void onCancelExit() {
	}
}
