/*
 * Commands the engine service sends to the app: stopApp closes the app's screens.
 * Written as the Java that the Android aidl tool makes from EngineCommnadCallback.aidl.
 */
package com.tortafen.service;
public interface EngineCommnadCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.tortafen.service.EngineCommnadCallback
  {
    /**
     * Token written by the Proxy and checked by the Stub's enforceInterface; it also keys the
     * local lookup in asInterface.
     */
    private static final java.lang.String DESCRIPTOR = "com.tortafen.service.EngineCommnadCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.tortafen.service.EngineCommnadCallback interface,
     * generating a proxy if needed.
     */
    public static com.tortafen.service.EngineCommnadCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // When the callback object is asked for in its own process it is used directly; in the
      // engine service's process calls go through a Proxy instead.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.tortafen.service.EngineCommnadCallback))) {
        return ((com.tortafen.service.EngineCommnadCallback)iin);
      }
      return new com.tortafen.service.EngineCommnadCallback.Stub.Proxy(obj);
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
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_stopApp:
        {
          data.enforceInterface(descriptor);
          // stopApp takes no arguments, so after the token check the case only runs the local
          // implementation and writes an empty success reply.
          this.stopApp();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.tortafen.service.EngineCommnadCallback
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
      @Override public void stopApp() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 makes this synchronous: the calling thread waits until stopApp has returned on
          // the other side, or gets a RemoteException if that process has died.
          mRemote.transact(Stub.TRANSACTION_stopApp, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * The only code of this interface, matched by value in onTransact.
     */
    static final int TRANSACTION_stopApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void stopApp() throws android.os.RemoteException;
}
