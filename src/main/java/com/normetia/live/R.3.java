package com.normetia.live;

public final class R {
	/**
	 * 资源id
	 */
	public static final class raw {
		/**
		 * @ignore
		 */
		public static final int alert = 0x7f060000;
		/**
		 * @ignore
		 */
		public static final int beep = 0x7f060001;
		/**
		 * @ignore
		 */
		public static final int libarm = 0x7f060002;
	}
	/**
	 * 资源id
	 */
	public static final class menu {
		/**
		 * @ignore
		 */
		public static final int option_menu = 0x7f0f0000;
		/**
		 * @ignore
		 */
		public static final int remote_control_menu = 0x7f0f0001;
	}
	/**
	 * 资源id
	 */
	public static final class string {
		/**
		 * @ignore
		 */
		public static final int login_name = 0x7f0a0149;
		/**
		 * @ignore
		 */
		public static final int login_password = 0x7f0a014a;
		/**
		 * @ignore
		 */
		public static final int login_password_empty = 0x7f0a0157;
		/**
		 * @ignore
		 */
		public static final int login_password_error = 0x7f0a0158;
		/**
		 * @ignore
		 */
		public static final int login_prompt = 0x7f0a015d;
		/**
		 * @ignore
		 */
		public static final int login_sina = 0x7f0a015a;
		/**
		 * @ignore
		 */
		public static final int login_skip = 0x7f0a014d;
		/**
		 * @ignore
		 */
		public static final int login_successed = 0x7f0a014c;
		/**
		 * @ignore
		 */
		public static final int login_tencent = 0x7f0a015b;
		/**
		 * @ignore
		 */
		public static final int login_user = 0x7f0a0154;
		/**
		 * @ignore
		 */
		public static final int login_username_empty = 0x7f0a0155;
		/**
		 * @ignore
		 */
		public static final int login_username_error = 0x7f0a0156;
		/**
		 * @ignore
		 */
		public static final int march = 0x7f0a00c2;
		/**
		 * @ignore
		 */
		public static final int match_again = 0x7f0a0117;
		/**
		 * @ignore
		 */
		public static final int match_all_data_finished = 0x7f0a0124;
		/**
		 * @ignore
		 */
		public static final int match_device = 0x7f0a0119;
		/**
		 * @ignore
		 */
		public static final int match_device_name = 0x7f0a011a;
		/**
		 * @ignore
		 */
		public static final int match_device_prompt = 0x7f0a011b;
		/**
		 * @ignore
		 */
		public static final int match_finish = 0x7f0a011c;
		/**
		 * @ignore
		 */
		public static final int match_init_allarea_data = 0x7f0a0122;
		/**
		 * @ignore
		 */
		public static final int match_init_localarea_data = 0x7f0a0121;
		/**
		 * @ignore
		 */
		public static final int match_local_data_finished = 0x7f0a0123;
		/**
		 * @ignore
		 */
		public static final int match_next = 0x7f0a0118;
		/**
		 * @ignore
		 */
		public static final int match_no_connection_bluetooth = 0x7f0a0125;
		/**
		 * @ignore
		 */
		public static final int match_no_data = 0x7f0a011e;
		/**
		 * @ignore
		 */
		public static final int match_remote_control_device = 0x7f0a0083;
		/**
		 * @ignore
		 */
		public static final int matching_device = 0x7f0a005c;
		/**
		 * @ignore
		 */
		public static final int matching_device_all = 0x7f0a0170;
		/**
		 * @ignore
		 */
		public static final int matching_device_local = 0x7f0a016f;
		/**
		 * @ignore
		 */
		public static final int may = 0x7f0a00c4;
		/**
		 * @ignore
		 */
		public static final int mediacontroller_play_pause = 0x7f0a020a;
		/**
		 * @ignore
		 */
		public static final int menu = 0x7f0a003b;
		/**
		 * @ignore
		 */
		public static final int menu_limit = 0x7f0a0011;
		/**
		 * @ignore
		 */
		public static final int mode = 0x7f0a01f2;
		/**
		 * @ignore
		 */
		public static final int monday = 0x7f0a00b9;
		/**
		 * @ignore
		 */
		public static final int msg_default_status = 0x7f0a01cc;
		/**
		 * @ignore
		 */
		public static final int msg_valicate = 0x7f0a0230;
		/**
		 * @ignore
		 */
		public static final int mute = 0x7f0a003c;
		/**
		 * @ignore
		 */
		public static final int nav_add = 0x7f0a0221;
		/**
		 * @ignore
		 */
		public static final int nav_live = 0x7f0a0220;
		/**
		 * @ignore
		 */
		public static final int navigation_collect = 0x7f0a01e7;
		/**
		 * @ignore
		 */
		public static final int network_error = 0x7f0a0130;
		/**
		 * @ignore
		 */
		public static final int network_except = 0x7f0a0131;
		/**
		 * @ignore
		 */
		public static final int new_or_edit_device = 0x7f0a006b;
		/**
		 * @ignore
		 */
		public static final int news_detail = 0x7f0a021c;
		/**
		 * @ignore
		 */
		public static final int newwork_is_ok = 0x7f0a0132;
		/**
		 * @ignore
		 */
		public static final int newwork_is_timeout = 0x7f0a0133;
		/**
		 * @ignore
		 */
		public static final int next_device = 0x7f0a008d;
		/**
		 * @ignore
		 */
		public static final int next_step = 0x7f0a005e;
		/**
		 * @ignore
		 */
		public static final int nine = 0x7f0a0035;
		/**
		 * @ignore
		 */
		public static final int no_binding = 0x7f0a01b5;
		/**
		 * @ignore
		 */
		public static final int no_dated = 0x7f0a01b3;
		/**
		 * @ignore
		 */
		public static final int no_device_to_choose = 0x7f0a0094;
		/**
		 * @ignore
		 */
		public static final int no_find_application = 0x7f0a01c4;
		/**
		 * @ignore
		 */
		public static final int no_find_takephoto = 0x7f0a01c3;
		/**
		 * @ignore
		 */
		public static final int no_program_details = 0x7f0a00b4;
		/**
		 * @ignore
		 */
		public static final int no_remocontrol_command = 0x7f0a0095;
		/**
		 * @ignore
		 */
		public static final int no_time = 0x7f0a00d3;
		/**
		 * @ignore
		 */
		public static final int none_found = 0x7f0a0053;
		/**
		 * @ignore
		 */
		public static final int none_paired = 0x7f0a0052;
		/**
		 * @ignore
		 */
		public static final int not_connected = 0x7f0a0046;
		/**
		 * @ignore
		 */
		public static final int november = 0x7f0a00ca;
		/**
		 * @ignore
		 */
		public static final int now_start_study = 0x7f0a002a;
		/**
		 * @ignore
		 */
		public static final int now_study_key = 0x7f0a007f;
		/**
		 * @ignore
		 */
		public static final int october = 0x7f0a00c9;
		/**
		 * @ignore
		 */
		public static final int ok = 0x7f0a0174;
		/**
		 * @ignore
		 */
		public static final int ok_quit_app = 0x7f0a012f;
		/**
		 * @ignore
		 */
		public static final int one = 0x7f0a002d;
		/**
		 * @ignore
		 */
		public static final int operator = 0x7f0a019f;
		/**
		 * @ignore
		 */
		public static final int option = 0x7f0a020c;
		/**
		 * @ignore
		 */
		public static final int over = 0x7f0a0063;
		/**
		 * @ignore
		 */
		public static final int phoenix_video = 0x7f0a01c9;
		/**
		 * @ignore
		 */
		public static final int phone_valicate = 0x7f0a022f;
		/**
		 * @ignore
		 */
		public static final int photo = 0x7f0a0212;
		/**
		 * @ignore
		 */
		public static final int  pictute= 0x7f0a01fd;
		/**
		 * @ignore
		 */
		public static final int please_login = 0x7f0a0179;
		/**
		 * @ignore
		 */
		public static final int price = 0x7f0a01bf;
		/**
		 * @ignore
		 */
		public static final int program_article = 0x7f0a020f;
		/**
		 * @ignore
		 */
		public static final int program_comment_person = 0x7f0a00d4;
		/**
		 * @ignore
		 */
		public static final int program_comment_person_content = 0x7f0a00d5;
		/**
		 * @ignore
		 */
		public static final int program_comment_reply = 0x7f0a00d6;
		/**
		 * @ignore
		 */
		public static final int program_detail = 0x7f0a020e;
		/**
		 * @ignore
		 */
		public static final int program_details = 0x7f0a00b3;
		/**
		 * @ignore
		 */
		public static final int program_details_article = 0x7f0a00ad;
		/**
		 * @ignore
		 */
		public static final int program_details_cancel = 0x7f0a009e;
		/**
		 * @ignore
		 */
		public static final int program_details_channel = 0x7f0a009d;
		/**
		 * @ignore
		 */
		public static final int program_details_compere = 0x7f0a00a5;
		/**
		 * @ignore
		 */
		public static final int program_details_compere_honored_one = 0x7f0a00a7;
		/**
		 * @ignore
		 */
		public static final int program_details_compere_honored_two = 0x7f0a00a8;
		/**
		 * @ignore
		 */
		public static final int program_details_edithint = 0x7f0a00b7;
		/**
		 * @ignore
		 */
		public static final int program_details_epg = 0x7f0a00b2;
		/**
		 * @ignore
		 */
		public static final int program_details_honored = 0x7f0a00a6;
		/**
		 * @ignore
		 */
		public static final int program_details_honored_face = 0x7f0a00ab;
		/**
		 * @ignore
		 */
		public static final int program_details_honored_name = 0x7f0a00aa;
		/**
		 * @ignore
		 */
		public static final int program_details_intro = 0x7f0a00ac;
		/**
		 * @ignore
		 */
		public static final int program_details_live_telecast = 0x7f0a00a2;
		/**
		 * @ignore
		 */
		public static final int program_details_more = 0x7f0a00a4;
		/**
		 * @ignore
		 */
		public static final int program_details_program = 0x7f0a009f;
		/**
		 * @ignore
		 */
		public static final int program_details_program_content = 0x7f0a00a0;
		/**
		 * @ignore
		 */
		public static final int program_details_program_time = 0x7f0a00a1;
		/**
		 * @ignore
		 */
		public static final int program_details_subscribe = 0x7f0a00a3;
		/**
		 * @ignore
		 */
		public static final int program_details_weibo_comment = 0x7f0a00a9;
		/**
		 * @ignore
		 */
		public static final int program_interact = 0x7f0a0018;
		/**
		 * @ignore
		 */
		public static final int program_list = 0x7f0a0210;
		/**
		 * @ignore
		 */
		public static final int program_list_collect = 0x7f0a00ce;
		/**
		 * @ignore
		 */
		public static final int program_list_comment = 0x7f0a00cd;
		/**
		 * @ignore
		 */
		public static final int program_list_transpond = 0x7f0a00cc;
		/**
		 * @ignore
		 */
		public static final int program_news = 0x7f0a0211;
		/**
		 * @ignore
		 */
		public static final int program_ugc = 0x7f0a0234;
		/**
		 * @ignore
		 */
		public static final int program_weibo = 0x7f0a0017;
		/**
		 * @ignore
		 */
		public static final int prompt = 0x7f0a003f;
		/**
		 * @ignore
		 */
		public static final int prompt_auto_match = 0x7f0a0075;
		/**
		 * @ignore
		 */
		public static final int prompt_click_again = 0x7f0a004c;
		/**
		 * @ignore
		 */
		public static final int prompt_create_new_remote_control_device = 0x7f0a0070;
		/**
		 * @ignore
		 */
		public static final int prompt_match_choose_remote_control_device = 0x7f0a0077;
		/**
		 * @ignore
		 */
		public static final int prompt_match_sucess = 0x7f0a0074;
		/**
		 * @ignore
		 */
		public static final int prompt_new_or_edit_device = 0x7f0a006c;
		/**
		 * @ignore
		 */
		public static final int prompt_search_device = 0x7f0a0058;
		/**
		 * @ignore
		 */
		public static final int prompt_set_remote_control_device = 0x7f0a0076;
		/**
		 * @ignore
		 */
		public static final int prompt_study = 0x7f0a0078;
		/**
		 * @ignore
		 */
		public static final int prompt_study_content = 0x7f0a007d;
		/**
		 * @ignore
		 */
		public static final int prompt_study_content_ir = 0x7f0a007e;
		/**
		 * @ignore
		 */
		public static final int prompt_study_reason_four = 0x7f0a007c;
		/**
		 * @ignore
		 */
		public static final int prompt_study_reason_one = 0x7f0a0079;
		/**
		 * @ignore
		 */
		public static final int prompt_study_reason_three = 0x7f0a007b;
		/**
		 * @ignore
		 */
		public static final int prompt_study_reason_two = 0x7f0a007a;
		/**
		 * @ignore
		 */
		public static final int prompt_test = 0x7f0a0086;
		/**
		 * @ignore
		 */
		public static final int provider_edit = 0x7f0a01a5;
		/**
		 * @ignore
		 */
		public static final int ptr_last_updated = 0x7f0a0024;
		/**
		 * @ignore
		 */
		public static final int ptr_pull_to_refresh = 0x7f0a0021;
		/**
		 * @ignore
		 */
		public static final int ptr_refreshing = 0x7f0a0023;
		/**
		 * @ignore
		 */
		public static final int ptr_release_to_refresh = 0x7f0a0022;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_footer_pull_label = 0x7f0a0199;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_footer_refreshing_label = 0x7f0a019a;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_footer_release_label = 0x7f0a0198;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a0025;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0027;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a0026;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_pull_label = 0x7f0a0195;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_refreshing_label = 0x7f0a0197;
		/**
		 * @ignore
		 */
		public static final int pull_to_refresh_release_label = 0x7f0a0196;
		/**
		 * @ignore
		 */
		public static final int pwd_valicate = 0x7f0a0232;
		/**
		 * @ignore
		 */
		public static final int qq_binding = 0x7f0a01b8;
		/**
		 * @ignore
		 */
		public static final int qq_feedback = 0x7f0a01d2;
		/**
		 * @ignore
		 */
		public static final int qq_no_binding = 0x7f0a01b9;
		/**
		 * @ignore
		 */
		public static final int quit = 0x7f0a012e;
		/**
		 * @ignore
		 */
		public static final int quit_app = 0x7f0a012d;
		/**
		 * @ignore
		 */
		public static final int rc_automatch_hint = 0x7f0a0116;
		/**
		 * @ignore
		 */
		public static final int refrigeration = 0x7f0a01f1;
		/**
		 * @ignore
		 */
		public static final int register = 0x7f0a0152;
		/**
		 * @ignore
		 */
		public static final int register_hint_email = 0x7f0a016d;
		/**
		 * @ignore
		 */
		public static final int register_info = 0x7f0a016c;
		/**
		 * @ignore
		 */
		public static final int register_user = 0x7f0a015e;
		/**
		 * @ignore
		 */
		public static final int register_user_email = 0x7f0a015f;
		/**
		 * @ignore
		 */
		public static final int register_user_nickname = 0x7f0a0160;
		/**
		 * @ignore
		 */
		public static final int register_user_password = 0x7f0a0161;
		/**
		 * @ignore
		 */
		public static final int register_user_password_confirm = 0x7f0a0162;
		/**
		 * @ignore
		 */
		public static final int related_program = 0x7f0a01e5;
		/**
		 * @ignore
		 */
		public static final int release_domain = 0x7f0a0007;
		/**
		 * @ignore
		 */
		public static final int release_version = 0x7f0a0000;
		/**
		 * @ignore
		 */
		public static final int remote_control = 0x7f0a0204;
		/**
		 * @ignore
		 */
		public static final int remote_control_add = 0x7f0a00e1;
		/**
		 * @ignore
		 */
		public static final int remote_control_device_edit = 0x7f0a00e4;
		/**
		 * @ignore
		 */
		public static final int remote_control_device_model = 0x7f0a0106;
		/**
		 * @ignore
		 */
		public static final int remote_control_empty = 0x7f0a00df;
		/**
		 * @ignore
		 */
		public static final int remote_control_name = 0x7f0a00ff;
		/**
		 * @ignore
		 */
		public static final int remote_control_study_empty = 0x7f0a00e0;
		/**
		 * @ignore
		 */
		public static final int request_weibo_type_error = 0x7f0a0188;
		/**
		 * @ignore
		 */
		public static final int reset_msg_info = 0x7f0a022b;
		/**
		 * @ignore
		 */
		public static final int reset_password = 0x7f0a0227;
		/**
		 * @ignore
		 */
		public static final int reset_pwd_info = 0x7f0a0231;
		/**
		 * @ignore
		 */
		public static final int reset_send = 0x7f0a022a;
		/**
		 * @ignore
		 */
		public static final int reset_user = 0x7f0a022c;
		/**
		 * @ignore
		 */
		public static final int reset_valicate = 0x7f0a022e;
		/**
		 * @ignore
		 */
		public static final int restudy = 0x7f0a0044;
		/**
		 * @ignore
		 */
		public static final int right = 0x7f0a0039;
		/**
		 * @ignore
		 */
		public static final int rough_winds = 0x7f0a01f4;
		/**
		 * @ignore
		 */
		public static final int saturday = 0x7f0a00be;
		/**
		 * @ignore
		 */
		public static final int scan_for_devices = 0x7f0a01cd;
		/**
		 * @ignore
		 */
		public static final int scanning = 0x7f0a0051;
		/**
		 * @ignore
		 */
		public static final int search = 0x7f0a0089;
		/**
		 * @ignore
		 */
		public static final int search_device = 0x7f0a0057;
		/**
		 * @ignore
		 */
		public static final int search_device_to_match = 0x7f0a0069;
		/**
		 * @ignore
		 */
		public static final int select_device_connect = 0x7f0a004f;
		/**
		 * @ignore
		 */
		public static final int select_device_matches = 0x7f0a0050;
		/**
		 * @ignore
		 */
		public static final int select_protrol = 0x7f0a0171;
		/**
		 * @ignore
		 */
		public static final int select_type_of_custom_channel_name = 0x7f0a0129;
		/**
		 * @ignore
		 */
		public static final int select_type_of_device_name = 0x7f0a0071;
		/**
		 * @ignore
		 */
		public static final int selecte_matches = 0x7f0a0066;
		/**
		 * @ignore
		 */
		public static final int send = 0x7f0a0176;
		/**
		 * @ignore
		 */
		public static final int send_failed = 0x7f0a017b;
		/**
		 * @ignore
		 */
		public static final int send_qq_failed = 0x7f0a017e;
		/**
		 * @ignore
		 */
		public static final int send_qq_sucess = 0x7f0a017f;
		/**
		 * @ignore
		 */
		public static final int send_sina_failed = 0x7f0a017c;
		/**
		 * @ignore
		 */
		public static final int send_sina_sucess = 0x7f0a017d;
		/**
		 * @ignore
		 */
		public static final int send_sucess = 0x7f0a017a;
		/**
		 * @ignore
		 */
		public static final int september = 0x7f0a00c8;
		/**
		 * @ignore
		 */
		public static final int set_remote_control_device = 0x7f0a0073;
		/**
		 * @ignore
		 */
		public static final int seven = 0x7f0a0033;
		/**
		 * @ignore
		 */
		public static final int share = 0x7f0a020d;
		/**
		 * @ignore
		 */
		public static final int share_content = 0x7f0a001d;
		/**
		 * @ignore
		 */
		public static final int share_dialog_title = 0x7f0a0178;
		/**
		 * @ignore
		 */
		public static final int shejiao_account = 0x7f0a01bb;
		/**
		 * @ignore
		 */
		public static final int shenzhen_weishi = 0x7f0a01db;
		/**
		 * @ignore
		 */
		public static final int show_back_to_see = 0x7f0a01e6;
		/**
		 * @ignore
		 */
		public static final int show_name_empty = 0x7f0a010b;
		/**
		 * @ignore
		 */
		public static final int show_name_exist = 0x7f0a010d;
		/**
		 * @ignore
		 */
		public static final int signal_source = 0x7f0a01fb;
		/**
		 * @ignore
		 */
		public static final int sina_binding = 0x7f0a01b6;
		/**
		 * @ignore
		 */
		public static final int sina_no_binding = 0x7f0a01b7;
		/**
		 * @ignore
		 */
		public static final int six = 0x7f0a0032;
		/**
		 * @ignore
		 */
		public static final int skip = 0x7f0a0191;
		/**
		 * @ignore
		 */
		public static final int sleep = 0x7f0a01ee;
		/**
		 * @ignore
		 */
		public static final int slogan = 0x7f0a01c1;
		/**
		 * @ignore
		 */
		public static final int source = 0x7f0a01c7;
		/**
		 * @ignore
		 */
		public static final int standard_version = 0x7f0a0009;
		/**
		 * @ignore
		 */
		public static final int start_search_device = 0x7f0a006a;
		/**
		 * @ignore
		 */
		public static final int step = 0x7f0a0233;
		/**
		 * @ignore
		 */
		public static final int study = 0x7f0a0096;
		/**
		 * @ignore
		 */
		public static final int study_again = 0x7f0a0062;
		/**
		 * @ignore
		 */
		public static final int study_prompt = 0x7f0a0192;
		/**
		 * @ignore
		 */
		public static final int study_remote_control_device = 0x7f0a0084;
		/**
		 * @ignore
		 */
		public static final int study_sucess = 0x7f0a0061;
		/**
		 * @ignore
		 */
		public static final int sub_areaid = 0x7f0a000f;
		/**
		 * @ignore
		 */
		public static final int sub_channel_icon = 0x7f0a000d;
		/**
		 * @ignore
		 */
		public static final int sub_channel_id = 0x7f0a000a;
		/**
		 * @ignore
		 */
		public static final int sub_channel_name = 0x7f0a000b;
		/**
		 * @ignore
		 */
		public static final int sub_customize_provider = 0x7f0a001b;
		/**
		 * @ignore
		 */
		public static final int sub_provider = 0x7f0a000e;
		/**
		 * @ignore
		 */
		public static final int subscribe_manager_category_info = 0x7f0a0224;
		/**
		 * @ignore
		 */
		public static final int subscribe_manager_category_info_2 = 0x7f0a0225;
		/**
		 * @ignore
		 */
		public static final int subscribe_more_category = 0x7f0a0223;
		/**
		 * @ignore
		 */
		public static final int subscribe_my_category = 0x7f0a0222;
		/**
		 * @ignore
		 */
		public static final int suncam = 0x7f0a019e;
		/**
		 * @ignore
		 */
		public static final int sunday = 0x7f0a00bf;
		/**
		 * @ignore
		 */
		public static final int supply_air = 0x7f0a01f7;
		/**
		 * @ignore
		 */
		public static final int surplus_prompt = 0x7f0a01c2;
		/**
		 * @ignore
		 */
		public static final int switch_all = 0x7f0a01df;
		/**
		 * @ignore
		 */
		public static final int switch_local = 0x7f0a01de;
		/**
		 * @ignore
		 */
		public static final int switch_off = 0x7f0a01dd;
		/**
		 * @ignore
		 */
		public static final int switch_off_expiry = 0x7f0a01e4;
		/**
		 * @ignore
		 */
		public static final int switch_off_hot = 0x7f0a01e2;
		/**
		 * @ignore
		 */
		public static final int switch_on = 0x7f0a01dc;
		/**
		 * @ignore
		 */
		public static final int switch_on_all = 0x7f0a01e1;
		/**
		 * @ignore
		 */
		public static final int switch_on_interactive = 0x7f0a01e3;
		/**
		 * @ignore
		 */
		public static final int switch_search = 0x7f0a01e0;
		/**
		 * @ignore
		 */
		public static final int temperature = 0x7f0a01f6;
		/**
		 * @ignore
		 */
		public static final int test = 0x7f0a0097;
		/**
		 * @ignore
		 */
		public static final int test_choose_device = 0x7f0a0088;
		/**
		 * @ignore
		 */
		public static final int test_data_right = 0x7f0a002b;
		/**
		 * @ignore
		 */
		public static final int test_domain = 0x7f0a0008;
		/**
		 * @ignore
		 */
		public static final int test_explain = 0x7f0a0064;
		/**
		 * @ignore
		 */
		public static final int testkey = 0x7f0a0043;
		/**
		 * @ignore
		 */
		public static final int text = 0x7f0a019b;
		/**
		 * @ignore
		 */
		public static final int the_first_one = 0x7f0a0120;
		/**
		 * @ignore
		 */
		public static final int the_last_one = 0x7f0a011f;
		/**
		 * @ignore
		 */
		public static final int three = 0x7f0a002f;
		/**
		 * @ignore
		 */
		public static final int thursday = 0x7f0a00bc;
		/**
		 * @ignore
		 */
		public static final int tianwei_shixun = 0x7f0a01a0;
		/**
		 * @ignore
		 */
		public static final int timing = 0x7f0a01ea;
		/**
		 * @ignore
		 */
		public static final int title = 0x7f0a01cb;
		/**
		 * @ignore
		 */
		public static final int title_connected_to = 0x7f0a0049;
		/**
		 * @ignore
		 */
		public static final int title_connecting = 0x7f0a0048;
		/**
		 * @ignore
		 */
		public static final int title_not_connected = 0x7f0a004a;
		/**
		 * @ignore
		 */
		public static final int title_other_devices = 0x7f0a0055;
		/**
		 * @ignore
		 */
		public static final int title_paired_devices = 0x7f0a0054;
		/**
		 * @ignore
		 */
		public static final int tuesday = 0x7f0a00ba;
		/**
		 * @ignore
		 */
		public static final int two = 0x7f0a002e;
		/**
		 * @ignore
		 */
		public static final int ugc_audio = 0x7f0a021d;
		/**
		 * @ignore
		 */
		public static final int ugc_content = 0x7f0a0217;
		/**
		 * @ignore
		 */
		public static final int ugc_content_hint = 0x7f0a0219;
		/**
		 * @ignore
		 */
		public static final int ugc_doc_edit = 0x7f0a0215;
		/**
		 * @ignore
		 */
		public static final int ugc_lanmu = 0x7f0a021a;
		/**
		 * @ignore
		 */
		public static final int ugc_textoff = 0x7f0a0214;
		/**
		 * @ignore
		 */
		public static final int ugc_texton = 0x7f0a0213;
		/**
		 * @ignore
		 */
		public static final int ugc_title = 0x7f0a0216;
		/**
		 * @ignore
		 */
		public static final int ugc_title_hint = 0x7f0a0218;
		/**
		 * @ignore
		 */
		public static final int ugc_upload = 0x7f0a021b;
		/**
		 * @ignore
		 */
		public static final int umeng_common_action_cancel = 0x7f0a023f;
		/**
		 * @ignore
		 */
		public static final int umeng_common_action_continue = 0x7f0a023e;
		/**
		 * @ignore
		 */
		public static final int umeng_common_action_info_exist = 0x7f0a023b;
		/**
		 * @ignore
		 */
		public static final int umeng_common_action_pause = 0x7f0a023d;
		/**
		 * @ignore
		 */
		public static final int umeng_common_download_failed = 0x7f0a0244;
		/**
		 * @ignore
		 */
		public static final int umeng_common_download_finish = 0x7f0a0245;
		/**
		 * @ignore
		 */
		public static final int umeng_common_download_notification_prefix = 0x7f0a0240;
		/**
		 * @ignore
		 */
		public static final int umeng_common_icon = 0x7f0a0247;
		/**
		 * @ignore
		 */
		public static final int umeng_common_info_interrupt = 0x7f0a023c;
		/**
		 * @ignore
		 */
		public static final int umeng_common_network_break_alert = 0x7f0a0243;
		/**
		 * @ignore
		 */
		public static final int umeng_common_patch_finish = 0x7f0a0246;
		/**
		 * @ignore
		 */
		public static final int umeng_common_start_download_notification = 0x7f0a0241;
		/**
		 * @ignore
		 */
		public static final int umeng_common_start_patch_notification = 0x7f0a0242;
		/**
		 * @ignore
		 */
		public static final int unregister = 0x7f0a009c;
		/**
		 * @ignore
		 */
		public static final int up = 0x7f0a0038;
		/**
		 * @ignore
		 */
		public static final int update_device_data = 0x7f0a00f8;
		/**
		 * @ignore
		 */
		public static final int user_confirm_password_compared_password = 0x7f0a0169;
		/**
		 * @ignore
		 */
		public static final int user_confirm_password_empty = 0x7f0a0167;
		/**
		 * @ignore
		 */
		public static final int user_confirm_password_error = 0x7f0a0168;
		/**
		 * @ignore
		 */
		public static final int user_email_empty = 0x7f0a016a;
		/**
		 * @ignore
		 */
		public static final int user_email_error = 0x7f0a016b;
		/**
		 * @ignore
		 */
		public static final int user_name = 0x7f0a0019;
		/**
		 * @ignore
		 */
		public static final int user_name_empty = 0x7f0a0163;
		/**
		 * @ignore
		 */
		public static final int user_name_error = 0x7f0a0164;
		/**
		 * @ignore
		 */
		public static final int user_password_empty = 0x7f0a0165;
		/**
		 * @ignore
		 */
		public static final int user_password_error = 0x7f0a0166;
		/**
		 * @ignore
		 */
		public static final int user_protocol = 0x7f0a0228;
		/**
		 * @ignore
		 */
		public static final int user_reset = 0x7f0a022d;
		/**
		 * @ignore
		 */
		public static final int user_resetpwd = 0x7f0a0229;
		/**
		 * @ignore
		 */
		public static final int user_unbinding_weibo = 0x7f0a0189;
		/**
		 * @ignore
		 */
		public static final int userdetails = 0x7f0a009b;
		/**
		 * @ignore
		 */
		public static final int userdetails_user_email = 0x7f0a0182;
		/**
		 * @ignore
		 */
		public static final int userdetails_user_nickname = 0x7f0a0183;
		/**
		 * @ignore
		 */
		public static final int video_screen = 0x7f0a01fa;
		/**
		 * @ignore
		 */
		public static final int vitamio_init_decoders = 0x7f0a0205;
		/**
		 * @ignore
		 */
		public static final int vitamio_videoview_error_button = 0x7f0a0209;
		/**
		 * @ignore
		 */
		public static final int vitamio_videoview_error_text_invalid_progressive_playback = 0x7f0a0207;
		/**
		 * @ignore
		 */
		public static final int vitamio_videoview_error_text_unknown = 0x7f0a0208;
		/**
		 * @ignore
		 */
		public static final int vitamio_videoview_error_title = 0x7f0a0206;
		/**
		 * @ignore
		 */
		public static final int vol = 0x7f0a01e9;
		/**
		 * @ignore
		 */
		public static final int volume = 0x7f0a01fe;
		/**
		 * @ignore
		 */
		public static final int wednesday = 0x7f0a00bb;
		/**
		 * @ignore
		 */
		public static final int weixin_appid = 0x7f0a0020;
		/**
		 * @ignore
		 */
		public static final int weiyue = 0x7f0a01ca;
		/**
		 * @ignore
		 */
		public static final int wind_direction = 0x7f0a01f3;
		/**
		 * @ignore
		 */
		public static final int wind_speed = 0x7f0a01ec;
		/**
		 * @ignore
		 */
		public static final int wind_style = 0x7f0a01eb;
		/**
		 * @ignore
		 */
		public static final int yaokan = 0x7f0a01ce;
		/**
		 * @ignore
		 */
		public static final int yaokan_login = 0x7f0a0151;
		/**
		 * @ignore
		 */
		public static final int yaokan_register = 0x7f0a0153;
		/**
		 * @ignore
		 */
		public static final int yaokan_slogan = 0x7f0a01cf;
		/**
		 * @ignore
		 */
		public static final int yaokan_tv = 0x7f0a01d9;
		/**
		 * @ignore
		 */
		public static final int yes_dated = 0x7f0a01b4;
		/**
		 * @ignore
		 */
		public static final int ym_key = 0x7f0a001f;
		/**
		 * @ignore
		 */
		public static final int youmeng_embed = 0x7f0a0005;
		/**
		 * @ignore
		 */
		public static final int zero = 0x7f0a002c;
		/**
		 * @ignore
		 */
		public static final int zoom = 0x7f0a01fc;
	}
}
