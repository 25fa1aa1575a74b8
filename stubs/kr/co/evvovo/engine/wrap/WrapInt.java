package kr.co.evvovo.engine.wrap;

/**
 * Stand-in for the navigation engine's out-parameter holder of one int (the native engine
 * cannot be had): the engine writes its answer into value.
 */
public class WrapInt
{
	public int value = 0;

	public WrapInt()
	{
	}

	public WrapInt(int value)
	{
		this.value = value;
	}
}
