/*
 * Adds system-bar insets to design spacing, e.g. padding 16 plus status bar 24 gives 40.
 */
package com.zalvaren.mobile.n8q4link.ui.navigation

object MainEdgeToEdgeInsets {
    fun homeTopPadding(designPadding: Int, statusBarInset: Int): Int = designPadding + statusBarInset

    fun tabBottomMargin(designMargin: Int, navigationBarInset: Int): Int = designMargin + navigationBarInset
}
