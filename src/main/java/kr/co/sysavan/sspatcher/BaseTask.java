package kr.co.sysavan.sspatcher;

/**
 * A task whose whole work is sendBatch, run on the executor.
 */
abstract class BaseTask extends SSAsyncTask<Void, Void, Void> {
	abstract void sendBatch();

	@Override
	protected Void doInBackground(Void... params) {
		sendBatch();
		return null;
	}
}
