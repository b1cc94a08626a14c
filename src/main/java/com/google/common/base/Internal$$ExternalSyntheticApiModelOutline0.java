/*
 * Static helpers that each forward one call to an Android view, autofill, resources or stream API,
 * so callers can reach those methods through this single class. None of them holds state, and each
 * one returns exactly what the wrapped call returns.
 */
package com.google.common.base;

import android.content.res.loader.ResourcesLoader;
import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import android.widget.FrameLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.stream.BaseStream;

public final /* synthetic */ class Internal$$ExternalSyntheticApiModelOutline0 {
    /**
     * Builds a fresh, empty ResourcesLoader on every call; no instance is cached or shared.
     */
    public static /* synthetic */ ResourcesLoader m() {
        return new ResourcesLoader();
    }

    public static /* synthetic */ WindowInsets m(FrameLayout layout) {
        return layout.getRootWindowInsets();
    }

    public static /* synthetic */ AutofillId m(TextInputLayout layout) {
        return layout.getAutofillId();
    }

    public static /* synthetic */ void m_2() {
    }

    public static /* synthetic */ void m(SearchBar searchBar, Runnable callback) {
        searchBar.setHandwritingDelegatorCallback(callback);
    }

    /**
     * The four offsets are passed through unchanged, in left, top, right, bottom order.
     */
    public static /* synthetic */ void m(SearchBar searchBar, float left, float top, float right, float bottom) {
        searchBar.setHandwritingBoundsOffsets(left, top, right, bottom);
    }

    public static /* synthetic */ void m(NavigationBarItemView navigationBarItemView, boolean enabled) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(enabled);
    }

    /**
     * This shares its parameter list with the overload below, so it needs the distinct name; it
     * fills the structure through the virtual-structure callback instead of the plain one.
     */
    public static /* synthetic */ void m$1(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags);
    }

    public static /* synthetic */ void m(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillStructure(viewStructure, flags);
    }

    /**
     * Closing the stream also runs any close handlers registered on it.
     */
    public static /* synthetic */ void m(BaseStream baseStream) {
        baseStream.close();
    }
}
