package app.json;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

/**
 * Data streams related utility methods for Google Json library.
 */
public final class JsonStreams {

	/**
	 * Reads one element and maps JSON reader exceptions to the common JsonParseException.
	 * An empty document yields {@link JsonNull#INSTANCE}.
	 */
	public static JsonElement readElement(JsonReader reader) throws JsonParseException {
		// Stays true until the first token is seen, so only an EOF before any content counts as an
		// empty document.
		boolean lenient = true;
		try {
			// peek() hits EOF first when the document is empty
			reader.peek();
			lenient = false;

			JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
			return element;
		} catch (EOFException e) {
			if (lenient) {
				return JsonNull.INSTANCE;
			}
			// EOF after the first token means the document was cut off, which is a syntax error
			// and not an empty input.
			throw new JsonSyntaxException(e);
		} catch (MalformedJsonException e) {
			throw new JsonSyntaxException(e);
		} catch (IOException e) {
			throw new JsonIOException(e);
		} catch (NumberFormatException e) {
			// A malformed numeric literal shows up as NumberFormatException and is reported as a
			// syntax error too.
			throw new JsonSyntaxException(e);
		}
	}

	/**
	 * Writes the specified {@code element} to the {@code writer}
	 */
	public static void writeElement(JsonElement element, JsonWriter writer) throws IOException {
		// Writer I/O errors propagate unwrapped, unlike in readElement.
		TypeAdapters.JSON_ELEMENT.write(writer, element);
	}
	
	/**
	 * An existing Writer is returned as is; any other Appendable is wrapped.
	 */
	public static Writer asWriter(final Appendable appendable) {
		return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
	}

	/**
	 * An implementation of {@link Writer} over an {@link Appendable} instance.
	 */
	private static final class AppendableWriter extends Writer {
		/**
		 * Internal buffer to present characters to the appendable.
		 */
		private final CharSequenceBuffer buffer = new CharSequenceBuffer();

		private final Appendable target;

		AppendableWriter(Appendable target) {
			this.target = target;
		}

		@Override
		public void write(char[] cbuf, int off, int len) throws IOException {
			// The caller's array is shared, not copied. The append below reads it only within
			// off..off+len. One instance must not be written from two threads at once.
			buffer.chars = cbuf;
			target.append(buffer, off, off + len);
		}

		@Override
		public void write(int i) throws IOException {
			target.append((char) i);
		}

		/**
		 * The target is neither flushed nor closed; it stays with whoever owns the Appendable.
		 */
		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}

		/**
		 * Mutable CharSequence that can be updated via mutating the backing {@code char[]} array.
		 */
		static class CharSequenceBuffer implements CharSequence {
			char[] chars;

			@Override
			public char charAt(int index) {
				return chars[index];
			}

			@Override
			public int length() {
				// Reports the whole array length; callers bound reads with start and end.
				return chars.length;
			}

			@Override
			public CharSequence subSequence(int start, int end) {
				return new String(chars, start, end - start);
			}
		}
	}
}
