/*
 * The engine service's binder for the A5i 3D Plus clients: GPS fixes, resolution, route and guide state, search lists and page openers.
 * Written as the Java that the Android aidl tool makes from NaviKingA5i3DPlusEngineAidl.aidl.
 */
package com.tortafen.service;
/**
 * Carries 81 calls between a client and the engine service over one binder. On the client side,
 * the Proxy writes the DESCRIPTOR token and then each argument into a parcel in declaration order.
 * It sends the parcel under the call's TRANSACTION_ code, blocks until the reply arrives, and then
 * reads the exception marker, the return value and any out objects. On the service side,
 * Stub.onTransact checks the token, reads the arguments back in the same order, calls the matching
 * abstract method and writes the reply in the order the Proxy reads it. The token, the codes and
 * these orders must change together on both sides.
 */
public interface NaviKingA5i3DPlusEngineAidl extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.tortafen.service.NaviKingA5i3DPlusEngineAidl
  {
    /**
     * This token is written first into every request and returned for INTERFACE_TRANSACTION. A
     * client whose token differs has each call rejected by enforceInterface.
     */
    private static final java.lang.String DESCRIPTOR = "com.tortafen.service.NaviKingA5i3DPlusEngineAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // After this, queryLocalInterface(DESCRIPTOR) on the stub returns the stub itself, which
      // lets asInterface skip parcels inside one process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.tortafen.service.NaviKingA5i3DPlusEngineAidl interface,
     * generating a proxy if needed.
     */
    public static com.tortafen.service.NaviKingA5i3DPlusEngineAidl asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a Proxy around nothing, so callers must check the
      // result before using it.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // Same process: the caller gets the implementation object, and its calls run directly on the
      // calling thread, with no parcel and no token check.
      if (((iin!=null)&&(iin instanceof com.tortafen.service.NaviKingA5i3DPlusEngineAidl))) {
        return ((com.tortafen.service.NaviKingA5i3DPlusEngineAidl)iin);
      }
      // Other process: each method called on the returned Proxy becomes a blocking transaction on
      // obj. Calling one from the app's main thread therefore waits for the service to answer.
      return new com.tortafen.service.NaviKingA5i3DPlusEngineAidl.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The stub is its own binder, so handing it to another process hands out this very object
      // for calls back.
      return this;
    }
    /**
     * Runs for each call that arrives through a Proxy. Apart from INTERFACE_TRANSACTION, each case
     * has the same shape: check the token, read the arguments in the Proxy's write order, call the
     * method, write the no-exception marker and then the results, and return true to say the code
     * was handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers a descriptor query with the token alone. This case reads nothing and checks no
          // token.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_stopEngineService:
        {
          // stopEngineService takes and returns nothing, so only the token is checked, and the
          // reply carries just the marker.
          data.enforceInterface(descriptor);
          this.stopEngineService();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getResolution:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // No range check is made here; the int is passed to getResolution unchanged. A Proxy
          // call getResolution(5) writes the token and then 5, and 5 is what arrives.
          _arg0 = data.readInt();
          int _result = this.getResolution(_arg0);
          reply.writeNoException();
          // The result follows the marker, matching the Proxy's readException followed by readInt.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setNowTimeProcDown:
        {
          data.enforceInterface(descriptor);
          // setNowTimeProcDown carries no data either way. The client still waits for this reply
          // before its call returns.
          this.setNowTimeProcDown();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendNavikingA5iCallback:
        {
          data.enforceInterface(descriptor);
          // sendNavikingA5iCallback has the same bare shape: token in, marker out.
          this.sendNavikingA5iCallback();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_GPS_Android_SetInfo:
        {
          data.enforceInterface(descriptor);
          android.location.Location _arg0;
          // A leading 0 means the client passed a null Location. Anything else means a Location
          // follows, and it is rebuilt through Location.CREATOR.
          if ((0!=data.readInt())) {
            _arg0 = android.location.Location.CREATOR.createFromParcel(data);
          }
          else {
            // The implementation therefore receives null whenever the client passed null.
            _arg0 = null;
          }
          // GPS_Android_SetInfo returns nothing, so the reply is only the marker, written once the
          // method has finished.
          this.GPS_Android_SetInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_hasInit:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.hasInit();
          reply.writeNoException();
          // Booleans travel as ints, 1 for true and 0 for false. The Proxy reads any non-zero
          // value back as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_PROJ_MAPtoWGS84:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          kr.co.evvovo.engine.wrap.WrapDouble _arg2;
          // lat and lon are out-only: nothing is read for them from the request. New WrapDouble
          // objects are made here, filled by PROJ_MAPtoWGS84 and written back.
          _arg2 = new kr.co.evvovo.engine.wrap.WrapDouble();
          kr.co.evvovo.engine.wrap.WrapDouble _arg3;
          _arg3 = new kr.co.evvovo.engine.wrap.WrapDouble();
          // map_x and map_y arrive in that order, as the Proxy wrote them.
          this.PROJ_MAPtoWGS84(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          // Each out value is written as a 1 flag followed by the object, flagged as a return
          // value. The Proxy reads lat first and then lon, so the two blocks must stay in this
          // order.
          if ((_arg2!=null)) {
            reply.writeInt(1);
            _arg2.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          if ((_arg3!=null)) {
            reply.writeInt(1);
            _arg3.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_stopApp:
        {
          data.enforceInterface(descriptor);
          // stopApp is a blocking call like the others, so the client waits until this returns or
          // the binder reports the service gone.
          this.stopApp();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_clearHandler:
        {
          data.enforceInterface(descriptor);
          // clearHandler takes no arguments, and its reply only confirms that no exception was
          // raised.
          this.clearHandler();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_initSetTimerHandler:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The read order is width, height, push_mode, the float density, then the handler
          // binder, mirroring the Proxy's writes one for one.
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          float _arg3;
          _arg3 = data.readFloat();
          com.tortafen.service.EngineUpdateTimerCallback _arg4;
          // The handler comes in as a binder and is turned into an EngineUpdateTimerCallback: null
          // if the client sent none, the client's own object if it lives in this process, and a
          // Proxy back to the client otherwise.
          _arg4 = com.tortafen.service.EngineUpdateTimerCallback.Stub.asInterface(data.readStrongBinder());
          this.initSetTimerHandler(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isTimerHandlerNotNull:
        {
          data.enforceInterface(descriptor);
          // The result is one boolean, sent as 1 or 0 after the marker.
          boolean _result = this.isTimerHandlerNotNull();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_MM_GetResult:
        {
          data.enforceInterface(descriptor);
          kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO _arg0;
          // mm_result is out-only: the client's object is not sent. A new MAP_MATCH_RESULT_INFO is
          // filled here, and the Proxy copies it into the client's object.
          _arg0 = new kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO();
          this.MM_GetResult(_arg0);
          reply.writeNoException();
          // Written with a 1 flag, which the Proxy tests before calling readFromParcel on the
          // caller's object.
          if ((_arg0!=null)) {
            reply.writeInt(1);
            _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_naviToByCar:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The arguments are read as text, then two floats, route_option, avoid_highway as an
          // int, and the RoutePlanCallBack binder. msg is out-only and starts as a new WrapString.
          _arg0 = data.readString();
          float _arg1;
          _arg1 = data.readFloat();
          float _arg2;
          _arg2 = data.readFloat();
          int _arg3;
          _arg3 = data.readInt();
          boolean _arg4;
          _arg4 = (0!=data.readInt());
          kr.co.evvovo.engine.wrap.WrapString _arg5;
          _arg5 = new kr.co.evvovo.engine.wrap.WrapString();
          com.tortafen.service.RoutePlanCallBack _arg6;
          // Gives null when the client passed no callback, so naviToByCar must cope with a null
          // aidlCallback.
          _arg6 = com.tortafen.service.RoutePlanCallBack.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.naviToByCar(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
          reply.writeNoException();
          // The boolean result comes before msg's flag and object, which is the order the Proxy
          // reads them.
          reply.writeInt(((_result)?(1):(0)));
          if ((_arg5!=null)) {
            reply.writeInt(1);
            _arg5.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_openTransitPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // packagename, then classname. Either may be null, because readString returns null for a
          // null the Proxy wrote.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.openTransitPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openFavPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // The two-string page openers differ only in their code and the method they call. The
          // reply carries nothing but the marker.
          this.openFavPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openFuelStationPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // openFuelStationPage has the same two-string layout.
          this.openFuelStationPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openOilPricePage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.openOilPricePage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openFoodPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // openFoodPage has the same layout. The client is held until the method here returns.
          this.openFoodPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openAroundPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.openAroundPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getRemainingTime:
        {
          data.enforceInterface(descriptor);
          // String results are written even when null, and the Proxy's readString gives null back
          // in that case.
          java.lang.String _result = this.getRemainingTime();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getRemainingDistance:
        {
          data.enforceInterface(descriptor);
          // getRemainingDistance also answers as a string, not as a number.
          java.lang.String _result = this.getRemainingDistance();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getArrivalTime:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getArrivalTime();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAccumulatedMeter:
        {
          data.enforceInterface(descriptor);
          // getAccumulatedMeter answers as a string as well, written after the marker.
          java.lang.String _result = this.getAccumulatedMeter();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_cleanAccumulatedMeter:
        {
          data.enforceInterface(descriptor);
          // cleanAccumulatedMeter takes nothing and answers one boolean as 1 or 0.
          boolean _result = this.cleanAccumulatedMeter();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setCalculatorDriveDistance:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // isStart arrives as a non-zero test on one int. The boolean answer uses the same 1 or 0
          // encoding.
          _arg0 = (0!=data.readInt());
          boolean _result = this.setCalculatorDriveDistance(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_openParkPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.openParkPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openToiletPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.openToiletPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getRouteMethodOptionBestPath:
        {
          data.enforceInterface(descriptor);
          // The four getRouteMethodOption calls each take nothing and return one int straight
          // after the marker.
          int _result = this.getRouteMethodOptionBestPath();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getRouteMethodOptionShorterPath:
        {
          data.enforceInterface(descriptor);
          int _result = this.getRouteMethodOptionShorterPath();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getRouteMethodOptionNH1First:
        {
          data.enforceInterface(descriptor);
          // getRouteMethodOptionNH1First has the same shape. The name is used as it stands.
          int _result = this.getRouteMethodOptionNH1First();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getRouteMethodOptionNH2First:
        {
          data.enforceInterface(descriptor);
          int _result = this.getRouteMethodOptionNH2First();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_openHistoryPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // openHistoryPage is another two-string opener.
          this.openHistoryPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getCameraSpeedLimit:
        {
          data.enforceInterface(descriptor);
          // getCameraSpeedLimit answers one int.
          int _result = this.getCameraSpeedLimit();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getCameraType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getCameraType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getCameraDist:
        {
          data.enforceInterface(descriptor);
          kr.co.evvovo.engine.wrap.WrapString _arg0;
          _arg0 = new kr.co.evvovo.engine.wrap.WrapString();
          // getCameraDist returns a double and fills cameraType. The reply is the marker, the
          // double, a 1 flag and then the WrapString.
          double _result = this.getCameraDist(_arg0);
          reply.writeNoException();
          reply.writeDouble(_result);
          // The double was written first, so the Proxy must read it before this flag.
          if ((_arg0!=null)) {
            reply.writeInt(1);
            _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getCameraWav:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          // writeByteArray stores the length and then the bytes, or -1 for a null array. The
          // Proxy's createByteArray turns -1 back into null.
          byte[] _result = this.getCameraWav(_arg0);
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getPlayEndSound:
        {
          data.enforceInterface(descriptor);
          // getPlayEndSound answers a boolean as 1 or 0.
          boolean _result = this.getPlayEndSound();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getRoadID:
        {
          data.enforceInterface(descriptor);
          // getRoadID answers one int.
          int _result = this.getRoadID();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getRoadSpeedLimit:
        {
          data.enforceInterface(descriptor);
          int _result = this.getRoadSpeedLimit();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getRoadName:
        {
          data.enforceInterface(descriptor);
          // getRoadName answers a string, which may be null.
          java.lang.String _result = this.getRoadName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getCityTownNameCode:
        {
          data.enforceInterface(descriptor);
          kr.co.evvovo.engine.wrap.WrapString _arg0;
          _arg0 = new kr.co.evvovo.engine.wrap.WrapString();
          // getCityTownNameCode returns an int and fills city_town. The int goes out before the
          // out string.
          int _result = this.getCityTownNameCode(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          // As with the other out values, a 1 flag precedes the WrapString.
          if ((_arg0!=null)) {
            reply.writeInt(1);
            _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getSound:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // resId is read before the play flag, matching the Proxy's writes.
          _arg0 = data.readInt();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          // The sound comes back as a byte array, or null through the -1 length.
          byte[] _result = this.getSound(_arg0, _arg1);
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getCurrentCarSpeed:
        {
          data.enforceInterface(descriptor);
          // getCurrentCarSpeed answers one int.
          int _result = this.getCurrentCarSpeed();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_hasGpsSignal:
        {
          data.enforceInterface(descriptor);
          // hasGpsSignal answers a boolean as 1 or 0.
          boolean _result = this.hasGpsSignal();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_hasSpeedCamera:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.hasSpeedCamera();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getGpsAzimuth:
        {
          data.enforceInterface(descriptor);
          // getGpsAzimuth answers one int.
          int _result = this.getGpsAzimuth();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_isRouteGuideGroupRunning:
        {
          data.enforceInterface(descriptor);
          // isRouteGuideGroupRunning answers a boolean as 1 or 0.
          boolean _result = this.isRouteGuideGroupRunning();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isRouting:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isRouting();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getRouteGuideFirstItem:
        {
          data.enforceInterface(descriptor);
          // A ROUTE_ITEM result may be null. A 0 flag tells the Proxy to return null instead of
          // reading a ROUTE_ITEM.
          kr.co.evvovo.engine.struct.ROUTE_ITEM _result = this.getRouteGuideFirstItem();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_navi:
        {
          data.enforceInterface(descriptor);
          float _arg0;
          // navi reads two floats. Values from 64 up to 128 are spaced 2^-17, about 0.0000076,
          // apart, so a value such as 127.123456 can shift by up to about 0.0000038 on the way.
          _arg0 = data.readFloat();
          float _arg1;
          _arg1 = data.readFloat();
          boolean _result = this.navi(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getSettingsHome:
        {
          data.enforceInterface(descriptor);
          // getSettingsHome answers a string, which may be null.
          java.lang.String _result = this.getSettingsHome();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getSettingsCompany:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getSettingsCompany();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_openSettingsHomeOrCompanyPage:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // homeOrCompant is a plain int, and no check of its value is made here.
          _arg0 = data.readInt();
          this.openSettingsHomeOrCompanyPage(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_RG_GetPastDist:
        {
          data.enforceInterface(descriptor);
          // RG_GetPastDist answers one int. The name is used as it stands.
          int _result = this.RG_GetPastDist();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_isNaviCmd:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // isNaviCmd, getAsrParseResult and getNdbResultList each read one string, named sResult
          // on the Proxy side.
          boolean _result = this.isNaviCmd(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getAsrParseResult:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // getAsrParseResult returns a string, which may be null.
          java.lang.String _result = this.getAsrParseResult(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getNdbResultList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          kr.co.evvovo.engine.struct.NDB_RESULT_LIST _result = this.getNdbResultList(_arg0);
          reply.writeNoException();
          // An NDB_RESULT_LIST result uses the same 0/1 null flag as the other parcelable returns.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getTargetLat:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          // posX is read before posY for both getTargetLat and getTargetLon, and each answers one
          // double.
          double _result = this.getTargetLat(_arg0, _arg1);
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getTargetLon:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          double _result = this.getTargetLon(_arg0, _arg1);
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getWgs84LonLatToMapX:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          // The Wgs84LonLat conversions take lon before lat, the reverse of PROJ_MAPtoWGS84's lat,
          // lon out order. Nothing here checks which one a caller put first.
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          int _result = this.getWgs84LonLatToMapX(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getWgs84LonLatToMapY:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          // getWgs84LonLatToMapY reads the same lon, lat pair and returns an int.
          int _result = this.getWgs84LonLatToMapY(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_isGoalAlreadyExist:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          // isGoalAlreadyExist reads PosX and then PosY, and answers a boolean.
          boolean _result = this.isGoalAlreadyExist(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getTargetStatus:
        {
          data.enforceInterface(descriptor);
          // getTargetStatus answers one int.
          int _result = this.getTargetStatus();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSettingsHomeLat:
        {
          data.enforceInterface(descriptor);
          double _result = this.getSettingsHomeLat();
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getSettingsHomeLon:
        {
          data.enforceInterface(descriptor);
          double _result = this.getSettingsHomeLon();
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getSettingsHomeRoadId:
        {
          data.enforceInterface(descriptor);
          // The settings getters take nothing. Lat and Lon answer doubles and RoadId answers an
          // int, and the Proxy must read the matching type.
          int _result = this.getSettingsHomeRoadId();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSettingsCompanyLat:
        {
          data.enforceInterface(descriptor);
          // getSettingsCompanyLat answers a double, as the home one does.
          double _result = this.getSettingsCompanyLat();
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getSettingsCompanyLon:
        {
          data.enforceInterface(descriptor);
          double _result = this.getSettingsCompanyLon();
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getSettingsCompanyRoadId:
        {
          data.enforceInterface(descriptor);
          int _result = this.getSettingsCompanyRoadId();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getRegionName:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          // getRegionName reads x and then y, and returns a string, which may be null.
          java.lang.String _result = this.getRegionName(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getCalDistance:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          // Four doubles arrive in the order startLng, startLat, endLng, endLat.
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          double _arg2;
          _arg2 = data.readDouble();
          double _arg3;
          _arg3 = data.readDouble();
          // The distance comes back as an int.
          int _result = this.getCalDistance(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_naviToTarget:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          // naviToTarget reads lat and lon as doubles, unlike navi's floats, and then roadId,
          // target_name and latLonType.
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _arg4;
          _arg4 = data.readInt();
          // naviToTarget returns nothing, so the reply is only the marker.
          this.naviToTarget(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isMapDirExist:
        {
          data.enforceInterface(descriptor);
          // isMapDirExist answers a boolean as 1 or 0.
          boolean _result = this.isMapDirExist();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getMapVersion:
        {
          data.enforceInterface(descriptor);
          // getMapVersion answers a string, which may be null.
          java.lang.String _result = this.getMapVersion();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setTempMute:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // isMute is a non-zero test on one int.
          _arg0 = (0!=data.readInt());
          this.setTempMute(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isMapViewInForeground:
        {
          data.enforceInterface(descriptor);
          // isMapViewInForeground answers a boolean as 1 or 0.
          boolean _result = this.isMapViewInForeground();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_openMaintancePage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          // openMaintancePage is the only page opener with a third string, brand, which is read
          // last.
          _arg2 = data.readString();
          this.openMaintancePage(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openTowingFieldPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // openTowingFieldPage uses the two-string layout.
          this.openTowingFieldPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openCarWashPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.openCarWashPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openCarDealersPage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // openCarDealersPage uses the two-string layout.
          this.openCarDealersPage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopGuideMode:
        {
          data.enforceInterface(descriptor);
          // stopGuideMode has the highest code, FIRST_CALL_TRANSACTION + 80.
          this.stopGuideMode();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Any other code goes to Binder.onTransact, which handles the system codes it knows and
          // returns false for the rest. A transact with an unknown code therefore reports false to
          // its caller.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * The client side of the interface. Each method writes its arguments, transacts on mRemote and
     * reads the reply, keeping no state beyond mRemote.
     */
    private static class Proxy implements com.tortafen.service.NaviKingA5i3DPlusEngineAidl
    {
      /**
       * The service's binder. Every call goes through it, and asBinder hands it out.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Because this returns mRemote, passing the proxy into another call sends the service's
        // binder itself.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Not part of the interface. It gives the same token that the Stub checks.
        return DESCRIPTOR;
      }
      /**
       * Blocks until the service has run stopEngineService. If the service process dies first,
       * transact throws a RemoteException.
       */
      @Override public void stopEngineService() throws android.os.RemoteException
      {
        // Both parcels come from Android's pool and go back to it in the finally block, also when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token must go first, because enforceInterface on the service side reads it before
          // anything else.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 makes the call synchronous: this thread waits for onTransact's reply.
          mRemote.transact(Stub.TRANSACTION_stopEngineService, _data, _reply, 0);
          // Rethrows an exception the service side recorded in the reply. Otherwise it consumes
          // the marker, so the next read starts at the result.
          _reply.readException();
        }
        finally {
          // Recycling the reply first is harmless, because nothing is read from either parcel
          // after this point.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getResolution(int w_x_h) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // w_x_h goes as one int, which the Stub passes on unchanged.
          _data.writeInt(w_x_h);
          mRemote.transact(Stub.TRANSACTION_getResolution, _data, _reply, 0);
          _reply.readException();
          // Read only after readException has passed the marker, because the Stub wrote the marker
          // before the int.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * No arguments and no result: the call either returns or throws.
       */
      @Override public void setNowTimeProcDown() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_setNowTimeProcDown, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * sendNavikingA5iCallback has the same bare request and reply.
       */
      @Override public void sendNavikingA5iCallback() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_sendNavikingA5iCallback, _data, _reply, 0);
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
          // A null location is sent as a lone 0, which the Stub turns back into null. Otherwise a
          // 1 is written and the Location follows.
          if ((location!=null)) {
            _data.writeInt(1);
            // Flags 0 rather than PARCELABLE_WRITE_RETURN_VALUE, because this object is an
            // argument, not a result.
            location.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Returns once the service's GPS_Android_SetInfo has finished with the location.
          mRemote.transact(Stub.TRANSACTION_GPS_Android_SetInfo, _data, _reply, 0);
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
          // Any non-zero int reads as true, so the Stub's 1 or 0 round-trips exactly.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * lat and lon must be non-null. Their current values are not sent, and the reply's values
       * are copied into them with readFromParcel.
       */
      @Override public void PROJ_MAPtoWGS84(int map_x, int map_y, kr.co.evvovo.engine.wrap.WrapDouble lat, kr.co.evvovo.engine.wrap.WrapDouble lon) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(map_x);
          _data.writeInt(map_y);
          mRemote.transact(Stub.TRANSACTION_PROJ_MAPtoWGS84, _data, _reply, 0);
          _reply.readException();
          // Each flag guards one read. The Stub writes lat before lon, so these two reads must
          // keep this order.
          if ((0!=_reply.readInt())) {
            lat.readFromParcel(_reply);
          }
          // The second flag belongs to lon. Dropping the first read would leave it reading lat's
          // data.
          if ((0!=_reply.readInt())) {
            lon.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Blocks until the service's stopApp returns or the binder reports the service gone.
       */
      @Override public void stopApp() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopApp, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * clearHandler sends only the token, and the reply is only the marker.
       */
      @Override public void clearHandler() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_clearHandler, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Writes width, height, push_mode, density and the handler, in the order the Stub reads
       * them.
       */
      @Override public void initSetTimerHandler(int outWidthPixels, int outHeightPixels, int push_mode, float metricsDensity, com.tortafen.service.EngineUpdateTimerCallback mapHandler) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(outWidthPixels);
          _data.writeInt(outHeightPixels);
          _data.writeInt(push_mode);
          _data.writeFloat(metricsDensity);
          // The handler is sent as its binder, or as null. The service can then call onTimerUpdate
          // back into this process through it.
          _data.writeStrongBinder((((mapHandler!=null))?(mapHandler.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_initSetTimerHandler, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Reads one boolean after the marker.
       */
      @Override public boolean isTimerHandlerNotNull() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isTimerHandlerNotNull, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * mm_result must be non-null when the reply carries a 1 flag, because the result is copied
       * into it rather than returned.
       */
      @Override public void MM_GetResult(kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO mm_result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_MM_GetResult, _data, _reply, 0);
          _reply.readException();
          // The Stub writes its freshly made object with a 1 flag, so this read takes place
          // whenever the call succeeds.
          if ((0!=_reply.readInt())) {
            mm_result.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * msg is out-only and must be non-null, because its contents are replaced from the reply.
       * aidlCallback is sent as a binder the service can call.
       */
      @Override public boolean naviToByCar(java.lang.String text, float wgs84_lat, float wgs84_lon, int route_option, boolean avoid_highway, kr.co.evvovo.engine.wrap.WrapString msg, com.tortafen.service.RoutePlanCallBack aidlCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(text);
          // The coordinates are floats on the wire. Near 37 the float spacing is 2^-18, about
          // 0.0000038, so up to about 0.0000019 can be lost each way.
          _data.writeFloat(wgs84_lat);
          _data.writeFloat(wgs84_lon);
          _data.writeInt(route_option);
          // avoid_highway is sent as 1 or 0.
          _data.writeInt(((avoid_highway)?(1):(0)));
          // A null aidlCallback goes as a null binder, and the Stub passes null on.
          _data.writeStrongBinder((((aidlCallback!=null))?(aidlCallback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_naviToByCar, _data, _reply, 0);
          _reply.readException();
          // The boolean result comes first, as the Stub writes it.
          _result = (0!=_reply.readInt());
          // Then msg's flag, after which its contents follow in the reply.
          if ((0!=_reply.readInt())) {
            msg.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends packagename and then classname. The call returns after the service's openTransitPage
       * has, and carries nothing back.
       */
      @Override public void openTransitPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openTransitPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * openFavPage sends the same two strings in the same order.
       */
      @Override public void openFavPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openFavPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * openFuelStationPage sends the same two strings.
       */
      @Override public void openFuelStationPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openFuelStationPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openOilPricePage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openOilPricePage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * openFoodPage sends the same two strings.
       */
      @Override public void openFoodPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openFoodPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openAroundPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openAroundPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * The string may come back null if the service returned null.
       */
      @Override public java.lang.String getRemainingTime() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRemainingTime, _data, _reply, 0);
          _reply.readException();
          // readString returns null when the Stub wrote null.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getRemainingDistance() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRemainingDistance, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getArrivalTime() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getArrivalTime, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getAccumulatedMeter reports its value as a string.
       */
      @Override public java.lang.String getAccumulatedMeter() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getAccumulatedMeter, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * cleanAccumulatedMeter reads one boolean back.
       */
      @Override public boolean cleanAccumulatedMeter() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_cleanAccumulatedMeter, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends isStart and reads a boolean back.
       */
      @Override public boolean setCalculatorDriveDistance(boolean isStart) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // isStart goes as 1 or 0.
          _data.writeInt(((isStart)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setCalculatorDriveDistance, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void openParkPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openParkPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openToiletPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openToiletPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Each getRouteMethodOption call is a bare request for one int.
       */
      @Override public int getRouteMethodOptionBestPath() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRouteMethodOptionBestPath, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getRouteMethodOptionShorterPath() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRouteMethodOptionShorterPath, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getRouteMethodOptionNH1First() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRouteMethodOptionNH1First, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getRouteMethodOptionNH2First() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRouteMethodOptionNH2First, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * openHistoryPage sends packagename and then classname.
       */
      @Override public void openHistoryPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openHistoryPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * getCameraSpeedLimit is a bare request for one int.
       */
      @Override public int getCameraSpeedLimit() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCameraSpeedLimit, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getCameraType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCameraType, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * cameraType is out-only: its current text is not sent, and it must be non-null to receive
       * the reply.
       */
      @Override public double getCameraDist(kr.co.evvovo.engine.wrap.WrapString cameraType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCameraDist, _data, _reply, 0);
          _reply.readException();
          // The double is read before the WrapString flag, because the Stub writes it first.
          _result = _reply.readDouble();
          // A 1 flag means a WrapString follows and is copied into cameraType.
          if ((0!=_reply.readInt())) {
            cameraType.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends play as 1 or 0. The bytes come back whole in the reply, or null.
       */
      @Override public byte[] getCameraWav(boolean play) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((play)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_getCameraWav, _data, _reply, 0);
          _reply.readException();
          // createByteArray makes a new array of the written length, or returns null for a -1
          // length.
          _result = _reply.createByteArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getPlayEndSound reads one boolean back.
       */
      @Override public boolean getPlayEndSound() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPlayEndSound, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getRoadID reads one int back.
       */
      @Override public int getRoadID() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRoadID, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getRoadSpeedLimit() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRoadSpeedLimit, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getRoadName may return null.
       */
      @Override public java.lang.String getRoadName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRoadName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * city_town must be non-null. The int result is read before its contents.
       */
      @Override public int getCityTownNameCode(kr.co.evvovo.engine.wrap.WrapString city_town) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCityTownNameCode, _data, _reply, 0);
          _reply.readException();
          // Taking the int first keeps this read in step with the Stub, which writes the result
          // before the out string.
          _result = _reply.readInt();
          if ((0!=_reply.readInt())) {
            city_town.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getSound answers with a byte array, as getCameraWav does.
       */
      @Override public byte[] getSound(int resId, boolean play) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // resId goes before play, which is the order the Stub reads them.
          _data.writeInt(resId);
          _data.writeInt(((play)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_getSound, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getCurrentCarSpeed reads one int back.
       */
      @Override public int getCurrentCarSpeed() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCurrentCarSpeed, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * hasGpsSignal reads one boolean back.
       */
      @Override public boolean hasGpsSignal() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_hasGpsSignal, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean hasSpeedCamera() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_hasSpeedCamera, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getGpsAzimuth reads one int back.
       */
      @Override public int getGpsAzimuth() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getGpsAzimuth, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * isRouteGuideGroupRunning reads one boolean back.
       */
      @Override public boolean isRouteGuideGroupRunning() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isRouteGuideGroupRunning, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * isRouting reads one boolean back.
       */
      @Override public boolean isRouting() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isRouting, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Returns null or a new ROUTE_ITEM, according to the reply's flag.
       */
      @Override public kr.co.evvovo.engine.struct.ROUTE_ITEM getRouteGuideFirstItem() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        kr.co.evvovo.engine.struct.ROUTE_ITEM _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRouteGuideFirstItem, _data, _reply, 0);
          _reply.readException();
          // A 1 flag means a ROUTE_ITEM follows, built through its CREATOR.
          if ((0!=_reply.readInt())) {
            _result = kr.co.evvovo.engine.struct.ROUTE_ITEM.CREATOR.createFromParcel(_reply);
          }
          else {
            // A 0 flag means the service returned null.
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends two floats and reads back a boolean.
       */
      @Override public boolean navi(float wgs84_lat, float wgs84_lon) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // wgs84_lat is written before wgs84_lon, matching the Stub's reads.
          _data.writeFloat(wgs84_lat);
          _data.writeFloat(wgs84_lon);
          mRemote.transact(Stub.TRANSACTION_navi, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getSettingsHome may return null.
       */
      @Override public java.lang.String getSettingsHome() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsHome, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getSettingsCompany() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsCompany, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * homeOrCompant goes as a plain int.
       */
      @Override public void openSettingsHomeOrCompanyPage(int homeOrCompant) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(homeOrCompant);
          mRemote.transact(Stub.TRANSACTION_openSettingsHomeOrCompanyPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * RG_GetPastDist reads one int back.
       */
      @Override public int RG_GetPastDist() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_RG_GetPastDist, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * sResult is sent as given, null included.
       */
      @Override public boolean isNaviCmd(java.lang.String sResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sResult);
          mRemote.transact(Stub.TRANSACTION_isNaviCmd, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getAsrParseResult sends one string and reads one string back.
       */
      @Override public java.lang.String getAsrParseResult(java.lang.String sResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sResult);
          mRemote.transact(Stub.TRANSACTION_getAsrParseResult, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Returns null or a new NDB_RESULT_LIST.
       */
      @Override public kr.co.evvovo.engine.struct.NDB_RESULT_LIST getNdbResultList(java.lang.String sResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        kr.co.evvovo.engine.struct.NDB_RESULT_LIST _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sResult);
          mRemote.transact(Stub.TRANSACTION_getNdbResultList, _data, _reply, 0);
          _reply.readException();
          // A 0 flag means the service returned null.
          if ((0!=_reply.readInt())) {
            _result = kr.co.evvovo.engine.struct.NDB_RESULT_LIST.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends posX and then posY, and reads one double.
       */
      @Override public double getTargetLat(int posX, int posY) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(posX);
          _data.writeInt(posY);
          mRemote.transact(Stub.TRANSACTION_getTargetLat, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getTargetLon uses the same posX, posY order.
       */
      @Override public double getTargetLon(int posX, int posY) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(posX);
          _data.writeInt(posY);
          mRemote.transact(Stub.TRANSACTION_getTargetLon, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * lon is written first and lat second.
       */
      @Override public int getWgs84LonLatToMapX(double lon, double lat) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(lon);
          _data.writeDouble(lat);
          mRemote.transact(Stub.TRANSACTION_getWgs84LonLatToMapX, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getWgs84LonLatToMapY keeps the same lon, lat order.
       */
      @Override public int getWgs84LonLatToMapY(double lon, double lat) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(lon);
          _data.writeDouble(lat);
          mRemote.transact(Stub.TRANSACTION_getWgs84LonLatToMapY, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends PosX and then PosY, and reads one boolean.
       */
      @Override public boolean isGoalAlreadyExist(int PosX, int PosY) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(PosX);
          _data.writeInt(PosY);
          mRemote.transact(Stub.TRANSACTION_isGoalAlreadyExist, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getTargetStatus reads one int back.
       */
      @Override public int getTargetStatus() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getTargetStatus, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * The settings getters send nothing. Lat and Lon read doubles.
       */
      @Override public double getSettingsHomeLat() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsHomeLat, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public double getSettingsHomeLon() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsHomeLon, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * RoadId reads an int, not a double.
       */
      @Override public int getSettingsHomeRoadId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsHomeRoadId, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getSettingsCompanyLat reads a double.
       */
      @Override public double getSettingsCompanyLat() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsCompanyLat, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public double getSettingsCompanyLon() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsCompanyLon, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getSettingsCompanyRoadId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSettingsCompanyRoadId, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends x and then y, and reads a string, which may be null.
       */
      @Override public java.lang.String getRegionName(int x, int y) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(x);
          _data.writeInt(y);
          mRemote.transact(Stub.TRANSACTION_getRegionName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Writes startLng, startLat, endLng, endLat, with lng before lat in each pair.
       */
      @Override public int getCalDistance(double startLng, double startLat, double endLng, double endLat) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(startLng);
          _data.writeDouble(startLat);
          _data.writeDouble(endLng);
          _data.writeDouble(endLat);
          mRemote.transact(Stub.TRANSACTION_getCalDistance, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends lat before lon here, unlike getCalDistance and the Wgs84LonLat calls.
       */
      @Override public void naviToTarget(double lat, double lon, int roadId, java.lang.String target_name, int latLonType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Coordinates go as doubles, so they keep more digits than navi's floats.
          _data.writeDouble(lat);
          _data.writeDouble(lon);
          _data.writeInt(roadId);
          _data.writeString(target_name);
          _data.writeInt(latLonType);
          mRemote.transact(Stub.TRANSACTION_naviToTarget, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * isMapDirExist reads one boolean back.
       */
      @Override public boolean isMapDirExist() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isMapDirExist, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * getMapVersion may return null.
       */
      @Override public java.lang.String getMapVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getMapVersion, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Sends isMute as 1 or 0.
       */
      @Override public void setTempMute(boolean isMute) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isMute)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_setTempMute, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * isMapViewInForeground reads one boolean back.
       */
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
      /**
       * The only page opener with three strings.
       */
      @Override public void openMaintancePage(java.lang.String packagename, java.lang.String classname, java.lang.String brand) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          // brand goes last, where the Stub reads it.
          _data.writeString(brand);
          mRemote.transact(Stub.TRANSACTION_openMaintancePage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * openTowingFieldPage sends two strings.
       */
      @Override public void openTowingFieldPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openTowingFieldPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * openCarWashPage sends two strings.
       */
      @Override public void openCarWashPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openCarWashPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * openCarDealersPage sends two strings.
       */
      @Override public void openCarDealersPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packagename);
          _data.writeString(classname);
          mRemote.transact(Stub.TRANSACTION_openCarDealersPage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * stopGuideMode sends only the token and waits for the marker.
       */
      @Override public void stopGuideMode() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopGuideMode, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * The codes run from FIRST_CALL_TRANSACTION + 0 for stopEngineService to + 80 for
     * stopGuideMode, one per method in declaration order. Stub and Proxy must agree on each code,
     * so inserting a method in the middle shifts every later code.
     */
    static final int TRANSACTION_stopEngineService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getResolution = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setNowTimeProcDown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_sendNavikingA5iCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_GPS_Android_SetInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_hasInit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_PROJ_MAPtoWGS84 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_stopApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_clearHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_initSetTimerHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_isTimerHandlerNotNull = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_MM_GetResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_naviToByCar = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_openTransitPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_openFavPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_openFuelStationPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_openOilPricePage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_openFoodPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_openAroundPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_getRemainingTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_getRemainingDistance = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_getArrivalTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_getAccumulatedMeter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_cleanAccumulatedMeter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_setCalculatorDriveDistance = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_openParkPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_openToiletPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_getRouteMethodOptionBestPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_getRouteMethodOptionShorterPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_getRouteMethodOptionNH1First = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_getRouteMethodOptionNH2First = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_openHistoryPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_getCameraSpeedLimit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_getCameraType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_getCameraDist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_getCameraWav = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_getPlayEndSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_getRoadID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION_getRoadSpeedLimit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    static final int TRANSACTION_getRoadName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION_getCityTownNameCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_getSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_getCurrentCarSpeed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION_hasGpsSignal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION_hasSpeedCamera = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION_getGpsAzimuth = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    static final int TRANSACTION_isRouteGuideGroupRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
    static final int TRANSACTION_isRouting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
    static final int TRANSACTION_getRouteGuideFirstItem = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
    static final int TRANSACTION_navi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
    static final int TRANSACTION_getSettingsHome = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
    static final int TRANSACTION_getSettingsCompany = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
    static final int TRANSACTION_openSettingsHomeOrCompanyPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
    static final int TRANSACTION_RG_GetPastDist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
    static final int TRANSACTION_isNaviCmd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
    static final int TRANSACTION_getAsrParseResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
    static final int TRANSACTION_getNdbResultList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
    static final int TRANSACTION_getTargetLat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
    static final int TRANSACTION_getTargetLon = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
    static final int TRANSACTION_getWgs84LonLatToMapX = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
    static final int TRANSACTION_getWgs84LonLatToMapY = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
    static final int TRANSACTION_isGoalAlreadyExist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 61);
    static final int TRANSACTION_getTargetStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 62);
    static final int TRANSACTION_getSettingsHomeLat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 63);
    static final int TRANSACTION_getSettingsHomeLon = (android.os.IBinder.FIRST_CALL_TRANSACTION + 64);
    static final int TRANSACTION_getSettingsHomeRoadId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 65);
    static final int TRANSACTION_getSettingsCompanyLat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 66);
    static final int TRANSACTION_getSettingsCompanyLon = (android.os.IBinder.FIRST_CALL_TRANSACTION + 67);
    static final int TRANSACTION_getSettingsCompanyRoadId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 68);
    static final int TRANSACTION_getRegionName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 69);
    static final int TRANSACTION_getCalDistance = (android.os.IBinder.FIRST_CALL_TRANSACTION + 70);
    static final int TRANSACTION_naviToTarget = (android.os.IBinder.FIRST_CALL_TRANSACTION + 71);
    static final int TRANSACTION_isMapDirExist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 72);
    static final int TRANSACTION_getMapVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 73);
    static final int TRANSACTION_setTempMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 74);
    static final int TRANSACTION_isMapViewInForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 75);
    static final int TRANSACTION_openMaintancePage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 76);
    static final int TRANSACTION_openTowingFieldPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 77);
    static final int TRANSACTION_openCarWashPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 78);
    static final int TRANSACTION_openCarDealersPage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 79);
    /**
     * This is the highest code in use. A new method added at the end would take + 81.
     */
    static final int TRANSACTION_stopGuideMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 80);
  }
  /**
   * A Stub subclass implements these methods in the service, and the Proxy forwards them. On the
   * client side, each one throws RemoteException when the call cannot reach the service.
   */
  public void stopEngineService() throws android.os.RemoteException;
  public int getResolution(int w_x_h) throws android.os.RemoteException;
  public void setNowTimeProcDown() throws android.os.RemoteException;
  public void sendNavikingA5iCallback() throws android.os.RemoteException;
  /**
   * location may be null.
   */
  public void GPS_Android_SetInfo(android.location.Location location) throws android.os.RemoteException;
  public boolean hasInit() throws android.os.RemoteException;
  /**
   * lat and lon are filled in, not read.
   */
  public void PROJ_MAPtoWGS84(int map_x, int map_y, kr.co.evvovo.engine.wrap.WrapDouble lat, kr.co.evvovo.engine.wrap.WrapDouble lon) throws android.os.RemoteException;
  public void stopApp() throws android.os.RemoteException;
  public void clearHandler() throws android.os.RemoteException;
  /**
   * mapHandler may be null.
   */
  public void initSetTimerHandler(int outWidthPixels, int outHeightPixels, int push_mode, float metricsDensity, com.tortafen.service.EngineUpdateTimerCallback mapHandler) throws android.os.RemoteException;
  public boolean isTimerHandlerNotNull() throws android.os.RemoteException;
  /**
   * mm_result is filled in, not read.
   */
  public void MM_GetResult(kr.co.evvovo.engine.struct.MAP_MATCH_RESULT_INFO mm_result) throws android.os.RemoteException;
  /**
   * msg is filled in, and text and aidlCallback may be null.
   */
  public boolean naviToByCar(java.lang.String text, float wgs84_lat, float wgs84_lon, int route_option, boolean avoid_highway, kr.co.evvovo.engine.wrap.WrapString msg, com.tortafen.service.RoutePlanCallBack aidlCallback) throws android.os.RemoteException;
  public void openTransitPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openFavPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openFuelStationPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openOilPricePage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openFoodPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openAroundPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public java.lang.String getRemainingTime() throws android.os.RemoteException;
  public java.lang.String getRemainingDistance() throws android.os.RemoteException;
  public java.lang.String getArrivalTime() throws android.os.RemoteException;
  public java.lang.String getAccumulatedMeter() throws android.os.RemoteException;
  public boolean cleanAccumulatedMeter() throws android.os.RemoteException;
  public boolean setCalculatorDriveDistance(boolean isStart) throws android.os.RemoteException;
  public void openParkPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openToiletPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public int getRouteMethodOptionBestPath() throws android.os.RemoteException;
  public int getRouteMethodOptionShorterPath() throws android.os.RemoteException;
  public int getRouteMethodOptionNH1First() throws android.os.RemoteException;
  public int getRouteMethodOptionNH2First() throws android.os.RemoteException;
  public void openHistoryPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public int getCameraSpeedLimit() throws android.os.RemoteException;
  public int getCameraType() throws android.os.RemoteException;
  /**
   * cameraType is filled in, not read.
   */
  public double getCameraDist(kr.co.evvovo.engine.wrap.WrapString cameraType) throws android.os.RemoteException;
  /**
   * May return null.
   */
  public byte[] getCameraWav(boolean play) throws android.os.RemoteException;
  public boolean getPlayEndSound() throws android.os.RemoteException;
  public int getRoadID() throws android.os.RemoteException;
  public int getRoadSpeedLimit() throws android.os.RemoteException;
  public java.lang.String getRoadName() throws android.os.RemoteException;
  public int getCityTownNameCode(kr.co.evvovo.engine.wrap.WrapString city_town) throws android.os.RemoteException;
  /**
   * May return null.
   */
  public byte[] getSound(int resId, boolean play) throws android.os.RemoteException;
  public int getCurrentCarSpeed() throws android.os.RemoteException;
  public boolean hasGpsSignal() throws android.os.RemoteException;
  public boolean hasSpeedCamera() throws android.os.RemoteException;
  public int getGpsAzimuth() throws android.os.RemoteException;
  public boolean isRouteGuideGroupRunning() throws android.os.RemoteException;
  public boolean isRouting() throws android.os.RemoteException;
  /**
   * May return null.
   */
  public kr.co.evvovo.engine.struct.ROUTE_ITEM getRouteGuideFirstItem() throws android.os.RemoteException;
  public boolean navi(float wgs84_lat, float wgs84_lon) throws android.os.RemoteException;
  public java.lang.String getSettingsHome() throws android.os.RemoteException;
  public java.lang.String getSettingsCompany() throws android.os.RemoteException;
  public void openSettingsHomeOrCompanyPage(int homeOrCompant) throws android.os.RemoteException;
  public int RG_GetPastDist() throws android.os.RemoteException;
  public boolean isNaviCmd(java.lang.String sResult) throws android.os.RemoteException;
  public java.lang.String getAsrParseResult(java.lang.String sResult) throws android.os.RemoteException;
  /**
   * May return null.
   */
  public kr.co.evvovo.engine.struct.NDB_RESULT_LIST getNdbResultList(java.lang.String sResult) throws android.os.RemoteException;
  public double getTargetLat(int posX, int posY) throws android.os.RemoteException;
  public double getTargetLon(int posX, int posY) throws android.os.RemoteException;
  /**
   * lon comes first.
   */
  public int getWgs84LonLatToMapX(double lon, double lat) throws android.os.RemoteException;
  public int getWgs84LonLatToMapY(double lon, double lat) throws android.os.RemoteException;
  public boolean isGoalAlreadyExist(int PosX, int PosY) throws android.os.RemoteException;
  public int getTargetStatus() throws android.os.RemoteException;
  public double getSettingsHomeLat() throws android.os.RemoteException;
  public double getSettingsHomeLon() throws android.os.RemoteException;
  public int getSettingsHomeRoadId() throws android.os.RemoteException;
  public double getSettingsCompanyLat() throws android.os.RemoteException;
  public double getSettingsCompanyLon() throws android.os.RemoteException;
  public int getSettingsCompanyRoadId() throws android.os.RemoteException;
  public java.lang.String getRegionName(int x, int y) throws android.os.RemoteException;
  public int getCalDistance(double startLng, double startLat, double endLng, double endLat) throws android.os.RemoteException;
  /**
   * lat comes first.
   */
  public void naviToTarget(double lat, double lon, int roadId, java.lang.String target_name, int latLonType) throws android.os.RemoteException;
  public boolean isMapDirExist() throws android.os.RemoteException;
  public java.lang.String getMapVersion() throws android.os.RemoteException;
  public void setTempMute(boolean isMute) throws android.os.RemoteException;
  public boolean isMapViewInForeground() throws android.os.RemoteException;
  public void openMaintancePage(java.lang.String packagename, java.lang.String classname, java.lang.String brand) throws android.os.RemoteException;
  public void openTowingFieldPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openCarWashPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  public void openCarDealersPage(java.lang.String packagename, java.lang.String classname) throws android.os.RemoteException;
  /**
   * The last method, paired with the + 80 code.
   */
  public void stopGuideMode() throws android.os.RemoteException;
}
