package at.talrilia.peter.curvecrash.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.base.LayoutConstants;
import at.talrilia.peter.curvecrash.controllers.ControlButtonsController;
import at.talrilia.peter.curvecrash.controllers.GameFieldController;
import at.talrilia.peter.curvecrash.factories.CurveRunnerModelFactory;
import at.talrilia.peter.curvecrash.factories.InfoBoxLayoutFactory;
import at.talrilia.peter.curvecrash.factories.LeaderBoardLayoutFactory;
import at.talrilia.peter.curvecrash.models.CurveRunnerModel;
import at.talrilia.peter.curvecrash.settings.GetSettings;
import at.talrilia.peter.curvecrash.settings.InitSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

/**
 * 
 * This class is responsible to make all important
 * initialization of the game.
 * Creates field for curve runners, controls, background etc...,
 * and starts the game controller thread
 *
 *
 */
public class GameActivity extends Activity{
	
	/**
	 * Handler of this activity which can be used by other parts 
	 * of the game
	 */
	private Handler handler = new Handler();
	
	/**
	 * The controller of the control buttons
	 */
	private ControlButtonsController controlButtonsController;

	/**
	 * The main controller with all other controllers 
	 * in his responsibility e.g. curve runner controllers, 
	 * leader board controller
	 */
	private GameFieldController gameFieldController;
	
	
	/** {@inheritDoc} */
	@SuppressLint("ClickableViewAccessibility") @Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Order matters here: settings are initialised before anything reads them, and
	    // requestWindowFeature must run before setContentView, or Android throws an exception.
	    super.onCreate(savedInstanceState);	    
	    
	    /* first init settings, so that app is able to get actual settings in the whole application */
	    InitSettings.doAction(this);
	    
	    /* get some other important objects */
	    Context context = getApplicationContext();
	    
	    /* set the layout of app to fullscreen */
	    /* hide title of app */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    /* make app fullscreen */
	    this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
	    
	    /* Here starts the real part of this function for game preparation  */
	    
    	/* 
    	 * set the variable with the controller for background and curves below holding 
    	 * with this member variable all drawn curves
    	 */
    	this.gameFieldController = new GameFieldController(this);
    	
	
    	
    	/* make new relative layout as view */
	    RelativeLayout gameViewLayout = new RelativeLayout(this);
	    /* set the layout background image */
	    gameViewLayout.setBackgroundResource(R.drawable.background_default);
	    /* add gameFieldController as view of the gameViewLayout, gameFieldController is the world of this game with it's curve runners held as curve controllers below  */
	    gameViewLayout.addView(this.gameFieldController);
	    
	    /* get control button controller instance */
	    this.controlButtonsController = new ControlButtonsController(this);
	    
	    /* add the view which shows the buttons */
	    gameViewLayout.addView(this.controlButtonsController.getShowButtonLayout(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    /* add the view which is listening for touch events */
	    gameViewLayout.addView(this.controlButtonsController.getPointerDownListenerLayout(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    
	    /* add leader board as view to relative layout */
	    RelativeLayout layoutLeaderBoard = LeaderBoardLayoutFactory.create(this);
	    // The leader board gets its id so it can be looked up by id.
	    layoutLeaderBoard.setId(LayoutConstants.LAYOUT_ID_LEADER_BOARD);
	    gameViewLayout.addView(layoutLeaderBoard);
	    
	    /* add info box for information how game starts to view */
	    RelativeLayout layoutInfo = InfoBoxLayoutFactory.create(this);
	    // RelativeLayout draws later children on top, so the info box covers the leader board.
	    gameViewLayout.addView(layoutInfo);
	    
	    /* create pause view, which gets shown if app must be paused */
	    View view = new View(this);
	    // onPause and onBackPressed look this view up by its id. It is added last with
	    // FILL_PARENT, so when visible it covers the whole game.
	    view.setId(LayoutConstants.LAYOUT_ID_PAUSE_SYMBOL);
	    view.setBackgroundResource(R.drawable.pause);
	    // Stays hidden until onPause or the back button makes it visible.
	    view.setVisibility(RelativeLayout.GONE);
	    
	    // Returning true consumes the touch, so the tap that closes the pause view does not reach
	    // the control views below it.
	    view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				/* touch was registered and pause view gets hidden, set pause to false */
				view.setVisibility(RelativeLayout.GONE);
				gameFieldController.getGameControllerThread().setPaused(false);
				gameFieldController.getGameControllerThread().setStopGameForAMoment(true);
	    		return true;
			}
		});
	    
	    /* add pause view to the current view of app */
	    gameViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    
	    /* set the view of this activity to the relative layout gameView */
	    setContentView(gameViewLayout);
	    
	    /* creating the curve runners and control buttons according to selected game type in menu */
	    /* check if singleplayer game modus was selected */
	    if(GetSettings.getGameModus(context) == Settings.GAME_MODUS_SINGLEPLAYER){
	    	/* create new curve runner model and add it to the game field controller */
	    	createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_1, Settings.STANDARD_CURVERUNNER_NAME_1);
	    /* check if fast game modus was selected */
	    }else if((GetSettings.getGameModus(context)) == Settings.GAME_MODUS_MULTIPLAYER_FAST_GAME){
	    	/* get display size and height */
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	// Display size in pixels, used to place the control buttons.
	    	this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    	int displayWidth = metrics.widthPixels;
	    	int displayHeight= metrics.heightPixels;
	    	
	    	// Float division, then truncated toward zero. For example, width 1080 and a
	    	// CONTROL_BUTTON_SIZE of 6 give (1080/6)/2 = 90.
	    	int quarterButtonSize = (int)((displayWidth/Settings.CONTROL_BUTTON_SIZE)/2);
	    	
	    	int quantityPlayers = GetSettings.getQuantityPlayers(context);
	    	// Any player count other than 3 or 4, including 0, 1 or more than 4, falls through
	    	// default into case 2.
	    	switch(quantityPlayers){
	    	default:
	    	case 2:
	    		/* create second curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_2, Settings.STANDARD_CURVERUNNER_NAME_2);
	    		/* create third curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_3, Settings.STANDARD_CURVERUNNER_NAME_3);
	    		
	    		/* create buttons for controlling the runners */
	    		controlButtonsController.setNextButton(0, (displayWidth*2)/5, displayHeight-quarterButtonSize-20);
	    		// Bottom row sits quarterButtonSize+20 px above the bottom edge. With height 1920
	    		// and quarterButtonSize 90 that is y = 1810. Width 1080 puts the two buttons at x
	    		// = 432 and 648.
	    		controlButtonsController.setNextButton(0, (displayWidth*3)/5, displayHeight-quarterButtonSize-20);
	    		// Top row sits the same distance below the top edge (90 + 20 = y 110). Here the
	    		// 3/5 button is set before the 2/5 one.
	    		controlButtonsController.setNextButton(0, (displayWidth*3)/5, quarterButtonSize+20);
	    		controlButtonsController.setNextButton(0, (displayWidth*2)/5, quarterButtonSize+20);
	    		
	    		break;
	    	case 3:
	    		/* create second curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_2, Settings.STANDARD_CURVERUNNER_NAME_2);
	    		/* create third curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_3, Settings.STANDARD_CURVERUNNER_NAME_3);
	    		/* create fourth curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_4, Settings.STANDARD_CURVERUNNER_NAME_4);
	    		
	    		/* create buttons for controlling the runners */
	    		controlButtonsController.setNextButton(0, (displayWidth*1)/6, displayHeight-quarterButtonSize-20);
	    		// The bottom row uses sixths and leaves the centre (3/6) free. With width 1080
	    		// that gives x = 180, 360, 720 and 900.
	    		controlButtonsController.setNextButton(0, (displayWidth*2)/6, displayHeight-quarterButtonSize-20);
	    		controlButtonsController.setNextButton(0, (displayWidth*4)/6, displayHeight-quarterButtonSize-20);
	    		controlButtonsController.setNextButton(0, (displayWidth*5)/6, displayHeight-quarterButtonSize-20);

	    		// The top row keeps the two fifths positions of case 2, again 3/5 before 2/5.
	    		controlButtonsController.setNextButton(0, (displayWidth*3)/5, quarterButtonSize+20);
	    		controlButtonsController.setNextButton(0, (displayWidth*2)/5, quarterButtonSize+20);
	    		
	    		break;
	    	case 4:
	    		/* create second curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_2, Settings.STANDARD_CURVERUNNER_NAME_2);
	    		/* create third curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_3, Settings.STANDARD_CURVERUNNER_NAME_3);
	    		/* create fourth curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_4, Settings.STANDARD_CURVERUNNER_NAME_4);
	    		/* create fifth curve runner model and store it */
	    		createCurveRunnerModelAndStoreIt(Settings.STANDARD_CURVERUNNER_COLOR_5, Settings.STANDARD_CURVERUNNER_NAME_5);

	    		/* create buttons for controlling the runners */
	    		controlButtonsController.setNextButton(0, (displayWidth*1)/6, displayHeight-quarterButtonSize-20);
	    		controlButtonsController.setNextButton(0, (displayWidth*2)/6, displayHeight-quarterButtonSize-20);
	    		controlButtonsController.setNextButton(0, (displayWidth*4)/6, displayHeight-quarterButtonSize-20);
	    		controlButtonsController.setNextButton(0, (displayWidth*5)/6, displayHeight-quarterButtonSize-20);

	    		// The top row lists each pair right to left: 2/6 before 1/6, then 5/6 before 4/6.
	    		controlButtonsController.setNextButton(0, (displayWidth*2)/6   , quarterButtonSize+20);
	    		controlButtonsController.setNextButton(0, (displayWidth*1)/6, quarterButtonSize+20);
	    		controlButtonsController.setNextButton(0, (displayWidth*5)/6, quarterButtonSize+20);
	    		controlButtonsController.setNextButton(0, (displayWidth*4)/6, quarterButtonSize+20);
	    		
	    		break;
	    	}
	    }else if(GetSettings.getGameModus(context)== Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME){
	    	/* read active player from settings bound */
	    	int colorValue;
	    	String playerName;
    		// Only slots marked active create a runner. If no slot is active, no runner is
    		// created.
    		for(int index = 0 ; index < Settings.QUANTITY_PLAYERS_ADVANCED_GAME ; index++){
	    		if(GetSettings.isPlayerStatusActive(context, index)){
	    			colorValue = GetSettings.getPlayerColor(context, index);
	    			playerName = GetSettings.getPlayerName(context, index);
	    			/* create new curve runner model and store it */
					createCurveRunnerModelAndStoreIt(colorValue, playerName);
	    		}
	    	}
	    }
	    	    
	    /* update the info box with current stage of the game */
    	gameFieldController.getInfoBoxController().showCorrectTextInInfoBox();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onDestroy(){
		// This only clears the running flag; nothing here waits for the game controller thread to
		// end.
		super.onDestroy();
		/* stop the game controller thread */
		gameFieldController.getGameControllerThread().setRunning(false);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onPause(){
		super.onPause();
		/* set pause to maybe true */
		if(!gameFieldController.getGameControllerThread().isPaused() && gameFieldController.getGameControllerThread().isRunning()){
			findViewById(LayoutConstants.LAYOUT_ID_PAUSE_SYMBOL).setVisibility(RelativeLayout.VISIBLE);
			gameFieldController.getGameControllerThread().setPaused(true);   			
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onRestart(){
	    super.onRestart();
	}
	
	/** Starts the game controller thread once all curve runners are ready */
	public void startGameView(){
		/* check if all views were created yet */
		boolean allViewsCreated = true;
		// Every model must exist and have its right button set. Otherwise this returns without
		// starting anything. An empty model list counts as ready.
		for(CurveRunnerModel curveRunnerModel : this.gameFieldController.getCurveRunnerModels()){
			if(curveRunnerModel == null || curveRunnerModel.getButtonRight() == null){
				allViewsCreated = false;
			}
		}
		if(allViewsCreated){
			/* create new thread for starting runners (run gameController) */
			Thread thread = new Thread(new Runnable(){
		        @Override
		        public void run() {
		            try {
		                /* the first frame needs the laid out game field: wait for its size */
		                do { Thread.sleep(100L); } while (gameFieldController.getWidth() == 0);
		            } catch (InterruptedException e) {}
		            
		            /* set the gameController as running */
		            gameFieldController.getGameControllerThread().setRunning(true);
		            /* start thread */
		            gameFieldController.getGameControllerThread().start();
		        }
		    });
			thread.start();
		}
	}
	
	/**
	 * Creates a new curve runner model and adds it to the game field controller
	 * @param int colorValue defines the Integer color value of new curve runner
	 * @param String runnerName defines the name of the new curve runner
	 */
	public void createCurveRunnerModelAndStoreIt(int colorValue, String runnerName){
		/* create new curve runner model */
		CurveRunnerModel curveRunnerModel = CurveRunnerModelFactory.create(gameFieldController, colorValue, runnerName);
		/* add new curve runner model to curve runner controllers */
		this.gameFieldController.addCurveRunnerModel(curveRunnerModel);
	}
	
	/**
	 * Getter for this.handler
	 * @return Handler holds the handler of this activity
	 */
	public Handler getHandler(){
		// new Handler() binds to the Looper of the thread that constructed this activity, so
		// runnables posted here run on that thread.
		return this.handler;
	}
	
	/**
	 * Getter for this.gameFieldController
	 * @return GameFieldController holds the controller which 
	 * controls the background and the curve runners
	 */
	public GameFieldController getGameFieldController(){
		return this.gameFieldController;
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		// Back has three outcomes. If the leader board is open mid-game, it is hidden and play
		// resumes. If play is running and not paused, the pause view opens. Otherwise the app
		// returns to the main menu.
		if(gameFieldController.getLeaderBoardController().isShowLeaderBoard() && !gameFieldController.isGameFinished()){
			/* set leader board disappear and continue game */
			gameFieldController.getLeaderBoardController().setShowLeaderBoard(false);
			
			/* unpause app */
			gameFieldController.getGameControllerThread().setPaused(false);
		}else if(!gameFieldController.getGameControllerThread().isPaused() && gameFieldController.getGameControllerThread().isRunning()){
			/* set the pause menu to visible */
			findViewById(LayoutConstants.LAYOUT_ID_PAUSE_SYMBOL).setVisibility(RelativeLayout.VISIBLE);
			
			/* pause the app setting the app in pause state */
			gameFieldController.getGameControllerThread().setPaused(true);
		}else{
			/* reset background */
			findViewById(LayoutConstants.LAYOUT_ID_PAUSE_SYMBOL).setBackgroundResource(R.drawable.background_default);
			goToMainMenuActivity();
		}
	}
	
	/** Changes to main menu */
	public void goToMainMenuActivity(){
		/* open the MainMenuActivity */
	    Intent gameIntent = new Intent(this, MainMenuActivity.class);
	    // finish() removes this activity from the back stack, so Back in the main menu does not
	    // return to the ended game.
	    startActivity(gameIntent);
		this.finish();
	}
}
