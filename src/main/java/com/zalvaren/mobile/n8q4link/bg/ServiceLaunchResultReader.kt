package com.zalvaren.mobile.n8q4link.bg

object ServiceLaunchResultReader {

    private const val RESULT_SIZE = 5

    /**
     * Layout: [requestedGeneration, accepted (1 or 0), statusOrdinal, attemptGeneration, revision].
     */
    fun encode(result: ServiceLaunchResult): LongArray =
        longArrayOf(
            result.requestedGeneration,
            if (result.accepted) 1L else 0L,
            result.snapshot.status.ordinal.toLong(),
            result.snapshot.attemptGeneration,
            result.snapshot.revision,
        )

    /**
     * Returns null for a missing or empty array (no result held), a wrong length, or a snapshot
     * part that ServiceSnapshotReader rejects.
     */
    fun read(encoded: LongArray?): ServiceLaunchResult? {
        if (encoded == null || encoded.size != RESULT_SIZE) return null
        val accepted = when (encoded[1]) {
            1L -> true
            0L -> false
            else -> return null
        }
        val snapshot = ServiceSnapshotReader.read { encoded.copyOfRange(2, RESULT_SIZE) } ?: return null
        return ServiceLaunchResult(
            requestedGeneration = encoded[0],
            accepted = accepted,
            snapshot = snapshot,
        )
    }
}
