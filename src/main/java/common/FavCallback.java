package common;

/**
 * Told when the favorites or their tags changed, so a list shows them again.
 */
public interface FavCallback {

	void onStart();

	void onSuccess();

	void onItemChanged(long itemNumber, int itemType);
}
