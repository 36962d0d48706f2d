/*
 * Holds one key and an arbitrary value; matchesKey is false whenever the stored key is null, even
 * when the argument is null.
 */
package ru.com.fendania.zulumobile;

public class RecordValue {
    public String key;
    public Object value;

    public static final String RECORD_TAG = "ZuluRecordValues";

    public void setKeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean matchesKey(String key) {
        return this.key != null && this.key.equals(key);
    }
}
