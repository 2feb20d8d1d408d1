/*
 * A BaseException subtype whose constructors mirror the parent's; the message, code and cause they
 * receive are passed straight to BaseException.
 */
package kilo.com.myexception;

public class PlayerException extends BaseException
{
	public PlayerException(){
		super();
	}
	public PlayerException(String pErrMsg) {
		super(pErrMsg);
	}
	public PlayerException(String pErrMsg,Exception pEx) {
		super(pErrMsg,pEx);
 	}
	public PlayerException(String pErrMsg,int errCode) {
		// Passing "" as the detail keeps the user message to the code's text plus pErrMsg.
		super(pErrMsg,errCode,"");
	}
	public PlayerException(String pErrMsg,int errCode,Exception pEx) {
		super(pErrMsg,errCode,pEx);
 	}
	public PlayerException(String pErrMsg1,int errCode,String pErrMsg2) {
		super(pErrMsg1,errCode,pErrMsg2);
	}
	
}
