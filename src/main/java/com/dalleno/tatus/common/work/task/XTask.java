/*
 * Runs an XTaskItem's listener as an AsyncTask. doInBackground calls the listener's loader, which
 * is getList, getObject or plain get, and keeps the value in the result field. onPostExecute then
 * hands that value to the matching update on the UI thread.
 */
package com.dalleno.tatus.common.work.task;

import android.os.AsyncTask;

import java.util.List;

/**
 * 办异步任务的工具类
 */
public class XTask extends AsyncTask<XTaskItem, Integer, XTaskItem> {
	private XTaskListener listener;
	private Object result;

	public static XTask newInstance() {
		return new XTask();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected XTaskItem doInBackground(XTaskItem... params) {
		// Only the first item is used. Calling execute() with no items would throw
		// ArrayIndexOutOfBoundsException here.
		XTaskItem item = params[0];
		listener = item.getListener();
		if (listener != null) {
			// The subclasses are tested before the plain fallback, because every listener is an
			// XTaskListener.
			if (listener instanceof XTaskListListener) {
				result = ((XTaskListListener) listener).getList();
			} else if (listener instanceof XTaskObjectListener) {
				result = ((XTaskObjectListener) listener).getObject();
			} else {
				listener.get();
			}
		}
		return item;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		if (listener != null) {
			// This runs only when publishProgress is called, and it forwards the values unchanged.
			listener.onProgressUpdate(progress);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(XTaskItem item) {
		if (listener != null) {
			// The cast holds because result was produced by getList() on this same listener.
			if (listener instanceof XTaskListListener) {
				((XTaskListListener) listener).update((List<?>) result);
			} else if (listener instanceof XTaskObjectListener) {
				((XTaskObjectListener) listener).update(result);
			} else {
				listener.update();
			}
		}
	}
}
