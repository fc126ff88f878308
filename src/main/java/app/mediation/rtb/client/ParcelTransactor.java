package app.mediation.rtb.client;

import android.os.RemoteException;

/** The calls an interstitial callback receives over its binder. */
public interface ParcelTransactor {

    void onAdOpened() throws RemoteException;

    void onAdError(String error) throws RemoteException;
}
