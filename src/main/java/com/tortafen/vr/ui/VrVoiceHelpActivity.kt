/*
 * Shows a voice assistant help screen: a list of title, text and icon entries read from three
 * parallel resource arrays, plus a start button and an FAQ button. createIntent puts the launch
 * flag in the Intent, and getBundle reads it back to show or hide the start button. findViews
 * turns the loaded entries into string maps for HelpItemAdapter, which inflates one row per entry.
 * Start opens the voice main screen and closes this one; FAQ opens a web page.
 */
package com.tortafen.vr.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking3d.R
import com.tortafen.n5.ui.vr.Ui3DVoiceMain
import com.tortafen.ui.info.BaseNaviActivity

import com.tortafen.utility.Utility

import binding.VrHelpBinding

import java.util.ArrayList
import java.util.HashMap

/**
 * 語音助理說明頁面
 */
class VrVoiceHelpActivity: BaseNaviActivity() {

    private lateinit var binding: VrHelpBinding

    /**
     * True only when the caller asked for the start button; stays false if no bundle arrives.
     */
    private var comeFromWhere = false

    fun getComeFromWhere(): Boolean {
        return comeFromWhere
    }

    fun setComeFromWhere(comeFromWhere: Boolean) {
        this.comeFromWhere = comeFromWhere

    }

    /**
     * The extra key written here must match the key read in getBundle, or the flag silently reads
     * as false.
     */
    companion object HelpIntentFactory {
        fun createIntent(activity: Activity, comeFromWhere: Boolean): Intent {
            val intent = Intent()
            intent.setClass(activity, VrVoiceHelpActivity::class.java)
            intent.putExtra("comefromwhere", comeFromWhere)
            return intent
        }
    }

    override fun setContentView(layoutResId: Int) {
        // binding is assigned only here, so this must run before getBundle, findViews or
        // setListener touch it, or the lateinit access throws.
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding.setLifecycleOwner(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.vr_help
    }

    public override fun getBundle(bundle: Bundle?){
        super.getBundle(bundle)
        if (bundle != null) {
            // A missing key yields false, which hides the start button; a null bundle skips this
            // block and leaves the layout's own visibility.
            val bye = bundle.getBoolean("comefromwhere")
            setComeFromWhere(bye)

            if (getComeFromWhere()){
                binding.btnStart.visibility = View.VISIBLE
            }else{
                // GONE rather than INVISIBLE, so the button takes no layout space.
                binding.btnStart.visibility = View.GONE
            }
        }
    }

    override fun findViews() {
        val items = loadHelpItems()
        adapter = HelpItemAdapter(items)
        binding.lvHelp.adapter = adapter
    }

    override fun setListener() {
        binding.btnStart.setOnClickListener(this::navigateToMain)
        binding.btnFaq.setOnClickListener(this::openFaqPage)
    }

    private fun navigateToMain(view: View) {
        val navigateIntent = Intent(this, Ui3DVoiceMain::class.java)
        startActivity(navigateIntent)
        // Finishing removes the help page from the back stack, so Back from the main screen does
        // not return here.
        finish()
    }

    private fun openFaqPage(view: View) {
        Utility.openWeb(this, faqUrl)
    }

    private val faqUrl = "http://www.vendor-site.example/products-smart/faq.aspx/"

    private var adapter: HelpItemAdapter? = null


    /**
     * 載入幫助項目資料
     */
    private fun loadHelpItems(): ArrayList<HashMap<String, String>> {
        // Each entry is one map with keys item_title, item_content and item_icon; for three titles
        // the result holds three maps.
        val items = ArrayList<HashMap<String, String>>()

        val titles = resources.getStringArray(R.array.vr_help_title)
        val contents = resources.getStringArray(R.array.vr_help_content)

        // 載入圖片 IDs
        val iconArray = resources.obtainTypedArray(R.array.vr_help_icon)
        // Entries that are not resource references give 0 here.
        val iconIds = IntArray(iconArray.length()) { idx ->
            iconArray.getResourceId(idx, 0)
        }
        // The typed array is recycled right after its ids are copied, so it is not read again.
        iconArray.recycle()

        // The titles array sets the count; the content and icon arrays must be at least as long,
        // or indexing throws.
        for (i in titles.indices) {
            val item = HashMap<String, String>().apply {
                put("item_title", titles[i])
                put("item_content", contents[i])
                // Stored as a decimal string because the map holds only strings; getView parses it
                // back with toInt.
                put("item_icon", iconIds[i].toString())
            }
            items.add(item)
        }
        return items
    }

    // ==================== Inner Class ====================

    inner class HelpItemAdapter(private val items: ArrayList<HashMap<String, String>>) : BaseAdapter() {
        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val inflater = UtilityApi.getInflater(this@VrVoiceHelpActivity)
            // A new row is inflated for every call; convertView is not reused.
            val view = inflater.inflate(R.layout.vr_help_item, null) as LinearLayout

            val titleView = view.findViewById<TextView>(R.id.vr_help_title)
            val contentView = view.findViewById<TextView>(R.id.vr_help_content)
            val iconView = view.findViewById<ImageView>(R.id.vr_help_icon)

            // The keys match those written by loadHelpItems.
            titleView.text = items[position]["item_title"].toString()
            contentView.text = items[position]["item_content"].toString()
            items[position]["item_icon"]?.let { iconView.setImageResource(it.toInt()) }

            return view
        }

    }
}
