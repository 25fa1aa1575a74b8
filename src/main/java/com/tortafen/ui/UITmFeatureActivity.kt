/*
 * Shows a swipeable feature screen whose pages and indicator buttons both take their count from
 * TmFeatureConfig, with a close button and a primary button. onCreate uses the lateinit views, so
 * it relies on findViews having assigned them during super.onCreate. It then adds one radio button
 * per item and binds the indicators and the button to ViewFlow. The primary button either sends
 * the user to login or runs LoadDiscountTask. That task fetches coupon info in the background and
 * offers to open the coupon page in UIBrowser.
 */
package com.tortafen.ui

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import api.ServerApi
import com.tortafen.model.CouponInfo
import com.tortafen.naviking3d.R
import com.tortafen.ui.info.UIBrowser
import com.tortafen.ui.login.UILoginMain
import common.Analytics
import common.AnalyticsHelper
import common.AppUtil

class UITmFeatureActivity : BaseActivity() {

    private lateinit var mViewFlow: ViewFlow
    private lateinit var mRadioGroupIndic: RadioGroup
    private lateinit var mButton: Button
    private lateinit var close: ImageView

    override fun getBundle(bundle: Bundle?) {}

    override fun getLayoutId(): Int = R.layout.activity_tm_feature

    override fun findViews() {
        mViewFlow        = findViewById(R.id.viewflow)
        mRadioGroupIndic = findViewById(R.id.radiogroupindic)
        mButton          = findViewById(R.id.mbutton)
        close            = findViewById(R.id.dismiss)
    }

    override fun setListener() {
        close.setOnClickListener { closeActivity(this, it) }
        mButton.setOnClickListener { onPrimaryButtonClick(this, it) }
    }

    /**
     * The adapter is rebuilt after each configuration change and starts again at page 0.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupViewFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSystemBar(this)
        initIndicators()
        setupViewFlow()
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen(this, "n5_tm_info")
    }

    // ── Private ───────────────────────────────────────────────────────────────

    private fun initIndicators() {
        // With one item or none the indicator row is hidden, but the loop below still adds a
        // button for each item.
        if (TmFeatureConfig.getItems(this).size <= 1) {
            mRadioGroupIndic.visibility = View.GONE
        }
        for (i in 0 until TmFeatureConfig.getItems(this).size) {
            // The button is inflated without a parent, so layout params from the XML root are not
            // applied before addView.
            val rdBtn = layoutInflater.inflate(R.layout.inflate_radio_button, null) as RadioButton
            rdBtn.setPadding(20, 20, 20, 20)
            mRadioGroupIndic.addView(rdBtn)
        }
    }

    private fun startDiscountLoad() {
        LoadDiscountTask().execute("")
    }

    /**
     * If UILoginMain is already in the task, CLEAR_TOP closes the activities above it rather than
     * stacking a second copy.
     */
    private fun openLogin() {
        startActivity(
            UILoginMain.getIntentWithComeFromType(this, 10).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        )
    }

    /**
     * The page count is read from TmFeatureConfig at call time. The same indicator group given to
     * the adapter is also handed to ViewFlow along with the button.
     */
    private fun setupViewFlow() {
        mViewFlow.initAdapter(
            ViewFlowAdapter(this@UITmFeatureActivity, mRadioGroupIndic),
            0,
            TmFeatureConfig.getItems(this@UITmFeatureActivity).size
        )
        mViewFlow.setRadioButton(mRadioGroupIndic)
        mViewFlow.setBottom(mButton)
    }

    // ── AsyncTask ─────────────────────────────────────────────────────────────

    @Suppress("DEPRECATION")
    inner class LoadDiscountTask : AsyncTask<String?, Any?, CouponInfo?>() {

        /**
         * Created lazily, so the first access in onPreExecute builds and shows it.
         */
        val mProgessDialog: ProgressDialog by lazy {
            AppUtil.createProgressDialog(
                this@UITmFeatureActivity,
                R.string.go_to_web,
                R.string.ui_dialog_body_msg_wait,
                this@LoadDiscountTask
            )
        }

        override fun doInBackground(vararg params: String?): CouponInfo? {
            // Without a network connection no request is made and null is returned.
            return if (AppUtil.isNetworkAvailable(this@UITmFeatureActivity))
                ServerApi.fetchCouponInfo(this@UITmFeatureActivity)
            else null
        }

        override fun onPreExecute() {
            mProgessDialog.show()
        }

        override fun onPostExecute(couponInfo: CouponInfo?) {
            // The success dialog is shown whether or not couponInfo arrived. A null result only
            // changes the link, which falls back to the fixed shop URL.
            AlertDialog.Builder(this@UITmFeatureActivity).apply {
                setMessage("成功領取優惠!\n\n立即前往範例導航官網使用!")
                setCancelable(true)
                setPositiveButton(R.string.confirm) { _, _ ->
                    val bundle = Bundle().apply { putString("types", "優惠頁立即領取優惠使用") }
                    Analytics.logEvent(this@UITmFeatureActivity, "get_discount_from", bundle)
                    val url = couponInfo?.url ?: "https://shop.example/products-tm/index.html"
                    startActivity(
                        UIBrowser.createIntent(this@UITmFeatureActivity, "專屬優惠", url)
                    )
                    // Confirming logs the event, opens the browser and finishes this screen;
                    // cancel only closes the alert.
                    this@UITmFeatureActivity.finish()
                }
                setNegativeButton(R.string.cancel, null)
                show()
            }
            // The progress dialog is dismissed after the alert appears, guarded by isShowing.
            if (mProgessDialog.isShowing) mProgessDialog.dismiss()
        }
    }

    // ── Static helpers ────────────────────────────────────────────────────────

    companion object {
        private fun closeActivity(activity: UITmFeatureActivity, view: View) {
            activity.finish()
        }

        /**
         * A logged-in user whose eui is null or blank gets the discount load. A logged-in user
         * with a non-blank eui, and anyone not logged in, go to login.
         */
        private fun onPrimaryButtonClick(activity: UITmFeatureActivity, view: View) {
            if (AnalyticsHelper.isLoggedIn(activity)) {
                val eui = AnalyticsHelper.getUserInfo(activity).eui
                if (eui == null || eui.isBlank()) {
                    activity.startDiscountLoad()
                } else {
                    activity.openLogin()
                }
            } else {
                activity.openLogin()
            }
        }
    }
}
