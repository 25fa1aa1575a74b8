package com.tortafen.ads;

public final class R {

	public static final class attr {
		public static final int resize_mode = 0x7f010007;
		public static final int buffered_color = 0x7f0100b8;
		public static final int ad_marker_color = 0x7f0100ba;
		public static final int played_color = 0x7f0100b6;
		public static final int scrubber_enabled_size = 0x7f0100b3;
		public static final int touch_target_height = 0x7f0100b1;
		public static final int scrubber_color = 0x7f0100b7;
		public static final int bar_height = 0x7f0100b0;
		public static final int ad_marker_width = 0x7f0100b2;
		public static final int played_ad_marker_color = 0x7f0100bb;
		public static final int scrubber_disabled_size = 0x7f0100b4;
		public static final int scrubber_dragged_size = 0x7f0100b5;
		public static final int unplayed_color = 0x7f0100b9;
		public static final int repeat_toggle_modes = 0x7f010006;
		public static final int hide_on_touch = 0x7f010134;
		public static final int surface_type = 0x7f01000a;
		public static final int fastforward_increment = 0x7f010002;
		public static final int player_layout_id = 0x7f010005;
		public static final int default_artwork = 0x7f010132;
		public static final int auto_show = 0x7f010135;
		public static final int metaButtonBarStyle = 0x7f0100a8;
		public static final int show_timeout = 0x7f010009;
		public static final int use_artwork = 0x7f010131;
		public static final int metaButtonBarButtonStyle = 0x7f0100a9;
		public static final int use_controller = 0x7f010133;
		public static final int rewind_increment = 0x7f010008;
		public static final int controller_layout_id = 0x7f010000;
	}

	public static final class drawable {
		public static final int card_bg = 0x7f020156;
		public static final int dialog_btn_selector = 0x7f0201c6;
		public static final int download = 0x7f0201cb;
		public static final int exo_controls_fastforward = 0x7f0201e4;
		public static final int exo_controls_next = 0x7f0201e5;
		public static final int exo_controls_pause = 0x7f0201e6;
		public static final int exo_controls_play = 0x7f0201e7;
		public static final int exo_controls_previous = 0x7f0201e8;
		public static final int exo_controls_repeat_all = 0x7f0201e9;
		public static final int exo_controls_repeat_off = 0x7f0201ea;
		public static final int exo_controls_repeat_one = 0x7f0201eb;
		public static final int exo_controls_rewind = 0x7f0201ec;
		public static final int exo_edit_mode_logo = 0x7f0201ed;
		public static final int fade_in_bg = 0x7f0201ef;
		public static final int ic_launcher = 0x7f02022d;
		public static final int ic_skip_next_white_36dp = 0x7f02022f;
		public static final int ic_volume_off_white_48dp = 0x7f020232;
		public static final int ic_volume_off_white_36dp = 0x7f020231;
		public static final int ic_volume_up_white_48dp = 0x7f020234;
		public static final int ic_volume_up_white_36dp = 0x7f020233;
		public static final int icon_ad_close = 0x7f020237;
		public static final int open_media = 0x7f020436;
		public static final int pause = 0x7f020441;
		public static final int play = 0x7f020443;
		public static final int reset = 0x7f020466;
		public static final int stop = 0x7f020493;
	}

	public static final class id {
		public static final int exo_ffwd = 0x7f0e0009;
		public static final int exo_overlay = 0x7f0e000b;
		public static final int exo_prev = 0x7f0e000f;
		public static final int exo_shutter = 0x7f0e0013;
		public static final int exo_next = 0x7f0e000a;
		public static final int fill = 0x7f0e0021;
		public static final int progress_bar = 0x7f0e01c3;
		public static final int fixed_height = 0x7f0e0023;
		public static final int relativelayout_bg = 0x7f0e01bd;
		public static final int textview_cancel = 0x7f0e01c7;
		public static final int textview_skip_time = 0x7f0e01c0;
		public static final int TextView_04 = 0x7f0e0195;
		public static final int exo_repeat_toggle = 0x7f0e0011;
		public static final int exo_controller = 0x7f0e0006;
		public static final int textview_close = 0x7f0e01c8;
		public static final int video_view = 0x7f0e01ca;
		public static final int reset = 0x7f0e0169;
		public static final int exo_rew = 0x7f0e0012;
		public static final int surface_view = 0x7f0e0025;
		public static final int framelayout_progress = 0x7f0e01cb;
		public static final int none = 0x7f0e001f;
		public static final int pause = 0x7f0e0168;
		public static final int root = 0x7f0e01bc;
		public static final int exo_play = 0x7f0e000d;
		public static final int exo_position = 0x7f0e000e;
		public static final int exo_progress = 0x7f0e0010;
		public static final int close_dialog = 0x7f0e01c5;
		public static final int TextView_03 = 0x7f0e0196;
		public static final int imageview_volume = 0x7f0e01c2;
		public static final int linearlayout_skip_ad = 0x7f0e01bf;
		public static final int exo_artwork = 0x7f0e0004;
		public static final int stop = 0x7f0e016a;
		public static final int exo_duration = 0x7f0e0008;
		public static final int exo_controller_placeholder = 0x7f0e0007;
		public static final int TextView_01 = 0x7f0e0192;
		public static final int textview_time = 0x7f0e0160;
		public static final int player_view = 0x7f0e01be;
		public static final int progressBar = 0x7f0e016d;
		public static final int TextView_02 = 0x7f0e0193;
		public static final int textview_current_time = 0x7f0e01c4;
		public static final int imageview_close = 0x7f0e0164;
		public static final int play = 0x7f0e0167;
		public static final int exo_subtitles = 0x7f0e0014;
		public static final int fixed_width = 0x7f0e0024;
		public static final int path = 0x7f0e0166;
		public static final int exo_pause = 0x7f0e000c;
		public static final int texture_view = 0x7f0e0026;
		public static final int linearlayout_control = 0x7f0e0165;
		public static final int imageview_skip_time = 0x7f0e01c1;
		public static final int TextView_99 = 0x7f0e0191;
		public static final int TextView_98 = 0x7f0e0194;
		public static final int RelativeLayout = 0x7f0e0190;
		public static final int exo_content_frame = 0x7f0e0005;
		public static final int fit = 0x7f0e0022;
		public static final int textview_content = 0x7f0e01c6;
		public static final int textview_title = 0x7f0e0123;
	}

	public static final class color {
		public static final int exo_edit_mode_background_color = 0x7f0c004d;
		public static final int text_light_gray = 0x7f0c00dc;
		public static final int text_warning = 0x7f0c00e2;
		public static final int dialog_text_white = 0x7f0c0043;
		public static final int dialog_bg = 0x7f0c003f;
		public static final int black = 0x7f0c000e;
		public static final int black_bg = 0x7f0c000f;
		public static final int dialog_btn_state_selected = 0x7f0c0040;
		public static final int dialog_line = 0x7f0c0041;
		public static final int dialog_text_blue = 0x7f0c0042;
		public static final int text_gray = 0x7f0c00d8;
	}

	public static final class style {
		public static final int FullscreenActionBarStyle = 0x7f090023;
		public static final int ButtonBar = 0x7f0900f2;
		public static final int AppBaseTheme = 0x7f09000e;
		public static final int AppTheme = 0x7f0900b7;
		public static final int ButtonBarButton = 0x7f0900f3;
		public static final int ExoMediaButton = 0x7f090022;
		public static final int ExoMediaButton_FastForward = 0x7f0900fd;
		public static final int ExoMediaButton_Next = 0x7f0900fe;
		public static final int ExoMediaButton_Pause = 0x7f0900ff;
		public static final int ExoMediaButton_Play = 0x7f090100;
		public static final int ExoMediaButton_Previous = 0x7f090101;
		public static final int ExoMediaButton_Rewind = 0x7f090102;
		public static final int FullscreenTheme = 0x7f090024;
		public static final int TransparentDialog = 0x7f090170;
		public static final int text_Large_Gray = 0x7f0901f5;
		public static final int text_Large_Light_Gray = 0x7f0901f6;
		public static final int text_Medium_Gray = 0x7f0901f7;
		public static final int text_Medium_Light_Gray = 0x7f0901f8;
		public static final int text_Small_Gray = 0x7f0901f9;
		public static final int text_Small_Light_Gray = 0x7f0901fa;
	}

	public static final class layout {
		public static final int exo_playback_control_view = 0x7f03007d;
		public static final int track_selection_dialog = 0x7f03016b;
		public static final int exo_simple_player_view = 0x7f03007e;
		public static final int activity_surface_view_video = 0x7f030047;
		public static final int activity_tv_video = 0x7f030049;
		public static final int activity_url_video = 0x7f03004c;
		public static final int activity_video = 0x7f03004d;
		public static final int common_download_video_list_item = 0x7f030064;
		public static final int dialog_exoplayer = 0x7f030070;
		public static final int dialog_play_video = 0x7f030073;
		public static final int dialog_progress = 0x7f030074;
		public static final int list_divider = 0x7f0300f3;
	}

	public static final class string {
		public static final int exo_controls_stop_description = 0x7f07002e;
		public static final int exo_controls_rewind_description = 0x7f07002d;
		public static final int selection_default = 0x7f07053a;
		public static final int exo_controls_next_description = 0x7f070026;
		public static final int loading = 0x7f070377;
		public static final int exo_controls_repeat_all_description = 0x7f07002a;
		public static final int exo_controls_play_description = 0x7f070028;
		public static final int exo_controls_previous_description = 0x7f070029;
		public static final int exo_controls_repeat_off_description = 0x7f07002b;
		public static final int error_no_decoder = 0x7f07016b;
		public static final int error_querying_decoders = 0x7f07016d;
		public static final int exo_controls_repeat_one_description = 0x7f07002c;
		public static final int error_no_secure_decoder = 0x7f07016c;
		public static final int exo_controls_fastforward_description = 0x7f070025;
		public static final int close = 0x7f0700d1;
		public static final int exo_controls_pause_description = 0x7f070027;
		public static final int error_instantiating_decoder = 0x7f07016a;
		public static final int enable_random_adaptation = 0x7f070167;
		public static final int selection_disabled = 0x7f07053b;
		public static final int confirm = 0x7f0700de;
		public static final int cancel = 0x7f0700b5;
		public static final int ad_name = 0x7f070075;
		public static final int ad_time = 0x7f070076;
		public static final int close_dialog_content = 0x7f0700d2;
		public static final int close_dialog_title = 0x7f0700d3;
		public static final int db_dowload_size_not_enough_title = 0x7f0700f7;
		public static final int db_file_delete_folder = 0x7f070101;
		public static final int network_unstable_content = 0x7f0703e9;
		public static final int network_unstable_title = 0x7f0703ea;
		public static final int no_network_content = 0x7f0703f5;
		public static final int no_network_title = 0x7f0703f6;
		public static final int skip_ad = 0x7f07054f;
		public static final int skip_ad_seconds = 0x7f070550;
		public static final int ui_dowload_size_not_enough = 0x7f070609;
		public static final int ui_download_complete = 0x7f07060a;
		public static final int ui_download_start = 0x7f070610;
		public static final int ui_has_not_download = 0x7f070617;
	}

	public static final class dimen {
		public static final int margin_xlarge = 0x7f0800f3;
		public static final int margin_xxlarge = 0x7f0800f4;
		public static final int margin_xxxlarge = 0x7f0800f5;
		public static final int margin_large = 0x7f0800f0;
		public static final int exo_media_button_height = 0x7f0800cb;
		public static final int margin_small = 0x7f0800f2;
		public static final int margin_medium = 0x7f0800f1;
		public static final int exo_media_button_width = 0x7f0800cc;
	}

	public static final class anim {
		public static final int fade_in = 0x7f04000b;
		public static final int fade_out = 0x7f04000c;
		public static final int trans_left = 0x7f04000f;
		public static final int trans_right = 0x7f040012;
		public static final int trans_up = 0x7f040013;
		public static final int trans_down = 0x7f04000e;
	}

	public static final class styleable {
		public static final int[] AspectRatioFrameLayout = { 0x7f010007 };
		public static final int AspectRatioFrameLayout_resize_mode = 0;

		public static final int[] ButtonBarContainerTheme = { 0x7f0100a8, 0x7f0100a9 };
		public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;

		public static final int[] DefaultTimeBar = { 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7,
				0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb };
		public static final int DefaultTimeBar_bar_height = 0;
		public static final int DefaultTimeBar_touch_target_height = 1;
		public static final int DefaultTimeBar_ad_marker_width = 2;
		public static final int DefaultTimeBar_scrubber_enabled_size = 3;
		public static final int DefaultTimeBar_scrubber_disabled_size = 4;
		public static final int DefaultTimeBar_scrubber_dragged_size = 5;
		public static final int DefaultTimeBar_played_color = 6;
		public static final int DefaultTimeBar_scrubber_color = 7;
		public static final int DefaultTimeBar_buffered_color = 8;
		public static final int DefaultTimeBar_unplayed_color = 9;
		public static final int DefaultTimeBar_ad_marker_color = 10;
		public static final int DefaultTimeBar_played_ad_marker_color = 11;

		public static final int[] PlaybackControlView = { 0x7f010000, 0x7f010002, 0x7f010006, 0x7f010008, 0x7f010009 };
		public static final int PlaybackControlView_controller_layout_id = 0;
		public static final int PlaybackControlView_fastforward_increment = 1;
		public static final int PlaybackControlView_repeat_toggle_modes = 2;
		public static final int PlaybackControlView_rewind_increment = 3;
		public static final int PlaybackControlView_show_timeout = 4;

		public static final int[] SimpleExoPlayerView = { 0x7f010000, 0x7f010002, 0x7f010005, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f010131,
				0x7f010132, 0x7f010133, 0x7f010134, 0x7f010135 };
		public static final int SimpleExoPlayerView_controller_layout_id = 0;
		public static final int SimpleExoPlayerView_fastforward_increment = 1;
		public static final int SimpleExoPlayerView_player_layout_id = 2;
		public static final int SimpleExoPlayerView_resize_mode = 3;
		public static final int SimpleExoPlayerView_rewind_increment = 4;
		public static final int SimpleExoPlayerView_show_timeout = 5;
		public static final int SimpleExoPlayerView_surface_type = 6;
		public static final int SimpleExoPlayerView_use_artwork = 7;
		public static final int SimpleExoPlayerView_default_artwork = 8;
		public static final int SimpleExoPlayerView_use_controller = 9;
		public static final int SimpleExoPlayerView_hide_on_touch = 10;
		public static final int SimpleExoPlayerView_auto_show = 11;
	}
}
