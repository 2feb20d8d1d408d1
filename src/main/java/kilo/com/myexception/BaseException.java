/*
 * An unchecked exception that carries a user message and a stack message. The message-based
 * constructors all end in the protected four-argument constructor. It builds the user message from
 * four parts in order: the WSErrCode text for the error code, the stack message, the detail, and
 * the cause's message if there is a cause. Code 0 has no table entry, so constructors that pass 0
 * start with empty text.
 */
package kilo.com.myexception;

import kilo.com.myexception.errCode.WSErrCode;

public class BaseException extends RuntimeException
{
	private String usrMsg=null;
	private String stackMsg=null;
	public BaseException() {
		super();
	}
	/**
	 * Keeps ex as the cause; its message becomes the user message.
	 */
	public BaseException(Exception ex) {
		super(ex);
		// A null ex would throw here, because getMessage is called on it.
		usrMsg=ex.getMessage();
 	}
	protected BaseException(String pStackMsg,int errCode,String pDetail,Exception pEx){
		// getMessage() returns only the cause's message, or empty text when there is no cause, so
		// callers wanting the composed text must use getUserMsg().
		super(pEx==null?"":pEx.getMessage()); //调用系统默认的异常处理方式
		stackMsg=pStackMsg;
		if(pEx!=null)
			usrMsg=WSErrCode.getErrMsg(errCode)+pStackMsg+pDetail+pEx.getMessage();
		else
			usrMsg=WSErrCode.getErrMsg(errCode)+pStackMsg+pDetail;
	}
	public BaseException(BaseException ex) {
		// Both texts are copied, but no cause is recorded.
		super();
		usrMsg=ex.getUserMsg();
		stackMsg=ex.getStackMsg();
	 }
	public BaseException(String pErrMsg) {
		this(pErrMsg,0,"",null);
 	}
	public String getStackMsg(){
		return stackMsg;
	}
	public String getUserMsg(){
		return usrMsg;
	}
	/**
	 * 错存消息必须在WSErrCode中已经定义
	 * @param pErrMsg1
	 * @param errCode
	 * @param pErrMsg2
	 */
	public BaseException(String pErrMsg1,int errCode,String pErrMsg2) {
		this(pErrMsg1,errCode,pErrMsg2,null);
	}
	public BaseException(String pErrMsg,Exception pEx) {
		this(pErrMsg,0,"",pEx);
 	}
	public BaseException(String pErrMsg,int errCode,Exception pEx) {
		this(pErrMsg,errCode,"",pEx);
 	}
	public String toString(){
		return "userMsg:"+usrMsg+"; stackMsg:"+stackMsg;
	}
}
