package com.xj.gamesir.sdk;

/**
 * Receives the pad events CodeReceiverHelper makes from the readers' broadcasts.
 */
public interface IGameSirEventListener {
    /**
     * GamesirUnityInput implements all three and forwards each to Unity.
     */
    void onGamesirAxisEvent(AxisEvent event);
    void onGamesirButtonEvent(ButtonEvent event);
    void onGamesirCompositeButtonEvent(CompositeButtonEvent event);
}
