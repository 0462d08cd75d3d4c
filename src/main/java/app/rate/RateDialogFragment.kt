/*
 * Shows the rating prompt as a dialog that is not fullscreen and handles its two buttons. create()
 * stores the rating, texts and listener as plain fields before the fragment is shown.
 * onViewCreated then fills the text views, falls back to string resources where a text is null,
 * and sends clicks to onClick. The rate button opens the store, reports onRated and stores the
 * no-show flag through AppRater. The close button reports onClosed. Both then dismiss.
 */
package app.rate

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tellavio.apprate.R
import com.tellavio.instafake.funsta.dialogs.BaseDialogFragment

class RateDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var rateText: String? = null
    private var rateButtonText: String? = null
    private var listener: RateListener? = null

    /**
     * fullScreen is set to false here, before the dialog is shown, so
     * BaseDialogFragment.onCreateDialog skips the fullscreen window flag.
     */
    private fun setupDialog(
        rating: Int,
        rateText: String?,
        rateButtonText: String?,
        listener: RateListener?
    ) {
        super.rating = rating
        this.rateText = rateText
        this.rateButtonText = rateButtonText
        this.listener = listener
        fullScreen = false
    }

    private fun setClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvRateButtonText).setOnClickListener(this)
    }

    /**
     * openStore does nothing when the context is null, and onRated is reported either way.
     */
    private fun rateApp() {
        StoreOpener.openStore(context)
        listener?.onRated(rating)
    }

    /**
     * The text is parsed as HTML. The overload with flags exists only from API 24 (N); older
     * versions use the single-argument form. If the view isn't created yet, requireView throws,
     * and the text is dropped after the exception is printed.
     */
    fun setRateText(text: String) {
        var html: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            html = Html.fromHtml(text)
        }
        try {
            requireView().findViewById<TextView>(R.id.tvRateText).text = html
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose -> try {
                listener?.onClosed(rating)
                dismiss()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            R.id.tvRateButtonText -> {
                rateApp()
                // Stored in preferences, so init reads it as false on later launches and
                // showDialogIfNeeded skips the prompt.
                AppRater.setCanShowDialog(false)
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_app_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        try {
            if (rateText != null) {
                setRateText(rateText!!)
            } else {
                setRateText(getString(R.string.rate_text))
            }
            if (rateButtonText != null) {
                requireView().findViewById<TextView>(R.id.tvRateButtonText).text = rateButtonText
            } else {
               requireView().findViewById<TextView>(R.id.tvRateButtonText)
                   .setText(getString(R.string.rate_five_star))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    interface RateListener {
        fun onRated(rating: Int)
        fun onClosed(rating: Int)
    }

    companion object RateDialogFactory {
        fun create(
            rating: Int, rateText: String?, rateButtonText: String?,
            listener: RateListener?
        ): RateDialogFragment {
            val fragment = RateDialogFragment()
            fragment.setupDialog(rating, rateText, rateButtonText, listener)
            return fragment
        }
    }

}
