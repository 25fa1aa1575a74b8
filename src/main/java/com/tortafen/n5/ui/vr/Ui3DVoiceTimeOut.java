package com.tortafen.n5.ui.vr;

/**
 * The hint that the voice cloud could not be reached (opened without a hint type); after it,
 * listening starts again on the voice main screen.
 */
public class Ui3DVoiceTimeOut extends UI3DVoiceHint {
}
