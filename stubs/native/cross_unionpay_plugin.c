/*
 * Stand-in for the payment plugin's native library libcross_unionpay_plugin.so (not in the tree).
 * It only answers PluginTools.getConstant(key) for IU, ITU, IPU, RSAK, DSK, RSATK and DSTK with the
 * system property "plugin.<key>", which the payment gateway stand-in (stubs/server/stub/PayGateway.java)
 * sets at its start: its own URL and the DES key and RSA public key it made for the run.
 * Built with gcc for this machine by build/android-prepare.sh into target/native.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_bramelio_unionpay_plugin_utils_PluginTools_getConstant(JNIEnv *env, jclass cls, jstring key) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    const char *k = (*env)->GetStringUTFChars(env, key, 0);
    char name[128];
    strcpy(name, "plugin.");
    strncat(name, k, 100);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return (jstring)(*env)->CallStaticObjectMethod(env, sys, getProperty, (*env)->NewStringUTF(env, name));
}
