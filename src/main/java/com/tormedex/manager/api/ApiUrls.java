/*
 * Holds the client's server endpoint addresses as public static strings, plus a bucket name and a
 * fixed byte array. Nearly every address is built at class initialization by appending a path that
 * begins with "/" to host. Static initializers run in textual order, so host already has its value
 * when each path field reads it. The resulting strings are computed once and do not follow later
 * assignments to host. Callers read the fields directly; the class declares no methods and sends
 * no requests itself.
 */
package com.tormedex.manager.api;

/**
 * Every member is static and the class declares no constructor, so the compiler supplies a public
 * no-argument one; an instance would hold no state of its own.
 */
public class ApiUrls {
	/**
	 * This is the only final field here, and final fixes only which array the field refers to. The
	 * eight elements stay writable through the field, and every reader shares that one array
	 * instance.
	 */
	public static final byte[] shuffleOrder = new byte[]{2, 4, 6, 8, 1, 3, 5, 7};
	/**
	 * A plain literal that is not derived from host, so changing the server address leaves it
	 * untouched. Being public and non-final, any assignment to it is seen by every later reader.
	 */
	public static String imageBucket = "tormedex-image";
	/**
	 * Has no trailing slash because every derived path starts with "/". Reassigning host at run
	 * time changes none of the fields below, since they were concatenated during class
	 * initialization. It must stay declared above its users: a static initializer cannot read a
	 * later-declared field by its simple name, and the compiler rejects such a forward reference.
	 */
	public  static String host = "https://ops.example";

	public static String login = host + "/api/user/login";
	/**
	 * The account-recovery paths sit under /api/user alongside login. Each field is an independent
	 * non-final String, so replacing one at run time affects no other field.
	 */
	public static String forgetPwdValidateCode = host + "/api/user/send/forget/pwd/validate/code";
	public static String resetPwd = host + "/api/user/reset/pwd"; //重置密码

	/**
	 * From here to escortOrderUpdate the fields are grouped by prefix, first /api/user and then
	 * /api/order. Changing any character in a path literal changes the URL that callers will
	 * request.
	 */
	public static String mainInfo = host + "/api/user/get/main/info"; //首页信息
	public static String waitAcceptCount = host + "/api/user/get/waitaccepi/count"; //等待接单人数
	public static String messageList = host + "/api/user/get/message/list"; //消息列表
	public static String updatePwd = host + "/api/user/update/pwd"; //更新密码
	public static String cleanMessage = host + "/api/user/clean/message"; //清空消息列表
	public static String loginByMobile = host + "/api/user/login/by/mobile"; //手机号登录
	public static String loginVerifyCode = host + "/api/user/get/login/verfy/code"; //登录验证码
	/**
	 * The /api/order block starts here. The patient-name lookups for ordinary and refunding orders
	 * are separate endpoints (this one and refundOrderByPatientName) with different paths.
	 */
	public static String orderListByPatientName = host + "/api/order/get/list/by/patient/name"; //根据客户名称获取订单列表
	public static String paymentRecord = host + "/api/order/get/payment/record"; //缴费记录
	public static String deletePaymentRecord = host + "/api/order/delete/payment/record"; //删除缴费记录
	public static String addOrUpdatePaymentRecord = host + "/api/order/add/or/update/payment/record"; //新增或修改缴费记录
	public static String endOrder = host + "/api/order/end/order"; //完结订单
	public static String refundBillList = host + "/api/order/get/refund/bill/list"; //获取退款订单列表
	public static String refundBillRecord = host + "/api/order/get/refund/bill/record"; //查看退款订单详情
	/**
	 * Holds exactly the same string as serialNumberRefundAlt further down. Because they are two
	 * separate non-final fields, assigning a new value to one leaves the other at its original
	 * address.
	 */
	public static String serialNumberRefund = host + "/api/order/serial/number/refund"; //退款接口
	public static String refundOrderByPatientName = host + "/api/order/get/refund/order/by/patient/name"; //根据患者名称获取退款中的订单列表
	public static String addEscortOrder = host + "/api/order/add/escort/order"; //添加陪护订单
	public static String arrearsList = host + "/api/order/get/arrears/list"; //欠款列表
	public static String endInfoRefund = host + "/api/order/endinfo/refund"; //完结退款信息
	public static String waitAcceptList = host + "/api/order/get/waitaccepi/list"; //等待接单列表
	public static String orderServicing = host + "/api/order/orderserviceing"; //服务中订单
	public static String escortOrderUpdate = host + "/api/order/escortorder/udpate"; //更新陪护订单

	/**
	 * 1.2关于订单操作的接口
	 */
	public static String serviceingList12 = host + "/api/order/get/serviceing/list/1.2"; //获取服务中的列表
	public static String endList12 = host + "/api/order/get/end/list/1.2"; //获取已完结的列表
	public static String orderInfo12 = host + "/api/order/get/order/info/1.2"; //获取订单的信息概况
	/**
	 * Unlike its neighbours, this path lives under /api/escortor rather than /api/order, so it is
	 * a separate address from orderInfo12 even though both describe an order overview.
	 */
	public static String escortorOrderInfo = host + "/api/escortor/order/info"; //获取订单的信息概况（护工端专用接口）
	public static String orderDetailInfo12 = host + "/api/order/get/order/detail/info/1.2"; //获取订单的详细信息
	public static String checkworkList12 = host + "/api/order/get/checkwork/list/1.2"; //获取销项列表
	public static String checkworkEscorterPriceList12 = host + "/api/order/get/checkwork/escorterprice/list/1.2"; //获取当前可销的护工工价
	public static String addCheckworkRecord12 = host + "/api/order/add/checkwork/record/1.2"; //添加销项任务
	public static String editCheckworkRecord12 = host + "/api/order/edit/checkwork/record/1.2"; //编辑销项任务
	public static String deleteCheckworkRecord12 = host + "/api/order/del/checkwork/record/1.2"; //删除销项任务
	public static String cancelReservation12 = host + "/api/order/cancel/reservation/1.2"; //取消预约
	public static String orderCancelList12 = host + "/api/order/get/order/cancel/list/1.2"; //取消订单列表

	/**
	 * 支付
	 */
	public static String micropay = host + "/api/pay/micropay"; //微信支付
	/**
	 * Sits next to micropay under the /api/pay prefix; the two are distinct paths and share only
	 * the prefix.
	 */
	public static String checkPaySuccess = host + "/api/pay/check/pay/is/success"; //检查支付是否成功
	/**
	 * Although listed under the payment heading, this path is under /api/order, like the
	 * order-service fields that follow.
	 */
	public static String changeEscorterServiceOrder = host + "/api/order/chang/escorter/escort/order/service"; //更换护工

	/**
	 * 订单服务
	 */
	public static String stopEscortOrderService = host + "/api/order/stop/escort/order/service"; //订单暂停
	/**
	 * Pausing and restarting an order service use two separate paths that differ only in "stop"
	 * versus "start".
	 */
	public static String startEscortOrderService = host + "/api/order/start/escort/order/service"; //订单重启
	public static String deleteEscortOrderServiceList = host + "/api/order/del/escort/order/service/list"; //删除排期
	public static String hospitalSetmealTypeList = host + "/api/order/get/hospital/setmeal/type/list"; //获取医院配置的护理类型列表
	public static String hospitalSetmealList = host + "/api/order/get/hospital/setmeal/list"; //获取医院配置的套餐列表

	/**
	 * 护工相关接口
	 */
	public static String hospitalList = host + "/api/buz/get/hospital/list"; //医院列表
	/**
	 * The /api/buz block begins here. Most of these paths start with "/api/buz/get/" for reads,
	 * while writes use other verbs such as add, updat, del, fire or set right after /api/buz.
	 */
	public static String escorterList = host + "/api/buz/get/escorter/list"; //所有的护工列表
	public static String departmentList = host + "/api/buz/get/department/list"; //科室列表
	public static String serviceingPatient = host + "/api/buz/get/serviceing/patient"; //服务中的患者信息
	public static String searchPatient = host + "/api/buz/search/patient"; //搜索患者信息
	public static String escorterInfo = host + "/api/buz/get/escorter/info"; //护工个人信息
	/**
	 * The month and day schedule paths differ only in their final segment, "by/month" versus
	 * "by/day".
	 */
	public static String escorterWorkByMonth = host + "/api/buz/get/escorter/work/by/month"; //本月已排班
	public static String escorterWorkByDay = host + "/api/buz/get/escorter/work/by/day"; //今日已排班
	public static String escorterAchievementByTime = host + "/api/buz/get/escorter/achievement/by/time"; //护工绩效数据
	public static String fireEscorter = host + "/api/buz/fire/escorter"; //解雇护工
	public static String escorterSkills = host + "/api/buz/get/escorter/skills"; //护工技能
	public static String allSkills = host + "/api/buz/get/all/skills"; //所有技能
	public static String escorterCertificates = host + "/api/buz/get/escorter/certificates"; //护工证书
	public static String sendValidateCode = host + "/api/buz/send/validate/code"; //发送短信验证码
	public static String addEscorter = host + "/api/buz/add/escorter"; //添加护工
	public static String updateEscorter = host + "/api/buz/updat/escorter"; //修改护工
	public static String deleteEscorterPicture = host + "/api/buz/del/escorterpicture"; //删除护工证书
	/**
	 * The three work-report paths share "/api/buz/work/report/" and differ only in the last
	 * segment.
	 */
	public static String workReportToday = host + "/api/buz/work/report/tody"; //工作报告今日
	public static String workReportWeek = host + "/api/buz/work/report/week"; //工作报告本周
	public static String workReportMonth = host + "/api/buz/work/report/month"; //工作报告本月
	public static String payAmountRecord = host + "/api/buz/payamount/record"; //收费管理记录
	public static String notSignHospitalPageList = host + "/api/buz/get/notsignhospital/page/list"; //未签约医院列表
	/**
	 * Both not-signed-hospital paths start with "/api/buz/get/notsignhospital"; the paged variant
	 * appends "/page/list" where this one appends only "/list".
	 */
	public static String notSignHospitalList = host + "/api/buz/get/notsignhospital/list"; //添加护工，待合作医院列表
	public static String religions = host + "/api/buz/get/religions"; //宗教信仰
	public static String hospitalContainsBreakoffList = host + "/api/buz/get/hospital/contains/breakoff/list"; //医院列表（包含已中断合作的医院）

	/**
	 * 护工账号设置
	 */
	public static String updateEscortorMobile = host + "/api/user/update/escortor/mobile"; //修改护工手机号
	/**
	 * This path and updateEscortorMobile above are separate /api/user addresses. One is for the
	 * code request and the other for the mobile update itself.
	 */
	public static String updateEscortorMobileVerifyCode = host + "/api/user/get/update/escortor/mobile/verfy/code"; //修改护工手机号验证码

	/**
	 * 护工投诉处理
	 */
	public static String complainPageList = host + "/api/buz/getcomplain/page/list"; //投诉处理列表（翻页）
	/**
	 * The complaint paths share the /api/buz prefix. The list path uses the joined segment
	 * "getcomplain", while the detail path has "get/getcomplain"; each must be kept exactly as
	 * written.
	 */
	public static String complainInfo = host + "/api/buz/get/getcomplain/info"; //获取投诉详情
	public static String escortComplainProcessing = host + "/api/buz/escortcomplain/processiong"; //处理护工投诉

	/**
	 * 服务评价
	 */
	public static String serviceJudgePageList = host + "/api/buz/getservicejudge/page/list"; //服务评价列表（翻页）
	public static String judgeInfo = host + "/api/buz/get/getjudge/info"; //获取服务评价详情

	/**
	 * 陪护日志
	 */
	public static String escortDiaryPageList = host + "/api/buz/getescortdiary/page/list"; //陪护日志列表（翻页）
	public static String deleteEscortDiary = host + "/api/buz/delete/escort/diary"; //删除护工陪护日志
	public static String addOrUpdateEscortDiary = host + "/api/buz/add/or/update/escort/diary"; //新增或修改护工陪护日志
	/**
	 * Built as escortDiaryPageList's path with "/byorderid" appended:
	 * "/api/buz/getescortdiary/page/list" becomes "/api/buz/getescortdiary/page/list/byorderid".
	 */
	public static String escortDiaryPageListByOrderId = host + "/api/buz/getescortdiary/page/list/byorderid"; //按订单的陪护日志列表（翻页）

	/**
	 * 护理项目-科室
	 */
	public static String servicetypeDepartmentList = host + "/api/buz/getservicetype/department/list"; //护理项目-科室获取
	public static String updateServicetypeDepartment = host + "/api/buz/update/servicetype/department"; //护理项目-护理类型科室修改

	/**
	 * 护工价格
	 */
	public static String escortPriceManagerList = host + "/api/buz/escort/pricemanager/list"; //护工价格列表
	/**
	 * The price-manager paths mix "priceManager" and "pricemanager" in their segments. URL paths
	 * are case-sensitive, so the casing in each literal decides which address is requested.
	 */
	public static String saveEscortPriceManager = host + "/api/buz/save/escort/priceManager"; //护工价格保存
	public static String deleteEscortPriceManager = host + "/api/buz/delete/escort/pricemanager"; //护工价格删除
	public static String escortPriceManagerDetail = host + "/api/buz/get/escort/pricemanager/detail"; //护工价格明细

	/**
	 * 待办数量
	 */
	public static String unHandleComplainCount = host + "/api/buz/get/un/handle/complain/count"; //待处理投诉数量

	/**
	 * 护工绩效接口
	 */
	public static String metEscortorAchievementOfHospital = host + "/api/buz/get/escortor/achievement/of/hospital"; //指定医院护工绩效列表
	public static String escortorAchievementDetail = host + "/api/buz/get/escortor/achievement/detail"; //指定护工绩效详情
	/**
	 * The escortor-side achievement paths repeat the /api/buz/get ones under the prefix
	 * "/api/escortor/order/get". For example, ".../escortor/achievement/detail" appears under both
	 * prefixes.
	 */
	public static String escortorOrderAchievementDetail = host + "/api/escortor/order/get/escortor/achievement/detail"; //指定护工绩效详情（护工端接口）
	public static String escortorAchievementOfTotal = host + "/api/buz/get/escortor/achievement/of/total"; //护工总绩效
	public static String escortorOrderAchievementOfTotal = host + "/api/escortor/order/get/escortor/achievement/of/total"; //护工端总绩效

	/**
	 * 版本信息
	 */
	public static String versionInfo = host + "/api/sys/version/info"; //版本信息

	/**
	 * 资源
	 */
	public static String aliAccess = host + "/api/sys/ali/access"; //获取阿里资源访问信息
	/**
	 * Pairs with aliAccess above. Both sit under /api/sys/ali and differ only in the last segment.
	 */
	public static String aliDelAccess = host + "/api/sys/ali/delaccess"; //删除阿里资源

	/**
	 * 城市列表
	 */
	public static String cityTreeList = host + "/api/sys/city/treelist";

	/**
	 * 搜索护工管家公司下的用户
	 */
	public static String searchEscortCompanyManagerOfPersonGroup = host + "/api/user/search/escort/company/manager/of/person/group"; //搜索护工管家公司下的用户

	/**
	 * 方案
	 */
	public static String escortSchemeDiaryList = host + "/api/escort/scheme/diary/list";//方案日志列表
	/**
	 * The scheme paths are split between two prefixes, /api/escort/scheme and /api/scheme/task.
	 * Each field must keep its own prefix, since the same tail under the other prefix is a
	 * different URL.
	 */
	public static String taskListByEscortOrder = host + "/api/scheme/task/list/by/eecort/order"; //该订单的所有一级任务列表
	public static String escortSchemeItemUnit = host + "/api/escort/scheme/item/unit";  //方案项目单元
	public static String taskMonitorByHospital = host + "/api/scheme/task/monitor/by/hospital";  //按医院获取任务列表
	public static String taskMonitorByItem = host + "/api/scheme/task/monitor/by/item"; //按护理项获取任务列表
	public static String taskHas = host + "/api/scheme/task/has";   //查看是否存在任务
	public static String taskSubmit = host + "/api/scheme/task/submit";  //签到签离
	public static String setSchemeToEscortOrder = host + "/api/escort/scheme/set/to/escort/order";  //给订单增加项目方案
	public static String updateItemExecutor = host + "/api/escort/scheme/item/update/executor";  //修改订单方案执行人
	public static String orderItemList = host + "/api/escort/scheme/order/item/list";  //订单方案+项目
	public static String schemeList = host + "/api/escort/scheme/list";  //所有方案
	public static String taskListByItemOrderList = host + "/api/scheme/task/list/by/item/order/list";  //获取当前订单下该项目的任务列表
	/**
	 * The person-group paths return to the /api/user prefix, though they are listed among the
	 * scheme fields.
	 */
	public static String personGroup = host + "/api/user/get/person/group";  //获取护工管家公司分组列表
	public static String personGroupDetail = host + "/api/user/get/person/group/detail";  //获取护工管家公司/分组下的人员列表
	public static String unPersonGroupManager = host + "/api/user/get/un/person/group/manager";  //获取未分组的管理员列表

	/**
	 * 方案（护工端）
	 */
	public static String escortorTaskListByEscortOrder = host + "/api/escortor/scheme/task/list/by/eecort/order"; //该订单的所有一级任务列表（护工端接口）
	/**
	 * The escortor-side task paths insert "/escortor" after "/api". For example,
	 * "/api/scheme/task/submit" becomes "/api/escortor/scheme/task/submit" for escortorTaskSubmit.
	 */
	public static String escortorTaskListByItemOrderList = host + "/api/escortor/scheme/task/list/by/item/order/list"; //获取某个一级任务的所有子任务（护工端接口）
	public static String escortorTaskSubmit = host + "/api/escortor/scheme/task/submit";//签到签离  （护工端接口）
	/**
	 * Though listed under the escortor-side heading, this and the next four paths carry no
	 * escortor segment and stay under /api/escort/scheme.
	 */
	public static String deleteItemOfOrder = host + "/api/escort/scheme/del/item/of/order";    //删除订单该项目
	public static String schemeItemList = host + "/api/escort/scheme/item/list";    //方案项目列表
	public static String addItemForOrder = host + "/api/escort/scheme/add/item/for/order";   //给订单方案增加项目
	public static String updateItemOfOrder = host + "/api/escort/scheme/update/item/of/order";   //修改订单方案项目
	public static String orderItemDiaryDetail = host + "/api/escort/scheme/order/item/dairy/detail";   //订单方案项日志详情

	/**
	 * The agent-id lookups differ only in "manager" versus "escortor" after "/api/agent/",
	 * matching the account type that the neighbouring comments name.
	 */
	public static String managerGetAgentId = host + "/api/agent/manager/get/agentId";   //通过机构账号获取代理商id
	public static String escortorGetAgentId = host + "/api/agent/escortor/get/agentId";   //通过护工账号获取代理商id

	public static String bisinessItemList = host + "/api/agent/bisiness/item/list";   //代理商业务项目列表
	public static String setBusinessItem = host + "/api/agent/set/business/item";   //设置代理商业务项目
	public static String getBeAgentVerifyCode = host + "/api/agent/get/be/agent/verfy/code";   //申请成为代理商，获得验证码
	public static String managerBeAgent = host + "/api/agent/manager/be/agent";   //机构账号申请成为代理商
	public static String escortorBeAgent = host + "/api/agent/escortor/be/agent";   //护工账号申请成为代理商

	/**
	 * These agent paths, the spread-code, QR and withdraw endpoints, all share "/api/agent/". The
	 * withdraw path contains the mixed-case segment "WithdrawStatus", which must be kept as
	 * written.
	 */
	public static String businessItemSpreadCode = host + "/api/agent/get/business/item/spread/code";   //根据产品获取推广码
	public static String receivablesQrcode = host + "/api/agent/receivables/qrcode";   //收款二维码
	public static String withdrawStatusApply = host + "/api/agent/WithdrawStatus/apply";   //提现申请

	public static String updateMangerInfo = host + "/api/user/update/manger/info";   //更新机构账号的信息
	public static String updateEscorterVedioIntroduce = host + "/api/user/update/escorter/vedioIntroduce";   //更新护工个人视频介绍
	/**
	 * The prefixes /api/escorter and /api/escortor both occur in this class as distinct path
	 * roots. A field's prefix cannot be switched to the other spelling without changing the URL it
	 * names.
	 */
	public static String escorterUpdateIntroduce = host + "/api/escorter/update/introduce";   //修改护工 简单介绍
	public static String escorterUpdateVedioIntroduce = host + "/api/escorter/update/vedioIntroduce";    //修改护工  视频介绍
	public static String escorterLogin = host + "/api/escorter/login";    //护工登陆
	public static String escorterUpdatePassword = host + "/api/escorter/update/password";    //护工修改密码
	public static String escortorAccountDetail = host + "/api/agent/escortor/account/detail";    //护工账户明细
	public static String escorterListForInsure = host + "/api/buz/get/escorter/list/for/insure";    //护工意外保险专用护工列表
	public static String funnelMark = host + "/api/sys/funnel/mark";    //页面打点

	/**
	 * The full path is host plus a single long literal. It shares "/api/escorter/insure/" with
	 * setInsureOrderDetailTagName below.
	 */
	public static String insureOrderDetailTagNameList = host + "/api/escorter/insure/get/escorter/insure/order/detail/tagName/list/from/escorter/angle";    //护工标签列表
	public static String setInsureOrderDetailTagName = host + "/api/escorter/insure/set/escorter/insure/order/detail/tagName";    //护工设置标签


	/**
	 * 微信
	 */
	public static String weixinLoginManager = host + "/api/weixin/login/manager";    //管理端登录
	/**
	 * The four WeChat login paths share "/api/weixin/login/". The accountId variants append
	 * "/accountId" to the manager and escorter paths: "/api/weixin/login/manager" becomes
	 * "/api/weixin/login/manager/accountId".
	 */
	public static String weixinLoginEscorter = host + "/api/weixin/login/escorter";    //护工端登录
	public static String weixinLoginManagerAccountId = host + "/api/weixin/login/manager/accountId";    //accountId登录
	public static String weixinLoginEscorterAccountId = host + "/api/weixin/login/escorter/accountId";    //accountId登录

	public static String bindWeixinEscortApp = host + "/api/user/bindWeixin/escortApp";    //管理员绑定微信
	public static String escorterBindWeixinEscortApp = host + "/api/escorter/bindWeixin/escortApp";    //护工绑定微信
	/**
	 * Holds the same string as removeWeixinBindAlt on the next line. Each is its own mutable
	 * field, so reassigning one leaves the other at the original address.
	 */
	public static String removeWeixinBind = host + "/api/weixin/login/remove/weixin/bind";    //解除微信绑定
	public static String removeWeixinBindAlt = host + "/api/weixin/login/remove/weixin/bind";    //解除微信绑定


	/**
	 * 签约管理
	 */
	public  static String signingList = host+"/api/order/get/signing/list";   //获取签约列表
	/**
	 * Written as host+"..." without spaces; the concatenation and the result are the same as in
	 * the other fields.
	 */
	public  static String sendSigningSms = host+"/api/order/send/signing/sms";  //发送电子签约
	public  static String signingUnderLine = host+"/api/order/signing/under/line";  //线下签约


	/**
	 * 预约管理
	 */
	public  static String servicePreList = host+"/api/order/service/pre/list";  //预约订单列表
	/**
	 * The appointment paths sit under /api/order, except escortorServicePreList, which uses
	 * /api/escortor/order. The cancel path's segment "cancle" must be kept as written.
	 */
	public  static String todayServicePreList = host+"/api/order/today/service/pre/list";  //当天所有预约订单
	public  static String handleServicePre = host+"/api/order/handle/service/pre"; //处理预约订单
	public  static String cancelServicePre = host+"/api/order/cancle/service/pre"; //取消预约订单
	public  static String escortorServicePreList = host+"/api/escortor/order/service/pre/list"; //预约列表--护工
	/**
	 * Listed among the appointment fields, but this path is under /api/sys and setHospitalPhoneNo
	 * is under /api/buz.
	 */
	public  static String mobileHeadList = host+"/api/sys/mobile/head/list"; //手机号头三位列表
	public  static String setHospitalPhoneNo = host+"/api/buz/set/hospital/phoneNo"; //设置医院号码




	/**
	 * From here through additionalFeeRefundList, most paths share "/api/escort/additional/fee/".
	 * The exception is serialNumberRefundAlt, which uses /api/order.
	 */
	public  static String additionalFeeItemList =  host + "/api/escort/additional/fee/item/list";  //附加费用项目列表
	public  static String additionalFeeSaveItem =  host + "/api/escort/additional/fee/save/item"; //保存附加费用项目
	public  static String additionalFeeDeleteItem =  host + "/api/escort/additional/fee/del/item";  //删除附加费用项目
	public  static String additionalFeeCreateOrder =  host + "/api/escort/additional/fee/create/order"; //附加费用项目下单
	public  static String additionalFeeOrderList =  host + "/api/escort/additional/fee/order/list";   //附加费用订单列表
	public  static String additionalFeeCancelOrder =  host + "/api/escort/additional/fee/cancel/order";   //取消订单
	public  static String additionalFeeOrderPayedByCash =  host + "/api/escort/additional/fee/order/payed/by/cash";   //现金缴费
	public  static String additionalFeeOrderRefund =  host + "/api/escort/additional/fee/order/refund";   //附加费用退款
	/**
	 * Equal in value to serialNumberRefund; the two fields are initialized separately and share no
	 * link after class loading.
	 */
	public  static String serialNumberRefundAlt = host + "/api/order/serial/number/refund";   //退款接口
	public  static String additionalFeeMainStatistics =  host + "/api/escort/additional/fee/main/statistics";  //  附加费用统计首页
	public  static String additionalFeeStatisticsByItemName =  host + "/api/escort/additional/fee/statistics/by/itemName";  //按项目名称统计
	public  static String additionalFeeRefundList =  host + "/api/escort/additional/fee/refund/list";   //退款记录列表
	/**
	 * Red-envelope paths for the escorter side sit under /api/escorter, not /api/escortor.
	 */
	public  static String escorterGiftList =  host + "/api/escorter/gift/list"; //获取红包列表(护工端)	
	public  static String escorterOpenGift =  host + "/api/escorter/open/gift"; //领取红包(护工端)	
	public  static String onlinePayInfoForRefund =  host + "/api/order/online/pay/info/for/refund"; //在线支付退款查询	
	public  static String tutorialList =  host + "/api/sys/tutorial/list";  //教程列表


	/**
	 * 缴费记录    数据看板     合同管理
	 */

	public static String payAndRefundRecordPageList = host + "/api/pay/pay/and/refund/record/page/list";   //缴费退费明细
	/**
	 * The statistics paths use the prefix "/api/statistices"; the URL requested depends on that
	 * literal exactly as written.
	 */
	public static String statisticesHospitalListNeedPay = host + "/api/statistices/hospital/list/needPay";   //需缴费医院列表
	public static String statisticesContrastData= host + "/api/statistices/contrast/data";   //对比数据
	public static String deleteAllCheckworkRecord = host + "/api/order/del/all/checkwork/record";   //删除所有销项
	/**
	 * The group QR paths share "/api/group/qrcode/". The list path carries an extra "qymp" segment
	 * that save and delete do not have.
	 */
	public static String groupQrcodeList = host + "/api/group/qrcode/qymp/list";   //护工群二维码列表
	public static String groupQrcodeDelete = host + "/api/group/qrcode/delete";   //护工群二维码删除
	public static String groupQrcodeSave = host + "/api/group/qrcode/save";   //护工群二维码保存
	public static String departEscorterList = host + "/api/buz/get/depart/escorter/list";   //科室护工列表





	/**
	 * 护工合同管理   护工意外险
	 */


	public static String personnelWhetherHasSoonOverTimeContract = host + "/api/escort/personnel/whether/has/soon/over/time/escorter/contract";   //查询护工是否有将要到期的合同
	/**
	 * The contract paths share "/api/escort/personnel/". The reads use "get/escorter/contract..."
	 * and the writes use update, cancel or create in place of "get".
	 */
	public static String personnelGetSignedContractEscorterList = host + "/api/escort/personnel/get/signed/contract/escorter/list";   //   已签合同护工列表
	public static String personnelGetEscorterContractList = host + "/api/escort/personnel/get/escorter/contract/list";   //  获取护工合同列表
	public static String personnelGetEscorterContractInfo = host + "/api/escort/personnel/get/escorter/contract/info";   //  获取护工合同详情
	public static String personnelCancelEscorterContract = host + "/api/escort/personnel/cancel/escorter/contract";   //  作废护工合同
	public static String personnelGetEscorterLastContractInfo = host + "/api/escort/personnel/get/escorter/last/contract/info";   //  获取护工最近一次合同
	public static String personnelUpdateContractNo = host + "/api/escort/personnel/update/escorter/contract/no";   //  修改护工合同编号
	public static String personnelUpdateContractBankInfo = host + "/api/escort/personnel/update/escorter/contract/bank/info";   //  修改护工银行信息
	public static String personnelCreateEscorterContract = host + "/api/escort/personnel/create/escorter/contract";   //  生成护工合同
	public static String personnelUpdateContractType = host + "/api/escort/personnel/update/escorter/contract/type";   //  修改护工合同类型
	public static String simpleEscorterList = host + "/api/buz/get/escorter/simple/list";   //  护工简单列表
	/**
	 * The fee-rate paths share "/api/wxpay/feerate/"; the verify-code path adds
	 * "get/reduce/apply/verfy/code" after that prefix.
	 */
	public static String wxpayFeerateOrganLastRecord = host + "/api/wxpay/feerate/organ/last/record";   //  机构最近一次费率记录
	public static String wxpayFeerateVerifyCode = host + "/api/wxpay/feerate/get/reduce/apply/verfy/code";   //  费率减免申请验证码
	public static String wxpayFeerateReduceApply = host + "/api/wxpay/feerate/reduce/apply";   //  微信费率减免申请
	public static String newUserOrderRate = host + "/api/order/get/new/user/order/rate";   //   平台服务费
	public static String wxpayFeerateOrganRecordList = host + "/api/wxpay/feerate/organ/record/list";   //   机构费率记录列表
	public static String insureAllChangeRecordPageList = host + "/api/escorter/insure/get/all/change/record/page/list";   //  护工意外险变更记录（分页）
	public static String insureStatisticsDetailInfo = host + "/api/escorter/insure/statistics/detail/info";   //  护工意外险统计信息




	/**
	  * 签到
	 */
	public static String signInCurrentRule = host + "/api/work/signIn/get/current/rule";   //  获取当前签到规则
	/**
	 * Each "(护工端)" field copies its manager-side neighbour's path with "/escortor" inserted after
	 * "/api". For example, "/api/work/signIn/get/current/rule" becomes
	 * "/api/escortor/work/signIn/get/current/rule".
	 */
	public static String escortorSignInCurrentRule = host + "/api/escortor/work/signIn/get/current/rule";   // (护工端)
	public static String signInSelfRecordMonthStatics = host + "/api/work/signIn/self/record/month/statics";   //  获取某一个月的自己的签到统计
	public static String escortorSignInSelfRecordMonthStatics = host + "/api/escortor/work/signIn/self/record/month/statics";   // (护工端)
	public static String signInShouldAttendanceDays = host + "/api/work/signIn/get/shouldAttendanceDays";   //  获取应出勤天数
	public static String escortorSignInShouldAttendanceDays = host + "/api/escortor/work/signIn/get/shouldAttendanceDays";   // (护工端)
	public static String signInRealAttendanceDays = host + "/api/work/signIn/get/realAttendanceDays";   //  获取实际出勤天数
	public static String escortorSignInRealAttendanceDays = host + "/api/escortor/work/signIn/get/realAttendanceDays";   // (护工端)
	public static String signInRestDays = host + "/api/work/signIn/get/restDays";   //  获取休息日天数
	public static String escortorSignInRestDays = host + "/api/escortor/work/signIn/get/restDays";   // (护工端)
	public static String signInBeLateDays = host + "/api/work/signIn/get/beLateDays";   //  获取迟到次数
	public static String escortorSignInBeLateDays = host + "/api/escortor/work/signIn/get/beLateDays";   // (护工端)
	public static String signInLeaveEarlyDays = host + "/api/work/signIn/get/leaveEarlyDays";   //  获取早退次数
	public static String escortorSignInLeaveEarlyDays = host + "/api/escortor/work/signIn/get/leaveEarlyDays";   // (护工端)
	public static String signInMissClockCount = host + "/api/work/signIn/get/missClockCount";   //  获取漏打卡次数
	public static String escortorSignInMissClockCount = host + "/api/escortor/work/signIn/get/missClockCount";   // (护工端)
	public static String signInAbsenteeismDays = host + "/api/work/signIn/get/absenteeismDays";   //  获取缺勤天数
	public static String escortorSignInAbsenteeismDays = host + "/api/escortor/work/signIn/get/absenteeismDays";   // (护工端)
	/**
	 * From here on the sign-in rule-management paths have no escortor-side counterpart; all stay
	 * under "/api/work/signIn/".
	 */
	public static String signInRuleList = host + "/api/work/signIn/get/workSigninRule/list";   //  获取规则列表
	public static String signInRulePersonList = host + "/api/work/signIn/get/workSigninRule/person/list";   //  获取规则中人员列表
	public static String signInRulePlaceList = host + "/api/work/signIn/get/workSigninRule/place/list";   //  获取规则中地点列表
	public static String deleteSignInRule = host + "/api/work/signIn/del/workSigninRule";   //  删除规则
	public static String setSignInRuleName = host + "/api/work/signIn/set/workSigninRule/name";   //  规则名称修改
	public static String saveSignInRulePlace = host + "/api/work/signIn/save/workSigninRulePlace";   //  地点新增或修改
	public static String deleteSignInRulePlace = host + "/api/work/signIn/del/workSigninRulePlace";   //  地点删除
	public static String addSignInRule = host + "/api/work/signIn/add/workSigninRule";   //  添加规则
	/**
	 * Spelled out in full rather than built from host. With host's present value it equals
	 * addSignInRule, but an edit to host's initializer would change addSignInRule and not this
	 * field.
	 */
	public static String addSignInRuleAlt =  "https://ops.example/api/work/signIn/add/workSigninRule";   //  添加规则
	public static String signInRuleInfo = host + "/api/work/signIn/get/workSigninRule/info";   //  获取规则详情
	public static String signInEscorterList = host + "/api/work/signIn/get/escorter/list";   //  展示机构内的所有护工
	public static String signInManagerList = host + "/api/work/signIn/get/manager/list";   //  展示机构内的所有管理员
	public static String deleteSignInRuleUser = host + "/api/work/signIn/del/workSigninRuleUser";   //  删除规则上的人
	public static String saveSignInRuleUserEscorter = host + "/api/work/signIn/save/workSigninRuleUser/escorter";   //  护工增加到规则上
	public static String saveSignInRuleUserManager = host + "/api/work/signIn/save/workSigninRuleUser/manager";   //  管理员增加到规则上
	public static String signInGroupRecord = host + "/api/work/signIn/group/record";   //  规则下的签到记录



	/**
	 * 意外险账单批次
	 */
	public static String insureBatchInvoiceList = host + "/api/escorter/insure/get/batch/invoice/list";   //  意外险批次账单列表
	/**
	 * The invoice-batch paths share "/api/escorter/insure/". The un-invoiced list uses
	 * "un/invoice/order/list" with no "get" segment.
	 */
	public static String insureBatchInvoiceInfo = host + "/api/escorter/insure/get/batch/invoice/info";   //  意外险批次详情
	public static String insureOrderOfInvoiceList = host + "/api/escorter/insure/get/order/of/invoice/list";   //  账单下详情列表
	public static String insureUnInvoiceOrderList = host + "/api/escorter/insure/un/invoice/order/list";   //  未生成账单的意外险订单列表
	public static String createInsureInvoice = host + "/api/escorter/insure/create/invoice";   //  生成账单

	/**
	 * This field holds only the endpoint address; no key value is stored in this class.
	 */
	public static String gaodeKey = host + "/api/sys/get/gaode/key";   //  获取高德key

	/**
	 * 公告
	 */

	public static String publishDocList = host + "/api/publish/get/doc/list";
	/**
	 * The notice paths for the manager side are under /api/publish. The escorter-side ones start
	 * with /api/escorter/publish, beginning with publishDocEscorterWhetherUnSeesign.
	 */
	public static String publishDocUnCompleteCount = host + "/api/publish/get/doc/unCompleteCount";
	public static String publishDocSeeSignRecordList = host + "/api/publish/get/doc/seeSign/record/list";
	public static String publishDocUnSeeSignEscorterList = host + "/api/publish/get/doc/un/seeSign/escorter/list";
	public static String publishDocEscorterUnderlineSeesign = host + "/api/publish/doc/escorter/underline/seesign";
	public static String publishDocEscorterWhetherUnSeesign = host + "/api/escorter/publish/doc/get/wether/un/seesign";
	public static String publishCompanyDocList = host + "/api/escorter/publish/get/company/doc/list";
	public static String publishDocEscorterOnlineSeesign = host + "/api/escorter/publish/doc/escorter/onlin/seesign";


	public static String setHospitalShowEscorter = host + "/api/buz/set/hospital/showEscorter";   //  设置医院的展示的护工们
	public static String uploadEscorterPicture = host + "/api/buz/upload/escorterpicture";   //  护工上传证书
	public static String moveEscorter = host + "/api/escort/company/move/escorter";   //  护工搬家
	public static String escorterServiceStatus = host + "/api/buz/get/escorter/service/status";   //  护工状态
	public static String escorterInsuranceStatus = host + "/api/buz/get/escorter/insurance/status";   //  投保状态
	public static String escorterContractStatus = host + "/api/buz/get/escorter/contract/status";   //  已签合同状态
	/**
	 * The data-screen paths share "/api/data/screen/". Reads add "get/" after that prefix, while
	 * set/cancel and create/or/config do not.
	 */
	public static String screenPriceList = host + "/api/data/screen/get/price/list";   //  大数据版本价格
	public static String screenBuyOrderList = host + "/api/data/screen/get/buy/order/list";   //  购买大数据版本的记录
	public static String screenVisitCode = host + "/api/data/screen/get/visitCode";   //  获取访问大数据的访问码
	public static String screenSetCancel = host + "/api/data/screen/set/cancel";   //  使大数据版本过期
	public static String screenCreateOrConfigBuyOrder = host + "/api/data/screen/create/or/config/buyOrder";   //  新增大数据版本购买记录或配置
	public static String screenTemplateList = host + "/api/data/screen/get/template/list";   //  获取备选模板
	/**
	 * This field shares the "/api/work/signIn/" prefix with the sign-in block above even though it
	 * is declared apart from it; its position in the class has no effect on its value.
	 */
	public static String updateSignInRule = host + "/api/work/signIn/update/workSigninRule";   //  修改规则
	public static String hospitalSignInRuleList = host + "/api/work/signIn/get/hospital/workSigninRule/list";   //  获取医院的规则列表
	public static String refuseEscorter = host + "/api/escort/company/refuse/escorter";   //  拒绝未分配的护工
	/**
	 * The last field; like the others, it is concatenated once during class initialization and
	 * stays a separate mutable string.
	 */
	public static String savePictures = host + "/api/buz/save/escorterpictures";   //  保存护工头像和证书图片
}
