/*
 * Stand-in for the app's native library "keys" (libkeys.so), whose source and binaries are not part of
 * the project. ObsalixNewsApplication loads it with System.loadLibrary("keys") and reads its API keys
 * through getNativeKey1/getNativeKey2. Built for this machine by build-res.sh; each function answers
 * the value of a setting (the environment variables OBSALIX_NATIVE_KEY1 and OBSALIX_NATIVE_KEY2), or an
 * empty string when it is not set. No key is written here.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_pl_obsalix_news_ObsalixNewsApplication_getNativeKey1(JNIEnv *env, jobject self) {
    return setting(env, "OBSALIX_NATIVE_KEY1");
}

JNIEXPORT jstring JNICALL
Java_pl_obsalix_news_ObsalixNewsApplication_getNativeKey2(JNIEnv *env, jobject self) {
    return setting(env, "OBSALIX_NATIVE_KEY2");
}
