/*
 * Whether the home hero drawable is shown still or looped.
 */
package com.zalvaren.mobile.n8q4link.ui.home

enum class HomeHeroPlayback {
    STATIC,
    LOOP
}
