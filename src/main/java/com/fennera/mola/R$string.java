package com.fennera.mola;

/**
 * Each constant is a resource ID that maps a name to one string entry in the packaged resource
 * table. The number must match the entry the resource compiler gave that name, because lookups
 * such as getString use only the number. A value with no entry in the table makes the lookup throw
 * Resources.NotFoundException. These are static final ints with constant initializers, so javac
 * copies each value into every class that reads it. Changing a value here does nothing for callers
 * that are not recompiled; they keep the old number.
 */
public final class R$string {
	/**
	 * Every value in this class shares the 0x7f06 prefix, and only the low 16 bits differ. That
	 * low half is the entry index: 0x7f060000 is entry 0 and 0x7f06000c is entry 12. Values cover
	 * entries 0x000 through 0x469 (1129), and no two constants may share one. A repeated value
	 * would make two names show the same text.
	 */
	public static final int abc_action_bar_home_description=0x7f060000;
	public static final int abc_action_bar_up_description=0x7f060001;
	public static final int abc_action_menu_overflow_description=0x7f060002;
	public static final int abc_action_mode_done=0x7f060003;
	public static final int abc_activity_chooser_view_see_all=0x7f060004;
	public static final int abc_activitychooserview_choose_application=0x7f060005;
	public static final int abc_searchview_description_clear=0x7f060006;
	public static final int abc_searchview_description_query=0x7f060007;
	public static final int abc_searchview_description_search=0x7f060008;
	public static final int abc_searchview_description_submit=0x7f060009;
	public static final int abc_searchview_description_voice=0x7f06000a;
	public static final int abc_shareactionprovider_share_with=0x7f06000b;
	public static final int abc_shareactionprovider_share_with_application=0x7f06000c;

	/**
	 * This value, 0x7f06002c, continues straight on from common_signin_button_text_long
	 * (0x7f06002b) further down. Declaration order is not value order. Lookups depend only on the
	 * number, so lines can be moved without effect, but values must not be renumbered to match the
	 * order of the lines.
	 */
	public static final int about_after_update=0x7f06002c;
	public static final int about_btn_treaty_text=0x7f06002d;
	public static final int about_con_version_check=0x7f06002e;
	public static final int about_con_version_hasnew_wifi_notconnect=0x7f06002f;
	public static final int about_con_version_newest=0x7f060030;
	public static final int about_goto_update=0x7f060031;
	public static final int about_lable_faq_text=0x7f060032;
	public static final int about_lable_version_check_text=0x7f060033;
	public static final int about_title_dwonload_version_file=0x7f060034;
	public static final int about_update_downed=0x7f060035;
	public static final int about_update_downed_camera=0x7f060036;
	public static final int about_update_hint=0x7f060037;
	public static final int about_update_info=0x7f060038;
	public static final int about_update_no_des=0x7f060039;
	public static final int about_update_type_app=0x7f06003a;
	public static final int about_update_type_camera=0x7f06003b;
	public static final int about_update_undowned=0x7f06003c;
	public static final int account_email_error=0x7f06003d;
	public static final int account_email_to_active=0x7f06003e;
	public static final int account_hornor_normal=0x7f06003f;
	public static final int account_hornor_vip=0x7f060040;
	public static final int account_logon_auth_failed=0x7f060041;
	public static final int account_logon_email_hint=0x7f060042;
	public static final int account_logon_email_pwd_to_active=0x7f060043;
	public static final int account_logon_email_to_active=0x7f060044;
	public static final int account_logon_failed=0x7f060045;
	public static final int account_logon_ok=0x7f060046;
	public static final int account_logon_wait=0x7f060047;
	public static final int account_logout_wait=0x7f060048;
	public static final int account_none_exist=0x7f060049;
	public static final int account_phone_code_error=0x7f06004a;
	public static final int account_phone_error=0x7f06004b;
	public static final int account_pwd_noblank=0x7f06004c;
	public static final int account_refresh_wait=0x7f06004d;
	public static final int account_regist_failed=0x7f06004e;
	public static final int account_regist_title=0x7f06004f;
	public static final int account_register_exist=0x7f060050;
	public static final int account_reset_pwd_falied=0x7f060051;
	public static final int account_title=0x7f060052;
	public static final int account_user_noblank=0x7f060053;
	public static final int account_username=0x7f060054;
	public static final int account_vcode_falied=0x7f060055;
	public static final int account_vcode_noblank=0x7f060056;
	public static final int action_about=0x7f060057;
	public static final int activity_add_repeater_plane = 0x7f060058;
	public static final int activity_no_plane = 0x7f060059;
	public static final int activity_title_about=0x7f06005a;
	public static final int activity_title_collect=0x7f06005b;
	public static final int activity_title_device_account_setting = 0x7f06005c;
	public static final int activity_title_drive_trace=0x7f06005d;
	public static final int activity_title_fac_uuid=0x7f06005e;
	public static final int activity_title_feedback=0x7f06005f;
	public static final int activity_title_msg=0x7f060060;
	public static final int activity_title_nearby_device=0x7f060061;
	public static final int activity_title_nearby_plane = 0x7f060062;
	public static final int activity_title_onlinehelp=0x7f060063;
	public static final int activity_title_paiu_detail=0x7f060064;
	public static final int activity_title_paiu_list = 0x7f060065;
	public static final int activity_title_paiu_list_user = 0x7f060066;
	public static final int activity_title_remote_filelist = 0x7f060067;
	public static final int activity_title_report_reason = 0x7f060068;
	public static final int activity_title_revamp_device_pwd = 0x7f060069;
	public static final int activity_title_setting=0x7f06006a;
	public static final int activity_title_setting_device=0x7f06006b;
	public static final int activity_title_share=0x7f06006c;
	public static final int activity_title_story_edit=0x7f06006d;
	/**
	 * At 0x7f060425 this constant sits well above its neighbours (0x7f06006e and up). It belongs
	 * to the separate sorted run 0x7f060425–0x7f060469, which is spread through the file. A new
	 * line's value cannot be inferred from the lines around it.
	 */
	public static final int activity_title_traffic_violation_detail=0x7f060425;
	public static final int activity_title_update_warn = 0x7f06006e;
	public static final int activity_title_upload_share=0x7f06006f;
	public static final int activity_title_userinfo=0x7f060070;
	public static final int activity_title_video_region = 0x7f060071;
	/**
	 * Part of the 0x7f060425 run: add is 0x7f060426 and add_values is 0x7f060427, directly after
	 * activity_title_traffic_violation_detail.
	 */
	public static final int add = 0x7f060426;
	public static final int add_values = 0x7f060427;
	
	public static final int album_btn_custom_map=0x7f060072;
	public static final int album_btn_custom_photo=0x7f060073;
	public static final int album_con_confirm_delete_file=0x7f060074;
	public static final int album_con_confirm_delete_folder=0x7f060075;
	public static final int album_con_deleted_file=0x7f060076;
	public static final int album_handle_photo_empty_tv=0x7f060077;
	public static final int album_lable_folder_all_fave=0x7f060078;
	public static final int album_lable_folder_all_image=0x7f060079;
	public static final int album_lable_folder_all_unknown=0x7f06007a;
	public static final int album_lable_folder_all_video=0x7f06007b;
	public static final int album_lable_folder_all_warn=0x7f06007c;
	public static final int album_msg_all_file_deleted=0x7f06007d;
	public static final int album_msg_all_folder_deleted=0x7f06007e;
	public static final int album_msg_not_support_fave_incomplete_file=0x7f06007f;
	public static final int album_msg_not_support_filter_incomplete_file=0x7f060080;
	public static final int album_msg_not_support_filter_no=0x7f060081;
	public static final int album_msg_not_support_share_img_video=0x7f060082;
	public static final int album_msg_not_support_share_incomplete_file=0x7f060083;
	public static final int album_msg_not_support_share_multi_file=0x7f060084;
	public static final int album_msg_not_support_share_video=0x7f060085;
	public static final int album_msg_select_zero=0x7f060086;

	public static final int app_company=0x7f060087;
	public static final int app_copyright_explain=0x7f060088;
	public static final int app_feedback_email=0x7f060089;
	public static final int app_help_address_url=0x7f06008a;
	public static final int app_logo_name=0x7f06008b;
	public static final int app_main_website=0x7f06008c;
	public static final int app_name=0x7f06008d;
	public static final int app_osd = 0x7f060428;
	public static final int app_server_call=0x7f06008e;
	public static final int app_treaty_address_url=0x7f06008f;
	public static final int app_update=0x7f060090;
	public static final int app_ver=0x7f060091;

	/**
	 * These values (0x7f06000d–0x7f060012) are lower than every about_ and account_ entry above.
	 * They fill the gap between abc_shareactionprovider_share_with_application (0x7f06000c) and
	 * common_google_play_services_enable_button (0x7f060013).
	 */
	public static final int auth_client_needs_enabling_title=0x7f06000d;
	public static final int auth_client_needs_installation_title=0x7f06000e;
	public static final int auth_client_needs_update_title=0x7f06000f;
	public static final int auth_client_play_services_err_notification_msg=0x7f060010;
	public static final int auth_client_requested_by_msg=0x7f060011;
	public static final int auth_client_using_bad_version_title=0x7f060012;
	
	public static final int before_days=0x7f060092;
	public static final int before_hours=0x7f060093;
	public static final int before_mins=0x7f060094;
	public static final int before_month=0x7f060095;
	public static final int before_year=0x7f060096;
		
	public static final int bind_contact_code_hint=0x7f060097;
	public static final int bind_contact_phone_hint=0x7f060098;
	public static final int bind_phone_desc_setting=0x7f060099;
	public static final int bind_username_hint=0x7f06009a;

	public static final int camera_no_found_tip_text=0x7f06009b;
	public static final int camera_update=0x7f06009c;
	public static final int camera_update_comfig=0x7f06009d;
	public static final int camera_update_progressing=0x7f06009e;
	public static final int cameras_tf_card_unnormal=0x7f06009f;

	public static final int change_mobile = 0x7f0600a0;
	public static final int clear_cache_confirm=0x7f0600a1;

	public static final int collect_onroad_list_empty=0x7f0600a2;

	public static final int comm_btn_cancel=0x7f0600a3;
	public static final int comm_btn_check_all = 0x7f0600a4;
	public static final int comm_btn_confirm=0x7f0600a5;
	public static final int comm_btn_confirm1=0x7f0600a6;
	public static final int comm_btn_delete=0x7f0600a7;
	public static final int comm_btn_download=0x7f0600a8;
	public static final int comm_btn_edit=0x7f0600a9;
	public static final int comm_btn_exposure=0x7f060429;
	public static final int comm_btn_fave=0x7f0600aa;
	public static final int comm_btn_filter=0x7f0600ab;
	public static final int comm_btn_location=0x7f0600ac;
	public static final int comm_btn_play=0x7f0600ad;
	public static final int comm_btn_preview = 0x7f0600ae;
	public static final int comm_btn_refresh=0x7f0600af;
	public static final int comm_btn_report=0x7f0600b0;
	public static final int comm_btn_save=0x7f0600b1;
	public static final int comm_btn_send = 0x7f0600b2;
	public static final int comm_btn_share=0x7f0600b3;
	public static final int comm_btn_snapshot=0x7f0600b4;
	public static final int comm_btn_stop=0x7f0600b5;
	public static final int comm_btn_subtitles=0x7f0600b6;
	public static final int comm_btn_switch_null = 0x7f06042a;
	public static final int comm_btn_switch_off = 0x7f0600b7;
	public static final int comm_btn_switch_on = 0x7f0600b8;
	public static final int comm_btn_unfave=0x7f0600b9;
	public static final int comm_btn_update=0x7f0600ba;
	public static final int comm_cancel=0x7f0600bb;
	public static final int comm_close=0x7f0600bc;
	public static final int comm_commment=0x7f0600bd;
	public static final int comm_commment_loading=0x7f0600be;
	public static final int comm_commment_no=0x7f0600bf;
	public static final int comm_con_wait_camera_network_switch=0x7f0600c0;
	public static final int comm_con_wait_internet_switch=0x7f0600c1;
	public static final int comm_con_wait_plane_network_switch=0x7f0600c2;
	public static final int comm_con_waiting=0x7f0600c3;
	public static final int comm_confirm=0x7f0600c4;
	public static final int comm_connect = 0x7f0600c5;
	public static final int comm_day=0x7f0600c6;
	public static final int comm_file_del_done=0x7f0600c7;
	public static final int comm_file_del_failed=0x7f0600c8;
	public static final int comm_hour=0x7f0600c9;
	public static final int comm_info=0x7f0600ca;
	public static final int comm_lable_refresh=0x7f0600cb;
	public static final int comm_loading=0x7f0600cc;
	public static final int comm_minute=0x7f0600cd;
	public static final int comm_month=0x7f0600ce;
	public static final int comm_more=0x7f0600cf;
	public static final int comm_msg_confirm_end_crop_video=0x7f0600d0;
	public static final int comm_msg_device_connect=0x7f0600d1;
	public static final int comm_msg_input_cannot_blank=0x7f0600d2;
	public static final int comm_msg_net_connected_fail=0x7f0600d3;
	public static final int comm_msg_phone_sdcard_invail=0x7f0600d4;
	public static final int comm_msg_save_failed=0x7f0600d5;
	public static final int comm_msg_save_success=0x7f0600d6;
	public static final int comm_msg_set_displaymode_fail=0x7f0600d7;
	public static final int comm_msg_set_displaymode_success=0x7f0600d8;
	public static final int comm_msg_set_failed=0x7f0600d9;
	public static final int comm_msg_set_mic_off_fail=0x7f0600da;
	public static final int comm_msg_set_mic_off_success=0x7f0600db;
	public static final int comm_msg_set_mic_on_fail=0x7f0600dc;
	public static final int comm_msg_set_mic_on_success=0x7f0600dd;
	public static final int comm_msg_set_nochange=0x7f0600de;
	public static final int comm_msg_set_qc_fail=0x7f0600df;
	public static final int comm_msg_set_qc_success=0x7f0600e0;
	public static final int comm_msg_set_success=0x7f0600e1;
	public static final int comm_msg_set_videoandimg_fail=0x7f0600e2;
	public static final int comm_msg_set_videoandimg_success=0x7f0600e3;
	public static final int comm_msg_set_videoandimg_unset_fail=0x7f0600e4;
	public static final int comm_msg_set_videoandimg_unset_success=0x7f0600e5;
	public static final int comm_ok=0x7f0600e6;
	public static final int comm_open=0x7f0600e7;
	public static final int comm_other_decice_not_connected1=0x7f0600e8;
	public static final int comm_other_device_not_connected=0x7f0600e9;
	public static final int comm_other_not_connected=0x7f0600ea;
	public static final int comm_param_exist=0x7f0600eb;
	public static final int comm_param_save=0x7f0600ec;
	public static final int comm_phone_sdcard_unvaliable=0x7f0600ed;
	public static final int comm_powerful = 0x7f0600ee;
	public static final int comm_second=0x7f0600ef;
	public static final int comm_title_choice_nums=0x7f0600f0;
	public static final int comm_unknown=0x7f0600f1;
	public static final int comm_waiting=0x7f0600f2;
	public static final int comm_weak = 0x7f0600f3;
	public static final int comm_word_num_hint = 0x7f06042b;
	public static final int comm_year=0x7f0600f4;
	public static final int comment_add_ok=0x7f0600f5;
	public static final int comment_anonymous_user=0x7f0600f6;
	public static final int comment_list_empty=0x7f0600f7;
	public static final int commit=0x7f0600f8;
	/**
	 * This block runs 0x7f060013–0x7f060029, and the two common_signin lines take 0x7f06002a and
	 * 0x7f06002b. The run is numbered with the abc_ and auth_client_ lines, not with the comm_ and
	 * country_code_ lines around it. Renumbering it to match its position would clash with
	 * existing entries.
	 */
	public static final int common_google_play_services_enable_button=0x7f060013;
	public static final int common_google_play_services_enable_text=0x7f060014;
	public static final int common_google_play_services_enable_title=0x7f060015;
	public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060016;
	public static final int common_google_play_services_install_button=0x7f060017;
	public static final int common_google_play_services_install_text_phone=0x7f060018;
	public static final int common_google_play_services_install_text_tablet=0x7f060019;
	public static final int common_google_play_services_install_title=0x7f06001a;
	public static final int common_google_play_services_invalid_account_text=0x7f06001b;
	public static final int common_google_play_services_invalid_account_title=0x7f06001c;
	public static final int common_google_play_services_needs_enabling_title=0x7f06001d;
	public static final int common_google_play_services_network_error_text=0x7f06001e;
	public static final int common_google_play_services_network_error_title=0x7f06001f;
	public static final int common_google_play_services_notification_needs_installation_title=0x7f060020;
	public static final int common_google_play_services_notification_needs_update_title=0x7f060021;
	public static final int common_google_play_services_notification_ticker=0x7f060022;
	public static final int common_google_play_services_unknown_issue=0x7f060023;
	public static final int common_google_play_services_unsupported_date_text=0x7f060024;
	public static final int common_google_play_services_unsupported_text=0x7f060025;
	public static final int common_google_play_services_unsupported_title=0x7f060026;
	public static final int common_google_play_services_update_button=0x7f060027;
	public static final int common_google_play_services_update_text=0x7f060028;
	public static final int common_google_play_services_update_title=0x7f060029;
	public static final int common_signin_button_text=0x7f06002a;
	public static final int common_signin_button_text_long=0x7f06002b;
	public static final int country_code_china=0x7f0600f9;
	
	public static final int day_hour=0x7f0600fa;

	public static final int delete_video_confirm=0x7f0600fb;

	public static final int dev_battery_exhausted=0x7f0600fc;

	public static final int device_add_fail=0x7f0600fd;
	public static final int device_add_success=0x7f0600fe;
	public static final int device_add_unsupport=0x7f0600ff;
	public static final int device_avg_speed_text=0x7f060100;
	public static final int device_btn_add_device=0x7f060101;
	public static final int device_con_connect_device=0x7f060102;
	public static final int device_con_devcice_searching=0x7f060103;
	public static final int device_con_network_init=0x7f060104;
	public static final int device_con_router_conf_failed=0x7f060105;
	public static final int device_con_router_conf_success=0x7f060106;
	public static final int device_con_router_confing=0x7f060107;
	public static final int device_conncet_failed=0x7f060108;
	public static final int device_connceting=0x7f060109;
	public static final int device_cur_speed_text=0x7f06010a;
	public static final int device_exp_wifi_permission_error=0x7f06010b;
	public static final int device_hint_input_password=0x7f06010c;
	public static final int device_list_album_empty_text=0x7f06010d;
	public static final int device_list_album_tab_text=0x7f06010e;
	public static final int device_list_info_tab_text=0x7f06010f;
	public static final int device_msg_conncet_failed=0x7f060110;
	public static final int device_msg_disconncet=0x7f060111;
	public static final int device_msg_login_illegal=0x7f060112;
	public static final int device_msg_login_rejectee=0x7f060113;
	public static final int device_msg_noselect=0x7f060114;
	public static final int device_msg_update_success=0x7f060115;
	public static final int device_network_conncet_failed=0x7f060116;
	public static final int device_setting_wifi_rename_error=0x7f060117;
	public static final int device_title_nearby_nofound_device=0x7f060118;
	public static final int device_title_set_cover_dlg=0x7f060119;
	public static final int device_title_update_progress_edog_ing=0x7f06011a;
	public static final int device_total_mileage_text=0x7f06011b;
	public static final int device_total_time_text=0x7f06011c;
	public static final int device_update_network_busy=0x7f06011d;
	public static final int device_update_progress_ing=0x7f06011e;
	public static final int device_update_success_prompt_wait=0x7f06011f;
	public static final int devinfo_lable_curr_logon_info=0x7f060120;
	public static final int devinfo_lable_duration_run_time=0x7f060121;
	public static final int devinfo_lable_e_mail=0x7f060122;
	public static final int devinfo_lable_last_logon_alarm=0x7f060123;
	public static final int devinfo_lable_logon_date=0x7f060124;
	public static final int devinfo_lable_logon_phone_name=0x7f060125;
	public static final int devinfo_lable_main_website=0x7f060126;
	public static final int devinfo_lable_server_call=0x7f060127;
	public static final int devinfo_lable_version=0x7f060128;
	public static final int do_next = 0x7f060129;
	public static final int done = 0x7f06012a;
	public static final int down_capture_ddp_need_v3=0x7f06012b;
	public static final int down_capture_notallow_when_playback=0x7f06012c;
	public static final int down_capture_progress_ing=0x7f06012d;
	public static final int down_remote_file_failed=0x7f06012e;
	public static final int download_btn_waiting=0x7f06012f;
	public static final int download_con_confirm_delete_download=0x7f060130;
	public static final int download_con_confirm_down_video=0x7f060131;
	public static final int download_con_confirm_lock_video=0x7f060132;
	public static final int download_con_confirm_stop_download=0x7f060133;
	public static final int download_con_confirm_unlock_video=0x7f060134;
	public static final int download_label_video_end_time=0x7f060135;
	public static final int download_label_video_start_time=0x7f060136;
	public static final int download_msg_cancel_down_failed=0x7f060137;
	public static final int download_msg_cancel_down_success=0x7f060138;
	public static final int download_msg_down_success=0x7f060139;
	public static final int download_msg_download_error=0x7f06013a;
	public static final int download_msg_download_recordstop=0x7f06013b;
	public static final int download_msg_download_stop_fail=0x7f06013c;
	public static final int download_msg_download_unsuportrecord=0x7f06013d;
	public static final int download_msg_fiel_down_error=0x7f06013e;
	public static final int download_msg_video_downing_wait=0x7f06013f;
	public static final int download_msg_video_lock_already_down=0x7f060140;
	public static final int download_msg_video_lock_down_stop_record=0x7f060141;
	public static final int download_msg_video_lock_fail=0x7f060142;
	public static final int download_msg_video_lock_num_limit=0x7f060143;
	public static final int download_msg_video_lock_success=0x7f060144;
	public static final int download_msg_video_unlock_fail=0x7f060145;
	public static final int download_msg_video_unlock_success=0x7f060146;
	public static final int download_title_event_text=0x7f060147;
	public static final int download_title_user_defined_text=0x7f060148;

	public static final int drawer_close=0x7f060149;
	public static final int drawer_open=0x7f06014a;

	public static final int feedback_commit_btn=0x7f06014b;
	public static final int feedback_edit_hint=0x7f06014c;
	public static final int feedback_log_check=0x7f06014d;
	public static final int feedback_log_commit_hint=0x7f06014e;
	public static final int feedback_msg_more=0x7f06014f;
	public static final int feedback_say_something=0x7f060150;
	public static final int file_list_unconnected=0x7f060151;
	public static final int film_filter=0x7f060152;
	public static final int film_filter_font_add=0x7f060153;
	public static final int fly_gps_less_6=0x7f060154;
	public static final int fly_plan_flight_high_and_distance_fail=0x7f060155;
	public static final int fly_plan_flight_normal=0x7f060156;
	public static final int fly_plan_flight_path=0x7f060157;
	public static final int fly_plan_flight_path_fail=0x7f060158;
	public static final int fly_plan_flight_path_ok=0x7f060159;
	/**
	 * Values follow character order, not numeric order, and '_' sorts after the digits. So
	 * fly_status_10_green through fly_status_19_red take 0x7f06015a–0x7f060163, and
	 * fly_status_1_green comes next at 0x7f060164. Likewise fly_status_20_red_X123 (0x7f060166)
	 * falls between fly_status_20_red (0x7f060165) and fly_status_21_red (0x7f060167).
	 */
	public static final int fly_status_10_green = 0x7f06015a;
	public static final int fly_status_11_yellow = 0x7f06015b;
	public static final int fly_status_12_yellow = 0x7f06015c;
	public static final int fly_status_13_red = 0x7f06015d;
	public static final int fly_status_14_yellow = 0x7f06015e;
	public static final int fly_status_15_yellow = 0x7f06015f;
	public static final int fly_status_16_red = 0x7f060160;
	public static final int fly_status_17_red = 0x7f060161;
	public static final int fly_status_18_red = 0x7f060162;
	public static final int fly_status_19_red = 0x7f060163;
	/**
	 * Numerically this follows fly_status_19_red (0x7f060163), not fly_status_10_green
	 * (0x7f06015a). Look up status strings by name, not by adding an offset to a neighbouring ID.
	 */
	public static final int fly_status_1_green = 0x7f060164;
	public static final int fly_status_20_red = 0x7f060165;
	/**
	 * The suffix is kept exactly as it stands; its value 0x7f060166 depends on that spelling
	 * sorting between fly_status_20_red and fly_status_21_red.
	 */
	public static final int fly_status_20_red_X123 = 0x7f060166;
	public static final int fly_status_21_red = 0x7f060167;
	public static final int fly_status_22_red = 0x7f060168;
	public static final int fly_status_2_yellow = 0x7f060169;
	public static final int fly_status_3_yellow = 0x7f06016a;
	public static final int fly_status_4_yellow = 0x7f06016b;
	public static final int fly_status_5_red = 0x7f06016c;
	public static final int fly_status_6_red = 0x7f06016d;
	public static final int fly_status_7_red = 0x7f06016e;
	public static final int fly_status_8_red = 0x7f06016f;
	public static final int fly_status_9_red = 0x7f060170;
	public static final int fly_video_fail = 0x7f060171;
	public static final int fly_video_start = 0x7f060172;
	public static final int fly_video_stop = 0x7f060173;
	public static final int format_when_downloading=0x7f060174;

	public static final int frag_detail = 0x7f060175;

	public static final int get_vcode=0x7f060176;
	public static final int google_map_get_location_fail=0x7f060177;
	public static final int google_map_get_plane_gps_fail=0x7f060178;
	public static final int google_map_titlt_tex=0x7f060179;

	public static final int hour = 0x7f06042d;
	public static final int hour_mins=0x7f06017a;
	public static final int hour_unit=0x7f06017b;

	public static final int image_lable_descr_text=0x7f06017c;
	public static final int img_del_done=0x7f06017d;
	public static final int img_del_failed=0x7f06017e;
	public static final int img_film_add_en=0x7f06017f;
	public static final int img_film_add_zh=0x7f060180;
	public static final int img_film_back_to_album=0x7f060181;
	public static final int img_film_contrast=0x7f060182;
	public static final int img_film_font=0x7f060183;
	public static final int img_film_font_size=0x7f060184;
	public static final int img_film_frame=0x7f060185;
	public static final int img_film_frame_new=0x7f060186;
	public static final int img_film_saved=0x7f060187;
	public static final int img_film_share=0x7f060188;
	public static final int img_film_zoom=0x7f060189;
	public static final int img_filter_menu=0x7f06018a;
	public static final int img_meihua_menu=0x7f06018b;
	public static final int img_subtitle_cn=0x7f06018c;
	public static final int img_subtitle_en=0x7f06018d;
	public static final int img_subtitle_next=0x7f06018e;
	public static final int img_subtitle_translate=0x7f06018f;
	public static final int img_subtitle_vip=0x7f060190;
	public static final int intro_start=0x7f060191;
	public static final int intro_start_1=0x7f060192;
	public static final int just_now=0x7f060193;

	public static final int location_choose_keyword_hint=0x7f060194;
	public static final int location_choose_no_location_info=0x7f060195;
	public static final int location_choose_title=0x7f060196;

	public static final int login=0x7f060197;
	public static final int login_facebook=0x7f060198;
	public static final int login_instagram=0x7f060199;
	public static final int login_qq=0x7f06019a;
	public static final int login_twitter=0x7f06019b;
	public static final int login_website=0x7f06019c;
	public static final int login_weibo=0x7f06019d;
	public static final int login_weixin=0x7f06019e;
	public static final int main_fragment_album=0x7f06019f;
	public static final int main_fragment_cameras=0x7f0601a0;
	public static final int main_fragment_contact=0x7f0601a1;
	public static final int main_fragment_mine=0x7f0601a2;
	public static final int main_fragment_onroad=0x7f0601a3;
	public static final int main_fragment_setting=0x7f0601a4;
	public static final int main_fragment_user_info=0x7f0601a5;
	public static final int main_fragment_video=0x7f0601a6;
	public static final int main_msg_exit_back_again=0x7f0601a7;
	public static final int main_repeat_state_connecting=0x7f0601a8;
	public static final int main_repeat_state_disconnect=0x7f0601a9;
	public static final int main_repeat_state_error=0x7f0601aa;
	public static final int main_usb_not_connect=0x7f0601ab;

	public static final int min=0x7f060430;
	public static final int mine_app_setting=0x7f0601ac;
	public static final int mine_collect=0x7f0601ad;
	public static final int mine_collect_withnum=0x7f0601ae;
	public static final int mine_dev_setting=0x7f0601af;
	public static final int mine_information=0x7f0601b0;
	public static final int mine_information_user_unlogin=0x7f0601b1;
	public static final int mine_msg=0x7f0601b2;
	public static final int mine_msg_withnum=0x7f0601b3;
	public static final int mine_point=0x7f0601b4;
	public static final int mine_setting_feedback=0x7f0601b5;
	public static final int mine_setting_offmaps=0x7f0601b6;
	public static final int mine_setting_offmaps_all=0x7f0601b7;
	public static final int mine_setting_offmaps_all_city=0x7f0601b8;
	public static final int mine_setting_offmaps_downloaded=0x7f0601b9;
	public static final int mine_setting_offmaps_empty=0x7f0601ba;
	public static final int mine_setting_offmaps_hots_city=0x7f0601bb;
	public static final int mine_setting_offmaps_search_hint=0x7f0601bc;
	public static final int mine_share=0x7f0601bd;
	public static final int mine_share_no=0x7f0601be;
	public static final int mine_share_withnum=0x7f0601bf;
	public static final int mine_track=0x7f0601c0;
	public static final int mine_track_avspeed=0x7f0601c1;
	public static final int mine_track_no=0x7f0601c2;
	public static final int mine_userinfo_open_gsp=0x7f0601c3;
	public static final int mine_ver_check=0x7f0601c4;

	public static final int minute_unit=0x7f0601c5;
	public static final int modify_password=0x7f0601c6;
	public static final int month_day=0x7f0601c7;
	public static final int msg_reply_num=0x7f0601c8;

	public static final int nearby_nofound_plane=0x7f0601c9;
	public static final int nearby_server_tv=0x7f0601ca;
	public static final int nearby_shop_guide=0x7f0601cb;
	public static final int nearby_shop_guide_des=0x7f0601cc;
	public static final int nearby_shop_map_baidu=0x7f0601cd;
	public static final int nearby_shop_map_gaode=0x7f0601ce;
	public static final int nearby_shop_map_google=0x7f0601cf;
	public static final int nearby_shop_map_qq=0x7f0601d0;
	public static final int nearby_shop_map_web=0x7f0601d1;
	public static final int nearby_story_tv=0x7f0601d2;
	public static final int no_sdcard_des=0x7f0601d3;

	public static final int not_allow_when_rec=0x7f0601d4;
	public static final int nvt_device_other_menu=0x7f0601d5;
	public static final int nvt_device_update_progress_ing=0x7f0601d6;
	public static final int nvt_device_update_uploading=0x7f0601d7;
	public static final int nvt_max_quality=0x7f0601d8;
	public static final int nvt_setting_con_confirm_update_device=0x7f0601d9;
	public static final int nvt_stop_rec_before_other_opt=0x7f0601da;

	public static final int onroad_avg_rate=0x7f0601db;
	public static final int onroad_btn_custom_nearby=0x7f0601dc;
	public static final int onroad_btn_custom_news=0x7f0601dd;
	public static final int onroad_btn_custom_plaza=0x7f0601de;
	public static final int onroad_btn_main_weburl=0x7f0601df;
	public static final int onroad_btn_plaza_more=0x7f0601e0;
	public static final int onroad_category_already_newest=0x7f0601e1;
	public static final int onroad_lab_report_reason=0x7f0601e2;
	public static final int onroad_msg_enshrine_success=0x7f0601e3;
	public static final int onroad_msg_load_limit=0x7f0601e4;
	public static final int onroad_msg_report_reason=0x7f0601e5;
	public static final int onroad_msg_report_success=0x7f0601e6;
	public static final int onroad_msg_share_timespan_hint=0x7f0601e7;
	public static final int onroad_navi_end=0x7f0601e8;
	public static final int onroad_navi_no_source=0x7f0601e9;
	public static final int onroad_navi_start=0x7f0601ea;
	public static final int onroad_new_travel_detail=0x7f0601eb;
	public static final int onroad_new_travel_flag=0x7f0601ec;
	public static final int onroad_odograph=0x7f0601ed;
	public static final int onroad_share_sinaweibo=0x7f0601ee;
	public static final int onroad_share_wechat_frient=0x7f0601ef;
	public static final int onroad_share_wechat_quan=0x7f0601f0;
	public static final int onroad_travel_publish_num=0x7f0601f1;
	public static final int other_auth_pormp=0x7f0601f2;
	public static final int other_user_login_this_exit=0x7f0601f3;
	public static final int password=0x7f0601f4;

	public static final int phone_ctr_menu_auto_home_success=0x7f0601f5;
	public static final int phone_get_gps_fail=0x7f0601f6;
	public static final int phone_get_gps_fail_str=0x7f0601f7;
	public static final int plane_ctr_menu_auto_ctr=0x7f0601f8;
	public static final int plane_ctr_menu_hand_ctr=0x7f0601f9;
	public static final int plane_ctr_photo_faild=0x7f0601fa;
	public static final int plane_ctr_photo_ok=0x7f0601fb;
	public static final int plane_ctr_send_cmd_fail=0x7f0601fc;
	public static final int plane_ctr_set_level=0x7f0601fd;
	public static final int plane_fly_lock_fail=0x7f0601fe;
	public static final int plane_info_camera_ver=0x7f0601ff;
	public static final int plane_info_fly_ver=0x7f060200;
	public static final int plane_info_get_ver_fail=0x7f060201;
	public static final int plane_info_product_id=0x7f060202;
	public static final int plane_info_product_ver=0x7f060203;
	public static final int plane_info_repeat_ver=0x7f060204;
	public static final int plane_info_version=0x7f060205;
	public static final int plane_info_version_check=0x7f060206;
	public static final int plane_main_add_fly=0x7f060207;
	public static final int plane_main_add_plane_device=0x7f060208;
	public static final int plane_main_camera=0x7f060209;
	public static final int plane_main_open_usb=0x7f06020a;
	public static final int plane_main_plane_device=0x7f06020b;
	public static final int plane_main_select_plane_device=0x7f06020c;
	public static final int plane_main_unadd_fly=0x7f06020d;
	public static final int plane_main_usb_error=0x7f06020e;
	/**
	 * 0x7f060433 belongs to the high run, next to new_series (0x7f060432) and
	 * plane_map_current_high (0x7f060434). It does not belong with the 0x7f06020e/0x7f06020f lines
	 * around it.
	 */
	public static final int plane_main_usb_un_user = 0x7f060433;
	public static final int plane_main_user_centre=0x7f06020f;
	public static final int plane_not_connected=0x7f060210;
	public static final int plane_player_direction=0x7f060211;
	public static final int plane_player_dowload_action_file=0x7f060212;
	public static final int plane_player_exit=0x7f060213;
	public static final int plane_player_foot_c=0x7f060214;
	public static final int plane_player_foot_e=0x7f060215;
	public static final int plane_player_foot_s_c=0x7f060216;
	public static final int plane_player_foot_s_e=0x7f060217;
	public static final int plane_player_get_plane_gps_fail=0x7f060218;
	public static final int plane_player_gps_3=0x7f060219;
	public static final int plane_player_gps_3_lock=0x7f06021a;
	public static final int plane_player_gps_3_pos=0x7f06021b;
	public static final int plane_player_gps_3_record=0x7f06021c;
	public static final int plane_player_gps_3_return=0x7f06021d;
	public static final int plane_player_gps_4=0x7f06021e;
	public static final int plane_player_gps_good=0x7f06021f;
	public static final int plane_player_gps_no=0x7f060220;
	public static final int plane_player_gps_weak=0x7f060221;
	public static final int plane_player_height=0x7f060222;
	public static final int plane_player_inch_c=0x7f060223;
	public static final int plane_player_inch_e=0x7f060224;
	public static final int plane_player_inch_s_c=0x7f060225;
	public static final int plane_player_inch_s_e=0x7f060226;
	public static final int plane_player_m_s_c=0x7f060227;
	public static final int plane_player_m_s_e=0x7f060228;
	public static final int plane_player_map_loction_fail=0x7f060229;
	public static final int plane_player_meter_c=0x7f06022a;
	public static final int plane_player_meter_e=0x7f06022b;
	public static final int plane_player_open_gps=0x7f06022c;
	public static final int plane_player_radius_max=0x7f06022d;
	public static final int plane_player_randius=0x7f06022e;
	public static final int plane_player_set_hight_distance=0x7f06022f;
	public static final int plane_player_warn_battery_low=0x7f060230;
	public static final int plane_player_warn_compass=0x7f060231;
	public static final int plane_player_warn_gps_weak=0x7f060232;
	public static final int plane_player_warn_landing=0x7f060233;
	public static final int plane_player_warn_signal_no=0x7f060234;
	public static final int plane_player_warn_signal_weak=0x7f060235;
	public static final int plane_player_warn_storage_less=0x7f060236;
	public static final int plane_storage_info_use=0x7f060237;
	public static final int plane_storage_info_useable=0x7f060238;
	public static final int plane_textspeek_not_suport_language=0x7f060239;
	public static final int plane_textspeek_not_suport_speek=0x7f06023a;
	public static final int plane_update=0x7f06023b;
	public static final int plane_update_comfig=0x7f06023c;
	public static final int plane_update_data_to_plane_fail=0x7f06023d;
	public static final int plane_update_plane_fail=0x7f06023e;
	public static final int plane_update_progressing=0x7f06023f;
	public static final int plane_update_repeat_fail=0x7f060240;
	public static final int plane_update_send_package_plane=0x7f060241;
	public static final int plane_update_success=0x7f060242;
	public static final int plane_user_manual=0x7f060243;
	public static final int plane_user_nomanual=0x7f060244;
	public static final int plane_user_novedio=0x7f060245;
	public static final int plane_user_referto=0x7f060246;
	public static final int plane_user_vedio=0x7f060247;
	public static final int play_buffering = 0x7f060248;
	public static final int play_buffering_num = 0x7f060249;
	public static final int play_mode_live=0x7f06024a;
	public static final int playback=0x7f06024b;
	public static final int player_brightness=0x7f06024c;
	public static final int player_caching=0x7f06024d;
	public static final int player_live=0x7f06024e;
	public static final int player_play_slow=0x7f06024f;
	public static final int player_playback=0x7f060250;
	public static final int player_playing_err=0x7f060251;
	public static final int player_recycle_all=0x7f060252;
	public static final int player_recycle_off=0x7f060253;
	public static final int player_recycle_one=0x7f060254;
	public static final int player_thumb_loading=0x7f060255;
	public static final int player_title_crop=0x7f060256;
	public static final int player_title_live=0x7f060257;
	public static final int point_qiandao_label=0x7f060258;
	public static final int point_tab_curweek_point_label=0x7f060259;
	public static final int point_tab_curweek_sort_label=0x7f06025a;
	public static final int point_tab_mine=0x7f06025b;
	public static final int point_tab_top=0x7f06025c;
	public static final int point_total_label=0x7f06025d;
	public static final int point_total_label_param=0x7f06025e;
	public static final int pull_to_refresh_from_bottom_pull_label=0x7f06025f;
	public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f060260;
	public static final int pull_to_refresh_from_bottom_release_label=0x7f060261;
	public static final int pull_to_refresh_label=0x7f060262;
	public static final int pull_to_refresh_pull_label=0x7f060263;
	public static final int pull_to_refresh_refreshing_label=0x7f060264;
	public static final int pull_to_refresh_release_label=0x7f060265;
	public static final int push_msg_empty=0x7f060266;
	public static final int push_msg_more=0x7f060267;
	
	public static final int rec_when_downloading=0x7f060268;
	public static final int record_disable_failed=0x7f060269;
	public static final int record_disable_success=0x7f06026a;
	public static final int record_enable_failed=0x7f06026b;
	public static final int record_enable_success=0x7f06026c;
	public static final int record_warn_sd_full=0x7f06026d;
	public static final int reg_done=0x7f06026e;
	public static final int register=0x7f06026f;
	public static final int repeat_update=0x7f060270;
	public static final int repeat_update_comfig=0x7f060271;
	public static final int repeat_update_progress_ing=0x7f060272;
	public static final int replay_to_pre=0x7f060273;
	public static final int reset_password=0x7f060274;
	public static final int reset_system_cfg=0x7f060275;
	public static final int reset_system_cfg_confirm=0x7f060276;
	public static final int reset_system_cfg_failed=0x7f060277;
	public static final int reset_system_cfg_success=0x7f060278;
	public static final int resfrag_msg=0x7f060279;
	public static final int router_choose=0x7f06027a;
	public static final int router_pwd=0x7f06027b;
	public static final int router_user=0x7f06027c;
	
	public static final int s3_access_key=0x7f06027d;
	public static final int s3_auth_router_cfg=0x7f06027e;
	public static final int s3_auth_save_failed=0x7f06027f;
	public static final int s3_auth_save_success=0x7f060280;
	public static final int s3_auth_saving=0x7f060281;
	public static final int s3_auth_storage_cfg=0x7f060282;
	public static final int s3_auth_time_hour_info=0x7f060283;
	public static final int s3_auth_time_invalid_info=0x7f060284;
	public static final int s3_auth_time_min_info=0x7f060285;
	public static final int s3_bucket=0x7f060286;
	public static final int s3_secret_access_key=0x7f060287;
	public static final int s3_sync_time_key=0x7f060288;
	public static final int s3_timezone_key=0x7f060289;
	public static final int second_unit=0x7f06028a;

	public static final int set_moviesize_not_allow_recording=0x7f06028b;
	public static final int setting_btn_account_logout=0x7f06028c;
	public static final int setting_btn_camera_remote_ctrl_enable_pair=0x7f06028d;
	public static final int setting_btn_device_delete=0x7f06028e;
	public static final int setting_btn_device_update=0x7f06028f;
	public static final int setting_btn_device_update_des=0x7f060290;
	public static final int setting_camera_autorecord_switch=0x7f060291;
	public static final int setting_camera_date_imprint_switch=0x7f060292;
	public static final int setting_camera_motion_det_switch=0x7f060293;
	public static final int setting_camera_wdr_switch=0x7f060294;
	public static final int setting_con_camera_remote_ctrl_pair_time=0x7f060295;
	/**
	 * The collect_data lines take 0x7f060440–0x7f060442, after sec (0x7f06043f). The setting_
	 * entries around them stay in the 0x7f0602xx range.
	 */
	public static final int setting_con_collect_data_hint=0x7f060440;
	public static final int setting_con_confirm_delete_device=0x7f060296;
	public static final int setting_con_confirm_logout=0x7f060297;
	public static final int setting_con_confirm_update_device=0x7f060298;
	public static final int setting_con_reboot_device_wait=0x7f060299;
	public static final int setting_exp_camera_bind_phone_hint=0x7f06029a;
	public static final int setting_exp_camera_remote_ctrl_pair_1=0x7f06029b;
	public static final int setting_exp_camera_remote_ctrl_pair_2=0x7f06029c;
	public static final int setting_exp_device_default_explain=0x7f06029d;
	public static final int setting_exp_device_router_explain=0x7f06029e;
	public static final int setting_exp_record_time=0x7f06029f;
	public static final int setting_feekback_hint=0x7f0602a0;
	public static final int setting_hint_camera_confirm_pwd=0x7f0602a1;
	public static final int setting_hint_camera_new_name=0x7f0602a2;
	public static final int setting_hint_camera_new_pwd=0x7f0602a3;
	public static final int setting_label_record_graphic_QC=0x7f0602a4;
	public static final int setting_lable_app_advanced=0x7f0602a5;
	public static final int setting_lable_app_general=0x7f0602a6;
	public static final int setting_lable_app_language=0x7f0602a7;
	public static final int setting_lable_app_storage=0x7f0602a8;
	public static final int setting_lable_app_traffic=0x7f0602a9;
	public static final int setting_lable_auto_wifi_ctrl=0x7f0602aa;
	public static final int setting_lable_auto_wifi_ctrl_des=0x7f0602ab;
	public static final int setting_lable_autodown_onbg=0x7f0602ac;
	public static final int setting_lable_autodown_onwifi=0x7f0602ad;
	public static final int setting_lable_camera_boot_sound=0x7f0602ae;
	public static final int setting_lable_camera_confirm_pwd=0x7f0602af;
	public static final int setting_lable_camera_deformity_intensity=0x7f0602b0;
	public static final int setting_lable_camera_gsensor_mode=0x7f0602b1;
	public static final int setting_lable_camera_name=0x7f0602b2;
	public static final int setting_lable_camera_new_pwd=0x7f0602b3;
	public static final int setting_lable_camera_parking_mode=0x7f0602b4;
	public static final int setting_lable_camera_power_time=0x7f0602b5;
	public static final int setting_lable_camera_record_split_time=0x7f0602b6;
	public static final int setting_lable_camera_remote_ctrl_pair=0x7f0602b7;
	public static final int setting_lable_camera_rid_fog_intensity=0x7f0602b8;
	public static final int setting_lable_camera_video_osd=0x7f0602b9;
	public static final int setting_lable_clear_cache=0x7f0602ba;
	
	public static final int setting_lable_collect_data=0x7f060441;
	public static final int setting_lable_collect_data_des=0x7f060442;

	public static final int setting_lable_debug_mode=0x7f0602bb;
	public static final int setting_lable_debug_mode_des=0x7f0602bc;
	public static final int setting_lable_device_advanced=0x7f0602bd;
	public static final int setting_lable_device_autorecord=0x7f0602be;
	public static final int setting_lable_device_awss3=0x7f0602bf;
	public static final int setting_lable_device_capture_size=0x7f0602c0;
	public static final int setting_lable_device_default=0x7f0602c1;
	public static final int setting_lable_device_edog=0x7f0602c2;
	public static final int setting_lable_device_graphic_QC=0x7f0602c3;
	public static final int setting_lable_device_img_fetch_video=0x7f0602c4;
	public static final int setting_lable_device_info=0x7f0602c5;
	public static final int setting_lable_device_mic_switch=0x7f0602c6;
	public static final int setting_lable_device_name=0x7f0602c7;
	public static final int setting_lable_device_password=0x7f0602c8;
	public static final int setting_lable_device_rec_time_split=0x7f0602c9;
	public static final int setting_lable_device_record_size=0x7f0602ca;
	public static final int setting_lable_device_record_split_time=0x7f0602cb;
	public static final int setting_lable_device_reset_factory=0x7f0602cc;
	public static final int setting_lable_device_router=0x7f0602cd;
	public static final int setting_lable_device_storage=0x7f0602ce;
	public static final int setting_lable_device_tv_mode=0x7f0602cf;
	public static final int setting_lable_device_video_mode=0x7f0602d0;
	public static final int setting_lable_device_video_region_choose=0x7f0602d1;
	public static final int setting_lable_device_volume=0x7f0602d2;
	public static final int setting_lable_player_dial=0x7f0602d3;
	public static final int setting_lable_track_split=0x7f0602d4;
	public static final int setting_msg_camera_match_pair_fail=0x7f0602d5;
	public static final int setting_msg_camera_match_pair_success=0x7f0602d6;
	public static final int setting_msg_reboot_device_fail=0x7f0602d7;
	public static final int setting_msg_switchover_wifi_fail=0x7f0602d8;
	public static final int setting_msg_update_failed=0x7f0602d9;
	public static final int setting_msg_update_success=0x7f0602da;
	public static final int setting_other_camera_confirm_pwd_error=0x7f0602db;
	public static final int setting_other_camera_name_error=0x7f0602dc;
	public static final int setting_plane_calibra_compass=0x7f0602dd;
	public static final int setting_plane_calibra_compass_statement=0x7f0602de;
	public static final int setting_plane_calibra_fail=0x7f0602df;
	public static final int setting_plane_calibra_level=0x7f0602e0;
	public static final int setting_plane_calibra_level_statement=0x7f0602e1;
	public static final int setting_plane_calibra_start=0x7f0602e2;
	public static final int setting_plane_calibra_starting=0x7f0602e3;
	public static final int setting_plane_calibra_success=0x7f0602e4;
	public static final int setting_plane_calibra_time_out=0x7f0602e5;
	public static final int setting_plane_device_mic_switch=0x7f0602e6;
	public static final int setting_plane_hint_format=0x7f0602e7;
	public static final int setting_plane_name=0x7f0602e8;
	public static final int setting_plane_param_calibration=0x7f0602e9;
	public static final int setting_plane_param_network=0x7f0602ea;
	public static final int setting_plane_param_set=0x7f0602eb;
	public static final int setting_plane_param_set_hint=0x7f0602ec;
	public static final int setting_plane_pass=0x7f0602ed;
	public static final int setting_plane_pic_loop_time=0x7f0602ee;
	public static final int setting_plane_pic_loop_time_alarm=0x7f0602ef;
	public static final int setting_plane_pic_loop_time_text=0x7f0602f0;
	public static final int setting_plane_pic_loop_time_title=0x7f0602f1;
	public static final int setting_plane_plane_connet=0x7f0602f2;
	public static final int setting_plane_set_b=0x7f0602f3;
	public static final int setting_plane_set_c=0x7f0602f4;
	public static final int setting_plane_set_d=0x7f0602f5;
	public static final int setting_plane_set_d_s=0x7f0602f6;
	public static final int setting_plane_set_degree=0x7f0602f7;
	public static final int setting_plane_set_device_name=0x7f0602f8;
	public static final int setting_plane_set_device_pawd=0x7f0602f9;
	public static final int setting_plane_set_e=0x7f0602fa;
	public static final int setting_plane_set_english=0x7f0602fb;
	public static final int setting_plane_set_f_1=0x7f0602fc;
	public static final int setting_plane_set_f_2=0x7f0602fd;
	public static final int setting_plane_set_fragment=0x7f0602fe;
	public static final int setting_plane_set_g_1=0x7f0602ff;
	public static final int setting_plane_set_g_2=0x7f060300;
	public static final int setting_plane_set_h=0x7f060301;
	public static final int setting_plane_set_hover=0x7f060302;
	public static final int setting_plane_set_i=0x7f060303;
	public static final int setting_plane_set_maxHi=0x7f060304;
	public static final int setting_plane_set_maxRadius=0x7f060305;
	public static final int setting_plane_set_maxRorato=0x7f060306;
	public static final int setting_plane_set_maxTilt=0x7f060307;
	public static final int setting_plane_set_maxVer=0x7f060308;
	public static final int setting_plane_set_minRadius=0x7f060309;
	public static final int setting_plane_set_mode=0x7f06030a;
	public static final int setting_plane_unit_metric=0x7f06030b;
	public static final int setting_plane_unit_param=0x7f06030c;
	public static final int setting_plane_warn_voice=0x7f06030d;
	public static final int setting_plane_wifi_auto=0x7f06030e;
	public static final int setting_plane_wifi_info=0x7f06030f;
	public static final int setting_plane_wifi_set_restart=0x7f060310;
	public static final int setting_title_advanced=0x7f060311;
	public static final int setting_title_app_advanced=0x7f060312;
	public static final int setting_title_app_general=0x7f060313;
	public static final int setting_title_app_language=0x7f060314;
	public static final int setting_title_app_storage=0x7f060315;
	public static final int setting_title_app_traffic=0x7f060316;
	public static final int setting_title_camera_authname=0x7f060317;
	public static final int setting_title_camera_password=0x7f060318;
	public static final int setting_title_device_info=0x7f060319;
	public static final int setting_title_graphic_QC=0x7f06031a;
	public static final int setting_title_storage=0x7f06031b;
	public static final int setting_title_video_mode=0x7f06031c;
	public static final int setting_title_voice_adjust=0x7f06031d;
	public static final int share_already_select=0x7f06031e;
	/**
	 * share_down_uncompleted (0x7f060443), share_exposure_title (0x7f060444),
	 * share_select_limit_vedio (0x7f060445) and share_select_vedio_num (0x7f060446) form a
	 * consecutive sequence even though they sit far apart in the file.
	 */
	public static final int share_down_uncompleted=0x7f060443;
	public static final int share_edit_descript_hint=0x7f06031f;
	public static final int share_edit_exit_hint=0x7f060320;
	public static final int share_edit_image_deselect=0x7f060321;
	public static final int share_edit_image_disable_add2lasttheme=0x7f060322;
	public static final int share_edit_image_hint=0x7f060323;
	public static final int share_edit_image_title=0x7f060324;
	public static final int share_edit_location_delete=0x7f060325;
	public static final int share_edit_location_hint=0x7f060326;
	public static final int share_edit_story_hint=0x7f060327;
	public static final int share_edit_theme_append=0x7f060328;
	public static final int share_edit_theme_cover=0x7f060329;
	public static final int share_edit_theme_cover_null=0x7f06032a;
	public static final int share_edit_theme_hint=0x7f06032b;
	public static final int share_edit_theme_new=0x7f06032c;
	public static final int share_edit_theme_new_hint=0x7f06032d;
	public static final int share_edit_theme_story_size=0x7f06032e;
	public static final int share_edit_theme_tips=0x7f06032f;
	public static final int share_edit_track_hint=0x7f060330;
	public static final int share_edit_travels_cover=0x7f060331;
	public static final int share_edit_video_cover=0x7f060332;
	public static final int share_menu_title=0x7f060333;
	public static final int share_picture_bucket_recently=0x7f060334;
	public static final int share_picture_title=0x7f060335;
	public static final int share_picture_unit=0x7f060336;
	public static final int share_select_complete=0x7f060337;
	public static final int share_select_limit_image=0x7f060338;
	public static final int share_select_limit_vedio=0x7f060445;
	public static final int share_select_next=0x7f060339;
	public static final int share_select_some_image=0x7f06033a;
	public static final int share_select_some_vedio=0x7f06033b;
	public static final int share_select_vedio_num=0x7f060446;
	public static final int share_setting_video_cover_text=0x7f06033c;
	public static final int share_trace_title=0x7f06033d;
	public static final int share_travels_cover_title=0x7f06033e;
	public static final int share_video_activity_back=0x7f06033f;
	public static final int share_video_compressing=0x7f060340;
	public static final int share_video_crop_choose_tv=0x7f060341;
	public static final int share_video_crop_time_invalid=0x7f060342;
	public static final int share_video_crop_time_too_short=0x7f060343;
	public static final int share_video_crop_tips=0x7f060344;
	public static final int share_video_cut=0x7f060345;
	public static final int share_video_del_choose_tv=0x7f060346;
	public static final int share_video_fhd=0x7f060347;
	public static final int share_video_invalid=0x7f060348;
	public static final int share_video_low_video_tip=0x7f060349;
	public static final int share_video_music_close_succeed=0x7f06034a;
	public static final int share_video_music_open_succeed=0x7f06034b;
	public static final int share_video_nd=0x7f06034c;
	public static final int share_video_only_one_video_support=0x7f06034d;
	public static final int share_video_opt_faild=0x7f06034e;
	public static final int share_video_opt_faild_redo=0x7f06034f;
	public static final int share_video_publish=0x7f060350;
	public static final int share_video_setting_cover_tip=0x7f060351;
	public static final int share_video_setting_cover_title=0x7f060352;
	public static final int share_video_time_too_long=0x7f060353;
	public static final int share_video_time_too_short=0x7f060354;
	public static final int share_video_title=0x7f060355;
	public static final int sliderbar_lab_about=0x7f060356;
	public static final int sliderbar_lab_factest=0x7f060357;
	public static final int sliderbar_lab_feedback=0x7f060358;
	/**
	 * 0x7f060447 comes between share_select_vedio_num (0x7f060446) and ssdk_instapager_login_html
	 * (0x7f060448), not between the sliderbar_ neighbours at 0x7f060359 and 0x7f06035a.
	 */
	public static final int sliderbar_lab_insurance=0x7f060447;
	public static final int sliderbar_lab_newfunc=0x7f060359;
	public static final int sliderbar_lab_onlinehelp=0x7f06035a;
	public static final int sliderbar_lab_setting=0x7f06035b;
	public static final int sliderbar_lab_store=0x7f06035c;
	public static final int snapshot_failed=0x7f06035d;
	public static final int snapshot_not_allow_whenrecording=0x7f06035e;
	public static final int snapshot_success=0x7f06035f;

	/**
	 * The ssdk_ block is its own run, 0x7f0603cf–0x7f060423. It starts right after
	 * wifi_pwd_noblank (0x7f0603ce), not after snapshot_success (0x7f06035f), which the storage_
	 * lines below continue at 0x7f060360.
	 */
	public static final int ssdk_alipay=0x7f0603cf;
	public static final int ssdk_alipay_client_inavailable=0x7f0603d0;
	public static final int ssdk_alipaymoments=0x7f0603d1;
	public static final int ssdk_bluetooth=0x7f0603d2;
	public static final int ssdk_douban=0x7f0603d3;
	public static final int ssdk_dropbox=0x7f0603d4;
	public static final int ssdk_email=0x7f0603d5;
	public static final int ssdk_evernote=0x7f0603d6;
	public static final int ssdk_facebook=0x7f0603d7;
	public static final int ssdk_facebookmessenger=0x7f0603d8;
	public static final int ssdk_facebookmessenger_client_inavailable=0x7f0603d9;
	public static final int ssdk_flickr=0x7f0603da;
	public static final int ssdk_foursquare=0x7f0603db;
	public static final int ssdk_google_plus_client_inavailable=0x7f0603dc;
	public static final int ssdk_googleplus=0x7f0603dd;
	public static final int ssdk_instagram=0x7f0603de;
	public static final int ssdk_instagram_client_inavailable=0x7f0603df;
	public static final int ssdk_instapager_email_or_password_incorrect=0x7f0603e0;
	/**
	 * 0x7f060448 belongs to the high run, between sliderbar_lab_insurance (0x7f060447) and
	 * timezone (0x7f060449). It does not belong in the 0x7f0603e0–0x7f0603e1 range of the lines
	 * around it.
	 */
	public static final int ssdk_instapager_login_html=0x7f060448;
	public static final int ssdk_instapaper=0x7f0603e1;
	public static final int ssdk_instapaper_email=0x7f0603e2;
	public static final int ssdk_instapaper_login=0x7f0603e3;
	public static final int ssdk_instapaper_logining=0x7f0603e4;
	public static final int ssdk_instapaper_pwd=0x7f0603e5;
	public static final int ssdk_kaixin=0x7f0603e6;
	public static final int ssdk_kakaostory=0x7f0603e7;
	public static final int ssdk_kakaostory_client_inavailable=0x7f0603e8;
	public static final int ssdk_kakaotalk=0x7f0603e9;
	public static final int ssdk_kakaotalk_client_inavailable=0x7f0603ea;
	public static final int ssdk_laiwang=0x7f0603eb;
	public static final int ssdk_laiwang_client_inavailable=0x7f0603ec;
	public static final int ssdk_laiwangmoments=0x7f0603ed;
	public static final int ssdk_line=0x7f0603ee;
	public static final int ssdk_line_client_inavailable=0x7f0603ef;
	public static final int ssdk_linkedin=0x7f0603f0;
	public static final int ssdk_mingdao=0x7f0603f1;
	public static final int ssdk_mingdao_share_content=0x7f0603f2;
	public static final int ssdk_neteasemicroblog=0x7f0603f3;
	public static final int ssdk_oks_cancel=0x7f0603f4;
	public static final int ssdk_oks_confirm=0x7f0603f5;
	public static final int ssdk_oks_contacts=0x7f0603f6;
	public static final int ssdk_oks_multi_share=0x7f0603f7;
	public static final int ssdk_oks_pull_to_refresh=0x7f0603f8;
	public static final int ssdk_oks_refreshing=0x7f0603f9;
	public static final int ssdk_oks_release_to_refresh=0x7f0603fa;
	public static final int ssdk_oks_share=0x7f0603fb;
	public static final int ssdk_oks_share_canceled=0x7f0603fc;
	public static final int ssdk_oks_share_completed=0x7f0603fd;
	public static final int ssdk_oks_share_failed=0x7f0603fe;
	public static final int ssdk_oks_sharing=0x7f0603ff;
	public static final int ssdk_pinterest=0x7f060400;
	public static final int ssdk_pinterest_client_inavailable=0x7f060401;
	public static final int ssdk_plurk=0x7f060402;
	public static final int ssdk_pocket=0x7f060403;
	public static final int ssdk_qq=0x7f060404;
	public static final int ssdk_qq_client_inavailable=0x7f060405;
	public static final int ssdk_qzone=0x7f060406;
	public static final int ssdk_renren=0x7f060407;
	public static final int ssdk_share_to_facebook=0x7f060408;
	public static final int ssdk_share_to_googleplus=0x7f060409;
	public static final int ssdk_share_to_mingdao=0x7f06040a;
	public static final int ssdk_share_to_qq=0x7f06040b;
	public static final int ssdk_share_to_qzone=0x7f06040c;
	public static final int ssdk_share_to_qzone_default=0x7f06040d;
	public static final int ssdk_shortmessage=0x7f06040e;
	public static final int ssdk_sinaweibo=0x7f06040f;
	public static final int ssdk_sohumicroblog=0x7f060410;
	public static final int ssdk_sohusuishenkan=0x7f060411;
	public static final int ssdk_tencentweibo=0x7f060412;
	public static final int ssdk_tumblr=0x7f060413;
	public static final int ssdk_twitter=0x7f060414;
	public static final int ssdk_use_login_button=0x7f060415;
	public static final int ssdk_vkontakte=0x7f060416;
	public static final int ssdk_website=0x7f060417;
	public static final int ssdk_wechat=0x7f060418;
	public static final int ssdk_wechat_client_inavailable=0x7f060419;
	public static final int ssdk_wechatfavorite=0x7f06041a;
	public static final int ssdk_wechatmoments=0x7f06041b;
	public static final int ssdk_weibo_oauth_regiseter=0x7f06041c;
	public static final int ssdk_weibo_upload_content=0x7f06041d;
	public static final int ssdk_whatsapp=0x7f06041e;
	public static final int ssdk_whatsapp_client_inavailable=0x7f06041f;
	public static final int ssdk_yixin=0x7f060420;
	public static final int ssdk_yixin_client_inavailable=0x7f060421;
	public static final int ssdk_yixinmoments=0x7f060422;
	public static final int ssdk_youdao=0x7f060423;

	public static final int storage_btn_dev_sdcard_format=0x7f060360;
	public static final int storage_con_dev_sdcard_error=0x7f060361;
	public static final int storage_con_dev_sdcard_format_confirm=0x7f060362;
	public static final int storage_con_dev_sdcard_format_disallow=0x7f060363;
	public static final int storage_con_dev_sdcard_formating=0x7f060364;
	public static final int storage_con_dev_sdcard_full=0x7f060365;
	public static final int storage_con_dev_sdcard_full_capture=0x7f060366;
	public static final int storage_con_dev_sdcard_full_record=0x7f060367;
	public static final int storage_con_dev_sdcard_insert_error=0x7f060368;
	public static final int storage_con_dev_sdcard_need_format=0x7f060369;
	public static final int storage_con_dev_sdcard_notfound=0x7f06036a;
	public static final int storage_con_dev_sdcard_writer_err=0x7f06036b;
	public static final int storage_con_dev_sdcard_writer_slow=0x7f06036c;
	public static final int storage_con_size_camera_clean_promp=0x7f06036d;
	public static final int storage_con_size_camera_pitch_full=0x7f06036e;
	public static final int storage_con_size_clean_promp=0x7f06036f;
	public static final int storage_exp_doorsill_explain=0x7f060370;
	public static final int storage_exp_doorsill_undersize_error=0x7f060371;
	public static final int storage_exp_edit_doorsill_error=0x7f060372;
	public static final int storage_lable_camera_allsize=0x7f060373;
	public static final int storage_lable_camera_allsize_pre=0x7f060374;
	public static final int storage_lable_camera_info_olddate=0x7f060375;
	public static final int storage_lable_free_lable=0x7f060376;
	public static final int storage_lable_otherapp_lable=0x7f060377;
	public static final int storage_lable_pic_lable=0x7f060378;
	public static final int storage_lable_pic_promp=0x7f060379;
	public static final int storage_lable_sdcard_avaliable=0x7f06037a;
	public static final int storage_lable_sdcard_path=0x7f06037b;
	public static final int storage_lable_video_lable=0x7f06037c;
	public static final int storage_lable_video_promp=0x7f06037d;
	public static final int storage_msg_arrive_doorsill_hint=0x7f06037e;
	public static final int storage_msg_dev_sdcard_format_fail=0x7f06037f;
	public static final int storage_msg_dev_sdcard_format_process=0x7f060380;
	public static final int storage_msg_dev_sdcard_format_success=0x7f060381;
	public static final int storage_other_unit=0x7f060382;
	public static final int storage_remainder=0x7f060383;
	public static final int storage_used_detail=0x7f060384;
	public static final int storage_used_remainder=0x7f060385;
	

	public static final int svr_network_err=0x7f060386;
	public static final int svr_res_miss_err=0x7f060387;
	public static final int svr_story_toolong=0x7f060388;
	public static final int svr_sync_max_img=0x7f060389;
	public static final int svr_sync_to=0x7f06038a;
	public static final int text_already_reply=0x7f06038b;
	public static final int text_no_cut_video=0x7f06038c;
	public static final int text_no_device=0x7f06038d;
	public static final int text_no_event_file=0x7f06038e;
	public static final int text_no_feedback=0x7f06038f;
	public static final int text_no_song_down=0x7f060390;
	public static final int text_not_allow_cut_video=0x7f060391;
	public static final int text_say_something=0x7f060392;
	
	public static final int third_auth_pormp=0x7f060393;
	public static final int third_auth_wx_no_install=0x7f060394;
	public static final int title_ac_signin=0x7f060395;
	
	public static final int track_list_empty=0x7f060396;
	public static final int track_list_text=0x7f060397;
	/**
	 * The traffic_ block covers 0x7f06044a–0x7f060466 with no gaps. It follows timezone
	 * (0x7f060449), and user_points_des (0x7f060467) comes after it.
	 */
	public static final int traffic_disclaimer_text = 0x7f06044a;
	public static final int traffic_location_nearby=0x7f06044b;
	public static final int traffic_query_address=0x7f06044c;
	public static final int traffic_query_address_fail=0x7f06044d;
	public static final int traffic_report_address_invalid=0x7f06044e;
	public static final int traffic_report_car_letter=0x7f06044f;
	public static final int traffic_report_car_number_hint=0x7f060450;
	public static final int traffic_report_car_shortname=0x7f060451;
	public static final int traffic_report_car_type_big=0x7f060452;
	public static final int traffic_report_car_type_small=0x7f060453;
	public static final int traffic_report_carbumber=0x7f060454;
	public static final int traffic_report_lable_car_number=0x7f060455;
	public static final int traffic_report_lable_car_type=0x7f060456;
	public static final int traffic_report_lable_wrong_type=0x7f060457;
	public static final int traffic_report_location=0x7f060458;
	public static final int traffic_report_location_choose=0x7f060459;
	public static final int traffic_report_msg_wrong_type_invalid=0x7f06045a;
	public static final int traffic_report_quit_confirm=0x7f06045b;
	public static final int traffic_report_reason_hint=0x7f06045c;
	public static final int traffic_report_replace_image=0x7f06045d;
	public static final int traffic_report_site_hint=0x7f06045e;
	public static final int traffic_report_theme=0x7f06045f;
	public static final int traffic_report_time=0x7f060460;
	public static final int traffic_report_type=0x7f060461;
	public static final int traffic_report_type_hint=0x7f060462;
	public static final int traffic_report_wrong_type=0x7f060463;
	public static final int traffic_reprot_contact_hint=0x7f060464;
	public static final int traffic_reprot_contact_number=0x7f060465;
	public static final int traffic_reprot_name_hint=0x7f060466;
	/**
	 * unsupport_now goes back to the main run at 0x7f060398, right after track_list_text
	 * (0x7f060397). The traffic_ lines just above do not follow on from it.
	 */
	public static final int unsupport_now=0x7f060398;

	public static final int update_device_no_sd=0x7f060399;
	public static final int update_verion_des=0x7f06039a;
	public static final int update_verion_filesize=0x7f06039b;
	public static final int update_verion_status=0x7f06039c;
	public static final int update_verion_type=0x7f06039d;
	public static final int update_warn_mp4=0x7f06039e;

	public static final int upload_failed=0x7f06039f;
	public static final int upload_gps_no_exit=0x7f0603a0;
	public static final int upload_hit_des=0x7f0603a1;
	public static final int upload_hit_title=0x7f0603a2;
	public static final int upload_icon_name_square=0x7f0603a3;
	public static final int upload_p_success=0x7f0603a4;
	public static final int upload_progress=0x7f0603a5;
	public static final int upload_progress_new=0x7f0603a6;
	public static final int upload_success=0x7f0603a7;

	public static final int user_exp_nick_name=0x7f0603a8;
	
	public static final int user_feedback_failed=0x7f0603a9;
	public static final int user_feedback_ok=0x7f0603aa;
	public static final int user_feedback_submitting=0x7f0603ab;
	/**
	 * Its value 0x7f0603ba follows user_msg_num (0x7f0603b9) and comes before user_sex_female
	 * (0x7f0603bb). It does not follow the user_feedback_ lines it sits beside.
	 */
	public static final int user_need_logon=0x7f0603ba;
	
	public static final int user_head_choose=0x7f0603ac;
	public static final int user_head_photo=0x7f0603ad;
	public static final int user_info_avator=0x7f0603ae;
	public static final int user_info_gender=0x7f0603af;
	public static final int user_info_loc=0x7f0603b0;
	public static final int user_info_name=0x7f0603b1;
	public static final int user_info_name_hint=0x7f0603b2;
	public static final int user_info_nick=0x7f0603b3;
	public static final int user_info_shared=0x7f0603b4;
	public static final int user_info_shared_no=0x7f0603b5;
	public static final int user_info_signature=0x7f0603b6;
	public static final int user_lab_unknown_user=0x7f0603b7;
	public static final int user_logout=0x7f0603b8;
	public static final int user_msg_num=0x7f0603b9;
	
	/**
	 * 0x7f060467 follows traffic_reprot_name_hint (0x7f060466) in the high run; nearby user_ lines
	 * are in 0x7f0603xx.
	 */
	public static final int user_points_des=0x7f060467;

	public static final int user_sex_female=0x7f0603bb;
	public static final int user_sex_male=0x7f0603bc;
	public static final int user_sex_unknow=0x7f0603bd;
	public static final int user_title_set_avatar=0x7f0603be;
	public static final int user_title_set_location=0x7f0603bf;
	public static final int user_title_set_nick_name=0x7f0603c0;
	public static final int user_title_set_sex=0x7f0603c1;
	public static final int user_title_set_signature=0x7f0603c2;

	public static final int uuid_fetch_failed=0x7f0603c3;
	public static final int uuid_fetch_ok=0x7f0603c4;
	public static final int uuid_num_invalid=0x7f0603c5;
	public static final int uuid_test_rst=0x7f0603c6;

	public static final int ver_des=0x7f0603c7;
	public static final int video_clip_failed=0x7f0603c8;
	public static final int video_clip_succeed=0x7f0603c9;
	public static final int volume_hint=0x7f0603ca;
	
	/**
	 * 0x7f060424 is the single value between the end of the ssdk_ run (ssdk_youdao, 0x7f060423)
	 * and the start of the high run (0x7f060425).
	 */
	public static final int wallet_buy_button_place_holder=0x7f060424;
	public static final int widget_lable_device_voice=0x7f0603cb;
	public static final int wifi_connetected=0x7f0603cc;
	public static final int wifi_pwd_error=0x7f0603cd;
	public static final int wifi_pwd_noblank=0x7f0603ce;
	
	public static final int x=0x7f060468;
	public static final int y=0x7f060469;
	
	/**
	 * The lines from here to the end are not in file order, but their values all fall in the
	 * 0x7f06042c–0x7f060449 part of the high run. For example, crop_video_not_exist is 0x7f06042c,
	 * between comm_word_num_hint (0x7f06042b) and hour (0x7f06042d). The position of a line in
	 * this file carries no meaning.
	 */
	public static final int report_video_time_too_long=0x7f06043e;
	public static final int crop_video_not_exist=0x7f06042c;

	public static final int sec=0x7f06043f;

	public static final int new_series=0x7f060432;
	public static final int map_plane_point_edit=0x7f06042e;
	public static final int map_plane_point_one_edit=0x7f06042f;
	public static final int nearby_traevent_tv=0x7f060431;
	
	/**
	 * These ten values run 0x7f060434–0x7f06043d in name order, then report_video_time_too_long
	 * takes 0x7f06043e.
	 */
	public static final int plane_map_current_high=0x7f060434;
	public static final int plane_map_execute_interestpoint=0x7f060435;
	public static final int plane_map_execute_interestpoint_fail=0x7f060436;
	public static final int plane_map_interestpoint_circle=0x7f060437;
	public static final int plane_map_interestpoint_high=0x7f060438;
	public static final int plane_map_interestpoint_speed=0x7f060439;
	public static final int plane_map_set_interestpoint_btn=0x7f06043a;
	public static final int plane_map_set_interestpoint_fail=0x7f06043b;
	public static final int plane_map_set_interestpoint_intro=0x7f06043c;
	public static final int plane_map_set_interestpoint_title=0x7f06043d;

	public static final int timezone=0x7f060449;

	public static final int share_exposure_title=0x7f060444;
}
