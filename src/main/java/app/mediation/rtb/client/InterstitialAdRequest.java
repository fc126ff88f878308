package app.mediation.rtb.client;

/** Type of a MediationCallback (RtbInterstitialCallback); it carries nothing the app reads. */
public final class InterstitialAdRequest {
}
