/*
 * Converts between Java strings and ASCII or UTF-8 bytes. The charset-name lookups wrap the
 * checked UnsupportedEncodingException in a RuntimeException. The strict UTF-8 decoder turns
 * malformed or unmappable input into an InvalidPayloadException instead of substituting
 * replacement characters.
 */
package app.encoding;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Utility class to encode/decode byte arrays and ByteBuffers.
 */
public class AsciiUtf8Codec {

    /**
     * Every decoder built in decodeUtf8Strict uses this action for both malformed and unmappable
     * input. Because it is a public mutable static, changing it alters all later strict decodes.
     */
    public static CodingErrorAction reportErrorAction = CodingErrorAction.REPORT;



    public static byte[] toAsciiBytes(String s) {
        try {
            return s.getBytes("ASCII");
        } catch (UnsupportedEncodingException ue) {
            throw new RuntimeException(ue);
        }
    }

    public static String fromAsciiBytes(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, "ASCII");
        } catch (UnsupportedEncodingException ue) {
            throw new RuntimeException(ue);
        }
    }


    public static String decodeUtf8Strict(ByteBuffer bb)
            throws exceptions.InvalidPayloadException {
        Charset utf8 = Charset.forName("UTF8");
        // A fresh decoder is made per call because CharsetDecoder instances carry decoding state
        // and are not safe to share between threads.
        CharsetDecoder chd = utf8.newDecoder();
        chd.onMalformedInput(reportErrorAction);
        chd.onUnmappableCharacter(reportErrorAction);
        try {
            // Leave the buffer position unchanged
            ((Buffer) bb).mark();
            // decode consumes everything from the buffer's position to its limit and advances the
            // position; the reset below moves it back to the mark.
            String s = chd.decode(bb).toString();
            ((Buffer) bb).reset();
            return s;
        } catch (CharacterCodingException cce) {
            // error code for undecodable UTF-8 input
            throw new exceptions.InvalidPayloadException(1007, cce);
        }
    }

    public static byte[] toUtf8Bytes(String s) {
        try {
            return s.getBytes("UTF8");
        } catch (UnsupportedEncodingException ue) {
            // yes java thinks 'UTF8' can be unsupported!
            throw new RuntimeException(ue);
        }

    }
}
