/*
 * Compares the map that ab.d returns for one query string with an expected map.
 */
package com.dalsalio.TrustDefenderMobile;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryStringTest {
	@Test
	public void aQueryStringKeepsOneLetterNamesAndBareFlags() {
		// assertEquals relies on Map.equals, which compares entries only, so the insertion order
		// of this LinkedHashMap is not checked.
		Map<String, String> expected = new LinkedHashMap<String, String>();
		expected.put("x", "1");
		expected.put("a", "");
		expected.put("flag", "");
		expected.put("y", "a b");

		assertEquals(expected, ab.d("x=1&a&flag&y=a+b"));
	}
}
