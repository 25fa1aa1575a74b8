/*
 * The engine service's binder for the app: engine start-up, GPS fixes and service state.
 * Written as the Java that the Android aidl tool makes from EngineAidl.aidl.
 */
package com.tortafen.service;
/**
 * Every method throws RemoteException because a caller in another process goes through the Proxy
 * below, where a dead service or a failed transport surfaces as that exception.
 */
public interface EngineAidl extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.tortafen.service.EngineAidl
  {
    /**
     * The interface token: the Proxy writes it at the head of every call's data parcel and the
     * Stub's enforceInterface checks it, so both processes must use this identical string;
     * attachInterface and queryLocalInterface also key the local lookup by it.
     */
    private static final java.lang.String DESCRIPTOR = "com.tortafen.service.EngineAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, which is what lets asInterface in the same process
      // find it through queryLocalInterface and skip parceling altogether.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.tortafen.service.EngineAidl interface,
     * generating a proxy if needed.
     */
    public static com.tortafen.service.EngineAidl asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface rather than a Proxy, so callers must check the result
      // before use.
      if ((obj==null)) {
        return null;
      }
      // Inside the service's own process the binder is this Stub, so the caller gets the object
      // itself and each call is a plain Java call with no Parcel involved.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.tortafen.service.EngineAidl))) {
        return ((com.tortafen.service.EngineAidl)iin);
      }
      // From another process the binder is remote, so calls are wrapped in a Proxy that marshals
      // them.
      return new com.tortafen.service.EngineAidl.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Runs on a binder thread of the service's process for each incoming call; code selects the
     * method, and every case must read arguments in exactly the order and types that the matching
     * Proxy method wrote them, since the parcel carries no names.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the system's descriptor query with the token, without checking a token from the
        // caller.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_init:
        {
          // enforceInterface reads the token at the head of the parcel and throws
          // SecurityException when it differs from DESCRIPTOR, so a call meant for another
          // interface never reaches init.
          data.enforceInterface(descriptor);
          int _arg0;
          // Read order is width, height, resolutionIndex, then metricDensity as a float; swapping
          // any two would hand the engine wrong values without any error.
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          float _arg3;
          _arg3 = data.readFloat();
          this.init(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_hasInit:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.hasInit();
          // writeNoException must come before the result, because the Proxy's readException
          // consumes that header first and only then reads the int.
          reply.writeNoException();
          // Booleans cross as ints: true is 1 and false 0, and the Proxy treats any nonzero value
          // as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getPid:
        {
          data.enforceInterface(descriptor);
          int _result = this.getPid();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setEngineHandlerCallback:
        {
          data.enforceInterface(descriptor);
          com.tortafen.service.EngineRoutingHandlerCallBack _arg0;
          // The callback arrives as a binder; asInterface turns it into a Proxy back to the
          // caller's process, or yields null when null was passed, so setEngineHandlerCallback may
          // receive null.
          _arg0 = com.tortafen.service.EngineRoutingHandlerCallBack.Stub.asInterface(data.readStrongBinder());
          this.setEngineHandlerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setCommandCallback:
        {
          data.enforceInterface(descriptor);
          com.tortafen.service.EngineCommnadCallback _arg0;
          // Same unwrapping as for the routing callback, with null passed through as null.
          _arg0 = com.tortafen.service.EngineCommnadCallback.Stub.asInterface(data.readStrongBinder());
          this.setCommandCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_GPS_Android_SetInfo:
        {
          data.enforceInterface(descriptor);
          android.location.Location _arg0;
          // A leading int says whether a Location follows: 0 means null was sent and nothing else
          // was written, any other value means the Location's fields follow and CREATOR rebuilds
          // it.
          if ((0!=data.readInt())) {
            _arg0 = android.location.Location.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.GPS_Android_SetInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getIsActive:
        {
          data.enforceInterface(descriptor);
          int _result = this.getIsActive();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setGpsNotActive:
        {
          data.enforceInterface(descriptor);
          this.setGpsNotActive();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setToForeground:
        {
          data.enforceInterface(descriptor);
          this.setToForeground();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isMapViewInForeground:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isMapViewInForeground();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isStopGuideFromAidl:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // cleanFlag was sent as 1 or 0.
          _arg0 = (0!=data.readInt());
          boolean _result = this.isStopGuideFromAidl(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_hasSoftMobileEngine:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.hasSoftMobileEngine();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setAppProcessId:
        {
          // Cases are matched by code value, so this case sitting before stopEngineService while
          // its number is higher has no effect.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.setAppProcessId(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopEngineService:
        {
          data.enforceInterface(descriptor);
          this.stopEngineService();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed, including the system's own ping and dump codes, go to Binder, which
          // returns false for an unknown code.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Runs in the caller's process: each method packs its arguments into a Parcel, sends them with
     * a blocking transact and unpacks the reply.
     */
    private static class Proxy implements com.tortafen.service.EngineAidl
    {
      /**
       * The remote binder; asBinder hands it back so the same binder can be passed on or compared.
       */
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
        // Answered locally from the constant, with no transaction.
        return DESCRIPTOR;
      }
      @Override public void init(int width, int height, int resolutionIndex, float metricDensity) throws android.os.RemoteException
      {
        // Both parcels come from the system pool and go back in the finally block even when
        // transact or readException throws, so a failed call does not leak them.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token must be written first, since the Stub's enforceInterface reads it before any
          // argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          _data.writeInt(resolutionIndex);
          _data.writeFloat(metricDensity);
          // Flags 0 makes the call synchronous: the thread waits until the service's init returns,
          // so a slow engine start blocks the caller, and a dead service surfaces as
          // DeadObjectException, a RemoteException.
          mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          // Rethrows here an exception the service side reported in the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean hasInit() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_hasInit, _data, _reply, 0);
          _reply.readException();
          // The result is read only after readException returned, since the reply begins with the
          // exception header.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getPid() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPid, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setEngineHandlerCallback(com.tortafen.service.EngineRoutingHandlerCallBack callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the callback's binder crosses; the service receives it as a Proxy back to this
          // process, and null stays null.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_setEngineHandlerCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setCommandCallback(com.tortafen.service.EngineCommnadCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_setCommandCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void GPS_Android_SetInfo(android.location.Location location) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Mirrors the Stub's presence flag: 1 followed by the Location's fields, or only 0 for
          // null.
          if ((location!=null)) {
            _data.writeInt(1);
            location.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_GPS_Android_SetInfo, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getIsActive() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getIsActive, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setGpsNotActive() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_setGpsNotActive, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setToForeground() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_setToForeground, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isMapViewInForeground() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isMapViewInForeground, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isStopGuideFromAidl(boolean cleanFlag) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sent as 1 or 0 to match the Stub's nonzero test.
          _data.writeInt(((cleanFlag)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_isStopGuideFromAidl, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean hasSoftMobileEngine() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_hasSoftMobileEngine, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setAppProcessId(int pid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pid);
          mRemote.transact(Stub.TRANSACTION_setAppProcessId, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopEngineService() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopEngineService, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION because lower values are reserved for the system's own
     * transactions; Stub and Proxy both use these constants, so the two processes agree only while
     * the numbers stay as they are.
     */
    static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_hasInit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setEngineHandlerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setCommandCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_GPS_Android_SetInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getIsActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setGpsNotActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_setToForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_isMapViewInForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_isStopGuideFromAidl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_hasSoftMobileEngine = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * stopEngineService takes 12 and setAppProcessId 13, out of the order of the switch and of the
     * method list; only the values matter.
     */
    static final int TRANSACTION_stopEngineService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_setAppProcessId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
  }
  /**
   * width, height and resolutionIndex travel as ints and metricDensity as a float, in this order.
   */
  public void init(int width, int height, int resolutionIndex, float metricDensity) throws android.os.RemoteException;
  public boolean hasInit() throws android.os.RemoteException;
  public int getPid() throws android.os.RemoteException;
  public void setEngineHandlerCallback(com.tortafen.service.EngineRoutingHandlerCallBack callback) throws android.os.RemoteException;
  public void setCommandCallback(com.tortafen.service.EngineCommnadCallback callback) throws android.os.RemoteException;
  public void GPS_Android_SetInfo(android.location.Location location) throws android.os.RemoteException;
  public int getIsActive() throws android.os.RemoteException;
  public void setGpsNotActive() throws android.os.RemoteException;
  public void setToForeground() throws android.os.RemoteException;
  public boolean isMapViewInForeground() throws android.os.RemoteException;
  public boolean isStopGuideFromAidl(boolean cleanFlag) throws android.os.RemoteException;
  public boolean hasSoftMobileEngine() throws android.os.RemoteException;
  public void stopEngineService() throws android.os.RemoteException;
  /** Records the app's process id, which the engine service kills when the app must stop. */
  public void setAppProcessId(int pid) throws android.os.RemoteException;
}
