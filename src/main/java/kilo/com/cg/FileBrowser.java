/*
 * A ListView that walks the file system from AudioShear.SDCARD_ROOT downward. open(dir) sets
 * current, lists and sorts the children into files, and installs an adapter whose row i shows
 * files[i]. onItemClick and pre both go through open and then report the new directory path to the
 * listener, while a tap on a file only reports its path. files and the adapter are replaced
 * together, so row positions and array indexes always match.
 */
package kilo.com.cg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kilo.com.R;

/**
 * 文件浏览器：从SD卡根目录开始列出文件夹和文件，点文件夹进入，点文件只通知监听者。
 */
public class FileBrowser extends ListView implements AdapterView.OnItemClickListener {
	/**
	 * root is the floor for pre(); File.equals compares path names, so only this exact path counts
	 * as the top.
	 */
	private final File root = new File(AudioShear.SDCARD_ROOT);
	private File current;
	private File[] files;
	private OnFileBrowserListener listener;

	public FileBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
		// Listing happens in the constructor, so the view shows root's contents as soon as it is
		// inflated.
		open(root);
	}

	public void setOnFileBrowserListener(OnFileBrowserListener listener) {
		this.listener = listener;
	}

	/** 列出文件夹的内容，文件夹用folder图标，文件用audio图标 */
	private void open(File dir) {
		current = dir;
		File[] found = dir.listFiles();
		// listFiles returns null for a path it cannot list; substituting an empty array keeps the
		// list empty instead of throwing.
		files = found == null ? new File[0] : found;
		// File's natural order compares path names, so folders and files are mixed; for example
		// "morning_bell.mp3" sorts before "music" because 'o' < 'u'.
		Arrays.sort(files);
		ArrayList<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(file.getName());
		}
		setAdapter(new MyListAdapter(getContext(), names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// MyListAdapter builds the row; only the icon is set here, read from the files
				// field that open just replaced.
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.ivTitleImg)).setImageResource(
						files[position].isDirectory() ? R.drawable.folder : R.drawable.audio);
				return row;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = files[position];
		if (file.isDirectory()) {
			open(file);
			// The listener hears the directory after the list has already switched to it.
			if (listener != null) {
				listener.onDirItemClick(file.getAbsolutePath());
			}
		} else if (listener != null) {
			listener.onFileItemClick(file.getAbsolutePath());
		}
	}

	/** 返回上一级目录，最多回到SD卡根目录 */
	public void pre() {
		if (!current.equals(root)) {
			// On root, pre neither relists nor notifies the listener.
			open(current.getParentFile());
			if (listener != null) {
				listener.onDirItemClick(current.getAbsolutePath());
			}
		}
	}
}
