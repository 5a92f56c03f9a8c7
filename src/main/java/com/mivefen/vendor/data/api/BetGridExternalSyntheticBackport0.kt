/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.mivefen.vendor.data.api

class BetGridExternalSyntheticBackport0
