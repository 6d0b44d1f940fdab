package com.rentanix.adlib;

import android.content.Context;

/**
 * InterstitialAdManager 클래스<br/>
 * SDK 레벨의 인터스티셜 광고를 관리하는 클래스
 *
 */
public final class InterstitialAdManager {

    /**
     * context
     */
    Context context;

    /**
     * InterstitialAdCore
     */
    InterstitialAdCore core;

    /**
     * listener
     */
    AdDisplayListener listener;

    /**
     * @param pContext 화면 Activity Context를 입력하세요.
     * @param pAdlibKey 아들립에서 발급된 미디어 키를 입력하세요.
     */
    private InterstitialAdManager(Context pContext, final String pAdlibKey) {
        context = pContext;

        // Each call builds a new core for the media key and initializes the SDK at once with the
        // screen context.
        core = new InterstitialAdCore(pAdlibKey);

        core.initSdk(pContext);
    }

    private void loadAd() {
        // Preload results come back through a ManagerHandler bound to this manager.
        ManagerHandler mh = new ManagerHandler(this);
        core.preload(mh);
    }
    /**
     * @param pContext 화면 Activity Context를 입력하세요.
     * @param pAdlibKey 아들립에서 발급된 미디어 키를 입력하세요.
     */
    private void initialize(Context pContext, final String pAdlibKey) {
        this.context = pContext;

        // Replaces the core; the previous one is not released here.
        core = new InterstitialAdCore(pAdlibKey);

        core.initSdk(pContext);
    }

    /**
     * 아들립에서 제공하는 인터스티셜 광고의 이벤트를 관찰할 수 있습니다.
     * @param adListener
     */
    private void setListener(final AdDisplayListener adListener) {
        this.listener = adListener;
    }

    /**
     * 광고영역 터치하면 바로 사라지게 할지 여부를 선택합니다.
     * @param isSkippable
     */
    private void setSkippable(final boolean isSkippable) {
        // The skippable choice is stored in the core's started field.
        core.started = isSkippable;
    }

    /**
     * 아들립에서 제공하는 인터스티셜 광고을 노출합니다.
     */
    private void showInterstitial() {
        core.showInterstitial();
    }

    /**
     * 보관하고 있던 광고를 모두 해제합니다.
     */
    private void destroy() {
        // The core's onDestroy destroys its ads, drops its context and unregisters it from the config
        // manager.
        core.onDestroy();
    }

    /**
     * 광고View를 일시정지합니다.
     */
    private void pause() {
        core.onResume(context);
    }

    /**
     * 광고View를 다시 시작합니다.
     */
    private void resume() {
        core.bindContext(context);
    }
}
