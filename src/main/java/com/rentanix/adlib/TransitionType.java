package com.rentanix.adlib;

/**
 * 전환효과 클래스 <br/>
 *
 */
public enum TransitionType {
    /**
     * 전환효과 없음
     */
    NONE,

    /**
     * 좌 -> 우
     */
    SLIDE_LEFT_TO_RIGHT,

    /**
     * 우 -> 좌
     */
    SLIDE_RIGHT_TO_LEFT,

    /**
     * 로테이션
     */
    ROTATE
}
