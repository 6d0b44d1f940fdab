/*
 * Stand-in for the game's native library: the natives of the in-app purchase bridge (SSGameIAP).
 */
#include "game.h"

#define IAP(name) JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameIAP_SSGameIAP_1##name

IAP(ProductInfoResult)(JNIEnv *env, jclass c, jstring id, jstring title, jstring price, jstring priceDecimal,
		jstring description, jstring country)
{
	game_record(env, "SSGameIAP.SSGameIAP_ProductInfoResult", "SSSSSS", id, title, price, priceDecimal, description,
			country);
}

IAP(PurchaseProductResult)(JNIEnv *env, jclass c, jstring id, jint result)
{
	game_record(env, "SSGameIAP.SSGameIAP_PurchaseProductResult", "SI", id, result);
}

IAP(RestoreProductResult)(JNIEnv *env, jclass c, jstring ids, jint result)
{
	game_record(env, "SSGameIAP.SSGameIAP_RestoreProductResult", "SI", ids, result);
}
