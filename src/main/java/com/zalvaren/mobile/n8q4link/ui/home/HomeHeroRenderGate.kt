package com.zalvaren.mobile.n8q4link.ui.home

/**
 * Skips re-rendering the hero while its resource and playback mode are unchanged.
 */
class HomeHeroRenderGate {
    private var renderedHeroRes: Int? = null
    private var renderedPlayback: HomeHeroPlayback? = null

    fun shouldRender(visual: HomeVisualState): Boolean {
        // The hero is skipped only when both resource and playback match; a change in either
        // re-renders.
        if (renderedHeroRes == visual.heroRes && renderedPlayback == visual.heroPlayback) return false
        renderedHeroRes = visual.heroRes
        renderedPlayback = visual.heroPlayback
        return true
    }

    /**
     * The next shouldRender call then always returns true.
     */
    fun reset() {
        renderedHeroRes = null
        renderedPlayback = null
    }
}
