package kr.co.evvovo.engine.struct;

/**
 * One POI kind of the NDB kind tree. kind_code is five digits: the ten-thousands give the first
 * level, the hundreds the second and the units the third.
 */
public class NDB_KIND_INFO
{
	public int kind_code;
	/** Place of the kind at each level among its siblings; -1 for levels below the kind. */
	public int kind1_idx = -1;
	public int kind2_idx = -1;
	public int kind3_idx = -1;
	public String kind1_name = "";
	public String kind2_name = "";
	public String kind3_name = "";
}
