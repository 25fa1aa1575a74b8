package kr.co.evvovo.engine;

/**
 * Stand-in for the navigation engine's callback interface (the native engine cannot be had): the
 * app hands an implementation to UI_InitializeAll, and the engine plays its guide sounds through
 * it.
 */
public interface evvovo_listener
{
	boolean SNDfileLoad(String SNDfile);

	void SNDplayer_SetVolume(int value);

	void SNDplayer_Play(String nSndFile);

	int SNDplayer_GetVolume();

	boolean RouteSearchFinished();
}
