package kr.co.evvovo.engine.struct;

/**
 * Guide entry of one route part as the engine fills it in RG_GetGuideInfo.
 */
public class RG_GUIDE_INFO
{
	/** Distance in metres from the start of the part to its target. */
	public int targDist;
	/** Index of the part whose end is this part's guide target. */
	public int targIdx;
	public int snd_dist;
	public int snd_dir_code;
	/** Voice code of the target: 7 mid point, 8 destination. */
	public int snd_info_code;
	public int iRoadType;
	public String cpDirName;
	public String rname;
	public String cname;
	public int img_idx;
	public int disItem;
	public int targX;
	public int targY;
	public int nodeX;
	public int nodeY;

	public int kwt_RoadId;
	public int kwt_rclass;
	public int kwt_kind;
	public int kwt_RoadSpeed;
	public int kwt_RoadNo;
	public int map_idx;
	public int link_idx;
	public int se;
	public int length;
	public int kwt_state;
	public int kwt_zlevel;
}
