package com.solberex.androidapp;

public final class R {
   private R() {
   }

   public static final class anim {
      public static final int alpha = 2130771980;
      public static final int anim_alpha_and_move_left = 2130771981;
      public static final int anim_alpha_and_move_right = 2130771982;
      public static final int anim_rotate = 2130771983;
      public static final int anim_rotate2 = 2130771984;
      public static final int anim_rotate3 = 2130771985;
      public static final int anim_rotate4 = 2130771986;
      public static final int for_show_image_btn = 2130772003;
      public static final int for_show_image_btn2 = 2130772004;
      public static final int invisable = 2130772006;
      public static final int invisable_nos = 2130772007;
      public static final int move_float_button = 2130772020;
      public static final int move_to_left = 2130772021;
      public static final int move_to_right = 2130772022;
      public static final int move_to_up = 2130772023;
      public static final int visable = 2130772027;
      public static final int visable_nos = 2130772028;

      private anim() {
      }
   }

   public static final class attr {
      public static final int gnt_template_type = 2130903591;

      private attr() {
      }
   }

   public static final class bool {
      public static final int isTablet = 2130968581;

      private bool() {
      }
   }

   public static final class color {
      public static final int accent = 2131034137;
      public static final int actionBarArrowColor = 2131034140;
      public static final int animatedStickerIndicator = 2131034143;
      public static final int background_color2 = 2131034144;
      public static final int colorAccent = 2131034165;
      public static final int colorAccent_op = 2131034166;
      public static final int colorPrimary = 2131034167;
      public static final int colorPrimaryDark = 2131034168;
      public static final int gnt_ad_green = 2131034243;
      public static final int gnt_black = 2131034244;
      public static final int gnt_blue = 2131034245;
      public static final int gnt_gray = 2131034246;
      public static final int gnt_green = 2131034247;
      public static final int gnt_outline = 2131034248;
      public static final int gnt_red = 2131034249;
      public static final int gnt_test_background_color = 2131034250;
      public static final int gnt_test_background_color_2 = 2131034251;
      public static final int gnt_white = 2131034252;
      public static final int grey = 2131034253;
      public static final int ic_launcher_background = 2131034256;
      public static final int inactiveAddButtonColor = 2131034257;
      public static final int infoPageBackgroundColor = 2131034258;
      public static final int text_color = 2131034906;
      public static final int white = 2131034909;

      private color() {
      }
   }

   public static final class dimen {
      public static final int banner_height = 2131099730;
      public static final int fading_edge_length = 2131099811;
      public static final int gnt_ad_indicator_bar_height = 2131099815;
      public static final int gnt_ad_indicator_bottom_margin = 2131099816;
      public static final int gnt_ad_indicator_height = 2131099817;
      public static final int gnt_ad_indicator_text_size = 2131099818;
      public static final int gnt_ad_indicator_top_margin = 2131099819;
      public static final int gnt_ad_indicator_width = 2131099820;
      public static final int gnt_default_margin = 2131099821;
      public static final int gnt_media_view_weight = 2131099822;
      public static final int gnt_medium_cta_button_height = 2131099823;
      public static final int gnt_medium_template_bottom_weight = 2131099824;
      public static final int gnt_medium_template_top_weight = 2131099825;
      public static final int gnt_no_margin = 2131099826;
      public static final int gnt_no_size = 2131099827;
      public static final int gnt_small_cta_button_height = 2131099828;
      public static final int gnt_small_margin = 2131099829;
      public static final int gnt_text_row_weight = 2131099830;
      public static final int gnt_text_size_large = 2131099831;
      public static final int gnt_text_size_small = 2131099832;
      public static final int margin_from_tray_to_name = 2131100224;
      public static final int preview_side_margin = 2131100474;
      public static final int sticker_pack_details_image_padding = 2131100475;
      public static final int sticker_pack_details_image_size = 2131100476;
      public static final int sticker_pack_list_item_preview_image_padding = 2131100477;
      public static final int sticker_pack_list_item_preview_image_size = 2131100478;
      public static final int sticker_pack_list_item_row_dot_horizontal_padding = 2131100479;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int animated_pack_indicator = 2131165309;
      public static final int back = 2131165312;
      public static final int back_circle_white = 2131165313;
      public static final int back_dash_gray = 2131165314;
      public static final int back_dash_prime = 2131165315;
      public static final int backs = 2131165316;
      public static final int bg_gradient = 2131165317;
      public static final int btn_green = 2131165322;
      public static final int btn_green_normal = 2131165323;
      public static final int btn_green_pressed = 2131165324;
      public static final int button_ho = 2131165329;
      public static final int check = 2131165330;
      public static final int circle_btn = 2131165331;
      public static final int circle_btn_by_alpha = 2131165332;
      public static final int circle_close_sub = 2131165333;
      public static final int gnt_rounded_corners_shape = 2131165381;
      public static final int help1 = 2131165384;
      public static final int help2 = 2131165385;
      public static final int help3 = 2131165386;
      public static final int ic_action_remove_ads = 2131165387;
      public static final int ic_arrow_back_black_24dp = 2131165389;
      public static final int ic_arrow_downward_black_24dp = 2131165390;
      public static final int ic_arrow_upward_black_24dp = 2131165391;
      public static final int ic_baseline_check_24 = 2131165392;
      public static final int ic_baseline_check_circle_24 = 2131165393;
      public static final int ic_baseline_close_24 = 2131165394;
      public static final int ic_baseline_star_24 = 2131165395;
      public static final int ic_baseline_star_border_24 = 2131165396;
      public static final int ic_checked = 2131165397;
      public static final int ic_close_black_24dp = 2131165400;
      public static final int ic_close_white_24dp = 2131165401;
      public static final int ic_cloud_upload_black_24dp = 2131165402;
      public static final int ic_crown = 2131165403;
      public static final int ic_delete_black_24dp = 2131165404;
      public static final int ic_diskette = 2131165405;
      public static final int ic_empty_box = 2131165406;
      public static final int ic_help_outline_black_24dp = 2131165407;
      public static final int ic_home = 2131165408;
      public static final int ic_instagram_logo = 2131165409;
      public static final int ic_language = 2131165411;
      public static final int ic_launcher_background = 2131165412;
      public static final int ic_launcher_foreground = 2131165413;
      public static final int ic_logo = 2131165414;
      public static final int ic_no_internet = 2131165422;
      public static final int ic_padlock = 2131165423;
      public static final int ic_paintbrush = 2131165424;
      public static final int ic_play = 2131165425;
      public static final int ic_policy = 2131165426;
      public static final int ic_search_black_24dp = 2131165428;
      public static final int ic_share_black_24dp = 2131165429;
      public static final int ic_shop_black_24dp = 2131165430;
      public static final int ic_spalshpage = 2131165431;
      public static final int ic_star_border_black_24dp = 2131165432;
      public static final int ic_star_border_black_24dp2 = 2131165433;
      public static final int ic_status = 2131165434;
      public static final int ic_status_gray = 2131165435;
      public static final int ic_sticker = 2131165436;
      public static final int ic_sticker_gray = 2131165437;
      public static final int ic_stories = 2131165438;
      public static final int ic_tow_photo = 2131165439;
      public static final int ic_visibility_black_24dp = 2131165440;
      public static final int ic_visibility_off_black_24dp = 2131165441;
      public static final int rectang = 2131165523;
      public static final int reduis_text = 2131165524;
      public static final int remove_ads = 2131165525;
      public static final int screen_st = 2131165526;
      public static final int splash_background = 2131165527;
      public static final int sticker_3rdparty_add = 2131165528;
      public static final int sticker_3rdparty_added = 2131165529;
      public static final int sticker_3rdparty_email = 2131165530;
      public static final int sticker_3rdparty_info = 2131165531;
      public static final int sticker_3rdparty_license = 2131165532;
      public static final int sticker_3rdparty_privacy = 2131165533;
      public static final int sticker_3rdparty_wa = 2131165534;
      public static final int sticker_3rdparty_web = 2131165535;
      public static final int sticker_error = 2131165536;
      public static final int tow_color = 2131165540;
      public static final int tray_image = 2131165541;

      private drawable() {
      }
   }

   public static final class id {
      public static final int More_app_item = 2131230726;
      public static final int Privacy_Policy_item = 2131230728;
      public static final int Rate_the_app_item = 2131230729;
      public static final int Share_with_your_friends_item = 2131230735;
      public static final int action_info = 2131230787;
      public static final int ad_advertiser = 2131230796;
      public static final int ad_app_icon = 2131230797;
      public static final int ad_body = 2131230798;
      public static final int ad_call_to_action = 2131230799;
      public static final int ad_headline = 2131230800;
      public static final int ad_media = 2131230801;
      public static final int ad_notification_view = 2131230802;
      public static final int ad_price = 2131230803;
      public static final int ad_stars = 2131230804;
      public static final int ad_store = 2131230805;
      public static final int ad_view_container = 2131230806;
      public static final int ad_view_container3 = 2131230807;
      public static final int add_button_on_list = 2131230809;
      public static final int add_to_whatsapp_button = 2131230810;
      public static final int already_added_text = 2131230817;
      public static final int author = 2131230826;
      public static final int back_status = 2131230832;
      public static final int back_sticker = 2131230833;
      public static final int background = 2131230834;
      public static final int body = 2131230841;
      public static final int bottom_cont = 2131230843;
      public static final int btn = 2131230854;
      public static final int btn_check = 2131230855;
      public static final int btn_close = 2131230856;
      public static final int btn_help = 2131230857;
      public static final int btn_ok = 2131230858;
      public static final int btn_play = 2131230859;
      public static final int btn_retry_con = 2131230860;
      public static final int cancel = 2131230865;
      public static final int constraintLayout = 2131230901;
      public static final int content = 2131230903;
      public static final int cta = 2131230911;
      public static final int divider = 2131230938;
      public static final int entry_activity_progress = 2131230961;
      public static final int error_message = 2131230962;
      public static final int gbwhatsapp = 2131230985;
      public static final int headline = 2131230996;
      public static final int help = 2131230997;
      public static final int home1 = 2131231000;
      public static final int home16 = 2131231001;
      public static final int home2 = 2131231002;
      public static final int home3 = 2131231003;
      public static final int home4 = 2131231004;
      public static final int home5 = 2131231005;
      public static final int how_to_use = 2131231009;
      public static final int icon = 2131231010;
      public static final int imageView = 2131231017;
      public static final int img_back = 2131231018;
      public static final int img_check = 2131231019;
      public static final int img_close = 2131231020;
      public static final int img_delete = 2131231021;
      public static final int img_dis = 2131231022;
      public static final int img_no_internet = 2131231023;
      public static final int img_s = 2131231024;
      public static final int img_status = 2131231025;
      public static final int img_sticker = 2131231026;
      public static final int instagram = 2131231032;
      public static final int li = 2131231045;
      public static final int license_agreement = 2131231046;
      public static final int lin_help = 2131231048;
      public static final int lin_no_internet = 2131231049;
      public static final int lin_nof = 2131231050;
      public static final int lin_plan_monthly = 2131231051;
      public static final int lin_plan_six_month = 2131231052;
      public static final int lin_plan_yearly = 2131231053;
      public static final int lin_stars = 2131231054;
      public static final int lin_status = 2131231055;
      public static final int lin_stickers = 2131231056;
      public static final int linm = 2131231060;
      public static final int logo_name = 2131231063;
      public static final int maindawer = 2131231065;
      public static final int mainnav = 2131231066;
      public static final int media_view = 2131231093;
      public static final int middle = 2131231096;
      public static final int month = 2131231098;
      public static final int monthly_price = 2131231105;
      public static final int native_ad_view = 2131231131;
      public static final int pack_name = 2131231172;
      public static final int pager = 2131231175;
      public static final int primary = 2131231190;
      public static final int privacy_policy = 2131231191;
      public static final int progress_bar = 2131231192;
      public static final int rate_items = 2131231196;
      public static final int rating_bar = 2131231197;
      public static final int rdio = 2131231199;
      public static final int rdio_all = 2131231200;
      public static final int rec = 2131231201;
      public static final int rel_s = 2131231203;
      public static final int remove_ads = 2131231204;
      public static final int row_c1 = 2131231212;
      public static final int row_frag_img_1 = 2131231213;
      public static final int row_two = 2131231215;
      public static final int s1 = 2131231216;
      public static final int s2 = 2131231217;
      public static final int s3 = 2131231218;
      public static final int s4 = 2131231219;
      public static final int s5 = 2131231220;
      public static final int s_monthp = 2131231221;
      public static final int secondary = 2131231242;
      public static final int send_email = 2131231246;
      public static final int six_month = 2131231254;
      public static final int star1 = 2131231276;
      public static final int star2 = 2131231277;
      public static final int star3 = 2131231278;
      public static final int star4 = 2131231279;
      public static final int star5 = 2131231280;
      public static final int sticker_details_expanded_sticker = 2131231288;
      public static final int sticker_list = 2131231289;
      public static final int sticker_pack_animation_indicator = 2131231290;
      public static final int sticker_pack_count = 2131231291;
      public static final int sticker_pack_details_tap_to_preview = 2131231292;
      public static final int sticker_pack_info = 2131231293;
      public static final int sticker_pack_list = 2131231294;
      public static final int sticker_pack_list_item_dot = 2131231295;
      public static final int sticker_pack_list_item_image = 2131231296;
      public static final int sticker_pack_publisher = 2131231297;
      public static final int sticker_pack_title = 2131231298;
      public static final int sticker_packs_list_item_image_list = 2131231299;
      public static final int sticker_preview = 2131231300;
      public static final int sticker_store_row_container = 2131231301;
      public static final int sub = 2131231304;
      public static final int tablayput = 2131231309;
      public static final int textView = 2131231330;
      public static final int textView2 = 2131231331;
      public static final int textView3 = 2131231332;
      public static final int textView6 = 2131231333;
      public static final int textView7 = 2131231334;
      public static final int textView8 = 2131231335;
      public static final int tool_delete = 2131231350;
      public static final int toolbarmainac = 2131231351;
      public static final int tray_icon = 2131231362;
      public static final int tray_image = 2131231363;
      public static final int txt_lang = 2131231365;
      public static final int txt_no_internet = 2131231366;
      public static final int txt_plan_monthly = 2131231367;
      public static final int txt_plan_six_month = 2131231368;
      public static final int txt_plan_yearly = 2131231369;
      public static final int txt_save = 2131231370;
      public static final int txt_title = 2131231371;
      public static final int videoView = 2131231379;
      public static final int view2 = 2131231380;
      public static final int view_webpage = 2131231387;
      public static final int vip = 2131231388;
      public static final int whatsapp = 2131231392;
      public static final int whatsappbusniss = 2131231393;
      public static final int yearly = 2131231403;
      public static final int yearly_p = 2131231404;

      private id() {
      }
   }

   public static final class layout {
      public static final int activity_ads_prim = 2131427356;
      public static final int activity_entry = 2131427357;
      public static final int activity_help = 2131427358;
      public static final int activity_main = 2131427359;
      public static final int activity_show_image = 2131427360;
      public static final int activity_splashscreen = 2131427361;
      public static final int activity_sticker_pack_details = 2131427362;
      public static final int activity_sticker_pack_info = 2131427363;
      public static final int activity_sticker_pack_list = 2131427364;
      public static final int ad_unified = 2131427365;
      public static final int ad_unified2 = 2131427366;
      public static final int alert_accecc_uri_statis = 2131427368;
      public static final int bussnis_gb = 2131427371;
      public static final int frag_saved = 2131427393;
      public static final int frag_status = 2131427394;
      public static final int frag_status_saver = 2131427395;
      public static final int frag_stickers = 2131427396;
      public static final int gnt_medium_template_view = 2131427397;
      public static final int header = 2131427398;
      public static final int list_ads = 2131427399;
      public static final int pager = 2131427472;
      public static final int pager_video = 2131427473;
      public static final int rate_the_app = 2131427474;
      public static final int row_frag_recent = 2131427475;
      public static final int row_lang = 2131427476;
      public static final int show_ads_from_bottom = 2131427480;
      public static final int sticker_image_item = 2131427481;
      public static final int sticker_packs_list_image_item = 2131427482;
      public static final int sticker_packs_list_item = 2131427483;

      private layout() {
      }
   }

   public static final class menu {
      public static final int menu = 2131558400;
      public static final int nav_menu = 2131558401;
      public static final int toolbar = 2131558402;

      private menu() {
      }
   }

   public static final class mipmap {
      public static final int ic_launcher = 2131623936;
      public static final int ic_launcher_foreground = 2131623937;
      public static final int ic_launcher_round = 2131623938;

      private mipmap() {
      }
   }

   public static final class plurals {
      public static final int title_activity_sticker_packs_list = 2131689473;

      private plurals() {
      }
   }

   public static final class string {
      public static final int An_auto_renewable = 2131820544;
      public static final int Click_again = 2131820545;
      public static final int Home_and_lock_screens = 2131820546;
      public static final int Home_screen = 2131820547;
      public static final int Lock_screen = 2131820548;
      public static final int Monthly = 2131820549;
      public static final int More_app = 2131820550;
      public static final int No_internet_Connection = 2131820551;
      public static final int Privacy_Policy = 2131820552;
      public static final int Question_again = 2131820553;
      public static final int Rate_the_app = 2131820554;
      public static final int Refusal = 2131820555;
      public static final int Remove_Ads_permanently = 2131820556;
      public static final int Retry = 2131820557;
      public static final int Share = 2131820558;
      public static final int Share_with_your_friends = 2131820559;
      public static final int Sorry = 2131820560;
      public static final int Subscribe_now = 2131820561;
      public static final int Unlimited_Access = 2131820562;
      public static final int Yearly = 2131820563;
      public static final int ad_attribution = 2131820591;
      public static final int add_button_content_description = 2131820592;
      public static final int add_pack_fail_prompt_update_play_link = 2131820593;
      public static final int add_pack_fail_prompt_update_whatsapp = 2131820594;
      public static final int add_to_whatsapp = 2131820595;
      public static final int all = 2131820596;
      public static final int allow_fol = 2131820597;
      public static final int app_name = 2131820599;
      public static final int applied1 = 2131820601;
      public static final int applied2 = 2131820602;
      public static final int applied3 = 2131820603;
      public static final int applied4 = 2131820604;
      public static final int cancel = 2131820611;
      public static final int cannot_find_play_store = 2131820612;
      public static final int change_language = 2131820613;
      public static final int close_nav = 2131820618;
      public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820619;
      public static final int confirm = 2131820661;
      public static final int default_web_client_id = 2131820663;
      public static final int delete_confirm = 2131820664;
      public static final int details_pack_already_added = 2131820665;
      public static final int dot = 2131820666;
      public static final int error_message = 2131820669;
      public static final int facebook_app_id = 2131820673;
      public static final int facebook_client_token = 2131820674;
      public static final int fb_login_protocol_scheme = 2131820678;
      public static final int firebase_database_url = 2131820679;
      public static final int gcm_defaultSenderId = 2131820680;
      public static final int google_api_key = 2131820681;
      public static final int google_app_id = 2131820682;
      public static final int google_crash_reporting_api_key = 2131820683;
      public static final int google_storage_bucket = 2131820684;
      public static final int help1 = 2131820685;
      public static final int help2 = 2131820686;
      public static final int help3 = 2131820687;
      public static final int how_to_use = 2131820689;
      public static final int info_screen_tray_icon = 2131820691;
      public static final int info_send_email_to_prompt = 2131820692;
      public static final int license_agreement = 2131820694;
      public static final int more_info_button = 2131820734;
      public static final int no_status = 2131820800;
      public static final int no_status2 = 2131820801;
      public static final int open_nav = 2131820812;
      public static final int our_insta = 2131820813;
      public static final int permission = 2131820819;
      public static final int please_wait = 2131820820;
      public static final int privacy_policy = 2131820821;
      public static final int project_id = 2131820822;
      public static final int remove_ads = 2131820823;
      public static final int remove_ads_message = 2131820824;
      public static final int required_android = 2131820825;
      public static final int sMonth = 2131820833;
      public static final int save = 2131820834;
      public static final int saved = 2131820835;
      public static final int savefield = 2131820836;
      public static final int send_email = 2131820841;
      public static final int set_as_wallpaper = 2131820842;
      public static final int status_saver = 2131820846;
      public static final int sticker_pack_animation_indicator = 2131820847;
      public static final int sticker_pack_details_tap_to_preview = 2131820848;
      public static final int title_activity_sticker_pack_details_multiple_pack = 2131820849;
      public static final int title_activity_sticker_pack_info = 2131820850;
      public static final int title_validation_error = 2131820851;
      public static final int tray_image_content_description = 2131820852;
      public static final int trial = 2131820853;
      public static final int view_webpage = 2131820854;

      private string() {
      }
   }

   public static final class style {
      public static final int AppTheme = 2131886091;
      public static final int AppTheme_AdAttribution = 2131886092;
      public static final int InfoButtonStyle = 2131886372;
      public static final int MyApp_ActionBarTheme = 2131886407;
      public static final int NavigationDrawerStyle = 2131886408;
      public static final int SplashTheme = 2131886502;
      public static final int StickerPreviewButtonText = 2131886503;
      public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131886650;
      public static final int sticker_packs_list_item_author_style = 2131887231;

      private style() {
      }
   }

   public static final class styleable {
      public static final int[] TemplateView = new int[]{2130903591};
      public static final int TemplateView_gnt_template_type = 0;

      private styleable() {
      }
   }

   public static final class xml {
      public static final int mywallpaper = 2132017154;
      public static final int network_security_config = 2132017155;
      public static final int provider_paths = 2132017156;

      private xml() {
      }
   }
}
