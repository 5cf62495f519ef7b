package com.ellelin.accompany;

public final class R {
  private R() {}

  public static final class dimen {
    public static int splash_logo_bottom = 0x7f07042d;
    public static int splash_slogan_top = 0x7f07042e;

    private dimen() {}
  }
  public static final class drawable {
    public static int auth_checkbox_checked = 0x7f080077;
    public static int auth_nav_back = 0x7f080078;
    public static int auth_page_background = 0x7f080079;
    public static int base_bg_colorful1 = 0x7f080089;
    public static int bg_splash = 0x7f08008a;
    public static int desktop_pet_widget_bg = 0x7f0800ae;
    public static int desktop_pet_widget_quote = 0x7f0800af;
    public static int focus_app_picker_button_cancel_bg = 0x7f080101;
    public static int focus_app_picker_button_confirm_bg = 0x7f080102;
    public static int focus_app_picker_divider = 0x7f080103;
    public static int focus_app_picker_radio_checked = 0x7f080104;
    public static int focus_app_picker_radio_unchecked = 0x7f080105;
    public static int focus_app_picker_search_bg = 0x7f080106;
    public static int focus_mini_default_tomato_avatar = 0x7f080107;
    public static int focus_mini_default_tomato_avatar_video_cover_zh = 0x7f080108;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0801ac;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0801ad;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0801ae;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0801af;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0801b0;
    public static int rn_edit_text_material = 0x7f0801c2;
    public static int splash_empty_icon = 0x7f0801c4;
    public static int src_assets_cozyroom_dreamhouseloading = 0x7f0801c5;
    public static int src_assets_cozyroom_dreamhouseloadingpaper = 0x7f0801c6;
    public static int src_assets_deskpet_user_desktop_pet_card_bg = 0x7f0801c7;
    public static int src_assets_deskpet_user_desktop_pet_card_shadow = 0x7f0801c8;
    public static int src_assets_deskpet_user_ic_quote = 0x7f0801c9;
    public static int src_assets_deskpet_user_wechat_bind_steps = 0x7f0801ca;
    public static int src_assets_detail_agent_detail_card_bg = 0x7f0801cb;
    public static int src_assets_detail_agent_ic_back = 0x7f0801cc;
    public static int src_assets_detail_agent_ic_edit = 0x7f0801cd;
    public static int src_assets_detail_agent_ic_like = 0x7f0801ce;
    public static int src_assets_detail_agent_ic_memory_history = 0x7f0801cf;
    public static int src_assets_detail_agent_texture_basic = 0x7f0801d0;
    public static int src_assets_diary_diary_close = 0x7f0801d1;
    public static int src_assets_diary_diary_lock = 0x7f0801d2;
    public static int src_assets_diary_diary_more = 0x7f0801d3;
    public static int src_assets_diary_diary_pen = 0x7f0801d4;
    public static int src_assets_edit_agent_ic_default_avatar = 0x7f0801d5;
    public static int src_assets_edit_agent_ready = 0x7f0801d6;
    public static int src_assets_edit_character_plaza_create_silhouette = 0x7f0801d7;
    public static int src_assets_edit_character_plaza_list_header = 0x7f0801d8;
    public static int src_assets_edit_edit_avatar_edit = 0x7f0801d9;
    public static int src_assets_edit_edit_avatar_placeholder = 0x7f0801da;
    public static int src_assets_edit_edit_bg = 0x7f0801db;
    public static int src_assets_edit_edit_header = 0x7f0801dc;
    public static int src_assets_edit_edit_header_en = 0x7f0801dd;
    public static int src_assets_edit_edit_more = 0x7f0801de;
    public static int src_assets_endorphin_endorphin_cover_android = 0x7f0801df;
    public static int src_assets_endorphin_endorphin_icon_android = 0x7f0801e0;
    public static int src_assets_focus_focus_companion_camera = 0x7f0801e1;
    public static int src_assets_focus_focus_force = 0x7f0801e2;
    public static int src_assets_focus_focus_force_off = 0x7f0801e3;
    public static int src_assets_focus_focus_more = 0x7f0801e4;
    public static int src_assets_focus_focus_noise = 0x7f0801e5;
    public static int src_assets_focus_focus_noise_off = 0x7f0801e6;
    public static int src_assets_focus_focus_phone_handoff = 0x7f0801e7;
    public static int src_assets_focus_focus_phone_handoff_en = 0x7f0801e8;
    public static int src_assets_focus_focus_phone_handoff_en_green = 0x7f0801e9;
    public static int src_assets_focus_focus_phone_handoff_green = 0x7f0801ea;
    public static int src_assets_focus_focus_poke = 0x7f0801eb;
    public static int src_assets_focus_focus_story_learning = 0x7f0801ec;
    public static int src_assets_focus_icons_pause = 0x7f0801ed;
    public static int src_assets_focus_icons_playone = 0x7f0801ee;
    public static int src_assets_focus_quality_tomato_quality_1 = 0x7f0801ef;
    public static int src_assets_focus_quality_tomato_quality_2 = 0x7f0801f0;
    public static int src_assets_focus_quality_tomato_quality_3 = 0x7f0801f1;
    public static int src_assets_focus_quality_tomato_quality_4 = 0x7f0801f2;
    public static int src_assets_focus_quality_tomato_quality_5 = 0x7f0801f3;
    public static int src_assets_focus_quality_tomato_quality_empty = 0x7f0801f4;
    public static int src_assets_goal_goal_galaxy_entry_icon = 0x7f0801f5;
    public static int src_assets_home_bridge_ic_poke = 0x7f0801f6;
    public static int src_assets_home_garden_mood_garden_mood_01_gloomy = 0x7f0801f7;
    public static int src_assets_home_garden_mood_garden_mood_02_rainy_sad = 0x7f0801f8;
    public static int src_assets_home_garden_mood_garden_mood_03_frozen = 0x7f0801f9;
    public static int src_assets_home_garden_mood_garden_mood_05_tired = 0x7f0801fa;
    public static int src_assets_home_garden_mood_garden_mood_06_neutral = 0x7f0801fb;
    public static int src_assets_home_garden_mood_garden_mood_07_soft_smile = 0x7f0801fc;
    public static int src_assets_home_garden_mood_garden_mood_08_sunny_happy = 0x7f0801fd;
    public static int src_assets_home_garden_mood_garden_mood_09_shy_happy = 0x7f0801fe;
    public static int src_assets_home_garden_mood_garden_mood_10_excited = 0x7f0801ff;
    public static int src_assets_home_garden_mood_garden_mood_11_confetti_happy = 0x7f080200;
    public static int src_assets_home_garden_mood_garden_mood_12_fireworks = 0x7f080201;
    public static int src_assets_home_home_cozy_room_floating_labeled = 0x7f080202;
    public static int src_assets_home_home_default_role_avatar = 0x7f080203;
    public static int src_assets_home_home_default_role_avatar_video_cover_zh = 0x7f080204;
    public static int src_assets_home_home_ic_add_agent = 0x7f080205;
    public static int src_assets_home_home_ic_black_palm = 0x7f080206;
    public static int src_assets_home_home_ic_goto = 0x7f080207;
    public static int src_assets_home_home_ic_like = 0x7f080208;
    public static int src_assets_home_home_ic_poke_sticker = 0x7f080209;
    public static int src_assets_home_home_ic_poke_tip = 0x7f08020a;
    public static int src_assets_home_home_ic_tomato_avatar = 0x7f08020b;
    public static int src_assets_home_home_ic_travelling = 0x7f08020c;
    public static int src_assets_home_home_ic_widget = 0x7f08020d;
    public static int src_assets_home_home_ic_widget_color = 0x7f08020e;
    public static int src_assets_home_home_loading = 0x7f08020f;
    public static int src_assets_home_home_study_room_floating_labeled = 0x7f080210;
    public static int src_assets_home_home_vip_entry_green = 0x7f080211;
    public static int src_assets_home_home_vip_entry_none = 0x7f080212;
    public static int src_assets_home_home_vip_entry_red = 0x7f080213;
    public static int src_assets_homeland_images_good_study = 0x7f080214;
    public static int src_assets_homeland_images_icon_bgm_off = 0x7f080215;
    public static int src_assets_homeland_images_icon_bgm_on = 0x7f080216;
    public static int src_assets_homeland_images_icon_help = 0x7f080217;
    public static int src_assets_homeland_images_icon_help_symbol = 0x7f080218;
    public static int src_assets_homeland_images_icon_huodong = 0x7f080219;
    public static int src_assets_homeland_images_icon_huodong_symbol = 0x7f08021a;
    public static int src_assets_homeland_images_landscape = 0x7f08021b;
    public static int src_assets_homeland_images_landscape0 = 0x7f08021c;
    public static int src_assets_homeland_images_landscape1 = 0x7f08021d;
    public static int src_assets_homeland_images_landscape2 = 0x7f08021e;
    public static int src_assets_homeland_images_union = 0x7f08021f;
    public static int src_assets_homeland_images_unionen = 0x7f080220;
    public static int src_assets_login_bg_1 = 0x7f080221;
    public static int src_assets_login_float_1 = 0x7f080222;
    public static int src_assets_login_icon_qq_black = 0x7f080223;
    public static int src_assets_login_icon_wechat_black = 0x7f080224;
    public static int src_assets_login_logo_icon_1 = 0x7f080225;
    public static int src_assets_login_select_n = 0x7f080226;
    public static int src_assets_login_select_s = 0x7f080227;
    public static int src_assets_mine_base_bg_colorful_top1 = 0x7f080228;
    public static int src_assets_mine_base_ic_load_empty = 0x7f080229;
    public static int src_assets_mine_logo_icon = 0x7f08022a;
    public static int src_assets_mine_user_ic_emoji = 0x7f08022b;
    public static int src_assets_mine_user_ic_emoji2 = 0x7f08022c;
    public static int src_assets_mine_user_ic_endorphin = 0x7f08022d;
    public static int src_assets_mine_user_ic_focus_summary = 0x7f08022e;
    public static int src_assets_mine_user_ic_follow_us2 = 0x7f08022f;
    public static int src_assets_mine_user_ic_gift = 0x7f080230;
    public static int src_assets_mine_user_ic_history = 0x7f080231;
    public static int src_assets_mine_user_ic_more = 0x7f080232;
    public static int src_assets_mine_user_ic_review = 0x7f080233;
    public static int src_assets_mine_user_ic_setting = 0x7f080234;
    public static int src_assets_mine_user_ic_voice = 0x7f080235;
    public static int src_assets_mine_user_ic_xiaohongshu = 0x7f080236;
    public static int src_assets_plan_agent_ic_time = 0x7f080237;
    public static int src_assets_plan_plan_ic_undo_progress = 0x7f080238;
    public static int src_assets_records_user_bg_item_shared_memory1 = 0x7f080239;
    public static int src_assets_records_user_bg_item_shared_memory2 = 0x7f08023a;
    public static int src_assets_records_user_ic_close = 0x7f08023b;
    public static int src_assets_records_user_ic_focus_record_aim = 0x7f08023c;
    public static int src_assets_records_user_ic_focus_record_time = 0x7f08023d;
    public static int src_assets_records_user_ic_like1 = 0x7f08023e;
    public static int src_assets_records_user_ic_like2 = 0x7f08023f;
    public static int src_assets_sound_sound_add = 0x7f080240;
    public static int src_assets_sound_sound_menu = 0x7f080241;
    public static int src_assets_sound_sound_moon = 0x7f080242;
    public static int src_assets_sound_sound_music = 0x7f080243;
    public static int src_assets_sound_sound_none = 0x7f080244;
    public static int src_assets_sound_sound_rainy = 0x7f080245;
    public static int src_assets_sound_sound_wave = 0x7f080246;
    public static int src_assets_splash_launch_bg = 0x7f080247;
    public static int src_assets_splash_splash_title_en = 0x7f080248;
    public static int src_assets_splash_splash_title_zh = 0x7f080249;
    public static int src_assets_studyroom_buildingfooter = 0x7f08024a;
    public static int src_assets_studyroom_buildingheader = 0x7f08024b;
    public static int src_assets_studyroom_doorcool = 0x7f08024c;
    public static int src_assets_studyroom_doorneutral = 0x7f08024d;
    public static int src_assets_studyroom_doorwarm = 0x7f08024e;
    public static int src_assets_studyroom_floorbase = 0x7f08024f;
    public static int src_assets_summary_summary_empty = 0x7f080250;
    public static int src_assets_summary_summary_ring = 0x7f080251;
    public static int src_assets_summary_summary_tag = 0x7f080252;
    public static int src_assets_tabs_home_ic_home_checked = 0x7f080253;
    public static int src_assets_tabs_home_ic_home_default = 0x7f080254;
    public static int src_assets_tabs_home_ic_mine_checked = 0x7f080255;
    public static int src_assets_tabs_home_ic_mine_default = 0x7f080256;
    public static int src_assets_tabs_home_ic_plan_checked = 0x7f080257;
    public static int src_assets_tabs_home_ic_plan_default = 0x7f080258;
    public static int src_assets_tabs_home_ic_ta_checked = 0x7f080259;
    public static int src_assets_tabs_home_ic_ta_default = 0x7f08025a;
    public static int src_assets_target_target_add = 0x7f08025b;
    public static int src_assets_target_target_back = 0x7f08025c;
    public static int src_assets_target_target_delete = 0x7f08025d;
    public static int src_assets_target_target_edit = 0x7f08025e;
    public static int src_assets_target_target_menu = 0x7f08025f;
    public static int src_assets_vip_base_bg_colorful_top1 = 0x7f080260;
    public static int src_assets_vip_user_ic_vip_green_tomato = 0x7f080261;
    public static int src_assets_vip_user_ic_vip_package_tag = 0x7f080262;
    public static int src_assets_vip_user_ic_vip_red_tomato = 0x7f080263;
    public static int src_assets_vip_user_logo_vip_green_tomato = 0x7f080264;
    public static int src_assets_vip_user_logo_vip_red_tomato = 0x7f080265;
    public static int src_assets_vip_vip_bg_green = 0x7f080266;
    public static int src_assets_vip_vip_bg_green_android = 0x7f080267;
    public static int src_assets_vip_vip_bg_red_android = 0x7f080268;
    public static int src_assets_vip_vip_package_selected = 0x7f080269;
    public static int src_assets_voice_voice_add = 0x7f08026a;
    public static int src_assets_voice_voice_back = 0x7f08026b;
    public static int src_assets_voice_voice_empty = 0x7f08026c;
    public static int src_assets_voice_voice_enter = 0x7f08026d;
    public static int src_assets_voice_voice_menu = 0x7f08026e;
    public static int src_assets_voice_voice_play = 0x7f08026f;
    public static int src_assets_voice_voice_play_off = 0x7f080270;
    public static int src_assets_welcomeback_recall_modal_bg = 0x7f080271;

    private drawable() {}
  }
  public static final class id {
    public static int focus_app_item_icon = 0x7f0a0136;
    public static int focus_app_item_name = 0x7f0a0137;
    public static int focus_app_item_package = 0x7f0a0138;
    public static int focus_app_item_state = 0x7f0a0139;
    public static int focus_app_picker_cancel_btn = 0x7f0a013a;
    public static int focus_app_picker_confirm_btn = 0x7f0a013b;
    public static int focus_app_picker_item_check = 0x7f0a013c;
    public static int focus_app_picker_item_icon = 0x7f0a013d;
    public static int focus_app_picker_item_name = 0x7f0a013e;
    public static int focus_app_picker_item_package = 0x7f0a013f;
    public static int focus_app_picker_list = 0x7f0a0140;
    public static int focus_app_picker_recycler = 0x7f0a0141;
    public static int focus_app_picker_search = 0x7f0a0142;
    public static int focus_app_picker_search_input = 0x7f0a0143;
    public static int iv_avatar = 0x7f0a0171;
    public static int rl_root = 0x7f0a0215;
    public static int tv_date = 0x7f0a02bc;
    public static int tv_name = 0x7f0a02bd;
    public static int tv_quote = 0x7f0a02be;
    public static int tv_speech = 0x7f0a02bf;

    private id() {}
  }
  public static final class integer {
    public static int react_native_dev_server_port = 0x7f0b0049;

    private integer() {}
  }
  public static final class layout {
    public static int activity_splash = 0x7f0d001d;
    public static int desktop_pet_widget = 0x7f0d0033;
    public static int desktop_pet_widget_small = 0x7f0d0034;
    public static int focus_app_picker_activity = 0x7f0d0040;
    public static int focus_app_picker_dialog = 0x7f0d0041;
    public static int focus_app_picker_item = 0x7f0d0042;
    public static int focus_app_picker_row = 0x7f0d0043;

    private layout() {}
  }
  public static final class mipmap {
    public static int ic_launcher = 0x7f100000;
    public static int ic_launcher_round = 0x7f100001;
    public static int ic_splash_logo = 0x7f100002;
    public static int ic_splash_slogan = 0x7f100003;
    public static int user_bg_desktop_pet_widget = 0x7f100006;
    public static int user_desktop_pet_widget_preview = 0x7f100007;
    public static int user_ic_quote_left_black = 0x7f100008;

    private mipmap() {}
  }
  public static final class raw {
    public static int focus_success_good = 0x7f120003;
    public static int keep = 0x7f120004;
    public static int src_assets_home_home_default_role_avatar_video_zh = 0x7f120005;
    public static int src_assets_homeland_audio_rain = 0x7f120006;
    public static int src_assets_homeland_audio_sunshine = 0x7f120007;
    public static int src_assets_sound_raw_beach = 0x7f120008;
    public static int src_assets_sound_raw_moon = 0x7f120009;
    public static int src_assets_sound_raw_rainy = 0x7f12000a;

    private raw() {}
  }
  public static final class string {
    public static int CODE_PUSH_APK_BUILD_TIME = 0x7f130000;
    public static int CodePushDeploymentKey = 0x7f130001;
    public static int CodePushServerUrl = 0x7f130002;
    public static int app_name = 0x7f130020;
    public static int app_name_resolved = 0x7f130021;
    public static int default_web_client_id = 0x7f130070;
    public static int focus_picker_cancel = 0x7f1300c3;
    public static int focus_picker_confirm = 0x7f1300c4;
    public static int focus_picker_search_hint = 0x7f1300c5;
    public static int gcm_defaultSenderId = 0x7f1300c6;
    public static int google_api_key = 0x7f1300c7;
    public static int google_app_id = 0x7f1300c8;
    public static int google_crash_reporting_api_key = 0x7f1300c9;
    public static int google_storage_bucket = 0x7f1300ca;
    public static int project_id = 0x7f13015e;
    public static int react_native_dev_server_ip = 0x7f130164;

    private string() {}
  }
  public static final class style {
    public static int AppTheme = 0x7f14000e;
    public static int SplashTheme = 0x7f1401ff;
    public static int TomatoAlertDialogNegativeButton = 0x7f14038c;
    public static int TomatoAlertDialogPositiveButton = 0x7f14038d;
    public static int TomatoAlertDialogTheme = 0x7f14038e;

    private style() {}
  }
  public static final class xml {
    public static int desktop_pet_widget_info = 0x7f160003;

    private xml() {}
  }
}
