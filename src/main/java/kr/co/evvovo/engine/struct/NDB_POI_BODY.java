package kr.co.evvovo.engine.struct;

/**
 * The detail record of one POI: its unique code, address, telephone and admin area name.
 */
public class NDB_POI_BODY
{
	public String ubcode = "";
	public String address = "";
	public String telephone = "";
	public String admin_name = "";
}
