/*
 * Shows a dialog asking for a star rating and feedback text, where feedback is required whenever
 * the rating is two or lower. Listeners on the rating bar and the text field re-run the same
 * check, so the field error updates live. The Done button repeats the check before handing the
 * rating and trimmed text to the host-set listener and dismissing. Every view lookup goes through
 * the fragment's view, so it depends on that view existing.
 */
package com.midarex.uburger.features.tabbedpage

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midarex.uburger.R

class RateExperienceDialogFragment : DialogFragment() {

    /**
     * Set by the host; when it is null, Done still validates and dismisses but reports nothing.
     */
    var onFeedbackSubmitClickListener: OnFeedbackSubmitClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_rate_your_experience, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        view!!.findViewById<RatingBar>(R.id.ratingBarExperience)
            .setOnRatingBarChangeListener { ratingBar, _, _ ->
                checkToShowIfFieldIsRequired(ratingBar.rating, getFeedbackText())
            }

        view!!.findViewById<TextInputEditText>(R.id.textInputEditTextFeedbackValue)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkToShowIfFieldIsRequired(
                        view!!.findViewById<RatingBar>(R.id.ratingBarExperience).rating,
                        s.toString()
                    )
                }
            })

        view!!.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            val ratingValue = view!!.findViewById<RatingBar>(R.id.ratingBarExperience).rating
            // A rating of zero means no star was chosen; it is rejected with a toast before the
            // feedback rule is checked.
            if (ratingValue == 0f) {
                Toast.makeText(
                    requireActivity(), "Rating between 1 to 5 is required",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            val feedbackText = getFeedbackText()
            if (checkToShowIfFieldIsRequired(
                    ratingValue,
                    feedbackText
                )
            ) {
                return@setOnClickListener
            }

            onFeedbackSubmitClickListener?.onClick(it, ratingValue, feedbackText)
            dismiss()
        }
    }

    /**
     * Returns true and shows the required error when the rating is at most two and the text is
     * empty, and otherwise clears the error. For example, 2.0 with empty text blocks submission,
     * while 3.0 with empty text passes.
     */
    fun checkToShowIfFieldIsRequired(rating: Float, feedbackText: String): Boolean {
        if (rating <= 2 && TextUtils.isEmpty(feedbackText)) {
            view!!.findViewById<TextInputLayout>(R.id.textInputLayoutFeedback).error =
                getString(R.string.this_field_is_required)
            return true
        } else {
            view!!.findViewById<TextInputLayout>(R.id.textInputLayoutFeedback).error = null
        }
        return false
    }

    /**
     * Trimmed, so text made only of spaces counts as empty for the feedback rule at Done.
     */
    fun getFeedbackText(): String {
        return view!!.findViewById<TextInputEditText>(R.id.textInputEditTextFeedbackValue)
            .text.toString().trim()
    }

    interface OnFeedbackSubmitClickListener {
        fun onClick(view: View, rating: Float, feedback: String)
    }
}
