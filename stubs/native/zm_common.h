/*
 * Stand-in for the app's native library libZuluMobile (not available): shared declarations.
 * Written from the Java callers (SQLiteCache, LocalFolderCache, URLTileLoader, DBUtils,
 * BitmapHelper, NativeBridge).
 */
#ifndef ZM_COMMON_H
#define ZM_COMMON_H

#include <jni.h>
#include <sqlite3.h>
#include <stddef.h>

/* Database handles: small ints from 1 up; -1 is never a handle. */
int zm_handle_add(sqlite3 *db);
sqlite3 *zm_handle_get(int handle);
sqlite3 *zm_handle_remove(int handle);
int zm_handle_configure(int max_open);

/*
 * Decodes PNG or JPEG bytes into RGBA pixels, premultiplied alpha, rows top to bottom.
 * Returns a malloc'd buffer of w*h*4 bytes, or NULL.
 */
unsigned char *zm_decode(const unsigned char *data, size_t len, int *w, int *h);

/* A direct ByteBuffer (ByteBuffer.allocateDirect) holding a copy of the pixels, or NULL. */
jobject zm_pixel_buffer(JNIEnv *env, const unsigned char *pixels, int w, int h);

/* Decodes the bytes and returns them as a direct ByteBuffer, writing w and h into size[0..1]. */
jobject zm_decode_to_buffer(JNIEnv *env, const unsigned char *data, size_t len, jintArray size);

/* Quotes an SQL identifier with double quotes into a malloc'd string. */
char *zm_quote_ident(const char *name);

#endif
