/*
 * Checks SSGameProperty's typed get and set calls over the SSPreferrence shared preferences, in
 * encrypted and in plain mode. Encrypted mode must return every type it stored while keeping
 * neither keys nor values readable. A missing key returns the caller's default in either mode, and
 * plain mode keeps the key and value as given.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGamePropertyTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = GameHost.start().getApplication();
	}

	/**
	 * Reads the raw stored map directly, not through SSGameProperty, so the tests see what is
	 * actually written.
	 */
	private Map<String, ?> stored() {
		return app.getSharedPreferences("SSPreferrence", Context.MODE_PRIVATE).getAll();
	}

	@Test
	public void encryptedValuesComeBackAndAreNotStoredAsPlainText() {
		SSGameProperty.setEncryptMode(true);
		SSGameProperty.setString("nickname", "egg hunter");
		SSGameProperty.setInt("gold", 1234);
		SSGameProperty.setBool("tutorial_done", true);
		SSGameProperty.setDouble("speed", 1.5);

		assertEquals("egg hunter", SSGameProperty.getString("nickname", "none"));
		assertEquals(1234, SSGameProperty.getInt("gold", 0));
		assertTrue(SSGameProperty.getBool("tutorial_done", false));
		assertEquals(1.5, SSGameProperty.getDouble("speed", 0), 0);

		Map<String, ?> stored = stored();
		// Four sets give four entries, so each key is stored once even though its name is hidden.
		assertEquals(4, stored.size());
		for (Map.Entry<String, ?> e : stored.entrySet()) {
			// Key and value are joined so one check covers both. The plain words include the
			// prefix tutorial and the text forms true and 1.5, so a stored number or boolean in
			// plain form also fails.
			String all = e.getKey() + "=" + e.getValue();
			for (String plain : new String[] { "nickname", "egg hunter", "gold", "1234", "tutorial", "true", "speed", "1.5" }) {
				assertFalse(all + " holds " + plain, all.contains(plain));
			}
		}
		SSGameProperty.dump();
	}

	@Test
	public void encryptedMissingKeyGivesTheDefault() {
		SSGameProperty.setEncryptMode(true);
		assertEquals("none", SSGameProperty.getString("missing", "none"));
		assertEquals(7, SSGameProperty.getInt("missing", 7));
		assertFalse(SSGameProperty.getBool("missing", false));
		assertEquals(2.5, SSGameProperty.getDouble("missing", 2.5), 0);
	}

	@Test
	public void plainModeStoresValuesAsTheyAre() {
		SSGameProperty.setEncryptMode(false);
		SSGameProperty.setString("nickname", "egg hunter");
		SSGameProperty.setInt("gold", 1234);
		SSGameProperty.setBool("tutorial_done", true);

		assertEquals("egg hunter", SSGameProperty.getString("nickname", "none"));
		assertEquals(1234, SSGameProperty.getInt("gold", 0));
		assertTrue(SSGameProperty.getBool("tutorial_done", false));
		// In plain mode the raw map holds the value under the unchanged key.
		assertEquals("egg hunter", stored().get("nickname"));
		assertEquals(7, SSGameProperty.getInt("missing", 7));
	}
}
