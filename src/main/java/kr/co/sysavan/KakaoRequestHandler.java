/*
 * Turns queued protocol requests into Kakao SDK calls on the thread of its Looper. Each Message
 * carries a PT ordinal in its what field and an optional JSON string under the bundle key params.
 * handleMessage parses that string, builds two response handlers bound to the type, and makes the
 * matching SDK call. CommonHandler sends results through KakaoCommonResponseHandler, which stores
 * them and updates heart state, while the anonymous SimpleCommonHandler only reports success or
 * failure to SSGameKakao. Types that need parameters do nothing when the string is missing, empty
 * or not valid JSON.
 */
package kr.co.sysavan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.KakaoResponseHandler;

import java.util.HashMap;
import java.util.Iterator;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;
import kr.co.sysavan.ssgamelib.KakaoManager;

import org.json.JSONException;
import org.json.JSONObject;

class KakaoRequestHandler extends Handler {

    /**
     * SSGameKakao builds its instance with the main looper, so every SDK call below starts on the
     * main thread.
     */
    KakaoRequestHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message msg) {
        final PT pt;
        super.handleMessage(msg);
        Bundle b = msg.getData();
        String params = b.getString("params");
        // A missing params entry, as sent by request(pt, null), becomes an empty string so that jo
        // simply stays null instead of failing to parse.
        if (params == null) {
            params = "";
        }
        JSONObject jo = null;
        try {
            if (params.length() > 0) {
                jo = new JSONObject(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // what must be a PT ordinal in 0..25; any other value throws
        // ArrayIndexOutOfBoundsException here, before any SDK call.
        pt = PT.values()[msg.what];
        // Both handlers capture pt: CommonHandler stores and post-processes results, while
        // SimpleCommonHandler forwards them with an explicit success flag and the SDK status as
        // error code.
        KakaoResponseHandler CommonHandler = new KakaoCommonResponseHandler(this, SSGameKakao.mAct, pt);
        KakaoResponseHandler SimpleCommonHandler = new KakaoResponseHandler(SSGameKakao.mAct) {

            @Override // com.kakao.api.KakaoResponseHandler
            protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
                SSGameKakao.callKakaoResponse(pt.ordinal(), true, kakaoStatus, "", result);
            }

            @Override // com.kakao.api.KakaoResponseHandler
            protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                SSGameKakao.callKakaoResponse(pt.ordinal(), false, kakaoStatus, "", result);
            }
        };
        switch (pt) {
            case Login:
                // mProgressLogin stays true until LoginCommonHandler completes or fails, so a
                // Login or CleanLogin arriving meanwhile is dropped rather than queued.
                if (!SSGameKakao.mProgressLogin) {
                    SSGameKakao.mProgressLogin = true;
                    SSGameKakao.mKakao.login(SSGameKakao.mAct, SSGameKakao.LoginCommonHandler);
                    
                }
                return;
            case CleanLogin:
                if (!SSGameKakao.mProgressLogin) {
                    SSGameKakao.mProgressLogin = true;
                    // CleanLogin differs from Login only in clearing the stored registration
                    // before logging in.
                    KakaoManager.clearRegistration();
                    SSGameKakao.mKakao.login(SSGameKakao.mAct, SSGameKakao.LoginCommonHandler);
                    
                }
                return;
            case Logout:
                SSGameKakao.mKakao.logout(SimpleCommonHandler);
                return;
            case Unregister:
                SSGameKakao.mKakao.unregister(SimpleCommonHandler);
                return;
            case PostStory:
                if (jo != null) {
                    String executeUrl = jo.optString("execute_url", "");
                    String templateId = jo.optString("template_id", "");
                    // Story posting uses CommonHandler, whose PostStory branches report success
                    // and failure with explicit flags.
                    SSGameKakao.mKakao.postStoryWithTemplate(CommonHandler, templateId, jo.optString("post_msg", ""), executeUrl);
                    return;
                }
                return;
            case LocalUser:
                SSGameKakao.mKakao.localUser(CommonHandler);
                return;
            case Friends:
                SSGameKakao.mKakao.friends(CommonHandler);
                return;
            case SendMessage:
                if (jo != null) {
                    String receiverId = jo.optString("receiver_id", "");
                    String executeUrl = jo.optString("execute_url", "");
                    String templateId = jo.optString("template_id", "");
                    // metaInfo starts with executeurl taken from execute_url, then the loop copies
                    // every top-level params key whose string value is non-empty. For example,
                    // {"receiver_id":"7","execute_url":"a","x":""} yields executeurl, receiver_id
                    // and execute_url entries, and x is skipped; a params key named executeurl
                    // would overwrite the first entry.
                    HashMap<String, Object> metaInfo = SSGameKakao.createMetaInfoMap(executeUrl);
                    Iterator keys = jo.keys();
                    while (true) {
                        if (!keys.hasNext()) {
                            SSGameKakao.mKakao.sendLinkMessage(SSGameKakao.mAct, SimpleCommonHandler, receiverId, templateId, metaInfo);
                            return;
                        }
                        String key = (String) keys.next();
                        String value = jo.optString(key, "");
                        if (!value.isEmpty()) {
                            metaInfo.put(key, value);
                        }
                    }
                } else {
                    return;
                }
            case SendInviteLinkMessage:
                if (jo != null) {
                    String receiverId = jo.optString("receiver_id", "");
                    String message = jo.optString("msg", "");
                    String templateId = jo.optString("template_id", "");
                    String senderNick = jo.optString("sender_nick", "");
                    String executeUrl = jo.optString("execute_url", "");
                    // Only these three fixed keys are sent; the URL is read from execute_url but
                    // stored under executeurl.
                    HashMap<String, Object> linkMessageMetaInfo = new HashMap<>();
                    linkMessageMetaInfo.put("message", message);
                    linkMessageMetaInfo.put("executeurl", executeUrl);
                    linkMessageMetaInfo.put("sender_nick", senderNick);
                    SSGameKakao.mKakao.sendLinkMessage(SSGameKakao.mAct, SimpleCommonHandler, receiverId, templateId, linkMessageMetaInfo);
                    return;
                }
                return;
            case MessageBlockDlg:
                SSGameKakao.mKakao.showMessageBlockDialog(SSGameKakao.mAct, CommonHandler);
                return;
            case LBLoadGameInfo:
                SSGameKakao.mKakaoLeaderBoard.loadGameInfo(CommonHandler);
                return;
            case LBLoadGameMe:
                SSGameKakao.mKakaoLeaderBoard.loadGameMe(CommonHandler);
                return;
            case LBLoadGameFriends:
                SSGameKakao.mKakaoLeaderBoard.loadGamefriends(CommonHandler);
                return;
            case LBLoadLeaderBoard:
                // The leaderboard key default is also the one that LBUpdateResult writes to.
                SSGameKakao.mKakaoLeaderBoard.loadLeaderboard(CommonHandler, "default");
                return;
            case LBUpdateResult:
                if (jo != null) {
                    byte[] publicData = null;
                    byte[] privateData = null;
                    // No public or private payload is attached; only score and exp are sent, each
                    // 0 when absent.
                    SSGameKakao.mKakaoLeaderBoard.updateResult(CommonHandler, "default", jo.optInt("score", 0), jo.optInt("exp", 0), publicData, privateData);
                    return;
                }
                return;
            case LBUpdateMe:
                if (jo != null) {
                    // heart and current_heart both default to 0 when missing from the params.
                    int heart = jo.optInt("heart", 0);
                    int currHeart = jo.optInt("current_heart", 0);
                    byte[] publicData = null;
                    byte[] privateData = null;
                    SSGameKakao.mKakaoLeaderBoard.updateMe(CommonHandler, heart, currHeart, publicData, privateData);
                    return;
                }
                return;
            case LBSendGameMessage:
                if (jo != null) {
                    String receiverId = jo.optString("receiver_id", "");
                    String ktMsg = jo.optString("msg", "");
                    String templateId = jo.optString("template_id", "");
                    int heart = jo.optInt("heart", 0);
                    // This type reads the URL from executeurl, not execute_url as SendMessage
                    // does, so the params must use this spelling.
                    String executeUrl = jo.optString("executeurl", "");
                    String senderNick = jo.optString("sender_nick", "");
                    String tag1 = jo.optString("tag1", "");
                    byte[] data = null;
                    HashMap<String, Object> metaInfo = SSGameKakao.createMetaInfoMap(executeUrl);
                    metaInfo.put("sender_nick", senderNick);
                    metaInfo.put("tag1", tag1);
                    SSGameKakao.mKakaoLeaderBoard.sendLinkGameMessage(SSGameKakao.mAct, CommonHandler, receiverId, templateId, ktMsg, heart, data, metaInfo);
                    return;
                }
                return;
            case LBLoadGameMessages:
                SSGameKakao.mKakaoLeaderBoard.loadMessages(CommonHandler);
                return;
            case LBAcceptMessage:
                if (jo != null) {
                    // The ids[] value is read as a single string and handed over unchanged; an
                    // absent key sends an empty string.
                    SSGameKakao.mKakaoLeaderBoard.acceptMessage(CommonHandler, jo.optString("ids[]", ""));
                    return;
                }
                return;
            case LBAcceptAllMessages:
                SSGameKakao.mKakaoLeaderBoard.acceptAllMessages(CommonHandler);
                return;
            case LBUseHeart:
                if (jo != null) {
                    SSGameKakao.mKakaoLeaderBoard.useHeart(CommonHandler, jo.optInt("heart_count", 0));
                    return;
                }
                return;
            case LBMessageBlock:
                if (jo != null) {
                    // block is an integer flag: only 1 blocks, and any other value or a missing
                    // key sends false.
                    SSGameKakao.mKakaoLeaderBoard.blockMessage(CommonHandler, jo.optInt("block", 0) == 1);
                    return;
                }
                return;
            case LBSendInviteMessage:
                if (jo != null) {
                    String receiverId = jo.optString("receiver_id", "");
                    jo.optString("msg", "");
                    String templateId = jo.optString("template_id", "");
                    jo.optInt("heart", 0);
                    HashMap<String, Object> metaInfo = SSGameKakao.createMetaInfoMap(jo.optString("executeurl", ""));
                    // The message goes through CommonHandler, whose completion rewrites
                    // receiver_id in the result as a string.
                    SSGameKakao.mKakaoLeaderBoard.sendInviteLinkGameMessage(SSGameKakao.mAct, CommonHandler, receiverId, templateId, metaInfo);
                    return;
                }
                return;
            case LBDeleteMe:
                SSGameKakao.mKakaoLeaderBoard.deleteMe(CommonHandler);
                return;
            // None and SendPaymentInfo land here and produce no SDK call and no response.
            default:
                return;
        }
    }
}
