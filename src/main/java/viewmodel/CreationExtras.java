/*
 * Stores typed extras in an insertion-ordered map keyed by Key objects, and leaves to subclasses
 * how get reads them. equals and hashCode depend only on the map, so extras of different
 * subclasses with equal entries compare equal. Empty answers null to every get.
 */
package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Key-value extras passed to a factory when it creates an instance.
 */
public abstract class CreationExtras {
    /**
     * LinkedHashMap keeps insertion order, which toString shows.
     */
    private final Map<Key<?>, Object> extras = new LinkedHashMap<>();

    public interface Key<T> {}

    /**
     * Returns the value associated with the given key, or null if not present.
     */
    public abstract <T> T get(Key<T> key);

    /**
     * Returns the live map, not a copy; MutableCreationExtras reads and writes entries through it.
     */
    public final Map<Key<?>, Object> getMap() { return extras; }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CreationExtras)) return false;
        // Intrinsics.areEqual compares the two maps with equals, treating two nulls as equal.
        return Intrinsics.areEqual(extras, ((CreationExtras) other).extras);
    }

    @Override
    public int hashCode() { return extras.hashCode(); }

    @Override
    public String toString() { return "CreationExtras(extras=" + extras + ")"; }

    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();
        private Empty() {}

        @Override
        public <T> T get(Key<T> key) {
            // A null key throws before null is returned.
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
    public static final Companion Companion = new Companion(null);
}
