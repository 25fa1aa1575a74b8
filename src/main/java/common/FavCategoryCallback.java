package common;

/**
 * The answer of the new-tag name dialog.
 */
public interface FavCategoryCallback {

	void onCancel();

	void onConfirm(String inputText);
}
