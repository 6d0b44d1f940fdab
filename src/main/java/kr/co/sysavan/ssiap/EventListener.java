package kr.co.sysavan.ssiap;

/**
 * Listener slot of PurchaseManager; nothing sets one.
 */
interface EventListener {
}
