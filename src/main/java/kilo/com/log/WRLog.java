/*
 * Keeps two append-only text logs on external storage, one for operations and one for errors, each
 * with its directory and file name taken from string resources. Each public method picks one of
 * the two path pairs and delegates to write, read or clear, turning any failure into a
 * FileException. write adds a timestamp to each entry, read returns the whole file line by line,
 * and clear deletes the file.
 */
package kilo.com.log;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import kilo.com.R;
import kilo.com.bus.BaseUtil;
import kilo.com.myexception.FileException;
import kilo.com.myexception.errCode.WSErrCode;

/**
 * 日志记录，读写SD卡上的日志文件
 */
public class WRLog implements BaseLog {
	private Context context;
	/**
	 * Computed once at construction; File.toString adds no trailing separator, so the resource
	 * paths must start with one.
	 */
	private final String sdcard_path = Environment.getExternalStorageDirectory().toString();

	public WRLog(Context context) {
		this.context = context;
	}

	public void writeO(String content) throws FileException {
		try {
			write(getResources(R.string.log_operation_recorder_path), getResources(R.string.log_operation_name), content);
		} catch (Exception e) {
			e.printStackTrace();
			// write already throws FileException, so callers get it wrapped once more under the
			// same write code.
			throw new FileException("\u5199\u5165\u9519\u8bef", WSErrCode.ERR_SDCARD_WRITE, e);
		}
	}

	public StringBuffer readO() throws FileException {
		return read(getResources(R.string.log_operation_recorder_path), getResources(R.string.log_operation_name));
	}

	public void writeE(String content) throws FileException {
		try {
			write(getResources(R.string.log_error_recorder_path), getResources(R.string.log_error_name), content);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FileException("\u5199\u5165\u9519\u8bef", WSErrCode.ERR_SDCARD_WRITE, e);
		}
	}

	public StringBuffer readE() throws FileException {
		return read(getResources(R.string.log_error_recorder_path), getResources(R.string.log_error_name));
	}

	public void clearO() throws FileException {
		try {
			clear(getResources(R.string.log_operation_recorder_path), getResources(R.string.log_operation_name));
		} catch (Exception e) {
			e.printStackTrace();
			// Failures while clearing carry an empty message and code 0, unlike those from read
			// and write.
			throw new FileException("", 0, e);
		}
	}

	public void clearE() throws FileException {
		try {
			clear(getResources(R.string.log_error_recorder_path), getResources(R.string.log_error_name));
		} catch (Exception e) {
			e.printStackTrace();
			throw new FileException("", 0, e);
		}
	}

	// 私有方法
	private void clear(String RECORDER_PATH, String NAME) throws Exception {
		try {
			// Clearing a log means deleting its file; the next write opens the path from
			// createFile again in append mode.
			File file = new File(BaseUtil.createFile(sdcard_path + RECORDER_PATH, NAME));
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			throw new FileException("", 0, e);
		}
	}

	private StringBuffer read(String RECORDER_PATH, String NAME) throws FileException {
		StringBuffer sb = new StringBuffer();
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(BaseUtil.createFile(sdcard_path + RECORDER_PATH, NAME));
			br = new BufferedReader(fr);
			String str;
			while ((str = br.readLine()) != null) {
				// Every line, blank ones included, comes back ending in \n.
				sb.append(str + "\n");
			}
		} catch (Exception e) {
			throw new FileException("\u8bfb\u53d6\u9519\u8bef", WSErrCode.ERR_SCARD_READ, e);
		} finally {
			try {
				br.close();
				fr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A file holding only whitespace returns a fixed placeholder message rather than an empty
		// buffer.
		if ("".equals(sb.toString().trim()) || sb == null) {
			sb.append("\u6ca1\u6709\u65e5\u5fd7\u4fe1\u606f");
		}
		return sb;
	}

	private void write(String RECORDER_PATH, String NAME, String content) throws Exception {
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			// 24-hour clock, so morning and evening entries tell apart.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String datetime = sdf.format(new Date());
			// 要写入的地点
			fw = new FileWriter(BaseUtil.createFile(sdcard_path + RECORDER_PATH, NAME), true);
			bw = new BufferedWriter(fw);
			String myreadline = "[" + datetime + "] " + content;
			// Writes \r\n and then newLine(), so each entry is followed by a blank line, which
			// read returns as an empty line.
			bw.write(myreadline + "\r\n");
			bw.newLine();
			bw.flush();

		} catch (Exception e) {
			throw new FileException("\u5199\u5165\u9519\u8bef", WSErrCode.ERR_SDCARD_WRITE, e);
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @Title: hasInsertSDCard
	 * @Description: 判断是否插入SD卡
	 * @return boolean
	 */
	public boolean hasInsertSDCard() throws FileException {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private String getResources(int resourceid) {
		return context.getResources().getString(resourceid);
	}
}
