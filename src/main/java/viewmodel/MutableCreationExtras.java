/*
 * Writable CreationExtras: its constructors copy entries from a map or from other extras into the
 * base class's map, and set and get write and read that map directly.
 */
package viewmodel;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * CreationExtras whose entries can be changed.
 */
public final class MutableCreationExtras extends CreationExtras {

    /**
     * Passes bit 0 of the defaults mask, so the delegated constructor copies from Empty.INSTANCE.
     */
    public MutableCreationExtras() { this(null, 1, null); }

    public MutableCreationExtras(Map<Key<?>, Object> initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Entries are copied, so later changes to the source map are not seen here.
        getMap().putAll(initialExtras);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        this(initialExtras.getMap());
    }

    public MutableCreationExtras(CreationExtras initialExtras, int defaults,
            DefaultConstructorMarker marker) {
        // Only bit 0 of defaults is tested; when it is set, initialExtras is ignored and Empty is
        // used.
        this((defaults & 1) != 0 ? Empty.INSTANCE : initialExtras);
    }

    /**
     * Associates the given key with the given value.
     */
    public <T> void set(Key<T> key, T t) {
        Intrinsics.checkNotNullParameter(key, "key");
        // A second set with the same key replaces the earlier value.
        getMap().put(key, t);
    }

    @Override
    public <T> T get(Key<T> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The cast is unchecked, so a value of the wrong type fails only where the caller uses it
        // as T.
        return (T) getMap().get(key);
    }
}
