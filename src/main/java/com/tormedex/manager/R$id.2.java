package com.tormedex.manager;

/**
 * Compile-time constants: each static final int here is copied into every class that reads it when
 * that class is compiled. If a value changes, any class built against the old value keeps the old
 * number until it is recompiled. Because the fields are constant expressions, they can also be
 * used as switch case labels, which non-final fields could not.
 */
public final class R$id {
  /**
   * Worked example of the standard Android resource ID layout 0xPPTTEEEE: 0x7f0905c1 splits into
   * package byte 0x7f, type byte 0x09 and entry 0x05c1, which is 1473. Every constant in this
   * class shares the 0x7f09 prefix, so only the low 16 bits tell two IDs apart.
   */
  public static final int ll_title = 0x7f0905c1;
  public static final int ll_top_time = 0x7f0905c2;
  public static final int ll_two = 0x7f0905c3;
  /**
   * The names are sorted by character code, not alphabetically ignoring case and punctuation. That
   * is why lltotalDays ('l' is 0x6C) comes after ll_two ('_' is 0x5F), and each value is exactly
   * one more than the line before it.
   */
  public static final int lltotalDays = 0x7f0905c4;
  public static final int loAlertButtons = 0x7f0905c5;
  public static final int loAlertHeader = 0x7f0905c6;
  public static final int loadView = 0x7f0905c7;
  public static final int load_more_load_end_view = 0x7f0905c8;
  public static final int load_more_load_fail_view = 0x7f0905c9;
  public static final int load_more_loading_view = 0x7f0905ca;
  public static final int loading = 0x7f0905cb;
  public static final int loading_progress = 0x7f0905cc;
  public static final int loading_progressBar = 0x7f0905cd;
  public static final int loading_text = 0x7f0905ce;
  public static final int loading_view = 0x7f0905cf;
  public static final int logon = 0x7f0905d0;
  public static final int lv_care_plan = 0x7f0905d1;
  public static final int lv_program = 0x7f0905d2;
  /**
   * mALiPay (0x7f0905d3) sorts ahead of mAbout because uppercase 'L' (0x4C) is lower than
   * lowercase 'b' (0x62). Position in this list follows character codes, not meaning.
   */
  public static final int mALiPay = 0x7f0905d3;
  public static final int mAbout = 0x7f0905d4;
  public static final int mAccountType = 0x7f0905d5;
  public static final int mAddAttendance = 0x7f0905d6;
  /**
   * mAddrees and mAddress are separate IDs, 0x7f0905d7 and 0x7f0905d8. A lookup by one never finds
   * a view tagged with the other. Renaming either to match the other would make the two names
   * collide.
   */
  public static final int mAddrees = 0x7f0905d7;
  public static final int mAddress = 0x7f0905d8;
  /**
   * Names that differ only by a suffix get neighbouring values: mAdmin is 0x7f0905d9 and mAge is
   * 0x7f0905da. An adjacent number says nothing about the two views being related in a layout.
   */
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
  public static final int mBtnConfirm = 0x7f0905f7;
  /**
   * Same ordering rule: mBtnConfirm ('C' is 0x43) sorts before mBtn_cancel ('_' is 0x5F), so the
   * underscore forms follow the camel-case one.
   */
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
  public static final int mCan = 0x7f090606;
  public static final int mCancel = 0x7f090607;
  public static final int mCancelList = 0x7f090608;
  public static final int mCancelTime = 0x7f090609;
  public static final int mCancelWire = 0x7f09060a;
  /**
   * mCancle (0x7f09060b) is a different ID from mCancel (0x7f090607). Each must be used exactly as
   * spelled wherever the view is referenced.
   */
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
  public static final int mChangePwd_et_new = 0x7f09061d;
  public static final int mChangePwd_et_old = 0x7f09061e;
  public static final int mChangePwd_et_sure = 0x7f09061f;
  public static final int mChangePwd_ll = 0x7f090620;
  public static final int mChangePwd_tv_commit = 0x7f090621;
  public static final int mChanleLay = 0x7f090622;
  public static final int mChargeLay = 0x7f090623;
  public static final int mCheck = 0x7f090624;
  /**
   * Numbered variants such as mCheck, mCheck1 and mCheck2 (0x624, 0x625, 0x626 in the low bits)
   * are independent IDs. Code that loops over them must list each name; it cannot assume the next
   * value belongs to the next variant once other names are added between them.
   */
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
  public static final int mCl_bottom_yhxy = 0x7f09063c;
  public static final int mCl_center_title = 0x7f09063d;
  public static final int mCl_code = 0x7f09063e;
  public static final int mCl_text_call = 0x7f09063f;
  public static final int mCl_text_phone = 0x7f090640;
  public static final int mCl_title = 0x7f090641;
  public static final int mCl_title_label = 0x7f090642;
  public static final int mCl_top_title = 0x7f090643;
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
   * mDelet (0x7f090666), mDelete (0x7f090667) and mDelete1 (0x7f090668) are three distinct IDs.
   * Swapping one name for another points at a different view, or at none.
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
   * mEd_Questionnaire through mEd_text come before mEdit because '_' (0x5F) is lower than 'i'
   * (0x69). Their values therefore run 0x672 to 0x675, ahead of mEdit at 0x676.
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
  /**
   * The four mEmploy_ entries and the four mHealth_ entries share the same suffixes (iv_delete,
   * iv_img, iv_layout, tv_commit) but have different IDs. A lookup must use the full prefixed name
   * to reach the view in the intended layout.
   */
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
   * The names are case-sensitive. mICon (0x7f0906bc), mICon1 (0x7f0906bd) and mIcon (0x7f0906be)
   * are three separate IDs. The two capital-C forms sort first because 'C' (0x43) is lower than
   * 'c' (0x63).
   */
  public static final int mICon = 0x7f0906bc;
  public static final int mICon1 = 0x7f0906bd;
  /**
   * mIcon sorts after mICon1 because the comparison is decided at the third character, 'c' versus
   * 'C', before the trailing '1' is ever reached.
   */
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
  public static final int mMain_tb_fl = 0x7f0906fc;
  public static final int mMain_user_head = 0x7f0906fd;
  public static final int mMain_userhead = 0x7f0906fe;
  public static final int mMain_username = 0x7f0906ff;
  public static final int mMain_v1 = 0x7f090700;
  /**
   * mMaster (0x7f090701) directly follows mMain_v1 (0x7f090700), because "mMai..." sorts before
   * "mMas...". Here the entry number carries into the next hundred-hex block with no gap.
   */
  public static final int mMaster = 0x7f090701;
  public static final int mMealList = 0x7f090702;
  public static final int mMealName = 0x7f090703;
  public static final int mMealPrice = 0x7f090704;
  /**
   * mMessageList (0x7f090705) and mMessgeLsit (0x7f090706) are separate IDs. A view that carries
   * one is not found by a lookup on the other.
   */
  public static final int mMessageList = 0x7f090705;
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
  public static final int mNurse = 0x7f09071b;
  public static final int mNurseAvatar = 0x7f09071c;
  public static final int mNurseBtn = 0x7f09071d;
  public static final int mNurseItem = 0x7f09071e;
  public static final int mNurseList = 0x7f09071f;
  public static final int mNurse_age = 0x7f090720;
  public static final int mNurse_et_content = 0x7f090721;
  public static final int mNurse_item = 0x7f090722;
  /**
   * mNurse_iv_avatar (0x7f090723) and mNurse_iv_avater (0x7f090724) differ by one letter but are
   * distinct IDs. This is also distinct from mNurseAvatar (0x7f09071c).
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
  /**
   * mPOS (0x7f09074f) sorts before mPackage because 'O' (0x4F) is lower than 'a' (0x61). Uppercase
   * runs like this always precede the lowercase names that share the same first letters.
   */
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
  public static final int mRecyclerDateView = 0x7f090777;
  public static final int mRecyclerImage = 0x7f090778;
  public static final int mRecyclerLeft = 0x7f090779;
  public static final int mRecyclerList = 0x7f09077a;
  public static final int mRecyclerRight = 0x7f09077b;
  public static final int mRecyclerSearchView = 0x7f09077c;
  public static final int mRecyclerTime = 0x7f09077d;
  /**
   * mRecyclerView (0x7f09077e) and mRecyclerview (0x7f090782) differ only in letter case, so they
   * are two different IDs. The three entries between them sort there because 'V' (0x56) is lower
   * than 'v' (0x76).
   */
  public static final int mRecyclerView = 0x7f09077e;
  public static final int mRecyclerViewImage = 0x7f09077f;
  /**
   * mRecycler_left and mRecycler_right (0x7f090780, 0x7f090781) are not the same IDs as
   * mRecyclerLeft and mRecyclerRight (0x7f090779, 0x7f09077b). The underscore forms sort after
   * every camel-case mRecycler name except the all-lowercase mRecyclerview.
   */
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
   * This is the last and highest entry, 0x79d (1949). Counting from 0x5c1 (1473), that gives 1949
   * - 1473 + 1 = 477 constants with no gaps and no repeated value. Code that needs a view should
   * refer to it by name, not by the literal number.
   */
  public static final int mRl_bindWX = 0x7f09079d;
}
