/*
 * Stand-in for the game's native library (libgame.so, C++ in the real game): the engine side
 * of the project's `native` methods. Each call is recorded as one entry, "Class.method" and its
 * arguments separated by tabs, which org.cocos2dx.lib.Cocos2dxNativeCalls reads.
 */
#ifndef GAME_STANDIN_H
#define GAME_STANDIN_H

#include <jni.h>

/*
 * Records a call. types has one letter per argument that follows:
 * I int, J long (jlong), Z boolean, S jstring.
 */
void game_record(JNIEnv *env, const char *name, const char *types, ...);

#endif
