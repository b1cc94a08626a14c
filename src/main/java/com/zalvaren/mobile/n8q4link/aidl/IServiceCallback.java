/*
 * Written by hand in the form the aidl tool generates from the oneway IServiceCallback.aidl (the
 * Maven build has no aidl step). Status and Alert travel as ordinals.
 */
package com.zalvaren.mobile.n8q4link.aidl;

public interface IServiceCallback extends android.os.IInterface {
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zalvaren.mobile.n8q4link.aidl.IServiceCallback {
    private static final java.lang.String DESCRIPTOR = "com.zalvaren.mobile.n8q4link.aidl.IServiceCallback";

    /** Construct the stub at attach it to the interface. */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.zalvaren.mobile.n8q4link.aidl.IServiceCallback interface,
     * generating a proxy if needed.
     */
    public static com.zalvaren.mobile.n8q4link.aidl.IServiceCallback asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof com.zalvaren.mobile.n8q4link.aidl.IServiceCallback))) {
        return ((com.zalvaren.mobile.n8q4link.aidl.IServiceCallback) iin);
      }
      return new com.zalvaren.mobile.n8q4link.aidl.IServiceCallback.Stub.Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_onServiceStatusChanged: {
          data.enforceInterface(descriptor);
          int _arg0 = data.readInt();
          long _arg1 = data.readLong();
          long _arg2 = data.readLong();
          this.onServiceStatusChanged(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_onServiceAlert: {
          data.enforceInterface(descriptor);
          int _arg0 = data.readInt();
          java.lang.String _arg1 = data.readString();
          long _arg2 = data.readLong();
          this.onServiceAlert(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_onServiceLaunchResult: {
          data.enforceInterface(descriptor);
          long _arg0 = data.readLong();
          boolean _arg1 = (0 != data.readInt());
          int _arg2 = data.readInt();
          long _arg3 = data.readLong();
          long _arg4 = data.readLong();
          this.onServiceLaunchResult(_arg0, _arg1, _arg2, _arg3, _arg4);
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements com.zalvaren.mobile.n8q4link.aidl.IServiceCallback {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return mRemote;
      }

      public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onServiceStatusChanged(int status, long attemptGeneration, long revision) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          _data.writeLong(attemptGeneration);
          _data.writeLong(revision);
          mRemote.transact(Stub.TRANSACTION_onServiceStatusChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void onServiceAlert(int alertOrdinal, java.lang.String message, long attemptGeneration) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(alertOrdinal);
          _data.writeString(message);
          _data.writeLong(attemptGeneration);
          mRemote.transact(Stub.TRANSACTION_onServiceAlert, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void onServiceLaunchResult(long requestedGeneration, boolean accepted, int status, long attemptGeneration, long revision) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(requestedGeneration);
          _data.writeInt(((accepted) ? (1) : (0)));
          _data.writeInt(status);
          _data.writeLong(attemptGeneration);
          _data.writeLong(revision);
          mRemote.transact(Stub.TRANSACTION_onServiceLaunchResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }
    }

    static final int TRANSACTION_onServiceStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onServiceAlert = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onServiceLaunchResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }

  public void onServiceStatusChanged(int status, long attemptGeneration, long revision) throws android.os.RemoteException;

  /** message may be null. */
  public void onServiceAlert(int alertOrdinal, java.lang.String message, long attemptGeneration) throws android.os.RemoteException;

  public void onServiceLaunchResult(long requestedGeneration, boolean accepted, int status, long attemptGeneration, long revision) throws android.os.RemoteException;
}
