/*
 * Shows a settings row with a SeekBar that controls voice volume and plays a preview tone for the
 * chosen level. In custom voice control mode the level and a 0..1 volume are stored through
 * SettingsManager, and the range stays 0..15. Otherwise each change sets the system stream volume
 * of the current voice channel, and setProgressMax adopts the system maximum. Every value reaches
 * onProgressChanged, which clamps it, applies it, maps its percentage to one of eight tones and
 * hands that tone to loadSound. loadSound plays the tone once the SoundPool finishes loading it.
 */
package com.tortafen.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking3d.R;
import com.tortafen.service.EngineSoundHelper;
import com.tortafen.utility.DebugHelper;
import com.tortafen.utility.SettingsManager;

public class SettingsSeekBarWidget extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Bounds of the accepted value. Because the bar itself starts at 0, its maximum is the span
	 * mMaxValue - mMinValue.
	 */
	private int mMaxValue = 15;
	private int mMinValue = 0;
	/**
	 * Last accepted value inside mMinValue..mMaxValue. It is used to put the bar back when
	 * clamping throws.
	 */
	private int mCurrentValue;
	private int mInterval = 1;
	
	private AudioManager audioMgr = null;
	private SoundPool soundPool;
	/**
	 * Sample id of the most recently loaded tone. 0 means nothing is loaded yet, and any other id
	 * is unloaded before the next tone loads.
	 */
	private int sound;
	
	private int SOUND_COUNT = 8;
	
	/**
	 * Left and right playback volume for the preview tone, in 0..1. It changes only in custom
	 * voice control mode.
	 */
	private float customVoiceVolume = 1;

	RelativeLayout mRelativeLayout;
	ImageView mImageViewIcon;
	TextView mTextViewTitle;
	TextView mTextViewSubTitle;
	SeekBar mSeekBar;
	
	public SettingsSeekBarWidget(Context context) {
		super(context);
		init();
	}
	
	public SettingsSeekBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// init must run first so the child views exist before the attribute setters use them. The
		// one-argument constructor skips attributes entirely.
		setupAttrs( context, attrs );
	}

	public SettingsSeekBarWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
		setupAttrs( context, attrs );
	}
	
	private void setupAttrs( Context context, AttributeSet attrs ) {
		// Indexes 0, 2, 4, 6 and 7 are positional entries in the shared SettingsButtonWidget
		// styleable. Empty strings and zero resource ids count as unset.
		TypedArray typeArray = context.obtainStyledAttributes( attrs, R.styleable.SettingsButtonWidget );
		
		// Title
		String title = typeArray.getString( 0 );
		if( UtilityApi.checkStringNotEmpty( title ) ) {
			setTitle( title );
		}
		
		// Subtitle
		String subTitle = typeArray.getString( 2 );
		if( UtilityApi.checkStringNotEmpty( subTitle ) ) {
			setSubTitle( subTitle );
		}
		
		// Icon
		int leftIconResId = typeArray.getResourceId( 4, 0 );
		if( leftIconResId != 0 ) {
			setLeftIcon( leftIconResId );
		}
		
		// Background
		int backgroundId = typeArray.getResourceId( 6, 0 );
		if( backgroundId != 0 ) {
			setBackgroundResource( backgroundId );
		}
		
		// Divider
		boolean isDividerChildStyle = typeArray.getBoolean( 7, false );
		if( isDividerChildStyle ) {
			setDividerChildStyle();
		}
		
		typeArray.recycle();
	}
	
	public void setTitle( String title ) {
		mTextViewTitle.setText( title );
	}
	
	public void setTitleSize( float size ) {
		mTextViewTitle.setTextSize( size );
	}
	
	public void setSubTitle( String subTitle ) {
		if( UtilityApi.checkStringNotEmpty( subTitle ) ) {
			mTextViewSubTitle.setVisibility( View.VISIBLE );
			mTextViewSubTitle.setText( subTitle );
		} else {
			// INVISIBLE rather than GONE, so the row keeps its height when there is no subtitle.
			mTextViewSubTitle.setVisibility( View.INVISIBLE );
		}
	}
	
	public void setSubTitleSize( float size ) {
		mTextViewSubTitle.setTextSize( size );
	}
	
	public void setLeftIcon( int resId ) {
		mImageViewIcon.setImageResource( resId );
	}
	
	/**
	 * Overrides the View method so the background goes to the inner RelativeLayout, not to this
	 * container.
	 */
	public void setBackgroundResource( int drawableId ) {
		mRelativeLayout.setBackgroundResource( drawableId );
	}
	
	public void setDividerChildStyle() {
		setDivierStyle( 
				R.drawable.divide_line_child, 
				(int) getResources().getDimension( R.dimen.setting_common_padding_normal ), 
				0.4f );
	}
	
	public void setDividerParentStyle() {
		setDivierStyle( R.drawable.divide_line_parent, 0, 1.0f );
	}
	
	/**
	 * The cast requires the divider's parent to be a LinearLayout. The child style indents the
	 * divider by the normal padding at 40% alpha, while the parent style runs it full width and
	 * opaque.
	 */
	private void setDivierStyle( int drawerResId, int leftMarginValue, float alphaValue ) {
		ImageView diverImageView = (ImageView)findViewById( R.id.imageView_divider );
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)diverImageView.getLayoutParams();
		params.setMargins( leftMarginValue, 0, 0, 0 );
		
		diverImageView.setBackgroundResource( drawerResId );
		diverImageView.setLayoutParams( params );
		diverImageView.setAlpha( alphaValue );
	}
	
	public void setProgressMax(int maxByOS)
	{
		// In custom voice control mode the OS maximum is ignored and mMaxValue stays at 15.
		if (DebugHelper.isCustomVoiceControl(getContext()))
		{
			mSeekBar.setMax(mMaxValue);
		}
		else
		{
			mMaxValue = maxByOS;
			mSeekBar.setMax( maxByOS );
		}
	}
	
	public void setProgressWithKeyCode(Context ctx, int keyCode)
	{
		AudioManager sndManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		int nCurrentVol; 
	
		// In custom mode the current level and its upper bound come from the stored level and
		// mMaxValue. Otherwise both come from the system stream of the current voice channel.
		if (DebugHelper.isCustomVoiceControl(getContext()))
		{
			nCurrentVol = SettingsManager.getCustomVoiceSeekBarLevel(getContext());			
		}
		else
		{
			nCurrentVol = sndManager.getStreamVolume(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(ctx));
		}
		
		int maxVal = DebugHelper.isCustomVoiceControl(getContext()) ? mMaxValue : sndManager.getStreamMaxVolume(
			EngineSoundHelper.SoundApi.getCurrentVoiceChannel(ctx));
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{	            
        	nCurrentVol--;     		
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
        	nCurrentVol++;
        }		           	
		
        // Clamps the result to 0..maxVal. For example, level 15 with maximum 15 plus VOLUME_UP
        // gives 16, which becomes 15. Any other key code leaves the level unchanged, but it is
        // still applied and, in custom mode, saved.
        if ( nCurrentVol > maxVal )
			nCurrentVol = maxVal;
    	if ( nCurrentVol < 0 )
    		nCurrentVol = 0;		
    	
    	// When the value differs, the SeekBar notifies onProgressChanged. That callback then sets
    	// the stream volume and plays the preview tone.
    	mSeekBar.setProgress( nCurrentVol );
    	   
    	if (DebugHelper.isCustomVoiceControl(getContext()))
    	{
    		SettingsManager.setCustomVoiceSeekBarLevel(getContext(), nCurrentVol);  
    	}

	}
	
	public void setProgress( int progress ) {
		
		int setProgress = progress;
		
		// In custom mode the argument is ignored and the stored level is shown instead.
		if (DebugHelper.isCustomVoiceControl(getContext()))
		{
			setProgress = SettingsManager.getCustomVoiceSeekBarLevel(getContext());			
		}
		
		mSeekBar.setProgress( setProgress );
	}
	
	public void setWidgetLayoutParams( LinearLayout.LayoutParams params ) {
		mRelativeLayout.setLayoutParams( params );
	}
	
	private void init() {
		
		// Views must be inflated and found before the SeekBar is configured. The listener is
		// attached before the SoundPool exists, but the bar's initial value has already been set
		// by then.
		initViews();
		
		findViews();
		
		audioMgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
		
		mSeekBar.setMax( mMaxValue - mMinValue );
		mSeekBar.setOnSeekBarChangeListener( this );
		
		initSoundPool();
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
		View view = LayoutInflater.from( getContext() ).inflate( R.layout.inflate_setting_seekbar_widget, null );
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT );
		view.setLayoutParams( params );
		
		addView( view );
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initSoundPool()
    {
    	// On Lollipop and later the pool is built with AudioAttributes tied to the current voice
    	// channel. Earlier versions use the stream-type constructor.
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
    	{
    		SoundPool.Builder spBuilder = new SoundPool.Builder();
    		spBuilder.setMaxStreams( SOUND_COUNT );
    		int audioAttr = AudioAttributes.USAGE_MEDIA;
    		
    		// Usage is notification when the voice channel is the notification stream, and media
    		// for any other channel.
    		if (EngineSoundHelper.SoundApi.getCurrentVoiceChannel(getContext()) == AudioManager.STREAM_NOTIFICATION)
    			audioAttr = AudioAttributes.USAGE_NOTIFICATION;
    		
    		AudioAttributes.Builder builderAttr = new AudioAttributes.Builder();
    		
    		builderAttr.setLegacyStreamType(EngineSoundHelper.SoundApi.getCurrentVoiceChannel(getContext())).setUsage(audioAttr);    		
    		spBuilder.setAudioAttributes(builderAttr.build());
    		soundPool = spBuilder.build();
    	}
    	else
    	{
    		soundPool = new SoundPool( SOUND_COUNT, EngineSoundHelper.SoundApi.getCurrentVoiceChannel(getContext()), 0 );
    	}
    }
    
    public void releaseSoundPool()
    {
    	// Frees the pool, which this class never recreates. This call therefore belongs at the end
    	// of the widget's use.
    	soundPool.release();
    }
	
	private void findViews() {
		mRelativeLayout = (RelativeLayout)findViewById( R.id.relativeLayout );
		mImageViewIcon = (ImageView)findViewById( R.id.imageView_icon );
		mTextViewTitle = (TextView)findViewById( R.id.textView_title );
		mTextViewSubTitle = (TextView)findViewById( R.id.textView_subtitle );
		mSeekBar = (SeekBar)findViewById( R.id.seekBar );
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		int curProgress = progress;
		
		// The bar runs from 0, so mMinValue is added back to get the real value.
		curProgress += mMinValue;
		
		try {
			
			if( curProgress > mMaxValue ) {
				curProgress = mMaxValue;
			} else if( curProgress < mMinValue ) {
				curProgress = mMinValue;
			} else if( mInterval != 1 && curProgress % mInterval != 0 ) {
				curProgress = Math.round( (float) curProgress / mInterval ) * mInterval;
			}
			
		} catch( Exception e ) {
			// On any failure the bar returns to the last accepted value, and the stream and tone
			// are left untouched.
			seekBar.setProgress( mCurrentValue - mMinValue );
			e.printStackTrace();
			return;
		} 
		
		mSeekBar.setProgress( progress );
		
		mCurrentValue = curProgress;
		
		// The system stream is only changed outside custom voice control mode.
		if (!DebugHelper.isCustomVoiceControl(getContext()))
		{
			audioMgr.setStreamVolume( EngineSoundHelper.SoundApi.getCurrentVoiceChannel(getContext()), curProgress, 8);				
		}
		
		// Percentage of the maximum, rounded to one decimal place
		double percent = (double)curProgress/mMaxValue*1000;
		// For example, 7 of 15 gives 466.67. floor(467.17) is 467, and dividing by 10 gives 46.7
		// percent.
		percent = Math.floor(percent+0.5)/10;
		
		if(DebugHelper.checkOpen())
		Log.d("SoundVolume", " newValue:"+curProgress+"maxValue: "+ mMaxValue+"Percent: "+percent);
		
		if (DebugHelper.isCustomVoiceControl(getContext()))
		{
			// For example, 7 of 15 gives a volume of about 0.467.
			float newVolumeValue = (float)mCurrentValue / (float)mMaxValue;
			
			// Saves the raw bar position, which setProgress and setProgressWithKeyCode read back.
			// It also saves the fraction, which becomes the tone's playback volume.
			SettingsManager.setCustomVoiceSeekBarLevel(getContext(), progress);  
			SettingsManager.setCustomVoiceVolume(getContext(), newVolumeValue);			
			customVoiceVolume = newVolumeValue;
		}
		
		// Eight bands of 12.5 percent each pick a rising tone. For example, 46.7 falls in the
		// 37.5..50 band and loads sound_fa.
		if (percent <= 12.5) loadSound(R.raw.sound_do);
		if (percent > 12.5 && percent <= 25)loadSound(R.raw.sound_re);
		if (percent > 25 && percent <= 37.5)loadSound(R.raw.sound_mi);
		if (percent > 37.5 && percent <= 50)loadSound(R.raw.sound_fa);
		if (percent > 50 && percent <= 62.5)loadSound(R.raw.sound_sol);
		if (percent > 62.5 && percent <= 75)loadSound(R.raw.sound_la);
		if (percent > 75 && percent <= 87.5)loadSound(R.raw.sound_si);
		if (percent > 87.5 )loadSound(R.raw.sound_do_octave);
	}
	
    
	public void loadSound(int stream)
    {
    	// The listener is replaced on every call. It plays whatever id is in sound at that moment,
    	// at customVoiceVolume, with no loop and normal rate, once loading completes.
    	soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
    	{
    		@Override
    		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) 
    		{
				soundPool.play(sound, customVoiceVolume, customVoiceVolume, 0, 0, 1);
    		}        
    	});
		
		try {
			// Unloads the previous tone, so only one sample stays loaded at a time.
			if (sound != 0)
				soundPool.unload(sound);
			sound = soundPool.load(getContext(), stream, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
