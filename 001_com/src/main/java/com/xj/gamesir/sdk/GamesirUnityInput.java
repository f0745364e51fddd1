package com.xj.gamesir.sdk;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the pads' reports and events to the game: each goes to Unity's "Main Camera" as
 * "gamepadIndex:values".
 */
public final class GamesirUnityInput implements IGameSirEventListener {

    /** packet: 16 button values then 8 axis values, each followed by a comma */
    public static void messgae(int gamepadIndex, String packet) {
        // Example: pad 2 sends "2:" followed by the packet unchanged.
        UnityPlayer.UnitySendMessage("Main Camera", "OnGamesirPacket", gamepadIndex + ":" + packet);
    }

    @Override
    public void onGamesirAxisEvent(AxisEvent event) {
        // Example: "1:0.5,-1.0,0.0,0.0,0.0,1.0,0.0,0.0". The axes follow AxisEvent's field order.
        UnityPlayer.UnitySendMessage("Main Camera", "OnGamesirAxis", event.getGamepadIndex() + ":"
                + event.getLeft3DX() + "," + event.getLeft3DY() + "," + event.getRight3DZ() + ","
                + event.getRight3DRZ() + "," + event.getL2() + "," + event.getR2() + ","
                + event.getHatX() + "," + event.getHatY());
    }

    @Override
    public void onGamesirButtonEvent(ButtonEvent event) {
        // Sends the key mask and then the action, e.g. "1:4,0" for a press.
        UnityPlayer.UnitySendMessage("Main Camera", "OnGamesirButton", event.getGamepadIndex() + ":"
                + event.getKeyCode() + "," + event.getAction());
    }

    @Override
    public void onGamesirCompositeButtonEvent(CompositeButtonEvent event) {
        UnityPlayer.UnitySendMessage("Main Camera", "OnGamesirCompositeButton", event.getGamepadIndex() + ":"
                + event.getCompositeName() + "," + event.getAction());
    }
}
