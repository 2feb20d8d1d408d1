/*
 * Stand-in for the phone's media scanner, which is part of the host: on ACTION_MEDIA_MOUNTED for
 * the SD card it sends ACTION_MEDIA_SCANNER_STARTED, brings the media store's audio rows in line
 * with the .mp3, .wma and .amr files on the card, then sends ACTION_MEDIA_SCANNER_FINISHED.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaScanner extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, intent.getData()));
		scan(context, new File(intent.getData().getPath()));
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, intent.getData()));
	}

	/** Brings the media store's audio rows in line with the audio files below root. */
	static void scan(Context context, File root) {
		List<File> files = new ArrayList<File>();
		collect(root, files);
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media.DATA }, null, null, null);
		while (cursor.moveToNext()) {
			File known = new File(cursor.getString(0));
			if (!files.remove(known) && !known.exists()) {
				resolver.delete(Media.EXTERNAL_CONTENT_URI, Media.DATA + "=?", new String[] { known.getPath() });
			}
		}
		cursor.close();
		for (File file : files) {
			resolver.insert(Media.EXTERNAL_CONTENT_URI, describe(file));
		}
	}

	private static void collect(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		for (File child : children) {
			String name = child.getName().toLowerCase();
			if (child.isDirectory()) {
				collect(child, files);
			} else if (name.endsWith(".mp3") || name.endsWith(".wma") || name.endsWith(".amr")) {
				files.add(child);
			}
		}
	}

	private static ContentValues describe(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = name.substring(dot + 1).toLowerCase();
		ContentValues values = new ContentValues();
		values.put(Media.DATA, file.getAbsolutePath());
		values.put(Media.DISPLAY_NAME, name);
		values.put(Media.TITLE, name.substring(0, dot));
		values.put(Media.DURATION, Host.durationOf(file));
		values.put(Media.MIME_TYPE, type.equals("mp3") ? "audio/mpeg" : type.equals("amr") ? "audio/amr" : "audio/x-ms-wma");
		values.put(Media.SIZE, file.length());
		values.put(Media.IS_MUSIC, true);
		return values;
	}
}
