package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * Told when a view has faded out.
 */
interface FadeListener {

    /**
     * Called with the view once its fade-out has ended.
     */
    void onFadeOut(View view);
}
