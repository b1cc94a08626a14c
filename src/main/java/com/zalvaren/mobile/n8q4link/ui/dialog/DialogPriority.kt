/*
 * Ranks dialog kinds by weight, and DialogCoordinator.next picks the highest weight first.
 */
package com.zalvaren.mobile.n8q4link.ui.dialog

enum class DialogPriority(val weight: Int) {
  NOTICE(10),
  APP_UPDATE(15),
  MEMBERSHIP_EXPIRED(20),
  PAYMENT_RESULT(30),
  REGION_BLOCKED(34),
  REQUIRED_UPDATE(35),
  VPN_PERMISSION(40),
  SESSION_EXPIRED(50),
}
