/*
 * Stand-in for the app's native library libZuluMobile: the tile cache of SQLiteCache, an
 * MBTiles-shaped SQLite file with one row per tile:
 *   tiles(zoom_level, tile_column, tile_row, tile_data BLOB, update_time INTEGER)
 * keyed by (zoom_level, tile_column, tile_row). Rows are in XYZ order (row 0 at the top), and
 * update_time is the insertion time in milliseconds that staleness is judged by.
 */
#include <stdlib.h>

#include "zm_common.h"

static const char *SCHEMA =
        "CREATE TABLE IF NOT EXISTS tiles ("
        "zoom_level INTEGER NOT NULL, tile_column INTEGER NOT NULL, tile_row INTEGER NOT NULL, "
        "tile_data BLOB, update_time INTEGER, "
        "PRIMARY KEY (zoom_level, tile_column, tile_row))";

static sqlite3_stmt *prepare(sqlite3 *db, const char *sql) {
    sqlite3_stmt *stmt = NULL;
    if (sqlite3_prepare_v2(db, sql, -1, &stmt, NULL) != SQLITE_OK) {
        sqlite3_finalize(stmt);
        return NULL;
    }
    return stmt;
}

/* Runs a statement that returns no rows; the number of changed rows, or -1. */
static int run(sqlite3_stmt *stmt, sqlite3 *db) {
    if (stmt == NULL) {
        return -1;
    }
    int rc = sqlite3_step(stmt);
    sqlite3_finalize(stmt);
    return rc == SQLITE_DONE ? sqlite3_changes(db) : -1;
}

static void bind_key(sqlite3_stmt *stmt, int x, int y, int z) {
    sqlite3_bind_int(stmt, 1, z);
    sqlite3_bind_int(stmt, 2, x);
    sqlite3_bind_int(stmt, 3, y);
}

#define KEY_WHERE " WHERE zoom_level = ?1 AND tile_column = ?2 AND tile_row = ?3"

JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeOpenDB(
        JNIEnv *env, jclass cls, jstring path) {
    (void) cls;
    if (path == NULL) {
        return -1;
    }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL) {
        return -1;
    }
    sqlite3 *db = NULL;
    int rc = sqlite3_open_v2(p, &db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE | SQLITE_OPEN_FULLMUTEX, NULL);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (rc != SQLITE_OK || sqlite3_exec(db, SCHEMA, NULL, NULL, NULL) != SQLITE_OK) {
        sqlite3_close_v2(db);
        return -1;
    }
    sqlite3_busy_timeout(db, 5000);
    int handle = zm_handle_add(db);
    if (handle < 0) {
        sqlite3_close_v2(db);
    }
    return handle;
}

JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeCloseDB(
        JNIEnv *env, jclass cls, jint handle) {
    (void) env;
    (void) cls;
    sqlite3 *db = zm_handle_remove(handle);
    return db != NULL && sqlite3_close_v2(db) == SQLITE_OK ? 0 : -1;
}

JNIEXPORT jboolean JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeHasTileInCache(
        JNIEnv *env, jclass cls, jint handle, jint x, jint y, jint z) {
    (void) env;
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    sqlite3_stmt *stmt = db ? prepare(db, "SELECT 1 FROM tiles" KEY_WHERE) : NULL;
    if (stmt == NULL) {
        return JNI_FALSE;
    }
    bind_key(stmt, x, y, z);
    jboolean found = sqlite3_step(stmt) == SQLITE_ROW ? JNI_TRUE : JNI_FALSE;
    sqlite3_finalize(stmt);
    return found;
}

/*
 * The decoded tile, or null when absent or undecodable. upd[0] tells whether the tile is stale:
 * stored more than cutoff milliseconds before now, or with no time.
 */
JNIEXPORT jobject JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeSelectBlobFromCache(
        JNIEnv *env, jclass cls, jint handle, jint x, jint y, jint z, jlong cutoff, jlong now,
        jintArray sizes, jbooleanArray upd) {
    (void) cls;
    jboolean stale = JNI_FALSE;
    if (upd != NULL && (*env)->GetArrayLength(env, upd) > 0) {
        (*env)->SetBooleanArrayRegion(env, upd, 0, 1, &stale);
    }
    sqlite3 *db = zm_handle_get(handle);
    sqlite3_stmt *stmt = db ? prepare(db, "SELECT tile_data, update_time FROM tiles" KEY_WHERE) : NULL;
    if (stmt == NULL) {
        return NULL;
    }
    bind_key(stmt, x, y, z);
    jobject buffer = NULL;
    if (sqlite3_step(stmt) == SQLITE_ROW) {
        const unsigned char *data = sqlite3_column_blob(stmt, 0);
        int len = sqlite3_column_bytes(stmt, 0);
        buffer = zm_decode_to_buffer(env, data, (size_t) len, sizes);
        if (buffer != NULL) {
            stale = sqlite3_column_type(stmt, 1) == SQLITE_NULL
                    || now - sqlite3_column_int64(stmt, 1) > cutoff ? JNI_TRUE : JNI_FALSE;
            if (upd != NULL && (*env)->GetArrayLength(env, upd) > 0) {
                (*env)->SetBooleanArrayRegion(env, upd, 0, 1, &stale);
            }
        }
    }
    sqlite3_finalize(stmt);
    return buffer;
}

JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeDropCache(
        JNIEnv *env, jclass cls, jint handle) {
    (void) env;
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    return db ? run(prepare(db, "DELETE FROM tiles"), db) : -1;
}

/* Deletes every tile and gives the freed pages back to the file system. */
JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeCompactCache(
        JNIEnv *env, jclass cls, jint handle) {
    (void) env;
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    if (db == NULL) {
        return -1;
    }
    int deleted = run(prepare(db, "DELETE FROM tiles"), db);
    if (deleted < 0 || sqlite3_exec(db, "VACUUM", NULL, NULL, NULL) != SQLITE_OK) {
        return -1;
    }
    return deleted;
}

JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeInsertBlob(
        JNIEnv *env, jclass cls, jint handle, jint x, jint y, jint z, jbyteArray data, jlong now) {
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    if (db == NULL || data == NULL) {
        return -1;
    }
    sqlite3_stmt *stmt = prepare(db, "INSERT OR REPLACE INTO tiles "
                                     "(zoom_level, tile_column, tile_row, tile_data, update_time) "
                                     "VALUES (?1, ?2, ?3, ?4, ?5)");
    if (stmt == NULL) {
        return -1;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) {
        sqlite3_finalize(stmt);
        return -1;
    }
    bind_key(stmt, x, y, z);
    sqlite3_bind_blob(stmt, 4, bytes, len, SQLITE_TRANSIENT);
    sqlite3_bind_int64(stmt, 5, now);
    int result = run(stmt, db);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}

/* Deletes the tiles of one zoom whose column and row lie in the inclusive ranges. */
JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeDropTilesFromCache(
        JNIEnv *env, jclass cls, jint handle, jint minX, jint maxX, jint minY, jint maxY, jint zoom) {
    (void) env;
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    sqlite3_stmt *stmt = db ? prepare(db, "DELETE FROM tiles WHERE zoom_level = ?1 "
                                          "AND tile_column BETWEEN ?2 AND ?3 AND tile_row BETWEEN ?4 AND ?5") : NULL;
    if (stmt == NULL) {
        return -1;
    }
    sqlite3_bind_int(stmt, 1, zoom);
    sqlite3_bind_int(stmt, 2, minX);
    sqlite3_bind_int(stmt, 3, maxX);
    sqlite3_bind_int(stmt, 4, minY);
    sqlite3_bind_int(stmt, 5, maxY);
    return run(stmt, db);
}

JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_cache_SQLiteCache_nativeDropTileFromCache(
        JNIEnv *env, jclass cls, jint handle, jint x, jint y, jint z) {
    (void) env;
    (void) cls;
    sqlite3 *db = zm_handle_get(handle);
    sqlite3_stmt *stmt = db ? prepare(db, "DELETE FROM tiles" KEY_WHERE) : NULL;
    if (stmt == NULL) {
        return -1;
    }
    bind_key(stmt, x, y, z);
    return run(stmt, db);
}
