package kr.co.sysavan.tamagodungeon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.sysavan.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void starts() throws Exception {
		GameActivity activity = (GameActivity) GameHost.start();
		assertSame(activity, GameActivity.mGameActivity);
		assertEquals("kr.co.sysavan.tamago3", Cocos2dxRenderer.env.getString("cmsid"));
		System.out.println(Arrays.toString(Cocos2dxNativeCalls.list()));
	}
}
