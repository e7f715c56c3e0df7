package at.talrilia.peter.curvecrash.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.exceptions.GlobalSharedPreferencesNotDefinedException;
import at.talrilia.peter.curvecrash.settings.InitSettings;

/** This activity shows the splash image of app for 3 seconds */
public class SplashActivity extends Activity{ 
	
	/** Holds global shared preferences */
	private static SharedPreferences sharedPreferences;

	/** Opens the main menu after 3 seconds unless the splash screen is gone before */
	private Thread logoTimer;
	
	/** {@inheritDoc} */
	@Override 
	protected void onCreate(Bundle savedInstanceStated){
		// requestWindowFeature below must run before setContentView, or Android throws.
		super.onCreate(savedInstanceStated);
	    
	    /* set the layout of app to fullscreen */
	    /* hide title of app */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    /* make app fullscreen */
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        
		/* set global shared preferences which are available all the time */
        SplashActivity.setGlobalSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        
        /* first init settings, so that app is able to get actual settings in the whole application */
	    InitSettings.doAction(this);
	    
		setContentView(R.layout.activity_splash);
		
		// This timer is interrupted when the splash screen is destroyed, so a user who pressed
		// back does not get the main menu.
		logoTimer = new Thread() {
			/** {@inheritDoc} */
			@Override
			public void run() {
				try {
					/* wait 3 seconds */
					sleep(3000);
					/* open main menu activity */
					Intent gameIntent = new Intent(SplashActivity.this, MainMenuActivity.class);
					SplashActivity.this.startActivity(gameIntent);
					/* finish this activity */
					SplashActivity.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		logoTimer.start();
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		logoTimer.interrupt();
		super.onDestroy();
	}
	
	/**
	 * Sets shared preferences globally available for all classes
	 * @param SharedPreferences file holds the shared preferences of the app
	 */
	public static void setGlobalSharedPreferences(SharedPreferences file){
		sharedPreferences = file;
	}
	 
	/**
	 * Gets the global SharedPreferences can used by every class through calling
	 * SplashActivity.getGlobalSharedPreferences()
	 * @return SharedPreferences file holds the shared preferences of the app
	 * @throws GlobalSharedPreferencesNotDefinedException if it is called before
	 * global SharedPreferences are set
	 */
	public static SharedPreferences getGlobalSharedPreferences() throws GlobalSharedPreferencesNotDefinedException {
		// Throws instead of returning null, so use before the splash screen's onCreate fails
		// loudly.
		if(null == sharedPreferences){
			throw new GlobalSharedPreferencesNotDefinedException();
		}
		return sharedPreferences;
	}
}
