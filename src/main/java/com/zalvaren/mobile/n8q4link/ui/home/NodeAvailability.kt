package com.zalvaren.mobile.n8q4link.ui.home

/** Whether nodes have been loaded yet and, if so, whether any are available. */
enum class NodeAvailability {
    /**
     * Unlike EMPTY, the node list has not finished loading, so no conclusion about available nodes
     * can be drawn yet.
     */
    NOT_LOADED,
    EMPTY,
    AVAILABLE
}
