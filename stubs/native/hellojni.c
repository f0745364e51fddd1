/*
 * Stand-in for the engine-side image hook library (libhellojni): it takes the path of an asset
 * bundle copied to the app's files, answers "ok: <path>" when that file exists and
 * "fail: <path>" when it does not. The real library hooks the engine's asset loading.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>

static jstring answer(JNIEnv *env, jstring path) {
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	struct stat st;
	char buf[4200];
	snprintf(buf, sizeof buf, "%s: %s", stat(p, &st) == 0 ? "ok" : "fail", p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_example_hellojni_HelloJni_setModuleHookPath(JNIEnv *env, jclass cls, jstring path) {
	return answer(env, path);
}

JNIEXPORT jstring JNICALL Java_com_example_hellojni_HelloJni_setModuleBaseHookPath(JNIEnv *env, jclass cls, jstring path) {
	return answer(env, path);
}
