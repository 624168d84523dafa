/*
 * Reads a stream to its end into a byte array in 8 KB chunks; it never closes the stream.
 */
package belveZa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ResourceBytes {
	private ResourceBytes() {
	}

	static byte[] read(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			if (read != 0) {
				outputStream.write(buffer, 0, read);
				continue;
			}
			// After a zero-length read, a single-byte read either ends the loop or makes progress.
			int nextByte = inputStream.read();
			if (nextByte == -1) {
				break;
			}
			outputStream.write(nextByte);
		}
		return outputStream.toByteArray();
	}
}
