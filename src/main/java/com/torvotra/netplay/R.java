package com.torvotra.netplay;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int slide_in_bottom = 0x7f01002e;
        public static final int slide_in_left = 0x7f01002f;
        public static final int slide_out_bottom = 0x7f010030;
        public static final int slide_out_left = 0x7f010031;
    }

    public static final class attr {
        private attr() {}

        public static final int backgroundItemColor = 0x7f040058;
        public static final int description = 0x7f040190;
        public static final int descriptionColor = 0x7f040191;
        public static final int icon = 0x7f040291;
        public static final int mode = 0x7f040394;
        public static final int title = 0x7f040540;
        public static final int titleColor = 0x7f040543;
        public static final int titleTextAppearance = 0x7f04054c;
    }

    public static final class color {
        private color() {}

        public static final int NoFavIndicator = 0x7f060000;
        public static final int app_primary = 0x7f06001e;
        public static final int black = 0x7f060024;
        public static final int colorAccent = 0x7f060033;
        public static final int colorItems = 0x7f06003d;
        public static final int favIndicator = 0x7f06007e;
        public static final int gray_darkest = 0x7f060081;
        public static final int highLightColor = 0x7f060082;
        public static final int ic_banner_background = 0x7f060085;
        public static final int ic_launcher_background = 0x7f060086;
        public static final int menuButtonsColor = 0x7f0602de;
        public static final int pbLoadData = 0x7f060318;
        public static final int secondaryDark = 0x7f060326;
        public static final int white = 0x7f060333;
    }

    public static final class dimen {
        private dimen() {}

        public static final int cornerRadius = 0x7f07007e;
        public static final int marginThreeCardHome = 0x7f070267;
        public static final int strokeWidth = 0x7f07036b;
    }

    public static final class drawable {
        private drawable() {}

        public static final int avatar_netplay = 0x7f080078;
        public static final int avatar_netplay_error = 0x7f080079;
        public static final int avatar_netplay_loading = 0x7f08007a;
        public static final int avatar_netplay_normal = 0x7f08007b;
        public static final int avatar_netplay_success = 0x7f08007c;
        public static final int baseline_arrow_back_24 = 0x7f08007f;
        public static final int bg_imageview_states = 0x7f080080;
        public static final int button_background = 0x7f080089;
        public static final int button_background_focused = 0x7f08008a;
        public static final int custom_border = 0x7f08009e;
        public static final int exo_controls_fullscreen_enter = 0x7f0800a4;
        public static final int exo_controls_fullscreen_exit = 0x7f0800a5;
        public static final int focus_circle = 0x7f0800fd;
        public static final int foreground_fitbuton = 0x7f0800fe;
        public static final int gradient_player_control = 0x7f080101;
        public static final int ic_actionbar_info = 0x7f080102;
        public static final int ic_actors_details = 0x7f080103;
        public static final int ic_add_white = 0x7f080104;
        public static final int ic_arrow_back = 0x7f080105;
        public static final int ic_battery_level_10 = 0x7f080108;
        public static final int ic_battery_level_100 = 0x7f080109;
        public static final int ic_battery_level_30 = 0x7f08010a;
        public static final int ic_battery_level_50 = 0x7f08010b;
        public static final int ic_battery_level_70 = 0x7f08010c;
        public static final int ic_battery_level_90 = 0x7f08010d;
        public static final int ic_bottom_configs = 0x7f08010e;
        public static final int ic_bottom_fav = 0x7f08010f;
        public static final int ic_bottom_home = 0x7f080110;
        public static final int ic_bottom_menu = 0x7f080111;
        public static final int ic_bottom_movies = 0x7f080112;
        public static final int ic_bottom_search = 0x7f080113;
        public static final int ic_bottom_shows = 0x7f080114;
        public static final int ic_brightness_high_24 = 0x7f080115;
        public static final int ic_categories_down = 0x7f08011c;
        public static final int ic_cloud_error = 0x7f080120;
        public static final int ic_configs_useragent = 0x7f080121;
        public static final int ic_controller_next = 0x7f080122;
        public static final int ic_controller_replay = 0x7f080123;
        public static final int ic_director_details = 0x7f080124;
        public static final int ic_forward_10_white_24dp = 0x7f080125;
        public static final int ic_home_movies = 0x7f080126;
        public static final int ic_home_movies_v2 = 0x7f080127;
        public static final int ic_home_series = 0x7f080128;
        public static final int ic_home_series_v2 = 0x7f080129;
        public static final int ic_home_server = 0x7f08012a;
        public static final int ic_home_tv = 0x7f08012b;
        public static final int ic_home_tv_v2 = 0x7f08012c;
        public static final int ic_item2 = 0x7f08012d;
        public static final int ic_item3 = 0x7f08012e;
        public static final int ic_item4 = 0x7f08012f;
        public static final int ic_launcher_background = 0x7f080131;
        public static final int ic_launcher_foreground = 0x7f080132;
        public static final int ic_live_indicator = 0x7f080133;
        public static final int ic_logo_foreground = 0x7f080134;
        public static final int ic_logo_foreground_gray = 0x7f080135;
        public static final int ic_logo_v2 = 0x7f080136;
        public static final int ic_manager_playlist = 0x7f08013a;
        public static final int ic_media_stop = 0x7f08013b;
        public static final int ic_menu_logout = 0x7f08013c;
        public static final int ic_menu_parental = 0x7f08013d;
        public static final int ic_menu_refresh = 0x7f08013e;
        public static final int ic_menu_search = 0x7f08013f;
        public static final int ic_menu_settings = 0x7f080140;
        public static final int ic_mode_grid = 0x7f080141;
        public static final int ic_notification_small = 0x7f080146;
        public static final int ic_orderby_white = 0x7f080147;
        public static final int ic_pause_black_24dp = 0x7f080148;
        public static final int ic_person_playlist = 0x7f080149;
        public static final int ic_picture_in_picture_alt_24dp = 0x7f08014a;
        public static final int ic_play_24 = 0x7f08014b;
        public static final int ic_play_arrow_black_24dp = 0x7f08014c;
        public static final int ic_play_circle_white = 0x7f08014d;
        public static final int ic_playlist_clean = 0x7f08014e;
        public static final int ic_playlist_edit = 0x7f08014f;
        public static final int ic_playlist_remove = 0x7f080150;
        public static final int ic_preferences_doh = 0x7f080151;
        public static final int ic_preferences_fluxo = 0x7f080152;
        public static final int ic_preferences_interface = 0x7f080153;
        public static final int ic_preferences_player = 0x7f080154;
        public static final int ic_replay_10_white_24dp = 0x7f080155;
        public static final int ic_search_fragment = 0x7f080158;
        public static final int ic_settings_white_24dp = 0x7f080159;
        public static final int ic_star_indicator = 0x7f08015a;
        public static final int ic_star_outline_24 = 0x7f08015b;
        public static final int ic_status_green = 0x7f08015c;
        public static final int ic_status_red = 0x7f08015d;
        public static final int ic_status_yellow = 0x7f08015e;
        public static final int ic_video_resize = 0x7f080160;
        public static final int ic_vodplayer_arrow = 0x7f080161;
        public static final int ic_youtube_logo = 0x7f080163;
        public static final int logo_downloader = 0x7f080166;
        public static final int progress_custom = 0x7f0801b0;
        public static final int progress_vertical = 0x7f0801b1;
        public static final int radio_button_inset = 0x7f0801b3;
        public static final int settings_itembg_tv = 0x7f0801b5;
        public static final int tab_bg = 0x7f0801b6;
        public static final int tab_indicator = 0x7f0801b7;
        public static final int test_channel = 0x7f0801b8;
        public static final int video_back = 0x7f0801bc;
        public static final int video_bottom_bg = 0x7f0801bd;
        public static final int video_title_bg = 0x7f0801be;
        public static final int vignette_gradient = 0x7f0801bf;
    }

    public static final class font {
        private font() {}

        public static final int montserrat_semi_bold = 0x7f090000;
        public static final int roboto = 0x7f090001;
        public static final int roboto_bold = 0x7f090002;
        public static final int roboto_italic = 0x7f090003;
    }

    public static final class id {
        private id() {}

        public static final int PlayerView = 0x7f0a000f;
        public static final int action_about = 0x7f0a0044;
        public static final int action_download = 0x7f0a004f;
        public static final int action_install = 0x7f0a0051;
        public static final int action_open = 0x7f0a0057;
        public static final int action_preference = 0x7f0a0058;
        public static final int action_search = 0x7f0a0059;
        public static final int appbar = 0x7f0a0069;
        public static final int barrier2 = 0x7f0a0075;
        public static final int barrier3 = 0x7f0a0076;
        public static final int battery_status_indicator = 0x7f0a0078;
        public static final int bottom_controller_vod = 0x7f0a0081;
        public static final int bottom_navigation = 0x7f0a0082;
        public static final int btn_account_info = 0x7f0a008e;
        public static final int btn_add_playlist = 0x7f0a008f;
        public static final int btn_back = 0x7f0a0090;
        public static final int btn_back_player = 0x7f0a0091;
        public static final int btn_block_cat = 0x7f0a0092;
        public static final int btn_cancel = 0x7f0a0093;
        public static final int btn_categories = 0x7f0a0094;
        public static final int btn_categories_portrait = 0x7f0a0095;
        public static final int btn_change_server = 0x7f0a0096;
        public static final int btn_change_server_name = 0x7f0a0097;
        public static final int btn_close_info = 0x7f0a0098;
        public static final int btn_confirm = 0x7f0a0099;
        public static final int btn_continue = 0x7f0a009a;
        public static final int btn_control_parental = 0x7f0a009b;
        public static final int btn_edit = 0x7f0a009c;
        public static final int btn_extra = 0x7f0a009d;
        public static final int btn_fav = 0x7f0a009e;
        public static final int btn_favorite = 0x7f0a009f;
        public static final int btn_forgot_pass = 0x7f0a00a0;
        public static final int btn_fullscreen = 0x7f0a00a1;
        public static final int btn_fwd = 0x7f0a00a2;
        public static final int btn_history_details = 0x7f0a00a3;
        public static final int btn_info_user = 0x7f0a00a4;
        public static final int btn_interface = 0x7f0a00a5;
        public static final int btn_lives = 0x7f0a00a6;
        public static final int btn_login = 0x7f0a00a7;
        public static final int btn_logout = 0x7f0a00a8;
        public static final int btn_manager_playlists = 0x7f0a00a9;
        public static final int btn_movies = 0x7f0a00aa;
        public static final int btn_next_episode = 0x7f0a00ab;
        public static final int btn_open_channels = 0x7f0a00ac;
        public static final int btn_open_episodes = 0x7f0a00ad;
        public static final int btn_option_one = 0x7f0a00ae;
        public static final int btn_option_two = 0x7f0a00af;
        public static final int btn_pip = 0x7f0a00b0;
        public static final int btn_play = 0x7f0a00b1;
        public static final int btn_playlist_edit = 0x7f0a00b2;
        public static final int btn_playlists = 0x7f0a00b3;
        public static final int btn_playpause = 0x7f0a00b4;
        public static final int btn_reload = 0x7f0a00b5;
        public static final int btn_remove = 0x7f0a00b6;
        public static final int btn_reset = 0x7f0a00b7;
        public static final int btn_resize_video = 0x7f0a00b8;
        public static final int btn_return = 0x7f0a00b9;
        public static final int btn_rwd = 0x7f0a00ba;
        public static final int btn_save = 0x7f0a00bb;
        public static final int btn_savepass = 0x7f0a00bc;
        public static final int btn_series = 0x7f0a00bd;
        public static final int btn_settings = 0x7f0a00be;
        public static final int btn_showpass = 0x7f0a00bf;
        public static final int btn_trailer = 0x7f0a00c0;
        public static final int btn_tv = 0x7f0a00c1;
        public static final int btn_update_data = 0x7f0a00c2;
        public static final int btn_update_info = 0x7f0a00c3;
        public static final int card_movies = 0x7f0a00c9;
        public static final int card_poster = 0x7f0a00ca;
        public static final int card_series = 0x7f0a00cb;
        public static final int card_tv = 0x7f0a00cc;
        public static final int card_view = 0x7f0a00cd;
        public static final int cb_fingerprint = 0x7f0a00cf;
        public static final int collapsing_toolbar = 0x7f0a00e5;
        public static final int constraint = 0x7f0a00e8;
        public static final int constraintLayout = 0x7f0a00e9;
        public static final int constraint_edit = 0x7f0a00ea;
        public static final int constraint_layout_vod = 0x7f0a00eb;
        public static final int constraint_remove = 0x7f0a00ec;
        public static final int container = 0x7f0a00ed;
        public static final int container1 = 0x7f0a00ee;
        public static final int container2 = 0x7f0a00ef;
        public static final int container_categories = 0x7f0a00f0;
        public static final int container_categories_portrait = 0x7f0a00f1;
        public static final int container_channels = 0x7f0a00f2;
        public static final int container_controller_end = 0x7f0a00f3;
        public static final int container_data = 0x7f0a00f4;
        public static final int container_details = 0x7f0a00f5;
        public static final int container_end = 0x7f0a00f6;
        public static final int container_episodes = 0x7f0a00f7;
        public static final int container_fav_indicator = 0x7f0a00f8;
        public static final int container_history = 0x7f0a00f9;
        public static final int container_home = 0x7f0a00fa;
        public static final int container_loading = 0x7f0a00fb;
        public static final int container_manager = 0x7f0a00fc;
        public static final int container_noplaylist = 0x7f0a00fd;
        public static final int container_parental = 0x7f0a00fe;
        public static final int container_search = 0x7f0a00ff;
        public static final int container_search_info = 0x7f0a0100;
        public static final int container_search_noresult = 0x7f0a0101;
        public static final int controller_bottom_live = 0x7f0a0107;
        public static final int controller_bottom_movie = 0x7f0a0108;
        public static final int dialog_close = 0x7f0a011f;
        public static final int drawer = 0x7f0a0130;
        public static final int drawerLayout = 0x7f0a0131;
        public static final int episode_cover = 0x7f0a0140;
        public static final int episode_sinopse = 0x7f0a0141;
        public static final int episode_textview = 0x7f0a0142;
        public static final int episode_time = 0x7f0a0143;
        public static final int error_layout = 0x7f0a0144;
        public static final int et_confirm_newpass = 0x7f0a0146;
        public static final int et_newpass = 0x7f0a0147;
        public static final int et_oldpass = 0x7f0a0148;
        public static final int et_password = 0x7f0a0149;
        public static final int et_question = 0x7f0a014a;
        public static final int et_response = 0x7f0a014b;
        public static final int et_search = 0x7f0a014c;
        public static final int et_useragent = 0x7f0a014d;
        public static final int et_username = 0x7f0a014e;
        public static final int exo_pause = 0x7f0a016c;
        public static final int exo_pip_live = 0x7f0a016d;
        public static final int exo_play = 0x7f0a016e;
        public static final int exo_position = 0x7f0a0171;
        public static final int exo_progress = 0x7f0a0173;
        public static final int expand_l = 0x7f0a0184;
        public static final int fab_close_categories = 0x7f0a0186;
        public static final int fav_indicator = 0x7f0a0188;
        public static final int fitButton = 0x7f0a0192;
        public static final int fitButton2 = 0x7f0a0193;
        public static final int fitButton3 = 0x7f0a0194;
        public static final int fl_activeconex = 0x7f0a019d;
        public static final int fl_code = 0x7f0a019e;
        public static final int fl_created = 0x7f0a019f;
        public static final int fl_episode = 0x7f0a01a0;
        public static final int fl_expire = 0x7f0a01a1;
        public static final int fl_istest = 0x7f0a01a2;
        public static final int fl_live = 0x7f0a01a3;
        public static final int fl_maxconex = 0x7f0a01a4;
        public static final int fl_movies = 0x7f0a01a5;
        public static final int fl_search = 0x7f0a01a6;
        public static final int fl_series = 0x7f0a01a7;
        public static final int fl_status = 0x7f0a01a8;
        public static final int fragmentContainer = 0x7f0a01ac;
        public static final int guideline = 0x7f0a01b9;
        public static final int header = 0x7f0a01ba;
        public static final int icon_button_extra = 0x7f0a01c4;
        public static final int icon_fav = 0x7f0a01c5;
        public static final int icon_parental = 0x7f0a01c8;
        public static final int imageView = 0x7f0a01cd;
        public static final int imageView2 = 0x7f0a01ce;
        public static final int imageView3 = 0x7f0a01cf;
        public static final int image_movie_backdrop = 0x7f0a01d0;
        public static final int image_poster = 0x7f0a01d1;
        public static final int image_serie_backdrop = 0x7f0a01d2;
        public static final int imgStatus = 0x7f0a01d3;
        public static final int img_account_info = 0x7f0a01d4;
        public static final int img_actors = 0x7f0a01d5;
        public static final int img_add_playlist = 0x7f0a01d6;
        public static final int img_avatar_reactions = 0x7f0a01d7;
        public static final int img_back_player = 0x7f0a01d8;
        public static final int img_bwd = 0x7f0a01d9;
        public static final int img_director = 0x7f0a01da;
        public static final int img_fav_status = 0x7f0a01db;
        public static final int img_full_screen_enter_exit_live = 0x7f0a01dc;
        public static final int img_fwd = 0x7f0a01dd;
        public static final int img_icon = 0x7f0a01de;
        public static final int img_logo = 0x7f0a01df;
        public static final int img_playlist = 0x7f0a01e0;
        public static final int img_setting = 0x7f0a01e1;
        public static final int item_view = 0x7f0a01eb;
        public static final int label_program_name = 0x7f0a01ee;
        public static final int label_program_next_name = 0x7f0a01ef;
        public static final int layout_bottom = 0x7f0a01f2;
        public static final int layout_confirmnewpass = 0x7f0a01f3;
        public static final int layout_newpass = 0x7f0a01f4;
        public static final int layout_oldpassword = 0x7f0a01f5;
        public static final int layout_password = 0x7f0a01f6;
        public static final int layout_question = 0x7f0a01f7;
        public static final int layout_response = 0x7f0a01f8;
        public static final int layout_search = 0x7f0a01f9;
        public static final int layout_top = 0x7f0a01fa;
        public static final int layout_useragent = 0x7f0a01fb;
        public static final int layout_username = 0x7f0a01fc;
        public static final int lin_media_controller = 0x7f0a0201;
        public static final int linearLayout = 0x7f0a0206;
        public static final int linearLayout2 = 0x7f0a0207;
        public static final int linearLayout4 = 0x7f0a0208;
        public static final int linearLayout5 = 0x7f0a0209;
        public static final int list_preference_linearlayout = 0x7f0a020c;
        public static final int ll_code_1 = 0x7f0a020d;
        public static final int ll_code_2 = 0x7f0a020e;
        public static final int ll_code_3 = 0x7f0a020f;
        public static final int ll_code_4 = 0x7f0a0210;
        public static final int ll_count_nextep = 0x7f0a0211;
        public static final int ll_historyplays = 0x7f0a0212;
        public static final int ll_lives = 0x7f0a0213;
        public static final int ll_movies_recent_added = 0x7f0a0214;
        public static final int ll_parent_container = 0x7f0a0215;
        public static final int ll_series_recent_added = 0x7f0a0216;
        public static final int loader_view = 0x7f0a0217;
        public static final int logo = 0x7f0a0218;
        public static final int logo_downloader = 0x7f0a0219;
        public static final int main = 0x7f0a021b;
        public static final int mask = 0x7f0a021d;
        public static final int mask2 = 0x7f0a021e;
        public static final int movie_details = 0x7f0a0244;
        public static final int ms_logo = 0x7f0a0245;
        public static final int ms_name = 0x7f0a0246;
        public static final int name = 0x7f0a025f;
        public static final int nofav = 0x7f0a026c;
        public static final int parental_indicator = 0x7f0a028f;
        public static final int password = 0x7f0a0290;
        public static final int pb_checkserver = 0x7f0a0294;
        public static final int pb_conteudos = 0x7f0a0295;
        public static final int pb_history = 0x7f0a0296;
        public static final int pb_lives_loading = 0x7f0a0297;
        public static final int pb_movies_loading = 0x7f0a0298;
        public static final int pb_program = 0x7f0a0299;
        public static final int pb_series_loading = 0x7f0a029a;
        public static final int pinview = 0x7f0a029e;
        public static final int point = 0x7f0a029f;
        public static final int preflist_autoupdate = 0x7f0a02a3;
        public static final int preflist_doh = 0x7f0a02a4;
        public static final int preflist_format_stream = 0x7f0a02a5;
        public static final int preflist_interface = 0x7f0a02a6;
        public static final int preflist_player = 0x7f0a02a7;
        public static final int preflist_useragent = 0x7f0a02a8;
        public static final int program_name = 0x7f0a02aa;
        public static final int program_next_name = 0x7f0a02ab;
        public static final int program_time = 0x7f0a02ac;
        public static final int progressBar = 0x7f0a02ad;
        public static final int ratingBar = 0x7f0a02b2;
        public static final int rb_chooser_group = 0x7f0a02b4;
        public static final int rb_orderby_az = 0x7f0a02b5;
        public static final int rb_orderby_default = 0x7f0a02b6;
        public static final int rb_orderby_group = 0x7f0a02b7;
        public static final int rb_orderby_topadded = 0x7f0a02b8;
        public static final int rb_orderby_za = 0x7f0a02b9;
        public static final int readmore = 0x7f0a02ba;
        public static final int relativeLayout = 0x7f0a02bd;
        public static final int root_2 = 0x7f0a02c4;
        public static final int root_cat = 0x7f0a02c5;
        public static final int root_coord = 0x7f0a02c6;
        public static final int root_similar = 0x7f0a02c7;
        public static final int roundedProgressBar = 0x7f0a02c9;
        public static final int rv_added_playlists = 0x7f0a02cd;
        public static final int rv_canais = 0x7f0a02ce;
        public static final int rv_canais_landscape = 0x7f0a02cf;
        public static final int rv_categories = 0x7f0a02d0;
        public static final int rv_categories_landscape = 0x7f0a02d1;
        public static final int rv_categories_portrait = 0x7f0a02d2;
        public static final int rv_channels_portrait = 0x7f0a02d3;
        public static final int rv_conteudos = 0x7f0a02d4;
        public static final int rv_control_categories = 0x7f0a02d5;
        public static final int rv_episodes = 0x7f0a02d6;
        public static final int rv_fav = 0x7f0a02d7;
        public static final int rv_history = 0x7f0a02d8;
        public static final int rv_lives = 0x7f0a02d9;
        public static final int rv_movies_recent_added = 0x7f0a02da;
        public static final int rv_movies_similar = 0x7f0a02db;
        public static final int rv_search = 0x7f0a02dc;
        public static final int rv_seasons = 0x7f0a02dd;
        public static final int rv_series_recent_added = 0x7f0a02de;
        public static final int rv_servers = 0x7f0a02df;
        public static final int rv_tvs_similar = 0x7f0a02e0;
        public static final int scroll_home = 0x7f0a02ea;
        public static final int searchView = 0x7f0a02ee;
        public static final int serie_details = 0x7f0a02fc;
        public static final int showpin_bg = 0x7f0a0303;
        public static final int spin_kit = 0x7f0a0310;
        public static final int stream_title = 0x7f0a0322;
        public static final int switch_preference = 0x7f0a0328;
        public static final int tab_group = 0x7f0a032a;
        public static final int tabs = 0x7f0a032b;
        public static final int tabs2 = 0x7f0a032c;
        public static final int textInputLayout = 0x7f0a033f;
        public static final int textInputLayout2 = 0x7f0a0340;
        public static final int textView = 0x7f0a0345;
        public static final int textView10 = 0x7f0a0346;
        public static final int textView11 = 0x7f0a0347;
        public static final int textView12 = 0x7f0a0348;
        public static final int textView13 = 0x7f0a0349;
        public static final int textView14 = 0x7f0a034a;
        public static final int textView15 = 0x7f0a034b;
        public static final int textView16 = 0x7f0a034c;
        public static final int textView17 = 0x7f0a034d;
        public static final int textView18 = 0x7f0a034e;
        public static final int textView19 = 0x7f0a034f;
        public static final int textView2 = 0x7f0a0350;
        public static final int textView21 = 0x7f0a0351;
        public static final int textView3 = 0x7f0a0352;
        public static final int textView4 = 0x7f0a0353;
        public static final int textView5 = 0x7f0a0354;
        public static final int textView6 = 0x7f0a0355;
        public static final int textView7 = 0x7f0a0356;
        public static final int textView8 = 0x7f0a0357;
        public static final int textView9 = 0x7f0a0358;
        public static final int text_actors_names = 0x7f0a0359;
        public static final int text_director_name = 0x7f0a035a;
        public static final int text_extra_genres = 0x7f0a035b;
        public static final int text_extra_time = 0x7f0a035c;
        public static final int text_fav = 0x7f0a035d;
        public static final int text_overview = 0x7f0a0361;
        public static final int text_rating = 0x7f0a0362;
        public static final int text_similar = 0x7f0a0363;
        public static final int text_sinopse = 0x7f0a0364;
        public static final int text_title = 0x7f0a0365;
        public static final int time_indicator = 0x7f0a036e;
        public static final int title_message = 0x7f0a0371;
        public static final int title_tv = 0x7f0a0373;
        public static final int toolbar = 0x7f0a0375;
        public static final int track_selection_dialog_cancel_button = 0x7f0a0379;
        public static final int track_selection_dialog_ok_button = 0x7f0a037a;
        public static final int track_selection_dialog_tab_layout = 0x7f0a037b;
        public static final int track_selection_dialog_view_pager = 0x7f0a037c;
        public static final int tvUsername = 0x7f0a0388;
        public static final int tv_activeconex_info = 0x7f0a0389;
        public static final int tv_activeconex_result = 0x7f0a038a;
        public static final int tv_add_playlist = 0x7f0a038b;
        public static final int tv_category = 0x7f0a038c;
        public static final int tv_changelog = 0x7f0a038d;
        public static final int tv_checkserver = 0x7f0a038e;
        public static final int tv_code_1 = 0x7f0a038f;
        public static final int tv_code_2 = 0x7f0a0390;
        public static final int tv_code_3 = 0x7f0a0391;
        public static final int tv_code_4 = 0x7f0a0392;
        public static final int tv_code_downloader = 0x7f0a0393;
        public static final int tv_code_info = 0x7f0a0394;
        public static final int tv_code_result = 0x7f0a0395;
        public static final int tv_countdown_nextep = 0x7f0a0396;
        public static final int tv_created_info = 0x7f0a0397;
        public static final int tv_created_result = 0x7f0a0398;
        public static final int tv_date_home = 0x7f0a0399;
        public static final int tv_description = 0x7f0a039a;
        public static final int tv_error_message = 0x7f0a039b;
        public static final int tv_expire_info = 0x7f0a039c;
        public static final int tv_expire_result = 0x7f0a039d;
        public static final int tv_fav_status = 0x7f0a039e;
        public static final int tv_info = 0x7f0a039f;
        public static final int tv_info_server = 0x7f0a03a0;
        public static final int tv_istest_info = 0x7f0a03a1;
        public static final int tv_istest_result = 0x7f0a03a2;
        public static final int tv_last_update = 0x7f0a03a3;
        public static final int tv_lives = 0x7f0a03a4;
        public static final int tv_lives_count = 0x7f0a03a5;
        public static final int tv_loadinfo = 0x7f0a03a6;
        public static final int tv_maxconex_info = 0x7f0a03a7;
        public static final int tv_maxconex_result = 0x7f0a03a8;
        public static final int tv_message = 0x7f0a03a9;
        public static final int tv_movies = 0x7f0a03aa;
        public static final int tv_movies_count = 0x7f0a03ab;
        public static final int tv_options_info = 0x7f0a03ac;
        public static final int tv_playlist_expiration_date = 0x7f0a03ad;
        public static final int tv_playlist_username = 0x7f0a03ae;
        public static final int tv_program_name = 0x7f0a03af;
        public static final int tv_question = 0x7f0a03b0;
        public static final int tv_search_info = 0x7f0a03b1;
        public static final int tv_series = 0x7f0a03b2;
        public static final int tv_series_count = 0x7f0a03b3;
        public static final int tv_server = 0x7f0a03b4;
        public static final int tv_servername = 0x7f0a03b5;
        public static final int tv_status_info = 0x7f0a03b6;
        public static final int tv_status_result = 0x7f0a03b7;
        public static final int tv_time_home = 0x7f0a03b8;
        public static final int tv_title = 0x7f0a03b9;
        public static final int tv_title_cat = 0x7f0a03ba;
        public static final int tv_title_channels = 0x7f0a03bb;
        public static final int tv_update_info = 0x7f0a03bc;
        public static final int tv_version = 0x7f0a03bd;
        public static final int tv_video_adjust_info = 0x7f0a03be;
        public static final int txtServerName = 0x7f0a03bf;
        public static final int username = 0x7f0a03c5;
        public static final int verticalProgressBar = 0x7f0a03c7;
        public static final int view = 0x7f0a03ca;
        public static final int view2 = 0x7f0a03cb;
        public static final int view_center = 0x7f0a03cc;
        public static final int view_divider = 0x7f0a03cd;
        public static final int view_divider2 = 0x7f0a03ce;
        public static final int view_pager = 0x7f0a03d0;
        public static final int vod_title = 0x7f0a03d9;
        public static final int vp = 0x7f0a03db;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_about_mobile = 0x7f0d001c;
        public static final int activity_account_info = 0x7f0d001d;
        public static final int activity_account_info_tv = 0x7f0d001e;
        public static final int activity_canais_mobile = 0x7f0d001f;
        public static final int activity_canais_tv = 0x7f0d0020;
        public static final int activity_configs_mobile = 0x7f0d0021;
        public static final int activity_configs_tv = 0x7f0d0022;
        public static final int activity_conteudos_mobile = 0x7f0d0023;
        public static final int activity_conteudos_mobile2 = 0x7f0d0024;
        public static final int activity_conteudos_tv = 0x7f0d0025;
        public static final int activity_details_movie = 0x7f0d0026;
        public static final int activity_details_movie_tv = 0x7f0d0027;
        public static final int activity_details_serie = 0x7f0d0028;
        public static final int activity_details_serie_tv = 0x7f0d0029;
        public static final int activity_home_mobile = 0x7f0d002a;
        public static final int activity_home_tv = 0x7f0d002b;
        public static final int activity_listplaylist_mobile = 0x7f0d002c;
        public static final int activity_listplaylist_tv = 0x7f0d002d;
        public static final int activity_loadxtream_mobile = 0x7f0d002e;
        public static final int activity_loadxtream_tv = 0x7f0d002f;
        public static final int activity_login_mobile = 0x7f0d0030;
        public static final int activity_login_tv = 0x7f0d0031;
        public static final int activity_main = 0x7f0d0032;
        public static final int activity_parental_mobile = 0x7f0d0033;
        public static final int activity_parental_tv = 0x7f0d0034;
        public static final int activity_player_live_mobile = 0x7f0d0035;
        public static final int activity_player_live_tv = 0x7f0d0036;
        public static final int activity_player_vod_mobile = 0x7f0d0037;
        public static final int activity_player_vod_tv = 0x7f0d0038;
        public static final int activity_splash_mobile = 0x7f0d0039;
        public static final int activity_update_mobile = 0x7f0d003a;
        public static final int activity_update_tv = 0x7f0d003b;
        public static final int activity_userinfo_mobile = 0x7f0d003c;
        public static final int dialgo_advert_changeserver = 0x7f0d004f;
        public static final int dialog_changeserver_mobile = 0x7f0d0050;
        public static final int dialog_changeserver_tv = 0x7f0d0051;
        public static final int dialog_custom_chooser = 0x7f0d0052;
        public static final int dialog_orderby_mobile = 0x7f0d0053;
        public static final int dialog_parental_pin = 0x7f0d0054;
        public static final int dialog_question_recovery = 0x7f0d0055;
        public static final int dialog_recovery_parental = 0x7f0d0056;
        public static final int dialog_remove_access = 0x7f0d0057;
        public static final int dialog_renew_access = 0x7f0d0058;
        public static final int dialog_renew_access_tv = 0x7f0d0059;
        public static final int dialog_setuser_agent = 0x7f0d005a;
        public static final int dialog_show_pin = 0x7f0d005b;
        public static final int dialog_two_options = 0x7f0d005c;
        public static final int fragment_conteudos_mobile = 0x7f0d0068;
        public static final int fragment_geralfav_mobile = 0x7f0d0069;
        public static final int fragment_home_mobile = 0x7f0d006a;
        public static final int fragment_menu_mobile = 0x7f0d006b;
        public static final int fragment_search_mobile = 0x7f0d006c;
        public static final int item_canais_grid = 0x7f0d006f;
        public static final int item_canais_grid_tv = 0x7f0d0070;
        public static final int item_canais_list = 0x7f0d0071;
        public static final int item_canais_list_tv = 0x7f0d0072;
        public static final int item_categories = 0x7f0d0073;
        public static final int item_categories_parental = 0x7f0d0074;
        public static final int item_categories_player = 0x7f0d0075;
        public static final int item_categories_tv = 0x7f0d0076;
        public static final int item_change_server = 0x7f0d0077;
        public static final int item_channels_player = 0x7f0d0078;
        public static final int item_episodes_list = 0x7f0d0079;
        public static final int item_historyplays = 0x7f0d007a;
        public static final int item_historyplays_tv = 0x7f0d007b;
        public static final int item_playlist = 0x7f0d007c;
        public static final int item_playlist_tv = 0x7f0d007d;
        public static final int item_server = 0x7f0d007e;
        public static final int item_server_tv = 0x7f0d007f;
        public static final int item_vods = 0x7f0d0080;
        public static final int item_vods_tv = 0x7f0d0081;
        public static final int item_vods_v2 = 0x7f0d0082;
        public static final int listpreference_item = 0x7f0d0084;
        public static final int player_live_custom_control = 0x7f0d00be;
        public static final int player_live_custom_control_tv = 0x7f0d00bf;
        public static final int player_vod_custom_control = 0x7f0d00c0;
        public static final int player_vod_custom_control_tv = 0x7f0d00c1;
        public static final int row_episode_view = 0x7f0d00c2;
        public static final int track_selection_dialog = 0x7f0d00c8;
    }

    public static final class menu {
        private menu() {}

        public static final int home_mobile_menu = 0x7f0f0000;
        public static final int main = 0x7f0f0001;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_banner = 0x7f100000;
        public static final int ic_banner_foreground = 0x7f100001;
        public static final int ic_launcher = 0x7f100002;
        public static final int ic_launcher_foreground = 0x7f100003;
        public static final int ic_launcher_round = 0x7f100004;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f13001f;
        public static final int app_version = 0x7f130020;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f130033;
        public static final int exo_controls_pause_description = 0x7f130054;
        public static final int exo_controls_play_description = 0x7f130055;
        public static final int gcm_defaultSenderId = 0x7f130096;
        public static final int google_api_key = 0x7f13009a;
        public static final int google_app_id = 0x7f13009b;
        public static final int google_crash_reporting_api_key = 0x7f13009c;
        public static final int google_storage_bucket = 0x7f13009d;
        public static final int project_id = 0x7f13010a;
        public static final int track_selection_title = 0x7f130113;
    }

    public static final class style {
        private style() {}

        public static final int Base_Theme_NetPlay = 0x7f140078;
        public static final int DetailsTheme = 0x7f140123;
        public static final int DialogTransparent = 0x7f140124;
        public static final int MyThemeOverlay_Toolbar = 0x7f140159;
        public static final int Theme_MaxNetTV_AppBarOverlay = 0x7f1402cb;
        public static final int Theme_NetPlay = 0x7f1402cc;
        public static final int Theme_PlayerFullscreen = 0x7f1402cd;
        public static final int TrackSelectionDialogThemeOverlay = 0x7f140340;
    }

    public static final class styleable {
        private styleable() {}

        public static final int CustomListPreferenceMobile_backgroundItemColor = 0;
        public static final int CustomListPreferenceMobile_description = 1;
        public static final int CustomListPreferenceMobile_descriptionColor = 2;
        public static final int CustomListPreferenceMobile_icon = 3;
        public static final int CustomListPreferenceMobile_mode = 4;
        public static final int CustomListPreferenceMobile_title = 5;
        public static final int CustomListPreferenceMobile_titleColor = 6;
        public static final int CustomListPreferenceMobile_titleTextAppearance = 7;
        public static final int CustomListPreferenceTV_backgroundItemColor = 0;
        public static final int CustomListPreferenceTV_description = 1;
        public static final int CustomListPreferenceTV_descriptionColor = 2;
        public static final int CustomListPreferenceTV_title = 3;
        public static final int CustomListPreferenceTV_titleColor = 4;
        public static final int CustomListPreferenceTV_titleTextAppearance = 5;
        public static final int[] CustomListPreferenceMobile = {
                0x7f040058, 0x7f040190, 0x7f040191, 0x7f040291,
                0x7f040394, 0x7f040540, 0x7f040543, 0x7f04054c
        };
        public static final int[] CustomListPreferenceTV = {
                0x7f040058, 0x7f040190, 0x7f040191, 0x7f040540, 0x7f040543,
                0x7f04054c
        };
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f160000;
        public static final int data_extraction_rules = 0x7f160001;
        public static final int provider_paths = 0x7f160002;
    }
}
