package tv.bravarel.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Contains methods for locking or unlocking the orientation of
 * any activity passed in. A null activity is ignored.
 */
public class OrientationUtil {
	/**
	 * Locks the activity in its current orientation.
	 *
	 * @param act    Activity to lock
	 */
	public static void lockOrientation(Activity act) {
		if (act != null) {
			int currentOrientation = act.getResources().getConfiguration().orientation;
			WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
			// Rotations 180 and 270 lock to the reverse variant of the current orientation, so the
			// screen does not flip. For example, ROTATION_180 with a portrait configuration locks
			// to reverse portrait.
			switch (windowManager.getDefaultDisplay().getRotation()) {
				case Surface.ROTATION_180:
				case Surface.ROTATION_270:
					// If the orientation is neither portrait nor landscape, nothing is requested
					// and the activity stays unlocked.
					if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					} else if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
					break;
				case Surface.ROTATION_0:
				case Surface.ROTATION_90:
					if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					break;
			}
		}
	}

	/**
	 * Locks the activity to PORTRAIT orientation
	 *
	 * @param act Activity to lock in portrait
	 */
	public static void lockOrientationPortrait(Activity act) {
		if (act != null) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Locks the activity to LANDSCAPE orientation
	 *
	 * @param act Activity to lock in landscape
	 */
	@SuppressWarnings("unused")
	public static void lockOrientationLandscape(Activity act) {
		if (act != null) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Unlocks the activity from its current orientation
	 *
	 * @param act Activity to unlock from its current orientation
	 */
	public static void unlockOrientation(Activity act) {
		if (act != null) {
			// Hands orientation back to the user's preference rather than fixing any particular
			// one.
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
}
