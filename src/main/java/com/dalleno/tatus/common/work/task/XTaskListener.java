/*
 * Base listener whose hooks all do nothing by default: get runs on the worker, update runs
 * afterwards.
 */
package com.dalleno.tatus.common.work.task;

public class XTaskListener {
	public void get() {
	}
	
	public void update() {		
	}
	
    public void onProgressUpdate(Integer... progress) {
        
    }
}
