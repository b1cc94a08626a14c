/*
 * The VPN service's interface to the screens. The service runs in the UI's process, so the binder
 * it hands out is the local Stub itself. Statuses travel as Status ordinals; snapshots and launch
 * results as long arrays.
 */
package com.zalvaren.mobile.n8q4link.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IService extends IInterface {

    /** The service's side: attached to its own binder, which the screens' side gets back as it is. */
    abstract class Stub extends Binder implements IService {
        private static final String DESCRIPTOR = "com.zalvaren.mobile.n8q4link.aidl.IService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The Stub behind {@code binder}, or null when there is none. */
        public static IService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int getStatus() throws RemoteException;

    long getAttemptGeneration() throws RemoteException;

    /** [statusOrdinal, attemptGeneration, revision]. */
    long[] getServiceSnapshot() throws RemoteException;

    /** Empty when no launch result is known for requestedGeneration. */
    long[] recoverServiceLaunchResult(long requestedGeneration) throws RemoteException;

    void registerCallback(IServiceCallback callback) throws RemoteException;

    void unregisterCallback(IServiceCallback callback) throws RemoteException;

    void acknowledgeServiceLaunchResult(long requestedGeneration) throws RemoteException;
}
