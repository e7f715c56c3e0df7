/*
 * Runs the game loop on its own thread. Each pass draws one frame through the field controller
 * onto its surface, then sleeps whatever is left of the frame time. Flags set from other threads
 * steer it. newGame ends a round, which outside single player shows the leaderboard and pauses.
 * stopGameForAMoment adds one delay after a frame, firstRun shows the starting direction before
 * play, and isPaused blocks drawing. Any exception ends the loop and sends the activity to its
 * main menu through its handler.
 */
package at.talrilia.peter.curvecrash.base;

import android.graphics.Canvas;

import at.talrilia.peter.curvecrash.controllers.GameFieldController;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

public class GameControllerThread extends Thread {

	private volatile boolean isPaused;
	private volatile boolean isRunning;
	private boolean newGame;
	
	private boolean firstRun;
	private boolean stopGameForAMoment;
	
	private GameFieldController gameFieldController;

	public GameControllerThread(GameFieldController gameFieldController) {
		this.gameFieldController = gameFieldController;
		isRunning=false;
		newGame=false;
		firstRun=false;
		stopGameForAMoment=false;
	}

	/**
	 * Stopping also marks the thread paused, so no further frame is drawn and the pause wait loop
	 * lets go.
	 */
	public void setRunning(boolean run) {
		isRunning = run;
		if (!run){
			isPaused=true;
		}
	}
	
	public boolean isRunning(){
		return this.isRunning;
	}
	
	public boolean isPaused(){
		return this.isPaused;
	}
	
	public void setNewGame(boolean newGame) {
		this.newGame=newGame;
	}
	
	public void setFirstRun(boolean firstRun) {
		this.firstRun=firstRun;
	}
	
	public void setPaused(boolean paused) {
		this.isPaused=paused;
	}
	
	public void setStopGameForAMoment(boolean stopGameForAMoment) {
		this.stopGameForAMoment=stopGameForAMoment;
	}

	@Override
	public void run() {
		try{
			long startTime;
			// Target milliseconds per frame, by integer division; for example, 25 frames per
			// second gives 40.
			long TPS = 1000 / Settings.FRAMES_PER_SECOND;
			long sleepTime;
			while (isRunning) {
								
				if (newGame){ //f√ºr nur 1 spieler nicht ...
					// Outside single player, a finished round waits, then shows the leaderboard
					// and pauses, unless the thread was stopped or paused meanwhile. In every mode
					// the field is then marked uninitialized and the flag cleared.
					if(GetSettings.getGameModus(gameFieldController.getContext())!=Settings.GAME_MODUS_SINGLEPLAYER){
						try {
							sleep (Settings.STOP_GAME_WHEN_ROUND_IS_FINISHED_IN_MS);
						} catch (InterruptedException e) {
						}
						if (isRunning){
							if(!isPaused){
								gameFieldController.getLeaderBoardController().setShowLeaderBoard(true);
								isPaused=true;
							}
						}
					}
					gameFieldController.setInitialized(false);
					newGame=false;
				}	
						

				startTime = System.currentTimeMillis();

				// update game state
				// render state to the screen
				// draws the canvas on the panel

				doActionAndDraw();
				
				// One-shot delay: the flag is cleared before sleeping, so the delay applies once
				// per request.
				if (stopGameForAMoment){
					stopGameForAMoment=false;
					try {
						sleep (Settings.STOP_GAME_BEFORE_ROUND_STARTS_IN_MS);
					} catch (InterruptedException e) {
					}
				}
				
				//wenn wir nur alleine Spielen warten wir nicht
				if(GetSettings.getGameModus(gameFieldController.getContext())!=Settings.GAME_MODUS_SINGLEPLAYER){
					// Outside single player, the loop blocks here while paused and running,
					// checking again every 100 ms.
					while(isPaused && isRunning) {
						try {
							sleep (100);
						} catch (InterruptedException e) {
						}
					}
					if (firstRun){
						try {
							if (Settings.SHOW_DIRECTION_BEFORE_ROUND_STARTS){
								//EinGanzesUDirectionAnimation
								for(int i=0;i<=5;i++){
									doActionAndDraw();
								}
							}
							sleep (Settings.STOP_GAME_BEFORE_ROUND_STARTS_IN_MS);
							firstRun=false;
						} catch (InterruptedException e) {
						}

					}
				}
					

				// If the frame took longer than its budget, the loop still sleeps 10 ms.
				sleepTime = TPS - (System.currentTimeMillis() - startTime);
				try {
					if (sleepTime > 0)
						sleep(sleepTime);
					else
						sleep(10);
				} catch (Exception e) {}
			} // end while
		}catch (Exception e){
			isRunning=false;
        	// The menu change is posted to the activity's handler instead of running on the game
        	// thread.
        	gameFieldController.getGameActivity().getHandler().post(new Runnable() {
                public void run() {
                	try{
                		gameFieldController.getGameActivity().goToMainMenuActivity();
	                }catch (Exception e){}
                }
            });
			e.printStackTrace();
		}
	}
	
    private void doActionAndDraw() {
		// Draws only while running and not paused. Locking on the holder keeps drawing exclusive
		// with other code that synchronizes on the same holder.
		if (isRunning && !isPaused) {
			Canvas theCanvas = null;
			try {
				theCanvas = gameFieldController.getHolder().lockCanvas();
				synchronized (gameFieldController.getHolder()) {
					gameFieldController.doActionAndDraw(theCanvas);		
				}
			} finally {
				// In case of an exception, 	
				// we are not getting locked up!
				if (theCanvas != null)
					gameFieldController.getHolder().unlockCanvasAndPost(theCanvas);
			}
		}
    }

}
