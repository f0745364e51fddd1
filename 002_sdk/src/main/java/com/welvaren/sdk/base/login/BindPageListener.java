package com.welvaren.sdk.base.login;

/**
 * The actions of the BindPage.
 */
interface BindPageListener {

    void onContinue();

    void onSwitchAccount();

    /**
     * Reached only for guest accounts, where the bind button shows.
     */
    void onBind();
}
