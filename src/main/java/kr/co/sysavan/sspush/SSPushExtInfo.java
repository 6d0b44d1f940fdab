/*
 * Carries the display and delivery options of one push notification. parse fills the fields from a
 * JSON payload, falling back to caller-supplied title, message and icon values, and
 * convertToBundle writes them back under the same keys plus three icon keys, so a parsed payload
 * can be passed on in a Bundle. Style and Option hold the string values those fields are set to.
 */
package kr.co.sysavan.sspush;

import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class SSPushExtInfo
{
    /**
     * Values stored in the style field and the "style" key.
     */
    public class Style
    {
        public static final String txt = "txt";         // 텍스트 스타일
        public static final String bigTxt = "bigtxt";   // 긴 텍스트 스타일
        public static final String bigPic = "bigpic";   // 큰 그림 스타일
    }

    /**
     * Values used by img, sound, vibrate, light and touchEvt.
     */
    public class Option
    {
        public static final String none = "none";       // 꺼짐.
        public static final String def = "def";         // 기본값
        public static final String sys = "sys";         // 시스템 설정 기본값 적용
        public static final String web = "web";         // 웹 화면 열기
        public static final String market = "market";   // 마켓 화면 열기
        public static final String run_app = "run_app"; // 앱 실행
        public static final String custom = "custom";   // 커스텀 액션
    }

    public int largeIconResId = 0;
    public int smallIconResId = 0;
    /**
     * Opaque white until parse or the caller sets it.
     */
    public int smallIconCircleColor = 0xFFFFFFFF;

    public String style = Style.txt;
    public String img = Option.def;
    public String ticker = "";
    public String title = "";
    public String msg = "";
    public String bigTitle = "";
    public String bigMsg = "";
    public String sound = Option.sys;
    public String vibrate = Option.sys;
    public String vibratePatterns = "";
    public String light = Option.sys;
    public String uid = "";
    public boolean ignoreIfEqual = false;
    public String expiredDate = "";
    public String includeCountries = "";
    public String excludeCountries = "";
    public String meta = "";
    public String touchEvt = Option.def;
    public String touchEvtData = "";
    public String minimumAppVersion = "";

    /**
     * Each key matches the JSON key parse reads, except the three icon keys, which parse takes
     * from its arguments instead.
     */
    public Bundle convertToBundle() {
        Bundle b = new Bundle();
        b.putInt("large_icon_resid", this.largeIconResId);
        b.putInt("small_icon_resid", this.smallIconResId);
        b.putInt("small_icon_color_value", this.smallIconCircleColor);

        b.putString("style", this.style);
        b.putString("img", this.img);
        b.putString("ticker", this.ticker);
        b.putString("title", this.title);
        b.putString("msg", this.msg);
        b.putString("big_title", this.bigTitle);
        b.putString("big_msg", this.bigMsg);

        b.putString("sound", this.sound);
        b.putString("vibrate", this.vibrate);
        b.putString("vibrate_patterns", this.vibratePatterns);
        b.putString("light", this.light);
        b.putString("uid", this.uid);
        b.putBoolean("ignore_if_equal", this.ignoreIfEqual);
        b.putString("expired_date", this.expiredDate);
        b.putString("include_countries", this.includeCountries);
        b.putString("exclude_countries", this.excludeCountries);
        b.putString("meta", this.meta);
        b.putString("touch_evt", this.touchEvt);
        b.putString("touch_evt_data", this.touchEvtData);
        b.putString("minimum_appversion", this.minimumAppVersion);

        return b;
    }

    /**
     * Returns true only when j is non-null and valid JSON; any JSONException is swallowed and
     * handled by the fallback below.
     */
    public boolean parse(String j, String defltTitle, String defltMsg, int largeIconResId, int smallIconResId, int smallIconCircleColor)
    {
        boolean parsed = false;

        if (j != null) {
            try {
                JSONObject jo = new JSONObject(j);

                this.largeIconResId = largeIconResId;
                this.smallIconResId = smallIconResId;
                this.smallIconCircleColor = smallIconCircleColor;

                // Values are trimmed, so padded payload strings compare cleanly with the Style and
                // Option constants.
                this.style = jo.optString("style", Style.txt).trim();
                this.img = jo.optString("img", Option.def).trim();
                this.title = jo.optString("title", defltTitle).trim();
                this.msg = jo.optString("msg", defltMsg).trim();
                // Order matters: ticker, bigTitle and bigMsg default to the msg and title just
                // read, so those must be assigned first. Example: {"title":"A"} with defltMsg "B"
                // gives title "A", msg "B", ticker "B", bigTitle "A", bigMsg "B".
                this.ticker = jo.optString("ticker", msg).trim();
                this.bigTitle = jo.optString("big_title", title).trim();
                this.bigMsg = jo.optString("big_msg", msg).trim();

                this.sound = jo.optString("sound", Option.sys).trim();
                this.vibrate = jo.optString("vibrate", Option.sys).trim();
                this.vibratePatterns = jo.optString("vibrate_patterns", "").trim();
                this.light = jo.optString("light", Option.sys).trim();
                this.uid = jo.optString("uid", "").trim();
                this.ignoreIfEqual = jo.optBoolean("ignore_if_equal", false);
                this.expiredDate = jo.optString("expired_date", "").trim();
                this.includeCountries = jo.optString("include_countries", "").trim();
                this.excludeCountries = jo.optString("exclude_countries", "").trim();
                this.meta = jo.optString("meta", "").trim();
                // These last three values are stored without trimming.
                this.touchEvt = jo.optString("touch_evt", Option.def);
                this.touchEvtData = jo.optString("touch_evt_data", "");
                this.minimumAppVersion = jo.optString("minimum_appversion", "");

                parsed = true;
            } catch (JSONException e) {
            }
        }

        // Only icons, style and the text fields are reset here; img, sound, vibrate, light, uid
        // and the rest keep whatever values the object already held.
        if (! parsed) {
            this.largeIconResId = largeIconResId;
            this.smallIconResId = smallIconResId;
            this.smallIconCircleColor = smallIconCircleColor;

            this.style = Style.txt;
            this.title = defltTitle;
            this.msg = defltMsg;
            this.ticker = msg;
            this.bigTitle = title;
            this.bigMsg = msg;
        }

        // Big text and big picture notification styles need API level 16, so older devices always
        // fall back to plain text.
        if (Build.VERSION.SDK_INT < 16) {
            this.style = Style.txt;
        }

        return parsed;
    }
}
