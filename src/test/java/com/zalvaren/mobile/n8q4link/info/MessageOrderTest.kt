package com.zalvaren.mobile.n8q4link.info

import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryMessage
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryPagePolicy
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order of the messages screen: newest first by parsed time, blank ones dropped, a time that does not parse last. */
class MessageOrderTest {
    @Test
    fun newestFirstBlankDroppedUnparsedLast() {
        val messages = listOf(
            AuxiliaryMessage("morning", "Tip", "a", "2026-01-02T09:00:00.000+0800"),
            AuxiliaryMessage("unparsed", "Tip", "b", "2026-01-03 09:00:00"),
            AuxiliaryMessage("blank", "Tip", " ", "2026-01-04T09:00:00.000+0800"),
            // 10:00 at +0800, so later than "morning" although its text sorts before it
            AuxiliaryMessage("later", "Tip", "c", "2026-01-02T02:00:00.000+0000"),
        )
        assertEquals(listOf("later", "morning", "unparsed"), AuxiliaryPagePolicy.cleanMessages(messages).map { it.id })
    }
}
