/*
 * Destination that takes a slice of a byte array, plus a flush call.
 */
package app.callback;

public interface ByteSink {
    void write(byte[] bytes, int start, int length);
    void flush();
}
