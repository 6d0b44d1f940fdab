package kr.co.sysavan.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.ThreadExecutor;

/**
 * 서비스 ssapi 레퍼런스 매니저.
 *
 * PlayerClient 등을 하나씩만 만들어 사용하기 위한 클래스
 *
 */
public final class SSServiceApi {

    static final String TAG = "sssapi"; // 로그 태그
    static Context appContext = null; // 앱 컨텍스트
    /**
     * This executor is shared. CounterApi and EventApi use it unless debugMode was true when their
     * instance was built.
     */
    static ThreadPoolExecutor threadPool = new ThreadExecutor("SSServiceApi"); // 스레드풀
    static OkHttpClient httpClient = new OkHttpClient(); // HTTP 클라이언트

    /**
     * true이면 각 API가 공용 스레드풀 대신 전용 스레드풀을 사용
     */
    public static boolean debugMode = false;

    /**
     * 특정 이름의 ssapi 모듈에 저장된 버전 값을 가져옴
     *
     * 값이 없어 0이 반환될 수 있음.
     */
    static int getSavedVersion(String moduleName) {
        // Names are lower-cased, so "Counter" and "counter" share one entry. 0 means nothing is
        // saved yet. This needs init to have run first.
        SharedPreferences sp = appContext.getSharedPreferences(
                "ssserviceapi_versions", Context.MODE_PRIVATE);
        return sp.getInt(moduleName.toLowerCase(), 0);
    }

    /**
     * 플레이어 매니저 가져오기
     */
    private static PlayerClient getPlayer(String player) {
        return PlayerClient.getInstance(player);
    }

    /**
     * 이벤트 매니저 가져오기
     */
    private static EventApi getEventManager() {
        return EventApi.getInstance();
    }

    /**
     * 카운터 매니저 가져오기
     */
    private static CounterApi getCounter() {
        return CounterApi.getInstance();
    }

    /**
     * ssapi 초기화
     */
    public static void init(Context context) {
        // Only the first call does anything, and later contexts are ignored. appContext is set
        // before the module inits, which call back into init, so this guard stops the recursion.
        if (appContext == null) {
            context = context.getApplicationContext();
            appContext = context;

            // 플레이어 초기화
            PlayerClient.initialize(context);

            // 이벤트 초기화
            EventApi.init(context);

            // 카운터 초기화
            CounterApi.init(context);
        }
    }

    /**
     * ssapi 모듈이 현재 사용할 버전값 저장
     */
    static void saveVersion(String moduleName) {
        // Every module gets version 1. commit() writes synchronously before returning.
        int versionInApi = 1;
        SharedPreferences sp = appContext.getSharedPreferences(
                "ssserviceapi_versions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(moduleName.toLowerCase(), versionInApi);
        editor.commit();

        Logger.debug(TAG, String.format("version saved [%s] : %d", moduleName, versionInApi));
    }

    /**
     * HTTP 리퀘스트 태스크 생성 (body가 null이면 GET, 아니면 POST)
     *
     * @param context     앱 콘텍스트 (null이면 초기화 때의 컨텍스트 사용)
     * @param url         요청할 URL
     * @param body        POST할 폼 데이터 (null 가능)
     * @param callback    결과를 받을 콜백
     * @return 아직 실행되지 않은 HTTP 리퀘스트 태스크
     */
    public static HttpRequestTask request(Context context, String url, RequestBody body,
                                          ResponseCallback callback) {
        // The application context is used so no Activity is held. If both contexts are null, the
        // task gets null and skips its network check.
        if (context != null) {
            context = context.getApplicationContext();
        } else {
            context = SSServiceApi.appContext;
        }
        // The task is not started here. Callers must call execute on it.
        HttpRequestTask task = new HttpRequestTask(context, httpClient);
        task.configure(url, body, callback);
        return task;
    }
}
