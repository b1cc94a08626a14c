// Stands in for Anko's top-level extension org.jetbrains.anko.setTextColorResource (Anko is not
// served): sets a TextView's text colour from a colour resource.
package org.jetbrains.anko

import android.widget.TextView
import androidx.core.content.ContextCompat

fun TextView.setTextColorResource(colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))
