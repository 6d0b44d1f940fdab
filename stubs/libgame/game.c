/*
 * Stand-in for the game's native library: the call record, and the natives of GameActivity.
 */
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "game.h"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char **calls;
static int count, capacity;

static void append(char **buf, size_t *len, size_t *cap, const char *s)
{
	size_t n = strlen(s);
	if (*len + n + 1 > *cap) {
		*cap = (*len + n + 1) * 2;
		*buf = realloc(*buf, *cap);
	}
	memcpy(*buf + *len, s, n + 1);
	*len += n;
}

void game_record(JNIEnv *env, const char *name, const char *types, ...)
{
	size_t len = 0, cap = 64;
	char *buf = malloc(cap), num[32];
	va_list ap;

	buf[0] = 0;
	append(&buf, &len, &cap, name);
	va_start(ap, types);
	for (; *types; types++) {
		append(&buf, &len, &cap, "\t");
		switch (*types) {
		case 'I':
			snprintf(num, sizeof num, "%d", va_arg(ap, int));
			append(&buf, &len, &cap, num);
			break;
		case 'J':
			snprintf(num, sizeof num, "%lld", (long long) va_arg(ap, jlong));
			append(&buf, &len, &cap, num);
			break;
		case 'Z':
			append(&buf, &len, &cap, va_arg(ap, int) ? "true" : "false");
			break;
		case 'S': {
			jstring s = va_arg(ap, jstring);
			if (s == NULL) {
				append(&buf, &len, &cap, "null");
			} else {
				const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
				append(&buf, &len, &cap, chars);
				(*env)->ReleaseStringUTFChars(env, s, chars);
			}
			break;
		}
		}
	}
	va_end(ap);

	pthread_mutex_lock(&lock);
	if (count == capacity) {
		capacity = capacity ? capacity * 2 : 64;
		calls = realloc(calls, capacity * sizeof *calls);
	}
	calls[count++] = buf;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jobjectArray JNICALL Java_org_cocos2dx_lib_Cocos2dxNativeCalls_list(JNIEnv *env, jclass cls)
{
	jobjectArray result;
	int i;

	pthread_mutex_lock(&lock);
	result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (i = 0; i < count; i++) {
		jstring s = (*env)->NewStringUTF(env, calls[i]);
		(*env)->SetObjectArrayElement(env, result, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxNativeCalls_clear(JNIEnv *env, jclass cls)
{
	int i;

	pthread_mutex_lock(&lock);
	for (i = 0; i < count; i++)
		free(calls[i]);
	count = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_tamagodungeon_base_GameActivity_nativeOnWindowFocus(JNIEnv *env, jclass cls)
{
	game_record(env, "GameActivity.nativeOnWindowFocus", "");
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_tamagodungeon_base_GameActivity_onGATapJoyCharged(JNIEnv *env, jclass cls, jint point)
{
	game_record(env, "GameActivity.onGATapJoyCharged", "I", point);
}
