/*
 * Stand-in for the app's native library "libv" (not in the repo), behind cn.lantatra.libv.utils.JKname.
 * The real library hands out hidden strings (an app id and signature digests); this one holds none and
 * answers each getter with an empty string, so the checks that compare them fail as on a tampered copy.
 * The build compiles it with gcc into target/native/liblibv.so.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL Java_cn_lantatra_libv_utils_JKname_getString(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL Java_cn_lantatra_libv_utils_JKname_getString2(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL Java_cn_lantatra_libv_utils_JKname_getString3(JNIEnv *env, jobject self) { return empty(env); }
