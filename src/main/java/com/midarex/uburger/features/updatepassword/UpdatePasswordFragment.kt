/*
 * Fragment whose only work is to inflate the update-password layout; it holds no state and no
 * listeners.
 */
package com.midarex.uburger.features.updatepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.midarex.uburger.R

class UpdatePasswordFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false lets the fragment manager attach the view to the container instead of the
        // inflater.
        return inflater.inflate(R.layout.fragment_update_passowrd, container, false)
    }

    companion object {
        /**
         * Factory with no arguments, so every instance is identical.
         */
        fun newInstance(): UpdatePasswordFragment {
            return UpdatePasswordFragment()
        }
    }
}
