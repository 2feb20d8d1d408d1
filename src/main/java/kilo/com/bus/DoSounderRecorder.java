/*
 * Records microphone audio with MediaRecorder into a file under AudioShear.SDCARD_ROOT named by
 * today's date, then describes that file as an AudioFileInfo. ready() replaces any earlier
 * recorder, deletes a file of the same name and starts recording; stop() ends it and keeps the
 * elapsed milliseconds; getSoundRecorderSrc() reads the file size and combines it with that
 * duration. The calls are meant to run in the order ready, stop, getSoundRecorderSrc, with
 * getMaxAmplitude polled while recording.
 */
package kilo.com.bus;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import kilo.com.cg.AudioShear;
import kilo.com.myexception.BaseException;
import kilo.com.myexception.PlayerException;

public class DoSounderRecorder{
	private MediaRecorder mediaRecorder;
	private File tempFilePath,tempFile;
	private String type=".amr";
	/**
	 * The name has day precision, so a second ready() on the same day deletes that day's earlier
	 * recording and reuses its name.
	 */
	private SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMdd");
	private long start=0,end =0;
	/**
	 * Set only by stop(); stays 0 until a recording has been stopped.
	 */
	private int time =0;
	private String TAG=""+DoSounderRecorder.class;

	public void ready ()throws PlayerException{
		// Frees the previous recorder so that calling ready() again does not leave it holding the
		// microphone.
		if(mediaRecorder!=null)
			mediaRecorder.release();
		try {
			mediaRecorder=new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			try{
				tempFile=new File(AudioShear.SDCARD_ROOT+"/"+sdf.format(new Date()));
				if(tempFile.exists())
					tempFile.delete();
				if(tempFilePath!=null)
					Log.d(TAG, "tempFilePath"+tempFilePath.getAbsolutePath());
			}catch(Exception e){
				throw new PlayerException("录音准备出错",0,e);
			}
			// MediaRecorder needs the output file after the format is set and before prepare(), so
			// this step cannot move below prepare().
			mediaRecorder.setOutputFile(tempFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			start=System.currentTimeMillis();
		} catch (Exception e) {
			throw new PlayerException("录音准备出错",0,e);
		}
	}
	public void stop (){
		if(mediaRecorder!=null){
			mediaRecorder.stop();
			mediaRecorder.release();
			end=System.currentTimeMillis();
			mediaRecorder=null;
			// Wall-clock span in milliseconds, for example start 1000 and end 6500 give a time of
			// 5500.
			time=(int) (end-start);
		}
	}
	
	public AudioFileInfo getSoundRecorderSrc() throws BaseException{
		AudioFileInfo afi=null;
		if (tempFile!=null) {
			afi=new AudioFileInfo();
			FileInputStream fis;
			try {
				fis = new FileInputStream(tempFile);
				// For a freshly opened local file, available() reports the whole file length,
				// which is used as the size.
				afi.setSize(fis.available());
				fis.close();
				afi.setDuration(time);
				afi.setPath(tempFile.getAbsolutePath());
				afi.setTitle(tempFile.getName());
				afi.setType("amr");
			} catch (Exception e) {
				throw new BaseException("获得录音文件出错",0,e);
			}
		}
		// Null when ready() has never created a temp file.
		return afi;
	}
	
	public int getMaxAmplitude() {
		// Returns 0 once stop() has cleared the recorder, so polling after the recording ends
		// stays harmless.
		if(mediaRecorder==null)
			return 0;
		return mediaRecorder.getMaxAmplitude();
	}
	
}
