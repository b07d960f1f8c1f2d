/*
 * Subtype of XException that adds only its type and an optional message.
 */
package com.dalleno.tatus.common.work.exception;

public class XTokenException extends XException{
	private static final long serialVersionUID = 1L;
	public XTokenException(){}
	public XTokenException(String msg){
		super(msg);
	}
}
