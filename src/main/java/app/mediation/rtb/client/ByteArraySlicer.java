package app.mediation.rtb.client;

/** Copies a range out of a byte array. */
public interface ByteArraySlicer {

    byte[] copyRange(byte[] source, int offset, int length);
}
