/*
 * A BaseException subtype with no fields of its own; each constructor forwards its arguments to a
 * BaseException constructor.
 */
package kilo.com.myexception;

public class FileException extends BaseException
{
	public FileException(){
		super();
	}
	public FileException(String pErrMsg) {
		super(pErrMsg);
	}
	public FileException(String pErrMsg,Exception pEx) {
		super(pErrMsg,pEx);
 	}
	public FileException(String pErrMsg,int errCode) {
		// An empty detail is passed, so the user message is the code's table text followed by the
		// message.
		super(pErrMsg,errCode,"");
	}
	public FileException(String pErrMsg,int errCode,Exception pEx) {
		super(pErrMsg,errCode,pEx);
 	}
	public FileException(String pErrMsg1,int errCode,String pErrMsg2) {
		super(pErrMsg1,errCode,pErrMsg2);
	}
	
}
