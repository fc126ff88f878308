/*
 * Returns a new array holding a byte range copied from the source array.
 */
package app.mediation.rtb.client;

import java.util.Arrays;

public final class ByteRangeCopier implements ByteArraySlicer {
    public ByteRangeCopier(ByteSlicerFactory factory) {
    }

    @Override
    public final byte[] copyRange(byte[] source, int offset, int length) {
        // The end index is exclusive, and a range that runs past the end of the source is padded
        // with zeros.
        return Arrays.copyOfRange(source, offset, offset + length);
    }
}
