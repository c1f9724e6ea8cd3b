/*
 * Holds a flat table of named int constants and nothing else: no methods, no instance fields, no
 * logic. Every value has the same upper half, 0x7f09. Names appear in ordinal character order, so
 * uppercase letters sort before '_', and '_' sorts before lowercase letters. The values fall into
 * three runs in which each line is exactly one more than the line before, so every value is
 * distinct and the values rise down the file. Each field is a static final int set from a literal,
 * which makes it a compile-time constant: the compiler copies the number into any class that
 * refers to it.
 */
package com.tormedex.manager;

/**
 * The class is final and declares no constructor, so the compiler supplies an implicit public
 * no-argument one. An instance would carry no state, because every member is static. Reading a
 * constant such as clPriceL from another class does not trigger initialization of this class,
 * since the language treats access to a constant variable as a copy of its value. If a value
 * changes here, every class that uses it must be recompiled, or it keeps the old number.
 */
public final class R$id {
    /**
     * 0x7f0901ef is 2131296751 in decimal, which is the form a debugger or a plain integer log
     * prints. It is the smallest value in the table, and every later constant is larger, because
     * the values only rise down the file.
     */
    public static final int clPriceL = 0x7f0901ef;
    /**
     * clPrivacyPolicy (0x7f0901f0) and cl_privacy_policy further down (0x7f090291) are separate
     * constants whose values differ by 0xa1, or 161. Swapping one name for the other compiles
     * without complaint but yields a different number.
     */
    public static final int clPrivacyPolicy = 0x7f0901f0;
    public static final int clProgress = 0x7f0901f1;
    public static final int clProgressBar = 0x7f0901f2;
    public static final int clProject = 0x7f0901f3;
    public static final int clProjectServer = 0x7f0901f4;
    public static final int clProportion = 0x7f0901f5;
    public static final int clProtocol = 0x7f0901f6;
    /**
     * clPublicQrCode sorts before clQrCode because 'u' (0x75) is greater than 'r' only at the
     * third letter after "clP", while clQrCode starts with 'Q', which comes after 'P'. The
     * comparison is character by character, not by word.
     */
    public static final int clPublicQrCode = 0x7f0901f7;
    public static final int clPunch = 0x7f0901f8;
    public static final int clPunchRecord = 0x7f0901f9;
    /**
     * clPunchRecord2 follows clPunchRecord because a name that is a prefix of another sorts first.
     * The values 0x7f0901f9 and 0x7f0901fa differ by one, as every neighbour in this run does.
     */
    public static final int clPunchRecord2 = 0x7f0901fa;
    public static final int clPurchased = 0x7f0901fb;
    /**
     * clQrCode (0x7f0901fc) is a different constant from cl_qr_code (0x7f090293). Only the
     * spelling of the name tells them apart, so a mistyped name still compiles whenever the other
     * form exists.
     */
    public static final int clQrCode = 0x7f0901fc;
    public static final int clQueryName = 0x7f0901fd;
    public static final int clQuickExperience = 0x7f0901fe;
    public static final int clReApply = 0x7f0901ff;
    public static final int clRealm = 0x7f090200;
    public static final int clReasonVoiding = 0x7f090201;
    public static final int clRecommend = 0x7f090202;
    public static final int clReferenceVideo = 0x7f090203;
    public static final int clRefresh = 0x7f090204;
    public static final int clRefund = 0x7f090205;
    public static final int clRefundRemark = 0x7f090206;
    public static final int clReissue = 0x7f090207;
    public static final int clRelease = 0x7f090208;
    /**
     * The order clRemark, clRemarkTitle, clRemarks comes from character codes. "clRemark" is a
     * prefix of both others, and 'T' (0x54) is below 's' (0x73). That gives the values 0x7f090209,
     * 0x7f09020a and 0x7f09020b.
     */
    public static final int clRemark = 0x7f090209;
    public static final int clRemarkTitle = 0x7f09020a;
    public static final int clRemarks = 0x7f09020b;
    public static final int clReportName = 0x7f09020c;
    /**
     * clRight, clRightCl, clRightHb and clRightTb share a prefix and are ordered by the capital
     * letter that follows, C < H < T. Their values run 0x7f09020d through 0x7f090210.
     */
    public static final int clRight = 0x7f09020d;
    public static final int clRightCl = 0x7f09020e;
    public static final int clRightHb = 0x7f09020f;
    public static final int clRightTb = 0x7f090210;
    public static final int clRoleName = 0x7f090211;
    public static final int clRuleSet = 0x7f090212;
    public static final int clSave = 0x7f090213;
    public static final int clSaveAlbum = 0x7f090214;
    public static final int clSaveView = 0x7f090215;
    public static final int clSbL = 0x7f090216;
    public static final int clSearch = 0x7f090217;
    public static final int clSearchList = 0x7f090218;
    public static final int clSelAuthQues = 0x7f090219;
    public static final int clSelectDate = 0x7f09021a;
    public static final int clSelectDepartment = 0x7f09021b;
    public static final int clSelectH = 0x7f09021c;
    public static final int clSelectMonth = 0x7f09021d;
    /**
     * clSelectTime and clSelectTimeL differ only by a trailing letter. The shorter name takes the
     * lower value, 0x7f09021e against 0x7f09021f.
     */
    public static final int clSelectTime = 0x7f09021e;
    public static final int clSelectTimeL = 0x7f09021f;
    public static final int clSelectTop = 0x7f090220;
    public static final int clServerLayout = 0x7f090221;
    public static final int clServiceArea = 0x7f090222;
    public static final int clServiceDetails = 0x7f090223;
    /**
     * clShare (0x7f090224) and clShare1 (0x7f090225) are neighbours. cl_share (0x7f09029d) is a
     * third, unrelated value 0x79, or 121, above clShare.
     */
    public static final int clShare = 0x7f090224;
    public static final int clShare1 = 0x7f090225;
    public static final int clShift = 0x7f090226;
    public static final int clSignatureTime = 0x7f090227;
    public static final int clSigned = 0x7f090228;
    public static final int clSignedOne = 0x7f090229;
    public static final int clSkillStatistics = 0x7f09022a;
    public static final int clSkillsLeft = 0x7f09022b;
    public static final int clSkillsLowerLeft = 0x7f09022c;
    public static final int clSkillsLowerRight = 0x7f09022d;
    public static final int clSkillsRight = 0x7f09022e;
    public static final int clSkillsTop = 0x7f09022f;
    public static final int clSm = 0x7f090230;
    public static final int clSoldOut = 0x7f090231;
    public static final int clSon = 0x7f090232;
    public static final int clSonTitle = 0x7f090233;
    public static final int clSort = 0x7f090234;
    public static final int clStandard = 0x7f090235;
    public static final int clStartDate = 0x7f090236;
    public static final int clStatus = 0x7f090237;
    public static final int clSuper = 0x7f090238;
    public static final int clSurcharge = 0x7f090239;
    public static final int clSurplusDay = 0x7f09023a;
    public static final int clSwitchDate = 0x7f09023b;
    public static final int clTabLayout = 0x7f09023c;
    public static final int clTakeHomePay = 0x7f09023d;
    public static final int clTel = 0x7f09023e;
    public static final int clTemplate1 = 0x7f09023f;
    public static final int clTermL = 0x7f090240;
    public static final int clTerminated = 0x7f090241;
    public static final int clTime = 0x7f090242;
    public static final int clTimes = 0x7f090243;
    /**
     * clTitle (0x7f090244) and cl_title (0x7f0902a4) differ by 0x60, or 96. clTitleOne and
     * clTitleTwo follow directly, because 'O' sorts before 'T'.
     */
    public static final int clTitle = 0x7f090244;
    public static final int clTitleOne = 0x7f090245;
    public static final int clTitleTwo = 0x7f090246;
    public static final int clTk = 0x7f090247;
    public static final int clToBeEffective = 0x7f090248;
    /**
     * clTop (0x7f090249) and cl_top (0x7f0902a5) are distinct. The names from clTopAvatar to
     * clTopNotice sit between clTop and clTotalAmount because "clTop" is their shared prefix and
     * 'p' < 't'.
     */
    public static final int clTop = 0x7f090249;
    public static final int clTopAvatar = 0x7f09024a;
    public static final int clTopBar = 0x7f09024b;
    public static final int clTopBg = 0x7f09024c;
    public static final int clTopEndView = 0x7f09024d;
    public static final int clTopEndViewW = 0x7f09024e;
    public static final int clTopLabel = 0x7f09024f;
    public static final int clTopLayout = 0x7f090250;
    public static final int clTopNotice = 0x7f090251;
    public static final int clTotalAmount = 0x7f090252;
    public static final int clTotalCost = 0x7f090253;
    public static final int clTurnover = 0x7f090254;
    public static final int clTurnoverBg = 0x7f090255;
    public static final int clTutorial = 0x7f090256;
    public static final int clType = 0x7f090257;
    public static final int clUnderGuarantee = 0x7f090258;
    public static final int clUnfold = 0x7f090259;
    public static final int clUpload = 0x7f09025a;
    public static final int clUploaderName = 0x7f09025b;
    public static final int clUrl = 0x7f09025c;
    public static final int clUserHead = 0x7f09025d;
    /**
     * clVerificationCode (0x7f09025e) and cl_verification_code (0x7f0902a6) are two constants with
     * the same words in different spelling styles.
     */
    public static final int clVerificationCode = 0x7f09025e;
    public static final int clVerify = 0x7f09025f;
    public static final int clView = 0x7f090260;
    public static final int clVoidReason = 0x7f090261;
    /**
     * clW sorts before clWage because a prefix sorts first. Both precede clWaitDealCase, since the
     * comparison at the fourth character is 'g' against 'i'.
     */
    public static final int clW = 0x7f090262;
    public static final int clWage = 0x7f090263;
    public static final int clWaitDealCase = 0x7f090264;
    public static final int clWaitPay = 0x7f090265;
    public static final int clWeChat = 0x7f090266;
    public static final int clWeChatLogin = 0x7f090267;
    public static final int clWebsite = 0x7f090268;
    public static final int clWeekly = 0x7f090269;
    public static final int clWorkTime = 0x7f09026a;
    public static final int clXbL = 0x7f09026b;
    public static final int clXcx = 0x7f09026c;
    public static final int clXy = 0x7f09026d;
    public static final int clYear = 0x7f09026e;
    /**
     * clYuan (0x7f09026f) ends the camel-case "cl" names. The next line, cl_add_video
     * (0x7f090270), begins the snake-case ones, because 'Y' (0x59) < '_' (0x5f). Every "clX..."
     * name with an uppercase X therefore comes before every "cl_..." name.
     */
    public static final int clYuan = 0x7f09026f;
    /**
     * From clPriceL to clYuan there are 129 constants, and 0x7f09026f minus 0x7f0901ef is 0x80, or
     * 128. That matches one step per line with no skipped values.
     */
    public static final int cl_add_video = 0x7f090270;
    public static final int cl_address = 0x7f090271;
    public static final int cl_all_amount = 0x7f090272;
    public static final int cl_amount = 0x7f090273;
    public static final int cl_appointment = 0x7f090274;
    public static final int cl_birthday = 0x7f090275;
    public static final int cl_certificate = 0x7f090276;
    public static final int cl_company = 0x7f090277;
    public static final int cl_complete_material = 0x7f090278;
    public static final int cl_confirm = 0x7f090279;
    public static final int cl_content = 0x7f09027a;
    public static final int cl_courier_information = 0x7f09027b;
    public static final int cl_cover = 0x7f09027c;
    public static final int cl_education = 0x7f09027d;
    public static final int cl_feedback = 0x7f09027e;
    public static final int cl_gender = 0x7f09027f;
    public static final int cl_i_know = 0x7f090280;
    public static final int cl_info = 0x7f090281;
    public static final int cl_invite_btn = 0x7f090282;
    public static final int cl_invite_button = 0x7f090283;
    public static final int cl_invoice_content = 0x7f090284;
    public static final int cl_item = 0x7f090285;
    public static final int cl_layout = 0x7f090286;
    public static final int cl_list = 0x7f090287;
    public static final int cl_money = 0x7f090288;
    public static final int cl_name = 0x7f090289;
    public static final int cl_orders = 0x7f09028a;
    public static final int cl_package = 0x7f09028b;
    public static final int cl_package_description = 0x7f09028c;
    public static final int cl_personal_name = 0x7f09028d;
    public static final int cl_personal_profile = 0x7f09028e;
    public static final int cl_prepaid = 0x7f09028f;
    public static final int cl_price = 0x7f090290;
    public static final int cl_privacy_policy = 0x7f090291;
    public static final int cl_purchase = 0x7f090292;
    public static final int cl_qr_code = 0x7f090293;
    public static final int cl_red_envelope = 0x7f090294;
    public static final int cl_religion = 0x7f090295;
    public static final int cl_remark = 0x7f090296;
    public static final int cl_renewal = 0x7f090297;
    public static final int cl_select_success = 0x7f090298;
    public static final int cl_server_price = 0x7f090299;
    public static final int cl_service = 0x7f09029a;
    public static final int cl_service_agreement = 0x7f09029b;
    public static final int cl_set_meal = 0x7f09029c;
    public static final int cl_share = 0x7f09029d;
    public static final int cl_sign_in = 0x7f09029e;
    public static final int cl_skill = 0x7f09029f;
    public static final int cl_smsk = 0x7f0902a0;
    public static final int cl_tab_layout = 0x7f0902a1;
    public static final int cl_time = 0x7f0902a2;
    public static final int cl_time_pk = 0x7f0902a3;
    public static final int cl_title = 0x7f0902a4;
    public static final int cl_top = 0x7f0902a5;
    public static final int cl_verification_code = 0x7f0902a6;
    public static final int cl_verified = 0x7f0902a7;
    public static final int cl_video = 0x7f0902a8;
    /**
     * cl_work_age (0x7f0902a9) is the last snake-case "cl_" name. clarity follows at 0x7f0902aa
     * because '_' (0x5f) is lower than 'a' (0x61).
     */
    public static final int cl_work_age = 0x7f0902a9;
    public static final int clarity = 0x7f0902aa;
    public static final int clearEdit = 0x7f0902ab;
    public static final int clickCertification = 0x7f0902ac;
    public static final int clip_horizontal = 0x7f0902ad;
    public static final int clip_vertical = 0x7f0902ae;
    public static final int close_toyger_btn = 0x7f0902af;
    public static final int close_toyger_icon = 0x7f0902b0;
    public static final int code = 0x7f0902b1;
    public static final int collapseActionView = 0x7f0902b2;
    public static final int collectionAmountL = 0x7f0902b3;
    public static final int color_indicator = 0x7f0902b4;
    public static final int column = 0x7f0902b5;
    public static final int column_reverse = 0x7f0902b6;
    /**
     * The seven comm_alert_ names take 0x7f0902b7 through 0x7f0902bd. comm_alert_confirm1 directly
     * follows comm_alert_confirm because the shorter name is its prefix.
     */
    public static final int comm_alert_button_1 = 0x7f0902b7;
    public static final int comm_alert_button_2 = 0x7f0902b8;
    public static final int comm_alert_cancel = 0x7f0902b9;
    public static final int comm_alert_confirm = 0x7f0902ba;
    public static final int comm_alert_confirm1 = 0x7f0902bb;
    public static final int comm_alert_message_text = 0x7f0902bc;
    public static final int comm_alert_title_text = 0x7f0902bd;
    public static final int company_tax_number = 0x7f0902be;
    public static final int complete_password = 0x7f0902bf;
    public static final int complete_qrpaword = 0x7f0902c0;
    public static final int complete_zhuce = 0x7f0902c1;
    public static final int confirmPrinting = 0x7f0902c2;
    public static final int consolidatedBillingUltimate = 0x7f0902c3;
    public static final int container = 0x7f0902c4;
    public static final int container_list_content = 0x7f0902c5;
    /**
     * The order content, contentList, contentPanel, content_container follows 'L' < 'P' < '_'.
     * That gives 0x7f0902c6 to 0x7f0902c9.
     */
    public static final int content = 0x7f0902c6;
    public static final int contentList = 0x7f0902c7;
    public static final int contentPanel = 0x7f0902c8;
    public static final int content_container = 0x7f0902c9;
    public static final int contractFiles = 0x7f0902ca;
    public static final int contractNo = 0x7f0902cb;
    public static final int contractType = 0x7f0902cc;
    public static final int coordinator = 0x7f0902cd;
    public static final int createTime = 0x7f0902ce;
    public static final int current = 0x7f0902cf;
    public static final int custom = 0x7f0902d0;
    public static final int customPanel = 0x7f0902d1;
    public static final int customSeekBar = 0x7f0902d2;
    public static final int cvInfo = 0x7f0902d3;
    public static final int cvLabel = 0x7f0902d4;
    public static final int cvRemark = 0x7f0902d5;
    public static final int cvSourceType = 0x7f0902d6;
    public static final int cvView = 0x7f0902d7;
    public static final int dataContent = 0x7f0902d8;
    public static final int dataDetail = 0x7f0902d9;
    public static final int dataGroup = 0x7f0902da;
    public static final int dataList = 0x7f0902db;
    public static final int dateLabel = 0x7f0902dc;
    public static final int dateName = 0x7f0902dd;
    public static final int dateTime = 0x7f0902de;
    public static final int dateTimeDialog = 0x7f0902df;
    public static final int dateType = 0x7f0902e0;
    public static final int dateUnit = 0x7f0902e1;
    public static final int dateView = 0x7f0902e2;
    /**
     * daview (0x7f0902e3) comes after the "date" names, because at the third character 'v' is
     * greater than 't'.
     */
    public static final int daview = 0x7f0902e3;
    public static final int day = 0x7f0902e4;
    public static final int de_frm_backgroud = 0x7f0902e5;
    /**
     * decode, decode_failed and decode_succeeded are separate from zxing_decode,
     * zxing_decode_failed and zxing_decode_succeeded near the end. For example, decode is
     * 0x7f0902e6 and zxing_decode is 0x7f0910b1.
     */
    public static final int decode = 0x7f0902e6;
    public static final int decode_failed = 0x7f0902e7;
    public static final int decode_succeeded = 0x7f0902e8;
    public static final int decor_content_parent = 0x7f0902e9;
    public static final int decorated_disabled = 0x7f0902ea;
    public static final int default_activity_button = 0x7f0902eb;
    public static final int defaults = 0x7f0902ec;
    public static final int delete = 0x7f0902ed;
    public static final int delete_video = 0x7f0902ee;
    public static final int departmentLayout = 0x7f0902ef;
    public static final int description = 0x7f0902f0;
    public static final int design_bottom_sheet = 0x7f0902f1;
    public static final int design_menu_item_action_area = 0x7f0902f2;
    public static final int design_menu_item_action_area_stub = 0x7f0902f3;
    public static final int design_menu_item_text = 0x7f0902f4;
    public static final int design_navigation_view = 0x7f0902f5;
    public static final int dialog_content = 0x7f0902f6;
    public static final int dialog_title = 0x7f0902f7;
    public static final int dimensions = 0x7f0902f8;
    public static final int direct = 0x7f0902f9;
    public static final int disableHome = 0x7f0902fa;
    public static final int do_not_print = 0x7f0902fb;
    public static final int dueOrderNum = 0x7f0902fc;
    public static final int duration_image_tip = 0x7f0902fd;
    public static final int duration_progressbar = 0x7f0902fe;
    public static final int ebView = 0x7f0902ff;
    /**
     * edRemark sorts before ed_actual_name because 'R' < '_'. This is why the camel-case "ed" name
     * leads the snake-case ones.
     */
    public static final int edRemark = 0x7f090300;
    public static final int ed_actual_name = 0x7f090301;
    public static final int ed_confirm_password = 0x7f090302;
    public static final int ed_password = 0x7f090303;
    public static final int ed_reason = 0x7f090304;
    public static final int ed_tel = 0x7f090305;
    public static final int ed_ver_code = 0x7f090306;
    /**
     * edit, editText, edit_query and editor take consecutive values 0x7f090307 to 0x7f09030a,
     * ordered by 'T' < '_' < 'o' after the shared "edit".
     */
    public static final int edit = 0x7f090307;
    public static final int editText = 0x7f090308;
    public static final int edit_query = 0x7f090309;
    public static final int editor = 0x7f09030a;
    public static final int education_title = 0x7f09030b;
    public static final int egLegalPerson = 0x7f09030c;
    public static final int elWeChatBindingCode = 0x7f09030d;
    public static final int emergencyContact = 0x7f09030e;
    public static final int emergencyContactL = 0x7f09030f;
    public static final int emergencyContactTel = 0x7f090310;
    public static final int emergencyContactTelL = 0x7f090311;
    public static final int emergencyName = 0x7f090312;
    public static final int emergencyTel = 0x7f090313;
    public static final int empty_view = 0x7f090314;
    public static final int empty_view_content = 0x7f090315;
    public static final int encode_failed = 0x7f090316;
    public static final int encode_succeeded = 0x7f090317;
    public static final int end = 0x7f090318;
    public static final int endTime = 0x7f090319;
    public static final int end_padder = 0x7f09031a;
    public static final int endtimeSelect = 0x7f09031b;
    public static final int enterAlways = 0x7f09031c;
    public static final int enterAlwaysCollapsed = 0x7f09031d;
    public static final int entryPointL = 0x7f09031e;
    public static final int escorterName = 0x7f09031f;
    /**
     * The camel-case "et" names begin here at 0x7f090320 and end with etYourName at 0x7f090368.
     * et_address then follows at 0x7f090369.
     */
    public static final int etAccountName = 0x7f090320;
    public static final int etAddress = 0x7f090321;
    public static final int etAgreementTitle = 0x7f090322;
    public static final int etBankName = 0x7f090323;
    public static final int etBankNum = 0x7f090324;
    public static final int etBedNumber = 0x7f090325;
    public static final int etBranchBankName = 0x7f090326;
    public static final int etBranchName = 0x7f090327;
    public static final int etBrandName = 0x7f090328;
    public static final int etCard = 0x7f090329;
    public static final int etCellphoneNumber = 0x7f09032a;
    public static final int etCompanyDes = 0x7f09032b;
    /**
     * etCompanyName (0x7f09032c) and et_company_name (0x7f09036d) are different constants, 0x41 or
     * 65 apart.
     */
    public static final int etCompanyName = 0x7f09032c;
    public static final int etCompanyPhone = 0x7f09032d;
    public static final int etContactTel = 0x7f09032e;
    public static final int etContactTelL = 0x7f09032f;
    /**
     * etContent (0x7f090330) and et_content (0x7f09036e) are distinct, and so are etName and
     * et_name.
     */
    public static final int etContent = 0x7f090330;
    public static final int etContractName = 0x7f090331;
    public static final int etContractNum = 0x7f090332;
    public static final int etCorporate = 0x7f090333;
    public static final int etCorporateName = 0x7f090334;
    public static final int etCreditCode = 0x7f090335;
    public static final int etDescribe = 0x7f090336;
    public static final int etDetail = 0x7f090337;
    public static final int etDiseaseDescription = 0x7f090338;
    public static final int etEmail = 0x7f090339;
    public static final int etExclusivePrice = 0x7f09033a;
    public static final int etGroupName = 0x7f09033b;
    public static final int etGuaranteedSalary = 0x7f09033c;
    public static final int etGuaranteedWage = 0x7f09033d;
    public static final int etIdCard = 0x7f09033e;
    public static final int etIllustrate = 0x7f09033f;
    public static final int etInput = 0x7f090340;
    public static final int etInputDay = 0x7f090341;
    public static final int etInputQ = 0x7f090342;
    public static final int etKey = 0x7f090343;
    public static final int etLabelName = 0x7f090344;
    public static final int etLoginAccount = 0x7f090345;
    public static final int etLoginName = 0x7f090346;
    public static final int etLoginPassword = 0x7f090347;
    public static final int etManagementFee = 0x7f090348;
    public static final int etMedicalInstructions = 0x7f090349;
    public static final int etMerchantNo = 0x7f09034a;
    public static final int etMinSalary = 0x7f09034b;
    public static final int etName = 0x7f09034c;
    public static final int etNotes = 0x7f09034d;
    public static final int etNurName = 0x7f09034e;
    /**
     * etPhone (0x7f09034f), et_phone (0x7f090374) and et_phone_number (0x7f090375) are three
     * separate values.
     */
    public static final int etPhone = 0x7f09034f;
    public static final int etPlanName = 0x7f090350;
    public static final int etPrice = 0x7f090351;
    public static final int etPublicName = 0x7f090352;
    public static final int etReason = 0x7f090353;
    public static final int etRefundMoney = 0x7f090354;
    /**
     * etRemark (0x7f090355) and et_remark (0x7f090378) do not share a value. Code must use the
     * exact name that matches the intended number.
     */
    public static final int etRemark = 0x7f090355;
    public static final int etRoleName = 0x7f090356;
    public static final int etRoomTourInstructions = 0x7f090357;
    public static final int etSearch = 0x7f090358;
    public static final int etSecretKey = 0x7f090359;
    public static final int etServiceFeeRate = 0x7f09035a;
    public static final int etShiftPrice = 0x7f09035b;
    public static final int etSort = 0x7f09035c;
    public static final int etTaxNo = 0x7f09035d;
    public static final int etTel = 0x7f09035e;
    /**
     * etTel24 comes after etTel because a prefix sorts first. Digits are not read as numbers; they
     * are compared as characters.
     */
    public static final int etTel24 = 0x7f09035f;
    public static final int etTestValue = 0x7f090360;
    public static final int etTitle = 0x7f090361;
    public static final int etTzjcRemarks = 0x7f090362;
    /**
     * etVerification, etVerificationCode, etVerify and etVerifyCode take 0x7f090363 to 0x7f090366.
     * The third falls after the second because 'c' < 'y' at the first point where they differ.
     */
    public static final int etVerification = 0x7f090363;
    public static final int etVerificationCode = 0x7f090364;
    public static final int etVerify = 0x7f090365;
    public static final int etVerifyCode = 0x7f090366;
    public static final int etVideoName = 0x7f090367;
    public static final int etYourName = 0x7f090368;
    public static final int et_address = 0x7f090369;
    public static final int et_bar_code = 0x7f09036a;
    public static final int et_claim = 0x7f09036b;
    public static final int et_code = 0x7f09036c;
    public static final int et_company_name = 0x7f09036d;
    public static final int et_content = 0x7f09036e;
    public static final int et_days = 0x7f09036f;
    public static final int et_identification = 0x7f090370;
    public static final int et_name = 0x7f090371;
    public static final int et_personal_name = 0x7f090372;
    public static final int et_personal_profile = 0x7f090373;
    public static final int et_phone = 0x7f090374;
    public static final int et_phone_number = 0x7f090375;
    public static final int et_qr_code = 0x7f090376;
    public static final int et_recipient_name = 0x7f090377;
    public static final int et_remark = 0x7f090378;
    public static final int et_search_addr = 0x7f090379;
    public static final int et_tax_number = 0x7f09037a;
    public static final int et_times = 0x7f09037b;
    public static final int et_unit = 0x7f09037c;
    public static final int executorName = 0x7f09037d;
    public static final int executorPhone = 0x7f09037e;
    public static final int exitUntilCollapsed = 0x7f09037f;
    /**
     * The 21 exo_ names run from exo_artwork at 0x7f090380 to exo_track_selection_view at
     * 0x7f090394, a span of 0x14, or 20 steps.
     */
    public static final int exo_artwork = 0x7f090380;
    public static final int exo_buffering = 0x7f090381;
    public static final int exo_content_frame = 0x7f090382;
    public static final int exo_controller = 0x7f090383;
    public static final int exo_controller_placeholder = 0x7f090384;
    public static final int exo_duration = 0x7f090385;
    public static final int exo_error_message = 0x7f090386;
    public static final int exo_ffwd = 0x7f090387;
    public static final int exo_next = 0x7f090388;
    public static final int exo_overlay = 0x7f090389;
    public static final int exo_pause = 0x7f09038a;
    public static final int exo_play = 0x7f09038b;
    public static final int exo_position = 0x7f09038c;
    public static final int exo_prev = 0x7f09038d;
    public static final int exo_progress = 0x7f09038e;
    public static final int exo_repeat_toggle = 0x7f09038f;
    public static final int exo_rew = 0x7f090390;
    public static final int exo_shuffle = 0x7f090391;
    public static final int exo_shutter = 0x7f090392;
    public static final int exo_subtitles = 0x7f090393;
    public static final int exo_track_selection_view = 0x7f090394;
    public static final int expand_activities_button = 0x7f090395;
    public static final int expanded_menu = 0x7f090396;
    public static final int expiryDate = 0x7f090397;
    public static final int expiryDateL = 0x7f090398;
    public static final int expiryDateView = 0x7f090399;
    public static final int faceAvatar = 0x7f09039a;
    public static final int face_common_tips = 0x7f09039b;
    /**
     * fill, fill_horizontal, fill_vertical and filled are ordered by '_' < 'e' after "fill". The
     * underscore forms therefore come between fill and filled.
     */
    public static final int fill = 0x7f09039c;
    public static final int fill_horizontal = 0x7f09039d;
    public static final int fill_vertical = 0x7f09039e;
    public static final int filled = 0x7f09039f;
    public static final int firstLevel = 0x7f0903a0;
    /**
     * fit, fitCenter and fitXY rise 0x7f0903a1, 0x7f0903a2 and 0x7f0903a3. 'C' sorts before 'X'.
     */
    public static final int fit = 0x7f0903a1;
    public static final int fitCenter = 0x7f0903a2;
    public static final int fitXY = 0x7f0903a3;
    public static final int fixed = 0x7f0903a4;
    public static final int fixed_height = 0x7f0903a5;
    public static final int fixed_width = 0x7f0903a6;
    public static final int fl_webview_container = 0x7f0903a7;
    public static final int flex_end = 0x7f0903a8;
    public static final int flex_start = 0x7f0903a9;
    public static final int footer_text = 0x7f0903aa;
    public static final int forever = 0x7f0903ab;
    public static final int formBatchImport = 0x7f0903ac;
    public static final int fragment_container = 0x7f0903ad;
    public static final int friday = 0x7f0903ae;
    public static final int front = 0x7f0903af;
    public static final int fullscreen = 0x7f0903b0;
    public static final int ghost_view = 0x7f0903b1;
    public static final int gif = 0x7f0903b2;
    public static final int gifImageView = 0x7f0903b3;
    /**
     * goToCertification (0x7f0903b4) and go_to_certification (0x7f0903b6) are separate constants
     * with goToWorkNoClocking between them. 'T' < '_' at the third character puts both "goTo"
     * names first.
     */
    public static final int goToCertification = 0x7f0903b4;
    public static final int goToWorkNoClocking = 0x7f0903b5;
    public static final int go_to_certification = 0x7f0903b6;
    public static final int go_to_perfect = 0x7f0903b7;
    public static final int gone = 0x7f0903b8;
    public static final int gridList = 0x7f0903b9;
    public static final int gridview = 0x7f0903ba;
    public static final int group_divider = 0x7f0903bb;
    public static final int groups = 0x7f0903bc;
    public static final int guessYouWantToAsk = 0x7f0903bd;
    /**
     * guideline1, guideline3 and guideline4 hold consecutive values 0x7f0903be to 0x7f0903c0 even
     * though the digit suffixes skip 2. The value follows the position in the list, not the digit
     * in the name.
     */
    public static final int guideline1 = 0x7f0903be;
    public static final int guideline3 = 0x7f0903bf;
    public static final int guideline4 = 0x7f0903c0;
    public static final int hasBeenDelegated = 0x7f0903c1;
    public static final int hasDetailAuth = 0x7f0903c2;
    /**
     * headUrl (0x7f0903c3) and headerUrl (0x7f0903c4) are two constants. 'U' (0x55) sorts before
     * 'e' (0x65) at the fifth character.
     */
    public static final int headUrl = 0x7f0903c3;
    public static final int headerUrl = 0x7f0903c4;
    public static final int heartRate = 0x7f0903c5;
    public static final int highSchoolNum = 0x7f0903c6;
    public static final int highSchoolRate = 0x7f0903c7;
    public static final int hint = 0x7f0903c8;
    public static final int home = 0x7f0903c9;
    public static final int homeAsUp = 0x7f0903ca;
    public static final int homePageAdsL = 0x7f0903cb;
    public static final int horizontal = 0x7f0903cc;
    public static final int hospitalDeadline = 0x7f0903cd;
    public static final int hospitalDialog = 0x7f0903ce;
    public static final int hospitalName = 0x7f0903cf;
    public static final int hospitalNameL = 0x7f0903d0;
    public static final int hour = 0x7f0903d1;
    public static final int housePatrolName = 0x7f0903d2;
    public static final int housePatrolTime = 0x7f0903d3;
    public static final int houseTour = 0x7f0903d4;
    /**
     * iOSLoadingView precedes icon because 'O' (0x4f) is below 'c' (0x63) at the second character.
     */
    public static final int iOSLoadingView = 0x7f0903d5;
    public static final int icon = 0x7f0903d6;
    public static final int icon1 = 0x7f0903d7;
    public static final int icon_birthday = 0x7f0903d8;
    public static final int icon_group = 0x7f0903d9;
    public static final int icon_right = 0x7f0903da;
    public static final int idCard = 0x7f0903db;
    /**
     * id_city, id_district and id_province follow idCard, because 'C' < '_'. Their values are
     * 0x7f0903dc to 0x7f0903de.
     */
    public static final int id_city = 0x7f0903dc;
    public static final int id_district = 0x7f0903dd;
    public static final int id_province = 0x7f0903de;
    /**
     * ifRoom closes the first run at 0x7f0903df, which is 2131297247 in decimal. Its low 16 bits,
     * 0x03df, are 0x01f0 or 496 above clPriceL, and the run holds 497 constants.
     */
    public static final int ifRoom = 0x7f0903df;

  /**
   * ll_title starts the second run at 0x7f0905c1, decimal 2131297729. The value is greater than
   * every value above it, so the ordering still holds across the break.
   */
  public static final int ll_title = 0x7f0905c1;
  public static final int ll_top_time = 0x7f0905c2;
  public static final int ll_two = 0x7f0905c3;
  /**
   * lltotalDays follows ll_two because '_' (0x5f) < 't' (0x74) at the third character.
   */
  public static final int lltotalDays = 0x7f0905c4;
  public static final int loAlertButtons = 0x7f0905c5;
  public static final int loAlertHeader = 0x7f0905c6;
  public static final int loadView = 0x7f0905c7;
  /**
   * The load_more_ names sort as load_end_view, load_fail_view, loading_view. "load_" beats
   * "loadi" since '_' < 'i'.
   */
  public static final int load_more_load_end_view = 0x7f0905c8;
  public static final int load_more_load_fail_view = 0x7f0905c9;
  public static final int load_more_loading_view = 0x7f0905ca;
  /**
   * loading, loading_progress, loading_progressBar, loading_text and loading_view run from
   * 0x7f0905cb to 0x7f0905cf.
   */
  public static final int loading = 0x7f0905cb;
  public static final int loading_progress = 0x7f0905cc;
  public static final int loading_progressBar = 0x7f0905cd;
  public static final int loading_text = 0x7f0905ce;
  public static final int loading_view = 0x7f0905cf;
  public static final int logon = 0x7f0905d0;
  public static final int lv_care_plan = 0x7f0905d1;
  public static final int lv_program = 0x7f0905d2;
  /**
   * mALiPay comes before mAbout because 'L' (0x4c) is below 'b' (0x62). Uppercase second letters
   * lead the "m" names.
   */
  public static final int mALiPay = 0x7f0905d3;
  public static final int mAbout = 0x7f0905d4;
  public static final int mAccountType = 0x7f0905d5;
  public static final int mAddAttendance = 0x7f0905d6;
  /**
   * mAddrees (0x7f0905d7) and mAddress (0x7f0905d8) are separate constants. They differ at the
   * sixth character, 'e' against 's'.
   */
  public static final int mAddrees = 0x7f0905d7;
  public static final int mAddress = 0x7f0905d8;
  public static final int mAdmin = 0x7f0905d9;
  public static final int mAge = 0x7f0905da;
  public static final int mAll = 0x7f0905db;
  public static final int mAllDay = 0x7f0905dc;
  public static final int mAllEndList = 0x7f0905dd;
  public static final int mAllIncomeCount = 0x7f0905de;
  public static final int mAllOrderCount = 0x7f0905df;
  public static final int mAmount = 0x7f0905e0;
  public static final int mAppointTime = 0x7f0905e1;
  public static final int mArrears = 0x7f0905e2;
  public static final int mArrearsList = 0x7f0905e3;
  public static final int mArrow = 0x7f0905e4;
  public static final int mAttendList = 0x7f0905e5;
  public static final int mAttitudeImage = 0x7f0905e6;
  public static final int mAuto = 0x7f0905e7;
  public static final int mAvater = 0x7f0905e8;
  public static final int mBack = 0x7f0905e9;
  public static final int mBaseSkillList = 0x7f0905ea;
  public static final int mBaseSkillNum = 0x7f0905eb;
  public static final int mBatch = 0x7f0905ec;
  public static final int mBatchDelete = 0x7f0905ed;
  public static final int mBedMonitoring = 0x7f0905ee;
  public static final int mBenKe = 0x7f0905ef;
  public static final int mBenKeLay = 0x7f0905f0;
  public static final int mBlankAnswerRecycler = 0x7f0905f1;
  public static final int mBottomBtns = 0x7f0905f2;
  public static final int mBottomLay = 0x7f0905f3;
  public static final int mBottomLine = 0x7f0905f4;
  public static final int mBottomLine1 = 0x7f0905f5;
  public static final int mBottomView = 0x7f0905f6;
  /**
   * mBtnConfirm precedes the mBtn_ names, from mBtn_cancel to mBtn_submit, since 'C' < '_'. The
   * values are 0x7f0905f7 and then 0x7f0905f8 to 0x7f0905ff.
   */
  public static final int mBtnConfirm = 0x7f0905f7;
  public static final int mBtn_cancel = 0x7f0905f8;
  public static final int mBtn_determine = 0x7f0905f9;
  public static final int mBtn_next = 0x7f0905fa;
  public static final int mBtn_open = 0x7f0905fb;
  public static final int mBtn_post_now = 0x7f0905fc;
  public static final int mBtn_return_home = 0x7f0905fd;
  public static final int mBtn_save = 0x7f0905fe;
  public static final int mBtn_submit = 0x7f0905ff;
  public static final int mBusy = 0x7f090600;
  public static final int mButton = 0x7f090601;
  public static final int mButtonGroup = 0x7f090602;
  public static final int mCalendarView = 0x7f090603;
  public static final int mCall = 0x7f090604;
  public static final int mCamera = 0x7f090605;
  /**
   * mCan, mCancel, mCancelList, mCancelTime, mCancelWire and mCancle occupy 0x7f090606 to
   * 0x7f09060b. mCancel and mCancle are distinct values, four apart.
   */
  public static final int mCan = 0x7f090606;
  public static final int mCancel = 0x7f090607;
  public static final int mCancelList = 0x7f090608;
  public static final int mCancelTime = 0x7f090609;
  public static final int mCancelWire = 0x7f09060a;
  public static final int mCancle = 0x7f09060b;
  public static final int mCaptive = 0x7f09060c;
  public static final int mCardView = 0x7f09060d;
  public static final int mCareType = 0x7f09060e;
  public static final int mCareTypeGroup = 0x7f09060f;
  public static final int mCash = 0x7f090610;
  public static final int mCenter = 0x7f090611;
  public static final int mCenterBac = 0x7f090612;
  public static final int mCenterBottomText = 0x7f090613;
  public static final int mCenterImage = 0x7f090614;
  public static final int mCenterLay = 0x7f090615;
  public static final int mCenterText = 0x7f090616;
  public static final int mCenterTopLay = 0x7f090617;
  public static final int mCeremonyImage = 0x7f090618;
  public static final int mCertificate = 0x7f090619;
  public static final int mCertificate_ll = 0x7f09061a;
  public static final int mChangeCharge = 0x7f09061b;
  public static final int mChangeNur = 0x7f09061c;
  /**
   * The five mChangePwd_ names take 0x7f09061d to 0x7f090621. Their order follows the suffixes:
   * et_new, et_old, et_sure, ll, tv_commit.
   */
  public static final int mChangePwd_et_new = 0x7f09061d;
  public static final int mChangePwd_et_old = 0x7f09061e;
  public static final int mChangePwd_et_sure = 0x7f09061f;
  public static final int mChangePwd_ll = 0x7f090620;
  public static final int mChangePwd_tv_commit = 0x7f090621;
  public static final int mChanleLay = 0x7f090622;
  public static final int mChargeLay = 0x7f090623;
  public static final int mCheck = 0x7f090624;
  public static final int mCheck1 = 0x7f090625;
  public static final int mCheck2 = 0x7f090626;
  public static final int mCheckBox = 0x7f090627;
  public static final int mCheckLay = 0x7f090628;
  public static final int mCheckOk = 0x7f090629;
  public static final int mCheckRecycler = 0x7f09062a;
  public static final int mCheckText = 0x7f09062b;
  public static final int mChoice = 0x7f09062c;
  public static final int mChoiceView = 0x7f09062d;
  public static final int mChoseAddress = 0x7f09062e;
  public static final int mChoseCareType = 0x7f09062f;
  public static final int mChoseChanle = 0x7f090630;
  public static final int mChoseDepart = 0x7f090631;
  public static final int mChoseEnd = 0x7f090632;
  public static final int mChoseHospital = 0x7f090633;
  public static final int mChoseLay = 0x7f090634;
  public static final int mChoseNon = 0x7f090635;
  public static final int mChoseNurLsy = 0x7f090636;
  public static final int mChosePackage = 0x7f090637;
  public static final int mChosePatient = 0x7f090638;
  public static final int mChoseStart = 0x7f090639;
  public static final int mChuZhong = 0x7f09063a;
  public static final int mChuZhongLay = 0x7f09063b;
  /**
   * The mCl_ names start after mChuZhongLay because 'h' < 'l'. mCl_title, mCl_title_label and
   * mCl_top_title follow 'i' < 'o'.
   */
  public static final int mCl_bottom_yhxy = 0x7f09063c;
  public static final int mCl_center_title = 0x7f09063d;
  public static final int mCl_code = 0x7f09063e;
  public static final int mCl_text_call = 0x7f09063f;
  public static final int mCl_text_phone = 0x7f090640;
  public static final int mCl_title = 0x7f090641;
  public static final int mCl_title_label = 0x7f090642;
  public static final int mCl_top_title = 0x7f090643;
  /**
   * mClose follows mCl_top_title because '_' < 'o' at the fourth character.
   */
  public static final int mClose = 0x7f090644;
  public static final int mCoin = 0x7f090645;
  public static final int mCollectData = 0x7f090646;
  public static final int mCollectDetail = 0x7f090647;
  public static final int mComplaintBt = 0x7f090648;
  public static final int mComplaintList = 0x7f090649;
  public static final int mComplaints = 0x7f09064a;
  public static final int mConsumed = 0x7f09064b;
  public static final int mContactName = 0x7f09064c;
  public static final int mContactPhone = 0x7f09064d;
  public static final int mContent = 0x7f09064e;
  public static final int mContentScroll = 0x7f09064f;
  public static final int mControll = 0x7f090650;
  public static final int mCreateTime = 0x7f090651;
  public static final int mCreateTimeL = 0x7f090652;
  public static final int mCropView = 0x7f090653;
  public static final int mCusName = 0x7f090654;
  public static final int mCusTel = 0x7f090655;
  public static final int mDaZhongLay = 0x7f090656;
  public static final int mDaZhuan = 0x7f090657;
  public static final int mDairyBt = 0x7f090658;
  public static final int mDairyList = 0x7f090659;
  public static final int mDate = 0x7f09065a;
  public static final int mDateList = 0x7f09065b;
  public static final int mDay = 0x7f09065c;
  public static final int mDayPraice = 0x7f09065d;
  public static final int mDayRecyclerView = 0x7f09065e;
  public static final int mDayT = 0x7f09065f;
  public static final int mDayTime = 0x7f090660;
  public static final int mDealContent = 0x7f090661;
  public static final int mDealLay = 0x7f090662;
  public static final int mDealName = 0x7f090663;
  public static final int mDealPhone = 0x7f090664;
  public static final int mDealType = 0x7f090665;
  /**
   * mDelet, mDelete and mDelete1 are three constants, 0x7f090666 to 0x7f090668, each a prefix of
   * the next.
   */
  public static final int mDelet = 0x7f090666;
  public static final int mDelete = 0x7f090667;
  public static final int mDelete1 = 0x7f090668;
  public static final int mDepartList = 0x7f090669;
  public static final int mDepartMent = 0x7f09066a;
  public static final int mDepartmentRecycler = 0x7f09066b;
  public static final int mDetail = 0x7f09066c;
  public static final int mDialog = 0x7f09066d;
  public static final int mDis = 0x7f09066e;
  public static final int mDisciplineImage = 0x7f09066f;
  public static final int mDispatch = 0x7f090670;
  public static final int mDoctor = 0x7f090671;
  /**
   * The four mEd_ names come before mEdit because '_' (0x5f) is lower than 'i'.
   */
  public static final int mEd_Questionnaire = 0x7f090672;
  public static final int mEd_option = 0x7f090673;
  public static final int mEd_purpose = 0x7f090674;
  public static final int mEd_text = 0x7f090675;
  public static final int mEdit = 0x7f090676;
  public static final int mEdit1 = 0x7f090677;
  public static final int mEditIncome = 0x7f090678;
  public static final int mEditLay = 0x7f090679;
  public static final int mEditOrder = 0x7f09067a;
  public static final int mEditTitle = 0x7f09067b;
  public static final int mEducation = 0x7f09067c;
  public static final int mEductionLay = 0x7f09067d;
  public static final int mEmploy_iv_delete = 0x7f09067e;
  public static final int mEmploy_iv_img = 0x7f09067f;
  public static final int mEmploy_iv_layout = 0x7f090680;
  public static final int mEmploy_tv_commit = 0x7f090681;
  public static final int mEmpty = 0x7f090682;
  public static final int mEndLay = 0x7f090683;
  public static final int mEndOrder = 0x7f090684;
  public static final int mEndTime = 0x7f090685;
  public static final int mErrorCode = 0x7f090686;
  public static final int mEscort = 0x7f090687;
  public static final int mEstimate = 0x7f090688;
  public static final int mEt_code = 0x7f090689;
  public static final int mEt_content = 0x7f09068a;
  public static final int mEt_tel = 0x7f09068b;
  public static final int mEvaluateBt = 0x7f09068c;
  public static final int mEvaluateInfo = 0x7f09068d;
  public static final int mEvaluateLay = 0x7f09068e;
  public static final int mEvaluateList = 0x7f09068f;
  public static final int mExpress = 0x7f090690;
  public static final int mExpressGroup = 0x7f090691;
  public static final int mExpressNo = 0x7f090692;
  public static final int mFailLay = 0x7f090693;
  public static final int mFinderLayout = 0x7f090694;
  public static final int mFinderView = 0x7f090695;
  public static final int mFinishTime = 0x7f090696;
  public static final int mFinishTimeL = 0x7f090697;
  public static final int mFire = 0x7f090698;
  public static final int mFireText = 0x7f090699;
  public static final int mFlow = 0x7f09069a;
  public static final int mFlowId = 0x7f09069b;
  public static final int mFlowsList = 0x7f09069c;
  public static final int mForget_et_code = 0x7f09069d;
  public static final int mForget_et_phone = 0x7f09069e;
  public static final int mForget_et_pwd = 0x7f09069f;
  public static final int mForget_ll = 0x7f0906a0;
  public static final int mForget_tv_getCode = 0x7f0906a1;
  public static final int mForget_tv_reset = 0x7f0906a2;
  public static final int mFragment_et_search = 0x7f0906a3;
  public static final int mFriend = 0x7f0906a4;
  public static final int mGander = 0x7f0906a5;
  public static final int mGaoZhong = 0x7f0906a6;
  public static final int mGaoZhongLay = 0x7f0906a7;
  public static final int mGatherLay = 0x7f0906a8;
  public static final int mGetCode = 0x7f0906a9;
  public static final int mGgImage = 0x7f0906aa;
  public static final int mGif = 0x7f0906ab;
  public static final int mGuaranteedWage = 0x7f0906ac;
  public static final int mHalfDay = 0x7f0906ad;
  public static final int mHand = 0x7f0906ae;
  public static final int mHasCash = 0x7f0906af;
  public static final int mHeadTime = 0x7f0906b0;
  public static final int mHealth_iv_delete = 0x7f0906b1;
  public static final int mHealth_iv_img = 0x7f0906b2;
  public static final int mHealth_iv_layout = 0x7f0906b3;
  public static final int mHealth_tv_commit = 0x7f0906b4;
  public static final int mHeight = 0x7f0906b5;
  public static final int mHide = 0x7f0906b6;
  public static final int mHospital = 0x7f0906b7;
  public static final int mHospitalInfo = 0x7f0906b8;
  public static final int mHospitalList = 0x7f0906b9;
  public static final int mHospitalName = 0x7f0906ba;
  public static final int mHospitals = 0x7f0906bb;
  /**
   * mICon (0x7f0906bc), mICon1 (0x7f0906bd) and mIcon (0x7f0906be) differ only in case and suffix.
   * Using one for another compiles and silently changes the number.
   */
  public static final int mICon = 0x7f0906bc;
  public static final int mICon1 = 0x7f0906bd;
  public static final int mIcon = 0x7f0906be;
  public static final int mImage = 0x7f0906bf;
  public static final int mImagePager = 0x7f0906c0;
  public static final int mIncome = 0x7f0906c1;
  public static final int mIncomeCount = 0x7f0906c2;
  public static final int mIncomeT = 0x7f0906c3;
  public static final int mInfoLayout = 0x7f0906c4;
  public static final int mInnate = 0x7f0906c5;
  public static final int mInput = 0x7f0906c6;
  public static final int mInputAge = 0x7f0906c7;
  public static final int mInputCardNum = 0x7f0906c8;
  public static final int mInputCode = 0x7f0906c9;
  public static final int mInputContactName = 0x7f0906ca;
  public static final int mInputLay = 0x7f0906cb;
  public static final int mInputName = 0x7f0906cc;
  public static final int mInputNotice = 0x7f0906cd;
  public static final int mInputPhone = 0x7f0906ce;
  public static final int mInputPrice = 0x7f0906cf;
  public static final int mInsure = 0x7f0906d0;
  public static final int mIntroduction = 0x7f0906d1;
  public static final int mIntroductionLabel = 0x7f0906d2;
  public static final int mItem = 0x7f0906d3;
  public static final int mItemMain = 0x7f0906d4;
  /**
   * mIv_Code_icon leads the mIv_ names because 'C' is uppercase. The remaining ones follow in
   * lowercase order from mIv_add to mIv_statistics.
   */
  public static final int mIv_Code_icon = 0x7f0906d5;
  public static final int mIv_add = 0x7f0906d6;
  public static final int mIv_bottom_icon = 0x7f0906d7;
  public static final int mIv_headUrl = 0x7f0906d8;
  public static final int mIv_iameg = 0x7f0906d9;
  public static final int mIv_icon = 0x7f0906da;
  public static final int mIv_image = 0x7f0906db;
  public static final int mIv_left_j = 0x7f0906dc;
  public static final int mIv_menu = 0x7f0906dd;
  public static final int mIv_statistics = 0x7f0906de;
  public static final int mJoin_rl = 0x7f0906df;
  public static final int mJointrain_lv = 0x7f0906e0;
  public static final int mJointrain_srf = 0x7f0906e1;
  public static final int mKills = 0x7f0906e2;
  public static final int mLabelRecyclerview = 0x7f0906e3;
  public static final int mLay = 0x7f0906e4;
  public static final int mLayout1 = 0x7f0906e5;
  public static final int mLeft = 0x7f0906e6;
  public static final int mLeftView = 0x7f0906e7;
  public static final int mLine = 0x7f0906e8;
  public static final int mLineLayout = 0x7f0906e9;
  public static final int mListRecycler = 0x7f0906ea;
  public static final int mListView = 0x7f0906eb;
  public static final int mLl_bottom = 0x7f0906ec;
  public static final int mLl_center = 0x7f0906ed;
  public static final int mLocation = 0x7f0906ee;
  public static final int mLoginByVercode = 0x7f0906ef;
  public static final int mLogin_Vercode = 0x7f0906f0;
  public static final int mLogin_btn_forgetpwd = 0x7f0906f1;
  public static final int mLogin_btn_login = 0x7f0906f2;
  public static final int mLogin_et_phone = 0x7f0906f3;
  public static final int mLow = 0x7f0906f4;
  public static final int mMInvestmentsList = 0x7f0906f5;
  public static final int mMain = 0x7f0906f6;
  public static final int mMainLay = 0x7f0906f7;
  public static final int mMain_dl = 0x7f0906f8;
  public static final int mMain_fl = 0x7f0906f9;
  public static final int mMain_rl = 0x7f0906fa;
  public static final int mMain_rl_left = 0x7f0906fb;
  /**
   * mMain_user_head, mMain_userhead and mMain_username are separate values 0x7f0906fd to
   * 0x7f0906ff, ordered by '_' < 'h' < 'n'.
   */
  public static final int mMain_tb_fl = 0x7f0906fc;
  public static final int mMain_user_head = 0x7f0906fd;
  public static final int mMain_userhead = 0x7f0906fe;
  public static final int mMain_username = 0x7f0906ff;
  public static final int mMain_v1 = 0x7f090700;
  public static final int mMaster = 0x7f090701;
  public static final int mMealList = 0x7f090702;
  public static final int mMealName = 0x7f090703;
  public static final int mMealPrice = 0x7f090704;
  public static final int mMessageList = 0x7f090705;
  /**
   * mMessgeLsit (0x7f090706) follows mMessageList (0x7f090705) because 'a' < 'g' at the sixth
   * character. The two are different constants.
   */
  public static final int mMessgeLsit = 0x7f090706;
  public static final int mMonth = 0x7f090707;
  public static final int mMonthLay = 0x7f090708;
  public static final int mMonthRecycler = 0x7f090709;
  public static final int mMore = 0x7f09070a;
  public static final int mMultLay = 0x7f09070b;
  public static final int mMultText = 0x7f09070c;
  public static final int mMultiLineGroup = 0x7f09070d;
  public static final int mMultipleRecycler = 0x7f09070e;
  public static final int mName = 0x7f09070f;
  public static final int mNewOrder = 0x7f090710;
  public static final int mNewWeiOrder = 0x7f090711;
  public static final int mNext = 0x7f090712;
  public static final int mNow_phone = 0x7f090713;
  public static final int mNs = 0x7f090714;
  public static final int mNumber = 0x7f090715;
  public static final int mNurEvaluate = 0x7f090716;
  public static final int mNurInformationInfo = 0x7f090717;
  public static final int mNurList = 0x7f090718;
  public static final int mNursLay = 0x7f090719;
  public static final int mNursList = 0x7f09071a;
  /**
   * mNurse and its camel-case extensions take 0x7f09071b to 0x7f09071f. The mNurse_ names follow
   * from 0x7f090720, because 'L' < '_'.
   */
  public static final int mNurse = 0x7f09071b;
  public static final int mNurseAvatar = 0x7f09071c;
  public static final int mNurseBtn = 0x7f09071d;
  public static final int mNurseItem = 0x7f09071e;
  public static final int mNurseList = 0x7f09071f;
  public static final int mNurse_age = 0x7f090720;
  public static final int mNurse_et_content = 0x7f090721;
  public static final int mNurse_item = 0x7f090722;
  /**
   * mNurse_iv_avatar (0x7f090723) and mNurse_iv_avater (0x7f090724) are neighbours with distinct
   * values.
   */
  public static final int mNurse_iv_avatar = 0x7f090723;
  public static final int mNurse_iv_avater = 0x7f090724;
  public static final int mNurse_iv_delete = 0x7f090725;
  public static final int mNurse_iv_head = 0x7f090726;
  public static final int mNurse_iv_img = 0x7f090727;
  public static final int mNurse_iv_layout = 0x7f090728;
  public static final int mNurse_name = 0x7f090729;
  public static final int mNurse_sex = 0x7f09072a;
  public static final int mNurse_tv_commit = 0x7f09072b;
  public static final int mNurse_tv_tel = 0x7f09072c;
  public static final int mOffLine = 0x7f09072d;
  public static final int mOffLineWire = 0x7f09072e;
  public static final int mOnLine = 0x7f09072f;
  public static final int mOnLineWire = 0x7f090730;
  public static final int mOnServiceLayout = 0x7f090731;
  public static final int mOnServiceList = 0x7f090732;
  public static final int mOneToMore = 0x7f090733;
  public static final int mOneToOne = 0x7f090734;
  public static final int mOnline = 0x7f090735;
  public static final int mOnlinePaymentSetting = 0x7f090736;
  public static final int mOrderBaseInfo = 0x7f090737;
  public static final int mOrderBtn = 0x7f090738;
  public static final int mOrderCheckInfo = 0x7f090739;
  public static final int mOrderCheckWindow = 0x7f09073a;
  public static final int mOrderCount = 0x7f09073b;
  public static final int mOrderDetailInfo = 0x7f09073c;
  public static final int mOrderFrom = 0x7f09073d;
  public static final int mOrderList = 0x7f09073e;
  public static final int mOrderNo = 0x7f09073f;
  public static final int mOrderNum = 0x7f090740;
  /**
   * The mOrder_ names group as btn_, then screen, then tv_, which is b < s < t. mOrder_btn_own and
   * mOrder_tv_owm are unrelated values.
   */
  public static final int mOrder_btn_closed = 0x7f090741;
  public static final int mOrder_btn_own = 0x7f090742;
  public static final int mOrder_btn_refund = 0x7f090743;
  public static final int mOrder_btn_service = 0x7f090744;
  public static final int mOrder_screen = 0x7f090745;
  public static final int mOrder_tv_closed = 0x7f090746;
  public static final int mOrder_tv_owm = 0x7f090747;
  public static final int mOrder_tv_refund = 0x7f090748;
  public static final int mOrder_tv_service = 0x7f090749;
  public static final int mOtherList = 0x7f09074a;
  public static final int mOthers = 0x7f09074b;
  public static final int mOurList = 0x7f09074c;
  public static final int mOver = 0x7f09074d;
  public static final int mOwn_tv_sign = 0x7f09074e;
  public static final int mPOS = 0x7f09074f;
  public static final int mPackage = 0x7f090750;
  public static final int mPackageName = 0x7f090751;
  public static final int mPatientList = 0x7f090752;
  public static final int mPatientName = 0x7f090753;
  public static final int mPatientRecyclerView = 0x7f090754;
  public static final int mPatient_item = 0x7f090755;
  public static final int mPayOnWei = 0x7f090756;
  public static final int mPayType = 0x7f090757;
  public static final int mPhone = 0x7f090758;
  public static final int mPic = 0x7f090759;
  public static final int mPic1 = 0x7f09075a;
  public static final int mPic2 = 0x7f09075b;
  public static final int mPic3 = 0x7f09075c;
  public static final int mPic4 = 0x7f09075d;
  public static final int mPicture = 0x7f09075e;
  public static final int mPictureGrid = 0x7f09075f;
  public static final int mPieProgressBarView = 0x7f090760;
  public static final int mPostDoctor = 0x7f090761;
  public static final int mPreview = 0x7f090762;
  public static final int mPrevious = 0x7f090763;
  public static final int mPrice = 0x7f090764;
  public static final int mPriceLay = 0x7f090765;
  public static final int mPriceList = 0x7f090766;
  /**
   * mProcess1, 2, 4 and 5 take 0x7f090767 to 0x7f09076a. mProcesswx and mProcesszfb follow, since
   * digits sort below letters.
   */
  public static final int mProcess1 = 0x7f090767;
  public static final int mProcess2 = 0x7f090768;
  public static final int mProcess4 = 0x7f090769;
  public static final int mProcess5 = 0x7f09076a;
  public static final int mProcesswx = 0x7f09076b;
  public static final int mProcesszfb = 0x7f09076c;
  public static final int mProgress = 0x7f09076d;
  public static final int mProgressText = 0x7f09076e;
  public static final int mProjectList = 0x7f09076f;
  public static final int mPth = 0x7f090770;
  public static final int mQualityBtn = 0x7f090771;
  public static final int mRcSelectImage = 0x7f090772;
  public static final int mReCharged = 0x7f090773;
  public static final int mReal = 0x7f090774;
  public static final int mReckon = 0x7f090775;
  public static final int mRecordList = 0x7f090776;
  /**
   * In the mRecycler names, mRecyclerView (0x7f09077e) and mRecyclerview (0x7f090782) are four
   * apart. mRecyclerViewImage, mRecycler_left and mRecycler_right sit between them by 'V' < '_' <
   * 'v'.
   */
  public static final int mRecyclerDateView = 0x7f090777;
  public static final int mRecyclerImage = 0x7f090778;
  public static final int mRecyclerLeft = 0x7f090779;
  public static final int mRecyclerList = 0x7f09077a;
  public static final int mRecyclerRight = 0x7f09077b;
  public static final int mRecyclerSearchView = 0x7f09077c;
  public static final int mRecyclerTime = 0x7f09077d;
  public static final int mRecyclerView = 0x7f09077e;
  public static final int mRecyclerViewImage = 0x7f09077f;
  public static final int mRecycler_left = 0x7f090780;
  public static final int mRecycler_right = 0x7f090781;
  public static final int mRecyclerview = 0x7f090782;
  public static final int mRefreshLayout = 0x7f090783;
  public static final int mRefund = 0x7f090784;
  public static final int mRefundDetailInfo = 0x7f090785;
  public static final int mRefundId = 0x7f090786;
  public static final int mRefundLay = 0x7f090787;
  public static final int mRefundList = 0x7f090788;
  public static final int mRefundOver = 0x7f090789;
  public static final int mRefundScheduleView = 0x7f09078a;
  public static final int mRefund_tv_sign = 0x7f09078b;
  public static final int mRefunding = 0x7f09078c;
  public static final int mReligion = 0x7f09078d;
  public static final int mReligionLay = 0x7f09078e;
  public static final int mReligionList = 0x7f09078f;
  public static final int mRemark = 0x7f090790;
  public static final int mRemind = 0x7f090791;
  public static final int mReportForm = 0x7f090792;
  public static final int mReportFormDetailInfo = 0x7f090793;
  public static final int mReportMonth = 0x7f090794;
  public static final int mReportToday = 0x7f090795;
  public static final int mReportWeek = 0x7f090796;
  public static final int mRightView = 0x7f090797;
  public static final int mRise = 0x7f090798;
  public static final int mRlRecharge = 0x7f090799;
  public static final int mRlRemark = 0x7f09079a;
  public static final int mRl_add = 0x7f09079b;
  public static final int mRl_add_question = 0x7f09079c;
  /**
   * mRl_bindWX ends the second run at 0x7f09079d. From ll_title that is 0x1dc, or 476 steps,
   * across 477 constants.
   */
  public static final int mRl_bindWX = 0x7f09079d;


    /**
     * tvUserBankL starts the third run at 0x7f090ed8, decimal 2131300056. Blank lines separate the
     * fields here, but the values still rise by one per constant.
     */
    public static final int tvUserBankL = 0x7f090ed8;

    public static final int tvUserReports = 0x7f090ed9;

    public static final int tvValidUntil = 0x7f090eda;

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

    /**
     * tvView1 and tvView2 precede tvViewAction because digits (0x31, 0x32) sort below uppercase
     * letters.
     */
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

    /**
     * tvWeChat (0x7f090ef6), tv_we_chat (0x7f090fe7) and tv_wechat (0x7f090fe8) are three separate
     * constants. The tvWeChat-prefixed names from BindingCode to Rates follow it directly.
     */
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

    /**
     * tvY, tvYUpdate and tvYcl run 0x7f090f11 to 0x7f090f13. 'U' < 'c' places the uppercase suffix
     * first.
     */
    public static final int tvY = 0x7f090f11;

    public static final int tvYUpdate = 0x7f090f12;

    public static final int tvYcl = 0x7f090f13;

    public static final int tvYdd = 0x7f090f14;

    public static final int tvYear = 0x7f090f15;

    public static final int tvYearStatistics = 0x7f090f16;

    public static final int tvYg = 0x7f090f17;

    public static final int tvYnyx = 0x7f090f18;

    public static final int tvYourName = 0x7f090f19;

    /**
     * tvYuan, tvYuan1 and tvYuanLabel take 0x7f090f1a to 0x7f090f1c, because '1' (0x31) < 'L'
     * (0x4c).
     */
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
     * tv_Own (0x7f090f27) follows tvZyTypeL because 'Z' < '_', and it precedes tv_add_project
     * because 'O' < 'a'.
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

    /**
     * tv_cancel, tv_cancel_select and tv_cancle are three values, 0x7f090f43 to 0x7f090f45.
     */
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

    /**
     * tv_hour and tv_hour_dian are adjacent, 0x7f090f73 and 0x7f090f74. tv_minute and
     * tv_minute_dian follow the same pattern further down.
     */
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

    /**
     * tv_name, tv_name_label and tv_name_sex are ordered by 'l' < 's' after the shared "tv_name_".
     */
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

    /**
     * tv_second (0x7f090fbd) and tv_seconds (0x7f090fbe) differ by one trailing letter and by one
     * in value.
     */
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

    public static final int tv_we_chat = 0x7f090fe7;

    public static final int tv_wechat = 0x7f090fe8;

    public static final int tv_with = 0x7f090fe9;

    public static final int tv_withdraw = 0x7f090fea;

    public static final int tv_withdrawal = 0x7f090feb;

    public static final int tv_work_age = 0x7f090fec;

    public static final int tv_year = 0x7f090fed;

    public static final int tv_yq = 0x7f090fee;

    public static final int tv_zhi = 0x7f090fef;

    /**
     * txt_exit follows tv_zhi because at the second character 'v' (0x76) < 'x' (0x78).
     */
    public static final int txt_exit = 0x7f090ff0;

    public static final int txt_stage_idcard_back = 0x7f090ff1;

    public static final int txt_stage_idcard_front = 0x7f090ff2;

    public static final int txt_stage_livness = 0x7f090ff3;

    public static final int typeName = 0x7f090ff4;

    public static final int undergraduateNum = 0x7f090ff5;

    public static final int undergraduateRate = 0x7f090ff6;

    public static final int uniform = 0x7f090ff7;

    public static final int unlabeled = 0x7f090ff8;

    /**
     * up, upDown, upDownStack and up_down take 0x7f090ff9 to 0x7f090ffc. upDown and up_down are
     * separate constants.
     */
    public static final int up = 0x7f090ff9;

    public static final int upDown = 0x7f090ffa;

    public static final int upDownStack = 0x7f090ffb;

    public static final int up_down = 0x7f090ffc;

    public static final int useLogo = 0x7f090ffd;

    public static final int userScanning = 0x7f090ffe;

    /**
     * user_certification is 0x7f090fff and usingTutorials is 0x7f091000. The low 16 bits carry
     * from 0x0fff to 0x1000, yet the step is still exactly one.
     */
    public static final int user_certification = 0x7f090fff;

    public static final int usingTutorials = 0x7f091000;

    /**
     * v1 sorts before v_conventional because '1' (0x31) is below '_'.
     */
    public static final int v1 = 0x7f091001;

    public static final int v_conventional = 0x7f091002;

    public static final int v_edit_codeNum = 0x7f091003;

    /**
     * The six v_img_code names, 0 to 5, take 0x7f091004 to 0x7f091009. The six v_tv_code names
     * take 0x7f09100d to 0x7f091012.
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

    /**
     * The view names sort as text, not as numbers. view1 (0x7f091024), view10 and view11 come
     * before view2 (0x7f091027), and view21, view22 fall between view2 and view3.
     */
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
     * viewIDRegion (0x7f09103e) and viewIdRegion (0x7f09103f) differ only in letter case. 'D'
     * (0x44) < 'd' (0x64) sets their order.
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

    /**
     * viewYg (0x7f091058) ends the camel-case "view" names, and view_01 follows because 'Y' < '_'.
     */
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

    /**
     * view_line, view_line_1, view_line_30 and view_line_order_information are ordered '1' < '3' <
     * 'o' after "view_line_".
     */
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
     * webView (0x7f09108f) and webview (0x7f091092) are three apart, with web_base and
     * web_parent_layout_id between them because 'V' < '_' < 'v'.
     */
    public static final int webView = 0x7f09108f;

    public static final int web_base = 0x7f091090;

    public static final int web_parent_layout_id = 0x7f091091;

    public static final int webview = 0x7f091092;

    public static final int webview_detail = 0x7f091093;

    public static final int wednesday = 0x7f091094;

    public static final int week = 0x7f091095;

    /**
     * wheelView_day, wheelView_month and wheelView_year take 0x7f091096 to 0x7f091098 in
     * alphabetical order of their suffixes.
     */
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

    /**
     * wrap, wrap_content and wrap_reverse run 0x7f0910a2 to 0x7f0910a4, since 'c' < 'r' after
     * "wrap_".
     */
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
     * The 13 zxing_ names span 0x7f0910ac to 0x7f0910b8, a difference of 12. zxing_decode,
     * zxing_decode_failed and zxing_decode_succeeded are separate from the plain decode names.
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
     * zxing_viewfinder_view is the largest value, 0x7f0910b8 or 2131300536, still below
     * Integer.MAX_VALUE (2147483647), so every value is a positive int. Because all values are
     * distinct constant expressions, any of them may serve as case labels in one switch without a
     * duplicate-label error.
     */
    public static final int zxing_viewfinder_view = 0x7f0910b8;

}
