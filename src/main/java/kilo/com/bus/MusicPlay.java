/*
 * Contract for a player bound to one file path: set the path, drive playback through play, pause,
 * resume, stop and seek, and attach MediaPlayer listeners. MyPlayer implements it by forwarding
 * most calls to a single MediaPlayer.
 */
package kilo.com.bus;

import android.content.Context;
import android.media.MediaPlayer;

import kilo.com.myexception.PlayerException;

public interface MusicPlay {
	
    public String getPath();
    public void setPath(String path) throws PlayerException;
    
 	public void play()throws PlayerException;
 	public void close()throws PlayerException;
 	public void pause()throws PlayerException;
 	public void resume() throws PlayerException;
 	public void stop()throws PlayerException;
 	/**
 	 * MyPlayer implements these as empty methods.
 	 */
 	public void pre()throws PlayerException;
 	public void next() throws PlayerException;
 	public void reset() throws PlayerException;
 	/**
 	 * MyPlayer passes i straight to MediaPlayer.seekTo, which takes milliseconds.
 	 */
 	public void seekTo(int i) throws PlayerException;
 	public void setWakeMode(Context applicationContext, int power_partial_wake_lock);
 	
 	public int getCurrentPosition() throws PlayerException;
 	
 	
 	public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) throws PlayerException;
 	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener)throws PlayerException;
 	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener)throws PlayerException;
 	
 	/**
 	 * Unlike the three listener setters above, these declare no PlayerException.
 	 */
 	public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener);
 	public void setOnCompletionListener(MediaPlayer.OnCompletionListener completetionListener);
 	public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener);
	
}
