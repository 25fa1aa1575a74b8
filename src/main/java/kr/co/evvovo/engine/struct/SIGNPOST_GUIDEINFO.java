package kr.co.evvovo.engine.struct;

/**
 * One signpost ahead on the route: its text, exit number, turn type and whether the route takes
 * it.
 */
public class SIGNPOST_GUIDEINFO
{
	public String info = "";
	public String exit_num = "";
	public int turn_type;
	public boolean is_active;
}
