/*
 * Serializable holder for one audio file's title, path, type, artist, album, size and duration,
 * passed between the list, player and cutter. Artist and album can be set but are never read back
 * here.
 */
package kilo.com.bus;

import java.io.Serializable;

/**
 * 音频文件信息。列表、播放器和剪切都传递它；Mp3cutActivity.saveList 会序列化整个列表。
 * size 单位字节，duration 单位毫秒。
 */
public class AudioFileInfo implements Serializable {
	/**
	 * The fixed serialVersionUID ties previously saved lists to this class shape; changing the
	 * fields or this number can make earlier saved lists fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String path;
	private String type;
	private String artist;
	private String album;
	private long size;
	private long duration;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** 列表显示和搜索都用标题 */
	@Override
	public String toString() {
		// Returns null when no title was set.
		return title;
	}
}
