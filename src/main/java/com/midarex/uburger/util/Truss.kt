/*
 * pushSpan records the current text length with the span on a LIFO stack, and popSpan applies that
 * span from the recorded offset to the current end. build closes every span still open, innermost
 * first.
 */
package com.midarex.uburger.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import java.util.ArrayDeque

/**
 * Builds styled text: a pushed span covers everything appended until it is popped.
 */
class Truss {
    private val builder = SpannableStringBuilder()
    private val stack = ArrayDeque<Pair<Int, Any>>()

    fun append(text: String): Truss {
        builder.append(text)
        return this
    }

    fun pushSpan(span: Any): Truss {
        stack.push(Pair(builder.length, span))
        return this
    }

    fun popSpan(): Truss {
        // Throws NoSuchElementException when more spans are popped than were pushed.
        val (start, span) = stack.pop()
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence {
        while (stack.isNotEmpty()) popSpan()
        return builder
    }
}
