package com.midarex.uburger.data.model

/**
 * Wraps an Address with list UI state; both flags start false.
 */
class AddressViewModel(val address: Address, var isSelected: Boolean = false, var hasOptionsLayoutExpanded: Boolean = false)
