/*
 * A static table maps integer error codes to message prefixes, each ending in ">". The static
 * initializer fills it once, and getErrMsg reads it. BaseException puts that text at the start of
 * its user message. Entries cover playback, cutting and file access.
 */
package kilo.com.myexception.errCode;

import java.util.Map;
import java.util.TreeMap;

public class WSErrCode
{
	private static Map htErrs=null;

	private static WSErrCode instance=null;
	static{
		// init() runs when the class loads, before any getErrMsg call. The codes it reads are
		// compile-time constants, so they already hold their values even though they are declared
		// below.
		init();
	}
	private WSErrCode() {}

	private static void init(){	
		htErrs=new TreeMap();
		htErrs.clear();
		//音乐播放异常
		htErrs.put(new Integer(ERR_AUDIO_PLAY),"音乐播放：播放出现异常>");
		htErrs.put(new Integer(ERR_AUDIO_PRE),"音乐播放：播放上一首出现异常>");
		htErrs.put(new Integer(ERR_AUDIO_NEXT),"音乐播放：播放下一首出现异常>");
		htErrs.put(new Integer(ERR_AUDIO_STOP),"音乐播放：暂停出现异常>");
		htErrs.put(new Integer(ERR_AUDIO_RETREAT),"音乐播放：快退出现异常>");
		htErrs.put(new Integer(ERR_AUDIO_QUICK),"音乐播放：快进出现异常>");
		htErrs.put(new Integer(ERR_AUDIO_CLOSE),"音乐播放：关闭音乐出现异常>");
		//音乐裁剪异常
		htErrs.put(new Integer(ERR_AUDIO_CUT),"音乐剪切出错>");
		//文件读写异常
		htErrs.put(new Integer(ERR_STORAGE_RIGHT),"SDCard没有插入>");
		htErrs.put(new Integer(ERR_SDCARD_WRITE),"写入文件出错>");
		htErrs.put(new Integer(ERR_SCARD_OPEN),"打开文件出错>");
		htErrs.put(new Integer(ERR_SCARD_READ),"读取文件出错>");
	}

	public static String getErrMsg(int iErrCode){
		Object obj=htErrs.get(new Integer(iErrCode));
		// An unknown code, such as 0 from the message-only constructors, yields empty text rather
		// than null, so concatenation never inserts "null".
		return obj==null?"":obj.toString();
	}	
	
	public static final  int ERR_AUDIO_PLAY=101;
	public static final  int ERR_AUDIO_PRE=102;
	public static final  int ERR_AUDIO_NEXT=103;
	public static final  int ERR_AUDIO_STOP=104;
	public static final  int ERR_AUDIO_RETREAT=105;
	public static final  int ERR_AUDIO_QUICK=106;
	public static final  int ERR_AUDIO_CLOSE=107;

	//Audio Cut Error  
	public static final  int ERR_AUDIO_CUT=401;

	//Storage Motion Error  
	public static final  int ERR_STORAGE_RIGHT=301;
	public static final  int ERR_SDCARD_WRITE=302;
	public static final  int ERR_SCARD_OPEN=303;
	public static final  int ERR_SCARD_READ=304;
	
}
