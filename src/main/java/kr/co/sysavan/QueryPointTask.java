/*
 * Runnable that returns a queried point value and its query code to SSGameTNKAd.
 */
package kr.co.sysavan;

final class QueryPointTask implements Runnable {
	final int point;
	final int queryCode;
	 
	 QueryPointTask(int pointValue, int code)
		{
			super();
			point = pointValue;
			queryCode = code;
		}

	@Override
	public void run() {
		SSGameTNKAd.onSSReturnQueryPoint(point, queryCode);
	}
}
