/*
 * Stand-in for the app's native library libZuluMobile: decoding PNG and JPEG tiles into RGBA
 * pixels (premultiplied alpha, rows top to bottom, no padding) with libpng and libjpeg, handing
 * them to Java in direct ByteBuffers, and BitmapHelper's pixel copy.
 */
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <jpeglib.h>
#include <png.h>

#include "zm_common.h"

static unsigned char *decode_png(const unsigned char *data, size_t len, int *w, int *h) {
    png_image image;
    memset(&image, 0, sizeof image);
    image.version = PNG_IMAGE_VERSION;
    if (!png_image_begin_read_from_memory(&image, data, len)) {
        return NULL;
    }
    image.format = PNG_FORMAT_RGBA;
    size_t size = PNG_IMAGE_SIZE(image);
    unsigned char *pixels = malloc(size);
    if (pixels == NULL) {
        png_image_free(&image);
        return NULL;
    }
    if (!png_image_finish_read(&image, NULL, pixels, 0, NULL)) {
        free(pixels);
        png_image_free(&image);
        return NULL;
    }
    *w = (int) image.width;
    *h = (int) image.height;
    /* libpng gives straight alpha; the Java side and GL blending expect premultiplied. */
    for (size_t i = 0; i < size; i += 4) {
        unsigned a = pixels[i + 3];
        if (a != 255) {
            pixels[i] = (unsigned char) ((pixels[i] * a + 127) / 255);
            pixels[i + 1] = (unsigned char) ((pixels[i + 1] * a + 127) / 255);
            pixels[i + 2] = (unsigned char) ((pixels[i + 2] * a + 127) / 255);
        }
    }
    return pixels;
}

struct jpeg_failure {
    struct jpeg_error_mgr mgr;
    jmp_buf jump;
};

static void jpeg_fail(j_common_ptr info) {
    struct jpeg_failure *failure = (struct jpeg_failure *) info->err;
    longjmp(failure->jump, 1);
}

static void jpeg_quiet(j_common_ptr info, int level) {
    (void) info;
    (void) level;
}

static unsigned char *decode_jpeg(const unsigned char *data, size_t len, int *w, int *h) {
    struct jpeg_decompress_struct info;
    struct jpeg_failure failure;
    unsigned char *volatile pixels = NULL;
    unsigned char *volatile row = NULL;

    info.err = jpeg_std_error(&failure.mgr);
    failure.mgr.error_exit = jpeg_fail;
    failure.mgr.emit_message = jpeg_quiet;
    if (setjmp(failure.jump)) {
        jpeg_destroy_decompress(&info);
        free(pixels);
        free(row);
        return NULL;
    }
    jpeg_create_decompress(&info);
    jpeg_mem_src(&info, (unsigned char *) data, (unsigned long) len);
    jpeg_read_header(&info, TRUE);
    info.out_color_space = JCS_RGB;
    jpeg_start_decompress(&info);
    int width = (int) info.output_width;
    int height = (int) info.output_height;
    pixels = malloc((size_t) width * (size_t) height * 4);
    row = malloc((size_t) width * 3);
    if (pixels == NULL || row == NULL) {
        jpeg_destroy_decompress(&info);
        free(pixels);
        free(row);
        return NULL;
    }
    while (info.output_scanline < info.output_height) {
        int y = (int) info.output_scanline;
        JSAMPROW rows[1] = {row};
        jpeg_read_scanlines(&info, rows, 1);
        unsigned char *out = pixels + (size_t) y * (size_t) width * 4;
        for (int x = 0; x < width; x++) {
            out[x * 4] = row[x * 3];
            out[x * 4 + 1] = row[x * 3 + 1];
            out[x * 4 + 2] = row[x * 3 + 2];
            out[x * 4 + 3] = 255;
        }
    }
    jpeg_finish_decompress(&info);
    jpeg_destroy_decompress(&info);
    free(row);
    *w = width;
    *h = height;
    return pixels;
}

unsigned char *zm_decode(const unsigned char *data, size_t len, int *w, int *h) {
    static const unsigned char png_signature[8] = {0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    if (data == NULL || len < 4) {
        return NULL;
    }
    if (len >= 8 && memcmp(data, png_signature, 8) == 0) {
        return decode_png(data, len, w, h);
    }
    if (data[0] == 0xFF && data[1] == 0xD8) {
        return decode_jpeg(data, len, w, h);
    }
    return NULL;
}

jobject zm_pixel_buffer(JNIEnv *env, const unsigned char *pixels, int w, int h) {
    jclass bufferClass = (*env)->FindClass(env, "java/nio/ByteBuffer");
    if (bufferClass == NULL) {
        return NULL;
    }
    jmethodID allocate = (*env)->GetStaticMethodID(env, bufferClass, "allocateDirect", "(I)Ljava/nio/ByteBuffer;");
    if (allocate == NULL) {
        return NULL;
    }
    jint size = (jint) w * h * 4;
    jobject buffer = (*env)->CallStaticObjectMethod(env, bufferClass, allocate, size);
    if (buffer == NULL || (*env)->ExceptionCheck(env)) {
        return NULL;
    }
    void *address = (*env)->GetDirectBufferAddress(env, buffer);
    if (address == NULL) {
        return NULL;
    }
    memcpy(address, pixels, (size_t) size);
    return buffer;
}

jobject zm_decode_to_buffer(JNIEnv *env, const unsigned char *data, size_t len, jintArray size) {
    int w = 0, h = 0;
    unsigned char *pixels = zm_decode(data, len, &w, &h);
    if (pixels == NULL) {
        return NULL;
    }
    jobject buffer = zm_pixel_buffer(env, pixels, w, h);
    free(pixels);
    if (buffer != NULL && size != NULL && (*env)->GetArrayLength(env, size) >= 2) {
        jint dims[2] = {w, h};
        (*env)->SetIntArrayRegion(env, size, 0, 2, dims);
    }
    return buffer;
}

JNIEXPORT jobject JNICALL Java_ru_com_fendania_zulumobile_utils_bitmaps_BitmapHelper_nativeDecode(
        JNIEnv *env, jclass cls, jbyteArray data, jintArray size) {
    (void) cls;
    if (data == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) {
        return NULL;
    }
    jobject buffer = zm_decode_to_buffer(env, (const unsigned char *) bytes, (size_t) len, size);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return buffer;
}

JNIEXPORT void JNICALL Java_ru_com_fendania_zulumobile_utils_bitmaps_BitmapHelper_nativeFillRect(
        JNIEnv *env, jclass cls, jobject src, jint srcPitch, jobject dst, jint dstPitch,
        jint dstX, jint dstY, jint srcX, jint srcY, jint w, jint h) {
    (void) cls;
    unsigned char *s = (*env)->GetDirectBufferAddress(env, src);
    unsigned char *d = (*env)->GetDirectBufferAddress(env, dst);
    jlong sCap = (*env)->GetDirectBufferCapacity(env, src);
    jlong dCap = (*env)->GetDirectBufferCapacity(env, dst);
    if (s == NULL || d == NULL || w <= 0 || h <= 0 || srcX < 0 || srcY < 0 || dstX < 0 || dstY < 0) {
        return;
    }
    for (jint row = 0; row < h; row++) {
        jlong so = ((jlong) (srcY + row) * srcPitch + srcX) * 4;
        jlong doff = ((jlong) (dstY + row) * dstPitch + dstX) * 4;
        jlong n = (jlong) w * 4;
        if (so + n > sCap || doff + n > dCap) {
            break;
        }
        memmove(d + doff, s + so, (size_t) n);
    }
}
