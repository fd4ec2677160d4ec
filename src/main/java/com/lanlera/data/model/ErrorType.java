/*
 * Validation errors, each pairing a numeric id with a string resource for its message, grouped by
 * login, sign-up and password-reset checks.
 */
package com.lanlera.data.model;

import com.lanlera.R;

public enum ErrorType {

    error_email_empty(0, R.string.error_email_empty),
    error_email_invalid_pattern(1, R.string.error_email_invalid_pattern),

    error_password_empty(2, R.string.error_password_empty),
    error_password_too_short(3, R.string.error_password_too_short),

    //Errors in sign up
    error_password_not_match(4, R.string.error_password_not_match),
    error_fullname_too_short(5, R.string.error_fullname_too_short),
    error_fullname_not_valid(6, R.string.error_fullname_not_valid),
    error_email_not_supported(7, R.string.error_email_not_supported),

    //Errors in Reset password
    error_reset_password_code_too_short(8, R.string.error_reset_password_code_too_short);


    /**
     * Ids run 0 to 8 in declaration order, independent of ordinal().
     */
    private final int id;
    /**
     * A string resource id, not text; it needs a Context to resolve.
     */
    private final int msg;

    ErrorType(int id, int msg) {
        this.id = id;
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public int getMsg() {
        return msg;
    }
}
