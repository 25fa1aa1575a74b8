/*
 * Provides a map panel for a service area. It inflates its layout into itself, takes click
 * listeners from outside and shows a hint with one colored phrase. bindData keeps the area's url,
 * which getUrl returns later, and sends the hint text to HighlightFormatter. HighlightFormatter
 * puts line breaks where the hint has full-width commas, substitutes the {0} placeholder, and
 * colors the substituted text.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.tortafen.naviking3d.R

import binding.ServiceAreasBinding

import model.ServiceAreaInfo

class ServiceAresPanel : ConstraintLayout {

    private lateinit var binding: ServiceAreasBinding
    private var url: String? = null

    /**
     * The only constructor takes an AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated layout directly to this panel.
        binding = DataBindingUtil.inflate(inflater, R.layout.map_group_service_areas, this, true)
    }

    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setButtonListeners(onBtnLayoutClick: View.OnClickListener, onBtnCloseClick: View.OnClickListener) {
        binding.btnLayout.setOnClickListener(onBtnLayoutClick)
        binding.btnClose.setOnClickListener(onBtnCloseClick)
    }

    fun bindData(
        ctx: Context, spotInfo: ServiceAreaInfo?,
        highlight: Boolean
    ) {
        // With null, the previous url and hint text stay on the panel.
        if (spotInfo == null) return

        url = spotInfo.url
        val formatter = HighlightFormatter()
        binding.tvHint.text = formatter.buildHighlightedText(
            ctx, spotInfo.suggestHint!!,
            spotInfo.replaceText!!
        )
    }

    inner class HighlightFormatter {
        private val template = "{0}"
        fun buildHighlightedText(
            ctx: Context,
            suggestHint: String,
            replaceText: String
        ): SpannableString {
            // Every full-width comma becomes a line break, e.g. "前方{0}，請休息" becomes
            // "前方{0}\n\r請休息".
            val wrappedName = suggestHint.replace("，", "\n\r")

            // With an empty replace text the {0} placeholder stays in the shown text unchanged.
            if (replaceText.isEmpty()) return SpannableString(wrappedName)

            // Case-insensitive replace of every {0}; with replaceText "A" the example becomes
            // "前方A\n\r請休息".
            val wrappedText = wrappedName.replace(template, replaceText, true)
            val formattedText = SpannableString(wrappedText)
            // The span marks the first occurrence of replaceText, which can fall before the
            // placeholder. If the text is absent, nothing is highlighted.
            val replaceBeginPosition = wrappedText.indexOf(replaceText)
            if (replaceBeginPosition < 0) return formattedText
            // In the example the span covers indices 2 to 3, just the letter A.
            val replaceEndPosition = replaceBeginPosition + replaceText.length
            val colorSpan = ForegroundColorSpan(
                ctx.resources.getColor(
                    R.color.service_area_panel_highlight_text_color
                )
            )
            // Flags 0 means no inclusive or exclusive flags are passed.
            formattedText.setSpan(colorSpan, replaceBeginPosition, replaceEndPosition, 0)
            return formattedText
        }
    }
}
