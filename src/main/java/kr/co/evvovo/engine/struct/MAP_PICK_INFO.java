package kr.co.evvovo.engine.struct;

/**
 * What the engine found at a picked map point: the point, its road link, its WGS84 position and
 * the POI there if any (poi_idx -1 when none).
 */
public class MAP_PICK_INFO
{
	public int info_type;
	public int map_x;
	public int map_y;
	public int map_idx;
	public int link_idx;
	public double lat;
	public double lon;
	public int poi_idx;
	public String name;

	public MAP_PICK_INFO()
	{
		init();
	}

	public void init()
	{
		info_type = 0;
		map_x = 0;
		map_y = 0;
		map_idx = -1;
		link_idx = -1;
		lat = 0;
		lon = 0;
		poi_idx = -1;
		name = "";
	}
}
