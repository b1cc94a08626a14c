/*
 * Ties a stats session to one created view so that callbacks from an older view are dropped.
 * onViewCreated issues an increasing view generation. start and stop return START or STOP only on
 * a real change, and canDeliver needs the generation to be both current and running.
 */
package com.zalvaren.mobile.n8q4link.ui.home

class ConnectionStatsSessionCoordinator {
    private var nextViewGeneration = 0L
    private var activeViewGeneration: Long? = null
    private var runningViewGeneration: Long? = null

    @Synchronized
    fun onViewCreated(): Long {
        nextViewGeneration += 1
        activeViewGeneration = nextViewGeneration
        return nextViewGeneration
    }

    @Synchronized
    fun start(viewGeneration: Long): StatsSessionAction {
        // Example: after view 2 is created, start(1) returns NONE.
        if (activeViewGeneration != viewGeneration || runningViewGeneration == viewGeneration) {
            return StatsSessionAction.NONE
        }
        runningViewGeneration = viewGeneration
        return StatsSessionAction.START
    }

    @Synchronized
    fun stop(viewGeneration: Long): StatsSessionAction {
        if (runningViewGeneration != viewGeneration) return StatsSessionAction.NONE
        runningViewGeneration = null
        return StatsSessionAction.STOP
    }

    /**
     * Destroying an older view leaves the newer active generation in place, but it still stops a
     * session that the older view was running.
     */
    @Synchronized
    fun onViewDestroyed(viewGeneration: Long): StatsSessionAction {
        if (activeViewGeneration == viewGeneration) {
            activeViewGeneration = null
        }
        return stop(viewGeneration)
    }

    @Synchronized
    fun canDeliver(viewGeneration: Long): Boolean =
        activeViewGeneration == viewGeneration &&
            runningViewGeneration == viewGeneration
}
