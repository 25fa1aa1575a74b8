package kr.co.evvovo.engine.struct;

/**
 * What is left of the guided route: distance in metres, time in minutes and the arrival time as
 * HHMMSS.
 */
public class RG_REMAIN_INFO
{
	public int dist;
	public int time;
	public int etaTime;
}
