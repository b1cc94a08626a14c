/*
 * Written by hand in the form the aidl tool generates from IService.aidl (the Maven build has no
 * aidl step). Statuses travel as Status ordinals; snapshots and launch results as long arrays.
 */
package com.zalvaren.mobile.n8q4link.aidl;

public interface IService extends android.os.IInterface {
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zalvaren.mobile.n8q4link.aidl.IService {
    private static final java.lang.String DESCRIPTOR = "com.zalvaren.mobile.n8q4link.aidl.IService";

    /** Construct the stub at attach it to the interface. */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.zalvaren.mobile.n8q4link.aidl.IService interface,
     * generating a proxy if needed.
     */
    public static com.zalvaren.mobile.n8q4link.aidl.IService asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof com.zalvaren.mobile.n8q4link.aidl.IService))) {
        return ((com.zalvaren.mobile.n8q4link.aidl.IService) iin);
      }
      return new com.zalvaren.mobile.n8q4link.aidl.IService.Stub.Proxy(obj);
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
        case TRANSACTION_getStatus: {
          data.enforceInterface(descriptor);
          int _result = this.getStatus();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getAttemptGeneration: {
          data.enforceInterface(descriptor);
          long _result = this.getAttemptGeneration();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getServiceSnapshot: {
          data.enforceInterface(descriptor);
          long[] _result = this.getServiceSnapshot();
          reply.writeNoException();
          reply.writeLongArray(_result);
          return true;
        }
        case TRANSACTION_recoverServiceLaunchResult: {
          data.enforceInterface(descriptor);
          long _arg0 = data.readLong();
          long[] _result = this.recoverServiceLaunchResult(_arg0);
          reply.writeNoException();
          reply.writeLongArray(_result);
          return true;
        }
        case TRANSACTION_registerCallback: {
          data.enforceInterface(descriptor);
          com.zalvaren.mobile.n8q4link.aidl.IServiceCallback _arg0 =
              com.zalvaren.mobile.n8q4link.aidl.IServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback: {
          data.enforceInterface(descriptor);
          com.zalvaren.mobile.n8q4link.aidl.IServiceCallback _arg0 =
              com.zalvaren.mobile.n8q4link.aidl.IServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_acknowledgeServiceLaunchResult: {
          data.enforceInterface(descriptor);
          long _arg0 = data.readLong();
          this.acknowledgeServiceLaunchResult(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements com.zalvaren.mobile.n8q4link.aidl.IService {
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
      public int getStatus() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public long getAttemptGeneration() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getAttemptGeneration, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readLong();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public long[] getServiceSnapshot() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getServiceSnapshot, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createLongArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public long[] recoverServiceLaunchResult(long requestedGeneration) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(requestedGeneration);
          mRemote.transact(Stub.TRANSACTION_recoverServiceLaunchResult, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createLongArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void registerCallback(com.zalvaren.mobile.n8q4link.aidl.IServiceCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void unregisterCallback(com.zalvaren.mobile.n8q4link.aidl.IServiceCallback callback) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void acknowledgeServiceLaunchResult(long requestedGeneration) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(requestedGeneration);
          mRemote.transact(Stub.TRANSACTION_acknowledgeServiceLaunchResult, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getAttemptGeneration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getServiceSnapshot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_recoverServiceLaunchResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_acknowledgeServiceLaunchResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
  }

  public int getStatus() throws android.os.RemoteException;

  public long getAttemptGeneration() throws android.os.RemoteException;

  /** [statusOrdinal, attemptGeneration, revision]. */
  public long[] getServiceSnapshot() throws android.os.RemoteException;

  /** Empty when no launch result is known for requestedGeneration. */
  public long[] recoverServiceLaunchResult(long requestedGeneration) throws android.os.RemoteException;

  public void registerCallback(com.zalvaren.mobile.n8q4link.aidl.IServiceCallback callback) throws android.os.RemoteException;

  public void unregisterCallback(com.zalvaren.mobile.n8q4link.aidl.IServiceCallback callback) throws android.os.RemoteException;

  public void acknowledgeServiceLaunchResult(long requestedGeneration) throws android.os.RemoteException;
}
