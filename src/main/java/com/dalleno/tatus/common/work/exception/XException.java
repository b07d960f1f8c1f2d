/*
 * Base checked exception that XHttpException, XLogicException and XTokenException extend.
 */
package com.dalleno.tatus.common.work.exception;

public class XException extends Exception{
	private static final long serialVersionUID = 1L;

	public XException(){}

	public XException(String msg){
		super(msg);
	}
}
