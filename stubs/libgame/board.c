/*
 * Stand-in for the game's native library: the natives of the board and coupon bridges
 * (SSGameBoard, SSGameCoupon).
 */
#include "game.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameBoard_onSSGameBoardViewClose(JNIEnv *env, jclass c)
{
	game_record(env, "SSGameBoard.onSSGameBoardViewClose", "");
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameCoupon_onSSGameCouponRegister(JNIEnv *env, jclass c,
		jboolean registered, jstring itemId)
{
	game_record(env, "SSGameCoupon.onSSGameCouponRegister", "ZS", registered, itemId);
}
