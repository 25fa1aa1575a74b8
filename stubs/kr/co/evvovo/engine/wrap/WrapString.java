package kr.co.evvovo.engine.wrap;

/**
 * Stand-in for the navigation engine's out-parameter holder of one String (the native engine
 * cannot be had): the engine writes its answer into value.
 */
public class WrapString
{
	public String value = "";

	public WrapString()
	{
	}

	public WrapString(String value)
	{
		this.value = value;
	}
}
