/*
 * Subclasses override doThread for work on a pool worker thread and onSuccess for the follow-up on
 * XTaskPool's handler. Constructing an instance immediately submits the job to XTaskPool.
 */
package com.dalleno.tatus.common.work.task;

public abstract class XTaskHelper {

	public XTaskHelper() {
		@SuppressWarnings("rawtypes")
		XTaskItem item = new XTaskItem(new XTaskListener() {

			@Override
			public void update() {
				super.update();
				onSuccess();
			}

			@Override
			public void get() {
				super.get();
				doThread();
			}
		});			
		XTaskPool.getInstance().execute(item);		
	}

	public void onSuccess() {
		
	}
	
	public void doThread() {
		
	}
}
