/*
 * Shows an AlertDialog with a slider that the user must drag to the end to verify. When the slider
 * is released at its maximum, the hint changes, the dialog closes and onVerified runs. The cancel
 * button closes the dialog without calling back.
 */
package com.zalvaren.mobile.n8q4link.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import com.zalvaren.mobile.n8q4link.R

object SlideVerificationDialog {

    fun show(context: Context, onVerified: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_slide_verification, null)
        val hint = view.findViewById<TextView>(R.id.slideHint)
        val control = view.findViewById<SeekBar>(R.id.slideControl)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .create()

        // Progress during the drag is ignored, and only the release position counts.
        control.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            // Only a slide to the very end verifies; anything less snaps back to the start.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Needs an exact match: with a max of 100, a release at 100 passes while one at 99
                // resets to 0.
                if (seekBar.progress == seekBar.max) {
                    hint.setText(R.string.slide_verification_complete)
                    dialog.dismiss()
                    onVerified()
                } else {
                    seekBar.progress = 0
                }
            }
        })

        dialog.show()
    }
}
