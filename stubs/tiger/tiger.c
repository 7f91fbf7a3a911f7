/*
 * Stand-in for the app's native library `tiger` (not in the project). SplashAct's three natives
 * return this machine's settings TIGER_KK, TIGER_SS and TIGER_UU from the environment ("" when
 * unset); stubs/tiger.env holds their values.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_talkin_gtigerf_orkids_SplashAct_tigerkk(JNIEnv *env, jobject self) {
    return setting(env, "TIGER_KK");
}

JNIEXPORT jstring JNICALL Java_talkin_gtigerf_orkids_SplashAct_tigerss(JNIEnv *env, jobject self) {
    return setting(env, "TIGER_SS");
}

JNIEXPORT jstring JNICALL Java_talkin_gtigerf_orkids_SplashAct_tigeruu(JNIEnv *env, jobject self) {
    return setting(env, "TIGER_UU");
}
