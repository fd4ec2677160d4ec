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
        // Passing false leaves attaching to the fragment manager; the container only supplies
        // layout parameters.
        val fragmentView = inflater.inflate(R.layout.fragment_update_passowrd, container, false)

        return fragmentView
    }

    companion object {
        /**
         * Takes no arguments, so there is nothing to restore.
         */
        fun newInstance(): UpdatePasswordFragment {
            return UpdatePasswordFragment()
        }
    }
}
