/*
 * Holds an error code and a message built by appending each added piece to the earlier text with
 * no separator.
 */
package com.sohu.blackword.util;

public class ErrorInfo {
	String msg;
	int code;
	public String getErrorMsg() {
		return msg;
	}
	public int getErrorCode() {
		return code;
	}
	
	public void addErrorMsg(String msg) {
		if ( this.msg == null ){
			this.msg = msg;
		} else {
			this.msg = this.msg + msg;
		}
	}
	
	public void setErrorCode(int code){
		this.code = code;
	}
}
