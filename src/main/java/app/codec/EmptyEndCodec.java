/*
 * Subclasses FixedBytesCodec, handing the given bytes to it and overriding its empty-bytes hook.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

final class EmptyEndCodec extends FixedBytesCodec {

    EmptyEndCodec(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getEmptyBytes() {

        // Each call encodes the literal again with ISO-8859-1, so callers get a new array.
        return ""
                .getBytes(StandardCharsets.ISO_8859_1);
    }
}
