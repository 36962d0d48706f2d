/*
 * Stand-in for the app's native library libZuluMobile: the table of open SQLite databases that
 * the int handles of SQLiteCache and DBUtils index, and NativeBridge.configure.
 */
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#include "zm_common.h"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static sqlite3 **slots = NULL;
static int slot_count = 0;
static int max_open = 16;

int zm_handle_add(sqlite3 *db) {
    int handle = -1;
    pthread_mutex_lock(&lock);
    if (slot_count < max_open) {
        sqlite3 **grown = realloc(slots, sizeof(sqlite3 *) * (size_t) max_open);
        if (grown != NULL) {
            memset(grown + slot_count, 0, sizeof(sqlite3 *) * (size_t) (max_open - slot_count));
            slots = grown;
            slot_count = max_open;
        }
    }
    for (int i = 0; i < slot_count && i < max_open; i++) {
        if (slots[i] == NULL) {
            slots[i] = db;
            handle = i + 1;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return handle;
}

sqlite3 *zm_handle_get(int handle) {
    sqlite3 *db = NULL;
    pthread_mutex_lock(&lock);
    if (handle >= 1 && handle <= slot_count) {
        db = slots[handle - 1];
    }
    pthread_mutex_unlock(&lock);
    return db;
}

sqlite3 *zm_handle_remove(int handle) {
    sqlite3 *db = NULL;
    pthread_mutex_lock(&lock);
    if (handle >= 1 && handle <= slot_count) {
        db = slots[handle - 1];
        slots[handle - 1] = NULL;
    }
    pthread_mutex_unlock(&lock);
    return db;
}

int zm_handle_configure(int n) {
    pthread_mutex_lock(&lock);
    if (n > 0) {
        max_open = n;
    }
    n = max_open;
    pthread_mutex_unlock(&lock);
    return n;
}

char *zm_quote_ident(const char *name) {
    size_t len = strlen(name);
    char *out = malloc(len * 2 + 3);
    if (out == NULL) {
        return NULL;
    }
    char *p = out;
    *p++ = '"';
    for (size_t i = 0; i < len; i++) {
        if (name[i] == '"') {
            *p++ = '"';
        }
        *p++ = name[i];
    }
    *p++ = '"';
    *p = 0;
    return out;
}

JNIEXPORT jint JNICALL Java_unnamed_NativeBridge_configure(JNIEnv *env, jclass cls, jint maxOpen) {
    (void) env;
    (void) cls;
    return zm_handle_configure(maxOpen);
}
