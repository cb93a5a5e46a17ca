/*
 * Finds the activity that answers the launcher's MAIN intent in the app's package, starts it with
 * Robolectric and prints the message line and the board's text form. classFor loads the class by
 * its resolved name and turns a missing class into an IllegalStateException.
 */
package com.telbeza.fourinarow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher would, inside Robolectric, and prints what the main screen
 * shows. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.telbeza.fourinarow");
		// The first match is taken; if nothing matches, get(0) throws.
		final String activity = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0).activityInfo.name;
		final FourInARow game = (FourInARow) Robolectric.buildActivity(classFor(activity)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) game.findViewById(R.id.Message)).getText());
		System.out.println(game.boardController.board);
	}

	private static Class<? extends android.app.Activity> classFor(String name) {
		try {
			return Class.forName(name).asSubclass(android.app.Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
