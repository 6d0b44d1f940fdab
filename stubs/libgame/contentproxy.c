/*
 * Stand-in for the game's native library: the natives of kr.co.sysavan.SSGameContentProxy.
 */
#include "game.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameContentProxy_onSSGameContentProxyDownloadState(JNIEnv *env, jclass cls, jstring url, jlong received, jlong total, jint state)
{
	game_record(env, "SSGameContentProxy.onSSGameContentProxyDownloadState", "SJJI", url, received, total, state);
}
