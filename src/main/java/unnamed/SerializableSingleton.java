/*
 * Serializable singleton; readResolve replaces any deserialized copy with INSTANCE, so
 * deserialization never yields a second instance.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

@SinceKotlin(version = "1.2")
public class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();

    public static SerializableSingleton getInstance() {
        return INSTANCE;
    }

    public final Object readResolve() throws ObjectStreamException {
        return INSTANCE;
    }
}
