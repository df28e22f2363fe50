/*
 * Wraps a TypedEditText as a numeric trading input. XML attributes set its kind (VOLUME or TP_SL)
 * and its sign type. When tradingEditTextTypeAvailable is true, the account's saved input type
 * also picks the value format. The init block reads the attributes and picks the format before
 * setupEditText installs the input filter and the click, text, focus, key and editor listeners.
 * Typing only records whether the text changed; filtering and validation are delegated to the
 * data-actions listener and run on focus gain, on focus loss after a change, and on Enter or Done.
 * Switching format converts the current text through TradeValueConverter and rebuilds the filter.
 */
package com.garbelix.app.ui.views.fields.trade_field

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ViewsEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.ui.views.TypedEditText
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.TradeValueConverter
import com.garbelix.app.utils.stub.TextWatcherStub
import dagger.hilt.android.EntryPointAccessors
import java.math.BigDecimal

class TradingEditText(context: Context, attrs: AttributeSet) :
    TypedEditText(context, attrs),
    TextWatcherStub,
    View.OnFocusChangeListener,
    View.OnClickListener {

    enum class TradingEditTextType {
        VOLUME,
        TP_SL;

        companion object {
            /**
             * Maps an XML enum integer to the constant with that ordinal and returns null when
             * none matches, so the caller keeps its current value.
             */
            fun fromInt(value: Int): TradingEditTextType? = values().firstOrNull { it.ordinal == value }
        }
    }

    enum class TradingEditTextValueType {
        PRICE,
        PNL,
        PIPS_OR_POINTS,
        LOTS,
        MONEY,
        UNKNOWN;

        companion object {
            /**
             * These ordinals are compared with the account's stored input-type integers in
             * setInitialTradeFieldValueFormat, so reordering the constants changes how saved
             * values are read.
             */
            fun fromInt(value: Int): TradingEditTextValueType? = values().firstOrNull { it.ordinal == value }
        }
    }

    enum class TradingEditTextSignType {
        NEGATIVE,
        POSITIVE,
        BOTH;

        companion object {
            fun fromInt(value: Int): TradingEditTextSignType? = values().firstOrNull { it.ordinal == value }
        }
    }

    /**
     * Resolved lazily through a Hilt entry point on the application context, since the view is
     * built from only a Context and an AttributeSet; in the shown code it is first read in
     * setInitialTradeFieldValueFormat, and only when tradingEditTextTypeAvailable is true.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ViewsEntryPoints.TradingEditTextEntryPoint::class.java
        ).accountManager
    }

    private var onTradingEditTextDataActionsListener: OnTradingEditTextDataActionsListener? = null
    private var onTradingEditTextFocusChangedListener: OnTradingEditTextFocusChangedListener? = null
    private var onTradingEditTextDataInputTypeChangedListener: OnTradingEditTextDataInputTypeChangedListener? = null
    private var onTradingEditTextClickedListener: OnTradingEditTextClickedListener? = null

    /**
     * Last text seen by afterTextChanged; null until the first text change.
     */
    private var oldText: String? = null
    /**
     * True when the latest text change differed from the one before; it decides whether losing
     * focus triggers filterAndValidate.
     */
    private var isValueChanged: Boolean = false
    var tradingEditTextTypeAvailable: Boolean = false
    var tradingEditTextType: TradingEditTextType = TradingEditTextType.TP_SL
    /**
     * Set outside init only through setTradingEditTextValueFormat, which rebuilds the input filter
     * to match.
     */
    var tradingEditTextValueFormat: TradingEditTextValueFormat = TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
        private set
    var tradingEditTextSignType: TradingEditTextSignType = TradingEditTextSignType.BOTH

    interface OnTradingEditTextDataActionsListener {
        fun onTradingEditTextKeyboardDoneAction(editText: TradingEditText)
        fun onTradingEditTextValidate(text: String, editText: TradingEditText): Boolean
        fun onTradingEditTextFilter(text: String, editText: TradingEditText)
        fun onTradingEditTextValidationFinished(isValidData: Boolean, editText: TradingEditText)
        /**
         * Returns text to insert when the field gains focus while empty; null or empty text leaves
         * the field as it is.
         */
        fun onTradingEditTextFocusEmptyField(editText: TradingEditText): String?
    }

    interface OnTradingEditTextFocusChangedListener {
        fun onTradingEditTextFocusChanged(editText: TradingEditText, hasFocus: Boolean)
    }

    interface OnTradingEditTextDataInputTypeChangedListener {
        /**
         * Called before the text is converted, while the old format is still current.
         */
        fun onTradingEditTextDataInputTypeBeforeChange(editText: TradingEditText, tradingEditTextValueFormat: TradingEditTextValueFormat)
        fun onTradingEditTextDataInputTypeChanged(editText: TradingEditText, tradingEditTextValueFormat: TradingEditTextValueFormat)
    }

    interface OnTradingEditTextClickedListener {
        fun onnTradingEditTextClickedListener(editText: TradingEditText)
    }

    fun setTradingEditTextDataActionsListener(listener: OnTradingEditTextDataActionsListener) {
        this.onTradingEditTextDataActionsListener = listener
    }

    fun setTradingEditTextFocusChangedListener(listener: OnTradingEditTextFocusChangedListener) {
        this.onTradingEditTextFocusChangedListener = listener
    }

    fun setTradingEditTextDataInputTypeChangedListener(listener: OnTradingEditTextDataInputTypeChangedListener) {
        this.onTradingEditTextDataInputTypeChangedListener = listener
    }

    fun setOnTradingEditTextClickedListener(listener: OnTradingEditTextClickedListener) {
        this.onTradingEditTextClickedListener = listener
    }

    init {
        // Attributes are read before setInitialTradeFieldValueFormat and setupEditText so both see
        // the XML type; recycle in finally releases the TypedArray even if setup throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.TradingEditText, 0, 0).apply {
            try {
                tradingEditTextTypeAvailable = getBoolean(R.styleable.TradingEditText_tradingEditTextTypeAvailable, tradingEditTextTypeAvailable)
                val typeInt = getInt(R.styleable.TradingEditText_tradingEditTextType, tradingEditTextType.ordinal)
                // Unknown integers leave the default TP_SL in place.
                TradingEditTextType.fromInt(typeInt)?.let {
                    tradingEditTextType = it
                }
                val signInt = getInt(R.styleable.TradingEditText_tradingEditTextSignType, tradingEditTextSignType.ordinal)
                TradingEditTextSignType.fromInt(signInt)?.let {
                    tradingEditTextSignType = it
                }

                setInitialTradeFieldValueFormat()
                setupEditText()
            } finally {
                recycle()
            }
        }
    }

    private fun setupEditText() {
        setFields(EditTextFieldType.TRADING)
        // The filter depends on tradingEditTextValueFormat, which setInitialTradeFieldValueFormat
        // has already set.
        setFilters()
        disableCopyPaste = true

        val textInputEditText = binding.textInputEditText
        // VOLUME fields get a borderless, centered, fixed-width look; TP_SL fields keep the
        // TRADING field styling.
        if (tradingEditTextType == TradingEditTextType.VOLUME) {
            val textInputLayout = binding.textInputLayout
            textInputLayout.background = ResourcesProvider.getDrawableAttr(R.attr.trading_edit_text_volume_borderless_background)
            textInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesProvider.getDimension(R.dimen.trading_edit_text_volume_text_size))
            textInputEditText.setPadding(0, ResourcesProvider.getDimensionPixelSize(R.dimen.trading_edit_text_volume_field_padding_top), 0, 0)
            textInputEditText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            val layoutParams = textInputEditText.layoutParams
            layoutParams.width = ResourcesProvider.getDimensionPixelSize(R.dimen.trading_edit_text_volume_field_width)
            textInputEditText.layoutParams = layoutParams
        }

        // The view itself receives clicks, text changes and focus changes and forwards them to the
        // listeners given to the setters.
        textInputEditText.setOnClickListener(this)
        textInputEditText.addTextChangedListener(this)
        textInputEditText.onFocusChangeListener = this
        setDoneAndEnterListener()
    }

    private fun setDoneAndEnterListener() {
        editText.setOnKeyListener { _, keyCode, event ->
            if (event != null) {
                // Acting only on key release makes one Enter press run filterAndValidate once;
                // returning false lets default key handling continue.
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        filterAndValidate()
                        onTradingEditTextDataActionsListener?.onTradingEditTextKeyboardDoneAction(this)
                    }
                }
            }

            false
        }

        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                filterAndValidate()
                onTradingEditTextDataActionsListener?.onTradingEditTextKeyboardDoneAction(this)
            }

            false
        }
    }

    private fun setInitialTradeFieldValueFormat() {
        // When tradingEditTextTypeAvailable is false, VOLUME falls back to LOTS and TP_SL keeps
        // the PRICE default.
        if (tradingEditTextTypeAvailable) {
            when (tradingEditTextType) {
                TradingEditTextType.VOLUME -> {
                    // The account stores the format as a TradingEditTextValueType ordinal: 4
                    // selects MONEY, and any other value selects LOTS.
                    val defaultFormat = accountManager.account.orderDataVolumeInputType
                    tradingEditTextValueFormat = if (defaultFormat == TradingEditTextValueType.MONEY.ordinal) {
                        TradingEditTextValueFormat.create(TradingEditTextValueType.MONEY)
                    } else if (defaultFormat == TradingEditTextValueType.LOTS.ordinal) {
                        TradingEditTextValueFormat.create(TradingEditTextValueType.LOTS)
                    } else {
                        TradingEditTextValueFormat.create(TradingEditTextValueType.LOTS)
                    }
                }
                TradingEditTextType.TP_SL -> {
                    // Ordinals 0, 2 and 1 select PRICE, PIPS_OR_POINTS and PNL; any other value,
                    // including the LOTS or MONEY ordinals, falls back to PRICE.
                    val defaultFormat = accountManager.account.orderDataInputType
                    tradingEditTextValueFormat = if (defaultFormat == TradingEditTextValueType.PRICE.ordinal) {
                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                    } else if (defaultFormat == TradingEditTextValueType.PIPS_OR_POINTS.ordinal) {
                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                    } else if (defaultFormat == TradingEditTextValueType.PNL.ordinal) {
                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                    } else {
                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                    }
                }
            }
        } else if (tradingEditTextType == TradingEditTextType.VOLUME) {
            tradingEditTextValueFormat = TradingEditTextValueFormat.create(TradingEditTextValueType.LOTS)
        }
    }

    /**
     * This filter prevents typing of some characters
     */
    private fun setFilters() {
        // The first flag (withSign) is true for PIPS_OR_POINTS and PNL; the second (withCurrency)
        // is true for PNL and MONEY. For example, PNL gives (true, true), PIPS_OR_POINTS gives
        // (true, false), and PRICE and LOTS give (false, false).
        val copyPasteFilter = TradingEditTextCopyPasteInputFilter(
            (tradingEditTextValueFormat.type == TradingEditTextValueType.PIPS_OR_POINTS || tradingEditTextValueFormat.type == TradingEditTextValueType.PNL),
            (tradingEditTextValueFormat.type == TradingEditTextValueType.PNL || tradingEditTextValueFormat.type == TradingEditTextValueType.MONEY)
        )

        // Replaces any filters already on the inner edit text with this single one.
        binding.textInputEditText.filters = arrayOf(copyPasteFilter)
    }

    /**
     * With notify, the text is converted to the new format and listeners are told before and
     * after; without notify, only the format and filter change and the current text stays
     * unconverted.
     */
    fun setTradingEditTextValueFormat(newTradingEditTextValueFormat: TradingEditTextValueFormat, notify: Boolean) {
        if (notify) {
            onTradingEditTextDataInputTypeChangedListener?.onTradingEditTextDataInputTypeBeforeChange(this, newTradingEditTextValueFormat)
            //INFO: Has to be call before changing value format
            val newEditable = getTextForTradeType(newTradingEditTextValueFormat)
            tradingEditTextValueFormat = newTradingEditTextValueFormat
            setFilters()
            // setText runs afterTextChanged, so a converted value that differs marks the field as
            // changed and is filtered and validated on the next focus loss.
            editText.setText(newEditable)
            setSelection()
            onTradingEditTextDataInputTypeChangedListener?.onTradingEditTextDataInputTypeChanged(this, newTradingEditTextValueFormat)
        } else {
            tradingEditTextValueFormat = newTradingEditTextValueFormat
            setFilters()
            setSelection()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is treated as empty text.
        val newText = s?.toString().emptyOnNull()
        // The first change after construction only seeds oldText and always counts as a change.
        if (oldText == null) {
            isValueChanged = true
            oldText = newText
            return
        }

        val isEqualToOldText = oldText == newText
        // Example: oldText "1.5" and new text "1.50" set true and store "1.50"; a second "1.50"
        // sets false.
        isValueChanged = !isEqualToOldText
        if (!isEqualToOldText) {
            oldText = newText
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        onTradingEditTextFocusChangedListener?.onTradingEditTextFocusChanged(this, hasFocus)
        // A local copy keeps the null check and the later use on the same reference.
        val dataActionsListener = onTradingEditTextDataActionsListener
        // On gaining focus, and only if a data-actions listener is set, a default may be inserted
        // into an empty field and the value is filtered and validated at once.
        if (dataActionsListener != null && hasFocus) {
            putTextOnFocusIfEmpty()
            filterAndValidate()
        }
        // On losing focus, filtering and validation run only if the last text change altered the
        // value.
        if (!hasFocus && isValueChanged) {
            filterAndValidate()
        }
    }

    override fun onClick(v: View?) {
        onTradingEditTextClickedListener?.onnTradingEditTextClickedListener(this)
    }

    fun putTextOnFocusIfEmpty() {
        val textOnFocusEmptyField = onTradingEditTextDataActionsListener?.onTradingEditTextFocusEmptyField(this)
        // Text is filled in only when the field is empty and the listener's text passes
        // isNotNullAndEmpty, so typed input is not overwritten here.
        if (getText().isEmpty() && textOnFocusEmptyField.isNotNullAndEmpty()) {
            editText.setText(textOnFocusEmptyField)
            setSelection()
        }
    }

    fun filterAndValidate() {
        // validate reads getText() again, so it sees any text that the filter callback changed.
        filter()
        validate()
    }

    fun filter() {
        onTradingEditTextDataActionsListener?.onTradingEditTextFilter(getText(), this)
    }

    fun validate() {
        val dataActionsListener = onTradingEditTextDataActionsListener
        // Passes the validation result straight to onTradingEditTextValidationFinished; does
        // nothing when no data-actions listener is set.
        if (dataActionsListener != null) {
            val isDataValid = dataActionsListener.onTradingEditTextValidate(getText(), this)
            dataActionsListener.onTradingEditTextValidationFinished(isDataValid, this)
        }
    }

    var isFieldValid = false
        set(value) {
            field = value
            // Only in automation, dev and staging builds is validity mirrored as "valid" or
            // "invalid" content descriptions on the view, its inner edit text and its layout.
            if (BuildUtils.isAutomation() || BuildUtils.isDev() || BuildUtils.isStaging()) {
                this.contentDescription = if (field) "valid" else "invalid"
                editText.contentDescription = if (field) "valid" else "invalid"
                textInputLayout.contentDescription = if (field) "valid" else "invalid"
            }
        }

    fun getTextForTradeType(wantedTradingEditTextValueFormat: TradingEditTextValueFormat): Editable {
        // Converts from the current format to the wanted one using the current text; the field
        // itself is left unchanged.
        val newValue = TradeValueConverter.getValue(tradingEditTextValueFormat, wantedTradingEditTextValueFormat, getText())
        return Editable.Factory.getInstance().newEditable(newValue)
    }

    fun getBigDecimal(): BigDecimal = getText().toBigDecimalOrZero()

    @Deprecated("Now we are using google IME -> ViewCompat.setOnApplyWindowInsetsListener")
    private fun notifyKeyboardShown(isShown: Boolean) {
    }
}
