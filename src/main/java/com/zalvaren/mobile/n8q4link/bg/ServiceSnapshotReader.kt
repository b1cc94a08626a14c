/*
 * Converts snapshots to and from a three-element LongArray of status ordinal, generation and
 * revision. `read` returns null for a missing, wrongly sized or out-of-range array instead of
 * throwing.
 */
package com.zalvaren.mobile.n8q4link.bg

import com.zalvaren.mobile.n8q4link.constant.Status

object ServiceSnapshotReader {

    private const val SNAPSHOT_SIZE = 3

    fun read(readSnapshot: () -> LongArray?): ServiceRuntimeSnapshot? {
        val snapshot = readSnapshot() ?: return null
        if (snapshot.size != SNAPSHOT_SIZE) {
            return null
        }

        val ordinal = snapshot[0]
        val attemptGeneration = snapshot[1]
        val revision = snapshot[2]
        // The ordinal range check makes `toInt` lossless; negative generations or revisions are
        // rejected.
        if (ordinal !in 0..Int.MAX_VALUE || attemptGeneration < 0L || revision < 0L) {
            return null
        }

        val status = ServiceProtocolReader.status(ordinal.toInt()) ?: return null
        return ServiceRuntimeSnapshot(
            status = status,
            attemptGeneration = attemptGeneration,
            revision = revision,
        )
    }

    fun encode(
        status: Status,
        generation: Long,
        revision: Long,
    ): LongArray {
        // Does not validate its input, so negative values encode fine but fail `read`.
        return longArrayOf(status.ordinal.toLong(), generation, revision)
    }
}
