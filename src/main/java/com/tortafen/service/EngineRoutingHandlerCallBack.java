/*
 * Route events of the engine service (the engine's callback codes 1 to 9), sent to the app.
 * Written as the Java that the Android aidl tool makes from EngineRoutingHandlerCallBack.aidl.
 */
package com.tortafen.service;
/**
 * Carries one call, callbackFunction(int what), from one process to another. The sending side
 * holds a Proxy, which writes the DESCRIPTOR token and the int into a parcel and waits for the
 * reply. The receiving side extends Stub, whose onTransact checks the token, reads the int back
 * and passes it to its own callbackFunction. asInterface decides which side a caller gets: an
 * object already in this process is returned as is, and any other binder is wrapped in a Proxy.
 */
public interface EngineRoutingHandlerCallBack extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.tortafen.service.EngineRoutingHandlerCallBack
  {
    private static final java.lang.String DESCRIPTOR = "com.tortafen.service.EngineRoutingHandlerCallBack";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR is what makes queryLocalInterface in asInterface return this
      // object to callers in the same process, so their calls skip parcels entirely.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.tortafen.service.EngineRoutingHandlerCallBack interface,
     * generating a proxy if needed.
     */
    public static com.tortafen.service.EngineRoutingHandlerCallBack asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.tortafen.service.EngineRoutingHandlerCallBack))) {
        return ((com.tortafen.service.EngineRoutingHandlerCallBack)iin);
      }
      return new com.tortafen.service.EngineRoutingHandlerCallBack.Stub.Proxy(obj);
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
        case TRANSACTION_callbackFunction:
        {
          // Throws SecurityException when the token the Proxy wrote differs from DESCRIPTOR, so a
          // parcel meant for another interface is not read as an int.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.callbackFunction(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.tortafen.service.EngineRoutingHandlerCallBack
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
      @Override public void callbackFunction(int what) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(what);
          // Flags 0 makes this a blocking call: the sender waits until the receiver's
          // callbackFunction has returned and the reply has been written.
          mRemote.transact(Stub.TRANSACTION_callbackFunction, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * This is the only code of this interface. Stub and Proxy both use it, so they must agree on
     * it.
     */
    static final int TRANSACTION_callbackFunction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void callbackFunction(int what) throws android.os.RemoteException;
}
