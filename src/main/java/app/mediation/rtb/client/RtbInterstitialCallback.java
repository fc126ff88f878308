/*
 * Receives interstitial binder transactions and forwards them to the stored mediation callback's
 * listener. Code 2 reports success. Code 3 reads an error string from the parcel and reports
 * failure with code 0.
 */
package app.mediation.rtb.client;

import android.os.Parcel;
import android.os.RemoteException;

public final class RtbInterstitialCallback extends BinderStub implements ParcelTransactor {
    public MediationCallback<InterstitialAdRequest, InterstitialAdResponse> callback;

    public RtbInterstitialCallback(RtbAdapterContext context, MediationCallback callback) {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback");
        this.callback = callback;
    }

    // Dispatches incoming binder transaction codes to the callback methods.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 2:
                onAdOpened();
                break;
            case 3:
                onAdError(data.readString());
                break;
            default:
                // Unknown codes return false without writing a reply, so the transaction counts as
                // unhandled.
                return false;
        }
        // Only handled codes reach this line, so the reply records that no exception occurred.
        reply.writeNoException();
        return true;
    }

    @Override
    public final void onAdError(String error) throws RemoteException {
        callback.listener.onFailure(0, error);
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        callback.listener.onSuccess();
    }
}
