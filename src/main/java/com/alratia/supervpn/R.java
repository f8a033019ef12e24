package com.alratia.supervpn;

public final class R {

  private R() {}

  public static final class attr {

    private attr() {}

    public static final int el_duration = 0x7f040180;

    public static final int el_expanded = 0x7f040181;

    public static final int el_parallax = 0x7f040182;
  }

  public static final class color {

    private color() {}

    public static final int bg_launcher_color = 0x7f060023;

    public static final int black = 0x7f060024;

    public static final int black_87 = 0x7f060025;

    public static final int colorPrimary = 0x7f060036;

    public static final int colorPrimaryDark = 0x7f060037;

    public static final int colorPrimaryDarkAlpha60 = 0x7f060038;

    public static final int colorPurple = 0x7f060039;

    public static final int colorWhite = 0x7f06003a;

    public static final int color_000c315e = 0x7f06003b;

    public static final int color_00FFFFFF = 0x7f06003c;

    public static final int color_019AE8 = 0x7f06003d;

    public static final int color_1F000000 = 0x7f06003e;

    public static final int color_33000000 = 0x7f06003f;

    public static final int color_33149ff5 = 0x7f060040;

    public static final int color_33FEB300 = 0x7f060041;

    public static final int color_4D07074D = 0x7f060042;

    public static final int color_4dffffff = 0x7f060043;

    public static final int color_61000000 = 0x7f060044;

    public static final int color_66EDE4F5 = 0x7f060045;

    public static final int color_757575 = 0x7f060046;

    public static final int color_80019AE8 = 0x7f060047;

    public static final int color_800c315e = 0x7f060048;

    public static final int color_8A000000 = 0x7f060049;

    public static final int color_99000000 = 0x7f06004a;

    public static final int color_9907074d = 0x7f06004b;

    public static final int color_99DFDBFF = 0x7f06004c;

    public static final int color_DE000000 = 0x7f06004d;

    public static final int color_F1F5FF = 0x7f06004e;

    public static final int color_FF00C853 = 0x7f06004f;

    public static final int color_FF07074D = 0x7f060050;

    public static final int color_FF0C315E = 0x7f060051;

    public static final int color_FF18185A = 0x7f060052;

    public static final int color_FF9748E9 = 0x7f060053;

    public static final int color_FFDFDBFF = 0x7f060054;

    public static final int color_FFEDE4F5 = 0x7f060055;

    public static final int color_FFF7F8FC = 0x7f060056;

    public static final int color_FFFA2064 = 0x7f060057;

    public static final int color_FFFEAA00 = 0x7f060058;

    public static final int color_FFFEB300 = 0x7f060059;

    public static final int color_ff149ff5 = 0x7f06005a;

    public static final int color_ff2EC0E9 = 0x7f06005b;

    public static final int color_ff8383a6 = 0x7f06005c;

    public static final int dialog_bg_color = 0x7f060090;

    public static final int purple_200 = 0x7f0602a0;

    public static final int purple_500 = 0x7f0602a1;

    public static final int purple_700 = 0x7f0602a2;

    public static final int region_color = 0x7f0603fa;

    public static final int rightNav = 0x7f0603fb;

    public static final int teal_200 = 0x7f06040e;

    public static final int teal_700 = 0x7f06040f;

    public static final int time_delay_color = 0x7f060410;

    public static final int transparent = 0x7f060413;

    public static final int vpn_connect_status_connected_bg_color = 0x7f060414;

    public static final int vpn_connect_status_connected_text_color = 0x7f060415;

    public static final int white = 0x7f060416;
  }

  public static final class dimen {

    private dimen() {}

    public static final int common_toast_yOffset = 0x7f07005a;

    public static final int grid_view_row_margin = 0x7f07009b;
  }

  public static final class drawable {

    private drawable() {}

    public static final int bg_button_dark_radius_12 = 0x7f080078;

    public static final int bg_button_dark_radius_20 = 0x7f080079;

    public static final int bg_button_dark_radius_28 = 0x7f08007a;

    public static final int bg_button_gray_radius_12_checked = 0x7f08007b;

    public static final int bg_button_gray_radius_12_normal = 0x7f08007c;

    public static final int bg_button_purple_radius_28 = 0x7f08007d;

    public static final int bg_button_white = 0x7f08007e;

    public static final int bg_free_plan = 0x7f08007f;

    public static final int bg_loading = 0x7f080080;

    public static final int bg_main_drawer_item_bg = 0x7f080081;

    public static final int bg_text_rect_connected = 0x7f080082;

    public static final int bg_text_rect_unconnect = 0x7f080083;

    public static final int bg_vip_plan = 0x7f080084;

    public static final int button = 0x7f08008d;

    public static final int button_connected = 0x7f08008e;

    public static final int button_connecting = 0x7f08008f;

    public static final int checkbox_common = 0x7f080090;

    public static final int ic_bottom_bannner_vip_bg = 0x7f0800ad;

    public static final int ic_launcher_background = 0x7f0800b0;

    public static final int ic_launcher_foreground = 0x7f0800b1;

    public static final int item_list_divider = 0x7f0800c6;

    public static final int list_item_background = 0x7f0800c7;
  }

  public static final class id {

    private id() {}

    public static final int access_website_expandable = 0x7f09000f;

    public static final int access_website_iv = 0x7f090010;

    public static final int access_website_layout = 0x7f090011;

    public static final int ad_container = 0x7f09004a;

    public static final int agree_view = 0x7f09004e;

    public static final int back_view = 0x7f090062;

    public static final int bottom_layout = 0x7f09006b;

    public static final int btn_cancel = 0x7f090075;

    public static final int btn_ok = 0x7f090076;

    public static final int byteInTv = 0x7f090078;

    public static final int byteOutTv = 0x7f090079;

    public static final int cancel_layout = 0x7f09007e;

    public static final int cancel_view = 0x7f09007f;

    public static final int checked_view = 0x7f09008c;

    public static final int clientByteOutTv = 0x7f090091;

    public static final int clintByteInTv = 0x7f090092;

    public static final int close_view = 0x7f090096;

    public static final int connect_info_layout = 0x7f09009b;

    public static final int connect_mode_layout = 0x7f09009c;

    public static final int connect_vpn_expandable = 0x7f09009d;

    public static final int connect_vpn_iv = 0x7f09009e;

    public static final int connect_vpn_layout = 0x7f09009f;

    public static final int connected_layout = 0x7f0900a0;

    public static final int connected_view = 0x7f0900a1;

    public static final int connectionStatus = 0x7f0900a2;

    public static final int container = 0x7f0900a4;

    public static final int content_layout = 0x7f0900a7;

    public static final int content_lv = 0x7f0900a8;

    public static final int descTv = 0x7f0900bc;

    public static final int download_unit_view = 0x7f0900ca;

    public static final int drawer_layout = 0x7f0900d3;

    public static final int durationTv = 0x7f0900d5;

    public static final int expired_view = 0x7f0900e5;

    public static final int help_layout = 0x7f090102;

    public static final int how_to_disconnect_expandable = 0x7f090108;

    public static final int how_to_disconnect_iv = 0x7f090109;

    public static final int how_to_disconnect_layout = 0x7f09010a;

    public static final int how_to_use_expandable = 0x7f09010b;

    public static final int how_to_use_iv = 0x7f09010c;

    public static final int how_to_use_layout = 0x7f09010d;

    public static final int ic_logo_start = 0x7f09010f;

    public static final int lastPacketReceiveTv = 0x7f090123;

    public static final int layout_base_root = 0x7f090126;

    public static final int loading_image_view = 0x7f090133;

    public static final int loading_text_view = 0x7f090134;

    public static final int low_speed_expandable = 0x7f090135;

    public static final int low_speed_iv = 0x7f090136;

    public static final int low_speed_layout = 0x7f090137;

    public static final int menu_layout = 0x7f090150;

    public static final int message_tv = 0x7f090152;

    public static final int message_view = 0x7f090153;

    public static final int note_view = 0x7f090185;

    public static final int ok_layout = 0x7f09018a;

    public static final int ok_view = 0x7f09018b;

    public static final int period_view = 0x7f09019f;

    public static final int price_view = 0x7f0901b6;

    public static final int privacy_layout = 0x7f0901b7;

    public static final int privacy_view = 0x7f0901b8;

    public static final int recycle_view = 0x7f0901bf;

    public static final int refresh_view = 0x7f0901c0;

    public static final int region_icon_view = 0x7f0901c1;

    public static final int region_name_view = 0x7f0901c2;

    public static final int root_lv = 0x7f0901ca;

    public static final int root_view = 0x7f0901cb;

    public static final int serverItemLayout = 0x7f0901e7;

    public static final int serverListRv = 0x7f0901e8;

    public static final int server_layout = 0x7f0901e9;

    public static final int status_free_view = 0x7f09020f;

    public static final int status_vip_view = 0x7f090210;

    public static final int submit_tv = 0x7f090215;

    public static final int terms_layout = 0x7f090225;

    public static final int text = 0x7f090227;

    public static final int time_delay_view = 0x7f090239;

    public static final int title = 0x7f09023a;

    public static final int title_view = 0x7f09023d;

    public static final int toolbar = 0x7f09023f;

    public static final int top_bar = 0x7f090242;

    public static final int top_navbar_end_view = 0x7f090243;

    public static final int top_navbar_start_view = 0x7f090244;

    public static final int top_vip_view = 0x7f090245;

    public static final int tv_net_info = 0x7f09024f;

    public static final int tv_start = 0x7f090251;

    public static final int tv_stop = 0x7f090252;

    public static final int unconnect_layout = 0x7f090254;

    public static final int unconnect_view = 0x7f090255;

    public static final int upload_unit_view = 0x7f090259;

    public static final int version_tv = 0x7f09025c;

    public static final int viewpager = 0x7f090264;

    public static final int viewpager_tab = 0x7f090265;

    public static final int vip_layout = 0x7f090266;

    public static final int vip_view = 0x7f090267;

    public static final int vpn_data_layout = 0x7f09026a;

    public static final int vpn_status_view = 0x7f09026b;

    public static final int web_view = 0x7f09026d;
  }

  public static final class layout {

    private layout() {}

    public static final int activity_base = 0x7f0c001c;

    public static final int activity_googlepay = 0x7f0c001d;

    public static final int activity_help = 0x7f0c001e;

    public static final int activity_main = 0x7f0c001f;

    public static final int activity_privacy = 0x7f0c0020;

    public static final int activity_report_vpn_data = 0x7f0c0021;

    public static final int activity_splash = 0x7f0c0022;

    public static final int activity_test = 0x7f0c0023;

    public static final int activity_vpn_server_list = 0x7f0c0024;

    public static final int activity_web = 0x7f0c0025;

    public static final int dialog_common = 0x7f0c003d;

    public static final int dialog_loading = 0x7f0c003e;

    public static final int dialog_upgrade = 0x7f0c003f;

    public static final int fragment_main = 0x7f0c0040;

    public static final int fragment_vpn_server_list = 0x7f0c0041;

    public static final int item_googlepay = 0x7f0c0043;

    public static final int layout_main_bar = 0x7f0c0046;

    public static final int layout_main_content = 0x7f0c0047;

    public static final int layout_main_drawer = 0x7f0c0048;

    public static final int layout_toast_info = 0x7f0c004b;

    public static final int server_list_view = 0x7f0c0096;

    public static final int toast_custom = 0x7f0c0099;
  }

  public static final class mipmap {

    private mipmap() {}

    public static final int checkbox_common_checked = 0x7f0e0001;

    public static final int checkbox_common_normal = 0x7f0e0002;

    public static final int ic_adfree = 0x7f0e0003;

    public static final int ic_arrow_down = 0x7f0e0004;

    public static final int ic_arrow_right = 0x7f0e0005;

    public static final int ic_arrow_up = 0x7f0e0006;

    public static final int ic_back_white = 0x7f0e0007;

    public static final int ic_boost = 0x7f0e0008;

    public static final int ic_bottom_bannner_vip = 0x7f0e0009;

    public static final int ic_bottom_bannner_vip_rocket = 0x7f0e000a;

    public static final int ic_close_white = 0x7f0e000b;

    public static final int ic_connection = 0x7f0e000c;

    public static final int ic_drawer_avatar = 0x7f0e000d;

    public static final int ic_launcher = 0x7f0e000e;

    public static final int ic_launcher_round = 0x7f0e000f;

    public static final int ic_logo_start = 0x7f0e0010;

    public static final int ic_main_drawer_connect_mode = 0x7f0e0011;

    public static final int ic_main_drawer_help = 0x7f0e0012;

    public static final int ic_menu_left = 0x7f0e0013;

    public static final int ic_menu_right = 0x7f0e0014;

    public static final int ic_pay_top_bg = 0x7f0e0015;

    public static final int ic_pay_top_rect = 0x7f0e0016;

    public static final int ic_privacy = 0x7f0e0017;

    public static final int ic_time = 0x7f0e0018;

    public static final int ic_titlebar_refresh = 0x7f0e0019;

    public static final int ic_unlock = 0x7f0e001a;

    public static final int ic_vip = 0x7f0e001b;

    public static final int ic_vpn_connected = 0x7f0e001c;

    public static final int ic_vpn_download = 0x7f0e001d;

    public static final int ic_vpn_unconnect = 0x7f0e001e;

    public static final int ic_vpn_upload = 0x7f0e001f;

    public static final int usa_flag = 0x7f0e0021;
  }

  public static final class string {

    private string() {}

    public static final int ad_free_use = 0x7f110032;

    public static final int agree_continue = 0x7f11003b;

    public static final int and_text = 0x7f110040;

    public static final int app_name = 0x7f110043;

    public static final int app_privacy = 0x7f110045;

    public static final int app_terms = 0x7f110046;

    public static final int app_version = 0x7f110047;

    public static final int boost_vpn_speed = 0x7f110062;

    public static final int can_not_access_website_a = 0x7f110071;

    public static final int can_not_access_website_q = 0x7f110072;

    public static final int can_not_connect_to_vpn_a = 0x7f110073;

    public static final int can_not_connect_to_vpn_q = 0x7f110074;

    public static final int cannot_enjoy_premium_service = 0x7f110079;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110095;

    public static final int common_cancel = 0x7f110096;

    public static final int common_ok = 0x7f1100a6;

    public static final int connect = 0x7f1100af;

    public static final int connect_failed = 0x7f1100b0;

    public static final int connected = 0x7f1100b2;

    public static final int connecting = 0x7f1100b3;

    public static final int connection_close_confirm = 0x7f1100b4;

    public static final int connection_report = 0x7f1100b5;

    public static final int data_used_download = 0x7f1100da;

    public static final int data_used_upload = 0x7f1100db;

    public static final int default_web_client_id = 0x7f1100e0;

    public static final int dialog_confirm_disconnect = 0x7f1100e9;

    public static final int dialog_confirm_give_up_experience = 0x7f1100ea;

    public static final int dialog_confirm_give_up_give_up = 0x7f1100eb;

    public static final int dialog_confirm_give_up_upgrade_now = 0x7f1100ec;

    public static final int dialog_privacy_content = 0x7f1100ed;

    public static final int dialog_privacy_quit = 0x7f1100ee;

    public static final int dialog_privacy_title = 0x7f1100ef;

    public static final int dialog_progress_connecting = 0x7f1100f0;

    public static final int dialog_progress_disconnecting = 0x7f1100f1;

    public static final int dialog_progress_loading = 0x7f1100f2;

    public static final int dialog_progress_submiting = 0x7f1100f3;

    public static final int dialog_upgrade = 0x7f1100f4;

    public static final int dialog_upgrade_failed = 0x7f1100f5;

    public static final int dialog_upgrade_latest = 0x7f1100f6;

    public static final int dialog_upgrade_new_version = 0x7f1100f7;

    public static final int disconnect = 0x7f1100f9;

    public static final int disconnect_failed = 0x7f1100fa;

    public static final int disconnect_text = 0x7f1100fb;

    public static final int duration_text = 0x7f110107;

    public static final int fastest_location = 0x7f11013d;

    public static final int favorite_save_success = 0x7f11013e;

    public static final int free_plan = 0x7f110148;

    public static final int gcm_defaultSenderId = 0x7f11014b;

    public static final int get_premium = 0x7f11014f;

    public static final int google_api_key = 0x7f110151;

    public static final int google_app_id = 0x7f110152;

    public static final int google_crash_reporting_api_key = 0x7f110153;

    public static final int google_pay_period_day_shown_text = 0x7f110154;

    public static final int google_pay_period_month_shown_text = 0x7f110155;

    public static final int google_pay_period_week_shown_text = 0x7f110156;

    public static final int google_pay_period_year_shown_text = 0x7f110157;

    public static final int google_storage_bucket = 0x7f110158;

    public static final int help_title = 0x7f11015a;

    public static final int how_can_disconnect_vpn_a = 0x7f11015d;

    public static final int how_can_disconnect_vpn_q = 0x7f11015e;

    public static final int how_to_use_super_vpn_a = 0x7f11015f;

    public static final int how_to_use_super_vpn_q = 0x7f110160;

    public static final int last_used_connection = 0x7f11018f;

    public static final int low_speed_of_connection_a = 0x7f1101a1;

    public static final int low_speed_of_connection_q = 0x7f1101a2;

    public static final int main_drawer_connect_help = 0x7f1101b0;

    public static final int main_drawer_connect_mode_open_vpn = 0x7f1101b1;

    public static final int main_drawer_vip = 0x7f1101b2;

    public static final int navigation_drawer_close = 0x7f110214;

    public static final int navigation_drawer_open = 0x7f110215;

    public static final int network_error = 0x7f110219;

    public static final int network_unavailable = 0x7f11021a;

    public static final int no = 0x7f11021b;

    public static final int note_to_disconnect_vpn = 0x7f11022a;

    public static final int notice_text = 0x7f11022c;

    public static final int notification_content = 0x7f11022f;

    public static final int notification_title = 0x7f110230;

    public static final int permission_forbidden = 0x7f110258;

    public static final int premium_plan = 0x7f110268;

    public static final int privacy_important_desc = 0x7f110269;

    public static final int privacy_important_title = 0x7f11026a;

    public static final int project_id = 0x7f11026d;

    public static final int prompt_only_support_openvpn = 0x7f11026f;

    public static final int server_location = 0x7f1102b4;

    public static final int service_not_available = 0x7f1102b5;

    public static final int splash_privacy = 0x7f1102c5;

    public static final int splash_start_name = 0x7f1102c6;

    public static final int splash_terms = 0x7f1102c7;

    public static final int splash_terms_privacy_desc = 0x7f1102c8;

    public static final int tap_to_connect = 0x7f1102ea;

    public static final int time_delay = 0x7f1102ed;

    public static final int time_delay_default = 0x7f1102ee;

    public static final int unlimited_connection_time = 0x7f110305;

    public static final int unlimited_connection_traffic = 0x7f110306;

    public static final int unlock_all_servers = 0x7f110307;

    public static final int upgrade_now = 0x7f110308;

    public static final int vip_expired_on_date = 0x7f110316;

    public static final int vpn_download = 0x7f11031f;

    public static final int vpn_server_list_free = 0x7f110323;

    public static final int vpn_server_list_premium = 0x7f110324;

    public static final int vpn_upload = 0x7f110329;

    public static final int watch_ad_btn = 0x7f11032d;

    public static final int watch_ad_content = 0x7f11032e;

    public static final int yes = 0x7f110331;
  }

  public static final class style {

    private style() {}

    public static final int CommonDialogStyle = 0x7f120111;

    public static final int LoadingDialogStyle = 0x7f120112;

    public static final int MainDialogStyle = 0x7f120113;

    public static final int Theme_AppTheme = 0x7f120208;

    public static final int Theme_SuperVpn = 0x7f12025a;
  }

  public static final class styleable {

    private styleable() {}

    public static final int[] ExpandableLayout = new int[] {
      0x010100c4,
      0x7f040180,
      0x7f040181,
      0x7f040182,
    };

    public static final int ExpandableLayout_android_orientation = 0;

    public static final int ExpandableLayout_el_duration = 1;

    public static final int ExpandableLayout_el_expanded = 2;

    public static final int ExpandableLayout_el_parallax = 3;
  }

  public static final class xml {

    private xml() {}

    public static final int backup_rules = 0x7f140001;

    public static final int data_extraction_rules = 0x7f140002;

    public static final int provider_paths = 0x7f140004;
  }
}
