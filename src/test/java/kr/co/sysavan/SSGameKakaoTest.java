/*
 * Drives the SSGameKakao bridge through request(ordinal, json) and reads answers from
 * Cocos2dxNativeCalls after draining the GL thread. setUp initialises the client, then sends
 * CleanLogin and LBDeleteMe so that no login or leaderboard state carries over, and clears what
 * they reported. After the name, each answer holds the constant's ordinal, a success flag, a
 * status, a message and a JSON payload, separated by tabs. ok() checks the first of these and
 * parses the last. Getters such as isLoggedIn, getInfo and getHeartInfo are checked against the
 * state the answers leave behind.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Kakao bridge as the native game drives it: request(protocol, json) and the answers that
 * reach onSSGameKakaoResponse on the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SSGameKakaoTest {
	private static final String RESPONSE = "SSGameKakao.onSSGameKakaoResponse\t";

	@Before
	public void setUp() throws Exception {
		GameHost.start();
		SSGameKakao.init("tamago-client", "secret", "kakao://oauth");
		request(PT.CleanLogin, null);
		request(PT.LBDeleteMe, null);
		Cocos2dxNativeCalls.clear();
	}

	/** Sends a request as the game does and returns the answers that reached the engine. */
	private static String[] request(PT pt, String json) throws InterruptedException {
		// Clearing first means the list holds only what this request caused, follow-up answers
		// included.
		Cocos2dxNativeCalls.clear();
		SSGameKakao.request(pt.ordinal(), json);
		GameHost.idle();
		return Cocos2dxNativeCalls.list();
	}

	/** The data of a single answer that reports success for pt. */
	private static JSONObject ok(PT pt, String[] heard) throws Exception {
		// Exactly one answer; parts[5] is the JSON payload after ordinal, flag, status and
		// message.
		assertEquals(1, heard.length);
		String[] parts = heard[0].split("\t");
		assertEquals(heard[0], RESPONSE + pt.ordinal() + "\ttrue", parts[0] + "\t" + parts[1] + "\t" + parts[2]);
		return new JSONObject(parts[5]);
	}

	@Test
	public void logInGivesTheUserAndItsToken() throws Exception {
		JSONObject login = ok(PT.Login, request(PT.Login, null));
		assertTrue(SSGameKakao.isLoggedIn());
		assertEquals(login.getString("access_token"), SSGameKakao.getAccToken());

		JSONObject me = ok(PT.LocalUser, request(PT.LocalUser, null));
		assertTrue(me.get("user_id") instanceof String);
		// getLong accepts a number or a numeric string, so both sides compare by value whatever
		// type each one stores.
		assertEquals(login.getLong("user_id"), new JSONObject(SSGameKakao.getInfo(PT.LocalUser.ordinal())).getLong("user_id"));
		JSONObject friends = ok(PT.Friends, request(PT.Friends, null));
		assertEquals(0, friends.getJSONArray("app_friends_info").length());

		ok(PT.Logout, request(PT.Logout, null));
		assertFalse(SSGameKakao.isLoggedIn());
		// After logout the token is empty, and LocalUser fails with -1000 and a payload repeating
		// the status and message.
		assertEquals("", SSGameKakao.getAccToken());
		assertArrayEquals(new String[] { RESPONSE + PT.LocalUser.ordinal() + "\tfalse\t-1000\tnot logged in\t{\"status\":-1000,\"message\":\"not logged in\"}" },
				request(PT.LocalUser, null));
	}

	@Test
	public void heartsAndScoresFollowTheLeaderboard() throws Exception {
		ok(PT.LBLoadGameInfo, request(PT.LBLoadGameInfo, null));
		ok(PT.LBLoadGameMe, request(PT.LBLoadGameMe, null));
		JSONObject hearts = new JSONObject(SSGameKakao.getHeartInfo());
		assertEquals(30, hearts.getInt("maxHeart"));
		assertEquals(5, hearts.getInt("rechargeableHeart"));
		assertEquals(600, hearts.getInt("heartRegenDuration"));
		assertEquals(5, hearts.getInt("currHeart"));

		// A used heart is synced back with a new LBLoadGameMe, which starts the refill.
		String[] heard = request(PT.LBUseHeart, "{\"heart_count\":2}");
		// LBUseHeart answers first, then the LBLoadGameMe it triggers.
		assertEquals(2, heard.length);
		assertTrue(heard[1], heard[1].startsWith(RESPONSE + PT.LBLoadGameMe.ordinal() + "\ttrue\t"));
		hearts = new JSONObject(SSGameKakao.getHeartInfo());
		assertEquals(3, hearts.getInt("currHeart"));
		// 5 hearts minus 2 leaves 3, and the regen start lies within 2 of getCurrTime().
		assertEquals(SSGameKakao.getCurrTime(), hearts.getDouble("heartRegenStartTime"), 2);

		// Asking for 9 with 3 left fails with -500 and the remaining count; being a single answer,
		// it shows that no LBLoadGameMe follows a failure.
		assertArrayEquals(new String[] { RESPONSE + PT.LBUseHeart.ordinal() + "\tfalse\t-500\tnot enough hearts\t"
				+ "{\"status\":-500,\"message\":\"not enough hearts\",\"heart\":3}" }, request(PT.LBUseHeart, "{\"heart_count\":9}"));

		request(PT.LBUpdateResult, "{\"score\":1200,\"exp\":30}");
		JSONObject board = ok(PT.LBLoadLeaderBoard, request(PT.LBLoadLeaderBoard, null));
		// The player is the first entry of app_friends, with the score and exp just sent.
		JSONObject me = board.getJSONArray("app_friends").getJSONObject(0);
		assertTrue(me.get("user_id") instanceof String);
		assertEquals(1200, me.getInt("best_score"));
		assertEquals(30, me.getInt("exp"));
	}

	@Test
	public void gameMessagesCarryHearts() throws Exception {
		ok(PT.LBLoadGameMe, request(PT.LBLoadGameMe, null));
		String me = new JSONObject(SSGameKakao.getInfo(PT.LBLoadGameMe.ordinal())).get("user_id").toString();
		// The player messages itself so the message can be loaded back; accepting its 2 hearts
		// raises 5 to 7.
		String send = "{\"receiver_id\":\"" + me + "\",\"msg\":\"a gift\",\"heart\":2,\"executeurl\":\"egg=1\",\"template_id\":\"7\"}";
		assertEquals(me, ok(PT.LBSendGameMessage, request(PT.LBSendGameMessage, send)).get("receiver_id"));

		JSONObject message = ok(PT.LBLoadGameMessages, request(PT.LBLoadGameMessages, null)).getJSONArray("messages").getJSONObject(0);
		assertEquals(me, message.get("sender_id"));
		assertEquals("1", message.get("message_id"));
		// Selects the message by the id 1 just listed.
		request(PT.LBAcceptMessage, "{\"ids[]\":\"1\"}");
		assertEquals(7, new JSONObject(SSGameKakao.getHeartInfo()).getInt("currHeart"));

		// Once blocking is on, the same send fails with -16.
		request(PT.LBMessageBlock, "{\"block\":1}");
		assertArrayEquals(new String[] { RESPONSE + PT.LBSendGameMessage.ordinal() + "\tfalse\t-16\treceiver blocks messages\t"
				+ "{\"status\":-16,\"message\":\"receiver blocks messages\"}" }, request(PT.LBSendGameMessage, send));
	}

	@Test
	public void linksAndStoriesAreAnswered() throws Exception {
		String link = "{\"receiver_id\":\"88\",\"template_id\":\"3\",\"execute_url\":\"egg=1\",\"msg\":\"come\",\"sender_nick\":\"egg\"}";
		for (PT pt : new PT[] { PT.SendMessage, PT.SendInviteLinkMessage, PT.LBSendInviteMessage }) {
			// Each of the three link requests echoes the receiver_id as a string.
			assertEquals("88", ok(pt, request(pt, link)).get("receiver_id").toString());
		}
		assertTrue(ok(PT.MessageBlockDlg, request(PT.MessageBlockDlg, null)).getBoolean("message_blocked"));

		// A story is reported twice: once with the cached result, once on its own.
		String[] heard = request(PT.PostStory, "{\"template_id\":\"5\",\"post_msg\":\"hatched\",\"execute_url\":\"egg=1\"}");
		assertEquals(2, heard.length);
		// The two copies are identical, so only the first is checked with ok().
		assertEquals(heard[0], heard[1]);
		assertEquals("hatched", ok(PT.PostStory, new String[] { heard[0] }).getString("post_msg"));

		// Unregister succeeds and leaves the bridge logged out.
		ok(PT.Unregister, request(PT.Unregister, null));
		assertFalse(SSGameKakao.isLoggedIn());
	}
}
