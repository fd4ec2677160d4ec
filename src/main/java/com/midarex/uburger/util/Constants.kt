/*
 * Collects app-wide constant values: date patterns, the HTTP codes CallbackWrapper matches, input
 * length limits, response flag strings, and animation and snackbar timings.
 */
package com.midarex.uburger.util

abstract class Constants {
    companion object {
        const val DATE_FORMAT = "dd/MM/yy"
        const val DATE_FORMAT_OUTPUT = "MM/yy"

        /**
         * CallbackWrapper.onNext compares status codes with these two values to pick fixed
         * messages before it falls back to HttpException.
         */
        const val HTTP_ERROR_429 = 429
        const val HTTP_ERROR_401 = 401

        const val MIN_CODE_LENGTH = 5
        const val MIN_PASSWORD_LENGTH = 6
        const val MIN_PHONE_NUMBER_LENGTH_MIN = 8
        const val MIN_PHONE_NUMBER_LENGTH_MAX = 15

        const val SUCCESS_RESPONSE = "1"
        const val FAILED_RESPONSE = "0"
        const val SUCCESS = "SUCCESS"
        const val FAILED = "FAILED"

        const val VERY_LONG_SNACK_BAR = 3000

        const val DEFAULT_NUMBER_OF_COLUMNS_GRID = 3

        const val MAX_LINE_LENGTH = 6

        const val TRANSITION_FADE_DEFAULT_TIME = 300
        const val TRANSITION_MOVE_DEFAULT_TIME = 1000

        const val PARALLAX_ENTER = -0.65f

        /*Validation*/
        const val MAX_DESCRIPTION_LENGTH = 60
    }
}
