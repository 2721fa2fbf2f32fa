/*
 * Stand-in for libruntimecore_java, the native renderer and geometry core of the ArcGIS mapping SDK
 * (ArcGIS Runtime for Android), which can't be had. It draws nothing: every native method of the SDK
 * classes that the tree calls is registered here (JNI RegisterNatives) and forwarded to a static Java method of the same
 * name in com.esri.runtime.<Class>Natives (stubs/java), which keeps the map, layer and graphics state
 * and hands geometry work to esri-geometry-api. Instance methods pass their object first.
 * Generated from the native declarations of the tree's classes.
 */
#include <jni.h>
#include <string.h>

typedef struct { const char *name, *sig, *dsig; void *fn; } Nat;
static jclass disp0;
static jmethodID mid0[43];
static jlong MapSurface_nativeMapCreate_0(JNIEnv *env, jobject self, jobject a0, jint a1, jint a2, jfloat a3, jboolean a4) {
  jvalue v[6];
  v[0].l = self; v[1].l = a0; v[2].i = a1; v[3].i = a2; v[4].f = a3; v[5].z = a4;
  return (*env)->CallStaticLongMethodA(env, disp0, mid0[0], v);
}
static void MapSurface_nativeMapRelease_1(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[1], v);
}
static void MapSurface_nativeMapSetup_2(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].i = a2;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[2], v);
}
static void MapSurface_nativeMapPause_3(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].z = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[3], v);
}
static void MapSurface_nativeMapPan_4(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].f = a1; v[3].f = a2;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[4], v);
}
static void MapSurface_nativeMapUnPause_5(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[5], v);
}
static void MapSurface_nativeMapRender_6(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[6], v);
}
static jboolean MapSurface_nativeMapRenderToFile_7(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2, jobject a3) {
  jvalue v[5];
  v[0].l = self; v[1].j = a0; v[2].f = a1; v[3].f = a2; v[4].l = a3;
  return (*env)->CallStaticBooleanMethodA(env, disp0, mid0[7], v);
}
static void MapSurface_nativeMapZoom_8(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[8], v);
}
static void MapSurface_nativeMapZoomAt_9(JNIEnv *env, jobject self, jlong a0, jdouble a1, jfloat a2, jfloat a3) {
  jvalue v[5];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].f = a2; v[4].f = a3;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[9], v);
}
static jint MapSurface_nativeMapAddLayer_10(JNIEnv *env, jobject self, jlong a0, jlong a1, jint a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].j = a1; v[3].i = a2;
  return (*env)->CallStaticIntMethodA(env, disp0, mid0[10], v);
}
static void MapSurface_nativeMapRemoveLayerAtIndex_11(JNIEnv *env, jobject self, jlong a0, jlong a1, jint a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].j = a1; v[3].i = a2;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[11], v);
}
static jdouble MapSurface_nativeMapGetScale_12(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp0, mid0[12], v);
}
static void MapSurface_nativeMapSetScale_13(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[13], v);
}
static jdouble MapSurface_nativeMapGetResolution_14(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp0, mid0[14], v);
}
static void MapSurface_nativeMapSetResolution_15(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[15], v);
}
static jobject MapSurface_nativeMapGetMaxExtent_16(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp0, mid0[16], v);
}
static jobject MapSurface_nativeMapGetMapAnchor_17(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp0, mid0[17], v);
}
static void MapSurface_nativeMapSetMapAnchor_18(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].d = a2;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[18], v);
}
static jobject MapSurface_nativeMapToScreenPoint_19(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].d = a2;
  return (*env)->CallStaticObjectMethodA(env, disp0, mid0[19], v);
}
static jobject MapSurface_nativeMapToMapPoint_20(JNIEnv *env, jobject self, jlong a0, jfloat a1, jfloat a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].f = a1; v[3].f = a2;
  return (*env)->CallStaticObjectMethodA(env, disp0, mid0[20], v);
}
static void MapSurface_nativeSetBackground_21(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2, jfloat a3, jfloat a4) {
  jvalue v[6];
  v[0].l = self; v[1].j = a0; v[2].l = a1; v[3].l = a2; v[4].f = a3; v[5].f = a4;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[21], v);
}
static jboolean MapSurface_nativeSetSpatialReference_22(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2, jdouble a3, jdouble a4, jdouble a5, jdouble a6) {
  jvalue v[8];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2; v[4].d = a3; v[5].d = a4; v[6].d = a5; v[7].d = a6;
  return (*env)->CallStaticBooleanMethodA(env, disp0, mid0[22], v);
}
static void MapSurface_nativeMapSetExtent_23(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4) {
  jvalue v[6];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].d = a2; v[4].d = a3; v[5].d = a4;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[23], v);
}
static jobject MapSurface_nativeMapGetSpatialReference_24(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp0, mid0[24], v);
}
static jobject MapSurface_nativeQueryExtent_25(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp0, mid0[25], v);
}
static void MapSurface_nativeForceRedraw_26(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[26], v);
}
static void MapSurface_nativeCreateGraphicImage_27(JNIEnv *env, jobject self, jlong a0, jobject a1, jint a2, jobject a3, jobject a4) {
  jvalue v[6];
  v[0].l = self; v[1].j = a0; v[2].l = a1; v[3].i = a2; v[4].l = a3; v[5].l = a4;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[27], v);
}
static void MapSurface_nativeCreateGraphicImages_28(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2, jobject a3, jint a4, jint a5, jint a6, jobject a7) {
  jvalue v[9];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2; v[4].l = a3; v[5].i = a4; v[6].i = a5; v[7].i = a6; v[8].l = a7;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[28], v);
}
static void MapSurface_nativeMapSetOrientation_29(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[29], v);
}
static void MapSurface_nativeMapSetOrientationAt_30(JNIEnv *env, jobject self, jlong a0, jdouble a1, jfloat a2, jfloat a3) {
  jvalue v[5];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].f = a2; v[4].f = a3;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[30], v);
}
static jdouble MapSurface_nativeMapGetOrientation_31(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp0, mid0[31], v);
}
static void MapSurface_nativeSetMinResolution_32(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[32], v);
}
static void MapSurface_nativeSetMaxResolution_33(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[33], v);
}
static jdouble MapSurface_nativeGetMinResolution_34(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp0, mid0[34], v);
}
static jdouble MapSurface_nativeGetMaxResolution_35(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp0, mid0[35], v);
}
static jlong MapSurface_nativeGetGPSLayer_36(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticLongMethodA(env, disp0, mid0[36], v);
}
static jlong MapSurface_nativeLock_37(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticLongMethodA(env, disp0, mid0[37], v);
}
static jlong MapSurface_nativeUnlock_38(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticLongMethodA(env, disp0, mid0[38], v);
}
static void MapSurface_nativeEnableWrapAround_39(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[39], v);
}
static void MapSurface_nativeDisableWrapAround_40(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[40], v);
}
static jboolean MapSurface_nativeIsWrapAroundEnabled_41(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticBooleanMethodA(env, disp0, mid0[41], v);
}
static void MapSurface_nativeSetAnimating_42(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].z = a1;
  (*env)->CallStaticVoidMethodA(env, disp0, mid0[42], v);
}
static Nat tab0[] = {
  {"nativeMapCreate", "(Ljava/lang/String;IIFZ)J", "(Ljava/lang/Object;Ljava/lang/String;IIFZ)J", (void *) MapSurface_nativeMapCreate_0},
  {"nativeMapRelease", "(J)V", "(Ljava/lang/Object;J)V", (void *) MapSurface_nativeMapRelease_1},
  {"nativeMapSetup", "(JII)V", "(Ljava/lang/Object;JII)V", (void *) MapSurface_nativeMapSetup_2},
  {"nativeMapPause", "(JZ)V", "(Ljava/lang/Object;JZ)V", (void *) MapSurface_nativeMapPause_3},
  {"nativeMapPan", "(JFF)V", "(Ljava/lang/Object;JFF)V", (void *) MapSurface_nativeMapPan_4},
  {"nativeMapUnPause", "(J)V", "(Ljava/lang/Object;J)V", (void *) MapSurface_nativeMapUnPause_5},
  {"nativeMapRender", "(J)V", "(Ljava/lang/Object;J)V", (void *) MapSurface_nativeMapRender_6},
  {"nativeMapRenderToFile", "(JFFLandroid/graphics/Bitmap;)Z", "(Ljava/lang/Object;JFFLandroid/graphics/Bitmap;)Z", (void *) MapSurface_nativeMapRenderToFile_7},
  {"nativeMapZoom", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) MapSurface_nativeMapZoom_8},
  {"nativeMapZoomAt", "(JDFF)V", "(Ljava/lang/Object;JDFF)V", (void *) MapSurface_nativeMapZoomAt_9},
  {"nativeMapAddLayer", "(JJI)I", "(Ljava/lang/Object;JJI)I", (void *) MapSurface_nativeMapAddLayer_10},
  {"nativeMapRemoveLayerAtIndex", "(JJI)V", "(Ljava/lang/Object;JJI)V", (void *) MapSurface_nativeMapRemoveLayerAtIndex_11},
  {"nativeMapGetScale", "(J)D", "(Ljava/lang/Object;J)D", (void *) MapSurface_nativeMapGetScale_12},
  {"nativeMapSetScale", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) MapSurface_nativeMapSetScale_13},
  {"nativeMapGetResolution", "(J)D", "(Ljava/lang/Object;J)D", (void *) MapSurface_nativeMapGetResolution_14},
  {"nativeMapSetResolution", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) MapSurface_nativeMapSetResolution_15},
  {"nativeMapGetMaxExtent", "(J)[D", "(Ljava/lang/Object;J)[D", (void *) MapSurface_nativeMapGetMaxExtent_16},
  {"nativeMapGetMapAnchor", "(J)[D", "(Ljava/lang/Object;J)[D", (void *) MapSurface_nativeMapGetMapAnchor_17},
  {"nativeMapSetMapAnchor", "(JDD)V", "(Ljava/lang/Object;JDD)V", (void *) MapSurface_nativeMapSetMapAnchor_18},
  {"nativeMapToScreenPoint", "(JDD)[F", "(Ljava/lang/Object;JDD)[F", (void *) MapSurface_nativeMapToScreenPoint_19},
  {"nativeMapToMapPoint", "(JFF)[D", "(Ljava/lang/Object;JFF)[D", (void *) MapSurface_nativeMapToMapPoint_20},
  {"nativeSetBackground", "(J[I[IFF)V", "(Ljava/lang/Object;J[I[IFF)V", (void *) MapSurface_nativeSetBackground_21},
  {"nativeSetSpatialReference", "(JILjava/lang/String;DDDD)Z", "(Ljava/lang/Object;JILjava/lang/String;DDDD)Z", (void *) MapSurface_nativeSetSpatialReference_22},
  {"nativeMapSetExtent", "(JDDDD)V", "(Ljava/lang/Object;JDDDD)V", (void *) MapSurface_nativeMapSetExtent_23},
  {"nativeMapGetSpatialReference", "(J)[Ljava/lang/String;", "(Ljava/lang/Object;J)[Ljava/lang/String;", (void *) MapSurface_nativeMapGetSpatialReference_24},
  {"nativeQueryExtent", "(J)[D", "(Ljava/lang/Object;J)[D", (void *) MapSurface_nativeQueryExtent_25},
  {"nativeForceRedraw", "(J)V", "(Ljava/lang/Object;J)V", (void *) MapSurface_nativeForceRedraw_26},
  {"nativeCreateGraphicImage", "(JLjava/lang/String;ILandroid/graphics/Bitmap;[B)V", "(Ljava/lang/Object;JLjava/lang/String;ILandroid/graphics/Bitmap;[B)V", (void *) MapSurface_nativeCreateGraphicImage_27},
  {"nativeCreateGraphicImages", "(JI[Ljava/lang/String;[Ljava/lang/Object;III[Landroid/graphics/Bitmap;)V", "(Ljava/lang/Object;JI[Ljava/lang/String;[Ljava/lang/Object;III[Landroid/graphics/Bitmap;)V", (void *) MapSurface_nativeCreateGraphicImages_28},
  {"nativeMapSetOrientation", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) MapSurface_nativeMapSetOrientation_29},
  {"nativeMapSetOrientationAt", "(JDFF)V", "(Ljava/lang/Object;JDFF)V", (void *) MapSurface_nativeMapSetOrientationAt_30},
  {"nativeMapGetOrientation", "(J)D", "(Ljava/lang/Object;J)D", (void *) MapSurface_nativeMapGetOrientation_31},
  {"nativeSetMinResolution", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) MapSurface_nativeSetMinResolution_32},
  {"nativeSetMaxResolution", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) MapSurface_nativeSetMaxResolution_33},
  {"nativeGetMinResolution", "(J)D", "(Ljava/lang/Object;J)D", (void *) MapSurface_nativeGetMinResolution_34},
  {"nativeGetMaxResolution", "(J)D", "(Ljava/lang/Object;J)D", (void *) MapSurface_nativeGetMaxResolution_35},
  {"nativeGetGPSLayer", "(J)J", "(Ljava/lang/Object;J)J", (void *) MapSurface_nativeGetGPSLayer_36},
  {"nativeLock", "(J)J", "(Ljava/lang/Object;J)J", (void *) MapSurface_nativeLock_37},
  {"nativeUnlock", "(J)J", "(Ljava/lang/Object;J)J", (void *) MapSurface_nativeUnlock_38},
  {"nativeEnableWrapAround", "(J)V", "(Ljava/lang/Object;J)V", (void *) MapSurface_nativeEnableWrapAround_39},
  {"nativeDisableWrapAround", "(J)V", "(Ljava/lang/Object;J)V", (void *) MapSurface_nativeDisableWrapAround_40},
  {"nativeIsWrapAroundEnabled", "(J)Z", "(Ljava/lang/Object;J)Z", (void *) MapSurface_nativeIsWrapAroundEnabled_41},
  {"nativeSetAnimating", "(JZ)V", "(Ljava/lang/Object;JZ)V", (void *) MapSurface_nativeSetAnimating_42}
};
static jclass disp1;
static jmethodID mid1[13];
static void Layer_nativeRelease_0(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp1, mid1[0], v);
}
static void Layer_nativeSetVisible_1(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].z = a1;
  (*env)->CallStaticVoidMethodA(env, disp1, mid1[1], v);
}
static void Layer_nativeSetOpacity_2(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp1, mid1[2], v);
}
static void Layer_nativeSetName_3(JNIEnv *env, jobject self, jlong a0, jobject a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].l = a1;
  (*env)->CallStaticVoidMethodA(env, disp1, mid1[3], v);
}
static void Layer_nativeSetInitialExtent_4(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4) {
  jvalue v[6];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].d = a2; v[4].d = a3; v[5].d = a4;
  (*env)->CallStaticVoidMethodA(env, disp1, mid1[4], v);
}
static jobject Layer_navtiveGetInitialExtent_5(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp1, mid1[5], v);
}
static jobject Layer_nativeGetFullExtent_6(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp1, mid1[6], v);
}
static jdouble Layer_nativeGetMinScale_7(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp1, mid1[7], v);
}
static jdouble Layer_nativeGetMaxScale_8(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp1, mid1[8], v);
}
static void Layer_nativeSetMinScale_9(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp1, mid1[9], v);
}
static void Layer_nativeSetMaxScale_10(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp1, mid1[10], v);
}
static jlong Layer_nativeLock_11(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticLongMethodA(env, disp1, mid1[11], v);
}
static jlong Layer_nativeUnlock_12(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticLongMethodA(env, disp1, mid1[12], v);
}
static Nat tab1[] = {
  {"nativeRelease", "(J)V", "(Ljava/lang/Object;J)V", (void *) Layer_nativeRelease_0},
  {"nativeSetVisible", "(JZ)V", "(Ljava/lang/Object;JZ)V", (void *) Layer_nativeSetVisible_1},
  {"nativeSetOpacity", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) Layer_nativeSetOpacity_2},
  {"nativeSetName", "(JLjava/lang/String;)V", "(Ljava/lang/Object;JLjava/lang/String;)V", (void *) Layer_nativeSetName_3},
  {"nativeSetInitialExtent", "(JDDDD)V", "(Ljava/lang/Object;JDDDD)V", (void *) Layer_nativeSetInitialExtent_4},
  {"navtiveGetInitialExtent", "(J)[D", "(Ljava/lang/Object;J)[D", (void *) Layer_navtiveGetInitialExtent_5},
  {"nativeGetFullExtent", "(J)[D", "(Ljava/lang/Object;J)[D", (void *) Layer_nativeGetFullExtent_6},
  {"nativeGetMinScale", "(J)D", "(Ljava/lang/Object;J)D", (void *) Layer_nativeGetMinScale_7},
  {"nativeGetMaxScale", "(J)D", "(Ljava/lang/Object;J)D", (void *) Layer_nativeGetMaxScale_8},
  {"nativeSetMinScale", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) Layer_nativeSetMinScale_9},
  {"nativeSetMaxScale", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) Layer_nativeSetMaxScale_10},
  {"nativeLock", "(J)J", "(Ljava/lang/Object;J)J", (void *) Layer_nativeLock_11},
  {"nativeUnlock", "(J)J", "(Ljava/lang/Object;J)J", (void *) Layer_nativeUnlock_12}
};
static jclass disp2;
static jmethodID mid2[9];
static jfloat TiledLayer_nativeGetBrightness_0(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticFloatMethodA(env, disp2, mid2[0], v);
}
static jfloat TiledLayer_nativeGetContrast_1(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticFloatMethodA(env, disp2, mid2[1], v);
}
static jfloat TiledLayer_nativeGetGamma_2(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticFloatMethodA(env, disp2, mid2[2], v);
}
static void TiledLayer_nativeSetBrightness_3(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp2, mid2[3], v);
}
static void TiledLayer_nativeSetContrast_4(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp2, mid2[4], v);
}
static void TiledLayer_nativeSetGamma_5(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp2, mid2[5], v);
}
static void TiledLayer_clearTiles_6(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp2, mid2[6], v);
}
static jint TiledLayer_nativeComputeLOD_7(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  return (*env)->CallStaticIntMethodA(env, disp2, mid2[7], v);
}
static void TiledLayer_nativeSetDisplayDPI_8(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp2, mid2[8], v);
}
static Nat tab2[] = {
  {"nativeGetBrightness", "(J)F", "(Ljava/lang/Object;J)F", (void *) TiledLayer_nativeGetBrightness_0},
  {"nativeGetContrast", "(J)F", "(Ljava/lang/Object;J)F", (void *) TiledLayer_nativeGetContrast_1},
  {"nativeGetGamma", "(J)F", "(Ljava/lang/Object;J)F", (void *) TiledLayer_nativeGetGamma_2},
  {"nativeSetBrightness", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) TiledLayer_nativeSetBrightness_3},
  {"nativeSetContrast", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) TiledLayer_nativeSetContrast_4},
  {"nativeSetGamma", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) TiledLayer_nativeSetGamma_5},
  {"clearTiles", "(J)V", "(Ljava/lang/Object;J)V", (void *) TiledLayer_clearTiles_6},
  {"nativeComputeLOD", "(JD)I", "(Ljava/lang/Object;JD)I", (void *) TiledLayer_nativeComputeLOD_7},
  {"nativeSetDisplayDPI", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) TiledLayer_nativeSetDisplayDPI_8}
};
static jclass disp3;
static jmethodID mid3[4];
static jlong ArcGISLocalTiledLayer_nativeCreateLayer_0(JNIEnv *env, jobject self) {
  jvalue v[1];
  v[0].l = self;
  return (*env)->CallStaticLongMethodA(env, disp3, mid3[0], v);
}
static jboolean ArcGISLocalTiledLayer_nativeInitialize_1(JNIEnv *env, jobject self, jlong a0, jobject a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].l = a1;
  return (*env)->CallStaticBooleanMethodA(env, disp3, mid3[1], v);
}
static jint ArcGISLocalTiledLayer_nativeGetSpatialReference_2(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticIntMethodA(env, disp3, mid3[2], v);
}
static jobject ArcGISLocalTiledLayer_nativeGetLegendJson_3(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp3, mid3[3], v);
}
static Nat tab3[] = {
  {"nativeCreateLayer", "()J", "(Ljava/lang/Object;)J", (void *) ArcGISLocalTiledLayer_nativeCreateLayer_0},
  {"nativeInitialize", "(JLjava/lang/String;)Z", "(Ljava/lang/Object;JLjava/lang/String;)Z", (void *) ArcGISLocalTiledLayer_nativeInitialize_1},
  {"nativeGetSpatialReference", "(J)I", "(Ljava/lang/Object;J)I", (void *) ArcGISLocalTiledLayer_nativeGetSpatialReference_2},
  {"nativeGetLegendJson", "(J)Ljava/lang/String;", "(Ljava/lang/Object;J)Ljava/lang/String;", (void *) ArcGISLocalTiledLayer_nativeGetLegendJson_3}
};
static jclass disp4;
static jmethodID mid4[31];
static jobject GraphicsLayer_nativeGetInfoTemplate_0(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[0], v);
}
static jlong GraphicsLayer_nativeCreateLayer_1(JNIEnv *env, jobject self) {
  jvalue v[1];
  v[0].l = self;
  return (*env)->CallStaticLongMethodA(env, disp4, mid4[1], v);
}
static jint GraphicsLayer_nativeGetNumberOfGraphics_2(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticIntMethodA(env, disp4, mid4[2], v);
}
static jobject GraphicsLayer_nativeGetGraphics_3(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[3], v);
}
static jint GraphicsLayer_nativeGetDrawOrder_4(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  return (*env)->CallStaticIntMethodA(env, disp4, mid4[4], v);
}
static jobject GraphicsLayer_nativeGetGeometry_5(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[5], v);
}
static jboolean GraphicsLayer_nativeSetSelectionIDs_6(JNIEnv *env, jobject self, jlong a0, jobject a1, jboolean a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].l = a1; v[3].z = a2;
  return (*env)->CallStaticBooleanMethodA(env, disp4, mid4[6], v);
}
static jint GraphicsLayer_nativeAddGraphic_7(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4, jint a5) {
  jvalue v[7];
  v[0].l = self; v[1].j = a0; v[2].l = a1; v[3].l = a2; v[4].l = a3; v[5].l = a4; v[6].i = a5;
  return (*env)->CallStaticIntMethodA(env, disp4, mid4[7], v);
}
static jobject GraphicsLayer_nativeAddGraphics_8(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5) {
  jvalue v[7];
  v[0].l = self; v[1].j = a0; v[2].l = a1; v[3].l = a2; v[4].l = a3; v[5].l = a4; v[6].l = a5;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[8], v);
}
static void GraphicsLayer_nativeUpdateGraphicAttributes_9(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[9], v);
}
static void GraphicsLayer_nativeUpdateGraphicsDrawOrder_10(JNIEnv *env, jobject self, jlong a0, jobject a1, jobject a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].l = a1; v[3].l = a2;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[10], v);
}
static void GraphicsLayer_nativeInitialize_11(JNIEnv *env, jobject self, jlong a0, jobject a1, jint a2, jdouble a3, jdouble a4, jdouble a5, jdouble a6) {
  jvalue v[8];
  v[0].l = self; v[1].j = a0; v[2].l = a1; v[3].i = a2; v[4].d = a3; v[5].d = a4; v[6].d = a5; v[7].d = a6;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[11], v);
}
static void GraphicsLayer_nativeMoveGraphic_12(JNIEnv *env, jobject self, jlong a0, jint a1, jdouble a2, jdouble a3) {
  jvalue v[5];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].d = a2; v[4].d = a3;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[12], v);
}
static void GraphicsLayer_nativeRemoveAll_13(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[13], v);
}
static jobject GraphicsLayer_nativeGetSymbol_14(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[14], v);
}
static jobject GraphicsLayer_nativeGetAttributes_15(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[15], v);
}
static void GraphicsLayer_nativeRemoveGraphicById_16(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[16], v);
}
static void GraphicsLayer_nativeUpdateGraphic_17(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2, jobject a3, jobject a4, jobject a5, jint a6) {
  jvalue v[8];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2; v[4].l = a3; v[5].l = a4; v[6].l = a5; v[7].i = a6;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[17], v);
}
static void GraphicsLayer_nativeUpdateGraphicSymbol_18(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[18], v);
}
static void GraphicsLayer_nativeUpdateGraphicGeometry_19(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[19], v);
}
static void GraphicsLayer_nativeUpdateGraphicInfoTemplate_20(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[20], v);
}
static void GraphicsLayer_nativeSetGraphicVisible_21(JNIEnv *env, jobject self, jlong a0, jint a1, jboolean a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].z = a2;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[21], v);
}
static jobject GraphicsLayer_nativeGetGraphicsAt_22(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jint a3, jint a4) {
  jvalue v[6];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].d = a2; v[4].i = a3; v[5].i = a4;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[22], v);
}
static jobject GraphicsLayer_nativeGetRenderer_23(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[23], v);
}
static jboolean GraphicsLayer_nativeSetRenderer_24(JNIEnv *env, jobject self, jlong a0, jobject a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].l = a1;
  return (*env)->CallStaticBooleanMethodA(env, disp4, mid4[24], v);
}
static jboolean GraphicsLayer_nativeRemoveAllSelection_25(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticBooleanMethodA(env, disp4, mid4[25], v);
}
static jobject GraphicsLayer_nativeGetSelectionIDs_26(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp4, mid4[26], v);
}
static void GraphicsLayer_nativeSetSelectionColor_27(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  (*env)->CallStaticVoidMethodA(env, disp4, mid4[27], v);
}
static jint GraphicsLayer_nativeGetSelectionColor_28(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticIntMethodA(env, disp4, mid4[28], v);
}
static jboolean GraphicsLayer_nativeIsGraphicSelected_29(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  return (*env)->CallStaticBooleanMethodA(env, disp4, mid4[29], v);
}
static jboolean GraphicsLayer_nativeUnselectGraphic_30(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  return (*env)->CallStaticBooleanMethodA(env, disp4, mid4[30], v);
}
static Nat tab4[] = {
  {"nativeGetInfoTemplate", "(JI)Ljava/lang/String;", "(Ljava/lang/Object;JI)Ljava/lang/String;", (void *) GraphicsLayer_nativeGetInfoTemplate_0},
  {"nativeCreateLayer", "()J", "(Ljava/lang/Object;)J", (void *) GraphicsLayer_nativeCreateLayer_1},
  {"nativeGetNumberOfGraphics", "(J)I", "(Ljava/lang/Object;J)I", (void *) GraphicsLayer_nativeGetNumberOfGraphics_2},
  {"nativeGetGraphics", "(J)[I", "(Ljava/lang/Object;J)[I", (void *) GraphicsLayer_nativeGetGraphics_3},
  {"nativeGetDrawOrder", "(JI)I", "(Ljava/lang/Object;JI)I", (void *) GraphicsLayer_nativeGetDrawOrder_4},
  {"nativeGetGeometry", "(JI)[B", "(Ljava/lang/Object;JI)[B", (void *) GraphicsLayer_nativeGetGeometry_5},
  {"nativeSetSelectionIDs", "(J[IZ)Z", "(Ljava/lang/Object;J[IZ)Z", (void *) GraphicsLayer_nativeSetSelectionIDs_6},
  {"nativeAddGraphic", "(JLjava/lang/String;[BLjava/lang/String;Ljava/lang/String;I)I", "(Ljava/lang/Object;JLjava/lang/String;[BLjava/lang/String;Ljava/lang/String;I)I", (void *) GraphicsLayer_nativeAddGraphic_7},
  {"nativeAddGraphics", "(J[Ljava/nio/ByteBuffer;[[B[Ljava/nio/ByteBuffer;[Ljava/nio/ByteBuffer;[I)[I", "(Ljava/lang/Object;J[Ljava/nio/ByteBuffer;[[B[Ljava/nio/ByteBuffer;[Ljava/nio/ByteBuffer;[I)[I", (void *) GraphicsLayer_nativeAddGraphics_8},
  {"nativeUpdateGraphicAttributes", "(JILjava/lang/String;)V", "(Ljava/lang/Object;JILjava/lang/String;)V", (void *) GraphicsLayer_nativeUpdateGraphicAttributes_9},
  {"nativeUpdateGraphicsDrawOrder", "(J[I[I)V", "(Ljava/lang/Object;J[I[I)V", (void *) GraphicsLayer_nativeUpdateGraphicsDrawOrder_10},
  {"nativeInitialize", "(JLjava/lang/String;IDDDD)V", "(Ljava/lang/Object;JLjava/lang/String;IDDDD)V", (void *) GraphicsLayer_nativeInitialize_11},
  {"nativeMoveGraphic", "(JIDD)V", "(Ljava/lang/Object;JIDD)V", (void *) GraphicsLayer_nativeMoveGraphic_12},
  {"nativeRemoveAll", "(J)V", "(Ljava/lang/Object;J)V", (void *) GraphicsLayer_nativeRemoveAll_13},
  {"nativeGetSymbol", "(JI)Ljava/lang/String;", "(Ljava/lang/Object;JI)Ljava/lang/String;", (void *) GraphicsLayer_nativeGetSymbol_14},
  {"nativeGetAttributes", "(JI)Ljava/lang/String;", "(Ljava/lang/Object;JI)Ljava/lang/String;", (void *) GraphicsLayer_nativeGetAttributes_15},
  {"nativeRemoveGraphicById", "(JI)V", "(Ljava/lang/Object;JI)V", (void *) GraphicsLayer_nativeRemoveGraphicById_16},
  {"nativeUpdateGraphic", "(JILjava/lang/String;[BLjava/lang/String;Ljava/lang/String;I)V", "(Ljava/lang/Object;JILjava/lang/String;[BLjava/lang/String;Ljava/lang/String;I)V", (void *) GraphicsLayer_nativeUpdateGraphic_17},
  {"nativeUpdateGraphicSymbol", "(JILjava/lang/String;)V", "(Ljava/lang/Object;JILjava/lang/String;)V", (void *) GraphicsLayer_nativeUpdateGraphicSymbol_18},
  {"nativeUpdateGraphicGeometry", "(JI[B)V", "(Ljava/lang/Object;JI[B)V", (void *) GraphicsLayer_nativeUpdateGraphicGeometry_19},
  {"nativeUpdateGraphicInfoTemplate", "(JILjava/lang/String;)V", "(Ljava/lang/Object;JILjava/lang/String;)V", (void *) GraphicsLayer_nativeUpdateGraphicInfoTemplate_20},
  {"nativeSetGraphicVisible", "(JIZ)V", "(Ljava/lang/Object;JIZ)V", (void *) GraphicsLayer_nativeSetGraphicVisible_21},
  {"nativeGetGraphicsAt", "(JDDII)[I", "(Ljava/lang/Object;JDDII)[I", (void *) GraphicsLayer_nativeGetGraphicsAt_22},
  {"nativeGetRenderer", "(J)[B", "(Ljava/lang/Object;J)[B", (void *) GraphicsLayer_nativeGetRenderer_23},
  {"nativeSetRenderer", "(JLjava/lang/String;)Z", "(Ljava/lang/Object;JLjava/lang/String;)Z", (void *) GraphicsLayer_nativeSetRenderer_24},
  {"nativeRemoveAllSelection", "(J)Z", "(Ljava/lang/Object;J)Z", (void *) GraphicsLayer_nativeRemoveAllSelection_25},
  {"nativeGetSelectionIDs", "(J)[I", "(Ljava/lang/Object;J)[I", (void *) GraphicsLayer_nativeGetSelectionIDs_26},
  {"nativeSetSelectionColor", "(JI)V", "(Ljava/lang/Object;JI)V", (void *) GraphicsLayer_nativeSetSelectionColor_27},
  {"nativeGetSelectionColor", "(J)I", "(Ljava/lang/Object;J)I", (void *) GraphicsLayer_nativeGetSelectionColor_28},
  {"nativeIsGraphicSelected", "(JI)Z", "(Ljava/lang/Object;JI)Z", (void *) GraphicsLayer_nativeIsGraphicSelected_29},
  {"nativeUnselectGraphic", "(JI)Z", "(Ljava/lang/Object;JI)Z", (void *) GraphicsLayer_nativeUnselectGraphic_30}
};
static jclass disp5;
static jmethodID mid5[10];
static jlong GroupLayer_nativeCreateLayer_0(JNIEnv *env, jobject self) {
  jvalue v[1];
  v[0].l = self;
  return (*env)->CallStaticLongMethodA(env, disp5, mid5[0], v);
}
static jlong GroupLayer_nativeCreateAddGraphicLayerRequestCallback_1(JNIEnv *env, jobject self) {
  jvalue v[1];
  v[0].l = self;
  return (*env)->CallStaticLongMethodA(env, disp5, mid5[1], v);
}
static jint GroupLayer_nativeAddLayer_2(JNIEnv *env, jobject self, jlong a0, jlong a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].j = a1;
  return (*env)->CallStaticIntMethodA(env, disp5, mid5[2], v);
}
static void GroupLayer_nativeClear_3(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp5, mid5[3], v);
}
static jboolean GroupLayer_nativeQueryLayerByName_4(JNIEnv *env, jobject self, jlong a0, jlong a1, jobject a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].j = a1; v[3].l = a2;
  return (*env)->CallStaticBooleanMethodA(env, disp5, mid5[4], v);
}
static jboolean GroupLayer_nativeQueryLayerByIndex_5(JNIEnv *env, jobject self, jlong a0, jlong a1, jint a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].j = a1; v[3].i = a2;
  return (*env)->CallStaticBooleanMethodA(env, disp5, mid5[5], v);
}
static jint GroupLayer_nativeLayerCount_6(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticIntMethodA(env, disp5, mid5[6], v);
}
static jboolean GroupLayer_nativeInsertLayer_7(JNIEnv *env, jobject self, jlong a0, jlong a1, jint a2) {
  jvalue v[4];
  v[0].l = self; v[1].j = a0; v[2].j = a1; v[3].i = a2;
  return (*env)->CallStaticBooleanMethodA(env, disp5, mid5[7], v);
}
static void GroupLayer_nativeRemoveLayer_8(JNIEnv *env, jobject self, jlong a0, jint a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].i = a1;
  (*env)->CallStaticVoidMethodA(env, disp5, mid5[8], v);
}
static jobject GroupLayer_nativeGetGroupLayerFullExtent_9(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp5, mid5[9], v);
}
static Nat tab5[] = {
  {"nativeCreateLayer", "()J", "(Ljava/lang/Object;)J", (void *) GroupLayer_nativeCreateLayer_0},
  {"nativeCreateAddGraphicLayerRequestCallback", "()J", "(Ljava/lang/Object;)J", (void *) GroupLayer_nativeCreateAddGraphicLayerRequestCallback_1},
  {"nativeAddLayer", "(JJ)I", "(Ljava/lang/Object;JJ)I", (void *) GroupLayer_nativeAddLayer_2},
  {"nativeClear", "(J)V", "(Ljava/lang/Object;J)V", (void *) GroupLayer_nativeClear_3},
  {"nativeQueryLayerByName", "(JJLjava/lang/String;)Z", "(Ljava/lang/Object;JJLjava/lang/String;)Z", (void *) GroupLayer_nativeQueryLayerByName_4},
  {"nativeQueryLayerByIndex", "(JJI)Z", "(Ljava/lang/Object;JJI)Z", (void *) GroupLayer_nativeQueryLayerByIndex_5},
  {"nativeLayerCount", "(J)I", "(Ljava/lang/Object;J)I", (void *) GroupLayer_nativeLayerCount_6},
  {"nativeInsertLayer", "(JJI)Z", "(Ljava/lang/Object;JJI)Z", (void *) GroupLayer_nativeInsertLayer_7},
  {"nativeRemoveLayer", "(JI)V", "(Ljava/lang/Object;JI)V", (void *) GroupLayer_nativeRemoveLayer_8},
  {"nativeGetGroupLayerFullExtent", "(J)[D", "(Ljava/lang/Object;J)[D", (void *) GroupLayer_nativeGetGroupLayerFullExtent_9}
};
static jclass disp6;
static jmethodID mid6[22];
static jobject GeometryEngineCore_nativeSimplify_0(JNIEnv *env, jclass cls, jobject a0, jint a1, jobject a2) {
  jvalue v[3];
  v[0].l = a0; v[1].i = a1; v[2].l = a2;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[0], v);
}
static jobject GeometryEngineCore_nativeUnion_1(JNIEnv *env, jclass cls, jobject a0, jint a1, jobject a2) {
  jvalue v[3];
  v[0].l = a0; v[1].i = a1; v[2].l = a2;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[1], v);
}
static jobject GeometryEngineCore_nativeDifference_2(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[2], v);
}
static jboolean GeometryEngineCore_nativeEquals_3(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticBooleanMethodA(env, disp6, mid6[3], v);
}
static jdouble GeometryEngineCore_nativeGeodeticLength_4(JNIEnv *env, jclass cls, jobject a0, jint a1, jobject a2, jint a3) {
  jvalue v[4];
  v[0].l = a0; v[1].i = a1; v[2].l = a2; v[3].i = a3;
  return (*env)->CallStaticDoubleMethodA(env, disp6, mid6[4], v);
}
static jobject GeometryEngineCore_nativeIntersection_5(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[5], v);
}
static jobject GeometryEngineCore_nativeIntersection_6(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[6], v);
}
static jboolean GeometryEngineCore_nativeWithin_7(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticBooleanMethodA(env, disp6, mid6[7], v);
}
static jboolean GeometryEngineCore_nativeContains_8(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticBooleanMethodA(env, disp6, mid6[8], v);
}
static jboolean GeometryEngineCore_nativeCrosses_9(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticBooleanMethodA(env, disp6, mid6[9], v);
}
static jboolean GeometryEngineCore_nativeTouches_10(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticBooleanMethodA(env, disp6, mid6[10], v);
}
static jboolean GeometryEngineCore_nativeIsSimpleAsFeature_11(JNIEnv *env, jclass cls, jobject a0, jint a1, jobject a2) {
  jvalue v[3];
  v[0].l = a0; v[1].i = a1; v[2].l = a2;
  return (*env)->CallStaticBooleanMethodA(env, disp6, mid6[11], v);
}
static jobject GeometryEngineCore_nativeGetNearestCoordinate_12(JNIEnv *env, jclass cls, jobject a0, jdouble a1, jdouble a2, jboolean a3) {
  jvalue v[4];
  v[0].l = a0; v[1].d = a1; v[2].d = a2; v[3].z = a3;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[12], v);
}
static jobject GeometryEngineCore_nativeGetNearestVertex_13(JNIEnv *env, jclass cls, jobject a0, jdouble a1, jdouble a2) {
  jvalue v[3];
  v[0].l = a0; v[1].d = a1; v[2].d = a2;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[13], v);
}
static jobject GeometryEngineCore_nativeGetNearestVertices_14(JNIEnv *env, jclass cls, jobject a0, jdouble a1, jdouble a2, jdouble a3, jint a4) {
  jvalue v[5];
  v[0].l = a0; v[1].d = a1; v[2].d = a2; v[3].d = a3; v[4].i = a4;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[14], v);
}
static jobject GeometryEngineCore_nativeClip_15(JNIEnv *env, jclass cls, jobject a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4, jint a5, jobject a6) {
  jvalue v[7];
  v[0].l = a0; v[1].d = a1; v[2].d = a2; v[3].d = a3; v[4].d = a4; v[5].i = a5; v[6].l = a6;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[15], v);
}
static jdouble GeometryEngineCore_nativeDistance_16(JNIEnv *env, jclass cls, jobject a0, jobject a1, jint a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].l = a1; v[2].i = a2; v[3].l = a3;
  return (*env)->CallStaticDoubleMethodA(env, disp6, mid6[16], v);
}
static jobject GeometryEngineCore_nativeProjectPoint_17(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jint a2, jobject a3, jint a4, jobject a5) {
  jvalue v[6];
  v[0].d = a0; v[1].d = a1; v[2].i = a2; v[3].l = a3; v[4].i = a4; v[5].l = a5;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[17], v);
}
static jobject GeometryEngineCore_nativeProjectEnvelope_18(JNIEnv *env, jclass cls, jdouble a0, jdouble a1, jdouble a2, jdouble a3, jint a4, jobject a5, jint a6, jobject a7) {
  jvalue v[8];
  v[0].d = a0; v[1].d = a1; v[2].d = a2; v[3].d = a3; v[4].i = a4; v[5].l = a5; v[6].i = a6; v[7].l = a7;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[18], v);
}
static jobject GeometryEngineCore_nativeProject_19(JNIEnv *env, jclass cls, jobject a0, jint a1, jobject a2, jint a3, jobject a4) {
  jvalue v[5];
  v[0].l = a0; v[1].i = a1; v[2].l = a2; v[3].i = a3; v[4].l = a4;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[19], v);
}
static jobject GeometryEngineCore_nativeBuffer_20(JNIEnv *env, jclass cls, jobject a0, jint a1, jobject a2, jobject a3, jboolean a4) {
  jvalue v[5];
  v[0].l = a0; v[1].i = a1; v[2].l = a2; v[3].l = a3; v[4].z = a4;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[20], v);
}
static jobject GeometryEngineCore_nativeBuffer_21(JNIEnv *env, jclass cls, jobject a0, jint a1, jobject a2, jdouble a3) {
  jvalue v[4];
  v[0].l = a0; v[1].i = a1; v[2].l = a2; v[3].d = a3;
  return (*env)->CallStaticObjectMethodA(env, disp6, mid6[21], v);
}
static Nat tab6[] = {
  {"nativeSimplify", "([BILjava/lang/String;)[B", "([BILjava/lang/String;)[B", (void *) GeometryEngineCore_nativeSimplify_0},
  {"nativeUnion", "([[BILjava/lang/String;)[B", "([[BILjava/lang/String;)[B", (void *) GeometryEngineCore_nativeUnion_1},
  {"nativeDifference", "([B[BILjava/lang/String;)[B", "([B[BILjava/lang/String;)[B", (void *) GeometryEngineCore_nativeDifference_2},
  {"nativeEquals", "([B[BILjava/lang/String;)Z", "([B[BILjava/lang/String;)Z", (void *) GeometryEngineCore_nativeEquals_3},
  {"nativeGeodeticLength", "([BILjava/lang/String;I)D", "([BILjava/lang/String;I)D", (void *) GeometryEngineCore_nativeGeodeticLength_4},
  {"nativeIntersection", "([[B[BILjava/lang/String;)[[B", "([[B[BILjava/lang/String;)[[B", (void *) GeometryEngineCore_nativeIntersection_5},
  {"nativeIntersection", "([B[BILjava/lang/String;)[B", "([B[BILjava/lang/String;)[B", (void *) GeometryEngineCore_nativeIntersection_6},
  {"nativeWithin", "([B[BILjava/lang/String;)Z", "([B[BILjava/lang/String;)Z", (void *) GeometryEngineCore_nativeWithin_7},
  {"nativeContains", "([B[BILjava/lang/String;)Z", "([B[BILjava/lang/String;)Z", (void *) GeometryEngineCore_nativeContains_8},
  {"nativeCrosses", "([B[BILjava/lang/String;)Z", "([B[BILjava/lang/String;)Z", (void *) GeometryEngineCore_nativeCrosses_9},
  {"nativeTouches", "([B[BILjava/lang/String;)Z", "([B[BILjava/lang/String;)Z", (void *) GeometryEngineCore_nativeTouches_10},
  {"nativeIsSimpleAsFeature", "([BILjava/lang/String;)Z", "([BILjava/lang/String;)Z", (void *) GeometryEngineCore_nativeIsSimpleAsFeature_11},
  {"nativeGetNearestCoordinate", "([BDDZ)[D", "([BDDZ)[D", (void *) GeometryEngineCore_nativeGetNearestCoordinate_12},
  {"nativeGetNearestVertex", "([BDD)[D", "([BDD)[D", (void *) GeometryEngineCore_nativeGetNearestVertex_13},
  {"nativeGetNearestVertices", "([BDDDI)[[D", "([BDDDI)[[D", (void *) GeometryEngineCore_nativeGetNearestVertices_14},
  {"nativeClip", "([BDDDDILjava/lang/String;)[B", "([BDDDDILjava/lang/String;)[B", (void *) GeometryEngineCore_nativeClip_15},
  {"nativeDistance", "([B[BILjava/lang/String;)D", "([B[BILjava/lang/String;)D", (void *) GeometryEngineCore_nativeDistance_16},
  {"nativeProjectPoint", "(DDILjava/lang/String;ILjava/lang/String;)[D", "(DDILjava/lang/String;ILjava/lang/String;)[D", (void *) GeometryEngineCore_nativeProjectPoint_17},
  {"nativeProjectEnvelope", "(DDDDILjava/lang/String;ILjava/lang/String;)[D", "(DDDDILjava/lang/String;ILjava/lang/String;)[D", (void *) GeometryEngineCore_nativeProjectEnvelope_18},
  {"nativeProject", "([BILjava/lang/String;ILjava/lang/String;)[B", "([BILjava/lang/String;ILjava/lang/String;)[B", (void *) GeometryEngineCore_nativeProject_19},
  {"nativeBuffer", "([[BILjava/lang/String;[DZ)[[B", "([[BILjava/lang/String;[DZ)[[B", (void *) GeometryEngineCore_nativeBuffer_20},
  {"nativeBuffer", "([BILjava/lang/String;D)[B", "([BILjava/lang/String;D)[B", (void *) GeometryEngineCore_nativeBuffer_21}
};
static jclass disp7;
static jmethodID mid7[6];
static jboolean AreaUnit_nativeEquals_0(JNIEnv *env, jclass cls, jint a0, jint a1) {
  jvalue v[2];
  v[0].i = a0; v[1].i = a1;
  return (*env)->CallStaticBooleanMethodA(env, disp7, mid7[0], v);
}
static jobject AreaUnit_nativeGetName_1(JNIEnv *env, jclass cls, jint a0) {
  jvalue v[1];
  v[0].i = a0;
  return (*env)->CallStaticObjectMethodA(env, disp7, mid7[1], v);
}
static jobject AreaUnit_nativeGetDisplayName_2(JNIEnv *env, jclass cls, jint a0) {
  jvalue v[1];
  v[0].i = a0;
  return (*env)->CallStaticObjectMethodA(env, disp7, mid7[2], v);
}
static jobject AreaUnit_nativeGetPluralDisplayName_3(JNIEnv *env, jclass cls, jint a0) {
  jvalue v[1];
  v[0].i = a0;
  return (*env)->CallStaticObjectMethodA(env, disp7, mid7[3], v);
}
static jobject AreaUnit_nativeGetAbbreviation_4(JNIEnv *env, jclass cls, jint a0) {
  jvalue v[1];
  v[0].i = a0;
  return (*env)->CallStaticObjectMethodA(env, disp7, mid7[4], v);
}
static jint AreaUnit_nativeGetID_5(JNIEnv *env, jclass cls, jint a0) {
  jvalue v[1];
  v[0].i = a0;
  return (*env)->CallStaticIntMethodA(env, disp7, mid7[5], v);
}
static Nat tab7[] = {
  {"nativeEquals", "(II)Z", "(II)Z", (void *) AreaUnit_nativeEquals_0},
  {"nativeGetName", "(I)Ljava/lang/String;", "(I)Ljava/lang/String;", (void *) AreaUnit_nativeGetName_1},
  {"nativeGetDisplayName", "(I)Ljava/lang/String;", "(I)Ljava/lang/String;", (void *) AreaUnit_nativeGetDisplayName_2},
  {"nativeGetPluralDisplayName", "(I)Ljava/lang/String;", "(I)Ljava/lang/String;", (void *) AreaUnit_nativeGetPluralDisplayName_3},
  {"nativeGetAbbreviation", "(I)Ljava/lang/String;", "(I)Ljava/lang/String;", (void *) AreaUnit_nativeGetAbbreviation_4},
  {"nativeGetID", "(I)I", "(I)I", (void *) AreaUnit_nativeGetID_5}
};
static jclass disp8;
static jmethodID mid8[10];
static jlong DynamicLayer_nativeCreateLayer_0(JNIEnv *env, jobject self) {
  jvalue v[1];
  v[0].l = self;
  return (*env)->CallStaticLongMethodA(env, disp8, mid8[0], v);
}
static void DynamicLayer_nativeSetImage_1(JNIEnv *env, jobject self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4, jobject a5, jint a6) {
  jvalue v[8];
  v[0].l = self; v[1].j = a0; v[2].d = a1; v[3].d = a2; v[4].d = a3; v[5].d = a4; v[6].l = a5; v[7].i = a6;
  (*env)->CallStaticVoidMethodA(env, disp8, mid8[1], v);
}
static jboolean DynamicLayer_nativeInitialize_2(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2, jdouble a3, jdouble a4, jdouble a5, jdouble a6, jobject a7, jobject a8, jboolean a9) {
  jvalue v[11];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2; v[4].d = a3; v[5].d = a4; v[6].d = a5; v[7].d = a6; v[8].l = a7; v[9].l = a8; v[10].z = a9;
  return (*env)->CallStaticBooleanMethodA(env, disp8, mid8[2], v);
}
static void DynamicLayer_nativeSetBrightness_3(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp8, mid8[3], v);
}
static void DynamicLayer_nativeSetContrast_4(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp8, mid8[4], v);
}
static jfloat DynamicLayer_nativeGetBrightness_5(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticFloatMethodA(env, disp8, mid8[5], v);
}
static jfloat DynamicLayer_nativeGetContrast_6(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticFloatMethodA(env, disp8, mid8[6], v);
}
static void DynamicLayer_nativeRefresh_7(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp8, mid8[7], v);
}
static void DynamicLayer_nativeSetGamma_8(JNIEnv *env, jobject self, jlong a0, jfloat a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].f = a1;
  (*env)->CallStaticVoidMethodA(env, disp8, mid8[8], v);
}
static jfloat DynamicLayer_nativeGetGamma_9(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticFloatMethodA(env, disp8, mid8[9], v);
}
static Nat tab8[] = {
  {"nativeCreateLayer", "()J", "(Ljava/lang/Object;)J", (void *) DynamicLayer_nativeCreateLayer_0},
  {"nativeSetImage", "(JDDDD[BI)V", "(Ljava/lang/Object;JDDDD[BI)V", (void *) DynamicLayer_nativeSetImage_1},
  {"nativeInitialize", "(JILjava/lang/String;DDDD[I[Ljava/lang/String;Z)Z", "(Ljava/lang/Object;JILjava/lang/String;DDDD[I[Ljava/lang/String;Z)Z", (void *) DynamicLayer_nativeInitialize_2},
  {"nativeSetBrightness", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) DynamicLayer_nativeSetBrightness_3},
  {"nativeSetContrast", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) DynamicLayer_nativeSetContrast_4},
  {"nativeGetBrightness", "(J)F", "(Ljava/lang/Object;J)F", (void *) DynamicLayer_nativeGetBrightness_5},
  {"nativeGetContrast", "(J)F", "(Ljava/lang/Object;J)F", (void *) DynamicLayer_nativeGetContrast_6},
  {"nativeRefresh", "(J)V", "(Ljava/lang/Object;J)V", (void *) DynamicLayer_nativeRefresh_7},
  {"nativeSetGamma", "(JF)V", "(Ljava/lang/Object;JF)V", (void *) DynamicLayer_nativeSetGamma_8},
  {"nativeGetGamma", "(J)F", "(Ljava/lang/Object;J)F", (void *) DynamicLayer_nativeGetGamma_9}
};
static jclass disp9;
static jmethodID mid9[4];
static jlong TiledServiceLayer_nativeCreateLayer_0(JNIEnv *env, jobject self) {
  jvalue v[1];
  v[0].l = self;
  return (*env)->CallStaticLongMethodA(env, disp9, mid9[0], v);
}
static jboolean TiledServiceLayer_nativeInitialize_1(JNIEnv *env, jobject self, jlong a0, jint a1, jobject a2, jdouble a3, jdouble a4, jdouble a5, jdouble a6, jdouble a7, jdouble a8, jobject a9, jobject a10, jint a11, jint a12, jint a13, jint a14) {
  jvalue v[16];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].l = a2; v[4].d = a3; v[5].d = a4; v[6].d = a5; v[7].d = a6; v[8].d = a7; v[9].d = a8; v[10].l = a9; v[11].l = a10; v[12].i = a11; v[13].i = a12; v[14].i = a13; v[15].i = a14;
  return (*env)->CallStaticBooleanMethodA(env, disp9, mid9[1], v);
}
static void TiledServiceLayer_nativeSetTile_2(JNIEnv *env, jobject self, jlong a0, jint a1, jint a2, jint a3, jobject a4, jint a5) {
  jvalue v[7];
  v[0].l = self; v[1].j = a0; v[2].i = a1; v[3].i = a2; v[4].i = a3; v[5].l = a4; v[6].i = a5;
  (*env)->CallStaticVoidMethodA(env, disp9, mid9[2], v);
}
static void TiledServiceLayer_nativeSetCachePath_3(JNIEnv *env, jobject self, jlong a0, jobject a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].l = a1;
  (*env)->CallStaticVoidMethodA(env, disp9, mid9[3], v);
}
static Nat tab9[] = {
  {"nativeCreateLayer", "()J", "(Ljava/lang/Object;)J", (void *) TiledServiceLayer_nativeCreateLayer_0},
  {"nativeInitialize", "(JILjava/lang/String;DDDDDD[D[DIIII)Z", "(Ljava/lang/Object;JILjava/lang/String;DDDDDD[D[DIIII)Z", (void *) TiledServiceLayer_nativeInitialize_1},
  {"nativeSetTile", "(JIII[BI)V", "(Ljava/lang/Object;JIII[BI)V", (void *) TiledServiceLayer_nativeSetTile_2},
  {"nativeSetCachePath", "(JLjava/lang/String;)V", "(Ljava/lang/Object;JLjava/lang/String;)V", (void *) TiledServiceLayer_nativeSetCachePath_3}
};
static jclass disp10;
static jmethodID mid10[7];
static jdouble DictionaryRenderer_nativeGetSymbolScaleFactor_0(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp10, mid10[0], v);
}
static jboolean DictionaryRenderer_nativeGetLabelsVisible_1(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticBooleanMethodA(env, disp10, mid10[1], v);
}
static void DictionaryRenderer_nativeSetLabelsVisible_2(JNIEnv *env, jobject self, jlong a0, jboolean a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].z = a1;
  (*env)->CallStaticVoidMethodA(env, disp10, mid10[2], v);
}
static jdouble DictionaryRenderer_nativeGetLabelMinScale_3(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp10, mid10[3], v);
}
static void DictionaryRenderer_nativeSetLabelMinScale_4(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp10, mid10[4], v);
}
static jdouble DictionaryRenderer_nativeGetLabelMaxScale_5(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticDoubleMethodA(env, disp10, mid10[5], v);
}
static void DictionaryRenderer_nativeSetLabelMaxScale_6(JNIEnv *env, jobject self, jlong a0, jdouble a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].d = a1;
  (*env)->CallStaticVoidMethodA(env, disp10, mid10[6], v);
}
static Nat tab10[] = {
  {"nativeGetSymbolScaleFactor", "(J)D", "(Ljava/lang/Object;J)D", (void *) DictionaryRenderer_nativeGetSymbolScaleFactor_0},
  {"nativeGetLabelsVisible", "(J)Z", "(Ljava/lang/Object;J)Z", (void *) DictionaryRenderer_nativeGetLabelsVisible_1},
  {"nativeSetLabelsVisible", "(JZ)V", "(Ljava/lang/Object;JZ)V", (void *) DictionaryRenderer_nativeSetLabelsVisible_2},
  {"nativeGetLabelMinScale", "(J)D", "(Ljava/lang/Object;J)D", (void *) DictionaryRenderer_nativeGetLabelMinScale_3},
  {"nativeSetLabelMinScale", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) DictionaryRenderer_nativeSetLabelMinScale_4},
  {"nativeGetLabelMaxScale", "(J)D", "(Ljava/lang/Object;J)D", (void *) DictionaryRenderer_nativeGetLabelMaxScale_5},
  {"nativeSetLabelMaxScale", "(JD)V", "(Ljava/lang/Object;JD)V", (void *) DictionaryRenderer_nativeSetLabelMaxScale_6}
};
static jclass disp11;
static jmethodID mid11[6];
static jlong SymbolDictionaryImpl_nativeCreateDictionary_0(JNIEnv *env, jclass cls, jobject a0, jobject a1) {
  jvalue v[2];
  v[0].l = a0; v[1].l = a1;
  return (*env)->CallStaticLongMethodA(env, disp11, mid11[0], v);
}
static void SymbolDictionaryImpl_nativeReleaseDictionary_1(JNIEnv *env, jclass cls, jlong a0) {
  jvalue v[1];
  v[0].j = a0;
  (*env)->CallStaticVoidMethodA(env, disp11, mid11[1], v);
}
static jobject SymbolDictionaryImpl_nativeGetSymbolProperties_2(JNIEnv *env, jobject self, jobject a0, jobject a1) {
  jvalue v[3];
  v[0].l = self; v[1].l = a0; v[2].l = a1;
  return (*env)->CallStaticObjectMethodA(env, disp11, mid11[2], v);
}
static jobject SymbolDictionaryImpl_nativeFindSymbols_3(JNIEnv *env, jobject self, jlong a0, jobject a1) {
  jvalue v[3];
  v[0].l = self; v[1].j = a0; v[2].l = a1;
  return (*env)->CallStaticObjectMethodA(env, disp11, mid11[3], v);
}
static jobject SymbolDictionaryImpl_nativeGetMetadata_4(JNIEnv *env, jobject self, jlong a0) {
  jvalue v[2];
  v[0].l = self; v[1].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp11, mid11[4], v);
}
static jboolean SymbolDictionaryImpl_nativeGetSymbolImage_5(JNIEnv *env, jclass cls, jobject a0, jobject a1, jobject a2) {
  jvalue v[3];
  v[0].l = a0; v[1].l = a1; v[2].l = a2;
  return (*env)->CallStaticBooleanMethodA(env, disp11, mid11[5], v);
}
static Nat tab11[] = {
  {"nativeCreateDictionary", "(Ljava/lang/String;Ljava/lang/String;)J", "(Ljava/lang/String;Ljava/lang/String;)J", (void *) SymbolDictionaryImpl_nativeCreateDictionary_0},
  {"nativeReleaseDictionary", "(J)V", "(J)V", (void *) SymbolDictionaryImpl_nativeReleaseDictionary_1},
  {"nativeGetSymbolProperties", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (void *) SymbolDictionaryImpl_nativeGetSymbolProperties_2},
  {"nativeFindSymbols", "(JLjava/lang/String;)[Ljava/lang/String;", "(Ljava/lang/Object;JLjava/lang/String;)[Ljava/lang/String;", (void *) SymbolDictionaryImpl_nativeFindSymbols_3},
  {"nativeGetMetadata", "(J)Ljava/lang/String;", "(Ljava/lang/Object;J)Ljava/lang/String;", (void *) SymbolDictionaryImpl_nativeGetMetadata_4},
  {"nativeGetSymbolImage", "(Ljava/lang/String;Ljava/lang/String;Landroid/graphics/Bitmap;)Z", "(Ljava/lang/String;Ljava/lang/String;Landroid/graphics/Bitmap;)Z", (void *) SymbolDictionaryImpl_nativeGetSymbolImage_5}
};
static jclass disp12;
static jmethodID mid12[9];
static jlong MessageProcessorInternal_nativeCreateMessageProcessor_0(JNIEnv *env, jclass cls, jobject a0, jlong a1, jlong a2, jobject a3) {
  jvalue v[4];
  v[0].l = a0; v[1].j = a1; v[2].j = a2; v[3].l = a3;
  return (*env)->CallStaticLongMethodA(env, disp12, mid12[0], v);
}
static jboolean MessageProcessorInternal_nativeProcessMessage_1(JNIEnv *env, jclass cls, jlong a0, jobject a1, jobject a2) {
  jvalue v[3];
  v[0].j = a0; v[1].l = a1; v[2].l = a2;
  return (*env)->CallStaticBooleanMethodA(env, disp12, mid12[1], v);
}
static jobject MessageProcessorInternal_nativeCreateMessageFromGraphicID_2(JNIEnv *env, jclass cls, jlong a0, jint a1) {
  jvalue v[2];
  v[0].j = a0; v[1].i = a1;
  return (*env)->CallStaticObjectMethodA(env, disp12, mid12[2], v);
}
static jobject MessageProcessorInternal_nativeCreateMessageFrom_3(JNIEnv *env, jclass cls, jlong a0, jobject a1) {
  jvalue v[2];
  v[0].j = a0; v[1].l = a1;
  return (*env)->CallStaticObjectMethodA(env, disp12, mid12[3], v);
}
static jobject MessageProcessorInternal_nativeGetDefaultSpatialReference_4(JNIEnv *env, jclass cls, jlong a0) {
  jvalue v[1];
  v[0].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp12, mid12[4], v);
}
static void MessageProcessorInternal_nativeSetDefaultSpatialReference_5(JNIEnv *env, jclass cls, jlong a0, jint a1, jobject a2) {
  jvalue v[3];
  v[0].j = a0; v[1].i = a1; v[2].l = a2;
  (*env)->CallStaticVoidMethodA(env, disp12, mid12[5], v);
}
static jobject MessageProcessorInternal_nativeGetMessageTypes_6(JNIEnv *env, jclass cls, jlong a0) {
  jvalue v[1];
  v[0].j = a0;
  return (*env)->CallStaticObjectMethodA(env, disp12, mid12[6], v);
}
static jint MessageProcessorInternal_nativeGetGraphicID_7(JNIEnv *env, jclass cls, jlong a0, jobject a1) {
  jvalue v[2];
  v[0].j = a0; v[1].l = a1;
  return (*env)->CallStaticIntMethodA(env, disp12, mid12[7], v);
}
static jobject MessageProcessorInternal_nativeGetGraphic_8(JNIEnv *env, jclass cls, jlong a0, jobject a1) {
  jvalue v[2];
  v[0].j = a0; v[1].l = a1;
  return (*env)->CallStaticObjectMethodA(env, disp12, mid12[8], v);
}
static Nat tab12[] = {
  {"nativeCreateMessageProcessor", "(Ljava/lang/String;JJLjava/lang/String;)J", "(Ljava/lang/String;JJLjava/lang/String;)J", (void *) MessageProcessorInternal_nativeCreateMessageProcessor_0},
  {"nativeProcessMessage", "(JLjava/lang/String;Ljava/lang/String;)Z", "(JLjava/lang/String;Ljava/lang/String;)Z", (void *) MessageProcessorInternal_nativeProcessMessage_1},
  {"nativeCreateMessageFromGraphicID", "(JI)Ljava/lang/String;", "(JI)Ljava/lang/String;", (void *) MessageProcessorInternal_nativeCreateMessageFromGraphicID_2},
  {"nativeCreateMessageFrom", "(JLjava/lang/String;)Ljava/lang/String;", "(JLjava/lang/String;)Ljava/lang/String;", (void *) MessageProcessorInternal_nativeCreateMessageFrom_3},
  {"nativeGetDefaultSpatialReference", "(J)[Ljava/lang/String;", "(J)[Ljava/lang/String;", (void *) MessageProcessorInternal_nativeGetDefaultSpatialReference_4},
  {"nativeSetDefaultSpatialReference", "(JILjava/lang/String;)V", "(JILjava/lang/String;)V", (void *) MessageProcessorInternal_nativeSetDefaultSpatialReference_5},
  {"nativeGetMessageTypes", "(J)[Ljava/lang/String;", "(J)[Ljava/lang/String;", (void *) MessageProcessorInternal_nativeGetMessageTypes_6},
  {"nativeGetGraphicID", "(JLjava/lang/String;)I", "(JLjava/lang/String;)I", (void *) MessageProcessorInternal_nativeGetGraphicID_7},
  {"nativeGetGraphic", "(JLjava/lang/String;)[Ljava/lang/String;", "(JLjava/lang/String;)[Ljava/lang/String;", (void *) MessageProcessorInternal_nativeGetGraphic_8}
};

/* Registers group g's natives on target and binds each to the method of the same name in dispatcher.
 * Returns the number registered, or -1 when a dispatcher method is missing (a Java exception is set). */
JNIEXPORT jint JNICALL Java_com_esri_runtime_ArcGISRuntime_register(JNIEnv *env, jclass self, jint g, jclass target, jclass dispatcher) {
  Nat *tab; jmethodID *mids; jclass *disp; int n;
  switch (g) {
  case 0: tab = tab0; mids = mid0; disp = &disp0; n = 43; break; /* MapSurface */
  case 1: tab = tab1; mids = mid1; disp = &disp1; n = 13; break; /* Layer */
  case 2: tab = tab2; mids = mid2; disp = &disp2; n = 9; break; /* TiledLayer */
  case 3: tab = tab3; mids = mid3; disp = &disp3; n = 4; break; /* ArcGISLocalTiledLayer */
  case 4: tab = tab4; mids = mid4; disp = &disp4; n = 31; break; /* GraphicsLayer */
  case 5: tab = tab5; mids = mid5; disp = &disp5; n = 10; break; /* GroupLayer */
  case 6: tab = tab6; mids = mid6; disp = &disp6; n = 22; break; /* GeometryEngineCore */
  case 7: tab = tab7; mids = mid7; disp = &disp7; n = 6; break; /* AreaUnit */
  case 8: tab = tab8; mids = mid8; disp = &disp8; n = 10; break; /* DynamicLayer */
  case 9: tab = tab9; mids = mid9; disp = &disp9; n = 4; break; /* TiledServiceLayer */
  case 10: tab = tab10; mids = mid10; disp = &disp10; n = 7; break; /* DictionaryRenderer */
  case 11: tab = tab11; mids = mid11; disp = &disp11; n = 6; break; /* SymbolDictionaryImpl */
  case 12: tab = tab12; mids = mid12; disp = &disp12; n = 9; break; /* MessageProcessorInternal */
  default: return 0;
  }
  *disp = (jclass) (*env)->NewGlobalRef(env, dispatcher);
  JNINativeMethod reg[64];
  for (int i = 0; i < n; i++) {
    mids[i] = (*env)->GetStaticMethodID(env, *disp, tab[i].name, tab[i].dsig);
    if (mids[i] == NULL) return -1;
    reg[i].name = (char *) tab[i].name;
    reg[i].signature = (char *) tab[i].sig;
    reg[i].fnPtr = tab[i].fn;
  }
  return (*env)->RegisterNatives(env, target, reg, n) == 0 ? n : -1;
}
