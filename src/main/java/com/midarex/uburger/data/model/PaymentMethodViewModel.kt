/*
 * Pairs a PaymentMethod with a mutable flag that defaults to enabled.
 */
package com.midarex.uburger.data.model

data class PaymentMethodViewModel(val data: PaymentMethod, var isEnabled:Boolean = true)
