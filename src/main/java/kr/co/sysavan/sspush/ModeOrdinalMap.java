/*
 * Builds a static int table, indexed by each PushMode constant minus one, that maps SIMPLE,
 * SYSTEM, CUSTOM, WEB and RUN_APP to 1 through 5.
 */
package kr.co.sysavan.sspush;

final class ModeOrdinalMap
{
	static final int[] ordinalMap = new int[PushMode.values().length];

	static
	{
		// Each assignment has its own try, so a NoSuchFieldError for one constant still lets the
		// others be filled; entries that are never set stay 0.
		try
		{
			ModeOrdinalMap.ordinalMap[PushMode.SIMPLE - 1] = 1;
		}
		catch (NoSuchFieldError ex)
		{
			;
		}

		try
		{
			ModeOrdinalMap.ordinalMap[PushMode.SYSTEM - 1] = 2;
		}
		catch (NoSuchFieldError ex)
		{
			;
		}

		try
		{
			ModeOrdinalMap.ordinalMap[PushMode.CUSTOM - 1] = 3;
		}
		catch (NoSuchFieldError ex)
		{
			;
		}

		try
		{
			ModeOrdinalMap.ordinalMap[PushMode.WEB - 1] = 4;
		}
		catch (NoSuchFieldError ex)
		{
			;
		}

		try
		{
			ModeOrdinalMap.ordinalMap[PushMode.RUN_APP - 1] = 5;
		}
		catch (NoSuchFieldError ex)
		{
			;
		}
	}
}
