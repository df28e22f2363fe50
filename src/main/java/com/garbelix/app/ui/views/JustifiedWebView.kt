/*
 * Shows a string as justified HTML text inside a WebView, with color and size read from XML
 * attributes. init reads the attributes once and turns the scrollbars off. After that, every
 * setText rebuilds the whole page: color, size and text are formatted into an HTML template and
 * loaded, then the background and layer type are applied again.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.utils.ResourcesProvider
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class JustifiedWebView : WebView {

    /**
     * Never assigned in this class, so it stays 0, which as an ARGB color is fully transparent.
     */
    private var backgroundColor = 0

    /**
     * Filled in order with a CSS color, a whole pixel size and the text, which is placed into the
     * markup as given.
     */
    private val core =
        "<html><body><span style='text-align:justify;color:%s;font-size:%dpx;margin: 0px 0px 0px 0px;'>%s</span></body></html>"

    /**
     * Holds the same values with the style on the body instead of a span, and is used only by the
     * catch branch.
     */
    private val core2 =
        "<html><body style='text-align:justify;color:%s;font-size:%dpx;margin: 0px 0px 0px 0px;'>%s</body></html>"

    private var text: String? = ""
    private var textColor = 0
    private var textSize = 0

    /**
     * This constructor skips init, so the scrollbars stay enabled and nothing is loaded until
     * setText is called.
     */
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(c: Context, attrs: AttributeSet?) {
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
        webChromeClient = object : WebChromeClient() {}

        val a = c.obtainStyledAttributes(attrs, com.garbelix.app.R.styleable.JustifiedWebView, 0, 0)
        try {
            text = a.getString(com.garbelix.app.R.styleable.JustifiedWebView_text)
            textColor = a.getColor(com.garbelix.app.R.styleable.JustifiedWebView_textColor, 0)
            textSize = a.getDimensionPixelSize(com.garbelix.app.R.styleable.JustifiedWebView_textSize, 14)
            // A size from the attribute is in screen pixels and becomes a dp count for the CSS px
            // value, since WebView CSS pixels are scaled by screen density. The default 14 is one already.
            if (a.hasValue(com.garbelix.app.R.styleable.JustifiedWebView_textSize)) {
                textSize = (ResourcesProvider.convertPixelsToDp(textSize.toFloat())).toInt()
            }
        } finally {
            a.recycle()
        }
        // Loads the page for the XML text at once, even when that attribute is missing and text is
        // null.
        reloadData()
    }

    fun setText(text: String?) {
        this.text = text
        reloadData()
    }

    private fun reloadData() {
        settings.defaultTextEncodingName = "utf-8"
        // For example a textColor of 0xFF336699 masks to 0x336699 and becomes "#336699", while the
        // default 0 gives "#000000".
        try {
            // Color is written as its RGB part, without alpha
            val d =
                String.format(
                    core,
                    "#" + String.format("%06x", textColor and 0xFFFFFF),
                    textSize,
                    text.emptyOnNull()
                )
            // The UTF-8 bytes are passed as base64, so characters such as '#' or '%' in the markup
            // reach the page unchanged.
            loadData(
                Base64.encodeToString(d.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT),
                "text/html; charset=utf-8",
                "base64"
            )
        } catch (e: UnsupportedEncodingException) {
            val d: String =
                String.format(
                    core2,
                    "#" + String.format("%06x", textColor and 0xFFFFFF),
                    textSize,
                    text.emptyOnNull()
                )
            loadData(d, "text/html", "utf-8")
        }
        super.setBackgroundColor(backgroundColor)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
}
