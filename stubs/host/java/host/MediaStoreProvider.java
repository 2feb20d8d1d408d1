/*
 * Stand-in for the phone's media store (the "media" content provider), which is part of the
 * host: one SQLite audio table, _id first, answering the app's queries, inserts and updates with
 * its selections passed through as they are. Robolectric's own media provider refuses _data
 * writes, so Host.install puts this one in its place.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
				+ " _display_name TEXT, title TEXT, duration INTEGER, artist TEXT, album TEXT,"
				+ " year INTEGER, mime_type TEXT, _size INTEGER, track INTEGER, is_ringtone INTEGER,"
				+ " is_alarm INTEGER, is_notification INTEGER, is_music INTEGER)");
		return true;
	}

	/** A row's uri (…/audio/media/7) narrows the selection to that row. */
	private static String select(Uri uri, String selection) {
		if (!uri.getLastPathSegment().matches("\\d+")) {
			return selection;
		}
		String row = "_id=" + ContentUris.parseId(uri);
		return selection == null ? row : DatabaseUtils.concatenateWhere(row, selection);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("audio", projection, select(uri, selection), args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("audio", values, select(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("audio", select(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		Cursor cursor = query(uri, new String[] { "mime_type" }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
