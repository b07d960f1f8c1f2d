/*
 * Listener whose getObject() result is later passed to update(T). Each T is inferred at its call
 * site.
 */
package com.dalleno.tatus.common.work.task;

public abstract class XTaskObjectListener extends XTaskListener{
	public abstract <T> T getObject();
	public abstract <T> void update(T object);
}
