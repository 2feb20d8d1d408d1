/*
 * A BaseException subtype that adds nothing to its parent; its constructors only pass their
 * message, code and cause through unchanged.
 */
package kilo.com.myexception;

public class MusicCutException extends BaseException
{
	public MusicCutException(){
		super();
	}
	public MusicCutException(String pErrMsg) {
		super(pErrMsg);
	}
	public MusicCutException(String pErrMsg,Exception pEx) {
		super(pErrMsg,pEx);
 	}
	public MusicCutException(String pErrMsg,int errCode) {
		// Example: code 401 with message "a.mp3" gives the user message "音乐剪切出错>a.mp3".
		super(pErrMsg,errCode,"");
	}
	public MusicCutException(String pErrMsg,int errCode,Exception pEx) {
		super(pErrMsg,errCode,pEx);
 	}
	public MusicCutException(String pErrMsg1,int errCode,String pErrMsg2) {
		super(pErrMsg1,errCode,pErrMsg2);
	}
	
}
