package com.tortafen.widget;

/**
 * Told of the words the handwriting recogniser read from the strokes, best first.
 */
public interface FingerPaintListener {

	void OnInputDone(String[] words);
}
