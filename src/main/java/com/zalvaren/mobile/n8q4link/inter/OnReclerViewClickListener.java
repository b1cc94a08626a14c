/*
 * Click callbacks for list items, each given the position that was clicked.
 */
package com.zalvaren.mobile.n8q4link.inter;

public interface OnReclerViewClickListener {
    void onClick(int pos);
    void onLongClick(int pos);
}
