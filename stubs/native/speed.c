/*
 * STAND-IN for libspeed.so, the native speed library that NativeLoader loads. The speed hack
 * itself is not rebuilt: setspeed only records the level it got, printing it and writing it to
 * the file speed.level beside this library, where a test can read it.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_garnorio_tools_app_speed_setspeed(JNIEnv *env, jobject self, jint level)
{
    Dl_info info;
    char path[4096];

    fprintf(stderr, "[speed stand-in] setspeed %d\n", (int) level);
    if (dladdr((void *) Java_com_garnorio_tools_app_speed_setspeed, &info) && info.dli_fname) {
        const char *slash = strrchr(info.dli_fname, '/');
        size_t dir = slash ? (size_t) (slash - info.dli_fname) + 1 : 0;
        if (dir + sizeof("speed.level") <= sizeof(path)) {
            memcpy(path, info.dli_fname, dir);
            strcpy(path + dir, "speed.level");
            FILE *out = fopen(path, "w");
            if (out) {
                fprintf(out, "%d\n", (int) level);
                fclose(out);
            }
        }
    }
}
