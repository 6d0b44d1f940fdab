/*
 * Receives the outcome of one Kakao API call started by KakaoRequestHandler and passes it to
 * SSGameKakao under the protocol type it was built for. A successful result is always stored
 * encrypted and forwarded to the native side. Load results for game info and the player refresh
 * the shared heart state and restart the heart timer. Leaderboard calls that change state trigger
 * a fresh LBLoadGameMe load instead.
 */
package kr.co.sysavan;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;

import kr.co.sysavan.SSGameKakao.SSGameKakaoProtocol.PT;

import org.json.JSONObject;

class KakaoCommonResponseHandler extends KakaoResponseHandler {
    final KakaoRequestHandler owner;
    /**
     * Protocol type this handler answers for; its ordinal is the key under which results are
     * stored and reported.
     */
    private final PT pt;

    KakaoCommonResponseHandler(KakaoRequestHandler owner, Context context, PT pt) {
        super(context);
        this.owner = owner;
        this.pt = pt;
    }

    @Override // com.kakao.api.KakaoResponseHandler
    protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
        // Runs first for every type, so the encrypted copy in SSGameKakao's info table is updated
        // before any heart state below changes.
        SSGameKakao.setInfoAndCallkakaoResponse(this.pt.ordinal(), kakaoStatus, result);

        // The six listed types change leaderboard state on the server, so their result is not
        // parsed here; an LBLoadGameMe request is queued, and its own completion refreshes the
        // heart fields.
        if (this.pt != PT.LBUpdateResult && this.pt != PT.LBUpdateMe
                && this.pt != PT.LBAcceptMessage && this.pt != PT.LBAcceptAllMessages && this.pt != PT.LBUseHeart && this.pt != PT.LBMessageBlock) {
            if (this.pt == PT.LBLoadGameInfo) {
                SSGameKakao.mHeartInfo.maxHeart = result.optInt("max_heart", 0);
                SSGameKakao.mHeartInfo.rechargeableHeart = result.optInt("rechargeable_heart", 0);
                SSGameKakao.mHeartInfo.heartRegenDuration = result.optInt("heart_regen_interval", 0);
            } else if (this.pt == PT.LBLoadGameMe) {
                SSGameKakao.mCurrentTime = result.optDouble("server_time", 0.0d);
                SSGameKakao.mHeartInfo.currHeart = result.optInt("heart", 0);
                SSGameKakao.mHeartInfo.heartRegenStartTime = result.optDouble("heart_regen_starts_at", 0.0d);
                // Server time seeds both copies; from here the timer advances clientTime by one
                // per tick.
                SSGameKakao.mHeartInfo.serverTime = SSGameKakao.mCurrentTime;
                SSGameKakao.mHeartInfo.clientTime = SSGameKakao.mHeartInfo.serverTime;
                SSGameKakao.startKTTimer();
            } else if (this.pt == PT.PostStory) {
                SSGameKakao.callKakaoResponse(this.pt.ordinal(), true, 0, "", result);
            }
        } else {
            SSGameKakao.request(PT.LBLoadGameMe.ordinal(), null);
        }
    }

    @Override // com.kakao.api.KakaoResponseHandler
    protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
        // PostStory errors are reported with kakaoStatus as the error code, while other types go
        // through the path that reads success from the result's status field.
        if (this.pt == PT.PostStory) {
            SSGameKakao.callKakaoResponse(this.pt.ordinal(), false, kakaoStatus, "", result);
        } else {
            SSGameKakao.setInfoAndCallkakaoResponse(this.pt.ordinal(), kakaoStatus, result);
        }
    }
}
