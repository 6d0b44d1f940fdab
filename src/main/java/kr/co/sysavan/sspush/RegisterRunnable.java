/*
 * Starts the wrapped registration task on the shared push executor when run.
 */
package kr.co.sysavan.sspush;

final class RegisterRunnable implements Runnable {

	final RegisterTask task;
	
	RegisterRunnable(RegisterTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.execute(PushSettings.executor, new Long[0]);
	}
	
}
