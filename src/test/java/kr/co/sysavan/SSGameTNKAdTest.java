/*
 * Checks that queryPoint(120, 7) leads to exactly one engine call, onSSReturnQueryPoint, carrying
 * 120 and 7 back unchanged once GameHost.idle has run the posted work.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameTNKAdTest {
	@Test
	public void queryPointHandsTheCurrentPointBackWithItsCallback() throws Exception {
		GameHost.start();
		Cocos2dxNativeCalls.clear();
		SSGameTNKAd.queryPoint(120, 7);
		GameHost.idle();

		assertArrayEquals(new String[] { "SSGameTNKAd.onSSReturnQueryPoint\t120\t7" }, Cocos2dxNativeCalls.list());
	}
}
