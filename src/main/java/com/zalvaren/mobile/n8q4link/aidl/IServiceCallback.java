/*
 * What the VPN service tells the screens that registered with it, in the UI's process. Status and
 * Alert travel as ordinals.
 */
package com.zalvaren.mobile.n8q4link.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface {

    /** The screens' side, attached to its own binder. */
    abstract class Stub extends Binder implements IServiceCallback {
        private static final String DESCRIPTOR = "com.zalvaren.mobile.n8q4link.aidl.IServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onServiceStatusChanged(int status, long attemptGeneration, long revision) throws RemoteException;

    /** message may be null. */
    void onServiceAlert(int alertOrdinal, String message, long attemptGeneration) throws RemoteException;

    void onServiceLaunchResult(long requestedGeneration, boolean accepted, int status, long attemptGeneration,
                               long revision) throws RemoteException;
}
