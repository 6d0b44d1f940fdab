/*
 * Stand-in for the game's native library: the natives of kr.co.sysavan.SSGamePatcher.
 */
#include "game.h"

/* The engine takes every file of the list that it is given. */
JNIEXPORT jstring JNICALL Java_kr_co_sysavan_SSGamePatcher_onCheckToBeUpdatedFile(JNIEnv *env, jclass cls, jstring result)
{
	game_record(env, "SSGamePatcher.onCheckToBeUpdatedFile", "S", result);
	return result;
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onNotiDownloadStatus(JNIEnv *env, jclass cls, jint cur, jint total)
{
	game_record(env, "SSGamePatcher.onNotiDownloadStatus", "II", cur, total);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onPatchComplete(JNIEnv *env, jclass cls)
{
	game_record(env, "SSGamePatcher.onPatchComplete", "");
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onFirstTimeAppInstall(JNIEnv *env, jclass cls)
{
	game_record(env, "SSGamePatcher.onFirstTimeAppInstall", "");
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onEventPopupClosed(JNIEnv *env, jclass cls, jboolean restart)
{
	game_record(env, "SSGamePatcher.onEventPopupClosed", "Z", restart);
}
