/*
 * Defines a pool contract: size settings, running GeneralThread tasks or Callables that yield a
 * Future, counts of activity and capacity, and release to stop it.
 */
package com.prisaza.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface ThreadPool {

	public void setJNDIName(String jndiName);
	
	public void setCorePoolSize(int size);
	
	public void setMaxPoolSize(int size);
	
	public void execute(GeneralThread thread);
	
	public <T> Future<T> submit (Callable<T> execution);
	
	public int getActiveTasks();
	
	public int getLargestPoolSizeEver();
	
	public long getCompletedTasks(); 

	public int getMaxPoolSize();

	public int getCorePoolSize();
	
	public boolean canAcceptThread();
	
	public void release();
}
