/*
 * Stand-in for the game's native library: the natives of the social and offer-wall plug-ins
 * (EziSocialManager, TnkAdCocos2dxPlugin, SSGameKakao, SSGameTNKAd).
 */
#include "game.h"

#define EZI(name) JNIEXPORT void JNICALL Java_com_dormeza_social_EziSocialManager_##name

EZI(nativeShareDialogComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg)
{
	game_record(env, "EziSocialManager.nativeShareDialogComplete", "JIS", cb, error, msg);
}

EZI(nativeFacebookRequestReceived)(JNIEnv *env, jclass c, jlong cb, jint type, jstring from, jstring to,
		jstring subType, jstring requestId, jstring fbId, jstring icon, jstring userData)
{
	game_record(env, "EziSocialManager.nativeFacebookRequestReceived", "JISSSSSSS", cb, type, from, to, subType,
			requestId, fbId, icon, userData);
}

EZI(nativeFBSessionRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg, jstring userId)
{
	game_record(env, "EziSocialManager.nativeFBSessionRequestComplete", "JISS", cb, error, msg, userId);
}

EZI(nativeAchievementCallback)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg)
{
	game_record(env, "EziSocialManager.nativeAchievementCallback", "JIS", cb, error, msg);
}

EZI(nativeFBOGRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg)
{
	game_record(env, "EziSocialManager.nativeFBOGRequestComplete", "JIS", cb, error, msg);
}

EZI(nativeFBUserDetailsRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg, jstring details)
{
	game_record(env, "EziSocialManager.nativeFBUserDetailsRequestComplete", "JISS", cb, error, msg, details);
}

EZI(nativeFBMessageRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring status)
{
	game_record(env, "EziSocialManager.nativeFBMessageRequestComplete", "JIS", cb, error, status);
}

EZI(nativeFBHighScoreRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg, jstring score)
{
	game_record(env, "EziSocialManager.nativeFBHighScoreRequestComplete", "JISS", cb, error, msg, score);
}

EZI(nativeFBFriendsRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg, jstring friends)
{
	game_record(env, "EziSocialManager.nativeFBFriendsRequestComplete", "JISS", cb, error, msg, friends);
}

EZI(nativeRequestSentCallback)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg, jstring requestId)
{
	game_record(env, "EziSocialManager.nativeRequestSentCallback", "JISS", cb, error, msg, requestId);
}

EZI(nativeIncomingRequestCallback)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg, jstring requests)
{
	game_record(env, "EziSocialManager.nativeIncomingRequestCallback", "JISS", cb, error, msg, requests);
}

EZI(nativePhotoPostCallback)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg)
{
	game_record(env, "EziSocialManager.nativePhotoPostCallback", "JIS", cb, error, msg);
}

EZI(nativeFBPageLikeRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error, jstring msg)
{
	game_record(env, "EziSocialManager.nativeFBPageLikeRequestComplete", "JIS", cb, error, msg);
}

EZI(nativeSendMailRequestComplete)(JNIEnv *env, jclass c, jlong cb, jint error)
{
	game_record(env, "EziSocialManager.nativeSendMailRequestComplete", "JI", cb, error);
}

JNIEXPORT void JNICALL Java_com_tnkfactory_ad_cocos2dx_TnkAdCocos2dxPlugin_sendMessage(JNIEnv *env, jclass c,
		jint code, jint handleId, jstring data)
{
	game_record(env, "TnkAdCocos2dxPlugin.sendMessage", "IIS", code, handleId, data);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameKakao_onSSGameKakaoResponse(JNIEnv *env, jclass c, jint pt,
		jboolean succ, jint errCode, jstring errMsg, jstring resData)
{
	game_record(env, "SSGameKakao.onSSGameKakaoResponse", "IZISS", pt, succ, errCode, errMsg, resData);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameTNKAd_onSSReturnQueryPoint(JNIEnv *env, jclass c, jint totalPoint,
		jint callback)
{
	game_record(env, "SSGameTNKAd.onSSReturnQueryPoint", "II", totalPoint, callback);
}
