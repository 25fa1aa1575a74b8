package kr.co.evvovo.engine.wrap;

/**
 * Stand-in for the navigation engine's out-parameter holder of one double (the native engine
 * cannot be had): the engine writes its answer into value.
 */
public class WrapDouble
{
	public double value = 0;

	public WrapDouble()
	{
	}

	public WrapDouble(double value)
	{
		this.value = value;
	}
}
