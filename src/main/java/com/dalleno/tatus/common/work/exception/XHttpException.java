/*
 * Subtype of XException that adds only its type and an optional message.
 */
package com.dalleno.tatus.common.work.exception;

public class XHttpException extends XException{
    private static final long serialVersionUID = 6796382160759882081L;
    public XHttpException(){}
    public XHttpException(String msg){
        super(msg);
    }
}
