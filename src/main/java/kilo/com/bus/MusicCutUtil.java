/*
 * Writes to a new file the to - from bytes of an audio file that start at byte offset from. The
 * source and range come from a constructor, the setters or changeTime2KB. That method turns start
 * and end times into byte offsets in proportion to the file's size and duration. save() creates
 * the target with BaseUtil.createFile and writes what operate() reads through getSubInputStream.
 * On failure it deletes the target.
 */
package kilo.com.bus;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kilo.com.myexception.FileException;
import kilo.com.myexception.MusicCutException;
import kilo.com.myexception.errCode.WSErrCode;

/**
 * 一个控制器，文件控制
 * 使用流程：
 * 	1.set(afi || /from/to)->
 * 	2.save(path,name)->create_complete
 */
public class MusicCutUtil extends BaseUtil{
	private AudioFileInfo afi=null;
	/**
	 * The offsets are bytes because operate() passes isbyte = true to getSubInputStream.
	 */
	private int from,to;//单位：字节
	private static String TAG="==="+MusicCutUtil.class;
	
	public MusicCutUtil(){	}
	
	public MusicCutUtil(AudioFileInfo afi){
		this.afi=afi;
	}
	
	public MusicCutUtil(AudioFileInfo afi,int from,int to){
		this.afi=afi;
		this.from=from;
		this.to=to;
	}
	
	public void save(String new_path,String new_name) throws MusicCutException{
		File newFile = null;
		try {
			newFile=new File(createFile(new_path, new_name));
			// try-with-resources closes the output stream even when operate() throws, so the
			// delete in the handlers can act on a closed file.
			try (FileOutputStream fos = new FileOutputStream(newFile)) {
				fos.write(operate());
			}
		} catch(MusicCutException e){
			if (newFile!=null) {
				newFile.delete();
			}
			// Any failure deletes the partial output and is rethrown with code ERR_AUDIO_CUT.
			throw new MusicCutException("",WSErrCode.ERR_AUDIO_CUT,e);
		}catch (Exception e) {
			if (newFile!=null) {
				newFile.delete();
			}
			throw new MusicCutException("",WSErrCode.ERR_AUDIO_CUT,e);
		}
	}
	
	private byte[] operate() throws MusicCutException{
		if(afi==null)
			throw new MusicCutException("没有音乐",WSErrCode.ERR_AUDIO_CUT);
		// Equal offsets pass this check and produce an empty output file.
		if(from>to)
			throw new MusicCutException("结束剪切位置要大于开始剪切位置",WSErrCode.ERR_AUDIO_CUT);
		File file = new File(afi.getPath());
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			try {
				return getSubInputStream(fis, from, to, true);
			} catch (IOException e) {
				e.printStackTrace();
				throw new MusicCutException("",WSErrCode.ERR_AUDIO_CUT,e);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Only a message is passed on here; the FileNotFoundException is not attached as the
			// cause.
			throw new MusicCutException("文件不存在或已经被删除",WSErrCode.ERR_AUDIO_CUT);
		}
	}
	
	/**
	 * A path that does not exist is skipped without error.
	 */
	public static void deleteFile(String filePath) throws FileException{
		File temp = null;
		try{
			temp=new File(filePath);
			if (temp.exists()) {
				temp.delete();
				Log.d(TAG, "删除了文件："+temp.getAbsolutePath());
			}
		}catch(Exception e){
			throw new FileException("删除文件出错"+e.getMessage());
		}
	}
	
	public void changeTime2KB(float time_start,float time_end){
		// Times are in seconds and the duration is in milliseconds, and afi must be set first. For
		// example, with a duration of 200000 ms, a size of 4000000 bytes and times 30 and 60, the
		// scales are 0.15 and 0.3, so from is 600000 and to is 1200000.
		float scale_start =time_start*1000/afi.getDuration();
		float scale_end=time_end*1000/afi.getDuration();
		// Capping the end at 1 keeps to within the file size when the end time runs past the
		// duration.
		if(scale_end>1f)
			scale_end=1f;
		from=(int) (afi.getSize()*scale_start);
		// A start in the first 1024 bytes is moved to byte 1024, so the first KB is never copied.
		if (from<1024) {
			from=1024;
		}
		to=(int) (afi.getSize() *scale_end);
		System.out.println("======from:"+from+"===to:"+to);
	}

	public void setAfi(AudioFileInfo afi) {
		this.afi = afi;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setTo(int to) {
		this.to = to;
	}
	
}
