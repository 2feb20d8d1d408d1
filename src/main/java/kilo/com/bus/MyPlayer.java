/*
 * Plays the file at path through one MediaPlayer created in the constructor. play() checks the
 * path, then resets the player, sets the data source, prepares it synchronously and starts it. The
 * other controls and the listener setters act on that same MediaPlayer field. Because the field is
 * set at construction, play() takes the reset branch of createMediaPlayerIfNeeded unless the field
 * is null.
 */
package kilo.com.bus;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import kilo.com.myexception.PlayerException;
import kilo.com.myexception.errCode.WSErrCode;

public class MyPlayer implements MusicPlay{
	private String path="";
	private Context context;
	private MediaPlayer mediaPlayer;
	private String TAG=""+MyPlayer.class;
	
	public MyPlayer(Context mContext ){
		this.context=mContext;
		mediaPlayer=new MediaPlayer();
	}
	@Override
	public void play()throws PlayerException{
		// The path defaults to "", so calling play() before setPath fails the second check, not
		// the null check.
		if (this.getPath()==null) 
			throw new PlayerException("还没有选择音乐",WSErrCode.ERR_AUDIO_PLAY);
		else if("".equals(this.getPath()))
			throw new PlayerException("音乐播放路径没对",WSErrCode.ERR_AUDIO_PLAY);
		try {
			// MediaPlayer accepts a data source only in its idle state, and reset() returns it
			// there, so play() can be called again with a new path.
			createMediaPlayerIfNeeded();
			mediaPlayer.setDataSource(this.getPath());
			Log.d(TAG, this.getPath());
			// prepare() blocks until the file is ready; its IOException is wrapped below.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new PlayerException("音乐播放状态出错",WSErrCode.ERR_AUDIO_PLAY,e);
		} catch (IOException e) {
			e.printStackTrace();
			// Unlike the IllegalStateException case, this wrapper carries no WSErrCode.
			throw new PlayerException("音乐播放流出错，原因：",e);
		}
	}

	/**
	 * Package-private; recreates the player only when the field is null, otherwise resets it to
	 * idle.
	 */
	void createMediaPlayerIfNeeded() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}
	}
	@Override
	public void stop() throws PlayerException {
		if (mediaPlayer == null) 
			throw new PlayerException("还没开始播放");
		else{
			// After this the player is in the stopped state; play() must run again, with its reset
			// and prepare, before sound can restart.
			mediaPlayer.stop();
		}
	}
	@Override
	public void resume() {
		// With no player this does nothing and throws nothing, unlike stop() and close().
		if(mediaPlayer!=null)
			mediaPlayer.start();
	}
	@Override
	public void pre() throws PlayerException {}
	@Override
	public void next() throws PlayerException {	}
	@Override
	public void close() throws PlayerException {
		if (mediaPlayer == null) 
			throw new PlayerException("还没播放音乐");
		else
			mediaPlayer.release();
	}

	@Override
	public String getPath() {
		return path;
	}
	@Override
	public void setPath(String path) {
		this.path=path;
	}
	@Override
	public void pause()throws PlayerException {
		if (mediaPlayer != null ) {
			// The isPlaying check makes pause() a no-op when the player is already paused, stopped
			// or idle.
			if(mediaPlayer.isPlaying())
				mediaPlayer.pause();
		}
	}
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener){
		mediaPlayer.setOnPreparedListener(preparedListener);
	}
	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener completetionListener){
		mediaPlayer.setOnCompletionListener(completetionListener);
	}
	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener){
		mediaPlayer.setOnErrorListener(errorListener);
	}
	@Override
	public void reset() throws PlayerException {
		try {
			// Any exception from MediaPlayer is wrapped into a PlayerException without an error
			// code, and the same holds for seekTo below.
			mediaPlayer.reset();
		} catch(Exception e){
			throw new PlayerException("音乐重置出错", e);
		}
	}
	@Override
	public void seekTo(int i) throws PlayerException {
		try {
			mediaPlayer.seekTo(i);
		}catch(Exception e){
			throw new PlayerException("音乐跳播错误", e);
		}
	}
	
	@Override
	public void setWakeMode(Context applicationContext, int mode) {
		mediaPlayer.setWakeMode(applicationContext, mode);
	}
	@Override
	public int getCurrentPosition() throws PlayerException {
		// Position in milliseconds, taken straight from MediaPlayer and not wrapped.
		return mediaPlayer.getCurrentPosition();
	}
	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener)throws PlayerException {
		mediaPlayer.setOnInfoListener(onInfoListener);
	}
	@Override
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener)
			throws PlayerException {
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
	}
	@Override
	public void setOnSeekCompleteListener(
			MediaPlayer.OnSeekCompleteListener seekCompleteListener) throws PlayerException {
		mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
	}
	
}
