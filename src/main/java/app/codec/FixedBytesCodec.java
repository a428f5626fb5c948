/*
 * Keeps the passed byte array uncopied for subclasses, which each supply their own empty bytes.
 */
package app.codec;

/**
 * Base of the codecs that stand for a fixed run of bytes.
 */
abstract class FixedBytesCodec {
    protected final byte[] bytes;

    FixedBytesCodec(final byte[] bytes) {
        this.bytes = bytes;
    }

    protected abstract byte[] getEmptyBytes();
}
