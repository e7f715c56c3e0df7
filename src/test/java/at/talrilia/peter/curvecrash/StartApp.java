/*
 * Runs the app's start-up under Robolectric from the package's launch intent. It builds and fully
 * sets up the launcher activity, then polls its shadow for the intent it starts and builds that
 * activity the same way. It walks the new screen's view tree for its first ListView and prints
 * each row's text. Finally it draws the decor view into an ARGB bitmap and writes it as a PNG.
 * build resolves activity classes by reflection. findListView and text walk view trees
 * recursively.
 */
package at.talrilia.peter.curvecrash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app: builds the launcher activity, lets it hand over, starts the
 * activity it asked for, prints what that screen lists and writes a picture of it under target/.
 * Runs only when named: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = build(launch);
		System.out.println("Started " + launcher.getClass().getSimpleName());

		Intent next = null;
		// Polls up to 100 times at 100 ms, about ten seconds. If nothing is started, next stays
		// null and build throws a NullPointerException.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(launcher).getNextStartedActivity();
		}
		Activity screen = build(next);
		System.out.println("Handed over to " + screen.getClass().getSimpleName() + ":");

		ListView list = findListView(screen.getWindow().getDecorView());
		// Starting at the header count skips header rows. The list's own adapter counts headers
		// too, so these indices line up with it.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			System.out.println("  " + text(list.getAdapter().getView(i, null, list)).trim());
		}

		View root = screen.getWindow().getDecorView();
		// Uses the decor view's laid-out size. A zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/" + screen.getClass().getSimpleName() + ".png");
		// try-with-resources closes the stream even if compress fails. The target directory has to
		// exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static Activity build(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the named class is not an Activity. setup() then
		// takes the activity through create, start and resume.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Depth-first in child order, so the first ListView found wins. Returns null when the tree has
	 * none.
	 */
	private static ListView findListView(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findListView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Joins every TextView's text in depth-first order, each followed by one space. A row with an
	 * icon and the title "Training" gives "Training ", which the caller trims.
	 */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String text = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += text(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}
}
