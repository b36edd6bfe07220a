/*
 * Callbacks for deleting or opening a recent-list item, identified by its position.
 */
package utils;

public interface OnRecentDictClickListener {
    void onItemDeleteClick(int position);

    void onItemClick(int position);
}
