package at.talrilia.peter.curvecrash.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import at.talrilia.peter.curvecrash.R;
import at.talrilia.peter.curvecrash.adapters.ListViewMainMenuAdapter;
import at.talrilia.peter.curvecrash.models.ListViewMainMenuItemModel;
import at.talrilia.peter.curvecrash.settings.SaveSettings;
import at.talrilia.peter.curvecrash.settings.Settings;

/** 
 * This activity shows the main menu to the user.
 * With this, the user is able to choose game modes, settings and further pages
 */
public class MainMenuActivity extends Activity{
	
	/** Holds main menu list view */
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);

		// The application context outlives this activity and is used by the click runnables below
		// to save the game mode.
		final Context context = getApplicationContext();
		
		/* make elements in main menu list view */
		ListViewMainMenuItemModel listViewItemModelFastGame = new ListViewMainMenuItemModel();
		listViewItemModelFastGame.setIcon(R.drawable.mm_fast_game);
		listViewItemModelFastGame.setTitle(getResources().getString(R.string.main_menu_fast_game));
		/* set on click action runnable for opening fast game activity */
		listViewItemModelFastGame.setOnClickRunnable(new Runnable(){
			@Override
			public void run() {				
				/* create new global game modus according to fast game */
				SaveSettings.saveGameModus(context, Settings.GAME_MODUS_MULTIPLAYER_FAST_GAME);
				/* change to fast game options activity */
				Intent gameIntent = new Intent(MainMenuActivity.this, FastGameActivity.class);
				MainMenuActivity.this.startActivity(gameIntent);
			}
		});
		
		ListViewMainMenuItemModel listViewItemModelAdvancedGame = new ListViewMainMenuItemModel();
		listViewItemModelAdvancedGame.setIcon(R.drawable.mm_advanced_game);
		listViewItemModelAdvancedGame.setTitle(getResources().getString(R.string.main_menu_advanced_game));
		/* set on click action runnable for opening advanced game activity */
		listViewItemModelAdvancedGame.setOnClickRunnable(new Runnable(){
			@Override
			public void run() {				
				/* create new global game modus according to advanced game */
				SaveSettings.saveGameModus(context, Settings.GAME_MODUS_MULTIPLAYER_ADVANCED_GAME);
				/* change to advanced game activity */
				Intent gameIntent = new Intent(MainMenuActivity.this, AdvancedGameActivity.class);
				MainMenuActivity.this.startActivity(gameIntent);
			}
		});
		
		ListViewMainMenuItemModel listViewItemModelTrainingModus = new ListViewMainMenuItemModel();
		listViewItemModelTrainingModus.setIcon(R.drawable.mm_training);
		listViewItemModelTrainingModus.setTitle(getResources().getString(R.string.main_menu_training));
		/* set on click action runnable for opening game activity */
		listViewItemModelTrainingModus.setOnClickRunnable(new Runnable(){
			@Override
			public void run() {				
				/* create new global game modus according to single player game */
				SaveSettings.saveGameModus(context, Settings.GAME_MODUS_SINGLEPLAYER);
				/* change to game activity */
				Intent gameIntent = new Intent(MainMenuActivity.this, GameActivity.class);
				MainMenuActivity.this.startActivity(gameIntent);
			}
		});
		
		ListViewMainMenuItemModel listViewItemModelGameSettings = new ListViewMainMenuItemModel();
		listViewItemModelGameSettings.setIcon(R.drawable.mm_pref);
		listViewItemModelGameSettings.setTitle(getResources().getString(R.string.main_menu_settings));
		/* set on click action runnable for opening program settings activity */
		listViewItemModelGameSettings.setOnClickRunnable(new Runnable(){
			@Override
			public void run() {				
				/* change to base settings view */
				Intent gameIntent = new Intent(MainMenuActivity.this, BaseSettingsActivity.class);
				MainMenuActivity.this.startActivity(gameIntent);
			}
		});

		ListViewMainMenuItemModel listViewItemModelImpressum = new ListViewMainMenuItemModel();
		listViewItemModelImpressum.setIcon(R.drawable.mm_crash);
		listViewItemModelImpressum.setTitle(getResources().getString(R.string.main_menu_impressum));
		/* set on click action runnable for opening impressum activity */
		listViewItemModelImpressum.setOnClickRunnable(new Runnable(){
			@Override
			public void run() {				
				/* change to impressum activity */
				Intent gameIntent = new Intent(MainMenuActivity.this, ImpressumActivity.class);
				MainMenuActivity.this.startActivity(gameIntent);
			}
		});
		
		ListViewMainMenuItemModel listViewItemModelFacebook = new ListViewMainMenuItemModel();
		listViewItemModelFacebook.setIcon(R.drawable.mm_fblogo);
		listViewItemModelFacebook.setTitle(getResources().getString(R.string.main_menu_facebook));
		/* set on click action with redirecting to facebook */
		listViewItemModelFacebook.setOnClickRunnable(new Runnable(){
			@Override
			public void run() {				
				// Opens the Facebook app or the browser, whichever getFacebookIntent chose.
				startActivity(getFacebookIntent());
			}
		});
		
		/* make all items visible and available for the main menu list view */
		ListViewMainMenuItemModel listViewItemModels[] = new ListViewMainMenuItemModel[]{
				listViewItemModelFastGame,
				listViewItemModelAdvancedGame,
				listViewItemModelTrainingModus,
				listViewItemModelGameSettings,
				listViewItemModelFacebook,
				listViewItemModelImpressum};
		
		/* Set list view of main menu with all items */
		ListViewMainMenuAdapter listViewMainMenuAdapter = new ListViewMainMenuAdapter(this, R.layout.list_view_main_menu_row, listViewItemModels); 
		
		/* add the header of list view to list view */
		View header = getLayoutInflater().inflate(R.layout.list_view_main_menu_header_row, null);
		listView = (ListView)findViewById(R.id.list_view_main_menu);
		// The header is added before setAdapter. Older Android versions throw an
		// IllegalStateException if a header is added after the adapter is set.
		listView.addHeaderView(header);
		
		/* show the list view */
		listView.setAdapter(listViewMainMenuAdapter);
	}
	
	/**
     * Returns an intent which opens the facebook page of the app,
     * using the facebook app if it is installed or the browser otherwise
     */
    private Intent getFacebookIntent() {
    	/* defines a variable where the intent is stored in once a valid intent is created */
    	Intent intent;

    	// getPackageInfo throws if the package is not installed. Any exception at all falls back
    	// to the web address in the browser.
    	try {
        	/* get package information if this app is installed or an exception will be thrown */
    		this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
        	/* create intent with opening facebook app */
    		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
    	} catch (Exception e) {
        	/* create intent with opening facebook website inside browser environment */
    		intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/examplepage"));
        }
        return intent;
    }
}
