/*
 * Stand-in for the Facebook Android SDK 3.x RequestAsyncTask: runs its requests (see Request).
 */
package com.facebook;

public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public RequestAsyncTask execute() {
		Request.executeBatchAsync(requests);
		return this;
	}
}
