/*
 * Results of MeDisplayPolicy.accountState: logged out, no account name, or usable account.
 */
package com.zalvaren.mobile.n8q4link.ui.me

enum class MeAccountState { LOGIN_REQUIRED, ACCOUNT_UNAVAILABLE, ACCOUNT }
