package com.tormedex.manager;

// Generated resource-id holder: view and widget id constants, with a private constructor.
public final class R$id {

    /**
     * Each value splits as 0xPPTTEEEE. The package byte 0x7f marks the app's own resources, the
     * type byte 0x09 is shared by every id here, and the low 16 bits are the entry index. For
     * example, 0x7f090ed8 gives entry 0x0ed8 = 14*256 + 13*16 + 8 = 3800. A top byte of 0x7f also
     * keeps every value positive as a Java int.
     */
    public static final int tvUserBankL = 0x7f090ed8;

    /**
     * Because of that shifting, a value can mean a different view in the next build. Don't write
     * these numbers to storage or send them between app versions; keep the name and look the value
     * up at runtime instead.
     */
    public static final int tvUserReports = 0x7f090ed9;

    /**
     * These are compile-time constants, so javac copies the number into every class that reads
     * them. A class compiled against an older copy keeps the old number, so every user must be
     * rebuilt together with this file. Being constants is also what lets them serve as case labels
     * in a switch.
     */
    public static final int tvValidUntil = 0x7f090eda;

    /**
     * Editing a value by hand does not change the compiled resource table. Layouts still carry the
     * number assigned at build time, so an edited constant would match a different view or none.
     */
    public static final int tvValidityPeriod = 0x7f090edb;

    public static final int tvValue = 0x7f090edc;

    public static final int tvValueAddedServices = 0x7f090edd;

    public static final int tvVerificationCode = 0x7f090ede;

    public static final int tvVerify = 0x7f090edf;

    public static final int tvVersion = 0x7f090ee0;

    public static final int tvVerticalScreen = 0x7f090ee1;

    public static final int tvVerticalScreenPr = 0x7f090ee2;

    public static final int tvVideo = 0x7f090ee3;

    public static final int tvVideoName = 0x7f090ee4;

    public static final int tvView1 = 0x7f090ee5;

    public static final int tvView2 = 0x7f090ee6;

    public static final int tvViewAction = 0x7f090ee7;

    public static final int tvViewDetail = 0x7f090ee8;

    public static final int tvViewMore = 0x7f090ee9;

    public static final int tvViewTutorial = 0x7f090eea;

    public static final int tvViewingStatus = 0x7f090eeb;

    public static final int tvVisitingEmployees = 0x7f090eec;

    public static final int tvVoid = 0x7f090eed;

    public static final int tvVoidLabel = 0x7f090eee;

    public static final int tvWage = 0x7f090eef;

    public static final int tvWageState = 0x7f090ef0;

    public static final int tvWaitPay = 0x7f090ef1;

    public static final int tvWantLabel = 0x7f090ef2;

    public static final int tvWc = 0x7f090ef3;

    public static final int tvWcStatus = 0x7f090ef4;

    public static final int tvWcTitle = 0x7f090ef5;

    public static final int tvWeChat = 0x7f090ef6;

    public static final int tvWeChatBindingCode = 0x7f090ef7;

    public static final int tvWeChatLabel = 0x7f090ef8;

    public static final int tvWeChatLogin = 0x7f090ef9;

    public static final int tvWeChatPr = 0x7f090efa;

    public static final int tvWeChatRates = 0x7f090efb;

    public static final int tvWeek = 0x7f090efc;

    public static final int tvWeekStatistics = 0x7f090efd;

    public static final int tvWeeklyL = 0x7f090efe;

    public static final int tvWlanRx = 0x7f090eff;

    public static final int tvWlanTx = 0x7f090f00;

    public static final int tvWlq = 0x7f090f01;

    public static final int tvWnys = 0x7f090f02;

    public static final int tvWorkTime = 0x7f090f03;

    public static final int tvWorkTimeL = 0x7f090f04;

    public static final int tvWxOrderNoF = 0x7f090f05;

    public static final int tvWxOrderNoL = 0x7f090f06;

    public static final int tvWxQrCode = 0x7f090f07;

    public static final int tvXbY = 0x7f090f08;

    public static final int tvXbZt = 0x7f090f09;

    public static final int tvXcx = 0x7f090f0a;

    public static final int tvXcxCopyAppId = 0x7f090f0b;

    public static final int tvXgImage1Des = 0x7f090f0c;

    public static final int tvXgImage2Des = 0x7f090f0d;

    public static final int tvXgLabel1 = 0x7f090f0e;

    public static final int tvXgLabel2 = 0x7f090f0f;

    public static final int tvXgTextTwo = 0x7f090f10;

    public static final int tvY = 0x7f090f11;

    public static final int tvYUpdate = 0x7f090f12;

    public static final int tvYcl = 0x7f090f13;

    public static final int tvYdd = 0x7f090f14;

    public static final int tvYear = 0x7f090f15;

    public static final int tvYearStatistics = 0x7f090f16;

    public static final int tvYg = 0x7f090f17;

    public static final int tvYnyx = 0x7f090f18;

    public static final int tvYourName = 0x7f090f19;

    public static final int tvYuan = 0x7f090f1a;

    public static final int tvYuan1 = 0x7f090f1b;

    public static final int tvYuanLabel = 0x7f090f1c;

    public static final int tvYzsn = 0x7f090f1d;

    public static final int tvZIdCard = 0x7f090f1e;

    public static final int tvZf = 0x7f090f1f;

    public static final int tvZhi = 0x7f090f20;

    public static final int tvZs = 0x7f090f21;

    public static final int tvZxTel = 0x7f090f22;

    public static final int tvZyClarification = 0x7f090f23;

    public static final int tvZyClarification2 = 0x7f090f24;

    public static final int tvZyLabel = 0x7f090f25;

    public static final int tvZyTypeL = 0x7f090f26;

    /**
     * Entries ascend in the byte order of their names, not in case-insensitive order. 'Z' (0x5A)
     * sorts before '_' (0x5F), so tvZyTypeL (0x7f090f26) comes right before tv_Own (0x7f090f27).
     * Likewise '_' sorts before 'x', which places the whole tv_ block ahead of txt_ at 0x7f090ff0.
     * When the ids are regenerated, adding or removing one name shifts the entry index of every
     * name that sorts after it.
     */
    public static final int tv_Own = 0x7f090f27;

    public static final int tv_add_project = 0x7f090f28;

    public static final int tv_add_three = 0x7f090f29;

    public static final int tv_address = 0x7f090f2a;

    public static final int tv_address_title = 0x7f090f2b;

    public static final int tv_administrator = 0x7f090f2c;

    public static final int tv_agented = 0x7f090f2d;

    public static final int tv_all_amount = 0x7f090f2e;

    public static final int tv_amendment = 0x7f090f2f;

    public static final int tv_amount = 0x7f090f30;

    public static final int tv_amount_btn = 0x7f090f31;

    public static final int tv_amount_title = 0x7f090f32;

    public static final int tv_apply_cancellation = 0x7f090f33;

    public static final int tv_appointment = 0x7f090f34;

    public static final int tv_balance = 0x7f090f35;

    public static final int tv_basic_information = 0x7f090f36;

    public static final int tv_bind_now = 0x7f090f37;

    public static final int tv_bind_text = 0x7f090f38;

    public static final int tv_birthday = 0x7f090f39;

    public static final int tv_birthday_time = 0x7f090f3a;

    public static final int tv_bottom_icon = 0x7f090f3b;

    public static final int tv_brightness = 0x7f090f3c;

    public static final int tv_btn_center = 0x7f090f3d;

    public static final int tv_btn_content = 0x7f090f3e;

    public static final int tv_btn_left = 0x7f090f3f;

    public static final int tv_btn_right = 0x7f090f40;

    public static final int tv_call = 0x7f090f41;

    public static final int tv_camera = 0x7f090f42;

    public static final int tv_cancel = 0x7f090f43;

    public static final int tv_cancel_select = 0x7f090f44;

    public static final int tv_cancle = 0x7f090f45;

    public static final int tv_care_workers = 0x7f090f46;

    public static final int tv_certificate = 0x7f090f47;

    public static final int tv_certification_status = 0x7f090f48;

    public static final int tv_certified = 0x7f090f49;

    public static final int tv_circle = 0x7f090f4a;

    public static final int tv_claim = 0x7f090f4b;

    public static final int tv_code = 0x7f090f4c;

    public static final int tv_collect_date = 0x7f090f4d;

    public static final int tv_collection_result = 0x7f090f4e;

    public static final int tv_commission_rate = 0x7f090f4f;

    public static final int tv_complete_material = 0x7f090f50;

    public static final int tv_complete_material_label = 0x7f090f51;

    public static final int tv_complete_service_time = 0x7f090f52;

    public static final int tv_confirm = 0x7f090f53;

    public static final int tv_confirm_modify = 0x7f090f54;

    public static final int tv_confirm_register = 0x7f090f55;

    public static final int tv_contact_clients = 0x7f090f56;

    public static final int tv_contact_name = 0x7f090f57;

    public static final int tv_contact_number = 0x7f090f58;

    public static final int tv_content = 0x7f090f59;

    public static final int tv_conventional = 0x7f090f5a;

    public static final int tv_cover = 0x7f090f5b;

    public static final int tv_current = 0x7f090f5c;

    public static final int tv_customer_hot_line = 0x7f090f5d;

    public static final int tv_customer_name = 0x7f090f5e;

    public static final int tv_date_time = 0x7f090f5f;

    public static final int tv_dd_label = 0x7f090f60;

    public static final int tv_department = 0x7f090f61;

    public static final int tv_departure_time = 0x7f090f62;

    public static final int tv_description = 0x7f090f63;

    public static final int tv_detailed_task = 0x7f090f64;

    public static final int tv_duration = 0x7f090f65;

    public static final int tv_education = 0x7f090f66;

    public static final int tv_end_point = 0x7f090f67;

    public static final int tv_execution_progress = 0x7f090f68;

    public static final int tv_executor = 0x7f090f69;

    public static final int tv_feedback = 0x7f090f6a;

    public static final int tv_file = 0x7f090f6b;

    public static final int tv_finished = 0x7f090f6c;

    public static final int tv_finished_condition = 0x7f090f6d;

    public static final int tv_frequency = 0x7f090f6e;

    public static final int tv_gender = 0x7f090f6f;

    public static final int tv_home = 0x7f090f70;

    public static final int tv_hospital = 0x7f090f71;

    public static final int tv_hot_label = 0x7f090f72;

    public static final int tv_hour = 0x7f090f73;

    public static final int tv_hour_dian = 0x7f090f74;

    public static final int tv_html = 0x7f090f75;

    public static final int tv_icon = 0x7f090f76;

    public static final int tv_identification = 0x7f090f77;

    public static final int tv_implement = 0x7f090f78;

    public static final int tv_imply = 0x7f090f79;

    public static final int tv_in_progress = 0x7f090f7a;

    public static final int tv_income = 0x7f090f7b;

    public static final int tv_info = 0x7f090f7c;

    public static final int tv_introduction = 0x7f090f7d;

    public static final int tv_invoice = 0x7f090f7e;

    public static final int tv_itpop = 0x7f090f7f;

    public static final int tv_label = 0x7f090f80;

    public static final int tv_label2 = 0x7f090f81;

    public static final int tv_left = 0x7f090f82;

    public static final int tv_load = 0x7f090f83;

    public static final int tv_location = 0x7f090f84;

    public static final int tv_minute = 0x7f090f85;

    public static final int tv_minute_dian = 0x7f090f86;

    public static final int tv_modify_assign = 0x7f090f87;

    public static final int tv_money = 0x7f090f88;

    public static final int tv_monitor = 0x7f090f89;

    public static final int tv_my_profile = 0x7f090f8a;

    public static final int tv_name = 0x7f090f8b;

    public static final int tv_name_label = 0x7f090f8c;

    public static final int tv_name_sex = 0x7f090f8d;

    public static final int tv_not_certified_avatar = 0x7f090f8e;

    public static final int tv_not_processed_yet = 0x7f090f8f;

    public static final int tv_num_completion = 0x7f090f90;

    public static final int tv_number = 0x7f090f91;

    public static final int tv_open_order = 0x7f090f92;

    public static final int tv_order_amount = 0x7f090f93;

    public static final int tv_order_information = 0x7f090f94;

    public static final int tv_order_number = 0x7f090f95;

    public static final int tv_order_time = 0x7f090f96;

    public static final int tv_orders = 0x7f090f97;

    public static final int tv_package_title = 0x7f090f98;

    public static final int tv_pay_time = 0x7f090f99;

    public static final int tv_personal_name = 0x7f090f9a;

    public static final int tv_personal_profile = 0x7f090f9b;

    public static final int tv_personal_profile_title = 0x7f090f9c;

    public static final int tv_phone = 0x7f090f9d;

    public static final int tv_point_la = 0x7f090f9e;

    public static final int tv_point_lo = 0x7f090f9f;

    public static final int tv_prepaid = 0x7f090fa0;

    public static final int tv_price = 0x7f090fa1;

    public static final int tv_price_day = 0x7f090fa2;

    public static final int tv_price_icon = 0x7f090fa3;

    public static final int tv_price_title = 0x7f090fa4;

    public static final int tv_price_unit = 0x7f090fa5;

    public static final int tv_profile_label = 0x7f090fa6;

    public static final int tv_progress = 0x7f090fa7;

    public static final int tv_project_details = 0x7f090fa8;

    public static final int tv_project_instruction = 0x7f090fa9;

    public static final int tv_project_name = 0x7f090faa;

    public static final int tv_prompt = 0x7f090fab;

    public static final int tv_qr_code = 0x7f090fac;

    public static final int tv_question_mark = 0x7f090fad;

    public static final int tv_re_identify = 0x7f090fae;

    public static final int tv_re_login = 0x7f090faf;

    public static final int tv_reason_ending = 0x7f090fb0;

    public static final int tv_red_envelope = 0x7f090fb1;

    public static final int tv_registered = 0x7f090fb2;

    public static final int tv_religion = 0x7f090fb3;

    public static final int tv_remark_title = 0x7f090fb4;

    public static final int tv_remarks = 0x7f090fb5;

    public static final int tv_reminder = 0x7f090fb6;

    public static final int tv_report = 0x7f090fb7;

    public static final int tv_right = 0x7f090fb8;

    public static final int tv_rx_title = 0x7f090fb9;

    public static final int tv_save = 0x7f090fba;

    public static final int tv_save_album = 0x7f090fbb;

    public static final int tv_save_image = 0x7f090fbc;

    public static final int tv_second = 0x7f090fbd;

    public static final int tv_seconds = 0x7f090fbe;

    public static final int tv_select_standard_plan = 0x7f090fbf;

    public static final int tv_select_time = 0x7f090fc0;

    public static final int tv_send = 0x7f090fc1;

    public static final int tv_sending_personnel = 0x7f090fc2;

    public static final int tv_server_price = 0x7f090fc3;

    public static final int tv_service_address = 0x7f090fc4;

    public static final int tv_service_point = 0x7f090fc5;

    public static final int tv_service_remarks = 0x7f090fc6;

    public static final int tv_service_start_time = 0x7f090fc7;

    public static final int tv_service_time = 0x7f090fc8;

    public static final int tv_service_title = 0x7f090fc9;

    public static final int tv_set_meal = 0x7f090fca;

    public static final int tv_setting = 0x7f090fcb;

    public static final int tv_sex = 0x7f090fcc;

    public static final int tv_share_image = 0x7f090fcd;

    public static final int tv_sign_out = 0x7f090fce;

    public static final int tv_skill = 0x7f090fcf;

    public static final int tv_status = 0x7f090fd0;

    public static final int tv_submit = 0x7f090fd1;

    public static final int tv_sure = 0x7f090fd2;

    public static final int tv_tab_title = 0x7f090fd3;

    public static final int tv_task_details = 0x7f090fd4;

    public static final int tv_text_label = 0x7f090fd5;

    public static final int tv_text_phone = 0x7f090fd6;

    public static final int tv_time = 0x7f090fd7;

    public static final int tv_times = 0x7f090fd8;

    public static final int tv_title = 0x7f090fd9;

    public static final int tv_to_be_certified = 0x7f090fda;

    public static final int tv_to_be_perfected = 0x7f090fdb;

    public static final int tv_top_time = 0x7f090fdc;

    public static final int tv_total = 0x7f090fdd;

    public static final int tv_type = 0x7f090fde;

    public static final int tv_unit = 0x7f090fdf;

    public static final int tv_usage_plan = 0x7f090fe0;

    public static final int tv_verification_code = 0x7f090fe1;

    public static final int tv_verified = 0x7f090fe2;

    public static final int tv_verified_label = 0x7f090fe3;

    public static final int tv_video_label = 0x7f090fe4;

    public static final int tv_volume = 0x7f090fe5;

    public static final int tv_waiting = 0x7f090fe6;

    /**
     * tv_we_chat, tv_wechat and tvWeChat (0x7f090ef6) are three distinct ids. Each matches only
     * the view declared with exactly that name.
     */
    public static final int tv_we_chat = 0x7f090fe7;

    public static final int tv_wechat = 0x7f090fe8;

    public static final int tv_with = 0x7f090fe9;

    public static final int tv_withdraw = 0x7f090fea;

    public static final int tv_withdrawal = 0x7f090feb;

    public static final int tv_work_age = 0x7f090fec;

    public static final int tv_year = 0x7f090fed;

    public static final int tv_yq = 0x7f090fee;

    public static final int tv_zhi = 0x7f090fef;

    public static final int txt_exit = 0x7f090ff0;

    public static final int txt_stage_idcard_back = 0x7f090ff1;

    public static final int txt_stage_idcard_front = 0x7f090ff2;

    public static final int txt_stage_livness = 0x7f090ff3;

    public static final int typeName = 0x7f090ff4;

    public static final int undergraduateNum = 0x7f090ff5;

    public static final int undergraduateRate = 0x7f090ff6;

    public static final int uniform = 0x7f090ff7;

    public static final int unlabeled = 0x7f090ff8;

    public static final int up = 0x7f090ff9;

    public static final int upDown = 0x7f090ffa;

    public static final int upDownStack = 0x7f090ffb;

    /**
     * up_down (0x7f090ffc) and upDown (0x7f090ffa) are separate entries, not aliases.
     */
    public static final int up_down = 0x7f090ffc;

    public static final int useLogo = 0x7f090ffd;

    public static final int userScanning = 0x7f090ffe;

    public static final int user_certification = 0x7f090fff;

    /**
     * Here the entry index rolls from 0x0fff (4095, user_certification) to 0x1000 (4096). It is
     * simply the next entry, and the 16-bit field allows indices up to 0xffff.
     */
    public static final int usingTutorials = 0x7f091000;

    public static final int v1 = 0x7f091001;

    public static final int v_conventional = 0x7f091002;

    public static final int v_edit_codeNum = 0x7f091003;

    /**
     * v_img_code0 to v_img_code5 run from 0x7f091004 to 0x7f091009, one apart, only because no
     * other name sorts between them. Adding such a name would break the run, so look each one up
     * by name rather than by base plus offset.
     */
    public static final int v_img_code0 = 0x7f091004;

    public static final int v_img_code1 = 0x7f091005;

    public static final int v_img_code2 = 0x7f091006;

    public static final int v_img_code3 = 0x7f091007;

    public static final int v_img_code4 = 0x7f091008;

    public static final int v_img_code5 = 0x7f091009;

    public static final int v_ll_codeMain = 0x7f09100a;

    public static final int v_monitor = 0x7f09100b;

    public static final int v_report = 0x7f09100c;

    /**
     * The same holds for v_tv_code0 to v_tv_code5 at 0x7f09100d to 0x7f091012. Their order and
     * spacing come from name sorting, not from any fixed layout.
     */
    public static final int v_tv_code0 = 0x7f09100d;

    public static final int v_tv_code1 = 0x7f09100e;

    public static final int v_tv_code2 = 0x7f09100f;

    public static final int v_tv_code3 = 0x7f091010;

    public static final int v_tv_code4 = 0x7f091011;

    public static final int v_tv_code5 = 0x7f091012;

    public static final int versionMsg = 0x7f091013;

    public static final int versionNumber = 0x7f091014;

    public static final int versionNumberL = 0x7f091015;

    public static final int versionNumberView = 0x7f091016;

    public static final int vertical = 0x7f091017;

    public static final int video_current_time = 0x7f091018;

    public static final int video_duration = 0x7f091019;

    public static final int video_item = 0x7f09101a;

    public static final int video_play_button = 0x7f09101b;

    public static final int video_player = 0x7f09101c;

    public static final int video_quality_wrapper_area = 0x7f09101d;

    public static final int vieWorkTime = 0x7f09101e;

    public static final int view = 0x7f09101f;

    public static final int view01 = 0x7f091020;

    public static final int view02 = 0x7f091021;

    public static final int view03 = 0x7f091022;

    public static final int view04 = 0x7f091023;

    public static final int view1 = 0x7f091024;

    public static final int view10 = 0x7f091025;

    public static final int view11 = 0x7f091026;

    public static final int view2 = 0x7f091027;

    public static final int view21 = 0x7f091028;

    public static final int view22 = 0x7f091029;

    public static final int view3 = 0x7f09102a;

    public static final int view33 = 0x7f09102b;

    public static final int view4 = 0x7f09102c;

    public static final int view44 = 0x7f09102d;

    public static final int view5 = 0x7f09102e;

    public static final int view6 = 0x7f09102f;

    public static final int view7 = 0x7f091030;

    public static final int viewAddress = 0x7f091031;

    public static final int viewAll = 0x7f091032;

    public static final int viewBg = 0x7f091033;

    public static final int viewBottom = 0x7f091034;

    public static final int viewByOrder = 0x7f091035;

    public static final int viewByProject = 0x7f091036;

    public static final int viewCompanyImage = 0x7f091037;

    public static final int viewCompleted = 0x7f091038;

    public static final int viewDashed = 0x7f091039;

    public static final int viewDateTime = 0x7f09103a;

    public static final int viewDay = 0x7f09103b;

    public static final int viewHalfYear = 0x7f09103c;

    public static final int viewHz = 0x7f09103d;

    /**
     * viewIDRegion (0x7f09103e) and viewIdRegion (0x7f09103f) differ only in case, but they are
     * two separate ids. findViewById with the one a layout does not declare finds nothing and
     * returns null.
     */
    public static final int viewIDRegion = 0x7f09103e;

    public static final int viewIdRegion = 0x7f09103f;

    public static final int viewInvoice = 0x7f091040;

    public static final int viewInvoiceHeader = 0x7f091041;

    public static final int viewIssued = 0x7f091042;

    public static final int viewLeft = 0x7f091043;

    public static final int viewLine = 0x7f091044;

    public static final int viewLine1 = 0x7f091045;

    public static final int viewLine2 = 0x7f091046;

    public static final int viewMonth = 0x7f091047;

    public static final int viewNotIssued = 0x7f091048;

    public static final int viewNum = 0x7f091049;

    public static final int viewOne = 0x7f09104a;

    public static final int viewRight = 0x7f09104b;

    public static final int viewServiceArea = 0x7f09104c;

    public static final int viewStubHorizontal = 0x7f09104d;

    public static final int viewStubVertical = 0x7f09104e;

    public static final int viewSurcharge = 0x7f09104f;

    public static final int viewThreeMonth = 0x7f091050;

    public static final int viewTop = 0x7f091051;

    public static final int viewType = 0x7f091052;

    public static final int viewUndone = 0x7f091053;

    public static final int viewVoided = 0x7f091054;

    public static final int viewWeek = 0x7f091055;

    public static final int viewWeekly = 0x7f091056;

    public static final int viewYear = 0x7f091057;

    public static final int viewYg = 0x7f091058;

    public static final int view_01 = 0x7f091059;

    public static final int view_02 = 0x7f09105a;

    public static final int view_20 = 0x7f09105b;

    public static final int view_birthday = 0x7f09105c;

    public static final int view_bottom = 0x7f09105d;

    public static final int view_certificate = 0x7f09105e;

    public static final int view_code = 0x7f09105f;

    public static final int view_cover = 0x7f091060;

    public static final int view_dian = 0x7f091061;

    public static final int view_education = 0x7f091062;

    public static final int view_ewm = 0x7f091063;

    public static final int view_gender = 0x7f091064;

    public static final int view_identification = 0x7f091065;

    public static final int view_info = 0x7f091066;

    public static final int view_invoice_01 = 0x7f091067;

    public static final int view_left = 0x7f091068;

    public static final int view_line = 0x7f091069;

    public static final int view_line_1 = 0x7f09106a;

    public static final int view_line_30 = 0x7f09106b;

    public static final int view_line_order_information = 0x7f09106c;

    public static final int view_mandarin = 0x7f09106d;

    public static final int view_name = 0x7f09106e;

    public static final int view_name_sex = 0x7f09106f;

    public static final int view_offset_helper = 0x7f091070;

    public static final int view_overlay = 0x7f091071;

    public static final int view_package = 0x7f091072;

    public static final int view_phone = 0x7f091073;

    public static final int view_recipient_01 = 0x7f091074;

    public static final int view_recipient_02 = 0x7f091075;

    public static final int view_red_dian = 0x7f091076;

    public static final int view_religion = 0x7f091077;

    public static final int view_right = 0x7f091078;

    public static final int view_sex = 0x7f091079;

    public static final int view_share = 0x7f09107a;

    public static final int view_skill = 0x7f09107b;

    public static final int view_sm = 0x7f09107c;

    public static final int view_time = 0x7f09107d;

    public static final int view_top_line = 0x7f09107e;

    public static final int view_tv_personal_profile = 0x7f09107f;

    public static final int view_two_item = 0x7f091080;

    public static final int view_verified = 0x7f091081;

    public static final int view_work_age = 0x7f091082;

    public static final int visible = 0x7f091083;

    public static final int visitingEmployees = 0x7f091084;

    public static final int vlItem = 0x7f091085;

    public static final int voice_layout = 0x7f091086;

    public static final int voice_register_layout = 0x7f091087;

    public static final int voice_tips_view = 0x7f091088;

    public static final int voice_view = 0x7f091089;

    public static final int volume_image_tip = 0x7f09108a;

    public static final int volume_progressbar = 0x7f09108b;

    public static final int waitBeginOrderNum = 0x7f09108c;

    public static final int waitPayOrderNum = 0x7f09108d;

    public static final int weChatLogin = 0x7f09108e;

    /**
     * webView (0x7f09108f) and webview (0x7f091092) are distinct ids. Keep the spelling used in
     * the layout being inflated.
     */
    public static final int webView = 0x7f09108f;

    public static final int web_base = 0x7f091090;

    public static final int web_parent_layout_id = 0x7f091091;

    public static final int webview = 0x7f091092;

    public static final int webview_detail = 0x7f091093;

    public static final int wednesday = 0x7f091094;

    public static final int week = 0x7f091095;

    public static final int wheelView_day = 0x7f091096;

    public static final int wheelView_month = 0x7f091097;

    public static final int wheelView_year = 0x7f091098;

    public static final int when_playing = 0x7f091099;

    public static final int wish_tip_container = 0x7f09109a;

    public static final int wish_tip_text_view = 0x7f09109b;

    public static final int wish_tip_title = 0x7f09109c;

    public static final int withText = 0x7f09109d;

    public static final int workCardNum = 0x7f09109e;

    public static final int workNoClocking = 0x7f09109f;

    public static final int workNoClocking2 = 0x7f0910a0;

    public static final int work_age_title = 0x7f0910a1;

    public static final int wrap = 0x7f0910a2;

    public static final int wrap_content = 0x7f0910a3;

    public static final int wrap_reverse = 0x7f0910a4;

    public static final int wx_icon = 0x7f0910a5;

    public static final int xbanner_pointId = 0x7f0910a6;

    public static final int xcxLabel = 0x7f0910a7;

    public static final int year = 0x7f0910a8;

    public static final int zhou_default_image_tag_id = 0x7f0910a9;

    public static final int zhuce_title = 0x7f0910aa;

    public static final int zoom = 0x7f0910ab;

    /**
     * The zxing_ ids share the same 0x7f package and the same sorted sequence as the app's other
     * ids, so they shift together with them when names are added or removed.
     */
    public static final int zxing_back_button = 0x7f0910ac;

    public static final int zxing_barcode_scanner = 0x7f0910ad;

    public static final int zxing_barcode_surface = 0x7f0910ae;

    public static final int zxing_camera_closed = 0x7f0910af;

    public static final int zxing_camera_error = 0x7f0910b0;

    public static final int zxing_decode = 0x7f0910b1;

    public static final int zxing_decode_failed = 0x7f0910b2;

    public static final int zxing_decode_succeeded = 0x7f0910b3;

    public static final int zxing_possible_result_points = 0x7f0910b4;

    public static final int zxing_preview_failed = 0x7f0910b5;

    public static final int zxing_prewiew_size_ready = 0x7f0910b6;

    public static final int zxing_status_view = 0x7f0910b7;

    /**
     * This is the last entry, 0x10b8 = 4096 + 184 = 4280. With the first at 3800, this holder
     * spans 4280 - 3800 + 1 = 481 consecutive indices with no gaps, one per constant.
     */
    public static final int zxing_viewfinder_view = 0x7f0910b8;

    /**
     * The private constructor keeps this holder from being instantiated; its constants are only
     * read statically.
     */
    private R$id() {
    }
}
