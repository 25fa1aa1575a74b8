package model;

/**
 * A freeway service area as the service-area panel shows it: the hint text, in which "{0}" stands
 * for replaceText (highlighted), and the address of the service area's parking page.
 */
public class ServiceAreaInfo {

	public String url;
	public String suggestHint;
	public String replaceText;
}
