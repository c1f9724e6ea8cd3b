package com.tormedex.manager;

/**
 * Each constant is the integer resource id for a view id name, laid out as 0xPPTTEEEE. PP is the
 * package byte 0x7f, TT is the type byte 0x09 shared by every entry here, and EEEE is the entry
 * index. Because the top byte is 0x7f, every value is positive and nonzero. None can equal 0
 * (Resources.ID_NULL) or -1 (View.NO_ID), so these sentinels never match a real id. All fields are
 * static final int compile-time constants. Java copies their values into every class compiled
 * against them and allows them as switch case labels. If the numbers change, any class compiled
 * against the old values keeps the stale numbers until it is rebuilt.
 */
public final class R$id {
    /**
     * Worked example: 0x7f0901ef splits into package 0x7f, type 0x09 and entry 0x01ef, which is
     * 1*256 + 14*16 + 15 = 495. Each later constant is exactly one higher. The numbers are
     * strictly increasing with no repeats, so no two names here share an id.
     */
    public static final int clPriceL = 0x7f0901ef;
    public static final int clPrivacyPolicy = 0x7f0901f0;
    public static final int clProgress = 0x7f0901f1;
    public static final int clProgressBar = 0x7f0901f2;
    public static final int clProject = 0x7f0901f3;
    public static final int clProjectServer = 0x7f0901f4;
    public static final int clProportion = 0x7f0901f5;
    public static final int clProtocol = 0x7f0901f6;
    public static final int clPublicQrCode = 0x7f0901f7;
    public static final int clPunch = 0x7f0901f8;
    public static final int clPunchRecord = 0x7f0901f9;
    /**
     * clPunchRecord and clPunchRecord2 are separate ids, 0x7f0901f9 and 0x7f0901fa. A lookup with
     * one will not find a view tagged with the other.
     */
    public static final int clPunchRecord2 = 0x7f0901fa;
    public static final int clPurchased = 0x7f0901fb;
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
    public static final int clRemark = 0x7f090209;
    public static final int clRemarkTitle = 0x7f09020a;
    /**
     * clRemark (0x7f090209), clRemarks (0x7f09020b) and cl_remark (0x7f090296) are three unrelated
     * numbers despite the similar names. Pick the one that matches the layout's android:id
     * exactly.
     */
    public static final int clRemarks = 0x7f09020b;
    public static final int clReportName = 0x7f09020c;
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
    public static final int clSelectTime = 0x7f09021e;
    public static final int clSelectTimeL = 0x7f09021f;
    public static final int clSelectTop = 0x7f090220;
    public static final int clServerLayout = 0x7f090221;
    public static final int clServiceArea = 0x7f090222;
    public static final int clServiceDetails = 0x7f090223;
    public static final int clShare = 0x7f090224;
    /**
     * clShare, clShare1 and cl_share (0x7f090224, 0x7f090225, 0x7f09029d) are distinct ids. Code
     * written against one will not reach a view declared with another.
     */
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
    public static final int clTitle = 0x7f090244;
    public static final int clTitleOne = 0x7f090245;
    public static final int clTitleTwo = 0x7f090246;
    public static final int clTk = 0x7f090247;
    public static final int clToBeEffective = 0x7f090248;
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
    public static final int clVerificationCode = 0x7f09025e;
    public static final int clVerify = 0x7f09025f;
    public static final int clView = 0x7f090260;
    public static final int clVoidReason = 0x7f090261;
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
     * Entries are numbered in sorted name order with uppercase letters before '_' and '_' before
     * lowercase, as in ASCII. That is why clYuan (0x26f) comes directly before cl_add_video
     * (0x270). Inserting or removing a name shifts the number of every later entry by one. For
     * example, one extra name sorting before ifRoom would move ifRoom from 0x7f0903df to
     * 0x7f0903e0. Compare ids by field name, never by their numeric value or relative order.
     */
    public static final int clYuan = 0x7f09026f;
    /**
     * The snake_case names run from 0x7f090270 to 0x7f0902a9 and are their own ids. cl_title
     * (0x2a4) is not clTitle (0x244), and cl_top (0x2a5) is not clTop (0x249).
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
    /**
     * cl_invite_btn (0x7f090282) and cl_invite_button (0x7f090283) are two different ids.
     */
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
    /**
     * cl_privacy_policy (0x7f090291) differs from clPrivacyPolicy (0x7f0901f0). Likewise
     * cl_qr_code (0x7f090293) differs from clQrCode (0x7f0901fc).
     */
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
    public static final int cl_work_age = 0x7f0902a9;
    /**
     * clarity sorts after every cl_ entry because 'a' follows '_' in ASCII. Its number therefore
     * follows cl_work_age: 0x2a9, then 0x2aa.
     */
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
     * The comm_alert_ ids (0x7f0902b7 to 0x7f0902bd) are plain ids like the rest. Their shared
     * prefix carries no grouping that the framework enforces.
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
     * findViewById with any of these ids searches only the view tree it is called on. It returns
     * null when no view in that tree carries the id, so a constant existing here does not mean the
     * current layout has such a view.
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
    public static final int daview = 0x7f0902e3;
    public static final int day = 0x7f0902e4;
    public static final int de_frm_backgroud = 0x7f0902e5;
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
    public static final int edRemark = 0x7f090300;
    public static final int ed_actual_name = 0x7f090301;
    public static final int ed_confirm_password = 0x7f090302;
    public static final int ed_password = 0x7f090303;
    public static final int ed_reason = 0x7f090304;
    public static final int ed_tel = 0x7f090305;
    public static final int ed_ver_code = 0x7f090306;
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
    /**
     * Names such as end, fill, gone, horizontal and column sit in the same sorted numbering as
     * view ids. They get their own distinct numbers, so they never collide with a view id.
     */
    public static final int end = 0x7f090318;
    public static final int endTime = 0x7f090319;
    public static final int end_padder = 0x7f09031a;
    public static final int endtimeSelect = 0x7f09031b;
    public static final int enterAlways = 0x7f09031c;
    public static final int enterAlwaysCollapsed = 0x7f09031d;
    public static final int entryPointL = 0x7f09031e;
    public static final int escorterName = 0x7f09031f;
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
    public static final int etCompanyName = 0x7f09032c;
    public static final int etCompanyPhone = 0x7f09032d;
    public static final int etContactTel = 0x7f09032e;
    public static final int etContactTelL = 0x7f09032f;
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
    public static final int etPhone = 0x7f09034f;
    public static final int etPlanName = 0x7f090350;
    public static final int etPrice = 0x7f090351;
    public static final int etPublicName = 0x7f090352;
    public static final int etReason = 0x7f090353;
    public static final int etRefundMoney = 0x7f090354;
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
    public static final int etTel24 = 0x7f09035f;
    public static final int etTestValue = 0x7f090360;
    public static final int etTitle = 0x7f090361;
    public static final int etTzjcRemarks = 0x7f090362;
    public static final int etVerification = 0x7f090363;
    public static final int etVerificationCode = 0x7f090364;
    public static final int etVerify = 0x7f090365;
    public static final int etVerifyCode = 0x7f090366;
    public static final int etVideoName = 0x7f090367;
    public static final int etYourName = 0x7f090368;
    public static final int et_address = 0x7f090369;
    /**
     * et_ names and et-prefixed camelCase names are separate ids. For example, et_remark
     * (0x7f090378) is not etRemark (0x7f090355), and et_name (0x7f090371) is not etName
     * (0x7f09034c).
     */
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
     * The exo_ ids (0x7f090380 to 0x7f090394) share the one id type byte 0x09 with the app's own
     * ids. A layout can reuse one of these names and get the same number.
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
    public static final int fill = 0x7f09039c;
    public static final int fill_horizontal = 0x7f09039d;
    public static final int fill_vertical = 0x7f09039e;
    public static final int filled = 0x7f09039f;
    public static final int firstLevel = 0x7f0903a0;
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
     * goToCertification (0x7f0903b4) and go_to_certification (0x7f0903b6) are distinct.
     * goToWorkNoClocking sits between them only because of sort order.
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
    public static final int guideline1 = 0x7f0903be;
    public static final int guideline3 = 0x7f0903bf;
    public static final int guideline4 = 0x7f0903c0;
    public static final int hasBeenDelegated = 0x7f0903c1;
    public static final int hasDetailAuth = 0x7f0903c2;
    /**
     * headUrl (0x7f0903c3) and headerUrl (0x7f0903c4) are two ids one apart in number. A typo
     * between them fails silently: the lookup finds no view instead of raising a compile error.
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
    public static final int iOSLoadingView = 0x7f0903d5;
    public static final int icon = 0x7f0903d6;
    public static final int icon1 = 0x7f0903d7;
    public static final int icon_birthday = 0x7f0903d8;
    public static final int icon_group = 0x7f0903d9;
    public static final int icon_right = 0x7f0903da;
    public static final int idCard = 0x7f0903db;
    public static final int id_city = 0x7f0903dc;
    public static final int id_district = 0x7f0903dd;
    public static final int id_province = 0x7f0903de;
    /**
     * Last entry in this table. 0x03df is 3*256 + 13*16 + 15 = 991, so the table covers entry
     * indices 495 to 991, which is 497 consecutive ids.
     */
    public static final int ifRoom = 0x7f0903df;
}
