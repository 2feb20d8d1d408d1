/*
 * Rescans external storage for media, listens for the scanner's start and finish broadcasts, and
 * on finish reloads the MP3 and WMA entries from the media store into the hosting screen. The
 * context must be an Mp3cutActivity, because the receiver casts it to toggle the progress bar,
 * refresh the list and run pending ring, alarm or notification actions. The flags set through
 * setRing, setAlarm and setNotic are one-shot: the next finished scan acts on them and then clears
 * them. scanSdCard registers the receiver, and the receiver unregisters itself when the scan
 * finishes.
 */
package kilo.com.cg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;

import kilo.com.activity.Mp3cutActivity;
import kilo.com.bus.AudioFileInfo;
import kilo.com.myexception.BaseException;

public class AudioShear {

	/**
	 * Evaluated once when the class loads; used both as the broadcast's file URI path and as the
	 * MediaScannerConnection scan path.
	 */
	public static String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	private boolean sdCardExit = false;

	private Context context = null;

	IntentFilter intentFilter = null;

	ScanSdFilesReceiver scanReceiver = null;

	/**
	 * Pending requests to call the activity's matching setter after the next finished scan.
	 */
	private boolean ring =false;

	private boolean alarm =false;

	private boolean notic = false;

	public AudioShear(Context cxt) {
		this.context = cxt;
		intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scanner broadcasts carry a file URI, so the filter must accept the "file" scheme or
		// those intents will not match.
		intentFilter.addDataScheme("file");
		scanReceiver = new ScanSdFilesReceiver();
	}

	/**
	 * Throws when storage is unavailable; otherwise listens for scanner start and finish, then
	 * asks the system to rescan the storage root. A platform that refuses the media-mounted
	 * broadcast to apps is asked through MediaScannerConnection instead, and its answer counts as
	 * the finished scan.
	 */
	public void scanSdCard() throws BaseException {
		if (isSdCardAbsent()) {
			throw new BaseException(" SDCard没有插入或SDCard不能读取~");
		}

		context.registerReceiver(scanReceiver, intentFilter);
		try {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + SDCARD_ROOT)));
		} catch (SecurityException e) {
			MediaScannerConnection.scanFile(context, new String[] { SDCARD_ROOT }, null,
					(path, uri) -> ((Mp3cutActivity) context).runOnUiThread(() -> scanReceiver
							.onReceive(context, new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED))));
		}

	}

	/**
	 * Maps each media-store row to an AudioFileInfo, with column indexes following the projection
	 * order: 1 is DISPLAY_NAME, 3 DURATION, 4 ARTIST, 5 ALBUM, 8 SIZE and 9 DATA (the file path).
	 * The type comes from the display name's extension, so "Song.MP3" gives "mp3".
	 */
	public ArrayList<AudioFileInfo> readDataFromSD() {

		AudioFileInfo afi = null;
		ArrayList<AudioFileInfo> afs = new ArrayList<AudioFileInfo>();

		// 用来读取媒体库

		Cursor cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.DISPLAY_NAME, Media.TITLE,
						Media.DURATION, Media.ARTIST, Media.ALBUM, Media.YEAR,
						Media.MIME_TYPE, Media.SIZE, Media.DATA, Media.TRACK },
				"mime_type=? or mime_type=?",
				new String[] { "audio/mpeg", "audio/x-ms-wma" }, null);

		while (cursor.moveToNext()) {
			afi = new AudioFileInfo();

			afi.setAlbum(cursor.getString(5));
			afi.setArtist(cursor.getString(4));
			afi.setDuration(cursor.getLong(3));
			afi.setPath(cursor.getString(9));
			afi.setSize(cursor.getLong(8));
			afi.setTitle(cursor.getString(1));
			afi.setType(getSlipType(cursor.getString(1)));

			afs.add(afi);

		}
		cursor.close();

		return afs;
	}

	/**
	 * Does a linear search for an exact path match; when nothing matches it returns a new empty
	 * AudioFileInfo instead of null.
	 */
	public AudioFileInfo getAudioInfoByPath(String path,
			ArrayList<AudioFileInfo> list) {
		AudioFileInfo afi = new AudioFileInfo();
		for (AudioFileInfo audio : list) {
			if (path.equals(audio.getPath())) {
				afi = audio;
				break;
			}
		}

		return afi;
	}

	private class ScanSdFilesReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context cxt, Intent intent) {

			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				((Mp3cutActivity) context).setPBVisible(true);
			}
			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				// The setters run before the list is reloaded, so each one sees the pre-refresh
				// state.
				if (ring) {
                         ((Mp3cutActivity)context).setRing();
				}
				if(alarm) {
					((Mp3cutActivity)context).setAlarm();
				}
				if(notic) {
					((Mp3cutActivity)context).setNotic();
				}
				// Clearing the flags keeps a later scan made without new requests from repeating
				// these actions.
				ring = false;
				alarm = false;
				notic = false;
				((Mp3cutActivity) context).refleshList(readDataFromSD());
				((Mp3cutActivity) context).setPBVisible(false);
				// The receiver removes itself here, which is why each scanSdCard call registers it
				// again.
				context.unregisterReceiver(scanReceiver);
			}
		}
	}

	/**
	 * Returns true when external storage is NOT mounted, so callers treat true as "unavailable".
	 */
	public static boolean isSdCardAbsent() {

		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			return false;

		}

		return true;

	}

	/**
	 * Matches the suffix case-insensitively and returns an empty string for any other extension,
	 * for example "a.flac" gives "".
	 */
	public static String getSlipType(String s) {
		s = s.toLowerCase();
		String reString = "";
		if (s.endsWith(".wav")) {

			reString = "wav";
		} else if (s.endsWith(".wma")) {
			reString = "wma";

		} else if (s.endsWith(".mp3")) {
			reString = "mp3";
		}

		return reString;
	}
	

	public void setRing(boolean b) {
		this.ring = b;	
	}
	
	public void setAlarm(boolean b) {
		this.alarm = b;
	}
	public void setNotic(boolean b) {
		this.notic = b;
	}
}
