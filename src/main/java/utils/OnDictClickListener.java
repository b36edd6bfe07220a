/*
 * Callbacks for the share, copy and favourite actions on a list item, identified by its position.
 */
package utils;

public interface OnDictClickListener {
    void onItemShareClick(int position);
    void onItemCopyClick(int position);
    void onItemFavClick(int position);
}
