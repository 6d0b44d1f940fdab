/*
 * Response callback that holds a player client, a listener and a name. Its onResponse body is
 * empty, so any response has no effect.
 */
package kr.co.sysavan.api;

final class EmptyCallback implements ResponseCallback {

    final PlayerClient player;
    final EmptyListener listener;
    final String name;

    EmptyCallback(PlayerClient client, EmptyListener listener, String name) {
        this.player = client;
        this.listener = listener;
        this.name = name;
    }

    @Override
    public final void onResponse(boolean succeed, String body) {
    }
}
