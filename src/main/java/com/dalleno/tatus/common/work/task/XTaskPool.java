/*
 * Runs XTaskItem listeners on the executor from XThreadFactory and delivers their results through
 * one static Handler. A worker calls the listener's getList, getObject or get. It stores the value
 * in the shared result map under item.toString(), then posts the item to the handler. The handler
 * looks the value up, calls the matching update and removes the entry. Each pending item therefore
 * needs a distinct toString() value.
 */
package com.dalleno.tatus.common.work.task;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 办异步任务的工具类
 */
public class XTaskPool {

	/**
	 * Assigned in the constructor, so it stays null until getInstance() has run once.
	 */
	public static Executor mExecutorService;
	private static XTaskPool abTaskPool;
	/**
	 * Results are keyed by item.toString(). The worker stores each entry, and the handler removes
	 * it after delivery. The workers and the handler reach it from several threads, so it is
	 * synchronized.
	 */
	private static Map<String, Object> result;

	protected XTaskPool() {
		result = Collections.synchronizedMap(new HashMap<String, Object>());
		mExecutorService = XThreadFactory.getExecutorService();		
	}

	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static XTaskPool getInstance() {
		if (abTaskPool == null) {
			abTaskPool = new XTaskPool();
		}
		return abTaskPool;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			XTaskItem item = (XTaskItem) msg.obj;
			if (item.getListener() instanceof XTaskListListener) {
				((XTaskListListener) item.getListener()).update((List<?>) result.get(item.toString()));
			} else if (item.getListener() instanceof XTaskObjectListener) {
				((XTaskObjectListener) item.getListener()).update(result.get(item.toString()));
			} else {
				item.getListener().update();
			}
			// The entry is removed after delivery so the map does not keep finished results.
			result.remove(item.toString());
		};
	};

	public void execute(final XTaskItem item) {
		mExecutorService.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					// With a null listener, nothing is stored or posted, so no update ever
					// follows.
					if(item.getListener() != null){
						if (item.getListener() instanceof XTaskListListener) {
							result.put(item.toString(), ((XTaskListListener) item.getListener()).getList());
						} else if (item.getListener() instanceof  XTaskObjectListener){
							result.put(item.toString(), ((XTaskObjectListener) item.getListener()).getObject());
						} else {
							item.getListener().get();
							// Plain listeners still get an entry so the handler's later remove has
							// a matching key.
							result.put(item.toString(), null);
						}
						Message msg = handler.obtainMessage();
						msg.obj = item;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// An exception from a loader is only printed. No message is sent, so update
					// never runs for that item.
					e.printStackTrace();
				}
			}
		});
	}
}
