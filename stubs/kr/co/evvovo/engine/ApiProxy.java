package kr.co.evvovo.engine;

import java.util.HashMap;

/**
 * Stand-in for the navigation engine's generic value channel (the native engine cannot be had).
 * Values the app sets are kept and given back. Codes that read engine state: 2 current road name,
 * 3 heading in degrees, 4 speed in km/h, 10 guide mode (0 none, 1 simulation, 2 navigation),
 * 17 remaining route distance in metres. Command 16 stops a simulation.
 */
public class ApiProxy
{
	static final HashMap<Integer, Object> mValues = new HashMap<Integer, Object>();

	public static int getInteger(int code, int defValue)
	{
		switch (code)
		{
			case 4:
				return (int) Math.round(evvovo_api.mSpeedKmh);
			case 10:
				return evvovo_api.mGuideMode;
			case 17:
				return evvovo_api.RG_IsAble() ? evvovo_api.getRemainDist() : defValue;
		}
		Object value = mValues.get(code);
		return value instanceof Integer ? (Integer) value : defValue;
	}

	public static void setInteger(int code, int value)
	{
		mValues.put(code, value);
	}

	public static float getFloat(int code, float defValue)
	{
		if (code == 3)
			return (float) evvovo_api.mDirection;
		Object value = mValues.get(code);
		return value instanceof Float ? (Float) value : defValue;
	}

	public static void setFloat(int code, float value)
	{
		mValues.put(code, value);
	}

	public static String getString(int code, String defValue)
	{
		if (code == 2)
		{
			String name = evvovo_api.currentRoadName();
			return name != null ? name : defValue;
		}
		Object value = mValues.get(code);
		return value instanceof String ? (String) value : defValue;
	}

	public static void execute(int code)
	{
		if (code == 16 && evvovo_api.mGuideMode == 1)
			evvovo_api.mGuideMode = evvovo_api.RG_IsAble() ? 2 : 0;
	}
}
