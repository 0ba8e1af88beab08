/*
 * STAND-IN for libsubstrate.so, the hooking library that NativeLoader loads before libspeed.so.
 * It hooks nothing; it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
