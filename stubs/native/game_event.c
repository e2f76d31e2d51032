/* Stand-in for the Cocos2d-x engine's native library (libcocos2dlua): it implements
 * GameEvent.onEvent, which the engine would hand to the Lua side, by reporting the event id. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_valtavik_game_GameEvent_onEvent(JNIEnv *env, jclass cls, jint eventId) {
    fprintf(stderr, "GameEvent.onEvent(%d)\n", (int) eventId);
    fflush(stderr);
}
