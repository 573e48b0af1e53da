/*
 * Stand-in for the photo-filter library's native pixel routines (library NativeImageProcessor),
 * written for this project: the natives of com.zomato.photofilters.imageprocessors.ImageProcessor.
 * Each works in place on ARGB pixels, clamps every channel to 0..255 and keeps alpha.
 */
#include <jni.h>

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

/* Sets each colour channel to k[0] + k[1] * channel + k[2] * grey, grey being the pixel's luma. */
static void map(JNIEnv *env, jintArray array, const float *k) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        float base = k[0] + k[2] * grey;
        p[i] = (jint) ((c & 0xff000000u) | (unsigned int) clamp(base + k[1] * r) << 16
                | (unsigned int) clamp(base + k[1] * g) << 8 | (unsigned int) clamp(base + k[1] * b));
    }
    (*env)->ReleaseIntArrayElements(env, array, p, 0);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_ImageProcessor_brightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint value) {
    float k[3] = {(float) value, 1, 0};
    map(env, pixels, k);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_ImageProcessor_contrast(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat value) {
    float k[3] = {128 * (1 - value), value, 0};
    map(env, pixels, k);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_ImageProcessor_saturation(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat value) {
    float k[3] = {0, value, 1 - value};
    map(env, pixels, k);
}

/* Scales each pixel by 1 - alpha/255 * d², d being its distance from the centre over the corner's. */
JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_ImageProcessor_vignette(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint alpha) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    float cx = (width - 1) / 2.0f, cy = (height - 1) / 2.0f;
    float corner = cx * cx + cy * cy > 0 ? cx * cx + cy * cy : 1;
    float strength = (alpha < 0 ? 0 : alpha > 255 ? 255 : alpha) / 255.0f;
    for (jint y = 0; y < height; y++) {
        for (jint x = 0; x < width; x++) {
            unsigned int c = (unsigned int) p[y * width + x];
            float f = 1 - strength * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / corner;
            p[y * width + x] = (jint) ((c & 0xff000000u) | (unsigned int) clamp(f * ((c >> 16) & 255)) << 16
                    | (unsigned int) clamp(f * ((c >> 8) & 255)) << 8 | (unsigned int) clamp(f * (c & 255)));
        }
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
