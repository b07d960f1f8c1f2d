/*
 * Listener whose worker-side getList() result is later passed to update(List).
 */
package com.dalleno.tatus.common.work.task;

import java.util.List;

public abstract class XTaskListListener extends XTaskListener{
	public abstract List<?> getList();
	public abstract void update(List<?> objs);
}
