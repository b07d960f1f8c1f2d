package com.dalleno.tatus.common.work.task;

/**
 * One unit of work for XTask or XTaskPool: it only carries the listener whose methods do the work.
 */
public class XTaskItem<T extends XTaskListener> {
	private final T listener;

	public XTaskItem(T listener) {
		this.listener = listener;
	}

	public T getListener() {
		return listener;
	}
}
