/*
 * Turns a batch of NMEA 0183 text sentences from GP, GN and BD talkers into an Android Location
 * and a shared satellite list. parsingNMEAData walks the batch once, strips each checksum, and
 * dispatches by sentence type: GGA gives altitude, GSA fills the used-in-fix PRN table and HDOP,
 * RMC gives time, position, speed and bearing, and GSV rebuilds cSatellites. Static state carries
 * across calls: the first GSA after an RMC fix clears the used-in-fix table, and the HDOP from GSA
 * becomes the accuracy of a later RMC, so GSA is expected before RMC. Listeners are told of start,
 * first fix, satellite updates and new locations.
 */
package com.tortafen.utility;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.text.format.Time;
import android.util.Log;

import com.tortafen.FunctionManager;
import com.tortafen.widget.MyGpsSatellite;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * Parsing NMEA0183 Sentence Data,
 * Currently Parsing: GGA, GSA, RMC, VTG, and GSV (GP, GN and BD talkers)
 * 
 */
public class NmeaParser {
	
	static private boolean mCheckNMEAWork = false;
	/** The data buffer for parsing */
	static private int m_nBufStart = 0;

	/**
	 * Satellite list filled from GSV sentences; it must be non-null before any GSV is parsed,
	 * since a null list raises an exception that ends the current batch.
	 */
	public static List<MyGpsSatellite> cSatellites;
	/**
	 * Expected flag value for a full cycle, set from the GSV total count: 1 message gives 0x1f
	 * (the four other kinds plus GSV 1), 4 messages give 0xff.
	 */
	static private byte mNMEAFlagRef;
	/**
	 * Bits for sentence kinds seen: 0x01 GGA, 0x02 RMC, 0x04 GSA, 0x08 VTG, and 0x10 to 0x80 for
	 * GSV messages 1 to 4.
	 */
	static private byte mNMEAFlag = 0;

	private static boolean mIsGPSEnabled = false;
	private static GpsStatus.Listener mGPSStatusListener;
	private static boolean mFirstFixed = false;
	private static LocationListener mLocationListener;
	/**
	 * PRNs used in the current fix as decimal strings, at most 12; BeiDou PRNs are stored with 200
	 * added, and empty or null slots count as free.
	 */
	private static String[] mUseInFixed = new String[12];

	static boolean bFixed = false;
	/**
	 * Accuracy in metres given to RMC locations: HDOP times 10, or 50 when the last GSA had no
	 * HDOP.
	 */
	private static float mHDOP = 50F;

	public static boolean hasFixed() {
		return bFixed;
	}

	/**
	 * Parses the given sentences into a location; bFixed is reset at the start
	 * and set when an RMC sentence reports a valid fix.
	 */
	public static Location parsingNMEAData(long now, String[] nmeaDataStr, String locProvider) {

		// A fresh Location each call; a batch with no valid RMC yields one without time or
		// position.
		Location mLastLoc = new Location(locProvider);

		try
		{
			mNMEAFlag = 0;
			bFixed = false;

			byte[] buffer = new byte[1024];

			for (int i = 0; i < nmeaDataStr.length; i++)
			{
				String nmeaData = nmeaDataStr[i];

				if (FunctionManager.IS_NMEA_LOG_OPEN == true) {
					NmeaDebugWriter.writeLog(nmeaData);
				}
		
				if (!Helper.isNmeaString(nmeaData)) {
					continue;
				}

				mCheckNMEAWork = true;

				try
				{
					// Everything from '*' on, the checksum, is dropped without being verified; a
					// sentence with no '*' is not parsed and goes to the else branch.
					int nIndex = nmeaData.indexOf('*');
					if(nIndex >= 0 )
					{
						m_nBufStart = 0;					
						nmeaData = nmeaData.substring(0,nIndex);
						
						if(nmeaData.startsWith("$GPGGA") 
						|| nmeaData.startsWith("$GNGGA")
						|| nmeaData.startsWith("$BDGGA"))
						{
							mNMEAFlag |= 0x01;
							mIsGPSEnabled = true;

							if (mGPSStatusListener != null) {
								// GPS_EVENT_STARTED is sent for every GGA sentence, not only the
								// first.
								mGPSStatusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
							}
							
							String[] strSplit = nmeaData.split(",");

							String heigh = "";
							if (strSplit.length >= 10)
								heigh = strSplit[9];

							// Field 9 is altitude; a missing or non-numeric field gives 0.
							mLastLoc.setAltitude(parsingDouble(heigh));
						}
						else if(nmeaData.startsWith("$GPGSA")
						|| nmeaData.startsWith("$GNGSA")
						|| nmeaData.startsWith("$BDGSA"))
						{
							mNMEAFlag |= 0x04;
							
							String[] strSplit = nmeaData.split(",");
							
							// After a new fix, set new used data.
							if(isNeedResetFixedArray) {
								resetUseInFixedArray();
								isNeedResetFixedArray = false;
							}
							
							setUseInFixedSatellites(strSplit);
							
							// HDOP is field 16; "1.2" becomes accuracy 12. A non-numeric HDOP
							// throws NumberFormatException, caught below, leaving 50.
							mHDOP = 50F;
							if (strSplit.length >= 17) {
								String strHDOP = strSplit[16];
								if (strHDOP != null && strHDOP.length() > 0) {
									mHDOP = Float.valueOf(strHDOP) * 10;
								}								
							}
						}	
						else if(nmeaData.startsWith("$GPRMC")
						|| nmeaData.startsWith("$GNRMC")
						|| nmeaData.startsWith("$BDRMC"))
						{
							mNMEAFlag |= 0x02;
							
							String[] strSplit = nmeaData.split(",");
							
							// On a valid fix, read the position and mark the used-in-fix list for reset.
							if(strSplit.length >=10 && strSplit[2].contains("A")) {
								bFixed = true;

								if (mFirstFixed == false) {
									mFirstFixed = true;
									if (mGPSStatusListener != null) {
										mGPSStatusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
									}
								}

								// A failure in here skips the remaining RMC fields but keeps
								// bFixed true and still sets the reset flag.
								try {
									if (strSplit[1].length() > 0 && strSplit[9].length() > 0) {

										String UTCTime;

										// Fractional seconds are dropped: "111919.00" becomes
										// "111919".
										if (strSplit[1].indexOf(".") > 0) {
											UTCTime = strSplit[1].substring(0, strSplit[1].indexOf("."));
										} else {
											UTCTime = strSplit[1]; // 111919
										}

										String date = strSplit[9]; // 051111

										Time time = new Time("UTC");
										// Time.set takes second, minute, hour, day, zero-based
										// month, year; "111919" with "051111" gives 11:19:19 UTC
										// on day 5, month index 10, year 2011, and seconds above
										// 59 are clamped to 59.
										time.set(Integer.parseInt(UTCTime.substring(4, 6)) > 59 ? 59 : Integer.parseInt(UTCTime.substring(4, 6)),
												Integer.parseInt(UTCTime.substring(2, 4)), Integer.parseInt(UTCTime.substring(0, 2)), 
												Integer.parseInt(date.substring(0, 2)),
												Integer.parseInt(date.substring(2, 4)) - 1,
												Integer.parseInt(date.substring(4, 6)) + 2000);
										mLastLoc.setTime(time.toMillis(true));
									}
									
									if (strSplit[3].length() > 0) {
										mLastLoc.setLatitude(Helper.DMSStr2Coordinates(strSplit[3], strSplit[4]));
									}
										
									if (strSplit[5].length() > 0) {
										mLastLoc.setLongitude(Helper.DMSStr2Coordinates(strSplit[5], strSplit[6]));
									}
									
									if (strSplit[7].length() > 0) {
										// Knots to metres per second: 10 knots gives 5.144.
										mLastLoc.setSpeed((parsingFloat(strSplit[7]) * (0.5144F)));
									}
									
									if (strSplit[8].length() > 0) {
										mLastLoc.setBearing(parsingFloat(strSplit[8]));
									}
									
									// mHDOP is static, so this may come from a GSA of an earlier
									// call.
									mLastLoc.setAccuracy(mHDOP);
								}
								catch (Exception e) {
									e.printStackTrace();
								}

								isNeedResetFixedArray = true;
							}
						}
						else if(nmeaData.startsWith("$GPVTG")
						|| nmeaData.startsWith("$GNVTG")
						|| nmeaData.startsWith("$BDVTG"))
						{
							mNMEAFlag |= 0x08;
						}
						else if(nmeaData.startsWith("$GPGSV")
						|| nmeaData.startsWith("$GNGSV")
						|| nmeaData.startsWith("$BDGSV"))
						{
							String[] strGSVSplit = nmeaData.split(",");
							// Field 2 is this message's number and field 1 the total; only digits
							// 1 to 4 are recognised, and an empty field throws
							// StringIndexOutOfBoundsException, which reaches the outer catch and
							// ends the batch.
							switch(strGSVSplit[2].charAt(0))
							{
								case '1':
									// Clear and reinit
									mNMEAFlag = 0;
									switch(strGSVSplit[1].charAt(0))
									{
										case '1':
											mNMEAFlagRef = 0x1f;
											break;
										case '2':
											mNMEAFlagRef = 0x3f;
											break;
										case '3':
											mNMEAFlagRef = 0x7f;
											break;
										case '4':	
											mNMEAFlagRef = (byte) (0xff);
											break;		
									}
									// Only $GPGSV clears the list, so GN and BD satellites are
									// appended to the GP ones of the same cycle.
									if(nmeaData.startsWith("$GPGSV"))
									{
										cSatellites.clear();
									}

									mNMEAFlag |= 0x10;
									break;

								case '2':
									mNMEAFlag |= 0x20;
									break;
								case '3':
									mNMEAFlag |= 0x40;
									break;
								case '4':
									mNMEAFlag |= 0x80;
									break;
							}

							// Up to four satellites per sentence, each as PRN, elevation, azimuth,
							// SNR starting at fields 4, 8, 12 and 16; an SNR that is empty or was
							// cut off with the checksum reads as 0.
							if(strGSVSplit.length > 4)
							{
								boolean isUsedInFix = false;
								for (int j = 0; j < 12; j++) {
									if (mUseInFixed[j] != null
											&& Helper.isMatch(strGSVSplit[4],
													mUseInFixed[j])) {
										isUsedInFix = true;
										break;
									}
								}

								if (strGSVSplit.length > 6) {
									// createMyGpsSatellite takes SNR first, so fields 7, 5, 6, 4
									// map to SNR, elevation, azimuth, PRN.
									MyGpsSatellite mgs = createMyGpsSatellite(
											strGSVSplit.length > 7 ? strGSVSplit[7] : "", strGSVSplit[5],
											strGSVSplit[6], strGSVSplit[4],
											isUsedInFix);
									addSatellite(mgs, strGSVSplit);
								}

								if (strGSVSplit.length > 10) {
									isUsedInFix = false;
									for (int j = 0; j < 12; j++) {
										if (mUseInFixed[j] != null
												&& Helper.isMatch(
														strGSVSplit[8],
														mUseInFixed[j])) {
											isUsedInFix = true;
											break;
										}
									}

									float snr = 0F;

									if (strGSVSplit.length > 11)
										snr = parsingFloat(strGSVSplit[11]);

									float elv = parsingFloat(strGSVSplit[9]);
									float azi = parsingFloat(strGSVSplit[10]);
									int prn = parsingInt(strGSVSplit[8]);

									MyGpsSatellite mgs = new MyGpsSatellite(
											prn, snr, elv, azi, isUsedInFix);
									addSatellite(mgs, strGSVSplit);
								}

								if (strGSVSplit.length > 14) {
									isUsedInFix = false;
									for (int j = 0; j < 12; j++) {
										if (mUseInFixed[j] != null
												&& Helper.isMatch(
														strGSVSplit[12],
														mUseInFixed[j])) {
											isUsedInFix = true;
											break;
										}
									}

									float snr = 0F;

									if (strGSVSplit.length > 15)
										snr = parsingFloat(strGSVSplit[15]);

									float elv = parsingFloat(strGSVSplit[13]);
									float azi = parsingFloat(strGSVSplit[14]);
									int pnr = parsingInt(strGSVSplit[12]);

									MyGpsSatellite mgs = new MyGpsSatellite(
											pnr, snr, elv, azi, isUsedInFix);
									addSatellite(mgs, strGSVSplit);
								}

								if (strGSVSplit.length > 18) {
									isUsedInFix = false;
									for (int j = 0; j < 12; j++) {
										if (mUseInFixed[j] != null
												&& Helper.isMatch(
														strGSVSplit[16],
														mUseInFixed[j])) {
											isUsedInFix = true;
											break;
										}
									}

									float snr = 0F;

									if (strGSVSplit.length > 19) {
										snr = parsingFloat(strGSVSplit[19]);
									}
									float elv = parsingFloat(strGSVSplit[17]);
									float azi = parsingFloat(strGSVSplit[18]);
									int pnr = parsingInt(strGSVSplit[16]);

									MyGpsSatellite mgs = new MyGpsSatellite(
											pnr, snr, elv, azi, isUsedInFix);
									addSatellite(mgs, strGSVSplit);
								}
							}

							int gsv2 = parsingInt(strGSVSplit[2]); // current message number
							int gsv1 = parsingInt(strGSVSplit[1]); // total number of messages

							// Satellite status is announced once the last message of the sequence
							// has been parsed.
							if (gsv2 == gsv1) {
								if (mGPSStatusListener != null) {
									mGPSStatusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
								}
							}
						}
					}
					else // Buffer the unfinished RAW data for continus
					{
						// The bytes of a sentence with no '*' are copied to the local buffer and
						// their count kept in m_nBufStart; nothing else is done with that
						// sentence.
						m_nBufStart = nmeaData.length();
						nmeaData.getBytes(0,m_nBufStart,buffer,0);
					}				
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					// Only index and number errors are caught per sentence so the loop moves on;
					// other exceptions reach the outer catch and skip the rest of the batch.
					e.printStackTrace();
				}
				catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
			}

			// The location listener runs only when some RMC in this batch had a valid fix.
			if (bFixed && mLocationListener != null) {
				Log.i("test log", "bFixed && mLocationListener != null");
				mLocationListener.onLocationChanged(mLastLoc);
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Returned even after an exception, holding whatever fields were set before it.
		return mLastLoc;
	}

	/**
	 * These lenient parsers return 0 instead of throwing on null, empty or non-numeric text, so
	 * missing NMEA fields read as 0.
	 */
	private static int parsingInt(String text) {
		int result = 0;
		try {
			result = Integer.valueOf(text);
		} catch (Exception e) {
		}
		return result;
	}

	private static double parsingDouble(String text) {
		double result = 0;
		try {
			result = Double.valueOf(text);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Builds a satellite from raw GSV fields; its SNR-first argument order differs from the
	 * MyGpsSatellite constructor.
	 */
	private static MyGpsSatellite createMyGpsSatellite(String strSnr, String strElv, String strAzi, String strGpsSv,
													   boolean _isUsedInFix) {

		float snr = parsingFloat(strSnr);
		float elv = parsingFloat(strElv);
		float azi = parsingFloat(strAzi);
		int gpsSv = parsingInt(strGpsSv);

		MyGpsSatellite mgs = new MyGpsSatellite(gpsSv, snr, elv, azi, _isUsedInFix);
		return mgs;
	}

	private static float parsingFloat(String text)
	{
		float result = 0;

		try
		{
			result = Float.valueOf(text);
		}
		catch(Exception e)
		{ }

		return result;
	}

	/**
	 * Empty strings and nulls both count as free slots in setUseInFixedSatellites.
	 */
	private static void resetUseInFixedArray() {
		for (int i = 0; i < mUseInFixed.length; i++) {
			mUseInFixed[i] = "";
		}
	}

	private static void setUseInFixedSatellites(String[] strSplit)
	{
		boolean isBeiDou = false;

		if (strSplit.length > 3) {

			// If the table already holds a PRN of 32 or less and this sentence's first PRN is 200
			// or less (an empty field reads as 0), every PRN of this sentence gets 200 added.
			if (Utility.checkStringNotEmpty(mUseInFixed[0]) && parsingInt(mUseInFixed[0]) <= 32 && parsingInt(strSplit[3]) <= 200) {
				isBeiDou = true;
			}
			
			// Fields 3 to 14 are the twelve PRN slots, so 15 fields are needed; a shorter sentence
			// throws ArrayIndexOutOfBoundsException after storing the earlier PRNs, caught in
			// parsingNMEAData.
			for (int i = 0; i < 12; i++) {
				if (Utility.checkStringNotEmpty(strSplit[i + 3])) {
					for (int j = 0; j < 12; j++) {
						// Each PRN goes into the first free slot; with all 12 taken it is dropped,
						// and a repeated PRN is stored again.
						if (!Utility.checkStringNotEmpty(mUseInFixed[j])) {
							
							int no = parsingInt(strSplit[i + 3]);
							// Reads as ($BDGSA and no <= 200) or isBeiDou: BD PRN 5 is stored as
							// "205".
							if (strSplit[0].equals("$BDGSA") && no <= 200 || isBeiDou == true) {
								no = no + 200;
								mUseInFixed[j] = Integer.toString(no);
							} else {
								mUseInFixed[j] = strSplit[i + 3];
							}							

							break;
						}
					}
				}
			}
		}
	}

	/**
	 * GP satellites are always listed; others only if their PRN, after the BD +200 shift, is in
	 * the used-in-fix table, and are then marked used.
	 */
	private static void addSatellite(MyGpsSatellite sat, String[] strSplit) {

		int PrnNo = 0;

		if (strSplit[0].equals("$GPGSV")) {
			cSatellites.add(sat);
		} else {
			if (strSplit[0].equals("$BDGSV") && sat.getPrn() < 200) {
				PrnNo = sat.getPrn() + 200;
				sat.resetPrn(PrnNo);
			} else {
				PrnNo = sat.getPrn();
			}
			
			for (int k = 0; k < 12; k++) {
				// An empty or null slot parses as 0, so a satellite whose PRN reads as 0 matches
				// it.
				if (parsingInt(mUseInFixed[k]) == PrnNo) {
					sat.resetUsedInFix(true);
					cSatellites.add(sat);
					break;
				}
			}
		}
	}

	private static boolean isNeedResetFixedArray = false;

	static class Helper {

		/**
		 * True when the text starts with one of the fifteen headers handled by parsingNMEAData;
		 * null and empty give false.
		 */
		public static boolean isNmeaString(String nmea) {

			String[] nmeaFormats = { 
					"$GPGGA",
					"$GPGSA", 
					"$GPRMC", 
					"$GPVTG", 
					"$GPGSV", 					
					"$GNGGA", 
					"$GNGSA", 
					"$GNRMC", 
					"$GNVTG", 
					"$GNGSV", 										
					"$BDGGA",
					"$BDGSA",
					"$BDRMC",
					"$BDVTG",
					"$BDGSV"					
			};

			if (nmea != null && nmea.length() > 0) {
				for (String nmeaFormat : nmeaFormats) {
					if (nmea.startsWith(nmeaFormat)) {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Compares as integers, so "05" matches "5"; empty, null or non-numeric input gives false.
		 */
		private static boolean isMatch(String str1, String str2) {
			boolean ret = false;

			try {
				if (str1 != null && str1.length() > 0 && str2 != null
						&& str2.length() > 0) {
					int num1 = Integer.parseInt(str1);
					int num2 = Integer.parseInt(str2);
	
					ret = (num1 == num2) ? true : false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

		/*
		 * Convert NMEA DMS (Deg Min Sec) string to coordinates
		 */
		public static double DMSStr2Coordinates(String DMSString, String Ref)
		{
			double ret;

			// Input is degrees then minutes, e.g. "2503.5" gives Degree 25, Min 3, Sec 0.5 and 25
			// + 3/60 + 0.5/60 = 25.0583; Sec holds fractional minutes, hence its division by 60.
			double Dummy = Double.parseDouble(DMSString);

			int Degree = (int) (Dummy / 100);

			int Min = (int) (Dummy - Degree * 100);

			double Sec = (Dummy - Degree * 100 - Min);

			ret = Degree + (Min / 60d) + (Sec / 60d);

			// A W or S hemisphere makes the result negative.
			if ((Ref.indexOf("W") > -1) || (Ref.indexOf("S") > -1))
			{
				ret = 0 - ret;
			}
			return ret;
		}
	}

	/**
	 * Logs raw sentences to a file when FunctionManager.IS_NMEA_LOG_OPEN is true; the writer is
	 * created on first write and I/O failures are ignored.
	 */
	static class NmeaDebugWriter {

		static FileWriter mDebugFileWriter;

		public static void createWriter() {
			if (mDebugFileWriter == null) {
				try {
					mDebugFileWriter = new FileWriter(createLogFile());
				} catch (Exception e) {
				}
			}
		}

		public static File createLogFile() {

			File filePath = null;

			try {
				long time = Utility.getCurrentTimeMillis();
				String path = "/mnt/sdcard/naviking_nmea_log/";

				File file = new File(path);
				file.mkdir();

				// The current time in the name gives each new writer its own file.
				filePath = new File(path + "NMEA_LOG_" + time + ".nmea");
				if (filePath.exists() == false) {
					filePath.createNewFile();
				}
			} catch (Exception e) {
			}

			return filePath;
		}

		public static void writeLog(String text) {

			if (text != null) {

				// If creation failed the writer stays null; the write then throws and is ignored,
				// and creation is retried next call.
				if (mDebugFileWriter == null) {
					createWriter();
				}

				try {
					// Text is written as given with no separator, and FileWriter buffers, so
					// output may not reach the file until closeWirter.
					mDebugFileWriter.write(text);
				} catch (Exception e) {
				}
			}
		}

		public static void closeWirter() {
			if (mDebugFileWriter != null) {
				try {
					mDebugFileWriter.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
