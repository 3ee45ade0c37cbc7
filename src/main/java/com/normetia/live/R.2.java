package com.normetia.live;

public final class R {

	public static final class style {
		public static final int AppBaseTheme = 0x7f0d0079;

		public static final int AppTheme = 0x7f0d0000;

		public static final int ApplicationButton = 0x7f0d0025;

		public static final int ApplicationCustButton = 0x7f0d0026;

		public static final int ContentOverlay = 0x7f0d0024;

		public static final int CustomProgressStyle = 0x7f0d0032;

		public static final int MediaController_SeekBar = 0x7f0d0035;

		public static final int MediaController_Text = 0x7f0d0036;

		public static final int ProgramDetails = 0x7f0d000a;

		public static final int ProgramDetails_Channel = 0x7f0d000b;

		public static final int ProgramList = 0x7f0d000c;

		public static final int ProgramList_Button = 0x7f0d0011;

		public static final int ProgramList_Day = 0x7f0d000f;

		public static final int ProgramList_Layout = 0x7f0d000d;

		public static final int ProgramList_Month = 0x7f0d0010;

		public static final int ProgramList_Week = 0x7f0d000e;

		public static final int RemoteControlDevice = 0x7f0d0012;

		public static final int RemoteControlDevice_EditView = 0x7f0d0015;

		public static final int RemoteControlDevice_LinearLayout = 0x7f0d0013;

		public static final int RemoteControlDevice_TextView = 0x7f0d0014;

		public static final int RemoteControlDevice_View = 0x7f0d0016;

		public static final int TextAppearance_TabPageIndicator = 0x7f0d0085;

		public static final int Theme_PageIndicatorDefaults = 0x7f0d007b;

		public static final int Theme_PageIndicatorDefaults_channel = 0x7f0d007c;

		public static final int Theme_PageIndicatorDefaults_edit = 0x7f0d007d;

		public static final int Theme_PageIndicatorGZTV = 0x7f0d007e;

		public static final int Widget = 0x7f0d007f;

		public static final int Widget_Button_Toggle = 0x7f0d001d;

		public static final int Widget_Button_Toggle_add = 0x7f0d001e;

		public static final int Widget_Button_Toggle_area = 0x7f0d001f;

		public static final int Widget_Button_Toggle_channel = 0x7f0d0020;

		public static final int Widget_Button_Toggle_device = 0x7f0d0021;

		public static final int Widget_Button_Toggle_provider = 0x7f0d0022;

		public static final int Widget_Holo_CompoundButton_Switch = 0x7f0d0033;

		public static final int Widget_IconPageIndicator = 0x7f0d0086;

		public static final int Widget_TabPageIndicator = 0x7f0d0080;

		public static final int Widget_TabPageIndicator_1 = 0x7f0d0081;

		public static final int Widget_TabPageIndicator_2 = 0x7f0d0082;

		public static final int Widget_TabPageIndicator_3 = 0x7f0d0083;

		public static final int Widget_TabPageIndicator_4 = 0x7f0d0084;

		public static final int aircondition = 0x7f0d004e;

		public static final int aircondition_content = 0x7f0d004f;

		public static final int aircondition_content_add = 0x7f0d0056;

		public static final int aircondition_content_bottom = 0x7f0d0052;

		public static final int aircondition_content_center = 0x7f0d0057;

		public static final int aircondition_content_change = 0x7f0d0055;

		public static final int aircondition_content_custom = 0x7f0d0059;

		public static final int aircondition_content_down = 0x7f0d0058;

		public static final int aircondition_content_power = 0x7f0d0054;

		public static final int aircondition_content_relativelayout = 0x7f0d0050;

		public static final int aircondition_content_temperature = 0x7f0d0053;

		public static final int aircondition_content_textview = 0x7f0d0051;

		public static final int box_controlview_disk_buttonok = 0x7f0d0065;

		public static final int box_controlview_diskrelative = 0x7f0d0062;

		public static final int channel_action_button = 0x7f0d0074;

		public static final int channel_action_text = 0x7f0d0073;

		public static final int channel_edit_fav = 0x7f0d007a;

		public static final int channel_edit_hidden = 0x7f0d0071;

		public static final int channel_edit_name = 0x7f0d0070;

		public static final int channel_edit_number = 0x7f0d006f;

		public static final int device_dialog = 0x7f0d002a;

		public static final int dialog = 0x7f0d0029;

		public static final int dialog_wheel = 0x7f0d001c;

		public static final int dvd_bluetoothview_bottom = 0x7f0d005c;

		public static final int dvd_controlview = 0x7f0d005b;

		public static final int dvd_controlview_button = 0x7f0d005d;

		public static final int dvd_controlview_disk = 0x7f0d005f;

		public static final int dvd_controlview_disk_button = 0x7f0d0063;

		public static final int dvd_controlview_disk_buttonHorizontal = 0x7f0d0066;

		public static final int dvd_controlview_disk_buttonVertical = 0x7f0d0067;

		public static final int dvd_controlview_disk_buttonok = 0x7f0d0064;

		public static final int dvd_controlview_disk_playbutton = 0x7f0d0068;

		public static final int dvd_controlview_diskrelative = 0x7f0d0061;

		public static final int dvd_controlview_usebutton = 0x7f0d005e;

		public static final int episodedialog = 0x7f0d0018;

		public static final int green_progressBar_time = 0x7f0d001b;

		public static final int gztv_home_LinearLayout = 0x7f0d0030;

		public static final int gztv_home_textview = 0x7f0d002d;

		public static final int home_LinearLayout = 0x7f0d002f;

		public static final int home_imageview = 0x7f0d002e;

		public static final int home_textview = 0x7f0d002c;

		public static final int layout_matchparent = 0x7f0d0009;

		public static final int layout_wrapcontent = 0x7f0d0008;

		public static final int navigation_control = 0x7f0d003c;

		public static final int navigation_control_green = 0x7f0d0039;

		public static final int navigation_control_indicator = 0x7f0d003a;

		public static final int navigation_control_indicatorLight = 0x7f0d003d;

		public static final int navigation_control_indicatorbutton = 0x7f0d003e;

		public static final int navigation_control_main = 0x7f0d0038;

		public static final int navigation_control_red = 0x7f0d003b;

		public static final int navigation_control_top = 0x7f0d0037;

		public static final int progressBar = 0x7f0d0019;

		public static final int progressBar_time = 0x7f0d001a;

		public static final int projector_controlview = 0x7f0d0069;

		public static final int projector_controlview_button = 0x7f0d006a;

		public static final int projector_controlview_content_button = 0x7f0d006b;

		public static final int projector_controlview_content_textview = 0x7f0d006c;

		public static final int projector_controlview_disk = 0x7f0d006e;

		public static final int projector_controlview_relative = 0x7f0d006d;

		public static final int provider_dialog = 0x7f0d002b;

		public static final int ptr_arrow = 0x7f0d0003;

		public static final int ptr_header = 0x7f0d0002;

		public static final int ptr_headerContainer = 0x7f0d0001;

		public static final int ptr_last_updated = 0x7f0d0007;

		public static final int ptr_spinner = 0x7f0d0004;

		public static final int ptr_text = 0x7f0d0006;

		public static final int ptr_textwrapper = 0x7f0d0005;

		public static final int rcdialog = 0x7f0d0017;

		public static final int remote_control_test = 0x7f0d0072;

		public static final int share_weibo = 0x7f0d0031;

		public static final int stb_bluetoothview = 0x7f0d0041;

		public static final int stb_bluetoothview_bottom = 0x7f0d0044;

		public static final int stb_bluetoothview_bottom_change = 0x7f0d0047;

		public static final int stb_bluetoothview_bottom_edit = 0x7f0d0046;

		public static final int stb_bluetoothview_bottom_exit = 0x7f0d0049;

		public static final int stb_bluetoothview_bottom_home = 0x7f0d0045;

		public static final int stb_bluetoothview_bottom_test = 0x7f0d0048;

		public static final int stb_bluetoothview_bottom_textview = 0x7f0d004d;

		public static final int stb_bluetoothview_center = 0x7f0d0042;

		public static final int stb_bluetoothview_centre = 0x7f0d004a;

		public static final int stb_bluetoothview_centre_centre = 0x7f0d004b;

		public static final int stb_content_custom = 0x7f0d005a;

		public static final int stb_controlview_diskrelative = 0x7f0d004c;

		public static final int stb_layout_main = 0x7f0d003f;

		public static final int stb_layout_mainsub = 0x7f0d0040;

		public static final int style_body_progressbar = 0x7f0d0028;

		public static final int style_listview = 0x7f0d0027;

		public static final int subscribe_my_tip_text = 0x7f0d0077;

		public static final int subscribe_seperate_line = 0x7f0d0078;

		public static final int textFontStyle = 0x7f0d0034;

		public static final int tv_controlview_disk = 0x7f0d0060;

		public static final int tv_controlview_diskrelative = 0x7f0d0043;

		public static final int ugc_style_topimg = 0x7f0d0075;

		public static final int ugc_stype_button = 0x7f0d0076;

		public static final int user_Widget_Button_Toggle = 0x7f0d0023;

	}

	public static final class string {
		public static final int OK = 0x7f0a0036;

		public static final int STBPower = 0x7f0a003e;

		public static final int TVPower = 0x7f0a003d;

		public static final int UMAppUpdate = 0x7f0a026c;

		public static final int UMBreak_Network = 0x7f0a0264;

		public static final int UMContentTooLong = 0x7f0a0249;

		public static final int UMDeleteFeedback = 0x7f0a025e;

		public static final int UMDeleteMsg = 0x7f0a0260;

		public static final int UMDeleteThread = 0x7f0a025c;

		public static final int UMDialog_InstallAPK = 0x7f0a0270;

		public static final int UMEmptyFbNotAllowed = 0x7f0a0248;

		public static final int UMFbList_ListItem_State_Fail = 0x7f0a024d;

		public static final int UMFbList_ListItem_State_ReSend = 0x7f0a024a;

		public static final int UMFbList_ListItem_State_Resending = 0x7f0a024c;

		public static final int UMFbList_ListItem_State_Sending = 0x7f0a024b;

		public static final int UMFb_Atom_State_Fail = 0x7f0a024e;

		public static final int UMFb_Atom_State_Resending = 0x7f0a0250;

		public static final int UMFb_Atom_State_Sending = 0x7f0a024f;

		public static final int UMFeedbackContent = 0x7f0a0255;

		public static final int UMFeedbackConversationTitle = 0x7f0a0253;

		public static final int UMFeedbackGoBack = 0x7f0a0257;

		public static final int UMFeedbackGotIt = 0x7f0a0258;

		public static final int UMFeedbackListTitle = 0x7f0a0252;

		public static final int UMFeedbackSeeDetail = 0x7f0a0259;

		public static final int UMFeedbackSummit = 0x7f0a0256;

		public static final int UMFeedbackTitle = 0x7f0a0254;

		public static final int UMFeedbackUmengTitle = 0x7f0a0251;

		public static final int UMGprsCondition = 0x7f0a026a;

		public static final int UMIgnore = 0x7f0a026e;

		public static final int UMNewReplyAlertTitle = 0x7f0a025b;

		public static final int UMNewReplyFlick = 0x7f0a0261;

		public static final int UMNewReplyHint = 0x7f0a0263;

		public static final int UMNewReplyTitle = 0x7f0a0262;

		public static final int UMNewVersion = 0x7f0a0266;

		public static final int UMNotNow = 0x7f0a026d;

		public static final int UMResendFeedback = 0x7f0a025f;

		public static final int UMTargetSize = 0x7f0a0269;

		public static final int UMToast_IsUpdating = 0x7f0a026f;

		public static final int UMUpdateContent = 0x7f0a0267;

		public static final int UMUpdateNow = 0x7f0a026b;

		public static final int UMUpdateSize = 0x7f0a0268;

		public static final int UMUpdateTitle = 0x7f0a0265;

		public static final int UMViewFeedback = 0x7f0a025d;

		public static final int UMViewThread = 0x7f0a025a;

		public static final int acquiesce_in_address = 0x7f0a01a1;

		public static final int add_channel = 0x7f0a00d7;

		public static final int add_channel_download = 0x7f0a00d9;

		public static final int add_custom_channel = 0x7f0a00d8;

		public static final int address = 0x7f0a018f;

		public static final int affirm = 0x7f0a005f;

		public static final int air_quantity = 0x7f0a01f5;

		public static final int all_rights_reserved = 0x7f0a01d5;

		public static final int anion = 0x7f0a01f0;

		public static final int app_add_channel_list = 0x7f0a00ed;

		public static final int app_area_name = 0x7f0a001c;

		public static final int app_cancel = 0x7f0a00e2;

		public static final int app_change_sucess = 0x7f0a0109;

		public static final int app_channel = 0x7f0a0002;

		public static final int app_comment = 0x7f0a00d0;

		public static final int app_confirm = 0x7f0a00e3;

		public static final int app_create = 0x7f0a00ef;

		public static final int app_data_empty = 0x7f0a00d2;

		public static final int app_database_version = 0x7f0a0003;

		public static final int app_delete = 0x7f0a00ee;

		public static final int app_delete_failed = 0x7f0a00f3;

		public static final int app_delete_success = 0x7f0a00f2;

		public static final int app_download = 0x7f0a00fb;

		public static final int app_download_data = 0x7f0a0115;

		public static final int app_edit = 0x7f0a00da;

		public static final int app_fb = 0x7f0a01c6;

		public static final int app_finish = 0x7f0a00f6;

		public static final int app_finished = 0x7f0a00db;

		public static final int app_hide = 0x7f0a00f0;

		public static final int app_live = 0x7f0a00d1;

		public static final int app_logcat = 0x7f0a018c;

		public static final int app_logining = 0x7f0a015c;

		public static final int app_move_left = 0x7f0a00f4;

		public static final int app_move_right = 0x7f0a00f5;

		public static final int app_name = 0x7f0a0001;

		public static final int app_no = 0x7f0a00eb;

		public static final int app_no_login = 0x7f0a013c;

		public static final int app_no_user_Logined = 0x7f0a018e;

		public static final int app_personal_data = 0x7f0a01ba;

		public static final int app_playbill = 0x7f0a00cf;

		public static final int app_registering = 0x7f0a016e;

		public static final int app_release_name = 0x7f0a0004;

		public static final int app_release_time = 0x7f0a0028;

		public static final int app_remote_control = 0x7f0a00dc;

		public static final int app_remote_control_device = 0x7f0a00de;

		public static final int app_remote_control_num = 0x7f0a00dd;

		public static final int app_revamp = 0x7f0a00ec;

		public static final int app_save = 0x7f0a00fe;

		public static final int app_save_before_download = 0x7f0a0110;

		public static final int app_save_before_study = 0x7f0a010f;

		public static final int app_save_failed = 0x7f0a010a;

		public static final int app_save_sucess = 0x7f0a0108;

		public static final int app_search_condition = 0x7f0a018d;

		public static final int app_select = 0x7f0a00f1;

		public static final int app_share = 0x7f0a01c5;

		public static final int app_study = 0x7f0a00fc;

		public static final int app_sync_data = 0x7f0a0112;

		public static final int app_sync_failed = 0x7f0a0114;

		public static final int app_sync_success = 0x7f0a0113;

		public static final int app_terminal_type = 0x7f0a0006;

		public static final int app_to_refresh_more_label = 0x7f0a00ae;

		public static final int app_to_refresh_pull_label = 0x7f0a00af;

		public static final int app_to_refresh_release_label = 0x7f0a00b0;

		public static final int app_to_refresh_tap_label = 0x7f0a00b1;

		public static final int app_uid = 0x7f0a0010;

		public static final int app_yes = 0x7f0a00ea;

		public static final int april = 0x7f0a00c3;

		public static final int attention = 0x7f0a0172;

		public static final int august = 0x7f0a00c7;

		public static final int auto_area = 0x7f0a004d;

		public static final int auto_match = 0x7f0a00fd;

		public static final int auto_match_remote_control_device = 0x7f0a008b;

		public static final int automatic = 0x7f0a01f8;

		public static final int automatic_positioning = 0x7f0a01b2;

		public static final int back_see = 0x7f0a020b;

		public static final int backtrack = 0x7f0a0029;

		public static final int binding_fail = 0x7f0a018a;

		public static final int binding_succeed = 0x7f0a018b;

		public static final int bluetooth_no_connectioned = 0x7f0a011d;

		public static final int brand_china_name = 0x7f0a0100;

		public static final int brand_china_name_empty = 0x7f0a010c;

		public static final int brand_english_name = 0x7f0a0101;

		public static final int bt_not_enabled = 0x7f0a0047;

		public static final int button_scan = 0x7f0a0056;

		public static final int cancel = 0x7f0a0040;

		public static final int cancel_binding_fail = 0x7f0a0186;

		public static final int cancel_binding_succeed = 0x7f0a0187;

		public static final int cancel_binding_sync_sina = 0x7f0a0184;

		public static final int cancel_binding_sync_tencent = 0x7f0a0185;

		public static final int casual_go = 0x7f0a014e;

		public static final int ch = 0x7f0a01e8;

		public static final int channel = 0x7f0a0013;

		public static final int channel_class = 0x7f0a01ff;

		public static final int channel_edit = 0x7f0a01a6;

		public static final int channel_hide = 0x7f0a0203;

		public static final int channel_love = 0x7f0a0202;

		public static final int channel_name = 0x7f0a0126;

		public static final int channel_num = 0x7f0a0201;

		public static final int channel_properties = 0x7f0a00e6;

		public static final int check_for_updates = 0x7f0a01d6;

		public static final int check_version = 0x7f0a01af;

		public static final int choice_realm_name = 0x7f0a019c;

		public static final int choose_device_type = 0x7f0a0085;

		public static final int chosse_device = 0x7f0a0087;

		public static final int chosse_remote_control_device_auto_match = 0x7f0a008a;

		public static final int clientele_qq = 0x7f0a01d0;

		public static final int close = 0x7f0a0177;

		public static final int column_details = 0x7f0a00b5;

		public static final int comment_authorization_sina = 0x7f0a0141;

		public static final int comment_authorization_tencent = 0x7f0a0142;

		public static final int comment_content_clear = 0x7f0a0137;

		public static final int comment_content_hint = 0x7f0a0136;

		public static final int comment_deadline_sina = 0x7f0a0143;

		public static final int comment_deadline_tencent = 0x7f0a0144;

		public static final int comment_edit = 0x7f0a0134;

		public static final int comment_empty = 0x7f0a0138;

		public static final int comment_failed = 0x7f0a013e;

		public static final int comment_image_greater = 0x7f0a013a;

		public static final int comment_image_not_find = 0x7f0a013b;

		public static final int comment_more_max_length = 0x7f0a0139;

		public static final int comment_send = 0x7f0a0135;

		public static final int comment_sending = 0x7f0a0145;

		public static final int comment_successed = 0x7f0a013d;

		public static final int comment_sync_sina = 0x7f0a013f;

		public static final int comment_sync_tencent = 0x7f0a0140;

		public static final int common_login_name = 0x7f0a0147;

		public static final int common_login_password = 0x7f0a0148;

		public static final int company_name = 0x7f0a01bd;

		public static final int computer = 0x7f0a01f9;

		public static final int congratulations = 0x7f0a0041;

		public static final int connect = 0x7f0a0099;

		public static final int connect_device = 0x7f0a005b;

		public static final int content = 0x7f0a0014;

		public static final int continue_search = 0x7f0a0065;

		public static final int copyright = 0x7f0a01d3;

		public static final int copyright_english = 0x7f0a01d4;

		public static final int create_a_new_device = 0x7f0a006d;

		public static final int create_device_data = 0x7f0a00f9;

		public static final int create_new_remote_control_device = 0x7f0a006e;

		public static final int current_play = 0x7f0a01da;

		public static final int customize_ids = 0x7f0a0012;

		public static final int december = 0x7f0a00cb;

		public static final int del_pic = 0x7f0a0180;

		public static final int delete_all = 0x7f0a0173;

		public static final int delete_device_data = 0x7f0a00fa;

		public static final int delete_remote_control = 0x7f0a00e5;

		public static final int device_argument = 0x7f0a0194;

		public static final int device_brand = 0x7f0a0103;

		public static final int device_connect = 0x7f0a004e;

		public static final int device_description = 0x7f0a0107;

		public static final int device_greater_than_one = 0x7f0a00f7;

		public static final int device_is_save = 0x7f0a0111;

		public static final int device_model = 0x7f0a0104;

		public static final int device_name = 0x7f0a0102;

		public static final int device_type = 0x7f0a0105;

		public static final int diglog_ok = 0x7f0a012b;

		public static final int diglog_unOk = 0x7f0a012c;

		public static final int disconnect = 0x7f0a0098;

		public static final int discoverable = 0x7f0a009a;

		public static final int down = 0x7f0a003a;

		public static final int download_prompt = 0x7f0a0190;

		public static final int drop_out = 0x7f0a005d;

		public static final int edit_remote_control_device = 0x7f0a0072;

		public static final int eight = 0x7f0a0034;

		public static final int empty = 0x7f0a0127;

		public static final int enabled_login_qq = 0x7f0a01d7;

		public static final int enabled_login_sina = 0x7f0a01d8;

		public static final int ensure = 0x7f0a0045;

		public static final int episode_details = 0x7f0a00b6;

		public static final int error_json_resolving = 0x7f0a012a;

		public static final int even_currency_symbol = 0x7f0a01c0;

		public static final int exit = 0x7f0a0181;

		public static final int exit_study = 0x7f0a0081;

		public static final int fail_reason = 0x7f0a008e;

		public static final int fail_reason_one = 0x7f0a008f;

		public static final int fail_reason_one_ir = 0x7f0a0090;

		public static final int fail_reason_three = 0x7f0a0092;

		public static final int fail_reason_three_ir = 0x7f0a0093;

		public static final int fail_reason_two = 0x7f0a0091;

		public static final int february = 0x7f0a00c1;

		public static final int feedback = 0x7f0a01d1;

		public static final int find_device_to_match = 0x7f0a0067;

		public static final int find_provider = 0x7f0a01b1;

		public static final int finding_device = 0x7f0a0068;

		public static final int five = 0x7f0a0031;

		public static final int footer_hint_load_normal = 0x7f0a0239;

		public static final int footer_hint_load_ready = 0x7f0a023a;

		public static final int forget_password = 0x7f0a014b;

		public static final int forgetpassword = 0x7f0a014f;

		public static final int four = 0x7f0a0030;

		public static final int friday = 0x7f0a00bd;

		public static final int get_data = 0x7f0a0082;

		public static final int give_up = 0x7f0a005a;

		public static final int give_up_search = 0x7f0a0059;

		public static final int glim = 0x7f0a01ef;

		public static final int gztv_title = 0x7f0a021e;

		public static final int gztv_zhuanti = 0x7f0a021f;

		public static final int header_hint_refresh_loading = 0x7f0a0237;

		public static final int header_hint_refresh_normal = 0x7f0a0235;

		public static final int header_hint_refresh_ready = 0x7f0a0236;

		public static final int header_hint_refresh_time = 0x7f0a0238;

		public static final int headshake = 0x7f0a01ed;

		public static final int hello = 0x7f0a0175;

		public static final int hide_channel = 0x7f0a00e8;

		public static final int home_about = 0x7f0a01ad;

		public static final int home_capture_barcode = 0x7f0a01a7;

		public static final int home_collect = 0x7f0a01b0;

		public static final int home_destroy = 0x7f0a01ae;

		public static final int home_device_connection = 0x7f0a01a3;

		public static final int home_device_search = 0x7f0a01a8;

		public static final int home_device_setting = 0x7f0a01a4;

		public static final int home_friends_recommended = 0x7f0a01aa;

		public static final int home_shake_prompt = 0x7f0a01a9;

		public static final int home_suggestion_feedback = 0x7f0a01ab;

		public static final int home_user_manual = 0x7f0a01ac;

		public static final int home_user_name = 0x7f0a01a2;

		public static final int hot = 0x7f0a0015;

		public static final int idc = 0x7f0a019d;

		public static final int immediately_buy = 0x7f0a01be;

		public static final int input_custom_channel_name = 0x7f0a0128;

		public static final int input_device_name = 0x7f0a006f;

		public static final int interact = 0x7f0a0016;

		public static final int invisible = 0x7f0a004b;

		public static final int is_add_loved = 0x7f0a00e7;

		public static final int is_delete_loved = 0x7f0a00e9;

		public static final int is_effective_or_not = 0x7f0a0080;

		public static final int january = 0x7f0a00c0;

		public static final int jpush_appkey = 0x7f0a001e;

		public static final int july = 0x7f0a00c6;

		public static final int june = 0x7f0a00c5;

		public static final int keep_on = 0x7f0a0193;

		public static final int keting_tv = 0x7f0a01bc;

		public static final int lanmu_id = 0x7f0a000c;

		public static final int lanmu_top_size = 0x7f0a001a;

		public static final int last_device = 0x7f0a008c;

		public static final int last_step = 0x7f0a0060;

		public static final int learnDataError = 0x7f0a0042;

		public static final int left = 0x7f0a0037;

		public static final int link_the_original = 0x7f0a01c8;

		public static final int loading = 0x7f0a00b8;

		public static final int local_channel_name = 0x7f0a0200;

		public static final int location = 0x7f0a010e;

		public static final int login = 0x7f0a0150;

		public static final int login_explain = 0x7f0a0226;

		public static final int login_info = 0x7f0a0159;

		public static final int login_mind = 0x7f0a0146;

	}
}
