/*
 * Stand-in for the app's native library libZuluMobile: reading tiles from tile databases opened
 * read-only (DBUtils: MBTiles and the other layouts TileDatabaseDetector recognises) and from a
 * folder of tile files (LocalFolderCache: <path>/<zoom>/<y>/<x>).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#include "zm_common.h"

static char *utf(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        return NULL;
    }
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_utils_DBUtils_openDB(JNIEnv *env, jclass cls, jstring path) {
    (void) cls;
    char *p = utf(env, path);
    if (p == NULL) {
        return -1;
    }
    sqlite3 *db = NULL;
    int rc = sqlite3_open_v2(p, &db, SQLITE_OPEN_READONLY | SQLITE_OPEN_FULLMUTEX, NULL);
    free(p);
    /* Reading the schema fails for a file that is not an SQLite database. */
    if (rc != SQLITE_OK || sqlite3_exec(db, "SELECT count(*) FROM sqlite_master", NULL, NULL, NULL) != SQLITE_OK) {
        sqlite3_close_v2(db);
        return -1;
    }
    int handle = zm_handle_add(db);
    if (handle < 0) {
        sqlite3_close_v2(db);
    }
    return handle;
}

JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_utils_DBUtils_nativeCloseDB(JNIEnv *env, jclass cls, jint handle) {
    (void) env;
    (void) cls;
    sqlite3 *db = zm_handle_remove(handle);
    return db != NULL && sqlite3_close_v2(db) == SQLITE_OK ? 0 : -1;
}

JNIEXPORT jboolean JNICALL Java_ru_com_fendania_zulumobile_utils_DBUtils_isFieldExist(
        JNIEnv *env, jclass cls, jint handle, jstring table, jstring column) {
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    char *t = utf(env, table);
    char *c = utf(env, column);
    char *qt = t ? zm_quote_ident(t) : NULL;
    jboolean found = JNI_FALSE;
    if (db != NULL && qt != NULL && c != NULL) {
        char *sql = sqlite3_mprintf("PRAGMA table_info(%s)", qt);
        sqlite3_stmt *stmt = NULL;
        if (sql != NULL && sqlite3_prepare_v2(db, sql, -1, &stmt, NULL) == SQLITE_OK) {
            while (sqlite3_step(stmt) == SQLITE_ROW) {
                const char *name = (const char *) sqlite3_column_text(stmt, 1);
                if (name != NULL && strcasecmp(name, c) == 0) {
                    found = JNI_TRUE;
                    break;
                }
            }
        }
        sqlite3_finalize(stmt);
        sqlite3_free(sql);
    }
    free(qt);
    free(t);
    free(c);
    return found;
}

/* Runs sql with the zoom bound to its parameter; the first four result columns, NULL as -1. */
JNIEXPORT jboolean JNICALL Java_ru_com_fendania_zulumobile_utils_DBUtils_nativeSelectBounds(
        JNIEnv *env, jclass cls, jint handle, jstring sql, jint zoom, jintArray values) {
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    char *q = utf(env, sql);
    jboolean ok = JNI_FALSE;
    sqlite3_stmt *stmt = NULL;
    if (db != NULL && q != NULL && sqlite3_prepare_v2(db, q, -1, &stmt, NULL) == SQLITE_OK) {
        sqlite3_bind_int(stmt, 1, zoom);
        if (sqlite3_step(stmt) == SQLITE_ROW && sqlite3_column_count(stmt) >= 4) {
            jint v[4];
            for (int i = 0; i < 4; i++) {
                v[i] = sqlite3_column_type(stmt, i) == SQLITE_NULL ? -1 : sqlite3_column_int(stmt, i);
            }
            (*env)->SetIntArrayRegion(env, values, 0, 4, v);
            ok = JNI_TRUE;
        }
    }
    sqlite3_finalize(stmt);
    free(q);
    return ok;
}

/* Decodes the blob in the first result column of a prepared statement. */
static jobject first_blob(JNIEnv *env, sqlite3_stmt *stmt, jintArray size) {
    jobject buffer = NULL;
    if (sqlite3_step(stmt) == SQLITE_ROW) {
        const unsigned char *data = sqlite3_column_blob(stmt, 0);
        int len = sqlite3_column_bytes(stmt, 0);
        buffer = zm_decode_to_buffer(env, data, (size_t) len, size);
    }
    sqlite3_finalize(stmt);
    return buffer;
}

JNIEXPORT jobject JNICALL Java_ru_com_fendania_zulumobile_utils_DBUtils_nativeSelectTile(
        JNIEnv *env, jclass cls, jint handle, jstring table, jstring dataColumn, jstring columnColumn,
        jstring rowColumn, jstring zoomColumn, jint x, jint y, jint z, jintArray size) {
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    jstring names[5] = {table, dataColumn, columnColumn, rowColumn, zoomColumn};
    char *quoted[5] = {0};
    int complete = db != NULL;
    for (int i = 0; i < 5; i++) {
        char *plain = utf(env, names[i]);
        quoted[i] = plain ? zm_quote_ident(plain) : NULL;
        free(plain);
        complete = complete && quoted[i] != NULL;
    }
    jobject buffer = NULL;
    if (complete) {
        char *sql = sqlite3_mprintf("SELECT %s FROM %s WHERE %s = ?1 AND %s = ?2 AND %s = ?3 LIMIT 1",
                                    quoted[1], quoted[0], quoted[2], quoted[3], quoted[4]);
        sqlite3_stmt *stmt = NULL;
        if (sql != NULL && sqlite3_prepare_v2(db, sql, -1, &stmt, NULL) == SQLITE_OK) {
            sqlite3_bind_int(stmt, 1, x);
            sqlite3_bind_int(stmt, 2, y);
            sqlite3_bind_int(stmt, 3, z);
            buffer = first_blob(env, stmt, size);
        } else {
            sqlite3_finalize(stmt);
        }
        sqlite3_free(sql);
    }
    for (int i = 0; i < 5; i++) {
        free(quoted[i]);
    }
    return buffer;
}

JNIEXPORT jobject JNICALL Java_ru_com_fendania_zulumobile_utils_DBUtils_nativeSelectFirstBlob(
        JNIEnv *env, jclass cls, jint handle, jstring table, jstring column, jintArray size) {
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    char *t = utf(env, table);
    char *c = utf(env, column);
    char *qt = t ? zm_quote_ident(t) : NULL;
    char *qc = c ? zm_quote_ident(c) : NULL;
    jobject buffer = NULL;
    if (db != NULL && qt != NULL && qc != NULL) {
        char *sql = sqlite3_mprintf("SELECT %s FROM %s WHERE %s IS NOT NULL LIMIT 1", qc, qt, qc);
        sqlite3_stmt *stmt = NULL;
        if (sql != NULL && sqlite3_prepare_v2(db, sql, -1, &stmt, NULL) == SQLITE_OK) {
            buffer = first_blob(env, stmt, size);
        } else {
            sqlite3_finalize(stmt);
        }
        sqlite3_free(sql);
    }
    free(qt);
    free(qc);
    free(t);
    free(c);
    return buffer;
}

/* Reads and decodes <cachePath>/<zoom>/<tiley>/<tilex>; null when the file is absent. */
JNIEXPORT jobject JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_LocalFolderCache_loadTile(
        JNIEnv *env, jclass cls, jstring cachePath, jint zoom, jint tiley, jint tilex, jintArray props) {
    (void) cls;
    char *base = utf(env, cachePath);
    if (base == NULL) {
        return NULL;
    }
    size_t pathLen = strlen(base) + 48;
    char *path = malloc(pathLen);
    if (path == NULL) {
        free(base);
        return NULL;
    }
    snprintf(path, pathLen, "%s/%d/%d/%d", base, (int) zoom, (int) tiley, (int) tilex);
    free(base);
    FILE *f = fopen(path, "rb");
    free(path);
    if (f == NULL) {
        return NULL;
    }
    unsigned char *data = NULL;
    size_t len = 0, cap = 0;
    for (;;) {
        if (len == cap) {
            cap = cap ? cap * 2 : 65536;
            unsigned char *grown = realloc(data, cap);
            if (grown == NULL) {
                free(data);
                fclose(f);
                return NULL;
            }
            data = grown;
        }
        size_t n = fread(data + len, 1, cap - len, f);
        if (n == 0) {
            break;
        }
        len += n;
    }
    fclose(f);
    jobject buffer = zm_decode_to_buffer(env, data, len, props);
    free(data);
    return buffer;
}
