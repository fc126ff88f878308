package app.mediation.rtb.client;

/** Hands the outcome of a mediated ad request (Req, answered by Resp) to its listener. */
public class MediationCallback<Req, Resp> {

    public interface Listener {

        void onSuccess();

        void onFailure(int code, String message);
    }

    public final Listener listener;

    public MediationCallback(Listener listener) {
        this.listener = listener;
    }
}
