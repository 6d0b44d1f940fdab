/*
 * Response callback that erases the stored public key, private key, realm and player name once a
 * request succeeds, by saving null under each preference key.
 */
package kr.co.sysavan.api;

final class ClearKeysCallback implements ResponseCallback {

    final PlayerClient player;
    final LogoutListener listener;

    ClearKeysCallback(PlayerClient client, LogoutListener listener) {
        this.player = client;
        this.listener = listener;
    }

    @Override
    public final void onResponse(boolean succeed, String body) {
        // A failed request leaves every stored value as it was.
        if (!succeed)
            return;

        this.player.saveString("SSAPI_PUBLIC_KEY", null);
        this.player.saveString("SSAPI_PRIVATE_KEY", null);
        this.player.saveString("SSAPI_REALM", null);
        this.player.saveString("SSAPI_PLAYER_INFO_NAME", null);
    }
}
