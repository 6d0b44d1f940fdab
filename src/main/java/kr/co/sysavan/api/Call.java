package kr.co.sysavan.api;

import kr.co.sysavan.sspatcher.SSAsyncTask;

/**
 * A request made by SSServiceApi.request, started with execute.
 */
abstract class Call extends SSAsyncTask {
}
