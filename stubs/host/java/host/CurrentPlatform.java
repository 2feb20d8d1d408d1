/*
 * Stand-in for a current phone's side of a rescan (a device), as Robolectric shadows that a test
 * names in its @Config: the platform refuses an app's ACTION_MEDIA_MOUNTED broadcast with a
 * SecurityException, and its media scanner answers MediaScannerConnection.scanFile instead,
 * scanning each path (a folder with all below it) after the call returns and then calling back.
 */
package host;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

public class CurrentPlatform {

	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class ProtectedBroadcasts extends ShadowContextImpl {
		@Implementation
		@Override
		protected void sendBroadcast(Intent intent) {
			if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
				throw new SecurityException("Permission Denial: not allowed to send broadcast " + intent.getAction());
			}
			super.sendBroadcast(intent);
		}
	}

	@Implements(MediaScannerConnection.class)
	public static class Scanner {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				OnScanCompletedListener callback) {
			new Handler(Looper.getMainLooper()).post(() -> {
				for (String path : paths) {
					MediaScanner.scan(context, new File(path));
					if (callback != null) {
						callback.onScanCompleted(path, null);
					}
				}
			});
		}
	}
}
