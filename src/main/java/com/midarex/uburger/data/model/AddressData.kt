package com.midarex.uburger.data.model

import com.lanlera.data.model.Data

/**
 * The payload of a removed address: only its errors are read.
 */
class AddressData : Data()
