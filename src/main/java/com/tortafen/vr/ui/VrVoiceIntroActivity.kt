/*
 * Runs the voice assistant intro: a looping icon animation plus a VoiceHelper session that starts
 * in onResume and stops in onPause. When the helper reports that the INTRO step has finished, or
 * the user taps start or skip, proceedToNextScreen picks the next page. The first time, that page
 * is the help screen with its start button shown, and the help page is marked as seen. After that
 * it is the voice main screen. Skip also turns the intro off through ActionPanels.
 */
package com.tortafen.vr.ui

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.tortafen.naviking3d.R

import common.ActionPanels

import binding.VrIntroBinding

import voice.VoiceHelper
import voice.VoiceHelperCallback

import com.tortafen.ui.BaseActivity
import com.tortafen.n5.ui.vr.Ui3DVoiceMain

/**
 * 語音助理介紹頁
 */
class VrVoiceIntroActivity : BaseActivity() {

    private lateinit var binding: VrIntroBinding

    private var voiceHelper: VoiceHelper? = null

    override fun setContentView(layoutResId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding.setLifecycleOwner(this)
    }

    override fun getLayoutId(): Int = R.layout.vr_intro


    /**
     * Launch extras are not read.
     */
    override fun getBundle(bundle: Bundle?) {
    }

    override fun setListener() {
        binding.btnStart.setOnClickListener(this::onStartClick)
        binding.btnSkip.setOnClickListener(this::onSkipClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per activity instance; later resumes reuse it.
        voiceHelper = VoiceHelper(this)
    }

    public override fun onResume() {
        super.onResume()
        startIconAnimation()
        voiceHelper?.start(this, object : VoiceHelperCallback.Callback {
            override fun onFinish(step: Int, content: String) {
                // Callbacks for other steps are ignored; only the end of the INTRO step moves on.
                if (step == VoiceHelper.Step.INTRO.ordinal) {
                    proceedToNextScreen()
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Stopping here keeps the voice session from running while the page is hidden.
        voiceHelper?.stop()
    }

    private fun proceedToNextScreen() {
        voiceHelper?.stop()
        // The help page is marked as seen before it opens, so it appears only once even if the
        // user leaves it early.
        if (ActionPanels.isVrHelpShown(this)) {
            startActivity(Intent(this, Ui3DVoiceMain::class.java))
        } else {
            ActionPanels.setVrHelpShown(this, true)
            startActivity(
                VrVoiceHelpActivity.createIntent(this, true)
            )
        }
        // Both branches finish, so Back does not return to the intro.
        finish()
    }
    private fun onStartClick(view : View? ) {
        proceedToNextScreen()
    }

    private fun onSkipClick(view : View? ) {
        // Only the skip path clears this flag; start moves on but keeps the intro enabled.
        ActionPanels.setShowVrIntro(this, false)
        proceedToNextScreen()
    }

    private fun startIconAnimation() {
        try {
            // The cast throws if the image is not a frame animation; the catch logs it so the page
            // still opens without animation.
            val frameAnimation = binding.ivAnimation.drawable as AnimationDrawable
            // restart = true resets the animation to its first frame on every resume.
            frameAnimation.setVisible(true, true)
            frameAnimation.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
