/*
 * The message is kept in its own field and not passed to the superclass, so getMessage() returns
 * null; read getMsg() instead.
 */
package com.dalleno.tatus.common.work.exception;

public class XLogicException extends XException{
    private static final long serialVersionUID = 6796382160759882091L;
    private String msg;
    /**
     * spAction and msgType stay 0 unless the three-argument constructor sets them.
     */
    private int spAction = 0;
    private int msgType = 0;

    public XLogicException(){}

    public XLogicException(String msg)
    {
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }

    public XLogicException(int spAction, int msgType, String msg){
        this.spAction = spAction;
        this.msgType = msgType;
        this.msg = msg;
    }

    public int getSpAction() {
        return spAction;
    }

    public int getMsgType() {
        return msgType;
    }
}
