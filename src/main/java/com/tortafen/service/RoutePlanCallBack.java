/*
 * Result of a route plan asked for through the A5i 3D Plus engine binder; a failure gives the engine's code.
 * Written as the Java that the Android aidl tool makes from RoutePlanCallBack.aidl.
 */
package com.tortafen.service;
/**
 * Neither callback returns a value: the caller learns the route plan's outcome only from which of
 * the two methods is called, and a failure also brings an int code.
 */
public interface RoutePlanCallBack extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.tortafen.service.RoutePlanCallBack
  {
    private static final java.lang.String DESCRIPTOR = "com.tortafen.service.RoutePlanCallBack";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.tortafen.service.RoutePlanCallBack interface,
     * generating a proxy if needed.
     */
    public static com.tortafen.service.RoutePlanCallBack asInterface(android.os.IBinder obj)
    {
      // A null binder gives null rather than a proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // The Stub constructor registered this object under DESCRIPTOR, so a binder from the same
      // process returns it here, and calls then go straight to it without parcels.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.tortafen.service.RoutePlanCallBack))) {
        return ((com.tortafen.service.RoutePlanCallBack)iin);
      }
      // For any other binder, each call is wrapped in a Proxy that marshals it into parcels.
      return new com.tortafen.service.RoutePlanCallBack.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query without checking an interface token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onRoutePlanResultSuccess:
        {
          // Rejects a parcel whose interface token does not match this descriptor; the proxy
          // writes that token first.
          data.enforceInterface(descriptor);
          this.onRoutePlanResultSuccess();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoutePlanResultFail:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // Reads the single int that the proxy wrote after the token, so the read order must
          // match the write order.
          _arg0 = data.readInt();
          this.onRoutePlanResultFail(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes this interface does not know go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.tortafen.service.RoutePlanCallBack
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onRoutePlanResultSuccess() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make the call synchronous: the caller waits until the stub's implementation
          // has returned.
          mRemote.transact(Stub.TRANSACTION_onRoutePlanResultSuccess, _data, _reply, 0);
          // Rethrows on this side any exception the stub recorded in the reply; after
          // writeNoException there is nothing to throw.
          _reply.readException();
        }
        finally {
          // Parcels come from a shared pool, so both are recycled in finally, even when transact
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoutePlanResultFail(int errorCode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(errorCode);
          mRemote.transact(Stub.TRANSACTION_onRoutePlanResultFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Each method's code is its place in declaration order, and the stub and proxy must use the
     * same codes; inserting a method before these would shift the numbers.
     */
    static final int TRANSACTION_onRoutePlanResultSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onRoutePlanResultFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public void onRoutePlanResultSuccess() throws android.os.RemoteException;
  public void onRoutePlanResultFail(int errorCode) throws android.os.RemoteException;
}
