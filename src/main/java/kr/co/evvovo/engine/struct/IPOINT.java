package kr.co.evvovo.engine.struct;

/**
 * A point in engine map coordinates (TWD97 TM2 metres).
 */
public class IPOINT
{
	public int x;
	public int y;

	public IPOINT()
	{
	}

	public IPOINT(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
