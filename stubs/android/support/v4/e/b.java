/*
 * Stand-in for the support library's preference manager helper (android.support.v4.e.b): it
 * reaches the platform PreferenceManager's package-private members by reflection.
 */
package android.support.v4.e;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.lang.reflect.Method;

public class b {

	private static Object call(PreferenceManager manager, String name, Class<?>[] types, Object... args) {
		try {
			final Method method = PreferenceManager.class.getDeclaredMethod(name, types);
			method.setAccessible(true);
			return method.invoke(manager, args);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The current screen. */
	public static PreferenceScreen a(PreferenceManager manager) {
		return (PreferenceScreen) call(manager, "getPreferenceScreen", new Class<?>[0]);
	}

	/**
	 * The screen inflated for the activity, from the XML named by its "android.preference"
	 * meta-data, added to the given screen.
	 */
	public static PreferenceScreen a(PreferenceManager manager, Activity activity, PreferenceScreen screen) {
		return (PreferenceScreen) call(manager, "inflateFromIntent",
				new Class<?>[] { Intent.class, PreferenceScreen.class },
				new Intent(activity, activity.getClass()), screen);
	}

	/** Sets the screen; true when it changed. */
	public static boolean a(PreferenceManager manager, PreferenceScreen screen) {
		return (Boolean) call(manager, "setPreferences", new Class<?>[] { PreferenceScreen.class }, screen);
	}
}
