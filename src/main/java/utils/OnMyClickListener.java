/*
 * Single callback reporting which list position was clicked.
 */
package utils;

public interface OnMyClickListener {
    void onItemClick(int position);
}
