/*
 * Stand-in for the game's native library: the natives of the message box, media player and image
 * picker bridges (SSGameMsgBox, SSGameMediaPlayer, SSGameImagePicker).
 */
#include "game.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMsgBox_onSSGameMsgBoxResult(JNIEnv *env, jclass c, jint seqId, jint idx)
{
	game_record(env, "SSGameMsgBox.onSSGameMsgBoxResult", "II", seqId, idx);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMsgBox_onSSGameMsgInputBoxResult(JNIEnv *env, jclass c, jint seqId,
		jint idx, jstring input)
{
	game_record(env, "SSGameMsgBox.onSSGameMsgInputBoxResult", "IIS", seqId, idx, input);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMediaPlayer_onSSGameMediaPlayerPlayState(JNIEnv *env, jclass c, jint state)
{
	game_record(env, "SSGameMediaPlayer.onSSGameMediaPlayerPlayState", "I", state);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameImagePicker_onSSGameImagePickerResult(JNIEnv *env, jclass c, jstring path)
{
	game_record(env, "SSGameImagePicker.onSSGameImagePickerResult", "S", path);
}
