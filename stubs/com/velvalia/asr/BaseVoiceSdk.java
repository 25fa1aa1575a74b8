/*
 * Stand-in for com.velvalia.asr.BaseVoiceSdk of the cloud voice SDK (outside code this project
 * does not hold): the base of a voice SDK wrapper, as the voice screens call it (play queue,
 * recognition, commands). The app's HciCloudAsrSdk is the one that does the work.
 */
package com.velvalia.asr;

public abstract class BaseVoiceSdk {

	public abstract void ClearPlay();

	public abstract void AddWaveBufferToPlay(short[] samples);

	public abstract void StartPlay(boolean bBeep);

	public abstract void stopPlay();

	public abstract void ReleasePlay();

	public abstract void stopRecog();

	public abstract int addCommand(String strCmd, boolean bIsName, int nCmdID, int nCmdAttribute);
}
