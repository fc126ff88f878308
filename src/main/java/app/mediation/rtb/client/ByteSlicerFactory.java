package app.mediation.rtb.client;

/** The owner of the byte slicers (ByteRangeCopier); a slicer needs nothing from it. */
public final class ByteSlicerFactory {
}
