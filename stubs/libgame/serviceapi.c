/*
 * Stand-in for the game's native library: the natives of kr.co.sysavan.SSGameIServiceAPI, the
 * results of the service API (player, meta, counter, event and payment calls).
 */
#include "game.h"

#define API(name) JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameIServiceAPI_##name

API(onPlayerRegisterToRealm)(JNIEnv *env, jclass c, jboolean ok, jboolean isNew)
{
	game_record(env, "SSGameIServiceAPI.onPlayerRegisterToRealm", "ZZ", ok, isNew);
}

API(onPlayerRegisterToKakao)(JNIEnv *env, jclass c, jboolean ok, jboolean isNew)
{
	game_record(env, "SSGameIServiceAPI.onPlayerRegisterToKakao", "ZZ", ok, isNew);
}

API(onPlayerRegisterToFacebook)(JNIEnv *env, jclass c, jboolean ok, jboolean isNew)
{
	game_record(env, "SSGameIServiceAPI.onPlayerRegisterToFacebook", "ZZ", ok, isNew);
}

API(onPlayerGetMetaByKey)(JNIEnv *env, jclass c, jboolean ok, jstring meta)
{
	game_record(env, "SSGameIServiceAPI.onPlayerGetMetaByKey", "ZS", ok, meta);
}

API(onPlayerGetMetaByKakaoId)(JNIEnv *env, jclass c, jboolean ok, jstring meta, jstring tag)
{
	game_record(env, "SSGameIServiceAPI.onPlayerGetMetaByKakaoId", "ZSS", ok, meta, tag);
}

API(onPlayerGetMetaByFacebookId)(JNIEnv *env, jclass c, jboolean ok, jstring meta, jstring tag)
{
	game_record(env, "SSGameIServiceAPI.onPlayerGetMetaByFacebookId", "ZSS", ok, meta, tag);
}

API(onPlayerSetMetaByKey)(JNIEnv *env, jclass c, jboolean ok)
{
	game_record(env, "SSGameIServiceAPI.onPlayerSetMetaByKey", "Z", ok);
}

API(onPlayerSetMetaExtensionByKey)(JNIEnv *env, jclass c, jboolean ok, jstring meta, jstring tag)
{
	game_record(env, "SSGameIServiceAPI.onPlayerSetMetaExtensionByKey", "ZSS", ok, meta, tag);
}

API(onPlayerClearMetaByKey)(JNIEnv *env, jclass c, jboolean ok, jstring tag)
{
	game_record(env, "SSGameIServiceAPI.onPlayerClearMetaByKey", "ZS", ok, tag);
}

API(onCounter)(JNIEnv *env, jclass c, jboolean ok, jstring name, jint value)
{
	game_record(env, "SSGameIServiceAPI.onCounter", "ZSI", ok, name, value);
}

API(onEventList)(JNIEnv *env, jclass c, jboolean ok, jstring events)
{
	game_record(env, "SSGameIServiceAPI.onEventList", "ZS", ok, events);
}

API(onEventApply)(JNIEnv *env, jclass c, jboolean ok, jint eventId, jint count)
{
	game_record(env, "SSGameIServiceAPI.onEventApply", "ZII", ok, eventId, count);
}

API(onSendPaymentToKakao)(JNIEnv *env, jclass c, jboolean ok)
{
	game_record(env, "SSGameIServiceAPI.onSendPaymentToKakao", "Z", ok);
}
