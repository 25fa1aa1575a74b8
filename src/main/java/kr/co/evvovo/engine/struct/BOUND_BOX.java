package kr.co.evvovo.engine.struct;

/**
 * A rectangle in engine map coordinates, used for area avoidances.
 */
public class BOUND_BOX
{
	public int xmin;
	public int ymin;
	public int xmax;
	public int ymax;

	public BOUND_BOX(int xmin, int ymin, int xmax, int ymax)
	{
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}
}
