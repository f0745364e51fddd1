package com.welvaren.sdk.base.login;

/**
 * A finished login whose result the game has not been given yet (auto login shows the account
 * page first).
 */
interface LoginResult {

    /**
     * Hands the held result to the game. It is called from the account page's continue button.
     */
    void deliver();
}
