package kr.co.sysavan;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameTNKAdTest {
	@Test
	public void queryPointHandsTheCurrentPointBackWithItsCallback() throws Exception {
		Cocos2dxNativeCalls.clear();
		SSGameTNKAd.setQueueMessage(runnable -> new Thread(runnable).start());
		SSGameTNKAd.queryPoint(120, 7);

		assertEquals("SSGameTNKAd.onSSReturnQueryPoint\t120\t7", Cocos2dxNativeCalls.await("SSGameTNKAd.onSSReturnQueryPoint", 5000));
	}
}
