package com.zalvaren.mobile.n8q4link.constant

/**
 * Problems the service reports to its clients. Sent as ordinals, like [Status].
 */
enum class Alert {
    RequestVPNPermission,
    RequestNotificationPermission,
    RequestLocationPermission,
    EmptyConfiguration,
    StartCommandServer,
    CreateService,
    StartService,
}
