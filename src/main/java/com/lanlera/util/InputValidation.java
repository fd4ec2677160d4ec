/*
 * Validates email and password input. Each check returns either the input or an error text, so a
 * caller tells them apart by comparing the result with what it passed in.
 */
package com.lanlera.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.lanlera.data.model.ErrorType;

/**
 * Each check hands back the text itself when it is valid, otherwise the error message to show.
 */
public class InputValidation {

    public static InputValidation newInstance() {
        return new InputValidation();
    }

    public String isValidEmail(String email, Context context) {
        if (TextUtils.isEmpty(email)) return message(context, ErrorType.error_email_empty);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) return message(context, ErrorType.error_email_invalid_pattern);
        return email;
    }

    public String validatePassword(String text, int minLength, Context context) {
        if (TextUtils.isEmpty(text)) return message(context, ErrorType.error_password_empty);
        // With minLength 6, "abc" fails here while "abcdef" passes.
        if (text.length() < minLength) return message(context, ErrorType.error_password_too_short);
        return text;
    }

    private String message(Context context, ErrorType error) {
        // Without a Context, the enum constant's name is returned in place of the localized
        // string.
        return context != null ? context.getString(error.getMsg()) : error.name();
    }
}
