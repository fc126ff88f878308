package app.mediation.rtb.client;

/** The adapter that a callback belongs to (RtbInterstitialCallback takes it and reads nothing from it). */
public final class RtbAdapterContext {
}
