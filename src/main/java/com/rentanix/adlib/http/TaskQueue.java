package com.rentanix.adlib.http;

import java.util.ArrayList;

/**
 * Task용 Queue 관리 객체
 * 
 * @Class Name : TaskQueue
 *
 */
public final class TaskQueue {
	/**
	 * 유일객체
	 */
	private static TaskQueue instance;
	
	/**
	 * 실행중인 Task
	 */
	ArrayList<Runnable> activeTasks = new ArrayList<Runnable>();
	/**
	 * 실행전의 대기상태 Task
	 */
	ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
	
	/**
	 * 유일객체 반환
	 * @return TaskQueue
	 */
	public static TaskQueue getInstance() {
		if(TaskQueue.instance == null)
			TaskQueue.instance = new TaskQueue();

		return TaskQueue.instance;
	}

	/**
	 * 다음 Task 수행
	 */
	final void startNext() {
		try {
			synchronized (this.pendingTasks) {
				if(!this.pendingTasks.isEmpty()) {
					Runnable task = this.pendingTasks.get(0);
					this.pendingTasks.remove(0);
					this.activeTasks.add(task);
					new Thread(task).start();
				};
			}
		} catch (Exception e) {
			
		}
	}
}
